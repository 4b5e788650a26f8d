/*
 * Shows the storage array's volume copies in a sortable table window, with menu bar and popup
 * actions to re-copy, stop, remove, change priority and switch the target read-only flag. The
 * constructor turns the facade's copy list into table rows, builds the frame, preselects the row
 * that matches the caller's selection and only then registers as an array listener. Array change
 * events are compared with the table model on the Swing event thread, which then fires either
 * per-row events or a whole-table refresh. Actions that change the array run as background tasks
 * behind a busy window that a shared completion callback closes. A progress thread feeds per-copy
 * progress, which the status label shows only while exactly one in-progress copy is selected.
 */
package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.SortableJTable;
import zaltevo.v0840api09.sam.SortableTableModel;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.ManagementObjectVersion;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.CopyProgressActionThread;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0840api09.sam.util.VolumeOperationThread;
import zaltevo.v0840api09.symbol.VolumeActionProgress;
import zaltevo.v0840api09.symbol.VolumeCopyStatus;
import zaltevo.v0840api09.symbol.VolumeStatus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Serves as its own listener for array events, menu actions and table selection. Each of these
 * paths ends in updateMenus, so the enabled menu items follow the current selection and the copy
 * states. It also acts as the sortable source provider for the table machinery.
 */
public final class CopyManagerJFrame extends javax.swing.JFrame implements StorageArrayListener, java.awt.event.ActionListener, javax.swing.event.ListSelectionListener,SamSourceProvider
{
    /**
     * Horizontal gap, in pixels, between the copy count label and the progress label in the status
     * panel's BorderLayout.
     */
    private static final int STATUS_PANEL_HGAP = 4;
    /**
     * Vertical gap, in pixels, in the status panel's BorderLayout.
     */
    private static final int STATUS_PANEL_VGAP = 8;
    /**
     * With the 18 px row height, the initial viewport is sized for this many rows, which makes it
     * 144 px tall.
     */
    private static final int NUM_ROWS_TO_DISPLAY = 8;
    private static final int HEIGHT_SIZE_OF_TABLE_ROWS = 18;
    /**
     * If more than this many rows are updated, added or removed in one notify pass, notify fires
     * one whole-table refresh instead of per-row events.
     */
    private static final int NUM_ROWS_UPDATED_BEFORE_TABLE_CHANGED = 15;
    /**
     * The unit words are read from resources once, when the class is loaded, and are not reloaded
     * later. The plural forms are the defaults, and updateProgressLabel swaps in the singular
     * forms when a count is exactly 1.
     */
    private static String HOURS_TEXT = Resource.getString("HOURS_TEXT");
    private static String MINUTES_TEXT = Resource.getString("MINUTES_TEXT");
    private static String HOUR_TEXT = Resource.getString("HOUR_TEXT");
    private static String MINUTE_TEXT = Resource.getString("MINUTE_TEXT");
    /**
     * Polling interval in milliseconds that notify waits while an earlier reconciliation is still
     * running on the event thread.
     */
    private static final long SLEEP_TIME = 500;
    /**
     * Limit in milliseconds on that wait. Once the accumulated sleep time passes it, notify stops
     * waiting and queues its work anyway.
     */
    private static final int MAX_NOTIFY_WAIT = 30000;

    //--------------------------------------------------------------------------
    //Instance variables
    //--------------------------------------------------------------------------
    private HelpBroker m_HelpBroker = null;
    /**
     * Used only by setVisible, to place this frame relative to the caller's window.
     */
    private Window m_Parent =null;
    /**
     * Source of the copy list, the array label and per-copy progress, and the target of every
     * array-changing operation started from this frame, including those started from the anonymous
     * background tasks.
     */
    StorageArrayFacade m_Facade=null;
    /**
     * Holds at most one busy window at a time. CopyOperationCompleteTask.done closes it and sets
     * the field back to null, so the field is non-null only while an operation is still pending.
     */
    BusyWindow m_BusyWindow=null;
    /**
     * Written on the Swing event thread inside the notify runnable and read by whatever thread
     * calls notify. It is volatile so that the polling loop sees each change without any locking.
     */
    private volatile boolean m_IsNotifyRunning = false;

    /**
     * The view over the sortable wrapper model. Its row indices are view indices and must be
     * translated before they are used with the underlying copy model.
     */
    SortableJTable m_CopyTable = null;
    /**
     * Holds the VolumeCopyJTableRow objects in model order. notify adds, updates and removes
     * copies here and fires the table events from it.
     */
    private CopyManagerJTableModel m_CopyManagerTableModel = null;
    /**
     * Wraps the copy model and sorts it on columns 0 and 1. getTrueRowIndex turns a view index
     * into a model index, and getViewRowIndex does the reverse.
     */
    private SortableTableModel m_CopyManagerSortableTableModel = null;
    /**
     * Created in the constructor and stopped in dispose. Rows are registered with it only while
     * their copy status is in progress.
     */
    private CopyProgressActionThread m_CopyProgressThread = null;
    JScrollPane m_CopyTableScrollPane = null;
    private JPanel m_StatusPanel = null;
    private JPanel m_MainPanel = null;
    private JLabel m_CopyCountLabel = null;
    private JLabel m_CopyProgressLabel = null;

    //Menu components
    private JMenuBar m_MenuBar = null;
    /**
     * Menu bar menus. They are kept as fields although only their items are used after buildFrame.
     */
    private JMenu m_CopyMenu = null;
    private JMenu m_ChangeMenu = null;
    private JMenu m_TargetVolumePermissions = null;
    private JMenu m_HelpMenu = null;
    private JMenuItem m_HelpContentsMenuItem = null;
    private JPopupMenu m_PopupMenu = null;


    /**
     * Menu bar items. Each one has a popup twin below, and actionPerformed treats both items of a
     * pair the same way.
     */
    private JMenuItem  m_ReCopyMenuItem = null;
    private JMenuItem  m_StopCopyMenuItem = null;
    private JMenuItem  m_RemoveCopiesMenuItem = null;
    private JMenuItem  m_ChangeCopyPriorityMenuItem = null;
    private JMenuItem  m_EnableTargetReadOnlyMenuItem = null;
    private JMenuItem  m_DisableTargetReadOnlyMenuItem = null;


    /**
     * Popup twins of the menu bar items. updateMenus always enables or disables each twin together
     * with its menu bar item.
     */
    private JMenuItem  m_PopupReCopyMenuItem = null;
    private JMenuItem  m_PopupStopCopyMenuItem = null;
    private JMenuItem  m_PopupRemoveCopiesMenuItem = null;
    private JMenuItem  m_PopupChangeCopyPriorityMenuItem = null;
    private JMenuItem  m_PopupEnableTargetReadOnlyMenuItem = null;
    private JMenuItem  m_PopupDisableTargetReadOnlyMenuItem = null;

    /**
     * Rebuilt at the start of every notify run. The vectors hold Integer model-row indices of the
     * rows that were added, updated or removed, and the table events are fired from them.
     */
    private Vector m_AddedRows;
    private Vector m_UpdatedRows;
    private Vector m_RemovedRows;

    //--------------------------------------------------------------------------
    //Constructor
    //--------------------------------------------------------------------------
    public CopyManagerJFrame(final Window   parent,
                            final SelectionEvent  selectedInfo,
                            final StorageArrayFacade theFacade,
                            final HelpBroker helpBroker)
    {
        // The help broker may be null, and buildFrame then skips help registration.
        m_HelpBroker = helpBroker;
        m_Parent = parent;
        m_Facade = theFacade;
        // The initial rows come from the array snapshot held by the facade at construction time.
        // Later changes arrive only through notify.
        VolumeCopyInfo[] volumeCopyInfos = m_Facade.getStorageArrayInfo().getVolumeCopyInfos();
        VolumeCopyJTableRow[] rows=new VolumeCopyJTableRow[volumeCopyInfos.length];

        // Must exist before buildFrame runs, because buildFrame registers every copy that is
        // already in progress with this thread.
        m_CopyProgressThread = new CopyProgressActionThread(m_Facade);

        for (int count=0; count < volumeCopyInfos.length; count++)
        {
            // Each initial row starts with an empty progress object. Rows that notify adds later
            // ask the facade for their current progress instead.
            VolumeActionProgress myVolumeActionProgress = new VolumeActionProgress();

            if (Trace.isTracing(72))
            {
                Trace.println(72,"Creating new TableRow: " +
                              ((VolumeInterface)volumeCopyInfos[count].getSourceObjectInfo()).getDisplayLabel() + " - " +
                              ((VolumeInterface)volumeCopyInfos[count].getTargetObjectInfo()).getDisplayLabel());
            }
            rows[count]=new VolumeCopyJTableRow(volumeCopyInfos[count],myVolumeActionProgress);
        }

        //Need to update table rows with data
        buildFrame( rows );

        //Select appropriate row in table.
        //Special Note: Only Arrays.. Volume, Snapshot, and Ghost Volumes..
        //all other types should be ignored

        ManagementObjectReference ref;

        // Only the listed selection types resolve to a reference. The first group reads the
        // selected volume, 9 reads the snapshot and the last group reads the ghost volume. Any
        // other type leaves ref null, and no row is preselected.
        switch (selectedInfo.getSelectionType())
        {
        case 1:
        case 28:
        case 29:
            ref = selectedInfo.getVolume().getReference();
            break;
        case 9:
            ref = selectedInfo.getSnapshot().getReference();
            break;
        case 16:
        case 25:
        case 27:
        case 31:
        case 32:
            ref = selectedInfo.getGhostVolume().getReference();
            break;
        default:
            ref = null;
        }

        if (ref != null)
        {
            for (int count=0; count < rows.length; count++)
            {
                // A copy matches when the selected object is either its source or its target. The
                // loop stops at the first such row in model order.
                ManagementObjectReference sourceManagementObjectReference = ((ManagementObjectVersion)rows[count].getVolumeCopyInfo().getSourceObjectInfo()).getReference();
                ManagementObjectReference targetManagementObjectReference = ((ManagementObjectVersion)rows[count].getVolumeCopyInfo().getTargetObjectInfo()).getReference();

                if (sourceManagementObjectReference.equals(ref) ||
                    targetManagementObjectReference.equals(ref))
                {
                    //final alias for sortedRowNumber for use in Runnable below
                    final int sortedRowNum =
                        m_CopyManagerSortableTableModel.getViewRowIndex(count);
                    // The cell rectangle is computed now, from the layout as it stands at
                    // construction, and the runnable below only reuses it.
                    final Rectangle cellRect =
                        m_CopyTable.getCellRect(sortedRowNum,0,true);
                    //Must use swing utilities to avoid multi-threaded problems
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // Setting the selection fires valueChanged, which runs updateMenus
                            // again and shows progress if the selected copy is in progress.
                            m_CopyTable.getSelectionModel().setSelectionInterval(sortedRowNum,sortedRowNum);
                            //Scroll to selected row
                            m_CopyTableScrollPane.getViewport().scrollRectToVisible(cellRect);
                        }
                    });
                    //Only need to set the row index of what we found. No needed to iterate through rest of rows
                    break;
                }
            }
        }

        // The deferred selection has not been applied at this point, so every action starts
        // disabled until the runnable above or the user selects a row.
        updateMenus();

        // Closing the window, whether by the title bar or by Escape through EscapeKeyListener,
        // goes through dispose. That stops the progress thread and removes the array listener.
        addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent event)
                {
                    dispose();
                }
            }
        );

        // The frame registers as a listener only after the table and model exist, so a notify call
        // can never reach a half-built frame.
        m_Facade.addStorageArrayListener(this);
        // Gives the copy model a reference back to this frame.
        m_CopyManagerTableModel.setCopyManagerFrame(this);

    } /*Constructor*/

    //--------------------------------------------------------------------------
    //Button event handlers
    //--------------------------------------------------------------------------
    public void actionPerformed(final java.awt.event.ActionEvent event)
    {
        //Handle Menu Items
        Object selectedMenuItem = event.getSource();

        // Resolved once, before the dispatch below. Every branch works on the same model rows,
        // even if the selection changes while a dialog is open.
        VolumeCopyJTableRow[] selectedRows = getCurrentSelectedTableRows();

        if ( (selectedMenuItem == m_ReCopyMenuItem) ||
             (selectedMenuItem == m_PopupReCopyMenuItem) )
        {
            // Uses only the first selected row. updateMenus enables Re-copy only for a single
            // selection that is not in progress or pending.
            new ReCopyJDialog(this, m_HelpBroker, m_Facade,
                selectedRows[0].getVolumeCopyInfo()).setVisible(true);
        }
        else if ( (selectedMenuItem == m_StopCopyMenuItem) ||
                  (selectedMenuItem == m_PopupStopCopyMenuItem) )
        {
            // The stop dialog also acts on the first row only, and Stop is enabled only when
            // exactly one row is selected.
            showStopCopyDialog(selectedRows);
        }
        else if ( (selectedMenuItem == m_RemoveCopiesMenuItem) ||
                  (selectedMenuItem == m_PopupRemoveCopiesMenuItem) )
        {
            // Removes every selected copy after the user confirms.
            showRemoveCopyDialog(selectedRows);
        }
        else if ( (selectedMenuItem == m_ChangeCopyPriorityMenuItem) ||
                  (selectedMenuItem == m_PopupChangeCopyPriorityMenuItem) )
        {
            // Unlike Re-copy and Stop, Change Priority passes every selected copy to the dialog.
            VolumeCopyInfo[] selectedInfo = new VolumeCopyInfo[selectedRows.length];
            for (int i = 0; i < selectedRows.length; i++)
            {
                selectedInfo[i] = selectedRows[i].getVolumeCopyInfo();
            }
            new ChangeCopyPriorityDialog(this, m_HelpBroker, m_Facade,
                selectedInfo).setVisible(true);
        }
        else if ( (selectedMenuItem == m_EnableTargetReadOnlyMenuItem) ||
                  (selectedMenuItem == m_PopupEnableTargetReadOnlyMenuItem) )
        {
            // true asks for write protection on each selected copy's target, and false below asks
            // for it to be lifted.
            changeTargetWriteProtect(selectedRows,true);
        }
        else if ( (selectedMenuItem == m_DisableTargetReadOnlyMenuItem) ||
                  (selectedMenuItem == m_PopupDisableTargetReadOnlyMenuItem) )
        {
            changeTargetWriteProtect(selectedRows,false);
        }
    } /*actionPerformed*/

    //--------------------------------------------------------------------------
    //Layout all of the components and widgets on the JFrame
    //--------------------------------------------------------------------------
    private void buildFrame(VolumeCopyJTableRow[] rows)
    {
        JMenu  changeMenu = null;
        JMenu  targetVolumePerm = null;
        // A one-element argument array for the copy count message format.
        int numberOfElements = 1;
        Object numberOfElementsInProgressObject[] = new Object[numberOfElements];

        Vector    sortColumnVector = new Vector();
        // The same listener is added to the table and to the frame, so Escape closes the window
        // whether or not the table has keyboard focus.
        EscapeKeyListener escapeListener=new EscapeKeyListener( this );

        //Build into a scroll pane
        m_CopyManagerTableModel = new CopyManagerJTableModel( rows);

        // Only the first row receives the model reference. An empty copy list skips this step.
        if (rows.length > 0)
        {
            rows[0].setTableModel(m_CopyManagerTableModel);
        }

        //Need to pass into SortableTableModel that will wrap around CopyManagerJTableModel
        sortColumnVector.addElement(new Integer(0));
        sortColumnVector.addElement(new Integer(1));
        m_CopyManagerSortableTableModel = new SortableTableModel(m_CopyManagerTableModel,sortColumnVector);
        m_CopyTable = new SortableJTable(m_CopyManagerSortableTableModel);
        m_CopyTable.getSelectionModel().addListSelectionListener(this);
        // Cells whose column class is JLabel are drawn by NameCellRenderer, which adds the lock
        // icon to column 1.
        m_CopyTable.setDefaultRenderer(JLabel.class,new NameCellRenderer(this));
        m_CopyTable.setRowSelectionAllowed(true);
        m_CopyTable.setRowHeight(HEIGHT_SIZE_OF_TABLE_ROWS);
        m_CopyTable.setShowGrid(false);
        m_CopyTable.addMouseListener(new CopyTableMouseListener(this));
        // The viewport starts as wide as the table's preferred width and 18 × 8 = 144 px tall.
        m_CopyTable.setPreferredScrollableViewportSize(new Dimension(m_CopyTable.getPreferredSize().width,m_CopyTable.getRowHeight()*NUM_ROWS_TO_DISPLAY));
        m_CopyTable.addKeyListener( escapeListener );
        addKeyListener( escapeListener );

        // Run after the table exists, because the widths are measured against its column model and
        // renderer.
        setTableColumnWidths();

        //Add progress listeners for copies in progress
        for(int count=0; count < rows.length; count++)
        {
            // At startup only copies that are in progress get a progress listener. Copies that
            // move into progress later are added by notify when it sees the change.
            if (rows[count].getVolumeCopyInfo().getStatus().getValue() == VolumeCopyStatus.COPY_IN_PROGRESS)
            {
                m_CopyProgressThread.addProgressListener(rows[count], rows[count].getVolumeCopyInfo());
            }
        }


        //Set up the main panel to house the scroll pane and labels
        m_MainPanel = new JPanel();
        m_MainPanel.setLayout(new BorderLayout());

        //Set up the menu bar
        m_MenuBar = new JMenuBar();

        //Main Menu Options
        m_CopyMenu = new JMenu(Resource.getString("MENU_COPY"));
        // Labels and mnemonics come from resource keys, and the popup items below reuse the same
        // keys.
        m_CopyMenu.setMnemonic(Resource.getChar("MENU_COPY_MNEMONIC"));
        m_ReCopyMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_RECOPY"));
        m_ReCopyMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_RECOPY_MNEMONIC"));
        m_ReCopyMenuItem.addActionListener( this );
        m_CopyMenu.add(m_ReCopyMenuItem);
        m_StopCopyMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_STOP"));
        m_StopCopyMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_STOP_MNEMONIC"));
        m_StopCopyMenuItem.addActionListener( this );
        m_CopyMenu.add(m_StopCopyMenuItem);
        m_CopyMenu.addSeparator();
        m_RemoveCopiesMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_REMOVE"));
        m_RemoveCopiesMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_REMOVE_MNEMONIC"));
        m_RemoveCopiesMenuItem.addActionListener( this );
        m_CopyMenu.add(m_RemoveCopiesMenuItem);

        //Change Menu
        m_ChangeMenu = new JMenu(Resource.getString("MENU_CHANGE"));
        m_ChangeMenu.setMnemonic(Resource.getChar("MENU_CHANGE_MNEMONIC"));
        m_ChangeCopyPriorityMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_CHANGE_PRIORITY"));
        m_ChangeCopyPriorityMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_CHANGE_PRIORITY_MNEMONIC"));
        m_ChangeCopyPriorityMenuItem.addActionListener( this );
        m_ChangeMenu.add(m_ChangeCopyPriorityMenuItem);

        //Target Volume Submenu
        m_TargetVolumePermissions = new JMenu(Resource.getString("MENU_TARGET_VOLUME_PERMS"));
        m_TargetVolumePermissions.setMnemonic(Resource.getChar("MENU_TARGET_VOLUME_PERMS_MNEMONIC"));

        m_EnableTargetReadOnlyMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_ENABLE_READ_ONLY"));
        m_EnableTargetReadOnlyMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_ENABLE_READ_ONLY_MNEMONIC"));
        m_EnableTargetReadOnlyMenuItem.addActionListener( this );
        m_TargetVolumePermissions.add(m_EnableTargetReadOnlyMenuItem);

        m_DisableTargetReadOnlyMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_DISABLE_READ_ONLY"));
        m_DisableTargetReadOnlyMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_DISABLE_READ_ONLY_MNEMONIC"));
        m_DisableTargetReadOnlyMenuItem.addActionListener( this );
        m_TargetVolumePermissions.add(m_DisableTargetReadOnlyMenuItem);


        //Adding Target Volume Submenu to Change Menu
        m_ChangeMenu.addSeparator();
        m_ChangeMenu.add(m_TargetVolumePermissions);

        //Help Menu
        m_HelpMenu = new JMenu(Resource.getString("MENU_HELP"));
        m_HelpMenu.setMnemonic(Resource.getChar("MENU_HELP_MNEMONIC"));
        m_HelpContentsMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_CONTENTS"));
        m_HelpContentsMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_CONTENTS_MNEMONIC"));
        m_HelpMenu.add(m_HelpContentsMenuItem);

        //Set help items
        if (m_HelpBroker != null)
        {
            // The help ID is bound both to the Contents item and to the help key on the root pane.
            // With a null broker the Contents item has no action.
            m_HelpBroker.enableHelpOnButton(m_HelpContentsMenuItem, "use_copy_manager", null);
            m_HelpBroker.enableHelpKey(getRootPane(), "use_copy_manager", null);
        }


        //Adding menus to menubar
        m_MenuBar.add(m_CopyMenu);
        m_MenuBar.add(m_ChangeMenu);
        m_MenuBar.add(m_HelpMenu);


        //Adding menu to JFrame
        this.setJMenuBar(m_MenuBar);

        //Updated pop up Menu Items
        m_PopupMenu = new JPopupMenu();
        // The popup uses its own menu items rather than the menu bar ones, because a Swing
        // component can have only one parent. Both sets are wired to this frame.
        m_PopupReCopyMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_RECOPY"));
        m_PopupReCopyMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_RECOPY_MNEMONIC"));
        m_PopupReCopyMenuItem.addActionListener( this );
        m_PopupMenu.add(m_PopupReCopyMenuItem);
        // The popup Stop item has its own label key but shares the menu bar mnemonic.
        m_PopupStopCopyMenuItem = new JMenuItem(Resource.getString("POPUP_MENU_ITEM_STOP"));
        m_PopupStopCopyMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_STOP_MNEMONIC"));
        m_PopupStopCopyMenuItem.addActionListener( this );
        m_PopupMenu.add(m_PopupStopCopyMenuItem);
        m_PopupMenu.add(new JPopupMenu.Separator());
        m_PopupRemoveCopiesMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_REMOVE"));
        m_PopupRemoveCopiesMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_REMOVE_MNEMONIC"));
        m_PopupRemoveCopiesMenuItem.addActionListener( this );
        m_PopupMenu.add(m_PopupRemoveCopiesMenuItem);
        m_PopupMenu.add(new JPopupMenu.Separator());
        // The popup's Change submenu and its nested permissions submenu are held only in locals,
        // because only their leaf items are needed later.
        changeMenu = new JMenu(Resource.getString("MENU_CHANGE"));
        changeMenu.setMnemonic(Resource.getChar("MENU_CHANGE_MNEMONIC"));
        m_PopupMenu.add(changeMenu);
        m_PopupChangeCopyPriorityMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_CHANGE_PRIORITY"));
        m_PopupChangeCopyPriorityMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_CHANGE_PRIORITY_MNEMONIC"));
        m_PopupChangeCopyPriorityMenuItem.addActionListener( this );
        changeMenu.add(m_PopupChangeCopyPriorityMenuItem);

        targetVolumePerm = new JMenu(Resource.getString("MENU_TARGET_VOLUME_PERMS"));
        targetVolumePerm.setMnemonic(Resource.getChar("MENU_TARGET_VOLUME_PERMS_MNEMONIC"));
        changeMenu.add(targetVolumePerm);

        m_PopupEnableTargetReadOnlyMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_ENABLE_READ_ONLY"));
        m_PopupEnableTargetReadOnlyMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_ENABLE_READ_ONLY_MNEMONIC"));
        m_PopupEnableTargetReadOnlyMenuItem.addActionListener( this );
        targetVolumePerm.add(m_PopupEnableTargetReadOnlyMenuItem);

        m_PopupDisableTargetReadOnlyMenuItem = new JMenuItem(Resource.getString("MENU_ITEM_DISABLE_READ_ONLY"));
        m_PopupDisableTargetReadOnlyMenuItem.setMnemonic(Resource.getChar("MENU_ITEM_DISABLE_READ_ONLY_MNEMONIC"));
        m_PopupDisableTargetReadOnlyMenuItem.addActionListener( this );
        targetVolumePerm.add(m_PopupDisableTargetReadOnlyMenuItem);


        //Add the Copy Count Label
        numberOfElementsInProgressObject[0] = new Integer(rows.length);

        //Set up the status panel
        m_CopyCountLabel = new JLabel(MessageFormat.format(Resource.getString("COPY_COUNT_LABEL_TEXT"),numberOfElementsInProgressObject));
        m_CopyCountLabel.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.LOWERED), new EmptyBorder(0, 5, 0, 10)));

        //Add the Copy Progress Label
        m_CopyProgressLabel = new JLabel();
        m_CopyProgressLabel.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.LOWERED), new EmptyBorder(0, 5, 0, 10)));
        // Only the height is fixed at 24 px, so the status bar keeps its height while the progress
        // text is empty.
        m_CopyProgressLabel.setPreferredSize(new Dimension(m_CopyProgressLabel.getPreferredSize().width,24));

        //Creating and displaying the status panel
        m_StatusPanel = new JPanel();
        m_StatusPanel.setLayout(new BorderLayout(STATUS_PANEL_HGAP,STATUS_PANEL_VGAP));
        m_StatusPanel.add(m_CopyCountLabel, BorderLayout.WEST);
        m_StatusPanel.add(m_CopyProgressLabel, BorderLayout.CENTER);


        // The scroll pane is assigned inside the call. The constructor needs this field
        // afterwards, to scroll to the preselected row.
        m_MainPanel.add( m_CopyTableScrollPane = new JScrollPane( m_CopyTable ),BorderLayout.CENTER);
        // Uses the look-and-feel "window" color, so the empty area below the last row looks like
        // the table.
        m_CopyTableScrollPane.getViewport().setBackground(UIManager.getColor("window"));
        m_MainPanel.add(m_StatusPanel, BorderLayout.SOUTH);

        //Add everything to the frame
        this.getContentPane().add( m_MainPanel );

        // Assumes the resource icon is an ImageIcon, because the frame icon needs an Image.
        this.setIconImage( ((ImageIcon)Resource.getIcon(getClass(), "ICON_COPY_MANAGER_FRAME")).getImage() );

        Object[] twoArgs = new Object[1];
        twoArgs[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        // An empty array label is replaced by the global UNNAMED text. notify repeats this rule
        // whenever it refreshes the title.
        if( ((String)twoArgs[0]).length() < 1 )
        {
            twoArgs[0] = SamResource.getGlobalString("UNNAMED");
        }

        this.setTitle(MessageFormat.format(Resource.getString("COPY_MGR_WINDOW_TITLE"), twoArgs));

    } /*buildFrame*/

    private void changeTargetWriteProtect(final VolumeCopyJTableRow[] rows,final boolean changeToWriteProtected )
    {
        // The busy window is shown before the task starts. The CopyOperationCompleteTask callback
        // closes it on success or failure.
        m_BusyWindow=new BusyWindow(this);
        m_BusyWindow.setVisible(true);


        // performOp runs off the event thread. A ManagementOperationFailedException thrown by any
        // call stops the loop, and the remaining rows are left unchanged.
        BackgroundTask task=new BackgroundTask( new CopyOperationCompleteTask() )
            {
            public void performOp() throws  ManagementOperationFailedException
            {
                for (int i = 0; i < rows.length; i++)
                {
                    VolumeCopyInfo vcInfo = rows[i].getVolumeCopyInfo();

                    // Rows already in the requested state are skipped. For example, enabling on
                    // three rows where two are already write-protected makes one facade call.
                    if (changeToWriteProtected)
                    {
                        if (!vcInfo.getIdleTargetWriteProt())
                        {
                            Trace.println(72,"Background process to enable target Read Only Volume Copy object");
                            // The current copy priority is passed back unchanged, so only the
                            // write-protect flag changes.
                            m_Facade.setVolumeCopyParams(vcInfo, vcInfo.getCopyPriority(), true);
                        }
                    }
                    else
                    {
                        if (vcInfo.getIdleTargetWriteProt())
                        {
                            Trace.println(72,"Background process to disable target Read Only Volume Copy object");
                            m_Facade.setVolumeCopyParams(vcInfo, vcInfo.getCopyPriority(), false);
                        }
                    }
                }
            }
        };
        // start returns at once. Results appear later through notify, once the array reports the
        // change.
        task.start();

    }

    public void dispose()
    {
        // Stopping the progress thread comes first, so no further progress updates reach a frame
        // that is being torn down.
        if( m_CopyProgressThread != null )
        {
            Trace.println(72, "Stopping copy progress thread");
            m_CopyProgressThread.setStop();
        }

        // The frame unregisters before it is disposed, so later array events no longer queue
        // notify work for this frame.
        m_Facade.removeStorageArrayListener( this );
        super.dispose();
    } /*dispose*/

    /**
     * Returns the selected rows as model-row objects, in selection order. The result is never
     * null: an empty selection gives an empty array.
     */
    private VolumeCopyJTableRow[] getCurrentSelectedTableRows()
    {
        VolumeCopyJTableRow[] volumeCopyJTableRows = null;
        Vector finalRows = new Vector();
        //Find out the number of rows selected in table
        final int viewRowIndices[] = m_CopyTable.getSelectedRows();

        //Get jtable rows
        int trueRowNumber = -1;

        //Translate view row numbers to model row numbers
        for (int i = 0; i < viewRowIndices.length; i++)
        {
            // Converts a view index to a model index. Entries that map to -1 are skipped, so the
            // result can be shorter than the view selection.
            trueRowNumber = m_CopyManagerSortableTableModel.getTrueRowIndex(viewRowIndices[i]);

            if (trueRowNumber != -1)
            {
                CopyManagerJTableModel trueModel = (CopyManagerJTableModel)m_CopyManagerSortableTableModel.getTrueModel();

                finalRows.addElement(trueModel.getVolumeCopyJTableRow(trueRowNumber));
            }
        }
        // finalRows holds only the resolved rows, so the array length equals the number of
        // selected rows that mapped to a model row.
        volumeCopyJTableRows = new VolumeCopyJTableRow[finalRows.size()];
        finalRows.copyInto(volumeCopyJTableRows);

        return volumeCopyJTableRows;
    }

    //Return the name of the current storage array
    public String getStorageArrayName()
    {
        // Returns the label as stored. Unlike the title, it is not replaced with UNNAMED when it
        // is empty.
        return m_Facade.getStorageArrayInfo().getUserAssignedLabel();
    } /*getStorageArrayName*/

    //--------------------------------------------------------------------------
    //StorageArrayListener Interface
    //--------------------------------------------------------------------------
    public void notify(StorageArrayEvent theEvent)
    {
        // Only events of type 0 lead to reconciliation. Every other event type is ignored.
        if( theEvent.getEventType() != 0 )
        {
            return;
        }

        long ellapsedTime = 0;

        //If notify is still running, we will wait for 500ms and try again
        while( m_IsNotifyRunning )
        {
            try
            {
                Thread.sleep( SLEEP_TIME );
            }
            catch( Exception sleepException )
            {
                // An interrupted sleep is only traced, and the wait goes on counting time as
                // though the full interval had passed.
                Trace.printStackTrace( 79, sleepException );
            }

            ellapsedTime += SLEEP_TIME;
            if( ellapsedTime > MAX_NOTIFY_WAIT )
            {
                Trace.println( 72,
                               "Previous notify thread took too long. Calling " +
                               "notify without waiting." );
                break;
            }
        }

        // All model and label changes happen inside this runnable on the Swing event thread, so
        // they never overlap table painting or selection handling.
        SwingUtilities.invokeLater( new Runnable()
        {

            public void run()
            {
                Object[] twoArguments = new Object[1];
                VolumeActionProgress myVolumeActionProgress = new VolumeActionProgress();

                // The flag is raised only when the runnable starts on the event thread. A notify
                // call made while this runnable is still queued does not wait for it.
                m_IsNotifyRunning = true;
                m_UpdatedRows = new Vector();
                m_AddedRows = new Vector();
                m_RemovedRows = new Vector();

                Trace.println( 72,
                               "Background thread of notify method...." );

                // A clone of the row list taken before any change. Index lookups later in the run
                // use the positions the rows held before adds and removals moved them.
                Vector existingVolumeCopyTableModelObjects =
                             (Vector)m_CopyManagerTableModel.getVolumeCopyJTableRows().clone();

                // A vector of copy infos parallel to the snapshot. Matched entries are removed
                // from it, so whatever remains at the end is the set of copies that no longer
                // exist.
                Vector existingVolumeCopyInfoVector = new Vector(existingVolumeCopyTableModelObjects.size());

                //Initialize our vector of VolumeCopyInfo
                for (int count = 0; count < existingVolumeCopyTableModelObjects.size(); count++)
                {
                    existingVolumeCopyInfoVector.addElement(((VolumeCopyJTableRow)existingVolumeCopyTableModelObjects.elementAt(count)).getVolumeCopyInfo());
                }

                // The array's current list. It is compared with the table, and its length becomes
                // the new copy count.
                VolumeCopyInfo [] newVolumeCopyObjects = m_Facade.getStorageArrayInfo().getVolumeCopyInfos();

                VolumeCopyInfo tempNewVci = null;
                VolumeCopyInfo tempExistingVci = null;
                VolumeCopyJTableRow tempExistingVcjtr = null;
                int existingIndex = -1;



                for (int index = 0; index < newVolumeCopyObjects.length; index++)
                {
                    tempNewVci = newVolumeCopyObjects[index];
                    // Matching uses VolumeCopyInfo.equals, which identifies a copy. Whether its
                    // attributes changed is tested separately below.
                    existingIndex = existingVolumeCopyInfoVector.indexOf(tempNewVci);

                    //If we find a matching copy
                    if (existingIndex != -1)
                    {
                        tempExistingVci = (VolumeCopyInfo)existingVolumeCopyInfoVector.elementAt(existingIndex);

                        //If attributes differ
                        if (!tempNewVci.hasSameAtributes(tempExistingVci))
                        {
                            if (Trace.isTracing(72))
                            {
                                Trace.println(72,"Need to update existing Volume Copy: " +
                                    ((VolumeInterface)tempExistingVci.getSourceObjectInfo()).getDisplayLabel() + " - " +
                                    ((VolumeInterface)tempExistingVci.getTargetObjectInfo()).getDisplayLabel());
                            }

                            // updateCopy returns the existing row object. It is looked up in the
                            // snapshot for the index and also receives a progress listener if one
                            // is needed.
                            tempExistingVcjtr = m_CopyManagerTableModel.updateCopy(tempNewVci);

                            if (Trace.isTracing(72))
                            {
                                Trace.println(72,"Adding volume copy to updated vector: " +
                                    ((VolumeInterface)tempNewVci.getSourceObjectInfo()).getDisplayLabel() + " - " +
                                    ((VolumeInterface)tempNewVci.getTargetObjectInfo()).getDisplayLabel());
                            }
                            m_UpdatedRows.add(new Integer(existingVolumeCopyTableModelObjects.indexOf(tempExistingVcjtr)));

                            // A progress listener is added only on the change into in-progress. A
                            // copy that was already in progress keeps the listener it had, so it
                            // is not registered twice.
                            if ((tempNewVci.getStatus().getValue() == VolumeCopyStatus.COPY_IN_PROGRESS) && (tempExistingVci.getStatus().getValue() != VolumeCopyStatus.COPY_IN_PROGRESS))
                            {
                                if( Trace.isTracing( 72 ) )
                                {
                                    Trace.println(72,"Adding volume copy as progress listener: " +
                                        ((VolumeInterface)tempNewVci.getSourceObjectInfo()).getDisplayLabel() + " - " +
                                        ((VolumeInterface)tempNewVci.getTargetObjectInfo()).getDisplayLabel());
                                }

                                m_CopyProgressThread.addProgressListener(tempExistingVcjtr,tempNewVci);
                            }
                        }
                        else
                        {
                            //If source or target properties were changed
                            if (!tempNewVci.hasSameSourceAndTargetAtributes(tempExistingVci))
                            {
                                m_CopyManagerTableModel.updateCopy(tempNewVci);
                            }
                        }
                        //Will eventually have iterated through all existing
                        //volume copy objects. Remove this as we hit them

                        existingVolumeCopyInfoVector.removeElement(tempNewVci);
                    }
                    //This is a new copy
                    else
                    {
                        if (Trace.isTracing(72))
                        {
                            Trace.println(72,"Need to add new Volume Copy: " +
                                ((VolumeInterface)tempNewVci.getSourceObjectInfo()).getDisplayLabel() + " - " +
                                ((VolumeInterface)tempNewVci.getTargetObjectInfo()).getDisplayLabel());
                        }

                        // A new row asks the facade for its current progress. If that query fails,
                        // the row falls back to an empty progress object instead of being left
                        // out.
                        try
                        {
                            myVolumeActionProgress = m_Facade.getVolumeActionPercentComplete(tempNewVci.getVolcopyRef());
                        }
                        catch (ManagementOperationFailedException me)
                        {
                            Trace.println(72,"Management Operation Failed Exception on getting new ActionProgress");
                            myVolumeActionProgress = new VolumeActionProgress();
                        }


                        // The index recorded below is read after addCopy. For example, with two
                        // rows before the call, the new row is recorded as index 2.
                        VolumeCopyJTableRow addedRow = m_CopyManagerTableModel.addCopy(tempNewVci,myVolumeActionProgress);

                        if (Trace.isTracing(72))
                        {
                            Trace.println(72,"Adding volume copy to added vector: " +
                                ((VolumeInterface)tempNewVci.getSourceObjectInfo()).getDisplayLabel() + " - " +
                                ((VolumeInterface)tempNewVci.getTargetObjectInfo()).getDisplayLabel());
                        }
                        // The inserted row number is the last row index, read after addCopy.
                        m_AddedRows.add(new Integer(m_CopyManagerTableModel.getRowCount() - 1));

                        // A copy that arrives already in progress gets its listener right away.
                        if (tempNewVci.getStatus().getValue() == VolumeCopyStatus.COPY_IN_PROGRESS)
                        {
                            m_CopyProgressThread.addProgressListener(addedRow, tempNewVci);
                        }
                    }
                }

                //Removing copies from existing volume copy table model
                for (int count = 0; count < existingVolumeCopyInfoVector.size(); count++)
                {
                    if (Trace.isTracing(72))
                    {
                        Trace.println(72,"Removing old Volume Copy: " +
                            ((VolumeInterface)((VolumeCopyInfo)existingVolumeCopyInfoVector.elementAt(count)).getSourceObjectInfo()).getDisplayLabel() +
                            " - " +
                            ((VolumeInterface)((VolumeCopyInfo)existingVolumeCopyInfoVector.elementAt(count)).getTargetObjectInfo()).getDisplayLabel());
                    }

                    VolumeCopyJTableRow removedVcjtr = m_CopyManagerTableModel.removeCopy(((VolumeCopyInfo)existingVolumeCopyInfoVector.elementAt(count)));

                    if (Trace.isTracing(72))
                    {
                        Trace.println(72,"Adding volume copy to removed vector: " +
                            ((VolumeInterface)((VolumeCopyInfo)existingVolumeCopyInfoVector.elementAt(count)).getSourceObjectInfo()).getDisplayLabel() +
                            " - " +
                            ((VolumeInterface)((VolumeCopyInfo)existingVolumeCopyInfoVector.elementAt(count)).getTargetObjectInfo()).getDisplayLabel());
                    }

                    // The index comes from the pre-change snapshot, which is the position the row
                    // held before it was removed.
                    m_RemovedRows.add(new Integer(existingVolumeCopyTableModelObjects.indexOf(removedVcjtr)));
                }

                //If too many rows are updated or added, or any row is deleted.. we will redraw table
                //else we will move through and update accordingly

                if ((m_UpdatedRows.size() > NUM_ROWS_UPDATED_BEFORE_TABLE_CHANGED) || (m_AddedRows.size() > NUM_ROWS_UPDATED_BEFORE_TABLE_CHANGED) || (m_RemovedRows.size() > NUM_ROWS_UPDATED_BEFORE_TABLE_CHANGED) || !m_RemovedRows.isEmpty())
                {
                    Trace.println(72,"fireTableDataChanged for multiple copies");
                    m_CopyManagerTableModel.fireTableDataChanged();
                }
                else
                {
                   // The do/while(false) runs its body exactly once and only groups the three
                   // kinds of event.
                   do
                    {
                        int rowNumber = -1;

                        if(!m_UpdatedRows.isEmpty())
                        {
                            for (int count = 0; count < m_UpdatedRows.size(); count++)
                            {
                                rowNumber = ((Integer)m_UpdatedRows.elementAt(count)).intValue();
                                Trace.println(72,"firetableRowsUpdated for volume copy at row: " +rowNumber );
                                // A single-row updated event, fired for each recorded index.
                                m_CopyManagerTableModel.fireTableRowsUpdated(((Integer)m_UpdatedRows.elementAt(count)),((Integer)m_UpdatedRows.elementAt(count)));
                            }
                        }

                        if(!m_AddedRows.isEmpty())
                        {
                            for (int count = 0; count < m_AddedRows.size(); count++)
                            {
                                rowNumber = ((Integer)m_AddedRows.elementAt(count)).intValue();
                                Trace.println(72,"firetableRowsInserted for volume copy at row: " +rowNumber );
                                // A single-row inserted event, fired for each new row at the index
                                // recorded after addCopy.
                                m_CopyManagerTableModel.fireTableRowsInserted(((Integer)m_AddedRows.elementAt(count)),((Integer)m_AddedRows.elementAt(count)));
                            }
                           }

                        if(!m_RemovedRows.isEmpty())
                        {
                            for (int count = 0; count < m_RemovedRows.size(); count++)
                            {
                                rowNumber = ((Integer)m_RemovedRows.elementAt(count)).intValue();
                                Trace.println(72,"firetableRowsDeleted for volume copy at row: " +rowNumber );
                                // A single-row deleted event, fired from the snapshot index of
                                // each removed row.
                                m_CopyManagerTableModel.fireTableRowsDeleted(((Integer)m_RemovedRows.elementAt(count)),((Integer)m_RemovedRows.elementAt(count)));
                            }
                        }
                    }while(false);
                }
                // The title is rebuilt on each run, so renaming the array shows up here, with the
                // same UNNAMED fallback that buildFrame uses.
                twoArguments[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
                if( ((String)twoArguments[0]).length() < 1 )
                {
                    twoArguments[0] = SamResource.getGlobalString("UNNAMED");
                }

                setTitle( MessageFormat.format(Resource.getString("COPY_MGR_WINDOW_TITLE"), twoArguments));


                //Update the number of copies
                twoArguments[0] = new Integer(newVolumeCopyObjects.length);
                m_CopyCountLabel.setText(MessageFormat.format(Resource.getString("COPY_COUNT_LABEL_TEXT"),twoArguments));

                //Update the menus to reflect any changes in volume copies
                updateMenus();

                // The flag is cleared only at the very end, so a waiting notify call resumes after
                // this run has fully finished.
                m_IsNotifyRunning = false;
            }
        });
    } /*notify*/

    /**
     * Sets each column's preferred width to the larger of its header text width plus 10 px and a
     * default for that column. guessColumnWidths is indexed by column, so the model must have at
     * most five columns.
     */
    private void setTableColumnWidths()
    {
        int cellHeaderPrefWidth;

        //Default widths for each column
        int guessColumnWidths[] = { 125, 125,    80, 115, 60  };

        TableColumn tempTableColumn;
        TableCellRenderer headerRenderer;
        Component headerComponent;
        //Get the table's column model and determine what the number of columns is
        TableColumnModel columnModel = m_CopyTable.getTableHeader().getColumnModel();

        int numberOfColumns = columnModel.getColumnCount();

        // Header text width is measured with the table's default Object cell renderer.
        headerRenderer = m_CopyTable.getDefaultRenderer(Object.class);

        for (int i=0; i < numberOfColumns; i++)
        {
            tempTableColumn = columnModel.getColumn(i);
            headerComponent = headerRenderer.getTableCellRendererComponent(m_CopyTable, tempTableColumn.getHeaderValue(), false, false, 0, 0);
            // Example: header text 90 px wide gives 100, which is below the 125 default, so the
            // column gets 125. Text 150 px wide gives 160, which is used as it is.
            cellHeaderPrefWidth = headerComponent.getPreferredSize().width + 10;

            if (cellHeaderPrefWidth < guessColumnWidths[i])
            {
                cellHeaderPrefWidth = guessColumnWidths[i];
            }
            tempTableColumn.setPreferredWidth(cellHeaderPrefWidth);
        }
    }

    /**
     * Runs for both true and false. The frame is made at least 550 × 250 and grows to its
     * preferred size. For example, a preferred size of 600 × 200 becomes 600 × 250.
     */
    public void setVisible(boolean visible)
    {
        int width = 550;
        int height = 250;

        //Make sure we are within range
        if ( width < getPreferredSize().width)
        {
            width = getPreferredSize().width;
        }

        if ( height < getPreferredSize().height)
        {
            height = getPreferredSize().height;
        }
        setSize(width, height);

        // Placement is relative to the parent window given to the constructor.
        SamUtilities.placeWindowRelativeToWindow(m_Parent, this, 5);

        super.setVisible(visible);
    }

    /**
     * Asks for confirmation and then removes every selected copy. With no selection nothing
     * happens, not even a dialog.
     */
    private void showRemoveCopyDialog( VolumeCopyJTableRow[] selectedRows  )
    {
        // The array is final so that the window listener and background task below can read it
        // after this method returns.
        final VolumeCopyInfo[] vci = new VolumeCopyInfo[selectedRows.length];

        for (int i = 0; i < selectedRows.length; i++)
        {
            vci[i] = selectedRows[i].getVolumeCopyInfo();
            if (Trace.isTracing(72))
            {
                Trace.println(72,"Remove Copy: " +
                                             ((VolumeInterface)vci[i].getSourceObjectInfo()).getDisplayLabel() + " - " +
                                             ((VolumeInterface)vci[i].getTargetObjectInfo()).getDisplayLabel());
            }
        }

        if (selectedRows.length > 0)
        {
            MessageBox mb = new MessageBox(this,
                Resource.getString("COPY_MGR_REMOVE_COPY_TITLE"),
                Resource.getString("COPY_MGR_REMOVE_COPY_MSG"), "",
                0, 23, 10);
            mb.setHelpID(m_HelpBroker,"remove_copy_entries");

            mb.addWindowListener
            (
                new WindowAdapter()
                {
                    public void windowClosed(WindowEvent event)
                    {
                        // windowClosed fires after the dialog is disposed. Only a response of 14
                        // starts the removal; any other response does nothing.
                        if (((MessageBox) event.getSource()).getResponse() == 14)
                        {
                            m_BusyWindow = new BusyWindow(CopyManagerJFrame.this);
                            m_BusyWindow.setVisible(true);

                           BackgroundTask task= new BackgroundTask( new CopyOperationCompleteTask() )
                            {
                            // performOp starts the removal thread and returns, so the background
                            // task finishes and closes the busy window while the removal itself
                            // goes on under the progress dialog.
                            public void performOp() throws  ManagementOperationFailedException
                            {
                                VolumeOperationProgressDialog dialog =
                                    new VolumeOperationProgressDialog(CopyManagerJFrame.this,vci.length,13,false);
                                // The removal thread is given the copy infos captured when the
                                // dialog opened, not the selection at the time of confirmation.
                                VolumeOperationThread task = new VolumeOperationThread(13,m_Facade,vci,dialog);

                                // The dialog is linked to the thread before either is started.
                                dialog.setTask(task);
                                dialog.setVisible(true);

                                //start remove
                                task.start();
                            } // operation
                            }; //task
                            task.start();
                                } // if yes
                        }
                } // window closed
                );
            mb.setVisible(true);
        }
    }

    /**
     * Stops only the first selected copy. The message names that copy's source and target by their
     * display labels.
     */
    private void showStopCopyDialog( VolumeCopyJTableRow selectedRows[] )
    {
        Object twoArguments[] = new Object[2];

        if (selectedRows.length > 0)
        {
            // Captured as final for the listener and task below, so the copy stopped is the one
            // named in the dialog.
            final VolumeCopyInfo volumeCopyInfo = selectedRows[0].getVolumeCopyInfo();
            twoArguments[0] = ((VolumeInterface)volumeCopyInfo.getSourceObjectInfo()).getDisplayLabel();
            twoArguments[1] = ((VolumeInterface)volumeCopyInfo.getTargetObjectInfo()).getDisplayLabel();

            MessageBox mb = new MessageBox(
                    this,
                    Resource.getString("COPY_MGR_STOP_COPY_TITLE"),
                    MessageFormat.format(Resource.getString("COPY_MGR_STOP_COPY_MSG"),
                                         twoArguments),
                     0,
                     23,
                     10,
                     false);

            mb.setHelpID(m_HelpBroker,"stop_copy");

            mb.addWindowListener
            (
                new WindowAdapter()
                {
                    public void windowClosed(WindowEvent event)
                    {
                        // As with removal, only a response of 14 starts the work.
                        if(((MessageBox)event.getSource()).getResponse() == 14)
                        {
                            if (Trace.isTracing(72))
                            {
                                Trace.println(72,"Stop Copy: " +
                                    ((VolumeInterface)volumeCopyInfo.getSourceObjectInfo()).getDisplayLabel() + " - " +
                                    ((VolumeInterface)volumeCopyInfo.getTargetObjectInfo()).getDisplayLabel());
                            }

                            m_BusyWindow=new BusyWindow(CopyManagerJFrame.this);
                            m_BusyWindow.setVisible(true);

                           BackgroundTask   task= new BackgroundTask( new CopyOperationCompleteTask() )
                            {
                                public void performOp() throws  ManagementOperationFailedException
                                {
                                    Trace.println(72,"Background process to stop Volume Copy");
                                    // The stop runs on the background task's thread. A failure
                                    // reaches CopyOperationCompleteTask.handleException, which
                                    // closes the busy window and shows the error.
                                    m_Facade.stopVolumeCopy( volumeCopyInfo );
                                }
                            };
                            task.start();
                        }
                    } // windowClosed()
                } // windowAdapter()
            );//adding window listener
            mb.setVisible(true);
        }
    } // showStopCopyDialog()

    /**
     * Recomputes the enabled state of every action pair from the selection. All items are first
     * enabled, and then each rule below can only disable them, except the read-only pair, which is
     * set directly in every branch.
     */
    private void updateMenus()
    {
        boolean singleSelection = false;
        boolean inProgressOrPending = false;
        boolean failed = false;
        boolean readOnly = false;
        VolumeCopyInfo volumeCopyInfo = null;

        // With nothing selected every item is disabled, and the rest of the method is skipped.
        if( m_CopyTable.getSelectedRowCount() == 0 )
        {
            m_ReCopyMenuItem.setEnabled(false);
            m_PopupReCopyMenuItem.setEnabled(false);
            m_StopCopyMenuItem.setEnabled(false);
            m_PopupStopCopyMenuItem.setEnabled(false);
            m_RemoveCopiesMenuItem.setEnabled(false);
            m_PopupRemoveCopiesMenuItem.setEnabled(false);
            m_ChangeCopyPriorityMenuItem.setEnabled(false);
            m_PopupChangeCopyPriorityMenuItem.setEnabled(false);
            m_EnableTargetReadOnlyMenuItem.setEnabled(false);
            m_PopupEnableTargetReadOnlyMenuItem.setEnabled(false);
            m_DisableTargetReadOnlyMenuItem.setEnabled(false);
            m_PopupDisableTargetReadOnlyMenuItem.setEnabled(false);
            return;
        }
        else
        {
            m_ReCopyMenuItem.setEnabled(true);
            m_PopupReCopyMenuItem.setEnabled(true);
            m_StopCopyMenuItem.setEnabled(true);
            m_PopupStopCopyMenuItem.setEnabled(true);
            m_RemoveCopiesMenuItem.setEnabled(true);
            m_PopupRemoveCopiesMenuItem.setEnabled(true);
            m_ChangeCopyPriorityMenuItem.setEnabled(true);
            m_PopupChangeCopyPriorityMenuItem.setEnabled(true);
            m_EnableTargetReadOnlyMenuItem.setEnabled(true);
            m_PopupEnableTargetReadOnlyMenuItem.setEnabled(true);
            m_DisableTargetReadOnlyMenuItem.setEnabled(true);
            m_PopupDisableTargetReadOnlyMenuItem.setEnabled(true);
        }

        if( m_CopyTable.getSelectedRowCount() == 1 )
        {
            singleSelection = true;
        }

        // The rows are resolved separately from the count above. If none of them map to a model
        // row, the loop does nothing and volumeCopyInfo stays null.
        VolumeCopyJTableRow[] selectedTableRows = getCurrentSelectedTableRows();

        for( int i = 0; i < selectedTableRows.length; i++ )
        {
            volumeCopyInfo = selectedTableRows[i].getVolumeCopyInfo();

            // A single selected copy that is in progress or pending sets this flag, even if other
            // selected copies are idle.
            if( ( volumeCopyInfo.getStatus().getValue() == VolumeCopyStatus.COPY_IN_PROGRESS ) ||
                ( volumeCopyInfo.getStatus().getValue() == VolumeCopyStatus.COPY_PENDING ) )
            {
                inProgressOrPending = true;
            }

            if( volumeCopyInfo.getStatus().getValue() == VolumeCopyStatus.COPY_FAILED)
            {
                failed = true;
            }

           // Overwritten on each pass. It is used only in the single-selection branch, where it
           // holds that one row's flag.
           readOnly = volumeCopyInfo.getIdleTargetWriteProt();

        }


        // Stop stays enabled only when exactly one row is selected and that copy is in progress,
        // pending or failed. Every multi-selection disables it.
        if( !singleSelection ||
            ( ( singleSelection ) &&
              ( ( !inProgressOrPending ) &&
                ( !failed ) ) ) )
        {
            m_StopCopyMenuItem.setEnabled(false);
            m_PopupStopCopyMenuItem.setEnabled(false);
        }

       // Remove is blocked if any selected copy is in progress or pending.
       if(inProgressOrPending)
        {
            m_RemoveCopiesMenuItem.setEnabled(false);
            m_PopupRemoveCopiesMenuItem.setEnabled(false);
        }
        // Any active or failed copy in the selection disables both read-only items. Otherwise a
        // multi-selection enables both, and a single selection enables only the opposite of its
        // current state.
        if(inProgressOrPending || failed)
        {
            m_DisableTargetReadOnlyMenuItem.setEnabled(false);
            m_PopupDisableTargetReadOnlyMenuItem.setEnabled(false);
            m_EnableTargetReadOnlyMenuItem.setEnabled(false);
            m_PopupEnableTargetReadOnlyMenuItem.setEnabled(false);
        }
        else
        {
           if(!singleSelection)
           {
               m_DisableTargetReadOnlyMenuItem.setEnabled(true);
               m_PopupDisableTargetReadOnlyMenuItem.setEnabled(true);
               m_EnableTargetReadOnlyMenuItem.setEnabled(true);
               m_PopupEnableTargetReadOnlyMenuItem.setEnabled(true);
           }
           else
           {
               if(readOnly)
               {
                m_DisableTargetReadOnlyMenuItem.setEnabled(true);
                m_PopupDisableTargetReadOnlyMenuItem.setEnabled(true);
                m_EnableTargetReadOnlyMenuItem.setEnabled(false);
                m_PopupEnableTargetReadOnlyMenuItem.setEnabled(false);

               }
               else
               {
                m_DisableTargetReadOnlyMenuItem.setEnabled(false);
                m_PopupDisableTargetReadOnlyMenuItem.setEnabled(false);
                m_EnableTargetReadOnlyMenuItem.setEnabled(true);
                m_PopupEnableTargetReadOnlyMenuItem.setEnabled(true);
               }
           }
        }

        // Re-copy needs exactly one selected copy that is neither in progress nor pending. A
        // failed single copy can still be re-copied, subject to the volume checks below.
        if(inProgressOrPending || !singleSelection)
        {
            m_ReCopyMenuItem.setEnabled(false);
            m_PopupReCopyMenuItem.setEnabled(false);
        }

        // The checks below use the one selected copy's source and target.
        if( singleSelection && volumeCopyInfo != null )
        {
            VolumeInterface sourceVolumeInfo = (VolumeInterface)volumeCopyInfo.getSourceObjectInfo();
            VolumeInterface targetVolumeInfo = (VolumeInterface)volumeCopyInfo.getTargetObjectInfo();

            // A volume type of 4 on either side disables Re-copy.
            if( ( sourceVolumeInfo.getVolumeType() == 4 ) ||
                ( targetVolumeInfo.getVolumeType() == 4 ) )
            {
                m_ReCopyMenuItem.setEnabled(false);
                m_PopupReCopyMenuItem.setEnabled(false);
            }
            else if( ( sourceVolumeInfo.getVolumeType() == 0 ) &&
                     ( ( ( (VolumeInfo)sourceVolumeInfo ).getOffline() ) ||
                       ( ( (VolumeInfo)sourceVolumeInfo ).getStatus().getValue() == VolumeStatus.VOL_STATUS_FAILED ) ||
                       ( sourceVolumeInfo.hasVolumeRole( 1 ) ) ) )
            {
                m_ReCopyMenuItem.setEnabled(false);
                m_PopupReCopyMenuItem.setEnabled(false);
            }

            //Disable the re-copy menu when a standard target volume is offline,
            //in an unusable status, or has the remote role
            if( ( targetVolumeInfo.getVolumeType() == 0 ) &&
                ( ( ( (VolumeInfo)targetVolumeInfo ).getOffline() ) ||
                  ( ( (VolumeInfo)targetVolumeInfo ).getStatus().getValue() == VolumeStatus.VOL_STATUS_FAILED ) ||
                  ( ( (VolumeInfo)targetVolumeInfo ).getStatus().getValue() == VolumeStatus.VOL_STATUS_DEGRADED ) ||
                  ( targetVolumeInfo.hasVolumeRole( 1 ) ) ) )
            {
                m_ReCopyMenuItem.setEnabled(false);
                m_PopupReCopyMenuItem.setEnabled(false);
            }
        }
    } /*updateMenus*/


    /**
     * Refreshes the status label with this row's progress, but only when it is the single selected
     * copy. Otherwise the call does nothing.
     */
    public void updateProgress(VolumeCopyJTableRow vcjtr)
    {
        VolumeCopyJTableRow[] selectedTableRows = null;
        VolumeCopyInfo tempA = null;
        VolumeCopyInfo tempB = null;

        selectedTableRows = getCurrentSelectedTableRows();

        //If there is one copy at a time
        if( selectedTableRows.length == 1 )
        {
            tempA = selectedTableRows[0].getVolumeCopyInfo();
            tempB = vcjtr.getVolumeCopyInfo();

            // The comparison uses VolumeCopyInfo.equals, the same identity test that notify uses
            // for matching.
            if( tempA.equals( tempB ) )
            {
                //update the table.
                updateProgressLabel( vcjtr.getVolumeCopyActionProgress() );
            }
        }
    } /*updateProgress*/

    /**
     * Formats percent complete and remaining time, which is treated as minutes and split into
     * hours and minutes. Example: 125 gives 2 hours and 5 minutes in the hours-and-minutes format.
     * 60 gives 1 hour with the singular word and the hours-only format. 45 gives minutes only. -1
     * shows the unknown text.
     */
    private void updateProgressLabel(VolumeActionProgress myActionProgress)
    {
        int hours = 0;
        int minutes = 0;
        int currentProgress = 0;
        int timeToCompletion = 0;
        String hourText = HOURS_TEXT;
        String minuteText = MINUTES_TEXT;

        Object twoArgsObject[] = new Object[3];
        Object threeArgsObject[] = new Object[5];

        if (Trace.isTracing(72))
        {
            Trace.println(72,"Percent: " + myActionProgress.getPercentComplete());
            Trace.println(72,"Time To Completion: " + myActionProgress.getTimeToCompletion());
        }

        //Update all the values and display them
        currentProgress = myActionProgress.getPercentComplete();
        timeToCompletion = myActionProgress.getTimeToCompletion();

        // A percentage outside 0 to 100 clears the label instead of showing text.
        if ((currentProgress >= 0) && (currentProgress <= 100 ))
        {
            //Time to completion is unknown
            if (timeToCompletion == -1 )
            {
                // The third argument is blank because there is no unit word for an unknown time.
                twoArgsObject[0] = new Integer( currentProgress );
                twoArgsObject[1] = Resource.getString("UNKNOWN");
                twoArgsObject[2] = "";

                m_CopyProgressLabel.setText(MessageFormat.format(Resource.getString("PROGRESS_LABEL_TEXT_HOURS_OR_MINUTES_ONLY"), twoArgsObject));

                return;
            }

            // Integer division and remainder. For example, 125 becomes 2 hours and a remainder of
            // 5 minutes.
            hours = timeToCompletion / 60;
            minutes = timeToCompletion % 60;

            // The singular word is used only for a count of exactly 1. A count of 0 keeps the
            // plural word, but it is not shown in that case.
            if (hours == 1)
            {
                hourText = HOUR_TEXT;
            }
            if (minutes == 1)
            {
                minuteText = MINUTE_TEXT;
            }

            if ((currentProgress >= 0) && (currentProgress <= 100 ))
            {
                //Only minutes remain to completion
                if ((hours == 0) )
                {
                    twoArgsObject[0] = new Integer( currentProgress );
                    twoArgsObject[1] = new Integer( minutes );
                    twoArgsObject[2] = minuteText;

                    m_CopyProgressLabel.setText(MessageFormat.format(Resource.getString("PROGRESS_LABEL_TEXT_HOURS_OR_MINUTES_ONLY"), twoArgsObject));

                }
                else
                {
                    //Minutes to completion is modulo 0
                    if( minutes == 0 )
                    {
                        twoArgsObject[0] = new Integer( currentProgress );
                        twoArgsObject[1] = new Integer( hours );
                        twoArgsObject[2] = hourText;

                        m_CopyProgressLabel.setText(MessageFormat.format(Resource.getString("PROGRESS_LABEL_TEXT_HOURS_OR_MINUTES_ONLY"), twoArgsObject));

                    }
                    else
                    {
                        threeArgsObject[0] = new Integer( currentProgress );
                        threeArgsObject[1] = new Integer( hours );
                        threeArgsObject[2] = hourText;
                        threeArgsObject[3] = new Integer( minutes );
                        threeArgsObject[4] = minuteText;

                        m_CopyProgressLabel.setText(MessageFormat.format(Resource.getString("PROGRESS_LABEL_TEXT_HOURS_AND_MINUTES"), threeArgsObject));
                    }
                }
            }
        }
        else
        {
            m_CopyProgressLabel.setText( "" );
        }
    } /*updateProgressLabel*/

    /**
     * Runs when the selection changes. It recomputes the menus and shows progress only for a
     * single selected copy that is in progress.
     */
    public void valueChanged( final ListSelectionEvent event )
    {
        int numberSelected = 0;
        int trueRowNumber = -1;

        //NOTE: To save on updates, we only need to check the selected
        //table after the valueIsAdjusting changes from true to false

        if (event.getValueIsAdjusting())
        {
            return;
        }

        updateMenus();

        // The label is cleared first, so a multi-selection, an empty selection or an idle copy
        // shows no stale progress.
        m_CopyProgressLabel.setText("");

        numberSelected = m_CopyTable.getSelectedRowCount();

        m_CopyTable.getSelectedRows();

        //Only display a progress when there is one row selected.
        if (numberSelected != 1)
        {
            return;
        }

        //Translate view row numbers to model row numbers
        trueRowNumber = m_CopyManagerSortableTableModel.getTrueRowIndex(m_CopyTable.getSelectedRow());

        if (trueRowNumber != -1)
        {
            CopyManagerJTableModel trueModel = (CopyManagerJTableModel)m_CopyManagerSortableTableModel.getTrueModel();

            VolumeCopyJTableRow vci = trueModel.getVolumeCopyJTableRow(trueRowNumber);

            // Idle, pending or failed copies leave the label empty.
            if (vci.getVolumeCopyInfo().getStatus().getValue() == VolumeCopyStatus.COPY_IN_PROGRESS)
            {
                updateProgressLabel(vci.getVolumeCopyActionProgress());
            }
        }
    }

    //--------------------------------------------------------------------------
    //Custom cell renderers
    //--------------------------------------------------------------------------
    public static final class NameCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * The renderer is one DefaultTableCellRenderer, which is a JLabel itself. It is reused for
         * every cell with a JLabel class and reconfigured on each call.
         */
        private final CopyManagerJFrame frame;
        private Icon m_LockIcon;

        public NameCellRenderer(CopyManagerJFrame frame)
        {
            this.frame = frame;
            // The icon is loaded once, when the renderer is created, and reused for every cell.
            m_LockIcon = Resource.getIcon(getClass(),"ICON_VOLUME_READ_ONLY");
        }

        public Component getTableCellRendererComponent(final JTable subjectTable,
                                                       final Object subjectValue,
                                                       final boolean isSelected,
                                                       final boolean hasFocus,
                                                       final int rowIndex,
                                                       final int columnIndex)
        {

            boolean bIsTargetWriteProtected = true;
            VolumeCopyInfo tmpInfo;

            // The superclass sets colors, font and border for the selection and focus state before
            // the icon and text are set here.
            super.getTableCellRendererComponent(subjectTable, subjectValue, isSelected, hasFocus, rowIndex, columnIndex);
            SortableTableModel stm=(SortableTableModel)subjectTable.getModel();
            // rowIndex is a view index. It is mapped through the sortable model, so the lock icon
            // follows the right copy after sorting.
            int model=stm.getTrueRowIndex(rowIndex);
            CopyManagerJTableModel ctm=(CopyManagerJTableModel)stm.getTrueModel();
            VolumeCopyJTableRow ctr=ctm.getVolumeCopyJTableRow(model);
            tmpInfo=ctr.getVolumeCopyInfo();
            bIsTargetWriteProtected = tmpInfo.getIdleTargetWriteProt();


            // The lock icon appears only in column 1, and only for copies whose target is
            // write-protected. Every other cell has its icon cleared, since the renderer is
            // shared.
            if ((subjectValue instanceof JLabel) &&
                bIsTargetWriteProtected &&
                (columnIndex == 1) )
            {
                setIcon(m_LockIcon);
            }
            else
            {
                setIcon(null);
            }
            // Only the text of the JLabel cell value is copied, not its icon or other properties.
            this.setText(((JLabel)subjectValue).getText());
            return this;
        }


    } /*NameCellRenderer*/

    //--------------------------------------------------------------------------
    //Custom listeners
    //--------------------------------------------------------------------------
    public static class CopyTableMouseListener extends MouseAdapter
    {
        /**
         * Reads the frame's table and popup menu directly.
         */
        private final CopyManagerJFrame frame;

        public CopyTableMouseListener(CopyManagerJFrame frame)
        {
            this.frame = frame;
        }

        /**
         * A popup click on a row outside the current selection replaces the selection with that
         * row. A popup click inside a multi-selection keeps it, so popup actions apply to all
         * selected rows.
         */
        public void mousePressed( final MouseEvent event )
        {
            boolean isSelected = false;

            // The method reacts only to popup-trigger events. Other clicks are left to normal
            // table selection.
            if( !event.isPopupTrigger() )
            {
                return;
            }

            int selectedRows[] = frame.m_CopyTable.getSelectedRows();
            // rowAtPoint gives the view row under the pointer, which is compared with the view
            // indices from getSelectedRows.
            int rowUnderMouse = frame.m_CopyTable.rowAtPoint( event.getPoint() );

            for( int counter = 0; counter < selectedRows.length; counter++ )
            {
                if( rowUnderMouse == selectedRows[counter] )
                {
                    isSelected = true;
                    break;
                }
            } /*for*/

            if( !isSelected )
            {
                // Changing the selection fires valueChanged, so the popup items are already
                // updated by the time the menu is shown.
                frame.m_CopyTable.setRowSelectionInterval( rowUnderMouse, rowUnderMouse );
            }

            //Show menu
            frame.m_PopupMenu.show( frame.m_CopyTable, event.getX(), event.getY() );

        }

        /**
         * Platforms differ on whether the popup trigger comes on press or on release. Sending both
         * events through mousePressed shows the menu on either.
         */
        public void mouseReleased( final MouseEvent event )
        {
            mousePressed( event );
        }

    }

    //--------------------------------------------------------------------------
    //Custom Classes
    //--------------------------------------------------------------------------
    public class CopyOperationCompleteTask implements BackgroundTaskComplete
    {
        /**
         * Closes the busy window by sending it a window-closing event and clears the shared field.
         * It does nothing when no busy window is open.
         */
        public void done()
        {
            if( m_BusyWindow != null )
            {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING));
                m_BusyWindow=null;
            }
        }
        /**
         * Closes the busy window before showing the error dialog. For a
         * ManagementOperationFailedException the message comes from its return code; for any other
         * exception, from toString.
         */
        public void handleException(Exception ex )
        {
            done();
            String errorText;
            if( ex instanceof ManagementOperationFailedException )
            {
                errorText = SamResource.getErrorString( ((ManagementOperationFailedException)ex).getJALReturnCode() );
            }
            else
            {
                errorText = ex.toString();
            }
           (new MessageBox(
                    CopyManagerJFrame.this,
                    SamResource.getGlobalString("ERROR"),
                    errorText,
                    18,
                    4,
                    10, false))
                    .setVisible(true);
        }
    }

    /**
     * Turns the Escape key into a window-closing event on the frame, so it goes through the same
     * windowClosing-to-dispose path as the title bar close button.
     */
    private static class EscapeKeyListener extends java.awt.event.KeyAdapter
    {
        private final CopyManagerJFrame frame;

        EscapeKeyListener(CopyManagerJFrame frame)
        {
            this.frame = frame;
        }
        public void keyPressed( final java.awt.event.KeyEvent event )
        {
            // Only Escape is handled. Every other key passes through untouched.
            if( event.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE )
            {
                frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) );
            }
        }

    } /*EscapeKeyListener*/

}
