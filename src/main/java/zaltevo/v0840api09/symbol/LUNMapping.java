package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
* LUN mapping entry
***/
public class LUNMapping implements XDRType, SYMbolAPIConstants
{

   /** LUN mapping entry reference **/
   private LUNMappingRef lunMappingRef;/**< LUNMappingRef ***/
   /** Logical unit number **/
   private int lun;/**< Number ***/
   /** Subsystem ID **/
   private int ssid;/**< Number ***/
   /** Permissions **/
   private int perms;/**< Number ***/
   /** Reference of the volume mapped at this LUN number **/
   private AbstractVolRef volumeRef;/**< AbstractVolRef ***/
   /** LUN mapping type **/
   private LUNMappingType type;/**< LUNMappingType ***/
   /** Identifies the entity to which this mapping applies **/
   private SYMbolRef mapRef;/**< SYMbolRef ***/


   /**
   * Constructor
   ***/
   public LUNMapping()
   {
      // xdrDecode calls xdrDecode on these objects instead of replacing them, so they must be
      // non-null first.
      lunMappingRef = new LUNMappingRef();
      volumeRef = new AbstractVolRef();
      type = new LUNMappingType();
      mapRef = new SYMbolRef();
   }


   /**
   * Copy constructor
   ***/
   public LUNMapping(LUNMapping m)
   {
      // Shallow copy: the nested references are shared with m, so decoding into either instance
      // calls xdrDecode on objects the other also holds.
      lunMappingRef = m.lunMappingRef;
      lun = m.lun;
      ssid = m.ssid;
      perms = m.perms;
      volumeRef = m.volumeRef;
      type = m.type;
      mapRef = m.mapRef;
   }

   /** Logical unit number **/
   public int getLun()
   { return lun; }

   /** LUN mapping entry reference **/
   public LUNMappingRef getLunMappingRef()
   { return lunMappingRef; }

   /** Identifies the entity to which this mapping applies **/
   public SYMbolRef getMapRef()
   { return mapRef; }

   /** Permissions **/
   public int getPerms()
   { return perms; }

   /** Subsystem ID **/
   public int getSsid()
   { return ssid; }

   /** LUN mapping type **/
   public LUNMappingType getType()
   { return type; }

   /** Reference of the volume mapped at this LUN number **/
   public AbstractVolRef getVolumeRef()
   { return volumeRef; }

   /** Logical unit number **/
   public void setLun(int _x)
   { lun = _x; }

   /** LUN mapping entry reference **/
   public void setLunMappingRef(LUNMappingRef _x)
   { lunMappingRef = _x; }

   /** Identifies the entity to which this mapping applies **/
   public void setMapRef(SYMbolRef _x)
   { mapRef = _x; }

   /** Permissions **/
   public void setPerms(int _x)
   { perms = _x; }

   /** Subsystem ID **/
   public void setSsid(int _x)
   { ssid = _x; }

   /** LUN mapping type **/
   public void setType(LUNMappingType _x)
   { type = _x; }

   /** Reference of the volume mapped at this LUN number **/
   public void setVolumeRef(AbstractVolRef _x)
   { volumeRef = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the LUN mapping
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      int _last;
      // _last is taken after the length word is consumed, so it is the offset where this record
      // ends. Each guarded read below runs only while the body still has bytes left.
      _last = _xi.getInt() + _xi.getPosition();
      if ( _xi.getPosition() < _last )
         lunMappingRef.xdrDecode(_xi);
      if ( _xi.getPosition() < _last )
         lun = _xi.getInt();
      if ( _xi.getPosition() < _last )
         ssid = _xi.getInt();
      if ( _xi.getPosition() < _last )
         perms = _xi.getInt();
      if ( _xi.getPosition() < _last )
         volumeRef.xdrDecode(_xi);
      // LUNMappingType is a bare int with no length prefix of its own.
      if ( _xi.getPosition() < _last )
         type.xdrDecode(_xi);
      if ( _xi.getPosition() < _last )
         mapRef.xdrDecode(_xi);

      /* Ignore unknown fields */
      _xi.skip(_last - _xi.getPosition());
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the LUN mapping
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      // Field order here must match xdrDecode exactly. The decoder has no tags and tells fields
      // apart only by their position.
      int _base = _xi.prepareLength();
      lunMappingRef.xdrEncode(_xi);
      _xi.putInt(lun);
      _xi.putInt(ssid);
      _xi.putInt(perms);
      volumeRef.xdrEncode(_xi);
      type.xdrEncode(_xi);
      mapRef.xdrEncode(_xi);
      _xi.setLength(_base);
   }

}
