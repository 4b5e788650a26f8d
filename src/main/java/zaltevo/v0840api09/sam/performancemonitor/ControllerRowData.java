package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;

/**
 * The statistics of one controller: the totals of the volumes it owns.
 */
class ControllerRowData extends RowData
{
    /** The controller and its volumes. */
    private ControllerSpecifier m_Specifier;

    /**
     * Constructor sets the controller and its name and zeros the data.
     *
     * @param specifier The controller whose volumes are totalled.
     * @param deviceName The name of the row.
     */
    public ControllerRowData(ControllerSpecifier specifier, String deviceName)
    {
        m_DeviceName = deviceName;
        m_Specifier = specifier;

        zeroData();
    }

    /** See description in RowData class.
     */
    public void computeData()
    {
        // Rates are the change in the controller's cumulative counters over its sample interval,
        // as for the volume rows.
        int blkSize = 0;
        long sampleInterval = m_Specifier.getSampleInterval();
        long totalRequests = 0;
        long totalReadRequests = 0;
        long totalCacheReadHits = 0;
        long totalCacheReadChecks = 0;
        long totalKB = 0;

        for (int i = 0; i < m_Specifier.getVolumeInfoCount(); i++) {
            totalRequests += m_Specifier.getTotalRequests(i);
            totalReadRequests += m_Specifier.getTotalReadRequests(i);
            totalCacheReadHits += m_Specifier.getTotalCacheReadHits(i);
            totalCacheReadChecks += m_Specifier.getTotalCacheReadChecks(i);

            VolumeInterface v = m_Specifier.getVolumeInfoAtIndex(i);
            // snapshot volumes use the block size of their base volume
            if (v.getVolumeType() == 3) {
                VolumeInfo vi = (VolumeInfo) ((SnapshotVolumeInfo) v).getBaseVolumeInfo();
                blkSize = vi.getBlkSize();
            } else {
                blkSize = ((VolumeInfo) v).getBlkSize();
            }
            totalKB += m_Specifier.getTotalBlocks(i) * (blkSize / 1024.0);
        }

        if (sampleInterval != 0) {
            m_CurrentIOsPerSecond = (double) (totalRequests - m_TotalIOs) / sampleInterval;
            m_CurrentKBperSecond = (double) (totalKB - m_TotalKB) / sampleInterval;
        } else {
            m_CurrentIOsPerSecond = 0;
            m_CurrentKBperSecond = 0;
        }
        if (m_CurrentIOsPerSecond > m_MaximumIOsPerSecond) {
            m_MaximumIOsPerSecond = m_CurrentIOsPerSecond;
        }
        if (m_CurrentKBperSecond > m_MaximumKBperSecond) {
            m_MaximumKBperSecond = m_CurrentKBperSecond;
        }
        m_TotalIOs = totalRequests;
        m_TotalKB = totalKB;

        if (totalRequests != 0) {
            m_ReadPercentage = (double) totalReadRequests / totalRequests * 100;
        } else {
            m_ReadPercentage = 0;
        }
        if (totalCacheReadChecks != 0) {
            m_CacheHitPercentage = (double) totalCacheReadHits / totalCacheReadChecks * 100;
        } else {
            m_CacheHitPercentage = 0;
        }

        Trace.println(13, m_DeviceName + " computations:");
        Trace.println(13, "  Sample interval: " + sampleInterval);
        Trace.println(13, "  Requests: " + m_TotalIOs);
        Trace.println(13, "  KB: " + m_TotalKB);
    }

    /**
     * Rows are equal when they are controller rows of the same controller.
     */
    public boolean equals(Object compareObject)
    {
        boolean returnCompare = false;

        if (compareObject instanceof ControllerRowData) {
            ControllerRowData compareData = (ControllerRowData) compareObject;
            returnCompare = m_Specifier.getControllerInfo().getReference().equals(
                compareData.m_Specifier.getControllerInfo().getReference());
        }
        return returnCompare;
    }
}
