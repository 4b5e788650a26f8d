package zaltevo.shared;

/**
 * The management window of a device.
 */
public interface ManagementApp {
	/**
	 * Shows the window at the given offset from the screen origin.
	 */
	public void start(int startingX, int startingY);
} // ManagementApp
