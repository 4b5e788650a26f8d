package zaltevo.v0840api09.sam.jal;

/**
 * Tells a StorageArrayListener what happened on the storage array: type 0 when the object graph
 * was refreshed to a new configuration generation, 1 when the array logged new critical events,
 * 2 when the array asks for another management class (the message holds its name).
 */
public class StorageArrayEvent
{
    private int m_EventType;
    private long m_ConfigGeneration;
    private String m_Message;

    public StorageArrayEvent(int eventType, long configGeneration, String message)
    {
        m_EventType = eventType;
        m_ConfigGeneration = configGeneration;
        m_Message = message;
    }

    public int getEventType()
    {
        return m_EventType;
    }

    public long getConfigGeneration()
    {
        return m_ConfigGeneration;
    }

    public String getMessage()
    {
        return m_Message;
    }

    public String toString()
    {
        return "StorageArrayEvent type=" + m_EventType + " generation=" + m_ConfigGeneration
            + " message=" + m_Message;
    }
}
