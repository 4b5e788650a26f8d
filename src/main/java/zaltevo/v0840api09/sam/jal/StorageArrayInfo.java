/*
 * Caches the data of one storage array as read from its controller, on top of the StorageArray it
 * extends. The constructor first wraps each tray, drive, component, controller, volume, host,
 * mapping and copy from an ObjectBundle in its Info class and stores it in a private ObjectGraph,
 * keeping only the graph references in per-kind arrays. It then calls swizzleReferences, which
 * turns those references back into compact Info arrays, drops any that are null or do not resolve,
 * and lets each Info link itself to its related objects. Once built, the getters answer from that
 * state in three ways: the ...InfoFor(ref) methods resolve a reference token through the graph,
 * the plain getters hand out the resolved arrays, and the tray, volume group, snapshot, mirror and
 * copy searches scan those arrays linearly. Because both build steps run inside the constructor,
 * callers see a finished graph; getMetadataVolumeInfos also sorts its array the first time it is
 * called.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.util.HostTypeLabelTranslator;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.AccessVolume;
import zaltevo.v0840api09.symbol.AccessVolumeRef;
import zaltevo.v0840api09.symbol.BatteryStatus;
import zaltevo.v0840api09.symbol.Capability;
import zaltevo.v0840api09.symbol.ClusterRef;
import zaltevo.v0840api09.symbol.ComponentBundle;
import zaltevo.v0840api09.symbol.ComponentRef;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.DVEVolume;
import zaltevo.v0840api09.symbol.DriveRef;
import zaltevo.v0840api09.symbol.FreeExtentRef;
import zaltevo.v0840api09.symbol.GhostVolRef;
import zaltevo.v0840api09.symbol.HLVolumeBundle;
import zaltevo.v0840api09.symbol.HostPortRef;
import zaltevo.v0840api09.symbol.HostRef;
import zaltevo.v0840api09.symbol.LUNMappingRef;
import zaltevo.v0840api09.symbol.LegacyVolRef;
import zaltevo.v0840api09.symbol.MetadataVolRef;
import zaltevo.v0840api09.symbol.MinihubType;
import zaltevo.v0840api09.symbol.MirrorProxyRef;
import zaltevo.v0840api09.symbol.ObjectBundle;
import zaltevo.v0840api09.symbol.PremiumFeature;
import zaltevo.v0840api09.symbol.RemoteVolRef;
import zaltevo.v0840api09.symbol.SnapshotRef;
import zaltevo.v0840api09.symbol.StorageArray;
import zaltevo.v0840api09.symbol.StoragePoolBundle;
import zaltevo.v0840api09.symbol.TrayRef;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.VolumeCopyRef;
import zaltevo.v0840api09.symbol.VolumeGroupRef;
import zaltevo.v0840api09.symbol.VolumeRef;
import zaltevo.v0840api09.symbol.UserAssignedLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * StorageArrayInfo manages the cache of data received
 * from the disk array controller.
 * It contains an ObjectGraph that contains all the
 * data from the controller and is the owner of that data.
 * It provides controlled access to that data with methods
 * that exchange data with ObjectInfo instances wrapping the structures 
 * from the ObjectGraph.
 * Each object graph contains data from one Storage Array.
 *
 */

public class StorageArrayInfo extends StorageArray
            implements ManagementObjectVersion
{
    /**
     * Owns every Info wrapper built for this array. The per-kind Ref arrays below point into it,
     * and the ...InfoFor(ref) lookups resolve through it.
     */
    private ObjectGraph       m_ObjectGraph               = new ObjectGraph();
    /**
     * Reference returned by getReference for the array object itself. The constructor creates it
     * with the no-argument constructor, and nothing in this class stores it in the graph.
     */
    private ManagementObjectReference m_Ref;
    /**
     * Set when the drive loop meets an available drive or when the bundle holds at least one free
     * extent. It is never cleared after construction.
     */
    private boolean m_ContainsFreeSpace                   = false;
    /**
     * Set only by an available drive, so a configuration whose spare capacity exists only as free
     * extents reports free space but no free drives.
     */
    private boolean m_ContainsFreeDrives                  = false;
    /**
     * Starts true and is cleared for good during buildObjectGraph by the first battery reporting
     * the not-in-config status.
     */
    private boolean m_BatteryInConfig                     = true;

    
    //ComponentBundle
    private ManagementObjectReference m_FanRef[];
    /**
     * For component kinds, buildObjectGraph fills both the Info array and the matching Ref array,
     * index for index. swizzleReferences then replaces the Info array with a compacted one holding
     * only the objects that resolved from those references.
     */
    private FanInfo[]         m_FanInfos;
    private ManagementObjectReference m_BatteryRef[];
    private BatteryInfo[]     m_BatteryInfos;
    private ManagementObjectReference m_PowerSupplyRef[];
    private PowerSupplyInfo[] m_PowerSupplyInfos;
    private ManagementObjectReference m_ThermalSensorRef[];
    private ThermalSensorInfo[] m_ThermalSensorInfos;
    private ManagementObjectReference m_EsmRef[];
    private EsmInfo[]         m_EsmInfos;
    private ManagementObjectReference m_UpsRef[];
    private UpsInfo[]         m_UpsInfos;
    /**
     * Holds every minihub whatever its type. The host-side and drive-side arrays are derived from
     * it in swizzleReferences.
     */
    private ManagementObjectReference m_AllMinihubRef[];
    private MinihubInfo[]     m_AllMinihubInfos;
    private ManagementObjectReference m_HostSideMinihubRef[];
    /**
     * These two arrays are assigned only in swizzleReferences, from minihubs whose type matched
     * host side or drive side. Minihubs of any other type appear only in m_AllMinihubInfos.
     */
    private MinihubInfo[]     m_HostSideMinihubInfos;
    private ManagementObjectReference m_DriveSideMinihubRef[];
    private MinihubInfo[]     m_DriveSideMinihubInfos;
    private ManagementObjectReference m_GbicRef[];
    private GbicInfo[]        m_GbicInfos;
    private ManagementObjectReference m_SfpRef[];
    private SfpInfo[]         m_SfpInfos;

    /**
     * For the kinds from here down, buildObjectGraph fills only the Ref array. The Info array is
     * first created in swizzleReferences, so it is null until that has run; the constructor always
     * runs it.
     */
    private ManagementObjectReference m_ControllerRef[];
    private ControllerInfo[]  m_ControllerInfo;
    private ManagementObjectReference m_DriveRef[];
    private DriveInfo[]       m_DriveInfo;
    private ManagementObjectReference m_VolumeRef[];
    private VolumeInfo[]      m_VolumeInfo;
    /**
     * A single reference rather than an array, because the bundle carries one access volume, taken
     * from the storage array record.
     */
    private ManagementObjectReference m_AccessVolumeRef;
    private AccessVolumeInfo  m_AccessVolumeInfo;
    private ManagementObjectReference m_VolumeGroupRef[];
    private VolumeGroupInfo[] m_VolumeGroupInfo;
    private ManagementObjectReference m_FreeExtentRef[];
    private FreeExtentInfo[]  m_FreeExtentInfo;
    private ManagementObjectReference m_TrayRef[];
    private TrayInfo[]        m_TrayInfo;
    private ManagementObjectReference m_ClusterRef[];
    private ClusterInfo[]     m_ClusterInfo;
    private ManagementObjectReference m_HostRef[];
    private HostInfo[]        m_HostInfo;
    private ManagementObjectReference m_HostPortRef[];
    private HostPortInfo[]    m_HostPortInfo;
    private ManagementObjectReference m_LunMappingRef[];
    private LunMappingInfo[]  m_LunMappingInfo;
    private ManagementObjectReference m_SnapshotRef[];
    private SnapshotVolumeInfo[] m_SnapshotVolumeInfo;
    private ManagementObjectReference m_GhostVolumeRef[];
    private GhostVolumeInfo[] m_GhostVolumeInfo;
    private ManagementObjectReference m_MetadataVolumeRef[];
    private MetadataVolumeInfo[] m_MetadataVolumeInfo;
    /**
     * Records whether m_MetadataVolumeInfo has already been reordered by preferred manager slot.
     * swizzleReferences sets it back to false after rebuilding the array in graph order.
     */
    private boolean m_MetadataVolumesSorted = false;
    private ManagementObjectReference m_MirrorProxyVolumeRef[];
    private MirrorProxyVolumeInfo[] m_MirrorProxyVolumeInfo;
    private ManagementObjectReference m_RemoteVolumeRef[];
    private RemoteVolumeInfo[] m_RemoteVolumeInfo;
    private ManagementObjectReference m_VolumeCopyRef[];
    private VolumeCopyInfo[] m_VolumeCopyInfo;

    /**
     * Maps each volume's ManagementObjectReference to its resolved VolumeInfo. Only volumes that
     * resolved during swizzleReferences are put into it.
     */
    private HashMap           m_VolumeReferenceHashMap = new HashMap();



/*
** Public StorageArrayInfo methods.
*/
/**
 * Create a StorageArrayInfo at JAL level by wrapping
 * a sam.StorageArray.
 */
    public StorageArrayInfo(ObjectBundle obundle)
    {
        // The StorageArray part is built from the bundle's array record, so the inherited getters
        // such as getSaData and getPremiumFeatures read that record.
        super(obundle.getSa());
        m_Ref           = new ManagementObjectReference(); 
        // The order matters: swizzleReferences reads the Ref arrays that buildObjectGraph fills,
        // and it would dereference null arrays if called first.
        buildObjectGraph(obundle);
        swizzleReferences(m_ObjectGraph);
        Trace.println(1, "StorageArrayInfo Number of objects in graph = "+m_ObjectGraph.size());
    }


/**
 * determines if any of the PremiumFeatures are enabled
 * @return true if any premium features are enabled; else false
 */
    public boolean areAnyPremiumFeaturesEnabled()
    {
        // Returns on the first enabled feature; an empty feature list gives false.
        PremiumFeature[] premiumFeatures = getPremiumFeatures();
        for (int i = 0; i < premiumFeatures.length; i++)
        {
            if (premiumFeatures[i].getIsEnabled())
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Wraps each bundle entry in its Info class, registers it through updateManagementObject and
     * keeps the returned reference at the same index as the source array. Kinds are read from four
     * places: the bundle itself, its ComponentBundle, its StoragePoolBundle and its
     * HLVolumeBundle, with ghost volumes taken from their own bundle. Derived flags for free space
     * and battery configuration are set here while the data passes through.
     */
    private void buildObjectGraph(ObjectBundle obundle)
    {
        zaltevo.v0840api09.symbol.Tray[] tmpTray  = null;
        zaltevo.v0840api09.sam.jal.TrayInfo tmpTrayInfo = null;
        zaltevo.v0840api09.symbol.Drive[] tmpDrive = null;
        zaltevo.v0840api09.sam.jal.DriveInfo tmpDriveInfo = null;
        zaltevo.v0840api09.symbol.Controller[] tmpController = null;
        zaltevo.v0840api09.sam.jal.ControllerInfo tmpControllerInfo = null;
        zaltevo.v0840api09.symbol.VolumeGroup[] tmpVolumeGroup = null;
        zaltevo.v0840api09.sam.jal.VolumeGroupInfo tmpVolumeGroupInfo = null;
        zaltevo.v0840api09.symbol.Volume[] tmpVolume = null;
        zaltevo.v0840api09.sam.jal.VolumeInfo tmpVolumeInfo = null;
        zaltevo.v0840api09.symbol.FreeExtent[] tmpFreeExtent = null;
        zaltevo.v0840api09.sam.jal.FreeExtentInfo tmpFreeExtentInfo = null;
        zaltevo.v0840api09.symbol.Cluster[] tmpCluster = null;
        zaltevo.v0840api09.sam.jal.ClusterInfo tmpClusterInfo = null;
        zaltevo.v0840api09.symbol.Host[] tmpHost = null;
        zaltevo.v0840api09.sam.jal.HostInfo tmpHostInfo = null;
        zaltevo.v0840api09.symbol.HostPort[] tmpHostPort = null;
        zaltevo.v0840api09.sam.jal.HostPortInfo tmpHostPortInfo = null;
        zaltevo.v0840api09.symbol.LUNMapping[] tmpLunMapping = null;
        zaltevo.v0840api09.sam.jal.LunMappingInfo tmpLunMappingInfo = null;
        zaltevo.v0840api09.symbol.SnapshotVolume[] tmpSnapshotVolume = null;
        zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo tmpSnapshotVolumeInfo = null;
        zaltevo.v0840api09.symbol.GhostVolume[] tmpGhostVolume = null;
        zaltevo.v0840api09.sam.jal.GhostVolumeInfo tmpGhostVolumeInfo = null;
        
        // DVE records are read once up front and are handed to every VolumeInfo in the volume loop
        // below.
        DVEVolume[] dveVol = obundle.getDveVol();

        // HighLevelVolBundle
        zaltevo.v0840api09.symbol.MetadataVolume[] tmpMetadataVolume = null;
        zaltevo.v0840api09.sam.jal.MetadataVolumeInfo tmpMetadataVolumeInfo = null;
        zaltevo.v0840api09.symbol.MirrorProxyVolume[] tmpMirrorProxyVolume = null;
        zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo tmpMirrorProxyVolumeInfo = null;
        zaltevo.v0840api09.symbol.RemoteVolume[] tmpRemoteVolume = null;
        zaltevo.v0840api09.sam.jal.RemoteVolumeInfo tmpRemoteVolumeInfo = null;

        //ComponentBundle
        zaltevo.v0840api09.symbol.Esm[] tmpEsm = null;
        zaltevo.v0840api09.symbol.Sfp[] tmpSfp = null;
        zaltevo.v0840api09.symbol.PowerSupply[] tmpPowerSupply = null;
        zaltevo.v0840api09.symbol.Gbic[] tmpGbic = null;
        zaltevo.v0840api09.symbol.Battery[] tmpBattery = null;
        zaltevo.v0840api09.symbol.Minihub[] tmpMinihub = null;
        zaltevo.v0840api09.symbol.Fan[] tmpFan = null;
        zaltevo.v0840api09.symbol.Ups[] tmpUps = null;
        zaltevo.v0840api09.symbol.ThermalSensor[] tmpThermalSensor = null;

        //volumeCopy Data
        zaltevo.v0840api09.symbol.VolumeCopy[] tmpVolumeCopy = null;
        zaltevo.v0840api09.sam.jal.VolumeCopyInfo tmpVolumeCopyInfo = null;

        
        int loop;

        // Each loop sizes its Ref array to the source array, so an empty source gives a
        // zero-length array rather than null. The later loops over these arrays then run zero
        // times.
        zaltevo.v0840api09.symbol.Tray[] tray = obundle.getTray();
        m_TrayRef           = new ManagementObjectReference[tray.length];
        for (loop = 0; loop < tray.length; loop++)
        {
            TrayInfo info = new TrayInfo(tray[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_TrayRef[loop] = info.getReference();
        } 
        zaltevo.v0840api09.symbol.Drive[] drive = obundle.getDrive();
        m_DriveRef          = new ManagementObjectReference[drive.length];
        for (loop = 0; loop < drive.length; loop++)
        {
            DriveInfo info = new DriveInfo(drive[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_DriveRef[loop] = info.getReference();
            // The guard makes only the first available drive set the flags; later drives find them
            // already true. For example, drives with availability false, true, true set both flags
            // on the second drive only.
            if (!m_ContainsFreeSpace && info.getAvailable())
            {
                m_ContainsFreeSpace      = true;
                m_ContainsFreeDrives     = true;
            }
        }

        // Component Infos are kept in their own arrays here as well as in the graph, which is why
        // the component fields hold both Info and Ref arrays.
        ComponentBundle componentBundle = obundle.getComponentBundle();
        zaltevo.v0840api09.symbol.Fan[] fan = componentBundle.getFan();

        m_FanRef            = new ManagementObjectReference[fan.length];
        m_FanInfos          = new FanInfo[fan.length];
        for (loop = 0; loop < fan.length; loop++)
        {
            m_FanInfos[loop] = new FanInfo(fan[loop]);
            m_ObjectGraph.updateManagementObject(m_FanInfos[loop]);
            m_FanRef[loop] = m_FanInfos[loop].getReference();


        }


        zaltevo.v0840api09.symbol.Battery[] battery = componentBundle.getBattery();
        m_BatteryRef        = new ManagementObjectReference[battery.length];
        m_BatteryInfos      = new BatteryInfo[battery.length];

        for (loop = 0; loop < battery.length; loop++)
        {
            m_BatteryInfos[loop] = new BatteryInfo(battery[loop]);
            m_ObjectGraph.updateManagementObject(m_BatteryInfos[loop]);
            // a battery status of 7 marks the batteries as not part of the configuration
            if (m_BatteryInfos[loop].getStatus().getValue() == BatteryStatus.BATTERY_STAT_NOT_IN_CONFIG)
            {
                // One battery with this status clears the flag for the whole array; later
                // batteries with other statuses do not set it back.
                m_BatteryInConfig = false;
            }
            m_BatteryRef[loop] = m_BatteryInfos[loop].getReference();
        }
        zaltevo.v0840api09.symbol.PowerSupply[] powerSupply = componentBundle.getPowerSupply();
        m_PowerSupplyRef    = new ManagementObjectReference[powerSupply.length];
        m_PowerSupplyInfos  = new PowerSupplyInfo[powerSupply.length];
        for (loop = 0; loop < powerSupply.length; loop++)
        {
            m_PowerSupplyInfos[loop] = new PowerSupplyInfo(powerSupply[loop]);
            m_ObjectGraph.updateManagementObject(m_PowerSupplyInfos[loop]);
            m_PowerSupplyRef[loop] = m_PowerSupplyInfos[loop].getReference();
        }
        zaltevo.v0840api09.symbol.ThermalSensor[] thermalSensor = componentBundle.getThermalSensor();
        m_ThermalSensorRef  = new ManagementObjectReference[thermalSensor.length];
        m_ThermalSensorInfos = new ThermalSensorInfo[thermalSensor.length];
        for (loop = 0; loop < thermalSensor.length; loop++)
        {
            m_ThermalSensorInfos[loop] = new ThermalSensorInfo(thermalSensor[loop]);
            m_ObjectGraph.updateManagementObject(m_ThermalSensorInfos[loop]);
            m_ThermalSensorRef[loop] = ((ManagementObjectVersion)m_ThermalSensorInfos[loop]).getReference();

        }
        zaltevo.v0840api09.symbol.Esm[] esm = componentBundle.getEsm();
        m_EsmRef            = new ManagementObjectReference[esm.length];
        m_EsmInfos          = new EsmInfo[esm.length];



         for (loop = 0; loop < esm.length; loop++)
        {
            m_EsmInfos[loop] = new EsmInfo(esm[loop]);
            m_ObjectGraph.updateManagementObject(m_EsmInfos[loop]);
            m_EsmRef[loop] = m_EsmInfos[loop].getReference();
        }
        zaltevo.v0840api09.symbol.Ups[] ups = componentBundle.getUps();
        m_UpsRef            = new ManagementObjectReference[ups.length];
        m_UpsInfos          = new UpsInfo[ups.length];
        for (loop = 0; loop < ups.length; loop++)
        {
            m_UpsInfos[loop] = new UpsInfo(ups[loop]);
            m_ObjectGraph.updateManagementObject(m_UpsInfos[loop]);
            m_UpsRef[loop] = ((ManagementObjectVersion) m_UpsInfos[loop]).getReference();
        }
        // Minihubs are stored unsplit here; the split into host side and drive side happens after
        // resolution in swizzleReferences.
        zaltevo.v0840api09.symbol.Minihub[] minihub = componentBundle.getMinihub();
        m_AllMinihubRef     = new ManagementObjectReference[minihub.length];
        m_AllMinihubInfos   = new MinihubInfo[minihub.length];
        for (loop = 0; loop < minihub.length; loop++)
        {
            m_AllMinihubInfos[loop] = new MinihubInfo(minihub[loop]);
            m_ObjectGraph.updateManagementObject(m_AllMinihubInfos[loop]);
            m_AllMinihubRef[loop] = m_AllMinihubInfos[loop].getReference();
        }
        zaltevo.v0840api09.symbol.Gbic[] gbic = componentBundle.getGbic();
        m_GbicRef           = new ManagementObjectReference[gbic.length];
        m_GbicInfos         = new GbicInfo[gbic.length];
        for (loop = 0; loop < gbic.length; loop++)
        {
            m_GbicInfos[loop] = new GbicInfo(gbic[loop]);
            m_ObjectGraph.updateManagementObject(m_GbicInfos[loop]);
            m_GbicRef[loop] = m_GbicInfos[loop].getReference();
        }
        zaltevo.v0840api09.symbol.Sfp[] sfp = componentBundle.getSfp();
        m_SfpRef            = new ManagementObjectReference[sfp.length];
        m_SfpInfos          = new SfpInfo[sfp.length];
        for (loop = 0; loop < sfp.length; loop++)
        {
            m_SfpInfos[loop] = new SfpInfo(sfp[loop]);
            m_ObjectGraph.updateManagementObject(m_SfpInfos[loop]);
            m_SfpRef[loop] = m_SfpInfos[loop].getReference();

        }



        // From controllers on, only references are kept; the Info objects are recovered from the
        // graph in swizzleReferences.
        zaltevo.v0840api09.symbol.Controller[] controller = obundle.getController();
        m_ControllerRef     = new ManagementObjectReference[controller.length];
        for (loop = 0; loop < controller.length; loop++)
        {
            ControllerInfo info = new ControllerInfo(controller[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_ControllerRef[loop] = info.getReference();
        }
        
        
        zaltevo.v0840api09.symbol.Volume[] volume = obundle.getVolume();
        m_VolumeRef         = new ManagementObjectReference[volume.length];
        for (loop = 0; loop < volume.length; loop++)
        {
            VolumeInfo info = new VolumeInfo(volume[loop]);
            // DVE status is attached only when the bundle carries DVE records; with none, the
            // VolumeInfo is left as its constructor made it.
            if (dveVol.length != 0)
            {
                info.setDVEStatus(dveVol);
            }
            m_ObjectGraph.updateManagementObject(info);
            m_VolumeRef[loop] = info.getReference();
        }
        // The access volume comes from the array record rather than from the volume list, so it is
        // registered separately and tracked by one reference.
        AccessVolume accessVolume = obundle.getSa().getAccessVolume();
        AccessVolumeInfo accessVolumeInfo = new AccessVolumeInfo(accessVolume);
        m_ObjectGraph.updateManagementObject(accessVolumeInfo);
        m_AccessVolumeRef       = accessVolumeInfo.getReference();
        
        zaltevo.v0840api09.symbol.VolumeGroup[] volumeGroup = obundle.getVolumeGroup();
        m_VolumeGroupRef    = new ManagementObjectReference[volumeGroup.length];
        for (loop = 0; loop < volumeGroup.length; loop++)
        {
            VolumeGroupInfo info = new VolumeGroupInfo(volumeGroup[loop]);
            m_ObjectGraph.updateManagementObject(new VolumeGroupInfo(volumeGroup[loop]));
            m_VolumeGroupRef[loop] = info.getReference();
        }
        zaltevo.v0840api09.symbol.FreeExtent[] freeExtent = obundle.getFreeExtent();
        m_FreeExtentRef     = new ManagementObjectReference[freeExtent.length];
        for (loop = 0; loop < freeExtent.length; loop++)
        {
            FreeExtentInfo info = new FreeExtentInfo(freeExtent[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_FreeExtentRef[loop] = info.getReference();
        }
        // Any free extent marks free space, but m_ContainsFreeDrives is left alone, because it is
        // set only by available drives.
        if (freeExtent.length > 0)
        {
            m_ContainsFreeSpace = true;
        }
        // Clusters, hosts, host ports and LUN mappings all come from this pool bundle, in that
        // order.
        StoragePoolBundle storagePoolBundle = obundle.getStoragePoolBundle();

        zaltevo.v0840api09.symbol.Cluster[] cluster = storagePoolBundle.getCluster();
        m_ClusterRef        = new ManagementObjectReference[cluster.length];
        for (loop = 0; loop < cluster.length; loop++)
        {
            ClusterInfo info = new ClusterInfo(cluster[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_ClusterRef[loop] = info.getReference();
        }
        zaltevo.v0840api09.symbol.Host[] host = storagePoolBundle.getHost();
        m_HostRef           = new ManagementObjectReference[host.length];
        for (loop = 0; loop < host.length; loop++)
        {
            HostInfo info = new HostInfo(host[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_HostRef[loop] = info.getReference();
        }
        zaltevo.v0840api09.symbol.HostPort[] hostPort = storagePoolBundle.getHostPort();
        m_HostPortRef       = new ManagementObjectReference[hostPort.length];
        for (loop = 0; loop < hostPort.length; loop++)
        {
            HostPortInfo info = new HostPortInfo(hostPort[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_HostPortRef[loop] = info.getReference();
        }
        zaltevo.v0840api09.symbol.LUNMapping[] lunMapping = storagePoolBundle.getLunMapping();
        m_LunMappingRef     = new ManagementObjectReference[lunMapping.length];
        for (loop = 0; loop < lunMapping.length; loop++)
        {
            LunMappingInfo info = new LunMappingInfo(lunMapping[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_LunMappingRef[loop] = info.getReference();
        }
        // Snapshot, metadata, mirror proxy, remote and copy volumes come from this bundle; ghost
        // volumes are read from the ghost bundle in between.
        HLVolumeBundle highLevelVolBundle   = obundle.getHighLevelVolBundle();

        zaltevo.v0840api09.symbol.SnapshotVolume[] snapshotVolume = highLevelVolBundle.getSnapshotVol();
        m_SnapshotRef       = new ManagementObjectReference[snapshotVolume.length];
        for (loop = 0; loop < snapshotVolume.length; loop++)
        {
            SnapshotVolumeInfo info = new SnapshotVolumeInfo(snapshotVolume[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_SnapshotRef[loop] = info.getReference();
        }

        zaltevo.v0840api09.symbol.GhostVolume[] ghostVolume = obundle.getGhostVolBundle().getGhostVol();
        m_GhostVolumeRef    = new ManagementObjectReference[ghostVolume.length];
        for (loop = 0; loop < ghostVolume.length; loop++)
        {
            GhostVolumeInfo info = new GhostVolumeInfo(ghostVolume[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_GhostVolumeRef[loop] = info.getReference();
        }
        zaltevo.v0840api09.symbol.MetadataVolume[] metadataVolume = highLevelVolBundle.getMetadataVol();
        m_MetadataVolumeRef = new ManagementObjectReference[metadataVolume.length];
        for (loop = 0; loop < metadataVolume.length; loop++)
        {
            MetadataVolumeInfo info = new MetadataVolumeInfo(metadataVolume[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_MetadataVolumeRef[loop] = info.getReference();
        }
        zaltevo.v0840api09.symbol.MirrorProxyVolume[] mirrorProxyVolume = highLevelVolBundle.getMirrorVol();
        m_MirrorProxyVolumeRef = new ManagementObjectReference[mirrorProxyVolume.length];
        for (loop = 0; loop < mirrorProxyVolume.length; loop++)
        {
            MirrorProxyVolumeInfo info = new MirrorProxyVolumeInfo(mirrorProxyVolume[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_MirrorProxyVolumeRef[loop] = info.getReference();
        }
        zaltevo.v0840api09.symbol.RemoteVolume[] remoteVolume = highLevelVolBundle.getRemoteVol();
        m_RemoteVolumeRef = new ManagementObjectReference[remoteVolume.length];
        for (loop = 0; loop < remoteVolume.length; loop++)
        {
            RemoteVolumeInfo info = new RemoteVolumeInfo(remoteVolume[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_RemoteVolumeRef[loop] = info.getReference();
        }
        // Volume copies are registered last; their source and target Infos are linked later by
        // each VolumeCopyInfo's own swizzle.
        zaltevo.v0840api09.symbol.VolumeCopy[] volumeCopy = highLevelVolBundle.getVolumeCopy();
        m_VolumeCopyRef = new ManagementObjectReference[volumeCopy.length];
        for (loop = 0; loop < volumeCopy.length; loop++)
        {
            VolumeCopyInfo info = new VolumeCopyInfo(volumeCopy[loop]);
            m_ObjectGraph.updateManagementObject(info);
            m_VolumeCopyRef[loop] = info.getReference();
        }
    }


/**
 * true if free drives exist
 */
    public boolean containsFreeDrives()
    {
        // Fixed during construction; true only if some drive reported itself available.
        return m_ContainsFreeDrives;
    }

/**
 * true if free space (an available drive or a free extent) exists
 */
    public boolean containsFreeSpace()
    {
        return m_ContainsFreeSpace;
    }
/**
 * Returns the AccessVolumeInfo of this storage array.
 */
    public AccessVolumeInfo getAccessVolumeInfo()
    {
        // Holds the access volume resolved in swizzleReferences, or null when its reference did
        // not resolve in the graph.
        return m_AccessVolumeInfo;
    }

    /**
     * Finds access volume in the storage array and returns the AccessVolumeInfo object
     */
    public AccessVolumeInfo getAccessVolumeInfoFor(AccessVolumeRef accessVolRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // A new ManagementObjectReference is built from the controller's token and looked up in
        // the graph. A token that resolves to an object of another kind gives null, the same as a
        // token that is not in the graph at all.
        ref = new ManagementObjectReference(accessVolRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);

        if((managementObject!=null) && (managementObject instanceof AccessVolumeInfo))
        {
            return (AccessVolumeInfo) managementObject;
        }

        return null;
    }

/**
 * Get all the Minihubs in this StorageArray.
 */
    public MinihubInfo[] getAllMinihubInfos()
    {
        return m_AllMinihubInfos;
    }

/**
 * Get the MinihubInfos that exist at the specified Tray.
 */
    public MinihubInfo[] getAllMinihubInfosForTray(TrayInfo trayInfo)
    {
        MinihubInfo[] returnInfos;
        Vector tempVector = new Vector();

        // Keeps the minihubs whose tray reference is the very object returned by the given tray's
        // getReference (the comparison is ==, not equals), in array order. No match gives an empty
        // array, not null.
        for (int i = 0; i < m_AllMinihubInfos.length; i++)
        {
            if (m_AllMinihubInfos[i].getLocationInfo().getTrayInfo().getReference() == (trayInfo.getReference()))
            {
                tempVector.addElement(m_AllMinihubInfos[i]);
            }
        }
        returnInfos = new MinihubInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();
        return returnInfos;
    }

/**
 * Returns the Version attribute of this StorageArrayInfo.
 */
    public String getAppVersionString()
    {
        // The raw application version from the array record is formatted by
        // Convert.toVersionString; the boot and firmware getters work the same way.
        return Convert.toVersionString(super.getSaData().getAppVersion());
    }

/**
 * Finds the BatteryInfo in the storage array
 */
    public BatteryInfo getBatteryInfoFor(ComponentRef componentRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The component reference's token is resolved in the graph; a component of another kind,
        // such as a fan under the same token, gives null.
        ref = new ManagementObjectReference(componentRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof BatteryInfo))
        {
            return (BatteryInfo) managementObject;
        }
        return null;
    } 

/**
 * Get the array of BatteryInfo in this StorageArray
 */
    public BatteryInfo[] getBatteryInfos()
    {
        return m_BatteryInfos;
    }

/**
 * Return the BatteryInfos that exist at the specified tray.
 */
    public BatteryInfo[] getBatteryInfosForTray(TrayInfo trayInfo)
    {
        BatteryInfo[] returnInfos;
        Vector tempVector = new Vector();

        // The tray filter copies matches into a Vector and then into an array of exactly that
        // size, so the result holds only the batteries in the given tray, in m_BatteryInfos order.
        for (int i = 0; i < m_BatteryInfos.length; i++)
        {

            if (m_BatteryInfos[i].getLocationInfo().getTrayInfo().getReference() == trayInfo.getReference())
            {
                tempVector.addElement(m_BatteryInfos[i]);
            }
        }
        returnInfos = new BatteryInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();
        return returnInfos;
    }

/**
 * Returns the boot version of this StorageArrayInfo.
 */
    public String getBootVersionString()
    {
        // Converted the same way as the application version, from the boot version field of the
        // array record.
        return Convert.toVersionString(super.getSaData().getBootVersion());
    }


/**
 * Finds the ClusterInfo in the storage array
 */
    public ClusterInfo getClusterInfoFor(ClusterRef clusterRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The cluster reference token is resolved through the graph; the result is returned only
        // if it is a ClusterInfo.
        ref = new ManagementObjectReference(clusterRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof ClusterInfo))
        {
            return (ClusterInfo) managementObject;
        }
        return null;
    } 


/**
 * Finds the ClusterInfo in the storage array that matches the given name
 */
    public ClusterInfo getClusterInfoFor(String clusterName)
    {
        // A null name returns null at once. Otherwise the label is compared with equals and the
        // first cluster with that exact label is returned.
        if (clusterName == null)
        {
            return null;
        }
        ClusterInfo[] clusterInfos = getClusterInfos();
        for (int i = 0; i < clusterInfos.length; i++)
        {
            if (clusterName.equals(clusterInfos[i].getClusterLabel()))
            {
                return clusterInfos[i];
            }
        }
        return null;
    }

/**
 * Get the array of ClusterInfos in this StorageArrayInfo.
 */
    public ClusterInfo[] getClusterInfos()
    {
        return m_ClusterInfo;
    }

/**
 * Finds the ControllerInfo in the storage array
 */
    public ControllerInfo getControllerInfoFor(ControllerRef contRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The controller token is resolved in the graph; a non-controller object or a miss gives
        // null.
        ref = new ManagementObjectReference(contRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof ControllerInfo))
        {
            return (ControllerInfo) managementObject;
        }
        return null;
    } 


/**
 * Get the array of ControllerInfos in this StorageArrayInfo.
 */
    public ControllerInfo[] getControllerInfos()
    {
        return m_ControllerInfo;
    }

/**
 * Gets the DriveInfo at the specified Tray,slot
 */
    public DriveInfo getDriveInfoAtTraySlot(int tray, int slot)
    {
        zaltevo.v0840api09.sam.jal.DriveInfo  tmpManagementObject = null ;
        zaltevo.v0840api09.sam.jal.LocationInfo tmpLocationInfo = null;
        zaltevo.v0840api09.sam.jal.TrayInfo     tmpTrayInfo = null;

        // Matches on slot number and the tray's id, not on the tray reference, and returns the
        // first drive found. For example, tray 1, slot 3 returns the first DriveInfo whose
        // location reports slot 3 in a tray with id 1, or null if there is none.
        for (int i = 0; i < m_DriveInfo.length; i++)
        {
            DriveInfo driveInfo = m_DriveInfo[i];
            LocationInfo locationInfo = driveInfo.getLocationInfo();
            if ((locationInfo.getSlot() == slot) && (locationInfo.getTrayInfo().getTrayId() == tray))
            {
                return driveInfo;
            }
        }
        return null;
    }   // getDriveInfoAtTraySlot


/**
 * Finds the DriveInfo in the storage array
 */
    public DriveInfo getDriveInfoFor(DriveRef driveRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The drive token is resolved in the graph and the result is returned only if it is a
        // DriveInfo.
        ref = new ManagementObjectReference(driveRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof DriveInfo))
        {
            return (DriveInfo) managementObject;
        }
        return null;
    } 


/**
 * Get the array of DriveInfos in this storage array.
 */
    public DriveInfo[] getDriveInfos()
    {
        return m_DriveInfo;
    }

    public DriveInfo[] getDriveInfosInVolGroup(VolumeGroupRef volumeGroupRef)
    {
        Vector driveList = new Vector(m_DriveInfo.length);
        zaltevo.v0840api09.sam.jal.VolumeGroupInfo volumeGroupInfo = null;
        DriveInfo[] driveInfo = null;
        VolumeGroupInfo vgInfo = null;

        // Drives with no volume group are skipped. The others are kept when their group's
        // ManagementObjectReference equals the given VolumeGroupRef, and the result keeps
        // m_DriveInfo order.
        for (int i = 0; i < m_DriveInfo.length; i++)
        {
            vgInfo = m_DriveInfo[i].getVolumeGroupInfo();
            if ((vgInfo != null)  &&      (vgInfo.getReference().equals(volumeGroupRef)))
            {
                driveList.add(m_DriveInfo[i]);
            }
        }
        driveInfo = new DriveInfo[driveList.size()];
        driveList.copyInto(driveInfo);
        return driveInfo;
    }


    /**
     * Orders drives by their index in the volume group. The index must be below the Vector's size
     * at the time it is set, or setElementAt throws. A hot spare fills its slot with the drive it
     * spares for and is appended itself at the end. Null drives and drives with a negative index
     * are dropped. For example, D0 with index 1, D1 with index 0 and spare S with index 2 sparing
     * X give [D1, D0, X, S].
     */
    public Vector getDriveInfosPieceOrder(DriveInfo[] driveList)
    {
        Vector drivesPieceOrder = new Vector(driveList.length) ;
        zaltevo.v0840api09.sam.jal.DriveInfo drive = null;
        int index = 0;
        ArrayList hotSpareVec = new ArrayList();
        DriveInfo info = null;

        // The Vector is pre-filled with nulls so that setElementAt can place each drive directly
        // at its group index in any input order.
        drivesPieceOrder.setSize(driveList.length);
        for(int i=0; i < driveList.length; i++)
        {
            info = driveList[i];
            if (info==null) 
            {
                Trace.println(0, "Error. null drive in drive array for index "+i);
                // A null entry shrinks the Vector by one from the end, so its length tracks the
                // number of drives that can take a slot.
                drivesPieceOrder.remove(drivesPieceOrder.size() -1);
                continue;
            }
            index = info.getVolumeGroupIndex();
            if (index >= 0) 
            { 
                // A hot spare with no spared-for drive leaves its slot null, and that slot is
                // removed by the compaction pass below.
                if (!info.getHotSpare())
                {
                    drivesPieceOrder.setElementAt(info, index);
                }
                else
                {
                    // a hot spare keeps the place of the drive it spares for
                    hotSpareVec.add(info);
                    if (info.getSparedForDriveInfo() == null)
                    {
                        Trace.println (0,"Error. Spare drive does not have a spared-for drive at index "+index);
                    }
                    else
                    {
                        drivesPieceOrder.setElementAt(info.getSparedForDriveInfo(), index);
                    }
                }
            } 
            else
            { 
                // A drive outside the group takes no slot, so one trailing position is removed, as
                // for a null entry.
                drivesPieceOrder.remove(drivesPieceOrder.size() -1);
                continue;
            }
        }

        // Slots that stayed null are removed. The i-- rechecks the position, because removal
        // shifts the next element into it; for example [A, null, null, B] becomes [A, B].
        for (int i = 0; i < drivesPieceOrder.size(); i ++)
        {
            if (drivesPieceOrder.get(i) == null)
            {
                Trace.println (0,"Error. No drive at index "+i);
                drivesPieceOrder.remove(i);
                i--;
            }
        }

        // Spares go after all placed drives, in the order they were found in driveList.
        for(int i=0; i < hotSpareVec.size(); i++)
        {
            drivesPieceOrder.add(hotSpareVec.get(i));
        }

        return drivesPieceOrder;
    }
/**
 * Get the DriveSideMinihubInfos in this StorageArrayInfo.
 */
    public MinihubInfo[] getDriveSideMinihubInfos()
    {
        return m_DriveSideMinihubInfos;
    }

/**
 * Get the Drive MinihubInfos that exist at the specified Tray
 */
    public MinihubInfo[] getDriveSideMinihubInfosForTray(TrayInfo trayInfo)
    {
        MinihubInfo[] returnInfos;
        Vector tempVector = new Vector();

        // Scans only the drive-side subset built in swizzleReferences and keeps the entries whose
        // tray reference is the given tray's reference object, in array order.
        for (int i = 0; i < m_DriveSideMinihubInfos.length; i++)
        {
            if (m_DriveSideMinihubInfos[i].getLocationInfo().getTrayInfo().getReference() == (trayInfo.getReference()))
            {
                tempVector.addElement(m_DriveSideMinihubInfos[i]);
            }
        }
        returnInfos = new MinihubInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();
        return returnInfos;
    }

/**
 * Finds the EsmInfo in the storage array
 */
    public EsmInfo getEsmInfoFor(ComponentRef componentRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The component token is resolved in the graph and returned only if it is an EsmInfo;
        // otherwise null.
        ref = new ManagementObjectReference(componentRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof EsmInfo))
        {
            return (EsmInfo) managementObject;
        }
        return null;
    } 


/**
 * Get an array of EsmInfos in this StorageArray.
 */
    public EsmInfo[] getEsmInfos()
    {
        return m_EsmInfos;
    }

/**
 * Return the EsmInfos that exist at the specified Tray
 */
    public EsmInfo[] getEsmInfosForTray(TrayInfo trayInfo)
    {
        EsmInfo[] returnInfos;
        Vector tempVector = new Vector();

        // Matches by tray reference identity and returns a sized array, which is empty when the
        // tray has none.
        for (int i = 0; i < m_EsmInfos.length; i++)
        {
            if (m_EsmInfos[i].getLocationInfo().getTrayInfo().getReference() == (trayInfo.getReference()))
            {
                tempVector.addElement(m_EsmInfos[i]);
            }
        }
        returnInfos = new EsmInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();
        return returnInfos;
    }

/**
 * Finds the FanInfo in the storage array
 */
    public FanInfo getFanInfoFor(ComponentRef componentRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The component token is resolved in the graph; a result that is not a FanInfo gives null.
        ref = new ManagementObjectReference(componentRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof FanInfo))
        {
            return (FanInfo) managementObject;
        }
        return null;
    } 

/**
 * Get the array of FanInfos in this StorageArrayInfo.
 */
    public FanInfo[] getFanInfos()
    {
        return m_FanInfos;
    }

/**
 * Return the FanInfos that exist at the specified Tray.
 */
    public FanInfo[] getFanInfosForTray(TrayInfo trayInfo)
    {
        FanInfo[] returnInfos;
        Vector tempVector = new Vector();

        // Copies the fans of the given tray, in m_FanInfos order, into an array of exactly the
        // match count.
        for (int i = 0; i < m_FanInfos.length; i++)
        {
            if (m_FanInfos[i].getLocationInfo().getTrayInfo().getReference() == (trayInfo.getReference()))
            {
                tempVector.addElement(m_FanInfos[i]);
            }
        }
        returnInfos = new FanInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();
        return returnInfos;
    }


/**
 * Finds the FreeExtentInfo in the storage array
 */
    public FreeExtentInfo getFreeExtentInfoFor(FreeExtentRef freeExtentRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The free extent token is resolved in the graph and returned only if it is a
        // FreeExtentInfo.
        ref = new ManagementObjectReference(freeExtentRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof FreeExtentInfo))
        {
            return (FreeExtentInfo) managementObject;
        }
        return null;
    } 

/**
 * Get the m_FreeExtentInfo attribute of the StorageArrayInfo object
 */
    public FreeExtentInfo[] getFreeExtentInfos()
    {
        return m_FreeExtentInfo;
    }

    public FreeExtentInfo[] getFreeExtentInfosInVolGroup(VolumeGroupRef volumeGroupRef)
    {
        Vector extentList = new Vector(m_FreeExtentInfo.length);
        zaltevo.v0840api09.sam.jal.VolumeGroupInfo volumeGroupInfo = null;
        FreeExtentInfo[] freeExtentInfo = null;
        VolumeGroupInfo vgInfo = null;

        // The same group match as for drives: extents with no group are skipped, and the result
        // keeps m_FreeExtentInfo order.
        for (int i = 0; i < m_FreeExtentInfo.length; i++)
        {
            vgInfo = m_FreeExtentInfo[i].getVolumeGroupInfo();
            if ((vgInfo != null)  &&      (vgInfo.getReference().equals(volumeGroupRef)))
            {
                extentList.add(m_FreeExtentInfo[i]);
            }
        }
        freeExtentInfo = new FreeExtentInfo[extentList.size()];
        extentList.copyInto(freeExtentInfo);
        return freeExtentInfo;
    }

/**
 * Returns the fwVersion attribute of the StorageArrayInfo object
 */
    public String getFwVersionString()
    {
        // Formats the firmware version field of the array record through Convert.toVersionString.
        return Convert.toVersionString(super.getSaData().getFwVersion());
    }

/**
 * Finds the GbicInfo in the storage array
 */
    public GbicInfo getGbicInfoFor(ComponentRef componentRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The component token is resolved in the graph; a result that is not a GbicInfo gives
        // null.
        ref = new ManagementObjectReference(componentRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof GbicInfo))
        {
            return (GbicInfo) managementObject;
        }
        return null;
    } 

/**
 * Get the GbicInfos in this StorageArrayInfo.
 */
    public GbicInfo[] getGbicInfos()
    {
        return m_GbicInfos;
    }

/**
 * Get the GbicInfos that exist at the specified tray.
 *
 * @param trayInfo the tray for which to find Gbics
 * @return an array of GbicInfos for the specified tray
 */
    public GbicInfo[] getGbicInfosForTray(TrayInfo trayInfo)
    {
        GbicInfo[] returnInfos;
        Vector tempVector = new Vector();

        // Matches on the identity of the tray reference object, and the result is empty rather
        // than null when nothing matches.
        for (int i = 0; i < m_GbicInfos.length; i++)
        {
            if (m_GbicInfos[i].getLocationInfo().getTrayInfo().getReference() == (trayInfo.getReference()))
            {
                tempVector.addElement(m_GbicInfos[i]);
            }
        }
        returnInfos = new GbicInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();
        return returnInfos;
    }



/*
 * Finds the GhostVolumeInfo in the storage array
**/
    public GhostVolumeInfo getGhostVolumeInfoFor(GhostVolRef ghostVolumeRef)
    {
        ManagementObjectReference managementObjectRef = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion   version = null;

        // The ghost volume token is resolved in the graph, and only a GhostVolumeInfo result is
        // returned.
        managementObjectRef = new ManagementObjectReference(ghostVolumeRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(managementObjectRef);
        if (((managementObject != null)       && (managementObject instanceof GhostVolumeInfo)))
        {
            return (GhostVolumeInfo) managementObject;
        }
        return null;
    }   // method getGhostVolumeInfoFor()


/*
 * Gets the m_GhostVolumeInfo attribute of the StorageArrayInfo object
**/
    public GhostVolumeInfo[] getGhostVolumeInfos()
    {
        return m_GhostVolumeInfo;
    }

/**
 * Finds the HostInfo in the storage array
 */
    public HostInfo getHostInfoFor(HostRef hostRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The host token is resolved in the graph; a miss or another kind of object gives null.
        ref = new ManagementObjectReference(hostRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof HostInfo))
        {
            return (HostInfo) managementObject;
        }
        return null;
    } 


/**
 * Finds the HostInfo in the storage array that matches the host name 
 */
    public HostInfo getHostInfoFor(String hostName)
    {
        // A null name gives null; otherwise the first host whose label equals the name exactly is
        // returned.
        if (hostName == null)
        {
            return null;
        }
        HostInfo[] hostInfos = getHostInfos();
        for (int i = 0; i < hostInfos.length; i++)
        {
            if (hostName.equals(hostInfos[i].getHostLabel()))
            {
                return hostInfos[i];
            }
        }
        return null;
    }

/**
 * Get the HostInfos in this StorageArrayInfo.
 */
    public HostInfo[] getHostInfos()
    {
        return m_HostInfo;
    }

/**
 * Finds the HostPortInfo in the storage array
 */
    public HostPortInfo getHostPortInfoFor(HostPortRef hostPortRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The host port token is resolved in the graph and returned only if it is a HostPortInfo.
        ref = new ManagementObjectReference(hostPortRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof HostPortInfo))
        {
            return (HostPortInfo) managementObject;
        }
        return null;
    } 

/**
 * Finds the HostPortInfo in the storage array that matches the host port label
 */
    public HostPortInfo getHostPortInfoFor(String hostPortLabel)
    {
        // Returns the first host port whose label equals the given label, or null when none does.
        HostPortInfo[] hostPortInfos = getHostPortInfos();
        for (int i = 0; i < hostPortInfos.length; i++)
        {
            if (hostPortLabel.equals(hostPortInfos[i].getHostPortLabel()))
            {
                return hostPortInfos[i];
            }
        }
        return null;
    }

/**
 * Get the HostPortInfos in this StorageArrayInfo.
 */
    public HostPortInfo[] getHostPortInfos()
    {
        return m_HostPortInfo;
    }

/**
 * Get the HostSideMinihubInfos in this StorageArrayInfo.
 */
    public MinihubInfo[] getHostSideMinihubInfos()
    {
        return m_HostSideMinihubInfos;
    }

/**
 * Get the HostMinihubInfos that exist at the specified Tray.
 */
    public MinihubInfo[] getHostSideMinihubInfosForTray(TrayInfo trayInfo)
    {
        MinihubInfo[] returnInfos;
        Vector tempVector = new Vector();

        // Scans only the host-side subset built in swizzleReferences, selecting by tray reference
        // identity.
        for (int i = 0; i < m_HostSideMinihubInfos.length; i++)
        {
            if (m_HostSideMinihubInfos[i].getLocationInfo().getTrayInfo().getReference() == trayInfo.getReference())
            {
                tempVector.addElement(m_HostSideMinihubInfos[i]);
            }
        }
        returnInfos = new MinihubInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();
        return returnInfos;
    }

    /**
         * Based on the label for the hosttype in the hostport types array, find the matching host type and return the hosttypenumber
         *
         * @param hostType hostType string gotten from the translated labels array
         * @return the host type number or -1 if match not found
         */
            public int getHostTypeNumber(String hostType)
            {    UserAssignedLabel[] portTypes = null;
                    String hostTypeTranslatedLabel = null;
                    // The host type number is the position in the array's host port type list.
                    // Each stored label is translated by HostTypeLabelTranslator and compared with
                    // the argument, and the first equal position is returned. For example, if the
                    // second entry translates to the given string, the result is 1.
                    zaltevo.v0840api09.symbol.UserAssignedLabel[] hostPortTypes = getHostPortType();
                    for(int i=0; i < hostPortTypes.length; i++)
                    {
                              hostTypeTranslatedLabel = HostTypeLabelTranslator.getTranslatedLabel(hostPortTypes[i].getValue());
                              if(hostType.equals(hostTypeTranslatedLabel)){
                              return i;}
                    }
                    // A miss is traced and reported as -1, which no array index can be.
                    Trace.println(79, "Match not found for HostType="+hostType);
                    return -1;
            }



/**
 * Finds the LunMappingInfo in the storage array
 */
    public LunMappingInfo getLunMappingInfoFor(LUNMappingRef lunMappingRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The LUN mapping token is resolved in the graph; a result of another type gives null.
        ref = new ManagementObjectReference(lunMappingRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof LunMappingInfo))
        {
            return (LunMappingInfo) managementObject;
        }
        return null;
    } 


    /**
     * Return an array of LunMappingInfos for the specified Volume.<br>
     *
     * @param vRef A volume reference that the corresponding LunMappings will be returned for.
     * @return An array of LunMappingInfos.
     */
    public LunMappingInfo[] getLunMappingInfoFor(LegacyVolRef vRef)
    {
        Vector extentList = new Vector(m_LunMappingInfo.length);
        LunMappingInfo[] lunMappingInfo = null;

        // Collects every mapping for the volume, in the LUN order set by swizzleReferences;
        // mappings of other types are never matched. The result is empty when nothing maps the
        // volume.
        for(int i = 0; i < m_LunMappingInfo.length; ++i)
        {
            // mapping type 1 maps a volume, mapping type 0 a ghost volume
            if(m_LunMappingInfo[i].getMappingType() == 1
                && m_LunMappingInfo[i].getVolumeInfo().getReference().equals(vRef))
            {
                extentList.add(m_LunMappingInfo[i]);
            }
            else if(m_LunMappingInfo[i].getMappingType() == 0
                &&   m_LunMappingInfo[i].getGhostVolumeInfo().getReference().equals(vRef))
            {
                extentList.add(m_LunMappingInfo[i]);
            }
        }
        
        lunMappingInfo = new LunMappingInfo[extentList.size()];
        extentList.copyInto(lunMappingInfo);
        return lunMappingInfo;
    }


/**
 * Get the LunMappings in this StorageArrayInfo.
 */
    public LunMappingInfo[] getLunMappingInfos()
    {
        return m_LunMappingInfo;
    }

    public MetadataVolumeInfo getMetadataVolumeInfoFor(VolumeInfo volumeInfo)
    {        
        ManagementObjectReference volumeRef = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion  associatedVolume = null;
        
        // Returns the first metadata volume whose associated volume has the same reference as the
        // given VolumeInfo, or null. getVolumeInfosInVolGroup calls this for each volume it
        // orders.
        volumeRef = volumeInfo.getReference();
        for (int i=0; i < m_MetadataVolumeInfo.length; i++) 
        {
            if (volumeRef.equals(((ManagementObjectVersion) m_MetadataVolumeInfo[i].getAssociatedVolumeInfo()).getReference()))
            {
                return m_MetadataVolumeInfo[i];
            }
        }
        return null;
    }


    public MetadataVolumeInfo getMetadataVolumeInfoFor(LegacyVolRef volumeRef)
    {
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion associatedVolume = null;
        // The same scan, but compares the associated volume's reference with a LegacyVolRef passed
        // in by the caller.
        for (int i=0; i < m_MetadataVolumeInfo.length; i++) 
        {
            if (((ManagementObjectVersion) m_MetadataVolumeInfo[i].getAssociatedVolumeInfo()).getReference().equals(volumeRef))
            {
                return m_MetadataVolumeInfo[i];
            }
        }
        return null;
    }



    public MetadataVolumeInfo getMetadataVolumeInfoFor(MetadataVolRef metadatavolRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The metadata volume token is resolved in the graph, and only a MetadataVolumeInfo result
        // is returned.
        ref = new ManagementObjectReference(metadatavolRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);

        if ((managementObject != null) && (managementObject instanceof MetadataVolumeInfo))
        {
            return (MetadataVolumeInfo) managementObject;
        }
        return null;
    }


/**
 * Get the m_MetadataVolume attribute of the StorageArrayInfo object,
 * sorted by preferred manager slot on the first call.
 */
    public MetadataVolumeInfo[] getMetadataVolumeInfos()
    {      
        // Sorts by preferred manager slot with an insertion sort, inserting before the first
        // element with a larger slot. Equal slots therefore keep their existing order; for example
        // slots 2, 1, 2 come out as 1, 2, 2 with the two 2s in their original order.
        Vector tmpList = new Vector();

        if (!m_MetadataVolumesSorted) 
        {
            for (int i = 0; i < m_MetadataVolumeInfo.length; i++)
            {
                int tmpSlot = m_MetadataVolumeInfo[i].getPreferredManagerSlot();
                int tmpIndex = 0;
                for(tmpIndex = 0; tmpIndex < tmpList.size(); tmpIndex++) 
                {
                    if (tmpSlot < ((MetadataVolumeInfo) tmpList.elementAt(tmpIndex)).getPreferredManagerSlot()) 
                    {
                        tmpList.insertElementAt(m_MetadataVolumeInfo[i], tmpIndex);
                        break;
                    }
                }
                // Reaching the end of the list without an insert means no element had a larger
                // slot, so the volume goes last.
                if (tmpIndex == tmpList.size()) 
                {
                    tmpList.addElement(m_MetadataVolumeInfo[i]);
                } 
            }
            m_MetadataVolumeInfo = new MetadataVolumeInfo[tmpList.size()];
            tmpList.copyInto(m_MetadataVolumeInfo);
            // The field is replaced by the sorted array, so later calls return it directly and
            // other scans of m_MetadataVolumeInfo also see the sorted order.
            m_MetadataVolumesSorted = true;
        }
    
        return(m_MetadataVolumeInfo);
    }

/**
 * Returns the MinihubInfo in the storage array
**/
    public MinihubInfo getMinihubInfoFor(ComponentRef componentRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The component token is resolved in the graph and returned only if it is a MinihubInfo.
        ref = new ManagementObjectReference(componentRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if(      (managementObject != null) && (managementObject instanceof MinihubInfo))
        {
            return (MinihubInfo) managementObject;
        }
        return null;
    } 


    
    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(RemoteVolumeInfo remoteVolumeInfo)
    {
        MirrorProxyVolumeInfo mirrorProxyVolumeInfo = null;
        ManagementObjectReference refRemoteVolFailed = null;

        //  get the remote volume reference
        refRemoteVolFailed = remoteVolumeInfo.getReference();

        // loop through and find the mirror proxy volume that contains the remote volume ref
        for (int i=0; i < m_MirrorProxyVolumeInfo.length; i++)
        {
            // The proxy's remote volume reference is compared by equals with the reference of the
            // given RemoteVolumeInfo; the first match ends the scan, and no match gives null.
            if (refRemoteVolFailed.equals(m_MirrorProxyVolumeInfo[i].getRemoteVolRef()))
            {
                mirrorProxyVolumeInfo = m_MirrorProxyVolumeInfo[i];
                break;
            }
        }
        return mirrorProxyVolumeInfo;
    }



/**
 * Finds the MirrorProxyVolumeInfo whose base volume is the given volume
**/
    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(VolumeInfo volumeInfo)
    {

        ManagementObjectReference volumeRef = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion baseVolume = null;

        volumeRef = volumeInfo.getReference();
        // Matches the proxy whose base volume, viewed as a ManagementObjectVersion, has the same
        // reference as the given volume; the first match is returned.
        for (int i = 0; i < m_MirrorProxyVolumeInfo.length; i++)
        {
            if (volumeRef.equals(((ManagementObjectVersion) m_MirrorProxyVolumeInfo[i].getBaseVolumeInfo()).getReference()))
            {
                return m_MirrorProxyVolumeInfo[i];
            }
        }
        return null;
    }

    /**
     * Returns the MirrorProxyVolumeInfo object based on the given 
     * ghost volume reference.
     */
    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(GhostVolRef ghostRef)
    {
        MirrorProxyVolumeInfo mirrorProxyInfo = null;
        Object baseVolumeInfo = null;

        for (int i=0; i<m_MirrorProxyVolumeInfo.length; i++)
        {
            baseVolumeInfo = m_MirrorProxyVolumeInfo[i].getBaseVolumeInfo();
            // Only proxies whose base is a ghost volume are considered; those with a regular
            // volume base are skipped, and no match gives null.
            if (baseVolumeInfo instanceof GhostVolumeInfo)
            {
                if (((GhostVolumeInfo) baseVolumeInfo).getReference().equals(ghostRef))
                {
                    mirrorProxyInfo = m_MirrorProxyVolumeInfo[i];
                    break;
                } // end if
            } // end if
        } // end for
        return mirrorProxyInfo;
    }


/**
 * returns the MirrorProxyVolumeInfo in the storage array based on the given 
 * MirrorProxyRef
 */
    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(MirrorProxyRef mirrorProxyRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;
        
        // The mirror proxy token is resolved in the graph, and only a MirrorProxyVolumeInfo result
        // is returned.
        ref = new ManagementObjectReference(mirrorProxyRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);

        if((managementObject != null) && (managementObject instanceof MirrorProxyVolumeInfo))
        {
            return (MirrorProxyVolumeInfo) managementObject;
        }
        return null;
    }


/**
 * Get the array of MirrorProxyVolumeInfos in this StorageArrayInfo.
 */
    public MirrorProxyVolumeInfo[] getMirrorProxyVolumeInfos()
    {
        return m_MirrorProxyVolumeInfo;
    }



/**
 * Returns the NvsramVersion attribute of the StorageArrayInfo object
 */
    public String getNvsramVersionString()
    {
        // Unlike the other version getters, the NVSRAM version is returned as stored, without
        // going through Convert.
        return super.getSaData().getNvsramVersion();
    }

/**
 * Finds the PowerSupplyInfo in the storage array
**/
    public PowerSupplyInfo getPowerSupplyInfoFor(ComponentRef componentRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The component token is resolved in the graph; a result that is not a PowerSupplyInfo
        // gives null.
        ref = new ManagementObjectReference(componentRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if (((managementObject != null) && (managementObject instanceof PowerSupplyInfo)))
        {
            return (PowerSupplyInfo) managementObject;
        }
        return null;
    } 


/**
 * Get the PowerSupplyInfos in this StorageArrayInfo.
 */
    public PowerSupplyInfo[] getPowerSupplyInfos()
    {
        return m_PowerSupplyInfos;
    }

/**
 * Return the PowerSupplyInfos that exist at the specified Tray.
**/
    public PowerSupplyInfo[] getPowerSupplyInfosForTray(TrayInfo trayInfo)
    {
        PowerSupplyInfo[] returnInfos ;
        Vector tempVector;

        tempVector = new Vector();
        // Selects by tray reference identity and returns an array sized to the matches.
        for (int i = 0; i < m_PowerSupplyInfos.length; i++)
        {
            if (m_PowerSupplyInfos[i].getLocationInfo().getTrayInfo().getReference() == (trayInfo.getReference()))
            {
                tempVector.addElement(m_PowerSupplyInfos[i]);
            }
        }


        returnInfos = new PowerSupplyInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();
        return returnInfos;
    }



/**
 * returns the object reference of this MO
 * @return the object reference
 */
public ManagementObjectReference getReference()
{
    // Returns the reference made in the constructor, not one read from the graph.
    return m_Ref;
}



/**
 * Finds the RemoteVolumeInfo in the storage array
 */
    public RemoteVolumeInfo getRemoteVolumeInfoFor(RemoteVolRef remoteRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The remote volume token is resolved in the graph and returned only if it is a
        // RemoteVolumeInfo.
        ref = new ManagementObjectReference(remoteRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);

        if ((managementObject != null) && (managementObject instanceof RemoteVolumeInfo))
        {
            return (RemoteVolumeInfo) managementObject;
        }
        return null;
    }
/**
 * Get the array of RemoteVolumeInfos in this StorageArrayInfo.
 */
    public RemoteVolumeInfo[] getRemoteVolumeInfos()
    {
        return m_RemoteVolumeInfo;
    }


/**
 * Finds the SfpInfo in the storage array
**/
    public SfpInfo getSfpInfoFor(ComponentRef componentRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The component token is resolved in the graph; a result that is not an SfpInfo gives
        // null.
        ref = new ManagementObjectReference(componentRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof SfpInfo))
        {
            return (SfpInfo) managementObject;
        }
        return null;
    } 

/**
 * Get the SfpInfos in this StorageArrayInfo
**/
    public SfpInfo[] getSfpInfos()
    {
        return m_SfpInfos;
    }

/**
 * Get the array of SfpInfos at the specified Tray.
**/
    public SfpInfo[] getSfpInfosForTray(TrayInfo trayInfo)
    {
        SfpInfo[] returnInfos;
        Vector tempVector;

        returnInfos = null;
        tempVector = new Vector();
        // Copies the SFPs of the given tray, found by tray reference identity, into an array of
        // exactly that size.
        for (int i = 0; i < m_SfpInfos.length; i++)
        {
            if (m_SfpInfos[i].getLocationInfo().getTrayInfo().getReference() == (trayInfo.getReference()))
            {
                tempVector.addElement(m_SfpInfos[i]);
            }
        }

        returnInfos = new SfpInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();
        return returnInfos;
    }

/**
 * Finds the SnapshotVolumeInfo in the storage array
**/
    public SnapshotVolumeInfo getSnapshotVolumeInfoFor(LegacyVolRef volumeRef)
    {
        SnapshotVolumeInfo snapshotVolumeInfo = null;
        Object  volumeInfo = null;

        // Matches on the snapshot's repository volume, not its base, which may be a regular volume
        // or a ghost volume; the first matching snapshot is returned, and no match gives null.
        for (int i = 0; i < m_SnapshotVolumeInfo.length; i++)
        {
            volumeInfo = m_SnapshotVolumeInfo[i].getRepositoryVolumeInfo();
            if (volumeInfo instanceof VolumeInfo && ((VolumeInfo)volumeInfo).getReference().equals(volumeRef))
            {
                snapshotVolumeInfo = m_SnapshotVolumeInfo[i];
                break;
            }
            else if (volumeInfo instanceof GhostVolumeInfo && ((GhostVolumeInfo)volumeInfo).getReference().equals(volumeRef)) 
            {
                snapshotVolumeInfo = m_SnapshotVolumeInfo[i];
                break;
            }
        }
        return snapshotVolumeInfo;
    }

/**
 * Finds the SnapshotVolumeInfo in the storage array
**/
    public SnapshotVolumeInfo getSnapshotVolumeInfoFor(SnapshotRef snapshotRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The snapshot token is resolved in the graph, and only a SnapshotVolumeInfo result is
        // returned.
        ref = new ManagementObjectReference(snapshotRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if (((managementObject != null) && (managementObject instanceof SnapshotVolumeInfo)))
        {
            return (SnapshotVolumeInfo) managementObject;
        }
        return null;
    } 


    /**
     * Returns the SnapshotVolumeInfo objects whose base volume
     * (a volume or a ghost volume) matches the given volume ref.
     */
    public SnapshotVolumeInfo[] getSnapshotVolumeInfosInVolume(LegacyVolRef volumeRef)
    {
        Vector extentList = new Vector(m_SnapshotVolumeInfo.length);
        SnapshotVolumeInfo[] mAssociatedSnapshotVolumeInfos = null;
        Object baseVolumeInfo = null;

        // Matches on the base volume, regular or ghost, and collects every snapshot of it; a
        // snapshot whose base is null is skipped.
        for (int i=0; i<m_SnapshotVolumeInfo.length; i++)
        {
            baseVolumeInfo = m_SnapshotVolumeInfo[i].getBaseVolumeInfo();
            if ((baseVolumeInfo != null) && (baseVolumeInfo instanceof VolumeInfo) && (((VolumeInfo)baseVolumeInfo).getReference().equals(volumeRef)))
            {
                extentList.addElement(m_SnapshotVolumeInfo[i]);
            }
            else if ((baseVolumeInfo != null) && (baseVolumeInfo instanceof GhostVolumeInfo) && (((GhostVolumeInfo)baseVolumeInfo).getReference().equals(volumeRef)))
            {
                    extentList.addElement(m_SnapshotVolumeInfo[i]);
            }
        }
        mAssociatedSnapshotVolumeInfos = new SnapshotVolumeInfo[extentList.size()];
        extentList.copyInto(mAssociatedSnapshotVolumeInfos);
        return mAssociatedSnapshotVolumeInfos;
    }

/**
 * Get the SnapshotVolumeInfos in this StorageArrayInfo.
**/
    public SnapshotVolumeInfo[] getSnapshotVolumeInfos()
    {
        return m_SnapshotVolumeInfo;
    }


    public Vector getSortedVolumeGroupInfos()
    {
        boolean swapped = true;

        Vector sortedVGVector = new Vector(0);
        VolumeGroupInfo vg1 = null;
        VolumeGroupInfo vg2 = null;

        // A null group array leaves the result an empty Vector. Otherwise the groups are copied
        // and then bubble sorted below.
        if (m_VolumeGroupInfo != null)
        {
            for (int i=0; i<m_VolumeGroupInfo.length; i++)
            {
                sortedVGVector.addElement(m_VolumeGroupInfo[i]);
            }


            // bubble sort by sequence number
            while(swapped)
            {
                // The pass repeats until a full pass makes no swap. Only a strictly larger
                // sequence number moves, so equal numbers keep their order. For example 3, 1, 2
                // becomes 1, 3, 2 and then 1, 2, 3 on the first pass, and the second pass confirms
                // it.
                swapped = false;
                for (int i=0; i<sortedVGVector.size()-1; i++)
                {
                    vg1 = (VolumeGroupInfo) sortedVGVector.elementAt(i);
                    vg2 = (VolumeGroupInfo) sortedVGVector.elementAt(i+1);
                    if ((vg1.getSequenceNum() > vg2.getSequenceNum()))
                    {
                        sortedVGVector.removeElementAt(i);
                        sortedVGVector.insertElementAt(vg1,i+1);
                        swapped = true;
                    }
                }
            } // while swapped
            return sortedVGVector;
        }
        return sortedVGVector;
    }

    public Vector getSortedVolumeInfosInVolGroup(VolumeGroupRef volGroupRef)
    {
        long offset = -1;
        long tmpOffset = -1;
        boolean swapped = true;

        VolumeInfo tmpObj = null;
        VolumeInfo [] sortedVolInfo = null;
        Vector sortedVolumeListVector = new Vector(0);

        // Starts from the group's volumes as ordered by getVolumeInfosInVolGroup, so volumes with
        // equal sector offsets keep that order through the stable sort below.
        sortedVolInfo = getVolumeInfosInVolGroup(volGroupRef);
        if (sortedVolInfo != null)
        {
            for (int i=0; i<sortedVolInfo.length; i++)
            {
                sortedVolumeListVector.addElement(sortedVolInfo[i]);
            }

            // bubble sort by sector offset
            while(swapped)
            {
                swapped = false;
                for (int i=0; i<sortedVolumeListVector.size()-1; i++)
                {
                    offset            = ((VolumeInfo) sortedVolumeListVector.elementAt(i)).getSectorOffset();
                    tmpOffset       = ((VolumeInfo) sortedVolumeListVector.elementAt(i+1)).getSectorOffset();
                    // Moves a volume one place toward the end only when its sector offset is
                    // strictly larger than the next one's; for example offsets 500, 0, 200 end as
                    // 0, 200, 500.
                    if ((offset > tmpOffset))
                    {
                        tmpObj = (VolumeInfo) sortedVolumeListVector.elementAt(i);
                        sortedVolumeListVector.removeElementAt(i);
                        sortedVolumeListVector.insertElementAt(tmpObj,i+1);
                        swapped = true;
                    }
                }
            } // while swapped
            return sortedVolumeListVector;
        }   // IF null
        return sortedVolumeListVector;        
    }

    public ThermalSensorInfo getThermalSensorInfoFor(ComponentRef componentRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The component token is resolved in the graph; a result that is not a ThermalSensorInfo
        // gives null.
        ref = new ManagementObjectReference(componentRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof ThermalSensorInfo))
        {
            return (ThermalSensorInfo) managementObject;
        }
        return null;
    } 


/**
 * Get the ThermalSensorInfos in this StorageArrayInfo.
 */
    public ThermalSensorInfo[] getThermalSensorInfos()
    {
        return m_ThermalSensorInfos;
    }

/**
 * Gets the ThermalSensorInfos at the specified Tray.
 */
    public ThermalSensorInfo[] getThermalSensorInfosForTray(TrayInfo trayInfo)
    {
        ThermalSensorInfo[] returnInfos;
        Vector tempVector = new Vector();

        // Collects the sensors whose tray reference is the very object the given tray returns,
        // preserving array order.
        for (int i = 0; i < m_ThermalSensorInfos.length; i++)
        {
            if (m_ThermalSensorInfos[i].getLocationInfo().getTrayInfo().getReference() == (trayInfo.getReference()))
            {
                tempVector.addElement(m_ThermalSensorInfos[i]);
            }
        }
        returnInfos = new ThermalSensorInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();

        return returnInfos;
    }

/**
* Finds the TrayInfo in the storage array
**/
    public TrayInfo getTrayInfoFor(TrayRef trayRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The tray token is resolved in the graph, and only a TrayInfo result is returned.
        ref = new ManagementObjectReference(trayRef.getRefToken());

        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof TrayInfo))
        {
            return (TrayInfo) managementObject;
        }
        return null;
    } 

/**
 * Get an array of TrayInfos.
 */
    public TrayInfo[] getTrayInfos()
    {
        return m_TrayInfo;
    }

/**
 * Finds the UpsInfo in the storage array
 */
    public UpsInfo getUpsInfoFor(ComponentRef componentRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The component token is resolved in the graph; a result that is not a UpsInfo gives null.
        ref = new ManagementObjectReference(componentRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);

        if((managementObject!=null) && (managementObject instanceof UpsInfo))
        {
            return (UpsInfo) managementObject;
        }
        return null;
    } 

/**
 * Get an array of UpsInfos in this StorageArray.
 */
    public UpsInfo[] getUpsInfos()
    {
        return m_UpsInfos;
    }

/**
 * Return the UpsInfos that exist at the specified Tray
 */
    public UpsInfo[] getUpsInfosForTray(TrayInfo trayInfo)
    {
        UpsInfo[] returnInfos;
        Vector tempVector = new Vector();

        // Selects by tray reference identity and returns an empty array when the tray has none.
        for (int i = 0; i < m_UpsInfos.length; i++)
        {
            if (m_UpsInfos[i].getLocationInfo().getTrayInfo().getReference() == (trayInfo.getReference()))
            {
                tempVector.addElement(m_UpsInfos[i]);
            }
        }
        
        returnInfos = new UpsInfo[tempVector.size()];
        tempVector.copyInto(returnInfos);
        tempVector.removeAllElements();
        return returnInfos;
    }

/**
 * Returns the user assigned label of the storage array
 */
    public String getUserAssignedLabel()
    {
        // The label is stored as a raw value and turned into a String by UnicodeTranslator.
        return UnicodeTranslator.getString(super.getSaData().getStorageArrayLabel().getValue());
    }

/**
 * Finds the VolumeCopyInfo in the storage array.
 */ 
    public VolumeCopyInfo getVolumeCopyInfoFor(VolumeCopyRef volumeCopyRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The volume copy token is resolved in the graph, and only a VolumeCopyInfo result is
        // returned.
        ref = new ManagementObjectReference(volumeCopyRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof VolumeCopyInfo))
        {
            return (VolumeCopyInfo) managementObject;
        }
        return null;
    } 


/**
 * Get the array of VolumeCopyInfos in this StorageArrayInfo.
 */
    public VolumeCopyInfo[] getVolumeCopyInfos()
    {
        return m_VolumeCopyInfo;
    }

    /** 
     * Get an array of volume copy info based on the volume ref.
     * If there are no volume copies that reference
     * the given abstractVolRef
     * then this is an empty array; else all volume copies that
     * reference this abstract volume ref are returned.
     *
     * @param volRef - the reference object to match
     * @return Array of VolumeCopyInfo objects
     */ 
    public VolumeCopyInfo[] getVolumeCopyInfosFor(AbstractVolRef volRef)
    {
        Vector volumeCopyVector = new Vector(m_VolumeCopyInfo.length);
        VolumeCopyInfo[] volumeCopyInfos = null;
        Object sourceVolume = null;
        Object targetVolume = null;

        // A copy is kept when the given reference is either its source or its target, so a volume
        // copied onto itself is still listed once. Copies missing either end are skipped.
        for (int i=0; i<m_VolumeCopyInfo.length; i++)
        {
            sourceVolume = m_VolumeCopyInfo[i].getSourceObjectInfo();
            targetVolume = m_VolumeCopyInfo[i].getTargetObjectInfo();
            if ((sourceVolume != null) && (targetVolume != null))
            {
                if ((((VolumeInterface) sourceVolume).getReference().equals(volRef))
                    || (((VolumeInterface) targetVolume).getReference().equals(volRef)))
                {
                    volumeCopyVector.addElement(m_VolumeCopyInfo[i]);
                }
            }
        }

        // Both branches yield an array, so callers get a zero-length array rather than null when
        // nothing matches.
        if (!volumeCopyVector.isEmpty())
        {
            volumeCopyInfos = new VolumeCopyInfo[volumeCopyVector.size()];
            volumeCopyVector.copyInto(volumeCopyInfos);
        }
        else
        {
            volumeCopyInfos = new VolumeCopyInfo[0];
        }
        return volumeCopyInfos;
    } 


      /**
       * Gets the m_VolumeCopyInfo whose target of the volume copy is the given volume reference
       */
      public VolumeCopyInfo getVolumeCopySourceInfoFor(AbstractVolRef volumeRef)
      {
            Object targetVolume = null;
            // Returns the first copy whose target matches, so a caller gets the copy that feeds
            // the given volume; no match gives null.
            for (int i=0; i<m_VolumeCopyInfo.length; i++)
            {
               targetVolume = m_VolumeCopyInfo[i].getTargetObjectInfo();
                  if (((VolumeInterface) targetVolume).getReference().equals(volumeRef))
                  {
                        return m_VolumeCopyInfo[i];
                  }
            }
            return null;
      }  // method getVolumeCopySourceInfoFor

      /**
       * Returns the volume copies whose source is the given volume
       *
       * @param volRef reference of the source volume
       * @return Array of VolumeCopyInfo
       */
      public VolumeCopyInfo[] getVolumeCopyTargetInfosFor(AbstractVolRef volRef)
      {
        Vector volumeCopyVector = new Vector(m_VolumeCopyInfo.length);
        VolumeCopyInfo[] volumeCopyInfos = null;
        Object sourceVolume = null;

        // Collects every copy whose source is the given volume, in m_VolumeCopyInfo order, and
        // gives an empty array when there are none.
        for (int i=0; i<m_VolumeCopyInfo.length; i++)
        {
            sourceVolume = m_VolumeCopyInfo[i].getSourceObjectInfo();
            if (((VolumeInterface) sourceVolume).getReference().equals(volRef))
            {
                volumeCopyVector.addElement(m_VolumeCopyInfo[i]);
            }
        }

        if (!volumeCopyVector.isEmpty())
        {
            volumeCopyInfos = new VolumeCopyInfo[volumeCopyVector.size()];
            volumeCopyVector.copyInto(volumeCopyInfos);
        }
        else
        {
            volumeCopyInfos = new VolumeCopyInfo[0];
        }
        return volumeCopyInfos;
      }


    public VolumeGroupInfo getVolumeGroupInfoFor(VolumeGroupRef volumeGroupRef)
    {    
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The volume group token is resolved in the graph, and only a VolumeGroupInfo result is
        // returned.
        ref = new ManagementObjectReference(volumeGroupRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof VolumeGroupInfo))
        {    return (VolumeGroupInfo) managementObject;
        }
        return null;
    } 

/**
 * Get the array of VolumeGroupInfos in this StorageArrayInfo.
 */
    public VolumeGroupInfo[] getVolumeGroupInfos()
    {
        return m_VolumeGroupInfo;
    }


/**
 * Gets the object that corresponds to the volRef
 */
    public Object getVolumeInfoFor(LegacyVolRef volRef)
    {    
        // No type check is made here, so the result is whatever the graph holds for that token (a
        // regular, ghost or other volume Info), or null.
        ManagementObjectReference ref = null;
        ref = new ManagementObjectReference(volRef.getRefToken());
        return m_ObjectGraph.resolveReference(ref);
    }   // getVolumeInfoFor(LegacyVolRef ref)


/**
 * Returns the VolumeInfo that corresponds to the volRef
 */

    public VolumeInfo getVolumeInfoFor(VolumeRef volRef)
    {    
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion version = null;

        // The volume token is resolved in the graph; a ghost or other kind under that token gives
        // null, because only VolumeInfo is accepted.
        ref = new ManagementObjectReference(volRef.getRefToken());
        ManagementObjectVersion managementObject = m_ObjectGraph.resolveReference(ref);
        if((managementObject!=null) && (managementObject instanceof VolumeInfo))
        {
            return (VolumeInfo) managementObject;
        }
        return null;        
    } 


/**
 * Get the Volume Infos (VolumeInfos) in this StorageArrayInfo. 
 */
    public VolumeInfo[] getVolumeInfos()
    {
        return m_VolumeInfo;
    }

/**
 * get an array of the VolumeInfos in this vg
 */
    public VolumeInfo[] getVolumeInfosInVolGroup(VolumeGroupRef volumeGroupRef)
    {
        Vector volumeList = new Vector(m_VolumeInfo.length);
        VolumeInfo[] volumeInfo = null;
        VolumeGroupInfo vgInfo = null;
        int currentSlot;
        int tmpIndex = 0;
        MetadataVolumeInfo tmpMetadataVolumeInfo = null;
        VolumeInfo tmpVolumeInfo = null;
        VolumeInfo currentVolumeInfo = null;

        // Collects the group's volumes in m_VolumeInfo order. Each volume that has a metadata
        // volume is then moved ahead of the volumes whose metadata volume has a larger preferred
        // manager slot; volumes without a metadata volume stay where they were appended.
        for (int i = 0; i < m_VolumeInfo.length; i++)
        {
            vgInfo = m_VolumeInfo[i].getVolumeGroupInfo();

            if ((vgInfo != null)  &&      (vgInfo.getReference().equals(volumeGroupRef)))
            {
                volumeList.addElement(m_VolumeInfo[i]);
                tmpMetadataVolumeInfo = getMetadataVolumeInfoFor(m_VolumeInfo[i]);
                tmpVolumeInfo = m_VolumeInfo[i];
                if (tmpMetadataVolumeInfo != null) 
                {
                    // move the new volume ahead of volumes with a higher preferred manager slot
                    currentSlot = tmpMetadataVolumeInfo.getPreferredManagerSlot();
                    // Walks the list carrying one volume: when a position holds a volume with a
                    // larger slot, the carried volume is put there and the displaced one becomes
                    // the carried one. For example [A slot 2] plus B slot 1 puts B at 0 and
                    // carries A, which the next line writes to the end, giving [B, A].
                    for (tmpIndex = 0; tmpIndex < volumeList.size() ; tmpIndex++) 
                    {
                        if (getMetadataVolumeInfoFor(((VolumeInfo) volumeList.elementAt(tmpIndex))) != null)
                        {
                            if (currentSlot < getMetadataVolumeInfoFor(((VolumeInfo) volumeList.elementAt(tmpIndex))).getPreferredManagerSlot()) 
                            {
                                currentVolumeInfo = ((VolumeInfo) volumeList.elementAt(tmpIndex));
                                volumeList.setElementAt(tmpVolumeInfo, tmpIndex);
                                tmpVolumeInfo = currentVolumeInfo;
                                currentSlot = getMetadataVolumeInfoFor(currentVolumeInfo).getPreferredManagerSlot();
                            } 
                        }
                    }
                    // Whatever volume is still carried after the walk lands in the last position,
                    // which the new volume took when it was appended.
                    volumeList.setElementAt(tmpVolumeInfo, volumeList.size()-1);
                }
            }
        }
        volumeInfo = new VolumeInfo[volumeList.size()];
        volumeList.copyInto(volumeInfo);
        return volumeInfo;
    }


    // --------------------------------------------------------------
    /**
     *
     * Returns the VolumeInteface that corresponds to the given
     * abstract volumeRef
     *
     * @param abstractVolRef the volume reference to match
     * @return an single instance of VolumeInterface if match found; else null
     */
    public VolumeInterface getVolumeInterfaceFor(AbstractVolRef abstractVolRef)
    {
        ManagementObjectReference ref = null;
        zaltevo.v0840api09.sam.jal.ManagementObjectVersion managementObject = null;

        ref = new ManagementObjectReference(abstractVolRef.getRefToken());
        // The graph result is cast, so null passes through, while an object that is not a
        // VolumeInterface raises a ClassCastException.
        return (VolumeInterface) m_ObjectGraph.resolveReference(ref);
    } // method getVolumeInterfaceFor



/**
 * Returns the m_VolumeReferenceHashMap attribute of the StorageArrayInfo
 * object
 */
    public HashMap getVolumeReferenceHashMap()
    {
        // Returns the live map filled by swizzleReferences, not a copy, so changes a caller makes
        // are seen by this object.
        return m_VolumeReferenceHashMap;
    }


/**
 * Checks whether any of the partition related premium features are enabled for the SAM.
 */
    public boolean isAnyPartitionsFeatureEnabled()
    {
        boolean  enabledStatus = false;

        // True when any one of these six premium feature capabilities is enabled; each test goes
        // through isPremiumFeatureEnabled and stops at the first true.
        if (   (isPremiumFeatureEnabled(8))
            || (isPremiumFeatureEnabled(2))
            || (isPremiumFeatureEnabled(7))
            || (isPremiumFeatureEnabled(11))
            || (isPremiumFeatureEnabled(10))
            || (isPremiumFeatureEnabled(9)))
        {
            enabledStatus = true;
        }
        return enabledStatus;
    }

/**
 * Returns whether the batteries are part of the configuration;
 * false once any battery reported status 7.
 */
    public boolean isBatteryPartOfConfig()
    {
        // Reflects the flag set during buildObjectGraph; it does not re-read battery status.
        return m_BatteryInConfig;
    }


/**
 * @param  capability
 * @return boolean indicating whether the capability is enabled
 */
    public boolean isCapabilityEnabled(int capability)
    {

        boolean returnVal = false;
        Capability[] caps;

        caps = getCapabilities();

        // True as soon as the capability value appears in the array's capability list; an empty
        // list gives false.
        for (int i = 0; i < caps.length; i++)
        {
            if (caps[i].getValue() == capability)
            {
                returnVal = true;
                break;
            }
        }
        return returnVal;
    }

/**
 * Returns a boolean flag indicating whether the premium feature passed in 
 * parameter is enabled for this SAM
 * @param  capability
 * @return boolean indicating whether the capability is enabled
 */
    public boolean isPremiumFeatureEnabled(int capability)
    {
        PremiumFeature[] premiumFeatures = getPremiumFeatures();
        // The first feature with a matching capability decides the answer, even if a later entry
        // has the same capability; a capability not listed gives false.
        for (int i = 0; i < premiumFeatures.length; i++)
        {
            if ((premiumFeatures[i].getCapability()).getValue() == capability)
            {
                return premiumFeatures[i].getIsEnabled();
            }
        }
        return false;
    }

/**
 * Return true - holds only StorageArray object.
 */
    public boolean isRoot()
    {
        // Returns a constant; no state of this object affects it.
        return true ;
    }


    /**
     * Turns the Ref arrays from buildObjectGraph into resolved Info arrays, one kind after
     * another. For each reference it skips null ones, resolves the rest in the graph, drops any
     * that do not resolve, lets each Info swizzle its own links and compacts the survivors through
     * a shared Vector. It also splits minihubs, fills the volume map, sorts LUN mappings and
     * attaches snapshots to their base volumes.
     */
    public void swizzleReferences(ObjectGraph objectGraph)
    {
        Vector tmpVector = new Vector();
        Vector tmpLunMapping = new Vector();
        Vector tmpHostMinihub = new Vector();
        Vector tmpDriveMinihub = new Vector();

        // Component arrays are overwritten in place with the resolved object before compaction, so
        // at the end they hold graph objects rather than the wrappers built in buildObjectGraph.
        for (int i = 0; i < m_FanInfos.length; i++)
        {
            if(!m_FanRef[i].isNull())
            {
                m_FanInfos[i] = (FanInfo) m_ObjectGraph.resolveReference(m_FanRef[i]);
                if (m_FanInfos[i] != null)
                {
                    m_FanInfos[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_FanInfos[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad FanRef "
                             + Trace.bytesToString(m_FanRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null FanRef ");
            }
        }
        // Compaction drops every position whose reference was null or did not resolve. For
        // example, three fans with one missing from the graph leave an array of two.
        m_FanInfos = new FanInfo[tmpVector.size()];
        tmpVector.copyInto(m_FanInfos);
        tmpVector.removeAllElements();

        for (int i = 0; i < m_BatteryInfos.length; i++)
        {
            if(!m_BatteryRef[i].isNull())
            {
                m_BatteryInfos[i] = (BatteryInfo) m_ObjectGraph.resolveReference(m_BatteryRef[i]);
                if (m_BatteryInfos[i] != null)
                {
                    m_BatteryInfos[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_BatteryInfos[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad BatteryRef "
                             + Trace.bytesToString(m_BatteryRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null BatteryRef ");
            }
        }
        m_BatteryInfos = new BatteryInfo[tmpVector.size()];
        tmpVector.copyInto(m_BatteryInfos);
        tmpVector.removeAllElements();

        for (int i = 0; i < m_PowerSupplyInfos.length; i++)
        {
            if(!m_PowerSupplyRef[i].isNull())
            {
                m_PowerSupplyInfos[i] = (PowerSupplyInfo) m_ObjectGraph.resolveReference(m_PowerSupplyRef[i]);
                if (m_PowerSupplyInfos[i] != null)
                {
                    m_PowerSupplyInfos[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_PowerSupplyInfos[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad PowerSupplyRef "
                             + Trace.bytesToString(m_PowerSupplyRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null PowerSupplyRef ");
            }
        }
        m_PowerSupplyInfos = new PowerSupplyInfo[tmpVector.size()];
        tmpVector.copyInto(m_PowerSupplyInfos);
        tmpVector.removeAllElements();

        for (int i = 0; i < m_ThermalSensorInfos.length; i++)
        {
            if(!m_ThermalSensorRef[i].isNull())
            {
                m_ThermalSensorInfos[i] = (ThermalSensorInfo) m_ObjectGraph.resolveReference(m_ThermalSensorRef[i]);
                if (m_ThermalSensorInfos[i] != null)
                {
                    m_ThermalSensorInfos[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_ThermalSensorInfos[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad ThermalSensorRef "
                             + Trace.bytesToString(m_ThermalSensorRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null ThermalSensorRef ");
            }
        }
        m_ThermalSensorInfos = new ThermalSensorInfo[tmpVector.size()];
        tmpVector.copyInto(m_ThermalSensorInfos);
        tmpVector.removeAllElements();

        for (int i = 0; i < m_EsmInfos.length; i++)
        {
            if(!m_EsmRef[i].isNull())
            {
                m_EsmInfos[i] = (EsmInfo) m_ObjectGraph.resolveReference(m_EsmRef[i]);
                if (m_EsmInfos[i] != null)
                {
                    m_EsmInfos[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_EsmInfos[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad ESMRef "
                             + Trace.bytesToString(m_EsmRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null EsmRef ");
            }
        }
        m_EsmInfos = new EsmInfo[tmpVector.size()];
        tmpVector.copyInto(m_EsmInfos);
        tmpVector.removeAllElements();

        for (int i = 0; i < m_UpsInfos.length; i++)
        {
            if(!m_UpsRef[i].isNull())
            {
                m_UpsInfos[i] = (UpsInfo) m_ObjectGraph.resolveReference(m_UpsRef[i]);
                if (m_UpsInfos[i] != null)
                {
                    m_UpsInfos[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_UpsInfos[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad UpsRef "
                             + Trace.bytesToString(m_UpsRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null UpsRef ");
            }
        }
        m_UpsInfos = new UpsInfo[tmpVector.size()];
        tmpVector.copyInto(m_UpsInfos);
        tmpVector.removeAllElements();


        for (int i = 0; i < m_AllMinihubInfos.length; i++)
        {
            if(!m_AllMinihubRef[i].isNull())
            {
                m_AllMinihubInfos[i] = (MinihubInfo) m_ObjectGraph.resolveReference(m_AllMinihubRef[i]);
                if (m_AllMinihubInfos[i] != null)
                {
                    m_AllMinihubInfos[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_AllMinihubInfos[i]);

                    // minihub type 1 is host side, type 2 is drive side
                    zaltevo.v0840api09.symbol.Minihub tmpMinihub = m_AllMinihubInfos[i];
                    // Only minihubs whose type matches one of the two constants go into a side
                    // list; the rest remain only in the full list.
                    if (tmpMinihub.getMinihubData().getMinihubType().getValue() == MinihubType.MINIHUB_TYPE_HOSTSIDE)
                    {
                        tmpHostMinihub.addElement(tmpMinihub);
                    }
                    else if (tmpMinihub.getMinihubData().getMinihubType().getValue() == MinihubType.MINIHUB_TYPE_DRIVESIDE)
                    {
                        tmpDriveMinihub.addElement(tmpMinihub);
                    }
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad MinihubRef "
                             + Trace.bytesToString(m_AllMinihubRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null MinihubRef ");
            }
        }
        // The side arrays are built from the temporary lists before the shared Vector is emptied;
        // the full minihub array follows.
        m_HostSideMinihubInfos = new MinihubInfo[tmpHostMinihub.size()];
        tmpHostMinihub.copyInto(m_HostSideMinihubInfos);
        tmpHostMinihub.removeAllElements();

        m_DriveSideMinihubInfos = new MinihubInfo[tmpDriveMinihub.size()];
        tmpDriveMinihub.copyInto(m_DriveSideMinihubInfos);
        tmpDriveMinihub.removeAllElements();


        m_AllMinihubInfos = new MinihubInfo[tmpVector.size()];
        tmpVector.copyInto(m_AllMinihubInfos);
        tmpVector.removeAllElements();


        for (int i = 0; i < m_GbicInfos.length; i++)
        {
            if(!m_GbicRef[i].isNull())
            {
                m_GbicInfos[i] = (GbicInfo) m_ObjectGraph.resolveReference(m_GbicRef[i]);
                if (m_GbicInfos[i] != null)
                {
                    m_GbicInfos[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_GbicInfos[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad GbicRef "
                             + Trace.bytesToString(m_GbicRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null GbicRef ");
            }
        }
        m_GbicInfos = new GbicInfo[tmpVector.size()];
        tmpVector.copyInto(m_GbicInfos);
        tmpVector.removeAllElements();

        for (int i = 0; i < m_SfpInfos.length; i++)
        {
            if(!m_SfpRef[i].isNull())
            {
                m_SfpInfos[i] = (SfpInfo) m_ObjectGraph.resolveReference(m_SfpRef[i]);
                if (m_SfpInfos[i] != null)
                {
                    m_SfpInfos[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_SfpInfos[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad SfpRef "
                             + Trace.bytesToString(m_SfpRef[i].getRawRef()));
                }
            }  // IF !NULL
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null SfpRef ");
            }
        } // FOR SfpRef.length
        m_SfpInfos = new SfpInfo[tmpVector.size()];
        tmpVector.copyInto(m_SfpInfos);
        tmpVector.removeAllElements();

        // From controllers on, each kind resolves into a local or a fresh array and is compacted
        // in the same way, so the final Info arrays contain no nulls.
        for (int i = 0; i < m_ControllerRef.length; i++)
        {
            ControllerInfo tmpControllerInfo = null;
            if(!m_ControllerRef[i].isNull())
            {
                tmpControllerInfo = (ControllerInfo) m_ObjectGraph.resolveReference(m_ControllerRef[i]);
                if (tmpControllerInfo != null)
                {
                    tmpControllerInfo.swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(tmpControllerInfo);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad ControllerRef "
                             + Trace.bytesToString(m_ControllerRef[i].getRawRef()));
                }
            }  // IF !NULL
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null ControllerRef ");
            }
        } // FOR ControllerRef.length
        m_ControllerInfo = new ControllerInfo[tmpVector.size()];
        tmpVector.copyInto(m_ControllerInfo);
        tmpVector.removeAllElements();

        for (int i = 0; i < m_DriveRef.length; i++)
        {
            DriveInfo tmpDriveInfo      = null;
            if(!m_DriveRef[i].isNull())
            {
                tmpDriveInfo = (DriveInfo) m_ObjectGraph.resolveReference(m_DriveRef[i]);
                if (tmpDriveInfo != null)
                {
                    tmpDriveInfo.swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(tmpDriveInfo);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad DriveRef "
                             + Trace.bytesToString(m_DriveRef[i].getRawRef()));
                }
            }  // IF !NULL
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null DriveRef ");
            }
        } // FOR DriveRef.length
        m_DriveInfo = new DriveInfo[tmpVector.size()];
        tmpVector.copyInto(m_DriveInfo);
        tmpVector.removeAllElements();

        // The array is sized to the references first and then replaced by the compacted copy
        // below, so unresolved volumes leave no gaps.
        m_VolumeInfo = new VolumeInfo[m_VolumeRef.length];
        for (int i = 0; i < m_VolumeInfo.length; i++)
        {
            if(!m_VolumeRef[i].isNull())
            {
                m_VolumeInfo[i] = (VolumeInfo) m_ObjectGraph.resolveReference(m_VolumeRef[i]);
                if (m_VolumeInfo[i] != null)
                {
                    m_VolumeInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(    m_VolumeInfo[i]);
                    // Keys are the stored references, so a later lookup needs a key that equals
                    // that reference.
                    m_VolumeReferenceHashMap.put(m_VolumeRef[i], m_VolumeInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad VolumeRef "
                             + Trace.bytesToString(m_VolumeRef[i].getRawRef()));
                }
            }  // IF !NULL
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null VolumeRef ");
            }
        } // FOR VolumeRef.length
        m_VolumeInfo = new VolumeInfo[tmpVector.size()];
        tmpVector.copyInto(m_VolumeInfo);
        tmpVector.removeAllElements();


        // A single reference is resolved without a null-reference check; a miss leaves
        // m_AccessVolumeInfo null and is only traced.
        m_AccessVolumeInfo = (AccessVolumeInfo) m_ObjectGraph.resolveReference(m_AccessVolumeRef);
        if (m_AccessVolumeInfo != null)
        {
            m_AccessVolumeInfo.swizzleReferences(m_ObjectGraph);
        }
        else
        {
            if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad AccessVolumeRef "
                             + Trace.bytesToString(m_AccessVolumeRef.getRawRef()));
        }

        for (int i = 0; i < m_VolumeGroupRef.length; i++)
        {
            VolumeGroupInfo tmpVolumeGroupInfo = null;
            if(!m_VolumeGroupRef[i].isNull())
            {
                tmpVolumeGroupInfo = (VolumeGroupInfo) m_ObjectGraph.resolveReference(m_VolumeGroupRef[i]);
                if (tmpVolumeGroupInfo != null)
                {
                    tmpVolumeGroupInfo.swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(tmpVolumeGroupInfo);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad VolumeGroupRef "
                             + Trace.bytesToString(m_VolumeGroupRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null VolumeGroupRef ");
            }
        }
        m_VolumeGroupInfo = new VolumeGroupInfo[tmpVector.size()];
        tmpVector.copyInto(m_VolumeGroupInfo);
        tmpVector.removeAllElements();

        m_FreeExtentInfo = new FreeExtentInfo[m_FreeExtentRef.length];
        for (int i = 0; i < m_FreeExtentInfo.length; i++)
        {
            if(!m_FreeExtentRef[i].isNull())
            {
                m_FreeExtentInfo[i] = (FreeExtentInfo) m_ObjectGraph.resolveReference(m_FreeExtentRef[i]);
                if (m_FreeExtentInfo[i] != null)
                {
                    m_FreeExtentInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_FreeExtentInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad freeExtentRef "
                             + Trace.bytesToString(m_FreeExtentRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null FreeExtentRef ");
            }
        }
        m_FreeExtentInfo = new FreeExtentInfo[tmpVector.size()];
        tmpVector.copyInto(m_FreeExtentInfo);
        tmpVector.removeAllElements();

        m_TrayInfo = new TrayInfo[m_TrayRef.length];
        for (int i = 0; i < m_TrayInfo.length; i++)
        {
            if(!m_TrayRef[i].isNull())
            {
                m_TrayInfo[i] = (TrayInfo) m_ObjectGraph.resolveReference(m_TrayRef[i]);
                if (m_TrayInfo[i] != null)
                {
                    m_TrayInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_TrayInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad trayRef "
                             + Trace.bytesToString(m_TrayRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null TrayRef ");
            }
        }
        m_TrayInfo = new TrayInfo[tmpVector.size()];
        tmpVector.copyInto(m_TrayInfo);
        tmpVector.removeAllElements();

        m_ClusterInfo = new ClusterInfo[m_ClusterRef.length];
        for (int i = 0; i < m_ClusterRef.length; i++)
        {
            if(!m_ClusterRef[i].isNull())
            {
                // From clusters onward the lookup uses the objectGraph argument, while earlier
                // kinds and every nested swizzle use m_ObjectGraph; the constructor passes
                // m_ObjectGraph, so both are the same there.
                m_ClusterInfo[i] = (ClusterInfo) objectGraph.resolveReference(m_ClusterRef[i]);
                if (m_ClusterInfo[i] != null)
                {
                    m_ClusterInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_ClusterInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad clusterRef "
                             + Trace.bytesToString(m_ClusterRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null clusterRef ");
            }
        }
        m_ClusterInfo = new ClusterInfo[tmpVector.size()];
        tmpVector.copyInto(m_ClusterInfo);
        tmpVector.removeAllElements();


        m_HostInfo = new HostInfo[m_HostRef.length];
        for (int i = 0; i < m_HostRef.length; i++)
        {
            if(!m_HostRef[i].isNull())
            {
                m_HostInfo[i] = (HostInfo) objectGraph.resolveReference(m_HostRef[i]);
                if (m_HostInfo[i] != null)
                {
                    m_HostInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_HostInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad hostRef "
                             + Trace.bytesToString(m_HostRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null hostRef ");
            }
        }
        m_HostInfo = new HostInfo[tmpVector.size()];
        tmpVector.copyInto(m_HostInfo);
        tmpVector.removeAllElements();


        m_HostPortInfo = new HostPortInfo[m_HostPortRef.length];
        for (int i = 0; i < m_HostPortRef.length; i++)
        {
            if(!m_HostPortRef[i].isNull())
            {
                m_HostPortInfo[i] = (HostPortInfo) objectGraph.resolveReference(m_HostPortRef[i]);
                if (m_HostPortInfo[i] != null)
                {
                    m_HostPortInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_HostPortInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad hostPortRef "
                             + Trace.bytesToString(m_HostPortRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null hostPortRef ");
            }
        }
        m_HostPortInfo = new HostPortInfo[tmpVector.size()];
        tmpVector.copyInto(m_HostPortInfo);
        tmpVector.removeAllElements();


        m_LunMappingInfo = new LunMappingInfo[m_LunMappingRef.length];
        for (int i = 0; i < m_LunMappingRef.length; i++)
        {
            if(!m_LunMappingRef[i].isNull())
            {
                m_LunMappingInfo[i] = (LunMappingInfo) objectGraph.resolveReference(m_LunMappingRef[i]);
                if (m_LunMappingInfo[i] != null)
                {
                    m_LunMappingInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_LunMappingInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad lunMappingRef "
                             + Trace.bytesToString(m_LunMappingRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null lunMappingRef ");
            }
        }

        // insertion sort of the mappings by LUN
        for (int i = 0; i < tmpVector.size(); i++)
        {
            int j;
            for (j = 0; j < i; j++)
            {
                // An insertion sort by LUN into tmpLunMapping, which holds exactly i items on the
                // i-th pass. Each mapping goes before the first one with a larger LUN, so ties
                // keep their order. For example LUNs 3, 1, 3, 0 give [3], [1, 3], [1, 3, 3], [0,
                // 1, 3, 3].
                if (((LunMappingInfo) tmpVector.elementAt(i)).getLun() < ((LunMappingInfo) tmpLunMapping.elementAt(j)).getLun())
                {
                    tmpLunMapping.insertElementAt(tmpVector.elementAt(i),j);
                    break;
                }
            }

            // j reaching i means no earlier mapping had a larger LUN, so this one goes last.
            if (j == i)
            {
                tmpLunMapping.addElement(tmpVector.elementAt(i));
            }
        }

        // m_LunMappingInfo is replaced by the sorted list; the array filled during resolution
        // served only as working space.
        m_LunMappingInfo = new LunMappingInfo[tmpLunMapping.size()];
        tmpLunMapping.copyInto(m_LunMappingInfo);
        tmpVector.removeAllElements();
        tmpLunMapping = null;

        m_SnapshotVolumeInfo = new SnapshotVolumeInfo[m_SnapshotRef.length];
        for (int i = 0; i < m_SnapshotRef.length; i++)
        {
            if(!m_SnapshotRef[i].isNull())
            {
                m_SnapshotVolumeInfo[i] = (SnapshotVolumeInfo) objectGraph.resolveReference(m_SnapshotRef[i]);
                if (m_SnapshotVolumeInfo[i] != null)
                {
                    m_SnapshotVolumeInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_SnapshotVolumeInfo[i]);
                    // The snapshot is added to its base volume only when that base is a regular
                    // VolumeInfo; snapshots of ghost volumes are not attached here.
                    if (m_SnapshotVolumeInfo[i].getBaseVolumeInfo() instanceof VolumeInfo)
                    {
                        ((VolumeInfo) m_SnapshotVolumeInfo[i].getBaseVolumeInfo()).addAssociatedSnapshot(m_SnapshotVolumeInfo[i]);
                    }
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad snapshotVolumeRef "
                             + Trace.bytesToString(m_SnapshotRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null snapshotVolumeRef ");
            }
        }
        m_SnapshotVolumeInfo = new SnapshotVolumeInfo[tmpVector.size()];
        tmpVector.copyInto(m_SnapshotVolumeInfo);
        tmpVector.removeAllElements();

        m_GhostVolumeInfo = new GhostVolumeInfo[m_GhostVolumeRef.length];
        for (int i = 0; i < m_GhostVolumeRef.length; i++)
        {
            if(!m_GhostVolumeRef[i].isNull())
            {
                m_GhostVolumeInfo[i] = (GhostVolumeInfo) objectGraph.resolveReference(m_GhostVolumeRef[i]);
                if (m_GhostVolumeInfo[i] != null)
                {
                    m_GhostVolumeInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_GhostVolumeInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad ghostVolumeRef "
                             + Trace.bytesToString(m_GhostVolumeRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null ghostVolumeRef ");
            }
        }
        m_GhostVolumeInfo = new GhostVolumeInfo[tmpVector.size()];
        tmpVector.copyInto(m_GhostVolumeInfo);
        tmpVector.removeAllElements();

        m_MetadataVolumeInfo = new MetadataVolumeInfo[m_MetadataVolumeRef.length];
        for (int i = 0; i < m_MetadataVolumeRef.length; i++)
        {
            if(!m_MetadataVolumeRef[i].isNull())
            {
                m_MetadataVolumeInfo[i] = (MetadataVolumeInfo) objectGraph.resolveReference(m_MetadataVolumeRef[i]);
                if (m_MetadataVolumeInfo[i] != null)
                {
                    m_MetadataVolumeInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_MetadataVolumeInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad metadata VolumeRef "
                             + Trace.bytesToString(m_MetadataVolumeRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null MetadataVolumeRef ");
            }
        }
        m_MetadataVolumeInfo = new MetadataVolumeInfo[tmpVector.size()];
        tmpVector.copyInto(m_MetadataVolumeInfo);
        tmpVector.removeAllElements();

        m_MirrorProxyVolumeInfo = new MirrorProxyVolumeInfo[m_MirrorProxyVolumeRef.length];
        for (int i = 0; i < m_MirrorProxyVolumeRef.length; i++)
        {
            if(!m_MirrorProxyVolumeRef[i].isNull())
            {
                m_MirrorProxyVolumeInfo[i] = (MirrorProxyVolumeInfo) objectGraph.resolveReference(m_MirrorProxyVolumeRef[i]);
                if (m_MirrorProxyVolumeInfo[i] != null)
                {
                    m_MirrorProxyVolumeInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_MirrorProxyVolumeInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad mirror proxy VolumeRef "
                             + Trace.bytesToString(m_MirrorProxyVolumeRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null MirrorProxyVolumeRef ");
            }
        }
        m_MirrorProxyVolumeInfo = new MirrorProxyVolumeInfo[tmpVector.size()];
        tmpVector.copyInto(m_MirrorProxyVolumeInfo);
        tmpVector.removeAllElements();


        m_RemoteVolumeInfo = new RemoteVolumeInfo[m_RemoteVolumeRef.length];

        for (int i = 0; i < m_RemoteVolumeRef.length; i++)
        {
            if(!m_RemoteVolumeRef[i].isNull())
            {
                m_RemoteVolumeInfo[i] = (RemoteVolumeInfo) objectGraph.resolveReference(m_RemoteVolumeRef[i]);

                if (m_RemoteVolumeInfo[i] != null)
                {
                    m_RemoteVolumeInfo[i].swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(m_RemoteVolumeInfo[i]);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad remote VolumeRef " + Trace.bytesToString(m_RemoteVolumeRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null RemoteVolumeRef ");
            }
        }

        m_RemoteVolumeInfo = new RemoteVolumeInfo[tmpVector.size()];
        tmpVector.copyInto(m_RemoteVolumeInfo);
        tmpVector.removeAllElements();


        // The metadata array was just rebuilt in graph order, so the flag is cleared to make the
        // next getMetadataVolumeInfos call sort it again.
        m_MetadataVolumesSorted = false;
        for (int i = 0; i < m_VolumeCopyRef.length; i++)
        {
            VolumeCopyInfo tmpVolumeCopyInfo = null;
            if(!m_VolumeCopyRef[i].isNull())
            {
                tmpVolumeCopyInfo = (VolumeCopyInfo) objectGraph.resolveReference(m_VolumeCopyRef[i]);
                if (tmpVolumeCopyInfo != null)
                {
                    tmpVolumeCopyInfo.swizzleReferences(m_ObjectGraph);
                    tmpVector.addElement(tmpVolumeCopyInfo);
                }
                else
                {
                    if (Trace.isTracing(79)) Trace.println(79, "**** StorageArrayInfo: Object graph contains bad volumeCopyRef "
                             + Trace.bytesToString(m_VolumeCopyRef[i].getRawRef()));
                }
            }
            else
            {
                Trace.println(79, "**** StorageArrayInfo: Object graph contains a null volumeCopyRef ");
            }
        }
        m_VolumeCopyInfo = new VolumeCopyInfo[tmpVector.size()];
        tmpVector.copyInto(m_VolumeCopyInfo);
        tmpVector.removeAllElements();

    }





    public String toString()
    {
        // Returns a constant label rather than any array data.
        return "StorageArrayInfo";
    }
}
