/*
 * Carries the data for a single component as a tagged union keyed by ComponentType. The body is
 * the type followed by the one matching record, for example a Fan for COMP_TYPE_FAN. Decoding
 * reads a length prefix, the type, the selected record into its preallocated instance, then skips
 * to the declared end. Encoding writes the same layout inside a length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * ComponentTypeData class.
 */
public class ComponentTypeData implements XDRType, SYMbolAPIConstants
{
   /**
    * The selector for which one of the nine component fields is carried on the wire. All the other
    * fields are ignored by both xdrDecode and xdrEncode.
    */
   private ComponentType componentType;
   private Fan fan;
   private Battery battery;
   private PowerSupply powerSupply;
   private ThermalSensor thermalSensor;
   private Esm esm;
   private Ups ups;
   private Minihub minihub;
   private Gbic gbic;
   private Sfp sfp;

   public ComponentTypeData()
   {
      // Every member is preallocated because xdrDecode decodes into the existing objects. This
      // lets any type value be decoded without null checks.
      componentType = new ComponentType();
      fan = new Fan();
      battery = new Battery();
      powerSupply = new PowerSupply();
      thermalSensor = new ThermalSensor();
      esm = new Esm();
      ups = new Ups();
      minihub = new Minihub();
      gbic = new Gbic();
      sfp = new Sfp();
   }

   /**
    * Shallow copy
    */
   public ComponentTypeData(ComponentTypeData other)
   {
      // The component objects are shared. Since decoding fills them in place, an xdrDecode on
      // either copy changes the data seen through both.
      this.componentType = other.componentType;
      this.fan = other.fan;
      this.battery = other.battery;
      this.powerSupply = other.powerSupply;
      this.thermalSensor = other.thermalSensor;
      this.esm = other.esm;
      this.ups = other.ups;
      this.minihub = other.minihub;
      this.gbic = other.gbic;
      this.sfp = other.sfp;
   }

   public Battery getBattery()
   {
      return battery;
   }

   public ComponentType getComponentType()
   {
      return componentType;
   }

   public Esm getEsm()
   {
      return esm;
   }

   public Fan getFan()
   {
      return fan;
   }

   public Gbic getGbic()
   {
      return gbic;
   }

   public Minihub getMinihub()
   {
      return minihub;
   }

   public PowerSupply getPowerSupply()
   {
      return powerSupply;
   }

   public Sfp getSfp()
   {
      return sfp;
   }

   public ThermalSensor getThermalSensor()
   {
      return thermalSensor;
   }

   public Ups getUps()
   {
      return ups;
   }

   public void setBattery(Battery value)
   {
      battery = value;
   }

   public void setComponentType(ComponentType value)
   {
      componentType = value;
   }

   public void setEsm(Esm value)
   {
      esm = value;
   }

   public void setFan(Fan value)
   {
      fan = value;
   }

   public void setGbic(Gbic value)
   {
      gbic = value;
   }

   public void setMinihub(Minihub value)
   {
      minihub = value;
   }

   public void setPowerSupply(PowerSupply value)
   {
      powerSupply = value;
   }

   public void setSfp(Sfp value)
   {
      sfp = value;
   }

   public void setThermalSensor(ThermalSensor value)
   {
      thermalSensor = value;
   }

   public void setUps(Ups value)
   {
      ups = value;
   }


   public void xdrDecode(XDRInputStream xdr)
      throws RPCError
   {
      // Absolute end offset of the body, computed from its length prefix and used by the final
      // skip.
      int _last = xdr.getInt() + xdr.getPosition();

      componentType.xdrDecode(xdr);
      // COMP_TYPE_UNKNOWN (0), COMP_TYPE_MAXIMUM (10) and any unlisted value select no record. In
      // that case only the type is read, and the rest of the body is skipped.
      switch (componentType.getValue())
      {
         case ComponentType.COMP_TYPE_FAN:
            fan.xdrDecode(xdr);
            break;
         case ComponentType.COMP_TYPE_BATTERY:
            battery.xdrDecode(xdr);
            break;
         case ComponentType.COMP_TYPE_POWER_SUPPLY:
            powerSupply.xdrDecode(xdr);
            break;
         case ComponentType.COMP_TYPE_THERMAL_SENSOR:
            thermalSensor.xdrDecode(xdr);
            break;
         case ComponentType.COMP_TYPE_ESM:
            esm.xdrDecode(xdr);
            break;
         case ComponentType.COMP_TYPE_UPS:
            ups.xdrDecode(xdr);
            break;
         case ComponentType.COMP_TYPE_MINIHUB:
            minihub.xdrDecode(xdr);
            break;
         case ComponentType.COMP_TYPE_GBIC:
            gbic.xdrDecode(xdr);
            break;
         case ComponentType.COMP_TYPE_SFP:
            sfp.xdrDecode(xdr);
            break;
         default:
            break;
      }
      // Consumes any bytes left before the declared end, whether from an unhandled type or from
      // trailing fields, so the next read starts in the right place.
      xdr.skip(_last - xdr.getPosition());
   }

   public void xdrEncode(XDROutputStream xdr)
      throws RPCError
   {
      // Reserves the length prefix whose mark is completed by setLength after the body is written.
      int _base = xdr.prepareLength();

      componentType.xdrEncode(xdr);
      // Only the record matching the type is written; for example, a populated ups with type FAN
      // produces just the type and the fan.
      switch (componentType.getValue())
      {
         case ComponentType.COMP_TYPE_FAN:
            fan.xdrEncode(xdr);
            break;
         case ComponentType.COMP_TYPE_BATTERY:
            battery.xdrEncode(xdr);
            break;
         case ComponentType.COMP_TYPE_POWER_SUPPLY:
            powerSupply.xdrEncode(xdr);
            break;
         case ComponentType.COMP_TYPE_THERMAL_SENSOR:
            thermalSensor.xdrEncode(xdr);
            break;
         case ComponentType.COMP_TYPE_ESM:
            esm.xdrEncode(xdr);
            break;
         case ComponentType.COMP_TYPE_UPS:
            ups.xdrEncode(xdr);
            break;
         case ComponentType.COMP_TYPE_MINIHUB:
            minihub.xdrEncode(xdr);
            break;
         case ComponentType.COMP_TYPE_GBIC:
            gbic.xdrEncode(xdr);
            break;
         case ComponentType.COMP_TYPE_SFP:
            sfp.xdrEncode(xdr);
            break;
         default:
            break;
      }
      // Completes the length prefix so that it covers the type and the selected record.
      xdr.setLength(_base);
   }
}
