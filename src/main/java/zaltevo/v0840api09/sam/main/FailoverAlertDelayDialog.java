/*
 * Modal dialog that changes the storage array's volume-transfer alert delay with a spin box
 * ranging from 0 to 60. The constructor reads the current delay from the StorageArrayFacade and
 * converts it from seconds to minutes for the spin box. It then lays out explanatory text, a
 * label, the spin box and OK, Cancel and Help buttons. Pressing OK, or Enter in the spin box,
 * writes a changed value on a background thread behind a busy window. done closes the dialog on
 * success, while handleException closes the busy window and reports the error, leaving the dialog
 * open; Cancel or an unchanged value closes the dialog at once.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SpinBox;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * FailoverAlertDelayDialog -- dialog for changing the failover alert delay
 */
public class FailoverAlertDelayDialog 
    extends	    ParentModalDialog
    implements	    ActionListener, BackgroundTaskComplete
{
    private JButton	m_OkButton	                                        = new JButton ();
    private JButton	m_CancelButton	                                        = new JButton ();
    private JButton	m_HelpButton	                                        = new JButton ();
    /**
     * Built during field initialisation with a reference to this dialog, so its performAction can
     * press the OK button.
     */
    MySpinBox		m_DelaySpinBox		                                = new MySpinBox (this);
    /**
     * Spin box value when the dialog opened, in minutes; OK compares against it to skip the write
     * when nothing changed.
     */
    private int		m_InitialPosition;
    private BusyWindow  m_BusyWindow = null;

    StorageArrayFacade				m_StorageArrayFacade;

    // FailoverAlertDelayDialog -- constructor that sets up all the components
    //			       of the dialog and the mnemonics for each
    //			       component
    public FailoverAlertDelayDialog (
	Window parent,
	StorageArrayFacade storageArrayFacade,
	HelpBroker hb
    ) {
	super (parent);
	JPanel staticPanel = new JPanel (new GridBagLayout ());
	JPanel buttonsPanel = new JPanel (new FlowLayout (FlowLayout.CENTER, 12, 12));
	JLabel	label = new WorkaroundJLabel ();

	// Step and limits for the spin box; the label text also shows MIN_SPINNER and MAX_SPINNER, so
	// changing them changes the displayed range.
	final int 	SPINNER_STEP = 1;
	final int	MIN_SPINNER = 0;
	final int	MAX_SPINNER = 60;
	final int	LEFT_INDENT = 15;
	final int	RIGHT_INDENT = 15;
	final int	MINIMUM_TEXT_WIDTH = 300;
	getContentPane ().setLayout (new BorderLayout ());

	setVisible (false);
	setResizable (false);

	m_StorageArrayFacade = storageArrayFacade;

	//	Add the static text that explains the dialog
	TextAreaNoFocus textArea = new TextAreaNoFocus (
	    staticPanel.getBackground (),
	    Resource.getString ("FAILOVER_ALERT_DELAY_STATIC_TEXT")
	);
	// The text area fills the whole first row and grows in both directions with the dialog.
	GridBagConstraints constraints = new GridBagConstraints ();
	constraints.gridx = GridBagConstraints.RELATIVE;
	constraints.weightx = 1.0D;
	constraints.weighty = 1.0D;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.insets = new Insets (10, 15, 0, LEFT_INDENT);
	((GridBagLayout)staticPanel.getLayout ()).setConstraints (
	    textArea,
	    constraints
	);
	staticPanel.add (textArea);

	// Add on helpset help...
	if (hb!=null)
	{
	    // F1 help is bound to the root pane only when a help broker is supplied.
	    hb.enableHelpKey(getRootPane(), "notify_AVT_failover", null);
	}

	/* add the label for the spin box */
	constraints = new GridBagConstraints ();
	constraints.gridx = GridBagConstraints.RELATIVE;
	constraints.gridy = GridBagConstraints.RELATIVE;
	constraints.weightx = 1.0D;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.insets = new Insets (0, LEFT_INDENT, 10, RIGHT_INDENT);
	((GridBagLayout) staticPanel.getLayout ()).setConstraints (label, constraints);
	staticPanel.add (label);
	// MIN_SPINNER and MAX_SPINNER are passed as strings into the resource pattern, so the label
	// shows the same range the spin box enforces.
	label.setText (MessageFormat.format ( Resource.getString (
	    "FAILOVER_ALERT_DELAY_SPINBOX_LABEL"), new Object[]{
	    Integer.toString (MIN_SPINNER), Integer.toString (MAX_SPINNER)}));
	label.setDisplayedMnemonic (Resource.getChar ("FAILOVER_ALERT_DELAY_SPINBOX_LABEL_MNEMONIC"));
	// Ties the label's mnemonic to the spin box, so pressing it moves focus there.
	label.setLabelFor (m_DelaySpinBox);

	getContentPane ().add ("Center", staticPanel);

	constraints = new GridBagConstraints ();
	// gridx 0 with gridwidth RELATIVE starts the spin box on a new row and leaves the row's last
	// cell free.
	constraints.gridx = 0;
	constraints.gridy = 	GridBagConstraints.RELATIVE;
	constraints.fill = 	GridBagConstraints.NONE;
	constraints.anchor = 	GridBagConstraints.WEST;
	constraints.gridwidth = GridBagConstraints.RELATIVE;
	constraints.insets = new Insets (0, LEFT_INDENT, 10, 10);
	((GridBagLayout)staticPanel.getLayout ()).setConstraints (m_DelaySpinBox, constraints);
	staticPanel.add (m_DelaySpinBox);

	m_DelaySpinBox.setMaximum (MAX_SPINNER);
	m_DelaySpinBox.setMinimum (MIN_SPINNER);
	// The stored delay is in seconds; the spin box shows minutes.
	m_InitialPosition = ((storageArrayFacade.getStorageArrayInfo().getVolXferAlertDelayPeriod()) / 60);
	m_DelaySpinBox.setPosition (m_InitialPosition);
	m_DelaySpinBox.setEnabled (true);
	m_DelaySpinBox.setIncrement (SPINNER_STEP);

	// Create and add the buttons.
	m_OkButton.setText (SamResource.getGlobalString ("OK"));
	m_OkButton.addActionListener (this);
	buttonsPanel.add (m_OkButton);
	m_CancelButton.setText (SamResource.getGlobalString ("CANCEL"));
	m_CancelButton.addActionListener (this);
	buttonsPanel.add (m_CancelButton);

	m_HelpButton.setText (SamResource.getGlobalString ("HELP"));
	m_HelpButton.setMnemonic (SamResource.getGlobalChar ("HELP_MNEMONIC"));
	buttonsPanel.add (m_HelpButton);
	if (hb!=null)
	{
	    hb.enableHelpOnButton(m_HelpButton, "change_failover_alert_delay", null);
	}
	// The help ID is set whether or not a broker exists, but the button only opens help through
	// enableHelpOnButton, since this class adds no listener to it.
	CSH.setHelpIDString(m_HelpButton, "change_failover_alert_delay");

	getContentPane ().add ("South", buttonsPanel);
	setTitle (Resource.getString ("FAILOVER_ALERT_DELAY_TITLE"));

	// Get the computed width from the buttons panel, then proportion that.
	int staticTextWidth = buttonsPanel.getPreferredSize ().width - LEFT_INDENT * 2;
	if (staticTextWidth < MINIMUM_TEXT_WIDTH) {	// No less than this
	    staticTextWidth = MINIMUM_TEXT_WIDTH;
	}
	textArea.setSize (
	    new Dimension (staticTextWidth, textArea.getPreferredSize().height)
	);

	// Set the proper size.
	pack ();
    }

    public void actionPerformed (ActionEvent evt) 
    {
        if (evt.getSource () == m_CancelButton) {
	    closeDialog ();

	} else if (evt.getSource () == m_OkButton) {

	    // An unchanged value closes the dialog without contacting the array, so no busy window or
	    // task is created.
	    if (m_DelaySpinBox.getValue () == m_InitialPosition)  {
		closeDialog ();
	    } else {
		// A new busy window owned by this dialog is made on each OK that needs a write.
		m_BusyWindow = new BusyWindow(this);
		m_BusyWindow.setVisible (true);
		m_BusyWindow.toFront();
		BackgroundTask task = new BackgroundTask (this) {
		    public void performOp () throws ManagementOperationFailedException {
			// The spin box value is read on the background thread when the operation runs and is
			// passed on unconverted.
			m_StorageArrayFacade.setVolXferAlertDelayPeriod (m_DelaySpinBox.getValue ());
    		    }
		};
		task.start ();
	    }
	}
    }

    private void closeBusyWindow ()
    {
	if (m_BusyWindow != null) {
	    // Sends a closing event instead of hiding the window, so the busy window's own close
	    // handling runs; the field keeps its reference.
	    m_BusyWindow.dispatchEvent (
		new WindowEvent (m_BusyWindow, WindowEvent.WINDOW_CLOSING)
	    );
	}
    }

    private void closeDialog ()
    {
	closeBusyWindow ();
	// The dialog is closed through the same WINDOW_CLOSING event as its title-bar close.
	dispatchEvent (new WindowEvent (this, WindowEvent.WINDOW_CLOSING));
    }

    //
    // BackgroundTask has completed setting the alert delay.
    public void done () 
    {
	// Success closes both the busy window and the dialog.
	closeDialog ();
    }

    public void handleException (Exception e) 
    {
	// After a failure only the busy window is closed, so the dialog stays open for another try or
	// Cancel.
	closeBusyWindow ();

	if (e instanceof ManagementOperationFailedException) {
	    ManagementOperationFailedException moFailExcep;

	    moFailExcep = (ManagementOperationFailedException) e;
	    MessageBox messageBox = new MessageBox (
		this,
		SamResource.getGlobalString ("ERROR"),
		SamResource.getErrorString (moFailExcep.getJALReturnCode ()),
		18,
		4,
		10
	    );
	    messageBox.setVisible (true);
	} else {
	    MessageBox messageBox = new MessageBox (
		this,
		SamResource.getGlobalString ("ERROR"),
		e.toString (),
		18,
		4,
		10
	    );
	    messageBox.setVisible (true);
	}
    }

    //
    // setVisible -- override to set the focus to the
    //	             spin box
    //
    public void setVisible (boolean v) 
    {
        super.setVisible (v);
        // Focus is requested only when showing, so the spin box gets keyboard input as soon as the
        // dialog opens.
        if (v) 
	    m_DelaySpinBox.requestFocus ();
    }

    //
    // What to do after m_DelaySpinBox has handled an Enter/Return key event
    // in its spinner's text field.
    //
    static class MySpinBox
	    extends  SpinBox
    {
	private final FailoverAlertDelayDialog dialog;

	MySpinBox (FailoverAlertDelayDialog dialog) 
	{
	    this.dialog = dialog;
	}

	protected void performAction ()
	{
	    // doClick fires actionPerformed with the OK button as source, so Enter follows the same
	    // unchanged-or-write logic as clicking OK.
	    dialog.m_OkButton.doClick ();
	}
    }
}
