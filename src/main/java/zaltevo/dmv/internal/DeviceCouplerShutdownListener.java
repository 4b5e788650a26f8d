/*
 * Callback for the event a storage array node sends when giving up its device coupler.
 */
package zaltevo.dmv.internal;

import java.util.EventListener;

public interface DeviceCouplerShutdownListener extends EventListener {
	public void deviceCouplerShutdown( DeviceCouplerShutdownEvent event );
} // DeviceCouplerShutdownListener
