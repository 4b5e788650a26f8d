package zaltevo.v0840api09.sam.main;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.v0840api09.sam.util.SamUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**

    The dialog for saving the text of the Profile to a file.

    @see         Profile

*/
class SaveProfileDialog extends ParentModalDialog implements ActionListener, BackgroundTaskComplete
{
    /**
     * Used as the column count of the check box grid.
     */
    private static final int NUM_CHECK_BOX_COLUMNS = 2;
    private static final int DEFAULT_WIDTH = 450; // The default width.
    private static final int DEFAULT_HEIGHT = 500; // The default height.

    // private data
    private JButton m_SaveButton;
    private JButton m_OKButton;

    private JCheckBox m_ControllerSectionCheckBox;
    private JCheckBox m_DriveSectionCheckBox;
    private JCheckBox m_PartitionSectionCheckBox;
    private JCheckBox m_TraySectionCheckBox;
    private JCheckBox m_VolumeGroupSectionCheckBox;
    private JCheckBox m_VolumeSectionCheckBox;
    private JFileChooser m_FileSelection;
    private JRadioButton m_AllRadioButton;
    private JRadioButton m_SelectableRadioButton;
    private Profile m_Profile;
    private MainFrame m_MainFrame;
    private BusyWindow m_BusyWindow;
    //
    // SaveProfileDialog():
    //      The constructor
    //
    // Parameters:
    //      parent  - a Window object which is the owner of this dialog.
    //      profile - a Profile object which will be saved to a file.
    //      index   - an integer representing the index of the tab that the "save" was clicked on.
    //
    public SaveProfileDialog( Window parent, Profile profile, int index, MainFrame theMainFrame )
    {
        super( parent );

        // Set the main frame
        m_MainFrame = theMainFrame;

        // Set the profile
        m_Profile = profile;

        // Set the border layout.
        getContentPane().setLayout( new BorderLayout( ) );
        // Set the title
        setTitle( Resource.getString( "PROFILE_DIALOG_SAVE_AS_DIALOG_TITLE" ) );
        // Builds the user interface.
        buildUserInterface( index );

        // The dialog is shown only after the interface is built and sized.
        setVisible( true );
    }

    //
    // actionPerformed():
    //
    // Parameters:
    //      e - an ActionEvent object which is the action event to be handled.
    //
    public void actionPerformed( ActionEvent e )
    {
        // Three sources reach this listener: the two radio buttons and the file chooser. Any other
        // source is ignored.
        if ( e.getSource( ) == m_AllRadioButton )
        {
            // If the radio button "All" is selected, then set the corresponding
            // check boxes to be un-selectable.
            m_ControllerSectionCheckBox.setEnabled( false );
            m_VolumeGroupSectionCheckBox.setEnabled( false );
            m_VolumeSectionCheckBox.setEnabled( false );
            m_DriveSectionCheckBox.setEnabled( false );
            m_TraySectionCheckBox.setEnabled( false );
            m_PartitionSectionCheckBox.setEnabled( false );
        }
        else if ( e.getSource( ) == m_SelectableRadioButton )
        {
            // Else the radio button "Some" is selected, then set the
            // corresponding check boxes to be selectable.

            m_ControllerSectionCheckBox.setEnabled( true );
            m_VolumeGroupSectionCheckBox.setEnabled( true );
            m_VolumeSectionCheckBox.setEnabled( true );
            m_DriveSectionCheckBox.setEnabled( true );
            m_TraySectionCheckBox.setEnabled( true );
            m_PartitionSectionCheckBox.setEnabled( true );
        }
        else if( e.getSource( ) == m_FileSelection )
        {
            // If the file selection was approved do a save as.
            if( e.getActionCommand( ).equals( "ApproveSelection" ) )
            {
                // Get and check selection
                File saveAsFile = m_FileSelection.getSelectedFile( );
                // The current directory is stored before the null check, so it is remembered even
                // when no file was picked. The File stored here is read back and cast when the
                // chooser is built.
                m_MainFrame.getPreferenceStore( ).putApplicationPreference( "zaltevo.v0840api09.sam.main.ProfileDialogSave_DIR",
                                                                             m_FileSelection.getCurrentDirectory( ) );
                if ( saveAsFile != null )
                    saveFile( saveAsFile );
            }
            else // File cancelled than close dialog
            {
                // Cancel sends WINDOW_CLOSING so that it goes through the same close handling as
                // closing the window.
                dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            }
        }
    }
    //
    // buildUserInterface():
    //
    // Parameters:
    //      index - an integer representing the index of the tab that the "save" was clicked on.
    //
    private void buildUserInterface( int index )
    {
        int width;              // Integer which represents a width.
        int height;             // Integer which represents a height.
        GridBagConstraints constraints; // The grid bag constraints.
        GridBagLayout layout;           // The grid bag used by this page.
        ButtonGroup buttonGroup;        // The button group to link the all and some radio buttons.
        JPanel sectionPanel;            // The panel to contain the "all" and "some" radio button.
        JPanel checkBoxPanel;           // The panel to contain the check boxes.
        JPanel fileSelectionPanel;      // The panel to contain the JFileChooser.
        ExtensionFileFilter filter;     // The file filter.

        buttonGroup = new ButtonGroup();

        // Initialize the grid bag constraints and grid bag objects.
        constraints = new GridBagConstraints( );
        layout = new GridBagLayout( );

        sectionPanel = new JPanel( );
        checkBoxPanel = new JPanel( );
        fileSelectionPanel = new JPanel( );

        sectionPanel.setLayout( layout );
        sectionPanel.setBorder( new TitledBorder( Resource.getString( "SAVE_PROFILE_SECTION_TITLE" ) ) );
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 0.01;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER ends the row after each component, so each radio button sits on its own line.
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        // Create the radio button "All" and set up the action listener and
        // mnemonic for it.
        m_AllRadioButton = new JRadioButton( Resource.getString( "SAVE_PROFILE_ALL_RADIO_BUTTON" ) );
        m_AllRadioButton.addActionListener( this );
        m_AllRadioButton.setMnemonic( Resource.getChar( "SAVE_PROFILE_ALL_RADIO_BUTTON_MNEMONIC" ) );
        layout.setConstraints( m_AllRadioButton, constraints );
        sectionPanel.add(m_AllRadioButton);


        // Create the radio button "Some" and set up the associated
        // action listener and link this button with the button group of the
        // "All" radio button.
        m_SelectableRadioButton = new JRadioButton( Resource.getString( "SAVE_PROFILE_SELECT_RADIO_BUTTON" ) );
        m_SelectableRadioButton.addActionListener( this );
        m_SelectableRadioButton.setMnemonic( Resource.getChar( "SAVE_PROFILE_SELECT_RADIO_BUTTON_MNEMONIC" ) );
        layout.setConstraints( m_SelectableRadioButton, constraints );
        sectionPanel.add( m_SelectableRadioButton );

        buttonGroup.add(m_AllRadioButton);
        buttonGroup.add(m_SelectableRadioButton);

        // Three rows by two columns holds exactly the six check boxes.
        checkBoxPanel.setLayout( new GridLayout( 3, SaveProfileDialog.NUM_CHECK_BOX_COLUMNS ) );

        // Create the check box for controller section.
        m_ControllerSectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_CONTROLLER_CHECK_BOX" ) );
        m_ControllerSectionCheckBox.setMnemonic( Resource.getChar( "SAVE_PROFILE_CONTROLLER_CHECK_BOX_MNEMONIC" ) );
        checkBoxPanel.add( m_ControllerSectionCheckBox );

        // Create the check box for volume group section.
        m_VolumeGroupSectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_VOLUME_GROUP_CHECK_BOX" ) );
        m_VolumeGroupSectionCheckBox.setMnemonic( Resource.getChar( "SAVE_PROFILE_VOLUME_GROUP_CHECK_BOX_MNEMONIC" ) );
        checkBoxPanel.add( m_VolumeGroupSectionCheckBox );

        // Create the check box for volume section.
        m_VolumeSectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_VOLUME_CHECK_BOX" ) );
        m_VolumeSectionCheckBox.setMnemonic( Resource.getChar( "SAVE_PROFILE_VOLUME_CHECK_BOX_MNEMONIC" ) );
        checkBoxPanel.add( m_VolumeSectionCheckBox );

        // Create the check box for drive section.
        m_DriveSectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_DRIVE_CHECK_BOX" ) );
        m_DriveSectionCheckBox.setMnemonic( Resource.getChar( "SAVE_PROFILE_DRIVE_CHECK_BOX_MNEMONIC" ) );
        checkBoxPanel.add( m_DriveSectionCheckBox );

        // Create the check box for tray section.
        m_TraySectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_TRAY_CHECK_BOX" ) );
        m_TraySectionCheckBox.setMnemonic( Resource.getChar( "SAVE_PROFILE_TRAY_CHECK_BOX_MNEMONIC" ) );
        checkBoxPanel.add( m_TraySectionCheckBox );

        // Create the check box for partition section.
        m_PartitionSectionCheckBox = new JCheckBox( Resource.getString( "SAVE_PROFILE_PARTITION_CHECK_BOX" ) );
        m_PartitionSectionCheckBox.setMnemonic( Resource.getChar( "SAVE_PROFILE_PARTITION_CHECK_BOX_MNEMONIC" ) );
        checkBoxPanel.add( m_PartitionSectionCheckBox );

        // The same constraints object is reused, so every field the radio buttons set is given a
        // new value here before it is applied to the check box panel.
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets( 1, 20, 1, 20 );
        layout.setConstraints( checkBoxPanel, constraints );
        sectionPanel.add( checkBoxPanel );

        // Decide which radio button to click on based on the tab index.
        if(index == 0)
            m_AllRadioButton.doClick( );
        else
        {
            // Indexes 1 to 6 follow the order the check boxes are added to the panel. Any other
            // index is traced and falls back to "Some" with no box ticked, which writes only the
            // summary.
            switch( index )
            {
                // Check the corresponding checkbox based upon the tab
                // that the event was clicked on.
                case 1: m_ControllerSectionCheckBox.setSelected( true ); break;
                case 2: m_VolumeGroupSectionCheckBox.setSelected( true ); break;
                case 3: m_VolumeSectionCheckBox.setSelected( true ); break;
                case 4: m_DriveSectionCheckBox.setSelected( true ); break;
                case 5: m_TraySectionCheckBox.setSelected( true ); break;
                case 6: m_PartitionSectionCheckBox.setSelected( true ); break;
                default:
                    Trace.println( 79, "Unknown tab index in SaveProfileDialog.buildUserInterface()." );
            }

            m_SelectableRadioButton.doClick( );
        }

        fileSelectionPanel.setBorder( new TitledBorder( Resource.getString( "SAVE_PROFILE_FILE_TITLE" ) ) );
        fileSelectionPanel.setLayout( new BorderLayout( ) );

        // The file filter.
        filter = new ExtensionFileFilter( Resource.getString( "PROFILE_FILE_FILTER_EXTENSION" ),
                                           Resource.getString( "PROFILE_FILE_FILTER_DESCRIPTION" ) );
        // The file chooser.
        m_FileSelection = new JFileChooser((File)m_MainFrame.getPreferenceStore( ).getApplicationPreference( "zaltevo.v0840api09.sam.main.ProfileDialogSave_DIR" ));
        m_FileSelection.setApproveButtonText( Resource.getString( "SAVE_PROFILE_BUTTON_TEXT" ) );
        m_FileSelection.setApproveButtonMnemonic( Resource.getChar("SAVE_PROFILE_BUTTON_MNEMONIC" ) );
        m_FileSelection.setApproveButtonToolTipText( Resource.getString( "SAVE_PROFILE_TOOLTIP_TEXT" ) );
        // Only files can be picked, and the profile filter is selected by default.
        m_FileSelection.setFileSelectionMode( JFileChooser.FILES_ONLY );
        m_FileSelection.addChoosableFileFilter( filter );
        m_FileSelection.setFileFilter( filter );
        m_FileSelection.addActionListener( this );
        fileSelectionPanel.add(m_FileSelection, BorderLayout.CENTER);

        getContentPane( ).add( sectionPanel, BorderLayout.NORTH );
        getContentPane( ).add( fileSelectionPanel, BorderLayout.CENTER );

        // The size is the preferred size but never less than the defaults. For example, a
        // preferred size of 400x600 becomes 450x600.
        width = getPreferredSize( ).width;
        height = getPreferredSize( ).height;
        if ( width < SaveProfileDialog.DEFAULT_WIDTH )
            width = SaveProfileDialog.DEFAULT_WIDTH;
        if ( height < SaveProfileDialog.DEFAULT_HEIGHT )
            height = SaveProfileDialog.DEFAULT_HEIGHT;

        setSize( new Dimension( width, height ) );
    }


    public void done( )
    {
        // This assumes saveFile created the busy window. It is cleared before the dialog closes,
        // so it is not left on screen.
        m_BusyWindow.setVisible( false );
        m_BusyWindow.dispose( );
        m_BusyWindow = null;
        // The dialog closes only after a successful write.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }


    public void handleException( Exception e )
    {
        // The busy window is removed before the error box is shown. The dialog stays open
        // afterwards, so another file can be chosen.
        m_BusyWindow.setVisible( false );
        m_BusyWindow.dispose( );
        m_BusyWindow = null;

        (new MessageBox( this, Resource.getString("PROFILE_MESSAGE_BOXES_TITLE"),
                         SamResource.getGlobalString("ERROR_WRITING_FILE"),
                         2,
                         4,
                         10 ) ).setVisible( true );
    }


    /**
     * Saves a profile.  Adds an extension if needed and asks for
     * confirmation before overwriting an existing file.
     */
    private void saveFile( File tempFile )
    {
        MessageBox box = null;

        // Add the file extension if needed.
        File theFile = new File( SamUtilities.addExtensionIfNeeded( tempFile.getAbsolutePath( ),
                                                  Resource.getString( "PROFILE_FILE_FILTER_EXTENSION" ) ) );

        // Do an overwrite confirm if needed.
        boolean fileExists = theFile.exists();
        if ( fileExists )
        {
            box = new MessageBox( this, Resource.getString("PROFILE_MESSAGE_BOXES_TITLE"),
                                   SamResource.getGlobalString("FILE_OVERWRITE_CONFIRM"),
                                   3,
                                   8,
                                   10,
                                   true );
            box.setVisible( true );
        }

        // box is created only when the file exists, so the short-circuit on !fileExists keeps
        // getResponse() from running on null. For an existing file, only response 14 goes on to
        // write; any other answer leaves the dialog open.
        if( !fileExists || box.getResponse() == 14 )
        {
            // Create a background task to save the file
            m_BusyWindow = new BusyWindow( this );
            m_BusyWindow.setVisible( true );
            // The dialog serves as both the data source and the completion callback, so done() or
            // handleException() runs when the task ends.
            new SaveProfileTask( this, this, theFile ).start();
        }
    }


    /**
     * This task saves the profile to disk.
     */
    private static class SaveProfileTask extends BackgroundTask
    {
        /**
         * The task reads the profile and the selection state through this reference when it
         * writes.
         */
        private final SaveProfileDialog dialog;

        // private data.
        File m_File;

        /**
         * Constructor
         */
        public SaveProfileTask( final SaveProfileDialog dialog, BackgroundTaskComplete complete, File theFile )
        {
            super( complete );

            this.dialog = dialog;

            // Set the profile file.
            m_File = theFile;
        }


        public void performOp( ) throws Exception
        {
            // Save the file
            FileWriter fileWriter = new FileWriter(m_File);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            PrintWriter printWriter = new PrintWriter(bufferedWriter, true);

            // Check which sections to write out
            if(dialog.m_AllRadioButton.isSelected())
            {
                printWriter.print(dialog.m_Profile.getProfileString());
            }
            else
            {
                // With "Some" selected, the summary section is always written first, even if no
                // check box is ticked.
                printWriter.print(dialog.m_Profile.getSummarySectionString());
                if(dialog.m_ControllerSectionCheckBox.isSelected())
                    printWriter.print(dialog.m_Profile.getControllerSectionString());
                if(dialog.m_VolumeGroupSectionCheckBox.isSelected())
                    printWriter.print(dialog.m_Profile.getVolumeGroupSectionString());
                // The volume check box also writes the repository, snapshot, missing volume and
                // mirror sections, in that order.
                if(dialog.m_VolumeSectionCheckBox.isSelected())
                {
                    printWriter.print(dialog.m_Profile.getVolumeSectionString());
                    printWriter.print(dialog.m_Profile.getRepositorySectionString());
                    printWriter.print(dialog.m_Profile.getSnapshotSectionString());
                    printWriter.print(dialog.m_Profile.getMissingVolumeSectionString());
                    printWriter.print(dialog.m_Profile.getMirrorSectionString());
                }
                if(dialog.m_DriveSectionCheckBox.isSelected())
                    printWriter.print(dialog.m_Profile.getDriveSectionString());
                if(dialog.m_TraySectionCheckBox.isSelected())
                    printWriter.print(dialog.m_Profile.getTraySectionString());
                if(dialog.m_PartitionSectionCheckBox.isSelected())
                    printWriter.print(dialog.m_Profile.getPartitionSectionString());
            }

            printWriter.flush();
            boolean writeFailed = printWriter.checkError();
            // PrintWriter's autoflush acts only on println, printf and format, never on print, so
            // the flush on the line above is what pushes the buffered text through. Closing the
            // FileWriter directly would otherwise drop anything still held in the BufferedWriter
            // or PrintWriter.
            fileWriter.close();
            if ( writeFailed )
                throw new IOException( "Error writing profile file." );
        }
    }
}
