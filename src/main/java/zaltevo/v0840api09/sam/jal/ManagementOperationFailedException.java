package zaltevo.v0840api09.sam.jal;

/**
 * Thrown when a management operation does not succeed. It carries the return code; a class
 * mismatch (1003) also carries the new management class name as its message.
 */
public class ManagementOperationFailedException extends Exception
{
    private JALReturnCode m_ReturnCode;

    public ManagementOperationFailedException(JALReturnCode returnCode)
    {
        super(returnCode.toString());
        m_ReturnCode = returnCode;
    }

    public ManagementOperationFailedException(JALReturnCode returnCode, String message)
    {
        super(message);
        m_ReturnCode = returnCode;
    }

    public JALReturnCode getJALReturnCode()
    {
        return m_ReturnCode;
    }
}
