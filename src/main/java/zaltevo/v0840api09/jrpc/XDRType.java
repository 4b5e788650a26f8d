package zaltevo.v0840api09.jrpc;

/**
 * A value that can be written to and read from the XDR form of the array protocol.
 */
public interface XDRType
{
    public void xdrEncode(XDROutputStream xdr) throws RPCError;

    public void xdrDecode(XDRInputStream xdr) throws RPCError;
}
