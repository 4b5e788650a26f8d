package zaltevo.protocol.jsnmp;

/**
 * This is a wrapper class to represent an SNMP String (octet string,
 * internally). It can be converted into a Java String or into its hexadecimal
 * representation.
 * 
 */
public class SnmpString extends SnmpValue {

    /**
     * This is null after the no-arg constructor until decode runs. toString, toByte and
     * getHexString all need it non-null.
     */
    protected byte[] m_ByteValue;

    /**
     * Public constructor.
     */
    public SnmpString() {
    }

    public SnmpString(String value) {
        // getBytes uses the platform default charset.
        m_ByteValue = value.getBytes();
    }

    public SnmpString(byte[] value) {
        m_ByteValue = value;
    }

    /**
     * Returns the external representation of this SnmpString value
     * 
     * @return byte[]
     */
    public byte[] byteValue() {
        return m_ByteValue;
    }

    /**
     * Decodes an SnmpString from the input BERInputStream.
     * 
     * @param inputStream
     *            BERInputStream Incoming stream containing the ASN.1, BER
     *            encoded value of this SnmpString
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public void decode(BERInputStream inputStream) throws SnmpStatusException {
        m_ByteValue = inputStream.getOctet();
    }

    /**
     * Encodes the current SnmpString to the output BEROutputStream.
     * 
     * @param outputStream
     *            BEROutputStream
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public void encode(BEROutputStream outputStream) throws SnmpStatusException {
        outputStream.putOctet(m_ByteValue);
    }

    /**
     * Returns the hexadecimal value of the ByteValue.
     * 
     * @param bytes
     *            byte[]
     * @return String
     */
    public static String getHexString(byte[] bytes) {
        StringBuffer retValue = new StringBuffer();
        int oneInt = 0;
        byte oneByte = 0;

        for (int i = 0; i < bytes.length; i++) {
            oneByte = bytes[i];
            // Masking with 0xF0 before shifting drops the sign extension of negative bytes, so
            // each nibble falls in the range 0 to 15.
            oneInt = oneByte & 0xF0;
            oneInt >>= 4;
            // Every byte gives exactly two lowercase hex digits. For example, -1 gives "ff" and 10
            // gives "0a".
            retValue.append(Integer.toString(oneInt, 16));
            oneInt = oneByte & 0xF;
            retValue.append(Integer.toString(oneInt, 16));
        }

        return retValue.toString();
    }

    /**
     * Returns data type of this object instance.
     * 
     * @return String representing the data type of the object instance.
     */
    public String getTypeName() {
        return " Octet String ";
    }

    /**
     * Returns a ASN.1 String representing this SnmpString.
     * 
     * @return The ASN1
     */
    public String toAsn1String() {
        String returnValue = new StringBuffer(" Tag: ").append(getTypeName())
                .append(" Value: ").append("hex value: ").append(
                        getHexString(m_ByteValue)).append(" String value:")
                .append(toString()).toString();

        return returnValue;
    }

    /**
     * Returns the byte value of this SnmpString.
     * 
     * @return Byte
     */
    public Byte[] toByte() {
        // Each byte is boxed separately, and the result has the same length as the stored array.
        Byte[] returnValue = new Byte[m_ByteValue.length];

        for (int i = 0; i < m_ByteValue.length; i++) {
            returnValue[i] = new Byte(m_ByteValue[i]);
        }

        return returnValue;
    }

    /**
     * Returns the String value of this SnmpString.
     * 
     * @return String
     */
    public String toString() {
        String returnValue = null;

        try {
            // This decodes with the platform default charset. If building the string throws, the
            // hex form is returned instead.
            returnValue = new String(m_ByteValue);
        } catch (Throwable e) {
            returnValue = getHexString(m_ByteValue);
        }
        return returnValue;
    }

}
