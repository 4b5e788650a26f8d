package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.PreferenceStore;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.configuration.ConfigurationView;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.JALUtil;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.jal.VolumeModification;
import zaltevo.v0840api09.sam.mapping.MappingView;
import zaltevo.dmv.util.FocusHighlightBorder;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.sam.volume.SelectTargetVolume;
import zaltevo.v0840api09.symbol.PersistentRegistration;
import zaltevo.v0840api09.symbol.VolumeCopy;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TreeMap;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame
        implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener, SamSourceProvider {
    boolean m_IsNotifyRunning = false;

    Cursor m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    public StorageArrayFacade m_StorageArrayFacade = null;
    StorageArrayInfo m_StorageArrayInfo = null;

    boolean m_IsRunning = true;

    MenuAndToolBarListener m_MenuAndToolBarListener;

    ConfigurationView m_ConfigurationView;

    SelectionEvent m_CurrentSelection = null;

    SelectTargetVolume m_SelectTargetVolume = null;

    public MappingView m_MappingView;

    /**
     * The initial value matches neither view name, so a refresh before a view is chosen updates
     * neither pane.
     */
    String m_CurrentView = " ";

    Border m_FocusBorder;

    // menu bar components that need tweaking when notified
    JMenuItem m_MenuItemAutoConfig;
    JMenuItem m_MenuItemFeatureDisable;
    JMenuItem m_MenuRLSData;
    JMenuItem m_MenuItemRedistVolumes;

    // menu item references
    NoFocusJMenu m_MenuItemCopyVol;
    JMenuItem m_MenuItemCopyVolCreate;
    JMenuItem m_MenuItemCopyVolCopyManager;

    TwoStateAnimatedButton m_ButtonRecover;

    PreferenceStore m_PreferenceStore;

    private boolean m_MainFrameDisposed = false;

    // storage array menu and popup items; may be null
    JMenuItem m_MenuItemSAConfigureAuto;
    JMenuItem m_MenuItemSAFeatureDisable;
    JMenuItem m_MenuItemSARedistVolumes;
    JMenuItem m_MenuItemSARLSData;
    JMenuItem m_PopupMenuItemSACreateVolume;
    JMenuItem m_PopupMenuItemSAConfigurationAutomatic;
    JMenuItem m_PopupMenuItemSAFeaturesDisable;
    JMenuItem m_PopupMenuItemSARedistVolumes;
    JMenuItem m_PopupMenuItemSARLSDiag;

    VolumeModification[] m_ModifiedVolumes = null;

    //Sorted map of the mappable volumes.
    private TreeMap m_SortedMappableVolumes = new TreeMap();

    //Tracks whether the mapping view's object graph is stale.
    private boolean m_DirtyObjectGraph = false;

    /**
     * Enables or disables the menu, storage array menu and popup items from the current array
     * info. The storage array and popup items may be null and are skipped when absent.
     */
    private void enableMiscellanousMenus() {
        boolean redistributable = true;
        VolumeInfo[] volumes = null;
        ControllerInfo[] controllerInfos = null;

        controllerInfos = m_StorageArrayInfo.getControllerInfos();

        // auto configuration menu items...
        m_MenuItemAutoConfig.setEnabled(false);

        if (m_MenuItemSAConfigureAuto != null) {
            m_MenuItemSAConfigureAuto.setEnabled(false);
        }
        if (m_PopupMenuItemSAConfigurationAutomatic != null) {
            m_PopupMenuItemSAConfigurationAutomatic.setEnabled(false);
        }

        // Auto configuration is possible when free extents exist. Without them it is possible only
        // if at least one drive is available.
        if (m_StorageArrayInfo.getFreeExtentInfos().length <= 0) // no free extents
        {
            DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();

            for (int i = 0; i < drives.length; i++) {
                if (drives[i].getAvailable()) {
                    // if array has a free drive, then auto configuration is possible
                    m_MenuItemAutoConfig.setEnabled(true);

                    if (m_MenuItemSAConfigureAuto != null) {
                        m_MenuItemSAConfigureAuto.setEnabled(true);
                    }
                    if (m_PopupMenuItemSAConfigurationAutomatic != null) {
                        m_PopupMenuItemSAConfigurationAutomatic.setEnabled(true);
                    }

                    break;
                }
            }
        } else {
            m_MenuItemAutoConfig.setEnabled(true);

            if (m_MenuItemSAConfigureAuto != null) {
                m_MenuItemSAConfigureAuto.setEnabled(true);
            }
            if (m_PopupMenuItemSAConfigurationAutomatic != null) {
                m_PopupMenuItemSAConfigurationAutomatic.setEnabled(true);
            }
        }

        if (m_StorageArrayInfo.containsFreeSpace()) {
            if (m_PopupMenuItemSACreateVolume != null) {
                m_PopupMenuItemSACreateVolume.setEnabled(true);
            }
        } else {
            if (m_PopupMenuItemSACreateVolume != null) {
                m_PopupMenuItemSACreateVolume.setEnabled(false);
            }
        }

        // copy vol menu item...
        if (!m_StorageArrayInfo.isPremiumFeatureEnabled(14)
            && (m_StorageArrayFacade.getStorageArrayInfo().getVolumeCopyInfos().length <= 0)) {
            m_MenuItemCopyVol.setEnabled(false);
            m_MenuItemCopyVolCopyManager.setEnabled(false);
        } else {
            m_MenuItemCopyVol.setEnabled(true);
            if (m_MenuItemCopyVolCreate != null) {
                m_MenuItemCopyVolCreate.setEnabled(false);
            }
            m_MenuItemCopyVolCopyManager.setEnabled(true);
        }

        // start RLS menu items off disabled
        if (m_MenuRLSData != null) {
            m_MenuRLSData.setEnabled(false);
        }

        if (m_MenuItemSARLSData != null) {
            m_MenuItemSARLSData.setEnabled(false);
        }

        if (m_PopupMenuItemSARLSDiag != null) {
            m_PopupMenuItemSARLSDiag.setEnabled(false);
        }

        DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();

        // The first drive whose type is 2 or 1 decides. Type 2 enables the RLS items, and type 1
        // leaves them disabled. Drives of other types are skipped. With no drives the items stay
        // disabled.
        if (drives.length > 0) {
            for (int i = 0; i < drives.length; i++) {
                int driveType = drives[i].getInterfaceType().getDriveType().getValue();

                if (driveType == 2) {
                    if (m_MenuRLSData != null) {
                        m_MenuRLSData.setEnabled(true);
                    }

                    if (m_MenuItemSARLSData != null) {
                        m_MenuItemSARLSData.setEnabled(true);
                    }

                    if (m_PopupMenuItemSARLSDiag != null) {
                        m_PopupMenuItemSARLSDiag.setEnabled(true);
                    }

                    break;
                } else if (driveType == 1) {
                    break;
                }
            }
        }

        // redist volumes menu item...
        m_MenuItemRedistVolumes.setEnabled(false);

        if (m_MenuItemSARedistVolumes != null) {
            m_MenuItemSARedistVolumes.setEnabled(false);
        }

        if (m_PopupMenuItemSARedistVolumes != null) {
            m_PopupMenuItemSARedistVolumes.setEnabled(false);
        }

        volumes = m_StorageArrayInfo.getVolumeInfos();

        // Redistribution is offered only when every controller is active and at least one volume
        // is not on its preferred manager.
        for (int i = 0; i < controllerInfos.length; i++) {
            if (!controllerInfos[i].getActive()) {
                redistributable = false;

                break;
            }
        }

        if (redistributable) {
            for (int i = 0; i < volumes.length; i++) {
                if (!volumes[i].getCurrentManagerInfo().equals(volumes[i].getPreferredManagerInfo())) {
                    m_MenuItemRedistVolumes.setEnabled(true);

                    if (m_MenuItemSARedistVolumes != null) {
                        m_MenuItemSARedistVolumes.setEnabled(true);
                    }

                    if (m_PopupMenuItemSARedistVolumes != null) {
                        m_PopupMenuItemSARedistVolumes.setEnabled(true);
                    }

                    break;
                }
            }
        }

        m_MenuItemFeatureDisable.setEnabled(false);

        if (m_MenuItemSAFeatureDisable != null) {
            m_MenuItemSAFeatureDisable.setEnabled(false);
        }

        if (m_PopupMenuItemSAFeaturesDisable != null) {
            m_PopupMenuItemSAFeaturesDisable.setEnabled(false);
        }

        if (m_StorageArrayInfo.areAnyPremiumFeaturesEnabled()) {
            m_MenuItemFeatureDisable.setEnabled(true);
            if (m_MenuItemSAFeatureDisable != null) {
                m_MenuItemSAFeatureDisable.setEnabled(true);
            }

            if (m_PopupMenuItemSAFeaturesDisable != null) {
                m_PopupMenuItemSAFeaturesDisable.setEnabled(true);
            }

            setEnabledStorageArrayRemoteMirroringMenuItems();
        }

        // The recover button animates while the array reports that it needs attention.
        if (m_StorageArrayInfo.getSaData().getNeedsAttention()) {
            m_ButtonRecover.startAnimation();
        } else {
            m_ButtonRecover.stopAnimation();
        }
    }

    protected void finalize() throws Throwable {
        Trace.println(8, "MainFrame finalize called");
        super.finalize();
    }

    public void findNext() {
        // View type 100 searches the mapping view. A null selection or view type 101 searches the
        // configuration view. Any other view type does nothing. Nothing happens until find
        // criteria have been set.
        if ((m_CurrentSelection != null) && (m_CurrentSelection.getViewType() == 100)) {
            if (m_MappingView.getFindCriteria() != null) {
                m_MappingView.find(this);
            }
        } else if (((m_CurrentSelection == null) || (m_CurrentSelection.getViewType() == 101))
                   && (m_ConfigurationView.getFindCriteria() != null)) {
            m_ConfigurationView.find(this);
        }
    }

    public void findSourceVolume(VolumeInterface vi) {
        VolumeCopyInfo[] cvyi = null;
        AbstractVolRef volCopyRef = null;
        VolumeCopy vc;

        vc = m_StorageArrayInfo.getVolumeCopySourceInfoFor(vi.getSymbolReference());

        if (vc != null) {
            findVolumeCopyVolume(vc.getSourceVolume());
        }
    }

    public void findTargetVolume(VolumeInterface vi) {
        VolumeCopyInfo[] cvyi = null;
        AbstractVolRef volCopyRef = null;
        zaltevo.v0840api09.sam.jal.VolumeCopyInfo[] vc;

        vc = m_StorageArrayInfo.getVolumeCopyTargetInfosFor(vi.getSymbolReference());

        // No targets means nothing happens. One target is shown directly. Several targets open a
        // chooser dialog.
        if (vc.length == 1) {
            findVolumeCopyVolume(vc[0].getTargetVolume());
        } else if (vc.length > 1) {
            // let the user choose which target to go to.
            m_SelectTargetVolume = new SelectTargetVolume(this, vc);
            m_SelectTargetVolume.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // The dispose is deferred to a later event-thread task instead of running
                    // inside the window's own closing callback.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            m_SelectTargetVolume.dispose();
                            m_SelectTargetVolume = null;
                        }
                    });
                }
            });
            m_SelectTargetVolume.setVisible(true);
        }
    }

    /**
     * Requires a current selection. Types 26 and 10 resolve to the snapshot ref, and types 9 and
     * 27 resolve to the repository volume. Any other type traces and passes a null ref.
     */
    public void findVolume() {
        zaltevo.v0840api09.symbol.AbstractVolRef volRef = null;

        // which type?
        switch (m_CurrentSelection.getSelectionType()) {
            case 26:
                // save the corresponding volume ref instead of the ghost ref
                volRef = m_StorageArrayInfo.getSnapshotVolumeInfoFor(
                    m_CurrentSelection.getGhostVolume().getVolumeRef()).getSnapshotRef();

                break;

            case 10:
                volRef = m_StorageArrayInfo.getSnapshotVolumeInfoFor(
                    m_CurrentSelection.getVolume().getVolumeRef()).getSnapshotRef();

                break;

            case 9: //fall through
            case 27:
                volRef = m_CurrentSelection.getSnapshot().getRepositoryVolume();

                break;

            default:
                Trace.println(79, "Unknown SelectionEvent type in MainFrame.findVolume().");
                break;
        }

        m_ConfigurationView.findVolume(volRef);
    }

    public void findVolumeCopyVolume(zaltevo.v0840api09.symbol.AbstractVolRef vr) {
        m_ConfigurationView.findVolume(vr);
    }

    SelectionEvent getCurrentSelection() {
        return m_CurrentSelection;
    }

    /**
     * Index 0 is the configuration view and index 1 is the mapping view.
     */
    JPanel[] getPanels() {
        JPanel[] returnPanels = new JPanel[2];

        returnPanels[0] = m_ConfigurationView;
        returnPanels[1] = m_MappingView;
        return returnPanels;
    }

    public PreferenceStore getPreferenceStore() {
        return m_PreferenceStore;
    }

    /**
     * Returns the live map, which each refresh rebuilds; it is not a copy.
     */
    public TreeMap getSortedMappableVolumes() {
        return m_SortedMappableVolumes;
    }

    public String getStorageArrayName() {
        return m_StorageArrayInfo.getUserAssignedLabel();
    }

    /**
     * Returning false after disposal tells the image producer that no further updates are wanted
     * for this frame.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
        if (m_MainFrameDisposed) {
            return false;
        } else {
            return super.imageUpdate(img, infoflags, x, y, w, h);
        }
    }

    private void initializeButton(AbstractButton button, Icon icon, String toolTipText) {
        // The focus border is created once and shared by every button.
        if (m_FocusBorder == null) {
            m_FocusBorder = new FocusHighlightBorder(UIManager.getColor("CheckBox.focus"), null);
        }

        if (icon != null) {
            button.setIcon(icon);
        }

        button.setToolTipText(toolTipText);
        button.addActionListener(m_MenuAndToolBarListener);
        button.setBorderPainted(true);

        // The layers from outside in are the shared focus border, a 1-pixel empty gap, and a
        // raised bevel.
        button.setBorder(BorderFactory.createCompoundBorder(
            m_FocusBorder, BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createBevelBorder(BevelBorder.RAISED))));
    }

    /**
     * True if the volume itself (only with role 2 or 3) or any of its snapshots is a source or
     * target of a copy in progress.
     */
    private boolean isCopyInProgress(VolumeInfo volume) {
        VolumeCopyInfo[] volumeCopies = null;
        SnapshotVolumeInfo[] snapshots = volume.getSnapshots();
        zaltevo.v0840api09.sam.jal.VolumeCopyInfo[] vc;

        //Only a volume with role 2 or 3 is checked for its own copies.
        if ((volume.hasVolumeRole(2) || volume.hasVolumeRole(3))
            && isCopyInProgress(m_StorageArrayFacade.getStorageArrayInfo().getVolumeCopyInfosFor(volume.getSymbolReference()), volume.getReference())) {
            return true;
        }

        if (snapshots != null) {
            for (int i = 0; i < snapshots.length; i++) {
                vc = m_StorageArrayFacade.getStorageArrayInfo().getVolumeCopyInfosFor(snapshots[i].getSymbolReference());

                if (isCopyInProgress(vc, snapshots[i].getReference())) {
                    return true;
                }
            }
        }

        //If we made it here, the volume has no copy in progress.
        return false;
    }

    /**
     * A copy matches when its source or target reference is the same object as volumeRef (an
     * identity test, not equals). Statuses 1, 4 and 5 count as in progress. A null array yields
     * false.
     */
    private boolean isCopyInProgress(zaltevo.v0840api09.sam.jal.VolumeCopyInfo[] volumeCopies, ManagementObjectReference volumeRef) {
        int status = 0;

        if (volumeCopies != null) {
            for (int i = 0; i < volumeCopies.length; i++) {
                if (((VolumeInterface) volumeCopies[i].getSourceObjectInfo()).getReference() == volumeRef
                    || ((VolumeInterface) volumeCopies[i].getTargetObjectInfo()).getReference() == volumeRef) {
                    status = volumeCopies[i].getStatus().getValue();

                    if ((status == 1)
                        || (status == 5)
                        || (status == 4)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean isRunning() {
        return m_IsRunning;
    }

    /**
     * True when the volume's permissions do not allow it to be a copy source.
     */
    private boolean isVolumeAnUnavailableSource(VolumeInfo volume) {
        if (volume.getPerms().getCopySource()) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isVolumeInAPersistentReservation(VolumeInterface vi) {
        PersistentRegistration[] registrationEntries = null;

        // A failed lookup is only traced, so the volume is treated as having no reservation.
        try {
            registrationEntries = m_StorageArrayFacade.getPersistentRegistrationsForVolume(vi);
        } catch (ManagementOperationFailedException moe) {
            Trace.println(8, "getPersistentRegistrationsForVolume threw exception determining if vol has reservation");
        }

        if (registrationEntries != null && registrationEntries.length > 0) {
            return true;
        }

        // if we get this far, then no reservations
        return false;
    }

    private boolean isVolumeInAReconfigurationOperation(VolumeInfo volume) {
        // Action values 5 through 10 inclusive count as reconfiguration.
        if ((volume.getAction().getValue() == 5)
            || (volume.getAction().getValue() == 6)
            || (volume.getAction().getValue() == 7)
            || (volume.getAction().getValue() == 8)
            || (volume.getAction().getValue() == 9)
            || (volume.getAction().getValue() == 10)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isVolumeInAnInitializationOperation(VolumeInfo volume) {
        // Only action value 3 counts as initialization.
        if (volume.getAction().getValue() == 3) {
            return true;
        } else {
            return false;
        }
    }

    public void notify(StorageArrayEvent event) {
        StorageArrayInfo newStorageArrayInfo = null;
        long delayTime = 0;

        // Only event type 0 triggers a screen update; every other event type is ignored.
        if (event.getEventType() != 0) {
            return;
        }

        if (Trace.isTracing(8)) {
            Trace.println(8, "Updating SAM's main screen after receiving a REFRESH event from the facade.");
        }

        //Wait for a previous notify to finish, but no longer
        //than 30 seconds.
        while (m_IsNotifyRunning) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                Trace.printStackTrace(79, e);
            }

            delayTime = delayTime + 500;

            if (delayTime > 30000) {
                //Break out of the loop.
                Trace.println(8, "Previous notify thread took too long. Calling notify without waiting.");
                break;
            }
        }

        newStorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

        // if no change since last time, then abort
        if (newStorageArrayInfo == m_StorageArrayInfo) {
            return;
        }

        // This must run before the field is replaced, because it compares the new info with the
        // previous one.
        m_ModifiedVolumes = JALUtil.buildModifiedVolumeList(newStorageArrayInfo, m_StorageArrayInfo);
        m_StorageArrayInfo = newStorageArrayInfo;
        // The flag is set only after the no-change return, so an unchanged refresh never leaves it
        // raised. It is cleared on the event thread once the queued update finishes.
        m_IsNotifyRunning = true;

        //Build a sorted list of the mappable volume objects.
        createSortedMappableVolumesMap();

        // Swing components are touched only on the event dispatch thread. The info and
        // modified-volume fields are read there when the task runs, not when it is queued.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    setCursor(m_WaitCursor);
                    configureStatusPanel();

                    updateTitle();
                    // Only the visible view is refreshed. The other view is marked not notified,
                    // so its state tells it that it missed this refresh.
                    if (m_CurrentView.equals("Configuration View")) {
                        // after this call each pane should be fully updated
                        m_ConfigurationView.notify(m_StorageArrayInfo, m_ModifiedVolumes);

                        m_ConfigurationView.setNotified(true);
                        m_MappingView.setNotified(false);
                    } else if (m_CurrentView.equals("Mapping View")) {
                        //Mark the mapping view's object graph as out of date.
                        m_DirtyObjectGraph = true;

                        // after this call each pane should be fully updated
                        m_MappingView.notify(m_StorageArrayInfo, m_ModifiedVolumes);

                        m_ConfigurationView.setNotified(false);
                        m_MappingView.setNotified(true);

                        // make sure the latest selection is shown
                        m_MappingView.postCurrentSelection();
                    }
                } catch (Exception e) {
                    Trace.println(79, "Got an exception updating the SAM's main screen");
                    Trace.printStackTrace(79, e);
                }

                // This sits outside the try, so the cursor and the running flag are reset even
                // when the update throws.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                m_IsNotifyRunning = false;
            }
        });
    } // notify
}
