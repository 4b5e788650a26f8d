/*
 * Checks that opening an array through StandInArray writes a recovery CSV and a reference file,
 * both named after WWN, into the recovery folder under RecoveryProfileMgr.BASEDIR. It also checks
 * that a relabel reaches the CSV header, and that an old CSV ends up in the .bak file. Each test
 * first deletes all three files. It then polls a file's text through m_Array.waitFor until the
 * expected fragment appears.
 */
package zaltevo.v0840api09.sam.recoveryprofile;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.UserAssignedLabel;

/**
 * The recovery profile that the facade keeps of the array stand-in under the data directory.
 */
public class RecoveryProfileTest
{
    private static final String WWN = "600A0B800011D3A20000000041C3E1F1";

    private StandInArray m_Array;
    private File m_Reference;
    private File m_Csv;
    private File m_Backup;

    @Before
    public void removeTheProfile()
    {
        StandInArray.dataDirectory();
        File directory = new File(RecoveryProfileMgr.BASEDIR, "recovery");
        directory.mkdirs();
        m_Reference = new File(directory, WWN + ".ref");
        m_Csv = new File(directory, "RECOV." + WWN + ".csv");
        m_Backup = new File(directory, "RECOV." + WWN + ".bak");
        // Deleting the reference, CSV and backup first means no file left by an earlier test can
        // satisfy waitForText or the exists check. File.delete just returns false when a file is
        // absent.
        m_Reference.delete();
        m_Csv.delete();
        m_Backup.delete();
    }

    @After
    public void close()
    {
        if (m_Array != null)
        {
            m_Array.close();
        }
    }

    private static String read(File file) throws IOException
    {
        // A missing file reads as empty text, so a check made before the profile is first written
        // simply fails and the wait goes on, instead of throwing.
        if (!file.exists())
        {
            return "";
        }
        StringBuffer text = new StringBuffer();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line;
        while ((line = reader.readLine()) != null)
        {
            // readLine drops line endings, so each one is put back as '\n'. The fragments searched
            // for each lie within a single line.
            text.append(line).append('\n');
        }
        reader.close();
        return text.toString();
    }

    private void waitForText(final File file, final String text) throws Exception
    {
        m_Array.waitFor(new StandInArray.Condition()
        {
            public boolean holds() throws Exception
            {
                // The whole file is read again on every check, so text written after the wait
                // began is seen.
                return read(file).indexOf(text) >= 0;
            }
        });
    }

    @Test
    public void eachConfigurationChangeIsRecorded() throws Exception
    {
        m_Array = StandInArray.open();
        // The header row carries the WWN and the array's current label, which is "Array One" in
        // the array loaded at open.
        waitForText(m_Csv, "Header," + WWN + ",Array One,");
        assertTrue(m_Reference.exists());

        // The relabel runs inside m_Array.change. The second wait passes only once a header with
        // the new label has been written.
        m_Array.change(new Runnable()
        {
            public void run()
            {
                UserAssignedLabel label = new UserAssignedLabel();
                label.setValue(UnicodeTranslator.getBytes("Relabelled"));
                m_Array.array().getSAData().setStorageArrayLabel(label);
            }
        });
        waitForText(m_Csv, "Header," + WWN + ",Relabelled,");
    }

    @Test
    public void aFileOlderThanFourteenDaysIsSetAside() throws Exception
    {
        // 15 days back from now is 15 × 86,400,000 = 1,296,000,000 ms, one day past the
        // fourteen-day limit in the test name.
        long fifteenDaysAgo = System.currentTimeMillis() - 15L * 24 * 60 * 60 * 1000;
        FileWriter writer = new FileWriter(m_Csv);
        // The row's last field is that epoch-millisecond time. The test passes only once the row's
        // text turns up in the .bak file.
        writer.write("\nTimeStamp,1,\"an old day\"," + fifteenDaysAgo + "\n");
        writer.close();

        m_Array = StandInArray.open();
        waitForText(m_Backup, "an old day");
    }
}
