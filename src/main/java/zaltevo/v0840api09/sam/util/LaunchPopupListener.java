package zaltevo.v0840api09.sam.util;

import java.util.EventListener;

/**
 * Listener for the LaunchPopupEvents that the views post when the user asks
 * for the popup menu of the selected object.
 */
public interface LaunchPopupListener extends EventListener
{
    public void performPopup(LaunchPopupEvent event);
}
