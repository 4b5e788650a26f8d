package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
* Link status code
***/
public class LinkStatus implements XDRType, SYMbolAPIConstants
{

   /** Link status value **/
   private int value;/**< Enumeration ***/

   /**
    * Codes run from 1 to 3. A default-constructed LinkStatus holds 0, which is none of them.
    */
   public static final int LINK_STATUS_UP = 1;/**< 1 - Link Up ***/
   public static final int LINK_STATUS_DOWN = 2;/**< 2 - Link Down ***/
   public static final int LINK_STATUS_FAILED = 3;/**< 3 - Link Failed ***/

   /**
   * Constructor
   ***/
   public LinkStatus()
   {
   }

   /**
   * Constructor with initializer
   ***/
   public LinkStatus(int initialValue)
   {
      value = initialValue;
   }


   /**
   * Copy constructor
   ***/
   public LinkStatus(LinkStatus m)
   {
      value = m.value;
   }

   /** Link status value **/
   public int getValue()
   { return value; }

   /** Link status value **/
   public void setValue(int _x)
   { value = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the link status code
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      // A single bare int with no length prefix, so there is no room for added fields. Unlisted
      // values are kept as read.
      value = _xi.getInt();
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the link status code
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      _xi.putInt(value);
   }

}
