/*
 * Responds to confirmation boxes and a confirmation dialog by running storage-array management
 * operations on background threads through BackgroundTask. actionPerformed matches the event
 * source against two confirmation boxes held by the menu listener and starts either a controller
 * clock update or an automatic configuration, handing completion to that box. windowClosed starts
 * a configuration clear when the dialog was confirmed, showing a busy window and receiving
 * completion itself through done and handleException. setMainAndMenuListener must be called first,
 * because these paths read m_MainFrame or m_MenuListener and the constructor sets neither.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.v0840api09.symbol.RAIDLevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * ConfirmationBoxListener -- handle what happens when an option in
 *			      one of the ConfirmationBoxes is selected
 */
class ConfirmationBoxListener
    extends	    WindowAdapter 
    implements	    ActionListener,
		    BackgroundTaskComplete
{
    MainFrame				m_MainFrame;
    private VolumeInfo			m_Volume = null;
    private VolumeInfo[]		m_Volumes;
    private int				m_SegmentSize = 0;
    private BusyWindow			m_BusyWindow;
    private MessageBox			m_MCStopIndications;
    private MessageBox			m_MCUnQuiesceController;
    private RAIDLevel			m_RaidLevel = new RAIDLevel ();
    /**
     * Selects what done does. It starts at -1, which matches neither case, so done has no effect
     * until it is set to CLOSE_BUSY_WINDOW or UNQUIESCE_CONTROLLER.
     */
    int				m_CurrentTask = -1;
    private MenuAndToolBarListener	m_MenuListener;
    static final int	CLOSE_BUSY_WINDOW		= 2;
    static final int	UNQUIESCE_CONTROLLER		= 6;

    public ConfirmationBoxListener() 
	{
    }

    public void actionPerformed(ActionEvent evt) 
    {
	Object object = evt.getSource();

	// Sources are compared by identity with the menu listener's boxes, and a source that is
	// neither is ignored. m_MenuListener is null until setMainAndMenuListener runs, so an event
	// before then throws NullPointerException.
	if (object == m_MenuListener.m_MbSetControllerClocks)
	    setControllerClocks (m_MenuListener.m_MbSetControllerClocks);
	else
	if (object == m_MenuListener.m_MbAutomaticConfig)
	    autoConfig (m_MenuListener.m_MbAutomaticConfig);
    }

    private void autoConfig (ConfirmationBox confirmBox)
    {
	// The confirmation box is passed to the task instead of this listener, and no busy window is
	// shown on this path.
	BackgroundTask task = new BackgroundTask (confirmBox) {
	    public void performOp () throws ManagementOperationFailedException {
		m_MainFrame.m_StorageArrayFacade.autoSAConfiguration ();
	    }
	};
	task.start ();
    }

    public void dispose () 
    {
	// Re-enables the main frame and nulls the field so showBusyWindow builds a fresh window next
	// time. With no busy window this does nothing.
	if (m_BusyWindow != null) {
	    m_MainFrame.setEnabled (true);
	    m_BusyWindow.setVisible (false);
	    m_BusyWindow.dispose ();
	    m_BusyWindow = null;
	}
    }

    public void done () 
    {
	switch (m_CurrentTask) {
	    case CLOSE_BUSY_WINDOW:
		dispose ();
		break;
	    case UNQUIESCE_CONTROLLER:
		unQuiesceController ();
		break;
	}
    }

    public void handleException (Exception e) 
    {
	// The busy window is only hidden, not disposed, so showBusyWindow can show the same instance
	// again.
	if (m_BusyWindow != null)
	    m_BusyWindow.setVisible (false);

	// Management failures show the text looked up for their return code; any other exception shows
	// its toString.
	if (e instanceof ManagementOperationFailedException) {
	    ManagementOperationFailedException moFailExcep;

	    moFailExcep = (ManagementOperationFailedException) e;
	    MessageBox messageBox = new MessageBox (m_MainFrame,
		SamResource.getGlobalString ("ERROR"),
		SamResource.getErrorString (moFailExcep.getJALReturnCode ()),
		18, 4, 10);
	    messageBox.setVisible (true);
	} else {
	    MessageBox messageBox = new MessageBox (m_MainFrame,
		SamResource.getGlobalString ("ERROR"),
		e.toString (),
		18, 4, 10);
	    messageBox.setVisible (true);
	}
    }

    private void hideBusyWindow ()
    {
	if (m_BusyWindow != null) 
	    m_BusyWindow.setVisible (false);
    }

    private void resetConfig ()
    {
	// The busy window is raised before the task starts so it is on screen while the clear runs,
	// and this listener receives the outcome.
	showBusyWindow ();
	BackgroundTask task = new BackgroundTask (this) {
	    public void performOp () throws ManagementOperationFailedException {
		m_MainFrame.m_StorageArrayFacade.clearSAConfiguration ();
	    }
	};
	task.start ();
    }

    private void setControllerClocks (ConfirmationBox confirmBox) 
    {
	BackgroundTask task = new BackgroundTask (confirmBox) {
	    public void performOp () throws ManagementOperationFailedException {
		m_MainFrame.m_StorageArrayFacade.setControllerTime ();
	    }
	};
	task.start ();
    }

    public void setMainAndMenuListener (
	MainFrame mainFrame,
	MenuAndToolBarListener m
    ) {
	m_MainFrame   = mainFrame;
	m_MenuListener = m;
    }

    //
    // Make the BusyWindow visible.
    //
    void showBusyWindow ()
    {
	// Created lazily and reused across calls until dispose clears it; toFront also raises it when
	// it is already visible.
	if (m_BusyWindow == null) 
	    m_BusyWindow = new BusyWindow (m_MainFrame);

	m_BusyWindow.setVisible (true);
	m_BusyWindow.toFront ();
    }

    private void unQuiesceController ()
    {
	if (m_BusyWindow != null)
	    m_BusyWindow.setVisible (false);

	m_MCUnQuiesceController = new MessageBox (
	    m_MainFrame,
	    Resource.getString ("MB_UNQUIESCE_CONTROLLER_DIALOG_TITLE"),
	    Resource.getString ("MB_UNQUIESCE_CONTROLLER_DIALOG_TEXT"),
	    3,
	    4,
	    10
	);
	m_MCUnQuiesceController.setVisible (true);
    }

    //  windowClosed -- if the dialog was confirmed, clear the
    //			storage array configuration
    public void windowClosed (WindowEvent evt) 
    {
	// The source is cast to ConfirmationDialog, so a close event from any other window type throws
	// ClassCastException. A dialog closed without confirming does nothing.
	ConfirmationDialog dlg = (ConfirmationDialog) evt.getSource ();
	if (dlg.wasConfirmed ())
	    resetConfig ();
    }
}
