package zaltevo.protocol.jsnmp.manager;

import zaltevo.protocol.jsnmp.SnmpDefinitions;
import zaltevo.protocol.jsnmp.SnmpIpAddress;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Sends traps via SNMP protocol. The local socket is implicitly bound with a
 * port.
 */
public class SnmpTrapSender implements SnmpDefinitions {

	/**
	 * 162 is the standard SNMP trap port.
	 */
	private final static int DEFAULT_NSM_TRAP_PORT = 162;

	private DatagramSocket m_Socket;

	private DatagramPacket m_DatagramPacket;

	private String m_EnterpriseOid;

	private int m_Port = DEFAULT_NSM_TRAP_PORT;

	private int m_OutTrapCount = 0;

	private InetAddress m_LocalHost = null;

	/**
	 * Constructor.
	 */
	public SnmpTrapSender() throws UnknownHostException {
		// Resolved once here and sent as the agent address in every trap. The lookup exception
		// reaches the caller.
		m_LocalHost = InetAddress.getLocalHost();
	}

	/**
	 * Bind the socket associated with this socket trap. This wrapper method is
	 * used to connect or reconnect a socket trap.
	 * 
	 * @exception SocketException
	 *                if the socket cannot be created.
	 */
	public void doBind() throws SocketException {
		// doBind must run before any trap is sent, since m_Socket stays null until then.
		m_Socket = new DatagramSocket();
		m_DatagramPacket = null;
	}

	/**
	 * Unbind a socket trap. This wrapper method is used to disconnect or
	 * temporarily stop using a socket for a given socket trap.
	 */
	public void doUnbind() {
		// Requires a prior doBind. Traps sent after this fail until doBind is called again.
		m_Socket.close();
		m_Socket = null;
		m_DatagramPacket = null;
	}

	/**
	 * Return the default enterprise oid used in the Trap PDU.
	 * 
	 * @return The value of the default enterprise oid.
	 */
	public String getEnterpriseOid() {
		return m_EnterpriseOid;
	}

	/**
	 * Gets the number of the traps successfully sent since the creation of the
	 * trap sender.
	 */
	public int getSnmpOutTraps() {
		return m_OutTrapCount;
	}

	// SETTER AND GUETTER FOR ATTRIBUTE
	/**
	 * Set the default enterprise oid used in the Trap PDU.
	 * 
	 * @param oid
	 *            The new value for the default enterprise oid.
	 */
	public void setEnterpriseOid(String oid) {
		m_EnterpriseOid = oid;
	}

	// Trap operations
	/**
	 * Send the SNMP V1 trap PDU to an agent.
	 * 
	 * @param addr
	 *            The address of the destination agent.
	 * @param cs
	 *            The community string of the destination Agent.
	 * @param genericTrap
	 *            The generic trap type.
	 * @param specific
	 *            The specific trap code.
	 * @param port
	 *            The port number to use. If 0 is specified the default port
	 *            number is used.
	 * @param timeStamp
	 *            The value of sysUpTime been identified with the object of the
	 *            trap.
	 * @param varBindList
	 *            The list of SnmpVarBind to be included in the message.
	 * @exception SnmpStatusException
	 *                if the trap message cannot be built or encoded.
	 * @exception IOException
	 *                if the message cannot be sent.
	 */
	public void snmpV1Trap(InetAddress addr, String cs, int genericTrap,
			int specific, int port, int timeStamp, SnmpVarBindList varBindList)
			throws java.io.IOException, SnmpStatusException {
		byte[] outData = null;

		// Set the message with the trap pdu
		SnmpMessage snmpMessage = new SnmpMessage();
		SnmpPduTrap snmpPduTrap = new SnmpPduTrap();
		snmpMessage.setSnmpPduPacket(snmpPduTrap);
		snmpMessage.setCommunity(cs);

		// Set the trap pdu packet
		snmpPduTrap.m_Enterprise = new SnmpOid(m_EnterpriseOid);
		snmpPduTrap.m_AgentAddr = new SnmpIpAddress(m_LocalHost);
		snmpPduTrap.m_GenericTrap = genericTrap;
		snmpPduTrap.m_SpecificTrap = specific;
		snmpPduTrap.m_TimeStamp = timeStamp;
		// 164 is the SNMPv1 Trap PDU tag.
		snmpPduTrap.setType(164);
		snmpPduTrap.setSnmpVarBindList(varBindList);

		if (Trace.isTracing(68))
			Trace.println(68, "Sending trap message\n"
					+ snmpMessage.printMessage());

		outData = snmpMessage.encode();

		// If no port number is specified we use the default port number
		// for snmp traps.
		if (port == 0)
			port = DEFAULT_NSM_TRAP_PORT;

		// Create the transaction packet
		m_DatagramPacket = new DatagramPacket(outData, outData.length, addr,
				port);

		if (Trace.isTracing(70))
			// dump the sending packet first
			Trace.printBuffer(70, "Sending trap message", outData);

		m_Socket.send(m_DatagramPacket);

		// Counted only once send returns, so failed sends are not counted.
		m_OutTrapCount++;
	}

	/**
	 * Send the SNMP V1 trap PDU to a group of agents.
	 * 
	 * @param Ips
	 *            The address of the destination servers.
	 * @param csList
	 *            The community strings of the destination Agents, one per
	 *            address.
	 * @param genericTrap
	 *            The generic trap type.
	 * @param specific
	 *            The specific trap code.
	 * @param port
	 *            The port number to use. If 0 is specified the default port
	 *            number is used.
	 * @param timeStamp
	 *            The value of sysUpTime been identified with the object of the
	 *            trap.
	 * @param varBindList
	 *            The list of SnmpVarBind to be included in the message.
	 * @exception SnmpStatusException
	 *                The address and community lists differ in length, or a
	 *                trap message cannot be built or encoded.
	 * @exception IOException
	 *                A trap message cannot be sent.
	 */
	public void snmpV1Trap(InetAddress[] Ips, String[] csList,
			int genericTrap, int specific, int port, int timeStamp,
			SnmpVarBindList varBindList) throws IOException,
			SnmpStatusException {
		int ipLen = Ips.length;
		int csLen = csList.length;

		SnmpStatusException snmpStatusException = null;
		IOException ioException = null;

		// A length mismatch is rejected before any trap is sent.
		if (ipLen != csLen)
			throw new SnmpStatusException(40967);

		// A failure at one address does not stop the others. Only the last exception of each kind
		// is kept.
		for (int i = 0; i < ipLen; i++) {
			try {
				snmpV1Trap(Ips[i], csList[i], genericTrap, specific, port,
						timeStamp, varBindList);
			} catch (SnmpStatusException sse) {
				Trace.printStackTrace(79, sse);
				snmpStatusException = sse;
			} catch (IOException ioe) {
				Trace.printStackTrace(79, ioe);
				ioException = ioe;
			}
		}

		// An I/O failure is reported ahead of an encoding failure when both occurred.
		if (ioException != null)
			throw ioException;

		if (snmpStatusException != null)
			throw snmpStatusException;
	}

} // end of class SnmpTrapSender
