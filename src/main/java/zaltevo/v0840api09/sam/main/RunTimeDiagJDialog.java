/*
 * Runs runtime diagnostics on one controller from a modal dialog and lists the outcome. The
 * constructor builds the test choice with channel and pattern file, a results table with a status
 * line, and the Run, Close and Help buttons. Run reads the settings on the event thread and starts
 * a BackgroundTask that reads the pattern file and calls the facade. RunComplete then closes the
 * busy window, fills m_RunTests, which ResultsTableModel reads for its rows, and sets the status
 * line, or reports the error. m_BusyWindow is non-null while a run is in progress and keeps a
 * second run from starting.
 */
package zaltevo.v0840api09.sam.main;

import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.PreferenceStore;
import zaltevo.v0840api09.sam.PreferenceStoreProvider;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.SpinBox;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.EventResource;
import zaltevo.v0840api09.sam.util.PMJFileChooser;
import zaltevo.v0840api09.sam.util.WorkaroundJLabel;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.RuntimeDiagResults;
import zaltevo.v0840api09.symbol.RuntimeDiagTestID;
import zaltevo.v0840api09.symbol.RuntimeDiagTestResults;
import zaltevo.v0840api09.symbol.RuntimeDiagTestStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Runtime diagnostics of one controller: the read, write and data loopback tests, or all three.
 * The loopback test runs on the chosen channel, with the data pattern of a file when one is
 * given. The results list each test that ran with its channel, level and outcome.
 */
public class RunTimeDiagJDialog extends ParentModalDialog implements ActionListener
{
    /** Highest channel the loopback test can be run on. */
    private static final int MAX_CHANNEL = 4;

    /**
     * Kept as a JFrame so choosePatternFile can cast it to PreferenceStoreProvider for the last
     * folder used.
     */
    private JFrame m_Parent;
    StorageArrayFacade m_Facade;
    private ControllerInfo m_Controller;
    private BusyWindow m_BusyWindow = null;
    /**
     * Written by the background task and read by RunComplete.done after the task ends.
     */
    RuntimeDiagResults m_Results = null;
    /**
     * Results of the tests that ran in the last run, in the order the array returned them; these
     * are the table rows.
     */
    private Vector m_RunTests = new Vector();
    private ResultsTableModel m_TableModel = new ResultsTableModel();

    private JRadioButton m_AllButton = new JRadioButton();
    private JRadioButton m_ReadButton = new JRadioButton();
    private JRadioButton m_WriteButton = new JRadioButton();
    private JRadioButton m_LoopbackButton = new JRadioButton();
    private SpinBox m_ChannelSpinBox = new SpinBox();
    private JTextField m_PatternField = new JTextField(24);
    private JButton m_BrowseButton = new JButton();
    private JLabel m_StatusLabel = new WorkaroundJLabel(" ");
    private JButton m_RunButton = new JButton();
    private JButton m_CloseButton = new JButton();
    private JButton m_HelpButton = new JButton();
    /**
     * Held in a field because the chooser's close listener is created before the chooser exists
     * and must read its response and file.
     */
    private PMJFileChooser m_PMChooser;

    /**
     * @param parent The array window; it must provide the preference store.
     * @param facade The array.
     * @param controller The controller to test.
     * @param helpBroker The help broker, or null.
     */
    public RunTimeDiagJDialog(JFrame parent, StorageArrayFacade facade, ControllerInfo controller,
        HelpBroker helpBroker)
    {
        super(parent);
        m_Parent = parent;
        m_Facade = facade;
        m_Controller = controller;

        // The controller's slot name fills the title's one argument.
        Object[] oneArgument = {controller.getControllerSlotName()};
        setTitle(MessageFormat.format(EventResource.getString("RTD_TITLE"), oneArgument));
        getContentPane().setLayout(new BorderLayout());

        JPanel settingsPanel = new JPanel(new GridBagLayout());
        settingsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 0, 2, 10);
        constraints.gridx = 0;
        constraints.gridy = 0;
        settingsPanel.add(new WorkaroundJLabel(EventResource.getString("RTD_TESTS_LABEL")), constraints);
        // One group, so only one test is chosen at a time.
        ButtonGroup tests = new ButtonGroup();
        JRadioButton[] testButtons = {m_AllButton, m_ReadButton, m_WriteButton, m_LoopbackButton};
        // Keys go by test ID rather than button order: Write gets RTD_TEST_3 and Loopback
        // RTD_TEST_2, the same keys the results table uses for its test column.
        String[] testKeys = {"RTD_TEST_0", "RTD_TEST_1", "RTD_TEST_3", "RTD_TEST_2"};
        JPanel testsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        for (int i = 0; i < testButtons.length; i++)
        {
            testButtons[i].setText(EventResource.getString(testKeys[i]));
            testButtons[i].addActionListener(this);
            tests.add(testButtons[i]);
            testsPanel.add(testButtons[i]);
        }
        // All starts selected, and All includes the loopback test, so the channel and pattern
        // controls start enabled to match.
        m_AllButton.setSelected(true);
        constraints.gridx = 1;
        settingsPanel.add(testsPanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        JLabel channelLabel = new WorkaroundJLabel(EventResource.getString("RTD_CHANNEL_LABEL"));
        channelLabel.setDisplayedMnemonic(EventResource.getChar("RTD_CHANNEL_MNEMONIC"));
        channelLabel.setLabelFor(m_ChannelSpinBox);
        settingsPanel.add(channelLabel, constraints);
        // Channels run from 1 to MAX_CHANNEL; one character holds the highest, 4, and the box
        // starts at channel 1.
        m_ChannelSpinBox.setMinimum(1);
        m_ChannelSpinBox.setMaximum(MAX_CHANNEL);
        m_ChannelSpinBox.setIncrement(1);
        m_ChannelSpinBox.setMaximumLength(1);
        m_ChannelSpinBox.setPreferredSize(new Dimension(60, 26));
        m_ChannelSpinBox.setPosition(1);
        constraints.gridx = 1;
        settingsPanel.add(m_ChannelSpinBox, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        JLabel patternLabel = new WorkaroundJLabel(EventResource.getString("RTD_PATTERN_LABEL"));
        patternLabel.setDisplayedMnemonic(EventResource.getChar("RTD_PATTERN_MNEMONIC"));
        patternLabel.setLabelFor(m_PatternField);
        settingsPanel.add(patternLabel, constraints);
        JPanel patternPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        patternPanel.add(m_PatternField);
        m_BrowseButton.setText(EventResource.getString("RTD_BROWSE_BUTTON"));
        m_BrowseButton.setMnemonic(EventResource.getChar("RTD_BROWSE_MNEMONIC"));
        m_BrowseButton.addActionListener(this);
        patternPanel.add(m_BrowseButton);
        constraints.gridx = 1;
        settingsPanel.add(patternPanel, constraints);
        getContentPane().add(settingsPanel, BorderLayout.NORTH);

        JPanel resultsPanel = new JPanel(new BorderLayout());
        resultsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        // The table is empty until a run completes, since the model takes its rows from
        // m_RunTests.
        JScrollPane scrollPane = new JScrollPane(new JTable(m_TableModel));
        scrollPane.setPreferredSize(new Dimension(480, 120));
        resultsPanel.add(scrollPane, BorderLayout.CENTER);
        // Starts as a single space so the label has a line of height before any status is shown.
        resultsPanel.add(m_StatusLabel, BorderLayout.SOUTH);
        getContentPane().add(resultsPanel, BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 12));
        m_RunButton.setText(EventResource.getString("RTD_RUN_BUTTON"));
        m_RunButton.setMnemonic(EventResource.getChar("RTD_RUN_MNEMONIC"));
        m_RunButton.addActionListener(this);
        buttonsPanel.add(m_RunButton);
        m_CloseButton.setText(SamResource.getGlobalString("CLOSE"));
        m_CloseButton.setMnemonic(SamResource.getGlobalChar("CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(this);
        buttonsPanel.add(m_CloseButton);
        m_HelpButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        buttonsPanel.add(m_HelpButton);
        // Help key and button are wired only with a broker; the help ID is attached to the button
        // either way.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "run_diagnostics", null);
            helpBroker.enableHelpOnButton(m_HelpButton, "run_diagnostics", null);
        }
        CSH.setHelpIDString(m_HelpButton, "run_diagnostics");
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(m_RunButton);

        // Sizes the dialog to its preferred sizes, including the 480 by 120 results area.
        pack();
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if (source == m_RunButton)
        {
            runDiagnostics();
        }
        else if (source == m_BrowseButton)
        {
            choosePatternFile();
        }
        else if (source == m_CloseButton)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else
        {
            // the channel and the pattern belong to the loopback test
            boolean loopback = m_AllButton.isSelected() || m_LoopbackButton.isSelected();
            // Only the four test buttons reach this branch, since Help has no listener here;
            // choosing Read or Write disables these three controls.
            m_ChannelSpinBox.setEnabled(loopback);
            m_PatternField.setEnabled(loopback);
            m_BrowseButton.setEnabled(loopback);
        }
    }

    /**
     * The test chosen: 0 all, 1 read, 2 data loopback, 3 write.
     */
    private int selectedTest()
    {
        // Checked in this order with All as the fallback, which is also the button selected at
        // start.
        if (m_ReadButton.isSelected())
            return RuntimeDiagTestID.RUNTIME_DIAG_TEST_READ;
        else if (m_WriteButton.isSelected())
            return RuntimeDiagTestID.RUNTIME_DIAG_TEST_WRITE;
        else if (m_LoopbackButton.isSelected())
            return RuntimeDiagTestID.RUNTIME_DIAG_TEST_LOOPBACK_DATA;
        else
            return RuntimeDiagTestID.RUNTIME_DIAG_TEST_ALL;
    }

    /**
     * Runs the chosen test in the background and shows its results.
     */
    private void runDiagnostics()
    {
        // Every setting is read here on the event thread, so the background task needs no Swing
        // component.
        final int testId = selectedTest();
        final int channel = m_ChannelSpinBox.getValue();
        // A pattern is used only while the field is enabled, that is for All or Loopback. With
        // Read chosen, patternFile is empty, no file is read and the facade is told there is no
        // pattern.
        final String patternFile = m_PatternField.isEnabled() ? m_PatternField.getText().trim() : "";

        // While a run is in progress its busy window is still set, so another Run press is ignored
        // until closeBusyWindow clears it.
        if (m_BusyWindow != null)
        {
            return;
        }
        m_BusyWindow = new BusyWindow(this);
        m_BusyWindow.setVisible(true);

        // RunComplete, not the dialog, receives the outcome.
        new BackgroundTask(new RunComplete())
        {
            public void performOp() throws Exception
            {
                byte[] pattern = null;
                if (patternFile.length() > 0)
                {
                    // Read inside the task, so an IOException from the file reaches
                    // RunComplete.handleException.
                    pattern = readFile(new File(patternFile));
                }
                // The flag is true exactly when pattern bytes were read; the results are left in
                // m_Results for done.
                m_Results = m_Facade.runRunTimeDiagnostics(m_Controller.getControllerRef(),
                    new RuntimeDiagTestID(testId), channel, pattern != null, pattern);
            }
        }.start();
    }

    static byte[] readFile(File file) throws IOException
    {
        FileInputStream in = new FileInputStream(file);
        try
        {
            // Sized to the file's length. The loop keeps reading because one read may return fewer
            // bytes than asked, for example 512 and then 488 for a 1000-byte file. It stops when
            // the stream reports its end.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length)
            {
                int count = in.read(data, read, data.length - read);
                if (count < 0)
                {
                    break;
                }
                read += count;
            }
            return data;
        }
        finally
        {
            // Closed in finally, whether the reading finished or threw.
            in.close();
        }
    }

    private void closeBusyWindow()
    {
        if (m_BusyWindow != null)
        {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            // Clearing the field is what lets runDiagnostics start another run.
            m_BusyWindow = null;
        }
    }

    /**
     * Both callbacks close the busy window first, which also allows the next run.
     */
    private class RunComplete implements BackgroundTaskComplete
    {
        public void done()
        {
            closeBusyWindow();

            // Results with status -1 (none) belong to tests that didn't run.
            m_RunTests.removeAllElements();
            RuntimeDiagTestResults[] results = m_Results.getTestResults();
            // The previous run's rows are cleared just before this; a null results array leaves
            // the table empty.
            for (int i = 0; results != null && i < results.length; i++)
            {
                if (results[i].getTestStatus().getValue() != RuntimeDiagTestStatus.DIAG_NONE)
                {
                    m_RunTests.addElement(results[i]);
                }
            }
            // Makes the table reread its row count and every row from m_RunTests.
            m_TableModel.fireTableDataChanged();

            // The status line shows the overall return code, separate from the per-test outcomes
            // in the table.
            if (m_Results.getStatusCode().getValue() == ReturnCode.RETCODE_OK)
            {
                m_StatusLabel.setText(EventResource.getString("RTD_STATUS_PASSED"));
            }
            else
            {
                // A code other than OK is shown as its number, so a code of 5 puts "5" into the
                // failed message.
                Object[] oneArgument = {Integer.toString(m_Results.getStatusCode().getValue())};
                m_StatusLabel.setText(MessageFormat.format(EventResource.getString("RTD_STATUS_FAILED"), oneArgument));
            }
        }

        public void handleException(Exception e)
        {
            closeBusyWindow();

            String errorString;
            // An IOException, such as from reading the pattern file, gets the pattern-file
            // message. Any other exception that is not a management failure is traced with its
            // stack and shown with an empty message.
            if (e instanceof ManagementOperationFailedException)
            {
                errorString = SamResource.getErrorString(((ManagementOperationFailedException) e).getJALReturnCode());
            }
            else if (e instanceof IOException)
            {
                errorString = EventResource.getString("RTD_PATTERN_FILE_ERROR");
            }
            else
            {
                Trace.printStackTrace(79, e);
                errorString = "";
            }
            new MessageBox(RunTimeDiagJDialog.this, EventResource.getString("RTD_ERROR_TITLE"),
                errorString, 2, 4, 10).setVisible(true);
        }
    }

    /**
     * Shows a file chooser for the data pattern, starting in the folder last used.
     */
    private void choosePatternFile()
    {
        // The parent must implement PreferenceStoreProvider; the chooser starts in the folder
        // stored there.
        PreferenceStore store = ((PreferenceStoreProvider) m_Parent).getPreferenceStore();
        File directory = (File) store.getApplicationPreference(PreferenceStore.RUNTIMEDIAG_DIR_KEY);

        m_PMChooser = new PMJFileChooser(this, new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                // Only OK with a file chosen stores the folder and fills the field; Cancel leaves
                // both unchanged.
                if (m_PMChooser.getResponse() == PMJFileChooser.ID_OK && m_PMChooser.getFile() != null)
                {
                    ((PreferenceStoreProvider) m_Parent).getPreferenceStore().putApplicationPreference(
                        PreferenceStore.RUNTIMEDIAG_DIR_KEY, m_PMChooser.getDirectory());
                    // The absolute path goes into the field, so runDiagnostics opens the file
                    // regardless of the working directory.
                    m_PatternField.setText(m_PMChooser.getFile().getAbsolutePath());
                }
            }
        }, directory, 29);
        m_PMChooser.setTitle(EventResource.getString("RTD_PATTERN_CHOOSER_TITLE"));
        m_PMChooser.setVisible(true);
    }

    /**
     * The tests that ran: test, channel, level and outcome.
     */
    class ResultsTableModel extends AbstractTableModel
    {
        public int getColumnCount()
        {
            // Test, channel, level and result, titled by the keys RTD_COLUMN_0 to RTD_COLUMN_3.
            return 4;
        }

        public String getColumnName(int column)
        {
            return EventResource.getString("RTD_COLUMN_" + column);
        }

        public int getRowCount()
        {
            return m_RunTests.size();
        }

        public Object getValueAt(int row, int column)
        {
            RuntimeDiagTestResults result = (RuntimeDiagTestResults) m_RunTests.elementAt(row);
            switch (column)
            {
                case 0:
                    // Names are looked up by numeric value, so a test ID of 1 shows the text of
                    // RTD_TEST_1, the same text as the Read button.
                    return EventResource.getString("RTD_TEST_" + result.getTestID().getValue());
                case 1:
                    return new Integer(result.getChannel());
                case 2:
                    return EventResource.getString("RTD_LEVEL_" + result.getTestLevel().getValue());
                default:
                    // Column 3, and any higher index, shows the outcome looked up by its status
                    // value.
                    return EventResource.getString("RTD_RESULT_" + result.getTestStatus().getValue());
            }
        }
    }
}
