package zaltevo.v0840api09.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.util.RAIDLevelJComboBox;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The free space a new volume can be built on, as a list: the unconfigured capacity (the
 * unassigned drives, from which a new volume group is made) and each free extent of the volume
 * groups, with the array's candidate for it. Listeners hear of each change of the selection, with
 * this panel as the event's source.
 */
public class SelectFreeSpacePanel extends JPanel implements ListSelectionListener
{
    private Window m_Owner;
    private StorageArrayFacade m_Facade;
    /**
     * True when only redundant free space is offered: free extents of RAID 0 groups are left out.
     */
    private boolean m_RedundantOnly;
    /**
     * Free extents smaller than this (bytes) are left out.
     */
    private long m_MinimumVolumeSize = 0;
    /**
     * The first choice of the next refill when the array has unassigned drives.
     */
    private boolean m_DefaultUnconfiguredCapacity = true;
    /**
     * The free extent the next refill selects, when it is still free.
     */
    private FreeExtentInfo m_DefaultFreeExtent = null;
    /**
     * The group whose largest free extent the next refill selects; when the group has no free
     * extent left, nothing is selected. Used by one refill only.
     */
    private VolumeGroupInfo m_DefaultVolumeGroup = null;

    private DefaultListModel m_ListModel = new DefaultListModel();
    private JList m_FreeSpaceList = new JList(m_ListModel);
    private Vector m_Listeners = new Vector();
    /**
     * True while the list is refilled: its own selection events are not passed on then.
     */
    private boolean m_Populating = false;

    /**
     * @param owner the window showing the panel, parent of its error boxes
     * @param facade the array
     * @param redundantOnly true to leave out the free extents of RAID 0 groups
     */
    public SelectFreeSpacePanel(Window owner, StorageArrayFacade facade, boolean redundantOnly)
    {
        m_Owner = owner;
        m_Facade = facade;
        m_RedundantOnly = redundantOnly;

        setLayout(new BorderLayout());
        setAlignmentX(Component.LEFT_ALIGNMENT);
        m_FreeSpaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_FreeSpaceList.setVisibleRowCount(6);
        m_FreeSpaceList.addListSelectionListener(this);
        m_FreeSpaceList.getAccessibleContext().setAccessibleName(
            Resource.getString("SELECT_FREE_SPACE_LIST_NAME"));

        JScrollPane scrollPane = new JScrollPane(m_FreeSpaceList);
        scrollPane.setPreferredSize(new Dimension(400, 120));
        // The wizards' vertical boxes shrink each part toward its minimum size: keep the list's.
        scrollPane.setMinimumSize(scrollPane.getPreferredSize());
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Adds a listener told of each change of the selection.
     */
    public void addListSelectionListener(ListSelectionListener listener)
    {
        if (!m_Listeners.contains(listener))
            m_Listeners.addElement(listener);
    }

    /**
     * The array's candidate for the selected free extent; null when the unconfigured capacity or
     * nothing is selected.
     */
    public VolumeCandidateInfo getVolumeCandidate()
    {
        FreeSpaceItem item = (FreeSpaceItem) m_FreeSpaceList.getSelectedValue();

        return (item == null) ? null : item.m_Candidate;
    }

    /**
     * True when the unconfigured capacity is selected: the volume needs a new volume group.
     */
    public boolean isNewVolumeGroup()
    {
        FreeSpaceItem item = (FreeSpaceItem) m_FreeSpaceList.getSelectedValue();

        return item != null && item.m_Candidate == null;
    }

    /**
     * Asks the array for the candidates of its free extents and lists them after the
     * unconfigured capacity, then selects the default: the default free extent, else the default
     * group's largest extent, else the unconfigured capacity (when it is the default choice or no
     * extent is listed), else the first extent. Listeners then hear of the selection once.
     */
    public void populateFreeExtentList()
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        VolumeCandidateInfo[] candidates = new VolumeCandidateInfo[0];
        Cursor cursor = getCursor();
        FreeSpaceItem unconfigured = null;
        int selection = -1;

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            candidates = m_Facade.getFreeExtentVolumeCandidates(new RAIDLevel(RAIDLevel.RAID_ALL), info);
        }
        catch (ManagementOperationFailedException e)
        {
            Trace.println(8, "SelectFreeSpacePanel.populateFreeExtentList: " + e);
            new MessageBox(m_Owner, SamResource.getGlobalString("ERROR"),
                SamResource.getErrorString(e.getJALReturnCode()), 18, 4, 10).setVisible(true);
        }
        finally
        {
            setCursor(cursor);
        }

        m_Populating = true;
        m_FreeSpaceList.clearSelection();
        m_ListModel.removeAllElements();

        long unconfiguredCapacity = unassignedCapacity(info);
        if (info.containsFreeDrives() && unconfiguredCapacity > 0)
        {
            Object[] args = { SamResource.createCapacityString(unconfiguredCapacity) };
            unconfigured = new FreeSpaceItem(null,
                MessageFormat.format(Resource.getString("SELECT_FREE_SPACE_UNCONFIGURED"), args));
            m_ListModel.addElement(unconfigured);
        }

        long largestInGroup = -1;
        for (int i = 0; i < candidates.length; i++)
        {
            FreeExtentInfo extent = candidates[i].getFreeExtentInfo();
            if (extent == null)
                continue;
            if (m_RedundantOnly && candidates[i].getRaidLevel().getValue() == RAIDLevel.RAID0)
                continue;
            if (candidates[i].getUsableSize() < m_MinimumVolumeSize)
                continue;

            VolumeGroupInfo group = extent.getVolumeGroupInfo();
            Object[] args = { SamResource.createCapacityString(candidates[i].getUsableSize()),
                              (group == null) ? "" : Integer.toString(group.getSequenceNum()),
                              RAIDLevelJComboBox.getDisplayStringFor(candidates[i].getRaidLevel()) };
            m_ListModel.addElement(new FreeSpaceItem(candidates[i],
                MessageFormat.format(Resource.getString("SELECT_FREE_SPACE_FREE_EXTENT"), args)));
            int index = m_ListModel.getSize() - 1;

            if (m_DefaultFreeExtent != null
                && m_DefaultFreeExtent.getReference().equals(extent.getReference()))
            {
                selection = index;
            }
            else if (m_DefaultFreeExtent == null && m_DefaultVolumeGroup != null && group != null
                && m_DefaultVolumeGroup.getReference().equals(group.getReference())
                && candidates[i].getUsableSize() > largestInGroup)
            {
                largestInGroup = candidates[i].getUsableSize();
                selection = index;
            }
        }

        if (selection < 0 && m_DefaultVolumeGroup == null)
        {
            if (unconfigured != null && (m_DefaultUnconfiguredCapacity || m_ListModel.getSize() == 1))
                selection = 0;
            else if (m_ListModel.getSize() > 0)
                selection = (unconfigured != null) ? 1 : 0;
        }
        m_DefaultVolumeGroup = null;

        if (selection >= 0)
        {
            m_FreeSpaceList.setSelectedIndex(selection);
            m_FreeSpaceList.ensureIndexIsVisible(selection);
        }
        m_Populating = false;
        fireValueChanged(new ListSelectionEvent(this, 0, 0, false));
    }

    /**
     * Whether the next refill selects the unconfigured capacity first.
     */
    public void setDefaultUnconfiguredCapacity(boolean unconfigured)
    {
        m_DefaultUnconfiguredCapacity = unconfigured;
    }

    /**
     * The free extent the next refill selects; null for none.
     */
    public void setDefaultFreeExtent(FreeExtentInfo extent)
    {
        m_DefaultFreeExtent = extent;
    }

    /**
     * The group whose largest free extent the next refill selects; null for none.
     */
    public void setDefaultVolumeGroup(VolumeGroupInfo group)
    {
        m_DefaultVolumeGroup = group;
    }

    /**
     * Free extents smaller than this many bytes are not listed.
     */
    public void setMinimumVolumeSize(long bytes)
    {
        m_MinimumVolumeSize = bytes;
    }

    /**
     * Passes the list's selection changes on, with this panel as their source.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        if (m_Populating)
            return;
        fireValueChanged(new ListSelectionEvent(this, event.getFirstIndex(), event.getLastIndex(),
            event.getValueIsAdjusting()));
    }

    private void fireValueChanged(ListSelectionEvent event)
    {
        Vector listeners = (Vector) m_Listeners.clone();

        for (int i = 0; i < listeners.size(); i++)
            ((ListSelectionListener) listeners.elementAt(i)).valueChanged(event);
    }

    /**
     * The capacity of the drives a new volume group can be made of: available, optimal, not hot
     * spares and in no volume group.
     */
    private static long unassignedCapacity(StorageArrayInfo info)
    {
        DriveInfo[] drives = info.getDriveInfos();
        long capacity = 0;

        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getAvailable() && !drives[i].getHotSpare()
                && drives[i].getStatus().getValue() == DriveStatus.DRIVE_STAT_OPTIMAL && drives[i].getVolumeGroupInfo() == null)
            {
                capacity += drives[i].getUsableCapacity();
            }
        }
        return capacity;
    }

    /**
     * An entry of the list: a free extent's candidate, or null for the unconfigured capacity.
     */
    static class FreeSpaceItem
    {
        VolumeCandidateInfo m_Candidate;
        String m_Text;

        FreeSpaceItem(VolumeCandidateInfo candidate, String text)
        {
            m_Candidate = candidate;
            m_Text = text;
        }

        public String toString()
        {
            return m_Text;
        }
    }
}
