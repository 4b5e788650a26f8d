package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.util.FeatureOption;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * DeviceView is a helper class to the MainView.  It is responsible for constructing the JTree and JTable;
 * creating all of the JPopupMenus; the enabling and disabling of the menu items in the JTree and JTable;
 * and determination of the display of the JPopupMenus.
 */

class DeviceView implements DeviceNodeView
{
    private JPopupMenu m_StorageArrayPopupMenu;
    private JPopupMenu m_SDPopupMenu;
    private JPopupMenu m_ServerPopupMenu;
    private JPopupMenu m_RootPopupMenu;
    private JPopupMenu m_UnidentDevPopupMenu;
    private JPopupMenu m_ClusterPopupMenu;
    private JPopupMenu m_DirectManagedSAPopupMenu;
    private JPopupMenu m_DirectManagedSDPopupMenu;
    private JPopupMenu m_HostManagedSAPopupMenu;
    private DeviceTree m_DeviceTree;
    private DeviceTable m_DeviceTable;
    private DeviceModel m_DeviceModel;
    private ActionMap m_ActionMap;
    private EnableHandler m_EnableHandler;
    private MainView m_MainView;

    /**
     * Holds at most one node per component, and each setSelectedNode replaces it.
     */
    private HashMap m_SelectedNodeMapping; // Maps selected JComponents to selected DeviceNodes.
    private JComponent m_SelectedComponent; // The component that contains the selected row/node.

    /**
     * Keys into m_ActionMap. Each starts null and is resolved by name the first time a menu or
     * method needs it, then reused by every DeviceView through the same check-and-assign pattern.
     */
    static Class manageActionClass;
    static Class executeScriptActionClass;
    static Class loadConfigActionClass;
    static Class removeActionClass;
    static Class alertDestActionClass;
    static Class commentActionClass;
    static Class rescanActionClass;
    static Class autoDiscoverActionClass;
    static Class addActionClass;
    static Class alertGlobalsActionClass;
    static Class partiallyManagedActionClass;

    /**
     * Construct a DeviceView.
     * POSTCONDITION: The UI JTree and JTable components and the popup menus are constructed.
     */
    DeviceView(MainView mainView, DeviceModel deviceModel, ActionMap actionMap, EnableHandler enableHandler)
    {
        m_MainView = mainView;
        m_DeviceModel = deviceModel;
        m_ActionMap = actionMap;
        m_EnableHandler = enableHandler;

        // The model gets this view before the tree and table exist, so both fields are still null
        // during this call.
        m_DeviceModel.setView(this);

        //  Create the device tree
        m_DeviceTree = new DeviceTree(this, deviceModel,
            deviceModel.getDeviceTreeModel(), actionMap);

        //  Create the device table
        m_DeviceTable = new DeviceTable(this, deviceModel, actionMap);

        //  Initialize the mapping of selected JComponents to selected JTree nodes
        m_SelectedNodeMapping = new HashMap();

        //  Construct all of the popup menus
        m_StorageArrayPopupMenu = constructStorageArrayPopupMenu();
        m_ServerPopupMenu = constructServerPopupMenu();
        m_RootPopupMenu = constructRootPopupMenu();
        m_UnidentDevPopupMenu = constructUnidentDevPopupMenu();
        // The directly managed and host managed nodes each get their own menu with the same
        // content. Both menus hold items for the same Action objects, so enabling or disabling an
        // action changes it in every menu at once.
        m_DirectManagedSAPopupMenu = constructOrganizerNodePopupMenu();
        m_HostManagedSAPopupMenu = constructOrganizerNodePopupMenu();
        // When the feature option is not 1, the SD, directly managed SD and cluster menus stay
        // null. Every later use of them must sit behind this same check, as displayPopupMenus and
        // showPopupMenu do.
        if (FeatureOption.getFeatureOption() == 1)
        {
            m_DirectManagedSDPopupMenu = constructOrganizerNodePopupMenu();
            m_SDPopupMenu = constructSDPopupMenu();
            m_ClusterPopupMenu = constructClusterPopupMenu();
        }

        //  Add the focus listeners
        m_DeviceTree.setNextFocusableComponent(m_DeviceTable);
        m_DeviceTable.setNextFocusableComponent(m_DeviceTree);
        // One adapter per component; the adapter tells them apart by the event's source component.
        m_DeviceTree.addFocusListener(new ViewFocusAdapter(this));
        m_DeviceTable.addFocusListener(new ViewFocusAdapter(this));
    }

    /**
     * Shows or hides the main view's busy window.
     */
    void block(boolean enabler)
    {
        m_MainView.displayBusyWindow(enabler);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the lookups can sit inside
     * expressions without try/catch. A misnamed action class fails at its first use with the
     * original message.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * Construct the popup menu for a cluster node.
     */
    private JPopupMenu constructClusterPopupMenu()
    {
        JMenuItem menuItem;
        JPopupMenu popupMenu = new JPopupMenu();
        
        menuItem = popupMenu.add(m_ActionMap.get(addActionClass != null
	        ? addActionClass
	        : (addActionClass = classForName("zaltevo.dmv.AddAction"))));
        // Removes the icon the action supplies, so the popup item shows text only.
        menuItem.setIcon(null);

        popupMenu.add(new JPopupMenu.Separator());

        menuItem = popupMenu.add(m_ActionMap.get(removeActionClass != null
	        ? removeActionClass
	        : (removeActionClass = classForName("zaltevo.dmv.RemoveAction"))));
        menuItem.setIcon(null);

        popupMenu.add(new JPopupMenu.Separator());
        
        menuItem = popupMenu.add(m_ActionMap.get(alertDestActionClass != null
	        ? alertDestActionClass
	        : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction"))));

        return (popupMenu);
    }

    /**
     * Construct the popup menu for a directManagedSA, directManagedSD, or hostManagedSA node.
     */
    private JPopupMenu constructOrganizerNodePopupMenu()
    {
        JMenuItem menuItem;
        JPopupMenu popupMenu = new JPopupMenu();

	// Used for three node kinds and called once per menu, so each gets its own items.
	menuItem = popupMenu.add(m_ActionMap.get(addActionClass != null
	        ? addActionClass
	        : (addActionClass = classForName("zaltevo.dmv.AddAction"))));
	menuItem.setIcon(null);

	menuItem = popupMenu.add(m_ActionMap.get(autoDiscoverActionClass != null
	        ? autoDiscoverActionClass
	        : (autoDiscoverActionClass = classForName("zaltevo.dmv.AutoDiscoverAction"))));
	menuItem.setIcon(null);
	popupMenu.add (new JPopupMenu.Separator ());

	menuItem = popupMenu.add(m_ActionMap.get(alertDestActionClass != null
	        ? alertDestActionClass
	        : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction"))));
	menuItem.setIcon(null);

        return (popupMenu);
    }

    /**
     * Construct the popup menu for a root node.
     * POSTCONDITION: m_RootPopupMenu is constructed.
     */
    private JPopupMenu constructRootPopupMenu()
    {
        JMenuItem menuItem;
        JPopupMenu popupMenu = new JPopupMenu();

        menuItem = popupMenu.add(m_ActionMap.get(autoDiscoverActionClass != null
	        ? autoDiscoverActionClass
	        : (autoDiscoverActionClass = classForName("zaltevo.dmv.AutoDiscoverAction"))));
        menuItem.setIcon(null);
        popupMenu.add(new JPopupMenu.Separator());
        menuItem = popupMenu.add(m_ActionMap.get(addActionClass != null
	        ? addActionClass
	        : (addActionClass = classForName("zaltevo.dmv.AddAction"))));
        menuItem.setIcon(null);
        popupMenu.add(new JPopupMenu.Separator());
        menuItem = popupMenu.add(m_ActionMap.get(alertGlobalsActionClass != null
	        ? alertGlobalsActionClass
	        : (alertGlobalsActionClass = classForName("zaltevo.dmv.AlertGlobalsAction"))));
        menuItem.setIcon(null);
        menuItem = popupMenu.add(m_ActionMap.get(alertDestActionClass != null
	        ? alertDestActionClass
	        : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction"))));
        menuItem.setIcon(null);

        return (popupMenu);
    }

    /**
     * Construct the popup menu for a Storage Domain( SD ) expansion node.
     * POSTCONDITION: m_SDPopupMenu is constructed.
     */
    private JPopupMenu constructSDPopupMenu()
    {
        JMenuItem menuItem;
        JPopupMenu popupMenu = new JPopupMenu();

        menuItem = popupMenu.add(m_ActionMap.get(manageActionClass != null
	        ? manageActionClass
	        : (manageActionClass = classForName("zaltevo.dmv.ManageAction"))));
        menuItem.setIcon(null);

	popupMenu.add (new JPopupMenu.Separator ());

        menuItem = popupMenu.add(m_ActionMap.get(removeActionClass != null
	        ? removeActionClass
	        : (removeActionClass = classForName("zaltevo.dmv.RemoveAction"))));
        menuItem.setIcon(null);

        popupMenu.add(new JPopupMenu.Separator());

        menuItem = popupMenu.add(m_ActionMap.get(alertDestActionClass != null
	        ? alertDestActionClass
	        : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction"))));
        menuItem.setIcon(null);

        popupMenu.add(new JPopupMenu.Separator());

        popupMenu.add(m_ActionMap.get(commentActionClass != null
	        ? commentActionClass
	        : (commentActionClass = classForName("zaltevo.dmv.CommentAction"))));

        return (popupMenu);
    }

    /**
     * Construct the popup menu for a server expansion node.
     * POSTCONDITION: m_ServerPopupMenu is constructed.
     */
    private JPopupMenu constructServerPopupMenu()
    {
        JMenuItem menuItem;
        JPopupMenu popupMenu = new JPopupMenu();

        menuItem = popupMenu.add(m_ActionMap.get(rescanActionClass != null
	        ? rescanActionClass
	        : (rescanActionClass = classForName("zaltevo.dmv.RescanAction"))));
        menuItem.setIcon(null);
        popupMenu.add(new JPopupMenu.Separator());
        menuItem = popupMenu.add(m_ActionMap.get(removeActionClass != null
	        ? removeActionClass
	        : (removeActionClass = classForName("zaltevo.dmv.RemoveAction"))));
        menuItem.setIcon(null);
        popupMenu.add(new JPopupMenu.Separator());
        menuItem = popupMenu.add(m_ActionMap.get(alertDestActionClass != null
	        ? alertDestActionClass
	        : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction"))));
        menuItem.setIcon(null);

        return (popupMenu);
    }

    /**
     * Construct the popup menu for a storage array node.
     */
    private JPopupMenu constructStorageArrayPopupMenu()
    {
        JMenuItem menuItem;
        JPopupMenu popupMenu = new JPopupMenu();

        menuItem = popupMenu.add(m_ActionMap.get(manageActionClass != null
	        ? manageActionClass
	        : (manageActionClass = classForName("zaltevo.dmv.ManageAction"))));
        menuItem.setIcon(null);
        popupMenu.add(new JPopupMenu.Separator());
        popupMenu.add(m_ActionMap.get(executeScriptActionClass != null
	        ? executeScriptActionClass
	        : (executeScriptActionClass = classForName("zaltevo.dmv.ExecuteScriptAction"))));
        //  The load configuration item is only shown when enabled in the resources
        if (SalsaResource.getString("ENABLE_LOAD_CONFIGURATION").equalsIgnoreCase("true"))
        {
            // Any case of "true" adds the item; any other value leaves it out. The resource is
            // read only when the menu is built.
            popupMenu.add(m_ActionMap.get(loadConfigActionClass != null
	        ? loadConfigActionClass
	        : (loadConfigActionClass = classForName("zaltevo.dmv.LoadConfigAction"))));
        }
        popupMenu.add(new JPopupMenu.Separator());
        menuItem = popupMenu.add(m_ActionMap.get(removeActionClass != null
	        ? removeActionClass
	        : (removeActionClass = classForName("zaltevo.dmv.RemoveAction"))));
        menuItem.setIcon(null);
        popupMenu.add(new JPopupMenu.Separator());
        menuItem = popupMenu.add(m_ActionMap.get(alertDestActionClass != null
	        ? alertDestActionClass
	        : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction"))));
        menuItem.setIcon(null);
        popupMenu.add(new JPopupMenu.Separator());
        popupMenu.add(m_ActionMap.get(commentActionClass != null
	        ? commentActionClass
	        : (commentActionClass = classForName("zaltevo.dmv.CommentAction"))));

        return (popupMenu);
    }

    /**
     * Construct the popup menu for an Unidentified Device node.
     */
    private JPopupMenu constructUnidentDevPopupMenu()
    {
        JMenuItem menuItem;
        JPopupMenu popupMenu = new JPopupMenu();

        menuItem = popupMenu.add(m_ActionMap.get(removeActionClass != null
	        ? removeActionClass
	        : (removeActionClass = classForName("zaltevo.dmv.RemoveAction"))));
        menuItem.setIcon(null);

        return (popupMenu);
    }

    /**
     * If the device table is empty, moves the focus to the tree, hides the popup menus and disables
     * the view menu items; otherwise enables the view menu items.
     */
    void determineTablePopupMenuDisplay(DeviceTableModel devTableModel)
    {
        // An empty table can hold no selection, so focus goes back to the tree and the view menu
        // items are switched off. The check reads the model's table model, not the parameter.
        if (m_DeviceModel.getDeviceTableModel().getRowCount() == 0)
        {
            getDeviceTree().requestFocus();
            m_MainView.setPopupMenusVisible(false);
            m_MainView.setViewMenuItemsEnabled(false);
        }
        else
        {
            m_MainView.setViewMenuItemsEnabled(true);
        }
    }

    /**
     * Use to display all the Popup menus.  As the result of another window appearing
     * the popup menus may need to be turned on or off.
     */
    void displayPopupMenus(boolean isVisible)
    {
        m_ServerPopupMenu.setVisible(isVisible);
        m_StorageArrayPopupMenu.setVisible(isVisible);
        m_RootPopupMenu.setVisible(isVisible);
        m_UnidentDevPopupMenu.setVisible(isVisible);
        m_DirectManagedSAPopupMenu.setVisible(isVisible);
        m_HostManagedSAPopupMenu.setVisible(isVisible);
        // Same guard as in the constructor, since these menus are null otherwise.
        if (FeatureOption.getFeatureOption() == 1)
        {
            m_DirectManagedSDPopupMenu.setVisible(isVisible);
            m_SDPopupMenu.setVisible(isVisible);
        }
    }

    /**
     * Get the value of the view's DeviceTable.
     */
    public DeviceTable getDeviceTable()
    {
        return (m_DeviceTable);
    }

    /**
     * Get the value of the view's DeviceTree.
     */
    public DeviceTree getDeviceTree()
    {
        return (m_DeviceTree);
    }

    /**
     * Get the currently selected JComponent (DeviceTable or DeviceTree).
     */
    public JComponent getSelectedComponent()
    {
        return m_SelectedComponent;
    }

    /**
     * Get the node corresponding to the selected component.
     * @see #getSelectedComponent
     */
    public DeviceNode getSelectedNode()
    {
        // Null when no node was recorded for the current component, including before any component
        // has been selected.
        return ((DeviceNode)m_SelectedNodeMapping.get(m_SelectedComponent));
    }

    /**
     * Get the node corresponding to the given component (DeviceTable or DeviceTree).
     */
    public DeviceNode getSelectedNode(JComponent component)
    {
        return ((DeviceNode)m_SelectedNodeMapping.get(component));
    }

    /**
     * If the tree has no selection, reset the selection to the root node.
     */
    public void resetSelectionIfNull()
    {
        DeviceTree deviceTree = getDeviceTree(); 
        // An empty tree selection is reset to the root. The root is recorded first so the mapping
        // and the action enables follow it before row 0 is selected.
        if (deviceTree.getSelectionPath() == null)
        {
            DeviceNode selectedTreeNode = (DeviceNode) m_DeviceModel.getDeviceTreeModel().getRoot();
            setSelectedNode(deviceTree, selectedTreeNode);
            deviceTree.setSelectionRow(0);
        } 
    }

    /**
     * Enables or disables the partially managed action depending on whether
     * the device model has incomplete paths.
     */
    void setEnableStatusPartiallyManagedItem()
    {

        boolean hasIncompletePaths = m_DeviceModel.hasIncompletePaths();

        Action partiallyManagedAction = m_ActionMap.get(
	        partiallyManagedActionClass != null
	        ? partiallyManagedActionClass
	        : (partiallyManagedActionClass = classForName("zaltevo.dmv.PartiallyManagedAction")));

        // The action is enabled only while the model reports incomplete paths.
        partiallyManagedAction.setEnabled(hasIncompletePaths);

    }

    /**
     * Calls the method in EnableHandler that enables or disables the
     * DeviceManager actions.
     * @param node The DomainNode this DeviceNode represents.
     */
    void setMenuEnables(DomainNode node)
    {

        m_EnableHandler.enableDeviceActions(node);
    }

    /**
     * Sets the currently selected JComponent.
     */
    public void setSelectedComponent(JComponent component)
    {
        m_SelectedComponent = component;
    }

    /**
     * Sets the selected node corresponding with the specified JComponent.
     * @param component The currently selected JComponent.
     * @param deviceNode The selected node corresponding with the component.
     * @see #getSelectedNode(JComponent)
     */
    public void setSelectedNode(JComponent component, DeviceNode deviceNode)
    {
        // The node is always recorded, but the actions are refreshed only for the currently
        // selected component. A selection made in the other component waits until focus moves
        // there. A null component throws after the put; a null node throws only when its component
        // is the current one.
        m_SelectedNodeMapping.put(component, deviceNode);
        if (component.equals(m_SelectedComponent))
        {
            setMenuEnables(deviceNode.getDomainNode());
        }
    }

    /**
     * Displays the popup menu associated with the selected node.
     * @param node The DeviceNode currently selected.
     * @param source The JTable or JTree containing the selected DeviceNode.
     * @param event The MouseEvent that triggered the popup menu.
     */
    public void showPopupMenu(DeviceNode node, JComponent source, MouseEvent event)
    {
        // Node types are plain integer codes. Type 8, and any code not listed here, shows no menu.
        // Types 4, 7 and 9 show nothing unless the feature option is 1, because those menus were
        // never built.
        int nodeType = node.getType();

        switch (nodeType)
        {
            case 0:

                //  Show the Root node's popup menu.
                m_RootPopupMenu.show(source, event.getX(), event.getY());
                break;

            case 1:
                //  Show the Host/Server node's popup menu.
                m_ServerPopupMenu.show(source, event.getX(), event.getY());
                break;

            // The enables are refreshed from the clicked node before showing, so the menu reflects
            // the node under the mouse rather than the last recorded selection.
            case 2:
                // Storage array: set the menu items to enabled or disabled based on node
                setMenuEnables(node.getDomainNode());
                m_StorageArrayPopupMenu.show(source, event.getX(), event.getY());
                break;

            case 3:
                // Unidentified device
                m_UnidentDevPopupMenu.show(source, event.getX(), event.getY());
                break;

            case 4:
                // Storage Domain popup menu, only with feature option 1
                if (FeatureOption.getFeatureOption() == 1)
                {
                   // Set the menu items to enabled or disabled based on node
                   setMenuEnables(node.getDomainNode());
                   m_SDPopupMenu.show(source, event.getX(), event.getY());
                }
                break; 

            case 5:
                // Directly managed storage arrays
                m_DirectManagedSAPopupMenu.show(source, event.getX(), event.getY());
                break;

            case 6:
                // Host managed storage arrays
                m_HostManagedSAPopupMenu.show(source, event.getX(), event.getY());
                break;

            case 7:
                // Directly managed storage domains
                if (FeatureOption.getFeatureOption() == 1)
                {
                    m_DirectManagedSDPopupMenu.show(source, event.getX(), event.getY());
                }
                break;

            case 9:
                // Cluster
                if (FeatureOption.getFeatureOption() == 1)
                {
                    m_ClusterPopupMenu.show(source, event.getX(), event.getY());
                }
                break;
        }
    }

    /**
     * Restores each component's saved selection when it gains focus and saves it when focus is
     * lost. The result is that only the focused component shows a selection.
     */
    private static class ViewFocusAdapter extends FocusAdapter
    {
        private final DeviceView view;

        ViewFocusAdapter(DeviceView view)
        {
            this.view = view;
        }

        public void focusGained(FocusEvent e)
        {
            //  The table component has the focus.  Adjust the UI appropriately.
            if (e.getComponent() == view.m_DeviceTable)
            {
                //  Make sure the table has at least one device
                if (view.m_DeviceTable.getRowCount() > 0)
                {
                    //  Get the stored row selection.

                    int selectedRow = view.m_DeviceTable.getStoredRowSelection();

                    //  Keep the row within the bounds of the table.
                    if (selectedRow >= view.m_DeviceTable.getRowCount())
                    {
                        // Rows may have been removed while the table lacked focus. For example, a
                        // stored row 5 in a 3-row table becomes row 2.
                        selectedRow = view.m_DeviceTable.getRowCount() - 1;
                    }
                    else if (selectedRow < 0)
                    {
                        selectedRow = 0;
                    }

                    //  Set the row selection to that of the previous table selection
                    view.m_DeviceTable.setRowSelectionInterval(selectedRow, selectedRow);

                    //  Set the currently selected component to the table
                    view.setSelectedComponent(view.m_DeviceTable);

                    //  Hide the selection in the tree
                    view.m_DeviceTree.hideSelection(true);
                }
                else
                {
                    // With no rows there is nothing to select, and the selected component is left
                    // unchanged.
                    view.m_DeviceTree.hideSelection(true);
                }
            }
            else if (e.getComponent() == view.m_DeviceTree)
            {
                //  Set the current selected component to the tree
                view.m_DeviceTable.clearSelection();
                // The table selection is cleared first so only the tree shows a selection.
                view.setSelectedComponent(view.m_DeviceTree);
                if (view.m_DeviceTree.getStoredTreePath() != null)
                {
                    //  Reselect the previously selected tree path
                    view.m_DeviceTree.setSelectionPath(view.m_DeviceTree.getStoredTreePath());
                }
                else
                {
                    // With no saved path, the first visible row is selected.
                    view.m_DeviceTree.setSelectionRow(0);
                }
                view.m_DeviceTree.hideSelection(false);
            }
        }

        /**
         * Stores the selection so focusGained can bring it back. JTable.getSelectedRow gives -1
         * when no row is selected.
         */
        public void focusLost(FocusEvent e)
        {
            if (e.getComponent() == view.m_DeviceTable)
            {
                //  Save the selected row in the table
                view.m_DeviceTable.setStoredRowSelection(view.m_DeviceTable.getSelectedRow());
            }
            else if (e.getComponent() == view.m_DeviceTree)
            {
                //  Store the selection path in the JTree.
                view.m_DeviceTree.setStoredTreePath(view.m_DeviceTree.getSelectionPath());
            }
        }
    }
}
