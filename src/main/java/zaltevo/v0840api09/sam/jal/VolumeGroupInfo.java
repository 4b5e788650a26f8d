package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.VolumeGroup;

/**
 * A volume group of the storage array's object graph. Its state is the worst state of its
 * volumes as the logical view works it out (0 optimal, 1 degraded, 2 failed).
 */
public class VolumeGroupInfo extends VolumeGroup implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private int m_VolumeGroupState = 0;
    private boolean m_ContainsFreeExtents = false;

    public VolumeGroupInfo(VolumeGroup volumeGroup)
    {
        super(volumeGroup);
        m_Ref = new ManagementObjectReference(volumeGroup.getVolumeGroupRef().getRefToken());
    }

    /**
     * True once a free extent of the graph has been found in this group.
     */
    public boolean getContainsFreeExtents()
    {
        return m_ContainsFreeExtents;
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public int getVolumeGroupState()
    {
        return m_VolumeGroupState;
    }

    public boolean isRoot()
    {
        return false;
    }

    void setContainsFreeExtents(boolean containsFreeExtents)
    {
        m_ContainsFreeExtents = containsFreeExtents;
    }

    public void setVolumeGroupState(int volumeGroupState)
    {
        m_VolumeGroupState = volumeGroupState;
    }

    /**
     * A volume group refers to no other object; its volumes, drives and free extents refer to it.
     */
    public void swizzleReferences(ObjectGraph objectGraph)
    {
    }

    public String toString()
    {
        return "VolumeGroupInfo | " + m_Ref + " | sequence=" + getSequenceNum();
    }
}
