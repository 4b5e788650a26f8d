package zaltevo.protocol.jsnmp;

import java.io.Serializable;

/**
 * A value that a varbind can carry. Each subclass reads and writes its own BER content; the tag
 * that picks the subclass is read by the caller before decode, and written by encode.
 */
public abstract class SnmpValue implements Serializable {


    //////////////////////////////////////////////////////////////////////
    //                    Instance Methods                              //
    //////////////////////////////////////////////////////////////////////
    /**
     * Reads the length and content of this value; the tag has already been consumed.
     */
    public abstract void decode(BERInputStream inputStream) throws SnmpStatusException;



    /**
     * Writes content, length and tag of this value to the back-to-front stream.
     */
    public abstract void encode(BEROutputStream outputStream) throws SnmpStatusException;



    /**
     * Returns the name of the data type of this value.
     */
    public abstract String getTypeName();



    /**
     * Returns the type name and value in printable form.
     */
    public abstract String toAsn1String();
}
