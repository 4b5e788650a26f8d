package zaltevo.dmv;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.ConfirmationBox;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Class responsible for notifying user of device management log events.
 *
 */

public class MainLogListener
    implements DMVLogListener
{
    Window m_Parent;		// Window in which to launch windows
    LogMessageThread m_MsgThread;
    /**
     * This queue is also the monitor guarding m_LogListenerBusy and m_IsShutdownRequested; every
     * read or write of them goes through it.
     */
    Vector m_EventQueue;
    NodeProvider m_NodeProvider;
    AlertManager m_AlertManager;
    ModalSupportHelpBroker m_HelpBroker;


    /**
     * Background thread for grabbing DMVLogEvents from the event queue and
     * displaying the DMVLogEvents one at a time in ConfirmationBoxes.
     */
    static class LogMessageThread extends Thread
    {
        private final MainLogListener listener;
        private final int EVENT_CHECK_DELAY;
	protected boolean m_RetryRequired;
	protected int m_MsgResponse;
	protected boolean m_LogListenerBusy;

	
	/**
	 * Constructs LogMessageThread
	 *
	 */
	public LogMessageThread(MainLogListener listener)
	{
	    super("LogMsgThread");
            this.listener = listener;
	    EVENT_CHECK_DELAY = 500;
	}

	/**
	 * The flag is changed and the waiting thread is woken under the queue lock, so the thread
	 * cannot miss the change.
	 */
	void notifyThread(boolean busy)
	{
	    synchronized (listener.m_EventQueue) {
		m_LogListenerBusy = busy;
		listener.m_EventQueue.notifyAll();
	    }
	}

	/**
	 * Loops checking Vector for event objects until shutdown
	 */
        public void run()
        {	
	    DMVLogEvent event = null;

	    while (true) {
		LogDisplayTask displayTask;

		// Entire event accessing block needs to be synchronized 
		// because AWT event thread also accesses Vector
		synchronized (listener.m_EventQueue) {
		    // The thread waits while the queue is empty or a box is still showing, so only one log
		    // box is on screen at a time.
		    while( (listener.m_EventQueue.isEmpty()) || m_LogListenerBusy)
		    {
			try {
			    // An interrupt is ignored and the wait condition is checked again.
			    listener.m_EventQueue.wait();
			}
			catch (InterruptedException e) {}

			// shutdown request trumps an empty event queue
			if (listener.m_IsShutdownRequested) {
			    break;
			}
		    }

		    // After a shutdown request the thread keeps taking queued events and ends only when it
		    // finds the queue empty.
		    if (listener.m_EventQueue.isEmpty()) {
			break;
		    }

		    // Retrieve the next event from the Vector 
		    event = (DMVLogEvent)listener.m_EventQueue.firstElement();
		    listener.m_EventQueue.removeElementAt(0);
		    // With the Vector created at capacity 0, this keeps its storage no larger than the
		    // events still waiting.
		    listener.m_EventQueue.trimToSize();
		    // This is set before the lock is released, so the next loop waits until a box listener
		    // clears it.
		    m_LogListenerBusy = true;
		}

		// Dispatch the popup on the AWT event thread so that it doesn't block
		// this thread.
		displayTask = new LogDisplayTask(event);
		// The box is shown on the event dispatch thread. This thread only queues it and goes back
		// to waiting.
		SwingUtilities.invokeLater(displayTask);
	    }
	}

	/**
	 * Task for displaying the error message box 
	 * 
	 */
	class LogDisplayTask
	    implements Runnable {

	    DMVLogEvent m_Event;
	    boolean m_HelpButtonRequired;
	    String m_HelpID;
	    ConfirmationBox m_ConfBox;

	    public LogDisplayTask(DMVLogEvent event)
	    {
		m_Event = event;
	    }
	    
	    public void run()
	    {
		final String title;
		// The task's flags are reset for each event, and m_HelpID is set only for error code 1.
		m_RetryRequired = false;
		m_HelpButtonRequired = false;

		// Pull correct title from resource bundle based on error type
		switch (m_Event.getErrorCode())
		{

		case 0 :
		    title = SalsaResource.getString("TITLE_LOG_MGMT_CLASS");
		    break;

		case 1 :
		    m_HelpID = "recover_unresp_SA";
		    m_HelpButtonRequired = true;
		    title = SalsaResource.getString("TITLE_LOG_MGMT_CLASS");
		    break;

		case 2 :
		case 9 :
		    title = SalsaResource.getString("TITLE_LOG_ALERT_ERROR");
		    break;

		case 3 :
		case 6 :
		case 10 :
		case 11 :
		case 12 :
		case 13 :
		case 14 :
		    title = SalsaResource.getString("TITLE_LOG_EMAIL_ERROR");
		    break;

		case 4 :
		case 5 :
		case 8 :
		    title = SalsaResource.getString("TITLE_LOG_SNMP_ERROR");
		    break;

		case 7 :
		case 20 :
		    m_RetryRequired = true;
		    title = SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR");
		    break;

		case 15 :
		    title = SalsaResource.getString("TITLE_LOG_STATUS_MON_ERROR");
		    break;

		case 16 :
		    title = SalsaResource.getString("TITLE_LOG_AUTO_DISCOV_ERROR");
		    break;

		default:
		    title = SalsaResource.getString("TITLE_UNEXPECTED_DMV_LOG_EVENT_ERROR");
		    break;
		}
		
		// default doAction
		ActionListener defaultListener =new ActionListener ()
		{
		    // Closes the box; clearing busy and notifying lets the thread take the next queued event.
		    public void actionPerformed (ActionEvent e) {
			
			m_ConfBox.done();
			synchronized (listener.m_EventQueue) {
			    m_LogListenerBusy = false;
			    listener.m_EventQueue.notifyAll();
			}
		    }
		};


		// Create appropriate message box type
		if (m_HelpButtonRequired) {

		    // Show the error message
		    m_ConfBox = new ConfirmationBox( listener.m_Parent, title,
						     m_Event.getDescription(),
						     19,
						     7,
						     11);
		    m_ConfBox.setHelpID(listener.m_HelpBroker, m_HelpID);
 		    m_ConfBox.setActionListener(defaultListener);
		    m_ConfBox.setVisible(true);
		    
		} else if (m_RetryRequired) {
		    
		    // Show the error message
		    m_ConfBox = new ConfirmationBox( listener.m_Parent, title,
						     m_Event.getDescription(),
						     19,
						     22,
						     11);
 		    
		    // Manage click events for retry or cancel
		    m_ConfBox.setActionListener(listener.new RetryActionDispatch(m_ConfBox, m_Event));

		    // Manage click event on close button
		    m_ConfBox.addWindowListener (new WindowAdapter ()
		    {
			// Any close of the box (close button, Cancel, or done() after Retry) releases the
			// thread for the next event, just as a button press does in the other boxes.
			public void windowClosed (WindowEvent e) {
			    
			    synchronized (listener.m_EventQueue) {
				listener.m_EventQueue.notifyAll();
				m_LogListenerBusy = false;
			    }
			}
		    });

		    m_ConfBox.setVisible(true);

		} else {
		    // Show the error message
		    m_ConfBox = new ConfirmationBox( listener.m_Parent, title,
						     m_Event.getDescription(),
						     19,
						     6,
						     11);		    
		    m_ConfBox.setActionListener(defaultListener);

		    m_ConfBox.setVisible(true);
		}

	    }
	}
    }


    /**
     * A ConfirmationBox action listener that spawns a BackgroundTask to handle 
     * the retry of the write datastore operation.
     * 
     * 
     */
    class RetryActionDispatch
	implements ActionListener 
    {
	ConfirmationBox m_ConfBox;
	DMVLogEvent m_Event;

	public RetryActionDispatch(ConfirmationBox box, DMVLogEvent event)
	{
	    m_ConfBox = box;
	    m_Event = event;
	}


	/**
	 * The datastore flush runs on a BackgroundTask tied to the box. If it fails, the same event is
	 * queued again and is shown once more.
	 */
	public void actionPerformed(ActionEvent e)
	{
	    new BackgroundTask( m_ConfBox ) {
			public void performOp() {
			    
			    try {
				// Try to save the datastore again.
				m_NodeProvider.flush();
				} catch (Exception ex) {
				    // Report the failure again
						doDMVLog(m_Event);
				} 
			}
		    }.start ();
	}
    }


    boolean m_IsShutdownRequested;



    /**
     * Constructs a MainLogListener
     */
    public MainLogListener(Window parent, NodeProvider nodeProvider,
			   AlertManager alertMgr, ModalSupportHelpBroker theBroker)
    {
	m_IsShutdownRequested = false;

	m_Parent = parent;
	m_NodeProvider = nodeProvider;
	m_AlertManager = alertMgr;
	m_HelpBroker = theBroker;
	// Events wait here until the thread takes them from the front, in arrival order.
	m_EventQueue = new Vector(0);
	m_MsgThread = new LogMessageThread(this);
	m_MsgThread.start();
	
	// Register the new listeners
	m_NodeProvider.addDMVLogListener(this);
	// The thread is already running, so events that arrive right after registration are handled.
	m_AlertManager.addDMVLogListener(this);
    }


    /**
     * Puts DMVLogEvent on LogMessageThread event queue.
     */
    public void doDMVLog(DMVLogEvent event)
    {
	synchronized (m_EventQueue) {
	    m_EventQueue.addElement(event);
	    // Only the LogMessageThread waits on this queue, so one notify is enough to wake it.
	    m_EventQueue.notify();
	}
    }

      
    public void shutdown()
    {
	// The listeners are removed first so no new events arrive. The flag is then set under the lock
	// and the thread is woken.
	m_NodeProvider.removeDMVLogListener(this);
	m_AlertManager.removeDMVLogListener(this);
	synchronized (m_EventQueue) {
	    m_IsShutdownRequested = true;
	    m_EventQueue.notify();
	}
    }

}
