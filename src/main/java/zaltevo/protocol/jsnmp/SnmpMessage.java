/*
 * Frames an SNMP version-1 message as a BER SEQUENCE of version, community string and PDU. decode
 * checks the outer sequence header, version and community in order, then picks the PDU class from
 * the PDU tag and lets it read the rest. doEncode runs the other way, writing the PDU first, then
 * community, version, length and sequence tag, because BEROutputStream fills its buffer from the
 * end. The PDU packet, community and version live in fields shared by both directions and by
 * printMessage.
 */
package zaltevo.protocol.jsnmp;

import zaltevo.protocol.jsnmp.manager.SnmpPeer;
import zaltevo.trace.Trace;

import java.io.UnsupportedEncodingException;

public class SnmpMessage 
    implements SnmpDefinitions {

/////////////////////////////////////////////////////////////////////////////
//			Constants declarations                                         //
////////////////////////////////////////////////////////////////////////////
    // The default string encoding used to convert snmp octet strings
    // to strings and vice versa.
    private final static String ISO_LATIN_ENCODING = "ISO-8859-1";


    private        int                  m_Version       = 0;
    private        String               m_Community     = null;
    private        BERInputStream       m_InputStream   = null;
    private        BEROutputStream      m_OutputStream  = null;
    private        SnmpPduPacket        m_SnmpPduPacket = null;



	//////////////////////////////////////////////////////////////////////
	//				Constructors	                                    //
	//////////////////////////////////////////////////////////////////////
	public SnmpMessage() {}



	public SnmpMessage (SnmpPduPacket pduPacket) {

        m_SnmpPduPacket = pduPacket;
	}



    //////////////////////////////////////////////////////////////////////
    //                    Instance Methods                              //
    //////////////////////////////////////////////////////////////////////
	public void decode(byte[] inputBytes, int byteCount) 
    throws SnmpStatusException {

        // Copies exactly byteCount bytes so the stream's bounds checks stop at the received data
        // rather than at the end of a larger receive buffer.
        byte[] copyOfInput = new byte[byteCount];
        int seqTag    = 0;
        int msgLen    = 0;
        int fieldTag  = 0;

        if (Trace.isTracing(68)) {

            Trace.println(68, 
                    new StringBuffer("Decoding incoming snmp msg:").
                        append("\n\t buffer length: ").
                            append(byteCount).toString());
        } // end if

        System.arraycopy(inputBytes, 0, copyOfInput, 0, byteCount);
        // Create capsule InputStream object
        m_InputStream = new BERInputStream(copyOfInput);

        seqTag = m_InputStream.getTag();
        if (seqTag != 0x30) {//48
            throw new SnmpStatusException(40962);
        } // end if

        msgLen = m_InputStream.getLen();
        // The outer length must cover every remaining byte exactly; with a one-byte length, a
        // 50-byte message needs msgLen 48, so trailing or missing bytes fail.
        if (msgLen != (byteCount - m_InputStream.getPos())) {
            throw new SnmpStatusException(40962);
        } // end if

        fieldTag = m_InputStream.getTag();
        if (fieldTag != 2) {
            throw new SnmpStatusException(40962);
        } // end if
  
        m_Version = m_InputStream.getInt();
        // Only version 0 is accepted, and a wrong version is reported as 40968, separate from the
        // 40962 used for malformed framing.
        if (m_Version != 0) {
            throw new SnmpStatusException(40968);
        } // end if
        // Get community string.
        fieldTag = m_InputStream.getTag();
        if (fieldTag != 4) {
            throw new SnmpStatusException(40962);
        } // end if

        try {
            // ISO-8859-1 maps each byte to one char, so the community keeps its exact bytes and
            // matches the encoding used in doEncode.
            m_Community = new String(m_InputStream.getOctet(), ISO_LATIN_ENCODING);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            Trace.printStackTrace(79, unsupportedEncodingException);
            m_Community = new String(m_InputStream.getOctet());
        } // try block

        fieldTag = m_InputStream.getTag();
        // Tags 160 through 163 all decode as SnmpPduRequest and 164 as SnmpPduTrap; any other tag
        // ends decoding with 40962.
        switch (fieldTag) {
            case 160:
            case 161:
            case 162:
            case 163:
                m_SnmpPduPacket = new SnmpPduRequest();
            break;
            case 164:
                m_SnmpPduPacket = new SnmpPduTrap();
            break;
            default:
                throw new SnmpStatusException(40962);
        } // end switch
        // The tag has already been consumed from the stream, so the packet learns its type through
        // setType before it decodes the remainder.
        m_SnmpPduPacket.setType(fieldTag);
        m_SnmpPduPacket.decode(m_InputStream);
        if (Trace.isTracing(68)) {

            Trace.println(68, 
                    "Exiting SnmpMessage.decode()");
        } // end if
    }



    /**
     * Produces the complete message bytes; the packet and, when no peer is given, the community
     * must already be set, since both are dereferenced.
     */
    private byte[] doEncode(SnmpPeer snmpPeer) throws SnmpStatusException {
        
        byte[] returnValues = null;
        int pos = 0;
        int len = 0;

        if (snmpPeer == null) {
            // Without a peer the buffer is the default 2048 bytes and the current community is
            // kept.
            m_OutputStream = new BEROutputStream();
        } else {
            // With a peer the buffer size is the peer's maximum packet size, so a message that
            // does not fit fails in putByte, and the community comes from the peer's parameters.
            m_OutputStream  = new BEROutputStream(snmpPeer);
            // Set requests use the write community, all others the read community.
            if (m_SnmpPduPacket.getType() == SnmpDefinitions.PDU_SET_REQUEST) {

                m_Community = snmpPeer.getSnmpParam().getWrCommunity();
            } else {

                m_Community = snmpPeer.getSnmpParam().getRdCommunity();
            } // end if else
        } // end if else
        // getPos counts bytes written so far; the difference after the version is written is the
        // sequence length, covering PDU, community and version but not the header being added.
        pos = m_OutputStream.getPos();
        // Encodes varbind list and PDU information
        m_SnmpPduPacket.encode(m_OutputStream);
        // Encodes community information
        try {
            m_OutputStream.putOctet(m_Community.getBytes(ISO_LATIN_ENCODING));
        } catch ( UnsupportedEncodingException unsupportedEe ) {
            Trace.printStackTrace(79, unsupportedEe);
            m_OutputStream.putOctet(m_Community.getBytes());
        } // try block
        // Encodes version information
        m_OutputStream.putInt(m_Version);
        // compute the current byte length encoded thus far
        len = m_OutputStream.getPos() - pos;
        // encodes the length of actual snmp packet encoded.
        m_OutputStream.putLen(len);
        // encodes a sequence value tag of 0x30
        m_OutputStream.putTag(0x30);
        //Get byte array contents and return value.
        returnValues = m_OutputStream.byteValue();
        //return byte[] contents.
        return returnValues;
    }



	//----------------------------------------
	// public encode                          |
	//----------------------------------------
	public byte[] encode() throws SnmpStatusException {

        // Encodes with the default buffer and whatever community is already stored, from
        // setCommunity or an earlier decode.
        return doEncode(null);
    }



    public byte[] encode(SnmpPeer snmpPeer) throws SnmpStatusException {

        return doEncode(snmpPeer);
    }



	//----------------------------------------
	// public getCommunity                    |
	//----------------------------------------
	public String getCommunity() {

        return m_Community;
	}



	//----------------------------------------
	// public getSnmpPduPacket                |
	//----------------------------------------
	public SnmpPduPacket getSnmpPduPacket() {

        return m_SnmpPduPacket;
	}



	//----------------------------------------
	// public printMessage                    |
	//----------------------------------------
	public String printMessage() {

        String returnValue = null;
        StringBuffer sb = new StringBuffer();

        sb.append(
            new StringBuffer("Snmp version:").
                append(m_Version).
                    append("\n").toString());
        sb.append(
            new StringBuffer("Snmp community:").
                append(m_Community).
                    append("\n").toString());
        // Requires a PDU packet to be set; String.valueOf turns a null printPdu result into the
        // text null.
        sb.append(
            new StringBuffer(String.valueOf(m_SnmpPduPacket.printPdu())).
                append("\n").toString());
        returnValue = sb.toString();
        return returnValue;
	}



	//----------------------------------------
	// public setCommunity                    |
	//----------------------------------------
	public void setCommunity( String community ) {
        m_Community = community;
	}



	//----------------------------------------
	// public setSnmpPduPacket                |
	//----------------------------------------
	public void setSnmpPduPacket(SnmpPduPacket pduPacket) {
        m_SnmpPduPacket = pduPacket;
	}
}
