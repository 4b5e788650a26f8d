/*
 * Receives each alert a domain node raises, with that node as source.
 */
package zaltevo.dmv.internal;

import java.util.EventListener;

public interface NodeAlertListener extends EventListener {
	public void nodeAlerted( NodeAlertEvent event );
} // NodeAlertListener
