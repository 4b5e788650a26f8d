package zaltevo.protocol.jsnmp;

/**
 * Exception type which contains the numbers of elements in the Snmp PDU.
 * 
 */
public class SnmpTooBigException extends Exception {

    /**
     * This is 0 when no count is given, so a count of zero cannot be told apart from no count.
     */
    private int m_VarBindCount;

    /**
     * Constructs a new <code>SnmpTooBigException</code> object with a
     * varbind count of zero.
     */
    public SnmpTooBigException() {
        m_VarBindCount = 0;
    }

    /**
     * Constructs a new <code>SnmpTooBigException</code> object with the given
     * varbind count.
     * 
     * @param n
     *            an <code>int</code> which is use for error processing.
     */
    public SnmpTooBigException(int n) {
        m_VarBindCount = n;
    }

    /**
     * Returns the numbers of elements in the Snmp PDU. Used for error
     * processing or reporting.
     * 
     * @return an <code>int</code> which is use for error processing.
     */
    public int getVarBindCount() {
        return m_VarBindCount;
    }
}
