package zaltevo.v0840api09.sam.jal;

/**
 * A flag that holds other commands back while a multi-step operation runs: waitLock blocks for as
 * long as the lock is set.
 */
public class Lock
{
    private boolean m_Locked = false;

    public synchronized void setLock()
    {
        m_Locked = true;
    }

    public synchronized void clearLock()
    {
        m_Locked = false;
        notifyAll();
    }

    /**
     * Returns at once when the lock is clear, else waits until it is cleared.
     */
    public synchronized void waitLock()
    {
        while (m_Locked)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                // wait again until the lock is cleared
            }
        }
    }
}
