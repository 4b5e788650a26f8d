package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
 * Class that provides access to various resources used by the classes in the
 * util package.
 */

public class UtilResource
{
	// private variables that are used by the getString methods
	private static ResourceBundle m_Resource = null;
	private static final String RESOURCE_CLASS = "util/UtilStrings";

	// nobody can instantiate this class
	protected UtilResource()
	{}

	/**
	 * Returns the char for the given key as
	 * specified in this package's Resources file.
	 *
	 * @param keyString the key whose string value is returned
	 *
	 * @return the key's value as a char
	 */
	public static char getChar(String keyString)
	{
		// internal variables
		char outChar = '\0';

		// The bundle is looked up on first use and cached. A null lookup is not cached, so the
		// next call tries again.
		if (m_Resource == null)
		{
			m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);
			if (m_Resource == null)
				return outChar;
		}
		// A missing key and a key with an empty value both give '\0', so callers cannot tell them
		// apart.
		try
		{
			// get the string to find the desired character
			String outString = m_Resource.getString(keyString);

			// if the length of the string is valid, get the char
			if (outString.length() > 0)
				outChar = outString.charAt(0);
		}
		catch (MissingResourceException missingResourceException)
		{
			if (Trace.isTracing(79) == true)
			{
				Trace.printf(79, "%s\t%s\n",
					"Caught a missing resource exception: ", keyString);
			}

			Trace.printStackTrace(79, missingResourceException);
		}

		return outChar;
	}

	/**
	 * Returns the String for the given key as
	 * specified in this package's Resources file.
	 *
	 * @param keyString the key whose string value is returned.
	 *
	 * @return the key's value as a String
	 */
	public static String getString(String keyString)
	{
		// internal variables
		String outString = "";

		// Returns the empty string both when the bundle cannot be found and when the key is
		// missing.
		if (m_Resource == null)
		{
			m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);
			if (m_Resource == null)
				return outString;
		}
		try
		{
			// get the string from the resource bundle
			outString = m_Resource.getString(keyString);
		}
		catch (MissingResourceException missingResourceException)
		{
			if (Trace.isTracing(79) == true)
			{
				Trace.printf(79, "%s\t%s\n",
					"Caught a missing resource exception!", keyString);
			}

			Trace.printStackTrace(79, missingResourceException);
		}

		return outString;
	}
}
