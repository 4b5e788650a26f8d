package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.shared.ScriptExceptionControl;

/**
 * Thrown while a script is checked or run. The type tells the callers what happened:
 * 0 syntax error, 1 restart (a new script engine is needed, the script goes on at the line and
 * column held here), 2 operation failed, 4 invalid argument, 5 missing argument, 6 fatal error.
 * An exception made without a type is type 2.
 */
public class ScriptException extends ScriptExceptionControl
{
	private int m_Type = 2;

	private int m_Line = 0;

	private int m_Column = 0;

	private String m_Password = null;

	private boolean m_StopOnError = false;

	private String m_ErrorCodeString = null;

	public ScriptException()
	{
		super();
	}

	public ScriptException(int type)
	{
		super();
		m_Type = type;
	}

	public ScriptException(String message)
	{
		super(message);
	}

	public ScriptException(int type, String message)
	{
		super(message);
		m_Type = type;
	}

	public int getColumn()
	{
		return m_Column;
	}

	/**
	 * The text of the array's return code when the error came from a failed array operation,
	 * else null.
	 */
	public String getErrorCodeString()
	{
		return m_ErrorCodeString;
	}

	public int getLine()
	{
		return m_Line;
	}

	public String getPassword()
	{
		return m_Password;
	}

	public int getType()
	{
		return m_Type;
	}

	public boolean isStopOnErrorSet()
	{
		return m_StopOnError;
	}

	void setColumn(int column)
	{
		m_Column = column;
	}

	void setErrorCodeString(String errorCodeString)
	{
		m_ErrorCodeString = errorCodeString;
	}

	void setLine(int line)
	{
		m_Line = line;
	}

	void setPassword(String password)
	{
		m_Password = password;
	}

	void setStopOnError(boolean stopOnError)
	{
		m_StopOnError = stopOnError;
	}

	/**
	 * The message alone, without the class name, so that executors passing toString() to
	 * handleError print only the text.
	 */
	public String toString()
	{
		return getMessage();
	}
}
