/*
 * Lets the user pick a storage array's default host port type from a sorted combo box and applies
 * the choice through the facade. The constructors store the array info and the current default
 * index, then buildDialog lays out the explanatory text, the combo, an optional check box and the
 * OK, Cancel and Help buttons, with loadComboBox filling the combo. OK optionally records a
 * preference, copies the chosen item's original index into m_SelectedIndex and starts a task that
 * calls setHostPortType and closes the dialog on success. setVisible declines to show the dialog
 * when no host type has a non-empty label.
 */
package zaltevo.v0840api09.sam.util;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.volume.CreateVolumeWizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog listens to its own OK and Cancel buttons; the Help button is wired through the help
 * broker instead.
 */
public class DefaultHostTypeDialog extends ParentModalDialog implements ActionListener
{
	private static final int DEFAULT_WIDTH = 360;
	private static final int DEFAULT_HEIGHT = 470;
	private static final int RIGHT_MARGIN = 20;
	private static final int LEFT_MARGIN = 20;
	private static final int TEXT_AREA_WIDTH = 320;

	/**
	 * Package-visible so the anonymous task in changeHostPortType can reach the facade; the
	 * partitions check in buildDialog also goes through it.
	 */
	StorageArrayFacade m_Facade;
	private StorageArrayInfo m_SAInfo;
	private HelpBroker m_HelpBroker;
	private Window m_ParentWindow;
	private Window m_MainFrame;
	/**
	 * Holds the combo's wrappers ordered by label, ignoring case, and is filled once by
	 * loadComboBox.
	 */
	private Vector m_SortedHostTypes = new Vector();
	/**
	 * Stays true until loadComboBox finds a non-empty translated label; setVisible checks it
	 * before showing anything.
	 */
	private boolean m_EmptyTypeString = true;
	/**
	 * True only through the wizard constructor; it chooses the label, title, help topic and
	 * whether the text and check box are shown.
	 */
	private boolean m_AddCheckBoxToDialog = false;
	private CreateVolumeWizard m_CreateVolumeWizard = null;

	private JButton m_OkButton;
	private JButton m_CancelButton;
	private JComboBox m_HostTypeCombo;
	private JCheckBox m_DisplayAgainCheckBox;
	private BusyWindow m_BusyWindow;

	/**
	 *
	 * @param dialog
	 * @param facade
	 */
	public DefaultHostTypeDialog(Window dialog, StorageArrayFacade facade, StorageArrayInfo saInfo,
		HelpBroker helpBroker)
	{
		super(dialog);

		m_ParentWindow = dialog;
		m_MainFrame = dialog;

		m_Facade = facade;
		m_SAInfo = saInfo;
		m_HelpBroker = helpBroker;
		// Must be set before buildDialog, because loadComboBox compares each array position with
		// it to preselect the current default.
		m_SelectedIndex = m_SAInfo.getDefaultHostPortTypeIndex();

		buildDialog();
	}

	public DefaultHostTypeDialog(Window dialog, Window mainFrame, StorageArrayFacade facade, StorageArrayInfo saInfo,
								 HelpBroker helpBroker, boolean addCheckBox)
	{
		super(dialog);
		m_ParentWindow = dialog;
		m_MainFrame = mainFrame;

		m_Facade = facade;
		m_SAInfo = saInfo;
		m_HelpBroker = helpBroker;
		m_AddCheckBoxToDialog = addCheckBox;
		m_SelectedIndex = m_SAInfo.getDefaultHostPortTypeIndex();

		// Kept so a password cancel during the apply task can also cancel the wizard that opened
		// this dialog.
		if (dialog instanceof CreateVolumeWizard)
			m_CreateVolumeWizard = (CreateVolumeWizard)dialog;

		buildDialog();
	}

	public void actionPerformed (ActionEvent e)
	{
		Object objectWhichGeneratedEvent = e.getSource();

		// The check box starts unselected and is hidden outside wizard mode, so the preference is
		// stored only when the shown box was ticked. m_MainFrame must then implement
		// PreferenceStoreProvider; in the first constructor it is the parent window itself.
		if (objectWhichGeneratedEvent == m_OkButton) {
			//Is the save checkbox set?
			if (m_DisplayAgainCheckBox.isSelected()) {
				//Set the preferences
				((PreferenceStoreProvider)m_MainFrame).getPreferenceStore().put(CreateVolumeWizard.class.getName() + "_HOST_DIALOG", new Boolean(false));
			}

			// The item's index is its position in the array's host port type list, not its row in
			// the sorted combo.
			m_SelectedIndex = ((NVSRamStringIndex)m_HostTypeCombo.getSelectedItem()).getIndex();

			changeHostPortType();
		}
		else if (objectWhichGeneratedEvent == m_CancelButton) {
			// Cancel closes the dialog through the normal window-closing path, so no host port
			// type is changed.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	int m_SelectedIndex;

	/**
	 * Build the dialog
	 */
	private void buildDialog()
	{
		JLabel comboBoxLabel;
		JPanel buttonPanel = new JPanel();

		// This fixed size is only a starting point; the end of buildDialog resizes to the
		// preferred size plus 10 pixels each way.
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

		if (m_AddCheckBoxToDialog) {

			String comboBoxLabelString = Resource.getString("DEFAULT_HOST_TYPE_COMBO_LABEL_WITH_CHECKBOX");
			comboBoxLabel = new WorkaroundJLabel(comboBoxLabelString );

			comboBoxLabel.setDisplayedMnemonic(Resource.getChar("DEFAULT_HOST_TYPE_COMBO_LABEL_WITH_CHECKBOX_MNEMONIC"));
		}
		else {
			String comboBoxLabelString = Resource.getString("DEFAULT_HOST_PORT_TYPE_NEW_PORT_TYPE");
			comboBoxLabel = new WorkaroundJLabel(comboBoxLabelString);

			comboBoxLabel.setDisplayedMnemonic(Resource.getChar("DEFAULT_HOST_PORT_TYPE_NEW_PORT_TYPE_MNEMONIC"));
		}


	    getContentPane().setLayout(new BorderLayout());

		Box textBox = Box.createVerticalBox();

		textBox.add(javax.swing.Box.createVerticalStrut(8));
		Box textRow = Box.createHorizontalBox();
		textRow.add(javax.swing.Box.createHorizontalStrut(LEFT_MARGIN));

		TextAreaNoFocus displayText = new TextAreaNoFocus();

		displayText.setSize(TEXT_AREA_WIDTH, 100);

		// The explanatory text depends on whether any partitions feature is enabled, though it is
		// shown only in wizard mode.
		if ( m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled() ){
			displayText.setText(Resource.getString("DEFAULT_HOST_TYPE_TEXT_PARTITIONS_ENABLED"));
		}
		else {
			displayText.setText(Resource.getString("DEFAULT_HOST_TYPE_TEXT_PARTITIONS_DISABLED"));
		}
		textRow.add(displayText);

		textRow.add(javax.swing.Box.createHorizontalGlue());
		textRow.add(javax.swing.Box.createHorizontalStrut(RIGHT_MARGIN));
		textBox.add(textRow);

		textBox.add(javax.swing.Box.createVerticalStrut(25));

		textRow = Box.createHorizontalBox();
		textRow.add(javax.swing.Box.createHorizontalStrut(LEFT_MARGIN));
		textRow.add(comboBoxLabel);
		textRow.add(javax.swing.Box.createHorizontalGlue());

		textBox.add(textRow);

		textBox.add(javax.swing.Box.createVerticalStrut(2));
		textRow = Box.createHorizontalBox();
		textRow.add(javax.swing.Box.createHorizontalStrut(LEFT_MARGIN));

		// Both branches build, label, fill and focus the combo the same way; only the label text
		// chosen earlier differs.
		if (m_AddCheckBoxToDialog) {
		    m_HostTypeCombo = new javax.swing.JComboBox();

		    comboBoxLabel.setLabelFor(m_HostTypeCombo);

			loadComboBox();

		    textRow.add(m_HostTypeCombo);

		    setInitialFocusTo(m_HostTypeCombo);

		}
		else {
		    m_HostTypeCombo = new javax.swing.JComboBox();

			comboBoxLabel.setLabelFor(m_HostTypeCombo);

			loadComboBox();

			textRow.add(m_HostTypeCombo);

		    setInitialFocusTo(m_HostTypeCombo);
		}

		textRow.add(javax.swing.Box.createHorizontalGlue());
		textRow.add(javax.swing.Box.createHorizontalStrut(RIGHT_MARGIN));
		textBox.add(textRow);

		textBox.add(javax.swing.Box.createVerticalStrut(10));

		textRow = Box.createHorizontalBox();
		textRow.add(javax.swing.Box.createHorizontalStrut(LEFT_MARGIN));
		m_DisplayAgainCheckBox = new JCheckBox(Resource.getString("DEFAULT_HOST_TYPE_CHECK_BOX"));
		m_DisplayAgainCheckBox.setMnemonic(Resource.getChar("DEFAULT_HOST_TYPE_CHECK_BOX_MNEMONIC"));
		m_DisplayAgainCheckBox.setSelected(false);
		textRow.add(m_DisplayAgainCheckBox);

		textRow.add(javax.swing.Box.createHorizontalGlue());
		textRow.add(javax.swing.Box.createHorizontalStrut(RIGHT_MARGIN));

		textBox.add(textRow);

		textBox.add(javax.swing.Box.createVerticalStrut(10));

		getContentPane().add("Center",textBox);

	    // Put the OK and cancel buttons in the bottom of the dialog
		buttonPanel.setLayout(new FlowLayout(java.awt.FlowLayout.CENTER, 20, 12));

	    m_OkButton = new JButton(Resource.getString("OK"));
		m_OkButton.addActionListener(this);
		buttonPanel.add(m_OkButton);
	    m_CancelButton = new JButton(Resource.getString("CANCEL"));
	    m_CancelButton.addActionListener(this);
		buttonPanel.add(m_CancelButton);
	    JButton helpButton = new javax.swing.JButton(Resource.getString("HELP"));
	    helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
	    buttonPanel.add(helpButton);
		getContentPane().add("South", buttonPanel);

		addEscapeListener(m_HostTypeCombo);

		// Wizard mode shows the text and check box and uses the "default_host_type" help topic;
		// otherwise both are hidden and "change_def_host_type" is used. The help key and help
		// button are hooked up only when a broker exists, but the help ID is set in either case.
		if (m_AddCheckBoxToDialog) {
			setTitle(Resource.getString("DEFAULT_HOST_TYPE_TITLE_WITH_CHECK_BOX"));
			displayText.setFont(m_DisplayAgainCheckBox.getFont());
			displayText.setBackground(helpButton.getBackground());
			displayText.setVisible(true);
			m_DisplayAgainCheckBox.setVisible(true);

			if(m_HelpBroker != null) {
				m_HelpBroker.enableHelpKey(this.getRootPane(), "default_host_type", null);
				m_HelpBroker.enableHelpOnButton(helpButton, "default_host_type", null);
			}

			CSH.setHelpIDString(helpButton, "default_host_type");
		}
		else {
			setTitle(Resource.getString("DEFAULT_HOST_PORT_TYPE_TITLE"));
			displayText.setVisible(false);
			m_DisplayAgainCheckBox.setVisible(false);

			if(m_HelpBroker != null)
			{
				m_HelpBroker.enableHelpKey(this.getRootPane(), "change_def_host_type", null);
				m_HelpBroker.enableHelpOnButton(helpButton, "change_def_host_type", null);
			}

			CSH.setHelpIDString(helpButton, "change_def_host_type");
		}
		setSize(this.getPreferredSize().width + 10, this.getPreferredSize().height + 10);
		setResizable(true);
	}


	/**
	 * Hands the host port type change to a BackgroundTaskAdapter whose hooks close the dialog once
	 * the change succeeds or the password prompt is cancelled.
	 */
	public void changeHostPortType()
	{
		final BackgroundTaskAdapter setHostPortTypeBackgroundTask;
		final CreateVolumeWizard cvw = m_CreateVolumeWizard;

		setHostPortTypeBackgroundTask = new BackgroundTaskAdapter(this) {

			public void passwordCancel() {
				DefaultHostTypeDialog.this.dispatchEvent(new WindowEvent(DefaultHostTypeDialog.this, WindowEvent.WINDOW_CLOSING));
				if (cvw != null)
					cvw.cancel();
			}

			public void performOp() throws ManagementOperationFailedException
			{
				// m_SelectedIndex is read when the operation runs, so it uses the value
				// actionPerformed set just before start.
				m_Facade.setHostPortType(null, m_SelectedIndex);
			}

			public void success()
			{
				// close window
				DefaultHostTypeDialog.this.dispatchEvent(new WindowEvent(DefaultHostTypeDialog.this, WindowEvent.WINDOW_CLOSING));
			}
		};

		setHostPortTypeBackgroundTask.start();
	}


    /**
     * Wraps each translated label with its original array position, sorts the wrappers by label,
     * then fills the combo and selects the wrapper whose position matches m_SelectedIndex.
     */
    private void loadComboBox() {
		NVSRamStringIndex elementToSelect = null;

		NVSRamStringIndex[] hostPortTypes = new NVSRamStringIndex[m_SAInfo.getHostPortType().length];

		for (int i=0; i<hostPortTypes.length; i++) {
			String hostPortTypeDisplayString = HostTypeLabelTranslator.getTranslatedLabel(m_SAInfo.getHostPortType()[i].getValue());

			hostPortTypes[i] = new NVSRamStringIndex(hostPortTypeDisplayString, i);

			if (i == m_SelectedIndex)
				elementToSelect = hostPortTypes[i];

			if (hostPortTypeDisplayString.length() > 0)
				m_EmptyTypeString = false;
		}

		//Sort hostPortTypes
		int j = 0;
		// Each wrapper is inserted before the first sorted entry whose label compares greater,
		// ignoring case. For labels "Zeta" at 0 and "alpha" at 1: "Zeta" goes into the empty
		// vector, then "alpha" is inserted ahead of it, giving alpha(1), Zeta(0), so picking alpha
		// sends index 1.
		for (int i = 0; i < hostPortTypes.length; i++){
			for (j = 0; j < m_SortedHostTypes.size(); j++) {
				if (hostPortTypes[i].toString().compareToIgnoreCase(((NVSRamStringIndex)m_SortedHostTypes.elementAt(j)).toString()) < 0) {
					m_SortedHostTypes.insertElementAt(hostPortTypes[i], j);
					break;
				}
			}

			if (i == j) {
				m_SortedHostTypes.addElement(hostPortTypes[i]);
			}
		}

		// With no usable label, the combo gets a plain resource string and the sorted vector gets
		// one wrapper with index 0; setVisible keeps the dialog hidden in this case.
		if( m_EmptyTypeString )
		{
			String defaultOpt = Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE");
			m_HostTypeCombo.addItem(defaultOpt);
			m_SortedHostTypes.addElement(new NVSRamStringIndex(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE"), 0));
		}
		else
		{
			for (int i = 0; i < m_SortedHostTypes.size(); i++){
				m_HostTypeCombo.addItem(m_SortedHostTypes.elementAt(i));
			}
			// Limits the open drop-down to three visible rows; longer lists scroll.
			m_HostTypeCombo.setMaximumRowCount(3);
			if (elementToSelect != null)
				m_HostTypeCombo.setSelectedItem(elementToSelect);
		}
	}

	/**
	 * Showing the dialog with only empty labels never shows it: standalone use shows an NVSRAM
	 * update message box instead, and wizard use posts a window-closing event. Hiding always goes
	 * straight to the superclass.
	 */
	public void setVisible(boolean visibility)
	{
		if( visibility && m_EmptyTypeString )
		{
			if( !m_AddCheckBoxToDialog )
			{
				new MessageBox(m_ParentWindow,
							   Resource.getString("DEFAULT_HOST_PORT_TYPE_UPDATE_NVSRAM_TITLE"),
							   Resource.getString("DEFAULT_HOST_PORT_TYPE_UPDATE_NVSRAM_MESSAGE"),
							   3,
							   4,
							   10).setVisible(true);
			}
			else
			{
				// just close this if it's during the wizard
				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			}

			// Returning here stops super.setVisible from running, so the dialog itself stays
			// hidden.
			return;
		}
		super.setVisible(visibility);
	}

	/**
	 * Combo item that pairs a display label with the host port type's array position; toString
	 * returns the label, which the combo displays and the sort compares.
	 */
	private class NVSRamStringIndex
	{
		private String str;
		private int index;
		public NVSRamStringIndex(String s, int ind)
		{
			str = s;
			index = ind;
		}
		public int getIndex(){return index;}
		public void setIndex(int ind){index = ind;}
		public void setString(String s){str = s;}
		public String toString()
		{
			return str;
		}
	}
}
