package zaltevo.protocol.jsnmp;

import java.util.ArrayList;

/**
 * Reads BER fields front to back from a byte array it keeps a reference to. Every read is checked
 * against m_Size and throws SnmpStatusException instead of running past the end.
 */
public class BERInputStream {

    //////////////////////////////////////////////////////////////////////
    //				Class Attribute Declaration							//
    //////////////////////////////////////////////////////////////////////
    // The first module value for an OID sub-identifiers contained in the
    // first and second sub-identifers as defined in the X.209
    // specification.
    private static final int FIRST_TWO_OID_MODULE_NUM = 40;

    //////////////////////////////////////////////////////////////////////
    //			Instance Attribute declaration                          //
    /////////////////////////////////////////////////////////////////////
    private byte[] m_Buffer          = null;
    private int    m_Pos             = 0;
    private int    m_Size            = 0;



    //////////////////////////////////////////////////////////////////////
    //			Constructors				                            //
    //////////////////////////////////////////////////////////////////////
	public BERInputStream(byte[] data) {
        m_Buffer = data;
        m_Size = data.length;
	}



    //////////////////////////////////////////////////////////////////////
    //                Instance methods                                  //
    //////////////////////////////////////////////////////////////////////
    /**
     * Returns the next byte in the buffer.
     *
     */
    public int getByte() throws SnmpStatusException {
        byte returnValue = 0;

        if (m_Pos >= m_Size) {
            throw new SnmpStatusException(40963);
        }
        returnValue = m_Buffer[m_Pos];
        m_Pos++;
        // The mask undoes Java's sign extension of bytes, so the result is always 0..255 and 0xFF
        // reads as 255, not -1.
        return returnValue & 0xFF;
    }



    /**
     * Returns a integer value contained in the buffer.
     *
     */
    public int getInt() throws SnmpStatusException {
        int len         = 0;
        int returnValue = 0;
        int byteValue   = 0;

        // Reads the length, then the content as big-endian two's complement. For example, length 2
        // with bytes FF 7F gives -129, and 00 80 gives 128.
        len = getLen();
        // The value is treated as a signed two's complement integer.
        byteValue = getByte();
        // Seeding with -1 sign-extends a negative first byte, and the later shifts keep those high
        // one bits.
        if ((byteValue & 0x80) != 0) {
            returnValue =  (-1); // Negative number.
        }
        returnValue = (returnValue << 8) | byteValue;
        for (int i = 1; i < len; i++) {
            byteValue = getByte(); // get the next byte in stream
            returnValue = (returnValue << 8) | byteValue;
        }
        return returnValue;
    }



    /**
     * Returns the length of data contained in the buffer represented
     * by a two's complement integer.
     *
     */
    public int getLen() throws SnmpStatusException {
        // In the short form, one byte below 128 is the length. In the long form, the low 7 bits
        // count the big-endian length bytes that follow, so 82 01 2C gives 300, and 0x80 alone
        // gives 0. A returned length never exceeds the bytes left, so callers may allocate or loop
        // on it directly.
        int firstByte   = getByte();
        int returnValue = 0;
        int otherByte    = 0;

        if (  firstByte < 128 ) { // Definite short
            returnValue = firstByte;
        } else { // Definite long
            firstByte &= 0x7F;
            while (firstByte > 0) {
                otherByte = getByte();
                // This is checked before shifting, so the next byte cannot push the value past
                // Integer.MAX_VALUE.
                if (returnValue > (Integer.MAX_VALUE >> 8)) {
                    // Length does not fit in an int.
                    throw new SnmpStatusException(40963);
                }
                returnValue = (returnValue << 8) + otherByte;
                firstByte--;
            }
        }
        // Check if there exists sufficient bytes in the buffer to decode.
        if (returnValue > (m_Size - m_Pos)) {
            // Buffer too small
            throw new SnmpStatusException(40963);
        }
        return returnValue;
    }



    /**
     * Returns the null value of data contained in the buffer.
     *
     */
    public int getNull() throws SnmpStatusException {
        // Only a zero length is accepted, because NULL carries no content bytes.
        int len = getLen();

        if ( len != 0 ) {
            throw new SnmpStatusException(40963);
        }
        return len;
    }



    /**
     * Returns the OID numbers contained in the buffer stream.
     *
     */
    public int[] getOID() throws SnmpStatusException {
        int   len         = getLen();
        int   pos         = getPos();
        int   num1        = 0;
        int   num2        = 0;
        int   num12       = 0;
        int[] returnValue = null;
        ArrayList oidArray = new ArrayList();


        // The first two sub identifier values are as defined the
        // X.209 specification.
        num12 = getOidInteger();
        // The first encoded sub-identifier packs the first two as 40*x + y, so 43 splits into 1
        // and 3.
        num1 = (num12 / FIRST_TWO_OID_MODULE_NUM);
        num2 = (num12 % FIRST_TWO_OID_MODULE_NUM);

        oidArray.add(new Integer( num1 ) );
        oidArray.add(new Integer( num2 ) );

        // pos marks the start of the content, so reading stops once exactly len content bytes are
        // consumed.
        while (pos + len > getPos()) {
            oidArray.add(new Integer( getOidInteger() ));
        } // end while
        returnValue = new int[oidArray.size()];
        for(int i=0; i < oidArray.size(); i++) {
            returnValue[i] = ((Integer)oidArray.get(i)).intValue();
        }
        return returnValue;
    }



    /**
     * Returns the counted byte array of data contained in the buffer.
     *
     */
    public byte[] getOctet() throws SnmpStatusException {
        int  len         = getLen();
        byte[] returnValue = new byte[len];

        for (int i=0; i < len; i++) {
            returnValue[i] = (byte) getByte();
        }
        return returnValue;
    }



    /**
     * Returns an sub-identifier value of an OID contained in buffer stream.
     *
     */
    private int getOidInteger() throws SnmpStatusException {
        int returnValue = 0;
        int byteValue   = 0;

        // Base-128, big-endian: each byte adds 7 bits, and a set top bit means another byte
        // follows. For example, 82 2C gives 2*128 + 44 = 300.
        do {
            byteValue = getByte();
            returnValue = (returnValue << 7) + (byteValue & 0x7F);
        } while ((byteValue & 0x80) != 0);
        return returnValue;
    }



    /**
     * Returns current read position in the buffer.
     *
     */
    public int getPos() {
        return m_Pos;
    }



    /**
     * Returns the size of the buffer.
     *
     */
    public int getSize() {
        return m_Size;
    }



    /**
     * Returns the tag value contained in the buffer.
     *
     */
    public int getTag() throws SnmpStatusException {

        return getByte() & 0xFF;
    }



    /**
     * Returns the byte value at the specified position in the buffer
     * without moving the current buffer position.
     *
     */
    public int peekByte(int position) throws SnmpStatusException {

        // This is an absolute index, independent of the current read position.
        if ((position >= m_Size) || (position < 0)) {
            throw new SnmpStatusException(40963);
        }
        return m_Buffer[position] & 0xFF;
    }

	}
