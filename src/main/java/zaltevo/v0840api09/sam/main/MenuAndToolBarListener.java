/*
 * Routes menu, popup-menu and tool-bar actions of the main frame to storage-array operations by
 * comparing each event source, by identity or type, with the frame's item fields. Most branches
 * either open a dialog built from the frame, the storage-array facade and the help broker, or pass
 * the frame's current selection to its configuration or mapping executor. Confirmation boxes
 * report their answers to one shared ConfirmationBoxListener, and several tool windows are kept in
 * fields so they can be reused. setMainFrameAndHelpBroker must run before any action arrives, and
 * no action may follow stop, since dispatch dereferences the frame at once.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.v0840api09.sam.Locate;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.MessageBoxWithTraceHook;
import zaltevo.v0840api09.sam.VersionStamp;
import zaltevo.v0840api09.sam.configuration.AssociatedComponentsDialog;
import zaltevo.v0840api09.sam.configuration.ChangeNetworkConfigDialog;
import zaltevo.v0840api09.sam.configuration.ControllerChangePreferredID;
import zaltevo.v0840api09.sam.configuration.ControllerProperties;
import zaltevo.v0840api09.sam.configuration.DriveProperties;
import zaltevo.v0840api09.sam.configuration.GlobalCacheSettingsDialog;
import zaltevo.v0840api09.sam.configuration.GlobalMediaScanSettingsDialog;
import zaltevo.v0840api09.sam.configuration.GlobalMirrorSyncPriorityDialog;
import zaltevo.v0840api09.sam.configuration.GlobalModificationPriorityDialog;
import zaltevo.v0840api09.sam.configuration.GlobalVolumeDeleteDialog;
import zaltevo.v0840api09.sam.configuration.TrayOrderDialog;
import zaltevo.v0840api09.sam.configuration.VolumeComponentsDialog;
import zaltevo.v0840api09.sam.controllerdownload.DownloadMainScreenDialog;
import zaltevo.v0840api09.sam.eventviewer.EventViewerJDialog;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.performancemonitor.PerformanceMonitorJFrame;
import zaltevo.v0840api09.sam.recoveryguru.RecGuruJFrame;
import zaltevo.v0840api09.sam.rlsdata.RLSDiagDialog;
import zaltevo.v0840api09.sam.saveconfig.SaveConfigUI;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.v0840api09.sam.util.DefaultHostTypeDialog;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.volume.RemoveMirrorRelationshipDialog;
import zaltevo.v0840api09.sam.volume.RepositoryIncreaseCapacityDialog;
import zaltevo.v0840api09.sam.volume.VolumeIncreaseCapacityDialog;
import zaltevo.v0840api09.sam.volumecopy.CopyManagerJFrame;
import zaltevo.v0840api09.sam.volumecopy.CreateCopyWizard;
import zaltevo.v0840api09.symbol.ControllerTime;
import zaltevo.v0840api09.symbol.TrayRef;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.help.HelpBroker;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Provides an implementation of the java.awt.event.ActionListener interface for the main frame's menus,
 * popup menus and tool bar.
 */
class MenuAndToolBarListener implements ActionListener
{
    /**
     * Owns every item field compared in handleActionPerformed and is the parent of each dialog
     * built here; it is null until setMainFrameAndHelpBroker runs and is cleared again by stop.
     */
    MainFrame m_MainFrame; // capture the JFrame reference when the frame is set
    /**
     * Copied from the frame at the start of each handleActionPerformed call, so the helper methods
     * and stop use the facade that was current at the last action; it stays null until the first
     * action is handled.
     */
    StorageArrayFacade m_StorageArrayFacade;

    /**
     * Help broker handed to most dialogs built here and to the save-configuration box together
     * with its help id; set together with the frame and cleared by stop.
     */
    HelpBroker m_MainHelpBroker;
    /**
     * Each confirmation box field holds only the box most recently built by its method; a new
     * request replaces the reference without touching the previous box.
     */
    ConfirmationBox m_MbSetControllerClocks = null;
    ConfirmationBox m_MbAutomaticConfig = null;

    /**
     * The reset confirmation is a ConfirmationDialog rather than a ConfirmationBox, so its answer
     * reaches the shared listener through window events instead of an action listener.
     */
    ConfirmationDialog m_MbResetConfig = null;

    ConfirmationBox m_MbRunTimeDiagnostics = null;
    /**
     * At most one performance monitor frame is held at a time; a hidden one is disposed and
     * replaced on the next request, and stop detaches it from the facade.
     */
    PerformanceMonitorJFrame m_PerformanceMonitorFrame = null;

    /**
     * The event viewer, recovery guru, find dialog and copy manager fields follow one rule in
     * their start methods: a visible instance is raised and focused, a hidden one is disposed and
     * rebuilt, and null means a new one is built; stop disposes each and clears the field.
     */
    EventViewerJDialog m_EventViewerJDialog = null;
    RecGuruJFrame m_RecGuruJFrame = null;
    FindDialog m_FindDialog = null;
    CopyManagerJFrame m_CopyManagerFrame = null;
    /**
     * Rebuilt on every change-host-type request, so the field only points at the latest dialog.
     */
    DefaultHostTypeDialog m_DefaultHostOSTypeDialog = null;
    PasswordChange m_PasswordChangeDialog = null;

    int m_ScanRate = 0;
    /**
     * Set from the clicked segment-size menu item just before the executor receives it; it is
     * overwritten on every such selection.
     */
    int m_SegmentSize = 0;
    String m_NewName = "";
    VolumeGroupInfo m_VolumeGroup = null;
    VolumeInfo m_Volume = null;
    ControllerInfo m_NewGroupOwner = null;
    /**
     * A single listener instance is attached to the automatic-configuration, clock and reset
     * confirmations; it is created in the constructor and linked to the frame and this object by
     * setMainFrameAndHelpBroker.
     */
    ConfirmationBoxListener m_ConfirmationBoxListener;
    /**
     * Holds the frame's cursor only between the wait-cursor swap and its restore in
     * actionPerformed; it is null at every other time.
     */
    Cursor m_SaveCursor = null;
    /**
     * Result of the last getTrayRefsFromDriveList call, replaced on each tray locate request.
     */
    TrayRef[] m_TrayRefs;

    /**
     * Only the confirmation listener is created here; the frame and help broker arrive later
     * through setMainFrameAndHelpBroker, and until then any action would fail on the null frame.
     */
    public MenuAndToolBarListener()
    {
        m_ConfirmationBoxListener = new ConfirmationBoxListener();
    }

    /**
     * Wraps handleActionPerformed with the wait cursor and a catch of Exception: anything thrown
     * while handling a selection is written to the trace and swallowed, so the event thread keeps
     * running and the saved cursor is still put back.
     */
    public void actionPerformed(ActionEvent event)
    {
        // Need to show the hourglass cursor while processing the menu/toolbar item selection;
        // the saved cursor is restored once the selection has been handled.
        if (event.getSource() != m_MainFrame.m_MenuItemExit)
        {
            // Only m_MenuItemExit skips this swap; the applet-style exit item and the popup exit
            // item still save the cursor and show the wait cursor before closing is dispatched.
            m_SaveCursor = m_MainFrame.getCursor();
            m_MainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        try
        {
            // Every branch runs synchronously on the event thread, so the wait cursor stays up
            // until the chosen dialog or executor call returns.
            handleActionPerformed(event);
        }
        catch (Exception exception)
        {
            // catch any exceptions and print a stack trace.  At least the HourGlass cursor will be restored.
            Trace.println(79, "Caught the following exception handling a menu item selection:");
            Trace.printStackTrace(79, exception);
        }
        // The null check covers the exit item, for which no cursor was saved; resetting the field
        // afterwards keeps the invariant that it is null outside a dispatch.
        if (m_SaveCursor != null)
        {
            m_MainFrame.setCursor(m_SaveCursor);
            m_SaveCursor = null;
        }
    }

    /**
     * Only asks the question: nothing is configured here, and the answer is left to the shared
     * ConfirmationBoxListener.
     */
    private void automaticConfig()
    {
        m_MbAutomaticConfig = new ConfirmationBox(m_MainFrame,  // Parent Frame
            Resource.getString("MB_AUTO_CONFIG_DIALOG_TITLE"),  // title
            Resource.getString("MB_AUTO_CONFIG_DIALOG_TEXT"),   // text to be displayed
            Resource.getIcon(getClass(), "MB_ICON_AUTO_CONFIG"), // Icon
            8,                                                  // Dialog Type 8 yes/no
            11);                                                // No is the default choice

        // The listener is attached before setVisible, so the box has a listener from the moment it
        // can be answered.
        m_MbAutomaticConfig.setActionListener(m_ConfirmationBoxListener);
        m_MbAutomaticConfig.setVisible(true);
    }

    /**
     * Positions a window centred over the main frame, then moves it so it stays on the screen; the
     * window's current bounds must already be set, since its width and height drive every step.
     */
    private void centerComponentOverMain (Window invoker)
    {
        // get the invoking Frame and its center point.
        Dimension invokerSize = m_MainFrame.getSize();
        // getLocationOnScreen needs the main frame to be showing; if it is not, AWT throws and the
        // exception ends up in the trace through actionPerformed.
        Point invokerScreenLocation = m_MainFrame.getLocationOnScreen();

        // get the components dimensions and center its location.
        Rectangle dialogBounds = invoker.getBounds();
        // The right shift halves the spare width and height. Example: a frame at (100, 50) sized
        // 800x600 and a 400x300 dialog give dx = 100 + 200 = 300 and dy = 50 + 150 = 200.
        int dx = invokerScreenLocation.x + ((invokerSize.width - dialogBounds.width) >> 1);
        int dy = invokerScreenLocation.y + ((invokerSize.height - dialogBounds.height) >> 1);

        // ensure this dialog is within screen parameters
        Dimension ss = invoker.getToolkit().getScreenSize();
        // When the centred window would run off the bottom, it is pinned to the bottom edge and
        // moved beside the frame: to the right if the frame's left edge lies in the left half of
        // the screen, otherwise to the left. Example on a 1024x768 screen with a frame at (0, 500)
        // sized 800x600 and a 400x300 dialog: dy = 650 overflows and becomes 468, and dx becomes
        // 800.
        if (dy + dialogBounds.height > ss.height)
        {
            dy = ss.height - dialogBounds.height;
            if (invokerScreenLocation.x < ss.width >> 1)
            {
                dx = invokerScreenLocation.x + invokerSize.width;
            }
            else
            {
                dx = invokerScreenLocation.x - dialogBounds.width;
            }
        }
        // This right-edge clamp runs after the side move, so in the example above 800 + 400 > 1024
        // pulls dx back to 624.
        if (dx + dialogBounds.width > ss.width)
        {
            dx = ss.width - dialogBounds.width;
        }

        // set the location.
        if (dx < 0)
        {
            // The last clamps keep the top-left corner on screen; a window wider or taller than
            // the screen starts at 0 and still extends past the far edge. Example: a 1200-wide
            // window on a 1024-wide screen gets dx = -176 and then 0.
            dx = 0;
        }
        if (dy < 0)
        {
            dy = 0;
        }
        invoker.setLocation(dx, dy);
    }

    /**
     * Shows the reset-configuration warning; the reset itself depends on the shared listener's
     * handling of the dialog's window events.
     */
    private void clearConfig()
    {
        // Task code 2 is written to the shared listener before the dialog is built, so the value
        // is in place before any window event from this dialog can reach the listener.
        m_ConfirmationBoxListener.m_CurrentTask = 2;
        // Uses the standard Swing warning icon and the reset_config help topic, which the dialog
        // receives along with the help broker.
        m_MbResetConfig = new ConfirmationDialog(m_MainFrame,
            Resource.getString("RESET_CONFIG_DIALOG_TITLE"),
            Resource.getString("MB_RESET_CONFIG_DIALOG_TEXT1"),
            UIManager.getIcon("OptionPane.warningIcon"),
            "reset_config", m_MainHelpBroker);
        // Registered as a window listener, so the answer reaches the shared listener through
        // window events rather than the action listener used by the other confirmations.
        m_MbResetConfig.addWindowListener(m_ConfirmationBoxListener);
        m_MbResetConfig.setVisible(true);
    }

    /**
     * Each of the four display methods builds a message box with a fixed title key and text key
     * and shows it; none changes any field, so the calling branch simply skips the requested
     * operation.
     */
    private void displayPersistentReservationMsg()
    {
        new MessageBox(m_MainFrame,
                Resource.getString("VOLUME_HAS_RESERVATION_TITLE"),
                Resource.getString("VOLUME_HAS_RESERVATION"),
                18,
                4,
                10).setVisible(true);
    }

    /**
     * Shown by the copy branch when the frame flags the chosen volume as an unavailable source and
     * neither earlier flag is set.
     */
    private void displayTargetBusyMsg()
    {
        new MessageBox(m_MainFrame,
                Resource.getString("TARGET_VOLUME_ERROR_TITLE"),
                Resource.getString("TARGET_VOLUME_ERROR"),
                18,
                4,
                10).setVisible(true);
    }

    /**
     * Used only by the snapshot branch while the frame's volume-initialization flag is set.
     */
    private void displayVolumeInitializingMsg()
    {
        new MessageBox(m_MainFrame,
                Resource.getString("INITIALIZING_VOLUME_ERROR_TITLE"),
                Resource.getString("INITIALIZING_VOLUME_ERROR"),
                18,
                4,
                10).setVisible(true);
    }

    /**
     * Shown by the copy branch when the reconfiguration flag is set and no persistent reservation
     * was reported first.
     */
    private void displayVolumeReconfiguringMsg()
    {
        new MessageBox(m_MainFrame,
                Resource.getString("RECONFIGURATION_VOLUME_ERROR_TITLE"),
                Resource.getString("RECONFIGURATION_VOLUME_ERROR"),
                18,
                4,
                10).setVisible(true);
    }

    /**
     * Reduces the selected drives to their distinct trays, keeping the order in which each tray
     * first appears. Example: drives in trays T1, T2 and T1 give [T1, T2]; an empty drive array
     * gives an empty result.
     */
    private TrayRef[] getTrayRefsFromDriveList(DriveInfo[] driveList)
    {
        TrayRef trayRef;
        ArrayList trayRefList = new ArrayList();

        for (int i = 0; i < driveList.length; i++)
        {
            trayRef = driveList[i].getPhysicalLocation().getTrayRef();
            // contains compares with equals, so TrayRef's equality decides what counts as a
            // duplicate; the list scan makes the method quadratic in the number of drives.
            if (!trayRefList.contains(trayRef))
                trayRefList.add(trayRef);
        }
        // The result is also stored in m_TrayRefs, replacing any earlier array, before it is
        // returned.
        m_TrayRefs = new TrayRef[trayRefList.size()];
        trayRefList.toArray(m_TrayRefs);

        return m_TrayRefs;
    }

    /**
     * Tests the source against the frame's item fields in a fixed order and runs only the first
     * matching branch; a source that matches none does nothing. Several fields per branch let the
     * main menu, the view menus, popups and tool-bar buttons share one behaviour.
     */
    private void handleActionPerformed(ActionEvent event)
    {
        Object sourceObject = event.getSource();
        // Refreshed on every action, so the helper methods called below and stop use the facade
        // the frame holds at this moment.
        m_StorageArrayFacade = m_MainFrame.m_StorageArrayFacade;
        if (sourceObject == m_MainFrame.m_MenuItemSALocate ||
            sourceObject == m_MainFrame.m_MappingMenuItemSALocate ||
            sourceObject == m_MainFrame.m_PopupMenuItemSALocate)
        {
            // A new Locate is built for every locate command; no instance is kept between
            // selections.
            Locate locater = new Locate(m_MainFrame,
                m_StorageArrayFacade);
            locater.locateStorageArray();
        }
        else if (sourceObject instanceof MainFrame.DriveChannelIdMenuItem)
        {
            // Channel-id items are matched by type instead of identity, so any number of them can
            // exist; the channel id is read from the clicked item itself.
            int bypassedChannelId = ((MainFrame.DriveChannelIdMenuItem) sourceObject).getChannelId();
            Locate locater = new Locate(m_MainFrame, m_StorageArrayFacade);
            locater.locateDriveChannel(bypassedChannelId);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemLocateStop ||
            sourceObject == m_MainFrame.m_MappingMenuItemLocateStop ||
            sourceObject == m_MainFrame.m_PopupMenuItemLocateStop)
        {
            // Stopping builds a fresh Locate as well and asks it to stop all indications, not only
            // the one started from this listener.
            Locate locater = new Locate(m_MainFrame, m_StorageArrayFacade);
            locater.stopAllIndications();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemProfile ||
            sourceObject == m_MainFrame.m_PopupMenuItemSAViewProfile ||
            sourceObject == m_MainFrame.m_MenuItemSAViewProfile)
        {
            new ProfileDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade,
                    m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemSaveConfiguration ||
            sourceObject == m_MainFrame.m_MenuItemSAConfigureSave ||
            sourceObject == m_MainFrame.m_PopupMenuItemSAConfigurationSave)
        {
            // Saving goes through a confirmation box first; SaveConfigUI is started only after a
            // yes answer.
            verifySaveConfiguration();
        }
        else if (sourceObject == m_MainFrame.m_MenuChangePassword ||
            sourceObject == m_MainFrame.m_MenuItemSAChangePassword ||
            sourceObject == m_MainFrame.m_PopupMenuItemSAChangePassword)
        {
            new PasswordChange(m_MainFrame,
                m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemFeatureEnable ||
            sourceObject == m_MainFrame.m_MenuItemSAFeatureEnable ||
            sourceObject == m_MainFrame.m_PopupMenuItemSAFeaturesEnable)
        {
            new FeatureEnableFileChooser(m_MainFrame, m_MainFrame.m_StorageArrayFacade).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemFeatureDisable ||
            sourceObject == m_MainFrame.m_MenuItemSAFeatureDisable ||
            sourceObject == m_MainFrame.m_PopupMenuItemSAFeaturesDisable)
        {
            new FeatureDisableDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemFeatureList ||
            sourceObject == m_MainFrame.m_MenuItemSAFeatureList ||
            sourceObject == m_MainFrame.m_PopupMenuItemSAFeaturesList)
        {
            new FeatureListDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemDownloadFirmware ||
            sourceObject == m_MainFrame.m_MenuItemSADownloadFirmware ||
            sourceObject == m_MainFrame.m_PopupMenuItemSADownloadFirmware)
        {
            // One download dialog serves firmware and NVSRAM; the third argument picks the mode, 1
            // in this branch and 0 in the NVSRAM branch below.
            new DownloadMainScreenDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade,
                1, m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemDownloadNVSram ||
            sourceObject == m_MainFrame.m_MenuItemSADownloadNVSram ||
            sourceObject == m_MainFrame.m_PopupMenuItemSADownloadNVSram)
        {
            new DownloadMainScreenDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade,
                0, m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemViewLog ||
                 sourceObject == m_MainFrame.m_ButtonEventLog)
        {
            // The event log, performance monitor and recovery guru items go through start methods
            // that reuse an existing window instead of always building a new one.
            startEventViewer();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemPerfMon ||
                 sourceObject == m_MainFrame.m_ButtonPerfMon ||
                 sourceObject == m_MainFrame.m_MenuItemSAPerfMon ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSAMonitorPerf)
        {
            startPerformanceMonitor();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemSetClock ||
                 sourceObject == m_MainFrame.m_MenuItemSASetClock ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSASetClock)
        {
            setControllerClocks();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemMediaScan ||
                 sourceObject == m_MainFrame.m_MenuItemSAChangeMediaScanSettings ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSAChangeMediaScan)
        {
            new MediaScanDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemFailoverAlertDelay ||
                 sourceObject == m_MainFrame.m_MenuItemSAChangeFailoverAlertDelay ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSAChangeFailoverAlertDelay)
        {
            // Failover alert delay and cache settings use the facade copied at the top of this
            // method, while the neighbouring branches read it from the frame; both refer to the
            // same object here.
            new FailoverAlertDelayDialog(m_MainFrame, m_StorageArrayFacade,
                    m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemCacheSettings ||
                 sourceObject == m_MainFrame.m_MenuItemSAChangeCacheSettings ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSAChangeCacheSettings)
        {
            new CacheSettings(m_MainFrame, m_StorageArrayFacade,
                    m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRedistVolumes ||
                 sourceObject == m_MainFrame.m_MenuItemSARedistVolumes ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSARedistVolumes)
        {
            m_MainFrame.m_ConfigExecutor.confirmRedistributeVolumes();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRecoverSA ||
                 sourceObject == m_MainFrame.m_ButtonRecover ||
                 sourceObject == m_MainFrame.m_MenuItemSARecoveryGuru ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSARecoveryGuru)
        {
            startRecoveryGuru();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemVolChangeModifyPriority ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeModificationPriority ||
                 sourceObject == m_MainFrame.m_PopupMenuItemRepositoryModificationPriority)
        {
            // These three volume-setting dialogs read the volume through the frame's
            // m_CurrentSelection field directly, while most other branches call
            // getCurrentSelection().
            new GlobalModificationPriorityDialog(m_MainFrame,
                m_MainFrame.m_StorageArrayFacade,
                m_MainFrame.m_CurrentSelection.getVolume(),
                m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemVolChangeMediaScan ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeMediaScanSettings ||
                 sourceObject == m_MainFrame.m_PopupMenuItemRepositoryMediaScanSettings)
        {
            new GlobalMediaScanSettingsDialog(m_MainFrame,
                m_MainFrame.m_StorageArrayFacade,
                m_MainFrame.m_CurrentSelection.getVolume(), m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemVolChangeCacheSettings ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeCacheSettings ||
                 sourceObject == m_MainFrame.m_PopupMenuItemRepositoryCacheSettings)
        {
            new GlobalCacheSettingsDialog(m_MainFrame,
                m_MainFrame.m_StorageArrayFacade,
                m_MainFrame.m_CurrentSelection.getVolume(),
                m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRenameSA ||
                 sourceObject == m_MainFrame.m_MenuItemSARename ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSARename)
        {
            new Rename(m_MainFrame, m_MainFrame.m_StorageArrayFacade,
                    m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemExit ||
                 sourceObject == m_MainFrame.m_MenuItemSAExit ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSAExit)
        {
            // Exit does not shut down directly: it dispatches WINDOW_CLOSING to the main frame, so
            // the frame's own window listeners decide what closing does.
            m_MainFrame.dispatchEvent(new WindowEvent(m_MainFrame, WindowEvent.WINDOW_CLOSING));
        }
        else if (sourceObject == m_MainFrame.m_MenuItemAutoConfig ||
            sourceObject == m_MainFrame.m_MenuItemSAConfigureAuto ||
            sourceObject == m_MainFrame.m_PopupMenuItemSAConfigurationAutomatic)
        {
            automaticConfig();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemClearConfig ||
                 sourceObject == m_MainFrame.m_MenuItemSAConfigureReset ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSAConfigurationReset)
        {
            clearConfig();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemCreateVol ||
                 sourceObject == m_MainFrame.m_MenuItemVGCreateVolume ||
                 sourceObject == m_MainFrame.m_ButtonCreateVolume ||
                 sourceObject == m_MainFrame.m_FreeCapacityPopupCreateVolume ||
                 sourceObject == m_MainFrame.m_UnconfiguredCreateVolume ||
                 sourceObject == m_MainFrame.m_PopupMenuItemDriveCreateVol ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSACreateVolume)
        {
            // Seven sources share this branch; each passes the whole current selection to the
            // executor.
            m_MainFrame.m_ConfigExecutor.createVolume(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemTrayOrder ||
                 sourceObject == m_MainFrame.m_MenuItemSAChangeTrayOrder ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSAChangeTrayOrder)
        {
            new TrayOrderDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemHostGroup)
        {
            // Mapping items hand the current selection to the mapping executor; the host-group and
            // show-host-port calls take no selection at all.
            m_MainFrame.m_MappingExecutor.displayCreateClusterDialog();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemHost)
        {
            m_MainFrame.m_MappingExecutor.displayCreateHostDialog(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemHostPort)
        {
            m_MainFrame.m_MappingExecutor.displayCreateHostPortDialog(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemAdditionalMapping)
        {
            m_MainFrame.m_MappingExecutor.displayCreateMappingDialog(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemSANPartition)
        {
            m_MainFrame.m_MappingExecutor.displayCreateSANPartitionWiz(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemMappingsMove)
        {
            m_MainFrame.m_MappingExecutor.moveHostOrHostPort(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuChangeHostType ||
                 sourceObject == m_MainFrame.m_MenuItemSAChangeHostType ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSAChangeHostType)
        {
            startSetDefaultHostOSType();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemMappingsChangeHostType)
        {
            m_MainFrame.m_MappingExecutor.changeHostPortType(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemMappingsChangeMapping)
        {
            m_MainFrame.m_MappingExecutor.changeMapping(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemReplaceHostPort)
        {
            m_MainFrame.m_MappingExecutor.replaceHostPort(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemShowHostPort)
        {
            m_MainFrame.m_MappingExecutor.showHostPortInfo();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemMappingDelete)
        {
            m_MainFrame.m_MappingExecutor.deleteSelectedNode(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemMappingRename)
        {
            m_MainFrame.m_MappingExecutor.renameSelectedNode(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemLocateVG)
        {
            Locate locater = new Locate(m_MainFrame,
                m_StorageArrayFacade);
            locater.locateVolumeGroup(
                m_MainFrame.getCurrentSelection().getVolumeGroup());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRaid0)
        {
            // The RAID level is passed as the literal number in the item's field name: 0, 1, 3 or
            // 5.
            m_MainFrame.m_ConfigExecutor.setRaidLevel(
                m_MainFrame.getCurrentSelection(), 0);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRaid1)
        {
            m_MainFrame.m_ConfigExecutor.setRaidLevel(
                m_MainFrame.getCurrentSelection(), 1);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRaid3)
        {
            m_MainFrame.m_ConfigExecutor.setRaidLevel(
                m_MainFrame.getCurrentSelection(), 3);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRaid5)
        {
            m_MainFrame.m_ConfigExecutor.setRaidLevel(
                m_MainFrame.getCurrentSelection(), 5);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemSlotA)
        {
            // Slot A maps to controller value 1 and slot B to value 2, the same mapping the volume
            // ownership branches use further down.
            m_MainFrame.m_ConfigExecutor.changeVolumeGroupOwnership(1,
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemSlotB)
        {
            m_MainFrame.m_ConfigExecutor.changeVolumeGroupOwnership(2,
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemAddFreeCap)
        {
            // The add-capacity dialog works on the volume group of the current selection.
            AddCapacity addCapacity = new AddCapacity(m_MainFrame,
                m_StorageArrayFacade,
                m_MainFrame.getCurrentSelection().getVolumeGroup(), m_MainHelpBroker);
            addCapacity.setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemDefragment)
        {
            m_MainFrame.m_ConfigExecutor.startDefragment(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemOnlineVG)
        {
            m_MainFrame.m_ConfigExecutor.placeVolumeGroupOnline(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemOfflineVG)
        {
            m_MainFrame.m_ConfigExecutor.placeVolumeGroupOffline(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemInitVG)
        {
            m_MainFrame.m_ConfigExecutor.initVolumeGroup(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemReviveVG)
        {
            m_MainFrame.m_ConfigExecutor.reviveVolumeGroup(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRedundancyVG)
        {
            m_MainFrame.m_ConfigExecutor.redundancyCheck(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemDeleteVG)
        {
            m_MainFrame.m_ConfigExecutor.deleteGroup(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuVolItemSlotA ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeControllerA)
        {
            m_MainFrame.m_ConfigExecutor.changeVolumeOwnership(1,
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuVolItemSlotB ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeControllerB)
        {
            m_MainFrame.m_ConfigExecutor.changeVolumeOwnership(2,
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject instanceof MainFrame.SegmentSizeMenuItem)
        {
            // Segment-size items are matched by type, and the size comes from the clicked item.
            m_SegmentSize = ((MainFrame.SegmentSizeMenuItem) sourceObject).getSegmentSize();
            // The view posts its current selection before the executor reads getCurrentSelection,
            // so the executor works with what this call posted.
            m_MainFrame.m_ConfigurationView.postCurrentSelection();
            m_MainFrame.m_ConfigExecutor.setSegmentSize(m_SegmentSize, m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemIncreaseCapVol ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeIncreaseCapacity ||
                 sourceObject == m_MainFrame.m_PopupMenuItemRepositoryIncreaseCapacity)
        {
            // increaseCapacity picks the repository or the plain volume dialog from the selected
            // volume.
            increaseCapacity(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemFormatVol ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeInitialize)
        {
            m_MainFrame.m_ConfigExecutor.formatVolume(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemDeleteVol ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeDelete ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSnapshotDelete )
        {
            // The selection type decides which accessor supplies the object to delete: 1, 28 and
            // 29 use getVolume, 9 and 27 use getSnapshot, and 16, 25 and 32 use getGhostVolume.
            // Example: type 27 opens the delete dialog for the snapshot.
            Object volume = null;
            switch (m_MainFrame.getCurrentSelection().getSelectionType())
            {
                case 1:
                    volume = m_MainFrame.m_CurrentSelection.getVolume();
                    break;

                case 9:
                case 27:
                    volume = m_MainFrame.m_CurrentSelection.getSnapshot();
                    break;

                case 16:
                case 25:
                case 32:
                    volume = m_MainFrame.m_CurrentSelection.getGhostVolume();
                    break;

                case 28:
                case 29:
                    volume = m_MainFrame.m_CurrentSelection.getVolume();
                    break;

                default:
                    // Any other type writes a trace line and returns before a dialog is built.
                    Trace.println(79,
                            "MenuAndToolBarlistener.handleActionPerformed(): delete volume - unknown selection type " +
                            m_MainFrame.getCurrentSelection().getSelectionType());
                    return;
            }
            // volume is declared as Object so a volume, snapshot or ghost volume can be handed to
            // the same dialog.
            GlobalVolumeDeleteDialog globalDeleteDialog = new GlobalVolumeDeleteDialog(m_MainFrame,
                    m_MainFrame.m_StorageArrayFacade, volume, m_MainHelpBroker);
            globalDeleteDialog.setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRenameVol ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeRename ||
                 sourceObject == m_MainFrame.m_PopupMenuItemRepositoryRename ||
                 sourceObject == m_MainFrame.m_MenuItemRenameVol)
        {
            // Type 9 renames the selection's snapshot; every other type renames its volume.
            if (m_MainFrame.getCurrentSelection().getSelectionType() == 9)
            {
               new Rename(m_MainFrame, m_MainFrame.getCurrentSelection().getSnapshot(), m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker).setVisible(true);
            }
            else
            {
                new Rename(m_MainFrame, m_MainFrame.getCurrentSelection().getVolume(),
                         m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker).setVisible(true);
            }
        }
        else if (sourceObject == m_MainFrame.m_PopupMenuItemSnapshotRename)
        {
            // The snapshot popup renames the snapshot whatever the selection type is.
            new Rename(m_MainFrame,
                       m_MainFrame.getCurrentSelection().getSnapshot(), 
                       m_MainFrame.m_StorageArrayFacade, 
                       m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemCreateSnapshot ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeCreateSnapshotVolume)
        {
            // Snapshot creation is refused with a message while the frame's volume-initialization
            // flag is set; otherwise the executor receives the selection.
            if (m_MainFrame.m_VolumeInitializationOperation)
            {
                displayVolumeInitializingMsg();
            }
            else
            {
                m_MainFrame.m_ConfigExecutor.createSnapshot(m_MainFrame.getCurrentSelection());
            }
        }
        else if (sourceObject == m_MainFrame.m_MenuItemDisableSnapshot ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSnapshotDisable)
        {
            m_MainFrame.m_ConfigExecutor.disableSnapshot(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemReCreateSnapshot ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSnapshotRecreate)
        {
            m_MainFrame.m_ConfigExecutor.recreateSnapshot(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemPropertiesVol ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeProperties ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSnapshotProperties ||
                 sourceObject == m_MainFrame.m_PopupMenuItemRepositoryProperties ||
                 sourceObject == m_MainFrame.m_PopupMenuItemLocalMirrorVolumeProperties ||
                 sourceObject == m_MainFrame.m_PopupMenuItemRemoteMirrorVolumeProperties ||
                 sourceObject == m_MainFrame.m_PopupMenuItemMirrorRepositoryProperties)
        {
            // Every properties item for volumes, snapshots, repositories and mirrors goes through
            // one executor call with the whole selection.
            m_MainFrame.m_ConfigExecutor.showVolumeProperties(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemOnlineCtrl ||
                 sourceObject == m_MainFrame.m_PopupMenuItemControllerOnline)
        {
            m_MainFrame.m_ConfigExecutor.setControllerOnline(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemActive ||
                 sourceObject == m_MainFrame.m_PopupMenuItemControllerModeToActive)
        {
            m_MainFrame.m_ConfigExecutor.setControllerActive(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemQuiesceCtrl ||
                 sourceObject == m_MainFrame.m_PopupMenuItemControllerDisable)
        {
            m_MainFrame.m_ConfigExecutor.quiesceController(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemUnQuiesceCtrl ||
                 sourceObject == m_MainFrame.m_PopupMenuItemControllerEnable)
        {
            m_MainFrame.m_ConfigExecutor.unQuiesceController(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemFind ||
                 sourceObject == m_MainFrame.m_ButtonFind)
        {
            startFindDialog();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemFindNext)
        {
            // Find Next is handled by the frame itself and does not involve the find dialog.
            m_MainFrame.findNext();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemControllerLoopID ||
                 sourceObject == m_MainFrame.m_PopupMenuItemControllerPreferredID)
        {
            // The controller dialogs in this group each take the controller of the current
            // selection.
            new ControllerChangePreferredID(m_MainFrame,
                m_StorageArrayFacade,
                m_MainFrame.getCurrentSelection().getController(), m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemNetworkConfigCtlr ||
                 sourceObject == m_MainFrame.m_PopupMenuItemControllerNetworkConfig)
        {
            new ChangeNetworkConfigDialog(m_MainFrame,
                m_StorageArrayFacade,
                m_MainFrame.getCurrentSelection().getController(),
                    m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemPropertiesCtrl ||
                 sourceObject == m_MainFrame.m_PopupMenuItemControllerProperties)
        {
            new ControllerProperties(m_MainFrame, m_StorageArrayFacade,
                    m_MainFrame.getCurrentSelection().getController(), m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRunDiagCtrl ||
                 sourceObject == m_MainFrame.m_PopupMenuItemControllerRunDiagnostics)
        {
            runRunTimeDiagnostics();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemOfflineCtrl ||
                 sourceObject == m_MainFrame.m_PopupMenuItemControllerOffline)
        {
            m_MainFrame.m_ConfigExecutor.setControllerOffline(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemLocateDrive ||
                 sourceObject == m_MainFrame.m_PopupMenuItemLocateDrive)
        {
            Locate locater = new Locate(m_MainFrame,
                m_StorageArrayFacade);
            // Locates every selected drive at once; the tray branch below first reduces the same
            // drives to distinct trays.
            locater.locateDrive(m_MainFrame.getCurrentSelection().getDrives());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemLocateDriveTray ||
                 sourceObject == m_MainFrame.m_PopupMenuItemLocateDriveTray)
        {
            Locate locater = new Locate(m_MainFrame,
                m_StorageArrayFacade);
            // getTrayRefsFromDriveList also stores the trays in m_TrayRefs as a side effect.
            locater.locateDriveTray(getTrayRefsFromDriveList(m_MainFrame.getCurrentSelection().getDrives()));
        }
        else if (sourceObject == m_MainFrame.m_MenuItemUnsetSpareDrive ||
                 sourceObject == m_MainFrame.m_PopupMenuItemDriveHotSpareUnassign)
        {
            m_MainFrame.m_ConfigExecutor.unsetHotSpare(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemSetSpareDrive ||
                 sourceObject == m_MainFrame.m_PopupMenuItemDriveHotSpareAssign)
        {
            m_MainFrame.m_ConfigExecutor.setHotSpareDrive(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemFailDrive ||
                 sourceObject == m_MainFrame.m_PopupMenuItemDriveFail)
        {
            m_MainFrame.m_ConfigExecutor.failDrive(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemReviveDrive ||
                 sourceObject == m_MainFrame.m_PopupMenuItemDriveRevive)
        {
            m_MainFrame.m_ConfigExecutor.reviveDrive(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemReconstructDrive ||
                 sourceObject == m_MainFrame.m_PopupMenuItemDriveReconstruct)
        {
            m_MainFrame.m_ConfigExecutor.reconstructDrive(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemInitializeDrive ||
                 sourceObject == m_MainFrame.m_PopupMenuItemDriveInitialize)
        {
            m_MainFrame.m_ConfigExecutor.initializeDrive(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemPropertiesDrive ||
                 sourceObject == m_MainFrame.m_PopupMenuItemDriveProperties)
        {
            // Only the first selected drive is shown, so this branch needs at least one selected
            // drive; an empty array throws, and actionPerformed logs the exception.
            new DriveProperties(m_MainFrame,
                m_MainFrame.getCurrentSelection().getDrives()[0], m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemAbout)
        {
            showAboutBox();
        }
        else if (sourceObject == m_MainFrame.m_ButtonConfigView ||
                 sourceObject == m_MainFrame.m_MenuItemLogicalPhysical)
        {
            // The two view branches only switch what the frame shows; no dialog is opened.
            m_MainFrame.showConfigurationView();
        }
        else if (sourceObject == m_MainFrame.m_ButtonMappingView ||
                 sourceObject == m_MainFrame.m_MenuItemViewMappings)
        {
            m_MainFrame.showMappingView();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemAssociatedComponents ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeViewComponents ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSnapshotViewComponents ||
                 sourceObject == m_MainFrame.m_PopupMenuItemRepositoryComponents ||
                 sourceObject == m_MainFrame.m_PopupMenuItemControllerComponents ||
                 sourceObject == m_MainFrame.m_PopupMenuItemDriveComponents ||
                 sourceObject == m_MainFrame.m_PopupMenuItemLocalMirrorVolumeViewComponents ||
                 sourceObject == m_MainFrame.m_PopupMenuItemRemoteMirrorVolumeViewComponents)
        {
            showAssociatedComponentsDialog(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuRLSData ||
                 sourceObject == m_MainFrame.m_MenuItemSARLSData ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSARLSDiag)
        {
            new RLSDiagDialog(m_MainFrame, m_StorageArrayFacade, m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemViewGotoSnapshotVolume ||
                 sourceObject == m_MainFrame.m_MenuItemViewGotoRepositoryVolume ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSnapshotGotoRepositoryVol ||
                 sourceObject == m_MainFrame.m_PopupMenuItemRepositoryGotoSnapshotVol)
        {
            // Both go-to directions between snapshot and repository use the same frame call with
            // no argument.
            m_MainFrame.findVolume();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemViewGotoSourceVolume ||
                 sourceObject == m_MainFrame.m_PopupMenuItemMirrorGoToSource ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeGoToSource)
        {
            // Source lookup always passes the selected volume, whatever the selection type.
            m_MainFrame.findSourceVolume(m_MainFrame.m_CurrentSelection.getVolume());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemViewGotoTargetVolume ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSnapshotGoToTarget ||
                 sourceObject == m_MainFrame.m_PopupMenuItemMirrorGoToTarget ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolumeGoToTarget)
        {
            // Target lookup uses the snapshot for type 9 and the volume otherwise, the same rule
            // as the rename branch.
            if (m_MainFrame.getCurrentSelection().getSelectionType() == 9)
                m_MainFrame.findTargetVolume(m_MainFrame.m_CurrentSelection.getSnapshot());
            else
                m_MainFrame.findTargetVolume(m_MainFrame.m_CurrentSelection.getVolume());
        }
        else if (sourceObject == m_MainFrame.m_RootCreateClusterPopupItem)
        {
            m_MainFrame.m_MappingExecutor.displayCreateClusterDialog();
        }
        else if (sourceObject == m_MainFrame.m_RootCreateHostPopupItem)
        {
            // The root popup items repeat the mapping menu calls; this one passes the
            // m_CurrentSelection field instead of calling getCurrentSelection().
            m_MainFrame.m_MappingExecutor.displayCreateHostDialog(m_MainFrame.m_CurrentSelection);
        }
        else if (sourceObject == m_MainFrame.m_RootSANStoragePartitionPopupItem)
        {
            m_MainFrame.m_MappingExecutor.displayCreateSANPartitionWiz(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_RootShowHostPortInfoPopupItem)
        {
            m_MainFrame.m_MappingExecutor.showHostPortInfo();
        }
        else if (sourceObject == m_MainFrame.m_MenuItemSARemoteMirrorActivate ||
                sourceObject == m_MainFrame.m_PopupMenuItemSARemoteMirroringActivate)
        {
            m_MainFrame.m_ConfigExecutor.activateMirroring(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemSARemoteMirrorDeactivate ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSARemoteMirroringDeactivate)
        {
            m_MainFrame.m_ConfigExecutor.deactivateMirroring(
                m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRMCreate ||
                sourceObject == m_MainFrame.m_PopupMenuItemVolumeCreateMirrorVolume)
        {
            m_MainFrame.m_ConfigExecutor.createRVM(m_MainFrame.getCurrentSelection());
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRMChangeModeToPrimary ||
                sourceObject == m_MainFrame.m_PopupMenuItemMirrorChangeModeToPrimary)
        {
            // Role 0 is passed for primary and 1 for secondary.
            m_MainFrame.m_ConfigExecutor.changeRole(m_MainFrame.getCurrentSelection(), 0);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRMChangeModeToSecondary ||
                sourceObject == m_MainFrame.m_PopupMenuItemMirrorChangeModeToSecondary)
        {
            m_MainFrame.m_ConfigExecutor.changeRole(m_MainFrame.getCurrentSelection(), 1);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRMChangeSyncPriority ||
                sourceObject == m_MainFrame.m_PopupMenuItemMirrorChangeSyncPriority)
        {
            // Mirror dialogs work on the mirror proxy volume info of the selection, not on its
            // volume.
            new GlobalMirrorSyncPriorityDialog(m_MainFrame,
                m_MainFrame.m_StorageArrayFacade,
                m_MainFrame.m_CurrentSelection.getMirrorProxyVolumeInfo(),
                m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemRMRemoveMirrorRelationship ||
                sourceObject == m_MainFrame.m_PopupMenuItemMirrorRemoveMirrorRelationship)
        {
            new RemoveMirrorRelationshipDialog(m_MainFrame, m_StorageArrayFacade,
                m_MainFrame.getCurrentSelection().getMirrorProxyVolumeInfo(),
                m_MainHelpBroker).setVisible(true);
        }
        else if (sourceObject == m_MainFrame.m_MenuItemCopyVolCreate ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolVolumeCopyCreateCopy ||
                 sourceObject == m_MainFrame.m_PopupMenuItemMirrorCreateCopy ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSnapshotVolumeCopyCreateCopy)
        {
            // The three frame flags are checked in this order and only the first one set is
            // reported; the wizard opens only when all three are clear. Example: with both the
            // reservation and reconfiguration flags set, only the reservation message appears.
            if (m_MainFrame.m_VolumePersistentReservation)
            {
                displayPersistentReservationMsg();
            }
            else 
            if (m_MainFrame.m_VolumeReconfigurationOperation)
            {
                displayVolumeReconfiguringMsg();
            }
            else if (m_MainFrame.m_VolumeIsAnUnavailableSource)
            {
                displayTargetBusyMsg();
            }
            else
            {
                // Type 9 starts the copy wizard from the snapshot; every other type starts it from
                // the volume.
                if (m_MainFrame.getCurrentSelection().getSelectionType() == 9)
                {
                    CreateCopyWizard copyWizard = new CreateCopyWizard(m_MainFrame,
                        m_MainFrame.m_StorageArrayFacade, m_MainFrame.m_CurrentSelection.getSnapshot(),
                        m_MainHelpBroker);
                    copyWizard.setVisible(true);
                }
                else
                {
                    CreateCopyWizard copyWizard = new CreateCopyWizard(m_MainFrame,
                        m_MainFrame.m_StorageArrayFacade, m_MainFrame.m_CurrentSelection.getVolume(),
                        m_MainHelpBroker);
                    copyWizard.setVisible(true);
                }
            }
        }
        else if (sourceObject == m_MainFrame.m_MenuItemCopyVolCopyManager ||
                 sourceObject == m_MainFrame.m_PopupMenuItemVolVolumeCopyManager ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSAVolumeCopyManager ||
                 sourceObject == m_MainFrame.m_PopupMenuItemMirrorCopyManager ||
                 sourceObject == m_MainFrame.m_PopupMenuItemSnapshotVolumeCopyManager)
        {
            // Every copy manager item, from menus or popups, reaches the same reuse logic in
            // startCopyManagerFrame.
            startCopyManagerFrame();
        }
    }

    /**
     *  Opens the increase capacity dialog matching the selected volume.
     *
     *  @param selection the current selection used to determine the volume
     */
    private void increaseCapacity(SelectionEvent selection)
    {
        // The selection must carry a volume, since isRepository is called on it directly;
        // repository volumes get their own capacity dialog.
        VolumeInfo volume = selection.getVolume();

        if (volume.isRepository())
        {
            new RepositoryIncreaseCapacityDialog(m_MainFrame, m_StorageArrayFacade, volume,
                    m_MainHelpBroker).setVisible(true);
        }
        else
        {
            new VolumeIncreaseCapacityDialog(m_MainFrame, m_StorageArrayFacade, volume,
                    m_MainHelpBroker).setVisible(true);
        }
    }

    /**
     * Builds a new diagnostics dialog for the controller of the current selection on every
     * request; nothing is kept afterwards.
     */
    private void runRunTimeDiagnostics()
    {
        new RunTimeDiagJDialog(m_MainFrame, m_StorageArrayFacade, m_MainFrame.getCurrentSelection().getController(),
                m_MainHelpBroker).setVisible(true);
    }

    private void setControllerClocks()
    {
        // Builds a report comparing each controller's clock with the host clock and shows it in a
        // confirmation box answered through the shared listener. messageArguments fills the text's
        // four placeholders: 0 the sync status, 1 controller A's time, 2 controller B's time and 3
        // the host time.
        ControllerTime controller_time = null;
        Object[] messageArguments = new Object[4];
        // The resource value is read as minutes and converted to seconds to match the controller
        // times; a non-numeric value throws before any dialog is built, and actionPerformed logs
        // it. Example: 5 becomes 300.
        int max_time_diff_seconds = (Integer.parseInt(Resource.getString("MAX_TIMEDIFF_CONTROLLER_HOST"))) * 60;
        Date host_date = new Date();
        long host_time = host_date.getTime();
        // Host time is cut to whole seconds because controller times are seconds, as the
        // multiplication by 1000 when they become Dates shows.
        host_time = host_time / 1000;
        try
        {
            // A failed read leaves controller_time null; the handler presets the status to
            // OUT_OF_SYNC, and both times read as 0 below, so they are set to UNKNOWN again.
            controller_time = m_StorageArrayFacade.getControllerTime();
        }
        catch (Exception exception)
        {
            messageArguments[0] = Resource.getString("OUT_OF_SYNC");
            messageArguments[1] = Resource.getString("UNKNOWN");
            messageArguments[2] = Resource.getString("UNKNOWN");
            Trace.printStackTrace(79, exception);
        }
        // Zero stands for an unknown time, both when the read failed and when a controller reports
        // 0.
        long controller_a_time = (controller_time == null) ? 0 : controller_time.getControllerATime();
        long controller_b_time = (controller_time == null) ? 0 : controller_time.getControllerBTime();
        if (controller_a_time == 0)
        {
            messageArguments[1] = Resource.getString("UNKNOWN");
        }
        else
        {
            // Date.toString formats in the host's default time zone, so both controller times and
            // the host time appear in the same zone.
            Date controller_a_date = new Date(1000 * controller_a_time);
            messageArguments[1] = controller_a_date.toString();
        }
        if (controller_b_time == 0)
        {
            messageArguments[2] = Resource.getString("UNKNOWN");
        }
        else
        {
            Date controller_b_date = new Date(1000 * controller_b_time);
            messageArguments[2] = controller_b_date.toString();
        }
        // Either controller outside the limit marks the pair OUT_OF_SYNC. With a 300 s limit and
        // the host at 1,000,000, controller A at 1,000,400 differs by 400 and is out of sync.
        // Controller B is only checked when A is unknown or within the limit. Two unknown times
        // count as IN_SYNC, unless the controller time could not be read.
        if (controller_a_time != 0 && Math.abs(controller_a_time - host_time) > max_time_diff_seconds)
        {
            messageArguments[0] = Resource.getString("OUT_OF_SYNC");
        }
        else if (controller_b_time != 0 && Math.abs(controller_b_time - host_time) > max_time_diff_seconds)
        {
            messageArguments[0] = Resource.getString("OUT_OF_SYNC");
        }
        else if (controller_time != null)
        {
            messageArguments[0] = Resource.getString("IN_SYNC");
        }
        // The host date was taken before the controller read, so the displayed host time and the
        // value used in the comparison are the same instant.
        messageArguments[3] = host_date.toString();
        // MessageFormat fills placeholders 0 to 3 of the resource text from messageArguments; the
        // answer goes to the shared listener attached next.
        m_MbSetControllerClocks = new ConfirmationBox(m_MainFrame,
            Resource.getString("MB_SET_CLOCKS_DIALOG_TITLE"),
            MessageFormat.format(Resource.getString("MB_SET_CLOCKS_DIALOG_TEXT"),
            messageArguments),
            Resource.getIcon(getClass(), "MB_ICON_SET_CLOCKS"),
            7,
            10);

        m_MbSetControllerClocks.setActionListener(m_ConfirmationBoxListener);
        m_MbSetControllerClocks.setVisible(true);
    }


    /**
     * Must be called before any action reaches actionPerformed; it also hands the frame and this
     * object to the shared confirmation listener.
     */
    public void setMainFrameAndHelpBroker(MainFrame mainFrame, HelpBroker mainHelpBroker)
    {
        m_MainFrame = mainFrame;
        m_MainHelpBroker = mainHelpBroker;
        m_ConfirmationBoxListener.setMainAndMenuListener(mainFrame, this);
    }

    /**
     * Formats the version and build time into placeholders 0 and 1 of the about text and shows
     * them with two icons in a MessageBoxWithTraceHook.
     */
    private void showAboutBox()
    {
        Object[] messageArguments = new Object[2];
        String versionMsg = VersionStamp.getVersion();
        String buildTimeMsg = VersionStamp.getBuildTime();

        messageArguments[0] = versionMsg;
        messageArguments[1] = buildTimeMsg;

        String displayString =
            MessageFormat.format(Resource.getString("MB_ABOUT_TEXT"), messageArguments);

        MessageBoxWithTraceHook m_AboutDialog = new MessageBoxWithTraceHook(m_MainFrame,
                                        Resource.getString("MB_ABOUT_TITLE"),
                                        displayString,
                                        Resource.getIcon(getClass(), "ICON_ABOUT_BOX"),
                                        Resource.getIcon(getClass(), "ICON_LOGO_ABOUT"),
                                        4,
                                        10);

        m_AboutDialog.setVisible(true);
    }

    /**
     * Chooses the dialog and the object by selection type: 1 and 10 use the volume, 9 and 27 the
     * snapshot, and 25 and 26 the ghost volume, all in VolumeComponentsDialog; 4 uses the
     * controller and 3 the first drive in AssociatedComponentsDialog; 28 to 30 pass the mirror
     * proxy info.
     */
    private void showAssociatedComponentsDialog(SelectionEvent selection)
    {
        switch (selection.getSelectionType())
        {
            case 1:
            case 10:
                new VolumeComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayInfo,
                        selection.getVolume()).setVisible(true);
                break;
            case 9:
            case 27:
                new VolumeComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayInfo,
                        selection.getSnapshot()).setVisible(true);
                break;
            case 4:
                new AssociatedComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayInfo,
                        selection.getController()).setVisible(true);
                break;
            case 3:
            {
                    // Type 3 with a null or empty drive array returns without a dialog, while the
                    // other cases rely on their accessor.
                    DriveInfo[] driveInfo = selection.getDrives();
                    if(driveInfo == null || driveInfo.length==0 /*To avoid array index out of bounds */)
                        return;
                    new AssociatedComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayInfo,
                        selection.getDrives()[0]).setVisible(true);
                    break;
            }

            case 25:
            case 26:
                new VolumeComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayInfo,
                        selection.getGhostVolume()).setVisible(true);
                break;

            case 28:
            case 29:
            case 30:
                // Mirror types use a different constructor that takes the facade instead of the
                // storage array info, plus the selection type itself.
                new VolumeComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade,
                        selection.getMirrorProxyVolumeInfo(), selection.getSelectionType()).setVisible(true);
                break;

            // Nothing is displayed for any other selection type.
            default :
                return;
        }
    }

    /***
      *  Create the Volume Copy Manager screen
      */
    private void startCopyManagerFrame()
    {
        // A visible frame is raised and focused; a hidden one is disposed and replaced, so the new
        // frame is built from the current selection and facade; a missing one is simply built.
        if (m_CopyManagerFrame != null && m_CopyManagerFrame.isVisible())
        {
            m_CopyManagerFrame.toFront();
            m_CopyManagerFrame.requestFocus();
        }
        else if (m_CopyManagerFrame != null && !m_CopyManagerFrame.isVisible())
        {
            // The hidden frame is disposed before its field is overwritten, so its resources are
            // released before the reference to it is dropped.
            m_CopyManagerFrame.dispose();
            m_CopyManagerFrame = new CopyManagerJFrame(m_MainFrame,
                m_MainFrame.m_CurrentSelection, m_MainFrame.m_StorageArrayFacade,
                                                        m_MainHelpBroker);
            m_CopyManagerFrame.setVisible(true);
        }
        else if (m_CopyManagerFrame == null)
        {
            m_CopyManagerFrame = new CopyManagerJFrame(m_MainFrame, m_MainFrame.m_CurrentSelection,
                            m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker);
            m_CopyManagerFrame.setVisible(true);
        }
    }

    private void startEventViewer()
    {
        // Same reuse rule as the copy manager; new viewers also take the storage array's
        // user-assigned label and are centred over the main frame before being shown.
        if (m_EventViewerJDialog != null && m_EventViewerJDialog.isVisible())
        {
            m_EventViewerJDialog.toFront();
            m_EventViewerJDialog.requestFocus();
        }
        else if (m_EventViewerJDialog != null && !m_EventViewerJDialog.isVisible())
        {
            m_EventViewerJDialog.dispose();
            m_EventViewerJDialog = new EventViewerJDialog(m_MainFrame, m_StorageArrayFacade,
                m_MainFrame.m_StorageArrayInfo.getUserAssignedLabel(), m_MainHelpBroker);
            // Centring happens before setVisible, so the viewer appears at its final position.
            centerComponentOverMain(m_EventViewerJDialog);
            m_EventViewerJDialog.setVisible(true);
        }
        else if (m_EventViewerJDialog == null)
        {
            m_EventViewerJDialog = new EventViewerJDialog(m_MainFrame, m_StorageArrayFacade,
                m_MainFrame.m_StorageArrayInfo.getUserAssignedLabel(), m_MainHelpBroker);
            centerComponentOverMain(m_EventViewerJDialog);
            m_EventViewerJDialog.setVisible(true);
        }
    }


    private void startFindDialog()
    {
        // A visible dialog is raised and focused; a hidden one is disposed and replaced, and a
        // missing one is created, passing only the frame and help broker.
        if (m_FindDialog != null && m_FindDialog.isVisible())
        {
            m_FindDialog.toFront();
            m_FindDialog.requestFocus();
        }
        else if (m_FindDialog != null && !m_FindDialog.isVisible())
        {
            m_FindDialog.dispose();
            m_FindDialog = new FindDialog(m_MainFrame, m_MainHelpBroker);
        }
        else if (m_FindDialog == null)
        {
            m_FindDialog = new FindDialog(m_MainFrame, m_MainHelpBroker);
        }
    }

    /**
     * Unlike the other start methods, the hidden case falls through: the old frame is disposed and
     * the field cleared, so the creation block below runs in the same call.
     */
    private void startPerformanceMonitor()
    {
        // The new frame is shown after a short delay so the menu that invoked it does not stay stuck open.
        Timer stickyMenuFix = new Timer(20, new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The field is read when the timer fires, not when the timer was built, so it
                // shows whichever frame the field holds 20 ms later.
                m_PerformanceMonitorFrame.setVisible(true);
            }
        });
        // Single-shot; without this the timer would call setVisible every 20 ms.
        stickyMenuFix.setRepeats(false);

        // When the frame is already visible it is only raised, and the timer built above is
        // dropped without ever starting.
        if (m_PerformanceMonitorFrame != null)
        {
            if (m_PerformanceMonitorFrame.isVisible())
            {
                m_PerformanceMonitorFrame.toFront();
                m_PerformanceMonitorFrame.requestFocus();
            }
            else
            {
                m_PerformanceMonitorFrame.dispose();
                m_PerformanceMonitorFrame = null;
            }
        }

        if (m_PerformanceMonitorFrame == null)
        {
            m_PerformanceMonitorFrame = new PerformanceMonitorJFrame(m_MainFrame, m_StorageArrayFacade,
                    m_MainHelpBroker);
            centerComponentOverMain(m_PerformanceMonitorFrame);
            // The frame is centred first and then shown by the timer, so it appears at its final
            // position.
            stickyMenuFix.start();
        }
    }


    private void startRecoveryGuru()
    {
        // Same reuse rule as the event viewer; a new recovery guru frame is built from the facade
        // and centred over the main frame before being shown.
        if (m_RecGuruJFrame != null && m_RecGuruJFrame.isVisible())
        {
            m_RecGuruJFrame.toFront();
            m_RecGuruJFrame.requestFocus();
        }
        else if (m_RecGuruJFrame != null && !m_RecGuruJFrame.isVisible())
        {
            m_RecGuruJFrame.dispose();
            m_RecGuruJFrame = new RecGuruJFrame(m_MainFrame,
                m_StorageArrayFacade, m_MainHelpBroker);
            centerComponentOverMain(m_RecGuruJFrame);
            m_RecGuruJFrame.setVisible(true);
        }
        else if (m_RecGuruJFrame == null)
        {
            m_RecGuruJFrame = new RecGuruJFrame(m_MainFrame,
                m_StorageArrayFacade, m_MainHelpBroker);
            centerComponentOverMain(m_RecGuruJFrame);
            m_RecGuruJFrame.setVisible(true);
        }
    }

    private void startSetDefaultHostOSType()
    {
        // A new dialog is built for every request from the frame's facade and the storage array
        // info it returns.
        m_DefaultHostOSTypeDialog =
            new DefaultHostTypeDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade,
                m_MainFrame.m_StorageArrayFacade.getStorageArrayInfo(), m_MainHelpBroker);
        m_DefaultHostOSTypeDialog.setVisible(true);
    }

    /**
     * Tears down the tool windows this listener holds and releases its references; after it
     * returns, actionPerformed can no longer run because m_MainFrame is null.
     */
    public void stop()
    {
        if (m_EventViewerJDialog != null)
        {
            // The three windows built with the facade are removed from its listener list before
            // they are hidden and disposed.
            m_StorageArrayFacade.removeStorageArrayListener(m_EventViewerJDialog);
            m_EventViewerJDialog.setVisible(false);
            m_EventViewerJDialog.dispose();
            m_EventViewerJDialog = null;
        }
        if (m_PerformanceMonitorFrame != null)
        {
            m_StorageArrayFacade.removeStorageArrayListener(m_PerformanceMonitorFrame);
            m_PerformanceMonitorFrame.setVisible(false);
            m_PerformanceMonitorFrame.dispose();
            m_PerformanceMonitorFrame = null;
        }
        if (m_RecGuruJFrame != null)
        {
            m_StorageArrayFacade.removeStorageArrayListener(m_RecGuruJFrame);
            m_RecGuruJFrame.setVisible(false);
            m_RecGuruJFrame.dispose();
            m_RecGuruJFrame = null;
        }
        // The find dialog and copy manager are only hidden and disposed; no facade listener
        // removal is done for them here.
        if (m_FindDialog != null)
        {
            m_FindDialog.setVisible(false);
            m_FindDialog.dispose();
            m_FindDialog = null;
        }
        if (m_CopyManagerFrame != null)
        {
            m_CopyManagerFrame.setVisible(false);
            m_CopyManagerFrame.dispose();
            m_CopyManagerFrame = null;
        }
        // The facade field is left as it was; only the frame, help broker and confirmation
        // listener are cleared.
        m_MainFrame = null;
        m_MainHelpBroker = null;
        m_ConfirmationBoxListener = null;
    }
    /**
     * Asks for confirmation and starts SaveConfigUI only when the box closes with the yes
     * response; any other response saves nothing.
     */
    private void verifySaveConfiguration()
    {
        MessageBox msgBox = null;

        msgBox = new MessageBox( m_MainFrame, Resource.getString("SAVE_CONFIG_CONFIRMATION_DIALOG_TITLE"), Resource.getString("SAVE_CONFIG_CONFIRMATION_DIALOG_MESSAGE"), 3, 23, 10);
        // Links the box to the save_config help topic through the main help broker.
        msgBox.setHelpID(m_MainHelpBroker, "save_config");
        msgBox.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
              // The response is read from the box that fired the event, after it has closed.
              int response=((MessageBox)e.getSource()).getResponse();

              // 14 is the "yes" response
              if (response == 14)
              {
                  // SaveConfigUI is constructed with the frame and facade and not kept;
                  // constructing it is all this listener does.
                  new SaveConfigUI(m_MainFrame, m_MainFrame.m_StorageArrayFacade);
              }
            }
        });
        msgBox.setVisible(true);
    }
}
