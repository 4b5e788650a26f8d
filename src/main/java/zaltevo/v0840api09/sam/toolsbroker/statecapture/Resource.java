/*
 * Looks up chars, icons and strings in one resource bundle, which is loaded on the first call to
 * any of the three getters and then cached in a static field that all three share.
 */
package zaltevo.v0840api09.sam.toolsbroker.statecapture;

import zaltevo.v0840api09.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

public class Resource extends SamResource {

	/**
	 * Stays null until the first getter call, and then holds the bundle for every later lookup.
	 */
	private static ResourceBundle m_Resource = null;

	private static final String LOCATION = "toolsbroker/statecapture/StateCaptureStrings";

	protected Resource()
	{
		super();
	}

	public static char getChar(String keyString)
	{
		// Each getter repeats this check, so any of them can be the first call made.
		if (m_Resource == null)
			m_Resource = getResourceBundle(LOCATION);
		return getChar(keyString, m_Resource);
	}

	public static Icon getIcon(Class theClass, String keyString)
	{
		if (m_Resource == null)
			m_Resource = getResourceBundle(LOCATION);
		return getIcon(theClass, keyString, m_Resource);
	}

	public static String getString(String keyString)
	{
		if (m_Resource == null)
			m_Resource = getResourceBundle(LOCATION);
		return getString(keyString, m_Resource);
	}
}
