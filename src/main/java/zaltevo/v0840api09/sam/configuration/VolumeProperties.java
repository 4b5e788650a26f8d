/*
 * Shows a volume's properties in a modal dialog and, while the volume is busy with a long-running
 * action, a progress bar that polls the array for that action's percentage. The public constructor
 * builds the panels and then registers the dialog as a listener on the array. Each event of type 0
 * queues updateProgressBar on the event thread. That method re-reads the volume and, when the
 * action text changes, shows the progress panel and starts a ProgressChecker thread. The thread
 * calls checkProgressForVolume every five seconds until it reports done or fails. Closing the
 * window, or pressing Close, unregisters the listener and stops the thread.
 */
package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import zaltevo.v0840api09.symbol.VolumeAction;


public class VolumeProperties extends ParentModalDialog implements ActionListener, StorageArrayListener {
    /**
     * Left and right margin in pixels; adjustDialogSize adds it twice to the widest tab's
     * preferred width.
     */
    static int MARGIN_RIGHT_LEFT = 15;
    static int PROPERTIES_PROGRESS_BAR_SPACER = 15;
    /**
     * Milliseconds ProgressChecker sleeps between polls; a stop request is only seen after the
     * current sleep ends.
     */
    static int PROGRESS_CHECK_INTERVAL = 5000;
    static int DEFAULT_PROGRESS = 3;	// We want to initially show some progress, at least 3%

    static int INIT_HEIGHT = 550;
    static int PROPERTIES_TOP_MARGIN = 15;
    static int PROPERTIES_BOTTOM_MARGIN = 30;
    static int DIALOG_MAX_HEIGHT = 600;
    static int DIALOG_EXTRA_HEIGHT = 70;

    /**
     * Written on the ProgressChecker thread and read by the runnables that checkProgressForVolume
     * queues to the event thread.
     */
    int m_PercentComplete = DEFAULT_PROGRESS;

    StorageArrayFacade m_Array = null;
    VolumeInfo m_Volume = null;
    JPanel m_BaseProperties;
    JPanel m_ButtonPanel;
    JPanel m_LabelPanel;
    JPanel m_ProgressPanel;
    JButton m_CloseButton;
    JButton m_HelpButton;

    Insets m_Insets = new Insets(1, 20, 1 ,20);
    JProgressBar m_ProgressBar = null;
    /**
     * Text of the action currently shown, or empty when no action is shown; updateProgressBar
     * compares against it to tell whether the action changed.
     */
    String m_ProgressText = "";
    /**
     * At most one checker is kept here; updateProgressBar asks the previous one to stop before
     * replacing it.
     */
    ProgressChecker m_ProgressChecker = null;

    private JTabbedPane m_TabbedPane = new JTabbedPane();
    
    
    /**
     * Cleans up when the window closes: it removes the dialog from the array's listeners so no
     * further notify calls arrive, and asks a live checker to stop.
     */
    static class WindowCloseListener extends WindowAdapter	{

        private final VolumeProperties volumeProperties;

        WindowCloseListener(VolumeProperties volumeProperties)	{

            this.volumeProperties = volumeProperties;

        }	// end WindowCloseListener

        public void windowClosing(WindowEvent event)	{

            volumeProperties.m_Array.removeStorageArrayListener(volumeProperties);
            if(volumeProperties.m_ProgressChecker != null && volumeProperties.m_ProgressChecker.isAlive())
                volumeProperties.m_ProgressChecker.stopThread();

        }	// end windowClosing

    }	// end WindowCloseListener

    /**
     * Background poller. Each pass calls checkProgressForVolume: true means the action is still
     * running, so it sleeps for the interval; false means done or failed, so the loop ends.
     */
    static class ProgressChecker extends Thread	{

        private final VolumeProperties volumeProperties;
        /**
         * Volatile so the loop sees a stop request made from the event thread.
         */
        volatile boolean m_StopThread;
        
        ProgressChecker(VolumeProperties volumeProperties)	{
			
			this.volumeProperties = volumeProperties;	
            m_StopThread = false;
			
        }	// end ProgressChecker
        
        public void run()	{

        	while(!m_StopThread)	{
                
                try	{
                                        
                    // Gives other threads a turn before the call to the array.
                    Thread.yield();
                    if(volumeProperties.checkProgressForVolume())
                        Thread.sleep(PROGRESS_CHECK_INTERVAL);
                    else
                        break;
                
                }	catch(InterruptedException e)	{
                    // continue to end loop
				}	// end try/catch

			}	// end while(!m_StopThread)

		}	// end run
		
        public void stopThread()	{
            m_StopThread = true;
        }	// end stopThread
        
    }


	/////////////////////////////////////////////////////////////////////////////////////
	/**
	* Constructor.
	*
	* @param parent is the parent window of this dialog.
	* @param array is the storage array containing the volume.
	* @param volume is the information for this particular volume.
	* 
	*/
	protected VolumeProperties(Window parent, StorageArrayFacade array, VolumeInfo volume) {
	    
	    // Only stores the array and volume and adds the close listener; building the panels and
	    // registering with the array are left to the caller, as the public constructor does.
	    super(parent);
	    
	    
	    m_Array = array;
	    m_Volume = volume;

	    this.addWindowListener(new WindowCloseListener(this));
		    
	}	// end constructor


	public VolumeProperties(
                            Window parent, StorageArrayFacade array, VolumeInfo volume, HelpBroker helpBroker)   {

        // Order matters: buildDialog reads m_Array and m_Volume, and registration comes after it
        // so the progress bar and panel that updateProgressBar touches already exist.
        this(parent, array, volume);

        buildDialog();
        m_Array.addStorageArrayListener(this);

        // Without a broker the Help button gets no handler, since buildButtonPanel adds none.
        if(helpBroker != null)      {

            helpBroker.enableHelpKey(getRootPane(),
                                     "volume_properties", null);
            helpBroker.enableHelpOnButton(m_HelpButton,
                                          "volume_properties", null);

        }   // end if

	}	// end constructor

	/**
	 * Only the Close button registers this listener. Posting WINDOW_CLOSING sends Close through
	 * the same WindowCloseListener cleanup as the window's own close control.
	 */
	public void actionPerformed(ActionEvent e)	{

        	dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}	// end actionPerformed


	/////////////////////////////////////////////////////////////////////////////////////

	protected void addJLabel(JPanel panel, String keyString, Object[] args)	{
	  	// With args, keyString is a resource key whose text is formatted with them, e.g.
	  	// VOLUME_BASE_VOLUME_NAME with the user label. With null, keyString itself becomes the
	  	// label text, as for the Profile property strings.
	  	if(args != null)
			keyString = MessageFormat.format(Resource.getString(keyString), args);

		JLabel tempLabel = new WorkaroundJLabel(keyString);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 0.01;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// REMAINDER ends the row, so each label sits on its own line in the grid.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = m_Insets;

	 	((GridBagLayout)panel.getLayout()).setConstraints(tempLabel, gbc);
	 	panel.add(tempLabel);
	}	// end addJLabel
	///////////////////////////////////////////////////////////////////////////////////////////


	// Adjust the size of dialog, if needed
	protected void adjustDialogSize()     {

            // Tallest and widest preferred sizes over all tabs; with no tabbed pane the loop runs
            // zero times and both stay 0.
            int desiredPanelWidth = 0;
            int desiredPanelHeight = 0;

            int maxHeight = DIALOG_MAX_HEIGHT;

            int dialogWidth = getPreferredSize().width;
            int dialogHeight = getPreferredSize().height;

            int tabCount = getTabbedPane().getTabCount();

            for(int i=0; i<tabCount; i++)    {

                Component tabComponent = getTabbedPane().getComponentAt(i);

                desiredPanelWidth = Math.max(tabComponent.getPreferredSize().width, desiredPanelWidth);
                desiredPanelHeight = Math.max(tabComponent.getPreferredSize().height, desiredPanelHeight);

            }   // end for(int i=0; i<tabCount; i++)

            // While progress is shown, height is at least INIT_HEIGHT and the base panel's height
            // is used. The cap rises from 600 to 670 when tabs exist.
            if(m_ProgressPanel != null  && m_ProgressPanel.isVisible())       {

                dialogHeight = Math.max(dialogHeight, INIT_HEIGHT);
                desiredPanelHeight = m_BaseProperties.getPreferredSize().height;

                if(tabCount > 0) {
                    
                    maxHeight += DIALOG_EXTRA_HEIGHT;
                    
                }   // end if
                
            }   // end if

            // Example: no progress, tallest tab 400, preferred height 420 gives max(400+15+30,
            // 420) = 445. That is under the 600 cap, so the height is 445.
            dialogHeight = Math.max(desiredPanelHeight + PROPERTIES_TOP_MARGIN + PROPERTIES_BOTTOM_MARGIN,
                dialogHeight);
            dialogHeight = Math.min(maxHeight, dialogHeight);                      // make sure dialog is not too big

            // Example: widest tab 380 gives at least 380 + 2*15 = 410 pixels, or the preferred
            // width if larger.
            dialogWidth = Math.max(desiredPanelWidth + (2 * MARGIN_RIGHT_LEFT),
                dialogWidth);

            setSize(dialogWidth, dialogHeight);

	}	//adjustDialogSize


    protected void buildDialog() {

            // Copies of this volume decide the layout. If there are any, the base panel and a copy
            // panel share a tabbed pane; otherwise the base panel goes in directly and the tab
            // count stays 0.
            VolumeCopyInfo[]    volumeCopyInfosFor =
                m_Array.getStorageArrayInfo().getVolumeCopyInfosFor(m_Volume.getVolumeRef());

            setTitle(Resource.getString("VOLUME_PROPERTIES_TITLE"));
            getContentPane().setLayout(new BorderLayout());

            JPanel basePanel = buildBasePanel();

            if(volumeCopyInfosFor.length > 0)   {

                JPanel volCopyPanel = new VolumeCopyPropertiesPanel(this, m_Array, m_Volume);
                JScrollPane scrollPane = new JScrollPane(volCopyPanel,
                                                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

                scrollPane.setBorder(BorderFactory.createEmptyBorder());
                // Scrolls 9 pixels per arrow step instead of the default.
                scrollPane.getVerticalScrollBar().setUnitIncrement(9);

                m_TabbedPane.addTab(Resource.getString("VOLUME_PROP_BASE_TITLE"), basePanel);
                m_TabbedPane.addTab(Resource.getString("VOL_COPY_COPYING"), scrollPane);

                getContentPane().add("Center", m_TabbedPane);

            }   else    getContentPane().add("Center", basePanel);

            JPanel buttonPanel = buildButtonPanel();

            getContentPane().add("South", buttonPanel);

            // If an action is already running when the dialog opens, this shows the progress panel
            // and starts the checker. If none is running, the empty text equals the initial
            // m_ProgressText and nothing changes.
            updateProgressBar();
            adjustDialogSize();

        }	// end buildDialog



    protected JPanel buildBasePanel()   {

            GridBagLayout bagLayout = new GridBagLayout();

            // Single-element argument array for the volume-name label.
            Object[] args = new Object[1];

	    JPanel basePanel = new JPanel();
	    // Vertical box so the top strut of PROPERTIES_TOP_MARGIN sits above the property grid.
	    basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));	
	    basePanel.add(Box.createVerticalStrut(PROPERTIES_TOP_MARGIN));

            m_BaseProperties = new JPanel();
            m_BaseProperties.setLayout(bagLayout);

            args[0] = m_Volume.getUserAssignedLabel();

            addJLabel(m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", args);

            // Each entry's toString is used as finished label text, not as a resource key, because
            // args is null.
            Vector properties = Profile.getVolumeBasePropertiesFor(m_Volume);
            int propertiesSize = properties.size();

            for(int i = 0; i < propertiesSize; i++)    {

                addJLabel(m_BaseProperties, properties.elementAt(i).toString(), null);

            }   // end for


            properties = Profile.getAdditionalVolumePropertiesFor(m_Volume, m_Array.getStorageArrayInfo());
	    propertiesSize = properties.size(); 
            for(int i = 0; i < propertiesSize; i++) 
                addJLabel(m_BaseProperties, properties.elementAt(i).toString(), null);

            m_ProgressPanel = new JPanel();
            m_ProgressPanel.setLayout(new BorderLayout());

            m_ProgressBar = new JProgressBar();
            m_ProgressBar.setMinimum(0);
            m_ProgressBar.setMaximum(100);
            m_ProgressPanel.add("North", m_ProgressBar);
            Box progressSpacer = new Box(BoxLayout.Y_AXIS);
            progressSpacer.add(Box.createVerticalStrut(PROPERTIES_PROGRESS_BAR_SPACER));
            m_ProgressPanel.add("Center", progressSpacer);

            Component progressNote = new TextAreaNoFocus(m_ProgressPanel.getBackground(), Resource.getString("VOLUME_PROP_PROGRESS_NOTE"));
            // Note width is the grid's current preferred width less both side insets (e.g. 300 -
            // 20 - 20 = 260), with a height of 20.
            progressNote.setSize((m_BaseProperties.getPreferredSize().width - m_Insets.left - m_Insets.right), 20);
            m_ProgressPanel.add("South", progressNote);

            // The progress panel spans a full row and gets all spare width (weightx 1.0), unlike
            // the labels' 0.01.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = m_Insets;
            bagLayout.setConstraints(m_ProgressPanel, gbc);
            m_BaseProperties.add(m_ProgressPanel);


            // An empty label with large weights and vertical fill takes up the leftover height, so
            // the rows above stay packed at the top.
            WorkaroundJLabel label = new WorkaroundJLabel();
            // The constraints object is reused, so the insets, column, span and weights are all
            // overwritten for the filler.
            gbc.insets = new Insets(0, 0, 0 ,0);
            gbc.gridx = 0;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 100;
            gbc.weighty = 100;
            gbc.fill = GridBagConstraints.VERTICAL;
            m_BaseProperties.add(label, gbc);

            // Hidden until updateProgressBar finds an action in progress.
            m_ProgressPanel.setVisible(false);

	    basePanel.add(m_BaseProperties);
            return basePanel;

        }	// end buildBasePanel




    protected JPanel buildButtonPanel() {
    
            // Centered buttons with 20 pixels between them and 15 above and below.
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 15));

            m_CloseButton = new JButton(Resource.getString("CLOSE"));
            m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
            m_CloseButton.addActionListener(this);
            buttonPanel.add(m_CloseButton);

            m_HelpButton = new JButton(Resource.getString("HELP"));
            m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
            buttonPanel.add(m_HelpButton);

            return buttonPanel;

        }   // end buildButtonPanel

	/////////////////////////////////////////////////////////////////////////////////////
	/**
	* Check the progress of the current action on the volume.
	*/
	protected boolean checkProgressForVolume() {

		// Runs on the ProgressChecker thread, so every Swing change below is queued with
		// invokeLater instead of made directly.
		boolean retval;

		try	{

			m_PercentComplete = (m_Array.getVolumeActionPercentComplete(m_Volume.getVolumeRef())).getPercentComplete();

            // A negative percentage is treated as finished (100), and values under
            // DEFAULT_PROGRESS are raised to it. Examples: -1 becomes 100 and the method returns
            // false; 2 shows as 3; 57 stays 57 and the method returns true.
            if(m_PercentComplete < 0)
                m_PercentComplete = 100;
            else if(m_PercentComplete < DEFAULT_PROGRESS)
                m_PercentComplete = DEFAULT_PROGRESS;


            SwingUtilities.invokeLater(new Runnable() {
    			public void run() {

                    m_ProgressBar.setValue(m_PercentComplete);
    			}	// end run
            });

            retval = true;
			// Reaching 100 ends polling and retitles the panel with the completion text for the
			// current action.
			if (m_PercentComplete == 100) {
                retval = false;

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        Object[] args = new Object[1];
                        // m_ProgressText is read when the runnable runs on the event thread, not
                        // when it is queued.
                        args[0] = m_ProgressText;

                        m_ProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_COMPLETE"), args)));

                    }
                });
            }	// end if

        }	catch (Exception e)	{

            // Any failure while asking for progress also ends polling; the panel is retitled with
            // the no-progress text and the bar reset to 0.
            retval = false;

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Object[] args = new Object[1];
                    args[0] = m_ProgressText;

                    m_ProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_NO_PROGRESS"), args)));
                    m_ProgressBar.setValue(0);
                }
            });
        }	// end try/catch

		return retval;

	}	// end checkProgressForVolume


    /**
     * returns the Tabbed Pane for the dialog containing the various "tabs" for this dialog
     */
    protected JTabbedPane getTabbedPane()   {
        // adjustDialogSize reads the tab count and tab components from this pane.
        return m_TabbedPane;
    }
	
	
	/////////////////////////////////////////////////////////////////////////////////////

	/*START interface StorageArrayListener*/
	public void notify(StorageArrayEvent event)	{

		// Only events of type 0 are handled; all others are ignored. The update is queued so
		// updateProgressBar, which changes Swing components, runs on the event thread whatever
		// thread delivers the event.
		if(event.getEventType() == 0)	{
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
                    updateProgressBar();
				}	// end run
			});	// end SwingUtilities.invokeLater(new Runnable()
        }	// end if

    }	// end notify
    /*END interface StorageArrayListener*/



    // Helper function that updates the UI to indicate progress being made
    protected void updateProgressBar()    {

        boolean actionInProgress = false;
    	Object[] args = new Object[1];
    	String progressText = "";

    	// Re-reads the volume by its reference and replaces m_Volume, so this method and later
    	// progress polls use the current state.
    	m_Volume = m_Array.getStorageArrayInfo().getVolumeInfoFor(m_Volume.getVolumeRef());

    	// Maps the volume's current action to its progress text; formatting reuses the
    	// initialization text. Any other action leaves the text empty and the action not in
    	// progress.
    	switch(m_Volume.getAction().getValue())	{
            case VolumeAction.VOL_ACTION_COPYBACK:
                progressText = Resource.getString("VOLUME_PROP_COPYBACK"); actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_INITIALIZING:
                progressText = Resource.getString("VOLUME_PROP_INITIALIZATION"); actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_RECONSTRUCTING:
                progressText = Resource.getString("VOLUME_PROP_RECONSTRUCTION"); actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_REMAPPING_DCE:
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DCE");  actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_REMAPPING_DRM:
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DRM");  actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_REMAPPING_DCEDRM:
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DCEDRM");  actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_REMAPPING_DSEG:
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DSEG");  actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_REMAPPING_DVE:
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DVE");  actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_REMAPPING_DCEDVE:
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DCEDVE");  actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_REMAPPING_INTERNAL:
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_MOVE");  actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_REMAPPING_DEFRAG:
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DEFRAG");  actionInProgress = true; break;
            case VolumeAction.VOL_ACTION_FORMATTING:
                actionInProgress = true;
                progressText = Resource.getString("VOLUME_PROP_INITIALIZATION");
                break;
            default:
                    actionInProgress = false;

    	}	// end switch

        // Acts only when the text changes, so repeated events for the same action do not restart
        // polling. Going from formatting to initializing gives the same text and likewise keeps
        // the running checker.
        if(!(progressText.equals(m_ProgressText)))  {

            m_ProgressText = progressText;

            if(actionInProgress)   {

                // Starts the bar at DEFAULT_PROGRESS until the first poll reports a value.
                m_ProgressBar.setValue(DEFAULT_PROGRESS);

                args[0] = m_ProgressText;
                m_ProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_PROGRESS"), args)));
                m_ProgressPanel.setVisible(true);
                // Showing the panel changes the needed size, so the dialog is resized and laid out
                // again.
                adjustDialogSize();
                validate();

                // The old checker exits after its current sleep, so two threads can briefly
                // overlap.
                if(m_ProgressChecker != null)
                    m_ProgressChecker.stopThread();
                m_ProgressChecker = new ProgressChecker(this);
                m_ProgressChecker.start();

            }   else   {

                m_ProgressText = "";
                // Hiding the panel does not stop the checker; it ends on its own when a poll
                // returns false, or when the window closes.
                m_ProgressPanel.setVisible(false);

            }

        }   // end if

    }   // end updateProgressBar


}	// end class VolumeProperties
