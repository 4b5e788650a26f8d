package zaltevo.v0840api09.sam.performancemonitor;

import java.text.DecimalFormat;

import javax.swing.table.AbstractTableModel;

/**
 * The table model of the Performance Monitor: one row for each monitored device (a RowData) and
 * eight columns: device, total IOs, read percentage, cache hit percentage, current and maximum KB
 * per second and current and maximum IOs per second. Each column name is two lines of text
 * separated by a newline character.
 */
class PerfMonTableModel extends AbstractTableModel
{
	/** The rows of the table. */
	private RowData[] m_RowData;

	/** The two-line column names. */
	private final String[] m_ColumnNames =
	{
		Resource.getString("DEVICES_COLUMN_LABEL"),
		Resource.getString("TOTAL_IOS_COLUMN_LABEL"),
		Resource.getString("READ_PERCENTAGE_COLUMN_LABEL"),
		Resource.getString("CACHE_HIT_PERCENTAGE_COLUMN_LABEL"),
		Resource.getString("CURRENT_KBPS_COLUMN_LABEL"),
		Resource.getString("MAXIMUM_KBPS_COLUMN_LABEL"),
		Resource.getString("CURRENT_IOPS_COLUMN_LABEL"),
		Resource.getString("MAXIMUM_IOPS_COLUMN_LABEL")
	};

	/** Formats the total IOs with digit grouping, as shown in the table. */
	private DecimalFormat m_IntegerFormatter = new DecimalFormat(Resource.getString("INTEGER_FORMATTER_STRING"));

	/** Formats the total IOs without digit grouping, as saved to a file. */
	private DecimalFormat m_IntegerFormatterWithoutComma = new DecimalFormat(Resource.getString("INTEGER_FORMATTER_STRING"));

	/** Formats the percentages and rates with digit grouping, as shown in the table. */
	private DecimalFormat m_FloatFormatter = new DecimalFormat(Resource.getString("FLOAT_FORMATTER_STRING"));

	/** Formats the percentages and rates without digit grouping, as saved to a file. */
	private DecimalFormat m_FloatFormatterWithoutComma = new DecimalFormat(Resource.getString("FLOAT_FORMATTER_STRING"));

	/**
	 * PerfMonTableModel constructor
	 *
	 * @param rowData The rows to show.
	 */
	PerfMonTableModel(RowData[] rowData)
	{
		m_RowData = rowData;

		m_IntegerFormatter.setGroupingSize(3);
		m_IntegerFormatter.setGroupingUsed(true);
		m_IntegerFormatterWithoutComma.setGroupingUsed(false);
		m_FloatFormatter.setGroupingSize(3);
		m_FloatFormatter.setGroupingUsed(true);
		m_FloatFormatterWithoutComma.setGroupingUsed(false);
	}

	/**
	 * Column 0 holds strings, column 1 longs and the others doubles, so that the columns sort by
	 * value.
	 */
	public Class getColumnClass(int column)
	{
		if (column == 0)
			return String.class;
		else if (column == 1)
			return Long.class;
		else
			return Double.class;
	}

	public int getColumnCount()
	{
		return m_ColumnNames.length;
	}

	public String getColumnName(int column)
	{
		return m_ColumnNames[column];
	}

	public int getRowCount()
	{
		if (m_RowData == null)
			return 0;

		return m_RowData.length;
	}

	/**
	 * Returns the row data of the given row.
	 *
	 * @param row The row index.
	 */
	RowData getRowDataAt(int row)
	{
		return m_RowData[row];
	}

	public Object getValueAt(int row, int column)
	{
		RowData rowData = m_RowData[row];

		switch (column)
		{
			case 0:
				return rowData.getDeviceName();
			case 1:
				return new Long(rowData.getTotalIOs());
			case 2:
				return new Double(rowData.getReadPercentage());
			case 3:
				return new Double(rowData.getCacheHitPercentage());
			case 4:
				return new Double(rowData.getCurrentKBperSecond());
			case 5:
				return new Double(rowData.getMaximumKBperSecond());
			case 6:
				return new Double(rowData.getCurrentIOsPerSecond());
			default:
				return new Double(rowData.getMaximumIOsPerSecond());
		}
	}

	/**
	 * Returns the text of a cell as the table shows it, with digit grouping.
	 *
	 * @param row The row index.
	 * @param column The column index.
	 */
	String getFormattedValueAt(int row, int column)
	{
		return format(row, column, m_IntegerFormatter, m_FloatFormatter);
	}

	/**
	 * Returns the text of a cell without digit grouping, as written to a saved file.
	 *
	 * @param row The row index.
	 * @param column The column index.
	 */
	String getFormattedValueWithoutCommaAt(int row, int column)
	{
		return format(row, column, m_IntegerFormatterWithoutComma, m_FloatFormatterWithoutComma);
	}

	private String format(int row, int column, DecimalFormat integerFormatter, DecimalFormat floatFormatter)
	{
		Object value = getValueAt(row, column);

		if (column == 0)
			return (String) value;
		else if (column == 1)
			return integerFormatter.format(((Long) value).longValue());
		else
			return floatFormatter.format(((Double) value).doubleValue());
	}

	/**
	 * Replaces the rows of the table.
	 *
	 * @param rowData The new rows.
	 */
	void setNewRowData(RowData[] rowData)
	{
		m_RowData = rowData;
		fireTableDataChanged();
	}
}
