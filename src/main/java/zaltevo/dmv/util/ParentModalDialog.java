/*
 * Base dialog that imitates modality toward one parent window: showing it disables the parent, and
 * hiding or disposing it enables the parent again and brings it forward. Closing is routed through
 * WINDOW_CLOSING events, from the Escape key or the window frame, to closeWindow, which hides and
 * disposes; the default close operation is DO_NOTHING_ON_CLOSE, so only that path acts. A listener
 * on the parent closes the dialog along with it and, on Windows, keeps the dialog in front when
 * the parent is activated. Text fields get select-all on focus, and repeated show, hide or dispose
 * calls are logged through Trace.
 */
package zaltevo.dmv.util;

import zaltevo.trace.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public abstract class ParentModalDialog extends JDialog
{
  Window m_ParentToDialog;
  /**
   * When true, setVisible(true) also turns on real JDialog modality through super.setModal, since
   * this class's own setModal override does nothing.
   */
  boolean m_IsSystemModal = false;
  EscapeListener m_EscapeListener = new EscapeListener();
  SymWindow m_WindowListener = new SymWindow(this);
  /**
   * Set after the first addNotify so the inset adjustment runs only once, even if addNotify is
   * called again.
   */
  boolean m_ComponentsAdjusted = false;
  private WindowListener m_ParentListener;
  private JComponent m_FocusComponent = null;
  private boolean m_IsWindows = false;
  private JComponent m_EscapeListenerComponent = null;
  private JRootPane m_RootPane = null;
  /**
   * Guards only the logging in dispose; the cleanup steps run again on every call.
   */
  private boolean m_IsDisposed = false;

  /** Sets up focus control for JtextFields */
  private TextFieldFocusManager m_TextFieldFocusManager = null;
  
  /**
   * ParentModalDialog constructor
   */
  public ParentModalDialog(Window parent)
  {
    Image image = null;
    // The implicit no-argument JDialog constructor gives this dialog Swing's shared hidden owner
    // frame. Only a Frame parent supplies an icon for it; a Dialog parent or null leaves that
    // frame's icon unchanged.
    Frame anonymousParentFrame = (Frame) getParent();

    if (parent instanceof Frame)
    {
      image = ((Frame) parent).getIconImage();
    }
  
    if (image != null)
    {
      anonymousParentFrame.setIconImage(image);
    }
  
    m_ParentToDialog = parent;
  
    if (parent != null)
    {
      m_ParentListener = new ParentWindowListener(this);
      parent.addWindowListener(m_ParentListener);
    }
  
    addWindowListener(m_WindowListener);
    m_RootPane = getRootPane();
    // Escape anywhere in the focused dialog dispatches WINDOW_CLOSING, which SymWindow turns into
    // closeWindow.
    m_RootPane.registerKeyboardAction(m_EscapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Closing from the window frame still fires windowClosing, so it too goes through closeWindow.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }
  
  /** alternate ParentModalDialog constructor */
  public ParentModalDialog(Window parent, boolean isModal)
  {
    this(parent);
    // Set after this(parent) so that setVisible applies true modality when the dialog is shown.
    m_IsSystemModal = isModal;
  }

  /**
   * addEscapeListener method.
   */
  public void addEscapeListener(JComponent comp)
  {
    comp.registerKeyboardAction(m_EscapeListener, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Only the last component passed is remembered, so dispose unregisters Escape from that one
    // alone.
    m_EscapeListenerComponent = comp;
  }
  
  /**
   * override of addNotify method in superclass (Container).
   */
  public void addNotify()
  {
    Point point;
    
    // The size set before the peer exists is treated as the content size; once insets are known
    // the window grows by them and content-pane children shift by the left and top insets. For
    // example 300 by 200 with insets 4, 23, 4, 4 becomes 308 by 227, and each child moves by (4,
    // 23).
    Dimension d = getSize();
    
    super.addNotify();

    if (m_ComponentsAdjusted)
    {
      return;
    }
    
    setSize(getInsets().left + getInsets().right + d.width,
            getInsets().top + getInsets().bottom + d.height);
    
    Component[] components = getContentPane().getComponents();

    for (int i = 0; i < components.length; i++)
    {
      point = components[i].getLocation();
      point.translate(getInsets().left, getInsets().top);
      components[i].setLocation(point);
    }
  
    m_ComponentsAdjusted = true;
  }

  /**
   * closeWindow method.
   */
  protected void closeWindow()
  {
    // Hiding first lets setVisible(false) enable and raise the parent before the window is
    // released.
    setVisible(false);
    dispose();
  }

  private void connectTextFieldManagers()
  {
    Component curComponent = null;
    // Walks the content pane breadth first; a JTextField is matched before the Container test, so
    // its own children are not visited. Only fields present at the first show are hooked.
    ArrayList componentsToCheck =
      new ArrayList(Arrays.asList(getContentPane().getComponents()));

    while (!componentsToCheck.isEmpty())
    {
      curComponent = (Component)componentsToCheck.remove(0);

      if (curComponent instanceof JTextField)
      {
	((JTextField)curComponent).addFocusListener(m_TextFieldFocusManager);
      }
      else if (curComponent instanceof Container)
      {
        componentsToCheck.addAll(Arrays.asList(
	                         ((Container)curComponent).getComponents()));
      }
    }
  }
  
  /**
   * dispose method, called when no longer needed by owner window.
   */
  public void dispose()
  {
    if (m_IsDisposed)
    {
      // A repeated dispose is logged with a stack trace but still falls through to the cleanup
      // below.
      if (Trace.isTracing(33))
      {
        Trace.println(33, "dispose called on an already disposed"
                                     + " object - " + getClass().getName()
                                     + '@' + Integer.toHexString(hashCode()));
	Trace.printStackTrace(33, new Throwable());
      }
    }
    else
    {
      if (Trace.isTracing(33))
      {
        Trace.println(33, "dispose called on " + getClass().getName()
                                     + '@' + Integer.toHexString(hashCode()));
      }
      
      m_IsDisposed = true;
    }

    if (m_ParentToDialog != null)
    {
      // The parent is enabled here only if the dialog is still showing; an earlier
      // setVisible(false) has already done it.
      if (isVisible())
      {
        m_ParentToDialog.setEnabled(true);
      }
      //Stop listening to the parent window
      m_ParentToDialog.removeWindowListener(m_ParentListener);
    }
    
    // Because m_RootPane is nulled below, removeAllListeners must be called, if at all, before
    // dispose.
    m_ParentListener = null;
    removeWindowListener(m_WindowListener);
    m_WindowListener = null;
  
    if (m_EscapeListenerComponent != null)
    {
      m_EscapeListenerComponent.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
    }
  
    if (m_RootPane != null)
    {
      m_RootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0, false));
      m_RootPane = null;
    }
  
    m_EscapeListener = null;
    m_TextFieldFocusManager = null;
    super.dispose();
  }

  /**
   * getParentListener method, returns window listener for this dialog's parent
   * @return java.awt.event.WindowListener
   */
  public java.awt.event.WindowListener getParentListener()
  {
    return m_ParentListener;
  }

  /**
   * removeAllListeners method.
   */
  public void removeAllListeners()
  {
    // Leaves the parent listener, and the Escape binding on any component given to
    // addEscapeListener, in place.
    removeWindowListener(m_WindowListener);
    m_RootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0, false));
  }

  /**
   * setInitialFocusTo method.
   */
  public void setInitialFocusTo(JComponent focusComponent)
  {
    m_FocusComponent = focusComponent;
  }

  /**
   * setModal method.
   */  
  public void setModal(boolean b)
  {

  }

  /**
   * setParentListener method to set the parent listener for this dialog
   */
  public void setParentListener(WindowListener parentListener)
  {
    // Requires a non-null parent; the old listener is removed first, so the parent never holds
    // both.
    m_ParentToDialog.removeWindowListener(m_ParentListener);
   
    m_ParentListener = parentListener;
    m_ParentToDialog.addWindowListener(m_ParentListener);
  }

  /**
   * setResizable method.
   */    
  public void setResizable(boolean resizable)
  {

  }

  /**
   * setVisible method. overrides setVisible method in superclass
   */
  public void setVisible(boolean b)
  {
    // os.name is read on every show; m_IsWindows is only ever set to true, here, and
    // ParentWindowListener checks it.
    String osName = System.getProperty("os.name");
    
    if (b)  //displaying the window
    {
      // The focus manager is created and attached only once, on the first show.
      if (m_TextFieldFocusManager == null)
      {
	m_TextFieldFocusManager = new TextFieldFocusManager(this);
	connectTextFieldManagers();
      }

      if (isVisible())
      {
        if (Trace.isTracing(33))
        {
          Trace.println(33, "setVisible(true) called on an " +
                                       "already visible object " +
			               getClass().getName() + '@' +
	                               Integer.toHexString(hashCode()));
          Trace.printStackTrace(33, new Throwable());
        }
      }
      else if (Trace.isTracing(33))
      {
        Trace.println(33, "setVisible(true) called on " +
                                     getClass().getName() + '@' +
	                             Integer.toHexString(hashCode()));
      }

      if (osName.indexOf("Windows") != -1)
      {
        m_IsWindows = true;
      }
      
      if (m_ParentToDialog != null)
      {
        // Disabling the parent blocks its input while the dialog is up; this stands in for
        // modality when m_IsSystemModal is false.
        m_ParentToDialog.setEnabled(false);
	setLocationRelativeTo(m_ParentToDialog);
      }
      
      if (m_IsSystemModal)
      {
	// Must be set before super.setVisible(true) so that the show call blocks until the dialog is
	// hidden.
	super.setModal(true);
      }
    }
    else //hiding the window
    {
      if (isVisible() == false)
      {
        if (Trace.isTracing(33))
        {
          Trace.println(33, "setVisible(false) called on an " +
                                       "aready invisible" +
	                               getClass().getName() + '@' +
				       Integer.toHexString(hashCode()));
	  Trace.printStackTrace(33, new Throwable());
	}
      }
      else if (Trace.isTracing(33))
      {
        Trace.println(33, "setVisible(false) called on " +
                                     getClass().getName() + '@' +
				     Integer.toHexString(hashCode()));
      }
      
      if (m_ParentToDialog != null)
      {
        //No matter what window is closing, the parent window needs to be enabled
        m_ParentToDialog.setEnabled(true);
        // toFront returns the parent to the top of the window stack once the dialog goes away.
        m_ParentToDialog.toFront();
      }
    }
    
    // Called last in both branches, so the parent's state is adjusted before the dialog actually
    // appears or disappears.
    super.setVisible(b);
  }

  class EscapeListener implements ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      // Uses the same WINDOW_CLOSING path as the frame's close button, so a subclass that
      // overrides closeWindow handles Escape as well.
      dispatchEvent(new WindowEvent (ParentModalDialog.this, WindowEvent.WINDOW_CLOSING));
    }
  }

  static class SymWindow extends WindowAdapter
  {
	  private final ParentModalDialog dialog;
	  
	  SymWindow(final ParentModalDialog dialog)
	  {
		this.dialog = dialog;
	  }
	  
    public void windowClosing(java.awt.event.WindowEvent event)
    {
      // closeWindow is protected, so subclass overrides decide what closing does.
      dialog.closeWindow();
    }

    public void windowOpened(WindowEvent event)
    {
      //If an initial focus component has been set then let's give it the focus
      if (dialog.m_FocusComponent != null)
      {
	dialog.m_FocusComponent.requestFocus();
      }
    }
  }

  /**
   * Listens to the parent window so this dialog is brought to the front
   * when the parent is activated on Windows, and is closed along with it.
   */
  static class ParentWindowListener extends WindowAdapter
  {
	private final ParentModalDialog dialog;
	
    ParentWindowListener(ParentModalDialog dialog)
    {
    	this.dialog = dialog;
    }
    
    public void windowActivated(WindowEvent event)
    {
      // Acts only on Windows and only while the dialog is shown; the dialog is raised, focused and
      // sent a synthetic activation event.
      if (dialog.isVisible() && dialog.m_IsWindows)
      {
	dialog.toFront();
	dialog.requestFocus();
	dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_ACTIVATED));
      }
    }

    public void windowClosing(WindowEvent event)
    {
      // Closing the parent takes the dialog down with it; hiding first re-enables the parent.
      dialog.setVisible(false);
      dialog.dispose();
    }
  }
  
  private static class TextFieldFocusManager extends FocusAdapter
  {
        private final ParentModalDialog dialog;
	TextFieldFocusManager(ParentModalDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * Selecting all text on focus lets typed input replace the field's content; the cast holds
	 * because connectTextFieldManagers attaches this listener only to JTextFields.
	 */
	public void focusGained(FocusEvent e)
        {
	  ((JTextField)e.getComponent()).selectAll();
	}
  }
}
