package zaltevo.dmv.internal;

import zaltevo.shared.AlertInfo;

import java.util.EventObject;

/**
 * An alert raised by a domain node; the source is the node.
 */
public class NodeAlertEvent extends EventObject {
	private AlertInfo m_AlertInfo;

	public NodeAlertEvent( AlertInfo alertInfo, DomainNode theSource ) {
		super( theSource );
		m_AlertInfo = alertInfo;
	} // NodeAlertEvent::NodeAlertEvent()

	public AlertInfo getAlertInfo() {
		return m_AlertInfo;
	} // NodeAlertEvent::getAlertInfo()
} // NodeAlertEvent
