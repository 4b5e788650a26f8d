/*
 * Holds one string sent as UTF-8 XDR string data; a null value goes out as the empty string, so it
 * comes back as "" and not null.
 */
package zaltevo.v0840api09.jrpc;

/**
 * Holder of one XDR string (length, bytes, padding to 4).
 */
public class XDRstring implements XDRType
{
    private String m_Value;

    public XDRstring()
    {
    }

    public XDRstring(String value)
    {
        m_Value = value;
    }

    public String getValue()
    {
        return m_Value;
    }

    public void setValue(String value)
    {
        m_Value = value;
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError
    {
        xdr.putString(m_Value);
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError
    {
        // No length bound applies here; a count larger than the data left is an RPCError from the
        // input stream.
        m_Value = xdr.getString();
    }
}
