package zaltevo.dmv;

/**
 * Shows messages to the user from any thread. Message types: 0 error,
 * 1 warning, 2 information.
 */
public interface MessageHandler
{
    /**
     * Shows the message and returns once the user has dismissed it.
     */
    public void showMessageAndWait(int messageType, String title, String message);

    /**
     * Shows the message later on the event dispatch thread and returns at once.
     */
    public void showMessageLater(int messageType, String title, String message);
}
