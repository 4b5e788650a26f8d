package zaltevo.dmv;

import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * This implementation of a MessageHandler displays a MessageBox.
 */
public class MessageBoxMessageHandler implements MessageHandler
{
    Frame m_ParentFrame;

    public MessageBoxMessageHandler( Frame parent )
    {
        m_ParentFrame = parent;
    }

    // ************************************************************************
    // This method is called when a MessageBox should be displayed with the
    // MessageBox method called synchronously (the method will not return until
    // the user has dismissed the message).
    // 
    public void showMessageAndWait( int messageType, String title, String message )
    {
        // invokeAndWait cannot be called from the event dispatch thread, so the box is shown
        // directly there. On any other thread the caller blocks until the box is dismissed.
        if( SwingUtilities.isEventDispatchThread() == true )
        {
            showMessageBox( messageType, title, message, true );
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( new MessageBoxRunnable( messageType, title, message, true ) );
            }
            catch( InterruptedException ie )
            {
                // Failures are only traced and the method returns normally, so the caller cannot
                // tell whether the message was seen.
                Trace.println( 79, 
                "InterruptedException thrown displaying a message box using invokeAndWait." );
                Trace.printStackTrace( 79, ie );
            }
            catch( InvocationTargetException ie )
            {
                Trace.println( 79, 
                "InvocationTargetException thrown displaying a message box using invokeAndWait." );
                Trace.printStackTrace( 79, ie );
            }
        }
    }

    // ************************************************************************
    private void showMessageBox( int messageType, String title, String message, boolean isModal )
    {
        int messageIconType;

        // map the handler message type to a MessageBox icon type
        switch( messageType )
        {
            // Message types 0 to 2 map to MessageBox icon types. Any other value gets the same
            // icon as type 2.
            case 0:
                messageIconType = 19;
                break;
            case 1:
                messageIconType = 2;
                break;
            case 2:
                messageIconType = 3;
                break;
            default:
                messageIconType = 3;
                break;
        }

        MessageBox messageBox = new MessageBox( m_ParentFrame, title, message,
                                                messageIconType, 6, 11, isModal );
        messageBox.setVisible( true );
    }

    // ************************************************************************
    // This method is called when a MessageBox should be displayed with the
    // MessageBox method called asynchronously (the method will return
    // immediately without waiting for the user to dismiss the message).
    // 
    public void showMessageLater( int messageType, String title, String message )
    {
        // Non-modal and queued on the event dispatch thread, so this returns before the box
        // appears.
        SwingUtilities.invokeLater( new MessageBoxRunnable( messageType, title, message, false ) );
    }

    // ************************************************************************
    private class MessageBoxRunnable implements Runnable
    {
        /**
         * Holds the arguments so the box can be built later on the event dispatch thread.
         */
        private int m_MessageType;
        private String m_Title;
        private String m_Message;
        private boolean m_IsModal;

        // ********************************************************************
        public MessageBoxRunnable( int messageType, String title,
                                   String message, boolean isModal )
        {
            m_Title = title;
            m_Message = message;
            m_IsModal = isModal;
            m_MessageType = messageType;
        }

        // ********************************************************************
        public void run()
        {
            showMessageBox( m_MessageType, m_Title, m_Message, m_IsModal );
        }
    }

}
