package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.symbol.RAIDLevel;

import javax.swing.event.ChangeEvent;

/**
 * Event class for representing a RAID level changed event.  These events
 * are fired by objects interested in letting others know about changes
 * to the user selected RAID level.
 */
public class RAIDLevelChangedEvent extends ChangeEvent {

    /** The RAID level of this event */
    private RAIDLevel m_RAIDLevel = null;



/**
 * Create a new RAIDLevelChangedEvent with the specified RAIDLevel
 *
 * @param source    The source of this event
 * @param raidLevel The RAID level in the host event.
 */
    public RAIDLevelChangedEvent(Object source, RAIDLevel raidLevel) {
        super(source);
        // The level is stored as given, without copying, and may be null.
        m_RAIDLevel = raidLevel;
    }

/**
 * Return the RAID level related to this object.
 *
 * @return The RAID level to accompany this event.
 */
    public RAIDLevel getRAIDLevel() {
        return m_RAIDLevel;
    }

}   // End of class RAIDLevelChangedEvent
