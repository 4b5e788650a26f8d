package zaltevo.v0840api09.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.LaunchPopupListener;
import zaltevo.v0840api09.sam.util.SelectionEvent;
import zaltevo.v0840api09.sam.util.SelectionListener;
import zaltevo.v0840api09.symbol.TrayPosition;
import zaltevo.v0840api09.symbol.TrayType;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Shows one panel per tray, stacked in m_TopPanel. m_Trays and m_TraysActive are kept parallel by
 * index while updatePhysicalViewPanel runs; outside that method m_TraysActive is empty.
 */
public class PhysicalViewPanel extends JPanel {
    StorageArrayFacade m_Facade;
    GenericTray m_Tray = null;
    Vector m_Trays = new Vector(1);
    Vector m_TraysActive = new Vector(1);
    Window m_Parent = null;
    TraySelectionListener m_TrayListener = new TraySelectionListener();
    int m_TrayCount = 0;
    volatile boolean m_UpdateTrayPositionList = false;
    boolean m_LastCallWasClearAssocations = false;
    JPanel m_TopPanel = new JPanel();
    SelectionEvent m_LastSelectionEvent = null;
    VolumeInfo[] m_VolumeInfos = null;
    FreeExtentInfo m_FreeExtentInfo = null;
    Integer m_Unconfigured = null;
    LaunchPopupListener m_PopupMenuListener;
    Vector m_SelectionListeners = new Vector(1);
    
    public PhysicalViewPanel( Window parentWindow, StorageArrayFacade facade ) {
	JPanel leftPanel = new JPanel();
	JPanel centerPanel = new JPanel();

        m_Parent = parentWindow;
	setBackground( UIManager.getColor( "window" ) );
	setLayout( new BorderLayout() );

	centerPanel.setLayout( new BorderLayout() );
	centerPanel.setBackground( UIManager.getColor( "window" ) );
	add( "Center", centerPanel );

	leftPanel.setLayout( new BorderLayout() );
	leftPanel.setBackground( UIManager.getColor( "window" ) );
	centerPanel.add( "North", leftPanel );

        m_TopPanel.setBackground( UIManager.getColor( "window" ) );
        leftPanel.add( "West", m_TopPanel );

        m_Facade = facade;
        
        facade.getStorageArrayInfo().getTrayInfos();
        
        m_UpdateTrayPositionList = false;      

        m_TopPanel.setLayout( new GridBagLayout() );

	// The first build runs with no selection listeners registered yet, so no selection event is
	// delivered from here.
	updatePhysicalView();
    }

    public void addPopupMenuListener( LaunchPopupListener popupListener ) {
	m_PopupMenuListener = popupListener;
	PhysicalTray currentTray = null;
	for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
	    currentTray = (PhysicalTray)m_Trays.elementAt( counter );
	    if ( currentTray != null ) {
		currentTray.addPopupListener( m_PopupMenuListener );
	    } // if tray != null
	} // for elements in trays
    } // addPopupMenuListener


    /**
     * Adds the specified <code>SelectionListener</code> to this panel.
     */
    public void addSelectionListener( SelectionListener selListener ) {
        if ( selListener == null )
            return;

        if ( !m_SelectionListeners.contains( selListener ) )
	    m_SelectionListeners.addElement( selListener );
    } // addSelectionListener()

    /**
     * Reuses the tray already at trayPosIdx if its id, type and slot counts all match. Otherwise
     * it drops that tray and every tray after it and appends a new one. A new tray always goes at
     * the end of m_Trays, so it lands on trayPosIdx only when exactly trayPosIdx trays remain.
     */
    void addTray( TrayInfo trayInfo, int trayPosIdx ) {
        boolean addTray = false;
        boolean trayPosFound = false;

        if ( m_Trays.size() > trayPosIdx ) {
            trayPosFound = true;

            if ( trayInfo.getTrayId() != ((PhysicalTray)m_Trays.elementAt( trayPosIdx )).getTrayId() ||
                 trayInfo.getType().getValue() != ((PhysicalTray)m_Trays.elementAt( trayPosIdx )).getTrayType().getValue() ||
                 trayInfo.getNumControllerSlots() != ((PhysicalTray)m_Trays.elementAt( trayPosIdx )).getNumControllerSlots() ||
                 trayInfo.getNumDriveSlots() != ((PhysicalTray)m_Trays.elementAt( trayPosIdx )).getNumDriveSlots() ) {
                //the tray is different
                Trace.println( 9, "PhysicalViewPanel - Tray id does not match tray id at position " + trayPosIdx );
                m_UpdateTrayPositionList = true;
                // Dropping everything from trayPosIdx onward keeps m_Trays in position order once
                // the replacement is appended. The later trays are added again by the remaining
                // calls in the same pass.
                removeTraysStartAt( trayPosIdx );
                addTray = true;
            } else {
                //the trays are the same apart from maybe some properties
                //make sure the right info is being used by this tray
                ((PhysicalTray)m_Trays.elementAt( trayPosIdx )).setTrayInfo( trayInfo );
                ((PhysicalTray)m_Trays.elementAt( trayPosIdx )).updatePhysicalObjects(); 
                // Marks the reused tray active so the sweep in updatePhysicalViewPanel keeps it.
                m_TraysActive.removeElementAt( trayPosIdx );
		m_TraysActive.insertElementAt( new Boolean( true ), trayPosIdx );
            }
        } else {
            addTray = true;
        }

        if ( addTray ) {
            // Types 3 and 8 get a FrontBackTray and all others a GenericTray. Both branches lay
            // out and register the tray the same way.
            switch ( trayInfo.getType().getValue() ) {
                case TrayType.TRAY_TYPE_SYM2772 :
                case TrayType.TRAY_TYPE_SYM2882 :
                    PhysicalTray newTray = new FrontBackTray( m_Parent, m_Facade, trayInfo );
                    newTray.addSelectionListener( m_TrayListener );
		    
                    GridBagConstraints constraints = new GridBagConstraints();
                    constraints.gridx = GridBagConstraints.RELATIVE;
                    constraints.gridy = GridBagConstraints.RELATIVE;
                    constraints.weightx = 0;
                    constraints.weighty = 0;
                    constraints.fill = GridBagConstraints.NONE;
                    constraints.anchor = GridBagConstraints.WEST;
                    // REMAINDER ends the grid row, so each tray takes its own row and trays stack
                    // top to bottom in the order they are added.
                    constraints.gridwidth = GridBagConstraints.REMAINDER;
                    constraints.insets = new Insets( 7, 7, 7, 7 );						  
		    
                    ((GridBagLayout)m_TopPanel.getLayout()).setConstraints( newTray, constraints );
		    
		    if ( m_PopupMenuListener != null ) {
			newTray.addPopupListener( m_PopupMenuListener );
		    } // if not null

                    m_TopPanel.add( newTray );
		    
                    m_Trays.addElement( newTray );
                    // A new tray starts active so the same pass does not sweep it away.
                    m_TraysActive.addElement( new Boolean( true ) );
                    break;
                default: 
                    PhysicalTray genericTray = new GenericTray( m_Parent, m_Facade, trayInfo );
                    genericTray.addSelectionListener( m_TrayListener );
		    
                    GridBagConstraints genericConstraints = new GridBagConstraints();
                    genericConstraints.gridx = GridBagConstraints.RELATIVE;
                    genericConstraints.gridy = GridBagConstraints.RELATIVE;
                    genericConstraints.weightx = 0;
                    genericConstraints.weighty = 0;
                    genericConstraints.fill = GridBagConstraints.NONE;
                    genericConstraints.anchor = GridBagConstraints.WEST;
                    genericConstraints.gridwidth = GridBagConstraints.REMAINDER;
                    genericConstraints.insets = new Insets( 7, 7, 7, 7 );						  
		    
                    ((GridBagLayout)m_TopPanel.getLayout()).setConstraints( genericTray, genericConstraints );
		    
		    if ( m_PopupMenuListener != null ) {
			genericTray.addPopupListener( m_PopupMenuListener );
		    } // if not null

                    m_TopPanel.add( genericTray );
		    
                    m_Trays.addElement( genericTray );
                    m_TraysActive.addElement( new Boolean( true ) );
            }
            m_TrayCount += 1;
	    
	    revalidate();
	}
    }

    /**
     * Also sets the flag that stops updateAssociations from reapplying any stored associations
     * until a showAssociations call is made.
     */
    public void clearAllAssociations() {
	m_LastCallWasClearAssocations = true;
	m_VolumeInfos = null;
	m_FreeExtentInfo = null;
	m_Unconfigured = null;
	PhysicalTray currentTray = null;

	for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
	    currentTray = (PhysicalTray)m_Trays.elementAt( counter );
	    if ( currentTray != null ) {
		currentTray.clearAssociations();
	    } // if tray not null
	} // for current trays
    } // clearAllAssociations()
    
    public void clearAllSelections() {
	clearControllerSelections();
	clearDriveSelections();
    } // clearAllSelections()
    
    private void clearControllerSelections() {
	for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
	    ((PhysicalTray)m_Trays.elementAt( counter )).clearControllerSelections();
	} // for
    } // clearControllerSelections()
    
    private void clearDriveSelections() {
	PhysicalTray currentTray = null;
	for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
	    currentTray = (PhysicalTray)m_Trays.elementAt( counter );
	    if ( currentTray != null ) {
		currentTray.clearDriveSelections();
	    } // if tray != null
	} // for
    } // clearDriveSelections()
    
    /**
     * The comparison is by reference, so only that exact tray object keeps its drive selections.
     */
    private void clearDriveSelectionsExcept( PhysicalTray tray ) {
	for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
	    if ( tray != ((PhysicalTray)m_Trays.elementAt( counter )) ) {
		((PhysicalTray)m_Trays.elementAt( counter )).clearDriveSelections();
	    } // if not equal
	} // for
    } // clearDriveSelectionsExcept()

    /**
     * After this m_Trays, m_TopPanel and m_SelectionListeners are null. Every other method that
     * uses them then throws, so nothing may be called on the panel afterwards.
     */
    public void dispose() {
	PhysicalTray currentTray = null;
	Enumeration trayElements = m_Trays.elements();

	while ( trayElements.hasMoreElements() ) {
	    currentTray = (PhysicalTray)trayElements.nextElement();

	    currentTray.removeSelectionListener( m_TrayListener );
	} // while has more elements

	currentTray = null;
	m_TrayListener = null;
	m_Trays = null;

	for ( int counter = 0; counter < m_SelectionListeners.size(); counter++ ) {
	    removeSelectionListener( (SelectionListener)m_SelectionListeners.elementAt( counter ) );
	} // for

	m_SelectionListeners = null;
	m_TopPanel.removeAll();
	m_TopPanel = null;
	m_Parent = null;
    } // dispose
    
    //search through tray infos array for the tray that fits
    //the tray position, return null if no info available
    TrayInfo getTrayInfo( TrayPosition trayPos, Vector traysToAdd ) {
        TrayInfo desiredInfo = null;

        for ( int counter = 0; counter < traysToAdd.size(); counter++ ) {
            TrayInfo currentInfo = (TrayInfo)traysToAdd.elementAt( counter );
            if ( currentInfo.getTrayId() == trayPos.getTrayId() ) {
                //found the tray id
                desiredInfo = currentInfo;
                traysToAdd.removeElementAt( counter );
                break;
            } //if tray id info matches
        } //for counter

        return desiredInfo;
    } //getTrayInfo()

    //this call will be used to reset the selection to the only thing
    //that does want selected drives, nothing
    void postNothingSelectedSelectionEvent() {
	// This is the same event postSelectionEventForDrives posts when no drive is selected. It is
	// kept as m_LastSelectionEvent so updatePhysicalView can send it again.
	m_LastSelectionEvent = new SelectionEvent( this, 1000, 101 );

	//send an update to all listeners
	for ( int counter = 0; counter < m_SelectionListeners.size(); counter++ )
	    ((SelectionListener)m_SelectionListeners.elementAt( counter )).actionPerformed( m_LastSelectionEvent );
    } // postNothingSelectedSelectionEvent()

    void postSelectionEventForController( SelectionEvent selEvent ) {
	m_LastSelectionEvent = new SelectionEvent( this, selEvent.getController() );	

	//send an update to all listeners
	for ( int counter = 0; counter < m_SelectionListeners.size(); counter++ )
	    ((SelectionListener)m_SelectionListeners.elementAt( counter )).actionPerformed( m_LastSelectionEvent );
    } // postSelectionEventForControllers()

    /**
     * Gathers the selected drives of all trays in display order. With 0 drives it posts the
     * nothing-selected event instead of an empty drive event.
     */
    void postSelectionEventForDrives() {
	//got a selection event
	Vector listOfDrives = new Vector( 0 );
	DriveInfo[] selectedDrives = null;

	for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
	    selectedDrives = ((PhysicalTray)m_Trays.elementAt( counter )).getSelectedDrives();

	    for ( int dCounter = 0; dCounter < selectedDrives.length; dCounter++ )
		listOfDrives.addElement( selectedDrives[ dCounter ] );
	} // for

	if ( listOfDrives.size() > 0 ) {
	    //create a drive array
	    DriveInfo[] driveArray = new DriveInfo[ listOfDrives.size() ];
	    for ( int counter = 0; counter < driveArray.length; counter++ )
		driveArray[ counter ] = (DriveInfo)listOfDrives.elementAt( counter );

	    m_LastSelectionEvent = new SelectionEvent( this, driveArray, 3 );	    
	} else {
	    m_LastSelectionEvent = new SelectionEvent( this, 1000, 101 );
	} // no drives or controller to report

	//send an update to all listeners
	for ( int counter = 0; counter < m_SelectionListeners.size(); counter++ )
	    ((SelectionListener)m_SelectionListeners.elementAt( counter )).actionPerformed( m_LastSelectionEvent );
    } // postSelectionEventForDrives()

    public void removePopupMenuListener( LaunchPopupListener popupListener ) {
	PhysicalTray currentTray = null;
	for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
	    currentTray = (PhysicalTray)m_Trays.elementAt( counter );
	    if ( currentTray != null ) {
		currentTray.removePopupListener( popupListener );
	    } // if tray != null
	} // for elements in trays
	
	// The stored listener is forgotten only if it is the same object passed in. A different
	// listener is still removed from every tray.
	if ( popupListener == m_PopupMenuListener ) {
	    m_PopupMenuListener = null;
	} // if not null
    } // removePopupMenuListener

    /**
     * Removes the specified <code>SelectionListener</code>.
     */
    public void removeSelectionListener( SelectionListener selListener ) {
	m_SelectionListeners.removeElement( selListener );
    } // removeSelectionListener()

    /**
     * Always removes at startTrayPos, because later elements shift down, and counts with
     * traysLeft. Example: 5 trays, start 2, removes 3 trays. m_TraysActive must be as long as
     * m_Trays, which holds only inside updatePhysicalViewPanel.
     */
    void removeTraysStartAt( int startTrayPos ) {
        //remove every tray from the given position to the end of the list
        for ( int traysLeft = m_Trays.size(); traysLeft > startTrayPos;  ) {
            m_TopPanel.remove( (PhysicalTray)m_Trays.elementAt( startTrayPos ) );
            m_Trays.removeElementAt( startTrayPos );
            m_TraysActive.removeElementAt( startTrayPos );

	    revalidate();

            m_TrayCount -= 1;
            traysLeft -= 1;
        }
    }

    public void showAssociations() {
	m_LastCallWasClearAssocations = false;
	m_Unconfigured = new Integer( 1 );

	PhysicalTray currentTray = null;

	for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
	    currentTray = (PhysicalTray)m_Trays.elementAt( counter );
	    if ( currentTray != null ) {
		currentTray.showAssociations();
	    } // if tray not null
	} // for current trays
    } // showAssociations()

    public void showAssociations( FreeExtentInfo freeExtent ) {
	m_LastCallWasClearAssocations = false;
	m_FreeExtentInfo = freeExtent;
	PhysicalTray currentTray = null;

	for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
	    currentTray = (PhysicalTray)m_Trays.elementAt( counter );
	    if ( currentTray != null ) {
		currentTray.showAssociations( freeExtent );
	    } // if tray not null
	} // for current trays
    } // showAssociations()

    public void showAssociations( VolumeInfo[] volumes ) {
	m_LastCallWasClearAssocations = false;
	m_VolumeInfos = volumes;
	PhysicalTray currentTray = null;

	for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
	    currentTray = (PhysicalTray)m_Trays.elementAt( counter );
	    if ( currentTray != null ) {
		currentTray.showAssociations( volumes );
	    } // if tray not null
	} // for current trays
    } // showAssociations()    
    
    /**
     * Only the first non-null of volumes, free extent and unconfigured is reapplied. The show
     * methods do not clear the other two fields. Stored objects are swapped for fresh ones with
     * equal references, and entries with no match keep the old object.
     */
    public void updateAssociations() {
	// Empty on purpose: after clearAllAssociations nothing is reapplied.
	if ( m_LastCallWasClearAssocations ) {
	} // if last call was clear associations, just return
        else if ( m_VolumeInfos != null ) {
	    VolumeInfo[] newInfo = m_Facade.getStorageArrayInfo().getVolumeInfos();
	    for ( int vCounter = 0; vCounter < m_VolumeInfos.length; vCounter++ )
		for ( int counter = 0; counter < newInfo.length; counter++ )
		    if ( m_VolumeInfos[ vCounter ].getReference().equals( newInfo[ counter ].getReference() ) )
                        m_VolumeInfos[ vCounter ] = newInfo[ counter ];
	    Trace.println( 8, "Updating Volume Info associations for: " + m_VolumeInfos.length + " Volumes" );
	    showAssociations( m_VolumeInfos );
	} else if ( m_FreeExtentInfo != null ) {
	    FreeExtentInfo[] newInfo = m_Facade.getStorageArrayInfo().getFreeExtentInfos();
	    for ( int counter = 0; counter < newInfo.length; counter++ ) {
		if ( m_FreeExtentInfo.getReference().equals( newInfo[ counter ].getReference() ) )
		    m_FreeExtentInfo = newInfo[ counter ];
	    } // for
	    Trace.println( 8, "Updating Free Extent Info associations" );	    
	    showAssociations( m_FreeExtentInfo );
	} else if ( m_Unconfigured != null ) {
	    Trace.println( 8, "Updating Unconfigured associations" );	    
	    showAssociations();
	} // else if unconfigured    
    } // updateAssociations()

    /**
     * The order matters. The trays are rebuilt first, so associations and the refreshed selection
     * apply to the current tray panels.
     */
    public void updatePhysicalView() { 
	updatePhysicalViewPanel();
	updateAssociations();

	if ( m_LastSelectionEvent != null ) {
	    updateSelectionEventObjects();
	    
	    //send an update to all listeners
	    for ( int counter = 0; counter < m_SelectionListeners.size(); counter++ )
		((SelectionListener)m_SelectionListeners.elementAt( counter )).actionPerformed( m_LastSelectionEvent );
	} // if selections != null
    }
    
    /**
     * Matches the stored tray positions to the current tray infos by id. Unmatched infos are
     * appended and trays no longer present are removed. When the order changed, the new order is
     * written back.
     */
    void updatePhysicalViewPanel() {
        int trayPos = 0;

        //one active flag per displayed tray
	m_TraysActive.removeAllElements();
	
	for ( int counter = 0; counter < m_Trays.size(); counter++ )
	    m_TraysActive.addElement( new Boolean( false ) );

        //vector that will be used to pop out the trays as they correspond to
        //trays positions and any tray infos left after going through all the
        //tray positions need to be added to the physical view
        TrayInfo[] trayInfos = m_Facade.getStorageArrayInfo().getTrayInfos();
        Vector vectorTraysToAdd = new Vector( trayInfos.length );

        for ( int counter = 0; counter < trayInfos.length; counter++ )
            vectorTraysToAdd.addElement( trayInfos[ counter ] );

        TrayPosition[] curTrayPositions = m_Facade.getStorageArrayInfo().getTrayPositionList().getTrayPosition();

        //check to see if the number of trays and tray positions match up
        if ( trayInfos.length != curTrayPositions.length ) {
            //not a match, need to rebuild list unless there are no positions
            if ( curTrayPositions.length != 0 ) {
                m_UpdateTrayPositionList = true;                
            }
        } //if lists are not the same size

        //Go through the array of tray positions, see if the FacadeInfo has a
        //matching tray to the traypos.  If so, then add it to the list
        //Otherwise, there must have been a device change, so need to update the
        //traypos info by force
        for ( int counter = 0; counter < curTrayPositions.length; counter++ ) {
            TrayInfo trayInfo = getTrayInfo( curTrayPositions[ counter ], vectorTraysToAdd );
            if ( trayInfo != null ) {
                //Same Tray, add it to the list first
                //addtray knows to replace old info with new if different
                addTray( trayInfo, counter );
                // Leftover trays are placed right after the last matched position. Example: if
                // positions 0 and 2 matched, leftovers start at index 3.
                trayPos = counter + 1;
            } else {
                //not found, just determined that the tray positions are
                //out of date
                m_UpdateTrayPositionList = true;
            } //if tray info found
        } //for curTrayPositions

        //if we got here and the vectorTraysToAdd is not empty, need to
        //do a tray position fix because can't know where these trays belong
        while ( !vectorTraysToAdd.isEmpty() ) {
            m_UpdateTrayPositionList = true;            
            TrayInfo trayInfo = (TrayInfo)vectorTraysToAdd.firstElement();
            addTray( trayInfo, trayPos++ );
            vectorTraysToAdd.removeElementAt( 0 );
        } //while vectorTraysToAdd is not empty

        //check all the tray positions to see if they were reused
        //if not, assume that the tray was removed and make sure it is deleted
        for ( int counter = 0; counter < m_TraysActive.size(); counter++ ) {
            if ( !((Boolean)m_TraysActive.elementAt( counter )).booleanValue() ) {
                //no longer active, remove the tray pos panel
                m_TopPanel.remove( (PhysicalTray)m_Trays.elementAt( counter ) );
                m_Trays.removeElementAt( counter );
                m_TraysActive.removeElementAt( counter );
		revalidate();
                counter--;
            } //current tray pos is not active anymore
        } //for tray pos counter

	// Emptied here so m_TraysActive holds nothing between passes.
	m_TraysActive.removeAllElements();

        // The flag is reset when the write is started, and a failed UpdateTrayPos sets it again,
        // so after a failed write the next pass sends the positions again.
        if ( m_UpdateTrayPositionList ) {
            //need to send an update trays positions to device request
            TrayPosition[] newTrays = new TrayPosition[ m_Trays.size() ];
            for ( int counter = 0; counter < m_Trays.size(); counter++ ) {
                newTrays[ counter ] = new TrayPosition();
                newTrays[ counter ].setTrayId( ((PhysicalTray)m_Trays.elementAt( counter )).getTrayId() );
            } //for tray panels being stored in
            m_UpdateTrayPositionList = false;
            (new UpdateTrayPos( this, newTrays )).start();
        }
    } // updatePhysicalViewPanel()

    /**
     * Swaps the drive and controller objects of the last event for current ones with equal
     * references, writing into the array returned by getDrives. Entries with no match keep their
     * old object.
     */
    void updateSelectionEventObjects() {
	//got a selection event
	if ( m_LastSelectionEvent == null )
	    return;

	//update the drives
	DriveInfo[] oldDrives = m_LastSelectionEvent.getDrives();
	DriveInfo[] currentDrives = m_Facade.getStorageArrayInfo().getDriveInfos();

	ControllerInfo oldCtrl = m_LastSelectionEvent.getController();
	ControllerInfo[] currentCtrls = m_Facade.getStorageArrayInfo().getControllerInfos();

	DriveInfo drive = null;
	for ( int counter = 0; counter < oldDrives.length; counter++ ) {
	    drive = oldDrives[ counter ];
	    if ( drive != null )
		for ( int ctCt = 0; ctCt < currentDrives.length; ctCt++ )
		    if ( drive != null && drive.getReference().equals( currentDrives[ ctCt ].getReference() ) )
			oldDrives[ counter ] = currentDrives[ ctCt ];
	} // for drive info array

	if ( oldCtrl != null ) {
	    for ( int ctCt = 0; ctCt < currentCtrls.length; ctCt++ )
		if ( oldCtrl.getReference().equals( currentCtrls[ ctCt ].getReference() ) ) {
		    m_LastSelectionEvent.setController( currentCtrls[ ctCt ] );
		    // Stops at the first controller with a matching reference.
		    return;
		} // if found
	} // if not null
    } // updateSelectionEventObjects()
    
    /**
     * Keeps selections consistent across trays. Case 3 falls through to 22 on purpose: a selection
     * of type 3 first clears drive selections in the other trays, while type 22 leaves them. A
     * controller selection clears all drive selections. Any other type is ignored.
     */
    class TraySelectionListener implements SelectionListener {
	public void actionPerformed( SelectionEvent actionEvent ) {
	    PhysicalTray source = (PhysicalTray)actionEvent.getSource();
	    switch ( actionEvent.getSelectionType() ) {
	    case 3:
		clearDriveSelectionsExcept( source );
	    case 22:	    
		clearControllerSelections();
		postSelectionEventForDrives();
		break;
	    case 4:
		clearDriveSelections();
		postSelectionEventForController( actionEvent );
		break;
	    case 1000:
		clearDriveSelections();
		clearControllerSelections();
		postNothingSelectedSelectionEvent();
		break;
	    }
	} // actionPerformed()	
    } // TraySelectionListener()
    
    /**
     * Writes the tray positions on its own thread. On failure it traces and sets the flag
     * again.
     */
    private static class UpdateTrayPos extends Thread {

        private final PhysicalViewPanel panel;
        private TrayPosition[] m_TrayPositions;

        UpdateTrayPos( PhysicalViewPanel panel, TrayPosition[] trayPositions ) {
            this.panel = panel;
            m_TrayPositions =  trayPositions;
        }

        public void run() {
            try {
              panel.m_Facade.setSATrayPositions( m_TrayPositions );
            } catch ( ManagementOperationFailedException e ) {
                panel.m_UpdateTrayPositionList = true;
                if ( Trace.isTracing( 79 ) ) {
                  Trace.println( 79, "PhysicalViewPanel - got a MOF exception writing tray positions" );
                  Trace.printStackTrace( 79, e );
                }
            }
        }
    }
} // PhysicalViewPanel()
