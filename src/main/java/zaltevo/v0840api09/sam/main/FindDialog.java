/*
 * Collects search criteria for the main window in three rows: a name, a RAID level, and a capacity
 * with a less-than or greater-than operator that is checked against either volume or free-extent
 * capacity. Each row's check box routes through actionPerformed to updateEnabledFields, which
 * keeps the fields of that row and the Find button in step with the check boxes. Find builds a
 * FindCriteria from the checked rows, sets it on the mapping view or the configuration view
 * depending on the frame's current view name, and enables Find Next. It then closes the dialog and
 * calls the frame's findNext, so the criteria are always set before the search runs.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.FindCriteria;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.util.CapacityConverter;
import zaltevo.v0840api09.sam.util.RAIDLevelJComboBox;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Edit > Find: the user picks what to look for (a part of a name, a RAID
 * level, a volume or free capacity less or greater than a number of
 * gigabytes). Find hands the criteria to the view shown in the window and
 * selects the first match after the current selection; Find Next goes on
 * from there. The dialog shows itself when it is made.
 */
class FindDialog extends ParentModalDialog implements ActionListener
{
    /**
     * The frame whose current view receives the criteria and whose findNext runs the search.
     */
    MainFrame m_MainFrame;

    JCheckBox m_NameCheckBox;
    JTextField m_NameField;
    JCheckBox m_RaidCheckBox;
    RAIDLevelJComboBox m_RaidComboBox;
    JCheckBox m_CapacityCheckBox;
    JComboBox m_OperatorComboBox;
    JTextField m_CapacityField;
    /**
     * These two choose whether the capacity is compared against volumes or free extents; volumes
     * is the starting choice.
     */
    JRadioButton m_VolumeCapacityButton;
    JRadioButton m_FreeCapacityButton;

    JButton m_FindButton;
    JButton m_CancelButton;
    JButton m_HelpButton;

    public FindDialog(MainFrame mainFrame, HelpBroker broker)
    {
        super(mainFrame);
        m_MainFrame = mainFrame;

        setTitle(Resource.getString("FIND_TITLE"));

        JPanel criteriaPanel = new JPanel(new GridBagLayout());
        criteriaPanel.setBorder(new EmptyBorder(12, 12, 6, 12));
        // One constraints object is reused for every cell, so gridwidth has to be set back to 1
        // for each row's check box after the field of the row above it spanned two columns.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        m_NameCheckBox = new JCheckBox(Resource.getString("FIND_NAME_LABEL"));
        m_NameCheckBox.setMnemonic(Resource.getChar("FIND_NAME_MNEMONIC"));
        m_NameCheckBox.addActionListener(this);
        m_NameField = new JTextField(20);
        gbc.gridx = 0;
        gbc.gridy = 0;
        criteriaPanel.add(m_NameCheckBox, gbc);
        gbc.gridx = 1;
        // The name field spans the operator column and the number column of the capacity row.
        gbc.gridwidth = 2;
        criteriaPanel.add(m_NameField, gbc);

        m_RaidCheckBox = new JCheckBox(Resource.getString("FIND_RAID_LABEL"));
        m_RaidCheckBox.setMnemonic(Resource.getChar("FIND_RAID_MNEMONIC"));
        m_RaidCheckBox.addActionListener(this);
        m_RaidComboBox = new RAIDLevelJComboBox();
        gbc.gridx = 0;
        gbc.gridy = 1;
        // Without this reset the RAID check box would keep the width of 2 left by the name field.
        gbc.gridwidth = 1;
        criteriaPanel.add(m_RaidCheckBox, gbc);
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        criteriaPanel.add(m_RaidComboBox, gbc);

        m_CapacityCheckBox = new JCheckBox(Resource.getString("FIND_CAPACITY_LABEL"));
        m_CapacityCheckBox.setMnemonic(Resource.getChar("FIND_CAPACITY_MNEMONIC"));
        m_CapacityCheckBox.addActionListener(this);
        // index 0 is operator 0 (less than), index 1 operator 1 (greater than)
        m_OperatorComboBox = new JComboBox(new String[] {
            Resource.getString("FIND_LESS_THAN"),
            Resource.getString("FIND_GREATER_THAN") });
        m_CapacityField = new JTextField(8);
        gbc.gridx = 0;
        gbc.gridy = 2;
        // The capacity row puts the operator in column 1 and the number with its unit in column 2,
        // one column each; the radio buttons below reuse this width of 1.
        gbc.gridwidth = 1;
        criteriaPanel.add(m_CapacityCheckBox, gbc);
        gbc.gridx = 1;
        criteriaPanel.add(m_OperatorComboBox, gbc);
        gbc.gridx = 2;
        JPanel capacityPanel = new JPanel(new BorderLayout(5, 0));
        capacityPanel.add(m_CapacityField, BorderLayout.CENTER);
        // The unit label comes from the same converter that later reads the typed number as
        // UNIT_GB, so the label and the conversion agree.
        capacityPanel.add(new WorkaroundJLabel(CapacityConverter.getGBCapacityUnitAsString()),
                          BorderLayout.EAST);
        criteriaPanel.add(capacityPanel, gbc);

        // Grouping the two buttons keeps exactly one of them selected.
        m_VolumeCapacityButton = new JRadioButton(Resource.getString("FIND_VOLUME_CAPACITY"), true);
        m_FreeCapacityButton = new JRadioButton(Resource.getString("FIND_FREE_CAPACITY"));
        ButtonGroup capacityGroup = new ButtonGroup();
        capacityGroup.add(m_VolumeCapacityButton);
        capacityGroup.add(m_FreeCapacityButton);
        gbc.gridx = 1;
        gbc.gridy = 3;
        criteriaPanel.add(m_VolumeCapacityButton, gbc);
        gbc.gridx = 2;
        criteriaPanel.add(m_FreeCapacityButton, gbc);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        m_FindButton = new JButton(Resource.getString("FIND_BUTTON"));
        m_FindButton.addActionListener(this);
        buttonPanel.add(m_FindButton);
        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_CancelButton.addActionListener(this);
        buttonPanel.add(m_CancelButton);
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        buttonPanel.add(m_HelpButton);
        // The help key and the Help button's JavaHelp action are wired only when a broker is
        // given; the context-help ID is set either way.
        if (broker != null)
        {
            broker.enableHelpOnButton(m_HelpButton, "find", null);
            broker.enableHelpKey(getRootPane(), "find", null);
        }
        CSH.setHelpIDString(m_HelpButton, "find");

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(criteriaPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Name is the starting criterion, so updateEnabledFields has to run after this to enable
        // the name field and Find and to disable the fields of the other rows.
        m_NameCheckBox.setSelected(true);
        updateEnabledFields();
        // Pressing Enter in a field triggers Find.
        getRootPane().setDefaultButton(m_FindButton);
        setInitialFocusTo(m_NameField);
        // Packing comes after all content is added, and placement comes after packing, so the
        // dialog is centred on the frame using its final size.
        pack();
        setResizable(false);
        setLocationRelativeTo(mainFrame);
        // The dialog makes itself visible as the last step, after it has been sized and placed.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if (source == m_FindButton)
        {
            find();
        }
        else if (source == m_CancelButton)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else
        {
            // Any other source is one of the three check boxes, which are the only other
            // components registered with this listener.
            updateEnabledFields();
        }
    }

    /**
     * A criterion's fields are on while its check box is; Find is on while
     * any check box is.
     */
    void updateEnabledFields()
    {
        m_NameField.setEnabled(m_NameCheckBox.isSelected());
        m_RaidComboBox.setEnabled(m_RaidCheckBox.isSelected());
        m_OperatorComboBox.setEnabled(m_CapacityCheckBox.isSelected());
        m_CapacityField.setEnabled(m_CapacityCheckBox.isSelected());
        m_VolumeCapacityButton.setEnabled(m_CapacityCheckBox.isSelected());
        m_FreeCapacityButton.setEnabled(m_CapacityCheckBox.isSelected());
        m_FindButton.setEnabled(m_NameCheckBox.isSelected()
                                || m_RaidCheckBox.isSelected()
                                || m_CapacityCheckBox.isSelected());
    }

    /**
     * Builds the criteria, hands them to the view shown and finds the first
     * match. A capacity that is not a number leaves the dialog open with an
     * error box.
     */
    void find()
    {
        FindCriteria criteria = new FindCriteria();

        // A checked name whose text is blank or only spaces adds no name criterion; otherwise the
        // trimmed text is used.
        if (m_NameCheckBox.isSelected() && m_NameField.getText().trim().length() > 0)
            criteria.setUserLabel(m_NameField.getText().trim());

        if (m_RaidCheckBox.isSelected())
            criteria.setRaidLevel(m_RaidComboBox.getSelectedRAIDLevel());

        if (m_CapacityCheckBox.isSelected())
        {
            long capacity;
            try
            {
                // Parsing uses the default locale's number format and stops at the first character
                // it cannot read, so "12abc" gives 12, while empty text throws ParseException.
                double gigabytes = NumberFormat.getInstance().parse(m_CapacityField.getText().trim()).doubleValue();
                // A negative number is turned into the same error as text that cannot be parsed,
                // so both show the same message.
                if (gigabytes < 0)
                    throw new ParseException(m_CapacityField.getText(), 0);
                // For example, 10 typed here becomes ten gigabytes in the capacity units that the
                // criteria compare.
                capacity = CapacityConverter.convertFromCapacityUnits(gigabytes, CapacityConverter.UNIT_GB);
            }
            catch (ParseException e)
            {
                // The error box returns before any criteria reach the view, so the dialog stays
                // open for a corrected number.
                new MessageBox(this, SamResource.getGlobalString("ERROR"),
                               Resource.getString("FIND_BAD_CAPACITY"), 18, 4, 10).setVisible(true);
                return;
            }
            criteria.setCapacityOperator(m_OperatorComboBox.getSelectedIndex());
            // Only one of the two capacities is set, chosen by the radio button, and the operator
            // applies to that one.
            if (m_FreeCapacityButton.isSelected())
                criteria.setFreeExtentCapacity(capacity);
            else
                criteria.setVolumeCapacity(capacity);
        }

        // Any current view name other than exactly "Mapping View" sends the criteria to the
        // configuration view.
        if (m_MainFrame.m_CurrentView.equals("Mapping View"))
            m_MainFrame.m_MappingView.setFindCriteria(criteria);
        else
            m_MainFrame.m_ConfigurationView.setFindCriteria(criteria);
        // Find Next stays usable after the dialog closes, so later searches reuse the criteria
        // just set on the view.
        m_MainFrame.enableFindNextMenuItem();

        // The dialog closes before findNext runs, and findNext searches with the criteria just
        // handed to the view, selecting the first match after the current selection.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        m_MainFrame.findNext();
    }
}
