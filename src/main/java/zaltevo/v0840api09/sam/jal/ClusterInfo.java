package zaltevo.v0840api09.sam.jal;

import zaltevo.v0840api09.symbol.Cluster;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

import java.util.Vector;

/**
 * A host group of the storage array's object graph. In the mapping topology its children are its
 * hosts.
 */
public class ClusterInfo extends Cluster implements ManagementObjectVersion, TopologyElement
{
    private ManagementObjectReference m_Ref;

    public ClusterInfo(Cluster cluster)
    {
        super(cluster);
        m_Ref = new ManagementObjectReference(cluster.getClusterRef().getRefToken());
    }

    public TopologyElement getChild(StorageArrayInfo sa, int pos)
    {
        return getHostInfos(sa)[pos];
    }

    public int getChildCount(StorageArrayInfo sa)
    {
        return getHostInfos(sa).length;
    }

    public String getClusterLabel()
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
     * True when the access volume is mapped to this host group.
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

    /**
     * A host group refers to no other object; its hosts refer to it.
     */
    public void swizzleReferences(ObjectGraph objectGraph)
    {
    }

    public String toString()
    {
        return getClusterLabel();
    }

    /**
     * The hosts of this group, in the order of the storage array info.
     */
    private HostInfo[] getHostInfos(StorageArrayInfo sa)
    {
        HostInfo[] hosts = sa.getHostInfos();
        Vector children = new Vector();
        for (int i = 0; i < hosts.length; i++)
        {
            if (hosts[i].getClusterInfo() != null
                && m_Ref.equals(hosts[i].getClusterInfo().getReference()))
            {
                children.addElement(hosts[i]);
            }
        }
        HostInfo[] result = new HostInfo[children.size()];
        children.copyInto(result);
        return result;
    }
}
