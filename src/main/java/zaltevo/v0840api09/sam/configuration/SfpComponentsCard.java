/*
 * Lays out the SFPs of a tray as a card of entries, one for each component handed to the
 * superclass. The constructor stores the array info and then builds the card. For each component,
 * buildComponentEntry pairs an icon from buildSfpLabelIcon with a three-line text from
 * getSfpStatusText, and building the icon is where the failed and unknown counters grow.
 * buildTrayComponentsListLabel turns those counters into one summary icon, so it reflects only the
 * entries built before it runs. m_OneArgument is a one-slot scratch array shared by every format
 * call here, so each call fills slot 0 just before formatting.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.SfpInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.ControllerSFP;
import zaltevo.v0840api09.symbol.ControllerSFPType;
import zaltevo.v0840api09.symbol.SFPParentType;
import zaltevo.v0840api09.symbol.SFPPort;
import zaltevo.v0840api09.symbol.SFPStatus;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Builds one entry per SFP: a status icon, a text block (status, where the
 * SFP sits, its port) and a trailing strut. Building each icon also tallies
 * the failed and needs-attention counts that the list label reads.
 */
public class SfpComponentsCard extends ComponentsCard {

	/**
	 * Source of the controller, ESM and minihub details that getSfpStatusText looks up from each
	 * SFP's parent reference.
	 */
	StorageArrayInfo m_StorageArrayInfo;

	public SfpComponentsCard(Object[] components, StorageArrayInfo storageArrayInfo) {
		super(components);
		// Assigned before buildComponentCard is called, because the text of each entry reads this
		// field to resolve the SFP's parent component.
		m_StorageArrayInfo = storageArrayInfo;
		buildComponentCard();
	}

	/**
	 * Each component must be a SfpInfo.
	 */
	protected JComponent buildComponentEntry (Object component) {
		// The casts below throw ClassCastException for a component that is not an SfpInfo. The
		// grid gets the icon first, then the text, then a 20-pixel vertical strut.
		JComponent componentPanel = new JPanel(new GridBagLayout());
		JLabel sfpLabelIcon = buildSfpLabelIcon((SfpInfo) component);
		JTextArea textArea = getSfpStatusText((SfpInfo) component);
		Component strut = Box.createVerticalStrut(20);

		((GridBagLayout) componentPanel.getLayout()).setConstraints(sfpLabelIcon, getIconConstraints());
		componentPanel.add(sfpLabelIcon);

		((GridBagLayout) componentPanel.getLayout()).setConstraints(textArea, getTextAreaConstraints());
		// The text area takes the panel's background so it reads as plain text beside the icon,
		// and the 24-pixel left margin keeps it off the icon.
		textArea.setBackground(componentPanel.getBackground());
		textArea.setMargin(new Insets(0, 24, 0, 0));
		componentPanel.add(textArea);

		((GridBagLayout) componentPanel.getLayout()).setConstraints(strut, getStrutConstraints());
		componentPanel.add(strut);

		return componentPanel;
	}

	protected JLabel buildComponentPanelLabel () {
		JLabel componentPanelLabel = new WorkaroundJLabel ();
		setFontToBold (componentPanelLabel);
		// The count comes from m_TotalCount. Slot 0 of the shared argument array is overwritten
		// here, so it must be set right before the format call.
		m_OneArgument[0] = Integer.toString (m_TotalCount);
		componentPanelLabel.setText (MessageFormat.format (Resource.getString ("TRAY_COMPONENTS_SFP_COUNT"), m_OneArgument));
		return componentPanelLabel;
	}

	private JLabel buildSfpLabelIcon (SfpInfo info) {
		JLabel sfpLabel = new WorkaroundJLabel();
		// Statuses 2 and 3 both count as failed, and 4 needs attention. Any other value shows as
		// optimal.
		switch (info.getStatus().getValue()) {
		case SFPStatus.SFP_STAT_FAILED:
		case SFPStatus.SFP_STAT_REMOVED:
			m_FailedCount++;
			sfpLabel.setIcon(Resource.getIcon(getClass(), "ICON_SFP_FAILED"));
			break;
		case SFPStatus.SFP_STAT_UNKNOWN:
			m_UnknownCount++;
			sfpLabel.setIcon(Resource.getIcon(getClass(), "ICON_SFP_NEEDS_ATTENTION"));
			break;
		default:
			sfpLabel.setIcon(Resource.getIcon(getClass(), "ICON_SFP_OPTIMAL"));
			break;
		}
		return sfpLabel;
	}

	protected JLabel buildTrayComponentsListLabel () {
		JLabel trayComponentsSfpLabel = new WorkaroundJLabel ();
		// Failed outranks needs-attention: with 1 failed and 3 unknown SFPs the label shows the
		// failed icon. Only when both counters are zero does it show the optimal icon.
		if (m_FailedCount > 0) {
			trayComponentsSfpLabel.setIcon (Resource.getIcon (getClass (), "ICON_SFP_FAILED"));
		} else if (m_UnknownCount > 0) {
			trayComponentsSfpLabel.setIcon (Resource.getIcon (getClass (), "ICON_SFP_NEEDS_ATTENTION"));
		} else {
			trayComponentsSfpLabel.setIcon (Resource.getIcon (getClass (), "ICON_SFP_OPTIMAL"));
		}
		trayComponentsSfpLabel.setText (Resource.getString ("TRAY_COMPONENTS_SFP"));
		trayComponentsSfpLabel.setDisplayedMnemonic (Resource.getChar ("TRAY_COMPONENTS_SFP_MNEMONIC"));
		return trayComponentsSfpLabel;
	}

	private JTextArea getSfpStatusText (SfpInfo info) {
		JTextArea lineArea = new TextAreaNoFocus();
		lineArea.setLineWrap(false);

		// First line of the text: Profile's status text for the SFP's raw status value.
		m_OneArgument[0] = Profile.getComponentStatusString(9, info.getStatus().getValue());
		lineArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_SFP_STATUS"), m_OneArgument));
		lineArea.append(NEWLINE);

		// Parent type 3 is a controller, 1 an ESM and 2 a minihub.
		switch (info.getParentData().getSfpParentType().getValue()) {
		case SFPParentType.SFP_PARENT_TYPE_CONTROLLER:
			// The owning controller's slot name fills the argument first. The host-side or
			// drive-side type then picks the wording, and any other type shows the error string
			// instead.
			ControllerSFP controllerSFP = info.getParentData().getControllerSFP();
			ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerSFP.getParentController());
			m_OneArgument[0] = controllerInfo.getControllerSlotName();
			if (controllerSFP.getControllerSFPType().getValue() == ControllerSFPType.CONTROLLER_SFP_TYPE_HOSTSIDE) {
				lineArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_SFP"), m_OneArgument));
			} else if (controllerSFP.getControllerSFPType().getValue() == ControllerSFPType.CONTROLLER_SFP_TYPE_DRIVESIDE) {
				lineArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_SFP"), m_OneArgument));
			} else {
				lineArea.append(Resource.getString("TRAY_COMPONENTS_ERROR_STRING"));
			}
			break;
		case SFPParentType.SFP_PARENT_TYPE_ESM:
			// The slot of the ESM's physical location picks the wording: 1 reads as the left ESM,
			// 2 as the right, and anything else as an unknown location.
			int esmSide = m_StorageArrayInfo.getEsmInfoFor(info.getParentData().getParentEsm()).getPhysicalLocation().getSlot();
			if (esmSide == 1) {
				lineArea.append(Resource.getString("TRAY_COMPONENTS_ESM_SFP_LEFT"));
			} else if (esmSide == 2) {
				lineArea.append(Resource.getString("TRAY_COMPONENTS_ESM_SFP_RIGHT"));
			} else {
				lineArea.append(Resource.getString("TRAY_COMPONENTS_SFP_LOCATION_UNKNOWN"));
			}
			break;
		case SFPParentType.SFP_PARENT_TYPE_MINIHUB:
			// The minihub's channel becomes the argument; for example, channel 2 gives "2".
			m_OneArgument[0] = Integer.toString(m_StorageArrayInfo.getMinihubInfoFor(info.getParentData().getParentMinihub()).getChannel());
			lineArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_MINIHUB_SFP"), m_OneArgument));
			break;
		default:
			lineArea.append(Resource.getString("TRAY_COMPONENTS_SFP_LOCATION_UNKNOWN"));
			break;
		}

		// 1 is the in port, 2 the out port.
		lineArea.append(NEWLINE);
		// Third line of the text. A port value other than the two known ports shows the error
		// string, and the text ends here without a newline.
		if (info.getSfpPort().getValue() == SFPPort.SFP_PORT_1) {
			lineArea.append(Resource.getString("TRAY_COMPONENTS_SFP_IN"));
		} else if (info.getSfpPort().getValue() == SFPPort.SFP_PORT_2) {
			lineArea.append(Resource.getString("TRAY_COMPONENTS_SFP_OUT"));
		} else {
			lineArea.append(Resource.getString("TRAY_COMPONENTS_ERROR_STRING"));
		}
		return lineArea;
	}
}
