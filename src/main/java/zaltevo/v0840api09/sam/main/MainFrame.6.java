package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import java.awt.Image;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

/**
 * The application's main window. It builds its context popup menus as NoFocusJMenu objects held in
 * fields, so the shared action listener can match a clicked item against the latest build.
 */
public class MainFrame
    extends JFrame
    implements ManagementAppV2, SelectionListener, StorageArrayListener,
               LaunchPopupListener, PreferenceStoreProvider, ChangeListener,
               SamSourceProvider
{
  /**
   * Assign this before any create method runs. Items built earlier keep no link to it.
   */
  MenuAndToolBarListener m_MenuAndToolBarListener;
  /**
   * It is created with the frame, so it is already non-null when any popup registers it.
   */
  RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();

  // When true, createImage returns no image, so nothing is rendered.
  private boolean m_NoRepaint = false;

  NoFocusJMenu m_PopupMenuVolumeSegmentSize;
  JMenuItem m_PopupMenuItemVolumeModificationPriority;
  JMenuItem m_PopupMenuItemVolumeCacheSettings;
  JMenuItem m_PopupMenuItemVolumeMediaScanSettings;
  NoFocusJMenu m_PopupMenuVolumeControllerOwnership;
  JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA;
  JRadioButtonMenuItem m_PopupMenuItemVolumeControllerB;
  ButtonGroup m_VolumeControllerGroup;
  JMenuItem m_PopupMenuItemVolumeIncreaseCapacity;
  JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
  JMenuItem m_PopupMenuItemVolumeDelete;
  JMenuItem m_PopupMenuItemVolumeRename;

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
  JMenuItem m_PopupMenuItemRemoteMirrorVolumeProperties;
  JMenuItem m_PopupMenuItemLocalMirrorVolumeViewComponents;
  JMenuItem m_PopupMenuItemRemoteMirrorVolumeViewComponents;

  NoFocusJMenu m_PopupMenuMirrorRepository;
  JMenuItem m_PopupMenuItemMirrorRepositoryProperties;

  NoFocusJMenu m_PopupMenuDrive;
  JMenuItem m_PopupMenuItemDriveComponents;

  JMenuItem m_PopupMenuItemDriveCreateVol;

  NoFocusJMenu m_PopupMenuDriveLocate;
  JMenuItem m_PopupMenuItemLocateDrive;
  JMenuItem m_PopupMenuItemLocateDriveTray;

  NoFocusJMenu m_PopupMenuDriveHotSpare;
  JMenuItem m_PopupMenuItemDriveHotSpareAssign;
  JMenuItem m_PopupMenuItemDriveHotSpareUnassign;

  JMenuItem m_PopupMenuItemDriveFail;
  JMenuItem m_PopupMenuItemDriveRevive;
  JMenuItem m_PopupMenuItemDriveReconstruct;

  JMenuItem m_PopupMenuItemDriveInitialize;



  JMenuItem m_PopupMenuItemDriveProperties;

  /**
   * Creates the popup menu for the DRIVE scrollable.
   * @return the popup menu as a JMenu.
   */
  private JMenu createDrivePopupMenu()
  {
    // The same menu object is reused across builds, so any reference to it stays valid. Its items
    // are new on each build, and the item fields always point at the latest ones.
    if (m_PopupMenuDrive == null)
    {
      m_PopupMenuDrive = new NoFocusJMenu();
    }
    else
    {
      // This drops the old items and separators. Old item objects are no longer in the menu, even
      // where other code still holds them.
      m_PopupMenuDrive.removeAll();
    }

    // This runs on every build, not only when the menu is first created.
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

    // This separator sits in the drive menu itself, between the hot spare submenu and the fail
    // item. The two hot spare items below go into the submenu.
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
    // While suppressed, this returns null even for a displayable frame, so every caller that
    // paints into the result must handle null.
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
    // The local and remote mirror menus share this one menu object, so building either one
    // replaces what the other built.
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

    // A new group is made on every build, so A and B are exclusive only with each other. Neither
    // is selected until something selects one.
    m_VolumeControllerGroup = new ButtonGroup();
    m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
    m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);

    //----------------- "Segment Size" -----------------
    m_PopupMenuVolumeSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
    m_PopupMenuMirrorVolumeChange.add(m_PopupMenuVolumeSegmentSize);

    // This must stay after the segment size submenu is created, so m_PopupMenuVolumeSegmentSize
    // refers to this build's submenu when it runs.
    updatePopupVolumeSegmentSizeMenuItems();

    // Role 0 adds only the change-to-secondary item and role 1 adds only change-to-primary. Any
    // other role adds neither. The field for the role not taken is not reassigned and keeps the
    // item from an earlier build.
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

  /**
   * The mnemonic applies only to this menu. A key already used by a sibling is not checked here.
   */
  private NoFocusJMenu createMenu(String displayText, char mnemonic)
  {
    NoFocusJMenu aMenu;

    aMenu = new NoFocusJMenu(displayText);
    aMenu.setMnemonic(mnemonic);

    return aMenu;
  }

  private JMenuItem createMenuItem(String displayText)
  {
    JMenuItem aMenuItem;

    aMenuItem = new JMenuItem(displayText);
    // The listener is read when the item is made, not when it is clicked. If
    // m_MenuAndToolBarListener is still null here, Swing ignores the add, and the item never
    // fires.
    aMenuItem.addActionListener(m_MenuAndToolBarListener);

    // Menu items take no typed text, so input methods are turned off for them. Radio items made by
    // createRadioMenuItem leave them on.
    aMenuItem.enableInputMethods(false);

    return aMenuItem;
  }

  /**
   * Creates the popup menu for the mirror repository, once.
   * @return the popup menu as a JMenu.
   */
  private JMenu createMirrorRepositoryPopupMenu()
  {
    // The repository menu is built only once. Later calls return the same menu and items, and do
    // not read the resource strings again.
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
   * Like createMenuItem, this attaches the current m_MenuAndToolBarListener when the item is made.
   * Grouping is left to the caller.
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
    // This clears the shared menu before filling it, the same way the local mirror menu is built.
    if (m_PopupMenuMirrorVolume == null)
    {
      m_PopupMenuMirrorVolume = new NoFocusJMenu();
    }
    else
    {
      m_PopupMenuMirrorVolume.removeAll();
    }
    
    m_PopupMenuMirrorVolume = new NoFocusJMenu();

    //----------------- "Associated Components" -----------------
    m_PopupMenuItemRemoteMirrorVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemRemoteMirrorVolumeViewComponents);

    m_PopupMenuMirrorVolume.add(new JSeparator());

    //----------------- "Properties" -----------------
    m_PopupMenuItemRemoteMirrorVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_PROPERTIES"));
    m_PopupMenuMirrorVolume.add(m_PopupMenuItemRemoteMirrorVolumeProperties);

    return m_PopupMenuMirrorVolume;
  }

}
