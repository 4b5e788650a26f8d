package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.Battery;

/**
 * A battery of the storage array's object graph, with its location joined to its tray.
 */
public class BatteryInfo extends Battery implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;

    public BatteryInfo(Battery battery)
    {
        super(battery);
        m_Ref = new ManagementObjectReference(battery.getBatteryRef().getRefToken());
        m_LocationInfo = new LocationInfo(battery.getPhysicalLocation());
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
        return "BatteryInfo | " + m_Ref;
    }
}
