package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;

/**
 * The class that contains a all current statistics at the storage array level.
 *
 */

class ArrayTotalsRowData extends RowData {

    /**
     * Index i of the per-controller arrays below matches index i of this array.
     */
    private ControllerSpecifier[] m_Specifiers;

    private int m_TotalVolumes; /* for the array across all controllers */

    /**
     * Cumulative request count for each controller as of the last computeData call; the next call
     * subtracts it to get the change over one interval.
     */
    private long[] m_TotalIOsByController; /* for each controller in the array */

    private long[] m_TotalKbByController;

    /**
     * Constructor accepts array of ControllerSpecifier's as array-level
     * operations must consider the whole storage array.
     * @param sps A ControllerSpecifier[] supplying volumes to factor into
     *            the aggregate totals.
     */
    public ArrayTotalsRowData(ControllerSpecifier[] sps)
    {
        m_DeviceName = new String(Resource.getString("ARRAY_TOTALS_LABEL"));

        m_Specifiers = sps;

        if (m_Specifiers != null) {
            for (int i = 0; i < m_Specifiers.length; i++) {
                m_TotalVolumes = m_TotalVolumes + m_Specifiers[i].getVolumeInfoCount();
            }
        }

        // These must be allocated before zeroData below, which walks them.
        m_TotalIOsByController = new long[ m_Specifiers.length ];
        m_TotalKbByController = new long[ m_Specifiers.length ];

        zeroData();
    }

    /** See description in RowData class.
     */
    public void computeData()
    {
        // Rates are the change in a controller's cumulative counters divided by its sample
        // interval. For example, a previous total of 1000, a new total of 1600 and an interval of
        // 10 add 60 to the array rate.
        int i, j; /* loop indexes  */
        int blkSize = 0;
        long tSampleInterval = 0;
        long tTotalRequests = 0;
        long tTotalReadRequests = 0;
        long tTotalCacheReadHits = 0;
        long tTotalCacheReadChecks = 0;
        long tTotalControllerIOs = 0;
        long tTotalControllerKB = 0;

        /* Start by computing the IO's per second for the array */

	m_CurrentIOsPerSecond = 0;
        for ( i = 0; i < m_Specifiers.length; i++) {
            tSampleInterval = m_Specifiers[i].getSampleInterval();
            tTotalControllerIOs = 0;
            for ( j = 0; j < m_Specifiers[i].getVolumeInfoCount(); j++) {
                tTotalControllerIOs += m_Specifiers[i].getTotalRequests(j);
                tTotalRequests += m_Specifiers[i].getTotalRequests(j);
            }
            // A zero interval adds nothing to the rate, but the total is still recorded as the
            // next baseline.
            if (tSampleInterval != 0) {
                m_CurrentIOsPerSecond += (double) (tTotalControllerIOs - m_TotalIOsByController[i] ) / m_Specifiers[i].getSampleInterval();
            }
            m_TotalIOsByController[ i ] = tTotalControllerIOs;
        }
        // The maximum only ever rises here.
        if (m_CurrentIOsPerSecond > m_MaximumIOsPerSecond) {
            m_MaximumIOsPerSecond = m_CurrentIOsPerSecond;
        }
        m_TotalIOs = tTotalRequests;
        /* Next compute the read percentage for the array */

        for (i = 0; i < m_Specifiers.length; i++) {
            for (j = 0; j < m_Specifiers[i].getVolumeInfoCount(); j++ ) {
                tTotalReadRequests += m_Specifiers[i].getTotalReadRequests(j);
            }
        }

        if (tTotalRequests != 0) {
            // For example, 250 reads out of 1000 requests gives 25.0. With no requests the result
            // is 0 rather than a division by zero.
            m_ReadPercentage = ((double) (tTotalReadRequests) / tTotalRequests * 100);
        } else {
            m_ReadPercentage = 0;
        }

        /* Next compute the cache read hit percentage for the array */

        for (i = 0; i < m_Specifiers.length; i++) {
            for (j = 0; j < m_Specifiers[i].getVolumeInfoCount(); j++ ) {
                tTotalCacheReadHits += m_Specifiers[i].getTotalCacheReadHits(j);
                tTotalCacheReadChecks += m_Specifiers[i].getTotalCacheReadChecks(j);
            }
        }

        if (tTotalCacheReadChecks != 0) {
            // For example, 30 hits out of 40 checks gives 75.0.
            m_CacheHitPercentage =	((double) (tTotalCacheReadHits) / tTotalCacheReadChecks * 100);
        } else {
            m_CacheHitPercentage = 0;
        }
        
        /* Next compute the KB per second */
	m_CurrentKBperSecond = 0;
	m_TotalKB = 0;
	for ( i = 0; i < m_Specifiers.length; i++) {
	  tSampleInterval = m_Specifiers[i].getSampleInterval();
	  tTotalControllerKB = 0;
          for ( j = 0; j < m_Specifiers[i].getVolumeInfoCount(); j++) {
            VolumeInterface v = m_Specifiers[i].getVolumeInfoAtIndex( j );
            // snapshot volumes use the block size of their base volume
            if (v.getVolumeType() == 3) {
              SnapshotVolumeInfo sv = (SnapshotVolumeInfo) v;
				  VolumeInfo vi = (VolumeInfo) sv.getBaseVolumeInfo();
				  blkSize = vi.getBlkSize();
            } else {
				  blkSize = ((VolumeInfo)v).getBlkSize();
            }
            // Blocks times bytes per block over 1024 gives KB; for example, 2048 blocks of 512
            // bytes is 1024 KB. The compound assignment truncates the sum to a long, so fractional
            // KB are dropped for each volume.
            tTotalControllerKB += m_Specifiers[ i ].getTotalBlocks( j ) * ( blkSize / 1024.0 );
          }
          if (tSampleInterval != 0) {
            m_CurrentKBperSecond += (double) (tTotalControllerKB - m_TotalKbByController[ i ] ) / m_Specifiers[i].getSampleInterval();					
	  }
          m_TotalKbByController[ i ] = tTotalControllerKB;
	  // m_TotalKB is the cumulative amount over all controllers, not the change since the last
	  // sample.
	  m_TotalKB += tTotalControllerKB;
  	}
  	if (m_CurrentKBperSecond > m_MaximumKBperSecond) {
    	  m_MaximumKBperSecond = m_CurrentKBperSecond;
  	}
        displayComputationTraceData( tTotalReadRequests, tTotalCacheReadHits, tTotalCacheReadChecks );
    }

    /** Displays computations at storage array level for debugging purposes.
     *  @param tReads The total block level read requests for the array.
     *  @param tCacheHits The total block level cache hits for the array.
     *  @param tCacheChecks The total block level cache checks for the array.
     */
    private void displayComputationTraceData( long tReads, long tCacheHits, long tCacheChecks) {

        Trace.println( 13, "Storage array computations: ");
	for (int i = 0; i < m_Specifiers.length; i++ ) {
            int slot = m_Specifiers[ i ].getControllerInfo().getPhysicalLocation().getSlot();
	    Trace.println( 13, "  Requests for controller in slot " + slot + ": " + m_TotalIOsByController[ i ]);
	    Trace.println( 13, "  KB for controller in slot " + slot + ": " + m_TotalKbByController[ i ]);
	    Trace.println( 13, "  Sample interval for controller in slot " + slot+ ": " + m_Specifiers[ i ].getSampleInterval());
	}
	Trace.println( 13, "  Storage array requests: " + m_TotalIOs );
	Trace.println( 13, "  Storage array KB: " + m_TotalKB );
	Trace.println( 13, "  Read requests: "  + tReads);
        Trace.println( 13, "  Cache checks: "  + tCacheChecks);
        Trace.println( 13, "  Cache hits: "  + tCacheHits);
    }

    /** Uses the class name to determine if the comparison object equals the
     *  subject ArrayTotalsRowData object.
     * @returns A boolean indicating if comparison object equals this object
     */
    public boolean equals(Object objectName)
    {
        boolean ret_val = false;
        if ( objectName instanceof ArrayTotalsRowData) {
            ret_val = true;
        }
        return ret_val;
    }

    /** See description in RowData class
     */
    public void zeroData() {
        int i;

        super.zeroData();
        // With the baselines at zero, the next computeData treats each controller's full
        // cumulative count as one interval's change.
        for (i = 0; i < m_TotalIOsByController.length; i++) {
            m_TotalIOsByController[ i ] = 0;
            m_TotalKbByController[ i ] = 0;
        }
    }

} /* ArrayTotalsRowData */
