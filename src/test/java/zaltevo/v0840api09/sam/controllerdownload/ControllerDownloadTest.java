/*
 * Runs controller firmware and NVSRAM package downloads through the same checks and progress
 * dialog the download UI uses, then reads the array back to confirm the result. Before each test,
 * start opens a fresh StandInArray and a parent JFrame, and stop disposes both afterwards. The
 * download helper builds and shows the dialog on the Swing event thread, polls it from the test
 * thread until its Close button is enabled, and returns the dialog's message text for the
 * assertions. The other tests call CompatibilityChecker, the two firmware file filters and
 * DownloadablePackageWrapper directly, without a dialog.
 */
package zaltevo.v0840api09.sam.controllerdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.sam.util.CompatibilityChecker;
import zaltevo.v0840api09.sam.util.DownloadablePackageWrapper;
import zaltevo.v0840api09.sam.util.FileNotDownloadableException;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.SAData;

/**
 * Controller firmware and NVSRAM downloads as the download dialog runs them (compatibility
 * checks, then the progress dialog), against the array stand-in. Needs a display (Xvfb).
 */
public class ControllerDownloadTest
{
    /**
     * Relative path, so it resolves against the working directory the tests run in.
     */
    private static final File PACKAGES = new File("stubs/packages");

    /**
     * Its m_Facade is what the checks and the dialog talk to, and its m_StandIn is what the
     * assertions read the array state from.
     */
    private StandInArray m_Array;
    /**
     * Parent window for the progress dialog.
     */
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
     * Shows the progress dialog, which runs the download, and waits until it can be closed.
     */
    private String download(boolean firmware, File file) throws Exception
    {
        // One-element arrays let the anonymous Runnables, which may only capture final locals,
        // hand values back to this method.
        final ProgressAndCompletionStatusDialog[] dialog = new ProgressAndCompletionStatusDialog[1];
        final ControllerDownloadTest test = this;
        final boolean isFirmware = firmware;
        final File packageFile = file;
        // The dialog is built and shown on the event thread; invokeAndWait returns only after
        // setVisible has run there.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                dialog[0] = new ProgressAndCompletionStatusDialog(test.m_Window, test.m_Array.m_Facade,
                    isFirmware, packageFile);
                dialog[0].setVisible(true);
            }
        });
        final boolean[] done = new boolean[1];
        final String[] messages = new String[1];
        // Sixty-second deadline, checked before each sleep, so a download that never enables Close
        // fails with the last text seen instead of hanging the run.
        long end = System.currentTimeMillis() + 60000;
        while (!done[0])
        {
            if (System.currentTimeMillis() > end)
            {
                // If the deadline passes before any poll has run, messages[0] is still null and
                // the message ends in "null".
                fail("the download did not end: " + messages[0]);
            }
            Thread.sleep(100);
            // The button and text area are read on the event thread, in the same task, so the
            // returned text matches the moment Close was seen enabled.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    // An enabled Close button is the only signal used here that the download has
                    // ended.
                    done[0] = dialog[0].m_CloseButton.isEnabled();
                    messages[0] = dialog[0].m_MessageArea.getText();
                }
            });
        }
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                dialog[0].dispose();
            }
        });
        // The text from the last poll, the one that found Close enabled.
        return messages[0];
    }

    @Test
    public void firmwarePackageEndsWithTheControllersAtItsVersion() throws Exception
    {
        File file = new File(PACKAGES, "controller-firmware-08.41.00.02.pkg");
        CompatibilityChecker checker = new CompatibilityChecker(m_Array.m_Facade);
        assertFalse(checker.isNotLegalFirmwareDowngrade(file, CompatibilityChecker.FIRMWARE, false));
        assertEquals(CompatibilityChecker.FW_COMPATIBLE,
            checker.checkCompatibility(file, CompatibilityChecker.FIRMWARE));
        // The array's own filter must list the package, or the file chooser would hide it.
        assertTrue(new FirmwareFileFilter(m_Array.m_Facade).accept(file));
        // Captured before the download so the later strict comparison proves that the controllers
        // rebooted.
        long bootTime = m_Array.m_StandIn.getArray().getSAData().getBootTime();

        String messages = download(true, file);

        SAData saData = m_Array.m_StandIn.getArray().getSAData();
        // One byte per dotted field of 08.41.00.02.
        assertArrayEquals(new byte[] {8, 41, 0, 2}, saData.getFwVersion());
        assertTrue(saData.getBootTime() > bootTime);
        Controller[] controllers = m_Array.m_StandIn.getArray().getBundle().getController();
        for (int i = 0; i < controllers.length; i++)
        {
            assertEquals("08.41.00.02", controllers[i].getAppVersion());
        }
        // both controllers were waited for, and the dialog shows the version they now run
        assertTrue(messages, messages.indexOf("Controller 2 has restarted") >= 0);
        assertTrue(messages, messages.indexOf("08.41.00.02") >= 0);
        // Read again through the facade, so the facade's array information was refreshed as well
        // as the array itself.
        assertArrayEquals(new byte[] {8, 41, 0, 2}, m_Array.m_Facade.getStorageArrayInfo().getSaData().getFwVersion());
    }

    @Test
    public void nvsramPackageEndsWithTheControllersAtItsVersion() throws Exception
    {
        File file = new File(PACKAGES, "nvsram-N0840-002.pkg");
        assertEquals(CompatibilityChecker.FW_COMPATIBLE,
            new CompatibilityChecker(m_Array.m_Facade).checkCompatibility(file, CompatibilityChecker.NVSRAM));
        // The firmware filter rejects an NVSRAM package.
        assertFalse(new FirmwareFileFilter(m_Array.m_Facade).accept(file));

        String messages = download(false, file);

        assertEquals("N0840-002", m_Array.m_StandIn.getArray().getSAData().getNvsramVersion());
        assertTrue(messages, messages.indexOf("N0840-002") >= 0);
    }

    @Test
    public void packagesForOtherBoardsAndDowngradesAreRefused() throws Exception
    {
        File otherBoard = new File(PACKAGES, "controller-firmware-other-board.pkg");
        File older = new File(PACKAGES, "controller-firmware-08.30.00.01.pkg");
        CompatibilityChecker checker = new CompatibilityChecker(m_Array.m_Facade);

        assertEquals(CompatibilityChecker.FW_BOARD_TYPE_INCOMPATIBLE,
            checker.checkCompatibility(otherBoard, CompatibilityChecker.FIRMWARE));
        // the array's own filter hides it; the filter of all firmware packages shows it
        assertFalse(new FirmwareFileFilter(m_Array.m_Facade).accept(otherBoard));
        assertTrue(new AllFirmwareFileFilter().accept(otherBoard));

        assertTrue(checker.isNotLegalFirmwareDowngrade(older, CompatibilityChecker.FIRMWARE, false));
        assertFalse(checker.isNotLegalFirmwareDowngrade(older, CompatibilityChecker.FIRMWARE, true));
        // The checks left the array's firmware untouched.
        assertArrayEquals(new byte[] {8, 40, 0, 9}, m_Array.m_StandIn.getArray().getSAData().getFwVersion());
    }

    @Test
    public void packageImageStartsAfterTheHeaderAndOtherFilesAreNoPackages() throws Exception
    {
        // Both temporary files are removed in the finally block, whether the assertions pass or
        // fail.
        File file = File.createTempFile("package", ".pkg");
        File notPackage = File.createTempFile("notpackage", ".txt");
        try
        {
            FileOutputStream out = new FileOutputStream(file);
            // Layout: a mark line, key=value lines ending in CRLF, a blank line, then the image
            // bytes.
            out.write("DOWNLOADABLE PACKAGE\r\ntype=nvsram\r\nversion=N1\r\n\r\nIMAGE".getBytes("UTF-8"));
            out.close();
            DownloadablePackageWrapper wrapper = new DownloadablePackageWrapper(file);
            assertTrue(wrapper.containsNVSRAMImage());
            // Only the five bytes of "IMAGE" after the blank line count as the downloadable
            // stream; the header is excluded.
            assertEquals(5, wrapper.getDownloadableStreamLength());
            InputStream image = wrapper.getDownloadableStream();
            byte[] bytes = new byte[5];
            assertEquals(5, image.read(bytes));
            image.close();
            assertEquals("IMAGE", new String(bytes, "UTF-8"));

            out = new FileOutputStream(notPackage);
            // Same layout but without the mark line and with LF endings, so the wrapper's
            // constructor throws.
            out.write("type=firmware\nversion=08.41.00.02\n\nIMAGE".getBytes("UTF-8"));
            out.close();
            try
            {
                new DownloadablePackageWrapper(notPackage);
                fail("a file without the package mark is no package");
            }
            catch (FileNotDownloadableException e)
            {
                // expected
            }
            // For the same file, the checker returns FW_NOT_DOWNLOADABLE instead of throwing.
            assertEquals(CompatibilityChecker.FW_NOT_DOWNLOADABLE, new CompatibilityChecker(m_Array.m_Facade)
                .checkCompatibility(notPackage, CompatibilityChecker.FIRMWARE));
        }
        finally
        {
            file.delete();
            notPackage.delete();
        }
    }
}
