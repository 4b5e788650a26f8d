/*
 * Wraps a symbol ESM as a graph node keyed by its own reference token; its only outward link is
 * its tray, which swizzleReferences resolves through the LocationInfo, so
 * getLocationInfo().getTrayInfo() is null before swizzling.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.Esm;

/**
 * A ESM of the storage array's object graph, with its location joined to its tray.
 */
public class EsmInfo extends Esm implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;

    public EsmInfo(Esm esm)
    {
        super(esm);
        m_Ref = new ManagementObjectReference(esm.getEsmRef().getRefToken());
        m_LocationInfo = new LocationInfo(esm.getPhysicalLocation());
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
        // The location is the ESM's only link, so swizzling it is all there is to do.
        m_LocationInfo.swizzleReferences(objectGraph);
    }

    public String toString()
    {
        return "EsmInfo | " + m_Ref;
    }
}
