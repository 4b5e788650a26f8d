package zaltevo.dmv;

import zaltevo.shared.LinkPath;

import java.net.InetAddress;

/**
 * A plain network path to a host: the link path of the host node's organizers, of host agents and
 * of unidentified devices.
 */
public class NetworkLinkPath implements LinkPath {
	private static final long serialVersionUID = 4127613087425521735L;
	private InetAddress m_IPAddress;
	private int m_LinkPathStatus;

	public NetworkLinkPath(InetAddress ipAddress, int status) {
		m_IPAddress = ipAddress;
		m_LinkPathStatus = status;
	} // NetworkLinkPath::NetworkLinkPath()

	/**
	 * Paths to the same address are equal, whatever their status.
	 */
	public boolean equals(Object target) {
		if (target instanceof NetworkLinkPath) {
			InetAddress hisIp = ((NetworkLinkPath) target).getIPAddress();
			if (m_IPAddress == null)
				return hisIp == null;
			return m_IPAddress.equals(hisIp);
		}
		return false;
	} // NetworkLinkPath::equals()

	public int hashCode() {
		return m_IPAddress == null ? 0 : m_IPAddress.hashCode();
	} // NetworkLinkPath::hashCode()

	public InetAddress getIPAddress() {
		return m_IPAddress;
	} // NetworkLinkPath::getIPAddress()

	public int getLinkPathStatus() {
		return m_LinkPathStatus;
	} // NetworkLinkPath::getLinkPathStatus()

	public void setIPAddress(InetAddress ipAddress) {
		m_IPAddress = ipAddress;
	} // NetworkLinkPath::setIPAddress()

	public void setLinkPathStatus(int status) {
		m_LinkPathStatus = status;
	} // NetworkLinkPath::setLinkPathStatus()

	public String toString() {
		return "NetworkLinkPath -- IP: " + m_IPAddress + " status: " + m_LinkPathStatus;
	} // NetworkLinkPath::toString()
} // NetworkLinkPath
