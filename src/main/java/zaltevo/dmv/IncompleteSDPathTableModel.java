/*
 * Supplies the read-only CSD path table, one row per SDPathInfo entry, with the entry itself in
 * the first column and its cluster name in the second. Because the first column returns the
 * SDPathInfo object rather than text, the dialog's CSD cell renderer can read the manageable flag
 * from that column for any cell in the row.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.sd.SDPathInfo;
import zaltevo.trace.Trace;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the CSD path table shown in the incomplete path dialog.
 */
class IncompleteSDPathTableModel extends AbstractTableModel {
    // Constant variables indicating maximum number of columns
    // and indicators for what data is contained in each column
    public static final int CSD_IP_COLUMN = 0;
    
    private static final int MAX_COLUMNS_SD = 2;

    private static final int CLUSTER_COLUMN = 1;
    
    // Path info from DMV that this dialog will need
    private SDPathInfo[] m_SdPathInfo;

    /**
     * A null array gives zero rows and null for every cell.
     */
    IncompleteSDPathTableModel(SDPathInfo[] pathInfo) {
        
        // Set the SD path information 
        m_SdPathInfo = pathInfo;
    }

    /**
     * No listener is kept, so the table receives no model change events.
     */
    public void addTableModelListener(TableModelListener l) {
    }

    /**
     * Declared String even for the first column, which holds SDPathInfo, so the String renderer
     * handles it and displays the object's toString text.
     */
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    public int getColumnCount() {
        return MAX_COLUMNS_SD;
    }

    public String getColumnName(int column) {
        switch (column) {
            case CSD_IP_COLUMN:
                return SalsaResource.getString("COLUMN_HEADING_CSD_IP_ADDRESS");

            case CLUSTER_COLUMN:
                return SalsaResource.getString("COLUMN_HEADING_CLUSTER_NAME");

            default:
                return SalsaResource.getString("COLUMN_HEADING_ERROR");
        }
    }

    public int getRowCount() {
        if (m_SdPathInfo != null)
            return m_SdPathInfo.length;
        else 
            return 0;
    }

    public Object getValueAt(int row, int column) {
        
        if (m_SdPathInfo != null && row >= 0 && row < m_SdPathInfo.length) {
            SDPathInfo cell = m_SdPathInfo[row];
            Object value;
            
            switch (column) {
                case CSD_IP_COLUMN:
                    // The whole entry is returned; IncompletePathDialog's CSD renderer casts this
                    // column's value to SDPathInfo, so it must stay that type.
                    value = cell;
                    break;

                case CLUSTER_COLUMN:
                    value = cell.getClusterName();
                    break;

                default:
                    Trace.println(79, "Error in reading value for table cell, default used.");
                    value = SalsaResource.getString("LABEL_INVALID_PATH_FIELD");
                    break;
            }

            return value;
        } else {
            return null;
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void removeTableModelListener(TableModelListener l) {
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
    }
}
