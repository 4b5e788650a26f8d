package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.jrpc.RPCClient;
import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.symbol.ChangeQueryDescriptor;
import zaltevo.v0840api09.symbol.ControllerDescriptor;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.LUNMappings;
import zaltevo.v0840api09.symbol.MirrorVolumeCandidateList;
import zaltevo.v0840api09.symbol.ObjectBundle;
import zaltevo.v0840api09.symbol.PersistentRegistrationList;
import zaltevo.v0840api09.symbol.RLSResults;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.ReturnCodeWithOpaqueData;
import zaltevo.v0840api09.symbol.ReturnCodeWithRef;
import zaltevo.v0840api09.symbol.RuntimeDiagResults;
import zaltevo.v0840api09.symbol.SAData;
import zaltevo.v0840api09.symbol.SAIdentifier;
import zaltevo.v0840api09.symbol.VolumeCopyCandidateList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

/**
 * The management path to one controller: it sends the array procedures over ONC RPC to the
 * controller's addresses, trying them in turn, and turns every answer other than success into a
 * ManagementOperationFailedException.
 */
public class SYMbolClient
{
    private static final int SYMBOL_PROGRAM = 0x53594D42;
    private static final int SYMBOL_VERSION = 1;
    private static final int SYMBOL_PORT = 2463;

    /** Procedure that binds a connection to one controller of the array. */
    private static final int BIND_TO_CONTROLLER = 2;

    /** Credential flavor of a call that carries the authentication digest. */
    private static final int AUTH_FLAVOR = 0x53594D42;

    // Milliseconds a command waits for its answer
    private static final int COMMAND_TIMEOUT = 120000;

    // Milliseconds a change state query may take beyond its own wait
    private static final int CHANGE_QUERY_MARGIN = 30000;

    private ControllerRef m_ControllerRef;
    private SAIdentifier m_SAIdentifier;
    private ManagementObjectReference m_Reference;
    private Vector m_InetAddresses = new Vector();

    /**
     * Commands go over m_CommandPath. A change state query that waits on the array for a change
     * goes over a connection of its own, so it holds no command back.
     */
    private Path m_CommandPath = new Path();
    private Path m_ChangeQueryPath = new Path();

    /**
     * The management class the array named in the first SAData (or object bundle) read over this
     * path; a later one naming another class is a class mismatch (1003).
     */
    private String m_ManagementClassName = null;

    private volatile boolean m_Closed = false;

    public SYMbolClient(DiscoveredController discoveredController)
    {
        m_ControllerRef = discoveredController.getControllerRef();
        m_SAIdentifier = discoveredController.getSAIdentifier();
        m_Reference = new ManagementObjectReference(m_ControllerRef.getRefToken());
        addInetAddresses(discoveredController.getIPAddresses());
    }

    /**
     * Adds the addresses not known yet; they are tried after the known ones.
     */
    public synchronized void addInetAddresses(InetAddress[] inetAddresses)
    {
        if (inetAddresses == null)
        {
            return;
        }
        for (int i = 0; i < inetAddresses.length; i++)
        {
            if (inetAddresses[i] != null && !m_InetAddresses.contains(inetAddresses[i]))
            {
                m_InetAddresses.addElement(inetAddresses[i]);
            }
        }
    }

    /**
     * Closes both connections; a call waiting on one of them ends with 1000, and no later call
     * opens a connection again.
     */
    public void closeManagementPaths()
    {
        m_Closed = true;
        m_CommandPath.close();
        m_ChangeQueryPath.close();
    }

    /**
     * Sends one procedure and decodes its answer into output. With lockCheckRequired the call
     * carries the generation and a digest of the array identifier, the generation and the
     * password; otherwise it carries no credential. A return code other than 1 is thrown, as is
     * 1000 when no address of the controller answers, 2 when the answer is an RPC error, and
     * 1003 with the class name when the array now names another management class.
     */
    public void dispatchOperation(int action, XDRType input, XDRType output,
        boolean lockCheckRequired, long generation, SAIdentifier saIdentifier, String password)
        throws ManagementOperationFailedException
    {
        int flavor = 0;
        byte[] credential = null;
        Path path = m_CommandPath;
        int timeout = COMMAND_TIMEOUT;
        int returnCode = 1;

        if (lockCheckRequired)
        {
            flavor = AUTH_FLAVOR;
            credential = buildCredential(generation, saIdentifier, password);
        }
        if (input instanceof ChangeQueryDescriptor
            && ((ChangeQueryDescriptor) input).getMaxWait() > 0)
        {
            path = m_ChangeQueryPath;
            timeout = ((ChangeQueryDescriptor) input).getMaxWait() * 1000 + CHANGE_QUERY_MARGIN;
        }

        if (Trace.isTracing(1))
        {
            Trace.println(1, new StringBuffer("SYMbolClient ").append(m_Reference)
                .append(" sending procedure ").append(action).toString());
        }

        path.call(action, input, output, flavor, credential, timeout, saIdentifier);

        if (output instanceof ReturnCode)
        {
            returnCode = ((ReturnCode) output).getValue();
        }
        else if (output instanceof ReturnCodeWithRef)
        {
            returnCode = ((ReturnCodeWithRef) output).getReturnCode().getValue();
        }
        else if (output instanceof ReturnCodeWithOpaqueData)
        {
            returnCode = ((ReturnCodeWithOpaqueData) output).getReturnCode().getValue();
        }
        else if (output instanceof LUNMappings)
        {
            returnCode = ((LUNMappings) output).getReturnCode().getValue();
        }
        else if (output instanceof MirrorVolumeCandidateList)
        {
            returnCode = ((MirrorVolumeCandidateList) output).getReturnCode().getValue();
        }
        else if (output instanceof PersistentRegistrationList)
        {
            returnCode = ((PersistentRegistrationList) output).getReturnCode().getValue();
        }
        else if (output instanceof RLSResults)
        {
            returnCode = ((RLSResults) output).getReturnCode().getValue();
        }
        else if (output instanceof RuntimeDiagResults)
        {
            returnCode = ((RuntimeDiagResults) output).getReturnCode().getValue();
        }
        else if (output instanceof VolumeCopyCandidateList)
        {
            returnCode = ((VolumeCopyCandidateList) output).getReturnCode().getValue();
        }
        else if (output instanceof SAData)
        {
            checkManagementClass((SAData) output);
        }
        else if (output instanceof ObjectBundle)
        {
            checkManagementClass(((ObjectBundle) output).getSa().getSaData());
        }

        if (returnCode != 1)
        {
            if (Trace.isTracing(1))
            {
                Trace.println(1, new StringBuffer("SYMbolClient procedure ").append(action)
                    .append(" returned ").append(returnCode).toString());
            }
            throw new ManagementOperationFailedException(new JALReturnCode(returnCode));
        }
    }

    public ControllerRef getControllerRef()
    {
        return m_ControllerRef;
    }

    /**
     * True when this path leads to the controller with the given reference.
     */
    public boolean runsOn(ManagementObjectReference controllerReference)
    {
        return m_Reference.equals(controllerReference);
    }

    public String toString()
    {
        return "SYMbolClient " + m_Reference;
    }

    /**
     * XDR of the generation and the 20-byte SHA-1 digest over the array's world wide name, the
     * generation (8 bytes, most significant first) and the password's UTF-8 bytes.
     */
    private byte[] buildCredential(long generation, SAIdentifier saIdentifier, String password)
        throws ManagementOperationFailedException
    {
        MessageDigest digest = null;
        byte[] generationBytes = new byte[8];

        try
        {
            digest = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e)
        {
            Trace.printStackTrace(79, e);
            throw new ManagementOperationFailedException(new JALReturnCode(1002));
        }
        if (saIdentifier != null && saIdentifier.getWorldWideName() != null)
        {
            digest.update(saIdentifier.getWorldWideName());
        }
        for (int i = 0; i < 8; i++)
        {
            generationBytes[i] = (byte) (generation >>> (56 - 8 * i));
        }
        digest.update(generationBytes);
        if (password != null && password.length() > 0)
        {
            try
            {
                digest.update(password.getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                Trace.printStackTrace(79, e);
                throw new ManagementOperationFailedException(new JALReturnCode(1002));
            }
        }

        XDROutputStream xdr = new XDROutputStream();
        xdr.putLong(generation);
        xdr.putFixedOpaque(digest.digest(), 20);
        return xdr.toByteArray();
    }

    private synchronized void checkManagementClass(SAData saData)
        throws ManagementOperationFailedException
    {
        String className = saData.getManagementClassName();

        if (m_ManagementClassName == null)
        {
            m_ManagementClassName = className;
            return;
        }
        if (className != null && !className.equals(m_ManagementClassName))
        {
            Trace.println(1, "SYMbolClient management class changed to " + className);
            throw new ManagementOperationFailedException(new JALReturnCode(1003), className);
        }
    }

    private synchronized InetAddress[] getInetAddresses()
    {
        InetAddress[] addresses = new InetAddress[m_InetAddresses.size()];
        m_InetAddresses.copyInto(addresses);
        return addresses;
    }

    /**
     * One RPC connection to the controller, opened on the first address that accepts it and
     * reopened on the next address after a failure.
     */
    private class Path
    {
        private volatile RPCClient m_RPCClient = null;
        private InetAddress m_ConnectedAddress = null;

        synchronized void call(int action, XDRType input, XDRType output, int flavor,
            byte[] credential, int timeout, SAIdentifier saIdentifier)
            throws ManagementOperationFailedException
        {
            InetAddress[] addresses = getInetAddresses();
            int start = 0;
            int bindCode = 1;

            // the address that answered last is tried first
            for (int i = 0; i < addresses.length; i++)
            {
                if (addresses[i].equals(m_ConnectedAddress))
                {
                    start = i;
                    break;
                }
            }
            for (int tried = 0; tried < addresses.length; tried++)
            {
                InetAddress address = addresses[(start + tried) % addresses.length];
                if (m_Closed)
                {
                    break;
                }
                RPCClient opened = null;
                try
                {
                    RPCClient client = m_RPCClient;
                    if (client == null || !address.equals(m_ConnectedAddress))
                    {
                        close();
                        opened = new RPCClient(address, SYMBOL_PROGRAM, SYMBOL_VERSION,
                            SYMBOL_PORT);
                        bindCode = bind(opened, timeout, saIdentifier);
                        if (bindCode != 1)
                        {
                            // this address does not lead to the controller
                            closeQuietly(opened);
                            continue;
                        }
                        client = opened;
                        m_RPCClient = client;
                        m_ConnectedAddress = address;
                        opened = null;
                    }
                    client.setTimeout(timeout);
                    client.setCredential(flavor, credential);
                    client.call(action, input, output);
                    return;
                }
                catch (IOException e)
                {
                    if (Trace.isTracing(79))
                    {
                        Trace.println(79, new StringBuffer("SYMbolClient no answer from ")
                            .append(address).append(" for procedure ").append(action)
                            .append(": ").append(e).toString());
                    }
                    closeQuietly(opened);
                    close();
                }
                catch (RPCError e)
                {
                    closeQuietly(opened);
                    Trace.printStackTrace(79, e);
                    throw new ManagementOperationFailedException(new JALReturnCode(2),
                        e.getMessage());
                }
            }
            if (bindCode != 1)
            {
                throw new ManagementOperationFailedException(new JALReturnCode(bindCode));
            }
            throw new ManagementOperationFailedException(new JALReturnCode(1000));
        }

        /**
         * Binds a new connection to this path's controller, so the procedures that concern one
         * controller reach this one. Without an array identifier there is nothing to bind with.
         */
        private int bind(RPCClient client, int timeout, SAIdentifier saIdentifier)
            throws IOException, RPCError
        {
            ControllerDescriptor descriptor = new ControllerDescriptor();
            ReturnCode returnCode = new ReturnCode();

            if (m_SAIdentifier != null)
            {
                saIdentifier = m_SAIdentifier;
            }
            if (saIdentifier == null)
            {
                return 1;
            }
            descriptor.setControllerRef(m_ControllerRef);
            descriptor.setSaId(saIdentifier);
            client.setTimeout(timeout);
            client.setCredential(0, null);
            client.call(BIND_TO_CONTROLLER, descriptor, returnCode);
            return returnCode.getValue();
        }

        /**
         * Not synchronized, so it also ends a call that is waiting for its answer.
         */
        void close()
        {
            RPCClient client = m_RPCClient;
            m_RPCClient = null;
            closeQuietly(client);
        }

        private void closeQuietly(RPCClient client)
        {
            if (client != null)
            {
                try
                {
                    client.close();
                }
                catch (IOException e)
                {
                    // the connection is dropped either way
                }
            }
        }
    }
}
