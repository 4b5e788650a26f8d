/*
 * Puts a SFP record into an ObjectGraph under the token of its own SFP reference.
 * swizzleReferences does no lookups itself but forwards the graph to the LocationInfo made from
 * the physical location.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.Sfp;

/**
 * A SFP of the storage array's object graph, with its location joined to its tray.
 */
public class SfpInfo extends Sfp implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;

    public SfpInfo(Sfp sfp)
    {
        super(sfp);
        m_Ref = new ManagementObjectReference(sfp.getSfpRef().getRefToken());
        // getLocationInfo hands out this same instance, the one that swizzleReferences passes the
        // graph to.
        m_LocationInfo = new LocationInfo(sfp.getPhysicalLocation());
    }

    public LocationInfo getLocationInfo()
    {
        return m_LocationInfo;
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
        m_LocationInfo.swizzleReferences(objectGraph);
    }

    public String toString()
    {
        return "SfpInfo | " + m_Ref;
    }
}
