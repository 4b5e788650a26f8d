package zaltevo.dmv.internal;

import java.net.InetAddress;

/**
 * The address a storage array controller is reached at, and where the controller sits.
 */
public class SANicAndLocationInfo {
	private InetAddress m_NicIp;
	private String m_HostName;
	private int m_TrayId;
	private int m_Slot;

	public SANicAndLocationInfo( InetAddress nicIp, String hostName, int trayId, int slot ) {
		m_NicIp = nicIp;
		m_HostName = hostName;
		m_TrayId = trayId;
		m_Slot = slot;
	} // SANicAndLocationInfo::SANicAndLocationInfo()

	public String getHostName() {
		return m_HostName;
	} // SANicAndLocationInfo::getHostName()

	public InetAddress getNicIp() {
		return m_NicIp;
	} // SANicAndLocationInfo::getNicIp()

	public String toString() {
		return "SANicAndLocationInfo -- IP: " + m_NicIp + " host: " + m_HostName + " tray: "
			+ m_TrayId + " slot: " + m_Slot;
	} // SANicAndLocationInfo::toString()
} // SANicAndLocationInfo
