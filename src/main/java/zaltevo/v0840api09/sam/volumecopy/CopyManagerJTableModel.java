package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.UtilDate;
import zaltevo.v0840api09.symbol.VolumeActionProgress;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * Table model holding the volume copies shown by the copy manager.
 */
final class CopyManagerJTableModel extends AbstractTableModel
{
    /**
     * Column number for the source volume name
     *
     */
    public static final int COLUMN_SOURCE_LABEL = 0;
    /**
     * Column number for the target volume name
     *
     */
    public static final int COLUMN_TARGET_LABEL = 1;
    /**
     * Column number for the copy status
     *
     */
    public static final int COLUMN_STATUS = 2;
    /**
     * Column number for the timestamp
     *
     */
    public static final int COLUMN_TIMESTAMP = 3;
    /**
     * Column number for the priority
     *
     */
    public static final int COLUMN_PRIORITY = 4;

    /**
     * Headings are resolved once, when the class loads. Their order must match COLUMN_SOURCE_LABEL
     * through COLUMN_PRIORITY (0 to 4).
     */
    private static final String[] m_ColumnHeadings =
    {
        Resource.getString("COPY_MANAGER_TABLE_COLUMN_SOURCE_LABEL"),
        Resource.getString("COPY_MANAGER_TABLE_COLUMN_TARGET_LABEL"),
        Resource.getString("COPY_MANAGER_TABLE_COLUMN_STATUS"),
        Resource.getString("COPY_MANAGER_TABLE_COLUMN_TIMESTAMP"),
        Resource.getString("COPY_MANAGER_TABLE_COLUMN_PRIORITY")
    };

    /**
     * Holds VolumeCopyJTableRow objects. A row's index in this Vector is its table row number.
     */
    private Vector m_VolumeCopyRowData = new Vector();
    private CopyManagerJFrame m_CopyManagerFrame;

    /**
     * Construct a table model with given table data
     *
     * @param rows a initial list of JTableRow objects representing a copy
     */
    public CopyManagerJTableModel(VolumeCopyJTableRow[] rows)
    {
        // Rows passed here are stored as given. Only addCopy links a row back to this model
        // through setTableModel.
        for(int i=0; i < rows.length; i++)
        {
            m_VolumeCopyRowData.addElement(rows[i]);
        }
    }

    /**
     * Add a copy to the VolumeCopy rows
     *
     * @param volumeCopyInfo    the VolumeCopyInfo for the copy
     * @param progress          the progress of the copy
     *
     * @return                  the created JTableRow for the copy
     */
    VolumeCopyJTableRow addCopy(VolumeCopyInfo volumeCopyInfo,
        VolumeActionProgress progress)
    {
        VolumeCopyJTableRow newRow =
            new VolumeCopyJTableRow(volumeCopyInfo, progress);
        newRow.setTableModel(this);
        // No table-model event is fired here or in removeCopy and updateCopy.
        m_VolumeCopyRowData.addElement(newRow);
        return newRow;
    }

    /**
     * Turns the checked ClassNotFoundException into an error, so getColumnClass needs no throws
     * clause.
     */
    private static Class loadClass(String name){
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Filled lazily by getColumnClass. Concurrent first calls can only both store the same Class
     * object.
     */
    static Class classJLabel, classUtilDate, classString;

    /**
     * Get the class type of a specific column.
     *
     * @param  column          column number in the table
     *
     * @return                 class type of the column
     */
    public Class getColumnClass(int column)
    {
        // These classes must agree with getValueAt, which returns a JLabel for both label columns
        // and a UtilDate for the timestamp.
        if(column == COLUMN_SOURCE_LABEL || column == COLUMN_TARGET_LABEL) {
            if(classJLabel != null)
                return classJLabel;
            else
                return classJLabel = loadClass("javax.swing.JLabel");
        }
        if(column == COLUMN_TIMESTAMP) {
            if(classUtilDate != null)
                return classUtilDate;
            else
                return classUtilDate = loadClass("zaltevo.v0840api09.sam.util.UtilDate");
        }
        else {
            // Status, priority and any other column number report String.
            if(classString != null)
                return classString;
            else
                return classString = loadClass("java.lang.String");
        }
    }

    /**
     * Get the number of columns in this table.
     *
     * @return  number of columns in the table
     */
    public int getColumnCount()
    {
        return m_ColumnHeadings.length;
    }

    /**
     * Get the name of a specific column.
     *
     * @param  columnNumber    column number in the table
     *
     * @return                 name of the column
     */
    public String getColumnName(int columnNumber)
    {
        // An out-of-range column throws ArrayIndexOutOfBoundsException.
        return m_ColumnHeadings[columnNumber];
    }

    /**
     * Get the number of rows in this table.
     *
     * @return  number of rows in table
     */
    public int getRowCount()
    {
        return m_VolumeCopyRowData.size();
    }

    /**
     * Get the data held by the cell a a given row and column.
     *
     * @param  rowNumber       row number in table
     * @param  columnNumber    column number in table
     *
     * @return                 data for the cell
     */
    public Object getValueAt(int rowNumber, int columnNumber)
    {
        // This default is shown unless the volume type is one of those tested below. The source
        // accepts one more type than the target.
        String volumeLabel = SamResource.getGlobalString("UNNAMED");
        // An invalid row number throws ArrayIndexOutOfBoundsException.
        VolumeCopyInfo volumeCopyInfo =
            ((VolumeCopyJTableRow)m_VolumeCopyRowData.elementAt(rowNumber)).
                getVolumeCopyInfo();

        switch(columnNumber)
        {
          case COLUMN_SOURCE_LABEL:
            // Get the source object info
            VolumeInterface volInterface = (VolumeInterface)volumeCopyInfo.getSourceObjectInfo();
            int volumeType = volInterface.getVolumeType();
            // Display named or unnamed volume, depending on the volume type
            if(volumeType == 0 ||
                volumeType == 3 ||
                volumeType == 4)
            {
                volumeLabel = volInterface.getDisplayLabel();
            }
            // A new JLabel is built on every call.
            return new JLabel(volumeLabel);
          case COLUMN_TARGET_LABEL:
            // Get the target object info
            volInterface = (VolumeInterface)volumeCopyInfo.getTargetObjectInfo();
            volumeType = volInterface.getVolumeType();
            // Display named volume, depending on the volume type
            if(volumeType == 0 ||
               volumeType == 4)
            {
                volumeLabel = volInterface.getDisplayLabel();
            }
            return new JLabel(volumeLabel);
          case COLUMN_STATUS:
            return SamUtilities.getVolumeCopyManagerCopyStatus(
                volumeCopyInfo.getStatus().getValue());
          case COLUMN_PRIORITY:
            return SamUtilities.getVolumeCopyPriority(volumeCopyInfo.getCopyPriority().getValue());
          case COLUMN_TIMESTAMP:
            // Zero and negative completion times both map to the same UtilDate(-1L) value.
            if(volumeCopyInfo.getCopyCompleteTime() > 0)
            {
                return new UtilDate(volumeCopyInfo.getCopyCompleteTime());
            }
            else
            {
                return new UtilDate(-1L);
            }
          default:
            // Any unknown column shows an empty string.
            return "";
        }
    }

    /**
     * Get a particular row in the table
     *
     * @param  rowNumber         number of row to be retrieved
     *
     * @return                   a VolumeCopyJTableRow containing the row data
     *                           specified
     */
    VolumeCopyJTableRow getVolumeCopyJTableRow(int rowNumber)
    {
        return (VolumeCopyJTableRow)m_VolumeCopyRowData.elementAt(rowNumber);
    }

    /**
     * Get the Vector of VolumeCopyJTableRows
     *
     * @return                   the Vector of VolumeCopyJTableRows
     */
    Vector getVolumeCopyJTableRows()
    {
        // Returns the live Vector, not a copy, so changes made through it change the model.
        return m_VolumeCopyRowData;
    }

    /**
     * Remove a copy from the list of VolumeCopy rows
     *
     * @param volumeCopyInfo    the volume copy to be removed
     *
     * @return                  the JTableRow that was removed. null if none
     *                          was removed.
     */
    VolumeCopyJTableRow removeCopy(VolumeCopyInfo volumeCopyInfo)
    {
        VolumeCopyJTableRow rowToRemove;
        int rowToRemoveIndex = -1;

        // Get the index of the row to be removed.
        for(int i=0; i<m_VolumeCopyRowData.size(); i++)
        {
            // Matches by VolumeCopyInfo.equals and stops at the first match, so any later
            // duplicate row stays.
            if(((VolumeCopyJTableRow)m_VolumeCopyRowData.elementAt(i)).getVolumeCopyInfo().equals(volumeCopyInfo))
            {
                rowToRemoveIndex = i;
                break;
            }
        }

        // Remove the row, if the row was found.
        if(rowToRemoveIndex < 0 ||
            rowToRemoveIndex > m_VolumeCopyRowData.size())
        {
            Trace.println(72,
                "Index for removal of row is not correct: "+rowToRemoveIndex);
            return null;
        }
        else
        {
            // The display labels are looked up only when tracing is on.
            if (Trace.isTracing(72))
            {
                Trace.println(72,"Removing row: "+
                    ((VolumeInterface)volumeCopyInfo.getSourceObjectInfo()).getDisplayLabel()+
                    " - "+((VolumeInterface)volumeCopyInfo.getTargetObjectInfo()).getDisplayLabel());
            }
            rowToRemove =
                (VolumeCopyJTableRow)m_VolumeCopyRowData.elementAt(rowToRemoveIndex);
            m_VolumeCopyRowData.removeElementAt(rowToRemoveIndex);
            return rowToRemove;
        }
    }

    /**
     * Pass a reference of the CopyManagerJFrame so that this table
     * and the CopyManagerJFrame can communicate progress bars.
     *
     * @param copyManagerFrame     reference to the CopyManagerJFrame
     */
    public void setCopyManagerFrame(CopyManagerJFrame copyManagerFrame)
    {
        m_CopyManagerFrame = copyManagerFrame;
    }

    /**
     * Update the row of a particular copy in the table
     *
     * @param  volumeCopyInfo    the updated volume copy
     *
     * @return                   the updated VolumeCopyJTableRow, null if
     *                           no row was found
     */
    VolumeCopyJTableRow updateCopy(VolumeCopyInfo volumeCopyInfo)
    {
        VolumeCopyJTableRow rowToUpdate;
        int rowToUpdateIndex = -1;

        // Get the index of the row to be updated.
        for(int i=0; i<m_VolumeCopyRowData.size(); i++)
        {
            if(((VolumeCopyJTableRow)m_VolumeCopyRowData.elementAt(i)).getVolumeCopyInfo().equals(volumeCopyInfo))
            {
                rowToUpdateIndex = i;
                break;
            }
        }

        // Update the row, if the row was found.
        if(rowToUpdateIndex < 0 ||
            rowToUpdateIndex > m_VolumeCopyRowData.size())
        {
            Trace.println(72,
                "Index for update of row is not correct: "+rowToUpdateIndex);
            return null;
        }
        else
        {
            if (Trace.isTracing(72))
            {
                Trace.println(72,"Updating row: "+
                    ((VolumeInterface)volumeCopyInfo.getSourceObjectInfo()).getDisplayLabel()+
                    " - "+((VolumeInterface)volumeCopyInfo.getTargetObjectInfo()).getDisplayLabel());
            }
            rowToUpdate =
                (VolumeCopyJTableRow)m_VolumeCopyRowData.elementAt(rowToUpdateIndex);
            // The row keeps its position. Only its VolumeCopyInfo is replaced.
            rowToUpdate.setVolumeCopyInfo(volumeCopyInfo);
            return rowToUpdate;
        }
    }

    /**
     * Update the progress bar for a copy.
     *
     * @param volumeCopyJTableRow row to be updated with the
     *                            current progress.
     */
    void updateProgressForCopy(VolumeCopyJTableRow volumeCopyJTableRow)
    {
        // The if covers only the trace call. updateProgress always runs, and it needs
        // setCopyManagerFrame to have been called first, or it throws NullPointerException.
        if (Trace.isTracing(72))
            Trace.println(72,"Calling update progress on row: "+
                ((VolumeInterface)volumeCopyJTableRow.getVolumeCopyInfo().getSourceObjectInfo()).getDisplayLabel()+" ======= "+
                ((VolumeInterface)volumeCopyJTableRow.getVolumeCopyInfo().getTargetObjectInfo()).getDisplayLabel());

            // Call the CopyManagerJFrame to update the copy progress bars
        m_CopyManagerFrame.updateProgress(volumeCopyJTableRow);
    }
}
