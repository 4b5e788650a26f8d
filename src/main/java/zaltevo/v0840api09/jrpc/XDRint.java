/*
 * Holds one int that is written as a single big-endian 4-byte XDR word; decoding overwrites the
 * held value, so one instance can be reused as a call's result.
 */
package zaltevo.v0840api09.jrpc;

/**
 * Holder of one XDR int (4 bytes).
 */
public class XDRint implements XDRType
{
    /**
     * Stays 0 when built with the no-argument constructor.
     */
    private int m_Value;

    public XDRint()
    {
    }

    public XDRint(int value)
    {
        m_Value = value;
    }

    public int getValue()
    {
        return m_Value;
    }

    public void setValue(int value)
    {
        m_Value = value;
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError
    {
        xdr.putInt(m_Value);
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError
    {
        m_Value = xdr.getInt();
    }
}
