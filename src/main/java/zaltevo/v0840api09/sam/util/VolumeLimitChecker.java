package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.symbol.FeatureParams;

/**
 * Reads the volume limits of a storage array from its feature parameters,
 * so a create operation can warn before it runs into them.
 */
public class VolumeLimitChecker
{
    private StorageArrayInfo m_StorageArrayInfo;

    public VolumeLimitChecker(StorageArrayInfo storageArrayInfo)
    {
        m_StorageArrayInfo = storageArrayInfo;
    }

    /**
     * The most volumes the array holds.
     */
    public int getLimit()
    {
        return m_StorageArrayInfo.getFeatureParameters().getMaxVolumes();
    }

    /**
     * The most mirror volumes the array holds, or Integer.MAX_VALUE when it
     * reports no limit (zero or less).
     */
    public int getLimitMirrors()
    {
        FeatureParams params = m_StorageArrayInfo.getFeatureParameters();
        if (params.getMaxMirrors() > 0)
            return params.getMaxMirrors();
        return Integer.MAX_VALUE;
    }
}
