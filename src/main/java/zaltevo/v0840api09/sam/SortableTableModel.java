package zaltevo.v0840api09.sam;

import zaltevo.v0840api09.sam.util.DisplayCapacity;
import zaltevo.v0840api09.sam.util.UtilDate;

import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A model for sorting table data.
 */

public class SortableTableModel extends AbstractTableModel implements
    TableModelListener
{

    /**
     * m_Map[viewRow] holds the true model row shown at that view row; after resetIndex it is
     * 0..rowCount-1 in order.
     */
    private int[] m_Map = null;
    private TableModel m_TrueModel = null;

    /**
     * When false, tableChanged keeps the current map while the row count is unchanged and only
     * forwards a data-changed event.
     */
    private boolean m_SortOnUpdate = true;
    // What columns are sorted, what order they sort on
    private Vector m_SortColumns;
    /**
     * Kept so that a change in the true model re-sorts in the same direction.
     */
    private boolean m_Ascending = true;

    /**
     * @param model javax.swing.table.TableModel
     */
    public SortableTableModel(TableModel model)
    {
        setTrueModel(model);
    }

    /**
     * @param model javax.swing.table.TableModel
     * @param sortColumns java.util.Vector
     */
    public SortableTableModel(TableModel model, Vector sortColumns)
    {
        // Set before setTrueModel so the initial sort, always ascending, uses these columns.
        m_SortColumns = sortColumns;
        setTrueModel(model);
    }

    /**
     * Compare two values belonging to the specified class.
     * 
     * @param objClass java.lang.Class
     * @param obj1 java.lang.Object
     * @param obj2 java.lang.Object
     * @return int -1 if obj1 < obj2 1 if obj1 > obj2 0 if obj1 == obj2
     */
    protected int compareObjects(Class objClass, Object obj1, Object obj2)
    {
        if (objClass == DisplayCapacity.class)
        {
            return ((DisplayCapacity) obj1).compareTo(obj2);
        }
        else if (objClass.getSuperclass() == Number.class)
        {
            double d1 = ((Number) obj1).doubleValue();
            double d2 = ((Number) obj2).doubleValue();
            if (d1 == d2)
                return 0;
            else if (d1 < d2)
                return -1;
            else
                return 1;
        }
        else if (objClass == String.class)
        {
            // Lower-casing both strings makes the order ignore case.
            return (((String) obj1).toLowerCase().
                compareTo(((String) obj2).toLowerCase()));
        }
        else if (objClass == Boolean.class)
        {
            boolean b1 = ((Boolean) obj1).booleanValue();
            boolean b2 = ((Boolean) obj2).booleanValue();
            if (b1 == b2)
                return 0;
            else if (b1 == false) // false < true
                return -1;
            else
                return 1;
        }
        else if (objClass == Date.class)
        {
            return ((Date) obj1).compareTo((Date) obj2);
        }
        else if (objClass == UtilDate.class)
        {
            return ((UtilDate) obj1).compareTo(obj2);
        }
        else
        {
            // Any other class is compared by its lower-cased toString text.
            String s1 = obj1.toString().toLowerCase();
            String s2 = obj2.toString().toLowerCase();
            return s1.compareTo(s2);
        }
    }

    /**
     * Generate a comparison between two rows using a vector of table columns.
     * The columns are processed in the order they occur in the vector.
     * 
     * @param row1 int Row to compare
     * @param row2 int Row to compare
     * @param sortColumns java.util.Vector Columns to process
     * @return int -1 if obj1 < obj2 1 if obj1 > obj2 0 if obj1 == obj2
     */
    protected int compareRows(int row1, int row2, Vector sortColumns)
    {
        int result = 0;
        int sortColumn;

        // The first column giving a non-zero result decides; later columns only break ties.
        for (int i = 0; i < sortColumns.size(); i++)
        {
            sortColumn = ((Integer) sortColumns.elementAt(i)).intValue();

            result = compareRowsByColumn(row1, row2, sortColumn);

            if (result != 0)
                break;
        }

        // If result == 0, then the elements are the same, which
        // means that the rows will end up in the order originally
        // found in the model. If result > 0, then obj1 > obj2 and if
        // result < 0, obj1 < obj2.

        return result;
    }

    /**
     * Generates a comparison between two rows using the specified column as a
     * sort key.
     * 
     * @param row1 int Row to compare
     * @param row2 int Row to compare
     * @param column int
     * @return int -1 if obj1 < obj2 1 if obj1 > obj2 0 if obj1 == obj2
     */
    protected int compareRowsByColumn(int row1, int row2, int column)
    {
        Class objClass = m_TrueModel.getColumnClass(column);
        Object obj1 = m_TrueModel.getValueAt(row1, column);
        Object obj2 = m_TrueModel.getValueAt(row2, column);

        // Check for nulls.

        if ((obj1 == null) && (obj2 == null))
        {
            return 0;
        }
        else if (obj1 == null)
        {
            return -1;
        }
        else if (obj2 == null)
        {
            return 1;
        }

        return compareObjects(objClass, obj1, obj2);
    }

    /**
     * @param column int
     * @return java.lang.Class
     */
    public Class getColumnClass(int column)
    {
        return m_TrueModel.getColumnClass(column);
    }

    /**
     * @return int
     */
    public int getColumnCount()
    {
        return m_TrueModel.getColumnCount();
    }

    /**
     * @param column int
     * @return java.lang.String
     */
    public String getColumnName(int column)
    {
        return m_TrueModel.getColumnName(column);
    }

    /**
     * @return int
     */
    public int getRowCount()
    {
        return m_TrueModel.getRowCount();
    }

    /**
     * @return javax.swing.table.TableModel
     */
    public TableModel getTrueModel()
    {
        return m_TrueModel;
    }

    /**
     * Converts a view row index into a row index of the true table model.
     * Rows outside the view, including -1, give -1.
     * @param viewRow int
     * @return int
     */
    public int getTrueRowIndex(int viewRow)
    {
        // Any index outside the map, including -1 from an empty selection, gives -1.
        if ((viewRow >= m_Map.length) || (viewRow < 0))
        {
            return -1;
        }
        return m_Map[viewRow];
    }

    /**
     * @param rowIndex int
     * @param colIndex int
     * @return java.lang.Object
     */
    public Object getValueAt(int rowIndex, int colIndex)
    {
        return m_TrueModel.getValueAt(m_Map[rowIndex], colIndex);
    }

    /**
     * Converts a row index of the true table model into a view row index,
     * or -1 if it is not in the view.
     * @param trueRow int
     * @return int
     */
    public int getViewRowIndex(int trueRow)
    {
        // trueRow equal to the map length is not caught here, but the scan below also returns -1
        // for it. The search is linear in the row count.
        if (trueRow > m_Map.length)
        {
            return -1;
        }
        for (int i = 0; i < m_Map.length; i++)
        {
            if (trueRow == m_Map[i])
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param row int
     * @param col int
     * @return boolean
     */
    public boolean isCellEditable(int row, int col)
    {
        return m_TrueModel.isCellEditable(m_Map[row], col);
    }

    /**
     * Resets the view to the order of the true model.
     */
    private void resetIndex()
    {
        // The map is rebuilt at the true model's current size, so added or removed rows are taken
        // into account.
        m_Map = new int[m_TrueModel.getRowCount()];
        for (int i = 0; i < m_Map.length; i++)
        {
            m_Map[i] = i;
        }
    }

    /**
     * @param sortColumns java.util.Vector
     */
    public void setSortColumns(Vector sortColumns)
    {
        m_SortColumns = sortColumns;
    }

    /**
     * @param model javax.swing.table.TableModel
     */
    public void setTrueModel(TableModel model)
    {
        if (m_TrueModel != null)
        {
            // Detaching from the old model stops its events from re-sorting this map.
            m_TrueModel.removeTableModelListener(this);
        }

        m_TrueModel = model;
        // The map must match the new model before sorting, because sort permutes the existing map.
        resetIndex();

        if (m_SortColumns != null && m_SortColumns.size() > 0)
        {
            sort(m_SortColumns, true);
        }

        // The listener is added last, so events only arrive once the map is built.
        m_TrueModel.addTableModelListener(this);
    }

    /**
     * @param aValue java.lang.Object
     * @param rowIndex int
     * @param colIndex int
     */
    public void setValueAt(Object aValue, int rowIndex, int colIndex)
    {
        m_TrueModel.setValueAt(aValue, m_Map[rowIndex], colIndex);
    }

    /**
     * Recursively sort a range of values in an array used to map the original
     * table model into the new view order.
     * 
     * @param source int[] Map to sort
     * @param dest int[] Sorted copy of map
     * @param lowerBound int Lower bound of range to be sorted
     * @param upperBound int Upper bound of range to sorted
     * @param sortColumns java.util.Vector Columns to sort against
     * @param ascending boolean Direction of sort
     */
    private void shuttleSort(int[] source, int[] dest, int lowerBound,
        int upperBound, Vector sortColumns, boolean ascending)
    {
        // A direction of -1 inverts every row comparison, which gives a descending order.
        int direction = ascending ? +1 : -1;

        // Exit the recursive call if the range is just one element.

        if ((upperBound - lowerBound) < 2)
        {
            return;
        }

        // Determine the value which defines the middle of the
        // current range using integer division.

        int midPoint = (lowerBound + upperBound) / 2;

        // Recursively sort the lower half of the range.

        shuttleSort(dest, source, lowerBound, midPoint, sortColumns, ascending);

        // Recursively sort the upper half of the range.

        shuttleSort(dest, source, midPoint, upperBound, sortColumns, ascending);

        // Walk through the lower and upper portions of the range of
        // the map. At each step, find the element in either range
        // that is the smallest. Copy that element to the
        // destination array.

        for (int loIndex = lowerBound, hiIndex = midPoint, i = lowerBound; i <
            upperBound; i++)
        {
            // The check to determine if the i index into the destination
            // array should be filled by the lower index has to handle
            // some special cases. First, if the high index has exhausted
            // its range, the lower index by default must set the index.
            // Second, if the low index has exhausted its range, then the
            // high index is used to set the destination. Finally,
            // compareRows() provides a comparison between rows; the upper
            // index row is copied only when the lower index row sorts
            // after it.

            if ((hiIndex < upperBound) && ((loIndex >= midPoint) ||
                ((direction * compareRows(source[loIndex], source[hiIndex],
                    sortColumns)) > 0)))

            {
                dest[i] = source[hiIndex++];
            }
            else
            {
                // Ties take the lower half first, so rows that compare equal keep their previous
                // order in both directions.
                dest[i] = source[loIndex++];
            }
        }
    }

    /**
     * Sort the table model.
     */
    protected void sort(Vector sortColumns, boolean ascending)
    {
        // The same Vector object is stored, not a copy, so later changes made through the table's
        // vector are seen here. Keys and direction are kept for re-sorting in tableChanged.
        m_SortColumns = sortColumns;
        m_Ascending = ascending;
        // The clone gives shuttleSort two equal arrays; the sorted result ends in m_Map.
        shuttleSort(m_Map.clone(), m_Map, 0, m_Map.length,
            sortColumns, ascending);
    }

    /**
     * @param sort boolean
     */
    public void sortOnUpdateEvent(boolean sort)
    {
        m_SortOnUpdate = sort;
    }

    /**
     * Event from the underlying TableModel table has changed.
     * @param ev javax.swing.event.TableModelEvent
     */
    public void tableChanged(TableModelEvent ev)
    {
        // A map of another length than the true model is rebuilt even when sorting on update is
        // off, so rows added or removed are never read through a stale map.
        if (m_SortOnUpdate || m_Map.length != m_TrueModel.getRowCount())
        {
            // Re-sorting starts from the true order because rows may have been added or removed.
            resetIndex();

            if (m_SortColumns != null && m_SortColumns.size() > 0)
            {
                sort(m_SortColumns, m_Ascending);

                // Assume that all columns affected if UPDATE event
                // Saves having to refire insert, delete if the table
                // size has not changed. A structure change (HEADER_ROW) and a
                // full data change (last row Integer.MAX_VALUE) are passed on as such.
                if (ev.getFirstRow() == TableModelEvent.HEADER_ROW)
                {
                    fireTableStructureChanged();
                }
                else if (ev.getType() == TableModelEvent.UPDATE && ev.getLastRow() != Integer.MAX_VALUE)
                {
                    fireTableRowsUpdated(0, m_TrueModel.getRowCount() - 1);
                }
                else
                {
                    fireTableDataChanged();
                }
                return;
            }
        }
        // Reached when there are no sort keys or sorting on update is off.
        if (ev.getFirstRow() == TableModelEvent.HEADER_ROW)
            fireTableStructureChanged();
        else
            fireTableDataChanged();
    }
}
