/*
 * Lets the user pick trays that hold environmental service modules, choose a firmware file and
 * send it to each selected tray in turn from a background task. populateTable builds the table
 * rows and the m_Trays array in one pass, so row i of the table matches m_Trays[i]; updateVersions
 * later replaces entries in place and rewrites the version column. Start runs startDownload, which
 * checks the file and asks for confirmation before startDownloadTask launches performESMDownload.
 * Stop and the window close share the m_DownloadCanceled flag, which makes the loop skip the
 * remaining trays, and DownloadComplete then writes the outcome and calls resetButtons.
 */
package zaltevo.v0840api09.sam.toolsbroker;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.EsmInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayEvent;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayListener;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Downloads ESM firmware to the environmental service modules of the trays the user selects, one
 * tray after the other (like the drive firmware dialog): the trays that hold ESMs are listed with
 * their ESM firmware versions, a file is chosen, and after a confirmation the file is sent to
 * each selected tray. The download can be stopped between trays.
 */
public class ESMDownloadDialog extends ParentModalDialog
    implements ActionListener, ListSelectionListener, StorageArrayListener
{
    /**
     * Columns: tray id 0, ESM product 1, ESM firmware 2, status 3.
     */
    private static final int COL_VERSION = 2;
    private static final int COL_STATUS = 3;

    private StorageArrayFacade m_Facade;
    private Window m_Parent;
    /**
     * The trays behind the table rows, index for index; only trays with at least one ESM are here.
     */
    private TrayInfo[] m_Trays;
    /**
     * One Object[] per row holding tray id text, product ID, version list and status text; the
     * model reads this field on every call.
     */
    private Vector m_TableData = new Vector();
    private String[] m_ColumnHeadings;
    private TrayTableModel m_Model;

    JTable m_Table;
    JTextField m_FileTextField;
    JButton m_StartButton;
    private JButton m_SelectAllButton;
    private JButton m_BrowseButton;
    private JButton m_CancelButton;
    JLabel m_MessageLabel;

    /**
     * Lets processWindowEvent tell whether a download is still running; null until the first
     * Start.
     */
    private BackgroundTask m_DownloadTask;
    /**
     * Set by Stop or by closing the window and cleared by startDownloadTask; the background loop
     * reads it before each tray, so a tray already loading is not interrupted.
     */
    private boolean m_DownloadCanceled;
    /**
     * The file checked by startDownload; startDownloadTask copies it into a local for the
     * background task.
     */
    private File m_FirmwareFile;

    /**
     * Reads rows straight from m_TableData; the background loop reaches setValueAt only through
     * TableUpdater on the event queue.
     */
    private class TrayTableModel extends AbstractTableModel
    {
        public int getColumnCount()
        {
            return m_ColumnHeadings.length;
        }

        public String getColumnName(int column)
        {
            return m_ColumnHeadings[column];
        }

        public int getRowCount()
        {
            return m_TableData.size();
        }

        public Object getValueAt(int row, int col)
        {
            // The cast expects every element to be an Object[] as built by populateTable; a row
            // past the end throws.
            return ((Object[]) m_TableData.elementAt(row))[col];
        }

        public void setValueAt(Object value, int row, int col)
        {
            ((Object[]) m_TableData.elementAt(row))[col] = value;
            fireTableRowsUpdated(row, row);
        }
    }

    // pass this code block to an Event Queue thread to perform nice UI update
    private class TableUpdater implements Runnable
    {
        private String m_Value;
        private int m_Row;
        private int m_Col;

        TableUpdater(String value, int row, int col)
        {
            m_Value = value;
            m_Row = row;
            m_Col = col;
        }

        public void run()
        {
            // Goes through the model so the row-updated event fires and the table repaints.
            m_Model.setValueAt(m_Value, m_Row, m_Col);
        }
    }

    /**
     * Carries a status line from the background loop to the message label through
     * SwingUtilities.invokeLater.
     */
    private class LabelUpdater implements Runnable
    {
        private String m_Label;

        LabelUpdater(String label)
        {
            m_Label = label;
        }

        public void run()
        {
            m_MessageLabel.setText(m_Label);
        }
    }

    /**
     * Updates the dialog once the download task ends.
     */
    private class DownloadComplete implements BackgroundTaskComplete
    {
        public void done()
        {
            // The flag, not the row statuses, picks the message: if Stop was pressed while the
            // last tray was loading, every tray may complete and the canceled message still
            // appears.
            if (m_DownloadCanceled)
                m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELED_MESSAGE"));
            else
                m_MessageLabel.setText(Resource.getString("DOWNLOAD_COMPLETE_MESSAGE"));
            resetButtons();
        }

        public void handleException(Exception ex)
        {
            MessageBox msgBox;
            // Reached when performESMDownload rethrows; by then the failing row is marked failed
            // and the later selected rows canceled.
            m_MessageLabel.setText(Resource.getString("DOWNLOAD_FAILED_MESSAGE"));
            Trace.println(45, "Download ESM operation failed. Exception = " + ex);
            // Storage-array failures show the error text for their return code and file errors a
            // read-error box; any other exception is only traced with its stack and no box is
            // shown.
            if (ex instanceof ManagementOperationFailedException)
            {
                msgBox = new MessageBox(ESMDownloadDialog.this, Resource.getString("FAILURE_DIALOG_TITLE"),
                    SamResource.getErrorString(((ManagementOperationFailedException) ex).getJALReturnCode()),
                    18, 4, 10, true);
            }
            else if (ex instanceof IOException)
            {
                msgBox = new MessageBox(ESMDownloadDialog.this, Resource.getString("FILE_READ_ERROR_TITLE"),
                    Resource.getString("FILE_READ_ERROR"), 18, 4, 10, true);
            }
            else
            {
                msgBox = null;
                Trace.printStackTrace(45, ex);
            }
            if (msgBox != null)
                msgBox.setVisible(true);
            // Buttons are restored whether or not a box was shown; the failure text stays because
            // resetButtons keeps the label.
            resetButtons();
        }
    }

    /**
     * Registers with the facade as its last step; dispose removes the listener again.
     */
    public ESMDownloadDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        super(parent);
        m_Parent = parent;
        m_Facade = facade;
        Trace.println(45, "Creating ESM firmware download dialog.");

        setTitle(Resource.getString("ESM_DOWNLOAD_DIALOG_TITLE"));
        getContentPane().setLayout(new BorderLayout());

        m_ColumnHeadings = new String[] {
            Resource.getString("COL_HEADINGS_TRAY"),
            Resource.getString("COL_HEADINGS_PRODUCT_ID"),
            Resource.getString("COL_HEADINGS_FIRMWARE_REV"),
            Resource.getString("COL_HEADINGS_STATUS") };
        // Has to run before the model and table are built, since getRowCount reads m_TableData and
        // m_Trays must match the rows.
        populateTable();
        m_Model = new TrayTableModel();
        m_Table = new JTable(m_Model);
        m_Table.setRowSelectionAllowed(true);
        m_Table.setColumnSelectionAllowed(false);
        // Each selection change reruns fileChanged so Start follows the selection.
        m_Table.getSelectionModel().addListSelectionListener(this);
        addEscapeListener(m_Table);

        JLabel tableLabel = new JLabel(Resource.getString("ESM_TABLE_ACCESS_LABEL"));
        tableLabel.setDisplayedMnemonic(Resource.getChar("ESM_TABLE_ACCESS_MNEMONIC"));
        tableLabel.setLabelFor(m_Table);
        JScrollPane tableScrollPane = new JScrollPane(m_Table);
        tableScrollPane.setPreferredSize(new Dimension(560, 180));
        JPanel trayPanel = new JPanel(new BorderLayout());
        trayPanel.setBorder(new TitledBorder(Resource.getString("ESM_TABLE_BORDER_LABEL")));
        trayPanel.add(tableLabel, BorderLayout.NORTH);
        trayPanel.add(tableScrollPane, BorderLayout.CENTER);

        JPanel filePanel = new JPanel();
        filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
        filePanel.setBorder(new TitledBorder(Resource.getString("FILE_SELECTION_BORDER_LABEL")));
        JLabel fileLabel = new JLabel(Resource.getString("FILE_SELECTION_TEXTFIELD_LABEL"));
        fileLabel.setDisplayedMnemonic(Resource.getChar("FILE_SELECTION_TEXTFIELD_MNEMONIC"));
        m_FileTextField = new JTextField();
        fileLabel.setLabelFor(m_FileTextField);
        // Enter in the field reaches actionPerformed, which clicks Start when it is enabled and
        // still labeled Start.
        m_FileTextField.addActionListener(this);
        // Every edit of the path, typed or set by Browse, rechecks whether Start can be enabled.
        m_FileTextField.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                fileChanged();
            }

            public void removeUpdate(DocumentEvent e)
            {
                fileChanged();
            }

            public void changedUpdate(DocumentEvent e)
            {
                fileChanged();
            }
        });
        m_BrowseButton = new JButton(Resource.getString("BROWSE_BUTTON_TEXT"));
        m_BrowseButton.setMnemonic(Resource.getChar("BROWSE_BUTTON_MNEUMONIC"));
        m_BrowseButton.addActionListener(this);
        filePanel.add(fileLabel);
        filePanel.add(m_FileTextField);
        filePanel.add(m_BrowseButton);

        m_MessageLabel = new JLabel(Resource.getString("ESM_INITIAL_MESSAGE"));

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        centerPanel.add(trayPanel);
        centerPanel.add(filePanel);
        JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        messagePanel.add(m_MessageLabel);
        centerPanel.add(messagePanel);
        getContentPane().add(centerPanel, BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
        m_StartButton = new JButton(Resource.getString("START_BUTTON_TEXT"));
        m_StartButton.setMnemonic(Resource.getChar("START_BUTTON_MNEUMONIC"));
        // Stays disabled until fileChanged finds both a selected row and a non-blank path.
        m_StartButton.setEnabled(false);
        m_StartButton.addActionListener(this);
        buttonsPanel.add(m_StartButton);
        m_SelectAllButton = new JButton(Resource.getString("SELECT_ALL_BUTTON_TEXT"));
        m_SelectAllButton.setMnemonic(Resource.getChar("SELECT_ALL_BUTTON_MNEUMONIC"));
        m_SelectAllButton.addActionListener(this);
        buttonsPanel.add(m_SelectAllButton);
        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_CancelButton.addActionListener(this);
        buttonsPanel.add(m_CancelButton);
        JButton helpButton = new JButton(SamResource.getGlobalString("HELP"));
        helpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        // Without a help broker the Help button is still shown but gets no action.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "esm_firmware", null);
            helpBroker.enableHelpOnButton(helpButton, "esm_firmware", null);
        }
        buttonsPanel.add(helpButton);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

        pack();
        setInitialFocusTo(m_Table);
        // Listen for storage array refreshes to update the firmware versions
        m_Facade.addStorageArrayListener(this);
    }

    /**
     * One row for each tray that holds ESMs.
     */
    private void populateTable()
    {
        // Rows and m_Trays are filled in the same loop so each row index maps to its tray; a tray
        // with an empty ESM array gets no row. Example: trays 0, 1 and 2 where only 0 and 2 have
        // ESMs give two rows, and row 1 is tray 2.
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        TrayInfo[] trays = info.getTrayInfos();
        Vector withEsms = new Vector();
        m_TableData = new Vector();
        for (int i = 0; i < trays.length; i++)
        {
            EsmInfo[] esms = info.getEsmInfosForTray(trays[i]);
            if (esms.length > 0)
            {
                withEsms.addElement(trays[i]);
                // The product column shows the first ESM only, while the version column lists
                // every distinct version of the tray.
                m_TableData.addElement(new Object[] { Integer.toString(trays[i].getTrayId()),
                    esms[0].getProductID(), versions(esms), "" });
            }
        }
        m_Trays = new TrayInfo[withEsms.size()];
        withEsms.copyInto(m_Trays);
    }

    /**
     * The firmware versions of a tray's ESMs, each named once.
     */
    private static String versions(EsmInfo[] esms)
    {
        // Keeps first-seen order and drops repeats found by contains, which compares with equals;
        // versions A, B, A become A, the list separator, then B. An empty array yields an empty
        // string.
        Vector versions = new Vector();
        for (int i = 0; i < esms.length; i++)
        {
            if (!versions.contains(esms[i].getSoftwareVersion()))
                versions.addElement(esms[i].getSoftwareVersion());
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < versions.size(); i++)
        {
            if (i > 0)
                text.append(SamResource.getGlobalString("LIST_SEPERATOR"));
            text.append(versions.elementAt(i));
        }
        return text.toString();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object object = e.getSource();

        if (object == m_CancelButton)
        {
            // Sends the close through processWindowEvent, so Cancel takes the same path as the
            // window's close box.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if (object == m_StartButton)
        {
            // The button's label tells Start from Stop; startDownloadTask and resetButtons switch
            // it.
            if (m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")))
                startDownload();
            else
            {
                // Stop: the tray being loaded finishes, the rest are not started
                m_DownloadCanceled = true;
                m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELING_MESSAGE"));
                // Disabled so Stop is not pressed twice; resetButtons brings it back through
                // fileChanged.
                m_StartButton.setEnabled(false);
            }
        }
        else if (object == m_BrowseButton)
        {
            // The last directory is kept as an application preference under a fixed key and read
            // back as a File; the parent must be a PreferenceStoreProvider or the cast throws
            // ClassCastException.
            JFileChooser fileChooser = new JFileChooser((File) ((PreferenceStoreProvider) m_Parent).getPreferenceStore()
                .getApplicationPreference("zaltevo.v0840api09.sam.toolsbroker.ESMDownload_DIR"));
            fileChooser.setDialogTitle(Resource.getString("FILE_CHOOSER_TITLE_ESM"));
            fileChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            if (fileChooser.showDialog(this, SamResource.getString("OK")) == JFileChooser.APPROVE_OPTION)
            {
                ((PreferenceStoreProvider) m_Parent).getPreferenceStore().putApplicationPreference(
                    "zaltevo.v0840api09.sam.toolsbroker.ESMDownload_DIR", fileChooser.getCurrentDirectory());
                // Setting the text fires the document listener, which updates Start and the
                // message.
                m_FileTextField.setText(fileChooser.getSelectedFile().getAbsolutePath());
            }
        }
        else if (object == m_SelectAllButton)
        {
            m_Table.selectAll();
        }
        else if (object == m_FileTextField && m_StartButton.isEnabled()
                 && m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")))
        {
            // doClick comes back through actionPerformed as a Start press, so the same file check
            // and confirmation apply.
            m_StartButton.doClick();
        }
    }

    public void valueChanged(ListSelectionEvent e)
    {
        fileChanged();
    }

    /**
     * Start needs a selected tray and a file name, unless it is the Stop button of a running
     * download.
     */
    private void fileChanged()
    {
        // While the button reads Stop its state belongs to the running download, so selection or
        // text changes must not enable it.
        if (!m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")))
            return;
        // A blank or whitespace-only path counts as empty; whether the file exists is checked only
        // when Start is pressed.
        boolean ready = m_Table.getSelectedRowCount() > 0 && m_FileTextField.getText().trim().length() > 0;
        m_StartButton.setEnabled(ready);
        m_MessageLabel.setText(Resource.getString(ready ? "SELECT_START_MESSAGE" : "ESM_INITIAL_MESSAGE"));
    }

    private void startDownload()
    {
        m_FirmwareFile = new File(m_FileTextField.getText().trim());
        // A directory, a missing file or an empty file is refused with a message box before any
        // confirmation.
        if (!m_FirmwareFile.isFile() || m_FirmwareFile.length() == 0)
        {
            new MessageBox(this, Resource.getString("FILE_SELECTION_ERROR_TITLE"),
                Resource.getString("FILE_SELECTION_ERROR"), 2, 4, 10, true).setVisible(true);
            return;
        }
        ConfirmationDialog dialog = new ConfirmationDialog(this, Resource.getString("CONFIRM_DOWNLOAD_TITLE"),
            Resource.getString("ESM_CONFIRM_DOWNLOAD_MESSAGE"), UIManager.getIcon("OptionPane.warningIcon"));
        // The download starts from the windowClosed callback and only when wasConfirmed returns
        // true; closing the dialog otherwise starts nothing.
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent event)
            {
                if (((ConfirmationDialog) event.getSource()).wasConfirmed())
                    startDownloadTask();
            }
        });
        dialog.setVisible(true);
    }

    final void startDownloadTask()
    {
        // Rows and file are captured here, so the background loop works on the selection and file
        // chosen at this moment.
        final int[] rows = m_Table.getSelectedRows();
        final File file = m_FirmwareFile;
        m_StartButton.setText(Resource.getString("STOP_BUTTON_TEXT"));
        m_DownloadCanceled = false;
        m_CancelButton.setEnabled(false);
        m_SelectAllButton.setEnabled(false);
        m_BrowseButton.setEnabled(false);
        // Clears the status of every row, not only the selected ones, so results of an earlier run
        // do not linger.
        for (int i = 0; i < m_TableData.size(); i++)
            m_Model.setValueAt("", i, COL_STATUS);
        // The anonymous task only forwards to performESMDownload with the captured rows and file.
        m_DownloadTask = new BackgroundTask(new DownloadComplete())
        {
            public void performOp() throws Exception
            {
                performESMDownload(rows, file);
            }
        };
        m_DownloadTask.start();
    }

    /**
     * Runs on the background task: sends the file to the trays of the given rows in turn.
     */
    final void performESMDownload(int[] rows, File file) throws Exception
    {
        // One parameters array is reused for each tray; each message is formatted at once, before
        // the next tray overwrites the value.
        Object[] parameters = new Object[1];
        // All selected rows are marked pending first, so the whole queue shows before the first
        // transfer.
        for (int i = 0; i < rows.length; i++)
            SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_PENDING"), rows[i], COL_STATUS));
        for (int i = 0; i < rows.length; i++)
        {
            // After a cancel the loop keeps going instead of breaking, so each remaining row is
            // marked canceled rather than left pending.
            if (m_DownloadCanceled)
            {
                SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_CANCELED"), rows[i], COL_STATUS));
                continue;
            }
            // rows[i] can index m_Trays because table rows and m_Trays share indexes.
            parameters[0] = Integer.toString(m_Trays[rows[i]].getTrayId());
            SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_DOWNLOADING"), rows[i], COL_STATUS));
            SwingUtilities.invokeLater(new LabelUpdater(MessageFormat.format(Resource.getString("DOWNLOADING_ESM_AT_MESSAGE"), parameters)));
            Trace.printf(45, "Beginning ESM download to tray %s.", parameters[0]);
            try
            {
                // A new stream for each tray, since every download reads the file from its start;
                // the finally closes it even when the transfer throws.
                FileInputStream in = new FileInputStream(file);
                try
                {
                    // The byte count is the file's current length cast to int.
                    m_Facade.downloadESMFirmware(m_Trays[rows[i]], in,
                        (int) file.length());
                }
                finally
                {
                    in.close();
                }
            }
            catch (Exception e)
            {
                // On the first failure this row is marked failed, every later selected row
                // canceled and the exception rethrown, which ends the loop with no refresh or
                // version update.
                SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_FAILED"), rows[i], COL_STATUS));
                for (int j = i + 1; j < rows.length; j++)
                    SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_CANCELED"), rows[j], COL_STATUS));
                throw e;
            }
            SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_COMPLETE"), rows[i], COL_STATUS));
        }
        // Runs after every selected tray is done or skipped, canceled runs included, so the
        // version column shows what the array now reports.
        m_Facade.refresh();
        updateVersions();
    }

    /**
     * Updates the ESM firmware column from the facade's current storage array information.
     */
    private void updateVersions()
    {
        // Trays are matched by getReference, not by position, so the order of the new tray array
        // does not matter; a row whose tray is not found keeps its old version and TrayInfo.
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        TrayInfo[] trays = info.getTrayInfos();
        for (int row = 0; row < m_Trays.length; row++)
        {
            for (int i = 0; i < trays.length; i++)
            {
                if (trays[i].getReference().equals(m_Trays[row].getReference()))
                {
                    // The cell change goes through invokeLater since this runs from the background
                    // loop as well as from notify.
                    SwingUtilities.invokeLater(new TableUpdater(versions(info.getEsmInfosForTray(trays[i])), row, COL_VERSION));
                    // Storing the new TrayInfo points the next download at the current tray
                    // object.
                    m_Trays[row] = trays[i];
                    break;
                }
            }
        }
    }

    /**
     * Only events of type 0 trigger a reread; other event types are ignored.
     */
    public void notify(StorageArrayEvent event)
    {
        // Update the firmware versions after a storage array refresh
        if (event.getEventType() == 0)
            updateVersions();
    }

    private void resetButtons()
    {
        // The outcome message stays; fileChanged only enables Start again.
        String outcome = m_MessageLabel.getText();
        // The label has to read Start again before fileChanged runs, since fileChanged returns
        // early while it reads Stop.
        m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
        m_CancelButton.setEnabled(true);
        m_SelectAllButton.setEnabled(true);
        m_BrowseButton.setEnabled(true);
        fileChanged();
        m_MessageLabel.setText(outcome);
    }

    /**
     * Closing the window while a download runs stops the download instead.
     */
    protected void processWindowEvent(WindowEvent we)
    {
        // Only while m_DownloadTask reports isAlive is the close held back; before the first Start
        // or after the task ends the close goes through.
        if (we.getID() == WindowEvent.WINDOW_CLOSING && m_DownloadTask != null && m_DownloadTask.isAlive())
        {
            Trace.println(45, "ESM download canceled by user action.");
            // Same effect as pressing Stop; the dialog stays open and can be closed once the task
            // has ended.
            m_DownloadCanceled = true;
            m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELING_MESSAGE"));
            m_StartButton.setEnabled(false);
            return;
        }
        super.processWindowEvent(we);
    }

    public void dispose()
    {
        // Removes the listener added in the constructor so the facade stops notifying a disposed
        // dialog.
        m_Facade.removeStorageArrayListener(this);
        super.dispose();
    }
}
