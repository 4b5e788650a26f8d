/*
 * Relays operation progress events to a DMVProgressBar. Type 1 sets the bar to the event's
 * percent, type 2 sets it to 100, and other types are ignored. m_Percent holds the last percent
 * seen from a type 1 event.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.OperationProgressEvent;
import zaltevo.dmv.internal.OperationProgressListener;
import zaltevo.trace.Trace;

public class GUIOperationProgressListener implements OperationProgressListener
{
  public GUIOperationProgressListener(DMVProgressBar theBar)
  {
    m_PBar = theBar;
  }

  private int m_Percent = 0;
  private DMVProgressBar m_PBar;


  public void operationProgressed(OperationProgressEvent e)
  {
    switch (e.getEventType()) {
    case 1:
      // Progress update
      m_Percent = e.getPercent();
      Trace.printf(28,
                   "***Progress listener got event for %d percent progress\n",
                   new Integer(m_Percent));
      m_PBar.setProgressValue(m_Percent);
      break;
    case 2:
      // Operation finished
      m_PBar.setProgressValue(100);
      Trace.println(28, "***Progress listener got the finished event.");
      break;
    default:
      break;
    }
  }
}
