package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.SYMbolRef;

import java.io.Serializable;

/**
 * Identifies one object of the storage array by the raw token of its symbol reference. Two
 * references are equal when their tokens hold the same bytes, and a reference also equals a symbol
 * reference carrying the same token.
 */
public class ManagementObjectReference implements Serializable
{
    private byte[] m_RawRef;

    /**
     * Creates a null reference.
     */
    public ManagementObjectReference()
    {
        m_RawRef = new byte[0];
    }

    /**
     * Creates a reference over the given token. A null token gives a null reference.
     */
    public ManagementObjectReference(byte[] rawRef)
    {
        if (rawRef == null)
        {
            m_RawRef = new byte[0];
        }
        else
        {
            m_RawRef = rawRef;
        }
    }

    public byte[] getRawRef()
    {
        return m_RawRef;
    }

    /**
     * True when the token is empty or all of its bytes are zero.
     */
    public boolean isNull()
    {
        for (int i = 0; i < m_RawRef.length; i++)
        {
            if (m_RawRef[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object other)
    {
        byte[] otherRef = null;

        if (other instanceof ManagementObjectReference)
        {
            otherRef = ((ManagementObjectReference) other).m_RawRef;
        }
        else if (other instanceof SYMbolRef)
        {
            otherRef = ((SYMbolRef) other).getRefToken();
        }
        else if (other instanceof ControllerRef)
        {
            otherRef = ((ControllerRef) other).getRefToken();
        }
        else
        {
            return false;
        }
        if (otherRef == null)
        {
            otherRef = new byte[0];
        }
        if (otherRef.length != m_RawRef.length)
        {
            return false;
        }
        for (int i = 0; i < m_RawRef.length; i++)
        {
            if (otherRef[i] != m_RawRef[i])
            {
                return false;
            }
        }
        return true;
    }

    public int hashCode()
    {
        int hash = 1;
        for (int i = 0; i < m_RawRef.length; i++)
        {
            hash = 31 * hash + m_RawRef[i];
        }
        return hash;
    }

    public String toString()
    {
        return Trace.bytesToString(m_RawRef);
    }
}
