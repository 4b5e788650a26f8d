/*
 * Wraps an int SFP type code, with host-side and drive-side constants, and encodes it as one XDR
 * int with no length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ControllerSFPType
    implements XDRType, SYMbolAPIConstants
{
    // Enumerated constants
    public static final int CONTROLLER_SFP_TYPE_HOSTSIDE = 0x1;
    public static final int CONTROLLER_SFP_TYPE_DRIVESIDE = 0x2;

    // Instance variables
    private int value;
    
    // Constructors
    public ControllerSFPType()
    {
    }

    /**
     * No range check is made: this constructor, setValue and xdrDecode store any int, and a
     * default-constructed instance holds 0, which matches neither constant.
     */
    public ControllerSFPType(int value)
    {
        this.value = value;
    }

    public ControllerSFPType(ControllerSFPType obj)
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
