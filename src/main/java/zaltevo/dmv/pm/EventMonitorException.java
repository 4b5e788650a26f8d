package zaltevo.dmv.pm;

import java.text.MessageFormat;

/**
 * Failure to start the persistent monitor. Error codes: 21 the server socket cannot be created,
 * 22 a file cannot be read, 23 a file cannot be written, 24 a file exists but may not be read,
 * 27 zaltevo.datadir is not set or is no directory. The object is the file concerned, or null.
 */
public class EventMonitorException extends Exception
{
	private int m_ErrorCode;

	public EventMonitorException(int errorCode, Object errorObject)
	{
		super(MessageFormat.format(PMResource.getString("MONITOR_ERROR_" + errorCode),
			new Object[] { errorObject }));
		m_ErrorCode = errorCode;
	}

	public int getErrorCode()
	{
		return m_ErrorCode;
	}
}
