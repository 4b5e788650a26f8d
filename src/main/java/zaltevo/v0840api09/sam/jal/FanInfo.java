/*
 * Wraps a symbol fan as a graph node keyed by its own reference token; its only outward link is
 * its tray, which swizzleReferences resolves through the LocationInfo, so
 * getLocationInfo().getTrayInfo() is null before swizzling.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.Fan;

/**
 * A fan of the storage array's object graph, with its location joined to its tray.
 */
public class FanInfo extends Fan implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;

    public FanInfo(Fan fan)
    {
        super(fan);
        m_Ref = new ManagementObjectReference(fan.getFanRef().getRefToken());
        m_LocationInfo = new LocationInfo(fan.getPhysicalLocation());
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
        // The location is the fan's only link, so swizzling it is all there is to do.
        m_LocationInfo.swizzleReferences(objectGraph);
    }

    public String toString()
    {
        return "FanInfo | " + m_Ref;
    }
}
