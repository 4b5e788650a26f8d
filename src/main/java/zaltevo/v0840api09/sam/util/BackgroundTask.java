package zaltevo.v0840api09.sam.util;

import zaltevo.dmv.util.BackgroundTaskComplete;

import javax.swing.SwingUtilities;

/**
 * This class is used to start a long operation in a background thread.
 * Extend this class, passing in an argument that implements the
 * BackgroundTaskComplete interface.  Create a new instance of your
 * class, and call the start() method, which will result in a call to
 * the run() method of the object on a different thread.  The
 * performOp() method will be called on the new thread.  start() will
 * return immediately.  After the performOp() method finishes, the
 * done() method of the Parent object will be called on the main thread.
 * 
 * The performOp() method MUST be supplied by implementor of this
 * abstract class.
 */
public abstract class BackgroundTask extends Thread {
	/**
	 * With a null callback, both the result and any exception of performOp are dropped.
	 */
	BackgroundTaskComplete m_Caller;
	Exception m_Exception = null;
	
	/**
	 * The job that actually gets done in the background.  This method
	 * must be overridden to perform any work.
	 */
	public abstract void performOp() throws Exception;
	
	/**
	 * Constructor.  The callback argument can be null.
	 */
	public BackgroundTask(BackgroundTaskComplete callback) {
		m_Caller = callback;
		if (callback != null) {
			// Naming the thread after the callback class lets it be told apart in traces.
			setName(callback.getClass().getName());
		}
	}
	
	/** 
	 * The run method is executed on the new thread once start() is
	 * called.  This method calls performOp() to perform the actual
	 * work.  If the caller object is null, neither done() nor
	 * handleException() is called.
	 */
	public void run()
	{	
		try {
			// Attempt to perform our background operation
			performOp();
			
			// With no callback, nothing is posted to the event thread.
			if (m_Caller == null) {
				return;
			}

			// If the operation succeeded, alert the owner that
			// we are done.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Runs on the Swing event thread, and only after performOp returned normally.
					m_Caller.done();
				}
			});
		} catch (Exception e) {
			// Handle anything that is thrown
			if (m_Caller != null) {
				// Kept in a field so the runnable posted below can read it on the event thread.
				m_Exception = e;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_Caller.handleException(m_Exception);
					}
				});
			}
		}
	}

}
