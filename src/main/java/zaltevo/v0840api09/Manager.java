package zaltevo.v0840api09;

import zaltevo.services.sa.AddressService;
import zaltevo.services.sa.ConfigGenerationService;
import zaltevo.services.sa.MirrorStateService;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.services.sa.ServiceBrokerSupport;
import zaltevo.shared.AlertInfo;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.eventviewer.EventDecoder;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DiscoveredController;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.main.MainFrame;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.scriptengine.ScriptEngine;
import zaltevo.v0840api09.sam.util.PasswordEnter;
import zaltevo.v0840api09.symbol.ChangeState;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.FibreInterface;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import zaltevo.v0840api09.symbol.MelEntry;
import zaltevo.v0840api09.symbol.MelExtent;
import zaltevo.v0840api09.symbol.SAData;
import zaltevo.v0840api09.symbol.SAIdentifier;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The device coupler of the storage arrays this package manages. The enterprise window and the
 * command line load it by the array's management class name and hand it the array's link paths;
 * it builds the StorageArrayFacade over them and from it the array management window, the status
 * monitor and the script engines. It also serves the array to the other couplers through the
 * service broker.
 */
public class Manager implements DeviceCoupler, ServiceBrokerSupport
{
    private StorageArrayFacade m_Facade = null;
    private DiscoveredController[] m_DiscoveredControllers = null;
    private MainFrame m_MainFrame = null;
    private StatusMonitor m_Monitor = null;

    public Manager()
    {
    }

    /**
     * Adds the controllers and addresses of the link paths to the facade's management paths.
     */
    public void addLinkPathList(SALinkPath[] linkPaths)
    {
        DiscoveredController[] controllers = toDiscoveredControllers(linkPaths);

        Trace.println(1, "Manager adding " + linkPaths.length + " link path(s)");
        if (m_Facade != null)
        {
            m_Facade.addDiscoveredControllers(controllers);
        }
        m_DiscoveredControllers = controllers;
    }

    /**
     * Creates the array management window over this coupler's facade; it prompts for the
     * password when the array refuses the one sent. While the window is open, it is brought to
     * the front and returned instead.
     */
    public ManagementApp createManagementApp()
    {
        if (isManagementAppRunning())
        {
            m_MainFrame.toFront();
            return m_MainFrame;
        }
        Trace.println(1, "Manager creating the management window");
        m_Facade.setPasswordEntry(new PasswordEnter());
        m_MainFrame = new MainFrame(m_Facade);
        m_MainFrame.setDiscoveredControllers(m_DiscoveredControllers);
        return m_MainFrame;
    }

    /**
     * A script engine for the command line: it never prompts for a password.
     */
    public ScriptEngineControl createCLIScriptEngine(Reader reader, Writer writer)
    {
        Trace.println(1, "Manager creating a command line script engine");
        return new ScriptEngine(m_Facade, reader, writer);
    }

    /**
     * A new status monitor of the array; shutdown stops the last one created.
     */
    public MonitorControl createMonitor()
    {
        m_Monitor = new StatusMonitor(m_Facade);
        return m_Monitor;
    }

    /**
     * A script engine for the script window: it prompts for the password when the array refuses
     * the one sent.
     */
    public ScriptEngineControl createScriptEngine(Reader reader, Writer writer)
    {
        Trace.println(1, "Manager creating a script engine");
        m_Facade.setPasswordEntry(new PasswordEnter());
        return new ScriptEngine(m_Facade, reader, writer);
    }

    /**
     * The world wide name of the array.
     */
    public byte[] getDeviceID()
    {
        return m_Facade.getStorageArrayInfo().getSaData().getSaId().getWorldWideName();
    }

    /**
     * The label of the array.
     */
    public String getDeviceName()
    {
        return m_Facade.getStorageArrayInfo().getUserAssignedLabel();
    }

    /**
     * Builds the facade over the controllers of the link paths. It loads the array's object graph
     * at once; an array that does not answer fails the creation.
     */
    public void initialization(SALinkPath[] linkPaths) throws DeviceCouplerCreationException
    {
        Trace.println(1, "Manager initialization with " + linkPaths.length + " link path(s)");
        m_DiscoveredControllers = toDiscoveredControllers(linkPaths);
        boolean manageable = false;
        for (int i = 0; i < m_DiscoveredControllers.length; i++)
        {
            manageable = manageable || m_DiscoveredControllers[i].isManageable();
        }
        if (!manageable)
        {
            throw new DeviceCouplerCreationException("No management path to the storage array");
        }
        try
        {
            m_Facade = new StorageArrayFacade(m_DiscoveredControllers);
        }
        catch (ManagementOperationFailedException e)
        {
            Trace.printStackTrace(79, e);
            throw new DeviceCouplerCreationException("Storage array not manageable, return code "
                + e.getJALReturnCode().getValue());
        }
    }

    /**
     * Hands the broker to the facade and offers the array's address, configuration generation
     * and mirroring state to the other couplers.
     */
    public void initializeServices(ServiceBroker broker)
    {
        m_Facade.setServiceBroker(broker);
        broker.defineService("AddressService", this, new AddressService()
        {
            public byte[] getArrayNodeWWN()
            {
                return getNodeWWN();
            }
        });
        broker.defineService("ConfigGenerationService", this, new ConfigGenerationService()
        {
            public long getCurrentGeneration(boolean freshRequest)
            {
                return getGeneration(freshRequest);
            }
        });
        broker.defineService("MirrorStateService", this, new MirrorStateService()
        {
            public boolean isMirroringActive()
            {
                return m_Facade.getStorageArrayInfo().getMetadataVolumeInfos().length > 0;
            }
        });
    }

    public boolean isManagementAppRunning()
    {
        return m_MainFrame != null && m_MainFrame.isRunning();
    }

    /**
     * Stops the monitor, closes the management window and closes the facade's management paths.
     */
    public void shutdown()
    {
        Trace.println(1, "Manager shutdown");
        if (m_Monitor != null)
        {
            m_Monitor.stop();
            m_Monitor = null;
        }
        if (isManagementAppRunning())
        {
            final MainFrame frame = m_MainFrame;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    frame.dispose();
                }
            });
        }
        if (m_Facade != null)
        {
            m_Facade.close();
        }
    }

    /**
     * The configuration generation: the facade's last known one, or with freshRequest the
     * array's current one (falling back to the last known one when the array does not answer).
     */
    private long getGeneration(boolean freshRequest)
    {
        if (freshRequest)
        {
            try
            {
                return m_Facade.getChangeState(new ChangeState(), 0).getConfigGeneration();
            }
            catch (ManagementOperationFailedException e)
            {
                Trace.printStackTrace(79, e);
            }
        }
        return m_Facade.getLastKnownConfigGeneration();
    }

    /**
     * The node name of the first fibre host interface of the array's controllers; the array's
     * world wide name when it has none.
     */
    private byte[] getNodeWWN()
    {
        ControllerInfo[] controllers = m_Facade.getStorageArrayInfo().getControllerInfos();
        for (int i = 0; i < controllers.length; i++)
        {
            IOInterfaceTypeData[] interfaces = controllers[i].getHostInterfaces();
            for (int j = 0; interfaces != null && j < interfaces.length; j++)
            {
                FibreInterface fibre = interfaces[j].getFibre();
                if (fibre != null && fibre.getNodeName() != null)
                {
                    return fibre.getNodeName();
                }
            }
        }
        return getDeviceID();
    }

    /**
     * One DiscoveredController for each controller of the link paths, with the addresses of all
     * its paths. A controller is manageable when at least one of its paths is up (status 0).
     */
    private static DiscoveredController[] toDiscoveredControllers(SALinkPath[] linkPaths)
    {
        Vector refs = new Vector();
        Vector saIds = new Vector();
        Vector addresses = new Vector();
        Vector manageable = new Vector();

        for (int i = 0; i < linkPaths.length; i++)
        {
            byte[] ref = linkPaths[i].getControllerRef();
            int index = -1;
            for (int j = 0; j < refs.size(); j++)
            {
                if (Arrays.equals((byte[]) refs.elementAt(j), ref))
                {
                    index = j;
                    break;
                }
            }
            if (index == -1)
            {
                refs.addElement(ref);
                saIds.addElement(linkPaths[i].getSAId());
                addresses.addElement(new Vector());
                manageable.addElement(Boolean.FALSE);
                index = refs.size() - 1;
            }
            Vector controllerAddresses = (Vector) addresses.elementAt(index);
            InetAddress address = linkPaths[i].getIPAddress();
            if (address != null && !controllerAddresses.contains(address))
            {
                controllerAddresses.addElement(address);
            }
            if (linkPaths[i].getLinkPathStatus() == 0)
            {
                manageable.setElementAt(Boolean.TRUE, index);
            }
        }

        DiscoveredController[] controllers = new DiscoveredController[refs.size()];
        for (int i = 0; i < controllers.length; i++)
        {
            ControllerRef controllerRef = new ControllerRef();
            controllerRef.setRefToken((byte[]) refs.elementAt(i));
            SAIdentifier saId = null;
            if (saIds.elementAt(i) != null)
            {
                saId = new SAIdentifier();
                saId.setWorldWideName((byte[]) saIds.elementAt(i));
            }
            Vector controllerAddresses = (Vector) addresses.elementAt(i);
            InetAddress[] inetAddresses = new InetAddress[controllerAddresses.size()];
            controllerAddresses.copyInto(inetAddresses);
            controllers[i] = new DiscoveredController(controllerRef, saId, inetAddresses,
                ((Boolean) manageable.elementAt(i)).booleanValue());
        }
        return controllers;
    }

    /**
     * Watches the array through the facade's events for the enterprise window: a new status
     * (2 needs attention, 1 fixing, 3 optimal) gives indication 2, a new label indication 3, new
     * critical events one alert (indication 1) each, and a request for another management class
     * indication 4.
     */
    static class StatusMonitor implements MonitorControl, StorageArrayListener
    {
        private StorageArrayFacade m_Facade;
        private Vector m_Listeners = new Vector();
        private int m_Status;
        private String m_Name;
        private long m_LastCriticalSequence = -1;
        private boolean m_SequenceKnown = false;
        private boolean m_Stopped = false;

        StatusMonitor(StorageArrayFacade facade)
        {
            m_Facade = facade;
            SAData saData = facade.getStorageArrayInfo().getSaData();
            m_Status = statusOf(saData);
            m_Name = nameOf(saData);
            try
            {
                m_LastCriticalSequence =
                    facade.getChangeState(new ChangeState(), 0).getLastCriticalMelSeqNumber();
                m_SequenceKnown = true;
            }
            catch (ManagementOperationFailedException e)
            {
                Trace.printStackTrace(79, e);
            }
            facade.addStorageArrayListener(this);
        }

        public void addIndicationListener(IndicationListener listener)
        {
            if (!m_Listeners.contains(listener))
            {
                m_Listeners.addElement(listener);
            }
        }

        public void notify(StorageArrayEvent event)
        {
            if (m_Stopped)
            {
                return;
            }
            switch (event.getEventType())
            {
                case 0:
                    StorageArrayInfo info = m_Facade.getStorageArrayInfo();
                    if (info == null)
                    {
                        break;
                    }
                    int status = statusOf(info.getSaData());
                    if (status != m_Status)
                    {
                        m_Status = status;
                        fire(new IndicationEvent(this, 2, null, status, null, null));
                    }
                    String name = nameOf(info.getSaData());
                    if (!name.equals(m_Name))
                    {
                        m_Name = name;
                        fire(new IndicationEvent(this, 3, null, m_Status, name, null));
                    }
                    break;
                case 1:
                    raiseAlerts();
                    break;
                case 2:
                    fire(new IndicationEvent(this, 4, null, m_Status, null, event.getMessage()));
                    break;
                default:
                    break;
            }
        }

        public void removeIndicationListener(IndicationListener listener)
        {
            m_Listeners.removeElement(listener);
        }

        public void stop()
        {
            m_Stopped = true;
            m_Facade.removeStorageArrayListener(this);
        }

        private void fire(IndicationEvent event)
        {
            Vector listeners = (Vector) m_Listeners.clone();
            Trace.println(1, "Manager monitor informs " + event);
            for (int i = 0; i < listeners.size(); i++)
            {
                ((IndicationListener) listeners.elementAt(i)).informed(event);
            }
        }

        /**
         * One alert for each critical event logged since the last one seen.
         */
        private void raiseAlerts()
        {
            try
            {
                long last = m_Facade.getChangeState(new ChangeState(), 0).getLastCriticalMelSeqNumber();
                if (!m_SequenceKnown)
                {
                    // only the newest critical event is surely new
                    m_LastCriticalSequence = last - 1;
                    m_SequenceKnown = true;
                }
                if (last <= m_LastCriticalSequence)
                {
                    return;
                }
                MelExtent extent = new MelExtent();
                extent.setStartingSeqNum(m_LastCriticalSequence + 1);
                extent.setEndingSeqNum(last);
                MelEntry[] entries = m_Facade.getCriticalMelEntries(extent);
                m_LastCriticalSequence = last;
                for (int i = 0; i < entries.length; i++)
                {
                    fire(new IndicationEvent(this, 1, new CriticalEventAlertInfo(m_Facade, entries[i]),
                        m_Status, null, null));
                }
            }
            catch (ManagementOperationFailedException e)
            {
                Trace.println(79, "Manager monitor could not read the critical events");
                Trace.printStackTrace(79, e);
            }
        }

        private static String nameOf(SAData saData)
        {
            return UnicodeTranslator.getString(saData.getStorageArrayLabel().getValue());
        }

        private static int statusOf(SAData saData)
        {
            if (saData.getNeedsAttention())
            {
                return 2;
            }
            if (saData.getFixing())
            {
                return 1;
            }
            return 3;
        }
    }

    /**
     * The alert of one critical event of the array's event log; the profile of the array is read
     * when it is asked for.
     */
    static class CriticalEventAlertInfo implements AlertInfo
    {
        private StorageArrayFacade m_Facade;
        private MelEntry m_Entry;

        CriticalEventAlertInfo(StorageArrayFacade facade, MelEntry entry)
        {
            m_Facade = facade;
            m_Entry = entry;
        }

        public String getASCIIDescription()
        {
            return EventDecoder.getUSASCIIDescription(m_Entry);
        }

        public int getErrorCode()
        {
            return m_Entry.getEventType();
        }

        public String getProfile()
        {
            return new Profile(m_Facade).getProfileString();
        }

        /**
         * The event's time, in seconds as the log keeps it (the alert manager makes milliseconds).
         */
        public long getTimeStamp()
        {
            return m_Entry.getTimeStamp();
        }

        public String getUnicodeDescription()
        {
            return EventDecoder.getTotalDescription(m_Entry);
        }

        public String toString()
        {
            return "critical event " + m_Entry.getSequenceNumber();
        }
    }
}
