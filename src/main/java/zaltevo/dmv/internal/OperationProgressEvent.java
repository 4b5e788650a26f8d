package zaltevo.dmv.internal;

import java.util.EventObject;

/**
 * Progress of a long operation (auto discovery, rescan). Event types: 0 started, 1 progress, 2
 * finished.
 */
public class OperationProgressEvent extends EventObject {
	private int m_Percent;
	private int m_EventType;

	public OperationProgressEvent( Object source, int percent, int eventType ) {
		super( source );
		m_Percent = percent;
		m_EventType = eventType;
	} // OperationProgressEvent::OperationProgressEvent()

	public int getPercent() {
		return m_Percent;
	} // OperationProgressEvent::getPercent()

	public int getEventType() {
		return m_EventType;
	} // OperationProgressEvent::getEventType()
} // OperationProgressEvent
