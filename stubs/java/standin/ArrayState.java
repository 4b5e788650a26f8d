package standin;

import zaltevo.v0840api09.symbol.AccessVolume;
import zaltevo.v0840api09.symbol.Battery;
import zaltevo.v0840api09.symbol.Capability;
import zaltevo.v0840api09.symbol.ComponentBundle;
import zaltevo.v0840api09.symbol.CompatibleFirmware;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.ControllerStatus;
import zaltevo.v0840api09.symbol.DVEVolume;
import zaltevo.v0840api09.symbol.Drive;
import zaltevo.v0840api09.symbol.DriveRef;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.DriveStatusCause;
import zaltevo.v0840api09.symbol.DriveType;
import zaltevo.v0840api09.symbol.DriveTypeData;
import zaltevo.v0840api09.symbol.Esm;
import zaltevo.v0840api09.symbol.EthernetInterface;
import zaltevo.v0840api09.symbol.Fan;
import zaltevo.v0840api09.symbol.FanStatus;
import zaltevo.v0840api09.symbol.FeatureParams;
import zaltevo.v0840api09.symbol.FibreDriveAddress;
import zaltevo.v0840api09.symbol.FreeExtent;
import zaltevo.v0840api09.symbol.Gbic;
import zaltevo.v0840api09.symbol.GhostVolBundle;
import zaltevo.v0840api09.symbol.GhostVolume;
import zaltevo.v0840api09.symbol.HLVolumeBundle;
import zaltevo.v0840api09.symbol.HostSpecificValues;
import zaltevo.v0840api09.symbol.IOInterfaceType;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import zaltevo.v0840api09.symbol.InterfaceSpeed;
import zaltevo.v0840api09.symbol.Location;
import zaltevo.v0840api09.symbol.MetadataVolume;
import zaltevo.v0840api09.symbol.Minihub;
import zaltevo.v0840api09.symbol.MirrorProxyVolume;
import zaltevo.v0840api09.symbol.NetInterfaceType;
import zaltevo.v0840api09.symbol.NetInterfaceTypeData;
import zaltevo.v0840api09.symbol.ObjectBundle;
import zaltevo.v0840api09.symbol.PowerSupply;
import zaltevo.v0840api09.symbol.PowerSupplyStatus;
import zaltevo.v0840api09.symbol.PremiumFeature;
import zaltevo.v0840api09.symbol.RemoteVolume;
import zaltevo.v0840api09.symbol.SACache;
import zaltevo.v0840api09.symbol.SAData;
import zaltevo.v0840api09.symbol.SAIdentifier;
import zaltevo.v0840api09.symbol.SegmentSizeTransition;
import zaltevo.v0840api09.symbol.Sfp;
import zaltevo.v0840api09.symbol.SnapshotVolume;
import zaltevo.v0840api09.symbol.StorageArray;
import zaltevo.v0840api09.symbol.StoragePoolBundle;
import zaltevo.v0840api09.symbol.ThermalSensor;
import zaltevo.v0840api09.symbol.Tray;
import zaltevo.v0840api09.symbol.TrayOrientation;
import zaltevo.v0840api09.symbol.TrayPosition;
import zaltevo.v0840api09.symbol.TrayPositionList;
import zaltevo.v0840api09.symbol.TrayRef;
import zaltevo.v0840api09.symbol.TrayType;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.Ups;
import zaltevo.v0840api09.symbol.UserAssignedLabel;
import zaltevo.v0840api09.symbol.Volume;
import zaltevo.v0840api09.symbol.VolumeCopy;
import zaltevo.v0840api09.symbol.VolumeGroup;
import zaltevo.v0840api09.symbol.VolumeUsageHint;
import zaltevo.v0840api09.symbol.Cluster;
import zaltevo.v0840api09.symbol.Host;
import zaltevo.v0840api09.symbol.HostPort;
import zaltevo.v0840api09.symbol.LUNMapping;
import zaltevo.v0840api09.symbol.SAPort;
import zaltevo.v0840api09.symbol.SAPortGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory array of the stand-in. Its core is the project's own ObjectBundle (the object
 * graph that procedure 40 returns; its StorageArray holds the SAData), plus the configuration
 * generation, the password, the last critical event sequence number and each controller's
 * address. Procedures run one at a time with the monitor of this object held; every state change
 * calls {@link #changed()}, which moves the configuration generation, logs the change in the
 * event log (MonitorState) and wakes the long polls.
 * The array description file is read by {@link #load(File, InetAddress)} (format: see
 * ArrayStandIn).
 */
public class ArrayState
{
    /** Kinds of reference token, the first byte of each token that newRef makes. */
    public static final int REF_TRAY = 1;
    public static final int REF_CONTROLLER = 2;
    public static final int REF_DRIVE = 3;
    public static final int REF_COMPONENT = 4;
    public static final int REF_ACCESS_VOLUME = 5;

    private ObjectBundle m_Bundle;
    private long m_Generation = 1;
    private String m_Password = null;
    private long m_LastCriticalMelSeqNumber = 0;
    private InetAddress m_Address;
    private ThreadLocal<InetAddress> m_CallAddress = new ThreadLocal<InetAddress>();
    private Map<Controller, InetAddress> m_ControllerAddresses = new HashMap<Controller, InetAddress>();
    private InetAddress m_AgentAddress;
    private byte[] m_AgentId;
    private int m_NextRef = 1;
    private ThreadLocal<Controller> m_BoundController = new ThreadLocal<Controller>();
    private MonitorState m_Monitor = new MonitorState();

    public ArrayState(InetAddress address)
    {
        m_Address = address;
        m_Bundle = emptyBundle();
        m_Bundle.setConfigGeneration(m_Generation);
    }

    public ObjectBundle getBundle()
    {
        return m_Bundle;
    }

    public SAData getSAData()
    {
        return m_Bundle.getSa().getSaData();
    }

    public byte[] getWorldWideName()
    {
        return getSAData().getSaId().getWorldWideName();
    }

    public long getGeneration()
    {
        return m_Generation;
    }

    public String getPassword()
    {
        return m_Password;
    }

    public void setPassword(String password)
    {
        m_Password = password;
    }

    public long getLastCriticalMelSeqNumber()
    {
        return m_LastCriticalMelSeqNumber;
    }

    public void setLastCriticalMelSeqNumber(long sequenceNumber)
    {
        m_LastCriticalMelSeqNumber = sequenceNumber;
        notifyAll();
    }

    /** The loopback address the current call came in on (else the one the stand-in started on). */
    public InetAddress getAddress()
    {
        InetAddress callAddress = m_CallAddress.get();
        return callAddress != null ? callAddress : m_Address;
    }

    public void setCallAddress(InetAddress address)
    {
        m_CallAddress.set(address);
    }

    public InetAddress getControllerAddress(Controller controller)
    {
        return m_ControllerAddresses.get(controller);
    }

    /** The host-agent address the array is also served at (the agent line), else null. */
    public InetAddress getAgentAddress()
    {
        return m_AgentAddress;
    }

    public byte[] getAgentId()
    {
        return m_AgentId;
    }

    /**
     * Records a change of the array: the configuration generation moves on and the long polls
     * (procedure 48) wake up. Call with the monitor held (procedures always run so).
     */
    public void changed()
    {
        m_Generation++;
        m_Bundle.setConfigGeneration(m_Generation);
        m_Monitor.changed(this);
        notifyAll();
    }

    /** The event log, volume counters and link status counts (MonitorProcedures). */
    public MonitorState getMonitor()
    {
        return m_Monitor;
    }

    /** A new, unique 12-byte reference token; its first byte is <code>kind</code>. */
    public byte[] newRef(int kind)
    {
        int number = m_NextRef++;
        byte[] token = new byte[12];
        token[0] = (byte) kind;
        token[8] = (byte) (number >>> 24);
        token[9] = (byte) (number >>> 16);
        token[10] = (byte) (number >>> 8);
        token[11] = (byte) number;
        return token;
    }

    public static boolean sameRef(byte[] a, byte[] b)
    {
        return Arrays.equals(a, b);
    }

    public Controller findController(byte[] token)
    {
        Controller[] controllers = m_Bundle.getController();
        for (int i = 0; i < controllers.length; i++)
        {
            if (sameRef(controllers[i].getControllerRef().getRefToken(), token))
            {
                return controllers[i];
            }
        }
        return null;
    }

    public Tray findTray(byte[] token)
    {
        Tray[] trays = m_Bundle.getTray();
        for (int i = 0; i < trays.length; i++)
        {
            if (sameRef(trays[i].getTrayRef().getRefToken(), token))
            {
                return trays[i];
            }
        }
        return null;
    }

    public Drive findDrive(byte[] token)
    {
        Drive[] drives = m_Bundle.getDrive();
        for (int i = 0; i < drives.length; i++)
        {
            if (sameRef(drives[i].getDriveRef().getRefToken(), token))
            {
                return drives[i];
            }
        }
        return null;
    }

    /**
     * The controller the calling connection is bound to (procedure 2); before a bind, the first
     * controller at the stand-in's address (else the first controller).
     */
    public Controller getBoundController()
    {
        Controller bound = m_BoundController.get();
        if (bound != null)
        {
            return bound;
        }
        Controller[] controllers = m_Bundle.getController();
        for (int i = 0; i < controllers.length; i++)
        {
            if (getAddress().equals(m_ControllerAddresses.get(controllers[i])))
            {
                return controllers[i];
            }
        }
        return controllers.length > 0 ? controllers[0] : null;
    }

    public void setBoundController(Controller controller)
    {
        m_BoundController.set(controller);
    }

    /** Forgets the binding of the calling connection (when it closes). */
    public void unbind()
    {
        m_BoundController.remove();
    }

    // ------------------------------------------------------------------ building the array

    private static ObjectBundle emptyBundle()
    {
        ObjectBundle bundle = new ObjectBundle();
        bundle.setTray(new Tray[0]);
        bundle.setController(new Controller[0]);
        bundle.setDrive(new Drive[0]);
        bundle.setVolumeGroup(new VolumeGroup[0]);
        bundle.setVolume(new Volume[0]);
        bundle.setFreeExtent(new FreeExtent[0]);
        bundle.setDveVol(new DVEVolume[0]);

        ComponentBundle components = bundle.getComponentBundle();
        components.setFan(new Fan[0]);
        components.setBattery(new Battery[0]);
        components.setPowerSupply(new PowerSupply[0]);
        components.setThermalSensor(new ThermalSensor[0]);
        components.setEsm(new Esm[0]);
        components.setUps(new Ups[0]);
        components.setMinihub(new Minihub[0]);
        components.setGbic(new Gbic[0]);
        components.setSfp(new Sfp[0]);

        StoragePoolBundle pools = bundle.getStoragePoolBundle();
        pools.setSaPortGroup(new SAPortGroup[0]);
        pools.setSaPort(new SAPort[0]);
        pools.setCluster(new Cluster[0]);
        pools.setHost(new Host[0]);
        pools.setHostPort(new HostPort[0]);
        pools.setLunMapping(new LUNMapping[0]);

        HLVolumeBundle highLevel = bundle.getHighLevelVolBundle();
        highLevel.setSnapshotVol(new SnapshotVolume[0]);
        highLevel.setMirrorVol(new MirrorProxyVolume[0]);
        highLevel.setMetadataVol(new MetadataVolume[0]);
        highLevel.setRemoteVol(new RemoteVolume[0]);
        highLevel.setVolumeCopy(new VolumeCopy[0]);

        GhostVolBundle ghosts = bundle.getGhostVolBundle();
        ghosts.setGhostVol(new GhostVolume[0]);

        StorageArray sa = bundle.getSa();
        SAData saData = sa.getSaData();
        saData.setManagementClassName("zaltevo.v0840api09.Manager");
        saData.setFwVersion(new byte[] {8, 40, 0, 9});
        saData.setAppVersion(new byte[] {8, 40, 0, 9});
        saData.setBootVersion(new byte[] {8, 40, 0, 1});
        saData.setNvsramVersion("N0840-001");
        saData.setFwPrefix("0840");
        saData.setRes1("");
        saData.setRes2("");
        saData.setRes3(new int[0]);
        saData.setRes4(new int[0]);
        saData.setRes5(new int[0]);
        saData.setRes6(new int[0]);
        saData.setBootTime(System.currentTimeMillis() / 1000);

        SACache cache = sa.getCache();
        cache.setCacheBlkSize(4096);
        cache.setDemandFlushAmount(80);
        cache.setDemandFlushThreshold(80);

        AccessVolume accessVolume = sa.getAccessVolume();
        accessVolume.setEnabled(false);
        accessVolume.setVolumeHandle(31);
        accessVolume.setCapacity(20L * 1024 * 1024);

        FeatureParams features = sa.getFeatureParameters();
        features.setMaxHotSpares(15);
        features.setCacheBlockSizes(new int[] {4096, 16384});
        features.setMaxDCEDrives(30);
        features.setMaxReadAheadMultiplier(65535);
        features.setMinMediaScanPeriod(1);
        features.setMaxMediaScanPeriod(30);
        features.setSupportedSegSizes(new int[] {16384, 32768, 65536, 131072, 262144});
        features.setNumStandardSegSizes(5);
        features.setSegTransitions(new SegmentSizeTransition[] {
            new SegmentSizeTransition(SegmentSizeTransition.SEGMENT_SIZE_HALF),
            new SegmentSizeTransition(SegmentSizeTransition.SEGMENT_SIZE_DOUBLE)});
        features.setMappableLUNCount(32);
        features.setMaxPartitionCount(0);
        features.setMaxMappingsPerVolume(1);
        features.setMaxVolumes(512);
        features.setMaxSnapshots(0);
        features.setMaxSnapshotsPerBase(0);
        features.setMaxMirrors(0);
        features.setMaxVolCopys(0);
        features.setMaxConcurrentBackgroundCopys(0);
        features.setMaxUtmLunValue(31);

        sa.setMediaScanPeriod(30);
        sa.setCapabilities(new Capability[0]);
        sa.setPremiumFeatures(new PremiumFeature[0]);
        TrayPositionList positions = sa.getTrayPositionList();
        positions.setTrayPosition(new TrayPosition[0]);
        // the host types of the NVSRAM, each with its host specific values (automatic volume
        // transfer on for the types without a failover driver of their own)
        String[] hostTypes = { "W2KNETNCL", "W2KNETCL", "SOL", "HPX", "AIX", "LNX" };
        UserAssignedLabel[] hostTypeLabels = new UserAssignedLabel[hostTypes.length];
        HostSpecificValues[] hostValues = new HostSpecificValues[hostTypes.length];
        for (int i = 0; i < hostTypes.length; i++)
        {
            hostTypeLabels[i] = new UserAssignedLabel();
            hostTypeLabels[i].setValue(UnicodeTranslator.getBytes(hostTypes[i]));
            hostValues[i] = new HostSpecificValues();
            hostValues[i].setAutoLUNTransfer(hostTypes[i].equals("LNX") || hostTypes[i].equals("HPX"));
            hostValues[i].setMaxRestrictedLUNs(256);
        }
        sa.setHostPortType(hostTypeLabels);
        sa.setHostSpecificVals(hostValues);
        sa.setCompatibility(new CompatibleFirmware[0]);
        // the segment size (bytes) and read ahead that each usage (multimedia, database, file
        // system) gets when a new volume names none
        sa.setUsageHints(new VolumeUsageHint[] {
            usageHint(1, 262144, 4), usageHint(2, 65536, 1), usageHint(3, 131072, 1)});
        sa.setDefinedPartitionCount(0);
        sa.setDefaultHostPortTypeIndex(0);
        sa.setRemoteAccessID(new byte[8]);
        sa.setRemoteMirroringActive(false);
        sa.setVolXferAlertDelayPeriod(0);
        return bundle;
    }

    private static VolumeUsageHint usageHint(int usage, int segmentSize, int readAhead)
    {
        VolumeUsageHint hint = new VolumeUsageHint();
        hint.setUsageHint(new zaltevo.v0840api09.symbol.VolumeUsage(usage));
        hint.setSegmentSize(segmentSize);
        hint.setReadAhead(readAhead);
        return hint;
    }

    /**
     * Reads an array description file (format: see ArrayStandIn). Every premium feature that the
     * capabilities name is listed as disabled.
     */
    public static ArrayState load(File file, InetAddress address) throws IOException
    {
        ArrayState array = new ArrayState(address);
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try
        {
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null)
            {
                lineNumber++;
                int hash = line.indexOf('#');
                if (hash >= 0)
                {
                    line = line.substring(0, hash);
                }
                String[] words = line.trim().split("\\s+");
                if (words.length == 0 || words[0].length() == 0)
                {
                    continue;
                }
                try
                {
                    array.addLine(words);
                }
                catch (RuntimeException e)
                {
                    throw new IOException(file + ":" + lineNumber + ": " + e.getMessage());
                }
            }
        }
        finally
        {
            reader.close();
        }
        array.m_Bundle.setConfigGeneration(array.m_Generation);
        return array;
    }

    private static Map<String, String> settings(String[] words, int first)
    {
        Map<String, String> values = new HashMap<String, String>();
        for (int i = first; i < words.length; i++)
        {
            int equals = words[i].indexOf('=');
            if (equals <= 0)
            {
                throw new IllegalArgumentException("expected key=value: " + words[i]);
            }
            values.put(words[i].substring(0, equals), words[i].substring(equals + 1));
        }
        return values;
    }

    private static String get(Map<String, String> values, String key, String defaultValue)
    {
        String value = values.get(key);
        if (value == null)
        {
            if (defaultValue == null)
            {
                throw new IllegalArgumentException("missing " + key + "=");
            }
            return defaultValue;
        }
        return value.replace('_', ' ');
    }

    private void addLine(String[] words)
    {
        String kind = words[0];
        if (kind.equals("capabilities"))
        {
            addCapabilities(words);
            return;
        }
        Map<String, String> values = settings(words, 1);
        if (kind.equals("array"))
        {
            setArray(values);
        }
        else if (kind.equals("tray"))
        {
            addTray(values);
        }
        else if (kind.equals("controller"))
        {
            addController(values);
        }
        else if (kind.equals("drive"))
        {
            addDrive(values);
        }
        else if (kind.equals("agent"))
        {
            try
            {
                m_AgentAddress = InetAddress.getByName(get(values, "address", null));
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException(e.toString());
            }
            m_AgentId = hexBytes(get(values, "id", null));
        }
        else
        {
            throw new IllegalArgumentException("unknown line: " + kind);
        }
    }

    private void setArray(Map<String, String> values)
    {
        SAData saData = getSAData();
        String name = get(values, "name", null);
        UserAssignedLabel label = new UserAssignedLabel();
        label.setValue(UnicodeTranslator.getBytes(name));
        saData.setStorageArrayLabel(label);
        SAIdentifier saId = new SAIdentifier();
        saId.setWorldWideName(hexBytes(get(values, "wwn", null)));
        saData.setSaId(saId);
        m_Bundle.getSa().getSafeId().setWorldWideName(saId.getWorldWideName());
        if (values.containsKey("password"))
        {
            m_Password = values.get("password");
        }
        if (values.containsKey("firmware"))
        {
            byte[] version = versionBytes(values.get("firmware"));
            saData.setFwVersion(version);
            saData.setAppVersion(version);
        }
    }

    private void addCapabilities(String[] words)
    {
        Capability[] capabilities = new Capability[words.length - 1];
        List<PremiumFeature> premium = new ArrayList<PremiumFeature>();
        for (int i = 1; i < words.length; i++)
        {
            int value = Integer.parseInt(words[i]);
            capabilities[i - 1] = new Capability(value);
            // storage partitions (2, 7 to 11), snapshots (12), remote mirroring (13) and volume
            // copy (14) are premium: listed, and disabled
            if (value == 2 || (value >= 7 && value <= 14))
            {
                PremiumFeature feature = new PremiumFeature();
                feature.setCapability(new Capability(value));
                feature.setIsEnabled(false);
                feature.setIsCompliant(true);
                feature.setIsWithinLimits(true);
                premium.add(feature);
            }
        }
        m_Bundle.getSa().setCapabilities(capabilities);
        m_Bundle.getSa().setPremiumFeatures(premium.toArray(new PremiumFeature[premium.size()]));
    }

    private Tray trayById(int trayId)
    {
        Tray[] trays = m_Bundle.getTray();
        for (int i = 0; i < trays.length; i++)
        {
            if (trays[i].getTrayId() == trayId)
            {
                return trays[i];
            }
        }
        throw new IllegalArgumentException("no tray with id " + trayId + " above this line");
    }

    private Location location(Tray tray, int slot)
    {
        Location location = new Location();
        TrayRef trayRef = new TrayRef();
        trayRef.setRefToken(tray.getTrayRef().getRefToken());
        location.setTrayRef(trayRef);
        location.setSlot(slot);
        return location;
    }

    private void addTray(Map<String, String> values)
    {
        int trayId = Integer.parseInt(get(values, "id", null));
        Tray tray = new Tray();
        tray.setType(new TrayType(TrayType.TRAY_TYPE_GENERIC));
        tray.setOrientation(new TrayOrientation(TrayOrientation.TRAY_ORIENTATION_HORIZONTAL));
        tray.setNumControllerSlots(Integer.parseInt(get(values, "controllerSlots", "0")));
        tray.setNumDriveSlots(Integer.parseInt(get(values, "driveSlots", "14")));
        tray.setTrayId(trayId);
        TrayRef trayRef = new TrayRef();
        trayRef.setRefToken(newRef(REF_TRAY));
        tray.setTrayRef(trayRef);
        tray.setPartNumber(get(values, "partNumber", "TRAY-14"));
        tray.setSerialNumber(get(values, "serial", "T" + trayId));
        tray.setVendorName(get(values, "vendor", "STANDIN"));
        tray.setManufacturerDate(0);
        tray.setFruType("TRAY");
        tray.setWorkingChannel(-1);
        tray.setMaxSpeed(new InterfaceSpeed(InterfaceSpeed.SPEED_2GIG));
        m_Bundle.setTray(append(m_Bundle.getTray(), tray, new Tray[0]));

        TrayPositionList positions = m_Bundle.getSa().getTrayPositionList();
        TrayPosition position = new TrayPosition();
        position.setTrayId(trayId);
        position.setRackId(0);
        positions.setTrayPosition(append(positions.getTrayPosition(), position, new TrayPosition[0]));

        // each tray: two power supplies and two fans, optimal
        ComponentBundle components = m_Bundle.getComponentBundle();
        for (int slot = 1; slot <= 2; slot++)
        {
            PowerSupply supply = new PowerSupply();
            supply.getPowerSupplyRef().setRefToken(newRef(REF_COMPONENT));
            supply.setStatus(new PowerSupplyStatus(PowerSupplyStatus.POWER_SUPPLY_STAT_OPTIMAL));
            supply.setPhysicalLocation(location(tray, slot));
            supply.setFruType("PS");
            supply.setPartNumber("PS-1");
            supply.setSerialNumber("PS" + trayId + slot);
            supply.setVendorName("STANDIN");
            components.setPowerSupply(append(components.getPowerSupply(), supply, new PowerSupply[0]));

            Fan fan = new Fan();
            fan.getFanRef().setRefToken(newRef(REF_COMPONENT));
            fan.setStatus(new FanStatus(FanStatus.FAN_STAT_OPTIMAL));
            fan.setPhysicalLocation(location(tray, slot));
            components.setFan(append(components.getFan(), fan, new Fan[0]));
        }

        // a tray with controller slots: its cache battery, optimal (its ref comes from a range of
        // its own, so the refs handed out after it stay what they were before batteries)
        if (tray.getNumControllerSlots() > 0)
        {
            Battery battery = new Battery();
            byte[] batteryRef = new byte[12];
            batteryRef[0] = (byte) REF_COMPONENT;
            batteryRef[7] = 1;
            batteryRef[11] = (byte) trayId;
            battery.getBatteryRef().setRefToken(batteryRef);
            battery.setStatus(new zaltevo.v0840api09.symbol.BatteryStatus(zaltevo.v0840api09.symbol.BatteryStatus.BATTERY_STAT_OPTIMAL));
            battery.setPhysicalLocation(location(tray, 1));
            battery.setBatteryAge(400);
            battery.setBatteryLifeRemaining(330);
            battery.getBatteryTypeData().setBatteryType(new zaltevo.v0840api09.symbol.BatteryType(zaltevo.v0840api09.symbol.BatteryType.BATTERY_TYPE_CONTROLLER_TRAY));
            battery.setReserved1(new byte[8]);
            battery.setReserved2(new byte[0]);
            components.setBattery(append(components.getBattery(), battery, new Battery[0]));
        }

        // esms=<n>: the tray's environmental service modules, optimal, at ESM firmware esmFirmware=
        int esms = Integer.parseInt(get(values, "esms", "0"));
        for (int slot = 1; slot <= esms; slot++)
        {
            Esm esm = new Esm();
            esm.getEsmRef().setRefToken(newRef(REF_COMPONENT));
            esm.setStatus(new zaltevo.v0840api09.symbol.ESMStatus(zaltevo.v0840api09.symbol.ESMStatus.ESM_STAT_OPTIMAL));
            esm.setPhysicalLocation(location(tray, slot));
            esm.setPartNumber("ESM-1");
            esm.setSerialNumber("E" + trayId + slot);
            esm.setManufacturer("STANDIN");
            esm.setFruType("ESM");
            esm.setSoftwareVersion(get(values, "esmFirmware", "9301"));
            esm.getEsmInterfaceData().setIoInterfaceType(new IOInterfaceType(IOInterfaceType.IO_IF_SCSI));
            esm.setProductID("STANDIN-ESM");
            esm.setWorkingChannel(-1);
            esm.setCurrentSpeed(new InterfaceSpeed(InterfaceSpeed.SPEED_2GIG));
            esm.setMaxSpeed(new InterfaceSpeed(InterfaceSpeed.SPEED_2GIG));
            components.setEsm(append(components.getEsm(), esm, new Esm[0]));
        }
    }

    private void addController(Map<String, String> values)
    {
        String slotName = get(values, "slot", null);
        int slot = slotName.equals("A") ? 1 : slotName.equals("B") ? 2 : Integer.parseInt(slotName);
        Tray tray = trayById(Integer.parseInt(get(values, "tray", null)));
        InetAddress address;
        try
        {
            address = InetAddress.getByName(get(values, "address", m_Address.getHostAddress()));
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException(e.toString());
        }

        Controller controller = new Controller();
        ControllerRef ref = new ControllerRef();
        ref.setRefToken(newRef(REF_CONTROLLER));
        controller.setControllerRef(ref);
        controller.setStatus(new ControllerStatus(ControllerStatus.CONT_STAT_OPTIMAL));
        controller.setPhysicalLocation(location(tray, slot));
        controller.setActive(!get(values, "mode", "active").equals("passive"));
        controller.setQuiesced(false);
        controller.setDriveInterfaces(WindowProcedures.driveInterfaces(tray.getTrayId(), slot));
        controller.setHostInterfaces(ConfigProcedures.hostInterfaces(tray.getTrayId(), slot));

        EthernetInterface ethernet = new EthernetInterface();
        ethernet.setInterfaceName("eth0");
        ethernet.setChannel(1);
        ethernet.setSpeed(100);
        byte[] ip = address.getAddress();
        ethernet.setIp(((ip[0] & 0xff) << 24) | ((ip[1] & 0xff) << 16) | ((ip[2] & 0xff) << 8) | (ip[3] & 0xff));
        ethernet.setAlias("");
        ethernet.setMacAddr(new byte[] {0x02, 0, 0, 0, (byte) tray.getTrayId(), (byte) slot});
        ethernet.setGatewayIp(0);
        ethernet.setSubnetMask(0xff000000);
        NetInterfaceTypeData net = new NetInterfaceTypeData();
        net.setInterfaceType(new NetInterfaceType(NetInterfaceType.NET_IF_ETHERNET));
        net.setEthernet(ethernet);
        controller.setNetInterfaces(new NetInterfaceTypeData[] {net});

        controller.setBoardID(get(values, "board", "4884"));
        controller.setProductID(get(values, "product", "STANDIN-RAID"));
        controller.setProductRevLevel(get(values, "revision", "0840"));
        controller.setManufacturer(get(values, "manufacturer", "STANDIN"));
        controller.setSerialNumber(get(values, "serial", "C" + slotName));
        controller.setAppVersion(versionString(getSAData().getAppVersion()));
        controller.setBootVersion(versionString(getSAData().getBootVersion()));
        controller.setManufacturerDate(0);
        controller.setCacheMemorySize(Integer.parseInt(get(values, "cacheMB", "512")));
        controller.setProcessorMemorySize(Integer.parseInt(get(values, "processorMB", "128")));

        m_Bundle.setController(append(m_Bundle.getController(), controller, new Controller[0]));
        m_ControllerAddresses.put(controller, address);
    }

    private void addDrive(Map<String, String> values)
    {
        Tray tray = trayById(Integer.parseInt(get(values, "tray", null)));
        int slot = Integer.parseInt(get(values, "slot", null));
        long capacity = capacity(get(values, "capacity", null));

        Drive drive = new Drive();
        DriveRef ref = new DriveRef();
        ref.setRefToken(newRef(REF_DRIVE));
        drive.setDriveRef(ref);
        drive.setOffline(false);
        drive.setHotSpare(false);
        drive.setInvalidDriveData(false);
        drive.setAvailable(true);
        drive.setPfa(false);
        drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_OPTIMAL));
        drive.setCause(new DriveStatusCause(DriveStatusCause.DRIVE_CAUSE_NONE));

        DriveTypeData type = new DriveTypeData();
        type.setDriveType(new DriveType(DriveType.DRIVE_TYPE_FIBRE));
        FibreDriveAddress[] addresses = new FibreDriveAddress[2];
        for (int channel = 0; channel < 2; channel++)
        {
            addresses[channel] = new FibreDriveAddress();
            addresses[channel].setChannel(channel + 1);
            addresses[channel].setLoopID(tray.getTrayId() * 16 + slot);
        }
        type.setFibre(addresses);
        drive.setInterfaceType(type);

        drive.setPhysicalLocation(location(tray, slot));
        drive.setManufacturer(get(values, "manufacturer", "STANDIN"));
        drive.setManufacturerDate(0);
        drive.setProductID(get(values, "product", "DISK-" + (capacity >> 30) + "G"));
        drive.setSerialNumber(get(values, "serial", "D" + tray.getTrayId() + "-" + slot));
        drive.setSoftwareVersion(get(values, "firmware", "0001"));
        drive.setBlkSize(512);
        drive.setRawCapacity(capacity);
        drive.setUsableCapacity(capacity);
        byte[] wwn = new byte[8];
        System.arraycopy(ref.getRefToken(), 4, wwn, 0, 8);
        wwn[0] = 0x20;
        drive.setWorldWideName(wwn);
        drive.setCurrentVolumeGroupRef(new zaltevo.v0840api09.symbol.VolumeGroupRef());
        drive.getCurrentVolumeGroupRef().setRefToken(new byte[12]);
        drive.getSparedForDriveRef().setRefToken(new byte[12]);
        drive.getMirrorDrive().setRefToken(new byte[12]);
        drive.setNonRedundantAccess(false);
        drive.setWorkingChannel(-1);
        drive.setVolumeGroupIndex(-1);
        drive.setCurrentSpeed(new InterfaceSpeed(InterfaceSpeed.SPEED_2GIG));
        drive.setMaxSpeed(new InterfaceSpeed(InterfaceSpeed.SPEED_2GIG));
        drive.setUncertified(false);
        drive.setHasDegradedChannel(false);
        drive.setDegradedChannels(new int[0]);
        m_Bundle.setDrive(append(m_Bundle.getDrive(), drive, new Drive[0]));
    }

    /** Appends <code>item</code> to <code>array</code> (null counts as empty). */
    public static <T> T[] append(T[] array, T item, T[] empty)
    {
        List<T> list = new ArrayList<T>();
        if (array != null)
        {
            list.addAll(Arrays.asList(array));
        }
        list.add(item);
        return list.toArray(empty);
    }

    /** Bytes, with an optional suffix KB, MB, GB or TB (powers of 1024). */
    static long capacity(String text)
    {
        String upper = text.toUpperCase();
        long unit = 1;
        String[] suffixes = {"KB", "MB", "GB", "TB"};
        for (int i = 0; i < suffixes.length; i++)
        {
            if (upper.endsWith(suffixes[i]))
            {
                unit = 1L << (10 * (i + 1));
                upper = upper.substring(0, upper.length() - 2);
            }
        }
        return Long.parseLong(upper.trim()) * unit;
    }

    static byte[] hexBytes(String hex)
    {
        if (hex.length() % 2 != 0)
        {
            throw new IllegalArgumentException("odd number of hex digits: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static byte[] versionBytes(String text)
    {
        String[] parts = text.split("\\.");
        byte[] version = new byte[4];
        for (int i = 0; i < 4 && i < parts.length; i++)
        {
            version[i] = (byte) Integer.parseInt(parts[i]);
        }
        return version;
    }

    private static String versionString(byte[] version)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < version.length; i++)
        {
            if (i > 0)
            {
                text.append('.');
            }
            if (version[i] < 10)
            {
                text.append('0');
            }
            text.append(version[i]);
        }
        return text.toString();
    }
}
