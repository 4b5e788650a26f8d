package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.MessageBoxWithScrollPane;
import zaltevo.v0840api09.sam.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Displays progress for a volume operation (delete, redistribution, property modification,
 * mapping, mirror or copy entry operations) that is performed by a separate
 * VolumeOperationThread.  Provides a "Cancel" button for the user to stop the operation.
 **/
public class VolumeOperationProgressDialog extends ParentModalDialog implements ActionListener
{
	/**
	 * Minimum dialog sizes. buildUserInterface raises the preferred size up to these values. The
	 * mapping operation (7) is the exception and always gets DEFAULT_SANSHARE_WIDTH.
	 */
	private static final int PROGRESS_SPACING = 8;
	private static final int DEFAULT_WIDTH = 350;
	private static final int DEFAULT_SANSHARE_WIDTH = 450;
	private static final int DEFAULT_HEIGHT_NOTE = 160;
	private static final int DEFAULT_HEIGHT_NO_NOTE = 120;
	/**
	 * Null until setTask is called. Reset to null when the operation completes or is cancelled, so
	 * a later window close does not cancel a finished task.
	 */
	private VolumeOperationThread m_Task;
	private boolean m_ShowAVTNote;
	private int m_CompletedVolumes;
	private int m_Operation;
	private int m_TotalVolumes;
	private Vector m_FailedVolumes;
	private JButton m_Button;
	private JButton m_HelpButton;
	private JLabel m_CurrentVolumeLabel;
	private JLabel m_ProgressLabel;
	private JLabel m_FailedProgressLabel;
	private JProgressBar m_ProgressBar;
	private TextAreaNoFocus m_AVTNote;
	private JPanel m_ResultsPanel;

	/**
	* Constructs a progress dialog for a volume operation.
	* 
	* @param parent The parent window for this dialog.
	* @param numVolumes The number of volumes selected for the operation.
	* @param operation The module operation type for the progress dialog title.
	* @param showAVTNote Determines if the note about Automatic Volume Transfer effects is shown.
	**/
	public VolumeOperationProgressDialog(Window parent, int numVolumes, int operation, boolean showAVTNote)
	{
		this(parent, numVolumes, operation, showAVTNote, null);
	}

	/**
	 * Constructs a progress dialog for a volume operation.
	 * 
	 * @param parent The parent window for this dialog.
	 * @param numVolumes The number of volumes selected for the operation.
	 * @param operation The module operation type for the progress dialog title.
	 * @param showAVTNote Determines if the note about Automatic Volume Transfer effects is shown.
	 * @param helpBroker The help broker used for context sensitive help.
	 **/
	public VolumeOperationProgressDialog(Window parent, int numVolumes, int operation, boolean showAVTNote, HelpBroker helpBroker)
	{
		super(parent);
		String message;
		Object args[] = new Object[1];

		m_ShowAVTNote = showAVTNote;
		m_CompletedVolumes = 0;
		m_TotalVolumes = numVolumes;
		m_Operation = operation;
		m_FailedVolumes = new Vector();

		// Titles are MessageFormat patterns whose single argument is the PROGRESS string.
		args[0] = Resource.getString("PROGRESS");

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		// Operation codes without a case, such as 2 and 3, fall to the default and get an empty
		// title.
		switch (m_Operation)
		{
			case 0:
				message = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE");
				break;
			case 1:
				message = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_REDISTRIBUTE");
				break;
			case 4:
			case 5:
			case 6:
				message = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_PROPERTY");
				break;
			case 7:
				message = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_MAPPING");
				break;
			case 8:
				message = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_REMOVE_MIRROR");
				break;
			case 9:
				message = Resource.getString("MIRROR_OPERATION_DIALOG_TITLE_PROPERTY");
				break;
			case 10:
				message = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE_VG");
				break;
			case 11:
				message = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE_ALL");
				break;
			case 12:
				message = Resource.getString("VOLUME_COPY_OPERATION_DIALOG_TITLE_CHANGE_PRIORITY");
				break;
			case 13:
				message = Resource.getString("VOLUME_COPY_OPERATION_DIALOG_TITLE_REMOVE_COPY_ENTRIES");
				break;
			default:
				message = "";
				break;
		}

		setTitle(MessageFormat.format(message, args));
		buildUserInterface();
		
		// Hook up context sensitive help; the Help button is only created for the volume delete
		// and disk pool delete progress dialogs.
		if (helpBroker != null)
		{
			helpBroker.enableHelpKey(getRootPane(), "vol_delete_progress", null );
			helpBroker.enableHelpOnButton(m_HelpButton, "vol_delete_progress", null );
			CSH.setHelpIDString(m_HelpButton, "vol_delete_progress"); 
		}
		
		// Every close path ends in WINDOW_CLOSING: the button, cancel() and the window's own close
		// control. This listener is therefore the one place the task gets cancelled.
		addWindowListener( new CancelDialogListener(this) );
	}

	/**
	* Handles user action for the "Cancel" button.
	* 
	* @param event This action event.
	**/
	public void actionPerformed(ActionEvent event)
	{
		// Routed through WINDOW_CLOSING instead of cancelling directly, so the button and the
		// title bar close share one path.
		this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	* Builds this dialog's user interface.
	**/
	private void buildUserInterface()
	{
		Box progressBox = new Box(BoxLayout.X_AXIS);
		// The content pane uses a vertical BoxLayout, so the order of the add calls below is the
		// top-to-bottom order on screen.
		Container progressPanel = getContentPane();  
		JPanel buttonPanel = new JPanel();
		Object args[] = new Object[2];
	
		progressPanel.add(Box.createVerticalStrut(PROGRESS_SPACING));
	
		if (m_ShowAVTNote)
		{
			Box labelBox = new Box(BoxLayout.X_AXIS);
			labelBox.add(Box.createHorizontalStrut(PROGRESS_SPACING));
			m_AVTNote = new TextAreaNoFocus(progressPanel.getBackground(), Resource.getString("VOLUME_CHANGE_OWNER_NOTE"));
			labelBox.add(m_AVTNote);
			labelBox.add(Box.createHorizontalStrut(PROGRESS_SPACING));
			progressPanel.add(labelBox);
			progressPanel.add(Box.createVerticalStrut(PROGRESS_SPACING));
		}
	
		progressBox.add(Box.createHorizontalStrut(PROGRESS_SPACING));
		m_ProgressBar = new JProgressBar();
		m_ProgressBar.setValue(0);
		m_ProgressBar.setStringPainted(false);
		progressBox.add(m_ProgressBar);
		progressBox.add(Box.createHorizontalStrut(PROGRESS_SPACING));
		progressPanel.add(progressBox);
		progressPanel.add(Box.createVerticalStrut(PROGRESS_SPACING));
	
		Box labelBox = new Box(BoxLayout.X_AXIS);
		labelBox.add(Box.createHorizontalStrut(PROGRESS_SPACING));
		args[0] = new Integer(m_CompletedVolumes);
		args[1] = new Integer(m_TotalVolumes);
		m_ProgressLabel = new JLabel(MessageFormat.format(Resource.getString("VOLUME_PROGRESS_STATUS"), args));
		labelBox.add(m_ProgressLabel);
		labelBox.add(Box.createHorizontalGlue());
		progressPanel.add(labelBox);
	
		labelBox = new Box(BoxLayout.X_AXIS);
		labelBox.add(Box.createHorizontalStrut(PROGRESS_SPACING));
		args[0] = new Integer(m_FailedVolumes.size());
		m_FailedProgressLabel = new JLabel();
		// Hidden until the first failure. volumeOperationFailed sets its text and shows it.
		m_FailedProgressLabel.setVisible(false);
		labelBox.add(m_FailedProgressLabel);
		labelBox.add(Box.createHorizontalGlue());
		progressPanel.add(labelBox);
	
		progressPanel.add(Box.createVerticalStrut(PROGRESS_SPACING));
	
		m_Button = new JButton(Resource.getString("CANCEL"));
		m_Button.addActionListener(this);
	
		((FlowLayout) buttonPanel.getLayout()).setAlignment(FlowLayout.CENTER);
		buttonPanel.add(m_Button);
		
		/*
		 * Support for Help button is only supported for Volume delete progress dialog and the
		 * Disk Pool delete all volumes progress dialog.
		 */
		if (m_Operation == 0 || m_Operation == 10)
		{
		    m_HelpButton = new JButton(Resource.getString("HELP"));
		    m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		    buttonPanel.add(m_HelpButton);
		}
		
		progressPanel.add(buttonPanel);
		
		// Stays empty unless a delete operation (0 or 10) finishes with failures and its task
		// supplies a results panel.
		m_ResultsPanel = new JPanel(new BorderLayout());
		progressPanel.add(m_ResultsPanel);
		
		progressPanel.add(Box.createVerticalStrut(PROGRESS_SPACING));
	
		// Preferred size is read only after every component has been added, then raised to the
		// minimums below.
		int width = getPreferredSize().width;
		int height = getPreferredSize().height;
	
		// Mapping (7) always gets 450 wide, whether its preferred width is larger or smaller.
		if ((width < DEFAULT_WIDTH) && (m_Operation != 7))
		{
			width = DEFAULT_WIDTH;
		}
		else if (m_Operation == 7)
		{
			width = DEFAULT_SANSHARE_WIDTH;
		}
	
		if (m_ShowAVTNote)
		{
			if (height < DEFAULT_HEIGHT_NOTE)
			{
				height = DEFAULT_HEIGHT_NOTE;
			}
		}
		else
		{
			if (height < DEFAULT_HEIGHT_NO_NOTE)
			{
				height = DEFAULT_HEIGHT_NO_NOTE;
			}
		}
	
		setSize(new Dimension(width, height));
	}

	/**
	* Closes this dialog, thereby canceling the task.
	**/
	protected void cancel()
	{
		this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	* Returns the task associated with this dialog.
	* 
	* @return The task associated with this dialog.
	**/
	public VolumeOperationThread getTask()
	{
		return m_Task;
	}

	/**
	* Increments the number of completed volumes and changes the progress message accordingly.
	**/
	public void incrementCompletedVolumes()
	{
		Object args[] = new Object[2];
	
		// Calls past the total are ignored. This also keeps a total of zero away from the division
		// below. Example: 3 of 7 done gives 300 / 7 = 42 on the bar's default 0 to 100 range.
		if (m_CompletedVolumes != m_TotalVolumes)
		{
			m_CompletedVolumes++;
			args[0] = new Integer(m_CompletedVolumes);
			args[1] = new Integer(m_TotalVolumes);
			m_ProgressLabel.setText(MessageFormat.format(Resource.getString("VOLUME_PROGRESS_STATUS"), args));
			m_ProgressBar.setValue((m_CompletedVolumes * 100) / m_TotalVolumes);
		}
	}

	/**
	* Called after the task completes.  If some volumes could not have the
	* operation performed successfully, this method displays the failed
	* volumes, either in a message box or in the task's results panel.
	* If there were no failed volumes, this method appends "Completed"
	* to the status label.
	**/
	public void operationComplete()
	{
		int i;
		StringBuffer failedVolumeList = new StringBuffer();
		String message;
		Object args[] = new Object[1];
		JPanel resultsPanel = null;
	
		// The same button now reads OK. Pressing it still dispatches WINDOW_CLOSING, but m_Task is
		// null by then, so nothing is cancelled.
		m_Button.setText(Resource.getString("OK"));
		args[0] = new String(Resource.getString("ERROR"));
	
		if (m_FailedVolumes.size() != 0)
		{
			// For delete (0) and disk pool delete (10) the failures are meant to appear in the
			// task's results panel, not in this text list.
			if (m_Operation == 10 || m_Operation == 0) 
			{
				// Do nothing at this point.
			}
			else
			{
				failedVolumeList.append(Resource.getString("VOLUME_OPERATION_FAILED_MESSAGE"));
	
				for (i = 0; i < m_FailedVolumes.size(); i++)
				{
					failedVolumeList.append(m_FailedVolumes.elementAt(i) + "\n");
				}
			}
		
			switch (m_Operation)
			{
				case 0:
					message = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE");
					// Requires setTask to have been called, since m_Task is dereferenced here.
					resultsPanel = m_Task.getResultsPanel();
					break;
				case 1:
					message = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_REDISTRIBUTE");
					break;
				case 4:
				case 5:
				case 6:
					message = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_PROPERTY");
					break;
				case 7:
					message = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_MAPPING");
					failedVolumeList.append(Resource.getString("VOLUME_MAPPING_OPERATION_FAILED_MESSAGE"));
					break;
				case 8:
					message = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_REMOVE_MIRROR");
					// Returns early: the helper needs m_Task for its parent window and clears
					// m_Task itself.
					operationCompletedWithMessageBoxes(MessageFormat.format(message, args), failedVolumeList.toString());
	
					return;
				case 9:
					message = Resource.getString("MIRROR_OPERATION_DIALOG_TITLE_PROPERTY");
	
					break;
				case 10:
					message = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE_VG");
					resultsPanel = m_Task.getResultsPanel();
					break;
				case 11:
					message = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE_ALL");
					break;
				case 12:
					message = Resource.getString("VOLUME_COPY_OPERATION_DIALOG_TITLE_CHANGE_PRIORITY");
					break;
				case 13:
					message = Resource.getString("VOLUME_COPY_OPERATION_DIALOG_TITLE_REMOVE_COPY_ENTRIES");
					break;
				default:
					message = "";
					break;
			}
	
			if (resultsPanel != null)
			{
				m_ResultsPanel.add(resultsPanel, BorderLayout.CENTER);
				m_ResultsPanel.setNextFocusableComponent(m_Button);
				// Resizes to fit the added results panel, so the dialog may grow past the sizes
				// set in buildUserInterface.
				setSize(getPreferredSize());
				validate();
			}
			else
			{
				MessageBoxWithScrollPane errorBox = new MessageBoxWithScrollPane(this, MessageFormat.format(message, args),
																						failedVolumeList.toString(),
																						18, 4,
																						13);
				errorBox.setVisible(true);
			}
	
			m_Task = null;
		}
		else
		{
			m_Task = null;
			// Appends to the current status text, so every call adds the suffix again.
			m_ProgressLabel.setText(m_ProgressLabel.getText() + Resource.getString("COMPLETED"));
		}		
	}

	/**
	* Displays a notification message dialog when an operation is completed.
	*/
	public void operationCompletedWithMessageBoxes(String title, String message)
	{
		// The parent window is read from the task before m_Task is cleared. Swapping these two
		// lines would dereference null.
		ParentModalDialog errorBox = new MessageBoxWithScrollPane(m_Task.getParentWindowToLock(), title, message, 18, 4, 13);

		m_Task = null;
		errorBox.setVisible(true);
	}

	/**
	* Associates a task with this dialog.
	* 
	* @param task The task associated with this dialog.
	**/
	public void setTask(VolumeOperationThread task)
	{
		m_Task = task;
	}

	/**
	* Used to inform the progress dialog that the operation has failed on a given volume.  The
	* progress dialog will then add the volume name to the list of volumes that were not 
	* affected.
	*
	* @param volumeName The name of the volume that the operation failed on.
	**/
	public void volumeOperationFailed(String volumeName)
	{
		String format;
		Object args[] = new Object[2];
	
		// Duplicate names are kept, and each call counts as one more failure against the total.
		m_FailedVolumes.addElement(volumeName);
	
		args[0] = new Integer(m_FailedVolumes.size());
		args[1] = new Integer(m_TotalVolumes);
	
		switch (m_Operation)
		{
			case 0:
			case 10:
			case 11:
				format = Resource.getString("VOLUME_PROGRESS_FAILED_DELETE");
				break;
			case 1:
				format = Resource.getString("VOLUME_PROGRESS_FAILED_REDISTRIBUTE");
				break;
			case 4:
			case 5:
			case 6:
				format = Resource.getString("VOLUME_PROGRESS_FAILED_PROPERTY");
				break;
			case 7:
				format = Resource.getString("VOLUME_OPERATION_FAILED_MAPPING");
				break;
			case 8:
				format = Resource.getString("VOLUME_OPERATION_FAILED_REMOVE_MIRROR");
				break;
			case 9:
				format = Resource.getString("MIRROR_PROGRESS_FAILED_PROPERTY");
				break;
			case 12:
			case 13:
				format = Resource.getString("MIRROR_OPERATION_DIALOG_TITLE_PROPERTY");
				break;
			default:
				format = "";
				break;
		}
	
		// Example: after 2 failures out of 5 volumes, the pattern receives {0} = 2 and {1} = 5.
		m_FailedProgressLabel.setText(MessageFormat.format(format, args));
	
		if (!m_FailedProgressLabel.isVisible())
		{
			m_FailedProgressLabel.setVisible(true);
		}
	}

	/**
	 * A window listener used to cancel the operation when the dialog window is closed.
	 */
	static class CancelDialogListener extends WindowAdapter
	{
		private final VolumeOperationProgressDialog owner;

		CancelDialogListener(VolumeOperationProgressDialog owner)
		{
			this.owner = owner;
		}

		public void windowClosing(WindowEvent event)
		{
			// The dialog is taken from the event source. Clearing its task makes any further close
			// event a no-op.
			VolumeOperationProgressDialog dialog = (VolumeOperationProgressDialog)event.getSource();
			VolumeOperationThread task = dialog.getTask();
			if (task != null)
			{
				task.cancelOperation();
				dialog.setTask(null);
			}
		}
	}
}
