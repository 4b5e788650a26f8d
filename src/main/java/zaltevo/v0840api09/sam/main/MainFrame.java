/*
 * Builds and runs the main management window for one storage array. The constructor lays out the
 * menu bar, a toolbar, a two-tab pane holding the configuration and mapping views, and a status
 * strip of license labels, and it attaches one shared MenuAndToolBarListener to almost every item.
 * Selections from the views arrive in actionPerformed and popup requests in performPopup; both
 * re-run the setEnabled... rules against the current StorageArrayInfo. Refresh events reach
 * notify, which swaps in new array data and updates the visible view on the Swing event thread,
 * with m_IsNotifyRunning keeping refreshes from overlapping. Popup item fields stay null until
 * their popup is first built.
 */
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
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.VolumeModification;
import java.util.TreeMap;
import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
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
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.symbol.ControllerStatus;
import zaltevo.v0840api09.symbol.ControllerTime;
import java.util.Date;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.MirrorProxyRole;
import zaltevo.v0840api09.symbol.MirrorProxyStatus;
import zaltevo.v0840api09.symbol.PremiumFeature;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;
import javax.swing.Icon;
import javax.swing.JLayeredPane;
import javax.swing.border.MatteBorder;
import java.awt.Image;
import zaltevo.v0840api09.sam.jal.MappableVolumeKey;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.SnapshotStatus;
import zaltevo.v0840api09.symbol.VolumeAction;
import zaltevo.v0840api09.symbol.VolumeCopyStatus;
import zaltevo.v0840api09.symbol.VolumeStatus;
import java.awt.Container;
import javax.swing.JComponent;
import zaltevo.v0840api09.sam.jal.JALUtil;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.dmv.util.FocusHighlightBorder;
import zaltevo.v0840api09.symbol.PersistentRegistration;
import zaltevo.v0840api09.symbol.VolumeCopy;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import zaltevo.v0840api09.sam.util.LaunchPopupEvent;
import zaltevo.v0840api09.symbol.IOInterfaceType;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import java.awt.Component;
import zaltevo.v0840api09.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0840api09.symbol.VolumeGroupRef;
import zaltevo.v0840api09.symbol.VolumeRef;
import zaltevo.v0840api09.symbol.SegmentSizeTransition;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import javax.swing.ImageIcon;
import javax.swing.RepaintManager;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

/**
 * Takes several listener roles at once, and registers itself for each of them: selection and popup
 * events from both views (actionPerformed, performPopup), tab changes (stateChanged), and facade
 * refreshes (notify, registered only when the frame is shown). It also hands out its preference
 * store through getPreferenceStore.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, 
													  StorageArrayListener, LaunchPopupListener, 
													  PreferenceStoreProvider, ChangeListener, SamSourceProvider{
	
	
	/**
	 * Click handler placed on the root pane's glass pane by setEnabled(false) and removed by
	 * setEnabled(true); it consumes every click that lands on the glass pane while the frame is
	 * blocked.
	 */
	static class GlassMouseListener extends MouseAdapter {
		private final MainFrame mainFrame;

		GlassMouseListener(MainFrame mainFrame) {
			this.mainFrame = mainFrame;
		}

		// Consume clicks on the glass pane
		@Override
		public void mouseClicked(MouseEvent ev) {
			ev.consume();
		}
	}
	
	
	// Hides all submenus when a popup menu becomes invisible
	class RemoveSubmenus implements PopupMenuListener {
		
		public void popupMenuCanceled(PopupMenuEvent e) {
		}
	
		/**
		 * Walks only the direct sub-elements of the popup that is closing and hides the popup of
		 * each one that is a JMenu, so an open submenu does not stay on screen after its parent
		 * has closed. A deeper submenu is reached only if its own parent popup carries this
		 * listener too.
		 */
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			MenuElement[] elements = ((JPopupMenu)(e.getSource())).getSubElements();
			for (int i = 0; i < elements.length; i++) {
				if (elements[i] instanceof JMenu) {
					JMenu theMenu = (JMenu)elements[i];
					theMenu.getPopupMenu().setVisible(false);
				}
			}
		}
	
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		}
	}
	
	
	
	
	
	/**
	 * Matches the length of the array built by getPanels, where index 0 holds the configuration
	 * view and index 1 the mapping view.
	 */
	static final int NUM_PANELS = 2;
	/**
	 * m_CurrentView is compared against this text written out as a literal rather than through
	 * these constants, so renaming a view means changing the literals in actionPerformed, notify,
	 * showConfigurationView and showMappingView as well as these two constants.
	 */
	static final String CONFIGURATION_VIEW = "Configuration View";
	static final String MAPPING_VIEW = "Mapping View";
	
	
	// Offset used to pad the x value of the status icon location.
	static final int STATUS_ICON_OFFSET = 4;

	// Pause length in milliseconds.
	static final long SLEEP_TIME = 500;
	
	// Identifiers for the two controllers.
	static final int CONTROLLER_A = 1;
	/**
	 * Slot numbers 1 and 2 are what the ownership code compares getPhysicalLocation().getSlot()
	 * against when it labels, checks or enables the Slot A and Slot B radio items.
	 */
	static final int CONTROLLER_B = 2;
	
	
	// number of milliseconds before cancelling a notification
	static final int MAX_NOTIFY_WAIT = 30000;
	
	// Consts for the branding image in MainFrame.
	static final int LOGO_TOP_OFFSET = 1;
	/**
	 * connectCompanyLogo uses the same values as literals: a 1-pixel top and 3-pixel side matte
	 * border around the logo, plus a 3-pixel gap between the logo and the menu bar's right edge.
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
	 * Holds the quiesce and unquiesce radio items of the Controller menu so that checking one
	 * unchecks the other; setEnabledControllerMenuItems and setEnabled(true) set the checked one
	 * from the controller's quiesce flag.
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
	 * Starts as a single space so that the first call to showConfigurationView or showMappingView
	 * does not hit its early return; afterwards it holds one of the two view literals. With the
	 * initial value, actionPerformed lets selection events from either view through.
	 */
	String m_CurrentView  = " ";
	
	/**
	 * Created lazily by the first initializeButton call and then shared by every toolbar button's
	 * compound border.
	 */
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
	/**
	 * Filled in the constructor with one DriveChannelIdMenuItem per drive channel, numbered from 1
	 * up to m_NumberOfDriveChannels.
	 */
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
	/**
	 * Groups the volume group ownership radio items; setEnabledVolumeGroupMenuItems may leave both
	 * unchecked when the group's volumes have different current managers.
	 */
	ButtonGroup m_ControllerSlot;
	
	NoFocusJMenu m_MenuChangeRaidLevel;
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
	 * A submenu despite its item-style name: the constructor adds the Create and Copy Manager
	 * items to it, and enableMiscellanousMenus enables or disables it as a whole.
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
	/**
	 * Filled only with SegmentSizeMenuItem entries by updateSegmentSizeMenuItems; the volume and
	 * repository rules cast every item back to SegmentSizeMenuItem, so any other kind of item
	 * added here would break those casts.
	 */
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
	 * Built with the plain JMenu constructor, like the other advanced items, so it carries no
	 * m_MenuAndToolBarListener; its items are driven by the ToolsBroker instead.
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
	/**
	 * The free-capacity and unconfigured holders are never added to the menu bar; performPopup
	 * shows only their popup menus, for popup types 5 and 6.
	 */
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
	 * Toolbar button that blinks between two icons; enableMiscellanousMenus starts the blinking
	 * when the array reports it needs attention and stops it otherwise.
	 */
	TwoStateAnimatedButton m_ButtonRecover;
	JButton m_ButtonFind;
		
	// The view buttons
	JToggleButton m_ButtonConfigView;
	JToggleButton m_ButtonMappingView;
	
	ButtonGroup m_ViewGroup = new ButtonGroup();
	
	// The preference store that this frame uses
	PreferenceStore m_PreferenceStore;
	

	/**
	 * Status-strip labels whose icon and tooltip configureStatusPanel sets; it runs once during
	 * construction and again on every accepted refresh in notify.
	 */
	JLabel m_StorPartLicenseLabel;
	JLabel m_SnapshotLicenseLabel;
	JLabel m_VolumeCopyLicenseLabel;
	JLabel m_RemoteMirroringLicenseLabel;
	
	// The tools broker
	ToolsBroker m_ToolsBroker = null;

    /**
     * One instance for the frame's lifetime: setEnabled adds it to and removes it from the glass
     * pane, and dispose removes it a last time and drops the reference.
     */
    GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this); 
    /**
     * Set at the very end of dispose; from then on imageUpdate returns false so images stop
     * reporting progress to this frame.
     */
    private boolean m_MainFrameDisposed = false;
  
    /**
     * Set by SymWindow.windowClosing right after hiding the frame and before disposing it; while
     * true, createImage returns null.
     */
    private boolean m_NoRepaint = false;
    

	// These are the popup menues activated on a wide variety of events.
	
	
	
	// Volume Properties popup
	NoFocusJMenu m_PopupMenuVolumeSegmentSize;
	/**
	 * Replaced with a new ButtonGroup each time updatePopupVolumeSegmentSizeMenuItems runs;
	 * dispose strips the popup segment items out of whichever group it currently holds.
	 */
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
	 * Last objects handed to the matching enabling methods; performPopup passes them back to those
	 * methods when it opens the popup for that kind of object, so a popup reflects the object from
	 * the last accepted selection.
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

    // Controller Popup Menu items.
    JMenuItem m_PopupMenuItemControllerOffline;

    // Controller Data Transfer sub-menu
    NoFocusJMenu m_PopupMenuControllerDataTransfer;
    JMenuItem m_PopupMenuItemControllerEnable;
    JMenuItem m_PopupMenuItemControllerDisable;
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
    /**
     * Items of the mapping-view root popup; createRootMenu replaces all of them with new objects
     * each time it runs.
     */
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
     * Stays null when no logo icon is found; m_LogoWidth then stays 0, so the strut added after
     * the Help menu takes no space.
     */
    JLabel m_LogoLabel = null;
    /**
     * Logo width including its left and right matte borders; it positions the logo and sizes the
     * strut at the end of the menu bar.
     */
    int m_LogoWidth;
    int m_LogoHeight;

    // state of volume operations in progress
    boolean m_VolumePersistentReservation = false;
    /**
     * Written by the volume and snapshot enabling rules only when Create Copy is allowed, so after
     * a selection where it is not allowed these flags keep values from an earlier selection.
     */
    boolean m_VolumeReconfigurationOperation = false;
    boolean m_VolumeIsAnUnavailableSource = false;
    boolean m_VolumeInitializationOperation = false;
    /**
     * Built by notify from the new and old StorageArrayInfo and handed to whichever view is
     * refreshed next; showConfigurationView sets it to null when a mapping-view refresh has left
     * the object graph dirty.
     */
    VolumeModification[] m_ModifiedVolumes = null;


    // list of mappable volumes from all the mappable storage arrays, kept sorted
    private TreeMap m_SortedMappableVolumes = new TreeMap();

    // set while the object graph is out of date
    private boolean m_DirtyObjectGraph = false;

    /**
     * Builds the whole window but leaves it hidden, and nothing listens to the facade until
     * setVisible(true). Order matters here: the array info must be read before the title and
     * channel count, the shared listener must exist before any menu item, the logo must be placed
     * before the trailing strut, and the advanced items must exist before setupToolsBroker
     * attaches to them.
     */
    public MainFrame(StorageArrayFacade szFacade) {
        // Close handler for this frame: it saves the bounds to the preference store, hides the
        // frame and disposes it. It is registered at the end of this first setup block.
        SymWindow lSymWindow = new SymWindow(this);
        m_StorageArrayFacade = szFacade;
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
        // Reads the drive interface count of the first controller, so the array must report at
        // least one controller or this indexing fails; the count sizes every drive-channel submenu
        // built later.
        m_NumberOfDriveChannels = m_StorageArrayInfo.getControllerInfos()[0].getDriveInterfaces().length;
        getContentPane().setLayout(new BorderLayout());
        // Goes through this class's setVisible override; with false it skips the branch that needs
        // m_MenuAndToolBarListener, which is still null here, and switches the facade to lazy
        // update.
        setVisible(false);
        setSize(620,400);
        // Needs m_StorageArrayInfo, which is set just above; an empty user label becomes the
        // unknown-name text.
        updateTitle();
        m_MainFrameDisposed = false;
        m_NoRepaint = false;
        addWindowListener(lSymWindow);

        /*
         * Setup help
         */
        HelpSet mainHelpSet = null;
        try {
            ClassLoader cl = MainFrame.class.getClassLoader();
            // Looks the help set up through this class's own class loader, so the help files are
            // found wherever this class was loaded from.
            URL mainHelpSetUrl = HelpSet.findHelpSet(cl, "zaltevo/v0840api09/sam/help/sam");
            mainHelpSet = new HelpSet(cl, mainHelpSetUrl);

            // use the special Help Broker that puts the default icon on dialogs
            mainHelpSet.setKeyData(HelpSet.implRegistry, "helpBroker/class", "zaltevo.v0840api09.sam.util.IconFrameHelpBroker");

            // The implRegistry key set just above makes createHelpBroker build an
            // IconFrameHelpBroker, which this cast depends on.
            m_MainHelpBroker = (IconFrameHelpBroker)mainHelpSet.createHelpBroker();
            m_MainHelpBroker.initPresentation();
        } catch (HelpSetException hse) {
            // On a HelpSetException the broker stays null and a message box is shown; every later
            // help call checks the broker for null, so the window runs without help.
            Trace.println(79, "MainFrame - caught HelpSetException getting help set");
            MessageBox msgBox = new MessageBox(this, Resource.getString("MB_HELPSET_EXCEPTION_TITLE"),
                                   Resource.getString("MB_HELPSET_EXCEPTION_TEXT"),
                                   2,
                                   4,
                                   10,
                                   true
                                  );
            msgBox.setVisible(true);
        }
        // Binds the help key on the root pane to the main-screen topic only when a broker was
        // created.
        if (m_MainHelpBroker != null) {
            ((DefaultHelpBroker)m_MainHelpBroker).enableHelpKey(getRootPane(), "mainscreen", null);
        }

        // Must be created before the first createMenuItem, createRadioMenuItem or initializeButton
        // call below, because each of them attaches this listener to the item it builds.
        m_MenuAndToolBarListener = new MenuAndToolBarListener();
        m_JMenuBar = new JMenuBar();
        m_MenuStorageArray = createMenu(Resource.getString("MENU_STORAGE_ARRAY"), Resource.getChar("MENU_STORAGE_ARRAY_MNEMONIC"));
        m_JMenuBar.add(m_MenuStorageArray);
        // Closing the Storage Array menu also closes any of its submenus that are open, through
        // RemoveSubmenus; the Volume Group, Volume, Controller and Drive menus get the same
        // listener.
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
        // One item per channel from 1 to the channel count. Digit mnemonics are set only when
        // there are fewer than 10 channels: with 10 or more, item 10 would start with '1' and
        // repeat the mnemonic of item 1.
        for (int i = 1; i <= m_NumberOfDriveChannels; i++) {
            DriveChannelIdMenuItem item = new DriveChannelIdMenuItem(this, i);
            item.addActionListener(m_MenuAndToolBarListener);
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
        m_MenuItemCacheSettings.setMnemonic(Resource.getChar("MENU_ITEM_CACHE_SETTINGS_MNEMONIC"));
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
        m_MenuItemFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));
        m_MenuView.add(m_MenuItemFind);
        m_MenuItemFindNext = createMenuItem(Resource.getString("MENU_ITEM_FIND_NEXT"));
        m_MenuItemFindNext.setMnemonic(Resource.getChar("MENU_ITEM_FIND_NEXT_MNEMONIC"));
        m_MenuItemFindNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
        // Stays disabled until enableFindNextMenuItem turns it on; the F3 accelerator does nothing
        // while it is disabled.
        m_MenuItemFindNext.setEnabled(false);
        m_MenuView.add(m_MenuItemFindNext);
        m_MenuView.add(new JSeparator());
        m_MenuViewGoto = createMenu(Resource.getString("MENU_VIEW_GOTO"));
        m_MenuViewGoto.setMnemonic(Resource.getChar("MENU_VIEW_GOTO_MNEMONIC"));
        m_MenuView.add(m_MenuViewGoto);
        m_MenuItemViewGotoSnapshotVolume = createMenuItem(Resource.getString("MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME"));
        m_MenuItemViewGotoSnapshotVolume.setMnemonic(Resource.getChar("MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME_MNEMONIC"));
        m_MenuViewGoto.add(m_MenuItemViewGotoSnapshotVolume);
        // The four Go To items start disabled. actionPerformed disables the whole Go To menu again
        // on every selection, and the volume, snapshot and repository rules re-enable the ones
        // that apply.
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
        // Groups the two Volume Group ownership items so at most one shows as checked.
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
        m_MenuItemVolChangeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_MenuItemVolChangeCacheSettings.setMnemonic(Resource.getChar("MENU_ITEM_CACHE_SETTINGS_MNEMONIC"));
        m_MenuVolumeChange.add(m_MenuItemVolChangeCacheSettings);
        m_MenuItemVolChangeMediaScan = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_MenuItemVolChangeMediaScan.setMnemonic(Resource.getChar("MENU_ITEM_MEDIA_SCAN_MNEMONIC"));
        m_MenuVolumeChange.add(m_MenuItemVolChangeMediaScan);
        m_MenuVolumeChange.add(new JSeparator());
        m_MenuVolChangeOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_MenuVolChangeOwnership.setMnemonic(Resource.getChar("MENU_CHANGE_OWNERSHIP_MNEMONIC"));
        m_MenuVolItemSlotA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuVolItemSlotA.setMnemonic(Resource.getChar("MENU_ITEM_SLOTA_MNEMONIC"));
        m_MenuVolChangeOwnership.add(m_MenuVolItemSlotA);
        m_MenuVolItemSlotB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_MenuVolItemSlotB.setMnemonic(Resource.getChar("MENU_ITEM_SLOTB_MNEMONIC"));
        m_MenuVolChangeOwnership.add(m_MenuVolItemSlotB);
        m_VolControllerSlot = new ButtonGroup();
        m_VolControllerSlot.add(m_MenuVolItemSlotA);
        m_VolControllerSlot.add(m_MenuVolItemSlotB);
        m_MenuVolumeChange.add(m_MenuVolChangeOwnership);
        m_MenuVolumeChange.add(new JSeparator());
        // Left empty here; updateSegmentSizeMenuItems fills it from the array's supported segment
        // sizes when a volume, repository or mirror selection arrives.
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

        // Must be a JMenu rather than a plain item because Create and Copy Manager are added to it
        // as children.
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
        // The quiesce pair must be grouped after both items exist; the group enforces a single
        // checked item.
        m_ControllerDataTransModeGroup = new ButtonGroup();
        m_ControllerDataTransModeGroup.add(m_MenuItemUnQuiesceCtrl);
        m_ControllerDataTransModeGroup.add(m_MenuItemQuiesceCtrl);
        m_MenuControllerChange = createMenu(Resource.getString("MENU_CONTROLLER_CHANGE"));
        m_MenuControllerChange.setMnemonic(Resource.getChar("MENU_CONTROLLER_CHANGE_MNEMONIC"));
        m_MenuController.add(m_MenuControllerChange);
        m_MenuItemActive = createMenuItem(Resource.getString("MENU_ITEM_ACTIVE"));
        m_MenuItemActive.setMnemonic(Resource.getChar("MENU_ITEM_ACTIVE_MNEMONIC"));
        m_MenuControllerChange.add(m_MenuItemActive);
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
        // The advanced menu and its items are built with plain constructors rather than createMenu
        // and createMenuItem, so they do not get m_MenuAndToolBarListener; setupToolsBroker
        // attaches the ToolsBroker to these items instead.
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

        // These two items open their help topics through the broker directly; they still keep the
        // shared listener attached by createMenuItem.
        if (m_MainHelpBroker != null) {
            ((DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_MenuItemRecoveryProcedures, "rec_procedures", null);
            ((DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_MenuItemContents, "use_help_SAM", null);
        }

        setJMenuBar(m_JMenuBar);
        // Must come after m_JMenuBar exists, because the logo copies its background, and before
        // the strut at the end of the constructor, which uses the m_LogoWidth computed here.
        connectCompanyLogo();
        m_ToolBar = new JToolBar();
        m_ToolBar.setFloatable(false);
        m_ToolBar.setBorder(new EmptyBorder(4,1,4,1));
        m_ButtonCreateVolume = new JButton();
        // JToolBar.add returns the component it added, so the field keeps referring to the same
        // button.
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
        // The first icon shows until startAnimation runs; the second is what it alternates with
        // while animating.
        m_ButtonRecover = new TwoStateAnimatedButton(this,
                SamResource.getGlobalIcon("ICON_RECOVERY_GURU_OPTIMAL"),
                SamResource.getGlobalIcon("ICON_RECOVERY_GURU_NEEDS_ATTENTION"));
        m_ButtonRecover = (TwoStateAnimatedButton)m_ToolBar.add(m_ButtonRecover);
        // A null icon leaves the icon set by the button's own constructor, because
        // initializeButton only sets an icon when one is given.
        initializeButton(m_ButtonRecover, null, Resource.getString("BUTTON_RECOVERY_GURU_TOOLTIP"));
        m_ToolBar.addSeparator();
        m_ButtonFind = new JButton();
        m_ButtonFind = (JButton)m_ToolBar.add(m_ButtonFind);
        initializeButton(m_ButtonFind, SamResource.getGlobalIcon("ICON_FIND"), Resource.getString("BUTTON_FIND_TOOLTIP"));

        m_ToolBar.add(Box.createHorizontalGlue());
        getContentPane().add(m_ToolBar, BorderLayout.NORTH);
        // The configuration view's executor is taken from the view itself, and this frame
        // registers for both its selection and popup events.
        m_ConfigurationView = new ConfigurationView(this, m_StorageArrayFacade);
        m_ConfigExecutor = m_ConfigurationView.getConfigExecutor();
        m_ConfigurationView.addSelectionListener(this);
        m_ConfigurationView.addLaunchPopupListener(this);
        m_ConfigurationView.setBorder(BorderFactory.createEmptyBorder());
        m_MiddlePanel = new JPanel();
        m_MiddlePanel.setLayout(new BorderLayout(0,0));
        getContentPane().add(BorderLayout.CENTER, m_MiddlePanel);

        Font m_Font = m_MiddlePanel.getFont();
        Font labelFont = new Font(m_Font.getName(), Font.BOLD,m_Font.getSize());
        m_TabPane.setFont(labelFont);

        // The listener is added before any tab exists, so the tab pane's selection of its first
        // tab can reach stateChanged during construction; showConfigurationView checks
        // m_MappingView for null, which matters for that call.
        m_TabPane.addChangeListener(this);
        m_TabPane.addTab(Resource.getString("LABEL_LOGICAL_PHYSICAL"),
                        Resource.getIcon(getClass(), "ICON_CONFIG_VIEW_TAB"),
                        m_ConfigurationView,
                        Resource.getString("LOGICAL_PHYSICAL_TAB_TOOLTIP"));

        // The mapping view receives the help broker, which is null when the help set failed to
        // load.
        m_MappingView = new MappingView(m_StorageArrayFacade, this, m_MainHelpBroker, 1);
        m_MappingExecutor = m_MappingView.getMappingExecutor();
        m_MappingView.addSelectionListener(this);
        m_MappingView.addLaunchPopupListener(this);
        m_MappingView.setBorder(BorderFactory.createEmptyBorder());
        m_MiddlePanel.add(BorderLayout.CENTER, m_TabPane);

        m_MappingView.setBorder(BorderFactory.createEmptyBorder());
        m_TabPane.addTab(Resource.getString("LABEL_MAPPINGS"),
                        Resource.getIcon(getClass(), "ICON_MAPPING_VIEW_TAB"),
                        m_MappingView,
                        Resource.getString("MAPPINGS_TAB_TOOLTIP"));
        // The strip lays its labels out left to right with 4-pixel gaps.
        JPanel m_StatusPanel = new JPanel();
        m_StatusPanel.setLayout(new BoxLayout(m_StatusPanel, BoxLayout.X_AXIS));
        m_StatusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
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
        // The 20-pixel vertical strut sets the row's preferred height even when the labels have no
        // icons.
        m_StatusPanel.add(Box.createVerticalStrut(20));
        m_StatusPanel.add(Box.createHorizontalGlue());
        // Needs all four labels created above; it sets their icons and tooltips from the array's
        // premium features.
        configureStatusPanel();
        getContentPane().add(m_StatusPanel, BorderLayout.SOUTH);

        // A Swing component has only one parent, so this call moves the status panel out of the
        // content pane's south area and into the bottom of the middle panel, below the tabs.
        m_MiddlePanel.add(BorderLayout.SOUTH, m_StatusPanel);

        // Single-item holders whose popup menus performPopup shows for popup types 5 and 6;
        // actionPerformed enables their Create Volume items only for selections that allow
        // creation.
        m_FreeCapacityPopup = new NoFocusJMenu();
        m_FreeCapacityPopupCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_FREE_CREATE_VOLUME"));
        m_FreeCapacityPopup.add(m_FreeCapacityPopupCreateVolume);
        m_UnconfiguredPopup = new NoFocusJMenu();
        m_UnconfiguredCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_UNCONFIGURED_CREATE_VOLUME"));
        m_UnconfiguredPopup.add(m_UnconfiguredCreateVolume);
        // Must run after the advanced menu items exist, since it adds the ToolsBroker as their
        // action listener.
        setupToolsBroker();

        // Help goes last, to the right of Advanced, and is followed by a strut as wide as the logo
        // so no menu is drawn underneath the logo label layered over the bar's right end.
        m_JMenuBar.add(m_MenuHelp);
        //Add rigid area for Company Logo at Menu Bar end.
        m_JMenuBar.add(Box.createHorizontalStrut(m_LogoWidth));
    }
	
	/**
	 ************************************************
	 * Handles the SelectionEvent(s) from various views
	 * and enables/disables menu items accordingly.
	 ************************************************
	*/
	public void actionPerformed(SelectionEvent event) 
	{ 
		// Ignore events coming from a view other than the current one
		if ((m_CurrentView.equals("Configuration View"))
			&& (event.getViewType() != 101))
			return;
		// The configuration view accepts only events of view type 101 (check above) and the
		// mapping view only type 100; an event from the other view returns before anything
		// changes.
		if ((m_CurrentView.equals("Mapping View"))
			&& (event.getViewType() != 100))
			return;

		// Stored before any enabling runs, because the ghost-volume rule, findVolume and findNext
		// read their selection type or view type from this field.
		m_CurrentSelection = event;

		// First disable all
		setAllMenuItems(m_MenuViewGoto, false);
		// setAllMenuItems touches only direct children that are JMenuItems; a submenu counts as
		// one, so this disables whole submenus without resetting the items inside them.
		setAllMenuItems(m_MenuVolume, false);
		setAllMenuItems(m_MenuVolumeGroup, false);
		setAllMenuItems(m_MenuController, false);
		setAllMenuItems(m_MenuDrive, false);
		setAllMenuItems(m_MenuMappings, false);
		setAllMenuItems(m_MenuDefineMappings, false);
		setAllMenuItems(m_MenuMappingsChange, false);
		 
		// The toolbar button and the free-capacity popup item are not children of any menu reset
		// above, so they are cleared separately.
		m_ButtonCreateVolume.setEnabled(false);
		m_FreeCapacityPopupCreateVolume.setEnabled(false);
		 
		// Recomputes the array-wide items (auto configuration, copy, read link status,
		// redistribution, feature disable, mirroring, recovery animation) on every accepted
		// selection, whatever was selected.
		enableMiscellanousMenus();
		 
		if (m_CurrentView.equals("Mapping View")) {
			// In the mapping view the partition item follows the view's own check, independent of
			// the selection.
			m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());  
		}
		
		m_MenuItemAssociatedComponents.setEnabled(false);

        // Turned back on after the resets above; selection type 15 turns it off again.
        m_MenuItemMappingsChangeHostType.setEnabled(true);
		
		// Each selection type enables only what applies to it; the payload getter used in each
		// case shows what kind of object that type carries.
		switch (event.getSelectionType()) 
		{
        case 1:
            // Rebuilds the segment items first when their count differs from the standard count,
            // so the volume rule below finds SegmentSizeMenuItem entries to check and enable.
            updateSegmentSizeMenuItems();
            setEnabledVolumeMenuItems(event.getVolume());
			break;
			
		case 2:
			setEnabledVolumeGroupMenuItems(event.getVolumeGroup());
			break;
			
		case 3:
			// Kept for performPopup popup type 2, which re-applies the drive rule to the drive
			// popup.
			m_DriveInfo = event.getDrives();
			setEnabledDriveMenuItems(event.getDrives());
			break;
			
		case 4:
			// Both fields are set: performPopup reuses m_ControllerInfo and setEnabled(true) reads
			// m_SelectedController to re-check the controller radio items.
			m_ControllerInfo = event.getController();
			m_SelectedController = event.getController();
			setEnabledControllerMenuItems(event.getController());
			break;
			
		case 5:
			m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_VOLUME_CREATE")); //$NON-NLS-1$
			
			// Creation is offered only when array capability 6 is on and the free extent's volume
			// group is online; otherwise the items stay disabled from the resets above.
			FreeExtentInfo freeExtent = event.getFreeExtent();
			if(m_StorageArrayInfo.isCapabilityEnabled(6)
				&& !freeExtent.getVolumeGroupInfo().getOffline())
			{
				m_MenuItemCreateVol.setEnabled(true);
				m_ButtonCreateVolume.setEnabled(true);
				m_FreeCapacityPopupCreateVolume.setEnabled(true);
			}
			break;
			
		// Enables creation without any further check, unlike type 5, which also tests the
		// capability and the group's online state.
		case 6:
			m_ButtonCreateVolume.setEnabled(true);
			m_FreeCapacityPopupCreateVolume.setEnabled(true);
			m_MenuItemVGCreateVolume.setEnabled(true);
			m_MenuItemRMCreate.setEnabled(true);
			m_MenuItemCreateVol.setEnabled(true);
			break;
			
		case 7:
			// Closes at most one open menu or popup before the storage-array rules run.
			closeAnyVisiblePopupMenu();
			setEnabledStorageArrayCreateVolumeMenuItem();
		    setEnabledStorageArrayRemoteMirroringMenuItems();
			break;
			
		case 8:
			m_MenuDefineMappings.setEnabled(true);
			m_MenuItemHost.setEnabled(true);
			m_MenuItemHostGroup.setEnabled(true);
			m_MenuMappingsChange.setEnabled(true);
			// The Change submenu is enabled but every item in it is turned off, so it opens
			// without a selectable action.
			setAllMenuItems(m_MenuMappingsChange, false);
			m_MenuItemShowHostPort.setEnabled(true);
			break;
			
		case 9:
		case 27:
			setEnabledSnapshotMenuItems(event.getSnapshot());
			break;
			
		case 10:
			updateSegmentSizeMenuItems();
			setEnabledRepositoryMenuItems(event.getVolume());
			break;
			
		case 11:
			m_MenuDefineMappings.setEnabled(true);
			m_MenuItemHost.setEnabled(true);
			m_MenuItemMappingDelete.setEnabled(true);
			m_MenuItemMappingRename.setEnabled(true);
			m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
			m_MenuMappingsChange.setEnabled(true);
			setAllMenuItems(m_MenuMappingsChange, false);
			// A static flag shared through MappingExecutor: type 20 sets it true, and every other
			// mapping case here sets it false.
			MappingExecutor.m_UndefinedMappingsSelected = false;
			break;
			
		case 12:
			m_MenuDefineMappings.setEnabled(true);
			m_MenuItemHostPort.setEnabled(true);
			m_MenuItemMappingsMove.setEnabled(true);
			m_MenuItemMappingDelete.setEnabled(true);
			m_MenuItemMappingRename.setEnabled(true);
			m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
			m_MenuMappingsChange.setEnabled(true);
			setAllMenuItems(m_MenuMappingsChange, false);
			MappingExecutor.m_UndefinedMappingsSelected = false;
			break;
			
		case 13:
			m_MenuDefineMappings.setEnabled(true);
			m_MenuItemHost.setEnabled(true);
			m_MenuItemHostGroup.setEnabled(true);
			m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
			m_MenuItemShowHostPort.setEnabled(true);
			m_MenuMappingsChange.setEnabled(true);
			setAllMenuItems(m_MenuMappingsChange, false);
			MappingExecutor.m_UndefinedMappingsSelected = false;
			break;
			
		case 14:
			m_MenuItemReplaceHostPort.setEnabled(true);
			m_MenuItemShowHostPort.setEnabled(true);
			m_MenuItemMappingsMove.setEnabled(true);
			m_MenuItemMappingDelete.setEnabled(true);
			m_MenuItemMappingRename.setEnabled(true);
			m_MenuMappingsChange.setEnabled(true);
			m_MenuItemMappingsChangeMapping.setEnabled(false);
			m_MenuDefineMappings.setEnabled(true);
			setAllMenuItems(m_MenuDefineMappings, false);
			m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());
			MappingExecutor.m_UndefinedMappingsSelected = false;
			break;
			
		case 15:
			m_MenuMappingsChange.setEnabled(true);
			// A mapping whose type is 0 cannot be changed through Change Mapping; any other
			// mapping type can.
			if ( m_CurrentSelection.getMapping().getMappingType() == 0 )
				m_MenuItemMappingsChangeMapping.setEnabled(false);
			else
				m_MenuItemMappingsChangeMapping.setEnabled(true);
			m_MenuItemMappingsChangeHostType.setEnabled(false);
    		m_MenuItemMappingDelete.setEnabled(true);
    		m_MenuDefineMappings.setEnabled(true);
    		setAllMenuItems(m_MenuDefineMappings, false);
    		m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());
    		MappingExecutor.m_UndefinedMappingsSelected = false;
			break;
			
		case 16:
		case 25:
		case 31:
		case 32:
			// Four selection types share the ghost-volume rule; inside it only type 25 also
			// enables associated components.
			setEnabledVolumeMenuItems(event.getGhostVolume());
			break;
			
		case 17:
			m_MenuDefineMappings.setEnabled(true);
			m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
			m_MenuMappingsChange.setEnabled(true);
			setAllMenuItems(m_MenuMappingsChange, false);
			MappingExecutor.m_UndefinedMappingsSelected = false;
			break;
			
		case 18:
		case 19:
			m_MenuDefineMappings.setEnabled(true);
			m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
			MappingExecutor.m_UndefinedMappingsSelected = false;
			break;
			
		case 20:
			m_MenuDefineMappings.setEnabled(true);
			m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());
			m_MenuMappingsChange.setEnabled(true);
			setAllMenuItems(m_MenuMappingsChange, false);
			// The only case that sets the shared undefined-mappings flag to true.
			MappingExecutor.m_UndefinedMappingsSelected = true;
			break;
			
		case 24:
			m_MenuDefineMappings.setEnabled(true);
			setAllMenuItems(m_MenuDefineMappings, false);
			m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());
			m_MenuItemHostPort.setEnabled(true);
			m_MenuMappingsChange.setEnabled(true);
			setAllMenuItems(m_MenuMappingsChange, false);
			m_MenuItemShowHostPort.setEnabled(true);
			MappingExecutor.m_UndefinedMappingsSelected = false;
			break;
		
		case 26:
			// Ghost repositories use the repository overload that takes a GhostVolumeInfo.
			setEnabledRepositoryMenuItems(event.getGhostVolume());
			break;
			
		case 28:
		case 29:
			updateSegmentSizeMenuItems();
			// Local mirror volumes apply the volume rule to the base volume and then the mirror
			// overrides.
			setEnabledLocalMirrorVolumeMenuItems(event.getMirrorProxyVolumeInfo());
	        break;
			
		case 30:
			setEnabledRemoteMirrorVolumeMenuItems();
			break;
	        
		case 33:
			updateSegmentSizeMenuItems();
			setEnabledMirrorRepositoryMenuItems(event.getVolume());
			break;
			 
		// Close any visible popup menu
		case 1000:
			// Only closes a visible menu; the per-object menus stay as the resets above left them.
			closeAnyVisiblePopupMenu();
			break;
		}
	}
	
	/**
	 * Checks the menu bar menus and then each popup in a fixed order, hides the first visible one
	 * and returns, so at most one popup is closed per call. Popups that were never built are null
	 * and skipped.
	 */
	private void closeAnyVisiblePopupMenu()
	{		
		if(m_MenuVolumeGroup.getPopupMenu()!= null && m_MenuVolumeGroup.getPopupMenu().isVisible())
		{	
			m_MenuVolumeGroup.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_MenuVolume.getPopupMenu()!= null && m_MenuVolume.getPopupMenu().isVisible())
		{
			m_MenuVolume.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_MenuController.getPopupMenu() != null && m_MenuController.getPopupMenu().isVisible())
		{
			m_MenuController.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_MenuDrive.getPopupMenu() != null && m_MenuDrive.getPopupMenu().isVisible())
		{
			m_MenuDrive.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_PopupMenuVolume != null && m_PopupMenuVolume.getPopupMenu().isVisible())
		{
			m_PopupMenuVolume.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_PopupMenuSnapshot != null && m_PopupMenuSnapshot.getPopupMenu().isVisible())
		{
			m_PopupMenuSnapshot.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_PopupMenuRepository != null && m_PopupMenuRepository.getPopupMenu().isVisible())
		{
			m_PopupMenuRepository.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_PopupMenuMirrorRepository != null && m_PopupMenuMirrorRepository.getPopupMenu().isVisible())
		{
			m_PopupMenuMirrorRepository.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_PopupMenuMirrorVolume != null && m_PopupMenuMirrorVolume.getPopupMenu().isVisible())
		{
			m_PopupMenuMirrorVolume.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_PopupMenuController != null && m_PopupMenuController.getPopupMenu().isVisible())
		{
			m_PopupMenuController.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_PopupMenuDrive != null && m_PopupMenuDrive.getPopupMenu().isVisible())
		{
			m_PopupMenuDrive.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_PopupMenuSA != null && m_PopupMenuSA.getPopupMenu().isVisible())
		{
			m_PopupMenuSA.getPopupMenu().setVisible(false);
			return;
		}
		
		if(m_PopupMenuVolumeSegmentSize != null && m_PopupMenuVolumeSegmentSize.getPopupMenu().isVisible())
		{
			m_PopupMenuVolumeSegmentSize.getPopupMenu().setVisible(false);
			return;
		}
		
		if (m_UnconfiguredPopup != null && m_UnconfiguredPopup.getPopupMenu().isVisible())
		{
		    m_UnconfiguredPopup.getPopupMenu().setVisible(false);
		    return;
		}
		
		if (m_FreeCapacityPopup != null && m_FreeCapacityPopup.getPopupMenu().isVisible())
		{
		    m_FreeCapacityPopup.getPopupMenu().setVisible(false);
		    return;
		}
		
	}
	
	/**
	 * Builds a plain item with no listener attached, unlike createMenuItem.
	 */
	private JMenuItem addPopupItem(JPopupMenu menu, String label) {
		JMenuItem newItem;
		newItem = new JMenuItem(label);
		menu.add(newItem);
		return newItem;
	}
		
	/**
	 * Compares each controller's clock with this host's clock and, when either differs by more
	 * than the configured limit, clicks the Set Clock menu item so its usual handler runs.
	 * Controller A is checked first; B is checked only when A is within range or reports 0.
	 */
	private void checkClock()
	{
		// Warn if the times are different.
		ControllerTime ctlrTime = null;
		// The resource value is in minutes and the comparison is in seconds. Example: a value of 5
		// gives 300, so a controller 301 seconds ahead or behind triggers the click. A value of 0
		// turns the check off; a non-numeric value throws NumberFormatException.
		int maxDiff = Integer.parseInt(Resource.getString("MAX_TIMEDIFF_CONTROLLER_HOST")) * 60; //$NON-NLS-1$
		if (maxDiff == 0)
			return; //checking disabled.
		
		zaltevo.v0840api09.symbol.ControllerTime controllerTime;
		try
		{
			// A failed read is traced with its stack trace and the check is skipped.
			controllerTime = m_StorageArrayFacade.getControllerTime();
		}
		catch (Exception e)
		{
			Trace.println(79, "MainFrame - unable to get the controller time.");  //$NON-NLS-1$
			Trace.printStackTrace(79, e);
			return;
		}
		long ctlrATime = controllerTime.getControllerATime();
		long ctlrBTime = controllerTime.getControllerBTime();
		
		Date stationDate = new Date();
		// Date.getTime is milliseconds since the epoch; dividing by 1000 gives whole seconds to
		// compare with the controller values.
		long stationTime = stationDate.getTime() / 1000; // convert to seconds
		
		// A controller time of 0 is not compared; doClick fires the item's action listeners as if
		// the user had chosen it.
		if ((ctlrATime != 0) && (Math.abs(ctlrATime - stationTime) > maxDiff))
			m_MenuItemSetClock.doClick(); //fire the menu selection to correct the time.
		else
		{
			if ((ctlrBTime != 0) && (Math.abs(ctlrBTime - stationTime) > maxDiff))
				m_MenuItemSetClock.doClick(); //fire the menu selection to correct the time.
		}
	}
      
        /**
         * Recomputes icon and tooltip of the four license labels from the current
         * StorageArrayInfo. One pass over the premium features marks a group out of compliance
         * when any of its entries is non-compliant or over its limits; each label then picks an
         * enabled or disabled icon, and the out-of-compliance tooltip takes precedence over the
         * counting tooltip.
         */
        private void configureStatusPanel()
        {
            int capabilityValue;
                boolean storPartEnabled         = m_StorageArrayInfo.isAnyPartitionsFeatureEnabled();
                boolean snapshotsEnabled        = m_StorageArrayInfo.isPremiumFeatureEnabled(12);
                boolean volumeCopysEnabled      = m_StorageArrayInfo.isPremiumFeatureEnabled(14);
                boolean remoteMirroringEnabled  = m_StorageArrayInfo.isPremiumFeatureEnabled(13);
                boolean remoteMirroringActivated = m_StorageArrayInfo.getRemoteMirroringActive();

                boolean storPartOutOfCompliance = false;
                boolean snapshotsOutOfCompliance = false;
                boolean volumeCopysOutOfCompliance = false;
                boolean remoteMirroringOutOfCompliance = false;
                
                PremiumFeature[] premiumFeatures = m_StorageArrayInfo.getPremiumFeatures();

                for (int i = 0; i < premiumFeatures.length; ++i)
                {
                    // Capability values 2, 7, 8, 9, 10 and 11 all count toward the partitioning
                    // label, while 12, 13 and 14 each feed one other label; any other value is
                    // ignored.
                    capabilityValue = premiumFeatures[i].getCapability().getValue();
                    switch (capabilityValue)
                    {
                        // capabilities counted as storage partitioning
                        case 9:
                        case 10:
                        case 11:
                        case 7:
                        case 2:
                        case 8:
                            if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                                storPartOutOfCompliance = true;
                            break;
                        // snapshot
                        case 12:
                           if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                                snapshotsOutOfCompliance = true;
                            break;
                        // volume copy
                        case 14:
                           if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                                volumeCopysOutOfCompliance = true;
                            break;
                        // remote mirroring
                       case 13:
                           if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                                remoteMirroringOutOfCompliance = true;
                            break;
                    }
                }
                
                // args and fargs are shared by all labels; each label writes its slots just before
                // formatting, so no value from one tooltip reaches another.
                Object args[] = new Object[2];   //2 for partitions and remote mirroring
                Object fargs[] = new Object[1];
                if (storPartEnabled)
                {
                    if (storPartOutOfCompliance)
                        m_StorPartLicenseLabel.setToolTipText(Resource.getString("STOR_PART_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                    {
                        // Example: 3 defined partitions and a limit of 8 format the enabled
                        // tooltip with "3" and "8".
                        args[0] = Integer.toString(m_StorageArrayInfo.getDefinedPartitionCount());
                        args[1] = Integer.toString(m_StorageArrayInfo.getFeatureParameters().getMaxPartitionCount());
                        m_StorPartLicenseLabel.setToolTipText(MessageFormat.format(Resource.getString("STOR_PART_LICENSE_ENABLED_TOOLTIP"), args));
                    }

                    m_StorPartLicenseLabel.setIcon(SamResource.getGlobalIcon("STOR_PART_LICENSE_ENABLED_ICON"));
                }
                else
                {
                    if (storPartOutOfCompliance)
                        m_StorPartLicenseLabel.setToolTipText(Resource.getString("STOR_PART_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                        m_StorPartLicenseLabel.setToolTipText(Resource.getString("STOR_PART_LICENSE_DISABLED_TOOLTIP"));

                    m_StorPartLicenseLabel.setIcon(SamResource.getGlobalIcon("STOR_PART_LICENSE_DISABLED_ICON"));
                }

                if (snapshotsEnabled)
                {
                    if (snapshotsOutOfCompliance)
                        m_SnapshotLicenseLabel.setToolTipText(Resource.getString("SNAPSHOT_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                    {
                        fargs[0] = Integer.toString(m_StorageArrayInfo.getSnapshotVolumeInfos().length);
                        m_SnapshotLicenseLabel.setToolTipText(MessageFormat.format(Resource.getString("SNAPSHOT_LICENSE_ENABLED_TOOLTIP"), fargs));
                    }
                    m_SnapshotLicenseLabel.setIcon(Resource.getIcon(getClass(), "SNAPSHOT_LICENSE_ENABLED_ICON"));
                }
                else
                {
                    if (snapshotsOutOfCompliance)
                        m_SnapshotLicenseLabel.setToolTipText(Resource.getString("SNAPSHOT_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                        m_SnapshotLicenseLabel.setToolTipText(Resource.getString("SNAPSHOT_LICENSE_DISABLED_TOOLTIP"));

                    m_SnapshotLicenseLabel.setIcon(Resource.getIcon(getClass(), "SNAPSHOT_LICENSE_DISABLED_ICON"));
                }

                if (volumeCopysEnabled)
                {
                    if (volumeCopysOutOfCompliance)
                        m_VolumeCopyLicenseLabel.setToolTipText(Resource.getString("VOLUMECOPY_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                    {
                        fargs[0] = Integer.toString(m_StorageArrayInfo.getVolumeCopyInfos().length);
                        m_VolumeCopyLicenseLabel.setToolTipText(MessageFormat.format(Resource.getString("VOLUMECOPY_LICENSE_ENABLED_TOOLTIP"), fargs));
                    }

                    m_VolumeCopyLicenseLabel.setIcon(Resource.getIcon(getClass(), "VOLUMECOPY_LICENSE_ENABLED_ICON"));
                }
                else
                {
                    if (volumeCopysOutOfCompliance)
                        m_VolumeCopyLicenseLabel.setToolTipText(Resource.getString("VOLUMECOPY_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                    else
                        m_VolumeCopyLicenseLabel.setToolTipText(Resource.getString("VOLUMECOPY_LICENSE_DISABLED_TOOLTIP"));

                    m_VolumeCopyLicenseLabel.setIcon(Resource.getIcon(getClass(), "VOLUMECOPY_LICENSE_DISABLED_ICON"));
                } 

                // The mirroring label has four icon states, feature enabled or not crossed with
                // mirroring activated or not; in each state an out-of-compliance group replaces
                // the normal tooltip text.
                if (remoteMirroringEnabled)
                {
                    if (remoteMirroringActivated)
                    {
                        if (remoteMirroringOutOfCompliance)
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                        else
                        {
                            args[0] = Integer.toString(m_StorageArrayInfo.getMirrorProxyVolumeInfos().length);
                            args[1] = Integer.toString(m_StorageArrayInfo.getFeatureParameters().getMaxMirrors());
                            m_RemoteMirroringLicenseLabel.setToolTipText(MessageFormat.format(Resource.getString("REMOTE_MIRRORING_LICENSE_ENABLED_ACTIVATED_TOOLTIP"), args));
                        }

                        m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_ENABLED_ACTIVATED_ICON"));
                    }
                    else
                    {
                        if (remoteMirroringOutOfCompliance)
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                        else
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_ENABLED_DEACTIVATED_TOOLTIP"));

                        m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_ENABLED_DEACTIVATED_ICON"));
                    }
                }
                else
                {
                    if (remoteMirroringActivated)
                    {
                        if (remoteMirroringOutOfCompliance)
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                        else
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_DISABLED_ACTIVATED_TOOLTIP"));

                        m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_DISABLED_ACTIVATED_ICON"));
                    }
                    else
                    {
                        if (remoteMirroringOutOfCompliance)
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_OUT_OF_COMPLIANCE_TOOLTIP"));
                        else
                            m_RemoteMirroringLicenseLabel.setToolTipText(Resource.getString("REMOTE_MIRRORING_LICENSE_DISABLED_DEACTIVATED_TOOLTIP"));

                        m_RemoteMirroringLicenseLabel.setIcon(Resource.getIcon(getClass(), "REMOTE_MIRRORING_LICENSE_DISABLED_DEACTIVATED_ICON"));
                    }
                }
        }
        
        /**
         * Lays the logo over the right end of the menu bar on the frame's layered pane, one layer
         * above the default, and keeps it pinned there as the frame resizes. Without a logo icon
         * nothing is added and m_LogoWidth stays 0.
         */
        void connectCompanyLogo()
        { 
            Icon logo = Resource.getIcon(getClass(), "ICON_LOGO_EMW_AMW");
            if (logo == null) return;

            m_LogoLabel = new WorkaroundJLabel(logo);
            // Opaque with the menu bar's background so the label covers whatever the bar paints
            // beneath it; the matte border uses the same color.
            m_LogoLabel.setBackground(m_JMenuBar.getBackground());
            m_LogoLabel.setOpaque(true);

            m_LogoLabel.setBorder(new MatteBorder(1, 3, 0, 3, m_JMenuBar.getBackground()));

            // Example: a 100 x 20 icon gives a width of 106 (3 + 3 side borders) and a height of
            // 21 (1 top border).
            m_LogoWidth = m_LogoLabel.getPreferredSize().width + 3 + 3;   // matte border
            m_LogoHeight = m_LogoLabel.getPreferredSize().height + 1;     // matte border

            // The label is placed directly on the layered pane, outside any layout manager, so its
            // size is set by hand.
            m_LogoLabel.setSize(m_LogoWidth, m_LogoHeight);

            // Place the logo one layer above the default layer.
            getLayeredPane().add(m_LogoLabel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 1));

            // Reposition the logo label whenever the layered pane is resized.
            getLayeredPane().addComponentListener(
                new ComponentAdapter()
                {
                    public void componentResized(ComponentEvent e)
                    {
                        // Example: an 800-pixel menu bar and a 106-pixel logo put the label at x =
                        // 800 - 106 - 3 = 691, y = 0; the bar width is read at each resize, so the
                        // logo follows the right edge.
                        m_LogoLabel.setLocation(m_JMenuBar.getWidth() - m_LogoWidth - 3, 0);
                    }
                }
            );
        } 

        /**
         * Built once and then returned unchanged, so the same item objects persist;
         * setEnabledControllerMenuItems runs before each showing and decides their state.
         */
        private JMenu createControllerPopupMenu()
        { 
            if (m_PopupMenuController != null)
                return m_PopupMenuController;

            m_PopupMenuController = new NoFocusJMenu();
            m_PopupMenuController.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
            // View Associated Components
            m_PopupMenuItemControllerComponents = createMenuItem(Resource.getString("MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS"));
            m_PopupMenuController.add(m_PopupMenuItemControllerComponents);
            m_PopupMenuController.add(new JSeparator());     
            //Place
            m_PopupMenuControllerPlace = createMenu(Resource.getString("MENU_CONTROLLER_PLACE"));
            m_PopupMenuController.add(m_PopupMenuControllerPlace);       
            //Place - submenu     
            m_PopupMenuController.add(new JSeparator());     
            // Online
            m_PopupMenuItemControllerOnline = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_CTRL"));
            m_PopupMenuControllerPlace.add(m_PopupMenuItemControllerOnline);
            //Offline
            m_PopupMenuItemControllerOffline = createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_CTRL"));
            m_PopupMenuControllerPlace.add(m_PopupMenuItemControllerOffline);
            // Data Transfer
            m_PopupMenuControllerDataTransfer = createMenu(Resource.getString("MENU_CONTROLLER_STATE"));
            m_PopupMenuController.add(m_PopupMenuControllerDataTransfer);
            //Data Transfer submenu
            m_PopupMenuController.add(new JSeparator());     
            // Unquiesce
            m_PopupMenuItemControllerEnable = createMenuItem(Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
            m_PopupMenuControllerDataTransfer.add(m_PopupMenuItemControllerEnable);
            // Quiesce
            m_PopupMenuItemControllerDisable = createMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
            m_PopupMenuControllerDataTransfer.add(m_PopupMenuItemControllerDisable);
            // Load the group
            m_PopupMenuControllerDataTransferGroup = new ButtonGroup();
            m_PopupMenuControllerDataTransferGroup.add(m_PopupMenuItemControllerEnable);
            m_PopupMenuControllerDataTransferGroup.add(m_PopupMenuItemControllerDisable);            
            // Change
            m_PopupMenuControllerChange = createMenu(Resource.getString("MENU_CONTROLLER_CHANGE"));
            m_PopupMenuController.add(m_PopupMenuControllerChange);
            //Change submenu
            m_PopupMenuController.add(new JSeparator());  
            //  Mode->Active
            m_PopupMenuItemControllerModeToActive = createMenuItem(Resource.getString("MENU_ITEM_ACTIVE"));
            m_PopupMenuControllerChange.add(m_PopupMenuItemControllerModeToActive);
            // Preferred ID
            m_PopupMenuItemControllerPreferredID = createMenuItem(Resource.getString("MENU_CONTROLLER_LOOPID"));
            m_PopupMenuControllerChange.add(m_PopupMenuItemControllerPreferredID);
            // Net Config          
            m_PopupMenuItemControllerNetworkConfig = createMenuItem(Resource.getString("MENU_CONTROLLER_NET_CONFIG"));
            m_PopupMenuControllerChange.add(m_PopupMenuItemControllerNetworkConfig);           
            // Run Diagnostics
            m_PopupMenuItemControllerRunDiagnostics = createMenuItem(Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL"));
            m_PopupMenuController.add(m_PopupMenuItemControllerRunDiagnostics);
            m_PopupMenuController.add(new JSeparator());     
            //Properties
            m_PopupMenuItemControllerProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_CTRL"));
            m_PopupMenuController.add(m_PopupMenuItemControllerProperties);

            return m_PopupMenuController;
        }

  /**
   * Creates the popup menu for the DRIVE scrollable.
   * @return the popup menu as a JMenu.
   */
  private JMenu createDrivePopupMenu()
  {
    // Rebuilt on every call: removeAll empties the old popup and new items replace the field
    // values, so state set on earlier items is gone and setEnabledDriveMenuItems must run
    // afterwards, as performPopup does.
    if (m_PopupMenuDrive == null)
    {
      m_PopupMenuDrive = new NoFocusJMenu();
    }
    else
    {
      m_PopupMenuDrive.removeAll();
    }

    m_PopupMenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

    m_PopupMenuItemDriveComponents = createMenuItem(Resource.getString("MENU_DRIVE_VIEW_ASSOCIATED_COMPONENTS"));
    m_PopupMenuDrive.add(m_PopupMenuItemDriveComponents);

    m_PopupMenuDrive.add(new JSeparator());

    m_PopupMenuItemDriveCreateVol = createMenuItem(Resource.getString("MENU_ITEM_CREATE_VOLUME"));
    m_PopupMenuDrive.add(m_PopupMenuItemDriveCreateVol);

    m_PopupMenuDrive.add(new JSeparator());

    m_PopupMenuDriveLocate = createMenu(Resource.getString("LOCATE"));
    m_PopupMenuDrive.add(m_PopupMenuDriveLocate);

    m_PopupMenuItemLocateDrive = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
    m_PopupMenuDriveLocate.add(m_PopupMenuItemLocateDrive);

    m_PopupMenuItemLocateDriveTray = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE_TRAY"));
    m_PopupMenuDriveLocate.add(m_PopupMenuItemLocateDriveTray);

    m_PopupMenuDrive.add(new JSeparator());

    m_PopupMenuDriveHotSpare = createMenu(Resource.getString("MENU_DRIVE_HOT_SPARE"));
    m_PopupMenuDrive.add(m_PopupMenuDriveHotSpare);

    m_PopupMenuDrive.add(new JSeparator());

    m_PopupMenuItemDriveHotSpareAssign = createMenuItem(Resource.getString("MENU_ITEM_SET_SPARE_DRIVE"));
    m_PopupMenuDriveHotSpare.add(m_PopupMenuItemDriveHotSpareAssign);

    m_PopupMenuItemDriveHotSpareUnassign = createMenuItem(Resource.getString("MENU_ITEM_UNSET_SPARE_DRIVE"));
    m_PopupMenuDriveHotSpare.add(m_PopupMenuItemDriveHotSpareUnassign);

    m_PopupMenuItemDriveFail = createMenuItem(Resource.getString("MENU_ITEM_FAIL_DRIVE"));
    m_PopupMenuDrive.add(m_PopupMenuItemDriveFail);

    m_PopupMenuItemDriveRevive = createMenuItem(Resource.getString("MENU_ITEM_REVIVE_DRIVE"));
    m_PopupMenuDrive.add(m_PopupMenuItemDriveRevive);

    m_PopupMenuItemDriveReconstruct = createMenuItem(Resource.getString("MENU_ITEM_RECONSTRUCT_DRIVE"));
    m_PopupMenuDrive.add(m_PopupMenuItemDriveReconstruct);

    m_PopupMenuItemDriveInitialize = createMenuItem(Resource.getString("MENU_ITEM_INIT_DRIVE"));
    m_PopupMenuDrive.add(m_PopupMenuItemDriveInitialize);

    m_PopupMenuDrive.add(new JSeparator());

    m_PopupMenuItemDriveProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_DRIVE"));
    m_PopupMenuDrive.add(m_PopupMenuItemDriveProperties);

    return m_PopupMenuDrive;
  }

  /**
   * Returns no image while repainting is suppressed.
   */
  public Image createImage(int _width, int _height)
  {
    // m_NoRepaint is set by the window-closing handler before it disposes the frame; returning
    // null then means no new image is allocated for the closing window.
    if (m_NoRepaint)
      return null;
    return super.createImage(_width, _height);
  }

  /**
   * Creates the popup menu for the local VOLUME scrollable.
   * @return the popup menu as a JMenu.
   */
  private JMenu createLocalMirrorVolumePopupMenu(int role)
  {
    // Shares m_PopupMenuMirrorVolume with the remote mirror popup; each call empties it and
    // rebuilds it for the given role, so its content matches whichever builder ran last.
    if (m_PopupMenuMirrorVolume == null)
    {
      m_PopupMenuMirrorVolume = new NoFocusJMenu();
    }
    else
    {
      m_PopupMenuMirrorVolume.removeAll();
    }

    //----------------- "Associated Components" -----------------
    m_PopupMenuItemLocalMirrorVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemLocalMirrorVolumeViewComponents);

    m_PopupMenuMirrorVolume.add(new JSeparator());

    //----------------- "Go to Source Volume" -----------------
    m_PopupMenuItemMirrorGoToSource = createMenuItem(Resource.getString("POPUP_MENU_ITEM_GO_TO_SOURCE_VOLUME"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemMirrorGoToSource);

    //----------------- "Go to Target Volume" -----------------
    m_PopupMenuItemMirrorGoToTarget = createMenuItem(Resource.getString("POPUP_MENU_ITEM_GO_TO_TARGET_VOLUME"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemMirrorGoToTarget);

    //----------------- "Remote Mirroring: Change" -----------------
    m_PopupMenuMirrorVolumeChange = createMenu(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuMirrorVolumeChange);

    //----------------- "Modify Priority" -----------------
    m_PopupMenuItemVolumeModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
    m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeModificationPriority);

    //----------------- "Cache Settings" -----------------
    m_PopupMenuItemVolumeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
    m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeCacheSettings);

    //----------------- "Media Scan Settings" -----------------
    m_PopupMenuItemVolumeMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
    m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeMediaScanSettings);

    m_PopupMenuMirrorVolumeChange.add(new JSeparator());

    //----------------- "Ownership" -----------------
    m_PopupMenuVolumeControllerOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
    m_PopupMenuMirrorVolumeChange.add(m_PopupMenuVolumeControllerOwnership);

    m_PopupMenuMirrorVolumeChange.add(new JSeparator());

    m_PopupMenuItemVolumeControllerA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
    m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerA);

    m_PopupMenuItemVolumeControllerB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
    m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerB);

    m_VolumeControllerGroup = new ButtonGroup();
    m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
    m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);

    //----------------- "Segment Size" -----------------
    m_PopupMenuVolumeSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
    m_PopupMenuMirrorVolumeChange.add(m_PopupMenuVolumeSegmentSize);

    // The segment submenu was just created empty, so this fills it with one item per standard
    // segment size.
    updatePopupVolumeSegmentSizeMenuItems();

    // Role 0 adds Change to Secondary and role 1 adds Change to Primary; any other role adds
    // neither, and the corresponding field keeps its item from an earlier build.
    if (role == 0)
    {
      //----------------- "Change to Secondary" -----------------
      m_PopupMenuMirrorVolumeChange.add(new JSeparator());
      m_PopupMenuItemMirrorChangeModeToSecondary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_SECONDARY"));
      m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeModeToSecondary);
    }
    else if (role == 1)
    {
      //----------------- "Change to Primary" -----------------
      m_PopupMenuMirrorVolumeChange.add(new JSeparator());
      m_PopupMenuItemMirrorChangeModeToPrimary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_PRIMARY"));
      m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeModeToPrimary);
    }

    //----------------- "Synchronization Priority" -----------------
    m_PopupMenuItemMirrorChangeSyncPriority = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_SYNC_PRIORITY"));
    m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeSyncPriority);

    m_PopupMenuMirrorVolume.add(new JSeparator());

    //----------------- "Increase Capacity" -----------------
    m_PopupMenuItemVolumeIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_INCREASE_CAP_VOL"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeIncreaseCapacity);

    m_PopupMenuMirrorVolume.add(new JSeparator());

    //----------------- Volume Copy -----------------------------------//
    //----------------- "Create Copy" -----------------
    m_PopupMenuItemMirrorCreateCopy = createMenuItem(Resource.getString("POPUP_MENU_ITEM_VOLUME_COPY_CREATE_COPY"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemMirrorCreateCopy);

    //----------------- "Copy Manager" -----------------
    m_PopupMenuItemMirrorCopyManager = createMenuItem(Resource.getString("POPUP_MENU_ITEM_VOLUME_COPY_COPY_MANAGER"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemMirrorCopyManager);
    //----------------- Volume Copy -----------------------------------//

    //MenuItem: "Remove Mirror Relationship" -----------------
    m_PopupMenuItemMirrorRemoveMirrorRelationship =
            createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_REMOVE_MIRROR_RELATIONSHIP"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemMirrorRemoveMirrorRelationship);

    //----------------- "Create Snapshot Volume..." -----------------
    m_PopupMenuItemVolumeCreateSnapshotVolume = createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT_VOLUME"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeCreateSnapshotVolume);

    m_PopupMenuMirrorVolume.add(new JSeparator());

    //----------------- "Delete" -----------------
    m_PopupMenuItemVolumeDelete = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VOL"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeDelete);

    //----------------- "Rename" -----------------
    m_PopupMenuItemVolumeRename = createMenuItem(Resource.getString("MENU_ITEM_RENAME_VOL"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeRename);

    m_PopupMenuMirrorVolume.add(new JSeparator());

    //----------------- "Properties" -----------------
    m_PopupMenuItemLocalMirrorVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemLocalMirrorVolumeProperties);

    return m_PopupMenuMirrorVolume;
  }

  private NoFocusJMenu createMenu(String displayText)
  {
    NoFocusJMenu aMenu;

    aMenu = new NoFocusJMenu(displayText);

    return aMenu;
  }

  private NoFocusJMenu createMenu(String displayText, char mnemonic)
  {
    NoFocusJMenu aMenu;

    aMenu = new NoFocusJMenu(displayText);
    aMenu.setMnemonic(mnemonic);

    return aMenu;
  }

  /**
   * Every item built here reports to the shared MenuAndToolBarListener; input methods are switched
   * off on the item.
   */
  private JMenuItem createMenuItem(String displayText)
  {
    JMenuItem aMenuItem;

    aMenuItem = new JMenuItem(displayText);
    aMenuItem.addActionListener(m_MenuAndToolBarListener);

    aMenuItem.enableInputMethods(false);

    return aMenuItem;
  }

  /**
   * Creates the popup menu for the mirror repository, once.
   * @return the popup menu as a JMenu.
   */
  private JMenu createMirrorRepositoryPopupMenu()
  {
    // Built once and returned unchanged afterwards; it holds only a Properties item.
    if (m_PopupMenuMirrorRepository != null)
      return m_PopupMenuMirrorRepository;

    m_PopupMenuMirrorRepository = new NoFocusJMenu();
    
    m_PopupMenuMirrorRepository.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

    //----------------- "Properties" -----------------
    m_PopupMenuItemMirrorRepositoryProperties = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_PROPERTIES"));
    m_PopupMenuMirrorRepository.add(m_PopupMenuItemMirrorRepositoryProperties);

    return m_PopupMenuMirrorRepository;
  }

  /**
   * Radio items also report to the shared listener; their exclusive selection comes from whichever
   * ButtonGroup the caller adds them to.
   */
  private JRadioButtonMenuItem createRadioMenuItem(String displayText)
  {
    JRadioButtonMenuItem aMenuItem;

    aMenuItem = new JRadioButtonMenuItem(displayText);
    aMenuItem.addActionListener(m_MenuAndToolBarListener);

    return aMenuItem;
  }

  /**
   * Creates the popup menu for the remote VOLUME scrollable.
   * @return the popup menu as a JMenu.
   */
  private JMenu createRemoteMirrorVolumePopupMenu()
  {
    // Empties the shared mirror popup and refills it with just associated components and
    // properties.
    if (m_PopupMenuMirrorVolume == null)
    {
      m_PopupMenuMirrorVolume = new NoFocusJMenu();
    }
    else
    {
      m_PopupMenuMirrorVolume.removeAll();
    }
    

    //----------------- "Associated Components" -----------------
    m_PopupMenuItemRemoteMirrorVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemRemoteMirrorVolumeViewComponents);

    m_PopupMenuMirrorVolume.add(new JSeparator());

    //----------------- "Properties" -----------------
    m_PopupMenuItemRemoteMirrorVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_PROPERTIES"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemRemoteMirrorVolumeProperties);

    return m_PopupMenuMirrorVolume;
  }

    //=================================================
    private JMenu createRepositoryPopupMenu()
    {
        // Rebuilt on every call with new items; the popup listener is registered again on the same
        // popup each time.
        if (m_PopupMenuRepository == null) {
            m_PopupMenuRepository = new NoFocusJMenu();
        } else {
            m_PopupMenuRepository.removeAll();
        }

        m_PopupMenuRepository.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

        m_PopupMenuItemRepositoryComponents = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryComponents);

        m_PopupMenuRepository.add(new JSeparator());

        m_PopupMenuItemRepositoryGotoSnapshotVol = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_GO_TO_SNAPSHOT_VOLUME"));
        m_PopupMenuRepository.add(m_PopupMenuItemRepositoryGotoSnapshotVol);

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
        // Rebuilt on each call, so the partition item and the remote mirroring submenu reflect the
        // array state at the moment the root popup opens.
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
        // Takes its state from the mapping view; this popup is built only after m_MappingView
        // exists.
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
        // Same channel numbering as the menu bar's Drive Channels submenu, but these items get no
        // mnemonics.
        for (int i = 1; i <= m_NumberOfDriveChannels; i++) {
            DriveChannelIdMenuItem channelItem = new DriveChannelIdMenuItem(this, i);
            channelItem.addActionListener(m_MenuAndToolBarListener);
            m_MappingMenuDriveChannels.add(channelItem);
        }

        m_MappingMenuItemLocateStop = createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
        m_MappingMenuSALocate.add(m_MappingMenuItemLocateStop);

        m_RootMenu.add(new JSeparator());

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
        // With feature 13 on, exactly one of Activate or Deactivate is added, chosen by whether
        // mirroring is currently active; the other field keeps whatever item it held before.
        m_PopupMenuSARemoteMirroring = createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));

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

	
	/**
	 * Item labelled with its channel number, for example "3"; the shared listener can read the
	 * number through getChannelId instead of parsing the label.
	 */
	static class DriveChannelIdMenuItem
	    extends JMenuItem
	{
	    private final MainFrame mainFrame;
        int m_ChannelId;

        public DriveChannelIdMenuItem( MainFrame mainFrame, int channelId )
        {
            super( Integer.toString( channelId ) );
            this.mainFrame = mainFrame;
            m_ChannelId = channelId;
        }

        /**
         * Returns the 1-based channel number given at construction.
         */
        public int getChannelId()
        {
            return m_ChannelId;
        }
    } // static class DriveChannelIdMenuItem extends JMenuItem
	
	
	
    /**
     * Create the storage array popup menu.
     */
    private JMenu createSAPopupMenu()
    {
        // Rebuilt on each call; the remote mirroring submenu is added only when feature 13 is
        // enabled or mirroring is already active, so the activate and deactivate item fields may
        // be null or left from an earlier build, which is why
        // setEnabledStorageArrayRemoteMirroringMenuItems null-checks them.
        if ( m_PopupMenuSA == null )
        {
            m_PopupMenuSA = new NoFocusJMenu();
        }
        else
        {
            m_PopupMenuSA.removeAll();
        }

        /*
         * View Profile
         */
        m_PopupMenuSA.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );
        m_PopupMenuItemSAViewProfile = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_VIEW_PROFILE" ) );
        m_PopupMenuSA.add( m_PopupMenuItemSAViewProfile );
        m_PopupMenuSA.add( new JSeparator() );
        
        /*
         * Locate Submenu
         */
        m_PopupMenuSALocate = createMenu( Resource.getString( "LOCATE" ) );
        m_PopupMenuSA.add( m_PopupMenuSALocate );
        m_PopupMenuItemSALocate = createMenuItem( Resource.getString( "MENU_ITEM_STORAGE_ARRAY" ) );
        m_PopupMenuSALocate.add( m_PopupMenuItemSALocate );
        m_PopupMenuDriveChannels = createMenu( Resource.getString( "MENU_DRIVE_CHANNELS" ) );
        m_PopupMenuSALocate.add( m_PopupMenuDriveChannels );
        // now, create a JMenuItem for each drive channel ID and add it to the popupMenu drive channels JMenu
        for ( int i = 1; i <= m_NumberOfDriveChannels; i++ )
        {
            // Same 1-based numbering as the menu bar channel items, without mnemonics.
            DriveChannelIdMenuItem item = new DriveChannelIdMenuItem( this, i );
            item.addActionListener( m_MenuAndToolBarListener );
            m_PopupMenuDriveChannels.add( item );
        } // for ( int i = 1; i <= m_NumberOfDriveChannels; i++ )
        m_PopupMenuItemLocateStop = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_LOCATE_STOP" ) );
        m_PopupMenuSALocate.add( m_PopupMenuItemLocateStop );

        m_PopupMenuSA.add( new JSeparator() );

        /*
         * Create Volume...
         */
        m_PopupMenuItemSACreateVolume = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_CREATE_VOLUME" ) );
        m_PopupMenuSA.add( m_PopupMenuItemSACreateVolume );

        m_PopupMenuSA.add( new JSeparator() );

        /*
         * Copy Manager...
         */
		m_PopupMenuItemSAVolumeCopyManager = createMenuItem( Resource
				.getString( "POPUP_MENU_ITEM_VOLUME_COPY_COPY_MANAGER" ) );
		m_PopupMenuSA.add( m_PopupMenuItemSAVolumeCopyManager );

		m_PopupMenuSA.add( new JSeparator() );
		
        /*
         * Configuration...
         */
        m_PopupMenuSAConfiguration = createMenu( Resource.getString( "POPUP_MENU_SA_CONFIGURATION" ) );
        m_PopupMenuSA.add( m_PopupMenuSAConfiguration );
        
        m_PopupMenuSA.add( new JSeparator() );
        
        m_PopupMenuItemSAConfigurationAutomatic = createMenuItem( 
                Resource.getString( "POPUP_MENU_ITEM_SA_CONFIGURATION_AUTOMATIC" ) );
        m_PopupMenuSAConfiguration.add( m_PopupMenuItemSAConfigurationAutomatic );
        
        m_PopupMenuSAConfiguration.add( new JSeparator() );
        
        m_PopupMenuItemSAConfigurationSave = createMenuItem( 
                Resource.getString( "POPUP_MENU_ITEM_SA_CONFIGURATION_SAVE" ) );
        m_PopupMenuSAConfiguration.add( m_PopupMenuItemSAConfigurationSave );
        
        m_PopupMenuSAConfiguration.add( new JSeparator() );
        
        m_PopupMenuItemSAConfigurationReset = createMenuItem( 
                Resource.getString( "POPUP_MENU_ITEM_SA_CONFIGURATION_RESET" ) );
        m_PopupMenuSAConfiguration.add( m_PopupMenuItemSAConfigurationReset );
        
        
        /*
         * Premium Features...
         */
        m_PopupMenuSAFeatures = createMenu( Resource.getString( "POPUP_MENU_SA_PREMIUM_FEATURES" ) );
        m_PopupMenuItemSAFeaturesEnable = createMenuItem( Resource
                .getString( "POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_ENABLE" ) );
        m_PopupMenuSAFeatures.add( m_PopupMenuItemSAFeaturesEnable );
        m_PopupMenuItemSAFeaturesDisable = createMenuItem( Resource
                .getString( "POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_DISABLE" ) );
        m_PopupMenuSAFeatures.add( m_PopupMenuItemSAFeaturesDisable );
        m_PopupMenuItemSAFeaturesList = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_LIST" ) );
        m_PopupMenuSAFeatures.add( m_PopupMenuItemSAFeaturesList );
        m_PopupMenuSA.add( m_PopupMenuSAFeatures );
        
        /*
         ************************************************************************************************
         * NOTE: For the manual remote mirroring management, the menu items appears only if the
         *       RVM premium features has been enable or if the controller's remote mirror feature
         *       configuration is already activated (local configuration exists).
         ************************************************************************************************
         */
        // 13: remote mirror premium feature
        if( m_StorageArrayInfo.isPremiumFeatureEnabled( 13 ) )
        {
            // With the feature on, the submenu offers whichever of Activate or Deactivate matches
            // the current activation state.
            m_PopupMenuSARemoteMirroring = createMenu( Resource.getString( "POPUP_MENU_SA_REMOTE_MIRRORING" ) );
            // add the remote mirror manual management menu items
            if( !m_StorageArrayInfo.getRemoteMirroringActive() )
            {
            	m_PopupMenuItemSARemoteMirroringActivate = 
            		createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_ACTIVATE" ) );
            	m_PopupMenuSARemoteMirroring.add( m_PopupMenuItemSARemoteMirroringActivate );
            }
            else
            {
                m_PopupMenuItemSARemoteMirroringDeactivate =  
                	createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE" ) );
                m_PopupMenuSARemoteMirroring.add( m_PopupMenuItemSARemoteMirroringDeactivate );
            }
            m_PopupMenuSA.add( m_PopupMenuSARemoteMirroring );
        }
        //
        // Remote mirroring is active without the premium feature enabled:
        // only offer deactivation.
        //
        else if( m_StorageArrayInfo.getRemoteMirroringActive() )
        {
        	m_PopupMenuSARemoteMirroring = createMenu( Resource.getString( "POPUP_MENU_SA_REMOTE_MIRRORING" ) );
            m_PopupMenuItemSARemoteMirroringDeactivate =  
            	createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE" ) );
            m_PopupMenuSARemoteMirroring.add( m_PopupMenuItemSARemoteMirroringDeactivate );
            m_PopupMenuSA.add( m_PopupMenuSARemoteMirroring );
        }

        /*
         * Recovery Guru...
         */
        m_PopupMenuSA.add( new JSeparator() );
        m_PopupMenuItemSARecoveryGuru = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_RECOVERY_GURU" ) );
        m_PopupMenuSA.add( m_PopupMenuItemSARecoveryGuru );

        /*
         * Monitor Performance...
         */
        m_PopupMenuSA.add( new JSeparator() );
        m_PopupMenuItemSAMonitorPerf = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_MONITOR_PERFORMANCE" ) );
        m_PopupMenuSA.add( m_PopupMenuItemSAMonitorPerf );

        /*
         * Download submenu...
         */
        m_PopupMenuSA.add( new JSeparator() );
        m_PopupMenuSADownload = createMenu( Resource.getString( "POPUP_MENU_SA_DOWNLOAD" ) );
        m_PopupMenuItemSADownloadFirmware = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_DOWNLOAD_FIRMWARE" ) );
        m_PopupMenuSADownload.add( m_PopupMenuItemSADownloadFirmware );
        m_PopupMenuItemSADownloadNVSram = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_DOWNLOAD_NVSRAM" ) );
        m_PopupMenuSADownload.add( m_PopupMenuItemSADownloadNVSram );
        m_PopupMenuSA.add( m_PopupMenuSADownload );

        /*
         * Change Submenu
         */
        m_PopupMenuSA.add( new JSeparator() );
        m_PopupMenuSAChange = createMenu( Resource.getString( "POPUP_MENU_SA_CHANGE" ) );
        m_PopupMenuItemSAChangePassword = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_CHANGE_PASSWORD" ) );
        m_PopupMenuSAChange.add( m_PopupMenuItemSAChangePassword );
        m_PopupMenuItemSAChangeHostType = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_CHANGE_HOST_TYPE" ) );
        m_PopupMenuSAChange.add( m_PopupMenuItemSAChangeHostType );
        m_PopupMenuItemSAChangeTrayOrder = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_CHANGE_TRAY_ORDER" ) );
        m_PopupMenuSAChange.add( m_PopupMenuItemSAChangeTrayOrder );
        m_PopupMenuItemSAChangeCacheSettings = createMenuItem( 
                Resource.getString( "POPUP_MENU_ITEM_SA_CHANGE_CACHE_SETTINGS" ) );
        m_PopupMenuSAChange.add( m_PopupMenuItemSAChangeCacheSettings );
		m_PopupMenuItemSAChangeMediaScan = createMenuItem( Resource
				.getString( "POPUP_MENU_ITEM_SA_CHANGE_MEDIA_SCAN_SETTINGS" ) );
		m_PopupMenuSAChange.add( m_PopupMenuItemSAChangeMediaScan );
        m_PopupMenuItemSAChangeFailoverAlertDelay = createMenuItem(  
                Resource.getString( "POPUP_MENU_ITEM_SA_CHANGE_FAILOVER_ALERT_DELAY" ) );
        m_PopupMenuSAChange.add( m_PopupMenuItemSAChangeFailoverAlertDelay );
        m_PopupMenuSA.add( m_PopupMenuSAChange );

        /*
         * Set Controller Clocks...
         */
        m_PopupMenuSA.add( new JSeparator() );
		m_PopupMenuItemSASetClock = createMenuItem( Resource
				.getString( "POPUP_MENU_ITEM_SA_SET_CONTROLLER_CLOCKS" ) );
		m_PopupMenuSA.add( m_PopupMenuItemSASetClock );

        /*
         * Redistribute Volumes...
         */
		m_PopupMenuItemSARedistVolumes = createMenuItem( Resource
				.getString( "POPUP_MENU_ITEM_SA_REDISTRIBUTE_VOLUMES" ) );
		m_PopupMenuSA.add( m_PopupMenuItemSARedistVolumes );

        /*
         * Read Link Status Diagnostic...
         */
        m_PopupMenuSA.add( new JSeparator() );
		m_PopupMenuItemSARLSDiag = createMenuItem( Resource
				.getString( "POPUP_MENU_ITEM_SA_RUN_READ_LINK_STATUS_DIAGNOSTICS" ) );
		m_PopupMenuSA.add( m_PopupMenuItemSARLSDiag );
		
        /*
         * Rename...
         */
        m_PopupMenuSA.add( new JSeparator() );
        m_PopupMenuItemSARename = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_RENAME" ) );
        m_PopupMenuSA.add( m_PopupMenuItemSARename );

        /*
         * Exit...
         */
        m_PopupMenuSA.add( new JSeparator() );
        m_PopupMenuItemSAExit = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_SA_EXIT" ) );
        m_PopupMenuSA.add( m_PopupMenuItemSAExit );

        return m_PopupMenuSA;
    }

	private JMenu createSnapshotPopupMenu()
	{
		// Built once and returned unchanged afterwards; setEnabledSnapshotMenuItems decides its
		// items' state before each showing.
		if ( m_PopupMenuSnapshot != null )
		{
			return m_PopupMenuSnapshot;
		}

		m_PopupMenuSnapshot = new NoFocusJMenu();
		m_PopupMenuSnapshot.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );

		m_PopupMenuItemSnapshotViewComponents = createMenuItem( Resource
				.getString( "MENU_ITEM_SNAPSHOT_VIEW_ASSOCIATED_COMPONENTS" ) );
		m_PopupMenuSnapshot.add( m_PopupMenuItemSnapshotViewComponents );

		m_PopupMenuSnapshot.add( new JSeparator() );

		m_PopupMenuItemSnapshotGotoRepositoryVol = createMenuItem( Resource
				.getString( "MENU_ITEM_SNAPSHOT_GO_TO_REPOSITORY_VOLUME" ) );
		m_PopupMenuSnapshot.add( m_PopupMenuItemSnapshotGotoRepositoryVol );

		m_PopupMenuItemSnapshotGoToTarget = createMenuItem( Resource.getString( "POPUP_MENU_ITEM_GO_TO_TARGET_VOLUME" ) );
		m_PopupMenuSnapshot.add( m_PopupMenuItemSnapshotGoToTarget );

		m_PopupMenuItemSnapshotDelete = createMenuItem( Resource.getString( "MENU_ITEM_SNAPSHOT_DELETE" ) );
		m_PopupMenuSnapshot.add( m_PopupMenuItemSnapshotDelete );

		m_PopupMenuItemSnapshotRename = createMenuItem( Resource.getString( "MENU_ITEM_SNAPSHOT_RENAME" ) );
		m_PopupMenuSnapshot.add( m_PopupMenuItemSnapshotRename );

		m_PopupMenuSnapshot.add( new JSeparator() );

		m_PopupMenuItemSnapshotDisable = createMenuItem( Resource.getString( "MENU_ITEM_DISABLE_SNAPSHOT" ) );
		m_PopupMenuSnapshot.add( m_PopupMenuItemSnapshotDisable );

		m_PopupMenuItemSnapshotRecreate = createMenuItem( Resource.getString( "MENU_ITEM_RECREATE_SNAPSHOT" ) );
		m_PopupMenuSnapshot.add( m_PopupMenuItemSnapshotRecreate );

		m_PopupMenuSnapshot.add( new JSeparator() );

		m_PopupMenuItemSnapshotVolumeCopyCreateCopy = createMenuItem( Resource
				.getString( "POPUP_MENU_ITEM_VOLUME_COPY_CREATE_COPY" ) );
		m_PopupMenuSnapshot.add( m_PopupMenuItemSnapshotVolumeCopyCreateCopy );

		m_PopupMenuItemSnapshotVolumeCopyManager = createMenuItem( Resource
				.getString( "POPUP_MENU_ITEM_VOLUME_COPY_COPY_MANAGER" ) );
		m_PopupMenuSnapshot.add( m_PopupMenuItemSnapshotVolumeCopyManager );

		m_PopupMenuSnapshot.add( new JSeparator() );

		m_PopupMenuItemSnapshotProperties = createMenuItem( Resource.getString( "MENU_ITEM_SNAPSHOT_PROPERTIES" ) );
		m_PopupMenuSnapshot.add( m_PopupMenuItemSnapshotProperties );

		return m_PopupMenuSnapshot;
	}

	/**
	 * Collects into the sorted map every regular and snapshot volume that may be mapped to a LUN
	 * and still has fewer mappings than the array's per-volume maximum. Example: with a maximum of
	 * 2, a volume with 1 mapping is added and a volume with 2 is left out.
	 */
	private void createSortedMappableVolumesMap()
	{
		final VolumeInfo volInfos[] = m_StorageArrayInfo.getVolumeInfos();
		final SnapshotVolumeInfo snapshotVolInfos[] = m_StorageArrayInfo.getSnapshotVolumeInfos();

		final int maxMappingsPerVolume = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

		// Cleared first so volumes that became unmappable since the last refresh drop out.
		m_SortedMappableVolumes.clear();

		for ( int i = 0; i < volInfos.length; i++ )
		{
			// Only volumes that may be mapped and still have mappings left.
			if ( volInfos[i].getPerms().getMapToLUN() )
			{
				if ( volInfos[i].getNumMappings() < maxMappingsPerVolume )
				{
					final MappableVolumeKey vk = new MappableVolumeKey( volInfos[i] );
					// Key and value are the same MappableVolumeKey; the TreeMap orders entries by
					// the key's ordering, and of two keys that compare equal only the later one
					// stays.
					m_SortedMappableVolumes.put( vk, vk );
				}
			}

		}

		// Iterate over snapshot volumes.
		for ( int i = 0; i < snapshotVolInfos.length; i++ )
		{
			// Only volumes that may be mapped and still have mappings left.
			if ( snapshotVolInfos[i].getPerms().getMapToLUN() )
			{
				if ( snapshotVolInfos[i].getNumMappings() < maxMappingsPerVolume )
				{
					final MappableVolumeKey vk = new MappableVolumeKey( snapshotVolInfos[i] );
					m_SortedMappableVolumes.put( vk, vk );
				}
			}
		}

	}

    private JMenu createVolumePopupMenu()
 	{
        // Rebuilt on every call with new items; performPopup then applies
        // setEnabledVolumeMenuItems to the remembered volume.
        if(m_PopupMenuVolume == null)
    		m_PopupMenuVolume = new NoFocusJMenu();    		
    	else
			m_PopupMenuVolume.removeAll();
    	m_PopupMenuVolume.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);	        		

	 	m_PopupMenuItemVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));

 	  	m_PopupMenuVolume.add(m_PopupMenuItemVolumeViewComponents);
	  	m_PopupMenuVolume.add(new JSeparator());
    	
    	m_PopupMenuItemVolumeGoToSource = createMenuItem(Resource.getString("POPUP_MENU_ITEM_GO_TO_SOURCE_VOLUME"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeGoToSource);

        m_PopupMenuItemVolumeGoToTarget = createMenuItem(Resource.getString("POPUP_MENU_ITEM_GO_TO_TARGET_VOLUME"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeGoToTarget);

        m_PopupMenuVolumeChange = createMenu(Resource.getString("MENU_POPUP_CHANGE"));
        m_PopupMenuVolume.add(m_PopupMenuVolumeChange);
        m_PopupMenuVolume.add(new JSeparator());

        m_PopupMenuItemVolumeModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeModificationPriority);

        m_PopupMenuItemVolumeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeCacheSettings);

        m_PopupMenuItemVolumeMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_PopupMenuVolumeChange.add(m_PopupMenuItemVolumeMediaScanSettings);

        m_PopupMenuVolumeChange.add(new JSeparator());
        m_PopupMenuVolumeControllerOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_PopupMenuVolumeChange.add(m_PopupMenuVolumeControllerOwnership);
    	
    	m_PopupMenuVolumeChange.add(new JSeparator());
    	
    	m_PopupMenuItemVolumeControllerA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
    	m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerA);
    	m_PopupMenuItemVolumeControllerB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
    	m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerB);
    	m_VolumeControllerGroup = new ButtonGroup();
    	m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
    	m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);

		m_PopupMenuVolumeSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
		m_PopupMenuVolumeChange.add(m_PopupMenuVolumeSegmentSize);
       	// The segment submenu is new and empty here, so this fills it with the standard segment
       	// sizes.
       	updatePopupVolumeSegmentSizeMenuItems();
        
        m_PopupMenuItemVolumeIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_INCREASE_CAP_VOL"));
		m_PopupMenuVolume.add(m_PopupMenuItemVolumeIncreaseCapacity);

		m_PopupMenuVolume.add(new JSeparator());

        m_PopupMenuItemVolVolumeCopyCreateCopy = createMenuItem(Resource.getString("POPUP_MENU_ITEM_VOLUME_COPY_CREATE_COPY"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolVolumeCopyCreateCopy);

        m_PopupMenuItemVolVolumeCopyManager = createMenuItem(Resource.getString("POPUP_MENU_ITEM_VOLUME_COPY_COPY_MANAGER"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolVolumeCopyManager);

        m_PopupMenuItemVolumeCreateMirrorVolume = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CREATE_MIRROR_VOLUME"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeCreateMirrorVolume);

        m_PopupMenuItemVolumeCreateSnapshotVolume = createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT_VOLUME"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeCreateSnapshotVolume);

        m_PopupMenuVolume.add(new JSeparator());

        m_PopupMenuItemVolumeInitialize = createMenuItem(Resource.getString("MENU_ITEM_FORMAT_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeInitialize);

		m_PopupMenuVolume.add(new JSeparator());

		m_PopupMenuItemVolumeDelete = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VOL"));
		m_PopupMenuVolume.add(m_PopupMenuItemVolumeDelete);

		m_PopupMenuItemVolumeRename = createMenuItem(Resource.getString("MENU_ITEM_RENAME_VOL"));
		m_PopupMenuVolume.add(m_PopupMenuItemVolumeRename);

		m_PopupMenuVolume.add(new JSeparator());

		m_PopupMenuItemVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
        m_PopupMenuVolume.add(m_PopupMenuItemVolumeProperties);
        
        //End popup menu for volume object
        
        return m_PopupMenuVolume;
 	}

    
    /**
     * Tears the frame down in dependency order: blocks input and stops the shared listener, strips
     * the component tree, detaches from the facade, removes popup listeners and the tools broker,
     * unhooks the segment items, saves the configuration view's expanded groups, closes help,
     * drops references, and only then calls JFrame.dispose and marks the frame disposed.
     */
    public void dispose()
    {
        Container contentPane = getContentPane();
        final JComponent glassPane = (JComponent)getRootPane().getGlassPane();
        
        // Removed before the field is cleared; setEnabled can no longer add it afterwards.
        glassPane.removeMouseListener(m_GlassMouseListener);
        m_GlassMouseListener = null;

        if (m_MenuAndToolBarListener != null)
        {
            m_MenuAndToolBarListener.stop();
        }
        
        if (contentPane != null)
        {
            // Removes every component recursively so no child keeps a parent link into this frame.
            removeGUIComponents(contentPane);
        }

        if (m_StorageArrayFacade != null)
        {
        	// Switches the facade back to lazy update, the same mode setVisible(false) selects,
        	// and stops receiving refresh events before the reference is dropped.
        	m_StorageArrayFacade.setEnabledLazyUpdate(true);
            m_StorageArrayFacade.removeStorageArrayListener(this);
            m_StorageArrayFacade = null;
        }

        m_MenuVolumeGroup.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        m_MenuVolume.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        m_MenuController.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        m_MenuDrive.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        
        // Remove popup menu listener to keep submenus from staying around
        if(m_PopupMenuVolume != null)
	        m_PopupMenuVolume.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        if(m_PopupMenuSnapshot != null)
	        m_PopupMenuSnapshot.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        if(m_PopupMenuRepository != null)
	        m_PopupMenuRepository.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        if(m_PopupMenuController != null)
	        m_PopupMenuController.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        if(m_PopupMenuDrive != null)
	        m_PopupMenuDrive.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        if(m_PopupMenuSA != null)
	        m_PopupMenuSA.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        
        m_RemoveSubmenuListener = null;

        if (m_ToolsBroker != null)	//dispose the ToolsBroker
        {
        	m_ToolsBroker.setParentWindow( null );
        	m_ToolsBroker = null;
        }

        // Removes item 0 repeatedly until none remain, unhooking the shared listener and the
        // button group for each; always taking index 0 means no item is skipped as the list
        // shrinks.
        while (m_MenuSegmentSize.getItemCount() > 0)
        {
            m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
            m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
            m_MenuSegmentSize.remove(0);
        }       
        
        m_SegmentSizeGroup = null;
        
        if (m_PopupMenuVolumeSegmentSize != null)
        { 
	        while (m_PopupMenuVolumeSegmentSize.getItemCount() > 0)
	        {
	            m_PopupMenuVolumeSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
	            if(m_PopupVolumeSegmentSizeGroup != null)
	            	m_PopupVolumeSegmentSizeGroup.remove(m_PopupMenuVolumeSegmentSize.getItem(0));
	            m_PopupMenuVolumeSegmentSize.remove(0);
	        }
        }        
        
        if(m_PopupVolumeSegmentSizeGroup != null)
        	m_PopupVolumeSegmentSizeGroup = null;
        
        // Runs after the component tree is stripped but before m_ConfigurationView is cleared
        // below.
        m_ConfigurationView.saveExpandedVolumeGroups();
        
        m_PreferenceStore = null;

        m_MenuAndToolBarListener = null;
        
        m_MiddlePanel = null;
        m_SplitPane = null;
        
        m_StorageArrayFacade = null;
        m_StorageArrayInfo = null;
        
        if (m_MainHelpBroker != null)
        {
        	((DefaultHelpBroker) m_MainHelpBroker).setDisplayed(false);
            m_MainHelpBroker.dispose();
            m_MainHelpBroker = null;
        }
        
        m_ConfigurationView = null;
        
        m_ConfigExecutor = null;
        
        m_MappingView = null;
        m_MappingExecutor = null;

        m_ToolBar = null;
        m_ButtonCreateVolume = null;
        m_ButtonConfigView = null;
        m_ButtonMappingView = null;
        // Stops the recover button's blinking timer and detaches the button from it.
        m_ButtonRecover.dispose();
        m_ViewGroup = null;

        m_CurrentSelection = null;

        m_WaitCursor = null;
        m_JMenuBar = null;
        
        m_ControllerInfo = null;
        m_DriveInfo = null;
        m_VolumeInfo = null;

        m_SnapshotInfo = null;
        m_RepositoryVol = null;
        m_GhostVol = null;
        m_VolumeGroup = null; 
        
        // JFrame.dispose runs after the fields above are cleared; m_MainFrameDisposed is set only
        // afterwards, and isRunning reports false from then on.
        super.dispose();
        
        m_MainFrameDisposed = true;
        m_IsRunning = false;
    }

	/**
	 * Find Next starts disabled in the constructor; this method is what turns it on.
	 */
	void enableFindNextMenuItem()
	{
		m_MenuItemFindNext.setEnabled(true);
	}

    
    /**
     * Sets the menu bar Create Mirror item and, when the volume popup has been built, its Create
     * Mirror item to the same state.
     */
    private void enableMirrorCreationMenus(boolean enable)
    {
        m_MenuItemRMCreate.setEnabled(enable);
        if (m_PopupMenuItemVolumeCreateMirrorVolume != null) {m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(enable);}
    }

    

    
    /**
     * Decides the remote-mirror change items from the mirror's role, the modification flag and the
     * volume status. Example: role 0, flag true and optimal status turn Change to Secondary and
     * Sync Priority on and Change to Primary off; a false flag turns every item off, Remove Mirror
     * Relationship included. setEnabledVolumeMenuItems calls it with role 2 and false to clear
     * them for ordinary volumes.
     */
    private void enableMirrorModificationMenus(int role, boolean enableFlag, VolumeStatus status)
    {
        boolean enableModeToPrimary = false;
        boolean enableModeToSecondary = false;
        boolean enableSynchronization = false;
        boolean enableSyncPriority = false;

        // The Change submenu follows the flag alone; the items inside it also need an optimal
        // status.
        m_MenuRMChange.setEnabled(enableFlag);
        
        // The remaining menu options should only be enabled if the mirror is only in a usable state. 
        // No mirror related activity should be allowed if the mirror is in an invalid state.
        if (enableFlag && status.getValue() == VolumeStatus.VOL_STATUS_OPTIMAL)
        {
            // Change mode to secondary is valid for a mirror that is already a primary volume (role 0).
            if (role == 0)
            {
                enableModeToSecondary = true;
                
            }
            // Change mode to primary is valid for a mirror that is already a secondary volume (role 1).
            else if (role == 1)
            {
                enableModeToPrimary = true;            
            }
        }
        // Enable or disable the menu according to whether or not we decided that the capability should be enabled or disabled.
        m_MenuItemRMChangeModeToPrimary.setEnabled(enableModeToPrimary);
        if (m_PopupMenuItemMirrorChangeModeToPrimary != null) {m_PopupMenuItemMirrorChangeModeToPrimary.setEnabled(enableModeToPrimary);}		
        m_MenuItemRMChangeModeToSecondary.setEnabled(enableModeToSecondary);
        if (m_PopupMenuItemMirrorChangeModeToSecondary != null) {m_PopupMenuItemMirrorChangeModeToSecondary.setEnabled(enableModeToSecondary);}
        
        // The change sync priority menu item is only enabled if the volume is in a primary role.
        if (enableFlag && role == 0)
        {
            enableSyncPriority = true;
        }
        
        m_MenuItemRMChangeSyncPriority.setEnabled(enableSyncPriority);
        if (m_PopupMenuItemMirrorChangeSyncPriority != null) {m_PopupMenuItemMirrorChangeSyncPriority.setEnabled(enableSyncPriority);}
        // Enable or disable the menu according to whether or not we decided that the capability should be enabled or disabled.
        m_MenuItemRMRemoveMirrorRelationship.setEnabled(enableFlag);
        if (m_PopupMenuItemMirrorRemoveMirrorRelationship != null) {m_PopupMenuItemMirrorRemoveMirrorRelationship.setEnabled(enableFlag);}        

        // Synchronization applies when the local mirror status is not 0 and the local role is primary.
        if (enableFlag && m_MirrorVolume.getLocalMirrorStatus().getValue() != MirrorProxyStatus.MIRROR_STATUS_OPTIMAL && m_MirrorVolume.getLocalRole().getValue() == MirrorProxyRole.MIRROR_PRIMARY)
        {
            enableSynchronization = true;
        }
    }	

    /**
     * Sets the array-wide items that do not depend on the selection, in the menu bar and in the
     * storage-array and root popups where they have been built: auto configuration, Create Volume
     * in the SA popup, volume copy, read link status, redistribution, feature disable, remote
     * mirroring and the recovery animation. Each group starts disabled and is enabled when its
     * condition holds.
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

        // Auto configuration is offered when the array has free extents, or, with none, when at
        // least one drive is available.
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
            // Copy is withheld only when feature 14 is off and the array has no copy jobs;
            // otherwise the submenu and Copy Manager are on while Create stays off here, leaving
            // it to the volume and snapshot rules.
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

        if (drives.length > 0) {
            for (int i = 0; i < drives.length; i++) {
                // Only the first drive whose type is 1 or 2 decides: type 2 enables the read link
                // status items and type 1 ends the scan with them disabled. Example: drive types
                // 0, 1, 2 in that order leave them disabled, because the type-1 drive comes first.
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

        // Redistribution needs every controller active and at least one volume whose current
        // manager differs from its preferred one. Example: two active controllers and a volume
        // owned by B but preferred on A enable it; one inactive controller disables it whatever
        // the volumes say.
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

        // Disable Feature is offered when any premium feature is on, and only then are the
        // mirroring activate and deactivate items refreshed here.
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

        // The recovery button blinks while the array data reports it needs attention and shows its
        // first icon otherwise.
        if (m_StorageArrayInfo.getSaData().getNeedsAttention()) {
            m_ButtonRecover.startAnimation();
        } else {
            m_ButtonRecover.stopAnimation();
        }
    }

    /**
     * Writes a trace line when the garbage collector finalizes the frame, then defers to the
     * inherited finalizer.
     */
    protected void finalize() throws Throwable {
        Trace.println(8, "MainFrame finalize called");
        super.finalize();
    }

    /**
     * Repeats the last search in the view the current selection came from: view type 100 searches
     * the mapping view, while no selection or view type 101 searches the configuration view.
     * Nothing happens when that view has no saved find criteria.
     */
    public void findNext() {
        if ((m_CurrentSelection != null) && (m_CurrentSelection.getViewType() == 100)) {
            if (m_MappingView.getFindCriteria() != null) {
                m_MappingView.find(this);
            }
        } else if (((m_CurrentSelection == null) || (m_CurrentSelection.getViewType() == 101))
                   && (m_ConfigurationView.getFindCriteria() != null)) {
            m_ConfigurationView.find(this);
        }
    }

    /**
     * Asks the array info for the copy in which this volume is the target; when one exists the
     * configuration view jumps to its source volume, otherwise nothing happens.
     */
    public void findSourceVolume(VolumeInterface vi) {
        VolumeCopyInfo[] cvyi = null;
        AbstractVolRef volCopyRef = null;
        VolumeCopy vc;

        vc = m_StorageArrayInfo.getVolumeCopySourceInfoFor(vi.getSymbolReference());

        if (vc != null) {
            findVolumeCopyVolume(vc.getSourceVolume());
        }
    }

    /**
     * Looks up the copies that use this volume as source: one copy jumps straight to its target,
     * several open a SelectTargetVolume dialog so the user picks one, and none does nothing.
     */
    public void findTargetVolume(VolumeInterface vi) {
        VolumeCopyInfo[] cvyi = null;
        AbstractVolRef volCopyRef = null;
        zaltevo.v0840api09.sam.jal.VolumeCopyInfo[] vc;

        vc = m_StorageArrayInfo.getVolumeCopyTargetInfosFor(vi.getSymbolReference());

        if (vc.length == 1) {
            findVolumeCopyVolume(vc[0].getTargetVolume());
        } else if (vc.length > 1) {
            // let the user choose which target to go to.
            m_SelectTargetVolume = new SelectTargetVolume(this, vc);
            // goes to the target chosen when the dialog closes
            m_SelectTargetVolume.addWindowListener(new MainFrameWindowListener(this));
            // On closing, the dialog's disposal and the clearing of the field are deferred with
            // invokeLater so they run after the current close event has been delivered.
            m_SelectTargetVolume.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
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
     * Jumps from the selected object to its partner: a repository (types 10 and 26) to its
     * snapshot, a snapshot (types 9 and 27) to its repository. Types 10 and 26 differ only in
     * where the repository's volume ref comes from. Any other type is traced and null is passed to
     * the view.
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
     * Returns a new two-element array with the configuration view at index 0 and the mapping view
     * at index 1.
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
     * Returns the live map rather than a copy, so its content changes whenever notify rebuilds it.
     */
    public TreeMap getSortedMappableVolumes() {
        return m_SortedMappableVolumes;
    }

    /**
     * The raw user label, which may be empty; updateTitle substitutes the unknown-name text only
     * for the title.
     */
    public String getStorageArrayName() {
        return m_StorageArrayInfo.getUserAssignedLabel();
    }

    /**
     * Under the ImageObserver contract, returning false tells the image producer this observer
     * wants no further updates, so after dispose the frame stops taking them.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
        if (m_MainFrameDisposed) {
            return false;
        } else {
            return super.imageUpdate(img, infoflags, x, y, w, h);
        }
    }

    /**
     * Gives every toolbar button the same look and behavior: an optional icon, a tooltip, the
     * shared action listener, and a compound border made of the focus highlight, a 1-pixel empty
     * gap and a raised bevel.
     */
    private void initializeButton(AbstractButton button, Icon icon, String toolTipText) {
        if (m_FocusBorder == null) {
            m_FocusBorder = new FocusHighlightBorder(UIManager.getColor("CheckBox.focus"), null);
        }

        if (icon != null) {
            button.setIcon(icon);
        }

        button.setToolTipText(toolTipText);
        button.addActionListener(m_MenuAndToolBarListener);
        button.setBorderPainted(true);

        button.setBorder(BorderFactory.createCompoundBorder(
            m_FocusBorder, BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createBevelBorder(BevelBorder.RAISED))));
    }

    /**
     * True when a copy involving the volume itself (checked only when it has volume role 2 or 3)
     * or any of its snapshots has an in-progress status. Example: a plain volume whose snapshot is
     * the source of a copy with status 1 counts as busy.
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
     * Scans the copies for one whose source or target is this exact reference object, compared by
     * identity, and whose status is 1, 4 or 5; a null array yields false.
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
     * True when the volume lacks the copy-source permission.
     */
    private boolean isVolumeAnUnavailableSource(VolumeInfo volume) {
        if (volume.getPerms().getCopySource()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A failed query is traced and treated as having no registrations, so the answer becomes false
     * instead of an exception.
     */
    private boolean isVolumeInAPersistentReservation(VolumeInterface vi) {
        PersistentRegistration[] registrationEntries = null;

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

    /**
     * True when the volume's current action is any of the six remapping actions listed; the
     * initializing action is tested separately by isVolumeInAnInitializationOperation.
     */
    private boolean isVolumeInAReconfigurationOperation(VolumeInfo volume) {
        if ((volume.getAction().getValue() == VolumeAction.VOL_ACTION_REMAPPING_DCE)
            || (volume.getAction().getValue() == VolumeAction.VOL_ACTION_REMAPPING_DRM)
            || (volume.getAction().getValue() == VolumeAction.VOL_ACTION_REMAPPING_DCEDRM)
            || (volume.getAction().getValue() == VolumeAction.VOL_ACTION_REMAPPING_DSEG)
            || (volume.getAction().getValue() == VolumeAction.VOL_ACTION_REMAPPING_DVE)
            || (volume.getAction().getValue() == VolumeAction.VOL_ACTION_REMAPPING_DCEDVE)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isVolumeInAnInitializationOperation(VolumeInfo volume) {
        if (volume.getAction().getValue() == VolumeAction.VOL_ACTION_INITIALIZING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles facade refresh events on the calling thread: waits for an earlier refresh to finish,
     * swaps in the new StorageArrayInfo, rebuilds the mappable volume map, then queues the screen
     * update on the Swing event thread. Only event type 0 is handled.
     */
    public void notify(StorageArrayEvent event) {
        StorageArrayInfo newStorageArrayInfo = null;
        long delayTime = 0;

        if (event.getEventType() != 0) {
            return;
        }

        if (Trace.isTracing(8)) {
            Trace.println(8, "Updating SAM's main screen after receiving a REFRESH event from the facade.");
        }

        //Wait for a previous notify to finish, but no longer
        //than 30 seconds.
        while (m_IsNotifyRunning) {
            // Polls in 500 ms steps and gives up once delayTime exceeds 30000, that is after the
            // 61st sleep at 30500 ms, then proceeds anyway with a trace message.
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

        // An identical object reference is taken to mean no change, and the refresh stops there; a
        // new object goes through even if its content is equal.
        newStorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

        // if no change since last time, then abort
        if (newStorageArrayInfo == m_StorageArrayInfo) {
            return;
        }

        // Must be built before m_StorageArrayInfo is overwritten, because it compares the new info
        // against the old one.
        m_ModifiedVolumes = JALUtil.buildModifiedVolumeList(newStorageArrayInfo, m_StorageArrayInfo);
        m_StorageArrayInfo = newStorageArrayInfo;
        // Set before the event-thread work is queued and cleared at the end of that work, so the
        // next notify waits until the screen has caught up.
        m_IsNotifyRunning = true;

        //Build a sorted list of the mappable volume objects.
        createSortedMappableVolumesMap();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Any exception in the view update is traced, and the cursor reset and flag clear
                // after the try still run.
                try {
                    setCursor(m_WaitCursor);
                    configureStatusPanel();

                    updateTitle();
                    // Only the visible view receives the new data now; the other is marked not
                    // notified and catches up when the user switches to it.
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

                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                m_IsNotifyRunning = false;
            }
        });
    } // notify

    /**
     * Shows the context menu a view asked for. Each type builds or fetches its popup and
     * re-applies the enabling rule to the object remembered from the last accepted selection, such
     * as m_VolumeInfo or m_DriveInfo. Type -1 hides the current popup; an unknown type is traced
     * and nothing is shown.
     */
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
                // Reuses the menu bar's Volume Group menu as the popup, so the popup shows the
                // same items and state as that menu.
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
                // Types 12 and 13 build the local mirror popup for role 0 and role 1 respectively.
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
            // show() makes the clicked component the popup's invoker; the previous invoker is put
            // back afterwards, so a popup borrowed from a JMenu, such as the Volume Group menu,
            // stays attached to that menu.
            pm_Inv = popUpMenu2.getInvoker();
            popUpMenu2.show(popupEvent.m_Source, popupEvent.m_X, popupEvent.m_Y);
            popUpMenu2.setInvoker(pm_Inv);
            m_CurrentPopupMenu = popUpMenu2;
        }
    }

    /**
     * Depth-first: each child is detached from its parent and then emptied the same way, so the
     * whole tree ends up without parent links.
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
     * Only direct children that are JMenuItems change. JMenu is itself a JMenuItem, so a submenu
     * is enabled or disabled as a unit while its own items keep their state; separators are
     * skipped.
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
     * Keeps a copy of the array, so later changes to the caller's array do not reach it; a null
     * argument leaves the previous list in place.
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
     * Blocks the frame while disabled by showing the glass pane with a click-consuming listener.
     * Enabling hides the glass pane and re-checks the Active and quiesce radio items from the last
     * selected controller, then the state is passed on to JFrame.
     */
    public void setEnabled(boolean Enabled) {

        JComponent lpane = (JComponent) getRootPane().getGlassPane();

        if (Enabled) {
            lpane.removeMouseListener(m_GlassMouseListener);
            lpane.setVisible(false);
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

        super.setEnabled(Enabled);
    }// setEnabled (boolean Enabled)

    /**
     * Sets the Controller menu and, when built, the controller popup from status, active flag and
     * quiesce flag. A removed controller disables everything and returns early. The later blocks
     * override the status block: the active flag decides Active and Run Diagnostics, and the
     * quiesce flag decides the quiesce pair and turns off Place Online and Offline when quiesced.
     */
    private void setEnabledControllerMenuItems(ControllerInfo info) {

        if (info.getStatus().getValue() == ControllerStatus.CONT_STAT_REMOVED) // controller is missing.
        {
            setAllMenuItems(m_MenuController, false);
            if (m_PopupMenuController != null) {
                setAllMenuItems(m_PopupMenuController, false);
            }

            m_MenuItemAssociatedComponents.setEnabled(false);

            VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();

            // Even for a removed controller, Active is checked when any volume still names it as
            // its current manager.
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
            if (info.getStatus().getValue() == ControllerStatus.CONT_STAT_OPTIMAL) // controller is online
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

                // Only the first host interface decides: IO_IF_FC enables the preferred ID items,
                // IO_IF_SCSI disables them, and any other type leaves them as they were.
                zaltevo.v0840api09.symbol.IOInterfaceType hostInterfaceType = info.getHostInterfaces()[0]
                        .getInterfaceType();

                if (hostInterfaceType.getValue() == IOInterfaceType.IO_IF_FC) // is loop id editable?
                {
                    m_MenuItemControllerLoopID.setEnabled(true);
                    if (m_PopupMenuItemControllerPreferredID != null) {
                        m_PopupMenuItemControllerPreferredID.setEnabled(true);
                    }
                } else if (hostInterfaceType.getValue() == IOInterfaceType.IO_IF_SCSI) {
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
                // A status that is neither optimal nor failed changes nothing in this block, so
                // those items keep their previous state.
                if (info.getStatus().getValue() == ControllerStatus.CONT_STAT_FAILED) // controller is offline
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

        // Runs for every controller that is not removed, after the status blocks, so its Run
        // Diagnostics setting replaces the one made above.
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

        // A quiesced controller can only be unquiesced and cannot be placed online or offline; an
        // unquiesced one can only be quiesced.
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

        m_MenuControllerPlace.setEnabled(true);
        m_MenuItemPropertiesCtrl.setEnabled(true);

        if (m_PopupMenuControllerPlace != null) {
            m_PopupMenuControllerPlace.setEnabled(true);
        }
        if (m_PopupMenuItemControllerProperties != null) {
            m_PopupMenuItemControllerProperties.setEnabled(true);
        }
    }// private void setEnabledControllerMenuItems(ControllerInfo info)

    /**
     * This method is called to set the enable state of the drive menu and popup menu
     * items when a drive(s) is selected.
     */
    private void setEnabledDriveMenuItems(DriveInfo[] drives) {
        // Starts with the whole Drive menu enabled and narrows per drive. Most checks only
        // disable; the spare items and the Create Volume items can be turned back on by a later
        // drive, so with several drives their state follows the last drive processed.
        setAllMenuItems(m_MenuDrive, true);


        // Properties, Fail and associated components apply to a single drive only.
        if (drives.length > 1) {
            // if more than one drive is selected, disable properties, fail and components.
            m_MenuItemPropertiesDrive.setEnabled(false);
            m_MenuItemFailDrive.setEnabled(false);
            m_MenuItemAssociatedComponents.setEnabled(false);

            if (m_PopupMenuItemDriveComponents != null)
                m_PopupMenuItemDriveComponents.setEnabled(false);
            if (m_PopupMenuItemDriveFail != null)
                m_PopupMenuItemDriveFail.setEnabled(false);
            if (m_PopupMenuItemDriveProperties != null)
                m_PopupMenuItemDriveProperties.setEnabled(false);
        } else
            m_MenuItemAssociatedComponents.setEnabled(true);


        boolean invalidDrive = false;
        // The first null or removed drive stops the loop and makes the method disable everything
        // at the end.
        for (int i = 0; i < drives.length; i++) {
            // a missing drive or a drive with status 6 disables all drive operations.
            if (drives[i] == null || drives[i].getStatus().getValue() == DriveStatus.DRIVE_STAT_REMOVED) {
                invalidDrive = true;
                break;
            }

            // if the drive is a hot spare, the ability to create another
            // hot spare is disabled.
            if (drives[i].getHotSpare()) {
                m_MenuItemUnsetSpareDrive.setEnabled(true);
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemInitializeDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null)
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                if (m_PopupMenuItemDriveInitialize != null)
                    m_PopupMenuItemDriveInitialize.setEnabled(false);

                // if the hot spare is assigned to a group, then you can't unset.
                if (drives[i].getVolumeGroupInfo() != null) {
                    m_MenuItemUnsetSpareDrive.setEnabled(false);
                    if (m_PopupMenuItemDriveHotSpareUnassign != null)
                        m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
                }

            } else {
                m_MenuItemSetSpareDrive.setEnabled(true);
                m_MenuItemUnsetSpareDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareUnassign != null)
                    m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
            }

            // Status decides repair items: an optimal drive cannot be reconstructed or revived, a
            // replaced drive cannot become a spare, and any other status also blocks spare
            // assignment and Fail.
            if (drives[i].getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL) {
                m_MenuItemReconstructDrive.setEnabled(false);
                m_MenuItemReviveDrive.setEnabled(false);
                if (m_PopupMenuItemDriveReconstruct != null)
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                if (m_PopupMenuItemDriveRevive != null)
                    m_PopupMenuItemDriveRevive.setEnabled(false);
            } else if (drives[i].getStatus().getValue() == DriveStatus.DRIVE_STAT_REPLACED) {
                m_MenuItemSetSpareDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null)
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
            } else {
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemFailDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null)
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                if (m_PopupMenuItemDriveFail != null)
                    m_PopupMenuItemDriveFail.setEnabled(false);
            }

            // An offline drive cannot be located, spared or reconstructed.
            if (drives[i].getOffline()) {
                m_MenuItemLocateDrive.setEnabled(false);
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemUnsetSpareDrive.setEnabled(false);
                m_MenuItemReconstructDrive.setEnabled(false);
                if (m_PopupMenuItemLocateDrive != null)
                    m_PopupMenuItemLocateDrive.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null)
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareUnassign != null)
                    m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
                if (m_PopupMenuItemDriveReconstruct != null)
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
            }

            if (drives[i].getAvailable()) {
                // if the drive is available, then there is nothing to
                // reconstruct.
                m_MenuItemReconstructDrive.setEnabled(false);
                if (m_PopupMenuItemDriveReconstruct != null)
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
                m_MenuItemVGCreateVolume.setEnabled(true);
                m_MenuItemCreateVol.setEnabled(true);
                m_ButtonCreateVolume.setEnabled(true);
            } else {
                // if the drive isn't available, then it can't be
                // set to a hot spare.
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemCreateVol.setEnabled(false);
                if (m_PopupMenuItemDriveCreateVol != null)
                    m_PopupMenuItemDriveCreateVol.setEnabled(false);
                m_ButtonCreateVolume.setEnabled(false);
                if (m_PopupMenuItemDriveHotSpareAssign != null)
                    m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
            }

            // initialize only while the drive is offline and its status isn't 3
            if (!drives[i].getOffline() || drives[i].getStatus().getValue() == DriveStatus.DRIVE_STAT_REPLACED) {
                m_MenuItemInitializeDrive.setEnabled(false);
                if (m_PopupMenuItemDriveInitialize != null)
                    m_PopupMenuItemDriveInitialize.setEnabled(false);
            }

            // Reconstruction stays possible only for a drive in a volume group with no failed
            // volume; a drive outside any group cannot be reconstructed.
            VolumeGroupInfo group = drives[i].getVolumeGroupInfo();
            if (group != null) {
                VolumeInfo[] volumes =
                        m_StorageArrayInfo.getVolumeInfosInVolGroup(group.getVolumeGroupRef());
                if (volumes != null) {
                    for (int j = 0; j < volumes.length; j++) {
                        if (volumes[j].getStatus().getValue() == VolumeStatus.VOL_STATUS_FAILED) {
                            m_MenuItemReconstructDrive.setEnabled(false);
                            if (m_PopupMenuItemDriveReconstruct != null)
                                m_PopupMenuItemDriveReconstruct.setEnabled(false);
                            break;
                        }
                    }
                }
            } else {
                m_MenuItemReconstructDrive.setEnabled(false);
                if (m_PopupMenuItemDriveReconstruct != null)
                    m_PopupMenuItemDriveReconstruct.setEnabled(false);
            }
        }

        // With every drive valid, the narrowed state stands; otherwise every item of the Drive
        // menu and the drive popup is turned off.
        if (!invalidDrive)
            return;

        setAllMenuItems(m_MenuDrive, false);

        if (m_PopupMenuDrive != null) {
            setAllMenuItems(m_PopupMenuDrive, false);
        }
    }

    /**
     * This method is called to set the enable state of all menu items for a local mirror volume.
     *
     * @param mirrorVolume the mirror volume to apply
     */
    private void setEnabledLocalMirrorVolumeMenuItems(MirrorProxyVolumeInfo mirrorVolume) {
        // Role 0 and role 1 are the local roles the mirror rules below distinguish.
        int role = mirrorVolume.getLocalRole().getValue();

        boolean enableMirrorModificationFlag = false;
        VolumeInfo baseVolumeInfo = (VolumeInfo) mirrorVolume.getBaseVolumeInfo();
        zaltevo.v0840api09.sam.jal.VolumeCopyInfo[] volumeCopies = null;
        boolean enableVolumeCopyCreateCopy = true;

        // Stored first because enableMirrorModificationMenus, called at the end, reads it.
        m_MirrorVolume = mirrorVolume;

        // Starts from the ordinary volume rule for the base volume and then overrides what differs
        // for mirrors; that rule also sets m_VolumeInfo to the base volume.
        setEnabledVolumeMenuItems(baseVolumeInfo);

        // A role-1 mirror cannot get a snapshot or change controller ownership.
        if (role == 1) {
            m_MenuItemCreateSnapshot.setEnabled(false);
            if (m_PopupMenuItemVolumeCreateSnapshotVolume != null)
                m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
            m_MenuVolChangeOwnership.setEnabled(false);
            if (m_PopupMenuVolumeControllerOwnership != null)
                m_PopupMenuVolumeControllerOwnership.setEnabled(false);
        }

        // The Go To items are shown or hidden rather than enabled; only role 0 with a base in copy
        // role 2 or 3 shows them.
        if (m_PopupMenuItemMirrorGoToTarget != null) {
            if (role == 0 && baseVolumeInfo.hasVolumeRole(2))
                m_PopupMenuItemMirrorGoToTarget.setVisible(true);
            else
                m_PopupMenuItemMirrorGoToTarget.setVisible(false);
        }

        if (m_PopupMenuItemMirrorGoToSource != null) {
            if (role == 0 && baseVolumeInfo.hasVolumeRole(3))
                m_PopupMenuItemMirrorGoToSource.setVisible(true);
            else
                m_PopupMenuItemMirrorGoToSource.setVisible(false);
        }

        // Create Copy is off without feature 14 and for volume types 1, 2 and 4; a type-0 volume
        // also loses it when it is a repository, offline, failed or has volume role 1; any other
        // type keeps it. Example: an online, optimal type-0 base without role 1 gets it.
        if (!m_StorageArrayInfo.isPremiumFeatureEnabled(14))
            enableVolumeCopyCreateCopy = false;
        else if (baseVolumeInfo.getVolumeType() == 1
                || baseVolumeInfo.getVolumeType() == 2)
            enableVolumeCopyCreateCopy = false;
        else if (baseVolumeInfo.getVolumeType() == 4)
            enableVolumeCopyCreateCopy = false;
        else if (baseVolumeInfo.getVolumeType() == 0) {
            if (baseVolumeInfo.isRepository()
                    || baseVolumeInfo.getOffline()
                    || baseVolumeInfo.getStatus().getValue() == VolumeStatus.VOL_STATUS_FAILED
                    || baseVolumeInfo.hasVolumeRole(1))
                enableVolumeCopyCreateCopy = false;
        }
        if (!enableVolumeCopyCreateCopy) {
            if (m_PopupMenuItemMirrorCreateCopy != null)
                m_PopupMenuItemMirrorCreateCopy.setEnabled(false);
        } else {
            if (m_PopupMenuItemMirrorCreateCopy != null)
                m_PopupMenuItemMirrorCreateCopy.setEnabled(true);
        }

        volumeCopies = m_StorageArrayInfo.getVolumeCopyInfosFor(baseVolumeInfo.getVolumeRef());

        // Copy Manager needs feature 14 or an existing copy, and in either case a base volume with
        // copy role 2 or 3.
        if (!m_StorageArrayInfo.isPremiumFeatureEnabled(14)
                && volumeCopies.length <= 0) {
            if (m_PopupMenuItemMirrorCopyManager != null)
                m_PopupMenuItemMirrorCopyManager.setEnabled(false);
        } else if (!(baseVolumeInfo.hasVolumeRole(3) ||
                baseVolumeInfo.hasVolumeRole(2))) {
            if (m_PopupMenuItemMirrorCopyManager != null)
                m_PopupMenuItemMirrorCopyManager.setEnabled(false);
        } else {
            if (m_PopupMenuItemMirrorCopyManager != null)
                m_PopupMenuItemMirrorCopyManager.setEnabled(true);
        }

        // Mirror volumes cannot be initialized from these menus.
        m_MenuItemFormatVol.setEnabled(false);
        if (m_PopupMenuItemVolumeInitialize != null)
            m_PopupMenuItemVolumeInitialize.setEnabled(false);
        m_MenuItemAssociatedComponents.setEnabled(true);

        if (m_PopupMenuItemRemoteMirrorVolumeViewComponents != null)
            m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

        // Modification items depend on remote mirroring being active on the array; creating a
        // mirror from a mirror is turned off unconditionally.
        enableMirrorModificationFlag = m_StorageArrayInfo.getRemoteMirroringActive();

        this.m_MenuItemRMCreate.setEnabled(false);
        if (this.m_PopupMenuItemVolumeCreateMirrorVolume != null)
            this.m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(false);

        enableMirrorModificationMenus(role,
                enableMirrorModificationFlag,
                baseVolumeInfo.getStatus());
    }

    /**
     * Mirror repositories get only Properties: the whole Volume menu is cleared, Properties is
     * turned back on, and both go-to directions are off.
     */
    private void setEnabledMirrorRepositoryMenuItems(VolumeInfo repositoryVol) {
        m_RepositoryVol = repositoryVol;

        setAllMenuItems(m_MenuVolume, false);

        m_MenuItemAssociatedComponents.setEnabled(false);


        m_MenuItemPropertiesVol.setEnabled(true);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

        if (m_PopupMenuItemRepositoryGotoSnapshotVol != null)
            m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled(false);


        m_MenuItemViewGotoSnapshotVolume.setEnabled(false);

        if (m_PopupMenuItemSnapshotGotoRepositoryVol != null)
            m_PopupMenuItemSnapshotGotoRepositoryVol.setEnabled(false);

    }

    /**
     * This method is called to set the enable state of all menu
     * items for a remote mirror volume.
     */
    private void setEnabledRemoteMirrorVolumeMenuItems() {
        // Remote mirror volumes allow only associated components and properties.
        setAllMenuItems(m_MenuVolume, false);

        if (m_PopupMenuVolume != null)
            setAllMenuItems(m_PopupMenuVolume, false);

        m_MenuItemAssociatedComponents.setEnabled(true);

        if (m_PopupMenuItemRemoteMirrorVolumeViewComponents != null)
            m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

        m_MenuItemPropertiesVol.setEnabled(true);
    }

    private void setEnabledRepositoryMenuItems(GhostVolumeInfo repositoryVol) {
        // For ghost repositories the popup is cleared except Go to Snapshot and associated
        // components; the View menu's Go To offers the snapshot and not the repository.
        m_GhostVol = repositoryVol;

        if (m_PopupMenuRepository != null) {
            setAllMenuItems(m_PopupMenuRepository, false);
        }

        m_MenuItemAssociatedComponents.setEnabled(true);
        m_MenuItemViewGotoSnapshotVolume.setEnabled(true);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

        if (m_PopupMenuItemRepositoryGotoSnapshotVol != null)
            m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled(true);
        if (m_PopupMenuItemRepositoryComponents != null)
            m_PopupMenuItemRepositoryComponents.setEnabled(true);
    }

    private void setEnabledRepositoryMenuItems(VolumeInfo repositoryVol)
    {
        // Repository volumes in an online group get the Change items, rename, properties and the
        // capacity rules; in an offline group only associated components stays on in the popup.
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
            // The ownership submenu is shown enabled but its slot items are off, so the current
            // owner is visible without allowing a change.
            setAllMenuItems(m_MenuVolChangeOwnership, false);

            m_MenuSegmentSize.setEnabled(true);
            setAllMenuItems(m_MenuSegmentSize, false);

            m_MenuItemIncreaseCapVol.setEnabled(true);
            m_MenuItemRenameVol.setEnabled(true);
            m_MenuItemPropertiesVol.setEnabled(true);

            // Increase Capacity needs volume group state 0 and either a free drive in the array or
            // a free extent in this group.
            if (!(repositoryVol.getVolumeGroupInfo().getVolumeGroupState() == 0))
            {
                m_MenuItemIncreaseCapVol.setEnabled(false);

                if (null != m_PopupMenuItemRepositoryIncreaseCapacity)
                {
                    m_PopupMenuItemRepositoryIncreaseCapacity.setEnabled(false);
                }
            }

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

            if (m_RepositoryVol.getStatus().getValue() == VolumeStatus.VOL_STATUS_FAILED)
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

            m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
            m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
            // Example: preferred slot 1 puts the preferred label on Slot A, and a current manager
            // in slot 2 checks Slot B.
            int preferredSlot = m_RepositoryVol.getPreferredManagerInfo().getPhysicalLocation().getSlot();
            if (preferredSlot == 1)
            {
                m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));

            }
            else if (preferredSlot == 2)
            {
                m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
            }

            int controllerSlot = m_RepositoryVol.getCurrentManagerInfo().getPhysicalLocation().getSlot();
            if (controllerSlot == 1)
            {
                m_MenuVolItemSlotA.setSelected(true);
            }
            else if (controllerSlot == 2)
            {
                m_MenuVolItemSlotB.setSelected(true);
            }

            // Every segment item stays disabled and only the current size is checked, so the size
            // is shown without allowing a change; a size not in the list disables the submenu.
            for (int count = 0; count < m_MenuSegmentSize.getItemCount(); ++count)
            {
                m_MenuSegmentSize.getItem(count).setEnabled(false);
            }

            int segmentSize = m_RepositoryVol.getSegmentSize();
            for (int count = 0; count < m_MenuSegmentSize.getItemCount(); ++count)
            {
                // The cast relies on updateSegmentSizeMenuItems being what fills this menu;
                // actionPerformed calls it just before this rule for repository selections.
                SegmentSizeMenuItem menuItem = (SegmentSizeMenuItem)m_MenuSegmentSize.getItem(count);
                if (menuItem.getSegmentSize() == segmentSize)
                {
                    menuItem.setSelected(true);
                    segmentSizeFound = true;
                    break;
                }
            }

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

            if (!m_StorageArrayInfo.isPremiumFeatureEnabled(12))
            {
                m_MenuItemReCreateSnapshot.setEnabled(false);
                m_MenuItemCreateSnapshot.setEnabled(false);
            }
        }
        else
        {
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

    private void setEnabledSnapshotMenuItems(SnapshotVolumeInfo snapshot)
    {
        // Decides the snapshot items from the feature flags, the snapshot's status, its roles, and
        // whether its base and repository are online VolumeInfos.
        boolean enableVolumeCopyCreateCopy = true;
        // Save a Snapshot Volume object so it can be used by methods
        // in this class
        m_SnapshotInfo = snapshot;

        // A base or repository that is not a VolumeInfo counts as not offline here; such snapshots
        // still take the else branch below, because the online branch also requires both to be
        // VolumeInfos.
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
            if (snapshot.getStatus().getValue() == SnapshotStatus.SNAP_STATUS_DISABLED ||
                    snapshot.getStatus().getValue() == SnapshotStatus.SNAP_STATUS_FAILED ||
                    snapshot.getStatus().getValue() == SnapshotStatus.SNAP_STATUS_OFFLINE)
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

        if (enableVolumeCopyCreateCopy)
        {
            // The GhostVolumeInfo check above has already cleared the flag for ghost bases, so
            // these casts are reached only for other base types.
            m_VolumePersistentReservation = isVolumeInAPersistentReservation(snapshot);
            m_VolumeReconfigurationOperation = isVolumeInAReconfigurationOperation(
                    (VolumeInfo)snapshot.getBaseVolumeInfo());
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

        // Go to Target is shown only for a snapshot with copy role 2, matching the View menu item
        // just above.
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
            // Both ends online: delete and the snapshot submenu are on, and create, recreate,
            // disable and rename follow their own tests below.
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

            // Recreate is refused when the base volume has role 3.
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
            if (!(snapshot.getStatus().getValue() == SnapshotStatus.SNAP_STATUS_DISABLED))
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
            // Otherwise the Volume menu and snapshot popup are cleared, and delete is kept only
            // while the repository is online.
            setAllMenuItems(m_MenuVolume, false);

            if (m_PopupMenuSnapshot != null)
            {
                setAllMenuItems(m_PopupMenuSnapshot, false);
            }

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
            // Write permission is checked after every branch above, so lacking it turns delete off
            // in all cases.
            m_MenuItemDeleteVol.setEnabled(false);
            if (m_PopupMenuItemSnapshotDelete != null)
            {
                m_PopupMenuItemSnapshotDelete.setEnabled(false);
            }
        }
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

    private void setEnabledStorageArrayCreateVolumeMenuItem()
    {
        // Decides the array-level Create Volume and copy items for a storage-array selection or
        // the storage-array popup.
        boolean hasFreeCapacity = false;
        VolumeGroupInfo[] volGroups = m_StorageArrayInfo.getVolumeGroupInfos();
        VolumeGroupRef[] volumeGroupRefs = new VolumeGroupRef[volGroups.length];

        for (int i = 0; i < volGroups.length; i++)
        {
            volumeGroupRefs[i] = volGroups[i].getVolumeGroupRef();

            FreeExtentInfo[] extentInfos =
                    m_StorageArrayInfo.getFreeExtentInfosInVolGroup(volumeGroupRefs[i]);

            // A group counts when its extent list is non-null, the group is online, its state is 0
            // and it has at least one extent.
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

        // Only turns the creation items on and never off, so it relies on an earlier reset to
        // clear them.
        if (ConfigurationView.m_HasUnconfiguredCapacity || hasFreeCapacity)
        {
            m_ButtonCreateVolume.setEnabled(true);
            m_FreeCapacityPopupCreateVolume.setEnabled(true);
            m_MenuItemVGCreateVolume.setEnabled(true);
            m_MenuItemCreateVol.setEnabled(true);
        }
        // Create Copy is never offered for a storage-array selection; the copy submenu and Copy
        // Manager follow feature 14 and existing copy jobs.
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
    
// //////////////////////////////////////////////////////////////////////////////////////////
// Protected and Private Methods
// //////////////////////////////////////////////////////////////////////////////////////////
    private void setEnabledStorageArrayRemoteMirroringMenuItems()
    {
        // Three outcomes: mirroring active gives Deactivate only, feature on but not active gives
        // Activate only, and neither gives both off; popup items are set only when their popups
        // have built them.
        boolean remoteMirroringEnabled = 
            m_StorageArrayInfo.isPremiumFeatureEnabled(13);
        boolean remoteMirroringActivated = 
            m_StorageArrayInfo.getRemoteMirroringActive();
        
        if (remoteMirroringActivated || remoteMirroringEnabled)
        {
            m_MenuItemSARemoteMirrorActivate.setEnabled(
                !remoteMirroringActivated);
            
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
        // Enables the whole Volume Group menu, then narrows it: creation by capability 6 and free
        // extents, initialization by the group's contents, RAID change and add capacity by volume
        // status, online and offline by the group's state, ownership by controllers, redundancy by
        // RAID level, and finally every group-changing item when a copy is in progress.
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

        // Remembered for performPopup popup type 4, which reuses this menu as a popup.
        m_VolumeGroup = group;        
        
        // First enable all menu items, then disable the items not allowed.
        setAllMenuItems(m_MenuVolumeGroup, true);
            
        // First of all, set the create volume (volume group) items.
        VolumeInfo[] volumeInfosInVolGroup = 
            m_StorageArrayInfo.getVolumeInfosInVolGroup(group.getVolumeGroupRef());
        FreeExtentInfo[] freeExtentInfosInVolGroup = 
            m_StorageArrayInfo.getFreeExtentInfosInVolGroup(group.getVolumeGroupRef());

        // Creation is enabled only when capability 6 is on, the group is online, and its
        // free-extent list is non-null and non-empty.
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

            // Initialization is refused once and for all by the first volume that is a repository,
            // has volume role 0 or 1, is of type 2, or is a base volume with at least one
            // snapshot.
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
                        if (m_StorageArrayInfo.getSnapshotVolumeInfosInVolume( 
                            baseVolumeRef).length > 0)
                        {
                            isInitVGAllowed = false;
                            m_MenuItemInitVG.setEnabled(false);
                        }
                    }
                }
            }

            // Status 1 counts toward both optimal flags; status 3 marks a dead volume, which is
            // what makes Revive available.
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
        
        // Example: volumes with statuses 1 and 2 disable RAID change, add capacity and defragment
        // but keep redundancy; an empty group keeps all three, because allVolumesOptimal starts
        // true, yet loses redundancy and revive.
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
            
            // A group holding only type-2 volumes cannot be deleted; an empty group also counts,
            // because the flag starts true.
            if (hasOnlyMirrorRepositories == true)
            {
                m_MenuItemDeleteVG.setEnabled(false);       
            }
        }

        // Labels are reset before the preferred text is applied, so only this group's preferred
        // slot carries it.
        m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
                
        {
            // Both slots are unchecked first so a group with mixed current managers shows neither.
            m_MenuItemSlotA.setSelected(false);
            m_MenuItemSlotB.setSelected(false);

            // The manager checks run only when the group holds at least one volume. Example: if
            // every volume reports its current manager in slot 2, Slot B is checked; if one
            // reports slot 1 and another slot 2, neither is checked.
            if (volumeInfosInVolGroup.length > 0) {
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

            differentManagers = false;            
            // The same comparison for preferred managers; when all agree, the preferred slot's
            // item gets the preferred label.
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
        
            }
            // Each slot item is enabled only by an optimal, active controller in that slot; the
            // first controller that is neither ends the scan and disables the ownership submenu.
            // Example: A optimal and active, B failed leaves Slot A enabled but the submenu off.
            m_MenuItemSlotA.setEnabled(false);
            m_MenuItemSlotB.setEnabled(false);
                
            for (int i = 0; i < controllerInfos.length; i++)
            {
                if (controllerInfos[i].getPhysicalLocation().getSlot() == 1 &&
                    controllerInfos[i].getStatus().getValue() == ControllerStatus.CONT_STAT_OPTIMAL &&
                    controllerInfos[i].getActive() == true)
                {
                    m_MenuItemSlotA.setEnabled(true);
                }
                
                else if (controllerInfos[i].getPhysicalLocation().getSlot() == 2 &&
                    controllerInfos[i].getStatus().getValue() == ControllerStatus.CONT_STAT_OPTIMAL &&               
                    controllerInfos[i].getActive() == true)
                {
                    m_MenuItemSlotB.setEnabled(true);
                }
                
                else
                {
                    m_MenuChangeOwnership.setEnabled(false); 
                    break;
                }
            }
        }
            
        // The RAID level checks the matching radio item, and RAID 0 also disables redundancy; an
        // unknown level is traced and the previous check stays.
        switch (group.getRaidLevel().getValue())
        {
            case RAIDLevel.RAID0: 
                m_MenuItemRaid0.setSelected(true);
                
                m_MenuItemRedundancyVG.setEnabled(false);
                break;
                
            case RAIDLevel.RAID1: 
                m_MenuItemRaid1.setSelected(true);
                break;
                
            case RAIDLevel.RAID3: 
                m_MenuItemRaid3.setSelected(true);
                break;
                
            case RAIDLevel.RAID5: 
                m_MenuItemRaid5.setSelected(true);
                break;
                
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
        // Add Free Capacity needs at least one available drive in the array, read again from the
        // current info.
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
            // A single volume with a copy in progress disables add capacity, RAID change, delete
            // and initialize; defragment is not affected.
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
        // Ghost volumes allow only Delete, plus associated components for selection type 25, and
        // the popup's go-to items are hidden. The type is read from m_CurrentSelection, so a
        // selection must have been accepted before this runs.
        setAllMenuItems(m_MenuVolume, false);
            
        if (m_PopupMenuVolume != null)
        {
            setAllMenuItems(m_PopupMenuVolume, false);
        }
        
        if (m_PopupMenuItemVolumeGoToSource != null)
        {
            m_PopupMenuItemVolumeGoToSource.setVisible(false);
        }
        
        if (m_PopupMenuItemVolumeGoToTarget != null)
        {
            m_PopupMenuItemVolumeGoToTarget.setVisible(false);
        }
        
        m_MenuItemCopyVolCreate.setEnabled(false);
        m_MenuItemDeleteVol.setEnabled(true);

        if (m_PopupMenuItemVolumeDelete != null)
        {
            m_PopupMenuItemVolumeDelete.setEnabled(true);
        }
        
        if (m_CurrentSelection.getSelectionType() == 25)
        {
            m_MenuItemAssociatedComponents.setEnabled(true);
                
            if (m_PopupMenuItemVolumeViewComponents != null)
            {
                m_PopupMenuItemVolumeViewComponents.setEnabled(true);
            }
        }
    }

    private void setEnabledVolumeMenuItems(VolumeInfo volume) {
        // Enables the whole Volume menu, then narrows it step by step; an offline volume returns
        // early, and the later steps cover status, ownership, segment size, permissions, snapshot
        // and mirror features, copy rules, go-to items and write permission.
        boolean enableHalf = false;
        boolean enableDouble = false;
        boolean segmentSizeFound = false;
        boolean popupSegmentSizeFound = false;

        boolean enableMirrorCreationFlag = false;

        ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();
        VolumeCopyInfo[] volumeCopies = null;

        boolean enableVolumeCopyCreateCopy = true;

        setAllMenuItems(m_MenuVolume, true);
        m_MenuItemAssociatedComponents.setEnabled(true);

        // Start with the Snapshot menu items being disabled each time
        m_MenuItemDisableSnapshot.setEnabled(false);
        m_MenuItemReCreateSnapshot.setEnabled(false);
        m_MenuItemCreateSnapshot.setEnabled(true);

        // Remembered for performPopup popup type 1, which re-applies this rule to the volume
        // popup.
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

        if (m_VolumeInfo.getVolumeGroupInfo().getVolumeGroupState() != 0) {
            m_MenuItemIncreaseCapVol.setEnabled(false);
            if (m_PopupMenuItemVolumeIncreaseCapacity != null) {
                m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false);
            }
        }

        // Without a free drive anywhere and without free extents in this volume's group, both
        // Create Volume and Increase Capacity are refused.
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
            // Offline: both menus are cleared and the method returns, with only the popup's
            // associated-components item turned back on; none of the later rules run.
            setAllMenuItems(m_MenuVolume, false);
            if (m_PopupMenuVolume != null) {
                setAllMenuItems(m_PopupMenuVolume, false);

                // allow the user to see associated components
                if (m_PopupMenuItemVolumeViewComponents != null)
                    m_PopupMenuItemVolumeViewComponents.setEnabled(true);
            }

            return;
        }
        // Special case end

        // For a volume with status value 3, disable initialization, segment size and snapshot creation
        if (m_VolumeInfo.getStatus().getValue() == VolumeStatus.VOL_STATUS_FAILED) {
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
            m_MenuSegmentSize.setEnabled(true);
            if (m_PopupMenuVolumeSegmentSize != null)
                m_PopupMenuVolumeSegmentSize.setEnabled(true);
        }

        // Some cleanup work first

        // remove the text from the preferred controller ownership menu item
        m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
        // Labels are reset before the preferred text is applied, so only this volume's preferred
        // slot carries it in both menus.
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
        m_MenuVolItemSlotB.setEnabled(false);
        if (m_PopupMenuItemVolumeControllerA != null)
            m_PopupMenuItemVolumeControllerA.setEnabled(false);
        if (m_PopupMenuItemVolumeControllerB != null)
            m_PopupMenuItemVolumeControllerB.setEnabled(false);

        // Example: slot A optimal and active, slot B failed: Slot A is enabled, the loop stops at
        // B and disables the ownership submenu, and the check after the loop re-enables it only
        // when both slots came out enabled.
        for (int i = 0; i < controllerInfos.length; i++) {
            if (controllerInfos[i].getPhysicalLocation().getSlot() == 1 &&
                controllerInfos[i].getStatus().getValue() == ControllerStatus.CONT_STAT_OPTIMAL &&
                controllerInfos[i].getActive()) {

                m_MenuVolItemSlotA.setEnabled(true);

                if (m_PopupMenuItemVolumeControllerA != null)
                    m_PopupMenuItemVolumeControllerA.setEnabled(true);
            }
            else if (controllerInfos[i].getPhysicalLocation().getSlot() == 2 &&
                     controllerInfos[i].getStatus().getValue() == ControllerStatus.CONT_STAT_OPTIMAL &&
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

        // Re-enables only the menu bar submenu; the popup's ownership submenu keeps the state set
        // in the loop.
        if (m_MenuVolItemSlotA.isEnabled() && m_MenuVolItemSlotB.isEnabled())
            m_MenuVolChangeOwnership.setEnabled(true);

        // Set the selection of the proper segment size
        SegmentSizeTransition[] segTransitions = m_StorageArrayInfo.getFeatureParameters().getSegTransitions();

        // find out whether to enable/disable half segment size and/or double segment size

        for (int i = 0; i < segTransitions.length; i++) {
            if (segTransitions[i].getValue() == SegmentSizeTransition.SEGMENT_SIZE_HALF) {
                enableHalf = true;
            }
            else if (segTransitions[i].getValue() == SegmentSizeTransition.SEGMENT_SIZE_DOUBLE)  {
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
            // Example: items 16, 32, 64, 128 in that order and a 64 volume: 64 is checked and
            // enabled, a half transition also enables 32, and a double transition enables 128; the
            // index checks stop at both ends of the list.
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

        // A volume size absent from the list disables the submenu instead of showing no check.
        if (!segmentSizeFound) {
            m_MenuSegmentSize.setEnabled(false);
        }

        if (!popupSegmentSizeFound && m_PopupMenuVolumeSegmentSize != null) {
            m_PopupMenuVolumeSegmentSize.setEnabled(false);
        }


    // Missing snapshot or format permission overrides the enabling done above.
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
    m_VolumeInitializationOperation = (m_VolumeInfo.getAction().getValue() == VolumeAction.VOL_ACTION_INITIALIZING);

    // ********************************************************************************
    // Begin Mirror disabling for non-Mirror Enabled storage array.

    // Default the mirror flag to disabled unless it appears that mirroring may be enabled
    enableMirrorCreationFlag = false; // default to disable

    // check the premium feature flag to see if the option to create a mirror can be enabled. If not,
    // disable the menu option.
    if (m_StorageArrayInfo.isPremiumFeatureEnabled(13))
        if (m_VolumeInfo.getStatus().getValue() == VolumeStatus.VOL_STATUS_OPTIMAL)
            enableMirrorCreationFlag = true;

    // Enable/disable
    m_MenuItemRMCreate.setEnabled(enableMirrorCreationFlag);
    // Mirror creation needs feature 13 and an optimal volume; the modification items are then
    // cleared for ordinary volumes with role 2 and a false flag.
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
          // Type-0 volumes lose Create Copy when they are repositories, failed or have volume role
          // 1; the offline test cannot fire here because offline volumes returned earlier.
          if (m_VolumeInfo.isRepository() || m_VolumeInfo.getOffline() || m_VolumeInfo.getStatus().getValue() == VolumeStatus.VOL_STATUS_FAILED || m_VolumeInfo.hasVolumeRole(1))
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
        // Recorded only when Create Copy is allowed; the reservation test queries the facade, and
        // a failed query counts as no reservation.
        m_VolumePersistentReservation = isVolumeInAPersistentReservation(m_VolumeInfo);
        m_VolumeReconfigurationOperation = isVolumeInAReconfigurationOperation(m_VolumeInfo);
        m_VolumeIsAnUnavailableSource = m_VolumeInfo.getPerms().getCopySource() ? false : true;
    }

    // See if this Volume is a target or a source in an existing Volume Copy
    zaltevo.v0840api09.sam.jal.VolumeCopyInfo[] volumeCopyInfos = m_StorageArrayInfo.getVolumeCopyInfosFor(m_VolumeInfo.getVolumeRef());
    // Without feature 14 and without any copy of this volume, the copy submenu and Copy Manager
    // are off; otherwise Copy Manager also needs copy role 2 or 3.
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
        // A copy of this volume that is in progress or pending disables segment size, delete,
        // capacity and format, and also the Volume Group items add capacity, RAID change, delete
        // and initialize, which stay off until a group selection re-evaluates them.
        for (int i = 0; i < volumeCopyInfos.length; i++) {
            if (volumeCopyInfos[i].getStatus().getValue() == VolumeCopyStatus.COPY_IN_PROGRESS || volumeCopyInfos[i].getStatus().getValue() == VolumeCopyStatus.COPY_PENDING ) {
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
        // Copy role 3 shows Go to Source and role 2 shows Go to Target in the popup.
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

    // The View menu Go To items are only switched on here; actionPerformed switched them off
    // before this rule ran.
    if (m_VolumeInfo.hasVolumeRole(3) && m_MenuItemViewGotoSourceVolume != null)
        m_MenuItemViewGotoSourceVolume.setEnabled(true);
    if (m_VolumeInfo.hasVolumeRole(2) && m_MenuItemViewGotoTargetVolume != null)
        m_MenuItemViewGotoTargetVolume.setEnabled(true);



    // Disable Volume Delete menu for a volume that is not writable
    if (!m_VolumeInfo.getPerms().getWritable()){
        // Write permission is tested last, so a read-only volume cannot be deleted whatever the
        // earlier rules decided.
        m_MenuItemDeleteVol.setEnabled(false);
            if (m_PopupMenuItemVolumeDelete != null)
                m_PopupMenuItemVolumeDelete.setEnabled(false);
      }



    }
  
  
  /* -----------------------------------------------------------
   * setVisible()
   * -----------------------------------------------------------
   */
  
  public void setVisible(boolean p_Authorization)
  {
    // Also sets the window icon from the storage array icon. Showing validates the layout, hands
    // the listener its frame and help broker, prepares both views and shows the configuration view
    // before the frame appears; lazy update on the facade is on whenever the frame is hidden.
    Icon theIcon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY");
    if (theIcon != null)
      setIconImage( ((ImageIcon)theIcon).getImage());
    if (p_Authorization) {
      validate();
      m_MenuAndToolBarListener.setMainFrameAndHelpBroker(this, m_MainHelpBroker);
      m_ConfigurationView.doThisBeforeVisible();
      m_MappingView.doThisBeforeVisible();
      showConfigurationView();
      // From here on notify receives the facade's refresh events.
      m_StorageArrayFacade.addStorageArrayListener(this);
    }
    super.setVisible( p_Authorization );
    // The facade is null after dispose, so hiding after disposal skips it.
    if (m_StorageArrayFacade != null) {
        m_StorageArrayFacade.setEnabledLazyUpdate( !p_Authorization );
    }
  }
  
  /**
   * Creates the ToolsBroker for the advanced menu: it gets the facade and this frame as parent,
   * its help set is merged into the main help set when both exist, and it becomes the action
   * listener of the six advanced items.
   */
  private void setupToolsBroker()
  {
	HelpSet   toolsBrokerHelpSet = null;
	ToolsBroker toolsBroker = new ToolsBroker();
	toolsBroker.setStorageArrayFacade(m_StorageArrayFacade);
	toolsBroker.setParentWindow(this);
	try
	{
	  ClassLoader classLoader = ToolsBroker.class.getClassLoader();
	  URL hsURL = HelpSet.findHelpSet(classLoader, "zaltevo/v0840api09/sam/help/symft_sam");
	  // A missing help set URL is only traced; the HelpSet is still constructed with it.
	  if (hsURL == null)
	  {
	    Trace.println(45,"Unable to find help set URL, symft_sam");
	  }
	  toolsBrokerHelpSet = new HelpSet(classLoader, hsURL);
	}
	catch (HelpSetException e)
	{
	  Trace.println(79,"Unable to create help set, symft_sam");
	}
	// The tools help set is merged only when the main broker exists too.
	if (toolsBrokerHelpSet != null && m_MainHelpBroker != null)
	  ((DefaultHelpBroker)m_MainHelpBroker).getHelpSet().add(toolsBrokerHelpSet);
	toolsBroker.setHelpBroker(m_MainHelpBroker);

	m_ToolsBroker = toolsBroker;
	m_MenuItemDriveDownload.addActionListener(m_ToolsBroker);
	m_MenuItemDriveModePage.addActionListener(m_ToolsBroker);
	m_MenuItemESMDownload .addActionListener(m_ToolsBroker);
	m_MenuItemStateCapture.addActionListener(m_ToolsBroker);
	m_MenuItemCtlReset.addActionListener(m_ToolsBroker);
	m_MenuItemPersistentReservations.addActionListener(m_ToolsBroker);
  }

  /* --------------------------------------------------------
     showConfigurationView()
   * ------------------------------------------------------
   */

  void showConfigurationView()
  {
    // Returns when this view is already current, which also ends the loop when setSelectedIndex
    // below fires stateChanged and calls back here. The identity test works because m_CurrentView
    // only ever holds string literals, which Java interns.
    if (m_CurrentView == "Configuration View")
      return;
    Cursor defaultCursor = getCursor();
    setCursor(m_WaitCursor);
    m_CurrentView = "Configuration View";

    // Catches the view up only when the frame is visible and the view missed a refresh while the
    // mapping view was current; the flag makes a concurrent notify wait meanwhile.
    if (isVisible() && !m_ConfigurationView.getNotified()) {
        m_IsNotifyRunning = true;
        // After a refresh went to the mapping view, the configuration view is told to clear
        // inactive nodes and receives no modified-volume list.
        if (m_DirtyObjectGraph) {
            m_ConfigurationView.setClearAllInactiveNodes(true);
            m_ModifiedVolumes = null;
            m_DirtyObjectGraph = false;
        }
      m_ConfigurationView.notify(m_StorageArrayInfo, m_ModifiedVolumes);
      m_ConfigurationView.setNotified(true);
      m_IsNotifyRunning = false;
    }
    m_TabPane.setSelectedIndex(m_TabPane.indexOfComponent(m_ConfigurationView));
    
    m_MenuItemLogicalPhysical.setEnabled(false);
    m_MenuItemViewMappings.setEnabled(true);

    m_ConfigurationView.postCurrentSelection();
    
    // m_MappingView can still be null if this runs while the tab pane is being filled during
    // construction.
    if (m_MappingView != null)
    	m_MappingView.closeMappingStartUpHelp();
    
    setCursor(defaultCursor);
  }
  
  /* --------------------------------------------------------
   * showMappingView()
   * ------------------------------------------------------
   */

  void showMappingView()
  {
    // Same early return and recursion stop as showConfigurationView, for the mapping view.
    if (m_CurrentView == "Mapping View")
      return;
    Cursor defaultCursor = getCursor();
    setCursor(m_WaitCursor);
    m_CurrentView = "Mapping View";
    if (isVisible() && !m_MappingView.getNotified()) 
    {
    	m_IsNotifyRunning = true;
	     m_MappingView.notify(m_StorageArrayInfo, m_ModifiedVolumes);
    	m_MappingView.setNotified(true);
    	m_IsNotifyRunning = false;
    }
    m_TabPane.setSelectedIndex(m_TabPane.indexOfComponent(m_MappingView));

    m_MenuItemViewMappings.setEnabled(false);
    m_MenuItemLogicalPhysical.setEnabled(true);
    
    m_MappingView.postCurrentSelection();

    // Runs after the tab switch and the selection repost, with this frame passed in.
    m_MappingView.validateTopologyExists(this);
    setCursor(defaultCursor);
  }

  /* --------------------------------------------------------
     start()
   * ------------------------------------------------------
   */

  public void start( int p_Ordinal, int p_CntOfItemsInChain) 
  {
    // Uses the two parameters as the window's x and y location, and only when the frame is not
    // visible yet.
    if (!isVisible()) {
      setLocation(p_Ordinal, p_CntOfItemsInChain );
      
      setVisible( true );
    }
  }

  /* --------------------------------------------------------
     start() with PreferenceStore
   * ------------------------------------------------------
   */

  public void start( Hashtable p_PreferenceStore)
  {
    // Starts the window with the caller's preferences: restores help preferences, loads the array
    // data, shows the frame at its saved bounds or a default size, and then checks the controller
    // clocks.
    Rectangle bounds = null;
    Rectangle tenDrives = new Rectangle(50, 50, 620, 400);
    Rectangle fourteenDrives = new Rectangle(50, 50, 710, 400);
    
    // Wraps the caller's table; the window-closing handler later saves the bounds into it under
    // the same key read below.
    m_PreferenceStore = new PreferenceStore(p_PreferenceStore);
    StorageArrayInfo sai = null;
    TrayInfo tray = null;
    TrayInfo[] trays = null;
    int i = 0;
    int numSlots = 0;
    int maxSlots = 0;
    
    if (m_MainHelpBroker != null) {
      m_MainHelpBroker.setPreferenceStore( m_PreferenceStore );
      m_MainHelpBroker.restorePreferences();
    }
    if (!isVisible()) 
    {
      try {
        // A failed reload is traced and start continues with whatever data the facade holds.
        m_StorageArrayFacade.reloadObjectGraph();
      }
      catch (ManagementOperationFailedException mofe) {
          Trace.println(79,"MainFrame - Initial load bundle for AMW fails.");
          Trace.printStackTrace(79, mofe);
      }
      // Feeds a synthetic type-0 refresh through notify so the views get their first data; notify
      // stops early if the facade still returns the object the constructor read.
      notify(new StorageArrayEvent(0,m_StorageArrayFacade.getLastKnownConfigGeneration(),""));
       
      bounds = (Rectangle)m_PreferenceStore.get("zaltevo.v0840api09.sam.main.MainFrame_BOUNDS");
      if (bounds != null) {
        setBounds(bounds);
      } else {
	    setBounds(tenDrives);
	    if (m_StorageArrayFacade != null) {
            sai = m_StorageArrayFacade.getStorageArrayInfo();
        }
        if (sai != null) {
            zaltevo.v0840api09.sam.jal.TrayInfo[] trayInfos = sai.getTrayInfos();
           
            if (trayInfos != null) {
                // Example: trays with 12 and 14 slots give maxSlots 14 and the 710-pixel-wide
                // default; any other maximum keeps 620 x 400.
                for (i = 0;i < trayInfos.length;i++) {
                    numSlots = trayInfos[i].getNumDriveSlots();
                    if (numSlots > maxSlots) maxSlots = numSlots;
                }
                if (maxSlots == 14)
                    setBounds(fourteenDrives);
            }
        }
      }
      setVisible(true);
    }
    // Runs on every call, including when the frame was already visible.
    checkClock();
   }

  /* --------------------------------------------------------
     stateChanged() (ChangeListener interface)
   * ------------------------------------------------------
   */

  public void stateChanged(ChangeEvent p_Event)
  {
    // Any selected tab other than the configuration view's is treated as the mapping view.
    JTabbedPane tabPane = (JTabbedPane)p_Event.getSource();
    if (tabPane.getSelectedIndex() == m_TabPane.indexOfComponent(m_ConfigurationView))
      showConfigurationView();
    else
      showMappingView();
  }
  
  /* --------------------------------------------------------
     stop()
   * ------------------------------------------------------
   */

  public void stop()
  {
    // Stops the shared listener and sends a WINDOW_CLOSING event, which SymWindow handles by
    // saving bounds and disposing the frame; a hidden frame is left alone.
    if (isVisible()) {
      m_MenuAndToolBarListener.stop();
      WindowEvent we = new WindowEvent(this,WindowEvent.WINDOW_CLOSING);
      dispatchEvent(we);
    }
  }

  /* --------------------------------------------------------
     updatePopupVolumeSegmentSizeMenuItems()
   * ------------------------------------------------------
   */

  private void updatePopupVolumeSegmentSizeMenuItems()
  {
    String menuTitle;
    JMenuItem menuItem;
    Object[] oneArgument = new Object[1];
    int segmentSize;
    
    m_PopupVolumeSegmentSizeGroup = new ButtonGroup();
	// Only the first getNumStandardSegSizes entries of the supported list get items.
	int[] segmentSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
	int numberOfStandardSegmentSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();
		
	// Example: 6 standard sizes and a submenu that already holds 6 items returns here unchanged; a
	// new, empty submenu is filled.
	if (numberOfStandardSegmentSizes == m_PopupMenuVolumeSegmentSize.getItemCount())
	  return;
		
	// Remove all existing menu items.
	while (m_PopupMenuVolumeSegmentSize.getItemCount() > 0)
	{
	  m_PopupMenuVolumeSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
	  m_PopupVolumeSegmentSizeGroup.remove(m_PopupMenuVolumeSegmentSize.getItem(0));
	  m_PopupMenuVolumeSegmentSize.remove(0);
	}
		
	// Now create and add the menu items.
	for (int i=0; i<numberOfStandardSegmentSizes; i++)
	{
	  segmentSize = segmentSizes[i];
	  // The title shows the size divided by 1024, for example 65536 shown as 64, while the item
	  // keeps 65536, which is what getSegmentSize returns and the volume rules compare.
	  segmentSize = segmentSize / 1024;
	  oneArgument[0] = Integer.toString(segmentSize);
	  menuTitle = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"),oneArgument);
	  menuItem = new SegmentSizeMenuItem(this, menuTitle,segmentSizes[i]);
	  menuItem.addActionListener(m_MenuAndToolBarListener);
	  m_PopupMenuVolumeSegmentSize.add(menuItem);
	  m_PopupVolumeSegmentSizeGroup.add(menuItem);
	}
  }

  /* --------------------------------------------------------
     updateSegmentSizeMenuItems()
   * ------------------------------------------------------
   */

  private void updateSegmentSizeMenuItems()
  {
    String menuTitle;
    JMenuItem menuItem;
    Object[] oneArgument = new Object[1];
    int segmentSize;
    
	// Same rebuild as the popup version but for the menu bar submenu, using the long-lived
	// m_SegmentSizeGroup.
	int[] segmentSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
    int numberOfStandardSegmentSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();
	
	// When the item count already equals the standard count, the existing items are kept.
	if (numberOfStandardSegmentSizes == m_MenuSegmentSize.getItemCount())
	  return;
			
	// Remove all existing menu items.
	while (m_MenuSegmentSize.getItemCount() > 0)
	{
	  m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
	  // Each removed item also leaves the shared group, so the group holds only current items.
	  m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
	  m_MenuSegmentSize.remove(0);
	}
		
	// Now create and add the menu items.
	for (int i=0; i<numberOfStandardSegmentSizes; i++)
	{
	  segmentSize = segmentSizes[i];
	  segmentSize = segmentSize / 1024;
	  oneArgument[0] = Integer.toString(segmentSize);
	  menuTitle = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"),oneArgument);
	  menuItem = new SegmentSizeMenuItem(this, menuTitle,segmentSizes[i]);				
	  menuItem.addActionListener(m_MenuAndToolBarListener);
	  m_MenuSegmentSize.add(menuItem);
	  m_SegmentSizeGroup.add(menuItem);
	}
  }

  /* --------------------------------------------------------
     updateTitle()
   * ------------------------------------------------------
   */

  private void updateTitle()
  {
    Object[] arrayNameArgument = new Object[1];

    // An empty user label falls back to the unknown-name text before being formatted into the
    // title pattern.
    arrayNameArgument[0] = m_StorageArrayInfo.getUserAssignedLabel();
    if (((String)arrayNameArgument[0]).length() < 1)
      arrayNameArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
    setTitle(MessageFormat.format(Resource.getString("MAIN_FRAME_TITLE"),arrayNameArgument));
  }

  /* --------------------------------------------------------
     Private Classes
   * ------------------------------------------------------
   */

  /* --------------------------------------------------------
     SegmentSizeMenuItem Class
   * ------------------------------------------------------
   */

  static class SegmentSizeMenuItem extends JRadioButtonMenuItem
  {
    int m_Size;

    /**
     * Keeps the raw size for getSegmentSize and picks a mnemonic from size / 1024, with keys for
     * 8, 16, 32, 64, 128 and 256. Example: 32768 / 1024 = 32 selects the 32 mnemonic; any other
     * quotient is traced and the item gets no mnemonic.
     */
    public SegmentSizeMenuItem(MainFrame mainFrame, String p_MenuTitle, int p_Size)
    {
      super(p_MenuTitle);
      mainframe = mainFrame;
      m_Size = p_Size;
      switch(m_Size  / 1024)
      {
        case(8):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_8_MNEMONIC"));
		   break;
        case(16):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_16_MNEMONIC"));
          break;
        case(32):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_32_MNEMONIC"));
          break;
        case(64):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_64_MNEMONIC"));
          break;
        case(128):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_128_MNEMONIC"));
          break;
        case(256):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_256_MNEMONIC"));
          break;
        default:
          Trace.println(79,"An unknown segment size was specified when trying to create a SegmentSizeMenuItem.");
          break;
      }
    }

    /**
     * The raw size given at construction, not the divided value shown in the title.
     */
    public int getSegmentSize()
    {
      return m_Size;
    }
    
    private final MainFrame mainframe;

  }

  /**
   * Close handler for the main frame; close events from other windows are ignored.
   */
  static class SymWindow extends java.awt.event.WindowAdapter
  {
    SymWindow(MainFrame mainFrame)
    {
     mainframe = mainFrame;
    }
	
    public void windowClosing(java.awt.event.WindowEvent event)
    {
      Object object = event.getSource();
	  Window win = event.getWindow();
	  Rectangle bounds = null;
      if (object == mainframe) {
    	// Bounds are read before hiding and stored under the key start(Hashtable) reads back, so
    	// the next start restores this size and position.
    	bounds = win.getBounds();
    	
    	if (mainframe.m_PreferenceStore != null)
    		mainframe.m_PreferenceStore.put("zaltevo.v0840api09.sam.main.MainFrame_BOUNDS", bounds);
    	mainframe.setVisible(false);
    	// Set after hiding, so createImage returns null for the rest of the frame's life.
    	mainframe.m_NoRepaint = true;
    			
    	RepaintManager manager = RepaintManager.currentManager(mainframe);
          manager.getOffscreenBuffer(mainframe, bounds.width, bounds.height) ;
    			
        // Removed before dispose so this handler does not run again for the same frame.
        win.removeWindowListener(this);
        mainframe.dispose();
      }

    }
	
    private final MainFrame mainframe;

  }
  
  /**
   * Toolbar button that swaps between two icons every 500 ms while its Swing Timer runs; the timer
   * fires on the event thread, so the icon changes happen there.
   */
  static class TwoStateAnimatedButton extends JButton implements
			ActionListener {

	public TwoStateAnimatedButton(MainFrame mainFrame, Icon initialIcon, Icon alternateIcon) {
		mainframe = mainFrame;
		m_InitialIcon = null;
		m_AlternateIcon = null;
		
		m_ActionTimer = new Timer(ANIMATION_CYCLE_TIME, this);

		// Show the initial icon.
		
		m_InitialIcon = initialIcon;
		m_AlternateIcon = alternateIcon;
		setIcon(m_InitialIcon);
	}

	/**
	 * Compares icon identity: whichever icon is showing is replaced by the other one.
	 */
	public void actionPerformed(ActionEvent ev) {

		// If the current icon is the initial one swap to the alternate icon, do the reverse otherwise.
		
		if (getIcon() == m_InitialIcon) {
			setIcon(m_AlternateIcon);
		} else {
			setIcon(m_InitialIcon);
		}
	}
	
	/**
	 * Stops the timer and detaches it from the button; the main frame's dispose calls this.
	 */
	public void dispose() {
		m_ActionTimer.stop();
		m_ActionTimer.removeActionListener(this);
	}
	
	public void startAnimation() {
		m_ActionTimer.start();
	}
	
	/**
	 * Stopping also restores the initial icon, so a stopped button is not left showing the
	 * alternate one.
	 */
	public void stopAnimation() {
		m_ActionTimer.stop();
		setIcon(m_InitialIcon);
	}
	
	static final int ANIMATION_CYCLE_TIME = 500;
	
	Icon m_InitialIcon;
	Icon m_AlternateIcon;	
	
	Timer m_ActionTimer;

	private final MainFrame mainframe;
}
}
