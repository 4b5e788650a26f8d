package zaltevo.protocol.jsnmp;

import java.io.Serializable;

/**
 * This abstract class represents a PDU (Protocol Data Unit) portion of a SNMP
 * packet. Possible PDU types are: get-request, getNext-request, set-request,
 * trap, get-response.
 * 
 */
public abstract class SnmpPduPacket implements SnmpDefinitions,
        Serializable {

    private static final String GET_REQUEST = "get-request";

    private static final String SET_REQUEST = "set-request";

    private static final String GET_RESPONSE = "get-response";

    private static final String GETNEXT_REQUEST = "getNext-request";

    private static final String V1_TRAP = "v1 Trap";

    private static final String UNKNOWN_TYPE = "unknown msg type";

    /**
     * This stays -1 until setType is called, and getTypeName reports -1 as an unknown message
     * type.
     */
    protected int m_Type = -1;

    /**
     * This is null until it is set or filled by decode in a subclass. The subclasses' encode and
     * printPdu methods use it without a null check.
     */
    protected SnmpVarBindList m_VarBindList = null;

    /**
     * Decodes a SnmpPduPacket value from the input BERInputStream.
     * 
     * @param inputStream
     *            BERInputStream Incoming stream containing the ASN.1, BER
     *            encoded value of this PDU
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public abstract void decode(BERInputStream inputStream)
            throws SnmpStatusException;

    /**
     * Encodes this SnmpPduPacket value to the output BEROutputStream
     * 
     * @param outputStream
     *            BEROutputStream
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public abstract void encode(BEROutputStream outputStream)
            throws SnmpStatusException;

    /**
     * Returns a SnmpVarBindList that contains the list of variables and values
     * associated with the packet.
     * 
     * @return SnmpVarBindList
     */
    public SnmpVarBindList getSnmpVarBindList() {
        return m_VarBindList;
    }

    /**
     * Returns a type of the Snmp packet.
     * 
     * @return int
     */
    public int getType() {
        return m_Type;
    }

    /**
     * Returns a String representing the type of the Snmp message.
     * 
     * @return String
     */
    public String getTypeName() {
        String returnValue = null;

        // These are the PDU tag values a decoded or configured type holds. Any other value,
        // including the initial -1, maps to the unknown-type text.
        switch (m_Type) {
        // For example, 160 gives "get-request" and 164 gives "v1 Trap".
        case 160:
            returnValue = GET_REQUEST;

            break;

        case 161:
            returnValue = GETNEXT_REQUEST;

            break;

        case 162:
            returnValue = GET_RESPONSE;

            break;

        case 163:
            returnValue = SET_REQUEST;

            break;

        case 164:
            returnValue = V1_TRAP;

            break;

        default:
            returnValue = UNKNOWN_TYPE;

            break;
        }

        return returnValue;
    }

    /**
     * Prints The type of SNMP Request PDU, the request-id, error status, and
     * the list of SnmpVarBinds.
     * 
     * @return String
     */
    public abstract String printPdu();

    /**
     * Sets the value of the SnmpVarBindList.
     * 
     * @param varBindList
     *            SnmpVarBindList
     */
    public void setSnmpVarBindList(SnmpVarBindList varBindList) {
        m_VarBindList = varBindList;
    }

    /**
     * Sets the type of the Snmp packet.
     * 
     * @param type
     *            int
     */
    public void setType(int type) {
        m_Type = type;
    }
}
