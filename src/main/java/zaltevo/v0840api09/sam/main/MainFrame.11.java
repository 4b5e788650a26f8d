package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DiscoveredController;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.LaunchPopupEvent;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.symbol.IOInterfaceType;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import java.awt.Component;
import java.awt.Container;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

/**
 * Main window. Keeps the menu bar and the popup menus enabled and selected to match the selected
 * storage array object.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener,
        LaunchPopupListener, PreferenceStoreProvider, ChangeListener, SamSourceProvider {
    StorageArrayInfo m_StorageArrayInfo = null;
    DiscoveredController[] m_ControllerList = null;
    ControllerInfo m_SelectedController = null;

    /**
     * The popup shown last. It is kept so a type -1 popup event can hide it.
     */
    JPopupMenu m_CurrentPopupMenu = null;

    JMenuItem m_MenuItemAssociatedComponents;

    NoFocusJMenu m_MenuVolumeGroup;

    NoFocusJMenu m_MenuController;
    NoFocusJMenu m_MenuControllerPlace;
    JMenuItem m_MenuItemOnlineCtrl;
    JMenuItem m_MenuItemOfflineCtrl;
    NoFocusJMenu m_MenuControllerState;
    JRadioButtonMenuItem m_MenuItemQuiesceCtrl;
    JRadioButtonMenuItem m_MenuItemUnQuiesceCtrl;
    NoFocusJMenu m_MenuControllerChange;
    JMenuItem m_MenuItemActive;
    JMenuItem m_MenuItemControllerLoopID;
    JMenuItem m_MenuItemNetworkConfigCtlr;
    JMenuItem m_MenuItemRunDiagCtrl;
    JMenuItem m_MenuItemPropertiesCtrl;

    NoFocusJMenu m_FreeCapacityPopup;
    NoFocusJMenu m_UnconfiguredPopup;

    /**
     * Attached to the glass pane only while the frame is disabled, so mouse clicks on the content
     * are caught there.
     */
    GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this);

    VolumeInfo m_VolumeInfo;
    SnapshotVolumeInfo m_SnapshotInfo;
    private VolumeInfo m_RepositoryVol;
    private GhostVolumeInfo m_GhostVol;
    private VolumeGroupInfo m_VolumeGroup;
    private MirrorProxyVolumeInfo m_MirrorVolume;

    NoFocusJMenu m_PopupMenuController;

    JMenuItem m_PopupMenuItemControllerComponents;

    NoFocusJMenu m_PopupMenuControllerPlace;
    JMenuItem m_PopupMenuItemControllerOnline;
    JMenuItem m_PopupMenuItemControllerOffline;

    NoFocusJMenu m_PopupMenuControllerDataTransfer;
    JMenuItem m_PopupMenuItemControllerEnable;
    JMenuItem m_PopupMenuItemControllerDisable;

    NoFocusJMenu m_PopupMenuControllerChange;
    JMenuItem m_PopupMenuItemControllerModeToActive;
    JMenuItem m_PopupMenuItemControllerPreferredID;
    JMenuItem m_PopupMenuItemControllerNetworkConfig;
    JMenuItem m_PopupMenuItemControllerRunDiagnostics;
    JMenuItem m_PopupMenuItemControllerProperties;

    ControllerInfo m_ControllerInfo;
    DriveInfo m_DriveInfo[];

    public void performPopup(LaunchPopupEvent popupEvent) {
        Component pm_Inv = null;
        JMenu popUpMenu;
        JPopupMenu popUpMenu2;
        // m_Type selects which popup menu is shown; -1 hides the current one
        switch (popupEvent.m_Type) {
            case -1:
                popUpMenu2 = null;
                if (m_CurrentPopupMenu != null) {
                    m_CurrentPopupMenu.setVisible(false);
                    m_CurrentPopupMenu = null;
                }
                break;
            case 0:
                popUpMenu = createSAPopupMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                enableMiscellanousMenus();
                setEnabledStorageArrayCreateVolumeMenuItem();
                break;

            case 1:
                popUpMenu = createVolumePopupMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledVolumeMenuItems(m_VolumeInfo);
                break;

            case 2:
                popUpMenu = createDrivePopupMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledDriveMenuItems(m_DriveInfo);
                break;
            case 3:
                popUpMenu = createControllerPopupMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledControllerMenuItems(m_ControllerInfo);
                break;
            case 4:
                // Types 4 to 6 reuse menus that already exist, so those fields must be built
                // before such an event arrives.
                popUpMenu2 = m_MenuVolumeGroup.getPopupMenu();
                setEnabledVolumeGroupMenuItems(m_VolumeGroup);
                break;

            case 5:
                popUpMenu2 = m_FreeCapacityPopup.getPopupMenu();
                break;
            case 6:
                popUpMenu2 = m_UnconfiguredPopup.getPopupMenu();
                break;

            case 7:
                popUpMenu = createSnapshotPopupMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledSnapshotMenuItems(m_SnapshotInfo);
                break;

            case 8:
                popUpMenu = createRepositoryPopupMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledRepositoryMenuItems(m_RepositoryVol);
                break;
            case 9:
                popUpMenu = createRootMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                enableMiscellanousMenus();
                break;
            // Types 10 and 11 show the repository and volume menus but fill them from the ghost
            // volume.
            case 10:
                popUpMenu = createRepositoryPopupMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledRepositoryMenuItems(m_GhostVol);
                break;
            case 11:
                popUpMenu = createVolumePopupMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledVolumeMenuItems(m_GhostVol);
                break;
            case 12:
                popUpMenu = createLocalMirrorVolumePopupMenu(0);
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledLocalMirrorVolumeMenuItems(m_MirrorVolume);
                break;
            case 13:
                popUpMenu = createLocalMirrorVolumePopupMenu(1);
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledLocalMirrorVolumeMenuItems(m_MirrorVolume);
                break;
            case 14:
                popUpMenu = createRemoteMirrorVolumePopupMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledRemoteMirrorVolumeMenuItems();
                break;
            case 17:
                popUpMenu = createMirrorRepositoryPopupMenu();
                popUpMenu2 = popUpMenu.getPopupMenu();
                setEnabledMirrorRepositoryMenuItems(m_RepositoryVol);
                break;
            default:
                popUpMenu2 = null;
                Trace.println(79, "Unknown LaunchPopupEvent type in MainFrame.performPopup().");
        }

        if (popUpMenu2 != null) {
            // show() makes the event source the popup's invoker. The old invoker is saved here and
            // put back after showing, so the popup stays tied to its own menu.
            pm_Inv = popUpMenu2.getInvoker();
            popUpMenu2.show(popupEvent.m_Source, popupEvent.m_X, popupEvent.m_Y);
            popUpMenu2.setInvoker(pm_Inv);
            // Showing a new popup does not hide the one stored here. Only a type -1 event does.
            m_CurrentPopupMenu = popUpMenu2;
        }
    }

    /**
     * Removes every descendant, deepest first after its parent. The children array is a snapshot
     * taken before any removal, so removing during the loop does not shift the indexes.
     */
    private void removeGUIComponents(Container cont) {
        Component[] smallcomp;
        smallcomp = cont.getComponents();
        for (int i = 0; i < smallcomp.length; i++) {
            Component comp = smallcomp[i];
            if (comp != null) {
                cont.remove(comp);
                if (comp instanceof Container)
                    removeGUIComponents((Container) comp);
            }
        }
    } // removeGUIComponents

    /**
     * Acts only on direct children. A JMenu is a JMenuItem, so a submenu is switched as a whole
     * and its own items keep their state.
     */
    private void setAllMenuItems(JMenu menu, boolean state) {
        int size = menu.getMenuComponentCount();
        Component comp;
        for (int i = 0; i < size; i++) {
            comp = menu.getMenuComponent(i);
            if (comp instanceof JMenuItem) {
                comp.setEnabled(state);
            }
        }
    }

    /**
     * A null list leaves the previous list in place. Otherwise the array is copied, but its
     * elements are shared with the caller.
     */
    public void setDiscoveredControllers(DiscoveredController[] controllerList) {
        if (controllerList != null) {
            m_ControllerList = new DiscoveredController[controllerList.length];
            for (int i = 0; i < controllerList.length; i++) {
                m_ControllerList[i] = controllerList[i];
            }
        }
    }// setDiscoveredControllers(DiscoveredController[] controllerList)

    /**
     * Disabling shows the glass pane with a mouse listener over the frame. Enabling removes them
     * and re-syncs the radio items with the selected controller.
     */
    public void setEnabled(boolean Enabled) {

        JComponent lpane = (JComponent) getRootPane().getGlassPane();

        if (Enabled) {
            lpane.removeMouseListener(m_GlassMouseListener);
            lpane.setVisible(false);
            // The popup counterparts may not exist yet, hence the null checks. Only the Active
            // state is set true here; it is never cleared.
            if (m_SelectedController != null) {
                if (m_SelectedController.getActive()) {
                    m_MenuItemActive.setSelected(true);

                    if (m_PopupMenuItemControllerModeToActive != null) {
                        m_PopupMenuItemControllerModeToActive.setSelected(true);
                    }
                }

                if (m_SelectedController.getQuiesced()) {
                    m_MenuItemQuiesceCtrl.setSelected(true);

                    if (m_PopupMenuItemControllerDisable != null) {
                        m_PopupMenuItemControllerDisable.setSelected(true);
                    }

                } else {
                    m_MenuItemUnQuiesceCtrl.setSelected(true);

                    if (m_PopupMenuItemControllerEnable != null) {
                        m_PopupMenuItemControllerEnable.setSelected(true);
                    }

                }
            }
        } else {
            lpane.addMouseListener(m_GlassMouseListener);
            lpane.setVisible(true);
        }

        // Runs last, after the glass pane and menu state are in place.
        super.setEnabled(Enabled);
    }// setEnabled (boolean Enabled)

    /**
     * Runs in fixed order: a status block, then the active block, then the quiesce block, then the
     * place and properties items. Later blocks override earlier ones. For example, an offline
     * active controller gets Run Diagnostics enabled again.
     */
    private void setEnabledControllerMenuItems(ControllerInfo info) {

        // Status 3 disables every item and returns early, so none of the later blocks can enable
        // anything again.
        if (info.getStatus().getValue() == 3) // controller is missing.
        {
            setAllMenuItems(m_MenuController, false);
            if (m_PopupMenuController != null) {
                setAllMenuItems(m_PopupMenuController, false);
            }

            m_MenuItemAssociatedComponents.setEnabled(false);

            // Needs m_StorageArrayInfo to be set. Active is marked if any volume's current manager
            // is this controller.
            VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();

            for (int i = 0; i < volumeInfos.length; i++) {
                if (volumeInfos[i].getCurrentManagerInfo().getReference().equals(info.getReference())) {
                    m_MenuItemActive.setSelected(true);

                    if (m_PopupMenuItemControllerModeToActive != null) {
                        m_PopupMenuItemControllerModeToActive.setSelected(true);
                    }
                    break;
                }
            }
            return;
        } else {
            // Statuses other than 1, 2 and 3 change nothing here and go straight to the active and
            // quiesce blocks.
            if (info.getStatus().getValue() == 1) // controller is online
            {
                IOInterfaceTypeData[] holdHostInterfaceList = null;
                IOInterfaceType holdInterfaceType20 = null;

                m_MenuItemOnlineCtrl.setEnabled(false);
                if (m_PopupMenuItemControllerOnline != null) {
                    m_PopupMenuItemControllerOnline.setEnabled(false);
                }

                m_MenuItemOfflineCtrl.setEnabled(true);
                if (m_PopupMenuItemControllerOffline != null) {
                    m_PopupMenuItemControllerOffline.setEnabled(true);
                }

                m_MenuControllerChange.setEnabled(true);
                if (m_PopupMenuControllerChange != null) {
                    m_PopupMenuControllerChange.setEnabled(true);
                }

                // Fully qualified because the imported IOInterfaceType comes from a different
                // package. Needs at least one host interface; only the first one decides.
                zaltevo.v0840api09.symbol.IOInterfaceType hostInterfaceType = info.getHostInterfaces()[0]
                        .getInterfaceType();

                // Values other than 2 and 1 leave the loop ID items as they were.
                if (hostInterfaceType.getValue() == 2) // is loop id editable?
                {
                    m_MenuItemControllerLoopID.setEnabled(true);
                    if (m_PopupMenuItemControllerPreferredID != null) {
                        m_PopupMenuItemControllerPreferredID.setEnabled(true);
                    }
                } else if (hostInterfaceType.getValue() == 1) {
                    m_MenuItemControllerLoopID.setEnabled(false);
                    if (m_PopupMenuItemControllerPreferredID != null) {
                        m_PopupMenuItemControllerPreferredID.setEnabled(false);
                    }
                }

                m_MenuItemNetworkConfigCtlr.setEnabled(true);
                if (m_PopupMenuItemControllerNetworkConfig != null) {
                    m_PopupMenuItemControllerNetworkConfig.setEnabled(true);
                }

                m_MenuItemRunDiagCtrl.setEnabled(true);
                m_MenuControllerState.setEnabled(true);
                if (m_PopupMenuItemControllerRunDiagnostics != null) {
                    m_PopupMenuItemControllerRunDiagnostics.setEnabled(true);
                }
                if (m_PopupMenuControllerDataTransfer != null) {
                    m_PopupMenuControllerDataTransfer.setEnabled(true);
                }

                m_MenuItemAssociatedComponents.setEnabled(true);
                if (m_PopupMenuItemControllerComponents != null) {
                    m_PopupMenuItemControllerComponents.setEnabled(true);
                }
            } else {
                if (info.getStatus().getValue() == 2) // controller is offline
                {
                    m_MenuItemOnlineCtrl.setEnabled(true);
                    if (m_PopupMenuItemControllerOnline != null) {
                        m_PopupMenuItemControllerOnline.setEnabled(true);
                    }

                    m_MenuItemOfflineCtrl.setEnabled(false);
                    if (m_PopupMenuItemControllerOffline != null) {
                        m_PopupMenuItemControllerOffline.setEnabled(false);
                    }

                    m_MenuControllerState.setEnabled(false);

                    m_MenuItemActive.setEnabled(false);

                    if (m_PopupMenuItemControllerModeToActive != null) {
                        m_PopupMenuItemControllerModeToActive.setEnabled(false);
                    }
                    m_MenuItemRunDiagCtrl.setEnabled(false);
                    if (m_PopupMenuItemControllerRunDiagnostics != null) {
                        m_PopupMenuItemControllerRunDiagnostics.setEnabled(false);
                    }
                    m_MenuItemControllerLoopID.setEnabled(false);
                    if (m_PopupMenuItemControllerPreferredID != null) {
                        m_PopupMenuItemControllerPreferredID.setEnabled(false);
                    }
                    m_MenuItemNetworkConfigCtlr.setEnabled(false);
                    if (m_PopupMenuItemControllerNetworkConfig != null) {
                        m_PopupMenuItemControllerNetworkConfig.setEnabled(false);
                    }
                    m_MenuItemAssociatedComponents.setEnabled(false);
                    if (m_PopupMenuItemControllerComponents != null) {
                        m_PopupMenuItemControllerComponents.setEnabled(false);
                    }
                    if (m_PopupMenuItemControllerEnable != null) {
                        m_PopupMenuItemControllerEnable.setEnabled(false);
                    }
                    if (m_PopupMenuItemControllerDisable != null) {
                        m_PopupMenuItemControllerDisable.setEnabled(false);
                    }
                    if (m_PopupMenuControllerDataTransfer != null) {
                        m_PopupMenuControllerDataTransfer.setEnabled(false);
                    }
                    if (m_PopupMenuControllerChange != null) {
                        m_PopupMenuControllerChange.setEnabled(false);
                    }
                }
            }
        }

        // An active controller cannot be made active again, so the item is selected but disabled.
        // Run Diagnostics is enabled only for the active controller.
        if (info.getActive()) // are we the active controller?
        {
            m_MenuItemActive.setSelected(true);
            m_MenuItemActive.setEnabled(false);

            if (m_PopupMenuItemControllerModeToActive != null) {
                m_PopupMenuItemControllerModeToActive.setSelected(true);
                m_PopupMenuItemControllerModeToActive.setEnabled(false);
            }
            m_MenuItemRunDiagCtrl.setEnabled(true);
            if (m_PopupMenuItemControllerRunDiagnostics != null) {
                m_PopupMenuItemControllerRunDiagnostics.setEnabled(true);
            }
        } else {
            m_MenuItemActive.setSelected(false);
            m_MenuItemActive.setEnabled(true);

            if (m_PopupMenuItemControllerModeToActive != null) {
                m_PopupMenuItemControllerModeToActive.setSelected(false);
                m_PopupMenuItemControllerModeToActive.setEnabled(true);
            }

            m_MenuItemRunDiagCtrl.setEnabled(false);
            if (m_PopupMenuItemControllerRunDiagnostics != null) {
                m_PopupMenuItemControllerRunDiagnostics.setEnabled(false);
            }
        }

        // A quiesced controller offers only unquiesce, and both Place Online and Place Offline are
        // disabled. The popup's Enable and Disable items mirror Unquiesce and Quiesce.
        if (info.getQuiesced()) // is the controller quiesced?
        {
            m_MenuItemQuiesceCtrl.setSelected(true);
            m_MenuItemUnQuiesceCtrl.setSelected(false);

            m_MenuItemQuiesceCtrl.setEnabled(false);
            m_MenuItemUnQuiesceCtrl.setEnabled(true);

            if (m_PopupMenuItemControllerDisable != null) {
                m_PopupMenuItemControllerDisable.setSelected(true);
            }
            if (m_PopupMenuItemControllerEnable != null) {
                m_PopupMenuItemControllerEnable.setSelected(false);
            }

            if (m_PopupMenuItemControllerDisable != null) {
                m_PopupMenuItemControllerDisable.setEnabled(false);
            }
            if (m_PopupMenuItemControllerEnable != null) {
                m_PopupMenuItemControllerEnable.setEnabled(true);
            }

            m_MenuItemOfflineCtrl.setEnabled(false);
            m_MenuItemOnlineCtrl.setEnabled(false);
            if (m_PopupMenuControllerPlace != null) {
                m_PopupMenuItemControllerOffline.setEnabled(false);
                m_PopupMenuItemControllerOnline.setEnabled(false);
            }
        } else {
            m_MenuItemQuiesceCtrl.setSelected(false);
            m_MenuItemUnQuiesceCtrl.setSelected(true);

            m_MenuItemQuiesceCtrl.setEnabled(true);
            m_MenuItemUnQuiesceCtrl.setEnabled(false);

            if (m_PopupMenuItemControllerDisable != null) {
                m_PopupMenuItemControllerDisable.setSelected(false);
            }
            if (m_PopupMenuItemControllerEnable != null) {
                m_PopupMenuItemControllerEnable.setSelected(true);
            }

            if (m_PopupMenuItemControllerDisable != null) {
                m_PopupMenuItemControllerDisable.setEnabled(true);
            }
            if (m_PopupMenuItemControllerEnable != null) {
                m_PopupMenuItemControllerEnable.setEnabled(false);
            }
        }

        // Reached for every status except 3, so Place and Properties are enabled even when the
        // controller is offline.
        m_MenuControllerPlace.setEnabled(true);
        m_MenuItemPropertiesCtrl.setEnabled(true);

        if (m_PopupMenuControllerPlace != null) {
            m_PopupMenuControllerPlace.setEnabled(true);
        }
        if (m_PopupMenuItemControllerProperties != null) {
            m_PopupMenuItemControllerProperties.setEnabled(true);
        }
    }// private void setEnabledControllerMenuItems(ControllerInfo info)

}// public class MainFrame
