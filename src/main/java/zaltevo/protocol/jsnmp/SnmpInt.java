/*
 * Wraps a signed 32-bit BER INTEGER, tag 2: encode goes through BEROutputStream.putInt and decode
 * through BERInputStream.getInt, and the remaining methods expose the stored int in other forms.
 */
package zaltevo.protocol.jsnmp;

public class SnmpInt extends SnmpValue {


    /**
     * Protected so subclasses can read and assign it directly.
     */
    protected int m_Value = 0;

    
    
	///////////////////////////////////////////////////////////////
    //                   Constructor                         	 //
    ///////////////////////////////////////////////////////////////
	public SnmpInt() {}

	
	
    public SnmpInt(int value) {
        m_Value = value;
    }


    
    ///////////////////////////////////////////////////////////////
    //                     Instance Methods                        //
    ///////////////////////////////////////////////////////////////
	public void decode(BERInputStream inputStream) throws SnmpStatusException {

        // getInt reads the length, then sign-extends from the first content byte, so content FF
        // yields -1 while 00 80 yields 128; the tag must already have been consumed.
        m_Value = inputStream.getInt();
    }



	public void encode(BEROutputStream outputStream) throws SnmpStatusException {

        outputStream.putInt(m_Value);
    }



	public String getTypeName() {

        return " Integer ";
    }



	public int intValue() {

        return m_Value;
    }



    public long longValue() {

        // Widening keeps the sign, so -1 stays -1 here.
        return (long) m_Value;
    }



    public String toAsn1String() {
        String returnValue = 
            new StringBuffer(" Tag: ").
                append(getTypeName()).
                    append(" Value: ").
                        append(m_Value).toString();
        return returnValue;
    }



    public Integer toInteger() {
        return new Integer(m_Value);
    }



    public Long toLong() {
        return new Long(m_Value);
    }



    public String toString() {
		return Integer.toString(m_Value);
    }
}
