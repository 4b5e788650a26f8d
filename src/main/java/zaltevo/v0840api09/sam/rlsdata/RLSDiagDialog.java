/*
 * Shows the link error counts of the array's devices in a modal dialog, read from the array facade
 * in the background. Showing the dialog, Run and a confirmed Set Baseline all go through
 * readLinkStatus, which opens a busy window and starts a BackgroundTask that optionally resets the
 * baseline, fetches the results and stores them in m_RLSInfo. ReadComplete then fills the time
 * labels, refreshes the table model (which reads m_RLSInfo directly) and shows the dialog on the
 * first successful read; on failure it shows an error and disposes a dialog that never appeared.
 * Save As opens a file chooser whose window listener writes m_RLSInfo as CSV when the chooser
 * closes with OK.
 */
package zaltevo.v0840api09.sam.rlsdata;

import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.PMJFileChooser;
import zaltevo.v0840api09.sam.util.RLSCSVWriter;
import zaltevo.v0840api09.sam.util.RLSInfo;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.RLSResults;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Read link status diagnostics: the link error counts of every device on the drive channels since
 * the baseline, read when the dialog opens and on Run. Set Baseline starts the counts again from
 * zero; Save As writes them as comma-separated values.
 */
public class RLSDiagDialog extends ParentModalDialog implements ActionListener
{
    /** Preference of the last folder saved to. */
    private static final String SAVE_DIR_KEY = "zaltevo.v0840api09.sam.rlsdata.RLSDiagDialogSave_DIR";

    /**
     * Owns the busy window and error boxes until the dialog itself is showing; the save code casts
     * it to PreferenceStoreProvider, so a parent without that interface fails at the cast.
     */
    private JFrame m_Parent;
    StorageArrayFacade m_Facade;
    /**
     * Null until the first read succeeds, and replaced by each later read; the table model, the
     * labels and the CSV writer all read whatever this holds.
     */
    RLSInfo m_RLSInfo = null;
    /**
     * Non-null exactly while a read is running, which is how readLinkStatus refuses a second read.
     */
    private BusyWindow m_BusyWindow = null;
    private RLSTableModel m_TableModel = new RLSTableModel();
    private JLabel m_BaselineTimeLabel = new WorkaroundJLabel();
    private JLabel m_ElapsedTimeLabel = new WorkaroundJLabel();
    private JButton m_RunButton = new JButton();
    private JButton m_BaselineButton = new JButton();
    private JButton m_SaveAsButton = new JButton();
    private JButton m_CloseButton = new JButton();
    private JButton m_HelpButton = new JButton();
    /**
     * Created anew on each Save As; SaveWindowListener reads its response, file and folder after
     * it closes.
     */
    private PMJFileChooser m_PMChooser;
    private ExtensionFileFilter m_CsvFilter;

    /**
     * @param parent The array window; it must provide the preference store.
     * @param facade The array.
     * @param helpBroker The help broker, or null.
     */
    public RLSDiagDialog(JFrame parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        super(parent);
        m_Parent = parent;
        m_Facade = facade;

        setTitle(Resource.getString("RLS_DIALOG_TITLE"));
        getContentPane().setLayout(new BorderLayout());

        // Baseline time on the first row and elapsed time on the second, both set in
        // ReadComplete.done.
        JPanel timesPanel = new JPanel(new GridLayout(2, 1));
        timesPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        timesPanel.add(m_BaselineTimeLabel);
        timesPanel.add(m_ElapsedTimeLabel);
        getContentPane().add(timesPanel, BorderLayout.NORTH);

        JTable table = new JTable(m_TableModel);
        // With auto-resize off, the wide device column keeps its 200 pixels and the table scrolls
        // sideways instead of squeezing the count columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(640, 300));
        scrollPane.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(0, 10, 0, 10), scrollPane.getBorder()));
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 12));
        m_RunButton.setText(Resource.getString("RLS_RUN_BUTTON"));
        m_RunButton.setMnemonic(Resource.getChar("RLS_RUN_BUTTON_MNEMONIC"));
        m_BaselineButton.setText(Resource.getString("RLS_BASELINE_BUTTON"));
        m_BaselineButton.setMnemonic(Resource.getChar("RLS_BASELINE_BUTTON_MNEMONIC"));
        m_SaveAsButton.setText(SamResource.getGlobalString("SAVE_AS"));
        m_SaveAsButton.setMnemonic(SamResource.getGlobalChar("SAVE_AS_MNEMONIC"));
        m_CloseButton.setText(SamResource.getGlobalString("CLOSE"));
        m_CloseButton.setMnemonic(SamResource.getGlobalChar("CLOSE_MNEMONIC"));
        m_HelpButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        JButton[] buttons = {m_RunButton, m_BaselineButton, m_SaveAsButton, m_CloseButton, m_HelpButton};
        for (int i = 0; i < buttons.length; i++)
        {
            buttonsPanel.add(buttons[i]);
            // Help gets no action listener here; the help broker and CSH help ID handle its
            // clicks.
            if (buttons[i] != m_HelpButton)
            {
                buttons[i].addActionListener(this);
            }
        }
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "rls_diagnostics", null);
            helpBroker.enableHelpOnButton(m_HelpButton, "rls_diagnostics", null);
        }
        CSH.setHelpIDString(m_HelpButton, "rls_diagnostics");
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

        // Packed with an empty table, since no counts have been read yet at construction time.
        pack();
    }

    /**
     * Showing the dialog reads the counts first; the dialog appears once they are in, or not at
     * all when they can't be read.
     */
    public void setVisible(boolean visible)
    {
        // Making the dialog visible only starts a read; ReadComplete.done shows it afterwards, and
        // hiding goes straight to the superclass.
        if (visible)
        {
            readLinkStatus(false);
        }
        else
        {
            super.setVisible(false);
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if (source == m_RunButton)
        {
            readLinkStatus(false);
        }
        else if (source == m_BaselineButton)
        {
            MessageBox box = new MessageBox(this,
                Resource.getString("RLS_DIALOG_TITLE"),
                Resource.getString("RLS_BASELINE_CONFIRMATION"),
                3,
                8,
                10,
                true);
            box.setVisible(true);
            // Only this response of the confirmation box resets the baseline; any other leaves the
            // counts and baseline unchanged.
            if (box.getResponse() == 14)
            {
                readLinkStatus(true);
            }
        }
        else if (source == m_SaveAsButton)
        {
            saveFile();
        }
        else if (source == m_CloseButton)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Reads the counts in the background, after setting the baseline when asked to.
     */
    private void readLinkStatus(final boolean setBaseline)
    {
        // A Run or Baseline click while a read is still running returns here, so two background
        // tasks never overwrite m_RLSInfo at once.
        if (m_BusyWindow != null)
        {
            return;
        }
        // Before the first successful read the dialog is not showing, so the busy window is placed
        // over the parent instead.
        m_BusyWindow = new BusyWindow(isShowing() ? (java.awt.Window) this : m_Parent);
        m_BusyWindow.setVisible(true);

        new BackgroundTask(new ReadComplete())
        {
            public void performOp() throws Exception
            {
                // The baseline is reset before the read, so the counts fetched right after start
                // from the new baseline.
                if (setBaseline)
                {
                    m_Facade.setReadLinkStatusBaseline();
                }
                RLSResults results = m_Facade.getReadLinkStatusDiagnostics();
                // Assigned on the background thread; ReadComplete.done reads it only after
                // performOp has finished.
                m_RLSInfo = new RLSInfo(results, m_Facade.getStorageArrayInfo());
            }
        }.start();
    }

    private void closeBusyWindow()
    {
        if (m_BusyWindow != null)
        {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
    }

    private class ReadComplete implements BackgroundTaskComplete
    {
        public void done()
        {
            // Clearing the busy window first lets the next Run or Baseline click start a read.
            closeBusyWindow();

            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
            // One argument array is reused for both messages: first the formatted baseline time,
            // then the elapsed time.
            Object[] oneArgument = {dateFormat.format(m_RLSInfo.getBaselineTime())};
            m_BaselineTimeLabel.setText(MessageFormat.format(Resource.getString("RLS_BASELINE_TIME_TEXT"), oneArgument));
            oneArgument[0] = m_RLSInfo.getElapsedTime();
            m_ElapsedTimeLabel.setText(MessageFormat.format(Resource.getString("RLS_ELAPSED_TIME_TEXT"), oneArgument));
            m_TableModel.fireTableDataChanged();
            // Save As stays disabled when the read returned no rows, so an empty file can't be
            // written.
            m_SaveAsButton.setEnabled(m_RLSInfo.getRowCount() > 0);

            if (!isShowing())
            {
                // Calls the superclass directly; calling this class's setVisible(true) would start
                // another read instead of showing the dialog.
                RLSDiagDialog.super.setVisible(true);
            }
        }

        public void handleException(Exception e)
        {
            closeBusyWindow();

            String errorString = "";
            if (e instanceof ManagementOperationFailedException)
            {
                errorString = SamResource.getErrorString(((ManagementOperationFailedException) e).getJALReturnCode());
            }
            else
            {
                errorString = e.toString();
                Trace.printStackTrace(79, e);
            }
            // The error box belongs to the dialog when it is showing and to the parent when the
            // failure came from the first read.
            new MessageBox(isShowing() ? (java.awt.Window) RLSDiagDialog.this : m_Parent,
                Resource.getString("RLS_DIALOG_TITLE"), errorString, 2, 4, 10).setVisible(true);
            // A failure before the dialog ever appeared disposes it, so a failed open leaves no
            // hidden dialog behind.
            if (!isShowing())
            {
                dispose();
            }
        }
    }

    /**
     * Shows the file chooser; the file is written when it closes with Save.
     */
    private void saveFile()
    {
        // The folder stored by the last successful save, used as the chooser's starting folder.
        File savedDir = (File) ((PreferenceStoreProvider) m_Parent).getPreferenceStore().getApplicationPreference(SAVE_DIR_KEY);
        m_PMChooser = new PMJFileChooser(this, new SaveWindowListener(), savedDir, 28);
        JFileChooser chooser = m_PMChooser.getPMJFileChooser();
        m_CsvFilter = new ExtensionFileFilter(Resource.getString("RLS_CSV_EXTENSION"), Resource.getString("RLS_CSV_FILTER_DESCRIPTION"));
        m_PMChooser.setTitle(Resource.getString("RLS_SAVE_DIALOG_TITLE"));
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.addChoosableFileFilter(m_CsvFilter);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(m_CsvFilter);
        m_PMChooser.setVisible(true);
    }

    private class SaveWindowListener extends WindowAdapter
    {
        public void windowClosed(WindowEvent e)
        {
            // Cancelling the chooser, or closing it without a file chosen, writes nothing and
            // keeps the stored folder.
            if (m_PMChooser.getResponse() != PMJFileChooser.ID_OK || m_PMChooser.getFile() == null)
            {
                return;
            }
            ((PreferenceStoreProvider) m_Parent).getPreferenceStore().putApplicationPreference(SAVE_DIR_KEY, m_PMChooser.getDirectory());
            // The CSV extension is appended when the chosen name lacks it, so a name typed without
            // an extension still gets one.
            File file = new File(SamUtilities.addExtensionIfNeeded(m_PMChooser.getFile().getAbsolutePath(),
                Resource.getString("RLS_CSV_EXTENSION")));
            try
            {
                // Writes the results of the last completed read, matching what the table shows.
                new RLSCSVWriter(m_RLSInfo, file).write();
            }
            catch (IOException ioe)
            {
                new MessageBox(RLSDiagDialog.this, Resource.getString("RLS_SAVE_DIALOG_TITLE"),
                    SamResource.getGlobalString("ERROR_WRITING_FILE"), 2, 4, 10).setVisible(true);
            }
        }
    }

    /**
     * The rows of the RLS results: device, channel, loop ID and the six counts.
     */
    class RLSTableModel extends AbstractTableModel
    {
        public int getColumnCount()
        {
            // Three fixed columns (device, channel, loop ID) followed by one column per count that
            // RLSInfo defines.
            return 3 + RLSInfo.COUNT_COLUMNS;
        }

        public String getColumnName(int column)
        {
            switch (column)
            {
                case 0:
                    return Resource.getString("RLS_DEVICES_COLUMN");
                case 1:
                    return Resource.getString("RLS_CHANNEL_COLUMN");
                case 2:
                    return Resource.getString("RLS_LOOP_ID_COLUMN");
                default:
                    // Count columns start at table column 3, so column 3 is count 0, column 4 is
                    // count 1, and so on.
                    return RLSInfo.getCountName(column - 3);
            }
        }

        public int getRowCount()
        {
            // Zero rows until the first read has stored results, so the table can paint before any
            // data arrives.
            return m_RLSInfo == null ? 0 : m_RLSInfo.getRowCount();
        }

        public Object getValueAt(int row, int column)
        {
            switch (column)
            {
                case 0:
                    return m_RLSInfo.getDeviceName(row);
                case 1:
                    return new Integer(m_RLSInfo.getChannel(row));
                case 2:
                    return new Integer(m_RLSInfo.getLoopId(row));
                default:
                    // The same offset as in getColumnName: table column 3 reads count index 0 of
                    // the row.
                    return new Integer(m_RLSInfo.getCount(row, column - 3));
            }
        }
    }
}
