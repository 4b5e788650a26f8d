/*
 * Checks how the event viewer reads the array's event log through EventCache, CriticalEventCache
 * and EventDecoder. Each test opens a fresh StandInArray and applies changes with relabel and
 * failDrive; the counts asserted show that each change adds one log entry. The caches are always
 * updated in the same order: EventCache first, then its newest sequence number is handed to
 * CriticalEventCache before that cache updates. The last test checks the comma-separated export by
 * counting unquoted commas in the header and in a row.
 */
package zaltevo.v0840api09.sam.eventviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.symbol.Drive;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.MelEntry;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.UserAssignedLabel;

/**
 * The event log as the event viewer reads it (its two caches and the details decoder) from the
 * array stand-in, whose log gets an entry for each change it applies.
 */
public class EventLogTest
{
    private StandInArray m_Array;

    @Before
    public void open() throws Exception
    {
        m_Array = StandInArray.open();
    }

    @After
    public void close()
    {
        // open may have thrown before assigning m_Array, so it can still be null here.
        if (m_Array != null)
        {
            m_Array.close();
        }
    }

    /**
     * Applied through m_Array.change, so the array logs it; the decoded description of such an
     * entry is "Configuration changed".
     */
    private void relabel(final String label)
    {
        m_Array.change(new Runnable()
        {
            public void run()
            {
                UserAssignedLabel newLabel = new UserAssignedLabel();
                newLabel.setValue(UnicodeTranslator.getBytes(label));
                m_Array.array().getSAData().setStorageArrayLabel(newLabel);
            }
        });
    }

    /**
     * index is a position in the bundle's drive array, not a slot: index 2 decodes as "Tray 0,
     * Slot 3" and index 5 as "Tray 1, Slot 1".
     */
    private void failDrive(final int index)
    {
        m_Array.change(new Runnable()
        {
            public void run()
            {
                Drive drive = m_Array.array().getBundle().getDrive()[index];
                drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STAT_FAILED));
            }
        });
    }

    @Test
    public void changesAreLoggedAndTheCriticalCacheKeepsOnlyFailures() throws Exception
    {
        relabel("renamed");
        failDrive(2);

        EventCache events = new EventCache(m_Array.m_Facade);
        CriticalEventCache critical = new CriticalEventCache(m_Array.m_Facade);
        // 100 is the most entries asked for.
        events.update(100);
        // The critical cache needs the newest sequence number of all events before it updates, so
        // events.update must come first.
        critical.setAllEventsMostRecentSeqNum(events.getMostRecentSeqNum());
        critical.update(100);

        // Newest first: the drive failure is at 0 and the label change at 1.
        assertEquals(2, events.size());
        assertEquals("Drive failed", EventDecoder.getDescription((MelEntry) events.elementAt(0)));
        assertEquals("Configuration changed", EventDecoder.getDescription((MelEntry) events.elementAt(1)));
        // Only the failure is critical; the label change is left out.
        assertEquals(1, critical.size());
        assertEquals(1, critical.getTotalCriticalEntries());
        MelEntry failure = (MelEntry) critical.elementAt(0);
        assertEquals("Tray 0, Slot 3", EventDecoder.getComponentLocation(failure));

        JTextPane details = new JTextPane();
        new EventDecoder(details).displayDetails(failure);
        assertTrue(details.getText(), details.getText().indexOf("Drive failed") >= 0);
        assertTrue(details.getText(), details.getText().indexOf("Tray 0, Slot 3") >= 0);

        // an update adds only the newer events, newest first
        relabel("again");
        failDrive(5);
        events.update(100);
        critical.setAllEventsMostRecentSeqNum(events.getMostRecentSeqNum());
        critical.update(100);

        // The 2 earlier events plus the 2 new ones.
        assertEquals(4, events.size());
        assertEquals(2, critical.size());
        assertEquals(2, critical.getTotalCriticalEntries());
        // The later failure (drive index 5) comes first.
        assertEquals("Tray 1, Slot 1", EventDecoder.getComponentLocation((MelEntry) critical.elementAt(0)));
        assertEquals("Tray 0, Slot 3", EventDecoder.getComponentLocation((MelEntry) critical.elementAt(1)));

        // fewer events asked for: the newest stay, the total still counts all of them
        critical.update(1);
        // update(1) keeps only the newest entry, while the total still counts both failures.
        assertEquals(1, critical.size());
        assertEquals(2, critical.getTotalCriticalEntries());
    }

    @Test
    public void clearingTheLogEmptiesBothCachesEvenWithOneEvent() throws Exception
    {
        failDrive(0);
        EventCache events = new EventCache(m_Array.m_Facade);
        CriticalEventCache critical = new CriticalEventCache(m_Array.m_Facade);
        events.update(100);
        critical.setAllEventsMostRecentSeqNum(events.getMostRecentSeqNum());
        critical.update(100);
        assertEquals(1, events.size());
        assertEquals(1, critical.size());

        // Clearing the log; the next updates must then drop what both caches held, down to a
        // single cached event.
        m_Array.m_Facade.resetMel();
        events.update(100);
        critical.setAllEventsMostRecentSeqNum(events.getMostRecentSeqNum());
        critical.update(100);

        assertEquals(0, events.size());
        assertEquals(0, critical.size());
        assertEquals(0, critical.getTotalCriticalEntries());
    }

    @Test
    public void savedCommaSeparatedRowsKeepTheHeadersColumns() throws Exception
    {
        failDrive(0);
        EventCache events = new EventCache(m_Array.m_Facade);
        events.update(100);
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        EventDecoder.print_header(out);
        EventDecoder.PrintCommaDelimit((MelEntry) events.elementAt(0), out);
        out.flush();
        // Splits on LF or CRLF, so the platform's line separator does not matter.
        String[] lines = text.toString().split("\\r?\\n");
        // a row ends with one more delimiter than the header
        assertEquals(lines[1], delimiters(lines[0]) + 1, delimiters(lines[1]));
    }

    /** Counts the commas outside double quotes. */
    private static int delimiters(String line)
    {
        // Each double quote toggles quoted, so commas inside quoted fields are skipped: a,"b,c",d
        // gives 2. A doubled quote toggles twice and leaves the state unchanged.
        int count = 0;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++)
        {
            if (line.charAt(i) == '"')
                quoted = !quoted;
            else if (line.charAt(i) == ',' && !quoted)
                count++;
        }
        return count;
    }
}
