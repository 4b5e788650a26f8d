package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
* MEL extent which represents a range of sequence numbers of MEL entries
***/
public class MelExtent implements XDRType, SYMbolAPIConstants
{

   /** Starting sequence number **/
   private long startingSeqNum;/**< Number ***/
   /** Ending sequence number **/
   private long endingSeqNum;/**< Number ***/


   /**
   * Constructor
   ***/
   public MelExtent()
   {
   }


   /**
   * Copy constructor
   ***/
   public MelExtent(MelExtent m)
   {
      // Both bounds are primitives, so the copy is independent of m.
      startingSeqNum = m.startingSeqNum;
      endingSeqNum = m.endingSeqNum;
   }

   /** Ending sequence number **/
   public long getEndingSeqNum()
   { return endingSeqNum; }

   /** Starting sequence number **/
   public long getStartingSeqNum()
   { return startingSeqNum; }

   /** Ending sequence number **/
   public void setEndingSeqNum(long _x)
   { endingSeqNum = _x; }

   /** Starting sequence number **/
   public void setStartingSeqNum(long _x)
   { startingSeqNum = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the MEL extent which represents a range of sequence numbers of MEL entries
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      int _last;
      // For example, a length of 16 read ending at position 4 gives a _last of 20.
      _last = _xi.getInt() + _xi.getPosition();
      // Each bound is read only if bytes remain. A record that ends after startingSeqNum leaves
      // endingSeqNum unchanged.
      if ( _xi.getPosition() < _last )
         startingSeqNum = _xi.getLong();
      if ( _xi.getPosition() < _last )
         endingSeqNum = _xi.getLong();

      /* Ignore unknown fields */
      _xi.skip(_last - _xi.getPosition());
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the MEL extent which represents a range of sequence numbers of MEL entries
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      // Start is written before end, in the decoder's order. Nothing here checks that start is no
      // greater than end.
      int _base = _xi.prepareLength();
      _xi.putLong(startingSeqNum);
      _xi.putLong(endingSeqNum);
      _xi.setLength(_base);
   }

}
