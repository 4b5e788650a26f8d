package zaltevo.v0840api09.sam.main;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.SYMbolAPIConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * This class is used to change the password on a Storage Array.  It prompts
 * the user for the current password, and then does the change.
 * It verifies that the new password matches the confirmation, then sends the
 * setSAPassword() message to the Facade to actually perform the change.
 *
 * <pre>
 *  <br>
 *  Password Change Window
 * <br>+----------------------------------------------------------------+
 * <br>|+------------------------+                                      |
 * <br>|| Password Change        |Enter old and new password.           |
 * <br>||                        |Confirm the new password by re-entering
 * <br>||                        |it in the Confirm Password box.       |
 * <br>||                        |                                      |
 * <br>|+------------------------+                                      |
 * <br>|                                                                |
 * <br>| Current Password [____________________]                        |
 * <br>|                                                                |
 * <br>| New Password     [____________________]                        |
 * <br>|                                                                |
 * <br>| Confirm Password [____________________]                        |
 * <br>|                                                                |
 * <br>+----------------------------------------------------------------+
 * <br>|                   OK      CANCEL       HELP                    |
 * <br>+----------------------------------------------------------------+
 * </pre>
 *
 *
 * @see StorageArrayFacade
 */
public class PasswordChange extends ParentModalDialog implements ActionListener,SYMbolAPIConstants, BackgroundTaskComplete
{

    // The StorageArrayFacade we use to do the operation.
    StorageArrayFacade m_SAF;
    /**
     * The three fields are protected, so subclasses can reach the entered text.
     */
    protected JPasswordField m_CurrentPasswordField;
    protected JPasswordField m_NewPasswordField;
    protected JPasswordField m_ConfirmPasswordField;
    /**
     * BusyWindow that will appear while this thread is working
     */
    private BusyWindow m_BusyWindow = null;
    private JButton m_OkButton;
    private JButton m_HelpButton;
    private JButton m_CancelButton;

    // Pass in the StorageArrayFacade to work against
    public PasswordChange(Window parent, StorageArrayFacade aSAF, HelpBroker hb)
    {
        super(parent);

        // Hold the StorageArrayFacade we're being called with.
        m_SAF = aSAF;

        // Only an initial size; the constructor ends by resizing to the preferred size.
        setSize(350,300);
        setTitle(Resource.getString("PASSWORD_CHANGE_TITLE"));
        setResizable(false);
        getContentPane().setLayout(new BorderLayout());

        // enable the help key -- default button
        if (hb != null) hb.enableHelpKey(getRootPane(),             // the container
                     "change_password",         // String ID
                     null);                     // lastActiveWindow

        JLabel lPassword = new WorkaroundJLabel(Resource.getIcon(getClass(),
                                                           "ICON_PASSWORD"));

        /*********************************************
         * Password Icon
         *********************************************/
        JPanel iPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints =  new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The near-zero weight gives the icon column almost none of the extra width, so the
        // instructions column takes it.
        gridBagConstraints.weightx = .001;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0,15,0,0);
        ((GridBagLayout) iPanel.getLayout()).setConstraints(lPassword,
          gridBagConstraints);
        iPanel.add(lPassword);

        /*********************************************
         * Instructions Text Area
         *********************************************/
        TextAreaNoFocus ta = new TextAreaNoFocus(getContentPane().getBackground(),
          Resource.getString("PASSWORD_CHANGE_INSTRUCTIONS"));
        ta.setMargin(new Insets(10,10,10,10));
        ta.setSize(275,50);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(0,15,0,15);
        ((GridBagLayout) iPanel.getLayout()).setConstraints(ta,gridBagConstraints);
        iPanel.add(ta);

        /*********************************************
         * Current Password
         *********************************************/
        JLabel inputLabel = new WorkaroundJLabel(Resource.getString("PASSWORD_CHANGE_CURRENT_LABEL"));
        inputLabel.setDisplayedMnemonic(Resource.getChar(
                                          "PASSWORD_CHANGE_CURRENT_LABEL_MNEMONIC"));
        inputLabel.setBackground(getContentPane().getBackground());
        gridBagConstraints = new GridBagConstraints();
        // Each label and field ends its row with REMAINDER, so every one sits on its own row.
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(15,15,0,15);
        ((GridBagLayout) iPanel.getLayout()).setConstraints(inputLabel,gridBagConstraints);
        iPanel.add(inputLabel);

        // The last argument is the field width in columns (30). The document is given the same
        // number.
        m_CurrentPasswordField = new JPasswordField(
                                     new FixedLengthDocument(30),"",30);
        inputLabel.setLabelFor(m_CurrentPasswordField);
        m_CurrentPasswordField.setMargin(new Insets(2,5,2,5));
        // Enter in each field is routed through actionPerformed. It moves focus from current to
        // new to confirm, and Enter in confirm acts like OK.
        m_CurrentPasswordField.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(0,15,0,15);
        ((GridBagLayout) iPanel.getLayout()).setConstraints(m_CurrentPasswordField,
          gridBagConstraints);
        iPanel.add(m_CurrentPasswordField);

        /*********************************************
         * New Password
         *********************************************/
        inputLabel = new WorkaroundJLabel(Resource.getString("PASSWORD_CHANGE_NEW_LABEL"));
        inputLabel.setDisplayedMnemonic(Resource.getChar(
                                          "PASSWORD_CHANGE_NEW_LABEL_MNEMONIC"));
        inputLabel.setBackground(getContentPane().getBackground());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(15,15,0,15);
        ((GridBagLayout) iPanel.getLayout()).setConstraints(inputLabel,gridBagConstraints);
        iPanel.add(inputLabel);

        m_NewPasswordField = new JPasswordField(new FixedLengthDocument(30),"",30);
        inputLabel.setLabelFor(m_NewPasswordField);
        m_NewPasswordField.setMargin(new Insets(2,5,2,5));
        m_NewPasswordField.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(0,15,0,15);
        ((GridBagLayout) iPanel.getLayout()).setConstraints(m_NewPasswordField, gridBagConstraints);
        iPanel.add(m_NewPasswordField);

        /*********************************************
         * Confirm Password
         *********************************************/
        inputLabel = new WorkaroundJLabel(Resource.getString("PASSWORD_CHANGE_CONFIRM_LABEL"));
        inputLabel.setDisplayedMnemonic(Resource.getChar(
                                          "PASSWORD_CHANGE_CONFIRM_LABEL_MNEMONIC"));
        inputLabel.setBackground(getContentPane().getBackground());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(15,15,0,15);
        ((GridBagLayout) iPanel.getLayout()).setConstraints(inputLabel,gridBagConstraints);
        iPanel.add(inputLabel);

        m_ConfirmPasswordField = new JPasswordField(new FixedLengthDocument(30),"",30);
        inputLabel.setLabelFor(m_ConfirmPasswordField);
        m_ConfirmPasswordField.setMargin(new Insets(2,5,2,5));
        m_ConfirmPasswordField.addActionListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(0,15,0,15);
        ((GridBagLayout) iPanel.getLayout()).setConstraints(m_ConfirmPasswordField,
          gridBagConstraints);
        iPanel.add(m_ConfirmPasswordField);

        /*********************************************
         * iPanel added to the center of the content pane
         *********************************************/
        getContentPane().add("Center",iPanel);

        /*******************************************
         * buttonPanel
         ********************************************/
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,12));
        getContentPane().add("South",buttonPanel);

        /************************************************************
         * OK button
         ************************************************************/
        m_OkButton = new JButton();
        m_OkButton.setText((SamResource.getGlobalString("OK")));
        buttonPanel.add(m_OkButton);

        /************************************************************
         * Cancel button
         ************************************************************/
        m_CancelButton = new JButton();
        m_CancelButton.setText((SamResource.getGlobalString("CANCEL")));
        buttonPanel.add(m_CancelButton);

        /*************************************************************
         * Help Button
         *************************************************************/
        m_HelpButton = new JButton();
        m_HelpButton.setText((SamResource.getGlobalString("HELP")));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        buttonPanel.add(m_HelpButton);

        // enable contextual help on this button
        if (hb != null) hb.enableHelpOnButton(m_HelpButton,"change_password",null);
        CSH.setHelpIDString(m_HelpButton,"change_password");

        // Listership
        m_OkButton.addActionListener(this);
        m_CancelButton.addActionListener(this);

        // set the buttons...
        m_HelpButton.setNextFocusableComponent(m_CurrentPasswordField);

        getContentPane().add("South", buttonPanel);

        // Start with the focus in the current password field
        super.setInitialFocusTo(m_CurrentPasswordField);

        // set the size of this window
        setSize(getPreferredSize());
    }


    /******************************************
     * actionPerformed
     *****************************************/
    public void actionPerformed(ActionEvent e)
    {
        // Events come from the OK and Cancel buttons and from Enter in the three password fields.
        Object o = e.getSource();
        if ( o == m_OkButton) {
            okButtonPressed();
        }
        else if ( o == m_ConfirmPasswordField) {
            okButtonPressed();
        }
        else if ( o == m_CurrentPasswordField) {
            // move the cursor on to the new password field
            m_NewPasswordField.requestFocus();
        }
        else if ( o == m_NewPasswordField) {
            // move the cursor on to the confirm password field
            m_ConfirmPasswordField.requestFocus();
        }
        else if ( o == m_CancelButton ) {
            cancelButtonPressed();
        }
    }

    public void cancelButtonPressed()
    {
        closeWindow();
    }

    /**
     * Close this window
     */
    protected void closeWindow()
    {
        super.closeWindow();
    }

    /**********************************************************
    * This displays a message box and waits for an ok press
    **********************************************************/
    public void displayPasswordChangedBox()
    {
        // Shows the success box. This dialog closes only after that box has closed.
        MessageBox mb;

        mb = new MessageBox(this,
                         Resource.getString("PASSWORD_CHANGED_TITLE"),
                         Resource.getString("PASSWORD_CHANGED_TEXT"),
                         3,4,
                         10);

        WindowListener wl = new WindowAdapter()
        {
            // The listener removes itself after the first close, so closeWindow() runs once per
            // success box.
            public void windowClosed (WindowEvent e)
            {
                // close this window
                closeWindow();

                // Now, remove this listener (we don't need it anymore)
                e.getWindow().removeWindowListener(this);
            }
        };
        mb.addWindowListener(wl);
        mb.setVisible(true);
    }

    /**********************************************************************
     * Implement BackgroundTaskComplete interface methods.
     **********************************************************************/
    /**
    * This gets called when the operation is complete.
    */
    public void done()
    {
       // The busy window is removed before the success box appears, so the two never show
       // together.
       Trace.println(8, "PasswordChange - Background task done (password change successful)");

       if (m_BusyWindow != null)
       {
          m_BusyWindow.setVisible(false);
          m_BusyWindow.dispose();
       }

       // Bring up a box stating the password has changed.
       displayPasswordChangedBox();
    }

    /**
     * This gets called when an exception occurs performing the operation.
     */
    public void handleException(Exception e)
    {
       // On any failure the dialog stays open with the entered text, so the user can correct it
       // and retry.
       Trace.println(8, "PasswordChange - setSAPassword background task exception");

       MessageBox mb;

       if (m_BusyWindow != null)
       {
          m_BusyWindow.setVisible(false);
          m_BusyWindow.dispose();
       }

       if (e instanceof ManagementOperationFailedException)
       {
          // A management failure whose return code value is 14 shows no box. Any other code shows
          // its error text.
          ManagementOperationFailedException sme = (ManagementOperationFailedException)e;

          // Return code 14 gets no error box.
          if (sme.getJALReturnCode().getValue() != 14)
          {
             mb = new MessageBox( this,
                               SamResource.getGlobalString("ERROR"),
                               SamResource.getErrorString(sme.getJALReturnCode()),
                               18,4,10);
             mb.setVisible(true);
          }
       }
       else
       {
          // Exceptions other than ManagementOperationFailedException are traced and shown in an
          // error box.
          Trace.printStackTrace(8, e);
          mb = new MessageBox( this,
                            SamResource.getGlobalString("ERROR"),
                            e.toString(),
                            18,4,10);
          mb.setVisible(true);
       }
    }

    /******************************************
    * okButtonPressed
    *****************************************/
    public void okButtonPressed()
    {
        // These locals are captured by the anonymous BackgroundTask below, so they must stay
        // effectively final. Reassigning any of them stops that class from compiling.
        String currentPassword = new String(m_CurrentPasswordField.getPassword());
        String newPassword     = new String(m_NewPasswordField.getPassword());
        String confirmPassword = new String(m_ConfirmPasswordField.getPassword());

        // Only the new and confirm entries are compared here. The current password is checked only
        // by the array, and two empty entries count as a match.
        Trace.println(8,"PasswordChange - OK pressed");

        // Quick verification that user can retype the same new password twice!
        if ( (newPassword.equals(confirmPassword)) ) {

           // Bring up the busy window.
           m_BusyWindow = new BusyWindow(this);
           // A new busy window is made on each accepted OK. done() or handleException() hides and
           // disposes it.
           m_BusyWindow.setVisible(true);

           // Make the Facade message in the background, so we don't
           // hang the GUI.  Perform the operation in a different
           // thread.  The BackgroundTask class takes care of that.
           (new BackgroundTask(this){
              public void performOp() throws ManagementOperationFailedException {
                 Trace.println(8, "PasswordChange - sending setSAPassword to Facade");
                 // Runs on the background thread. Its outcome arrives through done() or
                 // handleException().
                 m_SAF.setSAPassword( currentPassword, newPassword);
              }
            }).start();

        }
        else
        {
            // A mismatched confirmation is reported here, before any
            // background task is started.
            MessageBox mb;
            mb = new MessageBox( this,
                              Resource.getString("PASSWORD_CHANGE_CONFIRM"),
                              Resource.getString("PASSWORD_CHANGE_CONFIRM_TEXT"),
                              18,4,10);
            // The fields are left as typed and no busy window exists on this path.
            mb.setVisible(true);
        }
    }
}
