/*
 * Runs the command line interface as a separate Java process per call, with the test's classpath
 * and a new data directory per test, and checks exit codes and the combined output. The first test
 * adds the array served by ArrayStandIn, lists it, renames it through a script and reads the new
 * label back from that array; the others check alert destination and mail server argument handling
 * with no array running.
 */
package zaltevo.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ArrayStandIn;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

/**
 * The command line as a user runs it: each run is a child process (the program ends with
 * System.exit) on a data directory of its own, against the array stand-in on 127.0.0.1.
 */
public class CommandLineInterfaceTest {

    @Rule
    public TemporaryFolder m_Folder = new TemporaryFolder();

    /**
     * Created anew before each test, so runs within one test share stored devices and alerts while
     * separate tests do not.
     */
    private File m_DataDir;
    private ArrayStandIn m_StandIn;
    private String m_Output;

    @Before
    public void dataDirectory() throws Exception {
        m_DataDir = m_Folder.newFolder("data");
    }

    @After
    public void stopStandIn() {
        // Only the first test starts an array, so in the others this stays null.
        if (m_StandIn != null) {
            m_StandIn.stop();
        }
    }

    /** Runs the command line with the arguments; returns its exit code and keeps its output. */
    private int run(String... args) throws Exception {
        // The child uses the same Java installation and classpath as the test; the -D options set
        // its data directory and feature option.
        List<String> command = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-Dzaltevo.datadir=" + m_DataDir.getPath(),
            "-Dzaltevo.dmv.featureOption=FULL_SA",
            "zaltevo.cli.CommandLineInterface"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // With its input closed, any read the child makes from standard input ends at once instead
        // of waiting.
        process.getOutputStream().close();
        InputStream in = process.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Output is drained before waitFor, so a child writing more than the pipe holds cannot
        // block on it; standard error is merged in by redirectErrorStream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        assertTrue("the command line did not end", process.waitFor(60, TimeUnit.SECONDS));
        m_Output = out.toString();
        return process.exitValue();
    }

    @Test
    public void addedArrayIsListedAndAScriptRenamesIt() throws Exception {
        m_StandIn = ArrayStandIn.start("127.0.0.1", new File("stubs/array1.txt"));

        assertEquals(m_Output, 0, run("-adddevice", "127.0.0.1"));
        assertEquals(m_Output, 0, run("-display", "-ip", "-wwn"));
        assertTrue(m_Output, m_Output.contains("Array One\t600a0b800011d3a20000000041c3e1f1\t127.0.0.1"));

        assertEquals(m_Output, 0, run("-sa", "Array One", "-command", "set storageArray userLabel=\"Renamed\";"));
        assertEquals("Renamed", UnicodeTranslator.getString(
            m_StandIn.getArray().getSAData().getStorageArrayLabel().getValue()));
    }

    @Test
    public void mailAlertIsAddedAndDeletedOnce() throws Exception {
        assertEquals(m_Output, 0, run("-add", "-email:ops@example.test"));
        assertEquals(m_Output, 0, run("-delete", "-email:ops@example.test"));

        // The destination is already gone, so the second delete exits with 23 and the not-found
        // message.
        assertEquals(m_Output, 23, run("-delete", "-email:ops@example.test"));
        assertTrue(m_Output, m_Output.contains(CLIResource.getString("UNEXIST_ALERT_DESTINATION")));
    }

    @Test
    public void mailServerWithoutSenderIsInvalidUsage() throws Exception {
        assertEquals(m_Output, 1, run("-mailserver", "127.0.0.1"));
        assertTrue(m_Output, m_Output.startsWith(CLIResource.getString("INVALID_USAGE_MESSAGE")));
        assertTrue(m_Output, m_Output.contains(CLIResource.getString("USAGE_MESSAGE")));
    }
}
