/*
 * Gives the persistent-reservations package static lookups of strings, characters and icons from
 * its own resource bundle through SamResource helpers. The bundle named by LOCATION is loaded on
 * the first lookup of any kind and then cached in a static field for all later calls.
 */
package zaltevo.v0840api09.sam.toolsbroker.persistentreservations;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

class Resource extends SamResource
{
    private static ResourceBundle m_Resource;
    /**
     * One path constant shared by all three methods, so they load and cache the same bundle.
     */
    private static final String LOCATION = "toolsbroker/persistentreservations/PersistentReservationsStrings";

    protected Resource()
    {
    }


    public static char getChar(String keyString)
    {
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle(LOCATION);
        }

        return SamResource.getChar(keyString, m_Resource);
    }


    public static Icon getIcon(Class theClass, String keyString)
    {
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle(LOCATION);
        }

        return SamResource.getIcon(theClass, keyString, m_Resource);

    }


    public static String getString(String keyString)
    {
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle(LOCATION);
        }

        return SamResource.getString(keyString, m_Resource);
    }
}
