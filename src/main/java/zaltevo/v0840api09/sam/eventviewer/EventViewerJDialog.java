package zaltevo.v0840api09.sam.eventviewer;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.SortableJTable;
import zaltevo.v0840api09.sam.SortableTableModel;
import zaltevo.v0840api09.sam.SpinBox;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.v0840api09.sam.util.EventResource;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.v0840api09.sam.util.PMJFileChooser;
import zaltevo.v0840api09.sam.util.WorkaroundImageIcon;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.EventPriority;
import zaltevo.v0840api09.symbol.MelEntry;
import zaltevo.dmv.util.MessageBox;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A frame that lists a storage array's event entries, either all of them or only the critical
 * ones. It has an optional details pane, save to file, and clear-all.
 */
public class EventViewerJDialog extends JFrame implements StorageArrayListener,
																SamSourceProvider
{
	//Local attributes
    private static final int DEFAULT_NUM_ENTRIES 	 	= 100;
    private static final int SPINNER_INCREMENT          = 1;
    private static final int SPINNER_MIN_NUMBER    		= 1;
    private static final int SPINNER_MAX_NUMBER    		= 8192;
    private static final int SPINNER_MAX_CHARS     		= 4;

    //Default column widths of the summary table
    private static final int[] COL_WIDTHS = {140, 55, 145, 145, 250};

    private static EventViewerJDialog m_EventViewer  	= null; 	//EventViewer object
	/**
	 * This is the count asked of both caches on each fetch. The spin box keeps it within 1 to
	 * 8192.
	 */
	int	  m_NumEventsRequested	= 0;			//Store the number of events to display
	protected EventDecoder m_Decoder				= null;			//Instance of EventDecoder class
	private JFrame m_ParentWindow					= null;			//Owner's window frame
	private JSplitPane m_DisplayJSplitPane			= null;
	EventCache m_EventCache							= null;			//All the events
	/**
	 * This is filled from the facade together with m_EventCache, and uses that cache's most recent
	 * sequence number.
	 */
	CriticalEventCache m_CriticalEventCache			= null;			//Only those that are critical
	private ListSelectionModel m_SelectionModel		= null;
	private SortableTableModel m_Sorter				= null;			//Instance of SortableModel class
	StorageArrayFacade m_Facade						= null;			//JAL Facade
	private String m_StorageArrayName               = null;         //Array name
	private EventTableModel m_DataModel				= new EventTableModel(this);		//EventTableModel Data
	private TableListener m_TableListener			= new TableListener(this);			//TableListener Class
	private ButtonListener m_ButtonListener			= new ButtonListener();		//Button Listener class
	private EventViewerKeyListener m_EventViewerKeyListener = new EventViewerKeyListener(this);	//Listen for Escape key
	private DefaultListSelectionModel m_ListSelectionModel = new DefaultListSelectionModel();	//Listen for Selections
	private boolean m_FComponentsAdjusted			= false; 			//Components are all ready for adjustment
	private BusyWindow m_BusyWindow 				= null;				//Setting the wait cursor

	//Define all the GUI components
	private JPanel m_OptionsJPanel;
	private JCheckBox m_ViewDetailsJCheckBox;
	private JCheckBox m_ViewOnlyCritEventsJCheckBox;
	private JLabel m_RecentEventsJLabel;
	private SpinBox m_RecentEventsjCSpinBox;

	private JPanel m_DisplayJPanel;
	private JScrollPane m_SummaryViewJScrollPane;	//Scrollpane for table
	private SortableJTable m_SummaryJTable;					//Table to display summary data
	private JScrollPane m_DetailViewJScrollPane;	//Scrollpane for text
	private JTextPane m_DetailJTextPane;			//Text pane for the event details

	private JPanel m_ButtonsJPanel;
	private JButton m_SaveAsJButton;
	private JButton m_CloseJButton;
	private JButton m_ClearAllJButton;
	private JButton m_SelectAllJButton;
	private JButton m_UpdateJButton;
	private JButton m_HelpJButton;

	private JPanel m_StatusJPanel;
	private JLabel m_StatusJLabel;					//Status line

	private boolean  m_CriticalOnly 		= true; //Specific whether or not to display only critical entries
	private boolean   m_ViewDetails			= false;

	private ConfirmationDialog m_ClearAllConfirmDialog;		//Clear all confirmation dialog

	//Images to be used in the EventViewerJDialog
	private ImageIcon m_PriorityCriticalIcon =
	    new WorkaroundImageIcon (getClass().getResource(EventResource.getString("EV_ICON_PRIORITY_CRITICAL")));
	private ImageIcon m_PriorityInfoIcon =
	    new WorkaroundImageIcon (getClass().getResource(EventResource.getString("EV_ICON_PRIORITY_INFO")));

	//Table column headings
	private final String[] m_ColumnHeadings =
	{
	  	  EventResource.getString("EV_COL_HEADING_DATE_TIME")
	   	  , EventResource.getString("EV_COL_HEADING_PRIORITY")
	      , EventResource.getString("EV_COL_HEADING_COMPONENT_TYPE")
	      , EventResource.getString("EV_COL_HEADING_COMPONENT_LOCATION")
	      , EventResource.getString("EV_COL_HEADING_DESCRIPTION")
	};

    //Window adapters
	private SymWindow m_ParentWindowListener       = null;
    private SymWindow m_EventViewerWindowListener  = null;

    //Flag to update the table data
    boolean m_UpdateButtonIsSet = true;

    //Instance of a file chooser..
    private JFileChooser m_Chooser;
    private PMJFileChooser m_PMChooser;
    private ExtensionFileFilter m_LogFileFilter;

	static Class dateClass;
	static Class imageIconClass;
	static Class stringClass;

	/**
	 * The parent must implement PreferenceStoreProvider, because every preference read and write
	 * casts it. arrayName must not be null, because its length is checked for the title.
	 */
	public EventViewerJDialog(JFrame parent, StorageArrayFacade facade,
                              String arrayName, HelpBroker helpBroker)
	{
		Object object[] = new Object[1];

		Trace.println(11, "Creating EventViewerJDialog.");
		//Save local copies of the objects passed by the owners..
		m_ParentWindow = parent;
		m_Facade = facade;
        m_StorageArrayName = arrayName;

		GridBagLayout gridBagLayout= new GridBagLayout() ;
	    getContentPane().setLayout(gridBagLayout);

        // This goes through the overriding setVisible, which passes a hide straight to the frame,
        // so no busy window or cache load starts here.
        setVisible(false);
	    setSize(735, 444);
        m_OptionsJPanel = new JPanel();
        m_OptionsJPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill    = GridBagConstraints.HORIZONTAL;
        gridBagLayout = (GridBagLayout )getContentPane().getLayout();
		gridBagLayout.setConstraints(m_OptionsJPanel, gbc);
		getContentPane().add(m_OptionsJPanel);

        //Setup the help broker if we have is installed..
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "event_log_view", null);
        }

        //################################################################################
        //Now add all the other components here

        m_ViewOnlyCritEventsJCheckBox = new JCheckBox();

		//By default show only critical entries
		Boolean criticalOnly = (Boolean) ((PreferenceStoreProvider)m_ParentWindow).
		    getPreferenceStore().getApplicationPreference(
              "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogCritical");

		// A missing preference is set to its default, true for critical-only, and stored at once,
		// so later reads find a value.
		if ( criticalOnly == null )
		{
		    criticalOnly = new Boolean(true);
		    ((PreferenceStoreProvider)m_ParentWindow).
		        getPreferenceStore().putApplicationPreference(
                   "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogCritical", criticalOnly);
		}

	    m_CriticalOnly = criticalOnly.booleanValue();
		//setSelected
        m_ViewOnlyCritEventsJCheckBox.setSelected(m_CriticalOnly);

		m_ViewOnlyCritEventsJCheckBox.setMnemonic(
		    EventResource.getChar("EV_BUTTON_MNEUMONIC_VIEW_ONLY_CRIT_EVENTS"));

		gbc = new GridBagConstraints();
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridy       = 1;
		gbc.gridwidth   = 2;
		gbc.weightx     = 1.0;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
		gbc.insets      = new Insets(0, 10 , 0, 0);
		gridBagLayout = (GridBagLayout )m_OptionsJPanel.getLayout();
		gridBagLayout.setConstraints(m_ViewOnlyCritEventsJCheckBox, gbc);
        m_OptionsJPanel.add(m_ViewOnlyCritEventsJCheckBox);

		//Added the view details check box...so that pops up when it is checked.
		m_ViewDetailsJCheckBox = new JCheckBox();

		//By default the details are hidden
		Boolean viewDetails = (Boolean) ((PreferenceStoreProvider)m_ParentWindow).
		    getPreferenceStore().getApplicationPreference(
				      "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogDetails");
		// Details start hidden when no preference has been stored yet.
		if ( viewDetails == null )
		{
		    viewDetails = new Boolean(false);
		    ((PreferenceStoreProvider)m_ParentWindow).
		        getPreferenceStore().putApplicationPreference(
                    "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogDetails", viewDetails);
		}

	    m_ViewDetails = viewDetails.booleanValue();
		//setSelected
        m_ViewDetailsJCheckBox.setSelected(m_ViewDetails);

		m_ViewDetailsJCheckBox.setMnemonic(EventResource.getChar
		    ("EV_BUTTON_MNEUMONIC_VIEW_DETAILS"));
		gbc = new GridBagConstraints();
		gbc.gridx       = 0;
        gbc.gridy       = GridBagConstraints.RELATIVE;
		gbc.gridwidth   = 2;
		gbc.weightx     = 1.0;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
		gbc.insets      = new Insets(0, 10 , 0, 0);
		gridBagLayout = (GridBagLayout )m_OptionsJPanel.getLayout();
		gridBagLayout.setConstraints(m_ViewDetailsJCheckBox, gbc);
        m_OptionsJPanel.add(m_ViewDetailsJCheckBox);

		//Added the Recent Event label
		m_RecentEventsJLabel = new WorkaroundJLabel();
		m_RecentEventsJLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		gbc = new GridBagConstraints();
		gbc.gridx       = GridBagConstraints.RELATIVE;
		gbc.gridwidth   = 3;
		gbc.weightx     = 1.0;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
		gbc.anchor      = GridBagConstraints.EAST;
		gridBagLayout = (GridBagLayout )m_OptionsJPanel.getLayout();
		gridBagLayout.setConstraints(m_RecentEventsJLabel, gbc);
        m_OptionsJPanel.add(m_RecentEventsJLabel);

		//Added the number of events to be displayed...
        m_RecentEventsjCSpinBox = new SpinBox();
		// These limits bound m_NumEventsRequested. updateDisplay checks against the same
		// constants.
		m_RecentEventsjCSpinBox.setMinimum(SPINNER_MIN_NUMBER);
        m_RecentEventsjCSpinBox.setMaximum(SPINNER_MAX_NUMBER);
		m_RecentEventsjCSpinBox.setIncrement(SPINNER_INCREMENT);
        // Four characters are enough for the largest count, 8192.
        m_RecentEventsjCSpinBox.setMaximumLength(SPINNER_MAX_CHARS);

		m_RecentEventsjCSpinBox.setMinimumSize(new Dimension(60,26));
        m_RecentEventsjCSpinBox.setMaximumSize(new Dimension(60,26));
	    m_RecentEventsjCSpinBox.setBounds(300 , 7 , 60 , 28);

		//get the last value of position..
		Integer numEntries = (Integer) ((PreferenceStoreProvider)m_ParentWindow).
		    getPreferenceStore().getApplicationPreference(
            "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogNumEntries");

		// The first run defaults to 100 entries and stores that value.
		if (numEntries == null)
		{
		    numEntries = new Integer(DEFAULT_NUM_ENTRIES);
		    ((PreferenceStoreProvider)m_ParentWindow).getPreferenceStore().
		        putApplicationPreference(
                    "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogNumEntries", numEntries);
		}

	    m_NumEventsRequested =numEntries.intValue();
		m_RecentEventsjCSpinBox.setPosition(m_NumEventsRequested);

		m_RecentEventsjCSpinBox.setBackground(new Color(0xffffff));

		gbc       = new GridBagConstraints();
		gbc.gridx       = GridBagConstraints.RELATIVE;
		gbc.gridwidth   = 1;
		gbc.weightx     = 0.0;
		gbc.fill        = GridBagConstraints.NONE;
		gbc.anchor      = GridBagConstraints.EAST;
		gbc.insets      = new Insets(7, 5 , 7, 5);
		gridBagLayout = (GridBagLayout )m_OptionsJPanel.getLayout();
		gridBagLayout.setConstraints(m_RecentEventsjCSpinBox, gbc);
        m_OptionsJPanel.add(m_RecentEventsjCSpinBox);

		//Add the update button
		m_UpdateJButton = new JButton();

		m_UpdateJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_UPDATE"));
		gbc = new GridBagConstraints();
		gbc.gridx       = GridBagConstraints.RELATIVE;
		gbc.gridwidth   = GridBagConstraints.REMAINDER;
		gbc.weightx     = 0.0;
		gbc.fill        = GridBagConstraints.NONE;
		gbc.anchor      = GridBagConstraints.EAST;
		gbc.insets      = new Insets(7, 5, 5, 10);
		gridBagLayout = (GridBagLayout )m_OptionsJPanel.getLayout();
		gridBagLayout.setConstraints(m_UpdateJButton, gbc);
        m_OptionsJPanel.add(m_UpdateJButton);
        //################################################################################

	    //################################################################################
		m_SummaryViewJScrollPane = new JScrollPane();
	    m_SummaryViewJScrollPane.setOpaque(true);
        m_SummaryJTable = new SortableJTable();
        m_SummaryViewJScrollPane.getViewport().add(m_SummaryJTable);
		m_SummaryJTable.setShowGrid(false);

		m_DetailViewJScrollPane = new JScrollPane();
	    m_DetailViewJScrollPane.setOpaque(true);

		// Selection requests on the details pane are ignored. The pane is also made read-only
		// below.
		m_DetailJTextPane = new JTextPane()
		{
            public void select(int parm1, int parm2)
            {
         	//Selection requests are ignored
            }
   		};
		m_DetailJTextPane.setMargin(new Insets(3,3,3,3));

		m_DetailJTextPane.setFont(new Font("SansSerif", Font.PLAIN, 12));

		m_DetailViewJScrollPane.getViewport().add(m_DetailJTextPane);

		m_DetailJTextPane.setEditable(false);

		m_DisplayJSplitPane = new JSplitPane(	JSplitPane.VERTICAL_SPLIT,
												m_SummaryViewJScrollPane,
												m_DetailViewJScrollPane);

		gbc = new GridBagConstraints();
		gbc.gridx       = 0;
	    gbc.gridy       = 1;
		gbc.weightx     = 1.0;
		// Of the content pane's four rows, only this one has vertical weight, so the split pane
		// takes all extra height when the window grows.
		gbc.weighty     = 40.0;
		gbc.fill        = GridBagConstraints.BOTH;
		gbc.insets      = new Insets(0,10,0,10);
		gridBagLayout = (GridBagLayout )getContentPane().getLayout();
		gridBagLayout.setConstraints(m_DisplayJSplitPane, gbc);
		getContentPane().add(m_DisplayJSplitPane);
        //################################################################################
	    //Adding Buttons on the display
		m_ButtonsJPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER, 20 , 10);
		m_ButtonsJPanel.setLayout(flowLayout);
		gbc = new GridBagConstraints();
		gbc.gridx       = 0;
	    gbc.gridy       = 2;
		gbc.weightx     = 1.0;
		gbc.fill        = GridBagConstraints.BOTH;
		gridBagLayout = (GridBagLayout )getContentPane().getLayout();
		gridBagLayout.setConstraints(m_ButtonsJPanel, gbc);
        getContentPane().add(m_ButtonsJPanel);

		m_SelectAllJButton = new JButton();
		//Set the character
		m_SelectAllJButton.setMnemonic(
		    EventResource.getChar("EV_BUTTON_MNEUMONIC_SELECT_ALL"));
		m_ButtonsJPanel.add(m_SelectAllJButton);

		m_SaveAsJButton = new JButton();
		//Set the character for the button
		m_SaveAsJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_SAVE_AS"));
		m_ButtonsJPanel.add(m_SaveAsJButton);

		m_CloseJButton = new JButton();
		//Set the character for the button
		m_CloseJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_CLOSE"));
		m_ButtonsJPanel.add(m_CloseJButton);

		m_ClearAllJButton = new JButton();
		//Set the character for the button..
	    m_ClearAllJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_CLEAR_ALL"));
		m_ButtonsJPanel.add(m_ClearAllJButton);

		m_HelpJButton = new JButton();
		//Set the character for the button....
        m_HelpJButton.setMnemonic(EventResource.getChar("EV_BUTTON_MNEUMONIC_HELP"));
		m_ButtonsJPanel.add(m_HelpJButton);

        //Enable the help button
        if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_HelpJButton, "event_log_view", null);
        }
		CSH.setHelpIDString(m_HelpJButton, "event_log_view");

		//################################################################################
		m_StatusJPanel = new JPanel();
		// The status panel has no layout manager. The label is placed at fixed bounds, and ipady
		// gives the panel its 20-pixel height.
		m_StatusJPanel.setLayout(null);
		gbc = new GridBagConstraints();
		gbc.gridx       = 0;
	    gbc.gridy       = 3;
		gbc.ipady       = 20;
		gbc.weightx     = 1.0;
		gbc.fill        = GridBagConstraints.HORIZONTAL;
		gbc.insets      = new Insets(0, 0, 0, 0);
		gridBagLayout = (GridBagLayout )getContentPane().getLayout();
		gridBagLayout.setConstraints(m_StatusJPanel, gbc);
	    getContentPane().add(m_StatusJPanel);

		//Final addition of the status line object
		m_StatusJLabel = new WorkaroundJLabel();

		m_StatusJLabel.setBounds(0, 0, 600, 21);
		m_StatusJPanel.add(m_StatusJLabel);
		//################################################################################

		m_EventViewerWindowListener = new SymWindow(this);
		this.addWindowListener(m_EventViewerWindowListener);
	    m_ParentWindowListener = new SymWindow(this);
		// The parent's listener lets the viewer close with its parent. It is removed again in
		// EventViewerJDialog_WindowClosing.
		m_ParentWindow.addWindowListener(m_ParentWindowListener);
		m_ViewDetailsJCheckBox.addActionListener(m_ButtonListener);
	    m_ViewOnlyCritEventsJCheckBox.addActionListener (m_ButtonListener);
        m_DisplayJSplitPane.addComponentListener(new DisplaySplitPaneComponentListener(this));

		//Button and check box labels
		m_SaveAsJButton.setText(EventResource.getString("EV_BUTTON_LABEL_SAVE_AS"));
		m_CloseJButton.setText(EventResource.getString("EV_BUTTON_LABEL_CLOSE"));
		m_ClearAllJButton.setText(EventResource.getString("EV_BUTTON_LABEL_CLEAR_ALL"));
	    m_SelectAllJButton.setText(EventResource.getString("EV_BUTTON_LABEL_SELECT_ALL"));
		m_UpdateJButton.setText(EventResource.getString("EV_BUTTON_LABEL_UPDATE"));
		m_HelpJButton.setText(EventResource.getString("EV_BUTTON_LABEL_HELP"));
		m_ViewDetailsJCheckBox.setText(EventResource.getString("EV_CHECK_BOX_LABEL_VIEW_DETAILS"));
		m_ViewOnlyCritEventsJCheckBox.setText(EventResource.getString
		    ("EV_CHECK_BOX_LABEL_VIEW_ONLY_CRIT_EVENTS"));

		//Decide on the constant based on the condition
		if (m_CriticalOnly)
		{
			m_RecentEventsJLabel.setText(EventResource.getString("EV_RECENT_CRIT_EVENTS_LABEL"));
		}
		else
		{
			m_RecentEventsJLabel.setText(EventResource.getString("EV_RECENT_EVENTS_LABEL"));
		}

		//Set the Mnemomic for the label and set the focus for the number of events label
		m_RecentEventsJLabel.setDisplayedMnemonic(
		    EventResource.getChar("EV_RECENT_LABEL_MNEMONIC"));
		m_RecentEventsJLabel.setLabelFor(m_RecentEventsjCSpinBox);

		//Set the window icon..
  		Icon titleIcon = SamResource.getGlobalIcon("ICON_VIEW_EVENT_LOG");

  		if ( titleIcon != null)
		{
   			this.setIconImage(((ImageIcon)titleIcon).getImage());
		}

		//Set the window title...
        object[0]             = m_StorageArrayName;

        // An empty array name is shown as the unknown-array text in the title.
        if (((String )object[0]).length() < 1)
        {
                object[0] = EventResource.getString("EV_UNKNOWN_ARRAY_NAME");
        }

		setTitle(
		   MessageFormat.format(
		       EventResource.getString("EV_MAIN_TITLE"),
			   object));

		Trace.println(11, "Creating EventCache object.");
		// The caches must exist before setVisible(true) starts loading them.
		m_EventCache = new EventCache(m_Facade);

		//Instantiate the CriticalEventCache
		m_CriticalEventCache = new CriticalEventCache(m_Facade);
		// Registered last, once the fields used by notify are set. It is removed when the window
		// closes.
		m_Facade.addStorageArrayListener(this);
	}

	/**
	 * The busy window is closed first so it does not outlive the viewer. The facade and window
	 * listeners are removed before disposal, so that neither the facade nor the parent frame keeps
	 * calling into, or holding on to, a disposed viewer.
	 */
	void EventViewerJDialog_WindowClosing()
	{
		//First dispose off the Busywindow quickly..
	    if (m_BusyWindow != null)
		{
	       	m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
	                WindowEvent.WINDOW_CLOSING));
	 	    m_BusyWindow.dispose();
			m_BusyWindow = null;
	    }

		//Then remove the listeners....
		m_Facade.removeStorageArrayListener(this);
		this.removeWindowListener(m_EventViewerWindowListener);
	    m_ParentWindow.removeWindowListener(m_ParentWindowListener);
		m_EventViewerWindowListener = null;
		m_ParentWindowListener = null;

		//Then hide the EventViewer window
	    setVisible(false);

		//Finally dispose off the EventViewer Window..
		dispose();
	}

	/**
	 * A missing class becomes a NoClassDefFoundError, so callers never see a checked exception.
	 */
	static Class classForName(String classname)
	{
	    try
		{
	        return Class.forName(classname);
	    }
		catch(ClassNotFoundException classnotfoundexception)
		{
		    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}

	}

	/**
	 * Clear All stays disabled while the confirmation is pending. ClearAllConfirmListener turns it
	 * back on when the user declines. After a confirmed clear, it comes back only when
	 * updateStatusLine finds a non-empty log.
	 */
	private void clearAllEvents()
	{
		m_ClearAllJButton.setEnabled(true);
	    m_ClearAllConfirmDialog = new ConfirmationDialog(this,
	         EventResource.getString("EV_CLEARALL_CONFIRMATION_TITLE"),
		     EventResource.getString("EV_CLEARALL_CONFIRMATION_CAUTION_MSG"),
			 UIManager.getIcon("OptionPane.warningIcon"));
		m_ClearAllConfirmDialog.addWindowListener(new ClearAllConfirmListener(this));
	    m_ClearAllConfirmDialog.setVisible(true);
		m_ClearAllJButton.setEnabled(false);
	}

	/**
	 * Reads the current label from the facade rather than the name passed to the constructor.
	 */
	public String getStorageArrayName()
	{
		return m_Facade.getStorageArrayInfo().getUserAssignedLabel();
	}

	/**
	 * Only event type 0 is acted on, to refresh the title. The work is queued with invokeLater so
	 * the title is changed on the Swing event thread. All other event types are ignored.
	 */
	public void notify(StorageArrayEvent evt)
	{
        switch (evt.getEventType())
        {
            //Storage array info changed
            case 0:
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        updateWindowTitle(m_Facade.getStorageArrayInfo());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Only sets up and shows the chooser. The events are written when the chooser closes, in
     * PMJWindowListener. m_PMChooser, m_Chooser and m_LogFileFilter are kept in fields because
     * that listener and the writer thread read them.
     */
    public void saveFile()
	{
		Cursor saveCursor = this.getCursor();
		String filterExt = EventResource.getString("EV_FILE_FILTER_EXT");
		String filterDesc = EventResource.getString("EV_FILE_FILTER_DESC");

		String filterCommaDelimitExt = EventResource.getString
		    ("EV_FILE_COMMADELIMIT_FILTER_EXT");
		String filterCommaDelimitDesc = EventResource.getString
		    ("EV_FILE_COMMADELIMIT_FILTER_DESC");

        setCursor(new Cursor(Cursor.WAIT_CURSOR));

		//Start in the last folder used for saving, if any
		File filePreference = (File) ((PreferenceStoreProvider)m_ParentWindow).
		    getPreferenceStore().getApplicationPreference(
              "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogSave_DIR");

		// The chooser starts from the location stored under the Save_DIR preference, when one
		// exists.
		m_PMChooser = new PMJFileChooser(this, new PMJWindowListener(this),
		    filePreference, 28);
		m_Chooser = m_PMChooser.getPMJFileChooser();

        m_PMChooser.setTitle(EventResource.getString("EV_FILE_CHOOSER_TITLE"));

	    m_LogFileFilter = new ExtensionFileFilter(filterExt, filterDesc);
		ExtensionFileFilter logFilterCommaDelimit = new ExtensionFileFilter
		    (filterCommaDelimitExt, filterCommaDelimitDesc);

		m_Chooser.addChoosableFileFilter(m_LogFileFilter);
		m_Chooser.addChoosableFileFilter(logFilterCommaDelimit);
	    m_Chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The plain log filter starts selected. SaveMELWorkerThread compares the chosen filter
		// with this instance to pick the output format.
		m_Chooser.setFileFilter(m_LogFileFilter);

		m_PMChooser.setVisible(true); //Now show the dialog

		//Restore the current cursor..
	   	setCursor(saveCursor);
	}

	//Shows or hides the details part of the split pane
	private void setSplitEnabled(boolean expand)
	{
        // A divider at 0.50 splits the summary and details evenly. A divider at 1.00 pushes the
        // details out of sight. Disabling the pane stops the user from dragging the divider while
        // details are hidden.
        if ( expand == true )
	    {
		m_DisplayJSplitPane.setDividerLocation(0.50);
		}
		else
		{
			m_DisplayJSplitPane.setDividerLocation(1.00);
		}
		m_DisplayJSplitPane.setEnabled(expand);
	}

	//Override the set visible and show the wait spinner here...
	public void setVisible(boolean value)
    {
    	//We are being visible..
    	if (value == true)
    	{
            // Showing does not make the frame visible at once. A busy window opens over the
            // parent, and a background task loads both caches. InitializeCacheComplete then calls
            // showEventViewerJDialog, which is what finally calls super.setVisible(true).
            m_BusyWindow = new BusyWindow(m_ParentWindow);
            m_BusyWindow.setVisible(true);

            //Ensure it is at the top
            m_BusyWindow.toFront();

    		//Initialize the EventCache
		    new BackgroundTask(new InitializeCacheComplete())
            {
                // The full cache must be updated first, because the critical cache is given the
                // full cache's most recent sequence number before it updates. Both caches fetch
                // the same requested count.
                public void performOp() throws Exception
                {
                    //Now update the EventCache to retrieve the latest events.
                    Trace.println(11, "In show() method, updating EventCache.");

	                //Get the latest set of events...
                    m_EventCache.update(m_NumEventsRequested);

		            //Now populate the CriticalEventCache
            	    m_CriticalEventCache.setAllEventsMostRecentSeqNum
                        (m_EventCache.getMostRecentSeqNum());

		            m_CriticalEventCache.update(m_NumEventsRequested);
                }
            }.start();

    	}
    	else
    	{
    		//If hiding, defer to the frame
    		super.setVisible(value);
    	}
    }

	private void showEventViewerJDialog()
	{
		// Runs once per completed initial load. It connects the model, listeners and decoder, then
		// makes the frame visible.
		TableColumn column				                		= null;
        m_Sorter                                                = new SortableTableModel(m_DataModel);

        m_SummaryJTable.setModel(m_Sorter);
		//Listen for all the events on the table
      	m_SummaryJTable.addMouseListener(m_TableListener);
	    // The shared selection model is installed before m_SelectionModel reads it back below, so
	    // TableListener's source check matches.
	    m_SummaryJTable.setSelectionModel(m_ListSelectionModel);
		m_SummaryJTable.addKeyListener(m_EventViewerKeyListener);
		m_ViewDetailsJCheckBox.addKeyListener(m_EventViewerKeyListener);
		m_ViewOnlyCritEventsJCheckBox.addKeyListener(m_EventViewerKeyListener);
		m_RecentEventsjCSpinBox.addKeyListener(m_EventViewerKeyListener);
		m_SummaryJTable.addKeyListener(m_EventViewerKeyListener);
		m_SaveAsJButton.addKeyListener(m_EventViewerKeyListener);
       	m_CloseJButton.addKeyListener(m_EventViewerKeyListener);
		m_ClearAllJButton.addKeyListener(m_EventViewerKeyListener);
    	m_SelectAllJButton.addKeyListener(m_EventViewerKeyListener);
		m_UpdateJButton.addKeyListener(m_EventViewerKeyListener);
    	m_DetailJTextPane.addKeyListener(m_EventViewerKeyListener);
    	//Decoder that renders event details into the text pane
    	m_Decoder = new EventDecoder(m_DetailJTextPane);

		//Set the table properties..
		m_SummaryJTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Set columns default widths
    	for (int i = 0; i < m_ColumnHeadings.length; i++)
    	{
			// Columns are looked up by heading text, so headings must be unique. COL_WIDTHS needs
			// one entry for each heading, five in all.
			column = m_SummaryJTable.getColumn(m_ColumnHeadings[i]);
		    column.setPreferredWidth(COL_WIDTHS[i]);
			column.sizeWidthToFit();
    	}

		//Use the default renderer for all
		m_SummaryJTable.setDefaultRenderer( (dateClass != null) ?  dateClass
		    : (dateClass = classForName("java.util.Date")), new DefaultTableCellRenderer());

		//Set the tool tip to null.
	    m_SummaryJTable.setToolTipText(null);

		// JSplitPane will not move the divider past a component's minimum size. Zero minimums let
		// a location of 1.0 hide the details pane completely.
		m_DetailViewJScrollPane.setMinimumSize(new Dimension());
	    m_SummaryViewJScrollPane.setMinimumSize(new Dimension());

		//Button listeners, and a selection listener that shows the selected event's details
		m_SaveAsJButton.addActionListener(m_ButtonListener);
		m_UpdateJButton.addActionListener(m_ButtonListener);
		m_HelpJButton.addActionListener(m_ButtonListener);
   		m_CloseJButton.addActionListener(m_ButtonListener);
		m_ClearAllJButton.addActionListener(m_ButtonListener);
		m_SelectAllJButton.addActionListener(m_ButtonListener);

		m_SelectionModel = m_SummaryJTable.getSelectionModel();
		m_SelectionModel.addListSelectionListener(m_TableListener);
	    m_Sorter.addTableModelListener(m_TableListener);

		//Enable Save As only when there are rows
		if ( m_SummaryJTable.getRowCount() > 0 )
		{
			//Make the first row of the table selected before displaying
			m_SummaryJTable.setRowSelectionInterval(0 , 0);
			// Save As is enabled only when the table has at least one row.
			m_SaveAsJButton.setEnabled(true);
		}
		else
		{
			m_SaveAsJButton.setEnabled(false);
	    }

		//Initialize the Status Lines data
		updateStatusLine();

	    //Disable the clear all button if there is nothing in the Cache
		if ( m_EventCache.size() == 0 )
		{
            // An empty cache starts with Clear All disabled. updateStatusLine turns it on when the
            // log has entries.
            m_ClearAllJButton.setEnabled(false);
        }
		super.setVisible(true);

		// This runs after super.setVisible(true) because JSplitPane.setDividerLocation(double)
		// works from the pane's current size. On a pane that has not been laid out yet, the
		// proportion would not place the divider.
		setSplitEnabled(m_ViewDetails);

	    m_ViewDetailsJCheckBox.requestFocus();

	}

	private void updateDisplay()
	{
        // The accepted range, 1 to 8192, matches the spin box limits. An out-of-range count
        // fetches and redraws nothing, but the row-selection step below still runs.
        if (m_NumEventsRequested < SPINNER_MIN_NUMBER ||
            m_NumEventsRequested > SPINNER_MAX_NUMBER)
        {
            //Value is out of range
        }
        else
        {
           	// When set, the caches are refetched in the background and UpdateCacheComplete
           	// refreshes the table. When clear, the table and status line are redrawn from the
           	// existing caches with no facade call.
           	if (m_UpdateButtonIsSet)
            {
                //Now update the EventCache to retrieve the latest events.
                m_BusyWindow = new BusyWindow(this);
                m_BusyWindow.setVisible(true);

                //Ensure it is at the top
                m_BusyWindow.toFront();

                //Initialize the EventCache
                new BackgroundTask(new UpdateCacheComplete())
                {
                    public void performOp() throws Exception
                    {
                        Trace.println(11, "In updateDisplay() method, updating EventCache.");

                        // The flag is read again when the task runs, so an action that clears it
                        // before then skips the fetch.
                        if (m_UpdateButtonIsSet)
                        {
                            //Get the latest set of events...
		                    m_EventCache.update(m_NumEventsRequested);

                            //Now populate the CriticalEventCache
            				m_CriticalEventCache.setAllEventsMostRecentSeqNum
                                (m_EventCache.getMostRecentSeqNum());

		            		m_CriticalEventCache.update(m_NumEventsRequested);
                        }
                    }
                }.start();
            }
            else
            {
				//Instruct the table model to fire a table data has changed event
                m_DataModel.fireTableDataChanged();

				//Finally update the status line
				updateStatusLine();
				//Give focus to the view details JCheckBox
				m_ViewDetailsJCheckBox.requestFocus();
			}
        }

		// This runs right after the background task is started, against the rows already in the
		// table. UpdateCacheComplete.done repeats the same step once the new data is in.
		if ( m_SummaryJTable.getRowCount()>0 )
		 {
			//Make the first row of the table selected before displaying
			m_SummaryJTable.setRowSelectionInterval(0 , 0);
			m_SaveAsJButton.setEnabled(true);
		 }
		 else
			m_SaveAsJButton.setEnabled(false);
	}

	//Algorithm to set the Status Line:
	private void updateStatusLine()
	{
        int size=0;
		Object[] object1  		      = new Object[1];
		Object[] object2  		      = new Object[2];
		Object[] object3     	      = new Object[3];

		// The extent size is the log size reported by the cache. Any positive size enables Clear
		// All. This method never disables the button.
		size = m_EventCache.getExtentSize();

		//Enable the clear all button if the log has entries
		if ( size > 0 )
		{
			m_ClearAllJButton.setEnabled(true);
		}
		//A negative extent size means the log size is not known
		if ( size >= 0 )
		{
			// For example, 100 entries shown out of a 512-entry log format as {100, 512}.
			if ( !m_CriticalOnly )
			{
				object2[0]= new Integer(m_EventCache.size());
				object2[1]= new Integer(size);
			    m_StatusJLabel.setText(
			        MessageFormat.format(
			            EventResource.getString("EV_STATUS_LINE_DISPLAYING1"),
				        object2));
			}
			else
			{
				// In critical-only mode the arguments are the critical entries shown, the total
				// critical entries, and the log size. For example, {12, 40, 512}.
				object3[0]= new Integer(m_CriticalEventCache.size());
				object3[1]= new Integer(m_CriticalEventCache.getTotalCriticalEntries());
				object3[2]= new Integer(size);

        		m_StatusJLabel.setText(
		            MessageFormat.format(
		                EventResource.getString("EV_STATUS_LINE_DISPLAYING3"),
			            object3));
			}
		}
		else
		{
			if (!m_CriticalOnly)
			{
				//Number of event entries displayed
				object1[0]= new Integer(m_EventCache.size());
				m_StatusJLabel.setText(
		            MessageFormat.format(
		                EventResource.getString("EV_STATUS_LINE_DISPLAYING2"),
			            object1));
			}
			else
			{
				//Number of critical event entries displayed
				object1[0]= new Integer(m_CriticalEventCache.size());

			    m_StatusJLabel.setText(
		            MessageFormat.format(
		                EventResource.getString("EV_STATUS_LINE_DISPLAYING2"),
			            object1));
			}
		}
	}

    //Private method used to update the window title
    private void updateWindowTitle(StorageArrayInfo arrayInfo)
    {
        Object[] arguments = new Object[1];
        arguments[0]       = arrayInfo.getUserAssignedLabel();

        if (((String )arguments[0]).length() < 1)
        {
                arguments[0] = EventResource.getString("EV_UNKNOWN_ARRAY_NAME");
        }
		setTitle(
		    MessageFormat.format(
			    EventResource.getString("EV_MAIN_TITLE"), arguments));
    }

	/**
	 * Writes the selected events when the save chooser closes with a file and a response other
	 * than 16.
	 */
	static class PMJWindowListener extends WindowAdapter
	{
	    private final EventViewerJDialog dialog;

		PMJWindowListener(EventViewerJDialog eventviewerjdialog)
		{
	        dialog = eventviewerjdialog;
	    }

	    public void windowClosed(WindowEvent windowevent)
		{
			int [] rowsSelected = null;
			MelEntry[] events   = null;

			//Save only when a file was chosen and the chooser was not cancelled
			if ( ((dialog.m_PMChooser.getFile()) != null) &&
				(((PMJFileChooser)windowevent.getWindow()).getResponse() !=
				PMJFileChooser.ID_CANCEL) )
			{
				// Only the selected rows are saved, in selection order. Each one is mapped through
				// the sorter by getRow.
				rowsSelected = dialog.m_SummaryJTable.getSelectedRows();

				events = new MelEntry[rowsSelected.length];

				for( int i=0; i<rowsSelected.length; i++)
				{
					events[i] = dialog.m_DataModel.getRow(rowsSelected[i]);
				}

				//Create the save MEL Async worker thread
		        new SaveMELWorkerThread(dialog, dialog.m_PMChooser.getFile(), dialog.m_Chooser,
			        dialog.m_LogFileFilter, events).start();

				//Finally store the last folder that user navigated to with save....
				((PreferenceStoreProvider)dialog.m_ParentWindow).getPreferenceStore().
				    putApplicationPreference(
                        "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogSave_DIR",
                        dialog.m_PMChooser.getFile());
				}
		    }
		}

	class ButtonListener implements ActionListener
	{
	    /**
	     * Every action clears m_UpdateButtonIsSet first. Only the Update button and the
	     * critical-only check box set it again before calling updateDisplay, so any other path
	     * into updateDisplay only refreshes from the caches as they are.
	     */
	    public void actionPerformed(ActionEvent actionevent)
		{
	    	Object actionObject = actionevent.getSource();
			MessageBox mb = null;

	    	//Will be set by the update button..
	    	m_UpdateButtonIsSet = false;

			//Triggers for the view details check box
			if (actionObject.equals(m_ViewDetailsJCheckBox))
			{
			    //Get the status of it...
			    m_ViewDetails = m_ViewDetailsJCheckBox.isSelected();
				setSplitEnabled(m_ViewDetails);

				//Store the preference...
				((PreferenceStoreProvider)m_ParentWindow).getPreferenceStore().
				    putApplicationPreference(
                        "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogDetails",
                        new Boolean(m_ViewDetails));
			}
			//Triggers for the View critical events only check box...
			else if (actionObject.equals(m_ViewOnlyCritEventsJCheckBox))
			{
	            //Get the status of it..
				m_CriticalOnly = m_ViewOnlyCritEventsJCheckBox.isSelected();

			//Switch accordingly..
				if (m_CriticalOnly)
				{
					m_RecentEventsJLabel.setText(
					    EventResource.getString("EV_RECENT_CRIT_EVENTS_LABEL"));
				}
				else
				{
					m_RecentEventsJLabel.setText(
					    EventResource.getString("EV_RECENT_EVENTS_LABEL"));
				}

				//Restore the Spinbox value
				m_RecentEventsjCSpinBox.setPosition(m_NumEventsRequested);

				//Store the preference...
				((PreferenceStoreProvider)m_ParentWindow).getPreferenceStore().
				    putApplicationPreference(
                        "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogCritical",
                        new Boolean(m_CriticalOnly));

				//Finally update the data and display
				m_UpdateButtonIsSet = true;

				//Call the updateDisplay implementation
				updateDisplay();
			}
			else if (actionObject.equals(m_SaveAsJButton))
			{
				//No file chooser when the table is empty
				if ( m_SummaryJTable.getRowCount() == 0 )
				{
                    //Tell the user there is nothing to save
					zaltevo.dmv.util.MessageBox emptyLogBox = new zaltevo.dmv.util.MessageBox(EventViewerJDialog.this,
				    EventResource.getString("EV_DEFAULT_WINDOW_TITLE"),
				    SamResource.getGlobalString("EMPTY_EVENT_LOG"), 2,
					4, 10, true);
					emptyLogBox.setVisible(true);
				}
				else
				{
				    // An empty table gets a message box instead of the file chooser.
				    saveFile();
				}
			}
			else if (actionObject.equals(m_SelectAllJButton))
			{
   				if ( m_SummaryJTable.getRowCount()>0)
					m_SummaryJTable.selectAll();
			}

			//add actionListener for the update button
			else if (actionObject.equals(m_UpdateJButton))
			{
				//Get the new number of events and store in the preferences..
				m_NumEventsRequested = m_RecentEventsjCSpinBox.getValue();

				//Store the preference...
				((PreferenceStoreProvider)m_ParentWindow).getPreferenceStore().
				    putApplicationPreference(
                        "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogNumEntries",
                        new Integer(m_NumEventsRequested));

				//Finally update the data and display
				m_UpdateButtonIsSet = true;

				//Call the updateDisplay implementation
				updateDisplay();
			}
			else if (actionObject.equals(m_HelpJButton))
			{
				// Nothing else happens here. The help broker registered on the button shows the
				// help.
				Trace.println(11, "Help selected");
			}
			else if (actionObject.equals(m_CloseJButton))
			{
				//Hide and close this window
				EventViewerJDialog_WindowClosing();
			}
            else if (actionObject.equals(m_ClearAllJButton))
            {
                //Ask for confirmation and clear all events
                clearAllEvents();
            }
		}
	}  //ButtonListener

	static class DisplaySplitPaneComponentListener extends ComponentAdapter
	{
		private final EventViewerJDialog dialog;

		DisplaySplitPaneComponentListener(EventViewerJDialog eventviewerjdialog)
		{
			dialog = eventviewerjdialog;
		}

		/**
		 * A proportional divider location is not kept across resizes, so the details pane is
		 * pushed out of sight again after every resize while details are off.
		 */
		public void componentResized(ComponentEvent Event)
		{
			//Keep the details hidden after a resize
		    if (!dialog.m_ViewDetails)
			{
				dialog.m_DisplayJSplitPane.setDividerLocation(1.0);
			}
		}
	}

	static class EventTableModel extends AbstractTableModel
	{
        private final EventViewerJDialog dialog;

	    int rowInSorter;

    	EventTableModel(EventViewerJDialog eventviewerjdialog)
		{
    	    dialog = eventviewerjdialog;
			rowInSorter =0; //set to default
    	}

    	public void fireTableDataChanged()
		{
    	    super.fireTableDataChanged();
    	}

    	/**
    	 * Column 0 is a Date, column 1 an ImageIcon, and all other columns are Strings. The Class
    	 * objects are looked up once and kept in the static fields.
    	 */
    	public Class getColumnClass(int column)
		{
        	if (column == 0)
        	{
				return (dateClass != null)
					?  dateClass
					: (dateClass = classForName("java.util.Date"));
        	}
        	else if (column == 1)
            {
        		return (imageIconClass != null)
			    ?  imageIconClass
			    :(imageIconClass = classForName("javax.swing.ImageIcon"));
        	}
	        else
        	{
			    return (stringClass != null)
			        ?    stringClass
			        :  (stringClass = classForName("java.lang.String"));
        	}
    	}

    	public int getColumnCount()
		{
			return dialog.m_ColumnHeadings.length;
    	}

        public String getColumnName(int column)
		{
		    return dialog.m_ColumnHeadings[column];
    	}

    	public MelEntry getRow(int row)
		{
    		// The view row is mapped through the sorter to a cache index, so the entry matches
    		// what the user sees after sorting. A mapped index of -1 yields null.
    		rowInSorter = dialog.m_Sorter.getTrueRowIndex(row);

			if (rowInSorter  !=-1 )
				if(dialog.m_CriticalOnly  == false )
        		{
    				return ( (MelEntry) dialog.m_EventCache.elementAt(rowInSorter) );
				}
    			else
    			{
    				return ( (MelEntry) dialog.m_CriticalEventCache.elementAt(rowInSorter) );
    			}
			else
				return null;
    	}

        public int getRowCount()
		{
    	    //If they want to look at all the entries return all of them..
        	if (!dialog.m_CriticalOnly)
			{
        		return dialog.m_EventCache.size();
        	}
        	else
			{
            	return dialog.m_CriticalEventCache.size();
        	}
        }

    	/**
    	 * Unlike getRow, the row is used as a cache index directly, with no sorter mapping.
    	 * Whether all events or only critical ones are read depends on m_CriticalOnly at the time
    	 * of the call.
    	 */
    	public Object getValueAt(int row, int column)
		{
    		MelEntry   melentry = new MelEntry();

            //If they want to look at all the entries return all of them..
			if (!dialog.m_CriticalOnly)
			{
				melentry = (MelEntry) dialog.m_EventCache.elementAt(row);
            }
			else
			{
				melentry = (MelEntry) dialog.m_CriticalEventCache.elementAt(row);
			}

			//The priority column shows an icon
			if (column == 1)
			{
				//Critical priority has the value 0
				if ( melentry.getPriority().getValue() == EventPriority.EVENT_PRIORITY_CRITICAL )
				{
					// A priority value of 0 gets the critical icon. Every other value gets the
					// info icon.
					return dialog.m_PriorityCriticalIcon;
				}
				else
				{
					return dialog.m_PriorityInfoIcon;
				}
			}
			else
			{
				return dialog.m_Decoder.getColumnObject(melentry, column);
			}
    	}

	}//EventTableModel

	static class TableListener extends MouseAdapter implements ListSelectionListener,
												   TableModelListener
	{
		private final EventViewerJDialog dialog;

		TableListener(EventViewerJDialog eventviewerjdialog)
		{
			dialog = eventviewerjdialog;
		}

        /**
         * A double click opens the details pane if it is hidden. setSelected fires no action
         * event, so m_ViewDetails and the stored details preference keep their previous values.
         */
        public void mouseClicked(MouseEvent mouseevent)
		{
            if ( mouseevent.getClickCount() == 2 )
				if ( dialog.m_ViewDetailsJCheckBox.isSelected() )
				{
					//Else do nothing
				}
				else
				{
					dialog.setSplitEnabled(true);
					dialog.m_ViewDetailsJCheckBox.setSelected(true);
				}
		}

		//TableModel Event OnChanged
		public void tableChanged(TableModelEvent tablemodelevent)
		{
            //Update selection to the first row when data changes
			dialog.m_ListSelectionModel.setSelectionInterval(0, 0);
			// valueChanged ignores events whose source is not m_SelectionModel. The synthetic
			// event therefore uses that model as its source, so the details pane follows the reset
			// selection.
			valueChanged(new ListSelectionEvent(dialog.m_SelectionModel, 0, 0, true));
		}

		//Table Selection Event OnChanged
		public void valueChanged(ListSelectionEvent e)
		{
		MelEntry melentry = null;

		// Only events from the table's own selection model are handled. m_SelectionModel is the
		// same object as m_ListSelectionModel once showEventViewerJDialog has run.
		if(e.getSource() == dialog.m_SelectionModel)
		  {

		    int[] selectedRows = null;
		    selectedRows = dialog.m_SummaryJTable.getSelectedRows();
		      // Details are shown only for exactly one selected row. No selection, or several
		      // rows, clears the details pane.
		      if(selectedRows.length!=1)
		        {
    		  dialog.m_Decoder.displayDetails(null);
		        }
		      else  //only 1 row selected
    		    {
			      melentry = dialog.m_DataModel.getRow(selectedRows[0]);
    		      dialog.m_Decoder.displayDetails(melentry);
		        }

	             dialog.m_SummaryJTable.requestFocus();
	        }
	  } //changed
	}//TableListener

    /**
     * Attached to every focusable control, so Escape closes the viewer and F1 triggers help from
     * wherever the focus is.
     */
    public static class EventViewerKeyListener extends KeyAdapter
	{
        private final EventViewerJDialog dialog;

        public EventViewerKeyListener(EventViewerJDialog eventviewerjdialog)
		{
		    dialog = eventviewerjdialog;
		}

    	public void keyPressed(KeyEvent e)
		{
		    int i = e.getKeyCode();
			if(i == KeyEvent.VK_ESCAPE)
			{
				dialog.EventViewerJDialog_WindowClosing();
			}

    	}

        public void keyReleased(KeyEvent Event)
		{
    		int j = Event.getKeyCode();

			// F1 is handled on release and goes through the Help button. The help display itself
			// comes from the broker attached to that button in the constructor.
			if (j == KeyEvent.VK_F1)
			{
				dialog.m_HelpJButton.requestFocus();
				//Simulate activation with key press
				dialog.m_HelpJButton.doClick();
			}
	     }
	}

	// Closes the viewer when it or its parent window is closing
    static class SymWindow extends WindowAdapter
	{
        private final EventViewerJDialog dialog;

		SymWindow(EventViewerJDialog eventviewerjdialog)
		{
			dialog = eventviewerjdialog;
		}

        /**
         * The same class is registered on both this window and the parent window, so closing
         * either one closes the viewer.
         */
        public void windowClosing(WindowEvent windowevent)
		{
        	Object obj = windowevent.getSource();

			//Only handle the event if it came from this window or the parent..
			if (obj == dialog || obj == dialog.m_ParentWindow)
			{
        		dialog.EventViewerJDialog_WindowClosing();
	        }
    	}
	}

    /**
     * Finishes the first load started by setVisible(true).
     */
    private class InitializeCacheComplete implements BackgroundTaskComplete
    {
        InitializeCacheComplete()
        {
        }

        public void done()
        {
           	//Hide and close the busy window
    	    if (m_BusyWindow != null)
           	{
		        m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                    WindowEvent.WINDOW_CLOSING));
            }

    		showEventViewerJDialog();
        }

        public void handleException(final Exception e)
        {
            //Hide and close the busy window
    	    if (m_BusyWindow != null)
           	{
		        m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                         WindowEvent.WINDOW_CLOSING));
            }

            //Handle the exception here
            ManagementOperationFailedException mofe = null;

            if (e instanceof ManagementOperationFailedException)
            {
                mofe = (ManagementOperationFailedException)e;

                zaltevo.dmv.util.MessageBox mb = new zaltevo.dmv.util.MessageBox(
			        EventViewerJDialog.this,
				    EventResource.getString("EV_DEFAULT_WINDOW_TITLE"),
				    SamResource.getErrorString(mofe.getJALReturnCode()),
				    2,
				    4, 10, true);
				mb.setVisible(true);
            }

    		// The window is shown even after a failure, with whatever the caches hold. Only
    		// ManagementOperationFailedException gets a message box. Any other exception is shown
    		// nowhere.
    		showEventViewerJDialog();
        }
    }

    /**
     * Finishes a refetch started by updateDisplay.
     */
    private class UpdateCacheComplete implements BackgroundTaskComplete
    {
        UpdateCacheComplete()
        {
        }

        public void done()
        {
           	//Hide and close the busy window
    	    if (m_BusyWindow != null)
           	{
		        m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                    WindowEvent.WINDOW_CLOSING));
            }

			// The table is told its data changed only on success. On failure it keeps showing the
			// previous rows.
			Trace.println(11, "Firing table data changed event.");
			//Instruct the table model to fire a table data has changed event
	        m_DataModel.fireTableDataChanged();

			//Finally update the status line
			updateStatusLine();
			//Give focus to the view details JCheckBox
			m_ViewDetailsJCheckBox.requestFocus();
			repaint();

			 if ( m_SummaryJTable.getRowCount()>0 )
			 {
				//Set the first row of the table selected before displaying
				m_SummaryJTable.setRowSelectionInterval(0 , 0);
				m_SaveAsJButton.setEnabled(true);
			 }
			 else
				m_SaveAsJButton.setEnabled(false);
        }

        public void handleException(final Exception e)
        {
            //Hide and close the busy window
    	    if (m_BusyWindow != null)
           	{
		        m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                         WindowEvent.WINDOW_CLOSING));
            }

            //Handle the exception here
            ManagementOperationFailedException mofe = null;
            zaltevo.dmv.util.MessageBox mb = null;

            // The error message is taken from the JAL return code carried by the exception.
            if (e instanceof ManagementOperationFailedException)
            {
                mofe = (ManagementOperationFailedException)e;

                Trace.printf(
				    11,
				    "In BackgroundTask, ManagementOperationFailedException updating EventCache,error %d",
                    new Integer(mofe.getJALReturnCode().getValue()));

				//Display the error
                mb = new zaltevo.dmv.util.MessageBox(
			        EventViewerJDialog.this,
				    EventResource.getString("EV_DEFAULT_WINDOW_TITLE"),
				    SamResource.getErrorString(mofe.getJALReturnCode()),
				    2,
				    4, 10);
                mb.setVisible(true);
            }
            else
            {
                mb = new zaltevo.dmv.util.MessageBox(
			        EventViewerJDialog.this,
				    EventResource.getString("EV_DEFAULT_WINDOW_TITLE"),
				    e.toString(),
				    2,
				    4, 10);
                mb.setVisible(true);
                repaint();
            }
        }
    }

    /**
     * Acts when the Clear All confirmation dialog closes. On confirmation it resets the log and
     * reloads both caches in the background.
     */
    static class ClearAllConfirmListener extends WindowAdapter
	{
        	final EventViewerJDialog dialog;

        	ClearAllConfirmListener(EventViewerJDialog eventviewerjdialog)
		{
        		dialog = eventviewerjdialog;
        	}

	    public void windowClosed(WindowEvent event)
		{
        		ConfirmationDialog source = (ConfirmationDialog) event.getSource();

			//Give the event viewer the main focus
            dialog.requestFocus();

			//Did the user proceed?
			if (source.wasConfirmed())
			{
				//Now initiate the clear all event processing, approved
				dialog.m_BusyWindow = new BusyWindow(dialog);
				dialog.m_BusyWindow.setVisible(true);

				//Ensure it is at the top
				dialog.m_BusyWindow.toFront();

				//Clear all the events and reload the EventCache
				new BackgroundTask(dialog.new ClearAllEventsComplete())
				{
                    public void performOp() throws Exception
                    {
                        	//Send the resetMEL command to the facade
                        	Trace.println(11, "Sending resetMEL command.");
                        	// The log is reset before the caches are refilled, so the reload sees
                        	// the cleared log. The full cache is refilled first, because the
                        	// critical cache needs its most recent sequence number.
                        	dialog.m_Facade.resetMel();
                        	dialog.m_EventCache.update(dialog.m_NumEventsRequested);

                        	//Now populate the CriticalEventCache
                        	dialog.m_CriticalEventCache.setAllEventsMostRecentSeqNum(
                        		dialog.m_EventCache.getMostRecentSeqNum());
                        		dialog.m_CriticalEventCache.
                        		update(dialog.m_NumEventsRequested);
                    	}
			    }.start();
			}
			else
			{
			    //Re-enable the clear all button..
                dialog.m_ClearAllJButton.setEnabled(true);
			}
    	}
	}

	private class ClearAllEventsComplete implements BackgroundTaskComplete
	{
        	ClearAllEventsComplete()
		{
        	}

        	/**
        	 * The clear-all click left m_UpdateButtonIsSet false, so updateDisplay only redraws
        	 * from the caches this task just reloaded.
        	 */
        	public void done()
		{
           		//Hide and close the busy window
    	    		if (m_BusyWindow != null)
           		{
		        	m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                    		WindowEvent.WINDOW_CLOSING));
		    	}

			//Call the updateDisplay implementation
			updateDisplay();

			//Give focus to the view details JCheckBox
			m_ViewDetailsJCheckBox.requestFocus();
	    	}

        	/**
        	 * On failure the table is not redrawn, and the error is reported.
        	 */
        	public void handleException(final Exception e)
		{
			//Hide and close the busy window
    	    		if (m_BusyWindow != null)
           		{
		        	m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                    		WindowEvent.WINDOW_CLOSING));
		    	}

			//Handle the exception here
            ManagementOperationFailedException mofe = null;
            zaltevo.dmv.util.MessageBox mb = null;

            		if (e instanceof ManagementOperationFailedException)
            		{
                		mofe = (ManagementOperationFailedException)e;

                		Trace.printf(
				    11,
				    "In BackgroundTask, ManagementOperationFailedException reset MEL, error %d",
                    			new Integer(mofe.getJALReturnCode().getValue()));

				//Display the error
                		mb = new zaltevo.dmv.util.MessageBox(
	    				EventViewerJDialog.this,
		    			EventResource.getString("EV_DEFAULT_WINDOW_TITLE"),
				    	SamResource.getErrorString(mofe.getJALReturnCode()),
				    	2,
				    	4, 10);

                		mb.setVisible(true);
            		}
            		else
            		{
                		mb = new zaltevo.dmv.util.MessageBox(
	    				EventViewerJDialog.this,
		    			EventResource.getString("EV_DEFAULT_WINDOW_TITLE"),
				    	e.toString(),
				    	2,
				    	4, 10);

                		mb.setVisible(true);
            		}
        	}
    	}

	/**
	 * Writes the given events to a file on its own thread, so the Swing thread is not blocked by
	 * file I/O.
	 */
	static class SaveMELWorkerThread extends Thread
	{
        	final EventViewerJDialog dialog;

		private File m_TheFile;
   	    private JFileChooser m_Chooser;
    	    private ExtensionFileFilter m_LogFilter;
    	    private MelEntry[] m_EventArray;

    	    SaveMELWorkerThread(EventViewerJDialog eventviewerjdialog, File theFile,
				    JFileChooser aFileChooser, ExtensionFileFilter aLogFileFilter,
                		    MelEntry[] eventArray)
		{
        		dialog = eventviewerjdialog;
        		m_TheFile = theFile;
			m_Chooser = aFileChooser;
        		m_LogFilter = aLogFileFilter;
        		m_EventArray = eventArray;
    	    }

         	 public void run()
		{
			int i;

            		try
            		{
		    		FileWriter fw = new FileWriter(m_TheFile);
		    		BufferedWriter bw = new BufferedWriter(fw);
		    		PrintWriter pw = new PrintWriter(bw, true);

				//Log format, or comma delimited with a header
				if (m_Chooser.getFileFilter() == m_LogFilter)
				{
		    			//Print out the selected events
		   			for (i = 0; i < m_EventArray.length; i++)
		        		{
				    		EventDecoder.print(m_EventArray[i], pw);
		    			}
				}
				else
				{
                    			EventDecoder.print_header(pw);

					//Print out the selected events
		    			for (i = 0; i < m_EventArray.length; i++)
		    			{
				    		EventDecoder.PrintCommaDelimit(m_EventArray[i], pw);
		    			}
				}

		    		//Now close the file
		    		fw.close();
            		}
            		catch (IOException e)
			{
				// The error box is raised through invokeLater so the Swing component is created on
				// the event thread, not on this writer thread.
				SwingUtilities.invokeLater(new Runnable()
                    		{
                        		public void run()
                                        {
                				//Display a message box on the error condition
                		    		zaltevo.dmv.util.MessageBox mb = new zaltevo.dmv.util.MessageBox(
					    		dialog,
					    		EventResource.getString("EV_DEFAULT_WINDOW_TITLE"),
					    		SamResource.getGlobalString("ERROR_WRITING_FILE"),
                			    		2,
            			        	    	4,
            		    		        	10);
                				mb.setVisible(true);
				 	}
	            		}
	         		);
            		}
        	}
    	}
}
