/*
 * Drives the enterprise window end to end: one MainScreen is started on the event thread, with an
 * empty temporary data directory, against an ArrayStandIn loaded from a stub file. Each test
 * invokes the screen's actions directly and then answers the dialogs they open by finding windows
 * and buttons by class and text. The tests share one window and one device table, so most begin
 * with addArray, which adds the array only when it is missing, and each test copes with rows left
 * by the others. Waits go through waitFor, which polls for up to 30 seconds. Clicks are queued
 * with invokeLater, so a modal dialog opened by a button cannot block the test thread.
 */
package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ArrayStandIn;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.UtilResource;

/**
 * The enterprise window's jobs against the array stand-in, through MainScreen's own start, actions
 * and dialogs. Runs under Xvfb.
 */
public class MainScreenTest
{
    /**
     * The name the stub file gives the array; tableRow and selectRow match device rows on it.
     */
    private static final String ARRAY = "Array One";
    /**
     * Button labels come from the resource bundles, so matches follow the same locale as the
     * window's own text.
     */
    private static final String OK = SalsaResource.getString("BUTTON_OK");
    private static final String CLOSE = SalsaResource.getString("BUTTON_CLOSE");

    /**
     * Created once in startWindow and shared by every test; stopped last in stopAll.
     */
    private static ArrayStandIn s_Array;
    private static MainScreen s_Screen;

    @BeforeClass
    public static void startWindow() throws Exception
    {
        // The array is answering before the window exists, so the Add dialog's lookup by host name
        // finds it.
        s_Array = ArrayStandIn.start("127.0.0.1", new File("stubs/array1.txt"));
        // A new empty data directory holds no stored devices, which is why the first start offers
        // automatic discovery.
        System.setProperty("zaltevo.datadir", Files.createTempDirectory("dmv").toString());
        System.setProperty("zaltevo.dmv.featureOption", "FULL_SA");
        // Keeps exitDMV from ending the JVM that is running the tests.
        MainScreen.EXIT_VM_ON_CLOSE = false;

        s_Screen = new MainScreen();
        // MainScreen is a Runnable; invokeAndWait runs its start on the event thread and returns
        // only afterwards, so the discovery prompt can then be looked for.
        SwingUtilities.invokeAndWait(s_Screen);

        // The first start offers automatic discovery; decline it.
        answer(UtilResource.getString("BUTTON_NO"));
    }

    @AfterClass
    public static void stopAll() throws Exception
    {
        // Edit > Exit stops the NodeProvider and disposes the window; the VM stays up.
        s_Screen.exitDMV();
        // The array is stopped only after dispose has taken effect on the window.
        waitFor(() -> !s_Screen.isDisplayable());
        s_Array.stop();
    }

    @Test
    public void addsTheArrayByName() throws Exception
    {
        // Tests run in no fixed order, and a row left by another test would make addArray return
        // null, failing the feedback assertion on a null message.
        if (tableRow(ARRAY) >= 0)
            removesTheArray();
        String feedback = addArray();
        assertTrue(tableRow(ARRAY) >= 0);
        // the dialog tells which array it added
        assertTrue(feedback, feedback.indexOf(ARRAY) >= 0);
    }

    @Test
    public void removesTheArray() throws Exception
    {
        // A no-op when the row is already there.
        addArray();
        selectRow(ARRAY);

        // invokeLater rather than invokeAndWait: the action opens a modal confirmation, and
        // waiting for it would block this thread before answer could click Yes.
        SwingUtilities.invokeLater(() -> s_Screen.m_RemoveAction.actionPerformed(null));
        answer(UtilResource.getString("BUTTON_YES"));
        // The row is removed some time after the click, so the model is polled.
        waitFor(() -> tableRow(ARRAY) < 0);
    }

    @Test
    public void keepsTheCommentAcrossANodeProviderRestart() throws Exception
    {
        addArray();
        selectRow(ARRAY);

        // Unlike Remove, this uses invokeAndWait, so the test relies on the action returning
        // before its dialog is answered.
        SwingUtilities.invokeAndWait(() -> s_Screen.m_CommentAction.actionPerformed(null));
        Window dialog = waitForWindow(EditCommentDialog.class, OK);
        SwingUtilities.invokeAndWait(
            () -> ((JTextField) find(dialog, JTextField.class, null)).setText("rack 4, row 2"));
        // The timestamp is read before OK, so a changed value proves that this dialog's write
        // happened.
        File store = new File(DataStore.getFileName());
        long written = store.lastModified();
        click(dialog, OK);

        // The dialog writes the store on a thread of its own.
        waitFor(() -> store.lastModified() != written);
        // A separate NodeProvider over a fresh DataStoreSynchProxy reads the file from disk, so
        // the check sees what was stored rather than the window's node in memory.
        DomainNode[] nodes = new NodeProvider(new DataStoreSynchProxy(false), 1).getNodes();
        String comment = null;

        // comment stays null if no node has the name, and assertEquals then fails.
        for (int i = 0; i < nodes.length; i++)
        {
            if (ARRAY.equals(nodes[i].getName()))
                comment = nodes[i].getDescription();
        }
        assertEquals("rack 4, row 2", comment);
    }

    @Test
    public void okKeepsAStoredCommentLongerThanTheFieldTakes() throws Exception
    {
        addArray();
        selectRow(ARRAY);
        // The live DomainNode behind the row is given its description directly, without going
        // through the dialog.
        DomainNode node = s_Screen.getDeviceModel().getDeviceTableModel()
            .getDeviceNode(tableRow(ARRAY)).getDomainNode();
        // Longer than the dialog's field takes; pressing OK without editing must leave the node's
        // description unchanged.
        String comment = "rack 4, row 2, shelf 3, next to the tape library by the east door";
        node.setDescription(comment);

        SwingUtilities.invokeAndWait(() -> s_Screen.m_CommentAction.actionPerformed(null));
        Window dialog = waitForWindow(EditCommentDialog.class, OK);
        File store = new File(DataStore.getFileName());
        long written = store.lastModified();
        click(dialog, OK);
        // OK still writes the store, so the changed timestamp shows the dialog has finished before
        // the node is read.
        waitFor(() -> store.lastModified() != written);
        assertEquals(comment, node.getDescription());
    }

    @Test
    public void commentWriteErrorIsShownOnTheEventThread() throws Exception
    {
        addArray();
        selectRow(ARRAY);
        // showingBox compares the whole text, so the box must show exactly this resource string.
        String newer = SalsaResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");

        SwingUtilities.invokeAndWait(() -> s_Screen.m_CommentAction.actionPerformed(null));
        Window dialog = waitForWindow(EditCommentDialog.class, OK);
        // Someone else wrote the store since it was loaded, so the dialog's write is refused.
        File store = new File(DataStore.getFileName());
        long written = store.lastModified();
        // Moving the file a minute ahead makes the store look newer than when it was loaded;
        // setLastModified returns false where the file system refuses, which would make the test
        // meaningless.
        assertTrue(store.setLastModified(written + 60000));
        try
        {
            // While the event thread is busy here, the flush thread must not show the box itself.
            Window[] shown = new Window[1];
            // The click and the polling run in one event-thread task, holding that thread for up
            // to 3 s (30 × 100 ms). A box shown straight from the flush thread could appear within
            // that time, but one queued to the event thread cannot show until the task ends.
            SwingUtilities.invokeAndWait(() ->
            {
                ((AbstractButton) find(dialog, AbstractButton.class, OK)).doClick();
                for (int i = 0; i < 30 && shown[0] == null; i++)
                {
                    try { Thread.sleep(100); } catch (InterruptedException e) { }
                    shown[0] = showingBox(newer);
                }
            });
            // No box appeared while the event thread was held.
            assertNull(shown[0]);
            // Once the task has returned, the queued box shows; waitFor finds it and OK dismisses
            // it.
            click((Window) waitFor(() -> showingBox(newer)), OK);
        }
        finally
        {
            // Restores the timestamp so that the writes of later tests are not refused.
            store.setLastModified(written);
        }
    }

    @Test
    public void treeSelectionRebuildsTheTableWhileARowIsSelected() throws Exception
    {
        addArray();
        // Selecting another tree row rebuilds the table; the table row is selected after the first
        // tree change, so the second change runs while a row is selected.
        DeviceTree tree = s_Screen.getDeviceView().getDeviceTree();
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(1));
        selectRow(ARRAY);

        // The rebuild for another tree node must not read the old table selection.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
        // An exception thrown during the rebuild would come back from invokeAndWait as an
        // InvocationTargetException and fail the test; the assertion also checks that the array is
        // listed afterwards.
        assertTrue(tableRow(ARRAY) >= 0);
    }

    @Test
    public void showsLogEventsOneAtATime() throws Exception
    {
        // Events are fired straight at the window's own NodeProvider, without any device producing
        // them.
        NodeProvider nodeProvider = s_Screen.getDeviceModel().getNodeProvider();

        nodeProvider.fireDMVLogEvent(new DMVLogEvent(this, "first log event", 15));
        nodeProvider.fireDMVLogEvent(new DMVLogEvent(this, "second log event", 15));

        // Boxes of earlier events (the array's management class, say) come first; answer each once.
        Set answered = new HashSet();
        // Other ConfirmationBoxes are answered along the way. The set lets each one be clicked
        // once only, because the click is merely queued and the box can still be showing at the
        // next poll.
        Window first = (Window) waitFor(() ->
        {
            Window box = showingBox("first log event");
            Window earlier = showingWindow(ConfirmationBox.class, OK);

            if (box == null && earlier != null && answered.add(earlier))
                click(earlier, OK);
            return box;
        });
        // One second gives an unqueued second box time to appear; none may show while the first is
        // open.
        Thread.sleep(1000);
        assertNull(showingBox("second log event"));

        click(first, OK);
        // The second box appears only after the first is answered.
        Window second = (Window) waitFor(() -> showingBox("second log event"));
        // By the time the second box is found, the first one is already hidden.
        assertFalse(first.isShowing());
        click(second, OK);
    }

    @Test
    public void writeErrorOffersRetryAndItsCancelLetsTheNextEventShow() throws Exception
    {
        NodeProvider nodeProvider = s_Screen.getDeviceModel().getNodeProvider();

        // Of the two events, the one fired with 7 is the one whose box the test expects to offer
        // Retry.
        nodeProvider.fireDMVLogEvent(new DMVLogEvent(this, "write error", 7));
        nodeProvider.fireDMVLogEvent(new DMVLogEvent(this, "after the write error", 15));

        // Boxes of earlier events come first; answer each once.
        Set answered = new HashSet();
        Window box = (Window) waitFor(() ->
        {
            Window written = showingBox("write error");
            Window earlier = showingWindow(ConfirmationBox.class, OK);

            if (written == null && earlier != null && answered.add(earlier))
                click(earlier, OK);
            return written;
        });
        // The box for this event must offer a Retry button.
        assertTrue(find(box, AbstractButton.class, UtilResource.getString("BUTTON_RETRY")) != null);

        // Cancel must release the queue; if it did not, waiting for the next event's box would
        // time out.
        click(box, UtilResource.getString("BUTTON_CANCEL"));
        click((Window) waitFor(() -> showingBox("after the write error")), OK);
    }

    @Test
    public void executeScriptIsEnabledAgainAfterALoadConfigurationAnsweredNo() throws Exception
    {
        addArray();
        selectRow(ARRAY);
        String partial = SalsaResource.getString("LABEL_LOAD_CONFIG_PARTIALLY_MANAGED_NOTICE");
        // The question text comes from the scriptframe package's own resource bundle, not from
        // SalsaResource.
        String question = zaltevo.dmv.scriptframe.Resource.getString("INITIAL_DIALOG_MESSAGE");

        // Array One is partially managed here (B's address is never added): go on, then decline.
        SwingUtilities.invokeLater(() -> s_Screen.m_LoadConfigAction.actionPerformed(null));
        // The action is queued because it blocks in modal boxes; the partial-management notice is
        // answered Yes, then the follow-up question No.
        click((Window) waitFor(() -> showingBox(partial)), UtilResource.getString("BUTTON_YES"));
        click((Window) waitFor(() -> showingBox(question)), UtilResource.getString("BUTTON_NO"));
        // Passes once the Execute Script action is enabled again after the declined load.
        waitFor(() -> s_Screen.m_ExecuteScriptAction.isEnabled());
    }

    @Test
    public void unknownOptionPrintsTheUsageAndExits() throws Exception
    {
        // Runs MainScreen's main in a child JVM with the same class path, so the exit on the
        // unknown option ends that process and not the tests.
        Process process = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"),
            "-Dzaltevo.dmv.featureOption=FULL_SA",
            "zaltevo.dmv.MainScreen", "-bogus").redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        StringBuffer output = new StringBuffer();
        String line;

        // The output is read to its end before waitFor, so the child cannot stall on a full pipe.
        while ((line = reader.readLine()) != null)
            output.append(line).append('\n');

        assertEquals(255, process.waitFor());
        assertTrue(output.toString(),
                   output.indexOf(SalsaResource.getString("USAGE_MESSAGE")) >= 0);
    }

    /**
     * Adds the stand-in array by host name through Edit > Add, unless it is in the table; gives the
     * dialog's feedback line (null when the array was there).
     */
    private static String addArray() throws Exception
    {
        // Returning early makes this usable as setup regardless of which tests have run before.
        if (tableRow(ARRAY) >= 0)
            return null;

        SwingUtilities.invokeAndWait(() -> s_Screen.m_AddAction.actionPerformed(null));
        Window dialog = waitForWindow(AddDeviceDialog.class, SalsaResource.getString("BUTTON_ADD"));
        // Both steps run in one event-thread task, so the field already holds the host name when
        // handleButtonEnables runs.
        SwingUtilities.invokeAndWait(() ->
        {
            ((JTextField) find(dialog, JTextField.class, null)).setText("localhost");
            ((AddDeviceDialog) dialog).handleButtonEnables();
        });
        click(dialog, SalsaResource.getString("BUTTON_ADD"));
        waitFor(() -> tableRow(ARRAY) >= 0);
        // feedbackOf gives null while the line is empty, so polling goes on until the dialog has
        // written its result.
        String feedback = (String) waitFor(() -> feedbackOf(dialog));

        // Close lists the incomplete paths first when the array is partially managed.
        click(dialog, CLOSE);
        // Gives TRUE once the Add dialog has closed, or the IncompletePathDialog when that shows;
        // null (Add still showing, no path dialog yet) keeps polling.
        Object paths = waitFor(() -> dialog.isShowing()
            ? showingWindow(IncompletePathDialog.class, CLOSE) : (Object) Boolean.TRUE);
        if (paths instanceof Window)
            click((Window) paths, CLOSE);
        return feedback;
    }

    /** The text of the Add dialog's feedback line (its read-only field), or null while empty. */
    private static String feedbackOf(Container container)
    {
        // Searches depth first and returns the first read-only text field that is not empty;
        // editable fields such as the host field are skipped.
        Component[] children = container.getComponents();

        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof JTextField && !((JTextField) children[i]).isEditable()
                && ((JTextField) children[i]).getText().length() > 0)
                return ((JTextField) children[i]).getText();
            if (children[i] instanceof Container)
            {
                String text = feedbackOf((Container) children[i]);

                if (text != null)
                    return text;
            }
        }
        return null;
    }

    /** The view row of the device with this name in the device table, or -1. */
    private static int tableRow(String name)
    {
        // Scans the model in row order and returns the first match, or -1 when no device has the
        // name.
        DeviceTableModel model = s_Screen.getDeviceModel().getDeviceTableModel();

        for (int row = 0; row < model.getRowCount(); row++)
        {
            if (name.equals(model.getDeviceNode(row).getDomainNode().getName()))
                return row;
        }
        return -1;
    }

    private static void selectRow(String name) throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            DeviceView view = s_Screen.getDeviceView();
            int row = tableRow(name);

            // Makes the device table the view's selected component before selecting the row. The
            // name must be listed: a row of -1 makes setRowSelectionInterval throw, and the
            // exception comes back through invokeAndWait.
            view.setSelectedComponent(view.getDeviceTable());
            view.getDeviceTable().setRowSelectionInterval(row, row);
        });
    }

    /** Waits for a showing window of the type that has a button with the text. */
    private static Window waitForWindow(Class type, String button) throws Exception
    {
        return (Window) waitFor(() -> showingWindow(type, button));
    }

    private static Window showingWindow(Class type, String button)
    {
        // Returns the first showing window of the type that contains a button with this exact
        // text, or null.
        Window[] windows = Window.getWindows();

        for (int i = 0; i < windows.length; i++)
        {
            if (type.isInstance(windows[i]) && windows[i].isShowing() &&
                find(windows[i], AbstractButton.class, button) != null)
                return windows[i];
        }
        return null;
    }

    /** The showing message box with this message, or null. */
    private static Window showingBox(String message)
    {
        Window[] windows = Window.getWindows();

        for (int i = 0; i < windows.length; i++)
        {
            // The box's message is its first JTextArea in depth-first order, compared for exact
            // equality.
            if (windows[i] instanceof MessageBox && windows[i].isShowing() &&
                message.equals(((JTextArea) find(windows[i], JTextArea.class, null)).getText()))
                return windows[i];
        }
        return null;
    }

    /** Answers the message box that has this button. */
    private static void answer(String button) throws Exception
    {
        // Waits for the MessageBox that has this button, then queues the click on it.
        click(waitForWindow(MessageBox.class, button), button);
    }

    /** Clicks the button later on the event thread, as a button may open a modal dialog. */
    private static void click(Window window, String text)
    {
        // The lookup also runs later on the event thread, so it sees the window as it is when the
        // click happens.
        SwingUtilities.invokeLater(
            () -> ((AbstractButton) find(window, AbstractButton.class, text)).doClick());
    }

    private static Component find(Container container, Class type, String text)
    {
        Component[] children = container.getComponents();

        for (int i = 0; i < children.length; i++)
        {
            // Searches depth first. When text is given, the match is cast to AbstractButton, so
            // text may be passed only with button types; null text takes the first component of
            // the type.
            if (type.isInstance(children[i]) && (text == null ||
                text.equals(((AbstractButton) children[i]).getText())))
                return children[i];
            if (children[i] instanceof Container)
            {
                Component found = find((Container) children[i], type, text);

                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Polls until the condition gives a value other than null or false, for at most 30 s. */
    private static Object waitFor(Callable condition) throws Exception
    {
        // 300 polls of 100 ms give at most about 30 s, plus the time the condition takes.
        for (int i = 0; i < 300; i++)
        {
            Object value = condition.call();

            // Boolean.FALSE counts as not done yet, but Boolean.TRUE and any other object end the
            // wait and are returned.
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            Thread.sleep(100);
        }
        // Ends the test with a failure when nothing turned up in time.
        throw new AssertionError("timed out");
    }
}
