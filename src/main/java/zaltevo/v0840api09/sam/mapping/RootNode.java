/*
 * Models the top node of a mappings tree and builds its children lazily from a StorageArrayInfo.
 * The default cluster always sits at index 0, followed by non-SA-controlled clusters and then
 * non-SA-controlled hosts that belong to no cluster. Each child getter builds the array first, and
 * refresh discards it so the next build re-reads the array.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TopologyElement;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.UserAssignedLabel;

import java.text.MessageFormat;

/**
 * This class represents the array node in the Mappings View.
 *  
 */
class RootNode implements TopologyElement
{

    /**
     * Null means not yet built; refresh resets it to null to force a rebuild.
     */
    TopologyElement[] children;

    UserAssignedLabel label = new UserAssignedLabel();

    /**
     * Created on the first build and reused across refreshes, so it keeps slot 0.
     */
    DefaultMappingsCluster m_DefaultCluster;

    public RootNode(StorageArrayInfo sa)
    {
        super();

        refresh(sa);
    }
    public void buildChildArray(StorageArrayInfo sa)
    {
        //
        // If already built, nothing to do
        //
        if (children != null)
            {
                // Changes in sa are ignored here until refresh clears children.
                return;
            }
        ClusterInfo[] clusterInfos = sa.getClusterInfos();
        HostInfo[] hostInfos = sa.getHostInfos();

        //
        // Add one to account for default group
        //
        int count = 0;
        // These counting conditions must match the filling loops below, or slots stay null or the
        // index overflows. Example: two clusters with one SA-controlled, and three hosts with one
        // in a cluster, gives count 3 and length 4.
        for (int i = 0; i < clusterInfos.length; i++)
            {
                if (! clusterInfos[i].getIsSAControlled())
                    {
                        count++;
                    }
            }

        for (int i = 0; i < hostInfos.length; i++)
            {
                if (!hostInfos[i].getIsSAControlled() && hostInfos[i].getClusterInfo() == null)
                    {
                        count++;
                    }
            }

        // The extra slot holds the default cluster.
        children = new TopologyElement[count + 1];

        //
        // Always display the default cluster
        //
        if (m_DefaultCluster == null)
            {
                m_DefaultCluster = new DefaultMappingsCluster(sa);
            }
        children[0] = m_DefaultCluster;

        count = 1;
        for (int i = 0; i < clusterInfos.length; i++)
            {
                if (! clusterInfos[i].getIsSAControlled())
                    {
                        children[count] = clusterInfos[i];
                        count++;
                    }
            }
        //
        // Only fill in the entry if they need to be shown. Do not put nulls
        // in
        //
        for (int i = 0; i < hostInfos.length; i++)
            {
                if (!hostInfos[i].getIsSAControlled() && hostInfos[i].getClusterInfo() == null)
                    {
                        children[count] = hostInfos[i];
                        count++;
                    }
            }

    }

    public TopologyElement getChild(StorageArrayInfo sa, int pos)
    {
        buildChildArray(sa);
        // pos must lie in 0 to getChildCount(sa)-1.
        return children[pos];
    }

    public int getChildCount(StorageArrayInfo sa)
    {
        buildChildArray(sa);
        return children.length;
    }
    public DefaultMappingsCluster getDefaultMappingsCluster(StorageArrayInfo sa)
    {
        buildChildArray(sa);
        return m_DefaultCluster;
    }

    public UserAssignedLabel getLabel()
    {
        return label;
    }
    public LunMappingInfo[] getMappings(StorageArrayInfo sa)
    {
        return sa.getLunMappingInfos();
    }

    public ManagementObjectReference getReference()
    {
        return null;
    }
    public boolean hasUTMMapping(StorageArrayInfo sa)
    {
        // Needs m_DefaultCluster, which the constructor sets through refresh.
        return m_DefaultCluster.hasUTMMapping(sa);
    }

    public boolean isLeaf()
    {
        return false;
    }
    public void refresh(StorageArrayInfo sa)
    {
        Object[] o = new Object[1];

        children = null;
        buildChildArray(sa);
        o[ 0 ] = sa.getUserAssignedLabel();
        // The resource pattern's {0} receives the array's user-assigned label.
        String r = MessageFormat.format(Resource.getString("ROOT_NODE_STORAGE_ARRAY"), o);
        label.setValue(UnicodeTranslator.getBytes(r));
        // The reused default cluster is not rebuilt, so its own state is refreshed here.
        m_DefaultCluster.refresh(sa);
    }

}
