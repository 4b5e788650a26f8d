/*
 * Opens a reset controller progress dialog over a parent window against the array behind the
 * facade, records each reset event type it reports, and waits until the dialog signals completion
 * or failure. A latch shared with the dialog's overridden callbacks lets the test thread block
 * until one of them fires. Afterwards the test checks that no exception arrived, that the event
 * types came in the expected order, and that the array's boot time advanced.
 */
package zaltevo.v0840api09.sam.toolsbroker.resetcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.sam.jal.ResetCntrlEvent;

/**
 * Reset Controller as its dialog starts it, against the array stand-in. Needs a display (Xvfb).
 */
public class ResetControllerTest
{
    private StandInArray m_Array;
    private JFrame m_Window;

    @Before
    public void start() throws Exception
    {
        m_Array = StandInArray.open();
        m_Window = new StandInArray.ParentWindow();
    }

    @After
    public void stop()
    {
        m_Window.dispose();
        m_Array.close();
    }

    @Test
    public void resetControllerComesBack() throws Exception
    {
        // Either done or handleException counts this down, so the wait ends on success and on
        // failure alike.
        final CountDownLatch finished = new CountDownLatch(1);
        final List<Integer> events = new ArrayList<Integer>();
        // A one-element array lets the anonymous subclass store the exception, since a captured
        // local must stay effectively final.
        final Exception[] failure = new Exception[1];
        // The boot time is read before the reset so the last assertion can show that the array
        // restarted.
        long bootTime = m_Array.m_StandIn.getArray().getSAData().getBootTime();
        final ResetCntrlProgressDialog progress = new ResetCntrlProgressDialog(m_Window, m_Array.m_Facade, false, true)
        {
            public void resetUpdated(ResetCntrlEvent event)
            {
                events.add(event.getEventType());
                // The event is recorded first, then passed on so the dialog's own handling still
                // runs.
                super.resetUpdated(event);
            }

            public void done()
            {
                // super.done runs before the latch is released, so the dialog finishes its own
                // work before the test thread resumes.
                super.done();
                finished.countDown();
            }

            public void handleException(Exception exception)
            {
                failure[0] = exception;
                finished.countDown();
            }
        };
        // The dialog is shown on the Swing event thread, and invokeAndWait blocks until that call
        // returns.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                progress.setVisible(true);
            }
        });

        // await returns false after 60 seconds with neither callback, which fails the test instead
        // of letting it hang.
        assertTrue(finished.await(60, TimeUnit.SECONDS));
        assertNull(failure[0]);
        // sending, sent, rebooting, back
        assertEquals("[0, 3, 1, 2]", events.toString());
        // The boot time must be strictly greater, not just different.
        assertTrue(m_Array.m_StandIn.getArray().getSAData().getBootTime() > bootTime);
    }
}
