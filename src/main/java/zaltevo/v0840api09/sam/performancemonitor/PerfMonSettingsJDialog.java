package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SpinBox;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The settings of the Performance Monitor: the devices to monitor (each controller, each volume
 * and the array totals) and the polling interval. OK and Cancel close the dialog through a
 * WINDOW_CLOSING event; the monitor window reads the settings from its window listener.
 */
class PerfMonSettingsJDialog extends ParentModalDialog implements ActionListener
{
	/** Smallest polling interval, in seconds. */
	private static final int MIN_POLLING_INTERVAL = 3;

	/** Largest polling interval, in seconds. */
	private static final int MAX_POLLING_INTERVAL = 3600;

	/** State after OK with changed settings. */
	private static final int SETTINGS_CHANGED = 1;

	/** State after Cancel, or OK with nothing changed. */
	private static final int SETTINGS_UNCHANGED = 0;

	private int m_SettingsChangedState = SETTINGS_UNCHANGED;
	private int m_PollingInterval;
	private ControllerSpecifier[] m_Specifiers;

	/** Every device that can be monitored, in table order. */
	private RowData[] m_AllRowData;

	/** The check box of each device, parallel to m_AllRowData. */
	private JCheckBox[] m_DeviceCheckBoxes;

	private HelpBroker m_HelpBroker;
	private JPanel m_DevicePanel = new JPanel();
	private SpinBox m_IntervalSpinBox = new SpinBox();
	private JButton m_SelectAllButton = new JButton();
	private JButton m_OkButton = new JButton();
	private JButton m_CancelButton = new JButton();
	private JButton m_HelpButton = new JButton();

	/**
	 * PerfMonSettingsJDialog constructor
	 *
	 * @param parent The monitor window.
	 * @param helpBroker The help broker, or null.
	 */
	PerfMonSettingsJDialog(JFrame parent, HelpBroker helpBroker)
	{
		super(parent);
		m_HelpBroker = helpBroker;

		setTitle(Resource.getString("SETTINGS_DIALOG_TITLE"));
		getContentPane().setLayout(new BorderLayout());

		JPanel devicesPanel = new JPanel(new BorderLayout());
		devicesPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		JLabel devicesLabel = new WorkaroundJLabel(Resource.getString("SETTINGS_DEVICES_LABEL"));
		devicesLabel.setDisplayedMnemonic(Resource.getChar("SETTINGS_DEVICES_MNEMONIC"));
		devicesPanel.add(devicesLabel, BorderLayout.NORTH);
		m_DevicePanel.setLayout(new BoxLayout(m_DevicePanel, BoxLayout.Y_AXIS));
		JScrollPane devicesScrollPane = new JScrollPane(m_DevicePanel);
		devicesScrollPane.setPreferredSize(new Dimension(320, 200));
		devicesPanel.add(devicesScrollPane, BorderLayout.CENTER);
		m_SelectAllButton.setText(Resource.getString("SETTINGS_SELECT_ALL_BUTTON_TEXT"));
		m_SelectAllButton.setMnemonic(Resource.getChar("SETTINGS_SELECT_ALL_BUTTON_MNEMONIC"));
		m_SelectAllButton.addActionListener(this);
		JPanel selectAllPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		selectAllPanel.add(m_SelectAllButton);
		devicesPanel.add(selectAllPanel, BorderLayout.SOUTH);
		getContentPane().add(devicesPanel, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		JPanel intervalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		JLabel intervalLabel = new WorkaroundJLabel(Resource.getString("SETTINGS_POLLING_INTERVAL_LABEL"));
		intervalLabel.setDisplayedMnemonic(Resource.getChar("SETTINGS_POLLING_INTERVAL_MNEMONIC"));
		intervalLabel.setLabelFor(m_IntervalSpinBox);
		intervalPanel.add(intervalLabel);
		m_IntervalSpinBox.setMinimum(MIN_POLLING_INTERVAL);
		m_IntervalSpinBox.setMaximum(MAX_POLLING_INTERVAL);
		m_IntervalSpinBox.setIncrement(1);
		m_IntervalSpinBox.setMaximumLength(4);
		m_IntervalSpinBox.setPreferredSize(new Dimension(70, 26));
		intervalPanel.add(m_IntervalSpinBox);
		intervalPanel.add(new WorkaroundJLabel(Resource.getString("SETTINGS_SECONDS_LABEL")));
		bottomPanel.add(intervalPanel, BorderLayout.NORTH);

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 12));
		m_OkButton.setText(SamResource.getGlobalString("OK"));
		m_OkButton.addActionListener(this);
		buttonsPanel.add(m_OkButton);
		m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
		m_CancelButton.addActionListener(this);
		buttonsPanel.add(m_CancelButton);
		m_HelpButton.setText(SamResource.getGlobalString("HELP"));
		m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
		buttonsPanel.add(m_HelpButton);
		if (m_HelpBroker != null)
		{
			m_HelpBroker.enableHelpKey(getRootPane(), "perfmon_main", null);
			m_HelpBroker.enableHelpOnButton(m_HelpButton, "perfmon_main", null);
		}
		CSH.setHelpIDString(m_HelpButton, "perfmon_main");
		bottomPanel.add(buttonsPanel, BorderLayout.SOUTH);
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);

		getRootPane().setDefaultButton(m_OkButton);
	}

	/**
	 * Fills the dialog and shows it.
	 *
	 * @param currentSelection The devices monitored now; their check boxes start checked.
	 * @param specifiers The controllers and volumes of the array as they are now.
	 * @param pollingInterval The polling interval now, in seconds.
	 */
	void showDialog(RowData[] currentSelection, ControllerSpecifier[] specifiers, int pollingInterval)
	{
		m_Specifiers = specifiers;
		m_PollingInterval = pollingInterval;
		m_SettingsChangedState = SETTINGS_UNCHANGED;

		// Rows are matched by equals: a volume by its reference, a controller by its controller,
		// and the array totals row with any array totals row.
		m_AllRowData = RowData.buildDefaultRowData(specifiers);
		m_DeviceCheckBoxes = new JCheckBox[m_AllRowData.length];
		m_DevicePanel.removeAll();
		for (int i = 0; i < m_AllRowData.length; i++)
		{
			m_DeviceCheckBoxes[i] = new JCheckBox(m_AllRowData[i].getDeviceName());
			m_DeviceCheckBoxes[i].setSelected(isSelected(m_AllRowData[i], currentSelection));
			m_DevicePanel.add(m_DeviceCheckBoxes[i]);
		}
		m_DevicePanel.add(Box.createVerticalGlue());

		m_IntervalSpinBox.setPosition(pollingInterval);

		pack();
		setVisible(true);
	}

	private static boolean isSelected(RowData rowData, RowData[] currentSelection)
	{
		for (int i = 0; currentSelection != null && i < currentSelection.length; i++)
		{
			if (rowData.equals(currentSelection[i]))
			{
				return true;
			}
		}
		return false;
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();

		if (source == m_SelectAllButton)
		{
			for (int i = 0; i < m_DeviceCheckBoxes.length; i++)
			{
				m_DeviceCheckBoxes[i].setSelected(true);
			}
		}
		else if (source == m_OkButton)
		{
			m_PollingInterval = m_IntervalSpinBox.getValue();
			// OK always takes the new device list, which is built from the array as it is now.
			m_SettingsChangedState = SETTINGS_CHANGED;
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
		else if (source == m_CancelButton)
		{
			m_SettingsChangedState = SETTINGS_UNCHANGED;
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Returns 1 after OK, 0 after Cancel or a close of the window.
	 */
	int getSettingsChangedState()
	{
		return m_SettingsChangedState;
	}

	/**
	 * Returns the polling interval in seconds.
	 */
	int getPollingInterval()
	{
		return m_PollingInterval;
	}

	/**
	 * Returns the checked devices, in table order (controllers each followed by their volumes,
	 * the array totals last).
	 */
	RowData[] getRowData()
	{
		Vector selected = new Vector();
		for (int i = 0; i < m_AllRowData.length; i++)
		{
			if (m_DeviceCheckBoxes[i].isSelected())
			{
				selected.addElement(m_AllRowData[i]);
			}
		}
		RowData[] rowData = new RowData[selected.size()];
		selected.copyInto(rowData);
		return rowData;
	}

	/**
	 * Returns the controller specifiers the devices were built from.
	 */
	ControllerSpecifier[] getControllerSpecifiers()
	{
		return m_Specifiers;
	}
}
