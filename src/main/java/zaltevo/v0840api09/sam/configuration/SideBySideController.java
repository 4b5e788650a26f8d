package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.ControllerInfo;

/**
 * A controller slot at the back of a front/back tray (tray types 3 and 8),
 * where the controllers stand side by side: it has icons of its own.
 */
public class SideBySideController extends PhysicalController
{
    /**
     * @param trayType the tray type (3 or 8)
     * @param controller the controller in the slot, or null for an empty slot
     */
    public SideBySideController(int trayType, ControllerInfo controller)
    {
        super(controller);
    }

    String getIconKey()
    {
        return "ICON_SIDE_BY_SIDE_" + super.getIconKey().substring("ICON_".length());
    }
}
