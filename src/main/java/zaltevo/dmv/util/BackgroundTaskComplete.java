package zaltevo.dmv.util;

/**
 * Receives the outcome of a BackgroundTask on the AWT event dispatch thread.
 */
public interface BackgroundTaskComplete
{
    /**
     * Called when the task's operation finished without an exception.
     */
    public void done();

    /**
     * Called with the exception the task's operation threw.
     */
    public void handleException(Exception e);
}
