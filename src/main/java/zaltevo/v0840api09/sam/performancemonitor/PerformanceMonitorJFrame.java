package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.SortableJTable;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.JALReturnCode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Enumeration;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
* This class represents the main Array Monitor Performance window.
*/
public class PerformanceMonitorJFrame extends JFrame implements StorageArrayListener, SamSourceProvider {
    /**
     * Column widths for the performance data display table.
     */
    private final static int COL_WIDTHS[] = { 170, 50, 60, 60, 60, 60, 60, 60 };

    /**
     * Default wait time between successive polls.
     */
    private static final int DEFAULT_POLL_INTERVAL = 5;

    /**
     * Minimum test interval time length for the element timer.
     */
    private static final int TIME_COUNTER_BASE_INTERVALS = 1;

    /**
     * Multi-use constant for converting milliseconds to seconds.
     */
    private static final int MS_PER_SECOND = 1000;

    /**
     * The elapsed time counter.
     */
    private Counter m_TimeCounter;

    /**
     * The background thread used to gather the performance statistics.
     */
    private MonitorThread m_MonitorThread = null;

    /**
     * An index value to append to the thread name. This is simply used for
     * debugging purposes.
     */
    private static int m_MonitorThreadIndex = 0x01;

    /**
     * The current list of selected devices.
     */
    private RowData[] m_CurrentSelection = null;

    /**
     * The polling interval specified by the user.
     */
    private int m_PollingInterval = DEFAULT_POLL_INTERVAL;

    /**
     * The table model for the table containing the performance data.
     */
    PerfMonTableModel m_DataTableModel;

    /**
     * List of ControllerSpecifier objects which encapsulate the controllers and
     * volumes for which performance data will be monitored.
     */
    private ControllerSpecifier[] m_Specifiers = null;

    /**
     * The dialog which contains the settings for this monitorable entity.
     */
    private PerfMonSettingsJDialog m_SettingsDialog = null;

    /**
     * The data sorter for the data table.
     */
    private SortablePerfMonTableModel m_Sorter;

    /**
     * The services for setting and retrieving user preferences
     */
    private PreferenceStoreProvider m_PreferenceStoreProvider;

    /**
     * The facade object used to get commands for this controller.
     */
    private StorageArrayFacade m_Facade = null;

    // ---------------------------------
    // GUI-specific members and constants
    // ---------------------------------

    /**
     * The help broker to use for all help-related UI elements
     */
    private HelpBroker m_MainHelpBroker;

    /**
     * The listener for all window-level buttons on this window.
     */
    private ButtonListener m_ButtonListener;

    /**
     * The table of performance data.
     */
    private SortableJTable m_DataTable;

    /**
     * The scroll pane that contains the data table
     */
    private JScrollPane m_DataJScrollPane;

    /**
     * A box that lets us arrange the JPanels containing the buttons and status
     * fields in vertical order.
     */
    private Box m_BottomBox;

    /**
     * The JPanel which contains the main window-level buttons.
     */
    private JPanel m_ButtonJPanel;

    /**
     * The start button.
     */
    JButton m_StartButton;

    /**
     * The update button.
     */
    private JButton m_UpdateButton;

    /**
     * The settings button.
     */
    private JButton m_SettingsButton;

    /**
     * The save button.
     */
    private JButton m_SaveButton;

    /**
     * The help button.
     */
    private JButton m_HelpButton;

    /**
     * The close button.
     */
    private JButton m_CloseButton;

    /**
     * The Panel which contains the start and stop time labels.
     */
    private JPanel m_StatusJPanel;

    /**
     * Label for 'start' time.
     */
    private JLabel m_StartTimeLabel;

    /**
     * Label for recorded 'start' time.
     */
    private JLabel m_StartTime;

    /**
     * Label for 'stop' time.
     */
    private JLabel m_StopTimeLabel;

    /**
     * Label for recorded 'stop' time.
     */
    private JLabel m_StopTime;

    /**
     * Label for total time monitored.
     */
    private JLabel m_TotalTimeLabel;

    /**
     * The format used to display the timestamps for this monitor session.
     */
    private DateFormat m_DateFormat;

    /**
     * The listener we use to dispose of this window when the ESC key is
     * pressed in the table.
     */
    private ESCKeyListener m_ESCKeyListener;

    /**
     * Creates the window containing the monitored performance data.
     *
     * @param psProvider
     *    the object which provides the services for setting and
     *    retrieving user preferences
     * @param parentsFacade
     *    the array facade object corresponding to the device this
     *    monitor was launched from
     * @param helpBroker
     *    the help broker to use for all help-related UI elements
     */
    public PerformanceMonitorJFrame(
        final PreferenceStoreProvider psProvider,
        final StorageArrayFacade parentsFacade,
        final HelpBroker helpBroker)
    {
        int columnIndex = 0;
        Object[] arrayNameArgument = new Object[1];

        // Save various objects passed on the constructor
        m_Facade = parentsFacade;
        m_PreferenceStoreProvider = psProvider;
        m_MainHelpBroker = helpBroker;

        // Initialize the status text field formatting
        m_DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
            DateFormat.MEDIUM);
        // Timestamps use a short date and a medium time in the default time zone.
        m_DateFormat.setTimeZone(Calendar.getInstance().getTimeZone());

        // Add some listeners
        EscapeListener listener = new EscapeListener();
        PerfMonWindowListener windowListener = new PerfMonWindowListener(this);
        m_ButtonListener = new ButtonListener();

        // Set up the graphic for the window.
        Icon titleIcon = SamResource.getGlobalIcon("ICON_PERFORMANCE_MONITOR");
        if (titleIcon != null)
        {
            setIconImage(((ImageIcon)titleIcon).getImage());
        }

        // Set up the window title info
        // .. determine the array name
        arrayNameArgument[0] =
            m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        // The label must not be null. An empty one is replaced by UNKNOWN_ARRAY_NAME for the
        // title.
        if (((String)arrayNameArgument[0]).length() < 1)
        {
            arrayNameArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }// if array has no label

        // .. format the title for the window
        setTitle(MessageFormat.format(Resource.getString("PERFMON_WINDOW_TITLE"),
            arrayNameArgument));


        // Set the size and layout
        getRootPane().registerKeyboardAction(listener,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        setSize(675, 400);
        getContentPane().setLayout(new BorderLayout());
        // The close box does nothing by itself. PerfMonWindowListener asks for confirmation while
        // a monitor runs and disposes the window only when allowed.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(windowListener);

        // Create the bottom JPanel which holds the command buttons and
        // time counters.
        m_BottomBox = Box.createVerticalBox();
        m_BottomBox.add(Box.createVerticalStrut(10));
        m_ButtonJPanel = new JPanel();
        m_ButtonJPanel.setLayout(new GridBagLayout());

        if (m_MainHelpBroker != null)
        {
            m_MainHelpBroker.enableHelpKey(getRootPane(), "perfmon_main", null);
        }

        // Set up button defaults
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.insets.right = 10;

        // The start/stop button
        m_StartButton = new JButton(
            Resource.getString("START_BUTTON_TEXT"));
        m_StartButton.setMnemonic(Resource.getChar("START_BUTTON_MNEMONIC"));
        m_StartButton.addActionListener(m_ButtonListener);
        m_ButtonJPanel.add(m_StartButton, buttonConstraints);

        // The update button
        m_UpdateButton = new JButton(
            Resource.getString("UPDATE_BUTTON_TEXT"));
        m_UpdateButton.setMnemonic(Resource.getChar("UPDATE_BUTTON_MNEMONIC"));
        m_UpdateButton.addActionListener(m_ButtonListener);
        m_UpdateButton.setEnabled(false);
        m_ButtonJPanel.add(m_UpdateButton, buttonConstraints);

        // The settings button
        m_SettingsButton = new JButton(
            Resource.getString("SETTINGS_BUTTON_TEXT"));
        m_SettingsButton.setMnemonic(
            Resource.getChar("SETTINGS_BUTTON_MNEMONIC"));
        m_SettingsButton.addActionListener(m_ButtonListener);
        m_ButtonJPanel.add(m_SettingsButton, buttonConstraints);

        // The save button
        m_SaveButton = new JButton(SamResource.getGlobalString("SAVE_AS"));
        m_SaveButton.setMnemonic(SamResource.getGlobalChar("SAVE_AS_MNEMONIC"));
        m_SaveButton.addActionListener(m_ButtonListener);
        m_ButtonJPanel.add(m_SaveButton, buttonConstraints);

        // The close button
        m_CloseButton = new JButton(SamResource.getGlobalString("CLOSE"));
        m_CloseButton.setMnemonic(
            SamResource.getGlobalChar("CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(m_ButtonListener);
        m_ButtonJPanel.add(m_CloseButton, buttonConstraints);

        // The help button
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        m_HelpButton.addActionListener(m_ButtonListener);
        m_ButtonJPanel.add(m_HelpButton);
        if (m_MainHelpBroker != null)
        {
            m_MainHelpBroker.enableHelpOnButton(m_HelpButton,
                "perfmon_main", null);
        }
        CSH.setHelpIDString(m_HelpButton, "perfmon_main");

        m_BottomBox.add(m_ButtonJPanel);
        m_BottomBox.add(Box.createVerticalStrut(10));

        // Set up the JPanel that this window uses to display the
        // elapsed time and start/stop time.
        m_StatusJPanel = new JPanel();
        m_StatusJPanel.setLayout(
            new BoxLayout(m_StatusJPanel, BoxLayout.X_AXIS));

        m_StartTimeLabel = new JLabel(
            Resource.getString("START_LABEL_TEXT"), JLabel.LEFT);
        m_StartTimeLabel.setBorder(new EmptyBorder(0, 10, 0, 5));
        m_StatusJPanel.add(m_StartTimeLabel);
        m_StartTime = new JLabel();
        m_StatusJPanel.add(m_StartTime);
        m_StatusJPanel.add(Box.createGlue());

        m_StopTimeLabel = new JLabel(
            Resource.getString("STOP_LABEL_TEXT"), JLabel.RIGHT);
        m_StopTimeLabel.setBorder(new EmptyBorder(0, 0, 0, 5));
        m_StatusJPanel.add(m_StopTimeLabel);
        m_StopTime = new JLabel();
        m_StatusJPanel.add(m_StopTime);
        m_StatusJPanel.add(Box.createGlue());

        m_TotalTimeLabel = new JLabel(
            Resource.getString("TIME_MONITORED_LABEL_TEXT"), JLabel.RIGHT);
        m_TotalTimeLabel.setBorder(new EmptyBorder(0, 5, 0, 10));
        m_StatusJPanel.add(m_TotalTimeLabel);
        m_TimeCounter = new Counter(TIME_COUNTER_BASE_INTERVALS);
        m_StatusJPanel.add(m_TimeCounter);
        m_StatusJPanel.add(Box.createHorizontalStrut(10));

        m_BottomBox.add(m_StatusJPanel);
        getContentPane().add(m_BottomBox, BorderLayout.SOUTH);

        // Add the rest of the space as two horizontal struts and one
        // vertical strut
        getContentPane().add(Box.createHorizontalStrut(10), BorderLayout.EAST);
        getContentPane().add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        getContentPane().add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        getContentPane().setBackground(m_StatusJPanel.getBackground());

        // Create the Specifiers for the device selection
        m_Specifiers = ControllerSpecifier.buildFullArray(m_Facade);
        // This returns at once unless trace level 12 is on.
        displaySpecifierTraceData();

        // Now, set the initial selection values on the main monitoring window
        m_CurrentSelection = RowData.buildDefaultRowData(m_Specifiers);
        displayDeviceSelectionTraceData();

        // Create the JTable that will contain the data
        m_ESCKeyListener = new ESCKeyListener(this);
        m_DataTableModel = new PerfMonTableModel(m_CurrentSelection);
        m_DataTable = new SortableJTable();
        m_DataTable.setRowSelectionAllowed(false);
        m_DataTable.setShowGrid(false);
        m_DataTable.addKeyListener(m_ESCKeyListener);
        // The table shows the sorter. Row updates and fireTableDataChanged go to m_DataTableModel,
        // the model underneath it.
        m_Sorter = new SortablePerfMonTableModel(m_DataTableModel);
        m_DataTable.setModel(m_Sorter);
        m_DataTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Set the preferred width of each column of the table and size it
        // to fit
        TableColumnModel dataTableColumnModel = m_DataTable.getColumnModel();
        Enumeration tableColumns = dataTableColumnModel.getColumns();
        PerfTableHeaderRenderer renderer = new PerfTableHeaderRenderer();
        PerfTableCellRenderer cellRenderer = new PerfTableCellRenderer();
        while (tableColumns.hasMoreElements())
        {
            TableColumn currentColumn = (TableColumn) tableColumns.nextElement();
            // COL_WIDTHS has eight entries, so the table model may have at most eight columns; a
            // ninth would index past the array.
            currentColumn.setPreferredWidth(COL_WIDTHS[columnIndex]);
            currentColumn.sizeWidthToFit();

            currentColumn.setHeaderRenderer(renderer);
            currentColumn.setCellRenderer(cellRenderer);

            // Increment columnIndex for the next loop
            columnIndex++;
        }// while we have columns to size

        // Create the JScrollPane for the table
        m_DataJScrollPane = new JScrollPane(m_DataTable);
        m_DataJScrollPane.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        getContentPane().add(m_DataJScrollPane, BorderLayout.CENTER);

        // Listen for changes to the array
        m_Facade.addStorageArrayListener(this);
    }// PerformanceMonitorJFrame(PreferenceStoreProvider, StorageArrayFacade, HelpBroker)

    /**
     * Close the window and perform any necessary cleanup.
     */
    private void closeButtonPressed()
    {
        // Close is disabled while monitoring, so there is no thread to stop here. The facade
        // listener is removed first, as in the window-closing path.
        m_Facade.removeStorageArrayListener (this);
        setVisible(false);
        dispose();
    }// closeButtonPressed

    /**
     * Spits out the device name for all of the devices selected for monitoring.
     */
    private void displayDeviceSelectionTraceData()
    {
        // Print out the currently selected devices
        Trace.println(12, "Contents of RowData array: ");
        for (int index = 0; index < m_CurrentSelection.length; index++)
        {
            Trace.println(12, new StringBuffer("  ").append(
                m_CurrentSelection[index].getDeviceName()).toString());
        }// for each selected device
    }// displayDeviceSelectionTraceData()

    /**
     * Spits out the specifier data if tracing is enabled.
     */
    private void displaySpecifierTraceData()
    {
        int volIndex = 0;
        int ctlrIndex = 0;

        if (!Trace.isTracing(12))
        {
            return;
        }// if not tracing

        Trace.println(12, "Specifier array built as "
            + "follows:");

        // Print out controller and volume refs and names
        for (ctlrIndex = 0; ctlrIndex < m_Specifiers.length; ctlrIndex++)
        {
            Trace.println(12,
                new StringBuffer("  Controller in slot ")
                    .append(m_Specifiers[ctlrIndex].getControllerInfo()
                        .getPhysicalLocation().getSlot())
                    .toString());
            Trace.println(12, new StringBuffer("    ").append(
                Trace.bytesToString(m_Specifiers[ctlrIndex].getControllerInfo()
                    .getReference().getRawRef())).toString());
            for (
                volIndex = 0;
                volIndex < m_Specifiers[ctlrIndex].getVolumeInfoCount();
                volIndex++)
            {
                Trace.println(12, new StringBuffer("  Volume ").append(
                    m_Specifiers[ctlrIndex].getVolumeInfoAtIndex(volIndex)
                        .getDisplayLabel()).toString());
                Trace.println(12, new StringBuffer("    ").append(
                    Trace.bytesToString(m_Specifiers[ctlrIndex]
                        .getVolumeInfoAtIndex(volIndex).getReference().getRawRef()))
                    .toString());
            }// for each volume in this specifier
        }// for each specifier in the list
    }// displaySpecifierTraceData()

    /**
     * Called when the window is destroyed. Clean up all listeners.
     */
    @Override
    public void dispose()
    {
        // Unregister the escape key from closing the window
        JRootPane rootPane = getRootPane();
        if (rootPane != null)
        {
            rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        }// if not null

        // dispose can run more than once. After the first call the table field is null, so later
        // calls skip the key listener removal.
        if (m_DataTable != null)
        {
            m_DataTable.removeKeyListener(m_ESCKeyListener);
            m_ESCKeyListener = null;
            m_DataTable = null;
        }// if not null

        super.dispose();
    }// dispose()

    /**
     *
     * This method implements the
     * {@link SamSourceProvider#getStorageArrayName()} method so that this
     * dialog may be used to retrieve message templates.
     */
    public String getStorageArrayName()
    {
        // This returns the raw label, which may be empty; only the title substitutes
        // UNKNOWN_ARRAY_NAME.
        return m_Facade.getStorageArrayInfo().getUserAssignedLabel();
    }// getStorageArrayName()

    /**
     * Called when the user hits the help button. Help itself is shown by the
     * help broker attached to the button.
     */
    private void helpButtonPressed()
    {
    }// helpButtonPressed

    /**
     * Updates the monitored devices, polling interval, and controller
     * specifiers. After successfully returning from this method, this window
     * should assume that the corresponding values in the dialog are correct
     * and ready for performance data polling.
     */
    private void monitorSettingsChanged()
    {
        // Values are copied out of the dialog before it is disposed, and the table model receives
        // the new rows at once. This runs only when the dialog reports state 1.
        m_PollingInterval = m_SettingsDialog.getPollingInterval();
        m_CurrentSelection = m_SettingsDialog.getRowData();
        m_Specifiers = m_SettingsDialog.getControllerSpecifiers();
        m_DataTableModel.setNewRowData(m_CurrentSelection);
        m_SettingsDialog.dispose();

        // Print out any debugging trace values, if tracing is enabled
        Trace.println(12, "Monitor settings changed:");
        Trace.println(12, new StringBuffer("New poll interval set to ").append(
            m_PollingInterval).toString());
        displayDeviceSelectionTraceData();
    }// monitorSettingsChanged()

    /**
     * Called for storage array events. For events of type 0 the window title
     * is refreshed from the array's current info.
     *
     * @param event
     *    the storage array event
     */
    public void notify(final StorageArrayEvent event)
    {
        // Only event type 0 refreshes the title; other events are ignored.
        if (event.getEventType() == 0)
        {
            // The array info is read and setTitle runs on the Swing event thread, whichever thread
            // delivers the event.
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        updateWindowTitle(m_Facade.getStorageArrayInfo());
                    }
                });
        }
    }// notify (StorageArrayEvent)

    /**
     * Handles what happens when the save button is pressed.
     */
    private void saveButtonPressed()
    {
        SavePerformanceData data = new SavePerformanceData(
            m_DataTableModel,
            this,
            m_PreferenceStoreProvider);
        repaint();

        // The saved header uses the label texts exactly as displayed. The times are in
        // m_DateFormat form, and the stop time is empty if no session has been stopped yet.
        data.writeDataToFile(
            m_StartTime.getText(),
            m_StopTime.getText(),
            m_TimeCounter.getText(),
            Integer.toString(m_PollingInterval),
            m_Facade.getStorageArrayInfo().getUserAssignedLabel());

    }// saveButtonPressed

    /**
     * Handles what happens when the settings button is pressed.
     */
    private void settingsButtonPressed()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Pop up a PerfMonSettingsJDialog
        m_SettingsDialog = new PerfMonSettingsJDialog(this, m_MainHelpBroker);
        // The listener is attached before showDialog, so the settings are read when the dialog
        // closes.
        m_SettingsDialog.addWindowListener(new SettingsWindowListener(this));

        displaySpecifierTraceData();

        m_SettingsDialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                repaint();
            }// windowClosing()
        });// WindowListener
        // The dialog gets a freshly built specifier list. m_Specifiers is replaced only if the
        // user changes the settings.
        m_SettingsDialog.showDialog(
            m_CurrentSelection,
            ControllerSpecifier.buildFullArray(m_Facade),
            m_PollingInterval);

        // The wait cursor stays until showDialog returns.
        setCursor(Cursor.getDefaultCursor());
    }// settingsButtonPressed()

    /**
     * Handles what happens when the start button is pressed.
     */
    private void startButtonPressed()
    {
        Calendar currentDateTime = null;
        int index = 0;

        // The Start button's text is the running state. START_BUTTON_TEXT means idle; the stop
        // text set below means a session is running.
        if (m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")))
        {
            Trace.println(12, "Start button pressed. "
                + "Starting MonitorThread...");

            // Clean out the statistics off all of the devices to monitor
            for (index = 0; index < m_CurrentSelection.length; index++)
            {
                // Every row is zeroed before the new thread starts, so no value from an earlier
                // session shows. fireTableDataChanged then redraws them.
                m_CurrentSelection[index].zeroData();
            }// for each current device

            m_DataTableModel.fireTableDataChanged();

            // OK, now we can start the thread...
            m_StartButton.setText(Resource.getString("STOP_BUTTON_TEXT"));
            // Settings, Save and Close stay disabled while the thread runs. This way the
            // specifiers and selection are not replaced mid-poll, and Close cannot dispose the
            // window under a running thread. Update is usable only while a thread runs.
            m_SettingsButton.setEnabled(false);
            m_SaveButton.setEnabled(false);
            m_CloseButton.setEnabled(false);
            m_UpdateButton.setEnabled(true);
            m_TimeCounter.reset();
            m_TimeCounter.start();

            // Make a copy of the current time thats not prone to
            // being modified later, and set the label to display the
            // start time
            currentDateTime = Calendar.getInstance();
            m_StartTime.setText(
                m_DateFormat.format(currentDateTime.getTime()));
            m_StopTime.setText("");
            m_MonitorThread = new MonitorThread(this);

            // Append the current overall thread counter to the name of
            // this thread, then increment the counter
            m_MonitorThread.setName(new StringBuffer("MonitorThread").append(
                m_MonitorThreadIndex).toString());
            // The counter is static, so thread names keep rising across all monitor windows in
            // this JVM: MonitorThread1, MonitorThread2, and so on.
            m_MonitorThreadIndex ++;

            m_MonitorThread.start();
        } else
        {
            Trace.println(12, "Stop button pressed.");

            // Ask the thread to stop. It will notice the Shutdown Requested
            // flag the next time around its main loop
            stopMonitoring();
        }// else
    }// startButtonPressed()

    /**
     * Stops the monitor if it is currently running.
     */
    private void stopMonitoring()
    {
        // Only the stop flag is set; the old thread finishes its current step and exits on its
        // own. Dropping the reference makes the window-closing check see no active monitor and
        // lets the next Start create a fresh thread.
        if (m_MonitorThread != null)
        {
            m_MonitorThread.requestStop();
            m_MonitorThread = null;
        }// if not null

        // Update the users interface
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    // This method is also called from the monitor thread, so the labels, counter
                    // and buttons are changed only here on the Swing event thread.
                    Calendar currentDateTime = Calendar.getInstance();

                    m_StopTime.setText(
                        m_DateFormat.format(currentDateTime.getTime()));
                    m_TimeCounter.stop();

                    // Restoring START_BUTTON_TEXT returns the toggle in startButtonPressed to
                    // idle.
                    m_StartButton.setText(
                        Resource.getString("START_BUTTON_TEXT"));
                    m_SettingsButton.setEnabled(true);
                    m_SaveButton.setEnabled(true);
                    m_CloseButton.setEnabled(true);
                    m_UpdateButton.setEnabled(false);
                }// run ()
            });// invokeLater ()
    }// stopMonitoring()

    /**
     * Handles what occurs when the user requests to immediately update the
     * performance data.
     */
    private synchronized void updateButtonPressed()
    {
        // Check to see if we're currently waiting. If so, notify the
        // thread to update now
        Trace.println(12, "Update button pressed ...");

        // Only interrupt while the thread sits in its wait. An interrupt at another moment stays
        // pending and cuts the next wait short. A request that arrives while a poll is running is
        // dropped, not queued.
        if (m_MonitorThread != null && m_MonitorThread.isWaiting())
        {
            Trace.println(12, "... updating the "
                + "performance data");
            m_MonitorThread.interrupt();
        } else
        {
            // Otherwise, ignore the request
            Trace.println(12, "... ignoring the update "
                + "request");
        }// if waiting
    }// updateButtonPressed()

    /**
     * This method sets this window's title to be the same as the user-assigned
     * name of the storage array it is displaying performance statistics for.
     *
     * @param arrayInfo
     *    the latest array info from the monitored array
     */
    private void updateWindowTitle(final StorageArrayInfo arrayInfo)
    {
        Object[] arrayNameArgument = new Object[1];
        arrayNameArgument[0] = arrayInfo.getUserAssignedLabel();
        // The same empty-label rule applies as in the constructor, so the title never shows an
        // empty name.
        if (((String)arrayNameArgument[0]).length() < 1)
        {
            arrayNameArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }// if array has no label

        setTitle(MessageFormat.format(Resource.getString("PERFMON_WINDOW_TITLE"),
            arrayNameArgument));
    }// updateWindowTitle(StorageArrayInfo)

    /**
     * Handle the window events of this frame.
     */
    static class PerfMonWindowListener extends WindowAdapter
    {
        /**
         * The frame this listener is listening to.
         */
        private final PerformanceMonitorJFrame frame;

        /**
         * Creates a window listener for the frame.
         *
         * @param frame
         *    the frame to which this listener listens
         */
        PerfMonWindowListener(final PerformanceMonitorJFrame frame)
        {
            this.frame = frame;
        }// PerfMonWindowListener(PerformanceMonitorJFrame)

        /**
         * Warn the user if the monitor is active.
         */
        @Override
        public void windowClosing(final WindowEvent event)
        {
            boolean okToCloseWindow = false;

            // A non-null thread means a session is active; stopMonitoring and this listener clear
            // the field when a session ends.
            if (frame.m_MonitorThread != null)
            {
                MessageBox box = new MessageBox(frame,
                    Resource.getString("TITLE_PERFMON_ACTIVE"),
                    Resource.getString("MESSAGE_PERFMON_ACTIVE"),
                    3,
                    8,
                    10,
                    true);
                box.setVisible(true);
                // Only response 14 stops the thread and closes. Any other answer leaves both the
                // window and monitoring as they were.
                if (box.getResponse() == 14)
                {
                    // Kill the monitor.
                    if (frame.m_MonitorThread != null)
                    {
                        // The field is checked again because the monitor thread may have stopped
                        // itself and cleared it while the box was showing.
                        frame.m_MonitorThread.requestStop();
                        frame.m_MonitorThread = null;
                    }// if thread not null

                    okToCloseWindow = true;
                }// if confirmed
            } else
            {
                okToCloseWindow = true;
            }// else thread running

            // if it's ok to close the window..
            if (okToCloseWindow)
            {
                Window window = event.getWindow();
                // The window is removed from the facade before disposing, so the array no longer
                // calls notify on it.
                frame.m_Facade.removeStorageArrayListener(frame);
                window.setVisible(false);
                window.dispose();
            }// if ok to close
        }// windowClosing(WindowEvent)
    }// PerfMonWindowListener

    /**
     * A listener for the ESC key that intercepts the ESC key
     * and closes the window.
     */
    class EscapeListener implements ActionListener
    {
        //--------------------------------------------------
        // ActionListener interface
        //--------------------------------------------------

        /**
         * Just close the window in response to this action.
         *
         * @param event
         *    the action event that represents this pressing of
         *    the ESC key
         */
        public void actionPerformed(final ActionEvent event)
        {
            // ESC sends WINDOW_CLOSING rather than disposing directly, so it passes through the
            // same confirmation as the close box.
            dispatchEvent(
                new WindowEvent(PerformanceMonitorJFrame.this, WindowEvent.WINDOW_CLOSING));
        }// actionPerformed(ActionEvent)
    }// class EscapeListener

    /**
     * Handle the window events from the settings dialog
     */
    static class SettingsWindowListener extends WindowAdapter
    {
        /**
         * The frame this listener is listening to.
         */
        private final PerformanceMonitorJFrame frame;

        /**
         * The response of this window.
         */
        private int m_Response;

        /**
         * Creates a settings window listener.
         *
         * @param frame
         *    the frame that owns the settings dialog
         */
        SettingsWindowListener(final PerformanceMonitorJFrame frame)
        {
            super();

            this.frame = frame;
        }// SettingsWindowListener(PerformanceMonitorJFrame)

        /**
         * Retrieve the response from a previous closing of the dialog and
         * remove the previous dialog.
         * @param event The window event.
         */
        @Override
        public void windowClosing(final WindowEvent event)
        {
            if (frame.m_SettingsDialog != null)
            {
                m_Response = frame.m_SettingsDialog.getSettingsChangedState();
                // Only state 1 applies the new settings; any other state keeps the current ones.
                if (m_Response == 1)
                {
                    frame.monitorSettingsChanged();
                }// if settings changed
            }// if not null
        }// windowClosing(WindowEvent)
    }// SettingsWindowListener

    /**
     * This class listens for button presses on this window's buttons.
     */
    class ButtonListener implements ActionListener
    {
        ////////////////////////////////////////////////////////
        // begin: ActionListener implementation
        ////////////////////////////////////////////////////////

        /**
         * Invoked when a buttons on the window is pressed.
         * @param event The associated ActionEvent.
         */
        public void actionPerformed(final ActionEvent event)
        {
            Object actionObject = event.getSource();

            // Buttons are matched against the fields. The help case does nothing itself, because
            // the help broker attached to the button shows help.
            if (actionObject.equals(m_StartButton))
            {
                startButtonPressed();
            } else if (actionObject.equals(m_UpdateButton))
            {
                updateButtonPressed();
            } else if (actionObject.equals(m_SettingsButton))
            {
                settingsButtonPressed();
            } else if (actionObject.equals(m_SaveButton))
            {
                saveButtonPressed();
            } else if (actionObject.equals(m_HelpButton))
            {
                helpButtonPressed();
            } else if (actionObject.equals(m_CloseButton))
            {
                closeButtonPressed();
            }// else close button pressed
        }// actionPerformed (ActionEvent)

        ////////////////////////////////////////////////////////
        // end: ActionListener implementation
        ////////////////////////////////////////////////////////
    }// ButtonListener

    /**
     * This monitor thread updates the table with data, waits for the polling
     * interval, and then loops back on itself.
     */
    static class MonitorThread extends Thread
    {
        /**
         * The frame that owns this thread.
         */
        final PerformanceMonitorJFrame frame;

        /**
         * Variable which is set as true to indicate to this thread that
         * it should stop and return after it has completed its monitor
         * cycle.
         */
        volatile boolean m_shutdownRequested;

        /**
         * Variable which is set as true to indicate that this monitor
         * thread is waiting for the next poll interval. Threads should not
         * interrupt this thread unless this variable is true before interrupting.
         */
        volatile boolean m_Waiting;

        /**
         * This constructor sets up a monitor thread.
         *
         * @param frame
         *    the frame that owns this thread
         */
        public MonitorThread(final PerformanceMonitorJFrame frame)
        {
            super();

            this.frame = frame;
            m_shutdownRequested = false;
            m_Waiting = false;
        }// MonitorThread(PerformanceMonitorJFrame)

        /**
         * On initial startup of a monitor, we need to get a baseline value
         * for all of the specifiers monitored so that we can begin showing
         * values after one controller polling interval, rather than after
         * two controller polling intervals of time.
         */
        private void fetchInitialValues()
        {
            zaltevo.dmv.util.MessageBox messageBox = null;
            JALReturnCode lastError = null;
            int initializeSuccess;

            for (int index = 0; index < frame.m_Specifiers.length; index++)
            {
                // This is checked before each controller, so a stop during startup skips the
                // remaining baselines.
                if (m_shutdownRequested)
                {
                    return;
                }// if shutdown requested

                Trace.println(12,
                    new StringBuffer("Initializing values for controller in slot ")
                        .append(frame.m_Specifiers[index].getControllerInfo()
                            .getPhysicalLocation().getSlot())
                        .toString());

                initializeSuccess =
                    frame.m_Specifiers[index].initializeStartingValues(frame.m_Facade);

                // Any nonzero result aborts startup. The error box shows the specifier's last
                // return code, and stopMonitoring resets the buttons.
                if (initializeSuccess != 0)
                {
                    if (m_shutdownRequested)
                    {
                        return;
                    }// if shutdown requested
                    zaltevo.v0840api09.sam.jal.JALReturnCode lastExceptionsReturnCode =
                        frame.m_Specifiers[index].getLastExceptionsReturnCode();

                    // After the error box, stopMonitoring resets the window and the return leaves
                    // the remaining specifiers without a baseline.
                    new MessageBox(frame,
                        Resource.getString("ERROR_RETRIEVING_DATA_TITLE"),
                        SamResource.getErrorString(lastExceptionsReturnCode),
                        18,
                        4,
                        10).setVisible(true);

                    frame.repaint();
                    frame.stopMonitoring();
                    return;
                }//if failed to obtain initial values
            }//for each controller to initialize
        }//fetchInitialValues()

        /**
         * Indicates whether the monitor thread is waiting
         * for the start of the next polling interval. If
         * the monitor thread is not at the culmination of
         * its last polling interval, this returns false.
         *
         * @return True if waiting, false otherwise
         */
        public boolean isWaiting ()
        {
            // This is read from the event thread without taking the thread's lock.
            return m_Waiting;
        }// isWaiting ()

        /**
         * This method does all the heavy duty work of actually
         * polling the controllers and getting the performance
         * data necessary to update the table. It then updates
         * the performance data of all the specifiers appropriately.
         */
        private void performTableUpdate()
        {
            zaltevo.dmv.util.MessageBox messageBox = null;
            JALReturnCode lastErrorCode = null;
            Object[] twoArgs = new Object[2];
            Object[] oneArg = new Object[1];
            int index;
            int refreshSuccess;

            // Go through and fetch controller statistics for all of
            // the controller specifiers
            for (index = 0; index < frame.m_Specifiers.length; index++)
            {
                // This is checked before each controller, so a stop request cuts a pass short
                // between controllers.
                if (m_shutdownRequested)
                {
                    return;
                }// if shutdown requested

                Trace.println (
                    12,
                    new StringBuffer("Refreshing statistics for controller in slot ")
                        .append(frame.m_Specifiers[index].getControllerInfo()
                            .getPhysicalLocation().getSlot()).toString());

                refreshSuccess =
                    frame.m_Specifiers[index].refreshStatistics(frame.m_Facade);

                if (refreshSuccess != 0)
                {
                    // A thread already told to stop reports nothing, so it cannot end a newer
                    // session through stopMonitoring.
                    if (m_shutdownRequested)
                    {
                        return;
                    }// if shutdown requested
                    // Nonzero refresh results are handled as follows. 1 asks the user whether to
                    // go on. 2 and 3 end monitoring. Any other value passes on to the next
                    // controller with no message.
                    switch (refreshSuccess)
                    {
                        case 1 :
                             {
                                zaltevo.v0840api09.sam.jal.JALReturnCode lastExceptionsReturnCode =
                                    frame.m_Specifiers[index].getLastExceptionsReturnCode();

                                twoArgs[0] = Integer.toString(
                                    lastExceptionsReturnCode.getValue());

                                twoArgs[1] = frame.m_Facade.getStorageArrayInfo()
                                    .getUserAssignedLabel();

                                // An empty label is replaced by UNKNOWN_ARRAY_NAME, as in the
                                // window title.
                                if (((String) twoArgs[1]).length() < 1)
                                {
                                    twoArgs[1] = Resource.getString("UNKNOWN_ARRAY_NAME");
                                }// if array has no label

                                String errorMessage;

                                // Return codes 1007 and 1008 select their own texts, filled with
                                // the code as {0} and the array name as {1}. Every other code puts
                                // the generic error string into the continue question as {0}.
                                switch (lastExceptionsReturnCode.getValue())
                                {
                                    case 1007 :
                                        errorMessage = MessageFormat.format (
                                            Resource.getString(
                                                "PERFMON_ERROR_CTLRA_UNREACHABLE"),
                                            twoArgs);
                                        break;

                                    case 1008 :
                                        errorMessage = MessageFormat.format (
                                            Resource.getString(
                                                "PERFMON_ERROR_CTLRB_UNREACHABLE"),
                                            twoArgs);
                                        break;

                                    default :
                                        // Show the generic error text and ask
                                        // whether to continue
                                        oneArg[0] =
                                            SamResource.getErrorString(lastExceptionsReturnCode);
                                        errorMessage = MessageFormat.format (
                                            Resource.getString(
                                                "ERROR_WISH_TO_CONTINUE"),
                                            oneArg);
                                        break;
                                }// switch on last known exception ret. code

                                MessageBox box = new MessageBox (
                                    frame,
                                    Resource.getString("ERROR_RETRIEVING_DATA_TITLE"),
                                    errorMessage,
                                    3,
                                    8,
                                    10,
                                    true);
                                box.setVisible(true);
                                frame.repaint();

                                // Only response 16 stops monitoring. Any other answer breaks out
                                // of the switch and the pass continues with the next controller.
                                if (box.getResponse() == 16)
                                {
                                    // Stop the monitor thread
                                    frame.stopMonitoring();
                                    return;
                                }// if declined
                            }// failure block
                            break;

                        // A boot-time mismatch ends the session. The return skips computeData, so
                        // the table keeps the last computed values.
                        case 2 :
                            new MessageBox (
                                frame,
                                Resource.getString("ERROR_RETRIEVING_DATA_TITLE"),
                                Resource.getString("MISMATCHED_BOOT_TIMES_TEXT"),
                                18,
                                4,
                                10,
                                false).setVisible(true);
                            frame.repaint();
                            frame.stopMonitoring();
                            return;

                        case 3 :
                             {
                                MessageBox dialog = new MessageBox (
                                    frame,
                                    Resource.getString("ERROR_RETRIEVING_DATA_TITLE"),
                                    Resource.getString("MISMATCHED_OWNERSHIPS_TEXT"),
                                    18,
                                    4,
                                    10,
                                    false);

                                // Halt both threads here
                                frame.m_TimeCounter.stop ();
                                dialog.setVisible(true);
                                frame.stopMonitoring();

                                // stopMonitoring only resets the Start text and leaves the button
                                // enabled. This later event-thread update disables it, so after an
                                // ownership mismatch this window cannot start a new session.
                                SwingUtilities.invokeLater (
                                    new Runnable ()
                                    {
                                        public void run()
                                        {
                                            frame.m_StartButton.setEnabled(false);
                                        }// run()
                                    });
                                return;
                            }// mismatched ownerships block
                        // Other nonzero results are not reported and the loop moves on.
                        default :
                            break;
                    }// switch(refreshSuccess)
                }// if the refresh did not succeed
            }// for each controller specifier

            // Now, refresh the contents of the table
            if (frame.m_CurrentSelection != null)
            {
                for (index = 0; index < frame.m_CurrentSelection.length && !m_shutdownRequested; index++)
                {
                    Trace.println(12,
                        new StringBuffer("Computing data for device ").append(
                            frame.m_CurrentSelection[index].getDeviceName()).toString());
                    // Rows are computed only after the refresh loop above has finished for every
                    // controller specifier in this pass.
                    frame.m_CurrentSelection[index].computeData ();
                    // The yield between rows lets other threads run while a long selection is
                    // processed.
                    Thread.yield ();
                }// for each current selection value to be updated
            }// if current selection isnt null - just being paranoid here
        }// performTableUpdate ()

        /**
         * Used by the main window to terminate this thread.
         */
        public void requestStop ()
        {
            // Only the flag is set. The thread checks it between controllers and once per loop
            // pass.
            m_shutdownRequested = true;
        }// requestStop ()

        /**
         * Polls the controllers once per polling interval until a shutdown
         * is requested.
         */
        public synchronized void run ()
        {
            Trace.println (12, "Starting the MonitorThread...");

            // The baseline is taken first so the first pass through the loop already has a
            // starting sample to compare against. On failure it calls frame.stopMonitoring, which
            // sets this thread's stop flag while the frame still holds this thread, so the loop
            // below never runs.
            fetchInitialValues();

            // The flag is checked once per cycle. requestStop does not interrupt, so a thread
            // inside its wait stops only when the wait expires, at most one polling interval
            // later.
            while (!m_shutdownRequested)
            {
                long startTime = System.currentTimeMillis ();

                performTableUpdate();

                // After a stop request the table is not refreshed, because performTableUpdate may
                // have returned before computeData ran. The table keeps the last complete values.
                if (!m_shutdownRequested)
                {
                    SwingUtilities.invokeLater(
                        new Runnable()
                        {
                            public void run()
                            {
                                // Table model events must fire on the Swing event thread; this
                                // thread only posts the request.
                                frame.m_DataTableModel.fireTableDataChanged();
                            }// run ()
                        });
                }// is there is still not a shutdown request

                // This is the time left in the interval, in milliseconds. With a 5 second interval
                // and an update that took 1200 ms, waitTime is 5000 - 1200 = 3800. The int product
                // stays in range for intervals below about 2,147,483 seconds.
                long waitTime = (frame.m_PollingInterval * MS_PER_SECOND) -
                    (System.currentTimeMillis() - startTime);

                // Zero or less means the poll used the whole interval or more. In that case
                // monitoring stops rather than polling back to back.
                if (waitTime > 0)
                {
                    // Time to bed
                    try
                    {
                        // This is set just before waiting, so the Update button interrupts only
                        // this wait.
                        m_Waiting = true;
                        // wait is called on this thread object. Its monitor is held because run is
                        // synchronized, and wait releases it while sleeping. The Update button
                        // ends the wait early through interrupt, which lands in the catch below
                        // and starts the next poll at once.
                        this.wait (waitTime);
                    }// try
                    catch (InterruptedException e)
                    {
                        // This is ok; we were waiting and getting a single
                        // sample on request -- normal behavior.
                    }// catch
                } else if (!m_shutdownRequested)
                {
                    // The update took longer than the polling interval;
                    // stop monitoring and report it.
                    frame.stopMonitoring();

                    new MessageBox(frame,
                        Resource.getString("PERFMON_ERROR_POLL_TOO_SHORT_TITLE"),
                        Resource.getString("PERFMON_ERROR_POLL_TOO_SHORT_DESC"),
                        18,
                        4,
                        10).setVisible(true);
                }// if

                // The flag is cleared once the wait ends or is skipped, so isWaiting is false
                // while polling.
                m_Waiting = false;

                Trace.println(12,
                    "Done waiting for polling interval." +
                    " Begin performance data processing for this interval.");
            }// while shutdown requested is not true
        }// run()
    }// MonitorThread

    /**
     * <code>ESCKeyListener</code> listens for the escape key pressed and
     * closes the PerformanceMonitorJFrame.
     */
    private static class ESCKeyListener extends KeyAdapter
    {
        /**
         * The frame this listener is listening to.
         */
        private final PerformanceMonitorJFrame frame;

        /**
         * Creates an ESC key listener.
         * @param frame The PerformanceMonitorJFrame.
         */
        ESCKeyListener(final PerformanceMonitorJFrame frame)
        {
            super();

            this.frame = frame;
        }// ESCKeyListener(PerformanceMonitorJFrame)

        /**
         * If the escape key was released close the frame.
         * @param event The KeyEvent
         */
        @Override
        public void keyReleased(final KeyEvent event)
        {
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                // A key release in the table takes the same WINDOW_CLOSING path as the root pane
                // ESC action.
                frame.dispatchEvent(
                    new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }// if escape
        }// keyReleased (KeyEvent)
    }// class ESCKeyListener
}// PerformanceMonitorJFrame
