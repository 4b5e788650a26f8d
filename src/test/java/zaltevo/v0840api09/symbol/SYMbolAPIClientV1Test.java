package zaltevo.v0840api09.symbol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ArrayStandIn;
import zaltevo.v0840api09.jrpc.RPCClient;
import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRvoid;

public class SYMbolAPIClientV1Test
{
    private static final byte[] WWN = {
        (byte) 0x60, 0x0A, 0x0B, (byte) 0x80, 0x00, 0x11, (byte) 0xD3, (byte) 0xA2,
        0x00, 0x00, 0x00, 0x00, 0x41, (byte) 0xC3, (byte) 0xE1, (byte) 0xF1};

    private static ArrayStandIn s_Array;
    private static InetAddress s_Address;

    @BeforeClass
    public static void startArray() throws Exception
    {
        s_Address = InetAddress.getByName("127.0.0.1");
        s_Array = ArrayStandIn.start("127.0.0.1", new File("stubs/array1.txt"));
    }

    @AfterClass
    public static void stopArray()
    {
        s_Array.stop();
    }

    @Test
    public void discoverControllersListsTheControllerAtEachAddress() throws Exception
    {
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(s_Address, 2463, true);
        DiscoveryResponse response = client.discoverControllers();
        client.close();
        client = new SYMbolAPIClientV1(InetAddress.getByName("127.0.0.3"), 2463, true);
        AccessibleController[] atB = client.discoverControllers().getControllers();
        client.close();

        AccessibleController[] controllers = response.getControllers();
        assertEquals(false, response.getResponseFromAgent());
        assertEquals(1, controllers.length);
        assertEquals(1, controllers[0].getSlot());
        assertEquals(2, atB[0].getSlot());
        assertArrayEquals(WWN, controllers[0].getSaId().getWorldWideName());
        assertEquals(2, controllers[0].getAllControllers().length);
    }

    @Test
    public void bindThenSADataDescribesTheArray() throws Exception
    {
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(s_Address, 2463, true);
        AccessibleController controller = client.discoverControllers().getControllers()[0];
        ControllerDescriptor descriptor = new ControllerDescriptor();
        descriptor.setControllerRef(controller.getThisController());
        descriptor.setSaId(controller.getSaId());

        assertEquals(1, client.bindToController(descriptor).getValue());
        assertEquals(1, client.pingController().getValue());
        SAData saData = client.getSAData();
        client.close();

        assertEquals("Array One", UnicodeTranslator.getString(saData.getStorageArrayLabel().getValue()));
        assertArrayEquals(WWN, saData.getSaId().getWorldWideName());
        assertEquals("zaltevo.v0840api09.Manager", saData.getManagementClassName());
    }

    @Test
    public void bindToAControllerOfAnotherArrayIsRefused() throws Exception
    {
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(s_Address, 2463, true);
        ControllerDescriptor descriptor = new ControllerDescriptor();
        descriptor.setControllerRef(client.discoverControllers().getControllers()[0].getThisController());
        SAIdentifier other = new SAIdentifier();
        other.setWorldWideName(new byte[16]);
        descriptor.setSaId(other);
        int value = client.bindToController(descriptor).getValue();
        client.close();
        if (value == 1)
        {
            fail("bound to a controller of another array");
        }
    }

    @Test
    public void objectGraphHoldsTheDrivesOfTheFile() throws Exception
    {
        RPCClient client = new RPCClient(s_Address, 0x53594D42, 1, 2463);
        ObjectBundle bundle = new ObjectBundle();
        client.call(40, new XDRvoid(), bundle);
        client.close();

        assertEquals(2, bundle.getTray().length);
        assertEquals(2, bundle.getController().length);
        Drive[] drives = bundle.getDrive();
        assertEquals(8, drives.length);
        assertEquals(36L << 30, drives[0].getRawCapacity());
        assertEquals(146L << 30, drives[7].getRawCapacity());
        assertEquals(3, drives[7].getPhysicalLocation().getSlot());
        assertArrayEquals(bundle.getTray()[1].getTrayRef().getRefToken(),
            drives[7].getPhysicalLocation().getTrayRef().getRefToken());
        assertEquals(0, bundle.getVolume().length);
    }

    @Test(expected = IOException.class)
    public void closedPortFailsWithAnIOException() throws Exception
    {
        ServerSocket socket = new ServerSocket(0, 1, s_Address);
        int port = socket.getLocalPort();
        socket.close();
        new SYMbolAPIClientV1(s_Address, port, true);
    }

    @Test(expected = RPCError.class)
    public void unknownProcedureIsAnRPCError() throws Exception
    {
        RPCClient client = new RPCClient(s_Address, 0x53594D42, 1, 2463);
        try
        {
            client.call(9999, new XDRvoid(), new ReturnCode());
        }
        finally
        {
            client.close();
        }
    }
}
