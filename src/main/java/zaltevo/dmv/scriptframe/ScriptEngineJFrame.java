/*
 * Hosts a two-pane script editor window bound to one device node: the upper text area holds the
 * script and the lower read-only area collects engine output. Showing the frame starts a
 * background fetch of a script engine from the node. The verify and execute menu actions wrap the
 * editor text in a reader, hand it to that engine and run it on a ScriptParserThread, which writes
 * progress through OutputAreaWriter onto the event thread. While a run is active, a cancel box is
 * up and the frame's window listener is swapped for one that will not close the frame. Files are
 * loaded by a background task and saved through file choosers whose last directories persist in
 * the preference store.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.dmv.ModalSupportHelpBroker;
import zaltevo.dmv.PreferenceStore;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.DmvUtilities;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.dmv.util.MessageBox;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;

/**
 *  Creates and manages a script engine window that allows a user to edit and
 *  execute scripts on a device.
 *
 */
public class ScriptEngineJFrame  extends JFrame {

    /**
     * Selector values for saveFileAs. SCRIPT_AREA writes the editor text and makes the chosen file
     * current; any other value writes the output text and leaves the current file alone.
     */
    private final static int SCRIPT_AREA = 0;
    private        final static int OUTPUT_AREA = 1;
    /**
     * Null until GetScriptEngineTask completes. It is replaced inside ScriptParserThread when a
     * run raises a type-1 script exception asking for a new engine.
     */
    private ScriptEngineControl m_ScriptEngine = null;
    private SADeviceNode m_DeviceNode = null;
    private NodeProvider m_NodeProvider = null;
    private OutputAreaUpdater m_Updater = null;
    /**
     * Most recently started parser thread; each verify, execute or restart creates a fresh one.
     */
    private ScriptParserThread m_ParserThread = null;
    /**
     * File the script was loaded from or last saved to. It is null for a new script, and then
     * titles and prompts use the default script name instead.
     */
    private File m_CurrentFile = null;
    /**
     * Document of the editor area that carries the document listener. It is reassigned in
     * loadFileAction because JTextArea.read installs a new document.
     */
    private Document m_ScriptEditorDoc;
    /**
     * Busy indicator shown during the engine fetch, a file load and a syntax check. Each show
     * creates a new window, and closing is done by dispatching WINDOW_CLOSING to it.
     */
    private BusyWindow m_BusyWindow = null;
    /**
     * Dirty flag set by every document edit and cleared by a successful save, a new script or the
     * start of a load. When it is true, New, Load, Exit, Escape and window closing go through
     * loseChanges first.
     */
    private boolean m_IsScriptModified = false;
    /**
     * Set once a syntax pass succeeds and cleared by any edit or a type-0 script exception. While
     * it is true, an execute run skips the syntax pass.
     */
    private boolean m_SyntaxValid = false;
    /**
     * One-shot request to skip the syntax pass on the next run. It is set by Execute Only and by
     * restartScript, and cleared by the parser thread as soon as it has made that decision.
     */
    private boolean m_SkipSyntaxCheck = false;
    /**
     * Cancel box of the current run. It is package-visible because the static ScriptParserThread
     * creates it on the event thread and reads it back.
     */
    MessageBox m_CancelMessageBox = null;
    /**
     * Writer handed to the engine; each write blocks until the text has been appended to the
     * output area on the event thread.
     */
    private OutputAreaWriter m_OutputWriter = new OutputAreaWriter(this);
    /**
     * Reader over a snapshot of the editor text. initializeScriptReader rebuilds it before each
     * run and after a syntax pass, so the engine starts reading at the beginning.
     */
    private BufferedReader m_BufferedScriptReader;
    private MenuActionListener m_MenuListener = new MenuActionListener();
    private EscapeListener m_EscapeKeyListener = new EscapeListener();
    /**
     * Normal window listener. ScriptParserThread removes it while a run is active and puts it back
     * at the end.
     */
    private ScriptWindowAdapter m_WindowAdapter = new ScriptWindowAdapter(this);
    private NodeListener m_NodeListener = new NodeListener();
    private JSplitPane m_DisplayJSplitPane;
    private JScrollPane m_TopPane;
    JTextArea m_EditTextArea;
    private JScrollPane m_BottomPane;
    private JTextArea m_OutputTextArea;
    /**
     * Text area that Cut, Copy, Paste and Select All act on; the caret listeners switch it to
     * whichever area has focus.
     */
    private JTextArea m_FocusedTextArea;
    private JMenuBar m_MenuBar;
    JMenu m_MenuFile;
    JMenu m_MenuEdit;
    JMenu m_MenuTools;
    JMenu m_MenuHelp;
    private JMenuItem m_MenuItemNew,
            m_MenuItemSaveScript,
            m_MenuItemSaveScriptAs,
            m_MenuSaveOutput,
            m_MenuItemLoad,
            m_MenuExit;


    private JMenuItem m_MenuCut,
            m_MenuCopy,
            m_MenuPaste,
            m_MenuClearScript,
            m_MenuClearOutput,
            m_MenuSelectAll;


    private JMenuItem m_MenuVerify,
            m_MenuExecuteOnly,
            m_MenuExecute;


    private JMenuItem m_MenuOverview,
            m_MenuCommandReference;
    private Frame m_ParentFrame;
    /**
     * Cleared by loadConfiguration. When false, the frame is in load-configuration mode:
     * cancelling the chooser or a failed load while hidden closes the frame, and the first
     * successful load shows the edit-or-execute dialog.
     */
    private boolean m_IsScriptEngine = true;    // assume we are a ScriptEngine window
    /**
     * Makes sure the edit-or-execute dialog appears only after the first successful load in
     * configuration mode.
     */
    private boolean m_EditOrExecuteDialogShowed = false;    // assume the Edit or Execute dialog
    // has not been shown
    private boolean m_ExecuteWhenEngineObtained = false;
    private ModalSupportHelpBroker m_HelpBroker;
    private OutputAreaCaretListener m_OutputAreaCaretListener;
    private ScriptAreaCaretListener m_ScriptAreaCaretListener;
    private OutputAreaMouseAdapter m_OutputAreaMouseAdapter;
    private ScriptEditorDocumentListener m_ScriptEditorDocumentListener;


    /**
     *  Creates a new ScriptEngineJFrame.
     *
     *@param  devNode   The node this window is for.
     *@param  parent    The parent frame of this window.
     *@param  theNodeProvider The NodeProvider to listen to for state change events.
	 *@param  helpBroker The ModalSupportHelpBroker to get help from
     */
    public ScriptEngineJFrame( SADeviceNode devNode, Frame parent,
                               NodeProvider theNodeProvider,
							   ModalSupportHelpBroker helpBroker) {
        // Builds the editor and output panes, the four menus and the split pane. No engine is
        // requested here; that happens only when setVisible(true) is called.
        Trace.println( 15, "Creating ScriptEngineJFrame." );
        m_DeviceNode = devNode;
        m_ParentFrame = parent;
        m_NodeProvider = theNodeProvider;
		m_HelpBroker = helpBroker;
        getContentPane().setLayout( new BorderLayout( 0, 0 ) );

        // This goes through the overridden setVisible with false, so construction starts no busy
        // window and no engine fetch.
        setVisible( false ); //JFrame is not visible by default
        setSize( 581, 444 );

        m_TopPane = new JScrollPane();
        m_TopPane.setOpaque( true );
        m_TopPane.setBounds( 12, 12, 538, 108 );
        m_EditTextArea = new JTextArea();
        // Until a caret listener sees the output area gain focus, the Edit menu acts on the script
        // area.
        m_FocusedTextArea = m_EditTextArea; //Default focused editing component
        m_EditTextArea.setMargin(
                new java.awt.Insets( 3, 3, 3, 3 ) );
        m_EditTextArea.setBounds( 12, 12, 517, 92 );
        m_EditTextArea.setBackground( UIManager.getColor( "window" ) );
        m_EditTextArea.setForeground( UIManager.getColor( "textText" ) );
        m_EditTextArea.setLineWrap( true );
        m_EditTextArea.setWrapStyleWord( true );
        m_ScriptEditorDoc = m_EditTextArea.getDocument();
        m_ScriptEditorDocumentListener = new ScriptEditorDocumentListener();
        // Every edit to this document marks the script modified and invalidates the last syntax
        // check.
        m_ScriptEditorDoc.addDocumentListener( m_ScriptEditorDocumentListener );
        m_ScriptAreaCaretListener = new ScriptAreaCaretListener();
        m_EditTextArea.addCaretListener( m_ScriptAreaCaretListener );
        m_TopPane.getViewport().add( m_EditTextArea );

        m_BottomPane = new JScrollPane();
        m_BottomPane.setOpaque( true );
        m_BottomPane.setBounds( 12, 156, 532, 125 );
        m_OutputTextArea = new JTextArea();
        m_OutputTextArea.setBackground(
                UIManager.getColor( "window" ) );
        m_OutputTextArea.setForeground(
                UIManager.getColor( "textText" ) );
        m_OutputTextArea.setMargin(
                new java.awt.Insets( 3, 3, 3, 3 ) );
        m_OutputTextArea.setBounds( 12, 12, 515, 110 );
        m_OutputTextArea.setLineWrap( true );
        m_OutputTextArea.setWrapStyleWord( true );
        m_OutputAreaCaretListener = new OutputAreaCaretListener();
        m_OutputTextArea.addCaretListener( m_OutputAreaCaretListener );
        m_OutputAreaMouseAdapter = new OutputAreaMouseAdapter(this);
        m_OutputTextArea.addMouseListener( m_OutputAreaMouseAdapter );
        // The output area is read-only. Engine text reaches it only through OutputAreaWriter
        // appends, and double-clicks are handled by OutputAreaMouseAdapter to select a script
        // line.
        m_OutputTextArea.setEditable( false );
        m_OutputTextArea.setAutoscrolls( true );
        m_BottomPane.getViewport().add( m_OutputTextArea );

        m_MenuBar = new JMenuBar();
        setJMenuBar( m_MenuBar );

        m_MenuFile = new JMenu( Resource.getString( "SE_MENU_FILE" ) );
        m_MenuFile.setHorizontalTextPosition( 2 );
        m_MenuFile.setMnemonic( Resource.getChar( "SE_MENU_FILE_MNEUMONIC" ) );
        m_MenuBar.add( m_MenuFile );

        m_MenuItemNew = new JMenuItem( Resource.getString( "SE_MENU_NEW" ) );
        m_MenuItemNew.setHorizontalTextPosition( 2 );
        m_MenuItemNew.addActionListener( m_MenuListener );
        m_MenuFile.add( m_MenuItemNew );

        m_MenuItemSaveScript = new
        JMenuItem( Resource.getString( "SE_MENU_SAVE" ) );
        m_MenuItemSaveScript.setHorizontalTextPosition( 2 );
        m_MenuItemSaveScript.addActionListener( m_MenuListener );
        // Save stays disabled until the script is tied to a file by a load or a Save As.
        m_MenuItemSaveScript.setEnabled( false );
        m_MenuFile.add( m_MenuItemSaveScript );

        m_MenuItemSaveScriptAs = new
        JMenuItem( Resource.getString( "SE_MENU_SAVE_SCRIPT_AS" ) );
        m_MenuItemSaveScriptAs.setHorizontalTextPosition( 2 );
        m_MenuItemSaveScriptAs.addActionListener( m_MenuListener );
        m_MenuFile.add( m_MenuItemSaveScriptAs );

        m_MenuSaveOutput = new
        JMenuItem( Resource.getString( "SE_MENU_SAVE_OUTPUT_AS" ) );
        m_MenuSaveOutput.setHorizontalTextPosition( 2 );
        m_MenuFile.add( m_MenuSaveOutput );
        m_MenuSaveOutput.addActionListener( m_MenuListener );
        m_MenuFile.addSeparator();

        m_MenuItemLoad = new
        JMenuItem( Resource.getString( "SE_MENU_LOAD_SCRIPT" ) );
        m_MenuItemLoad.setHorizontalTextPosition( 2 );
        m_MenuItemLoad.addActionListener( m_MenuListener );
        m_MenuFile.add( m_MenuItemLoad );
        m_MenuFile.addSeparator();

        m_MenuExit = new JMenuItem( Resource.getString( "SE_MENU_EXIT" ) );
        m_MenuExit.setHorizontalTextPosition( 2 );
        m_MenuExit.addActionListener( m_MenuListener );
        m_MenuFile.add( m_MenuExit );

        m_MenuEdit = new JMenu( Resource.getString( "SE_MENU_EDIT" ) );
        m_MenuEdit.setHorizontalTextPosition( 2 );
        m_MenuEdit.setMnemonic( Resource.getChar( "SE_MENU_EDIT_MNEUMONIC" ) );
        m_MenuBar.add( m_MenuEdit );

        m_MenuCut = new JMenuItem( Resource.getString( "SE_MENU_CUT" ) );
        m_MenuCut.setHorizontalTextPosition( 2 );
        m_MenuCut.addActionListener( m_MenuListener );
        // Cut and Copy start disabled; the caret listeners enable them only while text is
        // selected.
        m_MenuCut.setEnabled( false );
        m_MenuEdit.add( m_MenuCut );

        m_MenuCopy = new JMenuItem( Resource.getString( "SE_MENU_COPY" ) );
        m_MenuCopy.setHorizontalTextPosition( 2 );
        m_MenuCopy.addActionListener( m_MenuListener );
        m_MenuCopy.setEnabled( false );
        m_MenuEdit.add( m_MenuCopy );

        m_MenuPaste = new JMenuItem( Resource.getString( "SE_MENU_PASTE" ) );
        m_MenuPaste.setHorizontalTextPosition( 2 );
        m_MenuPaste.addActionListener( m_MenuListener );
        m_MenuEdit.add( m_MenuPaste );

        m_MenuEdit.addSeparator();

        m_MenuClearScript = new
                JMenuItem( Resource.getString( "SE_MENU_CLEAR_SCRIPT" ) );
        m_MenuClearScript.setHorizontalTextPosition( 2 );
        m_MenuClearScript.addActionListener( m_MenuListener );
        m_MenuEdit.add( m_MenuClearScript );

        m_MenuClearOutput = new
                JMenuItem( Resource.getString( "SE_MENU_CLEAR_OUTPUT" ) );
        m_MenuClearOutput.setHorizontalTextPosition( 2 );
        m_MenuClearOutput.addActionListener( m_MenuListener );
        m_MenuEdit.add( m_MenuClearOutput );

        m_MenuEdit.addSeparator();

        m_MenuSelectAll = new
                JMenuItem( Resource.getString( "SE_MENU_SELECT_ALL" ) );
        m_MenuSelectAll.setHorizontalTextPosition( 2 );
        m_MenuSelectAll.addActionListener( m_MenuListener );
        m_MenuEdit.add( m_MenuSelectAll );

        m_MenuTools = new JMenu( Resource.getString( "SE_MENU_TOOLS" ) );
        m_MenuTools.setHorizontalTextPosition( 2 );
        m_MenuTools.setMnemonic( Resource.getChar( "SE_MENU_TOOLS_MNEUMONIC" ) );
        m_MenuBar.add( m_MenuTools );

        m_MenuVerify = new JMenuItem( Resource.getString( "SE_MENU_VERIFY" ) );
        m_MenuVerify.setHorizontalTextPosition( 2 );
        m_MenuVerify.addActionListener( m_MenuListener );
        // Verify and both execute items stay disabled until the script document becomes non-empty.
        m_MenuVerify.setEnabled( false );
        m_MenuTools.add( m_MenuVerify );

        m_MenuExecute = new JMenuItem( Resource.getString( "SE_MENU_EXECUTE" ) );
        m_MenuExecute.setHorizontalTextPosition( 2 );
        m_MenuExecute.addActionListener( m_MenuListener );
        m_MenuExecute.setEnabled( false );
        m_MenuTools.add( m_MenuExecute );

        m_MenuExecuteOnly = new
                JMenuItem( Resource.getString( "SE_MENU_EXECUTE_ONLY" ) );
        m_MenuExecuteOnly.setHorizontalTextPosition( 2 );
        m_MenuExecuteOnly.addActionListener( m_MenuListener );
        m_MenuExecuteOnly.setEnabled( false );
        m_MenuTools.add( m_MenuExecuteOnly );

        m_MenuHelp = new JMenu( Resource.getString( "SE_MENU_HELP" ) );
        m_MenuHelp.setHorizontalTextPosition( 2 );
        m_MenuHelp.setMnemonic( Resource.getChar( "SE_MENU_HELP_MNEUMONIC" ) );
        m_MenuBar.add( m_MenuHelp );

        m_MenuOverview = new JMenuItem( Resource.getString( "SE_MENU_OVERVIEW" ) );
        m_MenuOverview.setHorizontalTextPosition( 2 );
        m_MenuOverview.addActionListener( m_MenuListener );
        m_MenuHelp.add( m_MenuOverview );

        m_MenuCommandReference = new JMenuItem(
                Resource.getString( "SE_MENU_COMMAND_REFERENCE" ) );
        m_MenuCommandReference.setHorizontalTextPosition( 2 );
        m_MenuCommandReference.addActionListener( m_MenuListener );
        m_MenuHelp.add( m_MenuCommandReference );

        // Enable Help for the buttons
        if( helpBroker != null ) {
			((DefaultHelpBroker)helpBroker).enableHelpOnButton(m_MenuOverview,
					"script_engine", null);
			((DefaultHelpBroker)helpBroker).enableHelpOnButton(
					m_MenuCommandReference, "use_script_commands", null);
			((DefaultHelpBroker)helpBroker).enableHelpKey( getRootPane(),
					"script_engine", null);
		}

		// The help IDs are attached to the two help items even when no broker was passed in.
		CSH.setHelpIDString(m_MenuOverview, "script_engine");
		CSH.setHelpIDString(m_MenuCommandReference, "use_script_commands");

        m_DisplayJSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT,
                                              m_TopPane, m_BottomPane );
        // The divider starts 225 pixels down, giving the script pane most of the 444-pixel-high
        // frame.
        m_DisplayJSplitPane.setDividerLocation( 225 );
        m_DisplayJSplitPane.setBounds( 0, 24, 550, 350 );
        getContentPane().add( m_DisplayJSplitPane, BorderLayout.CENTER );
        // Closing is handled by m_WindowAdapter, or by CancelDialogParentListener during a run.
        // Those listeners may ask about unsaved changes or refuse to close, so the default close
        // does nothing.
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        addWindowListener( m_WindowAdapter );
        // Install the escape key listener on the root pane so that it works regardless
        // of which component has focus
        getRootPane().registerKeyboardAction( m_EscapeKeyListener,
                KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ),
                JComponent.WHEN_IN_FOCUSED_WINDOW );
    }

    /**
     * Detaches every listener this frame registered on the node provider, the text areas, the
     * document and itself. It then unregisters the Escape binding and empties the component tree
     * before the normal JFrame dispose.
     */
    public void dispose() {
        JRootPane rootPane = getRootPane();
        Container contentPane = null;

        // The node listener is added in showScriptEngineJFrame. Removing it here stops the
        // provider from keeping a reference to this disposed frame.
        m_NodeProvider.removeNodeStateChangeListener( m_NodeListener );
        m_NodeListener = null;

        m_OutputTextArea.removeCaretListener( m_OutputAreaCaretListener );
        m_OutputAreaCaretListener = null;

        m_OutputTextArea.removeMouseListener( m_OutputAreaMouseAdapter );
        m_OutputAreaMouseAdapter = null;

        m_EditTextArea.removeCaretListener( m_ScriptAreaCaretListener );
        m_ScriptAreaCaretListener = null;

        m_ScriptEditorDoc.removeDocumentListener( m_ScriptEditorDocumentListener );
        m_ScriptEditorDocumentListener = null;

        removeWindowListener( m_WindowAdapter );
        m_WindowAdapter = null;

        if( rootPane != null ) {
            rootPane.unregisterKeyboardAction(
                    KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ) );

            m_EscapeKeyListener = null;

            contentPane = rootPane.getContentPane();

            if( contentPane != null ) {
                // removeComponents walks the content pane recursively, so nested panes are emptied
                // as well.
                removeComponents( contentPane );
            }

        }

        // A frame never shown gets no WINDOW_CLOSED from Window.dispose; its listeners get it here.
        if( !isDisplayable() ) {
            dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSED ) );
        }
        super.dispose();
    } //@end dispose()

    /**
     * Turns Verify, Execute and Execute Only on or off together. Callers pass whether the script
     * document is non-empty.
     */
    private void enableDisableToolItems( boolean flag ) {
        m_MenuVerify.setEnabled( flag );
        m_MenuExecute.setEnabled( flag );
        m_MenuExecuteOnly.setEnabled( flag );
    }

    /**
     * Starts a full run. It creates a new parser thread in execute mode, builds a fresh reader
     * over the current editor text and initializes the engine with that reader, all before start.
     * m_ScriptEngine must already be set, because it is dereferenced here without a check.
     */
    final void executeScript() {
        m_ParserThread = new ScriptParserThread( this );
        m_ParserThread.setSyntaxCheckOnly( false );
        initializeScriptReader();
        m_ScriptEngine.initialize( m_BufferedScriptReader );
        Trace.println( 15, "Starting parser thread from executeScript()."
                       );
        m_ParserThread.start();
    }

    public SADeviceNode getDeviceNode() {
        return m_DeviceNode;
    }

    /**
     * Formats SE_DEFAULT_WINDOW_TITLE with the device name as argument {0}. The result is used as
     * the title of this frame's message boxes.
     */
    final String getSubWindowTitle() {
        Object titleArgs[] = new Object[1];

        titleArgs[0] = m_DeviceNode.getName();
        return MessageFormat.format(
                Resource.getString( "SE_DEFAULT_WINDOW_TITLE" ), titleArgs );
    }

    /***************************************************************************
     * Initializes the input readers for a new script stream.
     */
    private void initializeScriptReader() {
        // Takes the text as it is at this moment; edits made after the run starts are not seen by
        // the engine.
        StringReader reader = new StringReader( m_EditTextArea.getText() );

        m_BufferedScriptReader = new BufferedReader( reader );
    }

    /**
     * Returns false once loadConfiguration has been called.
     */
    public boolean isScriptEngineFrame() {
        return m_IsScriptEngine;
    }

    /***************************************************************************
     * Loads a configuration file and displays a dialog asking whether the user
     * want to edit or load the specified configuration file.
     */
    public void loadConfiguration() {
        MessageBox initialDialog = null;
        Object titleArgs[] = new Object[1];

        // Switching to configuration mode changes how a cancelled chooser ends and what a
        // successful load does next.
        m_IsScriptEngine = false;
        titleArgs[0] = m_DeviceNode.getName();
        initialDialog = new MessageBox( m_ParentFrame,
                                        MessageFormat.format( Resource.getString(
                                                "INITIAL_DIALOG_TITLE" ), titleArgs ),
                                        Resource.getString( "INITIAL_DIALOG_MESSAGE" ),
                                        3,
                                        24,
                                        11 );
        // Gives the prompt the load_config help topic through the shared broker.
        initialDialog.setHelpID( m_HelpBroker, "load_config" );
        initialDialog.addWindowListener(
            new WindowAdapter() {
                public void windowClosed( WindowEvent e ) {
                    // Response 15 goes on to choose the configuration file; any other answer
                    // disposes the enclosing frame (WindowAdapter has no dispose()).
                    if( ( ( MessageBox )e.getSource() ).getResponse() == 15 ) {
                        loadFile( new ExtensionFileFilter( Resource.getString( "SE_SCRIPT_FILE_FILTER_EXT" ),
                                                           Resource.getString( "SE_SCRIPT_FILE_FILTER_DESCRIPTION" ) ) );
                    } else {
                        dispose();
                    }
                }
            }
        );
        // The prompt is owned by the parent frame. While this frame is hidden, the loadFile call
        // that follows also uses the parent as the owner of its chooser.
        initialDialog.setVisible( true );
    }

    /***************************************************************************
     * Loads the script file selected by the user from a JFileChooser.
     *
     *@param  filter The file filter to use with the JFileChooser.
     */
    public void loadFile( ExtensionFileFilter filter ) {
        MessageBox messageBox = null;
        Cursor saveCursor = getCursor();
        Object titleArgs[] = new Object[1];
        // Dialogs are owned by this frame when it is showing and by the parent frame otherwise, as
        // in configuration mode before the edit-or-execute dialog appears.
        Window parent = isVisible() ? (Window) this : (Window) m_ParentFrame;

        titleArgs[0] = m_DeviceNode.getName();
        setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

        // The last load directory is kept apart from the save directory. A null value makes
        // JFileChooser open in its default directory.
        File savedDir = ( File )PreferenceStore.getInstance().get( "zaltevo.dmv.scriptframe.ScriptEngineJFrameLoad_DIR" );
        JFileChooser chooser = new JFileChooser( savedDir );

        chooser.setDialogTitle( MessageFormat.format( Resource.getString( "SE_LOAD_SCRIPT_TITLE" ), titleArgs ) );

        ExtensionFileFilter logFilter = filter;

        chooser.setDialogType
                ( JFileChooser.CUSTOM_DIALOG );
        chooser.addChoosableFileFilter( logFilter );

        chooser.setFileSelectionMode
                ( JFileChooser.FILES_ONLY );
        chooser.setFileFilter( logFilter );

        int retval;

        // The chooser uses a custom dialog type whose approve button carries the shared OK label.
        retval = chooser.showDialog( parent, SalsaResource.getString( "BUTTON_OK" ) );

        if( retval == JFileChooser.APPROVE_OPTION ) {
            parent.repaint();

            File theFile = chooser.getSelectedFile();

            // The directory is remembered as soon as a file is approved, whether or not the load
            // later succeeds.
            PreferenceStore.getInstance().put( "zaltevo.dmv.scriptframe.ScriptEngineJFrameLoad_DIR",
                                               chooser.getCurrentDirectory() );

            if( theFile == null ) {
                messageBox = new MessageBox(
                        parent,
                        getSubWindowTitle(),
                        Resource.getString(
                                "ERROR_OPENING_FILE" ),
                        2,
                        6,
                        11, true );
                messageBox.setVisible( true );
            } else {
                // This busy window is closed by LoadFileTaskComplete, in either done or
                // handleException.
                m_BusyWindow = new BusyWindow( this );
                m_BusyWindow.setVisible( true );
                m_BusyWindow.toFront();
                parent.repaint();
                LoadFileTaskComplete loadTaskComplete = new LoadFileTaskComplete();
                LoadFileTask loadTask = new LoadFileTask( this, loadTaskComplete, theFile );
                loadTask.start();
                // The flag is cleared as soon as the task starts. read builds the new document
                // before a listener is attached to it, so the loaded text does not set the flag
                // again.
                m_IsScriptModified = false;
            }
        } else {
            // Handle the case where we're not a ScriptEngine frame and
            // the user pressed cancel.  In this case, we don't need to
            // display.  We simply close.
            if( !m_IsScriptEngine ) {
                // Routing through WINDOW_CLOSING lets ScriptWindowAdapter run its unsaved-changes
                // check before scriptEngineWindowClosing disposes the frame.
                dispatchEvent( new WindowEvent( this,
                                                WindowEvent.WINDOW_CLOSING ) );
            }
        }

        // The wait cursor covers only the chooser; the background load continues after the cursor
        // is restored.
        setCursor( saveCursor );
        return;
    }

    /***************************************************************************
     * Loads a script from a file into the scripting frame's editing text area.
     *
     *@param  theFile  The file to load a script from.
     *@exception      Exception if the file can't be opened.
     */
    public void loadFileAction( File theFile ) throws Exception {
        // Runs on the LoadFileTask background thread. JTextArea.read replaces the editor's
        // document, so the field is refreshed and a listener is attached to the new document.
        // Without that, later edits would neither mark the script modified nor enable the tool
        // items.
        FileReader fr = new FileReader( theFile );
        BufferedReader br = new BufferedReader( fr );

        try {
        m_EditTextArea.read( br, null );
        m_CurrentFile = theFile;
        updateTitleBar();
        m_ScriptEditorDoc = m_EditTextArea.getDocument();
        m_ScriptEditorDoc.addDocumentListener(
                new ScriptEditorDocumentListener() );
        // Save is enabled now that the script has a file to write back to.
        m_MenuItemSaveScript.setEnabled( true );

        // The tool items follow the new document's length here, because the replaced document
        // produced no insert event on the listener.
        if( m_ScriptEditorDoc.getLength() > 0 ) {
            enableDisableToolItems( true );
        } else {
            enableDisableToolItems( false );
        }

        } finally {
            // br only wraps fr, so closing fr releases the file whether or not read succeeded.
            fr.close();
        }
    }

    /**
     * Asks whether to save unsaved changes and returns true when the caller may go on to discard
     * or replace the script. Response 15 runs Save Script As and continues only if that save
     * succeeded. Response 17 continues without saving. Response 16, or any other value, returns
     * false and the caller stops.
     */
    private boolean loseChanges() {
        MessageBox messageBox = null;
        Object fileArgs[] = new Object[1];
        // Default name used in the prompt when no file is current, as for a new script.
        String fileName = Resource.getString( "SE_DEFAULT_SCRIPT_NAME" );
        int response = 15;
        boolean isFileSaved = false;
        boolean returnVal = false;

        if( m_CurrentFile != null ) {
            fileName = m_CurrentFile.getName();
        }

        fileArgs[0] = fileName;
        messageBox = new MessageBox( this,
                                     getSubWindowTitle(),
                                     MessageFormat.format(
                                             Resource.getString( "SE_LOSE_CHANGES" ),
                                             fileArgs ),
                                     3,
                                     20,
                                     11, true );
        messageBox.setVisible( true );
        response = messageBox.getResponse();

        if( response == 15 ) {
            isFileSaved = saveFileAs( SCRIPT_AREA );
            // Raises the frame again after the modal choosers and boxes have closed.
            toFront();

            if( isFileSaved ) {
                returnVal = true;
            }

        } else if( response == 17 ) {
            toFront();
            returnVal = true;
        } else if( response == 16 ) {
            // we're still here
            returnVal = false;
        }

        return returnVal;
    }

    /**
     * Resets to an unnamed, empty script and clears the output. The dirty flag is cleared last
     * because the setText calls fire document events that set it.
     */
    private void newScript() {
        m_CurrentFile = null;
        updateTitleBar();
        m_MenuItemSaveScript.setEnabled( false );
        m_EditTextArea.setText( "" ); //clear scripting editing area
        m_OutputTextArea.setText( "" ); //clear output area
        m_IsScriptModified = false;
    }

    /**
     * Removes each child from the container and, when the child is itself a container, recurses
     * into it, so the whole tree below cont is emptied.
     */
    private void removeComponents( Container cont ) {
        Component comp = null;
        // getComponents returns an array copy, so removing children inside the loop does not shift
        // the indices being walked.
        Component[] components = cont.getComponents();

        for( int i = 0; i < components.length; i++ ) {
            comp = components[ i ];

            if( comp != null ) {
                cont.remove( comp );

                if( comp instanceof Container )
                    removeComponents( ( Container )comp );
            }

        }
    }

    /**
     * Continues a run after the engine has been replaced. It skips the syntax pass and starts a
     * new execute-mode thread without rebuilding the reader, because the caller has already
     * reinitialized the new engine at the line and column where the old one stopped.
     */
    private void restartScript() {
        m_SkipSyntaxCheck = true;
        m_ParserThread = new ScriptParserThread( this );
        m_ParserThread.setSyntaxCheckOnly( false );
        Trace.println( 15, "Starting parser thread from restartScript()."
                       );
        m_ParserThread.start();
    }

    /***************************************************************************
     * Saves the file to the specified file.
     *
     *@param  file  The file to save the script in.
     *@return       true if the save is successful, false otherwise.
     */
    private boolean saveFile( File file ) {
        MessageBox messageBox = null;

        FileWriter fw = null;

        try {
            // Writes the editor text over the given file and clears the dirty flag. On
            // IOException, it closes the writer, shows an error box and returns false; the flag is
            // then left as it was.
            fw = new FileWriter( file );
            BufferedWriter bw = new BufferedWriter( fw );

            m_EditTextArea.write( bw );
            m_IsScriptModified = false;
            fw.close();
            return true;
        } catch ( IOException e ) {
            closeWriter( fw );
            messageBox = new MessageBox( this,
                                         getSubWindowTitle(),
                                         Resource.getString(
                                                 "ERROR_WRITING_FILE" ),
                                         2,
                                         6,
                                         11, true );
            messageBox.setVisible( true );
            return false;
        }
    }

    /**
     * Best-effort close for the error paths. A null writer, when FileWriter construction failed,
     * is skipped, and a close failure is ignored so the error box still appears.
     */
    private static void closeWriter( Writer w ) {
        if( w != null ) {
            try {
                w.close();
            } catch ( IOException e ) {
                // ignore
            }
        }
    }

    /**
     * Prompts for a target file for the script or the output area and writes it. The chooser
     * repeats while the user declines to overwrite an existing file. The loop ends on cancel, on a
     * null selection, or after one write attempt. It returns true only when the write completed;
     * for the script area, the written file also becomes current and Save is enabled.
     */
    private boolean saveFileAs( int areaToSave ) {
        MessageBox messageBox = null;
        boolean selectAgain = true;
        boolean fileExists = false;
        boolean returnVal = false;
        Cursor saveCursor = getCursor();
        String scriptFileExtension = Resource.getString( "SE_SCRIPT_FILE_FILTER_EXT" );
        String outputFileExtension = Resource.getString( "SE_OUTPUT_FILE_FILTER_EXT" );
        String defaultExtension = "";
        Object titleArgs[] = new Object[1];

        titleArgs[0] = m_DeviceNode.getName();
        setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
        // Create a JFileChooser with the last directory viewed
        File savedDir = ( File )PreferenceStore.getInstance().get( "zaltevo.dmv.scriptframe.ScriptEngineJFrameSave_DIR" );
        JFileChooser chooser = new JFileChooser( savedDir );

        if( areaToSave == SCRIPT_AREA ) {
            defaultExtension = scriptFileExtension;
            // A new script is offered under the default script name, otherwise under the current
            // file.
            if( m_CurrentFile == null ) {
                chooser.setSelectedFile( new File( Resource.getString( "SE_DEFAULT_SCRIPT_NAME" ) ) );
            } else {
                chooser.setSelectedFile( m_CurrentFile ); // Give Initial File
            }

            chooser.setDialogTitle(
                    MessageFormat.format
                    ( Resource.getString( "SE_SAVE_SCRIPT_TITLE" ), titleArgs ) );
            ExtensionFileFilter scriptFilter = new ExtensionFileFilter( scriptFileExtension,
                    Resource.getString( "SE_SCRIPT_FILE_FILTER_DESCRIPTION" ) );

            chooser.setDialogType( JFileChooser.SAVE_DIALOG );
            chooser.addChoosableFileFilter( scriptFilter );

            chooser.setFileSelectionMode
                    ( JFileChooser.FILES_ONLY );
            chooser.setFileFilter( scriptFilter );
        } else {
            defaultExtension = outputFileExtension;
            chooser.setDialogTitle(
                    MessageFormat.format
                    ( Resource.getString( "SE_SAVE_OUTPUT_TITLE" ), titleArgs ) );
            ExtensionFileFilter textFilter = new ExtensionFileFilter( outputFileExtension,
                    Resource.getString( "SE_OUTPUT_FILE_FILTER_DESCRIPTION" ) );

            chooser.setDialogType( JFileChooser.SAVE_DIALOG );
            chooser.addChoosableFileFilter( textFilter );

            chooser.setFileSelectionMode
                    ( JFileChooser.FILES_ONLY );
            chooser.setFileFilter( textFilter );
        }

        int retval = chooser.showSaveDialog( this );

        // selectAgain stays true only when an overwrite was declined; the chooser is then reopened
        // and its new answer is checked here.
        while( selectAgain && retval == JFileChooser.APPROVE_OPTION ) {
            File theFile = chooser.getSelectedFile();
            PreferenceStore.getInstance().put( "zaltevo.dmv.scriptframe.ScriptEngineJFrameSave_DIR",
                                               chooser.getCurrentDirectory() );

            if( theFile == null ) {
                // Create a Message Box saying "cannot open file"
                messageBox = new MessageBox( this,
                                             getSubWindowTitle(),
                                             Resource.getString(
                                                     "ERROR_OPENING_FILE" ),
                                             2,
                                             6,
                                             11, true );
                messageBox.setVisible( true );
                selectAgain = false;
            } else {
                // Set the selected file to be the chosen file with proper extension
                theFile = new File( DmvUtilities.addExtensionIfNeeded
                        ( chooser.getSelectedFile().getAbsolutePath(), defaultExtension ) );
                // Check to see if file exists. If so, allow user to overwrite
                fileExists = theFile.exists();

                if( fileExists ) { // If the file is an existing file
                    messageBox = new MessageBox( this,
                                                 getSubWindowTitle(),
                                                 Resource.getGlobalString(
                                                         "FILE_OVERWRITE_CONFIRM" ),
                                                 3,
                                                 9,
                                                 11, true );
                    messageBox.setVisible( true );
                }

                // if we are willing to try again
                if( fileExists && ( messageBox.getResponse() != 15 ) ) {
                    retval = chooser.showSaveDialog( this );
                    // else still good to save
                } else {
                    selectAgain = false;

                    // Lastly, save the file
                    FileWriter fw = null;
                    try {
                        fw = new FileWriter( theFile );
                        BufferedWriter bw = new BufferedWriter( fw );

                        if( areaToSave == SCRIPT_AREA ) {
                            m_EditTextArea.write( bw );
                            m_CurrentFile = theFile;
                            updateTitleBar();
                            m_MenuItemSaveScript.setEnabled( true );
                            // Clear dirty flag
                            m_IsScriptModified = false;
                        } else {
                            m_OutputTextArea.write( bw );
                        }

                        // Flushing pushes the buffered text out before the FileWriter underneath
                        // is closed; closing fw alone would not drain bw.
                        bw.flush();
                        fw.close();
                        returnVal = true;
                    } catch ( IOException e ) {
                        closeWriter( fw );
                        messageBox = new MessageBox( this,
                                                     getSubWindowTitle(),
                                                     Resource.getString(
                                                             "ERROR_WRITING_FILE" ),
                                                     2,
                                                     6,
                                                     11, true );
                        messageBox.setVisible( true );
                    }
                }
            }
        }

        // The original cursor is restored on every exit path, including cancel and write errors.
        setCursor( saveCursor );
        return returnVal;
    }

    /**
     * Final close path, reached from Exit, Escape, window closing and engine errors. Callers run
     * any unsaved-changes prompt first. It does nothing but raise the box while a run's cancel box
     * is visible; otherwise it closes any busy window, then hides and disposes the frame.
     */
    void scriptEngineWindowClosing() {
        // If the cancel message box is showing, bring it to the front instead
        // of closing.
        if( m_CancelMessageBox != null && m_CancelMessageBox.isVisible() ) {
            m_CancelMessageBox.toFront();
            return;
        }

        Trace.println( 15, "ScriptEngineJFrame closing." );

        // Close the BusyWindow before the frame is destroyed.
        if( m_BusyWindow != null ) {
            m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow,
                                                         WindowEvent.WINDOW_CLOSING ) );
        }

        // setVisible(false) goes through the override, which does extra work only for true.
        setVisible( false );
        dispose();
    }

    /**
     * Locks or unlocks both text areas and every menu. The parser thread turns this off before
     * executing and back on when an execute run ends.
     */
    final void setScriptModificationEnabled( boolean toggleState ) {
        m_EditTextArea.setEditable( toggleState );
        m_OutputTextArea.setEditable( toggleState );
        m_MenuBar.setEnabled( toggleState );
        m_MenuFile.setEnabled( toggleState );
        m_MenuEdit.setEnabled( toggleState );
        m_MenuTools.setEnabled( toggleState );
        m_MenuHelp.setEnabled( toggleState );
    }

    /**
     * Showing the frame also shows a busy window and starts a background fetch of the script
     * engine. The listener, title and icon are set up later, in GetScriptEngineComplete.done. Each
     * call with true starts another fetch.
     */
    public void setVisible( boolean b ) {
        if( b ) {
            m_BusyWindow = new BusyWindow( this );
            m_BusyWindow.setVisible( true );
            m_BusyWindow.toFront();
            new GetScriptEngineTask( this, new GetScriptEngineComplete() ).start();
            if( m_ParentFrame != null ) {
                Rectangle parentRectangle = m_ParentFrame.getBounds();
                // Centres the frame on the parent. For example, a parent at x=100 with width 800
                // has its centre at 500; minus half of the 581-pixel frame width (290) gives
                // x=210. A negative result falls back to the parent's own left or top edge.
                int x = parentRectangle.x + parentRectangle.width / 2;
                int y = parentRectangle.y + parentRectangle.height / 2;
                Dimension dialogDimension = getSize();
                x -= ( dialogDimension.width / 2 );
                y -= ( dialogDimension.height / 2 );
                if( x < 0 ) {
                    x = parentRectangle.x;
                }
                if( y < 0 ) {
                    y = parentRectangle.y;
                }
                setLocation( x, y );
            }
        }
        super.setVisible( b );
    }

    /***************************************************************************
     * Displays a message box and attempts to save script module back to file.
     *
     *@param  e  The exception generated by a call to the NodeProvider class.
     */
    private void showDialogNoScriptEngine( NodeProviderException e ) {
        // Reports that a replacement engine could not be obtained, passing program version, device
        // name, firmware version, application version and management class as arguments {0} to
        // {4}. If the script is modified, it then offers to save it. The caller closes the window
        // afterwards.
        int response = 15;
        MessageBox messageBox = null;
        Object titleArgs[] = new Object[1];
        Object errorArgs[] = new Object[5];
        String fileName = Resource.getString( "SE_DEFAULT_SCRIPT_NAME" );
        String errorString = null;

        errorArgs[0] = VersionStamp.getVersion();
        errorArgs[1] = m_DeviceNode.getName();
        errorArgs[2] = m_DeviceNode.getFWVersion();
        errorArgs[3] = m_DeviceNode.getAppVersion();
        errorArgs[4] = m_DeviceNode.getManagementClassName();
        errorString = MessageFormat.format(
                Resource.getString( "SE_ERROR_OBTAINING_ENGINE2" ), errorArgs );
        // errorArgs[1] is the device name, reused as the title argument.
        titleArgs[0] = errorArgs[1];
        messageBox = new MessageBox( this,
                                     MessageFormat.format(
                                             Resource.getString( "SE_DEFAULT_WINDOW_TITLE" ),
                                             titleArgs ),
                                     errorString,
                                     19,
                                     6,
                                     11, true );

        messageBox.setVisible( true );

        // The save offer appears only when there are unsaved edits; otherwise the script is
        // discarded with the closing window.
        if( m_IsScriptModified ) {
            if( m_CurrentFile != null ) {
                fileName = m_CurrentFile.getName();
            }

            titleArgs[0] = fileName;
            messageBox = new MessageBox( this,
                                         getSubWindowTitle(),
                                         MessageFormat.format(
                                                 Resource.getString( "SE_LOSE_CHANGES" ),
                                                 titleArgs ),
                                         3,
                                         9,
                                         11, true );
            messageBox.setVisible( true );
            response = messageBox.getResponse();

            // Response 15 saves to the current file, or through Save As when there is none. Any
            // other response skips saving, and the window closes either way.
            if( response == 15 ) {
                if( m_CurrentFile != null ) {
                    saveFile( m_CurrentFile );
                } else {
                    saveFileAs( SCRIPT_AREA );
                }

            }

        }
    }

    /***************************************************************************
     * Displays a dialog asking whether the user want to edit or execute the
     * loaded file.
     */
    private void showEditOrExecuteDialog() {
        // Shows the frame and disables every menu, then shows a prompt whose close re-enables
        // them. Response 27 runs the script, or defers the run to GetScriptEngineComplete while
        // the engine is still missing. Response 16 closes the frame through WINDOW_CLOSING. Any
        // other response leaves the frame open for editing.
        MessageBox editOrExecuteDialog = null;
        Object titleArgs[] = new Object[1];

        // setVisible(true) starts the engine fetch, so the engine may still be null when the
        // prompt is answered.
        setVisible( true );
        titleArgs[0] = m_DeviceNode.getName();
        editOrExecuteDialog = new MessageBox(
                this,
                MessageFormat.format(
                        Resource.getString( "EDIT_OR_EXECUTE_DIALOG_TITLE" ),
                        titleArgs ),
                Resource.getString( "EDIT_OR_EXECUTE_DIALOG_MESSAGE" ),
                3,
                25,
                11 );
        editOrExecuteDialog.addWindowListener(
            new WindowAdapter() {
                public void windowClosed( WindowEvent e ) {
                    MessageBox mb = ( MessageBox )e.getSource();

                    // The dialog is closed, so enable the menus again
                    m_MenuFile.setEnabled( true );
                    m_MenuEdit.setEnabled( true );
                    m_MenuTools.setEnabled( true );
                    m_MenuHelp.setEnabled( true );

                    if( mb.getResponse() == 27 ) {
                        // Until the engine fetched since setVisible is there, the run waits for
                        // GetScriptEngineComplete.
                        if( m_ScriptEngine != null ) {
                            executeScript();
                        } else {
                            m_ExecuteWhenEngineObtained = true;
                        }
                    } else if( mb.getResponse() == 16 ) {
                        dispatchEvent( new WindowEvent( ScriptEngineJFrame.this, WindowEvent.WINDOW_CLOSING ) );
                    }

                    return;
                }
            }
        );
        // The menus stay disabled until the prompt's windowClosed handler re-enables them.
        m_MenuFile.setEnabled( false );
        m_MenuEdit.setEnabled( false );
        m_MenuTools.setEnabled( false );
        m_MenuHelp.setEnabled( false );
        editOrExecuteDialog.setVisible( true );
        editOrExecuteDialog.toFront();
    }

    /***************************************************************************
     * Starts listening for node changes, sets the title and the window icon.
     */
    private void showScriptEngineJFrame() {
        // Called from GetScriptEngineComplete.done once the engine exists. It registers the node
        // listener, which dispose removes again, so name changes for this device reach the title.
        m_NodeProvider.addNodeStateChangeListener( m_NodeListener );
        updateTitleBar();

        Icon icon = SalsaResource.getIcon( this.getClass(), "ICON_MINIMIZED_DMV_IMAGE" );

        if( icon != null ) {
            // The icon is applied only when the resource is found, and it is cast to ImageIcon to
            // get its image.
            this.setIconImage( ( ( ImageIcon )icon ).getImage() );
        }

    }

    /**
     * Same setup as executeScript but in check-only mode. The thread therefore runs the syntax
     * pass whatever m_SyntaxValid says, and never executes.
     */
    private void syntaxCheck() {
        m_ParserThread = new ScriptParserThread( this );
        m_ParserThread.setSyntaxCheckOnly( true );
        initializeScriptReader();
        m_ScriptEngine.initialize( m_BufferedScriptReader );
        Trace.println( 15, "Starting parser thread from syntaxCheck()."
                       );
        m_ParserThread.start();
    }

    /***************************************************************************
     * Updates the window title to include the name of any loaded file.
     */
    private void updateTitleBar() {
        // Formats SE_TITLE_BAR with {0} as the device name and {1} as the current file name, or
        // the default script name when no file is current.
        Object titleArgs[] = new Object[2];

        // Update the title to display a loaded filename or the default name
        titleArgs[0] = m_DeviceNode.getName();

        if( m_CurrentFile == null ) {
            titleArgs[1] =
                    Resource.getString( "SE_DEFAULT_SCRIPT_NAME" );
        } else {
            titleArgs[1] = m_CurrentFile.getName();
        }

        setTitle(
                MessageFormat.format( Resource.getString( "SE_TITLE_BAR" ), titleArgs ) );
    }

    /**
     * Single listener for every menu item; it dispatches on the event source by comparing it with
     * each item field.
     */
    private class MenuActionListener implements ActionListener {
        MenuActionListener() {
        }

        /***********************************************************************
         * Listens and fires the appropriate method to the menu clicks.
         *
         *@param  e  Event object.
         */
        public void actionPerformed( ActionEvent e ) {
            Object actionObject = e.getSource();
            Object titleArgs[] = new Object[1];

            titleArgs[0] = m_DeviceNode.getName();

            // New, Load and Exit proceed at once when the script is unmodified, and otherwise only
            // when loseChanges allows it.
            if( actionObject.equals( m_MenuItemNew ) ) {
                if( m_IsScriptModified == false || loseChanges() ) {
                    newScript();
                }

                return;
            } else if( actionObject.equals( m_MenuItemSaveScript ) ) {
                // If the script is registered to a file, save it back to
                // that file...
                if( m_CurrentFile != null && m_CurrentFile.exists() ) {
                    saveFile( m_CurrentFile );
                } else {
                    saveFileAs( SCRIPT_AREA );
                }

                return;
            } else if( actionObject.equals( m_MenuItemSaveScriptAs ) ) {
                saveFileAs( SCRIPT_AREA );
                return;
            } else if( actionObject.equals( m_MenuSaveOutput ) ) {
                saveFileAs( OUTPUT_AREA );
                return;
            } else if( actionObject.equals( m_MenuItemLoad ) ) {
                if( m_IsScriptModified == false || loseChanges() ) {
                    loadFile( new ExtensionFileFilter( Resource.getString( "SE_SCRIPT_FILE_FILTER_EXT" ),
                                                       Resource.getString( "SE_SCRIPT_FILE_FILTER_DESCRIPTION" ) ) );
                }

                return;
            } else if( actionObject.equals( m_MenuExit ) ) {
                if( m_IsScriptModified == false || loseChanges() ) {
                    scriptEngineWindowClosing();
                }

                return;
            } else if( actionObject.equals( m_MenuCut ) ) {
                m_FocusedTextArea.cut();
                return;
            } else if( actionObject.equals( m_MenuCopy ) ) {
                m_FocusedTextArea.copy();
                return;
            } else if( actionObject.equals( m_MenuPaste ) ) {
                m_FocusedTextArea.paste();
                return;
            } else if( actionObject.equals( m_MenuClearScript ) ) {
                // Clearing the script asks for confirmation and acts only on response 15, while
                // clearing the output below does not ask.
                MessageBox messageBox = new MessageBox( ScriptEngineJFrame.this,
                        MessageFormat.format(
                                Resource.getString( "CLEAR_SCRIPT_DIALOG_TITLE" ), titleArgs ),
                        Resource.getGlobalString( "CLEAR_CONFIRM" ),
                        3,
                        9,
                        12, true );

                messageBox.setVisible( true );

                if( messageBox.getResponse() == 15 ) {
                    m_EditTextArea.setText( "" );
                }

                return;
            } else if( actionObject.equals( m_MenuClearOutput ) ) {
                m_OutputTextArea.setText( "" );
                return;
            } else if( actionObject.equals( m_MenuSelectAll ) ) {
                m_FocusedTextArea.selectAll();
                return;
            } else if( actionObject.equals( m_MenuVerify ) ) {
                syntaxCheck();
                return;
            } else if( actionObject.equals( m_MenuExecute ) ) {
                executeScript();
                return;
            } else if( actionObject.equals( m_MenuExecuteOnly ) ) {
                // Execute Only sets the one-shot skip flag before the run; the parser thread
                // resets it once it has made its decision.
                m_SkipSyntaxCheck = true;
                executeScript();
                return;
            } else {
                Trace.println( 15, "Action performed on unknown object in ScriptEngineJFrame."
                               );
            }

        }
    } //@end private class MenuActionListener


    /***************************************************************************
     * The thread that performs script parsing in the background of the scripting
     * frame. If m_SyntaxCheckOnly is set, the thread runs the script engine in
     * syntax check only mode. Otherwise the thread also executes the script
     * through the script engine.
     */
    static class ScriptParserThread extends Thread {
        /**
         * Owning window. The thread reads and writes its fields directly from the background
         * thread.
         */
        final ScriptEngineJFrame frame;
        /**
         * True for Verify. Execute runs set it false and still do a syntax pass first, unless the
         * syntax is already valid or the pass is skipped.
         */
        boolean m_SyntaxCheckOnly;
        /**
         * Stop-on-error setting and password, both carried from a type-1 script exception over to
         * the replacement engine.
         */
        boolean m_StopOnError;
        String m_Password;
        /**
         * The cancel box this thread created. The end-of-run task disposes this one, even if a
         * later run has since replaced the frame field.
         */
        MessageBox m_OwnCancelBox;

        /***********************************************************************
         * Constructor for the ScriptParserThread object.
         *
         *@param  frame  The scripting frame which created this thread.
         */
        ScriptParserThread(ScriptEngineJFrame frame) {
            this.frame = frame;
            // Defaults to check-only; callers switch to execute mode with
            // setSyntaxCheckOnly(false) before start.
            m_SyntaxCheckOnly = true;
            m_StopOnError = false;
            m_Password = null;
        }

        /***********************************************************************
         * Parses the current script in the script editor window of ScriptEngineJFrame.
         */
        public void run() {
            // Order of work: queue the cancel box, run the syntax pass if needed, execute if
            // requested, handle script exceptions, then queue the teardown of the cancel box and
            // restore the normal window listener.
            int returnCode = 0;
            boolean isNewScriptEngineObtained = true;

            // The cancel box is built and shown on the event thread through invokeLater. This
            // thread does not wait for it and goes straight on to the engine calls.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Pop up the temporary modal dialog
                    frame.m_CancelMessageBox = new MessageBox(frame,
                        frame.getSubWindowTitle(),
                        Resource.getGlobalString("CANCEL_CONFIRM"),
                        MessageBox.CANCEL_OPTION,
                        MessageBox.MAIN_MESSAGE,
                        MessageBox.SYSTEM_MODAL, true);

                    // Closing the cancel box cancels the engine captured at this moment, through
                    // CancelDialogListener.
                    frame.m_CancelMessageBox.addWindowListener(new CancelDialogListener(frame));
                    m_OwnCancelBox = frame.m_CancelMessageBox;

                    // Make the ScriptEngineJFrame ignore events while the modal
                    // message box is open.
                    frame.removeWindowListener(frame.m_WindowAdapter);
                    frame.addWindowListener(frame.new CancelDialogParentListener(frame.m_WindowAdapter));

                    frame.m_CancelMessageBox.toFront();
                    frame.m_CancelMessageBox.setVisible(true);
                }
            });

            this.setName("ScriptParserThread");

            try {
                Trace.printf(15, "m_SyntaxCheckOnly = %b", new Boolean(m_SyntaxCheckOnly));
                Trace.printf(15, "m_SyntaxValid = %b", new Boolean(frame.m_SyntaxValid));
                Trace.printf(15, "m_SkipSyntaxCheck = %b", new Boolean(frame.m_SkipSyntaxCheck));

                // Check the syntax if it is wanted or if we need to to execute.
                if (m_SyntaxCheckOnly || (!frame.m_SyntaxValid && !frame.m_SkipSyntaxCheck)) {
                    SwingUtilities.invokeLater(frame.new ShowBusyWindow());

                    // Give the busy window time to show.
                    try {
                        // The busy window is shown through invokeLater; this pause gives the event
                        // thread time to display it before the engine call starts.
                        Thread.sleep(800);
                    } catch (InterruptedException e) {/* Keep Going */
                    }

                    // Perform the syntax check.
                    frame.m_OutputWriter.write(Resource.getString("SE_PERFORMING_SYNTAX_CHECK"));
                    Trace.println(15, "Beginning syntax check.");
                    // execute(true) is the syntax pass. A script error surfaces as the
                    // ScriptExceptionControl handled below, leaving m_SyntaxValid unset.
                    frame.m_ScriptEngine.execute(true);

                    // Mark the syntax as valid.
                    frame.m_SyntaxValid = true;
                    SwingUtilities.invokeLater(frame.new CloseBusyWindow());

                    // Notify the user that the syntax check has completed.
                    frame.m_OutputWriter.write(Resource.getString("SE_SYNTAX_CHECK_COMPLETE"));

                    // Re-initialize the script reader to ensure that we are at the
                    // start of the script.
                    Trace.println(15, "Reinitializing script reader.");
                    // The syntax pass consumed the reader, so a fresh reader over the current
                    // editor text is handed to the engine before execution.
                    frame.initializeScriptReader();
                    frame.m_ScriptEngine.initialize(frame.m_BufferedScriptReader);
                }

                // Reset the value of m_SkipSyntaxCheck, so that syntax checks will
                // be automatically performed on the next script execution.
                frame.m_SkipSyntaxCheck = false;

                // Execute the script if it was requested.
                if (!m_SyntaxCheckOnly) {
                    // Before executing, the event thread clears highlights in the focused area,
                    // locks editing and menus, and shows the cancel box again.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            frame.m_FocusedTextArea.getHighlighter().removeAllHighlights();
                            frame.setScriptModificationEnabled(false);
                            if(frame.m_CancelMessageBox != null) {
                                frame.m_CancelMessageBox.setVisible(true);
                                frame.m_CancelMessageBox.toFront();
                            } else {
                                Trace.println(79, "Error! The cancel dialog should not be null here.");
                            }
                        }
                    });

                    frame.m_OutputWriter.write(Resource.getString("SE_EXECUTING_SCRIPT"));
                    Trace.println(15, "Beginning script execution.");
                    // Return code 0 writes the completion message and 1 writes the cancellation
                    // message; other codes write neither.
                    returnCode = frame.m_ScriptEngine.execute(false);
                    Trace.printf(15, "Script execution return code = %d", new Integer(returnCode));

                    // If the script is complete, notify the user.
                    if (returnCode == 0) {
                        frame.m_OutputWriter.write(Resource.getString("SE_EXECUTING_SCRIPT_COMPLETE"));
                    }

                    // Otherwise the script may have been cancelled by the user.
                    else if (returnCode == 1) {
                        frame.m_OutputWriter.write(Resource.getString("SE_EXECUTING_SCRIPT_CANCELED"));
                    }
                }
            }

            // If there is a script exception, there was a problem with parsing
            // the current script.
            catch (ScriptExceptionControl scriptExceptionControl) {
                if (Trace.isTracing(79)) {
                    Trace.printf(79, "Caught script exception type = %d",
                            new Integer(scriptExceptionControl.getType()));
                }
                Trace.printStackTrace(79, scriptExceptionControl);

                // Turn off the busy window.
                SwingUtilities.invokeLater(frame.new CloseBusyWindow());

                // Type 0 is a script error. The syntax is marked invalid, so the next execute
                // repeats the syntax pass, and the engine's message goes to the output area.
                if (scriptExceptionControl.getType() == 0) {
                    // There was an exception reported by the script engine.  Display the
                    // script engine exception message.
                    frame.m_SyntaxValid = false;
                    frame.m_OutputWriter.write(scriptExceptionControl.getMessage());
                }

                // The script downloader threw an exception indicating a need for a new
                // script engine.  Attempt to obtain a new script engine using the
                // options specified in the control file.
                else if (scriptExceptionControl.getType() == 1) {
                    // Type 1 asks for a replacement engine. The password and stop-on-error setting
                    // are copied from the exception so they can be applied to it.
                    m_Password = scriptExceptionControl.getPassword();
                    m_StopOnError = scriptExceptionControl.isStopOnErrorSet();

                    // Notify the user.
                    frame.m_OutputWriter.write(Resource.getString("SE_DOWNLOAD_ENCOUNTERED"));

                    // Retrieve a new script engine from the management class.
                    try {
                        Trace.println(15, "Attempting to obtain new script engine.");
                        // The replacement is fetched here, on the parser thread, with the frame's
                        // current reader and output writer.
                        frame.m_ScriptEngine = frame.m_DeviceNode.getScriptEngine(frame.m_BufferedScriptReader,
                                frame.m_OutputWriter, true, true);
                    }

                    // If this throws a NodeProviderException, the device is busy
                    // or there is some kind of communication problem.
                    catch (NodeProviderException nodeProviderException) {
                        if (Trace.isTracing(79)) {
                            Trace.printf(79, "NodeProviderException obtaining script engine, type = %d",
                                    new Integer(nodeProviderException.getErrorCode()));
                        }
                        Trace.printStackTrace(79, nodeProviderException);
                        // Failure skips the restart below; the queued HandleNodeException then
                        // reports the error and closes the window.
                        isNewScriptEngineObtained = false;

                        // Handle the nodeProviderException - the script engine window
                        // will be closed.
                        SwingUtilities.invokeLater(frame.new HandleNodeException(nodeProviderException));
                    }

                    // Continue on if we got the script engine successfully.
                    if (isNewScriptEngineObtained) {
                        Trace.println(15, "Script engine obtained restarting script.");

                        // Set the stop_on_error and password info, as well as the start line
                        // and column numbers of execution.
                        frame.m_ScriptEngine.setStopOnError(m_StopOnError);

                        if (m_Password != null) {
                            frame.m_ScriptEngine.usePassword(m_Password);
                        }

                        // reinitialize points the new engine at the frame's reader, starting at
                        // the line and column from the exception, so the restart resumes there
                        // instead of at the top.
                        frame.m_ScriptEngine.reinitialize(frame.m_BufferedScriptReader, scriptExceptionControl.getLine(),
                                scriptExceptionControl.getColumn());

                        // Let the user know the script was restarted, and restart the script.
                        frame.m_OutputWriter.write(Resource.getString("SE_RESTARTING_SCRIPT"));

                        // Continue with the download of the file.
                        frame.restartScript();
                    } else {
                        // Without a new engine the window is closed by the HandleNodeException
                        // task queued above, after it shows the error and, if the script was
                        // modified, offers to save it.
                    }
                } else {
                    // Any other exception halts the script.
                    frame.m_OutputWriter.write(Resource.getString("SE_EXECUTING_SCRIPT_HALTED"));
                }
            }

            // The script thread is complete, so close the active modal dialog
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Only the box this thread created is hidden and disposed. Without a box, only
                    // the listener swap is undone.
                    if(m_OwnCancelBox != null) {
                        // In this case, we've actually executed.  Make sure
                        // to take down the modal cancel dialog.
                        if(!m_SyntaxCheckOnly) {
                            // Turn on modification again.
                            frame.setScriptModificationEnabled(true);
                        }

                        // Hiding the cancel box enables the frame again (showing it disabled the
                        // frame). Disposing it fires CancelDialogListener.windowClosed, so
                        // cancel() is also called on the engine when a run ends normally or after
                        // a syntax check.
                        m_OwnCancelBox.setVisible(false);
                        m_OwnCancelBox.dispose();
                    }

                    // Restore the default window listener for future windows.
                    WindowListener[] listeners = frame.getWindowListeners();
                    // Every CancelDialogParentListener is removed, not only this run's. The normal
                    // adapter is removed before being added, so it ends up registered once even if
                    // it was already present.
                    for (int i = 0; i < listeners.length; i++) {
                        if (listeners[i] instanceof CancelDialogParentListener) {
                            frame.removeWindowListener(listeners[i]);
                        }
                    }
                    frame.removeWindowListener(frame.m_WindowAdapter);
                    frame.addWindowListener(frame.m_WindowAdapter);
                }
            });
        }

        public void setSyntaxCheckOnly(boolean flag) {
            m_SyntaxCheckOnly = flag;
        }
    }

    /**
     * Normal close handler. It acts only for events from this frame or its parent frame, and
     * closes after the unsaved-changes check agrees.
     */
    static class ScriptWindowAdapter extends WindowAdapter {
        private final ScriptEngineJFrame frame;

        ScriptWindowAdapter(ScriptEngineJFrame frame) {
            this.frame = frame;
        }

        public void windowClosing(WindowEvent e) {
            Object object = e.getSource();

            if( ( object == frame )
                || ( object == frame.m_ParentFrame ) ) {
                if( frame.m_IsScriptModified == false || frame.loseChanges() ) {
                    frame.scriptEngineWindowClosing();
                }
            }

        }
    } //@end ScriptWindowAdapter

    /**
     * Cancels the engine that was current when the listener was created, on any close of the
     * cancel box. That covers the user's cancel, the parser thread's dispose at the end of a run,
     * and HandleNodeException.
     */
    static class CancelDialogListener extends WindowAdapter {
        private final ScriptEngineJFrame frame;

        private final ScriptEngineControl m_Engine;

        CancelDialogListener(ScriptEngineJFrame frame) {
            this.frame = frame;
            // Captured at construction, so a later engine replacement does not change which engine
            // this box cancels.
            m_Engine = frame.m_ScriptEngine;
        }

        public void windowClosed(WindowEvent e) {
            m_Engine.cancel();
        }
    }

    /**
     * Wraps the frame's normal listener while a run is active, forwarding every event except
     * windowClosing.
     */
    class CancelDialogParentListener
                    implements WindowListener {
        private WindowListener m_DefaultParentListener = null;

        public CancelDialogParentListener(WindowListener defaultParentListener) {
            m_DefaultParentListener = defaultParentListener;
        }

        public void windowActivated(WindowEvent e) {
            m_DefaultParentListener.windowActivated(e);
        }

        public void windowClosed(WindowEvent e) {
            m_DefaultParentListener.windowClosed(e);
        }

        /**
         * Never closes the frame. With the cancel box visible, it raises the box; otherwise it
         * only sends WINDOW_CLOSING to a busy window if there is one.
         */
        public void windowClosing(WindowEvent e) {

            // If the cancel message box is showing, bring it to the front.
            if (m_CancelMessageBox != null && m_CancelMessageBox.isVisible()) {
                m_CancelMessageBox.toFront();
            } else {
                Trace.println(15, "ScriptEngineJFrame closing.");

                // Close the BusyWindow if there is one.
                if (m_BusyWindow != null) {
                    m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                            WindowEvent.WINDOW_CLOSING));
                    return;
                }
            }
        }

        public void windowDeactivated(WindowEvent e) {
            m_DefaultParentListener.windowDeactivated(e);
        }

        public void windowDeiconified(WindowEvent e) {
            m_DefaultParentListener.windowDeiconified(e);
        }

        public void windowIconified(WindowEvent e) {
            m_DefaultParentListener.windowIconified(e);
        }

        public void windowOpened(WindowEvent e) {
            m_DefaultParentListener.windowOpened(e);
        }
    }

    /**
     * Any edit invalidates the last syntax check and marks the script modified. Inserts and
     * removals also keep the tool items enabled only while the document is non-empty.
     */
    class ScriptEditorDocumentListener implements DocumentListener {

        public void changedUpdate( DocumentEvent e ) {
			m_SyntaxValid = false;
			m_IsScriptModified = true;
        }

        public void insertUpdate( DocumentEvent e ) {
            Document doc = e.getDocument();

            // For example, deleting the last character leaves length 0, so Verify and both execute
            // items become disabled.
            if( doc.getLength() > 0 ) {
                enableDisableToolItems( true );
            } else {
                enableDisableToolItems( false );
            }

			m_SyntaxValid = false;
			m_IsScriptModified = true;
        }

        public void removeUpdate( DocumentEvent e ) {
            Document doc = e.getDocument();

            if( doc.getLength() > 0 ) {
                enableDisableToolItems( true );
            } else {
                enableDisableToolItems( false );
            }

			m_SyntaxValid = false;
			m_IsScriptModified = true;
        }
    }


    /**
     * When the output area has focus, it becomes the target of the Edit menu. Cut and Paste are
     * disabled because it is read-only, Copy follows the selection, and highlights in the script
     * area are cleared.
     */
    private class OutputAreaCaretListener implements CaretListener {
        OutputAreaCaretListener() {
        }

        public void caretUpdate( CaretEvent e ) {
            Highlighter highlighter = null;

            if( m_OutputTextArea.hasFocus() ) {

                m_FocusedTextArea = m_OutputTextArea;
                //Turn off Cut and Paste menu items
                m_MenuCut.setEnabled( false );
                m_MenuPaste.setEnabled( false );

                // A dot equal to the mark means an empty selection, so there is nothing to copy.
                if( e.getDot() == e.getMark() ) {
                    //nothing selected
                    m_MenuCopy.setEnabled( false );
                } else {
                    m_MenuCopy.setEnabled( true );
                }

                highlighter = m_EditTextArea.getHighlighter();
                highlighter.removeAllHighlights();
            }

        }
    }


    /**
     * Paste is re-enabled on any caret move in the script area, even without focus. With focus,
     * the script area becomes the Edit target and Cut and Copy follow the selection.
     */
    private class ScriptAreaCaretListener implements CaretListener {
        ScriptAreaCaretListener() {
        }

        public void caretUpdate( CaretEvent e ) {
            Highlighter highlighter = null;

            m_MenuPaste.setEnabled( true );

            if( m_EditTextArea.hasFocus() ) {

                m_FocusedTextArea = m_EditTextArea;

                if( e.getDot() == e.getMark() ) {
                    //nothing selected
                    m_MenuCopy.setEnabled( false );
                    m_MenuCut.setEnabled( false );
                } else {
                    m_MenuCopy.setEnabled( true );
                    m_MenuCut.setEnabled( true );
                }

                highlighter = m_OutputTextArea.getHighlighter();
                highlighter.removeAllHighlights();
            }

        }
    }


    /**
     * Double-clicking an output line that contains the locator string selects the script line
     * whose number follows it.
     */
    private static class OutputAreaMouseAdapter extends MouseAdapter {
        private final ScriptEngineJFrame frame;

        OutputAreaMouseAdapter(ScriptEngineJFrame frame) {
            this.frame = frame;
        }

        public void mouseClicked( MouseEvent e ) {
            String locatorString = Resource.getString( "SE_ERROR_LINE_LOCATOR_STRING" );
            int locatorLength = locatorString.length();
            int pos = 0;
            int start = 0;
            int end = 0;
            int line = 0;
            int length = 0;
            String outputString = null;
            int lineNumOffset = -1;
            char[] charArray = null;

            // For example, with the locator text written as <loc>, the output line "error <loc>12:
            // bad token" leaves "12: bad token". The digits 1 and 2 build the value 12, and the
            // script area's line index 11, the twelfth line, is selected.
            if( e.getClickCount() == 2 ) {
                pos = frame.m_OutputTextArea.getCaretPosition();

                try {
                    line = frame.m_OutputTextArea.getLineOfOffset( pos );
                    start = frame.m_OutputTextArea.getLineStartOffset( line );
                    end = frame.m_OutputTextArea.getLineEndOffset( line );
                    length = end - start;
                    outputString = frame.m_OutputTextArea.getText( start, length );

                    lineNumOffset = outputString.indexOf( locatorString );
                    // Lines without the locator are ignored.
                    if( lineNumOffset < 0 ) {
                        return;
                    }
                    outputString = outputString.substring( lineNumOffset + locatorLength );
                    charArray = outputString.toCharArray();

                    int value = 0;

                    // Reads the run of leading decimal digits and stops at the first non-digit;
                    // when there are no digits, the value stays 0 and nothing is selected.
                    for( int i = 0;
                            i < charArray.length && Character.isDigit( charArray[ i ] );
                            i++ ) {
                        value *= 10;
                        value += Character.getNumericValue( charArray[ i ] );
                    }

                    if( value > 0 ) {
                        // Numbers in the output are 1-based, while JTextArea lines are 0-based. A
                        // number past the last script line throws BadLocationException, and the
                        // click is then ignored.
                        line = value - 1;
                        start = frame.m_EditTextArea.getLineStartOffset( line );
                        end = frame.m_EditTextArea.getLineEndOffset( line );
                        frame.m_EditTextArea.setSelectionStart( start );
                        frame.m_EditTextArea.setSelectionEnd( end );
                    }
                } catch ( BadLocationException e1 ) {
                    return;
                }
            }
        }
    }


    /**
     * Runnable that appends one piece of text to the output area; a new one is built for each
     * write and run on the event thread.
     */
    private class OutputAreaUpdater implements Runnable {
        String displayString = null;

        public OutputAreaUpdater( String message ) {
            displayString = message;
        }

        public void run() {
            m_OutputTextArea.append( displayString );
        }
    }


    /**
     * Writer given to the engine. Every write variant turns its input into a String and appends it
     * through invokeAndWait, so the writing thread blocks until the text is in the area. close and
     * flush have nothing to release.
     */
    static class OutputAreaWriter
        extends java.io.Writer {
        private final ScriptEngineJFrame frame;
        OutputAreaUpdater m_TextAreaUpdater;

        /***********************************************************************
         * Constructor for the OutputAreaWriter object
         */
        OutputAreaWriter(ScriptEngineJFrame frame) {
            this.frame = frame;
            m_TextAreaUpdater = null;
        }

        public void close()
        throws IOException {
            // Empty because it does nothing
        }

        public void flush()
        throws IOException {
            // Empty because it does nothing
        }

        /**
         * Both exceptions are swallowed, so a failed or interrupted append drops the text without
         * telling the writer's caller.
         */
        private void invoke( OutputAreaUpdater updater ) {
            try {
                SwingUtilities.invokeAndWait( updater );
            } catch ( InvocationTargetException e ) {
                // ignore
            } catch ( InterruptedException e ) {
                // ignore
            }
        }

        /**
         * This method writes a single character to the output text area on
         * the event-dispatching thread.
         *
         *@param  c                      The character to write.
         */
        public void write( int c ) throws IOException {
            char[] chars = new char[ 1 ];

            // The cast keeps the low 16 bits of the int, as Writer.write(int) defines.
            chars[ 0 ] = ( char )c;

            m_TextAreaUpdater = frame.new OutputAreaUpdater( new String( chars ) );

            invoke( m_TextAreaUpdater );
        }

        public void write( String str ) {
            m_TextAreaUpdater = frame.new OutputAreaUpdater( str );

            invoke( m_TextAreaUpdater );
        }

        public void write( String str, int off, int len )
        throws IOException {
            // For example, write("abcdef", 2, 3) takes substring(2, 5) and appends "cde".
            m_TextAreaUpdater = frame.new OutputAreaUpdater( str.substring( off, off + len ) );

            invoke( m_TextAreaUpdater );
        }

        public void write( char[]cbuf )
        throws IOException {
            m_TextAreaUpdater = frame.new OutputAreaUpdater( new String( cbuf ) );

            invoke( m_TextAreaUpdater );
        }

        public void write( char[]cbuf, int off, int len )
        throws IOException {
            // For example, cbuf {'a','b','c','d'} with off 1 and len 2 appends "bc".
            m_TextAreaUpdater = frame.new OutputAreaUpdater( new String( cbuf, off, len ) );

            invoke( m_TextAreaUpdater );
        }
    } //@end OutputAreaWriter


    /***************************************************************************
     * This class implements an ActionListener that calls
     * scriptEngineWindowClosing() if the user hits the escape key.
     */
    class EscapeListener implements ActionListener {
        /**
         * If the escape key has been pressed and there are no unsaved changes
         * or the user agrees to lose them, call scriptEngineWindowClosing().
         *
         *@param  e  The escape key press event
         */
        public void actionPerformed( ActionEvent e ) {
            // Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it works from
            // either text area. A running script is not checked here, but
            // scriptEngineWindowClosing does nothing while the cancel box is visible.
            if( ( m_IsScriptModified == false ) || loseChanges() ) {
                scriptEngineWindowClosing();
            }
        }
    }

    private class NodeListener
            implements NodeStateChangeListener {
        NodeListener() {
        }

        /**
         * Refreshes the title only for events of type 1 whose source is this frame's device node;
         * every other event is ignored.
         */
        public void nodeStateChanged( NodeStateChangeEvent e ) {
            if( e.getEventType() == 1 ) {
                // If the changed node is the node associated with this window
                if(  m_DeviceNode.equals( e.getSource() ) ) {
                    updateTitleBar();
                }

            }
        }
    }

    /**
     * Fetches the engine in the background, passing the frame's reader, which stays null until
     * initializeScriptReader first runs, and the output writer. The result is stored straight into
     * the frame field.
     */
    private static class GetScriptEngineTask extends BackgroundTask {
        private final ScriptEngineJFrame frame;

        public GetScriptEngineTask(ScriptEngineJFrame frame, BackgroundTaskComplete caller) {
            super (caller);
            this.frame = frame;
        }

        public void performOp() throws Exception {
            Trace.println(15, "In background thread requesting script engine.");
            frame.m_ScriptEngine = frame.m_DeviceNode.getScriptEngine( frame.m_BufferedScriptReader,
                                   frame.m_OutputWriter, false, true );
            Trace.println( 15, "In background thread requesting node provider.");
        }
    }

    /**
     * Completion callback for the engine fetch started by setVisible(true).
     */
    private class GetScriptEngineComplete implements BackgroundTaskComplete {
        GetScriptEngineComplete() {
        }

        /**
         * Closes the busy window, then finishes setting up the frame. A run requested from the
         * edit-or-execute dialog while the fetch was pending starts here; the flag is cleared
         * first, so it runs once.
         */
        public void done() {
            Trace.println( 15, "Script engine obtained displaying ScriptEngineJFrame."
                           );

            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
            }

            showScriptEngineJFrame();
            repaint();

            if( m_ExecuteWhenEngineObtained ) {
                m_ExecuteWhenEngineObtained = false;
                executeScript();
            }
        }

        /**
         * On any fetch failure, shows an error owned by the parent frame and then closes the frame
         * with no unsaved-changes prompt. The message carries device details for a
         * NodeProviderException and generic text otherwise.
         */
        public void handleException( Exception e ) {
            String errorString = null;
            Object errorArgs[] = new Object[5];

            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
            }

            if( e instanceof NodeProviderException ) {
                errorArgs[0] = VersionStamp.getVersion();
                errorArgs[1] = m_DeviceNode.getName();
                errorArgs[2] = m_DeviceNode.getFWVersion();
                errorArgs[3] = m_DeviceNode.getAppVersion();
                errorArgs[4] = m_DeviceNode.getManagementClassName();
                errorString = MessageFormat.format( Resource.getString( "SE_ERROR_OBTAINING_ENGINE" ), errorArgs );
            } else {
                errorString = Resource.getString( "SE_ERROR_OBTAINING_ENGINE3" );
            }

            MessageBox messageBox = new MessageBox( m_ParentFrame,
                                                    getSubWindowTitle(),
                                                    errorString,
                                                    19,
                                                    6,
                                                    11, true );

            messageBox.setVisible( true );
            scriptEngineWindowClosing();
        }
    }

    /**
     * Queued by the parser thread so the busy window is created on the event thread; it replaces
     * whatever m_BusyWindow held before.
     */
    private class ShowBusyWindow implements Runnable {
        ShowBusyWindow() {
        }

        public void run() {
            m_BusyWindow = new BusyWindow( ScriptEngineJFrame.this );
            m_BusyWindow.setVisible( true );
            m_BusyWindow.toFront();
        }
    }

    /**
     * Closes the current busy window and then raises and repaints the frame that the busy window
     * covered.
     */
    private class CloseBusyWindow implements Runnable {
        CloseBusyWindow() {
        }

        public void run() {
            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
                toFront();
                repaint();
            }
        }
    }

    /**
     * Runs on the event thread when a replacement engine cannot be obtained. It disposes the
     * cancel box, which fires CancelDialogListener and cancels the old engine. It then reports the
     * error with a save offer and closes the frame.
     */
    private class HandleNodeException implements Runnable {
        NodeProviderException m_NodeException;

        public HandleNodeException( NodeProviderException e ) {
            m_NodeException = e;
        }

        public void run() {
            // Close the currently open cancel box if applicable so that
            // the user can interact with the window.
            if( m_CancelMessageBox != null ) {
                m_CancelMessageBox.dispose();
            }

            toFront();
            showDialogNoScriptEngine( m_NodeException );
            scriptEngineWindowClosing();
        }
    }

    /**
     * Background load of one file into the editor through loadFileAction, with
     * LoadFileTaskComplete as its completion handler.
     */
    private static class LoadFileTask extends BackgroundTask {
        private final ScriptEngineJFrame frame;
        private File m_File;

        public LoadFileTask(ScriptEngineJFrame frame, LoadFileTaskComplete complete, File theFile) {
            super (complete);
            this.frame = frame;
            m_File = theFile;
        }

        public void performOp() throws Exception {
            frame.loadFileAction( m_File );
        }
    }

    private class LoadFileTaskComplete implements BackgroundTaskComplete {
        LoadFileTaskComplete() {
        }

        /**
         * Closes the busy window. In configuration mode, the first successful load then opens the
         * edit-or-execute dialog, which also shows the frame.
         */
        public void done() {
            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
            }

            if( !m_IsScriptEngine && !m_EditOrExecuteDialogShowed ) {
                m_EditOrExecuteDialogShowed = true;
                showEditOrExecuteDialog();
            }

        }

        /**
         * A failed load forgets the current file, disables Save and reports the error, owned by
         * this frame when showing and by the parent otherwise. In configuration mode with the
         * frame still hidden, it then closes the frame through WINDOW_CLOSING.
         */
        public void handleException( Exception e ) {
            MessageBox messageBox = null;
            Window parent = isVisible() ? ( Window )ScriptEngineJFrame.this : ( Window )m_ParentFrame;

            // Only the file association is dropped; the editor keeps whatever text it holds.
            m_CurrentFile = null;
            updateTitleBar();
            m_MenuItemSaveScript.setEnabled( false );

            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
            }

            messageBox = new MessageBox( parent,
                                         getSubWindowTitle(),
                                         Resource.getString( "ERROR_OPENING_FILE" ),
                                         2,
                                         6,
                                         11, true );
            messageBox.setVisible( true );

            if( !m_IsScriptEngine && !isVisible() ) {
                dispatchEvent( new WindowEvent( ScriptEngineJFrame.this, WindowEvent.WINDOW_CLOSING ) );
            }
        }
    }
}
