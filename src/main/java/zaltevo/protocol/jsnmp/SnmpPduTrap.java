package zaltevo.protocol.jsnmp;

/**
 * Represents an SNMP trap PDU.
 * 
 */
public class SnmpPduTrap extends SnmpPduPacket {

    /**
     * These fields are public and are filled only by decode or by the caller. encode and printPdu
     * require all of them to be non-null.
     */
    public SnmpIpAddress m_AgentAddr;

    public SnmpOid m_Enterprise;

    public int m_GenericTrap;

    public int m_SpecificTrap;

    public long m_TimeStamp;

    /*
     * Public constructors.
     */
    public SnmpPduTrap() {
    }

    /**
     * Decodes an SnmpPduTrap from the input BERInputStream.
     * 
     * @param inputStream
     *            BERInputStream Incoming stream containing the ASN.1, BER
     *            encoded value of this trap PDU
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public void decode(BERInputStream inputStream) throws SnmpStatusException {
        // The trap layout is enterprise, agent address, generic id, specific id, timestamp, then
        // the varbinds. Each must carry its expected tag, or decode fails with the same status
        // code.
        int packetLen = 0;
        int fieldTag = 0;

        packetLen = inputStream.getLen();

        // The declared length must match the remaining bytes exactly.
        if ((inputStream.getSize() - inputStream.getPos()) != packetLen) {
            throw new SnmpStatusException(40962);
        }

        fieldTag = inputStream.getTag();

        // Tag 6 is the BER OBJECT IDENTIFIER tag for the enterprise.
        if (fieldTag != 6) {
            throw new SnmpStatusException(40962);
        }

        m_Enterprise = new SnmpOid();
        m_Enterprise.decode(inputStream);
        fieldTag = inputStream.getTag();

        // Tag 64 must come before the agent address.
        if (fieldTag != 64) {
            throw new SnmpStatusException(40962);
        }

        m_AgentAddr = new SnmpIpAddress();
        m_AgentAddr.decode(inputStream);
        fieldTag = inputStream.getTag();

        if (fieldTag != 2) {
            throw new SnmpStatusException(40962);
        }

        m_GenericTrap = inputStream.getInt();
        fieldTag = inputStream.getTag();

        if (fieldTag != 2) {
            throw new SnmpStatusException(40962);
        }

        m_SpecificTrap = inputStream.getInt();
        fieldTag = inputStream.getTag();

        // Tag 67 must come before the timestamp. The timestamp is read as an int and then widened
        // into the long field as an unsigned 32-bit value.
        if (fieldTag != 67) {
            throw new SnmpStatusException(40962);
        }

        m_TimeStamp = inputStream.getInt() & 0xFFFFFFFFL;
        fieldTag = inputStream.getTag();

        if (fieldTag != 48) {
            throw new SnmpStatusException(40962);
        }

        // Unlike a request, a trap sets no error status or index on the list.
        m_VarBindList = new SnmpVarBindList();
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
        // Fields are written in the reverse of the decode order, so the length and tag come after
        // the content they describe.
        int pos = outputStream.getPos();
        int len = 0;

        m_VarBindList.encode(outputStream);
        // The cast keeps only the low 32 bits, matching the int-sized read in decode.
        outputStream.putTimeticks((int) m_TimeStamp);
        outputStream.putInt(m_SpecificTrap);
        outputStream.putInt(m_GenericTrap);
        m_AgentAddr.encode(outputStream);
        m_Enterprise.encode(outputStream);

        len = outputStream.getPos() - pos;
        outputStream.putLen(len);
        // always encoded as a v1 trap
        outputStream.putTag(164);
    }

    /**
     * Prints The type of SNMP pdu, enterprise, agent address, generic id,
     * specific id, timestamp and list of SnmpVarBinds.
     * 
     * @return String
     */
    public String printPdu() {
        StringBuffer returnValue = new StringBuffer();

        returnValue.append(new StringBuffer("Snmp trap msg type: ").append(
                getTypeName()).append("\n").toString());
        returnValue.append(new StringBuffer("Snmp trap enterprise:").append(
                m_Enterprise.toString()).append("\n").toString());
        returnValue.append(new StringBuffer("Snmp trap agent address").append(
                m_AgentAddr.stringValue()).append("\n").toString());
        returnValue.append(new StringBuffer("Snmp trap generic ID:").append(
                m_GenericTrap).append("\n").toString());
        returnValue.append(new StringBuffer("Snmp trap specific ID:").append(
                m_SpecificTrap).append("\n").toString());
        // The timestamp goes through SnmpTimeticks so it prints as days and h:m:s, not as raw
        // ticks.
        returnValue.append(new StringBuffer("Snmp trap timestamp:").append(
                new SnmpTimeticks(m_TimeStamp).toString()).append("\n")
                .toString());
        returnValue.append(m_VarBindList.printVarBindList());

        return returnValue.toString();
    }
}
