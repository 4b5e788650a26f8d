/*
 * ARRAY STAND-IN: a plain Java program that plays a storage array controller pair for the
 * project's runs and tests, on this machine only. It is not the array's firmware; it answers the
 * array protocol (ONC RPC program 0x53594D42, version 1, port 2463; TCP with record marking, and
 * UDP for the discovery broadcast) from an array kept in memory, built with the project's own
 * symbol types and changed by each procedure a job calls. Premium features stay disabled and
 * every feature key is refused.
 *
 * Start:  java -cp <test classpath> standin.ArrayStandIn 127.0.0.1 stubs/array1.txt
 *         (a second array: standin.ArrayStandIn 127.0.0.2 stubs/array2.txt; B on 127.0.0.4,
 *         and behind a host agent on 127.0.0.6)
 * Tests:  ArrayStandIn.start("127.0.0.1", new File("stubs/array1.txt")) ... stop()
 *
 * Array description file: one thing a line; '#' starts a comment; words are separated by
 * blanks; values are key=value (an '_' in a value stands for a blank). Lines, in this order:
 *
 *   array name=<label> wwn=<hex bytes> [password=<text>] [firmware=08.40.00.09]
 *   capabilities <number> ...        capabilities of the array (Capability values); the premium
 *                                    ones (2, 7 to 14) are listed as premium features, disabled
 *   tray id=<tray id> [controllerSlots=2] [driveSlots=14] [serial=..] [partNumber=..] [vendor=..]
 *                                    [esms=0] [esmFirmware=9301]
 *                                    each tray gets two power supplies and two fans, optimal,
 *                                    esms= ESMs at ESM firmware esmFirmware=, and, with
 *                                    controller slots, a battery (400 days old, 330 left)
 *   controller slot=A|B tray=<tray id> [address=<the stand-in's address>] [serial=..]
 *                                    [board=..] [product=..] [revision=..] [manufacturer=..]
 *                                    [cacheMB=512] [processorMB=128] [mode=active|passive]
 *                                    each controller gets one Fibre Channel host port
 *                                    (ConfigProcedures.hostInterfaces) and drive channels 1
 *                                    and 2 (WindowProcedures.driveInterfaces)
 *   drive tray=<tray id> slot=<n> capacity=<bytes, or with KB/MB/GB/TB> [serial=..]
 *                                    [product=..] [manufacturer=..] [firmware=..]
 *                                    optimal, unassigned, fibre, 512-byte blocks
 *   agent address=<loopback address> id=<hex bytes>
 *                                    the array is also served behind a host agent at that
 *                                    address, whose agent id is id=
 *
 * The discovery (procedure 1) at the stand-in's address lists the controllers whose address is
 * that address. A controller with an address of its own (another loopback address) is served
 * there too, from the same array; the discovery broadcast, which on loopback reaches the first
 * address only, is answered from each of them. At the agent address the discovery answers as the
 * agent (responseFromAgent, the agent id and every controller of the array), and bind and the
 * other procedures are served from the same array. There are no volumes, volume groups, hosts or
 * mappings at the start.
 *
 * Authentication: a call whose credential has flavor 0x53594D42 carries XDR(long generation,
 * fixed opaque[20] digest), digest = SHA-1(array world-wide name, generation as 8 bytes
 * big-endian, password UTF-8 bytes if any). Such a call is answered ReturnCode 29 when the
 * generation isn't the current one and 30 when the digest doesn't match the password.
 */
package standin;

import zaltevo.v0840api09.jrpc.RPCClient;
import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.ReturnCode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArrayStandIn
{
    public static final int PORT = 2463;
    public static final int PROGRAM = 0x53594D42;
    public static final int VERSION = 1;
    public static final int AUTH_FLAVOR = 0x53594D42;

    /**
     * The procedure groups: each part adds one line here.
     */
    private static ProcedureGroup[] groups()
    {
        return new ProcedureGroup[] {
            new CoreProcedures(),
            new ConfigProcedures(),
            new WindowProcedures(),
            new MonitorProcedures(),
            new MaintenanceProcedures(),
            new FeatureProcedures(),
            new MappingProcedures(),
            new ScriptProcedures(),
        };
    }

    private final ArrayState m_Array;
    private final InetAddress m_Address;
    /** The stand-ins of the array's other controller addresses (started and stopped with this one). */
    private final List<ArrayStandIn> m_Others = new ArrayList<ArrayStandIn>();
    private final Map<Integer, Procedure> m_Procedures = new HashMap<Integer, Procedure>();
    private final ServerSocket m_ServerSocket;
    private final DatagramSocket m_DatagramSocket;
    private Thread m_Acceptor;
    private Thread m_Datagrams;
    private final List<Socket> m_Connections = new ArrayList<Socket>();
    private volatile boolean m_Stopped = false;

    private ArrayStandIn(InetAddress address, ArrayState array) throws IOException
    {
        m_Array = array;
        m_Address = address;
        ProcedureGroup[] groups = groups();
        for (int i = 0; i < groups.length; i++)
        {
            groups[i].register(m_Procedures);
        }
        m_ServerSocket = new ServerSocket();
        m_ServerSocket.setReuseAddress(true);
        m_ServerSocket.bind(new InetSocketAddress(address, PORT));
        try
        {
            m_DatagramSocket = new DatagramSocket(new InetSocketAddress(address, PORT));
        }
        catch (IOException e)
        {
            m_ServerSocket.close();
            throw e;
        }
    }

    public ArrayState getArray()
    {
        return m_Array;
    }

    /**
     * Reads the array file and serves it on TCP and UDP port 2463 of <code>address</code>.
     */
    public static ArrayStandIn start(String address, File file) throws IOException
    {
        InetAddress inetAddress = InetAddress.getByName(address);
        ArrayState array = ArrayState.load(file, inetAddress);
        ArrayStandIn standIn = new ArrayStandIn(inetAddress, array);
        Controller[] controllers = array.getBundle().getController();
        for (int i = 0; i < controllers.length; i++)
        {
            InetAddress other = array.getControllerAddress(controllers[i]);
            if (!other.equals(inetAddress) && !standIn.serves(other))
            {
                standIn.m_Others.add(new ArrayStandIn(other, array));
            }
        }
        InetAddress agent = array.getAgentAddress();
        if (agent != null && !agent.equals(inetAddress) && !standIn.serves(agent))
        {
            standIn.m_Others.add(new ArrayStandIn(agent, array));
        }
        standIn.startThreads();
        for (ArrayStandIn other : standIn.m_Others)
        {
            other.startThreads();
        }
        return standIn;
    }

    /**
     * Serves until the process is ended.
     */
    public static void main(String[] args) throws IOException, InterruptedException
    {
        String address = args.length > 0 ? args[0] : "127.0.0.1";
        File file = new File(args.length > 1 ? args[1] : "stubs/array1.txt");
        start(address, file);
        System.out.println("Array stand-in for " + file + " on " + address + ":" + PORT);
        Thread.currentThread().join();
    }

    private boolean serves(InetAddress address)
    {
        for (ArrayStandIn other : m_Others)
        {
            if (other.m_Address.equals(address))
            {
                return true;
            }
        }
        return false;
    }

    public void stop()
    {
        for (ArrayStandIn other : m_Others)
        {
            other.stop();
        }
        m_Stopped = true;
        try
        {
            m_ServerSocket.close();
        }
        catch (IOException e)
        {
            // closing anyway
        }
        m_DatagramSocket.close();
        synchronized (m_Connections)
        {
            for (Socket socket : m_Connections)
            {
                try
                {
                    socket.close();
                }
                catch (IOException e)
                {
                    // closing anyway
                }
            }
            m_Connections.clear();
        }
        synchronized (m_Array)
        {
            m_Array.notifyAll();
        }
        // The ports are free only once the threads blocked on them have left.
        try
        {
            m_Acceptor.join(5000);
            m_Datagrams.join(5000);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    private void startThreads()
    {
        Thread acceptor = m_Acceptor = new Thread("array stand-in TCP " + m_ServerSocket.getLocalSocketAddress())
        {
            public void run()
            {
                acceptLoop();
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();

        Thread datagrams = m_Datagrams = new Thread("array stand-in UDP " + m_DatagramSocket.getLocalSocketAddress())
        {
            public void run()
            {
                datagramLoop();
            }
        };
        datagrams.setDaemon(true);
        datagrams.start();
    }

    private void acceptLoop()
    {
        while (!m_Stopped)
        {
            final Socket socket;
            try
            {
                socket = m_ServerSocket.accept();
            }
            catch (IOException e)
            {
                return;
            }
            synchronized (m_Connections)
            {
                m_Connections.add(socket);
            }
            Thread connection = new Thread("array stand-in connection " + socket.getRemoteSocketAddress())
            {
                public void run()
                {
                    serve(socket);
                }
            };
            connection.setDaemon(true);
            connection.start();
        }
    }

    private void serve(Socket socket)
    {
        try
        {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            while (!m_Stopped)
            {
                byte[] call = RPCClient.readRecord(in);
                byte[] reply = handle(call);
                if (reply != null)
                {
                    RPCClient.writeRecord(out, reply);
                }
            }
        }
        catch (EOFException e)
        {
            // the client closed the connection
        }
        catch (IOException e)
        {
            // connection lost or stand-in stopped
        }
        finally
        {
            m_Array.unbind();
            synchronized (m_Connections)
            {
                m_Connections.remove(socket);
            }
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                // closing anyway
            }
        }
    }

    private void datagramLoop()
    {
        byte[] buffer = new byte[65536];
        while (!m_Stopped)
        {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try
            {
                m_DatagramSocket.receive(packet);
                byte[] call = Arrays.copyOf(packet.getData(), packet.getLength());
                byte[] reply = handle(call);
                if (reply != null)
                {
                    m_DatagramSocket.send(new DatagramPacket(reply, reply.length,
                        packet.getAddress(), packet.getPort()));
                    // the discovery broadcast (the null procedure) reaches every controller
                    for (int i = 0; call.length >= 24 && ByteBuffer.wrap(call).getInt(20) == 0
                        && i < m_Others.size(); i++)
                    {
                        m_Others.get(i).m_DatagramSocket.send(new DatagramPacket(reply,
                            reply.length, packet.getAddress(), packet.getPort()));
                    }
                }
            }
            catch (IOException e)
            {
                if (m_Stopped)
                {
                    return;
                }
            }
        }
    }

    /**
     * Answers one call message; null for a message that is no call.
     */
    private byte[] handle(byte[] call)
    {
        XDRInputStream in = new XDRInputStream(call);
        XDROutputStream out = new XDROutputStream();
        int xid;
        try
        {
            xid = in.getInt();
            if (in.getInt() != 0)
            {
                return null;
            }
            out.putInt(xid);
            out.putInt(1);
            int rpcVersion = in.getInt();
            if (rpcVersion != 2)
            {
                out.putInt(1);      // MSG_DENIED
                out.putInt(0);      // RPC_MISMATCH
                out.putInt(2);
                out.putInt(2);
                return out.toByteArray();
            }
            int program = in.getInt();
            int version = in.getInt();
            int procedureNumber = in.getInt();
            int credentialFlavor = in.getInt();
            byte[] credential = in.getVariableOpaque();
            in.getInt();
            in.getVariableOpaque();

            out.putInt(0);          // MSG_ACCEPTED
            out.putInt(0);          // verifier AUTH_NONE
            out.putVariableOpaque(null);
            if (program != PROGRAM)
            {
                out.putInt(1);      // PROG_UNAVAIL
                return out.toByteArray();
            }
            if (version != VERSION)
            {
                out.putInt(2);      // PROG_MISMATCH
                out.putInt(VERSION);
                out.putInt(VERSION);
                return out.toByteArray();
            }
            Procedure procedure = m_Procedures.get(procedureNumber);
            if (procedure == null)
            {
                out.putInt(3);      // PROC_UNAVAIL
                return out.toByteArray();
            }

            XDRType result;
            synchronized (m_Array)
            {
                m_Array.setCallAddress(m_Address);
                ReturnCode refused = checkCredential(credentialFlavor, credential);
                if (refused != null)
                {
                    result = refused;
                    // the procedures whose result carries a return code answer the refusal in it
                    if (Arrays.asList(66, 67, 73, 77, 118).contains(procedureNumber))
                    {
                        zaltevo.v0840api09.symbol.ReturnCodeWithRef withRef = new zaltevo.v0840api09.symbol.ReturnCodeWithRef();
                        withRef.setReturnCode(refused);
                        result = withRef;
                    }
                    else if (procedureNumber == 84)
                    {
                        zaltevo.v0840api09.symbol.ReturnCodeWithOpaqueData withData = new zaltevo.v0840api09.symbol.ReturnCodeWithOpaqueData();
                        withData.setReturnCode(refused);
                        result = withData;
                    }
                }
                else
                {
                    try
                    {
                        result = procedure.call(m_Array, in);
                    }
                    catch (RPCError e)
                    {
                        out.putInt(5);      // SYSTEM_ERR
                        return out.toByteArray();
                    }
                    catch (RuntimeException e)
                    {
                        e.printStackTrace();
                        out.putInt(5);      // SYSTEM_ERR
                        return out.toByteArray();
                    }
                }
            }
            XDROutputStream body = new XDROutputStream();
            try
            {
                result.xdrEncode(body);
            }
            catch (RPCError e)
            {
                out.putInt(5);      // SYSTEM_ERR
                return out.toByteArray();
            }
            out.putInt(0);          // SUCCESS
            byte[] encoded = body.toByteArray();
            out.putFixedOpaque(encoded, encoded.length);
            return out.toByteArray();
        }
        catch (RPCError e)
        {
            // a call header that can't be read (or a credential body that can't): no answer
            return null;
        }
    }

    /**
     * The authentication check of the calls that carry the array's credential: null when the call
     * may go ahead, else the ReturnCode to answer.
     */
    private ReturnCode checkCredential(int flavor, byte[] body) throws RPCError
    {
        if (flavor != AUTH_FLAVOR)
        {
            return null;
        }
        XDRInputStream in = new XDRInputStream(body);
        long generation = in.getLong();
        byte[] digest = in.getFixedOpaque(20);
        if (generation != m_Array.getGeneration())
        {
            return new ReturnCode(ReturnCode.RETCODE_AUTH_FAIL_PARAM);
        }
        if (!Arrays.equals(digest, digest(m_Array.getWorldWideName(), generation, m_Array.getPassword())))
        {
            return new ReturnCode(ReturnCode.RETCODE_AUTH_FAIL_PASSWORD);
        }
        return null;
    }

    static byte[] digest(byte[] worldWideName, long generation, String password)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            if (worldWideName != null)
            {
                sha.update(worldWideName);
            }
            byte[] number = new byte[8];
            for (int i = 0; i < 8; i++)
            {
                number[i] = (byte) (generation >>> (56 - 8 * i));
            }
            sha.update(number);
            if (password != null)
            {
                sha.update(password.getBytes("UTF-8"));
            }
            return sha.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e.toString());
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }
}
