package zaltevo.dmv.pm;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides access to the persistent monitor's strings, kept in the resource bundle
 * zaltevo/dmv/pm/PMStrings. This is a utility class.
 */
public class PMResource {
	/**
	 * Loaded on first use and cached. If loading returns null, the next call tries again.
	 */
	private static ResourceBundle m_Resource = null;
	private static final String RESOURCE_CLASS = "pm/PMStrings";

	protected PMResource() {
	} // PMResource::PMResource()

	/**
	 * Get a string (usually a message) from the resource bundle; an empty string when the bundle
	 * or the key is missing.
	 */
	public static String getString(String keyString) {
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
	} // PMResource::getString()
} // PMResource
