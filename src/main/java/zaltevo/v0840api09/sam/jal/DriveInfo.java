/*
 * Wraps a symbol drive as a node of the object graph: the constructor takes its reference token
 * and wraps its physical location, and swizzleReferences later turns the tray, volume group and
 * spared-for references into graph objects. Until swizzleReferences has run, getVolumeGroupInfo,
 * getSparedForDriveInfo and the location's tray all return null.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.Drive;

/**
 * A drive of the storage array's object graph, joined to its tray, its volume group and the drive
 * it spares for.
 */
public class DriveInfo extends Drive implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;
    /**
     * Both links stay null until swizzling and also stay null when the reference is null or
     * resolves to an object of another type.
     */
    private VolumeGroupInfo m_VolumeGroupInfo = null;
    private DriveInfo m_SparedForDriveInfo = null;

    public DriveInfo(Drive drive)
    {
        super(drive);
        m_Ref = new ManagementObjectReference(drive.getDriveRef().getRefToken());
        m_LocationInfo = new LocationInfo(drive.getPhysicalLocation());
    }

    public LocationInfo getLocationInfo()
    {
        return m_LocationInfo;
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    /**
     * The drive this hot spare stands in for, or null.
     */
    public DriveInfo getSparedForDriveInfo()
    {
        return m_SparedForDriveInfo;
    }

    /**
     * The volume group the drive belongs to, or null for an unassigned drive.
     */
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
        // The tray link lives in the LocationInfo, so swizzling it here is what fills
        // getLocationInfo().getTrayInfo().
        m_LocationInfo.swizzleReferences(objectGraph);

        ManagementObjectReference groupRef = null;
        // Checks the reference object before reading its token; a missing or null reference leaves
        // the group null, as for an unassigned drive.
        if (getCurrentVolumeGroupRef() != null)
        {
            groupRef = new ManagementObjectReference(getCurrentVolumeGroupRef().getRefToken());
        }
        if (groupRef != null && !groupRef.isNull())
        {
            ManagementObjectVersion group = objectGraph.resolveReference(groupRef);
            // instanceof is also false for a null result, so anything not resolved as a
            // VolumeGroupInfo leaves the field null and is only traced.
            if (group instanceof VolumeGroupInfo)
            {
                m_VolumeGroupInfo = (VolumeGroupInfo) group;
            }
            else if (Trace.isTracing(79))
            {
                Trace.println(79, "**** DriveInfo: ref " + m_Ref + " contains bad volumeGroupRef " + groupRef);
            }
        }

        ManagementObjectReference sparedRef = null;
        // Same steps as the volume group: a drive that spares for none keeps a null spared-for
        // link.
        if (getSparedForDriveRef() != null)
        {
            sparedRef = new ManagementObjectReference(getSparedForDriveRef().getRefToken());
        }
        if (sparedRef != null && !sparedRef.isNull())
        {
            ManagementObjectVersion spared = objectGraph.resolveReference(sparedRef);
            if (spared instanceof DriveInfo)
            {
                m_SparedForDriveInfo = (DriveInfo) spared;
            }
            else if (Trace.isTracing(79))
            {
                Trace.println(79, "**** DriveInfo: ref " + m_Ref + " contains bad sparedForDriveRef " + sparedRef);
            }
        }
    }

    public String toString()
    {
        // Prints -1 as the tray when the location has not been swizzled or its tray did not
        // resolve, e.g. "DriveInfo | <ref> | tray=-1 slot=3".
        return "DriveInfo | " + m_Ref + " | tray=" + (m_LocationInfo.getTrayInfo() == null ? -1
            : m_LocationInfo.getTrayInfo().getTrayId()) + " slot=" + m_LocationInfo.getSlot();
    }
}
