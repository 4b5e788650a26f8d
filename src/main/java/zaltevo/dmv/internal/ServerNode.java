package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.util.Vector;

/**
 * A host whose agent answered a discovery for the storage arrays attached to it. The arrays hang
 * off the server node; the server node hangs off the host-managed array organizer.
 */
public class ServerNode extends DomainNode {
	private static final long serialVersionUID = -4518722180455360129L;
	private String m_HostName = null;
	/**
	 * The addresses the agent was reached at, in the order they were found.
	 */
	private Vector m_IpAddresses = new Vector();
	private String m_WWN = null;

	public ServerNode( NodeProvider theNodeProvider, InetAddress ip, String hostName, byte[] agentId ) {
		super( theNodeProvider );
		m_HostName = hostName;
		m_IpAddresses.addElement( ip );
		m_WWN = SnmpString.getHexString( agentId );
	} // ServerNode::ServerNode()

	/**
	 * Server nodes are equal when their agent identifiers are.
	 */
	public boolean equals( Object target ) {
		if( target instanceof ServerNode )
			return m_WWN.equals( ((ServerNode)target).getWorldWideName() );
		return false;
	} // ServerNode::equals()

	public int hashCode() {
		return m_WWN.hashCode();
	} // ServerNode::hashCode()

	public AlertSetting[] getAllAlertSettings() {
		return getAlertSettings();
	} // ServerNode::getAllAlertSettings()

	public String getName() {
		return m_HostName;
	} // ServerNode::getName()

	/**
	 * @return an InetAddress array of the agent's addresses
	 */
	public Object[] getNodeInfo() {
		InetAddress[] retValue = null;
		synchronized( m_IpAddresses ) {
			retValue = new InetAddress[m_IpAddresses.size()];
			m_IpAddresses.copyInto( retValue );
		}
		return retValue;
	} // ServerNode::getNodeInfo()

	public int getNodeType() {
		return 1;
	} // ServerNode::getNodeType()

	public String getOptimalIconName() {
		return SalsaResource.getString( "ICON_SERVER" );
	} // ServerNode::getOptimalIconName()

	public int getStatus() {
		return 3;
	} // ServerNode::getStatus()

	public String getWorldWideName() {
		return m_WWN;
	} // ServerNode::getWorldWideName()

	/**
	 * Error code 6: a host agent has no management application.
	 */
	public void invokeManagementApp() throws NodeProviderException {
		throw new NodeProviderException( 6 );
	} // ServerNode::invokeManagementApp()

	public boolean isManageable() {
		return false;
	} // ServerNode::isManageable()

	public void start( boolean cold ) {
		// The arrays behind the agent are watched by the SYMbol factory's link monitor.
	} // ServerNode::start()

	public void stop() {
		// Nothing runs for a server node.
	} // ServerNode::stop()

	public String toString() {
		StringBuffer retValue = new StringBuffer( "ServerNode -- Host name: " );
		retValue.append( m_HostName );
		retValue.append( " Agent: " );
		retValue.append( m_WWN );
		retValue.append( " IPs: " );
		retValue.append( m_IpAddresses );
		retValue.append( "\n" );
		if( m_Connectivity != null )
			retValue.append( m_Connectivity.toString() );
		return retValue.toString();
	} // ServerNode::toString()

	/**
	 * Adds the addresses of the other node that this node does not know yet.
	 */
	public void updateStates( DomainNode otherNode ) {
		Object[] hisAddresses = null;

		Trace.println( 19, "Entering ServerNode.updateStates()" );
		if( otherNode instanceof ServerNode ) {
			hisAddresses = otherNode.getNodeInfo();
			synchronized( m_IpAddresses ) {
				for( int index = 0; index < hisAddresses.length; index++ ) {
					if( !m_IpAddresses.contains( hisAddresses[index] ) )
						m_IpAddresses.addElement( hisAddresses[index] );
				}
			}
		}
		Trace.println( 19, "Exiting ServerNode.updateStates()" );
	} // ServerNode::updateStates()
} // ServerNode
