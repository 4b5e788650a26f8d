package zaltevo.v0840api09.sam.saveconfig;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * The resource bundle that supports the SASMgmt development efforts
 */
class Resource extends SamResource
{
    // there is no instantiation of the class
    protected Resource(){}
    
    /**
     * The resource bundle for the save configuration strings
     */
    private static ResourceBundle m_Resource;
    
    /**
     * Gets the char of the resource with the given key string
     * 
     * @param keyString key string.
     * @return the char of the resource with the given key string.
     */
    static public char getChar (String keyString)
    {
        // The bundle loads on the first call to any of the three getters and is then reused by all
        // of them. The bundle path must stay the same in each getter.
        if(m_Resource == null) 
            m_Resource = getResourceBundle("saveconfig/SaveConfigStrings");
        return getChar (keyString,  m_Resource);
    } // getChar
    
    /**
     * Gets the icon of the resource with the given key string
     * 
     * @param requestingClass the class requesting the resource string
     * @param keyString key string.
     * @return the icon of the resource with the given key string.
     */
    static public Icon getIcon (Class requestingClass,String keyString)
    {
        // Same lazy load as getChar, so whichever getter runs first loads the shared bundle.
        if(m_Resource == null) 
            m_Resource = getResourceBundle("saveconfig/SaveConfigStrings");
        return getIcon (requestingClass, keyString,m_Resource);
    } // getIcon
    
    /**
     * Gets the string of the resource with the given key string
     * 
     * @param keyString key string.
     * @return the string of the resource with the given key string.
     */
    static public String getString (String keyString)
    {
        // Same lazy load as getChar, so whichever getter runs first loads the shared bundle.
        if(m_Resource == null) 
            m_Resource = getResourceBundle("saveconfig/SaveConfigStrings");
        return getString (keyString,  m_Resource);
    } // getString

}
