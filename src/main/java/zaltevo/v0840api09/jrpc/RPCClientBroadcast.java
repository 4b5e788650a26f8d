package zaltevo.v0840api09.jrpc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * ONC RPC call sent as a UDP broadcast; every server that answers within the timeout is passed to
 * the reply handler. The broadcast address is the system property
 * <code>zaltevo.broadcastAddress</code> (default 255.255.255.255).
 */
public class RPCClientBroadcast
{
    private DatagramSocket m_Socket;
    private int m_Program;
    private int m_Version;
    private int m_Port;
    private int m_TimeoutMillis = 5000;

    public RPCClientBroadcast(int program, int version, int port) throws SocketException
    {
        m_Program = program;
        m_Version = version;
        m_Port = port;
        m_Socket = new DatagramSocket();
        m_Socket.setBroadcast(true);
    }

    /**
     * Sets how long a broadcast collects replies, in seconds.
     */
    public void setTimeout(int seconds) throws IOException
    {
        m_TimeoutMillis = seconds * 1000;
    }

    /**
     * Sends the call and hands each reply to <code>handler</code> until the timeout has passed.
     * Replies that are not accepted are passed over.
     */
    public void broadcast(int procedure, XDRType args, XDRType result,
        RPCBroadcastReplyHandler handler) throws RPCError, IOException
    {
        InetAddress address = InetAddress.getByName(
            System.getProperty("zaltevo.broadcastAddress", "255.255.255.255"));
        int xid = RPCClient.nextXid();
        byte[] message = RPCMessage.encodeCall(xid, m_Program, m_Version, procedure, 0, null,
            args);
        m_Socket.send(new DatagramPacket(message, message.length, address, m_Port));

        long end = System.currentTimeMillis() + m_TimeoutMillis;
        byte[] buffer = new byte[65536];
        while (true)
        {
            long left = end - System.currentTimeMillis();
            if (left <= 0)
            {
                return;
            }
            m_Socket.setSoTimeout((int) left);
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try
            {
                m_Socket.receive(packet);
            }
            catch (SocketTimeoutException e)
            {
                return;
            }
            XDRInputStream xdr = new XDRInputStream(buffer, 0, packet.getLength());
            try
            {
                if (xdr.getInt() != xid)
                {
                    continue;
                }
                RPCMessage.decodeReply(xdr, result);
            }
            catch (RPCError e)
            {
                continue;
            }
            handler.processReply(packet.getAddress(), result);
        }
    }

    public void close()
    {
        m_Socket.close();
    }
}
