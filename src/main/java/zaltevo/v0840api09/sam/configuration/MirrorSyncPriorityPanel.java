package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.util.GlobalPropertiesPanel;
import zaltevo.v0840api09.sam.util.JSliderPanel;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * This class represents a panel with mirror sync priority option
 */
public class MirrorSyncPriorityPanel extends JPanel implements GlobalPropertiesPanel
{
	/**
	 * Priority scale for the slider, from 0 for lowest to 4 for highest.
	 */
	public static final int HIGHEST	   = 4;	
	public static final int SECOND_HIGHEST = 3;
	public static final int MIDDLE		   = 2;
	public static final int SECOND_LOWEST  = 1;
	public static final int LOWEST		   = 0;
		
	/**
	 * Minimum preferred width of the slider panel, in pixels.
	 */
	private static int DEFAULT_WIDTH = 435;
	private int m_Value;
	private JSliderPanel m_SyncPrioritySliderPanel;

	/**************************** JAVADOC *******************************
	   	-----------------------------------------------------------------------
		Purpose: Constructor

		Input parms: int value

		Returnval: None

		Exception: None
	   	-----------------------------------------------------------------------
	********************************************************************/
	public MirrorSyncPriorityPanel(int value)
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
		m_SyncPrioritySliderPanel = new JSliderPanel(
			m_Value,
			Resource.getString("GLOBAL_MIRROR_SYNC_PROPERTY_BORDER"),
			this.getBackground());
		
		// The slider panel's current width is kept only when it is at least DEFAULT_WIDTH, so the
		// preferred width is never below 435.
		int width = m_SyncPrioritySliderPanel.getWidth();
		if (width < DEFAULT_WIDTH)
			width = DEFAULT_WIDTH;
		// 20 pixels are added to the preferred height; a 60 pixel slider panel is given 80.
		m_SyncPrioritySliderPanel.setPreferredSize(new Dimension(width, (int)(m_SyncPrioritySliderPanel.getPreferredSize().getHeight() + 20)));
		add(m_SyncPrioritySliderPanel);		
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

		// The value is read from the slider at call time, so it reflects user changes, not
		// m_Value.
		properties[0] = new Integer(m_SyncPrioritySliderPanel.getValue());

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
		// Moves the slider to LOWEST (0); m_Value is left as it was.
		m_SyncPrioritySliderPanel.setValue(JSliderPanel.SLIDER_MIN_VALUE);
	}

	/**************************** JAVADOC *******************************
	   	-----------------------------------------------------------------------
		Purpose: Sets the slider to the local priority of the selected mirror

		Input parms: Object selectedItem

		Returnval: None

		Exception: None
	   	-----------------------------------------------------------------------
	********************************************************************/
	public void updateProperties(Object selectedItem)
	{
		// The selected item must be a MirrorProxyVolumeInfo. Its local priority goes to the slider
		// unchanged, on the same 0 to 4 scale as the constants above.
		m_Value = ((MirrorProxyVolumeInfo)selectedItem).getLocalPriority().getValue();
		m_SyncPrioritySliderPanel.setValue(m_Value);
	}
}
