/*
 * Ties one SNMP message and its request id to the SnmpPeer it is sent to, and carries the try
 * count and elapsed time that the manager package records through package-private setters. Getters
 * read the command type, error status, error index and varbinds from the message's PDU, and the
 * retry limit and parameters from the peer, so they reflect the current state of both.
 */
package zaltevo.protocol.jsnmp.manager;

import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpVarBindList;

/**
 * Class that represents an SNMP request sent to an agent.
 */
public class SnmpRequest {
  //
  // Member variables
  //
  private SnmpPeer    m_SnmpPeer    = null;
  private SnmpMessage m_SnmpMessage = null;
  private int         m_RequestId   = 0;

  private int         m_RetryCount    = 0; // Number of tries
  private long        m_ElapsedTime   = 0; // Elapsed time in milliseconds

  //
  // Constructor
  //
  public SnmpRequest(SnmpPeer peer, SnmpMessage msg, int requestId) {
    m_SnmpPeer      = peer;
    m_SnmpMessage   = msg;
    m_RequestId     = requestId;
  }

  //
  // Getters
  //

  public final int getCommand() {
    return m_SnmpMessage.getSnmpPduPacket().getType();
  }


  public int getErrorIndex() {
    // Throws ClassCastException if the message's PDU is not an SnmpPduRequest; getErrorStatus has
    // the same condition.
    return ((SnmpPduRequest)m_SnmpMessage.getSnmpPduPacket()).getErrorIndex();
  }


  public int getErrorStatus() {
    return ((SnmpPduRequest)m_SnmpMessage.getSnmpPduPacket()).getErrorStatus();
  }


  /**
   * Read from the peer on each call, so a change made with setMaxTries after the request exists
   * takes effect here.
   */
  public int getMaxTries() { return m_SnmpPeer.getMaxTries(); }


  public final int getNumTries() { return m_RetryCount; }


  public final SnmpParameters getParam() {
    return m_SnmpPeer.getSnmpParam();
  }


  public final SnmpPeer getPeer() { return m_SnmpPeer; }


  public final int getRequestId() { return m_RequestId; }


  public SnmpVarBindList getResponseVarBindList() {
    return m_SnmpMessage.getSnmpPduPacket().getSnmpVarBindList();
  }


  /**
   * Prints the request message in human readable printable ASCII string.
   * @return Human readable string representation of the message
   */
  public String printRequest() {
    StringBuffer returnValue = new StringBuffer();

    // getHostName may perform a reverse name lookup for the agent address.
    returnValue.append("Snmp Msg to agent:" +
      m_SnmpPeer.getDestAddr().getHostName() + "\n");
    returnValue.append("Snmp Msg Number of Tries:" + m_RetryCount + "\n");
    returnValue.append("Snmp Msg Elapsed Time:" + m_ElapsedTime +
      " milliseconds\n");

    returnValue.append(m_SnmpMessage.printMessage());

    return returnValue.toString();
  } // printRequest


  //
  // Setters
  //
  final void setElapsedTime(long elapsedTime) { m_ElapsedTime = elapsedTime; }


  final void setNumTries(int tryCount) { m_RetryCount = tryCount; }

} // SnmpRequest
