/*
 * Keeps one DataStore and NodeProvider of discovered storage arrays, storage directors, clusters
 * and hosts, and builds the command-line operations on them. Those operations discover devices,
 * print device and alert listings, add or remove email and SNMP alert destinations on one node or
 * on a group node, and build a DeviceCoupler for one chosen storage array. Every node lookup reads
 * the provider's current node array, and each change is written back with NodeProvider.flush().
 * Discovery, alert edits and mail-server edits set m_IsDataStoreChanged, and notifyMonitor clears
 * it only once the monitor has been told. getSAData returns data only after getDeviceCoupler has
 * bound to an array.
 */
package zaltevo.cli;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.SMTPAlertSetting;
import zaltevo.dmv.SNMPAlertSetting;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DMVHostNode;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.OperationProgressEvent;
import zaltevo.dmv.internal.OperationProgressListener;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.dmv.internal.SANicAndLocationInfo;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.internal.ServerNode;
import zaltevo.dmv.internal.sd.SDClusterNode;
import zaltevo.dmv.internal.sd.SDDeviceFactory;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.dmv.pm.PMClient;
import zaltevo.dmv.util.FeatureOption;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.LinkPath;
import zaltevo.shared.SALinkPath;
import zaltevo.v0840api09.symbol.ControllerDescriptor;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.SAData;
import zaltevo.v0840api09.symbol.SAIdentifier;
import zaltevo.v0840api09.symbol.SYMbolAPIClientV1;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Instances are stateful: the selection fields, the loaded SAData and the change flag carry over
 * from one call to the next on the same object.
 */
public class ConfigurationFiles
{
	/**
	 * Selection criteria stored by getDeviceCoupler; they are fields, so a later call that passes
	 * neither name reuses them.
	 */
	private String m_SAName;
	private String m_WWName;
	private DataStore m_DataStore;
	private NodeProvider m_NodeProvider;
	/**
	 * Null until getDeviceCoupler reaches loadSAData and a bind succeeds; a failed bind leaves the
	 * previous value in place.
	 */
	private SAData m_SAData;
	/**
	 * Set to true after discovery, alert edits and mail-server edits complete without an
	 * exception; only notifyMonitor resets it.
	 */
	private boolean m_IsDataStoreChanged;
	/**
	 * A new client is created on each notifyMonitor call that finds changes; it is not reused
	 * across calls.
	 */
	private PMClient m_PMClient;
	/**
	 * The name of a system property, read from the resource bundle; when that property is set,
	 * getDeviceCoupler loads m_ForcedDeviceManager instead of the class named by the array.
	 */
	private String m_DevelopmentModeProperty = SalsaResource.getString("FORCE_PROPERTY");
	private	String m_ForcedDeviceManager = "zaltevo.v0840api09.Manager";


	private final String BLANK_STRING = "";
	/**
	 * Platform line separator, used only between messages in the discoverDevices error text; the
	 * listings use the resource NEW_LINE string.
	 */
	private final String NEW_LINE = System.getProperty("line.separator");

	/**
	 * Any NodeProviderException or DataStoreException raised while the store and provider are
	 * built propagates, so no half-built instance is returned.
	 */
	public ConfigurationFiles() throws NodeProviderException, DataStoreException
	{
		SYMbolDeviceFactory symbolDeviceFactory = null;
		SDDeviceFactory sdDeviceFactory = null;

		m_IsDataStoreChanged = false;

		m_PMClient = null;
		m_DataStore  = new DataStore( false );
		m_NodeProvider = new NodeProvider( m_DataStore, 3 );

		/* Add SYMbolDeviceFactory to NodeProvider */
		symbolDeviceFactory = new SYMbolDeviceFactory( m_NodeProvider );
		// The SYMbol factory is always registered; the SD factory is added only when the feature
		// option reads 1 at construction time.
		m_NodeProvider.addDeviceFactory( symbolDeviceFactory );

		/* create and add SDDeviceFactory to NodeProvider if feature option is enabled */
		if( FeatureOption.getFeatureOption() == 1 )
		{
			sdDeviceFactory = new SDDeviceFactory( m_NodeProvider );
			m_NodeProvider.addDeviceFactory( sdDeviceFactory );
		}
	}

	//Discovers devices on the given host, or auto discovers on all subnets when no host name is passed.
	public void discoverDevices( String hostName) throws CLIException
	{
		// A null host name leaves the vector empty, which makes the overload below run auto
		// discovery; a name that does not resolve fails with error 4 before any discovery, and the
		// returned edges are discarded.
		Vector hostIpAddress = new Vector(1, 1);

		try
		{
			//Host name will be null if device discovery is to be performed on all subnets
			//If not null, then device discovery will be performed on the passed IP address.
			if( hostName != null )
			{
				hostIpAddress.addElement( InetAddress.getByName(hostName) );
			}
			discoverDevices( hostIpAddress, true );
		}
		catch( UnknownHostException uhe )
		{
			throw new CLIException( 4 );
		}

	}


	//Performs device discovery on each of the passed IP addresses, or auto discovery on all
	//subnets when the vector is empty.
	//Parameters-->
	//ipAddresses = empty for auto discovery on all subnets. Else contains the IP addresses on which discovery is performed.
	//isShowMessage = true for showing a message for each discovered IP address and false to supress these messages.
	public Edge[] discoverDevices(Vector ipAddresses, boolean isShowMessage) throws CLIException
	{
		// Addresses are handled in vector order, and the returned edges come only from the last
		// successful NodeProvider discovery; auto discovery returns null.
		boolean error = false;
		// One reused argument array; slot 0 holds the current address for every message of that
		// iteration.
		Object[] messageParameters = new Object[1];
		StringBuffer errorMessage = new StringBuffer();
		Edge[] edges = null;

		/* Discovery uses the device factories the constructor added to the NodeProvider. */

		if( ipAddresses.size() > 0)
		{
			//If IPs are passed, then device discovery is to be performed on the passed IP addresses
			Enumeration addresses = ipAddresses.elements();
			while( addresses.hasMoreElements() )
			{
				// Reset per address so an earlier failure does not turn a later success message
				// into a failure message.
				error = false;
				InetAddress currentDevice = (InetAddress)addresses.nextElement();
				messageParameters[0] = currentDevice.getHostAddress();
				try
				{
					edges = m_NodeProvider.discoverDevices( currentDevice );
				}
				catch( NodeProviderException e)
				{
					error = true;
					errorMessage.append( MessageFormat.format( CLIResource.getString("NO_DEVICE_DISCOVERED"), messageParameters ) );
					errorMessage.append(NEW_LINE);
				}

				// Flush runs even after a failed discovery so whatever was stored is committed; if
				// both steps fail, the address message is appended twice.
				try
				{
					//Commit changes to the DatabaseFile
					m_NodeProvider.flush();
				}
				catch( DataStoreException dse )
				{
					error = true;
					errorMessage.append( MessageFormat.format( CLIResource.getString("NO_DEVICE_DISCOVERED"), messageParameters ) );
					errorMessage.append(NEW_LINE);
				}
				{
					if( isShowMessage )
					{
						if( error )
						{
							if( messageParameters[0] == null )
								messageParameters[0] = CLIResource.getString("NO_ERROR_MESSAGE_RETURNED");

							System.out.println( MessageFormat.format( CLIResource.getString("AUTO_DISCOVERY_UNSUCCESSFUL"), messageParameters ) );
						}
						else
							System.out.println( MessageFormat.format( CLIResource.getString("DEVICE_DISCOVERED"), messageParameters ) );
					}
				}
				// The exception is raised at the end of the first iteration that added an error,
				// so later addresses in the vector are not tried. For addresses A and B with A
				// failing, only A's message is shown and B is skipped.
				if( errorMessage.length() > 0 )
					throw new CLIException( 4, errorMessage.toString());
			}

		}
		else
		{
			// The listener flushes and prints the finish message when the provider reports
			// completion; it is removed in finally so repeated calls do not stack listeners.
			OperationProgressListener listener = new DeviceManagerOperationProgressListener();
			m_NodeProvider.addOperationProgressListener( listener );

			System.out.println( CLIResource.getString("AUTO_DISCOVERY_STARTING" ) );

			try
			{
					// Any exception, unchecked ones included, becomes error 4, and the finally
					// block still unregisters the listener.
					m_NodeProvider.startAutoDiscovery();
			}
			catch( Exception e )
			{
				throw new CLIException( 4 );
			}
			finally
			{
				m_NodeProvider.removeOperationProgressListener( listener );
			}
		}

		//Used to avoid calling pmc.notifyUpdate() when no changes have been made to the data file
		m_IsDataStoreChanged = true;

		// The change flag above is reached only when no exception was thrown, so a failed
		// discovery does not trigger a monitor update.
		return edges;
	}


	/**
	 * Collects text in four buffers and prints it at the end. The first pass covers storage arrays
	 * and, when the feature option is on, clusters with their member directors; the second pass
	 * covers directors not in any cluster. It then prints the mail server, the group alert
	 * sections and the array and director sections. Error 2 is raised when the store is empty or
	 * holds none of these node kinds, and in that case nothing has been printed.
	 */
	public void displayAlerts( boolean displayIP, boolean displayWWN, boolean displayArrayStatus ) throws CLIException
	{
		int numNodes = 0;
		int numSANodes = 0;
		int numClusterNodes = 0;
		int numStdAloneSDNodes = 0;
		StringBuffer displayLineSA = new StringBuffer();
		StringBuffer displayLineSD = new StringBuffer();
		StringBuffer displayLineCluster = new StringBuffer();
		StringBuffer displayLineStdAlone = new StringBuffer();
		StringBuffer alertString;
		// Node array shared by both passes; the second pass depends on allClusteredNodes filled by
		// the first.
		DomainNode nodes[] = m_NodeProvider.getNodes();
		Vector sdClusterNodes = new Vector(1);
		Vector allClusteredNodes = new Vector( 2 );
		String arrayStatus = null;

		if( nodes == null || nodes.length < 1 )
			throw new CLIException( 2 );

		//For displaying all storage arrays
		for( int i = 0; i < nodes.length; i++ )
		{
			if( nodes[i] instanceof SADeviceNode )
			{
				numNodes++;
				numSANodes++;
				// Status is queried once per array and repeated on each of its edge lines.
				if( displayArrayStatus )
					arrayStatus = queryNodeStatus( nodes[i] );

				//Prints ip addresses of host agents
				Edge[] edges =  nodes[i].getConnectivity().getOutEdges();
				// One entry per outgoing edge, so an array reached through two host agents is
				// listed twice, each time with that agent's alerts.
				for( int j = 0; j < edges.length; j++ )
				{
					displayLineSA.append ( CLIResource.getString("NEW_LINE") );
					displayLineSA.append ( displayNodeAddress( edges[j], nodes[i], displayIP, displayWWN ) );
					if( displayArrayStatus )
					{
						displayLineSA.append( CLIResource.getString("TAB_SPACE" ) );
						displayLineSA.append( arrayStatus );
					}
					alertString = new StringBuffer();
					DomainNode toNode = edges[j].getToNode();
					// A direct-managed edge shows only the array's alerts; a host-agent edge shows
					// the array's alerts followed by the agent's. Any other target adds nothing
					// and falls through to the NONE line.
					if( toNode.getNodeType() == 5 )
					{
						//Displays alerts of direct attached storage arrays (DAS) irrespective of the number of hosts attached
						alertString.append(getAlertSettings( nodes[i], false ) );
					}
					else if( toNode instanceof ServerNode )
					{
						//Displays alerts of storage arrays
						alertString.append( getAlertSettings( nodes[i], false ) );
						//Displays alerts of host agents
						alertString.append(getAlertSettings( toNode, false ) );
					}
					// An empty alert text means no destinations, shown as a NONE line under the
					// device.
					if( alertString.length() == 0 )
					{
						alertString.append(CLIResource.getString("NEW_LINE"));
						alertString.append(CLIResource.getString("TAB_SPACE"));
						alertString.append(SalsaResource.getString("NONE"));
					}
					alertString.append(CLIResource.getString("NEW_LINE"));
					displayLineSA.append(alertString);
				}

			}
			else if( FeatureOption.getFeatureOption() == 1 )
			{
				// Clusters are handled only with the feature option on; their members are taken
				// from the cluster's from-nodes.
				if( nodes[i] instanceof SDClusterNode  )
				{
					sdClusterNodes.addElement( nodes[i] );
					displayLineCluster.append( CLIResource.getString("CLUSTER_HEADER") );
					displayLineCluster.append( CLIResource.getString("EMPTY_SPACE") );
					displayLineCluster.append( nodes[i].getName() );
					// Each member is cast to SDDeviceNode, so this code requires cluster members
					// to be director nodes.
					DomainNode clusteredCSDNodes[] = nodes[i].getFromNodes();
					// A cluster with no members still ends its header with a newline so the next
					// cluster starts on its own line.
					if(clusteredCSDNodes.length == 0)
					{
						displayLineCluster.append(CLIResource.getString("NEW_LINE"));
					}

					for( int j = 0; j < clusteredCSDNodes.length; j++)
					{
						displayLineCluster.append( CLIResource.getString("NEW_LINE") );
						displayLineCluster.append( CLIResource.getString("INDENT_SPACE") );
						displayLineCluster.append( displaySDDeviceNode( (SDDeviceNode)clusteredCSDNodes[j], displayWWN, true, displayArrayStatus ) );
						alertString = new StringBuffer();
						alertString.append( getAlertSettings( clusteredCSDNodes[j], false ) );
						if( alertString.length() == 0 )
						{
							alertString.append( CLIResource.getString("NEW_LINE") );
							alertString.append( CLIResource.getString("TAB_SPACE") );
							alertString.append( SalsaResource.getString("NONE") );
						}
						displayLineCluster.append( alertString );
						displayLineCluster.append( CLIResource.getString("NEW_LINE") );
						// Recording members here keeps the second pass from listing them again as
						// standalone directors.
						allClusteredNodes.addElement( clusteredCSDNodes[j] );
					}
					// Here a cluster counts as one node regardless of its member count.
					numNodes++;
					numClusterNodes++;
				}
			}
		}

		//For displaying all standalone storage directors
		//The cluster node and its corresponding SD controllers
		//must be displayed separately,  before displaying the
		//standalone controllers.
		for( int i = 0; i < nodes.length; i++)
		{
			// Vector.contains uses equals, so a director is standalone unless it equals one of the
			// recorded cluster members.
			if( (nodes[i] instanceof  SDDeviceNode) && ! allClusteredNodes.contains( nodes[i] ) )
			{
				numNodes++;
				numStdAloneSDNodes++;
				displayLineStdAlone.append( CLIResource.getString("NEW_LINE") );
				displayLineStdAlone.append( displaySDDeviceNode( nodes[i], displayWWN, false, displayArrayStatus ) );
				alertString = new StringBuffer();
				alertString.append( getAlertSettings( nodes[i], false ) );
				if( alertString.length() == 0 )
				{
					alertString.append( CLIResource.getString("NEW_LINE") );
					alertString .append( CLIResource.getString("TAB_SPACE") );
					alertString.append( SalsaResource.getString("NONE") );
				}
				displayLineStdAlone.append( alertString );
				displayLineStdAlone.append( CLIResource.getString("NEW_LINE") );
			}
		}

		if( numNodes > 0 )
		{
			// Mail-server data and the global alert sections are printed only when at least one
			// device was counted.
			System.out.println(getMailServer());
			System.out.print( CLIResource.getString("NEW_LINE") + SalsaResource.getString("ALERT_GLOBAL_HEADER") + CLIResource.getString("NEW_LINE") + CLIResource.getString("NEW_LINE") +SalsaResource.getString("ALL_DEVICES"));
			//Node type 0 is the group of all devices
			System.out.println(getGroupAlertSettings(0) + CLIResource.getString("NEW_LINE"));

			//Will display only those lines that do have direct attached SAs
			String orgNodeName = CLIResource.getString("DIRECT_MANAGED_SA");
			// Passing false makes the lookup return null instead of raising error 15, so each
			// group section appears only when a node of that kind exists.
			if( getOrganizerNode( orgNodeName, nodes, false ) != null )
			{
				System.out.print( SalsaResource.getString("DIRECT_MANAGED_SA") );
				System.out.println( getGroupAlertSettings(5) + CLIResource.getString("NEW_LINE") );
			}

			//Will display only those lines that do have host agent attached SAs
			orgNodeName	= CLIResource.getString("HOST_AGENT_MANAGED_SA");
			if( getOrganizerNode(	orgNodeName, nodes, false ) != null )
			{
				System.out.print( SalsaResource.getString("HOST_AGENT_SA") );
				System.out.println( getGroupAlertSettings(6) + CLIResource.getString("NEW_LINE"));
			}

			//Will display only those lines that do have direct attached SDs
			orgNodeName = CLIResource.getString("DIRECT_MANAGED_SD");
			if( getOrganizerNode(	orgNodeName, nodes, false ) != null )
			{
				System.out.print( SalsaResource.getString("DIRECTOR_MODULE") );
				System.out.println( getGroupAlertSettings(7) + CLIResource.getString("NEW_LINE") );
			}

			if( FeatureOption.getFeatureOption() == 1 )
			{
				//Will display all lines irrespective of the cluster nodes present
				System.out.println(  SalsaResource.getString("DIRECTOR_CLUSTER") );
				for( int k = 0; k < sdClusterNodes.size(); k++ )
				{
					System.out.print( CLIResource.getString("TAB_SPACE") );
					System.out.print( ( (SDClusterNode)sdClusterNodes.elementAt(k) ).getName() );
					//Will display only those entries that do have director cluster nodes
					alertString = new StringBuffer();
					// Cluster alerts get an extra tab through the second argument, and the NONE
					// placeholder here is indented twice to match.
					alertString.append( getAlertSettings( (SDClusterNode)( sdClusterNodes.elementAt(k) ), true ) );

					if( alertString.length() == 0 )
					{
						alertString.append( CLIResource.getString("NEW_LINE") );
						alertString.append( CLIResource.getString("TAB_SPACE") );
						alertString.append( CLIResource.getString("TAB_SPACE") );
						alertString.append( SalsaResource.getString("NONE")  );
					}
					System.out.print( alertString );
				}
				System.out.println( CLIResource.getString("NEW_LINE") );
			}
			System.out.println(SalsaResource.getString("ALERT_LOCAL_HEADER") + CLIResource.getString("NEW_LINE"));
		}

		//Display the devices only if nodes are present
		if( numClusterNodes + numStdAloneSDNodes> 0 )
		{
			// The header goes in front only when directors exist; the appends below run in every
			// case, but the buffer is printed only under the same count test.
			displayLineSD.insert( 0, CLIResource.getString("DIRECTOR_MODULE_HEADER") );
			displayLineSD.append( CLIResource.getString("NEW_LINE") );
			displayLineSD.append( CLIResource.getString("NEW_LINE" ) );
		}
			displayLineSD.append( displayLineCluster );
			displayLineSD.append( CLIResource.getString("EMPTY_SPACE") );
			displayLineSD.append( displayLineStdAlone );
			displayLineSD.append( CLIResource.getString("EMPTY_SPACE") );

		if( numSANodes > 0 )
		{
			// The header is prepended after the body is built, since the count is known only then.
			displayLineSA.insert( 0, CLIResource.getString("STORAGE_ARRAY_HEADER") + CLIResource.getString("NEW_LINE") );
			System.out.println( displayLineSA );
		}

		if( numClusterNodes + numStdAloneSDNodes > 0 )
		{
			System.out.print( displayLineSD );
		}

		// Reached with numNodes zero when the store holds only nodes of other kinds, such as
		// hosts; nothing has been printed by then.
		if( numNodes == 0 )
			throw new CLIException( 2 );
	}


	/**
	 * Same two-pass collection as displayAlerts but with no alert text. Headers are added and the
	 * director section is assembled only when the feature option is 1. Here numNodes counts
	 * cluster members and standalone directors rather than clusters.
	 */
	public void displayDevices( boolean displayIP, boolean displayWWN, boolean displayArrayStatus) throws CLIException
	{
		int numNodes = 0;
		int numSANodes = 0;
		int numStdAloneSDNodes = 0;
		int numClusterNodes = 0;
		StringBuffer displayLineSA = new StringBuffer();
		StringBuffer displayLineSD  = new StringBuffer();
		StringBuffer displayLineCluster = new StringBuffer();
		StringBuffer displayLineStdAlone = new StringBuffer();
		DomainNode[] nodes = m_NodeProvider.getNodes();
		Vector allClusteredNodes = new Vector( 2 );
		String arrayStatus = null;

		// An empty or missing node array is error 2 before anything is printed.
		if( nodes == null || nodes.length < 1 )
			throw new CLIException( 2 );

		//For displaying all storage arrays
		for( int i = 0; i < nodes.length; i++ )
		{
			if( nodes[i] instanceof SADeviceNode )
			{
				numNodes++;
				numSANodes++;
				if( displayArrayStatus )
					arrayStatus = queryNodeStatus( nodes[i] );

				//Prints ip addresses of host agents
				Edge[] edges = nodes[i].getConnectivity().getOutEdges();

				for( int j = 0; j < edges.length; j++ )
				{
					// Unlike the alert listing, each array line ends with a newline instead of
					// starting with one.
					displayLineSA.append( displayNodeAddress( edges[j], nodes[i], displayIP, displayWWN ) );
					if( displayArrayStatus )
					{
						displayLineSA.append( CLIResource.getString("TAB_SPACE" ) );
						displayLineSA.append( arrayStatus );
					}
					displayLineSA.append( CLIResource.getString("NEW_LINE") );
				}
			}
			else if( FeatureOption.getFeatureOption() == 1 )
			{
				if( nodes[i] instanceof SDClusterNode  )
				{ //cluster nodes need more formatting to reveal which csd is in which cluster.
					// Clusters are counted separately; numNodes grows only through their members
					// and through standalone directors.
					numClusterNodes++;
					displayLineCluster.append( CLIResource.getString("CLUSTER_HEADER") );
					displayLineCluster.append( CLIResource.getString("EMPTY_SPACE") );
					displayLineCluster.append( nodes[i].getName() );
					displayLineCluster.append( CLIResource.getString("NEW_LINE") );
					DomainNode clusteredCSDNodes[] = nodes[i].getFromNodes();

					for( int j = 0; j < clusteredCSDNodes.length; j++)
					{
						displayLineCluster.append( CLIResource.getString("INDENT_SPACE") );
						displayLineCluster.append( displaySDDeviceNode( (SDDeviceNode)clusteredCSDNodes[j], displayWWN, true, displayArrayStatus ) );
						displayLineCluster.append( CLIResource.getString("NEW_LINE") );
						numNodes++;
						allClusteredNodes.addElement(clusteredCSDNodes[j] );
					}
				}
			}
		}

		//For displaying all standalone storage directors
		//The cluster node and its corresponding SD controllers
		//must be displayed separately,  before displaying the
		//standalone controllers.
		for( int i = 0; i < nodes.length; i++)
		{
			// Directors already printed under a cluster are skipped by the membership test.
			if( (nodes[i] instanceof  SDDeviceNode) && ! allClusteredNodes.contains( nodes[i] ) )
			{
				displayLineStdAlone.append( displaySDDeviceNode( nodes[i], displayWWN, false, displayArrayStatus ) );
				displayLineStdAlone.append( CLIResource.getString("NEW_LINE") );
				numNodes++;
				numStdAloneSDNodes++;
			}
		}

		if( FeatureOption.getFeatureOption() == 1 )
		{
			//Display the devices only if nodes are present
			if( numSANodes > 0 )
			{
				// Three inserts at index 0 run in reverse, so the result reads header, newline,
				// newline, then the array lines.
				displayLineSA.insert( 0, CLIResource.getString("NEW_LINE") );
				displayLineSA.insert( 0, CLIResource.getString("NEW_LINE") );
				displayLineSA.insert( 0, CLIResource.getString("STORAGE_ARRAY_HEADER") );
			}
			if(numClusterNodes + numStdAloneSDNodes > 0)
			{
				displayLineSD.insert( 0, CLIResource.getString("DIRECTOR_MODULE_HEADER") + CLIResource.getString("NEW_LINE") );
				displayLineSD.append( CLIResource.getString("NEW_LINE") );
				displayLineSD.append( displayLineCluster );
				displayLineSD.append( displayLineStdAlone);
			}
		}

		if( numSANodes > 0 )
		{
			System.out.print( displayLineSA );
		}
		// A blank line separates the two sections only when both are printed.
		if( numSANodes > 0 && numClusterNodes + numStdAloneSDNodes > 0)
			System.out.println();

		if( numClusterNodes + numStdAloneSDNodes > 0 )
		{
			System.out.print( displayLineSD );
		}
		if( numNodes == 0 )
			throw new CLIException( 2 );
	}


	/**
	 * Builds one line of the form name [tab WWN] then tab-separated addresses. A direct-managed
	 * target takes addresses from the array's own NIC records, and a host-agent target takes them
	 * from the server node's address list. Any other target gives only name and WWN. For an array
	 * behind a host with two addresses and displayIP true, the line is name, tab, first address,
	 * tab, second address.
	 */
	private String displayNodeAddress(Edge edge, DomainNode saNode, boolean displayIP, boolean displayWWN )
	{
		StringBuffer nodeAddress = new StringBuffer(saNode.getName());
		InetAddress[]  addressInfo = null;
		SANicAndLocationInfo[] info = null;
		DomainNode toNode = edge.getToNode();
		if(displayWWN)
		{
			nodeAddress.append( CLIResource.getString("TAB_SPACE") );
			nodeAddress.append( saNode.getWorldWideName() );
		}
		//Node type 5 is a direct managed storage array
		if( toNode.getNodeType() == 5 )
		{
			// The array's node info is cast to NIC-and-location records; this holds only for
			// direct-managed arrays.
			info = (SANicAndLocationInfo[])saNode.getNodeInfo();
			for( int k = 0; k < info.length; k++ )
			{
				if(displayIP)
				{
					nodeAddress.append( CLIResource.getString("TAB_SPACE") );
					nodeAddress.append( info[k].getNicIp().getHostAddress() );
				}
				else
				{
					nodeAddress.append( CLIResource.getString("TAB_SPACE") );
					nodeAddress.append( info[k].getHostName() );
				}
			}
		}
		else if( toNode instanceof ServerNode )
		{
			// A server node's info is cast to InetAddress entries.
			addressInfo =  (InetAddress[])toNode.getNodeInfo();
			for( int k = 0; k < addressInfo.length; k++ )
			{
				if(displayIP)
				{
					nodeAddress.append( CLIResource.getString("TAB_SPACE") );
					nodeAddress.append( addressInfo[k].getHostAddress() );
				}
				else
				{
					nodeAddress.append( CLIResource.getString("TAB_SPACE") );
					// InetAddress.getHostName can trigger a reverse name lookup, so host-name
					// output may be slower than IP output.
					nodeAddress.append( addressInfo[k].getHostName() );
				}
			}
		}
		return( nodeAddress.toString() );
	}


	/**
	 * The node must be an SDDeviceNode, since it is cast for its IP list. isAddSpace puts
	 * INDENT_SPACE before each field for cluster members. The status is queried once and repeated
	 * after every address: two addresses with status give name, address, status, address, status.
	 */
	private String displaySDDeviceNode( DomainNode sDDeviceNode, boolean displayWWN, boolean isAddSpace, boolean displayStatus)
	{
		StringBuffer nodeDisplay = new StringBuffer();
		InetAddress[] inetAddress = ( (SDDeviceNode)sDDeviceNode ).getIPList();
		String csdStatus = null;
		if( displayStatus )
			csdStatus = queryNodeStatus( sDDeviceNode );

		//displays csd name
		nodeDisplay.append( sDDeviceNode.getName() );

		if(displayWWN)
		{
			nodeDisplay.append( CLIResource.getString("TAB_SPACE") );
			if( isAddSpace )
				nodeDisplay.append( CLIResource.getString("INDENT_SPACE") );

			nodeDisplay.append( sDDeviceNode.getWorldWideName() );

		}
		for( int k = 0; k < inetAddress.length; k++ )
		{
			nodeDisplay.append( CLIResource.getString("TAB_SPACE") );
			if(isAddSpace)
				nodeDisplay.append( CLIResource.getString("INDENT_SPACE") );

			nodeDisplay.append( inetAddress[k].getHostAddress() );
			if( displayStatus )
			{
				nodeDisplay.append( CLIResource.getString("TAB_SPACE") );
				nodeDisplay.append( csdStatus );
			}
		}
		return( nodeDisplay.toString() );
	}


	//This funcion is used to get the list of storage arrays connected to a specific host agent
	private DomainNode[] getAgentAttachSubsetWithIPs( DomainNode[] nodes, Vector ipAddresses )
	{
		// Keeps storage arrays whose host-agent addresses include any given address; it returns
		// null rather than an empty array so getNode can test for no match.
		ArrayList array = new ArrayList();
		for( int i = 0; i < nodes.length;i++ )
			if( (nodes[i] instanceof SADeviceNode ) && isAgentManaged( nodes[i], ipAddresses) )
				array.add( nodes[i] );

		if( array.size() > 0 )
			return( (DomainNode[]) array.toArray( new DomainNode[array.size()] ) );
		else
			return null;

	}

	/**
	 * Each destination goes on its own line with one tab, or two when isAddSpace is set; a null or
	 * empty alert array gives an empty string, which callers test to print NONE.
	 */
	private String getAlertSettings( DomainNode node, boolean isAddSpace)
	{
		StringBuffer alertDisplay = new StringBuffer();

		AlertSetting[] alerts = node.getAlertSettings();
		if( alerts != null )
		{
			for( int j = 0; j < alerts.length; j++ )
			{
				alertDisplay.append( CLIResource.getString("NEW_LINE") );
				if( isAddSpace )
					alertDisplay.append( CLIResource.getString("TAB_SPACE" ) );
				alertDisplay.append( CLIResource.getString("TAB_SPACE" ) );
				alertDisplay.append( alerts[j].getDestinationDisplay() );
			}
		}
		return alertDisplay.toString();
	}


	/**
	 * Returns the first DMVHostNode in array order, or raises error 4 when there is none.
	 */
	private DomainNode getDefaultHostNode( DomainNode[] nodes ) throws CLIException
	{
		DomainNode currentNode = null;
		boolean found = false;
		int len = nodes.length;

		for( int i = 0; i < len; i++ )
		{
			currentNode = nodes[i];
			if( currentNode instanceof DMVHostNode )
			{
				found = true;
				break;
			}
		}

		if( ! found )
			throw new CLIException( 4 );

		return currentNode;
	}


	/**
	 * Picks exactly one storage array by name or WWN and binds to it through its first edge's link
	 * paths, which also stores m_SAData. It then loads the management class the array reports, or
	 * the forced one, by reflection. That class must implement DeviceCoupler and have a public
	 * no-argument constructor; reflection failures propagate as the declared exceptions. Errors: 2
	 * means no arrays, 1 means more than one match, 4 means no bind succeeded, and 3, 5 or 16 mean
	 * no match.
	 */
	public DeviceCoupler getDeviceCoupler( String saName, String wwName ) throws CLIException, ClassNotFoundException,
				InstantiationException, IllegalAccessException, DeviceCouplerCreationException
	{
		boolean alreadyFound = false;
		int numNodes = 0;
		Class deviceCouplerClass = null;

		String couplerClassName = null;
		LinkPath[] pathsForCoupler = null;
		SALinkPath[] saPathsForCoupler = null;

		/*
		Connect to a Storage Array based on passed SA name, or WorldWide name.
		*/
		if( saName != null )
		{
			if( saName.equals(BLANK_STRING) )
				m_SAName = SalsaResource.getString("NODE_UNNAMED_NAME");
			else
				m_SAName = saName;
		}
		else if( wwName != null )
		{
			m_SAName = null;
			m_WWName = wwName;
		}


		/*
		Find the Storage Array matching the name, or else the WorldWide name.  The match
		is a plain string comparison, so at most one Storage Array is expected to match.
		*/
		DomainNode[] nodes = m_NodeProvider.getNodes();
		for( int i = 0; i < nodes.length; i++ )
		{
			if( nodes[i] instanceof SADeviceNode )
			{
				numNodes++;
				// A stored array name takes precedence over a stored WorldWide name, and the name
				// comparison here is case-sensitive. If neither is set, every storage array
				// matches, so a second array reaches the duplicate check and raises error 1. Both
				// are fields; a WorldWide name clears a stored array name, and a call with neither
				// keeps the values of an earlier call on this instance.
				if( !(m_SAName != null ? m_SAName.equals(nodes[i].getName()) :
					m_WWName == null || m_WWName.equals(nodes[i].getWorldWideName() ) ) )
					continue;

				if( alreadyFound )
					throw new CLIException( 1 );

				alreadyFound = true;
				// Only the first outgoing edge's paths are used, and the bind is tried during the
				// search, before duplicates are known.
				pathsForCoupler = ((SADeviceNode) nodes[i]).getConnectivity().getOutEdges()[0].getLinkPath();
				loadSAData( pathsForCoupler );
				couplerClassName = m_SAData.getManagementClassName();
				//Enables us to force which Device Manager we choose.
				try
				{
					// Any exception while reading the property is ignored, so the array's own
					// management class name stays in use.
					if( System.getProperty( m_DevelopmentModeProperty ) != null )
						couplerClassName = m_ForcedDeviceManager;
				}
				catch( Exception ex ) {}
			}
		}

		// "No arrays at all" (error 2) is checked before the no-match errors.
		if( numNodes == 0 )
			throw new CLIException( 2 );
		if( !alreadyFound )
		{
			//See if we can find a controller that would match what the user tried,
			//if not, then there was no controller, otherwise it must have been a
			//name mismatch/a wwn mismatch / something.
			if( m_SAName != null )
			{
				// getNode uses the arguments, not the fields, and matches names ignoring case over
				// arrays and directors. If it finds a node, the case-sensitive match above failed,
				// giving 16; if it finds none it raises 3 itself. Example: a stored "Array1" asked
				// for as "array1" gives error 16.
				if ( getNode( null, nodes, saName, wwName )!= null )
					throw new CLIException( 16 );
				else
					throw new CLIException( 3 );
			}
			else if( m_WWName != null )
			{
				if ( getNode( null, nodes, saName, wwName ) != null )
					throw new CLIException( 16 );
				else
					throw new CLIException( 5 );
			}
		}

		/*
		Convert the LinkPath Array to a SALinkPath Array
		*/
		saPathsForCoupler = new SALinkPath[pathsForCoupler.length];
		// Each path is cast to SALinkPath because the coupler's initialization takes that type.
		for( int i =0 ; i < pathsForCoupler.length; i++ )
			saPathsForCoupler[i] = (SALinkPath)pathsForCoupler[i];

		// The class is loaded only after the checks above, so a failed match never loads a coupler
		// class.
		deviceCouplerClass = Class.forName( couplerClassName );
		DeviceCoupler returnCoupler = (DeviceCoupler) deviceCouplerClass.newInstance();
		returnCoupler.initialization( saPathsForCoupler );
		return returnCoupler;
	}


	/**
	 * Keeps arrays and directors whose own addresses satisfy isMatchingIP; returns null when none
	 * match.
	 */
	private DomainNode[] getDirectAttachSubsetWithIPs( DomainNode[] nodes, Vector ipAddresses )
	{
		ArrayList array = new ArrayList();
		for( int i = 0; i < nodes.length; i++ )
		{
			if( ((nodes[i] instanceof SADeviceNode ) || nodes[i] instanceof SDDeviceNode ) && isMatchingIP( nodes[i], ipAddresses ) )
				array.add( nodes[i] );
		}
		if( array.size() > 0 )
			return( (DomainNode[])array.toArray( new DomainNode[array.size()] ) );
		else
			return null;
	}


	/**
	 * Returns the alert text of the first node whose type equals nodeType and stops there, or a
	 * NONE line when no node has that type. Type 0 gives the all-devices group in displayAlerts.
	 */
	private String getGroupAlertSettings( int nodeType )
	{
		DomainNode[] nodes = m_NodeProvider.getNodes();
		StringBuffer alertDisplay = new StringBuffer();
		StringBuffer alertString = null;

		if (nodes != null)
		{
			alertString = new StringBuffer();
			for (int i=0; i < nodes.length; i++)
			{
				if (nodes[i].getNodeType() == nodeType)
				{
					alertString.append(getAlertSettings(nodes[i], false));
					// alertString is fresh at this point, so the test only checks whether the
					// first matching node has alerts.
					if( alertString.length() == 0 )
					{
						alertString.append( CLIResource.getString("NEW_LINE") );
						alertString.append( CLIResource.getString("TAB_SPACE") );
						alertString.append( SalsaResource.getString("NONE") );
					}
					alertDisplay.append( alertString );
					return( alertDisplay.toString() );
				}
			}
		}
		alertDisplay.append( CLIResource.getString("NEW_LINE") );
		alertDisplay.append( CLIResource.getString("TAB_SPACE") );
		alertDisplay.append( SalsaResource.getString("NONE") );

		return( alertDisplay.toString() );
	}


	private String getMailServer()
	{
		StringBuffer mailServerDisplay = new StringBuffer ( SalsaResource.getString("MAIL_SERVER_HEADER") );
		AlertManager alertManager = new AlertManager( m_DataStore, m_NodeProvider );
		// NONE is shown only when both values are missing; if just one is set, StringBuffer.append
		// prints the other as the text "null".
		if( alertManager == null || (alertManager.getMailServerName() == null && alertManager.getMailSenderAddr() == null ) )
		{
			mailServerDisplay.append( CLIResource.getString("NEW_LINE") );
			mailServerDisplay.append( CLIResource.getString("TAB_SPACE") );
			mailServerDisplay.append( SalsaResource.getString("NONE") );
		}
		else
		{
			mailServerDisplay.append( CLIResource.getString("NEW_LINE") );
			mailServerDisplay.append( alertManager.getMailServerName() );
			mailServerDisplay.append( CLIResource.getString("EMPTY_SPACE") );
			mailServerDisplay.append( alertManager.getMailSenderAddr() );
		}
		return( mailServerDisplay.toString() );
	}


	/**
	 * Narrows in fixed order: name ignoring case (error 3 if none), then WWN ignoring case (error
	 * 5), then IP addresses. For addresses, direct matches are tried before host-agent matches.
	 * When both fail, the error is 6 if a WWN was given, 7 if only a name was given, otherwise 11.
	 * If more than one node remains, the result is error 1; with no filters at all, the first node
	 * of the input is returned.
	 */
	private DomainNode getNode( Vector ipAddresses, DomainNode[] nodes, String nodeName, String wwName) throws CLIException
	{
		DomainNode[] subSet = nodes;
		DomainNode[] subSubSet = null;

		/*
		Narrow the nodes down to the one with the specified name, worldWide name and IP addresses.
		Direct attached devices are matched first, then devices managed through a host agent.
		*/
		if( nodeName != null )
		{
			subSubSet = getSubsetWithName( subSet, nodeName );
			if( subSubSet == null )
				throw new CLIException( 3 );
			subSet = subSubSet;
		}

		if( wwName != null )
		{
			subSubSet = getSubsetWithWWN( subSet, wwName );
			if( subSubSet == null )
				throw new CLIException( 5 );
			subSet = subSubSet;
		}

		// An empty or null address vector skips the IP filter entirely.
		if((ipAddresses != null) && (ipAddresses.size() > 0))
		{
			// A direct match wins; the host-agent test runs only when no node matches directly.
			subSubSet = getDirectAttachSubsetWithIPs( subSet , ipAddresses );
			if( subSubSet != null )
				subSet = subSubSet;
			else
			{

				subSubSet = getAgentAttachSubsetWithIPs( subSet, ipAddresses );
				if( subSubSet != null )
					subSet = subSubSet;
				else
				{
					if( wwName != null )
						throw new CLIException( 6 );
					if( nodeName != null)
						throw new CLIException( 7 );
					throw new CLIException( 11 );
				}
			}
		}

		//Only one node is expected to match the given information.
		if( subSet.length > 1 )
			throw new CLIException( 1 );

		// Requires a non-empty input when no filter applies; getNodeToModify checks this before
		// calling.
		return( subSet[0] );
	}


	/**
	 * Chooses what an alert edit applies to. With no addresses, array name, host name or WWN, the
	 * default host node is used. A non-null host name selects a server node, and anything else
	 * goes through getNode.
	 */
	private DomainNode getNodeToModify(Vector ipAddresses, String trapAddress, String nodeName, String hostName, String worldWideName) throws CLIException
	{
		DomainNode nodeToModify;
		DomainNode[] nodes = m_NodeProvider.getNodes();

		// Error 2 guards every later lookup against an empty store.
		if (nodes == null || nodes.length < 1)
			throw new CLIException(2);

		//In case no storage arrays and host agent are specified, then action is applied to the host
		if((ipAddresses == null || ipAddresses.size() < 1) && (nodeName == null || nodeName.length() < 1) && (hostName ==
			null || hostName.length() < 1) && (worldWideName == null || worldWideName.length() < 1))
			nodeToModify = getDefaultHostNode( nodes );
		else if(hostName != null)
			nodeToModify = getServerNode( ipAddresses, nodes, hostName );
		else
			nodeToModify = getNode( ipAddresses, nodes, nodeName, worldWideName );

		return(nodeToModify);
	}


	/**
	 * Returns the first node whose type matches the group named by orgNodeName: type 5 for
	 * direct-managed arrays, 6 for host-agent arrays, and 7 for direct-managed directors only with
	 * the feature option on. Names are compared ignoring case with the resource strings. With no
	 * match it returns null, or raises error 15 when isToThrowException is true.
	 */
	private DomainNode getOrganizerNode(String orgNodeName, DomainNode[] nodes, boolean isToThrowException ) throws CLIException
	{
		boolean bFound = false;

		//Node types: 5 direct managed SA, 6 host agent managed SA, 7 direct managed SD
		for(int i = 0; i < nodes.length; i++)
		{
			if( (nodes[i].getNodeType() == 5 &&
				orgNodeName.equalsIgnoreCase( CLIResource.getString("DIRECT_MANAGED_SA") )) ||
				(nodes[i].getNodeType() == 6 &&
				orgNodeName.equalsIgnoreCase( CLIResource.getString("HOST_AGENT_MANAGED_SA") )) ||
				(FeatureOption.getFeatureOption() == 1 &&
				nodes[i].getNodeType() == 7 &&
				orgNodeName.equalsIgnoreCase( CLIResource.getString("DIRECT_MANAGED_SD") ) ) )
			{
				bFound = true;
				return (nodes[i]);
			}
		}

		//no organizer node found for the input organizer node name
		if( bFound == false && isToThrowException == true)
			throw new CLIException(15);
		return null;
	}


	/**
	 * Null until a getDeviceCoupler call has bound to an array.
	 */
	public SAData getSAData()
	{
		return m_SAData;
	}

	/**
	 * Finds the first type-9 node whose name equals the argument ignoring case; no match is error
	 * 17.
	 */
	private DomainNode getSDClusterNode(String clusterNodeName, DomainNode[] nodes) throws CLIException
	{
		boolean bFound = false;

		//Node type 9 is a storage director cluster node
		for(int i = 0; i < nodes.length; i++)
		{
			if( nodes[i].getNodeType() == 9 &&
				( clusterNodeName.equalsIgnoreCase( nodes[i].getName() )) )
			{
				bFound = true;
				return (nodes[i]);
			}
		}

		//no cluster node found for the input cluster node  name
		if( bFound == false)
			throw new CLIException(17);
		return null;
	}

	/**
	 * Takes the first server node whose name equals hostName ignoring case. When exactly one
	 * address is given, the server must own it; a mismatch and a missing server both give error 9.
	 * Two or more addresses are not checked here.
	 */
	private DomainNode getServerNode(Vector ipAddresses, DomainNode[] nodes, String hostName) throws CLIException
	{
		DomainNode retNode = null;
		DomainNode currentNode = null;
		boolean found = false;
		int len = nodes.length;

		for( int i = 0; i < len; i++ )
		{
			currentNode = nodes[i];
			if( currentNode instanceof ServerNode && currentNode.getName().equalsIgnoreCase( hostName ) )
			{
				found = true;
				retNode = currentNode;
				break;
			}
		}

		//if IP computed from host name  do not match IPs entered by user
		if ( found && ipAddresses != null && ipAddresses.size() == 1 && !isMatchingIP( retNode, ipAddresses ) )
			throw new CLIException( 9 );

		if ( !found )
			throw new CLIException( 9 );

		return retNode;
	}

	/**
	 * Case-insensitive name match limited to arrays and directors; returns null instead of an
	 * empty array.
	 */
	private DomainNode[] getSubsetWithName( DomainNode[] nodes, String nodeName )
	{
		ArrayList array = new ArrayList(1);
		for( int i = 0; i < nodes.length; i++ )
		{
			if( ( nodes[i] instanceof SADeviceNode || nodes[i] instanceof SDDeviceNode )
				&& nodes[i].getName().equalsIgnoreCase(nodeName) )
			{
				array.add( nodes[i] );
			}
		}
		if( array.size() > 0 )
			return( (DomainNode[])array.toArray( new DomainNode[array.size()] ) );
		else
			return null;
	}

	/**
	 * Same as the name subset but on the world-wide name, also ignoring case.
	 */
	private DomainNode[] getSubsetWithWWN( DomainNode[] nodes, String wwName )
	{
		ArrayList array = new ArrayList(1);
		for( int i = 0; i < nodes.length; i++ )
		{
			if( (nodes[i] instanceof SADeviceNode || nodes[i] instanceof SDDeviceNode ) && nodes[i].getWorldWideName().equalsIgnoreCase(wwName) )
				array.add( nodes[i] );
		}

		if( array.size() > 0 )
			return( (DomainNode[])array.toArray( new DomainNode[ array.size() ] ) );
		else
			return( null );
	}


	/**
	 * True when any host-agent address of the array is in the vector; Vector.contains relies on
	 * InetAddress.equals, which compares the IP address.
	 */
	private boolean isAgentManaged(DomainNode node, Vector ipAddresses)
	{
		InetAddress[] agentIPs;

		if( !(node instanceof SADeviceNode) )
			return( false );

		agentIPs = ( (SADeviceNode)node ).getServerIPs();
		if( agentIPs == null )
			return( false );

		for( int i = 0; i < agentIPs.length; i++ )
		{
			if(ipAddresses.contains( agentIPs[i] ) )
			{
				return( true );
			}
		}
		return( false );
	}


	/**
	 * Directors match when their IP list contains every given address; extra addresses on the
	 * director are allowed. Other nodes count addresses equal to the first entry, or to the second
	 * when exactly two are given. Two entries need two matches and any other size needs exactly
	 * one. Example: NICs a and b match [a] and [a, b] but not [a, c]. Callers pass a non-empty
	 * vector.
	 */
	private boolean isMatchingIP(DomainNode node, Vector  ipAddresses )
	{
		int numMatchedIps = 0;
		Vector sdIPAddresses;

		if(node instanceof SDDeviceNode)
		{
			sdIPAddresses = new Vector(1);
			InetAddress[] sdInetAddresses = ((SDDeviceNode)node).getIPList();
			for(int i = 0; i < sdInetAddresses.length; i++)
				sdIPAddresses.addElement(sdInetAddresses[i]);

			if(sdIPAddresses.containsAll(ipAddresses))
			{
				return( true );
			}
			return( false );
		}

		// Server nodes hold plain addresses; every other node type is read as NIC-and-location
		// records.
		Object[] nodeInfos = node.getNodeInfo();
		for( int i = 0; ( nodeInfos != null ) && i < nodeInfos.length; i++ )
		{
			InetAddress currentIP;
			if( node instanceof ServerNode)
				currentIP = (InetAddress)nodeInfos[i];
			else
				currentIP = ((SANicAndLocationInfo)nodeInfos[i]).getNicIp();

			if( currentIP.equals( ipAddresses.elementAt(0) ) ||
				(ipAddresses.size() == 2 && currentIP.equals( ipAddresses.elementAt(1) ) )	)
				numMatchedIps++;
		}
		if( ipAddresses.size() == 2 )
		{
			if( numMatchedIps == 2 )
				return true;
			else
				return false;
		}
		else
		{
			if( numMatchedIps == 1 )
				return true;
			else
				return false;
		}
	}


	private void loadSAData(LinkPath[] linkData) throws CLIException
	{
		SAData saData = null;

		/*
		Iterate across the various LinkPaths to see if any of them can be bound
		to.  If so, take the SAData that comes of it.
		*/
		for( int i = 0; i < linkData.length; i++ )
		{
			// Paths are tried in order and the first successful bind wins; an exception on one
			// path is ignored so the next is tried.
			SALinkPathImpl currentLink = (SALinkPathImpl)linkData[i];

			try
			{
				// Each attempt opens a fresh SYMbol API client on the path's address with fixed
				// connection arguments.
				SYMbolAPIClientV1 client = new SYMbolAPIClientV1(currentLink.getIPAddress(), 2463, true);
				ControllerRef ref = new ControllerRef();
				ref.setRefToken(currentLink.getControllerRef());
				SAIdentifier identifier = new SAIdentifier();
				identifier.setWorldWideName( currentLink.getSAId() );
				ControllerDescriptor descriptor = new ControllerDescriptor();
				descriptor.setControllerRef(ref);
				descriptor.setSaId(identifier);
				// The descriptor pairs the path's controller token with the array's world-wide
				// name so the bind targets that controller.
				if(client.bindToController(descriptor).getValue() == ReturnCode.RETCODE_OK)
				{
					saData = client.getSAData();
					break;
				}
			}
			catch(Exception ex) {}
		}

		// If no path bound, error 4 is raised and m_SAData keeps its earlier value.
		if( saData == null )
			throw new CLIException( 4 );

		m_SAData = saData;
	}


	/**
	 * Copies every existing alert whose destination differs from the new setting's destination.
	 * When adding, matching entries are dropped and the new setting is appended at the end. When
	 * removing, at least one entry must match, or error 14 is raised. Example: existing [d1, d2]
	 * plus one equal to d1 becomes [d2, new]. Both branches write through flush, which can throw
	 * DataStoreException.
	 */
	private void modifyAlertSettings( boolean adding, DomainNode nodeToModify, AlertSetting setting) throws DataStoreException, CLIException
	{
		boolean alertFound = false;
		AlertSetting[] settings = nodeToModify.getAlertSettings();
		Object destination;
		Vector tempSettings = null;
		destination = setting.getDestination();

		if (settings == null || settings.length < 1)
		{
			tempSettings = null;
		}
		else
		{
			tempSettings = new Vector(0, 1);
			for (int x =0; x < settings.length; x++)
			{
				// Destinations of different classes never count as equal and are always kept.
				if (destination.getClass() == settings[x].getDestination().getClass())
				{
					// String destinations compare ignoring case; others use equals. Every equal
					// entry is dropped, so duplicates collapse into one.
					if (destination instanceof String)
					{
						if (!((String)destination).equalsIgnoreCase( (String)settings[x].getDestination() ) )
							tempSettings.addElement(settings[x]);
						else
							alertFound = true;
					}
					else
					{
						if( !destination.equals( settings[x].getDestination()) )
							tempSettings.addElement(settings[x]);
						else
							alertFound = true;
					}
				}
				else
					tempSettings.addElement(settings[x]);
			}
		}

		// A node with no alerts gets a one-element array holding just the new setting.
		if (adding)
		{
			if (tempSettings == null)
			{
				settings = new AlertSetting[1];
				settings[0] = setting;
			}
			else
			{
				//keep the other alerts and replace a matching one
				tempSettings.addElement(setting);
				// copyInto fills the new array in vector order, keeping the earlier alerts first.
				settings = new AlertSetting[tempSettings.size()];
				tempSettings.copyInto(settings);
			}
			nodeToModify.setAlertSettings(settings);

			//	Commit changes to the DatabaseFile
			m_NodeProvider.flush();
		}
		else
		{
			// Removing from a node without alerts never finds a match, so error 14 is raised
			// before the empty copy below.
			if (!alertFound)
				throw new CLIException(14);

            //we should remove the alert now!
			settings = new AlertSetting[tempSettings.size()];
			tempSettings.copyInto(settings);
			nodeToModify.setAlertSettings(settings);

			//	Commit changes to the DatabaseFile
			m_NodeProvider.flush();
		}
	}


	public void modifyEmailAlerts( boolean adding, String toAddress, Vector ipAddresses, String storageArrayName, String hostName, String worldWideName ) throws DataStoreException, CLIException
	{
		// The trap-address argument is null because an email edit has no trap address.
		DomainNode nodeToModify = getNodeToModify( ipAddresses, null, storageArrayName, hostName, worldWideName );

		AlertSetting setting = new SMTPAlertSetting( toAddress );
		modifyAlertSettings( adding, nodeToModify, setting );

		//	Used to avoid calling pmc.notifyUpdate() when no changes have been made to the data file
		m_IsDataStoreChanged = true;

	}





	/**
	 * Applies an email destination to a group node or an SD cluster. If both names are given, the
	 * cluster lookup runs second and wins. At least one must be non-null, because the target
	 * otherwise stays null when passed on.
	 */
	public void modifyGroupEmailAlerts(	boolean adding, String toAddress, String orgNodeName,
										String clusterNodeName ) throws DataStoreException, CLIException
	{

		DomainNode nodeToModify = null;
		DomainNode[] nodes = m_NodeProvider.getNodes();

		// The catch blocks rethrow unchanged, so errors 15 and 17 reach the caller as they are.
		if( orgNodeName != null )
		{
			try
			{
				nodeToModify =  getOrganizerNode( orgNodeName, nodes, true );
			}
			catch( CLIException clie )
			{
				throw clie;
			}
		}
		if( clusterNodeName != null )
		{
			try
			{
				nodeToModify = getSDClusterNode( clusterNodeName, nodes );
			}
			catch( CLIException clie )
			{
				throw clie;
			}
		}

		AlertSetting setting = new SMTPAlertSetting( toAddress );
		modifyAlertSettings( adding, nodeToModify, setting );
		//	Used to avoid calling pmc.notifyUpdate() when no changes have been made to the data file
		m_IsDataStoreChanged = true;

	}


	/**
	 * SNMP counterpart of the group email edit, with the same precedence: a cluster name overrides
	 * an organizer name.
	 */
	public void modifyGroupSnmpTraps( boolean 	adding,
									  String 	snmpCommunityName,
									  String 	trapAddress,
									  String 	orgNodeName,
									  String 	clusterNodeName) throws DataStoreException, CLIException
	{
		DomainNode nodeToModify = null;
		DomainNode[] nodes = m_NodeProvider.getNodes();

		if( orgNodeName != null )
		{
			try
			{
				nodeToModify =  getOrganizerNode( orgNodeName, nodes, true );
			}
			catch( CLIException clie )
			{
				throw clie;
			}
		}

		if( clusterNodeName != null )
		{
			try
			{
				nodeToModify = getSDClusterNode( clusterNodeName, nodes );
			}
			catch( CLIException clie )
			{
				throw clie;
			}
		}

		// The community name and trap address form the destination that modifyAlertSettings
		// compares against existing alerts.
		AlertSetting setting = new SNMPAlertSetting( snmpCommunityName, trapAddress );
		modifyAlertSettings( adding, nodeToModify, setting );

		//	Used to avoid calling pmc.notifyUpdate() when no changes have been made to the data file
		m_IsDataStoreChanged = true;
	}


	/**
	 * Resolves the target the same way as email edits, then adds or removes an SNMP destination;
	 * the flag is set only if both steps succeed.
	 */
	public void modifySnmpTraps(boolean adding, String snmpCommunityName, String trapAddress, Vector ipAddresses, String storageArrayName, String hostName, String worldWideName ) throws DataStoreException, CLIException
	{
		DomainNode nodeToModify = getNodeToModify( ipAddresses, trapAddress, storageArrayName, hostName, worldWideName );

		AlertSetting setting = new SNMPAlertSetting( snmpCommunityName, trapAddress );
		modifyAlertSettings( adding, nodeToModify, setting );

		//	Used to avoid calling pmc.notifyUpdate() when no changes have been made to the data file
		m_IsDataStoreChanged = true;
	}


	/**
	 * Does nothing while no change is pending. A FileNotFoundException from the client constructor
	 * or any connect failure returns quietly with the flag still set. Other I/O or number errors
	 * give error 12 and a failed notify gives error 13; the socket is closed after a notify
	 * attempt either way.
	 */
	public void notifyMonitor() throws CLIException
	{
		if( m_IsDataStoreChanged )
		{
			try
			{
				// The FileNotFoundException handler must come before the IOException one, since it
				// is a subclass.
				m_PMClient = new PMClient();
			}
			catch(FileNotFoundException pmDeamonNotRunning)
			{
				return;
			}
			catch(IOException ioe)
			{
				throw new CLIException(12);
			}
			catch( NumberFormatException nfe )
			{
				throw new CLIException( 12 );
			}

			try
			{
				m_PMClient.connectToPM();
			}
			catch(Exception e)
			{
				return;
			}

			// The flag is cleared only after notifyUpdate returns normally.
			try
			{
				m_PMClient.notifyUpdate();
			}
			catch( Exception e)
			{
				throw new CLIException( 13 );
			}
			finally
			{
				m_PMClient.closeConnectionSocket();
			}

			//Reset m_IsDataStoreChanged once the monitor has been notified
			m_IsDataStoreChanged = false;
		}
	}


	/**
	 * Maps the device status to display text: 1 fixing, 2 needs attention, 3 optimal, 4
	 * unresponsive. Any other value, including 0 for a node that is neither array nor director,
	 * shows the unknown-status text.
	 */
	private String queryNodeStatus( DomainNode node )
	{
		String statusString = null;
		int status = 0;
		SADeviceNode saNode = null;
		SDDeviceNode sdNode = null;

		if( node instanceof SADeviceNode )
		{
			saNode = ((SADeviceNode)node);
			status = saNode.queryCurrentStatus();
		}
		else if( node instanceof SDDeviceNode )
		{
			sdNode = (SDDeviceNode)node;
			status = sdNode.queryCurrentStatus();
		}

		switch( status )
		{
			case 1:
				statusString = CLIResource.getString("ARRAY_FIXING" );
				break;
			case 2:
				statusString = CLIResource.getString("ARRAY_NEEDSATTENTION" );
				break;
			case 3:
				statusString = CLIResource.getString("ARRAY_OPTIMAL" );
				break;
			case 4:
				statusString = CLIResource.getString("ARRAY_UNRESPONSIVE" );
				break;
			default:
				statusString = SalsaResource.getString("STATUS_UNKNOWN" );
				break;
		}
		return( statusString );
	}


	/**
	 * Both values are set before setAlertGlobals, which writes them together; getMailServer later
	 * reads them through a fresh AlertManager.
	 */
	public void setMailServerData(String mailServer, String fromAddress ) throws UnknownHostException, DataStoreException
	{
		AlertManager alertManager = new AlertManager( m_DataStore, m_NodeProvider );
		alertManager.setMailServerName( mailServer );
		alertManager.setMailSenderAddr( fromAddress );
		alertManager.setAlertGlobals();

		//	Used to avoid calling pmc.notifyUpdate() when no changes have been made to the data file
		m_IsDataStoreChanged = true;
	}
}

/**
 * Registered only for the length of an auto-discovery run; on completion it saves what was found
 * and prints the result instead of throwing.
 */
class DeviceManagerOperationProgressListener extends OpeningFileOperationProgressListener
{
	public DeviceManagerOperationProgressListener()
	{
		super();
	}

	public void handleCompletedEvent(OperationProgressEvent event)
	{
		// The event source is cast to NodeProvider, which holds for the provider this listener is
		// registered on.
		NodeProvider nodeProvider =
				(NodeProvider)event.getSource();
		try
		{
			// A failed save prints a message only; discoverDevices still completes normally and
			// sets its change flag.
			nodeProvider.flush();
			System.out.println( CLIResource.getString("AUTO_DISCOVERY_FINISHED") );

		}
		catch (DataStoreException dsEx)
		{
			System.out.println( CLIResource.getString("FAILED_SAVING_FOUND_DEVICES") );
		}
	}
}
