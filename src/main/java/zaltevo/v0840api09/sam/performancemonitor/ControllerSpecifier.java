package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.JALReturnCode;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.symbol.VolumePerformance;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;

import java.util.Vector;

/**
 * This class encapsulates information about a single storage array controller for the Performance Monitor tool, 
 * including the {@link ControllerInfo ControllerInfo} instance that applies to the controller itself 
 * and the other information required for updating the performance data and determining 
 * if the controller ownership has changed.
 *
 * <p>
 * This class encapsulates a list of all objects that apply to this controller.  It also holds all the information
 * obtained from the controller that remains between polling intervals.
 */
class ControllerSpecifier
{
    /**
     * There is one specifier per controller. m_RelatedVolumes holds the volumes and snapshot
     * volumes this controller owned when buildFullArray ran, sorted by display label. Nothing in
     * this class changes the list after that.
     */
    private ControllerInfo m_ControllerInfo = null;
    private Vector         m_RelatedVolumes = null;
    /**
     * Both time stamps take the first nonzero performance time of a fetch. The old one is the
     * previous fetch's value, so their difference spans the last two successful fetches.
     */
    private long           m_OldTimeStamp;
    private long           m_NewTimeStamp;
    /**
     * Each long[] runs parallel to m_RelatedVolumes, so index i describes the i-th volume in label
     * order. The m_Last arrays hold the latest raw reading moved into the unsigned 32-bit range.
     * The m_Total arrays hold the deltas accumulated since initializeStartingValues. All of them
     * stay null until that method fetches data.
     */
    private long[]         m_LastTotalRequests;
    private long[]         m_TotalRequests;
    private long[]         m_LastTotalBlocks;
    private long[]         m_TotalBlocks;
    private long[]         m_LastTotalReadRequests;
    private long[]         m_TotalReadRequests;
    private long[]         m_LastTotalCacheReadChecks;
    private long[]         m_TotalCacheReadChecks;
    private long[]         m_LastTotalCacheReadHits;
    private long[]         m_TotalCacheReadHits;

    private JALReturnCode  m_LastExceptionsReturnCode;
    /**
     * Only initializeStartingValues sets this. refreshStatistics compares against it but never
     * updates it, so after a reboot every refresh keeps returning MISMATCHED_BOOT_TIMES until the
     * starting values are initialized again.
     */
    private long           m_SABootTime;

    /**
     * 2^32 = 4294967296. The double from Math.pow is exact, so the cast loses nothing. Adding it
     * to a negative reading gives the unsigned 32-bit value, e.g. -2 becomes 4294967294.
     */
    private static final long OVERFLOW_ADJUSTMENT = (long) Math.pow( 2, 32 );
    
	/**
	 * The value returned by the {@link #refreshStatistics( StorageArrayFacade )} method if the 
	 * refresh was executed successfully.  All other return values indicate some sort of problem.
	 */
	public static final int REFRESH_SUCCESSFUL         = 0;
	/**
	 * The value returned by the {@link #refreshStatistics( StorageArrayFacade )} method if a JAL 
	 * exception occurred during the refresh process.
	 */
	public static final int JAL_EXCEPTION_OCCURRED     = 1;
	/**
	 * The value returned by the {@link #refreshStatistics( StorageArrayFacade )} method if the boot time
	 * for the storage array does not match the boot time that was recorded
	 * at initialization.  If this occurs, then the array rebooted in the meantime,
	 * and the sample interval is no longer valid.
	 */
	public static final int MISMATCHED_BOOT_TIMES      = 2;
	/**
	 * The value returned by the {@link #refreshStatistics( StorageArrayFacade )} method if the volume
	 * ownership returned during the refresh does not match the current controller ownership.  If this occurs, 
	 * then the volumes have been moved since the last refresh, and the sample interval is no longer valid.
	 */
	public static final int MISMATCHED_OWNERSHIPS      = 3;
	
    /**
     * Only buildFullArray builds instances, and it fills the volume list afterwards.
     */
    private ControllerSpecifier( ControllerInfo controllerInfo )
    {
        m_ControllerInfo         = controllerInfo;
        m_RelatedVolumes         = new Vector();
        m_OldTimeStamp           = 0;
        m_NewTimeStamp           = 0;
        m_LastExceptionsReturnCode = null;
    }
    
    /**
     * Keeps m_RelatedVolumes in ascending order of display label under String.compareTo, which is
     * case-sensitive. A new volume goes before the first label that sorts strictly after it, so
     * equal labels keep their insertion order. With labels A and C, adding B lands at index 1.
     */
    private void addVolumeInfo( VolumeInterface vi )
    {
        int index  = 0;
        int numVolumes = m_RelatedVolumes.size();
        String volumeName = vi.getDisplayLabel();
        
        if( vi != null )
        {
            for( index = 0; index < numVolumes; index++ )
            {
                if( ((VolumeInterface) m_RelatedVolumes.elementAt(index)).getDisplayLabel().compareTo( volumeName ) > 0 )
                {
                    m_RelatedVolumes.insertElementAt( vi, index );
                    break;
                }
            }
        
            // No later label was found, which includes the empty list, so the volume goes at the
            // end.
            if( index == numVolumes )
            {
                m_RelatedVolumes.addElement( vi );
            }
        }
    }
    
    /**
     * Builds and returns an array of {@link ControllerSpecifier} instances constructed from 
     * the global volume list, controller list, and so on provided in the given {@link StorageArrayFacade}.
     *
     * @param facade the {@link StorageArrayFacade} from which to build the list.
     * @return an array of {@link ControllerSpecifier ControllerSpecifier} objects built from the 
     *     given {@link StorageArrayFacade}.
     */
    public static ControllerSpecifier[] buildFullArray( StorageArrayFacade facade )
    {
        StorageArrayInfo storageArrayInfo = null;
        zaltevo.v0840api09.sam.jal.ControllerInfo[] controllerInfos = null;
        VolumeInfo[] volumeInfos = null;
        SnapshotVolumeInfo[] snapshotInfos = null;
        zaltevo.v0840api09.sam.performancemonitor.ControllerSpecifier[] returnSpecifiers = null;
        int controllerIndex  = 0;
        int volumeIndex      = 0;
        ManagementObjectReference currentVolumeControllerReference = null;
        ManagementObjectReference compareToControllersReference    = null;
        // Specifiers are returned in the same order as getControllerInfos.
        zaltevo.v0840api09.sam.jal.StorageArrayInfo arrayInfo = facade.getStorageArrayInfo();
        ControllerInfo[] controllers = arrayInfo.getControllerInfos();
	    ControllerSpecifier[] specifiers = new ControllerSpecifier[controllers.length];
          // NOTE: Multiple volumes can belong to a single controller.
        for( controllerIndex = 0; controllerIndex < controllers.length; controllerIndex++ )
        {
            specifiers[controllerIndex] = new ControllerSpecifier( controllers[controllerIndex] );
        }
        
        zaltevo.v0840api09.sam.jal.VolumeInfo[] volumes = arrayInfo.getVolumeInfos();
          // Add all the volumes
        for (volumeIndex = 0; volumeIndex < volumes.length; volumeIndex++) {
            // Volumes of type 2 are skipped
            if( volumes[volumeIndex].getVolumeType() == 2 ){
                continue;
            }
            zaltevo.v0840api09.sam.jal.ManagementObjectReference reference = volumes[volumeIndex].getCurrentManagerInfo().getReference();
            // Skip volumes without an owning controller reference
            if( reference != null ){
                // A volume whose owner matches no controller reference is dropped, and each volume
                // is added to at most one specifier.
                for( controllerIndex = 0; controllerIndex < controllers.length; controllerIndex++ ){
                    if( reference.equals(controllers[controllerIndex].getReference()) ){
                        specifiers[controllerIndex].addVolumeInfo( volumes[volumeIndex] );
                        break;
                    }
                }
            }
        }
        
          // Add all the snapshot volumes
        zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo[] snapshotVolumeInfos = arrayInfo.getSnapshotVolumeInfos();
        // Snapshot volumes join the same sorted list, so they interleave with regular volumes by
        // label.
        for( volumeIndex = 0; volumeIndex < snapshotVolumeInfos.length; volumeIndex++ ){
            zaltevo.v0840api09.sam.jal.ManagementObjectReference reference = snapshotVolumeInfos[volumeIndex].getCurrentManagerInfo().getReference();
            // Skip snapshot volumes without an owning controller reference
            if( reference != null ){
                for( controllerIndex = 0; controllerIndex < controllers.length; controllerIndex++ ){
                    if( reference.equals(controllers[controllerIndex].getReference()) ){
                        specifiers[controllerIndex].addVolumeInfo( snapshotVolumeInfos[volumeIndex] );
                        break;
                    }
                }
            }
        }
        return specifiers;
    }
    
	/**
	 * Returns false when any tracked volume now reports an owning controller slot other than this
	 * controller's slot. Ownership is compared by slot, not by reference. Volumes in the fresh
	 * lists that this specifier does not track are ignored.
	 */
	private boolean checkVolumeInfo( VolumeInterface[] vis, StorageArrayFacade facade )
	{
        zaltevo.v0840api09.sam.jal.VolumeInterface[] newVolumes = null;
        int i;
        int j;
          // Refresh the volume list
        zaltevo.v0840api09.sam.jal.VolumeInfo[] volumeInfos = facade.getStorageArrayInfo().getVolumeInfos();
        zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo[] snapshotVolumeInfos = facade.getStorageArrayInfo().getSnapshotVolumeInfos();
        // System.arraycopy throws ArrayStoreException if any element of either info array is not a
        // VolumeInterface.
        VolumeInterface[] allVolumes = new VolumeInterface[volumeInfos.length+snapshotVolumeInfos.length];
        System.arraycopy( volumeInfos, 0, allVolumes, 0, volumeInfos.length );
        System.arraycopy( snapshotVolumeInfos, 0, allVolumes, volumeInfos.length, snapshotVolumeInfos.length );
        
          // Check each volume to verify ownership hasn't changed
        for( i = 0; i < allVolumes.length; i++ )
        {
            for( j = 0; j < vis.length; j++ )
            {
                  // Check for matching reference -- then check for matching controller slot
                if( allVolumes[i].getReference().equals(vis[j].getReference()) )
                {
                    int slot;
                    switch ( allVolumes[i].getVolumeType() )
	                	{
                    	case 0:
                    	case 1:
                    	    slot = ((zaltevo.v0840api09.sam.jal.VolumeInfo)allVolumes[i]).getCurrentManagerInfo().getPhysicalLocation().getSlot();
                                break;
                        case 3:
                            slot = ((zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo)allVolumes[i]).getCurrentManagerInfo().getPhysicalLocation().getSlot();
                        	 break;
                        // Any other volume type yields slot -1, which passes only if this
                        // controller's slot is also -1.
                        default:
                            slot = -1;
                        	 break;
                        }
                    if ( slot != m_ControllerInfo.getPhysicalLocation().getSlot() )
                        {
                        return false;
                        }
                }
            }
        }
        return true;
	}
    
	/**
	 * Runs only when trace level 13 is on. The adjusted block prints the m_Last values after the
	 * 2^32 correction. index must be valid for performances, m_RelatedVolumes and every counter
	 * array.
	 */
	private void displayRefreshStatisticsTraceData( VolumePerformance[] performances, int index )
	{
	    if( !Trace.isTracing( 13 ) ){
	        return;
	    }
	    Trace.println( 13, "Obtaining performance data for volume " + ((VolumeInterface) m_RelatedVolumes.elementAt( index )).getDisplayLabel() );
	    Trace.println( 13, "Raw controller performance data:" );
	    Trace.println( 13, "  Time stamp: " + performances[index].getTime() );
	    Trace.println( 13, "  Requests: " + performances[index].getTotalRequestsServiced() );
	    Trace.println( 13, "  Read requests: " + performances[index].getTotalReadRequests() );
	    Trace.println( 13, "  Blocks requested: " + performances[index].getTotalBlocksRequested() );
	    Trace.println( 13, "  Cache read checks: " + performances[index].getTotalCacheReadChecks() );
	    Trace.println( 13, "  Cache read check hits: " + performances[index].getTotalCacheReadCheckHits() );
	    Trace.println( 13, "Adjusted performance data:" );
	    Trace.println( 13, "  Time stamp: " + m_NewTimeStamp );
	    Trace.println( 13, "  Requests: " + m_LastTotalRequests[index] );
	    Trace.println( 13, "  Read requests: " + m_LastTotalReadRequests[index] );
	    Trace.println( 13, "  Blocks requested: " + m_LastTotalBlocks[index] );
	    Trace.println( 13, "  Cache read checks: " + m_LastTotalCacheReadChecks[index] );
	    Trace.println( 13, "  Cache read check hits: " + m_LastTotalCacheReadHits[index] );
	    Trace.println( 13, "Accumulated performance data:" );
	    Trace.println( 13, "  Requests: " + m_TotalRequests[index] );
	    Trace.println( 13, "  Read requests: " + m_TotalReadRequests[index] );
	    Trace.println( 13, "  Blocks requested: " + m_TotalBlocks[index] );
	    Trace.println( 13, "  Cache read checks: " + m_TotalCacheReadChecks[index] );
	    Trace.println( 13, "  Cache read check hits: " + m_TotalCacheReadHits[index] );
	}
	
	/**
	 * Returns the {@link ControllerInfo ControllerInfo} object for the controller
	 * managed by this {@link ControllerSpecifier ControllerSpecifier}.
	 * 
	 * @return the {@link ControllerInfo ControllerInfo} object for the controller
	 *     managed by this {@link ControllerSpecifier ControllerSpecifier}.
	 */
	public ControllerInfo getControllerInfo()
	{
	    return m_ControllerInfo;
	}

	/**
	 * Returns the {@link JALReturnCode JALReturnCode} object for the last JAL exception
	 * encountered.  Only the last JAL exception is kept, not a comprehensive list of the
	 * JAL exceptions encountered.  This value remains null until a JAL exception is encountered.
	 *
	 * <p>
	 * Once the return code has been obtained, a <code>get</code> operation resets the internal JAL return code
	 * to null.
	 *
	 * @return the {@link JALReturnCode JALReturnCode} object for the last JAL exception
	 *     encountered, or null if no JAL exception has been encountered since the
	 *     last <code>get</code> operation.
	 */
	public JALReturnCode getLastExceptionsReturnCode()
	{
		// Reading clears the stored code, so a second call with no new exception in between
		// returns null.
		JALReturnCode retValue = m_LastExceptionsReturnCode;
		m_LastExceptionsReturnCode = null;
	    return retValue;
	}
	
	/**
	 * Returns the current sample interval.  This method should be called just after a successful 
	 * refresh of the data, since it contains no mechanism for preventing wrong values due to refresh
	 * failures.
	 * 
	 * @return the current sample interval.
	 */
    public long getSampleInterval()
    {
        // The units are those of the performance time stamps. After a failed refresh neither stamp
        // moves, so this still returns the previous interval.
        long interval = m_NewTimeStamp - m_OldTimeStamp;

        // A negative sample interval is reported as 0
        if (interval < 0) 
        {
            interval = 0;
        }
        return interval;
    }

    /**
     * Returns the total number of blocks the controller has read and written 
     * for the volume at the given index in the list of volumes charted by this
     * controller, as of the most recent refresh interval.
     * 
     * @param volumeIndex the index of the volume in the {@link ControllerSpecifier ControllerSpecifier}'s
     *     managed list of volumes for which the total blocks read/written is to be returned 
     * @return the total number of blocks.
     * @see #getVolumeInfoCount
     * @see #getVolumeInfoAtIndex
     */
	public long getTotalBlocks(int volumeIndex)
	{
		// This and the other getTotal methods throw NullPointerException before a successful
		// initializeStartingValues. They throw ArrayIndexOutOfBoundsException for an index not
		// below getVolumeInfoCount.
		return m_TotalBlocks[volumeIndex];
	}

    /**
     * Returns the total number of cache read checks the controller has performed 
     * for the volume at the given index in the list of volumes charted by this
     * controller, as of the most recent refresh interval.
     * 
     * @param volumeIndex the index of the volume in the {@link ControllerSpecifier ControllerSpecifier}'s
     *     managed list of volumes for which the total cache read checks is to be returned.
     * @return the total number of cache read checks.
     * @see #getVolumeInfoCount
     * @see #getVolumeInfoAtIndex
     */
	public long getTotalCacheReadChecks(int volumeIndex)
	{
		return m_TotalCacheReadChecks[volumeIndex];
	}

    /**
     * Returns the total number of cache read check hits the controller has recorded 
     * for the volume at the given index in the list of volumes charted by this
     * controller, as of the most recent refresh interval.
     * 
     * @param volumeIndex the index of the volume in the {@link ControllerSpecifier ControllerSpecifier}'s
     *     managed list of volumes for which the total cache read check hits  is to be returned.
     * @return the total number of cache read check hits.
     * @see #getVolumeInfoCount
     * @see #getVolumeInfoAtIndex
     */
	public long getTotalCacheReadHits(int volumeIndex)
	{
		return m_TotalCacheReadHits[volumeIndex];
	}

    /**
     * Returns the total number of read requests the controller has serviced 
     * for the volume at the given index in the list of volumes charted by this
     * controller, as of the most recent refresh interval.
     * 
     * @param volumeIndex the index of the volume in the {@link ControllerSpecifier ControllerSpecifier}'s
     *     managed list of volumes for which the total read requests is to be returned.
     * @return the total number of read requests.
     * @see #getVolumeInfoCount
     * @see #getVolumeInfoAtIndex
     */
	public long getTotalReadRequests(int volumeIndex)
	{
		return m_TotalReadRequests[volumeIndex];
	}
	
    /**
     * Returns the total number of requests the controller has serviced 
     * for the volume at the given index in the list of volumes charted by this
     * controller, as of the most recent refresh interval.
     * 
     * @param volumeIndex the index of the volume in the {@link ControllerSpecifier ControllerSpecifier}'s
     *     managed list of volumes for which the total requests is to be returned.
     * @return the total number of requests.
     * @see #getVolumeInfoCount
     * @see #getVolumeInfoAtIndex
     */
	public long getTotalRequests(int volumeIndex)
	{
		return m_TotalRequests[volumeIndex];
	}

	/**
	 * Returns the {@link VolumeInterface VolumeInterface} object at the given index in the
	 * list of {@link VolumeInterface VolumeInterface} objects managed by this
	 * controller specifier, or null if the given index is not below the volume info count.
	 *
	 * @param index the index into the list of {@link VolumeInterface VolumeInterface} objects
	 *     managed by this controller specifier for which the {@link VolumeInterface VolumeInterface}
	 *     is to be returned.
     * @return the {@link VolumeInterface VolumeInterface} object at the given index in the
	 *     list of {@link VolumeInterface VolumeInterface} objects managed by this
	 *     controller specifier, or null.
	 * @see #getVolumeInfoCount
	 */
	public VolumeInterface getVolumeInfoAtIndex( int index )
	{
	    if( m_RelatedVolumes != null && m_RelatedVolumes.size() > index )
	    {
		    return (VolumeInterface) m_RelatedVolumes.elementAt( index );
		}
		else
		{
		    return null;
		}
	}
	
	/**
	 * Returns the size of the general list of {@link VolumeInterface VolumeInterface} objects managed
	 * by this controller specifier.
	 *
	 * @return the size of the general list of {@link VolumeInterface VolumeInterface} objects managed
	 *     by this controller specifier.
	 */
	public int getVolumeInfoCount()
    {
        int returnCount = 0;
        
        if( m_RelatedVolumes != null )
        {
            returnCount = m_RelatedVolumes.size();
        }
	    return returnCount;
	}
	
	/**
	 * Initializes the old performance measurements so that accurate sample times can be determined on the
	 * first refresh cycle.  This method also records the storage array boot time.
	 *
     * @return either {@link #REFRESH_SUCCESSFUL REFRESH_SUCCESSFUL} or
     *     {@link #JAL_EXCEPTION_OCCURRED JAL_EXCEPTION_OCCURRED}.  Use the
     *     {@link #getLastExceptionsReturnCode} method to determine specific return codes
     *     for the last JAL exception encountered.
	 */
	public int initializeStartingValues( StorageArrayFacade facade )
	{
	    zaltevo.v0840api09.sam.jal.VolumeInterface[] volumeInterfaces = null;
	    VolumePerformance[] performances = null;
	    int index = 0;
	    int returnValue = REFRESH_SUCCESSFUL;
	    
	    // With no related volumes nothing is fetched: the counter arrays stay null, the boot time
	    // is never recorded and REFRESH_SUCCESSFUL is returned.
	    if( m_RelatedVolumes.size() > 0 )
	    {
            VolumeInterface[] vis = new VolumeInterface[ m_RelatedVolumes.size() ];
            m_RelatedVolumes.toArray( vis );
            try
            {
                performances = facade.getVolumePerformance( m_ControllerInfo, vis );
            }
            catch( ManagementOperationFailedException e )
            {
                if( Trace.isTracing( 12 ) )
                {
                    Trace.println( 12 , "Got exception on getVolumePerformance: " );
                    Trace.println( 12 ,"JAL return code is " + e.getJALReturnCode().getValue() );
                }
                m_LastExceptionsReturnCode = e.getJALReturnCode();
                returnValue = JAL_EXCEPTION_OCCURRED;
            }
            
            // performances stays null after a ManagementOperationFailedException, so neither the
            // boot time nor the counter arrays are set on failure.
            if (performances != null) {
                  // Store the boot time for the SA
                m_SABootTime = facade.getStorageArrayInfo().getSaData().getBootTime();
                
                  // Find the first time stamp returned
                for( index = 0; index < performances.length; index++ )
                {
                    // Both stamps take the first nonzero time, and if every time is 0 they end at
                    // 0. For times 0, 0, 5000 both stamps become 5000.
                    m_OldTimeStamp = performances[index].getTime();
                    m_NewTimeStamp = performances[index].getTime();
                    if( performances[index].getTime() != 0 )
                    {
                        break;
                    }
                }
                
                  // Initialize arrays
                m_LastTotalRequests        = new long[ performances.length ];
                m_LastTotalBlocks          = new long[ performances.length ];
                m_LastTotalReadRequests    = new long[ performances.length ];
                m_LastTotalCacheReadHits   = new long[ performances.length ];
                m_LastTotalCacheReadChecks = new long[ performances.length ];
                m_TotalRequests            = new long[ performances.length ];
                m_TotalBlocks              = new long[ performances.length ];
                m_TotalReadRequests        = new long[ performances.length ];
                m_TotalCacheReadHits       = new long[ performances.length ];
                m_TotalCacheReadChecks     = new long[ performances.length ];
                
                  // Set initial values for all the arrays
                for( index = 0; index < performances.length; index++ )
                {
                    boolean isSnapshot;
                    // Type 3 is handled as a snapshot here and in refreshStatistics. Index i of
                    // vis, performances and every counter array is taken to describe the same
                    // volume.
                    if (vis[index].getVolumeType() == 3) {
                        isSnapshot = true;
                    } else {
                        isSnapshot = false;
                    }
  
                      // Initialize old values for 32-bit counters
                      //   (No matter how large the value already is, adding 2^32 makes
                      //    more sense than ignoring any overflows.)
                    if( performances[index].getTotalRequestsServiced() < 0 )
                    {
                        m_LastTotalRequests[index] = performances[index].getTotalRequestsServiced() + OVERFLOW_ADJUSTMENT;
                    }
                    else
                    {
                        m_LastTotalRequests[index] = performances[index].getTotalRequestsServiced();
                    }
                    
                    // A zero reading skips the assignment and leaves the array's initial 0.
                    if( performances[index].getTotalBlocksRequested() != 0 )
                    {
                        if( performances[index].getTotalBlocksRequested() < 0 )
                        {
                            m_LastTotalBlocks[index] = performances[index].getTotalBlocksRequested() + OVERFLOW_ADJUSTMENT;
                        }
                        else
                        {
                            m_LastTotalBlocks[index] = performances[index].getTotalBlocksRequested();
                        }
                    }
                    if( performances[index].getTotalReadRequests() != 0 )
                    {
                        if( performances[index].getTotalReadRequests() < 0 )
                        {
                            m_LastTotalReadRequests[index] = performances[index].getTotalReadRequests() + OVERFLOW_ADJUSTMENT;
                        }
                        else
                        {
                            m_LastTotalReadRequests[index] = performances[index].getTotalReadRequests();
                        }
                    }
                    if( performances[index].getTotalCacheReadChecks() != 0 )
                    {
                        // For snapshots every cache entry at this index stays 0, in both the
                        // m_Last and m_Total arrays, and refreshStatistics never updates them.
                        if( isSnapshot )  // Cache counters are ignored for snapshots
                        {
                            m_LastTotalCacheReadChecks[index] = 0;  
                            m_TotalCacheReadHits[index] = 0;
                        }
                        else
                        {
                            if( performances[index].getTotalCacheReadChecks() < 0 )
                            {
                                m_LastTotalCacheReadChecks[index] = performances[index].getTotalCacheReadChecks() + OVERFLOW_ADJUSTMENT;
                            }
                            else
                            {
                                m_LastTotalCacheReadChecks[index] = performances[index].getTotalCacheReadChecks();
                            }
                        }
                    }
                    if( performances[index].getTotalCacheReadCheckHits() != 0 )
                    {
                        if( isSnapshot )  // Cache counters are ignored for snapshots
                        {
                            m_LastTotalCacheReadHits[index] = 0;  
                            m_TotalCacheReadChecks[index] = 0;
                        }
                        else
                        {
                            
                            if( performances[index].getTotalCacheReadCheckHits() < 0 )
                            {
                                m_LastTotalCacheReadHits[index] = performances[index].getTotalCacheReadCheckHits() + OVERFLOW_ADJUSTMENT;
                            }
                            else
                            {
                                m_LastTotalCacheReadHits[index] = performances[index].getTotalCacheReadCheckHits();
                            }
                        }
                    }
  
                    displayRefreshStatisticsTraceData( performances, index );
                }
                
            }
         }
        
	    return returnValue;
	}
	
	/**
	 * This method reaches out to the SA for new performance data for the volumes
	 * managed by this controller specifier, and updates the cumulative statistics and
	 * sample interval times.  This method also checks for mismatched boot times or
	 * volume ownerships.
	 *
	 * @param facade the {@link StorageArrayFacade StorageArrayFacade} to get the 
	 *     performance data from.
	 * @returns one of {@link #REFRESH_SUCCESSFUL REFRESH_SUCCESSFUL},
	 *     {@link #MISMATCHED_BOOT_TIMES MISMATCHED_BOOT_TIMES},
	 *     {@link #MISMATCHED_OWNERSHIPS MISMATCHED_OWNERSHIPS} or
     *     {@link #JAL_EXCEPTION_OCCURRED JAL_EXCEPTION_OCCURRED}.  Use the
     *     {@link #getLastExceptionsReturnCode} method to determine specific return codes
     *     for the last JAL exception encountered.
	 */
    public int refreshStatistics( StorageArrayFacade facade )
    {
        VolumeInterface[] vis = null;
        VolumePerformance[] performances = null;
        int index = 0;
        long currentTotal = 0;
        long delta = 0;
        long newBootTime = 0;
        int returnValue = REFRESH_SUCCESSFUL;
        // With no related volumes the refresh reports REFRESH_SUCCESSFUL without touching stamps
        // or totals.
        if( m_RelatedVolumes.size() > 0 )
        {
            Trace.println(12,"Start refreshStatics");

              // Check the boot time
            newBootTime = facade.getStorageArrayInfo().getSaData().getBootTime();
            // A different boot time ends the refresh before any fetch, so totals and time stamps
            // keep their last values.
            if( newBootTime  != m_SABootTime )
            {
                Trace.println(12,"Returning MISMATCHED_BOOT_TIMES");
                if(Trace.isTracing(12))
                {
                    Trace.println(12,"Original boot time: "+m_SABootTime);
                    Trace.println(12,"New boot time: "+newBootTime);
                }
                returnValue = MISMATCHED_BOOT_TIMES;
            }
            else
            {
                vis = new VolumeInterface[ m_RelatedVolumes.size() ];
                m_RelatedVolumes.toArray( vis );
                
              // We have a volume list, make sure the volumes haven't switched around  
                Trace.println(12,"Checking volumeInfos");
              // Check volume mappings
                if( !checkVolumeInfo( vis, facade ) )
                {
                    // On an ownership change no performance data is fetched and the counters are
                    // left as they were.
                    Trace.println(12,"Returning MISMATCHED_OWNERSHIPS");

                    returnValue = MISMATCHED_OWNERSHIPS;
                }
                else
                {
                    vis = new VolumeInterface[ m_RelatedVolumes.size() ];
                    m_RelatedVolumes.toArray( vis );
                    Trace.println(12,"Copying volumeInfos into array");
                    try
                    {
                        performances = facade.getVolumePerformance( m_ControllerInfo, vis );
                    }
                    catch( ManagementOperationFailedException e )
                    {
                        if( Trace.isTracing( 12 ) )
                        {
                            Trace.println( 12, "Got exception on getVolumePerformance" );
                            Trace.println( 12, "JAL return code is " + e.getJALReturnCode().getValue() );
                        }
                        m_LastExceptionsReturnCode = e.getJALReturnCode();
                        returnValue = JAL_EXCEPTION_OCCURRED;
                    }
                }
            }
        }
        // Counters and stamps change only after a successful fetch. Every other outcome leaves
        // them untouched.
        if( performances != null )
        {
            m_OldTimeStamp = m_NewTimeStamp;
            // If every time is 0, m_NewTimeStamp ends at 0. The resulting negative interval is
            // reported as 0 by getSampleInterval.
            for( index = 0; index < performances.length; index++ )
            {
                m_NewTimeStamp = performances[index].getTime();
                if( m_NewTimeStamp != 0 )
                {
                    break;
                }
            }
            
            // This loop expects one entry per volume in vis order, and a list length equal to that
            // of the arrays sized in initializeStartingValues.
            for( index = 0; index < performances.length; index++ )
            {
                boolean isSnapshot;
                if (vis[index].getVolumeType() == 3)
                {
                    isSnapshot = true;
                } else {
                    isSnapshot = false;
                }
                currentTotal = performances[index].getTotalRequestsServiced();
                // A zero reading adds nothing and resets the baseline to 0, so the next nonzero
                // reading is counted in full. Otherwise a drop below the last value is taken as
                // one 32-bit wrap. For example, a last value of 4294967290 and a reading of 5 give
                // 5 - 4294967290 + 4294967296 = 11.
                if( currentTotal != 0 )
                {
                    if( currentTotal < 0 )
                    {
                        currentTotal += OVERFLOW_ADJUSTMENT;
                    }
                    delta = currentTotal - m_LastTotalRequests[index];
                    if( delta < 0 )
                    {
                        delta += OVERFLOW_ADJUSTMENT;
                    }
                    m_TotalRequests[index] += delta;
                }
                m_LastTotalRequests[index] = currentTotal;
                
                currentTotal = performances[index].getTotalReadRequests();
                if( currentTotal != 0 )
                {
                    if( currentTotal < 0 )
                    {
                        currentTotal += OVERFLOW_ADJUSTMENT;
                    }
                    delta = currentTotal - m_LastTotalReadRequests[index];
                    if( delta < 0 )
                    {
                        delta += OVERFLOW_ADJUSTMENT;
                    }
                    m_TotalReadRequests[index] += delta;
                }
                m_LastTotalReadRequests[index] = currentTotal;
            
                currentTotal = performances[index].getTotalBlocksRequested();
                if( currentTotal != 0 )
                {
                    if( currentTotal < 0 )
                    {
                        currentTotal += OVERFLOW_ADJUSTMENT;
                    }
                    delta = currentTotal - m_LastTotalBlocks[index];
                    if( delta < 0 )
                    {
                        delta += OVERFLOW_ADJUSTMENT;
                    }
                    m_TotalBlocks[index] += delta;
                }
                m_LastTotalBlocks[index] = currentTotal;
            
                // Snapshot cache counters are skipped, so their totals stay at the 0 set during
                // initialization.
                if( !isSnapshot )
                {
                    currentTotal = performances[index].getTotalCacheReadChecks();
                    if( currentTotal != 0 )
                    {
                        if( currentTotal < 0 )
                        {
                            currentTotal += OVERFLOW_ADJUSTMENT;
                        }
                        delta = currentTotal - m_LastTotalCacheReadChecks[index];
                        if( delta < 0 )
                        {
                            delta += OVERFLOW_ADJUSTMENT;
                        }
                        m_TotalCacheReadChecks[index] += delta;
                    }
                    m_LastTotalCacheReadChecks[index] = currentTotal;
                }
            
                if( !isSnapshot )
                {
                    currentTotal = performances[index].getTotalCacheReadCheckHits();
                    if( currentTotal != 0 )
                    {
                        if( currentTotal < 0 )
                        {
                            currentTotal += OVERFLOW_ADJUSTMENT;
                        }
                        delta = currentTotal - m_LastTotalCacheReadHits[index];
                        if( delta < 0 )
                        {
                            delta += OVERFLOW_ADJUSTMENT;
                        }
                        m_TotalCacheReadHits[index] += delta;
                    }
                    m_LastTotalCacheReadHits[index] = currentTotal;
                }
            
                displayRefreshStatisticsTraceData( performances, index );
            }
        }
        return returnValue;
    }
}
