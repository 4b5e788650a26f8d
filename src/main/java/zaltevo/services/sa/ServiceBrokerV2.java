package zaltevo.services.sa;

import zaltevo.shared.DeviceCoupler;

/**
 * A service broker that also tells whether a coupler takes part in service brokering.
 */
public interface ServiceBrokerV2 extends ServiceBroker {
	public boolean isCouplerSupported(DeviceCoupler coupler);
} // ServiceBrokerV2
