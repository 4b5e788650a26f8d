package zaltevo.v0840api09.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;

import java.util.Vector;

/** A thread dedicated to  providing progress polling
 *  on Volume Copy actions.  It reports to thread registered
 *  via the addProgressListener  method  until the actionProgress
 *  percentComplete has reached 100 or is no longer being reported
 *  to the listening thread.
 */

public class CopyProgressActionThread extends Thread
{
	/**
	 * Milliseconds between polls: 10000 ms is 10 seconds.
	 */
	private static final int POLL_INTERVAL = 10000;
	private StorageArrayFacade m_Facade;
	private volatile boolean m_Stop = false;
	/**
	 * These are parallel lists. The listener at index i reports on the copy at index i, so entries
	 * are always added and removed in pairs.
	 */
	private Vector m_ProgressListeners = new Vector();
	private Vector m_VolumeCopyInfos = new Vector();

	public CopyProgressActionThread (StorageArrayFacade facade)
	{
		super();
		m_Facade = facade;
	}

	/** sets the progress listener and starts
		the thread.
        It is called in the event dispatching
		thread
		@param listener - the listener to report the current value to
		@param info - the volume copy to poll
	 */
	public void addProgressListener(VolumeProgressListener listener, VolumeCopyInfo info)
	{
		m_VolumeCopyInfos.add(info);
		m_ProgressListeners.add(listener);
		// A Thread can be started only once. If a listener is added after run() has returned,
		// start() throws IllegalThreadStateException.
		if (!isAlive())
			start();
	}

	/** removes all progress listeners and their volume copies
	*/
	private void removeListeners()
	{
		m_ProgressListeners.clear();
		m_VolumeCopyInfos.clear();
	}

	/** removes the progress listener and volume copy at the given index
	 */
	private void removeSingleListener(int i)
	{
		m_ProgressListeners.remove(i);
		m_VolumeCopyInfos.remove(i);
	}

	/** polling - called upon the thread being started
		reports to all parties at each poll interval. If an
		error is received which is determined to be valid
		the thread and its listener will cease polling and
		be removed from m_ProgressListeners
	*/
	public void run ()
	{
		zaltevo.v0840api09.symbol.VolumeActionProgress volumeActionPercentComplete = null;
		while (!m_Stop)
		{
			// The size is re-read on every pass because removals shrink both lists. A removal
			// shifts the next entry into slot i, and that entry is polled on the following pass.
			for (int i = 0; i < m_ProgressListeners.size(); i++) {

				try {
					VolumeCopyInfo vCopy = (VolumeCopyInfo)m_VolumeCopyInfos.get(i);

					if (vCopy.getVolcopyRef() == null) {
						removeSingleListener(i);
						continue;
					}

					// Now get the current completion value
					volumeActionPercentComplete = m_Facade.getVolumeActionPercentComplete(vCopy.getVolcopyRef());
				}
				catch (ManagementOperationFailedException e) {
                    Trace.println(79,
                                  "Management Operation Failed Exception getting volume action progress: "
                                  +
                                  e.getJALReturnCode().getValue());
					// keep listening only for these return codes
					if (e.getJALReturnCode().getValue() != 1007
						&& e.getJALReturnCode().getValue() != 1008
						&& e.getJALReturnCode().getValue() != 1000)
					{
						removeSingleListener(i);
					}
					continue;
				}
				((VolumeProgressListener)m_ProgressListeners.get(i)).updateProgress(volumeActionPercentComplete, true);

				// stop listening if at 100% complete or the value is invalid
				if (volumeActionPercentComplete.getPercentComplete() >= 100 || volumeActionPercentComplete.getPercentComplete() < 0)
                {
					// The listener has already received this value. A value of 100 or more, or
					// below 0, ends polling for this copy.
					removeSingleListener(i);
				}
			}


			try {
				sleep(POLL_INTERVAL);
			}
			catch (InterruptedException e) {
				// An interrupt ends polling at once. setStop is seen only at the top of the loop,
				// up to one interval later.
				break;
			}
		}
		// Every exit from the loop clears both lists.
		removeListeners();
	}

	public void setStop() {
		m_Stop = true;
	}
}
