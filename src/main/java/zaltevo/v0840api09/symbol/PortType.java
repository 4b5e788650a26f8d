/*
 * Wraps one int port-type code, which is encoded and decoded as a bare 4-byte XDR int with no
 * length prefix of its own.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class 
PortType
	implements XDRType,
			   SYMbolAPIConstants
{
    //--------------------
    // Attributes
    ////--------------------

    /*
     * ENUM CONSTANTS
     */
    public static final int PORT_TYPE_GBIC = 1;
    public static final int PORT_TYPE_DB9 = 2;
    public static final int PORT_TYPE_SFP = 3;

    /**
     * Held as a plain int with no range check, so values other than 1, 2 or 3 pass through
     * unchanged. The default of 0 matches none of the constants.
     */
    private int value;

    //--------------------
    // Constructor
    //--------------------

    public 
    PortType()
    {
    } // ctor

    public 
    PortType(
      int _value)
    {
        this.value = _value;
    } // ctor

    public
    PortType(
      PortType _copy)
    {
        // Copies the int itself, so the copy is fully independent of the source.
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
        value = _xdr.getInt();
    } // xdrDecode

    public void
    xdrEncode(
      XDROutputStream _xdr)
        throws
            RPCError
    {
        // Writes the value whether or not it equals one of the constants above.
        _xdr.putInt(value);
    } // xdrEncode

} // PortType
