/*
 * Shows the device hierarchy as a single-selection JTree whose selection drives the shared
 * DeviceView and DeviceModel. A selection event marks this tree as the view's active component,
 * remembers the path, refreshes menu enables and, when the node differs from the view's current
 * node, updates it and rebuilds the device table. The platform popup trigger selects the node
 * under the pointer and shows its menu, and a double click on a manageable node fires
 * ManageAction. Keypad plus and minus expand or collapse the selected path, and dispose removes
 * those two bindings.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class DeviceTree extends JTree {
    private DeviceView m_DeviceView;
    private DeviceModel m_DeviceModel;
    private ActionMap m_ActionMap;
    /**
     * Last path chosen through a selection event or a mouse location; read and replaced through
     * getStoredTreePath and setStoredTreePath.
     */
    private TreePath m_StoredTreePath;
    private DeviceTreeCellRenderer m_TreeCellRenderer;

    public DeviceTree(DeviceView theDeviceView, DeviceModel theDeviceModel, DefaultTreeModel theTreeModel, ActionMap actionMap) {
        super(theTreeModel);

        m_DeviceView = theDeviceView;
        m_DeviceModel = theDeviceModel;
        m_ActionMap = actionMap;

        // set tree preferences
        setSelectionModel(new DefaultTreeSelectionModel());
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);


        setBackground(UIManager.getColor("window"));
        putClientProperty("JTree.lineStyle", "Angled");
        m_TreeCellRenderer = new DeviceTreeCellRenderer();
        setCellRenderer(m_TreeCellRenderer);


        // Fixed row height from the renderer's tallest icon plus spacing, so every row has the
        // same height.
        setRowHeight(m_TreeCellRenderer.getMaxRowHeight());
        // handle + and - key
        ActionListener plusKeyTreeListener =  new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                expandPath(getSelectionPath());
            }
        };

        // Bound to the numeric keypad plus key, active while focus is in the tree or a descendant;
        // dispose must unregister this same keystroke.
        registerKeyboardAction(plusKeyTreeListener,
            KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        ActionListener minusKeyTreeListener =  new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                collapsePath(getSelectionPath());
            }
        };

        registerKeyboardAction(minusKeyTreeListener,
            KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);


        // Registration lets the tree show the per-row tool tips that the cell renderer sets.
        ToolTipManager.sharedInstance().registerComponent(this);

        addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                handleTreeSelectionEvent(e);
            }
        });
   }

/**
 * Cleanup
 */
    public void dispose() {
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false));
    }

TreePath getStoredTreePath() {
    return m_StoredTreePath;
}
private void handleTreeSelectionEvent(TreeSelectionEvent evt) {
    // Runs for every event, including deselections, so the view always treats this tree as the
    // active component.
    m_DeviceView.setSelectedComponent(this);

    TreePath path = evt.getPath();

    // isAddedPath is true only when the event path was newly selected; otherwise the path was
    // removed.
    if (path != null && evt.isAddedPath()) {
        m_StoredTreePath = path;
        DeviceNode treeNode = (DeviceNode)path.getLastPathComponent();
        DomainNode domainNode = treeNode.getDomainNode();

        m_DeviceView.setMenuEnables(domainNode);

        // Only a node different from the view's current node updates the view and rebuilds the
        // device table, so reselecting the same node skips the rebuild.
        if (treeNode != m_DeviceView.getSelectedNode()) {
            m_DeviceView.setSelectedNode(this,treeNode);
            m_DeviceModel.rebuildDeviceTable();
        }

        m_DeviceView.displayPopupMenus(false);
   }else {
        // Node being deselected.  We can't have no node selected
        // so the current path will be set to the previous selected
        // tree node.
        setSelectionPath(path);
   }
}


    /**
     * Forwards the flag to the renderer, which then paints selected rows with unselected colours.
     */
    public void hideSelection(boolean flag) {
        m_TreeCellRenderer.hideSelection(flag);
    }



/**
 * Right mouse click selects the node under the mouse and pops up
 * options for that node; double click manages a manageable node.
 * @param evt - mouse event
 */
protected void processMouseEvent(MouseEvent evt) {
    // The popup trigger returns before the superclass sees the event, so default handling is
    // skipped; which mouse event is the trigger depends on the platform.
    if (evt.isPopupTrigger()) {
        requestFocus();
        showTreeViewPopup(evt);
        return;
    }
    super.processMouseEvent(evt);

    // Double-click handling runs after the superclass processed the event, so normal tree handling
    // has already happened.
    if (evt.getID() == MouseEvent.MOUSE_CLICKED) {
        if (evt.getClickCount() == 2) {
            TreePath path = getPathForLocation(evt.getX(),evt.getY());

            if (path != null) {
                DeviceNode treeNode = (DeviceNode)path.getLastPathComponent();
                DomainNode devNode = treeNode.getDomainNode();

                // Only a manageable domain node fires ManageAction; other double clicks do nothing
                // more here.
                if (devNode != null && devNode.isManageable()) {
                    setSelectedDeviceNode(evt);
                    // The action is looked up by class in the shared ActionMap and fired with this
                    // tree as source and an empty command string.
                    m_ActionMap.get(ManageAction.class).
                    actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,""));
                }
            }
        }
    }
}


/**
 * Set the selected tree path based on X,Y mouse location
 * @param evt - mouse event
 */
void setSelectedDeviceNode(MouseEvent evt) {
    // A point over empty space gives a null path and leaves the selection unchanged.
    TreePath path = getPathForLocation(evt.getX(), evt.getY());

    if (path == null)
        return;

    m_StoredTreePath = path;
    // Goes through the overridden setSelectionPath, so the view's selected node is set there and
    // again below.
    setSelectionPath(path);

    DeviceNode treeNode = (DeviceNode)path.getLastPathComponent();
    m_DeviceView.setSelectedNode(this, treeNode);
}

/**
 * Overridden so each programmatic selection also updates the view's selected node after the
 * selection event has been handled; path is dereferenced, so it must not be null.
 */
public void setSelectionPath(TreePath path) {
    super.setSelectionPath(path);

    DeviceNode treeNode = (DeviceNode)path.getLastPathComponent();
    m_DeviceView.setSelectedNode(this,treeNode);
}

void setStoredTreePath(TreePath treePath) {
    m_StoredTreePath = treePath;
}

private void showTreeViewPopup(MouseEvent evt) {
    setSelectedDeviceNode(evt);
    // The node was just selected from the mouse location, so the popup applies to the node under
    // the pointer.
    m_DeviceView.showPopupMenu(m_DeviceView.getSelectedNode(), this,evt);
}
}
