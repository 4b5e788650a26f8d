package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.PreferenceStore;
import zaltevo.v0840api09.sam.SamResource;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * This version of DefaultHelpBroker install an Icon image into the frame.
 *
 */
public class IconFrameHelpBroker
  extends DefaultHelpBroker
{

  private PreferenceStore  m_Preferences;
  private WindowListener   m_FrameListener;
  /**
   * The help window of the window presentation, once initPresentation has made it.
   */
  private Window           frame;

  public IconFrameHelpBroker()
  {
    super();
  }

  public IconFrameHelpBroker(HelpSet hs)
  {
    super(hs);
  }

  /**
   * Window bounds are saved only while the frame is visible. The listener is removed before the
   * frame is disposed. Clearing the store means later restores and saves do nothing until
   * setPreferenceStore is called again.
   */
  public void dispose()
  {
    if (frame != null)
    {
      if (frame.isVisible())
      {
        // preserve location and size
        storeWindowPreferences(frame);
      }
      frame.setVisible(false);
      frame.removeWindowListener(m_FrameListener);
      m_FrameListener = null;
      frame.dispose();
    }
    m_Preferences = null;
  }

  public void initPresentation()
  {
    // The presentation makes the help window, titled after the help set, so the icon and the
    // close listener can be attached to it.
    super.initPresentation();
    frame = getWindowPresentation().getHelpWindow();
    Icon theIcon =
	SamResource.getGlobalIcon(
                  "ICON_MINIMIZED_AMW_HELP_IMAGE");
    if (theIcon != null)
    {
      // The global icon must be an ImageIcon, or this cast throws ClassCastException.
      frame.setIconImage(((ImageIcon)theIcon).getImage());
    }

    // need to handle the WindowClosing event
    m_FrameListener = new WindowAdapter()
    {
      public void windowClosing(WindowEvent we)
      {
        // close this broker when the user chooses close from system menu
        dispose();
      }
    };
    frame.addWindowListener(m_FrameListener);
  }

  /**
   * The frame must already exist, so call this after initPresentation. Location and size are
   * restored independently, under the same keys storeWindowPreferences writes.
   */
  public void restorePreferences()
  {
    if (m_Preferences != null)
    {
      //restore frame former locations from preferences
      Point theLocation = (Point)m_Preferences.get(
            "zaltevo.v0840api09.sam.util.IconFrameHelpBroker_LOCATION");

      Dimension theSize = (Dimension)m_Preferences.get(
            "zaltevo.v0840api09.sam.util.IconFrameHelpBroker_SIZE");

      if (theLocation != null)
        frame.setLocation(theLocation);
      if (theSize != null)
        frame.setSize(theSize);
    }
  }

  /**
   * Must be set before dispose for bounds to be saved, and before restorePreferences for anything
   * to be restored.
   */
  public void setPreferenceStore(PreferenceStore preferenceStore)
  {
    m_Preferences = preferenceStore;
  }

  /**
   * records the location preferences of the specified window to
   * subsequent restoration.
   *
   * @param theWindow the window to capture
   */
  private void storeWindowPreferences(Window theWindow)
  {
    // save frame location and size
    Point theLocation = theWindow.getLocation();
    Dimension theSize = theWindow.getSize();

    if (m_Preferences != null)
    {
      m_Preferences.put(
          "zaltevo.v0840api09.sam.util.IconFrameHelpBroker_LOCATION", theLocation);

      m_Preferences.put(
          "zaltevo.v0840api09.sam.util.IconFrameHelpBroker_SIZE", theSize);
    }
  }
}
