package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;

import java.text.MessageFormat;

/**
 * An e-mail alert setting (type 0): its destination is the recipient's address.
 */
public class SMTPAlertSetting extends AlertSetting
{
    private static final long serialVersionUID = 1L;

    private String m_Address;

/**
 * Constructor.
 *
 * @param anAddress The e-mail address that receives the alerts
 */
    public SMTPAlertSetting(String anAddress)
    {
        m_Address = anAddress;
    }

    public Object getDestination()
    {
        return (m_Address);
    }

    public String getDestinationDisplay()
    {
        return (MessageFormat.format(SalsaResource.getString("ALERT_DISPLAY_EMAIL"),
                                     new Object[] { m_Address }));
    }

    public int getType()
    {
        return (0);
    }
}
