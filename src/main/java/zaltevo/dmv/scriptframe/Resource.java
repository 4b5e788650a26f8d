/*
 * Looks up script-frame strings in a resource bundle that is loaded on first use and kept in one
 * static field shared by every caller. A missing key never throws out of these methods: getString
 * gives an empty string, getChar gives the char 0, and the exception goes to trace level 79.
 */
package zaltevo.dmv.scriptframe;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Resource extends SalsaResource
{

	private static ResourceBundle m_Resource;

	protected Resource ()
	{
	}

	public static char getChar( String keyString )
	{
		char outChar = 0;

		if ( m_Resource == null )
			m_Resource = getResourceBundle( "scriptframe/ScriptStrings" );

		try {
	    	String outString;
			outString = m_Resource.getString(keyString);
		
			// An empty value also leaves outChar at 0, so callers cannot tell an empty value from
			// a missing key.
			if (outString.length() > 0)
				outChar = outString.charAt( 0 );
			}
		catch( MissingResourceException e )
		{
			if( Trace.isTracing(79) )
				Trace.println(79, new StringBuffer(
					"Caught a missing resource exception!").append( keyString ).toString() );
			Trace.printStackTrace(79, e);
		}
		return outChar;
	}

	/**
	 * Same lookup and same fallback as getString.
	 */
	public static String getGlobalString (String keyString )
	{

		return getString (keyString);
	}
	public static String getString (String keyString)
	{
	    String outString;

		if ( m_Resource == null )
			m_Resource = getResourceBundle( "scriptframe/ScriptStrings" );

		try {
			outString = m_Resource.getString(keyString);
			}
		catch( MissingResourceException e )
		{
			// Fall back to an empty string for a missing key.
			outString = new String("");
			if( Trace.isTracing(79) )
				Trace.println(79, new StringBuffer(
					"Caught a missing resource exception!").append( keyString ).toString() );
			Trace.printStackTrace(79, e);
		}
		return outString;

	}

}
