package zaltevo.v0840api09.sam.toolsbroker.resetcontroller;

import zaltevo.trace.Trace;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.v0840api09.sam.ParentModalDialog;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.ResetCntrlEvent;
import zaltevo.v0840api09.sam.jal.ResetCntrlEventListener;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

/**
 * Not a window. It shows a BusyWindow while a BackgroundTask asks the facade to reset one
 * controller. It also acts as that task's completion callback and as the listener for reset
 * progress events.
 */
class ResetCntrlProgressDialog implements BackgroundTaskComplete, ResetCntrlEventListener {
	private static final String CONTROLLER_A_SLOTNAME = "A";
	private static final String CONTROLLER_B_SLOTNAME = "B";
	
    /**
     * State - Reset Command Sent. 
     */
    private static final int RESET_COMMAND_SENT = 1;
    
    /**
     * State - Reset Command sending to controller. 
     */
    private static final int RESET_COMMAND_SENDING = 2;
    
    /**
     * State - Reboot started
     */
    private static final int STARTED_REBOOT = 3;
    
	/**
	 * State - Reboot is Done 
	 */
	private static final int REBOOT_DONE = 4;
	
	/**
	 * State - Initial state 
	 */
	private static final int INIT = 5;
	
	/**
	 * Current Progress state
	 */
	private int m_ProgressStatus = INIT;
	
	/**
	 * Has the reset completed
	 */
	private boolean m_ResetComplete = false;
	
	/**
	 * Slot name of the controller being reset
	 */
	private String m_ControllerSlot = null;
	
	/**
	 * The storage array facade
	 */
	StorageArrayFacade m_StorageArrayFacade;
	
	/**
	 * ControllerInfo of the controller selected for reset
	 */
	ControllerInfo m_ControllerInfo = null;
	
	/**
	 * Reference to Busy Window
	 */
	private BusyWindow m_BusyWindow = null;
	
	/**
	 * Reference to parent window
	 */
	private Window m_ParentWidnow = null;
	
	/**
	 * A reference to the current event
	 */
	private ResetCntrlEvent m_ResetEvent = null;
	
	/**
	 * Reset controller A
	 */
	private boolean m_ResetCntlA;
	
	/**
	 * Reset controller B
	 */
	private boolean m_ResetCntlB;
	
	/**
	 * Constructor; picks the controller to reset.
	 *
	 * @param parent the parent window
	 * @param saf StorageArrayFacade
	 * @param resetCntlA reset Controller A
	 * @param resetCntlB reset Controller B
	 */
	ResetCntrlProgressDialog(Window parent, StorageArrayFacade saf, boolean resetCntlA, boolean resetCntlB){
		m_ParentWidnow = parent;
		m_ResetCntlA = resetCntlA;
		m_ResetCntlB = resetCntlB;
		m_StorageArrayFacade = saf;
	StorageArrayInfo storageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();    
	ControllerInfo[] controllerInfos = storageArrayInfo.getControllerInfos();    
	
	// The first controller that matches a selected slot wins. If no slot matches, m_ControllerInfo
	// stays null and is still passed to resetController.
	for(int cntIndex=0; cntIndex < controllerInfos.length; cntIndex++){
		if((controllerInfos[cntIndex]).getControllerSlotName().equals("A") && m_ResetCntlA==true){
			m_ControllerInfo = controllerInfos[cntIndex];
			m_ControllerSlot = CONTROLLER_A_SLOTNAME;
			break;
		}
		else if((controllerInfos[cntIndex]).getControllerSlotName().equals("B") && m_ResetCntlB==true){
			m_ControllerInfo = controllerInfos[cntIndex];
			m_ControllerSlot = CONTROLLER_B_SLOTNAME;
			break;
		}    
	}
	}
	
	 
    /**
     * @see zaltevo.dmv.util.BackgroundTaskComplete#done()
     */
    public void done() {
	// Nulling the reference means the busy window gets only one closing event, even if both done
	// and handleException run.
	if( m_BusyWindow != null ){
	    m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
	    m_BusyWindow = null;
	}
	m_ResetComplete = true;
    }
    
    
    public void handleException(Exception exception){
    	Object[] argStrings2 = {null,null};
    	Object[] argStrings1 = {null};
       	if( m_BusyWindow != null ){
    	    m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
    	    m_BusyWindow = null;
    	}
    	//Update status
    	argStrings1[0] = m_ControllerSlot;
    	// The reset counts as complete on failure too.
    	m_ResetComplete = true;
    	if( Trace.isTracing(79) ){
    		Trace.println(79, "Exception in Reset Storage Array: Controller " + m_ControllerSlot );
    		}
    	Trace.printStackTrace(79, exception);
    	String dialogTitle = Resource.getString("RESET_FAILED_DIALOG_TITLE");
    	String dialogMessage = null;
    	if( exception instanceof ManagementOperationFailedException ){
    		int errorValue = ((ManagementOperationFailedException)exception).getJALReturnCode().getValue();
    		// For return code 1009, the slot-specific message is used only if the last progress
    		// event put the state at RESET_COMMAND_SENT. Otherwise the generic text for the code
    		// is shown.
    		if(errorValue==1009 ){
    			if(m_ProgressStatus == RESET_COMMAND_SENT){
    				dialogMessage = MessageFormat.format(Resource.getString("RESET_SENT_NO_PATH_ERRMSG"), argStrings1);
    			}
    			else{
    				dialogMessage = SamResource.getErrorString(((ManagementOperationFailedException)exception).getJALReturnCode());
    			}
    		}
    		else if(errorValue==1005 ){
    			argStrings1[0] = m_ControllerSlot;
    			dialogMessage = MessageFormat.format(Resource.getString("RESET_TIMEOUT_ERRMSG"), argStrings1);
    		}
    		else{
    			dialogMessage = SamResource.getErrorString(((ManagementOperationFailedException)exception).getJALReturnCode());
    		}
    	}
    	else{
    		// Exceptions that are not from the management layer show the slot as {0} and the
    		// exception message as {1}. The message may be null.
    		argStrings2[0] = m_ControllerSlot;
    		argStrings2[1] = exception.getMessage();
    		dialogMessage = MessageFormat.format(Resource.getString("UNKNOWN_EXCEPTION_MSG"), argStrings2);
    	}
    	
    	//Display a dialog on error conditions
    	MessageBox dialog = new MessageBox(m_ParentWidnow,  
    			dialogTitle, dialogMessage, 18,
    			4, 10);
    	argStrings1[0] = m_ControllerSlot;
    	dialog.setVisible(true);
    }
    
    
    /**
     * @see zaltevo.v0840api09.sam.jal.ResetCntrlEventListener#resetUpdated(ResetCntrlEvent)
     */
	
	public void resetUpdated(ResetCntrlEvent event) {
		// The event must be stored before updateEvent, which reads it from the field.
		m_ResetEvent = event;
		updateEvent();
		Trace.println(60, "Received event " + event);
	}
	
	/**
	 * Starts the reset if <code>visible</code> is <code>true</code>.
	 *
	 * @param visible if <code>true</code>, the reset is started
	 */
	
	public void setVisible(boolean visible) {
	    // false does nothing; there is nothing to hide.
	    if( visible )
		startTheReset();
	}
	
	/**
	 * Helper method used to start the reset. 
	 */
	
	private void startTheReset() {
	    // The busy window is shown before the task starts, so done or handleException always has a
	    // window to close.
	    m_BusyWindow = new BusyWindow(m_ParentWidnow);
	    m_BusyWindow.setVisible(true);
		BackgroundTask task = new BackgroundTask(this ){
		    public void performOp() throws Exception {
			Trace.println(60, "startTheReset m_ControllerInfo"+ m_ControllerInfo);
			m_StorageArrayFacade.resetController(m_ControllerInfo,ResetCntrlProgressDialog.this);
		    }
		};
		task.start();
	}
	
	/**
	 * Update status depending on received event. 
	 */
	
	private void updateEvent() {
		int eventType = m_ResetEvent.getEventType();
		// The state numbers do not follow event order; event type 3 maps to RESET_COMMAND_SENT,
		// value 1. Unknown event types leave the state unchanged.
		switch(eventType) {
		case 0:
			m_ProgressStatus = RESET_COMMAND_SENDING;
			break;
		case 1:
			m_ProgressStatus = STARTED_REBOOT;
			break;
		case 2:
			m_ProgressStatus = REBOOT_DONE;
			break;
		case 3:
			m_ProgressStatus = RESET_COMMAND_SENT;
			break;
		}
	}
}
