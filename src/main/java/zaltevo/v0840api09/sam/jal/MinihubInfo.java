/*
 * Wraps a minihub record so it can sit in an ObjectGraph, stored and found there under the token
 * of its own minihub reference. Its only link into the graph is the wrapped physical location.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.Minihub;

/**
 * A minihub of the storage array's object graph, with its location joined to its tray.
 */
public class MinihubInfo extends Minihub implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;

    public MinihubInfo(Minihub minihub)
    {
        super(minihub);
        m_Ref = new ManagementObjectReference(minihub.getMinihubRef().getRefToken());
        m_LocationInfo = new LocationInfo(minihub.getPhysicalLocation());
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
        // Resolution is left to the LocationInfo built in the constructor, which is the same
        // instance getLocationInfo returns.
        m_LocationInfo.swizzleReferences(objectGraph);
    }

    public String toString()
    {
        return "MinihubInfo | " + m_Ref;
    }
}
