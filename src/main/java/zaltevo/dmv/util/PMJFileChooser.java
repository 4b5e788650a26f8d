/*
 * Hosts a JFileChooser inside a parent-modal dialog and records whether the user accepted a file.
 * The mode picks the chooser's dialog type. actionPerformed turns the chooser's approve or cancel
 * into m_Response, adds a filter extension to the chosen name and, for any mode but ID_OPEN,
 * checks an existing file for write access and asks before overwriting. Each decision closes the
 * dialog by dispatching WINDOW_CLOSING, which the base class turns into hide and dispose; callers
 * then read getResponse and the file getters.
 */
package zaltevo.dmv.util;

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

public class PMJFileChooser extends ParentModalDialog implements
        ActionListener
{
  /**
   * Response and mode codes: m_Response holds ID_OK or ID_CANCEL, and the mode passed to the
   * constructors is compared against ID_SAVE and ID_OPEN.
   */
  public static final int ID_OK = 14;
  public static final int ID_CANCEL = 16;
  public static final int ID_SAVE = 28;
  public static final int ID_OPEN = 29;
  Window m_Parent;
  WindowAdapter m_PMWindowListener;
  private JFileChooser m_FileChooser;
  private java.lang.String m_FilePath;
  private File m_File;
  private File m_Directory;
  /**
   * Starts as ID_CANCEL, so closing the dialog any other way, such as with Escape, reports a
   * cancel.
   */
  int m_Response = ID_CANCEL;
  private int m_Mode;

  /**
   * PMJFileChooser constructor.
   */
  public PMJFileChooser(java.awt.Window parent, int mode)
  {
    // This constructor does not call pmSetup, so no window listener is attached.
    super(parent);
  
    m_Parent = parent;
    m_Mode = mode;
    m_FileChooser = new JFileChooser();
    m_FileChooser.addActionListener(this);

    if (m_Mode == ID_SAVE)
    {
      m_FileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    }
    else
    {
      m_FileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    }
  
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("Center", m_FileChooser);
    setSize(m_FileChooser.getPreferredSize());
    setLocationRelativeTo(m_Parent);
  }

  /**
   * PMJFileChooser constructor.
   */
  public PMJFileChooser(java.awt.Window parent,
                        WindowAdapter pmWindowListener,
                        int mode)
  {
    super(parent);
  
    m_PMWindowListener = pmWindowListener;
    m_Parent = parent;
    m_Mode = mode;
    m_FileChooser = new JFileChooser();
    // pmSetup attaches the window listener, adds this as action listener, sets the dialog type and
    // lays out the chooser, the same steps the first constructor does inline apart from the
    // listener.
    pmSetup();
  }

  /**
   * PMJFileChooser constructor.
   */
  public PMJFileChooser(java.awt.Window parent,
		        WindowAdapter pmWindowListener,
  	                java.io.File filename,
		        int mode)
  {
	super(parent);

	m_PMWindowListener = pmWindowListener;
	m_Parent = parent;
	m_Mode = mode;
	m_FileChooser = new JFileChooser(filename);
	pmSetup();
  }

  /**
   * PMJFileChooser constructor.
   */
  public PMJFileChooser(java.awt.Window parent,
		        WindowAdapter pmWindowListener,
  	                java.lang.String dir,
		        int mode)
  {
	super(parent);

	m_PMWindowListener = pmWindowListener;
	m_Parent = parent;
	m_Mode = mode;
	m_FileChooser = new JFileChooser(dir);
	pmSetup();
  }

  /**
   * listener method for ActionListener
   * @param e java.awt.event.ActionEvent
   */
  public void actionPerformed(ActionEvent e)
  {
    String extension = null;
  
    m_File = m_FileChooser.getSelectedFile();
  
    // Any command other than an approve with a selected file, including CancelSelection, is
    // treated as a cancel.
    if (e.getActionCommand().equals("ApproveSelection") && m_File != null)
    {
      m_FilePath = m_FileChooser.getSelectedFile().getAbsolutePath();

      //append the extension if we are using a FileFilter that knows the
      //extension
      FileFilter fileFilter = m_FileChooser.getFileFilter();

      if (fileFilter instanceof ExtensionFileFilter)
      {
        extension = ((ExtensionFileFilter) fileFilter).getFileExtension();
        if (extension != null)
        {
          // The chooser's selection is updated too, so getFile and getFilePath later return the
          // name with the extension.
          m_File = new File(DmvUtilities.addExtensionIfNeeded(m_FilePath, extension));
          m_FileChooser.setSelectedFile(m_File);
        }
      }

      //If we are trying to save a file and that file is already there check it it's writeable
      if (m_Mode != ID_OPEN && m_File.exists())
      {
        if (m_File.canWrite())
        {
          // The chooser stays open while the box is up; only this listener sets ID_OK and closes
          // it, and only when the box reports response 15.
          displayOverwriteMessageBox(this, m_File,
  		  new WindowAdapter() {
		        public void windowClosed(WindowEvent event)
		        {
		          if (((MessageBox) event.getSource()).getResponse() ==
		  	      15)
		          {
    	                    m_Response = ID_OK;
		            dispatchEvent(new WindowEvent (PMJFileChooser.this,
					          WindowEvent.WINDOW_CLOSING));
					      
		          }
		        }
		      });
        }
	else
        {
          // No response is set here, so the chooser stays open and the user can pick another file.
          displayNoPermissionsMessageBox(this, m_File);
        }
      }
      else
      {
        m_Response = ID_OK;
        dispatchEvent(new WindowEvent (this, WindowEvent.WINDOW_CLOSING));
      }
    }
    else
    {
      m_Response = ID_CANCEL;
      dispatchEvent(new WindowEvent (this, WindowEvent.WINDOW_CLOSING));
    }
  }

  /**
   * Shows an error box whose message is the resource text formatted with the file as argument {0}.
   */
  public static void displayNoPermissionsMessageBox(ParentModalDialog parent,
		                                    File file)
  {
    Object[] argument = new Object[1];
  
    argument[0] = file;
    new MessageBox(parent,
      	           UtilResource.getString("WRITE_PERMISSION_ERROR_DIALOG_TITLE"),
		   MessageFormat.format (
		   UtilResource.getString(
		   "WRITE_PERMISSION_ERROR_DIALOG_MESSAGE"), argument),
		   2,
		   6,
		   11).setVisible(true);
  }

  /**
   * Builds its message the same way as displayNoPermissionsMessageBox but with the overwrite
   * texts; the listener is added before setVisible so it is in place for the window-closed event.
   */
  public static void displayOverwriteMessageBox(ParentModalDialog parent,
		                                File file,
                                                WindowAdapter listener)
  {
    Object[] argument = new Object[1];
  
    argument[0] = file;
  
    MessageBox mb = new MessageBox(
		    parent,
		    UtilResource.getString("OVERWRITE_FILE_DIALOG_TITLE"),
		    MessageFormat.format (
		    UtilResource.getString(
		    "OVERWRITE_FILE_DIALOG_MESSAGE"), argument),
		    2,
		    9,
		    12);

    mb.addWindowListener(listener);
    mb.setVisible(true);
  }

  /**
   * getDirectory method.
   * @return File
   */
  public File getDirectory()
  {
    m_Directory = m_FileChooser.getCurrentDirectory();
    return m_Directory;
  }

  /**
   * getFile method.
   * @return File
   */
  public File getFile()
  {
    // Each getter re-reads the chooser, so it reflects the chooser's current state rather than the
    // state at the last approve.
    m_File = m_FileChooser.getSelectedFile();
    return m_File;
  }

  /**
   * getFilePath method.
   * @return java.lang.String
   */
  public String getFilePath()
  {
    // Requires a selected file, since the path is taken from getSelectedFile() with no null check.
    m_FilePath = m_FileChooser.getSelectedFile().getAbsolutePath();
    return m_FilePath;
  }

  /**
   * getPMJFileChooser method.
   * @return JFileChooser
   */
  public JFileChooser getPMJFileChooser()
  {
    return m_FileChooser;
  }

  /**
   * getResponse method for user's response.
   */
  public int getResponse()
  {
    return m_Response;
  }

  /**
   * get the properties set up.
   */
  private void pmSetup()
  {
    addWindowListener(m_PMWindowListener);
    m_FileChooser.addActionListener(this);

    if (m_Mode == ID_SAVE)
    {
      m_FileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    }
    else
    {
      m_FileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    }
  
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("Center", m_FileChooser);
    setSize(m_FileChooser.getPreferredSize());
    setLocationRelativeTo(m_Parent);
  }
}
