/*
 * Holds a confirmation box open for responses 14, 15 and 23 and hands them to an action listener
 * while a busy window covers the box. The box is closed later through done or handleException,
 * which a BackgroundTask created with this box as its caller invokes on the event thread. Any
 * other response closes the box at once.
 */
package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

public class ConfirmationBox extends MessageBox implements BackgroundTaskComplete
{

    ActionListener m_Listener = null;
    BusyWindow m_BusyWindow = null;

    Window m_ConfirmationBoxWindowParent;

    public ConfirmationBox(Window parent, String title,
                           String message, int iconType, int buttonConfig, int defaultButton)
    {

        super(parent, title, message, iconType, buttonConfig, defaultButton);
        m_ConfirmationBoxWindowParent = parent;
        // The system close control does not dispose the box on its own.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public ConfirmationBox(Window parent, String title,
                           String message, Icon icon, int buttonConfig, int defaultButton)
    {

        super(parent, title, message, icon, buttonConfig, defaultButton);
        m_ConfirmationBoxWindowParent = parent;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }


    protected void closeWindow()
    {
        // Other responses close at once through MessageBox.
        if (m_Response != 14 &&
            m_Response != 15 &&
            m_Response != 23)
        {
            super.closeWindow();
        }
        else
        {
			// With one of these responses and no listener set, nothing happens and the box stays
			// open.
			if (m_Listener != null)
			{
				// show the busy window and hand the response to the listener;
				// the box is closed later through done()
				m_BusyWindow = new BusyWindow(this);
				m_BusyWindow.setVisible(true);
				// The event source is this box, and the listener is expected to end the wait by
				// calling done or handleException.
				m_Listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
				return;
			}
		}
    }

    /**
     * Closes through MessageBox directly, so the response check in closeWindow is skipped.
     */
    public void done()
    {
        if (m_BusyWindow != null)
        {
            m_BusyWindow.setVisible(false);
            m_BusyWindow.dispose();
        }
        super.closeWindow();
    }

    public void handleException(Exception exception)
    {
        // Reports the exception text over the original parent, then closes the busy window and
        // this box through done.
        MessageBox mb = new MessageBox(m_ConfirmationBoxWindowParent,
                                       SalsaResource.getString("TITLE_CONFIRMATIONBOX_EXCEPTION"),
                                       exception.toString(),
                                       19,
                                       6,
                                       11, true);
        mb.setVisible(true);
        done();
    }

    public void setActionListener(ActionListener listener)
    {
        m_Listener = listener;
    }
}
