package zaltevo.dmv;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Shared status label. The text is always changed on the event dispatch thread, while the user
 * count and cleared flag are guarded by m_Lock.
 */
public class DMVProgressLabel extends JLabel {

    //The label is only cleared if this equals zero
    private int m_CountOfUsers;

    //This flag defaults to true. Thus a clearLabel before any setMessage
    //does nothing.
    private boolean m_LabelClearedFlag;
    
    private Object m_Lock;

    public DMVProgressLabel() {
	super();
	setFont(new Font("dialog", Font.PLAIN, 12));

	m_CountOfUsers = 0;
	m_LabelClearedFlag = true;
	m_Lock = new Object();
    }


/** The methods in this class may be called from separate threads
 * like expandDeviceNode and autoDiscovery, therefore they are synchronized.
 */

/** Clear the label, but only if no one else is using it and it is not
 * already cleared.
 */
public void clearLabel() {
      
    synchronized(m_Lock) {

	    // Clears only when no registered user remains and a message was set since the last clear.
	    if(m_CountOfUsers == 0) {
	        if(m_LabelClearedFlag == false) {
	        
		    SwingUtilities.invokeLater(new UpdateLabelRun(""));
		    m_LabelClearedFlag = true;
		}
	    }		
    }
}

/**Displays the specified text on the label no matter how many users
 */
public void setMessage(String text) {

     synchronized(m_Lock) {

        //The text is changed later on the event dispatch thread, since
        //more than one thread may change the text on the progress label.
        SwingUtilities.invokeLater(new UpdateLabelRun(text));

        m_LabelClearedFlag = false;
        this.setForeground(UIManager.getColor("textText"));
    }
}

/**Registers or unregisters a user of this DMVProgressLabel.
 * If true, then one more user and the clear by other threads would fail.
 * False one less user.
 */
public void setProgressing(boolean status) {

	synchronized(m_Lock) {

	    // Each setProgressing(true) needs a matching setProgressing(false). Otherwise the count
	    // never returns to zero and clearLabel never clears.
	    if(status == true) {	        
	        m_CountOfUsers++;
	    }
	    else if (status == false){
	        m_CountOfUsers--;
	    }
    }
}

/** Changes the label text on the event dispatch thread.
 */
private class UpdateLabelRun implements Runnable {
    
    String m_Message;
    
    public UpdateLabelRun(String text) {
        m_Message = text;
    }
    
    /** Set the text in this method */
    public void run() {
        setText(m_Message);
    }
}

};
