package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.util.JSliderPanel;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.YesConfirmationPanel;
import zaltevo.v0840api09.symbol.VolumeCopyPriority;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

final class ReCopyJDialog
    extends ParentModalDialog
    implements BackgroundTaskComplete, java.awt.event.ActionListener

{

    //
    // Constant:
    //
    private static final int STRUT_SPACING_FOR_COMPONENTS = 10;

    // Save the facade from above.
    StorageArrayFacade m_Facade = null;

    // Other object info:
    VolumeCopyInfo m_VolumeCopyInfo = null;

    // Field components
    JSliderPanel m_PrioritySliderPanel = null;
    private YesConfirmationPanel m_YesConfirmationPanel = null;

    // Private DialogWindows
    private BusyWindow m_BusyWindow = null;
    private Window m_Parent;

    private JButton m_OkButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;

    // Help support.
    private HelpBroker m_HelpBroker;

    private Object m_TwoArguments[] = new Object[2];


    /**
     * A "Re-Copy" dialog that shows the user the source and target of the
     * volume copy, lets the user set the copy priority and confirm the re-copy.
     * @param parent - The parent to this dialog.
     * @param helpBroker - The help broker used for the help button and help key.
     * @param facade - The storage array facade for making calls to set the priority and start the copy.
     * @param volumeCopyInfo - The volume copy information.
     */
    public ReCopyJDialog(
        java.awt.Window parent,
        HelpBroker helpBroker,
        StorageArrayFacade facade,
        VolumeCopyInfo volumeCopyInfo
        )
    {
        super(parent);

        // Starting size only; the height is recomputed after pack().
        int VPREF_WIDTH = 400;
        int VPREF_HEIGHT = 550;

        JPanel buttonPanel = new JPanel();
        JPanel mainPanel = new JPanel();

        // Set reference resources.
        m_Parent = parent;
        m_Facade = facade;
        m_VolumeCopyInfo = volumeCopyInfo;
        m_HelpBroker = helpBroker;

        // Set height/width.
        this.setSize(VPREF_WIDTH, VPREF_HEIGHT);

        // OK and Cancel Buttons.
        m_OkButton = new JButton(SamResource.getGlobalString("OK"));
        // Starts disabled. Nothing in this class enables it, so the YesConfirmationPanel it is
        // handed below controls when the re-copy can be confirmed.
        m_OkButton.setEnabled(false);
        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));

        // Add action listeners
        m_OkButton.addActionListener(this);
        // The Help button gets no listener here; it works only through the HelpBroker below, so
        // with a null broker it does nothing.
        m_CancelButton.addActionListener(this);

        // Add help capability for the dialog
        if (m_HelpBroker != null) {
            // The F1 key on the dialog and the Help button open the same help topic.
            m_HelpBroker.enableHelpKey(this.getRootPane(), "recopy_volume", null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton,"recopy_volume", null);
            CSH.setHelpIDString(m_HelpButton, "recopy_volume");
        } // end if

        // Add the components to the button panel.
        buttonPanel.add(m_OkButton);
        buttonPanel.add(m_CancelButton);
        buttonPanel.add(m_HelpButton);

        // Create the slider panel.
        m_PrioritySliderPanel =
            new JSliderPanel(m_VolumeCopyInfo.getCopyPriority().getValue(),
                Resource.getString("COPY_PRIORITY_SLIDER_TITLE"),
                this.getContentPane().getBackground());

        // Create a YES confirmation panel.
        m_YesConfirmationPanel = new YesConfirmationPanel(m_OkButton);
        m_YesConfirmationPanel.setBackground(this.getContentPane().getBackground());

        // Both objects are cast to VolumeInterface, so a source or target of another type throws
        // ClassCastException here. The labels fill {0} and {1} of RECOPY_MSG.
        m_TwoArguments[0] =
            ((VolumeInterface)m_VolumeCopyInfo.getSourceObjectInfo()).
                getDisplayLabel();
        m_TwoArguments[1] =
            ((VolumeInterface)m_VolumeCopyInfo.getTargetObjectInfo()).
                getDisplayLabel();
        TextAreaNoFocus messageText = new TextAreaNoFocus(
                this.getContentPane().getBackground(),
                MessageFormat.format(Resource.getString("RECOPY_MSG"),
                    m_TwoArguments));

        TextAreaNoFocus recopyCautionText = new TextAreaNoFocus(
                this.getContentPane().getBackground(),
                Resource.getString("RECOPY_CAUTION_TEXT"));

        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(Box.createVerticalStrut(STRUT_SPACING_FOR_COMPONENTS));
        mainPanel.add(messageText);
        mainPanel.add(Box.createVerticalStrut(STRUT_SPACING_FOR_COMPONENTS));
        mainPanel.add(m_PrioritySliderPanel);
        mainPanel.add(Box.createVerticalStrut(STRUT_SPACING_FOR_COMPONENTS));
        mainPanel.add(recopyCautionText);
        mainPanel.add(Box.createVerticalStrut(STRUT_SPACING_FOR_COMPONENTS));
        mainPanel.add(m_YesConfirmationPanel);
        mainPanel.add(Box.createVerticalStrut(STRUT_SPACING_FOR_COMPONENTS));

        mainPanel.add(buttonPanel);
        mainPanel.add(Box.createVerticalStrut(STRUT_SPACING_FOR_COMPONENTS));

        // Now add the main panel to the content pane.
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(
            Box.createHorizontalStrut(STRUT_SPACING_FOR_COMPONENTS),
            BorderLayout.WEST);
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        this.getContentPane().add(
            Box.createHorizontalStrut(STRUT_SPACING_FOR_COMPONENTS),
            BorderLayout.EAST);

        // Set initial focus to the priority slider.
        setInitialFocusTo(m_PrioritySliderPanel.getSlider());

        // Set the dialog size a little bigger according to the contents.
        this.pack();
        // pack() computes the preferred height from the contents. The width is then forced back to
        // 400 and 100 px are added to the height; a preferred height of 420 gives a 400 x 520
        // dialog.
        this.setSize(VPREF_WIDTH, getPreferredSize().height + 100);

        // Set the windows title.
        this.setTitle(Resource.getString("RECOPY_TITLE"));

    } // End of constructor.


    /**
     * Provide action for OK and Cancel buttons.
     *
     * @param e An ActionEvent which has occurred in this dialogs window.
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {

        Object eventSource = e.getSource();

        if ( eventSource == m_OkButton )
        {
            // The busy window is shown before the task starts and is closed in done() or
            // handleException(), whichever the task reports.
            m_BusyWindow = new BusyWindow(this);
            m_BusyWindow.setVisible(true);
            new BackgroundTask(this) {
                public void performOp() throws ManagementOperationFailedException
                {

                    // Set the volume copy priority.
                    if (m_VolumeCopyInfo.getCopyPriority().getValue() !=
                        m_PrioritySliderPanel.getValue())
                    {
                        // Parameters are written only when the slider differs from the stored
                        // priority. The idle target write protection is passed through unchanged.
                        // If this call throws, startVolumeCopy is skipped and handleException runs
                        // instead.
                        m_Facade.setVolumeCopyParams( m_VolumeCopyInfo,
                            new VolumeCopyPriority(
                                m_PrioritySliderPanel.getValue()),
                            m_VolumeCopyInfo.getIdleTargetWriteProt());
                    }

                    // Execute the volume copy.
                    m_Facade.startVolumeCopy(m_VolumeCopyInfo);

                } // End performOp.
            }.start();
        } // end if
        else if ( eventSource == m_CancelButton)
        {
            // Sends WINDOW_CLOSING instead of disposing directly, so Cancel goes through the same
            // close handling as the window's close box.
            this.dispatchEvent( new WindowEvent(this, WindowEvent.WINDOW_CLOSING) );
        } // end else if

    } // End actionPerformed().


    /**
     * Called when the re-copy task has completed.
     */
    public void done()
    {

        // The busy window is nulled after closing so it is never closed twice.
        if ((m_BusyWindow != null))
        {
            m_BusyWindow.dispatchEvent( new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING) );
            // Make sure.
            m_BusyWindow = null;
        } // end if

        // Dispose.
        this.dispatchEvent( new WindowEvent(this, WindowEvent.WINDOW_CLOSING) );

    } // End done().


    /**
     * Called when the task fails to complete successfully.
     * @param exception - The exception which was thrown.
     */
    public void handleException( Exception exception)
    {

        if ((m_BusyWindow != null))
        {
            m_BusyWindow.dispatchEvent( new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING) );
            // Make sure.
            m_BusyWindow = null;
        } // end if

        String message = null;
        if (exception instanceof ManagementOperationFailedException)
        {
            // Management failures are shown as the localized text for their return code. Any other
            // exception is shown through its toString().
            zaltevo.v0840api09.sam.jal.JALReturnCode errCode = ((ManagementOperationFailedException)exception).getJALReturnCode();

            // Construct the error message from the error code.
            message = SamResource.getErrorString(errCode);

        } // end if
        else
        {
            message = exception.toString();
        } // end else

        MessageBox messageBox = new MessageBox(this,
                                               SamResource.getGlobalString("ERROR"),
                                               message,
                                               18,
                                               4,
                                               10,
                                               false);
        // windowClosed fires only after the message box is disposed. The re-copy dialog therefore
        // stays open while the error is shown, and then closes; no retry is offered.
        messageBox.addWindowListener( new WindowAdapter(){
            public void windowClosed(WindowEvent event) {
                ReCopyJDialog.this.dispatchEvent( new WindowEvent(ReCopyJDialog.this,
                    WindowEvent.WINDOW_CLOSING) );
            }} );
        messageBox.setVisible(true);

    } // End handleException().


} // End ReCopyJDialog.
