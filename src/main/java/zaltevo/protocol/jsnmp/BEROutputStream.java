package zaltevo.protocol.jsnmp;

import zaltevo.protocol.jsnmp.manager.SnmpPeer;

/**
 * Builds a BER encoding from the end of the buffer toward the start. Each field is written content
 * first, then length, then tag, because a length is only known after its content. byteValue()
 * returns the bytes in wire order.
 */
public class BEROutputStream {

    //////////////////////////////////////////////////////////////////////
   	//				Class Attribute Declaration							//
    //////////////////////////////////////////////////////////////////////
    // The first module value for an OID sub-identifiers contained in the
    // first and second sub-identifers as defined in the X.209
    // specification.
   	private final static int FIRST_TWO_OID_MODULE_NUM = 40;
   	private final static int MAX_OID_INT_VALUE        = 0x0FFFFFFF;
   	private final static int BYTE_MAX_VALUE 		  = 255;
   	private final static String VALUE_NOT_FIT_BYTE    = "Value is greater that 255.";

    //////////////////////////////////////////////////////////////////////
    //			Instance Attribute declaration                          //
    /////////////////////////////////////////////////////////////////////
   	private byte[] m_Buffer   = null;
   	/**
   	 * m_Pos counts the bytes written so far and is used to measure content lengths. m_WritePos is
   	 * the next free index and moves down.
   	 */
   	private int    m_Pos      = 0;
   	private int    m_WritePos = 0;
    private int    m_Size     = 0;


    //////////////////////////////////////////////////////////////////////
   	//				Constructors				                        //
    //////////////////////////////////////////////////////////////////////
   	public BEROutputStream () {

        m_Buffer = new byte[2048];
        m_WritePos = 2048 - 1;
        m_Size = 2048;
    }



   	public BEROutputStream(SnmpPeer snmpPeer) {

        m_Buffer = new byte[snmpPeer.getMaxSnmpPktSize()];
        m_WritePos = snmpPeer.getMaxSnmpPktSize() - 1;
        m_Size = snmpPeer.getMaxSnmpPktSize();
    }


    //////////////////////////////////////////////////////////////////////
	//                Methods                                 //
	//////////////////////////////////////////////////////////////////////

    /**
     * Returns the current state of the output buffer.
     *
     */
	public byte[] byteValue() {

	    byte[] returnValue  = null;
	    int    len          = getLength();

	    returnValue = new byte[len];
	    // The used bytes run from m_WritePos + 1 to the end of the buffer.
	    System.arraycopy(m_Buffer, m_WritePos + 1, returnValue, 0, len);
	    return returnValue;
	}



    /**
     * Returns the current used length of the output buffer.
     *
     */
    public int getLength() {

        // For example, in a 2048-byte buffer after 3 writes m_WritePos is 2044, giving 2048 - 2044
        // - 1 = 3.
        return m_Size - m_WritePos - 1;
    }


    /**
     * Returns the current position in the output buffer.
     *
     */
    public int getPos() {

        return m_Pos;
    }



    /**
     * Returns the total length of the output buffer.
     *
     */
    public int getSize() {

        return m_Size;
    }



    /**
     * Put a byte value in the buffer stream.
     *
     */
    public void putByte(int value) throws SnmpStatusException {

        // Once index 0 has been written, any further byte throws.
        if (m_WritePos < 0) {

            throw new SnmpStatusException(40964);
            
        } else if (value > BYTE_MAX_VALUE) {
            int valueShort = value;
            throw new SnmpStatusException(VALUE_NOT_FIT_BYTE + valueShort );
        } // end if
        // Negative values pass the range check and are stored as their low 8 bits, so callers can
        // pass signed byte elements.
        m_Buffer[m_WritePos] = (byte) value;
        m_WritePos--;
	    m_Pos++;
    }



    /**
     * Outputs a counter value in the buffer stream.
     *
     */
    public void putCounter(int intValue) throws SnmpStatusException {

        // Content and length go in before the tag because the buffer fills backwards, which puts
        // the tag first on the wire.
        putIntLV(intValue);
        putTag(65);
    }



    /**
     * Outputs a gauge value in the buffer stream.
     *
     */
    public void putGauge(int intValue) throws SnmpStatusException {

        putIntLV(intValue);
        putTag(66);
    }



    /**
     * Outputs an integer value in the buffer stream.
     *
     */
    public void putInt(int intValue) throws SnmpStatusException {

        putIntLV(intValue);
        putTag(2);
    }



    /**
     * Outputs a integer value in the buffer stream.
     *
     */
    private void putIntLV(int intValue) throws SnmpStatusException {

        byte[] octets = new byte[5];
        int    endValue, endSign;
        int    byteCount;

        // Writes the shortest two's complement form. The loop stops once the rest of the value is
        // pure sign fill and the last stored byte's top bit already shows the sign. For example, 0
        // gives 00, 127 gives 7F, 128 gives 00 80 on the wire, and -1 gives FF. An int needs at
        // most four bytes.
        endValue = intValue < 0 ? -1 : 0;
        endSign  = endValue & 0x80;
        byteCount = 0;
        while ((byteCount == 0) || (intValue != endValue) ||
        ((octets[byteCount - 1] & 0x80) != endSign)) {
            octets[byteCount] = (byte) (intValue & 0xFF);
            intValue = intValue >> 8;
            byteCount++;        // octets[0-4]
        } //end while

        // octets[0] is the least significant byte, and writing it first puts it last on the wire.
        for (int i = 0; i < byteCount; i++) {
            putByte(octets[i]);
        } // end for i=0
        putLen(byteCount);
    }



    /**
     * Outputs a IP address value in the buffer stream.
     *
     */
    public void putIpAddress(int[] array) throws SnmpStatusException {

        byte[] octets = new byte[array.length];

        for (int i = 0; i < array.length; i++) {
            octets[i] = (byte) array[i];
        } // end for i
        // Each component is cast to byte and written as octet-string content under tag 64.
        putOctetLV(octets);
        putTag(64);
    }



    /**
     * Outputs a length value in the buffer stream.
     *
     */
    public void putLen(int len) throws SnmpStatusException {

        byte[] octets = null;
        byte byteCount;

        // Lengths below 128 take one byte. Otherwise the length bytes go in low byte first,
        // followed by the 0x80 | count prefix, so 300 reads 82 01 2C on the wire.
        if (len < 128) { //  Definite short
            putByte((byte)len);

        } else { // Definite long
            octets = new byte[4];
            byteCount = 0;
            while( len != 0 ) {
                octets[byteCount] = (byte)(len & 0xFF);
                len = (len >> 8);
                byteCount++;
            } // end while
            for (int i = 0; i < byteCount; i++) {
                putByte(octets[i]);
            } // end for i=0
            putByte(byteCount | 0x80);
        }   // end if, else
    }



    /**
     * Outputs a null value.
     *
     */
    public void putNull() throws SnmpStatusException {

        putLen(0);
        putTag(5);
    }



    /**
     * Outputs a counted byte array in the buffer stream.
     *
     */
    public void putOctet(byte[] octets) throws SnmpStatusException {

        putOctetLV(octets);
        putTag(4);
    }



    /**
     * Outputs a length and value of a counted byte array of data.
     *
     */
    private void putOctetLV(byte[] octets) throws SnmpStatusException {

        for (int i = octets.length - 1; i >= 0; i--) {
            putByte(octets[i]);
        } // end for i --
        putLen(octets.length);
    }



    /**
     * Outputs an OID array value in the buffer stream.
     *
     */
    public void putOid(int[] componentArray) throws SnmpStatusException {

        int num1;
        int pos = getPos();

        // At least two components are required. The first two combine as 40*x + y, so 1.3 gives
        // 43, and this goes through putByte, so it must not exceed 255.
        num1 = FIRST_TWO_OID_MODULE_NUM * componentArray[0] + componentArray[1];
        // The OID array is reversed when placing them into the buffer,
        // indexes 0, 1 are stored last to utilize the sub-identifier
        // compression convention as outlined by the X.209 specification.
        for (int i = (componentArray.length - 1); i >= 2; i--) {
            putOidInteger(componentArray[i]);
        } // end for i --
        putByte(num1); // the first two sub-identifiers placed in buffer
        // The content length is the byte count written since pos, taken before the length and tag
        // are added.
        putLen(getPos() - pos);
        putTag(6);
    }



    /**
     * Outputs an OID integer value in the buffer stream.
     *
     */
    private void putOidInteger(int oidValue) throws SnmpStatusException {

        byte[] octets = new byte[5];
        int byteCount;

        // Accepts 0 to 0x0FFFFFFF, which is at most four 7-bit groups.
        if ((oidValue >= 0) && (oidValue <= MAX_OID_INT_VALUE)) {

            byteCount = 0;
            // Zero skips the loop and leaves octets[0] as 0, so a single 00 byte is written.
            while (oidValue != 0) {
                octets[byteCount] = (byte) (oidValue & 0x7F);
                oidValue = oidValue >> 7;
                byteCount += 1; // octets[0-4]
            } // end while
            // This group lands last on the wire, so it alone has the continuation bit clear. For
            // example, 300 is written 2C then 82 and reads 82 2C on the wire.
            putByte(octets[0]);  // place lowest 7-bit group in buffer
            // place rest of the 7-bit groups in the buffer with the continuation bit set.
            for (int i = 1; i < byteCount; i++) {
                putByte(octets[i] | 0x80);
            } // end for i --
        } else {
            // Value overflow !
            throw new SnmpStatusException(40963);
        } // end if
    }



    /**
     * Outputs an opaque value in the buffer stream.
     *
     */
    public void putOpaque(byte[] array) throws SnmpStatusException {

        putOctetLV(array);
        putTag(68);
    }



    /**
     * Outputs a tag value in the buffer stream.
     *
     */
    public void putTag(int tagValue) throws SnmpStatusException {

        putByte(tagValue);
    }



    /**
     * Outputs a timeticks value in the buffer stream.
     *
     */
    public void putTimeticks(int intValue) throws SnmpStatusException {

        putIntLV(intValue);
        putTag(67);
    }
}
