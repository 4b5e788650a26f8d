package zaltevo.v0840api09.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0840api09.sam.DecimalSpinBox;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.CapacityConverter;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Abstract base for the increase-capacity dialog. Subclasses supply the attribute panel, the
 * title, the confirmation text and the type-specific labels. This class dereferences
 * m_FreeCapValueLabel and m_CurrentCapValueLabel on every update but never assigns them, so a
 * subclass must create them.
 */
public abstract class IncreaseCapacityDialog extends ParentModalDialog
    implements ActionListener, ChangeListener, BackgroundTaskComplete 
{

    // Minimum spinner value used when there is free capacity
    // available.
    static final double NON_ZERO_MINIMUM = .001;

    // Once the difference between two capacities has reached this
    // point they can be considered equivalent.
    static final double CAPACITY_EQUALITY_THRESHHOLD = 1048576d;

    // Please note that the following panel member classes with m_
    // are intended to be accessed from its sub-classes.
    protected long m_FreeCapInBytes;
    protected long m_CurrentCapInBytes;
    protected double m_FinalCapInBytes;
    protected double m_OrigFinalCapInBytes;
    protected VolumeInfo m_SelectedVolume;
    protected DriveInfo[] m_DriveInfos;

    protected JLabel m_FreeCapValueLabel;
    protected JLabel m_CurrentCapValueLabel;
    protected JLabel m_FinalCapValueLabel;
    protected String m_MessageString;

    // The new capacity is the current capacity of the volume plus the
    // amount increased by the user as expressed through the spinner.
    long m_NewCapacityInBytes;

    // This holds the amount added by user through the spinner.
    private long m_SpinnerCapInBytes;

    // This is the final capacity of the volume if it were expanded
    // using all the drives. This is returned from
    // StorageArrayFacade.calculateDVECapacity().
    long m_MaxCapInBytes;

    // The amount of free capacity available to increase the volume,
    // in display units.
    private double m_FreeCapInDisplayUnits;

    // Buttons associated with the dialog.
    private JButton m_OKButton;
    protected JButton m_HelpButton;
    private JButton m_AddDrivesButton;
    private JButton m_CancelButton;
    private JLabel m_DrivesInfoLabel;
    
    // The storage array facade attached to this dialog.
    StorageArrayFacade m_Array;
    protected StorageArrayInfo m_StorageArrayInfo;

    // The spinner used to set the amount of added capacity.
    private DecimalSpinBox m_CapacitySpinBox;

    // Busy window
    private BusyWindow m_BusyWindow;

    // For activating help from a key accelerator or toolbar button on
    // DVEAddDrivesDialog.
    private HelpBroker m_HelpBroker;

    // This is used for switching between the two background tasks
    // used by this dialog. When true, the expansion task has been
    // started and the dialog is closed once it completes.
    private boolean m_IsFinalRequest;

    // These are for dealing with problems associated with the
    // round trip on converting bytes to display units back to bytes
    private boolean m_IsOrigFinalCapValid;

    // UI components.
    protected CapacityUnitsJComboBox m_CapacityUnitsComboBox = new
	CapacityUnitsJComboBox();

    // Calling window.
    private Window m_Parent;

    public IncreaseCapacityDialog(Window parent, StorageArrayFacade
				  storageArray, VolumeInfo selectedVolume,
				  HelpBroker helpBroker) {
	super(parent);
        JPanel mainPanel = new JPanel(new BorderLayout());
	JPanel changePanel = new JPanel();
	JPanel attributePanel = null;
	JPanel buttonPanel = new JPanel();
	Box infoBox = new Box(BoxLayout.Y_AXIS);
	Box inputBox = new Box(BoxLayout.X_AXIS);
	Box labelBox = new Box(BoxLayout.X_AXIS);
	Box finalCapBox = new Box(BoxLayout.X_AXIS);

	TextAreaNoFocus focus = new TextAreaNoFocus(
	    mainPanel.getBackground(),
	    Resource.getString("INCREASE_CAP_CHOOSE_FREE_DRIVES"));
	JLabel drivesLabel = new WorkaroundJLabel(
	    Resource.getString("INCREASE_CAP_DRIVES_TO_ADD"));
	JLabel capIncreaseLabel = new WorkaroundJLabel(
	    Resource.getString("INCREASE_CAP_INCREASE_CAP_LABEL"));
        JLabel unitLabel = new WorkaroundJLabel(
	    Resource.getString("CREATE_VOLUME_NEW_VOLUME_CAPACITY_UNITS"));
	JLabel finalCapLabel = new WorkaroundJLabel(
	    Resource.getString("INCREASE_CAP_FINAL_CAP_LABEL"));
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();

	capIncreaseLabel.setDisplayedMnemonic(Resource.getChar(
	    "INCREASE_CAP_INCREASE_CAP_LABEL_MNEMONIC"));
	unitLabel.setDisplayedMnemonic(Resource.getChar(
	    ("CREATE_VOLUME_NEW_VOLUME_CAPACITY_UNITS_MNEMONIC")));

	// Save the storage array facade and its info.
	m_Array = storageArray;
	m_StorageArrayInfo = m_Array.getStorageArrayInfo();

	// Save selected volume, help broker and calling window, and
	// get the current capacity of the volume.
	m_SelectedVolume = selectedVolume;
	m_HelpBroker = helpBroker;
	m_IsFinalRequest = false;
	m_Parent = parent;

	m_CurrentCapInBytes = m_SelectedVolume.getCapacity();
	// m_FreeCapInBytes still holds its default of zero here, so the requested capacity starts out
	// equal to the current capacity.
	m_NewCapacityInBytes = m_FreeCapInBytes + m_CurrentCapInBytes;

	m_CapacityUnitsComboBox.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
		    // On a unit change, the spinner limits and position are rebuilt from the stored byte
		    // values. That keeps the same byte amount while the displayed number changes.
		    m_CapacitySpinBox.setMaximum(
			CapacityConverter.convertToUnit(
			    m_FreeCapInBytes,
			    m_CapacityUnitsComboBox.getUnit()));
		    m_CapacitySpinBox.setPosition(
			CapacityConverter.convertToUnit(
			    m_SpinnerCapInBytes,
			    m_CapacityUnitsComboBox.getUnit()));
		    updateCurrentCapValueLabel();
		    updateFreeCapValueLabel();
		    updateFinalCapValueLabel();
		    updateVolumeTypeSpecificLabels();
		}
	    }
	    );
	unitLabel.setLabelFor(m_CapacityUnitsComboBox);
        mainPanel.setBorder(new EmptyBorder(15,14,7,14));
	// This is called from the superclass constructor, so the subclass's own field initializers
	// have not run yet when it executes.
	attributePanel = createAttributePanel();
        infoBox.add(attributePanel);

	// Create change panel.
        changePanel.setBorder(BorderFactory.createTitledBorder(
	    BorderFactory.createEtchedBorder(),
	    Resource.getString("INCREASE_CAP_CAP_BORDER_TEXT")));

	// Set layout properties for capacity panel.
	changePanel.setLayout(layout);
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 10;
	constraints.gridheight = 1;
	constraints.weightx = 10.0d;
	constraints.weighty = 10.0d;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.insets = new Insets(0,0,10,0);

	// Add the focus text that starts the task.
	focus.setForeground(mainPanel.getForeground());
	focus.setSize(300, 50);
	changePanel.add(focus, constraints);

	// Add the "Physical Drives to add" label and contents.
	constraints.gridy = 2;
	constraints.gridwidth = 2;
	constraints.insets = new Insets(0,0,0,0);
	changePanel.add(drivesLabel, constraints);

	constraints.gridy = 3;
	constraints.insets = new Insets(0,0,10,0);
	m_DrivesInfoLabel = (JLabel)new WorkaroundJLabel(
	    buildDriveLocationString());
	changePanel.add(m_DrivesInfoLabel, constraints);

	// Add label and spinner controls which set the amount of
	// capacity to be added to the volume.
	constraints.gridy = 5;
	constraints.insets = new Insets(0,0,3,0);
	constraints.gridwidth = 2;
	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.WEST;

	labelBox.add(capIncreaseLabel);
	labelBox.add(Box.createHorizontalStrut(10));
	labelBox.add(unitLabel);

	changePanel.add(labelBox, constraints);

        constraints.gridy = 6;
	constraints.gridwidth = 2;
	constraints.insets = new Insets(0,0,10,0);

	m_CapacitySpinBox = new DecimalSpinBox();
	m_CapacitySpinBox.setPreferredSize(new Dimension(100, 22));

	// The maximum is the free capacity expressed in the selected
	// capacity units.
	m_CapacitySpinBox.setMaximum(
	    m_FreeCapInBytes / m_CapacityUnitsComboBox.getDivisor());

	// Add a mnemonic for the spinner control.
	capIncreaseLabel.setLabelFor(m_CapacitySpinBox);

	// Handle setting mimimum correctly when zero capacity is left on volume group.
	if (m_FreeCapInBytes == 0) {
	    // With no free capacity the maximum is zero, so the minimum must also be zero to keep the
	    // range valid.
	    m_CapacitySpinBox.setMinimum(0d);
	}
	else {
	    // When capacity is free, the smallest allowed increase is .001 of the selected unit, so OK
	    // cannot request a zero increase.
	    m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);
	}
	
	// Set the inital position and add the change listeners.
	m_CapacitySpinBox.setPosition(
	    m_FreeCapInBytes / m_CapacityUnitsComboBox.getDivisor());
	m_CapacitySpinBox.addChangeListener(this);

	// Add the component to the output panel.
	inputBox.add(m_CapacitySpinBox);
	inputBox.add(Box.createHorizontalStrut(25));
	inputBox.add(m_CapacityUnitsComboBox);
	changePanel.add(inputBox, constraints);

	// Display the final capacity by adding the current capacity to
	// the desired added capacity, shown in the selected units.
	constraints.gridy = 8;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	layout.setConstraints(finalCapBox, constraints);
	finalCapBox.add(finalCapLabel);

	// Set the final cap value
	updateFinalCapValue();

	// Add the display label
	m_FinalCapValueLabel = (JLabel)new WorkaroundJLabel(
	    CapacityConverter.convertToString(
		m_FinalCapInBytes, m_CapacityUnitsComboBox.getUnit()) + " " +
	    m_CapacityUnitsComboBox.getCapacityUnitsAsString());
	finalCapBox.add(m_FinalCapValueLabel);
        changePanel.add(finalCapBox);
	infoBox.add(Box.createVerticalStrut(10));
	infoBox.add(changePanel);
        mainPanel.add(infoBox, BorderLayout.CENTER);
	infoBox.add(Box.createVerticalStrut(10));

	// Create button panel.
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	m_OKButton = new JButton(SamResource.getGlobalString("OKDOT"));
	m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
	m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
	m_AddDrivesButton = new JButton(
	    Resource.getString("INCREASE_CAP_ADD_DRIVES_BUTTON"));
	m_AddDrivesButton.setMnemonic(KeyEvent.VK_A);
	m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
	m_CancelButton.setMnemonic(KeyEvent.VK_ESCAPE);
	
	// Add buttons to the button panel.
	buttonPanel.add(m_OKButton);
	buttonPanel.add(Box.createHorizontalStrut(5));
	buttonPanel.add(m_CancelButton);
	buttonPanel.add(Box.createHorizontalStrut(5));
	buttonPanel.add(m_AddDrivesButton);
	buttonPanel.add(Box.createHorizontalStrut(5));
	buttonPanel.add(m_HelpButton);

	// Set up help
	if (helpBroker != null) {
	    // Help key and button wiring happen only when a broker was supplied. The help ID string
	    // below is set either way.
	    helpBroker.enableHelpKey(getRootPane(), "increase_vol_capacity", null);
	}
	if (helpBroker != null) {
	    helpBroker.enableHelpOnButton(m_HelpButton, "increase_vol_capacity", null);
	}

	// Associate dialog with help ID.
	CSH.setHelpIDString(m_HelpButton,
			    "increase_vol_capacity");

	// Add listeners to all buttons.
	m_OKButton.addActionListener(this);
	m_HelpButton.addActionListener(this);
	m_AddDrivesButton.addActionListener(this);
	m_CancelButton.addActionListener(this);

	// Add the button panel to the main panel and set as content pane.
	mainPanel.add(buttonPanel, BorderLayout.SOUTH);
	setContentPane(mainPanel);

	// Disable OK button if there is no free capacity available.
	if (m_FreeCapInBytes == 0) {
	    m_OKButton.setEnabled(false);
	    m_OKButton.repaint();
	}

	// Display appropriate text depending on existence of free drives
	DriveInfo[] availableDrives = DVEAddDrivesDialog.buildFilteredDriveList(
	    m_Array, m_SelectedVolume.getVolumeGroupInfo());
        if (availableDrives.length > 0) { 
	    m_AddDrivesButton.setEnabled(true);
	    focus.setText(Resource.getString("INCREASE_CAP_CHOOSE_FREE_DRIVES"));
	}
	else { 
	    m_AddDrivesButton.setEnabled(false);
	    focus.setText(Resource.getString("INCREASE_CAP_NO_FREE_DRIVES"));
	}

	setSize(getPreferredSize());
	// The spinner receives focus first, and focus moves from Help back to it.
	super.setInitialFocusTo(m_CapacitySpinBox);
	m_HelpButton.setNextFocusableComponent(m_CapacitySpinBox);
	Trace.println(61,
		      "Finishing constructor execution");
    } // end of constructor

    public void actionPerformed(ActionEvent event) {
	Object source = event.getSource();

	// Handle the cancel button.
	if (source == m_CancelButton) {
	    // setVisible(false) is ignored by this class's override, so closeWindow() is what actually
	    // dismisses the dialog.
	    setVisible(false);
	    super.closeWindow();
	}

	// Handle the OK button, which starts expansion 
	else if (source == m_OKButton) {
	    ConfirmationDialog cd = new ConfirmationDialog(
		this, getSubClassTitle(),
		buildConfirmMsg(),
		UIManager.getIcon("OptionPane.warningIcon"));
	    cd.setVisible(true);
	    cd.addWindowListener(new WindowAdapter() {
		    public void windowClosed(WindowEvent e){
			// The expansion runs only when the user confirmed. Closing the dialog any other way
			// does nothing.
			if(((ConfirmationDialog)e.getSource()).wasConfirmed()) {
			    expandVolume();
			}
		    }
		}
		);
	}

	// Handle the Add Drives button.
	else if (source == m_AddDrivesButton) {
	    new DVEAddDrivesDialog(this, m_Array,
				   m_SelectedVolume.getVolumeGroupInfo(),
				   m_HelpBroker).setVisible(true);
	}
    } // end of actionPerformed()

    /*
     * Builds the string which is displayed as the message in the
     * confirmation window presented as the result of pressing OK.
     * This is sub-class specific.
     */
    protected abstract String buildConfirmMsg();

    /*
     * Builds a string describing the drives used in a DVE capacity increase
     */
    protected String buildDriveLocationString() {
	StringBuffer returnString = new StringBuffer();
	Object[] msgFormatArgs = new Object[2];
	// Loop through array of drives to be added
	if (m_DriveInfos != null && m_FreeCapInBytes != 0) {
	    for (int i = 0; i < m_DriveInfos.length; i++) {
		// per enclosure (tray) id
		msgFormatArgs[0] = Integer.toString(
		    m_DriveInfos[i].getLocationInfo()
		    .getTrayInfo().getTrayId());
		// per bay/slot
		msgFormatArgs[1] = Integer.toString(
		    m_DriveInfos[i].getLocationInfo().getSlot());
		returnString.append(MessageFormat.format(
				   Resource.getString("INCREASE_CAP_ASSOC_COMPONENTS_BRACKETS"),
				   msgFormatArgs) + " ");
	    }
	}
	else
	    returnString.append(Resource.getString("INCREASE_CAP_NONE"));
	return returnString.toString();
    }  

    /** Recalculates the capacity values after the drives stored in
     * this window have changed.
     */
    protected void changeDrives() { 
	// The dialog is already visible here, so it parents the busy window itself. done() later
	// recomputes free capacity and refreshes the spinner and labels.
	updateMaxCapValue(this);
	updateFreeCapValueLabel();
	updateSpinBox();
	m_DrivesInfoLabel.setText(buildDriveLocationString());
	m_DrivesInfoLabel.revalidate();
    } // end of changeDrives()

    private void closeBusyWindow() {
	if(m_BusyWindow != null) {
	    // Sending WINDOW_CLOSING lets the busy window run its own close handling. Clearing the
	    // reference makes repeated calls harmless.
	    m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
					    WindowEvent.WINDOW_CLOSING));
	    m_BusyWindow = null;
	}
    } // end closeBusyWindow()

    /*
     * Abstract method that gets the main panel attribute view/panel.
     * This is sub-calss specific.
     */
    protected abstract JPanel createAttributePanel();

    // Called when a background task (capacity calculation or volume
    // expansion) completes.
    public void done() {
	// The busy window is closed first in both branches, since a task of either kind has finished.
	closeBusyWindow();

	// Capacity calculation completed.
	if (m_IsFinalRequest == false) {

	    /*
	     * The max volume capacity returned from
	     * calculateDVECapacity on the storage array facade minus
	     * the current capacity gives the free capacity available.
	     *
	     * If badness happens and the value returned for max
	     * capacity is less than the current capacity of the
	     * volume, then treat that value as zero.
	     */
	    long differenceInCap = m_MaxCapInBytes - m_CurrentCapInBytes;
	    // Anything at or below 1048576 bytes, including a negative difference, counts as no free
	    // capacity. For example, a max of current + 524288 bytes gives 524288, which is not above
	    // the threshold, so free capacity becomes 0.
	    if (differenceInCap > CAPACITY_EQUALITY_THRESHHOLD) {
		m_FreeCapInBytes = differenceInCap;
	    }
	    else {
		// If they are within the threashold then assume
		// equality.
		m_FreeCapInBytes = 0;

		// Make sure that the spinner will allow the user to
		// set the capacity increase to zero.
		m_CapacitySpinBox.setMinimum(0d);
	    }

	    /*
	     * Update label values which depend on the free capacity
	     * amount available (m_FreeCapInBytes) to increase the
	     * thick/thin volume.
	     */
	    updateFreeCapValueLabel();
	    // The spinner must be reset before the final label, because updateFinalCapValue() reads
	    // the spinner's value.
	    updateSpinBox();
	    updateFinalCapValueLabel();
	    m_DrivesInfoLabel.setText(buildDriveLocationString());
	    m_DrivesInfoLabel.revalidate();

	    /*
	     * Keep track of what the user ended up with after selecting
	     * free drives. This value is important to set only when
	     * entering the dialog. It is used to determine if a
	     * specified capacity amount to increase the volume by
	     * pushes the total capacity of the volume above its
	     * maximum because of round-off erros.
	     */
	    if (m_IsOrigFinalCapValid == false) {
		m_IsOrigFinalCapValid = true;
		m_OrigFinalCapInBytes = m_FinalCapInBytes;
	    }

	    // Trace data.
	    Trace.startGroup(61);
	    Trace.println(
		61,
		"calculateDVECapacity() returned max volume capacity of: " +
		m_MaxCapInBytes + " bytes");
	    Trace.println(
		61,
		"calculateDVECapacity() background task completing.");
	    Trace.endGroup(61);

	    // Show the dialog if it is not yet visible.
	    if (isVisible() == false) {
		// Calls super.setVisible() on purpose. The overridden setVisible(true) would start another
		// capacity calculation and hide the dialog again behind a busy window.
		super.setVisible(true);
	    }
	}
	// The volume expansion has been launched; close the dialog.
	else {
	    Trace.println(
		61,
		"startVolumeExpansion() background task completing.");
	    super.closeWindow();
	}
    } // end done()

    /*
     * This begins the actual volume expansion operation once the
     * user hits OK and confirms the operation. This is invoked as
     * side-effect of closing the confirmation dialog box with a
     * true result.
     */
    final void expandVolume() { 
	Trace.println(61,
		      "startVolumeExpansion() starting in background task to launch expansion.");
	m_BusyWindow = new BusyWindow(this);
	m_BusyWindow.setVisible(true);
	m_BusyWindow.toFront();
	// This must be set before the task starts so that done() takes the close branch instead of the
	// recalculation branch.
	m_IsFinalRequest = true;

	// Start the expansion in a background task; this dialog
	// receives the completion message.
	new BackgroundTask(this) {
		public void performOp() throws
		    ManagementOperationFailedException {
		    // m_NewCapacityInBytes is the current capacity plus the last spinner value converted
		    // by stateChanged().
		    m_Array.startVolumeExpansion(m_SelectedVolume,
						 m_DriveInfos,
						 m_NewCapacityInBytes);
		}
	    }.start();
    } // end of expandVolume()

    /*
     * Abstract method that returns sub-class specific instance title.
     */
    protected abstract String getSubClassTitle();

    /*
     * Handle an exception thrown by the facade.
     */
    public void handleException(Exception exception) {
	// The busy window must be closed before the error box appears, or it would stay up over the
	// dialog.
	closeBusyWindow();
	m_IsFinalRequest = false;
	String errorString;
	// A facade failure is mapped to its localized error text by return code. Any other exception
	// shows its toString().
	if (exception instanceof ManagementOperationFailedException)
	    errorString = SamResource.getErrorString(
		((ManagementOperationFailedException)exception).
		getJALReturnCode());
	else
	    errorString = exception.toString();
	
	new MessageBox(
	    this,
	    SamResource.getGlobalString("ERROR"),
	    errorString,
	    18,
	    4, 10).setVisible(true);
    } // end handleException()

    /*
     * Checks to see if any drive is free for extent use.
     *
     * @param StorageArrayInfo sAInfo - storage array info
     *
     * @return boolean - free drive = true, no free drive = false
     */
    public static boolean isAnyDriveFree(StorageArrayInfo sAInfo) {
	// An empty drive array yields false.
	DriveInfo[] drives = sAInfo.getDriveInfos();
	boolean returnValue = false;
	
	for (int i = 0; i < drives.length; i++) {
	    if (drives[i].getAvailable()) {
		returnValue = true;
		break;
	    }
	}
	return returnValue;
    } // end isAnyDriveFree()

    /*
     * These are the operations performed when the
     * IncreaseCapacityDialog is set visible. If the volume group has
     * free extents, a background task is started to recalculate the
     * maximum capacity value; when it returns, done() sets the main
     * window visible. Otherwise the dialog is shown directly.
     */
    public void setVisible(boolean b) { 
	// Passing false does nothing in this override. Callers must use closeWindow() to dismiss the
	// dialog.
	if (b == true) {
	    // Only when the volume group has free extents is the dialog held back until the background
	    // calculation finishes. done() then shows it.
	    if (m_StorageArrayInfo.getFreeExtentInfosInVolGroup(
		    m_SelectedVolume.getVolumeGroupRef()).length != 0) {
		// Recalculate the max capacity limit in a background
		// task.
		updateMaxCapValue(m_Parent);
		return;
	    } 

	    // All we need is for the visibility to be set.
	    if (isVisible() == false) {
		super.setVisible(true);
	    }
	}
    } // end setVisible()

    /*
     * This is called when m_CapacitySpinBox's value is changed using
     * the arrows or by typing in a value.
     */
    public void stateChanged(ChangeEvent event) {
	// convert the spinner value to bytes and add to current capacity
	double spinBoxVal = m_CapacitySpinBox.getValue();
	// The spinner value is turned back into bytes for the selected unit and added to the current
	// capacity. This sum is what the expansion request sends.
	m_NewCapacityInBytes = m_CurrentCapInBytes + CapacityConverter.convertFromCapacityUnits(spinBoxVal, m_CapacityUnitsComboBox.getSelectedIndex());
	updateFinalCapValueLabel();
    } // end stateChanged()

    void updateCurrentCapValueLabel() {
	m_CurrentCapValueLabel.setText(
	    CapacityConverter.convertToString(
		m_CurrentCapInBytes,
		m_CapacityUnitsComboBox.getUnit()) + " " + 
	    m_CapacityUnitsComboBox.getCapacityUnitsAsString());
	m_CurrentCapValueLabel.revalidate();
    }

    private void updateFinalCapValue() {
	// The cast truncates fractional bytes. For example, a divisor of 1024 and a spinner value of
	// 1.5 give 1536, while 1.0004 gives 1024.
	m_SpinnerCapInBytes = ((long)(
	    m_CapacityUnitsComboBox.getDivisor() * 
	    m_CapacitySpinBox.getValue()));
	m_FinalCapInBytes = m_CurrentCapInBytes + m_SpinnerCapInBytes;
    }

    /*
     * Update the final capacity label. This is the sum of all current
     * capacity plus amount selected by user with spinner.
     */
    void updateFinalCapValueLabel() { 
	updateFinalCapValue();
	//
	// Update display label.
	m_FinalCapValueLabel.setText(
	    CapacityConverter.convertToString(
		m_FinalCapInBytes,
		m_CapacityUnitsComboBox.getUnit()) + " " +
	    m_CapacityUnitsComboBox.getCapacityUnitsAsString());
	m_FinalCapValueLabel.revalidate();
    } // end updateFinalCapValueLabel()


    /*
     * Update the free capacity label. This is called after a capcity
     * calculation operation returns.
     */
    private void updateFreeCapValueLabel() {  
	m_FreeCapValueLabel.setText(
	    CapacityConverter.convertToString(
		m_FreeCapInBytes,
		m_CapacityUnitsComboBox.getUnit()) + " " +
	    m_CapacityUnitsComboBox.getCapacityUnitsAsString());
	m_FreeCapValueLabel.revalidate();
    } // end updateFreeCapValueLabel()

    private void updateMaxCapValue(Window parent) {
	Trace.println(
	    61,
	    "calculateDVECapacity() starting in background task to get max volume capacity.");
	m_BusyWindow = new BusyWindow(parent);
	m_BusyWindow.setVisible(true);
	m_BusyWindow.toFront();
	new BackgroundTask(this) {
	    public void performOp() throws
		ManagementOperationFailedException {
	        // The result is stored for done(), which subtracts the current capacity to get the
	        // free capacity.
	        m_MaxCapInBytes =
                  m_Array.calculateDVECapacity(m_SelectedVolume,
                                               m_DriveInfos);

	    }
	}.start();
    } // updateMaxCapValue()

    private void updateSpinBox() { 
	m_CapacitySpinBox.setMaximum(
	    CapacityConverter.convertToUnit(
		m_FreeCapInBytes, m_CapacityUnitsComboBox.getUnit()));
	// The position is reset to the full free capacity, so any amount the user entered earlier is
	// replaced.
	m_CapacitySpinBox.setPosition(
	    CapacityConverter.convertToUnit(
		m_FreeCapInBytes, m_CapacityUnitsComboBox.getUnit()));
	// Handle setting mimimum correctly when zero capacity is left on volume group.
	if (m_FreeCapInBytes == 0) {
	    m_CapacitySpinBox.setMinimum(0d);
	    // OK is enabled only while there is free capacity to add.
	    m_OKButton.setEnabled(false);
	    m_OKButton.repaint();
	}
	else {
	    m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);
	    m_OKButton.setEnabled(true);
	    m_OKButton.repaint();
	} 
	m_CapacitySpinBox.revalidate();
    } // end updateSpinBox()

    /*
     * The method updateVolumeTypeSpecificLabels() should be
     * previously overridden when the extending
     * IncreaseCapacityDialog class is instantiated.
     */
    protected abstract void updateVolumeTypeSpecificLabels();
} // end class IncreaseCapacityDialog
