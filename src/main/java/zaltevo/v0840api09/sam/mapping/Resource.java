/*
 * Static lookups for the mapping package's strings, mnemonics and icons, all taken from one
 * ResourceBundle. Each accessor loads the mapping/MappingStrings bundle into m_Resource the first
 * time it finds the field null, then passes that bundle to the matching SamResource method.
 * createCapacityString also formats a byte count as gigabytes with that bundle's suffix.
 */
package zaltevo.v0840api09.sam.mapping;

import zaltevo.v0840api09.sam.SamResource;

import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

class Resource extends SamResource
{
    //
    // Members
    //
    private static ResourceBundle m_Resource;

    //----------------------------------------------------------------------
    protected Resource()
    //----------------------------------------------------------------------
    {
    }

    //------------------------------------------------------------------------------------
    public static String createCapacityString(float capacity)
    //------------------------------------------------------------------------------------
    {
        //
        // Convert to GB
        //
        capacity /= (1024 * 1024 * 1024);

        // set up format to get at most 3 fraction digits
        NumberFormat myNum = NumberFormat.getInstance();
        // The byte count is divided by 1024^3 first; for example, 1610612736 bytes gives 1.5. That
        // is formatted as "1.5" in an English locale, with up to three decimals and no forced
        // trailing zeros, and then the GIGA_BYTES suffix is appended.
        myNum.setMaximumFractionDigits(3);
        myNum.setMinimumFractionDigits(0);
        // NumberFormat drops the leading digits of an integer part longer than ten digits. The
        // minimum of one integer digit keeps the leading 0 for values under 1 GB, for example 0.5.
        myNum.setMaximumIntegerDigits(10);
        myNum.setMinimumIntegerDigits(1);

        StringBuffer buf = new StringBuffer(myNum.format(capacity));

        String keyString = "GIGA_BYTES";

        if(m_Resource == null)
            m_Resource = SamResource.getResourceBundle("mapping/MappingStrings");

        buf.append(SamResource.getString("GIGA_BYTES", m_Resource));

        return buf.toString();
    }
    //------------------------------------------------------------------------------------
    public static char getChar(String keyString)
    //------------------------------------------------------------------------------------
    {
        if(m_Resource == null)
            m_Resource = SamResource.getResourceBundle("mapping/MappingStrings");

        return SamResource.getChar(keyString, m_Resource);
    }

    //------------------------------------------------------------------------------------
    public static Icon getIcon(Class theClass, String keyString)
    //------------------------------------------------------------------------------------
    {
        if(m_Resource == null)
            m_Resource = SamResource.getResourceBundle("mapping/MappingStrings");

        return SamResource.getIcon(theClass, keyString, m_Resource);
    }


//---------------------------------------------------------------------------------------
    public static String getString(String keyString)
//---------------------------------------------------------------------------------------
    {
        if(m_Resource == null)
            m_Resource = SamResource.getResourceBundle("mapping/MappingStrings");

        return SamResource.getString(keyString, m_Resource);
    }
}
