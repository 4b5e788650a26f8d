package zaltevo.v0840api09.sam.util;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.FibreInterface;
import zaltevo.v0840api09.symbol.SpeedControl;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * A class that contains a number of common utility methods.
 */
public class SamUtilities {

	// Percentage data
	private static final float DRIVE_SIZE_DELTA = 0.10F;

	// Leading zero values for hex conversions.
	private static final String LEADING_ZERO = "0";
	private static final int BYTE_LENGTH = 2;

	// Table for converting loop ids to their AL_PA values.
	private static final int LOOP_ID_TABLE_MAX = 126;
	private static final int LOOP_ID_TABLE_OUT_OF_RANGE = -1;
	/**
	 * Indexed by loop id, so entry order matters; LOOP_ID_TABLE_MAX must stay one less than the
	 * table length.
	 */
	private static final int loopIdTable[] = {239, 232, 228, 226, 225,
		224, 220, 218, 217, 214,
		213, 212, 211, 210, 209,
		206, 205, 204, 203, 202,
		201, 199, 198, 197, 195,
		188, 186, 185, 182, 181,
		180, 179, 178, 177, 174,
		173, 172, 171, 170, 169,
		167, 166, 165, 163, 159,
		158, 157, 155, 152, 151,
		144, 143, 136, 132, 130,
		129, 128, 124, 122, 121,
		118, 117, 116, 115, 114,
		113, 110, 109, 108, 107,
		106, 105, 103, 102, 101,
		99, 92, 90, 89, 86,
		85, 84, 83, 82, 81,
		78, 77, 76, 75, 74,
		73, 71, 70, 69, 67,
		60, 58, 57, 54, 53,
		52, 51, 50, 49, 46,
		45, 44, 43, 42, 41,
		39, 38, 37, 35, 31,
		30, 29, 27, 24, 23,
		16, 15, 8, 4, 2,
		1, 0};

	// For the default snapshot names.
	private static final int SNAP_SUFFIX_LENGTH = 2;
	private static final int REP_SUFFIX_LENGTH = 3;
	// For warning thresholds and repository sizes.
	private static final int DEFAULT_THRESHOLD_PERCENT = 50;
	private static final int DEFAULT_REPOSITORY_SIZE_PERCENT = 20;

	// Whether a downgrade is possible.
	private static boolean downgradeable = false;
	private static boolean firstTime = true;
	private static boolean isSymSm = false;

	// Constants for drive state determination.
	public static final byte DRIVE_OPTIMAL = (byte) 0x01;
	public static final byte DRIVE_HOTSPARE = (byte) 0x02;
	public static final byte DRIVE_ASSIGNED = (byte) 0x04;
	public static final byte DRIVE_REPLACED = (byte) 0x08;
	public static final byte DRIVE_BYPASSED = (byte) 0x10;
	public static final byte DRIVE_UNASSIGNED_FAILED = (byte) 0x00;
	public static final byte DRIVE_UNASSIGNED_BYPASSED = DRIVE_BYPASSED;

	public static final int N_PORT_ONLY                      = 0x007e;
	/**
	 * idToString appends no hex suffix for this value.
	 */
	public static final int SET_DURING_INITIALIZATION        = 0x007f;
	/** Use the not applicable translated address in text. */
	public static final int NOT_APPLICABLE_ID                = 0x00ff;

	// Alignment constants for placing a frame on the screen.
	public static final int NORTH = 1;
	public static final int SOUTH = 2;
	public static final int EAST  = 3;
	public static final int WEST  = 4;
	public static final int CENTER_IN_WINDOW  = 5;
			

	/**
	 * Append the given file extension if the given file name does not have an extension.
	 */
	public static String addExtensionIfNeeded(String fileName, String defaultExtension) {
		final char EXTENSION_DESIGNATOR = '.';

		StringBuffer buffer = new StringBuffer(fileName);
		// A dot anywhere in the name counts as an extension, including a leading one as in
		// ".profile".
		if (fileName.lastIndexOf(EXTENSION_DESIGNATOR) < 0) {
			buffer.append(EXTENSION_DESIGNATOR);
			buffer.append(defaultExtension);
		}
		return buffer.toString();
	}

	/**
	 * Compare two byte arrays and determine if they are equal.
	 */
	public static boolean areByteArraysEqual(byte[] a, byte[] b) {
		// Both arrays must be non-null. Lengths are compared first so the loop never reads past
		// the shorter array.
		if (a.length != b.length) return false;
		for (int x = 0;x < a.length;x++) {
			if (a[x] != b[x]) return false;
		}
		return true;
	}

	/**
	 * Build a list of drive capacities separated by commas with the units longhand.
	 */
	public static String buildCapacitiesString(DriveInfo[] drives) {
		Object[] arg = new Object[1];
		StringBuffer stringBuffer = new StringBuffer();
		ArrayList capacities = new ArrayList();
		// drives must hold at least one entry. Each later capacity is grouped with the first
		// listed value within 10 percent of it, so the grouping can depend on drive order.
		capacities.add(new Long(drives[0].getUsableCapacity()));

		for (int count = 1; count < drives.length; count++) {
			long driveCapacityToCheck = drives[count].getUsableCapacity();
			boolean alreadyListed = false;

			for(int sizeCount = 0; sizeCount < capacities.size(); sizeCount++) {
				Long driveInList = (Long)capacities.get(sizeCount);
				if(diffWithin10Percent(driveCapacityToCheck, driveInList.longValue())) {
					alreadyListed = true;
					break;
				}
			}
			if(!alreadyListed) {
				capacities.add(new Long(driveCapacityToCheck)); //add it
			}
		}

		if(capacities.size() > 1)
			stringBuffer.append(Resource.getString("MIXED"));
		else
			stringBuffer.append(Resource.getString("ALL"));

        for(int count = 0; count < capacities.size(); count++) {
			arg[0] = CapacityConverter.convertToGBString(((Long)capacities.get(count)).doubleValue());
			stringBuffer.append(MessageFormat.format(Resource.getString("COMMA_SPACE"), arg));
        }

		// Drops the last two characters, which assumes the COMMA_SPACE pattern ends in a
		// two-character separator after the capacity.
		stringBuffer.setLength(stringBuffer.length() - 2);

        return stringBuffer.toString();
	}
	
	/**
	 * Build a list of drive locations in the format specified by the <i>Resource</i> bundle.
	 */
	public static String buildDrivesString(DriveInfo[] drives) {
		StringBuffer stringBuffer = new StringBuffer();
		Object[] args = new Object[2];

		if (drives == null || drives.length == 0) {
			return "";
		}

		for (int count = 0; count < drives.length; count++) {
			if (drives[count].getLocationInfo().getTrayInfo() != null) {
				args[0] = Integer.toString(drives[count].getLocationInfo().getTrayInfo().getTrayId());
				args[1] = Integer.toString(drives[count].getLocationInfo().getSlot());
				
				stringBuffer.append(MessageFormat.format(Resource.getString("DRIVE_LOCATION_BRACKETS"), args));
			}
		}


		// The guard keeps the result empty when no drive had tray info. Otherwise it removes the
		// trailing two characters left by the last DRIVE_LOCATION_BRACKETS entry.
		if(stringBuffer.length() >= 2) {
			stringBuffer.setLength(stringBuffer.length() - 2);
		}

		return stringBuffer.toString();
	}

	/**
	 * Transform the byte array into a displayable string from individual bytes.
	 */
	public static String byteToString(byte [] value, boolean withPrefix) {
		int currentValue            = 0;
		StringBuffer retVal         = new StringBuffer("");
		String hexString            = null;

		if (withPrefix) {
			retVal.append(SamResource.getString("PROFILE_PORT_HEX_PREFIX"));
		}

		for (int counter = 0; counter < value.length; counter++) {
			currentValue  = value[counter] & 0xff; // hide minus sign
			hexString     = Integer.toHexString(currentValue);
			// Pads to two digits so each byte takes exactly two characters: 0x0A gives "0A", and
			// (byte)-1 gives "FF".
			if (hexString.length() < BYTE_LENGTH) {
				retVal.append(LEADING_ZERO);
			}
			retVal.append(hexString.toUpperCase());
		}
		return retVal.toString();
	}

	/**
	 * Set the status of the drive based on the constants up at the top of the class.
	 */
	public static byte calculateDriveStatus(DriveInfo driveInfo) {
		// Bits are ORed in below; a result with no bits set reads as DRIVE_UNASSIGNED_FAILED.
		byte driveState = 0;

		if (driveInfo.getVolumeGroupInfo() != null) {
			driveState |= DRIVE_ASSIGNED;
		}

		if (driveInfo.getHotSpare()) {
			driveState |= DRIVE_HOTSPARE;
		}

		switch (driveInfo.getStatus().getValue()) {
			case DriveStatus.DRIVE_STAT_OPTIMAL:
				driveState |= DRIVE_OPTIMAL;
				break;
			// Status 2 falls through to the shared break with 5. Both leave only the assigned and
			// hot-spare bits, as do status values not listed.
			case DriveStatus.DRIVE_STAT_FAILED:
				// nothing so far
			case DriveStatus.DRIVE_STAT_UNRESPONSIVE:
				// nothing so far
				break;
			case DriveStatus.DRIVE_STAT_REPLACED:
				// Plain assignment, not OR: a replaced drive drops the ASSIGNED and HOTSPARE bits
				// set above and reports only DRIVE_REPLACED.
				driveState = DRIVE_REPLACED;
				break;
			case DriveStatus.DRIVE_STAT_BYPASSED:
				driveState |= DRIVE_BYPASSED;
				break;
		}
		return driveState;
	}

	/**
	 * Compare two capacities and return false if they exceed a given difference limit.
	 */
	public static boolean diffWithin10Percent(long capacity1, long capacity2) {
		// The 10 percent is taken of the smaller capacity, so argument order does not matter. 100
		// and 110 differ by 10, which is not more than 10.0, so they match; 100 and 111 do not.
		// Equal values always match.
		if(capacity1 > capacity2) {
			if(capacity1 - capacity2 > DRIVE_SIZE_DELTA * capacity2) {
				return false;
			}
		} else {
			if(capacity2 - capacity1 > DRIVE_SIZE_DELTA * capacity1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Convert a loop id into its equivalent AL_PA.
	 */
	public static int getAL_PL(int loopID) {
		// The table has 127 entries, one per loop id from 0 to 126; any other id yields -1.
		if (loopID >= 0 && loopID <= LOOP_ID_TABLE_MAX) {
			return(loopIdTable[loopID]);
		}
		else
		return(LOOP_ID_TABLE_OUT_OF_RANGE);
	}

	/**
	 * Take the interger value of the capability and turn it into a displayable string.
	 */
	public static String getCapabilityDisplayString(int capabilityCode) {
		// Codes 1 to 14 have their own text; any other code keeps this unknown text.
		String returnVal = SamResource.getString("CAPABILITY_UNKNOWN_STRING");
		switch (capabilityCode) {
			case 1:
				returnVal = SamResource.getString("CAPABILITY_SHARED_VOLUME_STRING");
				break;
			case 2:
				returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_4_STRING");
				break;
			case 3:
				returnVal = SamResource.getString("CAPABILITY_MIXED_RAIDLEVEL_STRING");
				break;
			case 4:
				returnVal = SamResource.getString("CAPABILITY_AUTO_CODE_SYNC_STRING");
				break;
			case 5:
				returnVal = SamResource.getString("CAPABILITY_AUTO_LUN_TRANSFER_STRING");
				break;
			case 6:
				returnVal = SamResource.getString("CAPABILITY_SUB_LUNS_ALLOWED_STRING");
				break;
			case 7:
				returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_8_STRING");
				break;
			case 8:
				returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_2_STRING");
				break;
			case 9:
				returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_MAX_STRING");
				break;
			case 10:
				returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_64_STRING");
				break;
			case 11:
				returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_16_STRING");
				break;
			case 12:
				returnVal = SamResource.getString("CAPABILITY_SNAPSHOTS_STRING");
				break;
			case 13:
				returnVal = SamResource.getString("CAPABILITY_REMOTE_MIRRORING_STRING");
				break;
			case 14:
				returnVal = SamResource.getString("CAPABILITY_VOLUME_COPY_STRING");
				break;
			default:
				break;
		}

		return returnVal;
	}

	/**
	 * Take a volume and storage array and come up with a reasonable default repository
	 * name based on settings in the Resource bundle.
	 */
	public static String getDefaultRepositoryName(VolumeInfo volume, StorageArrayInfo array) {
		boolean nameOkay = true;
		// This local hides the static firstTime field; only the local is read and written here.
		boolean firstTime = true;
		String retval = "";

		SnapshotVolumeInfo[] associatedSnapshots = array.getSnapshotVolumeInfosInVolume(volume.getVolumeRef());
		SnapshotVolumeInfo[] allSnapshots = array.getSnapshotVolumeInfos();

		// Starts one past the number of snapshots already on this volume and repeats until a
		// candidate matches no repository's display label. The loop has no other exit. After the
		// first collision the count restarts at 1, and each further collision moves to the next
		// number. With two existing snapshots the tries run 3, 1, 2, 3, 4 and so on.
		for(long num = (associatedSnapshots.length)+1; num > 0; nameOkay = true) {
			// Truncate the label so the suffix still fits.
			if(volume.getUserAssignedLabel().length() > 27) {
				retval = (volume.getUserAssignedLabel().substring(0, 27) + Resource.getString("REPOSITORY_NAME_DELIMITER") + num);
			} else {
				retval = (volume.getUserAssignedLabel() + Resource.getString("REPOSITORY_NAME_DELIMITER") + num);
			}

			for(int k = 0; k < allSnapshots.length; k++) {
				if(retval.equals(((VolumeInterface) allSnapshots[k].getRepositoryVolumeInfo()).getDisplayLabel())) {
					nameOkay = false;
					if(firstTime) {
						num = 1;
					} else {
						if(num == associatedSnapshots.length) {
							num = associatedSnapshots.length + 1;
						} else {
							num++;
						}
					}
					break;
				}
			}

			firstTime = false;

			if(nameOkay) {
				break;
			}
		}

		return retval;
	}

	/**
	 * Hand back the default repository size percent.
	 */
	public static int getDefaultRepositorySizePercent() {
		return DEFAULT_REPOSITORY_SIZE_PERCENT;
	}

	/**
	 * Take a volume and storage array and generate a default snapshot name
	 * using settings from the Resource bundle.
	 */
	public static String getDefaultSnapshotName(VolumeInfo volume, StorageArrayInfo array) {
		boolean nameOkay = true;
		boolean firstTime = true;
		String retval = "";

		SnapshotVolumeInfo[] associatedSnapshots = array.getSnapshotVolumeInfosInVolume(volume.getVolumeRef());
		SnapshotVolumeInfo[] allSnapshots = array.getSnapshotVolumeInfos();

		// Same numbering as the repository name, but candidates are checked against snapshot user
		// labels, and the label is cut at 28 characters rather than 27.
		for(long num = associatedSnapshots.length+1; num > 0 ; nameOkay = true) {
			// Truncate the label so the suffix still fits.
			if(volume.getUserAssignedLabel().length() > 28) {
				retval = (volume.getUserAssignedLabel().substring(0, 28) + Resource.getString("SNAPSHOT_NAME_DELIMITER") + num);
			} else {
				retval = (volume.getUserAssignedLabel() + Resource.getString("SNAPSHOT_NAME_DELIMITER") + num);
			}

			for(int k = 0; k < allSnapshots.length; k++) {
				if(retval.equals(allSnapshots[k].getUserAssignedLabel())) {
					nameOkay = false;
					if(firstTime) {
						num = 1;
					} else {
						if(num == associatedSnapshots.length) {
							num = associatedSnapshots.length + 1;
						} else {
							num++;
						}
					}
					break;
				}
			}

			firstTime = false;

			if(nameOkay) {
				break;
			}
		}

		return retval;
	}

	/**
	 * Get the default warning threshold value for a repository volume. 
	 */
	public static int getDefaultWarningThresholdPercent() {
		return DEFAULT_THRESHOLD_PERCENT;
	}

	/**
	 * Get the interface control string for an Interface.
	 */
	public static String getInterfaceControlString(FibreInterface intf) {
		String controlType = null;

		// Only values 2 to 4 have their own text; every other value reads as unknown.
		switch (intf.getSpeedControl().getValue()) {
			case SpeedControl.CONTROL_FIXED:
				controlType = Resource.getString("SPEED_CONTROL_FIXED");
				break;
			case SpeedControl.CONTROL_SWITCHED:
				controlType = Resource.getString("SPEED_CONTROL_SWITCHED");
				break;
			case SpeedControl.CONTROL_AUTO:
				controlType = Resource.getString("SPEED_CONTROL_AUTO");
				break;
			default:
				controlType = Resource.getString("SPEED_CONTROL_UNKNOWN");
				break;
		}

		return controlType;
	}

	/**
	 * Get the displayable message based on the constant defined for the
	 * status of a volume copy associated with volume copy manager output.
	 */
	public static String getVolumeCopyManagerCopyStatus(int copyStatus) {
		String status = null;

		// Only status 1 has manager-specific text; every other value, including unknown ones, goes
		// to getVolumeCopyStatus.
		if (copyStatus == 1) {
			status = Resource.getString("VOLUME_COPY_MANAGER_STATUS_IN_PROGRESS");
		} else {
			status = getVolumeCopyStatus(copyStatus);
		}

		return status;
	}

	/**
	 * Turn an interger constant into a displayable string for volume copy priorities.
	 */
	public static String getVolumeCopyPriority(int priority) {
		// Priorities 0 to 4 are mapped; any other value returns the generic unknown text.
		String returnVal = Resource.getString("UNKNOWN");
		switch (priority) {
			case 0: 
				returnVal = Resource.getString("VOLUME_COPY_PRIORITY_LOWEST");
				break;
			case 1: 
				returnVal = Resource.getString("VOLUME_COPY_PRIORITY_LOW");
				break;
			case 2:
				returnVal = Resource.getString("VOLUME_COPY_PRIORITY_MEDIUM");
				break; 
			case 3: 
				returnVal = Resource.getString("VOLUME_COPY_PRIORITY_HIGH");
				break;
			case 4:
				returnVal = Resource.getString("VOLUME_COPY_PRIORITY_HIGHEST");
				break;
			default: 
				// nothing needed.
				break;
		}

		return returnVal;
	}

	/**
	 * Turn an interger constant into a displayable string for volume copy status.
	 */
	public static String getVolumeCopyStatus(int status) {
		String returnVal = Resource.getString("UNKNOWN");
		switch (status) {
			case 1:
				returnVal = Resource.getString("VOLUME_COPY_STATUS_IN_PROGRESS");
				break;  
			case 2:
				returnVal = Resource.getString("VOLUME_COPY_STATUS_COMPLETED");
				break; 
			case 3:
				returnVal = Resource.getString("VOLUME_COPY_STATUS_STOPPED");
				break;
			case 4:
				returnVal = Resource.getString("VOLUME_COPY_STATUS_FAILED");
				break;
			case 5:  
				returnVal = Resource.getString("VOLUME_COPY_STATUS_PENDING");	
				break;
			default: 
				// nothing to do
				break;
		}

		return returnVal;
	}

	/**
	 * Return the string representative of an ID. Could be the N_PORT ID in some
	 * cases or the enumerated ID or a special case such as for N_PORT ID only or
	 * not applicable ID.
	 */
	public static String idToString(int idValue) {
		StringBuffer retVal         = new StringBuffer("");
	
		// 0xff prints the not-applicable text in place of the decimal number; the hex suffix below
		// is still appended.
		if (idValue == NOT_APPLICABLE_ID) {
			retVal.append(SamResource.getString("NOT_APPLICABLE_PREFERRED_ID"));
		} else {
			retVal.append(idValue);
		}
 
		if (idValue != SET_DURING_INITIALIZATION) {
			// No hex suffix is added for 0x7f.
			retVal.append(SamResource.getString("PROFILE_ID_HEX_PREFIX"));
			int loopID = idValue;
			// The hex part is the table lookup for the id, not the id itself; ids outside 0 to 126
			// look up as -1.
			retVal.append(Integer.toHexString(getAL_PL(loopID)).toUpperCase());
		}
		return retVal.toString();
		
	}

	/**
	 * Turns a string representation of an IP address into its integer representation.
 	 */
	public static int ipAddressToInt(final String address) throws NumberFormatException {
		StringTokenizer st;
		int shift = (3 * 8);
		int retVal = (0);
		int num;
		int count;

		// tokenizer out the '.'
		st = new StringTokenizer(address, ".");
		count = st.countTokens();

		// Exactly four non-empty dotted parts are required. parseInt also throws
		// NumberFormatException for a part that is not a number.
		if (count != 4) {
			throw new NumberFormatException();
		}

		for (int i = 0; i < count; i++) {
			num = Integer.parseInt(st.nextToken());
			if ( (num < 0) || (num > 255)) {
				throw new NumberFormatException();
			}
			retVal += (num << shift);
			shift -= 8;
		}
		return retVal;
	}

	/**
	 * Turns an integer representation of an IP address into a string representation.
	 */
	public static String ipAddressToString(int ipAddress) {
		StringBuffer tempString = new StringBuffer("");
		int value               = 0;

		// Each octet is shifted into the top byte, then brought down with >> 24 and masked, since
		// the arithmetic shift copies the sign bit. For 0xC0A80102 this yields 192, 168, 1 and 2.
		value = (ipAddress >> 24) & (0xff);
		tempString.append(Integer.toString(value));

		tempString.append(SamResource.getString("IP_ADDRESS_SEPARATOR"));

		value = ipAddress << 8;
		value = (value >> 24) & (0xff);
		tempString.append(Integer.toString(value));

		tempString.append(SamResource.getString("IP_ADDRESS_SEPARATOR"));

		value = ipAddress << 16;
		value = (value >> 24) & (0xff);
		tempString.append(Integer.toString(value));

		tempString.append(SamResource.getString("IP_ADDRESS_SEPARATOR"));

		value = ipAddress << 24;
		value = (value >> 24) & (0xff);
		tempString.append(Integer.toString(value));
		return tempString.toString();
	}

	/** 
	 * Return whether a downgrade is possible.
	 */
	public static boolean isDowngradeable() {
		return downgradeable;
	}

	/**
	 * Formats a MAC address into its string representation.
	 */
	public static String macAddressToString(final byte[] macAddress){
		StringBuffer tempString = new StringBuffer("");
		int value = 0;

		for (int loop = 0; loop < macAddress.length; loop++) {
			value = macAddress[loop] & 0xff;
			// Pads 0 to 15 to two digits. Hex digits stay lowercase here, unlike byteToString, and
			// the separator goes only between bytes.
			if (value <= 15) {
				tempString.append("0");
			}
			tempString.append(Integer.toHexString(value));
			if (loop < (macAddress.length-1)) {
				tempString.append(SamResource.getString("CONTROLLER_MAC_ADDRESS_SEPARATOR"));
			}
		}
		return tempString.toString();
	}

	/**
	 * Move a window relative to another window so that it appears either inside the main window,
	 * north, south, east or west of the main window.
	 */
	public static void placeWindowRelativeToWindow(Window mainWindow, Window myWindow, int placement) {
		Dimension mainWindowSize;
		Point mainLoc;
		Rectangle mainWindowBounds;

		Dimension screenSize;
		Rectangle windowBounds;
		
		int targetX;
		int targetY;

		// main window metrics
		mainWindowSize = mainWindow.getSize();
		mainWindowBounds = mainWindow.getBounds();

		// window and screen metrics
		screenSize = myWindow.getToolkit().getScreenSize();
		windowBounds = myWindow.getBounds();

		// The screen location is only available while the main window is showing.
		if (mainWindow.isShowing()) {
			mainLoc = mainWindow.getLocationOnScreen();
		} else {
			mainLoc = mainWindow.getLocation();
		}
 
		// Places myWindow 20 pixels outside the named edge of mainWindow, centered along that
		// edge. CENTER_IN_WINDOW and any unknown value center it over mainWindow.
		switch (placement) {
			case NORTH:
				targetX = mainLoc.x + (mainWindowBounds.width/2) - (myWindow.getSize().width/2);
				targetY = mainLoc.y - (myWindow.getSize().height + 20);
				break;
			case SOUTH:
				targetX = mainLoc.x + (mainWindowBounds.width/2) - (myWindow.getSize().width/2);
				targetY = mainLoc.y + mainWindowBounds.height + 20;
				break;
			case EAST:
				targetX = mainLoc.x + mainWindowBounds.width + 20;
				targetY = mainLoc.y + (mainWindowBounds.height/2) - (myWindow.getSize().height/2);
				break;
			case WEST:
				targetX = mainLoc.x - (myWindow.getSize().width + 20);
				targetY = mainLoc.y + (mainWindowBounds.height/2) - (myWindow.getSize().height/2);
				break;
			default:
				targetX = mainLoc.x + (mainWindowBounds.width/2) - (myWindow.getSize().width/2);
				targetY = mainLoc.y + (mainWindowBounds.height/2) - (myWindow.getSize().height/2);
				break;
		}

		// The left and top clamps run first, so the right and bottom checks win when a window fits
		// neither way. Those checks use the preferred size, while the placement above uses the
		// current size.
		if (targetX < 0) {
			targetX = 0;
		} 

		// If it will run off the right side...
		if ((targetX + myWindow.getPreferredSize().width) > (screenSize.width)) {
			targetX = screenSize.width - (myWindow.getPreferredSize().width + 20);
		}

		if (targetY < 0) {
			targetY = 0;
		}

		if ((targetY + myWindow.getPreferredSize().height) > (screenSize.height)) {
			targetY = screenSize.height - (myWindow.getPreferredSize().height + 20);
		}

		myWindow.setLocation(targetX, targetY);
	}
	
	/**
	 * Turn an integer constant from the set of priorities and turn them into a regular string
	 */
	public static String priorityValueToString(final int priorityValue) {
		String priString = null;
		
		switch(priorityValue) {
			case 0:
				priString = Resource.getString("SLIDER_MIN_SETTING_TEXT");
				break;
			case 1:
				priString = Resource.getString("SLIDER_LOW_SETTING_TEXT");
				break;
			case 2:
				priString = Resource.getString("SLIDER_MEDIUM_SETTING_TEXT");
				break;
			case 3:
				priString = Resource.getString("SLIDER_HIGH_SETTING_TEXT");
				break;
			case 4:
				priString = Resource.getString("SLIDER_MAX_SETTING_TEXT");
				break;
			default:
				priString = Resource.getString("SLIDER_INVALID_SETTING_TEXT");
				break;
		}

		return priString;
	}

	/**
	 * Sets the downgradeable flag.
	 */
	public static void setDowngradeable(String downgradeString) {
		// Matches "true" in any letter case. Every other string clears the flag, and a null
		// argument throws.
		if(downgradeString.equalsIgnoreCase("true")) {
			downgradeable = true;
		} else {
			downgradeable = false;
		}
	}
}
