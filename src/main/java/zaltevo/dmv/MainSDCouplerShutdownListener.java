/*
 * Handles a SAN director's coupler shutdown event the same way as the storage-array listener, but
 * for SD couplers and nodes. The handler shuts the old coupler down directly unless its management
 * app is running. In that case it posts a runnable to the Swing event thread that shows a message
 * box naming the director, and closing that box starts a background task that shuts the coupler
 * down. Unlike the storage-array version, nothing here disables the main window.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.sd.SDDeviceCouplerShutdownEvent;
import zaltevo.dmv.internal.sd.SDDeviceCouplerShutdownListener;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.MessageBox;
import zaltevo.shared.sd.SDDeviceCoupler;
import zaltevo.trace.Trace;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * Class responsible for notifying user that a currently running device 
 * management app has shut down.
 *
 */

public class MainSDCouplerShutdownListener
	implements SDDeviceCouplerShutdownListener
{
	/**
	 * Parent window for the shutdown message box; it is not disabled while the box is shown.
	 */
	private Window m_MainScreen;

	private class ShutdownMsgBoxRunnable
	implements Runnable
	{
		private SDDeviceNode m_SANDirector;
		private SDDeviceCoupler m_OldCoupler;
		private boolean m_HasManagementClass;

		public ShutdownMsgBoxRunnable(SDDeviceNode director,
				SDDeviceCoupler oldCoupler,
				boolean hasManagementClass)
		{
			m_SANDirector = director;
			m_OldCoupler = oldCoupler;
			m_HasManagementClass = hasManagementClass;
		}

		public void run()
		{
			Trace.printf(21,
					"MainSDCouplerShutdownListener opening msg box for %s\n",
					m_SANDirector.getName());

			Object[] shutdownMsgParm = {m_SANDirector.getName()};

			ShutdownMsgBox msgBox;

			// The message key depends on whether the event reported a new management class; the
			// director name is the only format argument, filling the pattern's {0}.
			if (m_HasManagementClass) {
				msgBox = new ShutdownMsgBox(MainSDCouplerShutdownListener.this,
						m_MainScreen,
						MessageFormat.format
						(SalsaResource.getString("MESSAGE_SHUTDOWN_SDMW"),
								shutdownMsgParm),
								m_OldCoupler);
			} else {
				msgBox = new ShutdownMsgBox(MainSDCouplerShutdownListener.this,
						m_MainScreen,
						MessageFormat.format
						(SalsaResource.getString("MESSAGE_SHUTDOWN_SDMW_NOT_AVAILABLE"),
								shutdownMsgParm),
								m_OldCoupler);
			}

			// No setEnabled calls surround this, so the main window is not disabled around showing
			// the box.
			msgBox.setVisible(true);
		}
	}

	/**
	 * Message box for alerting user to shutdown of 
	 * a management app.
	 *
	 */
	private static class ShutdownMsgBox extends MessageBox {
		private final MainSDCouplerShutdownListener listener;
		private SDDeviceCoupler m_OldCoupler;

		public ShutdownMsgBox(final MainSDCouplerShutdownListener listener, Window mainScreen, String shutdownMsg, SDDeviceCoupler oldCoupler)
		{
			super(mainScreen, SalsaResource.getString("TITLE_SHUTDOWN_SDMW"),
					shutdownMsg, 2, 6, 11, 
					false);

			this.listener = listener;
			m_OldCoupler = oldCoupler;
		}

		protected void closeWindow()
		{
			// The close completes before the shutdown task starts, which keeps the shutdown off
			// the Swing thread.
			super.closeWindow();
			Trace.println(21,
					"MainSDCouplerShutdownListener creating task to shut down old coupler");
			// create task to perform coupler shutdown on its own thread
			new ShutdownCouplerTask(listener, m_OldCoupler).start();
		}
	}


	private static class ShutdownCouplerTask extends BackgroundTask {
		private final MainSDCouplerShutdownListener listener;
		private SDDeviceCoupler m_OldCoupler;

		public ShutdownCouplerTask(final MainSDCouplerShutdownListener listener, SDDeviceCoupler oldCoupler) {
			super(null);
			this.listener = listener;
			m_OldCoupler = oldCoupler;
		}

		public void performOp() throws Exception {
			Trace.println(21,
					"MainSDCouplerShutdownListener shutting down old director coupler");
			// Exceptions from shutdown propagate out of performOp to BackgroundTask.
			m_OldCoupler.shutdown();
		}

	}

	public MainSDCouplerShutdownListener(Window mainScreen, NodeProvider np)
	{
		m_MainScreen = mainScreen;
		// Registration happens here, so events may arrive as soon as the constructor finishes.
		np.addSDDeviceCouplerShutdownListener(this);
	}

	public void sdDeviceCouplerShutdown(SDDeviceCouplerShutdownEvent e)
	{
		// Requires the event source to be an SDDeviceNode; any other type throws
		// ClassCastException.
		SDDeviceNode sanDirector = (SDDeviceNode)e.getSource();
		SDDeviceCoupler oldCoupler = e.getSDDeviceCoupler();

		Trace.printf(21, 
				"SDDeviceCouplerShutdownEvent received for %s\n",
				sanDirector.getName());
		
		// Only a running management app gets a message; invokeLater returns at once, so the
		// shutdown is deferred until the box closes.
		if (oldCoupler.isManagementAppRunning()) {
			ShutdownMsgBoxRunnable msgBoxRunnable = 
					new ShutdownMsgBoxRunnable(sanDirector, oldCoupler, 
							e.isNewManagementClassAvailable());
			SwingUtilities.invokeLater(msgBoxRunnable);
	
		} else {
			// Otherwise the coupler is shut down synchronously on the thread delivering the event,
			// with no message.
			oldCoupler.shutdown();
		}
		
	}
}
