package zaltevo.dmv.internal;

import zaltevo.shared.DeviceCoupler;

import java.util.EventObject;

/**
 * Sent by a storage array node that gives up its device coupler; the source is the node. The
 * listener shuts the old coupler down.
 */
public class DeviceCouplerShutdownEvent extends EventObject {
	private DeviceCoupler m_TheOldCoupler;
	private boolean m_HasNewManagementClass = false;

	public DeviceCouplerShutdownEvent( SADeviceNode theNode, DeviceCoupler theCoupler ) {
		super( theNode );
		m_TheOldCoupler = theCoupler;
	} // DeviceCouplerShutdownEvent::DeviceCouplerShutdownEvent()

	public DeviceCoupler getDeviceCoupler() {
		return m_TheOldCoupler;
	} // DeviceCouplerShutdownEvent::getDeviceCoupler()

	/**
	 * Whether the management class that replaces the old coupler could be found.
	 */
	public boolean isNewManagementClassAvailable() {
		return m_HasNewManagementClass;
	} // DeviceCouplerShutdownEvent::isNewManagementClassAvailable()

	public void setManagementClassAvailable( boolean available ) {
		m_HasNewManagementClass = available;
	} // DeviceCouplerShutdownEvent::setManagementClassAvailable()
} // DeviceCouplerShutdownEvent
