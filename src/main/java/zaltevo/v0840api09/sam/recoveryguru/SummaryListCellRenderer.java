package zaltevo.v0840api09.sam.recoveryguru;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.RecoveryUtil;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.symbol.FailureTypeEntry;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Draws each FailureTypeEntry in the summary list as a resource text with a matching icon.
 */
class SummaryListCellRenderer extends DefaultListCellRenderer
{
  /**
   * Constructor for the SummaryListCellRenderer class.
   */
  SummaryListCellRenderer()
  {
    return;
  }

  /**
   * Return the specified cell renderer.
   * @param list - the target list.  (JList)
   * @param value - value to display.  (value)
   * @param index - cell index.  (int)
   * @param isSelected - set true for selected cells.  (boolean)
   * @param cellHasFocus - set true to display a focus.  (boolean)
   * @return Component The requested JList component return.  (Component)
   */
  public Component getListCellRendererComponent(
    JList list,
    Object value,
    int index,
    boolean isSelected,
    boolean cellHasFocus)
  {
    // The superclass sets the selection and focus colours first. The text and icon set below then
    // replace the default text it took from value.
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    String summaryText;
    Icon resourceIcon;

    String resourceString;
    FailureTypeEntry failureTypeNode;

    // Every list element must be a FailureTypeEntry; any other value throws ClassCastException
    // here.
    failureTypeNode = (FailureTypeEntry) value;

    // One key serves twice: as is for the global summary text, and with "_ICON" appended for the
    // icon.
    resourceString = RecoveryUtil.failureTypeToString( failureTypeNode.getRecFailureType().getValue() );
    summaryText = SamResource.getGlobalString( resourceString );

    //
    // get the icon resource
    //
    resourceString = resourceString.concat( "_ICON" );

    Trace.println( 14, 
                   "Icon resource string is " + resourceString );

    //----------
    //
    // Map the volume failure resources to the common volume icons.
    //
    if ( resourceString.equals( "DEGRADED_VOLUME_ICON" ) ) {
      // Volume failures use the shared global volume icons instead of guru icons. For example, the
      // key "DEGRADED_VOLUME" becomes "DEGRADED_VOLUME_ICON" and shows ICON_VOLUME_DEGRADED.
      resourceIcon = SamResource.getGlobalIcon( "ICON_VOLUME_DEGRADED" );
    } else if ( resourceString.equals( "FAILED_MODIFYING_VOLUME_ICON" ) ||
                resourceString.equals( "FAILED_MODIFYING_MULTI_RAID_ICON" ) ||
                resourceString.equals( "FAILED_VOLUME_ICON" ) ||
                resourceString.equals( "FAILED_VOLUME_MULTI_RAID_ICON" ) ||
                resourceString.equals( "FAILED_VOLUME_AWAITING_INIT_ICON" ) ) {
      resourceIcon = SamResource.getGlobalIcon( "ICON_VOLUME_FAILED" );
    } else if ( resourceString.equals( "GHOST_VOLUME_ICON" ) ) {
      resourceIcon = SamResource.getGlobalIcon( "ICON_GHOST_VOLUME" );
    } else if ( resourceString.equals( "IMPAIRED_VOLUME_ICON" ) ) {
      resourceIcon = SamResource.getGlobalIcon( "ICON_VOLUME_IMPAIRED" );
    } else {
      // Every other failure type needs its own "_ICON" entry in the recovery guru bundle.
      resourceIcon = RecGuruResource.getIcon( getClass(), resourceString );
    }
    //
    //----------

    setText( summaryText );
    setIcon( resourceIcon );
    // The same renderer instance is returned for every cell, so each call must set both text and
    // icon.
    return this;
  }
}
