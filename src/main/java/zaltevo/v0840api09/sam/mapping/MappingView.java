package zaltevo.v0840api09.sam.mapping;

import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.FindCriteria;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.AccessVolumeInfo;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TopologyElement;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.jal.VolumeModification;
import zaltevo.v0840api09.sam.main.MainFrame;
import zaltevo.v0840api09.sam.util.LaunchPopupEvent;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Mappings View of the array window: the host topology of the array in a tree (the array,
 * the default group, the host groups, their hosts and the hosts' ports, and the volumes that no
 * mapping defines) beside a table of the mappings of the node selected in it. It posts the
 * selections made in it (view type 100) and the popups asked for in it to its listeners, and
 * builds itself anew from each StorageArrayInfo it is notified of. The operations of the
 * Mappings menu are its MappingExecutor's.
 * <p>
 * Selection types: 8 the array, 13 the default group, 11 a host group, 12 a host, 14 a host port,
 * 20 the undefined mappings, 15 a mapping of the table.
 */
public class MappingView extends JPanel
{
    /**
     * The tree node of the volumes that no mapping defines; shown only while there are any.
     */
    static final Object UNDEFINED_MAPPINGS_NODE = new Object()
    {
        public String toString()
        {
            return Resource.getString("UNDEFINED_MAPPINGS_NODE");
        }
    };

    StorageArrayFacade m_StorageArrayFacade;

    StorageArrayInfo m_StorageArrayInfo;

    HelpBroker m_HelpBroker;

    MappingExecutor m_MappingExecutor;

    RootNode m_RootNode;

    TopologyTreeModel m_TreeModel;

    JTree m_TopologyTree;

    MappingsTableModel m_TableModel;

    JTable m_MappingsTable;

    JSplitPane m_SplitPane;

    FindCriteria m_FindCriteria = null;

    SelectionEvent m_CurrentSelection = null;

    /**
     * The information box that tells how to define the topology, while it shows.
     */
    MessageBox m_StartUpHelp = null;

    /**
     * Set while the view changes the table itself, so that the table's selection listener posts
     * nothing.
     */
    boolean m_UpdatingTable = false;

    Vector m_SelectionListeners = new Vector(1);

    Vector m_LaunchPopupListeners = new Vector(1);

    private boolean m_HasBeenNotified = false;

    /**
     * @param facade the array's facade
     * @param parent the array window, the parent of the view's dialogs
     * @param helpBroker the array window's help broker, null when its help set is missing
     * @param orientation how the tree and the table share the view (a JSplitPane orientation)
     */
    public MappingView(StorageArrayFacade facade, MainFrame parent, HelpBroker helpBroker, int orientation)
    {
        m_StorageArrayFacade = facade;
        m_HelpBroker = helpBroker;
        m_StorageArrayInfo = facade.getStorageArrayInfo();
        setLayout(new BorderLayout(0, 0));

        m_MappingExecutor = new MappingExecutor(this, parent, facade, helpBroker);

        m_RootNode = new RootNode(m_StorageArrayInfo);
        m_TreeModel = new TopologyTreeModel();
        m_TopologyTree = new JTree(m_TreeModel);
        m_TopologyTree.setRootVisible(true);
        m_TopologyTree.setShowsRootHandles(true);
        m_TopologyTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_TopologyTree.setCellRenderer(new TopologyTreeCellRenderer());
        m_TopologyTree.addTreeSelectionListener(new TopologyTreeListener());
        m_TopologyTree.addMouseListener(new TreeMouseListener());

        m_TableModel = new MappingsTableModel();
        m_MappingsTable = new JTable(m_TableModel);
        m_MappingsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_MappingsTable.setShowGrid(false);
        m_MappingsTable.getSelectionModel().addListSelectionListener(new MappingsTableListener());

        m_SplitPane = new JSplitPane(orientation,
                                     new JScrollPane(m_TopologyTree),
                                     new JScrollPane(m_MappingsTable));
        add(BorderLayout.CENTER, m_SplitPane);

        expandAllNodes();
        validate();
    }

    //------------------------------------------------------------------------------------
    //  Listeners of the view
    //------------------------------------------------------------------------------------

    public void addLaunchPopupListener(LaunchPopupListener listener)
    {
        if (!m_LaunchPopupListeners.contains(listener))
            m_LaunchPopupListeners.addElement(listener);
    }

    public void addSelectionListener(SelectionListener listener)
    {
        if (!m_SelectionListeners.contains(listener))
            m_SelectionListeners.addElement(listener);
    }

    //------------------------------------------------------------------------------------
    //  Methods
    //------------------------------------------------------------------------------------

    /**
     * Whether a storage partition can be defined: only with a storage partitions feature, and
     * while the array has fewer partitions than it allows.
     */
    public boolean canCreatePartitions()
    {
        return m_StorageArrayInfo.isAnyPartitionsFeatureEnabled()
            && m_StorageArrayInfo.getDefinedPartitionCount()
               < m_StorageArrayInfo.getFeatureParameters().getMaxPartitionCount();
    }

    /**
     * Whether mappings can be defined for the selected node: for the default group and the
     * undefined mappings always, for anything else only with a storage partitions feature.
     */
    public boolean canDefineMappings()
    {
        Object node = getSelectedNode();

        return m_StorageArrayInfo.isAnyPartitionsFeatureEnabled()
            || node instanceof DefaultMappingsCluster
            || node == UNDEFINED_MAPPINGS_NODE;
    }

    /**
     * Closes the information box of validateTopologyExists when it shows.
     */
    public void closeMappingStartUpHelp()
    {
        if (m_StartUpHelp != null)
        {
            m_StartUpHelp.dispatchEvent(new WindowEvent(m_StartUpHelp, WindowEvent.WINDOW_CLOSING));
            m_StartUpHelp = null;
        }
    }

    /**
     * Selects the array node, which posts the first selection, and places the divider.
     */
    public void doThisBeforeVisible()
    {
        m_TopologyTree.setSelectionRow(0);
        m_SplitPane.setDividerLocation(300);
    }

    /**
     * Selects the next node after the selected one, going round to the array node, whose name
     * holds the criteria's name (case does not matter). Only names are looked for here.
     */
    public void find(Window window)
    {
        Vector nodes = new Vector();
        TreePath selectedPath = m_TopologyTree.getSelectionPath();
        Object selected = (selectedPath == null) ? m_RootNode : selectedPath.getLastPathComponent();
        int start;

        collectNodes(new TreePath(m_RootNode), nodes);
        start = indexOfNode(nodes, selected);

        for (int i = 1; i <= nodes.size(); i++)
        {
            TreePath path = (TreePath)nodes.elementAt((start + i) % nodes.size());
            if (matchesCriteria(path.getLastPathComponent()))
            {
                m_TopologyTree.setSelectionPath(path);
                m_TopologyTree.scrollPathToVisible(path);
                return;
            }
        }

        new MessageBox(window,
                       Resource.getString("MB_NO_NODE_FOUND_TITLE"),
                       Resource.getString("MB_NO_NODE_FOUND_TEXT"),
                       2,
                       4,
                       10).setVisible(true);
    }

    public FindCriteria getFindCriteria()
    {
        return m_FindCriteria;
    }

    public MappingExecutor getMappingExecutor()
    {
        return m_MappingExecutor;
    }

    public boolean getNotified()
    {
        return m_HasBeenNotified;
    }

    /**
     * Rebuilds the tree and the table from the storage array info and selects again the node that
     * was selected (the array node when it is gone). The modified volumes do not matter here.
     */
    public void notify(StorageArrayInfo storageArrayInfo, VolumeModification[] modifiedVolumes)
    {
        TreePath selectedPath = m_TopologyTree.getSelectionPath();

        m_StorageArrayInfo = storageArrayInfo;
        try
        {
            m_RootNode.refresh(m_StorageArrayInfo);
            m_TreeModel.fireStructureChanged();
            expandAllNodes();

            TreePath newPath = (selectedPath == null) ? null : findPath(selectedPath.getLastPathComponent());
            if (newPath == null && selectedPath != null)
                newPath = new TreePath(m_RootNode);
            if (newPath != null)
            {
                m_TopologyTree.setSelectionPath(newPath);
                showMappingsOf(newPath.getLastPathComponent());
            }
        }
        catch (Exception e)
        {
            Trace.println(18, "MappingView - Got an exception updating the mappings view");
            Trace.printStackTrace(18, e);
        }
    }

    /**
     * Posts the last selection again.
     */
    public void postCurrentSelection()
    {
        if (m_CurrentSelection != null)
            postSelectionEvent(m_CurrentSelection);
    }

    public void setFindCriteria(FindCriteria criteria)
    {
        m_FindCriteria = criteria;
    }

    public void setNotified(boolean value)
    {
        m_HasBeenNotified = value;
    }

    /**
     * Tells how to define hosts when the array has no host group and no host yet.
     */
    public void validateTopologyExists(Window window)
    {
        if (m_StorageArrayInfo.getClusterInfos().length > 0
            || m_StorageArrayInfo.getHostInfos().length > 0
            || m_StartUpHelp != null)
        {
            return;
        }

        m_StartUpHelp = new MessageBox(window,
                                       Resource.getString("MAPPING_STARTUP_TITLE"),
                                       Resource.getString("MAPPING_STARTUP_TEXT"),
                                       3,
                                       7,
                                       11);
        m_StartUpHelp.setHelpID(m_HelpBroker, "mapping_startup");
        m_StartUpHelp.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent event)
            {
                if (m_StartUpHelp == event.getWindow())
                    m_StartUpHelp = null;
            }
        });
        m_StartUpHelp.setVisible(true);
    }

    /**
     * The node selected in the tree: the RootNode, the DefaultMappingsCluster, a ClusterInfo,
     * HostInfo or HostPortInfo, or UNDEFINED_MAPPINGS_NODE; null when none is.
     */
    Object getSelectedNode()
    {
        TreePath path = m_TopologyTree.getSelectionPath();

        return (path == null) ? null : path.getLastPathComponent();
    }

    /**
     * The label of a tree node.
     */
    static String labelOf(Object node)
    {
        if (node instanceof TopologyElement)
            return UnicodeTranslator.getString(((TopologyElement)node).getLabel().getValue());
        return String.valueOf(node);
    }

    private void collectNodes(TreePath path, Vector nodes)
    {
        Object node = path.getLastPathComponent();

        nodes.addElement(path);
        for (int i = 0; i < m_TreeModel.getChildCount(node); i++)
        {
            collectNodes(path.pathByAddingChild(m_TreeModel.getChild(node, i)), nodes);
        }
    }

    private void expandAllNodes()
    {
        for (int i = 0; i < m_TopologyTree.getRowCount(); i++)
        {
            m_TopologyTree.expandRow(i);
        }
    }

    /**
     * The path in the present tree of the node that stands for the same thing as the given one
     * of an earlier tree, or null.
     */
    private TreePath findPath(Object oldNode)
    {
        Vector nodes = new Vector();

        collectNodes(new TreePath(m_RootNode), nodes);
        int index = indexOfNode(nodes, oldNode);
        return (index < 0) ? null : (TreePath)nodes.elementAt(index);
    }

    /**
     * The index of the path that ends in the node or in the node of the present tree with the
     * same reference; -1 when there is none.
     */
    private int indexOfNode(Vector paths, Object node)
    {
        ManagementObjectReference ref = (node instanceof TopologyElement)
            ? ((TopologyElement)node).getReference() : null;

        for (int i = 0; i < paths.size(); i++)
        {
            Object candidate = ((TreePath)paths.elementAt(i)).getLastPathComponent();
            if (candidate == node)
                return i;
            if (ref != null && candidate.getClass() == node.getClass()
                && ref.equals(((TopologyElement)candidate).getReference()))
                return i;
        }
        return -1;
    }

    private boolean matchesCriteria(Object node)
    {
        if (m_FindCriteria == null || m_FindCriteria.getUserLabel() == null)
            return false;

        return labelOf(node).toLowerCase().indexOf(m_FindCriteria.getUserLabel().toLowerCase()) >= 0;
    }

    private void postLaunchPopupEvent(LaunchPopupEvent event)
    {
        for (int i = 0; i < m_LaunchPopupListeners.size(); i++)
        {
            ((LaunchPopupListener)m_LaunchPopupListeners.elementAt(i)).performPopup(event);
        }
    }

    private void postSelectionEvent(SelectionEvent event)
    {
        m_CurrentSelection = event;

        for (int i = 0; i < m_SelectionListeners.size(); i++)
        {
            ((SelectionListener)m_SelectionListeners.elementAt(i)).actionPerformed(event);
        }
    }

    /**
     * Posts the selection of a tree node.
     */
    private void postNodeSelection(Object node)
    {
        int type;

        if (node instanceof RootNode)
            type = 8;
        else if (node instanceof DefaultMappingsCluster)
            type = 13;
        else if (node instanceof ClusterInfo)
            type = 11;
        else if (node instanceof HostInfo)
            type = 12;
        else if (node instanceof HostPortInfo)
            type = 14;
        else if (node == UNDEFINED_MAPPINGS_NODE)
            type = 20;
        else
            type = 1000;

        postSelectionEvent(new SelectionEvent(this, type, 100));
    }

    private void showMappingsOf(Object node)
    {
        m_UpdatingTable = true;
        try
        {
            m_TableModel.load(node);
        }
        finally
        {
            m_UpdatingTable = false;
        }
    }

    /**
     * The volumes and snapshots that can be mapped and are not.
     */
    Vector getUndefinedVolumes()
    {
        Vector volumes = new Vector();
        VolumeInfo[] theVolumes = m_StorageArrayInfo.getVolumeInfos();
        SnapshotVolumeInfo[] theSnapshots = m_StorageArrayInfo.getSnapshotVolumeInfos();

        for (int i = 0; i < theVolumes.length; i++)
        {
            if (theVolumes[i].getPerms().getMapToLUN() && theVolumes[i].getNumMappings() == 0)
                volumes.addElement(theVolumes[i]);
        }
        for (int i = 0; i < theSnapshots.length; i++)
        {
            if (theSnapshots[i].getPerms().getMapToLUN() && theSnapshots[i].getNumMappings() == 0)
                volumes.addElement(theSnapshots[i]);
        }
        return volumes;
    }

    //------------------------------------------------------------------------------------
    //  Class: TopologyTreeModel
    //------------------------------------------------------------------------------------
    //  The tree over the RootNode, read from the view's storage array info; the undefined
    //  mappings come last under the array node.
    //
    class TopologyTreeModel implements TreeModel
    {
        private Vector m_Listeners = new Vector(1);

        public Object getRoot()
        {
            return m_RootNode;
        }

        public Object getChild(Object parent, int index)
        {
            if (parent == m_RootNode && index == m_RootNode.getChildCount(m_StorageArrayInfo))
                return UNDEFINED_MAPPINGS_NODE;
            return ((TopologyElement)parent).getChild(m_StorageArrayInfo, index);
        }

        public int getChildCount(Object parent)
        {
            if (parent == UNDEFINED_MAPPINGS_NODE)
                return 0;

            int count = ((TopologyElement)parent).getChildCount(m_StorageArrayInfo);
            if (parent == m_RootNode && getUndefinedVolumes().size() > 0)
                count++;
            return count;
        }

        public boolean isLeaf(Object node)
        {
            return getChildCount(node) == 0;
        }

        public int getIndexOfChild(Object parent, Object child)
        {
            for (int i = 0; i < getChildCount(parent); i++)
            {
                if (getChild(parent, i) == child)
                    return i;
            }
            return -1;
        }

        public void valueForPathChanged(TreePath path, Object newValue)
        {
        }

        public void addTreeModelListener(TreeModelListener listener)
        {
            m_Listeners.addElement(listener);
        }

        public void removeTreeModelListener(TreeModelListener listener)
        {
            m_Listeners.removeElement(listener);
        }

        void fireStructureChanged()
        {
            TreeModelEvent event = new TreeModelEvent(this, new Object[] {m_RootNode});

            for (int i = 0; i < m_Listeners.size(); i++)
            {
                ((TreeModelListener)m_Listeners.elementAt(i)).treeStructureChanged(event);
            }
        }
    }

    //------------------------------------------------------------------------------------
    //  Class: TopologyTreeCellRenderer
    //------------------------------------------------------------------------------------
    class TopologyTreeCellRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                      boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            Icon icon;
            if (value instanceof RootNode)
                icon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY");
            else if (value instanceof DefaultMappingsCluster)
                icon = Resource.getIcon(getClass(), "ICON_DEFAULT_GROUP_NODE");
            else if (value instanceof ClusterInfo)
                icon = Resource.getIcon(getClass(), "ICON_CLUSTER_NODE");
            else if (value instanceof HostInfo)
                icon = Resource.getIcon(getClass(), "ICON_HOST_NODE");
            else if (value instanceof HostPortInfo)
                icon = Resource.getIcon(getClass(), "ICON_HOST_PORT_NODE");
            else
                icon = Resource.getIcon(getClass(), "ICON_UNDEFINED_MAPPINGS_NODE");

            setText(labelOf(value));
            if (icon != null)
                setIcon(icon);
            return this;
        }
    }

    //------------------------------------------------------------------------------------
    //  Class: MappingsTableModel
    //------------------------------------------------------------------------------------
    //  The mappings of a node (every mapping for the array node), or for the undefined
    //  mappings the volumes that no mapping defines.
    //
    class MappingsTableModel extends AbstractTableModel
    {
        private final String[] m_ColumnNames =
            {
                Resource.getString("MAPPINGS_TABLE_VOLUME_NAME"),
                Resource.getString("MAPPINGS_TABLE_ACCESSIBLE_BY"),
                Resource.getString("MAPPINGS_TABLE_LUN"),
                Resource.getString("MAPPINGS_TABLE_CAPACITY"),
                Resource.getString("MAPPINGS_TABLE_TYPE")
            };

        /**
         * LunMappingInfos, or the VolumeInterfaces of the undefined mappings.
         */
        Vector m_Rows = new Vector();

        void load(Object node)
        {
            m_Rows = new Vector();
            if (node == UNDEFINED_MAPPINGS_NODE)
            {
                m_Rows = getUndefinedVolumes();
            }
            else if (node instanceof TopologyElement)
            {
                LunMappingInfo[] mappings = ((TopologyElement)node).getMappings(m_StorageArrayInfo);
                for (int i = 0; i < mappings.length; i++)
                {
                    m_Rows.addElement(mappings[i]);
                }
            }
            fireTableDataChanged();
        }

        /**
         * The mapping of the row, or null for a volume of the undefined mappings.
         */
        LunMappingInfo getMappingAt(int row)
        {
            Object rowObject = m_Rows.elementAt(row);

            return (rowObject instanceof LunMappingInfo) ? (LunMappingInfo)rowObject : null;
        }

        public int getColumnCount()
        {
            return m_ColumnNames.length;
        }

        public String getColumnName(int column)
        {
            return m_ColumnNames[column];
        }

        public int getRowCount()
        {
            return m_Rows.size();
        }

        public Object getValueAt(int row, int column)
        {
            Object rowObject = m_Rows.elementAt(row);
            LunMappingInfo mapping = null;
            Object volume = rowObject;

            if (rowObject instanceof LunMappingInfo)
            {
                mapping = (LunMappingInfo)rowObject;
                if (mapping.getVolumeInfo() != null)
                    volume = mapping.getVolumeInfo();
                else if (mapping.getSnapshotVolumeInfo() != null)
                    volume = mapping.getSnapshotVolumeInfo();
                else if (mapping.getGhostVolumeInfo() != null)
                    volume = mapping.getGhostVolumeInfo();
                else
                    volume = mapping.getAccessVolumeInfo();
            }

            switch (column)
            {
                case 0:
                    if (volume instanceof VolumeInterface)
                        return ((VolumeInterface)volume).getDisplayLabel();
                    return Resource.getString("ACCESS_VOLUME");

                case 1:
                    if (mapping == null)
                        return Resource.getString("UNDEFINED_MAPPINGS_NODE");
                    return accessibleBy(mapping.getTopologyElement());

                case 2:
                    return (mapping == null) ? "" : String.valueOf(mapping.getLun());

                case 3:
                    if (volume instanceof VolumeInterface)
                        return Resource.createCapacityString(((VolumeInterface)volume).getCapacity());
                    if (volume instanceof AccessVolumeInfo)
                        return Resource.createCapacityString(((AccessVolumeInfo)volume).getCapacity());
                    return "";

                default:
                    if (volume instanceof AccessVolumeInfo)
                        return Resource.getString("VOLUME_TYPE_ACCESS");
                    if (volume instanceof SnapshotVolumeInfo)
                        return Resource.getString("VOLUME_TYPE_SNAPSHOT");
                    if (volume instanceof VolumeInfo)
                        return Resource.getString("VOLUME_TYPE_STANDARD");
                    return Resource.getString("VOLUME_TYPE_MISSING");
            }
        }

        private String accessibleBy(TopologyElement element)
        {
            Object[] oneArgument = new Object[1];
            String key;

            if (element == null)
                return Resource.getString("DEFAULT_GROUP_NODE");

            oneArgument[0] = labelOf(element);
            if (element instanceof ClusterInfo)
                key = "ACCESSIBLE_BY_HOST_GROUP";
            else if (element instanceof HostInfo)
                key = "ACCESSIBLE_BY_HOST";
            else
                key = "ACCESSIBLE_BY_HOST_PORT";
            return MessageFormat.format(Resource.getString(key), oneArgument);
        }
    }

    //------------------------------------------------------------------------------------
    //  Listeners
    //------------------------------------------------------------------------------------

    /**
     * A new node shows its mappings and posts its selection; any popup closes.
     */
    class TopologyTreeListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent event)
        {
            Object node = getSelectedNode();

            if (node == null)
                return;

            showMappingsOf(node);
            postNodeSelection(node);
            postLaunchPopupEvent(new LaunchPopupEvent(m_TopologyTree, 0, 0, -1));
        }
    }

    /**
     * A mapping selected in the table is posted as type 15; when the table's selection goes,
     * the tree node's selection is posted again.
     */
    class MappingsTableListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent event)
        {
            if (event.getValueIsAdjusting() || m_UpdatingTable)
                return;

            int row = m_MappingsTable.getSelectedRow();
            LunMappingInfo mapping = (row < 0) ? null : m_TableModel.getMappingAt(row);

            if (mapping != null)
                postSelectionEvent(new SelectionEvent(MappingView.this, 15, mapping, 100));
            else if (getSelectedNode() != null)
                postNodeSelection(getSelectedNode());
        }
    }

    /**
     * The popup trigger selects the node under the pointer; the array node has the window's
     * popup (type 9), the other nodes none.
     */
    class TreeMouseListener extends MouseAdapter
    {
        public void mousePressed(MouseEvent event)
        {
            if (!event.isPopupTrigger())
                return;

            TreePath path = m_TopologyTree.getPathForLocation(event.getX(), event.getY());
            if (path == null)
                return;

            m_TopologyTree.setSelectionPath(path);
            if (path.getLastPathComponent() instanceof RootNode)
                postLaunchPopupEvent(new LaunchPopupEvent(m_TopologyTree, event.getX(), event.getY(), 9));
        }

        public void mouseReleased(MouseEvent event)
        {
            mousePressed(event);
        }
    }
}
