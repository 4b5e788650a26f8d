/*
 * Rescans the server node selected in the device view once the user confirms in a dialog.
 * actionPerformed captures the selection and that node, calls the enable handler with event 1 and
 * false, and starts a RescanThread. The thread registers a domain-change listener and a progress
 * listener on the node provider, calls refreshNode, and then in a finally block removes both
 * listeners, clears the bar and calls rescanCompleted, which makes the same enable call with true.
 * RescanDomainChangeListener changes the progress label only for event types 4 and 6.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.ServerNode;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JComponent;

class RescanAction extends AbstractMultipleEnableAction
{
    MainView            m_MainView;
    EnableHandler       m_EnableHandler;
    DeviceModel         m_DeviceModel;
    ServerNode          m_DomainNode;
    DeviceView          m_DeviceView;
    JComponent          m_Selection;

    /**
     * Being static, the thread keeps an explicit reference to the owning action and reads that
     * action's main view and device model through it.
     */
    private static class RescanThread extends Thread
    {
    	private final RescanAction rescanAction;
        private NodeProvider       m_NodeProvider;
        private ServerNode         m_Server;
        
        public RescanThread( RescanAction rescanAction, ServerNode theServer )
        {
        	this.rescanAction = rescanAction;
            m_Server     = theServer;
            // The provider is fetched once, so listeners are added to and removed from the same
            // provider even if the model later returns another.
            m_NodeProvider = rescanAction.m_DeviceModel.getNodeProvider();
            setName( this.getClass().getName() );
        }
        
        public void run()
        {
            Object[] argString = new Object[2];
            String errMsg = null;
            DMVProgressLabel pLabel = rescanAction.m_MainView.getProgressLabel();
            DMVProgressBar   pBar   = rescanAction.m_MainView.getProgressBar();
            // The listener is an inner class of RescanAction, so it is created on the action
            // instance and writes to that action's progress label.
            RescanDomainChangeListener dcListener = rescanAction.new RescanDomainChangeListener();
            GUIOperationProgressListener opListener = new GUIOperationProgressListener(pBar);
            
            pLabel.setProgressing( true );

            // Formulate the progress message.
            argString[0] = m_Server.getName();
            
            errMsg = MessageFormat.format(
                         SalsaResource.getString( "GUI_DISCOVERY_PERFORMING_RESCAN_FMT" ),
                         argString );
            
            pLabel.setMessage( errMsg );
            pBar.setProgressValue(10);

            // Both listeners are added before refreshNode so that events raised during the refresh
            // reach the label and bar.
            m_NodeProvider.addDomainChangeListener( dcListener );

            m_NodeProvider.addOperationProgressListener( opListener );

            try
            {
                m_NodeProvider.refreshNode( m_Server );
            }
            catch ( Exception e )
            {
                // Any exception from the refresh is handled here: it is traced, a message is
                // queued through the message handler, the label gets error text and the bar is
                // cleared.
                if ( Trace.isTracing( 39 ) )
                { Trace.printf( 39, 
                                "Rescan np.refreshNode produced exception: %s\n", 
                                e.toString() ); }

                // Show a message telling the user what happened:
                rescanAction.m_MainView.getMessageHandler().showMessageLater( 
                    1, 
                    SalsaResource.getString( "GUI_MESSAGE_EXCEPTION_RESCAN_TITLE" ),
                    SalsaResource.getString( "GUI_MESSAGE_EXCEPTION_REFRESH_NODE" ) );

                pLabel.setMessage( 
                       SalsaResource.getString( "GUI_MESSAGE_EXCEPTION_REFRESH_NODE_LABEL" ) );
                pBar.clearBar();
            }
            finally
            {
                // We'll allow the event dispatch thread enough time to update the 
                // label text based on the domain change event from above...

                try
                {
                    // An interrupt during the pause is ignored and the cleanup below still runs.
                    Thread.sleep( 50 );
                }
                catch ( InterruptedException ie ) { }

                pLabel.setProgressing( false );

                // Removing the listeners in finally keeps them from staying attached after success
                // or failure, so a later rescan does not get label updates from this run's
                // listener as well.
                m_NodeProvider.removeDomainChangeListener( dcListener );
                m_NodeProvider.removeOperationProgressListener( opListener );
                
                // Runs on this worker thread, after the listeners are gone, and undoes the enable
                // call made in actionPerformed.
                rescanAction.rescanCompleted();

                pBar.clearBar();
            }
        }
    }
    
    private class RescanDomainChangeListener implements DomainChangeListener
    {
        RescanDomainChangeListener()
        {
        }
        
        /* Gets called for all rescan domain change events. */
        public void domainChanged( DomainChangeEvent e )
        {
            // Any other event type leaves the label unchanged.
            switch( e.getEventType() )
            {
                case 4:
                {
                    m_MainView.getProgressLabel().setMessage( 
                        SalsaResource.getString( "GUI_DISCOVERY_NO_NEW_DEVICES_FOUND" ) );
                    break;
                }
                case 6:
                {
                    m_MainView.getProgressLabel().setMessage( 
                        SalsaResource.getString( "GUI_DISCOVERY_RESCAN_COMPLETED" ) );
                    break;
                }
                default: break;
            }
        }
    }
    
    public RescanAction( MainView mainView, EnableHandler enableHandler, DeviceModel model )
    {
        super( SalsaResource.getString("MENU_ITEM_RESCAN"),
              SalsaResource.getIcon(mainView.getClass(), "ICON_TOOLBAR_RESCAN"));
        
        this.putValue( Action.SHORT_DESCRIPTION, 
                       SalsaResource.getString( "TOOL_TIP_RESCAN" ) );
        
        m_MainView     = mainView;
        m_EnableHandler    = enableHandler;
        m_DeviceView   = mainView.getDeviceView();
        m_DeviceModel  = model;
    }

    public void actionPerformed(ActionEvent e)
    {
        // generate a dialog to confirm selection
        MessageBox rescanDialog = 
            new MessageBox(m_MainView.getContainingWindow(), 
                SalsaResource.getString( "TITLE_RESCAN_CONFIRM" ),
                SalsaResource.getString( "MESSAGE_RESCAN_CONFIRM" ), 
                4, 
                8, 11, true );
        
        // Show the dialog message...
        rescanDialog.setVisible( true );

        // Capture the current selection and the selected server node...
        
        m_DeviceView = m_MainView.getDeviceView();
        // The selection is read after setVisible returns and is put back only if the user
        // confirms.
        m_Selection = m_DeviceView.getSelectedComponent();

        m_DomainNode   = (ServerNode)(m_MainView.getDeviceView().
                             getSelectedNode().getDomainNode());

        // if the response is yes, then go ahead and rescan the
        // device
        if ( rescanDialog.getResponse() == 14 )
        {
            // set the selection back to what it was before the dialog box
            m_DeviceView.setSelectedComponent( m_Selection );

            // Paired with rescanCompleted, which makes the same call with true when the thread
            // finishes.
            m_EnableHandler.enableByEvent( 1, false );

            // select the tree before the node so we get the scroll bar in the right place
            m_DeviceView.getDeviceTree().requestFocus();

            // The thread keeps its own reference to this node, so a later invocation that
            // overwrites m_DomainNode does not change the server being refreshed.
            RescanThread rt = new RescanThread( this, m_DomainNode );
            rt.start();
        }
    }
    
    /**
     * Called from the rescan thread's finally block, whether or not the refresh succeeded.
     */
    public void rescanCompleted()
    {
        m_EnableHandler.enableByEvent( 1, true );
    }
}
