package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.profile.Profile;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Properties dialog for a mirror repository volume: the volume name and its base properties, plus
 * a button panel.
 */
public class MirrorRepositoryVolumeProperties extends VolumeProperties
{
	// Members
	JPanel m_BaseProperties;
	JPanel m_LabelPanel;

	Insets m_Insets = new Insets(1, 20, 1, 20);

	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: Constructor

		Input parms: Window
						StorageArrayFacade
						VolumeInfo object
						HelpBroker

		Returnval: None

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	public MirrorRepositoryVolumeProperties(Window parent, StorageArrayFacade array, VolumeInfo volume, HelpBroker brkr)
	{
		// Instantiate the Super Volume Properties
		super(parent, array, volume);
		
		// The dialog is built before it registers as a storage array listener, so the panels exist
		// before any notification can arrive.
		buildDialog();
		m_Array.addStorageArrayListener(this);
		
		// The help broker is optional; with null, neither the help key nor the help button gets a
		// topic.
		if(brkr != null)
		{
	     	brkr.enableHelpKey(getRootPane(), "mirror_rep_properties", null);
	     	brkr.enableHelpOnButton(m_HelpButton, "mirror_rep_properties", null);
	     }
	}

	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: ActionListener method to handle events

		Input parms: ActionEvent

		Returnval: None

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	public void actionPerformed(ActionEvent event)
	{
		// Any action closes the dialog by posting WINDOW_CLOSING, so window listeners run just as
		// for a title-bar close.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: Create main panel

		Input parms: None

		Returnval: JPanel

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	protected JPanel buildBasePanel()
	{
		GridBagLayout gridbag = new GridBagLayout();
		// A single-slot argument array carries the volume label into the name entry.
		Object oneArgument[] = new Object[1];

		// Create the base panel
		JPanel basePanel = new JPanel();
		basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));
		basePanel.add(Box.createVerticalStrut(PROPERTIES_TOP_MARGIN));

		// Create the minimal property panel
		m_BaseProperties = new JPanel();
		m_BaseProperties.setLayout(gridbag);

		// Insert the user label into the minimal properties set
		oneArgument[0] = m_Volume.getUserAssignedLabel();
		addJLabel(m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", oneArgument);

		// Add the minimal properties
		Vector properties = Profile.getVolumeBasePropertiesFor(m_Volume);
		int numberOfProperties = properties.size();
		// One label per base property, in Vector order; an empty Vector leaves just the name
		// label.
		for (int index = 0; index < numberOfProperties; index++)
			addJLabel(m_BaseProperties, properties.elementAt(index).toString(), null);

		basePanel.add(m_BaseProperties);
		return basePanel;
	}

	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: Creates the dialog

		Input parms: None

		Returnval: None

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	protected void buildDialog()
	{
		// Set the title
		setTitle(Resource.getString("MIRROR_REPOSITORY_VOLUME_PROPERTIES_TITLE"));

		// Create the dialog
		getContentPane().setLayout(new BorderLayout());
		JPanel basePanel = buildBasePanel();
		// "Center" and "South" are BorderLayout constraint names used through add(String,
		// Component).
		getContentPane().add("Center", basePanel);

		// Add the button panel
		JPanel buttonPanel = buildButtonPanel();
		getContentPane().add("South", buttonPanel);

		// Adjust the size to take into account any long lines
		adjustDialogSize();
	}
}
