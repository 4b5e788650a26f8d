package zaltevo.shared;

import java.util.EventListener;

/**
 * Receives the indications of a device monitor.
 */
public interface IndicationListener extends EventListener {
	public void informed(IndicationEvent event);
} // IndicationListener
