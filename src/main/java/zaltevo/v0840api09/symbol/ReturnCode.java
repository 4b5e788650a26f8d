/*
 * Holds one status code as a plain int and moves it over XDR as a single integer, with no length
 * prefix. The named constants list the codes that value can carry, numbered without gaps from 1 to
 * 230. Nothing in the class checks the stored value against them, so any int read from the wire or
 * passed to a setter is kept as given. Other records in this package, such as ReturnCodeWithRef
 * and ReturnCodeWithOpaqueData, embed it as their first field and encode it inside their own
 * length-delimited frame.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ReturnCode implements XDRType, SYMbolAPIConstants {
  /**
   * Numbering starts at 1 and no constant uses 0, so a ReturnCode made with the no-argument
   * constructor holds 0 and matches none of these codes until it is set or decoded.
   */
  public static final int RETCODE_OK = 1;
  public static final int RETCODE_ERROR = 2;
  public static final int RETCODE_BUSY = 3;
  public static final int RETCODE_ILLEGAL_PARAM = 4;
  public static final int RETCODE_NO_HEAP = 5;
  public static final int RETCODE_DRIVE_NOT_EXIST = 6;
  public static final int RETCODE_DRIVE_NOT_UNASSIGNED = 7;
  public static final int RETCODE_NO_SPARES_ASSIGNED = 8;
  public static final int RETCODE_SOME_SPARES_ASSIGNED = 9;
  public static final int RETCODE_VOLUME_NOT_EXIST = 10;
  public static final int RETCODE_VOLUME_RECONFIGURING = 11;
  public static final int RETCODE_NOT_DUAL_ACTIVE = 12;
  public static final int RETCODE_TRY_ALTERNATE = 13;
  public static final int RETCODE_BACKGROUND = 14;
  public static final int RETCODE_NOT_IMPLEMENTED = 15;
  public static final int RETCODE_RESERVATION_CONFLICT = 16;
  public static final int RETCODE_VOLUME_DEAD = 17;
  public static final int RETCODE_INTERNAL_ERROR = 18;
  public static final int RETCODE_INVALID_REQUEST = 19;
  public static final int RETCODE_ICON_FAILURE = 20;
  public static final int RETCODE_VOLUME_FORMATTING = 21;
  public static final int RETCODE_ALT_REMOVED = 22;
  /**
   * Codes 32 through 36 form a run of INVALID_*REF names, one per reference kind named. A further
   * INVALID_TRAYREF sits far away at 188, so a check for this run alone misses it.
   */
  public static final int RETCODE_CACHE_SYNC_FAILURE = 23;
  public static final int RETCODE_INVALID_FILE = 24;
  public static final int RETCODE_RECONFIG_SMALL_DACSTORE = 25;
  public static final int RETCODE_RECONFIG_FAILURE = 26;
  public static final int RETCODE_NVRAM_ERROR = 27;
  public static final int RETCODE_FLASH_ERROR = 28;
  public static final int RETCODE_AUTH_FAIL_PARAM = 29;
  public static final int RETCODE_AUTH_FAIL_PASSWORD = 30;
  /**
   * Codes 40 through 54 form an unbroken run of INVALID_* names, so a range test from 40 to 54
   * selects exactly this group as the list stands.
   */
  public static final int RETCODE_MEM_PARITY_ERROR = 31;
  public static final int RETCODE_INVALID_CONTROLLERREF = 32;
  public static final int RETCODE_INVALID_VOLUMEGROUPREF = 33;
  public static final int RETCODE_INVALID_VOLUMEREF = 34;
  public static final int RETCODE_INVALID_DRIVEREF = 35;
  public static final int RETCODE_INVALID_FREEEXTENTREF = 36;
  public static final int RETCODE_VOLUME_OFFLINE = 37;
  public static final int RETCODE_VOLUME_NOT_OPTIMAL = 38;
  public static final int RETCODE_MODESENSE_ERROR = 39;
  public static final int RETCODE_INVALID_SEGMENTSIZE = 40;
  public static final int RETCODE_INVALID_CACHEBLKSIZE = 41;
  public static final int RETCODE_INVALID_FLUSH_THRESHOLD = 42;
  public static final int RETCODE_INVALID_FLUSH_AMOUNT = 43;
  public static final int RETCODE_INVALID_LABEL = 44;
  public static final int RETCODE_INVALID_CACHE_MODIFIER = 45;
  /**
   * These two mirror the SPARES_ASSIGNED pair at 8 and 9 for the deassign case, with the same NO_
   * before SOME_ order.
   */
  public static final int RETCODE_INVALID_READAHEAD = 46;
  public static final int RETCODE_INVALID_RECONPRIORITY = 47;
  /**
   * The PART_ prefixed codes are not contiguous. Code 63 is named MAX_VOL_MAPPING_EXCEEDED, and 86
   * and 102 also carry the prefix, so grouping them needs the names, not a numeric range.
   */
  public static final int RETCODE_INVALID_SCANPERIOD = 48;
  public static final int RETCODE_INVALID_TRAYPOS_LENGTH = 49;
  public static final int RETCODE_INVALID_REGIONID = 50;
  public static final int RETCODE_INVALID_FIBREID = 51;
  public static final int RETCODE_INVALID_ENCRYPTION = 52;
  public static final int RETCODE_INVALID_RAIDLEVEL = 53;
  public static final int RETCODE_INVALID_EXPANSION_LIST = 54;
  public static final int RETCODE_NO_SPARES_DEASSIGNED = 55;
  public static final int RETCODE_SOME_SPARES_DEASSIGNED = 56;
  public static final int RETCODE_PART_DUP_ID = 57;
  public static final int RETCODE_PART_LABEL_INVALID = 58;
  /**
   * Codes 68 through 71 are named for offset, overrun, chunk size and total size, and sit next to
   * the file and download codes around them.
   */
  public static final int RETCODE_PART_NODE_NONEXISTENT = 59;
  public static final int RETCODE_PART_PORT_ID_INVALID = 60;
  public static final int RETCODE_PART_VOLUME_NONEXISTENT = 61;
  public static final int RETCODE_PART_LUN_COLLISION = 62;
  public static final int RETCODE_MAX_VOL_MAPPING_EXCEEDED = 63;
  public static final int RETCODE_PART_MAPPING_NONEXISTENT = 64;
  public static final int RETCODE_PART_NO_HOSTPORTS = 65;
  public static final int RETCODE_IMAGE_TRANSFERRED = 66;
  public static final int RETCODE_FILE_TOO_LARGE = 67;
  public static final int RETCODE_INVALID_OFFSET = 68;
  public static final int RETCODE_OVERRUN = 69;
  public static final int RETCODE_INVALID_CHUNKSIZE = 70;
  public static final int RETCODE_INVALID_TOTALSIZE = 71;
  public static final int RETCODE_DOWNLOAD_NOT_PERMITTED = 72;
  public static final int RETCODE_SPAWN_ERROR = 73;
  public static final int RETCODE_VOLTRANSFER_ERROR = 74;
  public static final int RETCODE_INVALID_DLSTATE = 75;
  public static final int RETCODE_CACHECONFIG_ERROR = 76;
  public static final int RETCODE_DOWNLOAD_IN_PROGRESS = 77;
  public static final int RETCODE_DRIVE_NOT_OPTIMAL = 78;
  public static final int RETCODE_DRIVE_REMOVED = 79;
  public static final int RETCODE_DUPLICATE_DRIVES = 80;
  public static final int RETCODE_NUMDRIVES_ADDITIONAL = 81;
  /**
   * The four INVALID_SAFE_* codes run from 91 to 94 without a gap.
   */
  public static final int RETCODE_NUMDRIVES_GROUP = 82;
  public static final int RETCODE_DRIVE_TOO_SMALL = 83;
  public static final int RETCODE_CAPACITY_CONSTRAINED = 84;
  public static final int RETCODE_MAX_VOLUMES_EXCEEDED = 85;
  public static final int RETCODE_PART_IS_UTM_LUN = 86;
  public static final int RETCODE_SOME_SPARES_TOO_SMALL = 87;
  public static final int RETCODE_SPARES_SMALL_UNASSIGNED = 88;
  public static final int RETCODE_TOO_MANY_PARTITIONS = 89;
  public static final int RETCODE_PARITY_SCAN_IN_PROGRESS = 90;
  public static final int RETCODE_INVALID_SAFE_ID = 91;
  public static final int RETCODE_INVALID_SAFE_KEY = 92;
  public static final int RETCODE_INVALID_SAFE_CAPABILITY = 93;
  public static final int RETCODE_INVALID_SAFE_VERSION = 94;
  public static final int RETCODE_PARTITIONS_DISABLED = 95;
  public static final int RETCODE_DRIVE_DOWNLOAD_FAILED = 96;
  public static final int RETCODE_ESM_DOWNLOAD_FAILED = 97;
  public static final int RETCODE_ESM_PARTIAL_UPDATE = 98;
  public static final int RETCODE_UTM_CONFLICT = 99;
  /**
   * The DIAG_ prefixed codes run unbroken from 109 to 125, seventeen values in all, so a range
   * test from 109 to 125 picks out exactly this set.
   */
  public static final int RETCODE_NO_VOLUMES = 100;
  public static final int RETCODE_AUTH_FAIL_READPASSWORD = 101;
  public static final int RETCODE_PART_CRTE_FAIL_TBL_FULL = 102;
  public static final int RETCODE_ATTEMPT_TO_SET_LOCAL = 103;
  public static final int RETCODE_INVALID_HOST_TYPE_INDEX = 104;
  public static final int RETCODE_FAIL_VOLUME_VISIBLE = 105;
  public static final int RETCODE_NO_DELETE_UTM_IN_USE = 106;
  public static final int RETCODE_INVALID_LUN = 107;
  public static final int RETCODE_UTM_TOO_MANY_MAPS = 108;
  public static final int RETCODE_DIAG_READ_FAILURE = 109;
  public static final int RETCODE_DIAG_SRC_LINK_DOWN = 110;
  public static final int RETCODE_DIAG_WRITE_FAILURE = 111;
  public static final int RETCODE_DIAG_LOOPBACK_ERROR = 112;
  public static final int RETCODE_DIAG_TIMEOUT = 113;
  public static final int RETCODE_DIAG_IN_PROGRESS = 114;
  public static final int RETCODE_DIAG_NO_ALT = 115;
  public static final int RETCODE_DIAG_ICON_SEND_ERR = 116;
  public static final int RETCODE_DIAG_INIT_ERR = 117;
  public static final int RETCODE_DIAG_MODE_ERR = 118;
  public static final int RETCODE_DIAG_INVALID_TEST_ID = 119;
  /**
   * From 129 to 153 the names mix SNAP, REPOSITORY, ROLLBACK and BASE_VOLUME terms. They are
   * interleaved with others such as 138 and 145 to 147, so they are not one clean range.
   */
  public static final int RETCODE_DIAG_DRIVE_ERR = 120;
  public static final int RETCODE_DIAG_LOCK_ERR = 121;
  public static final int RETCODE_DIAG_CONFIG_ERR = 122;
  public static final int RETCODE_DIAG_NO_CACHE_MEM = 123;
  public static final int RETCODE_DIAG_NOT_QUIESCED = 124;
  public static final int RETCODE_DIAG_UTM_NOT_ENABLED = 125;
  public static final int RETCODE_INVALID_MODE_SWITCH = 126;
  public static final int RETCODE_INVALID_PORTNAME = 127;
  public static final int RETCODE_DUPLICATE_VOL_MAPPING = 128;
  public static final int RETCODE_MAX_SNAPS_PER_BASE_EXCEEDED = 129;
  public static final int RETCODE_MAX_SNAPS_EXCEEDED = 130;
  public static final int RETCODE_INVALID_BASEVOL = 131;
  public static final int RETCODE_SNAP_NOT_AVAILABLE = 132;
  public static final int RETCODE_NOT_DISABLED = 133;
  public static final int RETCODE_SNAPSHOT_FEATURE_DISABLED = 134;
  public static final int RETCODE_REPOSITORY_OFFLINE = 135;
  public static final int RETCODE_REPOSITORY_RECONFIGURING = 136;
  public static final int RETCODE_ROLLBACK_IN_PROGRESS = 137;
  public static final int RETCODE_NUM_VOLUMES_GROUP = 138;
  public static final int RETCODE_GHOST_VOLUME = 139;
  public static final int RETCODE_REPOSITORY_MISSING = 140;
  public static final int RETCODE_INVALID_REPOSITORY_LABEL = 141;
  public static final int RETCODE_INVALID_SNAP_LABEL = 142;
  public static final int RETCODE_INVALID_ROLLBACK_PRIORITY = 143;
  public static final int RETCODE_INVALID_WARN_THRESHOLD = 144;
  /**
   * From 154 to 187 the names mostly carry RVM, MIRROR, METADATA, REMOTE or ROLE terms.
   * METADATA_VOL_NONEXISTENT, by contrast, sits earlier at 153.
   */
  public static final int RETCODE_CANNOT_MAP_VOLUME = 145;
  public static final int RETCODE_CANNOT_FORMAT_VOLUME = 146;
  public static final int RETCODE_DST_NOT_FIBRE = 147;
  public static final int RETCODE_REPOSITORY_TOO_SMALL = 148;
  public static final int RETCODE_REPOSITORY_FAILED = 149;
  public static final int RETCODE_BASE_VOLUME_FAILED = 150;
  public static final int RETCODE_BASE_VOLUME_OFFLINE = 151;
  public static final int RETCODE_BASE_VOLUME_FORMATTING = 152;
  public static final int RETCODE_METADATA_VOL_NONEXISTENT = 153;
  public static final int RETCODE_RVM_FEATURE_DISABLED = 154;
  public static final int RETCODE_MIRRORS_PRESENT = 155;
  public static final int RETCODE_RVM_FEATURE_DEACTIVATED = 156;
  public static final int RETCODE_MAX_MIRRORS_EXCEEDED = 157;
  public static final int RETCODE_INVALID_MIRROR_CANDIDATE_VOL = 158;
  public static final int RETCODE_INVALID_MIRRORVOL = 159;
  public static final int RETCODE_METADATA_ALREADY_EXISTS = 160;
  public static final int RETCODE_METADATA_MISSING = 161;
  public static final int RETCODE_METADATA_OFFLINE = 162;
  public static final int RETCODE_METADATA_RECONFIGURING = 163;
  public static final int RETCODE_LOCAL_ROLE_CHANGE_FAILED = 164;
  public static final int RETCODE_REMOTE_ROLE_CHANGE_FAILED = 165;
  public static final int RETCODE_LOCAL_ROLE_CHANGE_SUCCESSFUL = 166;
  public static final int RETCODE_ONLY_LOCAL_MIRROR_DELETED = 167;
  public static final int RETCODE_NO_VALID_MIRROR_CANDIDATE = 168;
  public static final int RETCODE_REMOTE_MAX_MIRRORS_EXCEEDED = 169;
  public static final int RETCODE_REMOTE_RVM_FEATURE_DISABLED = 170;
  public static final int RETCODE_REMOTE_METADATA_VOL_NONEXISTENT = 171;
  public static final int RETCODE_NOT_REGISTERED = 172;
  public static final int RETCODE_REMOTE_INVALID_CFG_GEN = 173;
  public static final int RETCODE_LOCAL_ROLE_CHANGED_NOT_FORCED = 174;
  public static final int RETCODE_REMOTE_ROLE_CHANGED_LOCAL_FAILED = 175;
  public static final int RETCODE_RVM_SPM_ERROR = 176;
  public static final int RETCODE_REMOTE_AUTH_FAIL_PASSWORD = 177;
  public static final int RETCODE_RVM_VERSION_MISMATCH = 178;
  public static final int RETCODE_RVM_REMOTE_ARRAY_ERROR = 179;
  public static final int RETCODE_RVM_COMMUNICATION_ERROR = 180;
  public static final int RETCODE_RVM_FIBRE_ERROR = 181;
  /**
   * From 191 to 215 the names mostly carry COPY terms. MAX_VOLUME_COPYS_EXCEEDED at 208 and
   * VOLCOPY_FEATURE_DISABLED at 215 break the COPY_ prefix, and COPY_SOURCE_ZERO_CAPACITY appears
   * later at 226.
   */
  public static final int RETCODE_MIRROR_VOL_NOT_PRIMARY = 182;
  public static final int RETCODE_SEC_NOT_PROMOTEABLE = 183;
  public static final int RETCODE_PRI_NOT_DEMOTEABLE = 184;
  public static final int RETCODE_METADATA_CHILD_DELETION = 185;
  public static final int RETCODE_RMTVOL_ORPHAN_DELETION = 186;
  public static final int RETCODE_RVM_ACTIVATE_DISALLOWED = 187;
  public static final int RETCODE_INVALID_TRAYREF = 188;
  public static final int RETCODE_PARTIAL_DELETION = 189;
  public static final int RETCODE_DEFAULT_UTM_COLLISION = 190;
  public static final int RETCODE_INVALID_COPY_PRIORITY = 191;
  public static final int RETCODE_INVALID_VOLUMECOPYREF = 192;
  public static final int RETCODE_COPY_CHANGE_FAILED = 193;
  public static final int RETCODE_COPY_ACTIVE = 194;
  public static final int RETCODE_COPY_INACTIVE = 195;
  public static final int RETCODE_COPY_INCOMPATIBLE_SOURCE = 196;
  public static final int RETCODE_COPY_INCOMPATIBLE_TARGET = 197;
  public static final int RETCODE_COPY_GHOST_SOURCE = 198;
  public static final int RETCODE_COPY_GHOST_TARGET = 199;
  public static final int RETCODE_COPY_INVALID_SOURCE_REF = 200;
  public static final int RETCODE_COPY_INVALID_TARGET_REF = 201;
  public static final int RETCODE_COPY_INVALID_SOURCE_STATE = 202;
  public static final int RETCODE_COPY_INVALID_TARGET_STATE = 203;
  public static final int RETCODE_COPY_SOURCE_RECONFIG = 204;
  public static final int RETCODE_COPY_TARGET_RECONFIG = 205;
  public static final int RETCODE_COPY_TARGET_TOO_SMALL = 206;
  public static final int RETCODE_COPY_TARGET_LIMIT = 207;
  public static final int RETCODE_MAX_VOLUME_COPYS_EXCEEDED = 208;
  public static final int RETCODE_COPY_SOURCE_RESERVATION = 209;
  public static final int RETCODE_COPY_TARGET_RESERVATION = 210;
  public static final int RETCODE_COPY_SOURCE_FORMAT = 211;
  public static final int RETCODE_COPY_TARGET_FORMAT = 212;
  public static final int RETCODE_COPY_START_FAILED = 213;
  public static final int RETCODE_COPY_STOP_FAILED = 214;
  /**
   * A code named RESERVED still takes a slot, so later codes continue at 225 rather than reusing
   * 224.
   */
  public static final int RETCODE_VOLCOPY_FEATURE_DISABLED = 215;
  public static final int RETCODE_WRITE_LOCK = 216;
  public static final int RETCODE_CANNOT_RECONFIGURE = 217;
  /**
   * The four INV_HOSTLUN_* codes run from 227 to 230 and close the list.
   */
  public static final int RETCODE_AUTH_FAIL_CONT_LOCKOUT = 218;
  public static final int RETCODE_PR_RESERVATION_CONFLICT = 219;
  public static final int RETCODE_REG_DELETE_FAILED = 220;
  public static final int RETCODE_BATTERY_NOT_IN_CONFIG = 221;
  public static final int RETCODE_BATTERY_MISSING = 222;
  public static final int RETCODE_NO_CHANNEL = 223;
  public static final int RETCODE_RESERVED = 224;
  public static final int RETCODE_DATA_REDUNDANCY_REQUIRED = 225;
  public static final int RETCODE_COPY_SOURCE_ZERO_CAPACITY = 226;
  public static final int RETCODE_INV_HOSTLUN_DEFINE_MAPPING = 227;
  public static final int RETCODE_INV_HOSTLUN_MOVE_MAPPING = 228;
  public static final int RETCODE_INV_HOSTLUN_DEFINE_HOSTTYPE = 229;
  public static final int RETCODE_INV_HOSTLUN_MOVE_HOSTPORT = 230;
  /**
   * Equal to the highest code above, so it has to move whenever a code is appended. No method in
   * this class reads it.
   */
  public static final int MAX_RETCODE = 230;
  
  /**
   * Raw wire value with no range check. It may hold 0 from the default constructor or any number a
   * peer sends.
   */
  private int value;
  
  
  /**
   * Leaves value at 0, the form used before xdrDecode fills the object from a stream.
   */
  public ReturnCode() {
  }
  
  
  public ReturnCode(int valueIn) {
    value = valueIn;
  }
  
  
  /**
   * Copies the primitive int, so the new object is independent of the source afterward. A null
   * argument raises NullPointerException.
   */
  public ReturnCode(ReturnCode valueIn) {
    value = valueIn.value;
  }
  
  
  public int getValue() {
    return value;
  }
  
  
  public void setValue(int valueIn) {
    value = valueIn;
  }
  
  
  /**
   * Reads exactly one XDR int and nothing more. Because there is no length frame, a reader cannot
   * skip a ReturnCode by size, and enclosing records wrap it in their own frame.
   */
  public void xdrDecode(XDRInputStream inStream) throws RPCError {
    value = inStream.getInt();
  }

  
  /**
   * Writes the same single int that xdrDecode reads, so any int value, including ones outside 1 to
   * 230, comes back unchanged after encoding and decoding.
   */
  public void xdrEncode(XDROutputStream outStream) throws RPCError {
    outStream.putInt(value);
  }
}
