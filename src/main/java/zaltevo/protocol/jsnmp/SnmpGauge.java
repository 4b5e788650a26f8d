/*
 * Holds an unsigned 32-bit gauge as the BER application type tagged 66; it shares all storage and
 * conversions with the inherited unsigned int and differs from SnmpCounter only in the tag it
 * writes and the name it reports.
 */
package zaltevo.protocol.jsnmp;

public class SnmpGauge extends SnmpUnsignedInt {


    //////////////////////////////////////////////////////////////////////
    //				Constructors                                   //
    //////////////////////////////////////////////////////////////////////
    public SnmpGauge() {}

    public SnmpGauge(int value) throws IllegalArgumentException {

        super(value);
    }



    public SnmpGauge(long value) throws IllegalArgumentException {

        super(value);
    }



    public SnmpGauge(Integer intObj) throws IllegalArgumentException {

        super(intObj);
    }



    public SnmpGauge(Long longObj) throws IllegalArgumentException {

        super(longObj);
    }



    //////////////////////////////////////////////////////////////////////
    //                  Instance Methods                                //
    //////////////////////////////////////////////////////////////////////
	public void decode(BERInputStream inputStream)throws SnmpStatusException {

        // Reads only length and content, since the tag was consumed by the caller. The int keeps the
        // low 32 bits, which longValue reads back as an unsigned gauge.
        m_Value = inputStream.getInt();
    }




    public void encode(BEROutputStream outputStream) throws SnmpStatusException {

        // putGauge emits content bytes, length and tag 66 in that order into a buffer filled
        // backwards, which yields tag, length, content on the wire; for example 5 becomes 42 01 05
        // in hex.
        outputStream.putGauge(m_Value);
    }




    public String getTypeName() {

        return " Gauge ";
    }




    public String toAsn1String() {

        // Built from longValue, so the printed value follows the long reading rather than the
        // signed int field.
        String returnValue = 
            new StringBuffer(" Tag: ").
                append(getTypeName()).
                    append(" Value: ").
                        append(longValue()).toString();
        return returnValue;
    }
}
