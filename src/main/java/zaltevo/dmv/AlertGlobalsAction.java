package zaltevo.dmv;

import java.awt.event.ActionEvent;

//===================================================================================
/**
 * This class handles the alert globals action.
 */ 
//===================================================================================
class AlertGlobalsAction extends AbstractMultipleEnableAction
{
    MainView        m_MainView;
    AlertManager    m_AlertManager;

    //-----------------------------------------------------------------------------
    // The constructor which initializes the text and the containing window as
    // well.  Calls the superconstrcutor with no icon.
    //
    // 1. mainView = the containing main DMV window.
    //-----------------------------------------------------------------------------
    public AlertGlobalsAction(MainView mainView, AlertManager alertManager)
    {
        super(SalsaResource.getString("MENU_ITEM_ALERT_GLOBALS"), null);

        m_MainView      = mainView;
        m_AlertManager  = alertManager;
    }

    //-----------------------------------------------------------------------------
    // Inherited method for the alert globals window.
    //-----------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        (new AlertUIGlobal((ModalSupportHelpBroker)m_MainView.getHelpBroker(), m_MainView.getContainingWindow(), m_AlertManager)).setVisible(true);
    }
}
