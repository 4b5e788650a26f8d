package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class extends DefaultMutableTreeNode to become a node in the Storage Device Tree.
 * 
 */
class DeviceNode extends DefaultMutableTreeNode
{
    /**
     * Wrapped graph node. It is also the tree node's user object, so
     * DefaultMutableTreeNode.toString() shows the DomainNode's own text, not getDisplayName().
     */
    private DomainNode m_DomainNode;
    private Edge m_EdgeToParent;
    /**
     * Stays 0 until setParentEdgeStatus is called, which the table model does when a type 0 edge
     * state event for the parent edge arrives.
     */
    private int m_ParentEdgeStatus = 0;
    /**
     * Maps an owner object, such as a table model, to that owner's own Edge[] for this node. Each
     * owner's list stays separate. A key that was cleared or emptied maps to null, not to an empty
     * array.
     */
    private HashMap m_AssociatedEdgeMapping = new HashMap();

    /**
     * Creates DeviceNode based on an Edge and a DomainNode
     * 
     * @param theEdge edge that connects the DomainNode being added with its parent in the device tree.
     * @param graphNode node to be wrapped and added to device tree.
     */
    DeviceNode(Edge theEdge, DomainNode graphNode)
    {
        super(graphNode, true);
        m_DomainNode = graphNode;
        m_EdgeToParent = theEdge;
        // Leaves the user object as the DomainNode, the same value super(graphNode, true)
        // received.
        this.userObject = graphNode;
    }

    /**
     * Associate an edge with an object.
     * 
     * @param anObject The object the edge is to be associated with.
     * @param anEdge The edge to be associated.
     *            <p>
     *            This method adds anEdge to the list of edges associated with anObject.
     */
    void addEdge(Object anObject, Edge anEdge)
    {
        // A stored array is never written into. Adding or removing always stores a new array, so
        // an array returned earlier by getEdges keeps its old contents.
        Edge[] currentEdges = (Edge[]) m_AssociatedEdgeMapping.get(anObject);
        if (currentEdges == null)
        {
            currentEdges = new Edge[1];
            currentEdges[0] = anEdge;
            m_AssociatedEdgeMapping.put(anObject, currentEdges);
            return;
        }
        else
        {
            List edgesList = Arrays.asList(currentEdges);
            // Duplicates are found with equals(), so adding an edge that is already present
            // changes nothing.
            if (edgesList.contains(anEdge))
            {
                // do nothing
                return;
            }
            else
            {
                // The array grows by exactly one slot per new edge. Example: 2 edges become a new
                // 3-slot array with anEdge at index 2.
                Edge[] tempEdges = new Edge[currentEdges.length + 1];
                System.arraycopy(currentEdges, 0, tempEdges, 0, currentEdges.length);
                tempEdges[currentEdges.length] = anEdge;
                m_AssociatedEdgeMapping.put(anObject, tempEdges);
            }
        }
    }

    /**
     * Dissociate all edges from an object.
     * 
     * @param anObject the object to clear the association list for.
     */
    void clearEdges(Object anObject)
    {
        // Stores null rather than removing the key, so getEdges(anObject) returns null afterwards,
        // as it does for an owner that never had edges.
        m_AssociatedEdgeMapping.put(anObject, null);
    }

    /**
     * Gets the display name of the node that will be used in the "Device Tree" pane.
     * 
     * @return a string containing the display name for this node of the tree.
     */
    String getDisplayName()
    {
        String displayedString = null;
        String s = m_DomainNode.getName();
        // A null name falls back to the NODE_NULL_NAME resource text before the prefix is added.
        if (s == null)
        {
            s = SalsaResource.getString("NODE_NULL_NAME");
        }
        // Node types 2, 1, 4, 9 and 3 get a resource prefix. Any other type shows the bare name. A
        // null prefix string would show as the text "null" through String.valueOf.
        if (m_DomainNode.getNodeType() == 2)
        {
            displayedString = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_STORAGE_ARRAY"))).append(
                    s).toString();
        }
        else if (m_DomainNode.getNodeType() == 1)
        {
            displayedString = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_SERVER"))).append(
                    s).toString();
        }
        else if (m_DomainNode.getNodeType() == 4)
        {
            displayedString = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_SD"))).append(
                    s).toString();
        }
        else if (m_DomainNode.getNodeType() == 9)
        {
            displayedString = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_SD_CLUSTER"))).append(s).toString();
        }
        else if (m_DomainNode.getNodeType() == 3)
        {
            displayedString = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_UNIDENTIFIED")))
                    .append(s).toString();
        }
        else
            displayedString = s;
        return displayedString;
    }

    /**
     * Gets the DomainNode wrapped by this DeviceNode.
     * 
     * @return the DomainNode represented by this tree node.
     */
    DomainNode getDomainNode()
    {
        return m_DomainNode;
    }

    /**
     * Gets the Edge between this DeviceNode and its parent.
     * 
     * @return the Edge that connects this DeviceNode to its parent.
     */
    Edge getEdgeToParent()
    {
        return m_EdgeToParent;
    }

    /**
     * Gets the edges associated with an object.
     * 
     * @param anObject the object that the edge is to be associated with.
     * @return The edges associated with the specified object.
     */
    Edge[] getEdges(Object anObject)
    {
        // associations map an object to its array of edges
        return (Edge[]) m_AssociatedEdgeMapping.get(anObject);
    }

    /**
     * Return the name of the domain node associated with this tree node.
     * 
     * @return the name of the domain node associated with this tree node.
     */
    String getName()
    {
        return m_DomainNode.getName();
    }

    /**
     * Retrieves the Edge status.
     * 
     * @return the status of the Edge.
     */
    int getParentEdgeStatus()
    {
        return m_ParentEdgeStatus;
    }

    /**
     * Gets the type of domain node encapsulated.
     * 
     * @return the node type of the encapsulated domain node.
     */
    int getType()
    {
        return m_DomainNode.getNodeType();
    }

    /**
     * Remove edge associated with an object.
     * 
     * @param anObject the object that the edge is to be remove from.
     * @param anEdge the edge to be removed from the object.
     */
    void removeEdge(Object anObject, Edge anEdge)
    {
        // Removes only the first element equal to anEdge. The call is a no-op if the owner has no
        // edges or anEdge is absent.
        Edge[] currentEdges = (Edge[]) m_AssociatedEdgeMapping.get(anObject);
        Edge[] tempEdges = null;
        if (currentEdges != null)
        {
            for (int i = 0; i < currentEdges.length; i++)
            {
                if (currentEdges[i].equals(anEdge))
                {
                    // Removing the last edge stores null, matching clearEdges, so callers must
                    // treat null as "no edges".
                    if (currentEdges.length - 1 == 0)
                    {
                        m_AssociatedEdgeMapping.put(anObject, null);
                    }
                    else
                    {

                        // Copies the elements on both sides of index i. Example: length 4, i = 1
                        // copies element 0, then 4 - 2 = 2 elements starting at index 2 into
                        // positions 1 and 2, giving length 3.
                        tempEdges = new Edge[currentEdges.length - 1];
                        System.arraycopy(currentEdges, 0, tempEdges, 0, i);
                        int copyLength = currentEdges.length - (i + 1);
                        System.arraycopy(currentEdges, i + 1, tempEdges, i, copyLength);
                        m_AssociatedEdgeMapping.put(anObject, tempEdges);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Sets the edge status of the parent edge.
     * 
     * @param parentEdgeStatus the status of the parent edge.
     */
    void setParentEdgeStatus(int parentEdgeStatus)
    {
        m_ParentEdgeStatus = parentEdgeStatus;
    }
}
