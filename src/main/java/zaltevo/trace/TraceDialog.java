/*
 * Lets the user edit the trace settings in a modal dialog. The constructor reads the current
 * configuration from Trace once and builds one check box per entry of
 * TraceConstants.TRACE_COMPONENTS, plus a file field; a single ButtonListener routes all three
 * buttons. OK copies the boxes and the field back into that configuration object and hands it to
 * Trace.setTraceConfiguration, and closes the dialog only if that call does not throw. Cancel and
 * the window's close box dispose the dialog without passing anything to Trace.
 */
package zaltevo.trace;

import zaltevo.dmv.PreferenceStore;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Modal dialog that edits the current trace settings: the global switch, one box per trace
 * component and the trace file (empty for the console). OK applies the settings with
 * setTraceConfiguration; Cancel leaves them as they were. The folder last used in the file chooser
 * is kept in the preference store.
 */
public class TraceDialog extends JDialog
{
    private static final String TITLE = "Trace";

    private TraceConfiguration m_TraceConfig;

    private JCheckBox m_GlobalCheckBox;
    private JCheckBox[] m_ComponentCheckBoxes;
    private JTextField m_TraceFileField;
    private JButton m_BrowseButton;
    private JButton m_OKButton;
    private JButton m_CancelButton;

    private class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Sources are compared by identity. Any source other than Browse and OK, which here is
            // Cancel, closes the dialog without applying anything.
            if (e.getSource() == m_BrowseButton)
                chooseTraceFile();
            else if (e.getSource() == m_OKButton)
                applySettings();
            else
                dispose();
        }
    }

    public TraceDialog(Window parent)
    {
        super(parent, TITLE);
        // Because the dialog is modal, showing it blocks the caller until dispose runs from OK,
        // Cancel or the close box.
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        m_TraceConfig = Trace.getTrace().getCurrentSettings();

        ButtonListener listener = new ButtonListener();
        // Box i takes flag i, so this array needs at least as many entries as TRACE_COMPONENTS
        // has; otherwise the loop throws ArrayIndexOutOfBoundsException.
        boolean[] componentTracing = m_TraceConfig.getComponentTracing();
        TraceComponent component;
        int i;

        m_GlobalCheckBox = new JCheckBox("Tracing on", m_TraceConfig.getGlobalTracing());

        // Zero rows with one column lets the grid grow by one row per component. The scroll pane
        // takes over when the rows don't fit in the dialog.
        JPanel componentPanel = new JPanel(new GridLayout(0, 1));
        m_ComponentCheckBoxes = new JCheckBox[TraceConstants.TRACE_COMPONENTS.length];
        for (i=0; i<m_ComponentCheckBoxes.length; i++)
        {
            component = TraceConstants.TRACE_COMPONENTS[i];
            m_ComponentCheckBoxes[i] = new JCheckBox(component.getComponentID() + " - " +
                    component.getComponentTag() + " - " + component.getComponentName(),
                    componentTracing[i]);
            componentPanel.add(m_ComponentCheckBoxes[i]);
        }
        JScrollPane componentScroll = new JScrollPane(componentPanel);
        componentScroll.setBorder(BorderFactory.createTitledBorder("Components"));

        m_TraceFileField = new JTextField(m_TraceConfig.getTraceFile(), 30);
        m_BrowseButton = new JButton("Browse...");
        m_BrowseButton.addActionListener(listener);
        JPanel filePanel = new JPanel(new BorderLayout(5, 0));
        filePanel.add(new JLabel("Trace file (empty for the console):"), BorderLayout.NORTH);
        filePanel.add(m_TraceFileField, BorderLayout.CENTER);
        filePanel.add(m_BrowseButton, BorderLayout.EAST);

        m_OKButton = new JButton("OK");
        m_OKButton.addActionListener(listener);
        m_CancelButton = new JButton("Cancel");
        m_CancelButton.addActionListener(listener);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(m_OKButton);
        buttonPanel.add(m_CancelButton);

        JPanel southPanel = new JPanel(new BorderLayout(0, 5));
        southPanel.add(filePanel, BorderLayout.NORTH);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);

        JPanel mainPanel = new JPanel(new BorderLayout(0, 5));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(m_GlobalCheckBox, BorderLayout.NORTH);
        mainPanel.add(componentScroll, BorderLayout.CENTER);
        mainPanel.add(southPanel, BorderLayout.SOUTH);

        setContentPane(mainPanel);
        // Pressing Enter anywhere in the dialog acts as OK.
        getRootPane().setDefaultButton(m_OKButton);
        setSize(500, 500);
        setLocationRelativeTo(parent);
    }

    /**
     * Opens a file chooser in the folder used last and puts the chosen file in the file field.
     */
    private void chooseTraceFile()
    {
        PreferenceStore preferences = PreferenceStore.getInstance();
        // The stored folder is cast to File. If the store holds no folder and returns null,
        // JFileChooser opens in its default directory.
        JFileChooser chooser = new JFileChooser(
                (File)preferences.get(PreferenceStore.TRACEDIALOG_DIR_KEY));

        chooser.setDialogTitle(TITLE);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // The save dialog lets the user name a file that does not exist yet. The folder is
        // remembered only when a file is approved.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            preferences.put(PreferenceStore.TRACEDIALOG_DIR_KEY, chooser.getCurrentDirectory());
            m_TraceFileField.setText(chooser.getSelectedFile().getPath());
        }
    }

    /**
     * Applies the edited settings and closes the dialog. When the trace file can't be opened, the
     * dialog says so and stays open.
     */
    private void applySettings()
    {
        int i;

        // The edits are written into the configuration object before it is applied. After a
        // failure they stay in it, so the next OK sends them again together with whatever the user
        // changed.
        m_TraceConfig.setGlobalTracing(m_GlobalCheckBox.isSelected());
        for (i=0; i<m_ComponentCheckBoxes.length; i++)
            m_TraceConfig.setComponentTracing(i, m_ComponentCheckBoxes[i].isSelected());
        // Surrounding spaces are dropped, so a field of blanks becomes the empty string, which
        // selects the console.
        m_TraceConfig.setTraceFile(m_TraceFileField.getText().trim());

        try
        {
            Trace.getTrace().setTraceConfiguration(m_TraceConfig);
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(this, "The trace file can't be opened: " +
                    e.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE);
            // Returning here skips dispose, so the dialog stays open and the file can be
            // corrected.
            return;
        }

        dispose();
    }
}
