package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.Controller;

/**
 * A controller of the storage array's object graph, with its location joined to its tray.
 */
public class ControllerInfo extends Controller implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo;

    public ControllerInfo(Controller controller)
    {
        super(controller);
        m_Ref = new ManagementObjectReference(controller.getControllerRef().getRefToken());
        m_LocationInfo = new LocationInfo(controller.getPhysicalLocation());
    }

    /**
     * "A" for the controller in slot 1, "B" for slot 2, else the slot number.
     */
    public String getControllerSlotName()
    {
        switch (m_LocationInfo.getSlot())
        {
            case 1:
                return "A";
            case 2:
                return "B";
            default:
                return Integer.toString(m_LocationInfo.getSlot());
        }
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
        return "ControllerInfo | " + m_Ref + " | slot=" + getControllerSlotName();
    }
}
