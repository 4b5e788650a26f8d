package zaltevo.v0840api09.sam.eventviewer;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.symbol.MelEntry;
import zaltevo.v0840api09.symbol.MelExtent;

/**
 * This class maintains a cache of the most recent critical events, newest first. The events come
 * from the controller's critical event list; after the first read only the events newer than the
 * newest one the all-events cache had seen are asked for.
 */
public class CriticalEventCache extends EventCache
{
	//
	// Sequence number of the most recent event of the all-events cache before its last update.
	//
	private long m_AllEventsMostRecentSeqNum = 0;

	//
	// Number of critical events in the controller's log, including those trimmed from the cache.
	//
	private int m_TotalCriticalEntries = 0;

	public CriticalEventCache(StorageArrayFacade p_Facade)
	{
		super(p_Facade);
	}

	/**
	 * Returns the number of critical events in the log, which may be more than the cache holds.
	 */
	public int getTotalCriticalEntries()
	{
		return m_TotalCriticalEntries;
	}

	/**
	 * Sets the sequence number of the most recent event the all-events cache had seen; critical
	 * events up to it are already in this cache.
	 */
	public void setAllEventsMostRecentSeqNum(long seqNum)
	{
		m_AllEventsMostRecentSeqNum = seqNum;
	}

	/**
	 * This methods updates the cache of critical events: new critical events are added at the
	 * front and the cache is trimmed to the number requested. The whole log is read again when
	 * the cache is empty, when the log was cleared, or when more events are requested than the
	 * cache holds while the log has more.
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
		MelEntry[] list = null;
		long startingSeqNum = 0;
		long endingSeqNum = 0;
		long fromSeqNum = 0;

		Trace.println(11,
			"CriticalEventCache.update(int): Requesting melExtent.");
		m_ReceivedExtent = m_Facade.getMelExtent();
		if (m_ReceivedExtent == null)
		{
			return;
		}
		startingSeqNum = m_ReceivedExtent.getStartingSeqNum();
		endingSeqNum = m_ReceivedExtent.getEndingSeqNum();

		// A cached front the log no longer reaches means the log was cleared.
		if (size() > 0 && ((MelEntry) firstElement()).getSequenceNumber() >= endingSeqNum)
		{
			removeAllElements();
		}

		if (size() == 0 ||
			(m_TotalCriticalEntries > size() && maxEntriesRequested > size()))
		{
			// Read the critical events of the whole log.
			removeAllElements();
			m_TotalCriticalEntries = 0;
			fromSeqNum = startingSeqNum;
		}
		else
		{
			// Only the events newer than those already seen.
			fromSeqNum = Math.max(m_AllEventsMostRecentSeqNum,
				((MelEntry) firstElement()).getSequenceNumber()) + 1;
			if (fromSeqNum < startingSeqNum)
			{
				fromSeqNum = startingSeqNum;
			}
		}

		// The newest event on the controller is the ending sequence number - 1
		if (endingSeqNum - 1 >= fromSeqNum)
		{
			sendExtent.setStartingSeqNum(fromSeqNum);
			sendExtent.setEndingSeqNum(endingSeqNum - 1);
			Trace.printf(11,
				"CriticalEventCache.update(int): Requesting extent %d to %d.",
				new Long (sendExtent.getStartingSeqNum()),
				new Long (sendExtent.getEndingSeqNum()));

			list = m_Facade.getCriticalMelEntries(sendExtent);
			if (list != null)
			{
				for (int i = 0; i < list.length; i++)
				{
					// The list is oldest first, so the newest ends at the front.
					insertElementAt(list[i], 0);
				}
				m_TotalCriticalEntries += list.length;
			}
		}

		if (size() > maxEntriesRequested)
		{
			trimExcessElements(maxEntriesRequested);
		}
	}
}
