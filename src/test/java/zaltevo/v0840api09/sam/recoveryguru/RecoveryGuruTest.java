/*
 * Opens a StandInArray, marks one drive failed and waits until the facade reports that the array
 * needs attention. It then opens RecGuruJFrame on the event thread and polls its text panes until
 * the recovery page mentions a failed drive. It checks that the filtered failure list holds one
 * entry, with failure type value 23, and that the detail text names the drive's tray and slot.
 * Teardown disposes the windows on the event thread before closing the array.
 */
package zaltevo.v0840api09.sam.recoveryguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.symbol.Drive;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.FailureTypeEntry;

/**
 * The recovery guru window (needs a display: run under Xvfb) over a failed drive of the array
 * stand-in.
 */
public class RecoveryGuruTest
{
    private StandInArray m_Array;
    private StandInArray.ParentWindow m_Parent;
    private RecGuruJFrame m_Guru;

    @Before
    public void open() throws Exception
    {
        m_Array = StandInArray.open();
    }

    @After
    public void close() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                if (m_Guru != null)
                {
                    m_Guru.dispose();
                }
                if (m_Parent != null)
                {
                    m_Parent.dispose();
                }
            }
        });
        if (m_Array != null)
        {
            m_Array.close();
        }
    }

    /**
     * Matches on the class's direct superclass, not instanceof. JTextPane.class therefore finds
     * only subclasses of JTextPane, while JEditorPane.class also finds a plain JTextPane. The cast
     * assumes every match is a JEditorPane.
     */
    private static String text(Container container, Class type) throws Exception
    {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++)
        {
            if (components[i].getClass().getSuperclass() == type)
            {
                return ((JEditorPane) components[i]).getText();
            }
            if (components[i] instanceof Container)
            {
                String text = text((Container) components[i], type);
                if (text != null)
                {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void failedDriveIsListedWithItsLocationAndRecoveryPage() throws Exception
    {
        // The drive status is changed through m_Array.change rather than set directly from the
        // test thread.
        m_Array.change(new Runnable()
        {
            public void run()
            {
                // tray 1, slot 1
                Drive drive = m_Array.array().getBundle().getDrive()[5];
                drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_FAILED));
            }
        });
        // the array asks for attention: the window's recovery button blinks
        m_Array.waitFor(new StandInArray.Condition()
        {
            public boolean holds()
            {
                return m_Array.m_Facade.getStorageArrayInfo().getSaData().getNeedsAttention();
            }
        });

        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                m_Parent = new StandInArray.ParentWindow();
                m_Guru = new RecGuruJFrame(m_Parent, m_Array.m_Facade, null);
                m_Guru.setVisible(true);
            }
        });
        // An array so the event-thread task can hand both texts back to the polling thread: index
        // 0 from the JTextPane search, index 1 from the JEditorPane search.
        final String[] texts = new String[2];
        m_Array.waitFor(new StandInArray.Condition()
        {
            public boolean holds() throws Exception
            {
                // Swing components are read on the event thread; checked exceptions are wrapped
                // because Runnable.run cannot throw them.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            texts[0] = text(m_Guru.getContentPane(), JTextPane.class);
                            texts[1] = text(m_Guru.getContentPane(), JEditorPane.class);
                        }
                        catch (Exception e)
                        {
                            throw new RuntimeException(e);
                        }
                    }
                });
                // Polling ends once the window shows and the recovery page text names a failed
                // drive.
                return m_Guru.isShowing() && texts[1] != null && texts[1].indexOf("Failed Drive") >= 0;
            }
        });

        // Only the one drive was failed, so the filtered list has one entry.
        assertEquals(1, m_Guru.m_FilteredFailureList.size());
        assertEquals(23, ((FailureTypeEntry) m_Guru.m_FilteredFailureList.elementAt(0)).getRecFailureType().getValue());
        assertTrue(texts[0], texts[0].indexOf("Drive tray 1") >= 0);
        assertTrue(texts[0], texts[0].indexOf("Slot: 1") >= 0);
    }
}
