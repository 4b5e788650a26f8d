package zaltevo.dmv.pm;

import java.util.EventObject;

/**
 * Sent by the window's data store proxy when the data store is written: type 41 committed, type 40
 * reset.
 */
public class DataStoreWriteEvent extends EventObject {
	private int m_EventType;

	public DataStoreWriteEvent(Object source, int eventType) {
		super(source);
		m_EventType = eventType;
	} // DataStoreWriteEvent::DataStoreWriteEvent()

	public int getEventType() {
		return m_EventType;
	} // DataStoreWriteEvent::getEventType()
} // DataStoreWriteEvent
