/*
 * Listens on a UDP port, 162 by default, for SNMP trap datagrams and hands each decoded trap PDU
 * to every registered SnmpTrapListener. The socket is bound in the constructor, and run loops on a
 * thread of the caller's choosing, receiving into one shared 8192-byte buffer; processTrapEvent
 * decodes that buffer before the next receive reuses it. shutdown sets a volatile flag that run
 * checks between receives, after which run closes the socket and drops its buffer and listener
 * references, so an instance runs only once.
 */
package zaltevo.protocol.jsnmp.manager;

import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.trace.Trace;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class that represents an SNMP event report dispatcher.
 * It is used to receive the traps
 */
public class SnmpEventReportDispatcher implements Runnable
{
  private static final int TRAP_MSG_BUFFER_SIZE = 8192;
  private static final int TRAP_READ_TIME_OUT   = 3000;

  private static final int DEFAULT_TRAP_PORT    = 162;

  // Variable declarations
  private DatagramSocket  m_Socket                = null;
  private DatagramPacket  m_DatagramPacket;
  private byte[]          m_ReceiveBuffer;
  private int             m_ListenPort;
  private Vector          m_Listeners;
  /**
   * Written by shutdown from another thread and read by run on each pass, hence volatile.
   */
  volatile boolean        m_Stopped               = false;

  public SnmpEventReportDispatcher()
    throws SocketException
  {
    this(DEFAULT_TRAP_PORT);
  }

  public SnmpEventReportDispatcher(int port)
    throws SocketException
  {
    m_ListenPort    = port;
    // Binding here throws SocketException if the port cannot be opened, before any thread is
    // started.
    m_Socket        = new DatagramSocket(m_ListenPort);
    m_Listeners     = new Vector(5);
    m_ReceiveBuffer = new byte[TRAP_MSG_BUFFER_SIZE];
    m_DatagramPacket = null;
  }

  public void addTrapListener(SnmpTrapListener listener)
  {
    m_Listeners.addElement(listener);
  }

  public boolean containsTrapListener(SnmpTrapListener handler)
  {
    return m_Listeners.contains(handler);
  }

  private void fireTrapEvent(SnmpPduTrap trapPdu)
  {
    Enumeration listeners = m_Listeners.elements();
    SnmpTrapListener aListener = null;

    // Listeners are called in the order they were added, on the receiving thread; a listener added
    // twice is called twice, and an exception from one ends this round and is swallowed by run's
    // catch.
    while (listeners.hasMoreElements()) {
      aListener = (SnmpTrapListener) listeners.nextElement();
      aListener.processSnmpTrapV1(trapPdu);
    }

    return;
  }

  private void processTrapEvent() {
    int len = 0;
    SnmpMessage snmpMessage = new SnmpMessage();
    SnmpPduTrap snmpPduTrap = null;

    len = m_DatagramPacket.getLength();
    boolean hasDecodingError = false;

    if (Trace.isTracing(69)) {
      Trace.printBuffer(69, "Received Trap:",
        m_ReceiveBuffer, 0, len);
    }

    try {
      snmpMessage.decode(m_ReceiveBuffer, len);
      // A message whose PDU is not a trap throws ClassCastException here and is dropped in the
      // same way as a decoding failure.
      snmpPduTrap = (SnmpPduTrap) snmpMessage.getSnmpPduPacket();
    }
    catch (SnmpStatusException snmpStatusException) {
      Trace.printStackTrace(79,
        snmpStatusException);
      hasDecodingError = true;
    }
    catch (ClassCastException classCastException) {
      Trace.printStackTrace(79,
        classCastException);
      hasDecodingError = true;
    }

    // If there were no decoding errors, then fire a trap event
    if (!hasDecodingError) {
      fireTrapEvent(snmpPduTrap);
    }
  } // processTrapEvent

  public void removeTrapListener(SnmpTrapListener listener)
  {
    m_Listeners.removeElement(listener);
  }

  public void run()
  {
    if (Trace.isTracing(68)) {
      Trace.println(68,
        "Trap Event Dispatcher on host " +
        m_Socket.getLocalAddress() +
        " and port " +
        m_Socket.getLocalPort() +
        " is started.");
    }

    while (!m_Stopped) {
      try {
        m_DatagramPacket = new DatagramPacket(m_ReceiveBuffer,
                                              TRAP_MSG_BUFFER_SIZE);
        // The 3000 ms read timeout bounds how long receive can block, so run sees m_Stopped within
        // about three seconds of shutdown.
        m_Socket.setSoTimeout (TRAP_READ_TIME_OUT) ;
        m_Socket.receive(m_DatagramPacket);

        // Process the trap PDU
        processTrapEvent();
      } catch (Throwable t) {
          // Ignore any exceptions, such as a timeout on the socket
      }
    }

    if (Trace.isTracing(68)) {
      Trace.println(
        68,
        "Trap Event Dispatcher on host " +
        m_Socket.getLocalAddress() +
        " and port " +
        m_Socket.getLocalPort() +
        " is stopped.");
    }

    // Closing here rather than in shutdown keeps the socket open until the blocked receive has
    // returned.
    m_Socket.close();

    // Release references to help GC
    m_Listeners         = null;
    m_DatagramPacket    = null;
    m_ReceiveBuffer     = null;
  }

  public void shutdown() {
      m_Stopped = true;
  }

} // SnmpEventReportDispatcher
