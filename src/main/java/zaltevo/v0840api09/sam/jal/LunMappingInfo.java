package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.LUNMapping;

import java.util.Vector;

/**
 * A LUN mapping of the storage array's object graph, joined to the volume it maps and to the host
 * group, host or host port it maps to (none for the default group). Its mapping type tells the
 * kind of volume: 0 ghost volume, 1 volume, 2 access volume, 3 snapshot volume.
 */
public class LunMappingInfo extends LUNMapping implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private int m_MappingType = -1;
    private VolumeInfo m_VolumeInfo = null;
    private GhostVolumeInfo m_GhostVolumeInfo = null;
    private AccessVolumeInfo m_AccessVolumeInfo = null;
    private SnapshotVolumeInfo m_SnapshotVolumeInfo = null;
    private TopologyElement m_TopologyElement = null;
    private boolean m_Swizzled = false;

    public LunMappingInfo(LUNMapping lunMapping)
    {
        super(lunMapping);
        m_Ref = new ManagementObjectReference(lunMapping.getLunMappingRef().getRefToken());
    }

    /**
     * The mappings of the default group: those that map to no host group, host or host port.
     */
    public static LunMappingInfo[] getDefaultMappings(StorageArrayInfo sa)
    {
        return getMappingsFor(sa, null);
    }

    public AccessVolumeInfo getAccessVolumeInfo()
    {
        return m_AccessVolumeInfo;
    }

    public GhostVolumeInfo getGhostVolumeInfo()
    {
        return m_GhostVolumeInfo;
    }

    /**
     * 0 ghost volume, 1 volume, 2 access volume, 3 snapshot volume, -1 when the mapped volume is
     * not in the graph.
     */
    public int getMappingType()
    {
        return m_MappingType;
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public SnapshotVolumeInfo getSnapshotVolumeInfo()
    {
        return m_SnapshotVolumeInfo;
    }

    /**
     * The host group, host or host port mapped to, or null for the default group.
     */
    public TopologyElement getTopologyElement()
    {
        return m_TopologyElement;
    }

    public VolumeInfo getVolumeInfo()
    {
        return m_VolumeInfo;
    }

    public boolean isRoot()
    {
        return false;
    }

    /**
     * Joins the mapping to its volume and target and counts it on the volume. Counting happens
     * once, however often this is called.
     */
    public void swizzleReferences(ObjectGraph objectGraph)
    {
        if (m_Swizzled)
        {
            return;
        }
        m_Swizzled = true;

        ManagementObjectReference volumeRef = new ManagementObjectReference(getVolumeRef().getRefToken());
        ManagementObjectVersion volume = objectGraph.resolveReference(volumeRef);
        if (volume instanceof VolumeInfo)
        {
            m_MappingType = 1;
            m_VolumeInfo = (VolumeInfo) volume;
            m_VolumeInfo.incrementMappings();
        }
        else if (volume instanceof GhostVolumeInfo)
        {
            m_MappingType = 0;
            m_GhostVolumeInfo = (GhostVolumeInfo) volume;
        }
        else if (volume instanceof AccessVolumeInfo)
        {
            m_MappingType = 2;
            m_AccessVolumeInfo = (AccessVolumeInfo) volume;
        }
        else if (volume instanceof SnapshotVolumeInfo)
        {
            m_MappingType = 3;
            m_SnapshotVolumeInfo = (SnapshotVolumeInfo) volume;
            m_SnapshotVolumeInfo.incrementMappings();
        }
        else if (Trace.isTracing(79))
        {
            Trace.println(79, "**** LunMappingInfo: ref " + m_Ref + " contains bad volumeRef " + volumeRef);
        }

        if (getMapRef() != null)
        {
            ManagementObjectReference mapRef = new ManagementObjectReference(getMapRef().getRefToken());
            if (!mapRef.isNull())
            {
                ManagementObjectVersion target = objectGraph.resolveReference(mapRef);
                if (target instanceof TopologyElement)
                {
                    m_TopologyElement = (TopologyElement) target;
                }
                else if (Trace.isTracing(79))
                {
                    Trace.println(79, "**** LunMappingInfo: ref " + m_Ref + " contains bad mapRef " + mapRef);
                }
            }
        }
    }

    public String toString()
    {
        return "LunMappingInfo | " + m_Ref + " | lun=" + getLun();
    }

    /**
     * The mappings of the storage array info whose target is the given element; null gives the
     * mappings of the default group.
     */
    static LunMappingInfo[] getMappingsFor(StorageArrayInfo sa, TopologyElement element)
    {
        LunMappingInfo[] all = sa.getLunMappingInfos();
        Vector found = new Vector();
        for (int i = 0; i < all.length; i++)
        {
            TopologyElement target = all[i].getTopologyElement();
            if ((element == null && target == null)
                || (element != null && target != null
                    && target.getReference().equals(element.getReference())))
            {
                found.addElement(all[i]);
            }
        }
        LunMappingInfo[] result = new LunMappingInfo[found.size()];
        found.copyInto(result);
        return result;
    }

    static boolean hasAccessVolumeMapping(LunMappingInfo[] mappings)
    {
        for (int i = 0; i < mappings.length; i++)
        {
            if (mappings[i].getMappingType() == 2)
            {
                return true;
            }
        }
        return false;
    }
}
