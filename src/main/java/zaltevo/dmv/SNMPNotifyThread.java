package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

// This class sends a prepared SNMP trap package on to an SNMP
// destination.
class SNMPNotifyThread extends Thread
{
  /**
   * The trap package is built elsewhere; this thread only opens a socket, sends it once and closes
   * the socket.
   */
  private AlertManager m_TheAlertManager = null;
  private InetAddress m_DestIPAddr;
  private DatagramSocket m_TrapSocket;
  private byte[] m_TrapPackage;


  /**
   * Constructor for the SNMPNotifyThread object
   *
   * @param trapDestIP
   * @param trapPackage
   * @param am
   */
  SNMPNotifyThread(InetAddress trapDestIP, byte[] trapPackage, AlertManager am)
  {
    m_TheAlertManager = am;
    m_TrapPackage = trapPackage;
    m_DestIPAddr = trapDestIP;
  }


  /** Close the SNMP trap socket */
  private void close()
  {
    if (m_TrapSocket != null)
    {
      m_TrapSocket.close();
    }
  }


  /**
   * Send the message to a destination
   *
   */
  public void run()
  {
    // Get a socket for SNMP messages.
    DatagramPacket trapPacket = null;
    DMVLogEvent snmpLogEvent = null;
    String snmpErrStr = null;
    try
    {
      // A fresh socket on any free local port is opened for each trap, so every notification owns
      // its own socket.
      m_TrapSocket = new DatagramSocket();
    }
    catch (SocketException socketException)
    {
      // If no socket can be opened, nothing is sent: the failure is reported as a level 4 log
      // event and the thread ends.
      Trace.println(79,
                    "SNMP DatagramSocket creation error in SNMPNotifyThread");
      Trace.printStackTrace(79, socketException);
      snmpErrStr = SalsaResource.getString("SNMP_SOCKET_ERROR");
      snmpLogEvent = new DMVLogEvent(this, snmpErrStr, 4);
      m_TheAlertManager.fireDMVLogEvent(snmpLogEvent);

      close();
      return;
    }

    // Send the packet now
    trapPacket = new DatagramPacket(m_TrapPackage, m_TrapPackage.length,
        m_DestIPAddr, 162);

    // Port 162 is the standard SNMP trap port.
    try
    {
      m_TrapSocket.send(trapPacket);
    }
    catch (IOException ioException)
    {
      // A failed send is reported as a level 5 log event; the socket is still closed below.
      Trace.println(79, "SNMP send error in SNMPNotifyThread");
      Trace.printStackTrace(79, ioException);
      snmpErrStr = SalsaResource.getString("SNMP_SEND_IOERROR");
      snmpLogEvent = new DMVLogEvent(this, snmpErrStr, 5);
      m_TheAlertManager.fireDMVLogEvent(snmpLogEvent);
    }

    // Reached on both success and send failure, so the socket is always released.
    close();
  }
}
