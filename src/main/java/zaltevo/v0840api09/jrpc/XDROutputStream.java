package zaltevo.v0840api09.jrpc;

import java.io.UnsupportedEncodingException;

/**
 * Writes XDR data into a growing byte buffer: big-endian 4-byte words, 8-byte longs, booleans as
 * words, opaque data and strings padded with zero bytes to a multiple of 4.
 * <p>
 * Structures and lists are preceded by their byte count: <code>prepareLength()</code> reserves
 * the count word and returns its position, <code>setLength(mark)</code> fills in the number of
 * bytes written after that word.
 */
public class XDROutputStream
{
    private byte[] m_Buffer;
    private int m_Position;

    public XDROutputStream()
    {
        m_Buffer = new byte[256];
        m_Position = 0;
    }

    private void ensure(int count)
    {
        if (m_Position + count > m_Buffer.length)
        {
            int size = m_Buffer.length * 2;
            while (size < m_Position + count)
            {
                size *= 2;
            }
            byte[] bigger = new byte[size];
            System.arraycopy(m_Buffer, 0, bigger, 0, m_Position);
            m_Buffer = bigger;
        }
    }

    private void pad()
    {
        int padding = (4 - (m_Position & 3)) & 3;
        ensure(padding);
        for (int i = 0; i < padding; i++)
        {
            m_Buffer[m_Position++] = 0;
        }
    }

    public void putInt(int value)
    {
        ensure(4);
        m_Buffer[m_Position++] = (byte) (value >>> 24);
        m_Buffer[m_Position++] = (byte) (value >>> 16);
        m_Buffer[m_Position++] = (byte) (value >>> 8);
        m_Buffer[m_Position++] = (byte) value;
    }

    public void putLong(long value)
    {
        putInt((int) (value >>> 32));
        putInt((int) value);
    }

    public void putBoolean(boolean value)
    {
        putInt(value ? 1 : 0);
    }

    /**
     * Writes exactly <code>length</code> bytes and the padding; a shorter or null array is filled
     * up with zero bytes.
     */
    public void putFixedOpaque(byte[] data, int length)
    {
        ensure(length);
        int count = (data == null) ? 0 : Math.min(data.length, length);
        if (count > 0)
        {
            System.arraycopy(data, 0, m_Buffer, m_Position, count);
        }
        for (int i = count; i < length; i++)
        {
            m_Buffer[m_Position + i] = 0;
        }
        m_Position += length;
        pad();
    }

    /**
     * Writes the byte count, the bytes and the padding; null is written as no bytes.
     */
    public void putVariableOpaque(byte[] data)
    {
        int length = (data == null) ? 0 : data.length;
        putInt(length);
        putFixedOpaque(data, length);
    }

    /**
     * Writes variable opaque data of at most <code>maxLength</code> bytes; longer data is an
     * RPCError.
     */
    public void putVariableOpaque(byte[] data, int maxLength) throws RPCError
    {
        if (data != null && data.length > maxLength)
        {
            throw new RPCError("XDR opaque length " + data.length + " exceeds its bound " + maxLength);
        }
        putVariableOpaque(data);
    }

    /**
     * Writes a string as UTF-8 variable opaque data; null is written as the empty string.
     */
    public void putString(String value)
    {
        if (value == null)
        {
            putVariableOpaque(null);
            return;
        }
        try
        {
            putVariableOpaque(value.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Writes a string of at most <code>maxLength</code> UTF-8 bytes; a longer string is an RPCError.
     */
    public void putString(String value, int maxLength) throws RPCError
    {
        if (value == null)
        {
            putVariableOpaque(null);
            return;
        }
        try
        {
            putVariableOpaque(value.getBytes("UTF-8"), maxLength);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Reserves the byte count word of a structure or list and returns its position.
     */
    public int prepareLength()
    {
        int mark = m_Position;
        putInt(0);
        return mark;
    }

    /**
     * Fills the count word reserved at <code>mark</code> with the number of bytes written since.
     */
    public void setLength(int mark)
    {
        int length = m_Position - mark - 4;
        m_Buffer[mark] = (byte) (length >>> 24);
        m_Buffer[mark + 1] = (byte) (length >>> 16);
        m_Buffer[mark + 2] = (byte) (length >>> 8);
        m_Buffer[mark + 3] = (byte) length;
    }

    public int getPosition()
    {
        return m_Position;
    }

    public byte[] toByteArray()
    {
        byte[] data = new byte[m_Position];
        System.arraycopy(m_Buffer, 0, data, 0, m_Position);
        return data;
    }
}
