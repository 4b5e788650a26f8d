package zaltevo.v0840api09.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.util.DownloadablePackageWrapper;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.sam.util.CompatibilityChecker;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import zaltevo.v0840api09.symbol.ControllerStatus;

/**
 * 
 *		The main dialog presented to the user when the download firmware/nvsram
 * 		option is initiated from the storage array of the Java Storage Manager.
 *		The end-user will be prompted to select a firmware/nvsram file of which
 * 		the contents will be used to download to the selected storage array's 
 *		controllers.  However, the following downloads will NOT occur if one or 
 *		more controllers of the selected storage array are not in an optimal 
 *		state.
 *
 */
public class DownloadMainScreenDialog extends ParentModalDialog {
		/**
		* Download is for NVSRAM
		*/
		public static final int NVSRAM = 0;
		
		/**
		* Download is for Firmware
		*/
		public static final int FIRMWARE = 1;

		/**
		 * The width of the dialog in pixels.
		 */
        public static final int WIDTH = 460;
		
		/**
		 * The height of the dialog in pixels.
		 */
        public static final int HEIGHT = 600;


		/**
		 *<code>String</code> constant equaling the name of the HP-UX operating system.
		 */
		public static final String HP_OS = "HP-UX";

		/**
		 *<code>String</code> constant equaling the name of the MPRAS operating system.
		 */
		public static final String MPRAS_OS = "UNIX_SV";
		
		/**
		 *<code>int</code> identifying this main screen as the next dialog to show.
		 */
		private final int MAIN_SCREEN_DIALOG = 0;

		/**
		 *<code>int</code> identifying the progress and completion dialog as the next
		 *	dialog to show.
		 */
		private final int PROGRESS_DIALOG = 1;
		
		/**
		 *Reference of the parent <code>Window</code> used to correctly center this <code>DownloadMainScreenDialog</code>.
		 */
		private Window m_Parent;

		/**
		 *Reference to the <code>StorageArrayFacade</code> used to facilitate dealings with the 
		 *  selected <code>StorageArray</code>.
		 */
		private StorageArrayFacade m_StorageArrayFacade;

		/**
		 *Indicates whether the process of downloading the contents of the selected file
		 * will be firmware or nvsram.  If the value of this is <code>false</code>,
		 * then the selected file will be used to download nvsram to the selected
		 * storage array's controllers.  If this value is <code>true</code>, then the
		 * selected file will be used to download firmware to the selected storage array's
		 * controllers.
		 */
		private boolean m_DownloadingFirmware;
 
		/**
		 *Represents the file in which download of the contents will take place.
		 */
		private File m_FileToDownload;

		/**
		 * The panel where the configuration of the selected <code>StorageArray</code>
		 *	is displayed.
		 */
		private javax.swing.JPanel m_CurrentConfigurationArea;
		
		/**
		 *The <code>JLabel</code> used to display the storage array's icon.
		 */
		private javax.swing.JLabel m_StorageArrayIcon;
		
		/**
		 *The <code>JLabel</code> used to display the version of the firmware installed 
		 *  on the selected <code>StorageArray</code>.
		 */
		private javax.swing.JLabel m_FirmwareVersionLabel;
		
		/**
		 *The <code>JLabels</code> used to display the version of NVSRAM installed on
		 *  the selected <code>StorageArray</code>'s controllers.
		 */
	 	private javax.swing.JLabel m_NVSRAMVersionLabel;
	 	
		/**
		 *The <code>JScrollPane</code> that contains an instance of <code>TextAreaNoFocus</code> 
		 *  to which some brief description of the selected file will be displayed.
		 */
		private javax.swing.JScrollPane m_FileDescriptionScrollPane;

		/**
		 *The <code>TextAreaNoFocus</code> to which some brief description of the selected 
		 *  file will be displayed.
		 */
		private TextAreaNoFocus m_FileDescriptionTextArea;
				
		/**
		 *The last component of this <code>DownloadMainScreenDialog</code> that contains
		 *  a <code>JFileChooser</code> within which the user may select the file of which
		 *  is to be used to evaluate for its contents.
		 */
		private javax.swing.JPanel m_FileSelectionArea;
		
		/**
		 *The <code>JFileChooser</code> that is where the user selects the contents to be 
		 *  evaluated and potentially downloaded to the selected <code>StorageArray</code>.
		 */
		private JFileChooser m_FileChooser;

		/**
		 *The <code>MessageBox</code> displayed when one or more controllers of the
		 *   selected <code>StorageArray</code> are not optimal.
		 */
		MessageBox m_ControllerNotOptimalDialog;


        //************************************ Public Methods *************************************//

		/**
		 * Creates a <code>DownloadMainScreenDialog</code>, positioning it relative to its parent.
		 * @param parent
		 *		the <code>Window</code> used to correctly center this dialog.
		 * @param saf
		 *		The <code>StorageArrayFacade</code> representing the <code>StorageArray</code>
		 *		that will receive the contents from the file selected from the <code>JFileChooser</code>.
		 * @param downloadTask
		 *		One of the following values: <code>NVSRAM</code> or <code>FIRMWARE</code> indicating
		 * 		whether the task to be performed will involved downloading of either NVSRAM or firmware.
		 * @param helpBroker
		 *		The <code>HelpBroker</code> associated from the Java Storage Manager running through a
		 *		<code>WindowClient</code> context when available.
		 */
		public DownloadMainScreenDialog( 
			Window parent, 
			StorageArrayFacade saf, 
			int downloadTask, 
			HelpBroker helpBroker
		) {
			super( parent );
			
			m_Parent = parent;
			m_StorageArrayFacade = saf;
			// Any value other than FIRMWARE, including an out-of-range one, is treated as an
			// NVSRAM download.
			m_DownloadingFirmware = ( downloadTask == FIRMWARE );
			
			// Must come after the fields above are set, because the layout reads
			// m_StorageArrayFacade and m_DownloadingFirmware and casts m_Parent.
			setupMainScreenDialog( helpBroker );
		}


        //***************************** Inner (package accessible scope) Methods ******************************//

		final boolean areAllControllersOptimal()
		{
			// An array with no controllers counts as all optimal.
			boolean allControllersAreOptimal = true;

			ControllerInfo[] controllerInfos = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();

			int numControllers = controllerInfos.length;
			for ( int x = 0; x < numControllers; x++ )
			{
				// 1 is the optimal controller status
				if ( controllerInfos[x].getStatus().getValue() != ControllerStatus.CONT_STAT_OPTIMAL )
				{
					allControllersAreOptimal = false;
					// One non-optimal controller is enough, so the scan stops there.
					break;
				}
			}

			return allControllersAreOptimal;
		}

		final void createControllerNotOptimalDialog( int nextDialog )
		{
			StringBuffer textBuffer = new StringBuffer( m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel() );
			// An empty user label is replaced by the unknown-name text, and the title is the name
			// followed by the title suffix.
			if ( textBuffer.length() < 1 )
			{
				textBuffer.append( Resource.getString( "UNKNOWN_STORAGE_ARRAY_NAME" ) );
			}
			textBuffer.append( Resource.getString( "CONTROLLER_NOT_OPTIMAL_DIALOG_TITLE" ) );

			String errorString;
			if ( m_DownloadingFirmware )
			{
				errorString = Resource.getString( "CONTROLLER_NOT_OPTIMAL_FIRMWARE_DIALOG_MESSAGE" );
			}
			else
			{
				errorString = Resource.getString( "CONTROLLER_NOT_OPTIMAL_NVSRAM_DIALOG_MESSAGE" );
			}
			
			// The owner is m_Parent rather than this dialog, because this dialog is still hidden
			// when the box is raised from setVisible.
			m_ControllerNotOptimalDialog = new MessageBox(  m_Parent, textBuffer.toString(),
											  	errorString, 2,
											  	8, 10);
			// Only windowClosed is handled, so this runs only once the box is disposed. A yes
			// answer goes on to nextDialog, and any other response closes this dialog.
			m_ControllerNotOptimalDialog.addWindowListener( new WindowAdapter()
	{
		public void windowClosed(WindowEvent event)
		{
			int response = m_ControllerNotOptimalDialog.getResponse();
			
			// 14 is the "yes" response
			if ( response == 14 )
			{
				// nextDialog is either MAIN_SCREEN_DIALOG or PROGRESS_DIALOG.
				showNextDialog( nextDialog );
			}
			else
			{
				// Dispatching WINDOW_CLOSING, rather than disposing directly, lets the window
				// listeners registered on this dialog by its creator run their close handling.
				DownloadMainScreenDialog.this.dispatchEvent( new WindowEvent( DownloadMainScreenDialog.this, WindowEvent.WINDOW_CLOSING ) );
			}
		}
	});
			m_ControllerNotOptimalDialog.setVisible( true );
		}
			
		final void createProgressAndCompletionStatusDialog()
		{
			ProgressAndCompletionStatusDialog dialog = 
			new ProgressAndCompletionStatusDialog( m_Parent,
							       			 	   m_StorageArrayFacade,
							       			 	   m_DownloadingFirmware,
							       			 	   m_FileToDownload );
			// The progress dialog's close is forwarded to this dialog, so its creator's listeners
			// see one closing event whichever dialog ends the flow.
			dialog.addWindowListener( new java.awt.event.WindowAdapter()
	{
		public void windowClosing( java.awt.event.WindowEvent evt )
		{
			// Re-fire this event so attached listeners in the root can process it...
			DownloadMainScreenDialog.this.dispatchEvent( evt );
		}
	});

			// The progress dialog is shown before this one is hidden. Hiding goes through the
			// override's false branch, so no controller check runs.
			dialog.setVisible( true );

			this.setVisible( false );
		}

		/**
 		*This method overrides its super-class in order to present a dialog
 		*  if any of the wrapped <code>StorageArray</code>'s controllers are not
 		*  in their optimal state.  If all controllers are optimal, the 
 		*  super-method is then invoked to enable this <code>DownloadMainScreenDialog</code>.
 		*
 		*@param isVisible	
 		*    The parameter is set to <code>true</code> when the window is visible; otherwise
 		*       the window is invisible.
 		*
 		*     @see     java.awt.Component#setVisible
 		*/
		public void setVisible( boolean isVisible )
		{
			// Every request to show this dialog re-checks the controllers. If any is not optimal,
			// the dialog stays hidden until the user answers the warning box, and that answer
			// decides whether it is shown or closed.
			if ( isVisible )
			{
				if ( !areAllControllersOptimal() )
				{
					createControllerNotOptimalDialog( MAIN_SCREEN_DIALOG );
				}
				else
				{
					super.setVisible( true );
				}
			}
			else
			{
				super.setVisible( isVisible );
			}
		}



        //************************************* Private Methods *******************************//

		/**
		 *Constructs this dialog's layout structure.
		 *@param helpBroker
		 *		The <code>HelpBroker</code> associated from the Java Storage Manager running through a
		 *		<code>WindowClient</code> context when available.
		 */
		private void setupMainScreenDialog( HelpBroker helpBroker )
		{
			StorageArrayInfo storageArrayInfo = 
			m_StorageArrayFacade.getStorageArrayInfo();

			String arrayName;
			StringBuffer promptTextBuffer;
			StringBuffer toolTipTextBuffer;
			javax.swing.filechooser.FileFilter fileFilter;
			if ( m_DownloadingFirmware )
			{
				arrayName = Resource.getString( "MAIN_SCREEN_TITLE_FIRMWARE_DOWNLOAD" );	
				promptTextBuffer = new StringBuffer( Resource.getString( "SELECT_FIRMWARE_PROMPT" ) );
				toolTipTextBuffer = new StringBuffer( Resource.getString( "OK_BUTTON_FIRMWARE_TOOL_TIP" ) );
				fileFilter = new FirmwareFileFilter( m_StorageArrayFacade );
				if (helpBroker != null) helpBroker.enableHelpKey( 	getRootPane(), 
																	"upgrade_firmware", 
																	null );
			}
			else
			{
				arrayName = Resource.getString( "MAIN_SCREEN_TITLE_NVSRAM_DOWNLOAD" );
				promptTextBuffer = new StringBuffer( Resource.getString( "SELECT_NVSRAM_PROMPT" ) );
				toolTipTextBuffer = new StringBuffer( Resource.getString( "OK_BUTTON_NVSRAM_TOOL_TIP" ) );
				fileFilter = new NVSRAMFileFilter( m_StorageArrayFacade );
				if (helpBroker != null) helpBroker.enableHelpKey( 	getRootPane(), 
																"upgrade_nvsram", 
																null );
			}


			setTitle(arrayName); 
			// This size is provisional; the size is set again after all panels are added. Here it
			// is 455 by 510 pixels.
			setSize(WIDTH - 5, HEIGHT - 90);
			setResizable( false );
			
			getContentPane().setLayout(new BoxLayout( getContentPane(), BoxLayout.Y_AXIS ) );
			
			// TOP PANEL - CurrentConfiguration Information...
			
			m_CurrentConfigurationArea = new javax.swing.JPanel( null );
			// The preferred width is HEIGHT - 100, which is 500 pixels, and the height is 80.
			m_CurrentConfigurationArea.setPreferredSize( new Dimension( HEIGHT - 100, 80 ) );
			final int RIGHT_PAD = 15;
			javax.swing.border.TitledBorder titledConfigPanelBorder = 
			javax.swing.BorderFactory.createTitledBorder(
															Resource.getString(
																"CONFIG_PANEL_BORDER_TITLE" 
															 )
														);
			m_CurrentConfigurationArea.setBorder( titledConfigPanelBorder );
			Dimension minDim = 
			titledConfigPanelBorder.getMinimumSize( m_CurrentConfigurationArea );
			Dimension defaultDim = 
			m_CurrentConfigurationArea.getPreferredSize();
			// Widens the panel so its border title fits with 15 pixels to spare. For example, a
			// title needing 520 pixels makes the width 535.
			if ( defaultDim.width < ( minDim.width + RIGHT_PAD ) )
			{
				defaultDim.width = ( minDim.width + RIGHT_PAD );
				m_CurrentConfigurationArea.setPreferredSize( defaultDim );
			}
			
			// StorageArray Icon...
			
			m_StorageArrayIcon = 
				new WorkaroundJLabel( Resource.getIcon(getClass(), "STORAGE_ARRAY_ICON") );
			// The 48-pixel icon at x 20 ends at x 68, so the labels start at x 75.
			m_StorageArrayIcon.setBounds(20, 25, 48, 40);
			m_CurrentConfigurationArea.add( m_StorageArrayIcon );
			
			// Firmware Version
			StringBuffer versionsTextBuffer = 
			new StringBuffer( Resource.getString( "FIRMWARE_VERSION_LABEL" ) );
			String versionString = 
			storageArrayInfo.getSaData().getFwPrefix();
			// The prefix and a trailing space are added only when the prefix is non-empty, so an
			// empty prefix leaves no stray space.
			if (  ( versionString != null ) 
			   &&( versionString.length() > 0 ) ) 
			{
				versionsTextBuffer.append( 
					new StringBuffer( versionString ).append( " " ).toString() 
				 );
			}
			
			versionString = 
			storageArrayInfo.getFwVersionString();
			// A null or empty firmware version shows the unknown-version text.
			if (  ( versionString == null ) 
			   || ( versionString.length() < 1 ) )
			{
				versionString = Resource.getString( 
					"UNKNOWN_FIRMWARE_VERSION" 
				);
			}
			versionsTextBuffer.append( versionString );
			
			m_FirmwareVersionLabel = 
			new WorkaroundJLabel( versionsTextBuffer.toString() );
			// The two labels sit at y 20 and y 45, each 25 high, inside the 80-pixel-high panel.
			m_FirmwareVersionLabel.setBounds(0 + 75, 0 + 20, 300, 25);
			m_CurrentConfigurationArea.add( m_FirmwareVersionLabel );

			// nvsram Version
			versionsTextBuffer = 
			new StringBuffer( Resource.getString( "NVSRAM_VERSION_LABEL" ) );
			versionString = storageArrayInfo.getSaData().getNvsramVersion();
			// An empty NVSRAM version shows the unknown-version text.
			if ( versionString.length() < 1 )
			{
				versionString = Resource.getString( 
					"UNKNOWN_NVSRAM_VERSION" 
				);
			}
			versionsTextBuffer.append( versionString );
			
			m_NVSRAMVersionLabel = 
			new WorkaroundJLabel( versionsTextBuffer.toString() );
			m_NVSRAMVersionLabel.setBounds(0 + 75, 0 + 45, 300, 25);
			m_CurrentConfigurationArea.add( m_NVSRAMVersionLabel );
			
			getContentPane().add( m_CurrentConfigurationArea );
			
			// MIDDLE PANEL - FileDescription Information...
			
			m_FileDescriptionTextArea = 
			new TextAreaNoFocus( getContentPane().getBackground() );
			// With no highlighter, text in the description area is not visibly highlighted when
			// selected.
			m_FileDescriptionTextArea.setHighlighter( null );

			// The prompt is shown until a file is selected, and it is restored on every directory
			// change.
			m_FileDescriptionTextArea.append( promptTextBuffer.toString() );
			
			m_FileDescriptionScrollPane = 
			new javax.swing.JScrollPane( m_FileDescriptionTextArea );
			m_FileDescriptionScrollPane.setPreferredSize( new Dimension( HEIGHT - 100, 80 ) );
			javax.swing.border.TitledBorder titledFileDescriptionPanelBorder = 
			javax.swing.BorderFactory.createTitledBorder(
															Resource.getString(
																"FILE_DESCRIPTION_PANEL_BORDER_TITLE" 
															 )
														);
			m_FileDescriptionScrollPane.setBorder( 
				titledFileDescriptionPanelBorder 
			);
			defaultDim = 
			m_FileDescriptionScrollPane.getPreferredSize();
			minDim = 
			titledFileDescriptionPanelBorder.getMinimumSize( m_FileDescriptionScrollPane );
			if ( defaultDim.width < ( minDim.width + RIGHT_PAD ) )
			{
				defaultDim.width = ( minDim.width + RIGHT_PAD );
				m_FileDescriptionScrollPane.setPreferredSize( defaultDim );
			}
			
			getContentPane().add( m_FileDescriptionScrollPane );
				
			// BOTTOM PANEL - File Selection Information...
			
			m_FileSelectionArea = new javax.swing.JPanel();
			m_FileSelectionArea.setLayout( new BoxLayout( m_FileSelectionArea,
																BoxLayout.X_AXIS ) );
			javax.swing.border.TitledBorder titledSelectFilePanelBorder = 
			javax.swing.BorderFactory.createTitledBorder(
															Resource.getString(
																"SELECT_FILE_PANEL_BORDER_TITLE" 
															 )
														);					
			m_FileSelectionArea.setBorder( titledSelectFilePanelBorder );

			if ( m_DownloadingFirmware )
			{
				// m_Parent must implement PreferenceStoreProvider, or this cast throws
				// ClassCastException. The chooser starts in the directory last stored for this
				// download type. With no stored value the File is null, and JFileChooser then
				// opens the user's default directory.
				m_FileChooser = new JFileChooser((File) ((PreferenceStoreProvider)m_Parent).getPreferenceStore().getApplicationPreference("zaltevo.v0840api09.sam.controllerdownload.FirmwareDownload_DIR") );
			}
			else
			{
				m_FileChooser = new JFileChooser((File) ((PreferenceStoreProvider)m_Parent).getPreferenceStore().getApplicationPreference("zaltevo.v0840api09.sam.controllerdownload.NVSRAMDownload_DIR") );
			}
			m_FileChooser.setApproveButtonText(  Resource.getString( "OK_BUTTON_TEXT" ) );
			// CUSTOM_DIALOG keeps the approve button text set above instead of the open or save
			// default.
			m_FileChooser.setDialogType( JFileChooser.CUSTOM_DIALOG );
			m_FileChooser.setApproveButtonToolTipText( toolTipTextBuffer.toString() );
			// Single selection makes getSelectedFile the whole selection handled by the action
			// listener.
			m_FileChooser.setMultiSelectionEnabled( false );	
			m_FileChooser.addChoosableFileFilter( fileFilter );
			// The broader filter is added after the type-specific one. The approve handler checks
			// the file against whichever filter is active.
			if ( m_DownloadingFirmware )
			{
				m_FileChooser.addChoosableFileFilter( new AllFirmwareFileFilter() );
			}
			else
			{
				m_FileChooser.addChoosableFileFilter( new AllNVSRAMFileFilter() );
			}
			m_FileChooser.addActionListener( new JFileChooserActionListener() );
			m_FileChooser.addPropertyChangeListener( new JFileChooserPropertyChangeListener() );
			m_FileSelectionArea.add( m_FileChooser );
			
			minDim = 
			titledSelectFilePanelBorder.getMinimumSize( m_FileSelectionArea );
			defaultDim = 
			m_FileSelectionArea.getPreferredSize();
			if ( defaultDim.width < ( minDim.width + RIGHT_PAD ) )
			{
				defaultDim.width = ( minDim.width + RIGHT_PAD );
				m_FileSelectionArea.setPreferredSize( defaultDim );
			}
				
			getContentPane().add( m_FileSelectionArea );


			// Fixed size on HP-UX and MPRAS, preferred size everywhere else...
            String osName = System.getProperty("os.name");
			// The match is a substring test on os.name. On HP-UX and MPRAS the fixed 460 by 600
			// size is used, ignoring the preferred size.
			if (  (osName.indexOf(HP_OS) != -1)  ) 
			{
				setSize(WIDTH, HEIGHT);
			}
            else 
            if (  (osName.indexOf(MPRAS_OS) != -1)  ) 
			{
				setSize(WIDTH, HEIGHT);
			}
			else
			{
				setSize(getPreferredSize());
			}

		}

		/**
		 * Shows either the progress and completion dialog or this main screen
		 *   again, depending on <code>nextDialog</code>.
		 */
		final void showNextDialog( int nextDialog )
		{
			// For the main screen this calls super.setVisible directly, skipping this class's
			// override, so the controller check is not run again and the not-optimal box does not
			// reopen in a loop after the user answered yes.
			if ( nextDialog == PROGRESS_DIALOG )
			{
				createProgressAndCompletionStatusDialog();
				this.setVisible( false );
			}
			else
			{
				super.setVisible( true );
			}
		}		


        //************************************* Private Classes *******************************//

		/**
		 *Just a simple <code>ActionListener</code> used to process the result of the
		 *  <code>JFileChooser</code> used to obtain the file containing the contents
		 *  with which to perform the intended process of download.
		 */
		class JFileChooserActionListener implements ActionListener
		{
			public void actionPerformed(ActionEvent event)
			{
				CompatibilityChecker checker = null;

				String actionCommand = event.getActionCommand();
				// These strings are the values of JFileChooser.APPROVE_SELECTION and
				// JFileChooser.CANCEL_SELECTION.
				if ( actionCommand.equals( "ApproveSelection" ) )
				{
		// Store current directory for future dialog invocations...

					File currentDir = m_FileChooser.getCurrentDirectory();
					// The directory is stored on every approve, even when the file is rejected
					// below, so the next invocation reopens there.
					if ( m_DownloadingFirmware )
					{
						((PreferenceStoreProvider) m_Parent).getPreferenceStore().putApplicationPreference("zaltevo.v0840api09.sam.controllerdownload.FirmwareDownload_DIR", currentDir);
					}
					else
					{
						((PreferenceStoreProvider) m_Parent).getPreferenceStore().putApplicationPreference("zaltevo.v0840api09.sam.controllerdownload.NVSRAMDownload_DIR", currentDir);

					}

					JFileChooser fileChooser = (JFileChooser) event.getSource();
					m_FileToDownload = fileChooser.getSelectedFile();
					// Approving with no file selected does nothing, and the dialog stays open.
					if (m_FileToDownload != null)
					{	
						// The chosen file is tested against the active filter again, because a
						// name typed into the chooser is not filtered. A rejected file is reported
						// with code 1 and cleared.
						if ( !fileChooser.getFileFilter().accept( m_FileToDownload ) )
						{
							displayFileSelectionErrorDialog( 1 );
							m_FileToDownload = null;
							return;
						}
						else
						{
							// Check for legal firmware downgrade...
							int fileType;

							// These codes match the class constants: 1 is FIRMWARE and 0 is
							// NVSRAM.
							if ( m_DownloadingFirmware )
							{
								fileType = 1;
							}
							else
							{
								fileType = 0;
							}
							
							// The downgrade check runs before the compatibility check. When it
							// fails, only the downgrade message is shown and no compatibility code
							// is computed.
							if ( (new zaltevo.v0840api09.sam.util.CompatibilityChecker(m_StorageArrayFacade)).
								 isNotLegalFirmwareDowngrade( m_FileToDownload, 
												  			  fileType, 
												  			  false ) )
							{
								displayFirmwareDowngradeDialog();
							}
							else
							{
								Trace.println(16, "filename=" + m_FileToDownload.getPath());
                                zaltevo.v0840api09.sam.util.CompatibilityChecker checker1 = new zaltevo.v0840api09.sam.util.CompatibilityChecker(m_StorageArrayFacade);
                                int compatibility;
								if ( m_DownloadingFirmware )
								{
									compatibility = checker1.checkCompatibility( m_FileToDownload,
													 		  					  1 );
								}
								else
								{
									compatibility = checker1.checkCompatibility( m_FileToDownload,
													 		  					  0 );
								}
							    Trace.println(16, "compatibility=" + compatibility);
								// Zero means compatible. A non-zero code selects the error text in
								// displayFileSelectionErrorDialog, where codes 1 to 7 have
								// messages and any other code gives an empty message.
								if ( compatibility == 0 )
								{
									displayDownloadConfirmationDialog();
								}
								else
								{
									displayFileSelectionErrorDialog( compatibility );
								}
							}
						}
					}
				}
				else if ( actionCommand.equals( "CancelSelection" ) )
				{
					DownloadMainScreenDialog.this.dispatchEvent( new WindowEvent( DownloadMainScreenDialog.this, WindowEvent.WINDOW_CLOSING ) );
				}
			}

			/**
			 *After a <code>File</code> has been selected to obtain contents for download and compatibility
			 *  checks pass, this confirmation <code>MessageBox</code> is presented to the user before 
			 *  the download starts.
			 */
			private void displayDownloadConfirmationDialog()
			{
				Object[] messageParameters = new Object[2];

				String confirmationMessage = "";
				messageParameters[0] = m_FileToDownload.getName();
				String storageArrayName = 
				m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel();
				if ( storageArrayName.length() < 1 )
				{
					storageArrayName = Resource.getString( "UNKNOWN_STORAGE_ARRAY_NAME" );
				}
				messageParameters[1] = storageArrayName;

				if ( m_DownloadingFirmware )
				{
					confirmationMessage = 
					MessageFormat.format( Resource.getString( "FIRMWARE_DOWNLOAD_CONFIRMATION_DIALOG_MSG" ),
								          messageParameters );
				}
				else
				{
					confirmationMessage = 
					MessageFormat.format( Resource.getString( "NVSRAM_DOWNLOAD_CONFIRMATION_DIALOG_MSG" ),
								          messageParameters );
				}
				final MessageBox box = new MessageBox(  DownloadMainScreenDialog.this, Resource.getString( "DOWNLOAD_CONFIRMATION_DIALOG_TITLE" ),
												      	confirmationMessage, 3,
													  	8, 10);
				box.addWindowListener( new WindowAdapter()
	{
		public void windowClosed(WindowEvent event)
		{
			int response = box.getResponse();
			
			// 14 is the "yes" response
			if ( response == 14 )
			{
				// Controllers are checked again after confirmation, because their state can change
				// between opening the main screen and confirming the download.
				if ( !areAllControllersOptimal() )
				{
					createControllerNotOptimalDialog( PROGRESS_DIALOG );
				}
				else
				{
					createProgressAndCompletionStatusDialog();
				}
			}
		}
	});
				box.setVisible( true );
			}
	
			/**
			 *After the end-user tries to use an unrecognized file via the <code>JFileChooser</code>, this
			 *  error <code>MessageBox</code> is displayed apprising them of the mistake.
			 */
			private void displayFileSelectionErrorDialog( int incompatibility )
			{
				Object[] messageParameters = new Object[2];

				// m_FileToDownload must still be set on entry, so callers clear it only after this
				// call.
				messageParameters[0] = m_FileToDownload.getName();
				if ( m_DownloadingFirmware )
				{
					messageParameters[1] = SamResource.getString("FIRMWARE");
				}
				else
				{
					messageParameters[1] = SamResource.getString("NVSRAM");
				}

				String errMsg;
				switch(incompatibility)
				{
					case 1:
						errMsg = Resource.getString( "FILE_SELECTION_ERROR_DIALOG_MESSAGE" );
						break;
					case 2:
						errMsg = Resource.getString( "FILE_SELECTION_SIGNATURE_ERROR" );
						break;
					case 3:
						errMsg = Resource.getString( "FILE_SELECTION_BOARD_ERROR" );
						break;
					case 4:
						errMsg = Resource.getString( "FILE_SELECTION_VERSION_ERROR" );
						break;
					case 5:
						errMsg = Resource.getString( "FILE_SELECTION_MGMT_ERROR" );
						break;
					case 6:
						errMsg = Resource.getString( "FILE_SELECTION_DSLIMIT_COMPATIBILITY_UNAVAILABLE" );
						break;
					case 7:
						errMsg = Resource.getString( "FILE_SELECTION_DACSTORE_INCOMPATIBLE" );
						break;
					// Unknown codes produce an empty message body, but the box still appears with
					// its title.
					default:
						errMsg = "";
						break;
				}

				// Unselects the file, as it is not valid...
				m_FileToDownload = null;

				new MessageBox(  DownloadMainScreenDialog.this, Resource.getString( "FILE_SELECTION_ERROR_DIALOG_TITLE" ),
							     MessageFormat.format( errMsg, messageParameters ),
							     18,4, 10).setVisible(true);
									
        	}

			/**
			 *After the end-user tries to downgrade firmware on HW that does not support
			 * firmware downgrade, this error <code>MessageBox</code> is displayed 
			 *  apprising them of the error that occurred.
			 */
			private void displayFirmwareDowngradeDialog()
			{
				new MessageBox(  DownloadMainScreenDialog.this, Resource.getString( "FIRMWARE_DOWNGRADE_DIALOG_TITLE" ),
								 Resource.getString( "FIRMWARE_DOWNGRADE_DIALOG_MSG" ),
								 18,4, 10).setVisible(true);
			}
		}

		private class JFileChooserPropertyChangeListener implements  PropertyChangeListener
		{
			public void propertyChange( PropertyChangeEvent event )
			{
				String prop = event.getPropertyName();
				File f = null;
				String eol = System.getProperty("line.separator");
				// These names are the values of JFileChooser.SELECTED_FILE_CHANGED_PROPERTY and
				// JFileChooser.DIRECTORY_CHANGED_PROPERTY.
				if ( prop.equals( "SelectedFileChangedProperty" ) )  
				{
					// change description
					f = (File) event.getNewValue();
					// A null selection or a directory leaves the current description unchanged.
					if ( (f != null) && (f.isFile() ) )
					{
						m_FileDescriptionTextArea.setText(null);
						try
						{
							String[]  attributes = (new DownloadablePackageWrapper(f)).getDisplayableAttributes();

							if ( (attributes == null) || (attributes.length == 0) )
							{
								m_FileDescriptionTextArea.append(Resource.getString("NO_DISPLAYABLE_ATTRIBUTES") );
							}
							else
							{
								int numCodes = attributes.length;
								for (int x = 0; x < numCodes; x++)
								{
									// String.valueOf turns a null attribute into the text "null"
									// rather than throwing.
									m_FileDescriptionTextArea.append( new StringBuffer( String.valueOf( attributes[x] ) ).append( eol ).toString() );
								}
							}
							// Moves the caret to the start so the description scrolls to its first
							// line.
							m_FileDescriptionTextArea.setCaretPosition(0);
						}
						catch (Exception e)
						{
							m_FileDescriptionTextArea.append(Resource.getString("NO_DISPLAYABLE_ATTRIBUTES") );
						}			 
					}
				}
				else if ( prop.equals( "directoryChanged" ) )  
				{
					// switch to new directory and show the selection prompt again
					if ( m_FileChooser.getSelectedFile() != null )
					{
						// Clearing the selection fires another selected-file change with a null
						// value, which the null check above ignores.
						m_FileChooser.setSelectedFile( null );
					}
					// Restores the type-specific prompt, because the previous file's description
					// no longer applies.
					if ( m_DownloadingFirmware )
						m_FileDescriptionTextArea.setText(Resource.getString("SELECT_FIRMWARE_PROMPT") );
					else
						m_FileDescriptionTextArea.setText(Resource.getString("SELECT_NVSRAM_PROMPT") );
				}
			}
		}

       
	}
