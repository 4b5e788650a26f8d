package zaltevo.dmv.util;

/**
 * Collects a set of various utility methods that are useful throughout
 * the Salsa GUI.
 */
public class DmvUtilities
{

    /**
     * Appends the default extension if the file name has none.
     */
    public static String addExtensionIfNeeded(String fileName,
											  String defaultExtension)
    {
		final char EXTENSION_DESIGNATOR = '.';

		StringBuffer buffer = new StringBuffer(fileName);

		// Any dot counts, even one in a directory name. "report" with "txt" gives "report.txt",
		// but "a.b/report" is returned unchanged.
		if(fileName.lastIndexOf(EXTENSION_DESIGNATOR) < 0)
			buffer.append(EXTENSION_DESIGNATOR).append(defaultExtension);

		return buffer.toString();
    }
}
