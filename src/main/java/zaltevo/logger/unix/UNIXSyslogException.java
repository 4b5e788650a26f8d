package zaltevo.logger.unix;

/**
 * Thrown when UNIXSyslog can't be set up or can't send a message to the syslog daemon.
 */
public class UNIXSyslogException extends Exception
{
	public UNIXSyslogException(String message)
	{
		super(message);
	}
}
