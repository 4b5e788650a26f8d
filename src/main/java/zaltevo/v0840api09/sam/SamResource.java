package zaltevo.v0840api09.sam;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.JALReturnCode;
import zaltevo.v0840api09.sam.util.WorkaroundImageIcon;

import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Loads a localized ResourceBundle file. This class is meant for
 * general purpose resources that are referenced by most of the classes
 * in the library.
 */

public class SamResource {
    /**
     * Null until the first successful load through loadGlobalResourceBundle; after that it is kept
     * for the life of the class.
     */
    private static ResourceBundle m_GlobalResource;

    // instance used to locate the global icon resources
    private static SamResource m_SamClass;

    // The resource class that contains global localize strings for all of SAM.
    private final static String RESOURCE_CLASS = "SamStrings";

    /**
     * Ends with "/" because bundle names are appended to it directly.
     */
    private final static String RESOURCE_DIR = "zaltevo/v0840api09/sam/";

    /**
     * Protected so the class can be subclassed; this class itself creates instances only as
     * anchors for resource lookups, and all of its methods are static.
     */
    protected SamResource() {
        super();
    }

    /**
     * Returns a formated gigabytes string with up to 3 decimal places.
     *
     * @param capacity - the byte value of the capacity
     * @return String - the formatted string
     */
    public static String createCapacityString(float capacity) {
        // convert bytes to gigabytes
        capacity = capacity / (1024 * 1024 * 1024);
        // The divisor 1024*1024*1024 = 1073741824 is computed in int and fits; the division itself
        // is float, so 1610612736 bytes becomes 1.5. Float holds about 7 significant digits, so
        // very large byte counts are already rounded before formatting. getInstance uses the
        // default locale, so separators follow it, e.g. "1,234.5" or "1.234,5".
        NumberFormat myNum = NumberFormat.getInstance();
        // At most three decimals, rounded with NumberFormat's default half-even mode; 1.23456
        // prints as "1.235".
        myNum.setMaximumFractionDigits(3);
        // Zero minimum fraction digits drops trailing zeros, so exactly 2 GB prints as "2", not
        // "2.000".
        myNum.setMinimumFractionDigits(0);
        // A value with more than 10 integer digits loses its high-order digits rather than
        // widening the output.
        myNum.setMaximumIntegerDigits(10);
        // One minimum integer digit keeps a leading zero, so 0.5 GB prints as "0.5".
        myNum.setMinimumIntegerDigits(1);
        // The unit comes from the global key GIGA_BYTES and is appended with no separator, so any
        // space must be part of that resource value. A missing key appends nothing.
        StringBuffer buffer = new StringBuffer(myNum.format(capacity)).append (getString ("GIGA_BYTES"));
        return buffer.toString();
    }

    /**
     * Returns the character that is the first character of the string for the given key.
     *
     * @param keyString  the string key for the resource.
     * @param bundle     the resource bundle where the key and value are to be found
     * @return the character for the key as tagged in the ResourceBundle. If no
     *         value is found for the given key, it returns the null character.
     */
    public static char getChar(String keyString, ResourceBundle bundle) {
        // '\0' is returned both for a missing key and for a key whose value is empty.
        char outChar = '\0';
        String outString;
        try {
            // Only a missing key is caught here; a null bundle still throws.
            outString = bundle.getString(keyString);
        } catch (MissingResourceException missingResourceException) {
            outString = "";
            if(Trace.isTracing(79)) {
                Trace.println(79, "SamResource#getString"
                        + " - Caught a missing resource exception for " + keyString);
            }
            Trace.printStackTrace(79, missingResourceException);
        }
        // Only the first character is kept; a value of "Save" yields 'S'.
        if (outString != null && outString.length() > 0)
            outChar = outString.charAt(0);
        return (outChar);
    }

    /**
     * This method will return the corresponding error string for the code that is passed in
     *
     * @param code  JALReturnCode object of the desired return code
     * @return String description of the error
     */
    public static String getErrorString(JALReturnCode code) {
        // native strings to be put into the resource bundles will
        // have to take this form. At the message label, use {0} to
        // mark the error code, and then use the following two lines
        // to output the message complete with the return code at {0}

        String temp = getValidationErrorString(code);
        Object [] oneArgument = new Object[1];
        // The code is passed as an already formatted string. If the Integer itself were passed,
        // MessageFormat would apply locale number formatting, and code 1000 could show as "1,000"
        // instead of "1000".
        oneArgument[0]  = Integer.toString(code.getValue());

        // MessageFormat treats a single quote as the start of quoted text, so an apostrophe in a
        // bundle message must be written as two quotes. Otherwise it disappears, and everything
        // after it is printed literally, including the {0} placeholder.
        return(MessageFormat.format(temp, oneArgument));
    }

    /**
     * Returns the character that is the first character of the string for the given key.
     *
     * @param keyString  the string key for the resource.
     * @return the character for the key as tagged in the ResourceBundle. If no
     *         value is found for the given key, it returns the null character.
     */
    public static char getGlobalChar(String keyString) {
        // Must run first, since m_GlobalResource is null until the bundle has been loaded.
        loadGlobalResourceBundle();
        return (getChar(keyString, m_GlobalResource));
    }

    /**
     * This method returns an icon from the global resource file
     *
     * @param iconKey - the key in the resource file for the icon
     * @return an Icon to the desired icon file if one exists
     */
    public static Icon getGlobalIcon(String iconKey) {
        Icon theIcon = null;
        String tmpString;
        URL theURL;

        // Loads the bundle and sets m_SamClass, both of which the lookup below reads.
        loadGlobalResourceBundle();
        // A missing key comes back as "", so trim() never sees null from that case. A blank or
        // missing entry skips the URL lookup, and the method returns null.
        tmpString = getString(iconKey, m_GlobalResource).trim();

        if (tmpString.length() > 0) {
            // Resolving through SamResource's class makes a relative path start from its package
            // directory zaltevo/v0840api09/sam/; a leading "/" makes it start from the classpath
            // root. m_SamClass is non-null here because loadGlobalResourceBundle has just set it.
            theURL = m_SamClass.getClass().getResource(tmpString);
            if (theURL == null) {
                if (Trace.isTracing(79)) {
                    Trace.println(79, "Call to getGlobalIcon() returned a null URL for"+ iconKey);
                }
            } else {
                theIcon = new WorkaroundImageIcon(theURL);
            }
        }

        // Null means the key is missing or blank, or no file was found at the path; callers must
        // handle a null Icon.
        return (theIcon);
    }

    /**
     * Returns the string for the given key from the global resource bundle file.
     *
     * @param keyString  the string key for the resource.
     * @return a localized String object for the key as tagged in the ResourceBundle. If no
     *         value is found for the given key, it returns an empty string.
     */
    public static String getGlobalString(String keyString) {
        // Must run first, since m_GlobalResource is null until the bundle has been loaded.
        loadGlobalResourceBundle();
        return (getString(keyString, m_GlobalResource));   
    }

    /**
     * This method returns an icon whose path is taken from the global resource file
     *
     * @param iconKey - the key in the resource file for the icon
     * @return an Icon to the desired icon file if one exists
     */
    public static Icon getIcon(Class theClass, String iconKey) {
        Icon theIcon = null;
        String tmpString;
        URL    theURL;

        // The icon path is read from the global bundle, so it must be loaded even though theClass
        // is supplied.
        loadGlobalResourceBundle();
        tmpString = getString(iconKey, m_GlobalResource).trim();

        if (tmpString.length() > 0) {
            // The path text comes from the global bundle, but it is resolved relative to theClass.
            // The same key can therefore find different files for different callers, and a leading
            // "/" makes the result independent of theClass.
            theURL = theClass.getResource(tmpString);
            if (theURL == null) {
                if (Trace.isTracing(8)) {
                    Trace.println(8, "Call to getIcon() returned a null URL for"+ iconKey);
                }
            } else {
                theIcon = new WorkaroundImageIcon(theURL);
            }
        }

        // Null for a missing or blank key or an unresolved path.
        return (theIcon);
    }

    /**
     * This method returns an icon from the passed in resource file
     *
     * @param iconKey - the key in the resource file for the icon
     * @return an Icon to the desired icon file if one exists
     */
    public static Icon getIcon(Class theClass, String iconKey, ResourceBundle bundle) {
        Icon theIcon = null;
        String tmpString;
        URL    theURL;

        // This overload does not touch the global bundle. bundle must be non-null: a null bundle
        // throws NullPointerException in getString and is not treated like a missing key.
        tmpString = getString(iconKey, bundle).trim();

        if (tmpString.length() > 0) {
            // Resolved relative to theClass's package unless the path starts with "/".
            theURL = theClass.getResource(tmpString);
            if (theURL == null) {
                if (Trace.isTracing(8)) {
                    Trace.println(8, "Call to getIcon() returned a null URL for"+ iconKey);
                }
            } else {
                theIcon = new WorkaroundImageIcon(theURL);
            }
        }

        // Null for a missing or blank key or an unresolved path.
        return (theIcon);
    }

    /**
     *
     * Get the key string associated with a given error code
     *
     * @param code  JALReturnCode object of the desired return code
     * @return String key for the error
     */
    public static String getKeyString(JALReturnCode code) {
        String keyString = null;
        // Only the listed values have their own key. The gaps (109 to 112, 224, 1014) and any
        // other value fall through to the default key, so the result is never null or empty.
        switch(code.getValue()){
            // Value 1 has a key of its own, so a success code still yields a message through
            // getErrorString.
            case 1: keyString = "JAL_RETCODE_OK";
                break;
            case 2: keyString = "JAL_RETCODE_ERROR";
                break;
            case 3: keyString = "JAL_RETCODE_BUSY";
                break;
            case 4: keyString = "JAL_RETCODE_ILLEGAL_PARAM";
                break;
            case 5: keyString = "JAL_RETCODE_NO_HEAP";
                break;
            case 6: keyString = "JAL_RETCODE_DRIVE_NOT_EXIST";
                break;
            case 7: keyString = "JAL_RETCODE_DRIVE_NOT_UNASSIGNED";
                break;
            case 8: keyString = "JAL_RETCODE_NO_SPARES_ASSIGNED";
                break;
            case 9: keyString = "JAL_RETCODE_SOME_SPARES_ASSIGNED";
                break;
            case 10: keyString = "JAL_RETCODE_VOLUME_NOT_EXIST";
                break;
            case 11: keyString = "JAL_RETCODE_VOLUME_RECONFIGURING";
                break;
            case 12: keyString = "JAL_RETCODE_NOT_DUAL_ACTIVE";
                break;
            case 13: keyString = "JAL_RETCODE_TRY_ALTERNATE";
                break;
            case 14: keyString = "JAL_RETCODE_BACKGROUND";
                break;
            case 15: keyString = "JAL_RETCODE_NOT_IMPLEMENTED";
                break;
            case 16: keyString = "JAL_RETCODE_RESERVATION_CONFLICT";
                break;
            case 17: keyString = "JAL_RETCODE_VOLUME_DEAD";
                break;
            case 18: keyString = "JAL_RETCODE_INTERNAL_ERROR";
                break;
            case 19: keyString = "JAL_RETCODE_INVALID_REQUEST";
                break;
            case 20: keyString = "JAL_RETCODE_ICON_FAILURE";
                break;
            case 21: keyString = "JAL_RETCODE_VOLUME_FORMATTING";
                break;
            case 22: keyString = "JAL_RETCODE_ALT_REMOVED";
                break;
            case 23: keyString = "JAL_RETCODE_CACHE_SYNC_FAILURE";
                break;
            case 24: keyString = "JAL_RETCODE_INVALID_FILE";
                break;
            case 25: keyString = "JAL_RETCODE_RECONFIG_SMALL_DACSTORE";
                break;
            case 26: keyString = "JAL_RETCODE_RECONFIG_FAILURE";
                break;
            case 27: keyString = "JAL_RETCODE_NVRAM_ERROR";
                break;
            case 28: keyString = "JAL_RETCODE_FLASH_ERROR";
                break;
            case 29: keyString = "JAL_RETCODE_AUTH_FAIL_PARAM";
                break;
            case 30: keyString = "JAL_RETCODE_AUTH_FAIL_PASSWORD";
                break;
            case 31: keyString = "JAL_RETCODE_MEM_PARITY_ERROR";
                break;
            case 32: keyString = "JAL_RETCODE_INVALID_CONTROLLERREF";
                break;
            case 33: keyString = "JAL_RETCODE_INVALID_VOLUMEGROUPREF";
                break;
            case 34: keyString = "JAL_RETCODE_INVALID_VOLUMEREF";
                break;
            case 35: keyString = "JAL_RETCODE_INVALID_DRIVEREF";
                break;
            case 36: keyString = "JAL_RETCODE_INVALID_FREEEXTENTREF";
                break;
            case 37: keyString = "JAL_RETCODE_VOLUME_OFFLINE";
                break;
            case 38: keyString = "JAL_RETCODE_VOLUME_NOT_OPTIMAL";
                break;
            case 39: keyString = "JAL_RETCODE_MODESENSE_ERROR";
                break;
            case 40: keyString = "JAL_RETCODE_INVALID_SEGMENTSIZE";
                break;
            case 41: keyString = "JAL_RETCODE_INVALID_CACHEBLKSIZE";
                break;
            case 42: keyString = "JAL_RETCODE_INVALID_FLUSH_THRESHOLD";
                break;
            case 43: keyString = "JAL_RETCODE_INVALID_FLUSH_AMOUNT";
                break;
            case 44: keyString = "JAL_RETCODE_INVALID_LABEL";
                break;
            case 45: keyString = "JAL_RETCODE_INVALID_CACHE_MODIFIER";
                break;
            case 46: keyString = "JAL_RETCODE_INVALID_READAHEAD";
                break;
            case 47: keyString = "JAL_RETCODE_INVALID_RECONPRIORITY";
                break;
            case 48: keyString = "JAL_RETCODE_INVALID_SCANPERIOD";
                break;
            case 49: keyString = "JAL_RETCODE_INVALID_TRAYPOS_LENGTH";
                break;
            case 50: keyString = "JAL_RETCODE_INVALID_REGIONID";
                break;
            case 51: keyString = "JAL_RETCODE_INVALID_FIBREID";
                break;
            case 52: keyString = "JAL_RETCODE_INVALID_ENCRYPTION";
                break;
            case 53: keyString = "JAL_RETCODE_INVALID_RAIDLEVEL";
                break;
            case 54: keyString = "JAL_RETCODE_INVALID_EXPANSION_LIST";
                break;
            case 55: keyString = "JAL_RETCODE_NO_SPARES_DEASSIGNED";
                break;
            case 56: keyString = "JAL_RETCODE_SOME_SPARES_DEASSIGNED";
                break;
            case 57: keyString = "JAL_RETCODE_PART_DUP_ID";
                break;
            case 58: keyString = "JAL_RETCODE_PART_LABEL_INVALID";
                break;
            case 59: keyString = "JAL_RETCODE_PART_NODE_NONEXISTENT";
                break;
            case 60: keyString = "JAL_RETCODE_PART_PORT_ID_INVALID";
                break;
            case 61: keyString = "JAL_RETCODE_PART_VOLUME_NONEXISTENT";
                break;
            case 62: keyString = "JAL_RETCODE_PART_LUN_COLLISION";
                break;
            case 63: keyString = "JAL_RETCODE_MAX_VOL_MAPPING_EXCEEDED";
                break;
            case 64: keyString = "JAL_RETCODE_PART_MAPPING_NONEXISTENT";
                break;
            case 65: keyString = "JAL_RETCODE_PART_NO_HOSTPORTS";
                break;
            case 66: keyString = "JAL_RETCODE_IMAGE_TRANSFERRED";
                break;
            case 67: keyString = "JAL_RETCODE_FILE_TOO_LARGE";
                break;
            case 68: keyString = "JAL_RETCODE_INVALID_OFFSET";
                break;
            case 69: keyString = "JAL_RETCODE_OVERRUN";
                break;
            case 70: keyString = "JAL_RETCODE_INVALID_CHUNKSIZE";
                break;
            case 71: keyString = "JAL_RETCODE_INVALID_TOTALSIZE";
                break;
            case 72: keyString = "JAL_RETCODE_DOWNLOAD_NOT_PERMITTED";
                break;
            case 73: keyString = "JAL_RETCODE_SPAWN_ERROR";
                break;
            case 74: keyString = "JAL_RETCODE_VOLTRANSFER_ERROR";
                break;
            case 75: keyString = "JAL_RETCODE_INVALID_DLSTATE";
                break;
            case 76: keyString = "JAL_RETCODE_CACHECONFIG_ERROR";
                break;
            case 77: keyString = "JAL_RETCODE_DOWNLOAD_IN_PROGRESS";
                break;
            case 78: keyString = "JAL_RETCODE_DRIVE_NOT_OPTIMAL";
                break;
            case 79: keyString = "JAL_RETCODE_DRIVE_REMOVED";
                break;
            case 80: keyString = "JAL_RETCODE_DUPLICATE_DRIVES";
                break;
            case 81: keyString = "JAL_RETCODE_NUMDRIVES_ADDITIONAL";
                break;
            case 82: keyString = "JAL_RETCODE_NUMDRIVES_GROUP";
                break;
            case 83: keyString = "JAL_RETCODE_DRIVE_TOO_SMALL";
                break;
            case 84: keyString = "JAL_RETCODE_CAPACITY_CONSTRAINED";
                break;
            case 85: keyString = "JAL_RETCODE_MAX_VOLUMES_EXCEEDED";
                break;
            case 86: keyString = "JAL_RETCODE_PART_IS_UTM_LUN";
                break;
            case 87: keyString = "JAL_RETCODE_SOME_SPARES_TOO_SMALL";
                break;
            case 88: keyString = "JAL_RETCODE_SPARES_SMALL_UNASSIGNED";
                break;
            case 89: keyString = "JAL_RETCODE_RETCODE_TOO_MANY_PARTITIONS";
                break;
            case 90: keyString = "JAL_RETCODE_PARITY_SCAN_IN_PROGRESS";
                break;
            case 91: keyString = "JAL_RETCODE_INVALID_SAFE_ID";
                break;
            case 92: keyString = "JAL_RETCODE_INVALID_SAFE_KEY";
                break;
            case 93: keyString = "JAL_RETCODE_INVALID_SAFE_CAPABILITY";
                break;
            case 94: keyString = "JAL_RETCODE_INVALID_SAFE_VERSION";
                break;
            case 95: keyString = "JAL_RETCODE_PARTITIONS_DISABLED";
                break;
            case 96: keyString = "JAL_RETCODE_DRIVE_DOWNLOAD_FAILED";
                break;
            case 97: keyString = "JAL_RETCODE_ESM_DOWNLOAD_FAILED";
                break;
            case 98: keyString = "JAL_RETCODE_ESM_PARTIAL_UPDATE";
                break;
            case 99: keyString = "JAL_RETCODE_UTM_CONFLICT";
                break;
            case 100: keyString = "JAL_RETCODE_NO_VOLUMES";
                break;
            case 101: keyString = "JAL_RETCODE_AUTH_FAIL_READPASSWORD";
                break;
            case 102: keyString = "JAL_RETCODE_PART_CRTE_FAIL_TBL_FULL";
                break;
            case 103: keyString = "JAL_RETCODE_ATTEMPT_TO_SET_LOCAL";
                break;
            case 104: keyString = "JAL_RETCODE_INVALID_HOST_TYPE_INDEX";
                break;
            case 105: keyString = "JAL_RETCODE_FAIL_VOLUME_VISIBLE";
                break;
            case 106: keyString = "JAL_RETCODE_NO_DELETE_UTM_IN_USE";
                break;
            case 107: keyString = "JAL_RETCODE_INVALID_LUN";
                break;
            case 108: keyString = "JAL_RETCODE_UTM_TOO_MANY_MAPS";
                break;
            case 113: keyString = "JAL_RETCODE_DIAG_TIMEOUT";
                break;
            case 114: keyString = "JAL_RETCODE_DIAG_IN_PROGRESS";
                break;
            case 115: keyString = "JAL_RETCODE_DIAG_NO_ALT";
                break;
            case 116: keyString = "JAL_RETCODE_DIAG_ICON_SEND_ERR";
                break;
            case 117: keyString = "JAL_RETCODE_DIAG_INIT_ERR";
                break;
            case 118: keyString = "JAL_RETCODE_DIAG_MODE_ERR";
                break;
            case 119: keyString = "JAL_RETCODE_DIAG_INVALID_TEST_ID";
                break;
            case 120: keyString = "JAL_RETCODE_DIAG_DRIVE_ERR";
                break;
            case 121: keyString = "JAL_RETCODE_DIAG_LOCK_ERR";
                break;
            case 122: keyString = "JAL_RETCODE_DIAG_CONFIG_ERR";
                break;
            case 123: keyString = "JAL_RETCODE_DIAG_NO_CACHE_MEM";
                break;
            case 124: keyString = "JAL_RETCODE_DIAG_NOT_QUIESCED";
                break;
            case 125: keyString = "JAL_RETCODE_DIAG_UTM_NOT_ENABLED";
                break;
            case 126: keyString = "JAL_RETCODE_INVALID_MODE_SWITCH";
                break;
            case 127: keyString = "JAL_RETCODE_INVALID_PORTNAME";
                break;
            case 128: keyString = "JAL_RETCODE_DUPLICATE_VOL_MAPPING";
                break;
            case 129: keyString = "JAL_RETCODE_MAX_SNAPS_PER_BASE_EXCEEDED";
                break;
            case 130: keyString = "JAL_RETCODE_MAX_SNAPS_EXCEEDED";
                break;
            case 131: keyString = "JAL_RETCODE_INVALID_BASEVOL";
                break;
            case 132: keyString = "JAL_RETCODE_SNAP_NOT_AVAILABLE";
                break;
            case 133: keyString = "JAL_RETCODE_NOT_DISABLED";
                break;
            case 134: keyString = "JAL_RETCODE_SNAPSHOT_FEATURE_DISABLED";
                break;
            case 135: keyString = "JAL_RETCODE_REPOSITORY_OFFLINE";
                break;
            case 136: keyString = "JAL_RETCODE_REPOSITORY_RECONFIGURING";
                break;
            case 137: keyString = "JAL_RETCODE_ROLLBACK_IN_PROGRESS";
                break;
            case 138: keyString = "JAL_RETCODE_NUM_VOLUMES_GROUP";
                break;
            case 139: keyString = "JAL_RETCODE_GHOST_VOLUME";
                break;
            case 140: keyString = "JAL_RETCODE_REPOSITORY_MISSING";
                break;
            case 141: keyString = "JAL_RETCODE_INVALID_REPOSITORY_LABEL";
                break;
            case 142: keyString = "JAL_RETCODE_INVALID_SNAP_LABEL";
                break;
            case 143: keyString = "JAL_RETCODE_INVALID_ROLLBACK_PRIORITY";
                break;
            case 144: keyString = "JAL_RETCODE_INVALID_WARN_THRESHOLD";
                break;
            case 145: keyString = "JAL_RETCODE_CANNOT_MAP_VOLUME";
                break;
            case 146: keyString = "JAL_RETCODE_CANNOT_FORMAT_VOLUME";
                break;
            case 147: keyString = "JAL_RETCODE_DST_NOT_FIBRE";
                break;
            case 148: keyString = "JAL_RETCODE_REPOSITORY_TOO_SMALL";
                break;
            case 149: keyString = "JAL_RETCODE_REPOSITORY_FAILED";
                break;
            case 150: keyString = "JAL_RETCODE_BASE_VOLUME_FAILED";
                break;
            case 151: keyString = "JAL_RETCODE_BASE_VOLUME_OFFLINE";
                break;
            case 152: keyString = "JAL_RETCODE_BASE_VOLUME_FORMATTING";
                break;
            case 153: keyString = "JAL_RETCODE_METADATA_VOL_NONEXISTENT";
                break;
            case 154: keyString = "JAL_RETCODE_RVM_FEATURE_DISABLED";
                break;
            case 155: keyString = "JAL_RETCODE_MIRRORS_PRESENT";
                break;
            case 156: keyString = "JAL_RETCODE_RVM_FEATURE_DEACTIVATED";
                break;
            case 157: keyString = "JAL_RETCODE_MAX_MIRRORS_EXCEEDED";
                break;
            case 158: keyString = "JAL_RETCODE_INVALID_MIRROR_CANDIDATE_VOL";
                break;
            case 159: keyString = "JAL_RETCODE_INVALID_MIRRORVOL";
                break;
            case 160: keyString = "JAL_RETCODE_METADATA_ALREADY_EXISTS";
                break;
            case 161: keyString = "JAL_RETCODE_METADATA_MISSING";
                break;
            case 162: keyString = "JAL_RETCODE_METADATA_OFFLINE";
                break;
            case 163: keyString = "JAL_RETCODE_METADATA_RECONFIGURING";
                break;
            case 164: keyString = "JAL_RETCODE_LOCAL_ROLE_CHANGE_FAILED";
                break;
            case 165: keyString = "JAL_RETCODE_REMOTE_ROLE_CHANGE_FAILED";
                break;
            case 166: keyString = "JAL_RETCODE_LOCAL_ROLE_CHANGE_SUCCESSFUL";
                break;
            case 167: keyString = "JAL_RETCODE_ONLY_LOCAL_MIRROR_DELETED";
                break;
            case 168: keyString = "JAL_RETCODE_NO_VALID_MIRROR_CANDIDATE";
                break;
            case 169: keyString = "JAL_RETCODE_REMOTE_MAX_MIRRORS_EXCEEDED";
                break;
            case 170: keyString = "JAL_RETCODE_REMOTE_RVM_FEATURE_DISABLED";
                break;
            case 171: keyString = "JAL_RETCODE_REMOTE_METADATA_VOL_NONEXISTENT";
                break;
            case 172: keyString = "JAL_RETCODE_NOT_REGISTERED";
                break;
            case 173: keyString = "JAL_RETCODE_REMOTE_INVALID_CFG_GEN";
                break;
            case 174: keyString = "JAL_RETCODE_LOCAL_ROLE_CHANGED_NOT_FORCED";
                break;
            case 175: keyString = "JAL_RETCODE_REMOTE_ROLE_CHANGED_LOCAL_FAILED";
                break;
            case 176: keyString = "JAL_RETCODE_RVM_SPM_ERROR";
                break;
            case 177: keyString = "JAL_RETCODE_REMOTE_AUTH_FAIL_PASSWORD";
                break;
            case 178: keyString = "JAL_RETCODE_RVM_VERSION_MISMATCH";
                break;
            case 179: keyString = "JAL_RETCODE_RVM_REMOTE_ARRAY_ERROR";
                break;
            case 180: keyString = "JAL_RETCODE_RVM_COMMUNICATION_ERROR";
                break;
            case 181: keyString = "JAL_RETCODE_RVM_FIBRE_ERROR";
                break;
            case 182: keyString = "JAL_RETCODE_MIRROR_VOL_NOT_PRIMARY";
                break;
            case 183: keyString = "JAL_RETCODE_SEC_NOT_PROMOTEABLE";
                break;
            case 184: keyString = "JAL_RETCODE_PRI_NOT_DEMOTEABLE";
                break;
            case 185: keyString = "JAL_RETCODE_METADATA_CHILD_DELETION";
                break;
            case 186: keyString = "JAL_RETCODE_RMTVOL_ORPHAN_DELETION";
                break;
            case 187: keyString = "JAL_RETCODE_RVM_ACTIVATE_DISALLOWED";
                break;
            case 188: keyString = "JAL_RETCODE_INVALID_TRAYREF";
                break;
            case 189: keyString = "JAL_RETCODE_PARTIAL_DELETION";
                break;
            case 190: keyString = "JAL_RETCODE_DEFAULT_UTM_COLLISION";
                break;
            case 191: keyString = "JAL_RETCODE_INVALID_COPY_PRIORITY";
                break;
            case 192: keyString = "JAL_RETCODE_INVALID_VOLUMECOPYREF";
                break;
            case 193: keyString = "JAL_RETCODE_COPY_CHANGE_FAILED";
                break;
            case 194: keyString = "JAL_RETCODE_COPY_ACTIVE";
                break;
            case 195: keyString = "JAL_RETCODE_COPY_INACTIVE";
                break;
            case 196: keyString = "JAL_RETCODE_COPY_INCOMPATIBLE_SOURCE";
                break;
            case 197: keyString = "JAL_RETCODE_COPY_INCOMPATIBLE_TARGET";
                break;
            case 198: keyString = "JAL_RETCODE_COPY_GHOST_SOURCE";
                break;
            case 199: keyString = "JAL_RETCODE_COPY_GHOST_TARGET";
                break;
            case 200: keyString = "JAL_RETCODE_COPY_INVALID_SOURCE_REF";
                break;
            case 201: keyString = "JAL_RETCODE_COPY_INVALID_TARGET_REF";
                break;
            case 202: keyString = "JAL_RETCODE_COPY_INVALID_SOURCE_STATE";
                break;
            case 203: keyString = "JAL_RETCODE_COPY_INVALID_TARGET_STATE";
                break;
            case 204: keyString = "JAL_RETCODE_COPY_SOURCE_RECONFIG";
                break;
            case 205: keyString = "JAL_RETCODE_COPY_TARGET_RECONFIG";
                break;
            case 206: keyString = "JAL_RETCODE_COPY_TARGET_TOO_SMALL";
                break;
            case 207: keyString = "JAL_RETCODE_COPY_TARGET_LIMIT";
                break;
            case 208: keyString = "JAL_RETCODE_MAX_VOLUME_COPYS_EXCEEDED";
                break;
            case 209: keyString = "JAL_RETCODE_COPY_SOURCE_RESERVATION";
                break;
            case 210: keyString = "JAL_RETCODE_COPY_TARGET_RESERVATION";
                break;
            case 211: keyString = "JAL_RETCODE_COPY_SOURCE_FORMAT";
                break;
            case 212: keyString = "JAL_RETCODE_COPY_TARGET_FORMAT";
                break;
            case 213: keyString = "JAL_RETCODE_COPY_START_FAILED";
                break;
            case 214: keyString = "JAL_RETCODE_COPY_STOP_FAILED";
                break;
            case 215: keyString = "JAL_RETCODE_VOLCOPY_FEATURE_DISABLED";
                break;
            case 216: keyString = "JAL_RETCODE_WRITE_LOCK";
                break;
            case 217: keyString = "JAL_RETCODE_CANNOT_RECONFIGURE";
                break;
            case 218: keyString = "JAL_RETCODE_AUTH_FAIL_CONT_LOCKOUT";
                break;
            case 219: keyString = "JAL_RETCODE_PR_RESERVATION_CONFLICT";
                break;
            case 220: keyString = "JAL_RETCODE_REG_DELETE_FAILED";
                break;
            case 221: keyString = "JAL_RETCODE_BATTERY_NOT_IN_CONFIG";
                break;
            case 222: keyString = "JAL_RETCODE_BATTERY_MISSING";
                break;
            case 223: keyString = "JAL_RETCODE_NO_CHANNEL";
                break;
            case 225: keyString = "JAL_RETCODE_DATA_REDUNDANCY_REQUIRED";
                break;
            case 226: keyString = "JAL_RETCODE_COPY_SOURCE_ZERO_CAPACITY";
                break;
            case 227: keyString = "JAL_RETCODE_INV_HOSTLUN_DEFINE_MAPPING";
                break;
            case 228: keyString = "JAL_RETCODE_INV_HOSTLUN_MOVE_MAPPING";
                break;
            case 229: keyString = "JAL_RETCODE_INV_HOSTLUN_DEFINE_HOSTTYPE";
                break;
            case 230: keyString = "JAL_RETCODE_INV_HOSTLUN_MOVE_HOSTPORT";
                break;
            case 1000: keyString = "JAL_RETCODE_SYMBOL_SERVER_UNREACHABLE";
                break;
            case 1001: keyString = "JAL_RETCODE_INVALID_REFERENCE";
                break;
            case 1002: keyString = "JAL_RETCODE_ENCRYPTION_ALGORITHM_ERROR";
                break;
            case 1003: keyString = "JAL_RETCODE_MANAGEMENT_CLASS_MISMATCH";
                break;
            case 1004: keyString = "JAL_RETCODE_CLOCKS_OUT_OF_SYNC";
                break;
            case 1005: keyString = "JAL_RETCODE_REBOOT_WAIT_TIMEOUT_CNTLR1";
                break;
            case 1006: keyString = "JAL_RETCODE_REBOOT_WAIT_TIMEOUT_CNTLR2";
                break;
            case 1007: keyString = "JAL_RETCODE_CNTLR_A_UNREACHABLE";
                break;
            case 1008: keyString = "JAL_RETCODE_CNTLR_B_UNREACHABLE";
                break;
            case 1009: keyString = "JAL_RETCODE_MGMT_PATH_NOT_PROVIDED";
                break;
            case 1010: keyString = "JAL_RETCODE_NO_PATH_TO_CNTLR_A";
                break;
            case 1011: keyString = "JAL_RETCODE_NO_PATH_TO_CNTLR_B";
                break;
            case 1012: keyString = "JAL_RETCODE_CLEAR_SA_CFG_TIMEOUT_CNTRL1";
                break;
            case 1013: keyString = "JAL_RETCODE_CLEAR_SA_CFG_TIMEOUT_CNTRL2";
                break;
            case 1015: keyString = "JAL_RETCODE_DOWNLOAD_CNTLR_A_UNREACHABLE";
                break;
            case 1016: keyString = "JAL_RETCODE_DOWNLOAD_CNTLR_B_UNREACHABLE";
                break;
            case 1017: keyString = "JAL_RETCODE_DOWNLOAD_NO_PATH_TO_CNTLR_A";
                break;
            case 1018: keyString = "JAL_RETCODE_DOWNLOAD_NO_PATH_TO_CNTLR_B";
                break;
            default: keyString = "JAL_RETCODE_DEFAULT";
        }

        return (keyString);
    }

    /**
     * Loads the resource bundle specified by the given string.
     *
     * @param resourceFile
     * @return a ResourceBundle for the corresponding string.
     */
    public static ResourceBundle getResourceBundle(String resourceFile) {
        ResourceBundle resourceBundle = null;

        // remember our class
        SamResource previousSamClass = m_SamClass;
        // A fresh instance replaces m_SamClass on every call; it only serves as an anchor for
        // getResource lookups in getGlobalIcon.
        m_SamClass = new SamResource();
        // With RESOURCE_CLASS this builds "zaltevo/v0840api09/sam/SamStrings". resourceFile is
        // appended as given, so it must not start with a separator.
        String bundleName = RESOURCE_DIR;
        bundleName = bundleName + resourceFile;
        Trace.println(8, "getResourceBundle: Loading resource bundle " + bundleName);
        try {
            // getBundle looks up the default locale first and falls back to less specific variants
            // and then the base bundle.
            resourceBundle = ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException missingResourceException) {
            // A missing bundle is reported as null instead of an exception, so every caller has to
            // check for null.
            resourceBundle = null;
            if (Trace.isTracing(79)) {
                Trace.println(79, "getResourceBundle:" +
                    " Unable to load resource file " + bundleName);
            }
            Trace.printStackTrace(79, missingResourceException);
        }
        // Null when no bundle with that name could be found.
        return resourceBundle;
    }

    /**
     * Returns the string for the given key from the global resource bundle file.
     *
     * @param keyString  the string key for the resource.
     * @return a localized String object for the key as tagged in the ResourceBundle. If no
     *         value is found for the given key, it returns an empty string.
     */
    public static String getString(String keyString) {
        // Loads the bundle before m_GlobalResource is read directly below.
        loadGlobalResourceBundle();
        String outString;
        try {
            outString = m_GlobalResource.getString(keyString);
        } catch (MissingResourceException missingResourceException) {
            // Missing keys give "" rather than an exception, so callers can concatenate or trim
            // the result without a try block.
            outString = "";
            if(Trace.isTracing(79)) {
                Trace.println(79, "SamResource#getString"
                        + " - Caught a missing resource exception for " + keyString);
            }
            Trace.printStackTrace(79, missingResourceException);
        }
        return (outString);
    }

    /**
     * Returns the string for the given key from the supplied resource bundle file.
     *
     * @param keyString  the string key for the resource.
     * @param bundle     the resource bundle where the key and value are to be found
     * @return a localized String object for the key as tagged in the ResourceBundle. If no
     *         value is found for the given key, it returns an empty string.
     */
    public static String getString(String keyString, ResourceBundle bundle) {
        String outString;
        try {
            outString = bundle.getString(keyString);
        } catch (MissingResourceException missingResourceException) {
            // Missing keys give "" rather than an exception; a null bundle is not caught.
            outString = "";
            if(Trace.isTracing(79)) {
                Trace.println(79, "SamResource#getString"
                        + " - Caught a missing resource exception for " + keyString);
            }
            Trace.printStackTrace(79, missingResourceException);
        }
        return (outString);
    }

    /**
     * Returns a human readable validation error message for the JALReturnCode
     * passed in. These error messages are actually stored in the bundle.
     *
     * @param code JALReturnCode
     * @return String - the localized error message string
     */
    public static String getValidationErrorString(JALReturnCode code) {
        String keyString = getKeyString(code);
        // if we don't recognize what the error was, use default
        if (keyString.length() == 0) {
            keyString = "JAL_RETCODE_DEFAULT";
        }
        String resolvedKey = keyString;
        // Ensures the global bundle has been loaded, because m_GlobalResource is passed directly
        // below.
        loadGlobalResourceBundle();
        // The key is never empty, but the bundle may lack it, in which case the message is "".
        return getString(keyString, m_GlobalResource);
    }

    /**
     * Load the global resource bundle if it is not loaded yet
     */
    private static void loadGlobalResourceBundle() {
        // load the bundle if necessary
        if (m_GlobalResource == null) {
            // If loading fails, the field stays null, so the next call tries to load it again and
            // logs again. Once it is set, the bundle is never reloaded, even if the default locale
            // changes.
            m_GlobalResource = getResourceBundle(RESOURCE_CLASS);
        }
        // save the information on our class
        SamResource previousSamClass = m_SamClass;
        // m_SamClass is set on every call, so code that runs after this method can rely on it
        // being non-null.
        m_SamClass = new SamResource();
    }

}
