/*
 * Swing table model showing one row per registrant. It decodes every registrant into a row array
 * up front through the shared PersistentReservationsDecoder, then serves cells from that cached
 * list. Column metadata is delegated to the decoder, and resetData rebuilds the list and notifies
 * listeners.
 */
package zaltevo.v0840api09.sam.toolsbroker.persistentreservations;

import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.symbol.Registrant;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class RegistrationTableModel extends AbstractTableModel
{
    private PersistentReservationsDecoder m_Decoder;
    private Vector m_DecodedRegistrants;

    public RegistrationTableModel(PersistentReservationsDecoder decoder, Registrant[] registrants, StorageArrayInfo arrayInfo)
    {
        m_Decoder = decoder;

        decodeRegistrants(registrants, arrayInfo);
    }

    private void decodeRegistrants(Registrant[] registrants, StorageArrayInfo arrayInfo)
    {
        // Replaces the whole list on every call rather than appending, so rows from a previous
        // registrant array never remain.
        m_DecodedRegistrants = new Vector(registrants.length);

        for (int i = 0; i < registrants.length; i++)
        {
            m_DecodedRegistrants.addElement(m_Decoder.decodeRegistrationEntry(registrants[i], arrayInfo));
        }
    }

    public Class getColumnClass(int column)
    {
        return m_Decoder.getRegistrationColumnClass(column);
    }

    public int getColumnCount()
    {
        return m_Decoder.getRegistrationColumnCount();
    }

    public String getColumnName(int column)
    {
        return m_Decoder.getRegistrationColumnName(column);
    }

    public int getRowCount()
    {
        return m_DecodedRegistrants.size();
    }

    /**
     * Row and column index straight into the cached arrays; an index outside them throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getValueAt(int row, int column) throws ArrayIndexOutOfBoundsException
    {
        Object[] data = (Object[])m_DecodedRegistrants.elementAt(row);

        return data[column];
    }

    public void resetData(Registrant[] registrants, StorageArrayInfo arrayInfo)
    {
        decodeRegistrants(registrants, arrayInfo);

        // Fired after the rows are replaced so the table re-reads its row count and every cell.
        fireTableDataChanged();
    }
}
