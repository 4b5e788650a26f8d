/*
 * Gives the tools-broker package static lookups of strings, characters and icons by passing one
 * shared ResourceBundle to the helpers of SamResource. The bundle is loaded on the first lookup of
 * any kind and then cached in a static field for all later calls.
 */
package zaltevo.v0840api09.sam.toolsbroker;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

class Resource extends SamResource
{
    private static ResourceBundle m_Resource;


    protected Resource()
    {
    }


    public static char getChar(String keyString)
    {
        if (m_Resource == null)
        {
            // The same bundle path appears in all three methods; they must stay identical so every
            // lookup shares the one cached bundle.
            m_Resource = SamResource.getResourceBundle("toolsbroker/ToolsBrokerStrings");
        }

        return SamResource.getChar(keyString, m_Resource);
    }


    public static Icon getIcon(Class theClass, String keyString)
    {
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle("toolsbroker/ToolsBrokerStrings");
        }

        return SamResource.getIcon(theClass, keyString, m_Resource);

    }


    public static String getString(String keyString)
    {
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle("toolsbroker/ToolsBrokerStrings");
        }

        return SamResource.getString(keyString, m_Resource);
    }
}
