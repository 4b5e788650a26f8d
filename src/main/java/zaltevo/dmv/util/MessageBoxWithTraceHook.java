/*
 * Extends the message box so that Ctrl-T, pressed anywhere in its focused window, opens a
 * TraceDialog owned by the box, and grows the box to a minimum size chosen from the os.name system
 * property. Both constructors register the same keystroke on the button panel and then size the
 * box. dispose removes that keystroke before the base class releases the window.
 */
package zaltevo.dmv.util;

import zaltevo.trace.TraceDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class MessageBoxWithTraceHook extends MessageBox
{
  /**
   * Minimum width and base minimum height in pixels; dimMessageBox adds a per-platform extra
   * height to MIN_HEIGHT.
   */
  private static final int MIN_WIDTH = 400;
  private static final int MIN_HEIGHT = 450;
  
  private class TraceListener implements ActionListener
  {
    TraceListener()
    {
	}
	  
	public void actionPerformed(ActionEvent e)
	{
	      showTrace();
	}
  }
  
  public MessageBoxWithTraceHook(Window parent,
		                 String   title,
                                 String   message,
                                 Icon     alertIcon,
                                 int      buttonConfig,
                                 int      defaultButton)
  {
	super(parent, title, message, alertIcon, buttonConfig, defaultButton);

	// Register for Ctrl-T keyboard accelerator
	m_ButtonPanel.registerKeyboardAction(new TraceListener(),
			                     KeyStroke.getKeyStroke(KeyEvent.VK_T, 
	                                     InputEvent.CTRL_MASK, false),
					     JComponent.WHEN_IN_FOCUSED_WINDOW);
	// Runs after the super call, so getSize() here is the size the base constructor left, and any
	// dimension already above the minimum is kept.
	dimMessageBox();
  }
  
  public MessageBoxWithTraceHook(Window parent,
          String   title,
          String   message,
          Icon     alertIcon,
          Icon     companyLogo,
          int      buttonConfig,
          int      defaultButton)
  {
	super(parent, title, message, alertIcon, companyLogo, buttonConfig,
			defaultButton);
	
	// Register for Ctrl-T keyboard accelerator
	m_ButtonPanel.registerKeyboardAction(new TraceListener(),
			                     KeyStroke.getKeyStroke(KeyEvent.VK_T, 
	                                     InputEvent.CTRL_MASK, false),
					     JComponent.WHEN_IN_FOCUSED_WINDOW);
    dimMessageBox();
  }

  public void dispose()
  {
	// The keystroke must match the registered one exactly (T with Ctrl, firing on press) for the
	// binding to be removed.
	m_ButtonPanel.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_T, 
			                       InputEvent.CTRL_MASK, false));
	super.dispose();
  }

  private void dimMessageBox()
  {
    String name = System.getProperty("os.name");

  // HP-UX and UNIX_SV get a taller minimum height
    
    if (name.indexOf("HP-UX") != -1)
    {
      // For example a 300 by 200 box on HP-UX becomes 400 by 580.
      setSize(Math.max(getSize().width, MIN_WIDTH),
		      Math.max(getSize().height, MIN_HEIGHT + 130));
	    }
	    else if(name.indexOf("UNIX_SV") != -1)
	    {
		setSize(Math.max(getSize().width, MIN_WIDTH),
				Math.max(getSize().height, MIN_HEIGHT + 170));
	    }
	    else if(name.indexOf("Irix") != -1)
	    {
		// Irix gets a fixed 440 by 650 size whatever the current size, while the other branches
		// only ever enlarge.
		setSize(440, MIN_HEIGHT + 200);
	    }
	    else
	  {
	
	    setSize(Math.max(getSize().width, MIN_WIDTH),
			Math.max(getSize().height, MIN_HEIGHT));
	  }
  }

  private void showTrace()
  {
    TraceDialog dialog = new TraceDialog(this);
    
    dialog.setVisible(true);
  }
}
