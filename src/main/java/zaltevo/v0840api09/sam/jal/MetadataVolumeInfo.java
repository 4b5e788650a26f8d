package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.MetadataVolume;

/**
 * A mirror repository (metadata) volume of the storage array's object graph, joined to the
 * volume that holds it and to its preferred owner. Swizzling marks that volume as a metadata
 * volume.
 */
public class MetadataVolumeInfo extends MetadataVolume implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private Object m_AssociatedVolumeInfo = null;
    private ControllerInfo m_PreferredManagerInfo = null;

    public MetadataVolumeInfo(MetadataVolume metadataVolume)
    {
        super(metadataVolume);
        m_Ref = new ManagementObjectReference(metadataVolume.getMetadataVolRef().getRefToken());
    }

    /**
     * The volume holding the metadata, or null when it is not in the graph.
     */
    public Object getAssociatedVolumeInfo()
    {
        return m_AssociatedVolumeInfo;
    }

    /**
     * The slot of the preferred owner (1 for A, 2 for B), or 0 when it is not known.
     */
    public int getPreferredManagerSlot()
    {
        if (m_PreferredManagerInfo == null)
        {
            return 0;
        }
        return m_PreferredManagerInfo.getLocationInfo().getSlot();
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public boolean isRoot()
    {
        return false;
    }

    public void swizzleReferences(ObjectGraph objectGraph)
    {
        m_AssociatedVolumeInfo = objectGraph.resolveReference(
            new ManagementObjectReference(getAssociatedVolume().getRefToken()));
        if (m_AssociatedVolumeInfo instanceof VolumeInfo)
        {
            ((VolumeInfo) m_AssociatedVolumeInfo).setVolumeType(VolumeType.VOLTYPE_RVM_METADATA_VOLUME);
        }
        else if (Trace.isTracing(79))
        {
            Trace.println(79, "**** MetadataVolumeInfo: ref " + m_Ref + " contains bad associatedVolume");
        }

        ManagementObjectReference managerRef = new ManagementObjectReference(getPreferredManager().getRefToken());
        if (!managerRef.isNull())
        {
            ManagementObjectVersion manager = objectGraph.resolveReference(managerRef);
            if (manager instanceof ControllerInfo)
            {
                m_PreferredManagerInfo = (ControllerInfo) manager;
            }
        }
    }

    public String toString()
    {
        return "MetadataVolumeInfo | " + m_Ref;
    }
}
