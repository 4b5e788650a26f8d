/*
 * Holds an unsigned 32-bit counter as the BER application type tagged 65, storing it in the
 * inherited int field: encode passes that int to BEROutputStream.putCounter, and decode fills it
 * from BERInputStream.getInt once the enclosing decoder has consumed the tag.
 */
package zaltevo.protocol.jsnmp;

public class SnmpCounter extends SnmpUnsignedInt {


    //////////////////////////////////////////////////////////////////////
    //				Constructors                                   //
    //////////////////////////////////////////////////////////////////////
    public SnmpCounter() {}

    public SnmpCounter(int value) throws IllegalArgumentException {

        super(value);
    }



    public SnmpCounter(long value) throws IllegalArgumentException {

        super(value);
    }



    public SnmpCounter(Integer intObj) throws IllegalArgumentException {

        super(intObj);
    }



    public SnmpCounter(Long longObj) throws IllegalArgumentException {

        super(longObj);
    }



    //////////////////////////////////////////////////////////////////////
    //                  Instance Methods                                //
    //////////////////////////////////////////////////////////////////////
    public void decode(BERInputStream inputStream) throws SnmpStatusException {

        // Reads only length and content, since the caller has already consumed the tag. The int
        // keeps the low 32 bits, which longValue reads back as an unsigned counter.
        m_Value = inputStream.getInt();
    }



    public void encode(BEROutputStream outputStream) throws SnmpStatusException {

        // putCounter writes the two's complement content, then the length, then tag 65; the output
        // stream fills its buffer from the end, so the tag still comes out first on the wire.
        outputStream.putCounter(m_Value);
    }



    public String getTypeName() {

        return " Counter ";
    }



    public String toAsn1String() {

        // Prints longValue rather than the raw int field, so the text follows the base class's
        // long reading of the counter.
        String returnValue = 
            new StringBuffer(" Tag: ").
                append(getTypeName()).
                    append(" Value: ").
                        append(longValue()).toString();
        return returnValue;
    }
}
