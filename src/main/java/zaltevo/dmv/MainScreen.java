package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DeviceCouplerShutdownListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.internal.sd.SDDeviceFactory;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.FeatureOption;
import zaltevo.dmv.util.FocusHighlightBorder;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Properties;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/*
 * class MainScreen
 *
 * The main window of the DMV application: the Edit, View, Tools and Help
 * menus, the toolbar, the device tree and table and the status bar.
 */
public class MainScreen
   extends javax.swing.JFrame
   implements Runnable, MainView {

    /**
     * Always this frame once the constructor runs. finalExitDMV sets it to null after disposing,
     * which is why later code checks it for null.
     */
    protected JFrame                        m_MainFrame = null;
    /**
     * When false, finalExitDMV disposes the frame but leaves the VM running.
     */
    protected static boolean                EXIT_VM_ON_CLOSE = true;
    protected SplashScreen                  m_SplashScreen = null;

    private final static String             TRACE_ENABLE_OPTION = "-trace";
    private final static String             TRACEALL            = "All"; 
    private final static String             FORCE_ENABLE_OPTION = "-Force";
    /**
     * Field initializers run in the order written. m_MonitorUpdater below uses the enable and
     * message handlers, so those two must stay declared above it.
     */
    private EnableHandler                   m_EnableHandler = new EnableHandler(this);
    private MessageHandler                  m_MessageHandler = new MessageBoxMessageHandler(this);
    private MonitorUpdate                   m_MonitorUpdater = 
                                               new MonitorUpdate(m_EnableHandler, 
                                                                 m_MessageHandler);
    /**
     * Read once per instance. Any value other than "true", ignoring case, leaves the
     * load-configuration action and its Tools menu item out.
     */
    private final boolean                   ENABLE_LOAD_CONFIGURATION =
                                               SalsaResource
                                                  .getString("ENABLE_LOAD_CONFIGURATION")
                                               .equalsIgnoreCase("true");

    private final static String             METAL_LAF_CLASS_NAME = 
                                            "javax.swing.plaf.metal.MetalLookAndFeel";
    private final static String             MOTIF_LAF_CLASS_NAME = 
                                            "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    /**
     * Milliseconds slept between GarbageCollectorThread cycles, so 10000 is a 10 second cycle.
     */
    final static int                        GARBAGE_COLLECTOR_DELAY = 10000;
    /**
     * Memory is traced at most once every this many cycles: 6 cycles of 10 s is about once a
     * minute.
     */
    final static int                        TRACE_MEMORY_USAGE_DELAY_MULTIPLIER = 6;
    /**
     * Pixel widths of the matte border around the logo. They are also added into m_LogoWidth and
     * m_LogoHeight.
     */
    final static int                        LOGO_TOP_OFFSET = 1;
    final static int                        LOGO_RIGHT_OFFSET = 3;
    final static int                        LOGO_LEFT_OFFSET = 3;

    private ModalSupportHelpBroker          m_MainHelpBroker = null;
    private NodeProvider                    m_NodeProvider = null;
    private DomainNode[]                    m_DeviceArray = null;
    private DeviceCouplerShutdownListener   m_CouplerShutdownListener;
    /**
     * Number of outstanding setEnabled(false) calls. The frame is disabled only while this is
     * above zero.
     */
    private int                             m_ChildDialogCount = 0;
    private Border                          m_FocusBorder;

   //declare all components
    JToolBar                        m_MainToolBar;
    JMenuBar                        m_MainMenuBar;
    NoFocusJMenu                    m_EditMenu, m_ViewMenu, m_ToolsMenu, m_HelpMenu;
    JMenuItem                       m_ByNameMenuItem, m_ByStatusMenuItem, 
                                    m_ByServerMenuItem, m_ByCommentMenuItem,
                                    m_PartiallyManagedItem;

    ActionMap                       m_ActionMap;
    AddAction                       m_AddAction;
    RemoveAction                    m_RemoveAction;
    AlertDestAction                 m_AlertDestAction;
    AlertGlobalsAction              m_AlertGlobalsAction;
    CommentAction                   m_CommentAction;
    AutoDiscoverAction              m_AutoDiscoverAction;
    RescanAction                    m_RescanAction;
    UpdateMonitorAction             m_UpdateMonitorAction;
    ManageAction                    m_ManageAction;
    ExecuteScriptAction             m_ExecuteScriptAction;
    LoadConfigAction                m_LoadConfigAction;
    AboutAction                     m_AboutAction;
    ExitAction                      m_ExitAction;
    JSplitPane                      m_MainSplitPane;
    JScrollPane                     m_NodeTreePane;
    JScrollPane                     m_DeviceTablePane;
    private DeviceView              m_DeviceView;
    private DeviceModel             m_DeviceModel;
    private DeviceTree              m_DevTree;
    private DeviceTable             m_DeviceTable;
    private DeviceTableModel        m_DevTableModel;
    private ListSelectionModel      m_DeviceTableSelectionModel;
    private OverallHealthStatusPanel   m_OverallHealthStatusPanel;
    private DMVProgressLabel        m_ProgressLabel = new DMVProgressLabel();
    private DMVProgressBar          m_ProgressBar;
    private JLabel                  m_UpdateMonitorLabel = null;
    private MainLogListener         m_LogListener = null;
    private BusyWindow              m_BusyWindow;
    private DataStoreSynchProxy     m_DataStore = null;
    private AlertManager            m_AlertManager = null;
    private PreferenceStore         m_Preferences = null;
    /**
     * Set first by ExitDMVTask. GarbageCollectorThread checks it before each cycle and ends its
     * loop once it is true.
     */
    boolean                         m_Stop = false;

    JLabel                          m_LogoLabel = null;
    int                             m_LogoWidth;
    int                             m_LogoHeight;

    // Cached Class objects, looked up lazily by name
    static Class                    mainScreenClass;
    static Class                    aboutActionClass;
    static Class                    addActionClass;
    static Class                    alertDestActionClass;
    static Class                    alertGlobalsActionClass;
    static Class                    autoDiscoverActionClass;
    static Class                    commentActionClass;
    static Class                    executeScriptActionClass;
    static Class                    exitActionClass;
    static Class                    manageActionClass;
    static Class                    partiallyManagedActionClass;
    static Class                    removeActionClass;
    static Class                    rescanActionClass;
    static Class                    updateMonitorActionClass;
    static Class                    loadConfigActionClass;


   /*
    *   MainScreen Constructor:
    *
    *   This is the parameterless constructor for MainScreen. Initializes 
    *   the window icon and menu bar, and constructs and adds
    *   listeners to the main window. This function extends the 
    *   JFrame class.
    */
    public MainScreen() {
        super(SalsaResource.getString("DMV_MAIN_SCREEN_TITLE"));

        // Set the root pane client property so that we may call PAWT functions
        // from the event dispatching thread.
        m_MainFrame = this;
        getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);

        // Display splash screen while application is initializing
        showSplashScreen();

        // Set the frame's icon
        Icon minimizedIcon = SalsaResource.getIcon(getClass(), "ICON_MINIMIZED_DMV_IMAGE");
        // The icon must be an ImageIcon, because the cast throws ClassCastException for any other
        // Icon type.
        if (minimizedIcon != null)
            setIconImage(((ImageIcon) minimizedIcon).getImage());

        // Construct and add listeners
        WindowListener listener = new WindowAdapter() {
            // Called when the user clicks the system menu's close button
            public void windowClosing(WindowEvent e) {
                // The window close button takes the same background shutdown path as the Exit menu
                // item.
                exitDMV();
            }
        };

        this.addWindowListener(listener);

        // The look and feel is installed before the menu bar and every component in run() are
        // created, so they all pick it up.
        setLookAndFeel();
        m_MainMenuBar  = new JMenuBar();
    }

    /**
     * Offers auto discovery when the edge list is null or has exactly 4 edges under feature option
     * 1, or exactly 3 under option 2. Other feature option values never prompt.
     */
    private void checkForAutoDiscovery(NodeProvider theNodeProvider) {
        Edge[] edgeList = theNodeProvider.getEdges();
        if (FeatureOption.getFeatureOption() == 1 &&
           (edgeList == null || edgeList.length == 4))
            showInitAutoDiscoveryDialog();
        if (FeatureOption.getFeatureOption() == 2 &&
           (edgeList == null || edgeList.length == 3))
            showInitAutoDiscoveryDialog();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
     * lookups inside expressions need no try block. The error propagates out of the caller.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Overlays the logo on the right end of the menu bar. Without the icon it returns early,
     * leaving m_LogoLabel null and m_LogoWidth 0, so the strut reserved in run() is then 0 wide.
     */
    void connectCompanyLogo() {
        Icon logo = SalsaResource.getIcon(this.getClass(), "ICON_LOGO_EMW_AMW");

        if (logo == null)
            return;

        m_LogoLabel = new WorkaroundJLabel(logo);
        m_LogoLabel.setBackground(m_MainMenuBar.getBackground());
        m_LogoLabel.setOpaque(true);
        m_LogoLabel.setBorder(new MatteBorder(LOGO_TOP_OFFSET, LOGO_LEFT_OFFSET, 0, LOGO_RIGHT_OFFSET, m_MainMenuBar.getBackground()));
        // For example, a 100x20 icon gives 100+3+3 = 106 wide and 20+1 = 21 high.
        m_LogoWidth = (m_LogoLabel.getPreferredSize().width   + LOGO_LEFT_OFFSET + LOGO_RIGHT_OFFSET);
        m_LogoHeight = (m_LogoLabel.getPreferredSize().height + LOGO_TOP_OFFSET);
        m_LogoLabel.setSize(m_LogoWidth, m_LogoHeight);
        // One layer above the default layer, so the label is drawn over the menu bar instead of
        // beneath it.
        getLayeredPane().add(m_LogoLabel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 1));

        // Add a listener to reposition the logo when the user resizes the window
        getLayeredPane().addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                // set m_LogoLabel to the far right of the main menu
                Rectangle layeredPaneLocation = m_MainMenuBar.getBounds();
                // Right-aligns the logo in the menu bar: with the bar at x 0, width 800 and the
                // logo 106 wide, the logo goes at x 694.
                m_LogoLabel.setBounds(layeredPaneLocation.x + layeredPaneLocation.width - m_LogoWidth, layeredPaneLocation.y, m_LogoWidth, m_LogoHeight);
            }
            public void componentResized(ComponentEvent e) {
                // set m_LogoLabel to the far right of the main menu
                Rectangle layeredPaneLocation = m_MainMenuBar.getBounds();
                // Same placement as on show, so the logo stays at the right edge after a resize.
                m_LogoLabel.setBounds(layeredPaneLocation.x + layeredPaneLocation.width - m_LogoWidth, layeredPaneLocation.y, m_LogoWidth, m_LogoHeight);
            }
        });
    }

    /**
     * A disposed busy window is replaced by a new one. Hiding only calls setVisible(false), so the
     * same window is reused on the next show.
     */
    public void displayBusyWindow(boolean visibility) {
        if (visibility) {
            if (m_BusyWindow == null || m_BusyWindow.isDisposed()) {
                m_BusyWindow = new BusyWindow(this, false);
                m_BusyWindow.setVisible(true);
                m_BusyWindow.toFront();
            } else {
                m_BusyWindow.setVisible(true);
                m_BusyWindow.toFront();
            }
        } else {
            if (m_BusyWindow != null && m_BusyWindow.isVisible()) {
                m_BusyWindow.setVisible(false);
            }       
        }
    }

   /*
    *   ExitDMVTask class:
    *
    *   This is the class which allows the Exit Task of the DMV to be
    *   multithreaded.
    */
    private static class ExitDMVTask extends BackgroundTask {
        /**
         * Shutdown work done off the event thread. The order matters: m_Stop goes first, pending
         * monitor updates are committed before the write listener is removed, and the services are
         * stopped last.
         */
        private final MainScreen mainScreen;

        public ExitDMVTask(MainScreen mainScreen, BackgroundTaskComplete caller) {
            super(caller);
            this.mainScreen = mainScreen;
        }

        public void performOp() {
            mainScreen.m_Stop = true;
            mainScreen.displayBusyWindow(true);
            mainScreen.m_DevTree.dispose();

            // The write listener is still registered at this point, so the commit happens before
            // the listener comes off at the next step.
            if (mainScreen.m_MonitorUpdater.getDataStoreCacheDirty()) {
                mainScreen.m_UpdateMonitorAction.doExitSync(); // commit all of
                                                               // the monitor updates
                                                               // to the DataStore
            }

            // This runs even when the listener was never added, because registration in run()
            // happens only when the monitor is reachable.
            mainScreen.m_DataStore.removeDSWriteListener(mainScreen.m_MonitorUpdater); // stop data store write notification

            // Each service is stopped and its field set to null, so a later exit finds nothing
            // left to stop.
            if (mainScreen.m_LogListener != null) {
                mainScreen.m_LogListener.shutdown();
                mainScreen.m_LogListener = null;
            }
            
            if (mainScreen.m_AlertManager != null) {
                mainScreen.m_AlertManager.stop();
                mainScreen.m_AlertManager = null;
            }
            
            if (mainScreen.m_NodeProvider != null) {
                mainScreen.m_NodeProvider.stop();
                mainScreen.m_NodeProvider = null; 
            }
        }
    }
    
    /**
     * Success and failure both end in finalExitDMV(0), so the application exits with code 0 either
     * way.
     */
    private class ExitDMVTaskComplete implements BackgroundTaskComplete {
        ExitDMVTaskComplete() {}
        public void done() {
            displayBusyWindow(false);
            finalExitDMV(0);
        }
        public void handleException(Exception e) {
            displayBusyWindow(false);
            finalExitDMV(0);
        }
    } 

   /*
    *   exitDMV method:
    *
    *   This is the method that is called when the (ExitAction)exitAction is 
    *   activated (that is, when the menu item "Exit" is selected). The actual
    *   exit function code is implemented in the finalExitDMV() method.
    */
    protected void exitDMV() {
        // Returns at once while shutdown goes on in the background task. Code after a call to
        // exitDMV keeps running.
        ExitDMVTask exitDMVTask = new ExitDMVTask(this, new ExitDMVTaskComplete());
        exitDMVTask.start();
    }

   /*
    *   finalExitDMV method:
    *
    *   This is the method called by the ExitDMVTaskComplete class. All
    *   the required code to perform the actual exit has been placed
    *   here.
    */
    protected void finalExitDMV(int retCode) {
        // Order: close script windows and help, save the window bounds, flush the data store,
        // dispose the frame, then exit. The bounds are read before the frame is disposed.
        if ((m_SplashScreen != null) && (m_SplashScreen.isVisible())) {
            m_SplashScreen.setVisible(false);
            m_SplashScreen.dispose();
            m_SplashScreen = null;
        }
        
        // Dispose all open script engine windows.
        if (m_DeviceModel != null && m_DeviceModel.getOpenScriptEngineMap() != null) {
            // Works on a snapshot array, so the map may change while the windows handle their
            // closing events.
            Object[] openScriptEngines = m_DeviceModel.getOpenScriptEngineMap().values().toArray();
            for (int i = 0; i < openScriptEngines.length; i++)
                ((ScriptEngineJFrame)openScriptEngines[i]).dispatchEvent(
                    new WindowEvent((ScriptEngineJFrame)openScriptEngines[i], WindowEvent.WINDOW_CLOSING));
        }

        // Check to see if help is still displayed on exit
        if (m_MainHelpBroker != null) {
            if (m_MainHelpBroker.isDisplayed()) {
               m_MainHelpBroker.closeFrame();
            }
        }

        // Save window position and size on exit
        Rectangle windowBounds = m_MainFrame.getBounds();

        try {
            // Stored under the key that run() reads back to restore the window bounds at the next
            // start.
            if (m_Preferences != null)
                m_Preferences.put("zaltevo.dmv.MainScreen_Bounds", windowBounds);

            // Flush the write cache so no data is lost on exit.
            if (m_DataStore != null)
                m_DataStore.flush();
        } catch (DataStoreException dataStoreException) {
            // Data store failures at exit are only traced, and the exit continues. Error code 16
            // is traced as a timestamp update that lost changes.
            Trace.printStackTrace(79, dataStoreException);

            if (dataStoreException.getErrorCode() == 16) {
                Trace.println(79, "Timestamp was updated, changes lost.");
            } else {
                Trace.println(79, "DataStore exception while shutting down GUI");
            }
        }

        if (m_MainFrame != null) {
            // Dispose of the frame. Do nothing if the frame is null since
            // application may have been asked to quit while initializing
            // through command line options
            m_MainFrame.setVisible(false);
            m_MainFrame.dispose();
            m_MainFrame = null;
        }

        // retCode is 0 for a normal exit and -1 for a command line error from parseArgs.
        if (MainScreen.EXIT_VM_ON_CLOSE)
            System.exit(retCode);
    }
   
    /**
     * Accessor method to get the window that contains popup menus.
     */
    public Window getContainingWindow(){
        return this;
    }

    /**
     * Accessory method for the components of DMV to gain access to the DeviceModel
     *
     * @return DeviceModel
     */
    public DeviceModel getDeviceModel() {
        return m_DeviceModel;
    }

    /**
     * Accessor method for the components of DMV to get at the DeviceView
     */
    public DeviceView getDeviceView() {
        return m_DeviceView;
    }

    /**
     * Accessor method for any component to get at the main help broker.
     */
    public HelpBroker getHelpBroker() {
        return m_MainHelpBroker;
    }

    public MessageHandler getMessageHandler() {
        return m_MessageHandler;
    }

    public DMVProgressBar getProgressBar() {
        return m_ProgressBar;
    }

    public DMVProgressLabel getProgressLabel() {
        return m_ProgressLabel;
    }

   /*
    *   hideSplashScreen method:
    *
    *   This is the method called to hide the splash screen. This
    *  method was created so it could be used by other classes.
    */
    void hideSplashScreen() {
        // Can be called any number of times: later calls find the field null and do nothing.
        if (m_SplashScreen != null && m_SplashScreen.isVisible()) {
            m_SplashScreen.setVisible(false);
            m_SplashScreen.dispose();
        }

        m_SplashScreen = null;
    }

   /*
    *   initializeButton method:
    *
    *   This method initializes the toolbar buttons with the
    *  effect of a selected/unselected border.
    */
    private void initializeButton(JButton button, Action action) {
        // Created once and shared by all toolbar buttons.
        if (m_FocusBorder == null) {
            m_FocusBorder = new FocusHighlightBorder(UIManager.getColor("CheckBox.focus"), null);
        }

        // Set tool tip text
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));

        // Null out text so only the icon is shown
        button.setText(null);

        // Set appropriate border
        button.setBorder(
           BorderFactory.createCompoundBorder(
              m_FocusBorder,
              BorderFactory.createCompoundBorder(
                 BorderFactory.createEmptyBorder(1,1,1,1),
                                                 BorderFactory.createBevelBorder(BevelBorder.RAISED))));
    }

   /*
    *   initializeDataStore method:
    *
    *   This method loads the data store. If it cannot be loaded an
    *  error message is shown and DMV exits.
    */
   private void initializeDataStore() {
      // On failure a dialog is shown, m_DataStore stays null and exitDMV starts. run() checks for
      // null afterwards, because exitDMV returns immediately.
      try {
         m_DataStore = loadDataStore();
      } catch (DataStoreException dataStoreException) {
         String errorMsg;
         Trace.println(79, "Exception occurred while starting DMV");
         Trace.printStackTrace(79, dataStoreException);
         
         // Error code 15 reports the zaltevo.datadir directory. If that property is unset or empty,
         // the message about a missing directory is shown instead.
         if (dataStoreException.getErrorCode() == 15) {
            Object[] message_format_args = new Object[1];
            String userConfigDir = System.getProperty("zaltevo.datadir");
            if (Trace.isTracing(79)) {
               Trace.println(79, "setUserHome -- userConfigDir: "+ userConfigDir);
            }
            if (userConfigDir != null && userConfigDir.length() != 0) {
               message_format_args[0] = userConfigDir;
               errorMsg =  MessageFormat.format(SalsaResource.getString("MESSAGE_BAD_DATASTORE_DIR"), message_format_args);
            } else {
               errorMsg =  SalsaResource.getString("MESSAGE_NO_DATASTORE_DIR");
            }
         } else {
           // All other rethrown codes get the permission message, filled with the data store file
           // name and the backup file name.
           Object[] message_format_args = new Object[2];
           message_format_args[0] = DataStore.getFileName();
           message_format_args[1] = DataStore.getBackupFileName();
           errorMsg =  MessageFormat.format(SalsaResource.getString("MESSAGE_DATASTORE_PERMISSION_ERROR"), message_format_args);
         }
      
         MessageBox messageBox = new MessageBox(
            m_MainFrame, SalsaResource.getString("TITLE_DATASTORE_STARTUP_ERROR"),
            errorMsg, 19, 6, 11, true
         );
      
         hideSplashScreen();
         messageBox.setVisible(true);
         exitDMV();
      } catch (SecurityException securityException) {
         Trace.println(79, "Security Exception occurred while initialize the DataStore");
         Trace.printStackTrace(79, securityException);
         MessageBox messageBox = new MessageBox(
            m_MainFrame, SalsaResource.getString("TITLE_EMW_SECURITY_ERROR"),
            SalsaResource.getString("MESSAGE_EMW_INIT_SECURITY_ERROR"), 19, 6, 11, true
         );
         hideSplashScreen();
         messageBox.setVisible(true);
         exitDMV();
      }
   }

   /*
    *   loadDataStore method:
    *
    *   This method gets the DataStore proxy. Some errors are passed on to
    *  the caller; for a corrupted data store an error message is shown and
    *  a default data store is used; for other errors only a message is shown.
    */
   private DataStoreSynchProxy loadDataStore() throws DataStoreException {
      // Error codes 1, 4, 10, 14 and 15 are rethrown without a dialog. Codes 6 to 9 show a
      // corruption dialog and then retry with DataStoreSynchProxy(true). Any other code shows a
      // general error and returns null, which the caller gets without an exception.
      DataStoreSynchProxy theDataStore = null;
      String msgStr = "";
      String msgBoxTitle = null;
      String msgBoxHelpID = null;
      boolean useDefaultDataStore = false;
      boolean showHelpButton = true;

      try {
         theDataStore = new DataStoreSynchProxy(false);
      } catch (DataStoreException dataStoreException) {

         if (Trace.isTracing(79)) {
            Trace.println(79, "loadDataStore got DSE attempting to initialize DataStoreResynchProxy, err=" + dataStoreException);
         }

         Trace.printStackTrace(79, dataStoreException);
         Object[] args = new Object[2];
         args[0] = DataStore.getFileName();
         args[1] = DataStore.getBackupFileName();

         switch (dataStoreException.getErrorCode()) {
            case 1:
            case 4:
            case 10:
            case 14:
            case 15:
               throw dataStoreException;

            case 6:
            case 7:
            case 8:
            case 9:
               msgBoxTitle = SalsaResource.getString("TITLE_DATASTORE_CORRUPTION_ERROR");
               msgStr = MessageFormat.format(SalsaResource.getString("MESSAGE_DATASTORE_CORRUPTED"), args);
               msgBoxHelpID = "config_file_corrupted";
               useDefaultDataStore = true;
               break;

            default:
               msgBoxTitle = SalsaResource.getString("TITLE_DATASTORE_ERROR");
               msgStr = SalsaResource.getString("MESSAGE_DATASTORE_MISC_ERROR");
               msgBoxHelpID = "config_file_corrupted";
               break;
         }

         MessageBox errorMsgBox = new MessageBox(
            m_MainFrame, msgBoxTitle, msgStr, 19,
            7, 11, true
         );

         // The help broker is loaded in run() before this method runs, and it is null when the
         // help set failed to load.
         errorMsgBox.setHelpID(m_MainHelpBroker, msgBoxHelpID);
         errorMsgBox.setVisible(true);

         // If the retry also fails, its exception goes to the caller instead of the first one.
         if (useDefaultDataStore) {
            try {
               theDataStore = new DataStoreSynchProxy(true);
            } catch (DataStoreException dataStoreException2) {
               Trace.printStackTrace(79, dataStoreException2);

               errorMsgBox = new MessageBox(
                  m_MainFrame, SalsaResource.getString("TITLE_DATASTORE_ERROR"),
                  SalsaResource.getString("MESSAGE_DATASTORE_MISC_ERROR"), 19,
                  6, 11, true
               );

               errorMsgBox.setVisible(true);
               throw dataStoreException2;
            }
         }
      }

      return theDataStore;
   }

   /* 
    *   loadNodeProvider method:
    *
    *   this method loads the NodeProvider and handles any exceptions. The NodeProvider
    *   depends on the DataStore being loaded into memory at least once.
    */
    NodeProvider loadNodeProvider(DataStore theDataStore) {
        // Returns null after a dialog on every failure, and never throws. run() treats null as
        // fatal.
        NodeProvider np = null;

        try {
            np = new NodeProvider(theDataStore, 1);
        } catch (NodeProviderException nodeProviderException) {
            // Need to know what caused the NodeProvider exception
            int errorCode = nodeProviderException.getErrorCode();

            // NodeProviderException codes 1 to 4 get the network error message. Every other code
            // gets the initialization error, with details in the trace.
            if ((errorCode == 1) ||
                (errorCode == 2) ||
                (errorCode == 3) ||
                (errorCode == 4)) {

                MessageBox messageBox = new MessageBox(
                    m_MainFrame, 
                    SalsaResource.getString( "TITLE_NODE_PROVIDER_NET_ERROR" ), 
                    SalsaResource.getString( "MESSAGE_NODE_PROVIDER_NET_ERROR" ), 
                    19, 
                    6, 
                    11, 
                    true);

                messageBox.setVisible( true);
            }
            else {
                MessageBox messageBox = new MessageBox(
                        m_MainFrame, 
                        SalsaResource.getString("TITLE_NODE_PROVIDER_INIT_ERROR"), 
                        SalsaResource.getString("MESSAGE_NODE_PROVIDER_INIT_ERROR"), 
                        19, 
                        6, 
                        11, 
                        true);

                messageBox.setVisible(true);

                if (Trace.isTracing(79)) {
                    Trace.println(79, "MainScreen: Can't get a NodeProvider instance.");
                    Trace.printf(79, "MainScreen: Error message is %s\n", 
                            nodeProviderException.getMessage());
                }

                Trace.printStackTrace(79, nodeProviderException);
            }
        } catch (DataStoreException dataStoreException) {
            Trace.printStackTrace(79, dataStoreException);
            // If can't get the data store right now, we can't load the NodeProvider
            int errorCode = dataStoreException.getErrorCode();

            // DataStoreException codes 1, 2 and 3 each have their own message. Any other code gets
            // the unknown error message.
            if (errorCode == 1) {
                MessageBox messageBox = new MessageBox(
                    m_MainFrame, 
                    SalsaResource.getString("TITLE_DATASTORE_ERROR"), 
                    SalsaResource.getString("MESSAGE_NO_DATASTORE_READ_PERMISSION"), 
                    19, 
                    6, 
                    11, 
                    true);

                messageBox.setVisible(true);
            } else if (errorCode == 2) {
                MessageBox messageBox = new MessageBox(
                    m_MainFrame, 
                    SalsaResource.getString("TITLE_DATASTORE_ERROR"), 
                    SalsaResource.getString("MESSAGE_DATASTORE_BACKUP_USED"), 
                    2, 
                    6, 
                    11, 
                    true);

                messageBox.setVisible(true);
            } else if (errorCode == 3) {
                MessageBox messageBox = new MessageBox(
                    m_MainFrame, 
                    SalsaResource.getString("TITLE_DATASTORE_ERROR"), 
                    SalsaResource.getString("MESSAGE_DATASTORE_GRAPH_ERROR"), 
                    19, 
                    6, 
                    11, 
                    true);

                messageBox.setVisible(true);
            } else {
                MessageBox messageBox = new MessageBox(
                    m_MainFrame, 
                    SalsaResource.getString("TITLE_DATASTORE_ERROR"), 
                    SalsaResource.getString("MESSAGE_UNKNOWN_DATASTORE_ERROR"), 
                    19, 
                    6, 
                    11, 
                    true);

                messageBox.setVisible(true);
            }
        }

    return np;
    }

   /*
    *   main method:
    *
    *   This method is what is called when the system executes the java on
    * the main class of this window.
    */
   public static void main(String[] args) {
      // The constructor runs on the main thread: it shows the splash screen and sets the look and
      // feel. Arguments are parsed next, so a bad option exits before run() is queued on the event
      // thread.
      MainScreen mainScreen = new MainScreen();

      if (args.length > 0) {
         mainScreen.parseArgs(args);
      }

      SwingUtilities.invokeLater(mainScreen);
   }

   /**
    * Handles the command line options; prints the usage and exits on
    * an unrecognized option.
    */
   private void parseArgs(String[] args) {

      // Options are matched ignoring case. "-trace" consumes the next argument, which must be
      // "All". A missing or different value, or any unknown option, prints the usage text and
      // exits with -1.
      Object[]   argString = new Object[2];
      String     errMsg = null;
      int[]      traceComponentIDs = new int[0];   // trace everything
      int        numArgs = args.length;

      for (int x = 0; x < numArgs; x++) {
         if (args[x].equalsIgnoreCase(FORCE_ENABLE_OPTION)) {
            Properties systemProperties = System.getProperties();
            // Only the presence of this property matters, not its value.
            systemProperties.put(SalsaResource.getString("FORCE_PROPERTY"), 
                                 "We don't care about this value.");
	         System.setProperties(systemProperties);
         } else if (args[x].equalsIgnoreCase(TRACE_ENABLE_OPTION)) {

            try { 
               // The pre-increment makes the loop skip the trace value. When "-trace" is the last
               // argument this throws ArrayIndexOutOfBoundsException, which is handled below.
               if (args[++x].equalsIgnoreCase(TRACEALL)) {
                  // We will trace all
                  try {
                     Trace.getTrace().enableComponents(traceComponentIDs, null);
                  } catch (IOException e) {                
                     // got and IO error
                     argString[0] = args[x];
                     errMsg = MessageFormat.format(SalsaResource.getString("ERROR_TRACE_ON_COMPONENT"), 
                                                   argString);
                     System.out.println(errMsg);
                     System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
		      
		             // we are done
		             finalExitDMV(-1);
                  }
               } else {
                  // we got a component we cannot deal with, report the error to
                  // the user and exit
                  argString[0] = args[x];
                  errMsg = MessageFormat.format(SalsaResource.getString("UNRECOGNIZED_TRACE_COMPONENT"), 
                                                argString);
                  System.out.println(errMsg);
                  System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
		  
		          // we are done
		          finalExitDMV(-1);
               }
            } catch (ArrayIndexOutOfBoundsException e) {
               System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
               finalExitDMV(-1);
            }
         } else {
            // unrecognized option print usage and exit with non-zero return value
            System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
            finalExitDMV(-1);
         }
      }
   }

   /**
    *   run method:
    *
    *   This is where the main GUI window runs.
    */
   public void run() {
      // Help is loaded first so that error dialogs in the later steps can link to it. The data
      // store must come before the NodeProvider and the preferences, and the DeviceModel must come
      // before the actions that use it.
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      JPanel mainPanel = new JPanel();
      JPanel statusBar = new JPanel();
      PartiallyManagedAction partiallyManagedAction = null;
      HelpSet mainHelpSet = null;
      SYMbolDeviceFactory theSYMbolDeviceFactory = null;
      SDDeviceFactory     theSDDeviceFactory     = null;
      StartNodeProviderTask startNodeProviderTask = null;
      
      // try to get the help set and create a broker for this class
      try {
         ClassLoader classLoader = (mainScreenClass != null 
	                                    ? mainScreenClass : (mainScreenClass = classForName("zaltevo.dmv.MainScreen"))).getClassLoader();
         URL helpSetURL = HelpSet.findHelpSet(classLoader, "zaltevo/dmv/help/dmv");

         Trace.println(42, "Mainscreen - URL for help set = " + helpSetURL);

         // A missing help set is turned into HelpSetException so it gets the same handling as a
         // corrupt one: a dialog, and startup continues without help.
         if (helpSetURL == null) {
            throw new HelpSetException("Help files corrupt or missing.");
         }

         mainHelpSet = new HelpSet(classLoader, helpSetURL);
         // This makes createHelpBroker build a ModalSupportHelpBroker, which the cast on the next
         // line depends on.
         mainHelpSet.setKeyData(HelpSet.implRegistry, "helpBroker/class",
                                "zaltevo.dmv.ModalSupportHelpBroker");
         m_MainHelpBroker = (ModalSupportHelpBroker) mainHelpSet.createHelpBroker();
      } catch (HelpSetException helpSetException) {
         Trace.println(79, "MainScreen - caught HelpSetException getting help set");
         Trace.printStackTrace(79, helpSetException);
         hideSplashScreen();
         (new MessageBox(JOptionPane.getFrameForComponent(this),
                         SalsaResource.getString("TITLE_HELPSET_EXCEPTION"),
                         SalsaResource.getString("MESSAGE_HELPSET_EXCEPTION"),
                         2,
                         6,
                         11,
                         true)).setVisible(true);
      }

      // Load the data store
      initializeDataStore();

      // If the DataStore is not initialized, then exit DMV.
      if (m_DataStore == null) {
          hideSplashScreen(); // Make sure the splash screen is not visible
         exitDMV();
         return;
      }
        
        // Initialize the NodeProvider
        m_NodeProvider = loadNodeProvider(m_DataStore);
        
        // If the NodeProvider is not initialized, then exit DMV.
        if (m_NodeProvider == null) {
            hideSplashScreen(); // Make sure the splash screen is not visible
            MessageBox messageBox = new MessageBox(
                m_MainFrame, 
                SalsaResource.getString("TITLE_EMW_FATAL_ERROR"), 
                SalsaResource.getString("MESSAGE_NO_NODE_PROVIDER"), 
                19, 
                6, 
                11, 
                true);
                
            messageBox.setVisible(true);
            exitDMV();
            return;
        }
        
      // Preferences are backed by the data store. When no instance is available, the frame keeps
      // its default bounds.
      PreferenceStore.initializePreferenceStore(m_DataStore);
      m_Preferences = PreferenceStore.getInstance();
      
      // Get x, y, width and height of the dialog from the properties
      if (m_Preferences != null) {
         try {
            Rectangle mainFrameBounds = (Rectangle)m_Preferences.get("zaltevo.dmv.MainScreen_Bounds");
            
            // Integer.decode also accepts hex values such as "0x20" in the resource strings, not
            // only decimal.
            if (mainFrameBounds != null)
               m_MainFrame.setBounds(mainFrameBounds);
            else
               m_MainFrame.setBounds(
                  Integer.decode(SalsaResource.getString("DEFAULT_MAIN_X")).intValue(), 
                  Integer.decode(SalsaResource.getString("DEFAULT_MAIN_Y")).intValue(),
                  Integer.decode(SalsaResource.getString("DEFAULT_MAIN_WIDTH")).intValue(),
                  Integer.decode(SalsaResource.getString("DEFAULT_MAIN_HEIGHT")).intValue()
               );
         } catch (ClassCastException classCastException) {
            // A stored value that is not a Rectangle falls back to the default bounds from the
            // resources.
            Trace.println(79, "MainScreen - caught ClassCastException reading the main frame's preferences");
            Trace.printStackTrace(79, classCastException);
            m_MainFrame.setBounds(
               Integer.decode(SalsaResource.getString("DEFAULT_MAIN_X")).intValue(), 
               Integer.decode(SalsaResource.getString("DEFAULT_MAIN_Y")).intValue(),
               Integer.decode(SalsaResource.getString("DEFAULT_MAIN_WIDTH")).intValue(),
               Integer.decode(SalsaResource.getString("DEFAULT_MAIN_HEIGHT")).intValue()
            );
         }
      }

      // Set up the appearance model
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());
      // A click on the glass pane or the content pane clears the progress label.
      getGlassPane().addMouseListener(new ClearProgressLabelHandler(this));
      contentPane.addMouseListener(new ClearProgressLabelHandler(this));
      
      // Initialize the DeviceModel. This must be created first
      m_DeviceModel = new DeviceModel(m_NodeProvider, m_MessageHandler);

      // Initialize the AlertManager
      m_AlertManager = new AlertManager(m_DataStore, m_NodeProvider);

      // Initialize actions
      m_ActionMap    = new EMWActionMap();
      m_AboutAction  = new AboutAction(m_MainFrame);
      m_ActionMap.put((aboutActionClass != null ? aboutActionClass
		                                      : (aboutActionClass = classForName("zaltevo.dmv.AboutAction"))), m_AboutAction);
      m_AddAction = new AddAction(this, m_DeviceModel);
      m_ActionMap.put((addActionClass != null ? addActionClass
                                              : (addActionClass = classForName("zaltevo.dmv.AddAction"))), m_AddAction);
      m_AlertDestAction = new AlertDestAction(this, m_DeviceModel, m_AlertManager);
      m_ActionMap.put((alertDestActionClass != null ? alertDestActionClass
		   	: (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction"))), m_AlertDestAction);
      m_AlertGlobalsAction = new AlertGlobalsAction(this, m_AlertManager);
      m_ActionMap.put((alertGlobalsActionClass != null ? alertGlobalsActionClass 
			: (alertGlobalsActionClass = classForName("zaltevo.dmv.AlertGlobalsAction"))), m_AlertGlobalsAction);
      m_AutoDiscoverAction = new AutoDiscoverAction(this, m_EnableHandler, m_DeviceModel, m_DataStore);
      m_ActionMap.put((autoDiscoverActionClass != null ? autoDiscoverActionClass 
			: (autoDiscoverActionClass = classForName("zaltevo.dmv.AutoDiscoverAction"))), m_AutoDiscoverAction);
      m_CommentAction = new CommentAction(this, m_DeviceModel);
      m_ActionMap.put((commentActionClass != null ? commentActionClass 
			: (commentActionClass = classForName("zaltevo.dmv.CommentAction"))), m_CommentAction);
      m_ExecuteScriptAction = new ExecuteScriptAction(this, m_EnableHandler, m_DeviceModel,
                                                      m_DeviceModel.getOpenScriptEngineMap());
      m_ActionMap.put((executeScriptActionClass != null ? executeScriptActionClass 
			: (executeScriptActionClass = classForName("zaltevo.dmv.ExecuteScriptAction"))), m_ExecuteScriptAction);
      m_ExitAction = new ExitAction(this);
      // The nested ExitAction is looked up by its binary name, with "$" separating outer and inner
      // class.
      m_ActionMap.put((exitActionClass != null ? exitActionClass
			: (exitActionClass = classForName("zaltevo.dmv.MainScreen$ExitAction"))), m_ExitAction);
      m_ManageAction = new ManageAction(this, m_DeviceModel);
      m_ActionMap.put((manageActionClass != null ? manageActionClass 
			: (manageActionClass = classForName("zaltevo.dmv.ManageAction"))), m_ManageAction);
      partiallyManagedAction = new PartiallyManagedAction(m_NodeProvider, m_DeviceModel, this,
                                                          m_ActionMap, m_MainHelpBroker);
      m_ActionMap.put((partiallyManagedActionClass != null ? partiallyManagedActionClass 
			: (partiallyManagedActionClass = classForName("zaltevo.dmv.PartiallyManagedAction"))), partiallyManagedAction);
      m_RemoveAction = new RemoveAction(this, m_DeviceModel, m_DeviceModel.getOpenScriptEngineMap());
      m_ActionMap.put((removeActionClass != null ? removeActionClass 
			: (removeActionClass = classForName("zaltevo.dmv.RemoveAction"))), m_RemoveAction);
      m_RescanAction = new RescanAction(this, m_EnableHandler, m_DeviceModel);
      m_ActionMap.put((rescanActionClass != null ? rescanActionClass
			: (rescanActionClass = classForName("zaltevo.dmv.RescanAction"))), m_RescanAction);
      m_UpdateMonitorAction = new UpdateMonitorAction(this, m_EnableHandler, m_MonitorUpdater);
      m_ActionMap.put((updateMonitorActionClass != null ? updateMonitorActionClass
			: (updateMonitorActionClass = classForName("zaltevo.dmv.UpdateMonitorAction"))), m_UpdateMonitorAction);

        
        // One listener serves all four sort items, telling them apart by the event source.
        ViewMenuAction viewMenuAction = new ViewMenuAction(); // Need to create one here
                                                              // that all can use.
        // Conditionally enable the LoadConfig action
        if (ENABLE_LOAD_CONFIGURATION) {
            m_LoadConfigAction = new LoadConfigAction(this, m_EnableHandler, m_DeviceModel,
                                                      m_DeviceModel.getOpenScriptEngineMap());
            m_ActionMap.put((loadConfigActionClass != null ? loadConfigActionClass 
                : (loadConfigActionClass = classForName("zaltevo.dmv.LoadConfigAction"))), m_LoadConfigAction);
        }
      //
      // Set up the toolbar
      //
      m_MainToolBar = new JToolBar();
      m_MainToolBar.setBorder(new EmptyBorder(4, 1, 4, 1));
      m_MainToolBar.setFloatable(false);
      // JToolBar.add(Action) returns the JButton it creates, which is why the cast works.
      JButton autoDiscoverButton = m_MainToolBar.add(m_AutoDiscoverAction);
      JButton rescanButton = m_MainToolBar.add(m_RescanAction);
      JButton updateMonitorButton = m_MainToolBar.add(m_UpdateMonitorAction);
      m_MainToolBar.addSeparator();
      JButton addButton = m_MainToolBar.add(m_AddAction);
      JButton removeButton = m_MainToolBar.add(m_RemoveAction);
      m_MainToolBar.addSeparator();
      JButton manageButton = m_MainToolBar.add(m_ManageAction);

      // Buttons show only their icons. The action's short description becomes the tool tip.
      initializeButton(autoDiscoverButton,   m_AutoDiscoverAction);
      initializeButton(rescanButton,         m_RescanAction);
      initializeButton(addButton,            m_AddAction);
      initializeButton(removeButton,		 m_RemoveAction);
      initializeButton(manageButton,         m_ManageAction);
      initializeButton(updateMonitorButton,  m_UpdateMonitorAction);

      m_MainToolBar.add(Box.createHorizontalGlue());
      // The menu bar is installed before the logo is added, because the logo takes its background
      // from the menu bar and is placed from the menu bar's bounds.
      setJMenuBar(m_MainMenuBar);
      connectCompanyLogo();

      // Add the toolbar
      contentPane.add(m_MainToolBar, BorderLayout.NORTH);

      //
      // Setup the Edit menu
      //
      m_EditMenu = new NoFocusJMenu(); // don't display a border around menus
      m_MainMenuBar.add(m_EditMenu);
      JMenuItem addMenuItem = m_EditMenu.add(m_AddAction);
      JMenuItem removeMenuItem = m_EditMenu.add(m_RemoveAction);
      m_EditMenu.add(new JSeparator());
      JMenuItem alertGlobalsMenuItem = m_EditMenu.add(m_AlertGlobalsAction);
      JMenuItem alertDestMenuItem = m_EditMenu.add(m_AlertDestAction);
      m_EditMenu.add(new JSeparator());
      JMenuItem commentMenuItem = m_EditMenu.add(m_CommentAction);
      m_EditMenu.add(new JSeparator());
      JMenuItem exitMenuItem = m_EditMenu.add(m_ExitAction);

      // setup menu mnemonics
      exitMenuItem.setIcon(null);
      exitMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_EXIT_MNEMONIC"));
      m_EditMenu.setText(SalsaResource.getString("MENU_EDIT"));
      m_EditMenu.setMnemonic(SalsaResource.getChar("MENU_EDIT_MNEMONIC"));
      addMenuItem.setIcon(null);
      removeMenuItem.setIcon(null);
      alertGlobalsMenuItem.setText(SalsaResource.getString("MENU_ITEM_ALERT_GLOBALS"));
      alertGlobalsMenuItem.setIcon(null);
      alertDestMenuItem.setText(SalsaResource.getString("MENU_ITEM_ALERT_DESTINATIONS"));
      alertDestMenuItem.setIcon(null);
      commentMenuItem.setIcon(null);
      addMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_ADD_MNEMONIC"));
      removeMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_REMOVE_MNEMONIC"));
      alertGlobalsMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_ALERT_GLOBALS_MNEMONIC"));
      alertDestMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITME_ALERT_DESTINATIONS_MNEMONIC"));
      commentMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_COMMENT_MNEMONIC"));
      //
      // Setup the view menu
      //
      m_ViewMenu = new NoFocusJMenu(); // don't display a border around menus 
      m_MainMenuBar.add(m_ViewMenu);
      m_ByNameMenuItem = new JMenuItem();
      m_ViewMenu.add(m_ByNameMenuItem); 
      m_ByStatusMenuItem = new JMenuItem();
      m_ViewMenu.add(m_ByStatusMenuItem);
      m_ByServerMenuItem = new JMenuItem();
      m_ViewMenu.add(m_ByServerMenuItem);
      m_ByCommentMenuItem = new JMenuItem();
      m_ViewMenu.add(m_ByCommentMenuItem);
      m_ViewMenu.addSeparator();
      m_PartiallyManagedItem = m_ViewMenu.add(partiallyManagedAction);

      // setup menu mnemonics
      m_ViewMenu.setText(SalsaResource.getString("MENU_VIEW"));
      m_ViewMenu.setMnemonic(SalsaResource.getChar("MENU_VIEW_MNEMONIC"));
      m_ByNameMenuItem.setText(SalsaResource.getString("MENU_ITEM_BYNAME"));
      m_ByStatusMenuItem.setText(SalsaResource.getString("MENU_ITEM_BYSTATUS"));
      m_ByServerMenuItem.setText(SalsaResource.getString("MENU_ITEM_BYSERVER"));
      m_ByCommentMenuItem.setText(SalsaResource.getString("MENU_ITEM_BYDESCRIPTION"));
      m_ByNameMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_BYNAME_MNEMONIC"));
      m_ByStatusMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_BYSTATUS_MNEMONIC"));
      m_ByServerMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_BYSERVER_MNEMONIC"));
      m_ByCommentMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_BYDESCRIPTION_MNEMONIC"));
      m_PartiallyManagedItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_PARTIALLY_MANAGED_MNEMONIC"));

	  // group for radio buttons
      ButtonGroup viewGroup = new ButtonGroup();
      viewGroup.add(m_ByNameMenuItem);
      viewGroup.add(m_ByStatusMenuItem);
      viewGroup.add(m_ByServerMenuItem);
      viewGroup.add(m_ByCommentMenuItem);
      //
      // Setup the tools menu
      //
      m_ToolsMenu = new NoFocusJMenu(); // don't display a border around menus 
      m_MainMenuBar.add(m_ToolsMenu);
      JMenuItem autoDiscoverMenuItem = m_ToolsMenu.add(m_AutoDiscoverAction);
      JMenuItem rescanMenuItem = m_ToolsMenu.add(m_RescanAction);
      JMenuItem updateMonitorMenuItem = m_ToolsMenu.add(m_UpdateMonitorAction);
      m_ToolsMenu.add(new JSeparator());
      JMenuItem manageMenuItem = m_ToolsMenu.add(m_ManageAction);
      m_ToolsMenu.add(new JSeparator());
      JMenuItem executeScriptMenuItem = m_ToolsMenu.add(m_ExecuteScriptAction);
        
      // Conditionally enable the ability to load and execute script configurations from a file
      if (ENABLE_LOAD_CONFIGURATION) {
         JMenuItem loadConfigMenuItem = m_ToolsMenu.add(m_LoadConfigAction);
         loadConfigMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_LOAD_CONFIG_MNEMONIC"));
      }
      
      // set up menu mnemonics for this menu
      m_ToolsMenu.setText(SalsaResource.getString("MENU_TOOLS"));
      m_ToolsMenu.setMnemonic(SalsaResource.getChar("MENU_TOOLS_MNEMONIC"));
      autoDiscoverMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_AUTO_DISCOVER_MNEMONIC"));
      rescanMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_RESCAN_MNEMONIC"));
      updateMonitorMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_UPDATE_MONITOR_MNEMONIC"));
      manageMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_MANAGE_MNEMONIC"));
      executeScriptMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_EXECUTE_SCRIPT_MNEMONIC"));
      autoDiscoverMenuItem.setIcon(null);
      rescanMenuItem.setIcon(null);
      updateMonitorMenuItem.setIcon(null);
      manageMenuItem.setIcon(null);
      executeScriptMenuItem.setIcon(null);

      // help hotkeys
      if (m_MainHelpBroker != null)
         ((DefaultHelpBroker) m_MainHelpBroker).enableHelpKey(getRootPane(), "dmv_main_screen", null);
         
      //
      // setup the help menu
      //
      m_HelpMenu = new NoFocusJMenu(); // don't display a border around menus 
      m_MainMenuBar.add(m_HelpMenu);
      m_HelpMenu.addSeparator();
      
      JMenuItem contentsMenuItem = new JMenuItem(SalsaResource.getString("MENU_ITEM_CONTENTS"));
      m_HelpMenu.add(contentsMenuItem);

      if (m_MainHelpBroker != null)
         ((DefaultHelpBroker) m_MainHelpBroker).enableHelpOnButton(contentsMenuItem, "use_help_DMV", null);

      // Add a separator
      m_HelpMenu.add(new JSeparator());
      JMenuItem aboutMenuItem = m_HelpMenu.add(m_AboutAction);

      // setup the mnemonics
      m_HelpMenu.setText(SalsaResource.getString("MENU_HELP"));
      m_HelpMenu.setMnemonic(SalsaResource.getChar("MENU_HELP_MNEMONIC"));
      contentsMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_CONTENTS_MNEMONIC"));
      aboutMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_ABOUT_MNEMONIC"));

      //
      // allocate room for the Logo
      //
      m_MainMenuBar.add(Box.createHorizontalStrut(m_LogoWidth));
   
      //
      // create the JSplitPane.
      //
      // make the panel and and table panes a little bigger than the maximum so they respond 
      // to stretching...
      Dimension maxDim = new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);

      // The whole view and the startup sequence depend on the tree model. Without it the else
      // branch exits.
      if (m_DeviceModel.getDeviceTreeModel() != null) {
         // Set enable status for view menu items based on current table
         m_DevTableModel = m_DeviceModel.getDeviceTableModel();
         // Sorting is offered only when the table has rows.
         if (m_DevTableModel.getRowCount() == 0)
         setViewMenuItemsEnabled(false);
         else
            setViewMenuItemsEnabled(true);

         // Create the view.  Note that enable handler must be known at this point.
         m_DeviceView = new DeviceView(this, m_DeviceModel, m_ActionMap, m_EnableHandler);
         m_DevTree = m_DeviceView.getDeviceTree();
         // Set the root of the tree model here so all the changeListeners
         // initialize properly
         m_DeviceModel.getDeviceTreeModel().setTree(m_DevTree);
         DeviceNode rootNode = (DeviceNode)m_DeviceModel.getDeviceTreeModel().getRoot();
         m_DeviceView.setSelectedNode(m_DevTree, rootNode);
         m_DeviceView.setMenuEnables( rootNode.getDomainNode());
         m_DeviceView.setEnableStatusPartiallyManagedItem();
    
            // Rows are expanded from the last one up to row 1, so the rows added by each expansion
            // never shift indices not yet visited. For rows 0 to 3 this expands 3, 2, then 1; the
            // root row 0 is left alone.
            for (int row = m_DevTree.getRowCount() -1; row > 0; row--)
                m_DevTree.expandRow(row);

         // Put the tree in a scroll pane.
         m_NodeTreePane = new JScrollPane(m_DevTree);
         m_NodeTreePane.setMaximumSize(maxDim);
         m_NodeTreePane.setBackground(UIManager.getColor("window"));
      
         // Put the table in a scroll pane.
         m_DeviceTable = m_DeviceView.getDeviceTable();
         // Pressing 'ENTER' in the table or the tree runs the Manage action
         // JTable
         m_DeviceTable.registerKeyboardAction(m_ManageAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
         // JTree
         m_DevTree.registerKeyboardAction(m_ManageAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
        
         m_DeviceTablePane = new JScrollPane(m_DeviceTable);
         m_DeviceTablePane.getViewport().setBackground(UIManager.getColor("window"));
         
         m_DeviceTablePane.setMaximumSize(maxDim);
      
         m_MainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
         m_MainSplitPane.setContinuousLayout(true);
         m_MainSplitPane.setAlignmentX(0.0f);
         m_MainSplitPane.add(m_NodeTreePane);
         m_MainSplitPane.add(m_DeviceTablePane);
         m_MainSplitPane.setMaximumSize(maxDim);
         m_MainSplitPane.setMinimumSize(new Dimension(Short.MIN_VALUE, Short.MIN_VALUE));
         // The divider starts 290 pixels from the left edge.
         m_MainSplitPane.setDividerLocation(290);
         m_MainSplitPane.setBackground(UIManager.getColor("window"));

         JPanel testPanel = new JPanel(new BorderLayout());
         testPanel.add(m_MainSplitPane, BorderLayout.CENTER);
         contentPane.add(testPanel, BorderLayout.CENTER);

         // Constructs the status bar
         JPanel statusPanel = new JPanel();
         statusPanel.setAlignmentX(0.0f);

         statusPanel.setLayout(new BorderLayout(4, 8));
         // Make it so the vertical size won't change as the frame grows.
         statusPanel.setMaximumSize(new Dimension(1600, 20));

         // Adds Overall Health Status indicator
         m_OverallHealthStatusPanel = new OverallHealthStatusPanel(m_MainFrame, null);
         statusPanel.add(m_OverallHealthStatusPanel, BorderLayout.WEST);

         // status bar sub-panel for both the monitor-capable indicator and the progress label
         JPanel centerStatusPanel = new JPanel();
         centerStatusPanel.setAlignmentX(0.0f);
         centerStatusPanel.setLayout(new BorderLayout(4, 8));

        // MonitorUpdater determines initial monitor capability
         m_MonitorUpdater.determineMonitorAvailability();

        // Initialize the monitor-capable panel and the monitoring functionality
        // based on whether or not the monitor is reachable
        if (!m_MonitorUpdater.isMonitorReachable()) {// disable tools->updatemonitor
           m_EnableHandler.enableByEvent(2, false);
        }
        else{

            // The monitor is reachable
            JPanel monitorCapablePanel = new JPanel();
            monitorCapablePanel.setLayout(new BorderLayout(2, 8));
		   
            monitorCapablePanel.add(Box.createRigidArea(new Dimension(2, 0)), BorderLayout.WEST);
            monitorCapablePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

            JLabel monitorCapableLabel = new JLabel(
                SalsaResource.getIcon(this.getClass(), "ICON_MONITOR_CAPABLE")
            );
		 
            monitorCapableLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_MONITOR_CAPABLE"));
            monitorCapablePanel.add(monitorCapableLabel, BorderLayout.CENTER);
            monitorCapablePanel.add(Box.createRigidArea(new Dimension(2, 0)), BorderLayout.EAST);
		   
            // The monitor-capable icon is shown only when the monitor is reachable at startup.
            centerStatusPanel.add(monitorCapablePanel, BorderLayout.WEST);
        }

        m_ProgressLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        centerStatusPanel.add(m_ProgressLabel, BorderLayout.CENTER);
        statusPanel.add(centerStatusPanel, BorderLayout.CENTER);

        // Create the bar that shows progress graphically
        m_ProgressBar = new DMVProgressBar(new Dimension(120, 15));
        m_ProgressBar.setBorder(new BevelBorder(BevelBorder.LOWERED));

        statusPanel.add(m_ProgressBar, BorderLayout.EAST);

        // Add the status panel to the DMV panel
        contentPane.add(statusPanel, BorderLayout.SOUTH);

        //
        // Add listeners
        //
        m_ByNameMenuItem.addActionListener(viewMenuAction);
        m_ByServerMenuItem.addActionListener(viewMenuAction);
        m_ByStatusMenuItem.addActionListener(viewMenuAction);
        m_ByCommentMenuItem.addActionListener(viewMenuAction);
        m_EnableHandler.enableKeyboardCommands();
        m_OverallHealthStatusPanel.showInitializationLabel(true);
        
           // The frame is shown and the services start only with a data store.
           if (m_DataStore != null) {
            if (m_MainHelpBroker != null)
              m_MainHelpBroker.initPresentation();

            m_DeviceModel.setView(m_DeviceView);

              // Made it here without being exited during initialization.
              // Make the frame visible
              m_MainFrame.setVisible(true);
              hideSplashScreen();

              // Add the SYMbol device factory chains to the NodeProvider.
            theSYMbolDeviceFactory = new SYMbolDeviceFactory(m_NodeProvider);
            m_NodeProvider.addDeviceFactory(theSYMbolDeviceFactory);
            // The SD device factory is added only under feature option 1.
            if(FeatureOption.getFeatureOption() == 1 ){
                // Add the SD device factory chains to the NodeProvider
                theSDDeviceFactory = new SDDeviceFactory(m_NodeProvider);
                m_NodeProvider.addDeviceFactory(theSDDeviceFactory);
            }
              // Listener for the Device Coupler shutdown messages
              m_CouplerShutdownListener = new MainCouplerShutdownListener(m_MainFrame, m_NodeProvider);
              // and for the SD device coupler shutdown messages (it registers itself)
              new MainSDCouplerShutdownListener(m_MainFrame, m_NodeProvider);

            // initialize the data logging components
            m_LogListener = new MainLogListener(m_MainFrame, m_NodeProvider, m_AlertManager, m_MainHelpBroker);

            // register the monitor updater for data store writes
            if (m_MonitorUpdater.isMonitorReachable()) {
               // The write listener is registered only when the monitor is reachable. ExitDMVTask
               // removes it unconditionally.
               m_DataStore.addDSWriteListener(m_MonitorUpdater);
            }
            // Set the tree on the tree model and select the root node.
            m_DeviceModel.getDeviceTreeModel().setTree(m_DevTree);
            rootNode = (DeviceNode)m_DeviceModel.getDeviceTreeModel().getRoot();
            m_DeviceView.setSelectedNode(m_DevTree, rootNode);
            m_DevTree.setSelectionRow(0);
            m_DevTree.setStoredTreePath(m_DevTree.getSelectionPath());
            // Fill in the tree model from the DataStore-> 
            m_DeviceModel.getDeviceTreeModel().reload(rootNode);
            m_DeviceModel.rebuildDeviceTable();
            m_OverallHealthStatusPanel.refreshOverallHealth(m_NodeProvider);

            // Set focus to the Device Tree
            m_DevTree.requestFocus();
            // Tab order is a cycle: tree, then table, then toolbar, then back to the tree.
            m_DevTree.setNextFocusableComponent(m_DeviceTable);
            m_DeviceTable.setNextFocusableComponent(m_MainToolBar);
            m_MainToolBar.setNextFocusableComponent(m_DevTree);

            //start the NodeProvider on a separate thread
            startNodeProviderTask = new StartNodeProviderTask(this, new StartNodeProviderTaskComplete());
            startNodeProviderTask.start();

            // The auto-discovery prompt is shown on the event thread while the NodeProvider is
            // still starting.
            checkForAutoDiscovery(m_NodeProvider);
            m_EnableHandler.enableByEvent(2, false);
         }
      } else {
         exitDMV();
      }

        // Not reached when the data store or the NodeProvider failed to load. It runs until
        // ExitDMVTask sets m_Stop.
        new GarbageCollectorThread(this).start();
    }

    class ViewMenuAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // These are model column indexes 0, 2, 3 and 4; model column 1 has no sort item. Each
            // one is converted to a view index, because the user can reorder the columns.
            int col = -1; // invalid
                
            Object object = e.getSource();
                
            if (object == m_ByNameMenuItem)
               col = 0;
            else if (object == m_ByStatusMenuItem)
               col = 2;
            else if (object == m_ByServerMenuItem)
               col = 3;
            else if (object == m_ByCommentMenuItem)
               col = 4;
                
            if (col != -1) {
               // convertColumnIndexToView returns -1 when that model column is not displayed.
               col = m_DeviceTable.convertColumnIndexToView(col);
               m_DeviceTable.sortOnColumn(col);
            }
        }
    }

   private static class StartNodeProviderTask extends BackgroundTask {
        private final MainScreen mainScreen;

      public StartNodeProviderTask(MainScreen mainScreen, StartNodeProviderTaskComplete caller) {
         super(caller);
            this.mainScreen = mainScreen;
      }

      public void performOp() {
            mainScreen.m_NodeProvider.start();
      }
   }

   /**
    * Success and failure are handled the same way: hide the initialization label and refresh the
    * health display.
    */
   private class StartNodeProviderTaskComplete implements BackgroundTaskComplete {
      StartNodeProviderTaskComplete() {}
      public void done() {
         m_OverallHealthStatusPanel.showInitializationLabel(false);
         m_OverallHealthStatusPanel.updateOverallHealthStatusDisplay();
         m_OverallHealthStatusPanel.invalidate();
         m_OverallHealthStatusPanel.validate();
      }
      public void handleException(Exception e) {
         m_OverallHealthStatusPanel.showInitializationLabel(false);
         m_OverallHealthStatusPanel.updateOverallHealthStatusDisplay();
         m_OverallHealthStatusPanel.invalidate();
         m_OverallHealthStatusPanel.validate();
      }
   } 

    //-----------------------------------------------------------------------------
    //  ClearProgressLabelHandler
    //
    //  Listens for various user inputs which are interpreted as "click in the upper
    //  pane" and clears the progress label when this happens.
    private static class ClearProgressLabelHandler extends MouseAdapter implements ActionListener {
        /**
         * Holds the screen so it can clear the label. The label is checked for null before it is
         * cleared.
         */
        private final MainScreen mainScreen;

        ClearProgressLabelHandler(MainScreen mainScreen) {
            this.mainScreen = mainScreen;
        }

        public void actionPerformed(ActionEvent e) {
            clear();
        }

        private void clear() {
            if (mainScreen.m_ProgressLabel != null)
                mainScreen.m_ProgressLabel.clearLabel();
        }

        public void mouseClicked(MouseEvent e) {
            clear();
        }
    }

   /**
    * Public mutator method to set the enabled state of
    * the main DMV window.
    *
    *   @param enabled Whether or not to enable the window
    */
   public void setEnabled(boolean enabled) 
   { 
      // implementation ensures that when multiple dialogs appear
      // the main screen window will actually be disabled
      if (!isVisible()) 
         return;

      if(!enabled){
         m_ChildDialogCount++;
         if(m_ChildDialogCount == 1){
            super.setEnabled(enabled);
            return;
         }
      }
      else {
         m_ChildDialogCount--;
         if(m_ChildDialogCount == 0){
            super.setEnabled(enabled);
         }
      }
   }

    /**
     * Metal is replaced by Motif, and any other platform look and feel is used as is. Every
     * failure is only traced, and the current look and feel stays in place.
     */
    void setLookAndFeel() {

        // use the platform look and feel, but use motif instead of metal
        try {
            String systemLAF = UIManager.getSystemLookAndFeelClassName();
                
            // compareTo returning 0 means the two strings are equal.
            if (systemLAF.compareTo(METAL_LAF_CLASS_NAME) == 0) {
               UIManager.setLookAndFeel(MOTIF_LAF_CLASS_NAME);
               
               // Make it so focus is always on selected item in the tree.
               UIManager.put("Tree.changeSelectionWithFocus", Boolean.TRUE);
                } 
                else {
                        // Set the current look and feel
                        UIManager.setLookAndFeel(systemLAF);
                
                        if (systemLAF.compareTo(MOTIF_LAF_CLASS_NAME) == 0) {
                                // Make it so focus is always on selected item in the tree.
                                UIManager.put("Tree.changeSelectionWithFocus", Boolean.TRUE);
                        }
                }
        } catch (UnsupportedLookAndFeelException e) {
            if(Trace.isTracing(79))
                Trace.printf(79, "L&F not allowed on this platform: %s\n", e.toString());
        } catch(java.lang.ClassNotFoundException e) {
            if(Trace.isTracing(79))
                Trace.printf(79, "L&F class not found: %s\n", e.toString());
        } catch(java.lang.InstantiationException e) {
            if(Trace.isTracing(79))
                Trace.printf(79, "Unable to instantiate L&F class: %s\n", e.toString());
        } catch(java.lang.IllegalAccessException e) {
            if(Trace.isTracing(79))
                Trace.printf(79, "L&F class not accessible: %s\n", e.toString());
        } catch(Exception e) {
            if(Trace.isTracing(79))
                Trace.printf(79, "Unidentified error loading L&F: %s\n", e.toString());
        }       
    }

    /**
     * Hides the popup menu of the View menu if it is visible.
     */
    public void setPopupMenusVisible(boolean flag) {
        // The flag is ignored. This only hides the View menu popup when it is showing.
        JPopupMenu popup = m_ViewMenu.getPopupMenu();

        if (popup.isVisible()) {
            popup.setVisible(false);
        }
    }

	/**
     * Enables or disables the menu items that require the table to have
     * some data in it.
     */
    public void setViewMenuItemsEnabled(boolean flag) {
        // The View menu items are created in run(), so this must not be called before that.
        m_ByNameMenuItem.setEnabled(flag);
        m_ByStatusMenuItem.setEnabled(flag);
        m_ByServerMenuItem.setEnabled(flag);
        m_ByCommentMenuItem.setEnabled(flag);
    }

    /*
     * showInitAutoDiscoveryDialog method:
     *
     * This method constructs and displays a MessageBox with a prompt to
     *    inform the user that we have no device info and ask if they want
     *    to initiate an AutoDiscovery.
     */
    private void showInitAutoDiscoveryDialog() {
        // The main frame is disabled around the dialog through the counted setEnabled.
        setEnabled(false);
        MessageBox autoDiscovDialog = new MessageBox(
            m_MainFrame,
            SalsaResource.getString("TITLE_INIT_AUTO_DISCOV"),
            SalsaResource.getString("MESSAGE_INIT_AUTO_DISCOV"),
            SalsaResource.getIcon(getClass(), "ICON_AUTO_DISCOVER_CONFIRM"),
            24,
            11, 
            false);
                
        autoDiscovDialog.setHelpID(m_MainHelpBroker, "initial_auto_discovery");
        autoDiscovDialog.setVisible(true);
        // A response of 15 when the dialog closes starts auto discovery on its own thread.
        autoDiscovDialog.addWindowListener(new AutoDiscoveryDialogListener(this));
        setEnabled(true);
    }

    /*
     * showSplashScreen method:
     *
     * This is the method called to show the splash screen. This
     *    method was created so it could be used by other classes.
     */
    void showSplashScreen() {
        // Called from the constructor after m_MainFrame is set, so the splash screen's owner is
        // this frame.
        m_SplashScreen = new SplashScreen(m_MainFrame);
        m_SplashScreen.display();
    }

    /**
     * Actions tied to event 1 are disabled before the discovery thread starts.
     */
    final void startAutoDiscoveryThread() {
        // disable available actions and menu items
        m_EnableHandler.enableByEvent(1, false); 

        // start the auto discovery in its own thread
        AutoDiscoveryThread adt = new AutoDiscoveryThread(this, m_EnableHandler, m_DeviceModel);
        adt.start();
    }

    // ExitAction Class that invokes MainScreen.exitDMV()
    static class ExitAction extends AbstractMultipleEnableAction {
        /**
         * Exit goes through exitDMV, the same path as the window close button.
         */
        private final MainScreen mainScreen;

        public ExitAction(MainScreen mainScreen) {
            super(SalsaResource.getString("MENU_ITEM_EXIT"), null);
            this.mainScreen = mainScreen;
        }

        // Quit the application
        public void actionPerformed(ActionEvent e) {
            mainScreen.exitDMV();
        }
    }

   /**
    * Not a daemon thread. It ends when m_Stop is set, or when System.exit stops the VM.
    */
   static class GarbageCollectorThread extends Thread {
        private final MainScreen mainScreen;

        GarbageCollectorThread(MainScreen mainScreen) {
            this.mainScreen = mainScreen;
        }

      public void run() {
         Runtime  runTime  = Runtime.getRuntime();
         NumberFormat numberFormat = NumberFormat.getInstance();
         // Starting at the multiplier makes the first cycle trace immediately: ++counter gives 7,
         // which is at least 6.
         int counter   = TRACE_MEMORY_USAGE_DELAY_MULTIPLIER;

         setName("DMVGarbageCollectorThread");

            while (!mainScreen.m_Stop) {
            // trace the memory usage once every few cycles
            if (Trace.isTracing(80) && ++counter >= TRACE_MEMORY_USAGE_DELAY_MULTIPLIER) {
               counter = 0;
               Trace.println(80, numberFormat.format(runTime.freeMemory()) + " out of " + numberFormat.format(runTime.totalMemory()) + " bytes free");
            }

            try {
               System.gc();                  // run the garbage collector 
               System.runFinalization();     // try to run the finalizers
                  
               sleep(GARBAGE_COLLECTOR_DELAY);
            } catch (Exception e) {
               Trace.println(79, "Exception occurred in GarbageCollectorThread");
               Trace.printStackTrace(79, e);
            }
         }
      }
   }
}
