/*
 * Lists the array's enabled premium features, lets the user pick one, and disables it on the
 * storage array after a confirmation step. The constructor reads the feature list once from the
 * facade and wires the list and buttons to this dialog. Pressing OK stores the chosen entry in
 * m_Feature, builds a message by capability code and opens a ConfirmationBox. That box's action
 * listener runs the disable from m_Feature as a BackgroundTask, and its closing can also close
 * this dialog.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.Capability;
import zaltevo.v0840api09.symbol.PremiumFeature;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Asks user to specify which feature they would like to disable.
 *	
 */
public class FeatureDisableDialog extends ParentModalDialog implements ActionListener, ListSelectionListener
{
	private JButton m_OkButton;
	private JButton m_CancelButton;
	private JButton m_HelpButton;
	private JLabel m_Label;
	/**
	 * Used both when the dialog is built and later inside the background disable task.
	 */
	StorageArrayFacade m_Facade;

	/**
	 * DisplayableFeature is a convenience class for displaying Feature items in a list box.
	 */
	public class DisplayableFeature
	{
		Capability m_Capability;
		/**
		 * Cached once from the capability; the display text and the confirmation message choice
		 * both key off this code.
		 */
		int m_CapabilityCode;

		public DisplayableFeature(Capability inCapability)
		{
			m_Capability = inCapability;
			m_CapabilityCode = m_Capability.getValue();
		}

		/**
		 * The JList's default renderer shows this text, so the list shows display names rather
		 * than raw codes.
		 */
		public String toString()
		{
			return SamUtilities.getCapabilityDisplayString(m_CapabilityCode);
		}
	}

	/**
	 * Reads m_Feature when the confirmation box fires, so it disables whatever entry OK last
	 * stored there.
	 */
	class ConfirmationActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent inEvent)
		{
			new BackgroundTask(m_ConfirmationBox)
			{
				public void performOp() throws ManagementOperationFailedException
				{
					Trace.printf(8, "Disabling feature %d", new Integer(m_Feature.m_CapabilityCode));
					m_Facade.disableFeature(m_Feature.m_Capability);
				}
			}
			.start();
		}
	}

	private DefaultListModel m_FeatureListModel = new DefaultListModel();
	private JList m_FeatureJList;
	private PremiumFeature[] m_PremiumFeatures;
	/**
	 * Replaced on each OK press; the inner listeners read the field, so they always act on the
	 * newest box.
	 */
	ConfirmationBox m_ConfirmationBox;
	// Feature to be disabled.
	DisplayableFeature m_Feature;


	public FeatureDisableDialog(Window inParent, StorageArrayFacade inFacade, HelpBroker inHelpBroker)
	{
		super(inParent);

		JPanel l_Panel = new JPanel();

		// Initialize class data
		m_Facade = inFacade;
		// The feature list is taken only here, so the list is not refreshed while the dialog stays
		// open.
		m_PremiumFeatures = inFacade.getStorageArrayInfo().getPremiumFeatures();

		getContentPane().setLayout(new BorderLayout());
		setVisible(false);
		setSize(350,200);
		setResizable(false);

		l_Panel.setLayout(new BorderLayout());
		l_Panel.setBorder(new EmptyBorder(20,20,0,12));
		getContentPane().add("Center", l_Panel);

		m_Label = new WorkaroundJLabel(Resource.getString("SAFE_DISABLE_LABEL_TEXT"));
		m_Label.setDisplayedMnemonic(Resource.getChar("SAFE_DISABLE_LABEL_TEXT_MNEMONIC"));
		l_Panel.add("North", m_Label);

		// Populate the list of enabled features.
		for (int i = 0; i < m_PremiumFeatures.length; i ++)
		{
			// Only enabled features are offered; with none, the list is empty and OK stays
			// disabled.
			if (m_PremiumFeatures[i].getIsEnabled())
				m_FeatureListModel.addElement(new DisplayableFeature(m_PremiumFeatures[i].getCapability()));
		}

		m_FeatureJList = new JList(m_FeatureListModel);
		m_FeatureJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selecting before the listener is added means valueChanged does not fire for the initial
		// selection, so OK starts enabled only when there was a feature to select.
		m_FeatureJList.setSelectedIndex(0);
		m_FeatureJList.addListSelectionListener(this);
		JScrollPane l_ScrollPane = new JScrollPane(m_FeatureJList);
		l_ScrollPane.setBackground(UIManager.getColor("window"));
		l_ScrollPane.setPreferredSize(new Dimension(200, 100));
		m_Label.setLabelFor(m_FeatureJList);
		l_Panel.add("Center", l_ScrollPane);
		setInitialFocusTo(m_FeatureJList);

		JPanel l_ButtonsPanel = new JPanel();
		l_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		l_Panel.add("South", l_ButtonsPanel);
		m_OkButton = new JButton();
		m_OkButton.setText(SamResource.getGlobalString("OKDOT"));
		l_ButtonsPanel.add(m_OkButton);
		// On an empty model setSelectedIndex(0) selects nothing, so this yields false and OK
		// starts disabled.
		m_OkButton.setEnabled(!m_FeatureJList.isSelectionEmpty());
		m_CancelButton = new JButton();
		m_CancelButton.setText(Resource.getString("CANCEL"));
		l_ButtonsPanel.add(m_CancelButton);
		m_HelpButton = new JButton();
		m_HelpButton.setText(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		l_ButtonsPanel.add(m_HelpButton);

		// Set up the help
		if(inHelpBroker != null)
		{
			inHelpBroker.enableHelpKey(getRootPane(), "disable_prem_feature", null);
			inHelpBroker.enableHelpOnButton( m_HelpButton, "disable_prem_feature", null);
		}

		// Add action listener
		m_OkButton.addActionListener(this);
		m_CancelButton.addActionListener(this);

		setTitle(Resource.getString("SAFE_DISABLE_TITLE_BAR"));

		// Replaces the fixed 350x200 size with one that fits the components added above.
		setSize( getPreferredSize() );

	}

	public void actionPerformed(ActionEvent inEvent)
	{
		Object[] arg = new Object[1];
		Object l_Object = inEvent.getSource();
		if (l_Object == m_OkButton)
		{
			// Invoke confirmation dialog.

			// Retrieve the selected feature from the list.
			int l_Selected = m_FeatureJList.getSelectedIndex();
			// The index is valid because OK is enabled only while the single-selection list has a
			// selection.
			m_Feature = (DisplayableFeature) m_FeatureListModel.getElementAt(l_Selected);
			arg[0] = SamUtilities.getCapabilityDisplayString(m_Feature.m_CapabilityCode);

			String l_confirm = Resource.getString("SAFE_DISABLE_GENERIC");
			// The generic text always comes first, then one code-specific sentence. For example,
			// code 9 appends the storage-pools text with the feature name as {0}. Code 13 appends
			// the remote-mirroring text. Any unlisted code appends a fixed sentence with no name.
			switch (m_Feature.m_CapabilityCode)
			{
				case 2:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
					l_confirm += MessageFormat.format(Resource.getString("SAFE_DISABLE_CONFIRMATION_STORAGE_POOLS"), arg);
					break;
				case 12:
					l_confirm += MessageFormat.format(Resource.getString("SAFE_DISABLE_CONFIRMATION_SNAPSHOTS"), arg);
					break;
				case 13:
					l_confirm += MessageFormat.format(Resource.getString("SAFE_DISABLE_CONFIRMATION_REMOTE_MIRRORING"), arg);
					break;
				case 14:
					l_confirm += MessageFormat.format(Resource.getString("SAFE_DISABLE_CONFIRMATION_VOLUME_COPY"), arg);
					break;
				default:
					l_confirm += Resource.getString("SAFE_DISABLE_CONFIRMATION_1");
					break;
			}

			m_ConfirmationBox = new ConfirmationBox(this,
													Resource.getString("SAFE_CONFIRM_DISABLE_TITLE_BAR"),
													l_confirm,
													2,
													8,
													11);
			m_ConfirmationBox.setActionListener(new ConfirmationActionListener());
			m_ConfirmationBox.addWindowListener(new WindowAdapter()
			{
				public void windowClosed(WindowEvent inEvent)
				{
					// Only response 14 posts a closing event to this dialog as well; any other
					// response leaves it open so another feature can be chosen.
					if (m_ConfirmationBox.getResponse() == 14)
						dispatchEvent(new WindowEvent(FeatureDisableDialog.this, WindowEvent.WINDOW_CLOSING));
				}
			});
			m_ConfirmationBox.setVisible(true);

		}
		else if (l_Object == m_CancelButton)
		{
			// Cancel closes without calling the facade.
			super.closeWindow();
		}
	}

    /**
     * Keeps OK enabled only while a list entry is selected, so actionPerformed never reads an
     * empty selection.
     */
    public void valueChanged(ListSelectionEvent inEvent)
    {
		// Disable/enable OK button depending on list selections.
		if (m_FeatureJList.isSelectionEmpty())
			m_OkButton.setEnabled(false);
		else
			m_OkButton.setEnabled(true);
	}
}
