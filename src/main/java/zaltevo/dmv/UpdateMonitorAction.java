/*
 * Runs a synchronization with the monitor, either in the background when the action fires or
 * directly during exit. SynchronizePMTask opens a socket through the shared MonitorUpdate, sends
 * message 8, waits up to 15 seconds for a reply and records a status. If a step fails, it closes
 * the socket, stores an error code and rethrows. SynchronizePMTaskComplete reads that status or
 * code from the same MonitorUpdate to set the progress text, error dialogs and enable events.
 */
package zaltevo.dmv;

import zaltevo.dmv.pm.PMEMWMsg;
import zaltevo.dmv.pm.PMResource;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.trace.Trace;

import java.awt.event.ActionEvent;
import java.io.InterruptedIOException;
import java.net.ConnectException;

import javax.swing.Action;
import javax.swing.JOptionPane;

class UpdateMonitorAction extends AbstractMultipleEnableAction 
{
	/**
	 * Static, so it reaches the action's fields only through the reference passed in. The same
	 * task can therefore be started in the background or called synchronously from doExitSync.
	 */
	private static class SynchronizePMTask extends BackgroundTask
	{
		private final UpdateMonitorAction updateMonitorAction;

		public SynchronizePMTask(UpdateMonitorAction updateMonitorAction, SynchronizePMTaskComplete caller)
		{
			super(caller);
			this.updateMonitorAction = updateMonitorAction;
		}
		
		/**
		 * The steps must run in this order: connect, write, set the timeout on the open socket,
		 * then read. Each failure path closes the socket before rethrowing, so no failed attempt
		 * leaves it open.
		 */
		public void performOp() throws Exception
		{
			PMEMWMsg synchMsg = null;

			if (Trace.isTracing(46))
				Trace.println(46, 
					"Performing a synchronization on the Monitor.");
					
					
			//event 3: synchronization started
			updateMonitorAction.m_EnableHandler.enableByEvent(
				3,
				false);
				
			updateMonitorAction.m_MainView.displayBusyWindow(true);
	
			try
			{
				updateMonitorAction.m_MonitorUpdater.createConnectionSocket();
			}
			catch(ConnectException connectionRefusedException)
			{
				updateMonitorAction.m_MonitorUpdater.closeConnectionSocket();					
				//9: connection refused
				updateMonitorAction.m_MonitorUpdater.setSynchException(
					9);
				
				throw connectionRefusedException;
			}
			catch(Exception connectionSocketException)
			{
				updateMonitorAction.m_MonitorUpdater.closeConnectionSocket();					
				//2: socket could not be opened
				updateMonitorAction.m_MonitorUpdater.setSynchException(
					2);
				
				throw connectionSocketException;
			}

			//create the synchronize message to send to the monitor
			synchMsg = new PMEMWMsg(8);

			try
			{
				updateMonitorAction.m_MonitorUpdater.writeToServer(synchMsg);
			}
			catch(Exception writeMsgException)
			{
				updateMonitorAction.m_MonitorUpdater.closeConnectionSocket();					
				//4: write failed
				updateMonitorAction.m_MonitorUpdater.setSynchException(
					4);
	
				throw writeMsgException;
			}

			//wait a maximum of 15 seconds for the reply
			updateMonitorAction.m_MonitorUpdater.getConnectionSocket().setSoTimeout(
				15000);
			
			try
			{
				// Reply code 6 below marks the synch as succeeded. Any other reply marks it as
				// failed.
				synchMsg = updateMonitorAction.m_MonitorUpdater.readServerReply();
			}
			catch(InterruptedIOException timeoutException)
			{
				updateMonitorAction.m_MonitorUpdater.closeConnectionSocket();					
				//5: read timed out
				updateMonitorAction.m_MonitorUpdater.setSynchException(
					5);

				throw timeoutException;
			}
			catch(Exception readMsgException)
			{
				updateMonitorAction.m_MonitorUpdater.closeConnectionSocket();					
				//3: read failed
				updateMonitorAction.m_MonitorUpdater.setSynchException(
					3);
				
				throw readMsgException;
			}

			//here, synchMsg contains the monitor's reply
			switch(synchMsg.getMessage())
			{
				//synchronization succeeded
				case 6:
				{
					updateMonitorAction.m_MonitorUpdater.setSynchStatus(
						0);
					break;
				}
	
				//synchronization failed, or an unexpected reply
				case 7:
				default:
				{
					updateMonitorAction.m_MonitorUpdater.setSynchStatus(
						1);
					break;
				}
			}

			//close the socket
			updateMonitorAction.m_MonitorUpdater.closeConnectionSocket();
		}

	}
	
	/**
	 * Not static, so it reads and changes the outer action's fields directly.
	 */
	private class SynchronizePMTaskComplete implements BackgroundTaskComplete
	{
		SynchronizePMTaskComplete()
		{
			super();
		}
		
		public void done()
		{
			// While an exit synchronization has set m_KeepBusyWindowUp, the busy window stays
			// shown.
			if (!m_KeepBusyWindowUp)			
				m_MainView.displayBusyWindow(false);

			// Status 0 clears the data store dirty flag and calls event 2 with false. Any other
			// status shows an error dialog and calls event 2 with true.
			if (m_MonitorUpdater.getSynchStatus() == 0)
			{
				//clear the monitor dirty flag
				m_MonitorUpdater.setDataStoreCacheDirty(false);
				
				m_EnableHandler.enableByEvent(
					2, 
					false);
					
				m_ProgressLabel.setMessage(
					PMResource.getString("MONITOR_UPDATE_SUCCESSFUL"));
			}
			else
			{
				m_MainView.getMessageHandler().showMessageLater(
					JOptionPane.ERROR_MESSAGE,
					PMResource.getString("TITLE_UPDATE_MONITOR_FAILURE"),
					PMResource.getString("MONITOR_EMW_OPERATION_FAILED"));
				
				m_EnableHandler.enableByEvent(
					2, 
					true);
					
				m_ProgressLabel.setMessage(
					PMResource.getString("MONITOR_UPDATE_FAILED"));
			}
		}
		
		public void handleException(Exception synchException)
		{
			String errorString;
			
			if (!m_KeepBusyWindowUp)			
				m_MainView.displayBusyWindow(false);
			
			// Codes 2, 9, 4, 3 and 5 each name the step that failed in performOp. Any other stored
			// value falls to the unknown-error text.
			switch(m_MonitorUpdater.getSynchException())
			{
				case 2:
					errorString = PMResource.getString("MONITOR_EMW_SOCKET_ERROR");
					break;
	
				case 9:
					errorString = PMResource.getString("MONITOR_EMW_CONNECTION_REFUSED_ERROR");
					break;
	
				case 4:
					errorString = PMResource.getString("MONITOR_EMW_WRITE_ERROR");
					break;

				case 3:
					errorString = PMResource.getString("MONITOR_EMW_READ_ERROR");
					break;
	
				case 5:
					errorString = PMResource.getString("MONITOR_EMW_TIME_OUT_ERROR");
					break;
										
				default:
					errorString = PMResource.getString("MONITOR_EMW_UNKNOWN_ERROR");
					break;
			}
			
			m_MainView.getMessageHandler().showMessageLater(
				JOptionPane.ERROR_MESSAGE,
				PMResource.getString("TITLE_UPDATE_MONITOR_FAILURE"),
				errorString);
				
			// Reverses the event 3 call made with false at the start of performOp.
			m_EnableHandler.enableByEvent(
				3,
				true);
				
			m_ProgressLabel.setMessage(
				PMResource.getString("MONITOR_UPDATE_EXCEPTION"));
		}
	}
	
	/**
	 * Set only for the duration of doExitSync.
	 */
	private boolean m_KeepBusyWindowUp = false;
	
	MonitorUpdate m_MonitorUpdater;
	MainView m_MainView;
	EnableHandler m_EnableHandler;
	DMVProgressLabel m_ProgressLabel;
	
	public UpdateMonitorAction(MainView mainView, EnableHandler enableHandler, MonitorUpdate monitorUpdater)
	{
		super(
		 	SalsaResource.getString("MENU_ITEM_UPDATE_MONITOR"), 
		 	SalsaResource.getIcon(
		 		mainView.getClass(), 
		 		"ICON_TOOLBAR_UPDATE_MONITOR"));		
		 		
		putValue(
			Action.SHORT_DESCRIPTION, 
			SalsaResource.getString("TOOL_TIP_UPDATE_MONITOR"));

		m_MainView = mainView;
		
		m_MonitorUpdater = monitorUpdater;
		
		m_ProgressLabel = mainView.getProgressLabel();
		
		m_EnableHandler = enableHandler;
	}
	
	/**
	 * Each invocation creates a new task and completion object. The outcome is reported later
	 * through done or handleException.
	 */
	public void actionPerformed(ActionEvent e)
	{
		m_ProgressLabel.setMessage(
			PMResource.getString("MONITOR_UPDATE_STARTED"));
	
		new SynchronizePMTask(
			this,
			new SynchronizePMTaskComplete()).start();
	}
	
	/**
	 * Calls performOp directly on the calling thread instead of start, so the completion object's
	 * callbacks are not invoked here. Any Exception is only traced, and the flag is reset on both
	 * paths.
	 */
	public void doExitSync()
	{
		m_KeepBusyWindowUp = true;
		
		if (Trace.isTracing(46))
			Trace.println(46, 
				"Performing an exit synchronization on the Monitor.");

		try
		{
			new SynchronizePMTask(
				this,
				new SynchronizePMTaskComplete()).performOp();
		}
		catch(Exception e)
		{
			if (Trace.isTracing(46))
			{
				Trace.println(46, 
					"Exception caught synchronizing monitor before DMV exits, SMmonitor might not be successfully synchronized.");
					
				Trace.printStackTrace(46, e);
			}
		}
		
		m_KeepBusyWindowUp = false;
	}
}
