package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.shared.LinkPath;
import zaltevo.trace.Trace;

import java.io.Serializable;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to maintain path connection information between two domain
 * nodes. An Edge object specifies both domain nodes and a list of link paths.
 * The class provides functionality to add link paths to edges and to check to
 * see if the two domain nodes have a link path. Class also maintains
 * information about the status of the edge.
 * 
 * <p>
 * Classes that needs to notified of updates to the link path information need
 * to register themselves with the <code>NodeProvider</code>.
 * 
 * @see zaltevo.dmv.internal.DomainNode
 */

public class Edge implements Serializable {
	/**
	 * Edge status is unknown
	 */
	public final static int	EDGE_STATUS_UNKNOWN = 0;
	/**
	 * Both nodes are connected.
	 */
	public final static int	EDGE_STATUS_OPTIMAL = 1;
	/**
	 * One or more link paths are down or lost.
	 */
	public final static int	EDGE_STATUS_PARTIAL_DOWN = 2;
	/**
	 * Nodes are not connected. Either the nodes don't have any link paths or
	 * all the know link paths are down.
	 */
	public final static int	EDGE_STATUS_DOWN = 3;
	/**
	 * NodeProvider that maintains this edge
	 */
	protected transient NodeProvider	m_TheNodeProvider = null;
	/**
	 * Domain node that is the origin of the edge
	 */
	private DomainNode	m_From = null;
	/**
	 * Domain node that is the destination of the edge
	 */
	private DomainNode	m_To = null;
	/**
	 * List of link paths
	 */
	private Vector	m_LinkPaths = null;
	/**
	 * Current status of the edge
	 */
	private transient int		m_EdgeStatus = EDGE_STATUS_OPTIMAL;
	/**
	 * Permanent attribute variable;
	 */
	private transient boolean	m_IsPermanent = false;
	/**
	 * Not transient, so the dependent record is serialized along with the edge.
	 */
	private DependentEdge m_DependentEdge;
	/**
	 * Kept fixed so stored edges still deserialize after the class changes.
	 */
	private static final long serialVersionUID = -7244091774087878697L;

	/**
	 * From and to must be non-null, because equals, toString and addLinkPath dereference them.
	 */
	public Edge( NodeProvider theNodeProvider, DomainNode from, DomainNode to ) {
		Trace.println( 19, "Entering Edge.Edge(DomainNode,DomainNode)" );
		m_LinkPaths = new Vector(); 
		m_From = from;
		m_To = to;
		m_TheNodeProvider = theNodeProvider;
		Trace.println( 19, "Exiting Edge.Edge(DomainNode,DomainNode)" );
	}  // Edge::Edge()
	
	/**
	 * These paths bypass addLinkPath, so no node is notified and no IP address is recorded.
	 */
	public Edge( NodeProvider theNodeProvider, DomainNode from, DomainNode to, LinkPath[] linkPaths ) {
		this( theNodeProvider, from, to );

		for( int index = 0; index < linkPaths.length; index++ ) 
			m_LinkPaths.addElement( linkPaths[index] );
	} // Edge::Edge()

	/**
	 * Duplicates are not checked. The cast depends on the from node's type code: type 2 is treated
	 * as SADeviceNode and type 4 as SDDeviceNode. Status is not recomputed here; getEdgeStatus
	 * does that on read.
	 */
	public void addLinkPath( LinkPath linkPath ) {
		m_LinkPaths.addElement( linkPath );
		if( m_From.getNodeType() == 2 ) {
			SADeviceNode sadn = (SADeviceNode) m_From;
			sadn.edgeChanged( true );
		} else if (m_From.getNodeType() == 4) {
			SDDeviceNode sddn = (SDDeviceNode) m_From;
			sddn.addIP(linkPath.getIPAddress());
		} // else if (m_From.getNodeType() == 4)
	} // Edge::addLinkPath()
	
	/**
	 * Edges are equal when both endpoints are equal; link paths are ignored. Throws InternalError
	 * if the other edge has a null endpoint.
	 */
	public boolean equals( Object edge ) {
		boolean retValue = false;
		
		if( edge == null ) 
			retValue = false;
		else {
			if( edge instanceof Edge ) {
				if( ((Edge)edge).getToNode() == null ) {
					throw new InternalError( "An Edge object with null ToNode" );
				} else if( ((Edge)edge).getFromNode() == null ) 	{
					throw new InternalError( "An Edge object with null FromNode" );
				}
				 
				if( ((Edge)edge).getToNode().equals( m_To ) && 
					((Edge)edge).getFromNode().equals( m_From ) )
					retValue = true;
			}
		}
			
		return retValue;
	} // Edge::equals()
	
	/**
	 * Recomputes on every call, so the result reflects the current path statuses.
	 */
	public int getEdgeStatus() {
		updateEdgeStatus();
		return m_EdgeStatus;
	} // Edge::getEdgeStatus()
	
	public DomainNode getFromNode() {
		return m_From;
	}  // Edge::getFromNode()
	
	/**
	 * Returns a copy, and an empty array rather than null. The lock matches Vector's own monitor,
	 * so the copy cannot interleave with a concurrent add or remove.
	 */
	public LinkPath[] getLinkPath() {
		LinkPath[] retPaths = new LinkPath[0];
		
		Trace.println( 19, "Entering Edge.getLinkPath()" );
		synchronized( m_LinkPaths ) {
			if( m_LinkPaths.size() > 0 ) {
				retPaths = new LinkPath[m_LinkPaths.size()];
				m_LinkPaths.copyInto( retPaths );
			}
		}
		Trace.println( 19, "Exiting Edge.getLinkPath()" );
		
		return retPaths;
	} // Edge::getLinkPath()
	
	public DomainNode getToNode() {
		return m_To;
	}  // Edge::getToNode()
	
	public boolean hasDependent() {
		if (m_DependentEdge == null)
			return false;
		return true;
	}
	
	public boolean hasLinkPath( LinkPath linkPath ) {
		boolean retValue = false;
		Enumeration pathList = m_LinkPaths.elements();
		LinkPath currentPath = null;
		
	    Trace.println( 19, "Entering Edge.hasLinkPath(LinkPath)" );

	    while (pathList.hasMoreElements()) {
            currentPath = (LinkPath) pathList.nextElement();
             
            if( currentPath.equals( linkPath ) ) {
                retValue = true;
                break;
            }
        }
        
        Trace.println( 19, "Exiting Edge.hasLinkPath(LinkPath)" );
		return retValue;
	} // Edge::hasLinkPath()
	
	/**
	 * Removes from the dependent edge every path whose IP matches the recorded address. The
	 * dependent edge is returned once it has no paths left. The result is empty, never null, when
	 * there is no dependent or its from node has no out edges.
	 */
	public Vector	removeDependents() {
		Vector removedEdges = new Vector(1);
		if (m_DependentEdge != null)  {
			int parentOutEdges = 
				m_DependentEdge.mI_Edge.m_From.getConnectivity().getOutEdges().length;
			if (parentOutEdges > 0) {
				LinkPath[] linkPaths = m_DependentEdge.mI_Edge.getLinkPath();
				for (int i = 0; i < linkPaths.length; i++) {
					if (linkPaths[i].getIPAddress().equals(m_DependentEdge.mI_Ip)) {
						int count = m_DependentEdge.mI_Edge.removeLinkPath(linkPaths[i]);
						if (count == 0) // dependent edge has no link paths left
							removedEdges.add(m_DependentEdge.mI_Edge);
					}
				}
			}
		}
		return removedEdges;
	}
	/**
	 * Removes only the first equal path. The returned remaining count lets callers detect an edge
	 * with no paths (0).
	 */
	public int	removeLinkPath( LinkPath linkPath ) {
		m_LinkPaths.remove( linkPath );
		updateEdgeStatus();
		return m_LinkPaths.size();
	}  // Edge::removeLinkPath()
	
	/**
	 * Replaces any earlier dependent record.
	 */
	public void setDependentEdge(Edge edge, InetAddress ip) {
		m_DependentEdge = new DependentEdge();
		m_DependentEdge.mI_Edge = edge;
		m_DependentEdge.mI_Ip = ip;
	}
	
	void	setFromNode( DomainNode theNode ) {
		m_From = theNode;
	}  // Edge::setFromNode()
		
	/**
	 * Must be called after deserialization, because the provider is transient and comes back null.
	 */
	void	setNodeProvider( NodeProvider theNodeProvider ) {
		m_TheNodeProvider = theNodeProvider;
	} // Edge::setNodeProvider()
	
	public void	setToNode( DomainNode theNode ) {
		m_To = theNode;
	}  // Edge::setToNode()
	
	void setToPermanent( boolean perm ) {
		m_IsPermanent = perm;
	}  // Edge::setToPermanent()
	
	public String toString() {
		Enumeration pathList = m_LinkPaths.elements();
		StringBuffer retValue = new StringBuffer("\nFrom Node: ");
		LinkPath currentPath = null;

		retValue.append(m_From.getName());
		retValue.append(" To Node: ");
		retValue.append(m_To.getName()+"\n"); 
		retValue.append("\t My Status : ");
		// Called for its side effect of refreshing m_EdgeStatus before the switch reads it.
		getEdgeStatus();
		switch (m_EdgeStatus){
		case EDGE_STATUS_OPTIMAL:
			retValue.append("  EDGE_STATUS_OPTIMAL");
			break;
		case EDGE_STATUS_PARTIAL_DOWN:
			retValue.append("  EDGE_STATUS_PARTIAL_DOWN");
			break;
		case EDGE_STATUS_DOWN:
			retValue.append("  EDGE_STATUS_DOWN");
			break;
		default:
			retValue.append("  EDGE_STATUS_UNKNOWN");
			break;
		}
		retValue.append("\n\t My Links :");
		while (pathList.hasMoreElements()) {
			currentPath = (LinkPath) pathList.nextElement();
			retValue.append(currentPath.toString()+"\n\t\t   ");
		}
		return retValue.toString();
	} // Edge::toString()
	
	/**
	 * Requires setDependentEdge to have run first; otherwise m_DependentEdge is null.
	 */
	public void updateDependent(Edge edge) {
		m_DependentEdge.mI_Edge = edge;
	}
	/**
	 * Path status 0 counts as up, 1 as down, and any other value is ignored. Examples: {0,1} gives
	 * PARTIAL_DOWN, {0} gives OPTIMAL, and {1}, {2} or no paths give DOWN. UNKNOWN is never
	 * assigned here.
	 */
	synchronized public void updateEdgeStatus() {
		boolean anyDown = false;
	    boolean anyUp = false;
	    LinkPath currentPath = null;
	    Enumeration linkList = null;
	    
	    Trace.println( 19, "Entering Edge.updateEdgeStatus()" );
	    linkList = m_LinkPaths.elements();
	    while (linkList.hasMoreElements()) {
	    	currentPath = (LinkPath) linkList.nextElement();
	        if (currentPath.getLinkPathStatus() == 0)
	        	anyUp = true;
	        else if (currentPath.getLinkPathStatus() == 1) 
	            anyDown = true;
	    }
	        
	    if (anyUp && anyDown)
	    	m_EdgeStatus = EDGE_STATUS_PARTIAL_DOWN;
	    else if (anyUp && !anyDown)
	    	m_EdgeStatus = EDGE_STATUS_OPTIMAL;
	    else if (!anyUp)
	    	m_EdgeStatus = EDGE_STATUS_DOWN;
	   	Trace.println( 19, "Exiting Edge.updateEdgeStatus()" );
	} // Edge::updateEdgeStatus()
		
	/**
	 * Merges the other edge into this one. Known paths take the other edge's status and new paths
	 * are added. prevStatus is the last computed value, so any change since then also fires the
	 * event.
	 */
	public void updateStates( Edge otherEdge ) {
		LinkPath currentLinkPath = null;
		String errorString = null;
		DMVLogEvent dmvLogEvent = null;
		int indA = 0;
		int prevStatus = m_EdgeStatus;
		EdgeStateChangeEvent theEvent = null;
	    Object args[] =  new Object[2];
	    
	    Trace.println( 19, "Entering Edge.updateStates(Edge)" );
	    if( !this.equals( otherEdge ) ) {
		    InternalError ie = new InternalError( "Try to update an Edge object that are not eqaul" );
		    Trace.printStackTrace( 79, ie );
		    throw ie;
		}
	    
		LinkPath[] hisPathList = otherEdge.getLinkPath(); 

		for (int index = 0; index < hisPathList.length; index++ ) {
			currentLinkPath = hisPathList[index];
			if( currentLinkPath != null ) {
			    if( this.hasLinkPath( currentLinkPath ) ) {
			        for (indA = 0; indA < m_LinkPaths.size(); indA++) {
			            if( currentLinkPath.equals( m_LinkPaths.elementAt(indA) ) ) {
			                ((LinkPath)m_LinkPaths.elementAt(indA)).setLinkPathStatus( currentLinkPath.getLinkPathStatus() );
			                break;
			            }
			        }
			    } else {
			        this.addLinkPath( currentLinkPath );
			        // A permanent edge is flushed after each added path. A flush failure is logged
			        // and the merge continues.
			        if( m_IsPermanent ) {
			            try {
			                m_TheNodeProvider.flush();
			            } catch( DataStoreException dataStoreException ) {
					        Trace.println( 79, "NodeProvider.removeEdge()=Exception During saving flush DataStore" );
					        Trace.printStackTrace( 79, dataStoreException);
					        
							// Code 16 gets the timestamp message at level 20. Every other code
							// gets the generic store error naming both files, at level 7.
							if( dataStoreException.getErrorCode() == 16 ) {
								errorString = InternalResource.getString( "MESSAGE_DATASTORE_TIMESTAMP_NEWER" );
								dmvLogEvent = new DMVLogEvent( this, errorString, 20 );
							} else {
					            args[0] = DataStore.getFileName();
					            args[1] = DataStore.getBackupFileName();
								errorString = MessageFormat.format( InternalResource.getString( "DATA_STORE_ERROR" ), args );
								dmvLogEvent = new DMVLogEvent( this, errorString, 7 );
							} // if( dataStoreException.getErrorCode() == 16 ) else
							m_TheNodeProvider.fireDMVLogEvent( dmvLogEvent );
			            } // try/catch		            
			        } // if( permanent )
			    } // if( this.hasLinkPath() ) else
			} // if( currentLinkPath != null )
		} // for( int index = 0; index < hisPathList.length; index++ )
		
		this.updateEdgeStatus();
		if( (prevStatus != m_EdgeStatus) && (m_TheNodeProvider != null) ) {
			theEvent = new EdgeStateChangeEvent( EdgeStateChangeEvent.EDGE_STATE_CHANGED_EVENT, this);
			m_TheNodeProvider.fireEdgeStateChangeEvent(theEvent);
		}
		Trace.println( 19, "Exiting Edge.updateStates(Edge)" );
	}  // Edge::updateStates()
	
	// INNER CLASS    INNER CLASS    INNER CLASS    INNER CLASS    INNER CLASS
	private static class DependentEdge implements Serializable {
		/**
		 * The edge whose paths removeDependents trims, and the address used to pick those paths.
		 */
		Edge 		mI_Edge;
		InetAddress	mI_Ip;
	}
}  // Edge
