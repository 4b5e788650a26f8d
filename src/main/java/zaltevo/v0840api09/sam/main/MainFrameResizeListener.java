/*
 * Keeps the main frame's logo label at the top right: on each resize it moves the label to x =
 * component width minus m_LogoWidth, y = 1, e.g. 800 − 120 = 680.
 */
package zaltevo.v0840api09.sam.main;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MainFrameResizeListener extends ComponentAdapter
{

    private final MainFrame mainFrame;

    MainFrameResizeListener(final MainFrame mainFrame)
    {

        this.mainFrame = mainFrame;
    }

    public void componentResized(final ComponentEvent event)
    {

        final Component parent = event.getComponent();
        final Rectangle parentBounds = parent.getBounds();

        mainFrame.m_LogoLabel.setLocation(parentBounds.width - mainFrame.m_LogoWidth, 1);
    }

}
