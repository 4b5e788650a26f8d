package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//===================================================================================
/**
 * This class is responsible for interacting with the alert settings window.
 */ 
//===================================================================================
class AlertDestAction extends AbstractMultipleEnableAction
{
    private MainView        m_MainView;
    private AlertManager    m_AlertManager;
    private DeviceModel     m_DeviceModel;

    //===============================================================================
    /** 
     * THis class handles window close events in the context of alert events.
     */
    //===============================================================================
    private static class AlertDestActionWindowAdapter extends WindowAdapter
    {
        private final AlertDestAction   alertDestAction;
        /**
         * Taken when the dialog opens, so windowClosed can tell whether the node changed between
         * having no alerts and having some.
         */
        private boolean                 m_theNodeHadAlerts;
        private DomainNode              m_theDomainNode;

        //---------------------------------------------------------------------------
        // This constructor determines whether alerts are set on the node the alert
        // action is acting upon.  Finally, it stores a reference to the domain node
        // involved.
        //
        // 1. alertDestAction = the containing alert destination action.
        // 2. theNode         = the domain node the alert action is acting upon.
        //---------------------------------------------------------------------------
        public AlertDestActionWindowAdapter(AlertDestAction alertDestAction, DomainNode theNode)
        {
            this.alertDestAction = alertDestAction;
            m_theNodeHadAlerts = false;
            m_theDomainNode = null;
            m_theDomainNode = theNode;

            // this code determines whether alerts were set on a HA previous
            // to getting to this location.
            //
            AlertSetting[] theNodeAlertSettings = theNode.getAlertSettings();

            // A null array and an empty array both count as "no alerts".
            if (theNodeAlertSettings != null)
            {
                if (theNodeAlertSettings.length != 0)
                    m_theNodeHadAlerts = true;
            }
        }
        
        //---------------------------------------------------------------------------
        // This method responds to the windowClosed event by updating the tree based
        // on changes in the destination panels.
        //
        // 1. theDomainNode - the domain node the alert action is acting upon.
        //---------------------------------------------------------------------------
        private void updateTreeModel(DomainNode theDomainNode)
        {
            // The tree shows device nodes reached through the domain node's out edges, so each one
            // is refreshed. If there are no out edges, nothing is refreshed.
            Edge[]      theEdges = theDomainNode.getConnectivity().getOutEdges();
            DeviceNode  changedNode;
            DeviceTreeModel theDeviceTreeModel = alertDestAction.m_DeviceModel.getDeviceTreeModel();

            for (int i = 0; i < theEdges.length; i++)
            {
                // gets the devicenodes corresponding to that domainnode
                //
                changedNode = alertDestAction.m_DeviceModel.findDeviceNode(theEdges[i]);

                // fire an event to notify the JTree that that particular node has changed,
                // in order for the JTree to update itself accordingly
                //
                theDeviceTreeModel.nodeChanged(changedNode);
            }
        }

        //---------------------------------------------------------------------------
        // This method responds to when the associated window is closed.
        //---------------------------------------------------------------------------
        public void windowClosed(WindowEvent we) 
        {
            // The tree is refreshed only when the alert state flips, either from some to none or
            // from none to some. Changing which alerts exist, while some remain, fires no refresh.
            AlertSetting[]  theNodeAlertSettings = m_theDomainNode.getAlertSettings();

            // determines whether the node had alerts previously, and if so,
            // whether an update of the tree model is needed.
            //
            if (m_theNodeHadAlerts)
            {
                if ((theNodeAlertSettings == null) || (theNodeAlertSettings.length == 0))
                    updateTreeModel(m_theDomainNode);
            }
            else
            {
                if ((theNodeAlertSettings != null) && (theNodeAlertSettings.length != 0))
                    updateTreeModel(m_theDomainNode);
            }
        }
    }

    //-----------------------------------------------------------------------------
    // The constructor which initializes the text and the containing window as
    // well.  Calls the superconstrcutor with no icon.
    //
    // 1. mainView = the containing main DMV window.
    //-----------------------------------------------------------------------------
    public AlertDestAction(MainView mainView, DeviceModel deviceModel, AlertManager alertManager)
    {
        super(SalsaResource.getString("MENU_ITEM_ALERT_DESTINATIONS"), null);

        m_MainView      = mainView;
        m_DeviceModel   = deviceModel;
        m_AlertManager  = alertManager;
    }

    //-----------------------------------------------------------------------------
    // Inherited method for the alert destination dialog.
    //-----------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        AlertUIDialog           theAlertUIDialog = null;
        AlertDestActionWindowAdapter theAlertWindowAdapter = null;

        DeviceNodeView          deviceNodeView = m_MainView.getDeviceView();

        // A node must be selected in the device view; its domain node is read without a null
        // check.
        DeviceNode              theDeviceNode = deviceNodeView.getSelectedNode();
        DomainNode              theDomainNode = theDeviceNode.getDomainNode();

        // The adapter is built before the dialog is shown, so its snapshot reflects the node
        // before any edits.
        theAlertWindowAdapter = new AlertDestActionWindowAdapter(this, theDomainNode);

        theAlertUIDialog = new AlertUIDialog((ModalSupportHelpBroker)m_MainView.getHelpBroker(), m_MainView.getContainingWindow(), theDomainNode, m_AlertManager);
        theAlertUIDialog.addWindowListener(theAlertWindowAdapter);
        theAlertUIDialog.setVisible(true);
    }
}
