package zaltevo.v0840api09.sam.jal;

/**
 * The outcome of a management operation: a return code of the array (the values of the symbol
 * ReturnCode) or one of the client's own codes from 1000 on.
 */
public class JALReturnCode
{
    private int m_Value;

    public JALReturnCode(int value)
    {
        m_Value = value;
    }

    public int getValue()
    {
        return m_Value;
    }

    public String toString()
    {
        return "JALReturnCode " + m_Value;
    }
}
