/*
 * Starts ArrayStandIn on loopback with the broadcast address property set to loopback. It sends
 * one RPC broadcast through RPCClientBroadcast and collects the address of every server whose
 * reply reaches the handler.
 */
package zaltevo.v0840api09.jrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ArrayStandIn;

public class RPCClientBroadcastTest
{
    private ArrayStandIn m_Array;

    @Before
    public void setUp() throws Exception
    {
        // The broadcast is aimed at loopback, where the array is started on the next line.
        System.setProperty("zaltevo.broadcastAddress", "127.0.0.1");
        m_Array = ArrayStandIn.start("127.0.0.1", new File("stubs/array1.txt"));
    }

    @After
    public void tearDown()
    {
        m_Array.stop();
    }

    @Test
    public void broadcastHandsEachReplyToTheHandler() throws Exception
    {
        final List<InetAddress> servers = new ArrayList<InetAddress>();
        RPCClientBroadcast client = new RPCClientBroadcast(0x53594D42, 1, 2463);
        // A timeout of 1 bounds how long broadcast waits for replies.
        client.setTimeout(1);
        XDRvoid request = new XDRvoid();
        // Procedure 0, with an empty XDRvoid as both argument and reply. The handler is called
        // once for each reply, so the list holds one entry per answering server.
        client.broadcast(0, request, request, new RPCBroadcastReplyHandler()
        {
            public void processReply(InetAddress server, XDRType reply)
            {
                servers.add(server);
            }
        });
        client.close();
        // both controllers of the array answer, each from its own address
        assertEquals(2, servers.size());
        assertTrue(servers.contains(InetAddress.getByName("127.0.0.1")));
        assertTrue(servers.contains(InetAddress.getByName("127.0.0.3")));
    }
}
