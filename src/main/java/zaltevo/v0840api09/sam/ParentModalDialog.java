package zaltevo.v0840api09.sam;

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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
  * This class provides functionality for the various modal dialogs that
  * are present throughout the application.  It extends JDialog and is
  * intended to be extended itself. No subclass should ever call setModal
  * directly, it is much better to call setVisible and have this class
  * figure out how the language is handling modality. Subclasses should
  * call dispose when the subclass is done with any modality whatsoever.
  * In almost all cases the subclass will want to override the closeWindow
  * method.  Decisions on when to put focus on a component will be handled
  * by this class, as well as closing when the user hits ESC.
  */
public class ParentModalDialog extends JDialog implements SamSourceProvider
{
    /**
     * The window that we are a dialog of.
     * <p>
     */
    Window m_ParentToDialog;

    /**
     * Is this dialog the parent for a window that is system modal, and
     * thus impacting the entire machine?
     */
    boolean m_IsSystemModal = false;

    /**
     * The escape listener registered with the RootPane of this dialog.
     */
    EscapeListener m_EscapeListener = null;

    /**
     * Since we are a JDialog and some platforms have a bug that causes the
     * components to be located based on 0 origin, instead of being relative
     * to the size of the borders of the dialog. We never know when addNotify
     * has been called on a JDialog that's about to be shown, so we provide
     * logic to adjust the location of the components in this dialog so that
     * they are relative to our insets.  It only needs to happen once, so
     * here's the flag to indicate we've done it.
     */
    boolean m_ComponentsAdjusted = false;

    /**
     * Listener on the parent window.
     */
    private ParentWindowListener m_ParentListener;
    /**
     * Subclasses will want to request focus on a certain component for this
     * dialog. Set via setInitialFocusTo, this is the variable that holds the
     * component that initial focus will be requested on.
     */
    private JComponent m_FocusComponent = null;

    /**
     * flag to tell if it's the windows platform
     */
    private boolean m_IsWindows = false;

    /**
     * Window listener objects.
     */
    private SymWindow m_WindowListener = null;
    /**
     * The root pane of this JDialog.
     */
    private JRootPane m_RootPane = null;


    /**
     * Focus Manager for all the text fields in this modal dialog.
     */
    private TextFieldFocusManager m_TextFieldFocusManager = null;

    /**
     * This contains all the components that have keyListeners dealing with
     * servicing the escape key press.  It is for dispose to clean these
     * up.
     */
    private Vector m_EscapeComponents = null;

    /**
     * This keyListener is used by any component that calls addEscapeListener,
     * basically we only need one and just use this one for all the components
     * provided by subclasses. We need to keep pointer to this so that we can
     * remove the same object we added.
     */
    private KeyAdapter m_KeyListener = null;

    /**
     * Constructor for a modal dialog that sets up the iconimage on the JDialog,
     * gets some of these support functions running, and remembers who our
     * owning Frame is.
     * <p>
     * @param   theFrame    the frame we are dialog on.
     */
    public ParentModalDialog(Window theFrame)
    {
        // The no-argument JDialog constructor gives this dialog a hidden shared owner frame
        // instead of theFrame. The link to the parent is kept only through m_ParentToDialog, and
        // the parent is disabled and re-enabled by hand.
        super();
        // make all modal ParentModalDialog objects display
        // the same icon.
        Image img = null;
        // getParent() here is that shared frame, so setting its icon changes the icon of every
        // dialog built this way, and the last one set wins. A non-Frame theFrame leaves the icon
        // as it is.
        Frame icf = (Frame)getParent();
        if (theFrame instanceof Frame)
            img = ((Frame)theFrame).getIconImage();
        if (img != null)
            icf.setIconImage(img);
        // remember who our parent frame is.
        m_ParentToDialog = theFrame;
        // With a null theFrame, no parent listener is added, and checkIfModal falls back to real
        // modality.
        if(theFrame != null)
        {
            m_ParentListener = new ParentWindowListener(this);
            theFrame.addWindowListener(m_ParentListener);
        }

        // add the window listener to the dialog.
        m_WindowListener = new SymWindow(this);
        addWindowListener(m_WindowListener);
        // Closing is left to closeWindow, through SymWindow, so an override that refuses to close
        // keeps the dialog shown instead of JDialog hiding it with the parent still disabled.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // initialize the escape listener.
        m_EscapeListener = new EscapeListener();
        // WHEN_IN_FOCUSED_WINDOW fires on ESC wherever focus is inside the dialog, unless a
        // component consumes the key first. Such components need addEscapeListener.
        m_RootPane = getRootPane();
        m_RootPane.registerKeyboardAction(m_EscapeListener,
            KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0, false),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Constructor for a modal dialog.
     * <p>
     * @see #ParentModalDialog(Window)
     */
    public ParentModalDialog(Window theFrame, boolean systemModal)
    {
        // Nothing in the other constructor reads m_IsSystemModal, so setting it afterwards is
        // enough.
        this(theFrame);
        m_IsSystemModal = systemModal;
    }

    /**
     * Escape is handled by the Root Pane, provided by a call to
     * registerKeyboardAction when we are constructed.  But presumably
     * sub-classes will have some components that will not get the input
     * events that end up being fired by those higher level components.
     * This will add some more listeners to another Vector, which dispose
     * will walk to get rid of them all.  When the escape key is hit, fire
     * the window closing event that closes us.
     * <p>
     * @see #dispose()
     */
    public void addEscapeListener(JComponent comp)
    {
        // this is a requested listener (for a specific component).  if we
        // don't have a listener, then we don't have a Vector to deal with.
        // so, we add a handler to the key listeners, and cache the fact that
        // we've added it.
        if (m_KeyListener == null)
        {
            // A single listener is created lazily and shared by all components, because dispose
            // must remove this same instance.
            m_KeyListener = new KeyAdapter()
            {
                // Dispatching WINDOW_CLOSING goes through SymWindow.windowClosing into
                // closeWindow, so a subclass override decides whether ESC really closes the
                // dialog.
                public void keyPressed(KeyEvent e)
                    {
                        // only care about the escape key.
                        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                        {
                            // fire an event, just like we do for the rootPane in the
                            // constructor.  Except, we listen for a defined event instead of
                            // using the registerKeyboardAction api.
                            dispatchEvent(new WindowEvent(ParentModalDialog.this, WindowEvent.WINDOW_CLOSING));
                        }
                    }
            };
        }

        // add ourselves as a listener to this component.
        comp.addKeyListener(m_KeyListener);

        // add the component that we added the listener to the Vector
        // so that we can remove any listeners from the components when
        // we get disposed.
        if(m_EscapeComponents == null)
            m_EscapeComponents = new Vector();
        // Adding the same component twice adds the listener twice and records it twice, so dispose
        // removes both.
        m_EscapeComponents.addElement(comp);
    }

    /**
     * Since we are a JDialog and some platforms have a bug that causes the
     * components to be located based on 0 origin, instead of being relative
     * to the size of the borders of the dialog. We never know when addNotify
     * has been called on a JDialog that's about to be shown, but we provide
     * this logic to adjust the location of the components in this dialog so
     * that they are relative to our insets.  This will only deal with the
     * top level container of the JDialog, it is up to the subclass to fix
     * things if they have Containers other than the top level contentPane
     * as children.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling
        // parents addNotify.
        Dimension d = getSize();

        // Parents addNotify
        super.addNotify();

        // Don't bother if we're already done.
        if (m_ComponentsAdjusted)
            return;

        // Adjust size of the window for the insets.
        setSize(getInsets().left+getInsets().right + d.width, getInsets().top+getInsets().bottom + d.height);

        // Adjust the location of all the first level components.
        // This may not be desirable if you have containers other
        // than the top level container as a child.
        Component[] children = getContentPane().getComponents();
        // Insets are only known once super.addNotify has made the peer, so the size taken before
        // it is grown by them. With 300x200 and insets left 4, right 4, top 23, bottom 4, the size
        // becomes 308x227, and a child at (10,10) moves to (14,33). Only direct children of the
        // content pane are shifted.
        for (int i = 0; i < children.length; i++)
        {
            Point p = children[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            children[i].setLocation(p);
        }
        // The flag is set once and never cleared, so a later addNotify, for instance after dispose
        // and re-show, does not shift the children a second time.
        m_ComponentsAdjusted = true;
    }


    /**
     * This method checks to see if a modal dialog should be shown or hidden.
     * <p>
     * @param visible - let'em know if they're visible or not.
     */
    public void checkIfModal(boolean visible)
    {
        // get the operating system name
        String oss = System.getProperty("os.name");
        // Hiding only calls super.setVisible(false). The parent is re-enabled in closeWindow, not
        // here.
        if (visible)  // the window is getting turned on.
        {
            // m_IsWindows is set only when showing and is never cleared.
            // ParentWindowListener.windowActivated reads it.
            if (oss.indexOf("Windows") != -1)
                m_IsWindows = true;

            // we are visible, place this modal window somewhere useful.
            setLocationRelativeTo(m_ParentToDialog);
            // With a parent and no system modality, the parent is disabled instead of making the
            // dialog modal, so showing does not block. Otherwise real modality is set through
            // super, because this class's setModal does nothing, and it stays on for later shows.
            if (m_ParentToDialog != null && ! m_IsSystemModal)
                // parent has a modal attached to him.
                m_ParentToDialog.setEnabled(false);
            else
                // no parent associated, so our dialog is the top most.
                super.setModal(true);
        }
        // For a modal dialog, showing blocks here until it is hidden.
        super.setVisible(visible);
    }

    /**
     * This method handles the task of closing up the dialog. It can be
     * overriden by subclasses to prevent them from actually closing.
     */
    protected void closeWindow()
    {
        // Unless the dialog is system modal, this hide is queued on the event thread, while the
        // re-enable and the dispose below run at once.
        setVisible(false);
        // The parent must be re-enabled before it can take focus back through toFront.
        if (m_ParentToDialog != null)
        {
            // Re-enable the frame to which this dialog is modal. Then
            // toFront the frame so it becomes the top-most window, rather than
            // another window becoming top-most when this dialog goes away.
            m_ParentToDialog.setEnabled(true);
            m_ParentToDialog.toFront();
        }
        dispose();
    }

    /**
     * Try to connect all the focus managers in this Modal Window to the
     * appropriate components.
     */
    private void connectTextFieldManagers()
    {
        // This is a breadth-first walk from the content pane. A JTextField is not descended into
        // because of the else-if. It runs once per focus manager, so fields added after the first
        // show are not hooked.
        Component comp = null;
        // initialize an ArrayList of components to check, and add all of
        // the top-level components to the list.
        ArrayList toCheck = new ArrayList(Arrays.asList(getContentPane().getComponents()));

        // now, while we still have components to check for do:
        while(!toCheck.isEmpty())
        {
            // remove the component at 0 from the list, and store in local var
            comp = (Component)toCheck.remove(0);

            // if its a text field, hook the focus manager up to it.
            if(comp instanceof JTextField)
            {
                ((JTextField)comp).addFocusListener(m_TextFieldFocusManager);
            }
            // if its a container, add all of its components to the list to check
            else if(comp instanceof Container)
                toCheck.addAll(Arrays.asList(((Container) comp).getComponents()));
            // other components are not an issues for funcitonality.
        }
    }

    /**
     * Unfortunately, when the main SAM window is dispose'd of, all the
     * dialogs associated with it, need to be dispose'd of as well.  This
     * method will get rid of all our listeners and whatnot.
     */
    public void dispose()
    {
        // Get rid of the listener and and unpopulate our variable.
        removeWindowListener(m_WindowListener);
        // After dispose, the window, ESC and parent listeners are not re-added, so showing the
        // dialog again leaves ESC and window closing unhandled. A second dispose is harmless,
        // since removing a null listener does nothing.
        m_WindowListener = null;

        // get rid of all the escape listeners
        if (m_EscapeComponents != null)
        {
            // This must run before m_KeyListener is cleared, because removal needs the same
            // instance that was added.
            for(int i = 0; i < m_EscapeComponents.size(); i++)
            {
                // since the key listener gets added to all these components, we
                // can build a vector of components and just use to get them all
                ((JComponent)m_EscapeComponents.elementAt(i)).removeKeyListener(m_KeyListener);
            }
            m_EscapeComponents = null;
        }

        // kill the key listener that we used for all those components
        m_KeyListener = null;

        // this rootPane, which got our EscapeListener should get rid of it.
        if(m_RootPane != null)
        {
            // unregister the escape event from the rootPane
            m_RootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
            // Clearing m_RootPane keeps a second dispose from unregistering again.
            m_RootPane = null;
        }

        // get rid of our escape listerner.
        m_EscapeListener = null;

        // get rid of the parent to this window listener (if we have one).
        if (m_ParentToDialog != null)
        {
            // remove our listener from the parent Frame.
            m_ParentToDialog.removeWindowListener(m_ParentListener);
            // m_ParentToDialog itself is kept, so closeWindow can still re-enable the parent;
            // ParentWindowListener clears it.
            m_ParentListener = null;
        }

        // get rid of our focus manager.
        m_TextFieldFocusManager = null;

        // ok, now dispose.
        super.dispose();
    }

    /**
     * Implementation of SamSourceProvider interface.  Implemented here
     * and subclasses must ensure that the m_ParentToDialog object is of
     * type SamSourceProvider if they use this method.
     * <p>
     * @see zaltevo.v0840api09.sam.SamSourceProvider#getStorageArrayName
     */
    public String getStorageArrayName()
    {
        // This returns null when the parent is null or not a provider, and setTitle then uses the
        // plain title.
        if(m_ParentToDialog instanceof SamSourceProvider)
            return ((SamSourceProvider)m_ParentToDialog).getStorageArrayName();
        return null;
    }

    /**
     * Keep track of the component that should have initial focus requested
     * on it by this dialog.
     * <p>
     * @param theComp - the component that will get initial focus.
     */
    public void setInitialFocusTo(JComponent theComp)
    {
        // This is used only in windowOpened, which fires on the first show, so it must be set
        // before the first setVisible(true).
        m_FocusComponent = theComp;
    }

    /**
     * Overrides functionality of java.awt.Dialog in the interest of depth
     * of handling by the ParentModalDialog; modality is decided in
     * checkIfModal, so this does nothing.
     * <p>
     * @param theBool is the Modalness of the object.
     */
    public void setModal(boolean theBool)    { }

    /**
     * Resizing is not supported for these dialogs, so this does nothing.
     * <p>
     * @param b specifies the resizable nature of the Dialog.
     */
    public void setResizable(boolean b)
    {
    }

    /**
     * Set the title of this dialog, prefixed by the storage array name
     * when one is available.
     * <p>
     * @param theTitle is the title of the dialog.
     */
    public void setTitle(String theTitle)
    {
        // Example: array name "A1" and title "Properties" fill {0} and {1} of the
        // ARRAYNAME_TITLESTRING pattern. An empty name is replaced by UNNAMED_ARRAY_NAME.
        Object[] iTh = new Object[2];
        iTh[0] = getStorageArrayName();
        iTh[1] = theTitle;

        // if there is actually a storage array name.
        if(iTh[0] != null)
        {
            // if array name is empty string use default name
            if (((String)iTh[0]).length() < 1)
                iTh[0] = SamResource.getString("UNNAMED_ARRAY_NAME");

            // MessageFormat treats single quotes in the pattern as quoting, and the same applies
            // to the resource text.
            super.setTitle(MessageFormat.format(SamResource.getString("ARRAYNAME_TITLESTRING"), iTh));
        }
        // otherwise, just use the title directly.
        else
            super.setTitle(theTitle);
    }

   /**
     * This method will provide modal functionality for those occasions when
     * the parent Frame becomes inactive but the Modal Dialog remains active.
     * Unless the dialog is system modal, the work is deferred to the event
     * dispatch thread.
     * <p>
     * @param theBool lets this method know what the modal value should be.
     */
    public void setVisible(boolean theBool)
    {
        // The flag is copied to a final local so the anonymous Runnable can read it.
        final boolean isModal = theBool;

        // Text fields are hooked before the deferred show, so the first field to gain focus
        // already selects all.
        if (theBool && m_TextFieldFocusManager == null)
        {
            m_TextFieldFocusManager = new TextFieldFocusManager(this);
            connectTextFieldManagers();
        }

        // In the non-system-modal case, the caller returns before the dialog is shown or hidden,
        // and code after setVisible(true) runs first. In the system-modal case the call is direct
        // and blocks while the modal dialog is up.
        if (!m_IsSystemModal)
        {

            SwingUtilities.invokeLater(
                    new Runnable()
            {
                public void run()
                {
                    // Don't need this call, but it helps with timing.
                    Thread.yield();
                    // checkIfModal always runs on the event dispatch thread on this path.
                    checkIfModal(isModal);
                }
            }
            );
        }
        else
            checkIfModal(isModal);
    }

/**
 * The WindowAdapter class which handles events coming from the JFrame.
 * This new class will handle the events that will cause this Modal Window
 * to close. Specifically, windows closing down will cause the modal window
 * to call for a closeWindow (that may or may not be overwritten).
 */
static class SymWindow extends WindowAdapter
{
    private final ParentModalDialog dialog;

    /**
     * Construct a SymWindow object.  This should never be called by an
     * external entity.
     * <p>
     * @param o - The owner object of this WindowAdapter.
     */
    SymWindow(ParentModalDialog o)
    {
        dialog = o;
    }

    /**
     * Method to handle closures coming from the Window Manager.
     * <p>
     * @param e #WindowEvent representing this closure attempt.
     */
    public void windowClosing(WindowEvent e)
    {
        // Both window-manager close and ESC end here. An override of closeWindow that does not
        // close keeps the dialog open for both.
        dialog.closeWindow();
    }

    /**
     * When this window is first opened, focus must be requested on
     * a component of this window (If one was set via setInitialFocusTo()).
     * We do that check here and simply do nothing if setInitialFocusTo
     * has not yet been called.
     * <p>
     * @param e #WindowEvent representing this opening.
     */
     public void windowOpened(WindowEvent e)
     {
         // windowOpened fires only on the first show, so later shows do not move focus.
         if(dialog.m_FocusComponent != null)
             dialog.m_FocusComponent.requestFocus();
     }
}// end of SymWindow class


/**
 * The WindowAdapter class which handles events coming from the parent JFrame.
 * When the parent window closes, this dialog is hidden and disposed of as
 * well.
 */
static class ParentWindowListener extends WindowAdapter
{
    private final ParentModalDialog dialog;

    /**
     * Construct a ParentWindowListener object.  This should never be called by an
     * external entity.
     * <p>
     * @param o - The owner object of this WindowAdapter.
     */
    ParentWindowListener(ParentModalDialog o)
    {
        dialog = o;
    }

    /**
     * if parent window is disposed off, then this window will also be
     * disposed off.
     */
    public void windowClosing(WindowEvent e)
    {
            // Unless the dialog is system modal, this hide is deferred, while dispose runs at
            // once.
            dialog.setVisible(false);
            // dispose needs m_ParentToDialog to remove this listener, so the reference is cleared
            // only afterwards.
            dialog.dispose();
            // set this reference to null, so that NullPointerException
            // will not occur if this modal dialog is called with this
            // reference.
            dialog.m_ParentToDialog = null;
    }


   /**
     * Method to handle Window Activated events coming from the Window Manager.
     *
     * This method will be called when the attached window should be brought
     * to the top. This will only occur if the dialog is "visible",
     * and is running on a "windows" type platform.
     * <p>
     * @param e #WindowEvent representing this activation.
     */
    public void windowActivated(WindowEvent e)
    {
        // This brings the dialog forward when the disabled parent is activated, only after the
        // dialog has been shown on Windows.
        if (dialog.isVisible() && dialog.m_IsWindows)
        {
            dialog.toFront();
            // The synthetic WINDOW_ACTIVATED goes to the dialog's own window listeners.
            dialog.requestFocus();

            // send the message
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_ACTIVATED));
        }
    }

}// end of ParentWindowListener class


/**
 * An EscapeListener handles all ESCAPE based events that occur in
 * a JDialog.  This is setup in the constructor by registering this
 * listener with the rootPane of this JDialog, and its method will
 * get invoked whenever ESCAPE is hit on the JDialog.
 */
class EscapeListener implements ActionListener
{
    /**
     * This method will get invoked by rootPane if ESCAPE is hit while
     * the JDialog has focus.
     * <p>
     * @param theAction This is the action that will intitiate this
     * particular evt information.
     */
    public void actionPerformed (ActionEvent theAction)
    {
        // Fire an event that will cause the subclass
        // to invoke its closeWindow method. We do this in the same
        // way that addEscapeListener does things.
        dispatchEvent(new WindowEvent(ParentModalDialog.this, WindowEvent.WINDOW_CLOSING));
    }
}// end of EscapeListener class

/**
 * This class handles focus events for all the text fields in the
 * associated JDialog.
 *
 * By providing this listener, all requests for focus to any
 * TextField in the associated JDialog will have all its text
 * highlighted and ready for replacement.
 */
private static class TextFieldFocusManager extends FocusAdapter
{
    private final ParentModalDialog dialog;
    TextFieldFocusManager(ParentModalDialog o)
    {
        dialog = o;
    }


    /**
    * By calling selectAll() the TextField of interest will be highlighted.
    * <p>
    * @param e #FocusEvent generated from the Focus Handler.
    */
    public void focusGained (FocusEvent e)
    {
        // highlight the whole text
        ((JTextField) e.getComponent()).selectAll();
    }
}// end of TextFieldFocusManager class
}
