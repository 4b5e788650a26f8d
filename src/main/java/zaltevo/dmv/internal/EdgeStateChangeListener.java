/*
 * Single callback through which an EdgeStateChangeEvent reaches its listener.
 */
package zaltevo.dmv.internal;

import java.util.EventListener;

public interface EdgeStateChangeListener extends EventListener {
	public void edgeStateChanged( EdgeStateChangeEvent event );
} // EdgeStateChangeListener
