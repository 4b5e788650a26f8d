package zaltevo.protocol.jsnmp;

/**
 * The PDU types and the library's error codes. The code inlines these values; the names say what
 * each one stands for.
 */
public interface SnmpDefinitions {

    //////////////////////////////////////////////////////////////////////
    //                    PDU types (BER tags)                          //
    //////////////////////////////////////////////////////////////////////
    public static final int PDU_GET_REQUEST     = 160;
    public static final int PDU_GETNEXT_REQUEST = 161;
    public static final int PDU_GET_RESPONSE    = 162;
    public static final int PDU_SET_REQUEST     = 163;
    public static final int PDU_V1_TRAP         = 164;


    //////////////////////////////////////////////////////////////////////
    //                    Error codes                                   //
    //////////////////////////////////////////////////////////////////////
    /** A field has an unexpected tag or length, or an arc is out of range. */
    public static final int SNMP_BAD_ENCODING          = 40962;
    /** Reading past the end of the input, or a value that does not fit. */
    public static final int SNMP_BER_DECODE_OVERFLOW   = 40963;
    /** The output buffer is full. */
    public static final int SNMP_BER_ENCODE_OVERFLOW   = 40964;
    /** The socket could not be opened, or a send or receive failed or timed out. */
    public static final int SNMP_IO_ERROR              = 40966;
    /** The address and community lists of a trap differ in length. */
    public static final int SNMP_BAD_ARGUMENT          = 40967;
    /** A message whose version is not SNMPv1. */
    public static final int SNMP_BAD_VERSION           = 40968;
    /** The session has no peer to send to. */
    public static final int SNMP_NO_PEER               = 40969;
    /** A varbind whose status no response has set. */
    public static final int SNMP_UNSPECIFIED_VALUE     = 40970;
}
