/*
 * Wraps a single int code for a speed control setting and writes it to XDR as one bare int, with
 * no length prefix, unlike the structure types.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SpeedControl implements XDRType, SYMbolAPIConstants
{
   /**
    * Codes this class names for the wrapped value; the constructor and setValue accept any int,
    * and a new instance holds 0, which matches none of them.
    */
   public final static int CONTROL_UNKNOWN  = 1;
   public final static int CONTROL_FIXED    = 2;
   public final static int CONTROL_SWITCHED = 3;
   public final static int CONTROL_AUTO     = 4;

   private int value;

   public SpeedControl()
   {
   }

   public SpeedControl(int value)
   {
      this.value = value;
   }

   public SpeedControl(SpeedControl that)
   {
      this.value = that.value;
   }

   public int getValue()
   {
      return this.value;
   }

   public void setValue(int value)
   {
      this.value = value;
   }

   public void xdrDecode(XDRInputStream xdr) throws RPCError
   {
      this.value = xdr.getInt();
   }

   public void xdrEncode(XDROutputStream xdr) throws RPCError
   {
      xdr.putInt(this.value);
   }
}
