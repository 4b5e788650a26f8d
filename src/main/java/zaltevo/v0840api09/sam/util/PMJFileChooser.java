package zaltevo.v0840api09.sam.util;

import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.v0840api09.sam.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A convenience class for creating JFileChoosers in a pseudo-modal
 * way.  The concept behind this class is to use it as a wrapper for
 * the regular JFileChooser that you would typically use.  By using it
 * you get handling of the 'Save' and 'Open' dialog types and file
 * existence checking for files to be saved.<br>
 * <br>
 * If the current FileFilter is an ExtensionFileFilter, the selected file
 * is given that filter's extension when it does not already have it.
 * <p> @see ExtensionFileFilter 
 */
public class PMJFileChooser extends ParentModalDialog
                          implements ActionListener {

    /**
     * Constant for the ID of the dialog when the user has selected the OK
     * button.
     */
    public static final int ID_OK = 14;

    /**
     * Constant for the ID of the dialog when the user has selected the Cancel
     * button.
     */
    public static final int ID_CANCEL = 16;

    /**
     * Constant for the ID of the dialog type when using this JFileChooser
     * to help save a file.
     */
     public static final int ID_SAVE = 28;

    /**
     * Constant for the ID of the dialog type when using this JFileChooser
     * to help open a file.
     */
     public static final int ID_OPEN = 29;

     /** The parent of this dialog */
    Window              m_Parent;

    /** The window listener to notify of changes in this parent window. */
    WindowAdapter       m_PMWindowListener;

    /** The JFileChooser that we use to get file input from the user. */
    private JFileChooser m_FileChooser;

    /** The name of the file (including extension) that is currently selected. */
    private String       m_FilePath;

    /** The file that is currently selected. */
    private File         m_File;

    /** The directory that is currently selected. */
    private File         m_Directory;



    /** Currently selected item in the dialog.
     */
    int                 m_Response = ID_CANCEL;

    /** Mode for this chooser dialog (SAVE or OPEN)
     */
    private int         m_Mode;


    /**
     * Creates a JFileChooser that acts like a pseudo-modal dialog.
     *
     * @param parent The parent dialog to make this one modal.
     * @param mode   The type of dialog to create: select ID_OPEN
     *               or ID_SAVE constants.
     */
    public PMJFileChooser(Window parent,
                          int mode) {

        // The mode is stored before anything reads it. Any value other than ID_SAVE, including an
        // unknown one, produces an open dialog.
        super( parent );

        m_Parent = parent;
        m_Mode = mode;

        m_FileChooser = new JFileChooser();
        m_FileChooser.addActionListener( this );

        if( m_Mode == ID_SAVE )
            m_FileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        else
            m_FileChooser.setDialogType(JFileChooser.OPEN_DIALOG);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center",m_FileChooser);

        // The size is taken from the chooser's preferred size only after the chooser is in the
        // content pane, so the dialog fits it.
        setSize( m_FileChooser.getPreferredSize() );

        // With a null parent, setLocationRelativeTo centres the dialog on the screen.
        setLocationRelativeTo(m_Parent);

    }   // End of PMJFileChooser(parent,mode)


    /**
     * Creates a JFileChooser that acts like a pseudo-modal dialog.
     *
     * @param parent         The parent dialog to make this one modal.
     * @param windowListener Window listener for this window.
     * @param mode           The type of dialog to create: select ID_OPEN
     *                       or ID_SAVE constants.
     */
    public PMJFileChooser(Window        parent,
                          WindowAdapter windowListener,
                          int 		   mode ) {

        super( parent );

        m_PMWindowListener = windowListener;
        m_Parent = parent;
        m_Mode = mode;

        m_FileChooser = new JFileChooser();

        // pmSetup reads m_Mode, m_Parent and m_PMWindowListener, so they must be assigned before
        // this call.
        pmSetup();

    }   // End of PMJFileChooser(parent,windowAdapter,mode)


    /**
     * Creates a JFileChooser that acts like a pseudo-modal dialog.
     *
     * @param parent         The parent dialog to make this one modal.
     * @param windowListener Window listener for this window.
     * @param filename       The name of the file in which to save to
     *                       pass to the JFileChooser.
     * @param mode           The type of dialog to create: select ID_OPEN
     *                       or ID_SAVE constants.
     */
    public PMJFileChooser(Window        parent,
                          WindowAdapter windowListener,
                          File          filename,
                          int 		   mode ) {

        super( parent );

        m_PMWindowListener = windowListener;
        m_Parent = parent;
        m_Mode = mode;

        // JFileChooser uses this File as its starting directory. A null File starts in the user's
        // home directory.
        m_FileChooser = new JFileChooser(filename);

        pmSetup();

    }   // End of PMJFileChooser(parent,windowAdapter,filename,mode)



    /**
     * Creates a JFileChooser that acts like a pseudo-modal dialog.
     *
     * @param parent         The parent dialog to make this one
     * @param windowListener Window listener for this window
     * @param path           Absolute pathname for the current directory for the
     *                       FileChooser to use.  If the String is null, the user's
     *                       home directory is used.
     * @param mode           The type of dialog to create: select ID_OPEN
     *                       or ID_SAVE constants.
     */
    public PMJFileChooser(Window        parent,
                          WindowAdapter windowListener,
                          String        path,
                          int 		   mode) {

        super( parent );

        m_PMWindowListener = windowListener;
        m_Parent = parent;
        m_Mode = mode;

        m_FileChooser = new JFileChooser(path);

        pmSetup();

    }  // End of PMJFileChooser(parent,windowAdapter,path,mode)



/**
 * Method invoked to notify this class that a selection was made and/or
 * cancelled.
 *
 * @param e The object that triggered this notification.
 */
    public void actionPerformed(ActionEvent e) {

        String extension = null;

        FileFilter       filter;

        // Get the currently selected file
        m_File = m_FileChooser.getSelectedFile();

        // If the cancel button was pushed just get out.
        if( !e.getActionCommand().equals("ApproveSelection") ||
            m_File == null ) {
            // Any command other than "ApproveSelection", or an approval with no file selected,
            // counts as cancel. Closing by dispatching WINDOW_CLOSING lets the registered window
            // listeners, including the one passed to the constructor, see the close just as they
            // would a title-bar close.
            m_Response = ID_CANCEL;
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            return;
        } // end if cancel

        // Update the file path with the file that we get
        m_FilePath = m_FileChooser.getSelectedFile().getAbsolutePath();

        // m_FilePath keeps the path as typed, without any added extension. getFilePath re-reads
        // the chooser, so after an approval it returns the extended path.
        filter = m_FileChooser.getFileFilter();

        // If this is an extension file filter then force our file to
        // have the correct extension.
        if( filter instanceof ExtensionFileFilter ) {
            extension = ((ExtensionFileFilter) filter).getFileExtension();
            if( extension != null ) {
                m_File = new File(SamUtilities.addExtensionIfNeeded( m_FilePath,
                                                                     extension ));
                // The extended file is written back to the chooser because getFile and getFilePath
                // read the chooser, not m_File.
                m_FileChooser.setSelectedFile(m_File);
            }
        }

	     // We always need to check to see if the file already exists.  If it does
	     // and this is a save operation then we warn the user with an overwrite
	     // message box.  If this is an open operation then we just pass back the
	     // file and return.
        if( m_Mode == ID_OPEN || !m_File.exists() ) {

            // In open mode existence is not checked, so a name typed for a file that does not
            // exist still returns ID_OK.
            m_Response = PMJFileChooser.ID_OK;
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

            return;

        } else {

            // If the file exists and it is writable present a warning dialog
            // informing the user and get out.  If the file exists and it is not
            // writable then present a dialog informing the user that we could
            // not save the file.
            if( m_File.canWrite()) {

                // The overwrite box is not waited on here: this method returns and the chooser
                // stays open. The chooser closes with ID_OK only when the box closes with a
                // response of 14, the same value as ID_OK. Any other response leaves the chooser
                // open and m_Response unchanged.
                displayOverwriteMessageBox(this, m_File, new WindowAdapter() {
                    public void windowClosed( WindowEvent we ) {
                       if( ((MessageBox)we.getSource()).getResponse() == 14 ) {
                        m_Response = PMJFileChooser.ID_OK;
                           dispatchEvent(new WindowEvent(PMJFileChooser.this,
                                                         WindowEvent.WINDOW_CLOSING));
                       }
                    }
                });

            } else {
                // The chooser stays open after this message and m_Response is not changed, so the
                // user can pick another file.
                displayNoPermissionsMessageBox(this, m_File);
            }

        }

        return;

    }   // End of actionPerformed(ActionEvent)



/**
 * Helper method to display an error message box indicating the file cannot
 * be saved because the user has insufficient permissions for the file.
 *
 * @param parent   The parent dialog that is spawning this message.
 * @param filename The name of the file that could not be saved.
 */
    public static void displayNoPermissionsMessageBox(ParentModalDialog  parent,
                                                      File               filename ) {

      // MessageFormat fills the {0} placeholder with the File's toString, which is its path.
      // Apostrophes in the resource text are MessageFormat quotes, so a literal one must be
      // doubled.
      Object[] arg = new Object[1];
      arg[0] = filename;
      
         MessageBox mb =
            new MessageBox(parent, Resource.getString("WRITE_PERMISSION_ERROR_DIALOG_TITLE"),
                           MessageFormat.format(Resource.getString("WRITE_PERMISSION_ERROR_DIALOG_MESSAGE"),
                           arg), 2, 4, 10);

        mb.setVisible(true);
        return;

    }   // End of displayNoPermissionsMessageBox(parent,filename)




/**
 * Helper method to display a warning message box asking the user to confirm
 * for overwriting an existing file..
 *
 * @param parent        The parent dialog that is spawning this message.
 * @param filename      The name of the file that to overwrite.
 * @param windowAdapter A WindowAdapter that will be called when the message box
 *                      has been closed.<p>
 */
    public static void displayOverwriteMessageBox(ParentModalDialog  parent,
                                                  File               filename,
                                                  WindowAdapter		   windowAdapter ) {

      Object[] arg = new Object[1];
      arg[0] = filename;
      
         MessageBox mb =
            new MessageBox(parent, Resource.getString("OVERWRITE_FILE_DIALOG_TITLE"),
                           MessageFormat.format(Resource.getString("OVERWRITE_FILE_DIALOG_MESSAGE"),
                           arg), 2, 8, 11);

        // The listener must be attached before setVisible, so the box's closing is seen even if
        // setVisible does not return until the box is closed.
        mb.addWindowListener(windowAdapter);

        mb.setVisible(true);
      return;

    }   // End of displayOverwriteMessageBox(parent,filename,windowAdapter)


/**
 * Return the File object corresponding to the directory that is currently
 * open when the chooser exits.
 *
 * @return The File object corresponding to the directory selected in the
 *         FileChooser dialog.<p>
 */
    public File getDirectory() {
        // This is read from the chooser on every call, so it reflects the directory the user last
        // navigated to.
        m_Directory = m_FileChooser.getCurrentDirectory();
        return m_Directory;
    }


/**
 * Return the name of the file (including extension) that was selected in
 * the FileChooser dialog as a File object.<p>
 *
 * @return The File object corresponding to the filename selected in the
 *         FileChooser dialog.
 */
    public File getFile() {
        // This is null when nothing is selected. After an approval under an ExtensionFileFilter it
        // is the file with the extension added.
        m_File = m_FileChooser.getSelectedFile();
        return m_File;
    }


/**
 * Return the name of the file (including extension) that was selected in
 * the FileChooser dialog.<p>
 *
 * @return The name of the file selected in the FileChooser dialog
 */
    public String getFilePath() {
        // With no file selected, getSelectedFile returns null and this throws
        // NullPointerException. Check getFile or getResponse first.
        m_FilePath = m_FileChooser.getSelectedFile().getAbsolutePath();
        return m_FilePath;
    }


/**
 * Return the JFileChooser currently being used in the dialog.
 *
 * @return The JFileChooser related to this class.
 */
    public JFileChooser getPMJFileChooser() {
        return m_FileChooser;
    }


/**
 * Method to get the ID of the button that the user pushed to get out of
 * the dialog.
 *
 * @return An int corresponding to one of the constants defined in this class.
 *         If the user pushed the OK or Cancel button then it will be one
 *         of the ID_* constants defined in this class.<p>
 */
    public int getResponse() {
        // This starts as ID_CANCEL and is set only in actionPerformed. Closing the window any
        // other way leaves whatever value it held last.
        return m_Response;
    }



/**
 * Method to perform basic setup for this dialog.<br>
 * <br>
 * Currently this method performs the following steps:<br>
 * <ul><li>Add the user supplied window listener to this dialog</li>
 * <li>Add this class as an ActionListener for the JFileChooser</li>
 * <li>Sets the dialog type for the JFileChooser</li>
 * <li>Sets the size and location of the dialog</ul>
 */
    private void pmSetup() {

        // Add listeners and parameters.
        addWindowListener(m_PMWindowListener);
	// This registration is what routes the chooser's approve and cancel buttons to
	// actionPerformed. A null window listener from the caller is ignored by addWindowListener
	// above.
	m_FileChooser.addActionListener( this );

        // Set the appropriate dialog type
        if( m_Mode == ID_SAVE )
            m_FileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        else
            m_FileChooser.setDialogType(JFileChooser.OPEN_DIALOG);

        // Set up the content pane to hold the JFileChooser
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center",m_FileChooser);

        // The size is set after the chooser is added so that its preferred size is used.
        setSize( m_FileChooser.getPreferredSize() );

        setLocationRelativeTo(m_Parent);

    }   // End of pmSetup()

}   // End of class PMJFileChooser
