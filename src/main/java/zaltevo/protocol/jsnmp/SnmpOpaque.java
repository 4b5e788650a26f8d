package zaltevo.protocol.jsnmp;

/**
 * Represents the Snmp abstract data type Opaque. An Opaque object is used
 * internally (only) to provide a subterfuge for adding otherwise unsupported
 * data types.
 * 
 */
public class SnmpOpaque extends SnmpString {

    /**
     * Public constructors.
     */
    public SnmpOpaque() {
    }

    /**
     * getBytes uses the platform default charset, so the same text can produce different bytes on
     * different platforms.
     */
    public SnmpOpaque(String value) {
        m_ByteValue = value.getBytes();
    }

    public SnmpOpaque(byte[] value) {
        m_ByteValue = value;
    }

    /**
     * Decodes an SnmpOpaque value from the input BERInputStream
     * 
     * @param inputStream
     *            BERInputStream Incoming stream containing the ASN.1, BER
     *            encoded value of this SnmpOpaque value
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public void decode(BERInputStream inputStream) throws SnmpStatusException {
        // The body is read the same way as an octet string. Only the encoding side writes it as
        // Opaque.
        m_ByteValue = inputStream.getOctet();
    }

    /**
     * Encodes the current SnmpOpaque value to the output BEROutputStream.
     * 
     * @param outputStream
     *            BEROutputStream
     */
    public void encode(BEROutputStream outputStream) throws SnmpStatusException {
        // This writes through putOpaque, not the inherited putOctet, so the value keeps its Opaque
        // type on the wire.
        outputStream.putOpaque(m_ByteValue);
    }

    /**
     * Returns data type of this object instance.
     * 
     * @return String representing the data type of the object instance.
     */
    public String getTypeName() {
        return " Opaque ";
    }

    /**
     * Returns a ASN.1 String representing this SnmpOpaque object.
     * 
     * @return The ASN1
     */
    public String toAsn1String() {
        // Unlike SnmpString, this shows only hex, because opaque bytes are not meant to be read as
        // text.
        String returnValue = new StringBuffer(" Tag: ").append(getTypeName())
                .append(" Value: ").append(getHexString(m_ByteValue))
                .toString();

        return returnValue;
    }
}
