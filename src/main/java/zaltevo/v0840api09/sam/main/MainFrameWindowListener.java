/*
 * When the window is closing and the main frame's target selector holds a selection, passes that
 * selection to findVolumeCopyVolume; otherwise nothing happens.
 */
package zaltevo.v0840api09.sam.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainFrameWindowListener extends WindowAdapter
{

    private final MainFrame mainFrame;

    MainFrameWindowListener(final MainFrame mainFrame)
    {

        this.mainFrame = mainFrame;
    }

    public void windowClosing(final WindowEvent event)
    {

        if (mainFrame.m_SelectTargetVolume.getSelectedTarget() != null)
            mainFrame.findVolumeCopyVolume(mainFrame.m_SelectTargetVolume.getSelectedTarget());
    }

}
