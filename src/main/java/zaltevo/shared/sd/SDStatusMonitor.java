package zaltevo.shared.sd;

import zaltevo.shared.IndicationListener;

/**
 * The status monitor of a storage director coupler.
 */
public interface SDStatusMonitor {
	public void addIndicationListener(IndicationListener listener);

	public void removeIndicationListener(IndicationListener listener);
} // SDStatusMonitor
