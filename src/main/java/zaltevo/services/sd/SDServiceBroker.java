package zaltevo.services.sd;

import zaltevo.shared.sd.SDDeviceCoupler;

/**
 * Lets the device couplers of storage directors offer services to each other.
 */
public interface SDServiceBroker {
	public void defineService(String serviceName, SDDeviceCoupler coupler, Object serviceProvider);

	/**
	 * @return the couplers that defined the named service; an empty array when none did
	 */
	public SDDeviceCoupler[] csdsSupportingService(String service);

	/**
	 * @return the named service of the coupler, or null
	 */
	public Object getServiceForCsd(String service, SDDeviceCoupler coupler);

	public byte[] getCsdIdentifier(SDDeviceCoupler coupler);

	public String getCsdName(SDDeviceCoupler coupler);
} // SDServiceBroker
