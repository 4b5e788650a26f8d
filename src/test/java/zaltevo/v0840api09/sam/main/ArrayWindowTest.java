package zaltevo.v0840api09.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.BindException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ArrayStandIn;
import standin.WindowProcedures;
import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.SALinkPath;
import zaltevo.v0840api09.sam.configuration.PhysicalDrive;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.symbol.AccessibleController;
import zaltevo.v0840api09.symbol.ControllerDescriptor;
import zaltevo.v0840api09.symbol.DiscoveryResponse;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.SAData;
import zaltevo.v0840api09.symbol.SYMbolAPIClientV1;

/**
 * The array management window as the enterprise window opens it (Manager.createManagementApp and
 * start), against the array stand-in on 127.0.0.1 (a fresh array each test; needs a display: run
 * under Xvfb).
 */
public class ArrayWindowTest
{
    private static final long WAIT_MILLIS = 30000;
    private static final String DRIVE_TEXT = "D1-3";

    private ArrayStandIn m_StandIn;
    private DeviceCoupler m_Coupler;
    private MainFrame m_Frame;

    @BeforeClass
    public static void dataDirectory()
    {
        if (System.getProperty("zaltevo.datadir") == null)
        {
            File dataDir = new File(System.getProperty("java.io.tmpdir"), "arraywindowtest");
            dataDir.mkdirs();
            System.setProperty("zaltevo.datadir", dataDir.getPath());
        }
    }

    @Before
    public void openWindow() throws Exception
    {
        // the previous test's stand-in may still be releasing the port
        long end = System.currentTimeMillis() + 10000;
        while (m_StandIn == null)
        {
            try
            {
                m_StandIn = ArrayStandIn.start("127.0.0.1", new File("stubs/array1.txt"));
            }
            catch (BindException e)
            {
                if (System.currentTimeMillis() > end)
                    throw e;
                Thread.sleep(100);
            }
        }
        InetAddress address = InetAddress.getByName("127.0.0.1");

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
            paths[i] = new SALinkPathImpl(address, "127.0.0.1", descriptor, 0, false);
        }
        m_Coupler = (DeviceCoupler) Class.forName(saData.getManagementClassName()).newInstance();
        m_Coupler.initialization(paths);

        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // as the enterprise window passes them: the array's preferences and the
                // application's
                Hashtable preferences = new Hashtable();
                preferences.put("Application_Preferences", new Hashtable());
                m_Frame = (MainFrame) m_Coupler.createManagementApp();
                m_Frame.start(preferences);
                return null;
            }
        });
    }

    @After
    public void shutdown() throws Exception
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
                        if (windows[i] != m_Frame && windows[i].isShowing())
                            windows[i].dispose();
                    }
                    if (m_Frame != null)
                        m_Frame.stop();
                    return null;
                }
            });
            if (m_Coupler != null)
                m_Coupler.shutdown();
        }
        finally
        {
            if (m_StandIn != null)
                m_StandIn.stop();
        }
    }

    @Test
    public void viewsShowTheArraysGroupsVolumesTraysAndDrives() throws Exception
    {
        createVolume("Data_1");
        waitFor("the group's free capacity and the unconfigured capacity", new Callable<Boolean>()
        {
            public Boolean call()
            {
                String labels = treeLabels();
                return labels.contains("Volume Group 1") && labels.contains("Free Capacity")
                    && labels.contains("Unconfigured Capacity");
            }
        });

        final int[] drives = new int[2];
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                for (Component c : components(m_Frame, PhysicalDrive.class))
                {
                    drives[0]++;
                    if (((PhysicalDrive) c).getDriveInfo() != null)
                        drives[1]++;
                }
                return null;
            }
        });
        // two trays of 14 slots; the stand-in's array holds 8 drives
        assertEquals(28, drives[0]);
        assertEquals(8, drives[1]);
    }

    @Test
    public void manageAgainGivesTheOpenWindow() throws Exception
    {
        // the enterprise window asks the coupler again on Manage and on a refused Remove
        Object again = onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                return m_Coupler.createManagementApp();
            }
        });
        assertTrue(again == m_Frame);
    }

    @Test
    public void findSelectsTheVolumeWhoseNameMatches() throws Exception
    {
        createVolume("Data_1");
        createVolume("Logs_2");
        final FindDialog dialog = (FindDialog) openDialog(m_Frame.m_MenuItemFind, FindDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                dialog.m_NameField.setText("logs");
                dialog.m_FindButton.doClick();
                return null;
            }
        });
        waitFor("the found volume selected", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return m_Frame.m_CurrentSelection != null
                    && m_Frame.m_CurrentSelection.getSelectionType() == 1
                    && "Logs_2".equals(m_Frame.m_CurrentSelection.getVolume().getUserAssignedLabel());
            }
        });
    }

    @Test
    public void renamingTheArrayShowsTheNewNameInTheTitle() throws Exception
    {
        final Rename dialog = (Rename) openDialog(m_Frame.m_MenuItemRenameSA, Rename.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                dialog.m_NameField.setText("Renamed_Array");
                dialog.m_OkButton.doClick();
                return null;
            }
        });
        waitFor("the new name in the title", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return m_Frame.getTitle().contains("Renamed_Array");
            }
        });
    }

    @Test
    public void theProfileHoldsTheControllersAndDrives() throws Exception
    {
        final ProfileDialog dialog = (ProfileDialog) openDialog(m_Frame.m_MenuItemProfile, ProfileDialog.class);
        waitFor("the profile text", new Callable<Boolean>()
        {
            public Boolean call()
            {
                String text = dialog.m_AllTabTextAreaProfile.getText();
                // the controllers' serial numbers and a drive of the stand-in's array
                return text.contains("1T21000001") && text.contains("1T21000002")
                    && text.contains(DRIVE_TEXT);
            }
        });
    }

    @Test
    public void theArrayAcceptsANewPasswordButNotAWrongOldOne() throws Exception
    {
        changePassword("", "secret1");
        closeWindow(waitForMessageBox(Resource.getString("PASSWORD_CHANGED_TITLE")));
        synchronized (m_StandIn.getArray())
        {
            assertEquals("secret1", m_StandIn.getArray().getPassword());
        }

        changePassword("wrong", "secret2");
        closeWindow(waitForMessageBox(SamResource.getGlobalString("ERROR")));
        synchronized (m_StandIn.getArray())
        {
            assertEquals("secret1", m_StandIn.getArray().getPassword());
        }
    }

    @Test
    public void locateFlashesTheArrayUntilStopped() throws Exception
    {
        click(m_Frame.m_MenuItemSALocate);
        waitFor("the array's lights flashing", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return "array".equals(WindowProcedures.getIdentification(m_StandIn.getArray()));
            }
        });
        click(m_Frame.m_MenuItemLocateStop);
        waitFor("the lights stopped", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return WindowProcedures.getIdentification(m_StandIn.getArray()) == null;
            }
        });
    }

    /**
     * Creates a RAID 5 volume of 1 GB on three unassigned drives, or on the free capacity of the
     * first volume group, and waits for it in the logical view.
     */
    private void createVolume(final String name) throws Exception
    {
        StorageArrayFacade facade = m_Frame.m_StorageArrayFacade;
        StorageArrayInfo info = facade.getStorageArrayInfo();
        VolumeCandidateInfo candidate;
        if (info.getFreeExtentInfos().length > 0)
            candidate = facade.getFreeExtentVolumeCandidates(new RAIDLevel(5), info)[0];
        else
            candidate = facade.getVolumeCandidatesByDriveCount(new RAIDLevel(5), info)[2];
        facade.createVolume(info.getControllerInfos()[0], candidate, name, 1L << 30,
            info.getFeatureParameters().getSupportedSegSizes()[0], 1, false, true);
        waitFor("the volume " + name + " in the logical view", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return treeLabels().contains(name);
            }
        });
    }

    private void changePassword(final String current, final String newPassword) throws Exception
    {
        final PasswordChange dialog = (PasswordChange) openDialog(m_Frame.m_MenuChangePassword, PasswordChange.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                dialog.m_CurrentPasswordField.setText(current);
                dialog.m_NewPasswordField.setText(newPassword);
                dialog.m_ConfirmPasswordField.setText(newPassword);
                for (Component c : components(dialog, JButton.class))
                {
                    JButton button = (JButton) c;
                    if (button == dialog.getRootPane().getDefaultButton()
                        || "OK".equals(button.getText()))
                    {
                        button.doClick();
                        break;
                    }
                }
                return null;
            }
        });
    }

    private Window waitForMessageBox(final String title) throws Exception
    {
        final AtomicReference<Window> found = new AtomicReference<Window>();
        waitFor("a message box " + title, new Callable<Boolean>()
        {
            public Boolean call()
            {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                {
                    if (windows[i] instanceof MessageBox && windows[i].isShowing()
                        && ((MessageBox) windows[i]).getTitle().startsWith(title))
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

    private static void closeWindow(final Window window) throws Exception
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

    /**
     * The labels of the nodes of the window's trees, one a line (call on the event thread).
     */
    private String treeLabels()
    {
        StringBuilder labels = new StringBuilder();
        for (Component c : components(m_Frame, JTree.class))
        {
            Object root = ((JTree) c).getModel().getRoot();
            if (!(root instanceof DefaultMutableTreeNode))
                continue;
            Enumeration nodes = ((DefaultMutableTreeNode) root).preorderEnumeration();
            while (nodes.hasMoreElements())
                labels.append(nodes.nextElement()).append('\n');
        }
        return labels.toString();
    }

    private Window openDialog(final Object menuItem, Class<? extends Window> type) throws Exception
    {
        click(menuItem);
        return waitForWindow(type);
    }

    private void click(final Object menuItem) throws Exception
    {
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                ((javax.swing.AbstractButton) menuItem).doClick();
                return null;
            }
        });
    }

    private Window waitForWindow(final Class<? extends Window> type) throws Exception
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

    private static List<Component> components(Container container, Class<?> type)
    {
        List<Component> found = new ArrayList<Component>();
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (type.isInstance(children[i]))
                found.add(children[i]);
            if (children[i] instanceof Container)
                found.addAll(components((Container) children[i], type));
        }
        return found;
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!onEventThread(condition).booleanValue())
        {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    private static <T> T onEventThread(final Callable<T> task) throws Exception
    {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    result.set(task.call());
                }
                catch (Exception e)
                {
                    failure.set(e);
                }
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }
}
