/*
 * Wraps an int GBIC type code, with host-side and drive-side constants, and encodes it as a bare
 * XDR int with no length word.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ControllerGBICType
    implements XDRType, SYMbolAPIConstants
{
    // Enumerated constants
    public static final int CONTROLLER_GBIC_TYPE_HOSTSIDE = 0x1;
    public static final int CONTROLLER_GBIC_TYPE_DRIVESIDE = 0x2;

    // Instance variables
    private int value;

    // Constructors
    public ControllerGBICType()
    {
    }

    /**
     * The no-argument constructor leaves value at 0, which matches neither constant; this
     * constructor, setValue and xdrDecode store any int without checking it against the constants.
     */
    public ControllerGBICType(int value)
    {
        this.value = value;
    }

    public ControllerGBICType(ControllerGBICType obj)
    {
        value = obj.value;
    }
    
    // Accessor methods
    public int getValue()
    {
        return value;
    }
    
    public void setValue(int _x)
    {
        this.value = _x;
    }
    
    // XDR methods
    public void xdrDecode(XDRInputStream _xdr_stream)
        throws RPCError
    {
        value = _xdr_stream.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr_stream)
        throws RPCError
    {
        _xdr_stream.putInt(value);
    }
}
