package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
* Metadata volume error
***/
public class MetadataOffline implements XDRType, SYMbolAPIConstants
{

   /** Reference to the nonoperational metadata volume **/
   private MetadataVolRef metadataVolume;/**< MetadataVolRef ***/


   /**
   * Constructor
   ***/
   public MetadataOffline()
   {
      // Created here because xdrDecode calls metadataVolume.xdrDecode instead of replacing it.
      metadataVolume = new MetadataVolRef();
   }


   /**
   * Copy constructor
   ***/
   public MetadataOffline(MetadataOffline m)
   {
      // The reference is shared with m, so decoding into one instance calls xdrDecode on the
      // object the other holds.
      metadataVolume = m.metadataVolume;
   }

   /** Reference to the nonoperational metadata volume **/
   public MetadataVolRef getMetadataVolume()
   { return metadataVolume; }

   /** Reference to the nonoperational metadata volume **/
   public void setMetadataVolume(MetadataVolRef _x)
   { metadataVolume = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the metadata volume error
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      int _last;
      // An empty body (length 0) skips the volume read and leaves metadataVolume untouched.
      _last = _xi.getInt() + _xi.getPosition();
      if ( _xi.getPosition() < _last )
         metadataVolume.xdrDecode(_xi);

      /* Ignore unknown fields */
      _xi.skip(_last - _xi.getPosition());
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the metadata volume error
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      // The length is backfilled after the volume reference is written, so it covers exactly those
      // bytes.
      int _base = _xi.prepareLength();
      metadataVolume.xdrEncode(_xi);
      _xi.setLength(_base);
   }

}
