package zaltevo.dmv.internal;

import java.net.InetAddress;

/**
 * One row of the incomplete path list: a path of a storage array that lacks a controller, or the
 * missing controller itself (no address, tray and slot -1).
 */
public class SAPathInfo {
	private String m_SAName;
	private InetAddress m_IpAddress;
	private String m_HostName;
	private int m_TrayId;
	private int m_Slot;

	public SAPathInfo( String saName, InetAddress ipAddress, String hostName, int trayId, int slot ) {
		m_SAName = saName;
		m_IpAddress = ipAddress;
		m_HostName = hostName;
		m_TrayId = trayId;
		m_Slot = slot;
	} // SAPathInfo::SAPathInfo()

	public String getHostName() {
		return m_HostName;
	} // SAPathInfo::getHostName()

	/**
	 * Null for a missing controller.
	 */
	public InetAddress getIpAddress() {
		return m_IpAddress;
	} // SAPathInfo::getIpAddress()

	public String getSAName() {
		return m_SAName;
	} // SAPathInfo::getSAName()

	public int getSlot() {
		return m_Slot;
	} // SAPathInfo::getSlot()

	public String toString() {
		return "SAPathInfo -- array: " + m_SAName + " IP: " + m_IpAddress + " host: " + m_HostName
			+ " tray: " + m_TrayId + " slot: " + m_Slot;
	} // SAPathInfo::toString()
} // SAPathInfo
