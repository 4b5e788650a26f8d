/*
 * Edits the alert destinations of one node. The constructor splits the node's alert settings into
 * a list model of e-mail addresses and an SNMPTableModel of community and trap-destination pairs,
 * and builds one tab for each. One AlertButtonListener sends every button click, and Enter in the
 * mail and trap-destination fields, to the handler methods. One AlertSelectionListener keeps
 * Remove and Test in step with the selection. OK rebuilds the node's whole setting array from the
 * two tabs, gives it to the node and flushes the node provider. Test starts a background e-mail or
 * trap thread; a trap's outcome comes back through SNMPTestComplete.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//===================================================================================
/**
 * This dialog edits the alert destinations of one node: the e-mail addresses and the
 * SNMP trap destinations that its alerts (and those of the nodes below it) are sent to.
 * Test sends a test e-mail or a test trap to the selected destination.
 */
//===================================================================================
public class AlertUIDialog extends ParentModalDialog
{
    /**
     * Help topic used both for the Help button and for the help key on the root pane.
     */
    private static final String HELP_ID = "alert_destinations";

    /**
     * Column width given to each of the three text fields.
     */
    private static final int TEXT_COLUMNS = 25;

    /**
     * Put in the community field by the constructor. Adding a destination clears only the
     * trap-destination field, so this value, or whatever the user typed, stays for the next one.
     */
    private static final String DEFAULT_COMMUNITY = "public";

    /**
     * Supplies the sender address for test mail and is passed to both notify threads.
     */
    private AlertManager        m_TheAlertManager;
    /**
     * Read once in the constructor to fill the tabs; OK replaces its settings with what the tabs
     * hold.
     */
    private DomainNode          m_DomainNode;
    /**
     * May be null, in which case the Help button and help key are not wired.
     */
    private ModalSupportHelpBroker m_Broker;

    /**
     * Holds the addresses as Strings in display order, which is also the order of the e-mail
     * settings that OK writes.
     */
    private DefaultListModel    m_MailListModel;
    private JList               m_MailList;
    private JTextField          m_MailTextField;
    private JButton             m_MailAddButton;
    private JButton             m_MailRemoveButton;
    private JButton             m_MailTestButton;

    /**
     * Holds SNMPDestination rows; getAlert(row) returns the row's community and trap destination.
     */
    private SNMPTableModel      m_SNMPTableModel;
    private JTable              m_SNMPTable;
    private JTextField          m_CommunityTextField;
    private JTextField          m_TrapDestTextField;
    private JButton             m_SNMPAddButton;
    private JButton             m_SNMPRemoveButton;
    private JButton             m_SNMPTestButton;

    /**
     * OK saves and closes; Cancel closes without touching the node.
     */
    private JButton             m_OKButton;
    private JButton             m_CancelButton;

    //===============================================================================
    /**
     * This class handles Button click events.
     */
    //===============================================================================
    private class AlertButtonListener implements ActionListener
    {
        /**
         * Compares the source by identity. Enter in the mail field acts as the e-mail Add and
         * Enter in the trap-destination field as the SNMP Add; the community field has no
         * listener, so Enter there does nothing. Cancel sends a WINDOW_CLOSING event to the
         * dialog, so it closes the same way as the window's own close control.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();

            if ((source == m_MailAddButton) || (source == m_MailTextField))
                addMailAddress();
            else if (source == m_MailRemoveButton)
                removeMailAddress();
            else if (source == m_MailTestButton)
                testMailAddress();
            else if ((source == m_SNMPAddButton) || (source == m_TrapDestTextField))
                addSNMPDestination();
            else if (source == m_SNMPRemoveButton)
                removeSNMPDestination();
            else if (source == m_SNMPTestButton)
                testSNMPDestination();
            else if (source == m_OKButton)
                saveAlertSettings();
            else if (source == m_CancelButton)
                AlertUIDialog.this.dispatchEvent(new WindowEvent(AlertUIDialog.this, WindowEvent.WINDOW_CLOSING));
        }
    }

    //===============================================================================
    /**
     * This class enables Remove and Test while a destination is selected.
     */
    //===============================================================================
    private class AlertSelectionListener implements ListSelectionListener
    {
        /**
         * Shared by the mail list and the SNMP table, and recomputes the buttons of both tabs, so
         * it need not know which one changed.
         */
        public void valueChanged(ListSelectionEvent event)
        {
            updateButtons();
        }
    }

    //===============================================================================
    /**
     * This class reports the outcome of a test trap.
     */
    //===============================================================================
    private class SNMPTestComplete implements BackgroundTaskComplete
    {
        /**
         * Trap destination named in the success message.
         */
        private String m_Destination;

        SNMPTestComplete(String destination)
        {
            m_Destination = destination;
        }

        /**
         * Called when the test trap has gone out; the destination is put into the
         * ALERT_TEST_TRAP_SENT text.
         */
        public void done()
        {
            showMessage(MessageFormat.format(SalsaResource.getString("ALERT_TEST_TRAP_SENT"),
                                             new Object[] { m_Destination }), 3);
        }

        /**
         * Picks a more specific message key from the error code of a TestNotifyException. Any
         * other code, and any other exception type, keeps the generic key.
         */
        public void handleException(Exception exception)
        {
            String errorKey = "ALERT_TEST_ERROR";

            Trace.printStackTrace(79, exception);

            if (exception instanceof TestNotifyException)
            {
                switch (((TestNotifyException) exception).getErrorCode())
                {
                    case 4:
                        errorKey = "CONVERSION_ENCODE_ERROR";
                        break;
                    case 10:
                        errorKey = "SNMP_SOCKET_ERROR";
                        break;
                    case 11:
                        errorKey = "SNMP_SEND_IOERROR";
                        break;
                    case 15:
                        errorKey = "SNMP_UNKNOWNHOST_ERROR";
                        break;
                    default:
                        break;
                }
            }
            // The error message is shown whichever key was chosen.
            showMessage(SalsaResource.getString(errorKey), 19);
        }
    }

    //-----------------------------------------------------------------------------
    // This constructor sets up the components of the dialog and fills them with
    // the node's alert settings.
    //
    // 1. theBroker    = the help broker for this dialog.
    // 2. parent       = the containing parent window.
    // 3. theNode      = the node whose alert destinations are edited.
    // 4. alertManager = the alert manager that sends the test messages.
    //-----------------------------------------------------------------------------
    public AlertUIDialog(ModalSupportHelpBroker theBroker, Window parent, DomainNode theNode, AlertManager alertManager)
    {
        // The parent window owns this dialog.
        super(parent);

        AlertButtonListener buttonListener = new AlertButtonListener();
        AlertSelectionListener selectionListener = new AlertSelectionListener();
        // May be null, which the loop below allows for by leaving both tabs empty.
        AlertSetting[] alertSettings = theNode.getAlertSettings();
        Vector snmpDestinations = new Vector();
        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel buttonPanel;
        JButton helpButton;

        m_Broker = theBroker;
        m_DomainNode = theNode;
        m_TheAlertManager = alertManager;

        m_MailListModel = new DefaultListModel();

        // Type 0 settings carry an address, type 1 settings an SNMPDestination.
        if (alertSettings != null)
        {
            for (int i = 0; i < alertSettings.length; i++)
            {
                // Settings of any other type are not loaded. OK builds the new array only from the
                // two tabs, so such settings are not written back.
                if (alertSettings[i].getType() == 0)
                    m_MailListModel.addElement(alertSettings[i].getDestination());
                else if (alertSettings[i].getType() == 1)
                    snmpDestinations.addElement(alertSettings[i].getDestination());
            }
        }
        // Built after the loop, so the table starts with every SNMP setting of the node.
        m_SNMPTableModel = new SNMPTableModel(snmpDestinations);

        // The node's name is put into the title text.
        setTitle(MessageFormat.format(SalsaResource.getString("ALERT_DEST_TITLE"),
                                      new Object[] { theNode.getName() }));
        getContentPane().setLayout(new BorderLayout(0, 0));

        // e-mail tab
        //
        m_MailTextField = new JTextField(TEXT_COLUMNS);
        // Single selection, because Remove and Test each act on one address.
        m_MailList = new JList(m_MailListModel);
        m_MailList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Six rows high before it scrolls.
        m_MailList.setVisibleRowCount(6);
        m_MailAddButton = new JButton(SalsaResource.getString("BUTTON_ADD"));
        m_MailRemoveButton = new JButton(SalsaResource.getString("ALERT_BUTTON_REMOVE"));
        m_MailTestButton = new JButton(SalsaResource.getString("ALERT_BUTTON_TEST"));

        // The e-mail tab has one labelled field; the label, mnemonic and field arrays given to
        // createTab must line up index by index.
        tabbedPane.addTab(SalsaResource.getString("ALERT_TAB_EMAIL"),
                          createTab(new String[] { "ALERT_EMAIL_ADDRESS" },
                                    new char[] { SalsaResource.getChar("ALERT_EMAIL_ADDRESS_MNEMONIC") },
                                    new JTextField[] { m_MailTextField },
                                    new JScrollPane(m_MailList),
                                    new JButton[] { m_MailAddButton, m_MailRemoveButton, m_MailTestButton }));

        // SNMP tab
        //
        m_CommunityTextField = new JTextField(TEXT_COLUMNS);
        m_TrapDestTextField = new JTextField(TEXT_COLUMNS);
        m_SNMPTable = new JTable(m_SNMPTableModel);
        // Single selection, because Remove and Test read the one selected row.
        m_SNMPTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Sets the table's visible area, as JTable has no row count like JList.
        m_SNMPTable.setPreferredScrollableViewportSize(new Dimension(300, 100));
        m_SNMPAddButton = new JButton(SalsaResource.getString("BUTTON_ADD"));
        m_SNMPRemoveButton = new JButton(SalsaResource.getString("ALERT_BUTTON_REMOVE"));
        m_SNMPTestButton = new JButton(SalsaResource.getString("ALERT_BUTTON_TEST"));

        // The SNMP tab has two labelled fields, community first, so they take rows 0 and 1 and the
        // table takes row 2.
        tabbedPane.addTab(SalsaResource.getString("ALERT_TAB_SNMP"),
                          createTab(new String[] { "ALERT_COMMUNITY_NAME", "ALERT_TRAP_DESTINATION" },
                                    new char[] { SalsaResource.getChar("ALERT_COMMUNITY_NAME_MNEMONIC"),
                                                 SalsaResource.getChar("ALERT_TRAP_DESTINATION_MNEMONIC") },
                                    new JTextField[] { m_CommunityTextField, m_TrapDestTextField },
                                    new JScrollPane(m_SNMPTable),
                                    new JButton[] { m_SNMPAddButton, m_SNMPRemoveButton, m_SNMPTestButton }));

        // The tabs fill the dialog; the button row sits below them.
        getContentPane().add("Center", tabbedPane);

        // OK, Cancel, Help
        //
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 10));
        // These buttons are created here but wired below with the others.
        m_OKButton = new JButton(SalsaResource.getString("BUTTON_OK"));
        m_CancelButton = new JButton(SalsaResource.getString("BUTTON_CANCEL"));
        helpButton = new JButton(SalsaResource.getString("BUTTON_HELP"));
        // Only Help gets a mnemonic here; the tab labels get theirs in createTab.
        helpButton.setMnemonic(SalsaResource.getChar("ALERT_GUI_HELP_MNEMONIC"));
        buttonPanel.add(m_OKButton);
        buttonPanel.add(m_CancelButton);
        buttonPanel.add(helpButton);
        getContentPane().add("South", buttonPanel);

        // if there is a help broker, then enable it.
        //
        if (m_Broker != null)
        {
            ((DefaultHelpBroker)m_Broker).enableHelpOnButton(helpButton, HELP_ID, null);
            ((DefaultHelpBroker)m_Broker).enableHelpKey(getRootPane(), HELP_ID, null);
        }

        // Listeners are added only after every component exists, because AlertButtonListener
        // compares against all the fields.
        m_MailTextField.addActionListener(buttonListener);
        m_TrapDestTextField.addActionListener(buttonListener);
        m_MailAddButton.addActionListener(buttonListener);
        m_MailRemoveButton.addActionListener(buttonListener);
        m_MailTestButton.addActionListener(buttonListener);
        m_SNMPAddButton.addActionListener(buttonListener);
        m_SNMPRemoveButton.addActionListener(buttonListener);
        m_SNMPTestButton.addActionListener(buttonListener);
        m_OKButton.addActionListener(buttonListener);
        m_CancelButton.addActionListener(buttonListener);
        m_MailList.addListSelectionListener(selectionListener);
        // JTable reports selection changes through its selection model, not on the table itself.
        m_SNMPTable.getSelectionModel().addListSelectionListener(selectionListener);

        // Filled in after the tabs are built, so the SNMP tab opens with a ready community.
        m_CommunityTextField.setText(DEFAULT_COMMUNITY);
        // Nothing is selected yet, so this starts both tabs with Remove and Test disabled.
        updateButtons();

        // The address field takes the focus when the dialog opens.
        super.setInitialFocusTo(m_MailTextField);
        // Sized to fit the tabs and the button row.
        setSize(getPreferredSize());
    }

    //-----------------------------------------------------------------------------
    // Adds the address in the text field to the e-mail list.
    //-----------------------------------------------------------------------------
    private void addMailAddress()
    {
        // Trimmed, so a field holding only spaces counts as empty.
        String address = m_MailTextField.getText().trim();

        // An empty address shows a message and puts the focus back in the field; nothing is added.
        if (address.length() == 0)
        {
            showMessage(SalsaResource.getString("ALERT_EMAIL_MISSING"), 2);
            m_MailTextField.requestFocus();
            return;
        }

        // The same address is listed once, whatever its case.
        for (int i = 0; i < m_MailListModel.size(); i++)
        {
            // The match ignores case. For example, typing ABC while abc is listed selects the abc
            // row, keeps that spelling and clears the field, so no second row appears.
            if (address.equalsIgnoreCase((String) m_MailListModel.elementAt(i)))
            {
                m_MailList.setSelectedIndex(i);
                m_MailTextField.setText("");
                return;
            }
        }

        m_MailListModel.addElement(address);
        // Selecting the new row fires the selection listener, which enables Remove and Test for
        // it.
        m_MailList.setSelectedIndex(m_MailListModel.size() - 1);
        m_MailTextField.setText("");
        // Focus goes back to the field, ready for the next address.
        m_MailTextField.requestFocus();
    }

    //-----------------------------------------------------------------------------
    // Adds the community and destination in the text fields to the SNMP table.
    //-----------------------------------------------------------------------------
    private void addSNMPDestination()
    {
        // Both values are trimmed; the community starts as the default set in the constructor.
        String community = m_CommunityTextField.getText().trim();
        String destination = m_TrapDestTextField.getText().trim();

        // Both fields are needed. The focus goes to the community field if it is empty, otherwise
        // to the trap-destination field.
        if ((community.length() == 0) || (destination.length() == 0))
        {
            showMessage(SalsaResource.getString("ALERT_SNMP_MISSING"), 2);
            if (community.length() == 0)
                m_CommunityTextField.requestFocus();
            else
                m_TrapDestTextField.requestFocus();
            return;
        }

        m_SNMPTableModel.addSNMPAlert(new SNMPDestination(community, destination));
        // Only the trap destination is cleared, so several destinations can be added under one
        // community.
        m_TrapDestTextField.setText("");
        m_TrapDestTextField.requestFocus();
    }

    //-----------------------------------------------------------------------------
    // Lays out one tab: its labelled text fields, then the list of destinations
    // with the tab's buttons beside it.
    //-----------------------------------------------------------------------------
    private JPanel createTab(String[] labelKeys, char[] mnemonics, JTextField[] fields,
                             JScrollPane listPane, JButton[] buttons)
    {
        // The tab grid has labels in column 0, fields in column 1 and the button panel in column
        // 2.
        JPanel tab = new JPanel(new GridBagLayout());
        JPanel sideButtons = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        JLabel label;

        tab.setBorder(new EmptyBorder(10, 10, 10, 10));
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;

        // Row i holds label i and field i. The label takes only its own width; the field stretches
        // to fill the width.
        for (int i = 0; i < fields.length; i++)
        {
            label = new JLabel(SalsaResource.getString(labelKeys[i]));
            label.setDisplayedMnemonic(mnemonics[i]);
            // Tying the label to its field lets the label's mnemonic move the focus into the
            // field.
            label.setLabelFor(fields[i]);
            c.gridx = 0;
            c.gridy = i;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            tab.add(label, c);
            c.gridx = 1;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            tab.add(fields[i], c);
        }

        // The list goes in the row after the last field and spans both columns. It takes all the
        // extra space, so it grows when the dialog is resized. The mail tab puts it at row 1 and
        // the SNMP tab at row 2.
        c.gridx = 0;
        c.gridy = fields.length;
        c.gridwidth = 2;
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        tab.add(listPane, c);

        // The width, weight and fill set for the list are reset before the same constraints object
        // is reused for the button panel.
        c.gridwidth = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // The buttons get their own grid, one per row with 5 pixels below each, and stretch to the
        // width of the widest.
        for (int i = 0; i < buttons.length; i++)
        {
            GridBagConstraints b = new GridBagConstraints();

            b.gridy = i;
            b.insets = new Insets(0, 0, 5, 0);
            b.fill = GridBagConstraints.HORIZONTAL;
            sideButtons.add(buttons[i], b);
        }
        c.gridx = 2;
        c.gridy = 0;
        // The button column spans the field rows and the list row (2 rows on the mail tab, 3 on
        // SNMP) and sits at the top.
        c.gridheight = fields.length + 1;
        c.weightx = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        tab.add(sideButtons, c);

        return tab;
    }

    //-----------------------------------------------------------------------------
    // Removes the selected address from the e-mail list.
    //-----------------------------------------------------------------------------
    private void removeMailAddress()
    {
        int row = m_MailList.getSelectedIndex();

        // A row of -1 means nothing is selected, and then nothing is removed.
        if (row >= 0)
            m_MailListModel.removeElementAt(row);
        // Called directly so the buttons match whatever selection is left after the removal.
        updateButtons();
    }

    //-----------------------------------------------------------------------------
    // Removes the selected destination from the SNMP table.
    //-----------------------------------------------------------------------------
    private void removeSNMPDestination()
    {
        int row = m_SNMPTable.getSelectedRow();

        // deleteSNMPAlert is given the view row, read from the table's selection just above.
        if (row >= 0)
            m_SNMPTableModel.deleteSNMPAlert(row);
        // Brings Remove and Test back in line with the selection after the row is gone.
        updateButtons();
    }

    //-----------------------------------------------------------------------------
    // Stores the destinations in the node and writes the data store, then closes
    // the dialog. A write error is shown and the dialog stays open.
    //-----------------------------------------------------------------------------
    private void saveAlertSettings()
    {
        AlertSetting[] settings = null;
        MessageBox messageBox = null;
        Object[] args = null;
        int mailCount = m_MailListModel.size();
        int snmpCount = m_SNMPTableModel.getRowCount();
        SNMPDestination destination = null;

        // E-mail settings fill the front of the array and SNMP settings follow. With 2 addresses
        // and 1 trap destination, the array has 3 entries and the trap is at index 2.
        settings = new AlertSetting[mailCount + snmpCount];
        for (int i = 0; i < mailCount; i++)
        {
            settings[i] = new SMTPAlertSetting((String) m_MailListModel.elementAt(i));
        }
        for (int i = 0; i < snmpCount; i++)
        {
            // Each table row becomes a new SNMP setting built from its community and trap
            // destination.
            destination = m_SNMPTableModel.getAlert(i);
            settings[mailCount + i] = new SNMPAlertSetting(destination.getCommunity(),
                                                           destination.getTrapDestination());
        }

        try
        {
            // The node takes the new settings before the flush, so a failure in flush leaves them
            // set on the node while the dialog stays open.
            m_DomainNode.setAlertSettings(settings);
            AlertManager.m_NodeProvider.flush();
        }
        catch (DataStoreException dataStoreException)
        {
            Trace.printStackTrace(79, dataStoreException);

            // Error code 16 has its own message. Any other code shows DATA_STORE_ERROR with the
            // data store file name and the backup file name put in.
            if (dataStoreException.getErrorCode() == 16)
            {
                // can't write to file because timestamp is newer.
                //
                messageBox = new MessageBox(AlertUIDialog.this, SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"), SalsaResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER"), 19, 6, 11, true);
            }
            else
            {
                args = new Object[2];
                args[0] = DataStore.getFileName();
                args[1] = DataStore.getBackupFileName();
                messageBox = new MessageBox(AlertUIDialog.this, SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"), MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"), args), 19, 6, 11, true);
            }
            messageBox.setVisible(true);
            // Returning here skips the close, so the user can try OK again or cancel.
            return;
        }

        // Closes the same way as Cancel, and only after a successful write.
        AlertUIDialog.this.dispatchEvent(new WindowEvent(AlertUIDialog.this, WindowEvent.WINDOW_CLOSING));
    }

    //-----------------------------------------------------------------------------
    // Shows a message with an OK button.
    //
    // 1. message  = the text to show.
    // 2. iconType = the message box icon.
    //-----------------------------------------------------------------------------
    private void showMessage(String message, int iconType)
    {
        // Every message of this dialog, including the missing-field ones, uses the
        // ALERT_TEST_TITLE title.
        MessageBox messageBox = new MessageBox(AlertUIDialog.this, SalsaResource.getString("ALERT_TEST_TITLE"), message, iconType, 6, 11, true);

        messageBox.setVisible(true);
    }

    //-----------------------------------------------------------------------------
    // Sends a test e-mail to the selected address through the mail server set in
    // the alert globals. A failure is reported by the alert manager's log.
    //-----------------------------------------------------------------------------
    private void testMailAddress()
    {
        // Null when nothing is selected; the sender, name and time are read before that check.
        String address = (String) m_MailList.getSelectedValue();
        String sender = m_TheAlertManager.getMailSenderAddr();
        String nodeName = m_DomainNode.getName();
        String nowStr = DateFormat.getDateTimeInstance().format(new Date());
        String content = null;
        Vector toAddrs = new Vector();

        if (address == null)
            return;

        // A mail server and a sender address are both needed; without either, a message explains
        // and nothing is sent.
        if ((AlertManager.m_MailServerIP == null) || (sender == null))
        {
            showMessage(SalsaResource.getString("ALERT_TEST_NO_MAIL_SETTINGS"), 2);
            return;
        }

        // A node without a name is given SPACE_CHAR in the message instead.
        if (nodeName == null)
            nodeName = AlertManager.SPACE_CHAR;

        // The notify thread takes a Vector of recipients; a test has just one.
        toAddrs.addElement(address);
        // The test message is built from the current time, used twice, the sender, the recipient,
        // the node name, SPACE_CHAR in three fields, the ALERT_TEST_MESSAGE text, an empty string
        // and null.
        content = new SMTPMsgPackager().buildSMTPMsg(nowStr, sender, address,
                                                     nodeName,
                                                     AlertManager.SPACE_CHAR,
                                                     AlertManager.SPACE_CHAR,
                                                     AlertManager.SPACE_CHAR,
                                                     nowStr,
                                                     SalsaResource.getString("ALERT_TEST_MESSAGE"),
                                                     "",
                                                     null);
        new SMTPNotifyThread(sender, toAddrs, content, AlertManager.m_MailServerIP,
                             m_TheAlertManager).start();

        // Shown as soon as the thread has started, so it reports that sending began, not that it
        // succeeded.
        showMessage(MessageFormat.format(SalsaResource.getString("ALERT_TEST_MAIL_SENT"),
                                         new Object[] { address }), 3);
    }

    //-----------------------------------------------------------------------------
    // Sends a test trap to the selected SNMP destination in the background; the
    // outcome is shown when it is done.
    //-----------------------------------------------------------------------------
    private void testSNMPDestination()
    {
        int row = m_SNMPTable.getSelectedRow();
        SNMPDestination destination = null;
        Hashtable testContents = new Hashtable();
        String nodeName = m_DomainNode.getName();

        // Nothing is selected, so there is nothing to test.
        if (row < 0)
            return;

        destination = m_SNMPTableModel.getAlert(row);

        // Needed before the puts below, because a Hashtable rejects a null value.
        if (nodeName == null)
            nodeName = AlertManager.SPACE_CHAR;

        // The trap's contents are keyed by the AlertManager test keys: community, node name,
        // current date and time, and test message.
        testContents.put(AlertManager.TEST_COMMUNITY_KEY, destination.getCommunity());
        testContents.put(AlertManager.TEST_NODENAME_KEY, nodeName);
        testContents.put(AlertManager.TEST_DATETIME_KEY,
                         DateFormat.getDateTimeInstance().format(new Date()));
        testContents.put(AlertManager.TEST_MESSAGE_KEY,
                         SalsaResource.getString("ALERT_TEST_MESSAGE"));

        // Runs in the background and returns at once; the result message comes later from
        // SNMPTestComplete's done or handleException.
        new SNMPTestNotifyThread(destination.getTrapDestination(),
                                 testContents,
                                 new SNMPTestComplete(destination.getTrapDestination()),
                                 m_TheAlertManager).start();
    }

    //-----------------------------------------------------------------------------
    // Remove and Test act on the selected destination, so they are enabled only
    // while one is selected.
    //-----------------------------------------------------------------------------
    private void updateButtons()
    {
        // Both getters return -1 when nothing is selected.
        boolean mailSelected = (m_MailList.getSelectedIndex() >= 0);
        boolean snmpSelected = (m_SNMPTable.getSelectedRow() >= 0);

        // Each tab's Remove and Test follow only that tab's own selection.
        m_MailRemoveButton.setEnabled(mailSelected);
        m_MailTestButton.setEnabled(mailSelected);
        m_SNMPRemoveButton.setEnabled(snmpSelected);
        m_SNMPTestButton.setEnabled(snmpSelected);
    }
}
