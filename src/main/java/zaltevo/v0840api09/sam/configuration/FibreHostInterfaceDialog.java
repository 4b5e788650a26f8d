package zaltevo.v0840api09.sam.configuration;

import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.profile.ControllerProfileUtils;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.FibreInterface;
import zaltevo.v0840api09.symbol.IOInterfaceType;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The base of the controller dialogs that show the controller's host interfaces in a table: the
 * host interface panel, the table, and the refresh of the interfaces from the controller itself
 * before the dialog shows (getHostInterfaces, then showDialog). For a fibre interface a row holds
 * the channel, the current loop ID, the preferred loop ID (a LoopID, column 2), the port's NL
 * port ID, its maximum and current rates, rate control and link status, and its port name (a
 * byte array in column 8, which is not shown).
 */
public abstract class FibreHostInterfaceDialog extends ParentModalDialog implements ListSelectionListener
{
    /** The column of the preferred loop ID. */
    static final int PREFERRED_ID_COLUMN = 2;
    /** The column of the port name, kept in the model but not shown. */
    static final int PORT_NAME_COLUMN = 8;

    protected StorageArrayFacade m_Facade;
    protected ControllerInfo m_Controller;
    protected HelpBroker m_HelpBroker;
    /**
     * The controller's host interfaces: those of the array information until getHostInterfaces
     * has asked the controller.
     */
    protected IOInterfaceTypeData[] m_HostInterfaceList;
    protected JPanel m_HostInterfacePanel;
    protected JLabel m_HostInterfaceLabel;
    protected InterfaceTable m_HostInterfaceTable;
    protected ControllerPropertiesTableModel m_HostTableModel;

    private BusyWindow m_BusyWindow = null;
    private Window m_Parent;

    public FibreHostInterfaceDialog(Window parent, StorageArrayFacade facade,
                                    ControllerInfo controller, HelpBroker helpBroker)
    {
        super(parent);
        m_Parent = parent;
        m_Facade = facade;
        m_Controller = controller;
        m_HelpBroker = helpBroker;
        m_HostInterfaceList = controller.getHostInterfaces();
        if (m_HostInterfaceList == null)
            m_HostInterfaceList = new IOInterfaceTypeData[0];

        m_HostInterfacePanel = new JPanel(new BorderLayout(0, 2));
        m_HostInterfaceLabel = new WorkaroundJLabel(Resource.getString("HOST_INTERFACE_TABLE_LABEL_FIBRE"));
        m_HostInterfaceTable = new InterfaceTable(this);
        m_HostInterfaceTable.setRowSelectionAllowed(false);
        m_HostInterfaceLabel.setLabelFor(m_HostInterfaceTable);
        setHostTable();

        JScrollPane scrollPane = new JScrollPane(m_HostInterfaceTable);
        scrollPane.setPreferredSize(new Dimension(560, 70));
        scrollPane.setMinimumSize(new Dimension(200, 70));
        m_HostInterfacePanel.add(m_HostInterfaceLabel, BorderLayout.NORTH);
        m_HostInterfacePanel.add(scrollPane, BorderLayout.CENTER);
        addEscapeListener(m_HostInterfaceTable);
    }

    /**
     * Shows the dialog, once its host interfaces are in the table.
     */
    protected abstract void showDialog();

    /**
     * Asks the controller for its host interfaces behind the busy window, fills the table with
     * them and shows the dialog. When the controller cannot be asked, its error is shown and the
     * dialog shows the interfaces of the array information.
     */
    protected void getHostInterfaces()
    {
        m_BusyWindow = new BusyWindow(m_Parent);
        m_BusyWindow.setVisible(true);

        new BackgroundTask(new HostInterfacesComplete())
        {
            public void performOp() throws ManagementOperationFailedException
            {
                IOInterfaceTypeData[] interfaces = m_Facade.getControllerHostInterfaces(m_Controller);
                if (interfaces != null)
                    m_HostInterfaceList = interfaces;
            }
        }.start();
    }

    /**
     * The current loop ID as the tables show it.
     */
    protected String formatLoopID(int loopID)
    {
        return SamUtilities.idToString(loopID);
    }

    /**
     * A fibre rate (in hundredths of a Gb/s, as the interfaces hold it) as the tables show it.
     */
    protected String speedToString(int speed)
    {
        Object[] args = { new Integer(speed / 100) };
        return MessageFormat.format(Resource.getString("FIBRE_SPEED"), args);
    }

    /**
     * Shows the new preferred loop ID of a row; a row below 0 changes nothing.
     */
    protected void updateLoopID(int row, int value)
    {
        if (row < 0 || row >= m_HostTableModel.getRowCount())
            return;
        m_HostTableModel.setValueAt(new LoopID(value), row, PREFERRED_ID_COLUMN);
    }

    /**
     * Fills the host table from m_HostInterfaceList: a row for each fibre interface.
     */
    private void setHostTable()
    {
        Vector headings = new Vector();
        Vector data = new Vector();

        headings.addElement(Resource.getString("COLUMN_HEADING_CHANNEL"));
        headings.addElement(Resource.getString("COLUMN_HEADING_CURRENT_ID"));
        headings.addElement(Resource.getString("COLUMN_HEADING_PREFERRED_ID"));
        headings.addElement(Resource.getString("COLUMN_HEADING_NL_PORT_ID"));
        headings.addElement(Resource.getString("COLUMN_HEADING_MAX_RATE"));
        headings.addElement(Resource.getString("COLUMN_HEADING_CURRENT_RATE"));
        headings.addElement(Resource.getString("COLUMN_HEADING_RATE_CONTROL"));
        headings.addElement(Resource.getString("COLUMN_HEADING_LINK_STATUS"));
        headings.addElement(Resource.getString("COLUMN_HEADING_PORT_NAME"));

        for (int i = 0; i < m_HostInterfaceList.length; i++)
        {
            // 2 is a fibre interface
            if (m_HostInterfaceList[i].getInterfaceType().getValue() != IOInterfaceType.IO_IF_FC)
                continue;
            FibreInterface fibre = m_HostInterfaceList[i].getFibre();
            Vector row = new Vector();
            row.addElement(new Integer(fibre.getChannel()));
            row.addElement(formatLoopID(fibre.getLoopID()));
            row.addElement(new LoopID(fibre.getHardAddress()));
            row.addElement(SamUtilities.byteToString(fibre.getPortId(), true));
            row.addElement(speedToString(fibre.getMaxSpeed()));
            row.addElement(speedToString(fibre.getSpeed()));
            row.addElement(SamUtilities.getInterfaceControlString(fibre));
            row.addElement(ControllerProfileUtils.getLinkStatus(fibre));
            row.addElement(fibre.getPortName());
            data.addElement(row);
        }

        m_HostTableModel = new ControllerPropertiesTableModel(this, data, headings);
        m_HostInterfaceTable.setModel(m_HostTableModel);
        // The port name identifies the port to the array; it is not shown.
        TableColumn portName = m_HostInterfaceTable.getColumnModel().getColumn(PORT_NAME_COLUMN);
        m_HostInterfaceTable.removeColumn(portName);
    }

    private void closeBusyWindow()
    {
        if (m_BusyWindow != null)
        {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
    }

    private class HostInterfacesComplete implements BackgroundTaskComplete
    {
        public void done()
        {
            closeBusyWindow();
            setHostTable();
            showDialog();
        }

        public void handleException(Exception e)
        {
            closeBusyWindow();
            String message = (e instanceof ManagementOperationFailedException)
                ? SamResource.getErrorString(((ManagementOperationFailedException) e).getJALReturnCode())
                : e.toString();
            new MessageBox(m_Parent, SamResource.getGlobalString("ERROR"), message, 18, 4, 10).setVisible(true);
            setHostTable();
            showDialog();
        }
    }

    /**
     * The model of the interface tables: the rows and headings given, no cell editable.
     */
    public static class ControllerPropertiesTableModel extends DefaultTableModel
    {
        /**
         * @param dialog the dialog showing the table
         * @param data the rows, each a Vector
         * @param headings the column headings
         */
        public ControllerPropertiesTableModel(FibreHostInterfaceDialog dialog, Vector data, Vector headings)
        {
            super(data, headings);
        }

        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    }
}
