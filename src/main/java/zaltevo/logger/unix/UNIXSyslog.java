package zaltevo.logger.unix;

import zaltevo.logger.LoggerResource;
import zaltevo.shared.SystemLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.text.MessageFormat;

public class UNIXSyslog implements SystemLogger
{
	/*
	 * syslog facility code for system daemons.
	*/
	public static final int LOG_DAEMON = 3;
	/**
	 * This is the standard syslog UDP port, used for every message.
	 */
	private final int DEFAULT_PORT = 514;

	private String m_LogName;
	private boolean m_LogToError;
	private int m_FacilityLevel;
	private InetAddress m_BoundAddress;
	private DatagramSocket m_Socket;

	/*
	 * Constructor for the logger, using a user-specified tag and the address
	 * of the syslog daemon the messages are sent to.
	 *
	 * If logErrFlag is true, each message is also written to standard error.
	 *
	 * Throws:
	 *	UNIXSyslogException	Passed InetAddress was null
	 *						Unable to open a datagram socket
	*/
	public UNIXSyslog(InetAddress theInetAddress, int theFacility, String theTag, boolean logErrFlag) throws UNIXSyslogException
	{
		Object[] argString = new Object[2];
		String message=null;

		// The address is checked before the socket is opened, so a null address never leaves an
		// open socket.
		if(theInetAddress == null)
		{
			message = LoggerResource.getString("NULL_INETADDRESS");
			throw new UNIXSyslogException(message);
		}

		// Assign the BoundAddress value to the argument value:
		m_BoundAddress = theInetAddress;

		m_FacilityLevel = theFacility;

		// create a datagram socket to send syslog messages:
		try
		{
			// The socket is unbound and uses an ephemeral local port. It stays open until
			// closeSyslog is called.
			m_Socket = new DatagramSocket();
		}
		catch(SocketException socketExcep)
		{
			argString[0] = LoggerResource.getString("ERROR_UDP_SOCKET");
			argString[1] = socketExcep.getMessage();
			message = MessageFormat.format(LoggerResource.getString("ERROR_MSG_FRAME"),argString);
			throw new UNIXSyslogException(message);
		}

		// A null or empty tag falls back to the name of the thread constructing the logger.
		if(theTag != null && theTag.length() > 0)
			m_LogName = theTag;
		else
			m_LogName = Thread.currentThread().getName();

		// Assign the logger to use Java's standard error stream, according to the arg.
		m_LogToError = logErrFlag;
	}

	/*
	 * closeSyslog():  closes the syslog datagram socket.
	 */
	public void closeSyslog()
	{
		if(m_Socket != null)
			m_Socket.close();
	}

	/*
	 * computeCode():  private, operates on the facility and priority members to
	   compute the LOG_CODE for placememt into the message.
	*/
	private int computeCode(int facility, int priority)
	{
		// This is the syslog PRI value, facility times 8 plus priority. LOG_DAEMON with priority 3
		// gives 27. The OR only adds correctly for priorities 0 to 7.
		return ((facility << 3) | priority);
	}

	/*
	 * log():  calls logMsgToSyslog for each line of the argument message.
	*/
	public synchronized void log(String errMessage, int errPriority)
	{
		Object[] argString = new Object[2];
		String message = null;
		String subMsgToSend = null;
		String newLine = null;
		int start_Idx = 0;
		boolean moreSubMsg = true;

		newLine = LoggerResource.getString("MESSAGE_NEW_LINE");

		// The new line character may be embedded in this message. If so,
		// then send each of the messages separately to SYSLOG.
		while(moreSubMsg)
		{
			// Each separator-delimited piece is sent as its own datagram. Empty pieces from
			// adjacent or trailing separators are skipped.
			int end_Idx = errMessage.indexOf(newLine, start_Idx);

			if(end_Idx != -1)
			{
			 	subMsgToSend = errMessage.substring(start_Idx, end_Idx);
			 	start_Idx = end_Idx + newLine.length();
			}
			else
			{
				subMsgToSend = errMessage.substring(start_Idx);
				moreSubMsg = false;
			}

			// Avoid the empty messages
			if(subMsgToSend.length() > 0)
			{
				try
				{
					logMsgToSyslog(m_BoundAddress,
			  						DEFAULT_PORT,
									m_FacilityLevel,
			  						errPriority,
									subMsgToSend);
				}
				catch(UNIXSyslogException syslogEx)
				{
					argString[0] = m_LogName;
					argString[1] = syslogEx.getMessage();
					message = MessageFormat.format(LoggerResource.getString("ERROR_MSG_FRAME"), argString);

					// HACK ALERT:  If an error occurs, output the message to stdout.  This
					//              may be the syslogd daemon is crashed.
					System.out.println(message);

					// Log the exception and the message together.
					argString[1] = errMessage;
					message = MessageFormat.format(LoggerResource.getString("ERROR_MSG_FRAME"), argString);

					// Continue the HACK.
					System.out.println(message);
					// After the first failed send, the remaining lines of this message are not
					// sent. The whole message has been echoed to stdout instead.
					break;
                }
			}
		}
	}

	/*
	 * logMsgToSyslog():  sends one message as a syslog datagram.
	*/
	private void logMsgToSyslog(InetAddress addr, int port, int fac, int pri, String msg) throws UNIXSyslogException
	{
		Object[] argString = new Object[2];

		int facility = fac;
		int priority = pri;
		int priCode = computeCode(facility, priority);
		// Sizes are byte counts in the default charset. A tag of 4, a separator of 2 and a message of 10
		// with PRI 27 give 16 + 1 + 2 + 2 = 21, doubled to 42.
		int dataLength = m_LogName.getBytes().length + LoggerResource.getString("DATA_SEPARATOR").getBytes().length + msg.getBytes().length;
		dataLength ++;							// for the trailing 0
		dataLength += 2;						// for the '<' & '>' wrappers for the code
		dataLength += (priCode > 99 ? 3: priCode > 9 ? 2 : 1);	// space needed for priCode as a string
		dataLength *= 2;						// double the buffer size

		byte[] data = new byte[dataLength];
		int idx = 0;

		// The priority code is wrapped by angle brackets and written
		// as a decimal number
		data[idx++] = '<';
		String priString = String.valueOf(priCode);
		byte[] sBytes = priString.getBytes();
		System.arraycopy(sBytes, 0, data, idx, sBytes.length);
		idx += sBytes.length;
		data[idx++] = '>';

		// Format the data string to contain the tag name and message,
		// separated by the data separator.
		StringBuffer buffedStr = new StringBuffer(m_LogName);
		buffedStr.append(LoggerResource.getString("DATA_SEPARATOR"));
		buffedStr.append(msg);
		sBytes = buffedStr.toString().getBytes();
		System.arraycopy(sBytes, 0, data, idx, sBytes.length);
		idx += sBytes.length;
		data[idx] = 0;

		// include the trailing null terminator
		dataLength = idx + 1;

		// Only the bytes written, through the trailing 0, are sent: 21 in the example above, not
		// 42.
		DatagramPacket packet = new DatagramPacket(data, dataLength, addr, port);

		// Write the message to the System Console error stream:
		if(m_LogToError)
		{
			// The message is echoed to standard error before sending, so it appears even if the
			// send fails.
			argString[0] = m_LogName;
			argString[1] = msg;
			String message = MessageFormat.format(LoggerResource.getString("ERROR_MSG_FRAME"),argString);
			System.err.println(message);
		}

		try
		{
			m_Socket.send(packet);
		}
		catch(IOException ioExcep)
		{
			argString[0] = LoggerResource.getString("QUOTE_SEPARATOR");
			argString[1] = ioExcep.getMessage();
			String message = MessageFormat.format(LoggerResource.getString("SOCKET_SEND_MSG_FRAME"),argString);
			throw new UNIXSyslogException(message);
        }
	}
}
