package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Action;

/**
 * Action that provides the way to remove a device from the management view.
 */
class RemoveAction extends AbstractMultipleEnableAction
{
    private MainView m_MainView;
    private DeviceModel m_DeviceModel;
    private HashMap m_ScriptEngineMap;

    /**
     * scriptEngineMap maps each DomainNode to its ScriptEngineJFrame;
     * informUserOfOpenScriptEngines looks frames up there.
     */
    RemoveAction(MainView mainView, DeviceModel deviceModel,
            HashMap scriptEngineMap)
    {
        super(SalsaResource.getString("MENU_ITEM_REMOVE"),
            SalsaResource.getIcon(mainView.getClass(),
            "ICON_TOOLBAR_REMOVE"));

        this.putValue(Action.SHORT_DESCRIPTION,
            SalsaResource.getString("TOOL_TIP_REMOVE"));

        m_MainView = mainView;
        m_DeviceModel = deviceModel;
        m_ScriptEngineMap = scriptEngineMap;
    }

    /**
     * Checks run in this order: selection, excluded types, open management apps, open script
     * engines. Only then is confirmation asked. The model is changed only after the user confirms.
     */
    public void actionPerformed(ActionEvent e)
    {
        // get the current node that is selected
        String removeText = null;

        DeviceNode selectedNode =
            m_MainView.getDeviceView().getSelectedNode();

        DeviceView deviceView = m_MainView.getDeviceView();

        // if no selected node, there is nothing to remove
        if (selectedNode == null)
        {
            return;
        }

        // node types 0, 5, 6, 7 and 8 cannot be removed here
        if (selectedNode.getType() == 0 ||
                selectedNode.getType() == 5 ||
                selectedNode.getType() == 6 ||
                selectedNode.getType() == 7 ||
		selectedNode.getType() == 8 )
        {
            return;
        }

        // the node can be removed; check first that no views of it are open.
        ArrayList openAMWDomainNodes =
                m_DeviceModel.getOpenManagementAppList(selectedNode);
    
        // A null or empty list means no management app views are open.
        if (openAMWDomainNodes != null && openAMWDomainNodes.size() > 0)
        {
            // inform user that the selected node cannot be removed as it has
            // some management app views open.
            informUserOfOpenAMWs(openAMWDomainNodes, selectedNode);

            // return as we are not going to remove the node now.
            return;
        }
    
        ArrayList openScriptEngineDomainNodes =
                m_DeviceModel.getOpenScriptEngineList(selectedNode);
    
        // Open management apps are checked first, so at most one of the two warnings is shown per
        // attempt.
        if (openScriptEngineDomainNodes != null &&
                openScriptEngineDomainNodes.size() > 0)
        {
            // inform user that the selected node cannot be removed as it has
            // some script engine views open.
            informUserOfOpenScriptEngines(openScriptEngineDomainNodes,
                selectedNode);

            // return as we are not going to remove the node now.
            return;
        }

        // Display a confirmation dialog for removing the device.

        // If it is an array, change the message according to its parent.
        if (selectedNode.getType() == 2)
        {
            // A type 2 node is assumed to have a DeviceNode parent with a domain node.
            DeviceNode parent = (DeviceNode) selectedNode.getParent();

            // unless the parent is of type 0 or 5, name the parent's
            // domain node in the message as the array's host
            if (parent.getType() != 0
                    && parent.getType() != 5)
            {
                Object[] messageArgs = new Object[2];
                messageArgs[0] = selectedNode.getDisplayName();
                messageArgs[1] = parent.getDomainNode().getName();

                removeText = MessageFormat.format(
                    SalsaResource.getString(
                        "MESSAGE_REMOVE_CONFIRM_ARRAY_HOST"),
                    messageArgs);
            }
            else
            {
                Object[] messageArgs = new Object[1];
                messageArgs[0] = selectedNode.getDisplayName();

                removeText = MessageFormat.format(
                    SalsaResource.getString(
                        "MESSAGE_REMOVE_CONFIRM_ARRAY_DIRECT"),
                    messageArgs);
            }
        }
        else if (selectedNode.getType() == 9)
        {
            Object[] messageArgs = new Object[1];
            messageArgs[0] = selectedNode.getDisplayName();

            removeText = MessageFormat.format(
                							SalsaResource.getString(
                    					"MESSAGE_REMOVE_CONFIRM_SERVER"),
                							messageArgs);
        }
        else
        {
            // Modify the message a bit according to the specific type of node.
            if (selectedNode.getType() == 4)
            {
                Object[] messageArgs = new Object[1];
                messageArgs[0] = selectedNode.getDisplayName();

                removeText = MessageFormat.format(
                    SalsaResource.getString(
                        "MESSAGE_REMOVE_CONFIRM_ARRAY_DIRECT"),
                    messageArgs);
            }
            else if ( selectedNode.getType() == 3)
            {
                Object[] messageArgs = new Object[1];
                messageArgs[0] = selectedNode.getDisplayName();

                removeText = MessageFormat.format(
                    SalsaResource.getString(
                        "MESSAGE_REMOVE_CONFIRM_UNIDENTIFIED"),
                    messageArgs);
            }
            else
            {
                // Any other removable type, such as 1, gets the same message text as type 9.
                Object[] messageArgs = new Object[1];
                messageArgs[0] = selectedNode.getDisplayName();

                removeText = MessageFormat.format(
                    SalsaResource.getString(
                        "MESSAGE_REMOVE_CONFIRM_SERVER"),
                    messageArgs);
            }
        }

        // Create the MessageBox object
        MessageBox removeDialog = new MessageBox(m_MainView.getContainingWindow(),
                SalsaResource.getString("TITLE_REMOVE_CONFIRM"),
                removeText,
                SalsaResource.getIcon(this.getClass(), "ICON_REMOVE_CONFIRM"),
		9, 
		12, true);

        // Show the message box
        removeDialog.setVisible(true);
        
        // if they are okay with removing the node, remove it
        if (removeDialog.getResponse() == 15)
        {
            // Type and name are read before the model is changed, and are used for the status
            // message afterwards.
            int nodeType = selectedNode.getType();
            String nodeName = selectedNode.getDomainNode().getName();

            // If neither the tree nor the table is the selected component, the requester stays
            // null. The removal still goes ahead, and the case is only traced.
            Object modelRequester = null;
            if (deviceView.getSelectedComponent().equals(
                deviceView.getDeviceTree()))
            {
                modelRequester = m_DeviceModel.getDeviceTreeModel();
            }
            else if (deviceView.getSelectedComponent().equals(
                deviceView.getDeviceTable()))
            {
                modelRequester = m_DeviceModel.getDeviceTableModel();
            }
            else
            {
                if (Trace.isTracing(36))
                {
                    Trace.println(36, 
                        "Attempted to remove a node without having the " + "tree or table selected.");
                }
            }

            // update the model to reflect the node being
            // removed
            m_DeviceModel.removeNode(modelRequester, selectedNode);

            // Tell user 'Removed'.
            Object[] messageArgs = new Object[1];
            messageArgs[0] = nodeName;
            // Types without a branch here, such as 3, are removed with no status message.
            if (nodeType == 2)
            {
                // It was an array node, which was removed.
                m_MainView.getProgressLabel().setMessage(
                    MessageFormat.format(
                        SalsaResource.getString("GUI_DISCOVERY_REMOVED_DEVICE_FMT"),
                                                messageArgs));
            }
            else if (nodeType == 1)
            {
                // It was a server node; the server and its arrays were removed.
                m_MainView.getProgressLabel().setMessage(
                    MessageFormat.format(
                        SalsaResource.getString("GUI_DISCOVERY_REMOVED_SERVER_AND_ARRAYS"),
                                                messageArgs));
            }
            else if (nodeType == 4)
            {
                // It was a direct managed array node.
                m_MainView.getProgressLabel().setMessage(
                    MessageFormat.format(
                        SalsaResource.getString("GUI_DISCOVERY_REMOVED_DEVICE_FMT"),
                                                messageArgs));
            }
            else if (nodeType == 9)
            {
                // It was a cluster node, which was removed.
                // We removed the cluster and all of its children.

                m_MainView.getProgressLabel().setMessage(
                    MessageFormat.format(
                        SalsaResource.getString("GUI_DISCOVERY_REMOVED_CLUSTER_AND_CSD"),
                                                messageArgs));
            }
        } // if is clicked OK
        return;
    }

    /**
     * Joins the node names as a list. With names A, B, C, lastNodeIndex is 2, giving "A",
     * separator, "B", conjunction, "C". Two names give "A", conjunction, "B". One name gives just
     * the name. The list must not be empty, or get(-1) throws; the caller passes only non-empty
     * lists.
     */
    private void informUserOfOpenAMWs(ArrayList theDomainNodes,
            DeviceNode selectedNode)
    {
        StringBuffer messageBuffer = new StringBuffer();

        if (selectedNode.getType() == 1)
        {
            messageBuffer.append(SalsaResource.getString(
                "MESSAGE_CLOSE_SAM_BEFORE_HOST_REMOVAL"));
        }

        // This is not chained to the type 1 test above. A type 1 node gets the host-removal text
        // followed by the devices prefix; only type 4 gets the other prefix.
        if (selectedNode.getType() == 4)
        {
            messageBuffer.append(SalsaResource.getString(
                "MESSAGE_CLOSE_DMW_PREPEND"));
        }

        else
        {
            messageBuffer.append(SalsaResource.getString(
                "MESSAGE_CLOSE_SAM_FOR_DEVICES_PREPEND"));
        }

        int lastNodeIndex = theDomainNodes.size() - 1;
        for (int i = 0; i < lastNodeIndex; i++)
        {
            if (i > 0 && lastNodeIndex > 1)
            {
                messageBuffer.append(SalsaResource.getString(
                    "MESSAGE_CLOSE_SAM_FOR_DEVICES_SEPARATOR"));
            }

            messageBuffer.append(
                ((DomainNode)theDomainNodes.get(i)).getName());
        }
    
        // output the conjuction string if there is at least one iteration
        // done above
        if (lastNodeIndex > 0)
        {
            messageBuffer.append(SalsaResource.getString(
                "MESSAGE_CLOSE_SAM_FOR_DEVICES_CONJUNCTION"));
        }
    
        messageBuffer.append(
            ((DomainNode)theDomainNodes.get(lastNodeIndex)).getName());
        messageBuffer.append(SalsaResource.getString(
            "MESSAGE_CLOSE_SAM_FOR_DEVICES_APPEND"));
   
        // generate a MessageBox to show to the user explaining why they can't
        // remove the device at this time.
        MessageBox messageBox = new MessageBox(m_MainView.getContainingWindow(),
            SalsaResource.getString("TITLE_HOST_REMOVAL_SAM_OPEN_ERROR"),
            messageBuffer.toString(),
            3,
            6, 11, true);

        // show the message box to the user
        messageBox.setVisible(true);
        
        // bring the management application views to the front.
        try
        {
            // If one invocation throws, the nodes after it are not brought forward, and the
            // exception is dropped.
            for (int i = 0; i < theDomainNodes.size(); i++)
            {
                ((DomainNode)theDomainNodes.get(i)).invokeManagementApp();
            }
        }
        catch (NodeProviderException npe)
        {
            // do nothing, we got a npe out of the class library
        }
    }
       
    /**
     * Builds the list the same way as informUserOfOpenAMWs, with the same non-empty precondition.
     * Each listed node must have a frame in m_ScriptEngineMap.
     */
    private void informUserOfOpenScriptEngines(ArrayList theDomainNodes,
            DeviceNode selectedNode)
    {
        StringBuffer messageBuffer = new StringBuffer();

        if (selectedNode.getType() == 1)
        {
            messageBuffer.append(SalsaResource.getString(
                "MESSAGE_CLOSE_SCRIPT_ENGINE_BEFORE_HOST_REMOVAL"));
        }

        messageBuffer.append(SalsaResource.getString(
            "MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_PREPEND"));

        int lastNodeIndex = theDomainNodes.size() - 1;
        for (int i = 0; i < lastNodeIndex; i++)
        {
            if (i > 0 && lastNodeIndex > 1)
            {
                messageBuffer.append(SalsaResource.getString(
                    "MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_SEPARATOR"));
            }

            messageBuffer.append(
                ((DomainNode)theDomainNodes.get(i)).getName());
        }
    
        // output the conjuction string if there is at least one iteration
        // done above
        if (lastNodeIndex > 0)
        {
            messageBuffer.append(SalsaResource.getString(
                "MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_CONJUNCTION"));
        }
    
        messageBuffer.append(
            ((DomainNode)theDomainNodes.get(lastNodeIndex)).getName());
        messageBuffer.append(SalsaResource.getString(
            "MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_APPEND"));
   
        // generate a MessageBox to show to the user explaining why they can't
        // remove the device at this time.
        MessageBox messageBox = new MessageBox(m_MainView.getContainingWindow(),
                SalsaResource.getString("TITLE_HOST_REMOVAL_SCRIPT_ENGINE_OPEN_ERROR"),
            messageBuffer.toString(),
            3,
            6, 11, true);

        // show the message box to the user
        messageBox.setVisible(true);

        // bring the script engine views to the front.
        for (int i = 0; i < theDomainNodes.size(); i++)
        {
            ((ScriptEngineJFrame)m_ScriptEngineMap.get(
                (DomainNode)theDomainNodes.get(i))).toFront();
        }
    }
}
