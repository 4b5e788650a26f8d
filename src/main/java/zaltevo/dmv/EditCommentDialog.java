/*
 * Shows a small modal dialog in which the user edits the description of one domain node, holding
 * typed additions to 60 characters. The constructor lays out a label, a text field and a button
 * row, and wires up OK, Cancel, Enter and help. OK writes the text into the node, closes the
 * dialog and starts a background thread that flushes the node provider to storage. A failure is
 * handed back to the event dispatch thread through FlushThreadComplete, which shows an error box
 * owned by the parent window, because the dialog is already closed by then.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.help.DefaultHelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class EditCommentDialog extends ParentModalDialog
{

  // Document that rejects inserts which would push the text past a maximum length.
  private static class LimitedLengthPlainDocument extends PlainDocument
  {

    /**
     * Upper bound on the document length; the dialog assigns it directly once the initial text is
     * loaded.
     */
    private int m_MaxLength;

    public LimitedLengthPlainDocument(int maxLength)
    {
      m_MaxLength = maxLength;
    }

    /**
     * The whole insert is checked against the current length, so an over-long paste is refused in
     * full with a beep rather than cut down. With 55 characters present, pasting 10 gives 65 > 60
     * and nothing is inserted, while typing 5 single characters fits exactly. If the text already
     * exceeds the limit, as with a 70-character stored description, every insert is refused until
     * deletions bring the length to 59 or below. A null string is ignored without a beep.
     */
    public void insertString(int offset, String aString, AttributeSet as) throws BadLocationException
    {
      if (aString != null)
      {
        if (getLength() + aString.length() > m_MaxLength)
        {
          Toolkit.getDefaultToolkit().beep();
        }
        else
        {
          super.insertString(offset, aString, as);
        }
      }
    }
  }

  /**
   * Keeps node, parent and provider for the OK path. theBroker may be null, in which case no help
   * is wired. When it is given, it has to be a DefaultHelpBroker, because it is cast to one.
   */
  public EditCommentDialog(ModalSupportHelpBroker theBroker, Window parent, DomainNode node, NodeProvider theNodeProvider)
  {
    super(parent);
    m_Node = node;
    m_Parent = parent;
    m_NodeProvider = theNodeProvider;

    JButton okButton;
    JButton cancelButton, helpButton;

    Container contentPane = getContentPane();
    contentPane.setLayout(new GridBagLayout());

    setSize(290, 110);
    setTitle(SalsaResource.getString("TITLE_EDIT_COMMENT_DIALOG"));

    // Label for comment text field
    JLabel commentLabel = new JLabel(SalsaResource.getString("LABEL_EDIT_COMMENT_FIELD"), JLabel.LEFT);
    commentLabel.setDisplayedMnemonic(SalsaResource.getChar("LABEL_EDIT_COMMENT_FIELD_MNEMONIC"));

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridy = 0; gbc.gridx = 0;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // Row 0 has 15-pixel insets on the top and sides but none at the bottom, so the field below
    // sits close to its label.
    gbc.insets = new Insets(15, 15, 0, 15);
    ((GridBagLayout)contentPane.getLayout()).setConstraints(commentLabel, gbc);
    contentPane.add(commentLabel);

    // Text Field for comment
    m_CommentTextField = new JTextField();
    // Links the label's mnemonic to the text field, so the mnemonic key moves focus into the
    // field.
    commentLabel.setLabelFor(m_CommentTextField);
    // Add a Document to prevent more characters than the passed length to be added to the comment field.
    LimitedLengthPlainDocument commentDocument = new LimitedLengthPlainDocument(Integer.MAX_VALUE);
    m_CommentTextField.setDocument(commentDocument);
    // The limit is set after the initial description is in, so a longer stored description is
    // shown whole; only what the user adds is held to 60 characters.
    m_CommentTextField.setText(node.getDescription());
    commentDocument.m_MaxLength = 60;
    m_CommentTextField.setMargin(new Insets(0, 3, 0, 3));

    gbc = new GridBagConstraints();
    // A RELATIVE gridy places each component in the row after the one added before it. A RELATIVE
    // gridheight makes the field the next-to-last entry in its column, leaving the button panel as
    // the last.
    gbc.gridy = GridBagConstraints.RELATIVE; gbc.gridx = 0;
    gbc.gridheight = GridBagConstraints.RELATIVE;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 15, 3, 15);
    ((GridBagLayout)contentPane.getLayout()).setConstraints(m_CommentTextField, gbc);
    contentPane.add(m_CommentTextField);

    // Panel for the buttons at the bottom of the dialog
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 12));
    // The panel is added before its constraints are set. GridBagLayout looks constraints up at
    // layout time, so the setConstraints call below still applies.
    contentPane.add(buttonPanel);

    // Buttons
    okButton = new JButton();
    okButton.setText(SalsaResource.getString("BUTTON_OK"));
    buttonPanel.add(okButton);

    cancelButton = new JButton();
    cancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
    buttonPanel.add(cancelButton);

    helpButton = new JButton();
    helpButton.setText(SalsaResource.getString("BUTTON_HELP"));
    helpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));

    if (theBroker != null)
    {
      // The broker is cast to reach enableHelpOnButton, which makes the Help button open the same
      // help topic as the help key bound below.
      DefaultHelpBroker helpBroker = (DefaultHelpBroker) theBroker;
      helpBroker.enableHelpOnButton(helpButton, "add_sarray_comment", null);
    }

    gbc = new GridBagConstraints();
    gbc.gridy = GridBagConstraints.RELATIVE; gbc.gridx = 0;
    gbc.gridheight = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    // weighty 1 gives any extra vertical space to the button row, so the label and field keep
    // their height when the dialog grows.
    gbc.weighty = 1;
    gbc.insets = new Insets(5, 10, 10, 10);
    ((GridBagLayout)contentPane.getLayout()).setConstraints(buttonPanel, gbc);
    // Help is added last, so the buttons read OK, Cancel, Help from left to right.
    buttonPanel.add(helpButton);

    // Focus starts in the comment field, so the user can type or press Enter at once.
    super.setInitialFocusTo(m_CommentTextField);

    if (theBroker != null)
    {
      DefaultHelpBroker helpBroker = (DefaultHelpBroker) theBroker;
      helpBroker.enableHelpKey(getRootPane(), "add_sarray_comment", null);
    }

    okButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          EditCommentDialog.this.okButton_Action();
        }
      }
    );

    cancelButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          EditCommentDialog.this.cancelButton_Action();
        }
      }
    );

    // Enter in the text field acts as OK
    SymKeyListener aSymKey = new SymKeyListener(this);

    // Pressing Enter in the field runs okButton_Action, the same path as the OK button.
    m_CommentTextField.addKeyListener(aSymKey);

    // Sizes the dialog to fit the laid-out components, replacing the 290 by 110 size set at the
    // start.
    setSize(getPreferredSize());
  }


  //////////////////////////////
  // Event handlers
  //////////////////////////////

  void cancelButton_Action() 
  {
    // Discards any edit, since the node's description is changed only in okButton_Action.
    super.closeWindow();
  }

    /**
     * The node is updated and the dialog closed on the event dispatch thread before the flush
     * starts, so the dialog does not wait for storage. The node keeps the new text whatever the
     * flush returns. A non-null DataStoreException from the flush means it failed.
     */
    void okButton_Action()
    {
      // Update device node with comment field
      m_Node.setDescription(m_CommentTextField.getText());
      Trace.printf(37, "Setting comment to \"%s\"\n", m_CommentTextField.getText());
      super.closeWindow();

      // Store the change in the background
      final BackgroundTaskComplete flushThreadComplete = new FlushThreadComplete();

      new Thread()
      {
        public void run()
        {
          // Runs on the background thread. ds_Code is final so the Runnable below can capture it.
          final DataStoreException ds_Code = DataStore.flushToStorage(m_NodeProvider);
          if (ds_Code != null)
          {
            // The error box is built and shown on the event dispatch thread.
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                flushThreadComplete.handleException(ds_Code);
              }
            });
          }
          else
          {
            // On success, done() is called directly on the flush thread. It does nothing, so no
            // hop to the event dispatch thread is made.
            flushThreadComplete.done();
          }
        }
      }.start();
    }

  /**
   * Listens to key presses in the comment field. Only Enter is acted on; other keys pass through
   * to normal editing.
   */
  static class SymKeyListener extends KeyAdapter {

    private final EditCommentDialog dialog;
    SymKeyListener(EditCommentDialog dialog) {
      this.dialog = dialog;
    }
    
    public void keyPressed(KeyEvent event)
    {
      if (event.getKeyCode() == KeyEvent.VK_ENTER)
      {
         dialog.okButton_Action();
      }
    }
  }

  /////////////////
  /// PRIVATE IVARS
  /////////////////
  private DomainNode  m_Node;
  private JTextField m_CommentTextField;
  /**
   * Parent window passed to the constructor, kept as the owner for flush error messages.
   */
  private Window m_Parent;
  /**
   * Package-visible; read by the flush thread started in okButton_Action.
   */
  NodeProvider m_NodeProvider;

  //////////////////////////
  // Notification Inner Classes
  //////////////////////////

  private class FlushThreadComplete implements BackgroundTaskComplete {
    /**
     * Empty, so a successful flush gives the user no feedback.
     */
    public void done() { 
    }
    /**
     * Posted to the event dispatch thread by the flush thread started in okButton_Action.
     */
    public void handleException(Exception e) {
      String errString = "";
      Object[] args = new Object[2];

      // Stored data has a newer timestamp
      if (e instanceof DataStoreException && ((DataStoreException) e).getErrorCode() == 16)
      {
        // This branch shows a fixed message, with no file names filled in.
        errString = SalsaResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
      }
      else {
        // For any other failure, placeholders {0} and {1} of the message get the data file and
        // backup file names.
        args[0] = DataStore.getFileName();
        args[1] = DataStore.getBackupFileName();

        errString = SalsaResource.getString("MESSAGE_DATASTORE_COMMENT_ERROR");
        MessageFormat mf = new MessageFormat(errString);
        errString = mf.format(args);
      }
      
      // The box is owned by the parent window rather than this dialog, which was closed before the
      // flush began.
      MessageBox errMsg = new MessageBox(m_Parent, SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"),
          errString,
          19,
          6,
          11,
          true
          );
      errMsg.setVisible(true);
    }
  }
}
