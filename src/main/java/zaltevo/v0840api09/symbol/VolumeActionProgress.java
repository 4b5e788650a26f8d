package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * This class specifies the progress of a volume 
 * action.
 */
public class VolumeActionProgress implements XDRType, SYMbolAPIConstants
{

   private int percentComplete; // Percent complete of the volume action
   private int timeToCompletion; // Time (in seconds) till completion of action

   /**
    * Default Constructor
    */
   public VolumeActionProgress()
   {
   }

   /**
    * Copy Constructor
    */
   public VolumeActionProgress(VolumeActionProgress _o)
   {
      this.percentComplete = _o.percentComplete;
      this.timeToCompletion = _o.timeToCompletion;
   }

   /**
    * Retrieve the contents of the field percentComplete.
    */
   public int getPercentComplete()
   {
      return this.percentComplete;
   }

   /**
    * Retrieve the contents of the field timeToCompletion.
    */
   public int getTimeToCompletion()
   {
      return this.timeToCompletion;
   }

   /**
    * Set the data contents of the field percentComplete.
    */
   public void setPercentComplete(int _x)
   {
      this.percentComplete = _x;
   }

   /**
    * Set the data contents of the field timeToCompletion.
    */
   public void setTimeToCompletion(int _x)
   {
      this.timeToCompletion = _x;
   }


   /**
    * Decodes a VolumeActionProgress from the given XDRInputStream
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
         this.percentComplete = _xdr.getInt();
      }
      if (_xdr.getPosition() < _lenStopMarker)  
      {
         this.timeToCompletion = _xdr.getInt();
      }
      _xdr.skip(_lenStopMarker - _xdr.getPosition());
   }

   /**
    * Encodes a VolumeActionProgress to the given XDROutputStream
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

      _xdr.putInt(this.percentComplete);
      _xdr.putInt(this.timeToCompletion);
      _xdr.setLength(_lenStartMarker);
   }
}
