package zaltevo.dmv;

import java.awt.Dimension;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Status bar progress bar, 0 to 100 percent. Its methods may be called from
 * worker threads; the bar itself is changed on the event dispatch thread.
 */
public class DMVProgressBar extends JProgressBar
{
    public DMVProgressBar(Dimension size)
    {
        super(0, 100);
        setPreferredSize(size);
        setMinimumSize(size);
    }

    /**
     * Sets the bar to the given percentage.
     */
    public void setProgressValue(int percent)
    {
        SwingUtilities.invokeLater(new UpdateBarRun(percent));
    }

    /**
     * Empties the bar.
     */
    public void clearBar()
    {
        SwingUtilities.invokeLater(new UpdateBarRun(0));
    }

    /** Changes the bar on the event dispatch thread. */
    private class UpdateBarRun implements Runnable
    {
        int m_Percent;

        public UpdateBarRun(int percent)
        {
            m_Percent = percent;
        }

        public void run()
        {
            setValue(m_Percent);
        }
    }
}
