/*
 * Represents an IPv4 address as four components in the inherited OID arrays, and the constructors
 * that validate keep each component in 0..255. It is written as a four-byte octet string under tag
 * 64 through BEROutputStream.putIpAddress and read back with getOctet, and stringValue renders the
 * components in dotted form.
 */
package zaltevo.protocol.jsnmp;

import java.net.InetAddress;

public class SnmpIpAddress extends SnmpOid {

    //////////////////////////////////////////////////////////////////////
    //				Class Attributes                                   //
    //////////////////////////////////////////////////////////////////////

    private static final int IPV4_ADDRESS_LENGTH  = 4;
    private static final int MAX_BYTE_VALUE       = 255;


    ///////////////////////////////////////////////////////////////////////////////
    //                              Constructors                                 //
    ///////////////////////////////////////////////////////////////////////////////
	public SnmpIpAddress() {
    }



	/**
	 * Sets the component count before validating; any argument outside 0..255 raises
	 * IllegalArgumentException, so 256 or -1 both fail.
	 */
	public SnmpIpAddress(long b1, long b2, long b3, long b4) 
    throws IllegalArgumentException {

        m_ComponentCount = 4;
        if ((b1 > MAX_BYTE_VALUE) || (b2 > MAX_BYTE_VALUE) ||
            (b3 > MAX_BYTE_VALUE) || (b4 > MAX_BYTE_VALUE)) {
                throw new IllegalArgumentException();
        } else if ((b1 < 0) || (b2 < 0) || (b3 < 0) || (b4 < 0)) {
                throw new IllegalArgumentException();
        } else {
            m_Components = new int[m_ComponentCount];
            m_Components[0] = (int) b1;
            m_Components[1] = (int) b2;
            m_Components[2] = (int) b3;
            m_Components[3] = (int) b4;
        } // end if
    }



	public SnmpIpAddress(String dotAddress) throws IllegalArgumentException {

        // The superclass constructor turns the text into components; this one then requires
        // exactly four of them, each within 0..255.
        super(dotAddress);
        if (m_ComponentCount != IPV4_ADDRESS_LENGTH) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < IPV4_ADDRESS_LENGTH; i++) {
            if ((m_Components[i] > MAX_BYTE_VALUE) || (m_Components[i] < 0)) {
                throw new IllegalArgumentException();
            }
        } // end for i --
    }



    public SnmpIpAddress(InetAddress Ipaddress) {

        // Only the first four bytes of getAddress are read; masking with 0xFF turns a signed byte
        // such as -64 into 192.
        byte[] byteAddress = Ipaddress.getAddress();

        m_ComponentCount = IPV4_ADDRESS_LENGTH;
        m_Components = new int[IPV4_ADDRESS_LENGTH];
        m_Components[0] = ((int) byteAddress[0] & 0xFF);
        m_Components[1] = ((int) byteAddress[1] & 0xFF);
        m_Components[2] = ((int) byteAddress[2] & 0xFF);
        m_Components[3] = ((int) byteAddress[3] & 0xFF);
    }



    public SnmpIpAddress(byte[] byteAddress) throws IllegalArgumentException {

        m_ComponentCount = byteAddress.length;
        if (m_ComponentCount != IPV4_ADDRESS_LENGTH) {
            throw new IllegalArgumentException();
        } // end if

        m_Components = new int[m_ComponentCount];
        for (int i = 0; i < IPV4_ADDRESS_LENGTH; i++ ) {
            // The mask undoes Java's signed bytes, so (byte) 0xC0 is stored as 192 rather than
            // -64.
            m_Components[i] = ((int) byteAddress[i] & 0xFF );
        } // end for i --
    }



    public SnmpIpAddress(int[] intAddress) throws IllegalArgumentException {

        m_ComponentCount = intAddress.length;
        if (m_ComponentCount != IPV4_ADDRESS_LENGTH) {
            throw new IllegalArgumentException();
        } // end if

        m_Components = new int[m_ComponentCount];
        for (int i = 0; i < IPV4_ADDRESS_LENGTH; i++ ) {
            // Unlike the byte-array form, int input can be out of range, so each value is checked
            // before it is stored.
            if ((intAddress[i] > 255) || (intAddress[i] < 0)) {
                throw new IllegalArgumentException();
            }
            m_Components[i] = intAddress[i];
        } // end for i --
    }


    ///////////////////////////////////////////////////////////////////////////////
    //                              Instance Methods                             //
    ///////////////////////////////////////////////////////////////////////////////
	public byte[] byteValue() {
        
        byte[] returnValue = new byte[IPV4_ADDRESS_LENGTH];

        for (int i = 0; i < IPV4_ADDRESS_LENGTH; i++) {
            // Narrowing keeps the low eight bits, so a component of 200 comes out as the byte -56,
            // the same bit pattern.
            returnValue[i] = (byte) m_Components[i];
        } // end for i --
        return returnValue;
    }



	public void decode(BERInputStream inputStream) throws SnmpStatusException {

        byte[] octets = null;
        
        // The enclosing decoder has already read tag 64, so getOctet consumes the length and
        // content; anything but exactly four bytes fails with 40962.
        m_ComponentCount = IPV4_ADDRESS_LENGTH;
        octets = inputStream.getOctet();
        if ( octets.length != 4 ) {
            throw new SnmpStatusException(40962);
        } // end if
        m_Components = new int[4];
        for (int i = 0; i < IPV4_ADDRESS_LENGTH; i++) {
            m_Components[i] = (int) octets[i] & 0xFF;
        }
    }



	public void encode(BEROutputStream outputStream) throws SnmpStatusException {

        // putIpAddress casts each component to a byte and writes them as an octet string followed
        // by tag 64.
        outputStream.putIpAddress(m_Components);
    }



	public String getTypeName() {

        return " IpAddress ";
    }



	public String stringValue() {

        StringBuffer returnValue = new StringBuffer();

        // Joins the components with dots and no trailing dot, e.g. {10, 0, 0, 1} gives 10.0.0.1.
        for (int i = 0; i < m_ComponentCount; i++) {
            returnValue.append(m_Components[i]);
            if (i < (m_ComponentCount - 1)) {
                returnValue.append(".");
            }
        } // end for i --
        return returnValue.toString();
    }



    public String toAsn1String() {
        String returnValue = 
            new StringBuffer(" Tag: ").
                append(getTypeName()).
                    append(" Value: ").
                        append(stringValue()).toString();
        return returnValue;
    }



    public String toString() {

        return stringValue();
    }
}
