package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.configuration.ConfigurationView;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0840api09.symbol.VolumeGroupRef;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

/**
 * The main frame of the SAM application
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener, SamSourceProvider
{
    public StorageArrayFacade m_StorageArrayFacade = null;
    StorageArrayInfo m_StorageArrayInfo = null;

    JMenuItem m_MenuItemAssociatedComponents,
            m_MenuItemViewGotoSnapshotVolume,
            m_MenuItemViewGotoRepositoryVolume,
            m_MenuItemVGCreateVolume;
    NoFocusJMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;
    NoFocusJMenu m_MenuItemCopyVol;
    JMenuItem m_MenuItemCopyVolCreate, m_MenuItemCopyVolCopyManager;
    JMenuItem m_MenuItemViewGotoTargetVolume;

    JMenuItem m_PopupMenuItemSnapshotVolumeCopyCreateCopy; // Create Copy...
    JMenuItem m_PopupMenuItemSAVolumeCopyManager; // Copy Manager... in Storage Array popup menu
    JMenuItem m_PopupMenuItemSnapshotVolumeCopyManager;// Copy Manager... in Snapshot popup menu

    NoFocusJMenu m_MenuVolumeChange,
            m_MenuVolChangeOwnership;
    JRadioButtonMenuItem m_MenuVolItemSlotA, m_MenuVolItemSlotB;
    NoFocusJMenu m_MenuSegmentSize;
    JMenuItem m_MenuItemFormatVol, m_MenuItemDeleteVol, m_MenuItemRenameVol;

    NoFocusJMenu m_MenuVolumeSnapshot;
    JMenuItem m_MenuItemCreateSnapshot, m_MenuItemDisableSnapshot, m_MenuItemReCreateSnapshot;

    JMenuItem m_MenuItemPropertiesVol, m_MenuItemIncreaseCapVol;
    JMenuItem m_FreeCapacityPopupCreateVolume;
    JButton m_ButtonCreateVolume;

    NoFocusJMenu m_PopupMenuVolumeSegmentSize;
    NoFocusJMenu m_PopupMenuSnapshot;
    JMenuItem m_PopupMenuItemSnapshotViewComponents,
            m_PopupMenuItemSnapshotGoToTarget,
            m_PopupMenuItemSnapshotGotoRepositoryVol,
            m_PopupMenuItemSnapshotDelete,
            m_PopupMenuItemSnapshotRename,
            m_PopupMenuItemSnapshotDisable,
            m_PopupMenuItemSnapshotRecreate,
            m_PopupMenuItemSnapshotProperties;
    SnapshotVolumeInfo m_SnapshotInfo;

    NoFocusJMenu m_PopupMenuRepository;
    JMenuItem m_PopupMenuItemRepositoryComponents,
            m_PopupMenuItemRepositoryIncreaseCapacity;
    private VolumeInfo m_RepositoryVol;

    boolean m_VolumePersistentReservation = false;
    boolean m_VolumeReconfigurationOperation = false;
    boolean m_VolumeIsAnUnavailableSource = false;

    /**
     * This stores the volume in m_RepositoryVol for later actions. The popup fields may be null
     * and are checked, but the main menu fields and m_StorageArrayInfo must be set.
     */
    private void setEnabledRepositoryMenuItems(VolumeInfo repositoryVol)
    {
        boolean segmentSizeFound = false;
        m_StorageArrayInfo.getControllerInfos();

        m_RepositoryVol = repositoryVol;

        m_MenuItemAssociatedComponents.setEnabled(true);
        m_MenuItemViewGotoSnapshotVolume.setEnabled(true);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

        if (!m_RepositoryVol.getVolumeGroupInfo().getOffline())
        {
            m_MenuVolumeChange.setEnabled(true);
            setAllMenuItems(m_MenuVolumeChange, true);

            m_MenuVolChangeOwnership.setEnabled(true);
            // The ownership submenu is enabled but its items are disabled, so the radio items only
            // show the current owner.
            setAllMenuItems(m_MenuVolChangeOwnership, false);

            m_MenuSegmentSize.setEnabled(true);
            setAllMenuItems(m_MenuSegmentSize, false);

            m_MenuItemIncreaseCapVol.setEnabled(true);
            m_MenuItemRenameVol.setEnabled(true);
            m_MenuItemPropertiesVol.setEnabled(true);

            // Increase Capacity was enabled above and is cleared here for any group state other
            // than 0. The popup item is only ever disabled in this method, never enabled.
            if (!(repositoryVol.getVolumeGroupInfo().getVolumeGroupState() == 0))
            {
                m_MenuItemIncreaseCapVol.setEnabled(false);

                if (null != m_PopupMenuItemRepositoryIncreaseCapacity)
                {
                    m_PopupMenuItemRepositoryIncreaseCapacity.setEnabled(false);
                }
            }

            // Increase Capacity is disabled here only when no drive is free and the volume group
            // also has no free extents. Either one is enough to keep it enabled.
            if (!IncreaseCapacityDialog.isAnyDriveFree(m_StorageArrayInfo))
            {
                FreeExtentInfo[] infos = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(repositoryVol.getVolumeGroupInfo().getVolumeGroupRef());
                if (infos.length == 0)
                {
                    m_MenuItemIncreaseCapVol.setEnabled(false);

                    if (null != m_PopupMenuItemRepositoryIncreaseCapacity)
                    {
                        m_PopupMenuItemRepositoryIncreaseCapacity.setEnabled(false);
                    }
                }
            }

            // Status value 3 disables Format and Segment Size. The else branch re-enables Segment
            // Size but leaves Format as set before.
            if (m_RepositoryVol.getStatus().getValue() == 3)
            {
                m_MenuItemFormatVol.setEnabled(false);
                m_MenuSegmentSize.setEnabled(false);

                if (null != m_PopupMenuVolumeSegmentSize)
                {
                    m_PopupMenuVolumeSegmentSize.setEnabled(false);
                }
            }
            else
            {
                m_MenuSegmentSize.setEnabled(true);

                if (null != m_PopupMenuVolumeSegmentSize)
                {
                    m_PopupMenuVolumeSegmentSize.setEnabled(true);
                }
            }

            // Both labels are reset first so a preferred marker from a previously selected volume
            // does not linger. A slot other than 1 or 2 leaves both labels plain.
            m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
            m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
            int preferredSlot = m_RepositoryVol.getPreferredManagerInfo().getPhysicalLocation().getSlot();
            if (preferredSlot == 1)
            {
                m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));

            }
            else if (preferredSlot == 2)
            {
                m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
            }

            // A current slot other than 1 or 2 leaves the radio selection as it was.
            int controllerSlot = m_RepositoryVol.getCurrentManagerInfo().getPhysicalLocation().getSlot();
            if (controllerSlot == 1)
            {
                m_MenuVolItemSlotA.setSelected(true);
            }
            else if (controllerSlot == 2)
            {
                m_MenuVolItemSlotB.setSelected(true);
            }

            for (int count = 0; count < m_MenuSegmentSize.getItemCount(); ++count)
            {
                m_MenuSegmentSize.getItem(count).setEnabled(false);
            }

            int segmentSize = m_RepositoryVol.getSegmentSize();
            for (int count = 0; count < m_MenuSegmentSize.getItemCount(); ++count)
            {
                // Every item of m_MenuSegmentSize must be a SegmentSizeMenuItem or this cast
                // throws. Only the first matching entry is selected, and no entry is enabled.
                SegmentSizeMenuItem menuItem = (SegmentSizeMenuItem)m_MenuSegmentSize.getItem(count);
                if (menuItem.getSegmentSize() == segmentSize)
                {
                    menuItem.setSelected(true);
                    segmentSizeFound = true;
                    break;
                }
            }

            // This comes after the enable at 145 so that a segment size matching no menu entry
            // leaves the whole submenu disabled.
            if (!segmentSizeFound)
            {
                m_MenuSegmentSize.setEnabled(false);
            }

            // Disable if the user does not have the adequate rights
            if (!m_RepositoryVol.getPerms().getSnapShot())
            {
                m_MenuItemCreateSnapshot.setEnabled(false);
            }

            if (!m_RepositoryVol.getPerms().getFormat())
            {
                m_MenuItemFormatVol.setEnabled(false);
            }

            // This runs after the permission check, so either one alone is enough to disable
            // Create Snapshot.
            if (!m_StorageArrayInfo.isPremiumFeatureEnabled(12))
            {
                m_MenuItemReCreateSnapshot.setEnabled(false);
                m_MenuItemCreateSnapshot.setEnabled(false);
            }
        }
        else
        {
            // For an offline volume group only the popup menu is changed, and only View Components
            // stays enabled. The main Volume menu items are left as they were.
            if (m_PopupMenuRepository != null)
            {
                setAllMenuItems(m_PopupMenuRepository, false);
            }

            if (m_PopupMenuItemRepositoryComponents != null)
            {
                m_PopupMenuItemRepositoryComponents.setEnabled(true);
            }
        }
    }

    /**
     * This stores the snapshot in m_SnapshotInfo before computing menu states.
     */
    private void setEnabledSnapshotMenuItems(SnapshotVolumeInfo snapshot)
    {
        boolean enableVolumeCopyCreateCopy = true;
        // Save a Snapshot Volume object so it can be used by methods
        // in this class
        m_SnapshotInfo = snapshot;

        // These are false when the info is not a VolumeInfo, so the online test below also checks
        // the types before any cast.
        boolean repOffline = (snapshot.getRepositoryVolumeInfo() instanceof VolumeInfo) &&
                ((VolumeInfo)snapshot.getRepositoryVolumeInfo()).getOffline();
        boolean baseOffline = (snapshot.getBaseVolumeInfo() instanceof VolumeInfo) &&
                ((VolumeInfo)snapshot.getBaseVolumeInfo()).getOffline();

        m_MenuItemAssociatedComponents.setEnabled(true);
        m_MenuItemViewGotoSnapshotVolume.setEnabled(false);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(true);

        // Check to see if Create Copy can be enabled.
        // It is only available if the feature is enabled and the snapshot
        // status does not exclude it
        if (!m_StorageArrayInfo.isPremiumFeatureEnabled(14))
        {
            // Feature not enabled
            enableVolumeCopyCreateCopy = false;
        }
        else
        {
            // Snapshot status values 2, 3 and 4 rule out Create Copy even when feature 14 is
            // enabled.
            if (snapshot.getStatus().getValue() == 3 ||
                    snapshot.getStatus().getValue() == 2 ||
                    snapshot.getStatus().getValue() == 4)
            {
                enableVolumeCopyCreateCopy = false;
            }
        }

        // Can't Create Copy when the base volume is a GhostVolumeInfo
        if (snapshot.getBaseVolumeInfo() instanceof GhostVolumeInfo)
        {
            enableVolumeCopyCreateCopy = false;
        }

        if (enableVolumeCopyCreateCopy)
        {

            if (m_MenuItemCopyVolCreate != null)
            {
                m_MenuItemCopyVolCreate.setEnabled(true);
            }
            if (m_PopupMenuItemSnapshotVolumeCopyCreateCopy != null)
            {
                m_PopupMenuItemSnapshotVolumeCopyCreateCopy.setEnabled(true);
            }
        }
        else
        {

            if (m_MenuItemCopyVolCreate != null)
            {
                m_MenuItemCopyVolCreate.setEnabled(false);
            }

            if (m_PopupMenuItemSnapshotVolumeCopyCreateCopy != null)
            {
                m_PopupMenuItemSnapshotVolumeCopyCreateCopy.setEnabled(false);
            }
        }

        // The three copy flags are refreshed only when Create Copy is enabled, so otherwise they
        // keep the values left by an earlier snapshot. The casts rely on the base being a
        // VolumeInfo, and a GhostVolumeInfo base has already cleared the flag above.
        if (enableVolumeCopyCreateCopy)
        {
            m_VolumePersistentReservation = isVolumeInAPersistentReservation(snapshot);
            m_VolumeReconfigurationOperation = isVolumeInAReconfigurationOperation(
                    (VolumeInfo)snapshot.getBaseVolumeInfo());
            // This is true when the base volume's permissions do not allow it as a copy source.
            m_VolumeIsAnUnavailableSource = (((VolumeInfo)
                    (snapshot.getBaseVolumeInfo())).getPerms().getCopySource()) ?
                    false : true;
        }

        // Copy Manager is enabled only if the snapshot has volume role 2 or 3
        if ((snapshot.hasVolumeRole(2)) ||
                (snapshot.hasVolumeRole(3)))
        {
            if (m_PopupMenuItemSnapshotVolumeCopyManager != null)
            {
                m_PopupMenuItemSnapshotVolumeCopyManager.setEnabled(true);
            }
        }
        else
        {
            if (m_PopupMenuItemSnapshotVolumeCopyManager != null)
            {
                m_PopupMenuItemSnapshotVolumeCopyManager.setEnabled(false);
            }
        }

        if ((m_MenuItemViewGotoTargetVolume != null) && snapshot.hasVolumeRole(2))
        {

            m_MenuItemViewGotoTargetVolume.setEnabled(true);
        }
        else if (m_MenuItemViewGotoTargetVolume != null)
        {
            m_MenuItemViewGotoTargetVolume.setEnabled(false);

        }

        // The popup Go To Target item is hidden rather than disabled when the snapshot lacks role
        // 2.
        if (m_PopupMenuItemSnapshotGoToTarget != null)
        {
            if (snapshot.hasVolumeRole(2))
            {
                m_PopupMenuItemSnapshotGoToTarget.setVisible(true);
            }
            else
            {
                m_PopupMenuItemSnapshotGoToTarget.setVisible(false);
            }

        }

        // If the base and repository volumes are online volumes then
        // enable menu items on the Volume menu.
        if (!repOffline && !baseOffline &&
                (snapshot.getBaseVolumeInfo() instanceof VolumeInfo) &&
                (snapshot.getRepositoryVolumeInfo() instanceof VolumeInfo))
        {
            m_MenuItemDeleteVol.setEnabled(true);

            if (m_PopupMenuItemSnapshotDelete != null)
            {
                m_PopupMenuItemSnapshotDelete.setEnabled(true);
            }
            m_MenuVolumeSnapshot.setEnabled(true);

            if (snapshot.getPerms().getSnapShot())
            {
                m_MenuItemCreateSnapshot.setEnabled(true);
            }
            else
            {
                m_MenuItemCreateSnapshot.setEnabled(false);
            }

            // Re-create is disabled when the base volume has role 3.
            if (((VolumeInfo)snapshot.getBaseVolumeInfo()).hasVolumeRole(3))
            {
                m_MenuItemReCreateSnapshot.setEnabled(false);

                if (m_PopupMenuItemSnapshotRecreate != null)
                {
                    m_PopupMenuItemSnapshotRecreate.setEnabled(false);
                }
            }
            else
            {
                m_MenuItemReCreateSnapshot.setEnabled(true);

                if (m_PopupMenuItemSnapshotRecreate != null)
                {
                    m_PopupMenuItemSnapshotRecreate.setEnabled(true);
                }
            }

            // Check the snapshot status so that disable functionality
            // can be appropriately calculated.
            if (!(snapshot.getStatus().getValue() == 3))
            {
                m_MenuItemDisableSnapshot.setEnabled(true);

                if (m_PopupMenuItemSnapshotDisable != null)
                {
                    m_PopupMenuItemSnapshotDisable.setEnabled(true);
                }
            }
            else
            {
                m_MenuItemDisableSnapshot.setEnabled(false);

                if (m_PopupMenuItemSnapshotDisable != null)
                {
                    m_PopupMenuItemSnapshotDisable.setEnabled(false);
                }
            }
            // This runs after the enables above, so with feature 12 off Create and Re-create stay
            // disabled whatever the permissions or role.
            if (!m_StorageArrayInfo.isPremiumFeatureEnabled(12))
            {
                m_MenuItemReCreateSnapshot.setEnabled(false);

                if (m_PopupMenuItemSnapshotRecreate != null)
                {
                    m_PopupMenuItemSnapshotRecreate.setEnabled(false);
                }
                m_MenuItemCreateSnapshot.setEnabled(false);
            }
            m_MenuItemRenameVol.setEnabled(true);

            if (m_PopupMenuItemSnapshotRename != null)
            {
                m_PopupMenuItemSnapshotRename.setEnabled(true);
            }
        }
        else
        {
            setAllMenuItems(m_MenuVolume, false);

            if (m_PopupMenuSnapshot != null)
            {
                setAllMenuItems(m_PopupMenuSnapshot, false);
            }

            // In the offline branch Delete stays available as long as the repository is online,
            // even if the base is offline or not a VolumeInfo.
            if (!repOffline)
            {
                m_MenuItemDeleteVol.setEnabled(true);
                if (m_PopupMenuItemSnapshotDelete != null)
                {
                    m_PopupMenuItemSnapshotDelete.setEnabled(true);
                }
            }
        }

        // Check to see if the user has adequate privileges to delete the
        // snapshot volume
        if (!snapshot.getPerms().getWritable())
        {
            m_MenuItemDeleteVol.setEnabled(false);
            if (m_PopupMenuItemSnapshotDelete != null)
            {
                m_PopupMenuItemSnapshotDelete.setEnabled(false);
            }
        }
        // Properties, View Components and Go To Repository are re-enabled in every case, including
        // after setAllMenuItems cleared the menus.
        m_MenuItemPropertiesVol.setEnabled(true);

        if (m_PopupMenuItemSnapshotViewComponents != null)
        {
            m_PopupMenuItemSnapshotViewComponents.setEnabled(true);
        }

        if (m_PopupMenuItemSnapshotProperties != null)
        {
            m_PopupMenuItemSnapshotProperties.setEnabled(true);
        }

        if (m_PopupMenuItemSnapshotGotoRepositoryVol != null)
        {
            m_PopupMenuItemSnapshotGotoRepositoryVol.setEnabled(true);
        }
    }

    /**
     * This only ever enables the create volume button and items; when no capacity is found they
     * keep whatever state they had. It requires m_MenuItemCopyVolCreate, m_MenuItemCopyVol and the
     * other main menu items to be non-null.
     */
    private void setEnabledStorageArrayCreateVolumeMenuItem()
    {
        boolean hasFreeCapacity = false;
        VolumeGroupInfo[] volGroups = m_StorageArrayInfo.getVolumeGroupInfos();
        VolumeGroupRef[] volumeGroupRefs = new VolumeGroupRef[volGroups.length];

        for (int i = 0; i < volGroups.length; i++)
        {
            volumeGroupRefs[i] = volGroups[i].getVolumeGroupRef();

            FreeExtentInfo[] extentInfos =
                    m_StorageArrayInfo.getFreeExtentInfosInVolGroup(volumeGroupRefs[i]);

            // A group counts as free capacity only if its extent list is non-null, it is online,
            // its state is 0 and it has at least one extent.
            if (!(extentInfos == null) && !(volGroups[i].getOffline()))
            {
                if (volGroups[i].getVolumeGroupState() == 0)
                {
                    if (extentInfos.length > 0)
                    {
                        hasFreeCapacity = true;
                    }
                }
            }
        }

        // The flag is a static field of ConfigurationView, so unconfigured capacity enables
        // creation even when no group has free extents.
        if (ConfigurationView.m_HasUnconfiguredCapacity || hasFreeCapacity)
        {
            m_ButtonCreateVolume.setEnabled(true);
            m_FreeCapacityPopupCreateVolume.setEnabled(true);
            m_MenuItemVGCreateVolume.setEnabled(true);
            m_MenuItemCreateVol.setEnabled(true);
        }
        // Create Copy is always disabled at the storage array level. The Copy menu and Copy
        // Manager are disabled only when feature 14 is off and the facade reports no copy jobs, so
        // existing jobs keep Copy Manager reachable without the feature.
        m_MenuItemCopyVolCreate.setEnabled(false);
        // Check if Volume Copy is enabled
        if (!m_StorageArrayInfo.isPremiumFeatureEnabled(14) &&
                m_StorageArrayFacade.getStorageArrayInfo().getVolumeCopyInfos().length <= 0)
        {
            m_MenuItemCopyVol.setEnabled(false);
            m_MenuItemCopyVolCopyManager.setEnabled(false);

            if (m_PopupMenuItemSAVolumeCopyManager != null)
            {
                m_PopupMenuItemSAVolumeCopyManager.setEnabled(false);
            }
        }
        else
        {
            // Volume Copy is enabled or there are existing Volume Copy Jobs
            m_MenuItemCopyVol.setEnabled(true);
            m_MenuItemCopyVolCopyManager.setEnabled(true);

            if (m_PopupMenuItemSAVolumeCopyManager != null)
            {
                m_PopupMenuItemSAVolumeCopyManager.setEnabled(true);
            }
        }
    }

}
