package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This class is an integer that represents the current Volume Transfer Alert Delay Period for  a  single  
 * controller 
 */
public class VolXferAlertDelayPeriod implements XDRType, SYMbolAPIConstants
{
   public static final int VOL_XFER_ALERT_DELAY_MIN = 0; // minimum period
   public static final int VOL_XFER_ALERT_DELAY_MAX = 3600; // maximum period

   private int value;

   /**
    * Default Constructor
    */
   public VolXferAlertDelayPeriod()
   {
   }

   /**
    * Constructor
    */
   public VolXferAlertDelayPeriod(int _v)
   {
      this.value = _v;
   }

   /**
    * Copy Constructor
    */
   public VolXferAlertDelayPeriod(VolXferAlertDelayPeriod _o)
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
    * Decodes a VolXferAlertDelayPeriod from the given XDRInputStream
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
    * Encodes a VolXferAlertDelayPeriod to the given XDROutputStream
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
