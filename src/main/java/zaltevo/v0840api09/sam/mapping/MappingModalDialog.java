package zaltevo.v0840api09.sam.mapping;

import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/**
 * Base of the Mappings View's dialogs. Each runs its operation as a BackgroundTask with itself as
 * the callback: showBusyWindow covers the dialog while the task runs, done() takes the busy
 * window away and closes the dialog when m_CloseAfterOperation is set, and handleException takes
 * it away and reports the failure, leaving the dialog open so the user can try again.
 */
class MappingModalDialog extends ParentModalDialog implements BackgroundTaskComplete
{
    /**
     * Whether done() closes the dialog. Dialogs that stay open for the next entry clear it
     * before each operation.
     */
    boolean m_CloseAfterOperation = true;

    /**
     * The array the dialog works on; its name leads the dialog's title.
     */
    StorageArrayInfo m_ArrayInfo;

    private BusyWindow m_BusyWindow = null;

    //------------------------------------------------------------------------------------
    public MappingModalDialog(Window parent, StorageArrayInfo info)
    //------------------------------------------------------------------------------------
    {
        super(parent);

        m_ArrayInfo = info;
    }

    //------------------------------------------------------------------------------------
    //  Implementation: BackgroundTaskComplete
    //------------------------------------------------------------------------------------

    public void done()
    {
        closeBusyWindow();

        if (m_CloseAfterOperation)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * A failed operation of the array is reported with the text of its return code.
     */
    public void handleException(Exception exception)
    {
        String message;

        closeBusyWindow();

        Trace.println(79, "MappingModalDialog - operation failed: " + exception);
        if (exception instanceof ManagementOperationFailedException)
        {
            message = SamResource.getErrorString(
                ((ManagementOperationFailedException)exception).getJALReturnCode());
        }
        else
        {
            message = exception.toString();
        }

        new MessageBox(this,
                       SamResource.getGlobalString("ERROR"),
                       message,
                       18,
                       4,
                       10).setVisible(true);
    }

    //------------------------------------------------------------------------------------
    //  Methods
    //------------------------------------------------------------------------------------

    /**
     * Escape in the component closes the dialog, as it does elsewhere in the dialog.
     */
    void createEscapeListener(JComponent component)
    {
        addEscapeListener(component);
    }

    /**
     * The array's name, for the title.
     */
    public String getStorageArrayName()
    {
        if (m_ArrayInfo != null)
            return m_ArrayInfo.getUserAssignedLabel();
        return super.getStorageArrayName();
    }

    /**
     * The component that has the focus when the dialog opens; once the dialog shows, the
     * component takes the focus at once.
     */
    void setInitialFocus(JComponent component)
    {
        setInitialFocusTo(component);

        if (isVisible())
            component.requestFocus();
    }

    /**
     * Covers the dialog with the busy window until the operation ends.
     */
    void showBusyWindow()
    {
        if (m_BusyWindow == null)
        {
            m_BusyWindow = new BusyWindow(this);
        }

        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }

    private void closeBusyWindow()
    {
        if (m_BusyWindow != null)
        {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
    }
}
