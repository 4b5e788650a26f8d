/*
 * Builds a dialog that lists the drives able to join a volume group and lets the user pick one or
 * more of them. The static filter chooses the drives, an AddCapacityTableModel shows them, and the
 * table's selection turns the OK button on or off. On OK the picked drives go into the owner's
 * m_DriveInfos field before the owner's changeDrives() is called, so changeDrives reads the new
 * set.
 */
package zaltevo.v0840api09.sam.volume;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.util.AddCapacityTableModel;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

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
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.DriveType;

/**
 * Picks the unassigned drives to add to a volume's group when its capacity is increased. OK
 * hands the picked drives to the increase capacity dialog, which asks the array again for the
 * capacity the volume can reach.
 */
public class DVEAddDrivesDialog extends ParentModalDialog implements ActionListener, ListSelectionListener
{
    /**
     * The increase capacity dialog that opened this one; OK writes straight into its m_DriveInfos
     * field.
     */
    private IncreaseCapacityDialog m_Owner;
    private AddCapacityTableModel m_TableModel;
    private JTable m_DriveTable;
    private JButton m_OKButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;

    public DVEAddDrivesDialog(IncreaseCapacityDialog owner, StorageArrayFacade facade,
                              VolumeGroupInfo volumeGroup, HelpBroker helpBroker)
    {
        super(owner);
        m_Owner = owner;
        setTitle(Resource.getString("DVE_ADD_DRIVES_TITLE"));

        // The filtered list is built once, here, so drives that change state while the dialog is
        // open are not listed again.
        DriveInfo[] drives = buildFilteredDriveList(facade, volumeGroup);
        // Only the first drive decides whether the table uses its Fibre Channel layout; an empty
        // list gives false.
        boolean isFibre = drives.length > 0
            && drives[0].getInterfaceType().getDriveType().getValue() == DriveType.DRIVE_TYPE_FIBRE;
        m_TableModel = new AddCapacityTableModel(drives, isFibre);

        JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
        mainPanel.add(new TextAreaNoFocus(mainPanel.getBackground(),
            Resource.getString("DVE_ADD_DRIVES_TEXT")), BorderLayout.NORTH);

        JPanel tablePanel = new JPanel(new BorderLayout(0, 2));
        JLabel tableLabel = new WorkaroundJLabel(Resource.getString("DVE_ADD_DRIVES_TABLE_LABEL"));
        tableLabel.setDisplayedMnemonic(Resource.getChar("DVE_ADD_DRIVES_TABLE_LABEL_MNEMONIC"));
        m_DriveTable = new JTable(m_TableModel);
        // Several drives can be added at once, in ranges that need not touch.
        m_DriveTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_DriveTable.getTableHeader().setReorderingAllowed(false);
        m_DriveTable.getSelectionModel().addListSelectionListener(this);
        tableLabel.setLabelFor(m_DriveTable);
        JScrollPane scrollPane = new JScrollPane(m_DriveTable);
        // This preferred size sets the dialog's size, since setSize below takes the preferred size
        // of the whole layout.
        scrollPane.setPreferredSize(new Dimension(350, 150));
        tablePanel.add(tableLabel, BorderLayout.NORTH);
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(tablePanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
        m_OKButton = new JButton(SamResource.getGlobalString("OK"));
        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        m_OKButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        // OK waits for a drive to be picked.
        m_OKButton.setEnabled(false);
        buttonPanel.add(m_OKButton);
        buttonPanel.add(m_CancelButton);
        buttonPanel.add(m_HelpButton);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(mainPanel);

        // Without a broker the help key and the button's help action are not wired, but the button
        // still carries its help ID for context help.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "increase_vol_capacity", null);
            helpBroker.enableHelpOnButton(m_HelpButton, "increase_vol_capacity", null);
        }
        CSH.setHelpIDString(m_HelpButton, "increase_vol_capacity");

        setSize(getPreferredSize());
        setInitialFocusTo(m_DriveTable);
    }

    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == m_OKButton)
        {
            // Selected row numbers are used directly as model rows, which holds because no row
            // sorter is set on this table.
            int[] rows = m_DriveTable.getSelectedRows();
            DriveInfo[] drives = new DriveInfo[rows.length];

            for (int i = 0; i < rows.length; i++)
                drives[i] = m_TableModel.getDriveInfoAt(rows[i]);
            // The dialog closes before the owner receives the drives and runs changeDrives().
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            m_Owner.m_DriveInfos = drives;
            m_Owner.changeDrives();
        }
        else if (event.getSource() == m_CancelButton)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Keeps OK enabled only while at least one row is selected, even after the user clears the
     * selection.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        m_OKButton.setEnabled(m_DriveTable.getSelectedRowCount() > 0);
    }

    /**
     * The drives that can join the volume group: available, optimal, not hot spares, in no
     * volume group and no smaller than the group's smallest drive.
     */
    public static DriveInfo[] buildFilteredDriveList(StorageArrayFacade facade, VolumeGroupInfo volumeGroup)
    {
        StorageArrayInfo info = facade.getStorageArrayInfo();
        DriveInfo[] drives = info.getDriveInfos();
        // A smallest of 0 sets no lower limit, so a null group, or a group with no drives, lets a
        // drive of any usable capacity pass the size check.
        long smallest = 0;
        Vector filtered = new Vector();

        if (volumeGroup != null)
        {
            DriveInfo[] groupDrives = info.getDriveInfosInVolGroup(volumeGroup.getVolumeGroupRef());
            for (int i = 0; i < groupDrives.length; i++)
            {
                // The first group drive seeds the minimum and each later one can only lower it:
                // for usable capacities 68, 36 and 73 the minimum becomes 68, then 36, and stays
                // 36.
                if (smallest == 0 || groupDrives[i].getUsableCapacity() < smallest)
                    smallest = groupDrives[i].getUsableCapacity();
            }
        }

        for (int i = 0; i < drives.length; i++)
        {
            // A drive must pass all five tests; with a minimum of 36, an optimal, available,
            // unassigned non-spare drive of 36 is listed and one of 35 is left out.
            if (drives[i].getAvailable() && !drives[i].getHotSpare()
                && drives[i].getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL && drives[i].getVolumeGroupInfo() == null
                && drives[i].getUsableCapacity() >= smallest)
            {
                filtered.addElement(drives[i]);
            }
        }

        // The result keeps the drives in the order the array info lists them, and it is empty
        // rather than null when no drive qualifies.
        DriveInfo[] result = new DriveInfo[filtered.size()];
        filtered.copyInto(result);
        return result;
    }
}
