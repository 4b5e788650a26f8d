package zaltevo.cli;

import zaltevo.dmv.internal.OperationProgressEvent;
import zaltevo.dmv.internal.OperationProgressListener;

/**
 * Progress listener of an operation run from the command line: it hands the operation's finished
 * event (type 2) to handleCompletedEvent and ignores the others.
 */
abstract class OpeningFileOperationProgressListener implements OperationProgressListener
{
	public OpeningFileOperationProgressListener()
	{
	}

	public void operationProgressed( OperationProgressEvent event )
	{
		if( event.getEventType() == 2 )
		{
			handleCompletedEvent( event );
		}
	}

	public abstract void handleCompletedEvent( OperationProgressEvent event );
}
