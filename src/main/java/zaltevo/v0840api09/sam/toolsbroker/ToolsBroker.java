/*
 * Dispatches tools-menu actions from the main window to the dialogs that act on a storage array.
 * The three setters must supply the parent window, array facade and help broker before events
 * arrive. actionPerformed casts the parent to MainFrame and compares the event source by identity
 * with its menu-item fields. The matching branch builds a new dialog from the three shared objects
 * and shows it. Each click creates a fresh dialog and overwrites the stored reference to the
 * previous one.
 */
package zaltevo.v0840api09.sam.toolsbroker;

import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.main.MainFrame;
import zaltevo.v0840api09.sam.toolsbroker.persistentreservations.PersistentReservationsDialog;
import zaltevo.v0840api09.sam.toolsbroker.resetcontroller.ResetCtlDialog;
import zaltevo.v0840api09.sam.toolsbroker.statecapture.StateCaptureUI;
import zaltevo.v0840api09.sam.util.ConfirmationDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.HelpBroker;

public class ToolsBroker implements ActionListener
{
    StorageArrayFacade m_Facade;
    Window m_Parent;
    DriveDownloadDialog m_DriveDialog;
    ESMDownloadDialog m_ESMDialog;
    StateCaptureUI m_StateCaptureDialog;
    ResetCtlDialog m_ResetCtlDialog;
    /**
     * Stays null until setHelpBroker is called; any dialog opened before then is built with a null
     * help broker.
     */
    HelpBroker m_HelpBroker = null;
    ConfirmationDialog m_StartStateCaptureConfirmDialog;
    PersistentReservationsDialog m_PersistentReservationsDialog;

    public void actionPerformed(ActionEvent event)
    {
        Object object = event.getSource();

        // The cast throws ClassCastException if the parent window is not a MainFrame. A source
        // that matches none of the menu items falls through every branch and is ignored.
        if( object == ((MainFrame)m_Parent).m_MenuItemDriveDownload )
        {
            //Take user to Drive firmware download dialog
            m_DriveDialog = new DriveDownloadDialog( m_Parent,
                        m_Facade,
                        m_HelpBroker,
                        false );
            // The final false/true constructor argument is the only difference between this branch
            // and the mode-page branch below.
            m_DriveDialog.setVisible( true );
        }
        else if( object == ((MainFrame)m_Parent).m_MenuItemDriveModePage )
        {
            //Take user to Drive mode download dialog
            m_DriveDialog = new DriveDownloadDialog( m_Parent,
                                                     m_Facade,
                                                     m_HelpBroker,
                                                     true );
            m_DriveDialog.setVisible( true );
        }
        else if( object == ((MainFrame)m_Parent).m_MenuItemESMDownload )
        {
            //Take user to ESM firmware download dialog
            m_ESMDialog = new ESMDownloadDialog( m_Parent,
                    m_Facade,
                    m_HelpBroker );
            m_ESMDialog.setVisible( true );
        }
        else if( object == ((MainFrame)m_Parent).m_MenuItemStateCapture )
        {
		    //confirm State Capture
            confirmStateCapture();
		}
		else if( object == ((MainFrame)m_Parent).m_MenuItemCtlReset )
        {
            //open Reset Controller dialog
            m_ResetCtlDialog = new ResetCtlDialog( m_Parent,
                                                   m_Facade,
                                                   m_HelpBroker );
            m_ResetCtlDialog.setVisible( true );
        }
		else if ( object == ((MainFrame)m_Parent).m_MenuItemPersistentReservations )
        {
            //open Persistent Reservations dialog
            m_PersistentReservationsDialog = new PersistentReservationsDialog( m_Parent,
                                                                               m_Facade,
                                                                               m_HelpBroker );
            m_PersistentReservationsDialog.setVisible( true );
        } 
    }

    private void confirmStateCapture()
    {
        // Builds and shows the state-capture dialog directly, using the same three shared objects
        // as the other branches.
        m_StateCaptureDialog = new StateCaptureUI( m_Parent,
                                                   m_Facade,
                                                   m_HelpBroker);
        m_StateCaptureDialog.setVisible( true );
    }

    public void setHelpBroker(HelpBroker helpBroker)
    {
        m_HelpBroker = helpBroker;
    }
     
    /**
     * Must be the MainFrame whose menu items this listener is registered on, because
     * actionPerformed casts it and matches event sources against its fields.
     */
    public void setParentWindow(Window parent)
    {
        m_Parent = parent;
    }

    public void setStorageArrayFacade(StorageArrayFacade facade)
    {
        m_Facade = facade;
    }
}
