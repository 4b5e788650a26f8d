package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ConfirmationDialog is a dialog that is displayed when the user needs to
 * answer a question that there are OK and Cancel buttons for. In order to display
 * the dialog modally it is required that a Window object be passed into the constructor, for
 * example, the <code>MainFrame</code>
 */
public class ConfirmationDialog extends ParentModalDialog
{
    /**
     * Boolean that is set to true if the OK button is selected and set to false if the cancel button is selected.
     */
    private boolean m_OKButtonWasSelected;

    /**
     * The ok button is kept global so that it can be enabled if the user checks
     * the Confirmation box at the bottom of the dialog.
     */
    private JButton m_OKButton;

    /**
     * The confirmation text panel is kept global so that we can force the Confirmation textfield to be highlighted.
     */
    private YesConfirmationPanel m_ConfirmationTextPanel;

    /**
     * Worker class that closes the dialog when Escape is pressed.
     */
    private static class EnterKeyListener extends KeyAdapter
    {
        /** This windows dialog. */
        private final ConfirmationDialog dialog;

        /**
         * Default Constructor
         * @param dialog
         */
        EnterKeyListener(ConfirmationDialog dialog)
        {
            this.dialog = dialog;
        }

        /**
         * key pressed
         * @param e the KeyEvent
         */
        public void keyPressed(KeyEvent e){
            // Escape is turned into a window-closing event, so it takes the same path as the
            // title-bar close. It never sets m_OKButtonWasSelected.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        }
    }

    /**
     * Worker class for inset JPanel used here.
     */
    private static class BorderJPanel extends JPanel
    {
        /** This windows dialog. */
        private final ConfirmationDialog dialog;

        /**
         * The Insets value for this panel
         */
        private final Insets m_pInsets;

        BorderJPanel(ConfirmationDialog dialog)
        {
            this.dialog = dialog;
            // Top, left and right margins are 20 pixels. The bottom is 0 because the button row's
            // FlowLayout already leaves a 12 pixel vertical gap below the buttons.
            m_pInsets = new Insets(20, 20, 0, 20);
        }

        /**
         * Get the insets
         * @return insets
         */
        public Insets getInsets()
        {
            return m_pInsets;
        }
    }

    /**
     * Confirmation Dialog constructor.  Called from thread that is creating the dialog.
     * @param parent parent window this dialog is supposed to attach to.
     * @param title the dialog title
     * @param cautionMsg the message shown in the dialog
     * @param icon the icon shown next to the message
     */
    public ConfirmationDialog(Window parent, String title, String cautionMsg, Icon icon)
    {
        super(parent);
        // Same as the six-argument form with no help topic, so no help button is added.
        constructDialog(parent, title, cautionMsg, icon, null, null);
    }

    /**
     * Confirmation Dialog constructor.  Called from thread that is creating the dialog.
     * @param parent parent window this dialog is supposed to attach to.
     * @param title the dialog title
     * @param cautionMsg the message shown in the dialog
     * @param icon the icon shown next to the message
     * @param helpTopic the help topic, or null for no help button
     * @param helpBroker the help broker
     */
    public ConfirmationDialog(Window parent, String title, String cautionMsg, Icon icon,
                              String helpTopic, HelpBroker helpBroker)
    {
        super(parent);
        constructDialog(parent, title, cautionMsg, icon, helpTopic, helpBroker);
    }

    /**
     * Cancel button has been selected.  Called from the event-dispatching thread.
     */
    private void cancelButtonSelected()
    {
        // Cleared before closeWindow, which reads the flag to choose its path.
        m_OKButtonWasSelected = false;
        this.setVisible(false);
        closeWindow();
    }

    /**
     * Close the window
     * @pre none
     * @post none
     */
    protected void closeWindow()
    {
        // Send a focus-lost event for the confirmation text panel
        dispatchEvent(new FocusEvent(m_ConfirmationTextPanel, FocusEvent.FOCUS_LOST));

        // The focus-lost event above goes out before either branch runs. Both branches end in
        // ParentModalDialog.closeWindow; the OK path hides the dialog once more before that.
        if (m_OKButtonWasSelected) {
            setVisible(false);
            super.closeWindow();
        }
        else {
            super.closeWindow();
        }
    }

    /**
     *  Construct the dialog.
     */
    void constructDialog(Window parent,
                         String title,
                         String cautionMsg,
                         Icon icon,
                         String helpTopic,
                         HelpBroker helpBroker)
    {
        // Builds the layout from top to bottom: the icon and message in the centre, then the
        // confirmation panel and the button row in the south. Each constructor calls this once,
        // after super(parent).
        setTitle(title);

        // Inner Panel, with border, to keep it from being flush with the outside.
        JPanel innerPanel = new BorderJPanel(this);
        innerPanel.setLayout(new BorderLayout());

        // Caution message panel at top of dialog
        JPanel cautionMissingDiskPanel = new JPanel();
        cautionMissingDiskPanel.setLayout(new BorderLayout());

        JLabel cautionIcon = new WorkaroundJLabel();
        cautionIcon.setText("");
        cautionIcon.setIcon(icon);
        cautionMissingDiskPanel.add(cautionIcon, BorderLayout.WEST);

        // The background is copied from the content pane so the message reads as plain text. The
        // 35 columns fix the width that pack() uses.
        TextAreaNoFocus cautionText = new TextAreaNoFocus(getContentPane().getBackground(), cautionMsg);
        cautionText.setColumns(35);
        cautionText.setMargin(new Insets(15, 15, 0, 15));

        cautionText.setFont(new Font("SansSerif", Font.PLAIN, 12));
        // Sized once to its width, the wrapped text reports the height of all its lines to pack().
        cautionText.setSize(cautionText.getPreferredSize());
        cautionMissingDiskPanel.add(cautionText, BorderLayout.CENTER);

        innerPanel.add(cautionMissingDiskPanel, BorderLayout.CENTER);

        Box verticalBox = Box.createVerticalBox();

        verticalBox.add(Box.createVerticalStrut(15));

        //Put the OK and cancel buttons in the bottom of the dialog
        JPanel jpanel1 = new JPanel();
        jpanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));

        m_OKButton = new JButton(SamResource.getGlobalString("OK"));
        // OK starts disabled. The confirmation panel built below is handed this button so that it
        // can enable it.
        m_OKButton.setEnabled(false);

        m_OKButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                okButtonSelected();
            }
        });
        jpanel1.add(m_OKButton);

        JButton cancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        cancelButton.setSelected(true);

        cancelButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                cancelButtonSelected();
            }
        });
        jpanel1.add(cancelButton);

        // The help button appears only when there is a topic. Broker wiring also needs a non-null
        // broker, but the context-help ID is set either way.
        if (helpTopic != null) {
            JButton helpButton = new JButton(SamResource.getGlobalString("HELP"));
            helpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
            jpanel1.add(helpButton);

            if(helpBroker != null)
            {
                helpBroker.enableHelpKey(this.getRootPane(), helpTopic, null);
                helpBroker.enableHelpOnButton(helpButton, helpTopic, null);
            }

            CSH.setHelpIDString(helpButton, helpTopic);
        }

        // This must come after m_OKButton is created, because the panel is given that button.
        m_ConfirmationTextPanel = new YesConfirmationPanel(m_OKButton);

        verticalBox.add(m_ConfirmationTextPanel);

        verticalBox.add(jpanel1);

        innerPanel.add(verticalBox, BorderLayout.SOUTH);

        // Add the inner panel to the container.
        getContentPane().add(innerPanel);

        // pack() runs first so the preferred size comes from the laid-out children. Sizing must
        // come before centering, because setLocationRelativeTo uses the current size.
        pack();
        setSize(getPreferredSize());
        setLocationRelativeTo(parent);

        // Focus is requested last, after pack() has made the components displayable.
        m_ConfirmationTextPanel.requestDefaultFocus();

        //    Force the focus on the first text field
        m_ConfirmationTextPanel.requestFocusOnTextField();
    }

    /**
     * OK button has been selected.  Called from the event-dispatching thread.
     */
    private void okButtonSelected ()
    {
        // Set before closeWindow, which branches on it.
        m_OKButtonWasSelected = true;
        this.setVisible(false);
        closeWindow();
    }

    /**
     *
     * @return True means that you were confirmed
     */
    public boolean wasConfirmed ()
    {
        // Only the OK button sets this to true. It stays false after Cancel, Escape or closing the
        // window.
        return m_OKButtonWasSelected;
    }

}
