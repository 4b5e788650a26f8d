package zaltevo.shared;

import java.util.Hashtable;

/**
 * A management window that is started with the preferences kept for its device node.
 */
public interface ManagementAppV2 extends ManagementApp {
	public void start(Hashtable preferences);
} // ManagementAppV2
