/*
 * Runs one package download and reports it in a dialog that stays open to show the result. Showing
 * the dialog the first time calls startDownload, which marks the run as active and starts a
 * BackgroundTask whose performOp calls performDownload on another thread. While that runs, the
 * facade calls downloadUpdate, which maps each event to a bar value and a message and passes them
 * to the Swing event thread. The task ends in done or handleException, which clear m_Running,
 * retitle the bar and enable Close; until then processWindowEvent swallows closing events.
 * m_NewSAData and m_ManagementClassChanged carry results from performDownload to done.
 */
package zaltevo.v0840api09.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.DownloadEvent;
import zaltevo.v0840api09.sam.jal.DownloadEventListener;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.v0840api09.sam.util.DownloadablePackageWrapper;
import zaltevo.v0840api09.sam.util.FileNotDownloadableException;
import zaltevo.v0840api09.sam.util.TextAreaNoFocus;
import zaltevo.v0840api09.symbol.SAData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Downloads the image of a firmware or NVSRAM package to the controllers of the storage array
 * (in a background task, through the facade, which sends it in chunks and waits for each
 * controller to restart), shows the download's progress as the facade reports it, and, once the
 * controllers are back, the version they now run or the reason the download failed. The dialog
 * cannot be closed while the download runs.
 */
class ProgressAndCompletionStatusDialog extends ParentModalDialog
    implements BackgroundTaskComplete, DownloadEventListener, ActionListener
{
    /**
     * The share of the progress bar taken by sending the image; restarting takes the rest.
     */
    private static final int TRANSFER_SHARE = 40;

    private StorageArrayFacade m_Facade;
    private boolean m_DownloadingFirmware;
    private File m_File;
    private int m_NumControllers;

    private JProgressBar m_ProgressBar;
    TextAreaNoFocus m_MessageArea;
    JButton m_CloseButton;

    /**
     * The download task; null until the dialog is first shown.
     */
    private BackgroundTask m_Task;
    /**
     * True from just before the task starts until done or handleException runs; processWindowEvent
     * reads it to refuse closing.
     */
    private boolean m_Running = false;

    /**
     * Set by the task: the array's data once the download is done, and whether the new firmware
     * needs another management class.
     */
    private SAData m_NewSAData;
    private boolean m_ManagementClassChanged;

    ProgressAndCompletionStatusDialog(Window parent, StorageArrayFacade saf,
                                      boolean downloadingFirmware, File file)
    {
        super(parent);
        m_Facade = saf;
        m_DownloadingFirmware = downloadingFirmware;
        m_File = file;
        // Kept at least 1, so the restart share in downloadUpdate never divides by zero for an
        // array that reports no controllers.
        m_NumControllers = Math.max(1, saf.getStorageArrayInfo().getControllerInfos().length);

        if (m_DownloadingFirmware)
            setTitle(Resource.getString("PROGRESS_DIALOG_TITLE_FIRMWARE"));
        else
            setTitle(Resource.getString("PROGRESS_DIALOG_TITLE_NVSRAM"));

        getContentPane().setLayout(new BorderLayout());

        Object[] fileName = { m_File.getName() };
        JLabel fileLabel = new JLabel(MessageFormat.format(Resource.getString("PROGRESS_FILE_LABEL"), fileName));
        fileLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        getContentPane().add(fileLabel, BorderLayout.NORTH);

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        m_MessageArea = new TextAreaNoFocus(getContentPane().getBackground());
        JScrollPane messageScrollPane = new JScrollPane(m_MessageArea);
        messageScrollPane.setPreferredSize(new Dimension(420, 160));
        centerPanel.add(messageScrollPane, BorderLayout.CENTER);

        m_ProgressBar = new JProgressBar(0, 100);
        m_ProgressBar.setValue(0);
        m_ProgressBar.setBorder(new TitledBorder(Resource.getString("PROGRESS_BAR_TITLE")));
        centerPanel.add(m_ProgressBar, BorderLayout.SOUTH);
        getContentPane().add(centerPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
        m_CloseButton = new JButton(SamResource.getGlobalString("CLOSE"));
        // Close stays disabled until the download ends, whether it succeeds or fails.
        m_CloseButton.setEnabled(false);
        m_CloseButton.addActionListener(this);
        buttonPanel.add(m_CloseButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
        setInitialFocusTo(m_CloseButton);
    }

    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == m_CloseButton)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * The first show starts the download.
     */
    public void setVisible(boolean visible)
    {
        // m_Task is set on the first show, so showing the dialog again does not restart the
        // download. The download starts before the superclass shows the dialog.
        if (visible && m_Task == null)
        {
            startDownload();
        }
        super.setVisible(visible);
    }

    /**
     * While the download runs, closing the dialog is refused.
     */
    protected void processWindowEvent(WindowEvent event)
    {
        // Closing events, including the one the Close button sends, are dropped while the download
        // runs; all other events pass on.
        if (event.getID() == WindowEvent.WINDOW_CLOSING && m_Running)
        {
            Trace.println(16, "Download dialog close refused while the download runs.");
            return;
        }
        super.processWindowEvent(event);
    }

    private void startDownload()
    {
        Object[] fileName = { m_File.getName() };
        appendMessage(MessageFormat.format(Resource.getString("PROGRESS_TRANSFER_START_MSG"), fileName));
        // Set before the task starts, so a close attempt right after showing is already refused.
        m_Running = true;
        m_Task = new BackgroundTask(this)
        {
            public void performOp() throws Exception
            {
                performDownload();
            }
        };
        m_Task.start();
    }

    /**
     * Runs on the task's thread.
     */
    final void performDownload()
        throws FileNotDownloadableException, IOException, ManagementOperationFailedException
    {
        // Opening the package can throw FileNotDownloadableException or IOException, and
        // handleException words each of these apart from other failures.
        DownloadablePackageWrapper wrapper = new DownloadablePackageWrapper(m_File);
        Trace.println(16, "Downloading " + m_File.getPath() + ", firmware=" + m_DownloadingFirmware);
        if (m_DownloadingFirmware)
        {
            // A firmware load returns whether the management class changed, and done reports it.
            // The NVSRAM load passes the version as a string, and its result is not kept.
            m_ManagementClassChanged = m_Facade.loadControllerFirmware(wrapper.getDownloadableStream(),
                wrapper.getDownloadableStreamLength(), wrapper.getFirmwareVersionAsBytes(), this);
        }
        else
        {
            m_Facade.loadControllerNVSRAM(wrapper.getDownloadableStream(),
                wrapper.getDownloadableStreamLength(), wrapper.getVersionAsString(), this);
        }
        // the versions the controllers report now that they are back
        m_NewSAData = m_Facade.fetchSAData();
    }

    /**
     * Called by the facade on the task's thread: type 0 while the image is sent, type 1 while
     * controller number getController() restarts.
     */
    public void downloadUpdate(DownloadEvent event)
    {
        final int percent;
        final String message;
        // Events number controllers from 0, but the messages show them from 1.
        Object[] controller = { Integer.toString(event.getController() + 1) };

        if (event.getEventType() == 0)
        {
            // Sending the image fills the first 40 points: 50 percent sent gives 50 * 40 / 100 =
            // 20. A message is added only when the transfer reaches 100.
            percent = event.getPercentComplete() * TRANSFER_SHARE / 100;
            message = event.getPercentComplete() < 100 ? null
                : Resource.getString("PROGRESS_TRANSFER_DONE_MSG");
        }
        else
        {
            // Each controller's restart takes an equal slice of the remaining 60 points. With 2
            // controllers, controller 0 at 50 percent gives 40 + 50 * 60 / 200 = 55, and
            // controller 1 at 100 gives 40 + 200 * 60 / 200 = 100. Integer division rounds down.
            percent = TRANSFER_SHARE + (event.getController() * 100 + event.getPercentComplete())
                * (100 - TRANSFER_SHARE) / (100 * m_NumControllers);
            message = MessageFormat.format(Resource.getString(event.getPercentComplete() < 100
                ? "PROGRESS_REBOOT_WAIT_MSG" : "PROGRESS_REBOOT_DONE_MSG"), controller);
        }
        // The facade calls this on the task thread, so the bar and the text are changed on the
        // event thread instead; percent and message are final so the Runnable can capture them.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Capped at 100 in case an event's numbers run past the last slice.
                m_ProgressBar.setValue(Math.min(percent, 100));
                if (message != null)
                    appendMessage(message);
            }
        });
    }

    public void done()
    {
        Object[] version = new Object[1];
        // Cleared first, so the dialog can be closed once the result shows.
        m_Running = false;
        m_ProgressBar.setValue(100);
        ((TitledBorder) m_ProgressBar.getBorder()).setTitle(Resource.getString("PROGRESS_BAR_TITLE_COMPLETE"));
        if (m_DownloadingFirmware)
        {
            // Reads the versions fetched at the end of performDownload; Convert turns the firmware
            // version into text.
            version[0] = Convert.toVersionString(m_NewSAData.getFwVersion());
            appendMessage(MessageFormat.format(Resource.getString("PROGRESS_FIRMWARE_COMPLETE_MSG"), version));
            if (m_ManagementClassChanged)
                appendMessage(Resource.getString("PROGRESS_MANAGEMENT_CLASS_CHANGED_MSG"));
        }
        else
        {
            version[0] = m_NewSAData.getNvsramVersion();
            appendMessage(MessageFormat.format(Resource.getString("PROGRESS_NVSRAM_COMPLETE_MSG"), version));
        }
        m_CloseButton.setEnabled(true);
        m_CloseButton.requestFocus();
        // The progress bar's border title was changed in place, so the dialog is repainted to show
        // it.
        repaint();
    }

    public void handleException(Exception exception)
    {
        Object[] argument = new Object[1];
        m_Running = false;
        Trace.printStackTrace(79, exception);
        ((TitledBorder) m_ProgressBar.getBorder()).setTitle(Resource.getString("PROGRESS_BAR_TITLE_FAILED"));
        // The message depends on the exception. A facade failure gives the text for its return
        // code, a file that is not downloadable or cannot be read is named in the message, and
        // anything else shows the exception's own text. FileNotDownloadableException is tested
        // before IOException so it keeps its own message.
        if (exception instanceof ManagementOperationFailedException)
        {
            argument[0] = SamResource.getErrorString(((ManagementOperationFailedException) exception).getJALReturnCode());
        }
        else if (exception instanceof FileNotDownloadableException)
        {
            Object[] fileName = { m_File.getName() };
            argument[0] = MessageFormat.format(Resource.getString("PROGRESS_FILE_NOT_DOWNLOADABLE"), fileName);
        }
        else if (exception instanceof IOException)
        {
            Object[] fileName = { m_File.getName() };
            argument[0] = MessageFormat.format(Resource.getString("PROGRESS_FILE_READ_ERROR"), fileName);
        }
        else
        {
            argument[0] = exception.toString();
        }
        appendMessage(MessageFormat.format(Resource.getString("PROGRESS_FAILED_MSG"), argument));
        m_CloseButton.setEnabled(true);
        m_CloseButton.requestFocus();
        repaint();
    }

    private void appendMessage(String message)
    {
        m_MessageArea.append(message);
        // Each message ends with the platform line separator, so the next append starts on a fresh
        // line.
        m_MessageArea.append(System.getProperty("line.separator"));
    }
}
