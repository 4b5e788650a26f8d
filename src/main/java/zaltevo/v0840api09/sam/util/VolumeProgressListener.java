package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.symbol.VolumeActionProgress;

/**
 * Listener for the progress of a long-running volume action (a volume
 * copy), polled from the array.
 */
public interface VolumeProgressListener
{
    /**
     * @param progress the progress the array reported
     * @param isOK true if the progress could be read; false if it could not,
     *  and the listener shows that instead
     */
    public void updateProgress(VolumeActionProgress progress, boolean isOK);
}
