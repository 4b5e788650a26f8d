/*
 * Serializes a set of nine optional component lists (fans, batteries, power supplies, thermal
 * sensors, ESMs, UPSs, minihubs, GBICs, SFPs) to and from an XDR stream. On the wire the record is
 * a length-prefixed body that holds, for each list in a fixed order, an element count followed by
 * that many encoded elements. Decoding reads lists only while bytes remain inside the declared
 * length, so a shorter body leaves the later lists as they were. It then skips any bytes left up
 * to the end, so trailing data it does not know is ignored. Encoding always writes all nine
 * counts, treating a null list as empty.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * ComponentBundle class.
 */
public class ComponentBundle implements XDRType, SYMbolAPIConstants
{
   /**
    * Wire order is fan, battery, powerSupply, thermalSensor, esm, ups, minihub, gbic, sfp, and
    * xdrDecode and xdrEncode must both keep it. A null array means the list was never set or
    * decoded.
    */
   private Fan[] fan;
   private Battery[] battery;
   private PowerSupply[] powerSupply;
   private ThermalSensor[] thermalSensor;
   private Esm[] esm;
   private Ups[] ups;
   private Minihub[] minihub;
   private Gbic[] gbic;
   private Sfp[] sfp;

   public ComponentBundle()
   {
   }

   /**
    * Shallow copy
    */
   public ComponentBundle(ComponentBundle other)
   {
      // The arrays are shared, not cloned, so changing an element through either object is visible
      // in both. A later xdrDecode on one object allocates fresh arrays and leaves the other's
      // references untouched.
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

   public Battery[] getBattery()
   {
      return battery;
   }

   public Esm[] getEsm()
   {
      return esm;
   }

   public Fan[] getFan()
   {
      return fan;
   }

   public Gbic[] getGbic()
   {
      return gbic;
   }

   public Minihub[] getMinihub()
   {
      return minihub;
   }

   public PowerSupply[] getPowerSupply()
   {
      return powerSupply;
   }

   public Sfp[] getSfp()
   {
      return sfp;
   }

   public ThermalSensor[] getThermalSensor()
   {
      return thermalSensor;
   }

   public Ups[] getUps()
   {
      return ups;
   }

   public void setBattery(Battery[] value)
   {
      battery = value;
   }

   public void setEsm(Esm[] value)
   {
      esm = value;
   }

   public void setFan(Fan[] value)
   {
      fan = value;
   }

   public void setGbic(Gbic[] value)
   {
      gbic = value;
   }

   public void setMinihub(Minihub[] value)
   {
      minihub = value;
   }

   public void setPowerSupply(PowerSupply[] value)
   {
      powerSupply = value;
   }

   public void setSfp(Sfp[] value)
   {
      sfp = value;
   }

   public void setThermalSensor(ThermalSensor[] value)
   {
      thermalSensor = value;
   }

   public void setUps(Ups[] value)
   {
      ups = value;
   }

   /**
    * Bounds a decoded count by the bytes left in the body, so a corrupt or hostile count cannot
    * force a huge allocation. This works because every element takes at least one byte. It throws
    * IllegalArgumentException rather than RPCError, so callers catching only RPCError will not see
    * it.
    */
   private static int checkCount(int cnt, int remaining)
   {
      if (cnt < 0 || cnt > remaining)
      {
         throw new IllegalArgumentException("invalid element count: " + cnt);
      }
      return cnt;
   }


   public void xdrDecode(XDRInputStream xdr)
      throws RPCError
   {
      // The first int is the body length, measured from the position just after it. Adding it to
      // the current position gives the absolute end offset of this record.
      int _last = xdr.getInt() + xdr.getPosition();

      // Each list is read only if the body has bytes left, so a body that ends early leaves the
      // remaining arrays at their previous values, or null on a fresh object.
      if (xdr.getPosition() < _last)
      {
         // For example, with _last at 100 and the position at 40 after reading the count, 60 bytes
         // remain. A count of 60 is accepted, while 61 or -1 throws.
         int _cnt = checkCount(xdr.getInt(), _last - xdr.getPosition());

         fan = new Fan[_cnt];
         for (int _i = 0; _i < _cnt; ++_i)
         {
            fan[_i] = new Fan();
            fan[_i].xdrDecode(xdr);
         }
      }
      if (xdr.getPosition() < _last)
      {
         int _cnt = checkCount(xdr.getInt(), _last - xdr.getPosition());

         battery = new Battery[_cnt];
         for (int _i = 0; _i < _cnt; ++_i)
         {
            battery[_i] = new Battery();
            battery[_i].xdrDecode(xdr);
         }
      }
      if (xdr.getPosition() < _last)
      {
         int _cnt = checkCount(xdr.getInt(), _last - xdr.getPosition());

         powerSupply = new PowerSupply[_cnt];
         for (int _i = 0; _i < _cnt; ++_i)
         {
            powerSupply[_i] = new PowerSupply();
            powerSupply[_i].xdrDecode(xdr);
         }
      }
      if (xdr.getPosition() < _last)
      {
         int _cnt = checkCount(xdr.getInt(), _last - xdr.getPosition());

         thermalSensor = new ThermalSensor[_cnt];
         for (int _i = 0; _i < _cnt; ++_i)
         {
            thermalSensor[_i] = new ThermalSensor();
            thermalSensor[_i].xdrDecode(xdr);
         }
      }
      if (xdr.getPosition() < _last)
      {
         int _cnt = checkCount(xdr.getInt(), _last - xdr.getPosition());

         esm = new Esm[_cnt];
         for (int _i = 0; _i < _cnt; ++_i)
         {
            esm[_i] = new Esm();
            esm[_i].xdrDecode(xdr);
         }
      }
      if (xdr.getPosition() < _last)
      {
         int _cnt = checkCount(xdr.getInt(), _last - xdr.getPosition());

         ups = new Ups[_cnt];
         for (int _i = 0; _i < _cnt; ++_i)
         {
            ups[_i] = new Ups();
            ups[_i].xdrDecode(xdr);
         }
      }
      if (xdr.getPosition() < _last)
      {
         int _cnt = checkCount(xdr.getInt(), _last - xdr.getPosition());

         minihub = new Minihub[_cnt];
         for (int _i = 0; _i < _cnt; ++_i)
         {
            minihub[_i] = new Minihub();
            minihub[_i].xdrDecode(xdr);
         }
      }
      if (xdr.getPosition() < _last)
      {
         int _cnt = checkCount(xdr.getInt(), _last - xdr.getPosition());

         gbic = new Gbic[_cnt];
         for (int _i = 0; _i < _cnt; ++_i)
         {
            gbic[_i] = new Gbic();
            gbic[_i].xdrDecode(xdr);
         }
      }
      if (xdr.getPosition() < _last)
      {
         int _cnt = checkCount(xdr.getInt(), _last - xdr.getPosition());

         sfp = new Sfp[_cnt];
         for (int _i = 0; _i < _cnt; ++_i)
         {
            sfp[_i] = new Sfp();
            sfp[_i].xdrDecode(xdr);
         }
      }
      // Jumps to the declared end of the body, so any trailing fields this class does not read are
      // skipped. This keeps the stream aligned for the next value.
      xdr.skip(_last - xdr.getPosition());
   }

   public void xdrEncode(XDROutputStream xdr)
      throws RPCError
   {
      // Reserves the length prefix; the returned mark is handed to setLength once the body is
      // written.
      int _base = xdr.prepareLength();

      // A null array is written as count 0, so it decodes back as an empty array rather than null.
      int _cnt = (fan == null) ? 0 : fan.length;

      xdr.putInt(_cnt);
      // Every element in a non-null array must itself be non-null, since each one is encoded
      // directly.
      for (int _i = 0; _i < _cnt; ++_i)
      {
         fan[_i].xdrEncode(xdr);
      }
      _cnt = (battery == null) ? 0 : battery.length;

      xdr.putInt(_cnt);
      for (int _i = 0; _i < _cnt; ++_i)
      {
         battery[_i].xdrEncode(xdr);
      }
      _cnt = (powerSupply == null) ? 0 : powerSupply.length;

      xdr.putInt(_cnt);
      for (int _i = 0; _i < _cnt; ++_i)
      {
         powerSupply[_i].xdrEncode(xdr);
      }
      _cnt = (thermalSensor == null) ? 0 : thermalSensor.length;

      xdr.putInt(_cnt);
      for (int _i = 0; _i < _cnt; ++_i)
      {
         thermalSensor[_i].xdrEncode(xdr);
      }
      _cnt = (esm == null) ? 0 : esm.length;

      xdr.putInt(_cnt);
      for (int _i = 0; _i < _cnt; ++_i)
      {
         esm[_i].xdrEncode(xdr);
      }
      _cnt = (ups == null) ? 0 : ups.length;

      xdr.putInt(_cnt);
      for (int _i = 0; _i < _cnt; ++_i)
      {
         ups[_i].xdrEncode(xdr);
      }
      _cnt = (minihub == null) ? 0 : minihub.length;

      xdr.putInt(_cnt);
      for (int _i = 0; _i < _cnt; ++_i)
      {
         minihub[_i].xdrEncode(xdr);
      }
      _cnt = (gbic == null) ? 0 : gbic.length;

      xdr.putInt(_cnt);
      for (int _i = 0; _i < _cnt; ++_i)
      {
         gbic[_i].xdrEncode(xdr);
      }
      _cnt = (sfp == null) ? 0 : sfp.length;

      xdr.putInt(_cnt);
      for (int _i = 0; _i < _cnt; ++_i)
      {
         sfp[_i].xdrEncode(xdr);
      }
      // Completes the length prefix reserved at _base, so that it covers all nine lists written
      // above.
      xdr.setLength(_base);
   }
}
