/*
 * Wraps a controller status code as a single XDR int with no length word; the four constants give
 * the known codes, 1 through 4.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ControllerStatus
    implements XDRType, SYMbolAPIConstants
{
    // Enumerated constants
    public static final int CONT_STAT_OPTIMAL  = 0x1;
    public static final int CONT_STAT_FAILED   = 0x2;
    public static final int CONT_STAT_REMOVED  = 0x3;
    public static final int CONT_STAT_RPA_PAR_ERR = 0x4;

    // Instance variables
    private int value;

    // Constructors
    public ControllerStatus()
    {
    }

    /**
     * Values are stored as given: this constructor, setValue and xdrDecode accept codes outside 1
     * to 4, and the no-argument constructor leaves 0.
     */
    public ControllerStatus(int value)
    {
        this.value = value;
    }

    public ControllerStatus(ControllerStatus obj)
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
