package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/** 
 * This class represents a node in the network that has been
 * discovered but whose type has not been determined yet.
 * @see <code>DomainNode</code>
 */
public class UnidentifiedDeviceNode extends DomainNode {
    /** Interval time (in millis) between retries of device discovery.
     * */
    public static final long UNIDENTIFIED_DEVICE_NODE_RETRY_INTERVAL = 180000;
    public static final String DEVICE_FINDER_THREAD_NAME = "UDN_Retry_for_";

    // Keep a list of all the names we have been called with
    private Vector m_NameV = new Vector();

    // Name for a UDN is one we get from a node trying to connect
    private String m_NodeNameString = null;
    // IP address
    private InetAddress m_IpAddress = null;
    // Device finder thread
    private transient DeviceFinderThread m_DeviceFinder = null;
    // Thread stopped
    private transient boolean m_FinderThreadStopped = false;
    // UDN version
    private int m_Version = 1;
    /**
     * Keep this value fixed so stored instances still deserialize.
     */
    private static final long serialVersionUID = 3904624985361502948L;
    /**
     * UnidentifiedDeviceNode
     *
     * @param NodeProvider theNodeProvider
     * @param String name
     * @exception UnknownHostException
     */
    public UnidentifiedDeviceNode(NodeProvider theNodeProvider, String name) throws UnknownHostException {
	super(theNodeProvider);
	InetAddress ip = null;
	// Accepts a host name or an address literal. If neither resolves it throws
	// UnknownHostException and no node is built.
	ip = InetAddress.getByName(name);
	m_IpAddress = ip;
	// This becomes the first entry of m_NameV, which updateStates later extends.
	m_NodeNameString = ip.getHostName();
	m_NameV.addElement(m_NodeNameString);
    }

    /**
     * UnidentifiedDeviceNode
     *
     * @param NodeProvider theNodeProvider
     * @param InetAddress ip
     */
    public UnidentifiedDeviceNode(NodeProvider theNodeProvider, InetAddress ip) {
	super(theNodeProvider);
	m_IpAddress = ip;
	m_NodeNameString = ip.getHostName();
	m_NameV.addElement(ip.getHostName());
    }
    public UnidentifiedDeviceNode(NodeProvider theNodeProvider, InetAddress ip, Connectivity theConnectivity) {
	this(theNodeProvider, ip);
	setConnectivity(theConnectivity);
    }

    /** Override equals() to compare nodes by world wide name
     * @param Object target
     * @return boolean
     */
    @Override
    public boolean equals(Object target) {
	boolean retValue = false;
	if ((target != null) && (target instanceof UnidentifiedDeviceNode))
	    retValue = this.getWorldWideName().equals(((DomainNode)target).getWorldWideName());
	return retValue;
    }

    /**
     * getAllAlertSettings
     *
     * @return AlertSetting[]
     */
    public AlertSetting[] getAllAlertSettings() {
	return null;
    }

    /**
     * getName
     *
     * @return String
     */
    public String getName() {
	return m_NodeNameString;
    }

    /**
     * getNodeInfo
     *
     * @return Object[]
     */
    public Object[] getNodeInfo() {
	// A single-element array holding the current address, which updateSelf may have replaced.
	InetAddress[] retValue = new InetAddress[1];
	retValue[0] = m_IpAddress;
	return retValue;
    }

    /**
     * getNodeType
     *
     * @return int
     */
    public int getNodeType() {
	return 3;
    }

    /**
     * getOptimalIconName
     *
     * @return String
     */
    public String getOptimalIconName() {
	return SalsaResource.getString("ICON_UNIDENTIFIED_DEVICE");
    }

    /**
     * getStatus
     *
     * @return int
     */
    public int getStatus() {
	return 5;
    }

    /**
     * getWorldWideName
     *
     * @return String
     */
    public String getWorldWideName() {
	return m_IpAddress.getHostAddress();
    }

    /**
     * invokeManagementApp - nothing to manage for UN
     *
     * @exception NodeProviderException
     */
    public void invokeManagementApp() throws NodeProviderException{
	throw new NodeProviderException(6);
    }

    /**
     * isManageable
     *
     * @return boolean
     */
    public boolean isManageable() {
	return false;
    }

    /**
     * start - starts the device finder thread for UN
     *
     * @param boolean cold
     */
    public void start(boolean cold) {
	// Node is already running. Need only start the corresponding
	// device finder thread
	if(m_DeviceFinder == null) {
	    m_FinderThreadStopped = false;
	    m_DeviceFinder = new DeviceFinderThread(this, new StringBuffer(DEVICE_FINDER_THREAD_NAME).append(getWorldWideName()).toString());
	    // Daemon, so a pending retry loop does not keep the JVM alive.
	    m_DeviceFinder.setDaemon(true);
	    m_DeviceFinder.start();
	}
    }

    /**
     * stop - stops the device finder thread for UN
     */
    public void stop() {
	// Stop the device finder thread
	if (m_DeviceFinder != null) {
	    // The thread checks this flag only at the top of each pass, so a discovery call or a wait
	    // of up to three minutes already under way finishes before the thread exits.
	    m_FinderThreadStopped = true;
	    m_DeviceFinder = null;
	}
    }

    /**
     * toString
     *
     * @return String
     */
    public String toString() {
	AlertSetting[] alertSettings = null;
	StringBuffer retValue = new StringBuffer("UnidentifedDeviceNode -- Node Name:");
	retValue.append(new StringBuffer(String.valueOf(this.getName())).append("\n").toString());
	retValue.append(new StringBuffer("My Ip Address: ").append(m_IpAddress.getHostAddress()).append("\n").toString());
	if(m_Description == null)
	    retValue.append("My Description: Null\n");
	else
	    retValue.append(new StringBuffer("My Description: ").append(m_Description).append("\n").toString());
	retValue.append("My AlertSettings: ");
	alertSettings = this.getAlertSettings();
	if (alertSettings != null) {
	    for (int i = 0; i < alertSettings.length; i++)
		retValue.append(new StringBuffer("\t ").append(i).append(alertSettings[i]).append("\n").toString());
	} else
	    retValue.append(" Null\n");
	retValue.append("My Connectivity: ");
	retValue.append(m_Connectivity.toString());
	return retValue.toString();
    }

    /** Call <code>NodeProvider.discoverDevices()</code> 
     * in an attempt to discover this node, and retry after every 
     * UNIDENTIFIED_DEVICE_NODE_RETRY_INTERVAL ms until you find it
     * or the thread is stopped.
     * */
    static class DeviceFinderThread extends Thread {
	private final UnidentifiedDeviceNode node;
	DeviceFinderThread(UnidentifiedDeviceNode node, String name) {
	    super(name);
	    this.node = node;
	}
	public void run() {
	    Edge[] discoveredEdges = null;
	    Edge[] outEdges = null;
	    boolean found = true;

	    Trace.println(19, "Entering DeviceFinderThread.run()");
	    // Retry every UNIDENTIFIED_DEVICE_NODE_RETRY_INTERVAL 
	    do {
		if (node.m_FinderThreadStopped)
		    return;
		// Reset on every pass. Only a discoverDevices call that returns without throwing ends the
		// loop, whatever it returns.
		found = true;
		Trace.println(19,
			      "UnidentifiedDeviceNode$DeviceFindThread.run(): loops in while");
		// Re-resolve the host name before each attempt so discovery uses the current address.
		node.updateSelf();
		try {
		    discoveredEdges = node.m_TheNodeProvider.discoverDevices(node.m_IpAddress);
		}
		catch (Throwable e) {
		    found = false;
		}
		if (!found)
		    try {
			// 180000 ms is three minutes between attempts. An interrupt only cuts the wait short,
			// and the loop then tries again.
			Thread.sleep(UNIDENTIFIED_DEVICE_NODE_RETRY_INTERVAL);
		    } catch (InterruptedException ie) {}
	    } while (!found);
	    outEdges = node.m_Connectivity.getOutEdges();
	    Trace.println(19,
			  new StringBuffer("UnidentifiedDeviceNode$DeviceFindThread.run(): the edges should be removed ").append(outEdges).toString());

	    // Once the node is discovered it should have exactly one out edge. With any other count
	    // nothing is removed and the case is only traced.
	    if (outEdges.length != 1)
	    {
		if (Trace.isTracing(79))
		    Trace.println(79,
				   new StringBuffer("Error Error -- Multi-out-Edges in an UnidentifiedDeviceNode object").append(node.m_IpAddress).toString());
	    }
	    else
	    {
		Trace.println(19,
			       new StringBuffer("UnidentifiedDeviceNode$DeviceFindThread.run() removes Edge ").append(outEdges[0]).toString());
		node.m_TheNodeProvider.removeEdge(outEdges[0], node, true);
	    }
	    Trace.println(19, "Exiting DeviceFinderThread.run()");
	}
    }

    /**
     * updateSelf
     */
    synchronized void updateSelf() {
	InetAddress oldIp = null;
	InetAddress newIp = null;
	Trace.println(19, "Entering UnidentifiedDeviceNode.updateSelf()");

	oldIp = m_IpAddress;
	try {
	    // Resolve the previous hostname again; its address may have changed
	    newIp = InetAddress.getByName(oldIp.getHostName());

	    // Check for a different ID (address)
	    if (!oldIp.equals(newIp)) {
		if (Trace.isTracing(19))
		    Trace.println(19,
				  new StringBuffer("UnidentifiedDeviceNode.updateSelf()-- IP changed: old IP ").append(oldIp).append(" New IP ").append(newIp).toString());
		// This changes getWorldWideName and therefore how equals matches this node.
		m_IpAddress = newIp;
	    }
	} catch (Exception e) {
	    // Hostname cannot be resolved, keep the old address
	    Trace.println(79, "Couldn't update IP address for UnidentifiedDeviceNode.");
	    Trace.printStackTrace(79, e);
	}
	Trace.println(19, "Exiting UnidentifiedDeviceNode.updateSelf()");
    }

    /** updateStates()
     *
     * 
     * @param otherNode to be modifed by graph 
     */
    public void updateStates(DomainNode otherNode) {
	String hisName = null;
	String myName = null;
	int index = 0;
	int size = 0;
	StringBuffer nameBuffer = new StringBuffer();
	// A null node is ignored.
	if(otherNode != null) {
	    hisName = otherNode.getName();
	    // A name already held in m_NameV leaves the node unchanged.
	    for(index = 0; index < m_NameV.size(); index++) {
		myName = (String) m_NameV.elementAt(index);
		if(myName.equals(hisName))
		    return;		
	    }
	    // Can't find one, so add a new entry
	    m_NameV.addElement(hisName);
	    // Recreate new NodeNameString
	    synchronized(m_NameV) {
		size = m_NameV.size();
		for(index = 0; index < size; index++) {
		    if(index < (size - 1))
			nameBuffer.append(new StringBuffer(String.valueOf(m_NameV.elementAt(index))).append(" ").toString());
		    else
			nameBuffer.append(m_NameV.elementAt(index));		    
		}
		// Names are joined by single spaces in arrival order, e.g. "hostA" followed by "array7"
		// gives "hostA array7".
		m_NodeNameString = nameBuffer.toString();
	    }
	}
    }
}

// End of file UnidentifiedDeviceNode.java
