package zaltevo.shared;

/**
 * The status monitor a device coupler creates for its device.
 */
public interface MonitorControl {
	public void addIndicationListener(IndicationListener listener);

	public void removeIndicationListener(IndicationListener listener);

	public void stop();
} // MonitorControl
