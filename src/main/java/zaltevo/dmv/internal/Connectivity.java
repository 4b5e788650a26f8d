package zaltevo.dmv.internal;

import java.io.Serializable;
import java.util.Vector;

/**
 * The edges of one domain node: in edges come from its children, out edges lead to its parents.
 * Removal matches by <code>Edge.equals</code>, that is by the two end nodes.
 */
public class Connectivity implements Serializable {
	private static final long serialVersionUID = 2954186312784391254L;
	private Vector m_InEdges;
	private Vector m_OutEdges;

	/**
	 * Either array may be null.
	 */
	public Connectivity( Edge[] inEdges, Edge[] outEdges ) {
		m_InEdges = new Vector();
		m_OutEdges = new Vector();
		if( inEdges != null ) {
			for( int index = 0; index < inEdges.length; index++ )
				addInEdge( inEdges[index] );
		}
		if( outEdges != null ) {
			for( int index = 0; index < outEdges.length; index++ )
				addOutEdge( outEdges[index] );
		}
	} // Connectivity::Connectivity()

	/**
	 * An edge is held once: mergeGraph adds the in edge of a discovered cluster again.
	 */
	public void addInEdge( Edge edge ) {
		for( int index = 0; index < m_InEdges.size(); index++ ) {
			if( m_InEdges.elementAt( index ) == edge )
				return;
		}
		m_InEdges.addElement( edge );
	} // Connectivity::addInEdge()

	public void addOutEdge( Edge edge ) {
		m_OutEdges.addElement( edge );
	} // Connectivity::addOutEdge()

	/**
	 * @return a copy; an empty array, never null, when there are none
	 */
	public Edge[] getInEdges() {
		Edge[] retEdges = null;
		synchronized( m_InEdges ) {
			retEdges = new Edge[m_InEdges.size()];
			m_InEdges.copyInto( retEdges );
		}
		return retEdges;
	} // Connectivity::getInEdges()

	/**
	 * @return a copy; an empty array, never null, when there are none
	 */
	public Edge[] getOutEdges() {
		Edge[] retEdges = null;
		synchronized( m_OutEdges ) {
			retEdges = new Edge[m_OutEdges.size()];
			m_OutEdges.copyInto( retEdges );
		}
		return retEdges;
	} // Connectivity::getOutEdges()

	public boolean removeInEdge( Edge edge ) {
		return m_InEdges.removeElement( edge );
	} // Connectivity::removeInEdge()

	public boolean removeOutEdge( Edge edge ) {
		return m_OutEdges.removeElement( edge );
	} // Connectivity::removeOutEdge()

	/**
	 * Lists the from and to node names of each edge, without the link paths.
	 */
	public String toString() {
		StringBuffer retValue = new StringBuffer( "Connectivity -- In edges: " );
		Edge[] edges = getInEdges();
		for( int index = 0; index < edges.length; index++ )
			appendEdge( retValue, edges[index] );
		retValue.append( "\n Out edges: " );
		edges = getOutEdges();
		for( int index = 0; index < edges.length; index++ )
			appendEdge( retValue, edges[index] );
		return retValue.toString();
	} // Connectivity::toString()

	private static void appendEdge( StringBuffer buffer, Edge edge ) {
		DomainNode from = edge.getFromNode();
		DomainNode to = edge.getToNode();
		buffer.append( "\n\t" );
		buffer.append( from == null ? "null" : from.getName() );
		buffer.append( " -> " );
		buffer.append( to == null ? "null" : to.getName() );
	} // Connectivity::appendEdge()
} // Connectivity
