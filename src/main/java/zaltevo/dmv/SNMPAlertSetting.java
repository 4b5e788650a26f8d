package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;

import java.text.MessageFormat;

/**
 * An SNMP trap alert setting (type 1): its destination is an SNMPDestination.
 */
public class SNMPAlertSetting extends AlertSetting
{
    private static final long serialVersionUID = 1L;

    private SNMPDestination m_Destination;

/**
 * Constructor.
 *
 * @param aCommunity The community name sent with the trap
 * @param aTrapDestination The host name or address that receives the trap
 */
    public SNMPAlertSetting(String aCommunity, String aTrapDestination)
    {
        m_Destination = new SNMPDestination(aCommunity, aTrapDestination);
    }

    public Object getDestination()
    {
        return (m_Destination);
    }

    public String getDestinationDisplay()
    {
        return (MessageFormat.format(SalsaResource.getString("ALERT_DISPLAY_SNMP"),
                                     new Object[] { m_Destination.getCommunity(),
                                                    m_Destination.getTrapDestination() }));
    }

    public int getType()
    {
        return (1);
    }
}
