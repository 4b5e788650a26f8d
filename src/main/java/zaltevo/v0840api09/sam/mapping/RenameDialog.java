/*
 * Modal dialog that renames a host, host port or cluster by changing its label. The constructor
 * builds a column between 20-pixel side struts: a caption, a text field prefilled with the current
 * label, then OK, Cancel and Help buttons. OK, or Enter in the field, calls performRename.
 * performRename shows the busy window and starts a BackgroundTask, with the dialog as its
 * listener, that calls the facade rename method matching the client's runtime type with the
 * trimmed text. Cancel, or Escape in the field, only sends a window-closing event.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.Cluster;
import zaltevo.v0840api09.symbol.Host;
import zaltevo.v0840api09.symbol.HostPort;

import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

class RenameDialog extends MappingModalDialog implements ActionListener
{
    //
    // Members
    //
    StorageArrayFacade m_Facade;
    JTextField         m_NameField;

    // the host, host port or host group being renamed
    Object m_SelectedClient;

    JButton m_OkButton;
    JButton m_CancelButton;
    JButton m_HelpButton;

    JLabel m_Label;

    //------------------------------------------------------------------------------------
    public RenameDialog(Window blockingWindow,
                        StorageArrayFacade facade,
                        Object client,
                        HelpBroker broker)
    //------------------------------------------------------------------------------------
    {
        super(blockingWindow, facade.getStorageArrayInfo());

        m_Facade = facade;
        m_SelectedClient = client;

        setTitle(Resource.getString("RENAME_TITLE"));

        // set up the content pane
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
        getContentPane().add(Box.createHorizontalStrut(20));

        // The help key and the Help button open topic spool_rename only when a broker is given;
        // the context-sensitive help ID on the button is set either way.
        if (broker != null)
            broker.enableHelpKey(getRootPane(), "spool_rename", null);

        Box vert_box = Box.createVerticalBox();
        vert_box.add(Box.createVerticalStrut(15));

        Box horiz_box = Box.createHorizontalBox();

        m_Label = new WorkaroundJLabel(Resource.getString("RENAME_LABEL"));
        // Together with setLabelFor below, the mnemonic moves focus to the name field.
        m_Label.setDisplayedMnemonic(Resource.getChar("RENAME_LABEL_MNEMONIC"));

        //add Label
        horiz_box.add(m_Label);
        horiz_box.add(Box.createHorizontalGlue());

        vert_box.add(horiz_box);

        // A new box is started here, but the text field goes straight into vert_box; this box ends
        // up holding the buttons.
        horiz_box = Box.createHorizontalBox();

        //add Text Field
        m_NameField = new JTextField();

        // The same 30-length FixedLengthDocument the replace dialog uses for port labels.
        m_NameField.setDocument(new FixedLengthDocument(30));

        m_NameField.setMargin(new Insets(0, 5, 0, 5));

        m_Label.setLabelFor(m_NameField);

        // The field is prefilled according to the client's type; a client of none of these types
        // leaves it empty.
        if(client instanceof Cluster)
        {
            m_NameField.setText(((ClusterInfo)(m_SelectedClient)).getClusterLabel());
        }
        else if(client instanceof Host)
        {
            m_NameField.setText(((HostInfo)(m_SelectedClient)).getHostLabel());
        }
        else if(client instanceof HostPort)
        {
            m_NameField.setText(((HostPortInfo)(m_SelectedClient)).getHostPortLabel());
        }

        vert_box.add(m_NameField);
        
        setInitialFocus(m_NameField);

        // Selected so the first keystroke replaces the old label.
        m_NameField.selectAll();

        // Gives the field the same Enter (rename) and Escape (close) behaviour as the buttons.
        m_NameField.addKeyListener(new EnterKeyListener(this));

        // strut between the text field and the buttons
        vert_box.add(Box.createVerticalStrut(10));

        // OK, Cancel, and Help buttons
        m_OkButton = new JButton(Resource.getString("OK"));
        m_OkButton.addActionListener(this);
        horiz_box.add(m_OkButton);
        horiz_box.add(Box.createHorizontalStrut(10));

        // Cancel Button
        m_CancelButton = new JButton(Resource.getString("CANCEL"));
        m_CancelButton.addActionListener(this);
        horiz_box.add(m_CancelButton);
        horiz_box.add(Box.createHorizontalStrut(10));

        // Help Button
        m_HelpButton = new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        // The Help button gets no action listener here; it responds only through the broker hook
        // below.
        horiz_box.add(m_HelpButton);

        if (broker != null)
        {
            broker.enableHelpOnButton(m_HelpButton, "spool_rename", null);
        }

        CSH.setHelpIDString(m_HelpButton, "spool_rename");

        //add buttons
        vert_box.add(horiz_box);
        vert_box.add(Box.createVerticalStrut(10));

        // finish placing components
        getContentPane().add(vert_box);
        getContentPane().add(Box.createHorizontalStrut(20));

        // Sized from the preferred size, so this call must stay after every component is added.
        setSize(getPreferredSize());
        setResizable(false);
    }

    //------------------------------------------------------------------------------------
    public void actionPerformed(ActionEvent evt)
    //------------------------------------------------------------------------------------
    {
        Object src = evt.getSource();

        if(src == m_OkButton)
        {
            performRename();
        }
        else if(src == m_CancelButton)
        {
            // generic processing for cancel buttons
            dispatchEvent(new WindowEvent(RenameDialog.this,
                                          WindowEvent.WINDOW_CLOSING));

        }
    }

    //------------------------------------------------------------------------------------
    public void performRename()
    //------------------------------------------------------------------------------------
    {
        // The busy window and close flag are set before the empty-name check, so the empty path
        // closes the dialog with both already set.
        showBusyWindow();

        m_CloseAfterOperation = true;

        // an empty name just closes the dialog
        if(m_NameField.getText().trim().length() == 0)
        {
            // Whitespace-only text counts as empty: no rename call is made and the dialog just
            // closes.
            dispatchEvent(new WindowEvent(RenameDialog.this,
                                          WindowEvent.WINDOW_CLOSING));

            return;
        }

        // A host port keeps its current identifier, passed back unchanged, so only its label
        // changes. The replace dialog uses the same facade call with a new identifier.
        if(m_SelectedClient instanceof HostPortInfo)
        {
            new BackgroundTask(this)
            {
                public void performOp() throws ManagementOperationFailedException
                {
                    m_Facade.renameHostPort((HostPortInfo)m_SelectedClient, ((HostPortInfo)m_SelectedClient).getHostPortName().getValue(), m_NameField.getText().trim());
                }
            }.start();
        }
        else if(m_SelectedClient instanceof HostInfo)
        {
            new BackgroundTask(this)
            {
                public void performOp() throws ManagementOperationFailedException
                {
                    // The name is read and trimmed inside the task, so for example "  web01 " is
                    // stored as "web01".
                    m_Facade.renameHost((HostInfo)m_SelectedClient, m_NameField.getText().trim());
                }
            }.start();
        }
        else if(m_SelectedClient instanceof ClusterInfo)
        {
            new BackgroundTask(this)
            {
                public void performOp() throws ManagementOperationFailedException
                {
                    m_Facade.renameCluster((ClusterInfo)m_SelectedClient, m_NameField.getText().trim());
                }
            }.start();
        }
    }

    /**
     * Static, so it reaches the dialog only through its field. Enter takes the OK path, since
     * performRename sets the close flag itself, and Escape takes the Cancel path.
     */
    private static class EnterKeyListener extends KeyAdapter {
        private final RenameDialog dialog;

        EnterKeyListener(RenameDialog dialog) {
            this.dialog = dialog;
        }

        public void keyPressed(KeyEvent evt) {
                    /*
                    ** Checking for enter key event.
                    */
            if  ( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
                dialog.performRename();
            }
            else if (evt.getKeyCode()==KeyEvent.VK_ESCAPE) {
                dialog.dispatchEvent(new WindowEvent(dialog,
                        WindowEvent.WINDOW_CLOSING));
            }
        }
    }
}
