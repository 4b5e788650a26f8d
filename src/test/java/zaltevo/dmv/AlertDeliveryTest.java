/*
 * Checks that an alert fired on the host node reaches a loopback SMTP server and an SNMP trap
 * receiver, and that refusals come back as DMV log events. Both servers are static, started once
 * and reset before each test, while each test builds its own DataStore, NodeProvider and
 * AlertManager on a new temporary folder and stops the manager afterwards. Tests poll queues
 * filled by the servers' threads with timeouts, so a missing delivery fails after seconds instead
 * of hanging.
 */
package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DMVHostNode;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SALinkAlertInfo;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.manager.SnmpEventReportDispatcher;
import zaltevo.protocol.jsnmp.manager.SnmpTrapListener;

/**
 * Alerts as the enterprise window wires them: an AlertManager listening to the node provider
 * sends the alert of a node to the mail server and the trap receiver set on the node. Both run
 * here on loopback, on the ports the code uses (25 and 162).
 */
public class AlertDeliveryTest {

    private static final String ALERT_TEXT = "Storage array Array1 cannot be reached";

    private static MailResponder s_MailServer;
    private static SnmpEventReportDispatcher s_TrapReceiver;
    /**
     * Filled by the trap receiver's thread and drained by the tests.
     */
    private static final BlockingQueue<SnmpPduTrap> s_Traps = new LinkedBlockingQueue<SnmpPduTrap>();

    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private NodeProvider m_NodeProvider;
    private AlertManager m_AlertManager;
    private DomainNode m_Host;
    /**
     * Receives every log event from the AlertManager; tests use it both to find errors and to
     * check that none occurred.
     */
    private final BlockingQueue<DMVLogEvent> m_Logged = new LinkedBlockingQueue<DMVLogEvent>();

    @BeforeClass
    public static void startServers() throws Exception {
        System.setProperty("zaltevo.dmv.featureOption", "FULL_FEATURE");
        s_MailServer = new MailResponder();
        s_TrapReceiver = new SnmpEventReportDispatcher(AlertManager.SNMP_PORT);
        // Only version 1 traps are queued; version 2 trap requests are dropped, so one sent that
        // way shows up as no trap received.
        s_TrapReceiver.addTrapListener(new SnmpTrapListener() {
            public void processSnmpTrapV1(SnmpPduTrap trapPdu) {
                s_Traps.offer(trapPdu);
            }

            public void processSnmpTrapV2(SnmpPduRequest trapPdu) {
            }
        });
        new Thread(s_TrapReceiver).start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        s_TrapReceiver.shutdown();
        s_MailServer.close();
    }

    @Before
    public void startAlertManager() throws Exception {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        DataStore dataStore = new DataStore(true);
        // The server and sender the alerts use; the sender is checked later against the MAIL FROM
        // line.
        dataStore.put("SMTPServerKey", "127.0.0.1");
        dataStore.put("SMTPSenderKey", "monitor@example.test");
        m_NodeProvider = new NodeProvider(dataStore, 1);
        m_AlertManager = new AlertManager(dataStore, m_NodeProvider);
        m_AlertManager.addDMVLogListener(new DMVLogListener() {
            public void doDMVLog(DMVLogEvent event) {
                m_Logged.offer(event);
            }
        });
        DomainNode[] nodes = m_NodeProvider.getNodes();
        // Keeps the last DMVHostNode among the provider's nodes; the assertion below fails the
        // test when there is none.
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] instanceof DMVHostNode) {
                m_Host = nodes[i];
            }
        }
        assertNotNull("no host node", m_Host);
        // The servers outlive each test, so traps, commands, messages and a refused sender left by
        // an earlier test are cleared here.
        s_Traps.clear();
        s_MailServer.reset();
    }

    @After
    public void stopAlertManager() {
        m_AlertManager.stop();
    }

    private void raiseAlert() {
        m_NodeProvider.fireNodeAlertEvent(new NodeAlertEvent(
            new SALinkAlertInfo(ALERT_TEXT, ALERT_TEXT, System.currentTimeMillis() / 1000L, 0, null),
            m_Host));
    }

    @Test
    public void alertSendsOneMailAndOneTrapWithItsText() throws Exception {
        m_Host.setAlertSettings(new AlertSetting[] {
            new SMTPAlertSetting("ops@example.test"),
            new SNMPAlertSetting("public", "127.0.0.1") });

        raiseAlert();

        // Waits up to 10 seconds for the first message the server took after DATA.
        String mail = s_MailServer.awaitMessage(10);
        assertNotNull("no mail delivered", mail);
        assertTrue(mail, mail.contains(ALERT_TEXT));
        assertTrue(s_MailServer.commands().contains("RCPT TO: <ops@example.test>"));
        assertTrue(s_MailServer.commands().contains("MAIL FROM: <monitor@example.test>"));

        SnmpPduTrap trap = s_Traps.poll(10, TimeUnit.SECONDS);
        assertNotNull("no trap received", trap);
        assertEquals(SNMPMsgPackager.ENTERPRISE_OID, trap.m_Enterprise.toString());
        assertEquals(6, trap.m_GenericTrap);
        // The host is no storage array.
        assertEquals(2, trap.m_SpecificTrap);
        // The alert text is the sixth variable binding (index 5), under the enterprise OID
        // followed by .6.0.
        SnmpVarBind message = trap.getSnmpVarBindList().getVarBindAt(5);
        assertEquals(SNMPMsgPackager.ENTERPRISE_OID + ".6.0", message.getOid().toString());
        assertEquals(ALERT_TEXT, message.getStringValue());

        // One more second without a trap, and an empty log, show the alert went out once to each
        // destination without error.
        assertNull("one trap only", s_Traps.poll(1, TimeUnit.SECONDS));
        assertNull("nothing logged", m_Logged.poll());
    }

    @Test
    public void refusedMailIsLogged() throws Exception {
        // The server answers MAIL FROM with this 550 reply, so no recipient or message should
        // follow.
        s_MailServer.refuseSender("550 5.7.1 sender not allowed");
        m_Host.setAlertSettings(new AlertSetting[] { new SMTPAlertSetting("ops@example.test") });

        raiseAlert();

        DMVLogEvent event = m_Logged.poll(10, TimeUnit.SECONDS);
        assertNotNull("no error logged", event);
        // Code 10 is what the refused sender produces, and the description carries the server's
        // reply text.
        assertEquals(10, event.getErrorCode());
        assertTrue(event.getDescription(), event.getDescription().contains("550 5.7.1 sender not allowed"));
        assertNull("no mail delivered", s_MailServer.awaitMessage(1));
        assertTrue(s_MailServer.commands().contains("QUIT"));
    }

    @Test
    public void refusedRecipientIsLoggedAndTheOthersStillGetTheMail() throws Exception {
        m_Host.setAlertSettings(new AlertSetting[] {
            new SMTPAlertSetting("nobody@example.test"),
            new SMTPAlertSetting("ops@example.test") });

        // The server refuses the first recipient with 550 and accepts the second, so one message
        // still arrives while the refusal is logged with code 11 naming the refused address.
        raiseAlert();

        String mail = s_MailServer.awaitMessage(10);
        assertNotNull("no mail delivered", mail);
        assertTrue(mail.contains(ALERT_TEXT));
        DMVLogEvent event = m_Logged.poll(10, TimeUnit.SECONDS);
        assertNotNull("no error logged", event);
        assertEquals(11, event.getErrorCode());
        assertTrue(event.getDescription(), event.getDescription().contains("nobody@example.test"));
    }

    @Test
    public void alertWithAComponentTypeButNoLocationIsStillSent() throws Exception {
        m_Host.setAlertSettings(new AlertSetting[] {
            new SMTPAlertSetting("ops@example.test"),
            new SNMPAlertSetting("public", "127.0.0.1") });
        // The text holds the localized component type label and a type but no location after it;
        // the full text in the mail, a trap and an empty log show it is still sent.
        String text = ALERT_TEXT + " " + SalsaResource.getString("COMPONENT_TYPE") + " Controller";

        m_NodeProvider.fireNodeAlertEvent(new NodeAlertEvent(
            new SALinkAlertInfo(text, text, System.currentTimeMillis() / 1000L, 0, null), m_Host));

        String mail = s_MailServer.awaitMessage(10);
        assertNotNull("no mail delivered", mail);
        assertTrue(mail, mail.contains(text));
        assertNotNull("no trap received", s_Traps.poll(10, TimeUnit.SECONDS));
        assertNull("nothing logged", m_Logged.poll());
    }

    @Test
    public void destinationsDialogSendsATestTrapAndSavesTheDestinations() throws Exception {
        m_Host.setAlertSettings(new AlertSetting[] { new SNMPAlertSetting("public", "127.0.0.1") });
        // A one-element array lets the anonymous Runnable hand the dialog back to the test thread.
        final AlertUIDialog[] dialog = new AlertUIDialog[1];
        try {
            // Creation, showing and clicks all go through invokeAndWait, so each step has finished
            // on the event thread before the test goes on.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    dialog[0] = new AlertUIDialog(null, null, m_Host, m_AlertManager);
                    dialog[0].setVisible(true);
                }
            });
            final List<Component> all = new ArrayList<Component>();
            collect(dialog[0].getContentPane(), all);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Row 0 is the one SNMP destination set above; enabledButton then picks the
                    // first enabled Test button.
                    find(all, JTable.class, null).setRowSelectionInterval(0, 0);
                    // The e-mail Test button stays disabled: no address is selected.
                    enabledButton(all, SalsaResource.getString("ALERT_BUTTON_TEST")).doClick();
                }
            });

            SnmpPduTrap trap = s_Traps.poll(10, TimeUnit.SECONDS);
            assertNotNull("no test trap received", trap);
            // A test trap has specific trap 3 and carries the localized test message in its third
            // variable binding.
            assertEquals(3, trap.m_SpecificTrap);
            assertEquals(SalsaResource.getString("ALERT_TEST_MESSAGE"),
                         trap.getSnmpVarBindList().getVarBindAt(2).getStringValue());

            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The first enabled text field takes the new address, Add puts it in the list,
                    // and OK stores the list on the host node.
                    find(all, JTextField.class, null).setText("ops@example.test");
                    enabledButton(all, SalsaResource.getString("BUTTON_ADD")).doClick();
                    enabledButton(all, SalsaResource.getString("BUTTON_OK")).doClick();
                }
            });
            AlertSetting[] saved = m_Host.getAlertSettings();
            // The saved settings list the new mail address first and the existing SNMP destination
            // second.
            assertEquals(2, saved.length);
            assertEquals("ops@example.test", saved[0].getDestination());
            assertEquals(new SNMPDestination("public", "127.0.0.1"), saved[1].getDestination());
        } finally {
            // Disposing every window, even after a failed assertion, keeps dialogs from staying
            // open into later tests.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++) {
                        windows[i].dispose();
                    }
                }
            });
        }
    }

    /**
     * Walks the component tree depth first, adding each parent before its children; the starting
     * container itself is not added.
     */
    private static void collect(Container container, List<Component> all) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            all.add(children[i]);
            if (children[i] instanceof Container) {
                collect((Container) children[i], all);
            }
        }
    }

    /**
     * Returns the first enabled component of the type in collected order; a non-null text also
     * requires the label to match and casts to AbstractButton, so it is meant for buttons. No
     * match fails the test with an AssertionError.
     */
    private static <T extends Component> T find(List<Component> all, Class<T> type, String text) {
        for (Component c : all) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))
                && c.isEnabled()) {
                return type.cast(c);
            }
        }
        throw new AssertionError("no enabled " + type.getSimpleName() + " " + text);
    }

    private static JButton enabledButton(List<Component> all, String text) {
        return find(all, JButton.class, text);
    }

    /**
     * A small SMTP server on 127.0.0.1:25: it accepts every recipient but nobody@..., refuses the
     * sender when told to, and keeps the commands and the last message.
     */
    private static class MailResponder implements Runnable {
        private final ServerSocket m_Socket;
        /**
         * Every received line, guarded by this object's lock because the responder thread adds
         * while tests read.
         */
        private final List<String> m_Commands = new ArrayList<String>();
        private final BlockingQueue<String> m_Messages = new LinkedBlockingQueue<String>();
        /**
         * Volatile because tests set it while the responder thread reads it for each MAIL FROM.
         */
        private volatile String m_SenderReply = "250 OK";

        MailResponder() throws IOException {
            m_Socket = new ServerSocket();
            // Set before bind so the port can be bound again soon after an earlier socket on it
            // closed.
            m_Socket.setReuseAddress(true);
            m_Socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), AlertManager.SMTP_PORT));
            Thread thread = new Thread(this, "MailResponder");
            // As a daemon the thread does not keep the JVM alive if close is never reached.
            thread.setDaemon(true);
            thread.start();
        }

        synchronized void reset() {
            m_Commands.clear();
            m_Messages.clear();
            m_SenderReply = "250 OK";
        }

        void refuseSender(String reply) {
            m_SenderReply = reply;
        }

        synchronized List<String> commands() {
            // A copy, so the caller can search it without holding the lock.
            return new ArrayList<String>(m_Commands);
        }

        String awaitMessage(int seconds) throws InterruptedException {
            return m_Messages.poll(seconds, TimeUnit.SECONDS);
        }

        void close() throws IOException {
            m_Socket.close();
        }

        public void run() {
            // Clients are served one at a time; after close, accept throws, the exception is
            // swallowed and the loop ends on isClosed.
            while (!m_Socket.isClosed()) {
                try {
                    Socket client = m_Socket.accept();
                    try {
                        converse(client);
                    } finally {
                        client.close();
                    }
                } catch (IOException e) {
                    // closed, or the client went away
                }
            }
        }

        private void converse(Socket client) throws IOException {
            // ISO-8859-1 maps each byte to one character both ways, so no input byte is rejected.
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
            OutputStream out = client.getOutputStream();
            // A two-line greeting: the 220- line continues and the 220 line ends it.
            reply(out, "220-loopback test server");
            reply(out, "220 ready");
            String line;
            while ((line = in.readLine()) != null) {
                synchronized (this) {
                    m_Commands.add(line);
                }
                if (line.startsWith("HELO")) {
                    reply(out, "250 hello");
                } else if (line.startsWith("MAIL FROM:")) {
                    reply(out, m_SenderReply);
                } else if (line.startsWith("RCPT TO:")) {
                    // Any recipient containing nobody@ is refused with 550; every other one is
                    // accepted.
                    reply(out, line.contains("nobody@") ? "550 no such user" : "250 OK");
                } else if (line.equals("DATA")) {
                    reply(out, "354 go ahead");
                    StringBuilder message = new StringBuilder();
                    // Message lines are collected until a line holding only a dot; that line is
                    // not kept and no dot-stuffing is undone.
                    while (!(line = in.readLine()).equals(".")) {
                        message.append(line).append('\n');
                    }
                    m_Messages.offer(message.toString());
                    reply(out, "250 queued");
                } else if (line.equals("RSET")) {
                    reply(out, "250 OK");
                } else if (line.equals("QUIT")) {
                    reply(out, "221 bye");
                    // Returning lets run close the client socket in its finally block.
                    return;
                } else {
                    reply(out, "500 unknown command");
                }
            }
        }

        private void reply(OutputStream out, String text) throws IOException {
            // Each reply ends in CRLF and is flushed at once so the client sees it before sending
            // its next command.
            out.write((text + "\r\n").getBytes("ISO-8859-1"));
            out.flush();
        }
    }
}
