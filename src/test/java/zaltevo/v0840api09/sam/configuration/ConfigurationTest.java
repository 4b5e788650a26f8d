package zaltevo.v0840api09.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.button;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.closeWindow;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.components;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.createVolume;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.onEventThread;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitFor;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitForMessageBox;
import static zaltevo.v0840api09.sam.main.ArrayWindowFixture.waitForWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ArrayStandIn;
import zaltevo.dmv.util.MessageBox;
import zaltevo.shared.DeviceCoupler;
import zaltevo.v0840api09.sam.DecimalSpinBox;
import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SpinBox;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.main.ArrayWindowFixture;
import zaltevo.v0840api09.sam.main.MainFrame;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.WizardDialog;
import zaltevo.v0840api09.sam.volume.CreateVolumeWizard;
import zaltevo.v0840api09.sam.volume.SuccessfulDialog;
import zaltevo.v0840api09.symbol.Drive;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.Volume;
import zaltevo.v0840api09.symbol.VolumeStatus;

/**
 * The configuration operations of the array window, as the window joins them: its configuration
 * view's ConfigViewExecutor and the dialogs its menus open, on the window's facade, against the
 * array stand-in on 127.0.0.1 (stubs/array1.txt, a fresh array each test; needs a display: run
 * under Xvfb).
 */
public class ConfigurationTest
{
    private ArrayStandIn m_StandIn;
    private DeviceCoupler m_Coupler;
    /**
     * The array window under test; its facade, view and executor are taken from it in openWindow.
     */
    private MainFrame m_Frame;
    private StorageArrayFacade m_Facade;
    private ConfigurationView m_View;
    /**
     * The configuration view's executor: the entry point that most tests call to start an
     * operation as the window's menus would.
     */
    private ConfigViewExecutor m_Executor;

    @BeforeClass
    public static void dataDirectory()
    {
        // Sets the data directory once for the class under the name configurationtest, before any
        // window opens.
        ArrayWindowFixture.dataDirectory("configurationtest");
    }

    @Before
    public void openWindow() throws Exception
    {
        m_StandIn = ArrayWindowFixture.startStandIn("127.0.0.1", "stubs/array1.txt");
        m_Coupler = ArrayWindowFixture.coupler("127.0.0.1");
        m_Frame = ArrayWindowFixture.openFrame(m_Coupler);
        // The frame's components are reached on the event thread, so the three fields are filled
        // inside the callable before any test runs.
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                m_Facade = m_Frame.m_StorageArrayFacade;
                // Takes the first ConfigurationView found in the frame's component tree.
                m_View = components(m_Frame, ConfigurationView.class).get(0);
                m_Executor = m_View.getConfigExecutor();
                return null;
            }
        });
    }

    @After
    public void shutdown() throws Exception
    {
        ArrayWindowFixture.shutdown(m_StandIn, m_Coupler, m_Frame);
    }

    /**
     * The wizard makes a volume group of unconfigured drives for the first volume, then, asked
     * for another volume on the same group, puts the second one on the group's free capacity.
     */
    @Test
    public void createsAVolumeOnUnconfiguredDrivesThenAnotherOnItsGroup() throws Exception
    {
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                m_Executor.createVolume(new SelectionEvent(m_View, 6));
                return null;
            }
        });
        // the default host type is asked for the first time
        closeWindow(waitForWindow(zaltevo.v0840api09.sam.util.DefaultHostTypeDialog.class));
        // Kept final so the later wait condition can check that this same wizard is back on its
        // volume parameters card.
        final CreateVolumeWizard wizard = (CreateVolumeWizard) waitForWindow(CreateVolumeWizard.class);
        clickWhenEnabled(wizard, "Next");        // the unconfigured capacity
        clickWhenEnabled(wizard, "Next");        // the first candidate: RAID 5 on three drives
        // The capacity is entered as "10" GB; the assertions below expect 10L << 30 bytes, so the
        // field counts binary gigabytes.
        enterVolume(wizard, "Data", "10");
        clickWhenEnabled(wizard, "Finish");

        SuccessfulDialog success = (SuccessfulDialog) waitForWindow(SuccessfulDialog.class);
        // Yes restarts this same wizard on the new group's free capacity instead of closing it.
        click(success, "Yes");                   // another volume on the same group
        waitFor("the volume parameters of the group's free capacity", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The card is ready once Finish shows and the name field no longer holds "Data";
                // the && keeps nameField, which throws when no name field exists, from running
                // before Finish is found.
                return wizard.isShowing() && button(wizard, "Finish") != null
                    && !"Data".equals(nameField(wizard).getText());
            }
        });
        enterVolume(wizard, "Logs", "5");
        clickWhenEnabled(wizard, "Finish");
        click(waitForWindow(SuccessfulDialog.class), "No");
        // After No, the wizard ends with a message box titled by the VOLUME_CREATED_TITLE key;
        // closing it clears the way for the checks.
        closeWindow(waitForMessageBox(volumeString("VOLUME_CREATED_TITLE")));

        // The facade's array information refreshes on its own schedule, so the test polls for both
        // labels instead of reading once.
        waitFor("both volumes in the array information", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return volume("Data") != null && volume("Logs") != null;
            }
        });
        VolumeInfo data = volume("Data");
        VolumeInfo logs = volume("Logs");
        assertNotNull(data.getVolumeGroupInfo());
        // assertSame, not assertEquals: both volumes must share the one group object in the
        // facade's information, which proves the second went on the first one's group.
        assertSame(data.getVolumeGroupInfo(), logs.getVolumeGroupInfo());
        assertEquals(5, data.getRaidLevel().getValue());
        // 10L << 30 is 10737418240 bytes, the "10" entered; likewise 5L << 30 is 5368709120 bytes
        // for "Logs".
        assertEquals(10L << 30, data.getCapacity());
        assertEquals(5L << 30, logs.getCapacity());
        // the three drives of the group: the largest
        assertEquals(3, m_Facade.getStorageArrayInfo().getDriveInfosInVolGroup(
            data.getVolumeGroupInfo().getVolumeGroupRef()).length);
    }

    /**
     * More capacity than the free space holds: the wizard refuses it with its error, and so
     * does the array, with the error the window shows for it.
     */
    @Test
    public void aCapacityLargerThanTheFreeSpaceIsRefused() throws Exception
    {
        // Creating "Data" first leaves a volume group with free capacity, so
        // getFreeExtentInfos()[0] below is that group's free extent.
        createVolume(m_Facade, "Data");
        final StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Selecting the free extent makes the wizard preselect the group's free capacity,
                // which is why only one Next follows.
                m_Executor.createVolume(new SelectionEvent(m_View, info.getFreeExtentInfos()[0]));
                return null;
            }
        });
        closeWindow(waitForWindow(zaltevo.v0840api09.sam.util.DefaultHostTypeDialog.class));
        CreateVolumeWizard wizard = (CreateVolumeWizard) waitForWindow(CreateVolumeWizard.class);
        clickWhenEnabled(wizard, "Next");        // the group's free capacity, preselected
        // 100000 GB is far more than the group's free extent, so the wizard's own check must fire
        // before anything reaches the array.
        enterVolume(wizard, "Big", "100000");
        clickWhenEnabled(wizard, "Finish");
        MessageBox error = (MessageBox) waitForMessageBox(SamResource.getGlobalString("ERROR"));
        // Only the start of the text is compared, since the message goes on past the sentence
        // matched here.
        assertTrue(messageText(error).startsWith("The capacity is larger than the free capacity"));
        closeWindow(error);

        // The same refusal is then checked at the array, bypassing the wizard: a RAID 5 candidate
        // on the free extent, asked for its usable size plus 1 GiB.
        VolumeCandidateInfo candidate = m_Facade.getFreeExtentVolumeCandidates(new RAIDLevel(RAIDLevel.RAID5), info)[0];
        try
        {
            m_Facade.createVolume(info.getControllerInfos()[0], candidate, "Big",
                candidate.getUsableSize() + (1L << 30), 65536, 1, false, true);
            fail("the array took more capacity than the free space holds");
        }
        catch (ManagementOperationFailedException e)
        {
            // The test expects JAL return code 84 from the array, and the window must have an
            // error string for that code.
            assertEquals(84, e.getJALReturnCode().getValue());
            assertTrue(SamResource.getErrorString(e.getJALReturnCode()).length() > 0);
        }
        synchronized (m_StandIn.getArray())
        {
            assertEquals(1, m_StandIn.getArray().getBundle().getVolume().length);
        }
    }

    /** A wizard shown really modal (no parent window) goes to its second card on the first Next. */
    @Test
    public void aModalWizardGoesToItsSecondCardOnTheFirstNext() throws Exception
    {
        // Final so the check at the end can ask whether this very card is showing.
        final JPanel second = new JPanel();
        final WizardDialog wizard = onEventThread(new Callable<WizardDialog>()
        {
            public WizardDialog call()
            {
                // A null parent makes the dialog truly modal; the instance initializer adds the
                // two cards right after construction.
                return new WizardDialog(null, "Wizard", null, null)
                {
                    {
                        addCard(new JPanel(), "first", null);
                        addCard(second, "second", null);
                    }
                };
            }
        });
        // A modal setVisible blocks until the dialog closes, so it is posted with invokeLater
        // rather than run inside onEventThread, which would wait on it.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                wizard.setVisible(true);
            }
        });
        clickWhenEnabled(wizard, "Next");
        // The second card must be showing after one Next; a modal wizard that skipped or stayed
        // put fails here.
        assertTrue(onEventThread(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return second.isShowing();
            }
        }).booleanValue());
    }

    /**
     * The volume's cache settings (Volume > Change > Cache Settings): read caching turned off.
     */
    @Test
    public void changesTheCacheSettingsOfAVolume() throws Exception
    {
        createVolume(m_Facade, "Data");
        final VolumeInfo volume = volume("Data");
        // Checks the starting state, so the later wait shows a real change from read caching on to
        // off.
        assertTrue(volume.getCache().getReadCacheEnable());
        final GlobalCacheSettingsDialog dialog = onEventThread(new Callable<GlobalCacheSettingsDialog>()
        {
            public GlobalCacheSettingsDialog call()
            {
                // Built and shown on the event thread; the last argument is left null.
                GlobalCacheSettingsDialog dialog = new GlobalCacheSettingsDialog(m_Frame, m_Facade, volume, null);
                dialog.setVisible(true);
                return dialog;
            }
        });
        waitForWindow(GlobalCacheSettingsDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // The read-cache box is found by its resource text rather than by position, and
                // only that box is cleared.
                for (Component c : components(dialog, JCheckBox.class))
                {
                    if (((JCheckBox) c).getText().equals(configString("CACHE_SETTINGS_READ")))
                        ((JCheckBox) c).setSelected(false);
                }
                return null;
            }
        });
        clickWhenEnabled(dialog, "OK...");
        // The confirmation message box titled by GLOBAL_VOLUME_PROP_CACHE_TITLE must be
        // acknowledged before the change is applied.
        click(waitForMessageBox(configString("GLOBAL_VOLUME_PROP_CACHE_TITLE")), "OK");

        waitFor("read caching off on the array", new Callable<Boolean>()
        {
            public Boolean call()
            {
                synchronized (m_StandIn.getArray())
                {
                    Volume volume = m_StandIn.getArray().getBundle().getVolume()[0];
                    return !volume.getCache().getReadCacheEnable() && volume.getCache().getWriteCacheEnable();
                }
            }
        });
    }

    /**
     * Volume > Delete: after the confirmation the selected volume is gone, the other one stays.
     */
    @Test
    public void deletesAVolume() throws Exception
    {
        createVolume(m_Facade, "Data");
        // Two volumes exist, so the check can tell a deletion of the selected one from a deletion
        // of all.
        createVolume(m_Facade, "Logs");
        final VolumeInfo logs = volume("Logs");
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                new GlobalVolumeDeleteDialog(m_Frame, m_Facade, logs, null).setVisible(true);
                return null;
            }
        });
        clickWhenEnabled(waitForWindow(GlobalVolumeDeleteDialog.class), "OK...");
        // Deletion needs the typed confirmation before it goes to the array.
        confirmWithYes();

        waitFor("the volume deleted", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Both conditions together: "Logs" gone while "Data" is still listed.
                return volume("Logs") == null && volume("Data") != null;
            }
        });
    }

    /**
     * Drive > Fail degrades the group's volume; Drive > Revive makes both optimal again.
     */
    @Test
    public void failsAndRevivesADrive() throws Exception
    {
        createVolume(m_Facade, "Data");
        VolumeInfo volume = volume("Data");
        // The first drive of the new volume's group, so failing it degrades that volume.
        final DriveInfo drive = m_Facade.getStorageArrayInfo().getDriveInfosInVolGroup(
            volume.getVolumeGroupInfo().getVolumeGroupRef())[0];
        final byte[] driveToken = drive.getDriveRef().getRefToken();

        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // The event carries the one drive as the selection.
                m_Executor.failDrive(new SelectionEvent(m_View, new DriveInfo[] {drive}, 3));
                return null;
            }
        });
        confirmWithYes();
        waitFor("the drive failed and the volume degraded", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The wait message names status 2 as failed; the volume's status must read
                // degraded in the facade's information at the same time.
                return driveStatus(driveToken) == 2 && volume("Data").getStatus().getValue() == VolumeStatus.VOL_STATUS_DEGRADED;
            }
        });

        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Revives the same drive with an event built the same way as the fail.
                m_Executor.reviveDrive(new SelectionEvent(m_View, new DriveInfo[] {drive}, 3));
                return null;
            }
        });
        confirmWithYes();
        waitFor("the drive and the volume optimal", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Status 1 is the value this wait's message names as optimal, with the volume
                // optimal again.
                return driveStatus(driveToken) == 1 && volume("Data").getStatus().getValue() == VolumeStatus.VOL_STATUS_OPTIMAL;
            }
        });
    }

    /**
     * Volume > Increase Capacity with a drive added (Add Drives): the volume grows by the group's
     * free capacity and the capacity the drive adds.
     */
    @Test
    public void increasesTheCapacityOfAVolumeWithAnAddedDrive() throws Exception
    {
        // RAID 5 on the three 36 GB drives: 72 GB, of which the volume takes 1 GB
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        // The 36 GB drives are picked by exact usable capacity, 36L << 30 = 38654705664 bytes, so
        // the group uses only them and a larger drive stays free to add.
        DriveInfo[] drives = info.getDriveInfos();
        List<DriveInfo> small = new ArrayList<DriveInfo>();
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getUsableCapacity() == 36L << 30)
                small.add(drives[i]);
        }
        VolumeCandidateInfo candidate = m_Facade.getVolumeCandidatesBySelectedDrives(
            small.toArray(new DriveInfo[small.size()]), new RAIDLevel(RAIDLevel.RAID5), info)[0];
        // A 1 GB volume on a 72 GB RAID 5 group leaves 71 GB of the group free for the increase.
        m_Facade.createVolume(info.getControllerInfos()[0], candidate, "Data", 1L << 30, 65536, 1, false, true);
        waitFor("the volume", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return volume("Data") != null;
            }
        });
        final VolumeInfo volume = volume("Data");

        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // The dialog is built directly with the volume, as the Volume > Increase Capacity
                // menu would open it.
                new zaltevo.v0840api09.sam.volume.VolumeIncreaseCapacityDialog(m_Frame, m_Facade, volume, null)
                    .setVisible(true);
                return null;
            }
        });
        // the warning about host operating systems: go on
        click(waitForMessageBox(volumeString("DVE_WARNING_MB_TITLE")), "No");
        Window dialog = waitForWindow(zaltevo.v0840api09.sam.volume.VolumeIncreaseCapacityDialog.class);
        clickWhenEnabled(dialog, volumeString("INCREASE_CAP_ADD_DRIVES_BUTTON"));
        // The add-drives dialog opens over the increase dialog; its table lists the drives that
        // can be added.
        final Window add = waitForWindow(zaltevo.v0840api09.sam.volume.DVEAddDrivesDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Selects the first drive that is offered.
                components(add, JTable.class).get(0).setRowSelectionInterval(0, 0);
                return null;
            }
        });
        click(add, "OK");
        // the free capacity with the drive: 71 GB of the group and the drive's 36 GB
        waitFor("the capacity with the drive", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The dialog is looked up again each poll; the value updates after the added drive
                // is taken into account.
                DecimalSpinBox spin = components(showingWindow(
                    zaltevo.v0840api09.sam.volume.VolumeIncreaseCapacityDialog.class), DecimalSpinBox.class).get(0);
                // 71 GB free in the group plus the drive's 36 GB gives 107.0; the exact double
                // compare holds because the value is a whole number.
                return spin.getValue() == 107.0;
            }
        });
        clickWhenEnabled(dialog, "OK...");
        confirmWithYes();

        waitFor("the volume grown onto the added drive", new Callable<Boolean>()
        {
            public Boolean call()
            {
                VolumeInfo grown = volume("Data");
                // The volume ends at 1 GB + 107 GB = 108L << 30 bytes, and the group counts four
                // drives: the three 36 GB ones plus the added one.
                return grown.getCapacity() == 108L << 30 && m_Facade.getStorageArrayInfo()
                    .getDriveInfosInVolGroup(grown.getVolumeGroupInfo().getVolumeGroupRef()).length == 4;
            }
        });
    }

    /**
     * Volume Group > Change > RAID Level to a level whose capacity the volumes do not fit in:
     * the array refuses it, the window shows the error, and the group keeps its level.
     */
    @Test
    public void aRAIDLevelTheVolumesDoNotFitInIsRefused() throws Exception
    {
        // RAID 0 on the two 73 GB drives, with 100 GB used: RAID 1 would hold 73 GB
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        DriveInfo[] drives = info.getDriveInfos();
        List<DriveInfo> pair = new ArrayList<DriveInfo>();
        for (int i = 0; i < drives.length; i++)
        {
            // Only the drives of exactly 73 GB usable capacity are paired.
            if (drives[i].getUsableCapacity() == 73L << 30)
                pair.add(drives[i]);
        }
        VolumeCandidateInfo candidate = m_Facade.getVolumeCandidatesBySelectedDrives(
            pair.toArray(new DriveInfo[pair.size()]), new RAIDLevel(RAIDLevel.RAID0), info)[0];
        // RAID 0 over two 73 GB drives gives 146 GB, so 100 GB fits now; at RAID 1 the group would
        // hold only 73 GB.
        m_Facade.createVolume(info.getControllerInfos()[0], candidate, "Data", 100L << 30, 65536, 1, false, true);
        waitFor("the volume", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return volume("Data") != null;
            }
        });

        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Asks for level 1 on the volume's group; the array must refuse, since 100 GB does
                // not fit in 73 GB.
                m_Executor.setRaidLevel(new SelectionEvent(m_View, volume("Data").getVolumeGroupInfo()), 1);
                return null;
            }
        });
        // The first message box confirms the change; the error box only follows after OK.
        click(waitForMessageBox(configString("CHANGE_RAID_LEVEL_TITLE")), "OK");
        Window error = waitForMessageBox(SamResource.getGlobalString("ERROR"));
        // The whole shown text must equal the window's error string for return code 84, not just
        // contain it.
        assertEquals(SamResource.getErrorString(new zaltevo.v0840api09.sam.jal.JALReturnCode(84)), messageText(error));
        synchronized (m_StandIn.getArray())
        {
            assertEquals(0, m_StandIn.getArray().getBundle().getVolumeGroup()[0].getRaidLevel().getValue());
        }
    }

    /**
     * Controller > Change > Preferred Loop ID: the host port's preferred ID changes on the array
     * and in the dialog's table.
     */
    @Test
    public void changesThePreferredLoopIDOfAHostPort() throws Exception
    {
        final ControllerInfo controller = m_Facade.getStorageArrayInfo().getControllerInfos()[0];
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Opened with the first controller, as Controller > Change > Preferred Loop ID
                // would open it.
                new ControllerChangePreferredID(m_Frame, m_Facade, controller, null).setVisible(true);
                return null;
            }
        });
        final ControllerChangePreferredID dialog =
            (ControllerChangePreferredID) waitForWindow(ControllerChangePreferredID.class);
        // The table is the dialog's InterfaceTable; row 0 is the first host port and column 2
        // holds its LoopID.
        final JTable table = (JTable) components(dialog, InterfaceTable.class).get(0);
        int preferredID = onEventThread(new Callable<Integer>()
        {
            public Integer call()
            {
                // The row is selected so the change button acts on that port; the selection and
                // the read happen together on the event thread.
                table.setRowSelectionInterval(0, 0);
                return ((LoopID) table.getModel().getValueAt(0, 2)).getValue();
            }
        });
        // 125 is the preferred ID the stub gives that port, so the later value of 5 is a real
        // change.
        assertEquals(125, preferredID);
        clickWhenEnabled(dialog, configString("CHANGE_LOOP_ID_BUTTON"));
        final ChangeLoopIdDialog change = (ChangeLoopIdDialog) waitForWindow(ChangeLoopIdDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Moves the spin box to position 5, the value that the table and the array are
                // expected to show afterwards.
                components(change, SpinBox.class).get(0).setPosition(5);
                return null;
            }
        });
        click(change, "OK");
        closeWindow(waitForMessageBox(configString("CHANGE_LOOP_ID_TITLE")));

        // The table updates once the window has refreshed, so the test polls instead of reading
        // once.
        waitFor("the new preferred ID in the table", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return ((LoopID) table.getModel().getValueAt(0, 2)).getValue() == 5;
            }
        });
        synchronized (m_StandIn.getArray())
        {
            assertEquals(5, m_StandIn.getArray().findController(controller.getControllerRef().getRefToken())
                .getHostInterfaces()[0].getFibre().getHardAddress());
        }
    }

    /**
     * Controller > Properties closed with the window's close box: the thread that ticks the
     * controller's clock in the dialog ends with it.
     */
    @Test
    public void closingTheControllerPropertiesEndsItsClock() throws Exception
    {
        final ControllerInfo controller = m_Facade.getStorageArrayInfo().getControllerInfos()[0];
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                new ControllerProperties(m_Frame, m_Facade, controller, null).setVisible(true);
                return null;
            }
        });
        Window dialog = waitForWindow(ControllerProperties.class);
        // Waiting first for the clock to run proves the check can see it, so the later absence
        // means it ended and was not merely missing all along.
        waitFor("the clock ticking", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return clockTicking();
            }
        });
        // Closed through the window's close box, not a button, which is the path under test.
        closeWindow(dialog);
        // Polled, since the clock thread may finish a tick before it ends.
        waitFor("the clock stopped", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return !clockTicking();
            }
        });
    }

    /**
     * An array whose second tray has controller slots too: that tray shows none of the first
     * tray's controllers, when the physical view is built and when it is refreshed.
     */
    @Test
    public void aSecondControllerTrayShowsNoControllerOfTheFirst() throws Exception
    {
        // This test needs a different stub, so the window opened before the test is torn down
        // first.
        ArrayWindowFixture.shutdown(m_StandIn, m_Coupler, m_Frame);
        // The fields are cleared right away so they never point at the closed objects while the
        // new set starts.
        m_StandIn = null;
        m_Coupler = null;
        m_Frame = null;
        File file = File.createTempFile("array", ".txt");
        file.deleteOnExit();
        String text = new String(Files.readAllBytes(Paths.get("stubs/array1.txt")), "UTF-8");
        // Adds two controller slots to the tray with id 1; the trailing space in the pattern keeps
        // it from matching ids that only begin with 1.
        Files.write(file.toPath(), text.replace("tray id=1 ", "tray id=1 controllerSlots=2 ").getBytes("UTF-8"));
        m_StandIn = ArrayWindowFixture.startStandIn("127.0.0.1", file.getPath());
        m_Coupler = ArrayWindowFixture.coupler("127.0.0.1");
        m_Frame = ArrayWindowFixture.openFrame(m_Coupler);
        m_Facade = m_Frame.m_StorageArrayFacade;
        // Waits until the built physical view shows tray 1 with both slots, so the first count
        // runs on a finished view.
        waitFor("tray 1 with its controller slots", new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (PhysicalTray tray : components(m_Frame, PhysicalTray.class))
                {
                    if (tray.getTrayId() == 1 && tray.m_PhysicalControllers.length == 2)
                        return true;
                }
                return false;
            }
        });
        // Checked once as built, then again after a refresh, since either path could copy the
        // first tray's controllers in.
        assertEquals(0, secondTrayControllers());

        // Creating a volume changes the array and so makes the physical view refresh.
        createVolume(m_Facade, "Data");
        waitFor("the physical view refreshed", new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (PhysicalTray tray : components(m_Frame, PhysicalTray.class))
                {
                    for (int i = 0; i < tray.m_PhysicalDrives.length; i++)
                    {
                        DriveInfo drive = tray.m_PhysicalDrives[i].getDriveInfo();
                        // A drive that belongs to a volume group shows that the view has taken the
                        // new volume in.
                        if (drive != null && drive.getVolumeGroupInfo() != null)
                            return true;
                    }
                }
                return false;
            }
        });
        assertEquals(0, secondTrayControllers());
    }

    /**
     * Storage Array > Redistribute Volumes: a volume left on the other controller after its
     * preferred one was offline goes back to it, with the progress shown.
     */
    @Test
    public void redistributesAVolumeBackToItsPreferredController() throws Exception
    {
        createVolume(m_Facade, "Data");
        // Controller index 1 is made the volume's preferred owner; failing and reviving it moves
        // the volume to the other controller meanwhile.
        final ControllerInfo b = m_Facade.getStorageArrayInfo().getControllerInfos()[1];
        m_Facade.assignVolumeOwnership(volume("Data"), b);
        m_Facade.setControllerToFailed(b);
        m_Facade.setControllerToOptimal(b);
        waitFor("the volume away from its preferred controller", new Callable<Boolean>()
        {
            public Boolean call()
            {
                VolumeInfo data = volume("Data");
                // Once failing and reviving b have left the volume off its preferred controller,
                // current and preferred owners differ.
                return !data.getCurrentManagerInfo().equals(data.getPreferredManagerInfo());
            }
        });
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                m_Executor.confirmRedistributeVolumes();
                return null;
            }
        });
        // Redistribution starts only after the confirmation message box is acknowledged; the
        // progress dialog then shows up.
        click(waitForMessageBox(configString("REDISTRIBUTE_TITLE")), "OK");
        waitForWindow(zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog.class);
        waitFor("the volume back on its preferred controller", new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The volume is back when its current owner's token equals b's, the preferred
                // controller set above.
                return java.util.Arrays.equals(b.getControllerRef().getRefToken(),
                    volume("Data").getCurrentManager().getRefToken());
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The volume of that name in the facade's array information, or null. */
    private VolumeInfo volume(String name)
    {
        // Reads the facade's array information afresh on each call, so polls see refreshed data;
        // the first volume whose label matches is returned.
        VolumeInfo[] volumes = m_Facade.getStorageArrayInfo().getVolumeInfos();
        for (int i = 0; i < volumes.length; i++)
        {
            if (name.equals(volumes[i].getUserAssignedLabel()))
                return volumes[i];
        }
        return null;
    }

    /** How many controllers the physical view shows in tray 1. */
    private int secondTrayControllers() throws Exception
    {
        return onEventThread(new Callable<Integer>()
        {
            public Integer call()
            {
                int shown = 0;
                // The tray-id check sits in the inner loop's condition, so trays other than 1 add
                // nothing; a slot counts only when it holds controller information.
                for (PhysicalTray tray : components(m_Frame, PhysicalTray.class))
                {
                    for (int i = 0; tray.getTrayId() == 1 && i < tray.m_PhysicalControllers.length; i++)
                    {
                        if (tray.m_PhysicalControllers[i].getControllerInfo() != null)
                            shown++;
                    }
                }
                return shown;
            }
        });
    }

    /** Whether a thread runs the controller properties' clock. */
    private static boolean clockTicking()
    {
        // Scans every live thread's stack: a frame whose class name starts with
        // ControllerProperties plus "$" means a nested class of that dialog is running.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
        {
            for (int i = 0; i < stack.length; i++)
            {
                if (stack[i].getClassName().startsWith(ControllerProperties.class.getName() + "$"))
                    return true;
            }
        }
        return false;
    }

    private int driveStatus(byte[] token)
    {
        synchronized (m_StandIn.getArray())
        {
            Drive drive = m_StandIn.getArray().findDrive(token);
            return drive.getStatus().getValue();
        }
    }

    /** Fills in the volume parameters card: the name and the capacity (GB). */
    private void enterVolume(final Window wizard, final String name, final String capacity) throws Exception
    {
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // Both fields are set on the event thread in one call, so the wizard never sees
                // only one of them changed.
                nameField(wizard).setText(name);
                components(wizard, DecimalSpinBox.class).get(0).setText(capacity);
                return null;
            }
        });
    }

    private static JTextField nameField(Window wizard)
    {
        for (Component c : components(wizard, JTextField.class))
        {
            // The name field is the text field whose document is a FixedLengthDocument; other text
            // fields on the card are skipped.
            if (((JTextField) c).getDocument() instanceof FixedLengthDocument)
                return (JTextField) c;
        }
        throw new AssertionError("no name field");
    }

    /** Types yes into the showing confirmation dialog and presses OK. */
    private void confirmWithYes() throws Exception
    {
        // Waits for the ConfirmationDialog, then types into its first text field.
        final Window dialog = waitForWindow(ConfirmationDialog.class);
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                ((JTextComponent) components(dialog, JTextField.class).get(0)).setText("yes");
                return null;
            }
        });
        // Pressed through clickWhenEnabled, which waits until OK is enabled before clicking.
        clickWhenEnabled(dialog, "OK");
    }

    private static String configString(String key)
    {
        // Looks up keys in the configuration package's resources, which the dialogs under test
        // also use.
        return Resource.getString(key);
    }

    private static String volumeString(String key)
    {
        // The volume dialogs' strings are loaded from their own bundle, as that package is not
        // covered by configString.
        return java.util.ResourceBundle.getBundle("zaltevo/v0840api09/sam/volume/VolumeStrings").getString(key);
    }

    private static String messageText(Window box)
    {
        // Joins the text of every text component in the box, in component order, so a message
        // split over several components compares as one string.
        StringBuilder text = new StringBuilder();
        for (Component c : components(box, JTextComponent.class))
            text.append(((JTextComponent) c).getText());
        return text.toString();
    }

    private static void click(final Container container, final String text) throws Exception
    {
        // Same as clickWhenEnabled; the two names are used interchangeably.
        clickWhenEnabled(container, text);
    }

    /** Waits until the button of that text shows and is enabled, then presses it. */
    private static void clickWhenEnabled(final Container container, final String text) throws Exception
    {
        // Polls until a button with the given text exists in the container and is enabled.
        waitFor("the button " + text, new Callable<Boolean>()
        {
            public Boolean call()
            {
                AbstractButton button = button(container, text);
                return button != null && button.isEnabled();
            }
        });
        onEventThread(new Callable<Object>()
        {
            public Object call()
            {
                // The button is looked up again on the event thread, since the wait keeps no
                // reference to it.
                button(container, text).doClick();
                return null;
            }
        });
    }

    /** The showing window of the type, or null (call on the event thread). */
    private static Window showingWindow(Class<? extends Window> type)
    {
        // Returns the first showing window of the given type among all windows.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            if (type.isInstance(windows[i]) && windows[i].isShowing())
                return windows[i];
        }
        return null;
    }
}
