package zaltevo.v0840api09.sam.volume;

import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.CapacityConverter;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Increases the capacity of a snapshot repository volume. Works as the volume dialog does (free
 * capacity of the group, or drives added to it, through startVolumeExpansion), and shows with the
 * repository its snapshot and the capacity of the snapshot's base volume. No host sees a
 * repository, so there is no operating system warning after the capacity is calculated.
 */
public class RepositoryIncreaseCapacityDialog extends IncreaseCapacityDialog
{
    /**
     * Set by createAttributePanel, which the superclass constructor calls: these fields have no
     * initializers, which would run after it and clear them.
     */
    private JLabel m_BaseCapValueLabel;
    private long m_BaseCapInBytes;

    public RepositoryIncreaseCapacityDialog(JFrame parent, StorageArrayFacade storageArrayFacade,
                                            VolumeInfo selectedVolume, HelpBroker helpBroker)
    {
        super(parent, storageArrayFacade, selectedVolume, helpBroker);
        setTitle(getSubClassTitle());
    }

    /*
     * The confirmation text: the repository, then the drives being added as in the volume dialog.
     */
    protected String buildConfirmMsg()
    {
        StringBuffer returnString = new StringBuffer();

        returnString.append(Resource.getString("INCREASE_CAP_REPOSITORY_CONFIRM_TEXT"));
        if (m_DriveInfos != null)
        {
            if (m_DriveInfos.length > 1)
                returnString.append(Resource.getString("INCREASE_CAP_ADD_DRIVES"));
            else
                returnString.append(Resource.getString("INCREASE_CAP_ADD_DRIVE"));
            returnString.append(super.buildDriveLocationString());
            returnString.append(Resource.getString("INCREASE_CAP_ADD_DRIVES_WARN"));
            if (m_FinalCapInBytes <= m_OrigFinalCapInBytes)
                returnString.append(Resource.getString("INCREASE_CAP_DRIVES_NOT_NEEDED"));
            if (m_MessageString != null)
                returnString.append(new StringBuffer("\n\n").append(m_MessageString).toString());
        }
        returnString.append(Resource.getString("INCREASE_CAP_SURE"));
        return returnString.toString();
    }

    /**
     * The repository's name, its snapshot, its current capacity, the base volume's capacity and
     * the free capacity.
     */
    public JPanel createAttributePanel()
    {
        JPanel attributePanel = new JPanel();
        attributePanel.setBorder(BorderFactory.createTitledBorder(
                                     BorderFactory.createEtchedBorder(),
                                     Resource.getString("INCREASE_CAP_ATTRIBUTE_BORDER_TEXT")));
        attributePanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridwidth = 10;
        constraints.gridheight = 1;
        constraints.weightx = 10.0;
        constraints.weighty = 10.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 10, 0);

        // The snapshot whose repository this is; its base volume gives the base capacity.
        SnapshotVolumeInfo snapshot = m_StorageArrayInfo.getSnapshotVolumeInfoFor(m_SelectedVolume.getVolumeRef());
        String snapshotName = (snapshot == null) ? "" : snapshot.getUserAssignedLabel();
        m_BaseCapInBytes = (snapshot == null) ? 0 : snapshot.getCapacity();

        constraints.gridy = 0;
        attributePanel.add(labelBox(Resource.getString("INCREASE_CAP_REPOSITORY_NAME_LABEL"),
                                    new WorkaroundJLabel(m_SelectedVolume.getUserAssignedLabel())), constraints);

        constraints.gridy = 1;
        attributePanel.add(labelBox(Resource.getString("INCREASE_CAP_REPOSITORY_SNAPSHOT_LABEL"),
                                    new WorkaroundJLabel(snapshotName)), constraints);

        m_CurrentCapValueLabel = new WorkaroundJLabel(capacityText(m_CurrentCapInBytes));
        constraints.gridy = 2;
        attributePanel.add(labelBox(Resource.getString("INCREASE_CAP_REPOSITORY_CAP_LABEL"),
                                    m_CurrentCapValueLabel), constraints);

        m_BaseCapValueLabel = new WorkaroundJLabel(capacityText(m_BaseCapInBytes));
        constraints.gridy = 3;
        attributePanel.add(labelBox(Resource.getString("INCREASE_CAP_REPOSITORY_BASE_CAP_LABEL"),
                                    m_BaseCapValueLabel), constraints);

        m_FreeCapValueLabel = new WorkaroundJLabel(capacityText(m_FreeCapInBytes));
        constraints.gridy = 4;
        attributePanel.add(labelBox(Resource.getString("INCREASE_CAP_FREE_CAPACITY"),
                                    m_FreeCapValueLabel), constraints);

        return attributePanel;
    }

    protected String getSubClassTitle()
    {
        return Resource.getString("INCREASE_CAP_REPOSITORY_DIALOG_TITLE");
    }

    /**
     * The base volume's capacity follows the capacity units chosen.
     */
    protected void updateVolumeTypeSpecificLabels()
    {
        m_BaseCapValueLabel.setText(capacityText(m_BaseCapInBytes));
        m_BaseCapValueLabel.revalidate();
    }

    private String capacityText(long bytes)
    {
        return CapacityConverter.convertToString(bytes, m_CapacityUnitsComboBox.getUnit()) + " "
            + m_CapacityUnitsComboBox.getCapacityUnitsAsString();
    }

    private static Box labelBox(String labelText, JLabel value)
    {
        Box box = new Box(BoxLayout.X_AXIS);
        box.add(new WorkaroundJLabel(labelText));
        box.add(value);
        return box;
    }
}
