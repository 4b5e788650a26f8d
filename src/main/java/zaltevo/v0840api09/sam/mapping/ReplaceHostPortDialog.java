/*
 * Modal dialog that gives an existing host port a new identifier and label in one step. It shows
 * the current identifier, an editable combo of unnamed host port identifiers, and a label field
 * prefilled with the port's label. Each time the dialog is made visible, a PortComboInitializer
 * fills the combo in the background. OK or Enter parses the combo's text as an eight-byte hex
 * value into m_HostPortIdentifier, then starts a BackgroundTask that calls renameHostPort with
 * that value and the label. A value that fails to parse shows an error and leaves the dialog open;
 * Cancel or Escape sends a window-closing event.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.EtchedSeparator;
import zaltevo.v0840api09.sam.util.WorkaroundEditableJComboBox;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

class ReplaceHostPortDialog extends MappingModalDialog implements ActionListener
{
    //
    // Members
    //
    StorageArrayFacade m_Facade;
    JComboBox          m_PortIDCombo;
    JTextField         m_PortLabelField;

    // the host port being replaced
    HostPortInfo m_SelectedHostPort;

    /**
     * Set by replaceHostPort just before the task starts and read inside performOp, so parsing has
     * to finish first.
     */
    byte[] m_HostPortIdentifier;

    JButton m_OkButton;
    JButton m_CancelButton;
    JButton m_HelpButton;

    //------------------------------------------------------------------------------------
    public ReplaceHostPortDialog(Window blockingWindow,
                                 StorageArrayFacade facade,
                                 HostPortInfo hostPort,
                                 HelpBroker broker)
    //------------------------------------------------------------------------------------
    {
        super(blockingWindow, facade.getStorageArrayInfo());

        m_Facade = facade;
        m_SelectedHostPort = hostPort;

        setTitle(Resource.getString("REPLACE_HOST_PORT_TITLE"));

        // set up the content pane
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
        getContentPane().add(Box.createHorizontalStrut(20));

        if (broker != null)
        {
            broker.enableHelpKey(getRootPane(), "spool_replace_hostport", null);
        }

        Box vertical_box = Box.createVerticalBox();
        vertical_box.add(Box.createVerticalStrut(10));

        Box horiz_box = Box.createHorizontalBox();

        // MessageFormat puts the current identifier into the pattern's {0} placeholder.
        String tmp = Resource.getString("REPLACE_HOST_PORT_CUR_ID");
        Object[] args = new Object[1];
        args[0] = hostPort.getHostPortIdentifier();
        horiz_box.add(new WorkaroundJLabel(MessageFormat.format(tmp, args)));
        horiz_box.add(Box.createHorizontalGlue());

        vertical_box.add(horiz_box);
        vertical_box.add(Box.createVerticalStrut(10));

        // replacement label and separator
        horiz_box = Box.createHorizontalBox();
        horiz_box.add(new WorkaroundJLabel(Resource.getString("REPLACE_HOST_PORT_REPLACEMENT")));
        horiz_box.add(new EtchedSeparator());

        vertical_box.add(horiz_box);
        vertical_box.add(Box.createVerticalStrut(10));

        // new identifier combo box
        JLabel comboLabel = new WorkaroundJLabel(Resource.getString("REPLACE_HOST_PORT_NEW_ID"));
        comboLabel.setDisplayedMnemonic(Resource.getChar("REPLACE_HOST_PORT_NEW_ID_MNEMONIC"));
        comboLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);

        // create combo box to display Host Identifiers
        m_PortIDCombo = new WorkaroundEditableJComboBox();
        comboLabel.setLabelFor(m_PortIDCombo);
        m_PortIDCombo.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        // Editable, so an identifier that is not in the list can be typed.
        m_PortIDCombo.setEditable(true);
        // At most four rows show before the popup scrolls.
        m_PortIDCombo.setMaximumRowCount(4);

        // key handling, length limit and background of the combo box editor
        ((JTextField)(m_PortIDCombo.getEditor().getEditorComponent())).addKeyListener(new EnterKeyListener(this));
        ((JTextField)(m_PortIDCombo.getEditor().getEditorComponent())).setDocument(new FixedLengthDocument(16));
        ((JTextField)(m_PortIDCombo.getEditor().getEditorComponent())).setBackground(UIManager.getColor("window"));
        // A placeholder entry built from eight zero bytes; PortComboInitializer.done() finds the
        // combo non-empty and removes it before adding the loaded list. The editor above is cast
        // to JTextField so Enter and Escape are caught there, and its 16-length document matches
        // the eight-byte parse.
        m_PortIDCombo.addItem(Convert.toHexNoSpaces(new byte[8]));

        // Focus goes to the editor inside the combo rather than to the combo itself, so typing
        // starts there.
        setInitialFocus((JComponent)m_PortIDCombo.getEditor().getEditorComponent());

        JLabel labelLabel = new WorkaroundJLabel(Resource.getString("REPLACE_HOST_PORT_PORT_LABEL"));
        labelLabel.setDisplayedMnemonic(Resource.getChar("REPLACE_HOST_PORT_PORT_LABEL_MNEMONIC"));
        labelLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);

        m_PortLabelField = new JTextField();
        m_PortLabelField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
        m_PortLabelField.setEditable(true);
        m_PortLabelField.setBackground(UIManager.getColor("window"));
        m_PortLabelField.setColumns(15);
        m_PortLabelField.setDocument(new FixedLengthDocument(30));
        // Prefilled with the current label and selected below, so keeping it needs no typing and
        // replacing it starts with the first key.
        m_PortLabelField.setText(hostPort.getHostPortLabel());

        m_PortLabelField.selectAll();

        labelLabel.setLabelFor(m_PortLabelField);
        
        // grid bag layout for the port id combo and the port label field
        JPanel pnlEditIdLabel = new JPanel();
        pnlEditIdLabel.setLayout(new GridBagLayout());
        // One constraints object is reused for all four cells; GridBagLayout copies the
        // constraints on each add, so only gridx, gridy and insets change between adds.
        GridBagConstraints gbcIdLabel = new GridBagConstraints();
        gbcIdLabel.gridx=0;
        gbcIdLabel.gridy=0;
        gbcIdLabel.gridwidth=1;
        gbcIdLabel.gridheight=1;
        gbcIdLabel.ipadx=0;
        gbcIdLabel.ipady=0;
        gbcIdLabel.fill = GridBagConstraints.HORIZONTAL;
        gbcIdLabel.anchor = GridBagConstraints.WEST;
        // Both columns get weight 1.0, so extra width is shared evenly between the ID column and
        // the label column.
        gbcIdLabel.weightx=1.0;
        gbcIdLabel.weighty=0;
        // Column 0 gets a 10-pixel right inset to space it from column 1, which gets 5.
        gbcIdLabel.insets = new Insets(0,0,5,10);
        pnlEditIdLabel.add(comboLabel, gbcIdLabel);
        
        
        // Column 0 stacks the ID caption over the combo; column 1 stacks the label caption over
        // the label field.
        gbcIdLabel.gridx=0;
        gbcIdLabel.gridy=1;
        pnlEditIdLabel.add(m_PortIDCombo,gbcIdLabel);
        
        gbcIdLabel.gridx=1;
        gbcIdLabel.gridy=0;
        gbcIdLabel.insets = new Insets(0,0,5,5);
        pnlEditIdLabel.add(labelLabel, gbcIdLabel);
        
        gbcIdLabel.gridx=1;
        gbcIdLabel.gridy=1;
        pnlEditIdLabel.add(m_PortLabelField,gbcIdLabel);
        
        
        vertical_box.add(pnlEditIdLabel);
        
        vertical_box.add(Box.createVerticalStrut(10));

        horiz_box = Box.createHorizontalBox();

        // OK, Cancel, and Help buttons
        m_OkButton = new JButton(Resource.getString("OK"));
        m_OkButton.addActionListener(this);
        horiz_box.add(m_OkButton);
        horiz_box.add(Box.createHorizontalStrut(10));

        // Cancel Button
        m_CancelButton = new JButton(Resource.getString("CANCEL"));
        m_CancelButton.addActionListener(this);
        horiz_box.add(m_CancelButton, null);
        horiz_box.add(Box.createHorizontalStrut(10));

        // Help Button
        m_HelpButton = new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        horiz_box.add(m_HelpButton);

        // Same help wiring as the rename dialog, with topic spool_replace_hostport.
        if (broker != null)
        {
            broker.enableHelpOnButton(m_HelpButton, "spool_replace_hostport", null);
        }

        CSH.setHelpIDString(m_HelpButton, "spool_replace_hostport");

        vertical_box.add(horiz_box);
        vertical_box.add(Box.createVerticalStrut(10));

        // finish placing components
        getContentPane().add(vertical_box);
        getContentPane().add(Box.createHorizontalStrut(20));

        createEscapeListener(m_PortIDCombo);
        
        // A fixed 370 by 210 size rather than the preferred size, and not resizable.
        setSize(370, 210);
        setResizable(false);
    }

    //------------------------------------------------------------------------------------
    public void actionPerformed(ActionEvent evt)
    //------------------------------------------------------------------------------------
    {
        Object src = evt.getSource();

        if(src == m_OkButton)
        {
            // replaceHostPort does not set the close flag, so each caller sets it: here and in the
            // Enter handler.
            m_CloseAfterOperation = true;
            replaceHostPort();
        }
        else if(src == m_CancelButton)
        {
            // generic processing for cancel buttons
            dispatchEvent(new WindowEvent(ReplaceHostPortDialog.this,
                                          WindowEvent.WINDOW_CLOSING));

        }
    }

    //------------------------------------------------------------------------------------
    public void loadComboBoxes()
    //------------------------------------------------------------------------------------
    {
        // The initializer is not kept; it shows a busy window over this dialog and refills
        // m_PortIDCombo when its task completes.
        new PortComboInitializer(ReplaceHostPortDialog.this,
                                 m_Facade,
                                 m_PortIDCombo);
    }

    //------------------------------------------------------------------------------------
    public void replaceHostPort()
    //------------------------------------------------------------------------------------
    {
        Object[] args = new Object[1];

        try
        {
            // Reads the editor's current text, whether typed or picked, and converts it to eight
            // bytes; text that cannot be converted throws NumberFormatException.
            m_HostPortIdentifier = Convert.toBin((String)m_PortIDCombo.getEditor().getItem(), 8);
        }
        catch(NumberFormatException exc)
        {
            // 16 is the digit count quoted in the message, the same as the editor's length limit.
            args[0] = String.valueOf(16);

            MessageBox errorBox = new MessageBox(ReplaceHostPortDialog.this,
                                                 SamResource.getGlobalString("ERROR"),
                                                 MessageFormat.format(Resource.getString("CREATE_HOST_PORT_INVALID_IDENTIFIER"), args),
                                                 18,
                                                 4, 10);

            errorBox.setVisible(true);

            // Returns before the busy window is shown, so the dialog stays open for another try.
            return;
        }

        showBusyWindow();

        new BackgroundTask(this)
        {
            public void performOp() throws ManagementOperationFailedException
            {
                // Unlike the rename dialog, the label is passed without trimming.
                m_Facade.renameHostPort(m_SelectedHostPort,
                                        m_HostPortIdentifier,
                                        m_PortLabelField.getText());
            }
        }.start();
    }


    //------------------------------------------------------------------------------------
    public void setVisible(boolean visible)
    //------------------------------------------------------------------------------------
    {
        super.setVisible(visible);

        // Every showing starts a fresh load; hiding the dialog starts nothing.
        if(visible)
        {
            loadComboBoxes();
        }
    }

    /**
     * Static key handler on the combo editor: Enter follows the OK path, including setting the
     * close flag, and Escape follows the Cancel path.
     */
    private static class EnterKeyListener extends KeyAdapter {
        private final ReplaceHostPortDialog dialog;

        EnterKeyListener(ReplaceHostPortDialog dialog) {
            this.dialog = dialog;
        }

        public void keyPressed(KeyEvent evt) {
                    /*
                    ** Checking for enter key event.
                    */
            if  ( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
                // we DO want this to close the dialog
                dialog.m_CloseAfterOperation = true;
                dialog.replaceHostPort();
            }
            else if (evt.getKeyCode()==KeyEvent.VK_ESCAPE) {
                dialog.dispatchEvent(new WindowEvent(dialog,
                        WindowEvent.WINDOW_CLOSING));
            }
        }
    }
}
