package zaltevo.dmv;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table will be displayed when DeviceView switches to presenting the table interface.
 * <p>
 * Automatically resizes table columns and displays table with adequate column headings.
 */
class DeviceTable extends SortableJTable
{
    private DeviceView m_DeviceView;
    private DeviceModel m_DeviceModel;
    private ActionMap m_ActionMap;
    private int m_StoredTableRowSelection;
    
    // Cached class references, loaded on first use
    static Class integerClass;
    static Class deviceNodeClass;
    static Class manageActionClass;

    /**
     * Constructs the device table and registers table listeners
     * 
     * @param deviceView view component requesting device table construction.
     * @param deviceModel the device model from which the table is being created.
     * @param actionMap the action map used by the toolbar and popup menus 
     */
    public DeviceTable(DeviceView deviceView, DeviceModel deviceModel, ActionMap actionMap )
    {
        super(deviceModel.getDeviceTableModel());

        //Proper column positions defined in the model.
        final int MAX_COLUMNS = 5;
        // Widths follow the model's column order: name, type, status, server, description. Both
        // this array and MAX_COLUMNS must match DeviceTableModel.MAX_COLUMNS, or getColumn(i)
        // fails.
        int colWidths[] = { 80, 20, 105, 165, 60 }; // default width of the
        // columns

        // Table components save device view and device model for callbacks
        m_DeviceView = deviceView;
        m_DeviceModel = deviceModel;
        m_ActionMap = actionMap;


        //Custom renderers for table cells
        setDefaultRenderer(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")), new DeviceTableStatusRenderer());
        setDefaultRenderer(deviceNodeClass != null ? deviceNodeClass : (deviceNodeClass = classForName("zaltevo.dmv.DeviceNode")), new DeviceTableDeviceNodeRenderer());

        //some table components defined
        setShowGrid(false); // no grid
        setRowSelectionAllowed(true); // row selection but no cell selection
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setMinimumSize(new Dimension(400, 200));
        setRowHeight(18);

        // Set column widths using provided widths array
        TableColumnModel colModel = getTableHeader().getColumnModel();
        for (int i = 0; i < MAX_COLUMNS; i++)
        {
            TableColumn column = colModel.getColumn(i);
            column.setPreferredWidth(colWidths[i]);
        }

        // Attach event listeners to this component
        getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                handleTableSelectionEvent(evt);
            }
        });
    }

    /**
     * Loads a class by name. A missing class is rethrown as an Error, so callers need no
     * checked-exception handling.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Accessor for stored table row selection
     * @return Integer - the index of the stored table row selection
     */
    public int getStoredRowSelection()
    {
        return m_StoredTableRowSelection;
    }

    /**
     * ListSelectionListener's callback is forwarded to the Table by the inner
     * class
     */
    void handleTableSelectionEvent(ListSelectionEvent evt)
    {
        // Skips intermediate events while a selection gesture is still changing, so the view is
        // updated once per final selection.
        if (evt.getValueIsAdjusting())
            return;

        // This is a view row index. getDeviceNode translates it through the sort order. An empty
        // selection (-1) is ignored and keeps the previous stored row.
        int viewIndex = getSelectionModel().getMinSelectionIndex();
        if (viewIndex != -1)
        {
            setStoredRowSelection(viewIndex);
            DeviceTableModel tableModel = (DeviceTableModel) getModel();
            DeviceNode deviceNode = tableModel.getDeviceNode(viewIndex);
            // The component is marked as selected before the node, then popup menus are refreshed
            // for the new selection.
            m_DeviceView.setSelectedComponent(this);
            m_DeviceView.setSelectedNode(this, deviceNode);
            m_DeviceView.displayPopupMenus(false);
        }
    }

    /**
     * Overrides JComponent.
     * 
     * @return false.
     */
    public boolean isManagingFocus()
    {
        // Returning false lets the focus traversal keys move focus out of the table.
        return false;
    }

    /**
     * This method is called by Swing when a mouse event occurs over the table.
     * We overrode this method so we could intercept popup menu triggers and
     * display a popup menu.
     * 
     * @param evt the event that triggered this call.
     */
    protected void processMouseEvent(MouseEvent evt)
    {

        int row = rowAtPoint(evt.getPoint());

        // Events over empty table area below the last row are dropped here and never reach the
        // default Swing mouse handling.
        if (row == -1)
            return;

        // Popup triggers skip super.processMouseEvent. Instead the clicked row is selected
        // explicitly, so the popup acts on that row.
        if (evt.isPopupTrigger())
        {
            requestFocus();
            DeviceNode deviceNode = (((DeviceTableModel) getModel()).getDeviceNode(row));
            if (deviceNode != null)
            {
                setRowSelectionInterval(row, row);
                m_DeviceView.showPopupMenu(deviceNode, this, evt);
            }
        }
        else
        {
            // Default handling runs first, so a double-click has already updated the row selection
            // before the manage action is invoked.
            super.processMouseEvent(evt);

            if (evt.getID() == MouseEvent.MOUSE_CLICKED && evt.getClickCount() == 2)
            {
                DeviceNode deviceNode = (((DeviceTableModel) getModel()).getDeviceNode(row));
                m_DeviceView.setSelectedNode(this, deviceNode);
                // Only manageable domain nodes trigger the action registered in the action map
                // under the ManageAction class.
                if (deviceNode.getDomainNode().isManageable())
                {
                    m_ActionMap.get(manageActionClass != null ? manageActionClass : 
                    	(manageActionClass = classForName("zaltevo.dmv.ManageAction"))).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, ""));
                }
            }

        }
    }

    /**
     * This method is overridden to enforce the row selection model and updates
     * the selected node of the view based on selection.
     * 
     * @param begin An int indicating the beginning of the interval.
     * @param end An int indicating the end of the interval.
     */
    public void setRowSelectionInterval(int begin, int end)
    {
        // Out-of-range or -1 bounds are ignored silently instead of throwing. tableChanged relies
        // on this when the row it computes no longer exists.
        if (begin == -1 || begin >= getRowCount() || end == -1 || end >= getRowCount())
        {
            return;
        }

        super.setRowSelectionInterval(begin, end);
        // Only begin is stored and passed to the view; with single selection, begin and end are
        // the same row.
        setStoredRowSelection(begin);
        DeviceTableModel tableModel = m_DeviceModel.getDeviceTableModel();
        DeviceNode selectedNode = tableModel.getDeviceNode(begin);
        m_DeviceView.setSelectedNode(this, selectedNode);
    }

    /**
     * Method sets the stored table row selection for table component.
     * @param rowIndex Integer - value storing table row selection
     */
    public void setStoredRowSelection(int rowIndex)
    {
        m_StoredTableRowSelection = rowIndex;
    }

    /**
     * This method is called after the table changes. If this is a delete, the
     * row selection is moved to the previous row, or to the tree when the table
     * is empty.
     * 
     * @param tme A TableModelEvent indicating the structural change.
     */
    public void tableChanged(TableModelEvent tme)
    {
        // The superclass runs first so getRowCount() already reflects the deleted rows.
        super.tableChanged(tme);
        if (tme.getType() == TableModelEvent.DELETE)
        {
            // Selection moves up one row from the stored row. Example: stored row 3 selects row 2.
            // Stored row 0 gives -1, which is handled below.
            int newSelectionRow = getStoredRowSelection() - 1;
            if (newSelectionRow == -1)
            {
                // If rows remain, the first row is selected. If the table is now empty, selection
                // and focus move to the root node of the device tree.
                if (getRowCount() > 0)
                {
                    setRowSelectionInterval(0, 0);
                }
                else
                {
                    m_DeviceView.setSelectedNode(this, (DeviceNode) m_DeviceModel.getDeviceTreeModel().getRoot());
                    m_DeviceView.setSelectedComponent(m_DeviceView.getDeviceTree());
                    m_DeviceView.getDeviceTree().requestFocus();
                }
            }
            else
            {
                setRowSelectionInterval(newSelectionRow, newSelectionRow);
            }
        }
        // restore focus if we lost it
        if (m_DeviceView != null && m_DeviceView.getSelectedComponent() == this)
            requestFocus();
    }
}
