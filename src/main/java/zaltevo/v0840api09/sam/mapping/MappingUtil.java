package zaltevo.v0840api09.sam.mapping;

import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;

/**
 * LUN limits of the host topology. Each host type of the array restricts the LUNs its hosts can
 * see (the host specific values' maximum restricted LUNs); a host sees what the most restricted
 * of its ports' types allows, a host group what the most restricted of its hosts allows.
 */
class MappingUtil
{
    //------------------------------------------------------------------------------------
    private MappingUtil()
    //------------------------------------------------------------------------------------
    {
    }

    /**
     * The number of LUNs that can be mapped to the host group. A group without hosts counts as
     * the array's default host type.
     */
    //------------------------------------------------------------------------------------
    public static int findNumberOfLUNsAllowed(StorageArrayInfo sa, ClusterInfo cluster)
    //------------------------------------------------------------------------------------
    {
        int count = cluster.getChildCount(sa);

        if (count == 0)
            return maxLUNs(sa, sa.getDefaultHostPortTypeIndex());

        int allowed = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++)
        {
            allowed = Math.min(allowed, findNumberOfLUNsAllowed(sa, (HostInfo)cluster.getChild(sa, i)));
        }
        return allowed;
    }

    /**
     * The number of LUNs that can be mapped to the host. A host without ports counts as the
     * array's default host type.
     */
    //------------------------------------------------------------------------------------
    public static int findNumberOfLUNsAllowed(StorageArrayInfo sa, HostInfo host)
    //------------------------------------------------------------------------------------
    {
        int count = host.getChildCount(sa);

        if (count == 0)
            return maxLUNs(sa, sa.getDefaultHostPortTypeIndex());

        int allowed = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++)
        {
            allowed = Math.min(allowed, maxLUNs(sa, ((HostPortInfo)host.getChild(sa, i)).getHostPortTypeIndex()));
        }
        return allowed;
    }

    //------------------------------------------------------------------------------------
    private static int maxLUNs(StorageArrayInfo sa, int hostType)
    //------------------------------------------------------------------------------------
    {
        return sa.getHostSpecificVals()[hostType].getMaxRestrictedLUNs();
    }
}
