package zaltevo.shared.sd;

import java.net.InetAddress;

/**
 * Hands the traps received from storage directors to the listeners registered for their
 * addresses.
 */
public interface SDEventDispatcher {
	public void addSDEventListener(SDEventListener listener, InetAddress[] ipAddressList);

	public void removeSDEventListener(SDEventListener listener);
} // SDEventDispatcher
