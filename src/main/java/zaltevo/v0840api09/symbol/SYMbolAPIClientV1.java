package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCClient;
import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRvoid;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Client of the array protocol (program 0x53594D42, version 1) for the discovery and link checks:
 * one connection to a controller's address. A closed or unreachable port fails in the constructor
 * with an IOException; a refused call fails with an RPCError.
 */
public class SYMbolAPIClientV1
{
    private static final int SYMBOL_PROGRAM = 0x53594D42;
    private static final int SYMBOL_VERSION = 1;

    private RPCClient m_Client;

    /**
     * Connects to the array at <code>host</code>. The connection is a stream (TCP) connection;
     * <code>useTCP</code> names that transport.
     */
    public SYMbolAPIClientV1(InetAddress host, int port, boolean useTCP) throws IOException
    {
        m_Client = new RPCClient(host, SYMBOL_PROGRAM, SYMBOL_VERSION, port);
    }

    /**
     * Procedure 1: the controllers reachable through this address.
     */
    public DiscoveryResponse discoverControllers() throws RPCError, IOException
    {
        DiscoveryResponse response = new DiscoveryResponse();
        m_Client.call(1, new XDRvoid(), response);
        return response;
    }

    /**
     * Procedure 2: directs the following calls of this connection to the controller of the
     * descriptor; RETCODE_OK (1) when the array and controller are the ones the descriptor names.
     */
    public ReturnCode bindToController(ControllerDescriptor descriptor) throws RPCError, IOException
    {
        ReturnCode returnCode = new ReturnCode();
        m_Client.call(2, descriptor, returnCode);
        return returnCode;
    }

    /**
     * Procedure 57: RETCODE_OK (1) when the bound controller answers normally.
     */
    public ReturnCode pingController() throws RPCError, IOException
    {
        ReturnCode returnCode = new ReturnCode();
        m_Client.call(57, new XDRvoid(), returnCode);
        return returnCode;
    }

    /**
     * Procedure 43: the array's SAData.
     */
    public SAData getSAData() throws RPCError, IOException
    {
        SAData saData = new SAData();
        m_Client.call(43, new XDRvoid(), saData);
        return saData;
    }

    public void close() throws IOException
    {
        m_Client.close();
    }
}
