/*
 * Supplies the read-only rows of the storage array path table, one row per SAPathInfo entry, with
 * three text columns for host, storage array name and controller location. Each cell is computed
 * on every getValueAt call from the array passed to the constructor, and that array is kept as
 * given, so the table shows whatever state those entries hold when painted.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.text.ChoiceFormat;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the storage array path table shown in the incomplete path
 * dialog.
 */
public class IncompletePathTableModel extends AbstractTableModel {
    // Constant variables indicating maximum number of columns
    // and indicators for what data is contained in each column
    public static final int MAX_COLUMNS = 3;

    public static final int SERVER_COLUMN = 0;

    public static final int STORAGE_ARRAY_COLUMN = 1;

    public static final int LOCATION_COLUMN = 2;

    // Path info from DMV that this dialog will need
    private SAPathInfo[] m_SaPathInfo;

    /**
     * The array may be null; the model then reports zero rows and returns null for every cell.
     */
    public IncompletePathTableModel(SAPathInfo[] pathInfo) {
        // Set path information
        m_SaPathInfo = pathInfo;
    }

    /**
     * No listener is kept, so the table never receives model change events; the rows stay as set
     * at construction.
     */
    public void addTableModelListener(TableModelListener l) {
    }

    /**
     * Every column is declared String, so the JTable uses the renderer the dialog registers for
     * String.class on all three columns.
     */
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    public int getColumnCount() {
        return MAX_COLUMNS;
    }

    public String getColumnName(int column) {
        switch (column) {
            case SERVER_COLUMN:
                return SalsaResource.getString("COLUMN_HEADING_HOST_NAME_IP_ADDRESS");

            case STORAGE_ARRAY_COLUMN:
                return SalsaResource.getString("COLUMN_HEADING_STORAGE_ARRAY");

            case LOCATION_COLUMN:
                return SalsaResource.getString("COLUMN_HEADING_LOCATION");

            default:
                return SalsaResource.getString("COLUMN_HEADING_ERROR");
        }
    }

    public int getRowCount() {
        if (m_SaPathInfo != null) return m_SaPathInfo.length; 
        else return 0;
    }

    public Object getValueAt(int row, int column) {
        // index controller A = 1, B = 2.  
        double[] controllerLocationLimits = {1, 2};

        String[] controllerLocationLabels = {"A", "B"};

        // Rows outside the array, or a null array, yield null instead of an exception.
        if (m_SaPathInfo != null && row >= 0 && row < m_SaPathInfo.length) {
            SAPathInfo cell = m_SaPathInfo[row];
            InetAddress host = cell.getIpAddress();
            String value;
            switch (column) {
                case SERVER_COLUMN:
                        // A missing IP address marks the host as unknown; the location column
                        // applies the same test, so both cells fall back to placeholder labels
                        // together.
                        if (host == null)
                        value = new String(SalsaResource.getString("LABEL_UNKNOWN_SERVER_NAME"));
                    else
                        value = cell.getHostName();
                    break;

                case STORAGE_ARRAY_COLUMN:
                    value = new String(cell.getSAName());
                    break;

                case LOCATION_COLUMN:
                    if (host == null)
                        value = new String(SalsaResource.getString("LABEL_UNKNOWN_CONTROLLER_LOCATION"));
                    else {
                        // ChoiceFormat picks "A" for a slot below 2 and "B" for 2 or above; for
                        // example slot 1 gives "A" and slot 2 gives "B", and slot 0 also gives "A"
                        // because values under the first limit take the first label.
                        ChoiceFormat format = new ChoiceFormat(controllerLocationLimits, controllerLocationLabels);
                        value = SalsaResource.getString("LABEL_CONTROLLER_LOCATION_BASE") + format.format(cell.getSlot());
                    }
                    break;

                default:
                    // Only reachable for a column past LOCATION_COLUMN; it is traced at level 79
                    // and shown with the invalid-field label.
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
