package zaltevo.dmv.internal.sd;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.PreferenceStore;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.LogicalDomainNode;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.SALinkAlertInfo;
import zaltevo.shared.AlertInfo;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.LinkPath;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.ManagementAppV2;
import zaltevo.shared.sd.SDDeviceCoupler;
import zaltevo.shared.sd.SDEventDispatcher;
import zaltevo.shared.sd.SDLinkPath;
import zaltevo.shared.sd.SDSecurity;
import zaltevo.shared.sd.SDStatusMonitor;
import zaltevo.trace.Trace;

import java.awt.Rectangle;
import java.io.Serializable;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Contains state for a single Director loop.  Provides a wrapper for all data received from 
 * a particular Director loop serial number.  This includes all sourced information like
 * output of a sysDescr or arkSA_NODEwwn MIB query as well as wrapping the 
 * DomainNode (transient) functions so that they can be easily extracted and 
 * persisted on shutdown.
 * @see Connectivity
 * @see SDLinkPath
 * @see SDDeviceCoupler
 * @see SDStatusMonitor
 */
public class SDDeviceNode extends DomainNode implements IndicationListener, Serializable
{
	//Used to support localized language that is not English or US English.
	private static ResourceBundle m_USASCIIResource;

    private static final String DEVICE_NODE_START_THREAD_NAME = "Np_SD_Start_for_";
    /**
     * Key in m_DeviceNodePreferences under which the management window's bounds are kept.
     */
    private static final String WINDOW_BOUNDS_KEY = "CDMW_BOUNDS";
    /**
     * Stored nodes are read back against this value. Changing it makes previously persisted
     * SDDeviceNode data fail to deserialize.
     */
    private static final long serialVersionUID=8835148019981513843L;

    //
    // Persisted attributes
    //
    private String m_SysName;
    private String m_SysDescr;
    private String m_SysLocation;
    private String m_SysUpTime;
    private String m_CsdSysVer;
    /**
     * The byte form is what gets persisted; equality and hashing keys use the readable WWN.
     */
    private byte[] m_CsdSysNodeWWN;
    private String m_ReadableWWN;
    private String m_CsdSysManagementSignature;
    private int m_ArkSysActiveConfig;
    private int m_ArkSysActiveOS;
    /**
     * toString reads 3 as optimal, 1 as fixing, 2 as needing attention and 4 as unresponsive.
     * getStatus also reports 0 before init.
     */
    private int m_Status;
    
    /**
     * The coupler class name that is used instead of the derived one when the
     * development mode property is set.
     */
    private String m_ForcedDeviceManager = "zaltevo.sdversioned.SDManager";

    /**
	 * The property name used to set the <code>DEVELOPMENT_MODE</code>
     */
    private String m_DevelopmentModeProperty = SalsaResource.getString("FORCE_PROPERTY");

    /**
     * The preferences held onto by this device node, these persisted in a hastable
     * onto the class.  They are passed to the management application on launch.
     */
    private Hashtable m_DeviceNodePreferences;

    /**
     * The security impl. to be passed to the Device Coupler.
     */
    private SDSecurity    m_SDSecurity;

    //
    // Transient attributes
    //
    private transient SDLinkPath[] m_LinkPathList;
    private transient SDDeviceCoupler m_SDDeviceCoupler;
    private transient SDStatusMonitor m_SDStatusMonitor;
    //Separate lock object guarding the loading and use of m_SDDeviceCoupler.
    private transient Object m_DeviceCouplerLock;
    
    /**
     * Deserialization does not run these initializers. A restored node therefore starts with
     * m_IsReachable and m_IsInitFinished false, m_StartThread null and m_DeviceCouplerLock null.
     */
    private transient boolean m_IsReachable = true;
    private transient boolean m_IsInitFinished = false;
    private transient SDEventDispatcher m_TrapDispatcher;

    //Used to attempt to stop the starting thread in the stop method
    private transient boolean m_StartThreadStopped = false;
    
    //The node start thread that is created by the start method
    private transient SDNodeStartThread m_StartThread;

	/**
	 * Constructs a Continuous Director Node containing basic state and
	 * security impl.
	 *
	 * @param theNodeProvider The creating node provider.
	 */
	public SDDeviceNode(NodeProvider theNodeProvider)
	{
	    super(theNodeProvider);
		
		//The m_DeviceCouplerLock object must be non-null by the time that we construct
		//the device coupler which will be done on another thread. The thread is run when
		//the node provider calls start method as arbitrary time after the node is created.
		m_DeviceCouplerLock = new Object();

		//The security uses the read community string.
		m_SDSecurity = new SDSecurityImpl( InternalResource.getString("SD_READ_COMMUNITY_STRING") );
	}

    /**
     * Add a new ip to this DeviceNode  
     *
     * @param newIP The new IP info to be added
     */
    public void addIP(
            InetAddress newIP)
    {
        if(m_SDDeviceCoupler != null)
        {
            // Link paths are refreshed before the coupler sees the new address. Without a coupler
            // the address is not passed on.
            updateLinkPathList();
            m_SDDeviceCoupler.addIP(newIP);
        }
    }

	/**
	 * Checks transient fields and updates them.  This includes replying
	 * on the SDDeviceFactory to synchronously get a whole new copy of this
	 * machine from the machine status.  This is used in some places, for example,
	 * during node creation, to pick up the latest Status or to see if the node is 
	 * reachable or not.
	 *
	 * @param checkingAllPaths Indicates whether or not to check all of the LinkPaths 
	 *  attached to this node.
	 */
    private void checkTransientFields(boolean checkingAllPaths)
    {
        SDDeviceNode lastTalkableSdNode = null;
        SDDeviceNode temp = null;
        //getSDStatus needs the InetAddress as a parameter
        InetAddress currentIp = null;
        SDLinkPath  currentLink = null;

        //First clear all values
        m_Status = 3;
        m_IsReachable = true;
        SDDeviceFactory theSDDeviceFactory = m_TheNodeProvider.getSDDeviceFactory();

        //Make sure the information on the IP addresses hasn't changed
        updateLinkPathList();
        
        //Try to get the status from the different locations until either you have tried them all or 
        //have gotten a successful status run.
        for (int i = 0; i < m_LinkPathList.length; i++)
        {
            currentLink = m_LinkPathList[i];
            currentIp = currentLink.getIPAddress();
            
            if (Trace.isTracing(19))
                Trace.println(19, "getSDStatus from the location: IP -"+currentIp);
                
            try
            {
                //We need to get some of the transient fields from the machine.
                temp = theSDDeviceFactory.getCurrentData(currentIp);

                m_Status = temp.getRawStatus();
                m_CsdSysManagementSignature = temp.getCsdSysManagementSignature();	
                lastTalkableSdNode = temp;
                // With checkingAllPaths false the first answering path ends the loop. With true
                // every path is tried, so each failing path is marked down and the last answering
                // path supplies status and signature.
                if(checkingAllPaths == false)
                    break;
            }
            catch (NodeProviderException exception)
            {
                //Don't log message, but set the offending LinkPath
                Trace.println(79, "SDDeviceNode - setting LinkPath to down");
                Trace.printStackTrace(79, exception);
                // Per the trace above, status 1 marks this LinkPath as down. The loop continues
                // with the next path.
                m_LinkPathList[i].setLinkPathStatus(1);
                Trace.println(19, "SDDeviceNode.checkTransientFields():move m_IsReachable to false");
            }
        }
        if(lastTalkableSdNode == null)
            m_IsReachable = false;
    }

	/**
	 * Override to check another object for equality with this one.
	 * The objects are considered equivilant if they have the same WWN.
	 *
	 * @param target The target object to compare to
	 * @return True if the objects are semantiaclly equal, else false.
	 */
    public boolean equals(
        Object target)
    {
        boolean retValue = false;

        if (target != null  &&  target instanceof SDDeviceNode)
        {
            // Identity is the readable WWN alone; name, status and addresses do not take part.
            // updateStates relies on this to accept only a copy of the same director.
            if (m_ReadableWWN.equals( ((SDDeviceNode)target).m_ReadableWWN ))
                retValue = true;
        }
        return (retValue);
    }

	/**
	 * Flushes the data store.  A DMVLogEvent is fired if the data does
	 * not flush correctly.
	 */
    private void flushDataStore()
    {
		String errorString = null;
		DMVLogEvent dmvLogEvent = null;
        
        try
        {
            m_TheNodeProvider.flush();
        }
        catch (DataStoreException exception)
        {
            Object [] args = new Object[2];
            args[0] = DataStore.getFileName();
            args[1] = DataStore.getBackupFileName();
			errorString = MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"),
											   args);

			dmvLogEvent = new DMVLogEvent(this,
										  errorString,
										  7);
			// Failure goes out as a log event naming the data store file and its backup. It is not
			// thrown to the caller.
			m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);
			Trace.printStackTrace(79, exception);
        }
    }

    /**
     * Return all Alert settings associated with this device.  This includes
     * the settings associated with this DeviceNode and also with the 
     * nodes returned by getToNodes().
	 *
	 * @return An array of AlertSettings or null if none were found.
     */
    public AlertSetting[] getAllAlertSettings()
    {
        Hashtable parentNodesH = new Hashtable();
        AlertSetting[] retValues = null;
        AlertSetting[] alertSettings = null;
        AlertSetting currentSetting = null;
        DomainNode[] parentNodesA;
        DomainNode currentNode = null;
        String key = null;
        // This node is keyed by its WWN. A later entry with an equal key replaces the earlier one,
        // so each key contributes settings once.
        parentNodesH.put(m_ReadableWWN, this);
        Vector alertsV = new Vector();
        parentNodesA = getToNodes();
        for (int index = 0; index < parentNodesA.length; index++)
        {
            currentNode = parentNodesA[index];
            if(currentNode instanceof LogicalDomainNode)
            {   //For the logical nodes, we need put in the hashtable according to their names.
                // Keys are names for logical nodes and WWNs for all others.
                key = currentNode.getName();
            }
            else    //For other nodes, the key is the world wide name.
                key = currentNode.getWorldWideName();
            parentNodesH.put(key, currentNode);
        }
        //Now for each node in the hashtable, fetch its settings to add to the
        //vector of settings we eventually return for this SDDeviceNode.
        for (Enumeration nodeList = parentNodesH.elements(); nodeList.hasMoreElements(); )
        {
            // Hashtable enumeration order is unspecified, so settings do not come back in
            // getToNodes() order.
            currentNode = (DomainNode)nodeList.nextElement();
            alertSettings = currentNode.getAlertSettings();
            if( (alertSettings != null)  &&  (alertSettings.length > 0) )
            {
                for (int aIndex = 0; aIndex < alertSettings.length; aIndex++)
                {
                    currentSetting = alertSettings[aIndex];
                    alertsV.addElement(currentSetting);
                }
            }
        }
        // No settings at all gives null rather than an empty array.
        if(alertsV.isEmpty() != true)
        {   //Only if there were settings discovered.
            retValues = new AlertSetting[alertsV.size()];
            alertsV.copyInto(retValues);
        }
        return (retValues);
    }

	/**
	 * Returns the arkSA_NODEActiveConfig
	 *
	 * @return The arkSA_NODEActiveConfig
	 */
    public int getArkSysActiveConfig()
    {
        return m_ArkSysActiveConfig;
    }

	/**
	 * Returns the arkSA_NODEActiveOS
	 *
	 * @return The arkSA_NODEActiveOS
	 */
    public int getArkSysActiveOS()
    {
        return m_ArkSysActiveOS;
    }

	/**
	 * Returns the csdSM_MANAGEMENT_SIGNATURE
	 *
	 * @return The signature for the management class that should be used
	 *		to interact with this director.
	 */
    public String getCsdSysManagementSignature()
    {
        return m_CsdSysManagementSignature;
    }

	/**
	 * Returns the csdSM_VER string associated with the
	 * director.
	 *
	 * @return The csdSM_VER from the director.
	 */
    public String getCsdSysVer()
    {
        return m_CsdSysVer;
    }

	/**
	 * Returns the list of IP addresses associated with the
	 * director.
	 *
	 * @return The list of IP addresses associated with this Director.
	 */
    public InetAddress[] getIPList()
    {
        InetAddress[] retValue = null;
        //Make sure the information about the IP addresses haven't changed
        updateLinkPathList();
        // Null when no link paths were ever found. Otherwise addresses follow out-edge order, then
        // path order within each edge.
        if(m_LinkPathList != null)
        {
            retValue = new InetAddress[m_LinkPathList.length];
            for(int i=0; i < m_LinkPathList.length; i++)
            {
                retValue[i] = m_LinkPathList[i].getIPAddress();
            }
            return retValue;
        }
        else
            return retValue;
    }

	/**
	 * Returns the administrative name for the device.
	 *
	 * @return The administrative name for the 
	 *		device.
	 */
    public String getName()
    {
        return m_SysName;
    }

	/**
	 * Returns additional node information; none is provided for a director.
	 *
	 * @return null
	 */
    public Object[] getNodeInfo()
    {
        return null;
    }

	/**
	 * Returns the node type of a director.
	 *
	 * @return 4
	 */
    public int getNodeType()
    {
        return 4;
    }

	/**
	 * Gets the Optimal icon name for a SD
	 *
	 * @return The icon name ICON_STORAGE_ARRAY_OPTIMAL from SalsaResource.getString()
	 */
    public String getOptimalIconName()
	{
		return (SalsaResource.getString("ICON_STORAGE_ARRAY_OPTIMAL"));
	}

	/**
	 * Returns the world wide name as a byte array.  This is used to
	 * persist the WWN to disk.
	 *
	 * @return The world wide name as a byte array.
	 */
    public byte[] getRawWWN()
    {
        return m_CsdSysNodeWWN;
    }

    /**
     * Returns the stored status of the node without regard to reachability
     * or whether a coupler is loaded.
     *
	 * @return The given SD status.
     */
    public int getRawStatus()
    {
    	return m_Status;
    }

    /**
     * Returns the status of the node.  This is 0 until the start thread has
     * finished, and 4 (unresponsive) when there is no coupler or the node is
     * not reachable.
     *
     * @return The node status.
     */
    public int getStatus()
    {
        // After init, a reachable node with m_Status 2 reports 4 without a coupler and 2 with one.
        int retValue = 0;
        if (m_IsInitFinished == false)
            retValue = 0;
        else if (m_SDDeviceCoupler != null && m_IsReachable)
            retValue = m_Status;
        else
            retValue = 4;
        return retValue;
    }

	/**
	 * Returns a sytem description for the device.
	 *
	 * @return The system description of the device.
	 */
    public String getSysDescr()
    {
        return m_SysDescr;
    }

	/**
	 * Returns the administratively serviceable location of the array.
	 *
	 * @return The administratively serviceable location.
	 */
    public String getSysLocation()
    {
        return m_SysLocation;
    }

	/**
	 * Returns the length of time that the director has been powered up, as it
	 * was last stored for this node.
	 *
	 * @return The length of time since last power-up.
	 */
    public String getSysUpTime()
    {
        return m_SysUpTime;
    }

	/**
	 * Returns the WWN as a string.
	 *
	 * @return The WWN as a string.
	 */
    public String getWorldWideName()
    {
        return m_ReadableWWN;
    }

    /**
     * Gets the IndicationEvent events sent by IndicationEventSourceCouplers.<br>
     * This handles the indication events sent by the IndicationEventSourceCouplers.
     * If the indication event is a NODESTATE_EVENT, this method will check the status
     * of this SDDeviceNode and create NodeStateChangeEvent if the node status has changed.
     * We also check if the user changes the director name.
	 *
	 * @param event The simple indication event object recieved from the director 
	 *		mangement code.
     */
    public void informed(
        IndicationEvent event)
    {
        NodeAlertEvent nodeAlertEvent = null;
        NodeStateChangeEvent stateChangeEvent = null;
        String newSDLabel = null;
        AlertInfo theAlertInfo = null;
        String newManagementClassName = null;
        switch (event.getIndicationEventType())
        {
            // Any indication from the device, whatever its type, counts as proof that it is
            // reachable.
            case 1:
				//This means we talked to this director succesfully.
				m_IsReachable = true;
				Trace.println(76,
							  "SDDeviceNode.informed -- received ALERT_EVENT");
				theAlertInfo = event.getAlertInfo();
				nodeAlertEvent = new NodeAlertEvent(theAlertInfo,
					                                this);
				m_TheNodeProvider.fireNodeAlertEvent(nodeAlertEvent);
                break;

            case 2:
                //This means we talked to this director succesfully.
                m_IsReachable = true;
                
				Trace.println(74,
							  "SDDeviceNode.informed -- received NODESTATE_EVENT");

                // Only a real change fires an event, so repeated monitor reports of the same
                // status stay silent.
                if (event.getStatus() != m_Status)
                {   //Now change the m_Status.
                    m_Status = event.getStatus();
                    stateChangeEvent = new NodeStateChangeEvent(2,
                        this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(stateChangeEvent);
                }
                else
                {
            		Trace.println(74,
								  "SDDeviceNode.informed -- monitor sends a state change "+
								  "event but not state change");
                }
                break;
                
            case 3:
                //This means we talked to this director succesfully.
                m_IsReachable = true;
                newSDLabel = event.getName();                
                Trace.println(74,
							  "SDDeviceNode.informed -- received INDICATIONEVENT_NODE_NAME_CHANGED_EVENT");

				if(newSDLabel == null)
				{
					Trace.println(74,
								  "SDDeviceNode received NameChangedEvent but the new Director name is null");
					// A null name is stored as the empty string, so a later null name compares
					// equal and fires nothing.
					newSDLabel = "";
				}

				//Only act if the name actually changed.
				if(newSDLabel.equals(m_SysName) == false)
                {
                	//Set the new name and fire off the event
                	m_SysName = newSDLabel;
                	// The new name is persisted at once through flushDataStore, which reports a
                	// failed flush as a log event instead of throwing.
                	stateChangeEvent = new NodeStateChangeEvent(1,
                    	this);
                	m_TheNodeProvider.fireNodeStateChangeEvent(stateChangeEvent);

					//Make sure that we synch up the data store
					flushDataStore();
                	
                }
                else
                    Trace.println(74,
								  "SDDeviceNode.informed() -- received a node name changed event "+
								  "BUT node name was not changed");
                break;
                
            case 4:
				Trace.println(74,
							  "SDDeviceNode.informed() -- received FIRMWARE_VERSION_CHANGED_EVENT");
                //This means we talked to this director succesfully.
                m_IsReachable = true;
                newManagementClassName = event.getNewManagementClassName();
                //Update firmware version
				if(newManagementClassName == null)
                {
					Trace.println(74,
								  "SDDeviceNode: IndicationEvent's "+
								  "newManagementClassName is null");
                	// A null class name returns at once, with reachability already set to true
                	// above.
                	return;
                }
                else if (newManagementClassName.equals(m_CsdSysManagementSignature) == false)
                {
                	Trace.println(74,
								  "SDDeviceNode.informed: The new management class is <"+newManagementClassName+
								  ">. Start reload of new device coupler...");
    				// Stored trimmed, but checkTransientFields(true) below overwrites it with the
    				// signature fetched from the device whenever any path answers. The trimmed
    				// event value is kept only if none does.
    				m_CsdSysManagementSignature = newManagementClassName.trim();
					//Refetch the current data from the device.
					checkTransientFields(true);

					//Make sure that we synch up the data store
					flushDataStore();

 					//Need to reload the coupler since we have a different management class.
					//Synchronized so that two couplers are never loaded at the same time.
                	synchronized(m_DeviceCouplerLock)
                	{
                		try
						{
							// reLoad true replaces the current coupler, and fireLogEvent true
							// turns failure into a log event and null. needsGetSDInfo false skips
							// a second query because the device was just read. The catch covers
							// anything else.
							loadSDDeviceCoupler(true, true, false);
						}
						catch(Exception e)
						{
							Trace.println( 79, "loadSDDeviceCoupler failed." );
							Trace.printStackTrace( 79, e );
						}
                	}
                }
                else
                {
                	Trace.println(74,
								  "SDDeviceNode: No need to update ManagementClassName.");
                }
                break;
                
            default:
                Trace.println(79,
							  "SDDeviceNode.informed() -- received an unknown event");
        }
    }

	/**
	 * This method just wraps another invokeManagementApp method, starting
	 * at coordinates 0, 0.
	 *
	 * @throws NodeProviderException If the system could not launch.
	 */
    public void invokeManagementApp() throws NodeProviderException
    {
        invokeManagementApp(0, 0);
    }

	/**
	 * Allows the node to start a management application.
	 *
	 * @param startingX The starting x coordinate of the management application.
	 * @param startingY The starting y coordinate of the management application.
	 * @throws NodeProviderException If the system could not launch.
	 */
    public void invokeManagementApp(
        int startingX,
        int startingY) throws NodeProviderException
    {
        ManagementApp managementApp = null;
        Trace.println(21,
					  "Current SDDeviceNode Info: "+this);
     	//We need to make sure we are syncronized at this point so a user can't
     	//launch 2 management windows.
      	synchronized(m_DeviceCouplerLock)
       	{
			//If it is null, then it may be gone because we were down.  Try to recreate	
			//a coupler
			if (m_SDDeviceCoupler == null)
			{
				Trace.println( 21, "SDDeviceNode.invokeManagementApp - no SDDeviceCoupler. "+
							   "Recreate it");
				// With fireLogEvent false a failed load throws instead of returning null, so the
				// coupler is non-null at the next line. needsGetSDInfo true re-queries the device
				// first.
				loadSDDeviceCoupler(false, false, true);
			}

		    // Holding the lock through start() keeps a second launch, or a coupler reload, waiting
		    // until this launch has handed over its preferences.
		    managementApp = m_SDDeviceCoupler.createManagementApp();
		    if(managementApp == null)
			{
				Trace.println( 79,
							   "invokeManagementApp -- SDDeviceCoupler could not create "+
							   "management app");
				throw new NodeProviderException(NodeProviderException.MANAGEMENT_APP_CREATION_ERROR);
			}
			//We are going to persist/store up properties so a console instance can grab it
			//later to do things like setup the main window
			if (m_DeviceNodePreferences == null)
	    	    m_DeviceNodePreferences = new Hashtable();
			
			// Application preferences are refreshed from PreferenceStore on every launch,
			// overwriting the copy kept in the persisted table.
			m_DeviceNodePreferences.put("Application_Preferences",
											(Hashtable)PreferenceStore.getInstance().get("Application_Preferences"));
			//Only if it doesn't contain a bounds object already, place at the 
			//right starting location.
			if (m_DeviceNodePreferences.containsKey(WINDOW_BOUNDS_KEY) == false)
			{
				// Bounds are stored only on the first launch, with zero width and height. Later
				// launches keep the stored bounds and ignore the coordinates; for example
				// invokeManagementApp() places a first window at 0, 0. The created app must
				// implement ManagementAppV2 for the cast below.
				Rectangle bounds = new Rectangle(startingX, startingY, 0, 0);
				m_DeviceNodePreferences.put(WINDOW_BOUNDS_KEY, bounds);
			}
			((ManagementAppV2)managementApp).start(m_DeviceNodePreferences);
		}
		managementApp = null;
	}

	/**
	 * Returns whether or not a manageable node has a management application
	 * associated with it.
	 *
	 * @return True
	 */
    public boolean isManageable()
    {
        return (true);
    }

	/**
	 * Returns whether or not the management application is running.
	 *
	 * @return True if the management application is running, false otherwise
	 *		or if there is no SDDeviceCoupler.
	 */
    public boolean isManagementAppRunning()
    {
        if (m_SDDeviceCoupler == null)
        {
            Trace.println(21,
						  "No DeviceCoupler for the director");
            return (false);
        }
        
        //Retuen whether or not the management application is running.
        return (m_SDDeviceCoupler.isManagementAppRunning());
    }

	/**
	 * Loads and initializes a new device coupler based on the current Management Application
	 * signature string.
	 *
	 * @param reLoad If false, then the current SDDeviceCoupler will be returned if it is
	 *		present.
	 * @param fireLogEvent If true then a DMVLogEvent will be fired when the management
	 *		class could not be found.
	 * @param needsGetSDInfo If set to true a new round of communication will take place to 
	 *		synchronously bring back information from the current device.
	 * @return the newly loaded SDDeviceCoupler or null if it could not be loaded and
	 *		fireLogEvent is true.
	 * @throws NodeProviderException If the coupler could not be loaded and fireLogEvent is
	 *		not true.
	 */
    SDDeviceCoupler loadSDDeviceCoupler (
        boolean reLoad,
        boolean fireLogEvent,
        boolean needsGetSDInfo) throws NodeProviderException
    {
		// Every caller in this class holds m_DeviceCouplerLock around this call, so only one load
		// or reload runs at a time.
		String couplerClassName = null;
        Class SDDeviceCouplerClass = null;
		DMVLogEvent logEvent = null;
        NodeStateChangeEvent theNodeStateChangeEvent = null;
		String errorString = null;
		Object[] errorFormatOb = new Object[4];
		SDDeviceCouplerShutdownEvent sdDeviceCouplerShutdownEvent = null;
		NodeProviderException npe = null;
		boolean fireShutdownCouplerEvent = false;
        //Make sure the info about this node has not been changed.
        updateLinkPathList();
        // Captured before the old coupler reference is dropped, so the comparison at the end spans
        // the whole reload.
        int prevNodeStatus = getStatus();
        // With reLoad false an existing coupler is returned untouched. There is no monitor change,
        // no event and no device query.
        if ((reLoad == false)  &&  (m_SDDeviceCoupler != null))
            return (m_SDDeviceCoupler);
        //Get rid of the StatusMonitor listener and loose it.
        if((m_SDStatusMonitor != null) && (reLoad == true))
        {
        	if (Trace.isTracing(21))
        		Trace.println(21, "SDDeviceNode.loadSDDeviceCoupler -- remove the current SDStatusMonitor");
        	// Unregister before the reference is dropped, so the old monitor stops delivering
        	// events to informed() during and after the swap.
        	m_SDStatusMonitor.removeIndicationListener(this);
        }
        if((m_SDDeviceCoupler != null) && (reLoad == true))
        {
			if (Trace.isTracing(21))
				Trace.println(21, "SDDeviceNode.loadSDDeviceCoupler -- soft-shutdown the "+
						  "current SDDeviceCoupler");
			// The old coupler is not shut down here. It travels to listeners in this event, which
			// is fired only after the class lookup so it can say whether a replacement class
			// exists.
			sdDeviceCouplerShutdownEvent = new SDDeviceCouplerShutdownEvent(this, m_SDDeviceCoupler);
			fireShutdownCouplerEvent = true;
        }
        //Loose the refernces
        m_SDStatusMonitor = null;
        m_SDDeviceCoupler = null;
        
        if(needsGetSDInfo == true)
            checkTransientFields(true);
            
        try
        {
            // A signature of "csdM" is replaced by "csdMgmtApi001" before the class name is built,
            // and the replacement stays in the field.
            if(m_CsdSysManagementSignature.equals("csdM"))
                m_CsdSysManagementSignature = "csdMgmtApi001";
            //Get the predicted name so we can try to do a Class.forName().
            couplerClassName = MessageFormat.format(InternalResource.getString("CONTINUSTOR_MANAGEMENT_CLASS"),
				new Object[ ] { m_CsdSysManagementSignature });

			//In development mode the forced coupler class is used instead of the one
			//derived from the management signature.
			try
			{
				// Any exception while reading the property, including a security refusal, keeps
				// the derived class name.
				if(System.getProperty(m_DevelopmentModeProperty) != null)
					couplerClassName = m_ForcedDeviceManager;
			}
			catch(Exception e)
			{
				if(Trace.isTracing(21))
					Trace.println(21,"Can not get the system property.");
			}
            //Try to create the SDDeviceCoupler object and call its initialization method.
            SDDeviceCouplerClass = Class.forName(couplerClassName);
        }
        catch (Exception e)
        {
            if(Trace.isTracing(79))
            {
                Trace.println(79,
							  "Attempting to load: "+couplerClassName);
                Trace.printStackTrace(79,
									  e);
            }
            /* We have reload the coupler due to the director firmware upgrade and the loading of the
               coupler class failed. We may fire a couplerShutdown event and the agent may need to do
               something to clean the device coupler. */
            if(fireShutdownCouplerEvent == true)
            {
				sdDeviceCouplerShutdownEvent.setManagementClassAvailable(false);
				m_TheNodeProvider.fireSDDeviceCouplerShutdownEvent(sdDeviceCouplerShutdownEvent);
            }
            //Set status back to not responding and send a status change event.
            m_SDDeviceCoupler = null;
            // On a failed lookup the coupler and monitor both stay null, so getStatus reports 4
            // once init has finished.
            theNodeStateChangeEvent = new NodeStateChangeEvent(2,
               this);
            m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
            
            //If this is set then we want to return null and stick a log event in the queue and 
            //return.
            if(fireLogEvent == true)
            {
				// With fireLogEvent true the failure becomes a log event and null is returned.
				// Otherwise NO_MANAGEMENT_CLASS is thrown.
				errorFormatOb[0] = VersionStamp.getVersion();
				errorFormatOb[1] = getName();
				errorFormatOb[2] = getCsdSysVer();
				errorFormatOb[3] = couplerClassName;
				errorString = MessageFormat.format(InternalResource.getString("SD_MANAGEMENT_CLASS_NOT_FOUND"),
					errorFormatOb);
				logEvent = new DMVLogEvent(this,
										   errorString,
										   0);
				m_TheNodeProvider.fireDMVLogEvent(logEvent);
				return (null);
            }
            else
            {
                if (Trace.isTracing(79))
                	Trace.println(79, "Throw NodeProviderException.NO_MANAGEMENT_CLASS");
                npe = new NodeProviderException(NodeProviderException.NO_MANAGEMENT_CLASS);
                throw (npe);
            }
        }
        
        /* If we reach here, we are able to load the class file. If an existing coupler
           is being reloaded, fire the event with the management class available. */
        if(fireShutdownCouplerEvent == true)
        {
			sdDeviceCouplerShutdownEvent.setManagementClassAvailable(true);
			m_TheNodeProvider.fireSDDeviceCouplerShutdownEvent(sdDeviceCouplerShutdownEvent);
        }

        try
        {
            // The coupler class needs a public no-argument constructor. Any exception from it or
            // from initialization lands in the catch below.
            m_SDDeviceCoupler = (SDDeviceCoupler)SDDeviceCouplerClass.newInstance();

            m_SDDeviceCoupler.initialization(m_LinkPathList,
                                             m_SDSecurity,
                                             m_TrapDispatcher);
			//Register the core services with the coupler.
			m_TheNodeProvider.getServiceBroker().connectCouplerServices( m_SDDeviceCoupler );
        }
        catch(Exception e)
        {
            if(Trace.isTracing(79))
            {
                Trace.println(79,
							  "Initializing coupler: "+couplerClassName);
                Trace.println(79,
							  "Exception: "+e.toString());
                Trace.printStackTrace(79,
									  e);
            }
            //Set status back to not responding and send a status change event.
            m_SDDeviceCoupler = null;
            theNodeStateChangeEvent = new NodeStateChangeEvent(2,
                this);
            m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
            // Same contract as the lookup failure: throw when fireLogEvent is false, otherwise
            // return null.
            if(fireLogEvent == false)
            {
                if (Trace.isTracing(79))
                	Trace.println(79, "Throw NodeProviderException.MANAGEMENT_APP_CREATION_ERROR");
                throw new NodeProviderException(NodeProviderException.MANAGEMENT_APP_CREATION_ERROR);
            }
            else
               return (null);
        }
        
        //Now tell the new status monitor who we are
       	m_SDStatusMonitor = m_SDDeviceCoupler.getMonitor();
       	// A coupler without a monitor still counts as loaded, but this node then gets no
       	// indication events from it.
       	if(m_SDStatusMonitor != null)
       	    m_SDStatusMonitor.addIndicationListener(this);
       	else if(Trace.isTracing(79))
       	    Trace.println(79, "The device coupler: "+m_SDDeviceCoupler.getClass().getName()+
       	                " returned a null status monitor");
	    // Before init finishes getStatus is 0 on both sides, so no event fires here. The start
	    // thread's own event covers that case.
	    if(prevNodeStatus != this.getStatus())
	    {   //The status changed while loading the coupler, so tell the listeners.
	  	    theNodeStateChangeEvent = new NodeStateChangeEvent(2,
			                                                  						this);
      	    m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
	    }
        //We've come through it all successfully, return the newly created reference
        return (m_SDDeviceCoupler);
    }

	/**
	 * Runs a round of status queries and returns the current state of health
	 * for this node.
	 *
	 * @return The int value for what the node status is.
	 */
    public int queryCurrentStatus()
    {
        int returnStatus;
        //Checks the transient fields, but only checks all links if
        //needed.
        checkTransientFields(false);
        // Stops at the first answering path, and gives 4 if none answered.
        if(m_IsReachable == false)
            returnStatus = 4;
        else
            returnStatus = m_Status;
        return (returnStatus);
    }

	/**
	 * Restores the current SDDeviceNode.  This does nothing more
	 * than grabbing the SDEventDispatcher out of the
	 * NodeProvider logic.
	 */
    public void restore()
    {
		//Use the event dispatcher held by the device factory of the node provider.
		m_TrapDispatcher = m_TheNodeProvider.getSDDeviceFactory().getTrapDispatcher();
    }

	/**
	 * Sets the arkSA_NODEActiveConfig field.
	 *
	 * @param arkSysActiveConfig The arkSA_NODEActiveConfig
	 */
    public void setArkSysActiveConfig(
        int arkSysActiveConfig)
    {
        m_ArkSysActiveConfig = arkSysActiveConfig;
    }

	/**
	 * Sets the arkSA_NODEActiveOS field.
	 *
	 * @param arkSysActiveOS The arkSA_NODEActiveOS
	 */
    public void setArkSysActiveOS(
        int arkSysActiveOS)
    {
        m_ArkSysActiveOS = arkSysActiveOS;
    }

	/**
	 * Sets the csdSM_MANAGEMENT_SIGNATURE, dropping a trailing zero byte.
	 *
	 * @param csdSysManagementSignature The signature for the management class that should be used
	 *		to interact with this director.
	 */
    public void setCsdSysManagementSignature(
        String csdSysManagementSignature)
    {
        if (csdSysManagementSignature != null)
        {
            byte[] bytes = csdSysManagementSignature.getBytes();
            // A trailing zero byte is dropped: "abc" plus a zero byte is 4 bytes and becomes
            // "abc". The byte count serves as the character index, which matches for single-byte
            // text.
            if (bytes.length > 0 && bytes[bytes.length-1] == 0)
                m_CsdSysManagementSignature = csdSysManagementSignature.substring(0, bytes.length-1);
            else
                m_CsdSysManagementSignature = csdSysManagementSignature;
        }
        else
            m_CsdSysManagementSignature = csdSysManagementSignature;
    }

	/**
	 * Sets the csdSM_VER string associated with the
	 * director.
	 *
	 * @param csdSysVer The csdSM_VER from the director.
	 */
    public void setCsdSysVer(
        String csdSysVer)
    {
        m_CsdSysVer = csdSysVer;
    }

	/**
	 * Sets the world wide name of the Director as a byte array.
	 *
	 * @param rawWWN The WWN of the Director in byte array form.
	 */
    public void setRawWWN(
        byte[] rawWWN)
    {
        m_CsdSysNodeWWN = rawWWN;
    }

	/**
	 * Sets the WWN of the director as a string.
	 *
	 * @param readableWWN The WWN of the Director in string form.
	 */
    public void setReadableWWN(
        String readableWWN)
    {
        m_ReadableWWN = readableWWN;
    }
    
    /**
     * Sets the current status of the Node directly.  No status change
     * event is fired by this call.
     *
     * @param status The new status to set.
     */
    public void setStatus(
        int status)
    {
        m_Status = status;
    }

	/**
	 * Sets the SNMP system description obtained from the MIB.
	 *
	 * @param sysDescr The SNMP system description
	 *		obtained from the MIB.
	 */
    public void setSysDescr(
        String sysDescr)
    {
        m_SysDescr = sysDescr;
    }

	/**
	 * Sets the field describing what the administrator has set
	 * up to be the administrative location.
	 *
	 * @param sysLocation The administrative location
	 */
    public void setSysLocation(
        String sysLocation)
    {
        m_SysLocation = sysLocation;
    }

	/**
	 * Sets the arbitrarily placed name data for the node
	 *
	 * @param sysName The name of the Node
	 */
    public void setSysName(
        String sysName)
    {
        m_SysName = sysName;
    }

	/**
	 * Sets the SNMP system run time from the MIB.
	 *
	 * @param sysUpTime The SNMP system run time.
	 */
    public void setSysUpTime(
        String sysUpTime)
    {
        m_SysUpTime = sysUpTime;
    }

	/**
	 * Sets the trap dispatcher for the device.
	 *
	 * @param aDispatcher The new SDEventDispatched
	 */
    public void setTrapDispatcher(SDEventDispatcher aDispatcher)
    {
        m_TrapDispatcher = aDispatcher;
    }

	/**
	 * Starts a thread that determines the status of the device and initializes the
	 * coupler, unless a start thread already exists.
	 *
	 * @param cold If true the transient fields are checked against the device before
	 *		the coupler is loaded.
	 */
    public void start(boolean cold)
    {
        // Only one start thread exists per node. stop() clears m_StartThread once the thread has
        // ended, or the thread clears it after its own cleanup, which lets a later start() create
        // a new one.
        if(m_StartThread == null)
        {
            m_StartThreadStopped = false;
            m_StartThread = new SDNodeStartThread(this,
            									  cold,
												  m_TheNodeProvider);
            m_StartThread.start();
        }
    }

	/**
	 * Stops the current SDDeviceNode.  It removes the node from the status monitor,
	 * shuts down the coupler and removes the link edges from the SDDeviceFactory.
	 * If the start thread is still running, it is only flagged to clean up when done.
	 */
    public void stop()
    {
        Edge currentEdge = null;

        //If the start thread is still running then we cannot
        //stop the Node while it is doing a synchronous coupling
        //operation.  Set a flag so the thread cleans up when it finishes.
        synchronized(this)
        {
            if(m_StartThread != null && m_StartThread.isAlive() && !m_StartThread.m_Finished)
            {
                // A running start thread holds m_DeviceCouplerLock during the load, so stop only sets
                // the flag and returns. The thread removes the listener, shuts the coupler down and
                // clears the references when it finishes. Link edges are left as they are.
                m_StartThreadStopped = true;
                return;
            }
        }
        
        //Remove the node from the status monitor
        if(m_SDStatusMonitor != null)
        {
        	if (Trace.isTracing(21))
        		Trace.println(21, "Monitor is not null");
			// Unregistering first keeps the monitor from calling informed() while the coupler
			// shuts down.
			m_SDStatusMonitor.removeIndicationListener( this );
        }
        
        //If the coupler was created, then remove it
        if (m_SDDeviceCoupler != null)
        {
           	if (Trace.isTracing(21))
           	{
             	Trace.println(21, "Coupler is not null");
				Trace.println(21, "shutdown the Device Coupler for device "+getName());
         	}
			//Disconnect the core services
			m_TheNodeProvider.getServiceBroker().disconnectCouplerServices( m_SDDeviceCoupler );
			// Core services are disconnected just above, before the coupler shuts down.
			m_SDDeviceCoupler.shutdown();
        }
        
        //Remove the cached device so it starts from scratch from now on.
        SDDeviceFactory theSDDeviceFactory = m_TheNodeProvider.getSDDeviceFactory();
		Edge[] outEdges = m_Connectivity.getOutEdges();
		for (int i = 0; i < outEdges.length; i++)
		{
			currentEdge = outEdges[i];
			// Removing the edges drops the factory's cached view of this device, so later
			// discovery rebuilds it.
			theSDDeviceFactory.removeLinkEdge(currentEdge);
		}
		
		//If the start thread is still alive, flag it as stopped
		if (m_StartThread != null)
		{
			if (Trace.isTracing(21))
				Trace.println(21, "Start Thread is not null");
			if (m_StartThread.isAlive())
			{
				Trace.println(21, "Start Thread is alive");
				m_StartThreadStopped = true;
			}
		}
		//Loose references
		m_SDStatusMonitor = null;
		m_StartThread = null;
		// From here getStatus reports 4 once init has finished, and addIP and
		// isManagementAppRunning do nothing.
		m_SDDeviceCoupler = null;
    }

    /**
     * Returns a string representation of this object
	 *
	 * @return A string representation of the object.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("SDDeviceNode object:");
 		buffer.append(new StringBuffer("\nSysName: ").append(getName()).toString());
        buffer.append(new StringBuffer("\nSysDescr: ").append(getSysDescr()).toString());
        buffer.append(new StringBuffer("\nSysLocation: ").append(getSysLocation()).toString());
		buffer.append(new StringBuffer("\nSysUpTime: ").append(getSysUpTime()).toString());
		buffer.append(new StringBuffer("\nCsdSysVer: ").append(getCsdSysVer()).toString());
		buffer.append("\nStatus: ");
		// Uses getStatus, so a node still starting (0) prints UNKNOWN and one without a coupler
		// prints NODE_STATUS_UNRESPONSIVE.
		switch(getStatus())
		{
	        case 3:
				buffer.append("NODE_STATUS_OPTIMAL");
				break;
			case 1:
				buffer.append("NODE_STATUS_FIXING");
				break;
			case 2:
				buffer.append("NODE_STATUS_NEEDATTENTION");
				break;
			case 4:
				buffer.append("NODE_STATUS_UNRESPONSIVE");
				break;
			default:
				buffer.append("UNKNOWN");
		}
        buffer.append(new StringBuffer("\nWWN: ").append(getWorldWideName()).toString());
		buffer.append(new StringBuffer("\nCsdSysManagementSignature: ").append(
			getCsdSysManagementSignature()).toString());
		buffer.append(new StringBuffer("\nArkSysActiveConfig: ").append(
			getArkSysActiveConfig()).toString());
		buffer.append(new StringBuffer("\nArkSysActiveOS: ").append(
			getArkSysActiveOS()).toString());
		buffer.append("\nConnectivity:\n");
		buffer.append(m_Connectivity.toString());
        //Return the correctly formatted body.
        return (buffer.toString());
    }

	/**
	 * Updates the LinkPathList using what is stored
	 * away in the OutEdge's LinkPaths.
	 */
    void updateLinkPathList()
    {
        Vector thePathV = new Vector();
        LinkPath[] linkPaths = null;
        Edge currentEdge = null;
        Edge[] outEdges = m_Connectivity.getOutEdges();

        for(int i=0; i< outEdges.length; i++)
        {
            currentEdge = outEdges[i];
            linkPaths = currentEdge.getLinkPath();
            for(int j=0; j < linkPaths.length; j++)
            {
                thePathV.addElement(linkPaths[j]);
            }
        }
        // With no paths on any out-edge the previous list is kept. It stays null if it was never
        // filled.
        if(thePathV.isEmpty() != true)
        {
            thePathV.trimToSize();
            m_LinkPathList = new SDLinkPath[thePathV.size()];
            thePathV.copyInto(m_LinkPathList);
        }
    }

    /**
     * Updates reachability and status of this node from a freshly found copy
     * of the device.  A null device means the device could not be reached.
     *
     * @param theDevice The newly found SDDevice to set properties with
     */
    synchronized void updateNodeStatus(
        SDDeviceNode theDevice)
    {
        // Runs under this node's monitor and, when recovering, also takes m_DeviceCouplerLock
        // inside it.
        String commonAlertString = null;
        Object[] args = new Object[1] ;
        SALinkAlertInfo linkAlertInfo = null;
		//String used to store the USASCII version of the localized string.
		String USASCIIAlertStr = null;
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
        Edge[] outEdgeList = this.m_Connectivity.getOutEdges();
        boolean anyLinkUp = false;
        Edge currentEdge = null;
        int index = 0;
        NodeStateChangeEvent theEvent = null;
        int currentStatus = 0;
        // A non-null device means the director answered.
        if(theDevice != null)
        {
            if(m_IsReachable == false)
            {
                Trace.println(20,
					"SDDeviceNode.updateNodeStatus() m_IsReachable is changed to true");
                m_IsReachable = true;
				//Fire a message that signals that we recovered
				try
				{
					// If the host lookup fails, args[0] stays null and MessageFormat writes "null"
					// into the message.
					args[0] = (java.net.InetAddress.getLocalHost()).getHostName();
				}
				catch(java.net.UnknownHostException exception)
				{
        			Trace.println(79, "SDDeviceNode.updateNodeStatus() can not get the host name.");
        			Trace.printStackTrace(79, exception);
				}
                // Outside the country codes US, UM and VI the alert's first field holds US English
                // text and its second the localized text. Inside them both fields hold the same
                // text.
                commonAlertString = 
                    MessageFormat.format(InternalResource.getString("MESSAGE_SD_REACHABLE"), args);
                //Try to get a non-localized version of the message.
                if(!country.equals("US") && !country.equals("UM") && !country.equals("VI"))
                {
					m_USASCIIResource = ResourceBundle.getBundle("zaltevo.dmv.internal.InternalStrings", Locale.US);
					USASCIIAlertStr = MessageFormat.format(m_USASCIIResource.getString("MESSAGE_SD_REACHABLE"), args);
					// The timestamp is in whole seconds since the epoch: 1500 ms gives 1.
					linkAlertInfo = new SALinkAlertInfo(USASCIIAlertStr,
                                                        commonAlertString, 
                                                        Calendar.getInstance().getTime().getTime()/1000,
                                                        0,
                                                        null);
                }
                else
                {
					linkAlertInfo = new SALinkAlertInfo(commonAlertString,
                                                        commonAlertString, 
                                                        Calendar.getInstance().getTime().getTime()/1000,
                                                        0,
                                                        null);
                }
                m_TheNodeProvider.fireNodeAlertEvent(new NodeAlertEvent(linkAlertInfo, this));
                //Going to do an update to sync up all values in case the firmware has changed.
                updateStates(theDevice);

                //If no coupler could be loaded earlier, for example because the device was
                //down, try to load one now.
                synchronized(m_DeviceCouplerLock)
                {
                	if(m_SDDeviceCoupler == null)
                	{
						try
						{
							loadSDDeviceCoupler(false, true, false);
						}
						catch(Exception e)
						{
							Trace.println( 79, "loadSDDeviceCoupler failed." );
							Trace.printStackTrace( 79, e );
						}
                	}
                }
            }
            // Captured before m_Status is forced to 3, so an event fires whenever the reported
            // status was not already optimal. That includes 0 before init and 4 without a coupler.
            currentStatus = this.getStatus();
            m_Status = 3;
            if(currentStatus != m_Status)
            {
                theEvent = new NodeStateChangeEvent(2,
                                                    this);
                m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);
            }            
        }//We got something back from the Director, the machine must be optimal
        else
        {
            if(m_IsReachable == true)
            {   //Check whether any link to the machine is still up.
                for(index = 0; index < outEdgeList.length; index++)
                {
                    currentEdge = outEdgeList[index];
                    // Checked only while still reachable. An edge whose status is not 3 counts as
                    // a link still up, and one such edge keeps the node reachable.
                    if(currentEdge.getEdgeStatus() != Edge.EDGE_STATUS_DOWN)
                    {
                        anyLinkUp = true;
                        break;
                    }
                }
            }
            if(anyLinkUp == false)
            {   //Must be down.
                m_IsReachable = false;
                Trace.println(20, 
                  "SDDeviceNode.updateNodeStatus() m_IsReachable changed to false.");
                // The alert and event fire only on the first transition to 4. Further null reports
                // while already at 4 only set reachability.
                if(m_Status != 4)
                {
                    m_Status = 4;
					try
					{
						args[0] = (java.net.InetAddress.getLocalHost()).getHostName();
					}
					catch(java.net.UnknownHostException uhe)
					{
        			    Trace.println(79, "SDDeviceNode.updateNodeStatus() can not get the host name.");
        			    Trace.printStackTrace(79, uhe);
					}
                    commonAlertString = 
                    MessageFormat.format(InternalResource.getString("MESSAGE_SD_UNREACHABLE"), args);                
                    //Try to get a non-localized version of the message.
                    if(!country.equals("US") && !country.equals("UM") && !country.equals("VI"))
                    {
						m_USASCIIResource = ResourceBundle.getBundle("zaltevo.dmv.internal.InternalStrings", Locale.US);
					    USASCIIAlertStr = MessageFormat.format(m_USASCIIResource.getString("MESSAGE_SD_UNREACHABLE"), args);
					    linkAlertInfo = new SALinkAlertInfo(USASCIIAlertStr,
                                                        	commonAlertString, 
                                                        	Calendar.getInstance().getTime().getTime()/1000,
                                                        	0,
                                                        	null);
                    }
                    else
                    {
						linkAlertInfo = new SALinkAlertInfo(commonAlertString,
                                                        	commonAlertString, 
                                                        	Calendar.getInstance().getTime().getTime()/1000,
                                                        	0,
                                                        	null);
					}
                    m_TheNodeProvider.fireNodeAlertEvent(new NodeAlertEvent(linkAlertInfo, this));
                                        
                    theEvent = new NodeStateChangeEvent(2,
                                                    this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);
                }
            }            
        }
    }
    
    /**
     * Used with the monitoring thread, updates all field values.
	 *
	 * @param otherNode The object as which we are going to set current 
	 *		values to.
     */
    public void updateStates(DomainNode otherNode)
    {
        int theStatus = 0;
        // This is what getStatus reported, so it can be 0 or 4 rather than the stored value.
        int prevStatus = getStatus();
        NodeStateChangeEvent theEvent = null;
        //We must be the same type of Node
        if(equals(otherNode) == false)
        {
            // Copies are accepted only from an SDDeviceNode with the same readable WWN. Anything
            // else is traced and ignored.
            Trace.println(79, "updateStates(): not a SDDeviceNode.");
        }
        else
        {
            m_SysName = ((SDDeviceNode)otherNode).getName();
            m_SysDescr = ((SDDeviceNode)otherNode).getSysDescr();
            m_SysLocation = ((SDDeviceNode)otherNode).getSysLocation();
            m_SysUpTime = ((SDDeviceNode)otherNode).getSysUpTime();
            m_CsdSysVer = ((SDDeviceNode)otherNode).getCsdSysVer();
            m_CsdSysManagementSignature = ((SDDeviceNode)otherNode).getCsdSysManagementSignature();
            m_ArkSysActiveConfig = ((SDDeviceNode)otherNode).getArkSysActiveConfig();	
            m_ArkSysActiveOS = ((SDDeviceNode)otherNode).getArkSysActiveOS();
            // m_Status is taken even without a coupler. The event below fires only when a coupler
            // is loaded.
            m_Status = ((SDDeviceNode)otherNode).getRawStatus();

            // Reachability is restored here only after the start thread has finished, so this
            // never overlaps the initial coupler load.
            if((m_IsReachable == false)&&(m_IsInitFinished == true))
            {
            	m_IsReachable = true;
            	Trace.println( 19, "updateStates():Moves IsReachable to true." );
            	//If no coupler could be loaded earlier, for example because the device was
                //down, try to load one now.
				synchronized(m_DeviceCouplerLock)
                {
                	if(m_SDDeviceCoupler == null)
                	{
						try
						{
							loadSDDeviceCoupler(false, true, false);
						}
						catch(Exception e)
						{
							Trace.println( 79, "loadSDDeviceCoupler failed." );
							Trace.printStackTrace( 79, e );
						}
                	}
                }
        	}
            theStatus = ((SDDeviceNode)otherNode).getRawStatus();
            if(theStatus != prevStatus)
            {
                if(m_SDDeviceCoupler != null)
                {
				    m_Status = theStatus;
                    theEvent = new NodeStateChangeEvent(2,
                                                    this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);
                }
            }            
            // Link paths are refreshed last, so the next status query or coupler load sees current
            // edges.
            updateLinkPathList();
        }
        otherNode = null;
    }

    /**
     * This thread loads the device coupler when the node is started and
     * cleans up if the node was stopped in the meantime.
     *
     * @see SDDeviceNode#start(boolean)
     */
    private static class SDNodeStartThread extends Thread
    {
        private final SDDeviceNode node;
        boolean isColdStart;
        //Set under the node's monitor once the thread has read the stopped flag.
        boolean m_Finished = false;
        private NodeProvider m_TheNodeProvider;
        
        SDNodeStartThread(SDDeviceNode node, boolean cold, NodeProvider theNodeProvider)
        {
            // The name is the prefix plus the node name, for example "Np_SD_Start_for_Dir1". A
            // null name gives "Np_SD_Start_for_null".
            super(new StringBuffer(DEVICE_NODE_START_THREAD_NAME).append(node.getName()).toString());
            this.node = node;
            this.isColdStart = false;
            this.m_TheNodeProvider = null;
            
            //The lock is transient, so it is null after the node was restored from disk.
            if (this.node.m_DeviceCouplerLock == null) {
            	this.node.m_DeviceCouplerLock = new Object();
            }

            isColdStart = cold;
            m_TheNodeProvider = theNodeProvider;
         }

         public void run()
         {
         	NodeStateChangeEvent theNodeStateChangeEvent = null;
         	//Remember what the first status of this node was outside of monitor state.
            int prevStatus = this.node.getStatus();
            if (isColdStart)
            {   //When we see a brand new SDDeviceNode, query the device first.
                synchronized(node.m_DeviceCouplerLock)
                {
					// A cold start queries every path first, so the signature and status used by
					// the load are current.
					this.node.checkTransientFields(true);
					try
					{
						this.node.loadSDDeviceCoupler(false, true, false);
					}
					catch ( Exception e )
                    {
                        if (Trace.isTracing( 79 ) )
                        {
                            Trace.println( 79, "loadSDDeviceCoupler failed." );
                            Trace.printStackTrace( 79, e );
                        }
                    }
                    // Set inside the lock after the load attempt, whether or not it succeeded.
                    // getStatus leaves 0 only once the coupler question is settled.
                    this.node.m_IsInitFinished = true;                       
                }
            }
            else
            {   //Otherwise only load the coupler.
			    synchronized(node.m_DeviceCouplerLock)
                {
					try
					{
						this.node.loadSDDeviceCoupler(false, true, false);
					}
					catch ( Exception e )
					{
                        if (Trace.isTracing( 79 ) )
                        {
						    Trace.println( 79, "loadSDDeviceCoupler failed." );
						    Trace.printStackTrace( 79, e );
						}
					}                       
					this.node.m_IsInitFinished = true;
                }
            }
                
            //Fire the node state changed event if we changed status
            if (prevStatus != this.node.getStatus())
            {
                if (Trace.isTracing(20))
                	Trace.println(20, "firing theNodeStateChangeEvent from SDDeviceNode: "+this.node);
                theNodeStateChangeEvent = new NodeStateChangeEvent(2,
                    this.node);
				m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
            }

			//Now we need to clean up if this thread was stopped.  If it was not
			//stopped we can just return.
			boolean wasStopped;
			synchronized(this.node)
			{
				wasStopped = this.node.m_StartThreadStopped;
				m_Finished = true;
			}
			if(wasStopped == true)
			{
					//Remove the node from the status monitor
       				if(this.node.m_SDStatusMonitor != null)
       				{
       				    try
       				    {
							// This cleanup runs only when stop() was called while this thread was
							// alive. Throwable is caught so a failing monitor does not skip the
							// coupler shutdown.
							this.node.m_SDStatusMonitor.removeIndicationListener(this.node);
       				    }
       				    catch(Throwable e)
       				    {
       					    Trace.printStackTrace( 79, e );
       					}
					}
        
        			//If the coupler was created, then tell it to stop
        			if (this.node.m_SDDeviceCoupler != null)
        			{
           				if (Trace.isTracing(21))
             				Trace.println(21, "Coupler is not null");
					
						//Disconnect the core services
						m_TheNodeProvider.getServiceBroker().disconnectCouplerServices(
							this.node.m_SDDeviceCoupler );
        	
						//The management class may throw an unchecked exception, so catch Throwable.
						try
						{
   					    	this.node.m_SDDeviceCoupler.shutdown();
						}
						catch(Throwable e)
						{
							//Print out an exception
							if (Trace.isTracing(79))
							{
								Trace.println(79,
								  this.node.m_SDDeviceCoupler.getClass().getName()+
								  " threw an unchecked exception");
								Trace.printStackTrace(79,
													  e);
							}
						}
					}
					//Drop the references so a later start() loads a new coupler.
					this.node.m_SDStatusMonitor = null;
					this.node.m_SDDeviceCoupler = null;
					this.node.m_StartThread = null;
			}
		}
	}
}
