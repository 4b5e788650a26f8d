package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeListener;

public class MainFrame
        extends JFrame
        implements ManagementAppV2, SelectionListener, StorageArrayListener,
        LaunchPopupListener, PreferenceStoreProvider, ChangeListener, SamSourceProvider {
    StorageArrayInfo m_StorageArrayInfo = null;
    JMenuItem m_MenuItemAssociatedComponents;




    JMenuItem m_MenuItemViewGotoSnapshotVolume;
    JMenuItem m_MenuItemViewGotoRepositoryVolume;
    JMenuItem m_MenuItemVGCreateVolume;
    /** This menu should be disabled when anything different than a volume is selected */
    NoFocusJMenu m_MenuVolume;

    JMenuItem m_MenuItemCreateVol;
    JMenuItem m_MenuItemRMCreate;
    NoFocusJMenu m_MenuVolChangeOwnership;

    JMenuItem m_MenuItemFormatVol;
    JMenuItem m_MenuItemCreateSnapshot;
    JMenuItem m_MenuItemPropertiesVol;
    /**
     * This menu should be disabled when anything different than a drive(s) is selected.
     */
    NoFocusJMenu m_MenuDrive;
    JMenuItem m_MenuItemLocateDrive;
    JMenuItem m_MenuItemSetSpareDrive;
    JMenuItem m_MenuItemUnsetSpareDrive;
    JMenuItem m_MenuItemFailDrive;
    JMenuItem m_MenuItemReviveDrive;
    JMenuItem m_MenuItemReconstructDrive;
    JMenuItem m_MenuItemInitializeDrive;
    JMenuItem m_MenuItemPropertiesDrive;
    JButton m_ButtonCreateVolume;

    NoFocusJMenu m_PopupMenuVolume;

    NoFocusJMenu m_PopupMenuVolumeControllerOwnership;


    JMenuItem m_PopupMenuItemVolumeCreateMirrorVolume;
    JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem m_PopupMenuItemVolumeInitialize;


    JMenuItem m_PopupMenuItemMirrorGoToSource;
    JMenuItem m_PopupMenuItemMirrorGoToTarget;
    JMenuItem m_PopupMenuItemMirrorCreateCopy;
    JMenuItem m_PopupMenuItemMirrorCopyManager;


    JMenuItem m_PopupMenuItemRemoteMirrorVolumeViewComponents;

    JMenuItem m_PopupMenuItemSnapshotGotoRepositoryVol;




    NoFocusJMenu m_PopupMenuRepository;
    JMenuItem m_PopupMenuItemRepositoryComponents;
    JMenuItem m_PopupMenuItemRepositoryGotoSnapshotVol;


    /**
     * These three remember the last selection passed to the matching setEnabled method; each is
     * overwritten on every call and never cleared here.
     */
    private VolumeInfo m_RepositoryVol;
    private GhostVolumeInfo m_GhostVol;
    private MirrorProxyVolumeInfo m_MirrorVolume;

    NoFocusJMenu m_PopupMenuDrive;
    JMenuItem m_PopupMenuItemDriveComponents;
    JMenuItem m_PopupMenuItemDriveCreateVol;
    JMenuItem m_PopupMenuItemLocateDrive;
    JMenuItem m_PopupMenuItemDriveHotSpareAssign;
    JMenuItem m_PopupMenuItemDriveHotSpareUnassign;
    JMenuItem m_PopupMenuItemDriveFail;
    JMenuItem m_PopupMenuItemDriveRevive;
    JMenuItem m_PopupMenuItemDriveReconstruct;
    JMenuItem m_PopupMenuItemDriveInitialize;
    JMenuItem m_PopupMenuItemDriveProperties;

    /**
     * This method is called to set the enable state of the drive menu and popup menu
     * items when a drive(s) is selected.
     */
    private void setEnabledDriveMenuItems(DriveInfo[] drives) {
        // Start with the whole drive menu on; the checks below only switch items off, apart from
        // the few they explicitly re-enable. Popup items are never enabled by this method, only
        // disabled, and each is null-checked because the popup may not exist.
        setAllMenuItems(m_MenuDrive, true);


        if (drives.length > 1) {
            // if more than one drive is selected, disable properties, fail and components.
            m_MenuItemPropertiesDrive.setEnabled(false);
            m_MenuItemFailDrive.setEnabled(false);
            m_MenuItemAssociatedComponents.setEnabled(false);

            if (m_PopupMenuItemDriveComponents != null)
                m_PopupMenuItemDriveComponents.setEnabled(false);
            if (m_PopupMenuItemDriveFail != null)
                m_PopupMenuItemDriveFail.setEnabled(false);
            if (m_PopupMenuItemDriveProperties != null)
                m_PopupMenuItemDriveProperties.setEnabled(false);
        } else
            m_MenuItemAssociatedComponents.setEnabled(true);


        boolean invalidDrive = false;
        // Each drive both enables and disables items, so with several drives a later drive can
        // turn back on an item an earlier drive turned off, such as Set Spare at the non-hot-spare
        // branch. The result follows the last drive for those items, not all drives.
        for (int i = 0; i < drives.length; i++) {
            // a missing drive or a drive with status 6 disables all drive operations.
            if (drives[i] == null || drives[i].getStatus().getValue() == 6) {
                invalidDrive = true;
                break;
            }

            // if the drive is a hot spare, the ability to create another
            // hot spare is disabled.
            if (drives[i].getHotSpare()) {
                m_MenuItemUnsetSpareDrive.setEnabled(true);
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemInitializeDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null)
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                if (m_PopupMenuItemDriveInitialize != null)
                    m_PopupMenuItemDriveInitialize.setEnabled(false);

                // if the hot spare is assigned to a group, then you can't unset.
                if (drives[i].getVolumeGroupInfo() != null) {
                    m_MenuItemUnsetSpareDrive.setEnabled(false);
                    if (m_PopupMenuItemDriveHotSpareUnassign != null)
                        m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
                }

            } else {
                m_MenuItemSetSpareDrive.setEnabled(true);
                m_MenuItemUnsetSpareDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareUnassign != null)
                    m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
            }

            if (drives[i].getStatus().getValue() == 1) {
                m_MenuItemReconstructDrive.setEnabled(false);
                m_MenuItemReviveDrive.setEnabled(false);
                if (m_PopupMenuItemDriveReconstruct != null)
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                if (m_PopupMenuItemDriveRevive != null)
                    m_PopupMenuItemDriveRevive.setEnabled(false);
            } else if (drives[i].getStatus().getValue() == 3) {
                m_MenuItemSetSpareDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null)
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
            } else {
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemFailDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null)
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                if (m_PopupMenuItemDriveFail != null)
                    m_PopupMenuItemDriveFail.setEnabled(false);
            }

            if (drives[i].getOffline()) {
                m_MenuItemLocateDrive.setEnabled(false);
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemUnsetSpareDrive.setEnabled(false);
                m_MenuItemReconstructDrive.setEnabled(false);
                if (m_PopupMenuItemLocateDrive != null)
                    m_PopupMenuItemLocateDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null)
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareUnassign != null)
                    m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
                if (m_PopupMenuItemDriveReconstruct != null)
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
            }

            if (drives[i].getAvailable()) {
                // if the drive is available, then there is nothing to
                // reconstruct.
                m_MenuItemReconstructDrive.setEnabled(false);
                if (m_PopupMenuItemDriveReconstruct != null)
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                m_MenuItemVGCreateVolume.setEnabled(true);
                m_MenuItemCreateVol.setEnabled(true);
                m_ButtonCreateVolume.setEnabled(true);
            } else {
                // if the drive isn't available, then it can't be
                // set to a hot spare.
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemCreateVol.setEnabled(false);
                if (m_PopupMenuItemDriveCreateVol != null)
                    m_PopupMenuItemDriveCreateVol.setEnabled(false);
                m_ButtonCreateVolume.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null)
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
            }

            // initialize only while the drive is offline and its status isn't 3
            if (!drives[i].getOffline() || drives[i].getStatus().getValue() == 3) {
                m_MenuItemInitializeDrive.setEnabled(false);
                if (m_PopupMenuItemDriveInitialize != null)
                    m_PopupMenuItemDriveInitialize.setEnabled(false);
            }

            // Reconstruct stays on only when the drive belongs to a group and no volume in that
            // group has status 3. A group needs m_StorageArrayInfo to be set, and a null volume
            // list leaves Reconstruct as it was.
            VolumeGroupInfo group = drives[i].getVolumeGroupInfo();
            if (group != null) {
                VolumeInfo[] volumes =
                        m_StorageArrayInfo.getVolumeInfosInVolGroup(group.getVolumeGroupRef());
                if (volumes != null) {
                    for (int j = 0; j < volumes.length; j++) {
                        if (volumes[j].getStatus().getValue() == 3) {
                            m_MenuItemReconstructDrive.setEnabled(false);
                            if (m_PopupMenuItemDriveReconstruct != null)
                                m_PopupMenuItemDriveReconstruct.setEnabled(false);
                            break;
                        }
                    }
                }
            } else {
                m_MenuItemReconstructDrive.setEnabled(false);
                if (m_PopupMenuItemDriveReconstruct != null)
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
            }
        }

        // Reached only when every drive is non-null and none has status 6. An empty array also
        // returns here, with the whole drive menu left enabled.
        if (!invalidDrive)
            return;

        setAllMenuItems(m_MenuDrive, false);

        if (m_PopupMenuDrive != null) {
            setAllMenuItems(m_PopupMenuDrive, false);
        }
    }

    /**
     * This method is called to set the enable state of all menu items for a local mirror volume.
     *
     * @param mirrorVolume the mirror volume to apply
     */
    private void setEnabledLocalMirrorVolumeMenuItems(MirrorProxyVolumeInfo mirrorVolume) {
        int role = mirrorVolume.getLocalRole().getValue();

        boolean enableMirrorModificationFlag = false;
        VolumeInfo baseVolumeInfo = (VolumeInfo) mirrorVolume.getBaseVolumeInfo();
        zaltevo.v0840api09.sam.jal.VolumeCopyInfo[] volumeCopies = null;
        boolean enableVolumeCopyCreateCopy = true;

        m_MirrorVolume = mirrorVolume;

        // Base-volume rules are applied first; everything after this call overrides them for the
        // mirror case. Moving the call later would undo these overrides.
        setEnabledVolumeMenuItems(baseVolumeInfo);

        if (role == 1) {
            m_MenuItemCreateSnapshot.setEnabled(false);
            if (m_PopupMenuItemVolumeCreateSnapshotVolume != null)
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
            m_MenuVolChangeOwnership.setEnabled(false);
            if (m_PopupMenuVolumeControllerOwnership != null)
                m_PopupMenuVolumeControllerOwnership.setEnabled(false);
        }

        if (m_PopupMenuItemMirrorGoToTarget != null) {
            // Go To Target and Go To Source are hidden, not disabled, unless the local role is 0
            // and the base volume holds role 2 or 3 respectively.
            if (role == 0 && baseVolumeInfo.hasVolumeRole(2))
                m_PopupMenuItemMirrorGoToTarget.setVisible(true);
            else
                m_PopupMenuItemMirrorGoToTarget.setVisible(false);
        }

        if (m_PopupMenuItemMirrorGoToSource != null) {
            if (role == 0 && baseVolumeInfo.hasVolumeRole(3))
                m_PopupMenuItemMirrorGoToSource.setVisible(true);
            else
                m_PopupMenuItemMirrorGoToSource.setVisible(false);
        }

        // Create Copy needs premium feature 14. Volume types 1, 2 and 4 never allow it. Type 0
        // allows it unless the volume is a repository, offline, has status 3 or holds role 1. Any
        // other type keeps it enabled.
        if (!m_StorageArrayInfo.isPremiumFeatureEnabled(14))
            enableVolumeCopyCreateCopy = false;
        else if (baseVolumeInfo.getVolumeType() == 1
                || baseVolumeInfo.getVolumeType() == 2)
            enableVolumeCopyCreateCopy = false;
        else if (baseVolumeInfo.getVolumeType() == 4)
            enableVolumeCopyCreateCopy = false;
        else if (baseVolumeInfo.getVolumeType() == 0) {
            if (baseVolumeInfo.isRepository()
                    || baseVolumeInfo.getOffline()
                    || baseVolumeInfo.getStatus().getValue() == 3
                    || baseVolumeInfo.hasVolumeRole(1))
                enableVolumeCopyCreateCopy = false;
        }
        if (!enableVolumeCopyCreateCopy) {
            if (m_PopupMenuItemMirrorCreateCopy != null)
                m_PopupMenuItemMirrorCreateCopy.setEnabled(false);
        } else {
            if (m_PopupMenuItemMirrorCreateCopy != null)
                m_PopupMenuItemMirrorCreateCopy.setEnabled(true);
        }

        // The length check below assumes this returns an array, never null.
        volumeCopies = m_StorageArrayInfo.getVolumeCopyInfosFor(baseVolumeInfo.getVolumeRef());

        // Copy Manager is off only when feature 14 is off and there are no copies, or when the
        // base volume has neither role 2 nor role 3. With the feature off but copies present, a
        // volume with role 2 or 3 still gets it.
        if (!m_StorageArrayInfo.isPremiumFeatureEnabled(14)
                && volumeCopies.length <= 0) {
            if (m_PopupMenuItemMirrorCopyManager != null)
                m_PopupMenuItemMirrorCopyManager.setEnabled(false);
        } else if (!(baseVolumeInfo.hasVolumeRole(3) ||
                baseVolumeInfo.hasVolumeRole(2))) {
            if (m_PopupMenuItemMirrorCopyManager != null)
                m_PopupMenuItemMirrorCopyManager.setEnabled(false);
        } else {
            if (m_PopupMenuItemMirrorCopyManager != null)
                m_PopupMenuItemMirrorCopyManager.setEnabled(true);
        }

        m_MenuItemFormatVol.setEnabled(false);
        if (m_PopupMenuItemVolumeInitialize != null)
            m_PopupMenuItemVolumeInitialize.setEnabled(false);
        m_MenuItemAssociatedComponents.setEnabled(true);

        if (m_PopupMenuItemRemoteMirrorVolumeViewComponents != null)
            m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

        enableMirrorModificationFlag = m_StorageArrayInfo.getRemoteMirroringActive();

        // Create Mirror is always off for a volume that is already a local mirror, whatever the
        // base-volume rules enabled.
        this.m_MenuItemRMCreate.setEnabled(false);
        if (this.m_PopupMenuItemVolumeCreateMirrorVolume != null)
            this.m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(false);

        // Modification menus depend on the role, the array's remote-mirroring state and the base
        // volume status; this call runs last so it has the final say on those items.
        enableMirrorModificationMenus(role,
                enableMirrorModificationFlag,
                baseVolumeInfo.getStatus());
    }

    private void setEnabledMirrorRepositoryMenuItems(VolumeInfo repositoryVol) {
        m_RepositoryVol = repositoryVol;

        // Wipe the volume menu first, then re-enable only Properties. The Go To items are switched
        // off separately below. The popup volume menu is not wiped here.
        setAllMenuItems(m_MenuVolume, false);

        m_MenuItemAssociatedComponents.setEnabled(false);


        m_MenuItemPropertiesVol.setEnabled(true);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

        if (m_PopupMenuItemRepositoryGotoSnapshotVol != null)
            m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled(false);


        m_MenuItemViewGotoSnapshotVolume.setEnabled(false);

        if (m_PopupMenuItemSnapshotGotoRepositoryVol != null)
            m_PopupMenuItemSnapshotGotoRepositoryVol.setEnabled(false);

    }

    /**
     * This method is called to set the enable state of all menu
     * items for a remote mirror volume.
     */
    private void setEnabledRemoteMirrorVolumeMenuItems() {
        // Both volume menus are cleared before the three view items are turned back on; reversing
        // the order would leave everything off.
        setAllMenuItems(m_MenuVolume, false);

        if (m_PopupMenuVolume != null)
            setAllMenuItems(m_PopupMenuVolume, false);

        m_MenuItemAssociatedComponents.setEnabled(true);

        if (m_PopupMenuItemRemoteMirrorVolumeViewComponents != null)
            m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

        m_MenuItemPropertiesVol.setEnabled(true);
    }

    private void setEnabledRepositoryMenuItems(GhostVolumeInfo repositoryVol) {
        m_GhostVol = repositoryVol;

        // Only the repository popup is cleared. The main volume menu keeps its state and just has
        // its Go To items set.
        if (m_PopupMenuRepository != null) {
            setAllMenuItems(m_PopupMenuRepository, false);
        }

        m_MenuItemAssociatedComponents.setEnabled(true);
        m_MenuItemViewGotoSnapshotVolume.setEnabled(true);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

        if (m_PopupMenuItemRepositoryGotoSnapshotVol != null)
            m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled(true);
        if (m_PopupMenuItemRepositoryComponents != null)
            m_PopupMenuItemRepositoryComponents.setEnabled(true);
    }



}
