package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0840api09.sam.PreferenceStore;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.configuration.ConfigViewExecutor;
import zaltevo.v0840api09.sam.configuration.ConfigurationView;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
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
import zaltevo.v0840api09.symbol.VolumeStatus;
import java.awt.Container;
import java.awt.Cursor;

import javax.help.DefaultHelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeListener;

/**
 * Main window. It builds the menus, popups and toolbar, follows the storage array through the
 * facade, and reacts to selection, popup-launch and change events. dispose() undoes what the frame
 * registered.
 */
public class MainFrame extends JFrame implements
    ManagementAppV2,
    SelectionListener,
    StorageArrayListener,
    LaunchPopupListener, PreferenceStoreProvider, ChangeListener, SamSourceProvider 
{
    /**
     * Builds the volume popup, or rebuilds it on later calls. Every m_PopupMenuItemVolume* field
     * is replaced with a new item each time, so a reference kept from an earlier call points to an
     * item no longer in the menu.
     */
    private JMenu createVolumePopupMenu()
 	{
        // The first call creates the menu. Later calls only empty it, so the menu object stays the
        // same and only its items change.
        if(m_PopupMenuVolume == null)
    		m_PopupMenuVolume = new NoFocusJMenu();    		
    	else
			m_PopupMenuVolume.removeAll();
    	// This runs on every call, and removeAll() does not remove popup menu listeners. dispose()
    	// removes the listener only once.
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
    	
    	// Slot A and slot B are radio items. The new ButtonGroup below lets only one be selected
    	// at a time.
    	m_PopupMenuItemVolumeControllerA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
    	m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerA);
    	m_PopupMenuItemVolumeControllerB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
    	m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerB);
    	// A fresh group on each rebuild, so the new items are never grouped with the discarded
    	// items from the previous build.
    	m_VolumeControllerGroup = new ButtonGroup();
    	m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
    	m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);

		// The segment size submenu must be attached before it is filled, because the update call
		// below works on m_PopupMenuVolumeSegmentSize.
		m_PopupMenuVolumeSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
		m_PopupMenuVolumeChange.add(m_PopupMenuVolumeSegmentSize);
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
     * Teardown order matters. Listeners are detached before the components and references they use
     * are dropped, and super.dispose() runs last, before the state flags are set.
     */
    public void dispose()
    {
        Container contentPane = getContentPane();
        final JComponent glassPane = (JComponent)getRootPane().getGlassPane();
        
        // The glass pane listener holds this frame, so it is detached before the field is cleared.
        glassPane.removeMouseListener(m_GlassMouseListener);
        m_GlassMouseListener = null;

        if (m_MenuAndToolBarListener != null)
        {
            m_MenuAndToolBarListener.stop();
        }
        
        if (contentPane != null)
        {
            removeGUIComponents(contentPane);
        }

        // Lazy updating is switched on before this frame stops listening. The facade is left in
        // that mode for whoever uses it next.
        if (m_StorageArrayFacade != null)
        {
        	m_StorageArrayFacade.setEnabledLazyUpdate(true);
            m_StorageArrayFacade.removeStorageArrayListener(this);
            m_StorageArrayFacade = null;
        }

        // These menu bar menus are used without a null check, so they must already be built when
        // dispose() runs.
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

        // Always works on index 0. Each remove shifts the next item to index 0, and the loop ends
        // when the menu is empty. The listener and group membership are removed before the item
        // leaves the menu, because getItem(0) would return a different item afterwards.
        while (m_MenuSegmentSize.getItemCount() > 0)
        {
            m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
            m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
            m_MenuSegmentSize.remove(0);
        }       
        
        m_SegmentSizeGroup = null;
        
        if (m_PopupMenuVolumeSegmentSize != null)
        { 
	        // Same pattern as the menu bar segment size menu. The popup group may not exist, so it
	        // is checked for each item.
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
        
        // Must run while m_ConfigurationView is still set. It is cleared further down.
        m_ConfigurationView.saveExpandedVolumeGroups();
        
        m_PreferenceStore = null;

        m_MenuAndToolBarListener = null;
        
        m_MiddlePanel = null;
        m_SplitPane = null;
        
        m_StorageArrayFacade = null;
        m_StorageArrayInfo = null;
        
        // The help window is hidden before the broker is disposed.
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
        // Not null-checked, so the recover button must exist at dispose time.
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
        
        super.dispose();
        
        // Set only after super.dispose() returns, so an exception there leaves both flags
        // unchanged.
        m_MainFrameDisposed = true;
        m_IsRunning = false;
    }

	/**
	 * This is the only place shown that enables Find Next.
	 */
	void enableFindNextMenuItem()
	{
		m_MenuItemFindNext.setEnabled(true);
	}

    
    /**
     * The menu bar item always exists. The popup item exists only after the volume popup has been
     * built.
     */
    private void enableMirrorCreationMenus(boolean enable)
    {
        m_MenuItemRMCreate.setEnabled(enable);
        if (m_PopupMenuItemVolumeCreateMirrorVolume != null) {m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled(enable);}
    }

    

    
    /**
     * role 0 is primary and role 1 is secondary. Mode changes are offered only when enableFlag is
     * true and the status value is 1. status and m_MirrorVolume are read only when enableFlag is
     * true, so either may be null when it is false.
     */
    private void enableMirrorModificationMenus(int role, boolean enableFlag, VolumeStatus status)
    {
        boolean enableModeToPrimary = false;
        boolean enableModeToSecondary = false;
        boolean enableSynchronization = false;
        boolean enableSyncPriority = false;

        // The Change submenu follows enableFlag alone, even when every item inside it ends up
        // disabled.
        m_MenuRMChange.setEnabled(enableFlag);
        
        // The remaining menu options should only be enabled if the mirror is only in a usable state. 
        // No mirror related activity should be allowed if the mirror is in an invalid state.
        if (enableFlag && status.getValue() == 1)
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
        // Popup items are null until their popup is built, so each popup update is guarded.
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
        if (enableFlag && m_MirrorVolume.getLocalMirrorStatus().getValue() != 0 && m_MirrorVolume.getLocalRole().getValue() == 0)
        {
            enableSynchronization = true;
        }
    }	

    ///////////////////////////
    ///// MemberVariables /////
    ///////////////////////////

    Cursor        m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    JPanel        m_MiddlePanel;
    JSplitPane    m_SplitPane;

    /**
     * Public and cleared in dispose(). Outside readers must allow for null after the frame is
     * disposed.
     */
    public StorageArrayFacade m_StorageArrayFacade = null;
    StorageArrayInfo m_StorageArrayInfo = null;
    ButtonGroup   m_SegmentSizeGroup = new ButtonGroup();    // Group which allows only one selection of segment size
    boolean     m_IsRunning = true;

    IconFrameHelpBroker m_MainHelpBroker = null;
    MenuAndToolBarListener m_MenuAndToolBarListener;
    ConfigurationView m_ConfigurationView;
    ConfigViewExecutor m_ConfigExecutor;
    SelectionEvent m_CurrentSelection = null;
    public MappingView m_MappingView;
    MappingExecutor m_MappingExecutor;
        
    JMenuBar m_JMenuBar;
    JMenuItem m_MenuItemFindNext;

    NoFocusJMenu m_MenuVolumeGroup;
    NoFocusJMenu m_MenuVolume;

    JMenuItem m_PopupMenuItemVolVolumeCopyCreateCopy;
    JMenuItem m_PopupMenuItemVolVolumeCopyManager;
    JMenuItem m_MenuItemRMCreate;
    NoFocusJMenu m_MenuRMChange;
    JMenuItem m_MenuItemRMChangeModeToPrimary;
    JMenuItem m_MenuItemRMChangeModeToSecondary;
    JMenuItem m_MenuItemRMChangeSyncPriority;
    JMenuItem m_MenuItemRMRemoveMirrorRelationship;
    NoFocusJMenu m_MenuSegmentSize;
    NoFocusJMenu m_MenuController;
    NoFocusJMenu m_MenuDrive;
    /**
     * A single shared instance is attached to every menu and popup, and dispose() removes that
     * same instance from each of them.
     */
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();
    
    JToolBar m_ToolBar;
    JButton m_ButtonCreateVolume;
    TwoStateAnimatedButton m_ButtonRecover;
    JToggleButton m_ButtonConfigView;
    JToggleButton m_ButtonMappingView;
    ButtonGroup m_ViewGroup = new ButtonGroup();

    PreferenceStore m_PreferenceStore;

    ToolsBroker m_ToolsBroker = null;
 
    GlassMouseListener	m_GlassMouseListener = new GlassMouseListener(this);

    private boolean m_MainFrameDisposed = false;
    
////////////////////////
///// Popup Menus //////
////////////////////////    
    NoFocusJMenu m_PopupMenuVolumeSegmentSize;
    ButtonGroup m_PopupVolumeSegmentSizeGroup;
    NoFocusJMenu     m_PopupMenuVolume;
    JMenuItem m_PopupMenuItemVolumeViewComponents;
    NoFocusJMenu        m_PopupMenuVolumeChange;
    JMenuItem      m_PopupMenuItemVolumeModificationPriority;
    JMenuItem      m_PopupMenuItemVolumeCacheSettings;
    JMenuItem      m_PopupMenuItemVolumeMediaScanSettings;
    NoFocusJMenu        m_PopupMenuVolumeControllerOwnership;
    JRadioButtonMenuItem   m_PopupMenuItemVolumeControllerA;
    JRadioButtonMenuItem   m_PopupMenuItemVolumeControllerB;
    ButtonGroup m_VolumeControllerGroup;
    
    JMenuItem      m_PopupMenuItemVolumeGoToSource;
    JMenuItem      m_PopupMenuItemVolumeGoToTarget;
    JMenuItem      m_PopupMenuItemVolumeIncreaseCapacity;
    JMenuItem         m_PopupMenuItemVolumeCreateMirrorVolume;
    JMenuItem         m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem      m_PopupMenuItemVolumeInitialize;
    JMenuItem      m_PopupMenuItemVolumeDelete;
    
    JMenuItem      m_PopupMenuItemVolumeRename;
    JMenuItem m_PopupMenuItemVolumeProperties;
    VolumeInfo m_VolumeInfo;

    JMenuItem         m_PopupMenuItemMirrorChangeModeToPrimary;
    JMenuItem         m_PopupMenuItemMirrorChangeModeToSecondary;
    JMenuItem         m_PopupMenuItemMirrorChangeSyncPriority;
    JMenuItem         m_PopupMenuItemMirrorRemoveMirrorRelationship;

    NoFocusJMenu m_PopupMenuSnapshot;
    SnapshotVolumeInfo m_SnapshotInfo;
    NoFocusJMenu m_PopupMenuRepository;
    private VolumeInfo m_RepositoryVol;
    private GhostVolumeInfo m_GhostVol;
    private VolumeGroupInfo m_VolumeGroup;
    private MirrorProxyVolumeInfo m_MirrorVolume;
    NoFocusJMenu m_PopupMenuController;
    ControllerInfo m_ControllerInfo;

    NoFocusJMenu m_PopupMenuDrive;
    DriveInfo[] m_DriveInfo;

    NoFocusJMenu m_PopupMenuSA;
}
