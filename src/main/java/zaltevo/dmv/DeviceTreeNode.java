/*
 * Wraps one domain node as a Swing tree node that may have children, and renders it as text. The
 * node is kept both as the tree node's user object and in its own field. The display name is the
 * node's name, with a prefix looked up by node type. The string form adds word labels for the
 * node's status and for the status of the edge to its parent, which callers store separately.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;

import javax.swing.tree.DefaultMutableTreeNode;

//------------------------------------------------------------------------------
// The DeviceTreeNode class is a wrapper class which contains one of the 
// DomainNodes that are a result of the graph traversal of the 
// data-domain.
//------------------------------------------------------------------------------
public class DeviceTreeNode extends DefaultMutableTreeNode
{
  private DomainNode m_Device;
  /**
   * Stays 0 unless a caller supplies a status, so toString reports the edge as "unknown" until
   * then.
   */
  private int m_ParentEdgeStatus = 0;

  public DeviceTreeNode(DomainNode device)
  {
    super(device,true);
    m_Device = device;
  }
  
  public DeviceTreeNode(DomainNode device, int edgeStatus)
  {
    super(device,true);
    m_Device = device;
    // The value is stored unchecked; any code other than 1, 2 or 3 prints as "unknown".
    setParentEdgeStatus( edgeStatus );
  }

  public String getDisplayName()
  {
    String displayedString = null;
    String s = m_Device.getName();
    if( s == null )
    {
      // A null name is replaced by a localized fallback, so the prefix is never joined to null.
      s = SalsaResource.getString("NODE_NULL_NAME");
    }
    
    if( m_Device.getNodeType() == 2 )    
    {
      displayedString = (new StringBuffer()).append(SalsaResource.getString("TREE_PREFIX_STORAGE_ARRAY")).append(s).toString();
    }
    else if( m_Device.getNodeType() == 1 )
    {
      displayedString = (new StringBuffer()).append(SalsaResource.getString("TREE_PREFIX_SERVER")).append(s).toString();
    }
    else if( m_Device.getNodeType() == 4 )    
    {
      displayedString = (new StringBuffer()).append(SalsaResource.getString("TREE_PREFIX_SD")).append(s).toString();
    }
    else if( m_Device.getNodeType() == 3 )    
    {
      displayedString = (new StringBuffer()).append(SalsaResource.getString("TREE_PREFIX_UNIDENTIFIED")).append(s).toString();
    }
    else
    {
      // Types other than 1 to 4 get no prefix; for example, type 0 with name "x" shows just "x".
      displayedString = s;
    }
    return displayedString;
  }

  public int getParentEdgeStatus()
  {
    return m_ParentEdgeStatus;
  }
  
  public int getType()
  {
    return m_Device.getNodeType();
  }
  
  public void setParentEdgeStatus(int parentEdgeStatus)
  {
    m_ParentEdgeStatus = parentEdgeStatus;
  }

  public String toString() 
  {
    String edgeStatusStr;
    switch (m_ParentEdgeStatus)
    {
    case 3:
      edgeStatusStr = "down";
      break;
    case 2:
      edgeStatusStr = "partial down";
      break;
    case 1:
      edgeStatusStr = "optimal";
      break;
    default:
      edgeStatusStr = "unknown";
      break;
    }
    // The status comes from the user object, while the display name comes from the field, so
    // setUserObject changes only the status part.
    DomainNode graphNode = (DomainNode)getUserObject();
    String nodeStatusStr;
    if (graphNode != null)
    {
      switch (graphNode.getStatus())
      {
      case 2:
        nodeStatusStr = "needs attention";
        break;
      case 4:
        nodeStatusStr = "unresponsive";
        break;
      case 3:
        nodeStatusStr = "optimal";
        break;
      case 1:
        nodeStatusStr = "fixing";
        break;
      default:
        nodeStatusStr = "unknown";
        break;
      }
    }
    else
    {
      nodeStatusStr = "N/A";
    }
    // For example, name "x", status 3 and edge status 1 give "x(node status=optimal, edge
    // status=optimal)".
    return new StringBuffer().append(getDisplayName())
      .append("(node status=").append(nodeStatusStr)
      .append(", edge status=").append(edgeStatusStr).append(")").toString();
  }
}
