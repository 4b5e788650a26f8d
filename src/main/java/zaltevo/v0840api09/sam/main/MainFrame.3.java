package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.configuration.ConfigViewExecutor;
import zaltevo.v0840api09.sam.configuration.ConfigurationView;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.mapping.MappingExecutor;
import zaltevo.v0840api09.sam.mapping.MappingView;
import zaltevo.v0840api09.sam.util.IconFrameHelpBroker;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * Main window for one storage array. It implements the selection, popup, storage array, tab change
 * and preference interfaces itself, so the views and the tab pane report straight back to this
 * frame.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener,
        LaunchPopupListener, PreferenceStoreProvider, ChangeListener, SamSourceProvider {

    JPanel m_MiddlePanel;
    /**
     * Created at field initialization, so the tab pane exists before the constructor body runs.
     */
    JTabbedPane m_TabPane = new JTabbedPane();
    public StorageArrayFacade m_StorageArrayFacade = null;
    StorageArrayInfo m_StorageArrayInfo = null;
    ButtonGroup m_RaidLevelGroup;
    ButtonGroup m_ControllerDataTransModeGroup;
    IconFrameHelpBroker m_MainHelpBroker = null;
    MenuAndToolBarListener m_MenuAndToolBarListener;
    ConfigurationView m_ConfigurationView;
    ConfigViewExecutor m_ConfigExecutor;
    public MappingView m_MappingView;
    MappingExecutor m_MappingExecutor;
    JMenuBar m_JMenuBar;
    NoFocusJMenu m_MenuStorageArray;
    NoFocusJMenu m_MenuSALocate;
    JMenuItem m_MenuItemSALocate;
    NoFocusJMenu m_MenuDriveChannels;
    JMenuItem m_MenuItemLocateStop;
    NoFocusJMenu m_MenuConfigure;
    JMenuItem m_MenuItemAutoConfig;
    JMenuItem m_MenuItemSaveConfiguration;
    JMenuItem m_MenuItemClearConfig;
    NoFocusJMenu m_MenuFeature;
    JMenuItem m_MenuItemFeatureEnable;
    JMenuItem m_MenuItemFeatureDisable;
    JMenuItem m_MenuItemFeatureList;
    NoFocusJMenu m_MenuSARemoteMirroring;
    JMenuItem m_MenuItemSARemoteMirrorActivate;
    JMenuItem m_MenuItemSARemoteMirrorDeactivate;
    JMenuItem m_MenuRLSData;
    JMenuItem m_MenuItemRecoverSA;
    JMenuItem m_MenuItemPerfMon;
    NoFocusJMenu m_MenuDownload;
    JMenuItem m_MenuItemDownloadFirmware;
    JMenuItem m_MenuItemDownloadNVSram;
    NoFocusJMenu m_MenuStorageArrayChange;
    JMenuItem m_MenuItemRedistVolumes;
    JMenuItem m_MenuItemSetClock;
    JMenuItem m_MenuItemCacheSettings;
    JMenuItem m_MenuItemMediaScan;
    JMenuItem m_MenuItemFailoverAlertDelay;
    JMenuItem m_MenuChangePassword;
    JMenuItem m_MenuChangeHostType;
    JMenuItem m_MenuItemTrayOrder;
    JMenuItem m_MenuItemRenameSA;
    JMenuItem m_MenuItemExit;
    NoFocusJMenu m_MenuView;
    JMenuItem m_MenuItemLogicalPhysical;
    JMenuItem m_MenuItemViewMappings;
    JMenuItem m_MenuItemAssociatedComponents;
    JMenuItem m_MenuItemFind;
    JMenuItem m_MenuItemFindNext;
    NoFocusJMenu m_MenuViewGoto;
    JMenuItem m_MenuItemViewGotoSnapshotVolume;
    JMenuItem m_MenuItemViewGotoRepositoryVolume;
    JMenuItem m_MenuItemViewLog;
    JMenuItem m_MenuItemProfile;
    NoFocusJMenu m_MenuMappings;
    NoFocusJMenu m_MenuDefineMappings;
    JMenuItem m_MenuItemHostGroup;
    JMenuItem m_MenuItemHost;
    JMenuItem m_MenuItemHostPort;
    JMenuItem m_MenuItemSANPartition;
    JMenuItem m_MenuItemAdditionalMapping;
    JMenuItem m_MenuItemMappingsMove;
    NoFocusJMenu m_MenuMappingsChange;
    JMenuItem m_MenuItemMappingsChangeHostType;
    JMenuItem m_MenuItemMappingsChangeMapping;
    JMenuItem m_MenuItemReplaceHostPort;
    JMenuItem m_MenuItemShowHostPort;
    JMenuItem m_MenuItemMappingDelete;
    JMenuItem m_MenuItemMappingRename;
    NoFocusJMenu m_MenuVolumeGroup;
    JMenuItem m_MenuItemVGCreateVolume;
    JMenuItem m_MenuItemLocateVG;
    NoFocusJMenu m_MenuVolumeGroupChange;
    NoFocusJMenu m_MenuChangeOwnership;
    JRadioButtonMenuItem m_MenuItemSlotA;
    JRadioButtonMenuItem m_MenuItemSlotB;
    ButtonGroup m_ControllerSlot;
    NoFocusJMenu m_MenuChangeRaidLevel;
    JRadioButtonMenuItem m_MenuItemRaid0;
    JRadioButtonMenuItem m_MenuItemRaid1;
    JRadioButtonMenuItem m_MenuItemRaid3;
    JRadioButtonMenuItem m_MenuItemRaid5;
    JMenuItem m_MenuItemAddFreeCap;
    JMenuItem m_MenuItemDefragment;
    NoFocusJMenu m_MenuVolumeGroupPlace;

    /**
     * Builds the whole main window for one storage array: the menu bar, the toolbar, a
     * logical/physical tab, a mappings tab and a status row of license labels. The facade must be
     * non-null, and its array info must list at least one controller.
     */
    public MainFrame(StorageArrayFacade szFacade) {
        SymWindow lSymWindow = new SymWindow(this);
        m_StorageArrayFacade = szFacade;
        // The array info is fetched once from the facade here. The drive channel count below is
        // read from it.
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
        // The array info must list at least one controller. The drive channel count is taken from
        // the first controller's drive interfaces only. An empty controller array throws here,
        // before any window part is built.
        m_NumberOfDriveChannels = m_StorageArrayInfo.getControllerInfos()[0].getDriveInterfaces().length;
        getContentPane().setLayout(new BorderLayout());
        // The frame is built hidden at 620 by 400 pixels. Showing it is left to the caller.
        setVisible(false);
        setSize(620,400);
        updateTitle();
        m_MainFrameDisposed = false;
        m_NoRepaint = false;
        // The window listener is registered only after the disposed and repaint flags have been
        // reset to false.
        addWindowListener(lSymWindow);

        /*
         * Setup help
         */
        HelpSet mainHelpSet = null;
        // When a HelpSetException is thrown, m_MainHelpBroker stays null and a message box is
        // shown. Every later help hookup is then skipped by the null checks below, and the frame
        // is still built without help.
        try {
            ClassLoader cl = MainFrame.class.getClassLoader();
            URL mainHelpSetUrl = HelpSet.findHelpSet(cl, "zaltevo/v0840api09/sam/help/sam");
            mainHelpSet = new HelpSet(cl, mainHelpSetUrl);

            // use the special Help Broker that puts the default icon on dialogs
            mainHelpSet.setKeyData(HelpSet.implRegistry, "helpBroker/class", "zaltevo.v0840api09.sam.util.IconFrameHelpBroker");

            m_MainHelpBroker = (IconFrameHelpBroker)mainHelpSet.createHelpBroker();
            m_MainHelpBroker.initPresentation();
        } catch (HelpSetException hse) {
            Trace.println(79, "MainFrame - caught HelpSetException getting help set");
            // The failure is traced and reported to the user, and construction carries on.
            MessageBox msgBox = new MessageBox(this, Resource.getString("MB_HELPSET_EXCEPTION_TITLE"),
                                   Resource.getString("MB_HELPSET_EXCEPTION_TEXT"),
                                   2,
                                   4,
                                   10,
                                   true
                                  );
            msgBox.setVisible(true);
        }
        // F1 help on the root pane opens the "mainscreen" topic. This is skipped when no broker
        // was created.
        if (m_MainHelpBroker != null) {
            ((DefaultHelpBroker)m_MainHelpBroker).enableHelpKey(getRootPane(), "mainscreen", null);
        }

        m_MenuAndToolBarListener = new MenuAndToolBarListener();
        m_JMenuBar = new JMenuBar();
        m_MenuStorageArray = createMenu(Resource.getString("MENU_STORAGE_ARRAY"), Resource.getChar("MENU_STORAGE_ARRAY_MNEMONIC"));
        m_JMenuBar.add(m_MenuStorageArray);
        // Only the Storage Array, Volume Group, Volume, Controller and Drive menus get this popup
        // listener. View, Mappings, Advanced and Help do not.
        m_MenuStorageArray.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_MenuSALocate = createMenu(Resource.getString("LOCATE"));
        m_MenuSALocate.setMnemonic(Resource.getChar("LOCATE_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuSALocate);
        m_MenuItemSALocate = createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY"));
        m_MenuItemSALocate.setMnemonic(Resource.getChar("MENU_ITEM_STORAGE_ARRAY_MNEMONIC"));
        m_MenuSALocate.add(m_MenuItemSALocate);
        m_MenuDriveChannels = createMenu(Resource.getString("MENU_DRIVE_CHANNELS"));
        m_MenuDriveChannels.setMnemonic(Resource.getChar("MENU_DRIVE_CHANNELS_MNEMONIC"));
        m_MenuSALocate.add(m_MenuDriveChannels);
        // Channel ids run from 1 up to and including the count, so three channels give items 1, 2
        // and 3. With zero channels the drive channels submenu stays empty.
        for (int i = 1; i <= m_NumberOfDriveChannels; i++) {
            DriveChannelIdMenuItem item = new DriveChannelIdMenuItem(this, i);
            // Each channel item is built with its own constructor and is attached to the shared
            // menu and toolbar listener as it is created.
            item.addActionListener(m_MenuAndToolBarListener);
            // A mnemonic is one character, so digits are assigned only while every id has one
            // digit. With 4 channels the keys are '1' to '4'. With 10 or more, no channel item
            // gets a mnemonic, since '1' would otherwise be shared by ids 1, 10, 11 and so on.
            if (m_NumberOfDriveChannels < 10) {
                item.setMnemonic(Integer.toString(i).charAt(0));
            }
            m_MenuDriveChannels.add(item);
        }
        m_MenuItemLocateStop = createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
        m_MenuItemLocateStop.setMnemonic(Resource.getChar("MENU_ITEM_STOP_LOCATE_MNEMONIC"));
        m_MenuSALocate.add(m_MenuItemLocateStop);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuConfigure = createMenu(Resource.getString("MENU_CONFIGURE"));
        m_MenuConfigure.setMnemonic(Resource.getChar("MENU_CONFIGURE_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuConfigure);
        m_MenuItemAutoConfig = createMenuItem(Resource.getString("MENU_ITEM_AUTO_CONFIG"));
        m_MenuItemAutoConfig.setMnemonic(Resource.getChar("MENU_ITEM_AUTO_CONFIG_MNEMONIC"));
        m_MenuConfigure.add(m_MenuItemAutoConfig);
        m_MenuConfigure.add(new JSeparator());
        m_MenuItemSaveConfiguration = createMenuItem(Resource.getString("MENU_ITEM_SAVE_CONFIG"));
        m_MenuItemSaveConfiguration.setMnemonic(Resource.getChar("MENU_ITEM_SAVE_CONFIG_MNEMONIC"));
        m_MenuConfigure.add(m_MenuItemSaveConfiguration);
        m_MenuConfigure.add(new JSeparator());
        m_MenuItemClearConfig = createMenuItem(Resource.getString("MENU_ITEM_CLEAR_CONFIG"));
        m_MenuItemClearConfig.setMnemonic(Resource.getChar("MENU_ITEM_CLEAR_CONFIG_MNEMONIC"));
        m_MenuConfigure.add(m_MenuItemClearConfig);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuFeature = createMenu(Resource.getString("MENU_PREMIUM_FEATURES"));
        m_MenuFeature.setMnemonic(Resource.getChar("MENU_PREMIUM_FEATURES_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuFeature);
        m_MenuSARemoteMirroring = createMenu(Resource.getString("MENU_REMOTE_MIRRORING"));
        m_MenuSARemoteMirroring.setMnemonic(Resource.getChar("MENU_REMOTE_MIRRORING_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuSARemoteMirroring);
        m_MenuItemSARemoteMirrorActivate = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_ACTIVATE"));
        m_MenuItemSARemoteMirrorActivate.setMnemonic(Resource.getChar("MENU_ITEM_REMOTE_MIRRORING_ACTIVATE_MNEMONIC"));
        m_MenuSARemoteMirroring.add(m_MenuItemSARemoteMirrorActivate);
        m_MenuItemSARemoteMirrorDeactivate = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_DEACTIVATE"));  //$NON-NLS-1$
        m_MenuItemSARemoteMirrorDeactivate.setMnemonic(Resource.getChar("MENU_ITEM_REMOTE_MIRRORING_DEACTIVATE_MNEMONIC"));  //$NON-NLS-1$
        m_MenuSARemoteMirroring.add(m_MenuItemSARemoteMirrorDeactivate);
        m_MenuStorageArray.add(new JSeparator());
        // These items go into the premium features submenu created earlier. Adding them after the
        // remote mirroring submenu and the separator does not move them. Only the Storage Array
        // menu's own entries follow the order of the add calls on that menu.
        m_MenuItemFeatureEnable = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_ENABLE"));
        m_MenuItemFeatureEnable.setMnemonic(Resource.getChar("MENU_ITEM_PREMIUM_ENABLE_MNEMONIC"));
        m_MenuFeature.add(m_MenuItemFeatureEnable);
        m_MenuItemFeatureDisable = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_DISABLE"));
        m_MenuItemFeatureDisable.setMnemonic(Resource.getChar("MENU_ITEM_PREMIUM_DISABLE_MNEMONIC"));
        m_MenuFeature.add(m_MenuItemFeatureDisable);
        m_MenuItemFeatureList = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_LIST"));
        m_MenuItemFeatureList.setMnemonic(Resource.getChar("MENU_ITEM_PREMIUM_LIST_MNEMONIC"));
        m_MenuFeature.add(m_MenuItemFeatureList);
        m_MenuItemRecoverSA = createMenuItem(Resource.getString("MENU_ITEM_RECOVER_SA"));
        m_MenuItemRecoverSA.setMnemonic(Resource.getChar("MENU_ITEM_RECOVER_SA_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuItemRecoverSA);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemPerfMon = createMenuItem(Resource.getString("MENU_ITEM_PERF_MON"));
        m_MenuItemPerfMon.setMnemonic(Resource.getChar("MENU_ITEM_PERF_MON_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuItemPerfMon);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuDownload = createMenu(Resource.getString("MENU_DOWNLOAD"));
        m_MenuDownload.setMnemonic(Resource.getChar("MENU_DOWNLOAD_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuDownload);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemDownloadFirmware = createMenuItem(Resource.getString("MENU_ITEM_FIRMWARE"));
        m_MenuItemDownloadFirmware.setMnemonic(Resource.getChar("MENU_ITEM_FIRMWARE_MNEMONIC"));
        m_MenuDownload.add(m_MenuItemDownloadFirmware);
        m_MenuItemDownloadNVSram = createMenuItem(Resource.getString("MENU_ITEM_NVSRAM"));
        m_MenuItemDownloadNVSram.setMnemonic(Resource.getChar("MENU_ITEM_NVSRAM_MNEMONIC"));
        m_MenuDownload.add(m_MenuItemDownloadNVSram);
        m_MenuStorageArrayChange = createMenu(Resource.getString("MENU_STORAGE_ARRAY_CHANGE"));
        m_MenuStorageArrayChange.setMnemonic(Resource.getChar("MENU_STORAGE_ARRAY_CHANGE_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuStorageArrayChange);
        m_MenuChangePassword = createMenuItem(Resource.getString("MENU_ITEM_PASSWORD"));
        m_MenuChangePassword.setMnemonic(Resource.getChar("MENU_ITEM_PASSWORD_MNEMONIC"));
        m_MenuStorageArrayChange.add(m_MenuChangePassword);
        m_MenuChangeHostType = createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY_HOST_TYPE"));
        m_MenuChangeHostType.setMnemonic(Resource.getChar("MENU_ITEM_STORAGE_ARRAY_HOST_TYPE_MNEMONIC"));
        m_MenuStorageArrayChange.add(m_MenuChangeHostType);
        m_MenuItemTrayOrder = createMenuItem(Resource.getString("MENU_ITEM_TRAY_ORDER"));
        m_MenuItemTrayOrder.setMnemonic(Resource.getChar("MENU_ITEM_TRAY_ORDER_MNEMONIC"));
        m_MenuStorageArrayChange.add(m_MenuItemTrayOrder);
        m_MenuItemCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_MenuItemCacheSettings.setMnemonic(Resource.getChar("MENU_ITEM_CACHE_SETTINGS"));
        m_MenuStorageArrayChange.add(m_MenuItemCacheSettings);
        m_MenuItemMediaScan = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_MenuItemMediaScan.setMnemonic(Resource.getChar("MENU_ITEM_MEDIA_SCAN_MNEMONIC"));
        m_MenuStorageArrayChange.add(m_MenuItemMediaScan);
        m_MenuItemFailoverAlertDelay = createMenuItem(Resource.getString("MENU_ITEM_FAILOVER_ALERT_DELAY"));
        m_MenuItemFailoverAlertDelay.setMnemonic(Resource.getChar("MENU_ITEM_FAILOVER_ALERT_DELAY_MNEMONIC"));
        m_MenuStorageArrayChange.add(m_MenuItemFailoverAlertDelay);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemSetClock = createMenuItem(Resource.getString("MENU_ITEM_SET_CLOCK"));
        m_MenuItemSetClock.setMnemonic(Resource.getChar("MENU_ITEM_SET_CLOCK_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuItemSetClock);
        m_MenuItemRedistVolumes = createMenuItem(Resource.getString("MENU_ITEM_REDIST_VOLUMES"));
        m_MenuItemRedistVolumes.setMnemonic(Resource.getChar("MENU_ITEM_REDIST_VOLUMES_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuItemRedistVolumes);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuRLSData = createMenuItem(Resource.getString("RLS_DIAGNOSTICS"));
        m_MenuRLSData.setMnemonic(Resource.getChar("RLS_DIAGNOSTICS_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuRLSData);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemRenameSA = createMenuItem(Resource.getString("MENU_ITEM_RENAME_ARRAY"));
        m_MenuItemRenameSA.setMnemonic(Resource.getChar("MENU_ITEM_RENAME_ARRAY_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuItemRenameSA);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemExit = createMenuItem(Resource.getString("MENU_ITEM_EXIT"));
        m_MenuItemExit.setMnemonic(Resource.getChar("MENU_ITEM_EXIT_MNEMONIC"));
        m_MenuStorageArray.add(m_MenuItemExit);
        m_MenuView = createMenu(Resource.getString("MENU_VIEW"), Resource.getChar("MENU_VIEW_MNEMONIC"));
        m_JMenuBar.add(m_MenuView);
        m_MenuItemLogicalPhysical = createMenuItem(Resource.getString("MENU_ITEM_VIEW_LOGICAL"));
        m_MenuItemLogicalPhysical.setMnemonic(Resource.getChar("MENU_ITEM_VIEW_LOGICAL_MNEMONIC"));
        m_MenuView.add(m_MenuItemLogicalPhysical);
        m_MenuItemViewMappings = createMenuItem(Resource.getString("MENU_ITEM_VIEW_MAPPINGS"));
        m_MenuItemViewMappings.setMnemonic(Resource.getChar("MENU_ITEM_VIEW_MAPPINGS_MNEMONIC"));
        m_MenuView.add(m_MenuItemViewMappings);
        m_MenuView.add(new JSeparator());
        m_MenuItemAssociatedComponents = createMenuItem(Resource.getString("MENU_ITEM_ASSOCIATED_COMPONENTS"));
        m_MenuItemAssociatedComponents.setMnemonic(Resource.getChar("MENU_ITEM_ASSOCIATED_COMPONENTS_MNEMONIC"));
        m_MenuView.add(m_MenuItemAssociatedComponents);
        m_MenuView.add(new JSeparator());
        m_MenuItemFind = createMenuItem(Resource.getString("MENU_ITEM_FIND"));
        m_MenuItemFind.setMnemonic(Resource.getChar("MENU_ITEM_FIND_MNEMONIC"));
        // Ctrl+F reaches Find from anywhere in the frame through the menu accelerator.
        m_MenuItemFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));
        m_MenuView.add(m_MenuItemFind);
        m_MenuItemFindNext = createMenuItem(Resource.getString("MENU_ITEM_FIND_NEXT"));
        m_MenuItemFindNext.setMnemonic(Resource.getChar("MENU_ITEM_FIND_NEXT_MNEMONIC"));
        m_MenuItemFindNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
        // Find Next starts disabled, and F3 does nothing until it is enabled.
        m_MenuItemFindNext.setEnabled(false);
        m_MenuView.add(m_MenuItemFindNext);
        m_MenuView.add(new JSeparator());
        m_MenuViewGoto = createMenu(Resource.getString("MENU_VIEW_GOTO"));
        m_MenuViewGoto.setMnemonic(Resource.getChar("MENU_VIEW_GOTO_MNEMONIC"));
        m_MenuView.add(m_MenuViewGoto);
        m_MenuItemViewGotoSnapshotVolume = createMenuItem(Resource.getString("MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME"));
        m_MenuItemViewGotoSnapshotVolume.setMnemonic(Resource.getChar("MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME_MNEMONIC"));
        m_MenuViewGoto.add(m_MenuItemViewGotoSnapshotVolume);
        // All four go-to items start disabled.
        m_MenuItemViewGotoSnapshotVolume.setEnabled(false);
        m_MenuItemViewGotoRepositoryVolume = createMenuItem(Resource.getString("MENU_ITEM_VIEW_GOTO_REPOSITORY_VOLUME"));
        m_MenuItemViewGotoRepositoryVolume.setMnemonic(Resource.getChar("MENU_ITEM_VIEW_GOTO_REPOSITORY_VOLUME_MNEMONIC"));
        m_MenuViewGoto.add(m_MenuItemViewGotoRepositoryVolume);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);
        m_MenuItemViewGotoSourceVolume = createMenuItem(Resource.getString("MENU_ITEM_VIEW_GOTO_SOURCE_VOLUME"));
        m_MenuItemViewGotoSourceVolume.setMnemonic(Resource.getChar("MENU_ITEM_VIEW_GOTO_SOURCE_VOLUME_MNEMONIC"));
        m_MenuViewGoto.add(m_MenuItemViewGotoSourceVolume);
        m_MenuItemViewGotoSourceVolume.setEnabled(false);
        m_MenuItemViewGotoTargetVolume = createMenuItem(Resource.getString("MENU_ITEM_VIEW_GOTO_TARGET_VOLUME"));
        m_MenuItemViewGotoTargetVolume.setMnemonic(Resource.getChar("MENU_ITEM_VIEW_GOTO_TARGET_VOLUME_MNEMONIC"));
        m_MenuViewGoto.add(m_MenuItemViewGotoTargetVolume);
        m_MenuItemViewGotoTargetVolume.setEnabled(false);
        m_MenuView.add(new JSeparator());
        m_MenuItemViewLog = createMenuItem(Resource.getString("MENU_ITEM_VIEW_LOG"));
        m_MenuItemViewLog.setMnemonic(Resource.getChar("MENU_ITEM_VIEW_LOG_MNEMONIC"));
        m_MenuView.add(m_MenuItemViewLog);
        m_MenuView.add(new JSeparator());
        m_MenuItemProfile = createMenuItem(Resource.getString("MENU_ITEM_PROFILE"));
        m_MenuItemProfile.setMnemonic(Resource.getChar("MENU_ITEM_PROFILE_MNEMONIC"));
        m_MenuView.add(m_MenuItemProfile);
        m_MenuMappings = createMenu(Resource.getString("MENU_MAPPINGS"), Resource.getChar("MENU_MAPPINGS_MNEMONIC"));
        m_JMenuBar.add(m_MenuMappings);
        m_MenuDefineMappings = createMenu(Resource.getString("MENU_DEFINE_MAPPINGS"));
        m_MenuDefineMappings.setMnemonic(Resource.getChar("MENU_DEFINE_MAPPINGS_MNEMONIC"));
        m_MenuMappings.add(m_MenuDefineMappings);
        m_MenuItemHostGroup = createMenuItem(Resource.getString("MENU_ITEM_HOST_GROUP"));
        m_MenuItemHostGroup.setMnemonic(Resource.getChar("MENU_ITEM_HOST_GROUP_MNEMONIC"));
        m_MenuDefineMappings.add(m_MenuItemHostGroup);
        m_MenuItemHost = createMenuItem(Resource.getString("MENU_ITEM_HOST"));
        m_MenuItemHost.setMnemonic(Resource.getChar("MENU_ITEM_HOST_MNEMONIC"));
        m_MenuDefineMappings.add(m_MenuItemHost);
        m_MenuItemHostPort = createMenuItem(Resource.getString("MENU_ITEM_HOST_PORT"));
        m_MenuItemHostPort.setMnemonic(Resource.getChar("MENU_ITEM_HOST_PORT_MNEMONIC"));
        m_MenuDefineMappings.add(m_MenuItemHostPort);
        m_MenuDefineMappings.add(new JSeparator());
        m_MenuItemSANPartition = createMenuItem(Resource.getString("MENU_ITEM_SAN_PARTITION"));  //$NON-NLS-1$
        m_MenuItemSANPartition.setMnemonic(Resource.getChar("MENU_ITEM_SAN_PARTITION_MNEMONIC"));  //$NON-NLS-1$
        m_MenuDefineMappings.add(m_MenuItemSANPartition);
        m_MenuDefineMappings.add(new JSeparator());
        m_MenuItemAdditionalMapping = createMenuItem(Resource.getString("MENU_ITEM_ADDITIONAL_MAPPING"));
        m_MenuItemAdditionalMapping.setMnemonic(Resource.getChar("MENU_ITEM_ADDITIONAL_MAPPING_MNEMONIC"));
        m_MenuDefineMappings.add(m_MenuItemAdditionalMapping);

        m_MenuMappingsChange = createMenu(Resource.getString("MENU_MAPPINGS_CHANGE"));
        m_MenuMappingsChange.setMnemonic(Resource.getChar("MENU_MAPPINGS_CHANGE_MNEMONIC"));
        m_MenuMappings.add(m_MenuMappingsChange);
        m_MenuItemMappingsChangeMapping = createMenuItem(Resource.getString("MENU_ITEM_CHANGE_MAPPING"));
        m_MenuItemMappingsChangeMapping.setMnemonic(Resource.getChar("MENU_ITEM_CHANGE_MAPPING_MNEMONIC"));
        m_MenuMappingsChange.add(m_MenuItemMappingsChangeMapping);
        m_MenuMappingsChange.add(new JSeparator());
        m_MenuItemMappingsChangeHostType = createMenuItem(Resource.getString("MENU_ITEM_PORT_HOST_TYPE"));
        m_MenuItemMappingsChangeHostType.setMnemonic(Resource.getChar("MENU_ITEM_PORT_HOST_TYPE_MNEMONIC"));
        m_MenuMappingsChange.add(m_MenuItemMappingsChangeHostType);
        m_MenuMappings.add(new JSeparator());
        m_MenuItemMappingsMove = createMenuItem(Resource.getString("MENU_ITEM_MOVE"));
        m_MenuItemMappingsMove.setMnemonic(Resource.getChar("MENU_ITEM_MOVE_MNEMONIC"));
        m_MenuMappings.add(m_MenuItemMappingsMove);
        m_MenuMappings.add(new JSeparator());
        m_MenuItemReplaceHostPort = createMenuItem(Resource.getString("MENU_ITEM_REPLACE_HOST_PORT"));
        m_MenuItemReplaceHostPort.setMnemonic(Resource.getChar("MENU_ITEM_REPLACE_HOST_PORT_MNEMONIC"));
        m_MenuMappings.add(m_MenuItemReplaceHostPort);
        m_MenuItemShowHostPort = createMenuItem(Resource.getString("MENU_ITEM_SHOW_HOST_PORT"));
        m_MenuItemShowHostPort.setMnemonic(Resource.getChar("MENU_ITEM_SHOW_HOST_PORT_MNEMONIC"));
        m_MenuMappings.add(m_MenuItemShowHostPort);
        m_MenuMappings.add(new JSeparator());
        m_MenuItemMappingDelete = createMenuItem(Resource.getString("MENU_ITEM_MAPPINGS_DELETE"));
        m_MenuItemMappingDelete.setMnemonic(Resource.getChar("MENU_ITEM_MAPPINGS_DELETE_MNEMONIC"));
        m_MenuMappings.add(m_MenuItemMappingDelete);
        m_MenuItemMappingRename = createMenuItem(Resource.getString("MENU_ITEM_MAPPINGS_RENAME"));
        m_MenuItemMappingRename.setMnemonic(Resource.getChar("MENU_ITEM_MAPPINGS_RENAME_MNEMONIC"));
        m_MenuMappings.add(m_MenuItemMappingRename);
        m_MenuVolumeGroup = createMenu(Resource.getString("MENU_VOLUME_GROUP"), Resource.getChar("MENU_VOLUME_GROUP_MNEMONIC"));
        m_JMenuBar.add(m_MenuVolumeGroup);
        m_MenuVolumeGroup.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_MenuItemVGCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_VOLUME_GROUP_CREATE_VOLUME"));
        m_MenuItemVGCreateVolume.setMnemonic(Resource.getChar("MENU_ITEM_VOLUME_GROUP_CREATE_VOLUME_MNEMONIC"));
        m_MenuVolumeGroup.add(m_MenuItemVGCreateVolume);
        m_MenuVolumeGroup.add(new JSeparator());
        // The volume group locate item reuses the Storage Array locate label and mnemonic keys.
        m_MenuItemLocateVG = createMenuItem(Resource.getString("LOCATE"));
        m_MenuItemLocateVG.setMnemonic(Resource.getChar("LOCATE_MNEMONIC"));
        m_MenuVolumeGroup.add(m_MenuItemLocateVG);
        m_MenuVolumeGroup.add(new JSeparator());
        m_MenuVolumeGroupChange = createMenu(Resource.getString("MENU_CHANGE_VG"));
        m_MenuVolumeGroupChange.setMnemonic(Resource.getChar("MENU_CHANGE_VG_MNEMONIC"));
        m_MenuVolumeGroup.add(m_MenuVolumeGroupChange);
        m_MenuChangeOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_MenuChangeOwnership.setMnemonic(Resource.getChar("MENU_CHANGE_OWNERSHIP_MNEMONIC"));
        m_MenuVolumeGroupChange.add(m_MenuChangeOwnership);
        m_MenuItemSlotA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuItemSlotA.setMnemonic(Resource.getChar("MENU_ITEM_SLOTA_MNEMONIC"));
        m_MenuChangeOwnership.add(m_MenuItemSlotA);
        m_MenuItemSlotB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_MenuItemSlotB.setMnemonic(Resource.getChar("MENU_ITEM_SLOTB_MNEMONIC"));
        m_MenuChangeOwnership.add(m_MenuItemSlotB);
        // The button group makes slot A and slot B mutually exclusive, so selecting one clears the
        // other.
        m_ControllerSlot = new ButtonGroup();
        m_ControllerSlot.add(m_MenuItemSlotA);
        m_ControllerSlot.add(m_MenuItemSlotB);
        m_MenuChangeRaidLevel = createMenu(Resource.getString("MENU_CHANGE_RAID_LEVEL"));
        m_MenuChangeRaidLevel.setMnemonic(Resource.getChar("MENU_CHANGE_RAID_LEVEL_MNEMONIC"));
        m_MenuVolumeGroupChange.add(m_MenuChangeRaidLevel);
        m_MenuItemRaid0 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID0"));
        m_MenuItemRaid0.setMnemonic(Resource.getChar("MENU_ITEM_RAID0_MNEMONIC"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid0);
        m_MenuItemRaid1 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID1"));
        m_MenuItemRaid1.setMnemonic(Resource.getChar("MENU_ITEM_RAID1_MNEMONIC"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid1);
        m_MenuItemRaid3 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID3"));
        m_MenuItemRaid3.setMnemonic(Resource.getChar("MENU_ITEM_RAID3_MNEMONIC"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid3);
        m_MenuItemRaid5 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID5"));
        m_MenuItemRaid5.setMnemonic(Resource.getChar("MENU_ITEM_RAID5_MNEMONIC"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid5);
        // Within this group at most one RAID level shows as selected at a time.
        m_RaidLevelGroup = new ButtonGroup();
        m_RaidLevelGroup.add(m_MenuItemRaid0);
        m_RaidLevelGroup.add(m_MenuItemRaid1);
        m_RaidLevelGroup.add(m_MenuItemRaid3);
        m_RaidLevelGroup.add(m_MenuItemRaid5);
        m_MenuVolumeGroup.add(new JSeparator());
        m_MenuItemAddFreeCap = createMenuItem(Resource.getString("MENU_ITEM_ADD_FREE_CAP"));
        m_MenuItemAddFreeCap.setMnemonic(Resource.getChar("MENU_ITEM_ADD_FREE_CAP_MNEMONIC"));
        m_MenuVolumeGroup.add(m_MenuItemAddFreeCap);
        m_MenuItemDefragment = createMenuItem(Resource.getString("MENU_ITEM_DEFRAGMENT"));
        m_MenuItemDefragment.setMnemonic(Resource.getChar("MENU_ITEM_DEFRAGMENT_MNEMONIC"));
        m_MenuVolumeGroup.add(m_MenuItemDefragment);
        m_MenuVolumeGroup.add(new JSeparator());
        m_MenuVolumeGroupPlace = createMenu(Resource.getString("MENU_PLACE_VG"));
        m_MenuVolumeGroupPlace.setMnemonic(Resource.getChar("MENU_PLACE_VG_MNEMONIC"));
        m_MenuVolumeGroup.add(m_MenuVolumeGroupPlace);
        m_MenuItemOnlineVG = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_VG"));
        m_MenuItemOnlineVG.setMnemonic(Resource.getChar("MENU_ITEM_ONLINE_VG_MNEMONIC"));
        m_MenuVolumeGroupPlace.add(m_MenuItemOnlineVG);
        m_MenuItemOfflineVG = createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_VG"));
        m_MenuItemOfflineVG.setMnemonic(Resource.getChar("MENU_ITEM_OFFLINE_VG_MNEMONIC"));
        m_MenuVolumeGroupPlace.add(m_MenuItemOfflineVG);
        m_MenuVolumeGroup.add(new JSeparator());
        m_MenuItemInitVG = createMenuItem(Resource.getString("MENU_ITEM_INIT_VG"));
        m_MenuItemInitVG.setMnemonic(Resource.getChar("MENU_ITEM_INIT_VG_MNEMONIC"));
        m_MenuVolumeGroup.add(m_MenuItemInitVG);
        m_MenuItemReviveVG = createMenuItem(Resource.getString("MENU_ITEM_REVIVE_VG"));
        m_MenuItemReviveVG.setMnemonic(Resource.getChar("MENU_ITEM_REVIVE_VG_MNEMONIC"));
        m_MenuVolumeGroup.add(m_MenuItemReviveVG);
        m_MenuItemRedundancyVG = createMenuItem(Resource.getString("MENU_ITEM_REDUNDANCY_VG"));
        m_MenuItemRedundancyVG.setMnemonic(Resource.getChar("MENU_ITEM_REDUNDANCY_VG_MNEMONIC"));
        m_MenuVolumeGroup.add(m_MenuItemRedundancyVG);
        m_MenuVolumeGroup.add(new JSeparator());
        m_MenuItemDeleteVG = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VG"));
        m_MenuItemDeleteVG.setMnemonic(Resource.getChar("MENU_ITEM_DELETE_VG_MNEMONIC"));
        m_MenuVolumeGroup.add(m_MenuItemDeleteVG);
        m_MenuVolume = createMenu(Resource.getString("MENU_VOLUME"), Resource.getChar("MENU_VOLUME_MNEMONIC"));
        m_JMenuBar.add(m_MenuVolume);
        m_MenuVolume.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_MenuItemCreateVol = createMenuItem(Resource.getString("MENU_ITEM_VOLUME_CREATE"));
        m_MenuItemCreateVol.setMnemonic(Resource.getChar("MENU_ITEM_VOLUME_CREATE_MNEMONIC"));
        m_MenuVolume.add(m_MenuItemCreateVol);
        m_MenuVolume.add(new JSeparator());
        m_MenuVolumeChange = createMenu(Resource.getString("MENU_VOLUME_CHANGE"));
        m_MenuVolumeChange.setMnemonic(Resource.getChar("MENU_VOLUME_CHANGE_MNEMONIC"));
        m_MenuVolume.add(m_MenuVolumeChange);
        m_MenuItemVolChangeModifyPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
        m_MenuItemVolChangeModifyPriority.setMnemonic(Resource.getChar("MENU_ITEM_MODIFY_PRIORITY_MNEMONIC"));
        m_MenuVolumeChange.add(m_MenuItemVolChangeModifyPriority);
        // This is a distinct item from the Storage Array cache settings item, although both read
        // the same label key.
        m_MenuItemVolChangeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_MenuItemVolChangeCacheSettings.setMnemonic(Resource.getChar("MENU_ITEM_CACHE_SETTINGS_MNEMONIC"));
        m_MenuVolumeChange.add(m_MenuItemVolChangeCacheSettings);
        m_MenuItemVolChangeMediaScan = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_MenuItemVolChangeMediaScan.setMnemonic(Resource.getChar("MENU_ITEM_MEDIA_SCAN_MNEMONIC"));
        m_MenuVolumeChange.add(m_MenuItemVolChangeMediaScan);
        m_MenuVolumeChange.add(new JSeparator());
        // The ownership submenu is filled before being added to the volume change menu; Swing
        // accepts either order.
        m_MenuVolChangeOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_MenuVolChangeOwnership.setMnemonic(Resource.getChar("MENU_CHANGE_OWNERSHIP_MNEMONIC"));
        m_MenuVolItemSlotA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuVolItemSlotA.setMnemonic(Resource.getChar("MENU_ITEM_SLOTA_MNEMONIC"));
        m_MenuVolChangeOwnership.add(m_MenuVolItemSlotA);
        m_MenuVolItemSlotB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_MenuVolItemSlotB.setMnemonic(Resource.getChar("MENU_ITEM_SLOTB_MNEMONIC"));
        m_MenuVolChangeOwnership.add(m_MenuVolItemSlotB);
        // This group is separate from the volume group ownership items, so the two ownership menus
        // keep independent selections.
        m_VolControllerSlot = new ButtonGroup();
        m_VolControllerSlot.add(m_MenuVolItemSlotA);
        m_VolControllerSlot.add(m_MenuVolItemSlotB);
        m_MenuVolumeChange.add(m_MenuVolChangeOwnership);
        m_MenuVolumeChange.add(new JSeparator());
        m_MenuSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
        m_MenuSegmentSize.setMnemonic(Resource.getChar("MENU_SEGMENT_SIZE_MNEMONIC"));
        m_MenuVolumeChange.add(m_MenuSegmentSize);
        m_MenuVolume.add(new JSeparator());
        m_MenuItemIncreaseCapVol = createMenuItem(Resource.getString("MENU_ITEM_INCREASE_CAP_VOL"));
        m_MenuItemIncreaseCapVol.setMnemonic(Resource.getChar("MENU_ITEM_INCREASE_CAP_VOL_MNEMONIC"));
        m_MenuVolume.add(m_MenuItemIncreaseCapVol);
        m_MenuVolume.add(new JSeparator());
        m_MenuItemFormatVol = createMenuItem(Resource.getString("MENU_ITEM_FORMAT_VOL"));
        m_MenuItemFormatVol.setMnemonic(Resource.getChar("MENU_ITEM_FORMAT_VOL_MNEMONIC"));
        m_MenuVolume.add(m_MenuItemFormatVol);
        m_MenuVolume.add(new JSeparator());
        m_MenuItemDeleteVol = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VOL"));
        m_MenuItemDeleteVol.setMnemonic(Resource.getChar("MENU_ITEM_DELETE_VOL_MNEMONIC"));
        m_MenuVolume.add(m_MenuItemDeleteVol);
        m_MenuItemRenameVol = createMenuItem(Resource.getString("MENU_ITEM_RENAME_VOL"));
        m_MenuItemRenameVol.setMnemonic(Resource.getChar("MENU_ITEM_RENAME_VOL_MNEMONIC"));
        m_MenuVolume.add(m_MenuItemRenameVol);
        m_MenuVolume.add(new JSeparator());

        // This is a submenu, not a single item. It holds the create and copy manager entries.
        m_MenuItemCopyVol = createMenu(Resource.getString("MENU_ITEM_VOLUME_COPY")); //$NON-NLS-1$
        m_MenuItemCopyVol.setMnemonic(Resource.getChar("MENU_ITEM_VOLUME_COPY_MNEMONIC")); //$NON-NLS-1$
        m_MenuVolume.add(m_MenuItemCopyVol);
        m_MenuItemCopyVolCreate = createMenuItem(Resource.getString("MENU_ITEM_VOLUME_COPY_CREATE")); //$NON-NLS-1$
        m_MenuItemCopyVolCreate.setMnemonic(Resource.getChar("MENU_ITEM_VOLUME_COPY_CREATE_MNEMONIC")); //$NON-NLS-1$
        m_MenuItemCopyVol.add(m_MenuItemCopyVolCreate);
        m_MenuItemCopyVol.add(new JSeparator());
        m_MenuItemCopyVolCopyManager = createMenuItem(Resource.getString("MENU_ITEM_VOLUME_COPY_COPY_MANAGER")); //$NON-NLS-1$
        m_MenuItemCopyVolCopyManager.setMnemonic(Resource.getChar("MENU_ITEM_VOLUME_COPY_COPY_MANAGER_MNEMONIC")); //$NON-NLS-1$
        m_MenuItemCopyVol.add(m_MenuItemCopyVolCopyManager);

        // This submenu is separate from the Storage Array remote mirroring submenu, although both
        // read the same label key.
        m_MenuRemoteMirroring = createMenu(Resource.getString("MENU_REMOTE_MIRRORING"));
        m_MenuRemoteMirroring.setMnemonic(Resource.getChar("MENU_REMOTE_MIRRORING_MNEMONIC"));
        m_MenuVolume.add(m_MenuRemoteMirroring);
        m_MenuItemRMCreate = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CREATE"));
        m_MenuItemRMCreate.setMnemonic(Resource.getChar("MENU_ITEM_REMOTE_MIRRORING_CREATE_MNEMONIC"));
        m_MenuRemoteMirroring.add(m_MenuItemRMCreate);
        m_MenuRMChange = createMenu(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE"));
        m_MenuRMChange.setMnemonic(Resource.getChar("MENU_ITEM_REMOTE_MIRRORING_CHANGE_MNEMONIC"));
        m_MenuRemoteMirroring.add(m_MenuRMChange);
        m_MenuItemRMChangeModeToPrimary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_PRIMARY"));
        m_MenuItemRMChangeModeToPrimary.setMnemonic(Resource.getChar("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_PRIMARY_MNEMONIC"));
        m_MenuRMChange.add(m_MenuItemRMChangeModeToPrimary);
        m_MenuItemRMChangeModeToSecondary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_SECONDARY"));
        m_MenuItemRMChangeModeToSecondary.setMnemonic(Resource.getChar("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_SECONDARY_MNEMONIC"));
        m_MenuRMChange.add(m_MenuItemRMChangeModeToSecondary);
        m_MenuItemRMChangeSyncPriority = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_SYNC_PRIORITY"));
        m_MenuItemRMChangeSyncPriority.setMnemonic(Resource.getChar("MENU_ITEM_REMOTE_MIRRORING_CHANGE_SYNC_PRIORITY_MNEMONIC"));
        m_MenuRMChange.add(m_MenuItemRMChangeSyncPriority);
        m_MenuItemRMRemoveMirrorRelationship = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_REMOVE_MIRROR_RELATIONSHIP"));
        m_MenuItemRMRemoveMirrorRelationship.setMnemonic(Resource.getChar("MENU_ITEM_REMOTE_MIRRORING_REMOVE_MIRROR_RELATIONSHIP_MNEMONIC"));
        m_MenuRemoteMirroring.add(m_MenuItemRMRemoveMirrorRelationship);
        m_MenuVolumeSnapshot = createMenu(Resource.getString("MENU_SNAPSHOT"));
        m_MenuVolumeSnapshot.setMnemonic(Resource.getChar("MENU_SNAPSHOT_MNEMONIC"));
        m_MenuVolume.add(m_MenuVolumeSnapshot);
        m_MenuItemCreateSnapshot = createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT"));
        m_MenuItemCreateSnapshot.setMnemonic(Resource.getChar("MENU_ITEM_CREATE_SNAPSHOT_MNEMONIC"));
        m_MenuVolumeSnapshot.add(m_MenuItemCreateSnapshot);
        m_MenuItemDisableSnapshot = createMenuItem(Resource.getString("MENU_ITEM_DISABLE_SNAPSHOT"));
        m_MenuItemDisableSnapshot.setMnemonic(Resource.getChar("MENU_ITEM_DISABLE_SNAPSHOT_MNEMONIC"));
        m_MenuVolumeSnapshot.add(m_MenuItemDisableSnapshot);
        m_MenuItemReCreateSnapshot = createMenuItem(Resource.getString("MENU_ITEM_RECREATE_SNAPSHOT"));
        m_MenuItemReCreateSnapshot.setMnemonic(Resource.getChar("MENU_ITEM_RECREATE_SNAPSHOT_MNEMONIC"));
        m_MenuVolumeSnapshot.add(m_MenuItemReCreateSnapshot);

        m_MenuVolume.add(new JSeparator());
        m_MenuItemPropertiesVol = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
        m_MenuItemPropertiesVol.setMnemonic(Resource.getChar("MENU_ITEM_PROPERTIES_VOL_MNEMONIC"));
        m_MenuVolume.add(m_MenuItemPropertiesVol);
        m_MenuController = createMenu(Resource.getString("MENU_CONTROLLER"), Resource.getChar("MENU_CONTROLLER_MNEMONIC"));
        m_JMenuBar.add(m_MenuController);
        m_MenuController.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_MenuControllerPlace = createMenu(Resource.getString("MENU_CONTROLLER_PLACE"));
        m_MenuControllerPlace.setMnemonic(Resource.getChar("MENU_CONTROLLER_PLACE_MNEMONIC"));
        m_MenuController.add(m_MenuControllerPlace);
        m_MenuItemOnlineCtrl = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_CTRL"));
        m_MenuItemOnlineCtrl.setMnemonic(Resource.getChar("MENU_ITEM_ONLINE_CTRL_MNEMONIC"));
        m_MenuControllerPlace.add(m_MenuItemOnlineCtrl);
        m_MenuItemOfflineCtrl = createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_CTRL"));
        m_MenuItemOfflineCtrl.setMnemonic(Resource.getChar("MENU_ITEM_OFFLINE_CTRL_MNEMONIC"));
        m_MenuControllerPlace.add(m_MenuItemOfflineCtrl);
        m_MenuController.add(new JSeparator());
        m_MenuControllerState = createMenu(Resource.getString("MENU_CONTROLLER_STATE"));
        m_MenuControllerState.setMnemonic(Resource.getChar("MENU_CONTROLLER_STATE_MNEMONIC"));
        m_MenuController.add(m_MenuControllerState);
        m_MenuItemUnQuiesceCtrl = createRadioMenuItem(Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
        m_MenuItemUnQuiesceCtrl.setMnemonic(Resource.getChar("MENU_ITEM_UNQUIESCE_CTRL_MNEMONIC"));
        m_MenuControllerState.add(m_MenuItemUnQuiesceCtrl);
        m_MenuItemQuiesceCtrl = createRadioMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
        m_MenuItemQuiesceCtrl.setMnemonic(Resource.getChar("MENU_ITEM_QUIESCE_CTRL_MNEMONIC"));
        m_MenuControllerState.add(m_MenuItemQuiesceCtrl);
        m_MenuController.add(new JSeparator());
        // Quiesce and unquiesce are grouped so that at most one of them shows as selected. Neither
        // is selected until one is set.
        m_ControllerDataTransModeGroup = new ButtonGroup();
        m_ControllerDataTransModeGroup.add(m_MenuItemUnQuiesceCtrl);
        m_ControllerDataTransModeGroup.add(m_MenuItemQuiesceCtrl);
        m_MenuControllerChange = createMenu(Resource.getString("MENU_CONTROLLER_CHANGE"));
        m_MenuControllerChange.setMnemonic(Resource.getChar("MENU_CONTROLLER_CHANGE_MNEMONIC"));
        m_MenuController.add(m_MenuControllerChange);
        m_MenuItemActive = createMenuItem(Resource.getString("MENU_ITEM_ACTIVE"));
        m_MenuItemActive.setMnemonic(Resource.getChar("MENU_ITEM_ACTIVE_MNEMONIC"));
        m_MenuControllerChange.add(m_MenuItemActive);
        // The first separator goes into the Controller menu, the second into its change submenu.
        m_MenuController.add(new JSeparator());
        m_MenuControllerChange.add(new JSeparator());
        m_MenuItemControllerLoopID = createMenuItem(Resource.getString("MENU_CONTROLLER_LOOPID"));
        m_MenuItemControllerLoopID.setMnemonic(Resource.getChar("MENU_CONTROLLER_LOOPID_MNEMONIC"));
        m_MenuControllerChange.add(m_MenuItemControllerLoopID);

        m_MenuItemNetworkConfigCtlr = createMenuItem(Resource.getString("MENU_CONTROLLER_NET_CONFIG"));
        m_MenuItemNetworkConfigCtlr.setMnemonic(Resource.getChar("MENU_CONTROLLER_NET_CONFIG_MNEMONIC"));
        m_MenuControllerChange.add(m_MenuItemNetworkConfigCtlr);
        m_MenuItemRunDiagCtrl = createMenuItem(Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL"));
        m_MenuItemRunDiagCtrl.setMnemonic(Resource.getChar("MENU_ITEM_RUN_DIAGNOSTICS_CTRL_MNEMONIC"));
        m_MenuController.add(m_MenuItemRunDiagCtrl);
        m_MenuController.add(new JSeparator());
        m_MenuItemPropertiesCtrl = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_CTRL"));
        m_MenuItemPropertiesCtrl.setMnemonic(Resource.getChar("MENU_ITEM_PROPERTIES_CTRL_MNEMONIC"));
        m_MenuController.add(m_MenuItemPropertiesCtrl);
        m_MenuDrive = createMenu(Resource.getString("MENU_DRIVE"), Resource.getChar("MENU_DRIVE_MNEMONIC"));
        m_JMenuBar.add(m_MenuDrive);
        m_MenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        m_MenuDriveLocate = createMenu(Resource.getString("LOCATE"));
        m_MenuDriveLocate.setMnemonic(Resource.getChar("LOCATE_MNEMONIC"));
        m_MenuDrive.add(m_MenuDriveLocate);
        m_MenuItemLocateDrive = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
        m_MenuItemLocateDrive.setMnemonic(Resource.getChar("MENU_ITEM_LOCATE_DRIVE_MNEMONIC"));
        m_MenuDriveLocate.add(m_MenuItemLocateDrive);
        m_MenuItemLocateDriveTray = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE_TRAY"));  //$NON-NLS-1$
        m_MenuItemLocateDriveTray.setMnemonic(Resource.getChar("MENU_ITEM_LOCATE_DRIVE_TRAY_MNEMONIC"));  //$NON-NLS-1$
        m_MenuDriveLocate.add(m_MenuItemLocateDriveTray);
        m_MenuDrive.add(new JSeparator());
        m_MenuDriveHotSpare = createMenu(Resource.getString("MENU_DRIVE_HOT_SPARE"));
        m_MenuDriveHotSpare.setMnemonic(Resource.getChar("MENU_DRIVE_HOT_SPARE_MNEMONIC"));
        m_MenuDrive.add(m_MenuDriveHotSpare);
        m_MenuItemSetSpareDrive = createMenuItem(Resource.getString("MENU_ITEM_SET_SPARE_DRIVE"));
        m_MenuItemSetSpareDrive.setMnemonic(Resource.getChar("MENU_ITEM_SET_SPARE_DRIVE_MNEMONIC"));
        m_MenuDriveHotSpare.add(m_MenuItemSetSpareDrive);
        m_MenuItemUnsetSpareDrive = createMenuItem(Resource.getString("MENU_ITEM_UNSET_SPARE_DRIVE"));
        m_MenuItemUnsetSpareDrive.setMnemonic(Resource.getChar("MENU_ITEM_UNSET_SPARE_DRIVE_MNEMONIC"));
        m_MenuDriveHotSpare.add(m_MenuItemUnsetSpareDrive);
        m_MenuDrive.add(new JSeparator());
        m_MenuItemFailDrive = createMenuItem(Resource.getString("MENU_ITEM_FAIL_DRIVE"));
        m_MenuItemFailDrive.setMnemonic(Resource.getChar("MENU_ITEM_FAIL_DRIVE_MNEMONIC"));
        m_MenuDrive.add(m_MenuItemFailDrive);
        m_MenuItemReviveDrive = createMenuItem(Resource.getString("MENU_ITEM_REVIVE_DRIVE"));
        m_MenuItemReviveDrive.setMnemonic(Resource.getChar("MENU_ITEM_REVIVE_DRIVE_MNEMONIC"));
        m_MenuDrive.add(m_MenuItemReviveDrive);
        m_MenuItemReconstructDrive = createMenuItem(Resource.getString("MENU_ITEM_RECONSTRUCT_DRIVE"));
        m_MenuItemReconstructDrive.setMnemonic(Resource.getChar("MENU_ITEM_RECONSTRUCT_DRIVE_MNEMONIC"));
        m_MenuDrive.add(m_MenuItemReconstructDrive);
        m_MenuItemInitializeDrive = createMenuItem(Resource.getString("MENU_ITEM_INIT_DRIVE"));
        m_MenuItemInitializeDrive.setMnemonic(Resource.getChar("MENU_ITEM_INIT_DRIVE_MNEMONIC"));
        m_MenuDrive.add(m_MenuItemInitializeDrive);

        m_MenuDrive.add(new JSeparator());
        m_MenuItemPropertiesDrive = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_DRIVE"));
        m_MenuItemPropertiesDrive.setMnemonic(Resource.getChar("MENU_ITEM_PROPERTIES_DRIVE_MNEMONIC"));
        m_MenuDrive.add(m_MenuItemPropertiesDrive);
        // The Advanced menu and its download submenu are built with constructors directly rather
        // than through createMenu and createMenuItem. The menu is added to the bar after the Drive
        // menu.
        m_MenuAdvanced = new NoFocusJMenu(Resource.getString("MENU_DIAGNOSTICS"));
        m_MenuAdvanced.setMnemonic(Resource.getChar("MENU_DIAGNOSTICS_MNEUMONIC"));
        m_MenuAdvancedDownload = new JMenu(Resource.getString("MENU_DOWNLOAD"));
        m_MenuAdvancedDownload.setMnemonic(Resource.getChar("MENU_DOWNLOAD_MNEMONIC"));
        m_MenuItemDriveDownload = new JMenuItem(Resource.getString("MENU_ITEM_DOWNLOAD_DRIVES"));
        m_MenuItemDriveDownload.setMnemonic(Resource.getChar("MENU_ITEM_DOWNLOAD_DRIVES_MNEMONIC"));
        m_MenuItemDriveModePage = new JMenuItem(Resource.getString("MENU_ITEM_DOWNLOAD_DRIVE_MODE_PAGES"));
        m_MenuItemDriveModePage.setMnemonic(Resource.getChar("MENU_ITEM_DOWNLOAD_DRIVE_MODE_PAGES_MNEMONIC"));
        m_MenuItemESMDownload = new JMenuItem(Resource.getString("MENU_ITEM_DOWNLOAD_ESMS"));
        m_MenuItemESMDownload.setMnemonic(Resource.getChar("MENU_ITEM_DOWNLOAD_ESMS_MNEMONIC"));
        m_MenuAdvancedDownload.add(m_MenuItemDriveDownload);
        m_MenuAdvancedDownload.add(m_MenuItemDriveModePage);
        m_MenuAdvancedDownload.add(m_MenuItemESMDownload);
        m_MenuAdvanced.add(m_MenuAdvancedDownload);
        m_MenuItemStateCapture = new JMenuItem(Resource.getString("MENU_ITEM_STATE_CAPTURE"));
        m_MenuItemStateCapture.setMnemonic(Resource.getChar("MENU_ITEM_STATE_CAPTURE_MNEMONIC"));
        m_MenuAdvanced.add(m_MenuItemStateCapture);
        m_MenuItemCtlReset = new JMenuItem(Resource.getString("MENU_ITEM_RESET_CONTROLLER"));
        m_MenuItemCtlReset.setMnemonic(Resource.getChar("MENU_ITEM_RESET_CONTROLLER_MNEMONIC"));
        m_MenuAdvanced.add(m_MenuItemCtlReset);
        m_MenuItemPersistentReservations = new JMenuItem(Resource.getString("MENU_ITEM_PERSISTENT_RESERVATIONS"));
        m_MenuItemPersistentReservations.setMnemonic(Resource.getChar("MENU_ITEM_PERSISTENT_RESERVATIONS_MNEMONIC"));
        m_MenuAdvanced.add(m_MenuItemPersistentReservations);
        m_JMenuBar.add(m_MenuAdvanced);
        // The Help menu is built here but is added to the bar only at the very end, after the
        // tools broker is set up.
        m_MenuHelp = createMenu(Resource.getString("MENU_HELP"), Resource.getChar("MENU_HELP_MNEMONIC"));
        m_MenuItemContents = createMenuItem(Resource.getString("MENU_ITEM_CONTENTS"));
        m_MenuItemContents.setMnemonic(Resource.getChar("MENU_ITEM_CONTENTS_MNEMONIC"));
        m_MenuHelp.add(m_MenuItemContents);
        m_MenuHelp.addSeparator();
        m_MenuItemRecoveryProcedures = createMenuItem(Resource.getString("MENU_ITEM_REC_PROCS"));
        m_MenuItemRecoveryProcedures.setMnemonic(Resource.getChar("MENU_ITEM_REC_PROCS_MNEMONIC"));
        m_MenuHelp.add(m_MenuItemRecoveryProcedures);
        m_MenuHelp.addSeparator();
        m_MenuItemAbout = createMenuItem(Resource.getString("MENU_ITEM_ABOUT"));
        m_MenuItemAbout.setMnemonic(Resource.getChar("MENU_ITEM_ABOUT_MNEMONIC"));
        m_MenuHelp.add(m_MenuItemAbout);

        // Help for the Contents and Recovery Procedures items is attached only here, after both
        // items exist, and only when a broker was created. Without a broker both items stay in the
        // menu with no help behind them.
        if (m_MainHelpBroker != null) {
            ((DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_MenuItemRecoveryProcedures, "rec_procedures", null);
            ((DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_MenuItemContents, "use_help_SAM", null);
        }

        setJMenuBar(m_JMenuBar);
        connectCompanyLogo();
        m_ToolBar = new JToolBar();
        // The toolbar cannot be dragged out of the frame.
        m_ToolBar.setFloatable(false);
        // Insets are 4 pixels above and below and 1 pixel at each side.
        m_ToolBar.setBorder(new EmptyBorder(4,1,4,1));
        m_ButtonCreateVolume = new JButton();
        // Container.add returns the component it was given, so the reassignment and cast keep the
        // same button object. The same holds for each toolbar button below.
        m_ButtonCreateVolume = (JButton)m_ToolBar.add(m_ButtonCreateVolume);
        initializeButton(m_ButtonCreateVolume, SamResource.getGlobalIcon("ICON_VOLUME_CREATE"), Resource.getString("BUTTON_CREATE_VOLUME_TOOLTIP"));
        m_ToolBar.addSeparator();
        m_ButtonEventLog = new JButton();
        m_ButtonEventLog = (JButton)m_ToolBar.add(m_ButtonEventLog);
        initializeButton(m_ButtonEventLog, SamResource.getGlobalIcon("ICON_VIEW_EVENT_LOG"), Resource.getString("BUTTON_EVENT_LOG_TOOLTIP"));
        m_ToolBar.addSeparator();
        m_ButtonPerfMon = new JButton();
        m_ButtonPerfMon = (JButton)m_ToolBar.add(m_ButtonPerfMon);
        initializeButton(m_ButtonPerfMon, SamResource.getGlobalIcon("ICON_PERFORMANCE_MONITOR"), Resource.getString("BUTTON_PERF_MONITOR_TOOLTIP"));
        m_ToolBar.addSeparator();
        // The two icons handed to the constructor are the button's two states, so initializeButton
        // gets a null icon for this button.
        m_ButtonRecover = new TwoStateAnimatedButton(this,
                SamResource.getGlobalIcon("ICON_RECOVERY_GURU_OPTIMAL"),
                SamResource.getGlobalIcon("ICON_RECOVERY_GURU_NEEDS_ATTENTION"));
        m_ButtonRecover = (TwoStateAnimatedButton)m_ToolBar.add(m_ButtonRecover);
        initializeButton(m_ButtonRecover, null, Resource.getString("BUTTON_RECOVERY_GURU_TOOLTIP"));
        m_ToolBar.addSeparator();
        m_ButtonFind = new JButton();
        m_ButtonFind = (JButton)m_ToolBar.add(m_ButtonFind);
        initializeButton(m_ButtonFind, SamResource.getGlobalIcon("ICON_FIND"), Resource.getString("BUTTON_FIND_TOOLTIP"));

        // The glue absorbs spare toolbar width, keeping the buttons packed at the left.
        m_ToolBar.add(Box.createHorizontalGlue());
        getContentPane().add(m_ToolBar, BorderLayout.NORTH);
        // The configuration view reports selections and popup requests back to this frame. Its
        // executor is kept in a field.
        m_ConfigurationView = new ConfigurationView(this, m_StorageArrayFacade);
        m_ConfigExecutor = m_ConfigurationView.getConfigExecutor();
        m_ConfigurationView.addSelectionListener(this);
        m_ConfigurationView.addLaunchPopupListener(this);
        m_ConfigurationView.setBorder(BorderFactory.createEmptyBorder());
        m_MiddlePanel = new JPanel();
        m_MiddlePanel.setLayout(new BorderLayout(0,0));
        getContentPane().add(BorderLayout.CENTER, m_MiddlePanel);

        // Same family and size as the panel's default font, but bold. It is used for the tab
        // titles.
        Font m_Font = m_MiddlePanel.getFont();
        Font labelFont = new Font(m_Font.getName(), Font.BOLD,m_Font.getSize());
        m_TabPane.setFont(labelFont);

        // The listener is attached before any tab exists. Adding the first tab moves the selected
        // index from -1 to 0 and fires stateChanged at once, while m_MappingView and
        // m_MappingExecutor are still null. stateChanged therefore has to cope with being called
        // mid-construction.
        m_TabPane.addChangeListener(this);
        m_TabPane.addTab(Resource.getString("LABEL_LOGICAL_PHYSICAL"),
                        Resource.getIcon(getClass(), "ICON_CONFIG_VIEW_TAB"),
                        m_ConfigurationView,
                        Resource.getString("LOGICAL_PHYSICAL_TAB_TOOLTIP"));

        // The help broker passed on here is null when the help set failed to load.
        m_MappingView = new MappingView(m_StorageArrayFacade, this, m_MainHelpBroker, 1);
        m_MappingExecutor = m_MappingView.getMappingExecutor();
        // The mapping view is wired the same way as the configuration view, so both tabs report
        // selections and popups to this frame.
        m_MappingView.addSelectionListener(this);
        m_MappingView.addLaunchPopupListener(this);
        m_MappingView.setBorder(BorderFactory.createEmptyBorder());
        // The tab pane fills the centre of the middle panel. The mapping tab is added to it only
        // after it has been placed.
        m_MiddlePanel.add(BorderLayout.CENTER, m_TabPane);

        m_MappingView.setBorder(BorderFactory.createEmptyBorder());
        m_TabPane.addTab(Resource.getString("LABEL_MAPPINGS"),
                        Resource.getIcon(getClass(), "ICON_MAPPING_VIEW_TAB"),
                        m_MappingView,
                        Resource.getString("MAPPINGS_TAB_TOOLTIP"));
        JPanel m_StatusPanel = new JPanel();
        m_StatusPanel.setLayout(new BoxLayout(m_StatusPanel, BoxLayout.X_AXIS));
        m_StatusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        // Each license label is preceded by a 4 pixel gap.
        m_StatusPanel.add(Box.createHorizontalStrut(4));
        m_StorPartLicenseLabel = new WorkaroundJLabel();
        m_StatusPanel.add(m_StorPartLicenseLabel);
        m_SnapshotLicenseLabel = new WorkaroundJLabel();
        m_StatusPanel.add(Box.createHorizontalStrut(4));
        m_StatusPanel.add(m_SnapshotLicenseLabel);
        m_VolumeCopyLicenseLabel = new WorkaroundJLabel();
        m_StatusPanel.add(Box.createHorizontalStrut(4));
        m_StatusPanel.add(m_VolumeCopyLicenseLabel);
        m_RemoteMirroringLicenseLabel = new WorkaroundJLabel();
        m_StatusPanel.add(Box.createHorizontalStrut(4));
        m_StatusPanel.add(m_RemoteMirroringLicenseLabel);
        // The 20 pixel vertical strut keeps the status row at least 20 pixels tall, even when
        // every license label is empty.
        m_StatusPanel.add(Box.createVerticalStrut(20));
        m_StatusPanel.add(Box.createHorizontalGlue());
        // Runs only after all four license labels have been created and placed.
        configureStatusPanel();
        getContentPane().add(m_StatusPanel, BorderLayout.SOUTH);

        // A Swing component has only one parent, so this call takes the status panel back out of
        // the content pane's south region. It ends up below the tab pane inside the middle panel,
        // and the earlier add to the content pane has no lasting effect.
        m_MiddlePanel.add(BorderLayout.SOUTH, m_StatusPanel);

        // Two menus without text, each holding a single create-volume item.
        m_FreeCapacityPopup = new NoFocusJMenu();
        m_FreeCapacityPopupCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_FREE_CREATE_VOLUME"));
        m_FreeCapacityPopup.add(m_FreeCapacityPopupCreateVolume);
        m_UnconfiguredPopup = new NoFocusJMenu();
        m_UnconfiguredCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_UNCONFIGURED_CREATE_VOLUME"));
        m_UnconfiguredPopup.add(m_UnconfiguredCreateVolume);
        setupToolsBroker();

        // Help goes in after every other menu. The final bar order is Storage Array, View,
        // Mappings, Volume Group, Volume, Controller, Drive, Advanced, Help, then the logo space.
        m_JMenuBar.add(m_MenuHelp);
        //Add rigid area for Company Logo at Menu Bar end.
        m_JMenuBar.add(Box.createHorizontalStrut(m_LogoWidth));
    }
}
