package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0840api09.sam.PreferenceStore;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.configuration.ConfigViewExecutor;
import zaltevo.v0840api09.sam.configuration.ConfigurationView;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DiscoveredController;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.mapping.MappingExecutor;
import zaltevo.v0840api09.sam.mapping.MappingView;
import zaltevo.v0840api09.sam.toolsbroker.ToolsBroker;
import zaltevo.v0840api09.sam.util.IconFrameHelpBroker;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.sam.volume.SelectTargetVolume;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Main application window. Besides being a JFrame, it receives selection, storage array, popup
 * launch and change events and supplies the preference store. Its fields hold the menu bar,
 * toolbar, popup menus, views and the current array and controller state.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, 
													  StorageArrayListener, LaunchPopupListener, 
													  PreferenceStoreProvider, ChangeListener, SamSourceProvider{
	
	
	/**
	 * Static nested class, so it holds no implicit reference to an outer instance; the frame is
	 * passed in explicitly. Only mouseClicked is overridden, so presses, releases, drags and moves
	 * fall to MouseAdapter's empty methods and are not consumed here.
	 */
	static class GlassMouseListener extends MouseAdapter {
		private final MainFrame mainFrame;

		GlassMouseListener(MainFrame mainFrame) {
			this.mainFrame = mainFrame;
		}

		// Consume clicks on the glass pane
		@Override
		public void mouseClicked(MouseEvent ev) {
			// Marks the event consumed. Later listeners that check isConsumed can then ignore this
			// click.
			ev.consume();
		}
	}
	
	
	// Hides all submenus when a popup menu becomes invisible
	class RemoveSubmenus implements PopupMenuListener {
		
		/**
		 * Nothing to do on cancel; submenu cleanup is done in popupMenuWillBecomeInvisible.
		 */
		public void popupMenuCanceled(PopupMenuEvent e) {
		}
	
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			// The cast assumes this listener is only added to JPopupMenu instances; any other
			// source throws ClassCastException. getSubElements returns only direct children, so a
			// submenu nested inside a submenu is hidden only if its own popup carries this
			// listener too.
			MenuElement[] elements = ((JPopupMenu)(e.getSource())).getSubElements();
			for (int i = 0; i < elements.length; i++) {
				if (elements[i] instanceof JMenu) {
					JMenu theMenu = (JMenu)elements[i];
					// Hides each direct child submenu's popup so none stays on screen after its
					// parent popup has closed.
					theMenu.getPopupMenu().setVisible(false);
				}
			}
		}
	
		/**
		 * Nothing needs preparing before the popup is shown.
		 */
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		}
	}
	
	
	
	
	
	/**
	 * Two panels, one for each of the view names declared below.
	 */
	static final int NUM_PANELS = 2;
	static final String CONFIGURATION_VIEW = "Configuration View";
	static final String MAPPING_VIEW = "Mapping View";
	
	
	// Offset used to pad the x value of the status icon location.
	static final int STATUS_ICON_OFFSET = 4;

	// Pause length in milliseconds.
	static final long SLEEP_TIME = 500;
	
	// Identifiers for the two controllers.
	static final int CONTROLLER_A = 1;
	/**
	 * Numbering starts at 1, so 0 matches neither controller.
	 */
	static final int CONTROLLER_B = 2;
	
	
	// number of milliseconds before cancelling a notification
	static final int MAX_NOTIFY_WAIT = 30000;
	
	// Consts for the branding image in MainFrame.
	static final int LOGO_TOP_OFFSET = 1;
	/**
	 * Left and right offsets are equal, giving the logo the same margin on both sides.
	 */
	static final int LOGO_RIGHT_OFFSET = 3;
	static final int LOGO_LEFT_OFFSET = 3;
	
	// is the notification running
	boolean m_IsNotifyRunning = false;
	
	// The cursor for displaying a wait...
	Cursor m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR); 

	// The middle panel
	JPanel m_MiddlePanel;

	// The split pane that contains the middle panel
	JSplitPane m_SplitPane;
	
	// The tab panes that contain the panels.
	JTabbedPane m_TabPane = new JTabbedPane();		 
	
	// The facade that gives us access to the storage array
	public StorageArrayFacade m_StorageArrayFacade = null;
	
	// The current storage array
	StorageArrayInfo m_StorageArrayInfo = null;
	

	
	// The controllers in the storage array
	DiscoveredController m_ControllerList[] = null;
	
	// The currently selected controller
	ControllerInfo m_SelectedController = null;
	
	
	// Button group of segment sizes
	ButtonGroup m_SegmentSizeGroup = new ButtonGroup();
	
	// Button group used to contain RAID level of Volume Group when the Change to submenu is selected for
	// a VG.
	ButtonGroup m_RaidLevelGroup;
	
	// Button group used to contain Controller modes when the Change to submenu
	// is selected for a controller.
	ButtonGroup m_ControllerModeGroup;
	
	/**
	 * A ButtonGroup, so at most one of its items can be selected at a time.
	 */
	ButtonGroup m_ControllerDataTransModeGroup;
	
	// Is the frame running
	boolean m_IsRunning = true;
	
	//Handle the SAM HTML help system 
	IconFrameHelpBroker m_MainHelpBroker = null;
	

	// Wait for components to be added to be adjusted
	boolean m_ComponentsAdjusted = false;

	// This is where all the menu and toolbar listeners are kept.
	MenuAndToolBarListener m_MenuAndToolBarListener;
	
	// This is the configuration view
	ConfigurationView m_ConfigurationView;
	
	// This is the configuration view executor.
	ConfigViewExecutor m_ConfigExecutor;
	
	// This the current selection
	SelectionEvent m_CurrentSelection = null;
	
	// This is the select target volume dialog.
	SelectTargetVolume m_SelectTargetVolume = null;
	
	// This is the mapping view
	public MappingView m_MappingView;
	
	// This is the mapping executor
	MappingExecutor m_MappingExecutor;

	/**
	 * Starts as a single space, which equals neither CONFIGURATION_VIEW nor MAPPING_VIEW, so no
	 * view counts as current until one is assigned.
	 */
	String m_CurrentView  = " ";
	
	Border m_FocusBorder;
	
	// The current popup menu that is active.
	JPopupMenu m_CurrentPopupMenu ;
	
	// The menu bar
	JMenuBar m_JMenuBar;
		
	// The storage array menu

	NoFocusJMenu m_MenuStorageArray;
		
	// StorageArray menu sub-menus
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

	
	NoFocusJMenu m_MenuStorageArrayProperties;
	JMenuItem m_MenuItemCacheSettings;
	JMenuItem m_MenuItemMediaScan;
	JMenuItem m_MenuItemFailoverAlertDelay;

	JMenuItem m_MenuChangePassword;
	JMenuItem m_MenuChangeHostType;


	JMenuItem m_MenuItemTrayOrder;

	JMenuItem m_MenuItemRenameSA;
	
	JMenuItem m_MenuItemExit;

	// The view menu
	NoFocusJMenu m_MenuView;
	
	// The view menu sub-menu items
	JMenuItem m_MenuItemLogicalPhysical;
	JMenuItem m_MenuItemViewMappings;
	JMenuItem m_MenuItemAssociatedComponents;
		
	JMenuItem m_MenuItemFind;
	JMenuItem m_MenuItemFindNext;
	// The Go To menu item and its submenus
	NoFocusJMenu m_MenuViewGoto;	
	JMenuItem m_MenuItemViewGotoSnapshotVolume;	
	JMenuItem m_MenuItemViewGotoRepositoryVolume;
		
	// And the standalone items
	JMenuItem m_MenuItemViewLog;
	JMenuItem m_MenuItemProfile;

	// The Mappings menu and its sub-menus
	NoFocusJMenu m_MenuMappings;	

	// The Define sub-menu
	NoFocusJMenu m_MenuDefineMappings;
	JMenuItem m_MenuItemHostGroup;	
	JMenuItem m_MenuItemHost;		
	JMenuItem m_MenuItemHostPort;		
	JMenuItem m_MenuItemSANPartition;
	
	// The Additional mappings
	JMenuItem m_MenuItemAdditionalMapping;
	
	// The Move menu item
	JMenuItem m_MenuItemMappingsMove;
				
	// The Change sub-menu and its items
	NoFocusJMenu m_MenuMappingsChange;	
	JMenuItem m_MenuItemMappingsChangeHostType;
	JMenuItem m_MenuItemMappingsChangeMapping;
		
	// The standalone items.
	JMenuItem m_MenuItemReplaceHostPort;
	JMenuItem m_MenuItemShowHostPort;
	JMenuItem m_MenuItemMappingDelete;	
	JMenuItem m_MenuItemMappingRename;	
		
	// The volume group menu and its sub-menu items
	NoFocusJMenu m_MenuVolumeGroup;
	JMenuItem m_MenuItemVGCreateVolume;
	JMenuItem m_MenuItemLocateVG;
		
	// volume group Change menu 
	NoFocusJMenu m_MenuVolumeGroupChange;
	NoFocusJMenu m_MenuChangeOwnership;	
	JRadioButtonMenuItem m_MenuItemSlotA;
	JRadioButtonMenuItem m_MenuItemSlotB;
	ButtonGroup m_ControllerSlot;
	
	NoFocusJMenu m_MenuChangeRaidLevel;
	/**
	 * Radio items exist for RAID levels 0, 1, 3 and 5 only.
	 */
	JRadioButtonMenuItem m_MenuItemRaid0;	
	JRadioButtonMenuItem m_MenuItemRaid1;	
	JRadioButtonMenuItem m_MenuItemRaid3;	
	JRadioButtonMenuItem m_MenuItemRaid5;	
		
	JMenuItem m_MenuItemAddFreeCap;	
	JMenuItem m_MenuItemDefragment;

	// volume group Place submenu and items
	NoFocusJMenu m_MenuVolumeGroupPlace;
	JMenuItem m_MenuItemOnlineVG;	
	JMenuItem m_MenuItemOfflineVG;	
	JMenuItem m_MenuItemInitVG;	
		
	JMenuItem m_MenuItemReviveVG;	
	JMenuItem m_MenuItemRedundancyVG;	
	JMenuItem m_MenuItemDeleteVG;	
	
	// The volume menu and its sub-menu items
	NoFocusJMenu m_MenuVolume;
	
	JMenuItem m_MenuItemCreateVol;
	
	/**
	 * Despite the Item in its name this is a submenu, holding the create and copy-manager items
	 * that follow.
	 */
	NoFocusJMenu m_MenuItemCopyVol;
	JMenuItem m_MenuItemCopyVolCreate;
	JMenuItem m_MenuItemCopyVolCopyManager;
	
	// The Go To menu items for source and target volumes
	JMenuItem m_MenuItemViewGotoSourceVolume;		
	JMenuItem m_MenuItemViewGotoTargetVolume;


	// volume copy popup menu sub item specific
	JMenuItem m_PopupMenuItemVolVolumeCopyCreateCopy;
	JMenuItem m_PopupMenuItemSnapshotVolumeCopyCreateCopy;
	JMenuItem m_PopupMenuItemVolVolumeCopyManager;
	JMenuItem m_PopupMenuItemSAVolumeCopyManager;

	JMenuItem m_PopupMenuItemSnapshotVolumeCopyManager;

	// Remote Mirroring and its sub-menu items
	NoFocusJMenu m_MenuRemoteMirroring;	
	JMenuItem m_MenuItemRMCreate;

	// remote mirror Change menu 
	NoFocusJMenu m_MenuRMChange;
	
	JMenuItem m_MenuItemRMChangeModeToPrimary;
	JMenuItem m_MenuItemRMChangeModeToSecondary;	
	JMenuItem m_MenuItemRMChangeSyncPriority;	
	JMenuItem m_MenuItemRMRemoveMirrorRelationship;	

	
	// The volume change menu 
	NoFocusJMenu m_MenuVolumeChange;
	
	JMenuItem m_MenuItemVolChangeModifyPriority;	
	JMenuItem m_MenuItemVolChangeMediaScan;
	JMenuItem m_MenuItemVolChangeCacheSettings;

	// The Change ownership and segment size submenus
	NoFocusJMenu m_MenuVolChangeOwnership;	
	JRadioButtonMenuItem m_MenuVolItemSlotA;
	JRadioButtonMenuItem m_MenuVolItemSlotB;	
	ButtonGroup m_VolControllerSlot;
	NoFocusJMenu m_MenuSegmentSize;
	
	
	// The volume format, delete and rename operations
	JMenuItem m_MenuItemFormatVol;
	JMenuItem m_MenuItemDeleteVol;
	JMenuItem m_MenuItemRenameVol;

	// The snapshot volume sub-menu
	NoFocusJMenu m_MenuVolumeSnapshot;
	JMenuItem m_MenuItemCreateSnapshot;
	JMenuItem m_MenuItemDisableSnapshot;
	JMenuItem m_MenuItemReCreateSnapshot;

	
	// The Properties popup for the volume
	JMenuItem m_MenuItemPropertiesVol; 
	JMenuItem m_MenuItemIncreaseCapVol;

	
	// The controller and its sub-menus
	NoFocusJMenu m_MenuController;
	NoFocusJMenu m_MenuControllerPlace;
	JMenuItem m_MenuItemOnlineCtrl;
	JMenuItem m_MenuItemOfflineCtrl;
	
	NoFocusJMenu m_MenuControllerState;
	/**
	 * Quiesce and unquiesce are radio items, so each one shows a selected state rather than acting
	 * as a plain command.
	 */
	JRadioButtonMenuItem m_MenuItemQuiesceCtrl;
	JRadioButtonMenuItem m_MenuItemUnQuiesceCtrl;
	
	NoFocusJMenu m_MenuControllerChange;
	JMenuItem m_MenuItemActive;
	
	// Controller loop ID menu item.
	JMenuItem m_MenuItemControllerLoopID;
	
	JMenuItem  m_MenuItemNetworkConfigCtlr;
	
	// Run the diagnostics on the currently selected controller.
	JMenuItem m_MenuItemRunDiagCtrl;
	
	JMenuItem m_MenuItemPropertiesCtrl;
	
		
	// The drive menu items
	NoFocusJMenu m_MenuDrive;
	
	NoFocusJMenu m_MenuDriveLocate;
	JMenuItem m_MenuItemLocateDrive;
	JMenuItem m_MenuItemLocateDriveTray;
	
	NoFocusJMenu m_MenuDriveHotSpare;
	JMenuItem m_MenuItemSetSpareDrive;
	JMenuItem m_MenuItemUnsetSpareDrive;
	JMenuItem m_MenuItemFailDrive;
	JMenuItem m_MenuItemReviveDrive;
	JMenuItem m_MenuItemReconstructDrive;
	JMenuItem m_MenuItemInitializeDrive;
	JMenuItem m_MenuItemPropertiesDrive;
    	
	// The Advanced menu item
	NoFocusJMenu m_MenuAdvanced;

	// Advanced download menu items.
	public JMenuItem m_MenuItemDriveDownload;
	public JMenuItem m_MenuItemDriveModePage;
	public JMenuItem m_MenuItemESMDownload;	
	/**
	 * A plain JMenu, unlike the NoFocusJMenu submenus around it.
	 */
	JMenu m_MenuAdvancedDownload; 
	
	public JMenuItem m_MenuItemStateCapture;
	public JMenuItem m_MenuItemCtlReset;
	public JMenuItem m_MenuItemPersistentReservations;


	// Help 
	NoFocusJMenu m_MenuHelp;
	JMenuItem m_MenuItemContents;
	JMenuItem m_MenuItemRecoveryProcedures;
	JMenuItem m_MenuItemAbout;	
		
	
	// The components that require attention (these two items are really submenus)
	NoFocusJMenu m_FreeCapacityPopup;
	JMenuItem m_FreeCapacityPopupCreateVolume;	
	
	NoFocusJMenu m_UnconfiguredPopup;
	JMenuItem m_UnconfiguredCreateVolume;
			

	// Define a listener to get rid of all submenus when a popup menu becomes invisible
	RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();
	
	// here we begin with the standard tool bar items
	JToolBar m_ToolBar;
	JButton m_ButtonCreateVolume;
	JButton m_ButtonEventLog;
	JButton m_ButtonPerfMon;

	/**
	 * The recover button is a TwoStateAnimatedButton, not a plain JButton like the other toolbar
	 * buttons.
	 */
	TwoStateAnimatedButton m_ButtonRecover;
	JButton m_ButtonFind;
		
	// The view buttons
	JToggleButton m_ButtonConfigView;
	JToggleButton m_ButtonMappingView;
	
	/**
	 * A ButtonGroup keeps at most one of its buttons selected; selecting one clears the others.
	 */
	ButtonGroup m_ViewGroup = new ButtonGroup();
	
	// The preference store that this frame uses
	PreferenceStore m_PreferenceStore;
	

	JLabel m_StorPartLicenseLabel;
	JLabel m_SnapshotLicenseLabel;
	JLabel m_VolumeCopyLicenseLabel;
	JLabel m_RemoteMirroringLicenseLabel;
	
	// The tools broker
	ToolsBroker m_ToolsBroker = null;

    /**
     * Built during field initialisation, so the listener receives this frame before the
     * constructor body has run. Its constructor only stores the reference, and it must not read
     * frame state there.
     */
    GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this); 
    private boolean m_MainFrameDisposed = false;
  
    private boolean m_NoRepaint = false;
    

	// These are the popup menues activated on a wide variety of events.
	
	
	
	// Volume Properties popup
	NoFocusJMenu m_PopupMenuVolumeSegmentSize;
	ButtonGroup m_PopupVolumeSegmentSizeGroup;
	NoFocusJMenu m_PopupMenuVolume;
	JMenuItem m_PopupMenuItemVolumeViewComponents;
	
	NoFocusJMenu m_PopupMenuVolumeChange;
	JMenuItem m_PopupMenuItemVolumeModificationPriority;
	JMenuItem m_PopupMenuItemVolumeCacheSettings;
	JMenuItem m_PopupMenuItemVolumeMediaScanSettings;

	NoFocusJMenu m_PopupMenuVolumeControllerOwnership; 	
	JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA;
	JRadioButtonMenuItem m_PopupMenuItemVolumeControllerB;	
	ButtonGroup m_VolumeControllerGroup;
	
	// Go to source and target volume popup menu items

	JMenuItem m_PopupMenuItemVolumeGoToSource;
	JMenuItem m_PopupMenuItemVolumeGoToTarget;
	
	
	JMenuItem m_PopupMenuItemVolumeIncreaseCapacity;
	JMenuItem m_PopupMenuItemVolumeCreateMirrorVolume;
	JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
	
	JMenuItem m_PopupMenuItemVolumeInitialize;
	JMenuItem m_PopupMenuItemVolumeDelete;
	JMenuItem m_PopupMenuItemVolumeRename;
	JMenuItem m_PopupMenuItemVolumeProperties;

	// To have some persistence.
	VolumeInfo m_VolumeInfo;
	
	
	// Popup Mirrored Volume - local mirror volume
	NoFocusJMenu m_PopupMenuMirrorVolume;
	
	NoFocusJMenu m_PopupMenuMirrorVolumeChange;
	JMenuItem m_PopupMenuItemMirrorChangeModeToPrimary;
	JMenuItem m_PopupMenuItemMirrorChangeModeToSecondary;	
	JMenuItem m_PopupMenuItemMirrorGoToSource;
	JMenuItem m_PopupMenuItemMirrorGoToTarget;
	JMenuItem m_PopupMenuItemMirrorCreateCopy;
	JMenuItem m_PopupMenuItemMirrorCopyManager;
	JMenuItem m_PopupMenuItemMirrorChangeSyncPriority;
	JMenuItem m_PopupMenuItemMirrorRemoveMirrorRelationship;
	JMenuItem m_PopupMenuItemLocalMirrorVolumeProperties;
	
	
	// Popup Mirrored Volume - remote mirror volume
	JMenuItem m_PopupMenuItemRemoteMirrorVolumeProperties;
		
	JMenuItem m_PopupMenuItemLocalMirrorVolumeViewComponents;
	JMenuItem m_PopupMenuItemRemoteMirrorVolumeViewComponents;
	
	// Snapshot Volume Popup
	NoFocusJMenu m_PopupMenuSnapshot;
	JMenuItem m_PopupMenuItemSnapshotViewComponents;
	JMenuItem m_PopupMenuItemSnapshotGoToTarget;
	JMenuItem m_PopupMenuItemSnapshotGotoRepositoryVol;
	JMenuItem m_PopupMenuItemSnapshotDelete;
	JMenuItem m_PopupMenuItemSnapshotRename;
	JMenuItem m_PopupMenuItemSnapshotDisable;
	JMenuItem m_PopupMenuItemSnapshotRecreate;
	JMenuItem m_PopupMenuItemSnapshotProperties;
	// To have some persistence.
	SnapshotVolumeInfo m_SnapshotInfo;
	
	
	// Repository Volume popup menu
	NoFocusJMenu m_PopupMenuRepository;
	JMenuItem m_PopupMenuItemRepositoryComponents;
	JMenuItem m_PopupMenuItemRepositoryGotoSnapshotVol;
	NoFocusJMenu m_PopupMenuRepositoryChange;
	JMenuItem m_PopupMenuItemRepositoryModificationPriority;
	JMenuItem m_PopupMenuItemRepositoryCacheSettings;
	JMenuItem m_PopupMenuItemRepositoryMediaScanSettings;
	JMenuItem m_PopupMenuItemRepositoryIncreaseCapacity;
	// Rename and properties
	JMenuItem m_PopupMenuItemRepositoryRename;
	JMenuItem m_PopupMenuItemRepositoryProperties;

	/**
	 * Private, unlike the other state fields, so only code in this class reads or sets the
	 * repository, ghost, volume group and mirror objects.
	 */
	private VolumeInfo m_RepositoryVol;
	private GhostVolumeInfo m_GhostVol;
	private VolumeGroupInfo m_VolumeGroup;
	private MirrorProxyVolumeInfo m_MirrorVolume;
	
	// Mirror repository popup menu.
	NoFocusJMenu m_PopupMenuMirrorRepository;
	JMenuItem m_PopupMenuItemMirrorRepositoryProperties;
	
	// Controller popup menu
	NoFocusJMenu m_PopupMenuController;
	JMenuItem m_PopupMenuItemControllerComponents;
	NoFocusJMenu m_PopupMenuControllerPlace;
	JMenuItem m_PopupMenuItemControllerOnline;
}
