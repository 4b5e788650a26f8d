/*
 * Starts EventMonitor with loadMonitor against a temporary data directory that configuration()
 * fills through DataStore and NodeProvider. It then checks what the monitor reports through three
 * channels: lines recorded by the SystemLogger into m_Logged, mails caught by a loopback SMTP
 * listener on port 25, and CSV files written under the data directory's monitor folder. The tests
 * point the monitor at its directory through the zaltevo.datadir property, so it is set before the
 * monitor is created. The array is driven through ArrayStandIn's ArrayState, and stopAll tears
 * down whatever a test started.
 */
package zaltevo.dmv.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ArrayStandIn;
import standin.ArrayState;
import standin.MonitorState;
import zaltevo.dmv.SMTPAlertSetting;
import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DMVHostNode;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.shared.SystemLogger;
import zaltevo.v0840api09.symbol.ControllerStatus;

/**
 * The persistent monitor as the launchers start it, new EventMonitor(logger).loadMonitor(), on a
 * data directory holding the array stand-in on 127.0.0.1; its log lines are recorded.
 */
public class EventMonitorTest {

    /**
     * Gives each test a fresh folder, removed afterwards, so the data directory and the files the
     * monitor writes never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder m_Folder = new TemporaryFolder();

    /**
     * Holds every logged line as its type number, a space and its text; tests wait on it with poll
     * timeouts rather than reading it once.
     */
    private final BlockingQueue<String> m_Logged = new LinkedBlockingQueue<String>();
    /**
     * A line logged at type 6 is stored as "6 " followed by the text, which is the form the update
     * test builds its expected line in.
     */
    private final SystemLogger m_Logger = new SystemLogger() {
        public void log(String logText, int logType) {
            m_Logged.offer(logType + " " + logText);
        }
    };
    private ArrayStandIn m_StandIn;
    private EventMonitor m_Monitor;
    private ServerSocket m_MailServer;

    /**
     * Sets the feature option only when the JVM was not started with one, so a value given on the
     * command line wins.
     */
    @BeforeClass
    public static void featureOption() {
        if (System.getProperty("zaltevo.dmv.featureOption") == null) {
            System.setProperty("zaltevo.dmv.featureOption", "FULL_SA");
        }
    }

    @After
    public void stopAll() throws Exception {
        // Shuts the monitor down first, while the array and mail server are still up; fields a
        // test left null are skipped. A field is null when the test failed before setting it, or
        // when the test cleared it itself, as unreachableArrayIsMailed does.
        if (m_Monitor != null) {
            m_Monitor.shutDownMonitor();
        }
        if (m_StandIn != null) {
            m_StandIn.stop();
        }
        if (m_MailServer != null) {
            m_MailServer.close();
        }
    }

    /**
     * A data directory as the command line leaves it: the stand-in array added, mail alerts to
     * ops@example.test for all devices through the mail server on 127.0.0.1.
     */
    private void configuration() throws Exception {
        // The monitor locates its data directory through this property, which
        // missingDataDirectoryIsCode27 relies on, so it is set before anything else is created.
        System.setProperty("zaltevo.datadir", m_Folder.newFolder("data").getPath());
        // The array must answer on the loopback address before discoverDevices below probes it.
        m_StandIn = ArrayStandIn.start("127.0.0.1", new File("stubs/array1.txt"));
        DataStore dataStore = new DataStore(false);
        // The mail server key points at loopback, where startMailServer listens on port 25.
        dataStore.put("SMTPServerKey", "127.0.0.1");
        dataStore.put("SMTPSenderKey", "monitor@example.test");
        NodeProvider nodeProvider = new NodeProvider(dataStore, 3);
        nodeProvider.addDeviceFactory(new SYMbolDeviceFactory(nodeProvider));
        // Discovery on loopback goes through the SYMbolDeviceFactory registered on the line above.
        nodeProvider.discoverDevices(InetAddress.getByName("127.0.0.1"));
        DomainNode[] nodes = nodeProvider.getNodes();
        // Only DMVHostNode entries get the mail alert setting; any other node type in the list
        // keeps its settings.
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] instanceof DMVHostNode) {
                nodes[i].setAlertSettings(new AlertSetting[] { new SMTPAlertSetting("ops@example.test") });
            }
        }
        // Persists the discovered nodes and their alert settings, so that the monitor, created
        // only after this method returns, can load them.
        nodeProvider.flush();
    }

    @Test
    public void monitorStartsAndAnswersAnUpdateWith6() throws Exception {
        configuration();
        m_Monitor = new EventMonitor(m_Logger);
        m_Monitor.loadMonitor();

        // Connects to the monitor started above; the connection is closed in finally even when
        // notifyUpdate throws.
        PMClient client = new PMClient();
        client.connectToPM();
        try {
            // Throws unless the monitor answers 6.
            client.notifyUpdate();
        } finally {
            client.closeConnectionSocket();
        }
        String expected = "6 " + PMResource.getString("MONITOR_UPDATE_MONITOR_SUCCESSFUL");
        String line;
        // Skips any other log line until the expected one appears. When poll waits 10 seconds with
        // nothing logged it returns null, which ends the loop and makes the assertion below fail
        // with null.
        while ((line = m_Logged.poll(10, TimeUnit.SECONDS)) != null && !line.equals(expected)) {
        }
        assertEquals(expected, line);
    }

    @Test
    public void unreachableArrayIsMailed() throws Exception {
        configuration();
        BlockingQueue<String> mails = startMailServer();
        m_Monitor = new EventMonitor(m_Logger);
        m_Monitor.loadMonitor();

        // Stopping the array makes it unreachable from the monitor; the field is cleared so
        // stopAll does not stop it a second time.
        m_StandIn.stop();
        m_StandIn = null;

        // The link monitor checks each path once a minute.
        String mail = mails.poll(90, TimeUnit.SECONDS);
        assertNotNull("no mail", mail);
        // The expected text is the resource pattern with the local host name filled in as argument
        // 0; the mail only has to contain it.
        String unreachable = MessageFormat.format(InternalResource.getString("MESSAGE_SA_UNREACHABLE"),
            new Object[] { InetAddress.getLocalHost().getHostName() });
        assertTrue(mail, mail.contains(unreachable));
    }

    @Test
    public void criticalEventIsMailedWithTheDayItHappened() throws Exception {
        configuration();
        BlockingQueue<String> mails = startMailServer();
        m_Monitor = new EventMonitor(m_Logger);
        m_Monitor.loadMonitor();

        // Controller B fails: the array logs a critical event, which its coupler's monitor reports.
        // A failure logged before the monitor has read the log's state is not new to it, so the
        // controller fails again, after coming back, until one is mailed.
        ArrayState array = m_StandIn.getArray();
        // The event code in lower-case hex is the form the mail body is checked for.
        String code = Integer.toHexString(MonitorState.EVENT_CONTROLLER_FAILED);
        String mail = null;
        // Runs at most 24 rounds of up to five seconds each, about two minutes. Even rounds set
        // the controller failed and odd rounds set it optimal: i=0 fails it, i=1 restores it. The
        // loop ends as soon as a mail contains the code; a mail without the code is read past.
        for (int i = 0; i < 24 && (mail == null || !mail.contains(code)); i++) {
            synchronized (array) {
                // Index 1 of the controller array is the second controller, the one the comment
                // above calls B.
                array.getBundle().getController()[1].setStatus(new ControllerStatus(
                    i % 2 == 0 ? ControllerStatus.CONT_STAT_FAILED : ControllerStatus.CONT_STAT_OPTIMAL));
                array.changed();
            }
            mail = mails.poll(5, TimeUnit.SECONDS);
        }
        assertNotNull("no mail", mail);
        assertTrue(mail, mail.contains(code));
        // The mail must also carry today's date in the default locale's default date format.
        assertTrue(mail, mail.contains(DateFormat.getDateInstance().format(new Date())));
    }

    @Test
    public void updateLeavesTheWindowAbleToSave() throws Exception {
        configuration();
        m_Monitor = new EventMonitor(m_Logger);
        m_Monitor.loadMonitor();

        // The window changes the configuration and then asks the monitor to update.
        DataStore window = new DataStore(false);
        window.put("SMTPSenderKey", "window@example.test");
        window.flush();
        // Reloading must return 25. After it, the same window store flushes again, and the test
        // passes only if that second flush does not throw.
        assertEquals(25, m_Monitor.restartMonitor());

        // Refused with code 16 when the monitor wrote the store while loading it again.
        window.flush();
    }

    @Test
    public void rlsCountsAreCapturedAtTheConfiguredHour() throws Exception {
        configuration();
        // The properties file is written before loadMonitor, so the configured capture hour is in
        // place when the monitor starts.
        OutputStream out = new FileOutputStream(new File(System.getProperty("zaltevo.datadir"), "PMServer.properties"));
        out.write("capture_start_time=0\n".getBytes("ISO-8859-1"));
        out.close();
        m_Monitor = new EventMonitor(m_Logger);
        m_Monitor.loadMonitor();

        // The per-array CSV is expected in the monitor subfolder, named after the array's
        // identifier.
        File csv = new File(System.getProperty("zaltevo.datadir"), "monitor/RLS.600a0b800011d3a20000000041c3e1f1.csv");
        String text = "";
        // Polls every 100 ms for up to 200 rounds, about 20 seconds, until the Devices section has
        // been written; a missing file reads as empty text.
        for (int i = 0; i < 200 && !text.contains("Devices,"); i++) {
            Thread.sleep(100);
            text = csv.exists() ? new String(Files.readAllBytes(csv.toPath()), "ISO-8859-1") : "";
        }
        // The file must open with the collection header and must name the array by its user label.
        assertTrue(text, text.startsWith("Data collected from: "));
        assertTrue(text, text.contains("User Array Label: Array One,"));
        assertTrue(text, text.contains("Devices,"));
    }

    @Test
    public void reloadDoesNotCaptureTheDayAgain() throws Exception {
        // Reuses the capture test to start the monitor and wait for the first capture, which
        // leaves m_Monitor and the CSV in place.
        rlsCountsAreCapturedAtTheConfiguredHour();
        assertEquals(25, m_Monitor.restartMonitor());

        // A second capture would start at once and take well under a second.
        Thread.sleep(5000);
        File csv = new File(System.getProperty("zaltevo.datadir"), "monitor/RLS.600a0b800011d3a20000000041c3e1f1.csv");
        String text = new String(Files.readAllBytes(csv.toPath()), "ISO-8859-1");
        // With a single capture the first and last index of the header are equal; a second capture
        // would make lastIndexOf larger.
        assertEquals(text, text.indexOf("Data collected from: "), text.lastIndexOf("Data collected from: "));
    }

    @Test
    public void expiredRlsFileIsRotatedInALocaleWithAnotherDateFormat() throws Exception {
        // The default locale is switched to Germany for the whole test and restored in finally;
        // both the header below and the monitor format dates in it.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            configuration();
            OutputStream out = new FileOutputStream(new File(System.getProperty("zaltevo.datadir"), "PMServer.properties"));
            out.write("capture_start_time=0\n".getBytes("ISO-8859-1"));
            out.close();
            // A file the monitor started 34 days ago, through 21 days ago, in its own format.
            File csv = new File(System.getProperty("zaltevo.datadir"), "monitor/RLS.600a0b800011d3a20000000041c3e1f1.csv");
            csv.getParentFile().mkdir();
            DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -34);
            // The header is laid out as start date, " through: ", end date and a trailing comma,
            // all in the SHORT format of the German locale.
            String header = "Data collected from: " + format.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 13);
            header = header + " through: " + format.format(day.getTime()) + ",";
            // Only the header line is written, before the monitor starts, so loading finds a file
            // whose range is already expired.
            Files.write(csv.toPath(), (header + "\n").getBytes("ISO-8859-1"));

            m_Monitor = new EventMonitor(m_Logger);
            m_Monitor.loadMonitor();

            // The old file is gone and the capture starts a new one.
            String text = "";
            for (int i = 0; i < 200 && !text.contains("Devices,"); i++) {
                Thread.sleep(100);
                text = csv.exists() ? new String(Files.readAllBytes(csv.toPath()), "ISO-8859-1") : "";
            }
            assertTrue(text, text.contains("Devices,"));
            // The old header must be gone from the file, which shows it was replaced rather than
            // appended to.
            assertFalse(text, text.contains(header));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void missingDataDirectoryIsCode27() throws Exception {
        // Points at a folder that was never created under the temporary root.
        System.setProperty("zaltevo.datadir", new File(m_Folder.getRoot(), "none").getPath());
        try {
            new EventMonitor(m_Logger).loadMonitor();
            fail("started");
        } catch (EventMonitorException e) {
            assertEquals(27, e.getErrorCode());
        }
        // The first line logged must be of type 3.
        assertTrue(m_Logged.poll().startsWith("3 "));
    }

    /** A mail server on 127.0.0.1:25 that queues each message it receives. */
    private BlockingQueue<String> startMailServer() throws IOException {
        final BlockingQueue<String> mails = new LinkedBlockingQueue<String>();
        // Created unbound so that setReuseAddress takes effect before bind, letting a later test
        // bind port 25 again right after close.
        m_MailServer = new ServerSocket();
        m_MailServer.setReuseAddress(true);
        m_MailServer.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 25));
        // Accepts one connection at a time and queues each conversation's message. Closing
        // m_MailServer in stopAll makes accept throw, which ends the loop.
        Thread mailThread = new Thread("mail server") {
            public void run() {
                try {
                    while (true) {
                        Socket client = m_MailServer.accept();
                        try {
                            mails.offer(receiveMail(client));
                        } finally {
                            client.close();
                        }
                    }
                } catch (IOException closed) {
                }
            }
        };
        // A daemon thread, so a thread still blocked in accept does not keep the JVM alive.
        mailThread.setDaemon(true);
        mailThread.start();
        return mails;
    }

    /** One SMTP conversation, every command accepted; returns the message. */
    private static String receiveMail(Socket client) throws IOException {
        // ISO-8859-1 maps each byte to one char, so the message text passes through byte for byte.
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
        OutputStream out = client.getOutputStream();
        StringBuilder message = new StringBuilder();
        // The greeting is sent first, since an SMTP client waits for the 220 before it sends any
        // command.
        out.write("220 ready\r\n".getBytes("ISO-8859-1"));
        // Every command gets 250, including the end of DATA once its lines are read; QUIT or the
        // end of the stream ends the conversation.
        for (String line; (line = in.readLine()) != null && !line.equals("QUIT"); ) {
            if (line.equals("DATA")) {
                out.write("354 go ahead\r\n".getBytes("ISO-8859-1"));
                // Collects data lines up to the lone dot, which is not kept; each line is stored
                // with a "\n" ending in place of CRLF.
                while (!(line = in.readLine()).equals(".")) {
                    message.append(line).append('\n');
                }
            }
            out.write("250 OK\r\n".getBytes("ISO-8859-1"));
        }
        out.write("221 bye\r\n".getBytes("ISO-8859-1"));
        // Only DATA text is returned; several DATA sections in one conversation are appended
        // together.
        return message.toString();
    }
}
