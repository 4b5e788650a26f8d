package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.awt.event.ActionEvent;

import javax.swing.Action;

//===================================================================================
/**
 * Handles auto-discover activity for all storage and host agents.
 */ 
//===================================================================================
class AutoDiscoverAction extends AbstractMultipleEnableAction
{
    MainView                m_MainView;
    EnableHandler           m_EnableHandler;
    DeviceModel             m_DeviceModel;
    DataStore               m_DataStore;

    //-----------------------------------------------------------------------------
    // The constructor for (re)discovering all objects.  You must supply the
    // following parameters:
    //
    // 1. mainView     - the main DMV window component used as the parent for message
    //                   boxes and dialogs.
    // 2. enableHandler - allows for this action to be enabled or disabled depending
    //                   the components in focus.
    // 3. deviceModel - used for holding all storage agent and host agent objects.
    // 4. dataStore   - the persistent store checked for a newer timestamp.
    //-----------------------------------------------------------------------------
    public AutoDiscoverAction(MainView mainView, EnableHandler enableHandler, DeviceModel deviceModel, DataStore dataStore)
    {
        super(SalsaResource.getString("MENU_ITEM_AUTO_DISCOVER"), SalsaResource.getIcon(mainView.getClass(), "ICON_TOOLBAR_AUTO_DISCOVER"));
        putValue(Action.SHORT_DESCRIPTION, SalsaResource.getString("TOOL_TIP_AUTO_DISCOVER"));

        m_MainView      = mainView;
        m_EnableHandler = enableHandler;
        m_DeviceModel   = deviceModel;
        m_DataStore     = dataStore;
    }

    //-----------------------------------------------------------------------------
    // Rediscover all agents.
    //-----------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        MessageBox      autoDiscovDialog;
        MessageBox      dataStoreWarningDialog;

        // display message box to confirm the user wants to autodiscover all
        // agents
        //
        autoDiscovDialog = new MessageBox(m_MainView.getContainingWindow(), 
                                                 SalsaResource.getString("TITLE_AUTO_DISCOVER_CONFIRM"), 
                                                 SalsaResource.getString("MESSAGE_AUTO_DISCOVER_CONFIRM"), 
                                                 5, 
                                                 8, 
                                                 11, 
                                                 true);

        // The box is modal, so getResponse is read only after the user has answered.
        autoDiscovDialog.setVisible(true);

        // if they did not confirm, or there is no data store, we're done.
        //
        if (autoDiscovDialog.getResponse() != 14 || m_DataStore == null)
            return ;

        // see if the persistent store is newer.
        //
        try {
            // If the stored file is newer, discovery results cannot be saved. The user must
            // explicitly choose to continue.
            if (m_DataStore.isTimeStampNewer()) {
                dataStoreWarningDialog = new MessageBox(m_MainView.getContainingWindow(), SalsaResource.getString("TITLE_CONFIGURATION_FILE_WARNING"), SalsaResource.getString("MESSAGE_CANNOT_SAVE_AUTO_DISCOVERY"), 2, 9, 12, true);
                dataStoreWarningDialog.setVisible(true);
                
                // check if the user wants to continue or not...
                //
                if (dataStoreWarningDialog.getResponse() != 15)
                    return;
            }
        }
        catch(DataStoreException e1) {
            // A failed timestamp check is only traced, and discovery proceeds as if the store were
            // not newer.
            Trace.println(79, "Error comparing timestamp of datastore");
        }
            
        // before we autodiscover, disable the menu items.
        //
        m_EnableHandler.enableByEvent(1, false);

        // otherwise, kick off the auto-discover thread.
        //
        AutoDiscoveryThread adt = new AutoDiscoveryThread(m_MainView, m_EnableHandler, m_DeviceModel);
        // Discovery runs on its own thread, so this handler returns without waiting for it to
        // finish.
        adt.start();
    }
}
