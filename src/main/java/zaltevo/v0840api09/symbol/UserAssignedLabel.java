package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This class contains a user assigned label for a 
 * volume
 */
public class UserAssignedLabel implements XDRType, SYMbolAPIConstants
{

   private byte[] value;

   /**
    * Default Constructor
    */
   public UserAssignedLabel()
   {
   }

   /**
    * Copy Constructor
    */
   public UserAssignedLabel(UserAssignedLabel _o)
   {
      this.value = _o.value;
   }

   /**
    * Retrieve the contents of the field value.
    */
   public byte[] getValue()
   {
      return this.value;
   }

   /**
    * Set the data contents of the field value.
    */
   public void setValue(byte[] _x)
   {
      this.value = _x;
   }


   /**
    * Decodes a UserAssignedLabel from the given XDRInputStream
    *
    * @param _xdr the XDRInputStream to decode from
    *
    * @exception RPCError thrown if there is an error decoding the structure
    *
    * @see XDRInputStream
    */
   public void xdrDecode(XDRInputStream _xdr) throws RPCError
   {
      this.value = _xdr.getVariableOpaque(60);
   }

   /**
    * Encodes a UserAssignedLabel to the given XDROutputStream
    *
    * @param _xdr the XDROutputStream to encode to
    *
    * @exception RPCError thrown if there is an error encoding the structure
    *
    * @see XDROutputStream
    */
   public void xdrEncode(XDROutputStream _xdr) throws RPCError
   {
      _xdr.putVariableOpaque(this.value, 60);
   }
}
