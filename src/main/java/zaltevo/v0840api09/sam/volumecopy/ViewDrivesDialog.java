package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.symbol.VolumeGroup;
import zaltevo.v0840api09.symbol.VolumeGroupRef;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Close and ESC only hide the dialog, so one instance can be reused and refilled through
 * updateSourceText and updateTargetText.
 */
class ViewDrivesDialog extends JDialog
        implements ActionListener {
    // A "View Drives" dialog to display the user the drives used by the source
    // and Target of a Volume Copy.

    static final String NEWLINE = System.getProperty("line.separator");

    // The text panel contains the display for the drive information.
    private JPanel m_TextPanel;

    private JButton m_CloseButton;

    private TextAreaNoFocus m_SourceLabelArea;
    private TextAreaNoFocus m_SourceTextArea;
    private TextAreaNoFocus m_TargetLabelArea;
    private TextAreaNoFocus m_TargetTextArea;

    private StorageArrayInfo m_StorageArrayInfo;

    /**
     * Instantiate a new View Drives dialog to show the Source and
     * Target drives used by a volume copy.
     *
     * @param storageArrayInfo The interface to all the information about the
     *                         storage array.
     */
    public ViewDrivesDialog(StorageArrayInfo storageArrayInfo) {
        this.getContentPane().setLayout(new BorderLayout());
        setTitle(Resource.getString("VIEW_DRIVES_TITLE"));

        // The text panel contains the display for the source and target info.
        m_TextPanel = new JPanel();
        m_TextPanel.setLayout(new BoxLayout(m_TextPanel, BoxLayout.Y_AXIS));
        // Uses the older add(String, Component) form; "Center" and "South" are the BorderLayout
        // constraints.
        this.getContentPane().add("Center", m_TextPanel);

        m_StorageArrayInfo = storageArrayInfo;

        m_SourceLabelArea =
            new TextAreaNoFocus(this.getContentPane().getBackground());
        // The label is indented 15 and its drive text 30, so the drives appear nested under the
        // volume name; the top inset of 10 separates the source block from the target block.
        m_SourceLabelArea.setMargin(new Insets(10, 15, 0, 15));
        m_TextPanel.add(m_SourceLabelArea);

        m_SourceTextArea =
            new TextAreaNoFocus(this.getContentPane().getBackground());
        m_SourceTextArea.setMargin(new Insets(0, 30, 0, 15));
        m_TextPanel.add(m_SourceTextArea);

        m_TargetLabelArea =
            new TextAreaNoFocus(this.getContentPane().getBackground());
        m_TargetLabelArea.setMargin(new Insets(10, 15, 0, 15));
        m_TextPanel.add(m_TargetLabelArea);

        m_TargetTextArea =
            new TextAreaNoFocus(this.getContentPane().getBackground());
        m_TargetTextArea.setMargin(new Insets(0, 30, 0, 15));
        m_TextPanel.add(m_TargetTextArea);

        // Add the 'Close'
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        this.getContentPane().add("South", buttonPanel);
        m_CloseButton = new JButton();
        m_CloseButton.setText(SamResource.getGlobalString("CLOSE"));
        m_CloseButton.setMnemonic(
            SamResource.getGlobalChar("CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(this);
        buttonPanel.add(m_CloseButton);

        // Add an ESC listener that hides the dialog.
        addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent keyCode) {
                if (keyCode.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Make this dialog invisible.
                    ViewDrivesDialog.this.setVisible(false);
                }
            }
        });

    }

    public void actionPerformed(ActionEvent event) {
        setVisible(false);
    }

    /**
     * Builds a string representing the drive set used by a volume. Uses
     * the information stored in StorageArrayInfo.
     *
     * @param volumeGroupLabelKey string key to display in front of
     *                            list of drives
     * @param volumeGroupRef      volumeGroupRef of volume group to check
     * @return string representing drives / capacities in volume group
     */
    private String buildVolumeGroupText(String volumeGroupLabelKey,
                                        VolumeGroupRef volumeGroupRef) {

        // Produces two lines: the given label followed by the drive list, then the capacities
        // label followed by the drive capacities. The drive infos are looked up once for each
        // line.
        StringBuffer volumeGroupString = new StringBuffer();

        // Check for drives.
        volumeGroupString.append(Resource.getString(volumeGroupLabelKey));
        volumeGroupString.append(
            SamUtilities.buildDrivesString
            (m_StorageArrayInfo.
                getDriveInfosInVolGroup(volumeGroupRef)));

        // Drives / Capacities
        volumeGroupString.append(NEWLINE);
        volumeGroupString.append(Resource.getString("CAPACITIES_LABEL"));
        volumeGroupString.append
            (SamUtilities.buildCapacitiesString
                (m_StorageArrayInfo.
                    getDriveInfosInVolGroup(volumeGroupRef)));
        return volumeGroupString.toString();

    }

    /**
     * Update the View Drives dialog to show the drives used by this volume.
     *
     * @param volumeInfo get the drive set from this volume
     */
    public void updateSourceText(VolumeInterface volumeInfo) {

        updateText(m_SourceLabelArea, m_SourceTextArea,
            volumeInfo, Resource.getString("SOURCE_LABEL"));

        // calculate the expected size for the text areas
        m_SourceLabelArea.setSize(m_SourceLabelArea.getPreferredSize());
        m_SourceTextArea.setSize(m_SourceTextArea.getPreferredSize());

    }

    /**
     * Update the View Drives dialog to show the drives used by this volume.
     *
     * @param volumeInfo get the drive set from this volume
     */
    public void updateTargetText(VolumeInterface volumeInfo) {

        updateText(m_TargetLabelArea, m_TargetTextArea,
            volumeInfo, Resource.getString("TARGET_LABEL"));

        // calculate the expected size for the text areas
        m_TargetLabelArea.setSize(m_TargetLabelArea.getPreferredSize());
        m_TargetTextArea.setSize(m_TargetTextArea.getPreferredSize());

    }

    private void updateText(TextAreaNoFocus labelTextArea,
                            TextAreaNoFocus driveTextArea,
                            VolumeInterface volumeInfo,
                            String labelKey) {

        // Fill the label with the volume name, then list the drives; a
        // snapshot volume shows the drives of its base and repository.
        Object args[] = new Object[1];
        // labelKey is already the resolved resource string, not a key; it is used as a
        // MessageFormat pattern with {0} set to the volume's display label.
        args[0] = volumeInfo.getDisplayLabel();
        // The dialog is reused, so the previous volume's text is cleared before the new text is
        // written.
        labelTextArea.removeAll();
        labelTextArea.setText(MessageFormat.format(labelKey, args));
        driveTextArea.removeAll();
        driveTextArea.setText("");

        // Volume type 3 is a snapshot volume.
        if (volumeInfo.getVolumeType() == 3) {

            labelTextArea.append(Resource.getString("SNAPSHOT_TAG"));

            // Assumes every volume of this type is a SnapshotVolumeInfo, and that its base and
            // repository are VolumeInfo objects; otherwise the casts throw.
            SnapshotVolumeInfo snapVolumeInfo =
                    (SnapshotVolumeInfo) volumeInfo;

            VolumeGroup baseVolumeGroup =
                    ((VolumeInfo) snapVolumeInfo.
                            getBaseVolumeInfo()).getVolumeGroupInfo();
            VolumeGroup repositoryVolumeGroup =
                    ((VolumeInfo) snapVolumeInfo.
                            getRepositoryVolumeInfo()).getVolumeGroupInfo();

            // Display string for drives in both base and repository.
            if (baseVolumeGroup.getSequenceNum() ==
                    repositoryVolumeGroup.getSequenceNum()) {

                driveTextArea.append(
                    buildVolumeGroupText("BASE_REPOSITORY_DRIVES_LABEL",
                        baseVolumeGroup.getVolumeGroupRef()));

            } else {
                // Display strings for drives in base and repository
                // respectively.
                driveTextArea.append(
                    buildVolumeGroupText("BASE_DRIVES_LABEL",
                        baseVolumeGroup.getVolumeGroupRef()));
                // Keeps the repository block on its own line after the base block.
                driveTextArea.append(NEWLINE);
                driveTextArea.append(
                    buildVolumeGroupText("REPOSITORY_DRIVES_LABEL",
                        repositoryVolumeGroup.getVolumeGroupRef()));

            }

        } else {
            // Display string for drives in volume.
            driveTextArea.append(
                buildVolumeGroupText("DRIVES_LABEL",
                    volumeInfo.getVolumeGroupInfo().getVolumeGroupRef()));
        }

    }

} // End ViewDrivesDialog
