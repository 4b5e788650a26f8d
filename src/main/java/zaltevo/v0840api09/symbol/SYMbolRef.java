package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Opaque 12-byte token identifying an object of the array. The copy constructor shares the same
 * array.
 */
public class SYMbolRef
    implements XDRType, SYMbolAPIConstants
{
    // Instance variables
    private byte[] refToken;

    // Constructors
    public SYMbolRef()
    {
    }

    public SYMbolRef(SYMbolRef obj)
    {
        refToken = obj.refToken;
    }

    // Accessor methods
    public byte[] getRefToken()
    {
        return refToken;
    }

    public void setRefToken(byte[] _x)
    {
        refToken = _x;
    }

    // XDR methods
    public void xdrDecode(XDRInputStream _xdr_stream)
        throws RPCError
    {
        // Always exactly 12 bytes on the wire, with no length prefix.
        refToken = _xdr_stream.getFixedOpaque(12);
    }

    public void xdrEncode(XDROutputStream _xdr_stream)
        throws RPCError
    {
        _xdr_stream.putFixedOpaque(refToken, 12);
    }
}
