package zaltevo.v0840api09.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.symbol.CompatibleFirmware;
import zaltevo.v0840api09.symbol.SAData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

/**
 * This class will check if a downloadable file is compatible with the
 * storage array.  A downloadable file containing a firmware image is
 * compatible with the array if it meets the following criteria:
 * <ul>
 * <li>all controller board types of the array are supported by the file</li>
 * <li>the current firmware version matches (except for wildcards) an entry
 * in the file's firmware compatibilities, or the file's firmware version
 * matches an entry in the array's compatibilities, AND that entry is
 * marked as compatible.</li>
 * <li>Downloadable file contains a Management API class name that is
 * found in the classpath.</li>
 * <li>the file's DACstore limit, if any, is not exceeded by the array's
 * volumes.</li>
 * </ul>
 */

public class CompatibilityChecker {
	
	/**
	 * Kept only for the DACstore query, which goes back to the array at check time.
	 */
	private StorageArrayFacade m_Facade;
	
	public VolumeInfo[] m_DStoreIncompatibleVols;
	
	private byte[] m_CurrentFirmwareVersion;
	private String m_CurrentNVSRAMVersion;
	private CompatibleFirmware[] m_BackwardsCompatibilities;
	private String[] m_ControllerBoardTypes;
	
	private String m_ManagementClassName;
	
	/**
	 * This constructor creates a CompatibilityChecker, a class that
	 * will check a downloadable file and determine if it is compatible
	 * with the storage array.  This constructor copies the array
	 * information it needs and stores it locally.
	 */
	public CompatibilityChecker(StorageArrayFacade saf) {
		
		m_Facade = saf;
		// These values are read once here. Later checks use the stored fields, except the DACstore
		// check.
		StorageArrayInfo storageArrayInfo = saf.getStorageArrayInfo();
		SAData saData = storageArrayInfo.getSaData();
		ControllerInfo [] controllerInfos = storageArrayInfo.getControllerInfos();
		int numControllers = controllerInfos.length;
		Vector boardTypes = new Vector(1,1);
		
		m_CurrentFirmwareVersion = saData.getFwVersion();
		m_CurrentNVSRAMVersion = saData.getNvsramVersion();
		m_ManagementClassName = saData.getManagementClassName();
		m_BackwardsCompatibilities = storageArrayInfo.getCompatibility();

		// Load up and find out the board ids
		for (int x = 0; x < numControllers; x++) {
			String boardID = controllerInfos[x].getBoardID();
			// Board IDs are kept once each. For example, two controllers with the same board ID
			// give one entry.
			if (!boardTypes.contains(boardID)) {
				boardTypes.addElement(boardID);
			}
		}

		// Copy the board types to the local array
		m_ControllerBoardTypes = new String[boardTypes.size()];
		boardTypes.copyInto(m_ControllerBoardTypes);
	}
	
	/**
	 * Returns true if all of the controllers have one of the board
	 * type values found in the argument.
	 */
	private boolean boardTypesAreSupported(String [] supportedBoardTypes) {
		
		// A null list of supported types places no restriction and yields true. An array with no
		// controllers also yields true.
		boolean contains = true;
		
		if (supportedBoardTypes != null) {
			int numControllerBoardTypes = m_ControllerBoardTypes.length;
			int numSupportedBoardTypes = supportedBoardTypes.length;
			
			// Check if all of the controllers board types are found in the
			// set of supported board types
			for (int x = 0; x < numControllerBoardTypes && contains; x++) {
								
				// Each controller board type needs at least one equal entry. The first type with
				// no match ends the outer loop with false.
				contains = false;
				
				// Now check each of the elements in the supportedBoard Type
				for (int y = 0; y < numSupportedBoardTypes; y++) {
					
					if (m_ControllerBoardTypes[x].equals(supportedBoardTypes[y])) {
						contains = true;
						break;
					}
				}
			}
		}
		return contains;
	}
	
	/**
	 * Checks to see if a firmware or NVSRAM file is compatible with the
	 * current storage array.  The fileType is NVSRAM or FIRMWARE.
	 * Returns one of the following values
	 * <UL>
	 * <LI>FW_COMPATIBLE if file is compatible.</LI>
	 * <LI>FW_NOT_DOWNLOADABLE if file is not a downloadable package or lacks the image.</LI>
	 * <LI>FW_BOARD_TYPE_INCOMPATIBLE if the array has board types not supported by the file.</LI>
	 * <LI>FW_VERSION_INCOMPATIBLE, FW_NO_MANAGEMENT_CLASS,
	 * FW_DSLIMIT_COMPATIBLITY_UNAVAILABLE or FW_DACSTORE_INCOMPATIBLE for firmware.</LI>
	 * </UL>
	 */
	public int checkCompatibility( File fileToCheck, int fileType) {

		// Stays FW_NOT_DOWNLOADABLE if wrapping the file throws, or if fileType is neither NVSRAM
		// nor FIRMWARE.
		int returnVal = FW_NOT_DOWNLOADABLE;

		try {

			DownloadablePackageWrapper fileReader = new DownloadablePackageWrapper(fileToCheck);

			if(fileType == NVSRAM) {
				returnVal = checkNVSRAMCompatibilities(fileReader);
			} else if(fileType == FIRMWARE) {
				returnVal = checkFirmwareCompatibilities(fileReader);
			}
		} catch (FileNotDownloadableException fnde) {
			if( Trace.isTracing(79) ) {
				Trace.println(79, fileToCheck.getPath()
				+ " is not a Downloadble Package.");
			}
		} catch (FileNotFoundException fnfe) {

			if( Trace.isTracing(79) ) {
				Trace.println(79, "FileNotFoundException attempting to wrap "
				+ fileToCheck.getPath());
			}
		} catch (IOException ioe) {
			if( Trace.isTracing(79) ) {
				Trace.println(79, "IOException attempting to wrap "
				+ fileToCheck.getName());
			}
		} catch (Exception e) {
			// Any other exception, including a runtime one from the checks, is traced and reported
			// as FW_NOT_DOWNLOADABLE.
			if( Trace.isTracing(79) )
				Trace.println(79, "Unknown Exception "
				+ fileToCheck.getPath());
		}
		return returnVal;
	}

	/**
	 * Checks to see if a downloadable zip contains a compatible firmware file.
	 * @return the return information
	 */
	private int checkFirmwareCompatibilities(DownloadablePackageWrapper fileReader) {

		// Make sure the downloadable has a firmware image in it
		if ( !fileReader.containsFirmwareImage() )
			return FW_NOT_DOWNLOADABLE;
		else if ( !boardTypesAreSupported(fileReader.getCompatibleBoardTypes()) )
			return FW_BOARD_TYPE_INCOMPATIBLE;
		else if ( !isVersionCompatible(fileReader) )
			return FW_VERSION_INCOMPATIBLE;
		else if ( !isManagementClassAvailable(fileReader.getManagementClassNames()) )
			return FW_NO_MANAGEMENT_CLASS;
		else if ( fileReader.isDacStoreLimited() ) {
			
			// The file checks above run first, and the first one that fails decides the result.
			// Only when all pass is the array asked about DACstore limits.
			int dacStoreVolLimit = fileReader.getDacStoreLimit();
			
			try {
				// Determine if there are any incompatible vols
				// for dacstore in this file.
				if ( m_Facade.hasDacstoreIncompatibleVolumes(dacStoreVolLimit) ) {
					return FW_DACSTORE_INCOMPATIBLE;
				}
			} catch (ManagementOperationFailedException e) {
				// A failed query is reported with its own code, distinct from an actual
				// incompatibility.
				return FW_DSLIMIT_COMPATIBLITY_UNAVAILABLE;
			}
		}
		
		return FW_COMPATIBLE;
	}
	
	/**
	 * Checks to see if a downloadable zip contains a compatible NVSRAM file.
	 * @return the return information
	 */
	private int checkNVSRAMCompatibilities(DownloadablePackageWrapper fileReader) {
		
		int returnVal = FW_NOT_DOWNLOADABLE;
		
		// NVSRAM files are checked for image presence and board types only.
		if ( fileReader.containsNVSRAMImage() ) {
			
			if ( boardTypesAreSupported( fileReader.getCompatibleBoardTypes() ) )
				returnVal = FW_COMPATIBLE;
			else returnVal = FW_BOARD_TYPE_INCOMPATIBLE;
		}
		else returnVal = FW_NOT_DOWNLOADABLE;
		
		return returnVal;
	}
	
	/*
	 * This method will return true if the 2 versions match
	 * except in the case of a -1 wildcard value in one
	 * of the versions.
	 * If either version is null, or the version lengths
	 * are different, then this method returns "false"
	 */
	private boolean doVersionsMatch(byte [] version1, byte [] version2) {
		
		boolean match = true;
		// A -1 byte on either side matches any value. Example: {7,-1,0,1} matches {7,5,0,1}, but
		// {7,5} never matches {7,5,0}.
		byte WILDCARD = (byte)-1;
		
		if ( version1 != null && version2 != null && 
			 version1.length == version2.length) {
			int length = version1.length;
			
			for (int x = 0; x < length; x++) {
				if( version1[x] != version2[x] 
					&& version1[x] != WILDCARD
					&& version2[x] != WILDCARD) {
						match = false;
				break;
				}
			}
		} else {
			match = false;
		}
		return match;
	}
	
	public VolumeInfo [] getDacStoreIncompatibleVols(){
		return m_DStoreIncompatibleVols;
	}
	
	/**
	 * Determines if the given firmware image is a downgrade from
	 * the currently installed firmware.  Both versions must have four
	 * parts; the last digit of the first part and then the second part
	 * are compared.
	 */
	private boolean isFirmwareDowngrade(DownloadablePackageWrapper fileReader) {
		byte [] fileFirmwareVersion = null;
		
		byte fileFirstByte = (byte)0;
		byte currentFirstByte = (byte)0;
		
		if (fileReader != null) {
			fileFirmwareVersion = fileReader.getFirmwareVersionAsBytes();
		}
		
		// A missing version, differing lengths, a length other than 4, or a first part outside 0
		// to 99 all count as no downgrade.
		if (fileFirmwareVersion == null || 
			m_CurrentFirmwareVersion == null) {
			return false;
		}
		
		// Make sure the lengths of version numbers are the same
		if (fileFirmwareVersion.length != m_CurrentFirmwareVersion.length){
			return false;
		}
		
		// Make sure there are only 4 version numbers
		if (fileFirmwareVersion.length != 4) {
			return false;
		}
		
		// Make sure that the major numbers are between 0 and 99
		if (fileFirmwareVersion[0] < 0 ||
			fileFirmwareVersion[0] > 99) {
			return false;
		}
		
		// Make sure that the major numbers are between 0 and 99
		if (m_CurrentFirmwareVersion[0] < 0 ||
			m_CurrentFirmwareVersion[0] > 99) {
			return false;
		}
		
		// Only the last decimal digit of the first part is compared. Example: file 17 against
		// current 26 compares 7 with 6, which is not a downgrade.
		fileFirstByte = (byte)(fileFirmwareVersion[0] % 10);
		currentFirstByte = (byte)(m_CurrentFirmwareVersion[0] % 10);
		
		// Check the first column first to see if it's a
		// a downgrade
		if (fileFirstByte < currentFirstByte) {
			return true;
		} else if (fileFirstByte == currentFirstByte) {
			// The second part decides only when those digits are equal, and parts three and four
			// are ignored. Example: current {6,10,0,0} and file {6,9,0,0} is a downgrade.
			if(fileFirmwareVersion[1] < m_CurrentFirmwareVersion[1]) {
				return true;
			} 
			return false;
		}
		
		return false;
	}
	
	/**
	 * Returns true if a particular management class is available
	 */
	private boolean isManagementClassAvailable(String [] managementClassNames) {
		
		boolean available = false;
		
		// Any one loadable name is enough, and an empty array yields false. Class.forName also
		// runs the class's static initializer.
		for (int x = 0, length = managementClassNames.length; x < length; x++) {
			
			try {
				String currentClass = managementClassNames[x];
				
				// Search through the class path to see if this class is found
				Class.forName(currentClass);
				available = true;
				break;
			} catch (ClassNotFoundException e) {
				if (Trace.isTracing(16)) {
					Trace.println(
						16,
						"ClassNotFoundException for = " + managementClassNames[x]);
				}
			}
		}
		
		return available;
	}

	/**
	 * Returns true if the file is a firmware file whose version is older
	 * than the current firmware version and downgrading is not allowed.
	 * @param allowDowngrade  a boolean indicating if downgrading is allowed.
	 */
	public boolean isNotLegalFirmwareDowngrade(
		File fileToCheck,
		int fileType,
		boolean allowDowngrade) 
	{
		// The file is opened even when fileType or allowDowngrade makes the check moot. Any
		// failure to open it yields false.
		boolean returnValue = false;
	
		try {
			DownloadablePackageWrapper fileReader = new DownloadablePackageWrapper(fileToCheck);
			
			if (fileType == FIRMWARE && !allowDowngrade) {
				if (isFirmwareDowngrade(fileReader)) {
					returnValue = true;
				} else {
					returnValue = false;
				}
			} else { 
				returnValue = false;
			}
		} catch (FileNotDownloadableException fnde) {
			if( Trace.isTracing(79) ) {
				Trace.println(79, fileToCheck.getPath()
				+ " is not a Downloadble Package.");
			}
		} catch (FileNotFoundException fnfe) {
			if( Trace.isTracing(79) ) {
				Trace.println(79, "FileNotFoundException attempting to wrap "
				+ fileToCheck.getPath());
			}
		} catch (IOException ioe) {
			if( Trace.isTracing(79) ) {
				Trace.println(79, "IOException attempting to wrap "
				+ fileToCheck.getName());
			}
		} catch (Exception e) {
			if( Trace.isTracing(79) )
				Trace.println(79, "Unknown Exception "
				+ fileToCheck.getPath());
		}
		return returnValue;
	}

	
	/**
	 * Returns the compatible flag of the entry in the file's firmware
	 * compatibilities that matches the current firmware version.  If none
	 * matches, the array's backwards compatibilities are searched for the
	 * file's firmware version.  Returns false if nothing matches.
	 */
	private boolean isVersionCompatible(DownloadablePackageWrapper fileReader) {
		
		zaltevo.v0840api09.symbol.CompatibleFirmware currentCompatibility = null;
		CompatibleFirmware firmware = null; 
		byte [] filesFirmwareVersion = null;
		CompatibleFirmware [] forwardCompatibilities = fileReader.getFirmwareCompatibilities();
		int numCompatibilities = 0;
	
		boolean compatible = false;
		
		// The loops do not break, so when several entries match, the last one decides the
		// compatible flag.
		if (forwardCompatibilities != null && m_CurrentFirmwareVersion != null) {
			numCompatibilities = forwardCompatibilities.length;
			for (int x = 0; x < numCompatibilities; x++) {
				
				CompatibleFirmware currentCompatibilty = forwardCompatibilities[x];
				
				if (doVersionsMatch(m_CurrentFirmwareVersion, currentCompatibilty.getFwVersion())) {
					firmware = currentCompatibilty;
				}
			}
		}
		
		// Now check the array's Backwards Compatibilities if any
		if (firmware == null) {
			filesFirmwareVersion = fileReader.getFirmwareVersionAsBytes();
			
			if (m_BackwardsCompatibilities != null && filesFirmwareVersion != null) {
				numCompatibilities = m_BackwardsCompatibilities.length;
				for (int x = 0; x < numCompatibilities; x++) {
					
					CompatibleFirmware currentCompatibilty = m_BackwardsCompatibilities[x];
				
					if (doVersionsMatch(filesFirmwareVersion, currentCompatibilty.getFwVersion())) {
						firmware = currentCompatibilty;
					}
				}
			}
		}
		
		if (firmware != null) {
			compatible = firmware.getCompatible();
		}
		
		return compatible;
	}
	
	/** THESE CONSTANTS DETERMINE WHAT TYPE OF CHECK TO DO
	 * OR WHAT TYPE OF FILE THIS IS. */
	public static final int NVSRAM = 0;
	/**
	 * fileType values accepted by checkCompatibility and isNotLegalFirmwareDowngrade.
	 */
	public static final int FIRMWARE = 1;
	
	/** THESE ARE THE POSSIBLE RETURN VALUES THAT ARE ASSIGNED AFTER
	 * THE CALL TO CHECKCOMPATIBILITY */
	public static final int FW_COMPATIBLE = 0;
	public static final int FW_UNKNOWN_INCOMPATIBLE = 1;
	public static final int FW_NOT_DOWNLOADABLE = 2;
	public static final int FW_BOARD_TYPE_INCOMPATIBLE = 3;
	public static final int FW_VERSION_INCOMPATIBLE = 4;
	public static final int FW_NO_MANAGEMENT_CLASS = 5;
	public static final int FW_DSLIMIT_COMPATIBLITY_UNAVAILABLE = 6;
	public static final int FW_DACSTORE_INCOMPATIBLE = 7;
}
