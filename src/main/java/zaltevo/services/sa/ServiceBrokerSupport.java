package zaltevo.services.sa;

/**
 * Implemented by the device couplers that take part in service brokering.
 */
public interface ServiceBrokerSupport {
	/**
	 * Called once the coupler is connected; the coupler defines its services here.
	 */
	public void initializeServices(ServiceBroker broker);

	/**
	 * @return the world wide name of the coupler's storage array
	 */
	public byte[] getDeviceID();

	/**
	 * @return the label of the coupler's storage array
	 */
	public String getDeviceName();
} // ServiceBrokerSupport
