package zaltevo.dmv;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the device type icon of a DeviceNode in the device table.
 * 
 */
public class DeviceTableDeviceNodeRenderer extends DefaultTableCellRenderer
{
    private static final int ROW_SEPARATOR_SPACE = 4;
    private Icon m_ArrayImage = null;
    private Icon m_DirectorImage = null;
    private Icon m_UnidentifiedImage = null;
    private String m_UnknownStatusMsg = null;

    /**
     * Constructor for storage domain and device type icon renderer
     */
    public DeviceTableDeviceNodeRenderer()
    {
        // Read images from Resources
        m_ArrayImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_BASE");
        m_DirectorImage = SalsaResource.getIcon(getClass(), "ICON_DIRECTOR_MODULE_BASE");
        m_UnknownStatusMsg = SalsaResource.getString("STATUS_UNKNOWN");
        m_UnidentifiedImage = SalsaResource.getIcon(getClass(), "ICON_UNIDENTIFIED_DEVICE");
    }

    /**
     * Returns the default table cell renderer.
     * 
     * @param table the JTable that is asking the renderer to draw; can be null
     * @param value the value of the cell to be rendered. It is up to the
     *            specific renderer to interpret and draw the value. For example,
     *            if value is the string "true", it could be rendered as a
     *            string or it could be rendered as a check box that is checked.
     *            null is a valid value
     * @param row the row index of the cell being drawn. When drawing the header,
     *            the value of row is -1
     * @param column the column index of the cell being drawn
     * @return the default table cell renderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,  int row, int column)
    {   
    	// The superclass call sets selection colors, focus border and value text. The icon and
    	// text set below then override the text.
    	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The value must be a non-null DeviceNode; this renderer is registered for the DeviceNode
        // column class.
        DeviceNode node = (DeviceNode) value;

        switch (node.getType())
        {
            // Storage arrays and storage domains show only an icon. setText(null) removes the node
            // text set by the superclass.
            case 2: // storage array
                setIcon(m_ArrayImage);
                setText(null);
                break;
            case 4: // storage domain
                setIcon(m_DirectorImage);
                setText(null);
                break;
            default:
                // Every other type shows the unidentified icon together with the unknown status
                // text.
                setIcon(m_UnidentifiedImage);
                setText(m_UnknownStatusMsg);
        }

        return this;
    }
}
