/*
 * Forwards each log message and its priority to a native routine from the SMEventLog library,
 * which is loaded once when the class initializes.
 */
package zaltevo.logger.windows;

import zaltevo.shared.SystemLogger;

public class WindowsEventLogger implements SystemLogger
{
	public static final int LOG_INFO = 6;
	public static final int LOG_ERR = 3;

	public void log(String logText, int logPriority)
	{
		WindowsEventLogger.writeEvent(logText, logPriority);
	}

	/**
	 * Being static and synchronized, calls from all instances are serialized on the class lock.
	 */
	private synchronized static native void writeEvent(String logText, int logPriority);

	static
	{
		System.loadLibrary("SMEventLog");
	}
}
