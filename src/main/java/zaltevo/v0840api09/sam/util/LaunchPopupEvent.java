/*
 * An event that carries the component, the x and y position and a popup type, which a listener
 * uses to decide which menu to show and where. All fields are final and public, so the event
 * cannot change after it is built.
 */
package zaltevo.v0840api09.sam.util;

import java.awt.Component;
import java.util.EventObject;

/**
 * Asks a listener to launch a popup menu of the given type at the given
 * location of the source component.
 */
public class LaunchPopupEvent
  extends EventObject
{
  /**
   * Minus one is the only negative type. The other types run from 0 to 18 with no gaps, and the
   * constructor does not check that a given type is one of these constants.
   */
  public static final int POPUP_TYPE_CLOSE = -1;
  public static final int POPUP_TYPE_STORAGE_ARRAY = 0;
  public static final int POPUP_TYPE_VOLUME = 1;
  public static final int POPUP_TYPE_DRIVE = 2;
  public static final int POPUP_TYPE_CONTROLLER = 3;
  public static final int POPUP_TYPE_VOLUME_GROUP = 4;
  public static final int POPUP_TYPE_FREE_EXTENT = 5;
  public static final int POPUP_TYPE_UNCONFIGURED = 6;
  public static final int POPUP_TYPE_SNAPSHOT_VOLUME = 7;
  public static final int POPUP_TYPE_REPOSITORY_VOLUME = 8;
  public static final int POPUP_TYPE_STORAGE_ARRAY_MAPPING = 9;
  public static final int POPUP_TYPE_REPOSITORY_GHOST_VOLUME = 10;
  public static final int POPUP_TYPE_GHOST_VOLUME = 11;

  public static final int POPUP_TYPE_MIRROR_PRIMARY_VOLUME = 12;
  public static final int POPUP_TYPE_MIRROR_SECONDARY_LOCAL_VOLUME  = 13;
  public static final int POPUP_TYPE_MIRROR_SECONDARY_REMOTE_VOLUME  = 14;
  public static final int POPUP_TYPE_MIRROR_PRIMARY_GHOST_VOLUME  = 15;
  public static final int POPUP_TYPE_MIRROR_SECONDARY_GHOST_VOLUME  = 16;
  public static final int POPUP_TYPE_MIRROR_REPOSITORY_VOLUME  = 17;
  public static final int POPUP_TYPE_MIRROR_REPOSITORY_GHOST_VOLUME  = 18;

  public final int m_X;
  public final int m_Y;
  public final int m_Type;
  /**
   * This holds the same object that EventObject stores as its source, but typed as Component so
   * readers need no cast.
   */
  public final Component m_Source;
  
  /**
   * The x and y values are stored exactly as given. The code does not restrict their range or
   * convert them between coordinate systems.
   */
  public LaunchPopupEvent(Component source, int x, int y, int type)
  {
    super( source );
    m_Source = source;
    m_X = x;
    m_Y = y;
    m_Type = type;
  }
}
