/*
 * Provides the modal dialog that adds a host port to one host: a 16-character port ID, a host type
 * and a port label of up to 30 characters. Edits in the ID editor and selections in either combo
 * update two validity flags, and the Add button is enabled only while both are true. Add or Enter
 * checks the partitions rule, converts the ID to binary, and runs a background task that calls the
 * facade's createHostPort and then refresh. loadComboBoxes rebuilds the host type list and the
 * suggested label; it runs in the constructor, after each operation and whenever the dialog is
 * shown, and the last two also reload the port ID list.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.HostTypeLabelTranslator;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundEditableJComboBox;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.UserAssignedLabel;
import zaltevo.dmv.util.MessageBox;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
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
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class HostPortCreateDialog
    extends MappingModalDialog
    implements ActionListener {

  /**
   * Rows shown in an open drop-down list before it scrolls; both combos use it.
   */
  static public final int COMBO_VIEWPORT_ROWS = 4;
  final private static int TEXTAREA_WIDTH = 235;
  final private static int TEXTAREA_HEIGHT = 70;

  /**
   * Capacity given to the FixedLengthDocument behind the port ID editor.
   */
  final private static int FIXED_DOC_LENGTH = 16;
  /**
   * Capacity given to the FixedLengthDocument behind the port label field.
   */
  final private static int MAX_CHARACTERS = 30;
  /**
   * Exact number of characters a port ID must have before Add can be enabled.
   */
  final private static int PORT_ID_LENGTH = 16;

  StorageArrayFacade m_Facade;
  HostInfo m_Host;

  // Layout
  TextAreaNoFocus m_TextArea;
  JLabel m_HostLabel;
  JTextField m_PortLabelField;
  JPanel m_TextFieldPanel;
  JComboBox m_PortIDCombo;
  JComboBox m_PortTypeCombo;
  JButton m_AddButton;
  JButton m_CloseButton;
  JButton m_HelpButton;
  JButton m_RefreshButton;

  /**
   * Binary form of the typed ID, written by createHostPort before the background task starts and
   * read inside performOp.
   */
  byte[] m_HostPortIdentifier;

  //keep the last entered item's index.
  int m_LastSelectedPortType = -1;
  /**
   * Combo position chosen for the last create; loadComboBoxes reselects it once
   * m_LastSelectedPortType is no longer negative.
   */
  int m_PortTypeComboIndex = -1;

  /**
   * The two validity flags are ANDed to enable Add; each path that changes one of them recomputes
   * the button.
   */
  boolean m_PortIDValid = false;
  boolean m_PortTypeValid = false;

  // the index "exactly matches" the index to RAM
  NVSRamStringIndex[] m_NVSRamStringIndex;

  JTextField m_PortNameText;

  /**
   * Position of the array's default host type in the array's own list, which differs from its
   * position in the sorted combo.
   */
  int m_DefaultHostOSTypeIndex = -1;
  /**
   * Position of that default in the combo, offset by one for the prompt entry; 0 when only the
   * default host type entry is offered.
   */
  int m_DefaultTypeComboIndex = -1;

  // set when initializing combos
  String m_DefaultPortTypeLabel = null;

  public HostPortCreateDialog(
      Window window,
      StorageArrayFacade facade,
      StorageArrayInfo arrayInfo,
      HostInfo hostInfo,
      HelpBroker hb) {
    super(window, arrayInfo);

      JPanel panel2 = new JPanel();

    Object[] oneArgument = new Object[1];

    arrayInfo.getHostPortInfos();

    m_Facade = facade;
    m_Host = hostInfo;

    setTitle(Resource.getString("CREATE_HOST_PORT_DIALOG_TITLE"));

        getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.X_AXIS ) );

    // beginning strut
    getContentPane().add( Box.createHorizontalStrut( 20 ) );

    // F1 help is tied to the same help ID as the Help button.
    if ( hb != null )
      hb.enableHelpKey( getRootPane(), "spool_def_host_port", null );

    Box vertBox = Box.createVerticalBox();
    vertBox.add (Box.createVerticalStrut(10));

    Box horizBox = Box.createHorizontalBox();
    Box innerBox = Box.createVerticalBox();
    Box refreshButtonBox = Box.createHorizontalBox();


    // Introductory text
    m_TextArea = new TextAreaNoFocus(
        getContentPane().getBackground(),
        Resource.getString("CREATE_HOST_PORT_INTRO"));

    m_TextArea.setFont( new Font("SansSerif",Font.PLAIN,12) );
    m_TextArea.setSize( new Dimension (TEXTAREA_WIDTH, TEXTAREA_HEIGHT) );
    innerBox.add( m_TextArea );

    innerBox.add( Box.createVerticalStrut( 10 ) );

    Box hBox = Box.createHorizontalBox();
    oneArgument[0] = hostInfo.getHostLabel();
    // The host's label is substituted into the resource pattern, so the heading names the host
    // that gets the port.
    m_HostLabel = new WorkaroundJLabel( MessageFormat.format(Resource.getString("CREATE_HOST_PORT_HOST_LABEL"), oneArgument) );
    hBox.add( m_HostLabel );
    hBox.add( Box.createHorizontalGlue() );
    innerBox.add( hBox );

    vertBox.add( innerBox );
    vertBox.add( Box.createVerticalStrut( 10 ) );

    horizBox.add( vertBox );
    horizBox.add( Box.createHorizontalGlue() );

    m_AddButton = new JButton( Resource.getString("ADD") );

    innerBox = Box.createVerticalBox();
    panel2.setLayout( new BoxLayout( panel2, BoxLayout.Y_AXIS ) );
    panel2.setAlignmentX(0f);

    JLabel comboLabel = new WorkaroundJLabel( Resource.getString("CREATE_HOST_PORT_PORT_ID" ) );
    comboLabel.setDisplayedMnemonic(Resource.getChar("CREATE_HOST_PORT_PORT_ID_MNEMONIC"));
    comboLabel.setAlignmentX(0f);
    innerBox.add( comboLabel);

    // The port ID combo is editable so an ID can be typed as well as picked; its editor gets the
    // Enter/Escape handler, a length-limited document and a listener that revalidates on every
    // edit.
    m_PortIDCombo = new WorkaroundEditableJComboBox();
    m_PortIDCombo.setAlignmentX(0f);
    m_PortIDCombo.setEditable(true);
    m_PortIDCombo.setMaximumRowCount( COMBO_VIEWPORT_ROWS );
    ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).addKeyListener(new EnterKeyListener(this));
    ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).setDocument( new FixedLengthDocument(FIXED_DOC_LENGTH) );
    ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).getDocument().addDocumentListener( new DocListener() );
    m_PortIDCombo.addActionListener(this);
    // Index 0 holds the prompt text, which actionPerformed never accepts as an ID.
    m_PortIDCombo.addItem( Resource.getString("TYPE_OR_SELECT_FROM_LIST"));
    comboLabel.setBorder( new EmptyBorder(m_PortIDCombo.getInsets()) );
    innerBox.add( m_PortIDCombo );
    innerBox.add (Box.createVerticalStrut (5));

    // Focus starts in the ID editor rather than on the combo itself.
    setInitialFocus( (JComponent)m_PortIDCombo.getEditor().getEditorComponent() );
    comboLabel.setLabelFor( m_PortIDCombo );

    m_RefreshButton = new JButton(Resource.getString("REFRESH"));
    m_RefreshButton.setMnemonic(Resource.getChar("REFRESH_MNEMONIC"));
    m_RefreshButton.addActionListener(this);
    refreshButtonBox.add( Box.createHorizontalGlue() );
    refreshButtonBox.add( m_RefreshButton );

    //add the refresh button
    panel2.add(refreshButtonBox);
    innerBox.add (panel2);

    innerBox.add (Box.createVerticalStrut (10));


    //==============PORT TYPE==============
    comboLabel = new WorkaroundJLabel( Resource.getString("CREATE_HOST_PORT_PORT_TYPE") );
    comboLabel.setDisplayedMnemonic(Resource.getChar("CREATE_HOST_PORT_PORT_TYPE_MNEMONIC"));
    comboLabel.setAlignmentX(0f);
    innerBox.add( comboLabel );
    m_PortTypeCombo = new JComboBox();
    comboLabel.setLabelFor( m_PortTypeCombo );
    m_PortTypeCombo.setAlignmentX(0f);
    m_PortTypeCombo.addActionListener( this );
    //Set height to 4.
    m_PortTypeCombo.setMaximumRowCount(COMBO_VIEWPORT_ROWS);
    comboLabel.setBorder( new EmptyBorder(m_PortTypeCombo.getInsets()) );
    innerBox.add( m_PortTypeCombo );


    innerBox.add( Box.createVerticalGlue() );

    horizBox = Box.createHorizontalBox();

    horizBox.add( innerBox );

    horizBox.add( Box.createHorizontalGlue() );
    horizBox.add( Box.createHorizontalStrut( 20 ) );

    innerBox.add ( Box.createVerticalStrut (10));

    comboLabel = new WorkaroundJLabel( Resource.getString("CREATE_HOST_PORT_PORT_LABEL") );
    comboLabel.setDisplayedMnemonic(Resource.getChar("CREATE_HOST_PORT_PORT_LABEL_MNEMONIC"));
    comboLabel.setAlignmentX(0f);
    innerBox.add( comboLabel );
    Document documx = new FixedLengthDocument(MAX_CHARACTERS);
    m_PortNameText = new JTextField(documx, "", 0);
    m_PortNameText.setAlignmentX(0f);
    m_PortNameText.setEditable(true);
    innerBox.add(m_PortNameText);
    comboLabel.setBorder( new EmptyBorder(m_PortNameText.getInsets()) );
    comboLabel.setLabelFor( m_PortNameText );

    innerBox.add( Box.createVerticalGlue() );
    innerBox.add ( Box.createVerticalStrut (10));

    horizBox.add( innerBox );
    horizBox.add( Box.createHorizontalGlue() );
    horizBox.add( Box.createHorizontalStrut( 20 ) );

    vertBox.add( horizBox );
    vertBox.add ( Box.createVerticalStrut (10));

    horizBox = Box.createHorizontalBox();

    m_AddButton.addActionListener( this );
    m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
    // Add stays disabled until both a valid ID and a valid host type are present.
    m_AddButton.setEnabled(false);  // starts out disabled
    horizBox.add( m_AddButton );
    horizBox.add( Box.createHorizontalStrut( 10 ) );

    m_CloseButton = new JButton( Resource.getString("CLOSE") );
    m_CloseButton.addActionListener( this );
    m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
    horizBox.add( m_CloseButton );
    horizBox.add( Box.createHorizontalStrut( 10 ) );

    m_HelpButton = new JButton( Resource.getString("HELP") );
    m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));

    horizBox.add( m_HelpButton );

    if ( hb != null )
      hb.enableHelpOnButton(m_HelpButton, "spool_def_host_port", null );

    CSH.setHelpIDString( m_HelpButton, "spool_def_host_port" );

    // Back to main vertical box
    vertBox.add( horizBox );
    vertBox.add( Box.createVerticalStrut( 10 ) );

    getContentPane().add( vertBox );

    // end of main horizontal box: ending strut
    getContentPane().add( Box.createHorizontalStrut( 20 ) );

    m_HostLabel.setBorder( new EmptyBorder(m_PortTypeCombo.getInsets()) );

    // focus traversal order
    m_PortIDCombo.setNextFocusableComponent(m_RefreshButton);
    m_RefreshButton.setNextFocusableComponent(m_PortTypeCombo);
    m_PortTypeCombo.setNextFocusableComponent(m_PortNameText);
    m_PortNameText.setNextFocusableComponent(m_AddButton);

    // escape handling for the input fields
    createEscapeListener(m_PortIDCombo);
    createEscapeListener(m_PortNameText);
    createEscapeListener(m_PortTypeCombo);

    // Enter activates the Add button
    getRootPane().setDefaultButton(m_AddButton);

    // false skips reloading port IDs here; refresh, done() and setVisible(true) pass true.
    loadComboBoxes( false, arrayInfo, m_Host );
    setSize( getPreferredSize() );

    setResizable( false );

  }

  /**
   * One handler serves all buttons and both combos; whatever the source, the last step recomputes
   * whether Add is enabled from the two flags.
   */
  public void actionPerformed( ActionEvent e )
  {
    Object object = e.getSource();

    if( object == m_AddButton ) {
      m_CloseAfterOperation = false;  /* set true at completion */
      createHostPort();
      try {
        // The flag is cleared before the call and read after a short pause; when it is true the ID
        // combo goes back to its prompt and the ID is marked invalid, so Add disables until a new
        // ID is entered.
        Thread.sleep(100);
      } catch (InterruptedException ie) {
      }
      if (m_CloseAfterOperation) {
        //Reset the combo.
        ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).setText(Resource.getString("TYPE_OR_SELECT_FROM_LIST"));
        m_PortIDCombo.setSelectedIndex(0);
        m_PortIDValid = false;

      }
      ((JComponent)m_PortIDCombo.getEditor().getEditorComponent()).requestFocus();
    }
    else if( object == m_CloseButton ) {
      dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
    }
    else if (object == m_RefreshButton) {
      // Reloads the port ID list into the combo.
      new PortComboInitializer(this, m_Facade, m_PortIDCombo);

    }
    else if (object == m_PortIDCombo) {
      //we check the following 2 conditions:
      //(i)  the 16-character length of the port ID
      //(ii)  we check the selected index to disable the "Add" button since
      //      the item at the zeroth index is not valid.
      String portID = ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).getText();
      // Trimming means surrounding spaces do not count toward the 16 characters.
      int portIDLen = portID.trim().length();
      if ((m_PortIDCombo.getSelectedIndex() != 0) && (portIDLen == PORT_ID_LENGTH))
        m_PortIDValid = true;
      else
        m_PortIDValid = false;
    }
    else if (object == m_PortTypeCombo)   {
      // Index 0 is the "select" prompt and invalid, except when the combo holds only the default
      // host type entry, where index 0 is the real choice.
      if (m_PortTypeCombo.getSelectedIndex() == 0 &&
         !(((String)m_PortTypeCombo.getItemAt(0)).equals(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE")) ))  {
         m_PortTypeValid = false;
    }
      else
          m_PortTypeValid = true;

    }

    if( (m_PortIDValid) && (m_PortTypeValid) )
      m_AddButton.setEnabled( true );
    else
      m_AddButton.setEnabled( false );
  }

  /**
   * Runs in three steps: reject a non-default host type when no partitions feature is enabled,
   * convert the ID, then hand the create to a BackgroundTask after showing the busy window.
   */
  public void createHostPort() {

    Object[] oneArgument = new Object[1];
    MessageBox dg = null;
    String identString;

    // With no partitions feature enabled only the array's default host type is allowed; the
    // message box's GetOkListener puts the combo back on that default when the box closes.
    if (
        (m_PortTypeCombo.getSelectedIndex() != m_DefaultTypeComboIndex) &&
        (!m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())) {
      zaltevo.dmv.util.MessageBox box = new zaltevo.dmv.util.MessageBox (
            this,
            Resource.getString("OPERATION_NOT_ALLOWED"),
            Resource.getString("CREATE_HOST_PORT_HET_HOSTS_DISABLED"),
            18,
            4,
            10);
      box.addWindowListener (new GetOkListener(this));
      box.setVisible (true);
      return;
    }

    try {
      identString = (String)m_PortIDCombo.getEditor().getItem();
      // A NumberFormatException from the conversion shows an error naming the required
      // 16-character length and leaves the dialog unchanged.
      m_HostPortIdentifier = Convert.toBin( identString, 8 );
    }

    catch( NumberFormatException e ) {
      oneArgument[0] = String.valueOf(PORT_ID_LENGTH);
      new zaltevo.dmv.util.MessageBox(
          this,
          SamResource.getGlobalString("ERROR"),
          MessageFormat.format( Resource.getString("CREATE_HOST_PORT_INVALID_IDENTIFIER"), oneArgument ),
          18,
          4,
          10
          ).setVisible( true );
      m_CloseAfterOperation = false;
      return;
    }

    // Saved so loadComboBoxes can reselect the same entry after the list is rebuilt.
    m_PortTypeComboIndex = m_PortTypeCombo.getSelectedIndex();

    showBusyWindow();
    new BackgroundTask( this ) {
      public void performOp () throws ManagementOperationFailedException
      {
        String portLabel = m_PortNameText.getText().trim();
        String portTypeString = ((String)m_PortTypeCombo.getSelectedItem()).trim();

        // The combo shows sorted, translated labels, so the label is mapped back to its position
        // in the array's host type list; -1 means no match and no port is created.
        m_LastSelectedPortType = findNVSRamIndex(portTypeString);

        if (m_LastSelectedPortType != -1)  {
           m_Facade.createHostPort(m_HostPortIdentifier, portLabel, m_LastSelectedPortType, m_Host);
         m_Facade.refresh();
        }
      }
    }.start();
  }

  /**
   * Rebuilds both lists from the facade's current array info, which performOp refreshed after the
   * create, and reloads port IDs.
   */
  public void done() {
    super.done();

    // state may have changed so update our combo boxes
    loadComboBoxes( true, m_Facade.getStorageArrayInfo(), m_Host );
  }

  /**
   * Returns the array list position stored with the matching translated label. When the combo
   * offers only the default host type entry, 1 is used if nothing matches; otherwise no match
   * returns -1.
   */
  final int findNVSRamIndex(String portTypeLabel) {
    int nvsRamIndex = -1;

    if (((String)m_PortTypeCombo.getItemAt(0)).equals(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE")) )
      nvsRamIndex = 1;

    int i = 0;
    while( i < m_NVSRamStringIndex.length ) {
      if (portTypeLabel.equals(m_NVSRamStringIndex[i].getString()) ) {
        nvsRamIndex = m_NVSRamStringIndex[i].getIndex();
        break;
      }
      i++;
    }
    return nvsRamIndex;
  }

  /**
   * Rebuilds the port type combo and the suggested port label from arrayInfo; the ID list reloads
   * only when getUnnamedIDs is true.
   */
  public void loadComboBoxes( boolean getUnnamedIDs, StorageArrayInfo arrayInfo, HostInfo host ) {
    HostPortInfo[] hostPortInfo = arrayInfo.getHostPortInfos();
    UserAssignedLabel[] hostPortType = arrayInfo.getHostPortType();
    String[] portLabels = null;
    String m_HostPortName = new String();
    boolean emptyTypeString = true;
    String labelString = null;

    portLabels = new String[ hostPortInfo.length ];
    for( int i = 0; i < hostPortInfo.length; i++ )
      portLabels[ i ] = hostPortInfo[ i ].getHostPortLabel();

    // The suggested label is the host label plus a number starting at 1, raised while existing
    // ports with the host label as prefix match the candidate. Example: host "H" with ports "H1"
    // then "H2" gives "H3"; the scan stops at the first prefixed label that differs from the
    // candidate.
    int postNum = 1;
    int i = 0;
    m_HostPortName = host.getHostLabel().concat(Integer.toString(postNum));
    for (i = 0; i < hostPortInfo.length; i++) {
      if (host.getHostLabel().regionMatches(
          0,
          hostPortInfo[i].getHostPortLabel(),
          0,
          host.getHostLabel().length())) {
        if (m_HostPortName.equals(hostPortInfo[i].getHostPortLabel()) && (hostPortInfo[i].getHostPortLabel() != null)) {
          m_HostPortName = "";
          postNum++;
          m_HostPortName = host.getHostLabel().concat(Integer.toString(postNum));
          continue;
        }
        else
          break;
      }
    }

    m_PortNameText.setText(m_HostPortName);
    // Selected so typing replaces the suggestion.
    m_PortNameText.selectAll();

    StringSorter.sortStringArray( portLabels );

    // Clearing and adding items changes the selection, which fires actionPerformed and resets
    // m_PortTypeValid along the way.
    if( m_PortTypeCombo.getItemCount() != 0 ) {
      m_PortTypeCombo.removeAllItems();
    }

    // Entry i pairs the translated label with i, the type's position in the array's list, before
    // the labels are sorted for display.
    m_NVSRamStringIndex = new NVSRamStringIndex[ hostPortType.length ];
    String[] sortedHostTypeArray = new String[hostPortType.length];
    m_DefaultHostOSTypeIndex = arrayInfo.getDefaultHostPortTypeIndex();
    m_PortTypeCombo.addItem(Resource.getString("SELECT_FROM_LIST"));

    for( i = 0; i < hostPortType.length; i++ ) {
      labelString = HostTypeLabelTranslator.getTranslatedLabel(hostPortType[i].getValue());
      m_NVSRamStringIndex[ i ] = new NVSRamStringIndex(labelString, i );


      if (i == m_DefaultHostOSTypeIndex)
        m_DefaultPortTypeLabel = labelString;

      sortedHostTypeArray[i] = new String(labelString);
      // emptyTypeString stays true only if every raw type value is empty, including when there are
      // no types at all.
      if (hostPortType[i].getValue().length > 0)
        emptyTypeString = false;
    }

    StringSorter.sortStringArray(sortedHostTypeArray);
    for( i = 0; i < hostPortType.length; i++ ) {
      m_PortTypeCombo.addItem(sortedHostTypeArray[i]);

    }

    // find the combo position of the array default host type
    for (i = 0; i < hostPortType.length; i++) {
      // i + 1 skips the prompt at index 0. Example: sorted labels A, B, C with default B give
      // combo index 2.
      if ( m_PortTypeCombo.getItemAt(i + 1).equals(m_DefaultPortTypeLabel) )
          m_DefaultTypeComboIndex = i + 1;

    }

    // If no host type labels are defined, offer only the default host type.
    // Otherwise select from the partitions feature state or the array default.
    if (emptyTypeString) {
      // The list is replaced by one default host type entry, which is valid at index 0 and matches
      // m_DefaultTypeComboIndex, so the partitions check passes.
      m_PortTypeCombo.removeAllItems();
      m_PortTypeCombo.addItem( Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE") );
      m_PortTypeValid = true;
      m_DefaultTypeComboIndex = 0;
    }

    else if (m_LastSelectedPortType < 0) {
      // Before any create, partitions on leave the prompt selected for an explicit choice;
      // otherwise the array's default label is preselected.
      if (arrayInfo.isAnyPartitionsFeatureEnabled() )
        m_PortTypeCombo.setSelectedIndex(0);
      else if (m_DefaultHostOSTypeIndex >= 0) {
        m_PortTypeCombo.setSelectedItem(m_DefaultPortTypeLabel);
      }
    }

    else if (m_PortTypeComboIndex >= 0) {
      // After a create, the previously chosen position is restored.
      m_PortTypeCombo.setSelectedIndex(m_PortTypeComboIndex);
    }

    if (getUnnamedIDs) {
      // refresh the port ids if needed
      new PortComboInitializer(this, m_Facade, m_PortIDCombo);
    }

  }
    public void setVisible(boolean b) {
        // The reload runs after the superclass call returns, and only when showing.
        super.setVisible(b);

        if( b ) {
            // state may have changed since last time we were up
            // so reload our ID list
            loadComboBoxes(true, m_Facade.getStorageArrayInfo(), m_Host);
        }
    }

  /**
   * Pairs a displayed host type label with its position in the array's host type list.
   */
  private class NVSRamStringIndex {
    private String label;
    private int index;

    public NVSRamStringIndex(String str, int indx) {
      label = str;
      index = indx;
    }

    public int getIndex() {
      return index;
    }

    public String getString() {
      return label;
    }

    public void setIndex(int indx) {
      index = indx;
    }

    public void setString(String str) {
      label = str;
    }
  }

  /**
   * Revalidates the ID on every edit of the editor's document, so Add enables as soon as exactly
   * 16 characters are present, without waiting for a combo action.
   */
  class DocListener implements DocumentListener {
      // DocumentEvent method
      public void changedUpdate(DocumentEvent e) {
          checkLength();
      }

      // DocumentEvent method
      public void insertUpdate(DocumentEvent e) {
          checkLength();
      }

      // DocumentEvent method
      public void removeUpdate(DocumentEvent e) {
          checkLength();
      }

      private void checkLength() {
          int docLength = 0;
          String portID = null;
          Document doc = ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).getDocument();
          docLength = doc.getLength();
          try {
              portID = doc.getText(0, docLength);
          }
          catch (BadLocationException e) {
              Trace.println (17, "HostPortCreateDialog: checkLength - bad location excep.");
          }
          // Unlike actionPerformed, this counts untrimmed characters and does not check the
          // combo's selected index.
          if (portID.length() == PORT_ID_LENGTH)
              m_PortIDValid = true;
          else
              m_PortIDValid = false;
          if( (m_PortIDValid) && (m_PortTypeValid) )
              m_AddButton.setEnabled( true );
          else
              m_AddButton.setEnabled( false );
      }
  } // DocListener


    /**
     * Enter in the ID editor repeats the Add button path; Escape closes the dialog by dispatching
     * a window-closing event.
     */
    private static class EnterKeyListener
            extends KeyAdapter {
        private final HostPortCreateDialog dialog;

        EnterKeyListener(HostPortCreateDialog dialog_) {
            dialog = dialog_;
        }

        public void keyPressed( KeyEvent e )
        {
            // Enter runs the add functionality; the dialog stays open so
            // more host ports can be added.
            if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
                dialog.m_CloseAfterOperation = false;
                dialog.createHostPort();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                }
                if (dialog.m_CloseAfterOperation) {
                    //Reset the combo.
                    ((JTextField)dialog.m_PortIDCombo.getEditor().getEditorComponent()).setText(Resource.getString("TYPE_OR_SELECT_FROM_LIST"));
                    dialog.m_PortIDCombo.setSelectedIndex(0);
                    dialog.m_PortIDValid = false;
                }
                ((JComponent)dialog.m_PortIDCombo.getEditor().getEditorComponent()).requestFocus();
            }
            else
                if ( e.getKeyCode() == KeyEvent.VK_ESCAPE )
                    dialog.dispatchEvent( new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING) );
        }
    }

    /**
     * After the "not allowed" message box closes, the host type combo returns to the array's
     * default label, and the resulting combo action revalidates the type and Add.
     */
    static class GetOkListener extends WindowAdapter {
        private final HostPortCreateDialog dialog;

        GetOkListener(HostPortCreateDialog dialog_) {
            dialog = dialog_;
        }

        public void windowClosed (WindowEvent e)
        {
            dialog.m_PortTypeCombo.setSelectedItem (dialog.m_DefaultPortTypeLabel);
        }

    } // class GetOkListener

}
