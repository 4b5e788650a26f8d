/*
 * Renames the storage array, a volume or a snapshot volume in a modal dialog. Each public
 * constructor picks the target, the title, the starting name and the help topic, then hands them
 * to the private constructor, which builds the layout. OK, or Enter in the name field, calls
 * performRename. performRename shows a busy window and runs the facade call on a BackgroundTask,
 * with this dialog as the completion callback. done closes the busy window and then the dialog;
 * handleException closes the busy window and shows an error, leaving the dialog open with the
 * typed name.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.FixedLengthDocument;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Renames the storage array, a volume or a snapshot volume. The field starts
 * with the current name; OK sends the new one to the array (an empty name
 * just closes the dialog) and the window shows it when the array reports the
 * change.
 */
class Rename extends ParentModalDialog implements ActionListener, BackgroundTaskComplete
{
    StorageArrayFacade m_Facade;
    JTextField m_NameField;

    /**
     * The volume or snapshot volume being renamed; null for the array.
     */
    Object m_RenamedObject;

    JButton m_OkButton;
    JButton m_CancelButton;
    JButton m_HelpButton;

    /**
     * Set by performRename and cleared by closeBusyWindow, so it is non-null only while a rename
     * is running.
     */
    BusyWindow m_BusyWindow = null;

    /**
     * Renames the storage array.
     */
    public Rename(Window parent, StorageArrayFacade facade, HelpBroker broker)
    {
        // Passes null as the renamed object; performRename's instanceof checks are false for null,
        // so the array's own label is set.
        this(parent, facade, broker, null,
             Resource.getString("RENAME_SA_TITLE"),
             facade.getStorageArrayInfo().getUserAssignedLabel(),
             "sa_rename");
    }

    /**
     * Renames a volume.
     */
    public Rename(Window parent, VolumeInfo volume, StorageArrayFacade facade, HelpBroker broker)
    {
        this(parent, facade, broker, volume,
             Resource.getString("RENAME_VOLUME_TITLE"),
             volume.getUserAssignedLabel(),
             "vol_rename");
    }

    /**
     * Renames a snapshot volume.
     */
    public Rename(Window parent, SnapshotVolumeInfo snapshot, StorageArrayFacade facade, HelpBroker broker)
    {
        // Uses the same help topic as the volume constructor, so Help opens one page for volumes
        // and snapshots.
        this(parent, facade, broker, snapshot,
             Resource.getString("RENAME_SNAPSHOT_TITLE"),
             snapshot.getUserAssignedLabel(),
             "vol_rename");
    }

    private Rename(Window parent, StorageArrayFacade facade, HelpBroker broker,
                   Object renamedObject, String title, String currentName, String helpID)
    {
        super(parent);

        m_Facade = facade;
        m_RenamedObject = renamedObject;

        setTitle(title);

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
        getContentPane().add(Box.createHorizontalStrut(20));

        // Help is wired only when a broker is given; the dialog still builds and renames without
        // one.
        if (broker != null)
            broker.enableHelpKey(getRootPane(), helpID, null);

        Box vertBox = Box.createVerticalBox();
        vertBox.add(Box.createVerticalStrut(15));

        Box horizBox = Box.createHorizontalBox();
        JLabel label = new WorkaroundJLabel(Resource.getString("RENAME_LABEL"));
        label.setDisplayedMnemonic(Resource.getChar("RENAME_LABEL_MNEMONIC"));
        horizBox.add(label);
        horizBox.add(Box.createHorizontalGlue());
        vertBox.add(horizBox);

        // names are at most 30 characters
        m_NameField = new JTextField(20);
        // Installed before setText, because setDocument replaces the field's document and would
        // drop text put into the old one.
        m_NameField.setDocument(new FixedLengthDocument(30));
        m_NameField.setMargin(new Insets(0, 5, 0, 5));
        if (currentName != null)
            m_NameField.setText(currentName);
        // The whole current name starts selected, so typing replaces it instead of adding to it.
        m_NameField.selectAll();
        m_NameField.addActionListener(this);
        label.setLabelFor(m_NameField);
        vertBox.add(m_NameField);
        setInitialFocusTo(m_NameField);

        vertBox.add(Box.createVerticalStrut(10));

        horizBox = Box.createHorizontalBox();
        m_OkButton = new JButton(SamResource.getGlobalString("OK"));
        m_OkButton.addActionListener(this);
        horizBox.add(m_OkButton);
        horizBox.add(Box.createHorizontalStrut(10));

        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_CancelButton.addActionListener(this);
        horizBox.add(m_CancelButton);
        horizBox.add(Box.createHorizontalStrut(10));

        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        horizBox.add(m_HelpButton);
        if (broker != null)
            broker.enableHelpOnButton(m_HelpButton, helpID, null);
        CSH.setHelpIDString(m_HelpButton, helpID);

        vertBox.add(horizBox);
        vertBox.add(Box.createVerticalStrut(10));

        getContentPane().add(vertBox);
        getContentPane().add(Box.createHorizontalStrut(20));

        // OK is the default button, so Enter triggers a rename unless the focused component
        // handles Enter itself.
        getRootPane().setDefaultButton(m_OkButton);
        // Sized once to its preferred size and made non-resizable, so the struts and glue keep the
        // spacing as built.
        setSize(getPreferredSize());
        setResizable(false);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // Enter in the name field arrives here with the field as the source and is handled exactly
        // like OK.
        if (source == m_OkButton || source == m_NameField)
        {
            performRename();
        }
        else if (source == m_CancelButton)
        {
            // Cancel closes through a WINDOW_CLOSING event, so it takes the same path as the
            // title-bar close button.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Sends the new name to the array off the event thread.
     */
    void performRename()
    {
        // Trimmed first, so a name of only spaces counts as empty and "  Vol1 " is sent as "Vol1".
        final String newName = m_NameField.getText().trim();

        // an empty name just closes the dialog
        if (newName.length() == 0)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            return;
        }

        m_BusyWindow = new BusyWindow(this);
        m_BusyWindow.setVisible(true);

        // The dialog is the completion callback, so done or handleException runs when performOp
        // ends; newName is final so the anonymous task can read it.
        new BackgroundTask(this)
        {
            public void performOp() throws ManagementOperationFailedException
            {
                if (m_RenamedObject instanceof VolumeInfo)
                    m_Facade.setVolumeUserLabel((VolumeInfo) m_RenamedObject, newName);
                else if (m_RenamedObject instanceof SnapshotVolumeInfo)
                    m_Facade.setSnapshotUserLabel((SnapshotVolumeInfo) m_RenamedObject, newName);
                else
                    m_Facade.setSAUserLabel(newName);
            }
        }.start();
    }

    private void closeBusyWindow()
    {
        if (m_BusyWindow != null)
        {
            // Closed through WINDOW_CLOSING and then nulled, so a second call does nothing.
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
    }

    public void done()
    {
        closeBusyWindow();
        // The busy window closes first, then the dialog, since the array accepted the new name.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    public void handleException(Exception exception)
    {
        String message;

        closeBusyWindow();
        Trace.println(79, "Rename - rename failed: " + exception);
        // A management failure is shown as the text for its return code; any other exception is
        // shown as its own text.
        if (exception instanceof ManagementOperationFailedException)
            message = SamResource.getErrorString(
                ((ManagementOperationFailedException) exception).getJALReturnCode());
        else
            message = exception.toString();

        // The dialog stays open here, so the user can correct the name and press OK again.
        new MessageBox(this, SamResource.getGlobalString("ERROR"), message,
                       18, 4, 10).setVisible(true);
    }
}
