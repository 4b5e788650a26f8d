package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.EdgeStateChangeEvent;
import zaltevo.dmv.internal.EdgeStateChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Table model handles all data manipulation and display for the views table.
 * 
 */
public class DeviceTableModel extends SortableTableModel
{
    // Private Members
    private NodeProvider m_NodeProvider = null;
    private DeviceTableNodeStateChangeListener m_NodeStateListener = null;
    private DeviceTableEdgeStateChangeListener m_EdgeStateListener = null;

    // Public Members
    public static final int MAX_COLUMNS = 5;
    /** Description column */
    public static final int DESCRIPTION_COLUMN = 4;
    /** Node server name column */
    public static final int SERVER_COLUMN = 3;
    /** Status column */
    public static final int STATUS_COLUMN = 2;
    /** Device type column, displays the icon for the node */
    public static final int DEVICE_COLUMN = 1;
    /** Name column */
    public static final int NAME_COLUMN = 0;
    
    private DeviceModel m_DeviceModel;
    private DeviceNode m_TableBaseNode;
    
    // Cached class references, loaded on first use
    static Class integerClass;
    static Class deviceNodeClass;
    static Class stringClass;
    
    //=========================================================================================================
    /**
     * Construct data model from device tree starting from the selected node.
     * 
     * @param deviceModel Device model from which table is being created
     * @param selectedNode A device node selected in the Device Tree
     * @param theNodeProvider device graph model DeviceTableModel refers to.
     */
    public DeviceTableModel(DeviceModel deviceModel, DeviceNode selectedNode, NodeProvider theNodeProvider)
    {
        // Save reference to source device model
        m_DeviceModel = deviceModel;

        // Construct this instance
        m_NodeProvider = theNodeProvider;
        // Listeners are registered before the rows are built, and their callbacks only run later
        // on the Swing event thread.
        m_NodeStateListener = new DeviceTableNodeStateChangeListener();
        m_NodeProvider.addNodeStateChangeListener(m_NodeStateListener);
        m_EdgeStateListener = new DeviceTableEdgeStateChangeListener();
        m_NodeProvider.addEdgeStateChangeListener(m_EdgeStateListener);

        buildDeviceTableModel(selectedNode);
    }

    /**
     * Adds the specified node to the table model. If the node is null, nothing happens.
     * If the node's domain node is already in the table, only its edge is associated
     * with the existing row. Otherwise a new row is added and the edge is associated
     * with this object.
     * 
     * @param nodeToAdd the node to be added to the table.
     */
    private synchronized void addModelElement(DeviceNode nodeToAdd)
    {
        DomainNode addedNodeAssociatedDomainNode = null;
        DeviceNode currentNode = null;

        if (nodeToAdd == null)
        {
            Trace.println(32, "Attempting to add null element to model");
            return;
        }

        if (Trace.isTracing(32))
        {
            Trace.printf(32, "Adding element \"%s\" to model", nodeToAdd.getDisplayName());
        }

        //Clear edges associated with the DeviceNode
        nodeToAdd.clearEdges(this);

        addedNodeAssociatedDomainNode = nodeToAdd.getDomainNode();

        // Loop through all nodes looking for element that is to be added
        int rowCount = getRowCount();
        // A DomainNode can occur several times in the tree, for example an array under two
        // servers. The table keeps one row per DomainNode, and each extra occurrence only adds its
        // parent edge to the existing row's node.
        for (int rowNumber = 0; rowNumber < rowCount; rowNumber++)
        {
            currentNode = getDeviceNode(rowNumber);
            if (currentNode.getDomainNode().equals(addedNodeAssociatedDomainNode))
            {
                // The edge goes onto the node already in the row, not onto nodeToAdd, so the row's
                // edge list collects every parent edge of that DomainNode.
                currentNode.addEdge(this, nodeToAdd.getEdgeToParent());
                //node already in table
                return;
            }
        }
        //not yet in the table, add a new entry
        addRow(new DeviceTableModelEntry(this, nodeToAdd));
        // A new row starts with exactly one edge: the parent edge of the tree occurrence that
        // created it.
        nodeToAdd.addEdge(this, nodeToAdd.getEdgeToParent());
        fireTableDataChanged();

        if (Trace.isTracing(32))
        {
            int modelSize = getDataVector().size();
            Trace.printf(32, "Model size = %d\n", new Integer(modelSize));
        }
    }

    /**
     * Adds device table nodes associated to edge.
     * 
     * @param theEdges Edges to add new nodes along.
     */
    void addNodes(Edge[] theEdges)
    {
        DeviceNode nodeToAdd = null;
        for (int i = 0; i < theEdges.length; i++)
        {
            // Find tree node associated with edge
            nodeToAdd = m_DeviceModel.findDeviceNode(theEdges[i]);
            // only storage arrays (2) and storage domains (4) below the table base node
            if (nodeToAdd != null
                    && (nodeToAdd.getType() == 2 || nodeToAdd.getType() == 4)
                    && nodeToAdd.isNodeAncestor(m_TableBaseNode))
            {
                // Add node to table
                addModelElement(nodeToAdd);
            }
        }
    }

    /**
     * Construct the data model from device tree starting from the selected node.
     * 
     * @param selectedNode A device node selected in the Device Tree
     */
    private void buildDeviceTableModel(DeviceNode selectedNode)
    {
        // Remembered so that addNodes only accepts nodes below this same base node.
        m_TableBaseNode = selectedNode;
        
        // build the table
        Enumeration treeEnumeration = selectedNode.depthFirstEnumeration();
        DeviceNode node = null;
        while (treeEnumeration.hasMoreElements())
        {
            node = (DeviceNode) treeEnumeration.nextElement();
            if (node != null && node.getType() == 2
                    || node.getType() == 4)
            {
                addModelElement(node);
            }
        }
        resetIndex();
    }
    
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cleanup this object.
     */
    public void dispose()
    {
        if (m_NodeStateListener != null && m_NodeProvider != null)
            m_NodeProvider.removeNodeStateChangeListener(m_NodeStateListener);
        if (m_EdgeStateListener != null && m_NodeProvider != null)
            m_NodeProvider.removeEdgeStateChangeListener(m_EdgeStateListener);

        dataVector.clear();
        resetIndex();
    }

    /**
     * Returns the most specific superclass for all the cell values in the
     * column. This is used by the Table to set up a default renderer and
     * editor for the column.
     * 
     * @param columnIndex the index of the column
     * @return the common ancestor class of the object values in the model.
     */
    public Class getColumnClass(int columnIndex)
    {   
        // These classes select the table's cell renderers. Status values must be Integer and
        // device cells must be DeviceNode to match them.
        if (columnIndex == STATUS_COLUMN)
            return integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer"));
        else if (columnIndex == DEVICE_COLUMN)
            return deviceNodeClass != null ? deviceNodeClass : (deviceNodeClass = classForName("zaltevo.dmv.DeviceNode"));
        else
            return stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
    }

    /**
     * Returns the number of columns in the model.
     * 
     * @return the number of columns in the model.
     * @see #MAX_COLUMNS
     */
    public int getColumnCount()
    {
        return MAX_COLUMNS;
    }

    /**
     * Returns the name of the column appearing in the view column positions.
     * 
     * @param column the column in the view being queried.
     * @return the name of the column from the view column index.
     */
    public String getColumnName(int column)
    {
        switch (column)
        {
            case NAME_COLUMN:
                return SalsaResource.getString("COLUMN_HEADING_NAME");
            case DEVICE_COLUMN:
                return SalsaResource.getString("COLUMN_HEADING_TYPE");
            case STATUS_COLUMN:
                return SalsaResource.getString("COLUMN_HEADING_STATUS");
            case SERVER_COLUMN:
                return SalsaResource.getString("COLUMN_HEADING_SERVER");
            case DESCRIPTION_COLUMN:
                return SalsaResource.getString("COLUMN_HEADING_DESCRIPTION");
            default:
                // Any index outside 0 to 4 gets the error heading instead of throwing.
                return SalsaResource.getString("COLUMN_HEADING_ERROR");
        }
    }

    /**
     * Retrieve the node from either a selected table row. Row numbers are
     * translated into proper vector indices if any sorting arrangement has been
     * acted on the table. That is the sorted index: 0 is the first row in the
     * table, 1 is the second row in the table and so on.
     * <p>
     * Will return null if the requested index is greater than the total number
     * of nodes in the table.
     * 
     * @param rowIndex
     *            index of the table row.
     * @return node being represented by the selected row or null.
     */
    public DeviceNode getDeviceNode(int rowIndex)
    {
        DeviceTableModelEntry tableEntry;

        // Takes a displayed (sorted) row index. Indexes outside the current row count return null
        // instead of throwing.
        if (rowIndex < 0 || rowIndex >= getRowCount())
            return null;

        tableEntry = (DeviceTableModelEntry) getDataVector().elementAt(getTrueRowIndex(rowIndex));

        return tableEntry.getDeviceNode();
    }

    /**
     * Overrides isCellEditable(). The table model disallows editability of all
     * table cells.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * Rebuilds the device table model, clears and repopulates the data vector.
     * 
     * @param selectedNode A device node selected in the Device Tree
     */
    synchronized void rebuildDeviceTableModel(DeviceNode selectedNode)
    {
        // Listeners hear of the cleared rows before the rebuild (so the table drops a selection
        // that no longer exists), and get one more full refresh after it.
        dataVector.clear();
        resetIndex();
        fireTableDataChanged();
        buildDeviceTableModel(selectedNode);
        fireTableDataChanged();
    }

    /**
     * Removes the specified edges from the associated nodes in the DeviceTableModel.
     * Nodes associated with passed in edges which should be removed from the
     * model are removed.
     * 
     * @param theEdges the edges whose associated nodes are to be removed.
     */
    void removeTableNodes(Edge[] theEdges)
    {
        DeviceNode nodeToRemove = null;
        Edge edgesForCurrentRow[] = null;
        DeviceNode currentNode = null;
        Edge tempEdges[] = null;
        for (int i = 0; i < theEdges.length; i++)
        {
            // Find tree node associated with edge
            nodeToRemove = m_DeviceModel.findDeviceNode(theEdges[i]);
            if (nodeToRemove != null)
            {
                // Loop through nodes and remove associated edge
                int rowCount = getRowCount();
                for (int rowNumber = 0; rowNumber < rowCount; rowNumber++)
                {
                    currentNode = this.getDeviceNode(rowNumber);
                    edgesForCurrentRow = currentNode.getEdges(this);
                    // Each match removes the edge from that row. The row itself is removed only
                    // when its last edge is gone. Example: a row with edges e1 and e2 stays after
                    // e1 is removed and goes after e2 is removed.
                    for (int edgeIndex = 0; edgeIndex < edgesForCurrentRow.length; edgeIndex++)
                    {
                        if (edgesForCurrentRow[edgeIndex].equals(theEdges[i]))
                        {
                            currentNode.removeEdge(this, theEdges[i]);
                            tempEdges = currentNode.getEdges(this);
                            if (tempEdges == null || tempEdges.length == 0)
                            {
                                removeRow(rowNumber);
                                // rowCount is reduced to match the shorter row list, and the edge
                                // loop stops because it is reading the row's old array.
                                rowCount--;
                                fireTableDataChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A row with no stored cells. elementAt and size are overridden so every cell is read from the
     * DeviceNode when it is asked for, which means a data refresh only needs fireTableDataChanged.
     */
    private static class DeviceTableModelEntry extends Vector
    {
        private final DeviceTableModel tableModel;
        private DeviceNode m_DeviceNode;

        /**
         * Create a new table row for the specified node
         */
        DeviceTableModelEntry(DeviceTableModel tableModel, DeviceNode treeNode)
        {
            // Creates the row with capacity 0, because no elements are ever added to it.
            super(0);
            this.tableModel = tableModel;

            m_DeviceNode = null;
            // A null tree node leaves m_DeviceNode null and only writes a trace line.
            if (treeNode == null)
            {
                Trace.println(32, "Attempted to create row for empty tree node");
                return;
            }

            Trace.printf(32, "Creating row for tree node \"%s\"\n", treeNode.getDisplayName());

            m_DeviceNode = treeNode;
        }

        /**
         * Method invoked by the model to retrieve elements of the row data.
         * This model uses the DeviceTableModel.NAME_COLUMN,
         * DeviceTableModel.DEVICE_COLUMN,
         * DeviceTableModel.SERVER_COLUMN,
         * DeviceTableModel.STATUS_COLUMN, and
         * DeviceTableModel.DESCRIPTION_COLUMN to access the row.
         * 
         * @return the tabular information for the requested column.
         */
        public Object elementAt(int column)
        {
            switch (column)
            {

                case NAME_COLUMN:
                    return getName();
                case DEVICE_COLUMN:
                    return getDeviceNode();
                case STATUS_COLUMN:
                    return getStatus();
                case SERVER_COLUMN:
                    return getServerNames();
                case DESCRIPTION_COLUMN:
                    return getDescription();
                default:
                    return SalsaResource.getString("ERROR_INVALID_COLUMN_INDEX");
            }
        }

        /**
         * Returns the value of the description entry in the selected table row.
         * 
         * @return value of the description entry.
         */
        String getDescription()
        {
            return m_DeviceNode.getDomainNode().getDescription();
        }

        /**
         * Returns the device node associated with the selected table row.
         *  
         * @return the DeviceNode object of the selected table row.
         */
        DeviceNode getDeviceNode()
        {
            return m_DeviceNode;
        }

        /**
         * Returns the name of the domain node being represented by this row.
         * 
         * @return name of the domain node being represented by this row.
         */
        String getName()
        {
            String name = m_DeviceNode.getDomainNode().getName();
            // A null name shows NODE_NULL_NAME and a zero-length name shows NODE_UNNAMED_NAME.
            if (name == null)
                return SalsaResource.getString("NODE_NULL_NAME");
            if (name.equals(""))
                return SalsaResource.getString("NODE_UNNAMED_NAME");
            return name;
        }

        /**
         * Returns the names or IP addresses of the servers that either direct
         * attach or net attached in that domain. If there are no servers then
         * an empty string is returned.
         * 
         * @return the server names.
         */
        String getServerNames()
        {
            String serverNameList = "";
            int hostCount = 0;
            int directAttachedCount = 0; // + net attached
            int currentHostCount = 0;
            // Only the edges recorded for this table model are used, one for each parent under
            // which the node was found.
            Edge[] edgesToParent = m_DeviceNode.getEdges(tableModel);
            DomainNode parentNode;
            if (edgesToParent != null)
            {
                for (int i = 0; i < edgesToParent.length; i++)
                {
                    parentNode = edgesToParent[i].getToNode();
                    // parent types 5, 7 and 9 count as net attached, type 1 as host agent
                    if (parentNode.getNodeType() == 5
                            || (parentNode.getNodeType() == 7 
                            || parentNode.getNodeType() == 9))
                    {
                        if (directAttachedCount == 0)
                        {
                            // If this is the first directAttachedCount
                            // generate the server name list.
                            serverNameList = serverNameList.concat(SalsaResource.getString("NODE_NET_ATTACHED"));
                        }
                        directAttachedCount++;
                        continue;
                    }
                    else if (parentNode.getNodeType() == 1)
                    {
                        hostCount++;
                    }
                }
                // Example: parents of types 5, 1 and 1 with hosts A and B give NODE_NET_ATTACHED,
                // SERVER_NAME_LIST_SEPARATOR, NODE_HOST_AGENT_ATTACHED, INET_ADDRESS_LIST_START,
                // A, INET_ADDRESS_LIST_SEPARATOR, B, INET_ADDRESS_LIST_END.
                if (directAttachedCount > 0 && hostCount > 0)
                {
                    serverNameList = serverNameList.concat(SalsaResource.getString("SERVER_NAME_LIST_SEPARATOR"));
                }
                if (hostCount > 0)
                {
                    serverNameList = serverNameList.concat(SalsaResource.getString("NODE_HOST_AGENT_ATTACHED"));
                    serverNameList = serverNameList.concat(SalsaResource.getString("INET_ADDRESS_LIST_START"));
                    for (int i = 0; i < edgesToParent.length; i++)
                    {
                        parentNode = edgesToParent[i].getToNode();
                        if (parentNode.getNodeType() == 1)
                        {
                            // The separator goes before every host except the first.
                            if (currentHostCount > 0 && currentHostCount < hostCount)
                            {
                                serverNameList = serverNameList.concat(SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR"));
                            }
                            currentHostCount++;
                            // add each host to list
                            serverNameList = serverNameList.concat(parentNode.getHostName());
                        }
                    }
                    serverNameList = serverNameList.concat(SalsaResource.getString("INET_ADDRESS_LIST_END"));
                }
            }
            return serverNameList;
        }

        /**
         * Returns the status value of the row.
         * 
         * @return the the status value.
         */
        Integer getStatus()
        {
            // Boxed as Integer to match getColumnClass for STATUS_COLUMN, so the status renderer
            // draws this cell.
            return new Integer(m_DeviceNode.getDomainNode().getStatus());
        }

        public int size()
        {
            // Always reports 5 cells, matching getColumnCount, even though the Vector itself is
            // empty.
            return DeviceTableModel.MAX_COLUMNS;
        }
    }

    /*
     * Private inner class used to handle all change events from the source
     * graph.
     */
    private class DeviceTableNodeStateChangeListener implements NodeStateChangeListener
    {
        public void nodeStateChanged(NodeStateChangeEvent e)
        {
            Trace.println(25, "Table received node state change");

            // Model changes handled using SwingUtilities.invokeLater() to avoid
            // multi-threading issues
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Inform model listeners data has changed
                    fireTableDataChanged();
                }
            });
        }
    }

    /*
     * Private inner class used to handle all change events from the source
     * graph.
     */
    private class DeviceTableEdgeStateChangeListener implements EdgeStateChangeListener
    {
        public void edgeStateChanged(EdgeStateChangeEvent evt)
        {
            // Only event type 0 is handled; the child node's edge status is updated on the event thread
            if (evt.getEventType() == EdgeStateChangeEvent.EDGE_STATE_CHANGED_EVENT)
            {
                Edge changedEdge = (Edge) evt.getSource();
                SwingUtilities.invokeLater(new DeviceTableEdgeStateRunnable(changedEdge));
            }
        }
    }

    private class DeviceTableEdgeStateRunnable implements Runnable
    {
        private Edge m_changedEdge = null;

        public DeviceTableEdgeStateRunnable(Edge changedEdge)
        {
            m_changedEdge = changedEdge;
        }

        public void run()
        {
            // Runs on the event thread. The edge's status is stored on the tree node the edge
            // leads to, then the whole table is refreshed.
            DeviceNode childNode = m_DeviceModel.findDeviceNode(m_changedEdge);
            if (childNode != null)
                childNode.setParentEdgeStatus(m_changedEdge.getEdgeStatus());
            fireTableDataChanged();
        }
    }
}
