/*
 * Tests SDDeviceFactory discovery and trap handling against a Responder thread, which answers SNMP
 * GET requests from a table that the test fills. setUp loads a table for a single unclustered
 * device; the cluster tests overwrite entries before building the NodeProvider, which works
 * because Responder reads the table under its own lock on every request. Each test makes its own
 * temporary data directory and a provider for one context. tearDown stops the provider, closes the
 * responder so the next test can bind the port again, and deletes the directory. The trap test
 * sends a trap to the management port named in InternalResource and polls the node's status.
 */
package zaltevo.dmv.internal.sd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.protocol.jsnmp.SnmpInt;
import zaltevo.protocol.jsnmp.SnmpIpAddress;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.protocol.jsnmp.SnmpTimeticks;
import zaltevo.protocol.jsnmp.SnmpValue;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.SnmpVarBindList;

/**
 * SD devices through SDDeviceFactory and NodeProvider, against a device answering SNMP GETs on
 * 127.0.0.3:161 inside the test (the factory always asks port 161; binding it needs root).
 */
public class SDDeviceFactoryTest {
	/**
	 * The loopback address the Responder binds, discovery is pointed at and traps name as their
	 * agent.
	 */
	private static final String DEVICE = "127.0.0.3";
	/**
	 * The raw WWN the device reports; the node must give back these bytes and their hex string.
	 */
	private static final byte[] WWN = { 0x20, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x01 };

	private File m_DataDir;
	private Responder m_Device;
	private NodeProvider m_NodeProvider;

	@Before
	public void setUp() throws Exception {
		m_DataDir = Files.createTempDirectory("sdtest").toFile();
		System.setProperty("zaltevo.datadir", m_DataDir.getPath());
		System.setProperty("zaltevo.dmv.featureOption", "FULL_FEATURE");
		// The socket is bound in the constructor, so a port already taken fails setUp at once.
		m_Device = new Responder(InetAddress.getByName(DEVICE));
		// Entries may be added before or after start, since put and the lookup synchronize on the
		// Responder.
		m_Device.put("1.3.6.1.2.1.1.1.0", new SnmpString("SD device in a test"));
		m_Device.put("1.3.6.1.2.1.1.2.0", new SnmpOid("1.3.6.1.4.1.4664.1"));
		m_Device.put("1.3.6.1.2.1.1.3.0", new SnmpTimeticks(100L));
		m_Device.put("1.3.6.1.2.1.1.5.0", new SnmpString("director-1"));
		m_Device.put("1.3.6.1.2.1.1.6.0", new SnmpString("rack 1"));
		m_Device.put("1.3.6.1.4.1.1123.4.1.1.0", new SnmpString(WWN));
		m_Device.put("1.3.6.1.4.1.1123.4.1.2.0", new SnmpString("sdversioned"));
		// device status 2 (needs attention) is node status 2
		m_Device.put("1.3.6.1.4.1.1123.4.1.3.0", new SnmpInt(2));
		m_Device.put("1.3.6.1.4.1.1123.4.1.4.0", new SnmpString("1.0"));
		m_Device.put("1.3.6.1.4.1.4664.1.22.0", new SnmpInt(1));
		m_Device.put("1.3.6.1.4.1.4664.1.23.0", new SnmpInt(1));
		m_Device.put("1.3.6.1.4.1.4664.7.1.0", new SnmpInt(0));
		// From here on, GETs to DEVICE are answered from the table.
		m_Device.start();
	}

	@After
	public void tearDown() throws Exception {
		if (m_NodeProvider != null)
			m_NodeProvider.stop();
		// close also waits up to 5 s for the receiving thread to leave.
		m_Device.close();
		File[] files = m_DataDir.listFiles();
		// listFiles gives null when the directory is already gone, which the loop allows.
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
		m_DataDir.delete();
	}

	/** Context 1 is the window's, 3 the command line's (which never starts the factory). */
	private void newNodeProvider(int context) throws Exception {
		// Each call replaces m_NodeProvider, the one tearDown stops.
		m_NodeProvider = new NodeProvider(new DataStore(true), context);
		m_NodeProvider.addDeviceFactory(new SDDeviceFactory(m_NodeProvider));
	}

	@Test
	public void deviceIsFoundByAddressWithWwnNameAndStatus() throws Exception {
		newNodeProvider(3);
		Edge[] edges = m_NodeProvider.discoverDevices(InetAddress.getByName(DEVICE));
		assertNotNull(edges);
		// The device node is the from-node of the first returned edge.
		SDDeviceNode node = (SDDeviceNode)edges[0].getFromNode();
		assertEquals("director-1", node.getName());
		assertArrayEquals(WWN, node.getRawWWN());
		assertEquals(SnmpString.getHexString(WWN), node.getWorldWideName());
		// The raw status is the device status value stored in setUp.
		assertEquals(2, node.getRawStatus());
		assertEquals(InetAddress.getByName(DEVICE), node.getIPList()[0]);
	}

	@Test
	public void clusteredDeviceIsFoundWithItsCluster() throws Exception {
		// These entries replace setUp's value with 1 and add one member entry for a second
		// director. The assertions then expect a cluster node with the device itself as its only
		// from-node.
		m_Device.put("1.3.6.1.4.1.4664.7.1.0", new SnmpInt(1));
		m_Device.put("1.3.6.1.4.1.4664.1.29.0", new SnmpString("cluster-1"));
		m_Device.put("1.3.6.1.4.1.4664.7.2.1.3.1", new SnmpString("director-2"));
		m_Device.put("1.3.6.1.4.1.4664.7.2.1.7.1", new SnmpIpAddress("127.0.0.4"));
		m_Device.put("1.3.6.1.4.1.4664.7.2.1.6.1", new SnmpString(new byte[] { 0x20, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x02 }));
		m_Device.put("1.3.6.1.4.1.4664.7.2.1.8.1", new SnmpInt(1));
		newNodeProvider(3);
		Edge[] edges = m_NodeProvider.discoverDevices(InetAddress.getByName(DEVICE));
		SDClusterNode cluster = (SDClusterNode)edges[0].getFromNode();
		assertEquals("cluster-1", cluster.getName());
		DomainNode[] members = cluster.getFromNodes();
		assertEquals(1, members.length);
		assertEquals("director-1", members[0].getName());
	}

	@Test
	public void clusterMemberWithoutANameIsListedByItsWwn() throws Exception {
		// An empty system name makes the device one that has no name to be listed by.
		m_Device.put("1.3.6.1.2.1.1.5.0", new SnmpString(""));
		m_Device.put("1.3.6.1.4.1.4664.7.1.0", new SnmpInt(1));
		m_Device.put("1.3.6.1.4.1.4664.1.29.0", new SnmpString("cluster-1"));
		m_Device.put("1.3.6.1.4.1.4664.7.2.1.3.1", new SnmpString("director-2"));
		m_Device.put("1.3.6.1.4.1.4664.7.2.1.7.1", new SnmpIpAddress("127.0.0.4"));
		m_Device.put("1.3.6.1.4.1.4664.7.2.1.6.1", new SnmpString(new byte[] { 0x20, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x02 }));
		m_Device.put("1.3.6.1.4.1.4664.7.2.1.8.1", new SnmpInt(1));
		newNodeProvider(3);
		Edge[] edges = m_NodeProvider.discoverDevices(InetAddress.getByName(DEVICE));
		// Two incomplete paths in this order: the second director by its name, then the device by
		// its WWN as a hex string.
		SDPathInfo[] paths = ((SDClusterNode)edges[0].getFromNode()).getIncompletePathForSD();
		assertEquals(2, paths.length);
		assertEquals("director-2", paths[0].toString());
		// the device itself has no system name
		assertEquals(SnmpString.getHexString(WWN), paths[1].toString());
	}

	@Test
	public void deviceWithAnotherSysObjectIdIsNotTaken() throws Exception {
		// A different sysObjectID must make discovery throw NodeProviderException and leave no
		// SDDeviceNode.
		m_Device.put("1.3.6.1.2.1.1.2.0", new SnmpOid("1.3.6.1.4.1.8072.3.2.10"));
		newNodeProvider(3);
		try {
			m_NodeProvider.discoverDevices(InetAddress.getByName(DEVICE));
			fail("a device of another vendor was taken");
		} catch (NodeProviderException expected) {
		}
		DomainNode[] nodes = m_NodeProvider.getNodes();
		// getNodes may give null, which the loop allows.
		for (int i = 0; nodes != null && i < nodes.length; i++)
			assertTrue(!(nodes[i] instanceof SDDeviceNode));
	}

	@Test
	public void trapFromTheDeviceReachesTheNode() throws Exception {
		// the node loads the management plug-in named by the device's signature (the stand-in),
		// which turns the status of a trap into a node state indication
		newNodeProvider(1);
		// Context 1 and start are needed here, since the command-line context never starts the
		// factory; polling waits up to 10 s for status 2.
		m_NodeProvider.start();
		Edge[] edges = m_NodeProvider.discoverDevices(InetAddress.getByName(DEVICE));
		SDDeviceNode node = (SDDeviceNode)edges[0].getFromNode();
		for (int i = 0; i < 100 && node.getStatus() != 2; i++)
			Thread.sleep(100);
		assertEquals(2, node.getStatus());

		// device status 1 (optimal) is node status 3
		SnmpVarBindList varBinds = new SnmpVarBindList();
		// The bind carries the status OID also stored in setUp, now with value 1.
		SnmpVarBind status = new SnmpVarBind("1.3.6.1.4.1.1123.4.1.3.0");
		status.setSnmpIntValue(1);
		varBinds.addVarBind(status);
		// The port is read from the resource string and parsed, so a non-numeric value would fail
		// with NumberFormatException.
		sendTrap(Integer.parseInt(InternalResource.getString("CONTINUSTOR_DIRECTOR_MGT_PORT")),
				varBinds);
		// Up to 5 s (50 × 100 ms) for the trap to change the status.
		for (int i = 0; i < 50 && node.getStatus() != 3; i++)
			Thread.sleep(100);
		assertEquals(3, node.getStatus());
	}

	/** Sends a version 1 trap whose agent address is the device's. */
	private static void sendTrap(int port, SnmpVarBindList varBinds) throws Exception {
		SnmpPduTrap trap = new SnmpPduTrap();
		// The trap is sent to the loopback address, while its agent address field names DEVICE.
		trap.m_Enterprise = new SnmpOid("1.3.6.1.4.1.4664");
		trap.m_AgentAddr = new SnmpIpAddress(DEVICE);
		trap.m_GenericTrap = 6;
		trap.m_SpecificTrap = 1;
		trap.setType(164);
		trap.setSnmpVarBindList(varBinds);
		// The message is given the public community before encoding.
		SnmpMessage message = new SnmpMessage(trap);
		message.setCommunity("public");
		byte[] data = message.encode();
		// A fresh unbound socket for each trap, closed in finally even when send fails.
		DatagramSocket socket = new DatagramSocket();
		try {
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"),
					port));
		} finally {
			socket.close();
		}
	}

	/** Answers SNMPv1 GETs from a table of values; an unknown name is noSuchName (2). */
	private static class Responder extends Thread {
		private final DatagramSocket m_Socket;
		/**
		 * Maps each OID's dotted string to its value; guarded by the Responder's monitor.
		 */
		private final Map m_Values = new HashMap();

		Responder(InetAddress address) throws Exception {
			super("SD device responder");
			// As a daemon thread, a responder left running does not keep the JVM alive.
			setDaemon(true);
			m_Socket = new DatagramSocket(new InetSocketAddress(address, 161));
		}

		synchronized void put(String oid, SnmpValue value) {
			m_Values.put(oid, value);
		}

		public void run() {
			// One buffer is reused for every request; the reply is encoded separately, so the next
			// receive may overwrite it. Longer datagrams are cut at 2048 bytes.
			byte[] buffer = new byte[2048];
			// Closing the socket makes receive throw; the catch swallows that, and this check then
			// ends the loop.
			while (!m_Socket.isClosed()) {
				try {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					m_Socket.receive(packet);
					SnmpMessage message = new SnmpMessage();
					message.decode(packet.getData(), packet.getLength());
					// A datagram that decodes to a PDU other than SnmpPduRequest fails this cast
					// and is dropped by the catch.
					SnmpPduRequest pdu = (SnmpPduRequest)message.getSnmpPduPacket();
					SnmpVarBindList varBinds = pdu.getSnmpVarBindList();
					for (int i = 0; i < varBinds.getVarBindCount(); i++) {
						SnmpValue value;
						synchronized (this) {
							// Looks values up by the OID's string form, so table keys must be
							// written as dotted strings like those in setUp.
							value = (SnmpValue)m_Values.get(varBinds.getVarBindAt(i).getOid().toString());
						}
						// Stops at the first unknown name with a 1-based error index: a missing
						// second binding gives index 2, and the binding before it already holds
						// its value.
						if (value == null) {
							pdu.setErrorStatus(2);
							pdu.setErrorIndex(i + 1);
							break;
						}
						varBinds.getVarBindAt(i).setSnmpValue(value);
					}
					// The decoded message is changed in place and re-encoded, so the reply keeps
					// everything the request carried except the PDU type, the error fields and the
					// filled values.
					pdu.setType(162);
					byte[] reply = message.encode();
					// The reply goes back to the sender's own address and port.
					m_Socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				} catch (Exception e) {
					// closed, or a datagram that is no GET
				}
			}
		}

		/** Closes the socket; it is free again once the receiving thread has left. */
		void close() throws InterruptedException {
			// Closing the socket releases a thread blocked in receive; join waits at most 5 s for
			// it.
			m_Socket.close();
			join(5000);
		}
	}
}
