package zaltevo.v0840api09.sam.toolsbroker;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.v0840api09.sam.MaintenanceTestArray;
import zaltevo.v0840api09.symbol.Esm;

/**
 * ESM firmware download as its dialog runs it, against the array stand-in (tray 1 of
 * stubs/array1.txt has two ESMs). Needs a display (Xvfb).
 */
public class ESMDownloadTest
{
    private MaintenanceTestArray m_Array;
    private JFrame m_Window;

    @Before
    public void start() throws Exception
    {
        m_Array = MaintenanceTestArray.start();
        m_Window = MaintenanceTestArray.window();
    }

    @After
    public void stop()
    {
        m_Window.dispose();
        m_Array.stop();
    }

    @Test(timeout = 120000)
    public void esmPackageEndsWithTheTraysEsmsAtItsVersion() throws Exception
    {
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
        assertEquals("1", dialog[0].m_Table.getValueAt(0, 0));
        assertEquals("9301", dialog[0].m_Table.getValueAt(0, 2));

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
}
