/*
 * Wraps a symbol host port as a leaf of the mapping topology and, when swizzled, links it to its
 * HostInfo. HostInfo finds its children by scanning every host port for this link, so a port whose
 * host did not resolve appears under no host. Mapping queries filter the storage array's LUN
 * mappings by this port's own reference.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.HostPort;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

/**
 * A host port of the storage array's object graph, joined to its host. It is a leaf of the
 * mapping topology.
 */
public class HostPortInfo extends HostPort implements ManagementObjectVersion, TopologyElement
{
    private ManagementObjectReference m_Ref;
    private HostInfo m_HostInfo = null;

    public HostPortInfo(HostPort hostPort)
    {
        super(hostPort);
        m_Ref = new ManagementObjectReference(hostPort.getHostPortRef().getRefToken());
    }

    /**
     * A leaf has a child count of 0, so every position is out of range and throws with that
     * position.
     */
    public TopologyElement getChild(StorageArrayInfo sa, int pos)
    {
        throw new ArrayIndexOutOfBoundsException(pos);
    }

    public int getChildCount(StorageArrayInfo sa)
    {
        return 0;
    }

    /**
     * The host of this port, or null.
     */
    public HostInfo getHostInfo()
    {
        return m_HostInfo;
    }

    /**
     * The port's identifier as colon-separated hex.
     */
    public String getHostPortIdentifier()
    {
        return Convert.toHexWithColonSeparator(getHostPortName().getValue());
    }

    public String getHostPortLabel()
    {
        return UnicodeTranslator.getString(getLabel().getValue());
    }

    public LunMappingInfo[] getMappings(StorageArrayInfo sa)
    {
        // Returns only the mappings whose target reference equals this port's; mappings made to
        // the port's host or host group are not included.
        return LunMappingInfo.getMappingsFor(sa, this);
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public boolean hasUTMMapping(StorageArrayInfo sa)
    {
        // True when one of those direct mappings has type 2; an access volume mapped only to the
        // host does not count here.
        return LunMappingInfo.hasAccessVolumeMapping(getMappings(sa));
    }

    public boolean isLeaf()
    {
        return true;
    }

    public boolean isRoot()
    {
        return false;
    }

    /**
     * A leaf caches no children, so there is nothing to refresh.
     */
    public void refresh(StorageArrayInfo sa)
    {
    }

    public void swizzleReferences(ObjectGraph objectGraph)
    {
        ManagementObjectReference hostRef = new ManagementObjectReference(getHostRef().getRefToken());
        // A null host reference leaves the host null, and HostInfo then lists this port under no
        // host.
        if (hostRef.isNull())
        {
            return;
        }
        ManagementObjectVersion host = objectGraph.resolveReference(hostRef);
        // instanceof is also false for a null result, so an unresolved host is only traced and the
        // link stays null.
        if (host instanceof HostInfo)
        {
            m_HostInfo = (HostInfo) host;
        }
        else if (Trace.isTracing(79))
        {
            Trace.println(79, "**** HostPortInfo: ref " + m_Ref + " contains bad hostRef " + hostRef);
        }
    }

    public String toString()
    {
        return getHostPortLabel();
    }
}
