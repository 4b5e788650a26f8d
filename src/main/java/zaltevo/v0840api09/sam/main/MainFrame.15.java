package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0840api09.symbol.SegmentSizeTransition;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener,
                                                             StorageArrayListener, LaunchPopupListener,
                                                             PreferenceStoreProvider, ChangeListener,
                                                             SamSourceProvider {

    /**
     * This must be set before any selection is handled, because the enablement method dereferences
     * it.
     */
    StorageArrayInfo m_StorageArrayInfo = null;

    // Menu components used by the Components Menu on the Menu Bar
    JMenuItem m_MenuItemAssociatedComponents;

    // Menu components used by Volume Group Menu
    NoFocusJMenu m_MenuChangeRaidLevel;
    JMenuItem m_MenuItemAddFreeCap;
    JMenuItem m_MenuItemInitVG;
    JMenuItem m_MenuItemDeleteVG;

    // Menu components used by the Volume Menu on the Menu Bar
    NoFocusJMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;
    NoFocusJMenu m_MenuItemCopyVol;
    JMenuItem m_MenuItemCopyVolCreate;
    JMenuItem m_MenuItemViewGotoSourceVolume;
    JMenuItem m_MenuItemViewGotoTargetVolume;
    JMenuItem m_PopupMenuItemVolVolumeCopyCreateCopy;
    JMenuItem m_PopupMenuItemVolVolumeCopyManager;

    JMenuItem m_MenuItemRMCreate;
    NoFocusJMenu m_MenuVolChangeOwnership;
    JRadioButtonMenuItem m_MenuVolItemSlotA;
    JRadioButtonMenuItem m_MenuVolItemSlotB;
    NoFocusJMenu m_MenuSegmentSize;
    JMenuItem m_MenuItemFormatVol;
    JMenuItem m_MenuItemDeleteVol;
    JMenuItem m_MenuItemCreateSnapshot;
    JMenuItem m_MenuItemDisableSnapshot;
    JMenuItem m_MenuItemReCreateSnapshot;
    JMenuItem m_MenuItemIncreaseCapVol;

    // Menu components used by the Popup Menu over the Volume about the Logical Tab on the Object Table Panel
    NoFocusJMenu m_PopupMenuVolumeSegmentSize;
    NoFocusJMenu m_PopupMenuVolume;
    JMenuItem m_PopupMenuItemVolumeViewComponents;
    NoFocusJMenu m_PopupMenuVolumeControllerOwnership;
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA;
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerB;
    JMenuItem m_PopupMenuItemVolumeGoToSource;
    JMenuItem m_PopupMenuItemVolumeGoToTarget;
    JMenuItem m_PopupMenuItemVolumeIncreaseCapacity;
    JMenuItem m_PopupMenuItemVolumeCreateMirrorVolume;
    JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem m_PopupMenuItemVolumeInitialize;
    JMenuItem m_PopupMenuItemVolumeDelete;

    // Keep a copy of the currently selected Volume handy.
    VolumeInfo m_VolumeInfo;

    // Menu components used by the Popup Menu over the Snapshot Volume Image on the Logical Tab
    // of the Object Table Panel
    JMenuItem m_PopupMenuItemSnapshotRecreate;


    /**
     * These are recomputed for each selected volume whose copy creation is enabled.
     */
    boolean m_VolumePersistentReservation = false;
    boolean m_VolumeReconfigurationOperation = false;
    boolean m_VolumeIsAnUnavailableSource = false;
    boolean m_VolumeInitializationOperation = false;

    /**
     * This recomputes the enabled, selected, labelled and visible state of the Volume menu and its
     * popup for the given volume. Popup fields may be null and are checked each time. The menu bar
     * fields, m_StorageArrayInfo and the volume's group, manager and status objects are
     * dereferenced without checks.
     */
    private void setEnabledVolumeMenuItems(VolumeInfo volume) {
        boolean enableHalf = false;
        boolean enableDouble = false;
        boolean segmentSizeFound = false;
        boolean popupSegmentSizeFound = false;

        boolean enableMirrorCreationFlag = false;

        ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();
        VolumeCopyInfo[] volumeCopies = null;

        boolean enableVolumeCopyCreateCopy = true;

        // Every Volume menu item is enabled first, and later steps mostly disable. Each step
        // assumes this order, so a later setEnabled(true) undoes any earlier step that disabled
        // the same item.
        setAllMenuItems(m_MenuVolume, true);
        m_MenuItemAssociatedComponents.setEnabled(true);

        // Start with the Snapshot menu items being disabled each time
        m_MenuItemDisableSnapshot.setEnabled(false);
        m_MenuItemReCreateSnapshot.setEnabled(false);
        m_MenuItemCreateSnapshot.setEnabled(true);

        // The selected volume is stored before any check, so it is updated even for an offline
        // volume.
        m_VolumeInfo = volume;

        // Only base volumes and repositories keep the associated components menu item enabled
        if (m_VolumeInfo.isBaseVolume() || m_VolumeInfo.isRepository()) {
            // nothing to do for now
        } else {
            m_MenuItemAssociatedComponents.setEnabled(false);
            if (m_PopupMenuItemVolumeViewComponents != null) {
                m_PopupMenuItemVolumeViewComponents.setEnabled(false);
            }
        }

        // Any volume group state other than 0 blocks increasing capacity.
        if (m_VolumeInfo.getVolumeGroupInfo().getVolumeGroupState() != 0) {
            m_MenuItemIncreaseCapVol.setEnabled(false);
            if (m_PopupMenuItemVolumeIncreaseCapacity != null) {
                m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false);
            }
        }

        // Creation and capacity growth are blocked only when the array has no free drive and the
        // volume group has no free extents.
        if (!IncreaseCapacityDialog.isAnyDriveFree(m_StorageArrayInfo) &&
            !m_VolumeInfo.getVolumeGroupInfo().getContainsFreeExtents()) {

            m_MenuItemCreateVol.setEnabled(false);
            m_MenuItemIncreaseCapVol.setEnabled(false);
            if (m_PopupMenuItemVolumeIncreaseCapacity != null) {
                m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false);
            }
        }

        // Special case beginning
        // If the selected volume is offline, there is not much that we will allow the user to do
        if (m_VolumeInfo.getOffline()) {
            // An offline volume gets every item disabled, including the ones enabled above. The
            // early return skips all later steps, so the copy and initialization flags keep their
            // values from the previous selection.
            setAllMenuItems(m_MenuVolume, false);
            if (m_PopupMenuVolume != null) {
                // Only the popup's view-components item comes back. The menu bar's
                // associated-components item stays disabled.
                setAllMenuItems(m_PopupMenuVolume, false);

                // allow the user to see associated components
                if (m_PopupMenuItemVolumeViewComponents != null)
                    m_PopupMenuItemVolumeViewComponents.setEnabled(true);
            }

            return;
        }
        // Special case end

        // For a volume with status value 3, disable initialization, segment size and snapshot creation
        if (m_VolumeInfo.getStatus().getValue() == 3) {
            m_MenuItemFormatVol.setEnabled(false);
            if (m_PopupMenuItemVolumeInitialize != null)
                m_PopupMenuItemVolumeInitialize.setEnabled(false);
            m_MenuSegmentSize.setEnabled(false);
            if (m_PopupMenuVolumeSegmentSize != null)
                m_PopupMenuVolumeSegmentSize.setEnabled(false);
            m_MenuItemCreateSnapshot.setEnabled(false);
            if (m_PopupMenuItemVolumeCreateSnapshotVolume != null)
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
        }
        else {
            // The segment size submenu is enabled for any status other than 3. The match check and
            // copy checks below may still disable it.
            m_MenuSegmentSize.setEnabled(true);
            if (m_PopupMenuVolumeSegmentSize != null)
                m_PopupMenuVolumeSegmentSize.setEnabled(true);
        }

        // Some cleanup work first

        // remove the text from the preferred controller ownership menu item
        m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
        if (m_PopupMenuItemVolumeControllerA != null)
            m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
        if (m_PopupMenuItemVolumeControllerB != null)
            m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB"));

        // determine the preferred owner, get the text from the Resource attach the correct text to the menu item
        int preferredSlot = m_VolumeInfo.getPreferredManagerInfo().getPhysicalLocation().getSlot();
        if (preferredSlot == 1) {
            m_MenuVolItemSlotA.setText( Resource.getString("MENU_ITEM_SLOTA_PREFERRED") );

            if ( m_PopupMenuItemVolumeControllerA != null)
                m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
        }
        else if (preferredSlot == 2) {
            m_MenuVolItemSlotB.setText( Resource.getString("MENU_ITEM_SLOTB_PREFERRED") );

            if ( m_PopupMenuItemVolumeControllerB != null)
                m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
        }

        // determine the slot of the active owner, and set the radio button selection for that slot
        int controllerSlot = m_VolumeInfo.getCurrentManagerInfo().getPhysicalLocation().getSlot();
        if (controllerSlot == 1) {
            m_MenuVolItemSlotA.setSelected(true);
            if ( m_PopupMenuItemVolumeControllerA != null)
                m_PopupMenuItemVolumeControllerA.setSelected(true);
        }
        else if (controllerSlot == 2) {
            m_MenuVolItemSlotB.setSelected(true);

            if ( m_PopupMenuItemVolumeControllerB != null)
                m_PopupMenuItemVolumeControllerB.setSelected(true);
        }

        // based on status and location state, enable/disable the radio buttons

        // Disable these options by default; each one is enabled only for an online, active controller
        // in its slot.
        m_MenuVolItemSlotA.setEnabled(false);
        // Both slot items start disabled. The loop below enables only the slot of an online,
        // active controller.
        m_MenuVolItemSlotB.setEnabled(false);
        if (m_PopupMenuItemVolumeControllerA != null)
            m_PopupMenuItemVolumeControllerA.setEnabled(false);
        if (m_PopupMenuItemVolumeControllerB != null)
            m_PopupMenuItemVolumeControllerB.setEnabled(false);

        // The first controller that is not online and active in slot 1 or 2 disables the ownership
        // menu and ends the loop. Controllers after it are never examined, so their slot item
        // stays disabled.
        for (int i = 0; i < controllerInfos.length; i++) {
            if (controllerInfos[i].getPhysicalLocation().getSlot() == 1 &&
                controllerInfos[i].getStatus().getValue() == 1 &&
                controllerInfos[i].getActive()) {

                m_MenuVolItemSlotA.setEnabled(true);

                if (m_PopupMenuItemVolumeControllerA != null)
                    m_PopupMenuItemVolumeControllerA.setEnabled(true);
            }
            else if (controllerInfos[i].getPhysicalLocation().getSlot() == 2 &&
                     controllerInfos[i].getStatus().getValue() == 1 &&
                     controllerInfos[i].getActive()) {

                m_MenuVolItemSlotB.setEnabled(true);

                if (m_PopupMenuItemVolumeControllerB != null)
                    m_PopupMenuItemVolumeControllerB.setEnabled(true);
            }
            else {
                // a controller is not usable, so ownership cannot be changed
                m_MenuVolChangeOwnership.setEnabled(false);
                if (m_PopupMenuVolumeControllerOwnership != null)
                    m_PopupMenuVolumeControllerOwnership.setEnabled(false);

                break;
            }
        }

        // The ownership menu is enabled here only when both slot items are enabled. Otherwise it
        // keeps the state set earlier in this method.
        if (m_MenuVolItemSlotA.isEnabled() && m_MenuVolItemSlotB.isEnabled())
            m_MenuVolChangeOwnership.setEnabled(true);

        // Set the selection of the proper segment size
        SegmentSizeTransition[] segTransitions = m_StorageArrayInfo.getFeatureParameters().getSegTransitions();

        // find out whether to enable/disable half segment size and/or double segment size

        for (int i = 0; i < segTransitions.length; i++) {
            if (segTransitions[i].getValue() == 1) {
                enableHalf = true;
            }
            else if (segTransitions[i].getValue() == 2)  {
                enableDouble = true;
            }
        }

        // start by disabling the menu items
        for (int i = 0; i < m_MenuSegmentSize.getItemCount(); i++) {
            m_MenuSegmentSize.getItem(i).setEnabled(false);
        }

        if (m_PopupMenuVolumeSegmentSize != null) {
            for (int i = 0; i < m_PopupMenuVolumeSegmentSize.getItemCount(); i++) {
                m_PopupMenuVolumeSegmentSize.getItem(i).setEnabled(false);
            }
        }

        int segmentSize = m_VolumeInfo.getSegmentSize();

        // select the current segment size menu item and enable it
        for (int i = 0; i < m_MenuSegmentSize.getItemCount(); i++) {
            // This cast requires every item in the segment size menu to be a SegmentSizeMenuItem.
            // Any other item type throws ClassCastException.
            SegmentSizeMenuItem menuItem = (SegmentSizeMenuItem)m_MenuSegmentSize.getItem(i);

            if (menuItem.getSegmentSize() == segmentSize) {
                menuItem.setSelected(true);

                menuItem.setEnabled(true);  // enable this item

                // enable the previous item in the list
                if (enableHalf && i - 1 > -1) {
                    m_MenuSegmentSize.getItem(i - 1).setEnabled(true);
                }

                // enable the next item in the list
                if (enableDouble && i + 1 <  m_MenuSegmentSize.getItemCount()) {
                    m_MenuSegmentSize.getItem(i + 1).setEnabled(true);
                }

                segmentSizeFound = true;
                break;
            }
        }

        // set the menu selection (checkmark) for the appropriate segment size
        // and enable the appropriate menu items
        if (m_PopupMenuVolumeSegmentSize != null) {
            for (int i = 0; i < m_PopupMenuVolumeSegmentSize.getItemCount(); i++) {
                SegmentSizeMenuItem menuItem = (SegmentSizeMenuItem)m_PopupMenuVolumeSegmentSize.getItem(i);

                if (menuItem.getSegmentSize() == segmentSize) {
                    menuItem.setSelected(true);

                    menuItem.setEnabled(true); // enable this item

                    // enable the previous item in the list
                    if (enableHalf && i - 1 > -1) {
                        m_PopupMenuVolumeSegmentSize.getItem(i - 1).setEnabled(true);
                    }

                    // enable the next item in the list
                    if (enableDouble && i + 1 < m_PopupMenuVolumeSegmentSize.getItemCount()) {
                        m_PopupMenuVolumeSegmentSize.getItem(i + 1).setEnabled(true);
                    }

                    popupSegmentSizeFound = true;
                    break;
                }
            }
        }

        // If no item matches the volume's segment size, the whole submenu is disabled.
        if (!segmentSizeFound) {
            m_MenuSegmentSize.setEnabled(false);
        }

        if (!popupSegmentSizeFound && m_PopupMenuVolumeSegmentSize != null) {
            m_PopupMenuVolumeSegmentSize.setEnabled(false);
        }


    if (!m_VolumeInfo.getPerms().getSnapShot()) {
              m_MenuItemCreateSnapshot.setEnabled(false);
          if (m_PopupMenuItemVolumeCreateSnapshotVolume != null)
              m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
    }

      if (!m_VolumeInfo.getPerms().getFormat()){
              m_MenuItemFormatVol.setEnabled(false);
          if (m_PopupMenuItemVolumeInitialize != null)
                  m_PopupMenuItemVolumeInitialize.setEnabled(false);
    }

    // Check for premium feature (Snapshot) being enabled.
    // If it was not enabled, disable the snapshot item options.
        if (m_StorageArrayInfo.isPremiumFeatureEnabled(12) == false) {
            // disable the option to recreate a snapshot
            m_MenuItemReCreateSnapshot.setEnabled(false);
            if (m_PopupMenuItemSnapshotRecreate != null)
                m_PopupMenuItemSnapshotRecreate.setEnabled(false);

            // disable the option to create a snapshot volume
            m_MenuItemCreateSnapshot.setEnabled(false);
            if (m_PopupMenuItemVolumeCreateSnapshotVolume != null)
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
        }

    // Remember whether the Volume is being initialized
    m_VolumeInitializationOperation = (m_VolumeInfo.getAction().getValue() == 3);

    // ********************************************************************************
    // Begin Mirror disabling for non-Mirror Enabled storage array.

    // Default the mirror flag to disabled unless it appears that mirroring may be enabled
    enableMirrorCreationFlag = false; // default to disable

    // check the premium feature flag to see if the option to create a mirror can be enabled. If not,
    // disable the menu option.
    if (m_StorageArrayInfo.isPremiumFeatureEnabled(13))
        if (m_VolumeInfo.getStatus().getValue() == 1)
            enableMirrorCreationFlag = true;

    // Enable/disable
    m_MenuItemRMCreate.setEnabled(enableMirrorCreationFlag);
    if (m_PopupMenuItemVolumeCreateMirrorVolume != null)
        m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(enableMirrorCreationFlag);

    // disable the mirror modification menu items
    enableMirrorModificationMenus(2, false, m_VolumeInfo.getStatus());

    // End Mirror disabling for non-Mirror Enabled storage array.
    // ********************************************************************************

      // This section controls Volume Copy menu items
      if (!m_StorageArrayInfo.isPremiumFeatureEnabled(14))
      {
          // Not enabled no matter what
          enableVolumeCopyCreateCopy = false;
      }
      else if (m_VolumeInfo.getVolumeType() == 1 || m_VolumeInfo.getVolumeType() == 2)
      {
          enableVolumeCopyCreateCopy = false;
      }
      else if (m_VolumeInfo.getVolumeType() == 4)
      {
          enableVolumeCopyCreateCopy = false;
      }
      else if (m_VolumeInfo.getVolumeType() == 0)
      {
          if (m_VolumeInfo.isRepository() || m_VolumeInfo.getOffline() || m_VolumeInfo.getStatus().getValue() == 3 || m_VolumeInfo.hasVolumeRole(1))
          {
              enableVolumeCopyCreateCopy = false;
          }
      }

     if (enableVolumeCopyCreateCopy == false)
     {
          if (m_PopupMenuItemVolVolumeCopyCreateCopy != null)
              m_PopupMenuItemVolVolumeCopyCreateCopy.setEnabled(false);

          if (m_MenuItemCopyVolCreate != null)
              m_MenuItemCopyVolCreate.setEnabled(false);
      }
     else
     {
         // Enable base on the current state of the Volume
         if (m_PopupMenuItemVolVolumeCopyCreateCopy != null)
             m_PopupMenuItemVolVolumeCopyCreateCopy.setEnabled(true);

         if (m_MenuItemCopyVolCreate != null)
             m_MenuItemCopyVolCreate.setEnabled(true);
     }

    // ************************************************************************
    // Any final restrictions
    if (enableVolumeCopyCreateCopy == true)
    {
        // These flags are updated only when copy creation is enabled. Otherwise they keep the
        // values from the previously selected volume.
        m_VolumePersistentReservation = isVolumeInAPersistentReservation(m_VolumeInfo);
        m_VolumeReconfigurationOperation = isVolumeInAReconfigurationOperation(m_VolumeInfo);
        // This is true when the volume's permissions do not allow it to be a copy source.
        m_VolumeIsAnUnavailableSource = m_VolumeInfo.getPerms().getCopySource() ? false : true;
    }

    // See if this Volume is a target or a source in an existing Volume Copy
    zaltevo.v0840api09.sam.jal.VolumeCopyInfo[] volumeCopyInfos = m_StorageArrayInfo.getVolumeCopyInfosFor(m_VolumeInfo.getVolumeRef());
    // The copy submenu stays enabled when the feature is on or the volume already has a copy
    // definition, so existing copies remain reachable after the feature is turned off. A null
    // array here would throw.
    if (m_StorageArrayInfo.isPremiumFeatureEnabled(14) == false && volumeCopyInfos.length <= 0)
    {
        // copies not enabled and volume not tied to any copy definition, turn off copy managers
        m_MenuItemCopyVol.setEnabled(false);
        if (m_PopupMenuItemVolVolumeCopyManager != null)
            m_PopupMenuItemVolVolumeCopyManager.setEnabled(false);
    }
    else
    {
        // this branch of the "if" tells whether the premium feature is enabled, or whether the volume is tied to
        // a copy
        m_MenuItemCopyVol.setEnabled(true);

        // Only if the vol has a copy role will we enable the copy manager
        if (m_VolumeInfo.hasVolumeRole(2) || m_VolumeInfo.hasVolumeRole(3))
        {
            if (m_PopupMenuItemVolVolumeCopyManager != null)
                m_PopupMenuItemVolVolumeCopyManager.setEnabled(true);
        }
        else
        {
            if (m_PopupMenuItemVolVolumeCopyManager != null)
                m_PopupMenuItemVolVolumeCopyManager.setEnabled(false);
        }
    }


    // Disable modification menu items if a copy of this volume has status 1 or 5
    if ((m_VolumeInfo.hasVolumeRole(2) || m_VolumeInfo.hasVolumeRole(3)) ) {
        // Any copy with status 1 or 5 locks the volume and its group. The disables also reach
        // Volume Group items, not only Volume items. Further matches repeat the same disables with
        // no extra effect.
        for (int i = 0; i < volumeCopyInfos.length; i++) {
            if (volumeCopyInfos[i].getStatus().getValue() == 1 || volumeCopyInfos[i].getStatus().getValue() == 5 ) {
                // Disable all the appropriate Volume menu items
                m_MenuSegmentSize.setEnabled(false);
                m_MenuItemDeleteVol.setEnabled(false);
                m_MenuItemIncreaseCapVol.setEnabled(false);
                m_MenuItemFormatVol.setEnabled(false);
                m_MenuItemAddFreeCap.setEnabled(false);
                m_MenuChangeRaidLevel.setEnabled(false);
                m_MenuItemDeleteVG.setEnabled(false);
                m_MenuItemInitVG.setEnabled(false);

                if (m_PopupMenuVolumeSegmentSize != null)
                    m_PopupMenuVolumeSegmentSize.setEnabled(false);
                if (m_PopupMenuItemVolumeDelete != null)
                    m_PopupMenuItemVolumeDelete.setEnabled(false);
                if (m_PopupMenuItemVolumeIncreaseCapacity != null)
                    m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false);
                if (m_PopupMenuItemVolumeInitialize != null)
                    m_PopupMenuItemVolumeInitialize.setEnabled(false);
            }
        }
    }


    // Show or enable the go-to menu items depending on the volume's copy role
    if (m_PopupMenuItemVolumeGoToSource != null) {
        if ( m_VolumeInfo.hasVolumeRole(3))
            m_PopupMenuItemVolumeGoToSource.setVisible(true);
        else
            m_PopupMenuItemVolumeGoToSource.setVisible(false);
    }

    if (m_PopupMenuItemVolumeGoToTarget != null) {
        if ( m_VolumeInfo.hasVolumeRole(2))
            m_PopupMenuItemVolumeGoToTarget.setVisible(true);
        else
            m_PopupMenuItemVolumeGoToTarget.setVisible(false);
    }

    // The menu bar go-to items are only ever enabled here. Without the role, they keep the state
    // left by earlier steps.
    if (m_VolumeInfo.hasVolumeRole(3) && m_MenuItemViewGotoSourceVolume != null)
        m_MenuItemViewGotoSourceVolume.setEnabled(true);
    if (m_VolumeInfo.hasVolumeRole(2) && m_MenuItemViewGotoTargetVolume != null)
        m_MenuItemViewGotoTargetVolume.setEnabled(true);



    // Disable Volume Delete menu for a volume that is not writable
    if (!m_VolumeInfo.getPerms().getWritable()){
        m_MenuItemDeleteVol.setEnabled(false);
            if (m_PopupMenuItemVolumeDelete != null)
                m_PopupMenuItemVolumeDelete.setEnabled(false);
      }



    }
}
