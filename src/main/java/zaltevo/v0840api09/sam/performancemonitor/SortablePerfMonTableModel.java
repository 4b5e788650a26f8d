package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.v0840api09.sam.SortableTableModel;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * SortablePerfMontableModel allows the perf mon table to be sorted based on a specific column.
 */
class SortablePerfMonTableModel extends SortableTableModel
{
	/** Whether the last sort was ascending; used to keep the 'Array Totals' row at the bottom. */
	private boolean m_Ascending = true;

	/** A vector containing the set of columns that this table sort sorts. */
	private Vector m_LastSortColumns = new Vector();

	/**
	 * SortablePerfMonTableModel constructor
	 *
	 * @param model The table model.
	 */
	public SortablePerfMonTableModel(TableModel model)
	{
		super(model);
	}

	/**
	 * Compares two rows, keeping the 'Array Totals' row at the bottom of the table whatever the
	 * sort direction.
	 *
	 * @param row1 the first row compare
	 * @param row2 the second row compare
	 * @param sortColumns vector of column to sort
	 *
	 * @return int
	 */
	protected int compareRows(int row1, int row2, Vector sortColumns)
	{
		zaltevo.v0840api09.sam.performancemonitor.PerfMonTableModel tableModel = null;
		TableModel trueModel = null;
		int returnValue = 0;

		// row1 and row2 are passed straight to getRowDataAt as indices of the underlying model.
		trueModel = getTrueModel();

		// This class is able to get at the row data for a given view row to allow it to determine
		// the type of row for the 'ArrayTotalsRowData' rows
		if (trueModel instanceof PerfMonTableModel)
		{
			PerfMonTableModel model = (PerfMonTableModel) trueModel;

			// row1 is checked first, so two totals rows would never compare equal.
			// buildDefaultRowData creates only one. The sign depends on m_Ascending, which sort()
			// sets before any comparison runs.
			if (model.getRowDataAt(row1) instanceof ArrayTotalsRowData)
			{
				// The Array Totals row must always stay at the bottom of the table
				if (m_Ascending)
					returnValue = 1;
				else
					returnValue = -1;
			}
			else if (model.getRowDataAt(row2) instanceof ArrayTotalsRowData)
			{
				if (m_Ascending)
					returnValue = -1;
				else
					returnValue = 1;
			}
			else
				returnValue = super.compareRows(row1, row2, sortColumns); // No 'Array Totals' rows
		}
		else
			returnValue = super.compareRows(row1, row2, sortColumns); // No PerfMonTableModel model

		return returnValue;
	}

	/**
	 * Perform a sort based on the column chosen.
	 *
	 * @param sortColumns Vector of column numbers.
	 * @param ascending Sort this in ascending order?
	 */
	protected void sort(Vector sortColumns, boolean ascending)
	{
		// These fields must be set before the base sort runs, because compareRows reads
		// m_Ascending while sorting.
		m_Ascending = ascending;
		m_LastSortColumns = sortColumns;

		super.sort(sortColumns, ascending);
	}

	/**
	 * From javax.swing.event.TableModelListener
	 *
	 * Re-applies the last sort after the underlying model has changed.
	 *
	 * @param evt A TableModelEvent describing the change.
	 */
	public void tableChanged(TableModelEvent evt)
	{
		super.tableChanged(evt);

		// Until a column has been sorted the vector is empty, so data changes keep model order.
		if (m_LastSortColumns.size()>0)
			super.sort(m_LastSortColumns, m_Ascending);

		// This fires after the re-sort so views repaint with the new row mapping.
		fireTableDataChanged();
	}
}
