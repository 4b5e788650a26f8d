package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This class is a simple enumerated type used to identify the type of a tray.
 * Examples of the type of a tray would be an external tray of modules,
 * a PciRaid, an SYM2772 host tray, etc.
 */
public class TrayType implements XDRType, SYMbolAPIConstants
{
   /**
    * A 'TrayType' field may have one of the following values
    */
   public static final int TRAY_TYPE_SYM1000 = 1;
   public static final int TRAY_TYPE_SYM2000 = 2;
   public static final int TRAY_TYPE_SYM2772 = 3;
   public static final int TRAY_TYPE_PCIRAID = 4;
   public static final int TRAY_TYPE_GENERIC = 5;
   public static final int TRAY_TYPE_SYM2200 = 6;
   public static final int TRAY_TYPE_SYM1200 = 7;
   public static final int TRAY_TYPE_SYM2882 = 8;

   private int value;

   /**
    * Default Constructor
    */
   public TrayType()
   {
   }

   /**
    * Constructor
    */
   public TrayType(int _v)
   {
      this.value = _v;
   }

   /**
    * Copy Constructor
    */
   public TrayType(TrayType _o)
   {
      this.value = _o.value;
   }

   /** Get the value of this field */
   public int getValue()
   {
      return value;
   }

   /** Set the value of this field */
   public void setValue(int _x)
   {
      this.value = _x;
   }


   /**
    * Decodes a TrayType from the given XDRInputStream
    *
    * @param _xdr the XDRInputStream to decode from
    *
    * @exception RPCError thrown if there is an error decoding the structure
    *
    * @see XDRInputStream
    */
   public void xdrDecode(XDRInputStream _xdr) throws RPCError
   {
      this.value = _xdr.getInt();
   }

   /**
    * Encodes a TrayType to the given XDROutputStream
    *
    * @param _xdr the XDROutputStream to encode to
    *
    * @exception RPCError thrown if there is an error encoding the structure
    *
    * @see XDROutputStream
    */
   public void xdrEncode(XDROutputStream _xdr) throws RPCError
   {
      _xdr.putInt(this.value);
   }
}
