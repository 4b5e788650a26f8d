package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.GlobalPropertiesPanel;
import zaltevo.v0840api09.sam.util.JSliderPanel;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Slider panel for volume modification priority, applied globally. The slider runs opposite to the
 * volume's reconstruction priority value.
 */
public class ModificationPriorityPanel extends JPanel implements GlobalPropertiesPanel
{
	// Members
	private static int DEFAULT_WIDTH = 435;
	int m_Value;
	JSliderPanel m_ReconRateSliderPanel;
	
	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: Constructor

		Input parms: int value

		Returnval: None

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	public ModificationPriorityPanel(int value)
	{
		m_Value=value;
		buildPanel();
	}

	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: Build the panel

		Input parms: None

		Returnval: None

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	public void buildPanel()
	{
		m_ReconRateSliderPanel = new JSliderPanel(
			m_Value,
			Resource.getString("MODIFICATION_PRIORITY_SELECTION_TITLE"),
			this.getBackground());
			
		// The slider panel's current width is kept only when it is at least DEFAULT_WIDTH, so the
		// preferred width is never below 435.
		int width = m_ReconRateSliderPanel.getWidth();
		if (width < DEFAULT_WIDTH)
			width = DEFAULT_WIDTH;
		// 20 pixels are added to the preferred height; a 60 pixel slider panel is given 80.
		m_ReconRateSliderPanel.setPreferredSize(new Dimension(width, (int)(m_ReconRateSliderPanel.getPreferredSize().getHeight() + 20)));
		add(m_ReconRateSliderPanel);
	}


	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: Returns the desired panel size

		Input parms: None

		Returnval: Dimension

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	public Dimension getPanelSize()
	{
		return getPreferredSize();
	}

	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: Returns the properties that may be applied globally

		Input parms: None

		Returnval: Object[] of properties

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	public Object[] getProperties()
	{
		// Initialize the properties
		Object[] properties = new Object[1];

		// Returns the slider position, not the reconstruction priority: a volume with priority 1
		// reads back as 3.
		properties[0] = new Integer(m_ReconRateSliderPanel.getValue());

		return properties;
	}

	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: Resets the slider to its lowest value

		Input parms: None

		Returnval: None

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	public void initializeProperties()
	{
		// Moves the slider to position 0; m_Value is left as it was.
		m_ReconRateSliderPanel.setValue(JSliderPanel.SLIDER_MIN_VALUE);
	}

	/**************************** JAVADOC *******************************
		-----------------------------------------------------------------------
		Purpose: Sets the slider from the reconstruction priority of the selected volume

		Input parms: Object selectedItem

		Returnval: None

		Exception: None
		-----------------------------------------------------------------------
	********************************************************************/
	public void updateProperties(Object selectedItem)
	{
		m_Value = ((VolumeInfo)selectedItem).getReconPriority();
		// The scale is inverted, slider = 4 - priority: priority 0 puts the slider at 4 and
		// priority 4 puts it at 0. The item must be a VolumeInfo.
		m_ReconRateSliderPanel.setValue(4 - m_Value);
	}
}
