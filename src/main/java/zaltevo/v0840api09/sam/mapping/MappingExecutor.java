package zaltevo.v0840api09.sam.mapping;

import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.SelectionEvent;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.help.HelpBroker;

/**
 * Carries out the Mappings menu and popup items of the array window on the Mappings View: opens
 * the dialogs that define and change the host topology and the mappings, and deletes what is
 * selected. The selection events of the view tell the selection type and the mapping of the
 * table; the host group, host or host port is the node selected in the view's tree.
 * (This is not the script engine's MappingExecutor.)
 */
public class MappingExecutor
{
    /**
     * Set while the undefined mappings are the selection of the Mappings View (type 20), for
     * the Define Additional Mapping dialog to list every volume that no mapping defines.
     */
    public static boolean m_UndefinedMappingsSelected = false;

    MappingView m_View;

    Window m_Parent;

    StorageArrayFacade m_Facade;

    HelpBroker m_HelpBroker;

    //------------------------------------------------------------------------------------
    public MappingExecutor(MappingView view, Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
    //------------------------------------------------------------------------------------
    {
        m_View = view;
        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
    }

    //------------------------------------------------------------------------------------
    //  Define
    //------------------------------------------------------------------------------------

    public void displayCreateClusterDialog()
    {
        new CreateClusterDialog(m_Parent, m_Facade, m_HelpBroker).setVisible(true);
    }

    /**
     * The new host goes into the selected host group, else into none.
     */
    public void displayCreateHostDialog(SelectionEvent selection)
    {
        Object node = m_View.getSelectedNode();
        ClusterInfo cluster = (node instanceof ClusterInfo) ? (ClusterInfo)node : null;

        new CreateHostDialog(m_Parent, m_Facade, cluster, m_HelpBroker).setVisible(true);
    }

    /**
     * The new port goes to the selected host.
     */
    public void displayCreateHostPortDialog(SelectionEvent selection)
    {
        Object node = m_View.getSelectedNode();

        if (node instanceof HostInfo)
        {
            new HostPortCreateDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(),
                                     (HostInfo)node, m_HelpBroker).setVisible(true);
        }
    }

    /**
     * Maps a volume to the selected host group or host, else to the default group.
     */
    public void displayCreateMappingDialog(SelectionEvent selection)
    {
        Object node = m_View.getSelectedNode();
        Object client = (node instanceof ClusterInfo || node instanceof HostInfo) ? node : null;

        new DefineMappingDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(),
                                client, null, m_HelpBroker).setVisible(true);
    }

    public void displayCreateSANPartitionWiz(SelectionEvent selection)
    {
        new StoragePartitionWizard(m_Parent, m_Facade, m_HelpBroker).setVisible(true);
    }

    //------------------------------------------------------------------------------------
    //  Change
    //------------------------------------------------------------------------------------

    public void changeHostPortType(SelectionEvent selection)
    {
        Object node = m_View.getSelectedNode();

        if (node instanceof HostPortInfo)
        {
            new ChangeHostPortTypeDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(),
                                         m_View.m_TopologyTree, (HostPortInfo)node,
                                         m_HelpBroker).setVisible(true);
        }
    }

    /**
     * Gives the mapping selected in the table a new LUN or target.
     */
    public void changeMapping(SelectionEvent selection)
    {
        if (selection.getSelectionType() == 15)
        {
            new ChangeMappingDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(),
                                    m_View.m_TopologyTree, selection.getMapping(),
                                    m_HelpBroker).setVisible(true);
        }
    }

    /**
     * Moves the selected host to another host group, or the selected host port to another host.
     */
    public void moveHostOrHostPort(SelectionEvent selection)
    {
        Object node = m_View.getSelectedNode();

        if (node instanceof HostInfo)
        {
            new MoveHostDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(),
                               m_View.m_TopologyTree, (HostInfo)node, m_HelpBroker).setVisible(true);
        }
        else if (node instanceof HostPortInfo)
        {
            new MoveHostPortDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(),
                                   m_View.m_TopologyTree, (HostPortInfo)node, m_HelpBroker).setVisible(true);
        }
    }

    public void renameSelectedNode(SelectionEvent selection)
    {
        Object node = m_View.getSelectedNode();

        if (node instanceof ClusterInfo || node instanceof HostInfo || node instanceof HostPortInfo)
        {
            new RenameDialog(m_Parent, m_Facade, node, m_HelpBroker).setVisible(true);
        }
    }

    /**
     * Gives the selected host port another identifier.
     */
    public void replaceHostPort(SelectionEvent selection)
    {
        Object node = m_View.getSelectedNode();

        if (node instanceof HostPortInfo)
        {
            new ReplaceHostPortDialog(m_Parent, m_Facade, (HostPortInfo)node, m_HelpBroker).setVisible(true);
        }
    }

    public void showHostPortInfo()
    {
        new HostPortInfoDialog(m_Parent, m_Facade, m_HelpBroker).setVisible(true);
    }

    //------------------------------------------------------------------------------------
    //  Delete
    //------------------------------------------------------------------------------------

    /**
     * After the user confirms, deletes the mapping selected in the table, or the selected host
     * group, host or host port with all it holds and its mappings.
     */
    public void deleteSelectedNode(SelectionEvent selection)
    {
        final Object target;
        Object[] oneArgument = new Object[1];
        String key;

        if (selection.getSelectionType() == 15)
        {
            target = selection.getMapping();
            key = "DELETE_MAPPING_CONFIRMATION";
            oneArgument[0] = m_View.m_TableModel.getValueAt(m_View.m_MappingsTable.getSelectedRow(), 0);
        }
        else
        {
            target = m_View.getSelectedNode();
            if (target instanceof ClusterInfo)
                key = "DELETE_HOST_GROUP_CONFIRMATION";
            else if (target instanceof HostInfo)
                key = "DELETE_HOST_CONFIRMATION";
            else if (target instanceof HostPortInfo)
                key = "DELETE_HOST_PORT_CONFIRMATION";
            else
                return;
            oneArgument[0] = MappingView.labelOf(target);
        }

        final ConfirmationBox confirmBox = new ConfirmationBox(m_Parent,
                                                               Resource.getString("DELETE_TITLE"),
                                                               MessageFormat.format(Resource.getString(key), oneArgument),
                                                               2,
                                                               8,
                                                               11);
        confirmBox.setActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                new BackgroundTask(new DeleteComplete(confirmBox))
                {
                    public void performOp() throws ManagementOperationFailedException
                    {
                        if (target instanceof LunMappingInfo)
                            m_Facade.deleteLUNMapping((LunMappingInfo)target);
                        else if (target instanceof ClusterInfo)
                            m_Facade.deleteCluster((ClusterInfo)target);
                        else if (target instanceof HostInfo)
                            m_Facade.deleteHost((HostInfo)target);
                        else
                            m_Facade.deleteHostPort((HostPortInfo)target);
                    }
                }.start();
            }
        });
        confirmBox.setVisible(true);
    }

    /**
     * Closes the confirmation box when the delete ends, and reports a failed one.
     */
    class DeleteComplete implements BackgroundTaskComplete
    {
        private final ConfirmationBox m_ConfirmBox;

        DeleteComplete(ConfirmationBox confirmBox)
        {
            m_ConfirmBox = confirmBox;
        }

        public void done()
        {
            m_ConfirmBox.done();
        }

        public void handleException(Exception exception)
        {
            String message;

            m_ConfirmBox.done();

            Trace.println(79, "MappingExecutor - delete failed: " + exception);
            if (exception instanceof ManagementOperationFailedException)
            {
                message = SamResource.getErrorString(
                    ((ManagementOperationFailedException)exception).getJALReturnCode());
            }
            else
            {
                message = exception.toString();
            }
            new MessageBox(m_Parent, SamResource.getGlobalString("ERROR"), message, 18, 4, 10).setVisible(true);
        }
    }
}
