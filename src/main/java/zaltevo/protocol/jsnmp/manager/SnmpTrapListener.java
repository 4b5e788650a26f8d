package zaltevo.protocol.jsnmp.manager;

import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpPduTrap;

/**
 * Receives the traps that a SnmpEventReportDispatcher decodes.
 */
public interface SnmpTrapListener {

    /**
     * Called on the dispatcher's thread for each SNMPv1 trap received.
     */
    public void processSnmpTrapV1(SnmpPduTrap trapPdu);

    /**
     * Called for an SNMPv2 trap.
     */
    public void processSnmpTrapV2(SnmpPduRequest trapPdu);
}
