package zaltevo.v0840api09.sam.volumecopy;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Volume-copy lookups against a bundle that is loaded on the first call to any getter and then
 * kept in a static field for all later calls.
 */
class Resource
    extends SamResource
{

    /** Resource bundle containing string keys and values custom to volume copy. */
    private static ResourceBundle m_Resource;

    /**
     * The getters spell this path out themselves, so a change here must be repeated in each of
     * them.
     */
    private static final String RESOURCE_BUNDLE = "volumecopy/VolumeCopyStrings";


    /** Constructs a new Resource object. */
    protected Resource() {}


    /**
     * Returns the character value for a key.
     *
     * @param keyString Key whose value is the character to return.
     * @return The character found in the volume copy resource bundle.
     */
    public static char getChar( String keyString )
    {

        // Check if the package-level resource bundle has been initialized.
        if ( m_Resource == null ) 
        {
            // Need to point to the specific strings file.
            m_Resource = SamResource.getResourceBundle( "volumecopy/VolumeCopyStrings" );
        } // end if

        // Character lookups go through the same cached bundle as strings and icons.
        return SamResource.getChar( keyString, m_Resource );

    } // End getChar().


    /**
     * Returns the icon for a key.
     *
     * @param requestingClass Instance of requesting class.
     * @param keyString Key whose value is the icon to return.
     * @return The icon found in the volume copy resource bundle.
     */
    public static Icon getIcon( Class requestingClass, String keyString )
    {

        // Check if the package-level resource bundle has been initialized.
        if ( m_Resource == null ) 
        {
            // Need to point to the specific strings file.
            m_Resource = SamResource.getResourceBundle("volumecopy/VolumeCopyStrings");
        } // end if

        // requestingClass is passed on so the icon is resolved relative to the caller's class.
        return SamResource.getIcon( requestingClass, keyString, m_Resource);

    } // End getIcon().


    /**
     * Returns the string for a key.
     *
     * @param keyString Key whose value is the string to return.
     * @return The string found in the volume copy resource bundle.
     */
    public static String getString( String keyString )
    {

        // Check if the package-level resource bundle has been initialized.
        if ( m_Resource == null ) 
        {
            // Need to point to the specific strings file.
            m_Resource =
                SamResource.getResourceBundle("volumecopy/VolumeCopyStrings");
        } // end if

        return SamResource.getString( keyString, m_Resource );

    } // End getString().


} // End Resource.
