/*
 * Takes each premium-feature job from its menu item in the array window to the array held by
 * ArrayStandIn, and checks the message or window that the window shows for the array's answer.
 * Each test gets a fresh ArrayStandIn, coupler and MainFrame from ArrayWindowFixture, and shutdown
 * releases them afterward. Swing work runs in onEventThread callables. The waits for message boxes
 * and windows block until the asynchronous answer appears. Helpers select a volume, fire a menu
 * item's action even when the item is greyed, press buttons by text or position, and read strings
 * from the window's resource bundles.
 */
package zaltevo.v0840api09.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.components;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.createVolume;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.messageOf;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.onEventThread;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitFor;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitForMessageBox;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitForWindow;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ArrayStandIn;
import zaltevo.shared.DeviceCoupler;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.JALReturnCode;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.symbol.PremiumFeature;

/**
 * The premium features from the array window (opened as the enterprise window opens it), against
 * the array stand-in on 127.0.0.1, which keeps every premium feature disabled and refuses every
 * key: each job goes from its menu item to the array and ends at the message the window shows
 * for the array's answer. Needs a display (Xvfb).
 */
public class PremiumFeaturesTest
{
    /**
     * Fresh for every test: openWindow assigns these fields and shutdown releases them.
     */
    private ArrayStandIn m_StandIn;
    private DeviceCoupler m_Coupler;
    private MainFrame m_Frame;

    @BeforeClass
    public static void dataDirectory()
    {
        // This class keeps its own data directory, separate from the other window test classes.
        ArrayWindowFixture.dataDirectory("premiumfeaturestest");
    }

    @Before
    public void openWindow() throws Exception
    {
        // The array must be running before the coupler for the same address is made, and the frame
        // is opened through that coupler.
        m_StandIn = ArrayWindowFixture.startStandIn("127.0.0.1", "stubs/array1.txt");
        m_Coupler = ArrayWindowFixture.coupler("127.0.0.1");
        m_Frame = ArrayWindowFixture.openFrame(m_Coupler);
    }

    @After
    public void shutdown() throws Exception
    {
        ArrayWindowFixture.shutdown(m_StandIn, m_Coupler, m_Frame);
    }

    @Test
    public void theFeatureListShowsEveryFeatureDisabled() throws Exception
    {
        // Opens the feature list from the menu with a real click, because that item is enabled.
        click(m_Frame.m_MenuItemFeatureList);
        final Window dialog = waitForWindow(FeatureListDialog.class);
        String text = onEventThread(new Callable<String>()
        {
            public String call()
            {
                // The list is the text of the first TextAreaNoFocus in the dialog, read on the
                // event thread.
                return ((JTextComponent) components(dialog, TextAreaNoFocus.class).get(0)).getText();
            }
        });

        // the stand-in's premium features: partitions (8), snapshots, mirroring, volume copy
        String[] lines = text.trim().split("\n");
        // The whole text is passed as the assertion message, so a failure shows every line. The
        // test expects exactly 4 lines, one for each feature.
        assertEquals(text, 4, lines.length);
        for (int i = 0; i < lines.length; i++)
        {
            // Every line must end in the disabled marker. The marker is trimmed because the bundle
            // value may carry spaces that the line does not end with.
            assertTrue(lines[i], lines[i].endsWith(Resource.getString("SAFE_LIST_DISABLED").trim()));
        }
        assertTrue(text.contains(SamResource.getString("CAPABILITY_SNAPSHOTS_STRING")));
        assertTrue(text.contains(SamResource.getString("CAPABILITY_REMOTE_MIRRORING_STRING")));
        assertTrue(text.contains(SamResource.getString("CAPABILITY_VOLUME_COPY_STRING")));
    }

    @Test
    public void aFileThatIsNotAKeyFileIsRefused() throws Exception
    {
        click(m_Frame.m_MenuItemFeatureEnable);
        final Window chooser = waitForWindow(FeatureEnableFileChooser.class);
        // later: the refusal is a modal box shown from the event thread
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The chooser window holds a JFileChooser. Picking a file and approving it there
                // starts the same job a user would start with the chooser's approve button.
                JFileChooser fileChooser = (JFileChooser) components(chooser, JFileChooser.class).get(0);
                // The array's description file is used because it exists but is not a key file.
                fileChooser.setSelectedFile(new File("stubs/array1.txt").getAbsoluteFile());
                fileChooser.approveSelection();
            }
        });

        // The refusal box is found by its title, and its message must be the invalid-file text
        // from the same bundle.
        String message = messageOf(waitForMessageBox(Resource.getString("SAFE_FILE_SELECTION_ERROR")));
        assertEquals(Resource.getString("SAFE_INVALID_FILE_MESSAGE"), message);
        synchronized (m_StandIn.getArray())
        {
            // After the refusal, no feature of the array may have been enabled.
            PremiumFeature[] features = m_StandIn.getArray().getBundle().getSa().getPremiumFeatures();
            for (int i = 0; i < features.length; i++)
                assertFalse(features[i].getIsEnabled());
        }
    }

    @Test
    public void theDisableDialogOffersNoFeatureToDisable() throws Exception
    {
        // the window keeps Disable greyed while no feature is enabled; the dialog agrees
        assertFalse(m_Frame.m_MenuItemFeatureDisable.isEnabled());
        // The greyed item is fired through the window's listener rather than clicked, so the
        // dialog still opens.
        menuAction(m_Frame.m_MenuItemFeatureDisable);
        final Window dialog = waitForWindow(FeatureDisableDialog.class);
        assertFalse(onEventThread(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Finds the button labelled OKDOT and returns whether it is enabled. The assertion
                // needs it disabled, and the error thrown below fails the test if the dialog has
                // no such button.
                for (Component c : components(dialog, AbstractButton.class))
                {
                    if (SamResource.getGlobalString("OKDOT").equals(((AbstractButton) c).getText()))
                        return Boolean.valueOf(c.isEnabled());
                }
                throw new AssertionError("no OK button");
            }
        }).booleanValue());
    }

    @Test
    public void creatingASnapshotEndsAtTheSnapshotFeatureCode() throws Exception
    {
        // The window must have a volume selected before Create Snapshot is chosen, so the volume
        // made through the facade is selected first.
        selectVolume(createVolume(m_Frame.m_StorageArrayFacade, "Base_1"));
        menuAction(m_Frame.m_MenuItemCreateSnapshot);
        // The box titled CREATE_SNAPSHOT_TITLE asks for confirmation, and its first button
        // continues the job.
        pressFirstButton(waitForMessageBox(
            bundleString("configuration/ConfigStrings", "CREATE_SNAPSHOT_TITLE")));

        String message = messageOf(waitForMessageBox(SamResource.getGlobalString("ERROR")));
        // The job must fail at the array, and the window must show the error string for return
        // code 134.
        assertEquals(SamResource.getErrorString(new JALReturnCode(134)), message);
    }

    @Test
    public void creatingACopyEndsAtTheVolumeCopyFeatureCode() throws Exception
    {
        selectVolume(createVolume(m_Frame.m_StorageArrayFacade, "Source_1"));
        menuAction(m_Frame.m_MenuItemCopyVolCreate);

        // With no confirmation step, asking the array for copy candidates fails at once. The
        // window shows a box titled GET_CANDIDATES_ERROR with the error string for return code
        // 215.
        String message = messageOf(waitForMessageBox(
            bundleString("volumecopy/VolumeCopyStrings", "GET_CANDIDATES_ERROR")));
        assertEquals(SamResource.getErrorString(new JALReturnCode(215)), message);
    }

    @Test
    public void theCopyManagerOpensWithNoCopies() throws Exception
    {
        menuAction(m_Frame.m_MenuItemCopyVolCopyManager);
        final Window manager = waitForWindow(zaltevo.v0840api09.sam.volumecopy.CopyManagerJFrame.class);
        // Builds the label the manager must show for zero copies, using the same pattern and
        // MessageFormat.
        String counted = java.text.MessageFormat.format(
            bundleString("volumecopy/VolumeCopyStrings", "COPY_COUNT_LABEL_TEXT"), new Object[] {new Integer(0)});
        final List<String> labels = new ArrayList<String>();
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                for (Component c : components(manager, javax.swing.JLabel.class))
                    labels.add(((javax.swing.JLabel) c).getText());
                return null;
            }
        });
        // The label texts are gathered on the event thread and checked here, with the full list as
        // the failure message.
        assertTrue(labels.toString(), labels.contains(counted));
    }

    @Test
    public void activatingMirroringEndsAtTheMirrorFeatureCode() throws Exception
    {
        // the mirror repository volumes go on the free capacity of this volume's group
        createVolume(m_Frame.m_StorageArrayFacade, "Data_1");
        menuAction(m_Frame.m_MenuItemSARemoteMirrorActivate);
        // The wizard is passed with Next and then Finish. pressButton waits until each of these
        // buttons is enabled and showing.
        Window wizard = waitForWindow(zaltevo.v0840api09.sam.volume.ActivateRVMWizard.class);
        pressButton(wizard, bundleString("util/UtilStrings", "NEXT"));
        pressButton(wizard, bundleString("util/UtilStrings", "FINISH"));

        String message = messageOf(waitForMessageBox(SamResource.getGlobalString("ERROR")));
        // Finish makes the array refuse activation, and the error box must carry the error string
        // for return code 154.
        assertEquals(SamResource.getErrorString(new JALReturnCode(154)), message);
    }

    // ------------------------------------------------------------------ helpers

    /** Selects the volume in the logical view, as Go To does. */
    private void selectVolume(final VolumeInfo volume) throws Exception
    {
        waitFor("the volume selected", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The volume is located again on every poll, because the logical view may not list
                // the new volume yet. The condition holds once the selection has type 1 and
                // carries the volume's label.
                m_Frame.findVolumeCopyVolume(volume.getVolumeRef());
                return m_Frame.m_CurrentSelection != null && m_Frame.m_CurrentSelection.getSelectionType() == 1
                    && volume.getUserAssignedLabel().equals(m_Frame.m_CurrentSelection.getVolume().getUserAssignedLabel());
            }
        });
    }

    /** What the menu item does when chosen (whether or not the window enables it). */
    private void menuAction(final Object menuItem) throws Exception
    {
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Calls the window's shared listener directly, with the item as the event's
                // source. A greyed item's doClick would do nothing, and this bypasses that check.
                m_Frame.m_MenuAndToolBarListener.actionPerformed(
                    new ActionEvent(menuItem, ActionEvent.ACTION_PERFORMED, ""));
                return null;
            }
        });
    }

    private void click(final Object menuItem) throws Exception
    {
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                ((AbstractButton) menuItem).doClick();
                return null;
            }
        });
    }

    /** Waits for the window's enabled button with this text and presses it. */
    private static void pressButton(final Window window, final String text) throws Exception
    {
        // Carries the found button out of the polling callable. When several buttons match, the
        // loop keeps the last one.
        final AtomicReference<AbstractButton> button = new AtomicReference<AbstractButton>();
        waitFor("the button " + text, new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (Component c : components(window, AbstractButton.class))
                {
                    // A wizard page may hold hidden or disabled buttons with the same text, so
                    // only an enabled, showing button counts.
                    if (text.equals(((AbstractButton) c).getText()) && c.isEnabled() && c.isShowing())
                        button.set((AbstractButton) c);
                }
                return button.get() != null;
            }
        });
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // The press happens on the event thread, after the wait has seen the button ready.
                button.get().doClick();
                return null;
            }
        });
    }

    private static void pressFirstButton(final Window box) throws Exception
    {
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                ((AbstractButton) components(box, AbstractButton.class).get(0)).doClick();
                return null;
            }
        });
    }

    /** A string of one of the window's bundles (a path under zaltevo/v0840api09/sam/). */
    private static String bundleString(String bundle, String key)
    {
        // Loads the bundle at each call from the path under zaltevo/v0840api09/sam/, so the
        // expected texts match the window's own.
        return ResourceBundle.getBundle("zaltevo/v0840api09/sam/" + bundle).getString(key);
    }
}
