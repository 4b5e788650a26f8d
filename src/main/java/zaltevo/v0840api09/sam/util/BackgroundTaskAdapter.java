package zaltevo.v0840api09.sam.util;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * This class is used to start a long operation in a background thread.
 * Extend this class, then create a new instance of your
 * subclassed object and call the start() method.  This will result in a call to
 * the run() method of the object on a different thread.  The
 * performOp() method will be called on the new thread.  start() will
 * return immediately.  After the performOp() method finishes, either
 * success() or, on failure, passwordCancel() or displayError() is called
 * on the event thread.
 * 
 * The performOp() and passwordCancel() methods MUST be supplied by the
 * implementor of this abstract class.  The handleException() and success()
 * methods are not abstract methods, so overriding them is optional.
 */
public abstract class BackgroundTaskAdapter extends Thread
{	
	//--------------------------------- FIELDS -----------------------------------------
	/**
	 * Parent window used for error dialogs.  May be null.
	 */
	Window m_ParentWindow;
	
	/**
	 * A small dialog box that is shown until the thread is done.
	 */
	BusyWindow m_BusyWindow;
	
	/**
	 * This field will contain the exception that was thrown if it
	 * needs to be passed to the handleException method on the main
	 * event thread.
	 */
	Exception m_Exception;
	
	// Trace integer used to log output
	int m_TraceComponent = 8;
	
	/**
	 * This cleanup method is called on the event thread after the
	 * performOp method finishes, whether or not it threw an exception.
	 */
	public void cleanup() {}
	
	/**
	 * This method is called to show the error to the user.
	 */
	public void displayError(Exception e)
	{
		// The trace message and stack trace are written only when the component tag is enabled.
		if ( Trace.isTracing(m_TraceComponent) )
		{
			Trace.println(m_TraceComponent, e.getMessage() );
			Trace.printStackTrace(m_TraceComponent,e);
		}
		
		// Only ManagementOperationFailedException gets a dialog. Other exceptions reach only
		// handleException.
		if ( e instanceof ManagementOperationFailedException )
		{			
			MessageBox mb =
				new MessageBox(
					m_ParentWindow,
					getErrorDialogTitle(e),
					getErrorString(e),
					18,
					4,
					10);			
			
			mb.setVisible(true);
		}		
		// Passes the exception given to this method.
		handleException(e);
	}
	
	/**
	 * Return an error dialog title based on the exception.
	 * 
	 * @param e the exception generated
	 * @return the error dialog title string
	 */
	public String getErrorDialogTitle(Exception e) {
		return SamResource.getGlobalString("ERROR");
	}
	
	/**
	 * Give a string associated with the error key embedded in the
	 * exception.  If the exception is not a ManagementOperationFailedException,
	 * then return whatever the exception has as its printable String
	 * representation.  Derived classes can override this method to
	 * provide their own error strings.
	 */
	public String getErrorString(Exception e)
	{
		String displayString = null;
		
		if ( e instanceof ManagementOperationFailedException)
		{
			// The message text is looked up by the JAL return code, not taken from the exception.
			return SamResource.getErrorString(
				((ManagementOperationFailedException)e).getJALReturnCode());
		}
		else
		{
			displayString = e.toString();
		}
		
		return displayString;
	}
	
	/**
	 * An exception was caught.  This method can be overridden to
	 * handle the exception that was thrown in the background thread.
	 */
	public void handleException(Exception e) {}
	
	/**
	 * Stores the busy window and the parent window, and names the
	 * thread after the parent window if there is one.
	 */
	private void initAdapter(Window owner, BusyWindow bw)
	{
		m_BusyWindow = bw;
		
		// Keep reference for dialog popups.
		m_ParentWindow = owner;
		
		// Naming the thread after the parent window class lets it be told apart in traces.
		if (m_ParentWindow != null)
		{
			// name the thread after the parent window
			setName(m_ParentWindow.getClass().getName());
		}
	}
	
	//--------------------------------- ABSTRACT METHODS ------------------------------
	
	/**
	 * This method will be executed on a different thread.
	 */
	public abstract void performOp() throws Exception;

	/**
	 * This method will be executed on the main event thread if the password
	 * cancel is hit from the Password Validation dialog.
	 */
	public abstract void passwordCancel();

	//--------------------------------- PUBLIC METHODS ---------------------------------
	
	/**
	 * Constructor.  The parent window can be null.
	 */
	public BackgroundTaskAdapter(Window parent)
	{
		// The busy window is built on the constructing thread, with the same parent, which may be
		// null.
		initAdapter(parent,new BusyWindow(parent));
	}
	
	/**
	 * This constructor can be called to use a BusyWindow of your choosing.
	 * Useful for things like setting your own busy string or overriding
	 * the cancel() method of the BusyWindow and allowing a different
	 * response.
	 */
	public BackgroundTaskAdapter(Window parent, BusyWindow busyWindow)
	{
		initAdapter(parent,busyWindow);
	}
		
	/** 
	 * The run method is executed on the new thread once start() is
	 * called.  This method calls performOp() to perform the actual
	 * work.  Once this work is done, the busy window is closed and
	 * success(), passwordCancel() or displayError() is called on the
	 * event thread.
	 */
	public void run()
	{
		// Show our busy window
		if ( m_BusyWindow != null &&
			!m_BusyWindow.isVisible() )
		{
			// Shown from the background thread before performOp. A window that is already visible
			// is not shown again.
			m_BusyWindow.setVisible(true);
		}
		
		// An Error from performOp still runs cleanup and closes the busy window, and is then
		// rethrown.
		try
		{		
			// Attempt to perform our background operation
			performOp();
			
			// If the operation succeeded, alert the owner that
			// we are done.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						// cleanup runs first on both paths, before the busy window closes and
						// before success, passwordCancel or displayError.
						cleanup();
						
						if ( m_BusyWindow != null )
						{
							// Closes by dispatching WINDOW_CLOSING, so whatever the busy window
							// does on a close request runs here.
							m_BusyWindow.dispatchEvent(
								new WindowEvent(m_BusyWindow,
								WindowEvent.WINDOW_CLOSING) );
						}
						
						success();
					}
				});
		}
		catch (Error err)
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						cleanup();
						
						if ( m_BusyWindow != null )
						{
							m_BusyWindow.dispatchEvent(
								new WindowEvent(m_BusyWindow,
								WindowEvent.WINDOW_CLOSING) );
						}
					}
				});
			throw err;
		}
		catch (Exception e)
		{
			// save references for run later code
			m_Exception = e;
			
			// Handle anything that is thrown
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						cleanup();
						
						if ( m_BusyWindow != null )
						{
							m_BusyWindow.dispatchEvent(
								new WindowEvent(m_BusyWindow,
								WindowEvent.WINDOW_CLOSING) );
						}
						
						// Return code 30 means the password entry was cancelled
						if ( m_Exception instanceof ManagementOperationFailedException &&
							((ManagementOperationFailedException) m_Exception).getJALReturnCode().getValue() == 
							30 )
						{							
							// In this case neither displayError nor handleException is called.
							passwordCancel();
						}
						else
						{
							displayError(m_Exception);
						}
					}
				});
			
		}
	}
	
	/**
	 * Set the trace integer to use to print out errors.
	 */
	public void setTraceTag(int traceTag)
	{
		// Affects only messages traced after this call, including those of displayError on the
		// event thread.
		m_TraceComponent = traceTag;
	}
	
	/**
	 * This method is sent when there were no problems.
	 */
	public void success() {}
}
