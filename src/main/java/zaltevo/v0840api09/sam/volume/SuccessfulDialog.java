package zaltevo.v0840api09.sam.volume;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Tells that a volume was created and asks whether to create another one: on the free capacity
 * left on the same volume group, or on other free capacity. After it closes, getSelection tells
 * the answer: 1 no other volume, 2 another on the same group, 3 another on other space.
 */
public class SuccessfulDialog extends ParentModalDialog implements ActionListener
{
    private JRadioButton m_SameGroupButton;
    private JRadioButton m_OtherSpaceButton;
    private JButton m_YesButton;
    private JButton m_NoButton;
    private JButton m_HelpButton;
    /**
     * 1 until Yes is pressed, so closing the dialog any other way creates no other volume.
     */
    private int m_Selection = 1;

    /**
     * @param parent the wizard
     * @param groupContainsFreeSpace whether the new volume's group has free capacity left
     * @param unallocatedCapacityExists whether other free capacity or unassigned drives exist
     * @param helpBroker the help broker, or null
     * @param helpTopic the help topic of the dialog
     */
    public SuccessfulDialog(Window parent, boolean groupContainsFreeSpace,
                            boolean unallocatedCapacityExists, HelpBroker helpBroker, String helpTopic)
    {
        super(parent);
        setTitle(Resource.getString("SUCCESSFUL_DIALOG_TITLE"));
        setResizable(false);
        getContentPane().setLayout(new BorderLayout());

        JPanel contentsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;

        TextAreaNoFocus text = new TextAreaNoFocus(contentsPanel.getBackground(),
            Resource.getString("SUCCESSFUL_DIALOG_TEXT"));
        constraints.insets = new Insets(15, 15, 10, 15);
        contentsPanel.add(text, constraints);

        m_SameGroupButton = new JRadioButton(Resource.getString("SUCCESSFUL_DIALOG_SAME_GROUP"));
        m_SameGroupButton.setMnemonic(Resource.getChar("SUCCESSFUL_DIALOG_SAME_GROUP_MNEMONIC"));
        m_SameGroupButton.setEnabled(groupContainsFreeSpace);
        constraints.insets = new Insets(0, 25, 0, 15);
        contentsPanel.add(m_SameGroupButton, constraints);

        m_OtherSpaceButton = new JRadioButton(Resource.getString("SUCCESSFUL_DIALOG_OTHER_SPACE"));
        m_OtherSpaceButton.setMnemonic(Resource.getChar("SUCCESSFUL_DIALOG_OTHER_SPACE_MNEMONIC"));
        m_OtherSpaceButton.setEnabled(unallocatedCapacityExists);
        constraints.insets = new Insets(0, 25, 10, 15);
        contentsPanel.add(m_OtherSpaceButton, constraints);

        ButtonGroup group = new ButtonGroup();
        group.add(m_SameGroupButton);
        group.add(m_OtherSpaceButton);
        // The same group comes first when it has room left.
        if (groupContainsFreeSpace)
            m_SameGroupButton.setSelected(true);
        else
            m_OtherSpaceButton.setSelected(true);
        getContentPane().add(contentsPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
        m_YesButton = new JButton(SamResource.getGlobalString("YES"));
        m_NoButton = new JButton(SamResource.getGlobalString("NO"));
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        m_YesButton.addActionListener(this);
        m_NoButton.addActionListener(this);
        buttonPanel.add(m_YesButton);
        buttonPanel.add(m_NoButton);
        buttonPanel.add(m_HelpButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), helpTopic, null);
            helpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null);
        }
        CSH.setHelpIDString(m_HelpButton, helpTopic);

        getRootPane().setDefaultButton(m_YesButton);
        setSize(getPreferredSize());
        setInitialFocusTo(m_YesButton);
    }

    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == m_YesButton)
        {
            if (m_SameGroupButton.isSelected())
                m_Selection = 2;
            else
                m_Selection = 3;
        }
        else if (event.getSource() == m_NoButton)
        {
            m_Selection = 1;
        }
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * 1 no other volume, 2 another on the same volume group, 3 another on other free space.
     */
    public int getSelection()
    {
        return m_Selection;
    }
}
