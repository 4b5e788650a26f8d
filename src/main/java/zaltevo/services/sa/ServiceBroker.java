package zaltevo.services.sa;

import zaltevo.shared.DeviceCoupler;

/**
 * Lets the device couplers of storage arrays offer services to each other. A coupler defines its
 * services by name; other couplers look them up by name and device.
 */
public interface ServiceBroker {
	/**
	 * Registers a service of the given coupler under the given name.
	 */
	public void defineService(String serviceName, DeviceCoupler coupler, Object serviceProvider);

	/**
	 * @return the couplers that defined the named service; an empty array when none did
	 */
	public DeviceCoupler[] devicesSupportingService(String service);

	/**
	 * @return the named service of the coupler, or null
	 */
	public Object getServiceForDevice(String service, DeviceCoupler coupler);

	/**
	 * @return the connected coupler whose array has the given world wide name, or null
	 */
	public DeviceCoupler getDeviceWithWWN(byte[] wwn);

	public byte[] getDeviceIdentifier(DeviceCoupler coupler);

	public String getDeviceName(DeviceCoupler coupler);
} // ServiceBroker
