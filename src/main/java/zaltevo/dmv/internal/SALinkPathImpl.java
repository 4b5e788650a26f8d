package zaltevo.dmv.internal;

import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.shared.SALinkPath;
import zaltevo.v0840api09.symbol.ControllerDescriptor;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.SAIdentifier;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * A link path to one controller of a storage array: the address the SYMbol server answers at and
 * the controller behind it. The controller descriptor is kept as its byte tokens, so the path can
 * be saved with the graph.
 *
 * <p>The link monitor keeps the time of the last check and the number of failed checks in a row.
 */
public class SALinkPathImpl implements SALinkPath {
	private static final long serialVersionUID = 8170364253384219637L;
	private InetAddress m_IPAddress;
	private String m_HostName;
	private byte[] m_ControllerRef;
	private byte[] m_SAId;
	/**
	 * 0 up, 1 down.
	 */
	private int m_LinkPathStatus;
	/**
	 * True when the address is a host agent's rather than the controller's own.
	 */
	private boolean m_IsServerLink;
	private transient long m_LastConnectAttempt = 0;
	private transient int m_UnsuccessfulConnectAttempts = 0;

	public SALinkPathImpl( InetAddress ip, String hostName, ControllerDescriptor descriptor,
			int status, boolean isServerLink ) {
		m_IPAddress = ip;
		m_HostName = hostName;
		m_ControllerRef = descriptor.getControllerRef().getRefToken();
		m_SAId = descriptor.getSaId().getWorldWideName();
		m_LinkPathStatus = status;
		m_IsServerLink = isServerLink;
	} // SALinkPathImpl::SALinkPathImpl()

	/**
	 * Paths are equal when they lead from the same address to the same controller of the same
	 * array, whatever their status.
	 */
	public boolean equals( Object target ) {
		SALinkPathImpl hisPath = null;

		if( !(target instanceof SALinkPathImpl) )
			return false;
		hisPath = (SALinkPathImpl)target;
		return m_IPAddress.equals( hisPath.m_IPAddress ) &&
			Arrays.equals( m_ControllerRef, hisPath.m_ControllerRef ) &&
			Arrays.equals( m_SAId, hisPath.m_SAId );
	} // SALinkPathImpl::equals()

	public int hashCode() {
		return m_IPAddress.hashCode() ^ Arrays.hashCode( m_ControllerRef );
	} // SALinkPathImpl::hashCode()

	public byte[] getControllerRef() {
		return m_ControllerRef;
	} // SALinkPathImpl::getControllerRef()

	/**
	 * @return a new reference holding the controller's token
	 */
	public ControllerRef getControllerRefObj() {
		ControllerRef retValue = new ControllerRef();
		retValue.setRefToken( m_ControllerRef );
		return retValue;
	} // SALinkPathImpl::getControllerRefObj()

	/**
	 * @return a new descriptor of the controller, to bind to it
	 */
	public ControllerDescriptor getCtlDes() {
		ControllerDescriptor retValue = new ControllerDescriptor();
		SAIdentifier saId = new SAIdentifier();
		saId.setWorldWideName( m_SAId );
		retValue.setSaId( saId );
		retValue.setControllerRef( getControllerRefObj() );
		return retValue;
	} // SALinkPathImpl::getCtlDes()

	public String getHostName() {
		return m_HostName;
	} // SALinkPathImpl::getHostName()

	public InetAddress getIPAddress() {
		return m_IPAddress;
	} // SALinkPathImpl::getIPAddress()

	/**
	 * Milliseconds since the epoch; 0 before the first check.
	 */
	public long getLastConnectAttempt() {
		return m_LastConnectAttempt;
	} // SALinkPathImpl::getLastConnectAttempt()

	public int getLinkPathStatus() {
		return m_LinkPathStatus;
	} // SALinkPathImpl::getLinkPathStatus()

	public byte[] getSAId() {
		return m_SAId;
	} // SALinkPathImpl::getSAId()

	public int getUnsuccessfulConnectAttempts() {
		return m_UnsuccessfulConnectAttempts;
	} // SALinkPathImpl::getUnsuccessfulConnectAttempts()

	public boolean isServerLink() {
		return m_IsServerLink;
	} // SALinkPathImpl::isServerLink()

	public void setIPAddress( InetAddress ipAddress ) {
		m_IPAddress = ipAddress;
	} // SALinkPathImpl::setIPAddress()

	/**
	 * Records the current time as the time of the last check.
	 */
	public void setLastConnectAttempt() {
		m_LastConnectAttempt = System.currentTimeMillis();
	} // SALinkPathImpl::setLastConnectAttempt()

	public void setLinkPathStatus( int status ) {
		m_LinkPathStatus = status;
	} // SALinkPathImpl::setLinkPathStatus()

	public void setUnsuccesfulConnectAttempts( int attempts ) {
		m_UnsuccessfulConnectAttempts = attempts;
	} // SALinkPathImpl::setUnsuccesfulConnectAttempts()

	public String toString() {
		StringBuffer retValue = new StringBuffer( "SALinkPathImpl -- IP: " );
		retValue.append( m_IPAddress );
		retValue.append( " host: " );
		retValue.append( m_HostName );
		retValue.append( " SA: " );
		retValue.append( SnmpString.getHexString( m_SAId ) );
		retValue.append( " controller: " );
		retValue.append( SnmpString.getHexString( m_ControllerRef ) );
		retValue.append( " server link: " );
		retValue.append( m_IsServerLink );
		retValue.append( " status: " );
		retValue.append( m_LinkPathStatus );
		return retValue.toString();
	} // SALinkPathImpl::toString()
} // SALinkPathImpl
