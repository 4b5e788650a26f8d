package zaltevo.dmv;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the storage array path table, greying out the text of
 * the paths whose server is unknown.
 */
class IncompletePathTableCellRenderer extends DefaultTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected,
                                                             hasFocus, row, column);

        // IncompletePathTableModel shows the unknown server label for a path without an address.
        Object server = table.getModel().getValueAt(row, IncompletePathTableModel.SERVER_COLUMN);

        if (SalsaResource.getString("LABEL_UNKNOWN_SERVER_NAME").equals(server))
            cell.setForeground(Color.decode(SalsaResource.getString("COLOR_INCOMPLETE_PATH_DIALOG_UNKNOWN_PATH_TEXT")));
        else
            cell.setForeground(UIManager.getColor("textText"));

        return cell;
    }
}
