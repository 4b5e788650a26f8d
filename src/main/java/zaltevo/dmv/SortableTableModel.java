package zaltevo.dmv;

import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 *  A DefaultTableModel that presents a sorted view of its rows through an
 *  index map from view rows to true rows. When the true model reports a change
 *  that does not come from this object, the map is reset to a one-to-one
 *  mapping.
 *
 */
public class SortableTableModel extends DefaultTableModel implements TableModelListener
{
  /**
   * Maps view row to true row: m_Map[viewRow] is the index in the underlying data. It is rebuilt
   * as the identity whenever the true model reports a change from elsewhere.
   */
  private int[] m_Map = null;
  // The model being managed.
  private TableModel m_TrueModel = null;
  static Class numberClass;
  static Class stringClass;
  static Class booleanClass;
  static Class dateClass;

  public SortableTableModel()
  {
    setTrueModel(this);
  }

  public SortableTableModel(TableModel model)
  {
    setTrueModel(model);
  }

  /**
   * @param rowData
   */
  public void addRow(Vector rowData)
  {
    // Sized before super.addRow, so the length equals the new row count. The appended row maps to
    // itself because it goes at the end of the true data.
    int[] tempMap = new int[getRowCount() + 1];
    System.arraycopy(m_Map, 0, tempMap, 0, m_Map.length);
    for (int i = m_Map.length; i < tempMap.length; i++)
    {
      tempMap[i] = i;
    }
    m_Map = tempMap;
    super.addRow(rowData);
    this.setNumRows(m_Map.length);
  }

  /**
   * @param rowData
   */
  public void addRow(Object[] rowData)
  {
    int[] tempMap = new int[getRowCount() + 1];
    System.arraycopy(m_Map, 0, tempMap, 0, m_Map.length);
    for (int i = m_Map.length; i < tempMap.length; i++)
    {
      tempMap[i] = i;
    }
    m_Map = tempMap;
    super.addRow(rowData);
    this.setNumRows(m_Map.length);
  }

  static Class classForName(String className)
  {
    try
    { return Class.forName(className); }
    catch (ClassNotFoundException exception)
    { throw new NoClassDefFoundError(exception.getMessage()); }
  }


  /**
   *  Compares two objects of the given class; subclasses may override it to
   *  change how objects are ordered. The comparison rules are applied in the
   *  following order: <ol> <li>if the class directly extends Number, the
   *  double values are compared</li> <li>if the class is String, the
   *  lower-cased strings are compared</li> <li>if the class is Boolean, false
   *  sorts before true</li> <li>if the class is Date, the times are
   *  compared</li> </ol> In the case of data types not covered by the rules
   *  above, the two objects are compared by converting them to their
   *  lower-cased string representation, then comparing the strings.
   *
   * @param objClass The class representing the two objects to be compared.
   * @param obj1 The first object to compare.
   * @param obj2 The second object to compare.
   * @return int
   *    <ul>
   *       <li>negative -- obj1 is less than obj2.</li>
   *       <li>0 -- obj1 is equal to obj2.</li>
   *       <li>positive -- obj1 is greater than obj2.</li>
   *    </ul>
   *
   */
  protected int compareObjects(
    Class objClass,
    Object obj1,
    Object obj2)
  {

    // Only direct subclasses of Number, such as Integer or Double, match here; a class further
    // down the hierarchy falls through to the string comparison. A NaN on either side gives 1.
    if (objClass.getSuperclass() == 
        (numberClass != null ?
         numberClass :
         (numberClass = classForName("java.lang.Number"))))
    {
      double d1 = ((Number) obj1).doubleValue();
      double d2 = ((Number) obj2).doubleValue();
      if (d1 == d2)
        return 0;
      if (d1 < d2)
        return -1;
      return 1;
    }
    else if (objClass ==
             (stringClass != null ?
              stringClass :
              (stringClass = classForName("java.lang.String"))))
    {
      // Lower-casing makes "ABC" and "abc" compare equal.
      return (((String) obj1).toLowerCase())
      .compareTo((((String) obj2).toLowerCase()));
    }
    else if (objClass ==
             (booleanClass != null ?
              booleanClass :
              (booleanClass = classForName("java.lang.Boolean"))))
    {
      boolean b1 = ((Boolean) obj1).booleanValue();
      boolean b2 = ((Boolean) obj2).booleanValue();
      if (b1 == b2)
        return 0;
      if (!b1)
        return -1;
      return 1;
    }
    else if (objClass ==
             (dateClass != null ?
              dateClass :
              (dateClass = classForName("java.util.Date"))))
    {
      long n1 = ((Date) obj1).getTime();
      long n2 = ((Date) obj2).getTime();
      if (n1 == n2)
        return 0;
      if (n1 < n2)
        return -1;
      return 1;
    }
    else
    {
      // If the classes are not known, convert them to String
      // and do a string comparison.
      String s1 = obj1.toString().toLowerCase();
      String s2 = obj2.toString().toLowerCase();
      return s1.compareTo(s2);
    }
  }

  /**
   *  Compares two rows column by column in the order given by sortColumns and
   *  returns the first non-zero result.
   *
   * @param row1 A row in the table for comparison.
   * @param row2 A row in the table for comparison.
   * @param sortColumns
   * @return int
   */
  protected int compareRows(int row1, int row2, Vector sortColumns)
  {
    int result = 0;
    for (int i = 0; i < sortColumns.size(); i++)
    {
      // Columns are tried in the order listed; with no columns the result is 0.
      int sortColumn = ((Integer) sortColumns.elementAt(i)).intValue();
      result = compareRowsByColumn(row1, row2, sortColumn);
      if (result != 0)
      {
        break;
      }
    }
    return result;
  }

  /**
   *  Method to determine the equality of two rows for a given column. In the base
   *  class this method only compares the table data objects. If other data is
   *  associated with the table data objects (such as selection mapping in the
   *  case of a tree), it must be added here.
   *
   * @param row1 A row in the table for comparison.
   * @param row2 A row in the table for comparison.
   * @param column The table data column for comparison.
   * @return 0 -- the contents of the two row objects are the same.
   */
  protected int compareRowsByColumn(int row1, int row2, int column)
  {
    // Uses super.getValueAt because row1 and row2 are true row indexes taken from the map, not
    // view rows.
    Class objClass = getColumnClass(column);
    Object obj1 = super.getValueAt(row1, column);
    Object obj2 = super.getValueAt(row2, column);
    // Check for nulls.
    // If both values are null, return 0.
    if (obj1 == null && obj2 == null)
      return 0;
    else if (obj1 == null)
      // Define null less than everything.
      return -1;
    else if (obj2 == null)
      return 1;

    return compareObjects(objClass, obj1, obj2);
  }


  /**
   * @param viewRow
   * @return The trueRowIndex value
   */
  public int getTrueRowIndex(int viewRow)
  {
    // A view row past the end gives -1; a negative one throws.
    if (viewRow >= m_Map.length)
    {
      return -1;
    }
    return m_Map[viewRow];
  }

  /**
   *  This method returns the value at the given view row and column, mapped
   *  onto the underlying row.
   *
   * @param row The row number to identify the row that contains the value to
   *    retrieve.
   * @param column The column number to identify the column that contains the
   *    value to retrieve.
   * @return The object contained in the specified table row and column number.
   *
   */
  public Object getValueAt(int row, int column)
  {
    // row is a view row and is translated through the map.
    return super.getValueAt(m_Map[row], column);
  }

  /**
   * @param row The row number of the value to return.
   * @param column The column number of the value to return.
   * @return true -- if the selected cell (specified by the row and column number
   *    passed in) is editable.
   *
   */
  public boolean isCellEditable(int row, int column)
  {
    return super.isCellEditable(m_Map[row], column);
  }

  /**
   * Removes the row shown at the given view position and renumbers the
   * remaining map entries.
   */
  public void removeRow(int rowNumber)
  {
    int trueRowIndex;
    trueRowIndex = this.getTrueRowIndex(rowNumber);
    int rowCount = getRowCount() - 1;
    int[] tempMap;

    // Example: map [2,0,1] with view row 1 removed (true row 0) becomes [2,1]. Every entry above 0
    // then drops by one, giving [1,0], which matches the two rows left in the true data.
    tempMap = new int[m_Map.length - 1];
    System.arraycopy(m_Map, 0, tempMap, 0, rowNumber);
    System.arraycopy(m_Map, rowNumber + 1, tempMap, rowNumber, (rowCount - rowNumber));
    //Now, cleanup in the array
    for (int i = 0; i < tempMap.length; ++i)
    {
      if (tempMap[i] > trueRowIndex) {
        --tempMap[i];
      }
    }
    m_Map = tempMap;
    // The true row is removed after the map is rebuilt, so the entries already match the shortened
    // data.
    super.removeRow(trueRowIndex);
    this.setNumRows(m_Map.length);
  }


  /**  Initialize the mapping between the unsorted (model) data and a given sorted
   view of that data. */
  protected void resetIndex()
  {
    m_Map = new int[getRowCount()];
    for (int i = 0; i < m_Map.length; i++)
      m_Map[i] = i;
  }

  /**
   *  Initializes the true table model, which is the table model against which
   *  comparisons will be made.
   */
  void setTrueModel(TableModel model)
  {

    if (m_TrueModel != null)
    {
      removeTableModelListener(this);
    }

    m_TrueModel = model;

    // Initially, there is a one-to-one mapping between the model and the view.
    resetIndex();
    // Listen for changes to the true model.
    m_TrueModel.addTableModelListener(this);
  }

  /**  Store the value at a given row and column position. */
  public void setValueAt(Object newValue, int row, int column)
  {
    super.setValueAt(newValue, m_Map[row], column);
  }

  /**
   *  Merge sort that "shuttles" row indexes between the source and dest
   *  arrays, swapping their roles at each level of recursion. The position of
   *  the selected row is tracked while merging and returned.
   *
   * @param source -- array holding the indexes to merge from
   * @param dest -- array receiving the merged indexes
   * @param lowerBound -- first index of the range to sort
   * @param upperBound -- index just past the range to sort
   * @param sortColumns
   * @param ascending
   * @param selectedRow
   * @return int
   *
   */
  private int shuttleSort(
    int[] source,
    int[] dest,
    int lowerBound,
    int upperBound,
    Vector sortColumns,
    boolean ascending,
    int selectedRow)
  {
    // Descending order just negates each comparison.
    int direction = (ascending) ? 1 : -1;
    if (upperBound - lowerBound < 2)
    {
      return selectedRow;
    }

    // Example: bounds 0 and 5 give halves [0,2) and [2,5).
    int midPoint = (lowerBound + upperBound) / 2;
    // The recursive calls swap the arrays, so each half ends up sorted in source, ready to merge
    // into dest. Both arrays must therefore start with the same contents.
    selectedRow = shuttleSort(dest, source, lowerBound, midPoint, sortColumns,
                              ascending, selectedRow);
    selectedRow = shuttleSort(dest, source, midPoint, upperBound, sortColumns,
                              ascending, selectedRow);

    int p1 = lowerBound;
    int p2 = midPoint;

    boolean swappedSelectedRow = false;
    for (int i = lowerBound; i < upperBound; i++)
    {
      // Ties take from the left half, so rows that compare equal keep their order in either
      // direction.
      if (p2 >= upperBound
          || (p1 < midPoint
          && (direction * compareRows(source[p1], source[p2], sortColumns)) <= 0))
      {
        // selectedRow is a position in the array. When the element at that position is merged, its
        // new position i becomes selectedRow. The flag stops a later p1 or p2 that happens to
        // equal the new value from matching again at this level.
        if (!swappedSelectedRow && selectedRow == p1)
        {
          selectedRow = i;
          swappedSelectedRow = true;
        }
        dest[i] = source[p1++];
      }
      else
      {
        if (!swappedSelectedRow && selectedRow == p2)
        {
          selectedRow = i;
          swappedSelectedRow = true;
        }
        dest[i] = source[p2++];
      }
    }
    return selectedRow;
  }

  /**
   * Starts the sort using shuttleSort.
   *
   * @param sortColumns
   * @param ascending
   * @param selectedRow
   * @return The sort value
   */
  protected int sort(Vector sortColumns, boolean ascending, int selectedRow)
  {
    // A clone is required because shuttleSort needs both arrays to start identical. The sorted
    // order is written into m_Map itself. The returned value is the selected row's new view
    // position.
    selectedRow = shuttleSort(m_Map.clone(), m_Map, 0, m_Map.length, sortColumns,
                              ascending, selectedRow);
    // Fired from this object, so tableChanged does not reset the sorted map.
    fireTableDataChanged();

    return selectedRow;
  }


  /**
   *  This method is called when the table model is changed. If the event does
   *  not come from this object, the sorted view of the data is reset to an
   *  unsorted, one-to-one mapping between the model and the view.
   *
   * @param ev The TableModelEvent that has been received.
   *
   */
  public void tableChanged(TableModelEvent ev)
  {


    // Events from this model, such as those fired by sort or addRow, keep the current map when its
    // length still matches the row count. Any other case resets it to a one-to-one mapping.
    if (!ev.getSource().equals(this) || m_Map.length != getRowCount())
    {
      resetIndex();
    }

  }


}
