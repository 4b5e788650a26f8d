package zaltevo.shared;

/**
 * A destination for the persistent monitor's log messages (the console, syslog or the Windows
 * event log). The log type follows the syslog priorities: 6 for information, 3 for errors.
 */
public interface SystemLogger
{
	public void log(String logText, int logType);
}
