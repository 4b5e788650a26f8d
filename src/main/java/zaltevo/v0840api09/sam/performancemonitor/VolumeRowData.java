package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;

/**
 * Holds all the data associated with one row in the performance
 * monitor table model. Each RowData object corresponds to one 
 * performance monitor table row. It's really an encapsulator.
 * 
 */
class VolumeRowData extends RowData
{
    ////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////    
    private ControllerSpecifier    m_Specifier;
    private int                    m_VolumeIndex; 
    
    ////////////////////////////////////////////////////////////
    // Functions
    ////////////////////////////////////////////////////////////    
    /**
     * Constructor just sets up trivial data and zeros the rest.
     */
    public VolumeRowData(ControllerSpecifier   specifier,
                         int                   volumeIndex,
                         String                deviceName) {        
        m_DeviceName  = deviceName;
        m_Specifier   = specifier;
        m_VolumeIndex = volumeIndex;

        // Zero all data fields to start.
        zeroData();
    } // Constructor

    
    /**
     * Given complete performancedata -- one sample -- compute the per-second
     * IO and KBYte rates as well as the cache hit percentages.
     */    
    public void computeData()
    {
        int    blkSize   = 0;
        long   sampleInterval = 0;
        long   intervalIOs    = 0;
        long   accumulateKB   = 0;
        long   intervalKB     = 0;        
        
        // Note the sample interval and the IOs done within it.
        sampleInterval = m_Specifier.getSampleInterval();
        // The counter is cumulative, so the interval count is the difference from the total stored
        // on the previous sample. It must be taken before m_TotalIOs is updated below. Example:
        // previous 1000, now 1600, 10 s interval gives 60 IOs per second.
        intervalIOs    = m_Specifier.getTotalRequests(m_VolumeIndex) - m_TotalIOs;
        
        // A zero interval reports a rate of 0 rather than dividing by zero.
        if (sampleInterval != 0) {
            m_CurrentIOsPerSecond = (double) intervalIOs / (double) sampleInterval;            
        } else {
            m_CurrentIOsPerSecond = 0.0;
        }


        // If this rate is the maximum, keep it.
        if (m_CurrentIOsPerSecond > m_MaximumIOsPerSecond) {
            m_MaximumIOsPerSecond = m_CurrentIOsPerSecond;            
        }
        // Storing the new total only after the delta is taken keeps the next sample's delta
        // correct.
        m_TotalIOs = m_Specifier.getTotalRequests(m_VolumeIndex);
        

        // If there are no requests, zero all percentages
        // or else we may divide by zero later on.
        if (m_TotalIOs != 0) {
            // The read and cache percentages come from lifetime totals, not from this interval.
            // Example: 300 reads out of 1200 requests gives 25.0.
            m_ReadPercentage  = (((double) m_Specifier.getTotalReadRequests(m_VolumeIndex) / 
                                  (double) m_Specifier.getTotalRequests(m_VolumeIndex))   * 100);
        } else {
            m_ReadPercentage = 0;
        }
        if (m_Specifier.getTotalCacheReadChecks(m_VolumeIndex) != 0) {
            m_CacheHitPercentage = (((double) m_Specifier.getTotalCacheReadHits(m_VolumeIndex) / 
                              (double) m_Specifier.getTotalCacheReadChecks(m_VolumeIndex)) * 100); 
        } else {
            m_CacheHitPercentage = 0;
        }
        
        
        /////////////////
        // KB rates.
        //
        // Get the block size of this volume.
        zaltevo.v0840api09.sam.jal.VolumeInterface volumeInfo = null;        
        volumeInfo = m_Specifier.getVolumeInfoAtIndex(m_VolumeIndex);
        
        // Type 3 is a snapshot volume; its block size comes from the base volume.
        if (volumeInfo.getVolumeType() == 3) {
            // Any volume that is not type 3 is cast to VolumeInfo, so other interface types would
            // throw ClassCastException here.
            zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo snapshotVolumeInfo = (zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo) volumeInfo;            
            zaltevo.v0840api09.sam.jal.VolumeInfo baseVolumeInfo = (zaltevo.v0840api09.sam.jal.VolumeInfo) snapshotVolumeInfo.getBaseVolumeInfo();            
            blkSize = baseVolumeInfo.getBlkSize();
        } else {
            zaltevo.v0840api09.sam.jal.VolumeInfo normalVolumeInfo = (zaltevo.v0840api09.sam.jal.VolumeInfo) volumeInfo;            
            blkSize = normalVolumeInfo.getBlkSize(); 
        }
        
        // How many KB so far?  accumulateKB = blkCount * (blkSize / 1024).
        accumulateKB += m_Specifier.getTotalBlocks(m_VolumeIndex) * ((double) blkSize / 1024);

        // The same delta-then-store order as for IOs applies to KB.
        intervalKB = accumulateKB - m_TotalKB;
        m_TotalKB = accumulateKB;
        
        if (sampleInterval != 0) {
            m_CurrentKBperSecond = (double) intervalKB / (double) sampleInterval;
        } else {
            m_CurrentKBperSecond = 0;
        }

        
        // If this rate is the maximum, keep it.
        if (m_CurrentKBperSecond > m_MaximumKBperSecond) {
            m_MaximumKBperSecond = m_CurrentKBperSecond;
        }

        displayComputationTraceData(intervalIOs, intervalKB);
    }
    
    
    /**
     * Display the current row's computational data.
     */    
    private void displayComputationTraceData(long intervalIOs, long intervalKB) {
        // All computation trace output goes to trace level 13.
        Trace.println(13, m_DeviceName + " computations:");
        Trace.println(13, "  Sample interval: " + m_Specifier.getSampleInterval());
        Trace.println(13, "  Requests in this interval: " + intervalIOs);
        Trace.println(13, "  KB in this interval: " + intervalKB);        
    } // displayComputationTraceData(long, long)

    
    /**
     * Compares this row data object with the given input, which must be
     * a compatible row data object.  A trivial "return false" will result
     * from an incompatible input type; otherwise, the two volumes are compared
     * and "true" is returned if their volume references match.
     */    
    public boolean equals(Object compareObject)
    {
        zaltevo.v0840api09.sam.performancemonitor.VolumeRowData compareRowData = null;
        zaltevo.v0840api09.sam.jal.VolumeInterface compareRowsVolumeInfo = null;
        zaltevo.v0840api09.sam.jal.VolumeInterface myVolumeInfo = null;
        ManagementObjectReference myVolumeReference = null;
        ManagementObjectReference compareRowsVolumeReference = null;

        boolean returnCompare = false;
        
        // Rows are equal when their volume references match, even if their specifiers or indexes
        // differ. Any type other than VolumeRowData, including null, compares unequal.
        if (compareObject instanceof VolumeRowData) {
            VolumeRowData compareData = (VolumeRowData) compareObject;

            zaltevo.v0840api09.sam.jal.ManagementObjectReference compareReference= 
                compareData.getSpecifier().getVolumeInfoAtIndex(compareData.getVolumeIndex()).getReference();
            zaltevo.v0840api09.sam.jal.ManagementObjectReference myReference = 
                m_Specifier.getVolumeInfoAtIndex(m_VolumeIndex).getReference();

            if (myReference.equals(compareReference)) {
                returnCompare = true;
            }
        }
        return returnCompare;
    }

    
    public ControllerSpecifier getSpecifier() {
        return m_Specifier;
    }


    public int getVolumeIndex() {
        return m_VolumeIndex;
    }
    
} // VolumeRowData
