package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The management station this program runs on: the root of the domain graph. The organizer
 * nodes hang off it.
 */
public class DMVHostNode extends DomainNode {
	private static final long serialVersionUID = 6408412683470531193L;
	private String m_HostName = null;
	private InetAddress m_IpAddress = null;

	/**
	 * Throws UnknownHostException when the local host name cannot be resolved.
	 */
	public DMVHostNode() throws UnknownHostException {
		InetAddress localHost = InetAddress.getLocalHost();
		m_IpAddress = localHost;
		m_HostName = localHost.getHostName();
	} // DMVHostNode::DMVHostNode()

	/**
	 * Host nodes are equal when their host names are, ignoring case; a graph stored on another
	 * host does not match.
	 */
	public boolean equals( Object target ) {
		if( target instanceof DMVHostNode )
			return m_HostName.equalsIgnoreCase( ((DMVHostNode)target).getName() );
		return false;
	} // DMVHostNode::equals()

	public int hashCode() {
		return m_HostName.toLowerCase().hashCode();
	} // DMVHostNode::hashCode()

	public AlertSetting[] getAllAlertSettings() {
		return getAlertSettings();
	} // DMVHostNode::getAllAlertSettings()

	public String getName() {
		return m_HostName;
	} // DMVHostNode::getName()

	/**
	 * @return an InetAddress array holding the host's address
	 */
	public Object[] getNodeInfo() {
		InetAddress[] retValue = new InetAddress[1];
		retValue[0] = m_IpAddress;
		return retValue;
	} // DMVHostNode::getNodeInfo()

	public int getNodeType() {
		return 0;
	} // DMVHostNode::getNodeType()

	public String getOptimalIconName() {
		return SalsaResource.getString( "ICON_DMV_CLIENT" );
	} // DMVHostNode::getOptimalIconName()

	public int getStatus() {
		return 3;
	} // DMVHostNode::getStatus()

	public String getWorldWideName() {
		return m_HostName;
	} // DMVHostNode::getWorldWideName()

	/**
	 * Error code 6: the host has no management application.
	 */
	public void invokeManagementApp() throws NodeProviderException {
		throw new NodeProviderException( 6 );
	} // DMVHostNode::invokeManagementApp()

	public boolean isManageable() {
		return false;
	} // DMVHostNode::isManageable()

	public void start( boolean cold ) {
		// Nothing runs for the host node.
	} // DMVHostNode::start()

	public void stop() {
		// Nothing runs for the host node.
	} // DMVHostNode::stop()

	public String toString() {
		StringBuffer retValue = new StringBuffer( "DMVHostNode -- Host name: " );
		retValue.append( m_HostName );
		retValue.append( " IP: " );
		retValue.append( m_IpAddress );
		retValue.append( "\n" );
		if( m_Connectivity != null )
			retValue.append( m_Connectivity.toString() );
		return retValue.toString();
	} // DMVHostNode::toString()

	/**
	 * Takes the current address of the host.
	 */
	public void updateStates( DomainNode otherNode ) {
		Trace.println( 19, "Entering DMVHostNode.updateStates()" );
		if( otherNode instanceof DMVHostNode ) {
			m_IpAddress = ((InetAddress[])otherNode.getNodeInfo())[0];
		}
		Trace.println( 19, "Exiting DMVHostNode.updateStates()" );
	} // DMVHostNode::updateStates()
} // DMVHostNode
