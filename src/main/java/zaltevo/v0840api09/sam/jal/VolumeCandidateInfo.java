package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.VolumeCandidate;

/**
 * A volume candidate offered by the array, joined to the free extent it would be built on. It has
 * no reference of its own and is not kept in the object graph.
 */
public class VolumeCandidateInfo extends VolumeCandidate implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref = new ManagementObjectReference();
    private FreeExtentInfo m_FreeExtentInfo = null;

    /**
     * A candidate naming a free extent that the storage array info does not hold is refused with
     * 1001 (invalid reference).
     */
    public VolumeCandidateInfo(VolumeCandidate candidate, StorageArrayInfo storageArrayInfo)
        throws ManagementOperationFailedException
    {
        super(candidate);
        if (candidate.getFreeExtentRef() != null
            && !new ManagementObjectReference(candidate.getFreeExtentRef().getRefToken()).isNull())
        {
            m_FreeExtentInfo = storageArrayInfo.getFreeExtentInfoFor(candidate.getFreeExtentRef());
            if (m_FreeExtentInfo == null)
            {
                Trace.println(79, "VolumeCandidateInfo: free extent of the candidate is not in the graph");
                throw new ManagementOperationFailedException(new JALReturnCode(1001));
            }
        }
    }

    /**
     * The free extent the candidate uses, or null for a candidate built from unassigned drives.
     */
    public FreeExtentInfo getFreeExtentInfo()
    {
        return m_FreeExtentInfo;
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
    }
}
