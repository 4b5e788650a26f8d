package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.symbol.VolumeRef;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

/**
 * Main window; the methods shown set menu, toolbar and popup item states from m_StorageArrayInfo
 * and the current selection. Each popup item may be null, so every popup call is guarded.
 */
public class MainFrame extends JFrame
    implements ManagementAppV2, SelectionListener, 
        StorageArrayListener, LaunchPopupListener, 
        PreferenceStoreProvider, ChangeListener,
        SamSourceProvider
{
// //////////////////////////////////////////////////////////////////////////////////////////
// Member Variables
// //////////////////////////////////////////////////////////////////////////////////////////
    // The StorageArrayInfo for the storage array currently being managed
    StorageArrayInfo m_StorageArrayInfo = null;

    // The currently selected object
    SelectionEvent m_CurrentSelection = null;

    // The menu
    JMenuItem m_MenuItemSARemoteMirrorActivate;
    JMenuItem m_MenuItemSARemoteMirrorDeactivate;
    JMenuItem m_MenuItemAssociatedComponents;
    NoFocusJMenu m_MenuVolumeGroup;
    JMenuItem m_MenuItemVGCreateVolume;
    NoFocusJMenu m_MenuChangeOwnership;
    JRadioButtonMenuItem m_MenuItemSlotA;
    JRadioButtonMenuItem m_MenuItemSlotB;
    NoFocusJMenu m_MenuChangeRaidLevel;
    JRadioButtonMenuItem m_MenuItemRaid0;
    JRadioButtonMenuItem m_MenuItemRaid1;
    JRadioButtonMenuItem m_MenuItemRaid3;
    JRadioButtonMenuItem m_MenuItemRaid5;
    JMenuItem m_MenuItemAddFreeCap;
    JMenuItem m_MenuItemDefragment;
    JMenuItem m_MenuItemOnlineVG;
    JMenuItem m_MenuItemOfflineVG;
    JMenuItem m_MenuItemInitVG;
    JMenuItem m_MenuItemReviveVG;
    JMenuItem m_MenuItemRedundancyVG;
    JMenuItem m_MenuItemDeleteVG;
    NoFocusJMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;
    JMenuItem m_MenuItemCopyVolCreate;
    JMenuItem m_MenuItemDeleteVol;

    // The toolbar
    JButton m_ButtonCreateVolume;

    // The popup menu
    NoFocusJMenu m_PopupMenuVolume;
    JMenuItem m_PopupMenuItemVolumeViewComponents;
    JMenuItem m_PopupMenuItemVolumeGoToSource;
    JMenuItem m_PopupMenuItemVolumeGoToTarget;
    JMenuItem m_PopupMenuItemVolumeDelete;
    private GhostVolumeInfo m_GhostVol;
    private VolumeGroupInfo m_VolumeGroup;
    JMenuItem m_PopupMenuItemSARemoteMirroringActivate;
    JMenuItem m_PopupMenuItemSARemoteMirroringDeactivate;
    
// //////////////////////////////////////////////////////////////////////////////////////////
// Protected and Private Methods
// //////////////////////////////////////////////////////////////////////////////////////////
    private void setEnabledStorageArrayRemoteMirroringMenuItems()
    {
        boolean remoteMirroringEnabled = 
            m_StorageArrayInfo.isPremiumFeatureEnabled(13);
        boolean remoteMirroringActivated = 
            m_StorageArrayInfo.getRemoteMirroringActive();
        
        // The activate item is enabled only while not active and the deactivate item only while
        // active. If the feature is neither enabled nor active, both are disabled.
        if (remoteMirroringActivated || remoteMirroringEnabled)
        {
            m_MenuItemSARemoteMirrorActivate.setEnabled(
                !remoteMirroringActivated);
            
            // The popup may not have been built yet, so its items can be null.
            if (m_PopupMenuItemSARemoteMirroringActivate != null)
            {
                m_PopupMenuItemSARemoteMirroringActivate.setEnabled(
                    !remoteMirroringActivated);
            }
        
            m_MenuItemSARemoteMirrorDeactivate.setEnabled(
                remoteMirroringActivated);
            if (m_PopupMenuItemSARemoteMirroringDeactivate != null)
            {
                m_PopupMenuItemSARemoteMirroringDeactivate.setEnabled(
                    remoteMirroringActivated);
            }
        }
        
        else
        {
            m_MenuItemSARemoteMirrorActivate.setEnabled(false);
            if (m_PopupMenuItemSARemoteMirroringActivate != null)
            {
                m_PopupMenuItemSARemoteMirroringActivate.setEnabled(false);
            }

            m_MenuItemSARemoteMirrorDeactivate.setEnabled(false);
            if (m_PopupMenuItemSARemoteMirroringDeactivate != null)
            {
                m_PopupMenuItemSARemoteMirroringDeactivate.setEnabled(false);
            }
        }
    }
    
    /**
     * Enables and disables the volume group menu items for the given volume group.
     */
    private void setEnabledVolumeGroupMenuItems(VolumeGroupInfo group)
    {
        // allVolumesOptimal starts true and is cleared by the first volume whose status is not 1.
        // oneOrMoreVolumesOptimal starts false and is set by any status-1 volume.
        boolean allVolumesOptimal = true;
        boolean oneOrMoreVolumesOptimal = false;
        boolean availableDrives = false;
        boolean hasDeadVolumes = false;
        
        DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
        ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();
        zaltevo.v0840api09.sam.jal.FreeExtentInfo[] freeExtentInfos = null;
    
        ControllerInfo managerInfo = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectReference managerRef = null;
        boolean differentManagers = false;
        
        VolumeRef volumeRef = null;
        zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo[] snapshots = null;
        
        boolean isInitVGAllowed = true;
        
        boolean hasOnlyMirrorRepositories = true;

        // The group is kept in m_VolumeGroup for later use by the menu actions.
        m_VolumeGroup = group;        
        
        // First enable all menu items, then disable the items not allowed.
        setAllMenuItems(m_MenuVolumeGroup, true);
            
        // First of all, set the create volume (volume group) items.
        VolumeInfo[] volumeInfosInVolGroup = 
            m_StorageArrayInfo.getVolumeInfosInVolGroup(group.getVolumeGroupRef());
        FreeExtentInfo[] freeExtentInfosInVolGroup = 
            m_StorageArrayInfo.getFreeExtentInfosInVolGroup(group.getVolumeGroupRef());

        // Create Volume is enabled only when capability 6 is enabled, the group is online and it
        // has at least one free extent. The false branch disables only the group's own item.
        if (!(!m_StorageArrayInfo.isCapabilityEnabled(6) ||
              group.getOffline() ||
              freeExtentInfosInVolGroup == null ||
              freeExtentInfosInVolGroup.length == 0))
        {
            m_MenuItemCreateVol.setEnabled(true);
            m_ButtonCreateVolume.setEnabled(true);
            m_MenuItemVGCreateVolume.setEnabled(true);
        }
        else
        {
            m_MenuItemVGCreateVolume.setEnabled(false);
        }
        
        for (int i = 0; i < volumeInfosInVolGroup.length; i++)
        {
            // Track whether this group holds only mirror repository volumes
            if (volumeInfosInVolGroup[i].getVolumeType() != 2)
            {
                hasOnlyMirrorRepositories = false;
            }

            // Once initialization is blocked the flag never goes back to true, so the checks and
            // the snapshot query below are skipped for the remaining volumes.
            if(isInitVGAllowed)
            {
                // A volume group holding repository volumes cannot be initialized.
                if (volumeInfosInVolGroup[i].isRepository())
                {
                    isInitVGAllowed = false;
                    m_MenuItemInitVG.setEnabled(false);
                }
        
                if (isInitVGAllowed &&
                    (volumeInfosInVolGroup[i].hasVolumeRole(0) ||
                    volumeInfosInVolGroup[i].hasVolumeRole(1) ||
                    volumeInfosInVolGroup[i].getVolumeType() == 2))
                {
                    isInitVGAllowed = false;
                    m_MenuItemInitVG.setEnabled(false);
                }
                
                // If this volume group has base volumes with snapshots, then
                // initializing the volume group is not allowed either.
                if (isInitVGAllowed)
                {
                    if (volumeInfosInVolGroup[i].isBaseVolume())
                    {
                        zaltevo.v0840api09.symbol.VolumeRef baseVolumeRef = 
                            volumeInfosInVolGroup[i].getVolumeRef();
                        // Snapshots are only looked up for base volumes while initialization is
                        // still allowed.
                        if (m_StorageArrayInfo.getSnapshotVolumeInfosInVolume( 
                            baseVolumeRef).length > 0)
                        {
                            isInitVGAllowed = false;
                            m_MenuItemInitVG.setEnabled(false);
                        }
                    }
                }
            }

            // A status-3 volume both clears allVolumesOptimal and sets hasDeadVolumes.
            int volumeStatus = volumeInfosInVolGroup[i].getStatus().getValue();
            if (volumeStatus == 1)
            { 
                oneOrMoreVolumesOptimal = true; 
            }
            
            else
            {
                allVolumesOptimal = false;
            }
        
            if (volumeStatus == 3)
            { 
                hasDeadVolumes = true; 
            }        
        }
        
        if (allVolumesOptimal)
        {
            m_MenuChangeRaidLevel.setEnabled(true);        
        }
        
        else 
        {
            m_MenuChangeRaidLevel.setEnabled(false);
            m_MenuItemAddFreeCap.setEnabled(false);
            m_MenuItemDefragment.setEnabled(false);
        }
        
        if (!oneOrMoreVolumesOptimal) 
        { 
            m_MenuItemRedundancyVG.setEnabled(false); 
        }
        
        if (!hasDeadVolumes)
        { 
            m_MenuItemReviveVG.setEnabled(false); 
        }

        // If the volume group is offline, swap the online item for the offline item
        if (group.getOffline())
        {
            m_MenuChangeRaidLevel.setEnabled(false);
            m_MenuChangeOwnership.setEnabled(false);
            m_MenuItemAddFreeCap.setEnabled(false);
            m_MenuItemDefragment.setEnabled(false);

            m_MenuItemOfflineVG.setEnabled(false);
            m_MenuItemOnlineVG.setEnabled(true);
            m_MenuItemInitVG.setEnabled(false);
            m_MenuItemReviveVG.setEnabled(false);
            m_MenuItemDeleteVG.setEnabled(false);        
        }
        
        else
        {
            m_MenuItemOnlineVG.setEnabled(false);
            m_MenuItemOfflineVG.setEnabled(true);  
            m_MenuChangeOwnership.setEnabled(true);
            
            // A group whose volumes are all type 2 cannot be deleted. This also holds when the
            // group has no volumes, because the flag starts true.
            if (hasOnlyMirrorRepositories == true)
            {
                m_MenuItemDeleteVG.setEnabled(false);       
            }
        }

        // The texts are reset on every call so that a "preferred" label from an earlier group does
        // not stay on the item.
        m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
                
        {
            // The selection is cleared first, so that if the managers differ both items end up
            // unchecked.
            m_MenuItemSlotA.setSelected(false);
            m_MenuItemSlotB.setSelected(false);

            // This block needs at least one volume in the group, because element 0 is read without
            // a length check. Example: if every volume reports its current manager in slot 2, Slot
            // B is checked; if one reports slot 1 and another slot 2, neither is checked.
            managerInfo = volumeInfosInVolGroup[0].getCurrentManagerInfo();
            
            ManagementObjectReference reference =
                managerInfo.getReference();

            for (int i = 1; i < volumeInfosInVolGroup.length; i++)
            {
                if (!volumeInfosInVolGroup[i].getCurrentManagerInfo().
                    getReference().equals(reference))
                {
                    differentManagers = true;
                    break;
                }
            }
            
            if (differentManagers == false)
            {
                int controllerSlot = managerInfo.getPhysicalLocation().getSlot();
                
                if (controllerSlot == 1)
                {
                    m_MenuItemSlotA.setSelected(true);
                }
                
                else if (controllerSlot == 2)
                {
                    m_MenuItemSlotB.setSelected(true);
                }
            }

            // The flag is reset so that the preferred-manager pass is not affected by the
            // current-manager result.
            differentManagers = false;            
            managerInfo = volumeInfosInVolGroup[0].getPreferredManagerInfo();
            ManagementObjectReference reference1 =
                managerInfo.getReference();

            for (int i = 1; i < volumeInfosInVolGroup.length; i++)
            {
                if (!volumeInfosInVolGroup[i].getPreferredManagerInfo().
                    getReference().equals(reference1))
                {
                    differentManagers = true;
                    break;
                }
            }
            
            if (differentManagers == false)
            {
                int controllerSlot = managerInfo.getPhysicalLocation().getSlot();
                
                if (controllerSlot == 1)
                {
                    m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
                }
                
                else if (controllerSlot == 2)
                {
                    m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
                }
            }
        
            m_MenuItemSlotA.setEnabled(false);
            m_MenuItemSlotB.setEnabled(false);
                
            // A slot item is enabled only when a controller in that slot has status 1 and is
            // active. The first controller that fails both tests disables Change Ownership and
            // stops the loop, so the slots of any later controllers stay disabled.
            for (int i = 0; i < controllerInfos.length; i++)
            {
                if (controllerInfos[i].getPhysicalLocation().getSlot() == 1 &&
                    controllerInfos[i].getStatus().getValue() == 1 &&
                    controllerInfos[i].getActive() == true)
                {
                    m_MenuItemSlotA.setEnabled(true);
                }
                
                else if (controllerInfos[i].getPhysicalLocation().getSlot() == 2 &&
                    controllerInfos[i].getStatus().getValue() == 1 &&               
                    controllerInfos[i].getActive() == true)
                {
                    m_MenuItemSlotB.setEnabled(true);
                }
                
                else
                {
                    // This can undo the enable of Change Ownership made for an online group.
                    m_MenuChangeOwnership.setEnabled(false); 
                    break;
                }
            }
        }
            
        switch (group.getRaidLevel().getValue())
        {
            case 0: 
                m_MenuItemRaid0.setSelected(true);
                
                // RAID 0 also disables the redundancy item, on top of the status check above.
                m_MenuItemRedundancyVG.setEnabled(false);
                break;
                
            case 1: 
                m_MenuItemRaid1.setSelected(true);
                break;
                
            case 3: 
                m_MenuItemRaid3.setSelected(true);
                break;
                
            case 5: 
                m_MenuItemRaid5.setSelected(true);
                break;
                
            // For an unknown level the event is only traced; no RAID item is selected here.
            default: 
                Trace.println(
                    79,
                    "An unknown RAID level was returned when trying to set " +
                    "enabled volume group menu items.");
        }
        
        // Disable the "Add Free Capacity to Volume Group" item if there are
        // no available drives.
        availableDrives = false;
        
        // Get the drive info again.
        drives = m_StorageArrayInfo.getDriveInfos();
        for (int i = 0; i < drives.length; i ++)
        {
            if (drives[i].getAvailable())
            {
                availableDrives = true;
                break;
            }
        }

        if (!availableDrives)
        {
            m_MenuItemAddFreeCap.setEnabled(false);
        }

        // If this volume group contains any volumes whose copy is in progress,
        // then the items that change the volume group must be disabled. 
        // This does not affect the "Defragment Volume Group" item.
        for (int i = 0; i < volumeInfosInVolGroup.length; i ++)
        {
            // This runs last, so a copy in progress overrides any enable set earlier in the
            // method.
            if (isCopyInProgress(volumeInfosInVolGroup[i]))
            {
                m_MenuItemAddFreeCap.setEnabled(false);
                m_MenuChangeRaidLevel.setEnabled(false);
                m_MenuItemDeleteVG.setEnabled(false);
                m_MenuItemInitVG.setEnabled(false);
                break;
            }
        }
    }

    /**
     * Enables and disables the volume menu items for the given volume.
     */
    private void setEnabledVolumeMenuItems(GhostVolumeInfo volume)
    {
        // Disable all volume menu items, and then enable the ones allowed.
        m_GhostVol = volume;
        setAllMenuItems(m_MenuVolume, false);
            
        if (m_PopupMenuVolume != null)
        {
            setAllMenuItems(m_PopupMenuVolume, false);
        }
        
        // Go To Source and Go To Target are hidden, not just disabled. Nothing in this method
        // shows them again.
        if (m_PopupMenuItemVolumeGoToSource != null)
        {
            m_PopupMenuItemVolumeGoToSource.setVisible(false);
        }
        
        if (m_PopupMenuItemVolumeGoToTarget != null)
        {
            m_PopupMenuItemVolumeGoToTarget.setVisible(false);
        }
        
        // For every volume passed in, Copy Create stays disabled and Delete is enabled.
        m_MenuItemCopyVolCreate.setEnabled(false);
        m_MenuItemDeleteVol.setEnabled(true);

        if (m_PopupMenuItemVolumeDelete != null)
        {
            m_PopupMenuItemVolumeDelete.setEnabled(true);
        }
        
        // Associated Components is enabled only for selection type 25; for any other type it stays
        // disabled.
        if (m_CurrentSelection.getSelectionType() == 25)
        {
            m_MenuItemAssociatedComponents.setEnabled(true);
                
            if (m_PopupMenuItemVolumeViewComponents != null)
            {
                m_PopupMenuItemVolumeViewComponents.setEnabled(true);
            }
        }
    }
    
}
