package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SortableJTable;
import zaltevo.v0840api09.sam.SortableTableModel;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.SamUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Provides common functionality for adding information to a table.
 */
abstract class AbstractWizardTableCard
    implements ActionListener, ListSelectionListener
{
    // for use by the JTable renderer in figuring out what type to use for each column
    /** Volume Label Column Index */
    protected static final int COLUMN_VOLUME_LABEL = 0;
    /** Volume Capacity */
    protected static final int COLUMN_CAPACITY = 1;
    /** Volume Sequence Number */
    protected static final int COLUMN_VOLUME_SEQUENCE_NUM = 2;
    /** Column for raid level */
    protected static final int COLUMN_RAID_LEVEL = 3;
    
    protected static final int VIEW_DRIVES_DIALOG_WIDTH = 285;
    
    protected JPanel m_Card = null; // This is what's layed out on the card.
    protected StorageArrayFacade m_StorageArrayFacade = null;
    protected VolumeInterface[] m_Candidates = null;
    /**
     * Each element is a row Vector indexed by the COLUMN_ constants, and the table model reads it
     * directly.
     */
    protected Vector m_TableData = new Vector();
    /**
     * The number of headings sets the column count. Only three are added here, so a fourth column
     * needs a subclass to add its heading.
     */
    protected Vector m_ColumnHeadings = new Vector();
    protected Window m_Parent = null;
    protected SortableJTable m_Table = null; // The Sortable JTable holding the data.
    protected SortableTableModel m_SortableTableModel = null; // Sorting wrapper around the VolumeCopyTableModel
    protected ViewDrivesDialog m_ViewDrivesDialog = null; // The view drives dialog.
    protected JLabel m_SourceCapacityLabel = null; // A label containing the source capacity

    private StorageArrayInfo m_StorageArrayInfo;
    private JButton m_ViewDrivesButton = null;
    private BusyWindow m_BusyWindow = null; // Anything interesting going on?
    /**
     * The model is created at field initialization, before the constructor body, so
     * buildCandidateTable() can wrap it.
     */
    private VolumeCopyTableModel m_VolumeCopyTableModel = new VolumeCopyTableModel(this);

    /** A reference to the JScrollPane encapsulation the table. */
    private JScrollPane  m_ScrollableTable;

    // constructor
    public AbstractWizardTableCard(Window parent,
                                   StorageArrayFacade storageArrayFacade)
    {
        // Construction order matters. Column headings come before the table because the model's
        // column count is the headings size. The table is built before buildDialog() because
        // buildCandidatePanel uses m_Table. buildDialog() runs inside this constructor, so
        // subclass field initializers have not run yet when it is called.
        m_StorageArrayFacade = storageArrayFacade;
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

        m_Parent = parent;
	buildColumnHeadings();
        // Build tht Candidate table.
        buildCandidateTable();
        buildDialog();
    }

    // interface handlers //////////////////////////////////////////////////
    //
    // ActionListener interface
    //
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
         
        int unsortedselectedRow;
        
        if (m_Candidates == null || m_Table.getSelectedRow() < 0)
        {
            return;
        }
        // The drives dialog is created lazily and reused. closeDriveDetailsDialog() disposes it
        // and nulls the field, so the next click builds a fresh one.
        if (m_ViewDrivesDialog == null)
        {
            m_ViewDrivesDialog = new ViewDrivesDialog(m_StorageArrayInfo);
        }
        // The selected view row is mapped through the sorting model to that unsorted index before
        // m_Candidates is read.
        unsortedselectedRow = 
          m_SortableTableModel.getTrueRowIndex(m_Table.getSelectedRow());// For sorting
       updateViewDrivesDialog(m_Candidates[unsortedselectedRow]);
	// Now set the preferred size to get the dialog in the correct
	// size for the number of entries.
	setPreferredSize();
		
	SamUtilities.placeWindowRelativeToWindow(m_Parent, 
						 m_ViewDrivesDialog,
						 SwingConstants.SOUTH_EAST);
        m_ViewDrivesDialog.setVisible(true);
    }

    protected abstract void addRowElements(VolumeInterface candidate);
    
    /**
     * Builds the table and it's associated parts.
     */
    protected JPanel buildCandidatePanel(String borderTitle, 
                          String tableTitle, char tableTitleMnemonic)
    {
        // Create the main card panel.
        JPanel candidatePanel = new JPanel(new GridBagLayout());
    
        // Create a definition strip for the top
        JPanel definitionStrip = new JPanel();
        
        // Create a label for the table title 
        JLabel tableLabel = new JLabel(tableTitle);

        // Create some common insets
        Insets standardInsets = new Insets(5,5,5,5);

        // Create a grid bag constraints object.
        GridBagConstraints gbc;
        
        // Set a titled border on the card with the input title.
        candidatePanel.setBorder(new TitledBorder(BorderFactory.
                                                  createEtchedBorder(),
                                                  borderTitle));
        
        // Create the buttons for the bottom and register interest in them
        m_ViewDrivesButton = new JButton(Resource.getString("VIEW_DRIVES_BUTTON"));
        m_ViewDrivesButton.setMnemonic(Resource.getChar("VIEW_DRIVES_MNEMONIC"));
        m_ViewDrivesButton.addActionListener(this);
        
        // Restraints for the title label.
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        // The title label and the table each fill a whole row. The capacity label (west) and the
        // button (east) share the last row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = standardInsets;
        candidatePanel.add(tableLabel,gbc);
        tableLabel.setDisplayedMnemonic(tableTitleMnemonic);
        // m_Table must already exist here, and the constructor builds it before buildDialog().
        tableLabel.setLabelFor(m_Table);
        
        // Restraints for the table
        gbc = new GridBagConstraints();
        
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1; gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets= standardInsets;
        
        // Put the table in a scroll pane.
        m_ScrollableTable = new JScrollPane(m_Table);
        candidatePanel.add(m_ScrollableTable,gbc);

        // Create a label for selected capacity, set a max size.
        // We need to know this anyway to decide whether a volume
        // would work as the volume.
        m_SourceCapacityLabel = new JLabel();
        
        // Now layout the selected capacity label
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2,5,2,0);
        candidatePanel.add(m_SourceCapacityLabel,gbc);
        
	// Set up the restraints for the final button.
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx=0; gbc.weighty=0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = standardInsets;
	candidatePanel.add(m_ViewDrivesButton, gbc);

        return candidatePanel;
    }

    /**
     * Builds the volun-candidate table and registers interest in the table.
     */
    private void buildCandidateTable()
    {
        m_SortableTableModel = new SortableTableModel(m_VolumeCopyTableModel);// For sorting
        m_Table = new SortableJTable(m_SortableTableModel);// table model to sorting structure
        m_Table.setColumnSelectionAllowed(false);
	m_Table.sizeColumnsToFit(4);
        m_Table.setRowSelectionAllowed(true);
        // Single selection means exactly one candidate at a time drives the Next and View Drives
        // buttons.
        m_Table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        m_Table.getSelectionModel().addListSelectionListener( this );

	// Escape closes the parent window.
	m_Table.addKeyListener(new KeyAdapter()
        {    
            public void keyReleased(KeyEvent evt)
            {
		if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    // Escape sends the parent the same WINDOW_CLOSING event as its close box, so
                    // the parent's window listeners decide what happens.
                    m_Parent.dispatchEvent(new WindowEvent(m_Parent, WindowEvent.WINDOW_CLOSING));
                }
            }
	});
    }
    
    protected void buildColumnHeadings()
    {
        m_ColumnHeadings.addElement(Resource.getString("VOLUME_NAME"));
        m_ColumnHeadings.addElement(Resource.getString("CAPACITY"));
	m_ColumnHeadings.addElement(Resource.getString("VOLUME_GROUP"));
    }

    protected abstract void buildDialog();

    // A wrapper for Class.forName, so that we don't have to catch
    // the ClassNotFoundException (which will never happen for this
    // code).
    static Class classForName(String s)
    {
	try
	{
	    return Class.forName(s);
	}
	catch (ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * The busy window is closed through a WINDOW_CLOSING event so its window listeners run. The
     * field is then nulled so showBusyWindow() creates a new one.
     */
    private void closeBusyWindow()
    {
        if (m_BusyWindow != null)
        {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
    }
    
    public void closeDriveDetailsDialog()
    {
        if (m_ViewDrivesDialog != null)
        {
            m_ViewDrivesDialog.dispose();
            m_ViewDrivesDialog = null;
        }
    }
    
    /**
     * Retrieves the list of volume candidates.
     *
     * This method calls the protected abstract methods.
     */
    protected abstract void getCandidateList();
    
    public JPanel getCard()
    {
        return m_Card;
    }
    
    protected abstract void noCandidatesAvailableAction();
    
    public void scrollToSelectedEntry()
    {
        // This has to be done in the AWT thread... Swing is NOT reentrant
        // and shouldn't be touched by application threads.
        
        SwingUtilities.invokeLater(new Runnable()
        {
            // Implement the run method. Get the selected line entry
            // and scroll to it.
            public void run()
            {
                int selectionIndex = m_Table.getSelectedRow();
                
                // Start by setting the selected interval.
                m_Table.getSelectionModel().setSelectionInterval(selectionIndex, selectionIndex);

                Rectangle rectangle = m_Table.getCellRect(selectionIndex,
                                                          COLUMN_VOLUME_LABEL, true);

                m_ScrollableTable.getViewport().scrollRectToVisible(rectangle);
            }
        });
    }
     
    /**
     * Width is at least VIEW_DRIVES_DIALOG_WIDTH, and height is always the packed height. For
     * example, a packed size of 240x180 becomes 285x180, while 320x180 is kept.
     */
    private void setPreferredSize()
    {
	m_ViewDrivesDialog.pack(); // take the default "natural size"
	Dimension preferredSize = m_ViewDrivesDialog.getPreferredSize();
	// Reset the size to handle new entries in the view drives
	// dialog.
	int targetWidth;
	if ( preferredSize.width > VIEW_DRIVES_DIALOG_WIDTH )
	    {
		targetWidth = preferredSize.width;
	    }
	else
	    {
		targetWidth = VIEW_DRIVES_DIALOG_WIDTH;
	    }
	m_ViewDrivesDialog.setSize(targetWidth, preferredSize.height);
    }

    protected abstract void setTableDefaults();

    protected void showBusyWindow(Window parent)
    {
        // An existing busy window is reused, and toFront() keeps it above the card.
        if (m_BusyWindow == null)
        {
            m_BusyWindow = new BusyWindow(parent);
        }
        
        // Show the busy window.
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }
    
    public void updateStorageArrayInfo(StorageArrayInfo storageArrayInfo)
    {
        m_StorageArrayInfo = storageArrayInfo;
    }

    protected abstract void updateViewDrivesDialog(VolumeInterface inf);

    // valueChanged is called on row entry in the volume candidate table.
    public void valueChanged(ListSelectionEvent event)
    {
    // We want to change the view drive dialog options.

	
        if (event.getValueIsAdjusting())
        {
        // Still selecting...
            return;
        }
    
        if (!m_Table.getSelectionModel().isSelectionEmpty())
        {
            ((CreateCopyWizard) m_Parent).setEnabledNextButton(true);
            m_ViewDrivesButton.setEnabled(true);
            int unsortedselectedRow = 
                m_SortableTableModel.getTrueRowIndex( m_Table.getSelectedRow()); // For sorting
            // Only a dialog that is showing is refreshed here. A hidden one is refreshed on the
            // next View Drives click.
            if (m_ViewDrivesDialog != null && m_ViewDrivesDialog.isShowing())
            {
                // we only need to update the selected drive dialog with a new list of
                //  candidate drivess
                updateViewDrivesDialog(m_Candidates[unsortedselectedRow]);
		setPreferredSize();
            }
        }
        // Nothing selected: disable the View Drives and Next buttons.
        else
        {
            m_ViewDrivesButton.setEnabled(false);
            ((CreateCopyWizard) m_Parent).setEnabledNextButton(false);
        }
    }
    

// Inner classes ////////////////////////////////////////////////////////
//
//   Candidate list retrieval completion handler
//
////////////////////////////////////////////////////////////////////////
    protected class CandidateListComplete implements BackgroundTaskComplete
    {
	/**
	 * This runs after getCandidateList() has filled m_Candidates, and it assumes the array is
	 * non-null. With no candidates the subclass action runs and the table data is left untouched.
	 */
	public void done()
	    {
		if (Trace.isTracing(71))
		    Trace.println(71, "Retrieved " + m_Candidates.length + 
				  " candidates from the controller");
	
		closeBusyWindow();
	
		if (m_Candidates.length == 0)
		    {
			noCandidatesAvailableAction();
		    }
		else
		    {
			// Old rows are cleared first, so a repeated retrieval replaces the table contents
			// instead of appending to them.
			m_TableData.removeAllElements();
					
			m_Table.removeAll();
			    
			// Rows are added in m_Candidates order, so an unsorted model row index is also the
			// index into m_Candidates.
			for (int i = 0; i < m_Candidates.length; i++)
			    {
				addRowElements(m_Candidates[i]);
			    }
	    
			// The change is fired only after all rows are added, so the table reads the new row
			// count once.
			m_VolumeCopyTableModel.fireTableDataChanged();
			
			setTableDefaults();
			scrollToSelectedEntry();
			  
		    }
    
	    }

	/**
	 * On failure both buttons are disabled before the error box is shown, so the wizard cannot
	 * advance without candidates.
	 */
	public void handleException(Exception exception)
            {
		String msgText = "";
        
		// Close busy window.
                closeBusyWindow();
        
                // Disable the view drives button.
                m_ViewDrivesButton.setEnabled(false);
            
                ((CreateCopyWizard) m_Parent).setEnabledNextButton(false);

		if (exception instanceof ManagementOperationFailedException)
		    {
			// A management failure is shown as the text for its return code. Any other exception
			// is shown by its toString().
			msgText = SamResource.getErrorString(((ManagementOperationFailedException) exception).getJALReturnCode());
		    }
		else
		    {
			msgText = exception.toString();
		    }
        
		if (Trace.isTracing(71))
		    Trace.printf(71,
				 "handleException: Background task error %s\n", msgText);

                new MessageBox(m_Parent,
			       Resource.getString("GET_CANDIDATES_ERROR"),
			       msgText,
			       2,
			       4,
			       10,
			       true).setVisible(true);
            }
    }
    
    /**
     * The model holds no data of its own and reads the card's vectors on every call.
     */
    protected static class VolumeCopyTableModel extends AbstractTableModel
    {
        private final AbstractWizardTableCard card;

        protected VolumeCopyTableModel(final AbstractWizardTableCard card)
        {
            this.card = card;
        }

        /**
         * Every column reports String except the capacity column, which reports DisplayCapacity.
         * The Class objects are cached in static fields shared by all instances.
         */
        public Class getColumnClass(int col)
        {
            switch(col)
            {
                case COLUMN_VOLUME_LABEL:
                {
                    if (cachedStringClass != null)
                        return cachedStringClass;
                    return (cachedStringClass = classForName("java.lang.String"));
                }
			
                case COLUMN_CAPACITY:
                {
                    if (cachedDisplayCapacityClass != null)
                        return cachedDisplayCapacityClass;
                    return (cachedDisplayCapacityClass
                            = classForName("zaltevo.v0840api09.sam.util.DisplayCapacity"));
                }

                case COLUMN_VOLUME_SEQUENCE_NUM:
                {
                    if (cachedStringClass != null)
                        return cachedStringClass;
                    return (cachedStringClass = classForName("java.lang.String"));
                }
                
                case COLUMN_RAID_LEVEL:
                {
                    if (cachedStringClass != null)
                        return cachedStringClass;
                    return (cachedStringClass = classForName("java.lang.String"));
                }
			
                default:
                {
                    if (cachedStringClass != null)
                        return cachedStringClass;
                    return (cachedStringClass = classForName("java.lang.String"));
                }
            }
        }
        
        public int getColumnCount() { return card.m_ColumnHeadings.size(); }
        public String getColumnName(int col)
        {
            return (String) card.m_ColumnHeadings.elementAt(col);
        }
    
        public int getRowCount() { return card.m_TableData.size(); }
    
        public Object getValueAt(int row, int column)
        {
            Vector aRow = (Vector) card.m_TableData.elementAt(row);
    
            return aRow.elementAt(column);
        }
    }

    /**
     * These are filled on the first getColumnClass() call for each type.
     */
    static Class cachedStringClass;
    static Class cachedDisplayCapacityClass;
}
