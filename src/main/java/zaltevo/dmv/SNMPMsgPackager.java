package zaltevo.dmv;

import zaltevo.protocol.jsnmp.SnmpIpAddress;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.trace.Trace;

import java.io.UnsupportedEncodingException;

/**
 * Builds the SNMPv1 trap message of an alert. The fields are set as ISO-8859-1 bytes; each build
 * encodes them with the current community name.
 *
 * The trap is enterprise specific (generic trap 6) under the enterprise ENTERPRISE_OID, with
 * specific trap 1 for a storage array, 2 for any other node and 3 for a test. Its variables are
 * ENTERPRISE_OID.n.0, each an octet string except the failing host's address (IpAddress):
 * 1 failing host address, 2 failing host name, 3 node name, 4 error code, 5 time of the event,
 * 6 alert message, 7 failing component type, 8 failing component location.
 */
class SNMPMsgPackager
{
    static final String ENTERPRISE_OID = "1.3.6.1.4.1.1123.4.2";

    private static final int GENERIC_ENTERPRISE_SPECIFIC = 6;

    private static final byte TEST_SPECIFIC_TRAP = 3;

    private static final int FAILING_HOST_IP = 1;

    private static final int FAILING_HOST_NAME = 2;

    private static final int NODE_NAME = 3;

    private static final int ERROR_CODE = 4;

    private static final int ALERT_TIME = 5;

    private static final int ALERT_MESSAGE = 6;

    private static final int COMPONENT_TYPE = 7;

    private static final int COMPONENT_LOCATION = 8;

    private static final byte[] NO_ADDRESS = { 0, 0, 0, 0 };

    private static final byte[] EMPTY = new byte[0];

    /**
     * The trap's time stamp counts hundredths of a second from the loading of this class.
     */
    private static final long START_TIME = System.currentTimeMillis();

    private byte[] m_FailingHostIP = NO_ADDRESS;

    private byte[] m_FailingHostName = EMPTY;

    private byte[] m_NodeName = EMPTY;

    private byte[] m_AlertErrCode = EMPTY;

    private byte[] m_AlertTime = EMPTY;

    private byte[] m_AlertASCIIMsg = EMPTY;

    private byte[] m_FailingComponentType = EMPTY;

    private byte[] m_FailingComponentLocation = EMPTY;

    private byte[] m_LocalHostIP = NO_ADDRESS;

    private byte[] m_CommunityName = EMPTY;

/**
 * Adds one octet string variable to the list.
 */
    private void addString(SnmpVarBindList aList, int anIndex, byte[] aValue)
    {
        aList.addVarBind(new SnmpVarBind(variableOid(anIndex),
                                         new SnmpString(aValue)));
    }

/**
 * Encodes the trap with the variables given.
 *
 * @return The trap message bytes, or null when it cannot be encoded
 */
    private byte[] buildTrap(byte aSpecificTrap, SnmpVarBindList aList)
    {
        SnmpMessage snmpMessage = new SnmpMessage();
        SnmpPduTrap snmpPduTrap = new SnmpPduTrap();
        byte[] trapPackage = null;

        snmpPduTrap.setType(164);
        snmpPduTrap.m_Enterprise = new SnmpOid(ENTERPRISE_OID);
        snmpPduTrap.m_AgentAddr = new SnmpIpAddress(m_LocalHostIP);
        snmpPduTrap.m_GenericTrap = GENERIC_ENTERPRISE_SPECIFIC;
        snmpPduTrap.m_SpecificTrap = aSpecificTrap;
        snmpPduTrap.m_TimeStamp =
            ((System.currentTimeMillis() - START_TIME) / 10) & 0x7FFFFFFFL;
        snmpPduTrap.setSnmpVarBindList(aList);
        snmpMessage.setSnmpPduPacket(snmpPduTrap);

        try
        {
            // ISO-8859-1 turns each byte back into one char and the encoder turns it back again.
            snmpMessage.setCommunity(new String(m_CommunityName,
                                                AlertManager.ISO_LATIN_STR));
            trapPackage = snmpMessage.encode();
        }
        catch (UnsupportedEncodingException ueE)
        {
            Trace.println(79, "SNMPMsgPackager encoding exception community");
            Trace.printStackTrace(79, ueE);
        }
        catch (SnmpStatusException ssE)
        {
            Trace.println(79, "SNMPMsgPackager cannot encode the trap");
            Trace.printStackTrace(79, ssE);
        }

        if (Trace.isTracing(43) && (trapPackage != null))
        {
            Trace.printBuffer(43, "SNMPMsgPackager trap:", trapPackage);
        }

        return (trapPackage);
    }

/**
 * Builds the trap of an alert.
 *
 * @param aSpecificTrap 1 for a storage array, 2 for any other node
 * @return The trap message bytes, or null when it cannot be encoded
 */
    byte[] buildSNMPMsg(byte aSpecificTrap)
    {
        SnmpVarBindList varBindList = new SnmpVarBindList();

        varBindList.addVarBind(new SnmpVarBind(variableOid(FAILING_HOST_IP),
                                   new SnmpIpAddress(m_FailingHostIP)));
        addString(varBindList, FAILING_HOST_NAME, m_FailingHostName);
        addString(varBindList, NODE_NAME, m_NodeName);
        addString(varBindList, ERROR_CODE, m_AlertErrCode);
        addString(varBindList, ALERT_TIME, m_AlertTime);
        addString(varBindList, ALERT_MESSAGE, m_AlertASCIIMsg);
        addString(varBindList, COMPONENT_TYPE, m_FailingComponentType);
        addString(varBindList, COMPONENT_LOCATION, m_FailingComponentLocation);

        return (buildTrap(aSpecificTrap, varBindList));
    }

/**
 * Builds the test trap: node name, time and message only.
 *
 * @return The trap message bytes, or null when it cannot be encoded
 */
    byte[] buildSNMPTestMsg()
    {
        SnmpVarBindList varBindList = new SnmpVarBindList();

        addString(varBindList, NODE_NAME, m_NodeName);
        addString(varBindList, ALERT_TIME, m_AlertTime);
        addString(varBindList, ALERT_MESSAGE, m_AlertASCIIMsg);

        return (buildTrap(TEST_SPECIFIC_TRAP, varBindList));
    }

    void setAlertASCIIMsg(byte[] aMessage)
    {
        m_AlertASCIIMsg = aMessage;
    }

    void setAlertErrCode(byte[] anErrCode)
    {
        m_AlertErrCode = anErrCode;
    }

    void setAlertTime(byte[] aTime)
    {
        m_AlertTime = aTime;
    }

    void setCommunityName(byte[] aCommunity)
    {
        m_CommunityName = aCommunity;
    }

    void setFailingComponentLocation(byte[] aLocation)
    {
        m_FailingComponentLocation = aLocation;
    }

    void setFailingComponentType(byte[] aType)
    {
        m_FailingComponentType = aType;
    }

    void setFailingHostIP(byte[] anAddress)
    {
        m_FailingHostIP = anAddress;
    }

    void setFailingHostName(byte[] aName)
    {
        m_FailingHostName = aName;
    }

    void setLocalHostIP(byte[] anAddress)
    {
        m_LocalHostIP = anAddress;
    }

    void setNodeName(byte[] aName)
    {
        m_NodeName = aName;
    }

/**
 * Returns the OID of the variable with the given number.
 */
    private SnmpOid variableOid(int anIndex)
    {
        return (new SnmpOid(ENTERPRISE_OID + "." + anIndex + ".0"));
    }
}
