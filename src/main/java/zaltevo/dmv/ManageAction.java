/*
 * Launches the management application for the selected device node, supporting node type 2
 * (storage array, SA) and node type 4 (storage director, SD). actionPerformed classifies the node
 * into m_DeviceType, and launchMgrWindow rejects unmanageable nodes. When the application is not
 * already running, launchMgrWindow may also show warning boxes that must return response 15 for
 * the launch to go ahead. startApp shows progress and a busy window, then starts
 * InvokeManagementAppTask on a background thread together with an InvokeManagementAppComplete
 * handler. The task takes a window offset from a class-wide counter shared by every instance. The
 * handler's done or handleException hides the busy window and writes the final progress message.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;

/**
 * An action to launch the management application for the selected storage array
 * or storage director.
 */
class ManageAction extends AbstractMultipleEnableAction
{

    /**************************************************************************
     * Private inner class that reports the result of invoking the
     * management application from a background thread.
     */
    private class InvokeManagementAppComplete implements BackgroundTaskComplete
    {
        /**
         * The device whose launch is reported. handleException casts it to SADeviceNode or
         * SDDeviceNode according to m_DeviceType, captured with it, so the two must agree.
         */
        DomainNode m_Device;
        /**
         * Copied from the outer field at construction, so a later actionPerformed that changes the
         * outer field cannot alter how this launch is reported.
         */
        int m_DeviceType;

        /**
         * Must be constructed while ManageAction.m_DeviceType still describes this device;
         * startApp does so right after actionPerformed set it.
         */
        public InvokeManagementAppComplete( DomainNode device )
        {
            m_Device = device;
            m_DeviceType = ManageAction.this.m_DeviceType;
        }

        /**********************************************************************
         * This method is called as soon as a task has 'completed'
         */
        public void done()
        {
            // Only slot 0 is filled, with the device name for the launched message.
            Object[] errorFormatOb = new Object[2];
            String errorString = null;

            // Hidden unconditionally, although startApp shows it only when the application was not
            // already running.
            ManageAction.this.m_MainView.displayBusyWindow( false );

            errorFormatOb[0] = m_Device.getName();

            // actionPerformed launches only for SA or SD, so one of these branches normally sets
            // errorString.
            if( m_DeviceType == DEVICE_TYPE_SA )
            {
                errorString = MessageFormat.format( SalsaResource.getString( "MESSAGE_SAM_LAUNCHED" ), 
                                                    errorFormatOb );
            }
            else if( m_DeviceType == DEVICE_TYPE_SD )
            {
                errorString = MessageFormat.format( SalsaResource.getString( "MESSAGE_SDMW_LAUNCHED" ), 
                                                    errorFormatOb );
            }
            ManageAction.this.m_MainView.getProgressLabel().setMessage( errorString );
            ManageAction.this.m_MainView.getProgressLabel().setProgressing( false );
        }

        /**********************************************************************
         * This method is called when an exception is thrown on the thread.
         * This method is called if The exception is not handled by the task
         * itself.
         */
        public void handleException( Exception e )
        {
            // Five slots because the SA class-not-found message fills indices 0 to 4; the SD
            // variant fills only 0 to 3.
            Object[] errorFormatOb = new Object[5];
            String errorString = null;
            String errTitle = null;

            ManageAction.this.m_MainView.displayBusyWindow( false );

            // Three outcomes. A missing management class is reported with a queued, non-blocking
            // message. An instantiation error gets a MessageBox with help topic
            // "recover_unresp_SA". Anything else gets a MessageBox with help topic
            // "dmw.start_error".
            if( e instanceof NodeProviderException )
            {
                NodeProviderException npe
                    = (NodeProviderException)e;

                // if management class is not found, display appropriate message to user
                if( npe.getErrorCode() == NodeProviderException.NO_MANAGEMENT_CLASS )
                {
                    if( m_DeviceType == DEVICE_TYPE_SA )
                    {
                        errTitle = SalsaResource.getString( "TITLE_START_APP_FAILED" );
                        errorFormatOb[0] = VersionStamp.getVersion();
                        errorFormatOb[1] = m_Device.getName();
                        // These casts rely on m_DeviceType agreeing with the node's class; a
                        // mismatch would throw ClassCastException inside the handler.
                        errorFormatOb[2] = ( (SADeviceNode)m_Device ).getFWVersion();
                        errorFormatOb[3] = ( (SADeviceNode)m_Device ).getAppVersion();
                        errorFormatOb[4] = ( (SADeviceNode)m_Device ).getManagementClassName();
                        errorString = MessageFormat.format( 
                                                InternalResource.getString( "MANAGEMENT_CLASS_NOT_FOUND" ),
                                                errorFormatOb );
                    }
                    else if( m_DeviceType == DEVICE_TYPE_SD )
                    {
                        errTitle = SalsaResource.getString( "TITLE_START_SD_APP_FAILED" );
                        errorFormatOb[0] = VersionStamp.getVersion();
                        errorFormatOb[1] = m_Device.getName();
                        errorFormatOb[2] = ( (SDDeviceNode)m_Device ).getCsdSysVer();
                        errorFormatOb[3] = ( (SDDeviceNode)m_Device ).getCsdSysManagementSignature();
                        errorString = MessageFormat.format( 
                                                InternalResource.getString( "SD_MANAGEMENT_CLASS_NOT_FOUND" ),
                                                errorFormatOb );
                    }

                    // Unlike the other branches, this does not build a MessageBox directly; it
                    // hands title and text to the view's message handler.
                    ManageAction.this.m_MainView.getMessageHandler().showMessageLater(
                        1, errTitle, errorString );
                }

                // if class instantiation error occurs, display appropriate message to user also
                else if( npe.getErrorCode() == NodeProviderException.MANAGEMENT_APP_CREATION_ERROR )
                {
                    errorFormatOb[0] = m_Device.getName();

                    if( m_DeviceType == DEVICE_TYPE_SA )
                    {
                        errorString = MessageFormat.format(
                            InternalResource.getString( "CLASS_INSTANTIATION_EXCEPTION" ), errorFormatOb );
                        errTitle = SalsaResource.getString( "TITLE_START_APP_FAILED" );
                    }
                    else if( m_DeviceType == DEVICE_TYPE_SD )
                    {
                        errorString = MessageFormat.format(
                            InternalResource.getString( "SD_CLASS_INSTANTIATION_EXCEPTION" ), errorFormatOb ); 
                        errTitle = SalsaResource.getString( "TITLE_START_SD_APP_FAILED" );
                    }

                    // m_MainFrame is the window captured in the ManageAction constructor, so the
                    // dialog is parented there.
                    MessageBox msgBox = new MessageBox( ManageAction.this.m_MainFrame, errTitle, errorString,
                                                        2, 7,
                                                        11, false );
                    // The cast requires the view's help broker to be a ModalSupportHelpBroker; any
                    // other broker type throws ClassCastException here.
                    msgBox.setHelpID( (ModalSupportHelpBroker)ManageAction.this.m_MainHelpBroker, "recover_unresp_SA" );
                    msgBox.setVisible( true );
                }

                 // if this is an unknown error, display appropriate message to user
                else
                {
                    // Slot 0 takes the exception message and slot 1 the device name, matching the
                    // unknown-error format used below.
                    errorFormatOb[0] = npe.getMessage();
                    errorFormatOb[1] = m_Device.getName();

                    if( m_DeviceType == DEVICE_TYPE_SA )
                    {
                        errTitle = SalsaResource.getString( "TITLE_START_APP_FAILED" );
                        errorString = MessageFormat.format( 
                                                SalsaResource.getString( "MESSAGE_SAM_UNKNOWN_ERROR" ), 
                                                errorFormatOb );
                    }
                    else if( m_DeviceType == DEVICE_TYPE_SD )
                    {
                        errTitle = SalsaResource.getString( "TITLE_START_SD_APP_FAILED" );
                        errorString = MessageFormat.format( 
                                                SalsaResource.getString( "MESSAGE_SDMW_UNKNOWN_ERROR" ), 
                                                errorFormatOb );
                    }

                    MessageBox msgBox = new MessageBox( ManageAction.this.m_MainFrame, errTitle, errorString,
                                                        2, 7,
                                                        11, true );
                    msgBox.setHelpID( (ModalSupportHelpBroker)ManageAction.this.m_MainHelpBroker, "dmw.start_error" );
                    msgBox.setVisible( true );
                }
            }

            // if this is an unknown error, display appropriate message to user
            else
            {
                // For exceptions wrapped by performOp, getMessage returns the original class name,
                // e.g. "java.lang.NullPointerException", because the wrapper's message is set to
                // that name.
                errorFormatOb[0] = e.getMessage();
                errorFormatOb[1] = m_Device.getName();

                if( m_DeviceType == DEVICE_TYPE_SA )
                {
                    errTitle = SalsaResource.getString( "TITLE_START_APP_FAILED" );
                    errorString = MessageFormat.format( 
                                            SalsaResource.getString( "MESSAGE_SAM_UNKNOWN_ERROR" ), 
                                            errorFormatOb );
                }
                else if( m_DeviceType == DEVICE_TYPE_SD )
                {
                    errTitle = SalsaResource.getString( "TITLE_START_SD_APP_FAILED" );
                    errorString = MessageFormat.format( 
                                            SalsaResource.getString( "MESSAGE_SDMW_UNKNOWN_ERROR" ), 
                                            errorFormatOb );
                }

                    // Blocks or not according to the MessageBox flag; the progress label below is
                    // updated only after this call returns.
                    MessageBox msgBox = new MessageBox( ManageAction.this.m_MainFrame, errTitle, errorString,
                                                        2, 7,
                                                        11, true );
                    msgBox.setHelpID( (ModalSupportHelpBroker)ManageAction.this.m_MainHelpBroker, "dmw.start_error" );
                    msgBox.setVisible( true );
            }

            // Slot 0 is reused after the dialog so the status-line launch-error message names the
            // device.
            errorFormatOb[0] = m_Device.getName();

            if( m_DeviceType == DEVICE_TYPE_SA )
            {
                errorString = MessageFormat.format( 
                    SalsaResource.getString( "MESSAGE_SAM_LAUNCH_ERROR" ), errorFormatOb );
            }
            else if( m_DeviceType == DEVICE_TYPE_SD )
            {
                errorString = MessageFormat.format( 
                    SalsaResource.getString( "MESSAGE_SDMW_LAUNCH_ERROR" ), errorFormatOb );
            }
            // Whichever dialog was shown, the progress label ends with the launch-error text and
            // stops its progress indication.
            ManageAction.this.m_MainView.getProgressLabel().setMessage( errorString );
            ManageAction.this.m_MainView.getProgressLabel().setProgressing( false );
        }
    }  // end of private inner class

    /**************************************************************************
     * Private inner class, invokes the management application
     * on a background thread.
     */
    private static class InvokeManagementAppTask extends BackgroundTask
    {
        /**
         * Held for completeness; performOp reads only the copied device type and device.
         */
        private final ManageAction manageAction;
        DomainNode m_Device;
        /**
         * Final copy of the outer device type, taken when the task is built, so the cast in
         * performOp matches the node.
         */
        private final int m_DeviceType;

        /**********************************************************************
         * InvokeManagementAppTask primary constructor.
         */
        public InvokeManagementAppTask( ManageAction manageAction,
                                        DomainNode device, BackgroundTaskComplete backgroundTask )
        {
            // The completion handler passed here receives the outcome of performOp.
            super( backgroundTask );
            this.manageAction = manageAction;
            m_DeviceType = manageAction.m_DeviceType;
            m_Device = device;
        }

        /**************************************************************************
         * Launches the management application on the background thread.
         */
        public void performOp() throws Exception
        {
            Exception e = null;
            NodeProviderException npe = null;

            int location = 0;

            // m_SamLocation is static and shared by all ManageAction instances and their tasks, so
            // the read-and-advance is guarded by the class lock.
            synchronized( ManageAction.class )
            {
                // The counter starts at 25 and advances by 25. Launches get 25, 50, …, 250; after
                // 250 is taken the counter reaches 275, exceeds 250, and resets to 25, so ten
                // offsets cycle.
                location = m_SamLocation;

                m_SamLocation = m_SamLocation + SAM_XY_INCREMENT;

                if( m_SamLocation > ENDING_SAM_XY )
                {
                    m_SamLocation = STARTING_SAM_XY;
                }
            }

            try
            {
                // The same offset is passed as both arguments; an unknown device type calls
                // nothing and the task ends without error.
                if( m_DeviceType == DEVICE_TYPE_SA )
                {
                    ( (SADeviceNode)m_Device ).invokeManagementApp( location, location );
                }
                else if( m_DeviceType == DEVICE_TYPE_SD )
                {
                    ( (SDDeviceNode)m_Device ).invokeManagementApp( location, location );
                }
            }

            catch( Throwable e1 )
            {
                // Catching Throwable also turns Errors into a plain Exception, so handleException
                // receives every failure.
                if( e1 instanceof Exception )
                {
                    e = (Exception)e1;

                    if( e instanceof NodeProviderException )
                    {
                        npe = (NodeProviderException)e;

                        // rethrow management class errors unchanged so that
                        // handleException can report them specifically
                        if( npe.getErrorCode() == NodeProviderException.NO_MANAGEMENT_CLASS
                            || npe.getErrorCode() == NodeProviderException.MANAGEMENT_APP_CREATION_ERROR )
                        {
                            // Rethrown unchanged so handleException can read getErrorCode and pick
                            // the specific message.
                            throw npe;
                        }
                    }

                    // The original stack trace is kept only in trace output, and only when tracing
                    // level 40 is enabled.
                    if( Trace.isTracing( 40 ) )
                    {
                        Trace.printStackTrace( 40, e );
                    }
                    // Only the class name is carried forward; handleException shows it as the
                    // error text.
                    throw new Exception( e.getClass().getName() );
                }
                else
                {
                    if( Trace.isTracing( 40 ) )
                    {
                        Trace.printStackTrace( 40, e1 );
                    }
                    throw new Exception( e1.getClass().getName() );
                }
            }
        }
    }  // end of private inner class

    /**
     * Bounds and step of the shared window-offset cycle used in performOp.
     */
    private static final int STARTING_SAM_XY = 25;
    private static final int ENDING_SAM_XY = 250;
    private static final int SAM_XY_INCREMENT = 25;
    /**
     * m_DeviceType values; UNKNOWN means nothing is launched.
     */
    private static final int DEVICE_TYPE_UNKNOWN = 0;
    private static final int DEVICE_TYPE_SA = 1;
    private static final int DEVICE_TYPE_SD = 2;
    /**
     * Class-wide next offset, read and advanced only under the ManageAction.class lock in
     * performOp.
     */
    private static int m_SamLocation = STARTING_SAM_XY;

    /**
     * Supplies the selection, message handler, progress label and busy window used throughout.
     */
    MainView m_MainView;

    DeviceModel m_DeviceModel;

    /**
     * Set on each actionPerformed and copied by the background task and by its completion
     * handler when they are created.
     */
    private int m_DeviceType = DEVICE_TYPE_UNKNOWN;

    /**
     * Captured once in the constructor and used as the parent of every MessageBox.
     */
    Window m_MainFrame;
    HelpBroker m_MainHelpBroker;

    // ************************************************************************
    public ManageAction( MainView mainView, DeviceModel deviceModel )
    {
        // Menu text and toolbar icon come from resources; the icon is looked up relative to the
        // main view's class.
        super( SalsaResource.getString( "MENU_ITEM_MANAGE" ),
            SalsaResource.getIcon( mainView.getClass(), "ICON_TOOLBAR_MANAGE" ) );
        this.putValue( javax.swing.Action.SHORT_DESCRIPTION, SalsaResource.getString( "TOOL_TIP_MANAGE" ) );

        m_MainView = mainView;
        m_DeviceModel = deviceModel;
        // Read once here; later changes to the view's window or help broker are not picked up.
        m_MainFrame = m_MainView.getContainingWindow();
        m_MainHelpBroker = m_MainView.getHelpBroker();
    }

    // ************************************************************************
    public void actionPerformed( ActionEvent e )
    {
        DomainNode devNode = null;

        // getSelectedNode is dereferenced directly, so a selection must exist; only its domain
        // node may be null.
        devNode = m_MainView.getDeviceView().getSelectedNode().getDomainNode();

        if( devNode == null )
        {
            return;
        }

        // node type 2 is a storage array, node type 4 a storage director
        if( devNode.getNodeType() == 2 )
        {
            // The field is overwritten on every action, including with UNKNOWN, before any launch
            // decision.
            m_DeviceType = DEVICE_TYPE_SA;
        }
        else if( devNode.getNodeType() == 4 )
        {
            m_DeviceType = DEVICE_TYPE_SD;
        }
        else
        {
            m_DeviceType = DEVICE_TYPE_UNKNOWN;
        }

        if( m_DeviceType != DEVICE_TYPE_UNKNOWN )
        {
            // launchMgrWindow and startApp read m_DeviceType, so it must be set before this call.
            launchMgrWindow( devNode );
        }
    }

    /**************************************************************************
     * launchMgrWindow()
     */
    private void launchMgrWindow( DomainNode nodeToBeManaged )
    {
        String errTitle = null;
        String errMsg = null;

        // if node is not manageable, do not allow a user to manage.
        if( !nodeToBeManaged.isManageable() )
        {
            // An unmanageable node gets a blocking message and the launch stops; the name is
            // appended to the text, not formatted into it.
            if( m_DeviceType == DEVICE_TYPE_SA )
            {
                errTitle = SalsaResource.getString( "TITLE_INVOKE_MANAGEMENT_CLASS_FAILED" );
                errMsg = SalsaResource.getString( "MESSAGE_INVOKE_MANAGEMENT_CLASS_FAILED" )
                         + nodeToBeManaged.getName();
            }
            else if( m_DeviceType == DEVICE_TYPE_SD )
            {
                errTitle = SalsaResource.getString( "TITLE_INVOKE_SD_MANAGEMENT_CLASS_FAILED" );
                errMsg = SalsaResource.getString( "MESSAGE_INVOKE_SD_MANAGEMENT_CLASS_FAILED" )
                         + nodeToBeManaged.getName();
            }

            // The return after this call means no task or busy window is started for this node.
            m_MainView.getMessageHandler().showMessageAndWait(
                1, errTitle, errMsg );
            return;
        }

        // if application is already running, skip the warnings
        if( !( nodeToBeManaged.isManagementAppRunning() ) )
        {
            // if management information incomplete, warn
            if( m_DeviceType == DEVICE_TYPE_SA
                && ( (SADeviceNode)nodeToBeManaged ).hasIncompletePath() )
            {
                // The incomplete-path check applies only to storage arrays. Any response other
                // than 15 ends the launch.
                MessageBox msgBox = new MessageBox( m_MainFrame,
                    SalsaResource.getString( "TITLE_PARTIALLY_MANAGED_NOTICE" ),
                    SalsaResource.getString( "LABEL_PARTIALLY_MANAGED_NOTICE" ),
                    3, 24,
                    11, true );
                msgBox.setHelpID( (ModalSupportHelpBroker)m_MainHelpBroker, "incomplete_path" );
                msgBox.setVisible( true );
                // Checked after setVisible returns, which relies on the box having collected the
                // user's response by then.
                if( msgBox.getResponse() != 15 )
                {
                    return;
                }
            }

            // if node unresponsive, warn
            if( nodeToBeManaged.getStatus() == 4 )
            {
                // This warning applies to both device types; the texts differ, but both use help
                // topic "recover_unresp_SA".
                if( m_DeviceType == DEVICE_TYPE_SA )
                {
                    errTitle = SalsaResource.getString( "TITLE_UNRESPONSIVE_STORAGE_ARRAY" );
                    errMsg = SalsaResource.getString( "LABEL_SAM_UNRESPONSIVE_STORAGE_ARRAY" );
                }
                else if( m_DeviceType == DEVICE_TYPE_SD )
                {
                    errTitle = SalsaResource.getString( "TITLE_UNRESPONSIVE_DIRECTOR" );
                    errMsg = SalsaResource.getString( "LABEL_SDMW_UNRESPONSIVE_DIRECTOR" );
                }

                MessageBox msgBox = new MessageBox( m_MainFrame, errTitle, errMsg,
                    3, 24,
                    11, true );
                msgBox.setHelpID( (ModalSupportHelpBroker)m_MainHelpBroker, "recover_unresp_SA" );
                msgBox.setVisible( true );
                // As with the previous notice, only response 15 lets the launch continue to
                // startApp.
                if( msgBox.getResponse() != 15 )
                {
                    return;
                }
            }
        }

        // start the management application.
        startApp( nodeToBeManaged );
    }

    /**************************************************************************
     * startApp()
     */
    private void startApp( DomainNode device )
    {
        Object[] errorFormatOb = new Object[5];
        String errorString = null;

        // The task is started in both cases, but the progress and busy window are set only when no
        // application is running yet.
        if( !device.isManagementAppRunning() )
        {
            m_MainView.getProgressLabel().setProgressing( true );
            errorFormatOb[0] = device.getName();

            if( m_DeviceType == DEVICE_TYPE_SA )
            {
                errorString = MessageFormat.format( SalsaResource.getString( "MESSAGE_SAM_LOADING" ),
                                                    errorFormatOb );
            }
            else if( m_DeviceType == DEVICE_TYPE_SD )
            {
                errorString = MessageFormat.format( SalsaResource.getString( "MESSAGE_SDMW_LOADING" ),
                                                    errorFormatOb );
            }
            m_MainView.getProgressLabel().setMessage( errorString );
            m_MainView.displayBusyWindow( true );
        }

        // Both the handler and the task copy m_DeviceType during these two constructions, so they
        // agree on the device kind.
        BackgroundTaskComplete appCompleteTask = new InvokeManagementAppComplete( device );

        InvokeManagementAppTask appTask = new InvokeManagementAppTask( this, device, appCompleteTask );
        // Returns at once; the outcome arrives later through appCompleteTask.
        appTask.start();
    }

}
