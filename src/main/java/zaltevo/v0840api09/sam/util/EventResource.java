package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

/**
 * The resource bundle of the event log: the event viewer's texts and the names of the event
 * types, categories, priorities and component types that EventUtil decodes.
 */
public class EventResource extends SamResource
{
    // there is no instantiation of the class
    protected EventResource(){}

    /**
     * The resource bundle for the event strings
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
        if(m_Resource == null)
            m_Resource = getResourceBundle("util/EventStrings");
        return getChar (keyString,  m_Resource);
    } // getChar

    /**
     * Gets the string of the resource with the given key string
     *
     * @param keyString key string.
     * @return the string of the resource with the given key string, or an empty string when the
     *         bundle has no such key.
     */
    static public String getString(String keyString)
    {
        if(m_Resource == null)
            m_Resource = getResourceBundle("util/EventStrings");
        return getString (keyString,  m_Resource);
    } // getString
}
