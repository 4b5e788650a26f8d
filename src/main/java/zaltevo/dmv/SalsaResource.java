package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Looks up strings, characters and icons in the DmvStrings resource bundle.
 */
public class SalsaResource
{

  /** ResourceBundle variable. */
  private static ResourceBundle m_Resource = null;
  /** SalsaResource variable. */
  private static SalsaResource m_DmvClass = null;
  /** RESOURCE_FILE variable. */
  private static final String RESOURCE_FILE = "DmvStrings";
  /** RESOURCE_DIR variable. */
  private static final String RESOURCE_DIR = "zaltevo/dmv/";
  /** Icon Hashtable */
  private static Hashtable m_IconMap = new Hashtable();

  // ----------------------------------------------------------------------
  // Constructors.
  // ----------------------------------------------------------------------
  /** SalsaResource constructor. */
  protected SalsaResource()
  {}

  /**
   * Return a char corresponding to the given key string.
   *
   * @param keyString the resource key
   * @return The char value
   */
  public static char getChar(String keyString)
  {
    String outString = null;
    char outChar = '\0';

    // The bundle is loaded on first use and then shared by every lookup.
    if (m_Resource == null)
    {
      m_Resource = getResourceBundle(RESOURCE_FILE);
    }

    try
    {
      outString = m_Resource.getString(keyString);
      // An empty value or a missing key both give '\0'; only the first character of a longer value
      // is used.
      if (outString.length() > 0)
      {
        outChar = outString.charAt(0);
      }
    }
    catch (MissingResourceException e)
    {
      Trace.printf(79,
                   "Missing resource exception for key = \"%s\"\n", keyString);
      Trace.printStackTrace(79, e);
    }

    return outChar;
  }

  /**
   * Returns a Icon corresponding to the given key string from the resource bundle.
   * Looks up the resource name using the key string, retrieves the name, then
   * looks up the name as an icon and returns it. If the icon is not found, 
   * returns null.
   *
   * @param theClass the class used to locate the icon resource
   * @param keyString
   * @return The icon value
   */
  public static Icon getIcon(Class theClass, String keyString)
  {
    Icon theIcon = null;

    // Icons are cached by resource key for the life of the process. Only icons that load are
    // cached, so a failed key is looked up again on every call.
    theIcon = (Icon)m_IconMap.get(keyString);

    if (theIcon != null)
    {
      return theIcon;
    }

    String tmpString = (getString(keyString)).trim();

    if (tmpString != null)
    {
      tmpString.trim();

      if (tmpString.length() > 0)
      {
        // Class.getResource resolves a name without a leading '/' relative to the package of
        // theClass.
        URL theURL = theClass.getResource(tmpString);

        if (theURL != null)
        {
          theIcon = new ImageIcon(theURL);
          m_IconMap.put(keyString, theIcon);
        } else
        {
          Trace.printf(79,
            "SalsaResource#getIcon loaded null URL for key = \"%s\"\n", 
            keyString);
          Trace.printf(79,
            "  key value = \"%s\"\n", tmpString);
        }
      } else
      {
        Trace.printf(79,
          "SalsaResource#getIcon loaded null icon name for key = \"%s\"\n", 
          keyString);
      }
    }
    else
    {
      Trace.printf(79,
        "SalsaResource#getIcon loaded null icon for key = \"%s\"\n", 
        keyString);
    }

    return theIcon;
  }

  /**
   * Return the resource bundle for the given class.
   *
   * @param className
   * @return The resourceBundle value
   */
  public static ResourceBundle getResourceBundle(String className)
  {

    ResourceBundle resourceBundle = null;
    String resourceFile = className;
    m_DmvClass = new SalsaResource();
    // With RESOURCE_FILE the bundle name is "zaltevo/dmv/DmvStrings".
    String bundleName = new StringBuffer(RESOURCE_DIR)
          .append(resourceFile).toString();


    try
    {
      resourceBundle = ResourceBundle.getBundle(bundleName);
    }
    catch (MissingResourceException e)
    {
      resourceBundle = null;
      Trace.println(79,
                    new StringBuffer("getResourceBundle: Unable to load resource file ")
                    .append(bundleName)
                    .toString());
      Trace.printStackTrace(79, e);
    }
    // Null when the bundle cannot be found; the failure is only traced.
    return resourceBundle;
  }



  /**
   * Return a string corresponding to the given key string.
   *
   * @param keyString the resource key
   * @return The string value
   */
  public static String getString(String keyString)
  {
    if (m_Resource == null)
    {
      m_Resource = getResourceBundle(RESOURCE_FILE);
    }
    String outString = null;

    try
    {
      outString = m_Resource.getString(keyString);
    }
    catch (MissingResourceException e)
    {
      // A missing key gives an empty string instead of an exception.
      outString = "";
      Trace.printf(79,
                   "Missing resource exception for key = \"%s\"\n", keyString);
      Trace.printStackTrace(79, e);
    }
    return outString;
  }

}
