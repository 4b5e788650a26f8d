/*
 * Listener interface with one callback that receives an OperationProgressEvent.
 */
package zaltevo.dmv.internal;

import java.util.EventListener;

public interface OperationProgressListener extends EventListener {
	public void operationProgressed( OperationProgressEvent event );
} // OperationProgressListener
