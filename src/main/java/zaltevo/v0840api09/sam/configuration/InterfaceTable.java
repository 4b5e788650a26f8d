package zaltevo.v0840api09.sam.configuration;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The interface tables of the controller dialogs: one row selectable at a time, no cell
 * editable, and the dialog told of each change of the selected row.
 */
public class InterfaceTable extends JTable
{
    public InterfaceTable(FibreHostInterfaceDialog dialog)
    {
        super();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
        getSelectionModel().addListSelectionListener(dialog);
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
