package zaltevo.v0840api09.sam.configuration;

import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.profile.ControllerProfileUtils;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.ControllerTime;
import zaltevo.v0840api09.symbol.FibreInterface;
import zaltevo.v0840api09.symbol.IOInterfaceType;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import zaltevo.v0840api09.symbol.SCSIInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * Dialog with General, Interface and Network tabs plus Close and Help buttons. On the General tab,
 * a background thread keeps the controller clock ticking while the dialog is open.
 */
public class ControllerProperties extends FibreHostInterfaceDialog implements ActionListener
{
	//------------- Class Variables ---------------

	private JPanel m_TabPanel;
	private JPanel m_BasePanel;
	private JPanel m_InterfacePanel;
	private JPanel m_NetworkPanel;
	private JTabbedPane m_TabbedPane;
	private JPanel m_ButtonsPanel;
	private JPanel m_DriveInterfacePanel;
	
	private JLabel m_DriveInterfaceLabel;
	
	private Vector m_DriveColumnHeadings;
	private Vector m_DriveTableData;
	
	private JButton m_CloseButton;
	private JButton m_HelpButton;
	
	private GridBagConstraints m_Gbc;
	
	// Window used to change the loop id.
	private ChangeLoopIdDialog 	m_ChangeIDDialog;
	
	// Use this label for controller time
	WorkaroundJLabel m_WorkaroundJLabel;
	// the time in seconds.  Note that we get time in seconds with a long
	long m_ControllerTime; // the time in seconds
	
	// set to true if the dialog is open
	volatile boolean m_DialogOpen = false;
	/**
	 * Dialog showing the controller properties.
	 *
	 * @param  parent parent window.
	 * @param  facade storage array facade.
	 * @param  controller controller information.
	 * @param helpBroker The broker to use to display help
	 */
	public ControllerProperties(Window parent, StorageArrayFacade facade, ControllerInfo controller, HelpBroker helpBroker)
	{
		super(parent, facade, controller, helpBroker);
		setTitle(Resource.getString("CONTROLLER_PROPERTIES_TITLE"));

		
		// The tabbed pane must exist first, because every tab builder adds its panel to
		// m_TabbedPane. The tabs appear in the order they are built here.
		createTabbedPane();
		// This also creates m_Gbc, which createInterfaceTabPanel reuses without creating its own,
		// so it must run before that call.
		createBaseTabPanel();	//General Tab Information
		createInterfaceTabPanel(); //Interface Tab Information
		createNetworkTabPanel();	//Network Tab Information
		createButtonPanel();
		// showDialog keeps this height and only widens the dialog
		pack();

	}

	/**
	 * This method is a part of ActionListener, and defines what it does when
	 * the user clicks a button.
	 * @param  event the user event.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		// Clearing the flag makes the clock thread leave its loop within about a second. The
		// WINDOW_CLOSING event then takes the normal close path.
		if (object == m_CloseButton)
		{
			// flag the thread to end
			m_DialogOpen = false;
			// cleanup    
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Ends the clock thread whichever way the dialog is closed.
	 */
	public void dispose()
	{
		m_DialogOpen = false;
		super.dispose();
	}

	//------------- Base Tab ---------------
	/**
	 * Create the panel showing the Base Tab.
	 */
	private void createBaseTabPanel()
	{
		// line count is used to size the label grid.
		// it is the number of lines on the base panel.
		int lineCount = 0;
		String tempString; // temporary holder for a string which is
		// added to the list of labels for the panel
		Profile profile = new Profile(m_Facade);

		Object[]       args = new Object[1];

		m_BasePanel = new JPanel();
		
		// create worarond label here, as it is needed throughout.
		m_WorkaroundJLabel = new WorkaroundJLabel();
		// set the layout.
		m_BasePanel.setLayout(new GridBagLayout());

		createGridBagConstraints();

		m_Gbc.insets = new Insets(15,15,10,15);

    
		// put a jpanel on the base panel, as a container for labels
		// this jpanel will use a grid, so it is easy to adjust the
		// size.
		JPanel labelsPanel = new JPanel();
		// note that we know initially there is only one row, and adjust 
		// the number of rows (see below) as we fill in the JPanel
		labelsPanel.setLayout(new GridLayout(1,1));
    
		// add the panel to the base panel for the whole thing
		m_BasePanel.add(labelsPanel, m_Gbc);
    	
        
		// Get the controller properties.  This will be added to the panel,
		// NOT including the Controller Time (we handle that separately)
		Vector controllerData  = profile.getControllerPropertiesFor(m_Controller);
      
		// add the labels for the properties
		// do NOT to the last item on the list.  The last item on the list
		// is the controller time, which we handle separately, below
		for (int j = 0; j < controllerData.size() - 1; j++)
		{
			// The last element is skipped because it is the controller time, which gets its own
			// label. If the vector is empty the loop does not run and only the time row remains.
			tempString = (String)controllerData.elementAt(j);
			labelsPanel.add(new WorkaroundJLabel(tempString));
            lineCount++;
		}

		// set the grid rows, so that the panel is sized correctly
		// the + 1 is for the controller time.
		((GridLayout)labelsPanel.getLayout()).setRows(lineCount + 1);

		// add it to the Tabbed Pane
		m_TabbedPane.addTab(Resource.getString("BASE_TAB_LABEL"), m_BasePanel);
       
      
		// 
		// The rest of this is for the Controller Time
		//

		// get the controller time
		ControllerTime controllerTime;
		// On failure the label shows N/A and no clock thread is started.
		try 
		{
			//			get the controller time
			controllerTime = m_Facade.getControllerTime();  
		}
		catch (Exception e)
		{
			// if we get an error, display Time: N/A
			args[0] = Resource.getString("NOT_AVAILABLE");
			m_WorkaroundJLabel.setText(MessageFormat.format(Resource.getString("CONTROLLER_TIME"),  args));
			labelsPanel.add(m_WorkaroundJLabel);
			return;
		}
	  
		// if this is controller A we want controller A time
		if (m_Controller.getControllerSlotName().compareTo("A") == 0 )
		{
			// if 0, it wasn't updated, we can't tell what the actual time is
			m_ControllerTime = controllerTime.getControllerATime();
		}
		else
		{
			// if 0, it wasn't updated, we can't tell what the actual time is
			m_ControllerTime = controllerTime.getControllerBTime();
		}
		
		// if the time is 0 we don't really know what is going on.
		if (m_ControllerTime == 0)
		{ 
			// A time of zero means the controller did not report one, so N/A is shown and no
			// thread is started.
			args[0] = Resource.getString("NOT_AVAILABLE");
			m_WorkaroundJLabel.setText(MessageFormat.format(Resource.getString("CONTROLLER_TIME"),  args));
			labelsPanel.add(m_WorkaroundJLabel);
			return;
		}
        
		// display the time        
		args[0] = new Date(m_ControllerTime * 1000).toString(); // *1000 because we want milliseconds for a date.
		m_WorkaroundJLabel.setText(MessageFormat.format(Resource.getString("CONTROLLER_TIME"),  args));
		labelsPanel.add(m_WorkaroundJLabel);
       
		// Now, create the thread to update the time.
				
		// we have (controller's time) and (system now()) have been checked.
		// we can calculate the the difference, and display it with the time
		new Thread()
		{
			public void run()
			{
				Object[] myargs = new Object[1];
				Date date = new Date();
				long difference;
				// The offset is computed once, so each later tick shows the local clock shifted by
				// it. For example, a controller time of 100 s and a local time of 130,000 ms give
				// a difference of 30,000 ms, and each tick shows local time minus 30,000.
				difference = ( System.currentTimeMillis() ) - (m_ControllerTime * 1000) ;
				
				// The flag is raised here, inside the thread, and the loop runs until Close clears
				// it.
				m_DialogOpen = true;
				while (m_DialogOpen) {
					// sleep for a secon
					try{
						Thread.sleep(1000);
					}
					catch (InterruptedException e) {
						// can't get time from controller
						myargs[0] = Resource.getString("NOT_AVAILABLE");
						// An interruption ends the updates and leaves N/A on the label.
						m_WorkaroundJLabel.setText(MessageFormat.format(Resource.getString("CONTROLLER_TIME"),  myargs));
						m_WorkaroundJLabel.repaint();
						return;
					}
					date.setTime(System.currentTimeMillis() - difference);
	                
					// display the time        
					myargs[0] = date.toString();
					final String timeText = MessageFormat.format(Resource.getString("CONTROLLER_TIME"),  myargs);
					// The label update and repaint are queued on the event thread.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							m_WorkaroundJLabel.setText(timeText);
							m_WorkaroundJLabel.repaint();
						}

					});
				}
				stop();
			}
		}.start();
    	
	}

	//------------- Button Panel ---------------
	/**
	 * Create the button panel which shows the Close and Help buttons.
	 */
	private void createButtonPanel()
	{
		//  Create a panel to hold the buttons
		m_ButtonsPanel = new JPanel();
		// The buttons are centred, with 20 pixels between them and 12 above and below.
		m_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		getContentPane().add(BorderLayout.SOUTH, m_ButtonsPanel);

		// 2 buttons: Close, Help
		
		// Close button
		m_CloseButton = new JButton();
		m_CloseButton.setText(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_CloseButton.addActionListener(this);
		m_ButtonsPanel.add(m_CloseButton);
		
		// Help
		m_HelpButton = new JButton();
		m_HelpButton.setText(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		m_ButtonsPanel.add(m_HelpButton);
		// Button help is only wired when a broker exists. The context-help ID below is set either
		// way.
		if (m_HelpBroker != null) {
			m_HelpBroker.enableHelpOnButton(m_HelpButton, "cntrl_properties",null);
		}
		CSH.setHelpIDString(m_HelpButton, "cntrl_properties");
	}
    
	//------------- Drive Interface Tab ---------------
	/**
	 * Create the panel which shows the drive interface.
	 */
	private void createDriveInterfacePanel()
	{
	    m_DriveInterfacePanel = new JPanel(new GridBagLayout());
	    
		// The label starts with the SCSI text, and getDriveInterfaces may switch it to fibre. It
		// must therefore exist before that call.
		m_DriveInterfaceLabel = new WorkaroundJLabel(Resource.getString("DRIVE_INTERFACE_TABLE_LABEL_SCSI"));
    	m_Gbc.insets = new Insets(0,0,0,0);
    	m_DriveInterfacePanel.add(m_DriveInterfaceLabel, m_Gbc);

	    // This fills m_DriveTableData and m_DriveColumnHeadings, which the model below reads.
	    getDriveInterfaces(); 

		FibreHostInterfaceDialog.ControllerPropertiesTableModel model = new FibreHostInterfaceDialog.ControllerPropertiesTableModel(this, m_DriveTableData, m_DriveColumnHeadings);
		InterfaceTable driveInterfaceTable = new InterfaceTable(this);
		driveInterfaceTable.setModel(model);

		driveInterfaceTable.setColumnSelectionAllowed(false);
		driveInterfaceTable.setRowSelectionAllowed(false);

        // The JScrollPane is what's shown on the screen
        // The drive interface table is assigned to the JScrollPane, which will
		//provide scrolling
		JScrollPane driveTableScrollPane = new JScrollPane();
        // Preferred, minimum and maximum are all set to 200x70, so GridBagLayout neither stretches
        // nor shrinks the table.
        driveTableScrollPane.setPreferredSize(new Dimension(200, 70)); 
        driveTableScrollPane.setMinimumSize(new Dimension(200, 70)); 
        driveTableScrollPane.setMaximumSize(new Dimension(200,70));
        driveTableScrollPane.getViewport().add(driveInterfaceTable);
        
    	m_Gbc.insets = new Insets(0,0,10,0);
        m_DriveInterfacePanel.add(driveTableScrollPane, m_Gbc);

        // Set the focus order here
        driveInterfaceTable.setNextFocusableComponent(m_HostInterfaceTable);

        //add escape key listener
		super.addEscapeListener(driveInterfaceTable);
	}
	
	//------------- GridBagConstraints -----------
	/*
	 * Create the GridBagConstraints object that will be used for the panels.
	 */
	private void createGridBagConstraints()
	{
		// With a RELATIVE x and a REMAINDER width, each added component takes a row of its own.
		// BOTH and weights of 1.0 let each one fill its row and share extra space.
		m_Gbc = new GridBagConstraints();
		m_Gbc.gridx = GridBagConstraints.RELATIVE;
		m_Gbc.gridwidth = GridBagConstraints.REMAINDER;
		m_Gbc.fill = GridBagConstraints.BOTH;
		m_Gbc.weightx = 1.0;
		m_Gbc.weighty = 1.0;
	}

	//------------- Interface Tab ---------------
	/**
	 * Create the panel showing the host interfaces.
	 */
	private void createInterfaceTabPanel()
	{
		m_InterfacePanel = new JPanel();
    	m_InterfacePanel.setLayout(new GridBagLayout());
    	
    	// the drive interface panel
    	createDriveInterfacePanel();
		// This overrides the insets that createDriveInterfacePanel left on the shared m_Gbc.
		m_Gbc.insets = new Insets(5,11,0,11);
    	m_InterfacePanel.add(m_DriveInterfacePanel, m_Gbc);
    	
    	// the top border of 5 ensures the 2 panels are the same distance
    	// apart as the "Drive Interfaces" table, and the title of this panel.
		m_Gbc.insets = new Insets(5,11,5,11);
    	m_InterfacePanel.add(m_HostInterfacePanel, m_Gbc);
    	
    	// if SCSI, we need to create the host interface panel
		if ( !isFibreHostInterface() )
		{
			// For SCSI hosts the host table is filled here. Fibre hosts are handled in setVisible
			// through getHostInterfaces.
			setSCSIHostInterfaceTable();
		}
    	
    	// add the tab to the accessible tabbed pane.
    	m_TabbedPane.addTab(Resource.getString("INTERFACE_TAB_LABEL"), m_InterfacePanel);
	}
    
	//------------- Network Tab ---------------
	/**
	 * Create the panel showing network information.
	 */
	private void createNetworkTabPanel()
	{
		// line count is used to size the label grid.
		// it is the number of lines on the panel.
		int lineCount = 0;
		String tempString; // temporary holder for a string which is
		// added to the list of labels for the panel
		m_NetworkPanel = new JPanel();
		m_NetworkPanel.setLayout(new GridBagLayout());
		createGridBagConstraints();
		m_Gbc.insets = new Insets(15,15,10,15);
    
		// put a jpanel on the base panel, as a container for labels
		// this jpanel will use a grid, so it is easy to adjust the
		// size.
		JPanel labelsPanel = new JPanel();
		// note that we know initially there is only one row, and adjust 
		// the number of rows (see below) as we fill in the JPanel
		labelsPanel.setLayout(new GridLayout(1,1));
    
		// add the panel to the base panel for the whole thing
		m_NetworkPanel.add(labelsPanel, m_Gbc);

		Vector networkData  = Profile.getControllerNetworkProperties(m_Controller);
      
		// add the labels for the properties
		for (int i = 0; i < networkData.size(); i++)
		{
			tempString = (String)networkData.elementAt(i);
			labelsPanel.add(new WorkaroundJLabel(tempString));
			lineCount++;
		}

		// set the grid rows, so that the panel is sized correctly.
		((GridLayout)labelsPanel.getLayout()).setRows(lineCount);

		// add it to the Tabbed Pane
		m_TabbedPane.addTab(Resource.getString("NETWORK_TAB_LABEL"), m_NetworkPanel);
	}
    
	//------------- Tabbed Pane ---------------
	/**
	 * Create Tabbed pane which accessibility important panes will go to.
	 */
	private void createTabbedPane()
	{
		// this panel holds the tabbed pane
		m_TabPanel = new JPanel(new GridBagLayout());
		getContentPane().add(BorderLayout.CENTER, m_TabPanel);

		if (m_HelpBroker != null) {
			// F1 help on the root pane is enabled only when a broker exists.
			m_HelpBroker.enableHelpKey(getRootPane(),"cntrl_properties",null);
		}
		
		m_TabbedPane = new JTabbedPane();
		createGridBagConstraints();
		m_Gbc.insets = new Insets(15,15,10,15);
		m_TabPanel.add(m_TabbedPane, m_Gbc);    	
	}
   
	/*
	 * from the profile, get the table headings and table data
	 * for the drive interfaces table
	 */
	private void getDriveInterfaces()
	{
		// Channel and Current ID head every table. The four fibre headings are added once, on the
		// first fibre entry. Entries that are neither fibre nor SCSI still add an empty row.
		IOInterfaceTypeData[] driveInterfaceList = null;
		IOInterfaceType type = null;
		boolean extraColsAdded = false;
		// create the vectors that hold the table data and headings
		m_DriveColumnHeadings = new Vector();
		m_DriveTableData = new Vector();

		// These heading go into all vectors, so we create them first
		m_DriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CHANNEL"));
		m_DriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CURRENT_ID"));
        
		driveInterfaceList = m_Controller.getDriveInterfaces();
        
		//create the vectors that hold the table data and headings
		for (int i = 0; i < driveInterfaceList.length; i++)
		{
			Vector rowData = new Vector();
			IOInterfaceTypeData data = driveInterfaceList[i];
			type = data.getInterfaceType();
			// 2 is a fibre interface
			if ( type.getValue() == IOInterfaceType.IO_IF_FC )
			{
				// This guard keeps several fibre entries from repeating the extra headings.
				if (!extraColsAdded) {
					m_DriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_MAX_RATE"));
					m_DriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CURRENT_RATE"));
					m_DriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_RATE_CONTROL"));
					m_DriveColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_LINK_STATUS"));
					
					extraColsAdded = true;
				}
						
				FibreInterface fibre = data.getFibre();
                
				rowData.addElement(new Integer(fibre.getChannel()));
				rowData.addElement(formatLoopID(fibre.getLoopID()));
				rowData.addElement(speedToString(fibre.getMaxSpeed()));
				rowData.addElement(speedToString(fibre.getSpeed()));
				rowData.addElement(SamUtilities.getInterfaceControlString(fibre));
				rowData.addElement(ControllerProfileUtils.getLinkStatus(fibre));
			}
			// 1 is a SCSI interface
			else if (type.getValue() == IOInterfaceType.IO_IF_SCSI)
			{
				SCSIInterface scsi = data.getScsi();
                
				rowData.addElement(new Integer(scsi.getChannel()));
				rowData.addElement(new Integer(scsi.getScsiID()));
			}
			m_DriveTableData.addElement(rowData);
		}

		// The table title follows the type of the last entry only. With no entries, type stays
		// null and the SCSI title set earlier remains.
		if (type != null) {
			if ( type.getValue() == IOInterfaceType.IO_IF_FC )
			{     
				m_DriveInterfaceLabel.setText(
						Resource.getString("DRIVE_INTERFACE_TABLE_LABEL_FIBRE"));
				return;
			}                     
			m_DriveInterfaceLabel.setText(
					Resource.getString("DRIVE_INTERFACE_TABLE_LABEL_SCSI"));
			
		}
		
	}

	/**
	 * Check the host interface of the specified controller to see if it's fibre or SCSI.
	 * 
	 * @return true if fibre, false if SCSI.
	 */
	private boolean isFibreHostInterface()
	{
        zaltevo.v0840api09.symbol.IOInterfaceType interfaceType = null;
        boolean isFibreHostInterface = false;
        // Only the first host entry decides, so the list must hold at least one entry. Types other
        // than 1 or 2 give false.
        IOInterfaceType hostInterfaceType = m_HostInterfaceList[0].getInterfaceType();

        // 2 is fibre, 1 is SCSI
        if ( hostInterfaceType.getValue() == IOInterfaceType.IO_IF_FC )
        {
            isFibreHostInterface = true;
        }
        else if ( hostInterfaceType.getValue() == IOInterfaceType.IO_IF_SCSI )
        {
            isFibreHostInterface = false;
        }


		return isFibreHostInterface;
	}

	public void valueChanged(ListSelectionEvent e)
	{
	}
	/**
	 * Returns how much wider the dialog must grow for the wider of the General and Interface
	 * panels to fit, or 0 if both fit. 45 pixels of the current width are held back. For example,
	 * a width of 400 leaves 355; with panels 380 and 420 wide, the result is 65.
	 */
	private int setDialogWidth()
	{
		int extraWidth = 0;
		int myWidth = this.getSize().width - 45; 
		int childWidth;
		
		childWidth = m_BasePanel.getPreferredSize().width;
		if ( (myWidth < childWidth) && (extraWidth < (childWidth - myWidth) ) )
		{
			extraWidth = (childWidth - myWidth) ;
		}
		childWidth = m_InterfacePanel.getPreferredSize().width;
		if ( (myWidth < childWidth) && (extraWidth < (childWidth - myWidth) ) )
		{
			extraWidth = (childWidth - myWidth);
		}

		return extraWidth;
	}
	/**
	 * Replaces the host table's model with Channel and Current ID columns built from the SCSI host
	 * entries.
	 */
	private void setSCSIHostInterfaceTable()
	{
		Vector SCSIHostTableData;
		Vector SCSIHostColumnHeadings;
	    Vector rowData;
	    JLabel SCSIHostInterfaceLabel;
	    FibreHostInterfaceDialog.ControllerPropertiesTableModel model;
	    
		SCSIHostTableData = new Vector();
		SCSIHostColumnHeadings = new Vector();
		rowData = new Vector();
		SCSIHostInterfaceLabel = new WorkaroundJLabel();
	    
		for ( int i = 0 ; i < m_HostInterfaceList.length ; i++ )
		{
			SCSIInterface scsi = m_HostInterfaceList[i].getScsi();
			rowData = new Vector();
			rowData.addElement(new Integer(scsi.getChannel()));
			rowData.addElement(new Integer(scsi.getScsiID()));
			SCSIHostTableData.addElement(rowData);
		}
	    
		SCSIHostColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CHANNEL"));
		SCSIHostColumnHeadings.addElement(Resource.getString("COLUMN_HEADING_CURRENT_ID"));
		SCSIHostInterfaceLabel.setText(Resource.getString("HOST_INTERFACE_TABLE_LABEL_SCSI"));
		
		model = new FibreHostInterfaceDialog.ControllerPropertiesTableModel(this, SCSIHostTableData, SCSIHostColumnHeadings);
		m_HostInterfaceTable.setModel(model);
	}
/**
	 * Sets the Visible attribute of the ControllerProperties object
	 *
	 * @param  b true to show the dialog
	 */
	public void setVisible(boolean b)
	{
		// true with a fibre host goes to getHostInterfaces, while true with a SCSI host shows the
		// dialog directly. false goes straight to the superclass.
		if ( b )
			if ( isFibreHostInterface() )
				getHostInterfaces();
			else
				showDialog();
		else
			super.setVisible(b);
	}

/**
 * @see zaltevo.v0840api09.sam.configuration.FibreHostInterfaceDialog#showDialog()
 */
protected void showDialog()
{
	// Only the width is adjusted. The height is kept as it is.
	setSize( this.getSize().width + setDialogWidth(),this.getSize().height);
	super.setVisible(true);
	// set initial focus order. This is important for tab order along with previous focus.
	m_TabbedPane.requestFocus();
}
}
