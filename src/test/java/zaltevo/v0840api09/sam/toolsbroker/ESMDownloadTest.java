/*
 * Tests ESMDownloadDialog against StandInArray in two ways. The first test calls
 * performESMDownload directly and then reads the ESMs from the array state. The second clicks
 * Start, answers the ConfirmationDialog it brings up, and polls until the start button shows its
 * idle text again. Swing objects are created and read on the event thread through invokeAndWait,
 * and each test disposes its dialog. start and stop open and close the array and the parent window
 * around each test.
 */
package zaltevo.v0840api09.sam.toolsbroker;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.v0840api09.symbol.Esm;

/**
 * ESM firmware download as its dialog runs it, against the array stand-in (tray 1 of
 * stubs/array1.txt has two ESMs). Needs a display (Xvfb).
 */
public class ESMDownloadTest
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

    /**
     * 120000 ms bounds the polling loops below, which have no limit of their own.
     */
    @Test(timeout = 120000)
    public void esmPackageEndsWithTheTraysEsmsAtItsVersion() throws Exception
    {
        // A one-element array lets the event-thread Runnable hand the dialog back to the test
        // thread.
        final ESMDownloadDialog[] dialog = new ESMDownloadDialog[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                dialog[0] = new ESMDownloadDialog(m_Window, m_Array.m_Facade, null);
            }
        });
        // the dialog lists the one tray with ESMs, at the ESMs' firmware
        assertEquals(1, dialog[0].m_Table.getRowCount());
        // Column 0 holds the tray, column 2 the ESM firmware and column 3 the status.
        assertEquals("1", dialog[0].m_Table.getValueAt(0, 0));
        assertEquals("9301", dialog[0].m_Table.getValueAt(0, 2));

        // Row 0 is the only row. The call runs on the test thread, and the ESM checks right after
        // it expect the download to have finished.
        dialog[0].performESMDownload(new int[] {0}, new File("stubs/packages/esm-firmware-9330.pkg"));

        Esm[] esms = m_Array.m_StandIn.getArray().getBundle().getComponentBundle().getEsm();
        assertEquals(2, esms.length);
        for (int i = 0; i < esms.length; i++)
        {
            assertEquals("9330", esms[i].getSoftwareVersion());
        }
        // the table shows the new version once the array is read again
        SwingUtilities.invokeAndWait(new Runnable()
        {
            // The empty task returns only after the events queued before it have run. That lets a
            // table update queued by the download be applied before the checks below.
            public void run()
            {
            }
        });
        assertEquals("9330", dialog[0].m_Table.getValueAt(0, 2));
        assertEquals("Complete", dialog[0].m_Table.getValueAt(0, 3));
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                dialog[0].dispose();
            }
        });
    }

    @Test(timeout = 120000)
    public void startedDownloadEndsSayingItIsComplete() throws Exception
    {
        final ESMDownloadDialog[] dialog = new ESMDownloadDialog[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                dialog[0] = new ESMDownloadDialog(m_Window, m_Array.m_Facade, null);
                dialog[0].m_FileTextField.setText("stubs/packages/esm-firmware-9330.pkg");
                dialog[0].m_Table.selectAll();
            }
        });
        // invokeLater is used rather than invokeAndWait, so the test thread does not wait on the
        // click's handling. It can then go on to find and answer the confirmation.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                dialog[0].m_StartButton.doClick();
            }
        });
        // confirm as the user does: type the word, then OK
        final ConfirmationDialog[] confirm = new ConfirmationDialog[1];
        // Every 100 ms, scans all windows for a ConfirmationDialog that is showing.
        while (confirm[0] == null)
        {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
            {
                if (windows[i] instanceof ConfirmationDialog && windows[i].isShowing())
                    confirm[0] = (ConfirmationDialog) windows[i];
            }
        }
        // The word is typed and OK pressed on the event thread, as a user's input would arrive.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ((JTextField) find(confirm[0], JTextField.class, null)).setText("yes");
                ((JButton) find(confirm[0], JButton.class, "OK")).doClick();
            }
        });
        final String[] message = new String[1];
        // message starts null, so the loop reads the button at least once. Its text returning to
        // START_BUTTON_TEXT is what marks the end of the download here.
        while (!Resource.getString("START_BUTTON_TEXT").equals(message[0]))
        {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    message[0] = dialog[0].m_StartButton.getText();
                }
            });
        }
        assertEquals(Resource.getString("DOWNLOAD_COMPLETE_MESSAGE"), dialog[0].m_MessageLabel.getText());
        assertEquals("Complete", dialog[0].m_Table.getValueAt(0, 3));
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                dialog[0].dispose();
            }
        });
    }

    /**
     * Depth-first search that returns the first component of the given type. When text is given,
     * that component must also carry that button text. Pass text only for button types, because
     * the text check casts to AbstractButton.
     */
    private static Component find(Component component, Class type, String text)
    {
        if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText())))
            return component;
        if (component instanceof Container)
        {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                Component found = find(children[i], type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
