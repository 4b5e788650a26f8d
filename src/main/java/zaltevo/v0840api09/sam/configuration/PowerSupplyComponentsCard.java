package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.PowerSupplyInfo;
import zaltevo.v0840api09.sam.profile.TrayProfile;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import zaltevo.v0840api09.symbol.PowerSupplyStatus;

/**
 * One entry per power supply. The failed, removed and unknown counts are tallied while entry icons
 * are built and decide the list label icon.
 */
public class PowerSupplyComponentsCard extends ComponentsCard {
 
    /**
     * Base Constructor
     * 
     * @param   components                  The components to display
     */ 
    public PowerSupplyComponentsCard( Object[] components ) {
        super( components );
        // buildTrayComponentsListLabel reads counters that only buildPowerSupplyIcon increments,
        // so it reflects entries built before it is called.
        buildComponentCard();
    }

    /**
     * Builds and returns a <code>JComponent</code> containing an entry for
     * the specified <code>PowerSupplyInfo</code>.
     *
     * @param   component                   The component being represented
     * @return                              The <code>JComponent</code>
     */
    protected JComponent buildComponentEntry( Object component ) {
        JLabel label = new WorkaroundJLabel();
        PowerSupplyInfo powerSupplyInfo = (PowerSupplyInfo)component;

        //build a strut to put at the bottom of the component
        Component glue = Box.createVerticalStrut( 20 );
    
        //build the panel containing the power supply icon
        //and power supply displayed properties
        JPanel panel = new JPanel( new GridBagLayout() );

	JLabel powerSupplyIcon = buildPowerSupplyIcon( powerSupplyInfo );
	panel.add( powerSupplyIcon, getIconConstraints() );

        JTextArea powerSupplyStatusText = buildPowerSupplyStatusText( powerSupplyInfo );
        // The background matches the panel so the text area does not show as a separate box. The
        // 20 pixel left margin spaces the text from the icon.
        powerSupplyStatusText.setBackground( panel.getBackground() );
        powerSupplyStatusText.setMargin( new Insets( 0, 20, 0, 0 ) );
	panel.add( powerSupplyStatusText, getTextAreaConstraints() );

        //add the strut to the bottom of the panel
	((GridBagLayout)panel.getLayout()).setConstraints( glue, getStrutConstraints() );
        panel.add( glue );
    
        return panel;
    }

    /**
     * Builds and returns the panel label for power supplies
     *
     * @return                              The label
     */
    protected JLabel buildComponentPanelLabel() {
        JLabel panelLabel = new WorkaroundJLabel();

        setFontToBold( panelLabel );

        // m_TotalCount is the single argument of the count message.
        m_OneArgument[ 0 ] = Integer.toString( m_TotalCount );
        panelLabel.setText( MessageFormat.format( Resource.getString("TRAY_COMPONENTS_POWER_SUPPLY_COUNT"), m_OneArgument ) );

        return panelLabel;
    } //buildComponentPanelLabel

    /**
     * Builds and returns an icon label with an icon based on the status of
     * the specified <code>PowerSupplyInfo</code>.
     * 
     * @param  powerSupplyInfo              The <code>PowerSupplyInfo</code>
     * @return                              The icon <code>JLabel</code>
     */
    protected JLabel buildPowerSupplyIcon( PowerSupplyInfo powerSupplyInfo ) {
	JLabel currentIcon = new WorkaroundJLabel();
	
	// Statuses 2 and 3 both show the failed icon but are counted separately, 4 needs attention,
	// and any other value counts as optimal and is not tallied. Building an entry twice counts it
	// twice.
	switch ( powerSupplyInfo.getStatus().getValue() ) {
	    case PowerSupplyStatus.POWER_SUPPLY_STAT_FAILED :
		m_FailedCount++;
		
		currentIcon.setIcon( Resource.getIcon( getClass(), "ICON_POWER_SUPPLY_FAILED" ) );
		break;
	    case PowerSupplyStatus.POWER_SUPPLY_STAT_REMOVED :
		m_RemovedCount++; 
		
		currentIcon.setIcon( Resource.getIcon( getClass(), "ICON_POWER_SUPPLY_FAILED" ) );
		break;
	    case PowerSupplyStatus.POWER_SUPPLY_STAT_UNKNOWN :
		m_UnknownCount++;
		
		currentIcon.setIcon( Resource.getIcon( getClass(), "ICON_POWER_SUPPLY_NEEDS_ATTENTION" ) );
		break;
	    default :
		currentIcon.setIcon( Resource.getIcon( getClass(), "ICON_POWER_SUPPLY_OPTIMAL" ) );
	} // switch power supply status
	
	return currentIcon;
    } // buildPowerSupplyIcon()

    /**
     * Builds and returns a <code>JTextArea</code> listing the displayed
     * properties of the specified <code>PowerSupplyInfo</code> object.
     * 
     * @param  powerSupplyInfo              The <code>PowerSupplyInfo</code>
     * @return                              The <code>JTextArea</code>
     */
    protected JTextArea buildPowerSupplyStatusText( PowerSupplyInfo powerSupplyInfo ) {
        JTextArea powerSupplyStatus = getComponentTextArea();
	Vector powerSupplyList = TrayProfile.getPowerSupplyPropertiesFor( powerSupplyInfo );

	// Element 0 is not listed. Example: a list of 4 properties gives 3 lines, each ending in a
	// newline.
	for ( int counter = 1; counter < powerSupplyList.size(); counter++ )
	    powerSupplyStatus.append( String.valueOf( powerSupplyList.elementAt( counter ).toString() ).concat( "\n" ) );
	
	return powerSupplyStatus;
    } // buildPowerSupplyStatusText()

    /**
     * Builds and returns the tray components list label for
     * power supplies
     *
     * @return                              The list label
     */
    protected JLabel buildTrayComponentsListLabel() {
        JLabel listLabel = new WorkaroundJLabel();

        // A failed or removed supply outranks an unknown one for the list icon.
        if ( m_FailedCount > 0 || m_RemovedCount > 0 )
            listLabel.setIcon( Resource.getIcon( getClass(), "ICON_POWER_SUPPLY_FAILED" ) );
        else if ( m_UnknownCount > 0 )
            listLabel.setIcon( Resource.getIcon( getClass(), "ICON_POWER_SUPPLY_NEEDS_ATTENTION" ) );
	else
            listLabel.setIcon( Resource.getIcon( getClass(), "ICON_POWER_SUPPLY_OPTIMAL" ) );

        listLabel.setText( Resource.getString( "TRAY_COMPONENTS_POWER_SUPPLY" ) );
        listLabel.setDisplayedMnemonic( Resource.getChar( "TRAY_COMPONENTS_POWER_SUPPLY_MNEMONIC" ) );
    
        return listLabel;
    } //buildTrayComponentsListLabel()
}
