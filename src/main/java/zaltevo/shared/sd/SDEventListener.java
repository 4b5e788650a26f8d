package zaltevo.shared.sd;

import java.util.EventListener;

/**
 * Receives the traps of the storage directors it registered for.
 */
public interface SDEventListener extends EventListener {
	public void trapEventReceived(SDEvent event);
} // SDEventListener
