package zaltevo.dmv.pm;

import java.io.Serializable;

/**
 * A message between the monitor's server and its clients (the enterprise window and the command
 * line). The client sends 8 to ask the monitor to update to the saved configuration; the server
 * answers 6 when the monitor was updated and 7 when it was not.
 */
public class PMEMWMsg implements Serializable
{
	private int m_Message;

	public PMEMWMsg(int message)
	{
		m_Message = message;
	}

	public int getMessage()
	{
		return m_Message;
	}
}
