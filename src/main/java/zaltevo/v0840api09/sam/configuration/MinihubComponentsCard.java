/*
 * Builds the minihub section of a tray components card: one row per minihub with a status icon and
 * profile text, a bold label showing the total count, and a summary label whose icon reflects the
 * worst status seen. Rows and the summary share state through the inherited failed and unsupported
 * counters. Each status icon that is built raises one of these counters, and the summary label
 * reads them. The stored storage array info supplies both the per-minihub profile text and the
 * drive-side minihubs used for the speed check.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.MinihubInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import zaltevo.v0840api09.symbol.MinihubStatus;

public class MinihubComponentsCard extends ComponentsCard
{
	// Members
	StorageArrayInfo m_StorageArrayInfo;

	/**************************** JAVADOC *******************************
    	-----------------------------------------------------------------------
    	Purpose: Constructor

    	Input parms: Object[] componentList
    						StorageArrayInfo storageArrayInfo

    	Returnval: None

    	Exception: None
    	-----------------------------------------------------------------------
	********************************************************************/
	public MinihubComponentsCard(Object[] componentList, StorageArrayInfo storageArrayInfo)
	{
		super(componentList);

		// Assigned before buildComponentCard is called, because buildComponentEntry and
		// isDriveMinihubSpeedMismatched read this field and would get null if reached during that
		// call.
		m_StorageArrayInfo = storageArrayInfo;
		buildComponentCard();
	}

	/**************************** JAVADOC *******************************
	 	-----------------------------------------------------------------------
		Purpose: Create UI elements for each component

		Input parms: Object component

		Returnval: JComponent

		Exception: None
	 	-----------------------------------------------------------------------
	********************************************************************/
	protected JComponent buildComponentEntry(Object component)
	{
		Component strut = Box.createVerticalStrut(20);
		JPanel minihubRow = new JPanel(new GridBagLayout());
		// Building the icon also raises the failed or unsupported counter, so each entry built
		// counts once toward the summary icon, and building the same component twice counts it
		// twice.
		JLabel icon = buildMinihubLabelIcon((MinihubInfo) component);
		((GridBagLayout) minihubRow.getLayout()).setConstraints(icon, getIconConstraints());
		minihubRow.add(icon);
		// The text area takes the row's background colour, and its text is the minihub's profile
		// drawn from the storage array info.
		JTextArea profile = new TextAreaNoFocus(minihubRow.getBackground(), Profile.getMinihubProfileFor((MinihubInfo)component, m_StorageArrayInfo, 3));
		// With wrapping off, long profile lines widen the row instead of breaking onto new lines.
		profile.setLineWrap(false);
		((GridBagLayout) minihubRow.getLayout()).setConstraints(profile, getTextAreaConstraints());
		minihubRow.add(profile);
		((GridBagLayout) minihubRow.getLayout()).setConstraints(strut, getStrutConstraints());
		// The strut goes in last, with its own constraints, so each row keeps at least 20 pixels
		// of height.
		minihubRow.add(strut);
		return minihubRow;
	}

	/**************************** JAVADOC *******************************
   	-----------------------------------------------------------------------
    	Purpose: Creates total components label

    	Input parms: None

    	Returnval: JLabel

    	Exception: None
   	-----------------------------------------------------------------------
	********************************************************************/
	protected JLabel buildComponentPanelLabel()
	{
		JLabel panelLabel = new WorkaroundJLabel();
		setFontToBold(panelLabel);
		// m_OneArgument is a shared single-slot array, and it is overwritten on every call. For
		// example, a total count of 4 places "4" into the first placeholder of the resource
		// pattern.
		m_OneArgument[0] = Integer.toString(m_TotalCount);
		String componentCountText = MessageFormat.format(Resource.getString("TRAY_COMPONENTS_MINIHUB_COUNT"), m_OneArgument);
		panelLabel.setText(componentCountText);
		return panelLabel;
	}

	/**************************** JAVADOC *******************************
	   	-----------------------------------------------------------------------
		Purpose: Generate a UI element for the minihub

		Input parms: MinihubInfo

		Returnval: JLabel

		Exception: None
	   	-----------------------------------------------------------------------
	********************************************************************/
	private JLabel buildMinihubLabelIcon(MinihubInfo hubInfo)
	{
		JLabel hubLabel = new WorkaroundJLabel();

		// Only the failed and unsupported statuses are counted, and any other status value shows
		// the optimal icon.
		switch (hubInfo.getStatus().getValue())
		{
			case MinihubStatus.MINIHUB_STAT_FAILED:
				m_FailedCount++;
				hubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_FAILED"));
				break;
			case MinihubStatus.MINIHUB_STAT_UNSUPPORTED:
				m_UnsupportedCount++;
				hubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_INCOMPATIBLE"));
				break;
			default:
				hubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_OPTIMAL"));
				break;
		}
		return hubLabel;
	}

	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: Produces label for DE

		Input parms: None

		Returnval: JLabel

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	protected JLabel buildTrayComponentsListLabel()
	{
		JLabel trayComponentsListLabel = new WorkaroundJLabel();

		// Checks run in priority order: failed, then unsupported, then drive-side speed mismatch,
		// then optimal. For example, one failed hub and two unsupported hubs give the failed icon.
		// The counters only cover entries built before this call.
		if (m_FailedCount > 0)
			trayComponentsListLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_FAILED"));
		else if (m_UnsupportedCount > 0)
			trayComponentsListLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_INCOMPATIBLE"));
		else if(isDriveMinihubSpeedMismatched())
			trayComponentsListLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_NEEDS_ATTENTION"));
		else
			trayComponentsListLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_OPTIMAL"));

		trayComponentsListLabel.setText(Resource.getString("TRAY_COMPONENTS_MINIHUBS"));
		trayComponentsListLabel.setDisplayedMnemonic(Resource.getChar("TRAY_COMPONENTS_MINIHUBS_MNEMONIC"));

		return trayComponentsListLabel;
	}

	/**************************** JAVADOC *******************************
	-----------------------------------------------------------------------
	Purpose: Determine if the minihubs on the drive side are not all running at the same speed

	Input parms: None

	Returnval: boolean

	Exception: None
	-----------------------------------------------------------------------
	********************************************************************/
	private boolean isDriveMinihubSpeedMismatched()
	{
		boolean isMismatched = false;

		MinihubInfo[] minihubInfo = m_StorageArrayInfo.getDriveSideMinihubInfos();
		// Each hub from index 1 onward is compared with hub 0, since every hub must match hub 0
		// for all to match. A list with zero or one hub never enters the loop and yields false.
		for(int minihub=1; minihub<minihubInfo.length; minihub++)
		{
			// For example, speed values 2, 2, 1 differ at index 2, so the loop stops there and the
			// method reports a mismatch.
			if(minihubInfo[minihub].getCurrentSpeed().getValue() != minihubInfo[0].getCurrentSpeed().getValue())
			{
				isMismatched = true;
				break;
			}
		}

		return isMismatched;
	}
}
