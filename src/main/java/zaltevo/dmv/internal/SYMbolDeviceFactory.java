/*
 * Discovers storage arrays and their controllers over the SYMbol RPC protocol, turns each
 * discovery response into DomainNode and Edge graph pieces, and watches the resulting links.
 * Callers can discover one address, refresh a ServerNode by trying each of its addresses, or run a
 * blocking auto-discovery. In auto-discovery a BroadCaster thread queues each distinct replying
 * address, a BroadCasterConsumer hands queued addresses to at most 30 concurrent DiscoveryThreads,
 * and those threads merge results into the NodeProvider graph. A LinkMonitor thread, started by
 * start(), cycles through the watched edges, re-checks their SA link paths and fires state-change
 * events. Auto-discovery state is guarded by m_AutoDiscoveryLock and the watched-edge list by
 * m_LinkMonitorLock; stop() ends the loops only through flags that they poll.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.NetworkLinkPath;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.shared.LinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.jrpc.XDRvoid;
import zaltevo.v0840api09.symbol.ControllerDescriptor;
import zaltevo.v0840api09.symbol.ReturnCode;

import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * <code>SYMbolDeviceFactory</code> is the implementation of the {@link
 * DeviceFactory} interface in the DMV model. It handles the SYMbol
 * protocol discovery, refresh and link monitoring of the devices.
 */
public class SYMbolDeviceFactory implements DeviceFactory {
    /**
     * Total auto-discovery window in milliseconds, split across two broadcasts: the first gets
     * AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST (3000 ms, set as 3 s) and the second gets the
     * remaining 45000 - 3000 = 42000 ms (set as 42 s). The consumer also divides elapsed time by
     * this value to compute progress percentages.
     */
    public static final long AUTO_DISCOVERY_TIMEOUT = 45 * 1000;
    public static final long AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST = 3000;
    /**
     * Delay the consumer waits after firing its 0 percent event before it starts draining the
     * reply queue, which gives the first broadcast time to collect replies.
     */
    public static final long AUTO_DISCOVERY_CONSUMER_DELAY = 5000;

    /**
     * How long the link monitor sleeps when it has no edges to watch. Edges added during that
     * sleep are not looked at until it ends.
     */
    public static final long TIME_BETWEEN_LINK_CHECKS = 5 * 60 * 1000; // 300000 = 5 minutes
    /**
     * Progress percentages that refreshNode fires after connecting, after querying and after
     * processing. A failure on the last address fires 100 instead.
     */
    private static final int PROGRESS_CONNECTION_DONE = 60;
    private static final int PROGRESS_QUERY_DONE = 70;
    private static final int PROGRESS_RESULTS_DONE = 80;

    /**
     * Upper bound on DiscoveryThreads running at once. When the pool is full, the address at the
     * head of the queue stays there until a thread removes itself.
     */
    private static final int DISCOVERY_THREADPOOL_SIZE = 30;
    /**
     * Thread name prefixes; the matching static counters are appended, so successive threads get
     * names such as "Np_Link_Monitor0" and then "Np_Link_Monitor1".
     */
    private static final String BROADCASTER_THREAD_NAME = "Np_auto_broadcaster";
    private static final String BROADCASTERCONSUMER_THREAD_NAME = "Np_auto_Consumer";
    private static final String LINK_MONITOR_THREAD_NAME = "Np_Link_Monitor";
    private static final String DISCOVERY_THREAD_NAME = "Np_Auto_Discovery";

    /**
     * Limit handed to SYMbolConnectThread.waitForConnection, in milliseconds (30 s).
     */
    private static final long CONNECTION_TIMEOUT = 30 * 1000;
    
    /**
     * Static counters, so they are shared by every factory instance and thread names stay distinct
     * across factories.
     */
    private static int m_BroadcasterThreadCounter = 0;
    private static int m_BroadcasterConsumerThreadCounter = 0;
    private static int m_LinkMonitorThreadCounter = 0;
    private static int m_DiscoveryThreadCounter = 0;

    /**
     * Edges returned by mergeGraph during one auto-discovery run. The list is cleared when a run
     * starts and copied into the array the run returns.
     */
    private Vector m_AutoDiscoveredEdges = null;
    /**
     * Edges whose from-node is an SADeviceNode. The LinkMonitor walks this list round-robin, and
     * both it and removeLinkEdge lock m_LinkMonitorLock around access.
     */
    private Vector m_LinkEdgeV = null;
    
    /**
     * Also guards m_RepliedInetAddressQ, m_SYmbolServerIPHashtable, m_AutoDiscoveredEdges and the
     * consumer's pool-size check and insertion.
     */
    private Object m_AutoDiscoveryLock = new Object();          // auto discovery & discovery threads lock
    private Object m_LinkMonitorLock = new Object();

    private BroadCaster m_BroadCasterThread = null;
    private boolean m_BroadCasterThreadStopped = false;
    
    private BroadCasterConsumer m_BroadCasterConsumerThread = null;
    /**
     * Polled by the consumer loop. stop() sets it, and startAutoDiscovery clears it so that a new
     * run can drain its queue.
     */
    private boolean m_BroadCasterConsumerThreadStopped = false;
    
    private LinkMonitor m_LinkMonitorThread = null;
    /**
     * Polled once per edge by linkMonitorLoop. stop() sets it and start() clears it.
     */
    private boolean m_LinkMonitorThreadStopped = false;
    
    private NodeProvider m_TheNodeProvider = null;
    /**
     * FIFO of addresses that answered the broadcast. processReply appends to the end and the
     * consumer takes from the front.
     */
    private Vector m_RepliedInetAddressQ = null;
    /**
     * DiscoveryThreads currently working. Each one removes itself when it finishes, and its size
     * is compared with DISCOVERY_THREADPOOL_SIZE.
     */
    private Vector m_DiscoveryThreadPool = null;
    /**
     * Addresses already queued in the current run, stored with each address as both key and value.
     * A server that answers both broadcasts is therefore queued only once.
     */
    private Hashtable m_SYmbolServerIPHashtable = null;
    /**
     * Set by stop() and cleared by start(). LinkMonitor.run reads it to decide whether a failed
     * monitor is replaced.
     */
    private boolean m_IsStopped = false;
    
    /**
     * Only allocates empty collections and stores the provider. No thread runs until start() or
     * startAutoDiscovery() is called.
     */
    public SYMbolDeviceFactory(NodeProvider theNodeProvider) {
        Trace.println(19, "Entering SYMbolDeviceFactory.SYMbolDeviceFactory()");
        m_LinkEdgeV = new Vector();
        m_RepliedInetAddressQ = new Vector();
        m_AutoDiscoveredEdges = new Vector();
        m_DiscoveryThreadPool = new Vector();
        m_SYmbolServerIPHashtable = new Hashtable();
        m_TheNodeProvider = theNodeProvider;
      Trace.println(19, "Exiting SYMbolDeviceFactory.SYMbolDeviceFactory()");
    }
/**
 * Adds an edge to the list of edges watched by the link monitor,
 * unless the edge is already in the list.
 *
 */
    void addLinkEdge(Edge edge) {
        // contains relies on Edge.equals, so an edge equal to one already watched is skipped
        // rather than checked twice per round.
        if (!m_LinkEdgeV.contains(edge))
            m_LinkEdgeV.addElement(edge);
    }
/**
 * Method that calls the SYMbolProtocol commands to check the physical
 * link represented by the given link path. The link is checked by
 * binding to the controller, pinging it and reading its SAData.
 *
 * @param    thePath             The link path to check
 * @return                       Whether the link is up, with the SAData read
 *
 */
    LinkAndControllerState checkLinkPath(SALinkPathImpl thePath) {
        // Opens a fresh session, binds, pings and reads SAData, in that order. Every failing step
        // closes the client and returns a state of (false, null), so mI_SAData is non-null only
        // when the link is reported up. The descriptor comes from the link path that
        // processResponse built, which lets the monitor rebind to the same controller later.
        LinkAndControllerState retValue = null;
        zaltevo.v0840api09.symbol.SYMbolAPIClientV1 theSymbolServer = null;
        zaltevo.v0840api09.symbol.SAData currentSAData = null;
        InetAddress ip = thePath.getIPAddress();
        zaltevo.v0840api09.symbol.ReturnCode retCode = null;
        ControllerDescriptor ctlDes = thePath.getCtlDes();

      Trace.println(20, "Entering SYMbolDeviceFactory.checkLinkPath(SALinkPath) " + thePath);

      try {
        Trace.println(20, "Checking the status for the given SALinkPath object" + thePath);
            // The client is built directly here rather than through createSYMbolclient, so the
            // connection attempt runs on the calling monitor thread without the 30 s helper-thread
            // limit.
            theSymbolServer = new zaltevo.v0840api09.symbol.SYMbolAPIClientV1(ip,
                                2463, true);
          
          retCode = theSymbolServer.bindToController(ctlDes);
      } catch (Exception e) {
          if (Trace.isTracing(79)) {
              Trace.printStackTrace(79, e);
          }
          // theSymbolServer is still null if the constructor threw; closeClient returns at once in
          // that case.
          closeClient(theSymbolServer);
          retValue = new LinkAndControllerState(false, null);
          return retValue;
      }  // endTryToConnect
      
        // A bind that completes but returns a code other than RETCODE_OK counts as a down link,
        // just like an exception.
        if(retCode.getValue() != ReturnCode.RETCODE_OK) {
          Trace.println(20, "Could not bind to the controller");
          closeClient(theSymbolServer);
          retValue = new LinkAndControllerState(false, null);
          return retValue;
        }  // endBindNotOK
        
        try {
          retCode = theSymbolServer.pingController();
        } catch (Exception e) {
          if (Trace.isTracing(79)) {
              Trace.printStackTrace(79, e);
          }
          closeClient(theSymbolServer);
          retValue = new LinkAndControllerState(false, null);
          return retValue;
        }  // endPingController
        
        if(retCode.getValue() != ReturnCode.RETCODE_OK) {
          Trace.println(20, "Could not ping to the controller");
          closeClient(theSymbolServer);
          retValue = new LinkAndControllerState(false, null);
          return retValue;
        }  // endPingNotOK
        
        try {
          currentSAData = theSymbolServer.getSAData();
        } catch (Exception e) {
          if (Trace.isTracing(79)) {
              Trace.printStackTrace(79, e);
          }
          closeClient(theSymbolServer);
          retValue = new LinkAndControllerState(false, null);
          return retValue;
        }  // endGetSAData
        
      // A failure while closing after a successful read is only traced; the link is still reported
      // up with the SAData already read.
      try {
        theSymbolServer.close();
      } catch (Exception e) {
          if (Trace.isTracing(79)) {
              Trace.printStackTrace(79, e);
          }
      }

        retValue = new LinkAndControllerState(true, currentSAData);
        Trace.println(19, "Exiting SYMbolDeviceFactory.checkLinkPath(SALinkPath) ");
        return retValue;
    }  // endCheckLinkPath

    /**
     * Closes a client while ignoring null and swallowing any exception, so error paths can call it
     * without hiding the error they are about to report.
     */
    private void closeClient(zaltevo.v0840api09.symbol.SYMbolAPIClientV1 client) {
      if (client == null) {
        return;
      }
      try {
        client.close();
      } catch (Exception e) {
        if (Trace.isTracing(79)) {
          Trace.printStackTrace(79, e);
        }
      }
    }  // endCloseClient
    

/**
 * Method invoked by <code> discoverDevices() </code>, <code> getSAData() </code>
 * and <code> refreshNode() </code> to create the SYMbolClient object that
 * represents the SYMbolProtocol session.
 *
 * @param    ip                  The ip of the device (SYMbolServer) to discover
 * @return                       The SYMbolclient object created
 *
 */
    zaltevo.v0840api09.symbol.SYMbolAPIClientV1 createSYMbolclient(InetAddress ip) throws NodeProviderException {
        // Connects on a separate SYMbolConnectThread named after the caller, for example
        // "Np_Auto_Discovery3-SYMbolConnectionThread", and waits for it. An RPCError while waiting
        // becomes NodeProviderException(2). Any other exception, or a null client, becomes
        // NodeProviderException(1), so a non-null return is a connected client that the caller
        // must close.
        zaltevo.v0840api09.symbol.SYMbolAPIClientV1 retValue = null;
        SYMbolConnectThread connectThread = null;
        String name  = null;
        String callingThreadName = null;

        if (Trace.isTracing(19)) {
          Trace.println(19, "Entering SYMbolDeviceFactory.createSYMbolclient()");
        }
        
        connectThread = new SYMbolConnectThread(ip, Thread.currentThread());
        
        callingThreadName = Thread.currentThread().getName();
        
        name = callingThreadName + "-SYMbolConnectionThread";
        
        // setName can throw SecurityException; that is only traced, and the thread still starts
        // under its default name.
        try {
          connectThread.setName(name);
        } catch (SecurityException e) {
          if (Trace.isTracing(79)) {
            Trace.println(79, " thread set name threw exception");
            Trace.printStackTrace(79, e);
          }  // endIsTracing
        }  // endSet name  
        
        if (Trace.isTracing(19)) {
          Trace.println(19, " created new SYMbolConnectThread: " + name);
        }  // endIsTracing   
        
        connectThread.start();
        
        if (Trace.isTracing(19)) {
          Trace.println(19, callingThreadName + " started running the ConnectThread");
        }  // endIsTracing 
        
        try {
          // Blocks the caller until waitForConnection returns, with CONNECTION_TIMEOUT as the
          // limit passed in.
          retValue = connectThread.waitForConnection(CONNECTION_TIMEOUT);
        } catch (zaltevo.v0840api09.jrpc.RPCError e) {          
          Trace.printStackTrace(79, e);  
          throw new NodeProviderException(2);
        } catch (Exception e) {          
          Trace.printStackTrace(79, e);
          
          throw new NodeProviderException(1);
        }
        
        if (retValue == null) {
          if (Trace.isTracing(79)) { 
            Trace.println(79, callingThreadName + " waitForConnection() returned null");
          }  // endIsTracing
          throw new NodeProviderException(1);  
        }  // endRetIsNull
        
        if (Trace.isTracing(19) == true) {
            Trace.println(19, "Exiting SYMbolDeviceFactory.createSYMbolclient()");
        }
        
        return retValue;
    }  // endCreateSYMbolClient

/**
 * Implementation of <code> DeviceFactory </code>'s discoverDevices().
 * It creates the SYMbol connection and query for the discoveryResponse,
 * then calls <code> processResponse </code> to process the
 * discovery response. Any related error information and exceptions are
 * thrown back to the caller to handle.
 *
 * @param    ip                 The ip of the device (SYMbolServer) to discover
 */

    public DomainNode[] discoverDevices(InetAddress ip) throws NodeProviderException{

        // Runs connect, query and process on one client and closes it on every path after
        // creation. A null DiscoveryResponse returns null instead of throwing, and DiscoveryThread
        // treats that null as an InternalError.
        zaltevo.v0840api09.symbol.DiscoveryResponse theDiscoveryResponse = null;
        zaltevo.v0840api09.symbol.SYMbolAPIClientV1 theSymbolServer = null;
        DomainNode[] retNodes = null;

        Trace.println(19, "Entering SYMbolDeviceFactory.discoverDevices()");
        try {
            // Creation failed, so no client exists and nothing needs closing before the rethrow.
            theSymbolServer = createSYMbolclient(ip);
        } catch (NodeProviderException ne) {
            Trace.printStackTrace(79, ne);
            throw ne;
        }

        try {
            theDiscoveryResponse = queryResponse(theSymbolServer);
        } catch (NodeProviderException ne) {
            Trace.printStackTrace(79, ne);
            closeClient(theSymbolServer);
            throw ne;
        }
        
        if (theDiscoveryResponse == null) {
            closeClient(theSymbolServer);
            return null;
        }
        // The finally block closes the client even when processResponse throws its deferred
        // exception.
        try {
            retNodes = processResponse(theSymbolServer, theDiscoveryResponse, ip);
        } finally {
            closeClient(theSymbolServer);
        }
        Trace.println(19, "Exiting SYMbolDeviceFactory.discoverDevices()");
        return retNodes;
    }  // endDiscoverDevices
    

/**
 * Method that connects to the device, binds to the controller given by
 * the descriptor and returns the SAData read from it.
 *
 * @param  deviceIp             The ip of the device (SYMbolServer)
 * @param  descriptor           The controller to bind to
 *
 */
    zaltevo.v0840api09.symbol.SAData getSAData(InetAddress deviceIp, ControllerDescriptor descriptor
     ) throws NodeProviderException {
        // Connects and calls discoverControllers before binding; the response is only checked for
        // null. A null response raises an unchecked InternalError rather than a
        // NodeProviderException. Bind or read failures become NodeProviderException(3).
        zaltevo.v0840api09.symbol.DiscoveryResponse theDiscoveryResponse = null;
        zaltevo.v0840api09.symbol.SYMbolAPIClientV1 theSymbolServer = null;
        zaltevo.v0840api09.symbol.ReturnCode retCode = null;
        zaltevo.v0840api09.symbol.SAData saData = null;
        
        if (Trace.isTracing(19)) {
              Trace.println(19, "Entering SYMbolDeviceFactory.getDiscoveryResponse()");   
        }
        
        try {
          // Both calls share one try block. If createSYMbolclient throws, theSymbolServer is still
          // null and closeClient ignores it.
          theSymbolServer = createSYMbolclient(deviceIp);
          theDiscoveryResponse = queryResponse(theSymbolServer);
        } catch (NodeProviderException ne) {
            Trace.printStackTrace(79, ne);
            closeClient(theSymbolServer);
            throw ne;
        }
        
        if (theDiscoveryResponse == null) {
          if (Trace.isTracing(79)) {   
            Trace.println(79, "Query Response from " + deviceIp.getHostAddress() + " was null");
          }  // endIsTracing
          InternalError ie = new InternalError("SYMbol call discoverControllers() returns null discoveryResponse" + 
            deviceIp.getHostAddress());
          closeClient(theSymbolServer);
          Trace.printStackTrace(79, ie);    
          throw ie;    
        }  // endDiscoveryResponseIsNull
        
        try {
         retCode = theSymbolServer.bindToController(descriptor);
        } catch (Exception e) {
          Trace.printStackTrace(79, e);
          closeClient(theSymbolServer);
          throw new NodeProviderException(3);  
        }
        
        // A non-OK return code is treated the same as a bind exception: the client is closed and
        // code 3 is thrown.
        if (retCode.getValue() != ReturnCode.RETCODE_OK) {   
          if (Trace.isTracing(79)) {   
            Trace.println(79, "bind to controller return code not OK.");
          }  // endIsTracing
          closeClient(theSymbolServer);
          throw new NodeProviderException(3);
        }  // endBindCtlCodeNotOK
        
        try {
          saData = theSymbolServer.getSAData();
        } catch (Exception e) {
          Trace.printStackTrace(79, e);
          closeClient(theSymbolServer);
          throw new NodeProviderException(3);    
        }  // endGetSAData
        
        if (Trace.isTracing(19)) {
          Trace.println(19, "Exiting getSAData(InetAddress deviceIp, ControllerRef theRef)");    
        }  // endIsTracing
        // The client is closed on the success path too, after the SAData has been read over it.
        closeClient(theSymbolServer);
        return saData;
    }  // endGetSAData

/**
 * Method invoked by <code> discoverDevices() </code> and <code> refreshNode() </code>
 * that creates the <code> DomainNode </code> objects for the discovery response,
 * with their edges and link paths. Any exceptions that occurred while
 * processing the controllers are thrown back to the caller when no node
 * was found.
 *
 * @param    client             The SYMbolClient reps the SYMbol connection
 * @param    response            The discoveryResponse to process
 * @param    ip                  The ip the response came from
 *
 */
    DomainNode[] processResponse(zaltevo.v0840api09.symbol.SYMbolAPIClientV1 client, zaltevo.v0840api09.symbol.DiscoveryResponse response, InetAddress ip) throws NodeProviderException{

        // Builds the nodes for one response. For an agent response it creates a ServerNode whose
        // one out edge carries a NetworkLinkPath, then attaches each array to it by one edge.
        // Controllers whose nodes are equal share that edge, so two controllers of one array give
        // one node whose edge has two SA link paths. Each controller failure only records
        // deferedException (the last one wins), and the method throws it only when no node at all
        // was built.
        boolean fromAgent = false;
        ServerNode theServer = null;
        Connectivity theConnectivity = null;
        NetworkLinkPath serverLink = null;
        Edge theServerEdge = null;
        Vector discoveredDevicesFound = new Vector();
        DomainNode[] retValue = null;
        zaltevo.v0840api09.symbol.AccessibleController dmInfo = null;
        zaltevo.v0840api09.symbol.SAData saData = null;
        SAandControllerInfo saController = null;
        byte[] agentId = null;
        int numSymbolServers = 0;
        int index = 0;
        zaltevo.v0840api09.symbol.ReturnCode retCode = null;
        zaltevo.v0840api09.symbol.ControllerDescriptor thisCtlDes = null;
        NodeProviderException deferedException = null;

        Edge[] outEdge = null;
        Edge theEdge = null;
        
        Enumeration nodeList = null;
        SADeviceNode theDeviceNode = null;
        SALinkPathImpl SALink = null;
        // Resolved once; getHostName may do a reverse lookup. The result is reused for the
        // ServerNode and for every link path built below.
        String hostName = ip.getHostName();

        if (Trace.isTracing(19)) {
            Trace.println(19, "Entering SYMbolDeviceFactory.processResponse()");
        }
        // Chooses the topology: agent responses hang device nodes off a ServerNode, while direct
        // responses give each controller its own edge with no to-node.
        fromAgent = response.getResponseFromAgent();
        
        if (fromAgent) {
          if (Trace.isTracing(19))
            Trace.println(19, "Query Response was from an a Server.");
              
            agentId = response.getAgentId();
            theServer = new ServerNode(m_TheNodeProvider, ip, hostName, agentId);
            serverLink = new NetworkLinkPath(ip,0);
            theServerEdge = new Edge(m_TheNodeProvider, theServer, null);
            theServerEdge.addLinkPath(serverLink);
            outEdge = new Edge[1];
            outEdge[0] = theServerEdge;
            // The server's connectivity starts with just its out edge; device edges are attached
            // to it later through addInEdge.
            theConnectivity = new Connectivity(null, outEdge);
            theServer.setConnectivity(theConnectivity);
            discoveredDevicesFound.addElement(theServer);
        }  // endFromAgent
        
        // The controller count is read once; each iteration calls getControllers() again to fetch
        // its entry by index.
        numSymbolServers = response.getControllers().length;
        
        for (index = 0; index < numSymbolServers; index++) {
          dmInfo = response.getControllers()[index];
          // The descriptor built from the controller's SA id and controller ref is used both to
          // bind now and, stored in the SALinkPathImpl, by checkLinkPath to rebind later.
          ControllerDescriptor des = new ControllerDescriptor();
          des.setSaId(dmInfo.getSaId());
          des.setControllerRef(dmInfo.getThisController());
          
          if (Trace.isTracing(19)) {
              Trace.println(19, "Processing the AccessibleController structure for " + 
                                ip.getHostAddress() + 
                                "\n\tSaId: " + 
                                (SnmpString.getHexString(dmInfo.getSaId().getWorldWideName()))  + 
                                "\n\tControllerRef: " +
                                (SnmpString.getHexString(dmInfo.getThisController().getRefToken()))             
                                );
          }  // endIsTracing

          try {
            // All controllers are bound on the same client, one after another. A failure skips
            // only this controller and leaves the rest of the loop running.
            retCode = client.bindToController(des);
          } catch (Exception e) {
            Trace.printStackTrace(79, e);
            deferedException = new NodeProviderException(3);    
            continue;  // since bind failed. we can't do anything here.
          }  // endBind
          
          if (retCode.getValue() != ReturnCode.RETCODE_OK) {   
            if (Trace.isTracing(79)) {   
              Trace.println(79, "bindToController return code not OK");
            }  // endIsTracing  
            // A non-OK bind records code 3 and builds no node for this controller, but processing
            // of the other controllers goes on.
            deferedException = new NodeProviderException(3);  
          } else {   
            try {
              // Only RPCError and IOException are caught here; any other exception leaves
              // processResponse, and the caller's finally closes the client.
              saData = client.getSAData();
            } catch (zaltevo.v0840api09.jrpc.RPCError e) {        
              Trace.printStackTrace(79, e);
              deferedException = new NodeProviderException(3);  
              continue;
            } catch (java.io.IOException e) {
              Trace.printStackTrace(79, e);
              deferedException = new NodeProviderException(3);      
              continue;
            }  // endTryToGetSAData
            
            saController = new SAandControllerInfo(saData, dmInfo);
            theDeviceNode = new SADeviceNode(m_TheNodeProvider, saController);
            
            if (fromAgent) {
              boolean isNewNode = true;
              SALink = new SALinkPathImpl(ip, hostName, des, 0, fromAgent);
              if (Trace.isTracing(19)) {
                Trace.println(19, "From an agent.. Created link path:" + SALink.toString());
              }  // endIsTracing
            
              // Linear search using DomainNode.equals. In this branch the ServerNode is always the
              // first element. A match means another controller of the same array was already
              // processed.
              nodeList = discoveredDevicesFound.elements();
              while (nodeList.hasMoreElements()) {
                DomainNode currentNode = (DomainNode) nodeList.nextElement();
                if (currentNode.equals(theDeviceNode)) {
                    // The existing node absorbs the new node's states, and the newly built node is
                    // then dropped.
                    currentNode.updateStates(theDeviceNode);
                    // Every device node built in this method gets exactly one out edge, so index 0
                    // is the edge to the server.
                    theEdge = currentNode.getConnectivity().getOutEdges()[0];
                    isNewNode = false;
                    if (Trace.isTracing(19)) {
                        Trace.println(19, "An existing node...");
                    }
                    break;
                }
              }
            
              // Each array gets one edge to the server; every controller bound adds its link
              // path to it.
              if (isNewNode) {
                // Only the first controller of an array creates the edge and registers it as one
                // of the server's in edges; later controllers reach this edge through the search
                // above.
                theEdge = new Edge(m_TheNodeProvider, theDeviceNode, theServer);
                theServer.getConnectivity().addInEdge(theEdge);
              }
              theEdge.addLinkPath(SALink);
            
              if (isNewNode == true) { 
                outEdge = new Edge[1];
                outEdge[0] = theEdge;
                theConnectivity = new Connectivity(null, outEdge);
                theDeviceNode.setConnectivity(theConnectivity);
                discoveredDevicesFound.addElement(theDeviceNode);
                
                if (Trace.isTracing(19)) {
                  Trace.println(19, "A new SADeviceNode: " + theDeviceNode);
                }  // endIsTracing
              }  // endNewNode
            } else {
                // Direct responses skip the equality search. Each bound controller becomes its own
                // node whose single edge has no to-node and one link path.
                SALink = new SALinkPathImpl(ip,hostName, des, 0, fromAgent);
                if (Trace.isTracing(19)) {
                  Trace.println(19, "Not from agent -- Create linkPath: " + SALink.toString());
                }  // endIsTracing
              theEdge = new Edge(m_TheNodeProvider, theDeviceNode, null);
              theEdge.addLinkPath(SALink);
              outEdge = new Edge[1];
              outEdge[0] = theEdge;
              theConnectivity = new Connectivity(null, outEdge);
              theDeviceNode.setConnectivity(theConnectivity);
              discoveredDevicesFound.addElement(theDeviceNode);
            }  // endForAgent
          }  // endBindOK
        }  // endProcessAllControllers
      
    
        // Order of the result: the ServerNode first (agent case), then device nodes in controller
        // order. In the agent case the list is never empty, so deferred errors are not thrown
        // there.
        discoveredDevicesFound.trimToSize();
        if (discoveredDevicesFound.size() > 0) {
              retValue = new DomainNode[discoveredDevicesFound.size()];
              discoveredDevicesFound.copyInto(retValue);
        } else if (deferedException != null) {
              throw deferedException;
        }  // endAreWeDoneYet
      
      if (Trace.isTracing(19)) {
          Trace.println(19, "Exiting SYMbolDeviceFactory.processResponse()");
      }
      return retValue;
    }  // endProcessResponse

/**
 * Method that calls <code>discoverControllers() </code> on a certain
 * SYMbolClient object (a thread connection to the SYMbol server).
 *
 * @param    client            The SYMbolClient reps the SYMbol connection
 *
 * @return                     The discoveryResponse object returned
 *
 */
    zaltevo.v0840api09.symbol.DiscoveryResponse queryResponse(zaltevo.v0840api09.symbol.SYMbolAPIClientV1 client) throws NodeProviderException {
        // Maps an RPCError to NodeProviderException(3) and an IOException to
        // NodeProviderException(4). A null reply is passed back for the caller to handle.
        zaltevo.v0840api09.symbol.DiscoveryResponse theReply = null;
        if (Trace.isTracing(19)) {
            Trace.println(19, "Entering SYMbolDeviceFactory.queryResponse()");
        }  // endIsTracing
        
        try {
            if (Trace.isTracing(19)) {
              Trace.println(19, "Attempting to get the discoveryResponse from " + client);
            }  // endIsTracing
            theReply = client.discoverControllers();
        } catch (zaltevo.v0840api09.jrpc.RPCError e) {        
            Trace.printStackTrace(79, e);
            throw new NodeProviderException(3);    
        } catch (java.io.IOException e) {
            Trace.printStackTrace(79, e);
            throw new NodeProviderException(
               4);      
        }  // endTryToQueryResponse    

        if (Trace.isTracing(19)) {
            Trace.println(19, "Exiting SYMbolDeviceFactory.queryResponse()");
        }  // endIsTracing
        return theReply;
    }  // endQueryResponse

/**
 * Implementation of the <code>refreshNode() </code> in the
 * <code>DeviceFactory</code> interface.
 * It creates the SYMbolClient object and calls the
 * <code>discoverControllers()</code> method  on it to
 * query the SYMbol device for the <code> DiscoveryReply</code>, then
 * calls <code> processResponse() </code> to process the discoveryReply
 * to see what additional devices (new ones or the SA/Controller info
 * for that matter) were found in the process.  Any related error
 * information and exceptions thrown by the routines above are thrown
 * back to the caller to handle.
 *
 * @param   serverNode          The <code>DomainNode</code> to refresh
 *
 */
    public DomainNode[] refreshNode(DomainNode serverNode) throws NodeProviderException {
        // Tries the node's addresses in order. A connect or query failure moves on to the next
        // address; on the last address it fires progress 100 and rethrows. A null response also
        // moves on, and if every response is null the method returns null without a 100 event. For
        // example, with addresses [a, b] where a cannot connect, b yields events 60, 70 and 80 and
        // returns its nodes.
        DomainNode[] retValue = null;
        int index = 0;
        InetAddress currentIp = null;
        InetAddress[] serverIps = null;
        zaltevo.v0840api09.symbol.DiscoveryResponse discoveryResponse = null;
        zaltevo.v0840api09.symbol.SYMbolAPIClientV1 theSymbolServer = null;
        OperationProgressEvent progressEvent = null;

        if (Trace.isTracing(19)) {
            Trace.println(19, "Entering SYMbolDeviceFactory.refreshNode()");
        }
        // serverNode must be a ServerNode whose getNodeInfo returns InetAddress[]; otherwise the
        // casts throw. An empty array skips the loop and returns null.
        serverIps = (InetAddress[]) ((ServerNode)serverNode).getNodeInfo();
        for (index=0; index < serverIps.length; index++) {
          currentIp = serverIps[index];
          try {
              theSymbolServer = createSYMbolclient (currentIp);
          } catch (NodeProviderException ne) {
              // try another IP
              if (index + 1 >= serverIps.length) {
                  // Failure on the last address: progress 100 with a second argument of 2 marks
                  // the end before the exception propagates.
                  progressEvent = new OperationProgressEvent(serverNode,
                                             100,
                                             2);
                  m_TheNodeProvider.fireOperationProgressEvent(progressEvent);
                  throw ne;
              } else {
                  continue;
              }
          } // try createSYMbolClient
          
          progressEvent = new OperationProgressEvent(serverNode,
                PROGRESS_CONNECTION_DONE,
                1);
          m_TheNodeProvider.fireOperationProgressEvent(progressEvent);
          try {
              discoveryResponse = queryResponse(theSymbolServer);
          } catch (NodeProviderException ne) {
              closeClient(theSymbolServer);
              // try another IP
              if (index + 1 >= serverIps.length) {
                // The query failed on an open client, so it was closed above before the next
                // address is tried or the error is rethrown.
                progressEvent = new OperationProgressEvent(serverNode,
                        100,
                        2);
                m_TheNodeProvider.fireOperationProgressEvent(progressEvent);
                throw ne;
              } else {
                  continue;
              }
          } // try queryResponse

          if (discoveryResponse != null) {
            progressEvent = new OperationProgressEvent(serverNode,
                  PROGRESS_QUERY_DONE,
                  1);
            m_TheNodeProvider.fireOperationProgressEvent(progressEvent);

            try {
                // An exception from processResponse propagates after the finally closes the
                // client, and no 80 or 100 progress event is fired for it.
                retValue = processResponse(theSymbolServer, discoveryResponse, currentIp);
            } finally {
                closeClient(theSymbolServer);
            }

            progressEvent = new OperationProgressEvent(serverNode,
                  PROGRESS_RESULTS_DONE,
                  1);
            m_TheNodeProvider.fireOperationProgressEvent(progressEvent);
            if (Trace.isTracing(19)) {
                Trace.println(19, "Exiting SYMbolDeviceFactory.refreshNode()");
            }
            return retValue;
          } else { // try again
            // A null response closes this client and falls through to the next address. After the
            // last address the loop ends and null is returned.
            closeClient(theSymbolServer);
            if (Trace.isTracing(79)) {
              Trace.println(79, "Query Response from " + currentIp.getHostAddress() + " was null");
            }
          }  // endDiscoveryResponseCheck
        }  // endForAllIps
        
        Trace.println(19, "Exiting SYMbolDeviceFactory.refreshNode()");
        return retValue;
    }  // endRefreshNode
    

/**
 * Removes an <code> Edge </code> object from the list of edges
 * watched by the link monitor.
 *
 * @param   edge                The edge to remove
 * @return                      true if the edge was in the list
 *
 */
    boolean removeLinkEdge(Edge edge) {
        // Takes the same lock the monitor uses to pick its next edge, so the monitor never reads
        // the list size and an element while a removal is in progress.
        synchronized (m_LinkMonitorLock) {
            return m_LinkEdgeV.removeElement(edge);
        }
    }  // endRemoveLinkEdge
    
    /**
     * Traces whether the thread is alive and whether it is the current thread. It does not
     * interrupt or end the thread, and the null assignment changes only the local parameter, so
     * threads actually end through the flags stop() sets after each call.
     */
    private void safeStop(Thread theThread) {
      Trace.println(19, "Entering SYMbolDeviceFactory.safeStop() ");
      if (theThread != null && theThread.isAlive()) {
        if (theThread.equals(Thread.currentThread()) ) {
          Trace.println(19, "SYMbolDeviceFactory.stop(). Running thread tries to stop itself: " + theThread);
        } else {
          Trace.println(19, "Stop the Thread " + theThread);
          theThread = null;
        }
      }
      Trace.println(19, "Exiting SYMbolDeviceFactory.safeStop()");
    }  // endSafeStop

    /**
     * Seeds the watched-edge list from the provider's current graph, taking only edges that start
     * at an SADeviceNode. addLinkEdge skips edges that are already present, so calling this more
     * than once adds nothing twice.
     */
    private void setUpEdgeList() {        
        Edge[] graphEdges = null;
        Edge currentEdge = null;
        int index = 0;
        
        graphEdges = m_TheNodeProvider.getEdges();
        Trace.println(20, "Entering SYMbolDeviceFactory.setUpEdgeList()");
        if(graphEdges != null) {
            for (index = 0; index < graphEdges.length; index++) {
                currentEdge = graphEdges[index];
                if ( currentEdge.getFromNode() instanceof SADeviceNode) {
                    addLinkEdge(currentEdge);
                }
            }  // endMakeSureTheMappingIsRight
        }  // endEdgeListNotNull
        
        Trace.println(19, "Exiting SYMbolDeviceFactory.setUpEdgeList()");
    }  // endSetUpEdgeList
    
    /**
     * Clears the stop flags. The first call seeds the edge list and starts a daemon monitor; later
     * calls only replace a monitor that has died and do not reseed. Being a daemon, the monitor
     * does not keep the JVM running.
     */
    public void start() {
        Trace.println(19, "Entering SYMbolDeviceFactory.start()");
        m_IsStopped = false;
        m_LinkMonitorThreadStopped = false;
        
        if (m_LinkMonitorThread == null) { 
          setUpEdgeList();
          m_LinkMonitorThread = new LinkMonitor(this, LINK_MONITOR_THREAD_NAME + m_LinkMonitorThreadCounter++);
          m_LinkMonitorThread.setDaemon(true);
          m_LinkMonitorThread.start();
        } else if (!m_LinkMonitorThread.isAlive()) {
          m_LinkMonitorThread = new LinkMonitor(this, LINK_MONITOR_THREAD_NAME + m_LinkMonitorThreadCounter++);
          m_LinkMonitorThread.setDaemon(true);
          m_LinkMonitorThread.start();
        }
        Trace.println(19, "Exiting SYMbolDeviceFactory.start()");
    }  // endStart

    /**
     * Blocks the caller for the whole run and returns the edges found, or null when none were
     * found. If a broadcaster is still alive, another run is in progress and null is returned at
     * once. Otherwise the previous run's queue, IP set, results and pool are cleared, then the
     * broadcaster and consumer are started and both are joined.
     */
    public Edge[] startAutoDiscovery() {
    Edge[] newEdges = null;
    Trace.println(19, "Entering SYMbolDeviceFactory.startAutoDiscovery()");
    if (m_BroadCasterThread == null || !m_BroadCasterThread.isAlive()) {
      m_BroadCasterThread = null;
      m_BroadCasterConsumerThread = null;
      if (!m_AutoDiscoveredEdges.isEmpty()) {
        m_AutoDiscoveredEdges.removeAllElements();
      }
      if (!m_RepliedInetAddressQ.isEmpty()) {
        m_RepliedInetAddressQ.removeAllElements();
      }
      // Clearing the set lets servers that answered an earlier run be queued again.
      m_SYmbolServerIPHashtable.clear();
      // stop() drops the thread pool and stops the consumer; a new run takes them up again.
      if (m_DiscoveryThreadPool == null) {
          m_DiscoveryThreadPool = new Vector();
      }
      m_BroadCasterConsumerThreadStopped = false;
      synchronized(m_DiscoveryThreadPool) {
          if (!m_DiscoveryThreadPool.isEmpty()) {
              m_DiscoveryThreadPool.removeAllElements();
          }
      }  // endAquireThreadPool lock
      
      m_BroadCasterThread = new BroadCaster(this, BROADCASTER_THREAD_NAME + m_BroadcasterThreadCounter++);
      m_BroadCasterConsumerThread = new BroadCasterConsumer(this, BROADCASTERCONSUMER_THREAD_NAME + 
                                                            m_BroadcasterConsumerThreadCounter++);
      try {
        // setPriority can throw, for example a SecurityException; that is only traced and the
        // broadcast goes ahead.
        m_BroadCasterThread.setPriority(Thread.MAX_PRIORITY);
      } catch (Exception e) {
        Trace.printStackTrace(79, e);
      }
      m_BroadCasterThread.start();
      // The consumer starts at the same time but waits AUTO_DISCOVERY_CONSUMER_DELAY before
      // reading the queue.
      m_BroadCasterConsumerThread.start();
      // wait until the broadcast and the consumer are finished
      try {
        // The broadcaster ends by calling cleanUp, which marks the consumer done. The consumer
        // then exits once the queue is empty, so the second join can return.
        m_BroadCasterThread.join();
        m_BroadCasterConsumerThread.join();
      } catch (InterruptedException ie1) {
        Trace.println(79, " Thread join caught interruption exception.");
        Trace.printStackTrace(79, ie1);
      }  // endJoinException  
      if (m_AutoDiscoveredEdges.size() > 0) {
        // Edges are copied in the order DiscoveryThreads appended them; with no edges newEdges
        // stays null.
        newEdges = new Edge[m_AutoDiscoveredEdges.size()];
        m_AutoDiscoveredEdges.copyInto(newEdges);   
      }
    } else {
      return null;
    }
          
    Trace.println(19, "Exiting SYMbolDeviceFactory.startAutoDiscovery()");
    return newEdges;
    }  // endStartAutoDiscovery
    
      /**
       * m_IsStopped is set first so that a link monitor failing after this point does not replace
       * itself. The loops then end when they next poll their flags. The pool is replaced with a
       * new Vector, so threads still running later remove themselves from the new, empty vector.
       */
      public void stop() {
        int index = 0;
        int size = 0;
        m_IsStopped = true;
        Trace.println(19, "Entering SYMbolDeviceFactory.stop()");
        safeStop(m_LinkMonitorThread);
        m_LinkMonitorThreadStopped = true;
        safeStop(m_BroadCasterThread);
        m_BroadCasterThreadStopped = true;
        safeStop(m_BroadCasterConsumerThread);
        m_BroadCasterConsumerThreadStopped = true;
        synchronized(m_DiscoveryThreadPool) {
        size = m_DiscoveryThreadPool.size();
        if (size > 0) {
          for (index = 0; index < size; index++) {
            safeStop((Thread) m_DiscoveryThreadPool.elementAt(index));
          }  // endForAllThreadsInThePool
        }  // endAre there any guys in the pool.
        }   // endAquire the lock on threadPool
        
        m_DiscoveryThreadPool = new Vector();
        Trace.println(19, "Exiting SYMbolDeviceFactory.stop()");
      }  // endStop

/**
 * Result of checkLinkPath; mI_SAData is null whenever mI_IsLinkUp is false.
 */
class LinkAndControllerState {

    boolean mI_IsLinkUp = false;
    zaltevo.v0840api09.symbol.SAData mI_SAData = null;
    
    LinkAndControllerState (boolean isLinkUp, zaltevo.v0840api09.symbol.SAData saData) {
      mI_IsLinkUp = isLinkUp;
      mI_SAData = saData;
    }  // endConstructor
}  // endLinkStatusHolder

/**
 * Sends the discovery request twice over RPCClientBroadcast, first with a 3 s timeout and then
 * with 42 s. It receives each reply through processReply, which queues every distinct replying
 * address for the consumer. Each return path calls cleanUp so that the consumer can finish.
 */
static class BroadCaster extends Thread implements zaltevo.v0840api09.jrpc.RPCBroadcastReplyHandler {
    
    private final SYMbolDeviceFactory owner;
    private zaltevo.v0840api09.jrpc.RPCClientBroadcast mI_TheClient;
    
    BroadCaster(SYMbolDeviceFactory owner, String name) {
      super(name);
      this.owner = owner;
      mI_TheClient = null;
    }  // endConstructor
    
    /**
     * Tells the consumer that no more addresses will arrive; the consumer still drains whatever is
     * already queued.
     */
    void cleanUp() {
      synchronized(owner.m_AutoDiscoveryLock) { 
        owner.m_BroadCasterConsumerThread.shutDown();
      }
    }  // endCleanup
    
    /**
     * Called by the broadcast client for each reply and called directly once for the local host.
     * The reply payload is not read. The hashtable filters repeats, and inserting at size()
     * appends, keeping the queue in arrival order.
     */
    public void processReply(InetAddress server, zaltevo.v0840api09.jrpc.XDRType reply) {
      int endIndex = 0;
      synchronized(owner.m_AutoDiscoveryLock) {
          Trace.println(19, "Auto-Discovery Reply: FROM " + server.getHostAddress());
          if (!owner.m_SYmbolServerIPHashtable.containsKey(server)) {
            if (Trace.isTracing(19)) {
            Trace.println(19, "SYMbolDeviceFactory$BroadCaster.processReply()-- " +
                                            "Add the server: " +
                                            server.getHostAddress() +
                                            " to the RepliedInetAddressQ");  
            }
            owner.m_SYmbolServerIPHashtable.put(server, server);
            endIndex = owner.m_RepliedInetAddressQ.size();
            owner.m_RepliedInetAddressQ.insertElementAt(server, endIndex);
          }
      }
    }  // endProcessRepy
    
    public void run ()  {
      zaltevo.v0840api09.jrpc.XDRvoid request = new zaltevo.v0840api09.jrpc.XDRvoid();
      DMVLogEvent dmvLogEvent = null;
      String errorString = null;
      Trace.println(19, "Entering SYMbolDeviceFactory$BroadCaster.run() ");
      
      // the local host is always queued for discovery
      InetAddress localHost = null;
      // The local host is queued before any broadcast, so it is probed even if it never answers
      // the broadcast.
      XDRvoid localReply = new XDRvoid();
      try {
          localHost = InetAddress.getLocalHost();
          processReply(localHost, localReply);
      } catch (Exception e) {
          Trace.println(79, " getLocalHost() threw unchecked exception");
          Trace.printStackTrace(79, e);
      }
      
      try {
        // If the broadcast client cannot be created, the consumer is told to finish and an
        // AUTO_DISCOVERY_SOCKET_ERROR log event is fired before returning.
        mI_TheClient = new zaltevo.v0840api09.jrpc.RPCClientBroadcast(1398361410,
                                                                     1,
                                                                     2463);
      } catch (Exception e) {
        Trace.println(79, "SYMbolDeviceFactory$BroadCaster.run() terminated because of exeception");
        Trace.printStackTrace(79, e);
        cleanUp();
        errorString = InternalResource.getString("AUTO_DISCOVERY_SOCKET_ERROR");
        dmvLogEvent = new DMVLogEvent (this, errorString, 16);
        owner.m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);
        return;
      }  // endAutoDiscoveryException
      
      try {
        Trace.println(19, "Set RPCClientBroadcast time out " + 
                                      (AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST/1000) + 
                                      "seconds");
        // setTimeout takes whole seconds: 3000 / 1000 = 3.
        mI_TheClient.setTimeout((int) (AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST/1000));
      } catch (java.io.IOException e) {
        cleanUp();
        Trace.printStackTrace(79, e);
        errorString = InternalResource.getString("AUTO_DISCOVERY_SOCKET_ERROR");
        dmvLogEvent = new DMVLogEvent (this, errorString, 16);
        owner.m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);
        return;
      }// end set Socket Client timeout.
        
      try {
        Trace.println(19, "Start the first Broadcasting " + new java.util.Date());
        // Errors from the first broadcast are only traced; the second broadcast is still attempted
        // with the longer timeout.
        mI_TheClient.broadcast(0,
                                        request,
                                        request,
                                        this);
        Trace.println(19, "Finish the first Broadcasting " + new java.util.Date());
      } catch (zaltevo.v0840api09.jrpc.RPCError e) {
        Trace.printStackTrace(79, e);
      } catch (IOException ioe1) {
        Trace.printStackTrace(79, ioe1);
      }
        
      // Second of Broadcast with the rest of the "AutoDiscoveryTimeout".
        try {
          if (Trace.isTracing(19)) {
              Trace.println(19, "Set RPCClientBroadcast time out " + 
                                            ((AUTO_DISCOVERY_TIMEOUT - AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST)/1000) + 
                                            "seconds");
           }
          // (45000 - 3000) / 1000 = 42 s, so the two broadcasts together span the full
          // AUTO_DISCOVERY_TIMEOUT.
          mI_TheClient.setTimeout((int) ((AUTO_DISCOVERY_TIMEOUT - AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST)/1000));
        } catch (java.io.IOException e) {
          cleanUp();
          Trace.printStackTrace(79, e);
          errorString = InternalResource.getString("AUTO_DISCOVERY_SOCKET_ERROR");
          dmvLogEvent = new DMVLogEvent (this, errorString, 16);
          owner.m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);
          return;
        }// end set Socket Client timeout.
        
        try {
          Trace.println(19, "Start the second Broadcasting " + new java.util.Date());
          mI_TheClient.broadcast(0,
                                          request,
                                          request,
                                          this);
          Trace.println(19, "Finish the second Broadcasting " + new java.util.Date());
        } catch (Exception ioe1) {
          // Any exception from the second broadcast is only traced; the run still reaches cleanUp
          // and closes the client.
          Trace.printStackTrace(79, ioe1);
        }
        
      // The consumer is marked done before the socket is closed, because no further replies can be
      // processed after the second broadcast.
      cleanUp();
      try {
        mI_TheClient.close();
      } catch (Exception e) {
        Trace.println(79, " Client.close() threw unchecked exception");
        Trace.printStackTrace(79, e);
      }
      Trace.println(19, "Exiting SYMbolDeviceFactory$BroadCaster.run() ");
    }  // endRun
}  // endBroadCaster class

/**
 * Drains the reply queue, starting one DiscoveryThread per address while the pool holds fewer than
 * 30 threads, and fires progress events about every 450 ms. It exits when the broadcaster has
 * called shutDown and the queue is empty, or when stop() sets its flag.
 */
static class BroadCasterConsumer extends Thread {

    private final SYMbolDeviceFactory owner;
    /**
     * Set through shutDown from BroadCaster.cleanUp and read by this thread's loop condition.
     */
    boolean mI_IsDone = false;
    
    BroadCasterConsumer(SYMbolDeviceFactory owner, String name) {
      super(name);
      this.owner = owner;
    }  // endConstructor
    
    public void run () {
        // startTime is taken before the 5 s delay, so the first percentage after the delay is
        // already about 100 * 5000 / 45000 = 11.
        long currentTime = System.currentTimeMillis();
        long startTime = System.currentTimeMillis();
        long nextTime;
        // 450 ms serves both as the idle sleep and as the minimum interval between progress
        // events.
        long sticks = 9 * 50;  // 50 ms each tick;
        int percentValue = 0;
        boolean shouldSleep = false;
        InetAddress currentServerIp = null;
        DiscoveryThread discoveryThread = null;
        OperationProgressEvent theProgressEvent = null;
        Trace.println(19, "Entering SYMbolDeviceFactory$BroadCasterConsumer.run() ");
        // The opening event reports 0 percent with a second argument of 0; later events from this
        // loop use 1.
        theProgressEvent = new OperationProgressEvent(owner.m_TheNodeProvider,0,0);
        owner.m_TheNodeProvider.fireOperationProgressEvent(theProgressEvent);

        // Delay fire progress event
        try {
          Thread.sleep(AUTO_DISCOVERY_CONSUMER_DELAY);
        } catch (Exception e) {
          Trace.println(79, "thread sleep threw unchecked exception");
          Trace.printStackTrace(79, e);
        }  // endThreadSleep
        // End of delay

        nextTime = currentTime + sticks;
        // Keeps running while the broadcaster is still active or addresses remain queued, unless
        // stop() was called. Addresses queued after shutDown are still dispatched.
        while ((mI_IsDone == false || !owner.m_RepliedInetAddressQ.isEmpty())
                 && !owner.m_BroadCasterConsumerThreadStopped) {
          shouldSleep = false;
          synchronized(owner.m_AutoDiscoveryLock) {
            if (!owner.m_RepliedInetAddressQ.isEmpty()) {
              // The head is only read at first. It is removed only when a thread can start, so
              // with a full pool the same address waits at the head until the next pass.
              currentServerIp = (InetAddress)owner.m_RepliedInetAddressQ.firstElement();
                if (Trace.isTracing(19)) {  
                    Trace.println(19, "SYMbolDeviceFactory$BroadCasterConsumer.run() " +
                    "Discovers Device from the IP:" +
                    currentServerIp.getHostAddress());  
                } 
                
              // The size check and the insertion happen under m_AutoDiscoveryLock, the same lock
              // DiscoveryThreads take when they remove themselves on their normal exit.
              if (owner.m_DiscoveryThreadPool.size() < DISCOVERY_THREADPOOL_SIZE) {
                  owner.m_RepliedInetAddressQ.removeElement(currentServerIp);
                  discoveryThread = new DiscoveryThread(owner, currentServerIp, DISCOVERY_THREAD_NAME + m_DiscoveryThreadCounter++);
                  owner.m_DiscoveryThreadPool.addElement(discoveryThread);
                  discoveryThread.start();
                  if (mI_IsDone) {
                      Trace.println(19, "Auto-discovery time out." +
                              "the device " + currentServerIp.getHostAddress() + " is being processing");
                  }
              } else {
                  shouldSleep = true;
              }  // endCanFireNewThread
            } else {
                shouldSleep = true;   // it's empty.
                Trace.println(19, "BroadCasterConsumer.run() " +
                "m_RepliedInetAddressQ is empty:"+
                owner.m_RepliedInetAddressQ.size());
            }  // endRepliedInetAddressQisEmpty
          }  // endAquireLock
          
          currentTime = System.currentTimeMillis();
          if (currentTime > nextTime) {
            nextTime = currentTime + sticks;
            // Worked case: 18000 ms elapsed gives 100 * 18000 / 45000 = 40. Events are fired only
            // below 99, so none are fired after about 44.55 s. The multiplication is done in long
            // arithmetic.
            percentValue = (int) (100*(currentTime - startTime)/AUTO_DISCOVERY_TIMEOUT);
            if (percentValue < 99) {
                theProgressEvent = new OperationProgressEvent(owner.m_TheNodeProvider,
                percentValue,
                1);
                owner.m_TheNodeProvider.fireOperationProgressEvent(theProgressEvent);
            }  // endSetProgressPercentage
          }  // endRescheduleEventFireingTime
          
          // The loop sleeps only when nothing could be started, so a backlog of queued addresses
          // is dispatched without pause until the pool fills.
          if (shouldSleep) {
            try {
              Thread.sleep(sticks);
            } catch (Exception e) {
              Trace.println(79, "thread sleep(sticks) threw unchecked exception");
              Trace.printStackTrace(79, e);
            }  // endThreadSleep
          }  // endSleepIfThereSortOfNoReasonToFireCreateTheThread
        }  // endCheckQueue
       Trace.println(19, "Exiting SYMbolDeviceFactory$BroadCasterConsumer.run() ");
    }  // endRun
    
    /**
     * Called only from BroadCaster.cleanUp; it does not stop the loop while addresses remain
     * queued.
     */
    void shutDown() {
       mI_IsDone = true;
    }  // endShutDown
}  // endBroadCasterConsumer class

/**
 * Discovers one address, merges the first resulting node into the provider's graph, records the
 * merged edges, watches those that start at SADeviceNodes, fires a domain change event, and
 * removes itself from the pool.
 */
static class DiscoveryThread extends Thread {
    private final SYMbolDeviceFactory owner;

    InetAddress mI_ServerIp;
    /**
     * mI_NeedProcessing can be cleared through setNeedProcessing to skip the merge; mI_CanCancel
     * is cleared once the merge is under way.
     */
    boolean mI_NeedProcessing;
    boolean mI_CanCancel;
    Object mI_Lock;
    
    DiscoveryThread(SYMbolDeviceFactory owner, InetAddress server, String name) {
      super(name);
      this.owner = owner;
      mI_ServerIp = null;
      mI_NeedProcessing = true;
      mI_CanCancel = true;
      mI_Lock = new Object();
      mI_ServerIp = server;
    }  // endConstructor
    
    public void run() {
        DomainNode[] discoveredNodes = null;
        Edge[] discoveredEdges = null;
        Edge outEdge = null;
        int index = 0;
        boolean needProcessing = false;
        DomainChangeEvent domainChangeEvent = null;
        Trace.println(19, "Entering SYMbolDeviceFactory$DiscoveryThread.run() IP =" + 
         mI_ServerIp.getHostAddress());
        
        try {
          // A discovery failure removes this thread from the pool and ends it quietly, with no
          // event fired.
          discoveredNodes = owner.discoverDevices(mI_ServerIp);
        } catch (NodeProviderException e) {
          Trace.println(79, "SYMbolDeviceFactory$DiscoveryThread.run() -error in discovery");
          Trace.printStackTrace(79, e); 
          owner.m_DiscoveryThreadPool.removeElement(this);
          return;
        }  // endDiscoveryExeception
        
        // the following lines would prevent this thread from being aborted.
        synchronized (mI_Lock) {
            // Read once under mI_Lock. A setNeedProcessing call after this point has no effect on
            // the current run.
            needProcessing = mI_NeedProcessing;
        }  // endCheckNeedProcessing
        
        if (needProcessing) {
          mI_CanCancel = false;
          // A null or empty result leaves the pool under the lock and then ends this thread with
          // an InternalError.
          if (discoveredNodes == null || discoveredNodes.length == 0) {
            InternalError ie = new InternalError("SYMbol Server/Agent returns a null discoveredNodes object");
            Trace.printStackTrace(19, ie);
            synchronized (owner.m_AutoDiscoveryLock) {
                owner.m_DiscoveryThreadPool.removeElement(this);
            }
            throw ie;
          }  // endIsNull
        
          // discoveredNodes[0] is the ServerNode for an agent response and otherwise the first
          // device node. Its first out edge is given the provider's preferred to-node for that
          // node's type before the merge.
          outEdge = discoveredNodes[0].getConnectivity().getOutEdges()[0];
            
          outEdge.setToNode(owner.m_TheNodeProvider.getPreferredToNode(outEdge.getFromNode().getNodeType()));
          // Only the first node is passed to mergeGraph; the edges it returns are what the run
          // reports and what the link monitor may watch.
          discoveredEdges = owner.m_TheNodeProvider.mergeGraph(discoveredNodes[0]);
          
          if (discoveredEdges != null && discoveredEdges.length > 0) {
            synchronized (owner.m_AutoDiscoveryLock) {
              for (index = 0; index < discoveredEdges.length; index++) {
                 owner.m_AutoDiscoveredEdges.addElement(discoveredEdges[index]);
                 if (discoveredEdges[index].getFromNode() instanceof SADeviceNode) {
                     owner.addLinkEdge(discoveredEdges[index]);
                 }  // endAddLinkEdge
              }  // endAddNewDevicesWith SE
            }  // endAutoDiscovery lock
            // Fired outside the lock, after all edges are recorded, so listeners see edges that
            // are already in m_AutoDiscoveredEdges.
            domainChangeEvent = new DomainChangeEvent(this, 
                               2,
                               discoveredEdges, 
                               null, 
                               null, 
                               owner);
            owner.m_TheNodeProvider.fireDomainChangeEvent(domainChangeEvent);
          }  // endDiscoveredEdges
        }  // endNeedProcessing
        
        synchronized (owner.m_AutoDiscoveryLock) {
            owner.m_DiscoveryThreadPool.removeElement(this);
        }  // endOwnerSync
      
        Trace.println(19, "Exiting SYMbolDeviceFactory$DiscoveryThread.run() IP =" + 
         mI_ServerIp.getHostAddress());    
    }  // endRun
    
    /**
     * The cancelable trace is informational only. The flag is set either way, but run reads it
     * just once, before it merges.
     */
    void setNeedProcessing(boolean needProcessing) {
        synchronized (mI_Lock) {
          if (mI_CanCancel) {
            Trace.println(19, "DiscoveryThread " + Thread.currentThread() + "is cancelable");
          } else {
              Trace.println(19, "DiscoveryThread " + Thread.currentThread() + "is not cancelable");           
          }
        mI_NeedProcessing = needProcessing;
        }  // endSync call
    }  // endSetNeedProcessing
}  // endDiscovery class


/**
 * Checks one watched edge per loop iteration, round-robin over m_LinkEdgeV, with a 5 s pause each
 * time the position wraps to 0. Each SA link path on the edge is checked only when doLinkCheck
 * says enough time has passed. On a change in edge status it fires an EdgeStateChangeEvent and
 * updates the device node.
 */
static class LinkMonitor extends Thread {
    private final SYMbolDeviceFactory owner;
    
    /**
     * Index of the next edge to check. It is clamped when the list shrinks and is only touched
     * under m_LinkMonitorLock.
     */
    int mI_CurrentPosition;
    int mI_VectorSize;
    Edge mI_CurrentEdge;
    LinkPath[] mI_CurrentLinkPaths;
    
    LinkMonitor(SYMbolDeviceFactory owner, String name) {
      super(name);
      this.owner = owner;
      mI_CurrentPosition = 0;
      mI_VectorSize = 0;
      mI_CurrentEdge =null;
      mI_CurrentLinkPaths = null;
    }  // end Constructor
    
    
    /**
     * A path is due 60 s after its last attempt, or 180 s when it is faulted (status 1) and has
     * failed more than 4 times. For example, a faulted path with 5 failures and a last attempt at
     * t is skipped at t+120 s and checked at t+181 s. With 4 failures it is checked after 60 s.
     */
    boolean doLinkCheck(SALinkPathImpl thePath) {
        boolean returnValue = false;
        long lastAttempt = thePath.getLastConnectAttempt();
        int numberFailed = thePath.getUnsuccessfulConnectAttempts();
        int status = thePath.getLinkPathStatus();
        long timeNow = System.currentTimeMillis();
        int normalWait = 60 * 1000;
        int failedWait = 3 * 60 * 1000;

        // a faulted link with more than 4 failed attempts is retried at the slower "failed" rate.
        if (status == 1 && numberFailed > 4) {
            returnValue = timeNow > lastAttempt + failedWait;
        } else {
            returnValue = timeNow > lastAttempt + normalWait;
        }  // endHaveToDoFullRetries
      if (Trace.isTracing(20)) {
        Trace.println(20, "doLinkCheck: status = " + status + 
                ", time=" + timeNow + 
                ", lastAttempt=" + lastAttempt + 
                ", failedAttemps=" + numberFailed +
                ", return=" + returnValue);
      }
      return returnValue;
    }  // endDoLinkCheck

    // Method that does the link checking, faulting and event firing for edges
    void linkMonitorLoop() {
        
        // Slow network checks run outside m_LinkMonitorLock, so removeLinkEdge is blocked only
        // while the next edge is picked.
        int    index =    0;
        SALinkPathImpl thePath = null;
        boolean isLinkUp = false;
        LinkAndControllerState linkAndControllerState = null;
          
        boolean     edgeIsServerLink = false;
        int                newEdgeStatus = 0, oldEdgeStatus =    0;
        InetAddress    newIpAddress = null, oldIpAddress = null;
        EdgeStateChangeEvent    theEdgeStateChangeEvent = null;
        
        String                errorString = null;
        DMVLogEvent             dmvLogEvent = null;
        
        boolean linkEdgeEmpty = false;
        Object args[] = new Object[2];
        
        Trace.println(20, "Entering SYMbolDeviceFactory$LinkMonitor.run()");
        // The stop flag is polled once per edge, so stopping waits for the current edge's checks
        // to finish.
        while (!owner.m_LinkMonitorThreadStopped ) {
            
          synchronized(owner.m_LinkMonitorLock) {
            // Picks the edge and advances the position under the lock. Worked case: with size 3
            // and position 2, edge 2 is chosen and the position wraps to 0.
            if (!(linkEdgeEmpty = owner.m_LinkEdgeV.isEmpty())) {
          
              mI_VectorSize = owner.m_LinkEdgeV.size();
              // Clamp after removals: position 5 with size 3 becomes 2, the last valid index.
              if (mI_CurrentPosition > mI_VectorSize-1) mI_CurrentPosition = mI_VectorSize -1;
              mI_CurrentEdge = (Edge)owner.m_LinkEdgeV.elementAt(mI_CurrentPosition);
              if (mI_CurrentPosition < mI_VectorSize - 1){
                  mI_CurrentPosition ++;
              } else {
                  mI_CurrentPosition = 0;
              }  // endEndReached
            }  // endLinkEdgeVIsNotEmpty
          }  // endAcquireLock
          
            if (linkEdgeEmpty) {
                try {
                    Thread.sleep(TIME_BETWEEN_LINK_CHECKS);
                } catch (InterruptedException ie) {
                    // we are in trouble!  can't do anything but loop
                }
                continue;
            }
            
          // A position of 0 after advancing means the edge just chosen ends a full round (or is
          // the only edge), so every round is followed by a 5 s pause.
          if (mI_CurrentPosition == 0) {
              try {
                  Thread.sleep(5 * 1000);
              } catch (Exception e) { /* do nothing */ }
          }
          
          edgeIsServerLink = false;
          // Edges that lead to a ServerNode go through an address lookup before their link paths
          // are checked.
          if (mI_CurrentEdge.getToNode() instanceof ServerNode) edgeIsServerLink = true;
          
          mI_CurrentLinkPaths = mI_CurrentEdge.getLinkPath();
          for (index = 0; index < mI_CurrentLinkPaths.length; index++){
            thePath = (SALinkPathImpl)mI_CurrentLinkPaths[index];
            if (thePath instanceof SALinkPathImpl) {
                
              if (doLinkCheck(thePath)){
                if (Trace.isTracing(20)) {
                  Trace.println(20, "Check linkpath +at time" + new java.util.Date() + thePath);
                }
                
              if (edgeIsServerLink) {
                  // Only faulted paths on server edges look up their host name again, so a server
                  // that changed address can be followed. A new address is stored on the path and
                  // the provider is flushed. A DataStoreException with code 16 logs
                  // MESSAGE_DATASTORE_TIMESTAMP_NEWER; any other code logs DATA_STORE_ERROR with
                  // the data store and backup file names.
                  if (thePath.getLinkPathStatus() == 1) {
                      try {
                          oldIpAddress = thePath.getIPAddress();
                          // If the name resolves to the same address nothing changes. A lookup
                          // failure is only traced and the check goes on with the old address.
                          newIpAddress = InetAddress.getByName(oldIpAddress.getHostName());
              
                          if (!oldIpAddress.equals(newIpAddress)) {
                              thePath.setIPAddress(newIpAddress);
                              if (Trace.isTracing(20)) {
                                  Trace.println(20, "IP address changed for " +
                                        "the link: " + thePath + 
                                        " the Old IP " + oldIpAddress.getHostAddress() + 
                                        " the New IP " + newIpAddress.getHostAddress());
                              }
                              try {
                                  owner.m_TheNodeProvider.flush();  
                              } catch (DataStoreException dse) {
                                  Trace.printStackTrace(79, dse);
                                  if (dse.getErrorCode() == 16) {  
                                      errorString = InternalResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER"); 
                                      dmvLogEvent = new DMVLogEvent (owner, errorString, 20);
                                  } else {
                                      args[0] = DataStore.getFileName();
                                      args[1] = DataStore.getBackupFileName();
              
                                      errorString = MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"), args);
                                      dmvLogEvent = new DMVLogEvent (owner, errorString, 7);
                                  }  // endDataStoreException
                                  owner.m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent); 
                              }  // endSaveDataInTheIPChangeCase    
                          }  // endTheIPHadChanged
                      } catch (Exception e) {      
                          Trace.println(79, "getByName ()caught exception");
                          Trace.printStackTrace(79, e);
                      }  // end table ip check.
                  }  // endCheckForFaultStatus
              }  // endCheckForServerLink
                      
              // Each due path opens its own session through checkLinkPath.
              linkAndControllerState = owner.checkLinkPath(thePath);
              isLinkUp = linkAndControllerState.mI_IsLinkUp;
              if (isLinkUp){
                    // link is ok, record the attempt.
                    thePath.setLastConnectAttempt();
                    // Success clears the failure count, so the 3-minute spacing applies again only
                    // after more than 4 new failures.
                    thePath.setUnsuccesfulConnectAttempts(0);
                    // The event and the node update happen only when updateEdgeStatus changes the
                    // edge status. On recovery the event fires first and the node is then updated
                    // with the fresh SAData.
                    if (thePath.getLinkPathStatus() == 1){
                          // the link was faulted and is up again.
                          oldEdgeStatus = mI_CurrentEdge.getEdgeStatus();
                          thePath.setLinkPathStatus(0);
                          if (Trace.isTracing(20)) {
                            Trace.println(20, "After Modified  linkpath " + thePath);
                          }
                          mI_CurrentEdge.updateEdgeStatus();
                          newEdgeStatus = mI_CurrentEdge.getEdgeStatus();
                          if (oldEdgeStatus != newEdgeStatus){
                              // here we have a status change for an existing link path -- fire an event
                              theEdgeStateChangeEvent = new EdgeStateChangeEvent(0, mI_CurrentEdge);
                              owner.m_TheNodeProvider.fireEdgeStateChangeEvent(theEdgeStateChangeEvent);
                              ((SADeviceNode)mI_CurrentEdge.getFromNode()).updateNodeStatus(linkAndControllerState.mI_SAData);
                          }  // endUpdateTheEdgeStatus
                    }  // endStopFaultingThisAlreadyWorkingLink
              } else {
                    thePath.setLastConnectAttempt();
                    // record the attempt and the number of failed attempts
                    thePath.setUnsuccesfulConnectAttempts(thePath.getUnsuccessfulConnectAttempts() + 1);
                    // Only the first failure from normal status marks the path faulted. Further
                    // failures just raise the count, and after more than 4 the path switches to
                    // 180 s spacing in doLinkCheck.
                    if (thePath.getLinkPathStatus() == 0){
                          oldEdgeStatus = mI_CurrentEdge.getEdgeStatus();
                          thePath.setLinkPathStatus(1);
                          if (Trace.isTracing(20)) {
                              Trace.println(20, "After Modified  linkpath " + thePath);
                          }
                          // fire edge and device faulted event!
                          mI_CurrentEdge.updateEdgeStatus();
                          newEdgeStatus = mI_CurrentEdge.getEdgeStatus();
                          // On a fault the node is updated with null SAData before the event
                          // fires, the reverse of the recovery order.
                          if (oldEdgeStatus != newEdgeStatus){
                            theEdgeStateChangeEvent = new EdgeStateChangeEvent(0, mI_CurrentEdge);
                            ((SADeviceNode)mI_CurrentEdge.getFromNode()).updateNodeStatus(null);
                            owner.m_TheNodeProvider.fireEdgeStateChangeEvent(theEdgeStateChangeEvent);
                      }
                    }  // endLinkThatWentFromNormalToFault  
              }  // endIsLinkFaulted
            }  // endDoLinkCheck      
          }  // endArePathssSYMbol   
        }  // endForAllLinkPaths
      }  // endLooper!
    }  // endLinkMonitorLoop

    public void run() {
        // if the loop dies with an error, a new link monitor
        // thread takes over, unless the factory was stopped.
          try {
            // Any Throwable ends this monitor's loop. If the factory is not stopped, a new daemon
            // monitor replaces it; it starts at position 0 and uses the existing edge list without
            // reseeding.
            this.linkMonitorLoop();
          } catch (Throwable t) {
            // only restart thread if the factory
            // has not been told to quit
            if (!owner.m_IsStopped) {
                // The owner's field is pointed at the replacement so that start() sees a live
                // monitor and does not start another.
                owner.m_LinkMonitorThread = null;
                owner.m_LinkMonitorThread = new LinkMonitor(owner, LINK_MONITOR_THREAD_NAME + m_LinkMonitorThreadCounter++);
                owner.m_LinkMonitorThread.setDaemon(true);
                owner.m_LinkMonitorThread.start();
            }
          }    // end catch so we can actually recover
      }  // endRun
  }  // endLinkMonitor class
}  // endSYMbolDeviceFactory

//end SYMbolDeviceFactory.java
