/*
 * Represents the BER NULL value, tag 5, which has no content: encode writes a zero length and the
 * tag, and decode accepts only a zero length.
 */
package zaltevo.protocol.jsnmp;

public class SnmpNull extends SnmpValue {


    //////////////////////////////////////////////////////////////////////
    //				Constructors	                                   //
    //////////////////////////////////////////////////////////////////////
	public SnmpNull() {}



    //////////////////////////////////////////////////////////////////////
    //                    Instance Methods                              //
    //////////////////////////////////////////////////////////////////////
	public void decode(BERInputStream inputStream) throws SnmpStatusException {

        // The caller has already read the tag; getNull fails with 40963 when the length is
        // anything but zero, and its return value is not needed.
        inputStream.getNull();
    }



	public void encode(BEROutputStream outputStream) throws SnmpStatusException {

        outputStream.putNull();
    }



	public String getTypeName() {

		return " Placeholder ";
    }



    public String toAsn1String() {

        String returnValue = 
            new StringBuffer(" Tag: ").
                append(getTypeName()).
                    append(" Value: ").
                        append("NULL").toString();
        return returnValue;
    }
}
