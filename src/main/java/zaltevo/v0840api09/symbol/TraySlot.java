package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This class identifies a tray slot.
 * It contains the tray and slot numbers of tray component.
 */
public class TraySlot implements XDRType, SYMbolAPIConstants
{

   private int tray; // The tray number
   private int slot; // The slot number

   /**
    * Default Constructor
    */
   public TraySlot()
   {
   }

   /**
    * Copy Constructor
    */
   public TraySlot(TraySlot _o)
   {
      this.tray = _o.tray;
      this.slot = _o.slot;
   }

   /**
    * Retrieve the contents of the field slot.
    */
   public int getSlot()
   {
      return this.slot;
   }

   /**
    * Retrieve the contents of the field tray.
    */
   public int getTray()
   {
      return this.tray;
   }

   /**
    * Set the data contents of the field slot.
    */
   public void setSlot(int _x)
   {
      this.slot = _x;
   }

   /**
    * Set the data contents of the field tray.
    */
   public void setTray(int _x)
   {
      this.tray = _x;
   }


   /**
    * Decodes a TraySlot from the given XDRInputStream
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
         this.tray = _xdr.getInt();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.slot = _xdr.getInt();
      }
      _xdr.skip(_lenStopMarker - _xdr.getPosition());
   }

   /**
    * Encodes a TraySlot to the given XDROutputStream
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

      _xdr.putInt(this.tray);
      _xdr.putInt(this.slot);
      _xdr.setLength(_lenStartMarker);
   }
}
