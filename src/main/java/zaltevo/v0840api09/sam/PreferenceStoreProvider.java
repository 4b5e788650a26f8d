package zaltevo.v0840api09.sam;

/**
 * Implemented by the windows that hold the preference store of the array
 * management window, so dialogs opened on them can read and keep their
 * settings (directories, check boxes, sizes).
 */
public interface PreferenceStoreProvider
{
    /**
     * Returns the preference store of this window, or null if it has none.
     */
    public PreferenceStore getPreferenceStore();
}
