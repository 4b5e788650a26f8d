/*
 * Resolves the names, IDs and sizes used in script commands against a cached view of a storage
 * array, and turns failures into ScriptException messages that carry the parser's current line.
 * setStorageArrayFacade stores the facade and reads its StorageArrayInfo and controller list once.
 * refreshFacadeAndInfos later replaces that view, and all lookups read it, so the setters (facade,
 * parser, writer) must run before the other methods. The three volume-candidate builders share one
 * path: they ask the facade for candidates, fail if the list is empty, then keep the first
 * candidate that one of the static select methods accepts. handleError and the refresh errors
 * print to the writer; whether a reported error also stops the script depends on the stop-on-error
 * flag.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.RepositoryFullPolicy;
import zaltevo.v0840api09.symbol.TraySlot;
import zaltevo.v0840api09.symbol.VolumeUsage;
import zaltevo.v0840api09.sam.jal.FreeExtentInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.symbol.Location;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Methods that help the various event executors
 */
public class ExecutorUtils {
	/**
	 * When true, the next refreshFacadeAndInfos call skips the facade refresh and clears this
	 * flag, so it suppresses exactly one refresh.
	 */
	private boolean m_NoRefreshNeeded = false;
	/**
	 * Built by setWriter; handleError and refreshFacadeAndInfos print here, so setWriter must run
	 * before either can report an error.
	 */
	private PrintWriter m_Out = null;
	/**
	 * Decides whether handleError throws after printing or returns so the script can continue.
	 */
	private boolean m_StopOnError = false;
	private StorageArrayFacade m_Facade = null;
	/**
	 * Cached snapshot of the array; every lookup method reads it, and only setStorageArrayFacade
	 * and refreshFacadeAndInfos replace it.
	 */
	private StorageArrayInfo m_SArrayInfo = null;
	/**
	 * Taken from the same snapshot as m_SArrayInfo; getControllerInfo searches it.
	 */
	private ControllerInfo [] m_ControllerInfos = null;
	/**
	 * Holds the last exception built by refreshFacadeAndInfos.
	 */
	private ScriptException m_ScriptException = null;
	/**
	 * Scratch field for the most recently formatted error message.
	 */
	private String m_ErrorString = null;
	private ScriptParser m_Parser = null;
	/**
	 * Reused MessageFormat argument arrays: each error path overwrites their slots and formats at
	 * once, so a message must be built before the next one refills them.
	 */
	private Object [] m_OneArgument = new Object[1];
  	private Object [] m_TwoArguments = new Object[2];
  	private Object [] m_ThreeArguments = new Object[3];

	/**
	 * Leaves every field unset; the setters must be called before the object is used.
	 */
	ExecutorUtils(){

	}

	/**
	 * Copies the Vector of DriveInfo into an array in the same order and stops with a
	 * ScriptException (type 4) at the first unavailable drive. driveSpaceAllSame is a one-element
	 * out parameter: the method only ever clears it, so the caller must set it to true first. Each
	 * drive is compared only with the one before it, not with every other drive.
	 */
	DriveInfo [] createDriveInfoArray(Vector foundDrives, boolean [] driveSpaceAllSame)
		throws ScriptException {

		DriveInfo [] driveInfoList = null;
		DriveInfo newDrive = null;

		driveInfoList = new DriveInfo[foundDrives.size()];

		DriveInfo dinfo = null;

		for(int i = 0; i < foundDrives.size(); i++){
			dinfo = (DriveInfo)foundDrives.elementAt(i);
			// dinfo and driveInfoList[i] refer to the same element; the size check below reads it
			// through the array.
			driveInfoList[i] = (DriveInfo)foundDrives.elementAt(i);

			if(!dinfo.getAvailable()){
				// Message arguments are the drive's tray ID, its slot and the current script line.
				m_ThreeArguments[0] = new Integer(dinfo.getLocationInfo().getTrayInfo().getTrayId());
		        m_ThreeArguments[1] = new Integer(dinfo.getLocationInfo().getSlot());
		        m_ThreeArguments[2] = new Integer(m_Parser.getLine());
		        m_ErrorString = MessageFormat.format(Resource.getString("SE_DRIVE_UNAVAILABLE"), m_ThreeArguments);

				throw new ScriptException(4, m_ErrorString);
			}

			// Once the flag is false, the remaining drives are not compared.
			if((i > 0) && (driveSpaceAllSame[0] == true)){
				//if two or more drives differ in size by more than 10%
				if(!SamUtilities.diffWithin10Percent(driveInfoList[i].getUsableCapacity(),
					                                  driveInfoList[i-1].getUsableCapacity())){
					driveSpaceAllSame[0] = false;
				}
			}
		}
		return driveInfoList;
	}

	/**
	 * Asks the facade for every candidate of the RAID level that can be built by drive count, then
	 * keeps the first one with exactly driveCount drives and at least sizeInBytes usable.
	 * isSnapshotCommand only switches each message to its _SNAP resource key. The three failure
	 * cases are a facade error, an empty list and no matching candidate; each throws a
	 * ScriptException that names the script line.
	 */
	VolumeCandidateInfo createVolCandidateFromDriveCount(RAIDLevel raidLevel, int driveCount,
		                                                 long sizeInBytes, boolean isSnapshotCommand)
		                                                 throws ScriptException{

		VolumeCandidateInfo [] volCandidateInfos = null;
		VolumeCandidateInfo selectedCandidate = null;

		//Get all the volume candidates that can be built by drive count...
		Trace.println(15, "Requesting volume candidates by drive count.");
		try{
			volCandidateInfos = m_Facade.getVolumeCandidatesByDriveCount(raidLevel, m_SArrayInfo);
		}catch (ManagementOperationFailedException mofException){
			//Error getting candidiates
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			Trace.println(15, "Management Op Failed Exception -- no volume candidates from drive count.");
			if ( isSnapshotCommand) {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"), m_OneArgument);
			} else {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"), m_OneArgument);
			}
			// Only the script line goes into this message; the facade's return code is not
			// included.
			throw new ScriptException(m_ErrorString);
		}

		// An empty list gets the RAID-level probable-cause text appended, because the facade found
		// nothing at all for that level.
		if(volCandidateInfos.length < 1){
			//No volume candidiates were returned...
		    m_OneArgument[0] = new Integer(m_Parser.getLine());
		    if ( isSnapshotCommand) {
			m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"), m_OneArgument) + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
		    } else {
			m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"), m_OneArgument) + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
		    }
		    throw new ScriptException(m_ErrorString);
		}

		//Now look through the candidates for the correct size...
		selectedCandidate = selectVolumeCandidateByDriveCount(volCandidateInfos, sizeInBytes, driveCount);

		//Check for not having any volume candidates of the correct capacity....
		if(selectedCandidate == null){
			m_OneArgument[0] = new Integer(m_Parser.getLine());
		    if ( isSnapshotCommand) {
			m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY_SNAP"), m_OneArgument);
		    } else {
			m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY"), m_OneArgument);
		    }
		    throw new ScriptException(m_ErrorString);
		}
		return selectedCandidate;
	}

	/**
	 * Same flow as the drive-count builder, but the candidates come from the listed drives and are
	 * filtered by size alone, so the first candidate with enough usable size wins whatever its
	 * drive count.
	 */
	VolumeCandidateInfo createVolCandidateFromDriveList(DriveInfo [] infoList, RAIDLevel raidLevel,
		                                                long sizeInBytes, boolean isSnapshotCommand)
		                                                throws ScriptException{

		VolumeCandidateInfo [] volCandidateInfos = null;
		VolumeCandidateInfo selectedCandidate = null;

		//Get all the volume candidates that can be built from selected drives...
		Trace.println(15, "Requesting volume candidates by selected drives.");
		try{
			volCandidateInfos = m_Facade.getVolumeCandidatesBySelectedDrives(infoList,
		                                                                     raidLevel,
		                                                                     m_SArrayInfo);
		}catch (ManagementOperationFailedException mofException){
			//Error getting candidiates
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			Trace.println(15, "Management Op Failed Exception -- no volume candidates from drive list.");
			if ( isSnapshotCommand) {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"), m_OneArgument);
			} else {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"), m_OneArgument);
	        }
	            throw new ScriptException(m_ErrorString);
		}

		if(volCandidateInfos.length < 1){
			//No volume candidiates were returned...
	        m_OneArgument[0] = new Integer(m_Parser.getLine());
	        if ( isSnapshotCommand) {
			m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"), m_OneArgument) + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
	        } else {
			m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"), m_OneArgument) + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
	        }
			throw new ScriptException(m_ErrorString);
		}

		//Now look through the candidates for the correct size...
		selectedCandidate = selectVolumeCandidate(volCandidateInfos, sizeInBytes);

		//Check for not having any volume candidates of the correct capacity....
		if(selectedCandidate == null){
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			if ( isSnapshotCommand) {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY_SNAP"), m_OneArgument);
			} else {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY"), m_OneArgument);
			}
			throw new ScriptException(m_ErrorString);
		}
		return selectedCandidate;
	}

	/**
	 * Requests every free-extent candidate of the RAID level across the whole array, then keeps
	 * only those whose free extent lies in volGrpInfo. A null selection can therefore mean the
	 * group has no candidate at all or none large enough, which is why its message key says group
	 * or capacity.
	 */
	VolumeCandidateInfo createVolCandidateFromGroup(VolumeGroupInfo volGrpInfo,
		                                            RAIDLevel raidLevel,
		                                            long sizeInBytes,
		                                            boolean isSnapshotCommand)
		                                            throws ScriptException{

		VolumeCandidateInfo [] volCandidateInfos = null;
		VolumeCandidateInfo selectedCandidate = null;

		//Get all the volume candidates that can be built from free extents...
		Trace.println(15, "Requesting free extent volume candidates.");
		try{
			volCandidateInfos = m_Facade.getFreeExtentVolumeCandidates(raidLevel, m_SArrayInfo);
		}catch (ManagementOperationFailedException mofException){
			//Error getting candidates
			Trace.println(15, "Management Op Failed Exception -- no volume candidates.");
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			if ( isSnapshotCommand) {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"), m_OneArgument);
			} else {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"), m_OneArgument);
			}
			throw new ScriptException(m_ErrorString);
		}

		// The guard stops the trace strings from being concatenated when tracing is off.
		if(Trace.isTracing(15)){
			Trace.println(15, "Facade is reporting for VolGroup# " +
			                              volGrpInfo.getSequenceNum() +
				                          " ContainsFreeExtents: " +
				                          volGrpInfo.getContainsFreeExtents());
			Trace.println(15, "VolumeCandidate List size: " +
			                               volCandidateInfos.length);
		}

		if(volCandidateInfos.length < 1){
			//No volume candidates were returned...
	        m_OneArgument[0] = new Integer(m_Parser.getLine());
			if ( isSnapshotCommand) {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"), m_OneArgument) + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
			} else {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"), m_OneArgument) + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
			}
			throw new ScriptException(m_ErrorString);
		}

		//Now look through the candidates of this volume group for the correct size...
		selectedCandidate = selectVolumeCandidateByGroup(volCandidateInfos, volGrpInfo, sizeInBytes);

		//Check for not having any volume candidates of the correct capacity....
		if(selectedCandidate == null){
	        m_OneArgument[0] = new Integer(m_Parser.getLine());
	        if ( isSnapshotCommand) {
	        	m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_GROUP_OR_CAPACITY_SNAP"), m_OneArgument);
			} else {
				m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_GROUP_OR_CAPACITY"), m_OneArgument);
			}
			throw new ScriptException(m_ErrorString);
		}
		return selectedCandidate;
	}

	/**
	 * Maps the controller name, compared without case to the A and B resource strings, to slot 1
	 * or 2, then returns the first cached controller whose physical slot matches. It returns null
	 * for an unrecognised name or when no controller sits in that slot.
	 */
	ControllerInfo getControllerInfo(String controller){
        Location controllerLocation = null;
        int controllerSlot;

        //Figure out which controller to use...
        if(controller.equalsIgnoreCase(Resource.getString("SE_CONTROLLER_A"))){
            controllerSlot = 1;
        }else if(controller.equalsIgnoreCase(Resource.getString("SE_CONTROLLER_B"))){
            controllerSlot = 2;
        }else{
        	return null;
        }

        //Find the controller Info of the selected controller
        for(int ctrlLoop = 0; ctrlLoop < m_ControllerInfos.length; ctrlLoop++){
        	if(m_ControllerInfos[ctrlLoop].getPhysicalLocation().getSlot() == controllerSlot){
        		return m_ControllerInfos[ctrlLoop];
        	}
        }
        return null;
	}

	/**
	 * Converts a Vector of TraySlot into DriveInfo objects in the same order. It throws at the
	 * first tray/slot the cached array does not contain, so the caller never gets a partial list.
	 * Elements that are not TraySlot would fail the cast.
	 */
	Vector getDriveInfoList(Vector driveList) throws ScriptException{

		DriveInfo newDrive = null;
		Vector foundDrives = new Vector();
		Enumeration drives = driveList.elements();

		while(drives.hasMoreElements()){
			TraySlot traySlot = (TraySlot)drives.nextElement();

			if( (newDrive = m_SArrayInfo.getDriveInfoAtTraySlot(traySlot.getTray(), traySlot.getSlot())) != null){
				foundDrives.addElement(newDrive);
				newDrive = null;
			}else{
				m_ThreeArguments[0] = new Integer(traySlot.getTray());
		        m_ThreeArguments[1] = new Integer(traySlot.getSlot());
		        m_ThreeArguments[2] = new Integer(m_Parser.getLine());
		        // The located-drive error appends a probable-cause sentence and uses exception
		        // type 4, the same type as the unavailable-drive error in createDriveInfoArray.
		        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_LOCATING_DRIVE"), m_ThreeArguments)
		                        + Resource.getString("SE_DRIVE_ERROR_PROBABLE_CAUSE");
		        throw new ScriptException(4, m_ErrorString);
			}
		}
		return foundDrives;
	}

	/**
	 * Convert a level from a <code>ScriptEvent</code> into a
	 * <code>RAIDLevel</code>.
	 */
	static RAIDLevel getRaidLevel(int level) {
		// Only levels 0, 1, 3 and 5 are mapped; any other value, such as 2 or 6, returns null.
		RAIDLevel raidLevel = null;

		switch (level) {
			case 0:
			    raidLevel = new RAIDLevel(RAIDLevel.RAID0);
			    break;
			case 1:
			    raidLevel = new RAIDLevel(RAIDLevel.RAID1);
			    break;
			case 3:
			    raidLevel = new RAIDLevel(RAIDLevel.RAID3);
			    break;
			case 5:
			    raidLevel = new RAIDLevel(RAIDLevel.RAID5);
			    break;
			default:
			    return null;
		}
		return raidLevel;
	}

	/**
	 * Validate the repository policy
	 *
	 * @param policy
	 * @return RepositoryFullPolicy, or null if the policy is not recognized
	 */
	static RepositoryFullPolicy getRepositoryFullPolicy(String policy){

		// Matched without case against the two resource strings; any other text returns null.
		if (policy.equalsIgnoreCase(Resource.getString("SE_REPOS_FULL_POLICY_FAIL_BASE"))) {
			return new RepositoryFullPolicy(RepositoryFullPolicy.REPFULLPOLICY_FAILWRITES);
		} else if (policy.equalsIgnoreCase(Resource.getString("SE_REPOS_FULL_POLICY_FAIL_SNAP"))) {
			return new RepositoryFullPolicy(RepositoryFullPolicy.REPFULLPOLICY_FAILSNAP);
		} else{
			return null;
		}
	}

	StorageArrayInfo getSArrayInfo(){
		return m_SArrayInfo;
	}

	/**
	 * Finds the snapshot whose label equals vol exactly, with case counting, or returns null when
	 * none does. A second snapshot with the same label throws, so an ambiguous name is an error
	 * rather than a first match.
	 */
	SnapshotVolumeInfo getSnapshotInfo(String vol)throws Exception{

		SnapshotVolumeInfo[] SnapshotVolumeInfos = m_SArrayInfo.getSnapshotVolumeInfos();

		boolean isFound = false;
		SnapshotVolumeInfo snapshotInfo = null;
		for (int loop = 0; loop < SnapshotVolumeInfos.length; loop++){
			if(SnapshotVolumeInfos[loop].getUserAssignedLabel().equals(vol)){
				if(isFound){
					//We're already found and now we have a dup
					throw new Exception("");
				}else{
					isFound = true;
					snapshotInfo = SnapshotVolumeInfos[loop];
				}
			}
		}
		return snapshotInfo;
	}

  // Return the validated size in bytes, or null if the size is not supported
  Integer getSupportedSize(int size, int type) {
  	// size arrives in units of 1024 of the array's values and is scaled before comparing: 16
  	// becomes 16384, and on a match the scaled value, not the input, is returned. Because the
  	// multiply is int, any size above 2,097,151 wraps.
  	final int KILO_BYTES = 1024;
  	int[] tempSizeArray = null;

  	Trace.printf(15, "Valid supported size called with type %d.", new Integer(type));

  	// Type 3 checks cache block sizes; any other type checks segment sizes.
  	if (type == 3) {
	  tempSizeArray = m_SArrayInfo.getFeatureParameters().getCacheBlockSizes();
	} else {
	  tempSizeArray = m_SArrayInfo.getFeatureParameters().getSupportedSegSizes();
	}

  	size = size * KILO_BYTES;

  	for (int index = 0; index < tempSizeArray.length; index++) {
  		if (size == tempSizeArray[index]) {
	  	return new Integer(size);
  		}
  	}
  	return null;
  }

  // Method to generate the dynamic error string based on the cache block size or
  // segment size, type = 3 is cache block, any other type is segment size
  String getSupportedSizeErrorString(int type) {
    // Builds the invalid-size message by listing the supported sizes divided by 1024. The list has
    // to hold at least one entry, because the single-entry branch reads index 0.
    final int KILO_BYTES = 1024;
    int[] tempSizeArray = null;
    String tempString  = "";
    String tempString2 = "";

    if (type == 3) {
	  tempSizeArray = m_SArrayInfo.getFeatureParameters().getCacheBlockSizes();
	} else {
	  tempSizeArray = m_SArrayInfo.getFeatureParameters().getSupportedSegSizes();
	}

    // Argument 0 is the script line and argument 1 the formatted size list.
    m_TwoArguments[0] = new Integer(m_Parser.getLine());

    if (tempSizeArray.length > 1) {

      // add "and" or "," depending on number of items
      for (int index = 0; index < tempSizeArray.length; index++) {
      	Trace.printf(15, "Valid supported size - %d.", new Integer(tempSizeArray[index]));
      	tempString = tempString + Integer.toString(tempSizeArray[index]/KILO_BYTES);
      	// The second-to-last entry is followed by the "and" resource, earlier entries by the comma
      	// resource, and the last by nothing. For example, 8192, 16384 and 32768 become 8, 16 and
      	// 32 joined in that way.
      	if (index == tempSizeArray.length - 2) {
      	  tempString = tempString + Resource.getString("SE_SET_SARRAY_AND");
      	} else if (index != tempSizeArray.length - 1) {
          tempString = tempString + Resource.getString("SE_SET_SARRAY_COMMA");
      	}
      }

      m_TwoArguments[1] = tempString;

      if (type == 3) {
        tempString2 = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_CACHE_BLOCK_SIZE_ARE"), m_TwoArguments);
      } else {
      	tempString2 = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_SEGMENT_SIZE_ARE"), m_TwoArguments);
      }
    } else {
      Trace.printf(15, "Valid supported size - %d.", new Integer(tempSizeArray[0]));
      tempString = tempString + Integer.toString(tempSizeArray[0]/KILO_BYTES);

      m_TwoArguments[1] = tempString;

      if (type == 3) {
      	tempString2 = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_CACHE_BLOCK_SIZE_IS"), m_TwoArguments);
      } else {
      	tempString2 = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_SEGMENT_SIZE_IS"), m_TwoArguments);
      }
    }
    return tempString2;
  }

	/**
	 * Validate the given usage hint
	 * @param hint
	 * @return The validated usage hint; any unrecognized hint gets the default usage
	 */
	static VolumeUsage getUsageHint(String hint){
		// Both hints are matched without case; any other text falls to the default usage value.
		VolumeUsage usageHint = null;

		if(hint.equalsIgnoreCase(Resource.getString("SE_USAGE_HINT_MULTI_MEDIA"))){
			usageHint = new VolumeUsage(VolumeUsage.VOL_USAGE_MULTIMEDIA);
		}else if(hint.equalsIgnoreCase(Resource.getString("SE_USAGE_HINT_DATABASE"))){
			usageHint = new VolumeUsage(VolumeUsage.VOL_USAGE_TRANSACTIONAL);
		}else{
			//If any other string is passed in the default is used
			usageHint = new VolumeUsage(3);
		}
		return usageHint;
	}

	/**
	 * Resolves target through getVolumeInterface, so standard volumes are tried before snapshots,
	 * and throws a message-less ScriptException if neither matches. It returns the first copy pair
	 * whose target object's reference equals the target's symbol reference, or null. Each copy's
	 * target object must implement VolumeInterface for the cast to succeed.
	 */
	VolumeCopyInfo getVolumeCopyInfo(String target) throws ScriptException, Exception {

		VolumeInterface targetVolume = null;
		VolumeCopyInfo [] volumeCopyInfos = null;
		VolumeCopyInfo volumeCopyInfo = null;
		Object tempVolume = null;

		if((targetVolume = getVolumeInterface(target)) == null) throw new ScriptException();
		AbstractVolRef targetReference = targetVolume.getSymbolReference();

		volumeCopyInfos = m_SArrayInfo.getVolumeCopyInfosFor(targetReference);

		for(int loop = 0; loop < volumeCopyInfos.length; loop++){
			tempVolume = volumeCopyInfos[loop].getTargetObjectInfo();
			if(((VolumeInterface)tempVolume).getReference().equals(targetReference)){
				//Found a match
				volumeCopyInfo = volumeCopyInfos[loop];
				break;
			}
		}

		return volumeCopyInfo;
	}

	/**
	 * Target is resolved before source, so an unknown target is reported even when the source is
	 * unknown too. A pair matches only when both its target and its source references are equal.
	 */
	VolumeCopyInfo getVolumeCopyInfo(String source, String target) throws ScriptException, Exception {

		VolumeInterface sourceVolume = null;
		VolumeInterface targetVolume = null;
		VolumeCopyInfo [] volumeCopyInfos = null;
		VolumeCopyInfo volumeCopyInfo = null;

		Object tempTargetVolume = null;
		Object tempSourceVolume= null;

		if((targetVolume = getVolumeInterface(target)) == null) throw new ScriptException();
		if((sourceVolume = getVolumeInterface(source)) == null) throw new ScriptException();

		AbstractVolRef targetReference = targetVolume.getSymbolReference();
		AbstractVolRef sourceReference = sourceVolume.getSymbolReference();

		volumeCopyInfos = m_SArrayInfo.getVolumeCopyInfosFor(targetReference);

		for(int loop = 0; loop < volumeCopyInfos.length; loop++){
			tempTargetVolume = volumeCopyInfos[loop].getTargetObjectInfo();
			tempSourceVolume = volumeCopyInfos[loop].getSourceObjectInfo();
			if( (((VolumeInterface)tempTargetVolume).getReference().equals(targetReference)) &&
				(((VolumeInterface)tempSourceVolume).getReference().equals(sourceReference))){
				//Found a match
				volumeCopyInfo = volumeCopyInfos[loop];
				break;
			}
		}
		return volumeCopyInfo;
	}

	/**
	 * Returns the first cached volume group with the given sequence number, or null.
	 */
	VolumeGroupInfo getVolumeGroup(int group){
		VolumeGroupInfo [] volumeGroups = null;

		volumeGroups = m_SArrayInfo.getVolumeGroupInfos();

		for(int loop = 0; loop < volumeGroups.length; loop++){
			if(volumeGroups[loop].getSequenceNum() == group){
				return volumeGroups[loop];
			}
		}
		return null;
	}

	/**
	 * Labels are compared exactly, with case counting. hitCount is checked after every element, so
	 * a duplicate label throws as soon as its second occurrence is seen.
	 */
	VolumeInfo getVolumeInfo(String vol) throws Exception{
		VolumeInfo[] VolumeInfos = m_SArrayInfo.getVolumeInfos();

		VolumeInfo volumeInfo = null;
		String userAssignedLabel = null;
		int hitCount = 0;

		for (int loop = 0; loop < VolumeInfos.length; loop++){
			userAssignedLabel = VolumeInfos[loop].getUserAssignedLabel();

			if(userAssignedLabel.equals(vol)){
				hitCount++;
				volumeInfo = VolumeInfos[loop];
			}

			if(hitCount > 1){
				//We're already found and now we have a dup
				throw new Exception();
			}
		}
		return volumeInfo;
	}

	/**
	 * Standard volumes take precedence: snapshots are searched only when no standard volume has
	 * the label. A duplicate label in either list throws.
	 */
	VolumeInterface getVolumeInterface(String volume) throws Exception{
		VolumeInfo volInfo = null;
		VolumeInterface volInt = null;

		if((volInfo = getVolumeInfo(volume)) == null){
			return getSnapshotInfo(volume);
		}else{
			return volInfo;
		}
	}


	/**
	 * Compares the world wide name with its colons removed against volID, ignoring case. Standard
	 * volumes are searched before snapshots, and the first match is returned; null means neither
	 * list holds the ID.
	 */
	VolumeInterface getVolumeInterfaceForID(String volID){
		VolumeInfo volumeInfo = null;

		VolumeInfo[] volumeInfos = m_SArrayInfo.getVolumeInfos();
		SnapshotVolumeInfo [] snapshotVolumeInfos = m_SArrayInfo.getSnapshotVolumeInfos();

		for(int loop = 0; loop < volumeInfos.length; loop++){
			if(volumeInfos[loop].getWorldWideNameStringWithoutColons().equalsIgnoreCase(volID)){
				// IDs match
				volumeInfo = volumeInfos[loop];
				return volumeInfo;
			}
		}

		for(int loop = 0; loop < snapshotVolumeInfos.length; loop++){
			if(snapshotVolumeInfos[loop].getWorldWideNameStringWithoutColons().equalsIgnoreCase(volID)){
				return (VolumeInterface)snapshotVolumeInfos[loop];
			}
		}
		return null;
	}

 	/**
 	 * Every call prints the message, then the return-code text when e is given, then the
 	 * last-command header with the script line and the command text. It throws only when
 	 * stop-on-error is set, and the exception then carries the line and, if e was given, the
 	 * return-code string. Otherwise it returns and the caller goes on.
 	 */
 	void handleError(int exceptionType,
		             String errorString,
		             ManagementOperationFailedException e) throws ScriptException {

		ScriptException s = null;
		String rcErrorString = null;
		m_Out.println(errorString);
		if(e != null){
		    rcErrorString = SamResource.getErrorString(e.getJALReturnCode());
          	m_Out.println(rcErrorString);
		}
		m_OneArgument[0] = new Integer(m_Parser.getLine());
		m_Out.println(MessageFormat.format(Resource.getString("SE_LAST_COMMAND_TEXT"), m_OneArgument)+"\n");
  		m_Out.println(m_Parser.getLastCommand()+"\n");
		if(m_StopOnError){
          	s = new ScriptException(exceptionType, errorString);
          	s.setLine(m_Parser.getLine());
          	if (e != null){
          		s.setErrorCodeString(rcErrorString);
			}
          	throw s;
		}
	}

  boolean isFacadeRefreshNeeded(){
  	// True unless a setNoRefreshNeeded(true) call is still waiting to be used.
  	return !m_NoRefreshNeeded;
  }

  boolean isStopOnErrorSet(){
	return m_StopOnError;
  }

  /**
   * Refreshes the given facade, then re-reads the array info and controller list from the facade
   * stored by setStorageArrayFacade. A refresh failure prints the message and the return-code
   * text, then throws a type 6 ScriptException. An empty controller list also throws type 6,
   * because the later lookups depend on controllers.
   */
  void refreshFacadeAndInfos(StorageArrayFacade facade) throws ScriptException {
  	String errorCodeString = null;
  	Thread.yield();
  	if(m_NoRefreshNeeded){
	  Trace.println(15, "Skipping refresh of storage array facade.");
	  // Clearing the flag here limits the skip to one call; the cached snapshot stays as it was.
	  m_NoRefreshNeeded = false;
	  return;
  	}

    try{
  	  Trace.println(15, "Attempting to refresh storage array facade.");
      facade.refresh();
    }catch (ManagementOperationFailedException mofException){
      if (Trace.isTracing(79) ) {
        Trace.printf(79, "ManagementOperationFailedException refreshing facade, return code %d", new Integer(mofException.getJALReturnCode().getValue()));
      }
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNABLE_TO_REFRESH_INFO"), m_OneArgument);
      m_ScriptException = new ScriptException(6, m_ErrorString);
      m_Out.println(m_ErrorString);
      errorCodeString = SamResource.getErrorString(mofException.getJALReturnCode());

      m_ScriptException.setErrorCodeString(errorCodeString);

      m_Out.println(errorCodeString);
      throw m_ScriptException;
    }

    // The re-read must follow the refresh so that getControllerInfo and the lookups see the
    // current state.
    m_SArrayInfo = m_Facade.getStorageArrayInfo();
    m_ControllerInfos = m_SArrayInfo.getControllerInfos();

	if(m_ControllerInfos.length < 1){
	  //If no controller information is returned it is a fatal error
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNABLE_TO_REFRESH_INFO"), m_OneArgument);
      m_ScriptException = new ScriptException(6, m_ErrorString);
      m_Out.println(m_ErrorString);
      throw new ScriptException(6, m_ErrorString);
	}
  }

  /**
   * Picks the first candidate in array order, not the closest fit: a desired 100 against sizes 50,
   * 300, 120 returns 300. It returns null on an empty array or when nothing is large enough.
   */
  static VolumeCandidateInfo selectVolumeCandidate(VolumeCandidateInfo [] volCandidateInfoList, long desiredSize){

  	for(int loop = 0; loop < volCandidateInfoList.length; loop++){
	  if(volCandidateInfoList[loop].getUsableSize() >= desiredSize) return volCandidateInfoList[loop];
    }
  	return null;
  }

  static VolumeCandidateInfo selectVolumeCandidateByDriveCount(VolumeCandidateInfo [] volCandidateInfoList, long desiredSize, int desiredDriveCount){
  	// Both conditions must hold; the first candidate, in order, with exactly the requested drive
  	// count and enough usable size is returned.
  	for(int loop = 0; loop < volCandidateInfoList.length; loop++){
  		if ((volCandidateInfoList[loop].getDriveCount() == desiredDriveCount) &&
    		(volCandidateInfoList[loop].getUsableSize() >= desiredSize)) return volCandidateInfoList[loop];
	}
    return null;
  }

  VolumeCandidateInfo selectVolumeCandidateByGroup(VolumeCandidateInfo [] volCandidateInfoList,
  	                                               VolumeGroupInfo info,
  	                                               long desiredSize){

  	FreeExtentInfo tmpExtentInfo = null;
  	VolumeGroupInfo tempVolGroupInfo = null;
  	ManagementObjectReference volGroupRef = null;

    //Find the volume candidate extents in the correct volume group that are equal to or greater
    //that the desired size
  	//Return the candidate that is the correct size
  	for(int loop = 0; loop < volCandidateInfoList.length; loop++){
		// Group membership is tested through each candidate's free extent, so every candidate must
		// carry free extent info; the first candidate in the group that is large enough is
		// returned.
		if((volCandidateInfoList[loop].getFreeExtentInfo().getVolumeGroupInfo().getReference().equals(info.getReference())) &&
		   (volCandidateInfoList[loop].getUsableSize() >= desiredSize)) return volCandidateInfoList[loop];
	}

	//No free extents exists within volume group that has at least the requested capacity
	if(Trace.isTracing(15)) Trace.println(15, "No volume candidate in group that has at least the requested capacity (" + desiredSize + ").");
	return null;
  }

	void setNoRefreshNeeded(boolean noRefreshNeeded){
	  // Passing true makes the next refreshFacadeAndInfos skip its refresh once.
	  m_NoRefreshNeeded = noRefreshNeeded;
	}

	void setParser(ScriptParser parser){
		// Must be set before any error path, since every message reads the parser's current line.
		m_Parser = parser;
	}

	void setStopOnError(boolean stopOnError){
	  m_StopOnError = stopOnError;
	}

	void setStorageArrayFacade(StorageArrayFacade facade){
		// The snapshot and controller list are read at once, so lookups work right after this call
		// without a refresh.
		m_Facade = facade;
		m_SArrayInfo = m_Facade.getStorageArrayInfo();
		m_ControllerInfos = m_SArrayInfo.getControllerInfos();
	}

	void setWriter(Writer output){
	  m_Out = null;
	  // Autoflush is on, so each println reaches the output immediately.
	  m_Out = new PrintWriter(output, true);
	}
}
