package zaltevo.v0840api09.sam.main;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.BindException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import standin.ArrayStandIn;
import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.dmv.util.MessageBox;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.SALinkPath;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.symbol.AccessibleController;
import zaltevo.v0840api09.symbol.ControllerDescriptor;
import zaltevo.v0840api09.symbol.DiscoveryResponse;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.SAData;
import zaltevo.v0840api09.symbol.SYMbolAPIClientV1;

/**
 * The array window tests' fixture: the array stand-in, the device coupler as the enterprise window
 * loads it, the array management window, and the Swing helpers the tests wait and look with.
 */
public class ArrayWindowFixture
{
    private static final long WAIT_MILLIS = 30000;

    private ArrayWindowFixture()
    {
    }

    /** Points zaltevo.datadir at a folder of that name in the temporary folder, unless it is set. */
    public static void dataDirectory(String name)
    {
        if (System.getProperty("zaltevo.datadir") == null)
        {
            File dataDir = new File(System.getProperty("java.io.tmpdir"), name);
            dataDir.mkdirs();
            System.setProperty("zaltevo.datadir", dataDir.getPath());
        }
    }

    /**
     * Starts the array stand-in on the address with the array description file; the previous
     * test's stand-in may still be releasing the port.
     */
    public static ArrayStandIn startStandIn(String address, String file) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (true)
        {
            try
            {
                return ArrayStandIn.start(address, new File(file));
            }
            catch (BindException e)
            {
                if (System.currentTimeMillis() > end)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    /**
     * The array's device coupler as the enterprise window makes it: discovery and SAData, as the
     * device factory and the device node read them, give the link paths and the coupler's class.
     */
    public static DeviceCoupler coupler(String host) throws Exception
    {
        InetAddress address = InetAddress.getByName(host);
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(address, 2463, true);
        DiscoveryResponse response = client.discoverControllers();
        SAData saData = client.getSAData();
        client.close();

        AccessibleController[] controllers = response.getControllers();
        SALinkPath[] paths = new SALinkPath[controllers.length];
        for (int i = 0; i < controllers.length; i++)
        {
            ControllerDescriptor descriptor = new ControllerDescriptor();
            descriptor.setControllerRef(controllers[i].getThisController());
            descriptor.setSaId(controllers[i].getSaId());
            paths[i] = new SALinkPathImpl(address, host, descriptor, 0, false);
        }
        DeviceCoupler coupler = (DeviceCoupler) Class.forName(saData.getManagementClassName()).newInstance();
        coupler.initialization(paths);
        return coupler;
    }

    /** Opens the coupler's array management window on the event thread, as the enterprise window does. */
    public static MainFrame openFrame(final DeviceCoupler coupler) throws Exception
    {
        return onEventThread(new Callable<MainFrame>()
        {
            public MainFrame call()
            {
                // as the enterprise window passes them: the array's preferences and the
                // application's
                Hashtable preferences = new Hashtable();
                preferences.put("Application_Preferences", new Hashtable());
                MainFrame frame = (MainFrame) coupler.createManagementApp();
                frame.start(preferences);
                return frame;
            }
        });
    }

    /**
     * Disposes the other showing windows, stops the window, shuts the coupler and stops the
     * stand-in (each of them may be null).
     */
    public static void shutdown(ArrayStandIn standIn, DeviceCoupler coupler, final MainFrame frame) throws Exception
    {
        try
        {
            onEventThread(new Callable<Object>()
            {
                public Object call()
                {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++)
                    {
                        if (windows[i] != frame && windows[i].isShowing())
                            windows[i].dispose();
                    }
                    if (frame != null)
                        frame.stop();
                    return null;
                }
            });
            if (coupler != null)
                coupler.shutdown();
        }
        finally
        {
            if (standIn != null)
                standIn.stop();
        }
    }

    /** A showing message box whose title starts with the title. */
    public static Window waitForMessageBox(String title) throws Exception
    {
        return waitForMessageBox(title, false);
    }

    /** A showing message box whose title ends with the title. */
    public static Window waitForMessageBoxEndingWith(String title) throws Exception
    {
        return waitForMessageBox(title, true);
    }

    private static Window waitForMessageBox(final String title, final boolean ending) throws Exception
    {
        final AtomicReference<Window> found = new AtomicReference<Window>();
        waitFor("a message box " + title, new Callable<Boolean>()
        {
            public Boolean call()
            {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                {
                    if (windows[i] instanceof MessageBox && windows[i].isShowing())
                    {
                        String boxTitle = ((MessageBox) windows[i]).getTitle();
                        if (ending ? boxTitle.endsWith(title) : boxTitle.startsWith(title))
                        {
                            found.set(windows[i]);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found.get();
    }

    public static Window waitForWindow(final Class<? extends Window> type) throws Exception
    {
        final AtomicReference<Window> found = new AtomicReference<Window>();
        waitFor("a " + type.getSimpleName(), new Callable<Boolean>()
        {
            public Boolean call()
            {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                {
                    if (type.isInstance(windows[i]) && windows[i].isShowing())
                    {
                        found.set(windows[i]);
                        return true;
                    }
                }
                return false;
            }
        });
        return found.get();
    }

    public static void closeWindow(final Window window) throws Exception
    {
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                return null;
            }
        });
    }

    /** The text of the message box's message. */
    public static String messageOf(final Window box) throws Exception
    {
        return onEventThread(new Callable<String>()
        {
            public String call()
            {
                return components(box, JTextArea.class).get(0).getText();
            }
        });
    }

    /** The showing button of the container with that text, or null (call on the event thread). */
    public static AbstractButton button(Container container, String text)
    {
        for (AbstractButton button : components(container, AbstractButton.class))
        {
            if (text.equals(button.getText()) && button.isShowing())
                return button;
        }
        return null;
    }

    /** The components of that type in the container, at any depth, in tree order. */
    public static <T extends Component> List<T> components(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (type.isInstance(children[i]))
                found.add(type.cast(children[i]));
            if (children[i] instanceof Container)
                found.addAll(components((Container) children[i], type));
        }
        return found;
    }

    /**
     * Creates a RAID 5 volume of 1 GB on three unassigned drives, or on the free capacity of the
     * first volume group, and waits until the facade's array information has it.
     */
    public static VolumeInfo createVolume(final StorageArrayFacade facade, final String name) throws Exception
    {
        StorageArrayInfo info = facade.getStorageArrayInfo();
        VolumeCandidateInfo candidate;
        if (info.getFreeExtentInfos().length > 0)
            candidate = facade.getFreeExtentVolumeCandidates(new RAIDLevel(RAIDLevel.RAID5), info)[0];
        else
            candidate = facade.getVolumeCandidatesByDriveCount(new RAIDLevel(RAIDLevel.RAID5), info)[0];
        facade.createVolume(info.getControllerInfos()[0], candidate, name, 1L << 30, 65536, 1, false, true);
        final AtomicReference<VolumeInfo> volume = new AtomicReference<VolumeInfo>();
        waitFor("the volume " + name, new Callable<Boolean>()
        {
            public Boolean call()
            {
                VolumeInfo[] volumes = facade.getStorageArrayInfo().getVolumeInfos();
                for (int i = 0; i < volumes.length; i++)
                {
                    if (name.equals(volumes[i].getUserAssignedLabel()))
                        volume.set(volumes[i]);
                }
                return volume.get() != null;
            }
        });
        return volume.get();
    }

    /** Waits until the condition, asked on the event thread, holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!onEventThread(condition).booleanValue())
        {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /** Runs the task on the event thread and gives its result, or throws what it threw. */
    public static <T> T onEventThread(final Callable<T> task) throws Exception
    {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    result.set(task.call());
                }
                catch (Throwable e)
                {
                    failure.set(e);
                }
            }
        });
        if (failure.get() instanceof Exception)
            throw (Exception) failure.get();
        if (failure.get() != null)
            throw (Error) failure.get();
        return result.get();
    }
}
