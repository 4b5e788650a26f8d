/*
 * Wraps a UPS of the array's object graph with a reference built from the UPS ref token and a
 * LocationInfo built from its physical location. The location is joined to its tray only when
 * swizzleReferences passes it the graph.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.Ups;

/**
 * A UPS of the storage array's object graph, with its location joined to its tray.
 */
public class UpsInfo extends Ups implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;

    public UpsInfo(Ups ups)
    {
        super(ups);
        m_Ref = new ManagementObjectReference(ups.getUpsRef().getRefToken());
        m_LocationInfo = new LocationInfo(ups.getPhysicalLocation());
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

    /**
     * The location is the only part of a UPS that refers to another object of the graph.
     */
    public void swizzleReferences(ObjectGraph objectGraph)
    {
        m_LocationInfo.swizzleReferences(objectGraph);
    }

    public String toString()
    {
        return "UpsInfo | " + m_Ref;
    }
}
