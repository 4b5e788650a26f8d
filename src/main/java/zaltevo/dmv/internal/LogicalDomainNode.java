package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;

import java.net.InetAddress;
import java.net.UnknownHostException;

// Domain node used internally to represent a logical grouping of other nodes.

public class LogicalDomainNode extends DomainNode {
	// constants
	private static final String WWN_NAME_SEPARATOR = "_";
	private String		m_NodeNameProperty = null;
	private String		m_NodeIconProperty = null;
	private int			m_Version = 1;
	private static final long serialVersionUID = 1966096998301618743L;
	private int			m_NodeType;
	private String		m_WWN;
	
	/**
	 * Throws UnknownHostException when the local host name cannot be resolved.
	 */
	public LogicalDomainNode( String nodeNameProperty, String nodeIconProperty, int nodeType ) throws UnknownHostException {
		String hostName = null;
		InetAddress localHost = null;
		
		localHost = InetAddress.getLocalHost();
		hostName = localHost.getHostName();	
		m_NodeNameProperty = nodeNameProperty;
		m_NodeIconProperty = nodeIconProperty;
		m_NodeType = nodeType;
		// The WWN is the type, "_", then the local host name; for example type 3 on host "mgmt1"
		// gives "3_mgmt1". Two logical nodes of the same type on one host share a WWN.
		m_WWN = Integer.toString( nodeType ) + WWN_NAME_SEPARATOR;
		m_WWN = m_WWN.concat( hostName );
	} // LogicalDomainNode::LogicalDomainNode()
		
	/**
	 * Compares the resolved display names and the types, so equality depends on the resource text
	 * that getName looks up.
	 */
	public boolean equals( Object node ) {
		boolean retValue = false;
		
		if( this == node ) return true;
		
		if( node instanceof LogicalDomainNode ) {
			LogicalDomainNode theNode = (LogicalDomainNode)node;
			
			if( theNode.getName().equals( getName() ) &&
				theNode.getNodeType() == getNodeType() )
				retValue = true;
			else
				retValue = false;
		} // if( node instanceof ... )
		return retValue;
	} // LogicalDomainNode::equals()
	
	public AlertSetting[] getAllAlertSettings() { 
		// The user cannot configure alerts on the internal 
		// used logical nodes so this is the default 
		// implementation.
		return null;
	} // LogicalDomainNode::getAllAlertSettings() 
	
	/**
	 * Looked up on every call rather than cached.
	 */
	public String getName() {	
		return SalsaResource.getString( m_NodeNameProperty );		
	} // LogicalDomainNode::getName()
	
	public Object[] getNodeInfo() {
		return null;
	} // LogicalDomainNode::getNodeInfo()
	
	public int getNodeType() {
		return m_NodeType;
	} // LogicalDomainNode::getNodeType()
	
	public String getOptimalIconName() {
		return SalsaResource.getString( m_NodeIconProperty );
	} // LogicalDomainNode::getOptimalIconName()
	
	public int getStatus() { 
		// Logical nodes have no status of their own; a fixed status
		// is reported for them.
		return 3;	
	} // LogicalDomainNode::getStatus()
	
	public String getWorldWideName() { 
		return m_WWN;	
	} // LogicalDomainNode::getWorldWideName()
	
	/**
	 * Error code 6 marks this action as unsupported for logical nodes.
	 */
	public void invokeManagementApp() throws NodeProviderException { 
		// Defined to not support this action.
		throw new NodeProviderException( 6 );
	} // LogicalDomainNode::invokeManagementApp()
	
	public boolean isDisplayable() {
		// Displayable only when other nodes connect to it
		DomainNode[] childNodes = getFromNodes();
		if( childNodes != null && childNodes.length > 0 )
			return true;
		else
			return false;	
	} // LogicalDomainNode::isDisplayable()
	
	public boolean isManageable() {
		return false;
	} // LogicalDomainNode::isManageable()
	
	public void start( boolean cold ) {
		// Overloaded method.  Do nothing
	} // LogicalDomainNode::start()
	
	public void stop() {
		// Overloaded method.  Do nothing
	} // LogicalDomainNode::stop()
	
	/**
	 * The connectivity label is printed even when m_Connectivity is null; only its contents are
	 * omitted.
	 */
	public String toString() {
		StringBuffer retValue = new StringBuffer("LogicalDomainNode -- Node name: ");
		AlertSetting[] alertSettings = null;
		int i = 0;

		retValue.append( getName() );
		retValue.append( "\n" );
		
		if( m_Description == null )
			retValue.append( "My Description: Null\n" );
		else
			retValue.append( "My Description: " + m_Description + "\n" );					
	
		retValue.append( "My AlertSettings: " );
		alertSettings = getAlertSettings();
		if( alertSettings != null ) {
			for (i = 0; i < alertSettings.length; i++)
				retValue.append( "\t " + i + alertSettings[i] + "\n" );
		} else {
			retValue.append( " Null\n" );
		}
		
		retValue.append( "My Connectivity: ");
		if( m_Connectivity != null ) {
			retValue.append( m_Connectivity.toString() );
		}
		return retValue.toString();
	} // LogicalDomainNode::toString()

	public void updateStates( DomainNode otherNode )  {
		// Logical nodes have no state to update.
	} // LogicalDomainNode::updateStates()
} // LogicalDomainNode
