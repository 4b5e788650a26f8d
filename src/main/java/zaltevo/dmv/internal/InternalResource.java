package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides access to the internal properties file that is maintained in a resource
 * bundle. This is a utility class.
 */

public class InternalResource {
	/**
	 * Loaded on first use and cached. If loading returns null, the next call tries again.
	 */
	private static ResourceBundle m_Resource = null;
	private static final String RESOURCE_CLASS = "internal/InternalStrings";
	
	protected InternalResource() {
	} // InternalResource::InternalResource()

	/**
	 * Returns char 0 when the bundle or key is missing or the value is empty; otherwise only the
	 * first character is used.
	 */
	public static char getChar(String keyString) {
		char outChar = 0;
		String outString;

		if( m_Resource == null ) {
			m_Resource = SalsaResource.getResourceBundle( RESOURCE_CLASS );
			if( m_Resource == null )
				return outChar;
		} // if( m_Resource == null )

		try {
			outString = m_Resource.getString( keyString );
			if( outString.length() > 0 )
				outChar = outString.charAt(0);
		} catch (MissingResourceException e) {
			Trace.printf( 79, "%s\t%s\n", "Caught a missing resource exception: ", keyString );
		} // try/catch
			
		return outChar;
	} // InternalResource::getChar()

	/**
	 * Get a string (usually a message) from the resource bundle.
	 */
	public static String getString(String keyString) {
		// Callers get an empty string instead of an exception when the bundle or key is missing.
		String outString = "";

		if( m_Resource == null ) {
			m_Resource = SalsaResource.getResourceBundle( RESOURCE_CLASS );
			if( m_Resource == null )
				return outString;
		} // if( m_Resource == null )

		try {
			outString = m_Resource.getString( keyString );
		}
		catch (MissingResourceException e) {
			Trace.printf( 79, "%s\t%s\n", "Caught a missing resource exception!", keyString );
		}
		
		return(outString);
	} // InternalResource::getString()
} // InternalResource
