package zaltevo.v0840api09.sam.util;

import java.util.EventListener;

/**
 * Listener for the SelectionEvents that the views post when the user
 * selects an object.
 */
public interface SelectionListener extends EventListener
{
    public void actionPerformed(SelectionEvent event);
}
