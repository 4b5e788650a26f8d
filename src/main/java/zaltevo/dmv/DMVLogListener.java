package zaltevo.dmv;

import java.util.EventListener;

/**
 * Receives the DMVLogEvents of the node provider and the alert manager.
 */
public interface DMVLogListener extends EventListener {
	public void doDMVLog(DMVLogEvent event);
} // DMVLogListener
