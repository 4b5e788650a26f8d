package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This class details the status of a UPS struct on the system.
 *
 * @see ComponentRef
 * @see UPSStatus
 * @see Location
 */
public class Ups implements XDRType, SYMbolAPIConstants
{

   private ComponentRef upsRef = new ComponentRef(); // Unique reference to the UPS struct
   private UPSStatus status = new UPSStatus(); // Status of the UPS struct
   private Location physicalLocation = new Location(); // Location of this UPS struct
   private byte[] reserved1;
   private byte[] reserved2;

   /**
    * Default Constructor
    */
   public Ups()
   {
   }

   /**
    * Copy Constructor
    */
   public Ups(Ups _o)
   {
      this.upsRef = _o.upsRef;
      this.status = _o.status;
      this.physicalLocation = _o.physicalLocation;
      this.reserved1 = _o.reserved1;
      this.reserved2 = _o.reserved2;
   }

   /**
    * Retrieve the contents of the field physicalLocation.
    */
   public Location getPhysicalLocation()
   {
      return this.physicalLocation;
   }

   /**
    * Retrieve the contents of the field reserved1.
    */
   public byte[] getReserved1()
   {
      return this.reserved1;
   }

   /**
    * Retrieve the contents of the field reserved2.
    */
   public byte[] getReserved2()
   {
      return this.reserved2;
   }

   /**
    * Retrieve the contents of the field status.
    */
   public UPSStatus getStatus()
   {
      return this.status;
   }

   /**
    * Retrieve the contents of the field upsRef.
    */
   public ComponentRef getUpsRef()
   {
      return this.upsRef;
   }

   /**
    * Set the data contents of the field physicalLocation.
    */
   public void setPhysicalLocation(Location _x)
   {
      this.physicalLocation = _x;
   }

   /**
    * Set the data contents of the field reserved1.
    */
   public void setReserved1(byte[] _x)
   {
      this.reserved1 = _x;
   }

   /**
    * Set the data contents of the field reserved2.
    */
   public void setReserved2(byte[] _x)
   {
      this.reserved2 = _x;
   }

   /**
    * Set the data contents of the field status.
    */
   public void setStatus(UPSStatus _x)
   {
      this.status = _x;
   }

   /**
    * Set the data contents of the field upsRef.
    */
   public void setUpsRef(ComponentRef _x)
   {
      this.upsRef = _x;
   }


   /**
    * Decodes a Ups from the given XDRInputStream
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
         upsRef.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         status.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         physicalLocation.xdrDecode(_xdr);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.reserved1 = _xdr.getFixedOpaque(8);
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.reserved2 = _xdr.getVariableOpaque();
      }
      _xdr.skip(_lenStopMarker - _xdr.getPosition());
   }

   /**
    * Encodes a Ups to the given XDROutputStream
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

      upsRef.xdrEncode(_xdr);
      status.xdrEncode(_xdr);
      physicalLocation.xdrEncode(_xdr);
      _xdr.putFixedOpaque(this.reserved1, 8);
      _xdr.putVariableOpaque(this.reserved2);
      _xdr.setLength(_lenStartMarker);
   }
}
