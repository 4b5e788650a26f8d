package zaltevo.dmv;

import java.io.Serializable;

/**
 * One SNMP trap destination of an alert setting: the community name and the host the trap is sent
 * to. Kept in the data store with the node's alert settings.
 */
public class SNMPDestination implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String m_Community;

    private String m_TrapDestination;

/**
 * Constructor.
 *
 * @param aCommunity The community name sent with the trap
 * @param aTrapDestination The host name or address that receives the trap
 */
    public SNMPDestination(String aCommunity, String aTrapDestination)
    {
        m_Community = aCommunity;
        m_TrapDestination = aTrapDestination;
    }

/**
 * Copy constructor.
 *
 * @param aDestination The destination to copy
 */
    public SNMPDestination(SNMPDestination aDestination)
    {
        m_Community = aDestination.m_Community;
        m_TrapDestination = aDestination.m_TrapDestination;
    }

/**
 * Two destinations are equal when their communities match exactly and their hosts match without
 * regard to case.
 */
    public boolean equals(Object anObject)
    {
        SNMPDestination other = null;

        if (!(anObject instanceof SNMPDestination))
        {
            return (false);
        }

        other = (SNMPDestination) anObject;

        return (m_Community.equals(other.m_Community) &&
                m_TrapDestination.equalsIgnoreCase(other.m_TrapDestination));
    }

    public String getCommunity()
    {
        return (m_Community);
    }

    public String getTrapDestination()
    {
        return (m_TrapDestination);
    }

    public int hashCode()
    {
        return (m_Community.hashCode() ^
                m_TrapDestination.toLowerCase().hashCode());
    }

    public String toString()
    {
        return (m_Community + AlertManager.SPACE_CHAR + m_TrapDestination);
    }
}
