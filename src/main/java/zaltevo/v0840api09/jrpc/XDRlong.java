/*
 * Holds one long written as an XDR hyper: the high 32 bits, then the low 32 bits, each as a
 * big-endian word.
 */
package zaltevo.v0840api09.jrpc;

/**
 * Holder of one XDR hyper (8 bytes).
 */
public class XDRlong implements XDRType
{
    private long m_Value;

    public XDRlong()
    {
    }

    public XDRlong(long value)
    {
        m_Value = value;
    }

    public long getValue()
    {
        return m_Value;
    }

    public void setValue(long value)
    {
        m_Value = value;
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError
    {
        xdr.putLong(m_Value);
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError
    {
        // getLong masks the low word, so a negative low half such as 0xFFFFFFFF doesn't spill into
        // the high bits.
        m_Value = xdr.getLong();
    }
}
