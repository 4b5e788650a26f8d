package zaltevo.protocol.jsnmp;

/**
 * This exception type contains the various Snmp errors and status.
 * 
 */
public class SnmpStatusException extends Exception implements SnmpDefinitions {

    /**
     * Each constructor sets only its own fields. The rest stay -1, so callers can tell which kind
     * of error was raised.
     */
    private int m_Status = -1;

    private int m_Index = -1;

    private int m_ErrorType = -1;

    /**
     * Public constructors.
     */
    public SnmpStatusException(int errType) {
        m_ErrorType = errType;
    }

    public SnmpStatusException(int status, int index) {
        m_Status = status;
        m_Index = index;
    }

    /**
     * Only this constructor carries a message. The int constructors leave the message null.
     */
    public SnmpStatusException(String s) {
        super(s);
    }

    /**
     * Returns error type returned after a BER out of bounds error or a BER
     * decode error.
     * 
     * @return int.
     */
    public int getErrType() {
        return m_ErrorType;
    }

    /**
     * Returns the index value for Set-Get Exceptions.
     * 
     * @return int.
     */
    public int getErrorIndex() {
        return m_Index;
    }

    /**
     * Returns the type of error returned by the Snmp entity
     * 
     * @return int.
     */
    public int getStatus() {
        return m_Status;
    }

}
