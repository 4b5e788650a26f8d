/*
 * Guides the user through creating a mirror between a local volume and a volume on another storage
 * array, as a card-based dialog built on WizardDialog. On the first pass the introduction leads
 * straight to choosing a remote array, because the local volume comes from the constructor; then
 * the user picks a secondary volume from candidates fetched by a background task, and then a sync
 * priority. Finish starts a second background task that establishes the mirror and asks for the
 * remote array's password whenever the array demands one. After a success, if the array is below
 * its mirror limit and still has eligible local volumes, the user may loop back to a
 * primary-volume card and create another mirror, and in that mode selections are read again from
 * the tables. The background tasks read and write the wizard's fields through their parent
 * reference, and two boolean flags record whether the remote array list and the secondary volume
 * table must be refilled.
 */
package zaltevo.v0840api09.sam.volume;

import zaltevo.services.sa.AddressService;
import zaltevo.services.sa.MirrorStateService;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SortableJTable;
import zaltevo.v0840api09.sam.SortableTableModel;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.PasswordEntry;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.JSliderPanel;
import zaltevo.v0840api09.sam.util.PasswordEnter;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WizardDialog;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.MirrorVolumeCandidate;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.VolumeStatus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The Create RVM Wizard provides a series of steps to guide the user through
 * the procedure of creating mirrors where the two mirrored volumes reside in
 * different storage subsystem.
 * <p>
 * Uses: BackgroundTask.java, BackgroundTaskComplete.java, BusyWindow.java,
 * SamResource.java, SortableJTable.java, SortableTableModel.java,
 * WizardDialog.java.
 */
public class CreateRVMWizard extends WizardDialog implements ListSelectionListener
{

	private final static int HEIGHT = 375;
	private final static int WIDTH = 500; 
	/**
	 * Card names are read from resources and serve as the keys passed to addCard, setNextCard,
	 * setBackCard and the showingCard/showedCard dispatch, so each must be distinct.
	 */
	private final static String INTRODUCTION_CARD = Resource.getString("SS_CREATE_RVM_INTRODUCTION_CARD_NAME"); 
	private final static String SEL_PRIMARY_VOLUME_CARD = Resource.getString("SS_CREATE_RVM_PRIMARY_VOLUME_CARD_NAME");	
	private final static String REMOTE_ARRAY_CARD = Resource.getString("SS_CREATE_RVM_REMOTE_ARRAY_CARD_NAME");
	private final static String SECONDARY_VOLUME_CARD = Resource.getString("SS_CREATE_RVM_SECONDARY_VOLUME_CARD_NAME");
	private final static String SYNC_PRIORITY_CARD = Resource.getString("SS_CREATE_RVM_SYNC_PRIORITY_CARD_NAME");
	/**
	 * Source of the local array's info, its service broker, mirror candidates, and the
	 * establishMirror and refresh calls made by the background tasks.
	 */
	private StorageArrayFacade m_Facade = null;
	private ServiceBroker m_ServiceBroker = null;
	/**
	 * Remote arrays that passed the filter in populateRemoteStorageArrayList, in broker order
	 * before sorting by name.
	 */
	private Vector m_DeviceCouplerVector = null;
	private AddressService m_SAAddressService = null;
	private StorageArrayInfo m_SAInfo = null;

	private VolumeInfo m_LocalVolumeInfo = null;
	/**
	 * Display name of the chosen remote array; it is also substituted into the password prompt
	 * text.
	 */
	private String m_SelectedDeviceName = "";
	/**
	 * Filled by GetSecondaryVolumeCandidatesTask; index i matches row i of the remote table model,
	 * so a sorter's true row index can index it directly.
	 */
	private MirrorVolumeCandidate[] m_RemoteVolumeCandidates = null;
	private MirrorVolumeCandidate m_SelectedRemoteVolume  = null;
	private VolumeInfo m_SelectedLocalVolume = null;
	/**
	 * Rebuilt after each successful mirror; populatePrimaryVolumeCandidateTable adds rows in the
	 * same order, so a true model row index also indexes this vector.
	 */
	private Vector m_PrimaryVolumeCandidatesVector = null;
	private int m_SyncPriority = 0;

	private Vector m_DeviceNameVector = null;
	/**
	 * Maps an Integer list index of m_RemoteStorageArrayList to the coupler shown at that index,
	 * so arrays sharing a display name still resolve to different couplers.
	 */
	private Hashtable m_DeviceNameAndCouplerHashtable = null;
	/**
	 * Coupler of the selected remote array, passed to the address service lookup and to
	 * establishMirror.
	 */
	private DeviceCoupler m_CurrentDeviceCoupler = null;
	private Window m_Parent = null; 	// parent window
	private HelpBroker m_HelpBroker = null; // help broker
	private JPanel m_IntroductionCard = new JPanel();
	private JPanel m_RemoteStorageArrayCard = new JPanel();
	private JPanel m_RemoteSecondaryVolumeCard = new JPanel();
	private JPanel m_SyncPriorityCard = new JPanel();
	private JPanel m_LocalPrimaryVolumeCard = new JPanel();

	/**
	 * Shared by both background operations: shown before a task starts and closed in its
	 * completion handler, whether it succeeds or fails.
	 */
	private BusyWindow m_BusyWindow = null;
	private JList m_RemoteStorageArrayList = null;
	private SortableJTable m_SecondaryVolumeCandidateTable = null;
	private SortableJTable m_PrimaryVolumeCandidateTable = null;
	private SortableTableModel m_RemoteTableSorter = null;
	private SortableTableModel m_LocalTableSorter = null;
	private VolumeTableModel m_RemoteVolumeTableModel = null;
	private VolumeTableModel m_LocalVolumeTableModel = null;
	/**
	 * The remote table model holds this same Vector instance, so clearing it here also empties the
	 * model's row count.
	 */
	private Vector m_RemoteVolumeTableData = new Vector();
	private Vector m_LocalVolumeTableData = new Vector();

	private JSliderPanel m_SyncPrioritySliderPanel = null;

	private String m_RemotePassword = "";

	// Password prompting
	private PasswordEntry m_PasswordEntry = null;
	/**
	 * Created on the first mirror attempt and reused afterwards, with only its instruction text
	 * updated for the current array name.
	 */
	private PasswordEnter m_PasswordEnter = null;
	private boolean m_IsFirstAttempt = true;
	private boolean m_IsPrimaryVolumeCard = false;
	/**
	 * Set only after a successful fill, so an empty or failed lookup is tried again the next time
	 * the remote array card is shown.
	 */
	boolean m_IsRemoteArrayListPopulated = false;
	/**
	 * Cleared whenever the local volume, the remote array or the mirror pass changes, so the next
	 * visit to the secondary volume card fetches fresh candidates.
	 */
	boolean m_IsSecondaryVolumeListPopulated = false; 
	private static String[] m_ColumnNames = 
	{
		Resource.getString("RVM_TABLE_COLUMN_VOLUME_NAME"),
			Resource.getString("RVM_TABLE_COLUMN_CAPACITY"),
			Resource.getString("RVM_TABLE_COLUMN_RAID_LEVEL"),
			Resource.getString("RVM_TABLE_COLUMN_WORLD_WIDE_NAME") 
	};
	/**
	 * Compared with the count of existing mirror proxy volumes after each creation to decide
	 * whether offering another mirror makes sense.
	 */
	private int m_MaxMirrorAllowed = 0;
	// Determine whether the user wants to create another mirror or not
	boolean m_IsCreateAnotherMirrorTrue = false; 

	/**
	 * Create a <b>CreateRVMWizard</b> dialog. 
	 * 
	 * @param parent  parent window
	 * @param facade  StorageArrayFacade object	
	 * @param localVolume local volume to be mirrored
	 * @param helpBroker application's help system
	 */
	public CreateRVMWizard(Window parent,
						   StorageArrayFacade facade,
						   VolumeInfo localVolume, 
						   HelpBroker helpBroker)
	{
		// The intro help ID given here is the same one registered with the introduction card.
		super (parent, Resource.getString("SS_CREATE_RVM"), helpBroker, Resource.getString("CREATE_RVM_INTRO_HELP"));

		m_Facade = facade; 
		m_LocalVolumeInfo = localVolume; 
		m_Parent = parent; 
		m_HelpBroker = helpBroker; 
		// Read once at construction, so a change to the array's limit during the session is not
		// seen.
		m_MaxMirrorAllowed = m_Facade.getStorageArrayInfo().getFeatureParameters().getMaxMirrors(); 
		m_SAInfo = facade.getStorageArrayInfo(); 
		// Cards are created and added in wizard order: introduction, primary volume, remote array,
		// secondary volume, sync priority.
		createIntroductionCard();
		createLocalPrimaryVolumeCard();
		createRemoteStorageArrayCard();
		createRemoteSecondaryVolumeCard();
		createSyncPriorityCard();
		setTitle(Resource.getString("SS_CREATE_RVM_INTRODUCTION_CARD_TITLE"));

		// size the CreateRVMWizard
		setSize( WIDTH, HEIGHT ); 
	}

	/**
	 * Closing is done by sending WINDOW_CLOSING to the busy window rather than hiding it.
	 */
	private void closeBusyWindow()
	{
		if (m_BusyWindow != null)
		{
			m_BusyWindow.dispatchEvent (new WindowEvent (m_BusyWindow,
														 WindowEvent.WINDOW_CLOSING));
			// Dropping the reference makes showBusyWindow build a new busy window next time.
			m_BusyWindow = null;
		}
	}
	/*
	 * first card, introduction card 
	 */
	private void createIntroductionCard()
	{
		JPanel graphicsPanel = new JPanel();
		JLabel iconLabel = new WorkaroundJLabel();
		TextAreaNoFocus message = new TextAreaNoFocus(); 
		m_IntroductionCard.setLayout (new BorderLayout());

		iconLabel.setIcon (Resource.getIcon (getClass(), "ICON_CREATERVM_WIZARD"));
		graphicsPanel.setBorder (BorderFactory.createEmptyBorder(30, 0, 0, 10));
		graphicsPanel.add (iconLabel);
		m_IntroductionCard.add (graphicsPanel, BorderLayout.WEST);
		
		setTextArea(message, Resource.getString("SS_CREATE_RVM_INTRODUCTION_TEXT"));
		m_IntroductionCard.add (message, BorderLayout.CENTER);

		// The introduction card uses the same help ID as the one passed to the superclass
		// constructor.
		addCard (m_IntroductionCard, INTRODUCTION_CARD, Resource.getString ("CREATE_RVM_INTRO_HELP"));
	}

	/*
	 * second card, Local Primary Volume Card
	 * Displays a table that allows user to select the local volume (primary volume) for mirroring.
	 */
	private void createLocalPrimaryVolumeCard()
	{
		TextAreaNoFocus message = new TextAreaNoFocus();
		TableColumn column = null;
		m_LocalPrimaryVolumeCard.setLayout (new BorderLayout());
		setTextArea(message, Resource.getString("SS_CREATE_RVM_LOCAL_VOLUME_TEXT"));
		// Here set the description text
		m_LocalPrimaryVolumeCard.add(message, BorderLayout.NORTH);

		// Construct the model, sorter and table
		m_LocalVolumeTableModel = new VolumeTableModel (m_LocalVolumeTableData);
		m_LocalTableSorter = new SortableTableModel (m_LocalVolumeTableModel);
		// Reporting the preferred size as the minimum keeps the layout from shrinking the table
		// below its preferred viewport.
		m_PrimaryVolumeCandidateTable = new SortableJTable (m_LocalTableSorter)
		{
			public Dimension getMinimumSize()
			{
				return getPreferredSize(); 
			}
		};

		m_PrimaryVolumeCandidateTable.setShowGrid (false);
		// The viewport is the wizard width by 70 pixels high, about a few rows before scrolling.
		m_PrimaryVolumeCandidateTable.setPreferredScrollableViewportSize (new Dimension(WIDTH, 70));
		m_PrimaryVolumeCandidateTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		m_PrimaryVolumeCandidateTable.setCellSelectionEnabled (false);
		m_PrimaryVolumeCandidateTable.setRowSelectionAllowed (true);
		m_PrimaryVolumeCandidateTable.setBackground( javax.swing.UIManager.getColor( "window" ) );
		// Turn off auto creation of the columns within the table
		m_PrimaryVolumeCandidateTable.setAutoCreateColumnsFromModel (false);

		// Set the preferred width of each column
		for (int i = 0; i<4;i++)
		{
			// Column widths are 75 for name, 40 each for capacity and RAID level, and 150 for the
			// world wide name, which is the longest text.
			column = m_PrimaryVolumeCandidateTable.getColumnModel().getColumn(i);
			if(i==0)
				column.setPreferredWidth(75);
			else if(i==3)
				column.setPreferredWidth(150);
			else
				column.setPreferredWidth(40);			
		}

		// Set the selection model of the table
		ListSelectionModel primaryVolumeTableSelectionMode = m_PrimaryVolumeCandidateTable.getSelectionModel();

		// Selection changes are sent to handlePrimaryVolumeTableSelectionEvent, which records the
		// chosen local volume and enables Next.
		primaryVolumeTableSelectionMode
			.addListSelectionListener (new ListSelectionListener()
				{
					public void valueChanged (ListSelectionEvent evt)
					{
						handlePrimaryVolumeTableSelectionEvent (evt);
					}
				}
		);

		// Register an escape key listener on the table.
		addEscapeListener (m_PrimaryVolumeCandidateTable);

		// Create the scrollpane
		JScrollPane scrollPane = new JScrollPane (m_PrimaryVolumeCandidateTable);

		// The scroll pane fills the centre, below the description text in the north.
		m_LocalPrimaryVolumeCard.add(scrollPane, BorderLayout.CENTER);

		addCard (m_LocalPrimaryVolumeCard, SEL_PRIMARY_VOLUME_CARD, Resource.getString ("CREATE_RVM_SEL_PRIMARY_HELP"));
	}

	/**
	 * Uses m_LocalVolumeInfo as the primary volume, so callers must have set it to the chosen
	 * local volume first.
	 */
	private void createMirror( final DeviceCoupler remoteDeviceCoupler,
		final byte[] remoteVolumeWWN,
		final int syncPriority,
		final String remotePassword )
	{
		// The busy window stays up until CreateMirrorTaskComplete calls closeBusyWindow in done or
		// handleException.
		showBusyWindow(this);
		new CreateMirrorTask(this,
							 new CreateMirrorTaskComplete(), 
							 m_LocalVolumeInfo, 
							 remoteDeviceCoupler, 
							 remoteVolumeWWN,
							 syncPriority, 
							 remotePassword).start(); 
	}

	//For Mirror Volume Candidates
	static class VolumeTableModel extends AbstractTableModel
	{

		/**
		 * Column indexes used by getColumnClass and getValueAt; four columns in total, matching
		 * the four-column width loops in the card builders.
		 */
		public static final int NUM_COLUMNS = 4;
		public static final int VOLUME_NAME_COLUMN = 0;
		public static final int CAPACITY_COLUMN = 1;
		public static final int RAID_LEVEL_COLUMN = 2;
		public static final int WWW_COLUMN = 3;
		private String[] m_ColumnHeadings; 
		/**
		 * The caller's Vector of VolumeCandidateDisplayedInfo, held by reference; the four
		 * parallel vectors below hold one value per row in the same order.
		 */
		private Vector m_VolumeCandidates;
		private Vector m_VolumeNameVector; 
		private Vector m_VolumeCapacityVector;
		private Vector m_RaidLevelVector;
		private Vector m_WorldWideNameVector;

		/**
		 * Leaves m_VolumeCandidates null, so getRowCount can't be used until setData supplies
		 * data.
		 */
		VolumeTableModel()
		{
			m_VolumeCandidates = null;
			m_VolumeNameVector = new Vector();
			m_VolumeCapacityVector = new Vector();
			m_RaidLevelVector = new Vector();
			m_WorldWideNameVector = new Vector();
			m_ColumnHeadings = new String[ NUM_COLUMNS];
			m_ColumnHeadings[ VOLUME_NAME_COLUMN] = Resource.getString( "RVM_TABLE_COLUMN_VOLUME_NAME");
			m_ColumnHeadings[ CAPACITY_COLUMN] = Resource.getString( "RVM_TABLE_COLUMN_CAPACITY");
			m_ColumnHeadings[ RAID_LEVEL_COLUMN] = Resource.getString( "RVM_TABLE_COLUMN_RAID_LEVEL");
			m_ColumnHeadings[ WWW_COLUMN] = Resource.getString( "RVM_TABLE_COLUMN_WORLD_WIDE_NAME");
			m_VolumeCandidates = null;
		}

		/**
		 * Copies each entry's name, capacity, RAID level and WWN into the parallel column vectors;
		 * capacity and level are boxed as Double and Integer to match getColumnClass.
		 */
		VolumeTableModel( Vector volumeCandidateDisplayedInfo)
		{
			m_VolumeCandidates = null;
			m_VolumeNameVector = new Vector();
			m_VolumeCapacityVector = new Vector();
			m_RaidLevelVector = new Vector();
			m_WorldWideNameVector = new Vector();
			m_ColumnHeadings = new String[ NUM_COLUMNS];
			m_ColumnHeadings[ VOLUME_NAME_COLUMN] = Resource.getString( "RVM_TABLE_COLUMN_VOLUME_NAME");
			m_ColumnHeadings[ CAPACITY_COLUMN] = Resource.getString( "RVM_TABLE_COLUMN_CAPACITY");
			m_ColumnHeadings[ RAID_LEVEL_COLUMN] = Resource.getString( "RVM_TABLE_COLUMN_RAID_LEVEL");
			m_ColumnHeadings[ WWW_COLUMN] = Resource.getString( "RVM_TABLE_COLUMN_WORLD_WIDE_NAME");

			// The passed vector is stored, not copied, so later changes to it alter getRowCount
			// without touching the column vectors.
			m_VolumeCandidates = volumeCandidateDisplayedInfo;

			for( int i = 0; i < m_VolumeCandidates.size(); i++)
			{
				VolumeCandidateDisplayedInfo entry = (VolumeCandidateDisplayedInfo) m_VolumeCandidates.elementAt(i);
				m_VolumeNameVector.addElement( entry.getVolumeName());
				m_VolumeCapacityVector.addElement( new Double( entry.getCapacity()));
				m_RaidLevelVector.addElement( new Integer( entry.getRaidLevel()));
				m_WorldWideNameVector.addElement( entry.getWorldWideName());
			}
		}

		/**
		 * Reporting Double and Integer for the numeric columns lets sorting and rendering treat
		 * capacity and RAID level as numbers instead of text.
		 */
		public Class getColumnClass(int columnIndex)
		{
			switch( columnIndex)
			{
				case VOLUME_NAME_COLUMN:
					return String.class;

				case CAPACITY_COLUMN:
					return Double.class;

				case RAID_LEVEL_COLUMN:
					return Integer.class;

				case WWW_COLUMN:
					return String.class;

				default:
					return String.class;
			}
		}


		/**
		 * Returns 4 after construction, since both constructors fill m_ColumnHeadings with
		 * NUM_COLUMNS entries.
		 */
		public int getColumnCount()
		{
			int result = 0;

			if( m_ColumnHeadings != null)
			{
				result = m_ColumnHeadings.length;
			}
			return( result);
		}

		/**
		 * Out-of-range indexes give an empty heading instead of throwing.
		 */
		public String getColumnName( int i)
		{
			String result = "";

			if( i >= 0 && i < m_ColumnHeadings.length)
			{
				result = m_ColumnHeadings[ i];
			}
			return( result);
		}

		/**
		 * Row count follows the candidate vector itself, not the column vectors.
		 */
		public int getRowCount()
		{
			return( m_VolumeCandidates.size());
		}

		/**
		 * A row past the end yields a plain Object and an unknown column yields an empty string,
		 * so neither throws.
		 */
		public Object getValueAt( int rowIndex, int column)
		{
			Object result = new Object();

			if( rowIndex < m_VolumeCandidates.size())
			{
				switch( column)
				{
					case VOLUME_NAME_COLUMN: // volume name
						result = (String) m_VolumeNameVector.elementAt(rowIndex ); 
						break;
					case CAPACITY_COLUMN:  // capacity
						result = (Double) m_VolumeCapacityVector.elementAt(rowIndex);
						break;
					case RAID_LEVEL_COLUMN:  // raid level
						result = (Integer) m_RaidLevelVector.elementAt(rowIndex);
						break;
					case WWW_COLUMN: // world wide name
						result = (String) m_WorldWideNameVector.elementAt(rowIndex);
						break;
					default:
						result = new String ("");
						break;
				}
			}
			return( result);
		}

		/**
		 * @param index the table model index
		 * @return the volume candidate at index in m_VolumeCandidates, or null if out of range
		 */
		public VolumeCandidateDisplayedInfo getVolumeCandidateAt( int index)
		{
			VolumeCandidateDisplayedInfo volume = null;

			if( index >= 0 && index < m_VolumeCandidates.size())
			{
				volume = (VolumeCandidateDisplayedInfo) m_VolumeCandidates.elementAt( index);
			}
			return( volume);
		}

		/**
		 * Clears all four column vectors, then rebuilds them from the given vector; no
		 * table-changed event is fired here, so callers reset the sorter and the table model
		 * afterwards.
		 */
		void setData(Vector volumeCandidateDisplayedInfo)
		{

			VolumeCandidateDisplayedInfo volumeCandidateDisplayedInfo_ = null;
			// Callers pass the same vector the model already holds, so it must not be cleared
			// here; only the column vectors are.
			m_VolumeCandidates = null;
			m_VolumeNameVector.removeAllElements();
			m_VolumeCapacityVector.removeAllElements();
			m_RaidLevelVector.removeAllElements();
			m_WorldWideNameVector.removeAllElements();

			m_VolumeCandidates = volumeCandidateDisplayedInfo;

			for( int i = 0; i < m_VolumeCandidates.size(); i++)
			{
				VolumeCandidateDisplayedInfo entry = (VolumeCandidateDisplayedInfo) m_VolumeCandidates.elementAt(i);
				m_VolumeNameVector.addElement( entry.getVolumeName());
				m_VolumeCapacityVector.addElement( new Double( entry.getCapacity()));
				m_RaidLevelVector.addElement( new Integer( entry.getRaidLevel()));
				m_WorldWideNameVector.addElement( entry.getWorldWideName());
			}
		}
	}

	/*
	 * Third card, the Remote Storage Array Card
	 * 1. Display a list of Remote storage arrays available for mirroring, 
	 * 2. Let the user select one of them.
	 */
	private void createRemoteStorageArrayCard()
	{
		// The list stays empty until populateRemoteStorageArrayList runs the first time the card
		// is shown.
		TextAreaNoFocus message = new TextAreaNoFocus();

		m_RemoteStorageArrayList = new JList();
		JScrollPane listScrollPane = new JScrollPane(m_RemoteStorageArrayList);
		m_RemoteStorageArrayCard.setLayout (new BorderLayout());

		setTextArea(message, Resource.getString("SS_CREATE_RVM_REMOTE_ARRAY_TEXT"));
		m_RemoteStorageArrayCard.add (message, BorderLayout.NORTH);

		m_RemoteStorageArrayList.setCellRenderer (new SelectRemoteArrayRenderer());
		m_RemoteStorageArrayList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The wizard itself listens; valueChanged tells this list's events apart by their source.
		m_RemoteStorageArrayList.addListSelectionListener(this);
		m_RemoteStorageArrayList.setEnabled(true);

		m_RemoteStorageArrayCard.add(listScrollPane, BorderLayout.CENTER); 	 

		// Add the card to the Wizard
		addCard (m_RemoteStorageArrayCard, REMOTE_ARRAY_CARD, Resource.getString ("CREATE_RVM_SEL_SA_HELP"));
	}

	/*
	 * Fourth card, the Remote Secondary Volume Card
	 * 1. Display a table listing the volume candidates available for mirroring, 
	 * 2. Let the user select one of them.
	 */
	private void createRemoteSecondaryVolumeCard()
	{
		// Same table layout as the primary card, backed by its own model and sorter over
		// m_RemoteVolumeTableData.
		TextAreaNoFocus message = new TextAreaNoFocus();
		TableColumn column = null; 

		m_RemoteSecondaryVolumeCard.setLayout (new BorderLayout());
		setTextArea(message, Resource.getString("SS_CREATE_RVM_REMOTE_VOLUME_TEXT"));
		// Here set the description text
		m_RemoteSecondaryVolumeCard.add(message, BorderLayout.NORTH);

		// Construct the model, sorter and table
		m_RemoteVolumeTableModel = new VolumeTableModel(m_RemoteVolumeTableData);
		m_RemoteTableSorter = new SortableTableModel(m_RemoteVolumeTableModel);
		m_SecondaryVolumeCandidateTable = new SortableJTable (m_RemoteTableSorter)
		{
			public Dimension getMinimumSize()
			{
				return getPreferredSize(); 
			}
		};

		m_SecondaryVolumeCandidateTable.setShowGrid (false);
		m_SecondaryVolumeCandidateTable.setPreferredScrollableViewportSize( new Dimension(WIDTH, 70));
		m_SecondaryVolumeCandidateTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		m_SecondaryVolumeCandidateTable.setCellSelectionEnabled (false);
		m_SecondaryVolumeCandidateTable.setRowSelectionAllowed (true);
		m_SecondaryVolumeCandidateTable.setBackground( UIManager.getColor( "window"));
		// Visibility is toggled later: hidden while candidates are being fetched and shown again
		// when they arrive.
		m_SecondaryVolumeCandidateTable.setVisible( true);

		// Turn off auto creation of the columns within the table
		m_SecondaryVolumeCandidateTable.setAutoCreateColumnsFromModel (false);
		for (int i = 0; i<4;i++)
		{
			column = m_SecondaryVolumeCandidateTable.getColumnModel().getColumn(i);
			if(i==0)
				column.setPreferredWidth(75);
			else if(i==3)
				column.setPreferredWidth(150);
			else
				column.setPreferredWidth(40);			
		}

		// Set the selection model of the table
		ListSelectionModel secondaryVolumeTableSelectionMode = m_SecondaryVolumeCandidateTable.getSelectionModel();

		secondaryVolumeTableSelectionMode
			.addListSelectionListener (new ListSelectionListener()
				{
					public void valueChanged (ListSelectionEvent evt)
					{
						handleSecondaryVolumeTableSelectionEvent (evt);
					}
				}
		);

		// Register an escape key listener on the table.
		addEscapeListener (m_SecondaryVolumeCandidateTable);

		JScrollPane scrollPane = new JScrollPane (m_SecondaryVolumeCandidateTable);		
		m_RemoteSecondaryVolumeCard.add(scrollPane, BorderLayout.CENTER);

		addCard (m_RemoteSecondaryVolumeCard, SECONDARY_VOLUME_CARD, Resource.getString ("CREATE_RVM_SEL_SECONDARY_HELP"));
	}

	/*
	 * Fifth card, the Sync Priority Card to set resynchronization priority
	 */
	private void createSyncPriorityCard()
	{
		TextAreaNoFocus message = new TextAreaNoFocus();

		m_SyncPriorityCard.setLayout (new BorderLayout());

		setTextArea(message, Resource.getString("SS_CREATE_RVM_SYNC_PRIORITY_TEXT"));
		m_SyncPriorityCard.add (message, BorderLayout.NORTH);

		// The slider's value becomes the sync priority passed to establishMirror in onFinish.
		m_SyncPrioritySliderPanel = new JSliderPanel(2, 
			Resource.getString("SS_PRIORITY_BORDER_TITLE"),
			m_SyncPriorityCard.getBackground()); 

		m_SyncPriorityCard.add(m_SyncPrioritySliderPanel, BorderLayout.SOUTH);
		addCard (m_SyncPriorityCard, SYNC_PRIORITY_CARD, Resource.getString ("CREATE_RVM_SET_SYNCH_HELP"));
	}


	/*
	 * the thread used to initiate background operation inasmuch as it might take
	 * significant time to execute.
	 */
	private static class CreateMirrorTask extends BackgroundTask
	{
		/**
		 * Arguments are captured when the task is built; m_RemotePassword is replaced in place by
		 * each password the user enters.
		 */
		private final CreateRVMWizard parent;
		VolumeInfo m_LocalVolumeInfo; 
		DeviceCoupler m_RemoteArrayCoupler; 
		byte[] m_RemoteVolumeWWN;
		int m_SyncPriority;
		String m_RemotePassword; 

		/**
		 * Construct this task with the given callback object and arguments on the operation.
		 * 
		 * @param parent the wizard that started this task
		 * @param pCallbackObject the <b>BackgroundTaskComplete</b> interface to call back when op is done.
		 * @param localVolumeInfo local vol that will be mirrored
		 * @param remoteArrayCoupler coupler to the remote array holding the secondary volume
		 * @param remoteVolumeWWN world wide name of the remote vol that will be mirrored
		 * @param syncPriority resynchronization priority
		 * @param remotePassword password of the remote array
		 */
		public CreateMirrorTask (
			CreateRVMWizard parent, 
			BackgroundTaskComplete pCallbackObject, 
			VolumeInfo localVolumeInfo,
			DeviceCoupler remoteArrayCoupler, 
			byte[] remoteVolumeWWN, 
			int syncPriority, 
			String remotePassword)
		{
			// The callback object receives done or handleException once performOp finishes.
			super( pCallbackObject);
			this.parent = parent;
			m_LocalVolumeInfo = localVolumeInfo; 
			m_RemoteArrayCoupler = remoteArrayCoupler; 
			m_RemoteVolumeWWN = remoteVolumeWWN;
			m_SyncPriority = syncPriority; 
			m_RemotePassword = remotePassword; 
		}

		/**
		 * Calls establishMirror until it succeeds; a password demand triggers a prompt and a
		 * retry, and any other failure is thrown at once to the completion handler. Example: the
		 * array asks each time, so calls 1 to 3 each prompt, and the fourth refusal makes loopcnt
		 * 4, which is greater than MAX_TRIES, so at most four attempts and three prompts happen.
		 */
		public void performOp() throws ManagementOperationFailedException
		{
			int loopcnt = 0; 
			Object args[] = new Object[1];
			String tmpPassword = null;
			final int MAX_TRIES = 3; 
			// The selected array name fills the single placeholder of the password instruction
			// text.
			args[0] = parent.m_SelectedDeviceName; 
			boolean isFirstAttempt = true;
			// initialize the password validation objects
			if (parent.m_PasswordEnter == null)
			{
				// The prompt object is kept on the wizard so later mirrors in the same session
				// reuse it.
				parent.m_PasswordEnter = new PasswordEnter(
					Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_TITLE"),
					MessageFormat.format(Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_TEXT"), args),
					Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_REENTRY_TEXT"),
					Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_LABEL"),
					Resource.getIcon(getClass(), "ICON_CREATE_RVM_REMOTE_PASSWORD"));
			}
			else
			{
				// On reuse, only the instruction text changes, since the remote array may differ
				// from the previous mirror.
				parent.m_PasswordEnter.setInstruction( MessageFormat.format( Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_TEXT"), args));
			}
			// The wizard's PasswordEntry reference points at the same object, and the retry loop
			// prompts through it.
			parent.m_PasswordEntry = parent.m_PasswordEnter; 

			// attempt to establish a mirror
			while ( loopcnt <= MAX_TRIES)
			{
				try
				{
					parent.m_Facade.establishMirror(m_LocalVolumeInfo,
													m_RemoteArrayCoupler, 
													m_RemoteVolumeWWN,
													m_SyncPriority, 
													m_RemotePassword);
					// A successful call leaves the loop and goes on to the delay and refresh
					// below.
					break; 
				}
				catch(ManagementOperationFailedException e)
				{
					// return code 177: the remote array requires a password
					if (e.getJALReturnCode().getValue() == 177)
					{
						// Only the password-demand code counts toward the retry limit; other codes
						// go straight to the else branch.
						loopcnt += 1; 
						Trace.println(64, "Password required. loopcnt = " + loopcnt);
						// Checked before prompting, so the user is never asked a fourth time.
						if (loopcnt > MAX_TRIES)
						{
							Trace.println(64, "Max tries for remote password reached.");
							throw e; 
						}
						else
						{
							//prompt the user for remote password
							tmpPassword = parent.m_PasswordEntry.enterPassword(isFirstAttempt);
							if (tmpPassword != null)
							{
								// The new password replaces the previous one, and the loop retries
								// establishMirror with it.
								m_RemotePassword = tmpPassword; 
								isFirstAttempt = false;
							}
							else
							{
								// A null from the prompt means the user cancelled, so the original
								// failure is passed on instead of retrying.
								Trace.println(64, "User canceled password validation.");
								throw e;
							}
						}
					}
					else
					{
						throw e; 
					}
				}
			}

			// wait a little while before refreshing
			try
			{
				// After the mirror is made the task pauses 3000 ms, then refreshes the facade so
				// the completion handler counts the new mirror; an interruption only cuts the
				// pause short.
				Thread.sleep(3000);
			}
			catch(InterruptedException t)
			{
			}

			//refresh
			parent.m_Facade.refresh(); 
		}
	}


	/*
	 * Complete handler for the createMirrorTask
	 */
	class CreateMirrorTaskComplete implements BackgroundTaskComplete
	{
		/**
		 * Decides the next step from refreshed array data: at or above the mirror limit, or with
		 * no eligible local volume, the wizard ends; otherwise the user is offered another mirror.
		 */
		public void done()
		{
			VolumeInfo[] volumeInfos; 
			StorageArrayInfo storageArrayInfo; 
			int currentMirrorCount = 0; 
			// The busy window is closed before any message box so it can't cover the dialog.
			closeBusyWindow();
			storageArrayInfo = m_Facade.getStorageArrayInfo();
			volumeInfos = storageArrayInfo.getVolumeInfos(); 

			// count the existing mirrors
			currentMirrorCount = storageArrayInfo.getMirrorProxyVolumeInfos().length; 
			// Example: with a limit of 8 and 8 mirror proxy volumes, no more mirrors are offered.
			if (currentMirrorCount >= m_MaxMirrorAllowed)
			{
				displayCreationCompletionMessageBox();
			}
			else
			{
				// Rebuilt from scratch so the primary card lists only volumes eligible after this
				// mirror.
				m_PrimaryVolumeCandidatesVector = new Vector(volumeInfos.length);
				for (int i = 0; i < volumeInfos.length; i++)
				{
					// A local volume qualifies only if its type is neither 2 nor 1, it has no
					// snapshot, it is not already mirrored and its status is optimal.
					if ( (volumeInfos[i].getVolumeType() != 2) &&
						 (volumeInfos[i].getVolumeType() != 1) &&
						 (storageArrayInfo.getSnapshotVolumeInfoFor(volumeInfos[i].getVolumeRef()) == null) &&
						 (storageArrayInfo.getMirrorProxyVolumeInfoFor(volumeInfos[i]) == null) &&
						 (volumeInfos[i].getStatus().getValue() == VolumeStatus.VOL_STATUS_OPTIMAL) )
					{
						m_PrimaryVolumeCandidatesVector.add(volumeInfos[i]); 
					}
				}
				// No eligible volume means another mirror can't be made, so only the completion
				// message is shown.
				if (m_PrimaryVolumeCandidatesVector.size() == 0)
				{
					displayCreationCompletionMessageBox();
				}
				else
				{
					// The success box offers to create another mirror; its response is read when
					// the box closes.
					MessageBox mb = new MessageBox(CreateRVMWizard.this,
												   Resource.getString("SS_CREATE_RVM_SUCCESSFUL_MESSAGE_TITLE"),
												   Resource.getString("SS_CREATE_RVM_CREATION_SUCCESSFUL_TEXT"),
												   3,
												   8,
												   10);
					mb.addWindowListener(
						new WindowAdapter()
						{
							public void windowClosed(WindowEvent e)
							{
								MessageBox msgBox = (MessageBox)e.getSource();
								// response 14: the user wants to create another mirror
								if ( msgBox.getResponse() == 14)
								{
									// Entering create-another mode also forces a fresh candidate
									// fetch and sends the user to the primary volume card.
									m_IsCreateAnotherMirrorTrue = true; 
									m_IsSecondaryVolumeListPopulated = false; 
									showPrimaryVolumeCandidatesCard();
								}
								else
								{
									// Any other response ends the wizard through the completion
									// box.
									displayCreationCompletionMessageBox();
								}
							}
						});
					mb.setVisible(true);    
				}
			}
		}

		/**
		 *  handle error that occurred during submission of this sequence.
		 */
		public void handleException( Exception e )
		{
			// Builds the error text, shows it, and closes the wizard when the box is dismissed.
			String msgText = null;
			final Object args[] = new Object[2];
			closeBusyWindow();

			if (e instanceof ManagementOperationFailedException)
			{
				ManagementOperationFailedException jale = (ManagementOperationFailedException)e; 
				// return code 1000: the local symbol service is unreachable
				if (jale.getJALReturnCode().getValue() == 1000)
				{
					// The text for this code gets two arguments: the code itself and the local
					// array's user label.
					args[0] = Integer.toString(1000);
					args[1] = m_SAInfo.getUserAssignedLabel();
					msgText = MessageFormat.format(Resource.getString("CREATE_RVM_LOCAL_SYMBOL_SERVICE_UNREACHABLE_TEXT"), args);       
				}
				else
				{
					// Every other management failure code is turned into text by SamResource.
					msgText = SamResource.getErrorString(jale.getJALReturnCode()); 
				}
			}
			else
			{
				// Other exceptions show their toString text and have their stack trace written to
				// the trace log.
				msgText = e.toString();
				Trace.printStackTrace( 64, e);
			}

			// show the error
			MessageBox mb = new MessageBox(CreateRVMWizard.this,
										   Resource.getString("SS_CREATE_CREATERVM_MOFE"),
										   msgText,
										   18,
										   4, 
										   10); 
			mb.addWindowListener(
				new WindowAdapter()
				{
					public void windowClosed(WindowEvent e)
					{
						// Closing the error box closes the whole wizard, so a failed creation
						// can't be retried from the same dialog.
						dispatchEvent (new WindowEvent (CreateRVMWizard.this,
														WindowEvent.WINDOW_CLOSING));
					}
				});
			mb.setVisible(true); 
		}
	}


	/**
	 * Shows the final completion message and closes the wizard once it is dismissed.
	 */
	final void displayCreationCompletionMessageBox()
	{
		MessageBox mb = new MessageBox(CreateRVMWizard.this,
									   Resource.getString("SS_CREATE_RVM_COMPLETE_MESSAGE_TITLE"),
									   Resource.getString("SS_CREATE_RVM_CREATION_COMPLETED_TEXT"),
									   3,
									   4,
									   10);
		mb.addWindowListener(
			new WindowAdapter()
			{
				public void windowClosed(WindowEvent e)
				{
					dispatchEvent( new WindowEvent( CreateRVMWizard.this,
													WindowEvent.WINDOW_CLOSING));
				}
			});
		mb.setVisible(true);
	}

	/**
	 * Records the local volume picked on the primary card; reached only in create-another mode,
	 * because the first pass skips that card.
	 */
	public void handlePrimaryVolumeTableSelectionEvent (ListSelectionEvent evt)
	{
		int index = 0; 
		int modelIndex = 0; 

		// Events with getValueIsAdjusting true are skipped, so work happens once per settled
		// selection.
		if ( !evt.getValueIsAdjusting() )
		{
			// Get the index of the selected Item.
			index = m_PrimaryVolumeCandidateTable.getSelectedRow();

			// Find the index of the selected item in the table model
			modelIndex = m_LocalTableSorter.getTrueRowIndex( index);
			if( index < 0)
			{
				m_NextFinishButton.setEnabled (false);
			}
			else
			{
				// The sorter's true row index maps the visible row back to the model row, which
				// indexes m_PrimaryVolumeCandidatesVector in the same order.
				m_SelectedLocalVolume = (VolumeInfo) m_PrimaryVolumeCandidatesVector.elementAt(modelIndex); 
				m_LocalVolumeInfo = m_SelectedLocalVolume; 
				m_NextFinishButton.setEnabled (true);
				// A new local volume may have different remote candidates, so the secondary table
				// must be fetched again.
				m_IsSecondaryVolumeListPopulated = false;
			}
		}
	}

	/**
	 * Keeps m_SelectedRemoteVolume in step with the secondary table, translating the visible row
	 * into an index of m_RemoteVolumeCandidates.
	 */
	public void handleSecondaryVolumeTableSelectionEvent (ListSelectionEvent evt)
	{
		int index = 0; 
		int modelIndex = 0; 

		if ( !evt.getValueIsAdjusting() )
		{
			// Get the index of the selected row. This index
			// is the sortOrderIndex, not the index into the table model
			index = m_SecondaryVolumeCandidateTable.getSelectedRow();

			// Find the index of the selected item in the table model
			modelIndex = m_RemoteTableSorter.getTrueRowIndex( index);
			if( index < 0)
			{
				m_NextFinishButton.setEnabled (false);
			}
			else
			{
				// Rows were built from m_RemoteVolumeCandidates in order, so the model index picks
				// the matching candidate.
				m_SelectedRemoteVolume = m_RemoteVolumeCandidates[modelIndex];
				m_NextFinishButton.setEnabled (true);
			}
		}
	}

	/**
	 * Runs after super.onBack, so m_IsPrimaryVolumeCard reflects the latest showingCard call and
	 * the primary card acts as the first step of a repeat pass.
	 */
	protected void onBack()
	{
		super.onBack(); 
		// Back is hidden on the primary card, and Next is enabled only if a local volume is
		// selected.
		if (m_IsPrimaryVolumeCard)
		{
			m_BackButton.setVisible(false);
			if (m_PrimaryVolumeCandidateTable.getSelectedRow() == -1)
			{
				m_NextFinishButton.setEnabled(false);
			}
			else
			{
				m_NextFinishButton.setEnabled(true);
			}
			m_NextFinishButton.requestFocus();
		}
	}


	/**
	 * Collects the chosen local volume, remote volume, array coupler and slider priority, and
	 * starts the mirror creation task.
	 */
	protected void onFinish()
	{
		int index = 0;
		int modelIndex = 0;

		// In create-another mode the local volume is read again from the primary table, overriding
		// the one given to the constructor.
		if (m_IsCreateAnotherMirrorTrue)
		{
			// get the index of the selected item
			index = m_PrimaryVolumeCandidateTable.getSelectedRow();
			// Find the index of the selected item in the table model
			modelIndex = m_LocalTableSorter.getTrueRowIndex( index);
			m_LocalVolumeInfo = (VolumeInfo)m_PrimaryVolumeCandidatesVector.elementAt(modelIndex); 
		}

		// get the index of the selected item
		index = m_SecondaryVolumeCandidateTable.getSelectedRow();
		// Find the index of the selected item in the table model
		modelIndex = m_RemoteTableSorter.getTrueRowIndex( index);		
		// On the first pass m_SelectedRemoteVolume was already set by
		// handleSecondaryVolumeTableSelectionEvent.
		if (m_IsCreateAnotherMirrorTrue) m_SelectedRemoteVolume = m_RemoteVolumeCandidates[modelIndex];
		// Each creation begins with an empty password; CreateMirrorTask asks for the real one only
		// if the remote array demands it.
		m_RemotePassword = "";

		// Trace output is built only when trace level 64 is active.
		if (Trace.isTracing(64))
		{
			Trace.println(64, "Create RVM: Local Volume: " + m_LocalVolumeInfo.getUserAssignedLabel());
			Trace.println(64, "Create RVM: Remote Array: " + m_SelectedDeviceName);
			Trace.println(64, "Create RVM: Remote Volume: " + UnicodeTranslator.getString(m_SelectedRemoteVolume.getRemoteVolLabel().getValue()));
			Trace.println(64, "Create RVM: Sync Priority: " + m_SyncPrioritySliderPanel.getValue());
		}

		// The remote volume is identified to establishMirror by its world wide name bytes.
		createMirror(m_CurrentDeviceCoupler, 
					 m_SelectedRemoteVolume.getRemoteVolWWN(), 
					 m_SyncPrioritySliderPanel.getValue(), 
					 m_RemotePassword); 
	}

	/**
	 * Fills the primary table from m_PrimaryVolumeCandidatesVector, sorts by volume name and
	 * selects the first row; the caller has checked that the vector is not empty.
	 */
	private void populatePrimaryVolumeCandidateTable()
	{
		// Refresh data
		m_LocalVolumeTableData.removeAllElements(); 
		// Each VolumeInfo is wrapped for display in the same order, keeping model rows aligned
		// with vector indexes.
		for (int i = 0; i < m_PrimaryVolumeCandidatesVector.size(); i++)
		{
			m_LocalVolumeTableData.addElement(new VolumeCandidateDisplayedInfo((VolumeInfo)m_PrimaryVolumeCandidatesVector.elementAt(i))); 
		}

		// setData, setTrueModel and setModel are called in that order so the sorter and table pick
		// up the rebuilt rows.
		m_LocalVolumeTableModel.setData(m_LocalVolumeTableData);
		m_LocalTableSorter.setTrueModel(m_LocalVolumeTableModel);
		m_PrimaryVolumeCandidateTable.setModel(m_LocalTableSorter);

		m_PrimaryVolumeCandidateTable.sortOnColumn(0);
		m_PrimaryVolumeCandidateTable.setShowGrid(false);
		// Selecting row 0 fires the selection handler, which records the volume and enables Next.
		m_PrimaryVolumeCandidateTable.setRowSelectionInterval(0, 0);
	}

	//Get the list of mirror supporting array (have AddressService)
	//Populate the Remote Storage Array List
	private void populateRemoteStorageArrayList()
	{
		// Lists remote arrays that offer an address service, are not the local array, and either
		// report no mirror state service or report mirroring active.
		MirrorStateService mirrorStateService = null; 

		m_ServiceBroker = m_Facade.getServiceBroker();
		// Arrays are found by the service name they support.
		DeviceCoupler[] deviceCouplers = m_ServiceBroker.devicesSupportingService("AddressService");
		m_DeviceCouplerVector = new Vector(deviceCouplers.length);

		// get the WWN of the local storage array
		byte[] currentArrayWWN = null; 
		// The local array's WWN is compared with each device identifier to leave the local array
		// out.
		currentArrayWWN = m_Facade.getStorageArrayInfo().getSaData().getSaId().getWorldWideName(); 

		byte[] deviceArrayWWN = null; 
		for(int i = 0; i < deviceCouplers.length; i++)
		{
			deviceArrayWWN = m_ServiceBroker.getDeviceIdentifier(deviceCouplers[i]);
			mirrorStateService = (MirrorStateService)m_ServiceBroker.getServiceForDevice("MirrorStateService", deviceCouplers[i]); 
			// A missing MirrorStateService does not exclude an array; only one that reports
			// mirroring inactive is dropped.
			if ( (mirrorStateService == null || mirrorStateService.isMirroringActive()) &&
				 (!SamUtilities.areByteArraysEqual(currentArrayWWN, deviceArrayWWN)) )
			{
				m_DeviceCouplerVector.add(deviceCouplers[i]); 
			}
		}

		// With no candidate array, a message is shown and the wizard closes when it is dismissed;
		// the populated flag stays false.
		if (m_DeviceCouplerVector.size() == 0)
		{
			MessageBox mb = new MessageBox(CreateRVMWizard.this,
										   Resource.getString("SS_CREATE_RVM_NO_REMOTE_ARRAY_TITLE"),
										   Resource.getString("SS_CREATE_RVM_NO_REMOTE_ARRAY_MESSAGE"),
										   18,
										   4, 
										   10);
			mb.addWindowListener(
				new WindowAdapter()
				{
					public void windowClosed(WindowEvent e)
					{
						dispatchEvent( new WindowEvent( CreateRVMWizard.this,
														WindowEvent.WINDOW_CLOSING));
					}
				});
			mb.setVisible(true);

			// Nothing is put in the list, so Next stays as the caller sets it for an empty
			// selection.
			return;
		}
		else
		{
			// Names and couplers are built in two parallel vectors, and the hashtable then ties
			// each list index to its coupler.
			m_DeviceNameVector = new Vector(m_DeviceCouplerVector.size());
			m_DeviceNameAndCouplerHashtable = new Hashtable(m_DeviceCouplerVector.size());
			Vector sortedCouplers = new Vector(m_DeviceCouplerVector.size());

			for (int i = 0; i < m_DeviceCouplerVector.size(); i++)
			{
				String currentDeviceName = m_ServiceBroker.getDeviceName((DeviceCoupler)m_DeviceCouplerVector.elementAt(i));
				// A null name stops the fill early and leaves the list unchanged and the populated
				// flag false.
				if (currentDeviceName == null)
				{
					Trace.println(64, "No device name has been returned.");
					// Couplers already added to the parallel vectors before the stop remain there
					// until the next fill recreates them.
					return;
				}
				// An empty name is shown with the resource text for an unnamed array.
				if (currentDeviceName.length() == 0)
				{
					currentDeviceName = Resource.getString("RVM_ARRAY_NAME_UNNAMED");
				}

				// Names are inserted in sorted order, and each coupler is kept at the same position
				// as its name, so arrays that share a display name stay distinct.
				int pos = m_DeviceNameVector.size();
				// Walks left past every name that sorts after the new one; equal names stop the
				// walk, so duplicates keep arrival order. Example: arriving B, A, B give [B], then
				// [A, B], then [A, B, B], with couplers moved to the same positions.
				while (pos > 0 && ((String)m_DeviceNameVector.elementAt(pos - 1)).compareTo(currentDeviceName) > 0)
				{
					pos--;
				}
				m_DeviceNameVector.add(pos, currentDeviceName);
				sortedCouplers.add(pos, m_DeviceCouplerVector.elementAt(i));
			}

			//Sort the m_DeviceNameVector
			Collections.sort(m_DeviceNameVector);

			// deviceList is the data for the JList, and list index j maps to coupler j in the
			// hashtable.
			String[] deviceList = new String[m_DeviceNameVector.size()];

			for (int j = 0; j<m_DeviceNameVector.size();j++)
			{
				deviceList[j] = (String)m_DeviceNameVector.elementAt(j);
				// The table is keyed by list index.
				m_DeviceNameAndCouplerHashtable.put(new Integer(j), sortedCouplers.elementAt(j));
			}

			// Selecting index 0 marks the first array as the default choice.
			m_RemoteStorageArrayList.setListData(deviceList);
			m_RemoteStorageArrayList.setSelectedIndex(0);

			// The first array is recorded directly as well, so name and coupler are set even if no
			// selection event reaches valueChanged.
			m_SelectedDeviceName = (String)m_DeviceNameVector.elementAt(0);
			m_CurrentDeviceCoupler = (DeviceCoupler)m_DeviceNameAndCouplerHashtable.get(new Integer(0));
			// Set last, so a failed fill is retried the next time the card is shown.
			m_IsRemoteArrayListPopulated = true; 
		}
	}

	/**
	 * Fetches remote volumes that can mirror the current local volume on the selected array,
	 * unless the table is already filled for this choice.
	 */
	private void populateSecondaryVolumeCandidateTable()
	{
		//get the list of SA volumes that can be used as secondary volumes.
		//Refresh the table data

		if (m_IsSecondaryVolumeListPopulated) 
		{
			return;
		}
		// The address service of the selected array supplies the node WWN the background task
		// needs.
		m_SAAddressService = (AddressService)m_ServiceBroker.getServiceForDevice("AddressService", m_CurrentDeviceCoupler);
		if (m_SAAddressService != null)
		{
			Trace.println(64, "An SA address service object has been returned");
			// These run on the event thread before the task starts. The table stays hidden until
			// done() fills it and shows it again.
			m_RemoteVolumeTableData.removeAllElements();
			m_SecondaryVolumeCandidateTable.setVisible( false);
			showBusyWindow(this); 
			new GetSecondaryVolumeCandidatesTask(this, 
												 new GetSecondaryVolumeCandidatesTaskComplete()).start(); 
			// Set when the fetch starts, so showing the card again does not start a second fetch;
			// the completion handler clears it on empty results or errors.
			m_IsSecondaryVolumeListPopulated = true; 
		}
		else
		{
			Trace.println(64, "The SA Address Service Object did not return, exit the wizard.");
		}
	}

	/**
	 * the thread used to initiate background operation inasmuch as it might take
	 * finite time to execute.
	 */
	static class GetSecondaryVolumeCandidatesTask extends BackgroundTask
	{
		/**
		 * Reads and writes wizard fields through parent: the primary selection, the address
		 * service, and the resulting m_RemoteVolumeCandidates.
		 */
		private final CreateRVMWizard parent;
		byte[] m_RemoteArrayWWN;

		/**
		 * Construct this task with the given callback object and arguments on the
		 * operation.
		 * 
		 * @param parent the wizard that started this task
		 * @param pCallbackObject the <b>BackgroundTaskComplete</b> interface to call back when
		 * op is done.
		 */
		public GetSecondaryVolumeCandidatesTask (
			CreateRVMWizard parent, 
			BackgroundTaskComplete pCallbackObject)		
		{
			super( pCallbackObject);
			this.parent = parent;
		}

		/**
		 * perform actual operation in background
		 */
		public void performOp() throws ManagementOperationFailedException
		{
			// In create-another mode the local volume comes from the primary table's selected row;
			// on the first pass the constructor's volume is used as is.
			int index = 0; 
			int modelIndex = 0; 

			// Get the local volume
			index = parent.m_PrimaryVolumeCandidateTable.getSelectedRow(); 
			modelIndex = parent.m_LocalTableSorter.getTrueRowIndex( index);

			// this is the case for creating another RVM
			if (parent.m_IsCreateAnotherMirrorTrue)
			{
				// The true model index maps the sorted row to the candidates vector, as in
				// handlePrimaryVolumeTableSelectionEvent.
				parent.m_LocalVolumeInfo = (VolumeInfo)parent.m_PrimaryVolumeCandidatesVector.elementAt(modelIndex);
			}
			
			// The remote array is identified to the facade by the node WWN from its address
			// service.
			m_RemoteArrayWWN = parent.m_SAAddressService.getArrayNodeWWN();
			if (Trace.isTracing(64))
			{
				Trace.println(64, "get VolumeListForMirroring...");
				Trace.println(64, "local Volume label: " + parent.m_LocalVolumeInfo.getUserAssignedLabel()); 
				Trace.println(64, "Local Array Name: " + parent.m_SelectedDeviceName);
			}
			// The result array is read by the completion handler's done method, which builds the
			// secondary table from it.
			parent.m_RemoteVolumeCandidates = parent.m_Facade.getVolumeListForMirroring(m_RemoteArrayWWN,
																						parent.m_LocalVolumeInfo);
		}
	}


	class GetSecondaryVolumeCandidatesTaskComplete implements BackgroundTaskComplete
	{
		/**
		 * Fills the secondary table from m_RemoteVolumeCandidates, or sends the user back to the
		 * array card if none were found.
		 */
		public void done()
		{
			int i = 0;
			closeBusyWindow();

			Trace.println(64,"Get secodnary volume candidates done.");
			// An empty result clears the populated flag so choosing the same or another array
			// fetches again.
			if (m_RemoteVolumeCandidates.length == 0)
			{
				// After the message closes, the wizard goes back to the remote array card.
				m_IsSecondaryVolumeListPopulated = false;
				MessageBox mb = new MessageBox(CreateRVMWizard.this,
											   Resource.getString("SS_CREATE_RVM_NO_REMOTE_VOLUME_RETRIEVED_TITLE"),
											   Resource.getString("SS_CREATE_RVM_NO_REMOTE_VOLUME_RETRIEVED_TEXT"),
											   18,
											   4,
											   10);
				mb.addWindowListener(
					new WindowAdapter()
					{
						public void windowClosed (WindowEvent e)
						{
							showRemoteStorageArrayCard();
						}
					});
				mb.setVisible (true);
				return;
			}

			// Rows are appended to m_RemoteVolumeTableData, which
			// populateSecondaryVolumeCandidateTable cleared before starting the task.
			for (i = 0; i<m_RemoteVolumeCandidates.length; i++)
			{
				m_RemoteVolumeTableData.addElement(new VolumeCandidateDisplayedInfo(m_RemoteVolumeCandidates[i]));
			}
			m_RemoteVolumeTableModel.setData(m_RemoteVolumeTableData);
			m_RemoteTableSorter.setTrueModel(m_RemoteVolumeTableModel);
			m_SecondaryVolumeCandidateTable.setModel(m_RemoteTableSorter);

			// The table is sorted on column 0 and then on column 1, capacity, before the first row
			// is selected; the selection sets m_SelectedRemoteVolume and enables Next.
			m_SecondaryVolumeCandidateTable.sortOnColumn(0);
			m_SecondaryVolumeCandidateTable.sortOnColumn(1);
			m_SecondaryVolumeCandidateTable.setRowSelectionInterval(0, 0);
			m_SecondaryVolumeCandidateTable.setVisible (true);
			// Card panel visibility is switched here directly so the filled secondary card is
			// shown in place of the array card.
			m_RemoteStorageArrayCard.setVisible(false);
			m_RemoteSecondaryVolumeCard.setVisible (true);
		}


		// Handle the exception
		public void handleException( Exception pInError)
		{
			// Any failure clears the populated flag and returns the user to the remote array card
			// after the error message, so a different array can be tried.
			String msgText = null; 
			closeBusyWindow(); 
			// Clearing the flag lets the next visit to the secondary card start a fresh fetch.
			m_IsSecondaryVolumeListPopulated = false;

			if (pInError instanceof ManagementOperationFailedException)
			{
				ManagementOperationFailedException jale = (ManagementOperationFailedException)pInError; 
				msgText = SamResource.getErrorString(jale.getJALReturnCode()); 
			}
			else
			{
				msgText = pInError.toString();
				Trace.printStackTrace( 64, pInError);
			}

			// show the error
			MessageBox mb = new MessageBox(CreateRVMWizard.this,
										   Resource.getString("SS_REMOTEVOLUME_CREATERVM_MOFE"),
										   msgText,
										   18,
										   4, 
										   10);
			mb.addWindowListener(
				new WindowAdapter()
				{
					public void windowClosed(WindowEvent e)
					{
						showRemoteStorageArrayCard(); 
					}
				});
			mb.setVisible(true); 
		}
	}


	/**
	 * Giving each text area the introduction card's background makes it blend with the card
	 * panels.
	 */
	private void setTextArea(
		TextAreaNoFocus tf,
		String text)
	{
		tf.setBackground (m_IntroductionCard.getBackground());
		tf.setText (text);
	}

	/**
	 * Reuses an existing busy window, otherwise creates one owned by the given window, then brings
	 * it to the front.
	 */
	private void showBusyWindow (Window parent)
	{
		if (m_BusyWindow == null)
		{
			m_BusyWindow = new BusyWindow (parent);
		}
		m_BusyWindow.setVisible (true);
		m_BusyWindow.toFront();
	}

	/**
	 * Fills the primary table, then makes the primary card the back target and moves back to it;
	 * used to start a create-another pass.
	 */
	final void showPrimaryVolumeCandidatesCard()
	{
		populatePrimaryVolumeCandidateTable();
		setBackCard(SEL_PRIMARY_VOLUME_CARD);
		onBack();
	}

	/**
	 * Returns to the array card by making it the back target and moving back, used after an empty
	 * or failed candidate fetch.
	 */
	final void showRemoteStorageArrayCard()
	{
		setBackCard(REMOTE_ARRAY_CARD);
		onBack();
	}

	/**
	 * After the introduction is shown, Next is pointed at the remote array card, skipping the
	 * primary volume card on the first pass.
	 */
	protected void showedCard (String name)
	{
		if (name.equals(INTRODUCTION_CARD))
		{
			setNextCard(REMOTE_ARRAY_CARD);
		}
		else
		{
			super.showedCard(name); 
		}
	}

	/**
	 * Sets the title for each card and refreshes that card's data and Next state before it
	 * appears.
	 */
	protected void showingCard( String name)
	{
		// Reset on every card so onBack hides the Back button only on the primary volume card.
		m_IsPrimaryVolumeCard = false;
		if ( name.equals(INTRODUCTION_CARD) )
		{
			setTitle( Resource.getString("SS_CREATE_RVM_INTRODUCTION_CARD_TITLE"));
			super.showingCard(name); 
		}
		else if ( name.equals(SEL_PRIMARY_VOLUME_CARD))
		{
			m_IsPrimaryVolumeCard = true;
			setTitle( Resource.getString("SS_CREATE_RVM_PRIMARY_VOLUME_CARD_TITLE"));
		}
		else if (name.equals(REMOTE_ARRAY_CARD))
		{
			setTitle( Resource.getString("SS_CREATE_RVM_REMOTE_ARRAY_CARD_TITLE"));
			// The array list is filled only once unless a previous fill did not finish.
			if (!m_IsRemoteArrayListPopulated)
			{
				populateRemoteStorageArrayList ();
			}

			if (m_RemoteStorageArrayList.getSelectedIndex() < 0)
			{
				m_NextFinishButton.setEnabled( false);
			}
			else
			{
				m_NextFinishButton.setEnabled( true);
			}
			// Back leads to the primary card in create-another mode, and to the introduction
			// otherwise.
			if (m_IsCreateAnotherMirrorTrue)
			{
				setBackCard(SEL_PRIMARY_VOLUME_CARD);
			}
			else
			{
				setBackCard(INTRODUCTION_CARD); 
			}
		} 
		else if( name.equals(SECONDARY_VOLUME_CARD))
		{
			setTitle( Resource.getString("SS_CREATE_RVM_SECONDARY_VOLUME_CARD_TITLE"));
			// May start a background fetch; in that case the table is hidden and no row is
			// selected yet, so Next starts disabled.
			populateSecondaryVolumeCandidateTable();
			if (m_SecondaryVolumeCandidateTable.getSelectedRow() < 0)
			{
				m_NextFinishButton.setEnabled( false);
			}
			else
			{
				m_NextFinishButton.setEnabled( true);
			}
			super.showingCard(name); 
		}
		else if( name.equals(SYNC_PRIORITY_CARD))
		{
			setTitle( Resource.getString("SS_CREATE_RVM_SYNC_PRIORITY_CARD_TITLE"));
			super.showingCard(name); 
		}	 
	}

	/** Invoked when selection changes in the list of storage arrays */
	public void valueChanged( ListSelectionEvent e)
	{
		int index = 0;
		Object source = e.getSource();
		// Only the remote array list is handled; the volume tables use their own listeners.
		if ( source == m_RemoteStorageArrayList)
		{
			index = m_RemoteStorageArrayList.getSelectedIndex();
			if( index < 0)
			{
				m_NextFinishButton.setEnabled (false);
			}
			else
			{
				// The selected index looks up both the display name and the coupler, which share
				// the same index from populateRemoteStorageArrayList.
				m_SelectedDeviceName = (String)m_DeviceNameVector.elementAt(index);
				m_CurrentDeviceCoupler = (DeviceCoupler)m_DeviceNameAndCouplerHashtable.get(new Integer(index));
				m_IsSecondaryVolumeListPopulated = false; 
				m_NextFinishButton.setEnabled (true);
			}
		}  
	}

	/**
	 * Holds the four display values of a volume for one table row, built from either a local
	 * VolumeInfo or a remote MirrorVolumeCandidate.
	 */
	class VolumeCandidateDisplayedInfo
	{
		private String m_VolumeName;
		private double m_VolumeCapacity;
		private int m_RaidLevel;
		private String m_WorldWideName;

		public VolumeCandidateDisplayedInfo(VolumeInfo candidateInfo)
		{
			m_VolumeName = candidateInfo.getUserAssignedLabel();
			// Capacity is divided by 2 to the power 30: a capacity of 2147483648 gives 2.0.
			m_VolumeCapacity = candidateInfo.getCapacity()/ Math.pow(2,30); 
			m_RaidLevel = candidateInfo.getRaidLevel().getValue(); 
			m_WorldWideName = candidateInfo.getWorldWideNameString();
		}

		public VolumeCandidateDisplayedInfo(MirrorVolumeCandidate candidateInfo)
		{
			// The remote label's raw value goes through UnicodeTranslator to get display text.
			m_VolumeName = UnicodeTranslator.getString(candidateInfo.getRemoteVolLabel().getValue());  
			m_VolumeCapacity = candidateInfo.getCapacity()/ Math.pow(2,30); 
			m_RaidLevel = candidateInfo.getRaidLevel().getValue(); 
			// The remote WWN bytes are shown as hex with colon separators, unlike the local
			// constructor, which uses the VolumeInfo's own WWN string.
			m_WorldWideName = Convert.toHexWithColonSeparator(candidateInfo.getRemoteVolWWN()); 
		}


		double getCapacity()
		{
			return m_VolumeCapacity;
		}

		int getRaidLevel()
		{
			return m_RaidLevel;
		}

		String getVolumeName()
		{
			return m_VolumeName; 
		}

		String getWorldWideName()
		{
			return m_WorldWideName;
		}
	}


	/**
	 * small class used to render the JList of remote storage arrays.
	 */
	static class SelectRemoteArrayRenderer extends DefaultListCellRenderer
	{
		Icon mi_LabelIcon;

		/**
		 * Construct this renderer.
		 */
		SelectRemoteArrayRenderer() 
		{
			// The icon is loaded once per renderer and used for every row.
			mi_LabelIcon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY");
		}

		/**
		 * Return a component that has been configured to display the specified value.
		 */
		public Component getListCellRendererComponent( JList list, Object pInObject,
													   int row, boolean issel,
													   boolean hasfocus )
		{
			// The default renderer first sets text, colours and focus border, then the storage
			// array icon is added on top.
			super.getListCellRendererComponent( list, pInObject, row, issel, hasfocus );
			setIcon(mi_LabelIcon);
			return this;
		}
	}
}
