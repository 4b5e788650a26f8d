package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.DMVLogListener;
import zaltevo.dmv.NetworkLinkPath;
import zaltevo.dmv.internal.sd.SDClusterNode;
import zaltevo.dmv.internal.sd.SDDeviceCouplerShutdownEvent;
import zaltevo.dmv.internal.sd.SDDeviceCouplerShutdownListener;
import zaltevo.dmv.internal.sd.SDDeviceFactory;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.dmv.internal.sd.SDPathInfo;
import zaltevo.dmv.util.FeatureOption;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This runtime Domain class is designed to maintain a memory domain graph.
 * It is comprised of Edges and nodes.
 * This class also offers capability to create nodes, link edges to nodes in the graph,
 * and start and stop the device factories and nodes of the graph.
 */
public class NodeProvider {
	
	private static final String DATASTORE_EDGES_KEY
							= "SYMSM7_DATASTORE_EDGES_KEY";
    private static final String ORGANIZER_NODE_MAPPING_KEY
                            = "SYMSM7_ORGANIZER_NODE_MAPPING_KEY";
	private static DMVHostNode m_DMVClientHost ;	
	private Vector m_Edges;	
	private Vector m_DomainNodes;
	private Vector m_DomainChangeListeners;
    private Vector m_EdgeStateChangeListeners;
	private Vector m_NodeStateChangeListeners;
	private Vector m_NodeAlertListeners;
	private Vector m_DMVLogListeners;
	private Vector m_OperationProgressListeners;
	private Vector m_DeviceCouplerShutdownListeners;
	private Vector m_SDDeviceCouplerShutdownListeners;
	private Vector m_DeviceFactories;
	private DataStore m_CachedDataStore;
	private EMWServiceBroker m_ServiceBroker;    
    /**
     * Set only for the duration of startAutoDiscovery; it makes flush failures with code 16
     * non-fatal.
     */
    private boolean m_IsAutoDiscoveryInProgress  = false;
    /**
     * Guards m_AutoDiscoveredEdgesV while factory threads append to it.
     */
    private Object m_AutoDiscoveryLock ;
    private Vector m_AutoDiscoveredEdgesV;      
	private static final String AUTO_DISCOVERY_THREAD_NAME = "Auto_Discovery_Thread";
    /**
     * Maps a device node type, as a string key, to the organizer node its edges should end at. It
     * is stored under ORGANIZER_NODE_MAPPING_KEY, and its presence in the store marks the
     * organizers as created.
     */
    private Hashtable m_PreferredHostNodeMap;
    /**
     * Cached string keys "0" to "9" for the organizer map; the index is the node type.
     */
    private String[] m_NodeTypeKey = new String[10];
    private boolean m_StopDiscovery;
	static final  String DATASTORE_NODES_KEY  = "SYMSM7_DATASTORE_NODES_KEY";
    private int m_Context;
        
       
	/**
	 * This is the constructor for an instance of this class.
	 * This constructor initialize the m_Edges, m_Nodes, and m_Listeners fields.
     *
     * @exception NodeProviderException if the local host cannot be resolved
     * @exception DataStoreException if the graph cannot be stored in the datastore
	 */  
	public NodeProvider(DataStore theDataStore, int  context) 
                                throws NodeProviderException,
                                DataStoreException {
        
        DMVHostNode oldDMVHostNode = null;
    	int size =0;
		DomainNode currentNode = null;
		Edge currentEdge = null;
        Connectivity dmvHostNodeConnectivity = new Connectivity(null,null);
        Edge tmpEdge = null;
        // Feature option 1 is treated as the full feature set. Any other value is lite mode, in
        // which nodes of types 4, 9 and 7 and the edges touching them are dropped from the loaded
        // graph.
        boolean isFullFeature = (FeatureOption.getFeatureOption() == 1); 
        int originalSize = 0;
        boolean isCSDOrganizerNodeExist = false;

        // Initializes node and edges vector in a cached datastore.
        m_CachedDataStore = theDataStore;
		
		// The host node is kept statically.
        try {
            // The host node is static, so each new NodeProvider replaces the host seen by every
            // instance. Further down it may be swapped for the equal instance found in the stored
            // graph.
            m_DMVClientHost = new DMVHostNode();
        } catch(UnknownHostException uhe) {
            throw new NodeProviderException(7);
        }

        // initialize the context.
        m_Context = context;   
        // The fresh host gets an empty connectivity. If a stored host is found it takes this one's
        // place and keeps its own edges.
        m_DMVClientHost.setConnectivity(dmvHostNodeConnectivity);
        
		this.m_DomainChangeListeners = new Vector();
		this.m_EdgeStateChangeListeners = new Vector();
		this.m_NodeAlertListeners = new Vector();
		this.m_DomainChangeListeners = new Vector();
		this.m_OperationProgressListeners = new Vector();
		this.m_DMVLogListeners = new Vector();
		this.m_DeviceFactories = new Vector();
		this.m_NodeStateChangeListeners = new Vector();
		this.m_DeviceCouplerShutdownListeners = new Vector();
		this.m_SDDeviceCouplerShutdownListeners = new Vector();  
		this.m_AutoDiscoveredEdgesV = new Vector();
        this.m_AutoDiscoveryLock = new Object();
		this.m_ServiceBroker = new EMWServiceBroker(this);
        
		// Gets node and edges vector from a cached datastore
        this.m_DomainNodes = (Vector) this.m_CachedDataStore.get(DATASTORE_NODES_KEY);		
		this.m_Edges = (Vector) this.m_CachedDataStore.get(DATASTORE_EDGES_KEY); 
        this.m_PreferredHostNodeMap = (Hashtable) this.m_CachedDataStore.get(ORGANIZER_NODE_MAPPING_KEY);
        
        // Node types index this key table, so they must lie in 0 to 9. Any other type throws
        // ArrayIndexOutOfBoundsException wherever the organizer map is consulted.
        for(int index=0; index < 10 ; index++)  {
            m_NodeTypeKey[index] = Integer.toString(index);
        }
        
        // If retreived node vector is null, create one.
        if(this.m_DomainNodes == null) {
            // No stored nodes means the graph is built from the host and fresh organizer nodes and
            // persisted at once. A failure to persist is rethrown to the caller.
            this.m_DomainNodes = new Vector();          
			// Create Edges vector also because they probably not there.
			this.m_Edges = new Vector();
            //Adds this host node to node vector.
            this.m_DomainNodes.addElement(m_DMVClientHost);
            //create organizer node and add them to the node vector.
            createOrganizerNodes();
			                            
			try {   
                this.m_CachedDataStore.put(DATASTORE_NODES_KEY, this.m_DomainNodes);
			    this.m_CachedDataStore.put(DATASTORE_EDGES_KEY, this.m_Edges);
                flush();			
			} catch(DataStoreException datastoreException) {
                Trace.printStackTrace (79, datastoreException);
                throw datastoreException;
            }
            
		} else {
            // A stored graph is reused only when it holds a host equal to this one. Otherwise the
            // branch below starts over with a new datastore.
            oldDMVHostNode = (DMVHostNode) getNodeFromGraph(m_DMVClientHost);

            if (oldDMVHostNode != null) {
                // Update the stored host node from the current one.
                oldDMVHostNode.updateStates(m_DMVClientHost);
                // The stored host instance is kept because the stored edges already point at it;
                // it only takes over the current host's states.
                m_DMVClientHost = oldDMVHostNode;
                
                // The stored mapping decides whether organizer nodes already exist. Without it
                // they are all created and mapped again.
                if (this.m_CachedDataStore.get(ORGANIZER_NODE_MAPPING_KEY) != null) {
                    for (int i = 0; i < m_DomainNodes.size(); i++) {
                        if (((DomainNode)m_DomainNodes.elementAt(i)).getNodeType() == 7) {
                            isCSDOrganizerNodeExist = true;
                            break;
                        }
                    }

                    // Lite mode removes type 7 nodes from the stored graph, so the organizer may
                    // be missing. The full mode adds it back here and maps types 4 and 9 to it; the
                    // lite mode would only remove it again below and rewrite the store each load.
                    if (!isCSDOrganizerNodeExist && isFullFeature) {
                        this.createOnlyCSDOrganizerNode();
                    }

                    // In the lite mode, remove the SAN director nodes and their organizer,
                    // and connect the remaining organizers to the host node.
                    if (!isFullFeature) {
                        size = m_DomainNodes.size(); 
                        originalSize = size;
                        tmpEdge = null;

                        // Removing at index and stepping index and size back by one keeps the next
                        // element from being skipped.
                        for (int index =0 ;index < size; index ++) {
                            currentNode = (DomainNode) m_DomainNodes.elementAt (index);

                            if (currentNode.getNodeType()  == 4 ||
                                    currentNode.getNodeType()  == 9 ||
                                    currentNode.getNodeType()  == 7) {
                                m_DomainNodes.removeElementAt(index);
                                index --;
                                size --;
                            } else if (currentNode instanceof LogicalDomainNode){
                                // Each logical node made by createLogicalNode has exactly one out
                                // edge, so index 0 is its upward link; it is pointed at the
                                // current host instance.
                                tmpEdge = currentNode.getConnectivity(). getOutEdges()[0];
                                tmpEdge.setToNode (m_DMVClientHost);
                            }
                        }
                    }
                } else {
                    // No organizer mapping is stored yet.
                    createOrganizerNodes();
                }

                // initialize nodeprovider for domain nodes.
                size = m_DomainNodes.size();
                
                for(int i=0;i<size;i++) {
                    currentNode = (DomainNode) m_DomainNodes.elementAt(i);
                    currentNode.setNodeProvider(this);
                }

                // If any node was removed, need to persist the change.
                if (originalSize > size) {
                    flushStoreAndLogError();
                }
            } else {
                // This is a new context. Build the graph again in the same datastore; the stored
                // organizer mapping belongs to the old graph.
                m_CachedDataStore.remove(ORGANIZER_NODE_MAPPING_KEY);

                m_DomainNodes = new Vector();          
                // create Edges vector also because they probably not there.
                this.m_Edges = new Vector();
                // Adds this host node to node vector.
                m_DomainNodes.addElement(m_DMVClientHost);
                // create organizer node and add them to the node vector.
                createOrganizerNodes();
                 
                try {
                    this.m_CachedDataStore.put(DATASTORE_NODES_KEY, this.m_DomainNodes);
                    this.m_CachedDataStore.put(DATASTORE_EDGES_KEY, this.m_Edges);
                    flush();
                } catch(DataStoreException datastoreException) {
                    Trace.printStackTrace (79, datastoreException);
                    throw datastoreException;
                }
            }
		}

        // Edge vector is missing, create one.
		if(this.m_Edges == null) {
			this.m_Edges = new Vector();
            
			try {   
                this.m_CachedDataStore.put(DATASTORE_EDGES_KEY, this.m_Edges);
                flush();								
			} catch(DataStoreException datastoreException) {
                Trace.printStackTrace (79, datastoreException);
                throw datastoreException;
            }           
		}	
        
        // Edges read from the datastore come back without their NodeProvider.
        for (int index = 0; index < m_Edges.size(); index++) {
            ((Edge) m_Edges.elementAt(index)).setNodeProvider(this);
        }

        // In the lite mode, check the stored edges.
        if (!isFullFeature) {
            size = m_Edges.size();
            originalSize = size;

            // Same removal pattern as the node pass: index and size step back after each removal,
            // and the removed edge is also dropped from the host's in edges.
            for (int index=0;index<size;index++) {
                currentEdge = (Edge) m_Edges.elementAt(index);

               // Remove the edges connected to the SAN director nodes and their organizer in the lite mode.
               if (!isFullFeature && (currentEdge.getFromNode().getNodeType() == 7 ||
                   currentEdge.getToNode().getNodeType() == 9 || 
                   currentEdge.getToNode().getNodeType() == 7)) {
                   
                   m_Edges.removeElementAt(index);
                   index --;
                   size --;
                   m_DMVClientHost.getConnectivity().removeInEdge(currentEdge);
               }
                currentEdge.setNodeProvider(this);	
                
                // An edge still aimed at a node of type 0 is moved to the organizer mapped for its
                // from node's type; edges from logical nodes are left alone. Example: a from node
                // of type 2 is looked up under key "2".
                if (currentEdge.getToNode().getNodeType() == 0) {
                        DomainNode fromNode = currentEdge.getFromNode();
                    if (!(fromNode instanceof LogicalDomainNode)) {
                        DomainNode organizerNode = (DomainNode)this.m_PreferredHostNodeMap.get(m_NodeTypeKey[(fromNode.getNodeType())]);
                        currentEdge.setToNode(organizerNode);
                    }
                }
           }	

            // If any edge was removed, need to persist the change.
            if (originalSize > size) {
                // As above, only a lite-mode removal leads here, and a flush failure is logged
                // rather than thrown.
                flushStoreAndLogError();
            }
        } 
	}
	/**
	 * This method add a DMVLogListener to the DMVLog event.
	 *@param listener the DMVLogListener to be added to this event.
	 */
	public void addDMVLogListener(DMVLogListener listener) {
		m_DMVLogListeners.addElement(listener);
	}
	
	/**
	 * This method add a DeviceCouplerShutdownListener to device coupler
	 * shutdown event.
	 *@param listener the DeviceCouplerShutdownListener 
	 *to be added to device coupler shutdown event.
	 */
	public void addDeviceCouplerShutdownListener(DeviceCouplerShutdownListener
			                                                        listener) {
		
        Trace.println(19, 
                    "Entering NodeProvider.addDeviceCouplerShutdownLisener()");
		this.m_DeviceCouplerShutdownListeners.addElement(listener);
        
        Trace.println(19,
                   "Exiting NodeProvider.addDeviceCouplerShutdownLisener()");
	}
	
	/**
	 * This method allows a DeviceFactory to register itself to this NodeProvider
	 * 
	 * @param factory the factory object to be registered to this NodeProvider
	 */
	public void addDeviceFactory(DeviceFactory factory) {
		
		m_DeviceFactories.addElement(factory);
	}
	
	/**
	 * This method add a DomainChangeListener to domain change event.
	 *@param listener the DomainChangeListener to be added to 
	 * this event.
	 */
	public void addDomainChangeListener(DomainChangeListener listener) {
		
        Trace.println(19, 
                    "Entering NodeProvider.addDomainChangeListener()");
		m_DomainChangeListeners.addElement(listener);
        
        Trace.println(19, 
                   "Exiting NodeProvider.addDomainChangeListener()");
	}
	
	/**
	 * This method add a EdgeStateChangeListener to edge state change event.
	 *@param listener the EdgeStateChangeListener to be added
	 *to this event.
	 */
	public void addEdgeStateChangeListener(EdgeStateChangeListener listener) {
		
		this.m_EdgeStateChangeListeners.addElement(listener);
	}
	
	/**
	 * This method add a NodeAlertListener to node alert state change event.
	 *@param listener the NodeAlertListener to be added
	 *to this event.
	 */
	public void addNodeAlertListener(NodeAlertListener listener) {
		
		this.m_NodeAlertListeners.addElement(listener);
	}
	
	/**
	 * This method add a NodeStateChangeListener to node state change event.
	 *@param listener the NodeStateChangeListener to be added
	 *to this event.
	 */
	 public void addNodeStateChangeListener(NodeStateChangeListener listener) {
		
		this.m_NodeStateChangeListeners.addElement(listener);
	}
	
	/**
	 * This method add a OperationProgressListener to operation progress change
	 * event.
	 *@param listener the OperationProgressListener to be
	 *added to this event.
	 */
	public void addOperationProgressListener(OperationProgressListener listener) {
		
        Trace.println(19,
                    "Entering NodeProvider.addOperationProgressLisener()");
		this.m_OperationProgressListeners.addElement(listener);
        
        Trace.println(19, 
                    "Exiting NodeProvider.addOperationProgressLisener()");
	}
		
	/**
	 * This method add a SDDeviceCouplerShutdownListener to SD device coupler
	 * shutdown event.
	 *@param listener the SDDeviceCouplerShutdownListener 
	 *to be added to device coupler shutdown event.
	 */
	
	public void addSDDeviceCouplerShutdownListener(SDDeviceCouplerShutdownListener
			                                                        listener) {
		
        Trace.println(19, 
                    "Entering NodeProvider.addSDDeviceCouplerShutdownLisener()");
		this.m_SDDeviceCouplerShutdownListeners.addElement(listener);
        
        Trace.println(19,
                   "Exiting NodeProvider.addSDDeviceCouplerShutdownLisener()");
	}
    
	private LogicalDomainNode createLogicalNode( String nameProperty,
                                                 String iconProperty,
                                                 int logicalNodeType,
                                                 DomainNode toNode) 
									
												 throws NodeProviderException,
                                                        DataStoreException {
		// Builds a logical node whose only out edge leads to toNode, and registers that edge as an
		// in edge of toNode. Node and edge are then added to the graph, listeners are told, and
		// the store is flushed. Flush failures are logged, not thrown.
		LogicalDomainNode theLogicalDomainNode = null;
		Edge theNewEdge;
		DomainChangeEvent dcEvent = null;
		NetworkLinkPath nwLinkPath = null;
        Connectivity theConnectivity = null;
        
        Trace.println(19,
        "Entering NodeProvider.createLogicalNode(String, int, DomainNode)");             
		
        try {
            theLogicalDomainNode = new LogicalDomainNode(nameProperty, 
                                                         iconProperty,
														 logicalNodeType);
        } catch(UnknownHostException uhe) {
            throw new NodeProviderException(7);
        }
		try {
            nwLinkPath = new NetworkLinkPath(InetAddress.getLocalHost(), 0); 
        } catch(UnknownHostException uhe) {
            throw new NodeProviderException(7);
        }
        
		theNewEdge = new Edge(this, theLogicalDomainNode, toNode);
        theNewEdge.addLinkPath(nwLinkPath);
        Edge[] outEdges = new Edge[1];
        outEdges[0] = theNewEdge;
        theConnectivity = new Connectivity(null, outEdges);
		theLogicalDomainNode.setConnectivity(theConnectivity);
		
		
		theConnectivity = toNode.getConnectivity();
		theConnectivity.addInEdge(theNewEdge);
		
		
		m_DomainNodes.addElement(theLogicalDomainNode);
		
		theNewEdge.setToPermanent(true);
   		m_Edges.addElement(theNewEdge);
		Edge[] retValues = new Edge[1];
		retValues[0] = theNewEdge;
		dcEvent = new DomainChangeEvent(this, 
                                        6,
								   		retValues,
								   		null, 
								   		null,
								   		this);
		this.fireDomainChangeEvent(dcEvent);
		
		flushStoreAndLogError();
        Trace.println(19, 
                   "Exiting NodeProvider.createLogicalDomainNode(String)");
		return theLogicalDomainNode;
	}
    
	/**
	 * Creates only the CSD organizer node and maps the SAN director node types to it.
     */
    private void createOnlyCSDOrganizerNode() {
        LogicalDomainNode theLogicalDomainNode;

        // Failures are only traced, leaving the graph without this organizer and the mapping
        // unchanged. The mapping must already exist; with a null map the put throws
        // NullPointerException, which is not caught here.
        try {
            theLogicalDomainNode = this.createLogicalNode("NODE_DIRECT_MANAGED_SAN_DIRECTOR_ORGANIZER",
                                                          "ICON_DIRECT_MANAGED_SAN_DIRECTOR_ORGANIZER",
                                                          7, m_DMVClientHost);
            // Node types 9 and 4 both resolve to the same organizer.
            this.m_PreferredHostNodeMap.put(this.m_NodeTypeKey[9], theLogicalDomainNode);
            this.m_PreferredHostNodeMap.put(this.m_NodeTypeKey[4], theLogicalDomainNode);
        } catch(NodeProviderException exception) {
            if( Trace.isTracing(79)) {
                Trace.println(79,
                              "NodeProviderException.UNKNOWN_HOST exception caught"+
                              " creating csd org node.");
                Trace.printStackTrace(79, exception);
            }
        } catch(DataStoreException exception) {
            if( Trace.isTracing(79)){
                Trace.println(79, 
                              "DataStoreException caught creating csd org node.");
                Trace.printStackTrace(79, exception);
            }
        }
    }	

	/**
	 *This method creates the organizer nodes, adds them to the node vector and
	 *maps the device node types to them. Every device edge whose to node has
	 *the unknown node type is then linked to the organizer node of its
	 *from node. If the mapping is already stored, only the CSD organizer
	 *mapping is updated.
	 */
	private void createOrganizerNodes() 
                                throws NodeProviderException, 
                                       DataStoreException	{
												   
		LogicalDomainNode theLogicalDomainNode;
		
		Connectivity rootConnectivity = null;
		Connectivity organizerConnectivity = null;
		Edge[] inEdges = null;
		Edge[] outEdges = null;
		Edge currentEdge = null;
		Edge newEdge = null;
		DomainNode fromNode = null;
		DomainNode currentNode = null;
        DomainNode organizerNode = null;

        if(m_DMVClientHost == null || m_Edges == null) {
            java.lang.InternalError exception = 
                new java.lang.InternalError("NodeProvider cannot create LogicalDomainNodes.");
            Trace.printStackTrace(79, exception);
        }   // End 'if' for dmvClientHost == null or edge vector == null
        
        for(int i=0;i<10;i++) {
            m_NodeTypeKey[i] = Integer.toString(i);
        }
        
        // Organizer nodes are created only once per store. The mapping saved at the end of this
        // branch makes later runs take the else branch.
        if( this.m_CachedDataStore.get(ORGANIZER_NODE_MAPPING_KEY) == null) {
                                // create organizer nodes and connect them to the newly available devices.
            
            m_PreferredHostNodeMap = new Hashtable();
                        
            // The mapping built here, from device type key to organizer logical type, is: 2 to 5,
            // 1 to 6, 4 and 9 to 7 in full mode only, and 3 to 8.
            theLogicalDomainNode = this.createLogicalNode("NODE_DIRECT_MANAGED_STORAGE_ARRAY_ORGANIZER",
														  "ICON_DIRECT_MANAGED_STORAGE_ARRAY_ORGANIZER",
														  5,m_DMVClientHost);
            this.m_PreferredHostNodeMap.put(this.m_NodeTypeKey[2],theLogicalDomainNode);
            
            theLogicalDomainNode = this.createLogicalNode("NODE_HOST_MANAGED_STORAGE_ARRAY_ORGANIZER",
														  "ICON_HOST_MANAGED_STORAGE_ARRAY_ORGANIZER",
														  6,m_DMVClientHost);
            
            this.m_PreferredHostNodeMap.put(this.m_NodeTypeKey[1],theLogicalDomainNode);
            
            if(FeatureOption.getFeatureOption() == 1) {
                theLogicalDomainNode = this.createLogicalNode("NODE_DIRECT_MANAGED_SAN_DIRECTOR_ORGANIZER",
                                                              "ICON_DIRECT_MANAGED_SAN_DIRECTOR_ORGANIZER",
                                                              7, m_DMVClientHost);
                this.m_PreferredHostNodeMap.put(this.m_NodeTypeKey[4],theLogicalDomainNode);
                this.m_PreferredHostNodeMap.put(this.m_NodeTypeKey[9],theLogicalDomainNode);               
            }
            
            theLogicalDomainNode = this.createLogicalNode("NODE_UNIDENTIFIED_ORGANIZER",
														  "ICON_UNIDENTIFIED_DEVICE",
														  8,
														  m_DMVClientHost);
            
            this.m_PreferredHostNodeMap.put(this.m_NodeTypeKey[3],theLogicalDomainNode);   
        
            // Remove the in edges of the host node that do not come from organizer nodes.
            rootConnectivity = m_DMVClientHost.getConnectivity();
            
            // Device edges attached directly to the host are detached so that devices hang off
            // organizer nodes instead. Edges coming from logical nodes stay.
            if (rootConnectivity!=null) {
                
                inEdges = rootConnectivity.getInEdges();
                    if(inEdges != null) {
                        for(int i=0; i<inEdges.length;i++) {
                            currentEdge = inEdges[i];
                            fromNode = currentEdge.getFromNode();
                        if(!(fromNode instanceof LogicalDomainNode)) {
                            rootConnectivity.removeInEdge(currentEdge);
                        }
                    }
                 }
            }    
             int nodeSize = m_DomainNodes.size();
             outEdges = null;
             currentEdge = null;
             // Each device out edge still aimed at a type 0 node is retargeted at the organizer
             // for its from node's type. An edge from the device to that organizer is also added
             // to the organizer's in edges.
             for(int index=0;index<nodeSize;index++) {
                 currentNode = (DomainNode) m_DomainNodes.elementAt(index);
                if(!(currentNode instanceof LogicalDomainNode)) {
                     outEdges = currentNode.getConnectivity().getOutEdges();
                     int edgeSize = outEdges.length;
                    for(int edgeIndex=0; edgeIndex < edgeSize; edgeIndex++) {
                        outEdges[edgeIndex].setNodeProvider(this);
                    {
                            if(outEdges[edgeIndex].getToNode().getNodeType() == 0) {
                            currentEdge = outEdges[edgeIndex];
                            organizerNode = (DomainNode)this.m_PreferredHostNodeMap.get(this.m_NodeTypeKey[(currentEdge.getFromNode().getNodeType())]);
                                currentEdge.setToNode(organizerNode);
                            newEdge = new Edge(this, currentNode, organizerNode);
                                organizerConnectivity = organizerNode.getConnectivity();
                                organizerConnectivity.addInEdge(newEdge);
                        }
                     }
                 }
             }
                 
            }    
            
            try {
                // Persisting the mapping is what marks the organizers as created; a failure here
                // is rethrown.
                this.m_CachedDataStore.put(ORGANIZER_NODE_MAPPING_KEY,this.m_PreferredHostNodeMap);
                    flush();
            } catch(DataStoreException datastoreException) {
                Trace.printStackTrace (79, datastoreException);
                throw datastoreException;
            }
        } else {
            // Organizer node mapping is already there, update the CSD organizer mapping.
        this.m_PreferredHostNodeMap = (Hashtable)this.m_CachedDataStore.get(ORGANIZER_NODE_MAPPING_KEY);
            
            // In lite mode only key 4 is dropped; a stored key 9 mapping is left as it is.
            if(FeatureOption.getFeatureOption() != 1) {
                m_PreferredHostNodeMap.remove(m_NodeTypeKey[4]);
            } else {
                // In full mode a missing director organizer is created and mapped for key 4 only.
                if (!m_PreferredHostNodeMap.containsKey(m_NodeTypeKey[4])) {
                theLogicalDomainNode = this.createLogicalNode("NODE_DIRECT_MANAGED_SAN_DIRECTOR_ORGANIZER",
                                                                  "ICON_DIRECT_MANAGED_SAN_DIRECTOR_ORGANIZER",
                                                                  7, m_DMVClientHost);
                this.m_PreferredHostNodeMap.put(this.m_NodeTypeKey[4], theLogicalDomainNode);
                }
            }
            
            try {
                this.m_CachedDataStore.put(ORGANIZER_NODE_MAPPING_KEY, m_PreferredHostNodeMap);
                flush();
            } catch(DataStoreException dse) {
                Trace.printStackTrace (79, dse);
                throw dse;
            }
        }    
    }
	 /*
	 * create an unidentified device node
	 * @param name the ip address name given by user
	 * @return the edge of the created node, or null if the node already exists
	 * @exception NodeProviderException throws this exception when the ip address
	 * name cannot be resolved
	 */
    public Edge createUnidentifiedNode(String name) 
                                throws NodeProviderException, 
                                       DataStoreException {
        
		UnidentifiedDeviceNode theUnidentifiedDeviceNode = null;		
		UnidentifiedDeviceNode existingNode = null;
		Edge theNewEdge;
		DomainChangeEvent dcEvent=null;
		NetworkLinkPath nwLinkPath=null;
		Edge[] retValues =null;
        InetAddress[] nodeIp = null;
		
		Trace.println(19,
                    "Entering NodeProvider.createNode(String)");             
		/*Create a new unidentified node.*/
        try {
		    theUnidentifiedDeviceNode = new UnidentifiedDeviceNode(this,
                                                                   name); 
            // Only the first resolved address is used, for both the link path and the event.
            nodeIp =  (InetAddress [])theUnidentifiedDeviceNode.getNodeInfo();
		} catch(UnknownHostException uhe) {
            throw new NodeProviderException(7);
    
        }
		
		// An address already in the graph is not added twice. The stored node takes the new states
		// and null is returned.
		existingNode = (UnidentifiedDeviceNode) getNodeFromGraph(theUnidentifiedDeviceNode);
		if(existingNode != null) {
			
			existingNode.updateStates(theUnidentifiedDeviceNode);
			return null;
		} else {
		
           
            // Create Network Connectivity path for detecting it. Do the preferred path replacement 
            nwLinkPath = new NetworkLinkPath(nodeIp[0], 1);
				
		    theNewEdge = new Edge(this, theUnidentifiedDeviceNode, m_DMVClientHost);
            // The organizer is chosen by the unidentified node's type. If none is mapped for it,
            // the lookup gives null and the in-edge registration below throws
            // NullPointerException.
            DomainNode preferedToNode 
                    = (DomainNode)this.m_PreferredHostNodeMap.
                            get(m_NodeTypeKey[(theUnidentifiedDeviceNode.getNodeType())]);
            
        // replace the 'to node' to the preferred organizer for the parent node.
        
            theNewEdge = new Edge(this, theUnidentifiedDeviceNode, preferedToNode);
        theNewEdge.addLinkPath(nwLinkPath);
        // create and populate connectivity for parent node
        Edge[] outEdges = new Edge[1];
        outEdges[0] = theNewEdge;
        Connectivity theConnectivity = new Connectivity(null, outEdges);
		theUnidentifiedDeviceNode.setConnectivity(theConnectivity);
		
		// add the in edge too the preferred organizer node for the parent node.
		theConnectivity = preferedToNode.getConnectivity();
        theConnectivity.addInEdge(theNewEdge);
        
		// store the parent node and edges connected to it.
		m_DomainNodes.addElement(theUnidentifiedDeviceNode);
		
        // store the edge from the parent node to its organizer node.
        theNewEdge.setToPermanent(true);
   			
		m_Edges.addElement(theNewEdge);
		retValues = new Edge[1];
		retValues[0] = theNewEdge;
		dcEvent = new DomainChangeEvent(this, 
                                        6,
								   		retValues,
								   		null, 
								   		nodeIp[0],
								   		this);
		this.fireDomainChangeEvent(dcEvent);
        // The node is started after listeners have been told about its edge, and the graph is
        // flushed afterwards.
        theUnidentifiedDeviceNode.start(false);

		flushStoreAndLogError();
		}     
		Trace.println(19,
                                "Exiting NodeProvider.createNode(String)");
		return retValues[0];
	}
    /**
     * This method checks the device factories currently registered with this 
     * NodeProvider, and performs device discoveries and returns the new edges,
     * or null if none were discovered.
     * @param ip internet address of the device user want to discover. 
     * @exception NodeProviderException throws this exception when every
     *          registered factory fails to discover the device
     */
    public Edge[] discoverDevices(InetAddress ip) throws NodeProviderException {

        DomainNode[] factoryDiscoveredNodes = null;
        Edge[] newEdges = null;
        DomainChangeEvent newDomainChangeEvent = null;
        int index;
        Edge currentEdge=null;
        DomainNode fromNode = null;
        int numFactories = m_DeviceFactories.size();
        int nodeProviderExceptionCount = 0;
        
        // Cleared on each call. stopDiscovery() takes effect only between factories, not inside a
        // factory's own discovery.
        m_StopDiscovery = false;
        Enumeration factoryList = m_DeviceFactories.elements();

        Trace.println(19, "Entering NodeProvider.discoverDevices(InetAddress)");

        // Try the factories until one of them discovers the device without an error.
        while (!m_StopDiscovery && factoryList.hasMoreElements()) {
            DeviceFactory theFactory = (DeviceFactory) factoryList.nextElement();
            try{
                factoryDiscoveredNodes = theFactory.discoverDevices(ip);
            } catch(NodeProviderException npe) {
                
                Trace.println(79, 
                        "NodeProvider.discoverDevices() NodeProviderException: "+npe);
                // A failing factory is skipped. Only when every registered factory has thrown is
                // the last exception rethrown. With no factories at all the method returns null.
                nodeProviderExceptionCount++;
                if(nodeProviderExceptionCount == numFactories) {
                    throw npe;
                }
                continue;
            }

            // A factory that answers without a node found nothing at this address.
            if (factoryDiscoveredNodes == null || factoryDiscoveredNodes.length == 0) {
                fireDomainChangeEvent(new DomainChangeEvent(this, 4, null, null, ip, this));
                break;
            }
			
            // Connect the node to its organizer node if the to node has not been set.
			 Edge outEdge = factoryDiscoveredNodes[0].getConnectivity().getOutEdges()[0];
			 if (outEdge.getToNode() == null){
                 outEdge.setToNode((DomainNode)m_PreferredHostNodeMap.
                                    get(m_NodeTypeKey[(outEdge.getFromNode().getNodeType())]));

			}
             
            // fire a discovering event.
            newDomainChangeEvent = new DomainChangeEvent(this,
                                                         3,
                                                         null,
                                                         null,
												         ip,
                                                         this);
			
            fireDomainChangeEvent(newDomainChangeEvent);
			 
			 // Only the first discovered node is merged; mergeGraph reaches its subtree through
			 // its in edges.
			 newEdges = mergeGraph(factoryDiscoveredNodes[0]);
             
             if(newEdges == null || newEdges.length == 0) {
                // fire a DISCOVERED event with no branches discovered.
                newDomainChangeEvent = new DomainChangeEvent(this, 
                                                             4,
                                                             null, 
                                                             null, 
                                                             ip, 
                                                             this);
                fireDomainChangeEvent(newDomainChangeEvent);
                // The loop ends after the first factory that answers without an error, even if it
                // found nothing new. Later factories are not asked.
                break;
                
            } else {			
                // The graph is flushed before listeners hear of the new edges.
                flushStoreAndLogError();
				
				   // fire a Domain Change Event
				newDomainChangeEvent = new DomainChangeEvent(this, 
                                                             6,
                                                             newEdges, 
                                                             null,
                                                             ip, 
                                                             this);
				this.fireDomainChangeEvent(newDomainChangeEvent);
				
				// notify factory to add these edges discovered
				 for(index=0; index<newEdges.length;index++) {
					currentEdge = newEdges[index];
					fromNode = currentEdge.getFromNode();				
					// The casts assume the factory that returned a storage array node is a
					// SYMbolDeviceFactory, and likewise for SD nodes. Any other pairing throws
					// ClassCastException.
					if(fromNode instanceof SADeviceNode) {
						((SYMbolDeviceFactory)theFactory).addLinkEdge(currentEdge);
					} else if ((fromNode instanceof SDDeviceNode) ||(fromNode instanceof SDClusterNode)) {
						((SDDeviceFactory)theFactory).addLinkEdge(currentEdge);
					}
				}
				break;
			}
        }
        
        // Null, not an empty array, when nothing new was found.
        if ( (newEdges == null) || (newEdges.length == 0) ) {
            return null;
        } else {
            Trace.println(19,
                          "Exiting NodeProvider.discoverDevices(InetAddress)");
            return newEdges;
        }
    }
	
	
	/**
	* Start all the factory threads for Fast start.
	*/
	public void fastStart() {
		DeviceFactory currentFactory = null;
		DomainNode currentNode = null;
		int index = 0, size=0;
		Trace.println(19, "Entering NodeProvider.start()");  
		//start each device factory
		size = m_DeviceFactories.size();
		// Factories start before any node. Unlike start(), the storage array start threads are not
		// joined here.
		for(index =0; index < size; index++) {
			currentFactory = (DeviceFactory)m_DeviceFactories.elementAt(index);
			currentFactory.start();
		}
          
        // start all the threads of the nodes in the memory graph.
          
        size = m_DomainNodes.size();
        for(index = 0; index < size; index++) {
            currentNode = (DomainNode)m_DomainNodes.elementAt(index);
            
            // SD device nodes are restored before they are started, in both start paths.
            if (currentNode instanceof SDDeviceNode){
                 ((SDDeviceNode)currentNode).restore();
            }    
            
            currentNode.start(true);
        }
        Trace.println(19, "Exiting NodeProvider.fastStart()");  
	}

	 /**
	  *This method fires the DMVLogEvent to all the listeners registered 
	  *with this NodeProvider
	  *@param event the DMVLog event to be fired
	  */ 
	 public void fireDMVLogEvent(DMVLogEvent event) {
		// As with the other fire methods, a throwing listener stops delivery to those registered
		// after it.
		Enumeration listenerList = this.m_DMVLogListeners.elements();
		DMVLogListener theListener = null;
		while(listenerList.hasMoreElements()) {
			theListener = (DMVLogListener)listenerList.nextElement();
			theListener.doDMVLog(event);
		}
		return;
	}
	
	/**
	* This method fires DeviceCouplerShutDown event notifying all registered 
	* listeners.
	* @param event the shutdown event caused by a device coupling.
	*/
	public void fireDeviceCouplerShutdownEvent(DeviceCouplerShutdownEvent event) {
		
		DeviceCouplerShutdownListener theListener = null;
		Enumeration listenerList = this.
								 m_DeviceCouplerShutdownListeners.elements();
		while(listenerList.hasMoreElements()) {
			theListener = (DeviceCouplerShutdownListener) listenerList.
                                                                nextElement();
			theListener.deviceCouplerShutdown(event);
		}
		
		return;
	}
	/** 
	 * This method fires a domain change event to all registered listeners.
	 * @param event the domain change event to be fired
	 */
	public void fireDomainChangeEvent(DomainChangeEvent event) {
		DomainChangeListener theListener = null;
		Enumeration listenerList;
		listenerList = m_DomainChangeListeners.elements();
		// Listeners run in registration order on the caller's thread. An exception from one stops
		// delivery to the rest.
		while(listenerList.hasMoreElements()) {
			theListener = (DomainChangeListener) listenerList.nextElement();
			theListener.domainChanged(event);	
		}
	}
	/**
	 * This method fires a EdgeStateChangeEvent event to all registered listeners
	 * @param event the EdgeStateChangeEvent to be fired
	 */
	 public void fireEdgeStateChangeEvent(EdgeStateChangeEvent event) {	
		Enumeration listenerList = this.m_EdgeStateChangeListeners.elements();
		EdgeStateChangeListener theListener = null;
		while(listenerList.hasMoreElements()) {
			theListener = (EdgeStateChangeListener) listenerList.nextElement();
			theListener.edgeStateChanged(event);
		}
	 }
	 	 
	 /**
	  * This method fires a NodeAlertEvent to all registered listeners
	  * @param event the NodeAlertEvent to be fired to all registered listeners
	  */
	 public void fireNodeAlertEvent(NodeAlertEvent event) {
		Enumeration listenerList = this.m_NodeAlertListeners.elements();
		NodeAlertListener theListener = null;
		while(listenerList.hasMoreElements()) {
			theListener = (NodeAlertListener) listenerList.nextElement();
			theListener.nodeAlerted(event);
		}
	 }
	 /**
	  * This method fires a NodeStateChangeEvent to all registered listeners.
	  * @param event the NodeStateChangeEvent to be fired to all
	  *registered listeners.
	  */
	 
	 public void fireNodeStateChangeEvent(NodeStateChangeEvent event) {
		Enumeration listenerList = this.m_NodeStateChangeListeners.elements();
		NodeStateChangeListener theListener = null;
		while(listenerList.hasMoreElements()) {
			theListener = (NodeStateChangeListener) listenerList.nextElement();
			theListener.nodeStateChanged(event);
		}
		
		
	 }
	/**
	 * This method fires a OperationProgressEvent to all registered listeners
	 * @param event the OperationProgressEvent to be fired to all
	 *registered listeners.
	 */
   public void fireOperationProgressEvent(OperationProgressEvent event) {
	   
		OperationProgressListener theListener = null;
		Enumeration listenerList = this.m_OperationProgressListeners.
																elements();
		while(listenerList.hasMoreElements()) {
			theListener = (OperationProgressListener) listenerList.nextElement();
			theListener.operationProgressed(event);
		}
   }
     
  /**
	* This method fires SDDeviceCouplerShutDown event notifying all registered 
	* listeners.
	* @param event the shutdown event caused by a device coupling.
	*/
	public void fireSDDeviceCouplerShutdownEvent(SDDeviceCouplerShutdownEvent event) {
		
		SDDeviceCouplerShutdownListener theListener = null;
		Enumeration listenerList = this.
								 m_SDDeviceCouplerShutdownListeners.elements();
		while(listenerList.hasMoreElements()) {
			theListener = (SDDeviceCouplerShutdownListener) listenerList.
                                                                nextElement();
			theListener.sdDeviceCouplerShutdown(event);
		}
		
		return;
	}
    
    /**
     * Flush the changes into datastore. The TIMESTAMP_IS_NEWER error is ignored
     * when auto-discovery is in progress.
     */
    
    public final void flush() throws DataStoreException {      
        try {            
            m_CachedDataStore.flush();            
        } catch(DataStoreException dse) {            
            // Error code 16, which the trace calls TIMESTAMP_IS_NEWER, is swallowed only while
            // startAutoDiscovery runs. Every other failure, and code 16 outside auto-discovery,
            // reaches the caller.
            if ((dse.getErrorCode() == 16)
                && m_IsAutoDiscoveryInProgress) {
                Trace.println(79, "Igore TIMESTAMP_IS_NEWER exception" +
                                                   " because auto-discovery is in progress");
                Trace.printStackTrace(79, dse);
           } else  {
               throw dse;
           }
        } 
    }
    
	/**
	 * This is a convenience method.
     * It attempts to flush the memory graph into datastore.
	 * But if the flush() fails, then it fires a DMVLogEvent describing
	 * the failure, unless the datastore timestamp is newer while
	 * auto-discovery is in progress.
	 *
	 */
	
	private void flushStoreAndLogError() {
		// Never throws. Every flush failure becomes a trace and, except for code 16 during
		// auto-discovery, a DMVLogEvent.
		String errorString = null;
		DMVLogEvent dmvLogEvent = null ;
		try {
			flush();
		} catch(DataStoreException dse) {
			Object[] args = new Object[2];
			
			Trace.printStackTrace(79,dse);
            
            if (dse.getErrorCode() == 16) {
                if (!m_IsAutoDiscoveryInProgress) {
					errorString = InternalResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
                    dmvLogEvent = new DMVLogEvent(this, errorString, 20);
                    fireDMVLogEvent(dmvLogEvent);
                } else {                
                    Trace.println(79,"Ignore TIMESTAMP_IS_NEWER Exception" +
                                                   " because auto-discovery is in progress");
                }
            } else {
    			// The DATA_STORE_ERROR message takes the datastore file name as argument 0 and the
    			// backup file name as argument 1.
    			args[0] = DataStore.getFileName();
    			args[1] = DataStore.getBackupFileName();
    			errorString = MessageFormat.format(
                                         InternalResource.getString("DATA_STORE_ERROR"),
                                         args);
    			dmvLogEvent = new DMVLogEvent(this, errorString,7); 			
    			fireDMVLogEvent(dmvLogEvent);
            }
            return;
		}
	}
	
    /**
     *Returns the context that this nodeprovider is running on. 
     */
    public int getContext() {
        return m_Context;
    }	

	/**
	 * This method searches the graph for an edge matching the 
	 * passed in Edge and returns the available instance in the graph.
	 * @param edge the Edge object to search  for in the graph
	 * @return Edge the Edge object in the graph
	 */
	Edge getEdgeFromGraph(Edge edge) {
		
		Edge retEdge = null;

        Trace.println(19, 
                    "Entering NodeProvider.getEdgeFromGraph()");
		Edge currentEdge;
		Enumeration edgeList = null;
		// Holding the Vector's own monitor keeps other Vector calls on m_Edges out during the
		// scan. Returns the graph's instance equal to the argument, or null.
		synchronized(m_Edges) {
			edgeList = m_Edges.elements();
			while(edgeList.hasMoreElements()) {
				currentEdge = (Edge)edgeList.nextElement();
				if(currentEdge.equals(edge)) {
					retEdge = currentEdge;
					break;
				}
			}
		}
		
        Trace.println(19,
                   "Exiting NodeProvider.getEdgeFromGraph()");
		
		return retEdge;
	}
	
	/**
	 *Returns all edges present in the memory graph.
	 */
	public Edge[] getEdges() {
		Edge[] retEdges = null;
        
        Trace.printf(19,
                     "Entering NodeProvider.getEdges() --",
                     " Number of Edge objects =" + m_Edges.size());
		// Returns a copy, so changing the array does not change the graph.
		synchronized(m_Edges) {
			
			m_Edges.trimToSize();
			retEdges = new Edge[m_Edges.size()];
			m_Edges.copyInto(retEdges);
		}
		
        Trace.println(19, "Exiting NodeProvider.getEdges()");
        
		return retEdges; 
	}
	
	/** This method gets all the incomplete paths of the storage array nodes.
	 * @return all incomplete paths found in all nodes, or null if there are none
	 */
	public SAPathInfo[] getIncompletePath() {
		Vector pathV = new Vector();
		SAPathInfo[] retValue = null;
		DomainNode theNode = null;
		SAPathInfo[] pathList = null;
		int index;
		Enumeration nodeList = m_DomainNodes.elements();
		
		while(nodeList.hasMoreElements()) {
			theNode = (DomainNode) nodeList.nextElement();
            if(theNode instanceof SADeviceNode) {
                pathList = ((SADeviceNode)theNode).getIncompletePath();
				
                if(pathList != null) {
                    for(index=0;index<pathList.length;index++) {
                       pathV.addElement(pathList[index]); 
                    }
                }
            }
		}
		pathV.trimToSize();
		// Null rather than an empty array when no storage array node reports a path.
		if(pathV.size() > 0) {
			retValue =new SAPathInfo[pathV.size()];
			pathV.copyInto(retValue);
		}
		return retValue;
	}
	
	/** This method gets all the incomplete paths of the SD cluster nodes.
	 * @return all incomplete paths found in all nodes, or null if there are none
	 */
	public SDPathInfo[] getIncompletePathForSD() {
		Vector pathV = new Vector();
		SDPathInfo[] retValue = null;
		DomainNode theNode = null;
		SDPathInfo[] pathList = null;
		int index;
		Enumeration nodeList = m_DomainNodes.elements();
		
		while(nodeList.hasMoreElements()) {
			theNode = (DomainNode) nodeList.nextElement();
            if(theNode instanceof SDClusterNode) {
                pathList = ((SDClusterNode)theNode).getIncompletePathForSD();
				
                if(pathList != null) {
                    for(index=0;index<pathList.length;index++) {
                       pathV.addElement(pathList[index]); 
                    }
                }
            }
		}
		pathV.trimToSize();
		if(pathV.size() > 0) {
			retValue =new SDPathInfo[pathV.size()];
			pathV.copyInto(retValue);
		}
		return retValue;
	}	
	
	
	/**
	 * This method searches the graph for the node matching the 
	 * passed in DomainNode and returns the available instance in 
	 * the graph.
	 * @param node the DomainNode object to search for in the graph
	 * @return DomainNode object in the graph
	 */	
	private DomainNode getNodeFromGraph(DomainNode node) {
		DomainNode retNode = null;
        DomainNode currentNode;
        Trace.println(19, 
                    "Entering NodeProvider.getNodeFromGraph()");

		synchronized (m_DomainNodes){
			// Both contains and the scan use equals, so the result is the stored instance, which
			// may be a different object from the argument.
			if( m_DomainNodes.contains(node) ) {
				Enumeration nodeList = m_DomainNodes.elements();
				while(nodeList.hasMoreElements()) {
					currentNode = (DomainNode)nodeList.nextElement();
					if(currentNode.equals(node)) {
						retNode = currentNode;
						break;
					}
				}
			} else {  // end check
				Trace.println(19, 
					"Exiting NodeProvider.getNodeFromGraph() -- No such Node");
                retNode = null;
			}
		}
        Trace.println(19,
                   "Exiting NodeProvider.getNodeFromGraph()");
		return retNode;
		
	}
	
	/**
	 * This method gets all the nodes available in the memory graph.
	 */
	public DomainNode[] getNodes() {
		DomainNode[] retDomainNodes = null;
        Trace.println(19,
                      "Entering NodeProvider.getNodes() Number of DomainNodes="+
                      m_DomainNodes.size());
		// Returns a copy taken under the list's lock.
		synchronized(m_DomainNodes) {
			m_DomainNodes.trimToSize();
			retDomainNodes = new DomainNode[m_DomainNodes.size()];
			m_DomainNodes.copyInto(retDomainNodes);	
		}
		
        Trace.println(19, "Exiting NodeProvider.getNodes()");
		
		return retDomainNodes; 
	}
    
    /**
     * Returns the organizer node to which a node of the given type has to be
     * connected.
     * @param nodeType the type of device.
     * @return the node to which the device node's to node should be set.
     */
    public DomainNode getPreferredToNode(int nodeType) {
        
        // nodeType must be 0 to 9; a type with no mapped organizer gives null.
        return (DomainNode)this.m_PreferredHostNodeMap.get(m_NodeTypeKey[nodeType]);
    }
	
	/**
	 * This convenience method searches through the DeviceFactories and 
	 * returns an SDDeviceFactory object
	 */
	public SDDeviceFactory getSDDeviceFactory() {
		DeviceFactory retValue = null;
        int index = 0;
        Trace.println(19,
                    "Entering NodeProvider.getSDDeviceFactory()");            
        
        // Find if there already exists an SD device factory.
        for(index=0; index < m_DeviceFactories.size(); index++) {
            retValue = (DeviceFactory)m_DeviceFactories.elementAt(index);   
            if(retValue instanceof SDDeviceFactory) {
                break;
            }
            // Reset so the loop ends with null unless a match broke out of it; the first match
            // wins.
            retValue = null;
        }
		
        // Having no SD factory is an error: InternalError is thrown rather than null returned.
        if(retValue == null) {
            java.lang.InternalError exception = 
                new java.lang.InternalError("The NodeProvider has no SDDeviceFactory");
            Trace.printStackTrace(79, exception);
            throw exception;
        }
		
        Trace.println(19,
                   "Exiting NodeProvider.getSDDeviceFactory()");
		return (SDDeviceFactory)retValue;
	}
	
	/** This convenence method to search through the list of device factories
	 * and returns SYMbolDeviceFactory
	 */ 
	SYMbolDeviceFactory getSYMbolDeviceFactory() {
		DeviceFactory retValue = null;
        int index = 0;
        Trace.println(19,
                    "Entering NodeProvider.getSYMbolDeviceFactory()");
        // Find if there already exists a symbol device factory.    
        for(index=0; index < m_DeviceFactories.size(); index++) {
            retValue = (DeviceFactory)m_DeviceFactories.elementAt(index);   
            if(retValue instanceof SYMbolDeviceFactory) {
                break;
            }
            retValue = null;
        }    
        if(retValue == null) {
            java.lang.InternalError exception = 
                new java.lang.InternalError("The NodeProvider has no SYMbolDeviceFactory");
            Trace.printStackTrace(79, exception);
            throw exception;
            
        }
        Trace.println(19,
                   "Exiting NodeProvider.getSYMbolDeviceFactory()");        
        
		return (SYMbolDeviceFactory)retValue;
	}
	
	
	/** This method returns the ServiceBroker implementation
	 * corresponding to this particular instance of NodeProvider	
	 */
	public EMWServiceBroker getServiceBroker() {
		
		return this.m_ServiceBroker;
	}
	 
	/**
	 * This method search through the node vector and return a
	 * a boolean value on whether there is an incomplete path presented.	
     * @return boolean value on whether there is an incomplete path presented.

	 */
	public boolean hasIncompletePaths() {
		
		boolean retValue = false;
		DomainNode theNode = null;		
		SAPathInfo[] pathList = null;		
		Enumeration nodeList = m_DomainNodes.elements();
		
		while(nodeList.hasMoreElements()) {
			theNode = (DomainNode) nodeList.nextElement();
            if(theNode instanceof SADeviceNode) {
                pathList = ((SADeviceNode)theNode).getIncompletePath();
                // Any non-null result counts, even an empty array.
                if(pathList != null) {
                    return true;
                }
            }
		}
		// by default return false
		return retValue;
		
	}
		
	/**
	 *  This method is called when new nodes arrives to the existing domain graph.
	 *@param theNode is the newly added node whose subtree is newly discovered.
	 *@return the edges newly added to the current domain graph.
	 */

	public synchronized Edge[] mergeGraph(DomainNode theNode) {
		Edge[] retEdges = null;
		
		Vector newEdgesV = new Vector();
		
		DomainNode oldNode;
        DomainNode thisNode;
		Edge[] newEdges = null;
		Edge[] outEdges = null;
		Edge newEdge = null;
		Edge oldEdge = null;
		Edge[] retNewEdges = null;
		Edge[] inEdges = null;
		Edge aInEdge = null;
		int index = 0;
		int returnedIndex = 0;
        boolean isCSDOrgExist = false;
       
		Trace.println(19,
					  "Entering NodeProvider.mergeGraph(DomainNode)");
		
		// Nodes are matched by equals, so a rediscovered device maps onto the instance already in
		// the graph. That instance keeps its identity for listeners and for the edges already
		// pointing at it.
		oldNode = getNodeFromGraph(theNode);
		if(oldNode == null) {
			thisNode = theNode;
			newEdges= theNode.getConnectivity().getOutEdges();
			m_DomainNodes.addElement(theNode);
			// Only the first out edge of the new node is used.
			Edge theEdge = newEdges[0];
            	// create the csd organizer node if it is missing.
            for(int i=0;i<m_DomainNodes.size();i++)
            {
                // In full mode the type 7 organizer is recreated here if it is missing, before the new edge is
                // linked. The new node is already in the list, so a merged node of that type
                // counts as present. Creating the organizer fires its own domain change event and
                // flush.
                if(((DomainNode)m_DomainNodes.elementAt(i)).getNodeType() == 7 )
                {
                    isCSDOrgExist =true;
                    break;
                }
            }
            if (!isCSDOrgExist && FeatureOption.getFeatureOption() == 1){
                this.createOnlyCSDOrganizerNode();
            }

            
            // The edge's to node must already be set. discoverDevices and refreshNode point it at
            // the organizer for the from node's type before merging.
            theEdge.getToNode().getConnectivity().addInEdge(theEdge);
			
			theEdge.setToPermanent(true);
            m_Edges.addElement(theEdge);
			newEdgesV.addElement(theEdge);
            // Start the node.
            theNode.start(false);
            
		} else {
			// old Node exists, set old node's state to new one.
			oldNode.updateStates(theNode);
			// From here on the stored node stands in for the discovered one, and the discovered
			// node's children are attached to it below.
			thisNode = oldNode;
			
			outEdges= theNode.getConnectivity().getOutEdges();
			newEdge = outEdges[0];
			// An equal edge already in the graph only gets its states refreshed and is not
			// reported as new.
			oldEdge = this.getEdgeFromGraph(newEdge);
			
			if(oldEdge == null) {
				// The discovered edge is rewired onto the stored node before it is registered, so
				// the graph never holds an edge from the discarded copy.
				newEdge.setFromNode(oldNode);
				oldNode.getConnectivity().addOutEdge(newEdge);
				DomainNode toNode = newEdge.getToNode();
				toNode.getConnectivity().addInEdge(newEdge);
                newEdgesV.addElement(newEdge);
                newEdge.setToPermanent(true);
   				m_Edges.addElement(newEdge);
			} else {
				// old edge exists, so simply update its information.
				oldEdge.updateStates(newEdge);
			}
		}	
		// In edges of the discovered node lead to its children. Each is retargeted at the node
		// kept in the graph and the child is merged recursively, so a whole discovered subtree is
		// merged depth first and its new edges are returned together.
		inEdges = theNode.getConnectivity().getInEdges();
		// For each upstream nodes, set its toNode to current node
		for(index=0; index<inEdges.length;index++) {
			aInEdge = inEdges[index];
			aInEdge.setToNode(thisNode);
			// Dependents are carried over only when an equal edge was already stored; oldEdge is
			// null in every other case.
			if(aInEdge.hasDependent() && oldEdge!= null) {
				aInEdge.updateDependent(oldEdge);
			}
			// merge the upstream node
			retNewEdges = mergeGraph(aInEdge.getFromNode());
			for(returnedIndex=0;returnedIndex<retNewEdges.length;returnedIndex++) {
				newEdgesV.addElement(retNewEdges[returnedIndex]);
			}
			
		}
        // Returns an empty array, never null, when nothing new was added.
        retEdges = new Edge[newEdgesV.size()];
		newEdgesV.copyInto(retEdges);
		Trace.println(19,
				      "Exiting NodeProvider.mergeGraph(DomainNode)");
		
		return retEdges;		
	}
	/*
	 * This method refreshes the subtree of the given server node through each device factory.
	 */
	public Edge[] refreshNode(ServerNode serverNode) 
                                        throws NodeProviderException {
        Edge outEdge = null;
		DomainNode[] factoryDiscoveredNodes = null;
        Edge[] newEdges = null;
        DomainChangeEvent newDomainChangeEvent = null;
        int index = 0;
        Edge currentEdge = null;
        DeviceFactory theFactory = null;
        OperationProgressEvent theProgressEvent = null;
		
		Trace.println(19, 
                      "Entering NodeProvider.refreshNode(ServerNode)");

		// Listeners get progress 0 before any factory runs, 90 after each factory and 100 at the
		// end.
		theProgressEvent = new OperationProgressEvent(serverNode, 
                                                      0, 
                                                      0);
		this.fireOperationProgressEvent(theProgressEvent);
         
        Enumeration factoryList = m_DeviceFactories.elements();
		
		while(factoryList.hasMoreElements()) {
			theFactory = (DeviceFactory) factoryList.nextElement();
			try{
				// Unlike discoverDevices, every factory is asked. The first exception aborts the
				// refresh: remaining factories are skipped and the final progress event is not
				// fired.
				factoryDiscoveredNodes = theFactory.refreshNode(serverNode);
			} catch(NodeProviderException npe) {
                // Refresh nodes no need to continue if there is an exception.
                throw npe;
            }		
			// A factory that found nothing for this server (the SD factory always) is skipped.
			if (factoryDiscoveredNodes == null || factoryDiscoveredNodes.length == 0) {
				continue;
			}
			outEdge = factoryDiscoveredNodes[0].getConnectivity().getOutEdges()[0];
			// The to node is always reset to the organizer for the from node's type, even if the
			// factory set one.
			outEdge.setToNode((DomainNode)m_PreferredHostNodeMap.get(m_NodeTypeKey[(outEdge.getFromNode().getNodeType())]));

			newEdges = mergeGraph(factoryDiscoveredNodes[0]);
			
			// fire an operation progress event
			theProgressEvent = new OperationProgressEvent(serverNode, 90, 
                                        1);
			this.fireOperationProgressEvent(theProgressEvent);						
            
            if(newEdges == null || newEdges.length == 0) {
                // fire a operation complete event with not successfully discovery
                newDomainChangeEvent = new DomainChangeEvent(this, 
                          4,null, null, null, this);
                this.fireDomainChangeEvent(newDomainChangeEvent);
            } else {
                flushStoreAndLogError();
                // Push them to the client through event call back                
                // Build the new domain change event
                newDomainChangeEvent = new DomainChangeEvent(this, 
                                            6,
                                            newEdges, null,null, this);
                this.fireDomainChangeEvent(newDomainChangeEvent);
                                //notify factory to add these edges discovered
                for(index=0; index<newEdges.length;index++) {
                    currentEdge = newEdges[index];				
                    // Only storage array edges are reported back to the factory, and the cast
                    // assumes it is a SYMbolDeviceFactory.
                    if(currentEdge.getFromNode() instanceof SADeviceNode) {
                        ((SYMbolDeviceFactory)theFactory).addLinkEdge(currentEdge);
                    }
                }
			}
		}
				
		// fire the final operation progress event.
		theProgressEvent = new OperationProgressEvent(serverNode, 100,
                                      2);
		this.fireOperationProgressEvent(theProgressEvent);
        
        // newEdges holds only the last factory's result, so the return value reflects that factory
        // alone. Listeners have already received each factory's edges.
        if((newEdges == null) || (newEdges.length == 0 )) {
            return null;
        } else {
            Trace.println(19,
                          "Exiting NodeProvider.refreshNode(ServerNode)");
            return newEdges;
        }
		
	}
    
    /**
	 * removes the specified DMVLogListener fom the log event.
	 *@param listener is the listener to be removed.
	 */
	public boolean removeDMVLogListener(DMVLogListener listener) {
		return m_DMVLogListeners.removeElement(listener);
	}
	
	/**
	 * removes the specified DeviceCouplerShutdownListener to device 
	 * coupler.
	 *@param listener is the listener to be removed.
	 */
	public boolean removeDeviceCouplerShutdownListener(DeviceCouplerShutdownListener
				                                              listener) {
		
		return m_DeviceCouplerShutdownListeners.removeElement(listener);
	}
	
	/**
	 * removes the specified DeviceFactory object from the NodeProvider
	 * 
	 * @param factory the factory object to be removed from this NodeProvider
	 */
	 public boolean removeDeviceFactory(DeviceFactory factory) {

		return this.m_DeviceFactories.removeElement(factory);
	}

	/**
	 * removes the specified DomainChangeListener to domain change event.
	 * @param listener the DomainChangeListener to be removed from this event.
	 */
	public boolean removeDomainChangeListener(DomainChangeListener listener) {
		
		return m_DomainChangeListeners.removeElement(listener);
	}

	
	/**
	 * This method removes an edge (as well the end node of this edge) 
	 * from the memory topology
	 * @param theEdge the Edge to be removed from the memory topology
	 * @param initiator the object who initiates the removal process.
	 * @param fireEvent whether or not to fire DomainChangeEvent 		
	 */
	public synchronized Edge[] removeEdge(Edge theEdge, 
                                          Object initiator, 
                                          boolean fireEvent) {
		
		Edge[] retValue = null;
		Edge currentEdge = null;
        DomainNode fromNode = null;
        SYMbolDeviceFactory theSYMbolDeviceFactory = null;
        SDDeviceFactory theSDDeviceFactory = null;
        DeviceFactory theFactory = null;
        int index = 0;
        Enumeration factoryList = null;
        
		Trace.println(19,
				      "Entering NodeProvider.removeEdge()" + theEdge);
		// users might pick which edge to remove, but remove node will
		// remove both edges and nodes.
		retValue = removeEdgeP(theEdge);
		Trace.println(19,
               "NodeProvider.removeEdge() -- removed the following Edges "
				                                            + retValue);
        // Persist only when the cascade removed something. Flush failures are reported as log
        // events, not thrown.
        if((retValue != null) && (retValue.length != 0)) {
            flushStoreAndLogError();
        }
        
        // Each removed edge goes only to the first factory of the matching kind: storage array
        // edges to a SYMbolDeviceFactory, SD device and cluster edges to an SDDeviceFactory. Other
        // edges reach no factory.
        for(index=0; index<retValue.length;index++) {
            currentEdge = retValue[index];				
            fromNode = currentEdge.getFromNode();
            factoryList = m_DeviceFactories.elements();
            // search through the device factory for each link edge removed.
            while(factoryList.hasMoreElements()) {
                theFactory = (DeviceFactory) factoryList.nextElement();
                // remove the link for store I/O container device
                if(fromNode instanceof SADeviceNode) {
                    if(theFactory instanceof SYMbolDeviceFactory) {
                        theSYMbolDeviceFactory = (SYMbolDeviceFactory)theFactory;
                        theSYMbolDeviceFactory.removeLinkEdge(currentEdge);
                        break;
                    }    
                }
                if(((fromNode instanceof SDDeviceNode) || 
				    (fromNode instanceof SDClusterNode))&&
				   (theFactory instanceof SDDeviceFactory)) {
					theSDDeviceFactory = (SDDeviceFactory)theFactory;
					theSDDeviceFactory.removeLinkEdge(currentEdge);
                    break;
				}
            }    
        }
        // The event carries the removed edges and the caller's initiator, so listeners can tell
        // who asked for the removal.
        if(fireEvent) {
             // build up domain change event
            DomainChangeEvent dmcEvent = null;        
            dmcEvent = new DomainChangeEvent(this, 
                                             5,
                                             null, 
                                             retValue, 
                                             null,
                                             initiator);
            this.fireDomainChangeEvent(dmcEvent);
        }
        Trace.println(19,
                        "Exiting NodeProvider.removeEdge()-- The returned values"
                                                                    + retValue);
        
		return retValue;
	}
	
    /**
	 * This is a private method to remove an edge and possibly it's subtree
	 * @param theEdge the edge to be removed
	 * @return the edges that were removed
	 */
	private synchronized Edge[] removeEdgeP(Edge theEdge) {
        
        Edge[] tmpEdges = null;
        Vector removedEdgesV = new Vector(2); // initial size set to 2 edges.
		Edge[] retValues = null;
		Edge[] inEdges = null;
		DomainNode fromNode = null;
		DomainNode toNode = null;
		Edge beingRemoved = null;
		Vector tmpVector;
        
		// remove edge from toNode's inEdge list.
		toNode = theEdge.getToNode();
		// The edge is detached from both ends and from the edge list before its from node is
		// checked for remaining out edges.
		toNode.getConnectivity().removeInEdge(theEdge);
		// remove edge from fromNode's outEdge list.
		fromNode = theEdge.getFromNode();
		fromNode.getConnectivity().removeOutEdge(theEdge);
		// remove this edge from the edge list.
		m_Edges.removeElement(theEdge);
		removedEdgesV.addElement(theEdge);
        
        Edge [] fromNodeOutEdges = fromNode.getConnectivity().getOutEdges();
		// A node whose last out edge is gone is removed together with everything below it. Each of
		// its in edges is removed recursively, which can leave further nodes without out edges.
		// Example: for host <- A <- B, removing A->host leaves A with no out edges, so B->A goes
		// next, then B, then A is stopped and dropped. Removed edges come back parent first.
		if(fromNodeOutEdges == null || fromNodeOutEdges.length == 0) {
			inEdges = fromNode.getConnectivity().getInEdges();
			Trace.println(19,
				      "NodeProvider.removeEdgeP() -- remove the Node "+fromNode);
			// recurisely remove the child node
			if(inEdges != null && (inEdges.length >= 1)) {
				Trace.println(19,
				"NodeProvider.removeEdgeP()--remove inEdgesLength"+inEdges.length);
				for(int i = 0; i < inEdges.length; i++) {
					beingRemoved = inEdges[i];
					tmpEdges = this.removeEdgeP(beingRemoved);
                	for(int j=0; j < tmpEdges.length;j++) {
                    	removedEdgesV.addElement(tmpEdges[j]);
                	}
				} // end removing in edge's subtree
			} else {
				Trace.printf(19,
				              "NodeProvider.removeEdgeP() -- The node has",
							  " a null InEdge list");
			}
			// pull Down it's state thread
			fromNode.stop();
			// remove the node from the domain node list.
			m_DomainNodes.removeElement(fromNode);
		}
        
        // removed the dependent edges.
		tmpVector = theEdge.removeDependents();
		// Dependent edges are removed after the subtree, each with its own cascade, and their
		// removed edges are appended to the result.
		for(Iterator iter = tmpVector.iterator(); iter.hasNext(); ) {
			tmpEdges = removeEdgeP((Edge)iter.next());
			for(int k=0; k< tmpEdges.length;k++) {
				removedEdgesV.addElement(tmpEdges[k]);
			}
		}
		
        // Never null: the result always holds at least theEdge itself.
        retValues = new Edge[removedEdgesV.size()];
		removedEdgesV.copyInto(retValues);        
        Trace.println(19, "Existing NodeProvider.removeEdgeP()");        
		return retValues;        
	}
	
	/**
	 * removes the specified EdgeStateChangeListener to edge state change event.
	 *@param listener is the listener to be removed.
	 */
	public boolean removeEdgeStateChangeListener(EdgeStateChangeListener 
				                                              listener) {
		
		return m_EdgeStateChangeListeners.removeElement(listener);
	}
	
	/**
	 * removes the specified NodeAlertListener to node alert state change event.
	 *@param listener the NodeAlertListener to be removed to this event.
	 */
	public boolean removeNodeAlertListener(NodeAlertListener listener) {
		
		return m_NodeAlertListeners.removeElement(listener);
	}
	
	/**
	 * removes the specified NodeStateChangeListener to node 
	 * state change event.
	 *@param listener is the NodeStateChangeListener to be removed to this event
	 */
	 public boolean removeNodeStateChangeListener(NodeStateChangeListener 
				                                                listener) {
		
		return m_NodeStateChangeListeners.removeElement(listener);
	}
	
	/**
	 * removes the specified OperationProgressListener to operation progress 
	 * change event.
	 *@param listener the OperationProgressListener to be removed from this event.
	 */
	public boolean removeOperationProgressListener(OperationProgressListener 
				                                               listener) {
	
		return m_OperationProgressListeners.removeElement(listener);
	}
	/**
	 * removes the SDDeviceCouplerShutdownListener from SD device coupler
	 * shutdown event.
	 *@param listener the SDDeviceCouplerShutdownListener to
	 *to be removed from device coupler shutdown event.
	 */
	public boolean removeSDDeviceCouplerShutdownListener(SDDeviceCouplerShutdownListener listener) {
			       
       return m_SDDeviceCouplerShutdownListeners.removeElement(listener);
	}
    
	
    /**
	 * This method insert a node in a different position as its original one, this 
     * happens when nodes were moved together with other nodes, or were moved 
     * to another box.
     * @param newNode this node contains edges which could end up in 
     *                      existing system.
     */	
	public synchronized Edge[] repositionGraph(DomainNode newNode) {	
		
		Vector newEdgesReturnVal = new Vector(1);
		Edge[] newOutEdges = null;
		Edge aEdge = null;
		Edge[] inEdges = null;
		int index = 0;
		Edge[] oldOutEdges = null;
		DomainNode existingNode = null;
        
		// Check if node exists
		existingNode = getNodeFromGraph(newNode);
		if(existingNode != null) {
			newOutEdges= newNode.getConnectivity().getOutEdges();
			// The old out edges are read before the new one is attached; the loop below removes
			// these old edges.
			oldOutEdges= existingNode.getConnectivity().getOutEdges();
					// Attach the new out edge to the existing node.
			newOutEdges[0].setFromNode(existingNode);
			// The new out edge is attached first, so the node keeps an out edge while the old ones
			// go and removeEdgeP does not remove it with its subtree.
			existingNode.getConnectivity().addOutEdge(newOutEdges[0]);
			DomainNode toNode = newOutEdges[0].getToNode();
			toNode.getConnectivity().addInEdge(newOutEdges[0]);
			newEdgesReturnVal.add(newOutEdges[0]);
			m_Edges.addElement(newOutEdges[0]);
			// removes out edges to its parent.	
			for(int i =0; i<oldOutEdges.length;i++) {	
        // Each removal flushes the store and fires its own domain change event with this provider
        // as initiator.
        removeEdge(oldOutEdges[i],this, true);
			}
			// synchronize the states from the newly discovereed node
			existingNode.updateStates(newNode);
		} else { 
			newOutEdges= newNode.getConnectivity().getOutEdges();
			// new node to be added
			m_DomainNodes.addElement(newNode);
				// Only the first out edge of the new node is used.
			aEdge = newOutEdges[0];
			aEdge.getToNode().getConnectivity().addInEdge(aEdge);
			aEdge.setToPermanent(true);
			m_Edges.addElement(aEdge);
			newEdgesReturnVal.addElement(aEdge);
			
			newNode.start(false);
			existingNode = newNode;
		}
		// Children of the repositioned node are pointed at the node kept in the graph and
		// repositioned recursively; every edge they add is returned.
		inEdges = newNode.getConnectivity().getInEdges();
		
		for(index =0; index < inEdges.length; index++) {
			aEdge = inEdges[index];
			aEdge.setToNode(existingNode);
			if(aEdge.hasDependent() && newOutEdges[0]!= null) {
				aEdge.updateDependent(newOutEdges[0]);
			}
			Edge[] childEdges = this.repositionGraph(aEdge.getFromNode());
			
			for(int i=0;i < childEdges.length;i++) {
				newEdgesReturnVal.add(childEdges[i]);
			}
		}
		Edge[] output = new Edge[newEdgesReturnVal.size()];
		newEdgesReturnVal.toArray(output);
		return output;
	}    
    
    /**
	* Start all the threads for every nodeProvider
	*/
	public void start() {
		
		DeviceFactory currentFactory = null;
		DomainNode currentNode = null;
		DomainNode[] nodesCopy = null;
        
		Trace.println(19, "Entering NodeProvider.start()");  
		//start each device factory
		int size = m_DeviceFactories.size();
        int index;
        
		for(index=0; index < size; index++) {
			currentFactory = (DeviceFactory)m_DeviceFactories.elementAt(index);
			currentFactory.start();
		}
          
        // start all the threads of the nodes in the memory graph.
        size = m_DomainNodes.size();
        for(index = 0; index < size; index++) {
            currentNode = (DomainNode)m_DomainNodes.elementAt(index);
            if (currentNode instanceof SDDeviceNode){
                 ((SDDeviceNode)currentNode).restore();
            }
            currentNode.start(true);
        }    
          
        // join the start threads of the storage array nodes.
		synchronized(m_DomainNodes) {
			size = m_DomainNodes.size();
			nodesCopy = new DomainNode[size];
			m_DomainNodes.copyInto(nodesCopy);
		}
          
		for(index =0; index < size; index++) {
			currentNode = nodesCopy[index];
			if(currentNode instanceof SADeviceNode) {
				((SADeviceNode)currentNode).startThreadJoin();
			}
		}  
		Trace.println(19, "Exiting NodeProvider.start()");  
        
	}
	
	/**
     * Runs auto-discovery of every device factory in its own thread and waits for all of them.
	 * @return Edge[] edges arrays indicates the edges that were newly discovered by auto-discovery.
	 */
	public Edge[] startAutoDiscovery() {
        AutoDiscoveryThread autoDiscoveryThread = null;
		int autoDiscoveryThreadCount =0;
		Vector autoDiscoveryThreadPoolV = new Vector();
		Edge[] changedAndNewEdges = null;
		OperationProgressEvent oppe = null;
		DomainChangeEvent newDomainChangeEvent = null;
		
        // clean and trim the previous edges.
        m_AutoDiscoveredEdgesV.removeAllElements();
        // While set, flush() and flushStoreAndLogError() ignore error code 16.
        m_IsAutoDiscoveryInProgress = true;
		Enumeration factoryList = m_DeviceFactories.elements();

		Trace.println(19,
					  "Entering NodeProvider.startAutoDiscovery()");
		// discover devices.
		while(factoryList.hasMoreElements()) {
			
			DeviceFactory theFactory = (DeviceFactory) factoryList.nextElement();
			autoDiscoveryThreadCount++;
            autoDiscoveryThread =
               new AutoDiscoveryThread(this,
                                        theFactory,
                                        AUTO_DISCOVERY_THREAD_NAME+autoDiscoveryThreadCount);
            
			// start the factory auto-discoverythread.
			autoDiscoveryThread.start();
			autoDiscoveryThreadPoolV.addElement(autoDiscoveryThread);
		}
		// Join all these factory threads
		factoryList = autoDiscoveryThreadPoolV.elements();
		while(factoryList.hasMoreElements()) {
			autoDiscoveryThread = (AutoDiscoveryThread)factoryList.nextElement();
			// wait till all these auto-discover threads run out of energy.
			try {
				// An interrupted join is only traced; the next thread is joined and the edges
				// gathered so far are used.
				autoDiscoveryThread.join();
			} catch(InterruptedException e) {
				
				Trace.println(79,
							  "NodeProvider.startAutoDiscovery() "+e);
			}
		}
		
		
        m_AutoDiscoveredEdgesV.trimToSize();
        
		if((m_AutoDiscoveredEdgesV.size()) != 0) {
			
            changedAndNewEdges = new Edge[m_AutoDiscoveredEdgesV.size()];
            
            m_AutoDiscoveredEdgesV.copyInto(changedAndNewEdges);
		} 
		
        // The event is fired even when nothing was found, with a null edge array.
        newDomainChangeEvent = new DomainChangeEvent(this,
													 1,
													 changedAndNewEdges,
													 null, 
													 null, 
													 this);
		
		this.fireDomainChangeEvent(newDomainChangeEvent);
		
		Trace.println(19,
					  "Exiting NodeProvider.startAutoDiscovery()");
		// Persist only when at least one edge was discovered.
        if(changedAndNewEdges != null && changedAndNewEdges.length > 0) {
            flushStoreAndLogError();
        }
        oppe = new OperationProgressEvent(this, 100, 2);
        this.fireOperationProgressEvent(oppe);
        
		// Auto-discovery is over, so flush errors are no longer ignored.
        m_IsAutoDiscoveryInProgress = false;	
        Trace.println(19,
                      "NodeProvider.startAutoDiscovery()"+
                      "--after auto-discovery size of Edges"+
                       m_Edges.size() + " size of DomainNodes "+m_DomainNodes.size());
		Trace.println(19,
		              "Exiting NodeProvider.startAutoDiscovery()-- New Edges: "+
				changedAndNewEdges); 
        return changedAndNewEdges;
	}
	
	/** Stop all the threads for every nodeProvider
	 *
	 */
	
	public void stop() {
		//stop each device factory
		int size = m_DeviceFactories.size();
		Trace.println(19, "Entering NodeProvider.stop()");  
		for(int index=0; index < size; index++) {
			DeviceFactory currentFactory = (DeviceFactory)m_DeviceFactories.elementAt(index);
			currentFactory.stop();
		}
					 
		// Factories stop before nodes. A flush failure at shutdown is only traced.
		size = m_DomainNodes.size();
		for(int index = 0; index<size;index++) {
			DomainNode currentNode = (DomainNode) m_DomainNodes.elementAt(index);
			currentNode.stop();
		}
		Trace.println(19, "Exiting NodeProvider.stop()");  
        try {
                flush();
        } catch(DataStoreException dse) {
            Trace.printStackTrace(79, dse);
        }
	}

    public void stopDiscovery()
    {
        // Read only by discoverDevices, between factories.
        m_StopDiscovery = true;
    }

	/**
	* Inner class to implement a new thread wrapper for the auto-discovery 
	* invocation.
	* 
	*/
	static class AutoDiscoveryThread extends Thread {
        private final NodeProvider owner;
		DeviceFactory mI_DeviceFactory;
        String mI_ThreadName;
		Edge[] mI_DiscoveredEdges;
		
		AutoDiscoveryThread(NodeProvider owner, DeviceFactory theFactory, String name) {
			super(name);
			this.owner = owner;
			this.mI_ThreadName = name;
			this.mI_DeviceFactory = theFactory;
		}
		
		public void run() {
			
			Trace.println(19,
						  "Enteringing NodeProvider$AutoDiscoveryThread.run()");
            // A factory returning null or an empty array adds nothing. An exception ends only this
            // thread and is not seen by startAutoDiscovery.
            mI_DiscoveredEdges = mI_DeviceFactory.startAutoDiscovery();
			if(mI_DiscoveredEdges != null && mI_DiscoveredEdges.length > 0) {
                // Vector.addElement is already synchronized; holding the owner's lock keeps each
                // factory's edges together in the shared list.
                synchronized(owner.m_AutoDiscoveryLock) {
                    for(int i=0;i<mI_DiscoveredEdges.length;i++) {
                        owner.m_AutoDiscoveredEdgesV.addElement(mI_DiscoveredEdges[i]);
                    }
				}
			} 
			Trace.println(19,
						  "Exiting NodeProvider$AutoDiscoveryThread.run()");
		}
	}
}
