package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.symbol.RAIDLevel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Extension of the JComboBox class to present the user with the available
 * RAID levels.  This class is not full functional on its own.  To fully
 * utilize the combo box the reference to the object needs to be maintained
 * and its getSelectedRAIDLevel/Item() methods need to be called.
 */
public class RAIDLevelJComboBox extends JComboBox {

    /** The list of RAID levels supported by default. */
    public static final RAIDLevel[] SUPPORTED_RAID_LEVELS;

    static {
        // This order, 5, 3, 1, 0, is the item order of every box built with the default
        // constructor, and all of those boxes share this one array.
        RAIDLevel[] levels = { new RAIDLevel(RAIDLevel.RAID5),
                               new RAIDLevel(RAIDLevel.RAID3),
                               new RAIDLevel(RAIDLevel.RAID1),
                               new RAIDLevel(RAIDLevel.RAID0) };
        SUPPORTED_RAID_LEVELS = levels;
    }    // End of static initializer

    /**
     * Display strings are read once, when the class is initialised.
     */
    private static final String RAID_LEVEL_5_DISPLAY_STRING =
                            Resource.getString( "RAID_LEVEL_5_DISPLAY_STRING" );

    private static final String RAID_LEVEL_3_DISPLAY_STRING =
                            Resource.getString( "RAID_LEVEL_3_DISPLAY_STRING" );

    private static final String RAID_LEVEL_1_DISPLAY_STRING =
                            Resource.getString( "RAID_LEVEL_1_DISPLAY_STRING" );

    private static final String RAID_LEVEL_0_DISPLAY_STRING =
                            Resource.getString( "RAID_LEVEL_0_DISPLAY_STRING" );

    private static final String UNKNOWN_RAID_LEVEL_DISPLAY_STRING =
                            Resource.getString( "UNKNOWN_RAID_LEVEL_DISPLAY_STRING" );

    /** The list of objects listening for state change events. */
    private Vector           m_Listeners = null;

    /** The current index of the selected item. */
    private int              m_SelectedIndex = -1;


/**
 * Constructs a RAIDLevelJComboBox with a default data model.<p>
 */
    public RAIDLevelJComboBox() {
        this( SUPPORTED_RAID_LEVELS );
    }


/**
 * Constructs a RAIDLevelJComboBox with the specified RAID levels in it.  If
 * a 0 length array is passed in then no items are added.  Levels without a
 * known display string are shown with the unknown RAID level string.<p>
 *
 * @param supportedRAIDLevels An array containing the RAID levels that need
 *                            to be added to this combobox.
 */
    public RAIDLevelJComboBox(RAIDLevel[] supportedRAIDLevels) {

        m_Listeners = new Vector();

        populateRAIDLevelJComboBox( supportedRAIDLevels );

        // The listener is added after the items. The automatic selection of the first added item
        // therefore notifies no one, and m_SelectedIndex stays -1, so the first later SELECTED
        // event fires even for index 0.
        addItemListener(new ItemListener() {
            public void itemStateChanged( ItemEvent itemEvent ) {
                itemChanged( itemEvent );
            }
        });

        return;

    }   // End of RAIDLevelJComboBox(RAIDLevel[])


/**
 * Adds the specified listener to be notified of RAIDLevel state change
 * events.
 *
 * @param listener The listener to add to be notified when a RAID level
 *                 state change occurs.<p>
 */
    public void addRAIDLevelChangeListener( RAIDLevelChangeListener listener ) {

        // Duplicates, judged by equals, are ignored, so a listener is notified once per change.
        if( !m_Listeners.contains(listener))
            m_Listeners.addElement(listener);

        return;

    }   // End of addRAIDLevelChangeListener(RAIDLevelChangeListener)


/**
 * Notify all objects in the m_Listeners list that a RAID level state
 * change occurred.<p>
 *
 * @param newRAIDLevel The new RAID level that caused the state change.
 */
    private void fireRAIDLevelChangedEvent( RAIDLevel newRAIDLevel ) {

        Vector                  localCopy = null;
        Enumeration             enumeration = null;
        RAIDLevelChangeListener listener = null;

        // When nobody listens, the copy is skipped.
        if( m_Listeners.size() > 0 ) {

            synchronized( this ) {
                // Iterating over a copy lets a listener add or remove listeners inside
                // raidLevelChanged without disturbing this round.
                localCopy = (Vector)m_Listeners.clone();
            }

            enumeration = localCopy.elements();

            RAIDLevelChangedEvent raidEvent = null;

            while( enumeration.hasMoreElements() ) {
                listener = (RAIDLevelChangeListener)enumeration.nextElement();
                // Each listener receives its own event object.
                raidEvent = new RAIDLevelChangedEvent(this, newRAIDLevel );
                listener.raidLevelChanged( raidEvent );
            }

        }

        return;

    }   // End of fireRAIDLevelChangedEvent(RAIDLevel)


/**
 * Helper method to return the display String for the RAIDLevel object
 * passed in.
 *
 * @param raidLevel The RAID level object to get the String from.<p>
 *
 * @return The display String corresponding to the RAID level passed in.
 */
    public static String getDisplayStringFor( RAIDLevel raidLevel ) {

        String rtnString = UNKNOWN_RAID_LEVEL_DISPLAY_STRING;

        // raidLevel must not be null. Values other than 0, 1, 3 and 5 get the unknown string:
        // RAIDLevel(6), for example, shows as unknown.
        switch( raidLevel.getValue()) {
            case RAIDLevel.RAID0:  rtnString = RAID_LEVEL_0_DISPLAY_STRING;
                                    break;
            case RAIDLevel.RAID1:  rtnString = RAID_LEVEL_1_DISPLAY_STRING;
                                    break;
            case RAIDLevel.RAID3:  rtnString = RAID_LEVEL_3_DISPLAY_STRING;
                                    break;
            case RAIDLevel.RAID5:  rtnString = RAID_LEVEL_5_DISPLAY_STRING;
                                    break;
        }

        return rtnString;

    }   // End of getDisplayStringFor(RAIDLevel)


/**
 * Return the RAIDLevel selected by the user in the combo box.
 *
 * @return The selected RAIDLevel.<p>
 */
    public RAIDLevel getSelectedRAIDLevel() {


        // An empty box has no selected item, so this throws NullPointerException. An element built
        // with a null display string returns a null level.
        RAIDLevelJComboBoxElement element =
                        (RAIDLevelJComboBoxElement)super.getSelectedItem();
        return element.getRAIDLevelObject();

    }   // End of getSelectedRAIDLevel()


/**
 * Return the String representing the selected RAIDLevel in this JComboBox.
 *
 * @return The string representing the user selected RAID level.
 */
    public String getSelectedRAIDLevelsDisplayString() {

        RAIDLevelJComboBoxElement element =
                        (RAIDLevelJComboBoxElement)super.getSelectedItem();

        return element.toString();

    }   // End of getSelectedRAIDLevelsDisplayString()


/**
 * Helper method for the JComboBox itemStateChanged method.  If a new RAID
 * level was selected then we notify anyone interested in it.<p>
 *
 * @param itemEvent The event that was triggered.
 */
    private void itemChanged( ItemEvent itemEvent ) {

        RAIDLevel                    raidLevel = null;
        RAIDLevelJComboBoxElement    element = null;

        // A selection change raises DESELECTED for the old item and SELECTED for the new one. Only
        // a SELECTED event at an index different from the last one notifies listeners.
        int currentSelectedIndex = getSelectedIndex();

        // If this is a selection event and a new item has been selected
        // then fire the RAID level changed event.
        if( itemEvent.getStateChange() == ItemEvent.SELECTED &&
            m_SelectedIndex != currentSelectedIndex ) {

            m_SelectedIndex = currentSelectedIndex;

            element = (RAIDLevelJComboBoxElement)super.getSelectedItem();
            raidLevel = element.getRAIDLevelObject();

            fireRAIDLevelChangedEvent(raidLevel);

        }

        return;

    }   // End of itemChanged(ItemEvent)


/**
 * Populates this RAIDLevelJComboBox with the RAID level strings specified
 * in the array passed in.<p>
 *
 * @param supportedRAIDLevels An array of the supported RAID levels that
 *                            this RAIDLevelJComboBox should contain.
 */
    private void populateRAIDLevelJComboBox( RAIDLevel[] supportedRAIDLevels ) {

        RAIDLevel           currentRAIDLevel = null;
        // A null array throws NullPointerException. An empty array adds no items.
        int                 length = supportedRAIDLevels.length;
        String              currentDisplayString = "";

        for( int ii = 0; ii < length; ii++ ) {

            currentRAIDLevel = supportedRAIDLevels[ii];
            currentDisplayString = getDisplayStringFor( currentRAIDLevel );
            addItem( new RAIDLevelJComboBoxElement( currentDisplayString,
                                                    currentRAIDLevel ) );

        }

        return;

    }   // End of populateRAIDLevelJComboBox(RAIDLevel[])


/**
 * Removes the specified listener from the list of objects waiting for
 * state change events.<p>
 *
 * @param listener The listener to remove from the list of objects receiving
 *                 state change events.
 */
    public void removeRAIDLevelChangeListener(RAIDLevelChangeListener listener) {

        // removeElement drops only the first equal entry. addRAIDLevelChangeListener keeps entries
        // unique, so that is the only one.
        if( m_Listeners.contains(listener) )
            m_Listeners.removeElement(listener);

        return;

    }   // End of removeRAIDLevelChangeListener(RAIDLevelChangeListener)


/**
 * Selects the startup RAID level to be represented by this JComboBox.
 * If the RAID level is not in this combobox the selection is left unchanged,
 * but the change event is still fired.<p>
 *
 * @param startupRAIDLevel The startup RAID level we should represent in
 *                         the combobox.
 */
    public void setStartupRAIDLevel( RAIDLevel startupRAIDLevel ) {

        int                 numItems = super.getItemCount();
        int                 startupRAIDLevelsValue = -1;
        RAIDLevelJComboBoxElement   currentElement = null;
        RAIDLevel           currentElementsRAIDLevel = null;
        int                 currentElementsRAIDLevelsValue = -1;

        // If the startup RAID level passed in is null then nothing is done.
        if( startupRAIDLevel != null ) {

            // Matching is by numeric value, not by object identity, and the first matching item
            // wins.
            startupRAIDLevelsValue = startupRAIDLevel.getValue();

            for( int ii = 0; ii < numItems; ii++ ) {

                currentElement = (RAIDLevelJComboBoxElement)getItemAt(ii);

                currentElementsRAIDLevel = currentElement.getRAIDLevelObject();
                currentElementsRAIDLevelsValue = currentElementsRAIDLevel.getValue();

                if( startupRAIDLevelsValue == currentElementsRAIDLevelsValue ) {
                    // This selection raises an ItemEvent. Recording the index first keeps
                    // itemChanged from notifying listeners, so only the manual fire below does.
                    m_SelectedIndex = ii;
                    super.setSelectedItem(currentElement);
                    break;
                }

            }

            // Manually fire the RAID level change event.  Do this after the
            // for loop because we do not want it called every time the
            // selected item is changed.
            fireRAIDLevelChangedEvent(startupRAIDLevel);

        }

        return;

    }   // End of setStartupRAIDLevel(RAIDLevel)


/**
 * Local RAID Level only class to hold a RAID level along with the String that
 * it should be displayed as.
 */
    private class RAIDLevelJComboBoxElement {

        /** The reference to the RAID level this object represents. */
        RAIDLevel       m_RAIDLevelObject = null;

        /** The string representing the RAID level this object represents. */
        String          m_DisplayString = "";


/**
 * Create a new RAIDLevelJComboBoxElement with the specified String and
 * RAID level objects.<p>
 *
 * @param displayString The text representation of the RAID level that will
 *                      actually be displayed to the user.
 * @param raidLevel     The RAID level object that the display string
 *                      represents.
 */
        public RAIDLevelJComboBoxElement(String   displayString,
                                         RAIDLevel raidLevel) {

            // A null display string discards the RAID level as well, so such an element always
            // reports a null level.
            if( displayString != null ) {
                m_DisplayString = displayString;
                m_RAIDLevelObject = raidLevel;
            } else {
                m_DisplayString = "";
                m_RAIDLevelObject = null;
            }

        }   // End of RAIDLevelJComboBoxElement(String,RAIDLevel)


///////////////////////////////////////////////////////////////////
//  ------------- Class Getters ---------------------------------
///////////////////////////////////////////////////////////////////

/**
 * Return the RAID level represented by the combobox.
 *
 * @return The RAID level associated with this object.<p>
 */
        public RAIDLevel getRAIDLevelObject() {
            return m_RAIDLevelObject;
        }

/**
 * Return the String representing the RAID level attached to this
 * object.
 *
 * @return The String representation associated with this object.<p>
 */
        public String toString() {
            return m_DisplayString;
        }


    }   // End of inner class RAIDLevelJComboBoxElement


}   // End of class RAIDLevelJComboBox
