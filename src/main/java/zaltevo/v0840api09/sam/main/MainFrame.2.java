package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeModification;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import java.util.TreeMap;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeListener;

/**
 * One frame implements all these listener and provider interfaces, so every callback it receives
 * shares the menu, popup and volume-state fields below.
 */
public class MainFrame extends JFrame 
                       implements ManagementAppV2,
                       SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener, SamSourceProvider
{
    // Controller Popup Menu items.
    JMenuItem m_PopupMenuItemControllerOffline;

    // Controller Data Transfer sub-menu
    NoFocusJMenu m_PopupMenuControllerDataTransfer;
    /**
     * Enable and Disable are alternatives. The button group declared after them lets at most one
     * member be selected at a time.
     */
    JMenuItem m_PopupMenuItemControllerEnable;
    JMenuItem m_PopupMenuItemControllerDisable;
    /**
     * A ButtonGroup only tracks which member is selected and does not place anything in a menu, so
     * each item must still be added to the sub-menu itself.
     */
    ButtonGroup m_PopupMenuControllerDataTransferGroup;

    // Controller Change sub-menu
    NoFocusJMenu m_PopupMenuControllerChange;
    JMenuItem m_PopupMenuItemControllerModeToActive;
    JMenuItem m_PopupMenuItemControllerPreferredID;
    JMenuItem m_PopupMenuItemControllerNetworkConfig;

    JMenuItem m_PopupMenuItemControllerRunDiagnostics;
    JMenuItem m_PopupMenuItemControllerProperties;

    // information about the controller affected by this context menu 
    ControllerInfo m_ControllerInfo;

    // Drive Popup Menu items.
    NoFocusJMenu m_PopupMenuDrive;
    JMenuItem m_PopupMenuItemDriveComponents;
    JMenuItem m_PopupMenuItemDriveCreateVol;

    // Drive Locate sub-menu
    NoFocusJMenu m_PopupMenuDriveLocate;
    JMenuItem m_PopupMenuItemLocateDrive;
    JMenuItem m_PopupMenuItemLocateDriveTray;

    // Drive Hot Spare sub-menu
    NoFocusJMenu m_PopupMenuDriveHotSpare;
    JMenuItem m_PopupMenuItemDriveHotSpareAssign;
    JMenuItem m_PopupMenuItemDriveHotSpareUnassign;

    JMenuItem m_PopupMenuItemDriveFail;
    JMenuItem m_PopupMenuItemDriveRevive;
    JMenuItem m_PopupMenuItemDriveReconstruct;
    JMenuItem m_PopupMenuItemDriveInitialize;

    JMenuItem m_PopupMenuItemDriveProperties;

    // information about the drives affected by this context menu 
    DriveInfo m_DriveInfo[];

    // The top-level menu
    NoFocusJMenu        m_RootMenu;
    JMenuItem           m_RootCreateClusterPopupItem;
    JMenuItem           m_RootCreateHostPopupItem;
    JMenuItem           m_RootSANStoragePartitionPopupItem;
    JMenuItem           m_RootShowHostPortInfoPopupItem;

    // View Profile menu item
    JMenuItem           m_MenuItemSAViewProfile;
    
    // Locate menu
    NoFocusJMenu        m_MappingMenuSALocate;
    JMenuItem           m_MappingMenuItemSALocate;
    NoFocusJMenu        m_MappingMenuDriveChannels;
    JMenuItem           m_MappingMenuItemLocateStop;

    // Configure menu
    NoFocusJMenu        m_MenuSAConfigure;
    JMenuItem           m_MenuItemSAConfigureAuto;
    JMenuItem           m_MenuItemSAConfigureSave;
    JMenuItem           m_MenuItemSAConfigureReset;

    // Features menu
    NoFocusJMenu        m_MenuSAFeature;
    JMenuItem           m_MenuItemSAFeatureEnable;
    JMenuItem           m_MenuItemSAFeatureDisable;
    JMenuItem           m_MenuItemSAFeatureList;

    // Miscellaneous SA menu choices
    JMenuItem           m_MenuItemSARecoveryGuru;
    JMenuItem           m_MenuItemSAPerfMon;

    // Download menu
    NoFocusJMenu        m_MenuSADownload;
    JMenuItem           m_MenuItemSADownloadFirmware;
    JMenuItem           m_MenuItemSADownloadNVSram;

    // Change Menu
    NoFocusJMenu        m_MenuSAChange;
    JMenuItem           m_MenuItemSAChangePassword;
    JMenuItem           m_MenuItemSAChangeHostType;
    JMenuItem           m_MenuItemSAChangeTrayOrder;
    JMenuItem           m_MenuItemSAChangeCacheSettings;
    JMenuItem           m_MenuItemSAChangeMediaScanSettings;
    JMenuItem           m_MenuItemSAChangeFailoverAlertDelay;

    // Set Clock
    JMenuItem           m_MenuItemSASetClock;

    // redistribute
    JMenuItem           m_MenuItemSARedistVolumes;

    // rls menu item
    JMenuItem           m_MenuItemSARLSData;

    // Rename
    JMenuItem           m_MenuItemSARename;

    // the Exit menu item
    JMenuItem	        m_MenuItemSAExit;


    //The menu items for the contextual menu that appears when a Storage Array is selected/right-clicked.
    NoFocusJMenu              m_PopupMenuSA;
    /**
     * The popup holds its own item objects parallel to the menu bar ones because a Swing component
     * can belong to only one container at a time. Keeping an action's enabled state consistent
     * therefore means updating both copies.
     */
    JMenuItem                 m_PopupMenuItemSAViewProfile;
    NoFocusJMenu              m_PopupMenuSALocate;
    JMenuItem                 m_PopupMenuItemSALocate;
    NoFocusJMenu              m_PopupMenuDriveChannels;
    JMenuItem                 m_PopupMenuItemLocateStop;

    JMenuItem                 m_PopupMenuItemSACreateVolume;

    // Remote Mirroring sub-menu
    NoFocusJMenu              m_PopupMenuSARemoteMirroring;
    JMenuItem        m_PopupMenuItemSARemoteMirroringActivate;
    JMenuItem        m_PopupMenuItemSARemoteMirroringDeactivate;

    // Configurations menu
    NoFocusJMenu              m_PopupMenuSAConfiguration;
    JMenuItem                 m_PopupMenuItemSAConfigurationAutomatic;
    JMenuItem                 m_PopupMenuItemSAConfigurationSave;
    JMenuItem                 m_PopupMenuItemSAConfigurationReset;

    //Features sub menu
    NoFocusJMenu              m_PopupMenuSAFeatures;
    JMenuItem                 m_PopupMenuItemSAFeaturesEnable;
    JMenuItem                 m_PopupMenuItemSAFeaturesDisable;
    JMenuItem                 m_PopupMenuItemSAFeaturesList;
    JMenuItem                 m_PopupMenuItemSARecoveryGuru;
    JMenuItem                 m_PopupMenuItemSAMonitorPerf;

    // Download Menu
    NoFocusJMenu              m_PopupMenuSADownload;
    JMenuItem                 m_PopupMenuItemSADownloadFirmware;
    JMenuItem                 m_PopupMenuItemSADownloadNVSram;

    // Change menu
    NoFocusJMenu              m_PopupMenuSAChange;
    JMenuItem               m_PopupMenuItemSAChangePassword;
    JMenuItem               m_PopupMenuItemSAChangeHostType;
    JMenuItem               m_PopupMenuItemSAChangeTrayOrder;
    JMenuItem               m_PopupMenuItemSAChangeCacheSettings;
    JMenuItem               m_PopupMenuItemSAChangeMediaScan;
    JMenuItem               m_PopupMenuItemSAChangeFailoverAlertDelay;

    JMenuItem                 m_PopupMenuItemSASetClock;
    JMenuItem                 m_PopupMenuItemSARedistVolumes;
    JMenuItem                 m_PopupMenuItemSARLSDiag;

    JMenuItem                 m_PopupMenuItemSARename;
    JMenuItem                 m_PopupMenuItemSAExit;

  
    // the number of drive channels
    int m_NumberOfDriveChannels;

    /**
     * Starts null, and the width and height stay zero until assigned, so any layout that reads
     * them must cope with a missing logo of zero size.
     */
    JLabel m_LogoLabel = null;
    int m_LogoWidth;
    int m_LogoHeight;

    // state of volume operations in progress
    boolean m_VolumePersistentReservation = false;
    /**
     * Like the flag above, these default to false, meaning no operation of that kind is in
     * progress.
     */
    boolean m_VolumeReconfigurationOperation = false;
    boolean m_VolumeIsAnUnavailableSource = false;
    boolean m_VolumeInitializationOperation = false;
    /**
     * Starts as null rather than an empty array, so readers must check for null before iterating.
     */
    VolumeModification[] m_ModifiedVolumes = null;


    // list of mappable volumes from all the mappable storage arrays, kept sorted
    private TreeMap m_SortedMappableVolumes = new TreeMap();

    // set while the object graph is out of date
    private boolean m_DirtyObjectGraph = false;
}
