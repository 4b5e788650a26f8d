package zaltevo.v0840api09.sam.jal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ArrayStandIn;
import standin.ArrayState;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.MonitorControl;
import zaltevo.v0840api09.sam.main.ArrayWindowFixture;
import zaltevo.v0840api09.sam.main.MainFrame;
import zaltevo.v0840api09.symbol.ComponentLocation;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.Drive;
import zaltevo.v0840api09.symbol.EventCategory;
import zaltevo.v0840api09.symbol.EventPriority;
import zaltevo.v0840api09.symbol.Tray;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.UserAssignedLabel;

/**
 * The array layer as the enterprise window opens an array (needs a display: run under Xvfb): the
 * device coupler named by the array's SAData is loaded by name and initialized with the link
 * paths found by discovery, against the array stand-in on 127.0.0.1 (a fresh array each test).
 */
public class ArrayLayerTest
{
    /**
     * Seconds per poll, so a missing event fails the test rather than hanging it.
     */
    private static final long WAIT_SECONDS = 30;

    private ArrayStandIn m_StandIn;
    private DeviceCoupler m_Coupler;

    /**
     * Runs once, before any coupler is made; dataDirectory leaves zaltevo.datadir alone if it is
     * already set.
     */
    @BeforeClass
    public static void dataDirectory()
    {
        ArrayWindowFixture.dataDirectory("arraylayertest");
    }

    @Before
    public void loadCoupler() throws Exception
    {
        // startStandIn retries for up to ten seconds while the previous test still holds the port.
        m_StandIn = ArrayWindowFixture.startStandIn("127.0.0.1", "stubs/array1.txt");
        // The coupler's class is loaded by the name in the array's SAData.
        m_Coupler = ArrayWindowFixture.coupler("127.0.0.1");
    }

    @After
    public void shutdown()
    {
        m_Coupler.shutdown();
        m_StandIn.stop();
    }

    /**
     * createManagementApp's result is cast to MainFrame and never started; only its facade field
     * is used.
     */
    private StorageArrayFacade openWindowFacade()
    {
        return ((MainFrame) m_Coupler.createManagementApp()).m_StorageArrayFacade;
    }

    /**
     * A null argument leaves that part unchanged. The edits and changed() run while holding the
     * array's monitor, the same lock the other tests take before touching it.
     */
    private void changeOnTheArray(String label, String managementClassName)
    {
        ArrayState array = m_StandIn.getArray();
        synchronized (array)
        {
            if (label != null)
            {
                UserAssignedLabel newLabel = new UserAssignedLabel();
                newLabel.setValue(UnicodeTranslator.getBytes(label));
                array.getSAData().setStorageArrayLabel(newLabel);
            }
            if (managementClassName != null)
            {
                array.getSAData().setManagementClassName(managementClassName);
            }
            array.changed();
        }
    }

    /** Logs critical events on the array with the event types first, first + 1, ... */
    private void logCriticalEvents(int first, int count)
    {
        // Each event is critical, in the failure category, with an empty ComponentLocation: first
        // 2000 and count 70 gives types 2000 to 2069.
        ArrayState array = m_StandIn.getArray();
        synchronized (array)
        {
            for (int i = 0; i < count; i++)
            {
                array.getMonitor().log(array, first + i, EventPriority.EVENT_PRIORITY_CRITICAL,
                    EventCategory.EVENT_CATEGORY_FAILURE, new ComponentLocation());
            }
        }
    }

    /**
     * The listener adds to an unbounded queue from whatever thread informs it, and the test polls
     * that queue with a timeout.
     */
    private BlockingQueue<IndicationEvent> watch(MonitorControl monitor)
    {
        final BlockingQueue<IndicationEvent> indications = new LinkedBlockingQueue<IndicationEvent>();
        monitor.addIndicationListener(new IndicationListener()
        {
            public void informed(IndicationEvent event)
            {
                indications.add(event);
            }
        });
        return indications;
    }

    @Test
    public void openingTheArrayJoinsControllersTraysAndDrivesToTheirLocations() throws Exception
    {
        StorageArrayFacade facade = openWindowFacade();
        StorageArrayInfo info = facade.getStorageArrayInfo();
        ArrayState array = m_StandIn.getArray();

        Tray[] trays = array.getBundle().getTray();
        assertEquals(trays.length, info.getTrayInfos().length);

        Controller[] controllers = array.getBundle().getController();
        assertEquals(controllers.length, info.getControllerInfos().length);
        for (int i = 0; i < controllers.length; i++)
        {
            ControllerInfo controller = info.getControllerInfoFor(controllers[i].getControllerRef());
            assertNotNull(controller);
            // The first controller in bundle order must be slot A and every later one slot B.
            assertEquals(i == 0 ? "A" : "B", controller.getControllerSlotName());
            // The expected tray id is found by following the controller's physical location to its
            // tray's ref token.
            assertEquals(array.findTray(controllers[i].getPhysicalLocation().getTrayRef().getRefToken()).getTrayId(),
                controller.getLocationInfo().getTrayInfo().getTrayId());
        }

        Drive[] drives = array.getBundle().getDrive();
        assertEquals(drives.length, info.getDriveInfos().length);
        for (int i = 0; i < drives.length; i++)
        {
            int trayId = array.findTray(drives[i].getPhysicalLocation().getTrayRef().getRefToken()).getTrayId();
            // Looked up by tray id and slot, then matched by serial number and drive reference.
            DriveInfo drive = info.getDriveInfoAtTraySlot(trayId, drives[i].getPhysicalLocation().getSlot());
            assertNotNull("drive " + trayId + "," + drives[i].getPhysicalLocation().getSlot(), drive);
            assertEquals(drives[i].getSerialNumber(), drive.getSerialNumber());
            assertTrue(drive.getReference().equals(drives[i].getDriveRef()));
        }
    }

    @Test
    public void aChangeOnTheArrayReachesAListenerAsEvent0AndTheMonitorAsANewName() throws Exception
    {
        StorageArrayFacade facade = openWindowFacade();
        final BlockingQueue<StorageArrayEvent> events = new LinkedBlockingQueue<StorageArrayEvent>();
        facade.addStorageArrayListener(new StorageArrayListener()
        {
            public void notify(StorageArrayEvent event)
            {
                events.add(event);
            }
        });
        BlockingQueue<IndicationEvent> indications = watch(m_Coupler.createMonitor());

        changeOnTheArray("Renamed Array", null);

        StorageArrayEvent event = events.poll(WAIT_SECONDS, TimeUnit.SECONDS);
        assertNotNull("no event", event);
        // Type 0 is what a configuration change arrives as, carrying the array's current
        // generation.
        assertEquals(0, event.getEventType());
        assertEquals(m_StandIn.getArray().getGeneration(), event.getConfigGeneration());
        assertEquals("Renamed Array", facade.getStorageArrayInfo().getUserAssignedLabel());

        IndicationEvent indication = indications.poll(WAIT_SECONDS, TimeUnit.SECONDS);
        assertNotNull("no indication", indication);
        // Indication type 3 carries the array's new name.
        assertEquals(3, indication.getIndicationEventType());
        assertEquals("Renamed Array", indication.getName());
    }

    @Test
    public void aWrongPasswordGivesReturnCode30AndIsAskedAgain() throws Exception
    {
        StorageArrayFacade facade = openWindowFacade();
        synchronized (m_StandIn.getArray())
        {
            m_StandIn.getArray().setPassword("secret");
        }
        // Answers are picked by how many times the user was asked. The first call gets "wrong" as
        // a first entry (F) and the retry gets null (R), after which the command fails. The next
        // command asks afresh and gets "secret".
        final String[] answers = {"wrong", null, "secret"};
        final StringBuffer asked = new StringBuffer();
        facade.setPasswordEntry(new PasswordEntry()
        {
            public String enterPassword(boolean isFirstEntry)
            {
                String answer = answers[asked.length()];
                asked.append(isFirstEntry ? 'F' : 'R');
                return answer;
            }
        });

        try
        {
            facade.setSAUserLabel("Not Allowed");
            fail("the array took a command without its password");
        }
        catch (ManagementOperationFailedException e)
        {
            // 30 is the return code for the rejected password.
            assertEquals(30, e.getJALReturnCode().getValue());
        }
        assertEquals("FR", asked.toString());

        facade.setSAUserLabel("Allowed");
        // The next command asks again as a first entry instead of reusing the earlier answer.
        assertEquals("FRF", asked.toString());
        assertEquals("Allowed",
            UnicodeTranslator.getString(m_StandIn.getArray().getSAData().getStorageArrayLabel().getValue()));
    }

    @Test
    public void anotherManagementClassReachesTheMonitorAsIndication4() throws Exception
    {
        BlockingQueue<IndicationEvent> indications = watch(m_Coupler.createMonitor());

        changeOnTheArray(null, "zaltevo.v0850api10.Manager");

        IndicationEvent indication = indications.poll(WAIT_SECONDS, TimeUnit.SECONDS);
        assertNotNull("no indication", indication);
        // Type 4 carries the management class name the array now reports.
        assertEquals(4, indication.getIndicationEventType());
        assertEquals("zaltevo.v0850api10.Manager", indication.getNewManagementClassName());
    }

    @Test
    public void criticalEventsOfMoreThanOneBatchAreEachAlertedOnce() throws Exception
    {
        BlockingQueue<IndicationEvent> indications = watch(m_Coupler.createMonitor());
        // a change first, so the array layer has surely read the log's state before the events
        changeOnTheArray("Renamed Array", null);
        // The rename indication is awaited first so that the events below come after it.
        IndicationEvent indication = indications.poll(WAIT_SECONDS, TimeUnit.SECONDS);
        assertNotNull("no indication", indication);
        assertEquals(3, indication.getIndicationEventType());

        logCriticalEvents(2000, 70);
        // One alert per event, in logged order, each alert's error code equal to its event type.
        for (int i = 0; i < 70; i++)
        {
            indication = indications.poll(WAIT_SECONDS, TimeUnit.SECONDS);
            assertNotNull("no alert " + i, indication);
            assertEquals(1, indication.getIndicationEventType());
            assertEquals(2000 + i, indication.getAlertInfo().getErrorCode());
        }
        // Two quiet seconds show that no event was alerted twice.
        assertNull(indications.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void aDriveFirmwareFileShorterThanItsSizeEndsWithAReadError() throws Exception
    {
        StorageArrayFacade facade = openWindowFacade();
        DriveInfo drive = facade.getStorageArrayInfo().getDriveInfos()[0];
        try
        {
            // The stream holds 10 bytes while the stated size is 100.
            facade.downloadDriveFirmware(drive, new ByteArrayInputStream(new byte[10]), 100, true);
            fail("the download took a file shorter than its size");
        }
        catch (IOException e)
        {
            // the file ended before its size
        }
    }
}
