/*
 * Drives the Trace singleton through TraceConfiguration and checks where output goes: to a file,
 * or to System.out when the file name is empty. configure takes the current settings, sets the
 * global switch, turns one component on and another off, names the trace file, and applies the
 * whole set at once. A change that fails to open its file must leave tracing usable.
 */
package zaltevo.trace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TraceTest
{
    @Rule
    public TemporaryFolder m_Folder = new TemporaryFolder();

    @After
    public void tearDown()
    {
        // Trace is shared by the whole process, so settings left on by one test would carry into
        // the next.
        Trace.getTrace().disableAll();
    }

    private static void configure(boolean global, int on, int off, String file) throws Exception
    {
        // Starts from the settings in force, so anything configure does not set is kept from
        // before.
        TraceConfiguration config = Trace.getTrace().getCurrentSettings();
        config.setGlobalTracing(global);
        config.setComponentTracing(on, true);
        config.setComponentTracing(off, false);
        config.setTraceFile(file);
        // Applying the settings can throw IOException when the file cannot be opened, which
        // traceFileThatCannotBeOpenedLeavesTracingUsable expects.
        Trace.getTrace().setTraceConfiguration(config);
    }

    @Test
    public void componentOnTracesToFileAndComponentOffDoesNot() throws Exception
    {
        File file = new File(m_Folder.getRoot(), "trace.log");
        configure(true, 15, 16, file.getPath());

        assertTrue(Trace.isTracing(15));
        assertFalse(Trace.isTracing(16));
        Trace.println(15, "switched on");
        Trace.println(16, "switched off");

        // The global switch turns every component off.
        configure(false, 15, 16, file.getPath());
        Trace.println(15, "global off");

        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // Each traced line in the file carries the component's tag from TRACE_COMPONENTS, then ":
        // " and the text.
        assertTrue(text, text.contains(TraceConstants.TRACE_COMPONENTS[15].getComponentTag()
                + ": switched on"));
        assertFalse(text, text.contains("switched off"));
        assertFalse(text, text.contains("global off"));
    }

    @Test
    public void traceFileThatCannotBeOpenedLeavesTracingUsable() throws Exception
    {
        configure(true, 15, 16, new File(m_Folder.getRoot(), "trace.log").getPath());
        try
        {
            // The folder "none" is never created, so the trace file cannot be opened.
            configure(true, 15, 16, new File(m_Folder.getRoot(), "none/trace.log").getPath());
            fail("a trace file in a missing folder was opened");
        }
        catch (IOException expected)
        {
        }

        // The test passes if tracing after the refused change does not throw.
        Trace.println(15, "after the failed change");
    }

    @Test
    public void emptyTraceFileSendsOutputToConsole() throws Exception
    {
        PrintStream saved = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Replaces System.out with an autoflushing UTF-8 stream so that console output can be read
        // back; the original is restored in finally.
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try
        {
            configure(true, 79, 80, "");
            Trace.println(79, "to the console");
            Trace.println(80, "not traced");
        }
        finally
        {
            Trace.getTrace().disableAll();
            System.setOut(saved);
        }

        String text = console.toString("UTF-8");
        assertTrue(text, text.contains("to the console"));
        assertFalse(text, text.contains("not traced"));
    }
}
