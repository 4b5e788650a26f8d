package zaltevo.v0840api09.sam.mapping;

import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TopologyElement;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.UserAssignedLabel;

/**
 * The default group of the Mappings View: the mappings that name no host group, host or host
 * port, seen by every host that no other mapping restricts. Its children are the host groups
 * and the group-less hosts that the array controls itself, which the array node does not show.
 */
class DefaultMappingsCluster implements TopologyElement
{
    /**
     * Null until buildChildArray runs; refresh clears it.
     */
    TopologyElement[] children;

    UserAssignedLabel label = new UserAssignedLabel();

    public DefaultMappingsCluster(StorageArrayInfo sa)
    {
        super();

        label.setValue(UnicodeTranslator.getBytes(Resource.getString("DEFAULT_GROUP_NODE")));
        buildChildArray(sa);
    }

    /**
     * Does nothing while children exists, so getChild and getChildCount keep returning the same
     * array until refresh clears it.
     */
    public void buildChildArray(StorageArrayInfo sa)
    {
        if (children != null)
        {
            return;
        }
        ClusterInfo[] clusterInfos = sa.getClusterInfos();
        HostInfo[] hostInfos = sa.getHostInfos();

        int count = 0;
        for (int i = 0; i < clusterInfos.length; i++)
        {
            if (clusterInfos[i].getIsSAControlled())
            {
                count++;
            }
        }
        for (int i = 0; i < hostInfos.length; i++)
        {
            if (hostInfos[i].getIsSAControlled() && hostInfos[i].getClusterInfo() == null)
            {
                count++;
            }
        }

        children = new TopologyElement[count];

        count = 0;
        for (int i = 0; i < clusterInfos.length; i++)
        {
            if (clusterInfos[i].getIsSAControlled())
            {
                children[count] = clusterInfos[i];
                count++;
            }
        }
        for (int i = 0; i < hostInfos.length; i++)
        {
            if (hostInfos[i].getIsSAControlled() && hostInfos[i].getClusterInfo() == null)
            {
                children[count] = hostInfos[i];
                count++;
            }
        }
    }

    public TopologyElement getChild(StorageArrayInfo sa, int pos)
    {
        buildChildArray(sa);
        return children[pos];
    }

    public int getChildCount(StorageArrayInfo sa)
    {
        buildChildArray(sa);
        return children.length;
    }

    public UserAssignedLabel getLabel()
    {
        return label;
    }

    public LunMappingInfo[] getMappings(StorageArrayInfo sa)
    {
        return LunMappingInfo.getDefaultMappings(sa);
    }

    /**
     * The default group is no object of the array, so it has no reference.
     */
    public ManagementObjectReference getReference()
    {
        return null;
    }

    /**
     * True when the access volume is mapped to the default group.
     */
    public boolean hasUTMMapping(StorageArrayInfo sa)
    {
        LunMappingInfo[] mappings = getMappings(sa);

        for (int i = 0; i < mappings.length; i++)
        {
            if (mappings[i].getAccessVolumeInfo() != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A leaf while the array controls no host group or host of its own.
     */
    public boolean isLeaf()
    {
        return children.length == 0;
    }

    public void refresh(StorageArrayInfo sa)
    {
        children = null;
        buildChildArray(sa);
    }

    public String toString()
    {
        return UnicodeTranslator.getString(label.getValue());
    }
}
