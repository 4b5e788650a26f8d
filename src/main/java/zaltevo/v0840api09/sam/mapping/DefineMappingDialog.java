/*
 * A modal dialog that adds one LUN mapping: the user picks a client (the default group, a cluster
 * or a host), a free LUN number and a volume, snapshot or access volume, and the facade creates
 * the mapping. The host combo drives the other controls. Each selection sets m_SelectedClient,
 * setLunComboBoxValue rebuilds the LUN list as every number below the client's limit minus those
 * already used, and reloadChoices refills m_VolumeVector with items not yet mapped for that
 * client. Add passes through checkEnteredLUN and, for some volumes, a confirmation box before
 * createMapping runs on a BackgroundTask. done() then re-reads the array and rebuilds the host,
 * LUN and volume lists around the same selection. The table shows m_VolumeVector through a sorting
 * wrapper, so selected view rows are converted to model rows before indexing it.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SortableJTable;
import zaltevo.v0840api09.sam.SortableTableModel;
import zaltevo.v0840api09.sam.jal.AccessVolumeInfo;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundEditableJComboBox;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.Cluster;
import zaltevo.v0840api09.symbol.MirrorProxyRole;
import zaltevo.v0840api09.symbol.MirrorProxyVolume;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The dialog is its own ActionListener for the Add and Close buttons. Several fields are
 * package-visible because the static nested renderers and key listener reach them through a parent
 * reference.
 */
class DefineMappingDialog extends MappingModalDialog implements ActionListener
{
    /**
     * Passed unchanged as the permissions argument of every mapping that createMapping requests.
     */
    public static final int ALL_PERMISSIONS = 15;
    /**
     * Supplies fresh StorageArrayInfo snapshots and performs mapping creation and refresh.
     * populateHostList and findComboElement read the facade directly rather than
     * m_StorageArrayInfo.
     */
    StorageArrayFacade                      m_Facade;
    /**
     * The snapshot that the filters and LUN calculations read. done() replaces it with the
     * facade's current snapshot after each operation that keeps the dialog open.
     */
    private StorageArrayInfo                m_StorageArrayInfo;
    /**
     * Shows m_VolumeVector through a SortableTableModel. Its selected row numbers are view indexes
     * and must go through getTrueRowIndex before they index m_VolumeVector.
     */
    SortableJTable            m_VolumeTable;
    private JScrollPane                     m_VolumeScrollPane;
    private VolumeTableModel                m_VolumeModel;
    /**
     * Editable. Its items are Integers from 0 up to the client's limit minus one, with LUNs
     * already in use removed. The editor text is read back through toString when Add is pressed.
     */
    JComboBox                 m_LunComboBox;
    private JLabel                          m_LunComboBoxLabel;
    private JButton                                 m_CloseButton;
    private JButton                                 m_AddButton;
    /**
     * Holds m_DefaultCluster, a ClusterInfo or a HostInfo. createMapping sets it to null for the
     * default group, and done() later restores it from the rebuilt host list.
     */
    Object                                  m_SelectedClient;
    /**
     * Its length fixes the table's column count. The index 1 heading is also rendered once to
     * measure the table's cell size.
     */
    private String[]                        m_ColumnHeadings =
            {
                Resource.getString( "DEFINE_MAPPING_VOLUME_NAME_COLUMN" ),
                Resource.getString( "DEFINE_MAPPING_VOLUME_ID_COLUMN" )
            } ;
    /**
     * Lists the entries of m_HostsVector. The top string may be inserted at index 0 to stand for
     * no client chosen, which disables Add.
     */
    JComboBox                 m_HostsCombo;
    /**
     * A scratch array used only so populateHostList can sort the clusters and hosts before copying
     * them into m_HostsVector.
     */
    private Object[]                        m_HostsArray;
    /**
     * Ordered as the default cluster at index 0, then clusters sorted by label, then hosts sorted
     * by label. findComboElement relies on this layout to compute combo indexes.
     */
    private Vector                          m_HostsVector;
    /**
     * A sentinel ClusterInfo for the default group. It is always recognised by identity (==) and
     * never by reference.
     */
    ClusterInfo                          m_DefaultCluster;

    /**
     * Set by VolumeTableListener to the vector entry behind the selected row, or to null when no
     * row is selected.
     */
    private Object                          m_SelectedVolume;
    /**
     * The LUN count for the current client, so valid LUNs run from 0 to this value minus one. It
     * starts at the array's mappable count and is replaced by setLunComboBoxValue for each client.
     */
    int                               m_MaximumVisibleLUNs;
    /**
     * The table's rows in model order. An entry may be an AccessVolumeInfo, a VolumeInfo or a
     * SnapshotVolumeInfo, and the reload methods append to or clear it in place.
     */
    Vector                          m_VolumeVector = new Vector();
    /**
     * The volume passed to the constructor, if any. done() swaps it for the refreshed object with
     * the same reference and clears it unless the dialog is in undefined-mapping mode.
     */
    Object                                  m_Volume;
    MessageBox                              m_LunErrorMessageBox = null;    // system error dialog
    MessageBox                              m_VolumeErrorMessageBox = null; // system error dialogs
    /**
     * A one-shot flag: the next reloadChoices call consumes it by resetting it and returning
     * without filling the table. done() and ComboBoxListener also skip their reload while it is
     * set.
     */
    boolean                                 m_UndefinedMapping = false;
    /**
     * Stays set for the dialog's lifetime. While the top entry is selected it makes
     * ComboBoxListener list every mappable volume regardless of client.
     */
    boolean                                 m_IsUndefinedMapping = false;

    /**
     * Cached lazily by VolumeTableModel.getColumnClass, so Class.forName runs at most once per
     * successful load.
     */
    static Class stringClass;
    static final int COMBOBOX_MAX_ROWS = 10;
    /**
     * The length handed to FixedLengthDocument for the LUN editor's text field.
     */
    static final int FIXED_DOC_LENGTH = 3;

    /*
    **	Builds the dialog for adding a LUN mapping to the given client
    **	and, optionally, the given volume.
    */
    public DefineMappingDialog( Window parent, StorageArrayFacade oSM,
                                StorageArrayInfo theSAInfo, Object theClient, Object theVolume,
                                HelpBroker h )
    {
        // The size fields below act as minimums; after pack() the dialog grows to its preferred
        // size plus a 20-pixel margin when that is larger.
        super( parent, theSAInfo );

        JPanel hostPanel	= new JPanel( new GridBagLayout() ) ;
        JPanel midPanel	    = new JPanel( new GridBagLayout() ) ;
        JPanel buttonsPanel = new JPanel( new FlowLayout() ) ;

        int     width = 430;
        int     height = 470 ;
        JTextArea text;
        // Holds the single argument for the LUN label's MessageFormat, which is the highest valid
        // LUN.
        Object[]  theParametersLun = new Object[1];

        m_Facade = oSM;
        m_StorageArrayInfo = theSAInfo;
        m_SelectedClient = theClient;
        m_Volume = theVolume;
        setTitle( Resource.getString( "DEFINE_MAPPING_DIALOG_TITLE" ) );
        getContentPane().setLayout( new BorderLayout() );

        // Help-key wiring is skipped when no HelpBroker is supplied. The help ID string is still
        // set on the button further down.
        if ( h != null ){
            h.enableHelpKey( getRootPane(), "spwiz_add_mapping", null );
        }

        JLabel hostsLabel = new WorkaroundJLabel( Resource.getString(
                                                      "CHANGE_MAPPING_CLIENT_COMBO_LABEL" ) );
        hostsLabel.setDisplayedMnemonic( Resource.getChar(
                                                    "CHANGE_MAPPING_CLIENT_COMBO_LABEL_MNEMONIC" ) );
        // The sentinel must exist before populateHostList runs, because that method puts it at
        // index 0 of the host vector.
        m_DefaultCluster = new ClusterInfo(new Cluster());
        m_DefaultCluster.getLabel().setValue(UnicodeTranslator.getBytes("Default Group"));
        // Builds m_HostsVector, from which the combo is created on the next line, so this call
        // must come first.
        populateHostList();
        m_HostsCombo = new JComboBox (m_HostsVector);
        m_HostsCombo.setRenderer( new ClientComboRenderer( this ) );
        m_HostsCombo.setMaximumRowCount(4);
        // Selects the default cluster before the item listener is attached, so this first
        // selection does not run ComboBoxListener.
        m_HostsCombo.setSelectedIndex(0);
        m_HostsCombo.addItemListener( new ComboBoxListener() );
        hostsLabel.setLabelFor( m_HostsCombo );

        text = new TextAreaNoFocus( midPanel.getBackground(),
                                    Resource.getString( "DEFINE_MAPPING_DIALOG_TEXT" ) );
        text.setFont( m_HostsCombo.getFont() );
        GridBagConstraints    gbc = new GridBagConstraints();

        // One GridBagConstraints object is reused for every add. Weights, fill, anchor and insets
        // carry over from call to call, and addGBC sets position and span each time.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 20, 20, 0, 20 );
        addGBC( text, hostPanel, gbc, 0 , 0, 1, 1);
        getContentPane().add( hostPanel, BorderLayout.NORTH );

        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 20, 20, 0, 20 );
        addGBC( hostsLabel, midPanel, gbc, 0, 0, 1, 1 );

        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 10, 20, 10, 200 );
        addGBC( m_HostsCombo, midPanel, gbc, 0, 1, 1, 1 );

        // The label shows the highest LUN, which is the count minus one. For example, a count of
        // 256 gives 255; setLunComboBoxValue rewrites the label when the client's limit differs.
        m_MaximumVisibleLUNs = m_StorageArrayInfo.getFeatureParameters().getMappableLUNCount();
        theParametersLun[0] = new Integer( m_MaximumVisibleLUNs - 1 );
        m_LunComboBoxLabel  = new WorkaroundJLabel( MessageFormat.format(
                                  Resource.getString( "DEFINE_MAPPING_LUN_LABEL" ), theParametersLun ) );
        m_LunComboBoxLabel.setDisplayedMnemonic( Resource.getChar(
                                                     "DEFINE_MAPPING_LUN_LABEL_MNEMONIC" ) );
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets( 10, 20, 0, 20 );
        addGBC( m_LunComboBoxLabel, midPanel, gbc, 0, 2, 1, 1 );

        // The editor component is cast to JTextField so that its document can be replaced with one
        // that limits how long the entry can be.
        m_LunComboBox = new WorkaroundEditableJComboBox();
        m_LunComboBox.setEditable( true );
        m_LunComboBox.setMaximumRowCount( COMBOBOX_MAX_ROWS );
        m_LunComboBox.setRenderer( new LunComboBoxListCellRenderer( this ) );
        ((JTextField)m_LunComboBox.getEditor().getEditorComponent()).setDocument(
            new FixedLengthDocument(FIXED_DOC_LENGTH) );
        m_LunComboBoxLabel.setLabelFor( m_LunComboBox );
        // Widens the LUN combo by 40 pixels beyond its preferred width and keeps its height.
        Dimension dim = new Dimension();
        dim.width = m_LunComboBox.getPreferredSize().width + 40;
        dim.height = m_LunComboBox.getPreferredSize().height;
        m_LunComboBox.setPreferredSize( dim );
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets( 10, 20, 10, 300 );
        addGBC( m_LunComboBox, midPanel, gbc, 0, 3, 1, 1 );

        JLabel label5  = new WorkaroundJLabel( Resource.getString(
                                                   "DEFINE_MAPPING_TABLE_LABEL" ) );
        label5.setDisplayedMnemonic( Resource.getChar(
                                         "DEFINE_MAPPING_TABLE_LABEL_MNEMONIC" ) );
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets( 10, 20, 0, 20 );
        addGBC( label5, midPanel, gbc, 0, 4, 1, 1 );

        // The model reads m_VolumeVector directly. Wrapping it in SortableTableModel lets the view
        // sort without reordering the vector.
        m_VolumeModel = new VolumeTableModel(this);
        m_VolumeTable = new SortableJTable (new SortableTableModel (m_VolumeModel));
        m_VolumeTable.setRowSelectionAllowed( true );
        setInitialFocus( m_HostsCombo );

        // Renders the column 1 heading with the cell renderer to measure one cell. The viewport is
        // then two cells wide and six high; a cell of 80 by 16 gives 160 by 96.
        Component c = m_VolumeTable.getCellRenderer( 0, 0 ).getTableCellRendererComponent(
                          m_VolumeTable, m_ColumnHeadings[VolumeTableModel.CAPACITY_COLUMN], false, false,
                          0, 0 );
        Dimension       cellSize = c.getPreferredSize();
        final int magicNumber     = 6;  // no. rows not to exceed, or scrollbar will appear
        m_VolumeTable.setPreferredScrollableViewportSize (
            new Dimension( cellSize.width * 2, cellSize.height * magicNumber ) );
        m_VolumeTable.setBackground( UIManager.getColor( "window" ) );
        m_VolumeTable.sizeColumnsToFit( 1 );
        m_VolumeTable.setShowGrid( false );
        // Single selection mode keeps the row count that setEnabledButtons checks at one or less
        // for user clicks.
        m_VolumeTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        m_VolumeTable.getSelectionModel().addListSelectionListener( new VolumeTableListener() );
        m_VolumeTable.addKeyListener( new EnterKeyListener( this ) );
        JPanel tablePane = new JPanel ();
        tablePane.setLayout (new GridLayout ());
        tablePane.setBackground (m_VolumeTable.getBackground ());
        // Kept as a field because reloadChoices revalidates its viewport after the rows change.
        m_VolumeScrollPane = new JScrollPane (m_VolumeTable);
        tablePane.add (m_VolumeScrollPane);
        label5.setLabelFor( m_VolumeTable );
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets( 10, 20, 30, 20 );
        addGBC( tablePane, midPanel, gbc, 0, 5, 1, 1 );
        getContentPane().add( midPanel, BorderLayout.CENTER );

        m_AddButton = new JButton( Resource.getString( "ADD" ) );
        m_AddButton.setMnemonic( Resource.getChar( "ADD_MNEMONIC" ) );
        m_AddButton.addActionListener( this );
        m_CloseButton = new JButton( Resource.getString( "CLOSE" ) );
        m_CloseButton.setMnemonic( Resource.getChar( "CLOSE_MNEMONIC" ) );
        m_CloseButton.addActionListener( this );
        JButton helpButton = new JButton( Resource.getString( "HELP" ) );
        helpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );

        buttonsPanel.add( m_AddButton );
        buttonsPanel.add( m_CloseButton );
        buttonsPanel.add( helpButton );
        getContentPane().add( buttonsPanel, BorderLayout.SOUTH );
        if ( h != null )
        {
            h.enableHelpOnButton( helpButton, "spwiz_add_mapping", null );
        }
        CSH.setHelpIDString( helpButton, "spwiz_add_mapping" );

        // Makes Tab cycle through host combo, LUN combo, table, Add, Close and Help, then back to
        // the host combo.
        m_HostsCombo.setNextFocusableComponent( m_LunComboBox );
        m_LunComboBox.setNextFocusableComponent( m_VolumeTable );
        m_VolumeTable.setNextFocusableComponent( m_AddButton );
        m_AddButton.setNextFocusableComponent( m_CloseButton );
        m_CloseButton.setNextFocusableComponent( helpButton );
        helpButton.setNextFocusableComponent( m_HostsCombo );

        createEscapeListener( m_VolumeTable );
        // Selects the combo entry that matches the client passed in. Choosing any index but 0
        // fires ComboBoxListener, which fills the LUN list and the volume table for that client.
        findComboElement();

        // With a given volume, or in undefined-mapping mode, the top string is inserted and
        // selected so that no client is chosen yet. In undefined-mapping mode the flags are set
        // first, so the listener that fires lists all mappable volumes and skips reloadChoices.
        if ( theVolume != null )
        {
            m_HostsCombo.insertItemAt( Resource.getString( "DEFINE_MAPPING_HOSTCOMBO_TOPSTRING" ), 0 );
            m_HostsCombo.setSelectedIndex( 0 );
        }
        else if ( MappingExecutor.m_UndefinedMappingsSelected )
        {
            m_UndefinedMapping = true;
            m_IsUndefinedMapping = true;
            m_HostsCombo.insertItemAt( Resource.getString( "DEFINE_MAPPING_HOSTCOMBO_TOPSTRING" ), 0 );
            m_HostsCombo.setSelectedIndex( 0 );
        }
        else if ( m_SelectedClient == null )
        {
            m_SelectedClient = m_DefaultCluster;
        }
        else
        {
            m_VolumeModel.removeVolumes();
        }

        // Whatever branch ran above, the client is re-read from the host vector at the combo's
        // selected index, which assumes the combo and the vector have matching order.
        m_SelectedClient = m_HostsVector.elementAt( m_HostsCombo.getSelectedIndex() );
        // For the default cluster the combo stays at index 0, so no listener ran to fill the LUN
        // list, and it is filled here.
        if ( m_SelectedClient == m_DefaultCluster )
        {
            setLunComboBoxValue();
        }
        // In undefined-mapping mode this call only consumes the one-shot flag, which leaves the
        // list built by the listener in place.
        m_VolumeModel.reloadChoices(m_StorageArrayInfo);

        // Preselects and scrolls to the given volume when it is among the listed rows.
        if ( m_Volume != null )
        {
            findVolumeElement( m_Volume );
        }
        setEnabledButtons();
        pack();

        // Grows only when pack() asked for more than the 430 by 470 default; for example, a
        // preferred width of 450 becomes 470.
        if ( getPreferredSize().width > width )
        {
            width = getPreferredSize().width + 20;
        }
        if ( getPreferredSize().height > height )
        {
            height = getPreferredSize().height + 20;
        }
        setSize( width, height );
        setResizable( false );

        // The table is sorted on column 0 with the flag set to true, as it is after every reload.
        m_VolumeTable.sortOnColumn(0, true);
    }

    /**
     * Add validates the LUN and then either creates the mapping or routes through a confirmation.
     * Close goes through the normal window-closing path.
     */
    public void actionPerformed( ActionEvent event )
    {
        Object                           source = event.getSource();
        MirrorProxyVolume                volInfo;
        int                              theRow;
        SnapshotVolumeInfo               snapVolInfo;

        volInfo = null;
        snapVolInfo = null;
        // Set when the chosen volume or snapshot reports role 3. It sends Add through
        // displayMappingTargetVolumeDialog instead of mapping directly.
        boolean displayMultiHostWarning = false;
        if ( source == m_AddButton )
        {
            /*
            ** user has clicked Add - check to see if LUN
            ** has valid and unique value
            */
            if(!checkEnteredLUN())
                return;

            // The row is a view index and is turned into a model index before m_VolumeVector is
            // read.
            theRow = m_VolumeTable.getSelectedRow();

            theRow = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(theRow);

            Object selectVolume = m_VolumeVector.elementAt(theRow);
            // An access volume skips the type checks, so both volInfo and snapVolInfo stay null
            // and it reaches createMapping with no confirmation.
            if ( !(selectVolume instanceof AccessVolumeInfo)){
                // Type 0 entries are looked up as mirror proxies for the secondary-role check
                // below. Type 3 entries are treated as snapshots.
                if( ((VolumeInterface)selectVolume).getVolumeType() == 0 )
                {
                    volInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor( (VolumeInfo)selectVolume );
                    if( ((VolumeInterface)selectVolume).hasVolumeRole( 3 ) )
                    {
                        displayMultiHostWarning = true;
                    }
                }
                if( ((VolumeInterface)selectVolume).getVolumeType() == 3 )
                {
                    snapVolInfo = (SnapshotVolumeInfo)selectVolume;
                    if( snapVolInfo.hasVolumeRole( 3 ) )
                    {
                        displayMultiHostWarning = true;
                    }
                }
            }
            //Check if we are trying to have a mapping on a mirror secondary
            if( ( ( volInfo != null ) &&
                  volInfo.getLocalRole().getValue() == MirrorProxyRole.MIRROR_SECONDARY ) )
            {
                //We need to show the user a warning, but we need to give them
                //OK/CANCEL options.  Can't use MessageBox
                ConfirmationBox msgBx = new ConfirmationBox( this,
                        Resource.getString( "SELECTED_SECONDARY_TITLE" ),
                        Resource.getString( "SELECTED_SECONDARY_CONFIRMATION" ),
                        3,
                        7,
                        10);

                // Reached when the mirror proxy's local role is MIRROR_SECONDARY. The method
                // returns here and the mapping is made only from AddConfirmation, so this check
                // takes priority over the snapshot and role-3 checks.
                AddConfirmation confirmation =
                            new AddConfirmation( msgBx );

                msgBx.setActionListener( confirmation );
                msgBx.setVisible( true );
                return;
            }

            //Check if we are trying to have a mapping on a snapshot whose
            //base or repository volume is missing
            if ((snapVolInfo != null) &&
                ((!(snapVolInfo.getBaseVolumeInfo() instanceof VolumeInfo)) ||
                 !(snapVolInfo.getRepositoryVolumeInfo() instanceof VolumeInfo)))
            {
                //We need to show the user a warning, but we need to give them
                //OK/CANCEL options.  Can't use MessageBox
                ConfirmationBox msgBx = new ConfirmationBox( this,
                        Resource.getString( "SELECTED_FAIL_SNAPSHOT_TITLE" ),
                        Resource.getString( "SELECTED_FAIL_SNAPSHOT_CONFIRMATION" ),
                        3,
                        7,
                        10);

                // Reached for a snapshot whose base or repository is not a VolumeInfo. As above,
                // creation is left to AddConfirmation once the box fires its action.
                AddConfirmation confirmation =
                            new AddConfirmation( msgBx );

                msgBx.setActionListener( confirmation );
                msgBx.setVisible( true );
                return;
            }

            // Role 3 volumes get a message box whose response decides whether createMapping runs.
            if ( displayMultiHostWarning ){
                displayMappingTargetVolumeDialog( m_VolumeVector.elementAt( theRow ));
            }
            else
            {
                // Clearing m_CloseAfterOperation keeps the dialog open. The background task then
                // refreshes the facade and done() rebuilds every list for the next mapping.
                m_CloseAfterOperation = false;
                showBusyWindow();
                createMapping();
                setInitialFocus( m_HostsCombo );
            }
        }

        else if ( source == m_CloseButton )
        {
            // Dispatching WINDOW_CLOSING lets Close share whatever window-closing handling the
            // dialog has.
            dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
        }
    }

    /**
     * Sets grid position and span on the shared constraints object and adds the component. The
     * change stays in the object for the next call.
     */
    private void addGBC( Component theComp, JPanel thePanel,
                         GridBagConstraints theGBC,
                         int theX, int theY, int theW, int theH )
    {
        theGBC.gridx = theX;
        theGBC.gridy = theY;
        theGBC.gridwidth = theW;
        theGBC.gridheight = theH;
        thePanel.add( theComp, theGBC );
    }

    /**
     * Returns true only when the entry parses as an integer from 0 to count minus one and is still
     * listed. With a count of 32, "40" reports the 0 to 31 range, and an unlisted "5" selects the
     * first free LUN and reports it as in use.
     */
    private boolean checkEnteredLUN()
    {
        int                      tempLUN = -1;
        int                      lunRange = m_MaximumVisibleLUNs - 1;
        boolean                  freeLun = false;
        Object[]                 theParameters = new Object[1];
        boolean                  isOK = true;
        String                   theErrString = "";

        try
        {
            // An editable combo may return the typed String or a listed Integer, and toString
            // covers both before parsing.
            tempLUN = Integer.parseInt( m_LunComboBox.getSelectedItem().toString() );
        }
        catch ( NumberFormatException Exc )
        {
            /*
            ** if the user enters a non-numeric value
            */
            theParameters[0] = String.valueOf( lunRange );
            theErrString = MessageFormat.format(
                               Resource.getString( "LUN_ENTRY_INVALID" ), theParameters );
            isOK = false;
        }

        if ( isOK )
        {
            // The range is checked before the membership scan, so an out-of-range number always
            // reports the range message and never the in-use message.
            if ( tempLUN < 0 || tempLUN > lunRange )
            {
                theParameters[0] = String.valueOf( lunRange );
                theErrString = MessageFormat.format(
                                   Resource.getString( "LUN_ENTRY_INVALID" ), theParameters );
                isOK = false;
            }
            else
            {
                // The combo holds only free LUNs, so finding the number here means it is still
                // available.
                for ( int i = 0; i < m_LunComboBox.getItemCount(); i++ )
                {
                    if ( Integer.parseInt( m_LunComboBox.getItemAt( i ).toString() ) == tempLUN )
                    {
                        freeLun = true;
                        break;
                    }
                }

                if ( !freeLun )
                {
                    // Selecting item 0 leaves the combo on the lowest free LUN, so pressing Add
                    // again uses it. The message quotes that value.
                    if ( m_LunComboBox.getItemCount() > 0 )
                    {
                        theParameters[0] = String.valueOf(
                                               Integer.parseInt( m_LunComboBox.getItemAt( 0 ).toString() ) );
                        // tell the user that the mappings have changed
                        m_LunComboBox.setSelectedIndex( 0 );
                        theErrString = MessageFormat.format(
                                           Resource.getString( "LUN_IN_USE" ), theParameters );
                    }
                    else
                    {
                        theErrString = Resource.getString( "NO_LUNS_AVAILABLE" );
                    }
                    isOK = false;
                }
            }
        }

        // Each failure kind shows one error box with the message chosen above.
        if ( !isOK )
        {
            new MessageBox( this,
                            SamResource.getGlobalString( "ERROR" ), theErrString,
                            18, 4, 10 ).setVisible( true );
        }

        return ( isOK );
    }

    /**
     * Reports whether any mapping in the array targets the given volume or snapshot, compared by
     * reference. Mapping types other than 1 and 3 are ignored, and any other object kind leaves
     * volumeRef null, so it never matches.
     */
    private boolean checkMappings( LunMappingInfo[] theMappings, Object theVolume )
    {
        ManagementObjectReference    volumeRef = null;
        boolean                         isMapped = false;
        if ( theVolume instanceof VolumeInfo )
        {
            volumeRef = ((VolumeInfo)theVolume).getReference();
        }
        else if ( theVolume instanceof SnapshotVolumeInfo )
        {
            volumeRef = ((SnapshotVolumeInfo)theVolume).getReference();
        }
        for (int i=0; i<theMappings.length; i++ )
        {
            // Type 1 mappings are compared through their volume info. Type 3 mappings are compared
            // through their snapshot only when both its base and its repository are VolumeInfo
            // objects.
            if ( theMappings[i].getMappingType() == 1 )
            {
                if ( theMappings[i].getVolumeInfo().getReference().equals( volumeRef))
                {
                    isMapped = true;
                    break;
                }
            }
            else if ( theMappings[i].getMappingType() == 3 )
            {
                if ( (theMappings[i].getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof VolumeInfo )
                    && (theMappings[i].getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof VolumeInfo )
                    && (theMappings[i].getSnapshotVolumeInfo().getReference().equals( volumeRef) ))
                {
                    isMapped = true;
                    break;
                }
            }
        }
        return( isMapped );
    }

    /**
     * True when the default group already maps the volume.
     */
    private boolean checkValidVolumesInDefaultGroup( Object theVolume )
    {
        boolean    isMappedToDefaultGroup = false;
        isMappedToDefaultGroup = checkMappings( LunMappingInfo.getDefaultMappings( m_StorageArrayInfo ), theVolume );
        return( isMappedToDefaultGroup );
    }

    /**
     * Requires m_SelectedClient to be a ClusterInfo and checks that cluster's own mappings.
     */
    private boolean checkValidVolumesInHGForHG( Object theVolume )
    {
        boolean    isVolumeMappedToHostGroupInHG = false;
        isVolumeMappedToHostGroupInHG = checkMappings( ((ClusterInfo)m_SelectedClient).getMappings( m_StorageArrayInfo ), theVolume );
        return( isVolumeMappedToHostGroupInHG );
    }

    /**
     * Checks the selected host's cluster, and gives false when the host belongs to no cluster.
     */
    private boolean checkValidVolumesInHGForHost( Object theVolume )
    {
        boolean    isVolumeMappedToHostGroupInHost = false;

        if ( ((HostInfo)m_SelectedClient).getClusterInfo() != null )
        {
            isVolumeMappedToHostGroupInHost  = checkMappings( ((HostInfo)m_SelectedClient).getClusterInfo().getMappings( m_StorageArrayInfo ), theVolume );
        }
        return( isVolumeMappedToHostGroupInHost );
    }

    /**
     * Checks every child host of the selected cluster and stops at the first one that maps the
     * volume.
     */
    private boolean checkValidVolumesInHostForHG( Object theVolume )
    {
        boolean    isVolumeMappedToHostInHG = false;
        for ( int i = 0; i < ((ClusterInfo)m_SelectedClient).getChildCount( m_StorageArrayInfo ); i++ )
        {
            isVolumeMappedToHostInHG  = checkMappings( ((ClusterInfo)m_SelectedClient).getChild( m_StorageArrayInfo, i ).getMappings( m_StorageArrayInfo ), theVolume );
            if ( isVolumeMappedToHostInHG )
            {
                break;
            }
        }
        return( isVolumeMappedToHostInHG );
    }

    /**
     * Requires m_SelectedClient to be a HostInfo and checks that host's own mappings.
     */
    private boolean checkValidVolumesInHostForHost( Object theVolume )
    {
        boolean    isVolumeMappedToHostInHost = false;
        isVolumeMappedToHostInHost  = checkMappings( ((HostInfo)m_SelectedClient).getMappings( m_StorageArrayInfo ), theVolume );
        return( isVolumeMappedToHostInHost );
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers such as
     * getColumnClass need no try block.
     */
    static Class classForName( String name )
    {
        try
        {
            return Class.forName( name );
        }
        catch ( ClassNotFoundException ClsNotFndExc )
        {
            throw new NoClassDefFoundError( ClsNotFndExc.getMessage() );
        }
    }

    /**
     * Starts a BackgroundTask that maps the selected table entry at the chosen LUN for the
     * selected client. Each entry kind calls its own facade method, and the row and LUN are read
     * when performOp runs.
     */
    public void createMapping()
    {
        new BackgroundTask(this){
            public void performOp() throws ManagementOperationFailedException{
                int theRow = m_VolumeTable.getSelectedRow();
                theRow = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(theRow);
                // The facade is given null for the default group. m_SelectedClient stays null
                // until done() or ComboBoxListener sets it again from the host list.
                if ( m_SelectedClient == m_DefaultCluster)
                {
                    m_SelectedClient = null;
                }
                // Dispatches on the runtime type of the entry: a VolumeInfo passes its volume
                // reference and a SnapshotVolumeInfo its snapshot reference. An AccessVolumeInfo
                // goes to the separate createUTMLUNMapping call.
                if (m_VolumeVector.elementAt( theRow ) instanceof VolumeInfo)
                {
                    m_Facade.createLUNMapping(
                        ((VolumeInfo)m_VolumeVector.elementAt( theRow)).getVolumeRef(),
                        Integer.parseInt(
                            m_LunComboBox.getSelectedItem().toString()),
                            ALL_PERMISSIONS, m_SelectedClient );
                }
                else if (m_VolumeVector.elementAt( theRow ) instanceof SnapshotVolumeInfo)
                {
                    m_Facade.createLUNMapping(
                        ((SnapshotVolumeInfo)m_VolumeVector.elementAt( theRow)).getSnapshotRef(),
                        Integer.parseInt(
                            m_LunComboBox.getSelectedItem().toString()),
                            ALL_PERMISSIONS, m_SelectedClient );
                }
                else if (m_VolumeVector.elementAt( theRow ) instanceof AccessVolumeInfo)
                {
                    m_Facade.createUTMLUNMapping(
                        (AccessVolumeInfo)m_VolumeVector.elementAt( theRow),
                        Integer.parseInt(
                            m_LunComboBox.getSelectedItem().toString()),
                            ALL_PERMISSIONS, m_SelectedClient );
                }
                // Refreshes only when the dialog stays open, so that done() reads up-to-date array
                // info when it rebuilds the lists.
                if ( !m_CloseAfterOperation )
                {   // set for proper refresh timing
                    m_Facade.refresh();
                }
            }
        }.start();
    }

    /**
     * Warns about mapping a volume that has a copy source, naming the first volume-copy entry's
     * source or UNKNOWN when the source is null. The mapping is created only when the box closes
     * with response 14.
     */
    public void displayMappingTargetVolumeDialog( Object theVolume )
    {
	    VolumeInterface               theVolObj;
	    Object[]                       theParameters = new Object[1];
	    MessageBox                     mirrorMB;
        VolumeCopyInfo[]               theVolCopyInfos = null;
        Object                         sourceVol = null;

        theVolObj = (VolumeInterface)theVolume;
        // Reads element 0 of the volume-copy infos found for this volume's symbol reference.
        sourceVol = m_Facade.getStorageArrayInfo().getVolumeCopyInfosFor(
                                theVolObj.getSymbolReference() )[ 0 ].getSourceObjectInfo();

        //Load up the parameter list for the error message
	    if ( sourceVol != null )
	    {
	        theParameters[0] = ((VolumeInterface)sourceVol).getDisplayLabel();
        }
        else
        {
            theParameters[0] = Resource.getString( "UNKNOWN" );
        }

	    mirrorMB = new MessageBox(
		  this,
		  Resource.getString( "MAPPING_TARGET_VOLUME_CONFIRM_HDR" ),
		  MessageFormat.format(
		      Resource.getString( "MAPPING_TARGET_VOLUME_CONFIRM_MSG" ),
                  theParameters ),
          2,
          8,
          11 );

	    // The reaction runs in windowClosed, so the message box is gone before the busy window and
	    // the background task start.
	    mirrorMB.addWindowListener( new WindowAdapter()
                              {
                                  public void windowClosed( WindowEvent we )
                                  {
                                      if (((MessageBox)we.getSource()).getResponse() == 14 )
                                      {
                                          m_CloseAfterOperation = false;
                                          showBusyWindow();
                                          createMapping();
                                          setInitialFocus( m_HostsCombo );
                                      }
                                  }
                              } );

	    mirrorMB.setVisible( true );
    }

    /**
     * Only delegates to the superclass.
     */
    public void dispose()
    {
        super.dispose();
    }

    /**
     * After an operation that leaves the dialog open, rebuilds everything from the facade's
     * current snapshot. It keeps the same client selected, matched by reference, and refreshes
     * m_Volume to the new object. super.done() always runs last.
     */
    public void done()
    {
        int i;
        AccessVolumeInfo               accessVolumeInfo;
        VolumeInfo[]                   theArrayElements = null;
        SnapshotVolumeInfo[]           theSnapArrayElements = null;
        ManagementObjectReference      theArrayElementRef, clusterRef;
        zaltevo.v0840api09.sam.jal.ManagementObjectReference   volRef = null;


        if ( !m_CloseAfterOperation )
        {
            // The new snapshot holds new objects, so stored objects are matched again by
            // reference, never by identity.
            m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
            theArrayElements = m_StorageArrayInfo.getVolumeInfos();
            theSnapArrayElements = m_StorageArrayInfo.getSnapshotVolumeInfos();
            accessVolumeInfo = m_StorageArrayInfo.getAccessVolumeInfo();
            // If no refreshed object has the same reference, m_Volume keeps the old object.
            if ( m_Volume instanceof VolumeInfo)
            {
                theArrayElementRef = ((VolumeInfo)m_Volume).getReference();
                for ( i = 0; i <theArrayElements.length; i++)
                {
                    if ( theArrayElementRef.equals( theArrayElements[i].getReference()) )
                    {
                        m_Volume = theArrayElements[i];
                        break;
                    }
                }
            }
            else if ( m_Volume instanceof SnapshotVolumeInfo)
            {
                theArrayElementRef =
                    ((SnapshotVolumeInfo)m_Volume).getReference();
                for ( i = 0; i < theSnapArrayElements.length; i++)
                {
                    if ( theArrayElementRef.equals( theSnapArrayElements[i].getReference()) )
                    {
                        m_Volume = theSnapArrayElements[i];
                        break;
                    }
                }
            }
            else if ( m_Volume instanceof AccessVolumeInfo )
            {
                // There is a single access volume per snapshot, so it is taken directly.
                m_Volume = accessVolumeInfo;
            }

            // The rebuilt vector holds new objects while the combo still shows the old ones until
            // its model is replaced below.
            populateHostList();

            // Clears the old selection before the rows change, so a stale row index is not carried
            // over.
            m_VolumeTable.clearSelection();

            // Records the selected client's reference before the model is replaced. The default
            // cluster and the top string both record null.
            if ( m_HostsCombo.getSelectedItem() instanceof ClusterInfo)
            {
                if ( ((ClusterInfo)m_HostsCombo.getSelectedItem()) != m_DefaultCluster )
                {
                    clusterRef = ((ClusterInfo)m_HostsCombo.getSelectedItem()).getReference();
                }
                else
                {
                    clusterRef = null;
                }
            }
            else if ( m_HostsCombo.getSelectedItem() instanceof HostInfo)
            {
                clusterRef = ((HostInfo)m_HostsCombo.getSelectedItem()).getReference();
            }
            else
            {
                clusterRef = null;
            }

            /*
             * Find the m_SelectedClient in the new list
             */
            for ( i = 0; i < m_HostsVector.size(); i ++ )
            {
                // The default cluster sets the client without breaking, so a later reference match
                // still wins. With a null reference no match happens and the default cluster
                // remains.
                if ( m_HostsVector.elementAt( i ) instanceof ClusterInfo )
                {
                    if ( m_HostsVector.elementAt( i ) == m_DefaultCluster )
                    {
                        m_SelectedClient = m_DefaultCluster;
                    }
                    else if ( (clusterRef != null) &&
                         ( clusterRef.equals( ((ClusterInfo)m_HostsVector.elementAt( i )).getReference() )))
                    {
                        m_SelectedClient = ((ClusterInfo)m_HostsVector.elementAt( i ));
                        break;
                    }
                }
                else if ( m_HostsVector.elementAt( i ) instanceof HostInfo )
                {
                    if (( clusterRef != null ) &&
                         ( clusterRef.equals( ((HostInfo)m_HostsVector.elementAt( i )).getReference() )))
                    {
                        m_SelectedClient = ((HostInfo)m_HostsVector.elementAt( i ));
                        break;
                    }
                }
            }
            // The combo is given the rebuilt list; the top string is kept if it was listed.
            String topString = Resource.getString( "DEFINE_MAPPING_HOSTCOMBO_TOPSTRING" );
            // The top string is kept as item 0 only if it was item 0 before, and it stays selected
            // if it was selected.
            boolean topSelected = topString.equals( m_HostsCombo.getSelectedItem() );
            DefaultComboBoxModel hostsModel = new DefaultComboBoxModel( m_HostsVector );
            if ( topString.equals( m_HostsCombo.getItemAt( 0 ) ) )
            {
                hostsModel.insertElementAt( topString, 0 );
            }
            hostsModel.setSelectedItem( topSelected ? (Object)topString : m_SelectedClient );
            // Installing a new model makes the combo show the refreshed objects.
            m_HostsCombo.setModel( hostsModel );
            // Recomputes the free LUNs against the new snapshot for the client restored above.
            setLunComboBoxValue();
            // Outside undefined-mapping mode the preset volume is dropped after a successful
            // mapping and the table is rebuilt for the client.
            if (!m_UndefinedMapping )
            {
                m_Volume = null; // null out since we're not undefined mappings
                m_VolumeModel.removeVolumes();
                m_VolumeModel.reloadChoices(m_StorageArrayInfo);
            }

            setEnabledButtons();

            m_VolumeTable.sortOnColumn(0, true);
        }

        super.done();
    }

    /*
    **	Locate the item in the combo-box that refers to the selected client, and select it.
    */
    private void findComboElement()
    {
        // Clusters sit at combo indexes 1 to clusterCount and hosts follow. With 2 clusters and 3
        // hosts, a host is searched at indexes 3 to 5. A null client selects index 0, and an
        // unmatched one leaves the selection as it was.
        ManagementObjectReference  theElement = null;
        int listItems, startIndex = 1;
        boolean bFound = false;

        if ( m_SelectedClient == null )
        {
            /* Default group */
            m_HostsCombo.setSelectedIndex( 0);
            return;
        }

        // Local code for the switch below: 1 compares entries as ClusterInfo and 2 as HostInfo.
        int theType = 0;
        if (m_SelectedClient instanceof ClusterInfo )
        {
            theElement = ((ClusterInfo)m_SelectedClient).getReference();
            listItems = m_Facade.getStorageArrayInfo().getClusterInfos().length;
            theType = 1;
        }
        else
        {
            theElement = ((HostInfo)m_SelectedClient).getReference();
            startIndex = m_Facade.getStorageArrayInfo().getClusterInfos().length + startIndex;
            listItems = m_Facade.getStorageArrayInfo().getHostInfos().length;
            theType = 2;
        }
        for ( int i = startIndex; i < listItems + startIndex; i++ )
        {
            switch (theType)
            {
               case 1:
                 if ( theElement.equals( ((ClusterInfo)m_HostsCombo.getItemAt( i )).getReference() ))
                 {
                     bFound = true;
                 }
                 break;
               case 2:
                 if ( theElement.equals( ((HostInfo)m_HostsCombo.getItemAt( i )).getReference() ))
                 {
                     bFound = true;
                 }
                 break;
            }
            if ( bFound )
            {
                // A selection change here fires ComboBoxListener, which rebuilds the LUN list and
                // the volume table.
                m_HostsCombo.setSelectedIndex( i );
                return;
            }
        }
    }

    /**
     * Selects and scrolls to the table row whose entry has the same reference as the given object.
     * Only VolumeInfo and SnapshotVolumeInfo entries are compared, so an access volume is never
     * preselected.
     */
    private void findVolumeElement( Object volume )
    {
        ManagementObjectReference     theRef = null;
        boolean                       bFound = false;
        int                           trueRow=0;

        // With no rows there is nothing to select.
        if ( m_VolumeTable.getRowCount() == 0 )
        {
            return;
        }

        if ( volume instanceof VolumeInfo)
        {
            theRef = ((VolumeInfo)volume).getReference();
        }
        else if ( volume instanceof SnapshotVolumeInfo )
        {
            theRef = ((SnapshotVolumeInfo)volume).getReference();
        }
        else
        {
            theRef = ((AccessVolumeInfo)volume).getReference();
        }

        int i = 0;
        for ( i=0; i < m_VolumeVector.size(); i++ )
        {
            if ( m_VolumeVector.elementAt( i ) instanceof VolumeInfo)
            {
                if (theRef.equals(((VolumeInfo)m_VolumeVector.elementAt( i )).getReference()))
                {
                    bFound = true;
                    break;
                }
            }
            else if ( m_VolumeVector.elementAt( i ) instanceof SnapshotVolumeInfo)
            {
                if (theRef.equals(((SnapshotVolumeInfo)m_VolumeVector.elementAt( i )).getReference()))
                {
                    bFound = true;
                    break;
                }
            }
        }
        if ( bFound )
        {
            // select the row and scroll it into view
            trueRow = ((SortableTableModel)m_VolumeTable.getModel()).getViewRowIndex(i);
            // The model index found in the vector is turned into a view index so that the sorted
            // table selects the right row.
            final int theRow = trueRow;
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    // done later so that the table scroll doesn't interfere with
                    // current scrolling, if any, being processed
                    m_VolumeTable.addRowSelectionInterval( theRow, theRow );
                    m_VolumeTable.scrollRectToVisible(
                        m_VolumeTable.getCellRect( theRow,
                            DefineMappingDialog.VolumeTableModel.CAPACITY_COLUMN, true ) );
                }
            });
        }
    }

    /**
     * Lists snapshots that allow mapping to a LUN, have fewer mappings than the per-volume
     * maximum, and are not already visible to the client. With a maximum of 8, a snapshot with 8
     * mappings is left out, and one with 7 that is mapped to the host's cluster is also left out.
     */
    private Vector getValidSnapshots()
    {
        int                    maxMappings;
        Vector                 validSnapshots = new Vector();
        SnapshotVolumeInfo[]   theSnapshots = m_StorageArrayInfo.getSnapshotVolumeInfos();
        maxMappings = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

        boolean isSnapshotMappedInHost = false;
        boolean isSnapshotMappedInHG = false;
        boolean isMappedToDefaultGroup = false;

        for ( int i = 0; i < theSnapshots.length; i++ )
        {
            if ( theSnapshots[i].getPerms().getMapToLUN() &&
                 theSnapshots[i].getNumMappings() < maxMappings )
            {
                // now do extra verifications, i.e. for cluster,
                // hide elements that are already directly mapped
                if ( m_SelectedClient instanceof HostInfo)
                {
                    // For a host, a snapshot is hidden when the host itself or its cluster maps
                    // it.
                    isSnapshotMappedInHost = checkValidVolumesInHostForHost( theSnapshots[i]);
                    if ( !isSnapshotMappedInHost )
                    {
                        isSnapshotMappedInHost = checkValidVolumesInHGForHost( theSnapshots[i]);
                        if ( !isSnapshotMappedInHost )
                        {
                            validSnapshots.addElement( theSnapshots[i]);
                        }
                    }
                }
                else if ( m_SelectedClient instanceof ClusterInfo )
                {
                    // For the default group only the default mappings are checked. For another
                    // cluster, the cluster's own mappings and each child host's are checked.
                    if ( m_SelectedClient == m_DefaultCluster )
                    {
                        isMappedToDefaultGroup = checkValidVolumesInDefaultGroup( theSnapshots[i] );
                        if ( !isMappedToDefaultGroup )
                        {
                           validSnapshots.addElement( theSnapshots[i]);
                        }
                    }
                    else
                    {
                        isSnapshotMappedInHG = checkValidVolumesInHGForHG( theSnapshots[i]);
                        if ( !isSnapshotMappedInHG )
                        {
                            isSnapshotMappedInHG = checkValidVolumesInHostForHG( theSnapshots[i]);
                            if ( !isSnapshotMappedInHG )
                            {
                                validSnapshots.addElement( theSnapshots[i]);
                            }
                        }
                    }
                }
            }
        }
        return( validSnapshots );
    }

    /**
     * Applies to volumes the same permission, mapping-count and client filters that
     * getValidSnapshots applies to snapshots. A client that is neither a HostInfo nor a
     * ClusterInfo yields an empty list.
     */
    private Vector getValidVolumes()
    {
        int                    maxMappings;
        Vector                 validVolumes = new Vector();
        VolumeInfo[]           theVolumes = m_StorageArrayInfo.getVolumeInfos();
        maxMappings = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

        boolean isVolumeMappedInHost = false;
        boolean isVolumeMappedInHG = false;
        boolean isMappedToDefaultGroup = false;

        for ( int i = 0; i < theVolumes.length; i++ )
        {
            if ( theVolumes[i].getPerms().getMapToLUN() &&
                 theVolumes[i].getNumMappings() < maxMappings )
            {
                // now do extra verifications, i.e. for cluster,
                // hide elements that are already directly mapped
                if ( m_SelectedClient instanceof HostInfo)
                {
                    isVolumeMappedInHost = checkValidVolumesInHostForHost( theVolumes[i]);
                    if ( !isVolumeMappedInHost )
                    {
                        isVolumeMappedInHost = checkValidVolumesInHGForHost( theVolumes[i]);
                        if ( !isVolumeMappedInHost )
                        {
                            validVolumes.addElement( theVolumes[i]);
                        }
                    }
                }
                else if ( m_SelectedClient instanceof ClusterInfo )
                {
                    if ( m_SelectedClient == m_DefaultCluster )
                    {
                        isMappedToDefaultGroup = checkValidVolumesInDefaultGroup( theVolumes[i] );
                        if ( !isMappedToDefaultGroup )
                        {
                           validVolumes.addElement( theVolumes[i]);
                        }
                    }
                    else
                    {
                        isVolumeMappedInHG = checkValidVolumesInHGForHG( theVolumes[i]);
                        if ( !isVolumeMappedInHG )
                        {
                            isVolumeMappedInHG = checkValidVolumesInHostForHG( theVolumes[i]);
                            if ( !isVolumeMappedInHG )
                            {
                                validVolumes.addElement( theVolumes[i]);
                            }
                        }
                    }
                }
            }
        }

        return( validVolumes );
    }

    /*
    ** Override method from super - for return code 65 select the
    ** top entry of the host combo-box before reporting the exception
    */
    public void handleException( Exception exception )
    {
        // Only ManagementOperationFailedException with JAL return code 65 gets the extra handling.
        // Every exception still reaches the superclass handler.
        if ( exception instanceof ManagementOperationFailedException )
        {
            if ( ((ManagementOperationFailedException)exception).getJALReturnCode().getValue() == 65 )
            {
                    // Inserts the top string only when it is not already first, so repeated
                    // failures do not stack copies.
                    if ( !m_HostsCombo.getItemAt( 0 ).equals( Resource.getString(
                                "DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")) )
                    {
                        m_HostsCombo.insertItemAt ( Resource.getString(
                        "DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0 );
                    }
                    // When this changes the selection, ComboBoxListener runs and empties the LUN
                    // list, which leaves Add disabled until a client is chosen.
                    m_HostsCombo.setSelectedIndex( 0 );
            }
        }

        super.handleException( exception );
    }

    /* populateHostList()
    ** Builds the host list: the default group first, then the host groups
    ** and the hosts, each sorted by label using a temporary array.
    */
    private void populateHostList()
    {
        // The offset is 1 because index 0 holds the default cluster; it becomes clusterCount + 1
        // for the hosts.
        int       i, offset = 1;
        StorageArrayInfo saInfo;
        saInfo = m_Facade.getStorageArrayInfo();
        // With 2 clusters and 3 hosts both containers are sized 6: the default cluster at 0,
        // clusters at 1 and 2, and hosts at 3 to 5.
        m_HostsArray = new Object[saInfo.getClusterInfos().length
                                    + saInfo.getHostInfos().length + 1];
        m_HostsVector = new Vector(saInfo.getClusterInfos().length
                                    + saInfo.getHostInfos().length + 1);

        m_HostsArray[0] = m_DefaultCluster;
        m_HostsVector.insertElementAt( m_DefaultCluster, 0 );
        for ( i = 0; i < saInfo.getClusterInfos().length; i++ )
        {
            m_HostsArray[i + offset] = saInfo.getClusterInfos()[i];
        }
        // Sorts only the cluster slice by cluster label, so the default cluster stays first.
        StringSorter.sortArraySubset ( m_HostsArray, 1, saInfo.getClusterInfos().length + offset,
                                       new CompareInterface() {
                                           public int compareObjects (Object o1, Object o2) {
                                               return ( ( ClusterInfo)o1).getClusterLabel().
                                                   compareTo( ( ( ClusterInfo)o2).getClusterLabel());
                                           }
                                       });
        for ( i = 0; i < saInfo.getClusterInfos().length; i++ )
        {
            m_HostsVector.addElement( m_HostsArray[i + offset] );
        }
        // Hosts start right after the last cluster.
        offset = saInfo.getClusterInfos().length + 1;

        for ( i = 0; i < saInfo.getHostInfos().length; i++ )
        {
            m_HostsArray[i + offset] = saInfo.getHostInfos()[i];
        }
        // Sorts only the host slice by host label, which keeps hosts after all clusters.
        StringSorter.sortArraySubset ( m_HostsArray, offset, saInfo.getHostInfos().length + offset,
                                       new CompareInterface() {
                                           public int compareObjects (Object o1, Object o2) {
                                               return ((HostInfo)o1).getHostLabel().
                                                   compareTo( ( ( HostInfo)o2).getHostLabel());
                                           }
                                       });

        for ( i = 0; i < saInfo.getHostInfos().length; i++ )
        {
            m_HostsVector.addElement( m_HostsArray[i + offset] );
        }
    }

    /**
     * Removes one used LUN from the combo. An empty combo is left as it is. Its last item is
     * read as the highest LUN offered, which relies on items being added in ascending order. LUNs
     * above it, or no longer listed, are ignored, so a LUN reported by several mapping lists is
     * removed only once. Example: with 0 to 31 listed, a mapping at LUN 5 removes 5, and one at
     * LUN 40 changes nothing.
     */
    private void removeLunsFromLunComboBox( LunMappingInfo[] theMappings, int index )
    {
        // Items are cast to Integer below, which holds because setLunComboBoxValue adds only
        // Integer objects.
        int             lunComboCount = m_LunComboBox.getItemCount();

        if ( lunComboCount > 0 && theMappings[index].getLun() <=
             ((Integer)m_LunComboBox.getItemAt( lunComboCount - 1 )).intValue() )
        {
            // Stops after the first match, and the combo holds each LUN at most once.
            for ( int cnt = 0; cnt < lunComboCount; cnt++ )
            {
                if ( Integer.parseInt( m_LunComboBox.getItemAt(cnt).toString() ) ==
                        theMappings[index].getLun() )
                {
                    m_LunComboBox.removeItem( m_LunComboBox.getItemAt( cnt ) );
                    break;
                }
            }
        }
    }

    /*
    **	setEnabledButtons
    **		- enable add Button according to whether there are items selected
    */
    private void setEnabledButtons()
    {
        // Add is enabled only with one table row selected, a combo entry selected, at least one
        // free LUN, and a selected entry other than the top string.
        if ( (m_VolumeTable.getSelectedRow() > -1 ) &&
            ( m_HostsCombo.getSelectedIndex() > -1 ) && (m_LunComboBox.getItemCount() > 0) )
        {
            // Single selection mode is set on the table, so this branch disables Add if more than
            // one row is ever selected.
            if ( m_VolumeTable.getSelectedRowCount() > 1 )
            {
                m_AddButton.setEnabled( false);
            }
            else // only one volume selected
            {
                if ( m_HostsCombo.getSelectedItem().toString().equals
                      ( Resource.getString( "DEFINE_MAPPING_HOSTCOMBO_TOPSTRING" ) ))
                {
                    m_AddButton.setEnabled( false );
                }
                else
                {
                    m_AddButton.setEnabled( true );
                }
            }
        }
        else
        {
            m_AddButton.setEnabled( false );
        }
    }

    /**
     * Rebuilds the free-LUN list for m_SelectedClient by adding 0 to limit minus one and then
     * removing LUNs used by mappings visible to the client. With a limit of 32 and LUNs 0 and 3
     * used, the combo holds 1, 2 and 4 to 31, and the label reads 31.
     */
    private void setLunComboBoxValue()
    {
        int i = 0;
        ClusterInfo                    clusterInfo;
        LunMappingInfo[]               theMappings = null;
        DefaultMappingsCluster         defaultGroup = null;
        Object[]                       theParameters = new Object[1];
        // The old limit is saved so the label is rewritten only when the new client's limit
        // differs.
        int                            tempMaxVisibleLUNs = m_MaximumVisibleLUNs;

        m_LunComboBox.removeAllItems();

        // For the top string the list stays empty, which keeps Add disabled and makes the Enter
        // key do nothing.
        if ( m_HostsCombo.getSelectedItem().toString().equals( Resource.getString(
                                                                   "DEFINE_MAPPING_HOSTCOMBO_TOPSTRING") ) )
        {
            return;
        }

        /*
        ** get the host/Hg selected by the user
        */
        if ( m_SelectedClient instanceof ClusterInfo)
        {
            if ( m_SelectedClient == m_DefaultCluster)
            {
                // The default group's limit comes from the host-specific values at the array's
                // default host-port-type index. Other clients use
                // MappingUtil.findNumberOfLUNsAllowed.
                m_MaximumVisibleLUNs = m_StorageArrayInfo.getHostSpecificVals()[m_StorageArrayInfo.getDefaultHostPortTypeIndex()].getMaxRestrictedLUNs();
                for ( i = 0; i < m_MaximumVisibleLUNs; i++ )
                {
                    m_LunComboBox.addItem( new Integer( i ) );
                }
                setLunValueForDefaultGroup();
            }
            else
            {
                // For a cluster, LUNs used by the cluster and by any of its hosts are removed. If
                // getIsSAControlled is true, LUNs of the default group's access-volume mappings
                // are removed too.
                m_MaximumVisibleLUNs = MappingUtil.findNumberOfLUNsAllowed( m_StorageArrayInfo,
                                            ((ClusterInfo)m_SelectedClient) );

                for ( i = 0; i < m_MaximumVisibleLUNs; i++ )
                {
                    m_LunComboBox.addItem( new Integer( i ) );
                }
                setLunValueInHGForHG();
                setLunValueInHostsForHG();
                if ( ((ClusterInfo)m_SelectedClient).getIsSAControlled() )
                {
                    defaultGroup = new DefaultMappingsCluster( m_StorageArrayInfo );
                    theMappings = defaultGroup.getMappings( m_StorageArrayInfo );
                    for (int j=0; j<theMappings.length; j++ )
                    {
                        if ( theMappings[j].getAccessVolumeInfo() != null )
                        {
                            removeLunsFromLunComboBox( theMappings, j );
                        }
                    }
                }
            }
        }
        else if ( m_SelectedClient instanceof HostInfo)
        {
            // For a host, LUNs used by the host and by its cluster are removed. The default
            // group's access-volume LUNs are removed when the cluster, or the host if it has no
            // cluster, reports getIsSAControlled.
            m_MaximumVisibleLUNs = MappingUtil.findNumberOfLUNsAllowed(
                                     m_StorageArrayInfo, ((HostInfo)m_SelectedClient) );
            for ( i = 0; i < m_MaximumVisibleLUNs; i++ )
            {
                m_LunComboBox.addItem( new Integer( i ) );
            }
            setLunValueInHostForHost();
            clusterInfo = ((HostInfo)m_SelectedClient).getClusterInfo();
            if ( clusterInfo != null )
            {
                setLunValueInHGForHost();
                if ( clusterInfo.getIsSAControlled() )
                {
                    defaultGroup = new DefaultMappingsCluster( m_StorageArrayInfo );
                    theMappings = defaultGroup.getMappings( m_StorageArrayInfo );
                    for (int j=0; j<theMappings.length; j++ )
                    {
                        if ( theMappings[j].getAccessVolumeInfo() != null )
                        {
                            removeLunsFromLunComboBox( theMappings, j );
                        }
                    }
                }
            }
            else
            {
                if ( ((HostInfo)m_SelectedClient).getIsSAControlled() )
                {
                    defaultGroup = new DefaultMappingsCluster( m_StorageArrayInfo );
                    theMappings = defaultGroup.getMappings( m_StorageArrayInfo );
                    for (int j=0; j<theMappings.length; j++ )
                    {
                        if ( theMappings[j].getAccessVolumeInfo() != null )
                        {
                            removeLunsFromLunComboBox( theMappings, j );
                        }
                    }
                }
            }
        }

        // The label is not updated on the early return for the top string.
        if ( tempMaxVisibleLUNs != m_MaximumVisibleLUNs )
        {
            theParameters[0] = new Integer( m_MaximumVisibleLUNs - 1 );
            m_LunComboBoxLabel.setText( MessageFormat.format(
                                            Resource.getString( "DEFINE_MAPPING_LUN_LABEL" ), theParameters ));
        }
    }

    /**
     * Removes every LUN that the default group's mappings use.
     */
    private void setLunValueForDefaultGroup()
    {
        int i;
        LunMappingInfo[] theMappings = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);

        for ( i = 0; i < theMappings.length; i++ )
        {
            removeLunsFromLunComboBox( theMappings, i );
        }
    }

    /**
     * Removes LUNs used by the selected cluster's own mappings; m_SelectedClient must be a
     * ClusterInfo.
     */
    private void setLunValueInHGForHG()
    {
        int i;
        for ( i = 0; i < ((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo).length; i++ )
        {
            removeLunsFromLunComboBox( ((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo), i );
        }
    }

    /**
     * Removes LUNs used by the selected host's cluster. It is called only after a null check on
     * that cluster.
     */
    private void setLunValueInHGForHost()
    {
        int i;
        LunMappingInfo[] theMappings;
        ClusterInfo clusterInfo;

        clusterInfo = ((HostInfo)m_SelectedClient).getClusterInfo();

        theMappings = clusterInfo.getMappings( m_StorageArrayInfo );

        for ( i = 0; i < theMappings.length; i++ )
        {
            removeLunsFromLunComboBox( theMappings, i );
        }
    }

    /**
     * Removes LUNs used by the selected host's own mappings; m_SelectedClient must be a HostInfo.
     */
    private void setLunValueInHostForHost()
    {
        int i;
        for ( i = 0; i < ((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo).length; i++ )
        {
            removeLunsFromLunComboBox( ((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo), i );
        }
    }

    /**
     * Removes LUNs used by any host in the selected cluster, so a cluster mapping cannot take a
     * LUN one of its hosts already holds.
     */
    private void setLunValueInHostsForHG()
    {
        int i, j;
        LunMappingInfo[] theMappings;

        for ( i = 0; i < ((ClusterInfo)m_SelectedClient).getChildCount(m_StorageArrayInfo); i++ )
        {
            theMappings = ((ClusterInfo)m_SelectedClient).getChild( m_StorageArrayInfo, i ).getMappings(m_StorageArrayInfo);
            for ( j = 0; j < theMappings.length; j++ )
            {
                removeLunsFromLunComboBox( theMappings, j );
            }
        }
    }

    /**
     * Pressing Enter in the volume table acts as a click on Add while Add is enabled, so the
     * same checks and confirmations as actionPerformed apply. It does nothing while the LUN list
     * is empty.
     */
    static final class EnterKeyListener extends KeyAdapter
    {
        private final DefineMappingDialog _parent;
        EnterKeyListener( DefineMappingDialog parent )
        {
            _parent = parent;
        }
        public void keyPressed( KeyEvent evt )
        {
            if ( evt.getKeyCode() == KeyEvent.VK_ENTER )
            {
               if (_parent.m_LunComboBox.getItemCount() > 0)
                {
		            if ( _parent.m_AddButton.isEnabled() )
		            {
		                // The event is consumed only when Add is enabled, so the table's own Enter
		                // handling runs otherwise.
		                evt.consume();
	                    _parent.m_AddButton.doClick();
		            }
		        }
            }
        }
    }

    /**
     * Keeps m_SelectedVolume and the Add button's state in step with the table selection.
     */
    final class VolumeTableListener implements ListSelectionListener
    {
        public void valueChanged( ListSelectionEvent lse )
        {
            int             theRow;
            theRow = m_VolumeTable.getSelectedRow();
            // A negative row means the selection was cleared, which happens on every reload.
            if ( theRow < 0 )
            {
                m_SelectedVolume = null;
                setEnabledButtons();
            }
            else
            {
                // Converts the sorted view row to the model row before reading m_VolumeVector.
                theRow = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(theRow);
                m_SelectedVolume = m_VolumeVector.elementAt( theRow );
                setEnabledButtons();
            }
        }
    }

    /**
     * Action listener for the confirmation boxes raised by actionPerformed. On an action it closes
     * the box and creates the mapping, as a direct Add would.
     */
    final class AddConfirmation implements ActionListener
    {
      ConfirmationBox m_MessageBox;
      public AddConfirmation(ConfirmationBox msgBx)
      {
           m_MessageBox = msgBx;
      }
      public void actionPerformed(ActionEvent e)
      {
        // The box is closed before the busy window opens, so the two are not shown together.
        m_MessageBox.done();

         m_CloseAfterOperation = false;
         showBusyWindow();
         createMapping();
         setInitialFocus( m_HostsCombo );
      }
    }

    /**
     * Reacts to a new host-combo selection: it resolves the client by reference, rebuilds the LUN
     * list and the volume table, restores the preset volume and updates Add.
     */
    final class ComboBoxListener implements ItemListener
    {
        public void itemStateChanged( ItemEvent ie )
        {
            int i;
            ManagementObjectReference      theRef;

            theRef = null;

            // A selection change fires a DESELECTED and a SELECTED event, and only the second is
            // handled.
            if ( ie.getStateChange() != ItemEvent.SELECTED )
            {
                return;
            }

            // For the top string no reference is found and the loop below settles on the default
            // cluster. setLunComboBoxValue then still leaves the LUN list empty.
            if ( m_HostsCombo.getSelectedItem() == m_DefaultCluster )
            {
                m_SelectedClient = m_DefaultCluster;
            }
            else if ( m_HostsCombo.getSelectedItem() instanceof ClusterInfo)
            {
                theRef = ((ClusterInfo)m_HostsCombo.getSelectedItem()).getReference();
            }
            else if ( m_HostsCombo.getSelectedItem() instanceof HostInfo)
            {
                theRef = ((HostInfo)m_HostsCombo.getSelectedItem()).getReference();
            }

            /*
             * Find the m_SelectedClient in the new list
             */
            for ( i = 0; i < m_HostsVector.size(); i ++ )
            {
                // The default cluster is assigned without a break, so a later cluster or host
                // whose reference matches overrides it.
                if ( m_HostsVector.elementAt( i ) == m_DefaultCluster )
                {
                    m_SelectedClient = m_DefaultCluster;
                }
                else if ( m_HostsVector.elementAt( i ) instanceof ClusterInfo )
                {
                    if ( (theRef != null ) &&
                         (theRef.equals( ((ClusterInfo)m_HostsVector.elementAt( i )).getReference() )) )
                    {
                        m_SelectedClient = ((ClusterInfo)m_HostsVector.elementAt( i ));
                        break;
                    }
                }
                else if ( m_HostsVector.elementAt( i ) instanceof HostInfo )
                {
                    if (( theRef != null ) &&
                         (theRef.equals( ((HostInfo)m_HostsVector.elementAt( i )).getReference() )) )
                    {
                        m_SelectedClient = ((HostInfo)m_HostsVector.elementAt( i ));
                        break;
                    }
                }
            }
            setLunComboBoxValue();

            m_VolumeTable.clearSelection();
            // In undefined-mapping mode the table is not rebuilt for the client, so the full list
            // stays in place.
            if (!m_UndefinedMapping )
            {
                m_VolumeModel.removeVolumes();
                m_VolumeModel.reloadChoices(m_StorageArrayInfo);
            }
            // Reselects the preset volume when it still appears among the new rows.
            if ( m_Volume != null )
            {
                findVolumeElement( m_Volume );
            }
            // for undefined mappings, list every mappable volume while the top entry is selected
            if ( m_IsUndefinedMapping &&
                 m_HostsCombo.getSelectedItem() != null &&
                 m_HostsCombo.getSelectedItem().toString().equals( Resource.getString(
                      "DEFINE_MAPPING_HOSTCOMBO_TOPSTRING") ) )
            {
                m_VolumeModel.setVolumeForUndefinedMappings();
            }
            setEnabledButtons();

            m_VolumeTable.sortOnColumn(0, true);
        }
    }

    /**
     * Labels combo entries: the default cluster by identity with a fixed string, and clusters and
     * hosts with formatted labels. Anything else, such as the top string, keeps the text the
     * superclass renders.
     */
    static final class ClientComboRenderer extends DefaultListCellRenderer
    {
        private final DefineMappingDialog _parent;

        ClientComboRenderer(DefineMappingDialog parent)
        {
            _parent = parent;
        }

        public Component getListCellRendererComponent(
            JList list, final Object value, int index, boolean isSelected,
            boolean cellHasFocus )
        {
            Object[] theParameters = new Object[1];
            super.getListCellRendererComponent( list, value, index, isSelected,
                                                cellHasFocus );
            if ( value == _parent.m_DefaultCluster )
            {
                setText( Resource.getString( "CLUSTER_COMBO_DEFAULT_CLUSTER" ) );
            }
            else if ( value instanceof ClusterInfo)
            {
                theParameters[0] = ((ClusterInfo)value).getClusterLabel();
                setText( MessageFormat.format(
                    Resource.getString( "CHANGE_MAPPING_CLIENT_CLUSTER" ), theParameters ) );
            }
            else if ( value instanceof HostInfo)
            {
                theParameters[0] = ((HostInfo)value).getHostLabel();
                setText( MessageFormat.format(
                    Resource.getString( "CHANGE_MAPPING_CLIENT_HOST" ),  theParameters ) );
            }
            return( this );
        }
    }

    /**
     * Right-aligns LUN numbers in the drop-down list; otherwise it renders as the default list
     * renderer does.
     */
    static final class LunComboBoxListCellRenderer extends DefaultListCellRenderer
    {
        private final DefineMappingDialog _parent;

        LunComboBoxListCellRenderer(DefineMappingDialog parent)
        {
            _parent = parent;
        }

        public Component getListCellRendererComponent( JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            JLabel                      theLabel;
            theLabel = (JLabel)super.getListCellRendererComponent( list, value, index,
                                                                                                     isSelected, cellHasFocus );
            theLabel.setHorizontalAlignment( SwingConstants.RIGHT );
            return( theLabel );
        }
    }

    /* For display in the "select volume to be mapped" table
    */

    class VolumeTableModel extends AbstractTableModel
    {
        /**
         * Column 0 shows labels and column 1 shows capacities, both taken as strings from
         * m_VolumeVector.
         */
        private final DefineMappingDialog _parent;

        VolumeTableModel ( DefineMappingDialog parent ) {
            _parent = parent;
        }

        public static final int VOLUME_NAME_COLUMN = 0;
        public static final int CAPACITY_COLUMN    = 1;
        /**
         * Every column reports String, so sorting and rendering treat capacities as text.
         */
        public Class getColumnClass (int column)
        {
            switch (column)
            {
                case VOLUME_NAME_COLUMN:
                   if ( stringClass != null ) return( stringClass );
                   return( stringClass =  classForName ( "java.lang.String"));
                case CAPACITY_COLUMN:
                   if ( stringClass != null ) return( stringClass );
                   return( stringClass =  classForName ( "java.lang.String"));
                default:
                   if ( stringClass != null ) return( stringClass );
                   return( stringClass =  classForName ( "java.lang.String"));
            }
        }

        /**
         * Two headings give two columns.
         */
        public int getColumnCount()
        {
            return m_ColumnHeadings.length;
        }

        public String getColumnName (int column)
        {
            return m_ColumnHeadings [column];
        }

        public int getRowCount()
        {
            if ( m_VolumeVector == null )
            {
                return 0;
            }
            else
            {
                return m_VolumeVector.size();
            }
        }
        /**
         * Rows of an unknown type give null. Access volumes show a fixed label and an empty
         * capacity.
         */
        public Object getValueAt(int row, int column)
        {
            Object theObject;
            if ( column == CAPACITY_COLUMN )
            {
                if ( m_VolumeVector.elementAt( row ) instanceof VolumeInfo )
                {
                    return ( Resource.createCapacityString (
                                 ((VolumeInfo)m_VolumeVector.elementAt( row )).getCapacity() ) );
                }
                else if ( m_VolumeVector.elementAt( row )
                          instanceof SnapshotVolumeInfo )
                {
                    // A snapshot shows its extent size only when its base is a VolumeInfo;
                    // otherwise its capacity cell is empty.
                    theObject = ((SnapshotVolumeInfo)m_VolumeVector.elementAt( row )).getBaseVolumeInfo();
                    if ( theObject instanceof VolumeInfo )
                    {
                        return ( Resource.createCapacityString (
                            ((SnapshotVolumeInfo)m_VolumeVector.elementAt( row )).getExtentSize() ) );
                    }
                    return( "" );
                }
                else if ( m_VolumeVector.elementAt( row )
                          instanceof AccessVolumeInfo )
                {
                    return( "" );
                }
            }
            else
            {
                if ( m_VolumeVector.elementAt( row ) instanceof VolumeInfo )
                {
                    return ( ((VolumeInfo)m_VolumeVector.elementAt( row )).getUserAssignedLabel() );
                }
                else if ( m_VolumeVector.elementAt( row )
                          instanceof SnapshotVolumeInfo )
                {
                    return ( ((SnapshotVolumeInfo)m_VolumeVector.elementAt( row )).getUserAssignedLabel() );
                }
                else if ( m_VolumeVector.elementAt( row )
                          instanceof AccessVolumeInfo )
                {
                    return( Resource.getString( "ACCESS_VOLUME" ) );
                }
            }
            return ( null );
        }

        /*
        ** Fill the table with the access volume (if it may still be mapped)
        ** and the volumes and snapshots that can be mapped to the selected client.
        */
        public void reloadChoices (StorageArrayInfo theSAInfo)
        {
            // The access volume is offered unless the top entry is selected or a relevant UTM
            // mapping already exists. The rows are appended to m_VolumeVector, which callers empty
            // first.
            boolean                addAccessVolume = true;
            Vector                 theVector;
            AccessVolumeInfo       accessVolumeInfo;
            ClusterInfo            clusterInfo;
            DefaultMappingsCluster defaultGroup;

            // Read before the early return, so even the skipped call looks up the access volume
            // and builds a default group.
            accessVolumeInfo = m_StorageArrayInfo.getAccessVolumeInfo();
            defaultGroup = new DefaultMappingsCluster( m_StorageArrayInfo );
            // Consumes the one-shot flag set by the constructor, which keeps the all-volumes list
            // just built by the listener.
            if ( m_UndefinedMapping )
            {
                m_UndefinedMapping = false;
                return;
            }
            // With the top entry selected and no preset volume, the table is emptied. With a
            // preset volume the client set by the listener is used.
            if ( m_HostsCombo.getSelectedItem().toString().equals( Resource.getString(
                                                            "DEFINE_MAPPING_HOSTCOMBO_TOPSTRING" )) )
            {
                addAccessVolume = false;
                if ( m_Volume == null && !m_UndefinedMapping )
                {
                    m_VolumeModel.removeVolumes();
                    return;
                }
            }
            // For a host, a UTM mapping on the host, or on its cluster, hides the access volume.
            // So does one on the default group when getIsSAControlled is true for the host, or for
            // its cluster.
            if ( m_SelectedClient instanceof HostInfo )
            {
                clusterInfo = ((HostInfo)m_SelectedClient).getClusterInfo();
                if ( ((HostInfo)m_SelectedClient).hasUTMMapping( m_StorageArrayInfo ) )
                {
                    addAccessVolume = false;
                }
                else if ( ((HostInfo)m_SelectedClient).getIsSAControlled() )
                {
                    if ( defaultGroup.hasUTMMapping( m_StorageArrayInfo ) )
                    {
                        addAccessVolume = false;
                    }
                }
                else if ( (clusterInfo != null) &&
                          (clusterInfo.hasUTMMapping(m_StorageArrayInfo) ||
                          (clusterInfo.getIsSAControlled() &&
                          defaultGroup.hasUTMMapping( m_StorageArrayInfo )) ) )
                {
                    addAccessVolume = false;
                }
            }
            else if ( m_SelectedClient instanceof ClusterInfo )
            {
                // For the default group only the default group's UTM mapping counts. Another
                // cluster checks itself, and then either each child host or the default group,
                // depending on getIsSAControlled.
                if ( m_SelectedClient == m_DefaultCluster )
                {
                    if ( defaultGroup.hasUTMMapping( m_StorageArrayInfo ) )
                    {
                        addAccessVolume = false;
                    }
                }
                else if ( ((ClusterInfo)m_SelectedClient).hasUTMMapping( m_StorageArrayInfo ) )
                {
                    addAccessVolume = false;
                }
                else if ( ! ((ClusterInfo)m_SelectedClient).getIsSAControlled() )
                {
                    for ( int i = 0; i < ((ClusterInfo)m_SelectedClient).getChildCount( m_StorageArrayInfo ); i++ )
                    {
                        if ( ((ClusterInfo)m_SelectedClient).getChild( m_StorageArrayInfo, i ).hasUTMMapping( m_StorageArrayInfo ) )
                        {
                            addAccessVolume = false;
                            break;
                        }
                    }
                }
                else
                {
                    if ( defaultGroup.hasUTMMapping( m_StorageArrayInfo ) )
                    {
                        addAccessVolume = false;
                    }
                }
            }
            // Added first, so the access volume is row 0 in model order, before sorting.
            if ( addAccessVolume )
            {
                m_VolumeVector.addElement( accessVolumeInfo );
            }
            // Volumes are appended before snapshots.
            theVector = getValidVolumes();
            for ( int i = 0; i < theVector.size(); i++ )
            {
                m_VolumeVector.addElement( (VolumeInfo)theVector.elementAt( i ) );
            }
            theVector = getValidSnapshots();
            for ( int i = 0; i < theVector.size(); i++ )
            {
                m_VolumeVector.addElement( (SnapshotVolumeInfo)theVector.elementAt( i ) );
            }
            theVector.clear();
            theVector = null;
            // Notifies the table, then revalidates the viewport so the scroll pane adapts to the
            // new row count.
            fireTableDataChanged();
            m_VolumeScrollPane.getViewport().revalidate();
         }

        /**
         * Empties the vector in place and notifies the table.
         */
        public void removeVolumes()
        {
            m_VolumeVector.removeAllElements();
            fireTableDataChanged();
        }

        /*
        * reload the table to only  show the selected volume
        */
        public void setVolume()
        {
            // Replaces all rows with m_Volume alone.
            m_VolumeVector.clear();
            m_VolumeVector.addElement( m_Volume );
            fireTableDataChanged();
        }

        /*
        * Fill the table with every volume and snapshot that can still be mapped.
        */
        public void setVolumeForUndefinedMappings()
        {
            int                             i;
            VolumeInfo[]                    theVolumes;
            SnapshotVolumeInfo[]            theSnapshots;
            int                             maxMappings;

            // Applies only the permission and mapping-count checks, with no client filter and no
            // access volume, for use while no client is chosen.
            theVolumes = m_StorageArrayInfo.getVolumeInfos();
            theSnapshots = m_StorageArrayInfo.getSnapshotVolumeInfos();
            maxMappings = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

            // Clears in place because the table model and the dialog share this vector.
            m_VolumeVector.clear();
            for ( i = 0; i < theVolumes.length; i++)
            {
                if ( theVolumes[i].getPerms().getMapToLUN()  &&
                     theVolumes[i].getNumMappings() < maxMappings )
                {
                    m_VolumeVector.addElement( theVolumes[i]);
                }
            }
            for ( i = 0; i < theSnapshots.length; i++)
            {
                if ( theSnapshots[i].getPerms().getMapToLUN() &&
                     theSnapshots[i].getNumMappings() < maxMappings )
                {
                    m_VolumeVector.addElement( theSnapshots[i]);
                }
            }
            fireTableDataChanged();
        }
    }
}
