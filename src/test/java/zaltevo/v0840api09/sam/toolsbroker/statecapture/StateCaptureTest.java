/*
 * Creates a RAID 1 volume by script so the capture has a volume to report, then runs a state
 * capture on the test thread into a temporary file and checks sections of its text. start creates
 * the array, the parent window and the file before each test. stop deletes the file and disposes
 * the window before closing the array.
 */
package zaltevo.v0840api09.sam.toolsbroker.statecapture;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.v0840api09.sam.StandInArray;

/**
 * State capture as its dialog runs it, against the array stand-in. Needs a display (Xvfb).
 */
public class StateCaptureTest
{
    private StandInArray m_Array;
    private JFrame m_Window;
    private File m_File;

    @Before
    public void start() throws Exception
    {
        m_Array = StandInArray.open();
        m_Window = new StandInArray.ParentWindow();
        m_File = File.createTempFile("statecapture", ".dmp");
    }

    @After
    public void stop()
    {
        m_File.delete();
        m_Window.dispose();
        m_Array.close();
    }

    @Test
    public void captureFileHoldsEachControllersCommandOutput() throws Exception
    {
        // The script's result code must be 0, and its output goes to a StringWriter that is never
        // read.
        assertTrue(m_Array.runScript("create volume driveCount=2 raidLevel=1 userLabel=\"data\" capacity=1GB;",
            new StringWriter()) == 0);
        // The facade is refreshed after the script so its view includes the new volume before the
        // UI and the capture are built on it.
        m_Array.m_Facade.refresh();
        StateCaptureUI ui = new StateCaptureUI(m_Window, m_Array.m_Facade, null);

        StateCapture capture = new StateCapture(ui, m_Array.m_Facade, new FileWriter(m_File));
        // run is called directly rather than on a thread of its own, so the capture has finished
        // before the file is read.
        capture.run();

        // ISO-8859-1 maps each byte to one char, whatever the platform's default charset is.
        String text = new String(Files.readAllBytes(m_File.toPath()), "ISO-8859-1");
        ui.dispose();
        // each controller answers for itself
        assertTrue(text, text.indexOf("==== Firmware modules on controller A ====\nController A, serial 1T21000001") >= 0);
        assertTrue(text, text.indexOf("==== Firmware modules on controller B ====\nController B, serial 1T21000002") >= 0);
        // the volume's own command, and the last command of the list, on both controllers
        assertTrue(text, text.indexOf("==== Volume 0 on controller B ====\nVolume 0 \"data\": 1073741824 bytes, RAID 1") >= 0);
        assertTrue(text, text.indexOf("==== Controller information on controller B ====") >= 0);
    }
}
