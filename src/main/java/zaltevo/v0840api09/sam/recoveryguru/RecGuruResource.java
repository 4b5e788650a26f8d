package zaltevo.v0840api09.sam.recoveryguru;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Resource accessor for the recovery guru. Characters, icons and strings all come from the single
 * RecGuruStrings bundle, which is held in a shared static field.
 */
class RecGuruResource extends SamResource
{
  // static member variables
  private static ResourceBundle m_Resource = null;

  /**
   * Constructor for the RecoveryGuru resource class.
   */
  protected RecGuruResource()
  {
  }

  /**
   * Returns the requested character from the resource bundle.
   * @param keyString Resource key. 
   * @return The character.
   */
  public static char getChar( String keyString )
  {
    // The bundle is loaded on the first call to any of the three getters and reused for every
    // later lookup.
    if ( m_Resource == null )
    {
      m_Resource = SamResource.getResourceBundle( "recoveryguru/RecGuruStrings" );
    }
    return SamResource.getChar( keyString, m_Resource );
  }

  /**
   * Returns the resource icon chosen by the key string.
   * @param requestingClass - The calling class.
   * @param keyString - the key string for the icon. (icon resources should have key containing "_ICON".)
   * @return The icon.
   */
  public static Icon getIcon( Class requestingClass, String keyString )
  {
    if ( m_Resource == null )
    {
      m_Resource = SamResource.getResourceBundle( "recoveryguru/RecGuruStrings" );
    }
    // The caller's class is passed through with the key for the icon lookup.
    return SamResource.getIcon( requestingClass, keyString, m_Resource);
  }

  /**
   * Returns a String chosen by the key string.
   * @param keyString Resource key.
   * @return The resource string.
   */
  public static String getString( String keyString )
  {
    if ( m_Resource == null )
    {
      m_Resource = SamResource.getResourceBundle( "recoveryguru/RecGuruStrings" );
    }
    return SamResource.getString( keyString, m_Resource );
  }

}
