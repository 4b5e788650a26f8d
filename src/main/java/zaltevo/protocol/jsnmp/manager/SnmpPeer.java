/*
 * Holds what a request needs to reach one SNMP agent: its address, resolved once at construction,
 * the destination port, the community parameters, and limits on packet size, tries, timeout and
 * varbinds per request. Setters store the given values without range checks.
 */
package zaltevo.protocol.jsnmp.manager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Class that contains SNMP agent information required by SnmpRequest:
 * the agent address and port, the SNMP parameters and the limits
 * used when sending a SNMP packet.
 */
public class SnmpPeer {
  //
  // Member variables
  //

  public static final int DEFAULT_SNMP_REQUEST_PKT_SIZE   = 2048;
  public static final int DEFAULT_SNMP_RESPONSE_PKT_SIZE   = 8192;
  public static final int DEFAULT_TIMEOUT                 = 3000; // msec
  public static final int DEFAULT_MAXTRIES                = 3;
  public static final int DEFAULT_MAX_VARBIND_LIME        = 25;
  public static final int DEFAULT_SNMP_AGENT_PORT        = 161;

  /**
   * Null until setSnmpParam is called; no default parameters are created.
   */
  private SnmpParameters m_SnmpParameters   = null;
  /**
   * Starts at 161 and 25, the same values as DEFAULT_SNMP_AGENT_PORT and DEFAULT_MAX_VARBIND_LIME.
   */
  private int            m_Port             = 161;
  private int            m_MaxVarBindLimit  = 25;
  private int            m_MaxSnmpPacketSize = DEFAULT_SNMP_REQUEST_PKT_SIZE;
  private int            m_MaxTries         = DEFAULT_MAXTRIES;
  private int            m_Timeout          = DEFAULT_TIMEOUT;
  private InetAddress    m_AgentIP          = null;

  //
  // Constructors
  //
  // Constructors without a port use the agent port 161.
  //
  public SnmpPeer(String host) throws UnknownHostException {
    // InetAddress.getByName may perform a name lookup here and throws UnknownHostException for a
    // host it cannot resolve; the address is not looked up again later.
    m_AgentIP = InetAddress.getByName( host );
  }


  public SnmpPeer(String host, int port) throws UnknownHostException {
    m_AgentIP   = InetAddress.getByName( host );
    m_Port      = port;
  }


  /**
   * Uses the given address as is, with no lookup.
   */
  public SnmpPeer(InetAddress netaddr) {
    m_AgentIP = netaddr;
  }


  //
  // Getters
  //
  public InetAddress getDestAddr() { return m_AgentIP; }

  public int getDestPort()         { return m_Port; }

  public int getMaxSnmpPktSize()   { return m_MaxSnmpPacketSize; }

  public int getMaxTries()         { return m_MaxTries; }

  public SnmpParameters getSnmpParam() { return m_SnmpParameters; }

  public int getTimeout()          { return m_Timeout; }

  public int getVarBindLimit()     { return m_MaxVarBindLimit; }

  //
  // Setters
  //
  public void setDestPort(int newPort) { m_Port = newPort; }

  public void setMaxSnmpPktSize(int newSize) { m_MaxSnmpPacketSize = newSize; }

  public void setMaxTries(int newMaxTries) { m_MaxTries = newMaxTries; }

  public void setSnmpParam(SnmpParameters param) { m_SnmpParameters = param; }

  public void setTimeout(int newTimeout) { m_Timeout = newTimeout; }

  public void setVarBindLimit(int limit) { m_MaxVarBindLimit = limit; }

} // SnmpPeer
