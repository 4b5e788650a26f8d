package zaltevo.v0840api09.sam.jal;

/**
 * Follows the progress of a controller firmware or NVSRAM download.
 */
public interface DownloadEventListener
{
    public void downloadUpdate(DownloadEvent event);
}
