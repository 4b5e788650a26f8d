package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.mapping.MappingExecutor;
import zaltevo.v0840api09.sam.mapping.MappingView;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.symbol.ControllerTime;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;

/**
 * Main window that listens for selections from its views and array events, and turns its menus,
 * popups and toolbar button on or off to match the current selection.
 */
public class MainFrame extends JFrame implements 
	ManagementAppV2,
	SelectionListener, 
	StorageArrayListener,
	LaunchPopupListener, 
	PreferenceStoreProvider,
	ChangeListener,
	SamSourceProvider
{
	
	public StorageArrayFacade m_StorageArrayFacade = null;
	StorageArrayInfo m_StorageArrayInfo = null;
	SelectionEvent m_CurrentSelection = null;
	public MappingView m_MappingView;
	
	/**
	 * The initial single space matches neither view name, so no events are filtered until a view
	 * name is set.
	 */
	String m_CurrentView = " "; //$NON-NLS-1$
	
	JMenuItem m_MenuItemSetClock;
	JMenuItem m_MenuItemAssociatedComponents;
	
	NoFocusJMenu m_MenuViewGoto;
	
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
	
	NoFocusJMenu m_MenuVolume;
	JMenuItem m_MenuItemCreateVol;
	JMenuItem m_MenuItemRMCreate;
	
	NoFocusJMenu m_MenuController;
	NoFocusJMenu m_MenuDrive;
	
	NoFocusJMenu m_FreeCapacityPopup;
	JMenuItem m_FreeCapacityPopupCreateVolume;
	
    NoFocusJMenu m_UnconfiguredPopup;
	
	JButton m_ButtonCreateVolume;
	
	private boolean m_NoRepaint = false;
	
	NoFocusJMenu m_PopupMenuVolumeSegmentSize;
	NoFocusJMenu m_PopupMenuVolume;
	NoFocusJMenu m_PopupMenuMirrorVolume;
	NoFocusJMenu m_PopupMenuSnapshot;
	NoFocusJMenu m_PopupMenuRepository;
	NoFocusJMenu m_PopupMenuMirrorRepository;
	NoFocusJMenu m_PopupMenuController; 
	ControllerInfo m_ControllerInfo;
	NoFocusJMenu m_PopupMenuDrive;
	DriveInfo[] m_DriveInfo;
	NoFocusJMenu m_PopupMenuSA;
	
	private boolean m_DirtyObjectGraph = false;
	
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
		// Events of view type 101 pass only in "Configuration View" and type 100 only in "Mapping
		// View"; any other view name lets every event through.
		if ((m_CurrentView.equals("Mapping View"))
			&& (event.getViewType() != 100))
			return;

		// This is set only after the view filter, so an event from a hidden view never replaces
		// the selection.
		m_CurrentSelection = event;

		// First disable all
		setAllMenuItems(m_MenuViewGoto, false);
		setAllMenuItems(m_MenuVolume, false);
		setAllMenuItems(m_MenuVolumeGroup, false);
		setAllMenuItems(m_MenuController, false);
		setAllMenuItems(m_MenuDrive, false);
		setAllMenuItems(m_MenuMappings, false);
		setAllMenuItems(m_MenuDefineMappings, false);
		setAllMenuItems(m_MenuMappingsChange, false);
		 
		m_ButtonCreateVolume.setEnabled(false);
		m_FreeCapacityPopupCreateVolume.setEnabled(false);
		 
		// This runs after the reset, so the menus it enables stay on unless a case below turns
		// them off.
		enableMiscellanousMenus();
		 
		if (m_CurrentView.equals("Mapping View")) {
			m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());  
		}
		
		// No case re-enables this item, so it always ends up disabled.
		m_MenuItemAssociatedComponents.setEnabled(false);

        // This is on for every selection type except 15, which turns it off again.
        m_MenuItemMappingsChangeHostType.setEnabled(true);
		
		switch (event.getSelectionType()) 
		{
        case 1:
            updateSegmentSizeMenuItems();
            setEnabledVolumeMenuItems(event.getVolume());
			break;
			
		case 2:
			setEnabledVolumeGroupMenuItems(event.getVolumeGroup());
			break;
			
		case 3:
			// The selected drives are kept in the frame after this call, not only passed to the
			// enabling method.
			m_DriveInfo = event.getDrives();
			setEnabledDriveMenuItems(event.getDrives());
			break;
			
		case 4:
			m_ControllerInfo = event.getController();
			setEnabledControllerMenuItems(event.getController());
			break;
			
		case 5:
			m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_VOLUME_CREATE")); //$NON-NLS-1$
			
			FreeExtentInfo freeExtent = event.getFreeExtent();
			// Create is enabled only if the array reports capability 6 and the free extent's
			// volume group is not offline. Otherwise all three create controls stay disabled from
			// the reset.
			if(m_StorageArrayInfo.isCapabilityEnabled(6)
				&& !freeExtent.getVolumeGroupInfo().getOffline())
			{
				m_MenuItemCreateVol.setEnabled(true);
				m_ButtonCreateVolume.setEnabled(true);
				m_FreeCapacityPopupCreateVolume.setEnabled(true);
			}
			break;
			
		case 6:
			m_ButtonCreateVolume.setEnabled(true);
			m_FreeCapacityPopupCreateVolume.setEnabled(true);
			m_MenuItemVGCreateVolume.setEnabled(true);
			m_MenuItemRMCreate.setEnabled(true);
			m_MenuItemCreateVol.setEnabled(true);
			break;
			
		case 7:
			// Any open popup is closed before the array-level items are recomputed.
			closeAnyVisiblePopupMenu();
			setEnabledStorageArrayCreateVolumeMenuItem();
		    setEnabledStorageArrayRemoteMirroringMenuItems();
			break;
			
		case 8:
			m_MenuDefineMappings.setEnabled(true);
			m_MenuItemHost.setEnabled(true);
			m_MenuItemHostGroup.setEnabled(true);
			m_MenuMappingsChange.setEnabled(true);
			// The submenu itself is enabled, but its items are reset to off. Any item a case turns
			// back on must come after this call.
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
			// This is a static flag shared with MappingExecutor. Only type 20 sets it true; the
			// other mapping types clear it, and types that do not touch it leave the previous
			// value in place.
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
			// A mapping of type 0 cannot have its mapping changed; any other type can.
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
			setEnabledRepositoryMenuItems(event.getGhostVolume());
			break;
			
		case 28:
		case 29:
			updateSegmentSizeMenuItems();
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
			closeAnyVisiblePopupMenu();
			break;
		}
	}
	
	/**
	 * Hides at most one popup: the first visible one in this order, after which it returns. The
	 * first four menus are not null-checked, so they must exist before this is called. The
	 * remaining ones may be null.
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
	
	private JMenuItem addPopupItem(JPopupMenu menu, String label) {
		JMenuItem newItem;
		newItem = new JMenuItem(label);
		menu.add(newItem);
		return newItem;
	}
		
	private void checkClock()
	{
		// Warn if the times are different.
		ControllerTime ctlrTime = null;
		// The resource value is in minutes and is converted to seconds, for example 5 gives 300. A
		// non-numeric value throws NumberFormatException. A value of 0 turns the check off.
		int maxDiff = Integer.parseInt(Resource.getString("MAX_TIMEDIFF_CONTROLLER_HOST")) * 60; //$NON-NLS-1$
		if (maxDiff == 0)
			return; //checking disabled.
		
		zaltevo.v0840api09.symbol.ControllerTime controllerTime;
		try
		{
			// If the time cannot be read, the failure is traced and no correction is attempted.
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
		// Date.getTime() is in milliseconds, so dividing by 1000 gives seconds to compare with the
		// controller times.
		long stationTime = (long)(stationDate.getTime() / 1000); // convert to seconds
		
		// A controller time of 0 is skipped. Controller B is checked only when A passes or is 0,
		// so the set-clock action fires at most once. For example, with maxDiff 300, a controller
		// 301 seconds off triggers it.
		if ((ctlrATime != 0) && (Math.abs(ctlrATime - stationTime) > maxDiff))
			m_MenuItemSetClock.doClick(); //fire the menu selection to correct the time.
		else
		{
			if ((ctlrBTime != 0) && (Math.abs(ctlrBTime - stationTime) > maxDiff))
				m_MenuItemSetClock.doClick(); //fire the menu selection to correct the time.
		}
	}
}
