/*
 * Receives the node provider's news that the domain graph gained or lost edges.
 */
package zaltevo.dmv.internal;

import java.util.EventListener;

public interface DomainChangeListener extends EventListener {
	public void domainChanged( DomainChangeEvent event );
} // DomainChangeListener
