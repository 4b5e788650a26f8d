/*
 * Receives a domain node's name or status change, with the node as source.
 */
package zaltevo.dmv.internal;

import java.util.EventListener;

public interface NodeStateChangeListener extends EventListener {
	public void nodeStateChanged( NodeStateChangeEvent event );
} // NodeStateChangeListener
