/*
 * Lazily loads the performance monitor resource bundle on the first char, icon or string lookup,
 * and passes each lookup, with that bundle, to the matching SamResource helper.
 */
package zaltevo.v0840api09.sam.performancemonitor;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Resource handles internationalization 
 * @see SamResource
 *
 */
class Resource extends SamResource
{
    /**
     * Shared by all three accessors; it stays null until the first lookup loads it.
     */
    private static ResourceBundle m_Resource = null;

    protected Resource()
    {
    }

    /**
     *	Gets the character represented by a key.
     *
     *	@param keyString Key of the object
     */
    public static char getChar(String keyString)
    {
    	if(m_Resource == null)
    		m_Resource = getResourceBundle("performancemonitor/PerfMonStrings");

	    return getChar(keyString, m_Resource);
    }

    public static javax.swing.Icon getIcon(Class requestingClass, String keyString)
    {
		if (m_Resource == null)
		{
			m_Resource = SamResource.getResourceBundle("performancemonitor/PerfMonStrings");
		}

		// The requesting class is passed through along with the key and the bundle.
		return (SamResource.getIcon(requestingClass, keyString, m_Resource));
    }
    
    public static String getString(String keyString)
    {
		if (m_Resource == null)
			m_Resource = getResourceBundle("performancemonitor/PerfMonStrings");
		
		return getString(keyString, m_Resource);
    }
}
