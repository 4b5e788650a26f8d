package zaltevo.v0840api09.sam.volume;

import zaltevo.v0840api09.sam.util.CapacityConverter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Combo box of capacity units that tracks the chosen index for the unit and divisor lookups.
 */
public class CapacityUnitsJComboBox
  extends JComboBox
  implements ItemListener
{
  /**
   * Stays 0, the first unit, if no entry equals DEFAULT_CAPACITY_UNITS.
   */
  private int m_SelectedIndex = 0;

  ///////////////////////////////////////////////////////////////////////////
  // CapacityUnitsJComboBox Constructor
  //
  public  CapacityUnitsJComboBox()
  {
    int numItems = CapacityConverter.SUPPORTED_CAPACITY_UNITS.length;
    String comboItem;

    /*
    The default item is determined by CapacityConverter.DEFAULT_CAPACITY_UNITS.
    */
    for( int indx = 0; indx < numItems; ++indx )
    {
    /*
      Insert the current item into the combo box.
    */
      comboItem = CapacityConverter.SUPPORTED_CAPACITY_UNITS[indx];
      addItem( comboItem );

    /*
      If the current item is the default item, make note of the combo
      box index at which it is found.
    */
      if( comboItem.equals( CapacityConverter.DEFAULT_CAPACITY_UNITS ) )
        m_SelectedIndex = indx;
    }
  /*
    make the default capacity unit "selected". Then register this
    object as the combo box's ItemListener. Its itemStateChanged()
    method will be called each time the user changes the combo box.
  */
    setSelectedIndex( m_SelectedIndex );
    // Registered after the items are added and the default is selected, so the selection made by
    // addItem does not overwrite m_SelectedIndex.
    addItemListener( this );
  }

  ///////////////////////////////////////////////////////////////////////////
  // getCapacityUnitsAsString
  //
  // This method is called to get the currently selected capacity units
  // as a string (e.g., "MB", "GB", etc.).
  //
  public  String  getCapacityUnitsAsString()
  {
  // An index outside the list, such as -1 with no selection, gives an empty string.
  return( m_SelectedIndex > -1 &&
          m_SelectedIndex < CapacityConverter.SUPPORTED_CAPACITY_UNITS.length
        ?
          CapacityConverter.SUPPORTED_CAPACITY_UNITS[m_SelectedIndex]
        :
          "" );
  }

  ///////////////////////////////////////////////////////////////////////////
  // getDivisor
  //
  // This method returns the divisor that must be use to covert a number of
  // bytes to the currently selected capacity units.
  //
  public  long  getDivisor()
  {
  // Bytes divided by this value give the chosen unit. For example, a divisor of 1,048,576 turns
  // 8,388,608 bytes into 8. An index outside the list gives 1, leaving bytes unchanged.
  return( m_SelectedIndex > -1 &&
          m_SelectedIndex <
          CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS.length
        ?
          CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[m_SelectedIndex]
        :
          1 );
  }

  ///////////////////////////////////////////////////////////////////////////
  // getUnit
  //
  // This method returns the current selected unit as an integer.
  //
  public int  getUnit()
  {
    // The index into SUPPORTED_CAPACITY_UNITS; it can be -1 when nothing is selected.
    return m_SelectedIndex;
  }
    ///////////////////////////////////////////////////////////////////////////
    // itemStateChanged
    //
    // This method is called each time the user changes the combo box.
    //
    public  void  itemStateChanged( ItemEvent e )
    {
        /*
          Record the changes to the combo box.
        */
        m_SelectedIndex = getSelectedIndex();
    }
}
