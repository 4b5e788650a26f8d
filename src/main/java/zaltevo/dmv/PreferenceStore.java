package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.trace.Trace;

import java.util.Hashtable;

/**
 * Holds the application preferences in one static Hashtable loaded from a DataStore. get and put
 * throw NullPointerException until initializePreferenceStore has run, because the table is still
 * null.
 */
public class PreferenceStore
{
    /** Key under which the application preferences are stored. */
    public static final String APPLICATION_PREFERENCES_KEY = "Application_Preferences";
    public static final String TRACEDIALOG_DIR_KEY = "zaltevo.trace.TraceDialogSave_DIR";
    public static final String SCRIPTFRAMESAVE_DIR_KEY = "zaltevo.dmv.scriptframe.ScriptEngineJFrameSave_DIR";
    public static final String SCRIPTFRAMELOAD_DIR_KEY = "zaltevo.dmv.scriptframe.ScriptEngineJFrameLoad_DIR";
    public static final String MODAL_SUPPORT_HELP_BROKER_LOCATION_KEY = "zaltevo.dmv.ModalSupportHelpBroker_LOCATION";
    public static final String MODAL_SUPPORT_HELP_BROKER_SIZE_KEY = "zaltevo.dmv.ModalSupportHelpBroker_SIZE";
    public static final String EMW_WINDOW_BOUNDS_KEY = "zaltevo.dmv.MainScreen_Bounds";

    // Here for compatibility with old datastore formats...
    private static final String OLD_PREFERENCES_KEY = "zaltevo.dmv.MainScreen_Preferences";

    /**
     * All state is static, so every instance from getInstance sees the same table and DataStore.
     */
    private static Hashtable m_Preferences = null;
    private static DataStore m_DataStore = null;
    private static PreferenceStore m_PreferenceStore = null;

    private PreferenceStore()
    {
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can be used
     * inside the lock expression in getInstance.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());

	}
    }
    static Class preferenceStoreClass;

    /**
    * Gets the value associated with 'key' in the preferences.
    * If no value is found, 'null' is returned.
    */
    public Object get(Object key)
    {
        // Hashtable.get throws NullPointerException on a null key.
        return m_Preferences.get(key);
    }

    /**
    * Returns the shared PreferenceStore instance, creating it if needed.
    */
    public synchronized static PreferenceStore getInstance() {
        if (m_PreferenceStore == null) {
	    // The lock object is this type's Class, looked up once and kept in preferenceStoreClass.
	    synchronized ((preferenceStoreClass != null) ?
			  preferenceStoreClass
			  :
			  (preferenceStoreClass =
			   classForName("zaltevo.dmv.PreferenceStore"))) {
		// Checked again inside the lock, so only one instance is ever created.
		if (m_PreferenceStore == null) {
		    m_PreferenceStore = new PreferenceStore();
		}
	    }
        }

	return m_PreferenceStore;
    }

    /**
    * Sets the DataStore and loads the preferences from it.
    */
    protected static void initializePreferenceStore(DataStore theDataStore)
    {
        m_DataStore = theDataStore;
        // A stored value that is not a Hashtable fails here with ClassCastException.
        m_Preferences = (Hashtable)m_DataStore.get(APPLICATION_PREFERENCES_KEY);

        // If we couldn't find the new data, check for the old key. If we
        // find old data, we'll place it with the new key and never use the
        // old again.
        if (m_Preferences == null)
        {
            m_Preferences = (Hashtable)m_DataStore.get(OLD_PREFERENCES_KEY);
            // When neither key holds data, preferences start out as an empty table.
            if (m_Preferences == null) { m_Preferences = new Hashtable(); }
        }

        m_Preferences.put(APPLICATION_PREFERENCES_KEY, m_Preferences);

        try
        {
            // Written back under the new key, so data found under the old key is found under the
            // new one next time. A failed write is only traced; the table in memory stays in use.
            m_DataStore.put(APPLICATION_PREFERENCES_KEY, m_Preferences);
        }
        catch (DataStoreException dse)
        {
            Trace.println(79,
                "Couldn't store preference information in DataStore.");
            Trace.printStackTrace(79, dse);
        }
    }

    /**
     * Returns the previous value or null. Hashtable rejects a null key or value with
     * NullPointerException.
     */
    public Object put(Object key, Object value)
    {
        return m_Preferences.put(key, value);
    }
}
