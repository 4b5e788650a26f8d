/*
 * Wraps a symbol free extent as a graph node and, when swizzled, links it to its volume group and
 * marks that group as containing free extents. The mark is set to true here and never cleared by
 * this class, and getVolumeGroupInfo stays null before swizzling or when the group does not
 * resolve.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.FreeExtent;

/**
 * A free extent of the storage array's object graph, joined to its volume group; swizzling marks
 * the group as containing free extents.
 */
public class FreeExtentInfo extends FreeExtent implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private VolumeGroupInfo m_VolumeGroupInfo = null;

    public FreeExtentInfo(FreeExtent freeExtent)
    {
        super(freeExtent);
        m_Ref = new ManagementObjectReference(freeExtent.getFreeExtentRef().getRefToken());
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public VolumeGroupInfo getVolumeGroupInfo()
    {
        return m_VolumeGroupInfo;
    }

    public boolean isRoot()
    {
        return false;
    }

    public void swizzleReferences(ObjectGraph objectGraph)
    {
        ManagementObjectReference groupRef = new ManagementObjectReference(getVolumeGroupRef().getRefToken());
        // A free extent with a null group reference returns early: its group stays null and no
        // group is marked.
        if (groupRef.isNull())
        {
            return;
        }
        ManagementObjectVersion group = objectGraph.resolveReference(groupRef);
        // instanceof is also false for a null result, so an unresolved group is only traced and no
        // group is marked.
        if (group instanceof VolumeGroupInfo)
        {
            m_VolumeGroupInfo = (VolumeGroupInfo) group;
            // Several extents in one group each set the mark again, which leaves it true.
            m_VolumeGroupInfo.setContainsFreeExtents(true);
        }
        else if (Trace.isTracing(79))
        {
            Trace.println(79, "**** FreeExtentInfo: ref " + m_Ref + " contains bad volumeGroupRef " + groupRef);
        }
    }

    public String toString()
    {
        // Shows the raw capacity of the symbol free extent after its reference.
        return "FreeExtentInfo | " + m_Ref + " | capacity=" + getRawCapacity();
    }
}
