/*
 * Represents one storage array in the node graph. It keeps the array's world wide name, label,
 * management class name, firmware versions and known controllers, and manages the device coupler,
 * status monitor and management application built from the management class. Status arrives in
 * three ways: SAData polled over the link paths of the node's out edges, indication events pushed
 * by the monitor through informed, and merges from a rediscovered equal node through updateStates.
 * start runs a SANodeStartThread that loads the coupler and marks initialization finished, and
 * until then getStatus reports 0. Every call to loadDeviceCoupler in this class is made while
 * holding m_DeviceCouplerLock, and stop hands teardown to the start thread while that thread is
 * still running. Changes to label, class name or versions are persisted through flushDataStore,
 * and label and status changes are announced through the node provider's events.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.PreferenceStore;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.shared.AlertInfo;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.LinkPath;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.ManagementAppV2;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.symbol.AccessibleController;
import zaltevo.v0840api09.symbol.SAData;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.ControllerDescriptor;
import zaltevo.v0840api09.symbol.ControllerRef;

import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Status values used throughout follow the labels printed by toString: 0 initializing, 1 fixing, 2
 * needs attention, 3 optimal, 4 unresponsive. Equality is by world wide name only, so two
 * instances built from separate discoveries of the same array compare equal, which
 * updateStates(DomainNode) relies on.
 */
public class SADeviceNode extends DomainNode implements IndicationListener, Serializable {

    /**
     * Loaded with Locale.US each time a reachability alert is built outside the US, UM and VI
     * country codes, so the alert carries an English text next to the localized one.
     */
    private static ResourceBundle m_USASCIIResource = null; // Variable used when we need to get the English Strings
    /**
     * Number of full passes over the link path list that reloadScriptEngine makes before it gives
     * up.
     */
    private static final int RELOAD_SCRIPTENGINE_MAX_TRY = 3;
    /**
     * Prefix of the start thread's name; the array's display name at start time is appended to it.
     */
    private static final String DEVICE_NODE_START_THREAD_NAME = "Np_SA_Start_for_";
    private String                                                m_ManagementClassName     = null;
    private String                                                m_StorageArrayLabel       = null;
    private String                                                m_WWN                     = null;
    /**
     * Last known array status, in the toString codes. The field is transient, so a deserialized
     * node holds 0 here until new data arrives, and getStatus overrides it until initialization
     * has finished and a coupler exists.
     */
    private transient int                                         m_Status                  = 3;

    /**
     * One slot per controller the array reported at construction. Slot 0 holds the controller
     * discovery came through; a null slot marks a controller this node has no path to yet, which
     * hasIncompletePath reports.
     */
    private ControllerInfo[]           m_Controllers             = null;
    /**
     * Created reflectively from the management class name by loadDeviceCoupler; null before
     * loading, after a failed load and after stop, and getStatus reports 4 while it is null.
     */
    private transient DeviceCoupler    m_TheCoupler              = null;
    /**
     * Status monitor obtained from the coupler; this node registers itself as its indication
     * listener, and the listener is removed before the monitor is stopped.
     */
    private transient MonitorControl   m_TheMonitor              = null;
    /**
     * Management application last created by invokeManagementApp; cleared whenever
     * loadDeviceCoupler replaces the coupler.
     */
    private transient ManagementApp    m_TheSAM                  = null;

    // The list of interface info which is used by DeviceCoupler
    private transient SALinkPathImpl[] m_LinkPathList            = null;

    /**
     * Opaque value kept for callers through getUserObject1 and setUserObject1; this class does not
     * read it otherwise.
     */
    private transient Object           m_UserObject1             = null;
    /**
     * Guards creation, replacement and use of the coupler. Being transient, it is created by the
     * constructor and, for a deserialized node, by the SANodeStartThread constructor.
     */
    private transient Object           m_DeviceCouplerLock       = null;

    /**
     * Set by start and cleared by stop or by the start thread's own teardown; while it is
     * non-null, start does not launch a second thread.
     */
    private transient SANodeStartThread m_StartThread             = null;

    // this is a transient field which means if error condition is known to
    // exist.
    private transient boolean           m_IsReachable             = true;
    /**
     * Set by the start thread after its first coupler load; before that getStatus returns 0 and
     * edgeChanged does not push link paths to the coupler.
     */
    private transient boolean           m_IsInitFinished          = false;
    /**
     * True once edgeChanged has handed the current link paths to a coupler after initialization;
     * the start thread checks it to hand over edges added before initialization finished.
     */
    private transient boolean           m_IsSecondControllerAdded = false;
    /**
     * Set by stop when it finds the start thread still working, telling that thread to do the
     * teardown itself; read and written under the node's monitor together with m_StartThreadDone.
     */
    private transient boolean           m_StartThreadStopped      = false;
    /**
     * Set by the start thread once it has read m_StartThreadStopped for the last time.
     */
    private transient boolean           m_StartThreadDone         = false;
    /**
     * Coupler class used in place of m_ManagementClassName whenever the system property named by
     * m_DevelopmentModeProperty is set.
     */
    private String                      m_ForcedDeviceManager     = "zaltevo.v0840api09.Manager";
    /**
     * Name of that system property, read from SalsaResource under FORCE_PROPERTY;
     * getManagementClassName and loadDeviceCoupler both check it.
     */
    private String                      m_DevelopmentModeProperty = SalsaResource
                                                                  .getString("FORCE_PROPERTY");
    private int                         m_Version                 = 1;
    private static final long           serialVersionUID          = -3651230745665239620L;

    /**
     * Stored as version strings so checkFWVersion can compare them case-insensitively with later
     * SAData; null means not yet read, which the getters report with the FW_VERSION_UNKNOWN text.
     */
    private String                      m_FWVersion               = null;
    private String                      m_AppVersion              = null;
    /**
     * Preferences handed to a ManagementAppV2 on launch; created on first use and given fresh
     * application preferences on each invokeManagementApp call.
     */
    private Hashtable                   m_DeviceNodePreferences   = null;

    /**
     * Creates a new SADeviceNode from the given controller and storage array data.
     */
    SADeviceNode(NodeProvider theNodeProvider,
            zaltevo.dmv.internal.SAandControllerInfo saController) {
        super(theNodeProvider);

        ControllerInfo thisController = null;

        AccessibleController accessibleController = saController
                .getAccessibleController();
        SAData saData = saController.getSAData();
        m_IsReachable = true;
        // The lock is transient, so it is created here before any coupler work can run.
        m_DeviceCouplerLock = new Object();

        // Get world wide name and label.
        m_WWN = SnmpString.getHexString(saData.getSaId()
                .getWorldWideName());
        m_StorageArrayLabel = UnicodeTranslator.getString(saData
                .getStorageArrayLabel().getValue());

        // Get our management class name.
        m_ManagementClassName = saData.getManagementClassName();

        // Sized to every controller the array reports, but only slot 0 is filled below; the other
        // slots stay null until updateStates merges a node that knows them. For a two-controller
        // array found through one controller the array starts as [this controller, null].
        m_Controllers = new ControllerInfo[accessibleController
                .getAllControllers().length];

        thisController = new ControllerInfo(accessibleController.getTrayId(),
                accessibleController.getSlot(), accessibleController
                        .getThisController(), true);

        Trace.println(19,
                "Entering SADeviceNode.SADeviceNode(AccessibleController)");
        m_Controllers[0] = thisController;

        // Get state.
        if (saData.getNeedsAttention()) {
            m_Status = 2;
        } else {
            if (saData.getFixing()) {
                m_Status = 1;
            } else {
                m_Status = 3;
            }
        }

        m_FWVersion = Convert
                .toVersionString(saData.getFwVersion());
        m_AppVersion = Convert.toVersionString(saData
                .getAppVersion());

        Trace.println(19,
                "Exiting SADeviceNode.SADeviceNode(AccessibleController)");

    }

    /**
     * Replaces either stored version when none was stored or the new string differs ignoring case,
     * then flushes the data store at most once: if both versions changed, doFlush is set twice but
     * flushDataStore runs once, and if neither changed nothing is written.
     */
    private void checkFWVersion (SAData data){
    	String newFWVersion = null;
    	String newAppVersion = null;
    	boolean doFlush = false;
    	newFWVersion = Convert.toVersionString(data.getFwVersion());
        newAppVersion = Convert.toVersionString(data.getAppVersion());
    	if (m_FWVersion == null  || !m_FWVersion.equalsIgnoreCase(newFWVersion)){
    		// new fw version
    		m_FWVersion = newFWVersion;
    		doFlush = true;
    	}
    	if (m_AppVersion == null  || !m_AppVersion.equalsIgnoreCase(newAppVersion)){
    		// new app Version
    		m_AppVersion = newAppVersion;
    		doFlush = true;
    	}
        
        if (doFlush){
        	flushDataStore();
        }
    	
    }
    /**
     * Gets SAData over the link paths, marks failing link paths as down and
     * updates status, label, management class name and firmware versions.
     *
     * @param checkingAllPaths whether to query every link path instead of
     *            stopping at the first one that answers
     */
    private void checkTransientFields(boolean checkingAllPaths) {
        int index = 0;
        boolean hasNewResponse = false;
        InetAddress currentIp = null;
        ControllerDescriptor currentDes = null;
        SAData data = null;
        SAData data1 = null;
        SYMbolDeviceFactory symDeviceFactory = null;
        NodeStateChangeEvent theEvent = null;

        SALinkPathImpl currentLink = null;

        String hisManagementClassName = null;
        String hisArrayLabel = null;
        
        //Figure out what edges are "down"
        Edge[] theEdges = null;
        EdgeStateChangeEvent edgeStateChangeEvent = null;
        

        Trace.println(21,
                "Entering SADeviceNode.checkTransientFields()");

        // Status and reachability start from optimal and reachable; they are lowered below only
        // when no path answers or the answer reports a problem, so a bad status from an earlier
        // check does not linger.
        m_Status = 3;
        m_IsReachable = true;

        // Check to see if the device has explicitly changed its state.
        symDeviceFactory = m_TheNodeProvider.getSYMbolDeviceFactory();
        this.updateLinkPathList();// This method should be called every time
        // someone wants to
        // get the m_LinkPathList
        for (index = 0; index < m_LinkPathList.length; index++) {
            // Each iteration assumes success and the catch clears the flag. Example with paths [A
            // fails, B answers, C answers]: with checkingAllPaths false, A is marked down, B's
            // data is kept and the loop stops before C; with true, C is queried too and its data
            // replaces B's, so data holds the last path that answered.
            hasNewResponse = true;
            currentLink = m_LinkPathList[index];
            currentIp = currentLink.getIPAddress();
            zaltevo.v0840api09.symbol.ControllerDescriptor ctlDes = currentLink.getCtlDes();
            if (Trace.isTracing(21)) {
                Trace
                        .println(
                                21,
                                "getSAData from the location: IP -"
                                        + currentIp
                                        + " ConRef --"
                                        + Trace.bytesToString(ctlDes
                                                .getControllerRef()
                                                .getRefToken()));
            }

            try {
                data1 = symDeviceFactory.getSAData(currentIp, ctlDes);
                
            } catch (NodeProviderException exception) {
                Trace.println(79, "getSAData failed due to:");
                Trace.printStackTrace(79, exception);
                hasNewResponse = false;
                //This path is down.
                Trace.println(20, "SADeviceNode - setting LinkPath to down");
                // Only this path is marked down, but the loop below fires an EdgeStateChangeEvent
                // of type 0 for every out edge of the node, not only for the edge holding this
                // path.
                m_LinkPathList[index].setLinkPathStatus(1);
                //Let the listeners of the out edges know this path is down.
                theEdges= m_Connectivity.getOutEdges();
                for(int i = 0; i < theEdges.length;i++)
                {
                	edgeStateChangeEvent= new EdgeStateChangeEvent(0, theEdges[i]);
                	this.m_TheNodeProvider.fireEdgeStateChangeEvent(edgeStateChangeEvent);
                }
                
            }

            if (hasNewResponse) {

                Trace.println(21, "get SAData ");
                data = data1;
                if (checkingAllPaths) {
                    continue;
                } else {
                    break;
                }
            }
        }

        // data is null when every path failed or when the path that answered returned null data;
        // either case leaves status at 3 but reachability false, which getStatus and
        // queryCurrentStatus report as 4.
        if (data == null) {
        	//Since there's not one single good link Path, we cannot get to SA
        	//Set the status to unreachable.
            m_IsReachable = false;
            Trace.println(21,
                    "SADeviceNode.checkTransientFields():move m_IsReachable to false");
        } else {
            if (data.getNeedsAttention()) {
                Trace.println(21, "Array:" + getName()
                        + " moves to need attention");
                m_Status = 2;
            } else {
                if (data.getFixing()) {
                    Trace.println(21, "Array:" + getName()
                            + " moves to FIXING");
                    m_Status = 1;
                } else {
                    Trace.println(21, "Array:" + getName()
                            + " moves to OPTIMAL");
                    m_Status = 3;
                }
            }

            hisManagementClassName = data.getManagementClassName();
            hisArrayLabel = UnicodeTranslator.getString(data
                    .getStorageArrayLabel().getValue());
            // A label change fires a NodeStateChangeEvent of type 1, the type used for label
            // changes throughout this class, and is persisted at once.
            if (!hisArrayLabel.equals(m_StorageArrayLabel)) {
                Trace.println(21, "device label changed -- new label "
                                + hisArrayLabel);
                m_StorageArrayLabel = hisArrayLabel;
                theEvent = new NodeStateChangeEvent(1, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);
                flushDataStore();
            }
            
            //It's possible the management class has changed
            //Make sure we note the change.
            if (!hisManagementClassName.equals(m_ManagementClassName)) {
                Trace.println(
                        21,
                        "Device management class changed -- new class= "
                                + hisManagementClassName);

                // We will overwrite the info in the DataStore
                m_ManagementClassName = hisManagementClassName;
                // A class change found here is only recorded and persisted, with no event; the
                // coupler is not reloaded by this method, so informed and loadDeviceCoupler do any
                // reload after calling it.
                flushDataStore();
            }

            checkFWVersion(data);
        }
        Trace.println(21,
                "Exiting SADeviceNode.checkTransientFields()");

    }

    // When an edge is changed, hands the new link paths to the coupler and,
    // on removal, checks whether controllers should be de-listed from this node.
    // @param isAdd indicates the change is adding a controller or deleting
    // a controller

    /* package scope */
    void edgeChanged(boolean isAdd) {
        Hashtable ctrlHash = new Hashtable();
        Edge[] outEdges = null;
        Edge currentEdge = null;
        
        LinkPath []linkPaths = null;
        SALinkPathImpl currentLinkPath = null;
        int linkPathIndex = 0;
        int index = 0;
        int edgeIndex = 0;
        ControllerRef currentControllerRef = null;
        Object hashValue = null;
        // Before initialization finishes only the flag is cleared; the start thread later calls
        // edgeChanged(true) itself once its coupler load is done, so paths added during startup
        // still reach the coupler.
        if (m_IsInitFinished) {
            synchronized (m_DeviceCouplerLock) {
                if (m_TheCoupler != null) {
                    this.updateLinkPathList();                    

                    // The coupler always receives the full current path list rather than a
                    // difference, so the same call serves additions and removals.
                    m_TheCoupler.addLinkPathList(m_LinkPathList);
                    m_IsSecondControllerAdded = true;
                    Trace.println(21,
                            "Exiting SADeviceNode.setDeviceCouplerLinkPaths()");
                }
            }
        } else {
            m_IsSecondControllerAdded = false;
        }

        // On removal, the controller ref of every link path on every out edge is collected, and
        // any controller slot whose ref token is no longer present is cleared to null. Example:
        // controllers [C1, C2] with only C1's paths left become [C1, null], which makes
        // hasIncompletePath true.
        if (!isAdd) {
            outEdges = m_Connectivity.getOutEdges();
            for (edgeIndex = 0; edgeIndex < outEdges.length; edgeIndex++) {
                currentEdge = outEdges[edgeIndex];
                linkPaths = currentEdge.getLinkPath();
                for (linkPathIndex = 0; linkPathIndex < linkPaths.length; linkPathIndex++) {
                    currentLinkPath = (SALinkPathImpl) linkPaths[linkPathIndex];
                    // The hex string of the ref token is the key because the token is a byte
                    // array, whose equals and hashCode compare identity rather than contents.
                    ctrlHash.put(SnmpString
                            .getHexString(currentLinkPath.getControllerRefObj()
                                    .getRefToken()), "YES");
                }
            }
            for (index = 0; index < m_Controllers.length; index++) {
                if (m_Controllers[index] != null) {
                    hashValue = ctrlHash.get(SnmpString
                            .getHexString(m_Controllers[index]
                                    .getControllerRef().getRefToken()));
                    if (hashValue == null) {
                        m_Controllers[index] = null;
                    }
                }
            }

        }
    }

    /**
     * Matches on world wide name alone, using the target's getWorldWideName; a null target or any
     * object that is not an SADeviceNode gives false.
     */
    public boolean equals(Object target) {
        boolean retValue = false;
        if (target != null && target instanceof SADeviceNode) {
            retValue = m_WWN.equals(((DomainNode) target).getWorldWideName());
        }
        return retValue;
    }

    /**
     * Writes the node provider's data and never lets a DataStoreException escape: the exception is
     * traced and turned into a DMVLogEvent fired through the node provider.
     */
    private void flushDataStore() {
        String errorString = null;
        DMVLogEvent dmvLogEvent = null;
        Object[] args = new Object[2];

        try {
            m_TheNodeProvider.flush();
        } catch (DataStoreException dataStoreException) {
            Trace.printStackTrace(79, dataStoreException);
            // Error code 16 selects the MESSAGE_DATASTORE_TIMESTAMP_NEWER text at level 20; any
            // other code formats DATA_STORE_ERROR with the data store file name as {0} and its
            // backup file name as {1}, at level 7.
            if (dataStoreException.getErrorCode() == 16) {
                errorString = InternalResource
                        .getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
                dmvLogEvent = new DMVLogEvent(this, errorString,
                        20);
            } else {
                args[0] = DataStore.getFileName();
                args[1] = DataStore.getBackupFileName();
                errorString = MessageFormat
                        .format(InternalResource.getString("DATA_STORE_ERROR"),
                                args);
                dmvLogEvent = new DMVLogEvent(this, errorString, 7);
            }

            m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);

        }

    }

    /**
     * Collects alert settings from this node and from each node returned by getToNodes, keyed by
     * world wide name so a node reached twice contributes once. A node with a null name is
     * skipped, and one sharing this node's name replaces this node in the table. Returns null
     * rather than an empty array when no node has settings; the order follows Hashtable
     * enumeration and is not fixed.
     */
    public AlertSetting[] getAllAlertSettings() {
        Hashtable parentNodesH = new Hashtable();
        DomainNode[] parentNodesA = null;
        Vector alertsV = null;
        AlertSetting[] retValues = null;
        AlertSetting[] alertSettings = null;
        AlertSetting currentSetting = null;
        DomainNode currentNode = null;
        Enumeration nodeList = null;
        Trace.println(19,
                "Entering SADeviceNode.getAllAlertSettings()");

        parentNodesH.put(m_WWN, this);
        alertsV = new Vector();
        parentNodesA = this.getToNodes();
        for (int index = 0; index < parentNodesA.length; index++) {
            currentNode = parentNodesA[index];
            String key = currentNode.getWorldWideName();
			if (key != null)
				parentNodesH.put(key, currentNode);
        }

        // Now get alertSetting from all hash elements
        nodeList = parentNodesH.elements();
        while (nodeList.hasMoreElements()) {
            currentNode = (DomainNode) nodeList.nextElement();
            alertSettings = currentNode.getAlertSettings();
            if (alertSettings != null && alertSettings.length > 0) {
                for (int aIndex = 0; aIndex < alertSettings.length; aIndex++) {
                    currentSetting = alertSettings[aIndex];
                    alertsV.addElement(currentSetting);
                }
            }
        }

        if (!alertsV.isEmpty()) {
            retValues = new AlertSetting[alertsV.size()];
            alertsV.copyInto(retValues);
        }

        Trace.println(19,
                "Exiting SADeviceNode.getAllAlertSettings()");
        return retValues;

    }

    
    public String getAppVersion() {
    	   	
        // Falls back to the FW_VERSION_UNKNOWN text while no application version has been read,
        // the same text getFWVersion uses.
        if (m_AppVersion == null) {
            return InternalResource.getString("FW_VERSION_UNKNOWN");
        } 
        else {
            return m_AppVersion;
        }
    	
    }
    
    /**
     * @return the controllers of this array; missing controllers are null.
     */
    public ControllerInfo[] getControllers() {
        // Returns the field itself, so callers see later slot changes; updateStates(DomainNode)
        // reads another node's controllers through this.
        return m_Controllers;
    }



    /**
     * Returns the stored status without the initialization and reachability overrides of
     * getStatus; updateStates(DomainNode) reads it from the other node.
     */
    synchronized int getDeviceStatus() {
        return m_Status;
    }

    public String getFWVersion() {
    	
    	// If the firmware version is unknown, then report that the FW version is unknown.
        if (m_FWVersion == null) {
            return InternalResource.getString("FW_VERSION_UNKNOWN");
        } 
        else {
            return m_FWVersion;
        }
    	
    }
    
    /**
     * @return path info for every link path, plus an entry without address and
     * location for each missing controller; null if no path is incomplete.
     */
    /* package scope */
    SAPathInfo[] getIncompletePath() {
        SAPathInfo[] retValue = null;
        Vector pathInfoV = null;
        Edge[] outEdges = null;
        LinkPath[] linkPaths = null;
        SALinkPathImpl currentLinkPath = null;
        SAPathInfo currentSAPathInfo = null;
        Edge currentEdge = null;
        int edgeIndex = 0;
        int linkPathIndex = 0;
        ControllerInfo currentController = null;
        InetAddress currentIp = null;
        String currentHostName = null;
        ControllerRef currentControllerRef = null;
        int tray = 0;
        int slot = 0;
        int index = 0;

        Trace.println(19,
                "Entering SADeviceNode.getIncompletePath()");

        // Nothing is built unless some controller slot is null, so an array with every controller
        // known returns null.
        if (hasIncompletePath()) {
            Trace.println(19, "Has InCompletePath ");
            pathInfoV = new Vector();
            outEdges = m_Connectivity.getOutEdges();
            for (edgeIndex = 0; edgeIndex < outEdges.length; edgeIndex++) {
                currentEdge = outEdges[edgeIndex];
                linkPaths = currentEdge.getLinkPath();
                for (linkPathIndex = 0; linkPathIndex < linkPaths.length; linkPathIndex++) {
                    currentLinkPath = (SALinkPathImpl) linkPaths[linkPathIndex];
                    currentIp = currentLinkPath.getIPAddress();
                    currentHostName = currentLinkPath.getHostName();
                    // Every link path must map to a controller in m_Controllers here; a path whose
                    // ref matches none ends the call with an InternalError rather than producing
                    // an entry with unknown location.
                    currentController = refToController(currentLinkPath
                            .getControllerRefObj());
                    if (currentController == null) {
                        throw new InternalError(
                                "SADeviceNode.getIncompletePath() -- wrong ControllerRef");
                    }
                    tray = currentController.getTrayId();
                    slot = currentController.getSlot();
                    currentSAPathInfo = new SAPathInfo(getName(), currentIp,
                            currentHostName, tray, slot);
                    pathInfoV.addElement(currentSAPathInfo);
                }
            }

            // Each null slot adds one placeholder with null address and host name and tray and
            // slot -1. Example: slots [C1, null] and one edge with two paths to C1 give three
            // entries: two with C1's tray and slot and one placeholder.
            for (index = 0; index < m_Controllers.length; index++) {
                if (m_Controllers[index] == null) {
                    currentSAPathInfo = new SAPathInfo(getName(), null, null,
                            -1, -1);
                    pathInfoV.addElement(currentSAPathInfo);
                }
            }

            if (pathInfoV.size() > 0) {
                pathInfoV.trimToSize();
                retValue = new SAPathInfo[pathInfoV.size()];
                pathInfoV.copyInto(retValue);
            }

        }
        Trace.println(19,
                "Exiting SADeviceNode.getIncompletePath()");
        return retValue;
    }

    /**
     * Returns the stored class name unless the system property named by m_DevelopmentModeProperty
     * is set, in which case m_ForcedDeviceManager is returned; a SecurityException or other
     * failure reading the property leaves the stored name. loadDeviceCoupler applies the same
     * override when it resolves the class.
     */
    public String getManagementClassName() {
        String couplerClassName = null;
        couplerClassName = m_ManagementClassName;

        try {
            if (System.getProperty(m_DevelopmentModeProperty) != null) {
                couplerClassName = m_ForcedDeviceManager;
            }
        } catch (java.lang.SecurityException se) {
        } catch (Exception e) {
        }

        return couplerClassName;
    }

    /**
     * @return the current name of this object.
     */

    public String getName() {
        // An unset or empty label falls back to the NODE_UNNAMED_NAME text; informed stores an
        // empty label when the monitor reports a null name, which lands here.
        if (m_StorageArrayLabel == null || m_StorageArrayLabel.length() == 0) {
            return SalsaResource.getString("NODE_UNNAMED_NAME");
        } else
            return m_StorageArrayLabel;
    }

    // traverse the whole linkpath tree in order to get every
    // SANicAndLocationInfo object
    public Object[] getNodeInfo() {
        SANicAndLocationInfo[] retValue = null;
        Vector theSANicInfoV = new Vector();
        SALinkPathImpl currentLinkPath = null;
        SANicAndLocationInfo currentNicInfo = null;
        ControllerInfo currentController = null;
        InetAddress theIp = null;
        String hostName = null;
        ControllerRef theRef = null;
        int slot = 0;
        int tray = 0;

        int index = 0;
        Trace.println(19, "Entering SADeviceNode.getNodeInfo()");

        // First get all the path into an array
        updateLinkPathList();
        for (index = 0; index < m_LinkPathList.length; index++) {
            currentLinkPath = m_LinkPathList[index];
            // Server links are skipped here and reported by getServerIPs instead. A path whose
            // controller is not in m_Controllers gets tray and slot -1, unlike getIncompletePath,
            // which fails on such a path.
            if (!currentLinkPath.isServerLink()) {
                theIp = currentLinkPath.getIPAddress();
                hostName = currentLinkPath.getHostName();
                currentController = refToController(currentLinkPath
                        .getControllerRefObj());
                slot = (currentController == null) ? -1 : currentController.getSlot();
                tray = (currentController == null) ? -1 : currentController.getTrayId();
                currentNicInfo = new SANicAndLocationInfo(theIp, hostName,
                        tray, slot);
                theSANicInfoV.addElement(currentNicInfo);
            }
        }

        // Returns null rather than an empty array when no non-server path exists.
        if (!theSANicInfoV.isEmpty()) {
            theSANicInfoV.trimToSize();
            retValue = new SANicAndLocationInfo[theSANicInfoV.size()];
            theSANicInfoV.copyInto(retValue);
        }

        Trace.println(19,
                "Exiting SADeviceNode.getNodeInfo()");
        return retValue;
    }

    public int getNodeType() {
        return 2;
    }

    public String getOptimalIconName() {
        return SalsaResource.getString("ICON_STORAGE_ARRAY_OPTIMAL");
    }

    /**
     * Access method for ScriptEngine object.
     */
    public ScriptEngineControl getScriptEngine(Reader reader, Writer writer,
            boolean force, boolean passwordNeeded)
            throws NodeProviderException {
        ScriptEngineControl retValue = null;
        DeviceCoupler newCoupler = null;

        if (Trace.isTracing(21)) {
            Trace.println(21,
                    "Entering SADeviceNode.getScriptEngine()-- force:" + force);
        }

        // First try to get a DeviceCoupler
        if (!force) {
            synchronized (m_DeviceCouplerLock) {
                if (m_TheCoupler == null) {
                    if (Trace.isTracing(21)) {
                        Trace.println(21, "No DeviceCoupler");
                    }
                    newCoupler = loadDeviceCoupler(false, false, true);
                }

                // then try to get ScriptEngine
                // Without password protection, we use the CLI ScriptEngine.
                if (!passwordNeeded) {
                    retValue = m_TheCoupler.createCLIScriptEngine(reader,
                            writer);
                } else {
                    retValue = m_TheCoupler.createScriptEngine(reader, writer);
                }

                // A coupler that cannot create an engine ends the call with NodeProviderException
                // code 9.
                if (retValue == null) {
                    if (Trace.isTracing(79)) {
                        Trace
                                .println(
                                        79,
                                        "Exitinging SADeviceNode.getScriptEngine()-- The DeviceCoupler could not create ScriptEngine");
                    }
                    throw new NodeProviderException(9);
                }
            }
        } else {
            retValue = reloadScriptEngine(reader, writer, passwordNeeded);
        }
        if (Trace.isTracing(21)) {
            Trace.println(21, "Exiting getScriptEngine()");
        }
        return retValue;
    }//end Public ScriptEngineControl getScriptEngine

    /**
     * Return the management server's IP address from which this domain is
     * run.
     *
     * @return  The InetAddress of the management server hosting this domain.
     */
    public InetAddress getServerHostIp() {
        InetAddress retValue = null;
        SALinkPath currentLinkPath = null;
        int index = 0;

        Trace.println(19,
                "Entering SADeviceNode.getServerHostIp()");
        this.updateLinkPathList();// We need to make sure the path list is the
        // newest

        for (index = 0; index < m_LinkPathList.length; index++) {
            currentLinkPath = m_LinkPathList[index];
            // Returns the address of the first server link in list order, or null when the list
            // holds none.
            if (currentLinkPath.isServerLink()) {
                retValue = currentLinkPath.getIPAddress();
                return retValue;
            }
        }
        Trace.println(19,
                "Exiting SADeviceNode.getServerHostIp() -- returned null");
        return retValue;
    }

    /**
     * Return the IP addresses of all server links of this node.
     *
     * @return  The server InetAddresses, or null if there are none.
     */
    public InetAddress[] getServerIPs() {
        InetAddress[] returnList = null;
        Vector addressVector = new Vector();
        SALinkPathImpl currentLinkPath = null;
        int index = 0;

        Trace.println(19,
                "Entering SADeviceNode.getServerIPs()");
        this.updateLinkPathList();// We need to make sure the path list is the
        // newest

        for (index = 0; index < m_LinkPathList.length; index++) {
            currentLinkPath = m_LinkPathList[index];
            if (currentLinkPath.isServerLink()) {
                addressVector.addElement(currentLinkPath.getIPAddress());
            }
        }

        // Returns null rather than an empty array when no server link exists.
        if (!addressVector.isEmpty()) {
            addressVector.trimToSize();
            returnList = new InetAddress[addressVector.size()];
            addressVector.copyInto(returnList);
        }

        Trace.println(19, "Exiting SADeviceNode.getServerIPs()");
        return returnList;
    }

    /**
     * @return int
     */
    public int getStatus() {
        // Returns 0 until the start thread sets m_IsInitFinished, then 4 while there is no coupler
        // or the array is unreachable, else the stored status. So a reachable, optimal array whose
        // management class could not be loaded still reads 4.
        int retValue = 0;
        if (!m_IsInitFinished) {
            retValue = 0;
        } else if (m_TheCoupler == null || !m_IsReachable) {
            retValue = 4;
        } else {
            retValue = m_Status;
        }
        return retValue;
    }

    /**
     * Get the value of userObject1.
     * @return Value of userObject1.
     */
    public Object getUserObject1() {
        return m_UserObject1;
    }

    /**
     * @return String
     */
    public String getWorldWideName() {
        return m_WWN;
    }

    public boolean hasIncompletePath() {
        boolean retValue = false;
        int index = 0;
        Trace.println(19,
                "Entering SADeviceNode.hasIncompletePath()");

        // True when any controller slot is null; the loop does not stop at the first null, so
        // every slot is scanned.
        for (index = 0; index < m_Controllers.length; index++) {
            if (m_Controllers[index] == null) {
                retValue = true;
            }
        }
        Trace.println(19,
                "Exiting SADeviceNode.hasIncompletePath(): returns " + retValue);
        return retValue;
    }

    /**
     * The method implemented IndicationListener interface.
     *
     * @param   event
     *              an event notified by SA device monitor thread
     */
    public void informed(IndicationEvent event) {
        NodeAlertEvent nodeAlertEvent = null;
        NodeStateChangeEvent stateChangeEvent = null;
        String newArrayLabel = null;
        AlertInfo theAlertInfo = null;
        String newManagementClassName = null;

        if (event == null) {
            if (Trace.isTracing(21)) {
                Trace.println(21,
                        "SA Status monitor sends a null IndicationEvent");
            }
            return; // directly return
        }

        if (Trace.isTracing(21)) {
            Trace
                    .println(21,
                            "Entering SADeviceNode.informed(IndicationEvent event)"
                                    + event);
        }

        // Every known event type first marks the array reachable. Type 1 forwards an alert, 2
        // updates the status, 3 updates the label and 4 handles a change of management class; any
        // other type throws InternalError.
        switch (event.getIndicationEventType()) {
        case 1:
            m_IsReachable = true;
            if (Trace.isTracing(21)) {
                Trace.println(21,
                        "SADeviceNode.informed -- received ALERT_EVENT");
            }

            theAlertInfo = event.getAlertInfo();
            // An alert event without AlertInfo still marks the array reachable but fires no alert.
            if (theAlertInfo == null) {
                if (Trace.isTracing(21)) {
                    Trace
                            .println(
                                    21,
                                    "The SA Status monitor sends Alert event but the AlertInfo object is null");
                }
                break;
            }

            nodeAlertEvent = new NodeAlertEvent(theAlertInfo, this);
            m_TheNodeProvider.fireNodeAlertEvent(nodeAlertEvent);
            break;
        case 2:
            m_IsReachable = true;
            if (Trace.isTracing(21)) {
                Trace
                        .println(21,
                                "SADeviceNode.informed -- received NODESTATE_EVENT");
            }

            // If there is a new status, update device status and fire a
            // NodeEvent
            // to registered node listners.
            if (event.getStatus() != m_Status) {
                // Only a status different from the stored one is applied and announced with a type
                // 2 event, so repeated identical states from the monitor fire nothing.
                m_Status = event.getStatus();
                stateChangeEvent = new NodeStateChangeEvent(2, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(stateChangeEvent);
            } else {
                if (Trace.isTracing(21)) {
                    Trace
                            .println(
                                    21,
                                    "SADeviceNode.informed -- monitor sends a state change event but not state change");
                }
            }
            break;

        case 3:
            m_IsReachable = true;
            newArrayLabel = event.getName();
            if (Trace.isTracing(21)) {
                Trace
                        .println(21,
                                "SADeviceNode.informed -- received INDICATIONEVENT_NODE_NAME_CHANGED_EVENT");
            }

            // A null name is stored as an empty label, which getName then shows as the unnamed
            // text. Example: stored label "Array1" and a null name give label "", a type 1 event
            // and a data store flush.
            if (newArrayLabel == null) {
                if (Trace.isTracing(21)) {
                    Trace
                            .println(
                                    21,
                                    "The monitor sends Name Changed event but the new array name is null");
                }
                newArrayLabel = "";
            }

            if (!newArrayLabel.equals(m_StorageArrayLabel)) {
                m_StorageArrayLabel = newArrayLabel;
                stateChangeEvent = new NodeStateChangeEvent(1, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(stateChangeEvent);
                flushDataStore();
            } else {
                if (Trace.isTracing(21)) {
                    Trace
                            .println(21,
                                    "SADeviceNode.informed() -- monitor sends a node name changed event BUT node name was not changed");
                }
            }
            break;

        case 4:
            if (Trace.isTracing(21)) {
                Trace
                        .println(
                                21,
                                "SADeviceNode.informed() -- received FIRMWARE_VERSION_CHANGED_EVENT");
            }

            m_IsReachable = true;

            newManagementClassName = event.getNewManagementClassName();
            if (newManagementClassName == null) {
                if (Trace.isTracing(21)) {
                    Trace
                            .println(21,
                                    "IndicationEvent.getNewManagementClassName() retruns null");
                }
                break;
            }

            // Only a different class name triggers work, in this order: the new name is stored,
            // checkTransientFields(true) refreshes the link paths and SAData, the data store is
            // flushed, and then the coupler is reloaded under the lock with log events on failure.
            // Exceptions from the reload are traced and dropped, so this monitor callback returns
            // normally.
            if (!newManagementClassName.equals(m_ManagementClassName)) {
                if (Trace.isTracing(21)) {
                    Trace.println(21,
                            "The new management class is "
                                    + newManagementClassName
                                    + ". Start reload the new device coupler...");
                }
                m_ManagementClassName = newManagementClassName;
                checkTransientFields(true); // Need to get the latest
                // Controller->linkpath
                // information
                flushDataStore();

                synchronized (m_DeviceCouplerLock) {
                    try {
                        loadDeviceCoupler(true, true, false);
                    } catch (Exception e) {
                        if (Trace.isTracing(79)) {
                            Trace.println(79, "Couldn't load device coupler in informed.");
                            Trace.printStackTrace(79, e);
                        }
                        // do nothing
                    }
                }
                
            } else {
                if (Trace.isTracing(21)) {
                    Trace.println(21,
                            "ManagementClassName does not get changed");
                }
            }
            break;

        default:
            if (Trace.isTracing(79)) {
                Trace
                        .println(79,
                                "SADeviceNode.informed() -- received a unknown event");
            }

            // Unknown event types escape to the monitor as InternalError after being traced.
            throw new InternalError(
                    "get a unknown type of IndicationEvent: "
                            + event.getIndicationEventType());
        }

        if (Trace.isTracing(19)) {
            Trace
                    .println(19,
                            "Exiting SADeviceNode.informed(IndicationEvent event)");
        }

    }//end Public informed

    /**
     * Launch the management application for the storage array.
     * @throws NodeProviderException if the management application cannot be run.
     */
    public void invokeManagementApp() throws NodeProviderException {
        Trace.println(19,
                "Entering SADeviceNode.invokeManagementApp()");
        // Delegates with offsets 0 and 0, which per the overload's contract cover the whole
        // screen.
        invokeManagementApp(0, 0);
        Trace.println(19,
                "Exiting SADeviceNode.invokeManagementApp()");
    }

    /**
     * Launch the management application for the storage array at the given
     * offset from the origin of the screen.
     * @param startingX the x position offset. Covering the whole screen means x = 0.
     * @param startingY the y position offset. Covering the whole screen means y = 0.
     */
    public void invokeManagementApp(int startingX, int startingY)
            throws NodeProviderException {
        Trace.println(21,
                "Entering SADeviceNode.invokeManagementApp(int,int)"
                        + " startingX: " + startingX + " StartingY: "
                        + startingY);
        Trace.println(21,
                "Current SADeviceNode Info: " + this);
        // we need to make sure that the deviceCoupler is created first
        synchronized (m_DeviceCouplerLock) {
            if (m_TheCoupler == null) {
                Trace
                        .println(21,
                                "SADeviceNode.invokeManagementApp -- no DeviceCoupler. Recreate it");
                loadDeviceCoupler(false, false, true);
            }

            // A new management application is created on every call and replaces m_TheSAM; a null
            // result ends the call with NodeProviderException code 5.
            m_TheSAM = m_TheCoupler.createManagementApp();
            if (m_TheSAM == null) {
                Trace
                        .println(79,
                                "invokeManagementApp -- DeviceCoupler could not create management app");
                throw new NodeProviderException(5);
            }
            
            // A ManagementAppV2 is started with the preference table and does not receive
            // startingX and startingY; other applications get the offsets. The table keeps entries
            // from earlier calls, and only Application_Preferences is refreshed from
            // PreferenceStore each time.
            if (m_TheSAM instanceof ManagementAppV2) {
            	
                // add user preferences
                if (m_DeviceNodePreferences == null) {
                    m_DeviceNodePreferences = new Hashtable();
                }

                m_DeviceNodePreferences
                        .put("Application_Preferences", (Hashtable)PreferenceStore.getInstance().get("Application_Preferences"));
                
                ((ManagementAppV2) m_TheSAM).start(m_DeviceNodePreferences);
            } else {
                m_TheSAM.start(startingX, startingY);
            }
        }
        Trace.println(21,
                "Exiting SADeviceNode.invokeManagementApp(int,int)");
    }

    /**
     * Return true if the management software is available for this object.
     */
    public boolean isManageable() {
        return true;
    }

    public boolean isManagementAppRunning() {
        // Returns false while no coupler is loaded; otherwise the coupler decides.
        if (m_TheCoupler == null) {
            Trace.println(21, "No DeviceCoupler for the array");
            return false;
        }

        return m_TheCoupler.isManagementAppRunning();
    }

    /**
     * Returns the current coupler, or builds a new one when reLoad is true or none exists. reLoad
     * stops the old monitor and announces the old coupler through a DeviceCouplerShutdownEvent;
     * needsGetSAData refreshes SAData and link paths through checkTransientFields(true) before the
     * class is resolved; fireLogEvent picks the failure mode, true firing events and returning
     * null, false throwing NodeProviderException. Every caller in this class holds
     * m_DeviceCouplerLock around the call.
     */
    DeviceCoupler loadDeviceCoupler(boolean reLoad, boolean fireLogEvent,
            boolean needsGetSAData) throws NodeProviderException {
        String couplerClassName = null;
        Class SADeviceCouplerClass = null;
        DMVLogEvent logEvent = null;
        NodeStateChangeEvent theNodeStateChangeEvent = null;
        String errorString = null;
        Object[] errorFormatOb = new Object[5];
        DeviceCouplerShutdownEvent deviceCouplerShutdownEvent = null;
        NodeProviderException npe = null;
        int prevNodeStatus = 0;
        boolean fireShutdownCouplerEvent = false;
        // Need to stop the monitor and shutdown the device coupler
        // when we try to reLoad one
        if (Trace.isTracing(21)) {
            Trace.println(21,
                    "Entering SADeviceNode.loadDeviceCoupler() reload?"
                            + reLoad);
        }

        // Need to make sure the ipAddress list are newest
        updateLinkPathList();

        // The status before loading is kept so that a type 2 event fires at the end only if
        // loading changed what getStatus reports, for example from 4 with no coupler to 3 once a
        // coupler exists.
        prevNodeStatus = getStatus();
        if (reLoad || m_TheCoupler == null) {

            // The listener is removed before the monitor stops, so the old monitor sends no more
            // indications to this node. The old coupler is not shut down here; the event prepared
            // below is fired once it is known whether the new class can be found, and carries the
            // old coupler to its listeners.
            if (m_TheMonitor != null && reLoad){
            	if (Trace.isTracing(21)) {
            		Trace.println(21,
            				"SADeviceNode.loadDeviceCoupler -- stop the current SADeviceMonitor");
            	}
            	m_TheMonitor.removeIndicationListener(this);
            	m_TheMonitor.stop();
            }

            if (m_TheCoupler != null && reLoad) {
                if (Trace.isTracing(21)) {
                    Trace.println(21,
                            "SADeviceNode.loadDeviceCoupler -- soft-shutdown the current DeviceCoupler");
                }
                deviceCouplerShutdownEvent = new DeviceCouplerShutdownEvent(
                        this, m_TheCoupler);
                fireShutdownCouplerEvent = true;
            }

            // All three references are cleared before loading, so if loading fails getStatus
            // reports 4 and isManagementAppRunning returns false.
            m_TheSAM = null;
            m_TheMonitor = null;
            m_TheCoupler = null;

            // Only a caller that passes needsGetSAData refreshes the array data first; the class
            // name used below is then the one checkTransientFields just read.
            if(needsGetSAData) checkTransientFields(true);

            try {
                couplerClassName = m_ManagementClassName;
                try {
                    // Same development override as getManagementClassName; any failure reading the
                    // property keeps the stored class name.
                    if (System.getProperty(m_DevelopmentModeProperty) != null) {
                        couplerClassName = m_ForcedDeviceManager;
                    }
                } catch (Exception exce) {
                    // ignored
                }
                SADeviceCouplerClass = Class.forName(couplerClassName);
            } catch (Exception e) {
            	Trace.printStackTrace(79, e);
                // When the class cannot be loaded, the shutdown event goes out with management
                // class available set to false, and a type 2 event is fired since getStatus now
                // reports 4. With fireLogEvent, a MANAGEMENT_CLASS_NOT_FOUND log event at level 0
                // carrying the VersionStamp version, the name, both versions and the class name is
                // fired and null returned; otherwise NodeProviderException code 10 is thrown.
                if (fireShutdownCouplerEvent) {
                    deviceCouplerShutdownEvent
                            .setManagementClassAvailable(false);
                    m_TheNodeProvider
                            .fireDeviceCouplerShutdownEvent(deviceCouplerShutdownEvent);
                }

                m_TheCoupler = null;

                theNodeStateChangeEvent = new NodeStateChangeEvent(2, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);

                if (fireLogEvent) {
                    errorFormatOb[0] = VersionStamp.getVersion();
                    errorFormatOb[1] = this.getName();
                    errorFormatOb[2] = this.getFWVersion();
                    errorFormatOb[3] = this.getAppVersion();
                    errorFormatOb[4] = couplerClassName;
                    errorString = MessageFormat
                            .format(InternalResource
                                    .getString("MANAGEMENT_CLASS_NOT_FOUND"),
                                    errorFormatOb);
                    logEvent = new DMVLogEvent(this, errorString,
                            0);
                    m_TheNodeProvider.fireDMVLogEvent(logEvent);
                    return null;
                } else {
                    npe = new NodeProviderException(10);
                    throw npe;
                }
            }

            // The class resolved, so listeners of the shutdown event learn that the management
            // class is still available.
            if (fireShutdownCouplerEvent) {
                deviceCouplerShutdownEvent
                        .setManagementClassAvailable(true);
                m_TheNodeProvider
                        .fireDeviceCouplerShutdownEvent(deviceCouplerShutdownEvent);
            }


            try {

                // newInstance needs a public no-argument constructor on the coupler class. The
                // coupler is initialized with the current link path list and then connected to the
                // service broker. Any Throwable here, errors included, gets the same handling: the
                // coupler is cleared, a type 2 event fires, and the call throws code 5, or with
                // fireLogEvent returns null without a log event.
                m_TheCoupler = (DeviceCoupler) SADeviceCouplerClass
                        .newInstance();
                m_TheCoupler.initialization(m_LinkPathList);
                m_TheNodeProvider.getServiceBroker().connectCouplerServices(m_TheCoupler);
            } catch (Throwable e) {
                if (Trace.isTracing(79)) {
                    Trace.println(79, "Got DeviceCouplerCreationException");
                    Trace.printStackTrace(79, e);
                }
                m_TheCoupler = null;

                theNodeStateChangeEvent = new NodeStateChangeEvent(2, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);

                if (!fireLogEvent) {
                    npe = new NodeProviderException(5);
                    throw npe;
                } else {
                    return null;
                }
            }
            // A coupler that returns no monitor is traced and kept; the node then receives no
            // indication events for it.
            m_TheMonitor = m_TheCoupler.createMonitor();
            if (m_TheMonitor != null) {
                m_TheMonitor.addIndicationListener(this);
            } else {
                if (Trace.isTracing(79)) {
                    Trace.println(79, "The device coupler: "
                            + m_TheCoupler.getClass().getName()
                            + " returns a null status monitor");
                }
            }
            if (prevNodeStatus != getStatus()) {
                theNodeStateChangeEvent = new NodeStateChangeEvent(2, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
            }
        } else {
            if (Trace.isTracing(21)) {
                Trace.println(21,
                        "Exiting SADeviceNode.loadDeviceCoupler() -- returned existing DeviceCoupler");
            }
            // An existing coupler is returned without touching the monitor, the management
            // application or any events.
            return m_TheCoupler;
        }

        if (Trace.isTracing(21)) {
            Trace.println(21,
                    "Exiting SADeviceNode.loadDeviceCoupler()");
        }
        return m_TheCoupler;
    }

    // Refresh status on demand
    public int queryCurrentStatus() {
        // Polls the array synchronously, stopping at the first path that answers, and returns 4
        // when none answers or else the status read. Unlike getStatus it ignores whether
        // initialization finished or a coupler exists. Paths that fail on the way are marked down.
        checkTransientFields(false);
        int returnStatus;
        if (!m_IsReachable) {
            returnStatus = 4;
        } else {
            returnStatus = m_Status;
        }
        return returnStatus;
    }

    // finds and returns the corresponding controller info
    private ControllerInfo refToController(
            zaltevo.v0840api09.symbol.ControllerRef ref) {
        ControllerInfo retValue = null;
        int index = 0;
        Trace.println(19,
                "Entering SADeviceNode.refToController(ControllerRef theRef)");

        for (index = 0; index < m_Controllers.length; index++) {
            retValue = m_Controllers[index];
            if (retValue == null) {
                continue;
            }
            // Matching calls ControllerInfo.equals with the ControllerRef as argument; null slots
            // are skipped and null is returned when no slot matches.
            if (retValue.equals(ref)) {
                Trace
                        .println(19,
                                "Exiting SADeviceNode.refToController(ControllerRef theRef)");
                return retValue;
            }
        }

        Trace.println(19,
                "Exiting SADeviceNode.refToController(ControllerRef theRef)");
        return null;
    }

    /**
     * Queries the array again, then builds a script engine from a coupler matching the array's
     * current management class: the existing one when the name is unchanged, or a freshly reloaded
     * one otherwise. Failures of the query or of engine creation end with NodeProviderException
     * code 6, and stored versions are refreshed from the answer.
     */
    private ScriptEngineControl reloadScriptEngine(Reader reader,
            Writer writer, boolean passwordNeeded) throws NodeProviderException {
        ScriptEngineControl retValue = null;
        boolean done = false;
        SAData data = null;
        int index = 0;
        InetAddress currentIp = null;
        int tryTimes = 0;
        boolean hasNewResponse = false;
        String newManagementClassName = null;
        ControllerDescriptor currentDes = null;
        DeviceCoupler newDeviceCoupler = null;

        if (Trace.isTracing(21)) {
            Trace.println(21,
                    "Enterting SADeviceNode.reloadScriptEngine()");
        }
        SYMbolDeviceFactory symDeviceFactory = m_TheNodeProvider
                .getSYMbolDeviceFactory();

        // make sure to update the information about ip info
        updateLinkPathList();

        // Each round tries the paths in order and stops at the first that answers; failed paths
        // are not marked down here, unlike checkTransientFields. After three rounds without an
        // answer the call throws code 6. Example with two paths that both fail: rounds one and two
        // end with tryTimes 1 and 2, round three reaches 3 and throws; an empty path list ends the
        // same way.
        while (!done) {

            for (index = 0; index < m_LinkPathList.length; index++) {
                hasNewResponse = true;
                currentIp = m_LinkPathList[index].getIPAddress();
                zaltevo.v0840api09.symbol.ControllerDescriptor ctlDes = m_LinkPathList[index]
                        .getCtlDes();
                if (Trace.isTracing(21)) {
                    Trace
                            .println(
                                    21,
                                    "getSAData from the location: IP -"
                                            + currentIp
                                            + " ConRef --"
                                            + Trace.bytesToString(ctlDes
                                                    .getControllerRef()
                                                    .getRefToken()));
                }

                try {
                    data = symDeviceFactory.getSAData(currentIp, ctlDes);
                } catch (NodeProviderException exception) {
                    if (Trace.isTracing(79)) {
                        Trace.println(79,
                                        "getSAData failed due to NodeProviderException:" +
                                                        exception);
                        Trace.printStackTrace(79, exception);
                    }

                    hasNewResponse = false;
                }

                if (!hasNewResponse) {
                    continue;
                } else {
                    if (Trace.isTracing(21)) {
                        Trace.println(21, "get SAData ");
                    }
                    done = true;
                    break;
                }
            }

            if (++tryTimes >= RELOAD_SCRIPTENGINE_MAX_TRY) {
                // Stop retrying after the maximum number of tries.
                if (!done) {
                    if (Trace.isTracing(79)) {
                        Trace
                                .println(
                                        79,
                                        "SADeviceNode.reloadScriptEngine -- exceeds the max tries");
                    }
                    throw new NodeProviderException(6);
                }
            }
        }

        // A null answer from the path that responded is treated as a failure too, with code 6.
        if (data == null) {
            if (Trace.isTracing(79)) {
                Trace.println(79, "SADeviceNode.reloadScriptEngine-- get Null SAData object ");
            }
            throw new NodeProviderException(6);
        }

        newManagementClassName = data.getManagementClassName();
        if (newManagementClassName.equals(m_ManagementClassName)) {
            if (Trace.isTracing(21)) {
                Trace
                        .println(21,
                                "The names of management classes are the same after a firmware done load");
            }
            // Same class: the existing coupler is kept, or loaded without a SAData refresh if
            // missing. That load uses fireLogEvent false, so a load failure escapes as its own
            // NodeProviderException rather than code 6.
            synchronized (m_DeviceCouplerLock) {
                if (m_TheCoupler == null) {
                    newDeviceCoupler = loadDeviceCoupler(false, false, false);
                }

                // then try to get ScriptEngine
                // Without password protection, we use the CLI ScriptEngine.
                if (!passwordNeeded) {
                    retValue = m_TheCoupler
                            .createCLIScriptEngine(reader, writer);
                } else {
                    retValue = m_TheCoupler.createScriptEngine(reader, writer);
                }

                if (retValue == null) {
                    if (Trace.isTracing(79)) {
                        Trace
                                .println(
                                        79,
                                        "SADeviceNode.reloadScriptEngine -- DeviceCoupler could not create a ScriptEngine");
                    }
                    throw new NodeProviderException (6);
                }
            }
        } else {
            if (Trace.isTracing(21)) {
                Trace.println(21,
                        "The new management class name is " + newManagementClassName
                                        + ". The current manangement class name is "
                                        + m_ManagementClassName);
            }
            // Different class: the name is stored and persisted before the reload so
            // loadDeviceCoupler resolves the new class. The reload stops the old monitor and
            // announces the old coupler, and the engine is created from the coupler it returns.
            m_ManagementClassName = newManagementClassName;
            flushDataStore();

            synchronized (m_DeviceCouplerLock) {
                newDeviceCoupler = loadDeviceCoupler(true, false, false);

                if (newDeviceCoupler == null) {
                    if (Trace.isTracing(79)) {
                        Trace.println(79, "SADeviceNode.reloadScriptEngine -- could not load the DeviceCoupler");
                    }
                    throw new NodeProviderException (6);
                }

                // then try to get ScriptEngine
                // Without password protection, we use the CLI ScriptEngine.
                if (!passwordNeeded) {
                    retValue = newDeviceCoupler.createCLIScriptEngine(reader, writer);
                } else {
                    retValue = newDeviceCoupler.createScriptEngine(reader, writer);
                }

                if (retValue == null){
                    if (Trace.isTracing(79)) {
                        Trace.println(79, "SADeviceNode.reloadScriptEngine --DeviceCoupler could not create a ScriptEngine");
                    }
                    throw new NodeProviderException (6);
                }
            }
        }

        // Versions come from the same answer only after an engine exists, so a failure above
        // leaves the stored versions unchanged.
        checkFWVersion(data);

        if (Trace.isTracing(21)) {
            Trace.println(21, "Exiting reloadScriptEngine()");
        }

        return retValue;
    }

    /**
     * Set the value of userObject1.
     * @param userObject1 Value to assign to userObject1.
     */
    public void setUserObject1(Object userObject1) {
        m_UserObject1 = userObject1;
    }

    /**
     * This method gets SAData object and creates a management Class. This start process will run on a
     * new thread.
     */
    public void start(boolean cold) {
        Trace.println(21, "Entering SADeviceNode.start()");

        // Only launches a thread while m_StartThread is null, i.e. after construction or after
        // stop or the thread's own teardown cleared it; a thread that finished normally stays
        // referenced, so later calls and their cold flag are ignored. m_StartThreadDone is reset
        // first so stop treats the new thread as still working.
        if (m_StartThread == null)
        {
            m_StartThreadDone = false;
            m_StartThread = new SANodeStartThread (this, cold);
            m_StartThread.start();
        }
        Trace.println(21, "Exiting SADeviceNode.start()");
    }

    /* package scope */
    void startThreadJoin() {
        // Waits for the current start thread, if any; an interrupt is traced and swallowed, so the
        // caller returns without knowing whether the thread finished.
        if (m_StartThread != null) {
            try {
                m_StartThread.join();
            }
            catch (InterruptedException exception) {
                Trace.println(79, "start-thread join() caught interrupted exception.");
                Trace.printStackTrace(79, exception);
            }
        }
    }

    /**
     * Stops the monitor and the device coupler and removes the link edges.
     * If the start thread is still running, it does the stopping when it finishes.
     */
    public void stop() {
        Edge[] outEdges = null;
        Edge currentEdge = null;
        SYMbolDeviceFactory symDeviceFactory = null;
        int index = 0;
        Trace.println(21, "Entering SADeviceNode.stop()");

        // This check and the start thread's final update of m_StartThreadDone both run under this
        // node's monitor. A stop call that finds the thread still working leaves a flag the thread
        // reads in that final block, and one that finds it done or gone carries on with the
        // teardown here.
        synchronized (this) {
            if (m_StartThread != null && m_StartThread.isAlive() && !m_StartThreadDone)
            {
                m_StartThreadStopped = true;
                return;
            }
        }

        // The listener is removed before the monitor stops, and coupler services are disconnected
        // before the coupler shuts down. Any Throwable from either step is ignored so the rest of
        // the teardown still runs.
        if (m_TheMonitor != null) {
            Trace.println(21, "Monitor is not null");

            try {
                m_TheMonitor.removeIndicationListener(this);
                m_TheMonitor.stop();
            }
            catch (Throwable e) {
            }
        }

        if (m_TheCoupler != null) {
            Trace.println(21, "Coupler is not null");

            try {
                Trace.println(21, "shutdown the Device Coupler for device " + this.getName());
                m_TheNodeProvider.getServiceBroker().disconnectCouplerServices(m_TheCoupler);
                m_TheCoupler.shutdown();
            }
            catch (Throwable e) {
            }
        }

        // Each out edge is removed as a link edge from the device factory of the node provider.
        symDeviceFactory = m_TheNodeProvider.getSYMbolDeviceFactory();
        outEdges = m_Connectivity.getOutEdges();
        for (index = 0; index < outEdges.length; index++) {
            currentEdge = outEdges[index];
            symDeviceFactory.removeLinkEdge(currentEdge);
        }

        // Clearing m_StartThread lets a later start launch a new thread.
        if (m_StartThread != null) {
        	Trace.println(21, "Start Thread is not null");
            m_StartThread = null;
        }

        //Set other objects to null
        m_TheMonitor = null;        
        m_TheCoupler = null;

        Trace.println(21, "Exiting SADeviceNode.stop()");
    }

    /**
     * Returns a description of this node.
     */
    public String toString() {
        // Builds a multi-line description for tracing; the status printed comes from getStatus, so
        // it shows the initializing and unresponsive overrides rather than the stored value.
        StringBuffer retValue = new StringBuffer("SADeviceNode object:");
        AlertSetting[] alertSettings = null;

        retValue.append(m_StorageArrayLabel);
        retValue.append("\n");

        retValue.append(" ManagementClass Name : ");
        retValue.append(m_ManagementClassName);
        retValue.append("\n");

        retValue.append(" WWN: ");
        retValue.append(m_WWN);
        retValue.append("\n");

        if (m_FWVersion == null) {
            retValue.append("FW Version: not available\n");
        } else {
            retValue.append("FW Version: " + m_FWVersion +"\n");
        }

        retValue.append(" my Status ");
        switch (getStatus()) {
        case 0: {
            retValue.append("  NODE_STATUS_INITIALIZING");
            break;
        }
        case 1: {
            retValue.append("  NODE_STATUS_FIXING");
            break;
        }
        case 2: {
            retValue.append("  NODE_STATUS_NEEDATTENTION");
            break;
        }

        case 3: {
            retValue.append("  NODE_STATUS_OPTIMAL");
            break;
        }

        case 4: {
            retValue.append("  NODE_STATUS_UNRESPONSIVE");
            break;
        }
        default: {
            retValue.append("  UNKNOWN STATUS");
        }
        }
        retValue.append("\n");

        retValue.append("My Internal State: Node_Reachable: " + m_IsReachable);

        retValue.append(" My controllers :\n");
        for (int i = 0; i < m_Controllers.length; i++) {
            retValue.append(i);
            retValue.append("    : ");
            if (m_Controllers[i] == null) {
                retValue.append("missed controller");
            } else {
                retValue.append(m_Controllers[i].toString());
            }
            retValue.append("\n");
        }
        if (m_Description == null) {
            retValue.append("My Description: Null\n");
        } else {
            retValue.append("My Description: " + m_Description + "\n");
        }
        retValue.append("My AlertSettings: ");

        alertSettings = getAlertSettings();
        if (alertSettings != null) {
            for (int i = 0; i < alertSettings.length; i++) {
                retValue.append("\t " + i + alertSettings[i] + "\n");
            }
        } else {
            retValue.append(" Null\n");
        }

        retValue.append(" My connectivity: ");
        retValue.append("\n");
        retValue.append(m_Connectivity.toString());
        if (m_TheCoupler == null) {
            retValue.append("\n\t The device coupler = NULL\n");
        } else {
            retValue.append("\n\t My device coupler: " + m_TheCoupler);
        }

        return retValue.toString();
    }

    // The link paths of the out edges change from time to time, so this list
    // is rebuilt whenever it is needed.
    void updateLinkPathList() {
        Vector thePathV = new Vector();
        LinkPath[] linkPaths = null;
        Edge[] outEdges = null;
        Edge currentEdge = null;
        int indexA = 0;
        int indexB = 0;
        Trace.println(19,
                "Entering SADeviceNode.getLinkPathList()");
        outEdges = m_Connectivity.getOutEdges();
        for (indexA = 0; indexA < outEdges.length; indexA++) {
            currentEdge = outEdges[indexA];
            linkPaths = currentEdge.getLinkPath();
            for (indexB = 0; indexB < linkPaths.length; indexB++) {
                // Each link path must be an SALinkPathImpl, since copyInto below stores into an
                // SALinkPathImpl array and would otherwise fail with ArrayStoreException.
                thePathV.addElement((SALinkPath) linkPaths[indexB]);
            }
        }
        // When no out edge has any path, the previous list is kept rather than replaced by an
        // empty array.
        if (!thePathV.isEmpty()) {
            thePathV.trimToSize();
            m_LinkPathList = new SALinkPathImpl[thePathV.size()];
            thePathV.copyInto(m_LinkPathList);
        }
        Trace.println(19,
                "Exiting SADeviceNode.getLinkPathList()");
    }

    // Updates reachability and status from newly received SAData; null data
    // means the array did not answer.
    synchronized void updateNodeStatus(SAData data) {

        int index = 0;
        int currentStatus = 0;
        Edge[] outEdgeList = null;
        Edge currentEdge = null;
        NodeStateChangeEvent theEvent = null;
        boolean anyLinkUp = false;

        SALinkAlertInfo linkAlertInfo = null;
        String USASCIIAlertStr = null;
        String CommonAlertStr = null;
        String country = null;
        Object[] args = new Object[1];
        Locale locale = Locale.getDefault();

        // The country decides whether alerts carry a separate US-English text: outside US, UM and
        // VI the English bundle supplies the first text and the localized bundle the second;
        // inside them both texts are the localized one.
        country = locale.getCountry();

        Trace.println(20, "Entering SADeviceNode.updateNodeStatus()");
        outEdgeList = m_Connectivity.getOutEdges();
        if (data != null) {
            // if we have the data so can have the controller information

            if (!m_IsReachable) {
                Trace.println(20, "Moves IsReachable to true.");
                m_IsReachable = true;
                try {
                    args[0] = java.net.InetAddress.getLocalHost()
                            .getHostName();
                } catch (UnknownHostException exception) {
                    Trace.println(79,
                            "Couldn't resolve host name.");
                    Trace.printStackTrace(79, exception);
                }
                CommonAlertStr = MessageFormat.format(InternalResource
                        .getString("MESSAGE_SA_REACHABLE"), args);
                if (!country.equals("US") && !country.equals("UM")
                        && !country.equals("VI")) {
                    m_USASCIIResource = ResourceBundle.getBundle(
                            "zaltevo.dmv.internal.InternalStrings", Locale.US);

                    USASCIIAlertStr = MessageFormat.format(m_USASCIIResource
                            .getString("MESSAGE_SA_REACHABLE"), args);
                    // The alert time is in seconds: milliseconds since the epoch divided by 1000.
                    linkAlertInfo = new SALinkAlertInfo(USASCIIAlertStr,
                            CommonAlertStr, Calendar.getInstance().getTime()
                                    .getTime() / 1000L,
                            0, null);
                }

                else {
                    linkAlertInfo = new SALinkAlertInfo(CommonAlertStr,
                            CommonAlertStr, Calendar.getInstance().getTime()
                                    .getTime() / 1000L,
                            0, null);
                }
                // fire the nodealert event
                m_TheNodeProvider.fireNodeAlertEvent(new NodeAlertEvent(
                        linkAlertInfo, this));
                updateStates(data);
    			synchronized (m_DeviceCouplerLock){
    				if (m_TheCoupler == null){
    					try{
    						loadDeviceCoupler(false,true,false);        				
    					} catch (Exception e){
    						Trace.println(79, "Couldn't load device coupler for updating node status.");
            				Trace.printStackTrace(79, e);
    					}
    				}
    			}
            }

            // currentStatus is what getStatus reported before this update, so a change seen by
            // listeners, for example from 4 while the coupler was missing to 3, fires a type 2
            // event. Without a coupler the stored status is not updated from this data.
            currentStatus = getStatus();
            if (m_TheCoupler != null) {
                if (data.getNeedsAttention()) {
                    m_Status = 2;
                } else if (data.getFixing()) {
                    m_Status = 1;
                } else {
                    m_Status = 3;
                }
                if (currentStatus != m_Status) {
                    theEvent = new NodeStateChangeEvent(2, this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);
                }
            }
        } else {
        	//While the node is reachable, it stays reachable as long as any link is not down.
        	if (m_IsReachable) {
        	    for (index = 0; index < outEdgeList.length; index++)
                {
                  currentEdge = outEdgeList[index];
                  if (currentEdge.getEdgeStatus() != Edge.EDGE_STATUS_DOWN)
                  {
                    anyLinkUp = true;
                    break;
                  }
                }
        	}
            // If the node was already unreachable the scan is skipped and anyLinkUp stays false,
            // but the alert is sent only while m_Status is not yet 4, so repeated null polls send
            // one unreachable alert. Example: reachable with edges [DOWN, DOWN] gives one alert
            // and one type 2 event; the next null poll changes nothing.
            if (!anyLinkUp) {
                m_IsReachable = false;
                Trace.println(20, "Moves IsReachable to false.");
                if (m_Status != 4) {
                    m_Status = 4;

                    try {
                        args[0] = java.net.InetAddress.getLocalHost()
                                .getHostName();
                    } catch (UnknownHostException exception) {
                        Trace
                                .println(79,
                                        "Couldn't resolve host name when update node status.");
                        Trace.printStackTrace(79, exception);
                    }
                    CommonAlertStr = MessageFormat.format(InternalResource
                            .getString("MESSAGE_SA_UNREACHABLE"), args);
                    if (!country.equals("US") && !country.equals("UM")
                            && !country.equals("VI")) {
                        m_USASCIIResource = ResourceBundle.getBundle(
                                "zaltevo.dmv.internal.InternalStrings",
                                Locale.US);
                        USASCIIAlertStr = MessageFormat
                                .format(m_USASCIIResource
                                        .getString("MESSAGE_SA_UNREACHABLE"),
                                        args);
                        linkAlertInfo = new SALinkAlertInfo(USASCIIAlertStr,
                                CommonAlertStr, Calendar.getInstance()
                                        .getTime().getTime() / 1000L,
                                0, null);
                    }

                    else {
                        linkAlertInfo = new SALinkAlertInfo(CommonAlertStr,
                                CommonAlertStr, Calendar.getInstance()
                                        .getTime().getTime() / 1000L,
                                0, null);
                    }
                    // fire the nodealert event
                    m_TheNodeProvider.fireNodeAlertEvent(new NodeAlertEvent(
                            linkAlertInfo, this));
                    theEvent = new NodeStateChangeEvent(2, this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);
                }

            }
        }

        Trace.println(20, "Exiting SADeviceNode.updateNodeStatus()");
    }

    public void updateStates(zaltevo.dmv.internal.DomainNode otherNode) {
        ControllerInfo[] otherControllers = null;
        ControllerInfo currentController = null;
        int index = 0;
        int indexA = 0;
        boolean foundNew = true;
        boolean errorCondition = true;
        int hisStatus = 0;
        NodeStateChangeEvent theEvent = null;
        ControllerInfo[] tmpArray = null;
        // Taken before the merge, so the comparison below is against what getStatus reported
        // before this call, including its 0 and 4 overrides.
        int prevStatus = getStatus ();

        Trace
                .println(19,
                        "Entering SADeviceNode.updateStates(DomainNode otherNode)");
        // Only a node with the same world wide name may be merged; anything else is traced and
        // thrown as InternalError.
        if (!equals(otherNode)) {
            InternalError exception = new InternalError(
                    "updates SADeviceNode with a no-SADeviceNode object");
            Trace.printStackTrace(79, exception);
            throw exception;
        }

        otherControllers = ((SADeviceNode) otherNode).getControllers();

        // Controllers of the other node are merged by equals: each one not already present fills
        // the first null slot, or the array grows by one when no slot is free. Example: ours [C1,
        // null] and theirs [C1, C2] give [C1, C2]; ours [C1] and theirs [C2] give a new array [C1,
        // C2].
        for (indexA = 0; indexA < otherControllers.length; indexA++) {
            foundNew = true;
            errorCondition = true;
            currentController = otherControllers[indexA];
            if (currentController == null)
                continue;

            // Check if we already have the controller in our list
            for (index = 0; index < m_Controllers.length; index++) {
                if (m_Controllers[index] == null)
                    continue;
                if (m_Controllers[index].equals(currentController)) {
                    foundNew = false;
                    break;
                }
            }

            if (foundNew) {
                // Try to find first array element equal to null and
                // append the current controller
                for (index = 0; index < m_Controllers.length; index++) {
                    if (m_Controllers[index] == null) {
                        m_Controllers[index] = currentController;
                        errorCondition = false;
                        break;
                    }
                }

                if (errorCondition) {
                    tmpArray = m_Controllers;
                    m_Controllers = new ControllerInfo[tmpArray.length + 1];
                    System.arraycopy(tmpArray, 0, m_Controllers, 0,
                            tmpArray.length);
                    m_Controllers[tmpArray.length] = currentController;
                }
            }
        }

        // A rediscovered node that was marked unreachable after initialization becomes reachable
        // again and gets a coupler if it has none; before initialization the start thread does
        // that load.
        if (!m_IsReachable && m_IsInitFinished) {
            m_IsReachable = true;
            Trace.println(19,
                    "updateStates():Moves IsReachable to true.");
            synchronized (m_DeviceCouplerLock){
                if (m_TheCoupler == null){
                    try{
                        loadDeviceCoupler(false,true,false);    
                    } catch (Exception e){
                        Trace.println(79, "Couldn't load the device coupler.");
                        Trace.printStackTrace(79, e);      
                    }
                }
            }
        }

        hisStatus = ((SADeviceNode) otherNode).getDeviceStatus();
        // The other node's stored status replaces ours only when a coupler exists and it differs
        // from prevStatus, which may be 0 or 4. Example: prevStatus 4 while unreachable and his
        // status 3 set our status to 3 and fire a type 2 event.
        if (hisStatus != prevStatus && m_TheCoupler != null){
            m_Status = hisStatus;
            theEvent = new NodeStateChangeEvent(2, this);
            m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);
        }

        // The path list is rebuilt last so it reflects the node's out edges after the merge.
        updateLinkPathList();
        Trace
                .println(19,
                        "Exiting SADeviceNode.updateStates(DomainNode otherNode)");

    }

    /**
     * Applies label, management class and versions from SAData without touching status or
     * reachability; a null argument is traced and thrown as InternalError.
     */
    synchronized void updateStates(SAData data) {

        String hisManagementClassName = null;
        String hisArrayLabel = null;
        NodeStateChangeEvent theNodeStateChangeEvent = null;
        Trace
                .println(19,
                        "Entering SADeviceNode.updateStates(DiscoveryResponse)");
        if (data == null) {
            Trace.println(79,
                    "SADeviceNode.updateStates(saData) null input");
            throw new InternalError(
                    "SADeviceNode.updateStates(saData) null input");
        }

        // Take the latest management class name and label
        hisManagementClassName = data.getManagementClassName();
        hisArrayLabel = UnicodeTranslator.getString(data
                .getStorageArrayLabel().getValue());

        if (!hisArrayLabel.equals(m_StorageArrayLabel)) {
            Trace.println(21, "device label changed -- new label "
                    + hisArrayLabel);
            m_StorageArrayLabel = hisArrayLabel;
            theNodeStateChangeEvent = new NodeStateChangeEvent(1, this);
            m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
            flushDataStore();
        }

        // A class change is persisted and then the coupler is reloaded under the lock with reLoad
        // and fireLogEvent true, so a class that cannot be loaded is logged and yields null rather
        // than an exception; any exception that still escapes is traced and dropped.
        if (!hisManagementClassName.equals(m_ManagementClassName)) {
            Trace.println(21,
                    "Device management class changed -- new class= "
                            + hisManagementClassName);
            // We will overwrite the info in the DataStore
            m_ManagementClassName = hisManagementClassName;
            flushDataStore();
            synchronized (m_DeviceCouplerLock) {
                Trace.println(21, "Start reload device coupler");
                try{
					loadDeviceCoupler(true, true, false);
				} catch (Exception e) {
                    Trace.println(79, "Couldn't load device coupler ...");
                    Trace.printStackTrace(79, e);
					//do nothing
				}
            }
        }
        // Update firmware version and application version of SA.

        checkFWVersion(data);

        Trace.println(19,
                "Exiting SADeviceNode.updateStates(saData)");
    }

    /**
     * Runs the startup work of one node off the caller's thread and, at its end, performs the
     * teardown that stop handed to it.
     */
    static class SANodeStartThread extends Thread {

        private final SADeviceNode node;

        /**
         * True for a cold start, which refreshes SAData and link paths before the coupler is
         * loaded; a warm start loads the coupler from the stored management class directly.
         */
        boolean mI_IsColdStart = false;

        SANodeStartThread (final SADeviceNode node, final boolean cold) {

            super (DEVICE_NODE_START_THREAD_NAME + node.getName());
            this.node = node;
            mI_IsColdStart = false;

            // The lock field is transient, so a node restored by deserialization has none; it is
            // recreated here before run needs it.
            if (node.m_DeviceCouplerLock == null)
            node.m_DeviceCouplerLock = new Object ( );
            mI_IsColdStart = cold;
        }

        public void run() {
            int prevStatus = 0;
            NodeStateChangeEvent theNodeStateChangeEvent = null;

            // While initialization has not finished getStatus returns 0, so the event after
            // startup fires whenever the node ends up reporting any other status.
            prevStatus = node.getStatus();
            if (mI_IsColdStart) {

                // The whole startup runs under the coupler lock, so other coupler users wait until
                // the first load has finished; edgeChanged takes the same lock again, which Java's
                // reentrant monitors allow.
                synchronized (node.m_DeviceCouplerLock) {
                    // checkTransientFields supplies the start up with the
                    // list of valid link paths
                    node.checkTransientFields(true);
                    // Load failures are traced and ignored; initialization is marked finished
                    // anyway, so getStatus then reports 4 for a node left without a coupler.
                    try {
                        node.loadDeviceCoupler(false, true, false);
                    } catch (Exception e) {
                        if (Trace.isTracing(79)) {
                            Trace.println(79, "Couldn't load device coupler in start thread.");
                            Trace.printStackTrace(79, e);
                        }
                    }
                    node.m_IsInitFinished = true;
                    if (!node.m_IsSecondControllerAdded){
                        // check if a second (new) path was added while the
                        // node was not yet initialized
                        node.edgeChanged(true);
                    }
                }
            } else { // warm start

                synchronized (node.m_DeviceCouplerLock) {
                    try{
                        // Same load as the cold path, without the SAData refresh; failures are
                        // traced and initialization is still marked finished.
                        node.loadDeviceCoupler(false, true, false);
                    }  catch (Exception e){
                        if (Trace.isTracing(79)) {
                            Trace.println(79, "Couldn't load device coupler for warm start.");
                            Trace.printStackTrace(79, e);
                        }
                    }
                    node.m_IsInitFinished = true;
                    if (!node.m_IsSecondControllerAdded){
                        node.edgeChanged(true);
                    }
                }
            }

            if (prevStatus != node.getStatus()) {
                if (Trace.isTracing(20)) {
                    Trace.println(20, "firing theNodeStateChangeEvent from SADeviceNode: " + node);
                }

                // A type 2 event tells listeners the node left its initializing status.
                theNodeStateChangeEvent = new NodeStateChangeEvent(2, node);
                node.m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
            }

            // stop() was called while this thread was running and returned without doing anything.
            // The monitor, coupler and link edges are torn down here instead, with every Throwable
            // logged and ignored.
            boolean stopNow = false;
            // Setting done and reading the stop flag in one block under the node's monitor pairs
            // with the check in stop, so a stop request made before this point is handled here and
            // one made after it runs the teardown itself.
            synchronized (node) {
                node.m_StartThreadDone = true;
                stopNow = node.m_StartThreadStopped;
            }
            if (stopNow) { //Stop Start Threads as they finish

                // Same teardown as stop: the listener is removed before the monitor stops,
                // services are disconnected before the coupler shuts down, then link edges are
                // removed and references cleared; Throwables are traced and ignored.
                if (node.m_TheMonitor != null) {
                    try {
                        node.m_TheMonitor.removeIndicationListener(node);
                        node.m_TheMonitor.stop();
                    }
                    catch (Throwable e) {
                        if (Trace.isTracing(79)) {
                            Trace.println(79, " Stop monitor threw unchecked exception");
                            Trace.printStackTrace(79, e);
                        }
                    }
                }

                if (node.m_TheCoupler != null) {
                    if (Trace.isTracing(21)) {
                        Trace.println(21, "Coupler is not null");
                    }
                    try {
                        node.m_TheNodeProvider.getServiceBroker().disconnectCouplerServices(node.m_TheCoupler);
                        node.m_TheCoupler.shutdown();
                    }
                    catch (Throwable e) {
                        if (Trace.isTracing(79)) {
                            Trace.println(79, node.m_TheCoupler.getClass().getName() + " threw a unchecked exception");
                            Trace.printStackTrace(79, e);
                        }
                    }
                }

                Edge[] outEdges = node.m_Connectivity.getOutEdges();
                for (int i = 0; i < outEdges.length; i++) {
                    node.m_TheNodeProvider.getSYMbolDeviceFactory().removeLinkEdge(outEdges[i]);
                }
                node.m_TheMonitor = null;
                node.m_TheCoupler = null;
                // Resetting the flag and the thread reference lets a later start launch a fresh
                // thread.
                node.m_StartThreadStopped = false;
                node.m_StartThread = null;
            }
        }
    }
}//end Public SADeviceNode
