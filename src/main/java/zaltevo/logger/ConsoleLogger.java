package zaltevo.logger;

import zaltevo.shared.SystemLogger;

public class ConsoleLogger implements SystemLogger
{
	public ConsoleLogger()
	{
		// nothing to do
	}

	// info messages (6) go to standard output, errors (3) to standard error
	public synchronized void log(String logText, int logType)
	{
		// Any log type other than 6 or 3 is dropped without output.
		if (logType == 6)
		{
			System.out.println(logText);
		}
		else if (logType == 3)
		{
			System.err.println(logText);
		}
	}
}
