package zaltevo.v0840api09.sam.jal;

/**
 * Progress of a download to the controllers: type 0 while the image is sent, 1 while a controller
 * reboots; the index of the controller waited on (0 first, 1 second) and the percent complete.
 */
public class DownloadEvent
{
    private int m_EventType;
    private int m_Controller;
    private int m_PercentComplete;

    public DownloadEvent(int eventType, int controller, int percentComplete)
    {
        m_EventType = eventType;
        m_Controller = controller;
        m_PercentComplete = percentComplete;
    }

    public int getEventType()
    {
        return m_EventType;
    }

    public int getController()
    {
        return m_Controller;
    }

    public int getPercentComplete()
    {
        return m_PercentComplete;
    }
}
