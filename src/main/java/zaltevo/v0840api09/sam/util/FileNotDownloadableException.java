package zaltevo.v0840api09.sam.util;

/**
 * Thrown by DownloadablePackageWrapper for a file that is not a downloadable package: its first
 * line is not the package mark, its header has no end, type or version, a firmware package's
 * version is not four numbers, or no image follows the header.
 */
public class FileNotDownloadableException extends Exception
{
    public FileNotDownloadableException(String message)
    {
        super(message);
    }
}
