package zaltevo.v0840api09.sam.toolsbroker.persistentreservations;

import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.symbol.PersistentRegistration;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * PersistentReservation envelope volume table model class. This is the model
 * for the top level table (volumes.)
 */

class VolumeTableModel extends AbstractTableModel {
    private PersistentReservationsDecoder m_Decoder;
    /**
     * One decoded Object[] per registration, in input order, so a table row index equals the index
     * in the registrations array.
     */
    private Vector m_DecodedRegistrations;


    /**
     * Constructor for the VolumeTableModel object.
     *
     * @param decoder PersistentReservationsDecoder object
     * @param registrations array of PersistentRegistration data
     * @param info StorageArrayInfo object
     */

    public VolumeTableModel(PersistentReservationsDecoder decoder, PersistentRegistration[] registrations,
            StorageArrayInfo info) {
        m_Decoder = decoder;
        decodePersistentRegistrations(registrations, info);
    }


    /**
     * Decode the persistent registration data for interpretation by a table.
     *
     * @param registrations array of PersistentRegistration data
     * @param info StorageArrayInfo object
     */

    private void decodePersistentRegistrations(PersistentRegistration[] registrations, StorageArrayInfo info) {
        // A new Vector replaces the old one rather than clearing it, so a row fetched before a
        // reset keeps its old values. A null array throws here.
        m_DecodedRegistrations = new Vector(registrations.length);

        for (int i = 0; i < registrations.length; i++) {
            m_DecodedRegistrations.addElement(m_Decoder.decodeVolumeEntry(registrations[i], info));
        }
    }


    /**
     * Get the column class for the specified column.
     *
     * @param column the column number
     * @return the column class
     */

    public Class getColumnClass(int column) {
        // Column metadata comes from the decoder, so the table headings match the names written by
        // SavePersistentReservationsThread.
        return m_Decoder.getVolumeColumnClass(column);
    }


    /**
     * Return the number of columns in the table.
     *
     * @return the number of columns in the table
     */

    public int getColumnCount() {
        return m_Decoder.getVolumeColumnCount();
    }


    /**
     * Get the column name.
     *
     * @param column the column number
     * @return the column name
     */

    public String getColumnName(int column) {
        return m_Decoder.getVolumeColumnName(column);
    }


    /**
     * Get the decoded row data.
     *
     * @param row the row number for the data
     * @return the decoded row data
     */

    public Object[] getDecodedRow(int row) {
        return (Object[])m_DecodedRegistrations.elementAt(row);
    }


    /**
     * Get the row count for the table.
     *
     * @return the row count for the table
     */

    public int getRowCount() {
        return m_DecodedRegistrations.size();
    }


    /**
     * Get the cell value for the specific row, column.
     *
     * @param row the desired row
     * @param column the desired column
     * @return the cell value
     */

    public Object getValueAt(int row, int column) {
        Object[] data = (Object[])m_DecodedRegistrations.elementAt(row);
        // column must be less than the decoded row's length, or this throws
        // ArrayIndexOutOfBoundsException.
        return data[column];
    }


    /**
     * Reset the table data.
     *
     * @param registrations array of PersistentRegistration data
     * @param info StorageArrayInfo object
     */

    public void resetData(PersistentRegistration[] registrations, StorageArrayInfo info) {
        decodePersistentRegistrations(registrations, info);
        // Listeners are notified only after the new rows are in place, so views re-read the row
        // count and cells from the new data.
        fireTableDataChanged();
    }
}
