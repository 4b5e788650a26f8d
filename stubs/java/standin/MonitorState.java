/*
 * ARRAY STAND-IN, monitoring state: the part of the in-memory array (see ArrayStandIn) that the
 * monitoring procedures of MonitorProcedures read: the array's event log, the per-volume
 * performance counters and the read-link-status counts with their baseline. Not the array's
 * firmware; a plain model of it for the project's runs and tests on this machine.
 */
package standin;

import zaltevo.v0840api09.symbol.ComponentLocation;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.Drive;
import zaltevo.v0840api09.symbol.EventCategory;
import zaltevo.v0840api09.symbol.EventComponentType;
import zaltevo.v0840api09.symbol.EventPriority;
import zaltevo.v0840api09.symbol.Fan;
import zaltevo.v0840api09.symbol.Location;
import zaltevo.v0840api09.symbol.MelEntry;
import zaltevo.v0840api09.symbol.PowerSupply;
import zaltevo.v0840api09.symbol.RLSCount;
import zaltevo.v0840api09.symbol.Tray;
import zaltevo.v0840api09.symbol.TraySlot;
import zaltevo.v0840api09.symbol.VolumePerformance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event log, volume counters and link status counts of one array. Every method runs with the
 * array's monitor held (procedures always run so; ArrayState.changed calls {@link #changed}).
 *
 * <p>Event log: each change the stand-in applies adds one entry. A drive, controller, fan or power
 * supply whose status left or regained optimal gives a critical (priority 0) failure entry or an
 * informational state-change entry with the component's location; any other change gives an
 * informational "configuration changed" entry. Sequence numbers start at 1 and start again at 1
 * after the log is cleared; times are seconds since 1970.
 *
 * <p>Volume counters: each read of a volume's counters (procedure 44) adds a simulated workload for
 * the seconds passed since its last read (at least one second's worth).
 *
 * <p>Link status: the raw counts of each device grow with the seconds since the array was loaded;
 * procedure 102 reports them less the counts at the baseline that procedure 103 sets.
 */
public class MonitorState
{
    /** Event types of the stand-in's log (the event bundle describes each). */
    public static final int EVENT_CONFIGURATION_CHANGED = 0x1001;
    public static final int EVENT_DRIVE_FAILED = 0x2001;
    public static final int EVENT_DRIVE_OPTIMAL = 0x2002;
    public static final int EVENT_CONTROLLER_FAILED = 0x2101;
    public static final int EVENT_CONTROLLER_OPTIMAL = 0x2102;
    public static final int EVENT_FAN_FAILED = 0x2201;
    public static final int EVENT_FAN_OPTIMAL = 0x2202;
    public static final int EVENT_POWER_SUPPLY_FAILED = 0x2301;
    public static final int EVENT_POWER_SUPPLY_OPTIMAL = 0x2302;

    private final List<MelEntry> m_Log = new ArrayList<MelEntry>();
    private long m_NextSequenceNumber = 1;
    private final Map<String, Integer> m_Statuses = new HashMap<String, Integer>();
    private final Map<String, VolumePerformance> m_Counters = new HashMap<String, VolumePerformance>();
    private final long m_LoadTime = now();
    private long m_BaselineTime = m_LoadTime;
    private final Map<String, RLSCount> m_Baselines = new HashMap<String, RLSCount>();

    static long now()
    {
        return System.currentTimeMillis() / 1000;
    }

    static String key(byte[] token)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < token.length; i++)
        {
            text.append(Integer.toHexString((token[i] & 0xff) | 0x100).substring(1));
        }
        return text.toString();
    }

    // ------------------------------------------------------------------ event log

    /** The entries, oldest first. */
    public List<MelEntry> getEntries()
    {
        return m_Log;
    }

    public long getStartingSeqNum()
    {
        return m_Log.isEmpty() ? m_NextSequenceNumber : m_Log.get(0).getSequenceNumber();
    }

    /** One past the newest entry's sequence number. */
    public long getEndingSeqNum()
    {
        return m_NextSequenceNumber;
    }

    /** Empties the log; numbering starts again at 1. */
    public void clear()
    {
        m_Log.clear();
        m_NextSequenceNumber = 1;
    }

    /**
     * Adds an entry. A critical one becomes the array's last critical event (procedure 48).
     */
    public MelEntry log(ArrayState array, int eventType, int priority, int category, ComponentLocation location)
    {
        MelEntry entry = new MelEntry();
        entry.setSequenceNumber(m_NextSequenceNumber++);
        entry.setEventType(eventType);
        entry.setTimeStamp(now());
        entry.setCategory(new EventCategory(category));
        entry.setComponentType(new EventComponentType(location.getEventComponentType().getValue()));
        entry.setComponentLocation(location);
        entry.setLocationValid(location.getEventComponentType().getValue() != EventComponentType.EVENT_COMP_TYPE_UNKNOWN);
        entry.setPriority(new EventPriority(priority));
        Controller source = array.getBoundController();
        entry.setEventSourceController(source == null ? 0 : source.getPhysicalLocation().getSlot());
        // the configuration generation at the time of the event, 8 bytes big-endian
        byte[] raw = new byte[8];
        for (int i = 0; i < 8; i++)
        {
            raw[i] = (byte) (array.getGeneration() >>> (56 - 8 * i));
        }
        entry.setRawData(raw);
        m_Log.add(entry);
        if (priority == EventPriority.EVENT_PRIORITY_CRITICAL)
        {
            array.setLastCriticalMelSeqNumber(entry.getSequenceNumber());
        }
        return entry;
    }

    /**
     * Called by ArrayState.changed(): logs the change and sets the array's needs-attention flag
     * from its failures.
     */
    void changed(ArrayState array)
    {
        int logged = 0;
        Drive[] drives = array.getBundle().getDrive();
        for (int i = 0; i < drives.length; i++)
        {
            Boolean optimal = statusChange("drive" + key(drives[i].getDriveRef().getRefToken()),
                drives[i].getStatus().getValue());
            if (optimal != null)
            {
                ComponentLocation location = location(EventComponentType.EVENT_COMP_TYPE_DRIVE);
                location.setDriveLoc(traySlot(array, drives[i].getPhysicalLocation()));
                logStatus(array, optimal.booleanValue(), EVENT_DRIVE_OPTIMAL, EVENT_DRIVE_FAILED, location);
                logged++;
            }
        }
        Controller[] controllers = array.getBundle().getController();
        for (int i = 0; i < controllers.length; i++)
        {
            Boolean optimal = statusChange("controller" + key(controllers[i].getControllerRef().getRefToken()),
                controllers[i].getStatus().getValue());
            if (optimal != null)
            {
                ComponentLocation location = location(EventComponentType.EVENT_COMP_TYPE_CONTROLLER);
                location.setControllerLoc(traySlot(array, controllers[i].getPhysicalLocation()));
                logStatus(array, optimal.booleanValue(), EVENT_CONTROLLER_OPTIMAL, EVENT_CONTROLLER_FAILED, location);
                logged++;
            }
        }
        Fan[] fans = array.getBundle().getComponentBundle().getFan();
        for (int i = 0; i < fans.length; i++)
        {
            Boolean optimal = statusChange("fan" + key(fans[i].getFanRef().getRefToken()),
                fans[i].getStatus().getValue());
            if (optimal != null)
            {
                ComponentLocation location = location(EventComponentType.EVENT_COMP_TYPE_FAN);
                location.setFanTray(traySlot(array, fans[i].getPhysicalLocation()).getTray());
                logStatus(array, optimal.booleanValue(), EVENT_FAN_OPTIMAL, EVENT_FAN_FAILED, location);
                logged++;
            }
        }
        PowerSupply[] supplies = array.getBundle().getComponentBundle().getPowerSupply();
        for (int i = 0; i < supplies.length; i++)
        {
            Boolean optimal = statusChange("supply" + key(supplies[i].getPowerSupplyRef().getRefToken()),
                supplies[i].getStatus().getValue());
            if (optimal != null)
            {
                ComponentLocation location = location(EventComponentType.EVENT_COMP_TYPE_POWER_SPLY);
                location.setPowerSupplyTray(traySlot(array, supplies[i].getPhysicalLocation()).getTray());
                logStatus(array, optimal.booleanValue(), EVENT_POWER_SUPPLY_OPTIMAL, EVENT_POWER_SUPPLY_FAILED, location);
                logged++;
            }
        }
        if (logged == 0)
        {
            log(array, EVENT_CONFIGURATION_CHANGED, EventPriority.EVENT_PRIORITY_INFO,
                EventCategory.EVENT_CATEGORY_COMMAND, location(EventComponentType.EVENT_COMP_TYPE_UNKNOWN));
        }
        array.getSAData().setNeedsAttention(MonitorProcedures.failures(array).length > 0);
    }

    /**
     * Records a component's status (1 is optimal for each kind); a component seen for the first
     * time counts as having been optimal. Returns null when optimal-or-not didn't change, else
     * whether the component is optimal now.
     */
    private Boolean statusChange(String component, int status)
    {
        Integer before = m_Statuses.put(component, new Integer(status));
        boolean wasOptimal = before == null || before.intValue() == 1;
        boolean isOptimal = status == 1;
        return wasOptimal == isOptimal ? null : Boolean.valueOf(isOptimal);
    }

    private void logStatus(ArrayState array, boolean optimal, int optimalType, int failedType, ComponentLocation location)
    {
        if (optimal)
        {
            log(array, optimalType, EventPriority.EVENT_PRIORITY_INFO, EventCategory.EVENT_CATEGORY_STATE_CHANGE, location);
        }
        else
        {
            log(array, failedType, EventPriority.EVENT_PRIORITY_CRITICAL, EventCategory.EVENT_CATEGORY_FAILURE, location);
        }
    }

    private static ComponentLocation location(int componentType)
    {
        ComponentLocation location = new ComponentLocation();
        location.setEventComponentType(new EventComponentType(componentType));
        return location;
    }

    private static TraySlot traySlot(ArrayState array, Location location)
    {
        TraySlot traySlot = new TraySlot();
        Tray tray = array.findTray(location.getTrayRef().getRefToken());
        traySlot.setTray(tray == null ? 0 : tray.getTrayId());
        traySlot.setSlot(location.getSlot());
        return traySlot;
    }

    // ------------------------------------------------------------------ volume counters

    /**
     * The counters of a volume after a read: the simulated workload since the last read is added
     * first. Counters wrap as the controller's 32-bit counters do.
     */
    VolumePerformance readCounters(byte[] volumeRef)
    {
        String volume = key(volumeRef);
        long now = now();
        VolumePerformance counters = m_Counters.get(volume);
        long seconds = 1;
        if (counters == null)
        {
            counters = new VolumePerformance();
            m_Counters.put(volume, counters);
        }
        else if (now - counters.getTime() > 1)
        {
            seconds = now - counters.getTime();
        }
        int requests = (int) (40 * seconds + 7);
        int reads = (int) (24 * seconds + 4);
        counters.setTotalRequestsServiced(counters.getTotalRequestsServiced() + requests);
        counters.setTotalReadRequests(counters.getTotalReadRequests() + reads);
        counters.setTotalBlocksRequested(counters.getTotalBlocksRequested() + 16 * requests);
        counters.setTotalCacheReadChecks(counters.getTotalCacheReadChecks() + reads);
        counters.setTotalCacheReadCheckHits(counters.getTotalCacheReadCheckHits() + 3 * reads / 4);
        counters.setTime(now);
        return new VolumePerformance(counters);
    }

    /** The counters of a volume as last read (null before its first read). */
    public VolumePerformance getCounters(byte[] volumeRef)
    {
        VolumePerformance counters = m_Counters.get(key(volumeRef));
        return counters == null ? null : new VolumePerformance(counters);
    }

    // ------------------------------------------------------------------ read link status

    /**
     * The raw link counts of the <code>index</code>-th device (in the order procedure 102 lists
     * them) on a channel: they grow by one every ten seconds since the array was loaded, at a rate
     * that differs from device to device (some devices stay at zero).
     */
    RLSCount rawCounts(int index, int channel)
    {
        long ticks = (now() - m_LoadTime) / 10;
        RLSCount count = new RLSCount();
        count.setLinkFailureCount((int) (ticks * (index % 5 == 4 ? 1 : 0)));
        count.setLossOfSyncCount((int) (ticks * (index % 3)));
        count.setLossOfSignalCount((int) (ticks * ((index + channel) % 4 == 0 ? 1 : 0)));
        count.setPrimSeqProtocolErr(0);
        count.setInvalidXmitWord((int) (ticks * (index % 2) * channel));
        count.setInvalidCRCCount((int) (ticks * (index % 7 == 3 ? 2 : 0)));
        return count;
    }

    /** The counts since the baseline. */
    RLSCount countsSinceBaseline(String device, int index, int channel)
    {
        RLSCount raw = rawCounts(index, channel);
        RLSCount base = m_Baselines.get(device + "/" + channel);
        if (base == null)
        {
            return raw;
        }
        RLSCount count = new RLSCount();
        count.setLinkFailureCount(raw.getLinkFailureCount() - base.getLinkFailureCount());
        count.setLossOfSyncCount(raw.getLossOfSyncCount() - base.getLossOfSyncCount());
        count.setLossOfSignalCount(raw.getLossOfSignalCount() - base.getLossOfSignalCount());
        count.setPrimSeqProtocolErr(raw.getPrimSeqProtocolErr() - base.getPrimSeqProtocolErr());
        count.setInvalidXmitWord(raw.getInvalidXmitWord() - base.getInvalidXmitWord());
        count.setInvalidCRCCount(raw.getInvalidCRCCount() - base.getInvalidCRCCount());
        return count;
    }

    void setBaseline(String device, int index, int channel)
    {
        m_Baselines.put(device + "/" + channel, rawCounts(index, channel));
    }

    long getBaselineTime()
    {
        return m_BaselineTime;
    }

    void setBaselineTime(long time)
    {
        m_BaselineTime = time;
    }
}
