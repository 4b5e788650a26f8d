package zaltevo.cli;

import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides access to the command line's strings, its switch spellings included, kept in the
 * resource bundle zaltevo/cli/CLIStrings. This is a utility class.
 */
public class CLIResource
{
	/**
	 * Loaded on first use and cached. If loading fails, the next call tries again.
	 */
	private static ResourceBundle m_Resource = null;
	private static final String RESOURCE_FILE = "zaltevo/cli/CLIStrings";

	protected CLIResource()
	{
	}

	/**
	 * Get a string from the resource bundle; an empty string when the bundle or the key is
	 * missing.
	 */
	public static String getString( String keyString )
	{
		String outString = "";

		if( m_Resource == null )
		{
			try
			{
				m_Resource = ResourceBundle.getBundle( RESOURCE_FILE );
			}
			catch( MissingResourceException e )
			{
				Trace.println( 79, "CLIResource: unable to load resource file " + RESOURCE_FILE );
				return outString;
			}
		}

		try
		{
			outString = m_Resource.getString( keyString );
		}
		catch( MissingResourceException e )
		{
			Trace.printf( 79, "%s\t%s\n", "Caught a missing resource exception!", keyString );
		}

		return outString;
	}
}
