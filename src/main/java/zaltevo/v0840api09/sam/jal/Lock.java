package zaltevo.v0840api09.sam.jal;

/**
 * A flag that holds other commands back while a multi-step operation runs: waitLock blocks other
 * threads for as long as the lock is set; the thread that set it goes on with its own commands.
 */
public class Lock
{
    private boolean m_Locked = false;
    private Thread m_Owner = null;

    public synchronized void setLock()
    {
        m_Locked = true;
        m_Owner = Thread.currentThread();
    }

    public synchronized void clearLock()
    {
        m_Locked = false;
        m_Owner = null;
        notifyAll();
    }

    /**
     * Returns at once when the lock is clear or held by this thread, else waits until it is cleared;
     * an interrupt while waiting is kept set for the caller.
     */
    public synchronized void waitLock()
    {
        boolean interrupted = false;

        while (m_Locked && m_Owner != Thread.currentThread())
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                // wait again until the lock is cleared, then keep the interrupt status
                interrupted = true;
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();
    }
}
