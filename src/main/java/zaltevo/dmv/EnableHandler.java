/*
 * Keeps the main screen's actions enabled or disabled according to several independent sources:
 * the device tree selection, discovery, monitor updates and the script frame. Each source reports
 * a bit mask with one bit per action, where a cleared bit withholds that action. enableAction
 * hands every action its bit for the given source under m_EnableLock, then syncs the Insert and
 * Delete shortcuts with the Add and Remove actions. enableByEvent maps an event number to its
 * source and mask, and enableDeviceActions builds masks from the selected node's type.
 * enableGlobal switches six actions off outright, or back to each action's overall enable status.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

class EnableHandler
{
  // Event Types
  static final int EVENT_DEVICE_SELECTION        = 0;
  static final int EVENT_DISCOVER                = 1;
  static final int EVENT_MONITOR_UPDATE          = 2;
  static final int EVENT_MONITOR_SYNC            = 3;
  static final int EVENT_SCRIPT_CONFIG           = 4;
  static final int EVENT_SCRIPT_EXECUTE          = 5;
  /**
   * Equals the number of event values above, 0 through 5; TOTAL_ENABLE_SOURCE likewise counts the
   * sources 0 through 5.
   */
  static final int EVENT_TOTAL                   = 6;

  /**
   * Identifies which part of the screen a mask comes from; passed as src to each action's
   * setEnableStatus.
   */
  static final int ENABLE_SOURCE_TREE            = 0;
  static final int ENABLE_SOURCE_TABLE           = 1;
  static final int ENABLE_SOURCE_AUTO_DISCOVER   = 2;
  static final int ENABLE_SOURCE_RESCAN          = 3;
  static final int ENABLE_SOURCE_UPDATE_MONITOR  = 4;
  static final int ENABLE_SOURCE_SCRIPT_FRAME    = 5;
  static final int TOTAL_ENABLE_SOURCE           = 6;

  // Action Update Mask
  protected static final int MASK_MENU_ADD           = 1<<0;
  protected static final int MASK_MENU_REMOVE        = 1<<1;
  protected static final int MASK_MENU_AUTO_DISCOVER = 1<<2;
  protected static final int MASK_MENU_RESCAN        = 1<<3;
  protected static final int MASK_MENU_EDIT_CMT      = 1<<4;
  protected static final int MASK_MENU_ALERTDEST     = 1<<5;
  protected static final int MASK_MENU_ALERTGLOBAL   = 1<<6;
  protected static final int MASK_MENU_MANAGE        = 1<<7;
  protected static final int MASK_MENU_EXECUTESCRIPT = 1<<8;
  protected static final int MASK_MENU_LOADCONFIG    = 1<<9;
  /**
   * A mask passed to enableAction is tested against these bits, so 0xFFFFFFFF leaves every action
   * allowed for that source.
   */
  protected static final int MASK_MENU_UPDATE_MONITOR = 1<<10;

  // Lock object
  Object                  m_EnableLock = new Object();

  // Internal Booleans to maintain individual action or menu enable
  // status
  private boolean                 m_AutoDiscoverButtonEnabledFlag       = false;
  private boolean                 m_RescanButtonEnabledFlag             = false;
  private boolean                 m_UpdateMonitorButtonEnabledFlag      = false;
  private boolean                 m_AddButtonEnabledFlag                = false;
  private boolean                 m_RemoveButtonEnabledFlag             = false;
  private boolean                 m_ManageButtonEnabledFlag             = false;

  /**
   * Track whether the Delete and Insert shortcuts are currently registered on the root pane, so
   * enableKeyboardCommands registers or removes each binding only when the status changes.
   */
  private boolean                 m_DeleteKeyListenerRegistered         = false;
  private boolean                 m_InsertKeyListenerRegistered         = false;

  private MainScreen              m_MainScreen;

  // Whether the load configuration action is controlled by this handler,
  // read from the resource setting.
  private final boolean           ENABLE_LOAD_CONFIGURATION = SalsaResource.getString("ENABLE_LOAD_CONFIGURATION").equalsIgnoreCase("true") ? true : false;

  public EnableHandler(MainScreen mainScreen)
  {
    m_MainScreen = mainScreen;
  }
  
  /**
   * Each action receives either its own bit of mask or 0, not a boolean. Holding m_EnableLock
   * around all the calls keeps updates from different threads from interleaving action by action.
   * enableKeyboardCommands runs last, still inside the lock, so the shortcut bindings reflect the
   * statuses just set.
   */
  private void enableAction(int src, int mask) 
  {
    // Serialize access to internal enable state, to coordinate
    // background feeding and foreground updates
    synchronized (m_EnableLock)
    {
      // Set Enable Status for all actions, according to bit set in
      // mask

      // Add
      m_MainScreen.m_AddAction.setEnableStatus(src, (mask & MASK_MENU_ADD));
      // Remove
      m_MainScreen.m_RemoveAction.setEnableStatus(src, (mask & MASK_MENU_REMOVE));
      // Auto discover
      m_MainScreen.m_AutoDiscoverAction.setEnableStatus(src, (mask & MASK_MENU_AUTO_DISCOVER));
      // Rescan
      m_MainScreen.m_RescanAction.setEnableStatus(src, (mask & MASK_MENU_RESCAN));
      // Update Monitor
      m_MainScreen.m_UpdateMonitorAction.setEnableStatus(src, (mask & MASK_MENU_UPDATE_MONITOR));
      // Edit comment
      m_MainScreen.m_CommentAction.setEnableStatus(src, (mask & MASK_MENU_EDIT_CMT));
      // Alert destinations
      m_MainScreen.m_AlertDestAction.setEnableStatus(src, (mask & MASK_MENU_ALERTDEST));
      // Alert global
      m_MainScreen.m_AlertGlobalsAction.setEnableStatus(src, (mask & MASK_MENU_ALERTGLOBAL));
      // Manage
      m_MainScreen.m_ManageAction.setEnableStatus(src, (mask & MASK_MENU_MANAGE));
      // Execute Script
      m_MainScreen.m_ExecuteScriptAction.setEnableStatus(src, (mask & MASK_MENU_EXECUTESCRIPT));
      
      // This is controlled variable
      if (ENABLE_LOAD_CONFIGURATION)
      {  
        // Load Configuration file
        m_MainScreen.m_LoadConfigAction.setEnableStatus(src, (mask & MASK_MENU_LOADCONFIG));
      }

      enableKeyboardCommands();
    }
  }

  // Enables/disables action by a given event, pass in TRUE to avoid
  // disabling an action
  public void enableByEvent(int event, boolean state)
  {
    // Starts with every bit set. With state true nothing is cleared, so the source's mask allows
    // every action.
    int theMask = 0xFFFFFFFF;
    int     src = 0;

    // Set the source element
    switch (event) {
    case EVENT_DISCOVER:
      src = ENABLE_SOURCE_AUTO_DISCOVER;
      break;
     
    case EVENT_MONITOR_UPDATE:
      src = ENABLE_SOURCE_UPDATE_MONITOR;
      break;

    case EVENT_MONITOR_SYNC:
      src = ENABLE_SOURCE_UPDATE_MONITOR;
      break;

    case EVENT_SCRIPT_CONFIG:
      src = ENABLE_SOURCE_SCRIPT_FRAME;
      break;

    case EVENT_SCRIPT_EXECUTE:
      src = ENABLE_SOURCE_SCRIPT_FRAME;
      break;

    // EVENT_DEVICE_SELECTION and any unknown number keep src at 0, the tree source.
    default:
      break;
    }

    // Set the mask elements that we'll set to false
    if (state == false)
    {
      // With state false, only the event's own bits are cleared. For EVENT_SCRIPT_CONFIG the call
      // becomes enableAction(5, ~256), so the script frame source withholds Execute Script only.
      // EVENT_SCRIPT_EXECUTE withholds Load Configuration (bit 512) in the same way.
      switch (event) {
      // Discovery withholds Add, Remove, Auto Discover, Rescan and Update Monitor.
      // EVENT_MONITOR_SYNC below clears the same five bits, but from the update monitor source.
      case EVENT_DISCOVER:   theMask &= (~MASK_MENU_ADD)
                               & ~MASK_MENU_REMOVE
                               & ~MASK_MENU_AUTO_DISCOVER
                               & ~MASK_MENU_RESCAN
                               & ~MASK_MENU_UPDATE_MONITOR;
                             break;

      // A monitor update withholds only Update Monitor itself.
      case EVENT_MONITOR_UPDATE: theMask &= ~MASK_MENU_UPDATE_MONITOR;
                             src = ENABLE_SOURCE_UPDATE_MONITOR;
                             break;

      case EVENT_MONITOR_SYNC: theMask &= ~MASK_MENU_UPDATE_MONITOR
                               & ~MASK_MENU_REMOVE
                               & ~MASK_MENU_AUTO_DISCOVER
                               & ~MASK_MENU_RESCAN
                               & ~MASK_MENU_ADD;
                               break;

      case EVENT_SCRIPT_CONFIG:
        theMask &= ~MASK_MENU_EXECUTESCRIPT;
        break;

      case EVENT_SCRIPT_EXECUTE:
        theMask &= ~MASK_MENU_LOADCONFIG;
        break;

      default:
        break;
      }
    }

    enableAction(src, theMask);
  }
            
  // Enables device actions when a new device is selected
  public void  enableDeviceActions(DomainNode selectedNode)
  {
    // theMask starts by assuming all action bits are ones, we clear the individual
    // bits which should be disabled by the selected node
    int         theMask     = 0xFFFFFFFF;

    // With no selection, every action keeps its current state.
    if (selectedNode == null) { return; }
     
    // Determine the device type
    int       nodeType      = selectedNode.getNodeType();

    // Only node type 2 has script and configuration items
    if (nodeType != 2)
    {
      // Worked case: node type 4 clears Execute Script (256), Load Configuration (512) and Rescan
      // (8), and keeps Manage, Comment and Remove. Node type 1 keeps Rescan but loses Execute
      // Script, Load Configuration, Manage and Comment.
      theMask &= ~MASK_MENU_EXECUTESCRIPT;
      theMask &= ~MASK_MENU_LOADCONFIG;
    }

    // Manage and comment only for node types 2 and 4
    if ((nodeType != 4) &&
        (nodeType != 2))
    {
      theMask &= ~MASK_MENU_MANAGE;
      theMask &= ~MASK_MENU_EDIT_CMT;
    }
      
    // These node types can't be removed
    if ((nodeType == 0) ||
         (nodeType == 7) ||
         (nodeType == 5) ||
         (nodeType == 6) ||
         (nodeType == 8))
    {
      theMask &= ~MASK_MENU_REMOVE;
    }
    
    // Rescan only for node type 1
    if (nodeType != 1)
    {
      theMask &= ~MASK_MENU_RESCAN;

      // Reached only for node types other than 1. The script frame source is refreshed from the
      // open script engine map. With a frame open for the node, either Execute Script or Load
      // Configuration is withheld, depending on isScriptEngineFrame. With none open, the script
      // frame source allows everything.
      ScriptEngineJFrame  openEngineFrame = (
          (ScriptEngineJFrame)m_MainScreen.getDeviceModel().getOpenScriptEngineMap().get(selectedNode)
          );
      if (openEngineFrame != null) {
        if (!openEngineFrame.isScriptEngineFrame()) {
          enableAction(ENABLE_SOURCE_SCRIPT_FRAME, ~(MASK_MENU_EXECUTESCRIPT));
        }
        else {
          enableAction(ENABLE_SOURCE_SCRIPT_FRAME, ~(MASK_MENU_LOADCONFIG));
        }
      }
      else {
        enableAction(ENABLE_SOURCE_SCRIPT_FRAME, 0xFFFFFFFF);
      }
    }
    
    // The tree source is applied last, after any script frame update.
    enableAction(ENABLE_SOURCE_TREE, theMask);
  }

  // Enables global commands (Discover, add, remove etc) for example
  // based on monitor status being complete
  public void enableGlobal(boolean flag)
  {
    // Disabling bypasses the per-source masks and calls setEnabled directly. Enabling restores
    // each of the six actions to its overall enable status rather than forcing it on. Neither
    // branch refreshes the Insert and Delete shortcuts.
    if (flag == false)
    {
      m_MainScreen.m_AutoDiscoverAction.setEnabled(flag);
      m_MainScreen.m_RescanAction.setEnabled(flag);
      m_MainScreen.m_UpdateMonitorAction.setEnabled(flag);
      m_MainScreen.m_AddAction.setEnabled(flag);
      m_MainScreen.m_RemoveAction.setEnabled(flag);
      m_MainScreen.m_ManageAction.setEnabled(flag);
    }
    else
    {     
      m_MainScreen.m_AutoDiscoverAction.setEnabled(m_MainScreen.m_AutoDiscoverAction.getOverallEnableStatus());
      m_MainScreen.m_RescanAction.setEnabled(m_MainScreen.m_RescanAction.getOverallEnableStatus());
      m_MainScreen.m_UpdateMonitorAction.setEnabled(m_MainScreen.m_UpdateMonitorAction.getOverallEnableStatus());
      m_MainScreen.m_AddAction.setEnabled(m_MainScreen.m_AddAction.getOverallEnableStatus());
      m_MainScreen.m_RemoveAction.setEnabled(m_MainScreen.m_RemoveAction.getOverallEnableStatus());
      m_MainScreen.m_ManageAction.setEnabled(m_MainScreen.m_ManageAction.getOverallEnableStatus());
    }
  }
  
  // Enables keyboard shortcut keys based on current action's
  // enablement status
  void enableKeyboardCommands()
  {
    // Add is bound to Insert and Remove to Delete while their overall status is enabled. The
    // bindings fire when focus is anywhere inside the main screen's root pane. The registered
    // flags make repeated calls with an unchanged status do nothing.
    if (m_MainScreen.m_AddAction.getOverallEnableStatus()) {
      if (!m_InsertKeyListenerRegistered) {
        m_MainScreen.getRootPane().registerKeyboardAction(m_MainScreen.m_AddAction, KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0, false), 
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        m_InsertKeyListenerRegistered = true;
      }
    }
    else {
      if (m_InsertKeyListenerRegistered) {
        m_MainScreen.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0, false)); 
        m_InsertKeyListenerRegistered = false;
      }
    }

    if (m_MainScreen.m_RemoveAction.getOverallEnableStatus()) {
      if (!m_DeleteKeyListenerRegistered) {
        m_MainScreen.getRootPane().registerKeyboardAction(m_MainScreen.m_RemoveAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false), 
           JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        m_DeleteKeyListenerRegistered = true;
      }
    }
    else {
      if (m_DeleteKeyListenerRegistered) {
        m_MainScreen.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false)); 
        m_DeleteKeyListenerRegistered = false;
      }
    }
  }
  
  private void setViewMenuItemsEnabled(boolean flag)
  {
    m_MainScreen.m_ByNameMenuItem.setEnabled(flag);
    m_MainScreen.m_ByStatusMenuItem.setEnabled(flag);
    m_MainScreen.m_ByServerMenuItem.setEnabled(flag);
    m_MainScreen.m_ByCommentMenuItem.setEnabled(flag);
  }
}
