/*
 * Opens a StandInArray before each test and creates one RAID 1 volume per controller, waiting
 * after each creation until the facade reports the new volume count. After each test it disposes
 * the Swing windows on the event thread, then closes the array. One test builds a
 * PerfMonTableModel over ControllerSpecifiers, takes starting values and then a refresh, and
 * recomputes every row after each. It checks column 1 against counter differences read straight
 * from the array. The other test opens the monitor window, drives its settings dialog by clicking
 * buttons found by their text, and checks that the unchecked volume's row leaves the table.
 */
package zaltevo.v0840api09.sam.performancemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.v0840api09.sam.StandInArray;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.VolumePerformance;

/**
 * The performance monitor's model over two samples of the array stand-in's volume counters
 * (procedure 44), one volume on each controller, and its window's settings (needs a display: run
 * under Xvfb).
 */
public class PerformanceMonitorTest
{
    private StandInArray m_Array;
    /**
     * Only the settings test sets these, so close disposes them only when non-null.
     */
    private StandInArray.ParentWindow m_Parent;
    private PerformanceMonitorJFrame m_Monitor;

    @Before
    public void openWithTwoVolumes() throws Exception
    {
        m_Array = StandInArray.open();
        ControllerInfo[] controllers = m_Array.m_Facade.getStorageArrayInfo().getControllerInfos();
        for (int i = 0; i < controllers.length; i++)
        {
            // Fetched again on each pass rather than once before the loop, so the candidates are
            // asked for after the previous volume was created.
            StorageArrayInfo info = m_Array.m_Facade.getStorageArrayInfo();
            VolumeCandidateInfo[] candidates = m_Array.m_Facade.getVolumeCandidatesByDriveCount(new RAIDLevel(RAIDLevel.RAID1), info);
            // Volume i goes on controller i and is named volume0, volume1 and so on; 1L << 30 is
            // 1073741824.
            m_Array.m_Facade.createVolume(controllers[i], candidates[0], "volume" + i, 1L << 30, 65536, 1, false, true);
            // Copied into a final local because the anonymous Condition can capture only final
            // variables; for i = 0 the wait ends once one volume exists.
            final int volumes = i + 1;
            m_Array.waitFor(new StandInArray.Condition()
            {
                public boolean holds()
                {
                    return m_Array.m_Facade.getStorageArrayInfo().getVolumeInfos().length == volumes;
                }
            });
        }
    }

    @After
    public void close() throws Exception
    {
        // The windows are disposed on the event thread, and before the array is closed.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                if (m_Monitor != null)
                {
                    m_Monitor.dispose();
                }
                if (m_Parent != null)
                {
                    m_Parent.dispose();
                }
            }
        });
        if (m_Array != null)
        {
            m_Array.close();
        }
    }

    /** The counters of a volume as the stand-in last reported them. */
    private VolumePerformance counters(VolumeInterface volume)
    {
        // Reads while holding the array object's monitor, so the read cannot interleave with other
        // code that synchronizes on the same object.
        synchronized (m_Array.array())
        {
            return m_Array.array().getMonitor().getCounters(volume.getSymbolReference().getRefToken());
        }
    }

    @Test
    public void modelTotalsOfTwoSamplesAreTheCountersDifferences() throws Exception
    {
        ControllerSpecifier[] specifiers = ControllerSpecifier.buildFullArray(m_Array.m_Facade);
        PerfMonTableModel model = new PerfMonTableModel(RowData.buildDefaultRowData(specifiers));
        // controller A, its volume, controller B, its volume, array totals
        assertEquals(5, model.getRowCount());
        assertEquals(8, model.getColumnCount());
        // Column 1's header spans lines, and its newline must come after at least one character.
        assertTrue(model.getColumnName(1).indexOf('\n') > 0);

        // Starting counters, indexed like specifiers; volume 0 of each specifier is its only
        // volume.
        VolumePerformance[] first = new VolumePerformance[specifiers.length];
        for (int i = 0; i < specifiers.length; i++)
        {
            assertEquals(ControllerSpecifier.REFRESH_SUCCESSFUL, specifiers[i].initializeStartingValues(m_Array.m_Facade));
            first[i] = counters(specifiers[i].getVolumeInfoAtIndex(0));
        }
        // Rows are recomputed once after the starting values and again after the refresh; the
        // assertions read the second result.
        for (int row = 0; row < model.getRowCount(); row++)
        {
            model.getRowDataAt(row).computeData();
        }
        for (int i = 0; i < specifiers.length; i++)
        {
            assertEquals(ControllerSpecifier.REFRESH_SUCCESSFUL, specifiers[i].refreshStatistics(m_Array.m_Facade));
        }
        for (int row = 0; row < model.getRowCount(); row++)
        {
            model.getRowDataAt(row).computeData();
        }

        long total = 0;
        long reads = 0;
        for (int i = 0; i < specifiers.length; i++)
        {
            VolumePerformance second = counters(specifiers[i].getVolumeInfoAtIndex(0));
            long difference = second.getTotalRequestsServiced() - first[i].getTotalRequestsServiced();
            reads += second.getTotalReadRequests() - first[i].getTotalReadRequests();
            assertTrue(difference > 0);
            // Rows alternate controller, then its volume, so row 2i is controller i and row 2i+1
            // its volume, both showing that difference. With differences 7 and 5, rows 0 and 1
            // show 7, rows 2 and 3 show 5, and totals row 4 shows 12.
            assertTrue(model.getRowDataAt(2 * i) instanceof ControllerRowData);
            assertEquals(new Long(difference), model.getValueAt(2 * i, 1));
            assertEquals(new Long(difference), model.getValueAt(2 * i + 1, 1));
            total += difference;
        }
        assertEquals(new Long(total), model.getValueAt(4, 1));
        assertEquals(Long.toString(total), model.getFormattedValueWithoutCommaAt(4, 1));
        // Totals column 2 is the read share in percent: 6 reads out of 12 requests gives 50.0.
        assertEquals(100.0 * reads / total, ((Double) model.getValueAt(4, 2)).doubleValue(), 1e-9);
    }

    /**
     * Depth-first search for the first component of type whose button text equals text, where a
     * null text matches any. A non-null text casts the match to AbstractButton, so it suits only
     * button types.
     */
    private static Component find(Container container, Class type, String text)
    {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++)
        {
            if (type.isInstance(components[i])
                && (text == null || text.equals(((AbstractButton) components[i]).getText())))
            {
                return components[i];
            }
            if (components[i] instanceof Container)
            {
                Component found = find((Container) components[i], type, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first settings dialog that is showing, or null until one is.
     */
    private PerfMonSettingsJDialog settingsDialog()
    {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            if (windows[i] instanceof PerfMonSettingsJDialog && windows[i].isShowing())
            {
                return (PerfMonSettingsJDialog) windows[i];
            }
        }
        return null;
    }

    private void onEventThread(Runnable runnable) throws Exception
    {
        SwingUtilities.invokeAndWait(runnable);
    }

    @Test
    public void settingsChosenInTheDialogChangeTheMonitoredDevices() throws Exception
    {
        // The window is built and clicked on the event thread; the wait below polls until the
        // settings dialog is showing.
        onEventThread(new Runnable()
        {
            public void run()
            {
                m_Parent = new StandInArray.ParentWindow();
                m_Monitor = new PerformanceMonitorJFrame(m_Parent, m_Array.m_Facade, null);
                m_Monitor.setVisible(true);
                ((AbstractButton) find(m_Monitor.getContentPane(), AbstractButton.class, "Settings...")).doClick();
            }
        });
        m_Array.waitFor(new StandInArray.Condition()
        {
            public boolean holds()
            {
                return settingsDialog() != null;
            }
        });
        final PerfMonSettingsJDialog dialog = settingsDialog();
        // Row 3 is controller B's volume in the default five-row layout.
        final String volume = m_Monitor.m_DataTableModel.getRowDataAt(3).getDeviceName();
        onEventThread(new Runnable()
        {
            public void run()
            {
                // every device shown is checked; leave out controller B's volume
                JCheckBox box = (JCheckBox) find(dialog.getContentPane(), JCheckBox.class, volume);
                assertTrue(box.isSelected());
                box.setSelected(false);
                ((AbstractButton) find(dialog.getContentPane(), AbstractButton.class, "OK")).doClick();
            }
        });
        // An empty task queued behind the OK click, so events queued before it have been handled
        // when the rows are checked.
        onEventThread(new Runnable()
        {
            public void run()
            {
            }
        });

        // Both controllers, controller A's volume and the totals row remain, with totals still
        // last.
        assertEquals(4, m_Monitor.m_DataTableModel.getRowCount());
        for (int row = 0; row < 4; row++)
        {
            assertTrue(!volume.equals(m_Monitor.m_DataTableModel.getRowDataAt(row).getDeviceName()));
        }
        assertTrue(m_Monitor.m_DataTableModel.getRowDataAt(3) instanceof ArrayTotalsRowData);
    }
}
