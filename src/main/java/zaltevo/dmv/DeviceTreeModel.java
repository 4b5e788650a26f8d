package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.EdgeStateChangeEvent;
import zaltevo.dmv.internal.EdgeStateChangeListener;
import zaltevo.dmv.internal.LogicalDomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DeviceTreeModel extends DefaultTreeModel
{
  private DeviceTree m_DeviceTree;
  private DeviceModel m_DeviceModel;

  public DeviceTreeModel( DeviceModel deviceModel, DeviceNode root, 
                          NodeProvider theNodeProvider )
  {
    super(root);
    m_DeviceModel = deviceModel;

    // Add listeners
    theNodeProvider.addNodeStateChangeListener( new DeviceTreeNodeStateChangeListener() );
    theNodeProvider.addEdgeStateChangeListener( new DeviceTreeEdgeStateChangeListener() );

  }

  /**
   * Attaches a DeviceNode for each edge under the tree node matching the edge's ToNode. Edges may
   * arrive in any order, so the loop sweeps the copied array repeatedly. Example: with [A->B,
   * B->root], the first sweep adds B only, the second adds A, and the third adds nothing and
   * stops.
   */
  void addTreeNodes(Edge[] theEdges)
  {
    TreePath selectionPath = null;
    boolean done = false;
    boolean nodeInserted = false;
    int i = 0;

    // Copy off the array of edges passed in by value so that when we 
    // null off non-null array elements below so that we don't double
    // process an edge, we don't modify the imcoming array.
    // This is necessary because this function can be called multiple
    // times with the same array, and if you null an array element off 
    // out of the incoming array, next time through that array you'll 
    // NullPointerException.
    Edge[] copyOfEdges = new Edge[theEdges.length];
    // The copy is what gets nulled out, so the caller's array stays intact for later calls.
    System.arraycopy(theEdges, 0, copyOfEdges, 0, theEdges.length);

    // Trace our incoming edges...
    if (Trace.isTracing(27))
    {
      Trace.print(27, "DeviceTreeModel::addTreeNodes called.");
      Trace.println(27, "    Edge list: ");
      for(i=0; i<theEdges.length; i++)
      {
        Trace.println(27, 
                  new StringBuffer(" ").append(theEdges[i]).toString());
      }
    }
    
    // Keep track of current selection so that when we build or add, 
    // we can reset the selection to the node that we had selected. 
    if (m_DeviceTree != null)
      selectionPath = m_DeviceTree.getSelectionPath();

    i = 0;
    while( !done && theEdges.length > 0 )
    {
      if( copyOfEdges[i] != null )
      {
        DomainNode aFromNode = copyOfEdges[i].getFromNode();
        DeviceNode aParentNode = null;

        // One of 2 things will happen here...
        // If the 'fromNode' needs to be ignored, then we'll null the 
        // edge out of the copied array so that we don't process it 
        // again on a subsequent sweep of this loop, and leave the 
        // parent node null to indicate that we ARE NOT adding any 
        // node regarding this edge.
        // Otherwise, we'll find the 'toNode' in the tree to which this 
        // edge should be connected and if we find one, we'll 
        // 'copyOfEdges[i] = null;' so we don't process that one again 
        // (since we've now connected to it).
        if (ignoreThisNode(aFromNode))
        {
          aParentNode = null;
          copyOfEdges[i] = null;
        }

        // Find the tree node matching this edge's ToNode, under which 
        // the FromNode is to be attached.
        else
          aParentNode = findNodeInTree(copyOfEdges[i].getToNode() );

        // A null parent means the edge was ignored or its ToNode is not in the tree yet. In the
        // second case the edge stays in the copy and is retried on the next sweep.
        if( aParentNode != null )           // Add parented, non-ignored edges only.
        {
          // The model's existing DeviceNode for this edge is reused, and one is created only when
          // none exists.
          DeviceNode newDeviceNode = m_DeviceModel.findDeviceNode(copyOfEdges[i]);

          if( newDeviceNode == null )
          {
            newDeviceNode = m_DeviceModel.addDeviceNode(copyOfEdges[i]);
          }
            
          newDeviceNode.addEdge(this, copyOfEdges[i]);

          // Add the node to the parent node in the tree.
          aParentNode.add(newDeviceNode);

          // The index is read after add so the event reports the child's actual position.
          nodesWereInserted(aParentNode, new int[]{aParentNode.getIndex(newDeviceNode)});

          nodeInserted = true;
          copyOfEdges[i] = null;
        }
      }
        
      // A new sweep starts only if this one inserted something, so there are at most n+1 sweeps.
      // Edges whose ToNode never appears are left in the copy without being added.
      if (++i == theEdges.length)
      {
        if (nodeInserted)
        {
          nodeInserted = false;
          i = 0;
        }
        else
          done = true;
      }
    }
    
    if (m_DeviceTree != null)
      m_DeviceTree.setSelectionPath(selectionPath);
  }

  // Private methods
  private  DeviceNode findNodeInTree(DomainNode fromNode)
  {
    // Searches the existing tree for the given node.
    // A logical domain node is never found in the tree because it is 
    // 'LEFT OUT' of the tree, i.e. we don't advertise logical domains 
    // to client. So, there is special case code for that case.
    
    if( fromNode != null )
    {
      // Matches by identity (==) against each tree node's DomainNode, searching breadth-first from
      // the root.
      Enumeration e = ((DeviceNode)root).breadthFirstEnumeration();
      while ( e.hasMoreElements() ) 
      {
        DeviceNode aNode = (DeviceNode)e.nextElement();
        if ( aNode.getDomainNode() == fromNode )
        {
          return aNode;
        }
      }
    }

    // Could not find an ancestral node as specified by the incoming 
    // arguement.
    if( fromNode instanceof LogicalDomainNode )
    {
      DeviceNode aNode = null;
      // Uses only the first out-edge, so a logical node is expected to have at least one. That
      // edge's device node is hung directly under the root.
      Edge eArray[] = fromNode.getConnectivity().getOutEdges();

      aNode = m_DeviceModel.findDeviceNode(eArray[0]);
      if( aNode != null )
      {
        ((DeviceNode)root).add(aNode);
        // With other children already present, a single insertion is reported. As the root's only
        // child, the whole root structure is announced as changed instead.
        if ((((DeviceNode)root).getChildCount()) > 1)
        {
          nodesWereInserted(((DeviceNode)root), 
                            new int[] {((DeviceNode)root).getIndex(aNode)});
        }
        else
        {
          nodeStructureChanged(((DeviceNode)root));
        }
        return aNode;
      }
    }
    return null;
  }
  
  private boolean ignoreThisNode(DomainNode aDomainNode)
  {
    // Node type 0 and non-displayable nodes never get a tree node of their own.
    if (aDomainNode.getNodeType() == 0)    
      return true;

    else if (!aDomainNode.isDisplayable())
      return true;

    else
      return false;
  }

  void populateDeviceTreeModel(NodeProvider nodeProvider)
  {
    Edge eArray[] = nodeProvider.getEdges();
    // A null edge list leaves the tree unchanged.
    if( eArray == null )
    {
      return;
    }
    addTreeNodes(eArray);
  }
  
  void removeTreeNodesInEdges(Edge[] theEdges)
  {
    // Single-element arrays are reused so each removal can be reported through nodesWereRemoved.
    int aIndexArray[] = new int[1];
    DeviceNode aRemovableNodeArray[] = new DeviceNode[1];
    DeviceNode aDeviceNode = null;
    
    for (int j = 0; j < theEdges.length; j++)
    {
      aRemovableNodeArray[0] = m_DeviceModel.findDeviceNode(theEdges[j]);
      
      // find the tree node whose parent edge is the incoming edge
      if (aRemovableNodeArray[0] != null)
      {
        boolean done = false;

        while (!done)
        {
          aDeviceNode = (DeviceNode)aRemovableNodeArray[0].getParent();
          // The index must be read before removeFromParent, while the node is still a child of
          // aDeviceNode.
          aIndexArray[0] = aDeviceNode.getIndex(aRemovableNodeArray[0]);

          // remove from the tree
          // first, check if this node is the selected element in the tree
          if (m_DeviceTree != null && m_DeviceTree.getSelectionPath() != null &&
              aRemovableNodeArray[0].equals(
                m_DeviceTree.getSelectionPath().getLastPathComponent()))
          {
            // Select the parent instead and make sure the tree has the focus.
            TreePath tP = m_DeviceTree.getSelectionPath().getParentPath();
            m_DeviceTree.setSelectionPath(tP);
            m_DeviceTree.requestFocus();

            // Then rebuild the device table since we're currently showing it,
            // and the disconnected device has muddled things up.
            m_DeviceModel.rebuildDeviceTable();
          }
          aRemovableNodeArray[0].removeFromParent();

          nodesWereRemoved(aDeviceNode, aIndexArray, aRemovableNodeArray);
          
          // was the parent the cause of the edge in the first place,
          // set it to be removed as well.
          if(aDeviceNode.getDomainNode().isDisplayable())
          {
            // done removing
            done = true;
          }
          else
          {
            // remove the parent device next
            aRemovableNodeArray[0] = aDeviceNode;
          }
        }
      }
    }
  }
  
  
  private class DeviceTreeNodeStateChangeListener 
    implements NodeStateChangeListener
  {
    DeviceTreeNodeStateChangeListener() { }
    public void nodeStateChanged( NodeStateChangeEvent theEvent )
    {
      // Get a Runnable to do the update on the AWT Event Dispatch thread
      // in case we are not already on it.
    
      final DomainNode theDomainNode = (DomainNode) theEvent.getSource();

      if(theDomainNode != null)
      {
        Trace.printf(31, 
                     "Tree model received node state change for %s\n", 
                     theDomainNode.getName() );
      
        // Every tree node whose DomainNode equals the source is refreshed, so more than one match
        // can be queued.
        Enumeration en = ((DeviceNode)getRoot()).depthFirstEnumeration();
        while( en.hasMoreElements() )
        {
          DeviceNode aTreeNode = (DeviceNode) en.nextElement();
          if( aTreeNode != null )
          {
            final DomainNode aNode = aTreeNode.getDomainNode();
            if( aNode.equals(theDomainNode) )
            {
              DeviceNode aParentNode = (DeviceNode) aTreeNode.getParent();
              if( aParentNode != null )
              {
                Trace.printf(31, 
                             "Found tree node under parent %s\n", 
                             aParentNode.getDisplayName() );
              }
              else
              {
                Trace.println(31, 
                              "Found tree node with no parent");
              }
              // Invoke the runnable on the Swing Event Dispatch thread 
              // for later.
              SwingUtilities.invokeLater(new DeviceTreeNodeStateRunnable(aTreeNode));
            }
          }
        }
      }
    }
  }
  
  
  private class DeviceTreeEdgeStateChangeListener 
    implements EdgeStateChangeListener
  {
    DeviceTreeEdgeStateChangeListener() { }
    public void edgeStateChanged( EdgeStateChangeEvent theEvent )
    {
      // Only events of type 0 update the tree node's parent edge status.
      if( theEvent.getEventType() == EdgeStateChangeEvent.EDGE_STATE_CHANGED_EVENT)
      {
        final Edge aLocalEdge = (Edge)theEvent.getSource();
        // get a Runnable to invoke later 
        SwingUtilities.invokeLater(new DeviceTreeEdgeStateRunnable(aLocalEdge));
      }
    }
  }

  
  // support classes 
  private class DeviceTreeEdgeStateRunnable implements Runnable
  {
    private Edge m_changedEdge = null;

    public DeviceTreeEdgeStateRunnable(Edge changedEdge)
    {
      m_changedEdge = changedEdge;
    }

    public void run()
    {
      DeviceNode aChildDeviceNode = m_DeviceModel.findDeviceNode(m_changedEdge);
      if (aChildDeviceNode == null)
        return;
      // Copies the edge's current status into the node it leads to, then nodeChanged repaints that
      // row.
      aChildDeviceNode.setParentEdgeStatus(m_changedEdge.getEdgeStatus());

      // See if the tree needs to be updated.
      nodeChanged(aChildDeviceNode);
    }
  }
  
  
  private class DeviceTreeNodeStateRunnable implements Runnable
  {
    private DeviceNode m_node;



    public DeviceTreeNodeStateRunnable(DeviceNode aTreeNode)
    {
      m_node = aTreeNode; 
    }

    public void run()
    {
      // See if the tree needs to be updated.
      nodeChanged(m_node);
    }
  }

  // No auto synchronization of Tree and model.... must do manually
  void setTree(DeviceTree deviceTree)
  {
    // The tree must be set here by hand. Until then, selection handling in addTreeNodes is
    // skipped.
    m_DeviceTree = deviceTree;
  }
}
