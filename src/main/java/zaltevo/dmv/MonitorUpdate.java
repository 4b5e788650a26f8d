/*
 * Tracks whether a local monitor server can be reached, and holds the serialized message link to
 * it. determineMonitorAvailability reads a directory from the zaltevo.datadir system property,
 * checks for PMServer.properties there and loads its port; the monitor stays marked reachable only
 * if every step succeeds and the port is nonzero. Callers then open the link with
 * createConnectionSocket, exchange PMEMWMsg objects through writeToServer and readServerReply, and
 * end with closeConnectionSocket. As a data store write listener it also passes commit and reset
 * events to the enable handler, and a commit raises a dirty flag that stays set until a caller
 * clears it.
 */
package zaltevo.dmv;

import zaltevo.dmv.pm.DataStoreWriteEvent;
import zaltevo.dmv.pm.DataStoreWriteListener;
import zaltevo.dmv.pm.PMEMWMsg;
import zaltevo.dmv.pm.PMResource;
import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.JOptionPane;

class MonitorUpdate implements DataStoreWriteListener
{
    /**
     * The socket and both object streams are set together by createConnectionSocket and are null
     * until then, so writeToServer and readServerReply must not run before it.
     */
    private Socket              m_ConnectionSocket   = null;
  
    private ObjectInputStream   m_MessageReader      = null;
    private ObjectOutputStream  m_MessageWriter      = null;

    // storage monitor: configuration data
    private File                m_MonitorFile        = null;
    private String              m_UserConfigDir      = null;
    /**
     * Set by commit events in dataStoreProxyEvent and cleared only through setDataStoreCacheDirty;
     * a reset event leaves it as it is.
     */
    private boolean             m_DataStoreCacheDirty = false;
    /**
     * Left at 0 when the port could not be parsed, and determineMonitorAvailability treats 0 as
     * unreachable.
     */
    private int                 m_MonitorPort        = 0;
    private boolean             m_MonitorIsReachable = false;

    /**
     * These two status values are only stored here for callers through the getters and setters
     * below; nothing in this class reads them.
     */
    private int                 m_SynchStatus        = 0;
    private int                 m_SynchException     = 0;

    private EnableHandler       m_EnableHandler      = null;
    private MessageHandler      m_MessageHandler     = null;

  public MonitorUpdate( EnableHandler enableHandler, MessageHandler messageHandler )
  {
        m_EnableHandler  = enableHandler;
        m_MessageHandler = messageHandler;
  }

  /**
   * Each close failure is swallowed so that the remaining streams and the socket are still closed.
   * The fields keep their references afterward, so getConnectionSocket then returns the closed
   * socket.
   */
  void closeConnectionSocket()
  {
    // close output and input streams
    if(m_ConnectionSocket != null)
    {
      if(m_MessageWriter != null)
      {
          try {
              m_MessageWriter.close();
          } catch(IOException ioe_wr) {}
      }
      if(m_MessageReader != null)
      {
          try {
              m_MessageReader.close();
          } catch(IOException ioe_rd) {}
      }

      // close socket
      try {
        m_ConnectionSocket.close();
      } catch (IOException ioe_soc) {}
    }
  }  

  /**
   * getByName(null) gives the loopback address, so the monitor is always contacted on the local
   * host. The output stream is built before the input stream because the ObjectInputStream
   * constructor blocks until the peer's serialization header arrives, while the ObjectOutputStream
   * constructor writes this side's header.
   */
  void createConnectionSocket() throws Exception
  {
      // Open the connection to the server
      m_ConnectionSocket = new Socket(InetAddress.getByName(null),m_MonitorPort);

      // Open the writer to the server
      m_MessageWriter = new ObjectOutputStream(m_ConnectionSocket.getOutputStream());

      // Open the reader from the server
      m_MessageReader = new ObjectInputStream(m_ConnectionSocket.getInputStream());
  }

  /**
   * Event types other than 41 and 40 are ignored; both handled types call the enable handler with
   * the same first argument 2, differing only in the flag.
   */
  public void dataStoreProxyEvent(DataStoreWriteEvent dswEvent)
  {
        switch(dswEvent.getEventType())
        {

            case 41:
                // The data store has been committed.
                m_EnableHandler.enableByEvent(2, true);
                m_DataStoreCacheDirty = true;
                break;

            case 40:
                // The data store has been reset.
                m_EnableHandler.enableByEvent(2, false);
                break;
        
            default:
                break;
        }
  }

  void determineMonitorAvailability()
  {
    // Starts as true and is cleared by each failed check: no zaltevo.datadir property, no monitor
    // file, or a port still at 0. For example, a set property and a file containing port=5000
    // leave it true.
    m_MonitorIsReachable = true;

    // try to get the value of zaltevo.datadir
    if( (m_UserConfigDir = System.getProperty("zaltevo.datadir")) == null)
    {
        m_MonitorIsReachable = false;
    }
    else
    {
        m_MonitorFile = retrieveMonitorFileName();

        if(!m_MonitorFile.exists())
        {
            m_MonitorIsReachable = false;
        }
        else
        {
            retrieveMonitorPort();
        }
    }

    // This check runs on every path, so a port of 0 marks the monitor unreachable even when the
    // property and file were found.
    if( m_MonitorPort == 0 )
    {
        m_MonitorIsReachable = false;
    }

    if( Trace.isTracing(79))
    {
        Trace.println(79,
                "MonitorUpdate monitor -- m_UserConfigDir: " + m_UserConfigDir);
        Trace.println(79,
                "MonitorUpdate monitor available: " + m_MonitorIsReachable);
    }
  }     

  Socket getConnectionSocket()
  {
    return(m_ConnectionSocket);
  }

  public boolean getDataStoreCacheDirty()
  {
        return(m_DataStoreCacheDirty);
  }

  int getSynchException()
  {
    return(m_SynchException);
  }

  int getSynchStatus()
  {
    return(m_SynchStatus);
  }

  boolean isMonitorReachable()
  {
    return(m_MonitorIsReachable);
  }

  PMEMWMsg readServerReply() throws Exception
  {
    // Blocks until the server sends an object; an object that is not a PMEMWMsg raises
    // ClassCastException to the caller.
    return((PMEMWMsg) m_MessageReader.readObject());
  }

  private File retrieveMonitorFileName()
  {
        // For a data directory of /opt/data and a separator of "/", this yields
        // /opt/data/PMServer.properties.
        return( new File( m_UserConfigDir + System.getProperty("file.separator") + "PMServer.properties") );
  }

  private void retrieveMonitorPort()
  {
        FileInputStream monitorFileInputStream = null;
        String          monitorPortString      = null;
        Properties      monitorProperties      = new Properties();
        // Only args[0] is filled; it supplies the monitor file path to the formatted error
        // messages below.
        Object []       args                   = new Object[2];
        args[0] = m_MonitorFile;

        if( Trace.isTracing(46) )
        {
            Trace.println( 46,
                    "UpdateMonitor retrieveMonitorPort - monitorFile: " + m_MonitorFile );
        }
        try
        {
            // create input stream of monitor config file
            monitorFileInputStream = new FileInputStream(m_MonitorFile);
        }
        catch (IOException ioe)
        {
            // When the file cannot be opened the method returns here, before m_MonitorPort is
            // reset, so the port keeps whatever value it had.
            m_MessageHandler.showMessageLater
            (
                JOptionPane.ERROR_MESSAGE,
                PMResource.getString( "TITLE_MONITOR_FILE_ERROR"),
                MessageFormat.format( PMResource.getString("EMW_READ_MONITOR_FILE_CORRUPTED"), args )
            );
            
            Trace.println(79,"IOException creating monitor file input stream."); 
            return;
        }
        // Reset before parsing so that a load or parse failure below leaves 0, which
        // determineMonitorAvailability turns into unreachable.
        m_MonitorPort = 0;
        // A missing port key makes getProperty return null, and the Integer constructor then
        // throws NumberFormatException, so a missing port is reported as a corrupted file like a
        // malformed one; port=5000 yields 5000.
        try
        {
            // load the property values from the file
            monitorProperties.load(monitorFileInputStream);

            // get the value of the port property
            monitorPortString = monitorProperties.getProperty("port");

            // set the m_MonitorPort
            Integer monitorPortInteger = new Integer(monitorPortString);
            m_MonitorPort = monitorPortInteger.intValue();
        }
        catch (IOException ioe)
        {
            m_MessageHandler.showMessageLater
            (
                JOptionPane.ERROR_MESSAGE,
                PMResource.getString( "TITLE_MONITOR_FILE_ERROR"),
                MessageFormat.format( PMResource.getString("EMW_READ_MONITOR_FILE_ERROR"), args )
            );

            Trace.println(79,"IOException loading monitor properties.");
        }
        catch (NumberFormatException nfe) 
        { 
            m_MessageHandler.showMessageLater
            (
                JOptionPane.ERROR_MESSAGE,
                PMResource.getString( "TITLE_MONITOR_FILE_ERROR"),
                MessageFormat.format( PMResource.getString("EMW_READ_MONITOR_FILE_CORRUPTED"), args )
            );

            Trace.println(79,"NumberFormatException reading monitor port."); 
        }
        finally
        {
            // Only reached after the open succeeded, so the stream is non-null here.
            try {
                monitorFileInputStream.close();
            } catch (IOException ioe_close) {}
        }
  }

  void setDataStoreCacheDirty(boolean value)
  {
    m_DataStoreCacheDirty = value;
  }

  void setSynchException(int statusValue)
  {
    m_SynchException = statusValue;
  }

  void setSynchStatus(int statusValue)
  {  
    m_SynchStatus = statusValue;
  }
 
  /**
   * Needs createConnectionSocket first, since the writer is null until then.
   */
  void writeToServer(PMEMWMsg synchMsg) throws Exception
  {
    m_MessageWriter.writeObject(synchMsg);
  }
}
