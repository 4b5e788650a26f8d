/*
 * Builds a small dialog with a header naming the volume and three text areas for the controller,
 * the group and the drives, then fills them. The private constructor lays out the empty widgets.
 * Each public constructor picks the display name and the owner and group to show, then hands them
 * to showComponents, which writes the three areas and packs the dialog to fit. The remote side of
 * a mirror skips showComponents and writes only the controller area. Close works by sending a
 * WINDOW_CLOSING event, so the usual close path runs.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This dialog shows the Associated Components of a volume: the controller that owns it, its
 * volume group and the group's drives. A snapshot volume shows those of its repository, a
 * missing volume its group and drives, and the remote volume of a mirror the array it is on.
 */
public class VolumeComponentsDialog extends ParentModalDialog implements ActionListener
{
    private JLabel m_TopLabel;
    private TextAreaNoFocus m_ControllerTextArea;
    private TextAreaNoFocus m_VolumeGroupTextArea;
    private TextAreaNoFocus m_DrivesTextArea;
    private JButton m_CloseButton;

    private VolumeComponentsDialog(Window parent, String volumeName)
    {
        super(parent);
        // Holds the volume's display name for the header text.
        Object[] args = { volumeName };
        setTitle(Resource.getString("VOLUME_COMPONENTS_TITLE"));
        setResizable(false);

        JPanel middlePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // RELATIVE together with REMAINDER puts each added component on its own row, stretched
        // across the width and aligned left.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        m_TopLabel = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_VOLUME"), args));
        // The header always carries the optimal volume icon, whatever the volume's state.
        m_TopLabel.setIcon(Resource.getIcon(getClass(), "ICON_VOLUME_OPTIMAL"));
        gbc.insets = new Insets(15, 15, 5, 15);
        middlePanel.add(m_TopLabel, gbc);

        gbc.insets = new Insets(5, 35, 0, 15);
        m_ControllerTextArea = new TextAreaNoFocus(middlePanel.getBackground());
        middlePanel.add(m_ControllerTextArea, gbc);
        m_VolumeGroupTextArea = new TextAreaNoFocus(middlePanel.getBackground());
        middlePanel.add(m_VolumeGroupTextArea, gbc);
        m_DrivesTextArea = new TextAreaNoFocus(middlePanel.getBackground());
        // The insets change only before the drives area, so the last row alone gets a 10-pixel
        // bottom gap.
        gbc.insets = new Insets(5, 35, 10, 15);
        middlePanel.add(m_DrivesTextArea, gbc);
        getContentPane().add(middlePanel, BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
        m_CloseButton = new JButton(Resource.getString("CLOSE"));
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(this);
        buttonsPanel.add(m_CloseButton);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        setInitialFocusTo(m_CloseButton);
    }

    /**
     * The components of a volume.
     */
    public VolumeComponentsDialog(Window parent, StorageArrayInfo storageArrayInfo, VolumeInfo volume)
    {
        // The name has to be chosen before the layout is built, because the private constructor
        // makes the header text.
        this(parent, displayName(volume.getUserAssignedLabel()));
        showComponents(storageArrayInfo, volume.getCurrentManagerInfo(), volume.getVolumeGroupInfo());
    }

    /**
     * The components of a snapshot volume: those of its repository volume.
     */
    public VolumeComponentsDialog(Window parent, StorageArrayInfo storageArrayInfo, SnapshotVolumeInfo snapshot)
    {
        this(parent, displayName(snapshot.getUserAssignedLabel()));
        showComponents(storageArrayInfo, snapshot.getCurrentManagerInfo(), snapshot.getVolumeGroupInfo());
    }

    /**
     * The components of a missing volume: no controller owns it.
     */
    public VolumeComponentsDialog(Window parent, StorageArrayInfo storageArrayInfo, GhostVolumeInfo ghostVolume)
    {
        this(parent, displayName(ghostVolume.getDisplayLabel()));
        // Passing null as the owner makes the controller line read as none.
        showComponents(storageArrayInfo, null, ghostVolume.getVolumeGroupInfo());
    }

    /**
     * The components of a mirror volume: of its base volume for the local side (selection types
     * 28 and 29), the remote array for the remote side (30).
     */
    public VolumeComponentsDialog(Window parent, StorageArrayFacade facade, MirrorProxyVolumeInfo mirror,
                                  int selectionType)
    {
        // Type 30 takes the remote label. The local types cast the base volume to VolumeInfo,
        // which throws if it is another kind.
        this(parent, displayName(selectionType == 30 ? mirror.getRemoteUserLabel()
            : ((VolumeInfo) mirror.getBaseVolumeInfo()).getUserAssignedLabel()));
        if (selectionType == 30)
        {
            // Shows the remote array's identifier printed from its bytes, or the unknown string
            // when none is set. The group and drives areas stay empty, and pack sizes the dialog
            // to this one line.
            Object[] args = { Resource.getString("UNKNOWN") };
            if (mirror.getRemoteSAID() != null)
                args[0] = SamUtilities.byteToString(mirror.getRemoteSAID(), false);
            m_ControllerTextArea.setText(MessageFormat.format(Resource.getString("VOLUME_COMPONENTS_REMOTE_ARRAY"), args));
            pack();
        }
        else
        {
            VolumeInfo base = (VolumeInfo) mirror.getBaseVolumeInfo();
            showComponents(facade.getStorageArrayInfo(), base.getCurrentManagerInfo(), base.getVolumeGroupInfo());
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        // Sends a closing event instead of hiding the dialog directly, so the window's normal
        // closing handling runs.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    private void showComponents(StorageArrayInfo info, ControllerInfo controller, VolumeGroupInfo group)
    {
        // One argument array serves all three lines and is refilled before each format.
        Object[] args = new Object[1];

        args[0] = (controller == null) ? Resource.getString("ASSOC_COMPONENTS_NONE") : controller.getControllerSlotName();
        m_ControllerTextArea.setText(MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_CONTROLLER"), args));

        // The group is shown by its sequence number. A null group reads as none and also leaves
        // the drives list empty.
        args[0] = (group == null) ? Resource.getString("ASSOC_COMPONENTS_NONE") : Integer.toString(group.getSequenceNum());
        m_VolumeGroupTextArea.setText(MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_GROUP"), args));

        StringBuffer drives = new StringBuffer();
        if (group != null)
        {
            // Drives whose location has no tray are skipped. For drives in tray 1, slots 3 and 4,
            // the list holds two ASSOC_COMPONENTS_BRACKETS entries formatted from (1, 3) and (1,
            // 4), joined by a single space.
            DriveInfo[] groupDrives = info.getDriveInfosInVolGroup(group.getVolumeGroupRef());
            Object[] location = new Object[2];
            for (int i = 0; i < groupDrives.length; i++)
            {
                if (groupDrives[i].getLocationInfo().getTrayInfo() == null)
                    continue;
                location[0] = Integer.toString(groupDrives[i].getLocationInfo().getTrayInfo().getTrayId());
                location[1] = Integer.toString(groupDrives[i].getLocationInfo().getSlot());
                if (drives.length() > 0)
                    drives.append(' ');
                drives.append(MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_BRACKETS"), location));
            }
        }
        // An empty list, whether from no group or from only tray-less drives, reads as none.
        args[0] = (drives.length() == 0) ? Resource.getString("ASSOC_COMPONENTS_NONE") : drives.toString();
        m_DrivesTextArea.setText(MessageFormat.format(Resource.getString("ASSOC_COMPONENTS_DRIVES"), args));
        // Packed after the text is set, so the dialog fits its longest line.
        pack();
    }

    private static String displayName(String label)
    {
        // A null or empty label shows as the unnamed string.
        return (label == null || label.length() == 0) ? Resource.getString("UNNAMED") : label;
    }
}
