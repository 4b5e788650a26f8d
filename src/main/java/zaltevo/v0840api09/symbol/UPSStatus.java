package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This class specifies UPS status options.
 */
public class UPSStatus implements XDRType, SYMbolAPIConstants
{
   /**
    * A 'UPSStatus' field may have one of the following values
    */
   public static final int UPS_STAT_OPTIMAL = 1;
   public static final int UPS_STAT_ON_BATTERY = 2;

   private int value;

   /**
    * Default Constructor
    */
   public UPSStatus()
   {
   }

   /**
    * Constructor
    */
   public UPSStatus(int _v)
   {
      this.value = _v;
   }

   /**
    * Copy Constructor
    */
   public UPSStatus(UPSStatus _o)
   {
      this.value = _o.value;
   }

   /** Get the value of this field */
   public int getValue()
   {
      return value;
   }

   /** Set the value of this field */
   public void setValue(int _x)
   {
      this.value = _x;
   }


   /**
    * Decodes a UPSStatus from the given XDRInputStream
    *
    * @param _xdr the XDRInputStream to decode from
    *
    * @exception RPCError thrown if there is an error decoding the structure
    *
    * @see XDRInputStream
    */
   public void xdrDecode(XDRInputStream _xdr) throws RPCError
   {
      this.value = _xdr.getInt();
   }

   /**
    * Encodes a UPSStatus to the given XDROutputStream
    *
    * @param _xdr the XDROutputStream to encode to
    *
    * @exception RPCError thrown if there is an error encoding the structure
    *
    * @see XDROutputStream
    */
   public void xdrEncode(XDROutputStream _xdr) throws RPCError
   {
      _xdr.putInt(this.value);
   }
}
