package zaltevo.v0840api09.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.PreferenceStore;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SamSourceProvider;
import zaltevo.v0840api09.sam.configuration.ConfigurationView;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeModification;
import zaltevo.v0840api09.sam.mapping.MappingView;
import zaltevo.v0840api09.sam.toolsbroker.ToolsBroker;
import zaltevo.v0840api09.sam.util.IconFrameHelpBroker;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.NoFocusJMenu;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MainFrame extends JFrame 
  implements
             ManagementAppV2,
             SelectionListener,
             StorageArrayListener,
             LaunchPopupListener,
             PreferenceStoreProvider,
             ChangeListener,
             SamSourceProvider
{
  boolean m_IsNotifyRunning = false;
  Cursor m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  JTabbedPane m_TabPane = new JTabbedPane();

  public StorageArrayFacade m_StorageArrayFacade = null;
  StorageArrayInfo m_StorageArrayInfo = null;
  ButtonGroup m_SegmentSizeGroup = new ButtonGroup();
  IconFrameHelpBroker m_MainHelpBroker = null;
  
  MenuAndToolBarListener m_MenuAndToolBarListener;

  ConfigurationView m_ConfigurationView;
  public MappingView m_MappingView;
  /**
   * Holds neither view name at first, so the first show call always runs.
   */
  String m_CurrentView = " ";
  
  JMenuItem m_MenuItemLogicalPhysical;
  JMenuItem m_MenuItemViewMappings;
  NoFocusJMenu m_MenuSegmentSize;
  public JMenuItem m_MenuItemDriveDownload;
  public JMenuItem m_MenuItemDriveModePage;
  public JMenuItem m_MenuItemESMDownload;
  public JMenuItem m_MenuItemStateCapture;
  public JMenuItem m_MenuItemCtlReset;
  public JMenuItem m_MenuItemPersistentReservations;
  
  PreferenceStore m_PreferenceStore;
  ToolsBroker m_ToolsBroker = null;
  
  private boolean m_NoRepaint = false;
  
  NoFocusJMenu m_PopupMenuVolumeSegmentSize;
  ButtonGroup m_PopupVolumeSegmentSizeGroup;
  
  VolumeModification[] m_ModifiedVolumes = null;
  
  private boolean m_DirtyObjectGraph = false;
  
  
  /* -----------------------------------------------------------
   * setVisible()
   * -----------------------------------------------------------
   */
  
  public void setVisible(boolean p_Authorization)
  {
    // Assumes the global icon resource is an ImageIcon; a missing icon just leaves the default.
    Icon theIcon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY");
    if (theIcon != null)
      setIconImage( ((ImageIcon)theIcon).getImage());
    // The views, menu listener and array listener are only prepared when showing, and the frame
    // only registers as a listener here.
    if (p_Authorization) {
      validate();
      m_MenuAndToolBarListener.setMainFrameAndHelpBroker(this, m_MainHelpBroker);
      m_ConfigurationView.doThisBeforeVisible();
      m_MappingView.doThisBeforeVisible();
      showConfigurationView();
      m_StorageArrayFacade.addStorageArrayListener(this);
    }
    super.setVisible( p_Authorization );
    if (m_StorageArrayFacade != null) {
        // Lazy updating is on only while the frame is hidden and off while it is shown; this runs
        // after the visibility change, whichever way it goes.
        m_StorageArrayFacade.setEnabledLazyUpdate( !p_Authorization );
    }
  }
  
  private void setupToolsBroker()
  {
	HelpSet   toolsBrokerHelpSet = null;
	ToolsBroker toolsBroker = new ToolsBroker();
	toolsBroker.setStorageArrayFacade(m_StorageArrayFacade);
	toolsBroker.setParentWindow(this);
	try
	{
	  ClassLoader classLoader = ToolsBroker.class.getClassLoader();
	  URL hsURL = HelpSet.findHelpSet(classLoader, "zaltevo/v0840api09/sam/help/symft_sam");
	  if (hsURL == null)
	  {
	    Trace.println(45,"Unable to find help set URL, symft_sam");
	  }
	  toolsBrokerHelpSet = new HelpSet(classLoader, hsURL);
	}
	catch (HelpSetException e)
	{
	  Trace.println(79,"Unable to create help set, symft_sam");
	}
	// Tool help is merged into the main help set only if it loaded, and requires m_MainHelpBroker
	// to be a DefaultHelpBroker.
	if (toolsBrokerHelpSet != null)
	  ((DefaultHelpBroker)m_MainHelpBroker).getHelpSet().add(toolsBrokerHelpSet);
	toolsBroker.setHelpBroker(m_MainHelpBroker);

	// Every tool menu item must already exist here, because each one is routed to the same broker.
	m_ToolsBroker = toolsBroker;
	m_MenuItemDriveDownload.addActionListener(m_ToolsBroker);
	m_MenuItemDriveModePage.addActionListener(m_ToolsBroker);
	m_MenuItemESMDownload .addActionListener(m_ToolsBroker);
	m_MenuItemStateCapture.addActionListener(m_ToolsBroker);
	m_MenuItemCtlReset.addActionListener(m_ToolsBroker);
	m_MenuItemPersistentReservations.addActionListener(m_ToolsBroker);
  }

  /* --------------------------------------------------------
     showConfigurationView()
   * ------------------------------------------------------
   */

  void showConfigurationView()
  {
    // The == test relies on m_CurrentView only ever holding these string literals, which Java
    // interns; assigning a built string would bypass this early return.
    if (m_CurrentView == "Configuration View")
      return;
    Cursor defaultCursor = getCursor();
    setCursor(m_WaitCursor);
    // m_CurrentView is set before the tab is selected below, so the stateChanged callback that the
    // selection fires returns early instead of re-entering.
    m_CurrentView = "Configuration View";

    // Views are only populated once the frame is visible and only once per change;
    // m_IsNotifyRunning is true just for the duration of the notify call.
    if (isVisible() && !m_ConfigurationView.getNotified()) {
        m_IsNotifyRunning = true;
        // A dirty object graph makes the view clear inactive nodes and drop the modified-volume
        // list, so this notify is not limited to earlier partial changes.
        if (m_DirtyObjectGraph) {
            m_ConfigurationView.setClearAllInactiveNodes(true);
            m_ModifiedVolumes = null;
            m_DirtyObjectGraph = false;
        }
      m_ConfigurationView.notify(m_StorageArrayInfo, m_ModifiedVolumes);
      m_ConfigurationView.setNotified(true);
      m_IsNotifyRunning = false;
    }
    m_TabPane.setSelectedIndex(m_TabPane.indexOfComponent(m_ConfigurationView));
    
    m_MenuItemLogicalPhysical.setEnabled(false);
    m_MenuItemViewMappings.setEnabled(true);

    m_ConfigurationView.postCurrentSelection();
    
    if (m_MappingView != null)
    	m_MappingView.closeMappingStartUpHelp();
    
    setCursor(defaultCursor);
  }
  
  /* --------------------------------------------------------
   * showMappingView()
   * ------------------------------------------------------
   */

  void showMappingView()
  {
    if (m_CurrentView == "Mapping View")
      return;
    Cursor defaultCursor = getCursor();
    setCursor(m_WaitCursor);
    // Set before the tab is selected so the reentrant stateChanged call returns early.
    m_CurrentView = "Mapping View";
    if (isVisible() && !m_MappingView.getNotified()) 
    {
    	m_IsNotifyRunning = true;
	     m_MappingView.notify(m_StorageArrayInfo, m_ModifiedVolumes);
    	m_MappingView.setNotified(true);
    	m_IsNotifyRunning = false;
    }
    m_TabPane.setSelectedIndex(m_TabPane.indexOfComponent(m_MappingView));

    m_MenuItemViewMappings.setEnabled(false);
    m_MenuItemLogicalPhysical.setEnabled(true);
    
    m_MappingView.postCurrentSelection();

    m_MappingView.validateTopologyExists(this);
    setCursor(defaultCursor);
  }

  /* --------------------------------------------------------
     start()
   * ------------------------------------------------------
   */

  public void start( int p_Ordinal, int p_CntOfItemsInChain) 
  {
    if (!isVisible()) {
      setLocation(p_Ordinal, p_CntOfItemsInChain );
      
      setVisible( true );
    }
  }

  /* --------------------------------------------------------
     start() with PreferenceStore
   * ------------------------------------------------------
   */

  public void start( Hashtable p_PreferenceStore)
  {
    Rectangle bounds = null;
    Rectangle tenDrives = new Rectangle(50, 50, 620, 400);
    Rectangle fourteenDrives = new Rectangle(50, 50, 710, 400);
    
    m_PreferenceStore = new PreferenceStore(p_PreferenceStore);
    StorageArrayInfo sai = null;
    TrayInfo tray = null;
    TrayInfo[] trays = null;
    int i = 0;
    int numSlots = 0;
    int maxSlots = 0;
    
    if (m_MainHelpBroker != null) {
      m_MainHelpBroker.setPreferenceStore( m_PreferenceStore );
      m_MainHelpBroker.restorePreferences();
    }
    if (!isVisible()) 
    {
      // A failed reload is only traced; startup still continues with whatever graph the facade
      // holds.
      try {
        m_StorageArrayFacade.reloadObjectGraph();
      }
      catch (ManagementOperationFailedException mofe) {
          Trace.println(79,"MainFrame - Initial load bundle for AMW fails.");
          Trace.printStackTrace(79, mofe);
      }
      // Sends the loaded graph through the normal event path, with the last known config
      // generation, before the frame is shown.
      notify(new StorageArrayEvent(0,m_StorageArrayFacade.getLastKnownConfigGeneration(),""));
       
      // Saved bounds use the same key that the window-closing handler writes.
      bounds = (Rectangle)m_PreferenceStore.get("zaltevo.v0840api09.sam.main.MainFrame_BOUNDS");
      if (bounds != null) {
        setBounds(bounds);
      } else {
	    // Default width is 620, or 710 when the largest tray has exactly 14 slots; for example,
	    // trays of 12 and 14 give 710, and a single 16-slot tray stays at 620.
	    setBounds(tenDrives);
	    if (m_StorageArrayFacade != null) {
            sai = m_StorageArrayFacade.getStorageArrayInfo();
        }
        if (sai != null) {
            zaltevo.v0840api09.sam.jal.TrayInfo[] trayInfos = sai.getTrayInfos();
           
            if (trayInfos != null) {
                for (i = 0;i < trayInfos.length;i++) {
                    numSlots = trayInfos[i].getNumDriveSlots();
                    if (numSlots > maxSlots) maxSlots = numSlots;
                }
                if (maxSlots == 14)
                    setBounds(fourteenDrives);
            }
        }
      }
      setVisible(true);
    }
    // Runs on every call, even when the frame was already visible.
    checkClock();
   }

  /* --------------------------------------------------------
     stateChanged() (ChangeListener interface)
   * ------------------------------------------------------
   */

  public void stateChanged(ChangeEvent p_Event)
  {
    JTabbedPane tabPane = (JTabbedPane)p_Event.getSource();
    // Any tab other than the configuration view is treated as the mapping view.
    if (tabPane.getSelectedIndex() == m_TabPane.indexOfComponent(m_ConfigurationView))
      showConfigurationView();
    else
      showMappingView();
  }
  
  /* --------------------------------------------------------
     stop()
   * ------------------------------------------------------
   */

  public void stop()
  {
    // Sends a window-closing event so a programmatic stop goes through the same close handling as
    // a user close.
    if (isVisible()) {
      m_MenuAndToolBarListener.stop();
      WindowEvent we = new WindowEvent(this,WindowEvent.WINDOW_CLOSING);
      dispatchEvent(we);
    }
  }

  /* --------------------------------------------------------
     updatePopupVolumeSegmentSizeMenuItems()
   * ------------------------------------------------------
   */

  private void updatePopupVolumeSegmentSizeMenuItems()
  {
    String menuTitle;
    JMenuItem menuItem;
    Object[] oneArgument = new Object[1];
    int segmentSize;
    
    // A new group is created on every call, even when the early return below leaves the menu as it
    // is.
    m_PopupVolumeSegmentSizeGroup = new ButtonGroup();
	int[] segmentSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
	int numberOfStandardSegmentSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();
		
	// Menus are rebuilt only when the number of standard sizes changes; the same count with
	// different sizes keeps the old items.
	if (numberOfStandardSegmentSizes == m_PopupMenuVolumeSegmentSize.getItemCount())
	  return;
		
	// Remove all existing menu items.
	while (m_PopupMenuVolumeSegmentSize.getItemCount() > 0)
	{
	  // Each item is detached from the listener and the group before it is removed, so the removed
	  // items are no longer in the group or wired to the listener.
	  m_PopupMenuVolumeSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
	  m_PopupVolumeSegmentSizeGroup.remove(m_PopupMenuVolumeSegmentSize.getItem(0));
	  m_PopupMenuVolumeSegmentSize.remove(0);
	}
		
	// Now create and add the menu items.
	for (int i=0; i<numberOfStandardSegmentSizes; i++)
	{
	  segmentSize = segmentSizes[i];
	  // Sizes are in bytes and labels show KB; for example, 65536 is shown as 64.
	  segmentSize = segmentSize / 1024;
	  oneArgument[0] = Integer.toString(segmentSize);
	  menuTitle = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"),oneArgument);
	  // The item keeps the byte value, not the KB label.
	  menuItem = new SegmentSizeMenuItem(this, menuTitle,segmentSizes[i]);
	  menuItem.addActionListener(m_MenuAndToolBarListener);
	  m_PopupMenuVolumeSegmentSize.add(menuItem);
	  m_PopupVolumeSegmentSizeGroup.add(menuItem);
	}
  }

  /* --------------------------------------------------------
     updateSegmentSizeMenuItems()
   * ------------------------------------------------------
   */

  private void updateSegmentSizeMenuItems()
  {
    String menuTitle;
    JMenuItem menuItem;
    Object[] oneArgument = new Object[1];
    int segmentSize;
    
	int[] segmentSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
    int numberOfStandardSegmentSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();
	
	if (numberOfStandardSegmentSizes == m_MenuSegmentSize.getItemCount())
	  return;
			
	// Remove all existing menu items.
	while (m_MenuSegmentSize.getItemCount() > 0)
	{
	  m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
	  m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
	  m_MenuSegmentSize.remove(0);
	}
		
	// Now create and add the menu items.
	for (int i=0; i<numberOfStandardSegmentSizes; i++)
	{
	  segmentSize = segmentSizes[i];
	  segmentSize = segmentSize / 1024;
	  oneArgument[0] = Integer.toString(segmentSize);
	  menuTitle = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"),oneArgument);
	  menuItem = new SegmentSizeMenuItem(this, menuTitle,segmentSizes[i]);				
	  menuItem.addActionListener(m_MenuAndToolBarListener);
	  m_MenuSegmentSize.add(menuItem);
	  m_SegmentSizeGroup.add(menuItem);
	}
  }

  /* --------------------------------------------------------
     updateTitle()
   * ------------------------------------------------------
   */

  private void updateTitle()
  {
    Object[] arrayNameArgument = new Object[1];

    arrayNameArgument[0] = m_StorageArrayInfo.getUserAssignedLabel();
    // The label must not be null; an empty label shows the UNKNOWN_ARRAY_NAME text.
    if (((String)arrayNameArgument[0]).length() < 1)
      arrayNameArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
    setTitle(MessageFormat.format(Resource.getString("MAIN_FRAME_TITLE"),arrayNameArgument));
  }

  /* --------------------------------------------------------
     Private Classes
   * ------------------------------------------------------
   */

  /* --------------------------------------------------------
     SegmentSizeMenuItem Class
   * ------------------------------------------------------
   */

  static class SegmentSizeMenuItem extends JRadioButtonMenuItem
  {
    int m_Size;

    public SegmentSizeMenuItem(MainFrame mainFrame, String p_MenuTitle, int p_Size)
    {
      super(p_MenuTitle);
      mainframe = mainFrame;
      m_Size = p_Size;
      // Integer division picks the mnemonic, so for example 9000 bytes maps to 8. Sizes outside 8
      // to 256 KB are traced and get no mnemonic.
      switch(m_Size  / 1024)
      {
        case(8):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_8_MNEMONIC"));
		   break;
        case(16):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_16_MNEMONIC"));
          break;
        case(32):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_32_MNEMONIC"));
          break;
        case(64):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_64_MNEMONIC"));
          break;
        case(128):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_128_MNEMONIC"));
          break;
        case(256):
          setMnemonic(Resource.getChar("MENU_ITEM_SEGMENT_SIZE_256_MNEMONIC"));
          break;
        default:
          Trace.println(79,"An unknown segment size was specified when trying to create a SegmentSizeMenuItem.");
          break;
      }
    }

    public int getSegmentSize()
    {
      return m_Size;
    }
    
    private final MainFrame mainframe;

  }

  static class SymWindow extends java.awt.event.WindowAdapter
  {
    SymWindow(MainFrame mainFrame)
    {
     mainframe = mainFrame;
    }
	
    public void windowClosing(java.awt.event.WindowEvent event)
    {
      Object object = event.getSource();
	  Window win = event.getWindow();
	  Rectangle bounds = null;
      // Only the main frame's own closing is handled; the bounds are saved before hiding so
      // start() can restore them.
      if (object == mainframe) {
    	bounds = win.getBounds();
    	
    	if (mainframe.m_PreferenceStore != null)
    		mainframe.m_PreferenceStore.put("zaltevo.v0840api09.sam.main.MainFrame_BOUNDS", bounds);
    	mainframe.setVisible(false);
    	mainframe.m_NoRepaint = true;
    			
    	RepaintManager manager = RepaintManager.currentManager(mainframe);
          manager.getOffscreenBuffer(mainframe, bounds.width, bounds.height) ;
    			
        // The listener detaches itself before dispose, so the handler runs at most once per frame.
        win.removeWindowListener(this);
        mainframe.dispose();
      }

    }
	
    private final MainFrame mainframe;

  }


  static class GlassMouseListener extends MouseAdapter {
    GlassMouseListener(MainFrame mainFrame) {
        mainframe = mainFrame;
    }
  	// Handle clicks.
  	public void mouseClicked(MouseEvent e) {
  		// A consumed event gets no further processing.
  		e.consume();
  	}
    private final MainFrame mainframe;
  }

  class RemoveSubmenus implements PopupMenuListener 
  {
      public void popupMenuCanceled(PopupMenuEvent evt) 
      {
    	  
      }
      
      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) 
      {
	    // When the popup closes, any open submenu popups are hidden as well, so they do not stay
	    // on screen.
	    MenuElement[] elements =
	      ((JPopupMenu)evt.getSource()).getSubElements();
	    
	    for (int i=0; i<elements.length; i++) {
	      if (elements[i] instanceof JMenu) {
	        JMenu theMenu = (JMenu)elements[i];

	        theMenu.getPopupMenu().setVisible(false);
	      }
	    }
      }

     public void popupMenuWillBecomeVisible(PopupMenuEvent evt) 
     {
    	 
     }
  }
  
  static class DriveChannelIdMenuItem extends JMenuItem {

	  public DriveChannelIdMenuItem(MainFrame mainFrame, int channelId) {
			super(Integer.toString(channelId));
			mainframe = mainFrame;
			m_ChannelId = channelId;
	  }
	  public int getChannelId() {
		  return m_ChannelId;
	  }
	  
	  private final MainFrame mainframe;

	  int m_ChannelId; 
  }
  
  static class TwoStateAnimatedButton extends JButton implements
			ActionListener {

	public TwoStateAnimatedButton(MainFrame mainFrame, Icon initialIcon, Icon alternateIcon) {
		mainframe = mainFrame;
		m_InitialIcon = null;
		m_AlternateIcon = null;
		
		// The timer swaps icons every 500 ms, a full two-icon cycle taking one second, but only
		// after startAnimation.
		m_ActionTimer = new Timer(ANIMATION_CYCLE_TIME, this);

		// Show the initial icon.
		
		m_InitialIcon = initialIcon;
		m_AlternateIcon = alternateIcon;
		setIcon(m_InitialIcon);
	}

	public void actionPerformed(ActionEvent ev) {

		// If the current icon is the initial one swap to the alternate icon, do the reverse otherwise.
		
		if (getIcon() == m_InitialIcon) {
			setIcon(m_AlternateIcon);
		} else {
			setIcon(m_InitialIcon);
		}
	}
	
	/**
	 * Stops the timer and detaches the button from it; the button cannot be animated again after
	 * this.
	 */
	public void dispose() {
		m_ActionTimer.stop();
		m_ActionTimer.removeActionListener(this);
	}
	
	public void startAnimation() {
		m_ActionTimer.start();
	}
	
	public void stopAnimation() {
		m_ActionTimer.stop();
		// Stopping always restores the initial icon, whichever icon was showing.
		setIcon(m_InitialIcon);
	}
	
	static final int ANIMATION_CYCLE_TIME = 500;
	
	Icon m_InitialIcon;
	Icon m_AlternateIcon;	
	
	Timer m_ActionTimer;

	private final MainFrame mainframe;
}


}
