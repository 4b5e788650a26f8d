/*
 * Pairs a controller reference with a channel number and converts them to and from XDR as a
 * length-prefixed record, using the same scheme as the other structures. The encoder fills in the
 * length last, and the decoder reads each field only while bytes of the record remain, then skips
 * the rest.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class SpeedNegError implements XDRType, SYMbolAPIConstants
{
   private ControllerRef parentRef = new ControllerRef();
   private int           channel;

   public SpeedNegError()
   {
   }

   /**
    * Shallow copy: both instances share one ControllerRef object.
    */
   public SpeedNegError(SpeedNegError that)
   {
      this.parentRef = that.parentRef;
      this.channel = that.channel;
   }

   public int getChannel()
   {
      return this.channel;
   }

   public ControllerRef getParentRef()
   {
      return this.parentRef;
   }

   public void setChannel(int channel)
   {
      this.channel = channel;
   }

   public void setParentRef(ControllerRef parentRef)
   {
      this.parentRef = parentRef;
   }

   public void xdrDecode(XDRInputStream xdr) throws RPCError
   {
      int savePosition = xdr.getInt() + xdr.getPosition(); // get length of this structure

      if (xdr.getPosition() < savePosition) // parentRef
         this.parentRef.xdrDecode(xdr);

      if (xdr.getPosition() < savePosition) // channel
         this.channel = xdr.getInt();

      // If the record ends right after parentRef, channel keeps its old value and the skip count
      // is 0.
      xdr.skip(savePosition - xdr.getPosition()); // skip extra if there is any
   }

   public void xdrEncode(XDROutputStream xdr) throws RPCError
   {
      int lengthPosition = xdr.prepareLength(); // save the position for inserting length later

      this.parentRef.xdrEncode(xdr); // parentRef

      xdr.putInt(this.channel); // channel

      xdr.setLength(lengthPosition); // insert length
   }
}
