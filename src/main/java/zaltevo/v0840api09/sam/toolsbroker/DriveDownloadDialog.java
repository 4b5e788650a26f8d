package zaltevo.v0840api09.sam.toolsbroker;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SortableJTable;
import zaltevo.v0840api09.sam.SortableTableModel;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import zaltevo.v0840api09.symbol.DriveStatus;

public class DriveDownloadDialog extends ParentModalDialog
				  implements ActionListener, ListSelectionListener,
				  	TableModelListener, StorageArrayListener
{
	/**
	 * Column indexes follow the order in which populateTable adds row elements: manufacturer 0,
	 * product 1, firmware 2, serial 3, location 4, status 5. clearStatusColumn hard-codes 5 for
	 * the status column.
	 */
	private final int COL_STATUS = 5;
	private final int COL_LOCATION = 4;
	private final int COL_VERSION = 2;

	private StorageArrayFacade  m_Facade;
	private StorageArrayInfo    m_SArrayInfo;
	private boolean             m_IsModePageDownload;
	private JButton             m_CancelButton;
	private JButton             m_StartButton;
	private JButton             m_SelectAllButton;	
	private JButton             m_BrowseButton;
	private JLabel		    m_MessageLabel;
	private JFileChooser        m_FileChooser;
	private JTextField          m_FileTextArea;
	private SortableJTable      m_Table;
	private SortableTableModel  m_Model;
	private DriveTableModel     m_DriveTableModel;
	
	private Window  m_Parent;
	private Window  m_PrefStoreProvider;

	private BackgroundTask m_DriveDownloadTask;
	private ConfirmationDialog m_StartDownloadConfirmDialog;	
	private boolean m_DownloadCanceled;

	private Vector  m_TableData;
	private Vector  m_ColumnHeadings;
	private boolean m_AllDrivesSameMfg;
	private File	m_FirmwareFile;
	
	/** A data type that stores DriveInfo and has a pretty toString representation
	 */
	private class TableDriveInfo
	{
	    /**
	     * Kept in the location column. It supplies the DriveInfo for the download, and its
	     * toString is the text shown in the cell and placed into messages.
	     */
	    DriveInfo  m_DriveInfo;
	    String     m_Location;
	    
	    public TableDriveInfo(DriveInfo driveInfo)
	    {
		Object[] parameters;
		
		parameters = new Object[2];
		m_DriveInfo = driveInfo;
		
		// The numbers are passed as strings so MessageFormat inserts them as is, without locale
		// grouping. For example, tray 1, slot 5 becomes the arguments "1" and "5".
		parameters[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
		parameters[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());
		m_Location = MessageFormat.format( Resource.getString( "DRIVE_LOCATION"), parameters);		
	    }
	    
	    public DriveInfo getDriveInfo()
	    {
		return m_DriveInfo;	
	    }
	    
	    public String toString()
	    {
		return m_Location;	
	    }
	}

	// pass this code block to an Event Queue thread to perform nice UI update
	private class TableUpdater implements Runnable
	{
		String	m_Status;
		int 	m_Row;
		int	m_Col;

		public TableUpdater( String status, int row, int col)
		{
			m_Status = status;
			m_Row = row;
			m_Col = col;
		}

		/**
		 * Runs on the event thread because setValueAt fires a table event to Swing listeners. The
		 * row is a DriveTableModel index, so sorting the view does not move the update to another
		 * drive.
		 */
		public void run()
		{
			// NOTE: use underlying table model because the row position won't change
			m_DriveTableModel.setValueAt( m_Status, m_Row, m_Col);
		}
	}

	// pass this code block to an Event Queue thread to perform nice UI update
	private class LabelUpdater implements Runnable
	{
		String  m_Label;

		public LabelUpdater( String label)
		{
			m_Label = label;
		}

		public void run()
		{
			m_MessageLabel.setText( m_Label);
		}
	}

	//
	// A background completion action for the BackgroundTask..
	// Update the UI and reset the state once the download completes
	// 
	private class DownloadComplete implements BackgroundTaskComplete
	{
		/**
		 * Both completion paths leave Start disabled. It re-enables only after a new selection or
		 * a file change.
		 */
		public void done()
		{
		    if (m_DownloadCanceled)
			m_MessageLabel.setText( Resource.getString( "DOWNLOAD_CANCELED_MESSAGE"));		    
		    else
			m_MessageLabel.setText( Resource.getString( "DOWNLOAD_COMPLETE_MESSAGE"));		    
		    m_StartButton.setEnabled( false);
		    m_SelectAllButton.setEnabled( true);
		    m_CancelButton.setEnabled( true);
		    m_StartButton.setText( Resource.getString( "START_BUTTON_TEXT"));		    
		}
		
		public void handleException( Exception ex)
		{
		    MessageBox msgBox;
		    String key;
		    m_MessageLabel.setText( Resource.getString( "DOWNLOAD_FAILED_MESSAGE"));		    
		    Trace.println( 45, "Download drive operation failed. Exception = " + ex);		    
		    
		    // Management failures show the error text for their return code, and file errors show
		    // a read-error box. Any other exception is only traced and shows no dialog.
		    if( ex instanceof ManagementOperationFailedException )
		    {
			key = SamResource.getErrorString(((ManagementOperationFailedException)ex).getJALReturnCode());
			msgBox = new MessageBox( DriveDownloadDialog.this, Resource.getString( "FAILURE_DIALOG_TITLE"),
				key, 18, 4, 10, true);
		    }
		    else if((ex instanceof IOException) || (ex instanceof FileNotFoundException))
		    {
			msgBox = new MessageBox( DriveDownloadDialog.this, Resource.getString( "FILE_READ_ERROR_TITLE"),
				Resource.getString( "FILE_READ_ERROR"), 18, 4, 10, true);
		    }
		    else
		    {
			msgBox = null;
			Trace.printStackTrace( 45, ex);			
		    }
		    if( msgBox != null)	msgBox.setVisible( true);

		    m_StartButton.setEnabled( false);
		    m_SelectAllButton.setEnabled( true);
		    m_CancelButton.setEnabled( true);
		    m_StartButton.setText( Resource.getString( "START_BUTTON_TEXT"));		    		    
		}
	}

	/*
	 * Confirmation dialog listener class
	 */
	static class ConfirmDialogListener extends WindowAdapter
	{
		final DriveDownloadDialog dialog;

		ConfirmDialogListener( DriveDownloadDialog dialog)
		{
			this.dialog = dialog;
		}

		public void windowClosed( WindowEvent ev)
		{
			dialog.requestFocus();
			// The download begins only when the confirmation window closes with a confirmed
			// answer. Closing it any other way leaves the dialog in the Start state.
			if( ((ConfirmationDialog)ev.getSource()).wasConfirmed())
			{
				// Switching the text to Stop puts the Start button into its cancel role. Cancel
				// and Select All stay disabled until DownloadComplete re-enables them.
				dialog.m_StartButton.setText( Resource.getString( "STOP_BUTTON_TEXT"));
				dialog.m_DownloadCanceled = false;
				dialog.m_CancelButton.setEnabled( false);
				dialog.m_SelectAllButton.setEnabled( false);
				dialog.m_DriveTableModel.clearStatusColumn();
				// The directory is saved only when Browse was used. m_PrefStoreProvider is the
				// parent window and must implement PreferenceStoreProvider, or this cast throws.
				if (dialog.m_FileChooser != null)
				    // Save the dir for dialog reuse
				    ((PreferenceStoreProvider)dialog.m_PrefStoreProvider).getPreferenceStore().putApplicationPreference(
					    "zaltevo.v0840api09.sam.toolsbroker.DriveDownload_DIR",
					    dialog.m_FileChooser.getCurrentDirectory());
				// A new task is created for every download. processWindowEvent checks isAlive on
				// this reference to decide whether closing should cancel instead.
				dialog.m_DriveDownloadTask = new BackgroundTask(dialog.new DownloadComplete()){
				    public void performOp() throws Exception{
					dialog.performDriveDownload();
				    }
				};
				dialog.m_DriveDownloadTask.start();
			}
		}
	}

	private static class TextFieldListener extends KeyAdapter
	{
		private final DriveDownloadDialog dialog;

		TextFieldListener( DriveDownloadDialog dialog)
		{
			this.dialog = dialog;
		}

		public void keyReleased( KeyEvent e)
		{
		    // Typing invalidates any file picked with Browse, so startDownload rebuilds the file
		    // from the text.
		    dialog.m_FirmwareFile = null;
		    // In the Start state, the button needs a same-manufacturer selection and non-empty
		    // text. In the Stop state it stays enabled whatever is typed.
		    if (dialog.m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")) &&
			(!dialog.m_AllDrivesSameMfg  || dialog.m_FileTextArea.getText().length() == 0))
		    {
			dialog.m_StartButton.setEnabled(false);
			dialog.m_MessageLabel.setText(Resource.getString("INITIAL_MESSAGE"));
			return;
		    }
		    dialog.m_StartButton.setEnabled(true);
		    // Only show message when user is setting up a new download, not when they're trying to stop a download
		    if (dialog.m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")))
			   dialog.m_MessageLabel.setText(Resource.getString("SELECT_START_MESSAGE"));			
		}
	}

	private static class DriveTableModel extends AbstractTableModel
	{
		private final DriveDownloadDialog dialog;

		DriveTableModel( DriveDownloadDialog dialog)
		{
			this.dialog = dialog;
		}

	    public void clearStatusColumn()
	    {
		Enumeration  rows;
		Vector		 rowData;
		
		for( rows = dialog.m_TableData.elements(); rows.hasMoreElements(); )
		{
			rowData = (Vector)rows.nextElement();
			rowData.setElementAt("", 5);
		} 
	    }

		public int getColumnCount()
		{
			return dialog.m_ColumnHeadings.size();
		}

		public String getColumnName( int column)
		{
			return (String)dialog.m_ColumnHeadings.elementAt( column);
		}

		public int getRowCount()
		{
			return dialog.m_TableData.size();
		}

		public Object getValueAt( int row, int col)
		{
			Vector rowData;

			rowData = (Vector)dialog.m_TableData.elementAt( row);
			return rowData.elementAt( col);
		}

		public void setValueAt( Object val, int row, int col)
		{
			Vector rowData;

			rowData = (Vector)dialog.m_TableData.elementAt( row);
			rowData.setElementAt( val, col);
			// This event reaches tableChanged through the sortable wrapper. That clears the
			// selection after every status or version update.
			fireTableRowsUpdated( row, row);
		}
	}

	public DriveDownloadDialog(final Window parent,
				   final StorageArrayFacade facade,
				   HelpBroker               helpBroker,
				   boolean                  isModePageDownload)
	{
		super( parent);

		final JScrollPane tableScrollPane = new JScrollPane();
		
		// An empty vector is in place before the model is created. populateTable replaces it
		// before the sortable wrapper and the table are built.
		m_TableData = new Vector();
		m_ColumnHeadings = new Vector();
		m_DriveTableModel = new DriveTableModel( this);
		
		m_Parent = parent;
		m_Facade = facade;
		m_SArrayInfo = m_Facade.getStorageArrayInfo();
		m_IsModePageDownload = isModePageDownload;
		m_PrefStoreProvider = parent;
		Trace.println( 45, "Creating drive firmware download dialog.");

		getContentPane().setLayout( new BorderLayout());
		setVisible( false);
		setSize( 650, 400);
		setResizable( true);

		// Make the bottom bar only big enough to contain the group of buttons and no bigger
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		getContentPane().add("South", buttonsPanel);

		// Create the Start Button		
		m_StartButton = new JButton();
		m_StartButton.setText( Resource.getString( "START_BUTTON_TEXT"));
		m_StartButton.setMnemonic( Resource.getChar( "START_BUTTON_MNEUMONIC"));
		m_StartButton.setEnabled( false);
		buttonsPanel.add(m_StartButton);
		m_StartButton.addActionListener( this);

		// Create the Select All Button		
		m_SelectAllButton = new JButton();
		m_SelectAllButton.setText( Resource.getString( "SELECT_ALL_BUTTON_TEXT"));
		m_SelectAllButton.setMnemonic( Resource.getChar( "SELECT_ALL_BUTTON_MNEUMONIC"));
		buttonsPanel.add(m_SelectAllButton);
		m_SelectAllButton.addActionListener( this);

		// Create the Cancel Button		
		m_CancelButton = new JButton();
		m_CancelButton.setText( SamResource.getGlobalString( "CANCEL"));
		buttonsPanel.add(m_CancelButton);
		m_CancelButton.addActionListener( this);

		// Create the Help Button
		JButton helpButton = new JButton();
		helpButton.setText( SamResource.getGlobalString( "HELP"));
		helpButton.setMnemonic( SamResource.getGlobalChar( "HELP_MNEMONIC"));
		if( helpBroker != null)
                {
                    if (m_IsModePageDownload)
                    {
			helpBroker.enableHelpKey( this.getRootPane(), "download_mode_page", null);
			helpBroker.enableHelpOnButton( helpButton, "download_mode_page", null);                        
                    }
                    else
                    {
			helpBroker.enableHelpKey( this.getRootPane(), "drive_firmware", null);
			helpBroker.enableHelpOnButton( helpButton, "drive_firmware", null);                        
                    }
                }
		buttonsPanel.add(helpButton);

		// Create the main part of the dialog with a GridBagLayout.
		// There are 3 parts in the main part of the dialog: the drive panel (includes table), the 
		// file select panel, and the message label.  The gridBagPanel simply holds the individual 3 parts.
		JPanel gridBagPanel = new JPanel();
		gridBagPanel.setLayout(new GridBagLayout());
		getContentPane().add("Center", gridBagPanel);

		m_ColumnHeadings.addElement( Resource.getString( "COL_HEADINGS_MANUFACTURER"));	
		m_ColumnHeadings.addElement( Resource.getString( "COL_HEADINGS_PRODUCT_ID"));	
		m_ColumnHeadings.addElement( Resource.getString( "COL_HEADINGS_FIRMWARE_REV"));	
		m_ColumnHeadings.addElement( Resource.getString( "COL_HEADINGS_SERIAL_NUM"));	
		m_ColumnHeadings.addElement( Resource.getString( "COL_HEADINGS_LOCATION"));	
		m_ColumnHeadings.addElement( Resource.getString( "COL_HEADINGS_STATUS"));

		// Populates the row vectors that back the table.
		m_TableData = populateTable();
		m_Model = new SortableTableModel(m_DriveTableModel);
		// Sorting is not redone on update events, so status writes during a download do not
		// reorder the visible rows.
		m_Model.sortOnUpdateEvent(false);

		m_Table = new SortableJTable(m_Model){
				public boolean isCellEditable(int row, int col) {return false;}
			};
		m_Table.setColumnSelectionAllowed(false);
		m_Table.setRowSelectionAllowed(true);
		m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		m_Table.getSelectionModel().addListSelectionListener( this);
		m_Model.addTableModelListener( this);
		m_Table.addKeyListener(new KeyAdapter()
			{
				public void keyReleased( KeyEvent e)
				{
					if( e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						DriveDownloadDialog.this.dispatchEvent(
							new WindowEvent( DriveDownloadDialog.this, WindowEvent.WINDOW_CLOSING));
					}
				}
			});

		//
		// Create a standard label that will give focus to the table when clicked
		//
		final JLabel driveTableLabel = new JLabel( Resource.getString( "DRIVE_TABLE_ACCESS_LABEL"));
		driveTableLabel.setDisplayedMnemonic( Resource.getChar( "DRIVE_TABLE_ACCESS_MNEMONIC"));
		driveTableLabel.setLabelFor( m_Table);
		Box labelBox = Box.createHorizontalBox();
		labelBox.add( driveTableLabel);
		labelBox.add( Box.createHorizontalGlue());

		helpButton.setNextFocusableComponent( m_Table);

		// Create a scrollpane to hold the table
		tableScrollPane.setPreferredSize( new Dimension( 600, 300));
		tableScrollPane.getViewport().add( m_Table);

		// Create a panel with a titled border to house the scrollpane and the label
		JPanel drivePanel = new JPanel();
		drivePanel.setLayout(new BoxLayout(drivePanel, BoxLayout.Y_AXIS)); // BoxLayout holds scrollpane and label vertically
		drivePanel.setBorder(new TitledBorder(Resource.getString("DRIVE_TABLE_BORDER_LABEL"))); 
		drivePanel.add(labelBox);
		drivePanel.add(tableScrollPane);
		drivePanel.setPreferredSize(new Dimension(600, 350));

//  Add the main drive panel to main part of the dialog (the Grid Bag Panel)
		gridBagPanel.add(drivePanel);
// There is only one component in this row of the GridBag (which is very tall), and so the general 
// constraints just make the component fill all the remaining space.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0f;
		gbc.weighty = 3.0f;
		gbc.insets = new Insets(10, 20, 5, 20);
		((GridBagLayout)gridBagPanel.getLayout()).setConstraints(drivePanel, gbc);

		// Create the second panel:  the file select panel.
		JPanel filePanel = new JPanel();
		filePanel.setLayout(new GridBagLayout());
		filePanel.setPreferredSize( new Dimension(600, 90));
		filePanel.setBorder(new TitledBorder(Resource.getString("FILE_SELECTION_BORDER_LABEL")));
		gridBagPanel.add(filePanel);
// The general constraints for the file panel make it fill only the horizontal dimension
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 1.0f;
		gbc.insets = new Insets( 5, 20, 5, 20);
		((GridBagLayout)gridBagPanel.getLayout()).setConstraints(filePanel, gbc);

// Add the label to the second panel
		JLabel fileFieldLabel = new JLabel( Resource.getString( "FILE_SELECTION_TEXTFIELD_LABEL"));
		fileFieldLabel.setDisplayedMnemonic( Resource.getChar( "FILE_SELECTION_TEXTFIELD_MNEMONIC"));
		filePanel.add(fileFieldLabel);
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 10, 0, 0);
		((GridBagLayout)filePanel.getLayout()).setConstraints(fileFieldLabel, gbc);

//  Add the text area to the second panel too.
		m_FileTextArea = new JTextField();
		m_FileTextArea.setPreferredSize(new Dimension(100, 30));
		m_FileTextArea.addActionListener(this);
		m_FileTextArea.addKeyListener( new TextFieldListener( this));
		fileFieldLabel.setLabelFor(m_FileTextArea);
		filePanel.add(m_FileTextArea);
// Constraints specify that the text area will grow in the horizontal direction this time.
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 5.0f;
		gbc.insets = new Insets(5, 10, 10, 20);
		((GridBagLayout)filePanel.getLayout()).setConstraints(m_FileTextArea, gbc);

// Add the browse button too.
		m_BrowseButton = new JButton( Resource.getString( "BROWSE_BUTTON_TEXT"));
		m_BrowseButton.setMnemonic( Resource.getChar( "BROWSE_BUTTON_MNEUMONIC"));
		m_BrowseButton.addActionListener(this);
		filePanel.add(m_BrowseButton);
// Constraints specify no growth for the button
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;			
		gbc.insets = new Insets(5, 20, 10, 15);
		((GridBagLayout)filePanel.getLayout()).setConstraints(m_BrowseButton, gbc);

		// Create the message label.. it doesn't grow 
		m_MessageLabel = new JLabel();
		gridBagPanel.add( m_MessageLabel);
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 5, 25, 0, 20);
		((GridBagLayout)gridBagPanel.getLayout()).setConstraints(m_MessageLabel, gbc);
		m_MessageLabel.setText( Resource.getString( "INITIAL_MESSAGE"));
		setInitialFocusTo(m_Table);
		// Listen for storage array refreshes to update the firmware revisions
		m_Facade.addStorageArrayListener(this);

		if( m_IsModePageDownload)
		{
			setTitle( Resource.getString( "DRIVE_MODE_PAGE_DIALOG_TITLE"));
		}
		else
		{
			setTitle( Resource.getString( "DRIVE_DOWNLOAD_DIALOG_TITLE"));
		}
	}

	public void actionPerformed(ActionEvent e)
	{
	    	Object object;
		Cursor oldCursor;
		int		returnVal;

		object = e.getSource();
		oldCursor = getCursor();
		
		if( object == m_CancelButton)
		{
			dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING));
		}
		else if( object == m_StartButton)
		{
			// The Start button has two roles, chosen by its current localized text: Start opens
			// the confirmation, Stop requests cancellation.
			if(m_StartButton.getText().equals(Resource.getString( "START_BUTTON_TEXT")))
			    startDownload();
			else
			{
			    // Stop download operation
			    m_DownloadCanceled = true;
			    // Only a flag is set here. performDriveDownload reads it between drives, and
			    // DownloadComplete shows the final message when the task ends.
			    m_MessageLabel.setText( Resource.getString( "DOWNLOAD_CANCELING_MESSAGE"));		    
			    m_StartButton.setEnabled(false);
			    m_StartButton.setText( Resource.getString( "START_BUTTON_TEXT"));		    
			}
		}
		else if (object == m_BrowseButton)
		{
			// Opens in the directory saved by the last confirmed download. With no saved value,
			// the preference is null and JFileChooser uses its default directory.
			m_FileChooser = new JFileChooser((File)((PreferenceStoreProvider)m_PrefStoreProvider).getPreferenceStore().getApplicationPreference("zaltevo.v0840api09.sam.toolsbroker.DriveDownload_DIR"));
			m_FileChooser.setDialogTitle( Resource.getString( "FILE_CHOOSER_TITLE_DRIVE"));
			m_FileChooser.setDialogType( JFileChooser.CUSTOM_DIALOG);
			m_FileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY);
			
			returnVal = m_FileChooser.showDialog( this, SamResource.getString( "OK"));
			if( returnVal == JFileChooser.APPROVE_OPTION)
			{
				m_FirmwareFile = m_FileChooser.getSelectedFile();
				m_FileTextArea.setText( m_FirmwareFile.getAbsolutePath());	

				// it is a valid selection if all selected drives are from the same manufacturer
				if( m_AllDrivesSameMfg)
				{
			    	m_StartButton.setEnabled(true);
	    		    m_MessageLabel.setText( Resource.getString( "SELECT_START_MESSAGE"));		    
				}
			}
		}
		else if (object == m_SelectAllButton)
		{
		    m_Table.selectAll();
		}
		else if ( (object == m_FileTextArea) &&
			  (m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT"))) )
		{
		    // Start download directly as a shortcut (if the user hits return in the text field and the start button is enabled)
		    m_StartButton.doClick();
		}
	}

	/** Returns if all of the drives in a set of selected rows are from the
	 *  same manufacturer
	 *
	 *  @param selectedRows	the rows that are currently selected
	 *
	 * @return		true iff all the drives are from the same manufacturer
	 */
    private boolean areSelectedDrivesSameMfg(int[] selectedRows)
    {
		String currentMfg, firstMfg;

		// An empty selection counts as not the same manufacturer, so Start stays disabled.
		if(selectedRows.length < 1)
			return false;

		firstMfg = (String)(m_DriveTableModel.getValueAt(m_Model.getTrueRowIndex(selectedRows[0]), 0));
		for(int i=1; i < selectedRows.length; i++)
		{
			currentMfg = (String)(m_DriveTableModel.getValueAt(m_Model.getTrueRowIndex(selectedRows[i]), 0));
			// Manufacturer names are compared without regard to case.
			if(!firstMfg.equalsIgnoreCase(currentMfg))
				return false;
		}
		return true;
    }

	public void notify( StorageArrayEvent event)
	{
		// Update the firmware revisions after a storage array refresh
		if( event.getEventType() == 0)
		{
			// updateFwVer posts its cell changes with invokeLater, so this handler does not write
			// to the table directly.
			Trace.println( 45, "Storage array refresh event received in drive download.");
			updateFwVer();
		}
	}

	//
	// this is executed from BackgroundTask to perform the operation
	//
	final void performDriveDownload() throws Exception
	{
		// Runs on the BackgroundTask thread, never the event thread. Every table and label change
		// is therefore posted with invokeLater. A failure from any drive propagates to
		// DownloadComplete.handleException.
		int[] 					selectedRowIndexes;
		int[]					trueRowIndexes;
		FileInputStream 		fileStream;
		int			 			fileSize;
		TableDriveInfo 			tableDriveInfo;
		Object[]		 		parameters;

		parameters = new Object[1];
		selectedRowIndexes = m_Table.getSelectedRows();
		
		// Change row indexes if the table has been sorted, so that they point
		// to the same drives that they were pointing to on startDownload()
		trueRowIndexes = new int[selectedRowIndexes.length];
		// Selected view rows are turned into model rows once, up front. Every later status write
		// then targets the same drive even if the view order changes during the run.
		for(int i=0; i < selectedRowIndexes.length; i++)
			trueRowIndexes[i] = m_Model.getTrueRowIndex(selectedRowIndexes[i]);

		// Update status to pending for all selected rows, then work one at a time.
		for(int	rowCount=0; rowCount < trueRowIndexes.length; rowCount++)
			SwingUtilities.invokeLater( new TableUpdater( Resource.getString( "STATUS_PENDING"), trueRowIndexes[rowCount], COL_STATUS));
		// Cancellation is checked only between drives. A drive already being flashed is not
		// interrupted; only the drives after it are marked canceled.
		for(int	rowCount=0; rowCount < trueRowIndexes.length; rowCount++)
		{
		    if(!m_DownloadCanceled)
		    {
			// A new stream is opened for each drive because each download reads its stream through
			// to the end. The file length is read again each time.
			fileStream = new FileInputStream( m_FirmwareFile);
			fileSize = (int)m_FirmwareFile.length();
			SwingUtilities.invokeLater( new TableUpdater( Resource.getString( "STATUS_DOWNLOADING"), trueRowIndexes[rowCount], COL_STATUS));
			// Get the location of which drive is getting flashed
			tableDriveInfo = (TableDriveInfo)m_DriveTableModel.getValueAt(trueRowIndexes[rowCount], COL_LOCATION);
			parameters[0] = tableDriveInfo;
			SwingUtilities.invokeLater( new LabelUpdater( MessageFormat.format( Resource.getString( "DOWNLOADING_DRIVE_AT_MESSAGE"), parameters)));
			Trace.printf( 45, "Beginning download to drive at %s.", parameters[0]);
			try
				{
				// On failure, the current row shows failed and every later row shows canceled. The
				// exception is then rethrown, so no drive after the failing one is attempted.
				m_Facade.downloadDriveFirmware( tableDriveInfo.getDriveInfo(), fileStream, fileSize, m_IsModePageDownload);
				}
				catch(Exception e)
				{
					SwingUtilities.invokeLater( new TableUpdater( Resource.getString( "STATUS_FAILED"), trueRowIndexes[rowCount], COL_STATUS));
					// Mark remaining rows as canceled, and then rethrow
					for(int j=rowCount+1; j < trueRowIndexes.length; j++)
						SwingUtilities.invokeLater( new TableUpdater( Resource.getString( "STATUS_CANCELED"), trueRowIndexes[j], COL_STATUS));
					throw e;
				}
				finally
				{
					fileStream.close();
				}
			SwingUtilities.invokeLater( new TableUpdater( Resource.getString( "STATUS_COMPLETE"), trueRowIndexes[rowCount], COL_STATUS));
		    } else {
			SwingUtilities.invokeLater( new TableUpdater( Resource.getString( "STATUS_CANCELED"), trueRowIndexes[rowCount], COL_STATUS));			
		    }
		}
		// Wait 10 seconds before refreshing the storage array information
		Thread.sleep(10000);		
		// This refresh and the firmware update run after the ten-second pause, even when every row
		// was canceled. The pause blocks only the background thread.
		m_Facade.refresh();
		// Must update the cached firmware versions for the drive information 
		updateFwVer();
		SwingUtilities.invokeLater( new LabelUpdater( Resource.getString( "DOWNLOAD_COMPLETE_MESSAGE")));
	}

	/**
	 * Populate the vector with the table rows of the listed drives.
	 */
	private Vector populateTable()
	{
		DriveInfo[]	driveInfos;
		DriveInfo	driveInfo;
		Vector		columnData;
		Vector		rowData;
		
		driveInfos = m_SArrayInfo.getDriveInfos();
		rowData = new Vector();
		columnData = new Vector();

		for(int i=0; i < driveInfos.length; i++)
		{
			driveInfo = driveInfos[i];
			// Rows are built only for non-null drives that have tray information, because
			// TableDriveInfo reads the tray id for the location text. Two status values are also
			// skipped.
			if((driveInfo != null) &&
			   (driveInfo.getStatus().getValue() != DriveStatus.DRIVE_STAT_REMOVED) &&
			   (driveInfo.getStatus().getValue() != DriveStatus.DRIVE_STAT_FAILED) &&
			   (driveInfo.getLocationInfo().getTrayInfo() != null) )
			{
	            rowData = new Vector();
				rowData.addElement( driveInfo.getManufacturer());
				rowData.addElement( driveInfo.getProductID());
				rowData.addElement( driveInfo.getSoftwareVersion());
				rowData.addElement( driveInfo.getSerialNumber());

				// cache the drive location and driveinfo
				rowData.addElement( new TableDriveInfo( driveInfo));

				// The status cell starts empty. clearStatusColumn resets it to empty before each
				// download.
				rowData.addElement( "");
				columnData.addElement( rowData);
			}
		}
		return columnData;
	}

	//
	// closing the window while a download is running cancels the download instead
	//
	protected void processWindowEvent( WindowEvent we)
	{
		// Closing while a download task is alive only requests cancellation, and the window stays
		// open. Escape in the table and the Cancel button both arrive here as WINDOW_CLOSING.
		if( we.getID() == WindowEvent.WINDOW_CLOSING)
		{
		    if((m_DriveDownloadTask != null) && m_DriveDownloadTask.isAlive())
		    {
			Trace.println( 45, "Drive download canceled by user action.");
			m_DownloadCanceled = true;
			m_MessageLabel.setText( Resource.getString( "DOWNLOAD_CANCELING_MESSAGE"));		    
			m_StartButton.setEnabled(false);
			m_StartButton.setText( Resource.getString( "START_BUTTON_TEXT"));
            return;
		    }
		    else
		    {
			super.processWindowEvent( we);
		    }		    
		}
		else
		{
			super.processWindowEvent( we);
		}
	}

	private void startDownload() {
		MessageBox      msgBox;

		// A file chosen with Browse is used as is; otherwise the typed path is used. It must be an
		// existing regular file of non-zero length before confirmation is offered.
		if (m_FirmwareFile == null)
		    m_FirmwareFile = new File(m_FileTextArea.getText());
		if (m_FirmwareFile.exists() && m_FirmwareFile.isFile() && (m_FirmwareFile.length() != 0) )
		{
			m_StartDownloadConfirmDialog = new ConfirmationDialog( this, Resource.getString( "CONFIRM_DOWNLOAD_TITLE"), Resource.getString( "CONFIRM_DOWNLOAD_MESSAGE"), UIManager.getIcon( "OptionPane.warningIcon"));
                        m_StartDownloadConfirmDialog.addWindowListener( new ConfirmDialogListener( this));
			m_StartDownloadConfirmDialog.setVisible( true);
		}
		else
		{
			msgBox = new MessageBox( this, Resource.getString( "FILE_SELECTION_ERROR_TITLE"), Resource.getString( "FILE_SELECTION_ERROR"), 2, 4, 10, true);
			msgBox.setVisible( true);
		}		    	
	}

    // Clear the selection on table updates; keep the stop button enabled during a download
    public void tableChanged(TableModelEvent e)
    {
		// Any row update clears the selection. valueChanged then sets m_AllDrivesSameMfg to false,
		// so after a download the user must select drives again before Start enables.
		m_Table.clearSelection();
		// While a download runs, the button reads Stop and must stay clickable whatever the
		// selection change did.
		if(m_StartButton.getText().equals(Resource.getString("STOP_BUTTON_TEXT")))
			m_StartButton.setEnabled(true);
	
    }

    /** Update firmware revisions in table from storage array information
     */
    private void updateFwVer()
    {
		Vector 		rowData;
        DriveInfo 	driveInfo, drives[];
        String 		oldFwVer, newFwVer;
		ManagementObjectReference mor;

        // Rows are matched to the refreshed drives by reference, not by array position. A drive
        // missing from the refreshed list keeps its old revision.
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        drives = m_SArrayInfo.getDriveInfos();
        for(int curRow = 0; curRow < m_TableData.size(); curRow++)
        {
            rowData = (Vector)m_TableData.elementAt(curRow);
            driveInfo = ((TableDriveInfo)rowData.elementAt(COL_LOCATION)).getDriveInfo();            
			mor = driveInfo.getReference();			
			for(int curDrive=0; curDrive < drives.length; curDrive++)
			{
				if(mor.equals(drives[curDrive].getReference()))
				{
	            	// if old fw version does not match new fw version, update it in the table
    	        	oldFwVer = driveInfo.getSoftwareVersion();
	    	        newFwVer = drives[curDrive].getSoftwareVersion();
        	   		// The comparison uses the DriveInfo captured when the table was built, not the
        	   		// current cell text. Only rows whose revision differs get an update posted.
        	   		if(!oldFwVer.equals(newFwVer))
	       			{
	        			Trace.printf( 45, "Updating firmware revision for drive at row %d.", new Integer(curRow));
		            	SwingUtilities.invokeLater( new TableUpdater( newFwVer, curRow, COL_VERSION));
        			}
				    break;
				}
			}
        }
    }

    /** Disable start button when table has no valid selection
     */
    public void valueChanged( ListSelectionEvent e)
    {
		if( e.getSource() == m_Table.getSelectionModel())
		{
			int [] selectedRows;

			selectedRows = m_Table.getSelectedRows();
			// Each selection change decides whether the current selection can take a single
			// firmware file.
			m_AllDrivesSameMfg = areSelectedDrivesSameMfg(selectedRows);

			// Start needs both a same-manufacturer selection and a non-empty file path. The same
			// rule applies in TextFieldListener and on Browse.
			if(m_AllDrivesSameMfg && m_FileTextArea.getText().length() != 0)
			{
			    m_StartButton.setEnabled( true);
	    		    m_MessageLabel.setText( Resource.getString( "SELECT_START_MESSAGE"));		    
			}
			else
			{
			    // Disable the download button unless the user is trying to stop a download (in which case the button always needs to be enabled)
			    if (m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")) ) {		   	
				   m_StartButton.setEnabled( false);
	    		       m_MessageLabel.setText( Resource.getString( "INITIAL_MESSAGE"));
			    }
			}
		}
    }
}
