/*
 * Wraps one int recovery-failure code for XDR transfer and names the codes 0 through 73 as
 * constants. The value travels as a single bare XDR int with no length prefix. Neither xdrDecode
 * nor setValue checks that the number is one of the listed codes. A code outside 0 to 73 is stored
 * and re-sent unchanged, so callers comparing against these constants need a fallback branch.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;



public class RecoveryFailureType  implements XDRType, SYMbolAPIConstants {
	/**
	 * Codes run consecutively from 0 with no gaps, so the highest, REC_SPEED_NEG_ERROR, is 73 and
	 * any code of 74 or more matches no constant here. A default-constructed instance reads as
	 * this code because an int field starts at 0.
	 */
	public static final int REC_UNKNOWN_FAILURE = 0;
	public static final int REC_FAILED_FAN = 1;
	public static final int REC_FAILED_POWER_SUPPLY = 2;
	public static final int REC_FAILED_MINIHUB = 3;
	public static final int REC_FAILED_ESM = 4;
	public static final int REC_BATTERY_NEAR_EXPIRATION = 5;
	public static final int REC_FAILED_BATTERY = 6;
	public static final int REC_NOMINAL_TEMP_EXCEEDED = 7;
	public static final int REC_MAX_TEMP_EXCEEDED = 8;
	public static final int REC_UPS_ON_BATTERY = 9;
	public static final int REC_NON_PREFERRED_PATH = 10;
	public static final int REC_MEM_PARITY_ERROR = 11;
	public static final int REC_FAILED_DRIVE_SCSI_CHANNEL = 12;
	public static final int REC_DEGRADED_VOLUME = 13;
	public static final int REC_FAILED_VOLUME_INTERRUPTED_WRITE = 14;
	public static final int REC_FAILED_MODIFYING_VOLUME = 15;
	public static final int REC_FAILED_MODIFYING_MULTI_RAID = 16;
	public static final int REC_FAILED_VOLUME = 17;
	public static final int REC_FAILED_VOLUME_MULTI_RAID = 18;
	public static final int REC_IMPAIRED_VOLUME = 19;
	public static final int REC_FAILED_VOLUME_AWAITING_INIT = 20;
	public static final int REC_VOLUME_HOT_SPARE_IN_USE = 21;
	public static final int REC_OFFLINE_VOLUME_GROUP = 22;
	public static final int REC_FAILED_DRIVE = 23;
	/**
	 * The three IMPENDING_DRIVE_FAILURE codes are adjacent, 24 to 26, so a test for any of them
	 * can be written as a range check on value.
	 */
	public static final int REC_IMPENDING_DRIVE_FAILURE_RISK_HIGH = 24;
	public static final int REC_IMPENDING_DRIVE_FAILURE_RISK_MED = 25;
	public static final int REC_IMPENDING_DRIVE_FAILURE_RISK_LOW = 26;
	public static final int REC_UNCERTIFIED_DRIVE = 27;
	public static final int REC_OFFLINE_CTL = 28;
	public static final int REC_PASSIVE_CTL = 29;
	public static final int REC_PARTITIONS_NOT_COMPLIANT = 30;
	public static final int REC_ESM_CODE_VERSION_MISMATCH = 31;
	public static final int REC_LOST_REDUNDANCY_DRIVE = 32;
	public static final int REC_LOST_REDUNDANCY_TRAY = 33;
	public static final int REC_LOST_REDUNDANCY_ESM = 34;
	public static final int REC_TRAYID_MISMATCH = 35;
	public static final int REC_TRAYID_CONFLICT = 36;
	public static final int REC_FAILED_TRANSCEIVER_MODULE = 37;
	public static final int REC_CHANNEL_MISWIRE = 38;
	public static final int REC_NON_FRU_BATTERY_NEAR_EXPIRATION = 39;
	public static final int REC_NON_FRU_FAILED_BATTERY = 40;
	public static final int REC_RPA_ERR_CTL = 41;
	public static final int REC_REPOSITORY_OVER_THRESHOLD = 42;
	public static final int REC_REPOSITORY_FULL = 43;
	public static final int REC_SNAPSHOT_FAILED = 44;
	public static final int REC_UNSUPPORTED_MINIHUB = 45;
	public static final int REC_ESM_MISWIRE = 46;
	public static final int REC_GHOST_VOLUME = 47;
	public static final int REC_SNAPSHOT_NOT_COMPLIANT = 48;
	public static final int REC_RVM_NOT_COMPLIANT = 49;
	public static final int REC_METADATA_OFFLINE = 50;
	public static final int REC_MIRROR_DUAL_PRIMARY = 51;
	public static final int REC_MIRROR_DUAL_SECONDARY = 52;
	public static final int REC_MIRROR_UNSYNCHRONIZED = 53;
	public static final int REC_REMOTE_NO_LUN = 54;
	public static final int REC_REMOTE_NO_ARRAY = 55;
	public static final int REC_REMOTE_NO_FABRIC = 56;
	public static final int REC_REMOTE_WWN_CHANGE_FAILED = 57;
	/**
	 * Codes 58 to 62, the UNKNOWN_STAT group, are also adjacent and can be range-checked the same
	 * way.
	 */
	public static final int REC_FAN_UNKNOWN_STAT = 58;
	public static final int REC_POWER_SUPPLY_UNKNOWN_STAT = 59;
	public static final int REC_ESM_UNKNOWN_STAT = 60;
	public static final int REC_TEMP_SENSOR_UNKNOWN_STAT = 61;
	public static final int REC_TRANS_MOD_UNKNOWN_STAT = 62;
	public static final int REC_DRIVE_BYPASSED_SPEED_MISMATCH = 63;
	public static final int REC_DRIVE_BYPASSED_CAUSE_UNKNOWN = 64;
	public static final int REC_MINIHUB_SPEED_MISMATCH = 65;
	public static final int REC_REMOVED_ESM = 66;
	public static final int REC_REMOVED_BATTERY = 67;
	public static final int REC_NON_FRU_REMOVED_BATTERY = 68;
	public static final int REC_VOLCOPY_FAILED = 69;
	public static final int REC_VOLCOPY_NOT_COMPLIANT = 70;
	public static final int REC_CHANNEL_DEGRADED = 71;
	public static final int REC_UNSUPPORTED_TRAY = 72;
	public static final int REC_SPEED_NEG_ERROR = 73;
	/**
	 * Raw wire code; no constructor or setter limits it to the constants above.
	 */
	private int value;

	public RecoveryFailureType() {}

	public  RecoveryFailureType(int value)	{
		this.value = value;
	} // RecoveryFailureType

	/**
	 * Copies the single int, so the new instance is independent of o afterwards; o must not be
	 * null.
	 */
	public RecoveryFailureType(RecoveryFailureType o) {
		value = o.value;
	} // RecoveryFailureType

	public int getValue() { return value; }

	public void setValue(int _x) { value = _x; }

	/**
	 * Reads exactly one four-byte XDR int and replaces value; for example, the bytes 00 00 00 17
	 * yield 23, REC_FAILED_DRIVE.
	 */
	public void xdrDecode(XDRInputStream _xdr_in) 
		throws RPCError {
		value = _xdr_in.getInt();
	} // decode

	/**
	 * Writes value as one four-byte XDR int, the exact inverse of xdrDecode, so a round trip
	 * returns the same code.
	 */
	public void xdrEncode(XDROutputStream _xdr_out) 
		throws RPCError {
		_xdr_out.putInt(value);
	} // encode


}
