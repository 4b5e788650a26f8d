package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.SAIdentifier;

import java.net.InetAddress;

/**
 * A controller of the storage array with the addresses it answers on. A controller that is not
 * manageable gets no management path.
 */
public class DiscoveredController
{
    private ControllerRef m_ControllerRef;
    private SAIdentifier m_SAIdentifier;
    private InetAddress[] m_IPAddresses;
    private boolean m_Manageable;

    public DiscoveredController(ControllerRef controllerRef, SAIdentifier saIdentifier,
        InetAddress[] ipAddresses, boolean manageable)
    {
        m_ControllerRef = controllerRef;
        m_SAIdentifier = saIdentifier;
        m_IPAddresses = ipAddresses;
        m_Manageable = manageable;
    }

    public ControllerRef getControllerRef()
    {
        return m_ControllerRef;
    }

    /**
     * The identifier of the storage array the controller belongs to.
     */
    public SAIdentifier getSAIdentifier()
    {
        return m_SAIdentifier;
    }

    public InetAddress[] getIPAddresses()
    {
        return m_IPAddresses;
    }

    public boolean isManageable()
    {
        return m_Manageable;
    }
}
