package zaltevo.v0840api09.sam.main;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.v0840api09.sam.util.PMJFileChooser;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.Capability;
import zaltevo.v0840api09.symbol.FeatureKey;
import zaltevo.v0840api09.symbol.SAIdentifier;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * This class implements a file chooser dialog for the feature key file of
 * the Storage Array Feature Enable dialog.
 *
 */
public class FeatureEnableFileChooser extends PMJFileChooser
implements BackgroundTaskComplete
{

	/**
	 * The first object in a valid feature key file must equal this string exactly.
	 */
	private static final String SIGNATURE = "feature keys";

	Window m_Parent;
	StorageArrayFacade m_Facade;
	FeatureKey[] m_FeatureKeys;
	private SAIdentifier m_ThisArrayId;
	BusyWindow m_BusyWindow;
	/**
	 * Reset on each approved selection. The enable task fills it, and done() reads it.
	 */
	Vector m_Errors;


	/**
	 * FeatureEnableError is used to associate errors  with particular feature keys.
	 */
	class FeatureEnableError
	{
		Capability m_Capability;
		Exception m_Exception;

		public FeatureEnableError( Capability inCapability,
										   Exception inException)
		{
			m_Capability = inCapability;
			m_Exception = inException;
		}
	}

	public FeatureEnableFileChooser(Window inParent, StorageArrayFacade inFacade)
    {
        // Field initializers such as m_Chooser run before this constructor body, so m_Chooser is
        // already set on the following lines.
        super(inParent, 29);

		// We have to get notified of approve/cancel
		m_Chooser.addActionListener(this);

		// Retrieve directory of interest
		File savedDir = (File)((MainFrame)inParent).getPreferenceStore().getApplicationPreference("zaltevo.dmv.versioned.sam.main.FeatureEnableFileChooser_DIR");
		// The directory saved on the last approved selection becomes the starting folder.
		m_Chooser.setCurrentDirectory(savedDir);

		// Set the file filter list
        ExtensionFileFilter l_FileFilter = new ExtensionFileFilter(Resource.getString("SAFE_FILE_CHOOSER_FILTER_EXT"),
                                                             Resource.getString("SAFE_FILE_CHOOSER_FILTER"));

		// Save references
		m_Facade = inFacade;
		m_Parent = inParent;
		m_ThisArrayId = m_Facade.getStorageArrayInfo().getSafeId();

		// Set the title bar
		setTitle(Resource.getString("SAFE_FILE_CHOOSER_TITLE_BAR"));

		// Set up the chooser
        m_Chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        m_Chooser.addChoosableFileFilter(l_FileFilter);
        m_Chooser.setFileFilter(l_FileFilter);
        m_Chooser.setApproveButtonText(SamResource.getString("OK"));
		m_Chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
    }


	private JFileChooser m_Chooser = getPMJFileChooser();

	/**
	 * Process events from the file chooser
	 */
    public void actionPerformed(ActionEvent inEvent)
    {
		int l_Version = 0;
		int l_NumEntries = 0;
		int l_CapabilityCode;
		Object[] args2 = new Object[2];

		// Get approve or cancel
        if( inEvent.getActionCommand().equals("ApproveSelection") && (m_Chooser.getSelectedFile() != null))
        {
			// A file was selected.  Verify it...
			File l_CurrenteDir = getDirectory();
			// Save the directory when terminating the dialog
			((MainFrame)m_Parent).getPreferenceStore().putApplicationPreference("zaltevo.dmv.versioned.sam.main.FeatureEnableFileChooser_DIR", l_CurrenteDir);

			// Collect the errors of the enable operation
			m_Errors = new Vector();

			// Process the file
			try
			{

				Trace.println(8, "Begin reading feature key file data.");
				FileInputStream l_FileInputStream = new FileInputStream(m_Chooser.getSelectedFile());
				ObjectInputStream l_ObjectInputStream = new ObjectInputStream(l_FileInputStream)
				{
					// The feature key file holds only strings, primitives and byte arrays.
					protected Class resolveClass(ObjectStreamClass inDesc) throws IOException, ClassNotFoundException
					{
						String l_Name = inDesc.getName();
						// Only byte arrays and String are accepted; readInt values bypass
						// resolveClass. Any other class named in the file fails here before it is
						// loaded or instantiated.
						if (!l_Name.equals("[B") && !l_Name.equals(String.class.getName()))
						{
							throw new InvalidClassException(l_Name, "Unexpected class in feature key file");
						}
						return super.resolveClass(inDesc);
					}

					protected Class resolveProxyClass(String[] inInterfaces) throws IOException, ClassNotFoundException
					{
						// Proxy classes never occur in a valid file, so any proxy descriptor
						// aborts the read.
						throw new InvalidClassException("Unexpected proxy class in feature key file");
					}
				};

				// Verify the header
				String l_Signature = (String) l_ObjectInputStream.readObject();
				Trace.printf(8, "Signature = %s", l_Signature);
				// A null or non-string first object throws, and the catch below reports it with
				// the same invalid-file message.
				if (l_Signature.equals(SIGNATURE) == false)
				{
					displayErrorDialog(Resource.getString("SAFE_INVALID_FILE_MESSAGE"));
					return;
				}

				// Read the version number (not currently used or enforced)
				l_Version = l_ObjectInputStream.readInt();
				Trace.printf(8, "Version is = %d", new Integer(l_Version));

				// Determine the number of keys to read
				l_NumEntries = l_ObjectInputStream.readInt();
				Trace.printf(8, "Number of keys = %d", new Integer(l_NumEntries));
				// A negative count throws NegativeArraySizeException, which is reported as an
				// invalid file. A count of zero produces an empty key array.
				m_FeatureKeys = new FeatureKey[l_NumEntries];

				// Read each key
				for (int i = 0; i < l_NumEntries; i ++)
				{
					Trace.printf(8, "Processing entry number %d.", new Integer(i));
					m_FeatureKeys[i] = new FeatureKey();

					// Key version number (not used or enforced.)
					int l_KeyVersion = l_ObjectInputStream.readInt();
					m_FeatureKeys[i].setKeyVersion(l_KeyVersion);
					Trace.printf(8, "Key version is %d.", new Integer(l_KeyVersion));

					// Capability code.
					l_CapabilityCode = l_ObjectInputStream.readInt();
					m_FeatureKeys[i].setCapability(new Capability(l_CapabilityCode));
					Trace.printf(8, "Capability code is %d.", new Integer(l_CapabilityCode));

					// Storage array WWN
					byte[] l_ArrayWWN = (byte[]) l_ObjectInputStream.readObject();

					// Verify that the array WWN matches.
					if (SamUtilities.areByteArraysEqual(l_ArrayWWN, m_ThisArrayId.getWorldWideName()) == false)
					{
						// Both WWNs are shown in uppercase hex: {0} is this array, {1} is the
						// file's value.
						args2[0] = Convert.toHexNoSpaces(m_ThisArrayId.getWorldWideName()).toUpperCase();
						args2[1] = Convert.toHexNoSpaces(l_ArrayWWN).toUpperCase();
						displayErrorDialog(MessageFormat.format(Resource.getString("SAFE_ENABLE_WWN_MISMATCH"), args2));
						l_ObjectInputStream.close();
						return;
					}

					SAIdentifier l_SaId = new SAIdentifier();
					l_SaId.setWorldWideName(l_ArrayWWN);
					m_FeatureKeys[i].setSaId(l_SaId);
					Trace.printf(8, "Storage array id = %R", l_ArrayWWN);

					// The key digest.
					byte[] l_Digest = (byte[]) l_ObjectInputStream.readObject();
					m_FeatureKeys[i].setDigest(l_Digest);
					Trace.printf(8, "Digest = %R", l_Digest);
				}
				l_ObjectInputStream.close();
			}
			// If there was any exception while reading the file, assume that the file is questionable
			// and display an error message.  Note, the specific exception is not displayed in the error message.
			catch( Exception ioe)
			{
				Trace.printf(79, "IOException on read, %o", ioe);
				Trace.printStackTrace(79, ioe);
				displayErrorDialog(Resource.getString("SAFE_INVALID_FILE_MESSAGE"));
				return;
			}

			// We have a valid file - confirm enable of each feature
			displayConfirmationDialog();

        }
        else
        {
			dispatchEvent(new WindowEvent(FeatureEnableFileChooser.this, WindowEvent.WINDOW_CLOSING));
        }

    }

	private void displayConfirmationDialog()
	{
		String l_ConfirmationString = Resource.getString("SAFE_ENABLE_CONFIRMATION_1");
		// Builds one message listing every feature, with separators between entries but not after
		// the last.
		for (int i = 0; i < m_FeatureKeys.length; i ++)
		{
			int l_CapabilityCode = m_FeatureKeys[i].getCapability().getValue();
			l_ConfirmationString += SamUtilities.getCapabilityDisplayString(l_CapabilityCode);
			if (i != m_FeatureKeys.length - 1)
			{
				l_ConfirmationString += Resource.getString("SAFE_ENABLE_CONFIRMATION_SEPARATOR");
			}
		}
		l_ConfirmationString += Resource.getString("SAFE_ENABLE_CONFIRMATION_2");

		MessageBox l_ConfirmationBox = new MessageBox(m_Parent,
													  Resource.getString("SAFE_CONFIRM_ENABLE_TITLE_BAR"),
													  l_ConfirmationString,
													  2,
													  8,
													  10,
													  false);
		l_ConfirmationBox.addWindowListener(new WindowAdapter()
		{
			public void windowClosed( WindowEvent inEvent)
			{
				// Only response 14 starts enabling; any other response leaves nothing changed.
				if (((MessageBox)inEvent.getSource()).getResponse() == 14)
				{
					// Start the background task to perform the feature enable operation.
					new BackgroundTask( FeatureEnableFileChooser.this)
					{
						public void performOp() throws Exception
						{
							m_BusyWindow = new BusyWindow(m_Parent);
							m_BusyWindow.setVisible(true);
							m_BusyWindow.toFront();
							// Each key is enabled independently. A failure is recorded and the
							// loop continues, so earlier and later keys still run.
							for (int i = 0; i < m_FeatureKeys.length; i ++)
							{
								try
								{
									m_Facade.enableFeature(m_FeatureKeys[i]);
								}
								catch(Exception inException)
								{
									m_Errors.addElement(new FeatureEnableError(m_FeatureKeys[i].getCapability(), inException));
								}
							}
						}
					}
					.start();
				}
			}
		});

		l_ConfirmationBox.setVisible(true);
	}

	/**
	 * Displays an error dialog with the specified error
	 */
	private void displayErrorDialog(String inMessage)
	{
		MessageBox l_error = new MessageBox(m_Parent,
											Resource.getString("SAFE_FILE_SELECTION_ERROR"),
											inMessage,
											18,
											4,
											10,
											true);
		l_error.setVisible(true);
	}

	/**
	 * This message is called by BackgroundTask when the feature enable operation is complete.
	 */
	public void done()
	{
		// The busy window may be null if the task ended before creating it.
		if (m_BusyWindow != null)
		{
			m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
		}

		// On any failure the error summary is shown and the chooser stays open. Only full success
		// closes it.
		if (m_Errors.size() > 0)
		{
			String l_ErrorMessage = Resource.getString("SAFE_ENABLE_ERROR_MSG");
			// Create a MessageBox of error messages to display to the user.
			for (Enumeration l_Enumeration = m_Errors.elements(); l_Enumeration.hasMoreElements();)
			{
				// Each failed feature starts a new paragraph: its name, then the reason.
				l_ErrorMessage += "\n\n";
				FeatureEnableError l_Error = (FeatureEnableError) l_Enumeration.nextElement();
				l_ErrorMessage += SamUtilities.getCapabilityDisplayString(l_Error.m_Capability.getValue());
				l_ErrorMessage += Resource.getString("SAFE_ENABLE_ERROR_REASON");
				if (l_Error.m_Exception instanceof ManagementOperationFailedException)
				{
					ManagementOperationFailedException l_Failure = (ManagementOperationFailedException) l_Error.m_Exception;
					// Known management failures are shown through their return code's error text.
					// Other exceptions only get a generic reason in the dialog.
					l_ErrorMessage += SamResource.getErrorString(l_Failure.getJALReturnCode());
				}
				else
				{
					Trace.println(79, "Unknown exception - " + l_Error.m_Exception);
					Trace.printStackTrace(79, l_Error.m_Exception);
					l_ErrorMessage += Resource.getString("SAFE_ENABLE_ERROR_UNKNOWN");
				}
			}
			MessageBox l_error = new MessageBox(m_Parent,
												Resource.getString("SAFE_ENABLE_ERROR_TITLE"),
												l_ErrorMessage,
												18,
												4,
												10,
												true);
			l_error.setVisible(true);
			return;
		}
		dispatchEvent(new WindowEvent(FeatureEnableFileChooser.this, WindowEvent.WINDOW_CLOSING));
	}

	public void handleException(Exception inException)
	{
	}

}
