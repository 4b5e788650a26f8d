/*
 * Encodes and decodes the location of an event's component as a tagged union. The body starts with
 * an EventComponentType, and that value selects which single location member follows: a TraySlot,
 * a minihub or channel location, a label, or a plain tray or group int. Decode and encode share
 * one switch layout, mapping each type to the same member, and both wrap the body in a length
 * prefix. Decoding writes into the nested objects already held by the fields, and afterwards it
 * skips to the declared end.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * ComponentLocation class.
 */
public class ComponentLocation implements XDRType, SYMbolAPIConstants
{
   /**
    * The discriminant that picks the one member actually carried on the wire. The other fields
    * keep whatever values they had and are neither read nor written for that type.
    */
   private EventComponentType eventComponentType;
   private TraySlot driveLoc;
   private TraySlot controllerLoc;
   private int batteryTray;
   private int fanTray;
   private MinihubLocation minihubLoc;
   private int tempSensorTray;
   private ChannelLocation channelLoc;
   private int powerSupplyTray;
   private int enclosureTray;
   private int esmTray;
   private TraySlot chipLoc;
   private UserAssignedLabel label;
   private int groupNumber;
   private int portCruTray;

   public ComponentLocation()
   {
      // The nested members are allocated up front because xdrDecode decodes into the existing
      // instances instead of creating new ones. This also means a default-constructed object can
      // be decoded or encoded without null checks.
      eventComponentType = new EventComponentType();
      driveLoc = new TraySlot();
      controllerLoc = new TraySlot();
      minihubLoc = new MinihubLocation();
      channelLoc = new ChannelLocation();
      chipLoc = new TraySlot();
      label = new UserAssignedLabel();
   }

   /**
    * Shallow copy
    */
   public ComponentLocation(ComponentLocation other)
   {
      // The nested objects are shared, not duplicated. Because xdrDecode fills those shared
      // instances in place, decoding into the copy also changes what the original sees, for
      // example its driveLoc or label.
      this.eventComponentType = other.eventComponentType;
      this.driveLoc = other.driveLoc;
      this.controllerLoc = other.controllerLoc;
      this.batteryTray = other.batteryTray;
      this.fanTray = other.fanTray;
      this.minihubLoc = other.minihubLoc;
      this.tempSensorTray = other.tempSensorTray;
      this.channelLoc = other.channelLoc;
      this.powerSupplyTray = other.powerSupplyTray;
      this.enclosureTray = other.enclosureTray;
      this.esmTray = other.esmTray;
      this.chipLoc = other.chipLoc;
      this.label = other.label;
      this.groupNumber = other.groupNumber;
      this.portCruTray = other.portCruTray;
   }

   public int getBatteryTray()
   {
      return batteryTray;
   }

   public ChannelLocation getChannelLoc()
   {
      return channelLoc;
   }

   public TraySlot getChipLoc()
   {
      return chipLoc;
   }

   public TraySlot getControllerLoc()
   {
      return controllerLoc;
   }

   public TraySlot getDriveLoc()
   {
      return driveLoc;
   }

   public int getEnclosureTray()
   {
      return enclosureTray;
   }

   public int getEsmTray()
   {
      return esmTray;
   }

   public EventComponentType getEventComponentType()
   {
      return eventComponentType;
   }

   public int getFanTray()
   {
      return fanTray;
   }

   public int getGroupNumber()
   {
      return groupNumber;
   }

   public UserAssignedLabel getLabel()
   {
      return label;
   }

   public MinihubLocation getMinihubLoc()
   {
      return minihubLoc;
   }

   public int getPortCruTray()
   {
      return portCruTray;
   }

   public int getPowerSupplyTray()
   {
      return powerSupplyTray;
   }

   public int getTempSensorTray()
   {
      return tempSensorTray;
   }

   public void setBatteryTray(int value)
   {
      batteryTray = value;
   }

   public void setChannelLoc(ChannelLocation value)
   {
      channelLoc = value;
   }

   public void setChipLoc(TraySlot value)
   {
      chipLoc = value;
   }

   public void setControllerLoc(TraySlot value)
   {
      controllerLoc = value;
   }

   public void setDriveLoc(TraySlot value)
   {
      driveLoc = value;
   }

   public void setEnclosureTray(int value)
   {
      enclosureTray = value;
   }

   public void setEsmTray(int value)
   {
      esmTray = value;
   }

   public void setEventComponentType(EventComponentType value)
   {
      eventComponentType = value;
   }

   public void setFanTray(int value)
   {
      fanTray = value;
   }

   public void setGroupNumber(int value)
   {
      groupNumber = value;
   }

   public void setLabel(UserAssignedLabel value)
   {
      label = value;
   }

   public void setMinihubLoc(MinihubLocation value)
   {
      minihubLoc = value;
   }

   public void setPortCruTray(int value)
   {
      portCruTray = value;
   }

   public void setPowerSupplyTray(int value)
   {
      powerSupplyTray = value;
   }

   public void setTempSensorTray(int value)
   {
      tempSensorTray = value;
   }


   public void xdrDecode(XDRInputStream xdr)
      throws RPCError
   {
      // Computes the absolute end offset of the body from its length prefix, for the final skip.
      int _last = xdr.getInt() + xdr.getPosition();

      // The type must be read first, because its value alone decides how the remaining bytes are
      // interpreted.
      eventComponentType.xdrDecode(xdr);
      // the component type selects which location member follows
      switch (eventComponentType.getValue())
      {
         // Object members such as driveLoc decode through their own xdrDecode. Int members consume
         // exactly one int; for example, for type FAN the body is the type followed by one int,
         // stored in fanTray.
         case EventComponentType.EVENT_COMP_TYPE_DRIVE:
            driveLoc.xdrDecode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_POWER_SPLY:
            powerSupplyTray = xdr.getInt();
            break;
         case EventComponentType.EVENT_COMP_TYPE_FAN:
            fanTray = xdr.getInt();
            break;
         case EventComponentType.EVENT_COMP_TYPE_MINIHUB:
            minihubLoc.xdrDecode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_TEMP_SENSOR:
            tempSensorTray = xdr.getInt();
            break;
         case EventComponentType.EVENT_COMP_TYPE_CHANNEL:
            channelLoc.xdrDecode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_ESM:
            esmTray = xdr.getInt();
            break;
         case EventComponentType.EVENT_COMP_TYPE_CONTROLLER:
            controllerLoc.xdrDecode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_BATTERY:
            batteryTray = xdr.getInt();
            break;
         case EventComponentType.EVENT_COMP_TYPE_ENCLOSURE:
            enclosureTray = xdr.getInt();
            break;
         case EventComponentType.EVENT_COMP_TYPE_CHIP:
            chipLoc.xdrDecode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_VOLUME:
            label.xdrDecode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_VOLUME_GRP:
            groupNumber = xdr.getInt();
            break;
         case EventComponentType.EVENT_COMP_TYPE_PORT_CRU:
            portCruTray = xdr.getInt();
            break;
         // An unrecognized type reads no member. Its payload, if any, is consumed by the skip
         // below rather than misread.
         default:
            break;
      }
      // Moves to the declared end whatever the branch consumed, which keeps the stream aligned
      // after unknown types or extra trailing data.
      xdr.skip(_last - xdr.getPosition());
   }

   public void xdrEncode(XDROutputStream xdr)
      throws RPCError
   {
      // Reserves the length prefix that xdrDecode reads back as the body size.
      int _base = xdr.prepareLength();

      eventComponentType.xdrEncode(xdr);
      switch (eventComponentType.getValue())
      {
         // Only the member matching the current type is written. Setting, for instance, fanTray
         // while the type is DRIVE has no effect on the output, so callers must set the type and
         // its matching member together.
         case EventComponentType.EVENT_COMP_TYPE_DRIVE:
            driveLoc.xdrEncode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_POWER_SPLY:
            xdr.putInt(powerSupplyTray);
            break;
         case EventComponentType.EVENT_COMP_TYPE_FAN:
            xdr.putInt(fanTray);
            break;
         case EventComponentType.EVENT_COMP_TYPE_MINIHUB:
            minihubLoc.xdrEncode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_TEMP_SENSOR:
            xdr.putInt(tempSensorTray);
            break;
         case EventComponentType.EVENT_COMP_TYPE_CHANNEL:
            channelLoc.xdrEncode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_ESM:
            xdr.putInt(esmTray);
            break;
         case EventComponentType.EVENT_COMP_TYPE_CONTROLLER:
            controllerLoc.xdrEncode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_BATTERY:
            xdr.putInt(batteryTray);
            break;
         case EventComponentType.EVENT_COMP_TYPE_ENCLOSURE:
            xdr.putInt(enclosureTray);
            break;
         case EventComponentType.EVENT_COMP_TYPE_CHIP:
            chipLoc.xdrEncode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_VOLUME:
            label.xdrEncode(xdr);
            break;
         case EventComponentType.EVENT_COMP_TYPE_VOLUME_GRP:
            xdr.putInt(groupNumber);
            break;
         case EventComponentType.EVENT_COMP_TYPE_PORT_CRU:
            xdr.putInt(portCruTray);
            break;
         // An unrecognized type produces a body holding only the type value.
         default:
            break;
      }
      // Completes the reserved length prefix so that it spans the type and the chosen member.
      xdr.setLength(_base);
   }
}
