/*
 * Wraps one int that identifies a component kind, with constants from unknown (0) through maximum
 * (10). It is written as a bare int with no length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ComponentType implements XDRType, SYMbolAPIConstants
{
   /**
    * Unknown Component Type
    */
   public static final int COMP_TYPE_UNKNOWN = 0;
   /**
    * Fan Component Type
    */
   public static final int COMP_TYPE_FAN = 1;
   /**
    * BatteryComponentType
    */
   public static final int COMP_TYPE_BATTERY = 2;
   /**
    * PowerSupplyComponentType
    */
   public static final int COMP_TYPE_POWER_SUPPLY = 3;
   /**
    * ThermalSensorComponentType
    */
   public static final int COMP_TYPE_THERMAL_SENSOR = 4;
   /**
    * ESMComponentType
    */
   public static final int COMP_TYPE_ESM = 5;
   /**
    * UPSComponentType
    */
   public static final int COMP_TYPE_UPS = 6;
   /**
    * MinihubComponentType
    */
   public static final int COMP_TYPE_MINIHUB = 7;
   /**
    * GBICComponentType
    */
   public static final int COMP_TYPE_GBIC = 8;
   /**
    * SFPComponentType
    */
   public static final int COMP_TYPE_SFP = 9;
   /**
    * Maximum Component Type
    */
   public static final int COMP_TYPE_MAXIMUM = 10;

   /**
    * Not range-checked: any int can be set, decoded or encoded, including values outside the
    * listed constants.
    */
   private int value;

   public ComponentType()
   {
   }

   public ComponentType(int value)
   {
      this.value = value;
   }

   /**
    * Copy Constructor
    */
   public ComponentType(ComponentType other)
   {
      this.value = other.value;
   }

   public int getValue()
   {
      return value;
   }

   public void setValue(int value)
   {
      this.value = value;
   }

   public void xdrDecode(XDRInputStream xdr)
      throws RPCError
   {
      // Reads exactly one int with no length prefix. The enclosing record is therefore responsible
      // for framing and for skipping any data it does not understand.
      value = xdr.getInt();
   }

   public void xdrEncode(XDROutputStream xdr)
      throws RPCError
   {
      xdr.putInt(value);
   }
}
