package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SortableTableModel;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * PerfTableCellRenderer is the custom table cell renderer used for the Performance Monitor
 * applet.
 */
class PerfTableCellRenderer extends DefaultTableCellRenderer
{
	/** Label font for Array Totals row. */
	private Font m_ArrayTotalsLabelFont;

	/** Label icon for volume rows. */
	private Icon m_VolumeLabelIcon = SamResource.getGlobalIcon("ICON_VOLUME_OPTIMAL");

	/** Label icon for controller rows. */
	private Icon m_ControllerLabelIcon;

	/** Label icon for Array Totals row. */
	private Icon m_ArrayTotalsLabelIcon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY");

	/**
	 * PerfTableCellRenderer constructor
	 */
	public PerfTableCellRenderer()
	{
		// The controller icon comes from this package's resource bundle, while the volume and
		// array totals icons are global icons.
		m_ControllerLabelIcon = Resource.getIcon(getClass(), "CONTROLLER_LABEL_ICON");
	}

	/**
	 * Gets the component that <code>DefaultTableRenderer</code> normally sets up but take over
	 * the process to set the icons which are placed in the first column only.
	 *
	 * @param table The table containing the cell.
	 * @param value The value contained in the cell.
	 * @param isSelected Whether the cell is selected.
	 * @param isFocused Whether the cell had input focus.
	 * @param row The cell's row index.
	 * @param column The cell's column index.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column)
	{
		Component component = null;
		String componentString = null;
		SortableTableModel tableSorterModel = null;
		zaltevo.v0840api09.sam.performancemonitor.PerfMonTableModel perfMonTableModel = null;
		zaltevo.v0840api09.sam.performancemonitor.RowData currentRowData = null;
		// The model index is used for the rest of this method, so column 0 means the first model
		// column even after the user drags columns into a new order.
		int modelColumn = table.convertColumnIndexToModel(column);

		component = super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, modelColumn);

		// The bold font is built once, from the first rendered cell, with the same name and size
		// as the table font. Later cells reuse it.
		if (m_ArrayTotalsLabelFont == null)
		{
			// Set the font for the Array Totals row
			m_ArrayTotalsLabelFont = new Font(component.getFont().getName(), Font.BOLD, component.getFont().getSize());
		}

		if (table.getModel() instanceof zaltevo.v0840api09.sam.SortableTableModel)
		{
			zaltevo.v0840api09.sam.SortableTableModel model = (zaltevo.v0840api09.sam.SortableTableModel) table.getModel();
			// Row data and formatted text live in the unsorted model, so the view row must be
			// mapped back before either is looked up.
			int unsortedRowNum = model.getTrueRowIndex(row);

			if (model.getTrueModel() instanceof PerfMonTableModel)
			{
				PerfMonTableModel trueModel = (PerfMonTableModel) model.getTrueModel();
				RowData rowDataAt = trueModel.getRowDataAt(unsortedRowNum);

				// Check if its a Volume Row
				if (rowDataAt instanceof VolumeRowData)
				{
					// One label is reused for every cell, so other columns must clear the icon.
					// Without this, the icon from an earlier cell would show up in them.
					if (modelColumn == 0)
						((JLabel) component).setIcon(m_VolumeLabelIcon);
					else
						((JLabel) component).setIcon(null);
				}
				// Check if its a Controller Row
				else if (rowDataAt instanceof ControllerRowData)
				{
					if (modelColumn == 0)
						((JLabel) component).setIcon(m_ControllerLabelIcon);
					else
						((JLabel) component).setIcon(null);
				}
				// Check if its an Array Totals Row
				else if (rowDataAt instanceof ArrayTotalsRowData)
				{
					// The base renderer sets the font again on each call, so the bold font applies
					// only to cells of the totals row.
					component.setFont(m_ArrayTotalsLabelFont);

					if (modelColumn == 0)
						((JLabel) component).setIcon(m_ArrayTotalsLabelIcon);
					else
						((JLabel) component).setIcon(null);
				}

				// Set the label text
				componentString = trueModel.getFormattedValueAt(unsortedRowNum, modelColumn);
				((JLabel) component).setText(componentString);
			}
		}

		// If the table model is not the sortable type, the default rendering is returned with the
		// cell value's own text.
		return component;
	}
}
