/*
 * Lets the user add unassigned drives to a volume group through a table of candidate drives. The
 * constructor fills the table from the add-drives filter for the group and leaves Add disabled;
 * valueChanged turns Add on while any row is picked. Pressing Add copies the picked rows into
 * m_Drives and asks for confirmation, and only a confirmed box calls addDrives. addDrives then
 * runs the expansion request through the facade in a background task, which reads m_Drives, so the
 * drives must be stored before the task starts.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.util.AddCapacityTableModel;
import zaltevo.v0840api09.sam.util.BackgroundTaskAdapter;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.sam.volume.DVEAddDrivesDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import zaltevo.v0840api09.symbol.DriveType;

/**
 * Adds free capacity to a volume group: the user picks unassigned drives, and after a
 * confirmation the array adds them to the group, whose new space becomes free capacity.
 */
class AddCapacity extends ParentModalDialog implements ActionListener, ListSelectionListener
{
    /**
     * The facade through which the expansion request is sent.
     */
    StorageArrayFacade m_Facade;
    /**
     * The group being expanded; its sequence number appears in the title and in the confirmation
     * text.
     */
    VolumeGroupInfo m_VolumeGroup;
    /**
     * Turns selected row indexes back into DriveInfo objects when Add is pressed.
     */
    AddCapacityTableModel m_TableModel;
    JTable m_DriveTable;
    JButton m_AddButton;
    JButton m_CancelButton;
    JButton m_HelpButton;
    /**
     * The drives picked when Add was pressed, read by the background task.
     */
    DriveInfo[] m_Drives;

    public AddCapacity(Window parent, StorageArrayFacade facade, VolumeGroupInfo volumeGroup, HelpBroker helpBroker)
    {
        super(parent);
        m_Facade = facade;
        m_VolumeGroup = volumeGroup;

        // The sequence number is passed as a string, so MessageFormat shows it as it is, such as
        // 1234 rather than the grouped 1,234 it would give for an Integer.
        Object[] args = { Integer.toString(volumeGroup.getSequenceNum()) };
        setTitle(MessageFormat.format(Resource.getString("ADD_CAPACITY_TITLE"), args));

        // The candidate drives come from the same filter that the add-drives dialog uses for this
        // group.
        DriveInfo[] drives = DVEAddDrivesDialog.buildFilteredDriveList(facade, volumeGroup);
        // Only the first drive's interface type is checked; an empty list counts as not fibre. The
        // flag goes to the table model.
        boolean isFibre = drives.length > 0
            && drives[0].getInterfaceType().getDriveType().getValue() == DriveType.DRIVE_TYPE_FIBRE;
        m_TableModel = new AddCapacityTableModel(drives, isFibre);

        JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
        // With no drives the text says so, and the table is still built empty, so no row can be
        // picked and Add stays disabled.
        mainPanel.add(new TextAreaNoFocus(mainPanel.getBackground(),
            Resource.getString(drives.length > 0 ? "ADD_CAPACITY_TEXT" : "ADD_CAPACITY_NO_DRIVES")),
            BorderLayout.NORTH);

        JPanel tablePanel = new JPanel(new BorderLayout(0, 2));
        JLabel tableLabel = new WorkaroundJLabel(Resource.getString("ADD_CAPACITY_DRIVES_LABEL"));
        tableLabel.setDisplayedMnemonic(Resource.getChar("ADD_CAPACITY_DRIVES_LABEL_MNEMONIC"));
        m_DriveTable = new JTable(m_TableModel);
        // Several drives can be picked at once, in any combination of rows.
        m_DriveTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_DriveTable.getTableHeader().setReorderingAllowed(false);
        // This dialog listens to the table's selection so that valueChanged can turn Add on and
        // off.
        m_DriveTable.getSelectionModel().addListSelectionListener(this);
        tableLabel.setLabelFor(m_DriveTable);
        JScrollPane scrollPane = new JScrollPane(m_DriveTable);
        scrollPane.setPreferredSize(new Dimension(350, 150));
        tablePanel.add(tableLabel, BorderLayout.NORTH);
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(tablePanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
        m_AddButton = new JButton(Resource.getString("ADD_CAPACITY_ADD_BUTTON"));
        m_AddButton.setMnemonic(Resource.getChar("ADD_CAPACITY_ADD_BUTTON_MNEMONIC"));
        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        m_AddButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        // Add waits for a drive to be picked.
        m_AddButton.setEnabled(false);
        buttonPanel.add(m_AddButton);
        buttonPanel.add(m_CancelButton);
        buttonPanel.add(m_HelpButton);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(mainPanel);

        // The help key and the Help button's JavaHelp action are wired only when a broker is
        // given; the context-help ID on the button is set either way.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "add_free_capacity", null);
            helpBroker.enableHelpOnButton(m_HelpButton, "add_free_capacity", null);
        }
        CSH.setHelpIDString(m_HelpButton, "add_free_capacity");

        // The dialog takes the preferred size of its content and is not made visible here.
        setSize(getPreferredSize());
        setInitialFocusTo(m_DriveTable);
    }

    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == m_AddButton)
        {
            // The rows picked at the moment Add is pressed are copied into m_Drives, which the
            // background task reads later. Add is enabled only while a row is picked, so the array
            // holds at least one drive.
            int[] rows = m_DriveTable.getSelectedRows();
            m_Drives = new DriveInfo[rows.length];
            for (int i = 0; i < rows.length; i++)
                m_Drives[i] = m_TableModel.getDriveInfoAt(rows[i]);

            // The count stays an Integer so the message can format it as a number, while the
            // sequence number is again a string.
            Object[] args = { new Integer(m_Drives.length), Integer.toString(m_VolumeGroup.getSequenceNum()) };
            MessageBox box = new MessageBox(this, getTitle(),
                MessageFormat.format(Resource.getString("ADD_CAPACITY_CONFIRM"), args), 2, 8, 11);
            // The answer is read in windowClosed, so addDrives runs only after the confirmation
            // box has closed.
            box.addWindowListener(new WindowAdapter()
            {
                public void windowClosed(WindowEvent e)
                {
                    // 14 is OK; any other answer leaves the dialog open.
                    if (((MessageBox) e.getWindow()).getResponse() == 14)
                        addDrives();
                }
            });
            box.setVisible(true);
        }
        else if (event.getSource() == m_CancelButton)
        {
            // Cancel sends WINDOW_CLOSING instead of disposing directly, so the dialog closes
            // through the same listeners as the window's close control.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    public void valueChanged(ListSelectionEvent event)
    {
        // Runs on every selection change, so Add is on exactly while one or more rows are
        // selected.
        m_AddButton.setEnabled(m_DriveTable.getSelectedRowCount() > 0);
    }

    /**
     * Asks the array to add the picked drives to the group, behind the busy window; the dialog
     * closes when the array accepted, and shows the array's error otherwise.
     */
    final void addDrives()
    {
        new BackgroundTaskAdapter(this)
        {
            public void performOp() throws ManagementOperationFailedException
            {
                // m_Drives was filled in actionPerformed before the confirmation box opened, so it
                // already holds the picked drives when this runs.
                m_Facade.startVolumeGroupExpansion(m_VolumeGroup, m_Drives);
            }

            // A cancelled password prompt does nothing here, which leaves the dialog open with the
            // same selection.
            public void passwordCancel()
            {
            }

            public void success()
            {
                // AddCapacity.this is needed because plain this is the background task; the close
                // goes through WINDOW_CLOSING, as Cancel does.
                AddCapacity.this.dispatchEvent(new WindowEvent(AddCapacity.this, WindowEvent.WINDOW_CLOSING));
            }
        }.start();
    }
}
