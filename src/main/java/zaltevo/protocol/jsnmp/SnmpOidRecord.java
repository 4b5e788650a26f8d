package zaltevo.protocol.jsnmp;

/**
 * Describes the name, OID and type of value of a MIB variable. An SNMP MIB is
 * a collection of the OIDs which can be accessed in an agent.
 * 
 * 
 */
public class SnmpOidRecord {
    /**
     * Name, OID and type are set only by the constructor and have no setters, so a record's keys
     * stay fixed once SnmpOidTableSupport has indexed it by name and by OID.
     */
    private String m_Name = null;

    private String m_Oid = null;

    private String m_Type = null;

    /**
     * Public Constructor
     */
    public SnmpOidRecord(String name, String oId, String type) {
        m_Name = name;
        m_Oid = oId;
        m_Type = type;
    }

    /**
     * Returns the name of MIB variable.
     * 
     * @return String value representing the name of MIB variable.
     */
    public String getName() {
        return m_Name;
    }

    /**
     * Returns the OID of the MIB variable.
     * 
     * @return String value representing the OID of MIB variable.
     */
    public String getOID() {
        return m_Oid;
    }

    /**
     * Returns the type of the MIB variable.
     * 
     * @return String value representing the type of the MIB variable.
     */
    public String getType() {
        return m_Type;
    }

}
