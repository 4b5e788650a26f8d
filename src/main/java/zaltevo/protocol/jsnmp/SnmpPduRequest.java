package zaltevo.protocol.jsnmp;

/**
 * Represents an SNMP request PDU. Three types of request are possible:
 * <UL>
 * <LI>get-request
 * <LI>get-next-request
 * <LI>set-request.
 * </UL>
 * 
 */
public class SnmpPduRequest extends SnmpPduPacket {

    private int m_ErrorIndex = 0;

    private int m_ErrorStatus = 0;

    private int m_RequestId = 0;

    /**
     * Public constructor.
     */
    public SnmpPduRequest() {
    }

    /**
     * Decodes this PDU from the input BERInputStream.
     * 
     * @param inputStream
     *            BERInputStream Incoming stream containing the ASN.1, BER
     *            encoded value of this PDU
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public void decode(BERInputStream inputStream) throws SnmpStatusException {
        // Fields must arrive in this order: request id, error status, error index, then the
        // varbind sequence. Any tag mismatch fails with the same status code.
        int packetLen = 0;
        int fieldTag = 0;

        packetLen = inputStream.getLen();

        // The declared length must equal exactly the bytes left in the stream, so both trailing
        // and truncated data are rejected.
        if ((inputStream.getSize() - inputStream.getPos()) != packetLen) {
            throw new SnmpStatusException(40962);
        }

        fieldTag = inputStream.getTag();

        // Tag 2 is the BER INTEGER tag, which the request id, error status and error index all
        // require.
        if (fieldTag != 2) {
            throw new SnmpStatusException(40962);
        }

        m_RequestId = inputStream.getInt();
        fieldTag = inputStream.getTag();

        if (fieldTag != 2) {
            throw new SnmpStatusException(40962);
        }

        m_ErrorStatus = inputStream.getInt();
        fieldTag = inputStream.getTag();

        if (fieldTag != 2) {
            throw new SnmpStatusException(40962);
        }

        m_ErrorIndex = inputStream.getInt();
        fieldTag = inputStream.getTag();

        // Tag 48 is the BER SEQUENCE tag, which opens the varbind list.
        if (fieldTag != 48) {
            throw new SnmpStatusException(40962);
        }

        m_VarBindList = new SnmpVarBindList();
        // Error status and index are copied into the list before its decode, so the list has them
        // while it decodes.
        m_VarBindList.setErrorStatus(m_ErrorStatus);
        m_VarBindList.setErrorIndex(m_ErrorIndex);
        m_VarBindList.decode(inputStream);
    }

    /**
     * Encodes this PDU value to the output BEROutputStream.
     * 
     * @param outputStream
     *            BEROutputStream
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public void encode(BEROutputStream outputStream) throws SnmpStatusException {
        // Content is written in the reverse of the decode order, starting with the varbinds and
        // ending with the request id. The length covers everything written since pos, and the tag
        // is written last. Reordering these changes the encoded layout.
        int pos = outputStream.getPos();

        m_VarBindList.encode(outputStream);
        outputStream.putInt(m_ErrorIndex);
        outputStream.putInt(m_ErrorStatus);
        outputStream.putInt(m_RequestId);
        outputStream.putLen(outputStream.getPos() - pos);
        // m_Type is written as given, so it must be set to a valid request tag before encoding.
        outputStream.putTag(m_Type);
    }

    /**
     * Returns the ErrorIndex
     * 
     * @return int
     */
    public int getErrorIndex() {
        return m_ErrorIndex;
    }

    /**
     * Returns the ErrorStatus.
     * 
     * @return int
     */
    public int getErrorStatus() {
        return m_ErrorStatus;
    }

    /**
     * Returns the RequestID.
     * 
     * @return int
     */
    public int getRequestId() {
        return m_RequestId;
    }

    /**
     * Prints the type of SNMP Request PDU, the request-id, error status, error
     * index and the varbindlist.
     * 
     * @return String Returns the printable, well-formatted text version of the
     *         information stored in this SNMP Request Packet object instance.
     */
    public String printPdu() {
        StringBuffer returnValue = new StringBuffer();

        returnValue.append(new StringBuffer("Snmp request type:").append(
                getTypeName()).append("\n").toString());
        returnValue.append(new StringBuffer("Snmp request-id:").append(
                m_RequestId).append("\n").toString());
        returnValue.append(new StringBuffer("Snmp error-status:").append(
                m_ErrorStatus).append("\n").toString());
        returnValue.append(new StringBuffer("Snmp error-index:").append(
                m_ErrorIndex).append("\n").toString());
        // The varbind list must be set, or printing fails.
        returnValue.append(m_VarBindList.printVarBindList());

        return returnValue.toString();
    }

    /**
     * Sets the error index.
     * 
     * @param errIndex
     *            int
     */
    public void setErrorIndex(int errIndex) {
        m_ErrorIndex = errIndex;
    }

    /**
     * Sets the error status.
     * 
     * @param status
     *            int
     */
    public void setErrorStatus(int status) {
        m_ErrorStatus = status;
    }

    /**
     * Sets the RequestID.
     * 
     * @param requestId
     *            int
     */
    public void setRequestId(int requestId) {
        m_RequestId = requestId;
    }

}
