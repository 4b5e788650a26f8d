/*
 * Builds the GBIC card of the tray components dialog. Each entry is a status icon beside a text
 * area with four lines: status, where the GBIC is mounted, its in or out port, and its type.
 * Building an icon also counts failed-or-removed and unknown GBICs in inherited counters, and the
 * card's list label takes its icon from those counts. Location text resolves the parent
 * controller, ESM or minihub through the stored array info.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.GbicInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.ControllerGBIC;
import zaltevo.v0840api09.symbol.ControllerGBICType;
import zaltevo.v0840api09.symbol.GBICParentTypeData;
import zaltevo.v0840api09.symbol.GBICStatus;
import zaltevo.v0840api09.symbol.Minihub;
import zaltevo.v0840api09.symbol.MinihubType;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class GbicComponentsCard extends ComponentsCard {

	/**
	 * Array snapshot used to resolve a GBIC's parent controller, ESM or minihub.
	 */
	StorageArrayInfo m_StorageArrayInfo;
	/**
	 * ESM slot numbers read as the left and right ESM.
	 */
	private static final int LOCATION_LEFT = 1;
	private static final int LOCATION_RIGHT = 2;

	public GbicComponentsCard(Object[] components, StorageArrayInfo storageArrayInfo) {
		super(components);
		// Stored before buildComponentCard runs, so anything that call builds can already resolve
		// parents.
		m_StorageArrayInfo = storageArrayInfo;
		buildComponentCard();
	}

	protected JComponent buildComponentEntry (Object component) {
		JComponent componentPanel = null;
		JLabel gbicLabelIcon = null;
		JTextArea textArea = null;
		Component strut = null;
		
		strut = Box.createVerticalStrut(20);
		componentPanel = new JPanel(new GridBagLayout());
							
		// Building the icon updates the failure and unknown counters as a side effect, so building
		// the same entry twice would count it twice.
		gbicLabelIcon = buildGbicLabelIcon((GbicInfo) component);
								
		((GridBagLayout) componentPanel.getLayout()).setConstraints(gbicLabelIcon, getIconConstraints());
		componentPanel.add(gbicLabelIcon);
		textArea = getGbicStatusText((GbicInfo) component);
			
		((GridBagLayout)componentPanel.getLayout()).setConstraints (textArea, getTextAreaConstraints ());
		// The copied background blends the text into the panel, and the 24-pixel left margin keeps
		// the text clear of the icon.
		textArea.setBackground (componentPanel.getBackground ());
		textArea.setMargin(new Insets(0, 24, 0, 0));
		componentPanel.add (textArea);
		
									// Little vertical strut at the end.
		((GridBagLayout)componentPanel.getLayout()).setConstraints (strut, getStrutConstraints ());
		componentPanel.add (strut);
		
		return componentPanel;
	}

	protected JLabel buildComponentPanelLabel () {
		JLabel componentPanelLabel;

		componentPanelLabel = new WorkaroundJLabel ();
		setFontToBold (componentPanelLabel);
		// m_OneArgument is a shared one-slot array, so it is filled right before each format call;
		// here it holds the total count.
		m_OneArgument[0] = Integer.toString (m_TotalCount);
		componentPanelLabel.setText (MessageFormat.format (Resource.getString ("TRAY_COMPONENTS_GBIC_COUNT"), m_OneArgument));

		return componentPanelLabel;
		
	}
	
	private JLabel buildGbicLabelIcon (GbicInfo info) {
		JLabel gbicLabel = null;
		
		gbicLabel = new WorkaroundJLabel();
		// Failed and removed both count as failed, and unknown counts separately; any other status
		// shows the optimal icon and counts nothing.
		switch (info.getStatus().getValue()) {
		case GBICStatus.GBIC_STAT_FAILED:
		case GBICStatus.GBIC_STAT_REMOVED:
			m_FailedCount++;
			gbicLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
			break;
		case GBICStatus.GBIC_STAT_UNKNOWN:
			m_UnknownCount++;
			gbicLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
			break;
		default:
			gbicLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_OPTIMAL"));
			break;

		}
		return gbicLabel;
		
	}

	protected JLabel buildTrayComponentsListLabel () {
		JLabel trayComponentsGbicLabel = null;
		
		trayComponentsGbicLabel = new WorkaroundJLabel ();
		// Failed outranks unknown: with one failed and two unknown GBICs, the list shows the
		// failed icon. The counts cover only entries built before this call.
		if (m_FailedCount > 0) {
			trayComponentsGbicLabel.setIcon (Resource.getIcon (getClass (), "ICON_GBIC_FAILED"));
		} else if (m_UnknownCount > 0) {
			trayComponentsGbicLabel.setIcon (Resource.getIcon (getClass (), "ICON_GBIC_NEEDS_ATTENTION"));
		} else {
			trayComponentsGbicLabel.setIcon (Resource.getIcon (getClass (), "ICON_GBIC_OPTIMAL"));
		}
		
		trayComponentsGbicLabel.setText (Resource.getString ("TRAY_COMPONENTS_GBIC"));
		trayComponentsGbicLabel.setDisplayedMnemonic (Resource.getChar ("TRAY_COMPONENTS_GBIC_MNEMONIC"));
		return trayComponentsGbicLabel;
		
		
	}
	
	private JTextArea getGbicStatusText (GbicInfo info) {
		GBICParentTypeData parentData;
		JTextArea lineArea = null;
		int gbicPort;
		int gbicParentType;
		
		parentData = info.getParentData();
		gbicPort = info.getGbicPort().getValue();
		lineArea = new TextAreaNoFocus();
		// Wrapping is off, so each appended line stays on one row; lines are separated by NEWLINE.
		lineArea.setLineWrap(false);
		
		// Status of GBIC
		m_OneArgument[0] = Profile.getComponentStatusString(8, info.getStatus().getValue());
		// Status line: Profile turns the status value into text, which fills the status format.
		lineArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"), m_OneArgument));
		lineArea.append(NEWLINE);
	
		gbicParentType = parentData.getGbicParentType().getValue();
		// Type 3 is read as a controller parent, 1 as an ESM and 2 as a minihub; any other type
		// appends nothing, leaving the location line empty.
		if (gbicParentType == 3) {
			// Controller GBIC: get the controller and its slot
			ControllerGBIC controllerGBIC = parentData.getControllerGBIC();
			// get the controller info
			ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerGBIC.getParentController());
			m_OneArgument[0] = controllerInfo.getControllerSlotName();
			// Controller GBICs are labelled host side or drive side with the controller's slot
			// name; any other controller GBIC type gets the error text.
			if (controllerGBIC.getControllerGBICType().getValue() == ControllerGBICType.CONTROLLER_GBIC_TYPE_HOSTSIDE) { // Host GBIC
				lineArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"), m_OneArgument));
			} else if (controllerGBIC.getControllerGBICType().getValue() == ControllerGBICType.CONTROLLER_GBIC_TYPE_DRIVESIDE) { // Drive GBIC
				lineArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"), m_OneArgument));
			} else {	// Unknown GBIC type
				lineArea.append(Resource.getString("TRAY_COMPONENTS_ERROR_STRING"));
			}
		} else if (gbicParentType == 1) {
			// get the esm hooked to the GBIC then check whether its the left or right
			int esmSide = m_StorageArrayInfo.getEsmInfoFor(info.getParentData().getParentEsm()).getPhysicalLocation().getSlot();
			// The ESM's physical slot picks the side: slot 1 is left, slot 2 is right, and any
			// other slot reads as unknown.
			if (esmSide == LOCATION_LEFT) {
				lineArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_LEFT"));
			} else if (esmSide == LOCATION_RIGHT) {
				lineArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_RIGHT"));
			} else {
				lineArea.append(Resource.getString("TRAY_COMPONENTS_GBIC_LOCATION_UNKNOWN"));
			}
		} else if (gbicParentType == 2) {
			// get the minihub hooked to the GBIC then determine (1) which type of minihub and (2) where it is connected
			Minihub minihubInfo = m_StorageArrayInfo.getMinihubInfoFor(info.getParentData().getParentMinihub());
			// check the minihub type
			if (minihubInfo.getMinihubData().getMinihubType().getValue() == MinihubType.MINIHUB_TYPE_HOSTSIDE) {
				// Get the connected controller from the minihub then append the controller slot value to the end of the string
				ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(minihubInfo.getMinihubData().getParentController());
				// Host-side minihubs need two values, controller slot name then channel, so they
				// use m_TwoArguments; drive-side ones give only the channel, and other minihub
				// types add no text.
				m_TwoArguments[0] = controllerInfo.getControllerSlotName();
				m_TwoArguments[1] = Integer.toString(minihubInfo.getChannel());
				lineArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_HOST_MINIHUB_GBIC"), m_TwoArguments));
			} else if (minihubInfo.getMinihubData().getMinihubType().getValue() == MinihubType.MINIHUB_TYPE_DRIVESIDE) {
				// Get the drive channel number and add it to the string
				m_OneArgument[0] = Integer.toString(minihubInfo.getChannel());
				lineArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_DRIVE_MINIHUB_GBIC"), m_OneArgument));
				
			}
		}
		
		lineArea.append(NEWLINE);
		// Port 1 reads as in and port 2 as out, and any other port gets the error text. For
		// example, a GBIC on the right ESM at port 1 reads: status, right ESM, in, type.
		if (gbicPort == 1) {
			lineArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_IN"));
		} else if (gbicPort == 2) {
			lineArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_OUT"));
		} else {
			lineArea.append(Resource.getString("TRAY_COMPONENTS_ERROR_STRING"));
		}
	
		lineArea.append(NEWLINE);
		// GBIC Type
		m_OneArgument[0] = Profile.getGBICTypeString(info.getGbicType().getValue());
		// Type line: Profile turns the GBIC type value into text for the format.
		lineArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_TYPE"), m_OneArgument));
		
		return lineArea;
		
	}

}
