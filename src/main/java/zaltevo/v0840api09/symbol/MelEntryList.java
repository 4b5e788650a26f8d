package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;

/**
* MEL event entry list
***/
public class MelEntryList implements XDRType, SYMbolAPIConstants
{

   /** MEL events **/
   private MelEntry[] events;/**< array of MelEntry ***/


   /**
   * Constructor
   ***/
   public MelEntryList()
   {
   }


   /**
   * Copy constructor
   ***/
   public MelEntryList(MelEntryList m)
   {
      // Shares the events array with m.
      events = m.events;
   }

   /** MEL events **/
   public MelEntry[] getEvents()
   { return events; }

   /** MEL events **/
   public void setEvents(MelEntry[] _x)
   { events = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the MEL event entry list
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      int _last;
      int _cnt;
      _last = _xi.getInt() + _xi.getPosition();
      if ( _xi.getPosition() < _last )
      {
         // Each entry read here carries its own length word, so entries of differing sizes are
         // read correctly.
         _cnt = _xi.getInt();
         ArrayList<MelEntry> _list = new ArrayList<MelEntry>();
         for (int _i=0; _i < _cnt; _i++)
         {
            MelEntry _e = new MelEntry();
            _e.xdrDecode(_xi);
            _list.add(_e);
         }
         // events stays null if the record ends before the count. A count of 0 gives an empty
         // array.
         events = _list.toArray(new MelEntry[_list.size()]);
      }

      /* Ignore unknown fields */
      _xi.skip(_last - _xi.getPosition());
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the MEL event entry list
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      int _base = _xi.prepareLength();
      int _cnt;
      // A null events array is sent as an empty list.
      _cnt = events == null ? 0 : events.length;
      _xi.putInt(_cnt);
      for (int _i=0; _i < _cnt; _i++)
         events[_i].xdrEncode(_xi);
      _xi.setLength(_base);
   }

}
