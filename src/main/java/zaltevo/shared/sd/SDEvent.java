package zaltevo.shared.sd;

import zaltevo.protocol.jsnmp.SnmpPduTrap;

import java.util.EventObject;

/**
 * SDEvent is an event containing all necessary information about a
 * storage-device trap.
 *
 */
public class SDEvent extends EventObject {
    /*--- member variables ---*/

    private SnmpPduTrap m_Trap;

    /*--- constructor methods ---*/

    /**
     * Constructor builds an SD event with the specified
     * source and SNMP Trap PDU.
     * Note: The source argument must be non-null, or an
     * IllegalArgumentException is thrown.
     * @param aSource The object on which the event initially
     * occurred
     * @param aTrap The SNMP Trap PDU describing the event
     * @exception IllegalArgumentException If aSource is null
     */
    public SDEvent(Object aSource, SnmpPduTrap aTrap) {
        // EventObject throws IllegalArgumentException for a null source, so in that case the trap
        // is never stored.
        super(aSource);
        // The trap is not checked, so getTrap may return null.
        this.m_Trap = aTrap;
    }

    /*--- public methods ---*/

    /**
     * getTrap extracts the SNMP trap PDU associated with this
     * event.
     * @return The SNMP trap PDU
     */
    public final SnmpPduTrap getTrap() {
        return this.m_Trap;
    }
}
