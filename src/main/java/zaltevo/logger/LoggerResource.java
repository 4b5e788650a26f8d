package zaltevo.logger;

import zaltevo.trace.Trace;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>This class is used to access String or character information from the
 * locale specific LoggerStrings resource bundle of the logger package.</p>
 */

public class LoggerResource
{
	// private variables that are used by the getString methods
	private static ResourceBundle m_Resource = null;

	private static final String RESOURCE_CLASS = "LoggerStrings";
	private static final String RESOURCE_DIR = "zaltevo/logger/";

	// Locale specific resource class
	private static LoggerResource m_LoggerClass = null;

	// nobody can instantiate this class
	protected LoggerResource()
	{
	}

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

		// The bundle is loaded once on first use and kept for all later lookups.
		if (m_Resource == null)
			m_Resource = getResourceBundle(RESOURCE_CLASS);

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
				Trace.printf(79, "Missing resource exception for key = \"%s\"\n",
						keyString);
			}

			Trace.printStackTrace(79, missingResourceException);
		}

		return outChar;
	}

	/**
	 * Returns the ResourceBundle object for the given resource file name.
	 *
	 * @param className String of the resource file name.
	 *
	 * @return ResourceBundle of the right locale
	 */
	public static ResourceBundle getResourceBundle(String className)
	{
		URL resourceHolder = null;
		Locale locale = Locale.getDefault();

		String language = locale.getLanguage();
		String country = locale.getCountry();
		String variant = locale.getVariant();
		// The file name is built from the default locale. For Dutch (Belgium) it becomes
		// LoggerStrings_nl_BE.
		String resourceFile = className;
		ResourceBundle resourceBundle = null;

		int delimiterIndex=-1;

		// Generate the LoggerResource instance used to look up the resource files
		m_LoggerClass = new LoggerResource();

		// Generate filename following the locale format, if any
		if (language.length() > 0)
		{
			resourceFile = resourceFile + "_" + language;

			// A country is only appended after a language, and a variant only after a country, so
			// a name never has an empty component.
			if (country.length() > 0)
			{
				resourceFile = resourceFile + "_" + country;

				if (variant.length() > 0)
					resourceFile = resourceFile + "_" + variant;
			}
		}

		// try to find out the most suitable locale specifics
		do
		{
			// add a suffix
			resourceFile = resourceFile + ".class";

			// find the resource
			Trace.println(47,
					"getResourceBundle: Trying to find resource file " + resourceFile);

			// The name has no leading slash, so it is resolved relative to this class's package,
			// zaltevo/logger/.
			resourceHolder = m_LoggerClass.getClass().getResource(resourceFile);

			// if not found, change the locale filename format
			if (resourceHolder == null)
			{
				// On a miss the last locale component is cut off, so LoggerStrings_nl_BE.class
				// becomes LoggerStrings_nl, then LoggerStrings. Reaching the bare base name ends
				// the loop without probing it, and the default is loaded.
				if (Trace.isTracing(79) == true)
				{
					Trace.println(79,
							"getResourceBundle: Resource file "
									+ resourceFile
									+ " was not found");
				}

				// strip the last locale component
				delimiterIndex= resourceFile.lastIndexOf("_");

				// now change the resource file
				if (delimiterIndex != -1)
					resourceFile= resourceFile.substring(0,delimiterIndex);

				// continue to search?
				if ( resourceFile.compareTo(className)==0 || delimiterIndex == -1)
				{
					if (Trace.isTracing(79) == true)
					{
						Trace.println(79,
								"getResourceBundle: " +
										"Unable to find any locale specific resource files. Loading the default.");
					}

					// does not exist, then get the default resource bundle
					break;
				}
				else
				{
					// try again in case there is a more limited locale
					// for ex. instead of Dutch (Belgium), only Dutch
					resourceFile = resourceFile.substring(0,delimiterIndex);
				}
			}
			else
			{
				Trace.println(47,
						"getResourceBundle: Found resource file "
								+ resourceFile +". Getting resource bundle.");
				break;
			}
		}while( true )   ;

		/* we should clean-up the resourceFile string from ".class".
		 * Otherwise, we would load the resource name "LoggerStrings.class"
		 * However, this resource does not exist and we would load the
		 * English resource file because of default locale, instead
		 * of the expected locale
		 *
		*/
		delimiterIndex = resourceFile.lastIndexOf(".class");
		  // Strip the probe suffix so getBundle receives a bundle base name, e.g.
		  // zaltevo/logger/LoggerStrings_nl.
		  if (delimiterIndex != -1 )
			resourceFile= resourceFile.substring(0,delimiterIndex);

		// include the path
		resourceFile = RESOURCE_DIR + resourceFile;

		Trace.println(47, "getResourceBundle: Loading resource bundle "
				+ resourceFile);

		// load the bundle found above with an empty locale
		try
		{
			// With the empty locale, getBundle looks up exactly this name. A locale file therefore
			// gets no parent, and keys missing from it are not found in the base bundle.
			resourceBundle = ResourceBundle.getBundle(resourceFile,
					new Locale("", "", ""));

		}
		catch (MissingResourceException missingResourceException)
		{
			// the class loader could not find the resource file. Return null
			resourceBundle = null;

			if (Trace.isTracing(79) == true)
				Trace.println(79,
						"getResourceBundle: Unable to load resource file "
								+ resourceFile);

			Trace.printStackTrace(79, missingResourceException);
		}

		// return the bundle
		return resourceBundle;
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
		String outString;

		if (m_Resource == null)
			m_Resource = getResourceBundle(RESOURCE_CLASS);

		try
		{
			// get the string from the resource. An empty string is returned
			// if the key is missing.
			outString = m_Resource.getString(keyString);
		}
		catch (MissingResourceException missingResourceException)
		{
			// A missing key yields the empty string rather than an exception.
			outString = new String("");

			if (Trace.isTracing(79) == true)
			{
				Trace.printf(79,
						"Missing resource exception for key = \"%s\"\n",
						keyString);
			}

			Trace.printStackTrace(79, missingResourceException);
		}

		return outString;
	}
}
