/*
 * Reacts to a storage array's coupler shutdown event by either shutting the old coupler down at
 * once or, when its management app is still running, telling the user first. The event handler
 * posts a runnable to the Swing event thread. That runnable disables the main window and shows a
 * message box naming the array. Closing the box starts a background task that shuts the coupler
 * down.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DeviceCouplerShutdownEvent;
import zaltevo.dmv.internal.DeviceCouplerShutdownListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.MessageBox;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * Class responsible for notifying user that a currently running device 
 * management app has shut down.
 *
 */

public class MainCouplerShutdownListener
	implements DeviceCouplerShutdownListener
{
    /**
     * Owner of the shutdown message box; the runnable disables it while the box is being shown.
     */
    Window m_MainScreen;



    /**
     * Runnable for opening a ShutdownMsgBox from the AWT event queue 
     * thread in response to a DeviceCouplerShutdownEvent.
     * 
     *
     */
    private class ShutdownMsgBoxRunnable
	implements Runnable
    {
	SADeviceNode m_StorageArray;
	DeviceCoupler m_OldCoupler;
	boolean m_HasManagementClass;

	public ShutdownMsgBoxRunnable(SADeviceNode storageArray,
				      DeviceCoupler oldCoupler,
				      boolean hasManagementClass)
	{
	    m_StorageArray = storageArray;
	    m_OldCoupler = oldCoupler;
	    m_HasManagementClass = hasManagementClass;
	}


	public void run()
	{
	    Trace.printf(21,
			 "MainCouplerShutdownListener opening msg box for %s\n",
			 m_StorageArray.getName());
	    
	    // Disabled before the box is built so the main window takes no input until setVisible
	    // below returns.
	    m_MainScreen.setEnabled(false);

	    Object[] shutdownMsgParm = {m_StorageArray.getName()};

	    ShutdownMsgBox msgBox;

	    if (m_HasManagementClass) {
		// A new management class is available, so the MESSAGE_SHUTDOWN_SAM text is used; the only
		// format argument is the array name, which fills the pattern's {0}.
		msgBox = new ShutdownMsgBox(MainCouplerShutdownListener.this,
			m_MainScreen,
			MessageFormat.format
			(SalsaResource.getString("MESSAGE_SHUTDOWN_SAM"),
			 shutdownMsgParm),
			m_OldCoupler);
	    } else {
		msgBox = new ShutdownMsgBox(MainCouplerShutdownListener.this, m_MainScreen,
			MessageFormat.format
			(SalsaResource.getString("MESSAGE_SHUTDOWN_SAM_NOT_AVAILABLE"),
			 shutdownMsgParm),
			m_OldCoupler);
	    }

	    // Closing the message box shuts down the old coupler.
	    msgBox.setVisible(true);
	    // Re-enables the main window only after setVisible returns.
	    m_MainScreen.setEnabled(true);
	}

    }


    /**
     * Message box for alerting user to shutdown of 
     * a management app.
     *
     */
    private static class ShutdownMsgBox extends MessageBox {
	private final MainCouplerShutdownListener listener;
	private DeviceCoupler m_OldCoupler;

	public ShutdownMsgBox(final MainCouplerShutdownListener listener, Window mainScreen, String shutdownMsg, DeviceCoupler oldCoupler)
	{
	    super(mainScreen, SalsaResource.getString("TITLE_SHUTDOWN_SAM"),
		  shutdownMsg, 2, 6, 11, 
		  false);
	    
	    this.listener = listener;
	    m_OldCoupler = oldCoupler;
	}

	protected void closeWindow()
	{
	    // The window closes first; the coupler shutdown then runs in a BackgroundTask, so the
	    // Swing thread is not held while it completes.
	    super.closeWindow();
	    Trace.println(21,
			  "MainCouplerShutdownListener creating task to shut down old coupler");
	    // create task to perform coupler shutdown on its own thread
	    new ShutdownCouplerTask(listener, m_OldCoupler).start();
	}

    }


    private static class ShutdownCouplerTask extends BackgroundTask {
	private final MainCouplerShutdownListener listener;
	DeviceCoupler m_OldCoupler;

	public ShutdownCouplerTask(final MainCouplerShutdownListener listener, DeviceCoupler oldCoupler) {
	    super(null);
	    this.listener = listener;
	    m_OldCoupler = oldCoupler;
	}

	public void performOp() throws Exception {
	    Trace.println(21,
			  "MainCouplerShutdownListener shutting down old coupler");
	    // Any exception from shutdown propagates out of performOp to BackgroundTask.
	    m_OldCoupler.shutdown();
	}
	
    }



    public MainCouplerShutdownListener(Window mainScreen, NodeProvider np)
    {
	m_MainScreen = mainScreen;
	// Registering here means events can arrive as soon as construction ends; nothing in this class
	// unregisters it.
	np.addDeviceCouplerShutdownListener(this);
    }



    /**
     * Shows a ShutdownMsgBox if the management app is running, otherwise
     * shuts down the old coupler directly.
     */
    public void deviceCouplerShutdown(DeviceCouplerShutdownEvent e)
    {
	// The event source must be an SADeviceNode; any other source type throws ClassCastException
	// here.
	SADeviceNode storageArray = (SADeviceNode)e.getSource();
	DeviceCoupler oldCoupler = e.getDeviceCoupler();

	Trace.printf(21, 
		     "DeviceCouplerShutdownEvent received for %s\n",
		     storageArray.getName());

	// Only a running management app needs the user told; the box is built on the Swing event
	// thread via invokeLater, so this handler returns at once.
	if (oldCoupler.isManagementAppRunning()) {
	    ShutdownMsgBoxRunnable msgBoxRunnable = 
		new ShutdownMsgBoxRunnable(storageArray, oldCoupler, 
	      				   e.isNewManagementClassAvailable());
	    SwingUtilities.invokeLater(msgBoxRunnable);

	} else {
	    // No app is running, so the coupler is shut down synchronously on the thread delivering
	    // the event, with no message.
	    oldCoupler.shutdown();
	}
    }

}
