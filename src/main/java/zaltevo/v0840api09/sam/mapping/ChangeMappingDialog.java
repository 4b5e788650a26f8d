/*
 * Runs a modal dialog that moves one existing LUN mapping to another host, host group or the
 * default group, and to a chosen LUN number. The constructor first calls populateHostList to fill
 * the client list. It then builds the rows and calls setLunComboBoxValue, which fills 0..max-1 and
 * removes every LUN already used by the chosen client or its related group or member hosts.
 * Choosing another client reruns that method through ComboBoxListener, with several shared flags
 * steering the hosts combo when a client has no free LUN. OK checks the typed LUN, then runs
 * through one to three prompts before changeMapping moves the mapping in a BackgroundTask, and
 * done() reads a fresh snapshot and adjusts the tree selection.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TopologyElement;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.WorkaroundEditableJComboBox;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.Cluster;
import zaltevo.v0840api09.symbol.MirrorProxyRole;
import zaltevo.v0840api09.symbol.MirrorProxyVolume;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Inherits done(), showBusyWindow, setInitialFocus, createEscapeListener and the
 * m_CloseAfterOperation flag from MappingModalDialog, and serves as the action listener for its
 * own OK and Cancel buttons.
 */
class ChangeMappingDialog extends MappingModalDialog implements ActionListener{
    /**
     * Supplies fresh StorageArrayInfo snapshots and performs moveLUNMapping and refresh.
     */
    StorageArrayFacade	m_Facade;
    /**
     * Snapshot used to work out which LUNs are taken; done() replaces it with a new one from the
     * facade.
     */
    private StorageArrayInfo m_SaInfo;
    /**
     * Editable combo whose items are Integers for the free LUNs in ascending order; the OK check
     * accepts only a number that is still among these items.
     */
    JComboBox	m_LunComboBox;
    private JLabel	m_LunComboBoxLabel;
    /**
     * Built on m_HostsVector: index 0 is the default group, then host groups and then hosts, each
     * sorted by label, until a placeholder string may be inserted at index 0.
     */
    JComboBox	m_HostsCombo;
    private JButton	m_OkButton, m_CancelButton;
    /**
     * The mapping being moved; its LUN is preselected, and its own LUN is kept selectable when its
     * owner stays the target.
     */
    LunMappingInfo m_SelectedMapping;
    /**
     * ClusterInfo built locally in populateHostList and matched by identity, not equals; choosing
     * it makes changeMapping pass null as the target.
     */
    ClusterInfo m_DefaultCluster;
    JTree m_OwningTree; // tree where selection was made
    /**
     * Scratch array used only to sort groups and hosts before they are copied into m_HostsVector.
     */
    private Object m_HostsArray[];
    /**
     * Same order as the hosts combo; m_SelectedClient is read from it by the combo's selected
     * index, so both must keep the same order.
     */
    private Vector m_HostsVector;
    private Window m_ParentWindow;
    /**
     * Client whose mappings decide which LUNs are free; set from the combo before each recompute.
     */
    private Object m_SelectedClient;
    /**
     * Owner of the mapping when the dialog opened, or the default entry if it had none; while it
     * is still selected, LUNs held by this volume's own mappings are not removed.
     */
    private Object m_ClientOnEntry;
    /**
     * Item count of the LUN combo, read afresh and decremented as items are removed.
     */
    private int    m_LunComboCount = 0;
    /**
     * Index of the host entry removed because it had no free LUN.
     */
    private int    m_HostsComboIndex = 0;
    /**
     * Set once the placeholder string has been inserted at index 0 of the hosts combo; from then
     * on ComboBoxListener sets m_NoLuns from whether the placeholder is selected.
     */
    private boolean m_HostsComboAdded = false;
    /**
     * True from the placeholder insertion until the next selection event, which moves the
     * selection to the placeholder.
     */
    private boolean m_FirstComeIn     = false;
    /**
     * While true, setLunComboBoxValue leaves the LUN list empty and disables OK.
     */
    private boolean m_NoLuns          = false;
    /**
     * Set after a host entry is removed so the next selection event returns the combo to index 0.
     */
    private boolean m_HostsComboDeleted = false;
    /**
     * Reference of the mapped data, access or snapshot volume; stays null if the mapping holds
     * none of them, and then no LUN is kept for this volume.
     */
    private ManagementObjectReference m_VolumeRef;
    MessageBox m_LunErrorMessageBox = null;
    /**
     * Number of LUNs offered, so the highest valid LUN is this minus one; it starts at the array's
     * mappable count and becomes the client's own limit in setLunComboBoxValue.
     */
    private int m_MaximumVisibleLUNs;

    /**
     * Rows shown in either drop-down before it scrolls.
     */
    final     static int COMBOBOX_MAX_ROWS = 10;
    /**
     * Character limit of the LUN editor, so at most three characters can be typed, such as 255 or
     * -12.
     */
    final     static int FIXED_DOC_LENGTH = 3;

    /**
     * Builds the rows from top to bottom. The order matters: populateHostList must fill
     * m_HostsVector before the hosts combo is built, and the OK button must exist before
     * setLunComboBoxValue, which enables or disables it.
     */
    public ChangeMappingDialog(Window _window,
                               StorageArrayFacade _facade,
                               StorageArrayInfo   _saInfo,
                               JTree           _clientTree,
                               final LunMappingInfo _map,
                               HelpBroker         _mappingHelpBroker)
    {
        // Minimum size of 400 by 285 pixels, enlarged at the end to the preferred size.
        super(_window, _saInfo);
        int width = 400;
        int height = 285;
        // One-element argument array reused for each MessageFormat call below.
        Object oneArgument[];
		oneArgument = new Object[1];

        // Save system handle
        m_Facade = _facade;
        m_SaInfo      = _saInfo;

        // Save MapEntry
        m_SelectedMapping = _map;

        // save the parent window and the client tree
        m_ParentWindow = _window;
        m_OwningTree = _clientTree;

        /** Create Vectors for Hosts and Clusters combo for moving Luns */
        populateHostList();

        /** Set the Title in the title bar */
        setTitle(Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"));

		// Horizontal layout with 20-pixel struts on both sides of the vertical box that holds all
		// the rows.
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
		getContentPane().add(Box.createHorizontalStrut(20));

        if (_mappingHelpBroker != null) {
            _mappingHelpBroker.enableHelpKey(this.getRootPane(),
                                             "spool_change_mapping",
                                             null);
        }

        Box vertBox = Box.createVerticalBox();
        vertBox.add(Box.createVerticalStrut(10));

        Box horizBox;

        horizBox = Box.createHorizontalBox();
		// Takes the label and reference from the first non-null of data, access and snapshot
		// volume; the access volume shows a fixed resource string instead of a label.
		if (_map.getVolumeInfo() != null) {
            oneArgument[0] = _map.getVolumeInfo().getUserAssignedLabel();
            this.m_VolumeRef = _map.getVolumeInfo().getReference();
		} else if (_map.getAccessVolumeInfo() != null) {
            oneArgument[0] = Resource.getString("ACCESS_VOLUME");
            this.m_VolumeRef = _map.getAccessVolumeInfo().getReference();
		} else if (_map.getSnapshotVolumeInfo() != null) {
            oneArgument[0] = _map.getSnapshotVolumeInfo().getUserAssignedLabel();
            this.m_VolumeRef = _map.getSnapshotVolumeInfo().getReference();
		}

        JLabel volNameLabel = new JLabel (MessageFormat.format(Resource.getString("CHANGE_MAPPING_VOLUME_LABEL"), oneArgument));
		horizBox.add(volNameLabel);
		horizBox.add(Box.createHorizontalGlue());
		vertBox.add(horizBox);

		vertBox.add(Box.createVerticalStrut(10));

        horizBox = Box.createHorizontalBox();
		// Second row shows the world wide name, or the same access-volume string when the mapping
		// is for the access volume.
		if (_map.getVolumeInfo() != null) {
            oneArgument[0] = _map.getVolumeInfo().getWorldWideNameString();
		} else if (_map.getAccessVolumeInfo() != null) {
            oneArgument[0] = Resource.getString("ACCESS_VOLUME");
        } else if (_map.getSnapshotVolumeInfo() != null) {
            oneArgument[0] = _map.getSnapshotVolumeInfo().getWorldWideNameString();
        }

        JLabel volIdentLabel = new JLabel (MessageFormat.format(Resource.getString("CHANGE_MAPPING_IDENT_LABEL"), oneArgument));
		horizBox.add(volIdentLabel);
		horizBox.add(Box.createHorizontalGlue());
		vertBox.add(horizBox);

		vertBox.add(Box.createVerticalStrut(10));

        // Host combo
        horizBox = Box.createHorizontalBox();

        JLabel clientComboLabel = new JLabel(Resource.getString("CHANGE_MAPPING_CLIENT_COMBO_LABEL"));
        clientComboLabel.setDisplayedMnemonic(Resource.getChar("CHANGE_MAPPING_CLIENT_COMBO_LABEL_MNEMONIC"));
        horizBox.add(clientComboLabel);
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);

        horizBox = Box.createHorizontalBox();

        JPanel comboPane = new JPanel();

        // The combo is created over m_HostsVector, which populateHostList has already filled.
        m_HostsCombo = new JComboBox(m_HostsVector);
        clientComboLabel.setLabelFor(m_HostsCombo);
        comboPane.add(m_HostsCombo);

        ClientComboRenderer clientComboRenderer =
                                new ClientComboRenderer(this);
		m_HostsCombo.setRenderer(clientComboRenderer);
        m_HostsCombo.setMaximumRowCount( COMBOBOX_MAX_ROWS );
        // A mapping without a topology element belongs to the default group, so the shared default
        // entry is selected. That exact object has to be used, because changeMapping and the
        // renderer compare by identity.
        if( _map.getTopologyElement() == null ) {
          m_HostsCombo.setSelectedItem( m_DefaultCluster );
          m_ClientOnEntry = m_DefaultCluster;
        } else {
          m_HostsCombo.setSelectedItem( _map.getTopologyElement() );
          m_ClientOnEntry = _map.getTopologyElement();
        }
        // The listener is added after the first selection, so that selection does not start a
        // recompute; the constructor calls setLunComboBoxValue itself further down.
        m_HostsCombo.addItemListener(new ComboBoxListener());
        setInitialFocus(m_HostsCombo);


        ((FlowLayout)comboPane.getLayout()).setAlignment(FlowLayout.LEFT);
        ((FlowLayout)comboPane.getLayout()).setHgap(0);

        horizBox.add(comboPane);
        horizBox.add(Box.createHorizontalGlue());
        horizBox.add(Box.createHorizontalStrut(150));

        vertBox.add(horizBox);

        horizBox = Box.createHorizontalBox();

        // The label first uses the array-wide mappable count; for example, a count of 256 gives
        // 255 as the format argument. setLunComboBoxValue rewrites it only when the client's limit
        // differs.
        this.m_MaximumVisibleLUNs = this.m_SaInfo.getFeatureParameters().getMappableLUNCount();
        oneArgument[0] = new Integer( this.m_MaximumVisibleLUNs - 1);
        m_LunComboBoxLabel = new WorkaroundJLabel (MessageFormat.format(Resource.getString("CHANGE_MAPPING_LUN_LABEL"), oneArgument));
        m_LunComboBoxLabel.setDisplayedMnemonic(Resource.getChar("CHANGE_MAPPING_LUN_LABEL_MNEMONIC"));
		horizBox.add(m_LunComboBoxLabel);
		horizBox.add(Box.createHorizontalGlue());
		vertBox.add(horizBox);

		horizBox = Box.createHorizontalBox();

		comboPane = new JPanel();

		        // Editable so a LUN can be typed; the editor's document caps input at
		        // FIXED_DOC_LENGTH characters, and EnterKeyListener turns Enter into an OK click.
		        m_LunComboBox = new WorkaroundEditableJComboBox();
                m_LunComboBoxLabel.setLabelFor(m_LunComboBox);
                m_LunComboBox.setEditable( true );
                m_LunComboBox.setMaximumRowCount( COMBOBOX_MAX_ROWS );
                m_LunComboBox.addKeyListener(new EnterKeyListener(this));
                m_LunComboBox.setRenderer(new LunComboBoxListCellRenderer(this));
                ((JTextField)this.m_LunComboBox.getEditor().getEditorComponent()).setDocument( new FixedLengthDocument( FIXED_DOC_LENGTH ));
				// Widens the combo by 40 pixels over its preferred width and keeps its height.
				Dimension dim = new Dimension();
				dim.width = m_LunComboBox.getPreferredSize().width + 40;
				dim.height = m_LunComboBox.getPreferredSize().height;
				m_LunComboBox.setPreferredSize( dim );
				m_HostsCombo.setNextFocusableComponent( m_LunComboBox );
                // Sets the client for the first LUN computation from the vector at the combo's
                // selected index.
                m_SelectedClient = m_HostsVector.elementAt(m_HostsCombo.getSelectedIndex());
		        m_LunComboBox.setSelectedItem(  new Integer( this.m_SelectedMapping.getLun() ));
                comboPane.add(m_LunComboBox);

                ((FlowLayout)comboPane.getLayout()).setAlignment(FlowLayout.LEFT);
                ((FlowLayout)comboPane.getLayout()).setHgap(0);

		horizBox.add(comboPane);
        horizBox.add(Box.createHorizontalGlue());

		vertBox.add(horizBox);

		vertBox.add(Box.createVerticalStrut(10));

        horizBox = Box.createHorizontalBox();

        m_OkButton = new JButton(Resource.getString("OK"));
		m_OkButton.addActionListener(this);
		horizBox.add(m_OkButton);

		horizBox.add(Box.createHorizontalStrut(10));

        m_CancelButton = new JButton(Resource.getString("CANCEL"));
		m_CancelButton.addActionListener(this);
		horizBox.add(m_CancelButton, null);

        horizBox.add(Box.createHorizontalStrut(10));

        // Help Button

        JButton helpButton = new JButton(Resource.getString("HELP"));
        helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        horizBox.add(helpButton);

        if (_mappingHelpBroker != null) {
            _mappingHelpBroker.enableHelpOnButton(helpButton, "spool_change_mapping", null);
        }

        CSH.setHelpIDString(helpButton, "spool_change_mapping");


		vertBox.add(horizBox);

		vertBox.add(Box.createVerticalStrut(10));

        getContentPane().add(vertBox);

		getContentPane().add(Box.createHorizontalStrut(20));

        // First fill of the LUN list for the client on entry; on no free LUN this can already show
        // the error box and change the hosts combo.
        setLunComboBoxValue();
        // setLunComboBoxValue starts with removeAllItems, which clears the selection, so the
        // mapping's current LUN is selected again here.
        m_LunComboBox.setSelectedItem(  new Integer( this.m_SelectedMapping.getLun() ));


        // Gives the label the combo's insets as an empty border so the two line up.
        clientComboLabel.setBorder(new EmptyBorder(m_HostsCombo.getInsets()));

        createEscapeListener(m_HostsCombo);


        // If the content needs more room than the minimum, uses the preferred size plus a 20-pixel
        // margin.
        if (getPreferredSize().width > width) {
            width = getPreferredSize().width + 20;
        }
        if (getPreferredSize().height > height) {
            height = getPreferredSize().height + 20;
        }
        setSize(width, height);

        this.setResizable( false );
    }


    /** Listener method for button presses */
    public void actionPerformed(ActionEvent e) {
        // OK runs three checks on the LUN (numeric, in 0..maxLUN, still free); any failure shows
        // an error box and leaves the dialog open. Cancel closes through the normal window-closing
        // path.
        Object     object = e.getSource();
        int lun = -1;
		Object oneArg[] = new Object[1];
        // Highest allowed LUN for the current client; for example, a limit of 32 gives 31.
        int maxLUN = this.m_MaximumVisibleLUNs - 1;
        boolean isFreeLUN = false;
        boolean isValid = true;
        String errorString = "";

        if (object == this.m_OkButton) {
            try {
                // The editable combo can hold either typed text or an Integer item, so toString is
                // parsed for both; empty or non-numeric text leads to the invalid-entry message.
                lun=Integer.parseInt(this.m_LunComboBox.getSelectedItem().toString());
            }catch (NumberFormatException e1) {
                oneArg[0]= String.valueOf(maxLUN);
                errorString = MessageFormat.format(Resource.getString("LUN_ENTRY_INVALID")
                                    , oneArg);
                isValid = false;
            }
            // In range but not yet checked for use; for example, 300 with maxLUN 255 fails here,
            // and so does -1.
            if (isValid && (lun < 0 || lun > maxLUN)) {
                oneArg[0]= String.valueOf(maxLUN);
                errorString = MessageFormat.format(Resource.getString("LUN_ENTRY_INVALID")
                                    , oneArg);
                isValid = false;
            }

            if ( isValid ) {
                // A number that passes the range check may still be in use, and used numbers are
                // not among the items, so membership in the list decides whether it is free.
                for (int i=0; i< this.m_LunComboBox.getItemCount(); i++)  {
                    if ( Integer.parseInt(this.m_LunComboBox.getItemAt(i).toString()) == (lun)) {
                        isFreeLUN = true;
                        break;
                    }
                }
                if ( ! isFreeLUN) {
                    // Suggests the lowest free LUN by naming it in the message and selecting it.
                    if ( this.m_LunComboBox.getItemCount() > 0) {
                        oneArg[0] = String.valueOf( Integer.parseInt( this.m_LunComboBox.getItemAt(0).toString()) );
                        this.m_LunComboBox.setSelectedIndex( 0 );
                        errorString = MessageFormat.format(Resource.getString("LUN_IN_USE"),
                                                            oneArg);
                    }else {
                        // Empty list, so there is no LUN to suggest.
                        errorString = Resource.getString("NO_LUNS_AVAILABLE");
                    }
                    isValid = false;
                }

            }

            if ( ! isValid) {
                MessageBox messageBox = new MessageBox( this,
                                                SamResource.getGlobalString("ERROR"),
                                                errorString,
                                                18,
                                                4,
                                                10);
                messageBox.setVisible(true);
                return;
            }


            // Only starts the prompts; the move itself happens in changeMapping once they are
            // accepted.
            confirmChangeMapping();

        } else if (object == m_CancelButton) {
            // Routes Cancel through WINDOW_CLOSING so it takes the same path as closing the
            // window.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }


    /**
     * Handles Enter in the LUN combo.
     */
    static class EnterKeyListener extends KeyAdapter {
        private final ChangeMappingDialog dialog;

        EnterKeyListener( ChangeMappingDialog _dialog) {
            dialog = _dialog;
        }

        /**
         * Enter acts as a click on OK, so the LUN is checked first. Afterwards focus goes back to
         * the host combo.
         */
        public void keyPressed(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                // Cleared before the click; the confirmation paths set it to true again just
                // before changeMapping runs.
                dialog.m_CloseAfterOperation=false;
                dialog.m_OkButton.doClick();
                // reset the focus on the host combo
                dialog.setInitialFocus( dialog.m_HostsCombo );
            }
       }
    }

    /**
     * Attached only to the secondary-volume MessageBox. Response 13 continues with the move in the
     * same way as the normal confirmation path, response 15 closes this dialog, and any other
     * response leaves the dialog open.
     */
    static class SecondaryWindowListener extends WindowAdapter {
       private final ChangeMappingDialog dialog;

       SecondaryWindowListener( ChangeMappingDialog _dialog ) {
           this.dialog = _dialog;
       }

       public void windowClosed(WindowEvent e)  {
            // The cast depends on this listener being added only to MessageBox windows.
            if (((MessageBox) e.getWindow()).getResponse() == 13 ) {
                dialog.m_CloseAfterOperation=true;
                dialog.showBusyWindow();
                dialog.changeMapping();
            }  else if (((MessageBox) e.getWindow()).getResponse() == 15 ) {
               dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
       }
   }
   /**
    * Reacts only to SELECTED events, so the DESELECTED event that comes with each change does no
    * work.
    */
   class ComboBoxListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            int state = e.getStateChange();
            if (state == ItemEvent.SELECTED) {

            // Must be read before setLunComboBoxValue, which bases the free LUNs on this client.
            m_SelectedClient = m_HostsVector.elementAt(m_HostsCombo.getSelectedIndex());
            if ( m_HostsComboAdded) {
                // First selection after the placeholder was inserted: the selection moves to index
                // 0, which holds the placeholder, and m_NoLuns keeps the LUN list empty.
                if ( m_FirstComeIn ) {
                    m_HostsCombo.setSelectedIndex(0);
                    m_FirstComeIn = false;
                    m_NoLuns = true;
                }
                // With the placeholder in place, selecting it blocks LUNs and selecting any real
                // client allows the recompute.
                if ( m_HostsCombo.getSelectedItem() != null &&
                      m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING"))  )
                    m_NoLuns= true;
                else
                    m_NoLuns= false;
            }
            // After an entry was removed for having no free LUN, the selection goes back to index
            // 0.
            if (m_HostsComboDeleted)
            {
                m_HostsCombo.setSelectedIndex(0);
                m_HostsComboDeleted = false;
            }
            setLunComboBoxValue();
            }
        }
    }


    /**
     * Reads both combos when performOp runs in the background, not when the task is created. The
     * default entry is sent as a null target and any other choice as its TopologyElement.
     */
    public void changeMapping(){
        new BackgroundTask(this) {
			public void performOp() throws ManagementOperationFailedException{
                if (m_HostsCombo.getSelectedItem() == m_DefaultCluster) {
                     m_Facade.moveLUNMapping(m_SelectedMapping,
                                         Integer.parseInt( m_LunComboBox.getSelectedItem().toString()),
                                         null);
                 }else {
                     m_Facade.moveLUNMapping(m_SelectedMapping,
                                          Integer.parseInt( m_LunComboBox.getSelectedItem().toString()),
                                          (TopologyElement)m_HostsCombo.getSelectedItem());
                 }

                 // Refreshes the facade so later snapshots, such as the one read in done(),
                 // include the move.
                 m_Facade.refresh();
			}
        }.start();
    }


    /**
     * Shows up to two prompts. The first appears only if the target host or group asks for
     * confirmation of LUN mapping creation, and its listener then opens the second. In every other
     * case the second prompt is shown at once.
     */
    private void confirmChangeMapping(){
        boolean displaySecondConfirmation = false;
        ConfirmationBox confirmBox;
        String messageString;

        Object selectedObject = m_HostsCombo.getSelectedItem();

        boolean displayConfirmation = false;


        // The default entry is a ClusterInfo, so it is handled by the ClusterInfo branch.
        if( selectedObject instanceof HostInfo ){
            displayConfirmation =  ((HostInfo)selectedObject).getConfirmLUNMappingCreation();
        }
        else if( selectedObject instanceof ClusterInfo ){
            displayConfirmation =  ((ClusterInfo)selectedObject).getConfirmLUNMappingCreation();
        }
        else if( selectedObject instanceof DefaultMappingsCluster ){
            displaySecondConfirmation = true;
        }

        if( displayConfirmation == true ){
            confirmBox = new ConfirmationBox(this,
                                             Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"),
                                             Resource.getString("CHANGE_MAPPING_CONFIRMATION") ,
                                             2 ,
                                             7,
                                             11 );
            confirmBox.setActionListener( new ChangeMappingConfirmation( confirmBox ) );
            confirmBox.setVisible( true );
        }
        else{
            displaySecondConfirmation = true;
        }

        // The wording depends on whether the mapping is for the access volume or for a data
        // volume.
        if( displaySecondConfirmation == true ){
            if( m_SelectedMapping.getAccessVolumeInfo() != null ){
                messageString = Resource.getString("CHANGE_MAPPING_CONFIRMATION_UTM_MAPPING")  ;
            }
            else{
                messageString = Resource.getString("CHANGE_MAPPING_CONFIRMATION_DATA_MAPPING")  ;
            }

            confirmBox = new ConfirmationBox( this,
                                              Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"),
                                              messageString,
                                              2 ,
                                              8,
                                              11 );

            confirmBox.setActionListener( new ChangeMappingRebootConfirmation( confirmBox ) );
            confirmBox.setVisible( true );
        }
    }

    /**
     * Listener for the first prompt: closes it and opens the second one, choosing the wording in
     * the same way as confirmChangeMapping.
     */
    class ChangeMappingConfirmation implements ActionListener{
        ConfirmationBox m_MessageBox;

        public ChangeMappingConfirmation( ConfirmationBox messageBox ){
            m_MessageBox = messageBox;
        }

        public void actionPerformed( ActionEvent e ){
            m_MessageBox.done();

            String messageString;
            if( m_SelectedMapping.getAccessVolumeInfo() != null ){
                messageString = Resource.getString("CHANGE_MAPPING_CONFIRMATION_UTM_MAPPING")  ;
            }
            else{
                messageString = Resource.getString("CHANGE_MAPPING_CONFIRMATION_DATA_MAPPING")  ;
            }

            ConfirmationBox messageBox = new ConfirmationBox(ChangeMappingDialog.this,
                                                             Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"),
                                                             messageString,
                                                             2 ,
                                                             8,
                                                             11 );
            messageBox.setActionListener( new ChangeMappingRebootConfirmation( messageBox ) );
            messageBox.setVisible( true );
        }
    }

    /**
     * Listener for the second prompt. If the data volume is the local secondary of a mirror, a
     * third box asks first and SecondaryWindowListener decides what happens next. Otherwise the
     * move starts at once.
     */
    class ChangeMappingRebootConfirmation implements ActionListener{
        ConfirmationBox m_MessageBox;

        public ChangeMappingRebootConfirmation( ConfirmationBox messageBox ){
            m_MessageBox = messageBox;
        }

        public void actionPerformed( ActionEvent e ){
            m_MessageBox.done();

            // If the volume is secondary, then display confirmation
            VolumeInfo volumeInfo = m_SelectedMapping.getVolumeInfo();
            // Only data-volume mappings are checked here; access and snapshot mappings go straight
            // to the move.
            if( volumeInfo != null ){
                MirrorProxyVolume mirrorProxyVolume = m_SaInfo.getMirrorProxyVolumeInfoFor( volumeInfo );
                if( mirrorProxyVolume != null &&
                    mirrorProxyVolume.getLocalRole().getValue() == MirrorProxyRole.MIRROR_SECONDARY ){
                     MessageBox box = new MessageBox(ChangeMappingDialog.this,
                                          Resource.getString("SELECTED_SECONDARY_TITLE"),
                                          Resource.getString("SELECTED_SECONDARY_CONFIRMATION"),
                                          3,
                                          7,
                                          10);
                     box.addWindowListener(new SecondaryWindowListener(ChangeMappingDialog.this));
                     box.setVisible(true);
                     return;
                }
            }

            // Same three steps as the 13 response in SecondaryWindowListener: set the close flag,
            // show the busy window, start the move.
            m_CloseAfterOperation = true;
            showBusyWindow();
            changeMapping();
        }
    }

    /** Do something when the operation completes. */
    public void done() {
        // Runs the parent's completion handling first, then compares the old owner of the mapping
        // with its state in a fresh snapshot.
        boolean isSaControlled = false;
        boolean wasSaControlled = false;
        MessageBox messageBox = null;

        super.done();

        // Owner of the mapping as recorded before the move; it is null for default-group mappings.
        TopologyElement topologyElement = m_SelectedMapping.getTopologyElement();
        // Counted against the old snapshot, because m_SaInfo is replaced only below; a count of 1
        // means this was the owner's only mapping, and focus goes to the tree.
        if (topologyElement !=null &&
            topologyElement.getMappings(m_SaInfo).length == 1) {
            this.m_OwningTree.requestFocus();
        }

        // Need to update the snapshot
        m_SaInfo = m_Facade.getStorageArrayInfo();

        // Looks up the same host or group by reference in the new snapshot and compares its
        // SA-controlled flag with the old object's value.
        if( topologyElement instanceof ClusterInfo ){
            isSaControlled = m_SaInfo.getClusterInfoFor(((ClusterInfo)topologyElement).getClusterRef()).getIsSAControlled();
            wasSaControlled = ((ClusterInfo)topologyElement).getIsSAControlled();
        }
        else if( topologyElement instanceof HostInfo ){
            isSaControlled = m_SaInfo.getHostInfoFor(((HostInfo)topologyElement).getHostRef()).getIsSAControlled();
            wasSaControlled = ((HostInfo)topologyElement).getIsSAControlled();
        }

        // A change from false to true shows a notice and selects tree row 1 when the notice
        // closes.
        if( wasSaControlled == false && isSaControlled == true ){
            // Just moved to default mapping
            messageBox = new MessageBox(this.m_ParentWindow,
                                                 Resource.getString("CHANGE_MAPPING_MOVE_TO_DEFAULT_TITLE"),
                                                 Resource.getString("CHANGE_MAPPING_MOVE_TO_DEFAULT_MESSAGE"),
                                                 3,
                                                 4,
                                                 10);
            messageBox.addWindowListener(new WindowAdapter() {
                            public void windowClosed(WindowEvent event ) {
                                    m_OwningTree.setSelectionRow(1);
                            }
            });

            messageBox.setVisible(true);
        }

        // For a mapping that had no owner, tree row 1 is selected right away.
        if( topologyElement == null ){
            // Mapping belonged to the default group
            m_OwningTree.setSelectionRow(1);
        }
    }

     /**
      * Draws the hosts combo entries. The default entry is checked first because it is also a
      * ClusterInfo. Values that are neither a group nor a host, such as the placeholder string,
      * keep the text set by the parent renderer.
      */
     static class ClientComboRenderer extends DefaultListCellRenderer {
        private final ChangeMappingDialog dialog;
        ClientComboRenderer( ChangeMappingDialog  _dialog) {
            dialog = _dialog;
        }

        public Component getListCellRendererComponent(JList list, Object value,
                                int index, boolean isSelected, boolean cellHasFocus) {
			Object oneArgument[] = new Object[1];

            super.getListCellRendererComponent(list, value, index, isSelected,
                                                cellHasFocus);

            if (value == dialog.m_DefaultCluster) {
                setText(Resource.getString("CLUSTER_COMBO_DEFAULT_CLUSTER"));
            } else if (value instanceof ClusterInfo) {
                oneArgument[0] = ((ClusterInfo) value).getClusterLabel();
                setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_CLUSTER"),
                            oneArgument));
            } else if (value instanceof HostInfo) {
                oneArgument[0] = ((HostInfo) value).getHostLabel();
                setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_HOST"),
                            oneArgument));
            }



            return this;
        }
    }


    /**
     * Right-aligns LUN numbers in the drop-down.
     */
    static class LunComboBoxListCellRenderer extends DefaultListCellRenderer {
        private final ChangeMappingDialog dialog;
        LunComboBoxListCellRenderer( ChangeMappingDialog  _dialog) {
            dialog = _dialog;
        }

		public Component getListCellRendererComponent(JList list, Object value,
                                                   int index, boolean isSelected,
                                                   boolean cellHasFocus) {
            JLabel theLabel = (JLabel) super.getListCellRendererComponent(
                list, value, index, isSelected, cellHasFocus);

            theLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            return theLabel;
        }
    }



	/**
	 * Builds the client list as the default entry, then groups sorted by label, then hosts sorted
	 * by label. For example, 2 groups and 3 hosts give 6 slots: groups in 1..2 and hosts in 3..5.
	 */
	private void populateHostList() {
        int				index = 0;
        // Reads the facade's current snapshot rather than the one passed to the constructor.
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();

        /*
         * combo box population
         */
        m_HostsArray = new Object[info.getClusterInfos().length +
                         info.getHostInfos().length + 1];
        m_HostsVector = new Vector(info.getClusterInfos().length +
                         info.getHostInfos().length + 1);

        // the default entry
        m_DefaultCluster = new ClusterInfo(new Cluster());
        // Gives the locally built default entry a label.
        m_DefaultCluster.getLabel().setValue(UnicodeTranslator.getBytes("Default Group"));
        m_HostsArray[0] = m_DefaultCluster;
        m_HostsVector.insertElementAt(m_DefaultCluster,0);
        index=1;

        int i;

        // the Host Groups
        for ( i=0; i<info.getClusterInfos().length; i++)
            m_HostsArray[i+index] = info.getClusterInfos()[i];

        // Sorts only the group slots, passing 1 and the group count plus 1 as bounds, so slot 0
        // stays in place.
        StringSorter.sortArraySubset(m_HostsArray,
                                     1,
                                     info.getClusterInfos().length + index,
                                     new CompareInterface() {
                 public int compareObjects(Object o1, Object o2) {
                     return ((ClusterInfo)o1).getClusterLabel().compareTo(((ClusterInfo)o2).getClusterLabel());
                 }
        });


        for ( i=0; i<info.getClusterInfos().length; i++)
            m_HostsVector.addElement(m_HostsArray[i+index]);
        // First host slot, directly after the last group.
        index = info.getClusterInfos().length + 1;

        // the Hosts
        for ( i=0; i<info.getHostInfos().length; i++)
            m_HostsArray[i+index] = info.getHostInfos()[i];

        // Sorts only the host slots, from the first host slot to that slot plus the host count.
        StringSorter.sortArraySubset(m_HostsArray,
                                     index,
                                     info.getHostInfos().length + index,
                                     new CompareInterface() {
                 public int compareObjects(Object o1, Object o2) {
                     return ((HostInfo)o1).getHostLabel().compareTo(((HostInfo)o2).getHostLabel());
                 }
        });

        for ( i=0; i<info.getHostInfos().length; i++)
            m_HostsVector.addElement(m_HostsArray[i+index]);
    }

    /**
     * Removes the LUN of one mapping from the free list. When the target is the client on entry,
     * removeVolumesMappedLuns decides instead, so this volume's own LUN stays. For example, with
     * items 0..7 and a mapping at LUN 3 on another client, item 3 is removed and the count drops
     * to 7.
     */
    private void removeLunsFromLunComboBox( LunMappingInfo[]  _mapArray,
                            int  _index)
    {
        // Re-read because earlier calls may already have removed items.
        this.m_LunComboCount = this.m_LunComboBox.getItemCount();
        // Items are Integers in ascending order from 0, so a mapping LUN above the last item lies
        // outside this client's range and is skipped. An empty list is left as it is.
        if (this.m_LunComboCount > 0 && ( _mapArray[_index].getLun() )
            <= ( ((Integer) this.m_LunComboBox.getItemAt(this.m_LunComboCount - 1)).intValue() ))
        {

            // LUN items are unique, so the method returns after the first match.
            for ( int i=0; i< this.m_LunComboCount; i++)  {
                if ( (Integer.parseInt(this.m_LunComboBox.getItemAt(i).toString()) ==  (_mapArray[_index].getLun())))
                {
                    if (this.m_SelectedClient == this.m_ClientOnEntry )  {
                        removeVolumesMappedLuns( _mapArray[_index], i);
                        return;
                    }
                    else {
                        m_LunComboBox.removeItem( m_LunComboBox.getItemAt(i));
                        this.m_LunComboCount--;
                        return;
                    }
                }
            }
        }
    }


    /**
     * Removes the item only if the mapping is for a different volume. Types 1, 3 and 2 are
     * compared through the volume, snapshot and access volume info respectively; any other type,
     * or a null m_VolumeRef, removes nothing.
     */
    private void removeVolumesMappedLuns(LunMappingInfo lunMapping, int i) {
        if (lunMapping.getMappingType() == 1) {
            if (this.m_VolumeRef != null
                && !lunMapping.getVolumeInfo().getReference().equals(this.m_VolumeRef)) {
                this.m_LunComboBox.removeItem(this.m_LunComboBox.getItemAt( i));
                this.m_LunComboCount--;
            }
        }
        else if (lunMapping.getMappingType() == 3) {
            if (this.m_VolumeRef != null
                && !lunMapping.getSnapshotVolumeInfo().getReference().equals(this.m_VolumeRef)) {
                this.m_LunComboBox.removeItem(this.m_LunComboBox.getItemAt( i));
                this.m_LunComboCount--;
            }
        }
        else if (lunMapping.getMappingType() == 2) {
            if (this.m_VolumeRef != null
                && !lunMapping.getAccessVolumeInfo().getReference().equals(this.m_VolumeRef)) {
                this.m_LunComboBox.removeItem(this.m_LunComboBox.getItemAt( i));
                this.m_LunComboCount--;
            }
        }
    }

	/**
	 * Recomputes the free LUNs for m_SelectedClient. It fills 0..limit-1 for the client's kind,
	 * removes the LUNs in use and updates the label. If nothing is left, it shows an error and
	 * takes the client out of the hosts combo.
	 */
	private void setLunComboBoxValue(){
        Object oneArgument[];
		oneArgument = new Object[1];

        int oldMaximumVisibleLUNs = this.m_MaximumVisibleLUNs;

        // clear the LUN Box
        m_LunComboBox.removeAllItems();

        if (m_NoLuns) {
           m_OkButton.setEnabled(false);
           return;
        }

        if ( m_SelectedClient instanceof ClusterInfo)  {
            // The default group's limit comes from the host-specific values at the default host
            // port type index.
            if (m_SelectedClient == m_DefaultCluster) {
                // find the max number of LUNs for a Default Group
                this.m_MaximumVisibleLUNs = this.m_SaInfo.getHostSpecificVals()[this.m_SaInfo.getDefaultHostPortTypeIndex()].getMaxRestrictedLUNs();
                for (int i=0; i<this.m_MaximumVisibleLUNs ; i++)
                    m_LunComboBox.addItem( new Integer(i) );
                setLunValueForDefaultGroup();
            }
            else {
                // For a host group, both the group's own mappings and those of each member host
                // take LUNs.
                this.m_MaximumVisibleLUNs = MappingUtil.findNumberOfLUNsAllowed( this.m_SaInfo, (ClusterInfo)m_SelectedClient);
                for (int i=0; i<this.m_MaximumVisibleLUNs ; i++)
                    m_LunComboBox.addItem( new Integer(i) );
                setLunValueInHGForHG();
                setLunValueInHostsForHG();
            }
        }
        else if (m_SelectedClient instanceof HostInfo) {
            // For a host, its own mappings and, if it belongs to a group, the group's mappings
            // take LUNs.
            this.m_MaximumVisibleLUNs = MappingUtil.findNumberOfLUNsAllowed( this.m_SaInfo, (HostInfo)m_SelectedClient);
            for (int i=0; i<this.m_MaximumVisibleLUNs ; i++)
                m_LunComboBox.addItem( new Integer(i) );
            setLunValueInHostForHost();
            if (((HostInfo)m_SelectedClient).getClusterInfo() != null)
                setLunValueInHGForHost();
        }

        // The label changes only when the limit changes; for example, a move from 256 to 32 sets
        // the argument to 31.
        if ( oldMaximumVisibleLUNs != this.m_MaximumVisibleLUNs) {
            oneArgument[0] = new Integer( this.m_MaximumVisibleLUNs - 1);
            this.m_LunComboBoxLabel.setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_LUN_LABEL"), oneArgument));
        }

        m_LunComboCount = m_LunComboBox.getItemCount();
        // No free LUN: an error box is shown, and the selected client is removed from the hosts
        // combo and flagged so the listener goes back to index 0.
        if ( m_LunComboCount == 0 ) {
            this.m_NoLuns = true;
            String errorString = Resource.getString("CHANGE_MAPPING_NO_LUNS_ERROR");
            this.m_LunErrorMessageBox = new MessageBox(this,
                                                SamResource.getGlobalString("ERROR"),
                                                errorString,
                                                2,
                                                4,
                                                10 );
            this.m_LunErrorMessageBox.setVisible( true );
            m_HostsComboIndex = m_HostsCombo.getSelectedIndex();
            m_HostsComboDeleted = true;
            // If the placeholder is not yet at index 0, it is inserted there. That shifts the
            // selected entry down by one, so index+1 is removed; for example, an entry at 2 is
            // removed from 3.
            if ( ! this.m_HostsCombo.getItemAt(0).equals((Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING"))) ) {
                m_HostsComboAdded = true;
                m_FirstComeIn = true;
                this.m_HostsCombo.insertItemAt( Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
                m_HostsCombo.removeItemAt(m_HostsComboIndex+1);
            } else {
                // The placeholder is already present, so the entry is still at its recorded index.
                m_HostsCombo.removeItemAt(m_HostsComboIndex);
            }
        }
        else {
            // At least one LUN is free, so OK is allowed again.
            this.m_NoLuns = false;
            m_HostsComboDeleted = false;
            m_OkButton.setEnabled(true);
        }
    }

    /**
     * Removes the LUNs used by the default group's mappings.
     */
    private void setLunValueForDefaultGroup() {
        LunMappingInfo[] allMaps;
        allMaps  = LunMappingInfo.getDefaultMappings(this.m_SaInfo);
        for (int i=0; i<allMaps.length; i++)
        {
           removeLunsFromLunComboBox( allMaps, i);
        }
    }

    /**
     * Removes the LUNs used by the selected group's own mappings.
     */
    private void setLunValueInHGForHG() {
        for (int i=0; i<((ClusterInfo)m_SelectedClient).getMappings(this.m_SaInfo).length; i++)
            removeLunsFromLunComboBox( ((ClusterInfo)m_SelectedClient).getMappings(this.m_SaInfo), i);
    }

    /**
     * Removes the LUNs used by the mappings of the selected host's group. If the mapping being
     * moved is owned by that same group, or by a host in it, the first group mapping with the same
     * LUN is skipped once so that the LUN stays offered.
     */
    private void setLunValueInHGForHost() {
        boolean childLUNFlag = false;
        ClusterInfo ci = null;
        if (m_SelectedMapping.getTopologyElement() instanceof  HostInfo)
            ci = ((HostInfo)m_SelectedMapping.getTopologyElement()).getClusterInfo();
        else if (m_SelectedMapping.getTopologyElement() instanceof  ClusterInfo)
            ci = (ClusterInfo) m_SelectedMapping.getTopologyElement();

        // Not null here, because setLunComboBoxValue calls this only for a host that has a group.
        ClusterInfo clusterInfo = ((HostInfo)m_SelectedClient).getClusterInfo();
        if ( clusterInfo.equals(ci) )
            childLUNFlag = true;

        LunMappingInfo[] mappings = clusterInfo.getMappings(this.m_SaInfo);
        for (int i=0; i<mappings.length; i++) {
            if ( childLUNFlag ) {
                if ( m_SelectedMapping.getLun() != (mappings[i].getLun()) )
                  removeLunsFromLunComboBox( mappings, i);
                else
                  childLUNFlag = false;
            }
            else {
                removeLunsFromLunComboBox( mappings, i);
            }
        }
    }

    /**
     * Removes the LUNs used by the selected host's own mappings.
     */
    private void setLunValueInHostForHost() {
        for (int i=0; i<((HostInfo)m_SelectedClient).getMappings(this.m_SaInfo).length; i++)
            removeLunsFromLunComboBox( ((HostInfo)m_SelectedClient).getMappings(this.m_SaInfo), i);
    }

    /**
     * Removes the LUNs used by every member host of the selected group. Once the member that owns
     * the moved mapping is reached, the flag is set and carries into later members until one
     * mapping with the moved LUN is skipped.
     */
    private void setLunValueInHostsForHG() {
        boolean childLUNFlag = false;
        for (int j=0; j<((ClusterInfo)m_SelectedClient).getChildCount(this.m_SaInfo); j++)  {
            TopologyElement te = ((ClusterInfo)m_SelectedClient).getChild(this.m_SaInfo,j);
            // Membership is tested with equals here, unlike the identity check used for the
            // default entry.
            if (te.equals(m_SelectedMapping.getTopologyElement()))
                childLUNFlag = true;
            LunMappingInfo[] mappings = te.getMappings(this.m_SaInfo);
            for (int i=0; i<mappings.length; i++) {
                if ( childLUNFlag ) {
                    if ( m_SelectedMapping.getLun() != (mappings[i].getLun()) )
                         removeLunsFromLunComboBox( mappings, i);
                    else
                         childLUNFlag = false;
                }
                else {
                    removeLunsFromLunComboBox( mappings, i);
                }
            }
        }
    }

}
