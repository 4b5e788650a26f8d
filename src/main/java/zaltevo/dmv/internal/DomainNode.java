package zaltevo.dmv.internal;

import java.io.Serializable;
import java.util.Vector;

/**
 * A node of the domain graph kept by a <code>NodeProvider</code>: the management host, an
 * organizer, a host agent or a device. Nodes are joined by <code>Edge</code>s, which the node's
 * <code>Connectivity</code> lists, and are saved in the data store with the graph.
 *
 * <p>Node types: 0 management host, 1 host agent (server), 2 storage array, 3 unidentified device,
 * 4 storage director, 5 to 8 organizers, 9 director cluster.
 *
 * <p>Status codes: 0 initializing, 1 fixing, 2 needs attention, 3 optimal, 4 unresponsive.
 *
 * @see zaltevo.dmv.internal.NodeProvider
 */
public abstract class DomainNode implements Serializable {
	private static final long serialVersionUID = -1851230985012469275L;
	/**
	 * Transient, so it must be set again with setNodeProvider after the node is read back.
	 */
	protected transient NodeProvider m_TheNodeProvider = null;
	protected Connectivity m_Connectivity = null;
	/**
	 * The user's comment on the node.
	 */
	protected String m_Description = null;
	private AlertSetting[] m_AlertSettings = null;

	protected DomainNode() {
	} // DomainNode::DomainNode()

	protected DomainNode( NodeProvider theNodeProvider ) {
		m_TheNodeProvider = theNodeProvider;
	} // DomainNode::DomainNode()

	/**
	 * The alert settings of this node only; null when there are none.
	 */
	public AlertSetting[] getAlertSettings() {
		return m_AlertSettings;
	} // DomainNode::getAlertSettings()

	public Connectivity getConnectivity() {
		return m_Connectivity;
	} // DomainNode::getConnectivity()

	public String getDescription() {
		return m_Description;
	} // DomainNode::getDescription()

	/**
	 * The nodes at the other end of the in edges: this node's children. Never null.
	 */
	public DomainNode[] getFromNodes() {
		Edge[] inEdges = null;
		DomainNode[] retNodes = null;

		if( m_Connectivity == null )
			return new DomainNode[0];
		inEdges = m_Connectivity.getInEdges();
		retNodes = new DomainNode[inEdges.length];
		for( int index = 0; index < inEdges.length; index++ )
			retNodes[index] = inEdges[index].getFromNode();
		return retNodes;
	} // DomainNode::getFromNodes()

	/**
	 * The host name the node stands for; the device table lists the host agents of an array by
	 * it. By default the node's name.
	 */
	public String getHostName() {
		return getName();
	} // DomainNode::getHostName()

	public NodeProvider getNodeProvider() {
		return m_TheNodeProvider;
	} // DomainNode::getNodeProvider()

	/**
	 * The nodes above this one: its parents first (the nodes at the other end of its out edges),
	 * then their parents, up to the host node. The alert settings of all of them apply to this
	 * node. Never null.
	 */
	public DomainNode[] getToNodes() {
		Vector toNodes = new Vector();
		Edge[] outEdges = null;
		DomainNode currentNode = this;
		DomainNode parentNode = null;
		DomainNode[] retNodes = null;

		for( int index = -1; index < toNodes.size(); index++ ) {
			if( index >= 0 )
				currentNode = (DomainNode)toNodes.elementAt( index );
			if( currentNode.getConnectivity() == null )
				continue;
			outEdges = currentNode.getConnectivity().getOutEdges();
			for( int edgeIndex = 0; edgeIndex < outEdges.length; edgeIndex++ ) {
				parentNode = outEdges[edgeIndex].getToNode();
				if( parentNode != null && parentNode != this && !containsNode( toNodes, parentNode ) )
					toNodes.addElement( parentNode );
			}
		}
		retNodes = new DomainNode[toNodes.size()];
		toNodes.copyInto( retNodes );
		return retNodes;
	} // DomainNode::getToNodes()

	private static boolean containsNode( Vector nodes, DomainNode node ) {
		for( int index = 0; index < nodes.size(); index++ ) {
			if( nodes.elementAt( index ) == node )
				return true;
		}
		return false;
	} // DomainNode::containsNode()

	/**
	 * Whether the node is shown in the device tree and table.
	 */
	public boolean isDisplayable() {
		return true;
	} // DomainNode::isDisplayable()

	/**
	 * Whether the node's management window is open; nodes without one answer false.
	 */
	public boolean isManagementAppRunning() {
		return false;
	} // DomainNode::isManagementAppRunning()

	/**
	 * Replaces the node's alert settings; the caller flushes the node provider to keep them.
	 */
	public void setAlertSettings( AlertSetting[] alertSettings ) {
		m_AlertSettings = alertSettings;
	} // DomainNode::setAlertSettings()

	public void setConnectivity( Connectivity theConnectivity ) {
		m_Connectivity = theConnectivity;
	} // DomainNode::setConnectivity()

	public void setDescription( String description ) {
		m_Description = description;
	} // DomainNode::setDescription()

	public void setNodeProvider( NodeProvider theNodeProvider ) {
		m_TheNodeProvider = theNodeProvider;
	} // DomainNode::setNodeProvider()

	/**
	 * The alert settings that apply to this node: its own and those of the nodes above it.
	 */
	public abstract AlertSetting[] getAllAlertSettings();

	public abstract String getName();

	/**
	 * Addresses or locations of the node; the element type depends on the node type.
	 */
	public abstract Object[] getNodeInfo();

	public abstract int getNodeType();

	public abstract String getOptimalIconName();

	public abstract int getStatus();

	public abstract String getWorldWideName();

	public abstract void invokeManagementApp() throws NodeProviderException;

	public abstract boolean isManageable();

	/**
	 * @param cold true when the node is started from the stored graph at program start
	 */
	public abstract void start( boolean cold );

	public abstract void stop();

	/**
	 * Takes over the states of an equal node that was just discovered.
	 */
	protected abstract void updateStates( DomainNode otherNode );
} // DomainNode
