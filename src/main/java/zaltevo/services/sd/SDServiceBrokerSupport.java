package zaltevo.services.sd;

/**
 * Implemented by the storage director couplers that take part in service brokering.
 */
public interface SDServiceBrokerSupport {
	/**
	 * Called once the coupler is connected; the coupler defines its services here.
	 */
	public void initializeServices(SDServiceBroker broker);

	public byte[] getDeviceID();

	public String getDeviceName();
} // SDServiceBrokerSupport
