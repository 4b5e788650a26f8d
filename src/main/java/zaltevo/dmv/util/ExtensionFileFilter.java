package zaltevo.dmv.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files with one
 * extension. The extension is given without its dot, e.g. "txt".
 */
public class ExtensionFileFilter extends FileFilter
{
    private String m_Extension;
    private String m_Description;

    public ExtensionFileFilter(String extension, String description)
    {
        m_Extension = extension;
        m_Description = description;
    }

    /**
     * Returns the text after the last dot of the file name, or null when the
     * name has no dot or ends with one.
     */
    public static String getExtension(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');

        if (dot < 0 || dot == name.length() - 1)
            return null;

        return name.substring(dot + 1);
    }

    public boolean accept(File file)
    {
        return file.isDirectory() || m_Extension.equalsIgnoreCase(getExtension(file));
    }

    public String getDescription()
    {
        return m_Description;
    }

    public String getFileExtension()
    {
        return m_Extension;
    }
}
