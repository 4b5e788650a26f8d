package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.ThermalSensorInfo;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import zaltevo.v0840api09.symbol.ThermalSensorStatus;

/**
 * ThermalSensorComponentsCard - This class builds and displays the Thermal 
 * Sensor Component information on the tray configuration panel.
 *
 * @see ComponentsCard
 * @see zaltevo.v0840api09.sam.jal.ThermalSensorInfo
 */ 
public class ThermalSensorComponentsCard extends ComponentsCard {

   // Icon resource key for the tray components list label
   private String m_TrayComponentsListIcon;

   /**
    * Construct the Thermal Sensor Components Card
    * @param thermalSensorList The list of thermal sensors.
    */
   public ThermalSensorComponentsCard(Object thermalSensorList[]) {
      super(thermalSensorList);

      buildComponentCard();
   }

   /** 
    * buildComponentEntry - Create a Label component object 
    * representing the thermal sensor passed in.
    * @param obj The thermal sensor object to be configured into a user interface object.
    */
   protected JComponent buildComponentEntry(Object obj) {
      // Cast the abstract object as a ThermalSensorInfo object.

      ThermalSensorInfo thermalSensorObj = (ThermalSensorInfo) obj;

      // m_OneArgument is shared with the panel label, and slot 0 is overwritten before each
      // format.
      JLabel componentEntryObject = new WorkaroundJLabel();
      // Set the status
      switch (thermalSensorObj.getStatus().getValue()) {
         case ThermalSensorStatus.THERMAL_SENSOR_STAT_NOMINAL_TEMP_EXCEED:
         {
            m_OneArgument[0] = Resource.getString("NOMINAL_TEMP_EXCEED");
            m_TrayComponentsListIcon = "ICON_TEMP_NOMINAL_EXCEEDED";
            componentEntryObject.setIcon(
               Resource.getIcon(getClass(), "ICON_TEMP_NOMINAL_EXCEEDED"));
            break;
         }  

         case ThermalSensorStatus.THERMAL_SENSOR_STAT_REMOVED:
         {
            m_OneArgument[0] = Resource.getString("REMOVED");
            m_TrayComponentsListIcon = "ICON_TEMPERATURE_NEEDS_ATTENTION";
            componentEntryObject.setIcon(
               Resource.getIcon(getClass(), "ICON_TEMPERATURE_NEEDS_ATTENTION"));
            break;
         }
 
         case ThermalSensorStatus.THERMAL_SENSOR_STAT_MAX_TEMP_EXCEED:
         {
            m_OneArgument[0] = Resource.getString("MAX_TEMP_EXCEED");
            m_TrayComponentsListIcon = "ICON_TEMP_MAX_EXCEEDED";
            componentEntryObject.setIcon(
               Resource.getIcon(getClass(), "ICON_TEMP_MAX_EXCEEDED"));
            break;
         }
         
         case ThermalSensorStatus.THERMAL_SENSOR_STAT_UNKNOWN:
         {
            m_OneArgument[0] = Resource.getString("UNKNOWN");
            m_TrayComponentsListIcon = "ICON_TEMPERATURE_NEEDS_ATTENTION";
            componentEntryObject.setIcon(
               Resource.getIcon(getClass(), "ICON_TEMPERATURE_NEEDS_ATTENTION"));
            break;
         }

         default:
         {
            m_OneArgument[0] = Resource.getString("OPTIMAL");
            m_TrayComponentsListIcon = "ICON_TEMPERATURE_OPTIMAL";
            componentEntryObject.setIcon(
               Resource.getIcon(getClass(), "ICON_TEMPERATURE_OPTIMAL"));
         }
      }

      // The pattern receives the status text as {0}. MessageFormat treats single quotes in the
      // pattern as escapes.
      componentEntryObject.setText(
         MessageFormat.format(Resource.getString("THERMAL_SENSOR_STATUS"), 
            m_OneArgument));
      return componentEntryObject;
   }

   /**
    * buildComponentPanelLabel - Create the tray component panel label 
    * for the Thermal Sensor list passed in.
    */
   protected JLabel buildComponentPanelLabel() {
      JLabel label = new WorkaroundJLabel();
      setFontToBold(label);
      // Passing a string rather than an int keeps MessageFormat from grouping digits, so 1000
      // stays 1000 and not a locale-grouped 1,000.
      m_OneArgument[0] = Integer.toString(m_TotalCount);
      label.setText(
         MessageFormat.format(Resource.getString("TRAY_COMPONENTS_SENSOR_COUNT"),
            m_OneArgument));
      return label;
   }  

   /**
    * buildTrayComponentsListLabel - Create the tray component list 
    * label for the Thermal Sensor panel.
    */
   protected JLabel buildTrayComponentsListLabel() {
      JLabel label = new WorkaroundJLabel();
      // The icon key is the one left by the most recent buildComponentEntry call, so it follows
      // the last sensor built.
      label.setIcon(Resource.getIcon(getClass(), m_TrayComponentsListIcon));
      label.setText(Resource.getString("TRAY_COMPONENTS_SENSOR"));
      label.setDisplayedMnemonic(
         Resource.getChar("TRAY_COMPONENTS_SENSOR_MNEMONIC"));
      return label;
   }
}
