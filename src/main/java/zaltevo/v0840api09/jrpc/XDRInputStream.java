package zaltevo.v0840api09.jrpc;

import java.io.UnsupportedEncodingException;

/**
 * Reads XDR data from a byte array (see XDROutputStream for the rules). Reading past the end of
 * the data is an RPCError.
 */
public class XDRInputStream
{
    private byte[] m_Buffer;
    private int m_Position;
    private int m_End;

    public XDRInputStream(byte[] data)
    {
        this(data, 0, data.length);
    }

    public XDRInputStream(byte[] data, int offset, int length)
    {
        m_Buffer = data;
        m_Position = offset;
        m_End = offset + length;
    }

    private void need(int count) throws RPCError
    {
        if (count < 0 || count > m_End - m_Position)
        {
            throw new RPCError("XDR data too short: " + count + " bytes needed at position "
                + m_Position + ", " + (m_End - m_Position) + " left");
        }
    }

    private void skipPadding() throws RPCError
    {
        int padding = (4 - (m_Position & 3)) & 3;
        need(padding);
        m_Position += padding;
    }

    public int getInt() throws RPCError
    {
        need(4);
        int value = ((m_Buffer[m_Position] & 0xff) << 24)
            | ((m_Buffer[m_Position + 1] & 0xff) << 16)
            | ((m_Buffer[m_Position + 2] & 0xff) << 8)
            | (m_Buffer[m_Position + 3] & 0xff);
        m_Position += 4;
        return value;
    }

    public long getLong() throws RPCError
    {
        long high = getInt();
        long low = getInt() & 0xffffffffL;
        return (high << 32) | low;
    }

    public boolean getBoolean() throws RPCError
    {
        return getInt() != 0;
    }

    public byte[] getFixedOpaque(int length) throws RPCError
    {
        need(length);
        byte[] data = new byte[length];
        System.arraycopy(m_Buffer, m_Position, data, 0, length);
        m_Position += length;
        skipPadding();
        return data;
    }

    public byte[] getVariableOpaque() throws RPCError
    {
        return getFixedOpaque(getInt());
    }

    /**
     * Reads variable opaque data of at most <code>maxLength</code> bytes; a longer count is an
     * RPCError.
     */
    public byte[] getVariableOpaque(int maxLength) throws RPCError
    {
        int length = getInt();
        if (length < 0 || length > maxLength)
        {
            throw new RPCError("XDR opaque length " + length + " exceeds its bound " + maxLength);
        }
        return getFixedOpaque(length);
    }

    public String getString() throws RPCError
    {
        try
        {
            return new String(getVariableOpaque(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Reads a string of at most <code>maxLength</code> bytes; a longer count is an RPCError.
     */
    public String getString(int maxLength) throws RPCError
    {
        try
        {
            return new String(getVariableOpaque(maxLength), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * The position from the start of the data; the position after a count word plus the count is
     * the end of that structure.
     */
    public int getPosition()
    {
        return m_Position;
    }

    /**
     * Skips <code>count</code> bytes: the trailing fields of a structure that this side doesn't
     * know.
     */
    public void skip(int count) throws RPCError
    {
        need(count);
        m_Position += count;
    }

}
