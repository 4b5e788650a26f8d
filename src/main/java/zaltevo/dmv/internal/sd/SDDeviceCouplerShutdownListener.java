package zaltevo.dmv.internal.sd;

import java.util.EventListener;

/**
 * Told when a storage director node gives up its device coupler.
 */
public interface SDDeviceCouplerShutdownListener extends EventListener {
	public void sdDeviceCouplerShutdown(SDDeviceCouplerShutdownEvent event);
} // SDDeviceCouplerShutdownListener
