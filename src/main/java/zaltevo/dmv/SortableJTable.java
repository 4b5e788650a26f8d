package zaltevo.dmv;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

/**
 * A table whose rows can be sorted by clicking on a column header. It sorts
 * through a zaltevo.dmv.SortableTableModel and keeps the selected row selected.
 */
class SortableJTable extends JTable
{
    private SortableTableModel m_SortableModel;
    /**
     * Model column indices as Integer objects, primary sort key first; each column appears at most
     * once.
     */
    private Vector m_SortColumns = new Vector();
    private int m_PreviousSortColumn = -1;
    private boolean m_PreviousSortAscending = false;

    public SortableJTable(SortableTableModel model)
    {
        super(model);
        m_SortableModel = model;

        getTableHeader().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent ev)
            {
                int viewColumn = getColumnModel().getColumnIndexAtX(ev.getX());

                if (ev.getClickCount() == 1 && viewColumn >= 0 && getRowCount() > 0)
                    sortOnColumn(viewColumn);
            }
        });
    }

    /**
     * Sorts on the given view column, which becomes the primary sort key. Sorting the same column
     * again toggles the direction.
     */
    public void sortOnColumn(int viewCol)
    {
        int modelCol = convertColumnIndexToModel(viewCol);

        if (modelCol < 0)
            return;

        boolean ascending = (modelCol == m_PreviousSortColumn) ? !m_PreviousSortAscending : true;
        Integer modelColObj = new Integer(modelCol);

        m_SortColumns.removeElement(modelColObj);
        m_SortColumns.insertElementAt(modelColObj, 0);

        // The model returns the view row the selected row moved to, or -1 without a selection.
        int selectedRow = m_SortableModel.sort(m_SortColumns, ascending, getSelectedRow());

        if (selectedRow >= 0)
            setRowSelectionInterval(selectedRow, selectedRow);

        m_PreviousSortColumn = modelCol;
        m_PreviousSortAscending = ascending;
    }
}
