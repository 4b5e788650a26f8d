package zaltevo.dmv;

/**
 * Thrown by a test notification that cannot be built or sent. The error code tells why: 4 a field
 * cannot be encoded, 10 no socket can be opened, 11 the send failed, 15 the destination host is
 * unknown.
 */
class TestNotifyException extends Exception
{
    private int m_ErrorCode;

    /**
     * Constructor for the TestNotifyException object
     *
     * @param errorCode why the test notification failed
     */
    TestNotifyException(int errorCode)
    {
        super("Test notification error " + errorCode);
        m_ErrorCode = errorCode;
    }

    /**
     * Returns why the test notification failed.
     */
    int getErrorCode()
    {
        return m_ErrorCode;
    }
}
