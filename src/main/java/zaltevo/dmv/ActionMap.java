package zaltevo.dmv;

import javax.swing.Action;

/**
 * Holds one action per action class, so the menus, the toolbar and the popup
 * menus share the same action objects.
 */
public interface ActionMap
{
    /**
     * Returns the action stored for the class, or null.
     */
    public Action get(Class actionClass);

    /**
     * Stores the action for the class and returns the previous one, if any.
     */
    public Action put(Class actionClass, Action instanceReference);
}
