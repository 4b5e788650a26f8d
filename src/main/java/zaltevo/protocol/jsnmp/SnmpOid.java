package zaltevo.protocol.jsnmp;

import java.util.StringTokenizer;

/**
 * An OBJECT IDENTIFIER (tag 6): a sequence of non-negative arcs, written in dotted form such as
 * 1.3.6.1.2.1.1.2.0.
 */
public class SnmpOid extends SnmpValue {

    //////////////////////////////////////////////////////////////////////
    //				Class Attributes                                   //
    //////////////////////////////////////////////////////////////////////
    private static final String OID_DELIMITER = ".";


    //////////////////////////////////////////////////////////////////////
    //			Instance Attribute declaration                          //
    /////////////////////////////////////////////////////////////////////
    protected int[] m_Components     = null;
    protected int   m_ComponentCount = 0;



    ///////////////////////////////////////////////////////////////////////////////
    //                              Constructors                                 //
    ///////////////////////////////////////////////////////////////////////////////
    public SnmpOid() {
    }



    /**
     * Parses the dotted form. An empty arc, a non-numeric arc or a negative arc throws
     * IllegalArgumentException.
     */
    public SnmpOid(String dottedOid) throws IllegalArgumentException {

        StringTokenizer tokens = null;
        String token = null;
        int i = 0;

        if (dottedOid == null) {
            throw new IllegalArgumentException();
        }
        if (dottedOid.startsWith(OID_DELIMITER) ||
            dottedOid.endsWith(OID_DELIMITER) ||
            (dottedOid.indexOf(OID_DELIMITER + OID_DELIMITER) >= 0)) {
            throw new IllegalArgumentException(dottedOid);
        }
        tokens = new StringTokenizer(dottedOid, OID_DELIMITER);
        m_ComponentCount = tokens.countTokens();
        if (m_ComponentCount == 0) {
            throw new IllegalArgumentException(dottedOid);
        }
        m_Components = new int[m_ComponentCount];
        while (tokens.hasMoreTokens()) {
            token = tokens.nextToken();
            // NumberFormatException is an IllegalArgumentException.
            m_Components[i] = Integer.parseInt(token);
            if (m_Components[i] < 0) {
                throw new IllegalArgumentException(dottedOid);
            }
            i++;
        } // end while
    }



    ///////////////////////////////////////////////////////////////////////////////
    //                              Instance Methods                             //
    ///////////////////////////////////////////////////////////////////////////////
    public void decode(BERInputStream inputStream) throws SnmpStatusException {

        // Reads the length and the sub-identifiers; the tag was consumed by the caller.
        m_Components = inputStream.getOID();
        m_ComponentCount = m_Components.length;
    }



    public void encode(BEROutputStream outputStream) throws SnmpStatusException {

        outputStream.putOid(m_Components);
    }



    /**
     * Returns the arc at the given index, counting from 0: arc 6 of 1.3.6.1.4.1.4664.1 is 4664.
     */
    public long getOidArc(int index) throws SnmpStatusException {

        if ((index < 0) || (index >= m_ComponentCount)) {
            throw new SnmpStatusException(40962);
        }
        return (long) m_Components[index];
    }



    public String getTypeName() {

        return " Object Identifier ";
    }



    public String toAsn1String() {

        String returnValue =
            new StringBuffer(" Tag: ").
                append(getTypeName()).
                    append(" Value: ").
                        append(toString()).toString();
        return returnValue;
    }



    /**
     * Returns the dotted form, for example 1.3.6.1.4.1.4664.
     */
    public String toString() {

        StringBuffer returnValue = new StringBuffer();

        for (int i = 0; i < m_ComponentCount; i++) {
            if (i > 0) {
                returnValue.append(OID_DELIMITER);
            }
            returnValue.append(m_Components[i]);
        } // end for i
        return returnValue.toString();
    }
}
