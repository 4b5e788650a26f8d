package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.VolumeCopy;

/**
 * A volume copy of the storage array's object graph, joined to its source and target volumes.
 * Swizzling gives the source the copy source role and the target the copy target role. Two infos
 * are equal when they describe the same copy.
 */
public class VolumeCopyInfo extends VolumeCopy implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private Object m_SourceObjectInfo = null;
    private Object m_TargetObjectInfo = null;

    public VolumeCopyInfo(VolumeCopy volumeCopy)
    {
        super(volumeCopy);
        m_Ref = new ManagementObjectReference(volumeCopy.getVolcopyRef().getRefToken());
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof VolumeCopyInfo))
        {
            return false;
        }
        return m_Ref.equals(((VolumeCopyInfo) other).m_Ref);
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    /**
     * The source volume (a VolumeInfo or a SnapshotVolumeInfo), or null when it is not in the
     * graph.
     */
    public Object getSourceObjectInfo()
    {
        return m_SourceObjectInfo;
    }

    /**
     * The target volume (a VolumeInfo or a GhostVolumeInfo), or null when it is not in the graph.
     */
    public Object getTargetObjectInfo()
    {
        return m_TargetObjectInfo;
    }

    public int hashCode()
    {
        return m_Ref.hashCode();
    }

    /**
     * True when status, priority, target write protection and copy times are the same.
     */
    public boolean hasSameAtributes(VolumeCopyInfo other)
    {
        return getStatus().getValue() == other.getStatus().getValue()
            && getCopyPriority().getValue() == other.getCopyPriority().getValue()
            && getIdleTargetWriteProt() == other.getIdleTargetWriteProt()
            && getCopyStartTime() == other.getCopyStartTime()
            && getCopyCompleteTime() == other.getCopyCompleteTime();
    }

    /**
     * True when source and target show the same labels and capacities.
     */
    public boolean hasSameSourceAndTargetAtributes(VolumeCopyInfo other)
    {
        return isSameVolume(m_SourceObjectInfo, other.m_SourceObjectInfo)
            && isSameVolume(m_TargetObjectInfo, other.m_TargetObjectInfo);
    }

    public boolean isRoot()
    {
        return false;
    }

    public void swizzleReferences(ObjectGraph objectGraph)
    {
        m_SourceObjectInfo = objectGraph.resolveReference(
            new ManagementObjectReference(getSourceVolume().getRefToken()));
        if (m_SourceObjectInfo instanceof VolumeInfo)
        {
            ((VolumeInfo) m_SourceObjectInfo).setVolumeRole(VolumeRole.VOLROLE_COPY_SOURCE_VOLUME);
        }
        else if (m_SourceObjectInfo instanceof SnapshotVolumeInfo)
        {
            ((SnapshotVolumeInfo) m_SourceObjectInfo).setVolumeRole(VolumeRole.VOLROLE_COPY_SOURCE_VOLUME);
        }
        else
        {
            m_SourceObjectInfo = null;
            if (Trace.isTracing(79))
            {
                Trace.println(79, "**** VolumeCopyInfo: ref " + m_Ref + " contains bad sourceVolume");
            }
        }

        m_TargetObjectInfo = objectGraph.resolveReference(
            new ManagementObjectReference(getTargetVolume().getRefToken()));
        if (m_TargetObjectInfo instanceof VolumeInfo)
        {
            ((VolumeInfo) m_TargetObjectInfo).setVolumeRole(VolumeRole.VOLROLE_COPY_TARGET_VOLUME);
        }
        else if (m_TargetObjectInfo instanceof GhostVolumeInfo)
        {
            ((GhostVolumeInfo) m_TargetObjectInfo).setVolumeRole(VolumeRole.VOLROLE_COPY_TARGET_VOLUME);
        }
        else
        {
            m_TargetObjectInfo = null;
            if (Trace.isTracing(79))
            {
                Trace.println(79, "**** VolumeCopyInfo: ref " + m_Ref + " contains bad targetVolume");
            }
        }
    }

    public String toString()
    {
        return "VolumeCopyInfo | " + m_Ref;
    }

    private static boolean isSameVolume(Object first, Object second)
    {
        if (!(first instanceof VolumeInterface) || !(second instanceof VolumeInterface))
        {
            return first == second;
        }
        VolumeInterface one = (VolumeInterface) first;
        VolumeInterface two = (VolumeInterface) second;
        return one.getDisplayLabel().equals(two.getDisplayLabel())
            && one.getCapacity() == two.getCapacity();
    }
}
