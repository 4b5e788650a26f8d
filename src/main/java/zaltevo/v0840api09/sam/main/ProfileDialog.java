/*
 * Shows a storage array's profile as read-only text spread over tabs (all, controllers, volume
 * groups, volumes, drives, trays, mappings) in a modal dialog, with Save As, Close and Help
 * buttons. The constructor builds the tabs around empty TextAreas and, when extra volume data
 * applies, puts a nested tabbed pane of sub-tabs in the volumes tab. setVisible(true) shows a busy
 * window and starts a worker thread that asks the shared Profile for host interfaces, repository
 * utilization and the full profile string, fills the All tab, then shows the dialog on the event
 * thread. The other tabs are filled only when first selected, by two change listeners that call
 * initializeProfileText while a tab's area is still empty. Save As hands the selected top tab
 * index to SaveProfileDialog; Close drops the references and dispatches a window-closing event.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * This class is the one containing the logic to the SAM profile panel
 *
 */
public class ProfileDialog extends ParentModalDialog implements ActionListener 
{
	/************** start nested classes definition ****************************/
	private class ProfileTabChangeListener implements ChangeListener{

		/**
		 * Fills the newly selected top tab on demand. When the volumes tab holds m_VolumePane, the
		 * selected component is a JPanel, not a TextArea, so that case is handled first and
		 * returns before the cast below. It makes the nested pane visible, because
		 * showProfileDialog hides it. It also fills the volumes sub-tab here, since that sub-tab
		 * is already selected and the inner listener fires no change for it.
		 */
		public void stateChanged(ChangeEvent changeEvent){
			JTabbedPane sourceTabbedPane = (JTabbedPane)changeEvent.getSource();
			TextArea selectedTextArea = null;

			if(m_HasVolumeDetailsSubcategories && sourceTabbedPane.getSelectedComponent() == m_VolumePane ){
				m_VolumeDetailsTabbedPane.setVisible(true);
				if(!textIsInitialized(m_VolumeTabTextAreaProfile)){
					initializeProfileText(m_VolumeTabTextAreaProfile, m_Profile.getVolumeSectionString());
					// Scrolls the freshly set text back to its first line.
					m_VolumeTabTextAreaProfile.setCaretPosition(0);
				}

				return;
			}

			// Every other top tab holds a TextArea directly, so this cast holds.
			selectedTextArea = (TextArea)sourceTabbedPane.getSelectedComponent();
			// All tab is normally already initialized by the loader thread started in setVisible()
			if(selectedTextArea == m_AllTabTextAreaProfile){
				if(!textIsInitialized(m_AllTabTextAreaProfile))
				{	
					initializeProfileText(m_AllTabTextAreaProfile, m_Profile.getSummarySectionString());
				}
			}
			else if(selectedTextArea == m_ControllerTabTextAreaProfile){
				if(!textIsInitialized(m_ControllerTabTextAreaProfile))
				{	
					initializeProfileText(m_ControllerTabTextAreaProfile, m_Profile.getControllerSectionString());
				}
			}
			else if (selectedTextArea == m_VolumeGroupTabTextAreaProfile)
			{	
				if(!textIsInitialized(m_VolumeGroupTabTextAreaProfile))
				{	
					initializeProfileText(m_VolumeGroupTabTextAreaProfile, m_Profile.getVolumeGroupSectionString());
				}

			}
			else if(selectedTextArea == m_VolumeTabTextAreaProfile)
			{
				if(!textIsInitialized(m_VolumeTabTextAreaProfile))
				{	

					initializeProfileText(m_VolumeTabTextAreaProfile, m_Profile.getVolumeSectionString());
				}

			}
			else if(selectedTextArea == m_DriveTabTextAreaProfile)
			{	
				if(!textIsInitialized(m_DriveTabTextAreaProfile))
				{	
					initializeProfileText(m_DriveTabTextAreaProfile, m_Profile.getDriveSectionString());
				}
			}
			else if(selectedTextArea == m_TrayTabTextAreaProfile)
			{

				if(!textIsInitialized(m_TrayTabTextAreaProfile))
				{	
					initializeProfileText(m_TrayTabTextAreaProfile, m_Profile.getTraySectionString());
				}
			}
			else if (selectedTextArea == m_PartitionTabTextAreaProfile)
			{
				if(!textIsInitialized(m_PartitionTabTextAreaProfile))
				{	
					initializeProfileText(m_PartitionTabTextAreaProfile, m_Profile.getPartitionSectionString());
				}
			}
		}//stateChanged()

		/**
		 * Empty or null text marks an area as not loaded yet. Areas other than All get the header
		 * prepended when filled, so after one fill they count as loaded and are not fetched again.
		 */
		private boolean textIsInitialized(TextArea textAreaObj){
			String text = textAreaObj.getText();

			if ((text == null) || (text.length() == 0))
			{	   	    
				return false;
			}
			return true;
		}//textIsInitialized()

	}//ProfileTabChangeListener{}

	/**
	 * Fills the nested volume-details sub-tabs on demand. Every sub-tab holds a TextArea, so the
	 * cast holds, and an area that already has text returns at once.
	 */
	private class VolumeDetailsChangeListener implements ChangeListener{

		public void stateChanged(ChangeEvent event) {
			JTabbedPane sourceTabbedPane = (JTabbedPane)event.getSource();
			TextArea selectedTextArea = (TextArea)sourceTabbedPane.getSelectedComponent();

			if(textIsInitialized(selectedTextArea)){
				return;
			}

			// Reached when the user comes back to the volumes sub-tab from another sub-tab before
			// the outer listener has filled it.
			if(selectedTextArea == m_VolumeTabTextAreaProfile)
			{
				initializeProfileText(m_VolumeTabTextAreaProfile, m_Profile.getVolumeSectionString());   

			}
			else if (selectedTextArea == m_RepositoryTabTextAreaProfile)
			{
				initializeProfileText(m_RepositoryTabTextAreaProfile, m_Profile.getRepositorySectionString());
			}
			else if (selectedTextArea == m_SnapshotTabTextAreaProfile)
			{
				initializeProfileText(m_SnapshotTabTextAreaProfile, m_Profile.getSnapshotSectionString());
			}
			else if (selectedTextArea == m_VolumeCopyTabTextAreaProfile)
			{
				initializeProfileText(m_VolumeCopyTabTextAreaProfile, m_Profile.getVolumeCopySectionString());
			}
			else if (selectedTextArea == m_MissingVolumeTabTextAreaProfile)
			{
				initializeProfileText(m_MissingVolumeTabTextAreaProfile, m_Profile.getMissingVolumeSectionString());
			}
			else if (selectedTextArea == m_MirroringTabTextAreaProfile)
			{
				initializeProfileText(m_MirroringTabTextAreaProfile, m_Profile.getMirrorSectionString());
			}
		}//stateChanged()

		/**
		 * Uses the same empty-text rule as the outer listener, so an area filled by either
		 * listener is not reloaded by the other.
		 */
		private boolean textIsInitialized(TextArea textAreaObj){
			String text = textAreaObj.getText();

			if ((text == null) || (text.length() == 0))
			{	   	    
				return false;
			}

			return true;
		}//textIsInitialized()

	}//VolumeDetailsChangeListener{}

	// Labels for the tabs so we are not referencing an index into tabbedpane's children
	// directly
	public static final int TAB_ALL_INDEX = 0;
	/**
	 * These indices follow the order of the addTab calls in the constructor. The volumes tab is at
	 * index 3 whether it holds the nested pane or a plain text area.
	 */
	public static final int TAB_CONTROLLER_INDEX = 1;
	public static final int TAB_VOLUME_GROUP_INDEX = 2;
	public static final int TAB_VOLUME_INDEX = 3;
	public static final int TAB_DRIVE_INDEX = 4;
	public static final int TAB_TRAY_INDEX = 5;
	public static final int TAB_PARTITION_INDEX = 6;
	public static final int NUM_SECTIONS = 6;

	/**
	 * The width is a lower bound and the height is fixed, both applied in showProfileDialog.
	 */
	public static final int DEFAULT_WIDTH = 700;
	public static final int DEFAULT_HEIGHT = 350;
	private JButton m_ButtonSaveAs;
	private JButton m_ButtonClose;
	private JButton m_ButtonHelp;
	/**
	 * Exists only while loading: created in setVisible(true), then closed and cleared by
	 * showProfileDialog or handleException.
	 */
	private BusyWindow m_BusyWindow = null;
	private Window m_Parent;
	private StorageArrayFacade m_Facade;
	private IOInterfaceTypeData[] m_HostInterfaceList = null;
	private IOInterfaceTypeData[] m_HostInterfaceListA = null;
	private IOInterfaceTypeData[] m_HostInterfaceListB = null;
	/**
	 * Source of every section string and of the header. It is set to null on Close.
	 */
	Profile m_Profile;
	private JTabbedPane m_TabbedPane;
	private JTabbedPane m_VolumeDetailsTabbedPane;
	TextArea m_AllTabTextAreaProfile;
	private TextArea m_ControllerTabTextAreaProfile;
	private TextArea m_VolumeGroupTabTextAreaProfile;
	private TextArea m_RepositoryTabTextAreaProfile;
	private TextArea m_SnapshotTabTextAreaProfile;
	private TextArea m_VolumeCopyTabTextAreaProfile;
	private TextArea m_MissingVolumeTabTextAreaProfile;
	private TextArea m_MirroringTabTextAreaProfile;
	private TextArea m_VolumeTabTextAreaProfile;
	private TextArea m_DriveTabTextAreaProfile;
	private TextArea m_TrayTabTextAreaProfile;
	private TextArea m_PartitionTabTextAreaProfile;
	/**
	 * getHeaderText output plus two line separators. It is prepended to every tab's text except
	 * the All tab.
	 */
	private String m_HeaderString;
	/**
	 * Computed only on the first setVisible(true). Later openings reuse the All tab text already
	 * loaded.
	 */
	String m_ProfileString;
	/**
	 * Decides whether the volumes tab is a panel with sub-tabs or a single text area. The outer
	 * listener also relies on it to recognise m_VolumePane.
	 */
	private boolean m_HasVolumeDetailsSubcategories; 
	JPanel m_VolumePane;

	public ProfileDialog(Window parent, StorageArrayFacade facade, HelpBroker hb) {
		super(parent);
		GridBagLayout gridbag = new GridBagLayout();
		m_Parent = parent;
		m_Facade = facade;
		// Only the Profile object is built here; section strings are fetched later by the worker
		// thread and the listeners.
		m_Profile = new Profile(m_Facade);

		// Ghost volumes
		GhostVolumeInfo[] ghostVolumeInfoObjs = m_Facade.
		getStorageArrayInfo().getGhostVolumeInfos();

		getContentPane().setLayout(gridbag);
		setVisible(false); // hide it until information is filled out

		m_AllTabTextAreaProfile = new TextArea();
		m_ControllerTabTextAreaProfile = new TextArea();
		m_VolumeGroupTabTextAreaProfile = new TextArea();
		m_VolumeTabTextAreaProfile = new TextArea();
		m_RepositoryTabTextAreaProfile = new TextArea();
		m_SnapshotTabTextAreaProfile = new TextArea();
		m_VolumeCopyTabTextAreaProfile = new TextArea();
		m_MissingVolumeTabTextAreaProfile = new TextArea();
		m_MirroringTabTextAreaProfile = new TextArea();
		m_DriveTabTextAreaProfile = new TextArea();
		m_TrayTabTextAreaProfile = new TextArea();
		m_PartitionTabTextAreaProfile = new TextArea();

		m_VolumePane = new JPanel(new BorderLayout());


		// The tab order set below defines the TAB_* index constants.
		m_TabbedPane = new JTabbedPane(JTabbedPane.TOP);
		//Create all the tabs no matter what
		m_TabbedPane.addTab(
				Resource.getString(
						"PROFILE_ALL_TAB"),
						Resource.getIcon(
								getClass(), "ICON_PROFILE_SA"),
								m_AllTabTextAreaProfile);
		m_TabbedPane.addTab(
				Resource.getString(
						"PROFILE_CONTROLLERS_TAB"),
						Resource.getIcon(
								getClass(),
						"ICON_PROFILE_CONTROLLER"),
						m_ControllerTabTextAreaProfile);
		m_TabbedPane.addTab(
				Resource.getString(
						"PROFILE_VOLUME_GROUPS_TAB"),
						Resource.getIcon(
								getClass(),
						"ICON_PROFILE_VOLUME_GROUP"),
						m_VolumeGroupTabTextAreaProfile);

		// True when any listed feature check passes or any of the listed info arrays is non-empty.
		// Example: no feature 12, 13 or 14 enabled but one snapshot volume info gives true, and
		// the sub-tabs become volumes, repositories and snapshots.
		m_HasVolumeDetailsSubcategories = 
			m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(12) ||
			m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0 ||
			(m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) && 
					m_Facade.getStorageArrayInfo().getRemoteMirroringActive()) || 
					m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length > 0 ||
					m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(14) ||
					m_Facade.getStorageArrayInfo().getVolumeCopyInfos().length > 0 ||
					ghostVolumeInfoObjs.length > 0;

		if (m_HasVolumeDetailsSubcategories)
		{
			m_VolumeDetailsTabbedPane = new JTabbedPane(JTabbedPane.TOP);
			//
			// volumes subTab
			m_VolumeDetailsTabbedPane.addTab(
					Resource.getString("PROFILE_VOLUMES_SUB_TAB"),
					Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"),
					m_VolumeTabTextAreaProfile);

			// Each sub-tab is added only when its own condition holds, so the sub-tab set changes
			// with the array. Volumes is always first.
			if ((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) && 
					m_Facade.getStorageArrayInfo().getRemoteMirroringActive()) ||
					m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length > 0 ||
					m_Facade.getStorageArrayInfo().isCapabilityEnabled(12) ||
					m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0)
			{
				//repositories subTab
				m_VolumeDetailsTabbedPane.addTab(
						Resource.getString("PROFILE_REPOSITORIES_TAB"),
						Resource.getIcon(getClass(), "ICON_PROFILE_REPOSITORY"),
						m_RepositoryTabTextAreaProfile);
			}

			if(m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(12)||
					m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0)
			{
				// snapshot subTab
				m_VolumeDetailsTabbedPane.addTab(
						Resource.getString("PROFILE_SNAPSHOTS_TAB"),
						Resource.getIcon(getClass(), "ICON_PROFILE_SNAPSHOT"),
						m_SnapshotTabTextAreaProfile);
			}

			if(ghostVolumeInfoObjs.length > 0)
			{
				//Missing volumes subTab
				m_VolumeDetailsTabbedPane.addTab(
						Resource.getString("PROFILE_MISSING_VOLUME_TAB"),
						Resource.getIcon(getClass(), "ICON_PROFILE_MISSING_VOLUME"),
						m_MissingVolumeTabTextAreaProfile);
			}

			if((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13)&&
					m_Facade.getStorageArrayInfo().getRemoteMirroringActive()) ||
					m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length > 0)
			{
				//Mirroring subTab
				m_VolumeDetailsTabbedPane.addTab(
						Resource.getString("PROFILE_MIRRORING_TAB"),
						Resource.getIcon(getClass(), "ICON_PROFILE_MIRRORING"),
						m_MirroringTabTextAreaProfile);
			}

			if(m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(14) ||
					m_Facade.getStorageArrayInfo().getVolumeCopyInfos().length > 0 )
			{
				//Volume Copies subTab
				m_VolumeDetailsTabbedPane.addTab(
						Resource.getString("PROFILE_VOLUME_COPY_TAB"),
						Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME_COPY"),
						m_VolumeCopyTabTextAreaProfile);
			}

			// Add volume Details tabbedPane to the volume pane
			m_VolumePane.add(m_VolumeDetailsTabbedPane, BorderLayout.CENTER);
			// The panel takes the volumes slot, so TAB_VOLUME_INDEX still points at the volumes
			// tab.
			m_TabbedPane.addTab(
					Resource.getString("PROFILE_VOLUMES_TAB"),
					Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"),
					m_VolumePane);
		}
		else{
			// Without sub-tabs the volume text area sits directly in the top tab and is filled by
			// the outer listener's generic TextArea branch.
			m_TabbedPane.addTab(
					Resource.getString("PROFILE_VOLUMES_TAB"),
					Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"),
					m_VolumeTabTextAreaProfile);
		}
		//Drive Tab
		m_TabbedPane.addTab(
				Resource.getString("PROFILE_DRIVES_TAB"),
				Resource.getIcon(getClass(), "ICON_PROFILE_DRIVE"),
				m_DriveTabTextAreaProfile);		

		//Tray Tab
		m_TabbedPane.addTab(
				Resource.getString("PROFILE_TRAYS_TAB"),
				Resource.getIcon(getClass(), "ICON_PROFILE_TRAY"),
				m_TrayTabTextAreaProfile);		

		//Mapping Tab
		m_TabbedPane.addTab(
				Resource.getString("PROFILE_MAPPING_TAB"),
				Resource.getIcon(getClass(), "ICON_PROFILE_MAPPINGS"),
				m_PartitionTabTextAreaProfile);	

		// Tab text is loaded lazily when a tab is selected
		ProfileTabChangeListener listener1 = new ProfileTabChangeListener();
		// The listeners fill text on tab changes; nothing in the constructor loads section text.
		m_TabbedPane.addChangeListener(listener1);
		VolumeDetailsChangeListener listener2 = new VolumeDetailsChangeListener();
		// The inner listener is attached only when the nested pane was created, since the field
		// stays null otherwise.
		if (m_VolumeDetailsTabbedPane != null){
			m_VolumeDetailsTabbedPane.addChangeListener(listener2);
		}

		GridBagConstraints constraints = new GridBagConstraints();
		// The tab pane takes row 0 and all spare space in both directions. The button row below
		// only stretches horizontally.
		constraints.gridx = constraints.gridy = 0;
		constraints.weightx = constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;

		constraints.insets = new Insets(20,20,0,20);//top, left, bottom, right

		((GridBagLayout) getContentPane().getLayout()).setConstraints(m_TabbedPane, constraints);
		getContentPane().add(m_TabbedPane);			
		if (hb != null) 
		{	
			// Help key binding is set up only when a help broker is supplied.
			hb.enableHelpKey(getRootPane(), "sarray_profile", null);
		}
		// set up the button panel
		JPanel pnlButton = new JPanel();
		pnlButton.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		((GridBagLayout) getContentPane().getLayout()).setConstraints(pnlButton, constraints); 
		getContentPane().add(pnlButton);

		//Add the saveAs button 
		m_ButtonSaveAs = new JButton();
		m_ButtonSaveAs.addActionListener(this);
		m_ButtonSaveAs.setText(Resource.getString("PROFILE_SAVE_AS"));
		m_ButtonSaveAs.setMnemonic(Resource.getChar("PROFILE_SAVE_AS_MNEMONIC"));
		pnlButton.add(m_ButtonSaveAs);

		//Add the close button
		m_ButtonClose = new JButton();
		m_ButtonClose.addActionListener(this);
		m_ButtonClose.setText(Resource.getString("CLOSE"));
		m_ButtonClose.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		pnlButton.add(m_ButtonClose);

		//Add the Help button
		m_ButtonHelp = new JButton();
		m_ButtonHelp.setText(Resource.getString("HELP"));
		m_ButtonHelp.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		pnlButton.add(m_ButtonHelp);
		if (hb != null)
		{
			hb.enableHelpOnButton(m_ButtonHelp, "sarray_profile", null);
		}

		// The help ID is attached to the button even without a broker.
		CSH.setHelpIDString(m_ButtonHelp, "sarray_profile"); //$NON-NLS-1$

		setTitle(Resource.getString("PROFILE_TITLE"));
		// The header is computed once here and reused by every later initializeProfileText call.
		m_HeaderString = m_Profile.getHeaderText(m_Facade.getStorageArrayInfo()) + System.
		getProperty("line.separator") + System.getProperty("line.separator");
		
		// The Close button gets focus when the dialog opens.
		super.setInitialFocusTo(m_ButtonClose);
	}

	/**
	 * Only Save As and Close register this listener. The Help button's action comes from the help
	 * broker.
	 */
	public void actionPerformed(ActionEvent event){
		Object evtSrc = event.getSource();

		if(evtSrc == m_ButtonClose)
		{
			//Set all the textArea objects to null
			m_HostInterfaceList = null;
			m_HostInterfaceListA = null;
			m_HostInterfaceListB = null;
			m_Profile = null;
			m_TabbedPane = null;
			m_AllTabTextAreaProfile = null;
			m_ControllerTabTextAreaProfile = null;
			m_VolumeGroupTabTextAreaProfile = null;
			m_RepositoryTabTextAreaProfile = null;
			m_SnapshotTabTextAreaProfile = null;
			m_VolumeCopyTabTextAreaProfile = null;
			m_MissingVolumeTabTextAreaProfile = null;
			m_MirroringTabTextAreaProfile = null;
			m_VolumeTabTextAreaProfile = null;
			m_DriveTabTextAreaProfile = null;
			m_TrayTabTextAreaProfile = null;
			m_PartitionTabTextAreaProfile = null;

			this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
		else if  (evtSrc == m_ButtonSaveAs)
		{
			saveProfileData();
		}
	}

	/**
	 * Runs on the worker thread when loading fails. It writes a trace when category 79 is enabled,
	 * closes and clears the busy window, and shows an error message box. showProfileDialog is not
	 * reached in that case, so the profile dialog itself stays hidden.
	 */
	final void handleException(Exception ex) {
		if (Trace.isTracing(79)) {
			Trace.println(
					79,
			"Unknown Exception while retrieving the storage array profile string");
			Trace.printStackTrace(79, ex);
		}

		// show the information dialog with an error message
		if (null != m_BusyWindow && m_BusyWindow.isVisible()) {
			m_BusyWindow.dispatchEvent(
					new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
		}
		m_BusyWindow = null;
		new MessageBox(
				this,
				SamResource.getString("ERROR"),
				SamResource.getString("JAL_RETCODE_UNKNOWN_EXCEPTION"),
				18,
				4,
				10,
				true).setVisible(true);
	}


	/**
	 * Swaps in a wait cursor while the text is set, then makes the area read-only, takes its
	 * colours from the look-and-feel keys "window" and "textText", and uses a 12-point fixed-width
	 * font.
	 */
	final void initializeProfileText(TextArea textAreaObj, String text){
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// append header to everything except all tab
		if(textAreaObj != m_AllTabTextAreaProfile){
			textAreaObj.setText(m_HeaderString + text);
		}
		else{
			textAreaObj.setText(text);
		}

		textAreaObj.setEditable(false);
		textAreaObj.setBackground(UIManager.getColor("window"));
		textAreaObj.setForeground(UIManager.getColor("textText"));
		textAreaObj.setFont(new Font("Monospaced", Font.PLAIN, 12));
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}//initializeProfileText()



	/**
	 *  Opens the dialog for saving the profile data of the selected tab.
	 */
	public void saveProfileData()
	{
		// Passes the top-level index only. While the volumes panel is selected this is 3,
		// whichever sub-tab is showing. m_Parent must be a MainFrame for the cast to succeed.
		new SaveProfileDialog(this, m_Profile, m_TabbedPane.getSelectedIndex(), (MainFrame)m_Parent);
	}

	/**
	 *  Show the dialog.
	 */
	public void setVisible(boolean b) {

		// Showing does not happen here. The busy window appears, the worker thread loads the data,
		// and showProfileDialog makes the dialog visible later on the event thread.
		if (b) 
		{
			m_BusyWindow = new BusyWindow(m_Parent);
			m_BusyWindow.setVisible(true);
			m_BusyWindow.toFront();

			new Thread() {
				public void run() {
					// Runs the fetch at normal priority and yields first, so the busy window can
					// paint before the fetch starts.
					setPriority(Thread.NORM_PRIORITY);
					yield();
					try {
						//Get all the information for the profile here if we have not already
						//Then show the profile tabbed pane with all the tabs loaded with the information.
						m_Profile.getHostInterfaces();
						//Gets repository utilization list before we continue to the 
						//VolumeDetails section.
						m_Profile.getRepositoryUtilizationList();
						// The full profile string is fetched and set into the All tab on this
						// worker thread, before the dialog is shown. A second opening skips both
						// steps.
						if(m_ProfileString == null)
						{
							m_ProfileString = m_Profile.getProfileString();
							initializeProfileText(m_AllTabTextAreaProfile, m_ProfileString);
						}
						// Show the dialog on the event dispatch thread
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								showProfileDialog();
							}
						});
					} catch (Exception ex) {
						// Any exception during loading ends the thread and goes to
						// handleException.
						handleException(ex);
					}
				}
			}.start();


		} 
		// Called when this is closed.
		else 
		{
			// Hiding goes straight to the superclass and skips the loader.
			super.setVisible(b);
		}
	}

	/**
	 * Width is the preferred width raised to at least DEFAULT_WIDTH, and height is always
	 * DEFAULT_HEIGHT. Example: a preferred width of 560 gives 700x350, while 820 gives 820x350.
	 */
	final void showProfileDialog()
	{
		// Calculate a size that is suitable for the amount of data passed in.
		int width, height;
		height = DEFAULT_HEIGHT;

		width = this.getPreferredSize().width;
		if( width < DEFAULT_WIDTH)
		{
			width = DEFAULT_WIDTH;
		}
		setSize(new Dimension(width, height));
		// Closes the busy window that setVisible(true) opened, if it is still visible.
		if (null != m_BusyWindow && m_BusyWindow.isVisible()) 
		{
			m_BusyWindow.dispatchEvent(
					new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
		}

		m_BusyWindow = null;

		// The nested pane stays hidden until the volumes tab is selected, when the outer listener
		// makes it visible.
		if(m_VolumeDetailsTabbedPane != null)
		{	
			m_VolumeDetailsTabbedPane.setVisible(false);
		}
		// Calls the superclass directly, because this class's setVisible(true) would start the
		// loader again.
		super.setVisible(true);
	}

}//ProfileDialog
