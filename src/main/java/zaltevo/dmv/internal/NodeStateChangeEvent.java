package zaltevo.dmv.internal;

import java.util.EventObject;

/**
 * A change of a domain node; the source is the node. Event types: 1 name changed, 2 status
 * changed.
 */
public class NodeStateChangeEvent extends EventObject {
	private int m_EventType;

	public NodeStateChangeEvent( int eventType, DomainNode theSource ) {
		super( theSource );
		m_EventType = eventType;
	} // NodeStateChangeEvent::NodeStateChangeEvent()

	public int getEventType() {
		return m_EventType;
	} // NodeStateChangeEvent::getEventType()
} // NodeStateChangeEvent
