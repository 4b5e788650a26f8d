package zaltevo.v0840api09.sam;

/**
 * Implemented by the windows of the array management window that can name
 * the storage array they show. Dialogs read the name from their parent
 * window to put it in their titles.
 */
public interface SamSourceProvider
{
    /**
     * Returns the name of the storage array this window shows, or null if it
     * has none.
     */
    public String getStorageArrayName();
}
