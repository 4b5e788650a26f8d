/*
 * Checks the SNMP classes at three levels: an object identifier encoded to BER and decoded back,
 * and a Counter32 read from bytes as an agent sends them. The third level is a version 1 trap sent
 * over UDP on loopback through SnmpTrapSender and caught by SnmpEventReportDispatcher. The trap
 * test runs the dispatcher on its own thread and hands each received PDU to the test through a
 * one-slot queue.
 */
package zaltevo.protocol.jsnmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import zaltevo.protocol.jsnmp.manager.SnmpEventReportDispatcher;
import zaltevo.protocol.jsnmp.manager.SnmpTrapListener;
import zaltevo.protocol.jsnmp.manager.SnmpTrapSender;

public class SnmpEncodingTest {

    @Test
    public void oidEncodesToBerAndDecodesBack() throws Exception {
        SnmpOid oid = new SnmpOid("1.3.6.1.4.1.4664.300.0");
        BEROutputStream out = new BEROutputStream();
        oid.encode(out);
        byte[] bytes = out.byteValue();

        // 1.3 packs into 0x2B; 4664 and 300 take two base-128 bytes each.
        assertArrayEquals(new byte[] { 6, 10, 0x2B, 6, 1, 4, 1, (byte) 0xA4, 0x38, (byte) 0x82, 0x2C, 0 },
                          bytes);

        BERInputStream in = new BERInputStream(bytes);
        // The tag is read first, as a caller does to pick the type before decoding.
        assertEquals(6, in.getTag());
        SnmpOid decoded = new SnmpOid();
        decoded.decode(in);
        assertEquals("1.3.6.1.4.1.4664.300.0", decoded.toString());
        // Arcs are counted from 0, so arc 6 is the seventh component, 4664.
        assertEquals(4664L, decoded.getOidArc(6));
        try {
            // The identifier has nine arcs, so indexes 0 to 8 exist; 9 is one past the end and
            // must throw SnmpStatusException.
            decoded.getOidArc(9);
            fail("an arc past the end must be refused");
        } catch (SnmpStatusException expected) {
        }
    }

    @Test
    public void counterAboveTwoToThe31IsReadUnsigned() throws Exception {
        // Counter32 3000000000 as an agent sends it, with a leading zero content byte.
        BERInputStream in = new BERInputStream(new byte[] { 0x41, 5, 0, (byte) 0xB2, (byte) 0xD0, 0x5E, 0 });
        assertEquals(65, in.getTag());
        SnmpCounter counter = new SnmpCounter();
        counter.decode(in);
        // Read as unsigned, the value stays above Integer.MAX_VALUE (2147483647) and positive,
        // both as a long and in its text.
        assertEquals(3000000000L, counter.longValue());
        assertEquals("3000000000", counter.toString());
    }

    @Test
    public void trapSentOnLoopbackReachesTheListener() throws Exception {
        final BlockingQueue<SnmpPduTrap> received = new ArrayBlockingQueue<SnmpPduTrap>(1);
        // Binds port 0 to get a free port from the system, then releases it so the dispatcher can
        // listen there.
        DatagramSocket probe = new DatagramSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        SnmpEventReportDispatcher dispatcher = new SnmpEventReportDispatcher(port);
        dispatcher.addTrapListener(new SnmpTrapListener() {
            public void processSnmpTrapV1(SnmpPduTrap trapPdu) {
                received.offer(trapPdu);
            }

            public void processSnmpTrapV2(SnmpPduRequest trapPdu) {
            }
        });
        // The dispatcher runs as a Runnable on its own thread; shutdown in finally and a join
        // bounded at five seconds stop it even when an assertion fails.
        Thread thread = new Thread(dispatcher);
        thread.start();
        try {
            SnmpTrapSender sender = new SnmpTrapSender();
            sender.setEnterpriseOid("1.3.6.1.4.1.4664");
            sender.doBind();
            SnmpVarBindList list = new SnmpVarBindList();
            list.addVarBind(new SnmpVarBind(new SnmpOid("1.3.6.1.4.1.4664.1.0"), new SnmpString("array down")));
            list.addVarBind(new SnmpVarBind(new SnmpOid("1.3.6.1.4.1.4664.2.0"), new SnmpInt(-129)));
            // Sent to loopback with community "public", generic trap 6, specific trap 2 and
            // timestamp 4200, each of which is checked again below after the round trip.
            sender.snmpV1Trap(InetAddress.getByName("127.0.0.1"), "public", 6, 2, port, 4200, list);
            sender.doUnbind();

            SnmpPduTrap trap = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("no trap received", trap);
            // The received PDU must have type 164, and every field sent must come back unchanged,
            // including the negative integer -129 in the second binding.
            assertEquals(164, trap.getType());
            assertEquals("1.3.6.1.4.1.4664", trap.m_Enterprise.toString());
            assertEquals(6, trap.m_GenericTrap);
            assertEquals(2, trap.m_SpecificTrap);
            assertEquals(4200L, trap.m_TimeStamp);
            SnmpVarBindList got = trap.getSnmpVarBindList();
            assertEquals(2, got.getVarBindCount());
            assertEquals("1.3.6.1.4.1.4664.1.0", got.getVarBindAt(0).getOid().toString());
            assertEquals("array down", got.getVarBindAt(0).getStringValue());
            assertEquals(-129, got.getVarBindAt(1).getSnmpIntValue().intValue());
        } finally {
            dispatcher.shutdown();
            thread.join(5000);
        }
    }
}
