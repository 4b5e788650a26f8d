/*
 * Finds SNMP agents on the local network whose sysObjectID reports the vendor arc ARK_ID, by
 * broadcasting one GetRequest and passing each matching reply's source address to a
 * JSNMPBroadcastReplyHandler. The constructor builds and encodes the request once and opens one
 * UDP socket per local host address. broadcast() sends that request on every socket and collects
 * replies until the timeout. setTimeout must be called before broadcast, because each
 * BroadcastThread fixes its deadline from m_Timeout when it is constructed; with the default 0 the
 * request is sent but no reply is read. closeSocket releases the sockets once broadcasts are
 * finished.
 */
package zaltevo.dmv.internal.sd;

import zaltevo.dmv.internal.InternalResource;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * This file implements the broadcast that finds devices that support ARK MIB.
 * <p>
 */
class JSNMPBroadcastClient {
    
    private static final String SYSOBJECTID = "1.3.6.1.2.1.1.2.0";
    private static final int ENCODED_MSG_LENGTH = 52;
    /**
     * Chosen once per class load, in the range 0 to 9, and shared by every request this class
     * encodes.
     */
    private static final int REQUEST_ID = (int)(Math.random()*10);
    private static final int REQUEST_VER = 0;
    private static final int MAX_DATA_LENGTH = 500;
    private static final int WORKING_BUFFER_LENGTH = 1024;
    /**
     * Read once at class load from the system property, so changing the property later has no
     * effect.
     */
    private static final String BROADCAST_ADDRESS = System.getProperty("zaltevo.broadcastAddress", "255.255.255.255");
    private static final String m_Community = InternalResource.getString("SD_READ_COMMUNITY_STRING");
    /**
     * This is the standard SNMP agent port, and the request goes to the broadcast address
     * (zaltevo.broadcastAddress, by default the limited broadcast address) on it.
     */
    private static final int PORT_NUMBER = 161;
    private static final long ARK_ID = 4664;
    
    private SnmpMessage  m_SnmpMessage = null;
    private SnmpPduRequest  m_SnmpPduRequest = null;
    private SnmpVarBindList  m_SnmpVarBindList = null;
    private byte[] m_EncodedMsg = null;
    /**
     * Reply window in milliseconds, read by BroadcastThread's constructor; it stays 0 until
     * setTimeout is called.
     */
    private long m_Timeout;
    private DatagramSocket m_Socket = null;
    /**
     * Used only when the local host resolves to more than one address; otherwise m_Socket alone is
     * used and this array holds only nulls.
     */
    private DatagramSocket[] m_SocketList = null;
    private InetAddress[] m_HostAddresses = null;
    private String m_LocalHostName = null;

    public JSNMPBroadcastClient() {
       
	m_SnmpMessage = new SnmpMessage();
	m_SnmpPduRequest = new SnmpPduRequest();
	m_SnmpVarBindList = new SnmpVarBindList();
	initialize();
    }

    /**
     * Sends the encoded request to BROADCAST_ADDRESS on PORT_NUMBER through each socket and
     * returns once every receiver has passed its deadline. Matching replies reach
     * handler.processReply, possibly from several threads at once.
     */
    public void broadcast(JSNMPBroadcastReplyHandler handler)
    {
	DatagramPacket inPacket = null;
	DatagramPacket outPacket = null;
	byte[] buffer = new byte[WORKING_BUFFER_LENGTH];
	BroadcastThread[] broadcastThread = null;
	// An empty host-address list, left by a failed initialize, makes both loops below do nothing.
	broadcastThread = new BroadcastThread[m_HostAddresses.length];
	
	try{
	 
	    outPacket = new DatagramPacket(m_EncodedMsg, m_EncodedMsg.length,
					   InetAddress.getByName(BROADCAST_ADDRESS),
					   PORT_NUMBER);
	}catch(UnknownHostException exception)
	    {
		if(Trace.isTracing(79))
		{
		    Trace.println(79, new StringBuffer("JSNMPBroadcastClient.broadcast() UnknownHostException: ").append(exception).toString());
		    Trace.printStackTrace(79, exception);
		}
		return;
	    }
	for(int i=0; i < m_HostAddresses.length; i++)
	{
	    
	    // With a single address the receive loop runs in the caller's thread; the later join on
	    // that never-started thread returns at once, because Thread.join returns immediately on a
	    // thread that is not alive.
	    if(m_HostAddresses.length == 1)
	    {
		inPacket = new DatagramPacket(buffer, buffer.length);
		broadcastThread[0] = new BroadcastThread(this, m_Socket, inPacket, outPacket, handler);
		broadcastThread[0].run();

	    }else
	    {
		// Each thread gets its own buffer so that concurrent receives do not overwrite one
		// another's data.
		inPacket = new DatagramPacket(new byte[WORKING_BUFFER_LENGTH], WORKING_BUFFER_LENGTH);
		broadcastThread[i] = new BroadcastThread(this, m_SocketList[i], inPacket, outPacket, handler);
		broadcastThread[i].start();
		
		
	    }
	}
	//Join on the threads if more than one address exist
	for(int i=0; i < m_HostAddresses.length; i++)
	{
	    try{
		broadcastThread[i].join();
	    }catch(InterruptedException exception)
	    {
		if(Trace.isTracing(79))
		{
		    Trace.println(79,
			      new StringBuffer("JSNMPBroadcastClient.broadcast(): ").append(exception).toString());
		    Trace.printStackTrace(79, exception);
		}
		
	    }
	} 
    }

    public void closeSocket()
    {
	// Closes the same sockets that initialize opened, picking m_Socket or the per-address array by
	// the same one-address test.
	for(int i=0; i < m_HostAddresses.length; i++)
	{
	    if(m_HostAddresses.length == 1)
		m_Socket.close();
	    else
		m_SocketList[i].close();
	}
    }
    
    /**
    * Initialize the  JSNMPBroadcastClient.
    */
    private void initialize() {

	
	SnmpVarBind sysObjectIdVar = null;
	byte[] data = null;


	try{

	    // The request asks for the single variable sysObjectID.0; the reply's value is the OID
	    // whose arcs are checked against ARK_ID.
	    sysObjectIdVar = new SnmpVarBind(SYSOBJECTID);
	    m_SnmpVarBindList.addVarBind(sysObjectIdVar);
	    
	    m_SnmpMessage.setCommunity(m_Community);
	    m_SnmpMessage.setSnmpPduPacket(m_SnmpPduRequest);

	    m_SnmpPduRequest.setRequestId(REQUEST_ID);
	    // GetRequest PDU
	    m_SnmpPduRequest.setType(160);
	    m_SnmpPduRequest.setSnmpVarBindList(m_SnmpVarBindList);
	    m_SnmpPduRequest.setErrorIndex(0);
	    m_SnmpPduRequest.setErrorStatus(0);
	}catch(SnmpStatusException exception)
	    {
		if(Trace.isTracing(79))
		{
		    Trace.println(79,
			      new StringBuffer("JSNMPBroadcastClient.initialize() SnmpStatusException: Error index: ").append(exception.getErrorIndex()).append("  Error status: ").append(exception.getStatus()).toString());
		    Trace.printStackTrace(79, exception);
		}
		
	    }
	
	try{
	    // Encoding happens once here; every later broadcast sends these same bytes.
	    data = m_SnmpMessage.encode();
	    
	}catch(SnmpStatusException exception)
	    {
		if(Trace.isTracing(79))
		{
		    Trace.println(79,
			      new StringBuffer("JSNMPBroadcastClient.initialize() SnmpStatusException: Error index: ").append(exception.getErrorIndex()).append("  Error status: ").append(exception.getStatus()).toString());
		    Trace.printStackTrace(79, exception);
		}
	    }
	m_EncodedMsg =  data;
	try{
	    m_LocalHostName = InetAddress.getLocalHost().getHostName();
	    // Every address the local host name resolves to gets its own socket, so the broadcast
	    // leaves through each interface.
	    m_HostAddresses = InetAddress.getAllByName(m_LocalHostName);
	}catch(UnknownHostException e)
	{
	    if(Trace.isTracing(79))
	    {
		Trace.println(79,
			      new StringBuffer("JSNMPBroadcastClient.initialize(): ").append(e).toString());
		Trace.printStackTrace(79, e);
	    }
	    // With no addresses, broadcast and closeSocket have nothing to iterate over and do
	    // nothing.
	    m_HostAddresses = new InetAddress[0];
	    return;
	}
	try{
	    m_SocketList = new DatagramSocket[m_HostAddresses.length];
	    for(int i=0; i < m_HostAddresses.length; i++)
	    {
		if(m_HostAddresses.length == 1)
		{
		    m_Socket = new DatagramSocket();
		}else
		{
		    // Port 0 takes an ephemeral port bound to this interface's address, so that the send
		    // and its replies stay on that interface.
		    m_SocketList[i] = new DatagramSocket(0, m_HostAddresses[i]);
		}
	    }
	}catch(SocketException exception)
	{
	    if(Trace.isTracing(79))
	    {
		Trace.println(79,
			      new StringBuffer("JSNMPBroadcastClient.broadcast() SocketException: ").append(exception).toString());
		Trace.printStackTrace(79, exception);
	    }
	    // Sockets opened before the failure are closed, and emptying the address list disables
	    // broadcast for this instance.
	    for(int i=0; i < m_SocketList.length; i++)
	    {
		if(m_SocketList[i] != null)
		    m_SocketList[i].close();
	    }
	    m_HostAddresses = new InetAddress[0];
	    
	}
    }

    /**
     * Sets the timeout (in millis) to wait for replies
     * @param timeout the timeout
     */
    public void setTimeout(long timeout){
	m_Timeout = timeout;
    }

    static class BroadcastThread extends Thread
    {
	private final JSNMPBroadcastClient client;
	long currentTime;
	long termTime;
	SnmpVarBind firstVarBind;
	SnmpOid oid;
	SnmpPduRequest response;
	SnmpMessage snmpMessage;
	InetAddress ipAddress;
	private DatagramSocket m_socket;
	private DatagramPacket m_inPacket;
	private DatagramPacket m_outPacket;
	private JSNMPBroadcastReplyHandler m_handler;

	public BroadcastThread(JSNMPBroadcastClient client, 
			       DatagramSocket socket,
			       DatagramPacket inPacket,
			       DatagramPacket outpacket, 
			       JSNMPBroadcastReplyHandler handler)
	{
	    this.client = client;
	    this.currentTime = System.currentTimeMillis();
	    // The deadline is absolute. For example, with m_Timeout 5000 and a thread built at time T,
	    // replies are read until T+5000 regardless of how many arrive.
	    this.termTime = currentTime + this.client.m_Timeout;
	    this.firstVarBind = null;
	    this.oid = null;
	    this.response = null; 
	    this.snmpMessage = new SnmpMessage();
	    this.ipAddress = null;
	    m_socket = socket;
	    m_inPacket = inPacket;
	    m_outPacket = outpacket;
	    m_handler = handler;
	}

	public void run()
	{
	    try{
		// If more than one address then send on each interface separately
		m_socket.send(m_outPacket);
	    }catch(java.io.IOException exception)
	    {
		if(Trace.isTracing(79))
		{
		    Trace.println(79,
			      new StringBuffer("JSNMPBroadcastClient.broadcast() IOException: ").append(exception).toString());
		    Trace.printStackTrace(79, exception);
		}
	
		return;
	    }
	    //Loop in case the wrong packet is received or any exception occurs
	    while(currentTime < termTime)
		{
		try{
		    // The socket timeout is the time left until the deadline, so each receive stops at
		    // termTime. The loop runs only while that gap is positive, which keeps a 0 argument
		    // from meaning "wait forever".
		    m_socket.setSoTimeout((int)(termTime-currentTime));
		    m_socket.receive(m_inPacket);
		}catch(IOException exception)
		    {
			if(Trace.isTracing(79))
			{
			    Trace.println(79,
					  new StringBuffer("JSNMPBroadcastClient.broadcast() IOException: ").append(exception).toString());
			    Trace.printStackTrace(79, exception);
			}
			// A receive timeout is an IOException; refreshing the clock lets the loop end once the
			// deadline has passed.
			currentTime = System.currentTimeMillis();
			continue;
		    }
										   
		try{
		    // Only the received length is decoded, so bytes left in the buffer from a longer
		    // earlier packet are ignored.
		    snmpMessage.decode(m_inPacket.getData(), m_inPacket.getLength());
		    ipAddress = m_inPacket.getAddress();
		    // A reply that is not a request or response PDU raises ClassCastException and is
		    // skipped below.
		    response = (SnmpPduRequest) snmpMessage.getSnmpPduPacket();
		    firstVarBind = response.getSnmpVarBindList().getVarBindAt(0);
		    oid = firstVarBind.getSnmpOidValue();
		}catch(SnmpStatusException exception)
		    {
			if(Trace.isTracing(79))
			{
			    Trace.println(79,
					  new StringBuffer("JSNMPBroadcastClient.broadcast() SnmpStatusException: Error index: ").append(exception.getErrorIndex()).append("  Error status: ").append(exception.getStatus()).toString());
			    Trace.printStackTrace(79, exception);
			}
			currentTime = System.currentTimeMillis();
			continue;
		    }catch(ClassCastException exception)
			{
			    if(Trace.isTracing(79))
			    {
				Trace.println(79,
					      new StringBuffer("JSNMPBroadcastClient.broadcast() ClassCastException: ").append(exception).toString());
				Trace.printStackTrace(79, exception);
			    }
			    currentTime = System.currentTimeMillis();
			    continue;
			}
		// Replies reporting an SNMP error carry no usable sysObjectID and are ignored, though they
		// still consume time from the window.
		if(response.getErrorStatus() != 0)
		    {
			if(Trace.isTracing(73))
			{

			    Trace.println(73,
					  new StringBuffer("JSNMPBroadcastClient.broadcast() response errorStatus: ").append(response.getErrorStatus()).toString());
			}
			currentTime = System.currentTimeMillis();
			continue;
		    }
		//Vendor ID is at arc index 6 of the oid 
		try{
		    
		    // In a sysObjectID of the form 1.3.6.1.4.1.N..., zero-based arc index 6 is N, so
		    // replies whose N differs from ARK_ID are dropped. An OID too short to have that arc
		    // throws and is skipped.
		    if(oid.getOidArc(6) != ARK_ID)
		    {
			currentTime = System.currentTimeMillis();
			continue;
		    }
		}catch(SnmpStatusException exception)
		    {
			if(Trace.isTracing(79))
			{
			    Trace.println(79,
				      new StringBuffer("JSNMPBroadcastClient.broadcast() SnmpStatusException: Error index: ").append(exception.getErrorIndex()).append("  Error status: ").append(exception.getStatus()).toString());
			    Trace.printStackTrace(79, exception);
			}
			currentTime = System.currentTimeMillis();
			continue;
		    }
		//Broadcast handler will process reply
		if(ipAddress != null)
		    m_handler.processReply(ipAddress);
		currentTime = System.currentTimeMillis();
	    }
	    
	}
	
    }
}
