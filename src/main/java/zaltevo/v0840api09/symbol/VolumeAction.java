package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This enumeration specifies the actions which may currently be
 * being performed on a volume
 */
public class VolumeAction implements XDRType, SYMbolAPIConstants
{
   /**
    * A 'VolumeAction' field may have one of the following values
    */
   public static final int VOL_ACTION_NONE = 1; // Not performing an action
   public static final int VOL_ACTION_COPYBACK = 2; // Copying data back from a replacement drive
   public static final int VOL_ACTION_INITIALIZING = 3; // Volume is being initialized
   public static final int VOL_ACTION_RECONSTRUCTING = 4; // Volume is being reconstructed
   public static final int VOL_ACTION_REMAPPING_DCE = 5; // Data is being re-mapped because of a bad disk block
   public static final int VOL_ACTION_REMAPPING_DRM = 6; // Selective DRM defect remapping is in progress
   public static final int VOL_ACTION_REMAPPING_DCEDRM = 7; // Simultaneously re-mapping a bad disk block and defect remapping
   public static final int VOL_ACTION_REMAPPING_DSEG = 8; // A bad data segment is being re-mapped
   public static final int VOL_ACTION_REMAPPING_DVE = 9; // Volume expansion defect management
   public static final int VOL_ACTION_REMAPPING_DCEDVE = 10; // Simultaneously re-mapping a bad disk block and performing a volume expansion
   public static final int VOL_ACTION_REMAPPING_INTERNAL = 11; // Internal volume data is being re-mapped because of an unspecified challenge or failure
   public static final int VOL_ACTION_REMAPPING_DEFRAG = 12; // Volume defragmentation
   public static final int VOL_ACTION_FORMATTING = 13; // Volume is being formatted
   public static final int VOL_ACTION_SYNCHRONIZING = 14; // Foreground synchronization of volume parity

   private int value;

   /**
    * Default Constructor
    */
   public VolumeAction()
   {
   }

   /**
    * Constructor
    */
   public VolumeAction(int _v)
   {
      this.value = _v;
   }

   /**
    * Copy Constructor
    */
   public VolumeAction(VolumeAction _o)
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
    * Decodes a VolumeAction from the given XDRInputStream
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
    * Encodes a VolumeAction to the given XDROutputStream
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
