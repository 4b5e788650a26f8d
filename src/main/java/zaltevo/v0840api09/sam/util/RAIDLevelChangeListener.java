package zaltevo.v0840api09.sam.util;

import java.util.EventListener;

/**
 * Listener for the RAIDLevelChangedEvents fired when the user selected RAID
 * level changes.
 */
public interface RAIDLevelChangeListener extends EventListener
{
    public void raidLevelChanged(RAIDLevelChangedEvent event);
}
