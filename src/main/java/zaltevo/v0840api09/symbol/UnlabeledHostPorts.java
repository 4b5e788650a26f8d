package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This class specifies a collection of host-ports which are currently unlabeled.
 *
 * @see HostPort
 */
public class UnlabeledHostPorts implements XDRType, SYMbolAPIConstants
{

   private HostPort[] value; // Array of unlabeled host ports

   /**
    * Default Constructor
    */
   public UnlabeledHostPorts()
   {
   }

   /**
    * Copy Constructor
    */
   public UnlabeledHostPorts(UnlabeledHostPorts _o)
   {
      this.value = _o.value;
   }

   /**
    * Retrieve the contents of the field value.
    */
   public HostPort[] getValue()
   {
      return this.value;
   }

   /**
    * Set the data contents of the field value.
    */
   public void setValue(HostPort[] _x)
   {
      this.value = _x;
   }


   /**
    * Decodes a UnlabeledHostPorts from the given XDRInputStream
    *
    * @param _xdr the XDRInputStream to decode from
    *
    * @exception RPCError thrown if there is an error decoding the structure
    *
    * @see XDRInputStream
    */
   public void xdrDecode(XDRInputStream _xdr) throws RPCError
   {
      int _sizeOfStructAry = _xdr.getInt();
      this.value = new HostPort[_sizeOfStructAry];
      for (int _idx00=0; _idx00 < _sizeOfStructAry; _idx00++)
      {
         this.value[_idx00] = new HostPort();
         this.value[_idx00].xdrDecode(_xdr);
      }
   }

   /**
    * Encodes a UnlabeledHostPorts to the given XDROutputStream
    *
    * @param _xdr the XDROutputStream to encode to
    *
    * @exception RPCError thrown if there is an error encoding the structure
    *
    * @see XDROutputStream
    */
   public void xdrEncode(XDROutputStream _xdr) throws RPCError
   {
      int _sizeOfStructAry = this.value == null? 0 : this.value.length;
      _xdr.putInt(_sizeOfStructAry);
      for (int _idx00=0; _idx00 < _sizeOfStructAry; _idx00++)
      {
         this.value[_idx00].xdrEncode(_xdr);
      }
   }
}
