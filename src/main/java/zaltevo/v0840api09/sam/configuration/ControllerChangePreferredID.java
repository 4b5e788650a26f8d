/*
 * Lists the controller's Fibre host interfaces in a table and lets the user change one interface's
 * preferred loop ID. The table and its model come from the FibreHostInterfaceDialog superclass.
 * valueChanged enables Change only while a row is selected. actionPerformed opens a
 * ChangeLoopIdDialog with that row's loop ID and port name, and when it closes, updateLoopID
 * writes its getValue back to the selected row. setVisible(true) is overridden to load the host
 * interfaces and enable row selection without showing the window, while showDialog calls the
 * superclass's setVisible(true) to display it.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

/*
 * The Fibre host interface dialog displays the Fibre host interfaces and the loop Id
 */

public class ControllerChangePreferredID extends FibreHostInterfaceDialog implements ActionListener
{

    /**
     * Fixes the window height in pixels. The width is the preferred width plus 100.
     */
    private final int HEIGHT = 200;

    private JPanel m_ButtonsPanel;
    private JButton m_ChangeIDButton;
    private JButton m_CloseButton;
    private GridBagConstraints m_Gbc;

    ChangeLoopIdDialog m_ChangeIDDialog;

    public ControllerChangePreferredID ( Window parent, StorageArrayFacade facade,
                               ControllerInfo controller, HelpBroker helpBroker)
    {
        super( parent,facade,controller,helpBroker);

        setTitle(Resource.getString("CONTROLLER_CHANGE_PREFERRED_ID_TITLE"));
        // Both panels use REMAINDER width with the shared constraints, so the table panel and the
        // button panel are stacked one per row.
        getContentPane().setLayout(new GridBagLayout());

        /* Define the host interface panel */
        createGridBagConstraints();
        // Reusing m_Gbc is fine because GridBagLayout copies the constraints on add, so changing
        // the insets afterward affects only the next panel.
        m_Gbc.insets = new Insets(5,20,20,20);
        getContentPane().add(m_HostInterfacePanel, m_Gbc);

        /* Define the button panel */
        createButtonPanel();
        m_Gbc.insets = new Insets(5,20,5,20);
        getContentPane().add(m_ButtonsPanel, m_Gbc);

        // Fixes the window height at HEIGHT pixels and makes the width the preferred width plus
        // 100.
        setSize(getPreferredSize().width+100,HEIGHT);

        //Overriding the default focus
        super.setInitialFocusTo(m_HostInterfaceTable);

        if(helpBroker!=null)
        {
            helpBroker.enableHelpKey(getRootPane(),"change_preferred_ID",null);
        }
    }

    public void actionPerformed ( ActionEvent event )
    {
        int selectedRow = 0;
        byte[] portName = null;
        Object object = event.getSource();

        if(object == m_CloseButton)
        {
            dispatchEvent(new WindowEvent( this, WindowEvent.WINDOW_CLOSING));
            return;
        }
        else if(object == m_ChangeIDButton)
        {
            // The Change button is enabled only when valueChanged sees at least one selected row,
            // which keeps the row index from being -1 here.
            selectedRow = m_HostInterfaceTable.getSelectedRow();
            // Column 2 holds the loop ID, column 8 the port name.
            LoopID loopID = (LoopID)m_HostTableModel.getValueAt(selectedRow, 2);
            portName = (byte[])m_HostTableModel.getValueAt(selectedRow, 8);
            m_ChangeIDDialog = new ChangeLoopIdDialog(this,m_Facade,m_Controller,
                                   portName,loopID.getValue(),m_HelpBroker);

             // Every close path of ChangeLoopIdDialog dispatches WINDOW_CLOSING, so this listener
             // runs on OK, on Cancel and after a success or failure. The row gets the committed
             // value, which is the original value when nothing was applied.
             m_ChangeIDDialog.addWindowListener(new WindowAdapter(){
                public void windowClosing(WindowEvent e){
                    updateLoopID(m_HostInterfaceTable.getSelectedRow(),
                    m_ChangeIDDialog.getValue());
                }
            });
            m_ChangeIDDialog.setVisible(true);
        }
    }

    /**
     * Creates the buttons that will appear at the bottom of the dialog box.
     */

    private void createButtonPanel()
    {
        m_ButtonsPanel = new JPanel();

        // Construct and install the change Loop ID button.
        m_ChangeIDButton = new JButton(Resource.getString("CHANGE_LOOP_ID_BUTTON"));
        m_ChangeIDButton.setMnemonic(Resource.getChar("CHANGE_LOOP_ID_BUTTON_MNEMONIC"));
        // Starts disabled because no row is selected yet.
        m_ChangeIDButton.setEnabled(false);
        m_ChangeIDButton.addActionListener(this);

        m_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        m_ButtonsPanel.add(m_ChangeIDButton);

        // Construct and install the close button.
        m_CloseButton = new JButton();
        m_CloseButton.setText(Resource.getString("CLOSE"));
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(this);
        m_ButtonsPanel.add(m_CloseButton);

        // Construct and install the help button.
        JButton helpButton = new JButton();
        helpButton.setText(Resource.getString("HELP"));
        helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        m_ButtonsPanel.add(helpButton);
        // Sends focus from the help button back to the table, so keyboard traversal cycles through
        // the dialog.
        helpButton.setNextFocusableComponent(m_HostInterfaceTable);


        if (m_HelpBroker != null)
        {
            m_HelpBroker.enableHelpOnButton(helpButton, "change_preferred_ID", null);
        }
        CSH.setHelpIDString(helpButton,"change_preferred_ID");
    }

    /**
     * Creates the <code>GridBagConstraints</code> shared by the panels of the dialog box.
     */

    private void createGridBagConstraints()
    {
        m_Gbc = new GridBagConstraints();
        m_Gbc.gridx = GridBagConstraints.RELATIVE;
        m_Gbc.gridwidth = GridBagConstraints.REMAINDER;
        m_Gbc.fill = GridBagConstraints.BOTH;
        m_Gbc.weightx = 1.0;
        m_Gbc.weighty = 1.0;
    }

    //overriding the setVisible method
    public void setVisible(boolean b)
    {
        // Showing is split in two: true only loads the data and allows selection, and the real
        // display goes through showDialog. Hiding is passed straight to the superclass.
        if(b)
        {
            getHostInterfaces();
            m_HostInterfaceTable.setRowSelectionAllowed(true);
        }
        else
            super.setVisible(b);
    }

    /**
     * Show the Dialog
     */

    protected void showDialog()
    {
        super.setVisible(true);
    }
    /**
     * Skips events while a selection is still being adjusted. When it settles, the button is
     * enabled exactly when at least one row is selected.
     */
    public void valueChanged(ListSelectionEvent e )
    {
        boolean adjusting = false;

        adjusting = e.getValueIsAdjusting();
        if( !adjusting )
        {
            if( m_HostInterfaceTable.getSelectedRowCount() > 0 )
            {
                m_ChangeIDButton.setEnabled(true);
            }
            else
                m_ChangeIDButton.setEnabled(false);
        }
    }
}
