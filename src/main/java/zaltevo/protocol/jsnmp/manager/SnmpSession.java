package zaltevo.protocol.jsnmp.manager;

import zaltevo.protocol.jsnmp.SnmpDefinitions;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * A <CODE>SnmpSession</CODE> represents an entity in which a Snmp application
 * can operate with a Snmp agent. It is used for GET, GET-NEXT and SET
 * requests.
 * <P>
 * It contains the information about the communication and data between a
 * manager and an agent.
 * <P>
 * A session has a default peer, but each request may also be sent to another
 * peer given by the caller.
 * 
 */
public class SnmpSession implements SnmpDefinitions {
	/**
	 * Shared by every session in the process; each constructor call adds one and nothing
	 * decrements it.
	 */
	private static int m_SessionCount = 0;

	private final static String DEFAULT_SEESION_NAME = "Jsnmp session";

	private DatagramSocket m_DatagramSocket = null;

	private DatagramPacket m_OutgoingDatagramPacket = null;

	private DatagramPacket m_IncomingDatagramPacket = null;

	private SnmpPeer m_SnmpPeer = null;

	private byte[] m_ReceivingBuff = null;

	private SnmpRequest m_SnmpRequest = null;

	/**
	 * Always replaced by the constructor's name argument, so this default is never seen after
	 * construction.
	 */
	private String m_Name = DEFAULT_SEESION_NAME + m_SessionCount;

	private int m_PktsErrors = 0;

	private int m_InPkts = 0;

	private int m_OutPkts = 0;

	private int m_RequestId = 0;

	private SnmpMessage m_OutgoingMsg = null;

	private SnmpMessage m_IncomingMsg = null;

	private SnmpPduRequest m_OutgoingPdu = null;

	private SnmpPduRequest m_IncomingPdu = null;

	private SnmpVarBindList m_OutgoingVarBindList = null;

	private SnmpVarBindList m_IncomingVarBindList = null;

	/**
	 * Constructor.
	 * 
	 * @exception SnmpStatusException
	 *                The socket cannot be created.
	 * 
	 */
	public SnmpSession(String name) throws SnmpStatusException {
		this(name, null);
	}

	/**
	 * Constructor.
	 * 
	 * @exception SnmpStatusException
	 *                The socket cannot be created.
	 * 
	 */
	public SnmpSession(String name, SnmpPeer apeer) throws SnmpStatusException {
		m_SessionCount++;
		m_Name = name;
		// The peer is set before the socket is opened. A null peer leaves both the default peer
		// and the receive buffer null until setDefaultPeer is called with a non-null peer.
		setDefaultPeer(apeer);
		try {
			m_DatagramSocket = new DatagramSocket();
		} catch (SocketException socketException) {
			Trace.printStackTrace(79, socketException);
			// Socket failure and security refusal both map to 40966, the same status that transact
			// uses for send and receive failures.
			throw new SnmpStatusException(40966);
		} catch (SecurityException securityException) {
			Trace.printStackTrace(79, securityException);
			throw new SnmpStatusException(40966);
		}
		// initialise the request id using system time plus a random offset
		m_RequestId = (int) (System.currentTimeMillis() / 1000 + Math.random() * 50);
	}

	/**
	 * Construct and initialize all the members of the SnmpMessage to be 
	 * send out.
	 * @param vblst Field of SnmpVarBindList or null.
	 */
	private void buildOutgoingMsg(SnmpVarBindList vblst) {
		// The incoming fields are cleared so a response from an earlier request cannot be read as
		// the answer to this one.
		m_OutgoingMsg = new SnmpMessage();
		m_IncomingMsg = null;
		m_OutgoingPdu = new SnmpPduRequest();
		m_IncomingPdu = null;
		m_OutgoingVarBindList = vblst;
		m_IncomingVarBindList = null;
		m_OutgoingMsg.setSnmpPduPacket(m_OutgoingPdu);
		// This advances m_RequestId, which transact compares against each response. Nothing may
		// draw another id between building the message and the last retry.
		m_OutgoingPdu.setRequestId(getNextRequestId());
		m_OutgoingPdu.setSnmpVarBindList(m_OutgoingVarBindList);
		m_OutgoingPdu.setErrorIndex(0);
		m_OutgoingPdu.setErrorStatus(0);
	}

	/**
	 * Build a <CODE>SnmpRequest</CODE> using the data coming out the incoming
	 * message.
	 * 
	 * @return A new <CODE>SnmpRequest</CODE> instance.
	 */
	private SnmpRequest buildSnmpRequest() {
		SnmpRequest returnValue = null;
		// The request carries the default peer and the current request id.
		returnValue = new SnmpRequest(m_SnmpPeer, m_IncomingMsg, m_RequestId);
		return returnValue;
	}

	/**
	 * Free up the system resources taken by this SnmpSession.
	 */
	public void destroySession() {
		if (Trace.isTracing(68))
			Trace.println(68, "The session " + m_Name + " is closed");

		// The null check lets destroySession be called more than once. Afterwards isSessionActive
		// returns false and getName returns null.
		if (m_DatagramSocket != null) {
			m_DatagramSocket.close();
			m_DatagramSocket = null;
		}
		m_OutgoingDatagramPacket = null;
		m_IncomingDatagramPacket = null;
		m_ReceivingBuff = null;
		m_SnmpPeer = null;
		m_SnmpRequest = null;
		m_Name = null;

	}

	// OPERATIONS
	/**
	 * Return the peer associated with the session.
	 * 
	 * @return The default <CODE>SnmpPeer</CODE>.
	 */
	public SnmpPeer getDefaultPeer() {
		return m_SnmpPeer;
	}

	/**
	 * Gets the number of the SNMP messages received since the creation of the
	 * session.
	 */
	public final int getInPkts() {
		return m_InPkts;
	}

	/**
	 * Return the session's name.
	 * 
	 * @return The session's name.
	 */
	public final String getName() {
		return m_Name;
	}

	/**
	 * Find and return the next unique request id.
	 */
	private int getNextRequestId() {
		// initialise the request id using system time plus a random offset
		if (m_RequestId == Integer.MAX_VALUE)
			m_RequestId = (int) (System.currentTimeMillis() / 1000 + Math.random() * 50);
		// Reseeding at Integer.MAX_VALUE keeps the increment from wrapping to a negative id. If
		// the seed is seconds = 1000 plus a random 0..49.9 truncated to 1000..1049, the next id
		// returned is 1001..1050.
		m_RequestId++;
		return m_RequestId;
	}

	/**
	 * Gets the number of the SNMP messages sent since the creation of the
	 * session.
	 */
	public final int getOutPkts() {
		return m_OutPkts;
	}

	/**
	 * Gets the number of the SNMP messages received that could not be handled
	 * by the SNMP engine since the creation of the session.
	 */
	public final int getPktsErrors() {
		return m_PktsErrors;
	}

	/**
	 * Return true, if the socket associated with the session is open.
	 * 
	 * @return true, if the socket associated with the session is open.
	 */
	public final boolean isSessionActive() {
		if (m_DatagramSocket == null)
			return false;
		else
			return true;
	} // end of isSessionActive()

	/**
	 * A wrapper around transact that retries the transaction.
	 * 
	 * Get and GetNext requests are tried up to the peer's maximum number of
	 * tries. Set requests are tried only once.
	 * 
	 * @param peer
	 *            The peer used for that session.
	 * @param isSetRequest
	 *            Is this a set request the peer. Set request will not be retried.
	 * @exception SnmpStatusException
	 *                The peer is set to null or the transaction fails on the
	 *                last try.
	 * 
	 */
	private SnmpRequest retryTransact(SnmpPeer peer, boolean isSetRequest)
			throws SnmpStatusException {
		int retryCount = 0;
		// A set request keeps this single try and skips the null-peer check; transact still
		// rejects a null peer.
		int maxReTries = 1;
		SnmpRequest returnValue = null;
		long startTime = System.currentTimeMillis();
		long endTime = 0;

		if (!isSetRequest) {
			if (peer == null) {
				if (Trace.isTracing(79))
					Trace.println(79, "Session " + m_Name
							+ " does not have a peer");
				throw new SnmpStatusException(40969);
			}

			// NOTE: Set request will not be retried, only Get and GetNext ones.
			maxReTries = peer.getMaxTries();
		}

		while (retryCount < maxReTries) {
			try {
				// Only the first try encodes, or a later one when no packet was built. Later tries
				// resend the packet already built, so every try carries the same request id.
				if (retryCount == 0 || m_OutgoingDatagramPacket == null)
					// the first try encodes the message, the retries resend it
					returnValue = transact(peer, false);
				else
					returnValue = transact(peer, true);

				// Becomes the reported try count, e.g. 2 when the first try times out and the
				// second succeeds.
				retryCount++;

				break;
			} catch (SnmpStatusException snmpStatusException) {
				retryCount++;

				// Failures before the last try are swallowed, and only the last one reaches the
				// caller.
				if (maxReTries == retryCount) {
					if (Trace.isTracing(79))
						Trace.println(79, "Session " + m_Name
								+ " reaches max retries");
					Trace.printStackTrace(79,
							snmpStatusException);

					throw snmpStatusException;
				}
			}
		}

		endTime = System.currentTimeMillis();

		// Reached only after a successful try when maxReTries is at least one. The elapsed time
		// includes the waits of failed tries.
		returnValue.setNumTries(retryCount);
		returnValue.setElapsedTime(endTime - startTime);

		return returnValue;
	}

	// SETTERS AND GETTERS FOR ATTRIBUTES
	/**
	 * Sets the peer that will be associated with the session.
	 * A null peer is ignored.
	 * 
	 * @param peer
	 *            The new default peer.
	 */
	public void setDefaultPeer(SnmpPeer peer) {
		int buffSize = 0;

		// A null peer keeps the previous default peer and its buffer.
		if (peer == null) {
			return;
		}

		m_SnmpPeer = peer;

		// Create the receiving buffed with the maximum snmp packet size
		buffSize = m_SnmpPeer.getMaxSnmpPktSize();
		// All receives from the default peer share this buffer. DatagramSocket drops the bytes of
		// a longer datagram.
		m_ReceivingBuff = new byte[buffSize];
	}

	/**
	 * Sets the session's name.
	 * 
	 * @param name
	 *            The new session's name.
	 */
	public final void setName(String name) {
		m_Name = name;
	}

	// PROTOCOL API OPERATIONS.
	/**
	 * Implements the SNMP GetNextRequest operation.
	 * 
	 * @param vbList
	 *            SnmpVarBindList, it contains the variables to get. All the
	 *            variable in the list will be sent in a unique PDU.
	 */
	public synchronized SnmpRequest snmpGetNextRequest(SnmpVarBindList vbList)
			throws SnmpStatusException {
		return snmpGetNextRequest(m_SnmpPeer, vbList);
	}

	/**
	 * Implements the SNMP GetNextRequest operation.
	 * 
	 * @param peer
	 *            The peer to which the command is sent (required).
	 * @param vblst
	 *            SnmpVarBindList, it contains the variables to get. All the
	 *            variable in the list will be sent in a unique PDU.
	 */
	public final synchronized SnmpRequest snmpGetNextRequest(SnmpPeer peer,
			SnmpVarBindList vblst) throws SnmpStatusException {
		SnmpRequest returnValue = null;
		buildOutgoingMsg(vblst);
		// 161 is the GetNextRequest PDU tag.
		m_OutgoingPdu.setType(161);
		if (Trace.isTracing(68))
			Trace.println(68, "Sends a getNext-request msg");

		returnValue = retryTransact(peer, false);

		if (Trace.isTracing(68))
			Trace.println(68, "Receives a get-response msg");
		return returnValue;
	}

	/**
	 * Gets the value of managed objects.
	 * 
	 * @param vbList
	 *            SnmpVarBindList, it contains the variables to get. All the
	 *            variable in the list will be sent in a unique PDU.
	 * 
	 */
	public synchronized SnmpRequest snmpGetRequest(SnmpVarBindList vbList)
			throws SnmpStatusException {
		return snmpGetRequest(m_SnmpPeer, vbList);
	}

	/**
	 * Gets the value of managed objects.
	 * 
	 * @param vblst
	 *            SnmpVarBindList, it contains the variables to get. 
	 * @param peer
	 *            The peer used for that session.
	 * 
	 */
	public final synchronized SnmpRequest snmpGetRequest(SnmpPeer peer,
			SnmpVarBindList vblst) throws SnmpStatusException {
		SnmpRequest returnValue = null;

		buildOutgoingMsg(vblst);

		// set the pdu type to GET
		m_OutgoingPdu.setType(160);

		// trace
		if (Trace.isTracing(68)) {
			Trace.println(68, "Sends a getRequest msg");
		}

		returnValue = retryTransact(peer, false);
		// trace
		if (Trace.isTracing(68)) {
			Trace.println(68, "Receives a getResponse msg");
		}
		return returnValue;
	}

	/**
	 * Sets the values of managed objects.
	 * 
	 * @param vbList
	 *            SnmpVarBindList, it contains the variables to set.
	 */
	public synchronized SnmpRequest snmpSetRequest(SnmpVarBindList vbList)
			throws SnmpStatusException {
		return snmpSetRequest(m_SnmpPeer, vbList);
	}

	/**
	 * Sets the values of managed objects.
	 * 
	 * @param vblst
	 *            SnmpVarBindList, it contains the variables to set.
	 * @param peer
	 *            The peer used for that session.
	 */
	public final synchronized SnmpRequest snmpSetRequest(SnmpPeer peer, SnmpVarBindList vblst)
			throws SnmpStatusException {
		SnmpRequest returnValue = null;

		buildOutgoingMsg(vblst);

		// set the pdu type to SET
		m_OutgoingPdu.setType(163);

		// trace
		if (Trace.isTracing(68)) {
			Trace.println(68, "Sends a set-request msg");
		}

		// true limits a set request to a single send.
		returnValue = retryTransact(peer, true);
		// trace
		if (Trace.isTracing(68)) {
			Trace.println(68, "Receives a get-response msg");
		}
		return returnValue;
	}

	/**
	 * Sends the outgoing message to the peer and blocks until a response with
	 * the matching request id is received or the socket times out.
	 * 
	 * @param peer
	 *            The peer used for that session.
	 * @param isRetry
	 *            If this is a retry
	 */
	private SnmpRequest transact(SnmpPeer peer, boolean isRetry)
			throws SnmpStatusException {
		int timeout = 0;
		InetAddress agent = null;
		int agentPort = 0;
		byte[] outData = null;
		byte[] inData = null;
		int inLen = 0;
		boolean xidMismatched = true;
		SnmpRequest returnValue = null;

		if (peer == null) {
			if (Trace.isTracing(79))
				Trace.println(79, "Session " + m_Name
						+ " does not have a peer");
			throw new SnmpStatusException(40969);
		}

		agent = peer.getDestAddr();
		agentPort = peer.getDestPort();
		timeout = peer.getTimeout();

		// A retry skips encoding and reuses m_OutgoingDatagramPacket, so it needs a first try in
		// the same request to have built it.
		if (!isRetry)
			try {
				outData = m_OutgoingMsg.encode(peer);

				// build the request packet
				m_OutgoingDatagramPacket = new DatagramPacket(outData,
						outData.length, agent, agentPort);
			} catch (SnmpStatusException snmpStatusException) {
				m_OutgoingDatagramPacket = null;
				Trace.printStackTrace(79, snmpStatusException);
				throw snmpStatusException;
			}

		try {
			if (Trace.isTracing(68))
				Trace
						.println(
								68,
								"Sends msg:\n To agent: "
										+ m_OutgoingDatagramPacket.getAddress()
										+ m_OutgoingMsg.printMessage());

			if (Trace.isTracing(70))
				// dump the sending packet first
				Trace.printBuffer(70, "Sending encoded Msg",
						m_OutgoingDatagramPacket.getData());

			m_DatagramSocket.send(m_OutgoingDatagramPacket);
			// Counts every send, retries included.
			m_OutPkts++;
		} catch (IOException e) {
			// retryTransact treats a send failure like a timeout and tries again if tries remain.
			throw new SnmpStatusException(40966);
		}

		// Loops until a response with this request id arrives. Stray, undecodable or mismatched
		// datagrams are dropped, and each new receive gets the full timeout again.
		while (xidMismatched) {
			try {
				// A timeout of 0 makes receive wait with no limit.
				m_DatagramSocket.setSoTimeout(timeout);

				// build the IncomingDatagramPacket on the default peer
				// or/and given peer
				if (peer == m_SnmpPeer) {
					// On a retry to a non-default peer, the packet from the first try is reused.
					m_IncomingDatagramPacket = new DatagramPacket(
							m_ReceivingBuff, m_ReceivingBuff.length);
				} else if (!isRetry) {
					m_IncomingDatagramPacket = new DatagramPacket(new byte[peer
							.getMaxSnmpPktSize()], peer.getMaxSnmpPktSize());
				}

				// A timeout raises SocketTimeoutException, an IOException, which ends this try.
				m_DatagramSocket.receive(m_IncomingDatagramPacket);

				inLen = m_IncomingDatagramPacket.getLength();
				inData = m_IncomingDatagramPacket.getData();

				if (Trace.isTracing(69))
					// dump the received packet
					Trace.printBuffer(69, "Receiving encoded Msg",
							inData, 0, inLen);

				// Counts every datagram received, including ones later dropped.
				m_InPkts++;

				m_IncomingMsg = new SnmpMessage();
				m_IncomingMsg.decode(inData, inLen);

				if (Trace.isTracing(68))
					Trace.println(68, "Receives msg:\n"
							+ m_IncomingMsg.printMessage());

				// A PDU that is not a SnmpPduRequest throws ClassCastException, and that datagram
				// is dropped.
				m_IncomingPdu = (SnmpPduRequest) m_IncomingMsg
						.getSnmpPduPacket();

				//
				// Check that the response's request id matches the one we used
				// in the request
				//
				if (m_IncomingPdu.getRequestId() != m_RequestId) {
					if (Trace.isTracing(79))
						Trace
								.println(
										79,
										"Received a mis-matcher response: the request-id="
												+ m_RequestId
												+ " response's request id="
												+ m_IncomingPdu.getRequestId());
					xidMismatched = true;
				} else {
					xidMismatched = false;
					m_IncomingVarBindList = m_IncomingPdu
							.getSnmpVarBindList();
					returnValue = new SnmpRequest(peer, m_IncomingMsg, m_RequestId);
				}
			} catch (IOException ioException) {
				Trace.printStackTrace(79, ioException);
				throw new SnmpStatusException(40966);
			} catch (SnmpStatusException snmpStatusException) {
				// Decode failures drop the datagram and keep waiting, not ending the try.
				Trace.printStackTrace(79, snmpStatusException);
				xidMismatched = true;
			} catch (ClassCastException classCastException) {
				Trace.printStackTrace(79, classCastException);
				xidMismatched = true;
			}
		} // end of while(xidMismatched)

		return returnValue;
	}
}
