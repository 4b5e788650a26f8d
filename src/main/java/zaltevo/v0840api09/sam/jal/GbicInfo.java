/*
 * Wraps a symbol GBIC as a graph node keyed by its own reference token; its only outward link is
 * its tray, which swizzleReferences resolves through the LocationInfo, so
 * getLocationInfo().getTrayInfo() is null before swizzling.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.Gbic;

/**
 * A GBIC of the storage array's object graph, with its location joined to its tray.
 */
public class GbicInfo extends Gbic implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;

    public GbicInfo(Gbic gbic)
    {
        super(gbic);
        m_Ref = new ManagementObjectReference(gbic.getGbicRef().getRefToken());
        m_LocationInfo = new LocationInfo(gbic.getPhysicalLocation());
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
        // The location is the GBIC's only link, so swizzling it is all there is to do.
        m_LocationInfo.swizzleReferences(objectGraph);
    }

    public String toString()
    {
        return "GbicInfo | " + m_Ref;
    }
}
