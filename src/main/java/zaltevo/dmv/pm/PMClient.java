package zaltevo.dmv.pm;

import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Properties;

/**
 * The command line's client of the monitor's server: it tells a running monitor that the saved
 * configuration changed. The server's loopback port is read from PMServer.properties in
 * zaltevo.datadir, which the monitor writes when it starts.
 */
public class PMClient
{
	private int m_MonitorPort;
	private Socket m_ConnectionSocket;
	private ObjectOutputStream m_MessageWriter;
	private ObjectInputStream m_MessageReader;

	/**
	 * Reads the monitor's port.
	 *
	 * @exception FileNotFoundException when there is no monitor file (no monitor was started)
	 * @exception IOException when the monitor file cannot be read
	 * @exception NumberFormatException when the file holds no valid port
	 */
	public PMClient() throws IOException
	{
		String dataDir = System.getProperty("zaltevo.datadir");
		Properties monitorProperties = new Properties();
		FileInputStream monitorFileInputStream = null;

		if (dataDir == null)
		{
			throw new FileNotFoundException("PMServer.properties");
		}

		File monitorFile = new File(dataDir + System.getProperty("file.separator") + "PMServer.properties");
		monitorFileInputStream = new FileInputStream(monitorFile);
		try
		{
			monitorProperties.load(monitorFileInputStream);
		}
		finally
		{
			try { monitorFileInputStream.close(); } catch (IOException ioe) {}
		}

		m_MonitorPort = Integer.parseInt(monitorProperties.getProperty("port"));
		Trace.println(46, "PMClient monitor port: " + m_MonitorPort);
	}

	/**
	 * Opens the connection to the monitor's server on this host.
	 */
	public void connectToPM() throws IOException
	{
		m_ConnectionSocket = new Socket(InetAddress.getByName(null), m_MonitorPort);
		m_MessageWriter = new ObjectOutputStream(m_ConnectionSocket.getOutputStream());
		m_MessageReader = new ObjectInputStream(m_ConnectionSocket.getInputStream());
	}

	/**
	 * Sends the update request (8) and waits up to 15 seconds for the answer.
	 *
	 * @exception IOException when the request cannot be sent, no answer comes, or the monitor
	 *            answers that it could not update (7)
	 */
	public void notifyUpdate() throws IOException, ClassNotFoundException
	{
		PMEMWMsg reply = null;

		m_MessageWriter.writeObject(new PMEMWMsg(8));
		m_MessageWriter.flush();

		m_ConnectionSocket.setSoTimeout(15000);
		reply = (PMEMWMsg)m_MessageReader.readObject();
		Trace.println(46, "PMClient monitor reply: " + reply.getMessage());

		if (reply.getMessage() != 6)
		{
			throw new IOException("The monitor answered " + reply.getMessage());
		}
	}

	/**
	 * Closes the streams and the socket; errors while closing are ignored.
	 */
	public void closeConnectionSocket()
	{
		if (m_MessageWriter != null)
		{
			try { m_MessageWriter.close(); } catch (IOException ioe) {}
		}
		if (m_MessageReader != null)
		{
			try { m_MessageReader.close(); } catch (IOException ioe) {}
		}
		if (m_ConnectionSocket != null)
		{
			try { m_ConnectionSocket.close(); } catch (IOException ioe) {}
		}
	}
}
