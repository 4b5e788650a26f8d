package zaltevo.v0840api09.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.CompatibleFirmware;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads a downloadable package: a file that carries a controller firmware or NVSRAM image (or a
 * drive or ESM image) together with what the download checks need to know about it.
 * <p>
 * The file is a short header of text lines (UTF-8, each ended by a line feed), an empty line, and
 * then the image bytes up to the end of the file:
 * <pre>
 * DOWNLOADABLE PACKAGE
 * type=firmware                  firmware, nvsram, drive or esm
 * version=08.41.00.02            firmware: four numbers 0 to 255; other types: any text
 * boards=4884 4885               board IDs of the controllers the image fits (none: every board)
 * management=zaltevo.v0840api09.Manager   management classes that manage the new firmware
 * compatible=08.40.*.*           firmware versions the image may replace ('*': any number)
 * incompatible=08.30.*.*         firmware versions the image may not replace
 * dacstoreLimit=2048             most volumes the firmware's configuration database holds
 * description=any text           a line shown in the download dialog (any number of them)
 *
 * (image bytes)
 * </pre>
 * Lists are separated by blanks. Only the first line, type and version are required; unknown
 * keys are ignored.
 */
public class DownloadablePackageWrapper
{
    /**
     * The first line of every package.
     */
    public static final String PACKAGE_MARK = "DOWNLOADABLE PACKAGE";

    /**
     * The header must end within this many bytes.
     */
    private static final int MAX_HEADER = 16384;

    private File m_File;
    private long m_ImageOffset;
    private int m_ImageLength;
    private String m_Type;
    private String m_Version;
    private byte[] m_FirmwareVersion;
    private String[] m_BoardTypes;
    private String[] m_ManagementClassNames = new String[0];
    private CompatibleFirmware[] m_Compatibilities = new CompatibleFirmware[0];
    private int m_DacStoreLimit = -1;
    private String[] m_Descriptions = new String[0];

    /**
     * Reads the package header of <code>file</code>.
     */
    public DownloadablePackageWrapper(File file)
        throws FileNotDownloadableException, IOException
    {
        m_File = file;
        byte[] head = new byte[MAX_HEADER];
        int headLength = 0;
        InputStream in = new FileInputStream(file);
        try
        {
            int count;
            while (headLength < head.length
                && (count = in.read(head, headLength, head.length - headLength)) > 0)
            {
                headLength += count;
            }
        }
        finally
        {
            in.close();
        }

        Vector compatibilities = new Vector();
        Vector descriptions = new Vector();
        int lineStart = 0;
        int lineNumber = 0;
        boolean ended = false;
        for (int i = 0; i < headLength && !ended; i++)
        {
            if (head[i] != '\n')
            {
                continue;
            }
            int lineEnd = i;
            if (lineEnd > lineStart && head[lineEnd - 1] == '\r')
            {
                lineEnd--;
            }
            String line = new String(head, lineStart, lineEnd - lineStart, "UTF-8");
            lineStart = i + 1;
            if (lineNumber++ == 0)
            {
                if (!line.equals(PACKAGE_MARK))
                {
                    throw new FileNotDownloadableException(file.getPath() + ": no package mark");
                }
            }
            else if (line.length() == 0)
            {
                ended = true;
                m_ImageOffset = lineStart;
            }
            else
            {
                readHeaderLine(line, compatibilities, descriptions);
            }
        }
        if (!ended)
        {
            throw new FileNotDownloadableException(file.getPath() + ": no end of the package header");
        }
        if (m_Type == null || m_Version == null)
        {
            throw new FileNotDownloadableException(file.getPath() + ": no package type or version");
        }
        if (m_Type.equals("firmware"))
        {
            m_FirmwareVersion = versionBytes(m_Version, false);
            if (m_FirmwareVersion == null)
            {
                throw new FileNotDownloadableException(file.getPath() + ": bad firmware version " + m_Version);
            }
        }
        long imageLength = file.length() - m_ImageOffset;
        if (imageLength <= 0 || imageLength > Integer.MAX_VALUE)
        {
            throw new FileNotDownloadableException(file.getPath() + ": no image");
        }
        m_ImageLength = (int) imageLength;

        m_Compatibilities = new CompatibleFirmware[compatibilities.size()];
        compatibilities.copyInto(m_Compatibilities);
        m_Descriptions = new String[descriptions.size()];
        descriptions.copyInto(m_Descriptions);

        if (Trace.isTracing(16))
        {
            Trace.println(16, "Package " + file.getPath() + ": type " + m_Type + ", version "
                + m_Version + ", image of " + m_ImageLength + " bytes");
        }
    }

    private void readHeaderLine(String line, Vector compatibilities, Vector descriptions)
        throws FileNotDownloadableException
    {
        int equals = line.indexOf('=');
        if (equals <= 0)
        {
            throw new FileNotDownloadableException(m_File.getPath() + ": bad header line " + line);
        }
        String key = line.substring(0, equals).trim();
        String value = line.substring(equals + 1).trim();
        if (key.equals("type"))
        {
            m_Type = value.toLowerCase();
        }
        else if (key.equals("version"))
        {
            m_Version = value;
        }
        else if (key.equals("boards"))
        {
            m_BoardTypes = words(value);
        }
        else if (key.equals("management"))
        {
            m_ManagementClassNames = words(value);
        }
        else if (key.equals("compatible") || key.equals("incompatible"))
        {
            String[] versions = words(value);
            for (int i = 0; i < versions.length; i++)
            {
                byte[] version = versionBytes(versions[i], true);
                if (version == null)
                {
                    throw new FileNotDownloadableException(m_File.getPath() + ": bad version " + versions[i]);
                }
                CompatibleFirmware compatibility = new CompatibleFirmware();
                compatibility.setFwVersion(version);
                compatibility.setCompatible(key.equals("compatible"));
                compatibilities.addElement(compatibility);
            }
        }
        else if (key.equals("dacstoreLimit"))
        {
            try
            {
                m_DacStoreLimit = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                throw new FileNotDownloadableException(m_File.getPath() + ": bad dacstoreLimit " + value);
            }
        }
        else if (key.equals("description"))
        {
            descriptions.addElement(value);
        }
    }

    private static String[] words(String value)
    {
        StringTokenizer tokens = new StringTokenizer(value);
        String[] words = new String[tokens.countTokens()];
        for (int i = 0; i < words.length; i++)
        {
            words[i] = tokens.nextToken();
        }
        return words;
    }

    /**
     * Four dot-separated numbers 0 to 255 as bytes ('*' as -1 where wildcards are allowed); null
     * when the text is no such version.
     */
    private static byte[] versionBytes(String text, boolean wildcards)
    {
        if (text == null)
        {
            return null;
        }
        StringTokenizer parts = new StringTokenizer(text, ".");
        if (parts.countTokens() != 4)
        {
            return null;
        }
        byte[] version = new byte[4];
        for (int i = 0; i < 4; i++)
        {
            String part = parts.nextToken();
            if (wildcards && part.equals("*"))
            {
                version[i] = (byte) -1;
                continue;
            }
            try
            {
                int number = Integer.parseInt(part);
                if (number < 0 || number > 255)
                {
                    return null;
                }
                version[i] = (byte) number;
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return version;
    }

    public boolean containsFirmwareImage()
    {
        return m_Type.equals("firmware");
    }

    public boolean containsNVSRAMImage()
    {
        return m_Type.equals("nvsram");
    }

    /**
     * The board IDs the image fits; null when it fits every board.
     */
    public String[] getCompatibleBoardTypes()
    {
        return m_BoardTypes;
    }

    public int getDacStoreLimit()
    {
        return m_DacStoreLimit;
    }

    public String[] getDisplayableAttributes()
    {
        return m_Descriptions;
    }

    /**
     * A new stream positioned at the first byte of the image; the caller closes it.
     */
    public InputStream getDownloadableStream() throws IOException
    {
        InputStream in = new FileInputStream(m_File);
        long left = m_ImageOffset;
        while (left > 0)
        {
            long skipped = in.skip(left);
            if (skipped <= 0)
            {
                in.close();
                throw new IOException(m_File.getPath() + ": image not found");
            }
            left -= skipped;
        }
        return in;
    }

    public int getDownloadableStreamLength()
    {
        return m_ImageLength;
    }

    public CompatibleFirmware[] getFirmwareCompatibilities()
    {
        return m_Compatibilities;
    }

    /**
     * The firmware version as four bytes; null for a package that holds no firmware.
     */
    public byte[] getFirmwareVersionAsBytes()
    {
        return m_FirmwareVersion;
    }

    public String[] getManagementClassNames()
    {
        return m_ManagementClassNames;
    }

    public String getVersionAsString()
    {
        return m_Version;
    }

    public boolean isDacStoreLimited()
    {
        return m_DacStoreLimit >= 0;
    }
}
