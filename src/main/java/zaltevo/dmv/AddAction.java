package zaltevo.dmv;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;

//===================================================================================
/**
 * Handles addition of storage agent and host agent objects from the DMV
 * application.
 */ 
//===================================================================================
class AddAction extends AbstractMultipleEnableAction
{
    MainView                m_MainView;
    DeviceModel             m_DeviceModel;
    AddDeviceDialog         m_AddDialog;

    //-----------------------------------------------------------------------------
    // The constructor for adding a new HA.  You must supply the following
    // parameters:
    //
    // 1. mainView     - the main DMV window component used as the parent for message
    //                   boxes and dialogs.
    // 2. deviceModel - used for holding all storage agent and host agent objects.
    //-----------------------------------------------------------------------------
    public AddAction(MainView mainView, DeviceModel deviceModel)
    {
        super(SalsaResource.getString("MENU_ITEM_ADD"), SalsaResource.getIcon(mainView.getClass(), "ICON_TOOLBAR_ADD"));
        putValue(Action.SHORT_DESCRIPTION, SalsaResource.getString("TOOL_TIP_ADD"));

        m_MainView     = mainView;
        m_DeviceModel = deviceModel;
    }

    //-----------------------------------------------------------------------------
    // Show the dialog for adding a device.
    //-----------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        // A new dialog is built on each click and replaces the previous reference. The help broker
        // must be a ModalSupportHelpBroker, or the cast throws.
        m_AddDialog = new AddDeviceDialog((ModalSupportHelpBroker)m_MainView.getHelpBroker(), 
                                              m_MainView.getProgressLabel(),
                                              m_MainView.getContainingWindow(),
                                              m_DeviceModel.getNodeProvider());

        // when the AddDialog window is closed, reset the tree selection
        // if it is null
        //
        m_AddDialog.addWindowListener(new AddDialogWindowListener(this));
        
        // display the add device dialog to the end-user
        //
        m_AddDialog.setVisible(true);
    }

    //===============================================================================
    /**
     * Makes sure that the tree selection is valid once the AddDeviceDialog
     * is closed.
     */ 
    //===============================================================================
    private static class AddDialogWindowListener extends WindowAdapter 
    {
        private final AddAction addAction;

        //---------------------------------------------------------------------------
        // A window listener for the AddDeviceDialog parent window.
        //
        // 1. addAction = the containing ActionListener for adding new storage and
        //                host agents.
        //---------------------------------------------------------------------------
        AddDialogWindowListener(AddAction addAction) {
            this.addAction = addAction;
        }

        //---------------------------------------------------------------------------
        // This method is used when the window is closed.  It performs a reset
        // selection if null to ensure that the tree selection is valid.
        //---------------------------------------------------------------------------
        public void windowClosed(WindowEvent e) 
        {
            // windowClosed is only delivered once the dialog is disposed; merely hiding it does
            // not run this reset.
            addAction.m_MainView.getDeviceView().resetSelectionIfNull();
        }
    }
}
