package zaltevo.dmv.util;

import javax.swing.SwingUtilities;

/**
 * An abstract class for starting an operation in the background and
 * having its completed status reported back in the AWT event dispatch
 * thread.
 */
public abstract class BackgroundTask extends Thread
{

    BackgroundTaskComplete m_Caller;
    /**
     * Kept in a field so the anonymous Runnable below can read it; the caught variable is not
     * final.
     */
    Exception m_Exception = null;

    public BackgroundTask(BackgroundTaskComplete caller)
    {
        m_Caller = caller;

        // assign the thread the same name as object that started it.
        if (caller != null)
			setName(caller.getClass().getName());
    }

    public abstract void performOp() throws Exception;

    /**
     * performOp runs on this thread, then done or handleException runs on the event dispatch
     * thread. With a null caller the outcome is dropped.
     */
    public void run()
    {
        try
        {
            performOp();

            if (m_Caller == null)
                return;

            SwingUtilities.invokeLater(new Runnable() // created inline
                {
                    public void run()
                    {
                        m_Caller.done();
                    }
                });
        }
        catch (Exception e)
        {
            if (m_Caller != null)
            {
                m_Exception = e;

                SwingUtilities.invokeLater(new Runnable() // created inline
                {
                    public void run()
                    {
                        m_Caller.handleException(m_Exception);
                    }
                });
            }
        }
    }
}
