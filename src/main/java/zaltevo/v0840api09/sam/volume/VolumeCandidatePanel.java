package zaltevo.v0840api09.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.sam.util.RAIDLevelChangeListener;
import zaltevo.v0840api09.sam.util.RAIDLevelChangedEvent;
import zaltevo.v0840api09.sam.util.RAIDLevelJComboBox;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.VolumeCandidate;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The candidates for a new volume group: a RAID level box and a table of the candidates the
 * array offers at that level, one a row. Without drives of the user's choosing the array offers
 * a candidate for each usable number of unassigned drives; with them, the one candidate built on
 * exactly those drives. Listeners hear of each change of the selected candidate, with this
 * panel as the event's source.
 */
public class VolumeCandidatePanel extends JPanel implements RAIDLevelChangeListener, ListSelectionListener
{
    private static final int COLUMN_DRIVES = 0;
    private static final int COLUMN_CAPACITY = 1;
    private static final int COLUMN_CHANNEL_PROTECTION = 2;

    private StorageArrayFacade m_Facade;
    private Window m_Owner;
    private RAIDLevelJComboBox m_RAIDLevelComboBox;
    private JTable m_CandidateTable;
    private CandidateTableModel m_TableModel = new CandidateTableModel();
    /**
     * The drives the user picked for the group (the drive popup's Create Volume), or null.
     */
    private DriveInfo[] m_UserDefinedDrives = null;
    private Vector m_Listeners = new Vector();
    /**
     * True while the table is refilled: its own selection events are not passed on then, so
     * listeners hear only of the selection the refill ends with.
     */
    private boolean m_Populating = false;

    /**
     * A panel offering the RAID levels 5, 3, 1 and 0.
     */
    public VolumeCandidatePanel(StorageArrayFacade facade, Window owner)
    {
        this(facade, owner, RAIDLevelJComboBox.SUPPORTED_RAID_LEVELS);
    }

    /**
     * A panel offering the given RAID levels, the first one selected.
     */
    public VolumeCandidatePanel(StorageArrayFacade facade, Window owner, RAIDLevel[] raidLevels)
    {
        m_Facade = facade;
        m_Owner = owner;
        setLayout(new GridBagLayout());

        JLabel raidLabel = new WorkaroundJLabel(Resource.getString("VOLUME_CANDIDATE_RAID_LEVEL"));
        raidLabel.setDisplayedMnemonic(Resource.getChar("VOLUME_CANDIDATE_RAID_LEVEL_MNEMONIC"));
        m_RAIDLevelComboBox = new RAIDLevelJComboBox(raidLevels);
        raidLabel.setLabelFor(m_RAIDLevelComboBox);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(5, 5, 5, 10);
        ((GridBagLayout) getLayout()).setConstraints(raidLabel, constraints);
        add(raidLabel);

        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(5, 0, 5, 5);
        ((GridBagLayout) getLayout()).setConstraints(m_RAIDLevelComboBox, constraints);
        add(m_RAIDLevelComboBox);

        JLabel tableLabel = new WorkaroundJLabel(Resource.getString("VOLUME_CANDIDATE_TABLE_LABEL"));
        constraints.insets = new Insets(5, 5, 0, 5);
        ((GridBagLayout) getLayout()).setConstraints(tableLabel, constraints);
        add(tableLabel);

        m_CandidateTable = new JTable(m_TableModel);
        m_CandidateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_CandidateTable.getTableHeader().setReorderingAllowed(false);
        m_CandidateTable.getSelectionModel().addListSelectionListener(this);
        tableLabel.setLabelFor(m_CandidateTable);

        JScrollPane scrollPane = new JScrollPane(m_CandidateTable);
        scrollPane.setPreferredSize(new Dimension(400, 150));
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(2, 5, 5, 5);
        ((GridBagLayout) getLayout()).setConstraints(scrollPane, constraints);
        add(scrollPane);

        // Added after the items, so building the box asks the array for nothing.
        m_RAIDLevelComboBox.addRAIDLevelChangeListener(this);
    }

    /**
     * Adds a listener told of each change of the selected candidate.
     */
    public void addListSelectionListener(ListSelectionListener listener)
    {
        if (!m_Listeners.contains(listener))
            m_Listeners.addElement(listener);
    }

    /**
     * The selected candidate (a VolumeCandidateInfo), or null when none is selected.
     */
    public VolumeCandidate getVolumeCandidate()
    {
        int row = m_CandidateTable.getSelectedRow();

        if (row < 0 || row >= m_TableModel.getRowCount())
            return null;
        return m_TableModel.getCandidateAt(row);
    }

    /**
     * Asks the array for the candidates at the selected RAID level and shows them, the first one
     * selected. A failed request shows its error and leaves the table empty.
     */
    public void populateTables()
    {
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        RAIDLevel raidLevel = m_RAIDLevelComboBox.getSelectedRAIDLevel();
        VolumeCandidateInfo[] candidates = new VolumeCandidateInfo[0];
        Cursor cursor = getCursor();

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            if (m_UserDefinedDrives != null && m_UserDefinedDrives.length > 0)
                candidates = m_Facade.getVolumeCandidatesBySelectedDrives(m_UserDefinedDrives, raidLevel, info);
            else
                candidates = m_Facade.getVolumeCandidatesByDriveCount(raidLevel, info);
        }
        catch (ManagementOperationFailedException e)
        {
            Trace.println(8, "VolumeCandidatePanel.populateTables: " + e);
            new MessageBox(m_Owner, SamResource.getGlobalString("ERROR"),
                SamResource.getErrorString(e.getJALReturnCode()), 18, 4, 10).setVisible(true);
        }
        finally
        {
            setCursor(cursor);
        }

        m_Populating = true;
        m_CandidateTable.clearSelection();
        m_TableModel.setCandidates(candidates);
        if (m_TableModel.getRowCount() > 0)
            m_CandidateTable.setRowSelectionInterval(0, 0);
        m_Populating = false;
        fireValueChanged(new ListSelectionEvent(this, 0, 0, false));
    }

    /**
     * A new RAID level: the candidates are asked for again.
     */
    public void raidLevelChanged(RAIDLevelChangedEvent event)
    {
        populateTables();
    }

    /**
     * The drives the candidates must be built on; null for candidates of any unassigned drives.
     */
    public void setUserDefinedDrives(DriveInfo[] drives)
    {
        m_UserDefinedDrives = drives;
    }

    /**
     * Passes the table's selection changes on, with this panel as their source.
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
     * The candidates, one a row: drive count, usable capacity and channel protection.
     */
    static class CandidateTableModel extends AbstractTableModel
    {
        private VolumeCandidateInfo[] m_Candidates = new VolumeCandidateInfo[0];

        void setCandidates(VolumeCandidateInfo[] candidates)
        {
            m_Candidates = (candidates == null) ? new VolumeCandidateInfo[0] : candidates;
            fireTableDataChanged();
        }

        VolumeCandidateInfo getCandidateAt(int row)
        {
            return m_Candidates[row];
        }

        public int getColumnCount()
        {
            return 3;
        }

        public String getColumnName(int column)
        {
            switch (column)
            {
                case COLUMN_DRIVES:
                    return Resource.getString("VOLUME_CANDIDATE_COLUMN_DRIVES");
                case COLUMN_CAPACITY:
                    return Resource.getString("VOLUME_CANDIDATE_COLUMN_CAPACITY");
                default:
                    return Resource.getString("VOLUME_CANDIDATE_COLUMN_CHANNEL_PROTECTION");
            }
        }

        public int getRowCount()
        {
            return m_Candidates.length;
        }

        public Object getValueAt(int row, int column)
        {
            VolumeCandidateInfo candidate = m_Candidates[row];

            switch (column)
            {
                case COLUMN_DRIVES:
                    return new Integer(candidate.getDriveCount());
                case COLUMN_CAPACITY:
                    return SamResource.createCapacityString(candidate.getUsableSize());
                case COLUMN_CHANNEL_PROTECTION:
                    return candidate.getChannelProtection() ? Resource.getString("VOLUME_CANDIDATE_YES")
                        : Resource.getString("VOLUME_CANDIDATE_NO");
                default:
                    return null;
            }
        }

        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    }
}
