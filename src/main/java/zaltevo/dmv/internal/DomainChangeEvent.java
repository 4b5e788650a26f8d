package zaltevo.dmv.internal;

import java.net.InetAddress;
import java.util.EventObject;

/**
 * Tells the listeners of a <code>NodeProvider</code> that the domain graph changed.
 *
 * <p>Event types: 1 auto discovery finished, 2 edges found by an auto discovery thread, 3
 * discovering the address, 4 discovery found nothing new, 5 edges removed, 6 new edges.
 *
 * @see zaltevo.dmv.internal.NodeProvider
 */
public class DomainChangeEvent extends EventObject {
	private int m_EventType;
	private Edge[] m_DiscoveredEdges;
	private Edge[] m_RemovedEdges;
	private InetAddress m_IPAddress;
	private Object m_Initiator;

	public DomainChangeEvent( Object source, int eventType, Edge[] discoveredEdges,
			Edge[] removedEdges, InetAddress ipAddress, Object initiator ) {
		super( source );
		m_EventType = eventType;
		m_DiscoveredEdges = discoveredEdges;
		m_RemovedEdges = removedEdges;
		m_IPAddress = ipAddress;
		m_Initiator = initiator;
	} // DomainChangeEvent::DomainChangeEvent()

	public int getEventType() {
		return m_EventType;
	} // DomainChangeEvent::getEventType()

	/**
	 * May be null.
	 */
	public Edge[] getDiscoveredEdges() {
		return m_DiscoveredEdges;
	} // DomainChangeEvent::getDiscoveredEdges()

	/**
	 * May be null.
	 */
	public Edge[] getRemovedEdges() {
		return m_RemovedEdges;
	} // DomainChangeEvent::getRemovedEdges()

	/**
	 * The address being discovered, or null.
	 */
	public InetAddress getIPAddress() {
		return m_IPAddress;
	} // DomainChangeEvent::getIPAddress()

	/**
	 * The object that asked for the change.
	 */
	public Object getInitiator() {
		return m_Initiator;
	} // DomainChangeEvent::getInitiator()

	public String toString() {
		StringBuffer retValue = new StringBuffer( "DomainChangeEvent -- type: " );
		retValue.append( m_EventType );
		retValue.append( " address: " );
		retValue.append( m_IPAddress );
		retValue.append( " discovered edges: " );
		retValue.append( m_DiscoveredEdges == null ? 0 : m_DiscoveredEdges.length );
		retValue.append( " removed edges: " );
		retValue.append( m_RemovedEdges == null ? 0 : m_RemovedEdges.length );
		return retValue.toString();
	} // DomainChangeEvent::toString()
} // DomainChangeEvent
