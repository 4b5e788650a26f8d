package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
* Location of a physical component
***/
public class Location implements XDRType, SYMbolAPIConstants
{

   /** Tray reference **/
   private TrayRef trayRef;/**< TrayRef ***/
   /** Physical slot number **/
   private int slot;/**< Number ***/


   /**
   * Constructor
   ***/
   public Location()
   {
      // xdrDecode calls trayRef.xdrDecode, so trayRef must be non-null before decoding.
      trayRef = new TrayRef();
   }


   /**
   * Copy constructor
   ***/
   public Location(Location m)
   {
      // trayRef is shared with m, while slot is copied by value.
      trayRef = m.trayRef;
      slot = m.slot;
   }

   /** Physical slot number **/
   public int getSlot()
   { return slot; }

   /** Tray reference **/
   public TrayRef getTrayRef()
   { return trayRef; }

   /** Physical slot number **/
   public void setSlot(int _x)
   { slot = _x; }

   /** Tray reference **/
   public void setTrayRef(TrayRef _x)
   { trayRef = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the location of a physical component
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      int _last;
      _last = _xi.getInt() + _xi.getPosition();
      if ( _xi.getPosition() < _last )
         trayRef.xdrDecode(_xi);
      // A record holding only trayRef leaves slot at its previous value, which is 0 for a new
      // Location.
      if ( _xi.getPosition() < _last )
         slot = _xi.getInt();

      /* Ignore unknown fields */
      _xi.skip(_last - _xi.getPosition());
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the location of a physical component
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      // trayRef comes first, then slot, matching the decoder. The reserved length is backfilled
      // last.
      int _base = _xi.prepareLength();
      trayRef.xdrEncode(_xi);
      _xi.putInt(slot);
      _xi.setLength(_base);
   }

}
