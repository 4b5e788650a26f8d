package zaltevo.dmv.pm;

import zaltevo.shared.SystemLogger;
import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/* This class is the Storage Management Monitor Server.  It encapsulates
 * all the necessary information and operations on the actual Server Socket.
 * It initializes the Server Socket.  It has a method to retrieve the
 * port number of the Server Socket.  It has a method which runs in a separate
 * thread and handles any request received from the client.  Finally, it has
 * a method which shuts down the Storage Management Monitor Server.
 */

public class PMServer
    extends Thread
    implements PMConstants
{
    /**
     * Holds 0 (let the system pick a port), -1 (the properties file was read but its port is not
     * yet decoded) or the port to bind. After a free-port bind it holds the port actually bound.
     */
    public int m_MonitorPort;
    public int m_CaptureStartTime;
    /**
     * Shared by all instances. It is set from zaltevo.datadir before the file is read or written.
     */
    static File m_MonitorFile;

    private final String MONITOR_FILE_HEADER = "SMmonitor Configuration";
    private final int USE_FREE_PORT = 0;
    private final int USE_SAVED_PORT = -1;
    private ServerSocket m_MonitorServerSocket;
    private Socket m_ConnectionSocket;
    private ObjectInputStream m_MessageReader;
    private ObjectOutputStream m_MessageWriter;
    private Properties m_PMServerProperties;
    private EventMonitor m_EventMonitor;
    private SystemLogger m_Logger;
    private boolean m_IsMonitorRunning;

    public PMServer(EventMonitor EventMonitorRef, SystemLogger sysLogger)
        throws EventMonitorException
    {
        m_EventMonitor = EventMonitorRef;
        m_Logger = sysLogger;
		m_PMServerProperties = new Properties();

	    /*
     	 *  Initialize a new Server Socket.  Retrieve the port number from the
		 *  PMServer.properties file.  If the property does not exist, or the
		 *  file does not exit, create on a free port and write the port number
		 *  to disk.  Otherwise, create using the port specifyied in the file.
		 */
        int backLog = 10;

        // Must run before the socket is created, because it decides whether to bind the saved port
        // or a free one.
        retrieveMonitorPort();
        try
        {
            // A null host name gives the loopback address, so only local clients can connect. Port
            // 0 lets the system choose a free port.
            m_MonitorServerSocket = new ServerSocket( m_MonitorPort, backLog,
                                                      InetAddress.getByName(
                                                              null ) );
        }
        catch (Exception e)
        {
            Trace.println(79, "PMServer Exception from create server socket." );
    			Trace.printStackTrace(79, e);

            if (m_MonitorServerSocket != null)
            {
                try
                {
                    m_MonitorServerSocket.close();
                }
                catch (IOException ioe)
                {  // Ignore this exception
                }
            }
            // The server socket could be partially created.  Delete the file.
            deleteMonitorFile();
            // With the file gone, the next start binds a free port instead of the saved one. Any
            // capture_start_time in the file is lost with it.
            throw new EventMonitorException(21, null);
        }
        // If the port is free, update it after it has been bound to.
        if ( m_MonitorPort == USE_FREE_PORT ) writeMonitorFile();
    }

	/* Close the connection to the client.
	 */
	private void closeClientConnection()
	{
		if( m_ConnectionSocket != null )
		{
			// Close the reader and writer, then the Connection Server Socket.
			// Exceptions while closing are ignored.
            if ( m_MessageWriter != null )
            {
                // The writer is closed first because closing it flushes the buffered reply.
                // writeToClient does not flush after a successful write.
                try
                {
                    m_MessageWriter.close();
                }
                catch (IOException ioe)
                {  // Ignore this exception
                }
            }
            if ( m_MessageReader != null )
            {
                try
                {
                    m_MessageReader.close();
                }
                catch (IOException ioe)
                {  // Ignore this exception
                }
            }
            try
            {
                m_ConnectionSocket.close();
            }
            catch (IOException ioe)
            {  // Ignore this exception
            }
            finally
            {
                // Cleared in finally so that a later shutdown does not close this socket again.
                m_ConnectionSocket = null;
            }
		}
	}

    /*  Delete PMServer.properties file.  In order to do this, we need to find the
     *  file name.
     */
    private void deleteMonitorFile()
    {
		String dataDir = null;
		if ( m_MonitorFile != null )
        	m_MonitorFile.delete();
        else
		{
        	if( ( dataDir = System.getProperty( "zaltevo.datadir" ) ) != null )
			{
				m_MonitorFile = new File( new StringBuffer( dataDir ).append( 
					System.getProperty( "file.separator" ) ).append( 
					"PMServer.properties" ).toString() );
				m_MonitorFile.delete();
			}

		}

		Trace.println(46, new StringBuffer( 
			"PMServer deleteMonitorFile m_MonitorFile: " ).append( 
			m_MonitorFile ).toString() );
    }

    /* Services request made by client calling the Storage Management Monitor's
	 * method:
     *  - restartMonitor
     *
     * Also, writes appropriate message to the system log(s).
     * Accepts a PMEMWMsg from client, where the int message contains
     * a message code defined in PMConstants.java
     * Returns caller a PMEMWMsg, where the int message contains
     * a message code defined in PMConstants.java
     */
	private void handleRequest()
	{
		PMEMWMsg synchMsg = null;
		int	restartRet = 0;

        Trace.println(46, "PMServer inside handle request");

		// Get the reader and writer for the connection socket
		try
		{
			// The reader's constructor reads the client's stream header and blocks until it
			// arrives.
			m_MessageWriter = new ObjectOutputStream( m_ConnectionSocket.getOutputStream() );
		   	m_MessageReader = new ObjectInputStream( m_ConnectionSocket.getInputStream() )
			{
				// Only classes accepted by isMessageClass are resolved. Any other class makes
				// readObject throw InvalidClassException, and the client is answered with 7 below.
				protected Class resolveClass( ObjectStreamClass desc )
					throws IOException, ClassNotFoundException
				{
					if ( !isMessageClass( desc.getName() ) )
						throw new InvalidClassException( desc.getName(),
							"Class not accepted in a monitor request" );
					return super.resolveClass( desc );
				}
			};
		}
		// Log an error message to the log files if unsuccessful and return
		catch	( IOException e )
		{
			m_Logger.log(PMResource.getString("MONITOR_CONNECTION_SOCKET_ERROR"), 3);
			closeClientConnection();
			return;
		}

		// Read object from object input stream.
		try
		{
			// An object of another accepted class fails this cast, which also lands in the catch
			// below.
			synchMsg = (PMEMWMsg)m_MessageReader.readObject();
		}
		catch( Exception readFileException )
		{
			m_Logger.log(PMResource.getString("MONITOR_INPUT_STREAM_ERROR"), 3);
			if( Trace.isTracing(79) )
				Trace.println(79, new StringBuffer( 
					"PMServer Exception from readObject. Exception: " ).append( 
					readFileException.getMessage() ).toString() );
			// The client still gets a reply (7) before the connection is closed.
			synchMsg = new PMEMWMsg( 7 );
			writeToClient( synchMsg );
			closeClientConnection();
			return;
		}

		// What is the message?
		if ( synchMsg != null && synchMsg.getMessage() == 8 )
		{
			// Runs on the accept thread, so no further connection is accepted until the restart
			// returns. 25 maps to reply 6; 26 and any other value map to 7.
			restartRet = m_EventMonitor.restartMonitor();

			switch ( restartRet )
			{
				// Success.
				case 25:
				{
					synchMsg = new PMEMWMsg(6);
					break;
				}

				// Failure.
				case 26:
				{
					synchMsg = new PMEMWMsg( 7 );
					break;
				}

				// Unknown error.
				default:
				{
					synchMsg = new PMEMWMsg( 7 );
					m_Logger.log(PMResource.getString("MONITOR_UNKNOWN_RETURN_CODE_ERROR"), 3);
					break;
				}
			}
		}
		else
		{
			// Any request code other than 8 is refused with 7.
			m_Logger.log(PMResource.getString("MONITOR_INVALID_REQUEST_ERROR"), 3);
			synchMsg = new PMEMWMsg( 7 );
		}
		writeToClient( synchMsg );
		closeClientConnection();
    }

    /*  Tells whether a class may appear in a request read from a client.
     */
    private static boolean isMessageClass( String className )
    {
        // Accepts a class directly in PMEMWMsg's package (zaltevo.dmv.pm) or directly in java.lang,
        // but not in their subpackages. For example java.lang.Integer passes and
        // java.lang.reflect.Proxy does not. Array names such as "[Ljava.lang.String;" match
        // neither prefix.
        String msgName = PMEMWMsg.class.getName();
        // Keeps the trailing dot, e.g. "zaltevo.dmv.pm.", so a package such as zaltevo.dmv.pmx does
        // not match.
        String msgPackage = msgName.substring( 0, msgName.lastIndexOf( '.' ) + 1 );
        return className.equals( msgName )
            || ( className.startsWith( msgPackage )
                 && className.indexOf( '.', msgPackage.length() ) < 0 )
            || ( className.startsWith( "java.lang." )
                 && className.indexOf( '.', "java.lang.".length() ) < 0 );
    }

    /*  Read PMServer.properties file.
     */
    public void readMonitorFile()
		throws EventMonitorException
    {
    	// Needs m_MonitorFile set first. Loaded keys stay in m_PMServerProperties, and
    	// writeMonitorFile writes them back, so other keys in the file are kept.
    	FileInputStream monitorFileInputStream = null;
		String captureStartTimeStr = null;

		if( m_MonitorFile.exists() )
        {
            // An existing but unreadable file is an error (24), not a reason to pick a free port.
            if( !m_MonitorFile.canRead() )
                throw new EventMonitorException( 24,
												 m_MonitorFile );

            try
            {
                monitorFileInputStream = new FileInputStream( m_MonitorFile );
                m_PMServerProperties.load( monitorFileInputStream );
                // -1 only marks that the file was read; retrieveMonitorPort replaces it with the
                // saved port.
                m_MonitorPort = USE_SAVED_PORT;
                // Get the time to start capturing the events.
                captureStartTimeStr = m_PMServerProperties.getProperty(
                                          "capture_start_time" );
            }
            catch( IOException ioe )
            {
                try{ if ( monitorFileInputStream != null ) monitorFileInputStream.close(); } catch ( IOException ioe2 ) {}
                throw new EventMonitorException( 22,
                                                 m_MonitorFile );
            }
            try{ monitorFileInputStream.close(); } catch ( IOException ioe ) {}
        }
        else
            m_MonitorPort = USE_FREE_PORT;
    }

    /*  This method finds out where the file pmserver.properties is stored.
	 */
    private File retrieveMonitorFileName()
	throws EventMonitorException
    {
        String dataDir = null;

		// There is no fallback directory: without zaltevo.datadir the constructor fails with 27.
		// For example, datadir /opt/dm gives /opt/dm/PMServer.properties where the separator is
		// '/'.
		if( ( dataDir = System.getProperty( "zaltevo.datadir" ) ) == null )
		{
			if( Trace.isTracing(79) )
		 		Trace.println(79, new StringBuffer( 
					"PMServer retrieveMonitorFilename dataDir: " ).append( 
					dataDir ).toString() );
			throw new EventMonitorException(27, null);
		}

		return new File( new StringBuffer( dataDir ).append( 
			System.getProperty( "file.separator" ) ).append( 
			"PMServer.properties" ).toString() );
    }

    /* This method retrieves and stores the port number from the
     * PMServer.properties file.  It reads it from the 'port' property.
     */
    private void retrieveMonitorPort()
		throws EventMonitorException
    {
        String defPortStr = "0";

        m_MonitorFile = retrieveMonitorFileName();

		// See if the file exits
        readMonitorFile();
        // The m_MonitorPort is set to -1 if the file exists, and 0 if it
        // doesn't.
        if( m_MonitorPort != USE_FREE_PORT )
		{
			// Retrieve port if succesfull
			String thePort = m_PMServerProperties.getProperty( "port",
                    ( defPortStr ) );
        	try
        	{
            	// decode also accepts hex and octal forms, e.g. "0x1F90" gives 8080 and "010"
            	// gives 8. A missing port property decodes "0" and so binds a free port. An
            	// out-of-range value passes here; the ServerSocket constructor rejects it and the
            	// file is deleted.
            	m_MonitorPort = Integer.decode(thePort).intValue();
            }
            // Just assigne a free port if the port number is bad.
        	catch( NumberFormatException nfe )
        	{
            	m_MonitorPort = USE_FREE_PORT;
        	}
		}
	}


    /* Method run in separate thread which sits indefinitely waiting
     * to accept a connection and then calling the handleRequest()
     * method.
     */
	public void run()
	{
		m_IsMonitorRunning = true;

		while( m_IsMonitorRunning )
		{
			// Get the connection socket for the server socket from the client
			try
			{
		   		// Blocks until a client connects. Requests are handled one at a time on this
		   		// thread. shutdown ends this wait by closing the server socket, which makes accept
		   		// throw an IOException.
		   		m_ConnectionSocket = m_MonitorServerSocket.accept();
			}

			// Log an error message to the log files if unsuccessful and return
			catch( IOException e )
			{
            	// You can get this during a shutdown after we have closed the
            	// server socket.
           		Trace.println(79, "ioerror for accept() or after closing the server socket on a shutdown");
    			Trace.printStackTrace(79, e);

				// Also logged on a normal shutdown, since closing the server socket ends accept
				// the same way.
				m_Logger.log(PMResource.getString("MONITOR_SERVER_SOCKET_ACCEPT_ERROR"), 3);
				shutdown();
				return;
			}

			// Now process the request.
			handleRequest();
		}
	}

	/* Shuts down the monitor server.
     */
	public void shutdown()
	{
		// Cleared before the sockets are closed so the loop in run does not go back to accept.
		m_IsMonitorRunning = false;
		// If there is no pending connection, there is no connection socket.
		if( m_ConnectionSocket != null )
			closeClientConnection();
		if( m_MonitorServerSocket != null )
			// Shut down Server Socket
			try
			{
				m_MonitorServerSocket.close();
			}
			catch( IOException ioe )
			{  // Ignore this exception.
			}
	}

    /* Write the port number to the PMServer.properties file.
     */
    private void writeMonitorFile()
		throws EventMonitorException
    {
        FileOutputStream monitorFileOutputStream = null;
		String captureStartTimeStr = null;

        // Replaces 0 with the port actually bound, e.g. 49152 when the system chose it, so the
        // file records the real port.
        m_MonitorPort = m_MonitorServerSocket.getLocalPort();

        try
        {
            // Opening the stream truncates the file, so all properties are written back below, not
            // only the port.
            monitorFileOutputStream = new FileOutputStream( m_MonitorFile );
        }
        catch( IOException ioe )
        {
            throw new EventMonitorException( 23,
												m_MonitorFile );
        }
		m_PMServerProperties.setProperty("port", Integer.toString(
									m_MonitorPort));

        // Get the start time and use a default if it doesn't exist.
        captureStartTimeStr = m_PMServerProperties.getProperty(
                                              "capture_start_time");
        if (captureStartTimeStr == null)
        {
            // Used only when no value was loaded from the file; an existing value is kept.
            captureStartTimeStr = "23";
        }
        m_PMServerProperties.setProperty("capture_start_time",
                                         captureStartTimeStr);
        try
        {
            m_PMServerProperties.store( monitorFileOutputStream,
                                        MONITOR_FILE_HEADER );
        }
        catch (IOException ioe)
        {
            // A store failure is only traced, and the constructor still completes.
            Trace.println(79, "Exception caught at Store MONITOR_FILE_HEADER");
    		Trace.printStackTrace(79, ioe);
        }
        try{ monitorFileOutputStream.close(); } catch( IOException ioe )
        {
            // If we can't close the stream, try to flush it.  Let's give
            // it a shot, but ignore any exceptions generated if the stream
            // didn't exit.
            try
            {
                monitorFileOutputStream.flush();
            }
            catch (IOException ioe2)
            {
            }
        }
    }

    /*  Writes clientMsg to the client, and writes
     *  the appropriate message to the system logs.
     */
    private void writeToClient( PMEMWMsg clientMsg )
    {
  		StringBuffer logStrBuff = null;
		String logStr = null;
		int	restartStatus = 0;

		// Only codes 6 and 7 are logged; any other code is sent without a log entry.
		restartStatus = clientMsg.getMessage();

		try
		{
			m_MessageWriter.writeObject( clientMsg );
			switch ( restartStatus )
			{
				case 6:
				{
					m_Logger.log(PMResource.getString("MONITOR_UPDATE_MONITOR_SUCCESSFUL"), 6);
					break;
				}

				case 7:
				{
					m_Logger.log(PMResource.getString("MONITOR_UPDATE_MONITOR_FAILED"), 3);
					break;
				}

				default:
					break;
			}
            return;
		}
		catch ( Exception outputStreamError )
		{
			if( Trace.isTracing(79) )
				Trace.println(79, new StringBuffer( 
					"PMServer Exception from writeObject. Exception: " ).append( 
					outputStreamError.getMessage() ).toString() );
			// Write failed, write to system log files that this occurred.
			switch ( restartStatus )
			{
				case 6:
				{
					logStrBuff = new StringBuffer(PMResource.getString("MONITOR_OUTPUT_STREAM_ERROR"));
					logStrBuff.append(PMResource.getString( "MONITOR_UPDATE_MONITOR_SUCCESSFUL" ));
					logStr = logStrBuff.toString();
					break;
				}
				case 7:
				{
					logStrBuff = new StringBuffer(PMResource.getString("MONITOR_OUTPUT_STREAM_ERROR"));
					logStrBuff.append(PMResource.getString( "MONITOR_UPDATE_MONITOR_FAILED" ));
					logStr = logStrBuff.toString();
					break;
				}
			}
			if (logStr != null)
            {
					m_Logger.log( logStr, 3 );
            }
			try
			{
				m_MessageWriter.flush();
			}
			catch ( IOException ioe )
			{  // Ignore this exception
			}
		}
	}

}
