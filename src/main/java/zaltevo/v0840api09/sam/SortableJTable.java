package zaltevo.v0840api09.sam;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * A table whose rows can be sorted by clicking on a column header.
 */
public class SortableJTable extends JTable
{

    private SortableTableModel m_SortableModel = null;
    /**
     * Model column indices as Integer objects, primary sort key first; each column appears at most
     * once.
     */
    private Vector m_SortColumns = new Vector();
    private int m_PreviousSortColumn = -1;
    private boolean m_PreviousSortAscending = false;

    public SortableJTable()
    {
        super();
        // The listener adds itself to the table header in its constructor, so no reference needs
        // to be kept here.
        new MouseListener(this, this);
    }

    /**
     * @param model zaltevo.v0840api09.sam.SortableTableModel
     */
    public SortableJTable(SortableTableModel model)
    {
        this();
        setModel(model);
    }

    /**
     * Reports that this table does not manage keyboard focus itself.
     * @return boolean
     */
    public boolean isManagingFocus()
    {
        return false;
    }

    /**
     * Sets the sortable model and clears the previous sort state.
     */
    public void setModel(SortableTableModel newModel)
    {
        // Sort keys and direction are cleared so keys from the previous model are not applied to
        // the new one.
        m_SortableModel = newModel;
        super.setModel(newModel);
        m_SortColumns.setSize(0);
        m_PreviousSortColumn = -1;
        m_PreviousSortAscending = false;
    }

    /**
     * @param sortColumns java.util.Vector
     */
    public void setSortColumns(Vector sortColumns)
    {
        m_SortColumns = sortColumns;
    }

    /**
     * Sorts on the given view column, toggling the direction when the same
     * column is sorted again.
     * @param viewCol int
     */
    public void sortOnColumn(int viewCol)
    {
        int modelCol = convertColumnIndexToModel(viewCol);
        boolean ascending = true;

        if (modelCol >= 0)
        {
            // Clicking the same column again flips the direction; a different column always starts
            // ascending.
            if (modelCol == m_PreviousSortColumn)
            {
                ascending = !m_PreviousSortAscending;
            }
            sortOnColumn(viewCol, ascending);
        }
    }

    /**
     * Sorts on the given view column in the given direction; this column
     * becomes the primary sort key.
     * @param viewCol int
     */
    public void sortOnColumn(int viewCol, boolean ascending)
    {
        TableColumnModel columnModel = getColumnModel();

        int modelCol = convertColumnIndexToModel(viewCol);
        Integer modelColObj = new Integer(modelCol);

        if (modelCol >= 0)
        {
            // Removing before inserting at 0 keeps each column once and moves it to the front.
            // Earlier keys stay behind it as tie-breakers, e.g. keys [2, 0] and sorting on 0 gives
            // [0, 2].
            m_SortColumns.removeElement(modelColObj);
            m_SortColumns.insertElementAt(modelColObj, 0);
            m_SortableModel.sort(m_SortColumns, ascending);
            // The row count does not change when sorting, so an update covering every row is
            // enough to repaint.
            m_SortableModel.fireTableRowsUpdated(0, m_SortableModel.getRowCount() - 1);
            m_PreviousSortColumn = modelCol;
            m_PreviousSortAscending = ascending;
        }
    }

    /**
     * Listens for clicks on the table header and sorts on the clicked
     * column, keeping the current row selection.
     */
    private static class MouseListener extends MouseAdapter
    {
        /**
         * The table's constructor passes the same table as both arguments.
         */
        private final SortableJTable sortableTable;
        private SortableJTable m_Table = null;

        MouseListener(SortableJTable sortableTable, SortableJTable table)
        {
            super();
            this.sortableTable = sortableTable;

            m_Table = table;
            m_Table.getTableHeader().addMouseListener(this);
        }

        public void mouseClicked(MouseEvent ev)
        {
            if (sortableTable.m_SortableModel == null
                || sortableTable.m_SortableModel.getRowCount() == 0)
                return; // don't sort without a sortable model or with an empty one.

            int[] trueRowIndex = null;

            TableColumnModel columnModel = m_Table.getColumnModel();
            // Gives -1 when the click is right of the last column; the check below skips that
            // case.
            int viewColumn = columnModel.getColumnIndexAtX(ev.getX());

            // Only a click count of 1 sorts, so a double click does not toggle the direction
            // twice.
            if (ev.getClickCount() == 1 && viewColumn >= 0)
            {
                // remember selection before sort
                int[] selectedRows = m_Table.getSelectedRows();
                if (selectedRows != null && selectedRows.length > 0)
                {
                    // Selected rows are stored as true model rows because view indices change when
                    // the rows are reordered.
                    trueRowIndex = new int[selectedRows.length];
                    for (int i = 0; i < selectedRows.length; i++)
                    {
                        trueRowIndex[i] =
                            sortableTable.m_SortableModel
                                .getTrueRowIndex(selectedRows[i]);
                    }
                }

                // show a wait cursor while sorting
                Cursor oldCursor =
                    sortableTable.getTopLevelAncestor().getCursor();
                sortableTable.getTopLevelAncestor()
                    .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                m_Table.sortOnColumn(viewColumn);

                // restore selection
                if (trueRowIndex != null)
                {
                    // addRowSelectionInterval adds to the existing selection, so the old view rows
                    // must be cleared first.
                    m_Table.clearSelection();
                    for (int i = 0; i < trueRowIndex.length; i++)
                    {
                        int viewRow =
                            sortableTable.m_SortableModel
                                .getViewRowIndex(trueRowIndex[i]);
                        // A row not found in the view gives -1 and stays unselected.
                        if (viewRow >= 0)
                            m_Table.addRowSelectionInterval(viewRow, viewRow);
                    }
                }

                // go back to previous cursor after sorting.
                sortableTable.getTopLevelAncestor().setCursor(oldCursor);
            }
        }
    }
}
