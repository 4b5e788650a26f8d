/*
 * Shows the persistent reservations of a storage array: a sortable table of volumes on top and,
 * when the check box is set, a second table of the registrants of the one selected volume below a
 * split-pane divider. Showing, Refresh and Clear each start a BackgroundTask that stores its
 * result in m_PersistentRegistrations. The dialog's done and handleException, its
 * BackgroundTaskComplete callbacks, then close the busy window and either rebuild the volume table
 * or report the error. Selecting volume rows drives valueChanged, which swaps the lower view
 * between the registrant table and a hint text area. Save As opens a file chooser whose close
 * listener starts a save thread with the rows in their on-screen order.
 */
package zaltevo.v0840api09.sam.toolsbroker.persistentreservations;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SortableJTable;
import zaltevo.v0840api09.sam.SortableTableModel;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.v0840api09.sam.util.PMJFileChooser;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.PersistentRegistration;
import zaltevo.v0840api09.symbol.Registrant;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Modal dialog that listens to its own buttons, check box and volume-table selection, and gets the
 * outcome of its background requests through the BackgroundTaskComplete callbacks.
 */
public class PersistentReservationsDialog extends ParentModalDialog implements ActionListener,
                                                                               BackgroundTaskComplete, 
                                                                               ListSelectionListener
{

    /**
     * Pixel widths of the empty borders around the check box, volume and registration panels; the
     * registration panel uses REG_PANEL_TOP_INSET on top, and the text area uses TEXT_AREA_INSET
     * on all sides.
     */
    private static final int LEFT_INSET          = 10;
    private static final int RIGHT_INSET         = 10;
    private static final int BOTTOM_INSET        = 0;
    private static final int TOP_INSET           = 10;
    private static final int REG_PANEL_TOP_INSET = 5;
    private static final int TEXT_AREA_INSET     = 5;

    /**
     * Window this dialog was opened from; it is cast to PreferenceStoreProvider to read and write
     * preferences, so it must implement that interface.
     */
    private Window          m_Parent;
    /**
     * Package-visible so the save listener and background tasks can reach it.
     */
    StorageArrayFacade      m_StorageArrayFacade;
    private StorageArrayInfo      m_StorageArrayInfo;
    /**
     * Handoff from a background request to done(): set by performOp, read by
     * populateVolumeTableData, then set back to null.
     */
    PersistentRegistration  m_PersistentRegistrations[] = null;
    /**
     * Volumes picked for clearing, filled from the selected rows just before the clear request
     * starts.
     */
    VolumeInterface         m_VolumeInterfaces[]        = null;
    /**
     * Empty registrant list shown when the volume table has no rows.
     */
    private Registrant      m_NoRegistrants[]             = new Registrant[0]; 

    /**
     * True while the hint text area, not the registration table, sits in the registration
     * viewport; valueChanged uses it so it never adds or removes the same component twice.
     */
    private boolean                   m_ShowingTextArea; 

    /**
     * Its divider at 1.0 hides the registrations view and at 0.5 splits the height evenly.
     */
    JSplitPane                  m_SplitPane;

    private JScrollPane         m_VolumeScrollPane;
    private JScrollPane         m_RegistrationScrollPane;
    private JViewport           m_VolumeViewport;
    private JViewport           m_RegistrationViewport;
    /**
     * Hint shown instead of the registration table when zero or several volumes are selected.
     */
    private TextAreaNoFocus     m_TextArea;
    JCheckBox                   m_CheckBox;

    private JButton             m_RefreshButton;
    private JButton             m_SelectAllButton;
    private JButton             m_ClearButton;
    private JButton             m_SaveAsButton;
    JButton                     m_CloseButton;

    private JButton             m_HelpButton;

    /**
     * Sorted views over the two models below; a view row must go through getTrueRowIndex before it
     * indexes a model.
     */
    private SortableJTable      m_VolumeTable;
    private SortableJTable      m_RegistrationTable;

    private SortableTableModel  m_VolumeSortableTableModel;
    private SortableTableModel  m_RegistrationSortableTableModel;

    /**
     * Built on the first load and reset with new data on later loads.
     */
    private VolumeTableModel    m_VolumeTableModel; 
    private RegistrationTableModel m_RegistrationTableModel; 


    // Instantiation/behavior controlling objects
    private BusyWindow                m_BusyWindow;
    /**
     * Kept in a field because PMJWindowListener reads the chosen file from it after the chooser
     * closes.
     */
    private PMJFileChooser            m_PMChooser;
    /**
     * Shared by both table models and by the save thread to turn raw registration data into
     * displayed values.
     */
    private PersistentReservationsDecoder m_Decoder;

    /**
     * Caches the Class of java.lang.Object, looked up once through class$, to fetch the tables'
     * default renderer.
     */
    static Class class$java$lang$Object;
 

     /**
      * Builds the whole window but fetches no data; the first fetch happens in setVisible(true).
      */
     public PersistentReservationsDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
     {
 
            // Size example: if the preferred width is 600 pixels the dialog opens at 650 by 400.
            super(parent);

            m_Parent            = parent;
        m_StorageArrayFacade      = facade;

            setTitle(Resource.getString("PERSISTENT_RESERVATIONS"));

            // put PersistentReservationsDecoder on it 
            m_Decoder  = new PersistentReservationsDecoder();

            // The check box panel must be built first, since the later focus and help wiring uses
            // the check box and help button, which exist only after these calls.
            getContentPane().setLayout(new BorderLayout());    
            createCheckBoxPanel();        // top
	    createSplitPane();            // center
	    createButtonPanel();          // bottom
    
            setSize (getPreferredSize ().width + 50, 400);
 
            //
            // Hook up the focus traversal correctly. 
            //

            m_CheckBox.setNextFocusableComponent(m_VolumeTable);
            // When the check box gets focus, Enter presses Close, so keyboard users can leave the
            // dialog from there.
            m_CheckBox.addFocusListener (
                new java.awt.event.FocusAdapter() {
    
                    public void focusGained (FocusEvent e) {

                    PersistentReservationsDialog.this.getRootPane ().setDefaultButton (m_CloseButton);
    
                } 
    
            });

        // Attach help to the dialog and the help button
        if (helpBroker != null) 
        {
       
            // Help key and button binding need a broker; the help ID is set on the button even
            // when none is given.
            helpBroker.enableHelpKey(this.getRootPane(), "using_pers_res", null); 
	    helpBroker.enableHelpOnButton(m_HelpButton, "using_pers_res", null); 
        }

        // set the help id string on the help button
        CSH.setHelpIDString(m_HelpButton, "using_pers_res");  

      }

 
      
      /**
       * Sends each button and the check box to its handler by comparing the event source; the Help
       * button is not registered here, so it never arrives.
       */
      public void actionPerformed(ActionEvent event){

        Object object = event.getSource();
 
        // the CLOSE button
        if( object == m_CloseButton ) {

           // Closing goes through a WINDOW_CLOSING event rather than dispose, so the dialog's
           // window listeners see the same event as a title-bar close.
           dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

        } else if ( object == m_CheckBox ) {

	   // Check box toggled: show or hide the registrations half and fix the focus order.
	   setSplitPaneDivider();

        } else if ( object == m_RefreshButton ) {

           getPersistentRegistrations();
    
	} else if ( object == m_SelectAllButton ) {

           m_VolumeTable.selectAll();

        } else if ( object == m_SaveAsButton ) {  

           saveFile();

        } else if ( object == m_ClearButton )  {  

           confirmClear();
    
        }
    }


     /**
      * Returns the Class for a name, turning a ClassNotFoundException into a NoClassDefFoundError
      * with the same message.
      */
     static Class class$(String s)
     {
         try
         {
             return Class.forName(s);
         }
         catch(ClassNotFoundException classnotfoundexception)
         {
             throw new NoClassDefFoundError(classnotfoundexception.getMessage());
         }
     }


     /**
      * Clears the registrations of every selected volume, then fetches the fresh list in the same
      * background task, so done() rebuilds the tables from post-clear data.
      */
     final void clearPersistentRegistrations()
     {
	 // Display busy window.
	 m_BusyWindow = new BusyWindow(this);

	 m_BusyWindow.setVisible(true);
	 m_BusyWindow.toFront();

	 // Create array of VolumeInterfaces
	 int selectionIndices[] = m_VolumeTable.getSelectedRows();
	 // One slot per selected row; with no selection the array is empty.
	 m_VolumeInterfaces = new VolumeInterface[selectionIndices.length];

	 int row = 0;

	 for ( int index = 0; index < selectionIndices.length; index++ ) {
	    // Selected indices are view positions in the sorted table; for example view row 0 may be
	    // model row 2 after sorting, so each is mapped before reading the model.
	    row = m_VolumeSortableTableModel.getTrueRowIndex(selectionIndices[index]);
	    Object[] decodedData = m_VolumeTableModel.getDecodedRow(row);
	    // Element 6 of a decoded volume row holds that volume's VolumeInterface.
	    m_VolumeInterfaces[index] = (VolumeInterface)decodedData[6];
	 }
 
	 // The facade calls run in performOp, off the event thread; done or handleException follows.
	 new BackgroundTask( this ) {
	    public void performOp() throws Exception {
	       m_StorageArrayFacade.clearPersistentRegistrations(m_VolumeInterfaces);
	       // Get the fresh persistent registrations
	       m_PersistentRegistrations=m_StorageArrayFacade.getPersistentRegistrations();
	    }
	 }.start();
    }

    /**
     * Asks before clearing, with a warning icon; the clear runs only when the confirmation dialog
     * closes confirmed.
     */
    private void confirmClear() {

        ConfirmationDialog dialog  
            = new ConfirmationDialog(this,
                                     Resource.getString("CLEAR_CONFIRMATION_TITLE"),
                                     Resource.getString("CLEAR_CONFIRMATION_CAUTION_MSG"),
				     UIManager.getIcon("OptionPane.warningIcon"));
    
        // Acts on windowClosed, after the dialog is gone, so the clear's busy window is not
        // covered by it.
        dialog.addWindowListener(new WindowAdapter () {
                public void windowClosed(WindowEvent e) {
                    ConfirmationDialog moreInfoDialog = (ConfirmationDialog)e.getSource();
                    if (moreInfoDialog.wasConfirmed()) {
                      // Clear the Persistent Registrations
                      clearPersistentRegistrations();
                    }
                }
            }
        );

        dialog.setVisible(true); 
    }  


    /**
     * Builds the centered bottom row of buttons, 20 pixels apart with 12 pixels above and below.
     */
    private void createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
    
        // the REFRESH button
        m_RefreshButton = new JButton();
        m_RefreshButton.setText(Resource.getString("REFRESH"));
        m_RefreshButton.setMnemonic(Resource.getChar("REFRESH_MNEMONIC"));
        m_RefreshButton.addActionListener(this);
        buttonPanel.add(m_RefreshButton);

        // the SELECT_ALL button
        m_SelectAllButton = new JButton();
        m_SelectAllButton.setText(Resource.getString("SELECT_ALL"));
        m_SelectAllButton.setMnemonic(Resource.getChar("SELECT_ALL_MNEMONIC"));
        m_SelectAllButton.addActionListener(this);
        buttonPanel.add(m_SelectAllButton);
    
        // the CLEAR button
        m_ClearButton = new JButton();
        m_ClearButton.setText(Resource.getString("CLEAR"));
        m_ClearButton.setMnemonic(Resource.getChar("CLEAR_MNEMONIC"));
        m_ClearButton.addActionListener(this);
        buttonPanel.add(m_ClearButton);

        // the SAVE_AS button
        m_SaveAsButton = new JButton();
        m_SaveAsButton.setText(SamResource.getGlobalString("SAVE_AS"));
        m_SaveAsButton.setMnemonic(SamResource.getGlobalChar("SAVE_AS_MNEMONIC"));
        m_SaveAsButton.addActionListener(this);
        buttonPanel.add(m_SaveAsButton);
    
        // the CLOSE button
        m_CloseButton = new JButton();
        m_CloseButton.setText(SamResource.getGlobalString("CLOSE"));
        m_CloseButton.setMnemonic(SamResource.getGlobalChar("CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(this);
        buttonPanel.add(m_CloseButton);

        // the HELP button
        m_HelpButton = new JButton();
        m_HelpButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC")); 
        // Help gets no action listener; the constructor attaches the help broker to this button
        // instead.
        buttonPanel.add(m_HelpButton); 
    
        getContentPane().add("South", buttonPanel);
    }


    /**
     * Builds the check box for showing registrations and restores its last state from the
     * preference store.
     */
    private void createCheckBoxPanel()
    {
	m_CheckBox = new JCheckBox();
	m_CheckBox.setText(Resource.getString("VIEW_REG_CHECKBOX_LABEL"));
	m_CheckBox.setMnemonic(Resource.getChar("VIEW_REG_CHECKBOX_MNEMONIC"));

        // Reset the checked state 
	Boolean state = (Boolean)((PreferenceStoreProvider)m_Parent).getPreferenceStore().getApplicationPreference("zaltevo.v0840api09.sam.toolsbroker.persistentreservations.PersistentReservationsDialogCheckBox");

        // With no stored preference, such as on first use, the registrations view starts hidden.
        if (state != null)
             m_CheckBox.setSelected(state.booleanValue());
	else
            m_CheckBox.setSelected(false);
	
	// The listener is added after the state is restored, and setSelected fires no action event in
	// any case.
	m_CheckBox.addActionListener(this);

	JPanel checkBoxPanel = new JPanel(new BorderLayout());
	checkBoxPanel.setBorder(BorderFactory.createEmptyBorder (TOP_INSET, LEFT_INSET, BOTTOM_INSET, RIGHT_INSET));
        checkBoxPanel.add("Center",m_CheckBox);

	getContentPane().add("North", checkBoxPanel);
    }


    /**
     * Builds the volume and registration panels inside a vertical split pane and prepares the hint
     * text area that valueChanged swaps in.
     */
    private void createSplitPane()
    {

	//Create the SORTABLE table data table.

 	//to let us know to remove borders from the table cell renderers.
	m_VolumeTable = new SortableJTable() {
	    protected boolean isPrintableTable() {
		return false;
	    }
	};

	m_VolumeTable.setShowGrid( false );
	m_VolumeTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
	m_VolumeTable.setToolTipText( null );
	// Several volume rows may be selected for Clear; valueChanged decides which lower view to show
	// from the count.
	m_VolumeTable.setRowSelectionAllowed(true);
	m_VolumeTable.getSelectionModel().addListSelectionListener(this);
    super.addEscapeListener(m_VolumeTable);

	// Allow the user to quickly show the registrations view
	// by double clicking on the table. 
	m_VolumeTable.addMouseListener( new java.awt.event.MouseAdapter() {
	    // A double click opens the registrations view at half height, but only when it is hidden;
	    // otherwise the click changes nothing.
	    public void mouseClicked(java.awt.event.MouseEvent e) {
		if (e.getClickCount() == 2)
		    {
		      if (!m_CheckBox.isSelected()) 
			{
			   m_CheckBox.setSelected(true);
			   // Display the second view
			   m_SplitPane.setDividerLocation(.5);
			   // Make the split pane visible 
			   m_SplitPane.setEnabled(true);
			}
		    }
	    }
	});

	JLabel volumeLabel = new WorkaroundJLabel();
	volumeLabel.setText(Resource.getString("VOL_LABEL_REG_VOLUMES"));
	volumeLabel.setDisplayedMnemonic(Resource.getChar("VOL_LABEL_REG_VOLUMES_MNEMONIC"));
	volumeLabel.setLabelFor(m_VolumeTable);

	m_VolumeScrollPane = new JScrollPane();
	m_VolumeScrollPane.setOpaque(true);
	// A zero minimum size lets the divider move all the way to the bottom edge, fully hiding the
	// lower panel.
	m_VolumeScrollPane.setMinimumSize(new Dimension());
	m_VolumeViewport = m_VolumeScrollPane.getViewport();
	m_VolumeViewport.add(m_VolumeTable);
	
	JPanel volumePanel = new JPanel(new BorderLayout());
	volumePanel.setBorder(BorderFactory.createEmptyBorder (TOP_INSET, LEFT_INSET, BOTTOM_INSET, RIGHT_INSET));
	volumePanel.add("North", volumeLabel);
	volumePanel.add("Center", m_VolumeScrollPane);

 	//Create the SORTABLE table data table.

 	//to let us know to remove borders from the table cell renderers.
		m_RegistrationTable = new SortableJTable()
		{
				protected boolean isPrintableTable()
				{
						return false;
				}
		};

	m_RegistrationTable.setShowGrid( false );
	// Registration rows are display-only; nothing acts on a registrant selection.
	m_RegistrationTable.setRowSelectionAllowed(false);
	m_RegistrationTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
	m_RegistrationTable.setToolTipText( null );

        super.addEscapeListener(m_RegistrationTable);

	JLabel registrationLabel = new WorkaroundJLabel();
	registrationLabel.setText(Resource.getString("REG_LABEL_REGISTRATIONS"));
	registrationLabel.setDisplayedMnemonic(Resource.getChar("REG_LABEL_REGISTRATIONS_MNEMONIC"));
	registrationLabel.setLabelFor(m_RegistrationTable);

	m_RegistrationScrollPane = new JScrollPane();
	m_RegistrationScrollPane.setOpaque(true);
	m_RegistrationScrollPane.setMinimumSize(new Dimension());
	m_RegistrationViewport = m_RegistrationScrollPane.getViewport();
	m_RegistrationViewport.add(m_RegistrationTable);

	JPanel registrationPanel = new JPanel(new BorderLayout());
	registrationPanel.setBorder(BorderFactory.createEmptyBorder (REG_PANEL_TOP_INSET, LEFT_INSET, BOTTOM_INSET, RIGHT_INSET));
	registrationPanel.add("North", registrationLabel);
	registrationPanel.add("Center", m_RegistrationScrollPane);
	
	m_SplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, volumePanel, registrationPanel);
	m_SplitPane.setBorder(BorderFactory.createEmptyBorder());

	// On each resize keep the lower view fully collapsed while the check box is clear, since a
	// resize could otherwise bring it back into view.
	m_SplitPane.addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
		    if (!m_CheckBox.isSelected())
			{
			    // Make the top component take up the whole pane.
			    m_SplitPane.setDividerLocation(1.0);
			}
		}

	});
	
	getContentPane().add("Center",m_SplitPane);

	// Init the selected text area to show no registrations 
 
	m_TextArea = new TextAreaNoFocus(registrationPanel.getBackground(), Resource.getString("SELECT_SINGLE_VOLUME"));
        m_TextArea.setBorder(BorderFactory.createEmptyBorder(TEXT_AREA_INSET, TEXT_AREA_INSET, TEXT_AREA_INSET, TEXT_AREA_INSET));
        m_ShowingTextArea = false;     
    }


    /**
     * Closes any busy window still showing, saves the check box state under the same key
     * createCheckBoxPanel reads, then disposes the dialog.
     */
    public void dispose()
    {
	if ( m_BusyWindow != null ) {
	    // Closing, hiding and disposing in turn ensures the busy window cannot outlive the dialog.
	    m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
	    m_BusyWindow.setVisible(false);
	    m_BusyWindow.dispose();
	    m_BusyWindow=null;
	}

        // Store the check box state to reset on subsequent behavior
        ((PreferenceStoreProvider)m_Parent).getPreferenceStore().putApplicationPreference("zaltevo.v0840api09.sam.toolsbroker.persistentreservations.PersistentReservationsDialogCheckBox", new Boolean(m_CheckBox.isSelected()));

        super.dispose();
    }


    /**
     * Success callback for every background request: closes the busy window, reloads the tables,
     * sets button states and shows the dialog if it is not yet visible.
     */
    public void done()
    {
        if (m_BusyWindow != null) {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow=null;
        }

        // Gets the current StorageArray information.
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

        // Consumes and then drops m_PersistentRegistrations.
        populateVolumeTableData();

        // With no volumes, Select All, Clear and Save As have nothing to act on, so they are
        // disabled until a later load finds rows.
        if (m_VolumeTableModel.getRowCount() == 0) 
          {
          m_SelectAllButton.setEnabled(false);
          m_ClearButton.setEnabled(false);
          m_SaveAsButton.setEnabled(false);
          }
        else
          {
          m_SelectAllButton.setEnabled(true);
          m_ClearButton.setEnabled(true);
          m_SaveAsButton.setEnabled(true);
          }   

        // Display the dialog if not already on the screen.
        if ( !isVisible())
        {
            // Calls super because this class's setVisible(true) would start another fetch instead
            // of showing the window.
            super.setVisible(true);

	      // Deferred until the window is laid out, since a proportional divider location has no
	      // effect on a split pane that is not yet on screen.
	      SwingUtilities.invokeLater(new Runnable() {
		      public void run() { 
			  setSplitPaneDivider();
		      }
	      });

        }
    }


     /**
      * Starts a background fetch of all persistent registrations behind a busy window; done() or
      * handleException runs afterwards.
      */
     private void getPersistentRegistrations()
     {
         // Before the first load the dialog is not shown yet,
         // so the busy window is attached to the parent.
         if ( m_VolumeSortableTableModel == null ) 
             m_BusyWindow = new BusyWindow(m_Parent);
         else
             m_BusyWindow = new BusyWindow(this);

         // On the first call the dialog is not yet shown, since its volume model does not exist,
         // so the busy window is attached to the parent.
         m_BusyWindow.setVisible(true);
         m_BusyWindow.toFront();

	new BackgroundTask( this ) {

	    public void performOp() throws Exception {
	      // Make the StorageArrayFacade request.
	      m_PersistentRegistrations=m_StorageArrayFacade.getPersistentRegistrations();
	    }
	}.start();

    }

    /**
     * Failure callback for background requests: closes the busy window, builds a message and shows
     * it in a message box over this dialog.
     */
    public void handleException(Exception e)
    {
	if ( m_BusyWindow != null )
        {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
	    m_BusyWindow=null;
	}

	String errString;

	// Facade failures are turned into the product's error text from their return code; any other
	// exception is shown by its toString.
	if (e instanceof ManagementOperationFailedException)
        {
            zaltevo.v0840api09.sam.jal.JALReturnCode jalReturnCode = ((ManagementOperationFailedException)e).getJALReturnCode();
	    errString = SamResource.getErrorString(jalReturnCode);
	}
        else
            errString = e.toString();

        Trace.printf(45, "PersistentReservationsDialog exception occurred: %s\n", errString);
	new MessageBox(this, Resource.getString("PERSISTENT_RESERVATIONS"), errString, 18, 4, 10).setVisible(true);

    }


     /**
      * Shows the given registrants in the lower table, building its model on the first call and
      * only resetting its data afterwards.
      */
     private void populateRegistrationTableData( Registrant[] registrations ){

        
       // Initial sort is on column 0.
       if ( m_RegistrationTableModel == null ){

            Vector sortedColumns = new Vector(1);
            sortedColumns.addElement( new Integer (0));

            // Create the REGISTRATION model.
		m_RegistrationTableModel = new RegistrationTableModel(m_Decoder, registrations, m_StorageArrayInfo);
            

            m_RegistrationSortableTableModel = new SortableTableModel( 
                                                        m_RegistrationTableModel, 
							sortedColumns);
            
            m_RegistrationTable.setModel( m_RegistrationSortableTableModel );

            // set the sizes and borders of the table header and columns   
            TableCellRenderer renderer = m_RegistrationTable.getDefaultRenderer( (class$java$lang$Object == null) ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object );

            // Initialize the column preferred widths.
            int width;
            // Each column starts as wide as its header text drawn by the default renderer, and
            // then fits itself to that width.
            for ( int i = 0; i < m_RegistrationTableModel.getColumnCount(); i++ ) {

               TableColumn column = m_RegistrationTable.getColumnModel().getColumn(i);

		width = renderer.getTableCellRendererComponent(m_RegistrationTable, column.getHeaderValue(), false, false, 0, 0 ).getPreferredSize().width;

		column.setPreferredWidth( width );
		column.sizeWidthToFit();
            }
		    
        } 
	else {

            // Later calls keep the column setup and swap in new rows.
            m_RegistrationViewport.revalidate();
            m_RegistrationTableModel.resetData( registrations, m_StorageArrayInfo);
     
        }

    }



    /**
     * Loads m_PersistentRegistrations into the volume table, then selects the first row so its
     * registrants appear, or shows an empty registrant list.
     */
    private void populateVolumeTableData()
    {

        // First load builds the model, sort wrapper and column widths; later loads only reset the
        // data.
        if ( m_VolumeTableModel == null )
        {
            Vector sortedColumns = new Vector(1);
            sortedColumns.addElement( new Integer (0));

            // Initialize the VOLUME model 
            m_VolumeTableModel = new VolumeTableModel(m_Decoder, m_PersistentRegistrations, m_StorageArrayInfo);

            m_VolumeSortableTableModel = new SortableTableModel( 
                                                        m_VolumeTableModel, 
							sortedColumns);
            
            m_VolumeTable.setModel( m_VolumeSortableTableModel );

            // set the sizes and borders of the table header and columns   
            TableCellRenderer volumeRenderer = new CenteredTableCellRenderer();
                        // Columns start at header width like the registration table; columns 1, 3
                        // and 5 also get centered cells.
                        TableCellRenderer renderer = m_VolumeTable.getDefaultRenderer( (class$java$lang$Object == null) ? (class$java$lang$Object = class$("java.lang.Object")) : class$java$lang$Object );

            // Initialize the column preferred widths.
            int width;
            for ( int i = 0; i < m_VolumeTableModel.getColumnCount(); i++ ) {
	    
	       TableColumn column = m_VolumeTable.getColumnModel().getColumn(i);

	       width = renderer.getTableCellRendererComponent(m_VolumeTable, column.getHeaderValue(), false, false, 0, 0 ).getPreferredSize().width;
	       column.setPreferredWidth( width );
	       column.sizeWidthToFit();

               // Center the contents of these columns
               if (i == 1 || i == 3 || i == 5)
                     column.setCellRenderer(volumeRenderer);


            }

	    
        } else {

            // The fetched array is dropped right after this block, so the model must take what it
            // needs during resetData.
            m_VolumeViewport.revalidate();
            m_VolumeTableModel.resetData( m_PersistentRegistrations, m_StorageArrayInfo);

        }

	// Now, always throw away the info.
	m_PersistentRegistrations=null;

	// Initialize the selected rows and populate the data table.
	if (m_VolumeTableModel.getRowCount() > 0)
	    {
	      // Clearing before selecting row 0 forces a selection event even when row 0 was already
	      // selected, so valueChanged reloads the registrations for fresh data.
	      m_VolumeTable.getSelectionModel().clearSelection();
	      m_VolumeTable.getSelectionModel().setSelectionInterval(0,0);

	    } else {

          // No volume rows means no selection event, so the lower table is filled with the empty
          // list directly.
          populateRegistrationTableData( m_NoRegistrants );

        }
    
    }

    /**
     * Opens a chooser for the save file, starting in the directory stored from the last save; the
     * save itself starts in PMJWindowListener.
     */
    private void saveFile() {

        Cursor previousCursor = getCursor();
        // Shows a wait cursor while the chooser is built and shown, and puts the old cursor back
        // afterwards.
        setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

        // Instantiate the dialog and set the title.
        m_PMChooser = new PMJFileChooser(this,
          new PMJWindowListener(this),
              (File)((PreferenceStoreProvider)m_Parent).getPreferenceStore().getApplicationPreference("zaltevo.v0840api09.sam.toolsbroker.persistentreservations.PersistentReservationsDialogSave_DIR"),
                       28);

        // Only plain files can be chosen, and the filter offers the dialog's file extension.
        m_PMChooser.setTitle( Resource.getString("FILE_CHOOSER_TITLE") );
        JFileChooser jFileChooser = m_PMChooser.getPMJFileChooser();
    
        // Set the FileChooser's preferences.
        jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jFileChooser.addChoosableFileFilter( new ExtensionFileFilter( Resource.getString("FILE_FILTER_EXT"),
                                                                      Resource.getString("FILE_FILTER_DESC")));

        m_PMChooser.setVisible(true);

        setCursor( previousCursor );
    }

    /**
     * Applies the check box state to the split pane and to keyboard focus order.
     */
    private void setSplitPaneDivider()
    {
       // Checked: split the height in half, allow dragging, and tab from the volume table to the
       // registration table, or to Refresh when the hint is showing.
       if (m_CheckBox.isSelected()) 
          {

              // Make the split pane visible
              m_SplitPane.setDividerLocation(.5);

              // Enable the divider
              m_SplitPane.setEnabled(true);
     
              // Set the next focusable component now  
              if (m_ShowingTextArea)
                 m_VolumeTable.setNextFocusableComponent(m_RefreshButton);  
              else
                 m_VolumeTable.setNextFocusableComponent(m_RegistrationTable);  
          }

       else 
          {

              // hide the divider
              m_SplitPane.setDividerLocation(1.0);

              // Disable the divider
              m_SplitPane.setEnabled(false);

           // Set the next focusable component now since the table is not visible
              m_VolumeTable.setNextFocusableComponent(m_RefreshButton);  
          }
    }

    /**
     * Showing the dialog is turned into a fetch; done() makes the window visible once the data
     * arrives, while hiding goes straight to the superclass.
     */
    public void setVisible(boolean visible)
    {
      if( visible ){
          getPersistentRegistrations();
      } 
      else {
           super.setVisible( visible );
      }
    }


    /**
     * Reacts to volume selection: exactly one row shows that volume's registrants, while zero or
     * several show the hint text.
     */
    public void valueChanged(ListSelectionEvent e) {

	// Ignore intermediate selection events.
	if ( e.getValueIsAdjusting() )
	    return;
	  
	// These are sorted view indices, so they are mapped to model rows before use.
	int[] selectedRows = m_VolumeTable.getSelectedRows();

	// If only one volume is selected - 
	// show the volume's registrations.
	if (selectedRows.length == 1)
        {

	    // Clean up
            if (m_ShowingTextArea)
            {
              // Remove the text area and replace with table
              m_RegistrationScrollPane.getViewport().remove(m_TextArea); 
              // Swap happens only when the hint is showing, so the table is never added twice.
              m_RegistrationScrollPane.getViewport().add(m_RegistrationTable);  
              m_ShowingTextArea = false; 
            }

	    int trueIndex = -1; 
            // Element 7 of a decoded volume row holds its Registrant array.
            trueIndex = m_VolumeSortableTableModel.getTrueRowIndex( selectedRows[0]);
            Object[] rowVector = m_VolumeTableModel.getDecodedRow( trueIndex );
	    populateRegistrationTableData((Registrant[])rowVector[7]);
            m_ClearButton.setEnabled(true); 
        }
	// No volume or multiple volumes are selected.
        else
        {
            // For example three selected rows show the hint with Clear enabled, while zero rows
            // show it with Clear disabled.
            if (!m_ShowingTextArea)
            {
              // Turn on the text area
              m_RegistrationScrollPane.getViewport().remove(m_RegistrationTable);  
              m_RegistrationScrollPane.getViewport().add(m_TextArea);  
              m_ShowingTextArea = true;  
            }
 
            // One or more rows selected so set the clear button 
            if ( selectedRows.length == 0 ) {
               m_ClearButton.setEnabled(false); 
            }
            else {
               m_ClearButton.setEnabled(true); 
            }

         }
     
    }


/*
 * Called when the user closes the save file dialog
 * If the close is due to a OK response, spawn a SavePersistentReservationsThread
 */

    static class PMJWindowListener
       extends WindowAdapter
    {

       /**
        * Reads the dialog's package-visible tables, models, chooser and parent when the chooser
        * closes.
        */
       private final PersistentReservationsDialog dialog;
   

       PMJWindowListener(PersistentReservationsDialog reservationsDialog)
       {

          dialog = reservationsDialog;

       }

       /**
        * When the chooser closes with response code 14, collects every volume row in on-screen
        * order, starts a save thread for the chosen file and remembers that file for the next
        * chooser.
        */
       public void windowClosed(WindowEvent event) {


          // Save the information if the user chose a file
          PMJFileChooser fileChooser = (PMJFileChooser)event.getWindow();
          int responseCode = fileChooser.getResponse();

          if (responseCode == 14)
          {
             // Build the row data from the table model.
	     Vector tableData = new Vector(dialog.m_VolumeTable.getRowCount());
	     int trueIndex= -1;
	     // Rows go through the sort mapping, so the saved order matches what is shown, and every
	     // row is saved, not just the selected ones.
	     for (int i = 0; i < dialog.m_VolumeTable.getRowCount(); i++) {	  
		 trueIndex = dialog.m_VolumeSortableTableModel.getTrueRowIndex(i);
		 tableData.addElement(dialog.m_VolumeTableModel.getDecodedRow(trueIndex));
	     }

              // Saving runs on its own thread, so the dialog stays responsive while the file is
              // written.
              SavePersistentReservationsThread savePersistentReservationsThread = new SavePersistentReservationsThread(dialog, dialog.m_PMChooser.getFile(), tableData, dialog.m_StorageArrayInfo, dialog.m_Decoder);
              savePersistentReservationsThread.start();

              // Remember the chosen file in the preference store.
              ((PreferenceStoreProvider)dialog.m_Parent).getPreferenceStore().putApplicationPreference("zaltevo.v0840api09.sam.toolsbroker.persistentreservations.PersistentReservationsDialogSave_DIR", dialog.m_PMChooser.getFile());
          }

      }
    }
        
     /**
      * Cell renderer that centers its text; used for volume columns 1, 3 and 5.
      */
     static class CenteredTableCellRenderer extends DefaultTableCellRenderer {

   

        public CenteredTableCellRenderer() {

            super();
            setHorizontalAlignment(SwingConstants.CENTER); 

      }
  
   }


}
