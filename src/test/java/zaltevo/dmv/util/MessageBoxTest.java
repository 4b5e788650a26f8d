package zaltevo.dmv.util;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * MessageBox serves the enterprise window's callers and the array management window's callers,
 * whose codes count one lower. Runs under Xvfb.
 */
public class MessageBoxTest
{
    @Test
    public void answersInTheCountOfItsCaller() throws Exception
    {
        // OK/Cancel, OK the default: 14 for OK.
        assertEquals(14, answer(new MessageBox(null, "t", "m", 3, 8, 11), 0));
        // The same buttons in the lower count: 13 for OK, 15 for Cancel.
        assertEquals(13, answer(new MessageBox(null, "t", "m", 18, 7, 10), 0));
        assertEquals(15, answer(new MessageBox(null, "t", "m", 18, 7, 10), 1));
        // Yes/No with No the default: 17 for No.
        assertEquals(17, answer(new MessageBox(null, "t", "m", 2, 9, 12), -1));
    }

    /** Clicks the button at the index, or the default button for -1, and returns the response. */
    private static int answer(final MessageBox box, final int button) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                if (button < 0)
                    box.getRootPane().getDefaultButton().doClick();
                else
                    ((JButton) box.m_ButtonPanel.getComponent(button)).doClick();
            }
        });
        return box.getResponse();
    }
}
