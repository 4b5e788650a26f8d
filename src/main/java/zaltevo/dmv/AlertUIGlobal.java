package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.help.DefaultHelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

//===================================================================================
/** 
 * This window dilaog retrieves configured global alert settings from the operator.  
 */
//===================================================================================
public class AlertUIGlobal extends ParentModalDialog
{
    /**
     * These fields are static, so each new dialog replaces them. setGlobalEntries works on the
     * manager and text fields of the most recently built dialog.
     */
    private static AlertManager m_TheAlertManager;

    private static JTextField   m_MailServerTextField;
    private static JTextField   m_MailSenderTextField;

    private JButton             m_OKButton;
    private JButton             m_CancelButton; 

    private GlobalButtonListener m_GlobalButtonListener;
    private GlobalKeyListener    m_GlobalKeyListener;

    private ModalSupportHelpBroker m_Broker;

    //===============================================================================
    /**
     * This class handles Button click events.
     */  
    //===============================================================================
    private class GlobalButtonListener implements ActionListener
    {
        //---------------------------------------------------------------------------
        // This constructor is empty at this point.
        //---------------------------------------------------------------------------
        GlobalButtonListener()
        {
        }

        //---------------------------------------------------------------------------
        // This method handles the action events for the buttons on the dialog.
        //
        // 1. event - the action event associated with the button click.
        //---------------------------------------------------------------------------
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();

            // see which button was clicked on
            //
            if (source == m_OKButton)
            {
                // collect user data for global SMTP alert settings
                //
                setGlobalEntries();
            }
            else if (source == m_CancelButton)
            {
                // Cancel posts WINDOW_CLOSING instead of disposing directly, so it goes through
                // the dialog's normal close handling.
                AlertUIGlobal.this.dispatchEvent(new WindowEvent(AlertUIGlobal.this, WindowEvent.WINDOW_CLOSING));
            }
        }
    }

    //===============================================================================
    /**
     * This class applies the global settings when Enter is released in a text field.
     */ 
    //===============================================================================
    private static class GlobalKeyListener extends KeyAdapter
    {
        private final AlertUIGlobal dialog;

        //---------------------------------------------------------------------------
        // This constructor stores the containing dialog.
        //---------------------------------------------------------------------------
        GlobalKeyListener(AlertUIGlobal dialog) {
            this.dialog = dialog;
        }

        //---------------------------------------------------------------------------
        // This method hanldes the key released events.
        //
        // 1. evt = the key event we need to process.
        //---------------------------------------------------------------------------
        public void keyReleased(KeyEvent evt)
        {
            // Enter in either text field runs the same path as the OK button.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // set the email addresses
                //
                dialog.setGlobalEntries();
            }
        }
    }

    //===============================================================================
    /**
     * This class is used to limit the length of the entered text to a maximum.
     * In order to do this, we must override the PlainDocument class.
     */ 
    //===============================================================================
    private static class LimitedLengthPlainDocument extends PlainDocument
    {
        private final AlertUIGlobal dialog;
        private int                 m_MaxLength;

        //-------------------------------------------------------------------------
        // The constructor sets the maximum length value in addition to creating
        // the underlying plain document component.
        //
        // 1. length = the maximum length to allow for this particular document.
        //-------------------------------------------------------------------------
        public LimitedLengthPlainDocument(AlertUIGlobal dialog, int length)
        {
            this.dialog = dialog;
            m_MaxLength = length;
        }

        //-------------------------------------------------------------------------
        // This method inserts text into the document, rejecting it with a beep
        // if the maximum length would be exceeded.
        //
        // 1. offset - the offset at where we need to insert the string.
        // 2. text   = the text to set into the text field component.
        // 3. a      = the attributes used for the document.
        //-------------------------------------------------------------------------
        public void insertString(int offset, String text, AttributeSet a) throws BadLocationException
        {
            // Null text is ignored and nothing is inserted.
            if (text != null)
            {
                // The whole insert is rejected rather than truncated. Example: with a limit of 50,
                // typing or pasting 3 characters into a field of 48 is refused with a beep and the
                // field stays at 48. Initial text longer than the limit is refused the same way,
                // leaving the field empty.
                if ((getLength() + text.length()) > m_MaxLength)
                {
                    // we have a problem here, stop and beep.
                    //
                    Toolkit.getDefaultToolkit().beep();
                }
                else
                    super.insertString(offset, text, a);
            }
        }
    }

    //-----------------------------------------------------------------------------
    // This constructor sets up the various components for the AlertUIGlobal dialog.
    //
    // 1. theBroker = the help broker for this dialog.
    // 2. parent    = the containing parent window.
    //-----------------------------------------------------------------------------
    public AlertUIGlobal(ModalSupportHelpBroker theBroker, Window parent, AlertManager alertManager)
    {
        super(parent);
        
        JLabel      mailServerLabel;
        JLabel      mailSenderLabel;

        JButton     helpButton;

        JPanel      globalPanel = new JPanel();
        JPanel      globalButtonPanel;

        EmptyBorder globalEmptyBorder1;

        m_Broker        = theBroker;
        m_TheAlertManager = alertManager;

        getContentPane().setLayout(new BorderLayout(0, 0));

        // set the title for the dialog.
        //
        setTitle(SalsaResource.getString("ALERT_GLOBAL_SETTINGS"));
        // This is only a starting size. It is grown to the preferred size at the end of the
        // constructor.
        setSize(310, 200);

        globalPanel = new JPanel();
        globalPanel.setLayout(new BoxLayout(globalPanel, BoxLayout.Y_AXIS));
        getContentPane().add("Center", globalPanel);

        mailServerLabel = new JLabel();
        mailServerLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        mailServerLabel.setDisplayedMnemonic(SalsaResource.getChar("ALERT_MAILSERVER_MNEMONIC"));
        
        m_MailServerTextField = new JTextField();
        // Both fields are capped at 50 characters.
        m_MailServerTextField.setDocument(new LimitedLengthPlainDocument(AlertUIGlobal.this, 50));
        m_MailServerTextField.setMargin(new Insets(0, 3, 0, 0));
        m_MailServerTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Linking the label makes its mnemonic move focus to this field.
        mailServerLabel.setLabelFor(m_MailServerTextField);
        m_MailServerTextField.setText(m_TheAlertManager.getMailServerName());

        globalEmptyBorder1 = new EmptyBorder(10, 10, 10, 10);

        globalPanel.add(mailServerLabel);
        globalPanel.add(Box.createVerticalStrut(5));
        globalPanel.add(m_MailServerTextField);

        mailSenderLabel = new JLabel();
        mailSenderLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        mailSenderLabel.setDisplayedMnemonic(SalsaResource.getChar("ALERT_MAILSENDER_MNEMONIC"));

        m_MailSenderTextField = new JTextField();
        m_MailSenderTextField.setDocument(new LimitedLengthPlainDocument(AlertUIGlobal.this, 50));
        m_MailSenderTextField.setMargin(new Insets(0, 3, 0, 0));
        m_MailSenderTextField.setAlignmentX(Component.LEFT_ALIGNMENT);
        mailSenderLabel.setLabelFor(m_MailSenderTextField);
        m_MailSenderTextField.setText(m_TheAlertManager.getMailSenderAddr());

        globalPanel.add(Box.createVerticalStrut(20));
        globalPanel.add(mailSenderLabel);

        globalPanel.add(Box.createVerticalStrut(5));
        globalPanel.add(m_MailSenderTextField);

        globalPanel.add(Box.createVerticalStrut(20));

        globalPanel.setBorder(globalEmptyBorder1);

        globalButtonPanel = new JPanel();
        globalButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
        getContentPane().add("South", globalButtonPanel);

        globalPanel.add(Box.createVerticalGlue());

        m_OKButton = new JButton();
        globalButtonPanel.add(m_OKButton);

        m_CancelButton = new JButton();
        globalButtonPanel.add(m_CancelButton);

        helpButton = new JButton();
        helpButton.setMnemonic(SalsaResource.getChar("ALERT_GUI_HELP_MNEMONIC"));
        globalButtonPanel.add(helpButton);

        // if there is a help broker, then enable it.
        //
        if (m_Broker != null)
            ((DefaultHelpBroker)m_Broker).enableHelpOnButton(helpButton, "alert_global", null);

        mailServerLabel.setText(SalsaResource.getString("SMTP_MAILSERVER_TEXT"));
        mailSenderLabel.setText(SalsaResource.getString("SMTP_SENDER_ADDRESS"));
        m_OKButton.setText(SalsaResource.getString("BUTTON_OK"));
        m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
        helpButton.setText(SalsaResource.getString("BUTTON_HELP"));

        super.setInitialFocusTo(m_MailServerTextField);

        m_GlobalButtonListener  = new GlobalButtonListener();
        m_GlobalKeyListener     = new GlobalKeyListener(AlertUIGlobal.this);

        m_OKButton.addActionListener(m_GlobalButtonListener);
        m_CancelButton.addActionListener(m_GlobalButtonListener);

        m_MailServerTextField.addKeyListener(m_GlobalKeyListener);
        m_MailSenderTextField.addKeyListener(m_GlobalKeyListener);

        // if there is a help broker, then enable it.
        //
        if (m_Broker != null)
            ((DefaultHelpBroker)m_Broker).enableHelpKey(getRootPane(), "alert_global", null);

        Dimension dialogPreferredSize = getPreferredSize();
        Dimension dialogCurrentSize = getSize();

        // Each dimension is grown only if it is smaller than preferred, with 10 pixels of slack.
        // Example: a preferred width of 340 against the initial 310 gives a width of 350; a
        // preferred height of 180 keeps the height at 200.
        if(dialogCurrentSize.width < dialogPreferredSize.width)
            dialogCurrentSize.width = dialogPreferredSize.width + 10;
        if(dialogCurrentSize.height < dialogPreferredSize.height)
            dialogCurrentSize.height = dialogPreferredSize.height + 10;
        setSize(dialogCurrentSize);
    }

    //-----------------------------------------------------------------------------
    // This method sets globals alert destinations into the alert manager.
    //-----------------------------------------------------------------------------
    private void setGlobalEntries() 
    {
        MessageBox  messageBox = null;
 
        String      mailServerName = null;
        String      mailSenderAddr = null;

        String      errorString;

        int         msgResponse = 0;

        Object[]    args;

        boolean     retryDataStore = false;
        
        // flag meant to keep message boxes from opening if a persistent
        // write error occurs, but user chose to retry the write.
        //
        if (!retryDataStore) 
        {
            // call into the alert manager collect global destination settings.
            //
            mailServerName = m_MailServerTextField.getText();
            // Surrounding whitespace is dropped, and a field that is blank after trimming is
            // treated as not entered.
            mailServerName = mailServerName.trim();
            
            if (mailServerName.length() == 0)
                mailServerName = null;

            mailSenderAddr = m_MailSenderTextField.getText();
            mailSenderAddr = mailSenderAddr.trim();

            if (mailSenderAddr.length() == 0)
                mailSenderAddr = null;

            if ((mailServerName == null) || (mailSenderAddr == null)) 
            {
                messageBox = new MessageBox(AlertUIGlobal.this, SalsaResource.getString("ALERT_NO_GLOBAL_INPUT_TITLE"), SalsaResource.getString("ALERT_NO_GLOBAL_INPUT_OPTIONS"), 2, 9, 11, true);
                messageBox.setVisible(true);

                msgResponse = messageBox.getResponse();
                // Only this response goes back to editing, with focus on the first empty field.
                // Any other response continues and stores the missing value as null.
                if (msgResponse == 17) 
                {
                    // bring focus to JTextField so user can type without having to click
                    // in field
                    //
                    if (mailServerName == null) 
                    {
                        m_MailServerTextField.requestFocus();
                        return ;
                    }
                    else if (mailSenderAddr == null) 
                    {
                        m_MailSenderTextField.requestFocus();
                    }

                    return;
                }
            }

            try 
            {
                // set the mail server; an unknown host is reported to the user.
                //
                m_TheAlertManager.setMailServerName(mailServerName);
            } 
            catch(UnknownHostException e) 
            {
                messageBox = new MessageBox(AlertUIGlobal.this, SalsaResource.getString("ALERT_GLOBAL_SETTINGS"), SalsaResource.getString("SMTP_MAILSERVER_UNKNOWNHOST"), 2, 6, 11, true);
                messageBox.setVisible(true);

                // bring focus to text field to allow user to fix error.
                //
                m_MailServerTextField.requestFocus();

                return;
            }

            m_TheAlertManager.setMailSenderAddr(mailSenderAddr);
        }

        try 
        {
            m_TheAlertManager.setAlertGlobals();
        }
        catch(DataStoreException dataStoreException) 
        {
            args = new Object[2]; 
            errorString = ""; 

            Trace.printStackTrace(79, dataStoreException);

            // check the error code
            //
            if(dataStoreException.getErrorCode() == 16) 
            {
                // can't write to file because timestamp is newer.
                //
                errorString = SalsaResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
                messageBox = new MessageBox(AlertUIGlobal.this, SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"), errorString, 19, 21, 11, true);
                messageBox.setVisible(true);
            }
            else 
            {
                // Just a generic datastore exception.
                //
                args[0] = DataStore.getFileName();
                args[1] = DataStore.getBackupFileName();
                errorString = MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"), args);
                messageBox = new MessageBox(AlertUIGlobal.this, SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"), errorString, 19, 22, 11, true);
                messageBox.setVisible(true);

                msgResponse = messageBox.getResponse();
                if (msgResponse == 23) 
                {
                    // retry by clicking OK, which calls this method again.
                    //
                    retryDataStore = true;
                    m_OKButton.requestFocus();
                    // doClick runs the OK listener at once, so this method re-enters itself and
                    // tries the whole save again. That nested call decides whether the dialog
                    // closes, so this call returns once it is done.
                    m_OKButton.doClick();
                    return;
                }
            }
        }
        
        // dispose of the dialog
        //
        AlertUIGlobal.this.dispatchEvent(new WindowEvent(AlertUIGlobal.this, WindowEvent.WINDOW_CLOSING));
    }
}
