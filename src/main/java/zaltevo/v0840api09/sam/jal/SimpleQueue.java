package zaltevo.v0840api09.sam.jal;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A first-in first-out queue that can also be rotated: shift moves the head to the tail.
 */
public class SimpleQueue
{
    private Vector m_Elements = new Vector();

    public synchronized void enqueue(Object element)
    {
        m_Elements.addElement(element);
    }

    /**
     * Removes and returns the head, or null when the queue is empty.
     */
    public synchronized Object dequeue()
    {
        if (m_Elements.isEmpty())
        {
            return null;
        }
        Object head = m_Elements.elementAt(0);
        m_Elements.removeElementAt(0);
        return head;
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    public synchronized Object peek()
    {
        if (m_Elements.isEmpty())
        {
            return null;
        }
        return m_Elements.elementAt(0);
    }

    /**
     * Returns the last element, or null when the queue is empty.
     */
    public synchronized Object tail()
    {
        if (m_Elements.isEmpty())
        {
            return null;
        }
        return m_Elements.lastElement();
    }

    /**
     * Moves the head to the tail.
     */
    public synchronized void shift()
    {
        Object head = dequeue();
        if (head != null)
        {
            m_Elements.addElement(head);
        }
    }

    /**
     * Enumerates a copy of the queue, head first, so the queue may change while it is walked.
     */
    public synchronized Enumeration elements()
    {
        return ((Vector) m_Elements.clone()).elements();
    }

    public synchronized int size()
    {
        return m_Elements.size();
    }
}
