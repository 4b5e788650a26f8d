/*
 * Builds one SNMP test trap and sends it by UDP to the standard trap port 162 of a named host.
 * performOp resolves the host, then encodes the community, node name, date/time and message
 * strings as ISO-8859-1 bytes. It hands them with the local host address to SNMPMsgPackager, which
 * assembles the packet. Each failure is traced and raised as a TestNotifyException carrying a
 * numeric code, which ends the background task.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * This class builds an SNMP trap message and sends to an SNMP destination - for the test
 * message.
 *
 */
class SNMPTestNotifyThread extends BackgroundTask
{
  /**
   * Created afresh inside performOp; it is closed both after a good send and before the
   * send-failure exception is thrown.
   */
  private DatagramSocket m_TestSocket = null;
  private AlertManager m_TheAlertManager = null;
  /**
   * Read only through the String values under "CommunityKey", "NodeNameKey", "DateTimeKey" and
   * "MessageKey".
   */
  private Hashtable m_TestHashTable;
  private String m_TestIPAddrStr;


  /**
   * Constructor for the SNMPTestNotifyThread object
   *
   * @param destAddrStr
   * @param testContents
   * @param caller
   * @param am
   */
  SNMPTestNotifyThread(
      String destAddrStr,
      Hashtable testContents,
      BackgroundTaskComplete caller,
      AlertManager am)
  {
    super(caller);
    m_TheAlertManager = am;
    m_TestIPAddrStr = destAddrStr;
    m_TestHashTable = testContents;
  }

  /**
   * Returns the ISO-8859-1 bytes of the string, or null if the encoding is unsupported; callers
   * treat null as an encoding error (code 4).
   */
  private byte[] getASCII(String unistring)
  {
    byte[] workBuf = null;
    try
    {
      workBuf = unistring.getBytes("ISO-8859-1");
    }
    catch (UnsupportedEncodingException unsupportedEncodingException)
    {
      Trace.printStackTrace(79, unsupportedEncodingException);
      workBuf = null;
    }
    return workBuf;
  }

  /**
   * Send the message to a destination
   *
   * @exception Exception If an exception occurs - usually an error occurs
   *    building the SNMP message
   */
  public void performOp()
      throws Exception
  {
    SNMPMsgPackager snmpTestMsgPackager = new SNMPMsgPackager();

    DatagramPacket trapPacket = null;

    // Resolve the destination host address.
    InetAddress testIPAddr = null;
    String testTrapStr = null;
    byte[] testBuffer = null;

    try
    {
      testIPAddr = InetAddress.getByName(m_TestIPAddrStr);
    }
    catch (UnknownHostException unknownHostException)
    {
      Trace.println(79,
                    "SNMP host address unknown by getByName in SNMPTestNotifyThread");
      Trace.printStackTrace(79, unknownHostException);
      // Resolution happens first, so an unknown host fails with code 15 before any message bytes
      // are built.
      throw new TestNotifyException(15);
    }

    // The local host address comes from a static field of AlertManager, so every test trap carries
    // the same address.
    snmpTestMsgPackager.setLocalHostIP(AlertManager.m_LocalDMVHostIPBuf);

    // testBuffer starts null, so a missing community key fails here with code 4.
    testTrapStr = (String) m_TestHashTable.get("CommunityKey");
    if (testTrapStr != null)
    {
      testBuffer = getASCII(testTrapStr);
    }
    if (testBuffer == null)
    {
      Trace.println(79, "Encode conversion error: community name");
      throw new TestNotifyException(4);
    }
    // The packager needs all four fields set before buildSNMPTestMsg assembles the packet.
    snmpTestMsgPackager.setCommunityName(testBuffer);

    testTrapStr = (String) m_TestHashTable.get("NodeNameKey");
    if (testTrapStr != null)
    {
      testBuffer = getASCII(testTrapStr);
    }
    if (testBuffer == null)
    {
      Trace.println(79, "Encode conversion error: node name");
      throw new TestNotifyException(4);
    }
    snmpTestMsgPackager.setNodeName(testBuffer);

    testTrapStr = (String) m_TestHashTable.get("DateTimeKey");
    if (testTrapStr != null)
    {
      testBuffer = getASCII(testTrapStr);
    }
    if (testBuffer == null)
    {
      Trace.println(79, "Encode conversion error: date and time");
      throw new TestNotifyException(4);
    }
    snmpTestMsgPackager.setAlertTime(testBuffer);


    testTrapStr = (String) m_TestHashTable.get("MessageKey");
    if (testTrapStr != null)
    {
      testBuffer = getASCII(testTrapStr);
    }
    if (testBuffer == null)
    {
      Trace.println(79, "Encode conversion error: error message");
      throw new TestNotifyException(4);
    }
    snmpTestMsgPackager.setAlertASCIIMsg(testBuffer);

    // Go build the actual packet
    testBuffer = snmpTestMsgPackager.buildSNMPTestMsg();


    // Get a socket for SNMP messages.
    try
    {
      // A socket that cannot be created fails with code 10; nothing has been sent yet.
      m_TestSocket = new DatagramSocket();
    }
    catch (SocketException socketException)
    {
      Trace.println(79,
                    "SNMP_SOCKET_ERROR in SNMPTestNotifyThread");
      Trace.printStackTrace(79, socketException);
      throw new TestNotifyException(10);
    }

    // 162 is the well-known SNMP trap port.
    trapPacket = new DatagramPacket(testBuffer, testBuffer.length,
        testIPAddr,
        162);

    try
    {
      m_TestSocket.send(trapPacket);
    }
    catch (IOException ioException)
    {
      Trace.println(79, "SNMP_SEND_IOERROR in SNMPTestNotifyThread");
      Trace.printStackTrace(79, ioException);
      // Closed here because throwing skips the close at the end of the method.
      m_TestSocket.close();
      throw new TestNotifyException(11);
    }

    // close the test socket
    if (m_TestSocket != null)
    {
      m_TestSocket.close();
    }

    // Reached only when resolution, encoding, socket creation and send all succeeded.
    Trace.println(43, "SNMPTestNotifyThread successful");
  }
}
