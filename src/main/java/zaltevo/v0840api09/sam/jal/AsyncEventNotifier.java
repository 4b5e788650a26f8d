package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.ChangeState;

import java.util.Observable;
import java.util.Vector;

/**
 * Follows a storage array for its facade. It asks the array for its change state, the array
 * holding the question for up to MAX_WAIT seconds until something changes. When the configuration
 * generation moves, the facade refreshes its object graph, the listeners get StorageArrayEvent 0
 * and the observers get the new object bundle; when new critical events are logged, the listeners
 * get StorageArrayEvent 1.
 */
public class AsyncEventNotifier extends Observable implements Runnable
{
    // Seconds the array may hold a change state query
    private static final int MAX_WAIT = 10;

    // Milliseconds to wait after a failed query before asking again
    private static final int RETRY_WAIT = 5000;

    private StorageArrayFacade m_Facade;
    private Vector m_Listeners = new Vector();
    private volatile boolean m_Running = true;
    private ChangeState m_LastKnown = new ChangeState();

    public AsyncEventNotifier(StorageArrayFacade facade)
    {
        m_Facade = facade;
    }

    public void addStorageArrayListener(StorageArrayListener listener)
    {
        if (!m_Listeners.contains(listener))
        {
            m_Listeners.addElement(listener);
        }
    }

    /**
     * Loads the object graph of the facade, whatever its generation.
     */
    public void loadObjectGraph() throws ManagementOperationFailedException
    {
        m_Facade.reloadObjectGraph();
    }

    /**
     * Hands the event to every listener, in the order they were added. A listener that fails is
     * traced and the others still get the event.
     */
    public void postStorageArrayEvent(StorageArrayEvent event)
    {
        Vector listeners = (Vector) m_Listeners.clone();

        if (Trace.isTracing(1))
        {
            Trace.println(1, "AEN posting " + event + " to " + listeners.size() + " listener(s)");
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            try
            {
                ((StorageArrayListener) listeners.elementAt(i)).notify(event);
            }
            catch (RuntimeException e)
            {
                Trace.println(79, "AEN a listener failed on " + event);
                Trace.printStackTrace(79, e);
            }
        }
    }

    public void removeStorageArrayListener(StorageArrayListener listener)
    {
        m_Listeners.removeElement(listener);
    }

    public void run()
    {
        boolean first = true;
        ChangeState state = null;
        long generation = 0;

        while (m_Running)
        {
            try
            {
                // The first query returns at once and only learns the array's current state.
                state = m_Facade.getChangeState(m_LastKnown, first ? 0 : MAX_WAIT);
                if (!m_Running)
                {
                    break;
                }
                if (first)
                {
                    m_LastKnown.setLastCriticalMelSeqNumber(state.getLastCriticalMelSeqNumber());
                    first = false;
                }

                generation = m_Facade.getLastKnownConfigGeneration();
                // Compared with the generation last told, not the facade's: a dialog that refreshed
                // the facade after its operation must not keep the listeners from hearing of it.
                if (state.getConfigGeneration() != m_LastKnown.getConfigGeneration())
                {
                    generation = m_Facade.refresh();
                    postStorageArrayEvent(new StorageArrayEvent(0, generation, ""));
                    setChanged();
                    notifyObservers(m_Facade.getBundle());
                }
                m_LastKnown.setConfigGeneration(generation);

                if (state.getLastCriticalMelSeqNumber() != m_LastKnown.getLastCriticalMelSeqNumber())
                {
                    m_LastKnown.setLastCriticalMelSeqNumber(state.getLastCriticalMelSeqNumber());
                    postStorageArrayEvent(new StorageArrayEvent(1, generation, ""));
                }
            }
            catch (RuntimeException e)
            {
                // Closing the facade takes its management paths away while a query may still be
                // on its way; only then does the failure end the thread quietly.
                if (m_Running)
                {
                    throw e;
                }
                break;
            }
            catch (ManagementOperationFailedException e)
            {
                if (Trace.isTracing(79))
                {
                    Trace.println(79, new StringBuffer("AEN change state query failed, code ")
                        .append(e.getJALReturnCode().getValue()).toString());
                }
                if (!m_Running)
                {
                    break;
                }
                try
                {
                    Thread.sleep(RETRY_WAIT);
                }
                catch (InterruptedException ie)
                {
                    // ask again
                }
            }
        }
        Trace.println(1, "AEN thread ended");
    }

    /**
     * Ends the thread after the query it waits on returns.
     */
    public void stopThread()
    {
        m_Running = false;
    }
}
