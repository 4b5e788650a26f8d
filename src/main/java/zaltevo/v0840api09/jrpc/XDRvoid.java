package zaltevo.v0840api09.jrpc;

/**
 * The XDR void: no data at all on the wire.
 */
public class XDRvoid implements XDRType
{
    public XDRvoid()
    {
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError
    {
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError
    {
    }
}
