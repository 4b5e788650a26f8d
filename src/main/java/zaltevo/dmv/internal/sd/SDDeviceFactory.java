/*
 * Discovers SD devices over SNMP, builds domain nodes and edges for them, and keeps watching them
 * afterwards. Manual discovery goes from discoverDevices to SDCommunicator.loadSDConfigData and
 * then to processResponse, which turns one device's answers into a device node, plus a cluster
 * node when the device reports more than one cluster member. Automatic discovery runs an
 * SDBroadcaster that queues replying addresses and an SDBroadcasterConsumer that hands them to up
 * to DISCOVERY_THREADPOOL_SIZE SDDiscoveryThreads, which merge results into the node provider's
 * graph; the reply queue, address table and discovered-edge list are shared under
 * m_AutoDiscoveryLock. start launches an SDLinkMonitor that polls the edges in m_LinkEdgeV one at
 * a time and reports status and topology changes, and stop flags the running threads to end.
 */
package zaltevo.dmv.internal.sd;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.internal.Connectivity;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DeviceFactory;
import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.EdgeStateChangeEvent;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.OperationProgressEvent;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.protocol.jsnmp.manager.SnmpParameters;
import zaltevo.protocol.jsnmp.manager.SnmpPeer;
import zaltevo.protocol.jsnmp.manager.SnmpRequest;
import zaltevo.protocol.jsnmp.manager.SnmpSession;
import zaltevo.shared.LinkPath;
import zaltevo.shared.sd.SDEventDispatcher;
import zaltevo.shared.sd.SDLinkPath;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class does all the work necessary to discover and process 
 * SD devices on the SAN fabrics.  It performs in both manual and automatic 
 * discovery.
 *
 */
public class SDDeviceFactory implements DeviceFactory
{
    
    /** 
     * The length of time to wait for the SD devices to reply to the broadcast auto-discovery.
     */
    public static final long AUTO_DISCOVERY_TIMEOUT = 45000; //milliseconds
    /**
     * Timeout of the first, short broadcast; the second broadcast gets AUTO_DISCOVERY_TIMEOUT
     * minus this, so 45000 - 3000 = 42000 ms, keeping the whole run near 45 seconds.
     */
    public static final long AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST = 3000; //milliseconds
    
    /**
     * How long to wait before the consumers tries to get a reply on 
     * the broadcast so that has data available
     */
    public static final long AUTO_DISCOVERY_CONSUMER_DELAY = 5000; //milliseconds
    
    /** How long the link monitor waits between checks */
    public static final long TIME_BETWEEN_LINK_CHECKS = 10000; //milliseconds
    
    /**
     * Upper bound on SDDiscoveryThreads alive at once; while the pool holds this many, the
     * consumer leaves the next address queued and sleeps.
     */
    private static final int DISCOVERY_THREADPOOL_SIZE = 30;
    private static final String BROADCASTER_THREAD_NAME = "SD_auto_broadcaster";
    private static final String BROADCASTERCONSUMER_THREAD_NAME = "SD_auto_Consumer";
    private static final String LINK_MONITOR_THREAD_NAME = "SD_Link_Monitor";
    private static final String DISCOVERY_THREAD_NAME = "SD_Auto_Discovery";
    /**
     * Counters appended to thread names, so successive threads are named SD_auto_broadcaster0,
     * SD_auto_broadcaster1 and so on; being static, they only grow and are shared by every factory
     * instance.
     */
    private static int m_BroadcasterThreadCounter = 0; 
    private static int m_BroadcasterConsumerThreadCounter = 0; 
    private static int m_LinkMonitorThreadCounter = 0; 
    private static int m_DiscoveryThreadCounter = 0; 

    // Edges found by the current auto-discovery; cleared when a new one starts
    private Vector m_AutoDiscoveredEdges;
    
    /**
     * Edges the link monitor polls in turn; filled by setUpEdgeList, by discovery threads and by
     * the monitor itself, with duplicates refused by addLinkEdge.
     */
    private Vector m_LinkEdgeV;
    
    /**
     * Guards the reply queue, the address table, the discovered-edge list and the consumer's
     * handover of addresses to the pool.
     */
    private Object m_AutoDiscoveryLock = new Object();
    /**
     * Held only while the link monitor picks its next edge, so that size, position and element are
     * read as one step.
     */
    private Object m_LinkMonitorLock = new Object();
    
    private SDBroadcaster m_BroadcasterThread;
    private SDBroadcasterConsumer m_BroadcasterConsumerThread;
    private SDLinkMonitor m_LinkMonitorThread;
    private NodeProvider m_TheNodeProvider;
    /**
     * Replied addresses used as a set (key and value are the same address), so each device is
     * queued at most once per discovery run.
     */
    private Hashtable m_SDIPHashtable;
    /**
     * First-in first-out queue of replying addresses: the broadcaster appends, the consumer takes
     * the first element.
     */
    private Vector m_RepliedInetAddressQ;
    /**
     * SDDiscoveryThreads started by the consumer and still running; each removes itself when it
     * ends, and stop walks this list to flag them.
     */
    private Vector m_DiscoveryThreadPool;
    /**
     * Created by start; stays null if its socket cannot be opened, and device nodes built while it
     * is null get no trap dispatcher.
     */
    private SDsnmpEventListener m_SdSnmpEventListener;
    // context of the node provider
    private int m_Context;
    
  /**
    * Constructor
    * 
    * @param theNodeProvider The node provider for better control.
    */
    public SDDeviceFactory(NodeProvider theNodeProvider)
    { 
        // All collections are created here, before any thread can touch them; the context is read
        // once from the provider and later handed to the SNMP listener in start.
        m_LinkEdgeV = new Vector();
        m_RepliedInetAddressQ = new Vector();
        m_AutoDiscoveredEdges = new Vector();
        m_DiscoveryThreadPool = new Vector();
        m_SDIPHashtable = new Hashtable();
        m_TheNodeProvider = theNodeProvider;
        m_Context = m_TheNodeProvider.getContext();
    }
       
    /**
    * This causes the given 'Edge' to be checked for status updates.
    *
    * @param theEdge The edge to add.
    */
    public void addLinkEdge(Edge theEdge)
    {
        // Vector.contains compares with equals, so an edge equal to one already listed is not
        // added twice.
        if (!m_LinkEdgeV.contains(theEdge))
        {
            m_LinkEdgeV.addElement(theEdge);
        }
    }
     
    /**
    * This returns the SD node at the given InetAddress and return its connectivity
    *
    * @param theIP The IP address of the SD device.
    * @return The nodes found at this address.
    * @see SDDeviceNode
    * @see NodeProviderException
    * @see NodeProvider
    */
    public DomainNode[] discoverDevices(InetAddress theIP) throws NodeProviderException
    { 
        SDCommunicator theSDCom;
        // The constructor only builds an SNMP session; a failure there is traced and rethrown
        // unchanged.
        try {
            theSDCom = new SDCommunicator(theIP);
        }
        catch (NodeProviderException exc) {
            Trace.printStackTrace(79,exc);
            throw(exc);
        }
        // loadSDConfigData sends the requests and destroys the session in its finally block, so
        // processResponse below works from the values cached in the communicator, not from the
        // network.
        theSDCom.loadSDConfigData();
        // mI_DataValid is set only at the very end of a load that finished without error, so an
        // SNMP error, a rejected object identifier or a malformed value all end here as
        // NodeProviderException(11).
        if (!theSDCom.mI_DataValid)
        {
            Trace.println(79,"SDDeviceFactory.discoverDevices() Unable to contact device.");
            throw(new NodeProviderException(11));
        }
        return processResponse(theSDCom, theIP);
    }
    
  /**
    * This gets the SD node at the given InetAddress.
    *
    * @param theIP The IP address of the SD device.
    * @return The SDDeviceNode at this address.
    * @see SDDeviceNode
    * @see NodeProviderException
    * @see NodeProvider
    */
    public SDDeviceNode getCurrentData(InetAddress theIP) throws NodeProviderException
    {
        // discoverDevices returns either one node (the device) or two (cluster first, then
        // device), so the device sits at index 0 or index 1.
        DomainNode[] theNode = discoverDevices(theIP);
        if (theNode[0] instanceof SDDeviceNode)
            return (SDDeviceNode) theNode[0];
        else
            return (SDDeviceNode) theNode[1];
    }
    
    /**
    * This provides access to the SD trap handler.
    *
    */
    SDEventDispatcher getTrapDispatcher()
    {
        // Requires start to have created the listener; the dispatcher comes from that listener.
        return m_SdSnmpEventListener.getSDEventDispatcher();
    }
    
     
    /**
    * This parses the output of the communicator(requests from SD node)
    *
    * This will handle both clustered and non-clustered responses.
    *
    * @param theSDCom The SD Communicator will provide us with data from the SD device.
    * @param theIP The InetAddress of the SD device.
    * @return One or two DomainNodes in an array.
    */
    DomainNode[] processResponse(SDCommunicator theSDCom, InetAddress theIP)
    {
        SDDeviceNode theDeviceNode;
        SDClusterNode theClusterNode;
        SDLinkPathImpl theLinkPath;
        DMVClusterPath theClusterPath; 
        //packetPath for clustered
        SDClusterPath thePacketPath;
        Connectivity theConnectivity;
        Edge[] inEdge;
        Edge[] outEdge;
        DomainNode[] retValue;
        // getHostName may do a reverse lookup; the result is used only in the non-clustered link
        // path.
        String hostname = theIP.getHostName();
        // initialize
        theDeviceNode = theSDCom.createSDDeviceNode();
        // Cluster
        if (theSDCom.isClustered())
        {
            theClusterNode = theSDCom.getClusterNode();
            // The clustered case builds a chain device → cluster → provider's preferred node for
            // type 9; the cluster path carries the address and the cluster's member ids, the
            // packet path the device WWN and address.
            theClusterPath = new DMVClusterPath(theIP,theClusterNode.getClusterId());
            //preSysWWN +sysIP clusternode-->sdnode-->FChub
            thePacketPath = new SDClusterPath(theSDCom.mI_CsdSysNodeWWN,theIP);
            outEdge = new Edge[1];
            outEdge[0] = new Edge(m_TheNodeProvider,theClusterNode,
                            m_TheNodeProvider.getPreferredToNode(9));
            outEdge[0].addLinkPath(theClusterPath);
            inEdge = new Edge[1];
            inEdge[0] = new Edge(m_TheNodeProvider,theDeviceNode,theClusterNode);
            inEdge[0].addLinkPath(thePacketPath);
            inEdge[0].setDependentEdge(outEdge[0],theSDCom.mI_SDAddress);
            // sd to cluster an cluster to unknown nodes
            theConnectivity = new Connectivity(inEdge,outEdge);
            theClusterNode.setConnectivity(theConnectivity);
            // sd to hub node
            theConnectivity = new Connectivity(null,inEdge);
            theDeviceNode.setConnectivity(theConnectivity);
            // The cluster node goes first: discovery threads and the link monitor merge only
            // element 0, and the device is reached through the cluster's in-edge.
            retValue = new DomainNode[2];
            retValue[0] = theClusterNode;
            retValue[1] = theDeviceNode;
        }
        else //Non clustered
        {  
            // sysWWN +sysIP
            theLinkPath = new SDLinkPathImpl(theIP, hostname,
                                    theSDCom.mI_CsdSysNodeWWN,0);
            Trace.println(19,"SDDeviceFactory.processResponse() Created link path");
            // sd to hub node
            Edge theEdge = new Edge(m_TheNodeProvider,theDeviceNode,m_TheNodeProvider.getPreferredToNode(4));
            theEdge.addLinkPath(theLinkPath);
            // sd to unknown nodes
            outEdge = new Edge[1];
            outEdge[0] = theEdge;
            theConnectivity = new Connectivity(null,outEdge);
            theDeviceNode.setConnectivity(theConnectivity);
            retValue = new DomainNode[1];
            retValue[0] = theDeviceNode;
        }
        
        // Example: a device in a cluster of several members yields [cluster, device]; a standalone
        // device, or one whose cluster data failed to load, yields [device].
        return retValue;
    }

  /**
    * This allows you to refresh data for a particular node.
    * Not supported; always returns an empty array.
    * @param theNode The node to refresh.
    * @return An empty array.
    */
    public DomainNode[] refreshNode(DomainNode theNode) throws NodeProviderException
    {
        return new DomainNode[0];
    }

    /**
    * This removes the given 'Edge' from address checks (if necessary).
    *
    * @param theEdge The edge to remove.
    * @return True if the edge was removed, false if it was not because 
    * it wasn't being checked.
    */
    public boolean removeLinkEdge(Edge theEdge)
    {
        // Returns false when the edge was not listed; equality is by equals, as in addLinkEdge.
        return m_LinkEdgeV.removeElement(theEdge);
    }


    /**
    * This function is used by start to set up the Edge list.  It loops around
    * all the edges dealing with SDDeviceNodes.
    *
    */
    private void setUpEdgeList()
    {
        Edge theEdge;
        Edge[] theEdgeArray;
        // Seeds the link-check list from edges already in the provider's graph, so monitoring also
        // covers devices known before start ran.
        theEdgeArray = m_TheNodeProvider.getEdges();
        if (theEdgeArray == null)
            return;
        for(int i=0;i<theEdgeArray.length;i++)
        {
            theEdge = theEdgeArray[i];
            // Only edges leaving a node of type 9 or 4 are kept; the link monitor later casts
            // type-4 from-nodes to SDDeviceNode.
            if ((theEdge.getFromNode().getNodeType() == 9) || 
					(theEdge.getFromNode().getNodeType() == 4))
            {
                addLinkEdge(theEdge);
            }
        }
    }

    /** 
     * From the DeviceFactory interface.
     * Causes the factory to begin monitoring the nodes in its
     * auto-check list for topology changes.  This is based on both traps
     * and checking periodically.
     *
     */
    public void start()
    {
        // if it is not there create listener
        if (m_SdSnmpEventListener == null)
        {
            // A SocketException leaves the listener null; start carries on without trap handling
            // and tries again on its next call.
            try {
                m_SdSnmpEventListener = new SDsnmpEventListener(m_Context);
            }
            catch(SocketException e) {
                m_SdSnmpEventListener = null;
            }
        }
        // The first start seeds the edge list; later calls only replace a monitor thread that has
        // died, without reseeding, so repeated calls do not create extra monitors.
        if (m_LinkMonitorThread == null)
        {
            setUpEdgeList();
            m_LinkMonitorThread = new SDLinkMonitor(this,LINK_MONITOR_THREAD_NAME
                                +m_LinkMonitorThreadCounter++);
            // Daemon, so this thread does not keep the JVM alive.
            m_LinkMonitorThread.setDaemon(true);
            m_LinkMonitorThread.start();
        }
        else
        {
            if (!m_LinkMonitorThread.isAlive())
            {
                m_LinkMonitorThread = new SDLinkMonitor(this,LINK_MONITOR_THREAD_NAME
                                    +m_LinkMonitorThreadCounter++);
                m_LinkMonitorThread.setDaemon(true);
                m_LinkMonitorThread.start();
            }
        }
    }

    /** 
     * From the DeviceFactory interface.
     * This caused the factory to do an automatic search of the 
     * fabric.  It broadcasts a request for SD devices to respond.
     * Will not return untill discovery is complete 
     *
     * @return The edges found by this discovery, or null if none were found.
     */
    public Edge[] startAutoDiscovery()
    {
        // Stays null unless the run found edges, so callers must tell null (nothing found) from an
        // empty array (a run was already in progress).
        Edge[] theEdges = null;
        
        // if there is a current auto discover operation
        // going on, just return
        if (m_BroadcasterThread != null && m_BroadcasterThread.isAlive())
        {
            return new Edge[0];
        }
        //if m_BroadcasterThread is not null, it should already complete
        m_AutoDiscoveredEdges.removeAllElements();
        // Per-run state is reset before the new threads start, so replies and edges from the
        // previous run do not carry into this one.
        m_RepliedInetAddressQ.removeAllElements();
        // IP,IP
        m_SDIPHashtable.clear();
        // Locks on the pool itself, as stop does while walking it.
        synchronized (m_DiscoveryThreadPool)
        {
            m_DiscoveryThreadPool.removeAllElements();
        }
        // Both threads are assigned before either starts, because the broadcaster's cleanUp calls
        // shutDown on the consumer handed to it.
        m_BroadcasterThread = new SDBroadcaster(this, 
            BROADCASTER_THREAD_NAME + m_BroadcasterThreadCounter++);
        m_BroadcasterConsumerThread = new SDBroadcasterConsumer(this,
            BROADCASTERCONSUMER_THREAD_NAME + m_BroadcasterConsumerThreadCounter++);
        // Hands the consumer to the broadcaster through its private field, reachable because both
        // classes are nested in this one.
        m_BroadcasterThread.mI_Consumer = m_BroadcasterConsumerThread;
        try 
        {
            // setPriority can throw a SecurityException; a failure is only traced and the thread
            // starts at its default priority.
            m_BroadcasterThread.setPriority(Thread.MAX_PRIORITY);
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(79,ex);
        }
        // The broadcaster ends first and its cleanUp tells the consumer to finish; the consumer in
        // turn joins its discovery threads, so after both joins below the run is complete.
        m_BroadcasterThread.start();
        m_BroadcasterConsumerThread.start();
        try 
        {    
            // thread join: Block until the thread for which the join 
            // message was sent terminates
            if (m_BroadcasterThread!= null) 
            {
                m_BroadcasterThread.join();
            }
            if (m_BroadcasterConsumerThread!= null) 
            {
                m_BroadcasterConsumerThread.join();
            }
        }
        catch(InterruptedException ie)
        {
            // If the caller is interrupted, waiting stops and whatever edges were gathered so far
            // are returned while the threads keep running.
            Trace.printStackTrace(79,ie);
        }
        
        // Discovered edges are copied out; the vector itself is reused and cleared by the next
        // run.
        if(m_AutoDiscoveredEdges.size() > 0)
        {
            theEdges = new Edge[m_AutoDiscoveredEdges.size()];
            m_AutoDiscoveredEdges.copyInto(theEdges);
        }
        return theEdges;
    }

    /** 
     * Called when this is being shutdown.  Stops all threads.
     *
     */
    public void stop()
    {
        int theSize = 0;
        // Each thread is only flagged and, where it supports it, interrupted; none is joined, so
        // stop returns before the threads have ended.
        if (m_LinkMonitorThread != null)
        {
            m_LinkMonitorThread.shutdown(); 
            m_LinkMonitorThread = null;
        }
        if (m_SdSnmpEventListener != null)
        {
            m_SdSnmpEventListener.shutdown();
            m_SdSnmpEventListener = null;
        }
        // The broadcaster checks its flag only between steps, so a broadcast in progress runs
        // until its timeout.
        if(m_BroadcasterThread != null)
        {
            m_BroadcasterThread.shutdown();
            m_BroadcasterThread = null;
        }
        if(m_BroadcasterConsumerThread != null)
        {
            m_BroadcasterConsumerThread.shutDown();
            m_BroadcasterConsumerThread = null;
        }
        // Discovery threads check their flag at fixed points and drop their result when it is set,
        // but a thread already inside discoverDevices finishes that call first.
        if(m_DiscoveryThreadPool != null)
        {
            synchronized (m_DiscoveryThreadPool)
            {
                theSize = m_DiscoveryThreadPool.size();
                for (int i = 0; i < theSize; i++)
                {
                    ((SDDiscoveryThread)m_DiscoveryThreadPool.elementAt(i)).shutdown();
                }
            }
        }
    }

    /**
     * Talks SNMP to one SD device for a single round of reads: construct it, call loadSDConfigData
     * once, which closes the session, then read the cached mI_ fields or build nodes from them.
     * The link monitor therefore creates a new instance for every poll.
     */
    class SDCommunicator
    {
         
      /**
       * Becomes true only at the end of a load that finished without error; createSDDeviceNode and
       * isClustered depend on it.
       */
      boolean mI_DataValid = false;
      String mI_SysObjectID;
      String mI_SysName;
      String mI_SysDescr;
      String mI_SysLocation;
      String mI_SysUpTime;
      String mI_CsdSysVer;
      /**
       * Status after loadSDConfigData maps it: device value 1 becomes 3, 2 stays 2, 3 becomes 1,
       * anything else becomes 5.
       */
      int mI_CsdSysStatus;
      byte[] mI_CsdSysNodeWWN;
      String mI_CsdSysManagementSignature;
      int mI_ArkSysActiveConfigurationFile;
      int mI_ArkSysActiveConfiguredSystem;
      /**
       * Address this communicator was built for; processResponse and the link monitor reuse it as
       * the device address.
       */
      InetAddress mI_SDAddress;

      /**
       * Set when the device reports a positive cluster member count; cleared again if the member
       * request fails or throws.
       */
      private boolean mI_Clustered = false;
      private SDClusterNode mI_ClusterNode;
      /**
       * Object identifiers requested in loadSDConfigData; the order they are added there fixes the
       * indexes read back.
       */
      private static final String SYS_OBJECT_ID = "1.3.6.1.2.1.1.2.0";
      private static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";
      private static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
      private static final String SYS_LOCATION = "1.3.6.1.2.1.1.6.0";
      private static final String SYS_UPTIME = "1.3.6.1.2.1.1.3.0";

      private static final String CSD_SYS_VER = "1.3.6.1.4.1.1123.4.1.4.0";
      private static final String CSD_SYS_STATUS = "1.3.6.1.4.1.1123.4.1.3.0";
      private static final String CSD_SYS_NODE_WWN = "1.3.6.1.4.1.1123.4.1.1.0";
      private static final String CSD_SYS_MANAGEMENT_SIGNATURE = "1.3.6.1.4.1.1123.4.1.2.0";

      /**
       * Cluster identifiers; the four per-member ones end with a dot so loadClusterData can append
       * the member number, as in ARK_CC_NAME + 2.
       */
      private static final String ARK_CC_COUNT = "1.3.6.1.4.1.4664.7.1.0";
      private static final String ARK_SYS_CLUSTER_NAME = "1.3.6.1.4.1.4664.1.29.0";
      private static final String ARK_CC_NAME  = "1.3.6.1.4.1.4664.7.2.1.3.";
      private static final String ARK_CC_STATE = "1.3.6.1.4.1.4664.7.2.1.8.";
      private static final String ARK_CC_WWN = "1.3.6.1.4.1.4664.7.2.1.6.";
      private static final String ARK_CC_IP = "1.3.6.1.4.1.4664.7.2.1.7.";
      private static final String ARK_SYS_ACTIVE_CONFIGURATION_FILE = "1.3.6.1.4.1.4664.1.23.0";
      private static final String ARK_SYS_ACTIVE_CONFIGURED_SYSTEM = "1.3.6.1.4.1.4664.1.22.0";

      /**
       * Loaded from InternalResource each time a communicator is built and passed as the first
       * SnmpParameters argument.
       */
      private final String SD_READ_PASSWORD = InternalResource.getString("SD_READ_COMMUNITY_STRING");
      private static final String SD_WRITE_PASSWORD = "<SNMP_WRITE_COMMUNITY>";
      private static final long ARK_DEVICE_ID = 4664;

      /**
       * One session per communicator; dispose destroys it, and loadSDConfigData calls dispose in
       * its finally block.
       */
      private SnmpSession mI_SnmpSession;

      SDCommunicator(InetAddress IP) throws NodeProviderException
      {
        try {
          mI_SDAddress = IP;
          // Requests go to this peer as the session's default, so later calls never name the
          // address again.
          SnmpPeer thePeer = new SnmpPeer(IP);
          SnmpParameters aSnmpParameter = new SnmpParameters(SD_READ_PASSWORD,SD_WRITE_PASSWORD);
          thePeer.setSnmpParam(aSnmpParameter);
          mI_SnmpSession = new SnmpSession("SDCommunicator" + IP);
          mI_SnmpSession.setDefaultPeer(thePeer);
             
        }
        catch (SnmpStatusException ex)
        {
          if (Trace.isTracing(79))
          {
            Trace.println(79,"SDDeviceFactory$SDCommunicator() SnmpStatusException: "+
            "Error index: "+ex.getErrorIndex()+"  Error status: "+ex.getStatus());
            Trace.printStackTrace(79,ex);
          }
          // Any SnmpStatusException during setup is traced and turned into
          // NodeProviderException(11), the same code discoverDevices throws for an unreachable
          // device.
          throw(new NodeProviderException(11));
        }
      }

      /**
       * Returns null unless loadSDConfigData succeeded. It also attaches the trap dispatcher of
       * the listener created in start, when start has run.
       */
      SDDeviceNode createSDDeviceNode()
      {
        // convert status
        SDDeviceNode theDeviceNode = null;
        if (mI_DataValid)
        {
            theDeviceNode = new SDDeviceNode(m_TheNodeProvider);
            // attach trap listener, which only start creates (the command line has none)
            if (m_SdSnmpEventListener != null)
                theDeviceNode.setTrapDispatcher(m_SdSnmpEventListener.getSDEventDispatcher());
          theDeviceNode.setSysName(mI_SysName);
          theDeviceNode.setSysDescr(mI_SysDescr);
          theDeviceNode.setSysLocation(mI_SysLocation);
          theDeviceNode.setSysUpTime(mI_SysUpTime);
          theDeviceNode.setCsdSysVer(mI_CsdSysVer);
          theDeviceNode.setCsdSysManagementSignature(mI_CsdSysManagementSignature);
          theDeviceNode.setArkSysActiveConfig(mI_ArkSysActiveConfigurationFile);
          theDeviceNode.setArkSysActiveOS(mI_ArkSysActiveConfiguredSystem);
          theDeviceNode.setStatus(mI_CsdSysStatus);
          // The WWN is stored twice on the node, as hex text and as the raw bytes.
          theDeviceNode.setReadableWWN(SnmpString.getHexString(mI_CsdSysNodeWWN));
          theDeviceNode.setRawWWN(mI_CsdSysNodeWWN);
        }
        return theDeviceNode;
      }

      void dispose()
      {
        // Called from loadSDConfigData's finally and again by the link monitor after each poll, so
        // it may run twice on one session.
        if (mI_SnmpSession != null)
        {
          mI_SnmpSession.destroySession();
        }
      }

      /**
       * Returns an empty Vector rather than null when no cluster data was loaded, so the link
       * monitor can pass the result straight to getChildNodeChange.
       */
      Vector getClusterId()
      {
        if (mI_ClusterNode != null)
        {
          return mI_ClusterNode.getClusterId();
        }
        else
        {
          return new Vector(0);
        }
      }
      SDClusterNode getClusterNode()
      {
        return mI_ClusterNode;
      }

      /**
       * Returns null in three cases, which callers read as no data: a non-zero error status, a
       * response failing checkForValidValues, or one containing an unspecified value.
       */
      private SnmpVarBindList getResults(SnmpRequest theRequest)
      {
        SnmpVarBindList theVarList = null;
        int errorStatus = theRequest.getErrorStatus();
        if (errorStatus != 0)
        {
          if (Trace.isTracing(79))
          {
            Trace.println(79,"SDDeviceFactory$SDCommunicator. snmpGetRequest errorStatus: "+errorStatus);
          }
        }
        else
        {
          theVarList = theRequest.getResponseVarBindList();
          if (!theVarList.checkForValidValues())
          {
            if (Trace.isTracing(79))
              Trace.println(79,"SDDeviceFactory$SDCommunicator. snmpGetRequest invalid values returned ");
            theVarList = null;
          }
          else if (theVarList.checkForUnspecifiedValue())
          {
            if (Trace.isTracing(79))
              Trace.println(79,"SDDeviceFactory$SDCommunicator.snmpGetRequest unspecified value returned ");
            theVarList = null;
          }
        }
        return theVarList;
      }

      boolean isClustered()
      {
        // Requires a successful load, the cluster flag and more than one member; loadClusterData
        // also adds the device itself, so the member count includes it.
        if ((mI_DataValid) && (mI_Clustered) && (mI_ClusterNode.getMemberCount() > 1))
          return true;
        else
          return false;
      }

      private void loadClusterData()
      {
        // Called from loadSDConfigData while the session is still open; any exception here clears
        // the cluster state instead of failing the whole load.
        try
        {   
          SnmpVarBindList theVarList = new SnmpVarBindList();
          // The first request asks only for the member count, so the second request can be sized
          // to it.
          theVarList.addVarBind(new SnmpVarBind(ARK_CC_COUNT));
          SnmpRequest theRequest = mI_SnmpSession.snmpGetRequest(theVarList);
          theVarList = getResults(theRequest);
          if (theVarList == null)
            return;
          int ccCount = (theVarList.getVarBindAt(0).getSnmpIntValue()).intValue();
          // A count of 0 leaves mI_Clustered false and mI_ClusterNode null.
          if (ccCount > 0)
          {
            mI_Clustered = true;
            theVarList = new SnmpVarBindList();
            theVarList.addVarBind(new SnmpVarBind(ARK_SYS_CLUSTER_NAME));
            // Members are numbered from 1; each adds four bindings in the order name, IP, WWN,
            // state after the cluster name at index 0, so the list holds 1 + 4 × ccCount bindings.
            for(int i = 1;i <= ccCount;i++)
            {   
              theVarList.addVarBind(new SnmpVarBind(ARK_CC_NAME + i));
              theVarList.addVarBind(new SnmpVarBind(ARK_CC_IP + i));
              theVarList.addVarBind(new SnmpVarBind(ARK_CC_WWN + i));
              theVarList.addVarBind(new SnmpVarBind(ARK_CC_STATE + i));
            }
            theRequest = mI_SnmpSession.snmpGetRequest(theVarList);
            theVarList = getResults(theRequest);
            if (theVarList == null)
            {
              mI_Clustered = false;
              return;
            }
            // must add our name and ip to the list
            mI_ClusterNode = new SDClusterNode(m_TheNodeProvider,(theVarList.getVarBindAt(0).getSnmpStringValue()).toString());
            // start from index1
            int totalSize = ccCount *4;
            // Index 0 held the cluster name used for the node just created, so reading starts at
            // 1.
            String currIP;
            int theIndex = 1;
            // Each pass consumes exactly four bindings. Example with ccCount 2: totalSize is 8,
            // the first pass reads indexes 1–4 and leaves theIndex at 5, the second reads 5–8 and
            // leaves 9, which ends the loop.
            while (theIndex < totalSize)
            {
              // use the member name, or its IP address when it has none
              currIP = (theVarList.getVarBindAt(theIndex++).getSnmpStringValue()).toString();
              // When the name is used, the else branch skips the IP binding, so the WWN is read
              // from the next index either way.
              if ((currIP == null) || (currIP.length() == 0))
                currIP = (theVarList.getVarBindAt(theIndex++).getSnmpIpAddressValue()).stringValue();
              else
                theIndex++;
              // The member is registered under currIP, which holds either the member name or the
              // IP address string.
              mI_ClusterNode.addMember(currIP,//IP address
                          SnmpString.getHexString(theVarList.getVarBindAt(theIndex++).getSnmpStringValue().byteValue()),//wwn
                          (theVarList.getVarBindAt(theIndex++).getSnmpIntValue()).intValue());//state
            }
            // add self to the list
            mI_ClusterNode.addMember(mI_SysName,//IP Address,
                        SnmpString.getHexString(mI_CsdSysNodeWWN),//wwn
                        1);//status
          }
        }
        catch(Exception e)
        {
          Trace.printStackTrace(79,e);
          // Clearing both fields makes isClustered false and getClusterId empty, so the device is
          // then treated as standalone.
          mI_ClusterNode = null;
          mI_Clustered = false;
        }
      }

      void loadSDConfigData()
      {
        SnmpRequest theRequest;
        SnmpVarBindList theVarList = null;
        try
        {
          // Eleven bindings in one GET; the getVarBindAt calls below rely on this order, from 0
          // for SYS_OBJECT_ID to 10 for ARK_SYS_ACTIVE_CONFIGURED_SYSTEM.
          theVarList = new SnmpVarBindList();
          theVarList.addVarBind(new SnmpVarBind(SYS_OBJECT_ID));
          theVarList.addVarBind(new SnmpVarBind(SYS_NAME));
          theVarList.addVarBind(new SnmpVarBind(SYS_DESCR));
          theVarList.addVarBind(new SnmpVarBind(SYS_LOCATION));
          theVarList.addVarBind(new SnmpVarBind(SYS_UPTIME));

          theVarList.addVarBind(new SnmpVarBind(CSD_SYS_VER));
          theVarList.addVarBind(new SnmpVarBind(CSD_SYS_STATUS));
          theVarList.addVarBind(new SnmpVarBind(CSD_SYS_NODE_WWN));
          theVarList.addVarBind(new SnmpVarBind(CSD_SYS_MANAGEMENT_SIGNATURE));
          theVarList.addVarBind(new SnmpVarBind(ARK_SYS_ACTIVE_CONFIGURATION_FILE));
          theVarList.addVarBind(new SnmpVarBind(ARK_SYS_ACTIVE_CONFIGURED_SYSTEM));
          theRequest = mI_SnmpSession.snmpGetRequest(theVarList);
          theVarList = getResults(theRequest);
          // An early return still runs the finally block, which disposes the session, and leaves
          // mI_DataValid false.
          if (theVarList == null)
            return;
          SnmpOid theOid = theVarList.getVarBindAt(0).getSnmpOidValue();

          // Checks the arc at index 6 of the returned object identifier against ARK_DEVICE_ID; a
          // mismatch rejects the device without setting mI_DataValid.
          long theDeviceID = theOid.getOidArc(6);
          if (theDeviceID != ARK_DEVICE_ID)
          {
            if (Trace.isTracing(19))
            {
              Trace.println(19,"SDDeviceFactory$SDCommunicator. invalid sysObjectID returned ");
            }
            return;
          }
          // A value of an unexpected type or a short response is caught below as
          // ClassCastException or ArrayIndexOutOfBoundsException, and the load stays invalid.
          try
          {
            mI_SysName = (theVarList.getVarBindAt(1).getSnmpStringValue()).toString();

            mI_SysDescr = (theVarList.getVarBindAt(2).getSnmpStringValue()).toString();

            mI_SysLocation = (theVarList.getVarBindAt(3).getSnmpStringValue()).toString();
            // Uptime is kept as the string form of the timeticks value.
            mI_SysUpTime = (theVarList.getVarBindAt(4).getSnmpTimeticksValue()).toString();

            mI_CsdSysVer = (theVarList.getVarBindAt(5).getSnmpStringValue()).toString();
            mI_CsdSysManagementSignature = (theVarList.getVarBindAt(8).getSnmpStringValue()).toString();
            mI_ArkSysActiveConfigurationFile = (theVarList.getVarBindAt(9).getSnmpIntValue()).intValue();
            mI_ArkSysActiveConfiguredSystem = (theVarList.getVarBindAt(10).getSnmpIntValue()).intValue();
            int tempState = (theVarList.getVarBindAt(6).getSnmpIntValue()).intValue();
            // map the device status to the domain status
            switch (tempState)
            {
              // Example: a device value of 1 is stored as 3 and a value of 3 as 1; 4 and any
              // unknown value become 5.
              case 1:
                mI_CsdSysStatus = 3;
                break;
              case 2:
                mI_CsdSysStatus = 2;
                break;
              case 3:
                mI_CsdSysStatus = 1;
                break;
              case 4:
                mI_CsdSysStatus = 5;
                break;
              default: 
                mI_CsdSysStatus = 5;
            }
            // Index 7 is the WWN octet string. loadClusterData runs right after it, before the
            // finally block closes the session, because it sends its own requests.
            SnmpString theString = theVarList.getVarBindAt(7).getSnmpStringValue();

            // The raw WWN bytes are kept as they are. createSDDeviceNode and the link monitor turn
            // them into hex strings with SnmpString.getHexString.
            mI_CsdSysNodeWWN = theString.byteValue();
            // must get the cluster info
            loadClusterData();
          }
          catch(ArrayIndexOutOfBoundsException e)
          {
            if (Trace.isTracing(79))
            {
              Trace.println(79,"SDDeviceFactory$SDCommunicator.getSDConfigData() Exception: " + e);
              Trace.printStackTrace(79,e);
            }
            return;
          }
          catch(ClassCastException e)
          {
            if (Trace.isTracing(79))
            {
              Trace.println(79,"SDCommunicator.getSDConfigData() ClassCastException: " + e);
              Trace.printStackTrace(79,e);
            }
            return;
          }
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
          if (Trace.isTracing(79))
          {
            Trace.println(79,"SDDeviceFactory$SDCommunicator.getSDConfigData() Exception: " + e);
            Trace.printStackTrace(79,e);
          }
          return;
        }
        catch(ClassCastException e)
        {
          if (Trace.isTracing(79))
          {
            Trace.println(79,"SDDeviceFactory$SDCommunicator.getSDConfigData() ClassCastException: " + e);
            Trace.printStackTrace(79,e);
          }
          return;
        }
        catch(SnmpStatusException ex)
        {
          if (Trace.isTracing(79))
          {
            Trace.println(79,"SDDeviceFactory$SDCommunicator. SnmpStatusException: "+
            "Error index: "+ex.getErrorIndex()+"  Error status: "+ex.getStatus());
            Trace.printStackTrace(79,ex);
          }
          return;
        }
        finally
        {
          // Runs on every path, including the early returns, so the session is destroyed each time
          // and nodes are built only from cached fields.
          dispose();
        }
        // Reached only when no return or exception occurred above, which makes mI_DataValid the
        // single success signal.
        mI_DataValid = true;

      }
    }



    // *************************************************************************************************
    //    inner class SDDiscoveryThread
    // Started for each address that replied to the broadcast. Discovers the
    // SD device at that address, merges it into the graph and notifies
    // observers of the device's presence.
    // *************************************************************************************************
    static class SDDiscoveryThread extends Thread
    {
        /**
         * The factory whose pool, provider and edge lists this thread updates.
         */
        private final SDDeviceFactory outer;
        // the InetAddress of responding SD
        private InetAddress mI_AgentIp = null;
        //
        private boolean mI_NeedProcessing;
        /**
         * Turned false just before merging; after that, setNeedProcessing no longer affects this
         * run and only changes what it traces.
         */
        private boolean mI_CanCancel;
        /**
         * Guards mI_NeedProcessing; the shutdown flag has its own lock so the two can be set
         * independently.
         */
        private Object mI_Lock;
        // for Cancel
        private boolean mI_SuicideFlag;
        private Object mI_SuicideLock;
        
        /**
         * constructor
         */
        SDDiscoveryThread(SDDeviceFactory outer, InetAddress agentIP, String threadName)
        {
            super(threadName);
            this.outer = outer;
            mI_NeedProcessing = true;
            mI_CanCancel = true;
            mI_Lock = new Object();
            mI_SuicideFlag = false;
            mI_SuicideLock = new Object();
            mI_AgentIp = agentIP;
        }
        /**
         * run 
         */
        public void run()
        {
            DomainNode[] theDomainNodes = null;
            Edge[] theEdges = null;
            boolean processIt = false;
            DomainChangeEvent theEvent = null;
            
            //cancel auto discovery and exit
            synchronized(mI_SuicideLock)
            {
                // The flag is checked before the slow SNMP work, after it, and again before the
                // event fires, so a shutdown drops the result at whichever point it is seen.
                if (mI_SuicideFlag)
                {
                    outer.m_DiscoveryThreadPool.removeElement(this);
                    return;
                }
            }
            
            try
            {
                // Blocks on SNMP reads, which is why the consumer runs each discovery on its own
                // thread.
                theDomainNodes = outer.discoverDevices(mI_AgentIp);
            }
            catch (NodeProviderException theErr)
            {
                Trace.println(79,"SDDeviceFactory$SDDiscoveryThread.run() -error in discovery");
                Trace.printStackTrace(79,theErr);
                // Each exit path removes the thread from the pool; the consumer counts free slots
                // by the pool size, and stop finds live threads there.
                outer.m_DiscoveryThreadPool.removeElement(this);
                return;
            }

            synchronized(mI_SuicideLock)
            {
                if (mI_SuicideFlag)
                {
                    outer.m_DiscoveryThreadPool.removeElement(this);
                    return;
                }
            }
            
            synchronized(mI_Lock)
            {
                // The value is copied under mI_Lock and used outside it, so a later
                // setNeedProcessing(false) does not stop this run.
                processIt = mI_NeedProcessing;
            }

            if (processIt)
            {
                // we can't cancel from now out
                mI_CanCancel = false;
                // discoverDevices either throws or returns one or two nodes; an empty result here
                // ends this thread with an InternalError.
                if (theDomainNodes == null || theDomainNodes.length == 0)
                {
                    InternalError theErr = new InternalError("SAN director Agent " +
                                                             "returns a null discoveredNodes object");
                    Trace.printStackTrace(79,theErr);
                    throw(theErr);
                }
                // Only element 0 is merged: the device node for a standalone device, the cluster
                // node for a clustered one.
                theEdges = 
                    outer.m_TheNodeProvider.mergeGraph(theDomainNodes[0]);
                if ((theEdges != null) && (theEdges.length > 0))
                {
                    // Edges are recorded under the shared lock because several discovery threads
                    // append at once and startAutoDiscovery copies the list afterwards.
                    synchronized (outer.m_AutoDiscoveryLock)
                    {
                        for (int i = 0;i < theEdges.length;i++)
                        {
                            outer.m_AutoDiscoveredEdges.addElement(theEdges[i]);
                            // Only edges leaving an SDDeviceNode join the link-check list; other
                            // merged edges are returned to the caller but not polled.
                            if (theEdges[i].getFromNode() instanceof SDDeviceNode)
                            {
                                outer.addLinkEdge(theEdges[i]);
                            }
                        }
                    }
                    synchronized(mI_SuicideLock)
                    {
                        if (mI_SuicideFlag)
                        {
                            outer.m_DiscoveryThreadPool.removeElement(this);
                            return;
                        }
                    }
                    // Event type 2 carries the merged edges and the device address; here the
                    // factory is the last argument, while the link monitor passes itself.
                    theEvent = new DomainChangeEvent(this,
                                                2,
                                                theEdges,null,mI_AgentIp,outer);
                    // fire event
                    outer.m_TheNodeProvider.fireDomainChangeEvent(theEvent);
                }
            }
            synchronized (outer.m_AutoDiscoveryLock)
            {
                outer.m_DiscoveryThreadPool.removeElement(this);
            }
            return;
        }
        
        /**
         * Has an effect only if called before run copies mI_NeedProcessing; the trace shows
         * whether the thread had reached the merge step.
         */
        void setNeedProcessing(boolean canProcess)
        {
            synchronized(mI_Lock)
            {
                if (mI_CanCancel)
                {
                    Trace.println(19,"SDDeviceFactory$SDDiscoveryThread "+
                        Thread.currentThread()+"is cancelable");
                }
                else
                {
                    Trace.println(19,"SDDEviceFactory$SDDiscoveryThread "+
                        Thread.currentThread()+"is not cancelable");
                }
                
                mI_NeedProcessing = canProcess;
            }
        }
        
        /**
         * Tell it to stop processing the reply.
         */
        public void shutdown()
        {
            // Sets the flag only; the running thread sees it at its next check.
            synchronized(mI_SuicideLock)
            {
                mI_SuicideFlag = true;
            }
        }
    }



    /**
	 * Sends the broadcast request to find the SD devices and queues
	 * the addresses that reply for the consumer thread.
	 */
    static class SDBroadcaster extends Thread implements JSNMPBroadcastReplyHandler 
    {
        /**
         * The factory whose queue, address table and lock this broadcaster fills.
         */
        private final SDDeviceFactory outer;
        
        /**
         * Created in run and closed on each return path reached after its creation.
         */
        private JSNMPBroadcastClient mI_TheClient;
        /**
         * Set by startAutoDiscovery before start; cleanUp dereferences it.
         */
        private SDBroadcasterConsumer mI_Consumer;
        private boolean mI_SuicideFlag;
        private Object mI_SuicideLock;

        SDBroadcaster(SDDeviceFactory outer, String threadName)
        {
            super(threadName);
            this.outer = outer;
            mI_SuicideFlag=false;
            mI_SuicideLock = new Object(); 
        }
        private void cleanUp()
        {
            // Called on each return path of run, including failure and shutdown, so the consumer
            // learns that no more replies will come.
            synchronized (outer.m_AutoDiscoveryLock)
            {
            // broadcasting is over, let the consumer finish
                mI_Consumer.shutDown();
            }
        }
    
        /**
        * processReply - queues a replying address once.
        */
        public void processReply(InetAddress agent)
        {
            // Replies arrive through the handler passed to broadcast, possibly while the consumer
            // reads the queue, so table and queue change together under the shared lock.
            synchronized(outer.m_AutoDiscoveryLock)
            {
                Trace.println(19,"Auto-Discovery Reply: FROM " + agent.getHostAddress());
                // Example: a device answering both broadcasts is queued once; its second reply
                // finds the key and is only traced.
                if (outer.m_SDIPHashtable.containsKey(agent)== false)
                {
                    Trace.println(19,"SDDeviceFactory$Broadcaster.processReply()"+
                    "-- Add the agent"+agent.getHostAddress()+" to the RepliedInetAddressQ");
                    outer.m_SDIPHashtable.put(agent,agent);
                
                    //the reply IP has to be a new entry because of the hashtable
                    int theSize = outer.m_RepliedInetAddressQ.size();
                    // Inserting at the current size appends, keeping the queue in arrival order.
                    outer.m_RepliedInetAddressQ.insertElementAt(agent,theSize);
                }
            }
                
        }
        /**
        * run - broadcasts the request for SD devices twice, first with a
        * short and then with a long timeout.
        */
        public void run()
        {
            DMVLogEvent theEvent = null;
            String theMessage = null;
            synchronized(mI_SuicideLock)
            {
                // A shutdown before starting still runs cleanUp, so the consumer does not wait for
                // replies that will never come.
                if (mI_SuicideFlag == true)
                {  
                    cleanUp();
                    return;
                }
            }
            try
            {
                mI_TheClient = new JSNMPBroadcastClient();
            }
            catch(Exception playDead)
            {
                // notify the observer. There is no need to notife the worker Threads
                // who never spawned
                Trace.println(79,"SDDeviceFactory$SDBroadcaster.run() terminated "+
                "because of exeception");
                Trace.printStackTrace(79,playDead);
                cleanUp();
                // On socket failure a log event with the resource message is fired; the consumer
                // has already been released by cleanUp.
                theMessage =InternalResource.getString("AUTO_DISCOVERY_SOCKET_ERROR");
                theEvent = new DMVLogEvent(this,theMessage,16);
                outer.m_TheNodeProvider.fireDMVLogEvent(theEvent);
                return;
            }
            Trace.println(73,"Set JSNMPBroadcastClient time out "+AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST/1000+"seconds");
            // The first round waits 3000 ms, which ends before the consumer's 5000 ms delay, so
            // its replies are already queued when the consumer starts reading.
            mI_TheClient.setTimeout(AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST);
            synchronized(mI_SuicideLock)
            {
                if (mI_SuicideFlag == true)
                {  
                    mI_TheClient.closeSocket();
                    cleanUp();
                    return;
                }
            }
            try
            {
                Trace.println(73,"Start the first Broadcasting "+ new Date()); 
                // broadcast blocks until its timeout, calling processReply for each reply;
                // exceptions are traced and the second round still runs.
                mI_TheClient.broadcast(this);
                Trace.println(73,"Finish the first Broadcasting "+ new Date()); 
            }
            // broadcast sync call throws this
            catch(Exception snex)
            {
                Trace.printStackTrace(79,snex);
            }

            Trace.println(73,"Set JSNMPBroadcastClient time out "
                +(AUTO_DISCOVERY_TIMEOUT - AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST)/1000+"seconds");
            // The second round waits the remaining 42000 ms; devices that answer both rounds are
            // dropped by processReply.
            mI_TheClient.setTimeout(AUTO_DISCOVERY_TIMEOUT - AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST);
            synchronized(mI_SuicideLock)
            {
                if (mI_SuicideFlag == true)
                {  
                    mI_TheClient.closeSocket();
                    cleanUp();
                    return;
                }
            }
            try
            {
                Trace.println(73,"Start the second Broadcast " + new Date()); 
                mI_TheClient.broadcast(this);
                Trace.println(73,"Finish the second Broadcast " + new Date()); 
            }
            // broadcast sync call throws this
            catch(Exception snex)
            {
                Trace.printStackTrace(79,snex);
            }
            // close socket
            mI_TheClient.closeSocket();
            // Closing the socket first and then calling cleanUp lets the consumer drain the queue
            // and finish.
            cleanUp();
        }

        /**
        * Gracefully allows the thread to shutdown.
        *
        */
        public void shutdown()
        {
            // Checked only between steps of run; a broadcast in progress is not cut short.
            synchronized(mI_SuicideLock)
            {
                mI_SuicideFlag = true;
            }
        }
    }

  

    /**
     * Takes queued reply addresses and starts one SDDiscoveryThread per address, at most
     * DISCOVERY_THREADPOOL_SIZE at a time, firing progress events as it goes. It ends once
     * shutDown has been called and the queue is empty, after joining the discovery threads still
     * in the pool.
     */
    static class SDBroadcasterConsumer extends Thread
    {
        private final SDDeviceFactory outer;
        
        /**
         * Set by shutDown and read through the synchronized getter, so the change is seen across
         * threads.
         */
        private boolean mI_IsDone;
        // default constrctor
        SDBroadcasterConsumer(SDDeviceFactory outer, String name)
        {
            super(name);
            this.outer = outer;
            mI_IsDone = false;
        }
        
        private synchronized boolean getIsDone()
        {
            return mI_IsDone;
        }
        
    
        /**
        * run 
        *
        */
        public void run()
        {   // give the broadcaster time to collect replies before
            // starting to process them
            InetAddress theIP = null;
            boolean mustSleep = false;
            // Progress is measured from here, so the initial delay counts toward the percentage.
            long startTime = System.currentTimeMillis();
            long nextTime = startTime;
            long initTime = 450;// interval between progress events
            int progress = 0;
            long timeMe = System.currentTimeMillis();
            SDDiscoveryThread processingThread = null;
            // A first event with 0 percent is fired before any waiting, so observers see the run
            // begin.
            OperationProgressEvent theProgressEvent = 
                new OperationProgressEvent(outer.m_TheNodeProvider,
                0,0);
            outer.m_TheNodeProvider.fireOperationProgressEvent(theProgressEvent);
            try
            {
                // If shutDown has already been called, the consumer returns at once without
                // reading the queue or joining threads.
                if (getIsDone() == true)
                {
                    return;
                }
                // shutDown interrupts this sleep, so it can end before 5000 ms; the interrupt is
                // only traced and the loop proceeds.
                Thread.currentThread().sleep(AUTO_DISCOVERY_CONSUMER_DELAY);
            }
            catch(InterruptedException theErr)
            {
                Trace.printStackTrace(79,theErr);
            } catch (Exception ex) {
                Trace.printStackTrace(79,ex);
            }
            nextTime = nextTime+initTime;
            // Runs until shutDown has been called and the queue is empty; replies still queued at
            // that moment are processed after the broadcast ended.
            while((getIsDone() == false) ||
                  (outer.m_RepliedInetAddressQ.isEmpty() == false))
            {
                synchronized(outer.m_AutoDiscoveryLock)
                {
                    if (outer.m_RepliedInetAddressQ.isEmpty() == false)
                    {
                        mustSleep = false;
                        theIP = (InetAddress)outer.m_RepliedInetAddressQ.firstElement();
                        Trace.println(19,"SDDeviceFactory$SDBroadcasterConsumer.run() "+
                        "Discovers Device from the IP:"+theIP.getHostAddress());
                        // When the pool is full the address stays at the head of the queue and is
                        // retried after a 450 ms sleep.
                        if (outer.m_DiscoveryThreadPool.size() < DISCOVERY_THREADPOOL_SIZE)
                        {
                            // remove it from the queue
                            outer.m_RepliedInetAddressQ.removeElement(theIP);
                            // for auto discovery
                            processingThread = new SDDiscoveryThread(outer,theIP,
                                DISCOVERY_THREAD_NAME+m_DiscoveryThreadCounter++);
                            // Added to the pool before start, so the thread is counted, and
                            // reachable by stop, from its first moment.
                            outer.m_DiscoveryThreadPool.addElement(processingThread);
                            processingThread.start();
                            if (getIsDone() == true)
                            {
                                Trace.println(19,"Auto-discovery time out."+
                                "the device "+theIP.getHostAddress() +" is being processing");
                            }
                        }
                        else
                        {
                             mustSleep = true;
                        }
                    }
                    else
                    {
                        mustSleep = true;
                        Trace.println(19,"SDDeviceFactory$SDBroadcasterConsumer.run() "+
                        "m_RepliedInetAddressQ is empty:"+outer.m_RepliedInetAddressQ.size());
                    }
                }
                // fire OperationProgressEvent
                timeMe = System.currentTimeMillis();
                // Example: 9000 ms after start, progress is 100 × 9000 / 45000 = 20; events come
                // at most once per 450 ms, and none once the figure reaches 99.
                if (timeMe > nextTime)
                {
                    nextTime = timeMe+initTime;
                    progress = (int)(100*(timeMe - startTime)/AUTO_DISCOVERY_TIMEOUT);
                    if (progress < 99)
                    {
                        theProgressEvent = 
                            new OperationProgressEvent(outer.m_TheNodeProvider,
                            progress,1);
                        outer.m_TheNodeProvider.fireOperationProgressEvent(theProgressEvent);
                    }
                }
                if (mustSleep == true)
                {
                    // Breaks only when shutDown has been called and the queue is empty; otherwise
                    // sleeps 450 ms and checks again.
                    if ((getIsDone() == true) && outer.m_RepliedInetAddressQ.isEmpty())
                    {
                        break; // nothing more to consume
                    }
                    try
                    {
                        // An interrupt from shutDown cuts this sleep short, so the loop sees the
                        // done flag promptly.
                        Thread.currentThread().sleep(450);
                    }
                    catch(InterruptedException theErr)
                    {
                        Trace.printStackTrace(79,theErr);
                    }
                }
            }
            // join
            Object[] theThreads = outer.m_DiscoveryThreadPool.toArray();
            // Joins a snapshot of the pool, so startAutoDiscovery's join on this thread also waits
            // for these discoveries; threads that already removed themselves are not in it.
            for(int i=0;i < theThreads.length;i++)
            {
                try
                {
                    ((Thread)(theThreads[i])).join();
                }
                catch(InterruptedException theErr)
                {
                    Trace.println(79,"SDDeviceFactory$SDBroadcasterConsumer.run() "+theErr);
                    Trace.printStackTrace(79,theErr);
                }
            }
        }
        
        /**
         * Tell it to stop processing the reply.
         */
        synchronized void shutDown()
        {
            mI_IsDone = true;
            // The interrupt wakes the consumer from either sleep; if it arrives while the consumer
            // joins discovery threads, the join loop traces it and moves to the next thread.
            interrupt();
        }
    } 
    
    /**
    * This thread spends its time trying to contact all SD devices in the link check
    * list.  Whenever the status changes this sends an event to the attached nodes.
    *
    * It also checks for disappearing or appearing nodes in an already established edge.
    *
    */
    private static class SDLinkMonitor extends Thread
    {
        private final SDDeviceFactory outer;
        
        /**
         * Index of the next edge to check in m_LinkEdgeV; wraps to 0 after the last one.
         */
        int mI_CurrentPosition;
        int mI_VectorSize;
        Edge mI_CurrentEdge;
        /**
         * Link paths of the edge being checked; each is cast to SDLinkPath.
         */
        LinkPath[] mI_CurrentLinkPaths;
        
        /**
         * Set by shutdown and read through the synchronized getter.
         */
        private boolean m_IsStopped;
        
        /**
         * Our constructor.
         *
         */
        SDLinkMonitor(SDDeviceFactory outer, String name)
        {
            super(name);
            this.outer = outer;
            mI_CurrentPosition = 0;
            mI_VectorSize = 0;
            m_IsStopped = false;
        }
        
        private synchronized boolean getIsStopped()
        {
            return m_IsStopped;
        }

        /**
        * This handles all the actual processing.  It runs in a loop checking
        * SD devices as necessary.
        *
        */
        void linkMonitorLoop()
        {
            // Declared outside the loop so the empty-list interrupt path can dispose the last
            // communicator.
            SDCommunicator theSDCom = null;
            Edge[] removedEdges = null;
            // Stays 0 until an edge is found, then is TIME_BETWEEN_LINK_CHECKS for each check.
            long sleepTime = 0;
            long theTimeSpend = 0;
            long theCurrentTime = 0;
            long theTemp = 0;
            // the main monitor loop
            while (getIsStopped() == false)
            {
                synchronized(outer.m_LinkMonitorLock)
                {
                    if (outer.m_LinkEdgeV.isEmpty() == false)
                    {
                        // Example with three edges: positions go 0, 1, 2, 0; if an edge was
                        // removed while the position was 2, the clamp below reads index 1 and then
                        // wraps to 0.
                        mI_VectorSize = outer.m_LinkEdgeV.size();
                        // we will sleep for 10 seconds per link edge task 
                        sleepTime = TIME_BETWEEN_LINK_CHECKS;
                        if (mI_CurrentPosition > mI_VectorSize - 1)
                        {
                            mI_CurrentPosition = mI_VectorSize - 1;
                        }
                        mI_CurrentEdge = (Edge)outer.m_LinkEdgeV.elementAt(mI_CurrentPosition);
                        if (mI_CurrentPosition < mI_VectorSize - 1)
                        {
                            mI_CurrentPosition++;
                        }
                        else
                        {
                            mI_CurrentPosition = 0;
                        }
                    }
                }
                // Emptiness is read again outside the lock; when empty the thread sleeps a full
                // interval, and an interrupt with the stop flag set ends the loop.
                if (outer.m_LinkEdgeV.isEmpty() == true)
                {
                    try
                    {
                        Thread.currentThread().sleep(TIME_BETWEEN_LINK_CHECKS);
                    }
                    catch(InterruptedException theErr)
                    {
                        Trace.printStackTrace(79,theErr);
                        if (getIsStopped())
                        {
                            if (theSDCom != null)
                                theSDCom.dispose();
                            return;
                        }
                    }
                }
                else
                {
                    // get the paths
                    mI_CurrentLinkPaths = mI_CurrentEdge.getLinkPath();
                    // we have two factors to keep us from checking too often.
                    theCurrentTime = System.currentTimeMillis(); 
                    // Start time of this edge's checks, used to subtract polling time from the
                    // interval.
                    theTemp = theCurrentTime;          
                    // Set by any status or topology change on this edge; a change skips the wait
                    // and flushes the provider.
                    boolean handledTopologyChange = false;
                    for (int i=0;i < mI_CurrentLinkPaths.length;i++)
                    {
                        // cast to an SDLinkPath
                        SDLinkPath theLinkPath = (SDLinkPath) mI_CurrentLinkPaths[i];

                        if (Trace.isTracing(20))
                            Trace.println(20,"Check linkpath + at time"+new Date() + theLinkPath);
                        // A fresh communicator per path; its session is closed by loadSDConfigData
                        // and dispose is called again in the finally block.
                        try
                        {
                            // get records
                            theSDCom = outer.new SDCommunicator((theLinkPath).getIPAddress());
                            // mI_DataValid is passed to getStatusChange, whose result 1 or 2
                            // selects the branches below.
                            theSDCom.loadSDConfigData();
                            // the path has come back
                            if (theLinkPath.getStatusChange(theSDCom.mI_DataValid) == 1)
                            {
                                handledTopologyChange = true;
                                // Edge status is compared before and after, so an event fires only
                                // when recomputing the edge changes its status; after the event, a
                                // type-4 from-node is refreshed with a node built from this poll.
                                int oldEdgeState = mI_CurrentEdge.getEdgeStatus();
                                theLinkPath.setLinkPathStatus(0);
                                if (Trace.isTracing(20))
                                    Trace.println(20,"After Modified linkpath "+ theLinkPath);
                                mI_CurrentEdge.updateEdgeStatus();
                                // is this a change??
                                int newEdgeStatus = mI_CurrentEdge.getEdgeStatus();
                                if (oldEdgeState != newEdgeStatus)
                                {
                                    // fire the event
                                    EdgeStateChangeEvent theEdgeStateChangeEvent = 
                                        new EdgeStateChangeEvent(0,mI_CurrentEdge);
                                    outer.m_TheNodeProvider.fireEdgeStateChangeEvent(theEdgeStateChangeEvent);
                                    // refresh the SDDeviceNode from the new data
                                    if (mI_CurrentEdge.getFromNode().getNodeType() == 4)
                                    {
                                        ((SDDeviceNode)(mI_CurrentEdge.getFromNode())).updateNodeStatus(
                                            theSDCom.createSDDeviceNode());
                                    }
                                }
                            }
                            // the path has been lost
                            else if (theLinkPath.getStatusChange(theSDCom.mI_DataValid) == 2)
                            {
                                // grab the old edge state
                                handledTopologyChange = true;
                                // Same pattern with link path status 1; here a type-4 device node
                                // is cleared with null before the event is fired.
                                int oldEdgeState = mI_CurrentEdge.getEdgeStatus();
                                theLinkPath.setLinkPathStatus(1);
                                if (Trace.isTracing(20))
                                    Trace.println(20,"After Modified  linkpath "+ theLinkPath);
                                //update the edge
                                mI_CurrentEdge.updateEdgeStatus();
                                int newEdgeStatus = mI_CurrentEdge.getEdgeStatus();
                                if (oldEdgeState != newEdgeStatus)
                                {
                                    // fire the change
                                    EdgeStateChangeEvent theEdgeStateChangeEvent = 
                                        new EdgeStateChangeEvent(0,mI_CurrentEdge);
                                    // the SDDeviceNode has no data any more
                                    if (mI_CurrentEdge.getFromNode().getNodeType() == 4)
                                    {
                                        ((SDDeviceNode)(mI_CurrentEdge.getFromNode())).updateNodeStatus(null);
                                    }
                                    outer.m_TheNodeProvider.fireEdgeStateChangeEvent(theEdgeStateChangeEvent);   
                                }
                            }
                            //check cluster change
                            Vector theClusterId = theSDCom.getClusterId();
                            //cluster from no cluster, just replace all 
                            if ((theSDCom.mI_DataValid ==true) && 
                                (theLinkPath.getChildNodeChange(theSDCom.isClustered(),theClusterId) == 2))
                            {
                                // A switch to cluster rebuilds the nodes from this poll and
                                // repositions the graph around element 0, then the loop stops
                                // checking this edge's other paths.
                                handledTopologyChange = true;
                                DomainNode[] theDomainNodes = outer.processResponse(theSDCom,
                                            theSDCom.mI_SDAddress);
                                // The returned edges are all added back to the link-check list,
                                // where addLinkEdge skips ones already listed.
                                Edge[] theEdges = outer.m_TheNodeProvider.repositionGraph(theDomainNodes[0]);
					            // tell observers to redo
                                DomainChangeEvent theEvent = 
                                    new DomainChangeEvent(this,
                                                        2,
                                                        theEdges,null,theSDCom.mI_SDAddress,this);
                                // must fire a node change
                                outer.m_TheNodeProvider.fireDomainChangeEvent(theEvent);
                                // remember Replace all the connections
                                for (int k = 0;k < theEdges.length;k++)
                                {
                                    outer.addLinkEdge(theEdges[k]); 
                                }
                                break;
                            }
                            //cluster from cluster ( there may not be parent)
                            else if ((theSDCom.mI_DataValid == true) &&
                                (theLinkPath.getChildNodeChange(theSDCom.isClustered(),theClusterId) == 1))
                            {
                                // The new cluster shape is merged in first, then the checked path
                                // is taken off the current edge; an edge left with no paths is
                                // removed from the provider.
                                handledTopologyChange = true;
                                DomainNode[] theDomainNodes = outer.processResponse(theSDCom,
                                            theSDCom.mI_SDAddress);
                                //add new claster cluster/unused hub
                                Edge[] theEdges = outer.m_TheNodeProvider.mergeGraph(theDomainNodes[0]);
                                // remember the connections again
                                for (int k = 0;k < theEdges.length;k++)
                                {
                                    outer.addLinkEdge(theEdges[k]); 
                                }
                                //remove old link path
                                // it's up to observers to put them togather
                                int numPath = mI_CurrentEdge.removeLinkPath(theLinkPath);
			                    if (numPath == 0) // then we have a node removal
                                {
                                    removedEdges = 
                                        outer.m_TheNodeProvider.removeEdge(mI_CurrentEdge,this,false);
                                }
                                DomainChangeEvent theEvent = 
                                    new DomainChangeEvent(this,
                                        2,
                                        theEdges,null,theSDCom.mI_SDAddress,this);
                                // must fire a node change
                                outer.m_TheNodeProvider.fireDomainChangeEvent(theEvent);
                                // The removal event (type 5) follows the merge event (type 2); the
                                // loop stops early only when an edge was removed.
                                if (removedEdges != null)
                                {
                                    theEvent = new DomainChangeEvent(this,
                                        5,
                                        null,removedEdges,theSDCom.mI_SDAddress,this);
                                    outer.m_TheNodeProvider.fireDomainChangeEvent(theEvent);
                                    removedEdges = null;
                                    break;
                                }
                            }
                            // not in pacet( maybe have not other path)
                            else if ((theSDCom.mI_DataValid == true) &&
                                (theLinkPath.getChildNodeChange(theSDCom.isClustered(),theClusterId) == 3))
                            {
                                // Same merge as the previous branch, but afterwards an edge into
                                // the SD device's from-node is removed instead of this path.
                                handledTopologyChange = true;
                                //add new claster
                                DomainNode[] theDomainNodes = outer.processResponse(theSDCom,
                                            theSDCom.mI_SDAddress);
                                Edge[] theEdges = outer.m_TheNodeProvider.mergeGraph(theDomainNodes[0]);
                                // remember the connections again
                                for (int k = 0;k < theEdges.length;k++)
                                {
                                    outer.addLinkEdge(theEdges[k]); 
                                }
                                // remove the path passing into the SD device 
                                
                                Edge[] allEdges = mI_CurrentEdge.getFromNode().getConnectivity().getInEdges();
                                
                                // The first in-edge whose from-node WWN equals this poll's WWN in
                                // hex is removed; no match leaves removedEdges null.
                                for (int k=0;k<allEdges.length;k++)
                                {
                                    Edge tempEdge = allEdges[k];
                                    if (tempEdge.getFromNode().getWorldWideName().equals(
                                        SnmpString.getHexString(theSDCom.mI_CsdSysNodeWWN)))
                                    {
                                        removedEdges = 
                                            outer.m_TheNodeProvider.removeEdge(tempEdge,this,false);
                                        break;
                                    }
                                }
                                // tell observers to redo
                                DomainChangeEvent theEvent = 
                                    new DomainChangeEvent(this,
                                            2,
                                            theEdges,null,theSDCom.mI_SDAddress,this);
                                outer.m_TheNodeProvider.fireDomainChangeEvent(theEvent);
                                if (removedEdges != null)
                                {
                                    theEvent = new DomainChangeEvent(this,
                                            5,
                                            null,removedEdges,theSDCom.mI_SDAddress,this);
                                    outer.m_TheNodeProvider.fireDomainChangeEvent(theEvent);
                                }
                                // removedEdges is reset on both outcomes here, and the loop ends
                                // after this branch either way.
                                removedEdges = null;
                                break;
                            }
                            // in any other cases, just do what status done above
                        }
                        catch (Exception ex)
                        {
                            // Failures while polling or updating one path are traced and the loop
                            // goes on with the next path.
                            if (Trace.isTracing(79))
                            {
                                Trace.println(79,"SDDeviceFactory$SDLinkMonitor.linkMonitorLoop() Exception:" + ex);
                                Trace.printStackTrace(79,ex);
                            }
                        }
                        finally
                        {
                            // Runs for each path; the session may already have been destroyed by
                            // loadSDConfigData.
                            if (theSDCom != null)
                                theSDCom.dispose();
                        }
                    }
                    //if there is topology change, no wait
                    if (handledTopologyChange)
                    {
                        // Setting spent time equal to the interval skips the sleep below, so the
                        // next edge is checked at once.
                        theTimeSpend = sleepTime;
                        //try flushing on topology change
                        try {
                        // Flush failures are only traced; the monitor keeps running.
                        outer.m_TheNodeProvider.flush();
                        } catch (DataStoreException ex) {
                            Trace.printStackTrace(79,ex);
                        }
                    }
                    else
                    {
                        // we must wait 
                        theCurrentTime = System.currentTimeMillis();
                        // Example: checks that took 3000 ms lead to a 7000 ms sleep, so each edge
                        // starts about 10 s after the previous one; checks slower than 10 s cause
                        // no sleep.
                        theTimeSpend = theCurrentTime - theTemp;
                        if (Trace.isTracing(19))
                        {
                            if (Trace.isTracing(19))
                            {
                                Trace.println(19,"time Spend "+theTimeSpend + " cueenet time " );
                            }
                        }
                    }
                        
                    if (theTimeSpend < sleepTime)
                    {
                        try
                        {
                            // An interrupt here is only traced; the while condition then reads the
                            // stop flag and ends the loop if shutdown was called.
                            Thread.currentThread().sleep(sleepTime - theTimeSpend);
                        }
                        catch(InterruptedException theErr)
                        {
                            Trace.printStackTrace(79,theErr);
                        }
                    } 
                } 
            }
        }
        
        /**
         * run 
         *
         */
        public void run()
        {
            try
            {
                // Waits 60000 ms (six check intervals) before the first check; an interrupt from
                // shutdown during this wait reaches the catch below with the stop flag set, so no
                // replacement starts.
                Thread.currentThread().sleep(TIME_BETWEEN_LINK_CHECKS*6);
                linkMonitorLoop();
            }
            catch (Throwable e)
            {
                // Any other Throwable, such as a runtime error from a poll, starts a new monitor
                // that again waits 60 s before checking; outer.m_LinkMonitorThread then refers to
                // it, so stop reaches the replacement.
                if(getIsStopped()==false)
                {
                    // not a normal stop: replace this thread with a new monitor
                    outer.m_LinkMonitorThread=null;
                    outer.m_LinkMonitorThread = new SDLinkMonitor(outer,
                            LINK_MONITOR_THREAD_NAME+m_LinkMonitorThreadCounter++);
                    outer.m_LinkMonitorThread.setDaemon(true);
                    outer.m_LinkMonitorThread.start();
                }
                Trace.printStackTrace(79,e);
            }
        }
        
        public synchronized void shutdown()
        {
            // The interrupt cuts short the current sleep; the loop then sees the flag at its next
            // check.
            m_IsStopped=true;
            interrupt();
        }
    }
}
