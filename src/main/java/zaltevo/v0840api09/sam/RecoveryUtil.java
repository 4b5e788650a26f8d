package zaltevo.v0840api09.sam;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.FailureTypeEntry;

public class RecoveryUtil
{
// this should change if the FailureType field in the RPA gets extended
// and this String is not kept in sync.
    public static String failureTypeToString(int theFailureType)
    {
        // The returned strings are resource keys for SamResource.getGlobalString, so renaming one
        // needs a matching resource entry. Codes 11 and 72 are not listed and fall to default.
        switch (theFailureType)
        {
            // fan failure
            case 1:
                return "FAILED_FAN";

            // power supply failure
            case 2:
                return "FAILED_POWER_SUPPLY";

            // miniHub failure
            case 3:
                return "FAILED_MINIHUB";

            // ESM trouble
            case 4:
                return "FAILED_ESM";

            // near expiration battery
            case 5:
                return "BATTERY_NEAR_EXPIRATION";

            // failed battery
            case 6:
                return "FAILED_BATTERY";

            // temp exceeded NOMINAL
            case 7:
                return "NOMINAL_TEMP_EXCEEDED";

            // temp exceeded MAX
            case 8:
                return "MAX_TEMP_EXCEEDED";

            // battery power
            case 9:
                return "UPS_ON_BATTERY";

            // non-preferred path
            case 10:
                return "NON_PREFERRED_PATH";

            // failed drive side SCSI channel
            case 12:
                return "FAILED_DRIVE_SCSI_CHANNEL";

            // degraded volume
            case 13:
                return "DEGRADED_VOLUME";

            // failed volume has at least one corrupt stripe due to
            // an interrupted write to that stripe with media errors
            case 14:
                return "FAILED_VOLUME_INTERRUPTED_WRITE";

            // failed volume because of error while active modification
            case 15:
                return "FAILED_MODIFYING_VOLUME";

            // failed multi volume because of error while active modification
            case 16:
                return "FAILED_MODIFYING_MULTI_RAID";

            // failed volume
            case 17:
                return "FAILED_VOLUME";

            // failed multi volume
            case 18:
                return "FAILED_VOLUME_MULTI_RAID";

            // impaired volume
            case 19:
                return "IMPAIRED_VOLUME";

            // failed volume awaiting initialization
            case 20:
                return "FAILED_VOLUME_AWAITING_INIT";

            // hot spare volume is in use
            case 21:
                return "VOLUME_HOT_SPARE_IN_USE";

            // volume group is offline
            case 22:
                return "OFFLINE_VOLUME_GROUP";

            // drive trouble
            case 23:
                return "FAILED_DRIVE";

            // impending fault indication, actual fault
            case 24:
                return "IMPENDING_DRIVE_FAILURE_RISK_HIGH";

            // impending fault indication, critical event
            case 25:
                return "IMPENDING_DRIVE_FAILURE_RISK_MED";

            // impending fault indication, information event
            case 26:
                return "IMPENDING_DRIVE_FAILURE_RISK_LOW";

            // drive certification trouble
            case 27:
                return "UNCERTIFIED_DRIVE";

            // controller offline
            case 28:
                return "OFFLINE_CTL";

            // controller passive
            case 29:
                return "PASSIVE_CTL";

            // non compliant partition on the disk drive
            case 30:
                return "NON_COMPLIANT_PARTITIONS";

            // ESM code version mismatch
            case 31:
                return "ESM_CODE_VERSION_MISMATCH";

            // no redundancy condition with a drive
            case 32:
                return "NO_REDUNDANCY_DRIVE";

            // no redundancy condition within a tray
            case 33:
                return "NO_REDUNDANCY_TRAY";

            // no redundancy condition with an ESM
            case 34:
                return "NO_REDUNDANCY_ESM";

            // incorrect drive cabling order
            case 35:
                return "TRAYID_MISMATCH";

            // invalid TRAYID setting on drive or miniHub
            case 36:
                return "TRAYID_CONFLICT";

            // failed transceiver Module event
            case 37:
                return "FAILED_TRANSCEIVER_MODULE";

            // Channel is miswired
            case 38:
                return "CHANNEL_MISWIRE";


            // retryable battery condition
            case 39:
                return "NON_FRU_BATTERY_NEAR_EXPIRATION";

            // critical battery condition and non-FRU
            case 40:
                return "NON_FRU_FAILED_BATTERY";

            // trouble with fast write cache
            case 41:
                return "RPA_ERR_CTL";

            // persistent snapshot repository volume over threshold
            case 42:
                return "REPOSITORY_OVER_THRESHOLD";

            // persistent snapshot repository volume is full
            case 43:
                return "REPOSITORY_FULL";

            // persistent snapshot failed
            case 44:
                return "SNAPSHOT_FAILED";

            // incompatible miniHub
            case 45:
                return "INCOMPATIBLE_MINIHUB";

            // ESM cabling is miswired
            case 46:
                return "ESM_MISWIRE";

            case 47:
                return "GHOST_VOLUME";

            case 48:
                return "NON_COMPLIANT_SNAPSHOT";

            case 49:
                return "NON_COMPLIANT_MIRRORS";

            case 50:
                return "MIRROR_REPOS_VOL_OFFLINE";

            case 51:
                return "MIRROR_DUAL_PRIMARY";

            case 52:
                return "MIRROR_DUAL_SECONDARY";

            case 53:
                return "MIRROR_UNSYNCH";

            case 54:
                return "REMOTE_NO_LUN";

            case 55:
                return "REMOTE_NO_ARRAY";

            case 56:
                return "MIRROR_NO_FABRIC";

            case 57:
                return "WWN_CHANGE_FAILED";

           // Codes 58 to 62 reuse the keys of 1, 2, 4, 8 and 37, so a key cannot be mapped back to
           // a single code.
           case 58:
               return "FAILED_FAN";

           case 59:
                return "FAILED_POWER_SUPPLY";

           case 60:
                return "FAILED_ESM";

            case 61:
                return "MAX_TEMP_EXCEEDED";

            // failed transceiver Module event
            case 62:
                return "FAILED_TRANSCEIVER_MODULE";

            // 63 falls through, so 63 and 64 give the same key.
            case 63:
            case 64:
                return "BYPASSED_DRIVE";

            case 65:
                return "MINIHUB_SPEED_MISMATCH";

          case 66:
                return "REMOVED_ESM";
           case 67:
                return "REMOVED_BATTERY";

             case 68:
                return "NON_FRU_REMOVED_BATTERY";

            case 69:
                return "VOLCOPY_FAILED";

            case 70:
                return "VOLCOPY_NOT_COMPLIANT";

            case 71:
                return "DEGRADED_DRIVE_CHANNEL";

            case 73:
                return "SPEED_NEGOTIATION_FAILED";

            // This covers unlisted, negative and over-73 codes. The returned key must also exist
            // as a resource.
            default:
                // Trace is at level 14, with the code in hex. For example, 74 prints 0x4a.
                Trace.printf(14, "Cannot convert unknown failure type 0x%x to a string\n", new Integer(theFailureType));
                return "UNKNOWN_FAILURE";
        }
    }

    /**
    * This method is used to convert a FailureTypeEntry into a string
    * which describes the failure that has occurred.
    * <p>
    * Call failureTypeToString above.  Then get the gloabalized string.
    * <p>
    * @param    theFailure  The FailureTypeEntry which has been returned from
    *                       the storage array.
    * <p>
    * @return   The description of the failure which has occurred.
    */
    public static String getFailureString(FailureTypeEntry theFailure)
    {
        // initialize the string to describe the failure
        String strTemp = failureTypeToString(theFailure.getRecFailureType().getValue());
        // convert the failure key to the global string
        return SamResource.getGlobalString(strTemp);
    }
}
