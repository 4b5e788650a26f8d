package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.mapping.MappingView;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

/**
 * Main window of the storage array view. Its menu builders read m_StorageArrayInfo, m_MappingView
 * and m_NumberOfDriveChannels, so these must be set before createRootMenu runs.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener,
                                                  StorageArrayListener, LaunchPopupListener,
                                                  PreferenceStoreProvider, ChangeListener, SamSourceProvider
{
    //-------------------------------------------------------------
    StorageArrayInfo m_StorageArrayInfo = null;

    MenuAndToolBarListener m_MenuAndToolBarListener;

    public MappingView m_MappingView;

    //Menus

    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();

    NoFocusJMenu m_PopupMenuRepository;
    JMenuItem    m_PopupMenuItemRepositoryComponents;
    JMenuItem    m_PopupMenuItemRepositoryGotoSnapshotVol;

    NoFocusJMenu m_PopupMenuRepositoryChange;
    JMenuItem    m_PopupMenuItemRepositoryModificationPriority;
    JMenuItem    m_PopupMenuItemRepositoryCacheSettings;
    JMenuItem    m_PopupMenuItemRepositoryMediaScanSettings;
    JMenuItem    m_PopupMenuItemRepositoryIncreaseCapacity;

    JMenuItem    m_PopupMenuItemRepositoryRename;
    JMenuItem    m_PopupMenuItemRepositoryProperties;

    NoFocusJMenu m_RootMenu;

    JMenuItem    m_RootCreateClusterPopupItem;
    JMenuItem    m_RootCreateHostPopupItem;
    JMenuItem    m_RootSANStoragePartitionPopupItem;
    JMenuItem    m_RootShowHostPortInfoPopupItem;

    JMenuItem    m_MenuItemSAViewProfile;

    NoFocusJMenu m_MappingMenuSALocate;
    JMenuItem    m_MappingMenuItemSALocate;
    NoFocusJMenu m_MappingMenuDriveChannels;

    /**
     * Menu item that keeps its 1-based channel number, so a listener can read the id with
     * getChannelId instead of parsing the label text.
     */
    class DriveChannelIdMenuItem extends JMenuItem
    {
        int m_ChannelId;

        public DriveChannelIdMenuItem(int channelId)
        {
            // The label is the plain number, so channel 3 shows as "3".
            super(Integer.toString(channelId));
            m_ChannelId = channelId;
        }

        public int getChannelId()
        {
            return m_ChannelId;
        }
    }

    JMenuItem    m_MappingMenuItemLocateStop;

    NoFocusJMenu m_MenuSAConfigure;
    JMenuItem    m_MenuItemSAConfigureAuto;
    JMenuItem    m_MenuItemSAConfigureSave;
    JMenuItem    m_MenuItemSAConfigureReset;

    NoFocusJMenu m_MenuSAFeature;
    JMenuItem    m_MenuItemSAFeatureEnable;
    JMenuItem    m_MenuItemSAFeatureDisable;
    JMenuItem    m_MenuItemSAFeatureList;

    JMenuItem    m_MenuItemSARecoveryGuru;
    JMenuItem    m_MenuItemSAPerfMon;

    NoFocusJMenu m_MenuSADownload;
    JMenuItem    m_MenuItemSADownloadFirmware;
    JMenuItem    m_MenuItemSADownloadNVSram;

    NoFocusJMenu m_MenuSAChange;
    JMenuItem    m_MenuItemSAChangePassword;
    JMenuItem    m_MenuItemSAChangeHostType;
    JMenuItem    m_MenuItemSAChangeTrayOrder;
    JMenuItem    m_MenuItemSAChangeCacheSettings;
    JMenuItem    m_MenuItemSAChangeMediaScanSettings;
    JMenuItem    m_MenuItemSAChangeFailoverAlertDelay;

    JMenuItem    m_MenuItemSASetClock;
    JMenuItem    m_MenuItemSARedistVolumes;
    JMenuItem    m_MenuItemSARLSData;
    JMenuItem    m_MenuItemSARename;
    JMenuItem    m_MenuItemSAExit;

    NoFocusJMenu m_PopupMenuSARemoteMirroring;
    JMenuItem    m_PopupMenuItemSARemoteMirroringActivate;
    JMenuItem    m_PopupMenuItemSARemoteMirroringDeactivate;

    /**
     * Read only when createRootMenu runs. A change takes effect at the next rebuild.
     */
    int m_NumberOfDriveChannels;

    //=================================================
    private JMenu createRepositoryPopupMenu()
    {
        // The same NoFocusJMenu instance is kept across rebuilds and only emptied, so callers
        // holding a reference see the new items. It is created without a label, unlike the root
        // menu, which goes through createMenu.
        if (m_PopupMenuRepository == null) {
            m_PopupMenuRepository = new NoFocusJMenu();
        } else {
            m_PopupMenuRepository.removeAll();
        }

        // This runs on every call, including rebuilds of an existing menu.
        m_PopupMenuRepository.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

        m_PopupMenuItemRepositoryComponents = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryComponents);

        m_PopupMenuRepository.add(new JSeparator());

        m_PopupMenuItemRepositoryGotoSnapshotVol = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_GO_TO_SNAPSHOT_VOLUME"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryGotoSnapshotVol);

        // The Change submenu is attached before its items are added; Swing menus are live, so
        // filling it afterwards still shows the items.
        m_PopupMenuRepositoryChange = createMenu(Resource.getString("MENU_REPOSITORY_CHANGE"));
        m_PopupMenuRepository.add(m_PopupMenuRepositoryChange);

        m_PopupMenuRepository.add(new JSeparator());

        m_PopupMenuItemRepositoryModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_MODIFY_PRIORITY"));
        m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryModificationPriority);

        m_PopupMenuItemRepositoryCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_CACHE_SETTINGS"));
        m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryCacheSettings);

        m_PopupMenuItemRepositoryMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_MEDIA_SCAN"));
        m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryMediaScanSettings);

        m_PopupMenuItemRepositoryIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_INCREASE_CAPACITY"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryIncreaseCapacity);

        m_PopupMenuRepository.add(new JSeparator());

        m_PopupMenuItemRepositoryRename = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_RENAME"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryRename);

        m_PopupMenuRepository.add(new JSeparator());

        m_PopupMenuItemRepositoryProperties = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_PROPERTIES"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryProperties);

        return m_PopupMenuRepository;
    }

    //=================================================
    private JMenu createRootMenu()
    {
        // The root menu is reused and emptied on rebuild. Every item field below is replaced with
        // a new instance each time, so references to old items stop matching event sources.
        if (m_RootMenu == null) {
            m_RootMenu = createMenu(Resource.getString("MENU_ROOT"));
        } else {
            m_RootMenu.removeAll();
        }

        m_RootCreateClusterPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_DEFINE_CLUSTER"));
        m_RootMenu.add(m_RootCreateClusterPopupItem);

        m_RootCreateHostPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_DEFINE_HOST"));
        m_RootMenu.add(m_RootCreateHostPopupItem);

        m_RootMenu.add(new JSeparator());

        m_RootSANStoragePartitionPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SAN_STORAGE_PARTITION"));
        m_RootMenu.add(m_RootSANStoragePartitionPopupItem);
        // Enabled state is taken once at build time from m_MappingView, which must be non-null
        // here. It changes only when the menu is rebuilt.
        m_RootSANStoragePartitionPopupItem.setEnabled(m_MappingView.canCreatePartitions());

        m_RootMenu.add(new JSeparator());

        m_RootShowHostPortInfoPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SHOW_HOST_PORT"));
        m_RootMenu.add(m_RootShowHostPortInfoPopupItem);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSAViewProfile = createMenuItem(Resource.getString("POPUP_MENU_ROOT_VIEW_PROFILE"));
        m_RootMenu.add(m_MenuItemSAViewProfile);

        // Locate Storage Array
        m_RootMenu.add(new JSeparator());
        m_MappingMenuSALocate = createMenu(Resource.getString("LOCATE"));
        m_RootMenu.add(m_MappingMenuSALocate);

        m_MappingMenuItemSALocate = createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY"));
        m_MappingMenuSALocate.add(m_MappingMenuItemSALocate);

        m_MappingMenuDriveChannels = createMenu(Resource.getString("MENU_DRIVE_CHANNELS"));
        m_MappingMenuSALocate.add(m_MappingMenuDriveChannels);
        // Channel ids run from 1 to m_NumberOfDriveChannels inclusive; 4 channels give items "1"
        // to "4". A count of zero or less leaves the Drive Channels submenu empty.
        for (int i = 1; i <= m_NumberOfDriveChannels; i++) {
            DriveChannelIdMenuItem channelItem = new DriveChannelIdMenuItem(i);
            // The listener is attached here directly, because these items are built with their own
            // constructor rather than through createMenuItem.
            channelItem.addActionListener(m_MenuAndToolBarListener);
            m_MappingMenuDriveChannels.add(channelItem);
        }

        m_MappingMenuItemLocateStop = createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
        m_MappingMenuSALocate.add(m_MappingMenuItemLocateStop);

        m_RootMenu.add(new JSeparator());

        // Like the other submenus, Configuration is added to the root before its items. The root
        // separator that follows sits after the submenu, not inside it.
        m_MenuSAConfigure = createMenu(Resource.getString("POPUP_MENU_ROOT_CONFIGURATION"));
        m_RootMenu.add(m_MenuSAConfigure);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSAConfigureAuto = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_AUTOMATIC"));
        m_MenuSAConfigure.add(m_MenuItemSAConfigureAuto);

        m_MenuSAConfigure.add(new JSeparator());

        m_MenuItemSAConfigureSave = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_SAVE"));
        m_MenuSAConfigure.add(m_MenuItemSAConfigureSave);

        m_MenuSAConfigure.add(new JSeparator());

        m_MenuItemSAConfigureReset = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_RESET"));
        m_MenuSAConfigure.add(m_MenuItemSAConfigureReset);

        m_MenuSAFeature = createMenu(Resource.getString("POPUP_MENU_ROOT_FEATURES"));
        m_RootMenu.add(m_MenuSAFeature);

        m_MenuItemSAFeatureEnable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_ENABLE"));
        m_MenuSAFeature.add(m_MenuItemSAFeatureEnable);

        m_MenuItemSAFeatureDisable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_DISABLE"));
        m_MenuSAFeature.add(m_MenuItemSAFeatureDisable);

        m_MenuItemSAFeatureList = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_LIST"));
        m_MenuSAFeature.add(m_MenuItemSAFeatureList);

        // Enable/Disable SA Remote Mirroring (premium feature 13)
        if (m_StorageArrayInfo.isPremiumFeatureEnabled(13)) {
        // A new submenu is built on each rebuild. When neither branch below runs, the field keeps
        // whatever an earlier call assigned, and nothing is added to the root.
        m_PopupMenuSARemoteMirroring = createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));

            // Only one of the Activate and Deactivate fields is assigned per build. The other
            // keeps the reference left by an earlier build, or null if never built.
            if (!m_StorageArrayInfo.getRemoteMirroringActive()) {
                m_PopupMenuItemSARemoteMirroringActivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_ACTIVATE"));
                m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringActivate);
            }
            else {
                m_PopupMenuItemSARemoteMirroringDeactivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE"));
                m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringDeactivate);
            }

            m_RootMenu.add(m_PopupMenuSARemoteMirroring);
        }
        else if (m_StorageArrayInfo.getRemoteMirroringActive()) {
            // If the premium feature is disabled but remote mirrors already exist
            // we still allow the user to deactivate the feature completely
            m_PopupMenuSARemoteMirroring = createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));

            // Only Deactivate is offered here; Activate needs the premium feature to be enabled.
            m_PopupMenuItemSARemoteMirroringDeactivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE"));
            m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringDeactivate);

            m_RootMenu.add(m_PopupMenuSARemoteMirroring);
        }

        m_RootMenu.add(new JSeparator());

        m_MenuItemSARecoveryGuru = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RECOVERY_GURU"));
        m_RootMenu.add(m_MenuItemSARecoveryGuru);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSAPerfMon = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_MONITOR_PERFORMANCE"));
        m_RootMenu.add(m_MenuItemSAPerfMon);

        m_RootMenu.add(new JSeparator());

        // Download is attached before its items. The separator added next goes to the root, after
        // the submenu.
        m_MenuSADownload = createMenu(Resource.getString("POPUP_MENU_ROOT_DOWNLOAD"));
        m_RootMenu.add(m_MenuSADownload);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSADownloadFirmware = createMenuItem(Resource.getString("POPUP_MENU_ITEM_DOWNLOAD_FIRMWARE"));
        m_MenuSADownload.add(m_MenuItemSADownloadFirmware);

        m_MenuItemSADownloadNVSram = createMenuItem(Resource.getString("POPUP_MENU_ITEM_DOWNLOAD_NVSRAM"));
        m_MenuSADownload.add(m_MenuItemSADownloadNVSram);

        m_MenuSAChange = createMenu(Resource.getString("POPUP_MENU_ROOT_CHANGE"));
        m_RootMenu.add(m_MenuSAChange);

        m_MenuItemSAChangePassword = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_PASSWORD"));
        m_MenuSAChange.add(m_MenuItemSAChangePassword);

        m_MenuItemSAChangeHostType = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_HOST_TYPE"));
        m_MenuSAChange.add(m_MenuItemSAChangeHostType);

        m_MenuItemSAChangeTrayOrder = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_TRAY_ORDER"));
        m_MenuSAChange.add(m_MenuItemSAChangeTrayOrder);

        m_MenuItemSAChangeCacheSettings = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_CACHE_SETTINGS"));
        m_MenuSAChange.add(m_MenuItemSAChangeCacheSettings);

        m_MenuItemSAChangeMediaScanSettings = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_MEDIA_SCAN_SETTINGS"));
        m_MenuSAChange.add(m_MenuItemSAChangeMediaScanSettings);

        m_MenuItemSAChangeFailoverAlertDelay = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_FAILOVER_ALERT_DELAY"));
        m_MenuSAChange.add(m_MenuItemSAChangeFailoverAlertDelay);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSASetClock = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SET_CONTROLLER_CLOCKS"));
        m_RootMenu.add(m_MenuItemSASetClock);

        m_MenuItemSARedistVolumes = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_REDISTRIBUTE_VOLUMES"));
        m_RootMenu.add(m_MenuItemSARedistVolumes);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSARLSData = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RUN_READ_LINK_STATUS"));
        m_RootMenu.add(m_MenuItemSARLSData);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSARename = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RENAME"));
        m_RootMenu.add(m_MenuItemSARename);

        m_RootMenu.add(new JSeparator());

        m_MenuItemSAExit = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_EXIT"));
        m_RootMenu.add(m_MenuItemSAExit);

        return m_RootMenu;
    }
}
