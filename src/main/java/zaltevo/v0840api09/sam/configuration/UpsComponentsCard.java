package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.UpsInfo;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import zaltevo.v0840api09.symbol.UPSStatus;

/**
 * Class to create the UPS Component Card for the Configuration panel
 *
 * Shows the status of each UPS in the component list
 */
public class UpsComponentsCard
extends ComponentsCard
{

  //--------------------------------------------------------------------------
  // Instance variables
  //--------------------------------------------------------------------------
  /** tray component list icon indicating whether inuse or not */
  private String m_TrayComponentsListIcon;

  //
  //---------------------------------=----------------------------------------
  //                          c o n s t r u c t o r
  //
  //--------------------------------------------------------------------------
  /**
   * Constructor
   *
   * @param componentList UpsInfo objects to display
   */
  public UpsComponentsCard(Object[] componentList)
  {
    super(componentList);

    // Instantiate the component card gui
    buildComponentCard();
  } // end of constructor

  //--------------------------------------------------------------------------
  /**
   * Build a status label for one UPS
   *
   * @return label for the UPS
   */
  protected JComponent buildComponentEntry(Object component)
  {
    JLabel componentLabel = new WorkaroundJLabel();
    // Every entry in the list passed to the constructor is taken to be a UpsInfo.
    UpsInfo upsInfo = (UpsInfo)component;

    // Set up the "status of ups" label, which changes w/state
    switch (upsInfo.getStatus().getValue())
    {

      // Set icon and display string for the specific state
      case UPSStatus.UPS_STAT_ON_BATTERY :
        // buildTrayComponentsListLabel reads this count, so it reflects the UPS units only after
        // every entry has been built.
        m_OnBatteryCount++;
        // m_OneArgument is a shared buffer, overwritten here and used right away in the format
        // below.
        m_OneArgument[0] = Resource.getString("UPS_ON_BATTERY");
        m_TrayComponentsListIcon = "ICON_UPS_INUSE";
        componentLabel.setIcon(Resource.getIcon(getClass(), "ICON_UPS_INUSE"));
        break;

      default :
        m_OneArgument[0] = Resource.getString("UPS_STANDBY");
        componentLabel.setIcon(Resource.getIcon(getClass(), "ICON_UPS_STANDBY"));
        break;
    } // end switch

    // Put the status label with the actual status of the ups
    componentLabel.setText(MessageFormat.format(Resource.getString("UPS_STATUS"), m_OneArgument));

    return componentLabel;
  }

  //--------------------------------------------------------------------------
  /**
   * Builds the top panel label of the UPS panel
   *
   * @return label for the UPS panel
   */
  protected JLabel buildComponentPanelLabel()
  {
    // Label showing the number of UPS components
    JLabel label = new WorkaroundJLabel();
    setFontToBold(label);
    // The count is passed as a string so MessageFormat applies no number grouping.
    m_OneArgument[0] = Integer.toString(m_TotalCount);
    label.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_UPS_COUNT"), m_OneArgument));
    return label;
  }

  //--------------------------------------------------------------------------
  /**
   * Set the component list label for the UPS panel
   *
   * @return label for the panel
   */
  protected JLabel buildTrayComponentsListLabel()
  {
    // component panel list title label w/different icon for change state
    JLabel label = new WorkaroundJLabel();

    // One UPS on battery is enough to give the whole list the in-use icon.
    if (m_OnBatteryCount > 0)
      label.setIcon(Resource.getIcon(getClass(), "ICON_UPS_INUSE"));
    else
      label.setIcon(Resource.getIcon(getClass(), "ICON_UPS_STANDBY"));

    label.setText(Resource.getString("TRAY_COMPONENTS_UPS"));
    label.setDisplayedMnemonic(Resource.getChar("TRAY_COMPONENTS_UPS_MNEMONIC"));
    return label;
  }


} // end of class UpsComponentsCard
