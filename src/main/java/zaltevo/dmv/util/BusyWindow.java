/*
 * Shows a small undecorated busy window with an icon and a working message, centered over a parent
 * component. Showing it disables the parent, and hiding it re-enables the parent and, unless told
 * otherwise, gives the parent focus. When the parent is passed as a Window, a listener keeps the
 * busy window in front whenever the parent is activated and disposes it when the parent closes.
 * dispose unregisters both listeners, empties the component tree and sets a flag that stops image
 * updates.
 */
package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

public class BusyWindow extends JWindow
{
    private Component m_Parent = null;
    private ParentWindowListener m_ParentListener = null;
    private BusyWindowListener m_BusyWindowListener = null;
	private boolean m_PopParent = true;

    private boolean m_BusyWindowDisposed;

    public BusyWindow(Component parent)
    {
        constructBusyWindow(parent);
    }

	/**
	 * popUpParent false keeps the parent from requesting focus when the window is hidden.
	 */
	public BusyWindow(Component parent, boolean popUpParent)
	{
		constructBusyWindow(parent);
		m_PopParent = popUpParent;
	}

    /**
     * Only this constructor adds a parent listener, and it is chosen only when the argument's
     * static type is Window.
     */
    public BusyWindow(Window parent)
    {
        this.constructBusyWindow(parent);
        m_ParentListener = new ParentWindowListener(this);
        parent.addWindowListener(m_ParentListener);
    }

    private void constructBusyWindow(Component parent)
    {
        JTextArea textArea = new JTextArea();
        JPanel thePanel = new JPanel();
        JPanel theLabelPanel = new JPanel();
        JLabel iconLabel = new JLabel();
        JLabel workingLabel = new JLabel();

        m_Parent = parent;
        m_BusyWindowDisposed = false;

        // layout the dialog
        thePanel.setLayout(new BorderLayout());
        theLabelPanel.setLayout(new BorderLayout(10, 10));
        // A starting size only; it is replaced at the end by the preferred size.
        setSize(100, 50);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", thePanel);
        thePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        theLabelPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        iconLabel.setIcon(SalsaResource.getIcon(this.getClass(),
												"ICON_BUSY"));
        theLabelPanel.add("West", iconLabel);

        workingLabel.setText(SalsaResource.getString("MESSAGE_BUSY_WORKING"));
        theLabelPanel.add("Center", workingLabel);

        thePanel.add("Center", theLabelPanel);

        m_BusyWindowListener = new BusyWindowListener(this);
        addWindowListener(m_BusyWindowListener);

        // calculate size of dialog and lay it out properly
        getRootPane().revalidate();
        // Revalidating first lets the preferred size fit the icon and the message text.
        setSize(getPreferredSize());
    }

    public void dispose()
    {
        Container contentPane = getContentPane();

        // unregister all listeners and their associated resources
        if (m_Parent != null)
        {
            // Only a Window parent can have had m_ParentListener added.
            if (m_Parent instanceof Window)
                ((Window) m_Parent).removeWindowListener(m_ParentListener);
            m_ParentListener = null;
        }
        removeWindowListener(m_BusyWindowListener);
        m_BusyWindowListener = null;

        // get rid of components and remove them from internal data structures
        if (contentPane != null)
            removeComponents(contentPane);
        m_Parent = null;

        super.dispose();

        // indicate that this object is done and any not yet completed actions
        // in the graphics thread should be aborted
        m_BusyWindowDisposed = true;
    }

    public boolean imageUpdate(Image img, int infoflags,
                               int x, int y, int w, int h)
    {
        // Returning false tells the image source that this observer wants no more updates.
        if (m_BusyWindowDisposed)
            return false; // don't update as we're done!
        else
            return super.imageUpdate(img, infoflags, x, y, w, h);
    }

    public boolean isDisposed()
    {
        return m_BusyWindowDisposed;
    }

    private void recenterOverParent()
    {
        // try to center the dialog over its parent
        Rectangle parentBounds = m_Parent.getBounds();
		Point parentLocation;
		// getLocationOnScreen throws when the parent is not showing, so the parent's location
		// within its own container is used instead.
		if(m_Parent.isShowing())
        	parentLocation = m_Parent.getLocationOnScreen();
		else
			parentLocation = m_Parent.getLocation();
        // For example, a parent at (200, 100) sized 400 x 300 and a busy window sized 120 x 40
        // give myX = 200 + 200 - 60 = 340 and myY = 100 + 150 - 20 = 230.
        int myX = parentLocation.x + parentBounds.width/2 - this.getBounds().width/2;
        int myY = parentLocation.y + parentBounds.height/2 - this.getBounds().height/2;
        this.setLocation(myX, myY);
    }

    /**
     * Each child is removed from its container and then emptied in turn, so the whole tree below
     * cont is taken apart.
     */
    private void removeComponents(Container cont)
    {
        Component[] components = cont.getComponents();

        for (int i = 0; i < components.length; i++)
        {
            Component comp = components[i];
            if (comp != null)
            {
                cont.remove(comp);
                if (comp instanceof Container)
                {
                    removeComponents((Container)comp); // recursive call to remove child components
                }
            }
        }
    }

    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // m_Parent must be non-null here, and dispose sets it to null. Centering comes before
            // super.setVisible, so the window first appears at its final place.
            recenterOverParent();
            m_Parent.setEnabled(false);
        }
        else
        {
            if (m_Parent != null)
            {
                m_Parent.setEnabled(true);
				if(m_PopParent)
                	m_Parent.requestFocus();
            }
        }

        super.setVisible(visible);
    }


    /**
     * Handles a close of the busy window itself by dropping the parent listener, hiding the window
     * and disposing it.
     */
    static class BusyWindowListener extends WindowAdapter
    {
        private final BusyWindow busyWindow;

        BusyWindowListener(BusyWindow busyWindow)
        {
            this.busyWindow = busyWindow;
        }

        public void windowClosing(WindowEvent e)
        {
            if (busyWindow.m_Parent instanceof Window)
                ((Window)busyWindow.m_Parent).removeWindowListener(busyWindow.m_ParentListener);
            if (e.getWindow().isVisible())
                e.getWindow().setVisible(false);
            e.getWindow().removeWindowListener(this);
            busyWindow.dispose();
        }
    }


    static class ParentWindowListener extends WindowAdapter
    {
        private final BusyWindow busyWindow;

        ParentWindowListener(BusyWindow busyWindow)
        {
            this.busyWindow = busyWindow;
        }

        /**
         * While the busy window is shown, activating the disabled parent brings the busy window
         * back to the front.
         */
        public void windowActivated(WindowEvent e)
        {
            if (busyWindow.isVisible())
            {
                busyWindow.toFront();
                busyWindow.requestFocus();
            }
        }

        /**
         * Hiding first re-enables the parent before the busy window is disposed.
         */
        public void windowClosing(WindowEvent e)
        {
            if (busyWindow.isVisible())
                busyWindow.setVisible(false);
            e.getWindow().removeWindowListener(this);
            busyWindow.dispose();
        }
    }
}
