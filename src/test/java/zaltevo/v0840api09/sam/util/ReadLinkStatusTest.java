/*
 * Takes a read link status baseline on the array, builds RLSInfo from the facade's diagnostics and
 * array info, writes it to a temporary CSV file, and reads the lines back. The test finds the
 * exact column header row and treats every line after it as a device row. It checks the row count
 * against the controllers, drives and ESMs in the array's bundle, plus three sample rows. open and
 * close create and remove the array and the file around each test.
 */
package zaltevo.v0840api09.sam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.symbol.Drive;

/**
 * Read link status results of the array stand-in written as comma-separated values, as the read
 * link status dialog and the script command save them.
 */
public class ReadLinkStatusTest
{
    private StandInArray m_Array;
    private File m_File;

    @Before
    public void open() throws Exception
    {
        m_Array = StandInArray.open();
        m_File = File.createTempFile("rls", ".csv");
    }

    @After
    public void close()
    {
        // m_Array is null when open failed before assigning it, so close skips it then.
        if (m_Array != null)
        {
            m_Array.close();
        }
        m_File.delete();
    }

    /**
     * Reads the whole file into a list of lines, without their line terminators.
     */
    private List<String> lines() throws Exception
    {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new FileReader(m_File));
        String line;
        while ((line = reader.readLine()) != null)
        {
            lines.add(line);
        }
        reader.close();
        return lines;
    }

    @Test
    public void csvHasARowForEachDeviceOnEachChannel() throws Exception
    {
        // The baseline is set before the diagnostics are read, and each sample row below expects
        // zero in every counter.
        m_Array.m_Facade.setReadLinkStatusBaseline();
        RLSInfo info = new RLSInfo(m_Array.m_Facade.getReadLinkStatusDiagnostics(),
            m_Array.m_Facade.getStorageArrayInfo());
        new RLSCSVWriter(info, m_File).write();

        List<String> lines = lines();
        // The header must match exactly, including the trailing comma after the last column.
        int header = lines.indexOf("Devices,Channel,Loop ID,Link failures,Loss of sync,Loss of signal,"
            + "Primitive sequence protocol errors,Invalid transmission words,Invalid CRC,");
        // header > 0 rather than >= 0 requires at least one line above the header, and indexOf
        // gives -1 when the header is missing.
        assertTrue(lines.toString(), header > 0);
        List<String> rows = lines.subList(header + 1, lines.size());

        Drive[] drives = m_Array.array().getBundle().getDrive();
        int controllers = m_Array.array().getBundle().getController().length;
        int esms = m_Array.array().getBundle().getComponentBundle().getEsm().length;
        // each controller and each drive on both drive channels, each ESM on one
        assertEquals(2 * controllers + 2 * drives.length + esms, rows.size());
        assertTrue(rows.contains("Controller in slot A (tray 0),1,0,0,0,0,0,0,0,"));
        // Columns are device, channel and loop ID, so this is the drive in tray 1 slot 3 on
        // channel 2 at loop ID 19.
        assertTrue(rows.toString(), rows.contains("Drive at tray 1 slot 3,2,19,0,0,0,0,0,0,"));
        assertTrue(rows.toString(), rows.contains("ESM at tray 1 slot 2,1,1,0,0,0,0,0,0,"));
    }
}
