/*
 * Opens a script engine frame for the selected device when it has node type 2, keeping one map
 * entry per device in a map shared with the code that created the action. Before opening, it
 * refuses devices that are not manageable and asks for confirmation on devices with an incomplete
 * path or an unresponsive status. Opening a frame disables a conflicting action through
 * EnableHandler. The window listener removes the map entry when the frame closes, and re-enables
 * the action if that frame's device is still selected.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.dmv.util.MessageBox;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.HashMap;

// Execute script action to handle showing ScriptEngineJFrame
class ExecuteScriptAction extends AbstractMultipleEnableAction {
    /**
     * Undoes what actionPerformed set up, once the frame closes. The map key is the frame's own
     * device node, the same key used by put, so the entry is found. The enable event is re-sent as
     * enabled only when that device is the current tree selection, so closing a frame for another
     * device leaves the selected device's actions as they are.
     */
    static class ScriptActionWindowListener extends WindowAdapter {
        private final ExecuteScriptAction owner;
        ScriptActionWindowListener(ExecuteScriptAction owner) {
            this.owner = owner;
        }
        
        public void windowClosed(WindowEvent e) {
            ScriptEngineJFrame sEng = (ScriptEngineJFrame) e.getWindow();
            owner.m_ScriptEngineForStorageArrayMap.remove(sEng.getDeviceNode());

            if (sEng.getDeviceNode().equals(owner.m_MainView.getDeviceView().getSelectedNode().getDomainNode())) {
                owner.m_EnableHandler.enableByEvent(owner.m_EnableEvent, true);
            }
        }
    }

  private static String        m_ActionName  = SalsaResource.getString("MENU_ITEM_EXECUTE_SCRIPT");
  protected String                   m_InvokeFailTitle;
  protected String                   m_InvokeFailMessage;
  protected String                   m_PartiallyManagedMessage;
  protected String                   m_UnresponsiveMessage;
  /**
   * Event sent to EnableHandler as disabled on open and as enabled on close. initMessages sets it
   * to EVENT_SCRIPT_EXECUTE, which withholds Load Configuration from the script frame source.
   */
  protected int                      m_EnableEvent;
  MainView                  m_MainView;
  Window                       m_MainFrame;
  EnableHandler             m_EnableHandler;
  DeviceModel           m_DeviceModel;
  /**
   * Maps a device node to its open ScriptEngineJFrame. It is a raw HashMap, so values are cast
   * when read.
   */
  HashMap m_ScriptEngineForStorageArrayMap;

  public ExecuteScriptAction(MainView mainView, EnableHandler enableHandler,
                             DeviceModel deviceModel, HashMap scriptEngineMap) {
    // Only this constructor calls initMessages. A subclass using the named constructor must set
    // the messages and m_EnableEvent itself; otherwise they keep their defaults of null strings
    // and 0, which is EVENT_DEVICE_SELECTION.
    this(m_ActionName, mainView, enableHandler, deviceModel, scriptEngineMap);
    initMessages();
  }

  // Constructor taking the action name, for subclasses
  public ExecuteScriptAction(String actionName, MainView mainView, EnableHandler enableHandler,
                             DeviceModel deviceModel, HashMap scriptEngineMap) {
    // Call super constructor
    super(actionName, null);

    m_MainView = mainView;
    m_MainFrame = mainView.getContainingWindow();
    m_EnableHandler = enableHandler;
    m_DeviceModel = deviceModel;
    m_ScriptEngineForStorageArrayMap = scriptEngineMap;
  }

  /**
   * Nodes of any other type, and a null domain node, fall through with no effect.
   */
  public void actionPerformed(ActionEvent e) {
    MessageBox          msgBox;
    // Retrieve device node
    SADeviceNode device = (SADeviceNode) m_MainView.getDeviceView().getSelectedNode().getDomainNode();


    if (device != null) {
      if (device.getNodeType() == 2) {
        if (!device.isManageable()) {
          // Notify user
          // Pattern format message with information
          Object[] args = new Object[1];
          args[0] = device.getName();

          msgBox = new MessageBox(m_MainFrame, m_InvokeFailTitle,
                                              MessageFormat.format(m_InvokeFailMessage, args),
                                              2, 6, 11, true);

          msgBox.setVisible(true);
          return;
        }
        ScriptEngineJFrame  sEng = null;
        // get script engine to see if it's open already.
        // if it is then just make visible
        sEng = (ScriptEngineJFrame) m_ScriptEngineForStorageArrayMap.get(device);
        // A frame that exists but is hidden is not reused. The code below builds a new one, and
        // its put replaces the old map entry.
        if (sEng != null && sEng.isVisible()) {
          // bring engine to front
          sEng.toFront();

          sEng.requestFocus();
          return;
        }
        else {
          if (device.hasIncompletePath()) {
            msgBox = new MessageBox(m_MainFrame,
                                                SalsaResource.getString("TITLE_PARTIALLY_MANAGED_NOTICE"),
                                                m_PartiallyManagedMessage,
                                                3,
                                                24,
                                                11,
                                                true);

            msgBox.setHelpID((ModalSupportHelpBroker) m_MainView.getHelpBroker(), "incomplete_path");

            msgBox.setVisible(true);

            // Any response other than 15 cancels the launch. The unresponsive check below applies
            // the same rule, so a device with both conditions asks twice.
            if (msgBox.getResponse() != 15) {
              return;
            }
          }
          // If it's unresponsive then warn the user.
          if (device.getStatus() == 4) {
            msgBox = new MessageBox(m_MainFrame,
                                                SalsaResource.getString("TITLE_UNRESPONSIVE_STORAGE_ARRAY"),
                                                m_UnresponsiveMessage,
                                                3,
                                                24,
                                                11,
                                                true);

            msgBox.setHelpID((ModalSupportHelpBroker) m_MainView.getHelpBroker(), "recover_unresp_SA");

            msgBox.setVisible(true);

            if (msgBox.getResponse() != 15) {
              return;
            }
          }
          // Create new frame
          sEng = new ScriptEngineJFrame(device,
                                                          (Frame) m_MainFrame,
                                                          m_DeviceModel.getNodeProvider(),
                                                          (ModalSupportHelpBroker) m_MainView.getHelpBroker());

          // Registered before the frame is shown, so a second invocation while it is visible
          // brings this frame forward instead of building another.
          m_ScriptEngineForStorageArrayMap.put(sEng.getDeviceNode(), sEng);

          // Disable any status using the device
          m_EnableHandler.enableByEvent(m_EnableEvent, false);

          // Add a window listener to re-enable the conflicting action when
          // the ScriptEngineJFrame is closed
          sEng.addWindowListener(
                                  new ScriptActionWindowListener(this)
          );

          // Runs last, after the map entry, the disabled event and the listener are all in place.
          launchEngine(sEng);
        }
      }
    }
  }

  protected void initMessages() {
    m_InvokeFailTitle = SalsaResource.getString("TITLE_INVOKE_SCRIPT_FAILED");

    m_InvokeFailMessage = SalsaResource.getString("MESSAGE_INVOKE_SCRIPT_FAILED");

    m_PartiallyManagedMessage = SalsaResource.getString("LABEL_SENGINE_PARTIALLY_MANAGED_NOTICE");

    m_UnresponsiveMessage = SalsaResource.getString("LABEL_SENGINE_UNRESPONSIVE_STORAGE_ARRAY");

    m_EnableEvent = EnableHandler.EVENT_SCRIPT_EXECUTE;
  }

  // Shows the script engine frame; subclasses may override
  protected void launchEngine(ScriptEngineJFrame scriptFrame) {
    scriptFrame.setVisible(true);
  }
}
