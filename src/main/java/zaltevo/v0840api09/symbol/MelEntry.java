package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
* MEL event entry
***/
public class MelEntry implements XDRType, SYMbolAPIConstants
{

   /** Sequence number **/
   private long sequenceNumber;/**< Number ***/
   /** Event type **/
   private int eventType;/**< Number ***/
   /** Time stamp **/
   private long timeStamp;/**< Number ***/
   /** Event Category **/
   private EventCategory category;/**< EventCategory ***/
   /** Event component type **/
   private EventComponentType componentType;/**< EventComponentType ***/
   /** Event component location **/
   private ComponentLocation componentLocation;/**< ComponentLocation ***/
   /** Event location is valid **/
   private boolean locationValid;/**< Boolean ***/
   /** Event priority **/
   private EventPriority priority;/**< EventPriority ***/
   /** Event source controller **/
   private int eventSourceController;/**< Number ***/
   /** Additional Sense Code **/
   private int ASC;/**< Number ***/
   /** Additional Sense Code Qualifier **/
   private int ASCQ;/**< Number ***/
   /** Sense Key **/
   private int senseKey;/**< Number ***/
   /** Event specific data **/
   private byte[] rawData;/**< array of Octet ***/


   /**
   * Constructor
   ***/
   public MelEntry()
   {
      // These four are decoded through their own xdrDecode and must exist first. rawData stays
      // null until it is decoded or set.
      category = new EventCategory();
      componentType = new EventComponentType();
      componentLocation = new ComponentLocation();
      priority = new EventPriority();
   }


   /**
   * Copy constructor
   ***/
   public MelEntry(MelEntry m)
   {
      // Shallow copy: the nested objects and the rawData array are shared with m, so changing
      // bytes in one entry's rawData shows in the other.
      sequenceNumber = m.sequenceNumber;
      eventType = m.eventType;
      timeStamp = m.timeStamp;
      category = m.category;
      componentType = m.componentType;
      componentLocation = m.componentLocation;
      locationValid = m.locationValid;
      priority = m.priority;
      eventSourceController = m.eventSourceController;
      ASC = m.ASC;
      ASCQ = m.ASCQ;
      senseKey = m.senseKey;
      rawData = m.rawData;
   }

   /** Additional Sense Code **/
   public int getASC()
   { return ASC; }

   /** Additional Sense Code Qualifier **/
   public int getASCQ()
   { return ASCQ; }

   /** Event Category **/
   public EventCategory getCategory()
   { return category; }

   /** Event component location **/
   public ComponentLocation getComponentLocation()
   { return componentLocation; }

   /** Event component type **/
   public EventComponentType getComponentType()
   { return componentType; }

   /** Event source controller **/
   public int getEventSourceController()
   { return eventSourceController; }

   /** Event type **/
   public int getEventType()
   { return eventType; }

   /** Event location is valid **/
   public boolean getLocationValid()
   { return locationValid; }

   /** Event priority **/
   public EventPriority getPriority()
   { return priority; }

   /** Event specific data **/
   public byte[] getRawData()
   { return rawData; }

   /** Sense Key **/
   public int getSenseKey()
   { return senseKey; }

   /** Sequence number **/
   public long getSequenceNumber()
   { return sequenceNumber; }

   /** Time stamp **/
   public long getTimeStamp()
   { return timeStamp; }

   /** Additional Sense Code **/
   public void setASC(int _x)
   { ASC = _x; }

   /** Additional Sense Code Qualifier **/
   public void setASCQ(int _x)
   { ASCQ = _x; }

   /** Event Category **/
   public void setCategory(EventCategory _x)
   { category = _x; }

   /** Event component location **/
   public void setComponentLocation(ComponentLocation _x)
   { componentLocation = _x; }

   /** Event component type **/
   public void setComponentType(EventComponentType _x)
   { componentType = _x; }

   /** Event source controller **/
   public void setEventSourceController(int _x)
   { eventSourceController = _x; }

   /** Event type **/
   public void setEventType(int _x)
   { eventType = _x; }

   /** Event location is valid **/
   public void setLocationValid(boolean _x)
   { locationValid = _x; }

   /** Event priority **/
   public void setPriority(EventPriority _x)
   { priority = _x; }

   /** Event specific data **/
   public void setRawData(byte[] _x)
   { rawData = _x; }

   /** Sense Key **/
   public void setSenseKey(int _x)
   { senseKey = _x; }

   /** Sequence number **/
   public void setSequenceNumber(long _x)
   { sequenceNumber = _x; }

   /** Time stamp **/
   public void setTimeStamp(long _x)
   { timeStamp = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the MEL event entry
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      int _last;
      // _last marks the end of the entry body, since the length counts only the bytes after the
      // length word.
      _last = _xi.getInt() + _xi.getPosition();
      // sequenceNumber and timeStamp use getLong, unlike the int fields around them. The encoder
      // must use putLong at the same positions.
      if ( _xi.getPosition() < _last )
         sequenceNumber = _xi.getLong();
      if ( _xi.getPosition() < _last )
         eventType = _xi.getInt();
      if ( _xi.getPosition() < _last )
         timeStamp = _xi.getLong();
      if ( _xi.getPosition() < _last )
         category.xdrDecode(_xi);
      if ( _xi.getPosition() < _last )
         componentType.xdrDecode(_xi);
      if ( _xi.getPosition() < _last )
         componentLocation.xdrDecode(_xi);
      // locationValid follows componentLocation, so a record cut between the two leaves
      // locationValid at its previous value.
      if ( _xi.getPosition() < _last )
         locationValid = _xi.getBoolean();
      if ( _xi.getPosition() < _last )
         priority.xdrDecode(_xi);
      if ( _xi.getPosition() < _last )
         eventSourceController = _xi.getInt();
      if ( _xi.getPosition() < _last )
         ASC = _xi.getInt();
      if ( _xi.getPosition() < _last )
         ASCQ = _xi.getInt();
      if ( _xi.getPosition() < _last )
         senseKey = _xi.getInt();
      // rawData comes last, so a record that ends early loses the event-specific data first. The
      // opaque's own length sets the array size.
      if ( _xi.getPosition() < _last )
         rawData = _xi.getVariableOpaque();

      /* Ignore unknown fields */
      _xi.skip(_last - _xi.getPosition());
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the MEL event entry
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      // Thirteen fields in the decoder's order. Inserting or reordering one shifts every later
      // field for readers.
      int _base = _xi.prepareLength();
      _xi.putLong(sequenceNumber);
      _xi.putInt(eventType);
      _xi.putLong(timeStamp);
      category.xdrEncode(_xi);
      componentType.xdrEncode(_xi);
      componentLocation.xdrEncode(_xi);
      _xi.putBoolean(locationValid);
      priority.xdrEncode(_xi);
      _xi.putInt(eventSourceController);
      _xi.putInt(ASC);
      _xi.putInt(ASCQ);
      _xi.putInt(senseKey);
      _xi.putVariableOpaque(rawData);
      _xi.setLength(_base);
   }

}
