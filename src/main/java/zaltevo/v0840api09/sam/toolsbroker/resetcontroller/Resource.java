package zaltevo.v0840api09.sam.toolsbroker.resetcontroller;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Provides easy access to the reset controller ResourceBundle String and Icon objects.
 */

class Resource extends SamResource {
    /** The resource path. */
    private static final String RESET_CONTROLLER_RESOURCE = "toolsbroker/resetcontroller/ResetController";

    /** The class reference to the resources. */
    private static ResourceBundle m_Resource;
    
    /**
     * Constructor for Resource.
     */
    protected Resource() {
        super();
    }
    

    
    /**
     * Get the keystring as a char, as used for mnemonics.
     *
     * @param keyString The resource key.
     * @return The keystring as a char.
     */
    public static char getChar(String keyString) {
	// The bundle is loaded on the first call to any getter and cached in the static field.
	// Concurrent first calls may each load it, and the last assignment wins.
	if (m_Resource == null)
	    m_Resource = getResourceBundle(RESET_CONTROLLER_RESOURCE);
	return SamResource.getChar(keyString, m_Resource);
    }

    /**
     * Get and create an Icon.
     *
     * @param theClass The theClass used to load the icon image.
     * @param keyString The rootname for the icon image.
     * @return The created icon.
     */

    public static Icon getIcon(Class theClass, String keyString) {
	// Same lazy load as getChar, so any getter can be the first call.
	if (m_Resource == null)
	    m_Resource = getResourceBundle(RESET_CONTROLLER_RESOURCE);
	return SamResource.getIcon(theClass, keyString, m_Resource);
    }

    
    /**
     * Get a String.
     *
     * @param keyString The resource key.
     * @return The String.
     */

    public static String getString(String keyString) {
	if (m_Resource == null)
	    m_Resource = getResourceBundle(RESET_CONTROLLER_RESOURCE);
	// Keys are looked up only in the reset controller bundle. Global strings come from
	// SamResource.getGlobalString instead.
	return SamResource.getString(keyString, m_Resource);
    }

   
}
