package zaltevo.dmv;

import java.util.Hashtable;

import javax.swing.Action;

/**
 * EMWActionMap is a Hashtable based implementation
 * of the ActionMap interface.
 */

public class EMWActionMap implements ActionMap
{
    // private attributes
    private Hashtable m_ActionHash;

    /**
     * No argument constructor.
     */
    public EMWActionMap()
    {
        super();
        // A Hashtable rejects null keys and values.
        m_ActionHash = new Hashtable();
    }

    /**
     * Returns the reference corresponding with the given key.
     */
    public Action get(final Class actionClass)
    {
        // Null when no action is registered for the class. A null class throws
        // NullPointerException.
        return (Action) m_ActionHash.get(actionClass);
    }

    /**
     * Stores <CODE>instanceReference</CODE> as the action for the class
     * referenced by <CODE>actionClass</CODE> and returns the previous action, if any.
     */
    public Action put(final Class actionClass, Action instanceReference)
    {
        // Replaces any action already stored for the class. A null class or action throws
        // NullPointerException.
        return (Action)m_ActionHash.put(actionClass, instanceReference);
    }
}
