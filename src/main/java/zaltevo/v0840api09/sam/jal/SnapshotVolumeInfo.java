/*
 * Wraps a snapshot volume record so it can live in an ObjectGraph and be handled through
 * VolumeInterface. The capacity, RAID level and volume group it reports are borrowed from the base
 * volume. They fall back to 0, a default RAIDLevel or null whenever that base is not a resolved
 * VolumeInfo, which includes a GhostVolumeInfo base. swizzleReferences reads links from the graph
 * and also writes flags into the VolumeInfo objects it finds, so it changes other members of the
 * graph. The mapping count and roles are fed in by package code through incrementMappings and
 * setVolumeRole.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.SnapshotVolume;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

/**
 * A snapshot volume of the storage array's object graph, joined to its base volume, its
 * repository volume and its current owner. Swizzling marks the base volume as a snapshot base and
 * the repository volume as a repository.
 */
public class SnapshotVolumeInfo extends SnapshotVolume
    implements ManagementObjectVersion, VolumeInterface
{
    private ManagementObjectReference m_Ref;
    private String m_UserAssignedLabel;
    private Object m_BaseVolumeInfo = null;
    private Object m_RepositoryVolumeInfo = null;
    private ControllerInfo m_CurrentManagerInfo = null;
    /**
     * Starts at 0 and only grows through incrementMappings; nothing in this class resets it.
     */
    private int m_NumMappings = 0;
    private VolumeRole m_VolumeRole = new VolumeRole();

    public SnapshotVolumeInfo(SnapshotVolume snapshotVolume)
    {
        super(snapshotVolume);
        m_Ref = new ManagementObjectReference(snapshotVolume.getSnapshotRef().getRefToken());
        // Decoded once here; getDisplayLabel and getUserAssignedLabel both return this same
        // string.
        m_UserAssignedLabel = UnicodeTranslator.getString(snapshotVolume.getLabel().getValue());
    }

    /**
     * The base volume: a VolumeInfo, a GhostVolumeInfo, or null when it is not in the graph.
     */
    public Object getBaseVolumeInfo()
    {
        return m_BaseVolumeInfo;
    }

    /**
     * The capacity of the base volume; 0 when the base is missing.
     */
    public long getCapacity()
    {
        // A GhostVolumeInfo base also gives 0 here, not only a missing one.
        if (m_BaseVolumeInfo instanceof VolumeInfo)
        {
            return ((VolumeInfo) m_BaseVolumeInfo).getCapacity();
        }
        return 0;
    }

    public ControllerInfo getCurrentManagerInfo()
    {
        return m_CurrentManagerInfo;
    }

    public String getDisplayLabel()
    {
        return m_UserAssignedLabel;
    }

    public int getNumMappings()
    {
        return m_NumMappings;
    }

    /**
     * The RAID level of the base volume.
     */
    public RAIDLevel getRaidLevel()
    {
        if (m_BaseVolumeInfo instanceof VolumeInfo)
        {
            return ((VolumeInfo) m_BaseVolumeInfo).getRaidLevel();
        }
        // A new default RAIDLevel, so callers get an object rather than null when the base is
        // missing or a GhostVolumeInfo.
        return new RAIDLevel();
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    /**
     * The repository volume: a VolumeInfo, a GhostVolumeInfo, or null when it is not in the graph.
     */
    public Object getRepositoryVolumeInfo()
    {
        return m_RepositoryVolumeInfo;
    }

    public AbstractVolRef getSymbolReference()
    {
        // Built fresh on each call from the snapshot's own token, so the snapshot can be addressed
        // through the generic volume reference type.
        AbstractVolRef ref = new AbstractVolRef();
        ref.setRefToken(getSnapshotRef().getRefToken());
        return ref;
    }

    public String getUserAssignedLabel()
    {
        return m_UserAssignedLabel;
    }

    /**
     * The volume group of the base volume, or null.
     */
    public VolumeGroupInfo getVolumeGroupInfo()
    {
        if (m_BaseVolumeInfo instanceof VolumeInfo)
        {
            return ((VolumeInfo) m_BaseVolumeInfo).getVolumeGroupInfo();
        }
        return null;
    }

    public int getVolumeType()
    {
        // The same type whatever flags swizzling sets on the base or repository.
        return VolumeType.VOLTYPE_HIGH_LEVEL_SNAP;
    }

    public String getWorldWideNameString()
    {
        return Convert.toHexWithColonSeparator(getWorldWideName());
    }

    /**
     * Two upper-case hex digits per byte with no separator.
     */
    public String getWorldWideNameStringWithoutColons()
    {
        // Upper-casing comes after conversion, so the case the converter emits does not matter.
        return Convert.toHexNoSpaces(getWorldWideName()).toUpperCase();
    }

    public boolean hasVolumeRole(int volumeRole)
    {
        return m_VolumeRole.hasVolumeRole(volumeRole);
    }

    void incrementMappings()
    {
        ++m_NumMappings;
    }

    public boolean isRoot()
    {
        return false;
    }

    void setVolumeRole(int roleToSet)
    {
        m_VolumeRole.setVolumeRole(roleToSet);
    }

    public void swizzleReferences(ObjectGraph objectGraph)
    {
        m_BaseVolumeInfo = objectGraph.resolveReference(
            new ManagementObjectReference(getBaseVolume().getRefToken()));
        // Only a real VolumeInfo is flagged as a base; a GhostVolumeInfo is kept as the link but
        // gets no flag.
        if (m_BaseVolumeInfo instanceof VolumeInfo)
        {
            ((VolumeInfo) m_BaseVolumeInfo).setBaseVolumeFlag(true);
        }
        else if (!(m_BaseVolumeInfo instanceof GhostVolumeInfo))
        {
            // Anything else the graph returns, null or another type, is dropped, so after
            // swizzling the base link is a VolumeInfo, a GhostVolumeInfo or null.
            m_BaseVolumeInfo = null;
            if (Trace.isTracing(79))
            {
                Trace.println(79, "**** SnapshotVolumeInfo: ref " + m_Ref + " contains bad baseVolume");
            }
        }

        m_RepositoryVolumeInfo = objectGraph.resolveReference(
            new ManagementObjectReference(getRepositoryVolume().getRefToken()));
        if (m_RepositoryVolumeInfo instanceof VolumeInfo)
        {
            VolumeInfo repository = (VolumeInfo) m_RepositoryVolumeInfo;
            repository.setRepositoryFlag(true);
            // The full and warning-threshold states come from this snapshot's own record and are
            // copied onto the repository each time swizzling runs.
            repository.setRepositoryFullFlag(getRepositoryFull());
            repository.setRepositoryWarningThresholdFlag(getOverWarnThreshold());
        }
        else if (!(m_RepositoryVolumeInfo instanceof GhostVolumeInfo))
        {
            // Same rule as for the base: a result of any other type is dropped to null.
            m_RepositoryVolumeInfo = null;
            if (Trace.isTracing(79))
            {
                Trace.println(79, "**** SnapshotVolumeInfo: ref " + m_Ref + " contains bad repositoryVolume");
            }
        }

        ManagementObjectReference managerRef = new ManagementObjectReference(getCurrentManager().getRefToken());
        // A null manager token skips the lookup and leaves any earlier owner in place. A reference
        // that does not resolve to a ControllerInfo also leaves it in place.
        if (!managerRef.isNull())
        {
            ManagementObjectVersion manager = objectGraph.resolveReference(managerRef);
            if (manager instanceof ControllerInfo)
            {
                m_CurrentManagerInfo = (ControllerInfo) manager;
            }
        }
    }

    public String toString()
    {
        return "SnapshotVolumeInfo | " + m_Ref + " | " + m_UserAssignedLabel;
    }
}
