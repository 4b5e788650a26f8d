/*
 * Drives the array management window through its menus and dialogs, and checks each result both in
 * the window's Swing components and in the array held by ArrayStandIn. Before each test,
 * openWindow gets a fresh ArrayStandIn, DeviceCoupler and MainFrame from ArrayWindowFixture, and
 * shutdown hands all three back afterward. Swing components are read and changed inside
 * onEventThread callables. waitFor polls a condition until an asynchronous update from the array
 * shows up. The private helpers hold the shared steps: creating a volume and waiting for it,
 * collecting the tree labels, clicking a menu item, and waiting for the dialog that the click
 * opens.
 */
package zaltevo.v0840api09.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.closeWindow;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.components;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.onEventThread;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitFor;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitForMessageBox;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitForWindow;

import java.awt.Component;
import java.awt.Window;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ArrayStandIn;
import standin.WindowProcedures;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.shared.DeviceCoupler;
import zaltevo.v0840api09.sam.configuration.PhysicalDrive;

/**
 * The array management window as the enterprise window opens it (Manager.createManagementApp and
 * start), against the array stand-in on 127.0.0.1 (a fresh array each test; needs a display: run
 * under Xvfb).
 */
public class ArrayWindowTest
{
    /**
     * The drive text that the profile of the array loaded from stubs/array1.txt must contain, next
     * to the two controller serial numbers.
     */
    private static final String DRIVE_TEXT = "D1-3";

    /**
     * Set anew by openWindow before every test and released by shutdown, so no test sees another
     * test's array or window.
     */
    private ArrayStandIn m_StandIn;
    private DeviceCoupler m_Coupler;
    private MainFrame m_Frame;

    @BeforeClass
    public static void dataDirectory()
    {
        // Gives this class its own data directory name, so the window's files do not mix with
        // those of the other window test classes.
        ArrayWindowFixture.dataDirectory("arraywindowtest");
    }

    @Before
    public void openWindow() throws Exception
    {
        m_StandIn = ArrayWindowFixture.startStandIn("127.0.0.1", "stubs/array1.txt");
        m_Coupler = ArrayWindowFixture.coupler("127.0.0.1");
        m_Frame = ArrayWindowFixture.openFrame(m_Coupler);
    }

    @After
    public void shutdown() throws Exception
    {
        // Hands back all three objects made in openWindow, so that the next test starts with a new
        // array and a new window.
        ArrayWindowFixture.shutdown(m_StandIn, m_Coupler, m_Frame);
    }

    @Test
    public void viewsShowTheArraysGroupsVolumesTraysAndDrives() throws Exception
    {
        createVolume("Data_1");
        // Creating a volume leaves free capacity in its group and unconfigured capacity outside
        // it, so all three labels must appear in the trees once the views have caught up.
        waitFor("the group's free capacity and the unconfigured capacity", new Callable<Boolean>()
        {
            public Boolean call()
            {
                String labels = treeLabels();
                return labels.contains("Volume Group 1") && labels.contains("Free Capacity")
                    && labels.contains("Unconfigured Capacity");
            }
        });

        // Slot [0] counts every PhysicalDrive component, that is every tray slot. Slot [1] counts
        // only the components that carry drive info, that is the occupied slots. An array is used
        // because the anonymous callable cannot assign to a local.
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
        // Of the 28 slots, 8 must carry drive info, which leaves 20 empty slots.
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
                // Asks the coupler for the management window a second time, on the event thread as
                // the enterprise window would.
                return m_Coupler.createManagementApp();
            }
        });
        // The test compares identity rather than equality: the coupler must hand back the frame it
        // already opened and must not build a second window.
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
                // The lowercase text "logs" is only part of the name "Logs_2", so this test relies
                // on Find ignoring case and matching part of a name, and on Data_1 not matching.
                dialog.m_NameField.setText("logs");
                dialog.m_FindButton.doClick();
                return null;
            }
        });
        waitFor("the found volume selected", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The result is polled because the selection changes after the button's action
                // returns. It passes once the selection has type 1 and holds the volume labelled
                // Logs_2.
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
                // The title is polled because the rename goes to the array and comes back to the
                // window asynchronously.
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
                // The profile text is filled in after the dialog opens, so the condition rereads
                // the text area until all three strings are present.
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
        // The array of a new test starts with an empty password, so the empty string is the right
        // old password here.
        changePassword("", "secret1");
        closeWindow(waitForMessageBox(Resource.getString("PASSWORD_CHANGED_TITLE")));
        // The array's state is read while holding the array object's monitor, as the tests in
        // these files do whenever they read the array directly.
        synchronized (m_StandIn.getArray())
        {
            assertEquals("secret1", m_StandIn.getArray().getPassword());
        }

        // An old password that does not match must bring up the ERROR box and leave the array's
        // password at secret1.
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
                // Locate must set the array's identification to "array", and Stop must clear it
                // back to null. The condition polls it through WindowProcedures.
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

    /** A dialog of the window whose closeWindow refuses to close stays shown on a close request. */
    @Test
    public void aDialogThatRefusesToCloseStaysShown() throws Exception
    {
        final ParentModalDialog dialog = onEventThread(new Callable<ParentModalDialog>()
        {
            public ParentModalDialog call()
            {
                // The empty closeWindow override is what refuses the close. The dialog is built
                // and shown on the event thread, and the reference is returned to the test thread.
                ParentModalDialog refusing = new ParentModalDialog(m_Frame)
                {
                    protected void closeWindow()
                    {
                    }
                };
                refusing.setSize(200, 100);
                refusing.setVisible(true);
                return refusing;
            }
        });
        waitFor("the dialog", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return dialog.isShowing();
            }
        });
        // Sends the close request through the fixture. The visibility check that follows runs on
        // the event thread, after the request has been handled there.
        closeWindow(dialog);
        assertTrue(onEventThread(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return dialog.isShowing();
            }
        }).booleanValue());
    }

    /** Creates a volume as the fixture does and waits for it in the logical view. */
    private void createVolume(final String name) throws Exception
    {
        // The volume is made through the window's own facade, and this method then waits for its
        // label in a tree. Callers may therefore read the views right away.
        ArrayWindowFixture.createVolume(m_Frame.m_StorageArrayFacade, name);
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
        // Helper for the password test: opens the password dialog from its menu item, fills in the
        // three fields (with the new password typed twice, so the confirmation matches), then
        // presses the dialog's OK button.
        final PasswordChange dialog = (PasswordChange) openDialog(m_Frame.m_MenuChangePassword, PasswordChange.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                dialog.m_CurrentPasswordField.setText(current);
                dialog.m_NewPasswordField.setText(newPassword);
                dialog.m_ConfirmPasswordField.setText(newPassword);
                // The button is found by searching: the root pane's default button or a button
                // with the text "OK" counts. The break makes sure that only the first match is
                // pressed. If neither exists, no button is pressed at all.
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

    /**
     * The labels of the nodes of the window's trees, one a line (call on the event thread).
     */
    private String treeLabels()
    {
        // Walks every JTree of the frame in preorder, root included. Each node's toString becomes
        // one line, and trees whose root is not a DefaultMutableTreeNode are skipped.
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
        // The click is done on the event thread, and the wait for a window of the given type is
        // done afterward on the calling thread.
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
}
