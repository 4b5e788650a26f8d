package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Retrieve the values for the corresponding keyStrings for the properties
 * define in the <code>ProfileStrings.properties</code> file.
 */
class ProfileResource extends SamResource {

    /**
     * One bundle shared by getChar, getIcon and getString; whichever is called first loads it, and
     * later calls reuse it.
     */
    private static ResourceBundle m_Resource;

    /**
     * Keeps other classes from creating a new <code>ProfileResource</code>.
     */
    protected ProfileResource() {
    };

    /**
     * A lazy initialization of the ProfileStrings.properties file is created as
     * a resource for the getChar method.
     * 
     * @param keyString
     *           The key of the char to load
     * @return The resulting char value
     */
    public static char getChar(String keyString) {
        if (m_Resource == null) {
            // The same bundle name appears in all three getters. Change all three together so they
            // keep reading one file.
            m_Resource = SamResource.getResourceBundle("profile/ProfileStrings");   //$NON-NLS-1$
        }
        return SamResource.getChar(keyString, m_Resource);
    }

    /**
     * A lazy initialization of the ProfileStrings.properties file is created as
     * a resource for the getIcon method.
     * 
     * @param theClass
     *           The class to help us find the image
     * @param keyString
     *           The image to load
     * @return The resulting icon value
     */
    public static Icon getIcon(Class theClass, String keyString) {
        if (m_Resource == null) {
            m_Resource = SamResource.getResourceBundle("profile/ProfileStrings");   //$NON-NLS-1$
        }
        return SamResource.getIcon(theClass, keyString, m_Resource);
    }

    /**
     * A lazy initialization of the ProfileStrings.properties file is created as
     * a resource for the getString method.
     * 
     * @param keyString
     *           The string to load
     * @return The resulting string.
     */
    public static String getString(String keyString) {
        if (m_Resource == null) {
            m_Resource = SamResource.getResourceBundle("profile/ProfileStrings");   //$NON-NLS-1$
        }
        return SamResource.getString(keyString, m_Resource);
    }

} // end ProfileResource
