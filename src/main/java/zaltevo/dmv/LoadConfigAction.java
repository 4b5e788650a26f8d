package zaltevo.dmv;

import zaltevo.dmv.scriptframe.ScriptEngineJFrame;

import java.util.HashMap;

/**
 * Action class to invoke a script engine (ScriptEngineJFrame) for loading a 
 * configuration onto a single Storage Array.
 */

class LoadConfigAction extends ExecuteScriptAction {
   /**
    * Static because it is passed to super(), where instance fields cannot yet be referenced.
    */
   private static String m_ActionName = SalsaResource.getString("MENU_ITEM_LOAD_CONFIG");

   public LoadConfigAction(MainView parent, EnableHandler enableHandler, DeviceModel tableModel, HashMap scriptEngineMap) {
      super(m_ActionName, parent, enableHandler, tableModel, scriptEngineMap);
      // Runs after the superclass constructor has returned.
      initMessages();
   }
   
   protected void initMessages() {
      m_InvokeFailTitle = SalsaResource.getString("TITLE_INVOKE_LOAD_CONFIG_FAILED");
      m_InvokeFailMessage = SalsaResource.getString("MESSAGE_INVOKE_LOAD_CONFIG_FAILED");
      m_PartiallyManagedMessage = SalsaResource.getString("LABEL_LOAD_CONFIG_PARTIALLY_MANAGED_NOTICE");
      m_UnresponsiveMessage = SalsaResource.getString("LABEL_LOAD_CONFIG_UNRESPONSIVE_STORAGE_ARRAY");
      m_EnableEvent = 4;
   }
   
   /**
    * Calls the script engine method to load the configuration
    * @param engine  reference to the engine
    */
   protected void launchEngine(ScriptEngineJFrame engine) {
      // Loads a configuration onto the selected storage array through the supplied engine.
      engine.loadConfiguration();
   }
}
