/*
 * Shows a modal file chooser and writes the storage array configuration to the chosen file. The
 * constructor does everything: it builds and shows the chooser dialog, whose listener handles
 * approve and cancel. On approve, the remembered directory is updated and an extension is added to
 * the path. A new file is written at once; an existing writable file first needs confirmation in a
 * message box, and a read-only file gets an error box. replicate streams the configuration through
 * SaveConfig into a FileWriter, reports failures, deletes a partly written file, and then closes
 * the chooser dialog.
 */
package zaltevo.v0840api09.sam.saveconfig;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.v0840api09.sam.util.SamUtilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A UI that saves the storage array configuration to a file. 
 */
public class SaveConfigUI
{
    /**
     * Cast to PreferenceStoreProvider both when the chooser is built and on approve, so the window
     * passed in must implement that interface.
     */
    private Window m_Parent;
    /**
     * Passed unchanged to each SaveConfig created in replicate.
     */
    private StorageArrayFacade m_Facade;

    // the dialog on which the file selection tool resides
    private ParentModalDialog m_FileSelectionDialog;

    // the process that generates the configuration file
    private SaveConfig m_SaveConfig;


    /**
     * Registered on the JFileChooser, which fires this listener with either the approve or the
     * cancel selection command.
     */
    class FileChooserActionListener implements ActionListener
    {

        /**
         * Handles the approve and cancel button selection actions
         */
        public void actionPerformed(ActionEvent e)
        {
            // Holds the chosen file's path as the single argument for the localized MessageFormat
            // patterns below.
            Object[] argument = new Object[1];
            
            // Get the source
            JFileChooser chooser = (JFileChooser) e.getSource();
            // Get the command string
            String command = e.getActionCommand();

            // Any command other than approve means cancel and falls to the else branch. That
            // branch closes the dialog by posting WINDOW_CLOSING.
            if(e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
            {
                // get the selected file
                File selectedFile = chooser.getSelectedFile();
                // The directory is stored before the null check, so even an approve with no file
                // selected changes where the next chooser opens.
                File currentDir = chooser.getCurrentDirectory();

                // store the directory in the application preferences
                ((PreferenceStoreProvider)m_Parent).getPreferenceStore().putApplicationPreference("zaltevo.v0840api09.sam.saveconfig.SaveConfigUI_DIR", currentDir);
                // With no selected file nothing more happens, and the chooser dialog stays open.
                if(selectedFile != null)
                {
                    // The path gets the localized default extension through addExtensionIfNeeded.
                    // The variable is final so the anonymous window listener below can capture it.
                    final File theFile = new File (SamUtilities.addExtensionIfNeeded(chooser.getSelectedFile().getAbsolutePath(), m_DefaultExtension));
                    // An existing file is checked for write permission before anything is written;
                    // a file that does not exist yet goes straight to replicate.
                    if ( theFile.exists() )
                    {
                        argument[0] = theFile.getAbsolutePath();
                        if ( theFile.canWrite() )
                        {
                            // The confirmation box is parented to the selection dialog, not to the
                            // main window, so it appears over the chooser.
                            final MessageBox overwriteOptionDialog = new MessageBox (m_FileSelectionDialog,
                                Resource.getString ("OVERWITE_FILE_DIALOG_TITLE"),
                                MessageFormat.format (Resource.getString ("OVERWITE_FILE_DIALOG_MESSAGE"), argument),
                                2,
                                8,
                                11);
                            // Writing waits until the box closes. Only a response equal to 14
                            // starts replicate; any other response leaves the chooser open for
                            // another choice.
                            overwriteOptionDialog.addWindowListener (new WindowAdapter()
                            {
                                // If the user confirms the overwrite, write the file
                                public void windowClosed( WindowEvent e )
                                {
                                    if ( ((MessageBox)e.getSource()).getResponse() == 14 )
                                    {
                                        replicate (theFile);
                                    }
                                }
                            });
                            overwriteOptionDialog.setVisible (true);
                            // Returns so the handler does nothing further; the write, if any, runs
                            // later from windowClosed.
                            return;
                        }
                        else
                        {
                            // The existing file cannot be written, so this reports the path and
                            // returns without closing the chooser, letting the user choose again.
                            final MessageBox messageDialog = new MessageBox (m_FileSelectionDialog,
                                Resource.getString ("WRITE_PERMISSION_ERROR_DIALOG_TITLE"),
                                MessageFormat.format (Resource.getString ("WRITE_PERMISSION_ERROR_DIALOG_MESSAGE"), argument),
                                2,
                                4,
                                10);
                            messageDialog.setVisible (true);
                            return;
                        }
                    }
                    else
                    {
                        replicate (theFile);
                    }
                }
            }
            else
                // if the cancel button was selected
                m_FileSelectionDialog.dispatchEvent(new WindowEvent(m_FileSelectionDialog,WindowEvent.WINDOW_CLOSING));
        }
    }

    // save the extension
    String m_DefaultExtension = Resource.getString ("CFG_FILE_DEFAULT_EXTENSION");

    // the description of the file type for the file filter
    String m_Description = Resource.getString ("FILE_FILTER_DESCRIPTION");

    /**
     * Save the storage array configuration
     *
     * @param  parent - the window to used as a parent of the File Selector.
     * @param  facade - a reference to the storage array
     */
    public SaveConfigUI(Window parent, StorageArrayFacade facade)
    {
        // Both fields must be set before getConfigFilename runs, because it reads m_Parent for
        // preferences and placement, and replicate later uses m_Facade.
        m_Parent = parent;
        m_Facade = facade;

        // request the name of the config file
        getConfigFilename();
    }

    /**
     * pop up a file selector dialog to get a file name to save the configuration to
     */
    private void getConfigFilename() 
    {
        // Setup the file filter
        FileFilter cfgFileFilter = new ExtensionFileFilter(m_DefaultExtension, m_Description);

        // Get the directory
        File savedDir = (File)((PreferenceStoreProvider)m_Parent).getPreferenceStore().getApplicationPreference("zaltevo.v0840api09.sam.saveconfig.SaveConfigUI_DIR");
        // On first use the stored preference can be null, and JFileChooser then opens the user's
        // default directory.
        JFileChooser fileChooser = new JFileChooser(savedDir);
        fileChooser.setApproveButtonText(Resource.getString("FILE_SELECTION_DIALOG_APPROVE_BUTTON_TEXT"));
        fileChooser.setApproveButtonMnemonic(Resource.getChar("FILE_SELECTION_DIALOG_APPROVE_BUTTON_MNEMONIC"));
        fileChooser.setApproveButtonToolTipText(Resource.getString("FILE_SELECTION_DIALOG_APPROVE_BUTTON_TOOL_TIP"));

        // Create the modal dialog holding the file chooser
        m_FileSelectionDialog = new ParentModalDialog(m_Parent);
        m_FileSelectionDialog.getContentPane().setLayout(new BorderLayout());
        m_FileSelectionDialog.setTitle(Resource.getString("FILE_SELECTION_DIALOG_TITLE"));
        // The filter is both added and selected, so it is in effect when the dialog first appears.
        fileChooser.addChoosableFileFilter(cfgFileFilter);
        fileChooser.setFileFilter(cfgFileFilter);
        // The listener is attached before the dialog is shown, so approve and cancel are handled
        // from the first click.
        fileChooser.addActionListener(new FileChooserActionListener());
        m_FileSelectionDialog.getContentPane().add(BorderLayout.CENTER,fileChooser);
        // The dialog is sized to the chooser's preferred size before it is placed and shown, so it
        // opens at the chooser's natural size.
        m_FileSelectionDialog.setSize(fileChooser.getPreferredSize());
        m_FileSelectionDialog.setLocationRelativeTo(m_Parent);
        m_FileSelectionDialog.setVisible(true);
    }

    /**
     * Write the configuration to a file
     */
    final void replicate (File theFile)
    {
        // Path argument for the error and delete-failure message patterns.
        final Object[] argument = { theFile.getAbsolutePath() };
        boolean problems = false;
		// Wait cursor on the selection dialog while the configuration is written.
		m_FileSelectionDialog.setCursor (new Cursor (Cursor.WAIT_CURSOR));
        try
        {
            // A failure to create the writer lands in the same IOException handler as failures to
            // write, flush or close.
            FileWriter fw = new FileWriter (theFile);
            try
            {
                // SaveConfig writes through the writer and reports its own errors as
                // SaveConfigException.
                new SaveConfig (m_Facade, fw).replicate();
                fw.flush();
            }
            finally
            {
                // The inner finally closes the writer whether writing succeeds or fails, before
                // the outer catch blocks show any error.
                fw.close();
            }
        }
        catch (IOException exception)
        {
            final MessageBox errorDialog = new MessageBox (m_Parent,
                Resource.getString ("ERROR_CREATING_WRITER_DIALOG_TITLE"),
                Resource.getString ("ERROR_CREATING_WRITER_MESSAGE"),
                2,
                4,
                10);
            errorDialog.setVisible (true);
            Trace.println (79, Resource.getString ("ERROR_CREATING_WRITER_MESSAGE"));
            problems = true;
        }
        catch (SaveConfigException exception)
        {
            // The exception's own message is shown if it has one; a null message falls back to the
            // localized pattern, filled in with the path.
            final MessageBox errorDialog = new MessageBox (m_Parent,
                Resource.getString ("ERROR_SAVING_CONFIG_DIALOG_TITLE"),
                exception.getMessage() == null ? MessageFormat.format (Resource.getString ("ERROR_SAVING_CONFIG_MESSAGE"), argument) : exception.getMessage(),
                2,
                4,
                10);
            errorDialog.setVisible (true);
            Trace.println (79, Resource.getString ("ERROR_SAVING_CONFIG_MESSAGE"));
            problems = true;
        }
        finally
        {
            // After either kind of failure, a file left behind is removed so no partial
            // configuration remains at the chosen path.
            if ( problems && theFile.exists() )
            {
                try
                {
                    // File.delete reports most failures by returning false; the catch only handles
                    // exceptions it throws, such as SecurityException.
                    theFile.delete();
                }
                catch (Exception excep)
                {
                    final MessageBox errorDialog = new MessageBox (m_Parent,
                        Resource.getString ("ERROR_DELETING_CONFIG_DIALOG_TITLE"),
                        MessageFormat.format (Resource.getString ("ERROR_DELETING_CONFIG_MESSAGE"), argument),
                        2,
                        4,
                        10);
                    errorDialog.setVisible (true);
                    Trace.println (79, Resource.getString ("ERROR_DELETING_CONFIG_MESSAGE"));
                }
                m_FileSelectionDialog.setCursor (Cursor.getDefaultCursor());
            }
        }
        // Every write attempt, successful or not, ends by closing the selection dialog through
        // WINDOW_CLOSING, the same way cancel does.
        m_FileSelectionDialog.dispatchEvent (new WindowEvent (m_FileSelectionDialog, WindowEvent.WINDOW_CLOSING));
    }

}
