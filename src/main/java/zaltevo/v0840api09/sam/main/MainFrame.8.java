package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.MappableVolumeKey;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import java.util.TreeMap;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

/**
 * Top-level frame of the application. The code here builds the storage array and snapshot popup
 * menus and a sorted set of volumes that can still take another mapping.
 */
public class MainFrame
    extends JFrame
    implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider,
               ChangeListener, SamSourceProvider
{
    /**
     * Stays null until an array is assigned. Both createSAPopupMenu and
     * createSortedMappableVolumesMap dereference it without checking, so it must be set before
     * either runs.
     */
    StorageArrayInfo                     m_StorageArrayInfo                              = null;

	MenuAndToolBarListener               m_MenuAndToolBarListener;

	// Volume copy menu items
	JMenuItem                            m_PopupMenuItemSnapshotVolumeCopyCreateCopy;
	JMenuItem                            m_PopupMenuItemSAVolumeCopyManager;
	JMenuItem                            m_PopupMenuItemSnapshotVolumeCopyManager;

	RemoveSubmenus                       m_RemoveSubmenuListener                              = new RemoveSubmenus();

    // Snapshot Menu
    NoFocusJMenu                         m_PopupMenuSnapshot;

    JMenuItem                            m_PopupMenuItemSnapshotViewComponents;

    JMenuItem                            m_PopupMenuItemSnapshotGoToTarget;

    JMenuItem                            m_PopupMenuItemSnapshotGotoRepositoryVol;

    JMenuItem                            m_PopupMenuItemSnapshotDelete;

    JMenuItem                            m_PopupMenuItemSnapshotRename;

    JMenuItem                            m_PopupMenuItemSnapshotDisable;

    JMenuItem                            m_PopupMenuItemSnapshotRecreate;

    JMenuItem                            m_PopupMenuItemSnapshotProperties;

    // Storage Array Menu
    NoFocusJMenu                         m_PopupMenuSA;

    JMenuItem                            m_PopupMenuItemSAViewProfile;

    NoFocusJMenu                         m_PopupMenuSALocate;

    JMenuItem                            m_PopupMenuItemSALocate;

    NoFocusJMenu                         m_PopupMenuDriveChannels;

    JMenuItem                            m_PopupMenuItemLocateStop;

    JMenuItem                            m_PopupMenuItemSACreateVolume;

    NoFocusJMenu                         m_PopupMenuSARemoteMirroring;

    JMenuItem                            m_PopupMenuItemSARemoteMirroringActivate;

    JMenuItem                            m_PopupMenuItemSARemoteMirroringDeactivate;

    NoFocusJMenu                         m_PopupMenuSAConfiguration;

    JMenuItem                            m_PopupMenuItemSAConfigurationAutomatic;

    JMenuItem                            m_PopupMenuItemSAConfigurationSave;

    JMenuItem                            m_PopupMenuItemSAConfigurationReset;

	NoFocusJMenu                         m_PopupMenuSAFeatures;

	JMenuItem                            m_PopupMenuItemSAFeaturesEnable;

	JMenuItem                            m_PopupMenuItemSAFeaturesDisable;

	JMenuItem                            m_PopupMenuItemSAFeaturesList;

	JMenuItem                            m_PopupMenuItemSARecoveryGuru;

	JMenuItem                            m_PopupMenuItemSAMonitorPerf;

	NoFocusJMenu                         m_PopupMenuSADownload;

	JMenuItem                            m_PopupMenuItemSADownloadFirmware;

    JMenuItem                            m_PopupMenuItemSADownloadNVSram;

    NoFocusJMenu                         m_PopupMenuSAChange;

    JMenuItem                            m_PopupMenuItemSAChangePassword;

    JMenuItem                            m_PopupMenuItemSAChangeHostType;

    JMenuItem                            m_PopupMenuItemSAChangeTrayOrder;

    JMenuItem                            m_PopupMenuItemSAChangeCacheSettings;

    JMenuItem                            m_PopupMenuItemSAChangeMediaScan;

    JMenuItem                            m_PopupMenuItemSAChangeFailoverAlertDelay;

    JMenuItem                            m_PopupMenuItemSASetClock;

    JMenuItem                            m_PopupMenuItemSARedistVolumes;

    JMenuItem                            m_PopupMenuItemSARLSDiag;
	
    JMenuItem                            m_PopupMenuItemSARename;

	JMenuItem                            m_PopupMenuItemSAExit;
	
	/**
	 * Number of drive channels offered under Locate. The menu numbers them 1 through this value.
	 * Zero or a negative value leaves the Drive Channels submenu empty.
	 */
	int                                  m_NumberOfDriveChannels;

	
    /** Mappable volumes, sorted by their keys. */
    private TreeMap                     m_SortedMappableVolumes                         = new TreeMap();

	
	/**
	 * Menu item that carries the drive channel number it stands for. The shared action listener
	 * can then read the chosen channel with getChannelId instead of parsing the label.
	 */
	static class DriveChannelIdMenuItem
	    extends JMenuItem
	{
	    private final MainFrame mainFrame;
        int m_ChannelId;

        public DriveChannelIdMenuItem( MainFrame mainFrame, int channelId )
        {
            // The label is the channel number in decimal, so channel 3 shows as "3".
            super( Integer.toString( channelId ) );
            this.mainFrame = mainFrame;
            m_ChannelId = channelId;
        }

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
        // This menu is rebuilt on every call because its contents depend on the current array: the
        // drive channel count and the remote mirroring state. The same NoFocusJMenu instance is
        // reused and emptied, so callers keep a valid reference.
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
            // Channel numbers start at 1 and include m_NumberOfDriveChannels. With 4 channels the
            // items are 1, 2, 3 and 4.
            DriveChannelIdMenuItem item = new DriveChannelIdMenuItem( this, i );
            // All channel items report to the same listener as the other menu items. The listener
            // tells them apart by type and channel number.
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
        // The Configuration submenu is attached here and filled below. Its items still appear
        // because the submenu object is the one already added.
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
            // Premium feature enabled: the submenu offers exactly one action, Activate when
            // mirroring is inactive, otherwise Deactivate. If the feature is not enabled and
            // mirroring is inactive, no Remote Mirroring submenu is added at all.
            m_PopupMenuSARemoteMirroring = createMenu( Resource.getString( "POPUP_MENU_SA_REMOTE_MIRRORING" ) );
            // add the remote mirror manual management menu items
            if( !m_StorageArrayInfo.getRemoteMirroringActive() )
            {
            	// Only one of the Activate and Deactivate fields is assigned per build. The other
            	// keeps whatever item an earlier build stored in it.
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
        	// A new submenu is created on each build rather than reused, so no earlier Activate
        	// item carries over into it.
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

        // The same instance is returned on every call, now holding the rebuilt contents.
        return m_PopupMenuSA;
    }

	private JMenu createSnapshotPopupMenu()
	{
		// Unlike the storage array menu, the snapshot menu does not depend on array state. It is
		// built once and returned as is afterwards, so its item fields are assigned only on the
		// first call.
		if ( m_PopupMenuSnapshot != null )
		{
			return m_PopupMenuSnapshot;
		}

		m_PopupMenuSnapshot = new NoFocusJMenu();
		// The same RemoveSubmenus listener instance is shared with the storage array popup.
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

		// These volume copy items belong to the snapshot menu. The storage array menu creates its
		// own Copy Manager item in a separate field, so the two never share a menu item.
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
	 * Rebuilds m_SortedMappableVolumes from the current array. Regular volumes and snapshot
	 * volumes go into one map, ordered by MappableVolumeKey.
	 */
	private void createSortedMappableVolumesMap()
	{
		// Both arrays are read without a null check, so the array info must supply arrays, even if
		// they are empty. Empty arrays leave the map empty.
		final VolumeInfo volInfos[] = m_StorageArrayInfo.getVolumeInfos();
		final SnapshotVolumeInfo snapshotVolInfos[] = m_StorageArrayInfo.getSnapshotVolumeInfos();

		// One limit applies to regular and snapshot volumes alike.
		final int maxMappingsPerVolume = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

		// Cleared first so volumes that were removed, or have reached the limit since the last
		// call, do not remain.
		m_SortedMappableVolumes.clear();

		for ( int i = 0; i < volInfos.length; i++ )
		{
			// Only volumes that may be mapped and still have mappings left.
			if ( volInfos[i].getPerms().getMapToLUN() )
			{
				// Strict comparison: with a limit of 4, a volume with 3 mappings is kept and one
				// with 4 is left out. A limit of 0 or less excludes every volume.
				if ( volInfos[i].getNumMappings() < maxMappingsPerVolume )
				{
					final MappableVolumeKey vk = new MappableVolumeKey( volInfos[i] );
					// The key is stored as its own value, so the map serves as a sorted set. The
					// TreeMap has no comparator, so ordering comes from MappableVolumeKey's own
					// comparison. Keys that compare equal replace each other, leaving a single
					// entry.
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
					// Snapshot keys go into the same map as regular volume keys. They are
					// interleaved according to the key ordering rather than listed after the
					// regular volumes.
					final MappableVolumeKey vk = new MappableVolumeKey( snapshotVolInfos[i] );
					m_SortedMappableVolumes.put( vk, vk );
				}
			}
		}

	}

}
