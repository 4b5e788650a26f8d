/*
 * Wraps one int port-status code and reads or writes it as a bare XDR int with no length prefix,
 * taking 4 bytes inside an enclosing record.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class 
PortStatus
	implements XDRType,
			   SYMbolAPIConstants
{
    //--------------------
    // Attributes
    ////--------------------

    /*
     * ENUM CONSTANTS
     */
    public static final int PORT_STATUS_BYPASSED = 1;
    public static final int PORT_STATUS_NOT_BYPASSED = 2;

    /**
     * Any int is accepted, and nothing checks it against the two constants. A new object's default
     * of 0 matches neither constant.
     */
    private int value;

    //--------------------
    // Constructor
    //--------------------

    public 
    PortStatus()
    {
    } // ctor

    public 
    PortStatus(
      int _value)
    {
        this.value = _value;
    } // ctor

    public
    PortStatus(
      PortStatus _copy)
    {
        this.value = _copy.value;
    } // ctor

    //--------------------
    // getters
    //--------------------

    public int
    getValue()
    {
        return this.value;
    } // getValue

    //--------------------
    // setters
    //--------------------

    public void
    setValue(
      int _x)
    {
        this.value = _x;
    } // setValue

    //--------------------
    // methods
    //--------------------

    public void
    xdrDecode(
      XDRInputStream _xdr)
        throws
            RPCError
    {
        // Overwrites value with the next int in the stream, consuming 4 bytes.
        value = _xdr.getInt();
    } // xdrDecode

    public void
    xdrEncode(
      XDROutputStream _xdr)
        throws
            RPCError
    {
        _xdr.putInt(value);
    } // xdrEncode

} // PortStatus
