package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
* LUN mapping entry creation descriptor
***/
public class LUNMappingCreationDescriptor implements XDRType, SYMbolAPIConstants
{

   /** Logical unit number **/
   private int lun;/**< Number ***/
   /** Permissions **/
   private int perms;/**< Number ***/
   /** Volume reference **/
   private AbstractVolRef volumeRef;/**< AbstractVolRef ***/
   /** Identifies the entity to which this mapping applies **/
   private SYMbolRef mapRef;/**< SYMbolRef ***/


   /**
   * Constructor
   ***/
   public LUNMappingCreationDescriptor()
   {
      // Both nested objects are decoded through their own xdrDecode, so they are created up front.
      // lun and perms start at 0.
      volumeRef = new AbstractVolRef();
      mapRef = new SYMbolRef();
   }


   /**
   * Copy constructor
   ***/
   public LUNMappingCreationDescriptor(LUNMappingCreationDescriptor m)
   {
      // Shares volumeRef and mapRef with m, so decoding into either descriptor calls xdrDecode on
      // objects the other also holds.
      lun = m.lun;
      perms = m.perms;
      volumeRef = m.volumeRef;
      mapRef = m.mapRef;
   }

   /** Logical unit number **/
   public int getLun()
   { return lun; }

   /** Identifies the entity to which this mapping applies **/
   public SYMbolRef getMapRef()
   { return mapRef; }

   /** Permissions **/
   public int getPerms()
   { return perms; }

   /** Volume reference **/
   public AbstractVolRef getVolumeRef()
   { return volumeRef; }

   /** Logical unit number **/
   public void setLun(int _x)
   { lun = _x; }

   /** Identifies the entity to which this mapping applies **/
   public void setMapRef(SYMbolRef _x)
   { mapRef = _x; }

   /** Permissions **/
   public void setPerms(int _x)
   { perms = _x; }

   /** Volume reference **/
   public void setVolumeRef(AbstractVolRef _x)
   { volumeRef = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the LUN mapping entry creation descriptor
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      int _last;
      // The length counts only the bytes after the length word itself. Reading stops at _last, and
      // any unread remainder is skipped.
      _last = _xi.getInt() + _xi.getPosition();
      if ( _xi.getPosition() < _last )
         lun = _xi.getInt();
      // A sender whose record ends before a field leaves that field at its current value.
      if ( _xi.getPosition() < _last )
         perms = _xi.getInt();
      if ( _xi.getPosition() < _last )
         volumeRef.xdrDecode(_xi);
      if ( _xi.getPosition() < _last )
         mapRef.xdrDecode(_xi);

      /* Ignore unknown fields */
      _xi.skip(_last - _xi.getPosition());
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the LUN mapping entry creation descriptor
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      // Writes lun, perms, volumeRef and mapRef in the decoder's order, then backfills the
      // reserved length.
      int _base = _xi.prepareLength();
      _xi.putInt(lun);
      _xi.putInt(perms);
      volumeRef.xdrEncode(_xi);
      mapRef.xdrEncode(_xi);
      _xi.setLength(_base);
   }

}
