/*
 * Pairs a battery type code with a controller reference and moves the pair through a
 * length-prefixed XDR record. xdrDecode reads the length, then the type, then the controller
 * reference only when the type is BATTERY_TYPE_CONTROLLER. xdrEncode writes the same fields in the
 * same order under the same condition, so the two switch statements must change together.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class BatteryTypeData  implements XDRType 
, SYMbolAPIConstants
{
    private BatteryType batteryType;
    private ControllerRef parentController;



    public BatteryTypeData()
    {
        batteryType = new BatteryType();
        parentController = new ControllerRef();
    }


    /**
     * Shares the source's BatteryType and ControllerRef objects instead of copying them, so a
     * later xdrDecode on either instance changes both.
     */
    public BatteryTypeData(BatteryTypeData data)
    {
      batteryType = data.batteryType;
      parentController = data.parentController;
    }


    public BatteryType getBatteryType()
    {
      return batteryType;
    }


    public ControllerRef getParentController()
    {
      return parentController;
    }



    public void setBatteryType(BatteryType newBatteryType)
    {
      batteryType = newBatteryType;
    }


    public void setParentController(ControllerRef newParentController)
    {
      parentController = newParentController;
    }



    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
      int last = stream.getInt() + stream.getPosition();
      batteryType.xdrDecode(stream);

      // the parent controller is only present for this battery type
      switch (batteryType.getValue())
      {

        case BatteryType.BATTERY_TYPE_CONTROLLER:
          parentController.xdrDecode(stream);
          break;
      }

      // Consumes any bytes left before the record's end, for example data that follows a type
      // value other than BATTERY_TYPE_CONTROLLER.
      stream.skip(last - stream.getPosition());
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
        int base = stream.prepareLength();
        batteryType.xdrEncode(stream);

        switch (batteryType.getValue())
        {

          case BatteryType.BATTERY_TYPE_CONTROLLER:
            parentController.xdrEncode(stream);
            break;
        }

        stream.setLength(base);
    }
}
