package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;

/**
* List of LUN mapping entries
***/
public class LUNMappings implements XDRType, SYMbolAPIConstants
{

   /** Return code **/
   private ReturnCode returnCode;/**< ReturnCode ***/
   /** LUN mapping entries **/
   private LUNMapping[] lunMapping;/**< array of LUNMapping ***/


   /**
   * Constructor
   ***/
   public LUNMappings()
   {
      // returnCode is decoded through its own xdrDecode. lunMapping stays null until it is decoded
      // or set.
      returnCode = new ReturnCode();
   }


   /**
   * Copy constructor
   ***/
   public LUNMappings(LUNMappings m)
   {
      returnCode = m.returnCode;
      // The array itself is shared with m, not copied.
      lunMapping = m.lunMapping;
   }

   /** LUN mapping entries **/
   public LUNMapping[] getLunMapping()
   { return lunMapping; }

   /** Return code **/
   public ReturnCode getReturnCode()
   { return returnCode; }

   /** LUN mapping entries **/
   public void setLunMapping(LUNMapping[] _x)
   { lunMapping = _x; }

   /** Return code **/
   public void setReturnCode(ReturnCode _x)
   { returnCode = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the list of LUN mapping entries
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      int _last;
      int _cnt;
      _last = _xi.getInt() + _xi.getPosition();
      if ( _xi.getPosition() < _last )
         returnCode.xdrDecode(_xi);
      if ( _xi.getPosition() < _last )
      {
         // A count of 0 or less leaves the loop unrun and yields an empty array, not null.
         _cnt = _xi.getInt();
         // Each entry is a fresh LUNMapping, so decoding never reuses objects from an earlier
         // array.
         ArrayList<LUNMapping> _list = new ArrayList<LUNMapping>();
         for (int _i=0; _i < _cnt; _i++)
         {
            LUNMapping _e = new LUNMapping();
            _e.xdrDecode(_xi);
            _list.add(_e);
         }
         lunMapping = _list.toArray(new LUNMapping[_list.size()]);
      }

      /* Ignore unknown fields */
      _xi.skip(_last - _xi.getPosition());
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the list of LUN mapping entries
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      int _base = _xi.prepareLength();
      int _cnt;
      returnCode.xdrEncode(_xi);
      // A null array is written as count 0, so null and empty encode the same and both decode back
      // as an empty array.
      _cnt = lunMapping == null ? 0 : lunMapping.length;
      _xi.putInt(_cnt);
      for (int _i=0; _i < _cnt; _i++)
         lunMapping[_i].xdrEncode(_xi);
      _xi.setLength(_base);
   }

}
