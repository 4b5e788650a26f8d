/*
 * Shows a modal dialog for changing a controller interface's preferred loop ID, and applies the
 * change in the background. The user picks either a numeric ID from a spin box or one of two
 * reserved codes, 126 or 127, chosen by radio buttons. The radio buttons keep m_SelectedValue up
 * to date, and OK reads the spin box when the numeric option is selected. If the value differs
 * from the starting one, updatePreferredLoopID asks for confirmation for the reserved codes, then
 * runs setHostInterfaceParams in a BackgroundTask. UpdateLoopIDComplete commits the value only on
 * success, and every exit dispatches WINDOW_CLOSING so the caller can read getValue.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SpinBox;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The dialog displays and changes the preferred loop Id
 */

public class ChangeLoopIdDialog extends ParentModalDialog
{
    //action check constants.
    private final int N_PORT_ONLY = 126;
    /**
     * The two reserved codes sit just above the spin box maximum of 125, so a numeric ID can never
     * be mistaken for either of them.
     */
    private final int SET_DURING_INITIALIZATION = 127;

    /* Member Variables */
    StorageArrayFacade m_Facade;
    /**
     * The facade and the controller are only used by the background update in
     * updatePreferredLoopID.
     */
    ControllerInfo m_Controller;
    private JPanel m_ButtonsPanel;
    private JPanel m_RadioButtonPanel;
    private JButton m_OkButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;
    private JRadioButton m_NormalButton;
    private JRadioButton m_NPortButton;
    private JRadioButton m_SetDuringLoopButton;
    private ButtonGroup m_ButtonGroup;
    private SpinBox m_SpinBox;
    private JLabel m_PreferredIdLabel;
    /**
     * Holds the pending choice: a spin box value or one of the reserved codes. Radio clicks and OK
     * set it, and the background task and done() read it.
     */
    int m_SelectedValue;

    private ButtonListener m_ButtonListener = new ButtonListener();
    /**
     * Holds the committed value returned by getValue. Only UpdateLoopIDComplete.done() changes it,
     * so a cancel, an unchanged OK or a failed update leaves the starting selection.
     */
    private int m_CurrentValue;
    private BusyWindow m_BusyWindow;
    private Window m_Parent;

    /**
     * Passed unchanged to setHostInterfaceParams to name the interface being changed.
     */
    byte[] m_ioInterface;

    public ChangeLoopIdDialog ( Window parent, StorageArrayFacade facade,
                                ControllerInfo controller, byte[] ioInterface,
                                int currentSelection, HelpBroker helpBroker)
    {

        super(parent);

        m_Parent = parent;
        m_Facade = facade;
        m_Controller = controller;
        m_ioInterface = ioInterface;
        m_CurrentValue = currentSelection;
        m_SelectedValue = currentSelection;

        // Setup the dialog UI.

        // Setup the primary UI.
        getContentPane().setLayout(new BorderLayout());
        // The dialog is built hidden, and the caller makes it visible after attaching its
        // listeners.
        setVisible(false);
        setResizable(false);

        // We use a generic panel for the buttons at the bottom of the screen.
        m_ButtonsPanel = new JPanel();
        m_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        getContentPane().add(BorderLayout.SOUTH, m_ButtonsPanel);

        // Define help for this dialog.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "change_preferred_ID", null);
        }
        // Define the OK button.
        m_OkButton = new JButton();
        m_OkButton.setText(Resource.getString("OK"));
        m_ButtonsPanel.add(m_OkButton);
        m_OkButton.addActionListener(m_ButtonListener);

        // Define the Cancel button.
        m_CancelButton = new JButton();
        m_CancelButton.setText(Resource.getString("CANCEL"));
        m_ButtonsPanel.add(m_CancelButton);
        m_CancelButton.addActionListener(m_ButtonListener);

        // Define the Help button
        m_HelpButton = new JButton();
        m_HelpButton.setText(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        m_ButtonsPanel.add(m_HelpButton);

         if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_HelpButton, "change_preferred_ID", null);
        }
        CSH.setHelpIDString(m_HelpButton,"change_preferred_ID");

        // Setup the extra panel for the radio buttons
        m_RadioButtonPanel = new JPanel(new GridBagLayout());
        getContentPane().add(BorderLayout.CENTER, m_RadioButtonPanel);

        m_NormalButton = new JRadioButton(Resource.getString("RADIO_BUTTON_NORMAL_LABEL"));
        m_NormalButton.setMnemonic(Resource.getChar("RADIO_BUTTON_NORMAL_LABEL_MNEMONIC"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(15,15,5,15);
        ((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints(m_NormalButton,gbc);
        m_RadioButtonPanel.add(m_NormalButton);
        m_NormalButton.addActionListener(m_ButtonListener);

        //Add the spin box
        m_SpinBox = new SpinBox();
        m_SpinBox.setMinimum(0);
        m_SpinBox.setMaximum(125);
        // Starts at 0. The constructor moves it to the current ID when that ID is numeric.
        m_SpinBox.setPosition(0);
        m_SpinBox.setMaximumLength(3);

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        // RELATIVE width places the spin box next to last in its row, and the label below, with
        // REMAINDER width, ends that same row.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0,35,10,0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        ((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints(m_SpinBox,gbc);
        m_RadioButtonPanel.add(m_SpinBox);

        //add label for the spin box
        m_PreferredIdLabel = new WorkaroundJLabel(Resource.getString("PREFERED_ID_LABEL"));
        m_PreferredIdLabel.setDisplayedMnemonic(Resource.getChar("PREFERED_ID_LABEL_MNEMONIC"));
        m_PreferredIdLabel.setLabelFor(m_SpinBox);
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,5,10,140);
        gbc.anchor =GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        ((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints(m_PreferredIdLabel,gbc);
        m_RadioButtonPanel.add(m_PreferredIdLabel);

        m_NPortButton = new JRadioButton(Resource.getString("RADIO_BUTTON_NPORT_LABEL"));
        m_NPortButton.setMnemonic(Resource.getChar("RADIO_BUTTON_NPORT_LABEL_MNEMONIC"));
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10,15,10,15);
        ((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints(m_NPortButton,gbc);

        m_RadioButtonPanel.add(m_NPortButton);
        m_NPortButton.addActionListener(m_ButtonListener);


        //adding the Set during loop initialization button
        m_SetDuringLoopButton = new JRadioButton(Resource.getString("RADIO_BUTTON_SET_DURING_LIP_LABEL"));
        m_SetDuringLoopButton.setMnemonic(Resource.getChar("RADIO_BUTTON_SET_DURING_LIP_LABEL_MNEMONIC"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10,15,15,15);
        ((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints(m_SetDuringLoopButton,gbc);
        m_RadioButtonPanel.add(m_SetDuringLoopButton);
        m_SetDuringLoopButton.addActionListener(m_ButtonListener);

        m_ButtonGroup = new ButtonGroup();
        m_ButtonGroup.add(m_NormalButton);
        m_ButtonGroup.add(m_NPortButton);
        m_ButtonGroup.add(m_SetDuringLoopButton);

        // Maps the starting value to the UI. For example, 126 selects the N-port button, 127
        // selects the set-during-initialization button, and 5 selects the normal button with the
        // spin box at 5 and enabled.
        if(currentSelection == N_PORT_ONLY)
        {
            m_NPortButton.setSelected(true);
            m_SpinBox.setEnabled(false);
        }
        else if(currentSelection == SET_DURING_INITIALIZATION)
        {
            m_SetDuringLoopButton.setSelected(true);
            m_SpinBox.setEnabled(false);
        }
        else
        {
            m_SpinBox.setPosition(currentSelection);
            m_NormalButton.setSelected(true);
            m_SpinBox.setEnabled(true);
        }

        setTitle(Resource.getString("CHANGE_LOOP_ID_TITLE"));
        setSize(getPreferredSize());

        //Overriding the default focus
        super.setInitialFocusTo(m_CancelButton);
    }

    /**
     * Returns the committed value. It equals the constructor's currentSelection unless a
     * background update finished successfully.
     */
    public int getValue()
    {
        return m_CurrentValue;
    }

    /**
     * Reserved codes need a confirmation first, while numeric IDs start the update right away. If
     * the confirmation is declined, nothing is sent and the dialog stays open for another choice.
     */
    private void updatePreferredLoopID()
    {
        String errorString = null;
        boolean okToUpdate = true;

        if(m_SelectedValue == N_PORT_ONLY)
        {
            errorString = Resource.getString("NPORT_ONLY_WARNING");
        }
        else if(m_SelectedValue == SET_DURING_INITIALIZATION)
        {
            errorString = Resource.getString("SOFT_ADDRESSING_WARNING");
        }

        if(errorString != null)
        {
            MessageBox box = new MessageBox(this,
                                Resource.getString("CHANGE_LOOP_ID_CONFIRM_TITLE"),
                                                 errorString,
                            2,
                            8,
                            11, true);
            box.setVisible(true);
            // Any response other than 14 cancels the update.
            if (box.getResponse() != 14)
            {
                okToUpdate = false;
            }
        }

        if(okToUpdate)
        {
            // The busy window stays up while the task runs. Both done() and handleException close
            // it.
            m_BusyWindow = new BusyWindow(this);
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();

            // Run the update of the host interface parameters in the background.
            BackgroundTask bgUpdateLoopID =
                                    new BackgroundTask( new UpdateLoopIDComplete() )
            {
                // Sends the interface bytes and m_SelectedValue. done() later commits that same
                // field as the current value.
                public void performOp() throws ManagementOperationFailedException
                {
                    m_Facade.setHostInterfaceParams(m_Controller,
                                    m_ioInterface, m_SelectedValue);
                }
            };
            bgUpdateLoopID.start();
        }

    }


    /**
     * Handles the dialog buttons. OK closes the dialog without an update
     * when the selected value has not changed.
     */

    class ButtonListener implements ActionListener {

        /**
         * Dispatches on the event source. The radio branches only track the choice, and nothing is
         * applied until OK.
         */
        public void actionPerformed ( ActionEvent event )
        {
            Object object = event.getSource();
            if (object == m_CancelButton)
            {
                // Dispatches WINDOW_CLOSING instead of disposing, so the caller's windowClosing
                // listener runs and reads the unchanged getValue.
                dispatchEvent(new WindowEvent(ChangeLoopIdDialog.this, WindowEvent.WINDOW_CLOSING));
                m_Parent.repaint();
            }
            if(object == m_OkButton)
            {
                // The spin box is read again at OK time because it may have been moved after the
                // normal radio was clicked. For the reserved options, the radio click has already
                // set the value.
                if(m_NormalButton.isSelected())
                        m_SelectedValue = m_SpinBox.getValue();

                // Example: the starting value is 5, and the user selects normal and leaves the
                // spin box at 5. The values are equal, so the dialog closes without calling the
                // facade.
                if(m_SelectedValue == m_CurrentValue)
                        dispatchEvent(new WindowEvent(ChangeLoopIdDialog.this, WindowEvent.WINDOW_CLOSING));
                else
                    updatePreferredLoopID();
            }
            else if(object == m_NormalButton)
            {
                m_SpinBox.setEnabled(true);
                // Switching back to the normal option takes the spin box's current value at once.
                m_SelectedValue = m_SpinBox.getValue();
            }
            else if(object == m_NPortButton)
            {
                m_SpinBox.setEnabled(false);
                m_SelectedValue = N_PORT_ONLY;
            }
            else if(object == m_SetDuringLoopButton)
            {
                m_SpinBox.setEnabled(false);
                m_SelectedValue = SET_DURING_INITIALIZATION;
            }
        }
    }


    /**
     * Callbacks given to the BackgroundTask. Whichever one runs, it closes the busy window and
     * this dialog.
     */
    private class UpdateLoopIDComplete implements BackgroundTaskComplete
    {
        UpdateLoopIDComplete ()
        {
        }

        public void done()
        {
            // The commit happens before the closing events, so listeners reading getValue see the
            // new ID.
            m_CurrentValue = m_SelectedValue;

            if (m_BusyWindow != null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            }

            new MessageBox(ChangeLoopIdDialog.this, Resource.getString("CHANGE_LOOP_ID_TITLE"),
                                                 Resource.getString("CHANGE_LOOP_ID_MSG"),
                             3, 4,
                             10, true).setVisible(true);

             // The success message is shown first. Then this closing event lets the caller pick up
             // the new value.
             dispatchEvent(new WindowEvent(ChangeLoopIdDialog.this, WindowEvent.WINDOW_CLOSING));
             m_Parent.repaint();
        }

        /**
         * m_CurrentValue is not touched here, so the caller sees the old ID. Only
         * ManagementOperationFailedException gets a message, built from its return code, and any
         * other exception closes the dialog silently.
         */
        public void handleException(Exception e)
        {
            if (m_BusyWindow != null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            }
            if (e instanceof ManagementOperationFailedException)
            {
                ManagementOperationFailedException e1 = (ManagementOperationFailedException) e;
                new MessageBox(ChangeLoopIdDialog.this, Resource.getString("CONTROLLER_PROPERTIES_TITLE"),
                                 SamResource.getErrorString(e1.getJALReturnCode()),
                                    18, 4,
                                    10, true).setVisible(true);
            }
            dispatchEvent(new
                             WindowEvent(ChangeLoopIdDialog.this, WindowEvent.WINDOW_CLOSING));
        }
    }
}
