package zaltevo.v0840api09.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.BackgroundTaskAdapter;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.v0840api09.sam.util.IconFrameHelpBroker;
import zaltevo.v0840api09.sam.util.RAIDLevelJComboBox;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;
import zaltevo.v0840api09.sam.volume.CreateVolumeWizard;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.VolumeStatus;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Carries out the configuration operations the array window's menus, popups and tool bar offer
 * on the selected volume group, volume, drives or controller. Each operation asks the user to
 * confirm (typing yes for the ones that destroy data or access), then runs the facade's
 * operation in the background behind the busy window; an error the array answers is shown in a
 * message box. The window shows the result when the array reports its new configuration.
 */
public class ConfigViewExecutor
{
    /** Milliseconds between two polls of a redundancy check's progress. */
    private static final int PARITY_POLL_INTERVAL = 1000;

    JFrame m_Parent;
    StorageArrayFacade m_Facade;
    IconFrameHelpBroker m_HelpBroker;

    public ConfigViewExecutor(JFrame parent, StorageArrayFacade facade, IconFrameHelpBroker helpBroker)
    {
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    // ------------------------------------------------------------------ storage array

    /**
     * Moves every volume that is not on its preferred controller back to it, after a
     * confirmation, showing the progress of each move.
     */
    public void confirmRedistributeVolumes()
    {
        VolumeInfo[] volumes = m_Facade.getStorageArrayInfo().getVolumeInfos();
        final Vector moved = new Vector();

        for (int i = 0; i < volumes.length; i++)
        {
            if (volumes[i].getCurrentManagerInfo() != null
                && !volumes[i].getCurrentManagerInfo().equals(volumes[i].getPreferredManagerInfo()))
            {
                moved.addElement(volumes[i]);
            }
        }
        if (moved.isEmpty())
        {
            new MessageBox(m_Parent, Resource.getString("REDISTRIBUTE_TITLE"),
                Resource.getString("REDISTRIBUTE_NONE_TEXT"), 3, 4, 10).setVisible(true);
            return;
        }

        confirm(Resource.getString("REDISTRIBUTE_TITLE"), Resource.getString("REDISTRIBUTE_TEXT"),
            new Runnable()
            {
                public void run()
                {
                    VolumeInfo[] list = new VolumeInfo[moved.size()];
                    moved.copyInto(list);
                    VolumeOperationProgressDialog dialog =
                        new VolumeOperationProgressDialog(m_Parent, list.length, 1, true, null);
                    VolumeOperationThread thread = new VolumeOperationThread(1, m_Facade, list, dialog);
                    dialog.setTask(thread);
                    thread.start();
                    dialog.setVisible(true);
                }
            });
    }

    // ------------------------------------------------------------------ volume creation

    /**
     * Opens the create volume wizard on the selected space: the selected free capacity, the
     * largest free capacity of the selected volume group, the selected unassigned drives, or
     * else the unconfigured capacity.
     */
    public void createVolume(SelectionEvent selection)
    {
        CreateVolumeWizard wizard;

        switch (selection.getSelectionType())
        {
            case 5:
                wizard = new CreateVolumeWizard(m_Parent, m_Facade, selection.getFreeExtent(), m_HelpBroker);
                break;

            case 2:
            {
                FreeExtentInfo largest = null;
                FreeExtentInfo[] extents = m_Facade.getStorageArrayInfo().getFreeExtentInfosInVolGroup(
                    selection.getVolumeGroup().getVolumeGroupRef());
                for (int i = 0; i < extents.length; i++)
                {
                    if (largest == null || extents[i].getRawCapacity() > largest.getRawCapacity())
                        largest = extents[i];
                }
                if (largest != null)
                    wizard = new CreateVolumeWizard(m_Parent, m_Facade, largest, m_HelpBroker);
                else
                    wizard = new CreateVolumeWizard(m_Parent, m_Facade, m_HelpBroker);
                break;
            }

            case 3:
            case 22:
                wizard = new CreateVolumeWizard(m_Parent, m_Facade, selection.getDrives(), m_HelpBroker);
                break;

            default:
                wizard = new CreateVolumeWizard(m_Parent, m_Facade, m_HelpBroker);
                break;
        }
        wizard.setVisible(true);
    }

    // ------------------------------------------------------------------ volume groups

    /**
     * Changes the selected volume group's RAID level (0, 1, 3 or 5).
     */
    public void setRaidLevel(SelectionEvent selection, int raidLevel)
    {
        final VolumeGroupInfo group = selection.getVolumeGroup();
        final RAIDLevel level = new RAIDLevel(raidLevel);

        if (group.getRaidLevel().getValue() == raidLevel)
            return;
        Object[] args = { groupName(group), RAIDLevelJComboBox.getDisplayStringFor(level) };
        confirm(Resource.getString("CHANGE_RAID_LEVEL_TITLE"),
            MessageFormat.format(Resource.getString("CHANGE_RAID_LEVEL_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.startVolumeRAIDMigration(level, group);
                }
            });
    }

    /**
     * Gives the selected volume group to the controller in the slot (1 for A, 2 for B).
     */
    public void changeVolumeGroupOwnership(int slot, SelectionEvent selection)
    {
        final VolumeGroupInfo group = selection.getVolumeGroup();
        final ControllerInfo controller = controllerInSlot(slot);

        if (controller == null)
            return;
        Object[] args = { groupName(group), controller.getControllerSlotName() };
        confirm(Resource.getString("CHANGE_OWNERSHIP_TITLE"),
            MessageFormat.format(Resource.getString("CHANGE_GROUP_OWNERSHIP_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.assignVolumeGroupOwnership(group, controller);
                }
            });
    }

    /**
     * Gathers the free capacity of the selected volume group into one free extent.
     */
    public void startDefragment(SelectionEvent selection)
    {
        final VolumeGroupInfo group = selection.getVolumeGroup();
        Object[] args = { groupName(group) };

        confirm(Resource.getString("DEFRAGMENT_TITLE"),
            MessageFormat.format(Resource.getString("DEFRAGMENT_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.startVolumeGroupDefrag(group);
                }
            });
    }

    /**
     * Places the selected volume group online again.
     */
    public void placeVolumeGroupOnline(SelectionEvent selection)
    {
        final VolumeGroupInfo group = selection.getVolumeGroup();

        runOperation(new ArrayOperation()
        {
            public void perform() throws ManagementOperationFailedException
            {
                m_Facade.setVolumeGroupToOnline(group);
            }
        });
    }

    /**
     * Places the selected volume group offline; its volumes are no longer accessible.
     */
    public void placeVolumeGroupOffline(SelectionEvent selection)
    {
        final VolumeGroupInfo group = selection.getVolumeGroup();
        Object[] args = { groupName(group) };

        confirmWithYes(Resource.getString("GROUP_OFFLINE_TITLE"),
            MessageFormat.format(Resource.getString("GROUP_OFFLINE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.setVolumeGroupToOffline(group);
                }
            });
    }

    /**
     * Initializes every volume of the selected volume group; their data is lost.
     */
    public void initVolumeGroup(SelectionEvent selection)
    {
        final VolumeGroupInfo group = selection.getVolumeGroup();
        final VolumeInfo[] volumes = m_Facade.getStorageArrayInfo().getVolumeInfosInVolGroup(group.getVolumeGroupRef());
        Object[] args = { groupName(group) };

        confirmWithYes(Resource.getString("INITIALIZE_GROUP_TITLE"),
            MessageFormat.format(Resource.getString("INITIALIZE_GROUP_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    for (int i = 0; i < volumes.length; i++)
                        m_Facade.startVolumeFormat(volumes[i]);
                }
            });
    }

    /**
     * Brings the selected volume group's failed drives and volumes back to optimal.
     */
    public void reviveVolumeGroup(SelectionEvent selection)
    {
        final VolumeGroupInfo group = selection.getVolumeGroup();
        Object[] args = { groupName(group) };

        confirmWithYes(Resource.getString("REVIVE_GROUP_TITLE"),
            MessageFormat.format(Resource.getString("REVIVE_GROUP_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.forceVolumeGroupToOptimal(group);
                }
            });
    }

    /**
     * Checks the redundancy data of the optimal volumes of the selected volume group, one volume
     * after the other, and tells when the check is complete.
     */
    public void redundancyCheck(SelectionEvent selection)
    {
        final VolumeGroupInfo group = selection.getVolumeGroup();
        VolumeInfo[] volumes = m_Facade.getStorageArrayInfo().getVolumeInfosInVolGroup(group.getVolumeGroupRef());
        final Vector checked = new Vector();
        final Object[] args = { groupName(group) };

        for (int i = 0; i < volumes.length; i++)
        {
            // 1 is optimal
            if (volumes[i].getStatus().getValue() == VolumeStatus.VOL_STATUS_OPTIMAL)
                checked.addElement(volumes[i]);
        }

        confirm(Resource.getString("REDUNDANCY_CHECK_TITLE"),
            MessageFormat.format(Resource.getString("REDUNDANCY_CHECK_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    for (int i = 0; i < checked.size(); i++)
                    {
                        VolumeInfo volume = (VolumeInfo) checked.elementAt(i);
                        m_Facade.startVolumeParityCheck(volume);
                        // The check runs on the array until its progress reaches 100.
                        int progress = m_Facade.getParityCheckProgress(volume);
                        while (progress >= 0 && progress < 100)
                        {
                            try
                            {
                                Thread.sleep(PARITY_POLL_INTERVAL);
                            }
                            catch (InterruptedException e)
                            {
                            }
                            progress = m_Facade.getParityCheckProgress(volume);
                        }
                    }
                }

                public void success()
                {
                    new MessageBox(m_Parent, Resource.getString("REDUNDANCY_CHECK_TITLE"),
                        MessageFormat.format(Resource.getString("REDUNDANCY_CHECK_DONE"), args),
                        3, 4, 10).setVisible(true);
                }
            });
    }

    /**
     * Deletes the selected volume group with all its volumes, showing the progress.
     */
    public void deleteGroup(SelectionEvent selection)
    {
        final VolumeGroupInfo group = selection.getVolumeGroup();
        final VolumeInfo[] volumes = m_Facade.getStorageArrayInfo().getVolumeInfosInVolGroup(group.getVolumeGroupRef());
        Object[] args = { groupName(group) };

        final ConfirmationDialog dialog = new ConfirmationDialog(m_Parent, Resource.getString("DELETE_GROUP_TITLE"),
            MessageFormat.format(Resource.getString("DELETE_GROUP_TEXT"), args),
            UIManager.getIcon("OptionPane.warningIcon"), "delete_volume", m_HelpBroker);
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                if (!dialog.wasConfirmed())
                    return;
                VolumeOperationProgressDialog progress =
                    new VolumeOperationProgressDialog(m_Parent, volumes.length, 10, false, m_HelpBroker);
                VolumeOperationThread thread = new VolumeOperationThread(10, m_Facade, (Object[]) volumes, progress);
                progress.setTask(thread);
                thread.start();
                progress.setVisible(true);
            }
        });
        dialog.setVisible(true);
    }

    // ------------------------------------------------------------------ volumes

    /**
     * Gives the selected volume to the controller in the slot (1 for A, 2 for B), which becomes
     * its preferred owner.
     */
    public void changeVolumeOwnership(int slot, SelectionEvent selection)
    {
        final VolumeInfo volume = selection.getVolume();
        final ControllerInfo controller = controllerInSlot(slot);

        if (controller == null)
            return;
        Object[] args = { volume.getUserAssignedLabel(), controller.getControllerSlotName() };
        confirm(Resource.getString("CHANGE_OWNERSHIP_TITLE"),
            MessageFormat.format(Resource.getString("CHANGE_VOLUME_OWNERSHIP_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.assignVolumeOwnership(volume, controller);
                }
            });
    }

    /**
     * Changes the selected volume's segment size (bytes).
     */
    public void setSegmentSize(final int segmentSize, SelectionEvent selection)
    {
        final VolumeInfo volume = selection.getVolume();

        if (volume.getSegmentSize() == segmentSize)
            return;
        Object[] args = { volume.getUserAssignedLabel(), Integer.toString(segmentSize / 1024) };
        confirm(Resource.getString("SEGMENT_SIZE_TITLE"),
            MessageFormat.format(Resource.getString("SEGMENT_SIZE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.startVolumeSegmentSizing(segmentSize, volume);
                }
            });
    }

    /**
     * Initializes the selected volume; its data is lost.
     */
    public void formatVolume(SelectionEvent selection)
    {
        final VolumeInfo volume = selection.getVolume();
        Object[] args = { volume.getUserAssignedLabel() };

        confirmWithYes(Resource.getString("INITIALIZE_VOLUME_TITLE"),
            MessageFormat.format(Resource.getString("INITIALIZE_VOLUME_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.startVolumeFormat(volume);
                }
            });
    }

    /**
     * Shows the properties of the selected volume, snapshot volume, mirror volume or mirror
     * repository volume.
     */
    public void showVolumeProperties(SelectionEvent selection)
    {
        switch (selection.getSelectionType())
        {
            case 1:
            case 10:
                showVolumePropertiesDialog(selection.getVolume());
                break;

            case 9:
            case 27:
                new SnapshotProperties(m_Parent, m_Facade, selection.getSnapshot(), m_HelpBroker).setVisible(true);
                break;

            case 28:
            case 29:
                new MirrorVolumeProperties(m_Parent, m_Facade, selection.getMirrorProxyVolumeInfo(),
                    m_HelpBroker, true).setVisible(true);
                break;

            case 30:
                new MirrorVolumeProperties(m_Parent, m_Facade, selection.getMirrorProxyVolumeInfo(),
                    m_HelpBroker).setVisible(true);
                break;

            case 33:
                new MirrorRepositoryVolumeProperties(m_Parent, m_Facade, selection.getVolume(),
                    m_HelpBroker).setVisible(true);
                break;

            default:
                Trace.println(8, "ConfigViewExecutor.showVolumeProperties: no properties for selection type "
                    + selection.getSelectionType());
                break;
        }
    }

    /**
     * Shows the properties of a volume (Enter or double-click in the logical view).
     */
    public void showVolumePropertiesDialog(VolumeInfo volume)
    {
        new VolumeProperties(m_Parent, m_Facade, volume, m_HelpBroker).setVisible(true);
    }

    /**
     * Shows a volume whose capacity is being increased: its properties, with the progress of
     * the expansion.
     */
    public void showVolumeCopyPerformance(VolumeInfo volume)
    {
        showVolumePropertiesDialog(volume);
    }

    // ------------------------------------------------------------------ controllers

    /**
     * Places the selected controller online.
     */
    public void setControllerOnline(SelectionEvent selection)
    {
        final ControllerInfo controller = selection.getController();
        Object[] args = { controller.getControllerSlotName() };

        confirm(Resource.getString("CONTROLLER_ONLINE_TITLE"),
            MessageFormat.format(Resource.getString("CONTROLLER_ONLINE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.setControllerToOptimal(controller);
                }
            });
    }

    /**
     * Places the selected controller offline; its volumes move to the other controller.
     */
    public void setControllerOffline(SelectionEvent selection)
    {
        final ControllerInfo controller = selection.getController();
        Object[] args = { controller.getControllerSlotName() };

        confirmWithYes(Resource.getString("CONTROLLER_OFFLINE_TITLE"),
            MessageFormat.format(Resource.getString("CONTROLLER_OFFLINE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.setControllerToFailed(controller);
                }
            });
    }

    /**
     * Changes the selected (passive) controller's mode to active.
     */
    public void setControllerActive(SelectionEvent selection)
    {
        final ControllerInfo controller = selection.getController();
        Object[] args = { controller.getControllerSlotName() };

        confirm(Resource.getString("CONTROLLER_ACTIVE_TITLE"),
            MessageFormat.format(Resource.getString("CONTROLLER_ACTIVE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.setControllerToActive(controller);
                }
            });
    }

    /**
     * Quiesces the selected controller: it stops taking I/O, its volumes move to the other one.
     */
    public void quiesceController(SelectionEvent selection)
    {
        final ControllerInfo controller = selection.getController();
        Object[] args = { controller.getControllerSlotName() };

        confirmWithYes(Resource.getString("CONTROLLER_QUIESCE_TITLE"),
            MessageFormat.format(Resource.getString("CONTROLLER_QUIESCE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.quiesceController(controller.getControllerRef());
                }
            });
    }

    /**
     * Lets the selected quiesced controller take I/O again.
     */
    public void unQuiesceController(SelectionEvent selection)
    {
        final ControllerInfo controller = selection.getController();
        Object[] args = { controller.getControllerSlotName() };

        confirm(Resource.getString("CONTROLLER_UNQUIESCE_TITLE"),
            MessageFormat.format(Resource.getString("CONTROLLER_UNQUIESCE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.unQuiesceController(controller.getControllerRef());
                }
            });
    }

    // ------------------------------------------------------------------ drives

    /**
     * Makes the selected unassigned drives hot spares; without selected drives the array picks
     * one drive itself.
     */
    public void setHotSpareDrive(SelectionEvent selection)
    {
        final DriveInfo[] drives = selection.getDrives();
        Object[] args = { SamUtilities.buildDrivesString(drives) };

        confirm(Resource.getString("HOT_SPARE_ASSIGN_TITLE"),
            MessageFormat.format(Resource.getString(drives.length > 0 ? "HOT_SPARE_ASSIGN_TEXT"
                : "HOT_SPARE_ASSIGN_ANY_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    if (drives.length > 0)
                        m_Facade.assignSpecificDrivesAsHotSpares(drives);
                    else
                        m_Facade.assignDrivesAsHotSpares(1);
                }
            });
    }

    /**
     * Makes the selected hot spare drives unassigned drives again.
     */
    public void unsetHotSpare(SelectionEvent selection)
    {
        final DriveInfo[] drives = selection.getDrives();
        Object[] args = { SamUtilities.buildDrivesString(drives) };

        confirm(Resource.getString("HOT_SPARE_UNASSIGN_TITLE"),
            MessageFormat.format(Resource.getString("HOT_SPARE_UNASSIGN_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.deassignDrivesAsHotSpares(drives);
                }
            });
    }

    /**
     * Fails the selected drives.
     */
    public void failDrive(SelectionEvent selection)
    {
        final DriveInfo[] drives = selection.getDrives();
        Object[] args = { SamUtilities.buildDrivesString(drives) };

        confirmWithYes(Resource.getString("FAIL_DRIVE_TITLE"),
            MessageFormat.format(Resource.getString("FAIL_DRIVE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    for (int i = 0; i < drives.length; i++)
                        m_Facade.setDriveToFailed(drives[i]);
                }
            });
    }

    /**
     * Brings the selected failed drives back to optimal, without reconstructing their data.
     */
    public void reviveDrive(SelectionEvent selection)
    {
        final DriveInfo[] drives = selection.getDrives();
        Object[] args = { SamUtilities.buildDrivesString(drives) };

        confirmWithYes(Resource.getString("REVIVE_DRIVE_TITLE"),
            MessageFormat.format(Resource.getString("REVIVE_DRIVE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    for (int i = 0; i < drives.length; i++)
                        m_Facade.setDriveToOptimal(drives[i]);
                }
            });
    }

    /**
     * Reconstructs the data of the selected (replaced) drives from the rest of their groups.
     */
    public void reconstructDrive(SelectionEvent selection)
    {
        final DriveInfo[] drives = selection.getDrives();
        Object[] args = { SamUtilities.buildDrivesString(drives) };

        confirm(Resource.getString("RECONSTRUCT_DRIVE_TITLE"),
            MessageFormat.format(Resource.getString("RECONSTRUCT_DRIVE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    for (int i = 0; i < drives.length; i++)
                        m_Facade.startDriveReconstruction(drives[i]);
                }
            });
    }

    /**
     * Initializes the selected drives: what they held of another configuration is lost, and
     * they become unassigned drives of this array.
     */
    public void initializeDrive(SelectionEvent selection)
    {
        final DriveInfo[] drives = selection.getDrives();
        Object[] args = { SamUtilities.buildDrivesString(drives) };

        confirmWithYes(Resource.getString("INITIALIZE_DRIVE_TITLE"),
            MessageFormat.format(Resource.getString("INITIALIZE_DRIVE_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    for (int i = 0; i < drives.length; i++)
                        m_Facade.initializeDrive(drives[i]);
                }
            });
    }

    // ------------------------------------------------------------------ premium features

    /**
     * Creates a snapshot of the selected volume with the default names, a repository of the
     * default share of the base volume's capacity on free capacity of the base volume's group,
     * the default warning threshold, and failing the snapshot when the repository is full. The
     * array's repository candidates are read first; the user confirms before the snapshot is
     * created.
     */
    public void createSnapshot(SelectionEvent selection)
    {
        final VolumeInfo base = selection.getVolume();
        final zaltevo.v0840api09.sam.jal.VolumeCandidateInfo[][] candidates =
            new zaltevo.v0840api09.sam.jal.VolumeCandidateInfo[1][];

        runOperation(new ArrayOperation()
        {
            public void perform() throws ManagementOperationFailedException
            {
                candidates[0] = m_Facade.getFreeExtentVolumeCandidates(base.getRaidLevel(),
                    m_Facade.getStorageArrayInfo());
            }

            public void success()
            {
                confirmSnapshot(base, candidates[0]);
            }
        });
    }

    /**
     * Picks the repository among the candidates and asks the user to confirm the snapshot.
     */
    void confirmSnapshot(final VolumeInfo base, zaltevo.v0840api09.sam.jal.VolumeCandidateInfo[] candidates)
    {
        zaltevo.v0840api09.sam.jal.StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        final String snapshotName = SamUtilities.getDefaultSnapshotName(base, info);
        final String repositoryName = SamUtilities.getDefaultRepositoryName(base, info);
        final long repositoryCapacity =
            (long) (base.getCapacity() * (SamUtilities.getDefaultRepositorySizePercent() / 100.0));
        final boolean noMapping = info.isAnyPartitionsFeatureEnabled();
        VolumeGroupInfo group = base.getVolumeGroupInfo();
        zaltevo.v0840api09.sam.jal.VolumeCandidateInfo repository = null;

        // the first candidate on free capacity of the base volume's group that holds the repository
        for (int i = 0; repository == null && i < candidates.length; i++)
        {
            if (candidates[i].getFreeExtentInfo() != null
                && candidates[i].getFreeExtentInfo().getVolumeGroupInfo() != null
                && candidates[i].getFreeExtentInfo().getVolumeGroupInfo().getReference().equals(group.getReference())
                && candidates[i].getUsableSize() >= repositoryCapacity)
            {
                repository = candidates[i];
            }
        }

        if (repository == null)
        {
            Object[] args = { Resource.createCapacityString(repositoryCapacity), groupName(group) };
            new MessageBox(m_Parent, Resource.getString("CREATE_SNAPSHOT_TITLE"),
                MessageFormat.format(Resource.getString("CREATE_SNAPSHOT_NO_SPACE_TEXT"), args),
                18, 4, 10).setVisible(true);
            return;
        }

        final zaltevo.v0840api09.sam.jal.VolumeCandidateInfo candidate = repository;
        Object[] args = { snapshotName, base.getUserAssignedLabel(), repositoryName,
            Resource.createCapacityString(repositoryCapacity), groupName(group) };
        confirm(Resource.getString("CREATE_SNAPSHOT_TITLE"),
            MessageFormat.format(Resource.getString("CREATE_SNAPSHOT_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.createSnapshot(base, candidate, snapshotName, repositoryName,
                        repositoryCapacity, SamUtilities.getDefaultWarningThresholdPercent(),
                        0, base.getCapacity(),
                        new zaltevo.v0840api09.symbol.RepositoryFullPolicy(
                            zaltevo.v0840api09.symbol.RepositoryFullPolicy.REPFULLPOLICY_FAILSNAP),
                        noMapping);
                }
            });
    }

    /**
     * Disables the selected snapshot (or the snapshot of the selected repository) after a
     * confirmation; its repository keeps its data until the snapshot is re-created.
     */
    public void disableSnapshot(SelectionEvent selection)
    {
        final zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo snapshot = snapshotOf(selection);
        Object[] args = { snapshot.getUserAssignedLabel() };

        confirm(Resource.getString("DISABLE_SNAPSHOT_TITLE"),
            MessageFormat.format(Resource.getString("DISABLE_SNAPSHOT_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.disableSnapshot(snapshot);
                }
            });
    }

    /**
     * Re-creates the selected snapshot with its current settings after a confirmation: it then
     * shows the base volume as it is now.
     */
    public void recreateSnapshot(SelectionEvent selection)
    {
        final zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo snapshot = snapshotOf(selection);
        Object[] args = { snapshot.getUserAssignedLabel() };

        confirm(Resource.getString("RECREATE_SNAPSHOT_TITLE"),
            MessageFormat.format(Resource.getString("RECREATE_SNAPSHOT_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.recreateSnapshot(snapshot, snapshot.getFullWarnThreshold(),
                        snapshot.getExtentStart(), snapshot.getExtentSize(),
                        snapshot.getRepFullPolicy(), snapshot.getRollbackPriority());
                }
            });
    }

    /**
     * Opens the wizard that creates the mirror repository volumes and activates remote mirroring.
     */
    public void activateMirroring(SelectionEvent selection)
    {
        new zaltevo.v0840api09.sam.volume.ActivateRVMWizard(m_Parent, m_Facade, m_HelpBroker).setVisible(true);
    }

    /**
     * Deactivates remote mirroring after a confirmation.
     */
    public void deactivateMirroring(SelectionEvent selection)
    {
        confirm(Resource.getString("DEACTIVATE_MIRRORING_TITLE"),
            Resource.getString("DEACTIVATE_MIRRORING_TEXT"),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    m_Facade.deactivateMirroring();
                }
            });
    }

    /**
     * Opens the wizard that mirrors the selected volume on a volume of another array.
     */
    public void createRVM(SelectionEvent selection)
    {
        new zaltevo.v0840api09.sam.volume.CreateRVMWizard(m_Parent, m_Facade, selection.getVolume(),
            m_HelpBroker).setVisible(true);
    }

    /**
     * Makes the selected mirror volume the primary (role 0) or the secondary (role 1) of its
     * pair, after a confirmation. An array that changed the local role only (166) has done what
     * it could; that is no error.
     */
    public void changeRole(SelectionEvent selection, final int role)
    {
        final zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo mirror = selection.getMirrorProxyVolumeInfo();
        Object[] args = { selection.getVolume() == null ? "" : selection.getVolume().getUserAssignedLabel() };

        confirm(Resource.getString("CHANGE_ROLE_TITLE"),
            MessageFormat.format(Resource.getString(role == 0 ? "CHANGE_ROLE_PRIMARY_TEXT"
                                                              : "CHANGE_ROLE_SECONDARY_TEXT"), args),
            new ArrayOperation()
            {
                public void perform() throws ManagementOperationFailedException
                {
                    try
                    {
                        m_Facade.roleChangeMirror(mirror, role, false);
                    }
                    catch (ManagementOperationFailedException e)
                    {
                        if (e.getJALReturnCode().getValue() != 166)
                            throw e;
                    }
                }
            });
    }

    /**
     * The selected snapshot; for a selected repository volume, its snapshot.
     */
    private zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo snapshotOf(SelectionEvent selection)
    {
        if (selection.getSnapshot() != null)
            return selection.getSnapshot();
        return m_Facade.getStorageArrayInfo().getSnapshotVolumeInfoFor(selection.getVolume().getVolumeRef());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The operation a confirmation starts: perform runs in the background behind the busy window,
     * success on the event thread after it returned.
     */
    abstract class ArrayOperation implements Runnable
    {
        public abstract void perform() throws ManagementOperationFailedException;

        public void success()
        {
        }

        public void run()
        {
            runOperation(this);
        }
    }

    /**
     * Runs the operation in the background; an error is shown in a message box.
     */
    void runOperation(final ArrayOperation operation)
    {
        new BackgroundTaskAdapter(m_Parent)
        {
            public void performOp() throws ManagementOperationFailedException
            {
                operation.perform();
            }

            public void passwordCancel()
            {
            }

            public void success()
            {
                operation.success();
            }
        }.start();
    }

    /**
     * Asks OK or Cancel; OK runs the action.
     */
    private void confirm(String title, String message, final Runnable action)
    {
        MessageBox box = new MessageBox(m_Parent, title, message, 2, 8, 11);
        box.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                // 14 is OK
                if (((MessageBox) e.getWindow()).getResponse() == 14)
                    action.run();
            }
        });
        box.setVisible(true);
    }

    /**
     * Asks the user to type yes before OK runs the operation.
     */
    private void confirmWithYes(String title, String message, final ArrayOperation operation)
    {
        final ConfirmationDialog dialog = new ConfirmationDialog(m_Parent, title, message,
            UIManager.getIcon("OptionPane.warningIcon"));
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                if (dialog.wasConfirmed())
                    runOperation(operation);
            }
        });
        dialog.setVisible(true);
    }

    /**
     * The controller in the slot (1 for A, 2 for B), or null.
     */
    private ControllerInfo controllerInSlot(int slot)
    {
        ControllerInfo[] controllers = m_Facade.getStorageArrayInfo().getControllerInfos();

        for (int i = 0; i < controllers.length; i++)
        {
            if (controllers[i].getPhysicalLocation().getSlot() == slot)
                return controllers[i];
        }
        return null;
    }

    private static String groupName(VolumeGroupInfo group)
    {
        return Integer.toString(group.getSequenceNum());
    }
}
