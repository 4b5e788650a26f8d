/*
 * Shows a window of storage-array recovery failures: a summary list, a details pane for the
 * selected failure and its recovery procedure as HTML. Showing the window starts a background
 * fetch of the array's failure list. The fetched list is filtered, with memory parity entries put
 * at the front, and on completion the window is built on first use or refreshed. If no failures
 * are found, a message is shown and the window closes instead. Selecting a list entry fills the
 * two panes, and Save As writes both panes into one HTML file when the file chooser closes. The
 * frame listens to the storage array facade from construction until its window-closing event.
 */
package zaltevo.v0840api09.sam.recoveryguru;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.RecoveryUtil;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.v0840api09.sam.util.PMJFileChooser;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.ControllerStatus;
import zaltevo.v0840api09.symbol.FailureTypeEntry;
import zaltevo.v0840api09.symbol.RecoveryFailureType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

//=============================================================================================================================
//RecGuruJFrame.java
//=============================================================================================================================
public class RecGuruJFrame
  extends JFrame
  implements ListSelectionListener, StorageArrayListener, SamSourceProvider
{
    /**
     * Action commands given to the buttons in buildDialog; ButtonListener dispatches by comparing
     * getActionCommand against these exact strings, so the two uses must stay identical.
     */
    private static final String ACTION_SAVE_AS   = "Save As";
    private static final String ACTION_RECHECK   = "Recheck";
    private static final String ACTION_CLOSE     = "Close";
    private static final String ACTION_HELP      = "Help";

    /**
     * Single-selection list of FailureTypeEntry rows; selecting a row drives valueChanged, which
     * fills both text panes.
     */
    JList m_SummaryJList;
    /**
     * Replaced with a new Vector on every refresh by buildFilteredList, so the list only shows new
     * data after setListData is called with the new Vector in updateRecGuruJFrame.
     */
    Vector m_FilteredFailureList = new Vector();
    /**
     * Copied from the summary list's font in buildDialog and reused for every bold label and
     * titled border, including the borders the focus listener redraws; unset until buildDialog
     * runs.
     */
    String m_FontName;
    int m_FontSize;
    /**
     * Non-null only while a background refresh is running; buildSummaryList uses it as a guard
     * against starting a second refresh, and both completion paths reset it to null.
     */
    private BusyWindow m_BusyWindow = null;
    private JScrollPane m_SummaryJScrollPane;
    /**
     * Placeholder instance; buildDialog replaces this and the details scroll pane with ones that
     * wrap the real text panes.
     */
    private JScrollPane m_RecoveryTextJScrollPane = new javax.swing.JScrollPane();
    private JScrollPane m_DetailedInfoJScrollPane = new javax.swing.JScrollPane();
    /**
     * Source of array info, controller info and failure lists; this frame registers itself as a
     * listener on it in the constructor.
     */
    StorageArrayFacade m_StorageArrayFacade;
    private MyJEditorPane m_RecoveryTextJEditorPane;
    private MyJTextPane m_DetailedInfoJTextPane;
    private JPanel m_ButtonJPanel;
    private JButton m_SaveAsJButton;
    private JButton m_RecheckJButton;
    private JButton m_CloseJButton;
    private JButton m_HelpJButton;
    private ButtonListener m_ButtonListener = new ButtonListener();
    private MyKeyListener m_MyKeyListener = new MyKeyListener(this);
    private MyFocusListener m_MyFocusListener = new MyFocusListener(this);
    /**
     * One document object reused for every selection: valueChanged rebuilds it for the chosen
     * failure, and the save path renders it to HTML.
     */
    private DetailedInfo m_DetailedInfo = new DetailedInfo();
    private MessageBox m_MessageBox;
    /**
     * Owner for busy windows and error boxes; it starts as the parent frame and switches to this
     * frame once buildDialog has run, because the frame is not visible before then.
     */
    private JFrame m_BusyWindowParent;
    /**
     * False until buildDialog completes; updateRecGuruJFrame uses it to choose between building
     * the layout and only refreshing the list data.
     */
    private boolean m_RecGuruJFrameBuilt = false;
    private HelpBroker m_HelpBroker = null;
    private PreferenceStoreProvider m_PreferenceStoreProvider;
    /**
     * Chooser state is kept in fields because the static PMJSaveWindowListener reads it back
     * through the frame after the chooser window closes.
     */
    private PMJFileChooser m_PMChooser;
    private JFileChooser m_Chooser;
    private File m_SelectedFile = null;
    private String m_DefaultExtension;
    private ExtensionFileFilter m_HtmlFilter;

    /**
     * The parent must implement PreferenceStoreProvider, since the cast below throws
     * ClassCastException otherwise. The constructor builds no components: the layout is deferred
     * to buildDialog, which runs only after the first fetch finds failures.
     */
    public RecGuruJFrame(JFrame parent, StorageArrayFacade storageArrayFacade, HelpBroker helpBroker)
    {
        // save pointer to the jframe parent
        m_BusyWindowParent = parent;

        // cast to a preference store provider
        m_PreferenceStoreProvider = (PreferenceStoreProvider) parent;

        m_StorageArrayFacade = storageArrayFacade;
        m_HelpBroker = helpBroker;
        // Initial window size in pixels (width 700, height 550); the split-pane divider positions
        // set in buildDialog assume roughly this size.
        setSize(700, 550);
  
        // Registration is undone only in the windowClosing handler below, so closing by any route
        // that skips that event would leave this frame registered.
        m_StorageArrayFacade.addStorageArrayListener( this );
  
        // Listen for when the window is closing so we can clean up
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                Object object = event.getSource();  
                // Cleanup only runs when the closing event targets this frame itself;
                // destroyRecGuruJFrame and EscapeListener both send such an event, so every close
                // path in this class shares this cleanup.
                if (object == RecGuruJFrame.this) {
                    m_StorageArrayFacade.removeStorageArrayListener(RecGuruJFrame.this);
                    // Goes to the overridden setVisible, where false falls through to the real
                    // JFrame hide rather than starting a refresh.
                    setVisible(false);
                    dispose();
                }
            }
        });
    }

    //-------------------------------------------------------------------------------------------------------
    // buildDialog
    //-------------------------------------------------------------------------------------------------------
    private void buildDialog()
    {
        // One-slot argument array for MessageFormat, whose WINDOW_TITLE pattern receives the array
        // label as its first argument.
        Object stringArgument[] = new Object[1];
  
        getContentPane().setLayout(new BorderLayout());
  
        // Set the Recovery Guru icon
        Icon i = SamResource.getGlobalIcon("ICON_RECOVERY_GURU_OPTIMAL");
        if (i != null)
        {
            setIconImage(((ImageIcon)i).getImage());
        }

        // An empty user label is replaced with the UNKNOWN_ARRAY_NAME text; for example, label ""
        // gives a title built from that fallback string. A null label would throw on length().
        stringArgument[0] = m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel();
        if (((String)stringArgument[0]).length() < 1)
            stringArgument[0] = RecGuruResource.getString("UNKNOWN_ARRAY_NAME");
  
        setTitle(MessageFormat.format(
            RecGuruResource.getString("WINDOW_TITLE"), stringArgument));
        
        // F1 help for the whole root pane is only enabled when a help broker was supplied; without
        // one, the window has no help key.
        if (m_HelpBroker != null)
        {
            m_HelpBroker.enableHelpKey(getRootPane(), "recovery_guru", null);
        }

        //Button panel at the bottom.
        m_ButtonJPanel = new JPanel();
        // Buttons are centred with 25-pixel horizontal and 15-pixel vertical gaps.
        m_ButtonJPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
        
        getContentPane().add( BorderLayout.SOUTH, m_ButtonJPanel);
        m_SaveAsJButton = new JButton();
        m_SaveAsJButton.setText(SamResource.getGlobalString("SAVE_AS"));
        m_SaveAsJButton.setMnemonic(SamResource.getGlobalChar("SAVE_AS_MNEMONIC"));
        m_SaveAsJButton.setActionCommand(ACTION_SAVE_AS);
        
        m_ButtonJPanel.add(m_SaveAsJButton);
        m_RecheckJButton = new JButton();
        m_RecheckJButton.setText(RecGuruResource.getString("RECHECK"));
        m_RecheckJButton.setMnemonic(RecGuruResource.getChar("RECHECK_MNEMONIC"));
        m_RecheckJButton.setActionCommand(ACTION_RECHECK);
        m_ButtonJPanel.add(m_RecheckJButton);
        m_CloseJButton = new JButton();
        m_CloseJButton.setText(SamResource.getGlobalString("CLOSE"));
        m_CloseJButton.setMnemonic(SamResource.getGlobalChar("CLOSE_MNEMONIC"));
        m_CloseJButton.setActionCommand(ACTION_CLOSE);
        m_ButtonJPanel.add(m_CloseJButton);
        m_HelpJButton = new JButton();
        m_HelpJButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpJButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        m_HelpJButton.setActionCommand(ACTION_HELP);
        m_ButtonJPanel.add(m_HelpJButton);
        if (m_HelpBroker != null)
        {
            m_HelpBroker.enableHelpOnButton(m_HelpJButton, "recovery_guru", null);

        }
        // The help ID is attached even without a broker, so context-sensitive help can still find
        // it; the button itself opens help only through enableHelpOnButton above.
        CSH.setHelpIDString(m_HelpJButton, "recovery_guru");

        // set up the summary jlist
        m_SummaryJList = new JList(m_FilteredFailureList);
        // The list holds FailureTypeEntry objects, so a custom renderer is needed to draw them as
        // summary rows.
        m_SummaryJList.setCellRenderer(new SummaryListCellRenderer());
        // This frame handles selection changes itself through valueChanged, which loads the
        // details and recovery text for the selected row.
        m_SummaryJList.addListSelectionListener(this);
        m_SummaryJList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        m_SummaryJScrollPane = new JScrollPane(m_SummaryJList);

        // Grab the Font from the JList object and recreate it bold for the
        // SUMMARY, DETAILS, and RECOVERY PROCEDURE labels for consistency.
        // JLabel creates a default, not bold.
        m_FontName = m_SummaryJList.getFont().getName();
        // The font size in points is reused below so all three section labels match the list text,
        // only bold.
        m_FontSize = m_SummaryJList.getFont().getSize();
  
        JLabel summaryLabel = new JLabel(RecGuruResource.getString("SUMMARY"));
        summaryLabel.setFont(new Font(m_FontName, Font.BOLD, m_FontSize));
        summaryLabel.setDisplayedMnemonic(RecGuruResource.getChar("SUMMARY_MNEMONIC"));
        summaryLabel.setLabelFor(m_SummaryJList);
        // Titled border with a null title: only the grey line and the font are used here, and the
        // visible heading comes from the separate label above the pane.
        m_SummaryJScrollPane.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(
                    Color.gray),
                    null,
                    TitledBorder.LEFT,
                    TitledBorder.ABOVE_TOP,
                    new Font(m_FontName, Font.BOLD, m_FontSize)));

        // Set up the Details JText Pane
        JPanel summaryLabelPanel = new JPanel(new BorderLayout());
        summaryLabelPanel.add(summaryLabel, BorderLayout.NORTH);
        summaryLabelPanel.add(m_SummaryJScrollPane);

        // The details pane is read-only. Its document is swapped in by valueChanged rather than
        // typed into.
        m_DetailedInfoJTextPane = new MyJTextPane(this);
        m_DetailedInfoJTextPane.setEditable(false);
        m_DetailedInfoJScrollPane = new JScrollPane(m_DetailedInfoJTextPane);
        m_DetailedInfoJScrollPane.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(
                    Color.gray),
                    null,
                    TitledBorder.LEFT,
                    TitledBorder.ABOVE_TOP,
                    new Font(m_FontName, Font.BOLD, m_FontSize)));
        JLabel detailsLabel = new JLabel(RecGuruResource.getString("DETAILS"));
        detailsLabel.setDisplayedMnemonic(RecGuruResource.getChar("DETAILS_MNEMONIC"));
        detailsLabel.setFont(new Font(m_FontName, Font.BOLD, m_FontSize));
        detailsLabel.setLabelFor(m_DetailedInfoJTextPane);
        JPanel detailsLabelPanel = new JPanel(new BorderLayout());
        detailsLabelPanel.add(detailsLabel, BorderLayout.NORTH);
        detailsLabelPanel.add(m_DetailedInfoJScrollPane);
        // Set up the Recovery Procedure JEditor Pane
        m_RecoveryTextJEditorPane = new MyJEditorPane(this);
        m_RecoveryTextJEditorPane.setEditable(false);
        // Links inside recovery procedure pages are followed in this same pane by
        // MyHyperlinkListener.
        m_RecoveryTextJEditorPane.addHyperlinkListener(new MyHyperlinkListener());
        m_RecoveryTextJScrollPane = new JScrollPane(m_RecoveryTextJEditorPane);
        m_RecoveryTextJScrollPane.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(
                    Color.gray),
                    null,
                    TitledBorder.LEFT,
                    TitledBorder.ABOVE_TOP,
                    new Font(m_FontName, Font.BOLD, m_FontSize)));
        
        JLabel recoveryProcedureLabel = new JLabel(RecGuruResource.getString("RECOVERY_PROCEDURE"));
        recoveryProcedureLabel.setDisplayedMnemonic(RecGuruResource.getChar("RECOVERY_PROCEDURE_MNEMONIC"));
        recoveryProcedureLabel.setFont(new Font(m_FontName, Font.BOLD, m_FontSize));
        recoveryProcedureLabel.setLabelFor(m_RecoveryTextJEditorPane);
        JPanel recoveryProcedureLabelPanel = new JPanel(new BorderLayout());
        recoveryProcedureLabelPanel.add(recoveryProcedureLabel, BorderLayout.NORTH);
        recoveryProcedureLabelPanel.add(m_RecoveryTextJScrollPane);

        // Horizontal JSplitPane
        final JSplitPane leftright = new JSplitPane(
            JSplitPane.HORIZONTAL_SPLIT, summaryLabelPanel, detailsLabelPanel);
        // Divider 295 pixels from the left splits summary from details; the bottom recovery pane
        // sits under both.
        leftright.setDividerLocation(295);

        // vertical split pane
        final JSplitPane updown = new JSplitPane(
            JSplitPane.VERTICAL_SPLIT, leftright, recoveryProcedureLabelPanel);
        // Divider 165 pixels from the top, so the recovery procedure pane gets most of the
        // 550-pixel height.
        updown.setDividerLocation(165);

        // add the JSplitPane to the center of the BorderLayout
        getContentPane().add(BorderLayout.CENTER, updown);

        // Save As gets no focus listener, because focusLost only needs to restore Save As as
        // default when one of the other three buttons loses focus.
        m_CloseJButton.addFocusListener(m_MyFocusListener);
        m_RecheckJButton.addFocusListener(m_MyFocusListener);
        m_HelpJButton.addFocusListener(m_MyFocusListener);
        
        m_SaveAsJButton.addActionListener(m_ButtonListener);
        m_CloseJButton.addActionListener(m_ButtonListener);
        m_RecheckJButton.addActionListener(m_ButtonListener);
        m_HelpJButton.addActionListener(m_ButtonListener);
        
        
        // Enter pressed inside either text pane clicks the root pane's default button through
        // MyKeyListener, instead of being handled by the pane.
        m_RecoveryTextJEditorPane.addKeyListener(m_MyKeyListener);
        
        m_DetailedInfoJTextPane.addKeyListener(m_MyKeyListener);
        m_RecoveryTextJEditorPane.addFocusListener(m_MyFocusListener);
        m_DetailedInfoJTextPane.addFocusListener(m_MyFocusListener);

        // Set Tab order
        m_SummaryJList.setNextFocusableComponent(m_DetailedInfoJTextPane);
        // Explicit Tab chain: list, details, recovery text, Save As, and from Help back to the
        // list. The buttons between Save As and Help keep the panel's natural order.
        m_DetailedInfoJTextPane.setNextFocusableComponent(m_RecoveryTextJEditorPane);
        m_RecoveryTextJEditorPane.setNextFocusableComponent(m_SaveAsJButton);
        m_HelpJButton.setNextFocusableComponent(m_SummaryJList);
  
        //Escape listener
        getRootPane().registerKeyboardAction(new EscapeListener(), 
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // From here on, refreshes only reset the list data and never rebuild the layout.
        m_RecGuruJFrameBuilt = true;
        // The frame now exists, so later busy windows are owned by it rather than by the original
        // parent.
        m_BusyWindowParent = this;
    }

    /**
     * Starts a new list, puts any controller parity entries first, then appends failures in the
     * order given. Only the first entry of type 1 and the first of type 2 are kept. For example,
     * types 1,1,2,3,2 become 1,2,3. A null array throws on failures.length.
     */
    final void buildFilteredList(FailureTypeEntry[] failures)
    {

        // There can be multiple fans and power supplies, but for the summary
        // list, we only want to show one fan and one power supply failure.
        boolean fanFound = false;
        boolean powerSupplyFound = false;
        int failureType = 0;

        // A fresh Vector is built instead of clearing the old one, so the list model still holding
        // the old Vector is untouched until setListData is called.
        m_FilteredFailureList = new Vector();

        // first check for any mem parity errors.
        checkMemoryParityError();

        // Parity entries were already inserted at index 0, so appended failures follow them. For
        // example, with two parity entries and types 1,1,3, the final order is parity, parity, 1,
        // 3.
        for(int i = 0; i < failures.length; i ++)
        {
    
            // Types are compared as raw values; only values 1 and 2 are deduplicated, and every
            // other type is kept however often it repeats.
            failureType = failures[i].getRecFailureType().getValue();
            if (failureType == 1)
            {
                if (fanFound)
                {
                    // We've already got one fan, and we only want one
                    continue;
                }
                fanFound = true;
            }
            else if (failureType == 2)
            {
                if (powerSupplyFound)
                {
                    // We've already got one :)
                    continue;
                }
                powerSupplyFound = true;
            }
            m_FilteredFailureList.addElement(failures[i]);
        }
    }


    //-------------------------------------------------------------------------------------------------------
    // buildSummaryList
    //-------------------------------------------------------------------------------------------------------
    public void buildSummaryList()
    {
  
        // Guard against overlapping refreshes, such as Recheck pressed while a fetch is still
        // running; the second request is dropped, not queued.
        if (m_BusyWindow != null)
        {
            Trace.println(14, "buildSummaryList: Exiting because a refresh is already in progress");
            return;
        }

        // The busy window is shown before the task starts and is closed by
        // BuildSummaryListComplete on either success or failure.
        m_BusyWindow = new BusyWindow(m_BusyWindowParent);
        m_BusyWindow.setVisible(true);

        // performOp does the fetch and filtering; its completion object then calls done or
        // handleException, which is where the window is built or refreshed.
        new BackgroundTask(new BuildSummaryListComplete()) {

            public void performOp() throws Exception 
            {
                FailureTypeEntry[] failures = null;
                // An exception from the fetch skips the filtering, leaves m_FilteredFailureList as
                // it was and is passed to handleException.
                failures = m_StorageArrayFacade.getRecoveryFailureList();
                buildFilteredList(failures);
                Trace.println(14, "buildSummaryList: retrieving recovery failure list");
            }
        }.start();
    }

    //-------------------------------------------------------------------------------------------------------
    // checkMemoryParityError
    //
    // For optimal controllers, check for memory parity errors.
    //
    //-------------------------------------------------------------------------------------------------------
    private void checkMemoryParityError()
    {
        // Each controller is pinged individually so that a parity failure can be attributed to one
        // specific controller.
        ControllerInfo[]  ci = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();
        FailureTypeEntry failure;

        for (int i = 0; i < ci.length; i++)
        {
            // Only controllers whose status is optimal are pinged; controllers in any other state
            // are skipped.
            if (ci[i].getStatus().getValue() == ControllerStatus.CONT_STAT_OPTIMAL)
            {
                try
                {
                    // need to sort out which controller failed if there is a mem parity error.
                    m_StorageArrayFacade.pingController(ci[i]);
                }
                catch (ManagementOperationFailedException e)
                {
                    // Only return code 31 creates a memory parity entry; other ping failures are
                    // traced at level 79 and otherwise ignored. Exceptions other than this type
                    // are not caught and propagate to the caller.
                    if (e.getJALReturnCode().getValue() == 31)
                    {
                        // Each new entry goes to index 0, so with two affected controllers, A then
                        // B, the list starts B, A.
                        failure = new FailureTypeEntry();
                        failure.setRecFailureType(new RecoveryFailureType(RecoveryFailureType.REC_MEM_PARITY_ERROR));
                        failure.setMemParityError(ci[i].getControllerRef());
                        // Put the controller error at the front of the list so it is
                        // shown and fixed before any fan or power failures.
                        m_FilteredFailureList.insertElementAt(failure, 0);
                    }
                    else
                    {
                        if (Trace.isTracing(79))
                            Trace.printf(79, "pingController exception %x detected on controller %s\n",
                                new Integer(e.getJALReturnCode().getValue()), ci[i].getSerialNumber());
                    }
                }
            }
        }   
    }

  public void destroyRecGuruJFrame()
  {   
    // Closing is routed through a window-closing event so that the handler registered in the
    // constructor removes the listener and disposes the frame.
    dispatchEvent(new WindowEvent(RecGuruJFrame.this, WindowEvent.WINDOW_CLOSING));
  }  
  
  public String getStorageArrayName()
  {
    // Returns the raw user label, with no fallback for an empty label, unlike the title code.
    return m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel();
  }
  
  //-------------------------------------------------------------------------
  // notify
  //
  // The recovery dialog listens to storage array events to
  // find out when it needs to update.
  //
  //-------------------------------------------------------------------------
  public void notify( StorageArrayEvent sto_e )
  {
    // Only events of type 0 are handled, and they only refresh the title. Other event types do not
    // re-fetch the failure list.
    if (sto_e.getEventType() == 0)
    {
      // The notification may come from a non-Swing thread, so the title update is moved onto the
      // event dispatch thread.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          updateWindowTitle(m_StorageArrayFacade.getStorageArrayInfo());
        }
      });
    }
  }

  //-------------------------------------------------------------------------
  // saveFile()
  //
  // This method is responsible for saving the recovery report into an html file that is user selectable.
  //-------------------------------------------------------------------------
  private void saveFile()
  {
    // The filter and extension are rebuilt on each Save As, so the listener can compare the chosen
    // filter by identity with m_HtmlFilter.
    m_DefaultExtension = RecGuruResource.getString("HTML_EXTENSION");

    // now that I have the extension, load the description
    String description = RecGuruResource.getString("FILTER_DESCRIPTION");



    // finally, update the extension filter
    m_HtmlFilter = new ExtensionFileFilter(m_DefaultExtension, description);


    // The last save directory is stored under a key formed from the class name plus "Save_DIR";
    // PMJSaveWindowListener writes back to the same key.
    File savedDir = (File) m_PreferenceStoreProvider.getPreferenceStore().getApplicationPreference("zaltevo.v0840api09.sam.recoveryguru.RecGuruJFrame" + "Save_DIR");

    // The write does not happen here: PMJSaveWindowListener performs it in windowClosed once the
    // chooser window closes.
    m_PMChooser = new PMJFileChooser(this, new PMJSaveWindowListener(this), savedDir, 28);
    
    m_Chooser = m_PMChooser.getPMJFileChooser();

    // update the title 
    m_PMChooser.setTitle(RecGuruResource.getString("SAVE_DIALOG_TITLE"));
    
    // add the extension filter
    m_Chooser.addChoosableFileFilter(m_HtmlFilter);
    
    // only select files
    m_Chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    
    // set the type of file selected by default
    m_Chooser.setFileFilter(m_HtmlFilter);
    
    // Only opens the chooser; this method returns before any file is chosen or written.
    m_PMChooser.setVisible(true);
  }


  
  /**
   * Static listener that performs the actual save when the chooser closes, reading the chooser,
   * filter and panes back through the frame reference.
   */
  static class PMJSaveWindowListener extends WindowAdapter {
    private final RecGuruJFrame frame;
    
    PMJSaveWindowListener( RecGuruJFrame frame) {
      super();
      this.frame = frame;
    }
    public void windowClosed(WindowEvent e)
    {
      
      FileOutputStream out = null;
      
      // Cancelling, or any response other than OK, leaves no file written and the directory
      // preference unchanged.
      if (((PMJFileChooser)e.getWindow()).getResponse() == PMJFileChooser.ID_OK)
      {
        // The directory is remembered only when a preference store exists, and only on OK.
        if (frame.m_PreferenceStoreProvider.getPreferenceStore() != null)
          frame.m_PreferenceStoreProvider.getPreferenceStore().putApplicationPreference("zaltevo.v0840api09.sam.recoveryguru.RecGuruJFrame" + "Save_DIR",frame.m_PMChooser.getDirectory());
        
        frame.m_SelectedFile = frame.m_Chooser.getSelectedFile();
        
        
        if (frame.m_SelectedFile != null)
        {
          try 
          {
            // choose an extension based on which filter the user selected
            if (frame.m_Chooser.getFileFilter() == frame.m_HtmlFilter)
            {
              frame.m_DefaultExtension = RecGuruResource.getString("HTML_EXTENSION");
            }
            else 
            {
              frame.m_DefaultExtension = "";
            }
            
            
            // For example, a typed name of report with the HTML filter becomes report plus the
            // resource-defined HTML extension, added only if the name does not already end with
            // it.
            File theFile = new File(SamUtilities.addExtensionIfNeeded(frame.m_Chooser.getSelectedFile().getAbsolutePath(), frame.m_DefaultExtension));
            out = new FileOutputStream(theFile);
            // The saved file is the details rendered as HTML followed directly by the recovery
            // pane's HTML text, joined with no separator.
            String text = frame.m_DetailedInfo.buildHTMLDetailedInfo() + frame.m_RecoveryTextJEditorPane.getText();
            // getBytes uses the platform default charset, so non-ASCII text is encoded however
            // that platform decides.
            out.write(text.getBytes());
            out.close();
          }
          catch (IOException e2)
          {
            // Any write error produces one error box owned by the busy-window parent; the
            // half-written file is left in place.
            frame.m_MessageBox = new MessageBox(frame.m_BusyWindowParent, RecGuruResource.getString("ERROR_WINDOW_TITLE"),SamResource.getGlobalString("ERROR_WRITING_FILE"), 2, 4, 10);
            frame.m_MessageBox.setVisible(true);
          }
          finally
          {
            // Ensures the stream is closed if the write throws; errors raised while closing are
            // ignored.
            if (out != null)
            {
              try
              {
                out.close();
              }
              catch (IOException e3)
              {
              }
            }
          }
        }
      }  
    }
  }
  /**
   * Runs after the background fetch ends; both paths close the busy window first so that a new
   * refresh can start.
   */
  private class BuildSummaryListComplete implements zaltevo.dmv.util.BackgroundTaskComplete
  {
    BuildSummaryListComplete() {
    }
    
    public void done()
    {
      // Closing the busy window with an event and nulling the field re-opens the buildSummaryList
      // guard.
      if( m_BusyWindow != null ) {
        m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        m_BusyWindow = null;
      }
      
      // Builds or refreshes the window from the newly filtered list, or closes it if the list is
      // empty.
      updateRecGuruJFrame();
    }

    public void handleException(Exception e)
    {
      // Stays empty for exceptions other than ManagementOperationFailedException, so those produce
      // an error box with no message text.
      String error_string = "";
      if( m_BusyWindow != null )
      {
        m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        m_BusyWindow = null;
      }
      // The JAL return code is turned into readable text by SamResource and traced at level 14.
      if (e instanceof ManagementOperationFailedException)
      {
          ManagementOperationFailedException mofe = (ManagementOperationFailedException)e;
          error_string = SamResource.getErrorString(mofe.getJALReturnCode());

          if (Trace.isTracing(14))
          {
              Trace.printf(14,"handleException: Background task error %s\n", error_string);
          }
      }
      
      // On a failed first fetch the frame is never built or shown; only this error box appears,
      // owned by the unbuilt frame.
      MessageBox mb = new MessageBox(RecGuruJFrame.this,RecGuruResource.getString("ERROR_WINDOW_TITLE"),error_string,2,4,10,true);
      mb.setVisible(true);

      
    }
  }  

  //-------------------------------------------------------------------------------------------------------
  // setVisible
  //-------------------------------------------------------------------------------------------------------
  public void setVisible(boolean a_boolean)
  {
    // Showing is deferred: true starts a fetch, and the frame only becomes visible through
    // super.setVisible in updateRecGuruJFrame once failures exist.
    if (a_boolean == true)
    {
      buildSummaryList();
      return;
    }

    // Hiding goes straight to JFrame, with no fetch.
    super.setVisible(a_boolean);

  }
  
  
  //-------------------------------------------------------------------------------------------------------
  // updateRecGuruJFrame
  //-------------------------------------------------------------------------------------------------------
  private void updateRecGuruJFrame()
  {
    Object stringArgument[] = new Object[1];
    
    // With nothing to show, the user gets an informational box, and an already-built window is
    // closed. On a first show the frame simply never appears.
    if (m_FilteredFailureList.isEmpty())
    {
      stringArgument[0] = m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel();
      if (((String)stringArgument[0]).length() < 1)
        stringArgument[0] = RecGuruResource.getString("UNKNOWN_ARRAY_NAME");

      m_MessageBox = new MessageBox(this, RecGuruResource.getString("ERROR_WINDOW_TITLE")
      ,RecGuruResource.getString("NO_FAILURES_DETECTED"), 3, 4, 10, false);
      m_MessageBox.setVisible(true);
      
      // Before buildDialog has run, the frame was never shown, so it is not closed and the
      // listener registered in the constructor stays attached.
      if (m_RecGuruJFrameBuilt == true)
      {
        destroyRecGuruJFrame();
      }
      return;
    }


    
    // Later refreshes only replace the list data, keeping the existing layout, split positions and
    // pane contents until the selection is reset below.
    if (m_RecGuruJFrameBuilt == true)
    {
      // update the summary jlist
      m_SummaryJList.setListData(m_FilteredFailureList);
    }
    else
    {
      // The first successful fetch builds the layout and then makes the frame visible through
      // JFrame directly, bypassing the overridden setVisible that would start another fetch.
      buildDialog();
      super.setVisible(true);
    }
    
    
    // Selecting row 0 fires valueChanged, which loads the details and recovery procedure for the
    // first entry, a parity entry whenever one exists.
    m_SummaryJList.setSelectedIndex(0);
    m_SummaryJList.requestFocus();
    
    repaint();
  }

  //-------------------------------------------------------------------------------------------------------
  // updateWindowTitle
  //-------------------------------------------------------------------------------------------------------
  private void updateWindowTitle(StorageArrayInfo a_StorageArrayInfo)
  {

    // update the string argument
    Object stringArgument[] = new Object[1];
  
    // update the window title
    stringArgument[0] = a_StorageArrayInfo.getUserAssignedLabel();
    // Same empty-label fallback as buildDialog. This path runs on the event thread through notify.
    if (((String)stringArgument[0]).length() < 1)
        stringArgument[0] = RecGuruResource.getString("UNKNOWN_ARRAY_NAME");
    setTitle(MessageFormat.format(
    RecGuruResource.getString("WINDOW_TITLE"), stringArgument));
  }
  
  //-------------------------------------------------------------------------------------------------------
  // valueChanged -- selection changed in summary list!
  //-------------------------------------------------------------------------------------------------------
  public void valueChanged(ListSelectionEvent e)
  {
    // save the current cursor so it can be restored afterwards
    Cursor c = getCursor();

    // Intermediate events while the selection is still being dragged are ignored, so the panes
    // load once per final selection.
    if (!e.getValueIsAdjusting())
    {
      // A wait cursor is shown while the details are built and the HTML page is loaded. The cursor
      // saved above is restored afterwards.
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      JList list = (JList)e.getSource();
      // Re-apply the selected index before reading the selected value.
      if(list.getSelectedIndex() != -1)
      {
        // Re-selects the current index before reading the selected value; this does not change
        // which row is selected.
        list.setSelectedIndex(list.getSelectedIndex());
      }
      // Null when nothing is selected, for example after setListData clears the selection; both
      // panes then keep their previous content.
      FailureTypeEntry got = (FailureTypeEntry) list.getSelectedValue();
    
      if (got != null)
      {
        RecoveryFailureType f_type = got.getRecFailureType();
     
        // this routine build the proper detailed info string.
        m_DetailedInfo.buildInfo(got, m_StorageArrayFacade);
        // Setting the shared document again after it is rebuilt makes the pane display the new
        // content; the caret is then moved to the start so the pane shows the top.
        m_DetailedInfoJTextPane.setDocument(m_DetailedInfo);
        m_DetailedInfoJTextPane.setCaretPosition(0);
    
        // get the information for the current selection.
        String failureString =  RecoveryUtil.failureTypeToString(f_type.getValue());
        
        // RecGuruResource is the class in the package used by the recovery guru.
        String htmlStr = failureString + "_HTML";
        // The page is found in two steps: the failure type's name plus "_HTML" is a resource key,
        // and its value is a class-path resource name for the recovery page.
        String urlString = RecGuruResource.getString(htmlStr);
        URL url = getClass().getResource(urlString);
        try 
        {
          // try to load the html
          m_RecoveryTextJEditorPane.setPage(url);
        }
        catch (IOException io)
        {
          // A page that fails to load is only traced at level 79, and the user sees no error.
          if (Trace.isTracing(79))
          {
            Trace.printf(79, "Unable to find the recovery procedure HTML file %s\n", urlString);
          }
        }
      }
      setCursor(c);    
    }
  }

  class ButtonListener
    implements ActionListener
  {
    /**
     * Dispatches on the action command strings set in buildDialog; a command matching none of them
     * is ignored.
     */
    public void actionPerformed(ActionEvent e)
    {  
      if (e.getActionCommand().equals(ACTION_CLOSE))
      {
        destroyRecGuruJFrame();
      }
      else if (e.getActionCommand().equals(ACTION_RECHECK))
      {
        buildSummaryList();
      }
      else if (e.getActionCommand().equals(ACTION_SAVE_AS))
      {
          saveFile();
      }
      else if (e.getActionCommand().equals(ACTION_HELP))
      {
          // Help here is only traced; the help display comes from enableHelpOnButton registered in
          // buildDialog, and only when a broker was given.
          Trace.println(14, "Help button selected");
      }
    }
  }  
  
  // listen for TAB changes and update the focus 
  static class MyFocusListener extends FocusAdapter
  {
    private final RecGuruJFrame frame;
      
    MyFocusListener( RecGuruJFrame frame)
    {
      super();
      this.frame = frame;
    }

    /**
     * The focused text pane gets a 2-pixel border in the look-and-feel text colour, as a focus
     * cue; focusLost restores the 1-pixel grey border.
     */
    public void focusGained(FocusEvent fe)
    {
      if (fe.getComponent().equals(frame.m_DetailedInfoJTextPane)== true)
      {
        frame.m_DetailedInfoJScrollPane.setBorder(
          BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager.getColor("textText"), 2),
          null,
          TitledBorder.LEFT,
          TitledBorder.ABOVE_TOP,
          new Font(frame.m_FontName, Font.BOLD, frame.m_FontSize)));
      }
      else if (fe.getComponent().equals(frame.m_RecoveryTextJEditorPane) == true)
      {
        frame.m_RecoveryTextJScrollPane.setBorder(
          BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager.getColor("textText"), 2),
          null,
          TitledBorder.LEFT,
          TitledBorder.ABOVE_TOP,
          new Font(frame.m_FontName, Font.BOLD, frame.m_FontSize)));
      }
    }
    
    /**
     * Recheck, Close and Help losing focus sets Save As as the default button. In this class that
     * is the only place a default button is set, so until then Enter in the text panes does
     * nothing.
     */
    public void focusLost(FocusEvent fe)
    {
      if (fe.getComponent().equals(frame.m_DetailedInfoJTextPane) == true)
      {
        frame.m_DetailedInfoJScrollPane.setBorder(
          BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(
            Color.gray),
            null,
            TitledBorder.LEFT,
            TitledBorder.ABOVE_TOP,
            new Font(frame.m_FontName, Font.BOLD, frame.m_FontSize)));
      }
      else if (fe.getComponent().equals(frame.m_RecoveryTextJEditorPane) == true)
      {
        frame.m_RecoveryTextJScrollPane.setBorder(
          BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(
            Color.gray),
            null,
            TitledBorder.LEFT,
            TitledBorder.ABOVE_TOP,
            new Font(frame.m_FontName, Font.BOLD, frame.m_FontSize)));
      }
      else if ((fe.getComponent().equals(frame.m_RecheckJButton) == true)
      || (fe.getComponent().equals(frame.m_CloseJButton) == true)
      || (fe.getComponent().equals(frame.m_HelpJButton) == true))
      {
        // once recheck, close or help loses focus, Save As becomes the default button again
        frame.getRootPane().setDefaultButton(frame.m_SaveAsJButton);
      }
    }
  }

  class EscapeListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {    
      // Escape goes through the same window-closing event as Close, so the listener cleanup in the
      // constructor runs.
      dispatchEvent(new WindowEvent(RecGuruJFrame.this, WindowEvent.WINDOW_CLOSING));
    }
  }    

  // listen for enter pressed and update the focus
  static class MyKeyListener extends KeyAdapter
  {
    private final RecGuruJFrame frame;
      
    MyKeyListener( RecGuruJFrame frame)
    {
      super();
      this.frame = frame;
    }

    /**
     * Attached only to the two text panes, so Enter there acts like a click on the current default
     * button.
     */
    public void keyPressed(KeyEvent ke)
    {
      if (ke.getKeyCode() == KeyEvent.VK_ENTER)
      {
        // May be null if none of Recheck, Close or Help has lost focus yet, which is why the null
        // check follows.
        JButton defaultButton = frame.getRootPane().getDefaultButton();
        if (defaultButton != null)
        {
          defaultButton.doClick();
        }
      }
    }
  }  
  
  class MyHyperlinkListener
    implements HyperlinkListener
  {
    /**
     * Only activated links are handled; hover enter and exit events are ignored.
     */
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
      {
        JEditorPane pane = (JEditorPane) e.getSource();

        // Links aimed at an HTML frame are passed to the document to load into that frame, because
        // loading them into the pane would replace the whole frameset.
        if (e instanceof HTMLFrameHyperlinkEvent)
        {
          HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
          HTMLDocument doc = (HTMLDocument)pane.getDocument();
          doc.processHTMLFrameHyperlinkEvent(evt);
        }
        else
        {
          try
          {
              Trace.println(14, "hyperlinkUpdate: setPage");
            // Ordinary links replace the whole pane's page; a load failure is only traced, and the
            // current page stays on screen.
            pane.setPage(e.getURL());
          }
          catch (IOException io)
          {
            if (Trace.isTracing(79))
            {
              Trace.printf(79, "hyperlinkUpdate: Unable to load recovery procedure HTML file %s\n", e.getURL());
            }
          }
        }
      }
    }
  }  
 
  // This trick allows us to get the JText Pane to lose focus and allow the tab to
  // go directly to the next control.
  static class MyJTextPane extends JTextPane
  {
    private final RecGuruJFrame frame;
    MyJTextPane( RecGuruJFrame frame) {
      this.frame = frame;
    }
    /**
     * Returning false stops the pane from taking Tab and Shift-Tab for itself, so those keys move
     * focus along the order set in buildDialog.
     */
    public boolean isManagingFocus()
    {
      return false;
    }
  }

   // This trick allows us to get the JEditor Pane to lose focus and allow the tab to
  // go directly to the next control.
  static class MyJEditorPane extends JEditorPane
  {
    private final RecGuruJFrame frame;
    MyJEditorPane( RecGuruJFrame frame) {
      this.frame = frame;
    }
    /**
     * Same as MyJTextPane: Tab leaves the recovery pane and moves to Save As, the next component
     * in the order, instead of staying in the pane.
     */
    public boolean isManagingFocus()
    {
      return false;
    }
  }

}
