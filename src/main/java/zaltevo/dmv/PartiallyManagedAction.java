/*
 * Menu action that opens IncompletePathDialog when the node provider reports hosts with incomplete
 * paths. After the dialog closes, it runs the AddAction from the action map if the user chose to
 * add more. SD incomplete paths are only fetched and shown when the feature option equals 1. With
 * no incomplete paths of either kind, the action does nothing.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.dmv.internal.sd.SDPathInfo;
import zaltevo.dmv.util.FeatureOption;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

public class PartiallyManagedAction extends AbstractAction
{
    private ActionMap m_ActionMap;
    private MainView m_MainView;
    private NodeProvider m_NodeProvider;
    private ModalSupportHelpBroker m_HelpBroker;

    public PartiallyManagedAction(NodeProvider nodeProvider, DeviceModel deviceModel,
                                  MainView mainView, ActionMap actionMap, ModalSupportHelpBroker helpBroker)
    {
        super(SalsaResource.getString("MENU_ITEM_PARTIALLY_MANAGED"));
        m_ActionMap = actionMap;
        m_MainView = mainView;
        m_NodeProvider = nodeProvider;
        m_HelpBroker = helpBroker;
    }

	/**
	* Invoked when an action occurs.
	*/
    public void actionPerformed(ActionEvent e)
    {
        // if there is an incomplete path, the correct incomplete path dialog is opened up
        SAPathInfo [] uninstalledHosts = m_NodeProvider.getIncompletePath();

        // When the option is not 1, the SD list stays null and the dialog is told not to show the
        // SD alert.
        boolean displaySDIncompleteAlert = FeatureOption.getFeatureOption() == 1;
        SDPathInfo[] uninstalledSDHosts = displaySDIncompleteAlert ? m_NodeProvider.getIncompletePathForSD() : null;

        // A null array and an empty array are both treated as nothing to report.
        if (((uninstalledHosts != null) && (uninstalledHosts.length != 0))
                || ((uninstalledSDHosts != null) && (uninstalledSDHosts.length != 0)))
        {
            IncompletePathDialog ipd = new IncompletePathDialog(m_HelpBroker,
                    m_MainView.getContainingWindow(), uninstalledHosts, uninstalledSDHosts, false, displaySDIncompleteAlert);
            // The listener keeps a reference to this action so it can reach m_ActionMap once the
            // dialog has closed.
            ipd.addWindowListener(new IncompletePathDialogListener(this));
            ipd.setVisible(true);
        }
    }

    private static class IncompletePathDialogListener extends WindowAdapter
    {
        private final PartiallyManagedAction partiallyManagedAction;

        IncompletePathDialogListener(PartiallyManagedAction partiallyManagedAction)
        {
            this.partiallyManagedAction = partiallyManagedAction;
        }

        /**
         * windowClosed fires after the dialog is disposed, so its result is final when read here.
         * Any result other than ID_ADDMORE ends without further action, and the synthetic event
         * passed to AddAction has this listener as its source.
         */
        public void windowClosed(WindowEvent e)
        {
            final IncompletePathDialog ipd = (IncompletePathDialog) e.getWindow();
            if (ipd.getResult() == IncompletePathDialog.ID_ADDMORE)
            {
                // run the add action after the dialog is closed
                partiallyManagedAction.m_ActionMap.get(AddAction.class)
                        .actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "nothing"));
            }
        }
    }
}
