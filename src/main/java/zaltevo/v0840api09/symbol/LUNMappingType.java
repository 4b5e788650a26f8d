package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
* LUN mapping type
***/
public class LUNMappingType implements XDRType, SYMbolAPIConstants
{

   /** LUN mapping type value **/
   private int value;/**< Number ***/

   /**
    * Valid codes run from 1 to 8. The default constructor leaves value at 0, which matches none of
    * them.
    */
   public static final int LUMTYPE_NONE = 1;/**< 1 - None ***/
   public static final int LUMTYPE_HOSTPORT = 2;/**< 2 - HostPort ***/
   public static final int LUMTYPE_HOST = 3;/**< 3 - Host ***/
   public static final int LUMTYPE_CLUSTER = 4;/**< 4 - Cluster ***/
   public static final int LUMTYPE_SAPORT = 5;/**< 5 - SAPort ***/
   public static final int LUMTYPE_SAPORTGROUP = 6;/**< 6 - SAPortGroup ***/
   public static final int LUMTYPE_HOSTSACONNECTION = 7;/**< 7 - HostSAConnection ***/
   public static final int LUMTYPE_ALL = 8;/**< 8 - All ***/

   /**
   * Constructor
   ***/
   public LUNMappingType()
   {
   }

   /**
   * Constructor with initializer
   ***/
   public LUNMappingType(int initialValue)
   {
      value = initialValue;
   }


   /**
   * Copy constructor
   ***/
   public LUNMappingType(LUNMappingType m)
   {
      value = m.value;
   }

   /** LUN mapping type value **/
   public int getValue()
   { return value; }

   /** LUN mapping type value **/
   public void setValue(int _x)
   { value = _x; }

   /**
   * XDR decoder
   * @param XDRInputStream that is reading the LUN mapping type
   * @throws RPCError XDR error
   ***/
   public void xdrDecode(XDRInputStream _xi) throws RPCError
   {
      // There is no length prefix: the type is a single int on the wire. Values outside the listed
      // codes are stored as read.
      value = _xi.getInt();
   }

   /**
   * XDR encoder
   * @param XDROutputStream that is writing the LUN mapping type
   * @throws RPCError XDR error
   ***/
   public void xdrEncode(XDROutputStream _xi) throws RPCError
   {
      // Written as-is, so a caller can send any int, including one outside 1 to 8.
      _xi.putInt(value);
   }

}
