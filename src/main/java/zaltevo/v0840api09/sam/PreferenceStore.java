/*
 * Wraps a caller-supplied preferences Hashtable and, nested inside it under
 * APPLICATION_PREFERENCES_KEY, a second Hashtable of application preferences. The public String
 * constants are keys that other code reads and writes through get and put. Array-scoped
 * application preferences go into the nested table under a key prefixed with text built from the
 * array's world wide name, so one logical key holds a separate value per storage array. Both
 * tables are kept by reference, so every put changes the caller's Hashtable directly.
 */
package zaltevo.v0840api09.sam;

import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.SAIdentifier;

import java.util.Hashtable;

public class PreferenceStore
{
    public static final String APPLICATION_PREFERENCES_KEY =
        "Application_Preferences";
    public static final String FIRMWAREDOWNLOAD_DIR_KEY =
        "zaltevo.v0840api09.sam.controllerdownload.FirmwareDownload_DIR";
    public static final String NVSRAMDOWNLOAD_DIR_KEY =
        "zaltevo.v0840api09.sam.controllerdownload.NVSRAMDownload_DIR";

    public static final String FEATUREENABLEFILECHOOSER_DIR_KEY =
        "zaltevo.dmv.versioned.sam.main.FeatureEnableFileChooser_DIR";

    public static final String SAVECONFIGUI_DIR_KEY =
        "zaltevo.v0840api09.sam.saveconfig.SaveConfigUI_DIR";
    public static final String SAVEPERFORMANCEDATA_DIR_KEY =
        "zaltevo.v0840api09.sam.performancemonitor.SavePerformanceData_DIR";
    public static final String RUNTIMEDIAG_DIR_KEY =
        "zaltevo.v0840api09.sam.eventviewer.RunTimeDiagJDialog_DIR";
    public static final String RECGURUJFRAMESAVE_DIR_KEY =
        "zaltevo.v0840api09.sam.recoveryguru.RecGuruJFrameSave_DIR";
    public static final String EVENTVIEWERSAVE_DIR_KEY =
        "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogSave_DIR";
//Display Checkboxes Keys.
    public static final String EVENTVIEWER_CRITICAL_KEY =
        "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogCritical";
    public static final String EVENTVIEWER_DETAILS_KEY =
        "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogDetails";
    public static final String EVENTVIEWER_NUMENTRIES_KEY =
        "zaltevo.v0840api09.sam.eventviewer.EventViewerJDialogNumEntries";

    public static final String PROFILEDIALOGSAVE_DIR_KEY =
        "zaltevo.v0840api09.sam.main.ProfileDialogSave_DIR";
    public static final String DISPLAY_DEFAULT_HOST_TYPE_DIALOG_FOR_CV =
        "zaltevo.v0840api09.sam.volume.CreateVolumeWizard_HOST_DIALOG";
    public static final String ESM_FIRMWAREDOWNLOAD_DIR_KEY =
        "zaltevo.v0840api09.sam.toolsbroker.ESMDownload_DIR";
    public static final String DRIVE_FIRMWAREDOWNLOAD_DIR_KEY =
        "zaltevo.v0840api09.sam.toolsbroker.DriveDownload_DIR";
    public static final String AMW_WINDOW_BOUNDS_KEY = "zaltevo.v0840api09.sam.main.MainFrame_BOUNDS";
    public static final String HELP_WINDOW_SIZE_KEY = "zaltevo.v0840api09.sam.util.IconFrameHelpBroker_SIZE";
    public static final String HELP_WINDOW_LOCATION_KEY = "zaltevo.v0840api09.sam.util.IconFrameHelpBroker_LOCATION";
    public static final String PERSISTENT_RESERVATIONS_CHECKBOX_KEY =
    "zaltevo.v0840api09.sam.toolsbroker.persistentreservations.PersistentReservationsDialogCheckBox";
    public static final String PERSISTENT_RESERVATIONS_SAVE_DIR =
    "zaltevo.v0840api09.sam.toolsbroker.persistentreservations.PersistentReservationsDialogSave_DIR";
    public static final String VOL_GROUP_TREE_STRUCT_KEY =
    "zaltevo.v0840api09.sam.configuration.ConfigurationView_TREE_STRUCT";

    public static final String STATE_CAPTURE_DIR_KEY =
    "zaltevo.v0840api09.sam.toolsbroker.statecapture.StateCapture_DIR";

    /**
     * The caller's top-level table; get and put act on it without copying.
     */
    private Hashtable m_Preferences = null;
    private PreferenceStore m_PreferenceStore = null;

    /**
     * Read from m_Preferences once, at construction; if that entry is missing this stays null and
     * the application-preference methods cannot run.
     */
    private Hashtable m_ApplicationPreferences = null;

    /**
     * Leaves both tables null; only this class can call it.
     */
    private PreferenceStore()
    {
    }

    public PreferenceStore(Hashtable theHashtable)
    {
        m_Preferences = theHashtable;
        // The cast requires the entry to be a Hashtable, otherwise ClassCastException is thrown
        // here; later replacing that entry through put does not change this reference.
        m_ApplicationPreferences = (Hashtable)theHashtable.get(APPLICATION_PREFERENCES_KEY);
    }

    public Object get(Object theKey)
    {
        // Hashtable throws NullPointerException for a null key and returns null for a key with no
        // entry.
        return m_Preferences.get(theKey);
    }

    public Object getApplicationPreference(SAIdentifier theStoreArray, Object theKey)
    {
        Object o;
        // putApplicationPreference builds the prefix the same way, which is what lets both reach
        // the same entry.
        String szHexWW = SamUtilities.byteToString(theStoreArray.getWorldWideName(), false);

        // array preferences are keyed by the world wide name followed by the key
        o = m_ApplicationPreferences.get(szHexWW + theKey);
        return o;
    }

    /**
     * Unprefixed lookup, for preferences not tied to one array.
     */
    public Object getApplicationPreference(Object theKey)
    {
        return m_ApplicationPreferences.get(theKey);
    }

    public Object put(Object key, Object value)
    {
        // Returns the value previously held under the key, or null if there was none.
        return m_Preferences.put(key, value);
    }

    public Object putApplicationPreference(SAIdentifier theStoreArray, Object theKey, Object theValue)
    {
        String szHexWW = SamUtilities.byteToString(theStoreArray.getWorldWideName(), false);
        // Concatenation uses theKey's toString, so keys of different types with the same text
        // share one entry.
        return m_ApplicationPreferences.put(szHexWW + theKey, theValue);
    }

    public Object putApplicationPreference(Object theKey, Object theValue)
    {
        return m_ApplicationPreferences.put(theKey, theValue);
    }
}
