package zaltevo.protocol.jsnmp;

import java.util.Hashtable;

/**
 * A default implementation of SnmpOidTable interface.
 */
public class SnmpOidTableSupport implements SnmpOidTable {

    /**
     * Each resolve error message ends with the name or OID that failed to resolve.
     */
    private static final String NAME_RESOLVE_ERR = "Unable to resolve the MIB variable name ";

    private static final String OID_RESOLVE_ERR = "Unable to resolve the MIB Oid ";

    private SnmpOidRecord[] m_SnmpOidRecords = null;

    private String m_Name = null;

    /**
     * Names and OIDs share this one table, so a name equal to another record's OID collides with
     * it, and the later put wins.
     */
    private Hashtable m_HashtableRecords = null;

    /*
     * Public constructor.
     */
    public SnmpOidTableSupport(String name) {
        m_Name = name;
    }

    /**
     * Compares the given object with this OID table for equality. Returns true
     * if and only if the object is also a SnmpOidTableSupport and both tables
     * have the same name.
     */
    public boolean equals(Object object) {
        // Only the table name is compared, so two tables with different records but the same name
        // are equal.
        boolean returnValue = false;

        if (object instanceof SnmpOidTableSupport
                && m_Name.equals(((SnmpOidTableSupport) object).getName())) {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Returns a hash code based on the table name, consistent with equals.
     */
    public int hashCode() {
        return m_Name == null ? 0 : m_Name.hashCode();
    }

    /**
     * Returns all records from the MIB.
     * 
     * @return SnmpOidRecord
     */
    public SnmpOidRecord[] getAllEntries() {
        return m_SnmpOidRecords;
    }

    /**
     * Returns a descriptive name of this OID table.
     * 
     * @return String.
     */
    public String getName() {
        return m_Name;
    }

    /**
     * Loads MIB from specified records.
     * 
     * @param mibs
     *            Array of SnmpOidRecord's.
     */
    public void loadMib(SnmpOidRecord[] mibs) {
        // The first load keeps the caller's array as the record list. Every later load builds a
        // merged array and rebuilds the whole lookup table.
        SnmpOidRecord[] tmpRecords = null;

        if (m_SnmpOidRecords == null) {
            m_SnmpOidRecords = mibs;
            // Each record adds two keys, its name and its OID, so the capacity is twice the record
            // count.
            m_HashtableRecords = new Hashtable(mibs.length * 2);

            for (int i = 0; i < mibs.length; i++) {
                // Hashtable rejects null keys, so every record needs a non-null name and OID.
                m_HashtableRecords.put(mibs[i].getName(), mibs[i]);
                m_HashtableRecords.put(mibs[i].getOID(), mibs[i]);
            }

            return;
        }

        // Existing records come first and new ones follow. For example, 3 loaded plus 2 new gives
        // 5 records and a table capacity of 10.
        tmpRecords = new SnmpOidRecord[mibs.length + m_SnmpOidRecords.length];

        System.arraycopy(m_SnmpOidRecords, 0, tmpRecords, 0,
                m_SnmpOidRecords.length);
        System.arraycopy(mibs, 0, tmpRecords, m_SnmpOidRecords.length,
                mibs.length);
        m_SnmpOidRecords = tmpRecords;
        m_HashtableRecords = new Hashtable(m_SnmpOidRecords.length * 2);

        // Duplicate names or OIDs resolve to the record that appears later in the merged array.
        for (int i = 0; i < m_SnmpOidRecords.length; i++) {
            m_HashtableRecords.put(m_SnmpOidRecords[i].getName(),
                    m_SnmpOidRecords[i]);
            m_HashtableRecords.put(m_SnmpOidRecords[i].getOID(),
                    m_SnmpOidRecords[i]);
        }
    }

    /**
     * Returns a SnmpOidRecord that represents the OID supported by a MIB
     * variable.
     * 
     * @param name
     *            String value representing the name of the MIB variable.
     * @return SnmpOidRecord that represents the OID supported by a MIB variable.
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public SnmpOidRecord resolveVarName(String name)
            throws SnmpStatusException {
        SnmpOidRecord returnValue = null;

        // loadMib must have been called first, since the lookup table is null until then.
        returnValue = (SnmpOidRecord) m_HashtableRecords.get(name);

        if (returnValue == null) {
            throw new SnmpStatusException(NAME_RESOLVE_ERR + name);
        }

        return returnValue;
    }

    /**
     * Returns a SnmpOidRecord that represents the OID supported by a MIB
     * variable.
     * 
     * @param oId
     *            String value representing the OID of a MIB variable.
     * @return SnmpOidRecord that represents the OID supported by a MIB variable.
     * @exception SnmpStatusException
     *                Exception type which contains the various Snmp errors and
     *                status.
     */
    public SnmpOidRecord resolveVarOid(String oId)
            throws SnmpStatusException {
        SnmpOidRecord returnValue = null;

        // This uses the same table as name lookup, so passing a variable name here also resolves.
        returnValue = (SnmpOidRecord) m_HashtableRecords.get(oId);

        if (returnValue == null) {
            throw new SnmpStatusException(OID_RESOLVE_ERR + oId);
        }

        return returnValue;
    }

}
