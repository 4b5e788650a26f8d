package zaltevo.v0840api09.sam.eventviewer;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.symbol.MelExtent;
import zaltevo.v0840api09.symbol.MelEntry;

import java.util.Vector;

/**
 * This class maintains a cache of the most recent events, newest first.
 */
public class EventCache extends Vector 
{
	/**
	 * Elements are MelEntry objects ordered by sequence number, newest at index 0 and oldest at
	 * the end; every insert below keeps that order.
	 */
	protected StorageArrayFacade m_Facade = null;

	// Sequence number of the most recent event stored in the cache.
	//
	private long m_MostRecentSeqNum = 0;
	
	//
	// Extent most recently received from the controller.
	//
	protected MelExtent m_ReceivedExtent = null;

	////////////////////////////////////////////////////////////////////////
	// Class Constructors
	////////////////////////////////////////////////////////////////////////
	public EventCache(StorageArrayFacade p_Facade)
	{
		super();
		m_Facade = p_Facade;
	}

	/** 
	 * This retrieves additional entries up to the maximum number
	 * requested so that the cache contains events to show the user.
	 *
	 * @param maxEntriesRequested	Maximum number of entries to be used.
	 * @param maxEntriesAvailable	Maximum number of entries available.
	 * @param melExtent				Extent which contains information about
	 *								the oldest and newest events.
	 *
	 * @throws ManagementOperationFailedException	If the request to the
	 *												storage array fails.
	 */
	private void getAdditionalEntries(	int maxEntriesRequested,
										int maxEntriesAvailable,
										MelExtent melExtent) 
		throws ManagementOperationFailedException
	{
		long leastRecentSeqNum = 0;
		int numAdditionalToRetrieve = 0;
		MelEntry oldestEntry = null;
		zaltevo.v0840api09.symbol.MelEntry[] list = null;
		MelExtent sendExtent = new MelExtent();

		// Fetch only enough to reach the smaller of the requested and available counts. Example:
		// 50 requested, 30 available and 10 cached gives 20 to fetch.
		if (maxEntriesRequested > maxEntriesAvailable)
		{
			numAdditionalToRetrieve = maxEntriesAvailable - size();
		}
		else
		{
			numAdditionalToRetrieve = maxEntriesRequested - size();	
		}

		// sequence number of last (oldest) event in the cache's list
		leastRecentSeqNum = ((zaltevo.v0840api09.symbol.MelEntry) lastElement()).getSequenceNumber();
		// The extent asked for ends just before the oldest cached event, so nothing is fetched
		// twice. Example: oldest cached 100 with 20 to fetch asks for 80 through 99.
		sendExtent.setEndingSeqNum(leastRecentSeqNum - 1);
		sendExtent.setStartingSeqNum(leastRecentSeqNum - 
			numAdditionalToRetrieve);
			
		Trace.printf(11, 
			"EventCache.getAdditionalEntries(): Requesting extent %d to %d.", 
			new Long (sendExtent.getEndingSeqNum()), 
			new Long (sendExtent.getStartingSeqNum()));
				
		list = m_Facade.getMelEntries(sendExtent);
		// A null reply adds nothing and the cache keeps its current entries.
		if (list !=  null)
		{
			//
			// add the additional events to the cache
			//		
			for (int i = list.length; i > 0; i--) 
			{
				// The array is walked from its end, so an array ordered oldest to newest is
				// appended newest first and the oldest event stays last.
				addElement(list[i-1]);	
			}		
		}
	}

	/** 
	 * Determines the number of elements in the most recently received
	 * extent.
	 *
	 * @returns Number of elements in the most recently received 
	 *			extent.  Returns -1 if no extents received yet.
	 */
	int getExtentSize() 
	{
		if (m_ReceivedExtent == null) 
		{
			return -1;	
		}
		else 
		{
			return getExtentSize(m_ReceivedExtent);	
		}
	}

	/** 
	 * Determines the number of elements in the passed in MelExtent.
	 *
	 * @returns Number of elements in the extent.
	 */
	int getExtentSize(MelExtent extent) 
	{
		int numEntries = 0;
		long startingSeqNum = 0;
		long endingSeqNum = 0;

		startingSeqNum = extent.getStartingSeqNum();
		endingSeqNum = extent.getEndingSeqNum();
		// The ending sequence number is one past the newest event, so the difference is the event
		// count. Example: start 10 and end 15 cover events 10 to 14, giving 5. The long difference
		// is narrowed to int.
		numEntries = (int) (endingSeqNum - startingSeqNum);

		return numEntries;	
	}


	/** 
	 *  Return sequence number of most recent event.
	 */
	long getMostRecentSeqNum() 
	{
		return (m_MostRecentSeqNum);	
	} 

	/** 
	 * This requests the new events from the controller and adds
	 * them to event viewer's cache of events.
	 *
	 * @param melExtent		Extent which contains information about
	 *						the oldest and newest events.
	 *
	 * @throws ManagementOperationFailedException	If the request to the
	 *												storage array fails.
	 */
	private void getNewEntries(MelExtent melExtent) 
		throws ManagementOperationFailedException
	{
		zaltevo.v0840api09.symbol.MelEntry[] list = null;	
	
		//
		// Get entries from controller.
		//
		Trace.printf(11, 
			"EventCache.getNewEntries(): Requesting extent %d to %d.", 
			new Long (melExtent.getEndingSeqNum()), 
			new Long (melExtent.getStartingSeqNum()));
				
		list = m_Facade.getMelEntries(melExtent);
		if (list !=  null)
		{
			for (int i =  0; i < list.length; i++) 
			{
				// Inserting each entry at index 0 reverses the array, so an array ordered oldest
				// to newest leaves its newest entry at the front.
				insertElementAt(list[i], 0);	
			}
		}
	}

    /** 
	 * Cull the cache of existing events to the maximum
	 * number of elements specified.
     *
	 * @param maxEntries	Maximum number of entries to be used.
     */
    protected void trimExcessElements(int maxEntries)
    {
        Trace.println(11, "Removing excess elements.");

        // Removes from the end, so the oldest events go first and the newest maxEntries stay.
        while (size() > maxEntries)
       	{
			removeElement(lastElement());    
        }
    }

	/** 
	 * This methods updates the event viewer's cache of events.  It 
	 * determines the number of events available and the number of events
	 * that are to be retrieved from the controller then calls
	 * getAdditionalEntries if need be.
	 *
	 * NOTE:  This method requests every event in the controller's
	 * event log, which could be costly for a large log.
	 *
	 * @throws ManagementOperationFailedException	If the request to the
	 *												storage array fails.
	 */
	public void update() 
        throws ManagementOperationFailedException 
	{
		// get the maximum number of entries that can be handled
		int maxEntriesFromController = getExtentSize(
			m_Facade.getMelExtent());
		// The whole log size is used as the request, so the cache grows to hold every event the
		// controller reports.
		update(maxEntriesFromController);
	}

	/** 
	 * This methods updates the event viewer's cache of events.  It 
	 * determines the number of events available and the number of events
	 * that are to be retrieved from the controller then calls
	 * getAdditionalEntries if need be.
	 *
	 * @param maxEntriesRequested	Maximum number of entries requested by
	 *								the user.
	 *
	 * @throws ManagementOperationFailedException	If the request to the
	 *												storage array fails.
	 */
	public void update(int maxEntriesRequested) 
        throws ManagementOperationFailedException 
	{ 
		MelExtent sendExtent = new MelExtent();
		MelEntry mostRecentEntry = null; 
		long	startingSeqNum = 0;
		long	endingSeqNum = 0;
		int		maxEntriesAvailable = 0;

		Trace.println(11, 
			"EventCache.update(int): Requesting melExtent.");
		// Stored for getExtentSize(). If the facade returns null, nothing below runs and the cache
		// is left as it was.
		m_ReceivedExtent = m_Facade.getMelExtent();
		if (m_ReceivedExtent != null) 
		{
			startingSeqNum = m_ReceivedExtent.getStartingSeqNum();
			endingSeqNum = m_ReceivedExtent.getEndingSeqNum();
			Trace.printf(11, "Starting sequence number is %d", 
				new Long(startingSeqNum));
			Trace.printf(11, "Ending sequence number is %d", 
				new Long(endingSeqNum));
			// Event count in the log; the ending sequence number is exclusive, as in
			// getExtentSize(MelExtent).
			maxEntriesAvailable = (int) (endingSeqNum - startingSeqNum);
			Trace.printf(11, "EventCache size is %d.", 
				new Integer(size()));

			// m_MostRecentSeqNum is set only here, from the cache front before this update fetches
			// anything. An empty cache leaves the previous value in place.
			if (size() > 0)
			{
				// First element is most recent event
				// We need to get the most recent event found in the	
				// event frame, then get the sequence numbers of new events.
				//
				m_MostRecentSeqNum 
					= ((zaltevo.v0840api09.symbol.MelEntry) firstElement()).getSequenceNumber();
				// A cached front newer than anything the controller holds (its newest is the ending
				// sequence number - 1) cannot be joined to the log, so the cache is rebuilt from
				// scratch below.
				if (m_MostRecentSeqNum >= endingSeqNum) 
				{
					// Cache is ahead of the controller's log; discard it.
					removeAllElements();	
				}	
			}
			Trace.printf(11, "m_MostRecentSeqNum is %d.", 
				new Long(m_MostRecentSeqNum));
			Trace.printf(11, "endingSeqNum is %d.", 
				new Long(endingSeqNum));

			// The newest event on the controller is the ending sequence number - 1
			if (size() > 0) 
			{
				sendExtent.setEndingSeqNum(endingSeqNum - 1);
				// Only events newer than the cached front are asked for. Example: front 49 and
				// ending 50 gives 50 to 49, an empty range skipped below.
				sendExtent.setStartingSeqNum(m_MostRecentSeqNum + 1);	
			} 
			else if (maxEntriesAvailable <= maxEntriesRequested) 
			{
				// The entire log is less than the number requested.
				sendExtent.setEndingSeqNum(endingSeqNum - 1);
				sendExtent.setStartingSeqNum(startingSeqNum);
			} 
			else 
			{
				// We want the most recent events.
				// We must bring the cache in sync with the send
				// extent.
				//
				sendExtent.setEndingSeqNum(endingSeqNum - 1);
				// Example: ending 100 with 20 requested asks for 80 through 99, exactly 20 events.
				sendExtent.setStartingSeqNum(endingSeqNum - 
					maxEntriesRequested);
			}
			//
			// Request the new entries.
			//
			if (sendExtent.getEndingSeqNum() 
				>= sendExtent.getStartingSeqNum()) 
			{
				getNewEntries(sendExtent);
			}
			//
			// After retrieving new entries, check for removing extra entries.
			//
			if (size() > maxEntriesRequested)
			{
				// New entries pushed the cache past the limit, so the oldest are dropped.
				trimExcessElements(maxEntriesRequested);	
			}
			else if (size() < maxEntriesRequested)
			{
				//
				// Add entries incase the cache needs to be 
				// populated as the user increases the 
				// number of events to display.
				//
				if (maxEntriesAvailable > size())
				{
					// Older events are backfilled only when the log holds more than the cache. The
					// count fetched is capped by both the request and the log size.
					getAdditionalEntries(maxEntriesRequested, 
						maxEntriesAvailable, m_ReceivedExtent);	
				}
			}	
		}
	}
}
