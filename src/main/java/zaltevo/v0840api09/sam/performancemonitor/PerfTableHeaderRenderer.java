package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Table Header Renderer. The header string is two lines of non-wrapped text with one break from
 * line 1 to line 2 marked with a newline character ('\n').
 */
class PerfTableHeaderRenderer extends DefaultTableCellRenderer
{
	/**
	 * A panel for containing the entire multi-line header content.
	 *
	 * This panel contains two labels that contain line 1 and line 2 respectively of the two
	 * lines of text that are wrapped within this panel.
	 */
	static class MultiLineTableHeaderPanel extends JPanel
	{
		/** Label that holds the top line of text. */
		private JLabel m_TopLabel;

		/** Label that holds the bottom line of text. */
		private JLabel m_BottomLabel;

		/**
		 * MultiLineTableHeaderPanel constructor
		 */
		public MultiLineTableHeaderPanel(final PerfTableHeaderRenderer headerRenderer)
		{
			// The single-line case puts its text in the bottom label, and this layout places that
			// label in the centre region.
			setLayout(new BorderLayout());

			m_TopLabel = new WorkaroundJLabel("", SwingConstants.CENTER);
			add(m_TopLabel, "North");

			m_BottomLabel = new WorkaroundJLabel("", SwingConstants.CENTER);
			add(m_BottomLabel, "Center");

			setBorder(new BevelBorder(BevelBorder.RAISED));
		}

		/**
		 * Breaks the input label text up into multiline text if an embedded newline is present.
		 * This MultiLineTableHeaderPanel class expects newline characters to be present in the
		 * label strings at the break points in multi-line text.
		 *
		 * @param labelText The label that this MultiLineTableHeaderPanel will contain.
		 */
		public void setText(final String labelText)
		{
			int newLineLocation = 0;


			if (labelText != null)
			{
				/* If text exists, find the newline. */
				newLineLocation = labelText.indexOf('\n');
	 
				// Text without a newline leaves the top line empty.
				if (newLineLocation == -1)
				{
					/* If no newline, put the whole labelText in the bottom label. */
					m_TopLabel.setText(null);
					m_BottomLabel.setText(labelText);
				}
				else
				{
					/* Break apart the line with the newline as the divider. */
					m_TopLabel.setText(labelText.substring(0, newLineLocation));
					// Only the first newline splits the text. For example, "Read\nPercentage"
					// gives "Read" on top and "Percentage" below. Any later newline stays in the
					// bottom text.
					m_BottomLabel.setText(labelText.substring(newLineLocation + 1));
				}
			}
			else
			{
				/* No text exists to layout. */
				m_TopLabel.setText(null);
				// Both labels are cleared so the shared panel does not keep the previous column's
				// header.
				m_BottomLabel.setText(null);
			}
		}
	}

	/** Panel to hold the multi-line label. */
	MultiLineTableHeaderPanel m_HeaderPanel = new MultiLineTableHeaderPanel(this);

	/**
	 * Gets the component that DefaultTableCellRenderer normally sets up but take over the process
	 * to set the table column header string wrapping up the non-wrapping label text.
	 *
	 * @param isSelected Whether the cell is selected.
	 * @param hasFocus Whether the cell had input focus.
	 * @param row The cell's row index.
	 * @param col The cell's column index.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		JTableHeader header = null;

		if (table != null)
		{
			header = table.getTableHeader();

			if (header != null)
			{
				// The header value must be a String or null; any other type throws
				// ClassCastException here.
				m_HeaderPanel.setText((String) value);
				// Colours and font are copied from the table header on every call so the panel
				// matches the header's look.
				m_HeaderPanel.setForeground(header.getForeground());
				m_HeaderPanel.setBackground(header.getBackground());
				m_HeaderPanel.setFont(header.getFont());
			}
		}
		// Every column gets this same panel, reconfigured on each call. When there is no table or
		// header, it keeps the previous column's text.
		return m_HeaderPanel;
	}
}
