/*
 * Gives a power supply record a place in an ObjectGraph. The constructor takes its key from the
 * power supply reference token and wraps the physical location. swizzleReferences then passes the
 * graph on to that location, the only part here that refers to other objects.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.PowerSupply;

/**
 * A power supply of the storage array's object graph, with its location joined to its tray.
 */
public class PowerSupplyInfo extends PowerSupply implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;

    public PowerSupplyInfo(PowerSupply powerSupply)
    {
        super(powerSupply);
        // ObjectGraph.updateManagementObject stores the object under this value, replacing any
        // object already held under an equal reference.
        m_Ref = new ManagementObjectReference(powerSupply.getPowerSupplyRef().getRefToken());
        m_LocationInfo = new LocationInfo(powerSupply.getPhysicalLocation());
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
        return "PowerSupplyInfo | " + m_Ref;
    }
}
