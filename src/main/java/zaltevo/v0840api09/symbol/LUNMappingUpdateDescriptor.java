package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
* LUN mapping update descriptor
***/
public class LUNMappingUpdateDescriptor implements XDRType, SYMbolAPIConstants
{

   /** Mapping to update **/
   private LUNMappingRef lunMappingRef;/**< LUNMappingRef ***/
   /** New logical unit number for the LUN mapping **/
   private int lun;/**< Number ***/
   /** Identifies the entity to which this mapping applies **/
   private SYMbolRef mapRef;/**< SYMbolRef ***/


   /**
   * Constructor
   ***/
   public LUNMappingUpdateDescriptor()
   {
      // Created here because xdrDecode calls xdrDecode on these objects rather than replacing
      // them.
      lunMappingRef = new LUNMappingRef();
      mapRef = new SYMbolRef();
   }


   /**
   * Copy constructor
   ***/
   public LUNMappingUpdateDescriptor(LUNMappingUpdateDescriptor m)
   {
      // Shares lunMappingRef and mapRef with m, so decoding into either copy calls xdrDecode on
      // the same objects.
      lunMappingRef = m.lunMappingRef;
      lun = m.lun;
      mapRef = m.mapRef;
   }

   /** New logical unit number for the LUN mapping **/
   public int getLun()
   { return lun; }

   /** Mapping to update **/
   public LUNMappingRef getLunMappingRef()
   { return lunMappingRef; }

   /** Identifies the entity to which this mapping applies **/
   public SYMbolRef getMapRef()
   { return mapRef; }

   /** New logical unit number for the LUN mapping **/
   public void setLun(int _x)
   { lun = _x; }

   /** Mapping to update **/
   public void setLunMappingRef(LUNMappingRef _x)
   { lunMappingRef = _x; }

   /** Identifies the entity to which this mapping applies **/
   public void setMapRef(SYMbolRef _x)
   { mapRef = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the LUN mapping update descriptor
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      int _last;
      // _last is the position just past this record: the length read plus the position after that
      // length word. For example, 16 read ending at 8 gives 24.
      _last = _xi.getInt() + _xi.getPosition();
      if ( _xi.getPosition() < _last )
         lunMappingRef.xdrDecode(_xi);
      if ( _xi.getPosition() < _last )
         lun = _xi.getInt();
      // If the record ends after lun, mapRef keeps its prior value.
      if ( _xi.getPosition() < _last )
         mapRef.xdrDecode(_xi);

      /* Ignore unknown fields */
      _xi.skip(_last - _xi.getPosition());
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the LUN mapping update descriptor
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      // Order must match xdrDecode: reference, then lun, then mapRef.
      int _base = _xi.prepareLength();
      lunMappingRef.xdrEncode(_xi);
      _xi.putInt(lun);
      mapRef.xdrEncode(_xi);
      _xi.setLength(_base);
   }

}
