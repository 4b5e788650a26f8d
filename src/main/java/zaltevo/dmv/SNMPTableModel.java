package zaltevo.dmv;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing SNMP alert destinations by community and trap destination.
 */
public class SNMPTableModel extends AbstractTableModel
{
  /** Number of columns  */
  private static final int MAX_COLUMNS = 2;
  /** Column index for the column containing the SNMP community strings  */
  private static final int COMMUNITY_COLUMN = 0;
  /** Column index for the column containing the SNMP trap destination  */
  private static final int DESTINATION_COLUMN = 1;
  /** Vector containing the SNMP alert destinations  */
  private Vector m_SNMPData = new Vector();
  /**
   * Lazily cached String class; every column reports String.
   */
  static Class stringClass;

  // ----------------------------------------------------------------------
  // Public Methods.
  // ----------------------------------------------------------------------

  // ----------------------------------------------------------------------
  // Constructor
  // Constructor to initialize the array.
  // ----------------------------------------------------------------------

  /**
   * Constructor for the SNMPTableModel object
   *
   * @param snmpData the SNMP destinations to copy into the model
   */
  public SNMPTableModel(Vector snmpData)
  {
    m_SNMPData.removeAllElements();
    for (Enumeration snmpAlertList = snmpData.elements();
         snmpAlertList.hasMoreElements(); )
    {
      // Entries must be SNMPDestination or the cast throws. Null entries are skipped, and each
      // remaining one is wrapped in a new SNMPDestination before it is added.
      SNMPDestination snmpAlert = (SNMPDestination) snmpAlertList.nextElement();
      if (snmpAlert != null)
        addSNMPAlert(new SNMPDestination(snmpAlert));
    }
  }


  /**
   * Add an SNMP alert.
   *
   * @param snmpAlert
   */
  void addSNMPAlert(SNMPDestination snmpAlert)
  {

    // Vector.contains uses equals, so a destination equal to one already listed is not added.
    // Listeners are notified whether or not a row was added.
    if (!m_SNMPData.contains(snmpAlert))
    {
      m_SNMPData.addElement(snmpAlert);
    }
    fireTableDataChanged();
  }


  /**
   * Turns ClassNotFoundException into an Error, so callers need not catch a checked exception.
   */
  static Class classForName(String className)
  {
    try
    { return Class.forName(className); }
    catch (ClassNotFoundException exception)
    { throw new NoClassDefFoundError(exception.getMessage()); }
  }


  /**
   * Delete an SNMP alert from the specified position.
   *
   * @param row
   */
  public void deleteSNMPAlert(int row)
  {
    // A row at or past the end is left alone; a negative row throws from Vector.
    if (row < m_SNMPData.size())
    {
      m_SNMPData.removeElementAt(row);
    }
    fireTableRowsDeleted(row, row);
  }

  /**
   * Obtain an SNMP alert from the specified position.
   *
   * @param row
   */
  public SNMPDestination getAlert(int row)
  {
    // A row at or past the end gives null rather than an exception.
    if (row < m_SNMPData.size())
    {
      return (SNMPDestination) m_SNMPData.elementAt(row);
    }
    return null;
  }

  /**
   * Get the column class for column columnIndex.
   *
   * @param columnIndex
   * @return The columnClass value
   */
  public Class getColumnClass(int columnIndex)
  {
    if (stringClass != null)
      return stringClass;
    return stringClass = classForName("java.lang.String");
  }

  /**
   * Gets the columnCount for this table
   *
   * @return The columnCount value
   */
  public int getColumnCount()
  {
    return MAX_COLUMNS;
  }


  /**
   * @param column
   * @return The columnName value
   */
  public String getColumnName(int column)
  {
    String columnName = null;
    switch (column)
    {
      case COMMUNITY_COLUMN:
        columnName = SalsaResource.getString("ALERT_COLUMN_COMMUNITY");
        break;
      case DESTINATION_COLUMN:
        columnName = SalsaResource.getString("ALERT_COLUMN_DESTINATION");
        break;
      default:
        columnName = SalsaResource.getString("COLUMN_HEADING_ERROR");
        break;
    }
    return columnName;
  }


  /**
   * Gets the rowCount attribute of the SNMPTableModel object
   *
   * @return The rowCount value
   */
  public int getRowCount()
  {
    return m_SNMPData.size();
  }



  /**
   * Gets the valueAt attribute of the SNMPTableModel object
   *
   * @param row the row index
   * @param column the column index
   * @return The valueAt value
   */
  public Object getValueAt(int row, int column)
  {
    SNMPDestination entry = null;
    String retValue = null;
    // A row past the end or an unknown column gives null.
    if (row < m_SNMPData.size())
    {
      entry = (SNMPDestination) m_SNMPData.elementAt(row);
      switch (column)
      {
        case COMMUNITY_COLUMN:
          retValue = entry.getCommunity();
          break;
        case DESTINATION_COLUMN:
          retValue = entry.getTrapDestination();
          break;
        default:
          break;
      }
    }
    return retValue;
  }



  /**
   * Returns false always, since this model does not allow the table cells to be
   * edited directly
   *
   * @param rowIndex
   * @param columnIndex
   * @return false
   *
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }



  void replaceSNMPAlert(SNMPDestination snmpAlert, int row)
  {
    // The row is left unchanged if it is past the end or if an equal destination is already listed
    // anywhere, including at this row itself.
    if ((row < m_SNMPData.size()) && !m_SNMPData.contains(snmpAlert))
    {
      m_SNMPData.setElementAt(snmpAlert, row);
    }
    fireTableRowsUpdated(row, row);
  }

  /**
   * Ignores the value, since the cells are not editable.
   */
  public void setValueAt(Object value, int row, int column)
  {}
}
