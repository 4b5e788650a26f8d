package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This class is a container for a list of <b>TrayRef</b> elements.
 * This list's size is intended to be changeable, so lists of difference sizes may be transmitted over
 * the wire.
 * A definition of a TrayRef can be found in the documentation of this class.
 */
public class TrayRefList implements XDRType, SYMbolAPIConstants
{

   private TrayRef[] trayRef; // Tray references

   /**
    * Default Constructor
    */
   public TrayRefList()
   {
   }

   /**
    * Copy Constructor
    */
   public TrayRefList(TrayRefList _o)
   {
      this.trayRef = _o.trayRef;
   }

   /**
    * Retrieve the contents of the field trayRef.
    */
   public TrayRef[] getTrayRef()
   {
      return this.trayRef;
   }

   /**
    * Set the data contents of the field trayRef.
    */
   public void setTrayRef(TrayRef[] _x)
   {
      this.trayRef = _x;
   }


   /**
    * Decodes a TrayRefList from the given XDRInputStream
    *
    * @param _xdr the XDRInputStream to decode from
    *
    * @exception RPCError thrown if there is an error decoding the structure
    *
    * @see XDRInputStream
    */
   public void xdrDecode(XDRInputStream _xdr) throws RPCError
   {
      int _length = _xdr.getInt();
      int _lenStopMarker = _length + _xdr.getPosition();

      if (_xdr.getPosition() < _lenStopMarker)  
      {
         int _sizeOfStructAry = _xdr.getInt();
         this.trayRef = new TrayRef[_sizeOfStructAry];
         for (int _idx00=0; _idx00 < _sizeOfStructAry; _idx00++)
         {
            this.trayRef[_idx00] = new TrayRef();
            this.trayRef[_idx00].xdrDecode(_xdr);
         }
      }
      _xdr.skip(_lenStopMarker - _xdr.getPosition());
   }

   /**
    * Encodes a TrayRefList to the given XDROutputStream
    *
    * @param _xdr the XDROutputStream to encode to
    *
    * @exception RPCError thrown if there is an error encoding the structure
    *
    * @see XDROutputStream
    */
   public void xdrEncode(XDROutputStream _xdr) throws RPCError
   {
      int _lenStartMarker = _xdr.prepareLength();

      int _sizeOfStructAry = this.trayRef == null? 0 : this.trayRef.length;
      _xdr.putInt(_sizeOfStructAry);
      for (int _idx00=0; _idx00 < _sizeOfStructAry; _idx00++)
      {
         this.trayRef[_idx00].xdrEncode(_xdr);
      }
      _xdr.setLength(_lenStartMarker);
   }
}
