package zaltevo.v0840api09.sam.toolsbroker.statecapture;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.VersionStamp;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.v0840api09.sam.util.PMJFileChooser;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Displays a screen that allows the user to run the state capture
 * tool.
 */

public class StateCaptureUI extends ParentModalDialog
    implements ActionListener
{
    private StorageArrayFacade   m_Facade;

    JTextField                   m_FileTextField;
    private JButton              m_BrowseButton;
    private TextAreaNoFocus      m_MsgTextArea;
    private JProgressBar         m_ProgressBar;
    JButton                      m_StartDoneButton;
    private JButton              m_CancelButton;
    private JButton              m_HelpButton;

    StateCapture	         m_Task;
    FileWriter                   m_Writer = null;
    boolean	                 m_IsStartText = true; //describes whether start or done text is displayed in m_StartDoneButton

    private PMJFileChooser       m_PMChooser;
    private boolean              m_IsBrowserUsed  = false;
    private File                 m_OutputFile;
    private BrowserListener      m_BrowserListener;
    private PreferenceStoreProvider m_PreferenceStoreProvider;
    
    public StateCaptureUI(Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
	{
	super(parent);
	
	Trace.println(59, "Creating StateCaptureUI.");
       
	m_Facade = facade;
        m_Task          = null;

        // Get the preference store provider, which is the parent.
        m_PreferenceStoreProvider =
              (PreferenceStoreProvider) parent;

	// Create m_FileTextField
	m_FileTextField = new JTextField();
	m_FileTextField.setPreferredSize(new Dimension(350, 20));
	// The very large width with a fixed height lets BoxLayout stretch the field sideways but never
	// vertically.
	m_FileTextField.setMaximumSize(new Dimension(32767, 20));
	m_FileTextField.addActionListener(this);
        m_FileTextField.addKeyListener(new KeyAdapter() {
           public void keyReleased(KeyEvent e) {
              // Make sure next capture overwrites the currently entered file
              m_Writer = null;
              m_IsBrowserUsed = false;

              // Editing the name after a completed capture returns the button to the start state.
              if(!m_IsStartText) {
                 // User is changing filename after the capture completed,
                 // so set the start/done button back to 'start'.
                 m_StartDoneButton.setText(Resource.getString("START_BUTTON_TEXT_START"));
		 m_IsStartText = true;
              }

              // Start is enabled only for a non-blank name while no capture thread is running.
              // This check runs on every key release, so typing during a capture cannot re-enable
              // Start.
              if(m_FileTextField.getText().trim().length() != 0  && 
                 (m_Task == null || !m_Task.isAlive())
                ) {
                 m_StartDoneButton.setEnabled(true);
              } else {
                 m_StartDoneButton.setEnabled(false);
              }
           }
        });
	
	// Create m_BrowseButton
	m_BrowseButton = new JButton();
	m_BrowseButton.setText(Resource.getString("BROWSE_BUTTON_TEXT"));
	m_BrowseButton.setMnemonic(Resource.getChar("BROWSE_BUTTON_MNEUMONIC"));
        m_BrowseButton.addActionListener(this);

	// Create filePanel, add components
	JPanel filePanel = new JPanel();
	filePanel.setPreferredSize(new Dimension(480,75));
	filePanel.setBorder(new TitledBorder(Resource.getString("FILE_PANEL_BORDER_LABEL")));
	filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
	filePanel.add(Box.createRigidArea(new Dimension(20,0)));
	filePanel.add(m_FileTextField);
	filePanel.add(Box.createRigidArea(new Dimension(20,0)));
	filePanel.add(m_BrowseButton);
        filePanel.add(Box.createRigidArea(new Dimension(20,0)));

        // Create m_MsgTextArea
        m_MsgTextArea = new TextAreaNoFocus(UIManager.getColor("window"));

        // Create msgScrollPane
        JScrollPane msgScrollPane = new JScrollPane(m_MsgTextArea);
	msgScrollPane.setPreferredSize(new Dimension(480, 235));
	msgScrollPane.setBorder(new CompoundBorder(new TitledBorder(Resource.getString("MSG_PANEL_BORDER_LABEL")), new EtchedBorder(EtchedBorder.LOWERED)));

        // Create m_ProgressBar
        m_ProgressBar = new JProgressBar();
        m_ProgressBar.setStringPainted(false);
        // With a 0 to 100 range the worker's percent maps directly onto the bar; for example, 40
        // fills 40 percent of it.
        m_ProgressBar.setMinimum(0);
        m_ProgressBar.setMaximum(100);
        m_ProgressBar.setValue(0);
        m_ProgressBar.setPreferredSize(new Dimension(480,40));
        m_ProgressBar.setBorder(new TitledBorder(Resource.getString("PROGRESS_LABEL_TEXT")));

	// Create m_StartDoneButton
	m_StartDoneButton = new JButton();
        m_StartDoneButton.setText(Resource.getString("START_BUTTON_TEXT_START"));
        m_StartDoneButton.setMnemonic(Resource.getChar("START_BUTTON_MNEUMONIC"));
	m_StartDoneButton.setEnabled(false);
        m_StartDoneButton.addActionListener(this);

	// Create m_CancelButton
	m_CancelButton = new JButton();
	m_CancelButton.setText(Resource.getString("CANCEL_BUTTON_TEXT"));
        m_CancelButton.addActionListener(this);

	// Create m_HelpButton
	m_HelpButton = new JButton();
	m_HelpButton.setText(Resource.getString("HELP_BUTTON_TEXT"));
	m_HelpButton.setMnemonic(Resource.getChar("HELP_BUTTON_MNEUMONIC"));

	// Enable help
        if (helpBroker != null) {
	   helpBroker.enableHelpKey(getRootPane(), "state_capture", null);
	   helpBroker.enableHelpOnButton(m_HelpButton, "state_capture", null);
        }

	// Create buttonPanel, add components
	JPanel buttonPanel = new JPanel();
	buttonPanel.setBorder(new EmptyBorder(0, 5, 15, 5));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));
	buttonPanel.add(m_StartDoneButton);
	buttonPanel.add(m_CancelButton);
	buttonPanel.add(m_HelpButton);

        // Create bigPanel, add components
	JPanel bigPanel = new JPanel();
	bigPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	bigPanel.setLayout(new BorderLayout());
	bigPanel.add(filePanel,BorderLayout.NORTH);
	bigPanel.add(msgScrollPane,BorderLayout.CENTER);
	bigPanel.add(m_ProgressBar,BorderLayout.SOUTH);

	// Add bigPanel and buttonPanel to contentPane
	Container currPane = getContentPane();
	currPane.setLayout(new BorderLayout());
	currPane.add(bigPanel,BorderLayout.CENTER);
	currPane.add(buttonPanel,BorderLayout.SOUTH);

	// Set top level frame size
	setSize(new Dimension(480,425));

	// set title
	setTitle(Resource.getString("TITLE_BAR"));

	// When window is closed, cancel
	addWindowListener(new WindowAdapter() {
		public void windowClosed(WindowEvent e) {
		    // Closing the window cancels a running capture. The listener then removes itself, so
		    // the handling runs once.
		    if (m_Task != null && m_Task.isAlive())
			m_Task.setCancelled();

		    // Remove the listener.
		    e.getWindow().removeWindowListener(this);
		}
	    });

	// Focus moves from the browse button to the start button
	m_BrowseButton.setNextFocusableComponent(m_StartDoneButton);
    }
    
    /**
     * Handle user button clicks.
     */
    
    public void actionPerformed(ActionEvent event)
    {
	Object object = event.getSource();   
	
	// Enter in the field goes through doClick, which fires nothing while the button is disabled. A
	// blank name or a running capture therefore ignores Enter the same way it ignores a click.
	if (object == m_FileTextField) {
	    m_StartDoneButton.doClick();
	    
	} else if(object == m_BrowseButton) {
            selectFileFromBrowser();        
        
        } else if (object == m_CancelButton) {
            // HACK.  Don't like using a window event like this in a
            // widget event listener.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

	} else if (object == m_StartDoneButton) {
            Trace.println(59, "Click start button.");
            
	    // If text is "Done", the StateCaptureUI screen should 
	    // close (usually there is no need for the user to click done).
	    if(!m_IsStartText) {
		// HACK.  Don't like using a window event like this in a
		// widget event listener.
                dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		return;
	    }

	    startCapture(m_FileTextField.getText().trim());
        }
    } // actionPerformed()


    /**
     * Routes through the same window-closing path as the Cancel button, so a running capture is
     * cancelled the same way.
     */
    protected void cancel()
    {
      // HACK.  Don't like using a window event like this in a
      // widget event listener.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
    
    private FileWriter createAndWriteFile(File outFile, String outStr) {

	FileWriter out = null;
	if (outFile == null)
	    return null;
	
	// Any existing file is deleted first, so the append-mode writer below always starts an empty
	// file. Null is returned for a null file, a failed delete or an IOException, and the caller
	// treats null as "could not open".
	if (outFile.exists()) {
	    if (outFile.delete() == false)
		return null;
	}
	try {							    
	    out = new FileWriter(outFile.getAbsolutePath(), true);
	    
	    // Write out the header.
	    out.write(outStr);
	}  catch (IOException ioException) {// Handle write errors
	    Trace.println(79, "Create file and write header to it fails.");
	    Trace.printStackTrace(79, ioException);
	    
	    // Non-null here means the writer opened but the header write failed; close it so no handle
	    // stays open.
	    if (out != null) {
		try {
		    out.close();
		}
		catch (IOException ee) {}
	    }
	    return null;
	}  
	
	return out;
    }
    
    /**
     * Display modal dialog asking user if they want to continue with 
     * state capture or not.
     */
    final void displayConfirmationDialog()
    {
        ConfirmationDialog dialog = new ConfirmationDialog(this, Resource.getString("CONFIRM_STATE_CAPTURE_TITLE"),
                                                           Resource.getString("CONFIRM_STATE_CAPTURE_MESSAGE"), 
                                                           UIManager.getIcon("OptionPane.warningIcon"));    
        dialog.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent event) {
                    // Declining the confirmation closes the whole state capture screen, not only
                    // the confirmation dialog.
                    if (((ConfirmationDialog) event.getSource()).wasConfirmed()) {
                        // Initiate a State Capture.
                        initiateCapture();
                    }
                    else { 
                        // State Capture was not confirmed.
                        dispatchEvent(new WindowEvent(StateCaptureUI.this, 
                                                      WindowEvent.WINDOW_CLOSING));
                    }
                } // windowClosed (ConfirmationDialog)
            }); // addWindowListener (ConfirmationDialog)
        dialog.setVisible(true);
    } // displayConfirmationDialog() 

    private BrowserListener getBrowserListener()
    {
        // Created once and reused for every browse. Each browse still builds a new PMJFileChooser.
        if (m_BrowserListener == null) {
            m_BrowserListener = new BrowserListener(this);
        }

        return m_BrowserListener;
    }


    final void initiateCapture() 
    {
        // Relies on startCapture or the browse path having set m_OutputFile. The field is
        // rewritten with the absolute path so it shows the exact file being written.
        String fileName = m_OutputFile.getAbsolutePath();
        Object[] args = new Object[6];

        m_FileTextField.setText(fileName);
        
        // Re-enabled because the previous completion disabled Cancel.
        m_CancelButton.setEnabled(true);

        // Initialize the header format arguments.
        args[0] = new Date().toString();
        args[1] = VersionStamp.getVersion();
        args[2] = VersionStamp.getBuildTime();
        args[3] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        args[4] = 
           Convert.toHexNoSpaces(m_Facade.getStorageArrayInfo().getSaData().getSaId().getWorldWideName());
        // The header is written and the writer opened before the task starts. The task receives
        // the same writer, so its output follows the header.
        String outStr = MessageFormat.format(Resource.getString("FILE_HEADER"), args);
        
        // Then open file and write header.
        m_Writer = createAndWriteFile(m_OutputFile, outStr);
        // On failure no task is created. Start and Browse stay enabled, so the user can correct
        // the name and retry.
        if (m_Writer == null) {
            showErrorOpeningMsgBox(this);
            m_FileTextField.requestFocus();
            return;
        }
            
        Trace.println(59, "Header is written to file.");

        // Disable the start button for the duration of the capture
        m_StartDoneButton.setEnabled(false);
        
        // Don't allow user to browse for a file while the capture is running.
        m_BrowseButton.setEnabled(false);
        
        // Reset the progress bar title
        ((TitledBorder)m_ProgressBar.getBorder()).setTitle(Resource.getString("PROGRESS_LABEL_TEXT"));
        
        m_Task = new StateCapture(this, m_Facade, m_Writer);
        m_Task.start();
        
    }

    private void initiateCaptureToExistingFile() 
    {
        // File exists. Check for Write Permission
        if (m_OutputFile.canWrite()) {
            // The File is writable.
            // Display a modal dialog to ask if it is okay to overwrite the file.
            PMJFileChooser.displayOverwriteMessageBox
                (this, m_OutputFile, 
                 new WindowAdapter() {
                     public void windowClosed(WindowEvent event) {
                         // Only responses 16 and 14 are acted on. Any other response leaves the
                         // screen idle with no capture started.
                         if (((MessageBox) event.getSource()).getResponse() ==
                             16) {
                             m_FileTextField.requestFocus();
                         }
                         else if (((MessageBox) event.getSource()).getResponse() ==
                                  14) {
                             // Display the State Capture Dialog.
                             displayConfirmationDialog();
                         }
                     }
                 });
        }
        else {
            // The File can't be written.
            PMJFileChooser.displayNoPermissionsMessageBox(this, m_OutputFile);
        }
        m_FileTextField.requestFocus();
    }


    private void selectFileFromBrowser() {
        JFileChooser fileChooser = null;

        m_IsBrowserUsed = false;
        
        // retrieve the last directory
        File savedDirectory = (File) 
            m_PreferenceStoreProvider.getPreferenceStore().getApplicationPreference("zaltevo.v0840api09.sam.toolsbroker.statecapture.StateCapture_DIR");

        // The chooser opens in the directory last stored under this preference key.
        m_PMChooser = new PMJFileChooser(this,
                                         getBrowserListener(),
                                         savedDirectory,
                                         28);
        m_PMChooser.setTitle(Resource.getString("FILE_CHOOSER_TITLE"));
        fileChooser = m_PMChooser.getPMJFileChooser();
        
        fileChooser.addChoosableFileFilter(new ExtensionFileFilter(
                                               Resource.getString("SC_OUTPUT_FILE_FILTER_EXT"),
                                               Resource.getString("SC_OUTPUT_FILE_FILTER_DESCRIPTION")
                                               ));
        // Only FILES_ONLY is acceptable.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
        m_PMChooser.setVisible(true);    
    }


    private void showErrorOpeningMsgBox(Window parent)
    {
        // Display a modal dialog telling the user the file could not be opened.
        new MessageBox(parent,
                       Resource.getString("ERROR_OPEN_FILE_TITLE"),
                       Resource.getString("ERROR_OPEN_FILE_MESSAGE"),
                       2,
                       4,
                       10,
                       true).setVisible(true);
    }




    
    // This gets the ball rolling. The user has browsed or typed in a 
    // filename and has hit the START button. First a verification of the filename
    // is done, and then the confirmation dialog is displayed.
    //
    private void startCapture(String fileName)
    {
        // The extension is added before the existence check, so the check and the capture both use
        // the final file name.
        fileName = SamUtilities.addExtensionIfNeeded(
                                                    fileName, 
                                                    Resource.getString("SC_OUTPUT_FILE_FILTER_EXT"));
        m_OutputFile = new File(fileName);

        // A name picked through the chooser goes straight to confirmation, as does a name for a
        // file that does not exist. Only a typed name of an existing file is routed through the
        // writable check and overwrite prompt first. m_IsBrowserUsed is cleared at each browse and
        // each edit of the name, and set only when the chooser returns a file.
        if (m_IsBrowserUsed || !m_OutputFile.exists()) {
            displayConfirmationDialog();
        }
        else {
            initiateCaptureToExistingFile();
        }
    } // startCapture()
    
    
    /**
     * Callable from the capture thread. Each call's percent and message are copied into their own
     * GUIUpdater and applied on the event thread in call order, so Swing components are never
     * touched from the worker.
     */
    public void updateProgress(int percent, String msg) {
       SwingUtilities.invokeLater(new GUIUpdater(percent, msg));
    }

    private class GUIUpdater implements Runnable {
       private int m_Percent;
       private String m_Msg;
       
       GUIUpdater(int percent, String msg) {
	  m_Percent = percent;
	  m_Msg = msg;
       }
       
       public void run() {
	  m_ProgressBar.setValue(m_Percent);
	  m_MsgTextArea.append(m_Msg);
	  // A percent of 100 or more switches the screen to the done state. The button text becomes
	  // the done text, the next click on it closes the dialog, and Cancel is disabled until the
	  // next capture re-enables it.
	  if (m_Percent >= 100) {
	     ((TitledBorder)m_ProgressBar.getBorder()).setTitle(
		Resource.getString(
		   "PROGRESS_LABEL_TEXT_COMPLETE"));                            
	     m_IsStartText = false;
	     m_StartDoneButton.setText(
		Resource.getString("START_BUTTON_TEXT_DONE"));
	     m_StartDoneButton.setEnabled(true);
	     m_StartDoneButton.requestFocus();
	     m_CancelButton.setEnabled(false);
	     m_BrowseButton.setEnabled(true);
	  }
       }
    } 

    static class BrowserListener extends WindowAdapter {
 
       private final StateCaptureUI ui;

       BrowserListener(StateCaptureUI ui)
       {
          this.ui = ui;
       }

       public void windowClosing(WindowEvent e)
       {
          // the user approved the selection
          if (((PMJFileChooser) e.getWindow()).getResponse()
              == PMJFileChooser.ID_OK) {
             ui.m_PreferenceStoreProvider.getPreferenceStore().putApplicationPreference
                ("zaltevo.v0840api09.sam.toolsbroker.statecapture.StateCapture_DIR", ui.m_PMChooser.getDirectory());
             if (ui.m_PMChooser.getFile() != null) {
                ui.m_IsBrowserUsed = true;
                ui.m_FileTextField.setText(ui.m_PMChooser.getFilePath());
                ui.m_StartDoneButton.setEnabled(true);
             }
 
          } 
       }
    }

}
