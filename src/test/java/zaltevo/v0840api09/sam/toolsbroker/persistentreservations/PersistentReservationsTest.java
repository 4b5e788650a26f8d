/*
 * Before each test, creates two 1GB volumes, db and logs, with logs placed in volume group 1.
 * HOST_PORT is registered on both through MaintenanceProcedures, and m_Facade is then refreshed.
 * The tests save the registrations through SavePersistentReservationsThread. They clear one volume
 * through PersistentReservationsDialog while waitFor polls both the dialog's volume table and the
 * facade, and lay out the clear ConfirmationDialog. Two tests check SortableTableModel behaviour
 * that the dialog's tables rely on.
 */
package zaltevo.v0840api09.sam.toolsbroker.persistentreservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Vector;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.MaintenanceProcedures;
import zaltevo.v0840api09.sam.SortableTableModel;
import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.PersistentRegistration;

/**
 * Persistent reservations as their dialog lists, saves and clears them, against the array
 * stand-in, where a host has registered on two volumes. Needs a display (Xvfb).
 */
public class PersistentReservationsTest
{
    /**
     * The saved text must show these eight bytes as colon-separated lowercase hex pairs, one pair
     * per byte.
     */
    private static final byte[] HOST_PORT = {0x21, 0, 0, (byte) 0xe0, (byte) 0x8b, 1, 2, 3};

    private StandInArray m_Array;
    private JFrame m_Window;

    @Before
    public void start() throws Exception
    {
        m_Array = StandInArray.open();
        m_Window = new StandInArray.ParentWindow();
        assertEquals(0, m_Array.runScript(
            "create volume driveCount=2 raidLevel=1 userLabel=\"db\" capacity=1GB;\n"
            + "create volume volumeGroup=1 userLabel=\"logs\" capacity=1GB;\n", new StringWriter()));
        assertTrue(MaintenanceProcedures.register(m_Array.m_StandIn.getArray(), "db", HOST_PORT, 1));
        assertTrue(MaintenanceProcedures.register(m_Array.m_StandIn.getArray(), "logs", HOST_PORT, 0));
        // The registrations were made directly on the array state. The refresh is what lets the
        // facade's reads below return both of them.
        m_Array.m_Facade.refresh();
    }

    @After
    public void stop()
    {
        m_Window.dispose();
        m_Array.close();
    }

    @Test
    public void registrationsAreSavedToATextFile() throws Exception
    {
        PersistentReservationsDecoder decoder = new PersistentReservationsDecoder();
        PersistentRegistration[] registrations = m_Array.m_Facade.getPersistentRegistrations();
        Vector rows = new Vector();
        for (int i = 0; i < registrations.length; i++)
        {
            // One decoded row per registration, each decoded against the same storage array info
            // the save thread is given.
            rows.addElement(decoder.decodeVolumeEntry(registrations[i], m_Array.m_Facade.getStorageArrayInfo()));
        }
        File file = File.createTempFile("reservations", ".txt");
        try
        {
            SavePersistentReservationsThread save = new SavePersistentReservationsThread(m_Window, file, rows,
                m_Array.m_Facade.getStorageArrayInfo(), decoder);
            save.start();
            // Waits at most 30 s for the writer. The file is read even if the thread is still
            // running, in which case the text checks fail.
            save.join(30000);

            String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            assertTrue(text, text.indexOf("Storage array: Array One") >= 0);
            assertTrue(text, text.indexOf("Volume: db") >= 0);
            assertTrue(text, text.indexOf("Reservation Type: Write exclusive") >= 0);
            assertTrue(text, text.indexOf("Volume: logs") >= 0);
            assertTrue(text, text.indexOf("Host Port Identifier: 21:00:00:e0:8b:01:02:03") >= 0);
        }
        finally
        {
            // The temp file is removed whether or not the checks pass.
            file.delete();
        }
    }

    @Test
    public void clearRemovesTheSelectedVolumesRegistrations() throws Exception
    {
        final PersistentReservationsDialog[] dialog = new PersistentReservationsDialog[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                dialog[0] = new PersistentReservationsDialog(m_Window, m_Array.m_Facade, null);
                // The dialog is built and shown on the event thread. waitFor then sees two rows
                // once the dialog has listed both volumes.
                dialog[0].setVisible(true);
            }
        });
        waitFor(dialog[0], 2);

        // the dialog lists the volumes and selects the first one; clear it
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // Runs on the event thread. The array change may land later, so waitFor polls
                // until one volume is left in both the table and the facade.
                dialog[0].clearPersistentRegistrations();
            }
        });
        waitFor(dialog[0], 1);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                dialog[0].dispose();
            }
        });
    }

    @Test
    public void clearConfirmationShowsItsWholeCautionAndTheWordToType() throws Exception
    {
        final ConfirmationDialog[] dialog = new ConfirmationDialog[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                dialog[0] = new ConfirmationDialog(m_Window, Resource.getString("CLEAR_CONFIRMATION_TITLE"),
                    Resource.getString("CLEAR_CONFIRMATION_CAUTION_MSG"), null);
            }
        });
        JTextArea caution = (JTextArea) find(dialog[0].getContentPane(), JTextArea.class);
        // A height equal to the preferred height means the caution text is laid out at full size,
        // not cut short.
        assertEquals(caution.getPreferredSize().height, caution.getHeight());
        // find passes over JLabels with empty text, so the first WorkaroundJLabel that has text is
        // taken as the prompt. It must contain the word the user is asked to type.
        String prompt = ((JLabel) find(dialog[0].getContentPane(), WorkaroundJLabel.class)).getText();
        assertTrue(prompt, prompt.indexOf(SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING")) >= 0);
        dialog[0].dispose();
    }

    /** The dialog's tables sort on column 0; a table over such a model takes a column the model gains. */
    @Test
    public void aSortedTableShowsAColumnItsModelGains()
    {
        Vector sortColumns = new Vector();
        sortColumns.addElement(new Integer(0));
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"logs"}, {"db"}}, new Object[] {"Volume"});
        JTable table = new JTable(new SortableTableModel(model, sortColumns));
        // The column is added to the underlying model after the table is built. The table reaching
        // 2 columns shows the structure change passes through SortableTableModel.
        model.addColumn("Reservation Type");
        assertEquals(2, table.getColumnCount());
    }

    /** With sorting on update off, as the drive download table has it, a row the model gains reads. */
    @Test
    public void anUnsortedOnUpdateModelReadsARowItsModelGains()
    {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"logs"}, {"db"}}, new Object[] {"Volume"});
        SortableTableModel sorted = new SortableTableModel(model);
        sorted.sortOnUpdateEvent(false);
        model.addRow(new Object[] {"data"});
        // The model's rows were logs (0) and db (1). The appended row is read at index 2, where it
        // stays because sorting on update is off.
        assertEquals("data", sorted.getValueAt(2, 0));
    }

    private static Component find(Component component, Class type)
    {
        // A JLabel with empty text is passed over, so a returned label always carries text. Other
        // matches are returned as found, depth first.
        if (type.isInstance(component) && !(component instanceof JLabel && ((JLabel) component).getText().length() == 0))
        {
            return component;
        }
        if (component instanceof Container)
        {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                Component found = find(children[i], type);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static JTable findTable(Component component)
    {
        // Depth-first; waitFor uses it on the split pane's top component to reach the volume
        // table.
        if (component instanceof JTable)
        {
            return (JTable) component;
        }
        if (component instanceof Container)
        {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                JTable table = findTable(children[i]);
                if (table != null)
                {
                    return table;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the dialog is shown and lists <code>volumes</code> volumes, and the array holds
     * registrations on that many volumes.
     */
    private void waitFor(final PersistentReservationsDialog dialog, int volumes) throws Exception
    {
        // A single-element array carries the row count out of the event-thread task.
        final int[] rows = new int[1];
        long end = System.currentTimeMillis() + 30000;
        while (true)
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    JTable volumeTable = findTable(dialog.m_SplitPane.getTopComponent());
                    // -1 marks a dialog not yet visible. No volume count equals -1, so the wait
                    // continues until the dialog is shown.
                    rows[0] = dialog.isVisible() ? volumeTable.getRowCount() : -1;
                }
            });
            // The table and the facade must both report the same count. The facade is queried on
            // the test thread, off the event thread.
            if (rows[0] == volumes && m_Array.m_Facade.getPersistentRegistrations().length == volumes)
            {
                return;
            }
            if (System.currentTimeMillis() > end)
            {
                // After 30 s the wait fails, reporting the last row count seen.
                fail("expected " + volumes + " volumes with registrations, the dialog lists " + rows[0]);
            }
            Thread.sleep(100);
        }
    }
}
