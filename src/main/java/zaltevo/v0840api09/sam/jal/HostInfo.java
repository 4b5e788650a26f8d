package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.Host;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

import java.util.Vector;

/**
 * A host of the storage array's object graph, joined to its host group. In the mapping topology
 * its children are its host ports.
 */
public class HostInfo extends Host implements ManagementObjectVersion, TopologyElement
{
    private ManagementObjectReference m_Ref;
    private ClusterInfo m_ClusterInfo = null;

    public HostInfo(Host host)
    {
        super(host);
        m_Ref = new ManagementObjectReference(host.getHostRef().getRefToken());
    }

    public TopologyElement getChild(StorageArrayInfo sa, int pos)
    {
        return getHostPortInfos(sa)[pos];
    }

    public int getChildCount(StorageArrayInfo sa)
    {
        return getHostPortInfos(sa).length;
    }

    /**
     * The host group of this host, or null when it belongs to none.
     */
    public ClusterInfo getClusterInfo()
    {
        return m_ClusterInfo;
    }

    public String getHostLabel()
    {
        return UnicodeTranslator.getString(getLabel().getValue());
    }

    public LunMappingInfo[] getMappings(StorageArrayInfo sa)
    {
        return LunMappingInfo.getMappingsFor(sa, this);
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    /**
     * True when the access volume is mapped to this host.
     */
    public boolean hasUTMMapping(StorageArrayInfo sa)
    {
        return LunMappingInfo.hasAccessVolumeMapping(getMappings(sa));
    }

    public boolean isLeaf()
    {
        return false;
    }

    public boolean isRoot()
    {
        return false;
    }

    /**
     * The children are read from the storage array info on every call, so there is nothing to
     * refresh.
     */
    public void refresh(StorageArrayInfo sa)
    {
    }

    public void swizzleReferences(ObjectGraph objectGraph)
    {
        ManagementObjectReference clusterRef = new ManagementObjectReference(getClusterRef().getRefToken());
        if (clusterRef.isNull())
        {
            return;
        }
        ManagementObjectVersion cluster = objectGraph.resolveReference(clusterRef);
        if (cluster instanceof ClusterInfo)
        {
            m_ClusterInfo = (ClusterInfo) cluster;
        }
        else if (Trace.isTracing(79))
        {
            Trace.println(79, "**** HostInfo: ref " + m_Ref + " contains bad clusterRef " + clusterRef);
        }
    }

    public String toString()
    {
        return getHostLabel();
    }

    /**
     * The host ports of this host, in the order of the storage array info.
     */
    private HostPortInfo[] getHostPortInfos(StorageArrayInfo sa)
    {
        HostPortInfo[] ports = sa.getHostPortInfos();
        Vector children = new Vector();
        for (int i = 0; i < ports.length; i++)
        {
            if (ports[i].getHostInfo() != null
                && m_Ref.equals(ports[i].getHostInfo().getReference()))
            {
                children.addElement(ports[i]);
            }
        }
        HostPortInfo[] result = new HostPortInfo[children.size()];
        children.copyInto(result);
        return result;
    }
}
