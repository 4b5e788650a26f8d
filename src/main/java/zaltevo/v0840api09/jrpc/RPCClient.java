package zaltevo.v0840api09.jrpc;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * ONC RPC client over one TCP connection, with record marking. Calls are made one at a time;
 * a reply is matched to its call by transaction id.
 */
public class RPCClient
{
    private static int s_NextXid = (int) System.currentTimeMillis();

    private Socket m_Socket;
    private DataInputStream m_In;
    private OutputStream m_Out;
    private int m_Program;
    private int m_Version;
    private int m_CredentialFlavor = 0;
    private byte[] m_CredentialBody = null;

    /**
     * Connects to the server; a refused or failed connection is an IOException.
     */
    public RPCClient(InetAddress host, int program, int version, int port) throws IOException
    {
        m_Program = program;
        m_Version = version;
        m_Socket = new Socket(host, port);
        m_Socket.setTcpNoDelay(true);
        m_In = new DataInputStream(new BufferedInputStream(m_Socket.getInputStream()));
        m_Out = m_Socket.getOutputStream();
    }

    /**
     * Sets how long a call waits for its reply, in milliseconds (0: no limit). A call that waits
     * longer fails with a java.net.SocketTimeoutException.
     */
    public void setTimeout(int millis) throws IOException
    {
        m_Socket.setSoTimeout(millis);
    }

    /**
     * Sets the credential sent with the following calls; flavor 0 is AUTH_NONE.
     */
    public void setCredential(int flavor, byte[] body)
    {
        m_CredentialFlavor = flavor;
        m_CredentialBody = body;
    }

    static synchronized int nextXid()
    {
        return s_NextXid++;
    }

    /**
     * Calls <code>procedure</code> with <code>args</code> and decodes the reply's results into
     * <code>result</code>.
     */
    public synchronized void call(int procedure, XDRType args, XDRType result)
        throws RPCError, IOException
    {
        int xid = nextXid();
        byte[] message = RPCMessage.encodeCall(xid, m_Program, m_Version, procedure,
            m_CredentialFlavor, m_CredentialBody, args);
        writeRecord(m_Out, message);

        while (true)
        {
            byte[] reply = readRecord(m_In);
            XDRInputStream xdr = new XDRInputStream(reply);
            if (xdr.getInt() == xid)
            {
                RPCMessage.decodeReply(xdr, result);
                return;
            }
        }
    }

    public void close() throws IOException
    {
        m_Socket.close();
    }

    /**
     * Writes a message as one record: a last-fragment mark with the length, then the bytes.
     */
    public static void writeRecord(OutputStream out, byte[] message) throws IOException
    {
        int mark = 0x80000000 | message.length;
        byte[] data = new byte[message.length + 4];
        data[0] = (byte) (mark >>> 24);
        data[1] = (byte) (mark >>> 16);
        data[2] = (byte) (mark >>> 8);
        data[3] = (byte) mark;
        System.arraycopy(message, 0, data, 4, message.length);
        out.write(data);
        out.flush();
    }

    /**
     * Reads one record, joining its fragments; the end of the stream before a record is an
     * EOFException.
     */
    public static byte[] readRecord(InputStream in) throws IOException
    {
        DataInputStream data = (in instanceof DataInputStream) ? (DataInputStream) in
            : new DataInputStream(in);
        byte[] record = new byte[0];
        boolean last = false;
        while (!last)
        {
            int mark = data.readInt();
            last = (mark & 0x80000000) != 0;
            int length = mark & 0x7fffffff;
            byte[] joined = new byte[record.length + length];
            System.arraycopy(record, 0, joined, 0, record.length);
            data.readFully(joined, record.length, length);
            record = joined;
        }
        return record;
    }
}
