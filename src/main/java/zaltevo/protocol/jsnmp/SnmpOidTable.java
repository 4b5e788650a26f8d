package zaltevo.protocol.jsnmp;

/**
 * Resolves MIB variable names to OIDs and back.
 */
public interface SnmpOidTable {

    /**
     * Returns all records of the table.
     */
    public SnmpOidRecord[] getAllEntries();

    /**
     * Returns the record of the named MIB variable, or throws SnmpStatusException.
     */
    public SnmpOidRecord resolveVarName(String name) throws SnmpStatusException;

    /**
     * Returns the record of the MIB variable with the given dotted OID, or throws
     * SnmpStatusException.
     */
    public SnmpOidRecord resolveVarOid(String oId) throws SnmpStatusException;
}
