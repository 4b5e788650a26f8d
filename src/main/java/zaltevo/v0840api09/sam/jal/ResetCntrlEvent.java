package zaltevo.v0840api09.sam.jal;

import java.util.EventObject;

/**
 * A step of a controller reset: 0 reset command being sent, 3 sent, 1 waiting for the reboot,
 * 2 rebooted.
 */
public class ResetCntrlEvent extends EventObject
{
    private int m_EventType;

    public ResetCntrlEvent(Object source, int eventType)
    {
        super(source);
        m_EventType = eventType;
    }

    public int getEventType()
    {
        return m_EventType;
    }

    public String toString()
    {
        return "ResetCntrlEvent type=" + m_EventType;
    }
}
