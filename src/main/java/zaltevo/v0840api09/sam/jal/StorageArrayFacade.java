package zaltevo.v0840api09.sam.jal;

import zaltevo.services.sa.AddressService;
import zaltevo.services.sa.ConfigGenerationService;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.services.sa.ServiceBrokerSupport;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.jrpc.XDRint;
import zaltevo.v0840api09.jrpc.XDRlong;
import zaltevo.v0840api09.jrpc.XDRstring;
import zaltevo.v0840api09.jrpc.XDRvoid;
import zaltevo.v0840api09.sam.recoveryprofile.RecoveryProfileMgr;
import zaltevo.v0840api09.sam.security.PBE;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.AbstractVolRefList;
import zaltevo.v0840api09.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.CandidateSelectionType;
import zaltevo.v0840api09.symbol.Capability;
import zaltevo.v0840api09.symbol.ChangeQueryDescriptor;
import zaltevo.v0840api09.symbol.ChangeState;
import zaltevo.v0840api09.symbol.ClusterRef;
import zaltevo.v0840api09.symbol.ControllerTime;
import zaltevo.v0840api09.symbol.DiscoveryResponse;
import zaltevo.v0840api09.symbol.DriveFirmwareUpdateDescriptor;
import zaltevo.v0840api09.symbol.DriveRefList;
import zaltevo.v0840api09.symbol.ESMFirmwareUpdateDescriptor;
import zaltevo.v0840api09.symbol.EncryptedPassword;
import zaltevo.v0840api09.symbol.EncryptionType;
import zaltevo.v0840api09.symbol.EthernetParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.FailureTypeEntry;
import zaltevo.v0840api09.symbol.FailureTypeList;
import zaltevo.v0840api09.symbol.FeatureKey;
import zaltevo.v0840api09.symbol.FirmwareUpdateDescriptor;
import zaltevo.v0840api09.symbol.HostCreationDescriptor;
import zaltevo.v0840api09.symbol.HostPort;
import zaltevo.v0840api09.symbol.HostPortCreationDescriptor;
import zaltevo.v0840api09.symbol.HostPortName;
import zaltevo.v0840api09.symbol.HostPortRef;
import zaltevo.v0840api09.symbol.HostPortRenameDescriptor;
import zaltevo.v0840api09.symbol.HostPortTypeUpdateDescriptor;
import zaltevo.v0840api09.symbol.HostRef;
import zaltevo.v0840api09.symbol.HostSpecificNVSRAMUpdateDescriptor;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import zaltevo.v0840api09.symbol.IOInterfaceTypeDataList;
import zaltevo.v0840api09.symbol.InterfaceUpdateDescriptor;
import zaltevo.v0840api09.symbol.LUNMappingCreationDescriptor;
import zaltevo.v0840api09.symbol.LUNMappingRef;
import zaltevo.v0840api09.symbol.LUNMappingUpdateDescriptor;
import zaltevo.v0840api09.symbol.LegacyVolRef;
import zaltevo.v0840api09.symbol.MelEntry;
import zaltevo.v0840api09.symbol.MelEntryList;
import zaltevo.v0840api09.symbol.MelExtent;
import zaltevo.v0840api09.symbol.MetadataVolCreationDescriptor;
import zaltevo.v0840api09.symbol.MetadataVolType;
import zaltevo.v0840api09.symbol.MirrorCandidateDescriptor;
import zaltevo.v0840api09.symbol.MirrorCreationDescriptor;
import zaltevo.v0840api09.symbol.MirrorProxyRole;
import zaltevo.v0840api09.symbol.MirrorRoleChangeDescriptor;
import zaltevo.v0840api09.symbol.MirrorSyncPriority;
import zaltevo.v0840api09.symbol.MirrorSyncPriorityDescriptor;
import zaltevo.v0840api09.symbol.MirrorVolumeCandidate;
import zaltevo.v0840api09.symbol.MirrorVolumeCandidateList;
import zaltevo.v0840api09.symbol.NVSRAMRegion;
import zaltevo.v0840api09.symbol.NVSRAMRegionId;
import zaltevo.v0840api09.symbol.NVSRAMRegionIdAndHostIndex;
import zaltevo.v0840api09.symbol.NVSRAMRegionList;
import zaltevo.v0840api09.symbol.NVSRAMUpdateDescriptor;
import zaltevo.v0840api09.symbol.ObjectBundle;
import zaltevo.v0840api09.symbol.PKCS5EncryptionData;
import zaltevo.v0840api09.symbol.PersistentRegistration;
import zaltevo.v0840api09.symbol.PersistentRegistrationList;
import zaltevo.v0840api09.symbol.RAIDLevel;
import zaltevo.v0840api09.symbol.RLSCommand;
import zaltevo.v0840api09.symbol.RLSCommandDescriptor;
import zaltevo.v0840api09.symbol.RLSResults;
import zaltevo.v0840api09.symbol.RepositoryFullPolicy;
import zaltevo.v0840api09.symbol.RepositoryUtilization;
import zaltevo.v0840api09.symbol.RepositoryUtilizationList;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.ReturnCodeWithOpaqueData;
import zaltevo.v0840api09.symbol.ReturnCodeWithRef;
import zaltevo.v0840api09.symbol.RloginUpdateDescriptor;
import zaltevo.v0840api09.symbol.RuntimeDiagDescriptor;
import zaltevo.v0840api09.symbol.RuntimeDiagResults;
import zaltevo.v0840api09.symbol.RuntimeDiagTestID;
import zaltevo.v0840api09.symbol.SACache;
import zaltevo.v0840api09.symbol.SACacheParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.SAIdentifier;
import zaltevo.v0840api09.symbol.SYMbolRVMAuthGen;
import zaltevo.v0840api09.symbol.SYMbolRef;
import zaltevo.v0840api09.symbol.SYMbolRefPair;
import zaltevo.v0840api09.symbol.SYMbolRefWithUAL;
import zaltevo.v0840api09.symbol.SnapshotCreationDescriptor;
import zaltevo.v0840api09.symbol.SnapshotParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.SnapshotRef;
import zaltevo.v0840api09.symbol.SnapshotRefList;
import zaltevo.v0840api09.symbol.TrayPosition;
import zaltevo.v0840api09.symbol.TrayPositionList;
import zaltevo.v0840api09.symbol.TrayRef;
import zaltevo.v0840api09.symbol.TrayRefList;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.UnlabeledHostPorts;
import zaltevo.v0840api09.symbol.UserAssignedLabel;
import zaltevo.v0840api09.symbol.VolumeActionProgress;
import zaltevo.v0840api09.symbol.VolumeCache;
import zaltevo.v0840api09.symbol.VolumeCacheParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeCandidate;
import zaltevo.v0840api09.symbol.VolumeCandidateList;
import zaltevo.v0840api09.symbol.VolumeCandidateRequest;
import zaltevo.v0840api09.symbol.VolumeCopyCandidate;
import zaltevo.v0840api09.symbol.VolumeCopyCandidateList;
import zaltevo.v0840api09.symbol.VolumeCopyCreationDescriptor;
import zaltevo.v0840api09.symbol.VolumeCopyParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeCopyPriority;
import zaltevo.v0840api09.symbol.VolumeCopyRef;
import zaltevo.v0840api09.symbol.VolumeCopyStatus;
import zaltevo.v0840api09.symbol.VolumeCreationDescriptor;
import zaltevo.v0840api09.symbol.VolumeExpansionDescriptor;
import zaltevo.v0840api09.symbol.VolumeGroupExpansionDescriptor;
import zaltevo.v0840api09.symbol.VolumeGroupOwnershipUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeGroupRef;
import zaltevo.v0840api09.symbol.VolumeLabelUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeMediaScanParams;
import zaltevo.v0840api09.symbol.VolumeMediaScanParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeOwnershipUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumeParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.VolumePerformance;
import zaltevo.v0840api09.symbol.VolumePerformanceList;
import zaltevo.v0840api09.symbol.VolumeRAIDMigrationDescriptor;
import zaltevo.v0840api09.symbol.VolumeRef;
import zaltevo.v0840api09.symbol.VolumeSegmentSizingDescriptor;
import zaltevo.v0840api09.symbol.DriveRef;
import zaltevo.v0840api09.symbol.SAData;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/** Represents the management side of a "StorageArray" -- essentially
* a facade providing a simple interface to the storage array's object graph
*/

public class StorageArrayFacade
{
	private SimpleQueue m_SymbolClientCache;

	private AsyncEventNotifier m_EventNotifier;

	/**
	 * Null until refresh or reloadObjectGraph builds it. Most methods dereference it directly and
	 * need a loaded graph.
	 */
	private StorageArrayInfo m_StorageArrayInfo = null;

	private PasswordEntry m_PasswordEntry = null;

	private Thread m_AENThread = null;

    private ServiceBroker m_ServiceBroker = null;

	private RecoveryProfileMgr m_RecoveryProfileMgr;

	// Milliseconds to wait before retrying a busy controller
	private static final int RETRY_WAIT = 500;

	// Length of Salt data used for PBE
	private static final int SALT_LENGTH = 8;

	// Number of iterations used for PBE
	private static final int PBE_ITERATIONS = 1000;

	// Progress value telling us to try the alternate controller
	private static final int TRY_ALTERNATE_VALUE = -2;

	// Number of seconds to wait for a controller to reboot
	private static final int REBOOT_TIMEOUT_1 = 900;
	/**
	 * Used for the second controller and whenever two controllers are waited on.
	 */
	private static final int REBOOT_TIMEOUT_2 = 900;

	// number of milliseconds between polling of controller for new boot time
	private static final int REBOOT_POLL = 10000;

	// Controller slot numbers; NOT_FOUND is if slot does not match A or B
	private static final int SLOT_A = 0x01;
	private static final int SLOT_B = 0x02;
	/**
	 * Returned by findControllerSlotFor when no ControllerInfo is found.
	 */
	private static final int SLOT_NOT_FOUND = 0;

	// Number of times to try creating a remote mirror
	private static final int RVM_CREATE_RETRIES = 5;

	// Value returned from Controller when no action is conducted
	private static final int RVM_NO_ACTION_CONDUCTED = -1;

	// Number of SYMbol Persistent Registration clear clauses
	private static final int PERSISTENT_RESERVATIONS_CLEAR_MAX = 50;

	/** Management class name reported by a class mismatch */
	private String m_ManagementClassName = null;
	/**
	 * Set only by issueCommand on a 1003; nothing in this class clears it.
	 */
	private boolean m_ManagementClassMismatch = false;
	/**
	 * Keeps the class-mismatch event to one posting per facade.
	 */
	private boolean m_NotifiedClassChangeEvent = false;
	/**
	 * True while downloadToController runs. waitForReboot turns it off after the first controller
	 * finishes.
	 */
	private boolean m_SupressClassMismatchEvent = false;
	private boolean m_EnabledLazyUpdate = true;

	/**
	 * Held across multi-step operations. issueCommand waits on it before every command.
	 */
	private Lock m_LockDownload = new Lock();

	/**
	 * Serializes swapping generation, SA identifier and graph in refresh and reloadObjectGraph.
	 */
	private Object m_LockRefresh = new Object();

	private SAIdentifier m_SaIdentifier = null;

	/**
	 * Sent with every command. It starts empty, is set by specifyPassword, a password prompt or
	 * setSAPassword, and is emptied after a configuration clear.
	 */
	private String m_Password = "";
	/**
	 * Sent with every command. Updated by refresh, by reloadObjectGraph and by issueCommand after
	 * an authentication failure.
	 */
	private long m_LastConfigGeneration = 0;

	/** Generation of the object graph last built by refresh or reloadObjectGraph. */
	private long m_GraphConfigGeneration = 0;

	private ObjectBundle m_LastBundle;

	/** Creates a new instance of StorageArrayFacade */
	public StorageArrayFacade(DiscoveredController[] discoveredControllers)
		throws ManagementOperationFailedException
	{

		// startAsyncEventNotifier calls loadObjectGraph on this facade straight away, so the
		// clients are cached first.
		m_SymbolClientCache = new SimpleQueue();

		addDiscoveredControllers(discoveredControllers);

		Trace.println(1,
			"SAF Finished putting SYMbol Clients into cache");

		startAsyncEventNotifier();
	}

    /**
    * Enables remote mirroring feature
    */
    public void activateMirroring()
        throws ManagementOperationFailedException
    {
        sendCommand(106,
            new XDRvoid(), new ReturnCode(), true);
    }

	/** Adds DiscoveredControllers to the object
	* @param discoveredControllers The list of discovered controllers to be added
	*/
	public void addDiscoveredControllers(DiscoveredController[] discoveredControllers)
	{
		SYMbolClient symbolClient = null;
		zaltevo.v0840api09.symbol.ControllerRef ref = null;
		ManagementObjectReference moRef = null;
		InetAddress[] inetAddresses = null;
		Enumeration enum1 = null;
		boolean foundSymbolClientForController = false;

		if (Trace.isTracing(1))
		{
			Trace.println(1,
				new StringBuffer("Adding ")
				.append(discoveredControllers.length)
				.append(" discoveredControllers").toString());
		}
		// Controllers are matched by controller reference. A controller seen again only adds its
		// addresses, so each controller has at most one SYMbolClient.
		for (int i = 0; i < discoveredControllers.length; i++)
		{
			// Controllers that are not manageable get no client, so commands never route to them.
			if (discoveredControllers[i].isManageable() == false)
			{
				if (Trace.isTracing(1))
				{
					Trace.println(1,
                                    new StringBuffer("SAF DiscoveredController[")
							.append(i)
							.append("] is not manageable").toString());
				}
				continue;
			}
			ref = discoveredControllers[i].getControllerRef();
			moRef = new ManagementObjectReference(ref.getRefToken());
            inetAddresses = discoveredControllers[i].getIPAddresses();

			foundSymbolClientForController = false;

			enum1 = m_SymbolClientCache.elements();
			while (enum1.hasMoreElements())
			{
				symbolClient = (SYMbolClient)enum1.nextElement();
				if (symbolClient.runsOn(moRef))
				{
					foundSymbolClientForController = true;
					break;
				}
			}
			if (foundSymbolClientForController)
			{
				if (Trace.isTracing(1))
				{
					Trace.println(1,
						new StringBuffer("SAF DiscoveredController[")
							.append(i)
							.append("] already in table, so adding new paths to it")
							.toString());
				}
				symbolClient.addInetAddresses(inetAddresses);
			}
			else
			{
				symbolClient = new SYMbolClient(discoveredControllers[i]);
				m_SymbolClientCache.enqueue(symbolClient);
				if (Trace.isTracing(1))
				{
					Trace.println(1,
						new StringBuffer("SAF Created SYMbol Client for controller: ")
							.append(moRef.toString())
							.append("- Count = ")
							.append(m_SymbolClientCache.size())
							.toString());
				}
			}
		}
		return;
	}

	/** Adds a listener for StorageArrayEvents from the StorageArray
	* @param listener The listener
	*/
	public void addStorageArrayListener(StorageArrayListener listener)
	{
		m_EventNotifier.addStorageArrayListener(listener);
	}

	/** Assigns drives as hot spares, with the controller choosing which ones
	* @param numDrives The number of drives
	*/
	public void assignDrivesAsHotSpares(int numDrives)
		throws ManagementOperationFailedException
	{
		XDRint count = new XDRint();
		count.setValue(numDrives);
		sendCommand(4, count, new ReturnCode(),
			true);
	}

	/** Assigns an array of drives as hot spares
	* @param inDrives The input list of drives to be assigned as
	* hot spares
	*/
	public void assignSpecificDrivesAsHotSpares(DriveInfo[] inDrives)
		throws ManagementOperationFailedException
	{
		DriveRefList driveRefList = new DriveRefList();
        DriveRef[] inRef = null;
        zaltevo.v0840api09.symbol.DriveRef[] outRef = new zaltevo.v0840api09.symbol.DriveRef[inDrives.length];
		driveRefList.setDriveRef(outRef);
		for (int i = 0; i < inDrives.length; i++)
		{
            outRef[i] = new zaltevo.v0840api09.symbol.DriveRef();
			outRef[i].setRefToken(inDrives[i].getReference().getRawRef());
		}
		sendCommand(5, driveRefList,
			new ReturnCode(), true);
	}

	/** Assigns the volume group specified to the specified controller
	* @param volGroup The VolumeGroupInfo object representing the volume group
	* @param controller The destination controller for ownership
	*/
	public void assignVolumeGroupOwnership(VolumeGroupInfo volGroup,
		ControllerInfo controller)
		throws ManagementOperationFailedException
	{
		VolumeGroupOwnershipUpdateDescriptor volGroupOwnership =
			new VolumeGroupOwnershipUpdateDescriptor();
        SYMbolRef outRef = volGroupOwnership.getVolumeGroupRef();
        zaltevo.v0840api09.symbol.ControllerRef outControllerRef = volGroupOwnership.getManager();

		outRef.setRefToken(volGroup.getReference().getRawRef());
        outControllerRef.setRefToken(controller.getReference().getRawRef());
        sendCommand(3, volGroupOwnership,
			new ReturnCode(), true);
	}

	/** Assigns the volume specified to the specified controller
	* @param volume The VolumeInfo object representing the volume
	* @param controller The destination controller for ownership
	*/
	public void assignVolumeOwnership(VolumeInfo volume, ControllerInfo controller)
		throws ManagementOperationFailedException
	{
        VolumeOwnershipUpdateDescriptor volumeOwnershipUpdateDescriptor =
			new VolumeOwnershipUpdateDescriptor();
        SYMbolRef outRef = volumeOwnershipUpdateDescriptor.getVolumeRef();
        zaltevo.v0840api09.symbol.ControllerRef outControllerRef = volumeOwnershipUpdateDescriptor.getManager();

		outRef.setRefToken(volume.getReference().getRawRef());
        outControllerRef.setRefToken(controller.getReference().getRawRef());
        sendCommand(90,
			volumeOwnershipUpdateDescriptor, new ReturnCode(),
			true);
	}

	/** Issues an autoSAConfig command.
	*/
	public void autoSAConfiguration()
		throws ManagementOperationFailedException
	{
		sendCommand(50, new XDRvoid(),
			new ReturnCode(), true);
	}

	/** Requests the controller to caclulate DVE capacity. It caclulates
	*  the new usable capacity in the volume
	* @param targetVolume The VolumeInfo object representing the
	*  volume that will be expanded
	* @param drives The proprosed drives that may be added
	* @returns The new usable volume capacity
	*/
	public long calculateDVECapacity(VolumeInfo targetVolume, DriveInfo[] drives)
		throws ManagementOperationFailedException
	{
        VolumeExpansionDescriptor inDVECapacity = new VolumeExpansionDescriptor();
        zaltevo.v0840api09.symbol.DriveRef[] outRefs = null;
		XDRlong outCapacity = new XDRlong();

		inDVECapacity.getVolumeRef().setRefToken(targetVolume.getReference().getRawRef());

		// A null drive array is allowed; the descriptor then carries a null drive list.
		if( drives != null ) {
			outRefs = new zaltevo.v0840api09.symbol.DriveRef[drives.length];
			for (int i = 0; i < outRefs.length; i++)
			{
                outRefs[i] = new zaltevo.v0840api09.symbol.DriveRef();
                outRefs[i].setRefToken(drives[i].getReference().getRawRef());
                if (Trace.isTracing(0))
				{
					Trace.println(0,
						drives[i].toString());
				}
			}
			Trace.println(0, "End of drive list.");
		} else {
			Trace.println(0, "Empty drive list.");
		}

		inDVECapacity.setDriveRef(outRefs);
		// The request carries a new capacity of 0; the controller's calculated capacity comes back
		// in outCapacity.
		inDVECapacity.setNewCapacity(0);
		sendCommand(101, inDVECapacity, outCapacity,
			false);
		return outCapacity.getValue();
	}

	/**
	 * Returns the head or the tail, whichever is not sc. Both equal sc only when sc is the sole
	 * cached client; that case throws, so callers can treat the exception as "no second
	 * controller".
	 */
	private synchronized SYMbolClient chooseAlternateSYMbolClient(
		SYMbolClient sc)
		throws ManagementOperationFailedException
	{
		SYMbolClient tmpSymbolClient = null;
		int slotNumber = SLOT_NOT_FOUND;
		JALReturnCode jalReturnCode = null;

		if (Trace.isTracing(1))
		{
			Trace.println(1,
				new StringBuffer("SAF ChooseAlternateSYMbolClient - number of clients = ")
					.append(m_SymbolClientCache.size())
					.toString());
		}

		tmpSymbolClient = (SYMbolClient)m_SymbolClientCache.peek();
		if (tmpSymbolClient != sc) {
			return tmpSymbolClient;
		}

		tmpSymbolClient = (SYMbolClient)m_SymbolClientCache.tail();
		if (tmpSymbolClient != sc) {
			return tmpSymbolClient;
		}

		Trace.println(1,
		    "SAF ChooseAlternateSYMbolClient - Head and tail are the same.");

        // The slot of the only client decides which controller is reported as having no path.
        slotNumber = findControllerSlotFor(sc);
		// the only client is in slot A, so there is no path to B
		if (slotNumber == SLOT_A)
		{
			jalReturnCode = new JALReturnCode(1011);
			Trace.println(79,
                            "SAF " +
				"chooseAlternateSYMbolClient throwing exception RETCODE_NO_PATH_TO_CNTLR_B");
		}
		else
		{
			// Any slot other than A, including SLOT_NOT_FOUND, reports no path to controller A
			// (1010).
			jalReturnCode = new JALReturnCode(1010);
			Trace.println(79,
                            "SAF " +
				"chooseAlternateSYMbolClient throwing exception RETCODE_NO_PATH_TO_CNTLR_A");
		}
		throw new ManagementOperationFailedException(jalReturnCode);
	}

	private synchronized SYMbolClient chooseSYMbolClient()
	{
		if (Trace.isTracing(1))
		{
			Trace.println(1,
				new StringBuffer("SAF ChooseSYMbolClient - number of clients = ")
					.append(m_SymbolClientCache.size())
					.toString());
		}

		// The head is the preferred client; markSYMbolClientBad changes which client this returns.
		return (SYMbolClient)m_SymbolClientCache.peek();
	}

	/** Clears all persistent registrations from the specified virtual
	* disks
	* @param vifs The set of virtual disks from which registrations
	* should be removed
	*/
	public void clearPersistentRegistrations(VolumeInterface vifs[])
		throws ManagementOperationFailedException
	{
		AbstractVolRefList inRefs = new AbstractVolRefList();
		ReturnCode responseCode = new ReturnCode();

		// At most 50 volumes per command. For example, 120 volumes go as 50, 50 and 20. An empty
		// array sends nothing.
		int maxClauses = PERSISTENT_RESERVATIONS_CLEAR_MAX;
		AbstractVolRef[] vfArray = new AbstractVolRef[maxClauses];
		int nextIndex = 0;
		int vfIndex = 0;

		inRefs.setAbstractVolRef(vfArray);

		while (nextIndex < vifs.length)
		{
			// Check to see if there are less than 50 left in list
			if ((vifs.length - nextIndex) < PERSISTENT_RESERVATIONS_CLEAR_MAX)
			{
				// The last, shorter batch gets an array of its own length, so no unused slots are
				// sent.
				maxClauses = vifs.length - nextIndex;
				vfArray = new AbstractVolRef[maxClauses];
				inRefs.setAbstractVolRef(vfArray);
			}

			// Fill in array
			for (vfIndex = 0; vfIndex < maxClauses; vfIndex++)
			{
				// nextIndex advances inside the fill, so the outer loop ends after the last
				// volume.
				vfArray[vfIndex] = vifs[nextIndex].getSymbolReference();
				nextIndex++;
			}

			// Send command
			sendCommand(130, inRefs,
				responseCode, true);
		}
	}

	/** Clears the storage array configuration
	*/
	public void clearSAConfiguration()
		throws ManagementOperationFailedException
	{
		XDRvoid nullVar = new XDRvoid();
		SYMbolClient preferredSymbolClient = null;
		SYMbolClient otherSymbolClient = null;

		SAData preferredSAData = null;
		zaltevo.v0840api09.symbol.SAData otherSAData = null;

		zaltevo.v0840api09.symbol.SAData controllerReturn = null;
		JALReturnCode jalReturnCode = null;
		int unreachableSlot = SLOT_NOT_FOUND;

		// A baseline SAData is read from each reachable controller before the clear, so
		// waitForReboot can see each boot time change.
		preferredSymbolClient = chooseSYMbolClient();
		try
		{
			otherSymbolClient = chooseAlternateSYMbolClient(preferredSymbolClient);
		}
		catch (ManagementOperationFailedException ex)
		{
			Trace.println(1,
				"SAF clearSAConfiguration - There is only one symbolClient.");
		}

        controllerReturn = new zaltevo.v0840api09.symbol.SAData();
		try
		{
			issueCommand(preferredSymbolClient, 43, nullVar,
				controllerReturn, true);
		}
		catch (ManagementOperationFailedException ex2)
		{
			// Null marks the first controller as failed. With a second controller that controller
			// becomes the only one waited on; without one, the method throws here.
			controllerReturn = null;
			if (otherSymbolClient == null)
			{
                unreachableSlot = findControllerSlotFor(preferredSymbolClient);

				// The only controller being unreachable: slot B gives 1008, any other slot gives
				// 1007.
				if (unreachableSlot == SLOT_B)
				{
					jalReturnCode = new JALReturnCode(1008);
					if (Trace.isTracing(79))
					{
						Trace.println(79,
							new StringBuffer("SAF Error ")
								.append(ex2.getJALReturnCode().getValue())
								.append(" occurred getting SAData from only ")
								.append("controller have path to, ")
								.append("throwing exception RETCODE_CNTLR_B_UNREACHABLE")
								.toString());
					}
				}
				else
				{
					jalReturnCode = new JALReturnCode(1007);
					if (Trace.isTracing(79))
					{
						Trace.println(79,
							new StringBuffer("SAF Error ")
							.append(ex2.getJALReturnCode().getValue())
							.append(" occurred getting SAData from only ")
							.append("controller have path to, ")
							.append("throwing exception RETCODE_CNTLR_A_UNREACHABLE")
							.toString());
					}
				}
				throw new ManagementOperationFailedException(jalReturnCode);
			}
			else
			{
				if (Trace.isTracing(79))
				{
					Trace.println(79,
						new StringBuffer("SAF Error ")
							.append(ex2.getJALReturnCode().getValue())
							.append(" occurred getting SAData from 1st controller.")
							.toString());
				}
			}
		}

		if (otherSymbolClient != null)
		{
            otherSAData = new zaltevo.v0840api09.symbol.SAData();
			try
			{
				issueCommand(otherSymbolClient, 43,
					nullVar, otherSAData, true);
			}
			catch (ManagementOperationFailedException ex3)
			{
				otherSAData = null;
				// A second controller without a baseline is dropped so it is not waited on. If the
				// first controller also failed, its error is thrown.
				otherSymbolClient = null;
				if (controllerReturn == null)
				{
					if (Trace.isTracing(79))
					{
						Trace.println(79,
							new StringBuffer("SAF Error ")
							.append(ex3.getJALReturnCode().getValue())
							.append(" occurred getting SAData ")
							.append("from 2nd controller also.")
							.toString());
					}
					throw ex3;
				}
				if (Trace.isTracing(79))
				{
					Trace.println(79,
						new StringBuffer("SAF Error ")
							.append(ex3.getJALReturnCode().getValue())
							.append(" occurred getting SAData from 2nd controller.")
							.toString());
				}
			}

			// Only the second controller answered, so it becomes the preferred and only target.
			if (controllerReturn == null)
			{
				Trace.println(1,
					"SAF We will wait for 2nd controller only");
				preferredSymbolClient = otherSymbolClient;
				otherSymbolClient = null;
				controllerReturn = otherSAData;
				otherSAData = null;
			}
		}

		Trace.println(1,
			"SAF clearSAConfig locking out other commands");
		// Taken after both baselines are read. Each failure path below releases it before
		// throwing.
		m_LockDownload.setLock();

		SYMbolClient issuedOnClient = null;

		try
		{
			issuedOnClient = sendCommand(49, nullVar,
				new ReturnCode(), true);
		}
		catch (ManagementOperationFailedException e)
		{
			// on return code 14 we keep the lock and still wait for the reboot
			if(e.getJALReturnCode().getValue() != 14)
			{
				Trace.println(1,
					"SAF clearSAConfig caught exception - clearing lock");
				m_LockDownload.clearLock();
				throw e;
			}
		}

		// the cleared configuration no longer has a password
		m_Password = "";

		try
		{
			// if the command went to the preferred controller,
			// wait for the other one first
			if (issuedOnClient == preferredSymbolClient &&
				otherSymbolClient != null)
			{
				waitForReboot(49,
					otherSymbolClient, preferredSymbolClient,
					otherSAData, controllerReturn, null, new byte[0]);
			}
			else
			{
				// Also taken when the command returned 14, because issuedOnClient is then still
				// null.
				waitForReboot(49,
					preferredSymbolClient, otherSymbolClient,
					controllerReturn, otherSAData, null, new byte[0]);
			}
		}
		catch (ManagementOperationFailedException ex4)
		{
			Trace.println(1,
				"SAF clearSAConfig caught exception - clearing lock");
			m_LockDownload.clearLock();
			throw ex4;
		}

		Trace.println(1,
			"SAF clearSAConfig clearing lock");
		m_LockDownload.clearLock();
	}

	/**  Stops the event notifier thread and closes all management paths.
	*/
	public void close()
	{
		SYMbolClient client = null;
		// The notifier is stopped before the clients it may use are closed.
		m_EventNotifier.stopThread();
		if (Trace.isTracing(1))
		{
			Trace.println(1,
				new StringBuffer("SAF Closing ").append(m_SymbolClientCache.size())
				.append(" SYMbolClient(s).").toString());
		}

		// Empties the cache, so any later command finds no client.
		while ((client = (SYMbolClient)m_SymbolClientCache.dequeue()) != null)
		{
			client.closeManagementPaths();
		}
	}

	/**
	 * Candidates whose VolumeCandidateInfo constructor throws are logged and dropped. For example,
	 * 5 candidates with 1 failure give 4, in their original order.
	 */
	private VolumeCandidateInfo[] convertToVolumeInfos(
	    VolumeCandidate[] matchedCandidates, StorageArrayInfo SAInfo) {

        VolumeCandidateInfo[] volCandInfos = null;
		VolumeCandidateInfo[] tmpVcInfos = null;

		// create them all then if failed, make a correct length array and populate
		// them from the tmp list
		tmpVcInfos = new VolumeCandidateInfo[matchedCandidates.length];

        int goodVolCandidateCount = 0;
		for (int i = 0; i < matchedCandidates.length; i++) {

            try {
                tmpVcInfos[goodVolCandidateCount] = new VolumeCandidateInfo(
                    matchedCandidates[i], SAInfo);
                goodVolCandidateCount++;
            }
            catch(ManagementOperationFailedException e) {
                Trace.println(79,
                    "SAF convertToVolumeInfos couldn't create a volumeCandidateInfo");
                Trace.printStackTrace(79, e);
            }

		}

        if (goodVolCandidateCount < tmpVcInfos.length) {
            volCandInfos = new VolumeCandidateInfo[goodVolCandidateCount];
    		for (int i = 0; i < goodVolCandidateCount; i++) {
    				volCandInfos[i] = tmpVcInfos[i];
    			}
            return volCandInfos;
        } else {
    		return tmpVcInfos;
        }
	}

	/**
	 * The result is as long as the input. A candidate with no matching VolumeInterface leaves null
	 * at its index, so callers must skip nulls.
	 */
	private VolumeInterface[] convertToVolumeInterfaces(
		VolumeCopyCandidate[] internalArray)
	{
        VolumeInterface volIF = null;

        VolumeInterface[] vifArray = null;

		vifArray = new VolumeInterface[internalArray.length];

		for (int i = 0; i < internalArray.length; i++)
		{

			volIF = m_StorageArrayInfo.getVolumeInterfaceFor(internalArray[i].getVolumeRef());

			if (volIF != null) {
    			vifArray[i] = volIF;
            }

		}

		return vifArray;
	}

	/** Creates a cluster with the name supplied
	* @param userAssignedLabel The name of the cluster to be created
	*/
	public void createCluster(String userAssignedLabel)
		throws ManagementOperationFailedException
	{
        UserAssignedLabel newLabel = new UserAssignedLabel();
		newLabel.setValue(UnicodeTranslator.getBytes(userAssignedLabel));
		sendCommand(67, newLabel,
			new ReturnCodeWithRef(), true);
	}

	/** Creates a host with the label specified, associated with the cluster
	* provided
	* @param userLabel The name of the new host
	* @param cluster The cluster to which this host will be added
	*/
	public void createHost(String userLabel, ClusterInfo cluster)
		throws ManagementOperationFailedException
	{
		HostCreationDescriptor newHost = new HostCreationDescriptor();
		// A null cluster is accepted; a 20-byte reference of zeros is sent in place of a cluster
		// reference.
		if (cluster == null)
		{
            newHost.getClusterRef().setRefToken(new byte[20]);
		}
		else
		{
			newHost.getClusterRef().setRefToken(cluster.getClusterRef().getRefToken());
		}
		newHost.getLabel().setValue(UnicodeTranslator.getBytes(userLabel));
		sendCommand(66, newHost, new ReturnCodeWithRef(),
			true);
	}

	/** Creates a host port
	* @param portID The ID of the port
	* @param userLabel The name of the new port
	* @param hostTypeOrdinal Host type ordinal for this port
	* @param host The host to which this port will be added
	*/
	public void createHostPort(byte[] portID, String userLabel,
		int hostTypeOrdinal, HostInfo host)
		throws ManagementOperationFailedException
	{
		HostPortCreationDescriptor newHostPort = new HostPortCreationDescriptor();
        newHostPort.setHostRef(host.getHostRef());
		newHostPort.getLabel().setValue(UnicodeTranslator.getBytes(userLabel));
		newHostPort.getHostPortName().setValue(portID);
		newHostPort.setHostPortTypeIndex(hostTypeOrdinal);
		sendCommand(73, newHostPort,
			new ReturnCodeWithRef(), true);
	}

	/** Creates a new LUN mapping at the specified LUN address
	* @param volRef The volume which is to be mapped
	* @param lunAddr The LUN address where the volume will be located
	* @param accessRights Access rights (permissions) for this LUN mapping
	* @param wwnObject The object to which this mapping applies, can be a HostInfo,
	* ClusterInfo, HostPortInfo or null
	*/
	public void createLUNMapping(AbstractVolRef volRef,
		int lunAddr, int accessRights, Object wwnObject)
		throws ManagementOperationFailedException
	{
		LUNMappingCreationDescriptor mappingDefinition =
			new LUNMappingCreationDescriptor();
        HostInfo host;
        ClusterInfo cluster;
		HostPortInfo hostPort;

		mappingDefinition.setVolumeRef(volRef);
		mappingDefinition.setLun(lunAddr);
		mappingDefinition.setPerms(accessRights);
		if (wwnObject == null) {
			// If there is no "TopologyElement", i.e. Cluster,Host,HostPort then it is 'default'
			mappingDefinition.getMapRef().setRefToken(new byte[20]);
        }
		else {

			if (wwnObject instanceof HostInfo) {
				host = (HostInfo)wwnObject;
				mappingDefinition.getMapRef().setRefToken(host.getReference().getRawRef());
			} else if (wwnObject instanceof ClusterInfo) {
				cluster = (ClusterInfo)wwnObject;
				mappingDefinition.getMapRef().setRefToken(cluster.getReference().getRawRef());
			} else if (wwnObject instanceof HostPortInfo) {
				hostPort = (HostPortInfo)wwnObject;
				mappingDefinition.getMapRef().setRefToken(hostPort.getReference().getRawRef());
			} else {
				Trace.println(79,
					"SAF.createLUNMapping throwing exception RETCODE_INVALID_REFERENCE");
				throw new ManagementOperationFailedException(
					new JALReturnCode(1001));
			}
		}
		sendCommand(77, mappingDefinition,
			new ReturnCodeWithRef(), true);
	}

	/**
	 * Creates a metadata volume from the given candidate
	 */
	public void createMetadataVolume(VolumeCandidate candidate)
		throws ManagementOperationFailedException
	{
		MetadataVolCreationDescriptor metadataVolDescriptor =
			new MetadataVolCreationDescriptor();

        MetadataVolType metadataVolType = new MetadataVolType(MetadataVolType.REMOTE_MIRROR);

		metadataVolDescriptor.setMetadataVolType(metadataVolType);
		metadataVolDescriptor.getCtl0Label().setValue(new byte [0]);
		metadataVolDescriptor.getCtl1Label().setValue(new byte [0]);
		metadataVolDescriptor.setCandidate(candidate);
		sendCommand(105, metadataVolDescriptor,
			new ReturnCode(), true);
	}

	/**  Issues createSnapshot command
	* @param baseVolume The VolumeInfo object of the volume for which to create
	*  a snapshot
	* @param candidate The VolumeCandidate that will be used to build the
	*  repository volume
	* @param snapshotVolumeLabel The label of the new volume
	* @param repositoryVolumeLabel The label of the repository volume
	* @param repositoryVolumeCapacity The capacity of the repository volume
	* @param warnThreshold The warning threshold
	* @param extentStart The starting percentage of the repository
	* @param extentSize The ending percentage of the repository
	* @param repFullPolicy The full policy for the repository
	* @param noMapping The flag indicates the access volume should
	 *  be mapped to a host or not
	*/
	public void createSnapshot(VolumeInfo baseVolume,
		VolumeCandidate candidate,
		String snapshotVolumeLabel,
		String repositoryVolumeLabel,
		long repositoryVolumeCapacity,
		int warnThreshold,
		long extentStart,
		long extentSize,
		RepositoryFullPolicy repFullPolicy,
		boolean noMapping)
		throws ManagementOperationFailedException
	{
		StringBuffer traceString = new StringBuffer(100);
		SnapshotCreationDescriptor inSnapshotCreationDescr =
			new SnapshotCreationDescriptor();
        VolumeCandidate candidateAttrib = inSnapshotCreationDescr.getCandidate();

		traceString.append("createSnapshot");

		// The candidate is copied field by field into the descriptor's own candidate rather than
		// set as an object.
		candidateAttrib.getRaidLevel().setValue(candidate.getRaidLevel().getValue());
		candidateAttrib.setChannelProtection(candidate.getChannelProtection());
		candidateAttrib.setRawSize(candidate.getRawSize());
		candidateAttrib.setUsableSize(candidate.getUsableSize());
		candidateAttrib.setDriveCount(candidate.getDriveCount());
		candidateAttrib.getFreeExtentRef().setRefToken(
			candidate.getFreeExtentRef().getRefToken());
        candidateAttrib.getDriveRefList().setDriveRef(candidate.getDriveRefList().getDriveRef());

		candidateAttrib.getCandidateSelectionType().setValue(candidate.getCandidateSelectionType().getValue());

		inSnapshotCreationDescr.setBaseVolume(baseVolume.getVolumeRef());
		inSnapshotCreationDescr.setSnapshotLabel(new zaltevo.v0840api09.symbol.UserAssignedLabel());
		inSnapshotCreationDescr.getSnapshotLabel().setValue(
			UnicodeTranslator.getBytes(snapshotVolumeLabel));
		inSnapshotCreationDescr.setRepositoryLabel(new zaltevo.v0840api09.symbol.UserAssignedLabel());
		inSnapshotCreationDescr.getRepositoryLabel().setValue(
			UnicodeTranslator.getBytes(repositoryVolumeLabel));

		inSnapshotCreationDescr.setRepositoryCapacity(repositoryVolumeCapacity);
		inSnapshotCreationDescr.setWarnThreshold(warnThreshold);
		inSnapshotCreationDescr.setExtentStart(extentStart);
		inSnapshotCreationDescr.setExtentSize(extentSize);
		inSnapshotCreationDescr.setRepFullPolicy(repFullPolicy);
		inSnapshotCreationDescr.setNoMapping(noMapping);

		if (Trace.isTracing(1))
		{
            traceString.append(new StringBuffer("  BaseVolume: ")
                    .append(baseVolume.getUserAssignedLabel()).toString());
			traceString.append(new StringBuffer("  \n  Snapshot Volume: ")
				.append(UnicodeTranslator.getString(
				inSnapshotCreationDescr.getSnapshotLabel().getValue())).toString());
			traceString.append(new StringBuffer("  \n  Repository Volume: ")
				.append(UnicodeTranslator.getString(
				inSnapshotCreationDescr.getRepositoryLabel().getValue())).toString());
			traceString.append(new StringBuffer("  \n  Repository Capacity: ")
				.append(inSnapshotCreationDescr.getRepositoryCapacity()).toString());
			traceString.append(new StringBuffer("  \n  Warning Threshold: ")
				.append(inSnapshotCreationDescr.getWarnThreshold()).toString());
			traceString.append(new StringBuffer("  \n  Extent Start: ")
				.append(inSnapshotCreationDescr.getExtentStart()).toString());
			traceString.append(new StringBuffer("  \n  Extent Size: ")
				.append(inSnapshotCreationDescr.getExtentSize()).toString());
			traceString.append(new StringBuffer("  \n  Repository Full Policy: ")
				.append(inSnapshotCreationDescr.getRepFullPolicy().getValue()).toString());
            traceString.append(new StringBuffer("  \n  No mapping: ")
                .append(inSnapshotCreationDescr.getNoMapping()).toString());
			Trace.println(1, traceString.toString());
		}

		sendCommand(96, inSnapshotCreationDescr,
			new ReturnCode(), true);
	}

	/** Creates a LUN mapping for the access volume at the specified
	* LUN address
	* @param vf The AccessVolumeInfo which is to be mapped
	* @param lunAddr The LUN address where vf will be located
	* @param accessRights Access rights (permissions) for this LUN mapping
	* @param wwnObject The object to which this mapping applies, can be a
	* HostInfo, ClusterInfo, HostPortInfo or null
	*/
	public void createUTMLUNMapping(AccessVolumeInfo vf,
		int lunAddr, int accessRights, Object wwnObject)
		throws ManagementOperationFailedException
	{
		LUNMappingCreationDescriptor mappingDefinition =
			new LUNMappingCreationDescriptor();
        HostInfo host;
        ClusterInfo cluster;
		HostPortInfo hostPort;

        mappingDefinition.setVolumeRef(vf.getAccessVolumeRef());
		mappingDefinition.setLun(lunAddr);
		mappingDefinition.setPerms(accessRights);
		if (wwnObject == null) {
			// If there is no "TopologyElement", i.e. Cluster,Host,HostPort then it is 'default'
			mappingDefinition.getMapRef().setRefToken(new byte[20]);
        }
		else {

			if (wwnObject instanceof HostInfo) {
				host = (HostInfo)wwnObject;
				mappingDefinition.getMapRef().setRefToken(host.getReference().getRawRef());
			} else if (wwnObject instanceof ClusterInfo) {
				cluster = (ClusterInfo)wwnObject;
				mappingDefinition.getMapRef().setRefToken(cluster.getReference().getRawRef());
			} else if (wwnObject instanceof HostPortInfo) {
				hostPort = (HostPortInfo)wwnObject;
				mappingDefinition.getMapRef().setRefToken(hostPort.getReference().getRawRef());
			} else {
				Trace.println(79,
					"SAF.createUTMLUNMapping throwing exception RETCODE_INVALID_REFERENCE");
				throw new ManagementOperationFailedException(
					new JALReturnCode(1001));
			}
		}
		sendCommand(77, mappingDefinition,
			new ReturnCodeWithRef(), true);
	}

	/**  Issues createVol command
	* @param manager The preferred controller
	* @param candidate The VolumeCandidate that will be used to build the volume
	* @param label The label of the new volume
	* @param volumeBytes The capacity of the new volume
	* @param segsize The segment size of the new volume
	* @param cachereadprefetch The cache read prefetch setting
	* @param createWriteZeros Specifies whether Create should issue zeros to
	*                         the underlying medium
	* @param noMapping Specifies whether the volume should be mapped from
	*                  creation
	*/
	public void createVolume(ControllerInfo manager,
		VolumeCandidate candidate, String label,
		long volumeBytes, int segsize, int cachereadprefetch, boolean createWriteZeros, boolean noMapping)
		throws ManagementOperationFailedException
	{
		VolumeCreationDescriptor volAttributes = new VolumeCreationDescriptor();
        VolumeCandidate candidateAttrib = volAttributes.getCandidate();

		// Copied field by field into the descriptor's own candidate, as in createSnapshot.
		candidateAttrib.getRaidLevel().setValue(candidate.getRaidLevel().getValue());
		candidateAttrib.setChannelProtection(candidate.getChannelProtection());
		candidateAttrib.setRawSize(candidate.getRawSize());
		candidateAttrib.setUsableSize(candidate.getUsableSize());
		candidateAttrib.setDriveCount(candidate.getDriveCount());
		candidateAttrib.getFreeExtentRef().setRefToken(
			candidate.getFreeExtentRef().getRefToken());
        candidateAttrib.getDriveRefList().setDriveRef(candidate.getDriveRefList().getDriveRef());

		candidateAttrib.getCandidateSelectionType().setValue(candidate.getCandidateSelectionType().getValue());

		volAttributes.setLabel(new UserAssignedLabel());
		volAttributes.getLabel().setValue(UnicodeTranslator.getBytes(label));
		volAttributes.getManager().setRefToken(manager.getReference().getRawRef());
		volAttributes.setCapacity(volumeBytes);
		volAttributes.setSegmentSize(segsize);
		volAttributes.setReadAhead(cachereadprefetch);

		volAttributes.setWriteZeros(createWriteZeros);
		volAttributes.setNoMapping(noMapping);

		sendCommand(7, volAttributes,
			new ReturnCode(), true);
	}

	/** Creates a new volume copy association between the source and
	* target base volumes and performs the copy
	* @param sourceVolumeBase The source volume
	* @param targetVolume The target volume
	* @param targetReadOnly If the target will be read-only
	* @param copyPriority The copy priority (an element of the
	* VolumeCopyPriority enumeration)
	*/
	public void createVolumeCopy(AbstractVolRef sourceVolumeBase,
		LegacyVolRef targetVolume,
		boolean targetReadOnly,
		VolumeCopyPriority copyPriority)
		throws ManagementOperationFailedException
	{

        SYMbolRef volumeCopyHandle = null;

		Trace.println(1, "Sending establishVolumeCopy");
		// Two separate commands. If the start fails, the association created here stays in place.
		volumeCopyHandle = establishVolumeCopy(sourceVolumeBase, targetVolume,
			targetReadOnly, copyPriority);
		Trace.println(1, "Sending startVolumeCopy");
		startVolumeCopyWithReference(volumeCopyHandle);
	}

    /**
     * Disables remote mirroring feature
     */
	public void deactivateMirroring()
		throws ManagementOperationFailedException {
		sendCommand(107,
			new XDRvoid(), new ReturnCode(), true);
	}

	/** De-assigns the passed-in drives as hot spares
	* @param targets The list of hot spare drives which will be de-asigned
	*/
	public void deassignDrivesAsHotSpares(DriveInfo[] targets)
		throws ManagementOperationFailedException
	{
		DriveRefList tmpdrivereflist = new DriveRefList();
        DriveRef[] drivereflist = null;
        zaltevo.v0840api09.symbol.DriveRef[] driverefarray = new zaltevo.v0840api09.symbol.DriveRef[targets.length];
		tmpdrivereflist.setDriveRef(driverefarray);
		for (int i = 0; i < targets.length; i++)
		{
            driverefarray[i] = new zaltevo.v0840api09.symbol.DriveRef();
			driverefarray[i].setRefToken(targets[i].getReference().getRawRef());
		}
		sendCommand(8, tmpdrivereflist, new ReturnCode(),
			true);
	}

	/** Deletes a cluster
	* @param cluster The ClusterInfo representing the cluster to be removed
	*/
	public void deleteCluster(ClusterInfo cluster)
		throws ManagementOperationFailedException
	{

        ClusterRef clusterRef = new ClusterRef();
        clusterRef.setRefToken(cluster.getClusterRef().getRefToken());

		sendCommand(68, clusterRef,
			new ReturnCode(), true);
	}

	/** Deletes a host
	* @param host The HostInfo representing the host to be removed
	*/
	public void deleteHost(HostInfo host)
		throws ManagementOperationFailedException
	{

        HostRef inRef = new HostRef();

        inRef.setRefToken(host.getHostRef().getRefToken());

		sendCommand(70, inRef,
			new ReturnCode(), true);
	}

	/** Deletes a host port
	 * @param hostPort The HostPortInfo representing the host port to be removed
	*/
	public void deleteHostPort(HostPortInfo hostPort)
		throws ManagementOperationFailedException
	{

		HostPortRef hostPortRef = new HostPortRef();

		hostPortRef.setRefToken(hostPort.getHostPortRef().getRefToken());

		sendCommand(74, hostPortRef,
			new ReturnCode(), true);
	}

	/** Deletes a LUN mapping
	* @param lunInfo The LunMappingInfo for the LUN to be deleted
	*/
	public void deleteLUNMapping(LunMappingInfo lunInfo)
		throws ManagementOperationFailedException {
		LUNMappingRef tmpref = new LUNMappingRef();
		tmpref.setRefToken(lunInfo.getLunMappingRef().getRefToken());
		sendCommand(78, tmpref,
			new ReturnCode(), true);
	}

	/**
	* @param remoteMirror The MirrorProxyVolumeInfo to be deleted
	*/
	public void deleteMirror(MirrorProxyVolumeInfo remoteMirror)
		throws ManagementOperationFailedException
	{
        sendCommand(112, remoteMirror.getMirrorProxyRef(),
			new ReturnCode(), true);
	}

	/** Deletes a volume
	* @param volume The VolumeInfo representing the volume to be deleted
	*/
	public void deleteVolume(VolumeInfo volume)
		throws ManagementOperationFailedException {

        VolumeRef volRef = new VolumeRef();
        volRef.setRefToken(volume.getReference().getRawRef());
        sendCommand(9, volRef, new ReturnCode(),
            true);

	}

	public void deleteVolume(AbstractVolRef volAbstractRef)
		throws ManagementOperationFailedException {

		// the only difference is we're passed the vol ref instead of a VolumeInfo

        AbstractVolRef volRef = new AbstractVolRef();
        // Only the token is copied, into a new AbstractVolRef.
        volRef.setRefToken(volAbstractRef.getRefToken());
		sendCommand(9, volRef, new ReturnCode(),
			true);
	}

	/** Disables the specified storage capability
	* @param cap The Capability to be disabled
	*/
	public void disableFeature(Capability cap)
		throws ManagementOperationFailedException
	{
		sendCommand(83, cap, new ReturnCode(),
			true);
	}

	/**  Issues delete snapshot command
	* @param snapVolume The SnapshotVolumeInfo for the snapshot which is to be deleted
	*/
	public void disableSnapshot(SnapshotVolumeInfo snapVolume)
		throws ManagementOperationFailedException
	{
        SnapshotRef inRef = new SnapshotRef();

        inRef.setRefToken(snapVolume.getReference().getRawRef());

		sendCommand(97, inRef,
			new ReturnCode(), true);
	}

	/** Discovers controllers and returns a DiscoveryResponse object
	*/
	public DiscoveryResponse discoverControllers()
		throws ManagementOperationFailedException
	{
		DiscoveryResponse retval = new DiscoveryResponse();
		sendCommand(1, new XDRvoid(), retval,
			false);
		return retval;
	}

	/** Downloads drive firmware in chunks to the controller.
	*/
	public void downloadDriveFirmware(DriveInfo targetDrive,
		InputStream firmwareStream, int fileSize, boolean startSilent)
		throws ManagementOperationFailedException, IOException
	{
		DriveFirmwareUpdateDescriptor inputObject = new DriveFirmwareUpdateDescriptor();
		FirmwareUpdateDescriptor header = new FirmwareUpdateDescriptor();
		ReturnCode responseCode = new ReturnCode();
		byte[] data_buf = null;
		int offset = 0;
        SYMbolClient sc;
		int action = 85;
		// Chunks of at most 0x8000 bytes; for example, 70000 bytes goes as 32768, 32768 and 4464.
		int MAXBLOCKSIZE = 0x8000;
		int totalSize = fileSize;
		int numread = 0;
		int block_offset = 0;
		sc = chooseSYMbolClient();

		inputObject.setDriveRef(targetDrive.getDriveRef());
        inputObject.setModeSelectFile(startSilent);
		header.setTotalSize(fileSize);
		// Held for the whole transfer. Every exit path clears it and closes the stream.
		m_LockDownload.setLock();
		while (totalSize > 0)
		{
			if (totalSize >= MAXBLOCKSIZE)
			{
				block_offset = MAXBLOCKSIZE;
			}
			else
			{
				block_offset = totalSize;
			}
			data_buf = new byte[block_offset];

			header.setFirmwareChunkImage(data_buf);
			header.setOffset(offset);
			try
			{
				numread = firmwareStream.read(header.getFirmwareChunkImage(), 0,
					block_offset);
				if (numread < 0)
				{
					throw new IOException("Firmware stream ended before the given size");
				}
			}
			catch (IOException ioex)
			{
				Trace.println(79,
					"IO Exception occurred when reading from input stream");
				firmwareStream.close();
				m_LockDownload.clearLock();
				throw ioex;
			}
			if (Trace.isTracing(1))
			{
				Trace.println(1,
					new StringBuffer("SAF Issuing drive download to controller - offset=")
						.append(offset)
						.append(", length=")
						.append(numread)
						.toString());
			}
			inputObject.setFirmwareUpdateDescriptor(header);
			try
			{
				// The first chunk goes through sendCommand and may fail over; the client it
				// returns takes every later chunk, so all chunks reach the same controller.
				if (offset == 0)
				{
					sc = sendCommand(action, inputObject, responseCode, true);
				}
				else
				{
					issueCommand(sc, action, inputObject, responseCode, true);
				}
			}
			catch (ManagementOperationFailedException ex2)
			{
				m_LockDownload.clearLock();
				firmwareStream.close();
				throw ex2;
			}
			offset += numread;
			totalSize -= numread;
		}
		m_LockDownload.clearLock();
		firmwareStream.close();
		return;
	}

	/** Downloads ESM firmware in chunks to the controller.
	*/
	public void downloadESMFirmware(TrayInfo targetTray,
		InputStream firmwareStream, int fileSize)
		throws ManagementOperationFailedException, IOException
	{
		ESMFirmwareUpdateDescriptor inputObject = new ESMFirmwareUpdateDescriptor();
		FirmwareUpdateDescriptor header = new FirmwareUpdateDescriptor();
		ReturnCode responseCode = new ReturnCode();
		int offset = 0;
        SYMbolClient sc;
		int action = 86;
		int MAXBLOCKSIZE = 0x8000;
		int totalSize = fileSize;
		byte[] dataBuf = null;
		int numread = 0;
		int blockOffset = 0;
		boolean alternateAttempted = false;

		sc = chooseSYMbolClient();

		inputObject.setTrayRef(targetTray.getTrayRef());
		header.setTotalSize(fileSize);
		m_LockDownload.setLock();
		// Loops on offset rather than remaining size; both advance by the bytes read.
		while (offset < fileSize)
		{
			if (totalSize >= MAXBLOCKSIZE)
			{
				blockOffset = MAXBLOCKSIZE;
			}
			else
			{
				blockOffset = totalSize;
			}
			dataBuf = new byte[blockOffset];

			header.setFirmwareChunkImage(dataBuf);
			header.setOffset(offset);
			try
			{
				numread = firmwareStream.read(header.getFirmwareChunkImage(), 0,
					blockOffset);
				if (numread < 0)
				{
					throw new IOException("Firmware stream ended before the given size");
				}
			}
			catch (IOException ioex)
			{
				Trace.println(79,
					"IO Exception occurred when reading from input stream");
				firmwareStream.close();
				m_LockDownload.clearLock();
				throw ioex;
			}
			if (Trace.isTracing(1))
			{
				Trace.println(1,
					new StringBuffer("SAF Issuing drive download to controller - offset=")
						.append(offset)
						.append(", length=")
						.append(numread)
						.toString());
			}
			inputObject.setFirmwareUpdateDescriptor(header);
			while (true)
			{
				try {
					issueCommand(sc, action, inputObject, responseCode,
						true);
				} catch (ManagementOperationFailedException eFirmWare) {
					// Only a failure on the first chunk may switch controllers, and only once;
					// later failures are thrown.
					if (offset != 0 || alternateAttempted)
					{
						m_LockDownload.clearLock();
						firmwareStream.close();
						throw eFirmWare;
					} else {
						alternateAttempted = true;
						Trace.println(1,
                            "Unable to send firmware data to 1st " +
							"controller, will try the alternate");

						try {
							sc = chooseAlternateSYMbolClient(sc);
						} catch(ManagementOperationFailedException noAlternate) {
							// no alternate, so report the original failure
							m_LockDownload.clearLock();
							firmwareStream.close();
							throw eFirmWare;
						}
						continue;
					}
				}
				break;
			}
			offset += numread;
			totalSize -= numread;
		}
		m_LockDownload.clearLock();
		firmwareStream.close();
		return;
	}

	/** Downloads a firmware or NVSRAM image to the controllers and waits
	 *  for them to reboot.
	*/
	private boolean downloadToController(InputStream firmwareStream,
		int fileSize, byte[] newVersion, DownloadEventListener eventListener,
		int action)
		throws IOException, ManagementOperationFailedException
	{
		// Baselines SAData from each reachable controller, sends the image in chunks of up to
		// 0x8000 bytes, then waits for each controller to reboot. A controller that was unmanaged
		// or unreachable is reported by throwing after the image has been loaded.
		FirmwareUpdateDescriptor inputObject = new FirmwareUpdateDescriptor();
		ReturnCode responseCode = new ReturnCode();
        JALReturnCode jalReturnCode = null;
		int lengthToRead = 0;
		int numRead = 0;
		int offset = 0;
		int MAXBLOCKSIZE= 0x8000;
		int totalSize = 0;
		int managedCntlrSlot = -1;
		int unreachableCntlrSlot = -1;
		SYMbolClient preferredSymbolClient = null;
		SYMbolClient otherSymbolClient = null;
		SYMbolClient tmpSC = null;

        zaltevo.v0840api09.symbol.SAData postFwDownloadSAData = null;
        zaltevo.v0840api09.symbol.SAData preFwDownloadSAData = null;
        boolean alternateAttempted = false;

		// A size of 0 or less is rejected with 71 before any controller is contacted.
		if (fileSize <= 0)
		{
			if (Trace.isTracing(79))
			{
				Trace.println(79,
                new StringBuffer("SAF Length to download = ").append(fileSize).toString());
            }
			jalReturnCode = new JALReturnCode(71);
			throw new ManagementOperationFailedException(jalReturnCode);
		}
		totalSize = fileSize;

		preferredSymbolClient = chooseSYMbolClient();

		try
		{
			otherSymbolClient = chooseAlternateSYMbolClient(preferredSymbolClient);
		}
		catch (ManagementOperationFailedException ex)
		{
			// With more than one controller in the graph but a single client, the download still
			// runs. managedCntlrSlot is remembered so the unmanaged controller is reported at the
			// end.
			if (m_StorageArrayInfo.getControllerInfos().length > 1)
			{
				managedCntlrSlot = findControllerSlotFor(preferredSymbolClient);
				Trace.println(1,
					new StringBuffer("SAF The Storage Array is partially ")
						.append("managed.  Download will only wait for ")
						.append("controller in slot ")
						.append(managedCntlrSlot)
						.append(" to reboot").toString());
			}
			else
			{
				Trace.println(1,
					"SAF There is only one symbolClient to download to.");
			}
		}

		inputObject.setFirmwareVersion(newVersion);
		inputObject.setTotalSize(fileSize);

		// One buffer of min(fileSize, 0x8000) bytes is reused for every full chunk; a single-chunk
		// image sends this buffer as is.
		if (fileSize >= MAXBLOCKSIZE)
		{
			inputObject.setFirmwareChunkImage(new byte[MAXBLOCKSIZE]);
		}
		else
		{
			inputObject.setFirmwareChunkImage(new byte[fileSize]);
		}

		inputObject.setOffset(offset);
        preFwDownloadSAData = new zaltevo.v0840api09.symbol.SAData();

		try
		{
			issueCommand(preferredSymbolClient,
				43,
				new XDRvoid(), preFwDownloadSAData, true);
		}
		catch (ManagementOperationFailedException ex2)
		{
			// Stays set even if the second controller takes over, so a completed download still
			// ends with 1015 or 1016.
			preFwDownloadSAData = null;
			unreachableCntlrSlot = findControllerSlotFor(preferredSymbolClient);

			if (otherSymbolClient == null)
			{
				if (unreachableCntlrSlot == SLOT_B)
				{
					jalReturnCode = new JALReturnCode(1008);
					if (Trace.isTracing(79))
					{
						Trace.println(79,
							new StringBuffer("SAF Error ")
							.append(ex2.getJALReturnCode().getValue())
							.append(" occurred getting SAData from only ")
							.append("controller have path to, ")
							.append("throwing exception RETCODE_CNTLR_B_UNREACHABLE")
							.toString());
					}
				}
				else
				{
					jalReturnCode = new JALReturnCode(1007);
					if (Trace.isTracing(79))
					{
						Trace.println(79,
							new StringBuffer("SAF Error ")
								.append(ex2.getJALReturnCode().getValue())
								.append(" occurred getting SAData from only ")
								.append("controller have path to, ")
								.append("throwing exception RETCODE_CNTLR_A_UNREACHABLE")
								.toString());
					}
				}
				throw new ManagementOperationFailedException(jalReturnCode);
			}
			else
			{
				if (Trace.isTracing(0))
				{
					Trace.println(0,
						new StringBuffer("SAF Error ")
							.append(ex2.getJALReturnCode().getValue())
							.append(" occurred getting SAData from 1st controller.")
							.toString());
				}
			}
		}

		if (otherSymbolClient != null)
		{
            postFwDownloadSAData = new zaltevo.v0840api09.symbol.SAData();
			try
			{
				issueCommand(otherSymbolClient,
					43,
					new XDRvoid(), postFwDownloadSAData, true);
			}
			catch (ManagementOperationFailedException ex3)
			{
				if (preFwDownloadSAData == null)
				{
					if (Trace.isTracing(79))
					{
						Trace.println(79,
							new StringBuffer("SAF Error ")
								.append(ex3.getJALReturnCode().getValue())
								.append(" occurred getting SAData from 2nd ")
								.append("controller also.")
								.toString());
					}
					// Neither controller could report a baseline, so nothing is downloaded.
					throw ex3;
                }
                if (Trace.isTracing(79))
				{
					Trace.println(79,
						new StringBuffer("SAF Error ")
							.append(ex3.getJALReturnCode().getValue())
							.append(" occurred getting SAData from 2nd controller.")
							.toString());
				}
				unreachableCntlrSlot = findControllerSlotFor(otherSymbolClient);
				// A second controller without a baseline is dropped and not waited on;
				// unreachableCntlrSlot now names it.
				postFwDownloadSAData = null;
				otherSymbolClient = null;
			}

			// The first controller failed but the second answered, so the second becomes the only
			// target.
			if (preFwDownloadSAData == null)
			{
				Trace.println(1,
					"SAF We will download to 2nd controller only");
				preferredSymbolClient = otherSymbolClient;
				otherSymbolClient = null;
				preFwDownloadSAData = postFwDownloadSAData;
				postFwDownloadSAData = null;
			}
		}

		if (eventListener != null)
		{
			eventListener.downloadUpdate(
				new DownloadEvent(0, 0, 0));
		}
		SYMbolClient previousSymbolClient;
		// The lock is taken only after both baselines are read. Every exit below clears it and
		// resets m_SupressClassMismatchEvent.
		m_LockDownload.setLock();

		// don't post class mismatch events while the new image is loaded
		m_SupressClassMismatchEvent = true;
		previousSymbolClient = preferredSymbolClient;
		while (offset < fileSize)
		{
			// Remaining bytes, capped at one block. For example, 70000 bytes gives chunks of
			// 32768, 32768 and 4464 at offsets 0, 32768 and 65536.
			lengthToRead = fileSize - offset;

			// if the block size is at the max, get up to the max size
			if (lengthToRead >= MAXBLOCKSIZE)
			{
				lengthToRead = MAXBLOCKSIZE;
			}
			else
			{
				// the last chunk gets its own buffer; a single-chunk image
				// uses the buffer allocated above
				if(offset > 0) {
					inputObject.setFirmwareChunkImage(new byte[lengthToRead]);
				}
			}

			inputObject.setOffset(offset);

			try
			{
				numRead = firmwareStream.read(inputObject.getFirmwareChunkImage(), 0,
					lengthToRead);
				if (numRead < 0)
				{
					throw new IOException("Firmware stream ended before the given size");
				}
			}
			catch (IOException ioex)
			{
				Trace.println(79,
					"IO Exception occurred when reading from input stream");
				firmwareStream.close();
				m_LockDownload.clearLock();
				m_SupressClassMismatchEvent = false;
				throw ioex;
			}

			if (Trace.isTracing(1))
			{
				Trace.println(1,
					new StringBuffer("SAF Issuing download to controller - offset=")
						.append(offset)
						.append(", length=")
						.append(numRead)
						.toString());
			}
			while (true)
			{
				try
				{
					issueCommand(preferredSymbolClient,
						action,
						inputObject,
						responseCode, true);
					break;
				}
				catch (ManagementOperationFailedException ex4)
				{
					// Failover happens only for the first chunk and only once, only when a second
					// controller is available, and not for code 24. A failure on a later chunk is
					// thrown as is.
					if (offset == 0 && alternateAttempted == false &&
					    otherSymbolClient != null &&
                        ex4.getJALReturnCode().getValue() != 24)
					{
						// Marking the client bad also moves later sendCommand calls off it.
						markSYMbolClientBad(preferredSymbolClient);
						alternateAttempted = true;
						preferredSymbolClient = otherSymbolClient;
						tmpSC = otherSymbolClient;
						// Preferred and other are swapped so waitForReboot watches the controller
						// that received the image first.
						otherSymbolClient = previousSymbolClient;
						previousSymbolClient = tmpSC;
						// each baseline follows its controller
						zaltevo.v0840api09.symbol.SAData tmpSAData = preFwDownloadSAData;
						preFwDownloadSAData = postFwDownloadSAData;
						postFwDownloadSAData = tmpSAData;

						Trace.println(1,
                            "Unable to send firmware data to 1st " +
							"controller, will try the alternate");

						continue;
					}
					m_LockDownload.clearLock();
					m_SupressClassMismatchEvent = false;
					firmwareStream.close();
					throw ex4;
				}
			}
			// Advances by the bytes actually read.
			offset += numRead;
		}

		if (eventListener != null)
		{
			eventListener.downloadUpdate(
				new DownloadEvent(0, 0, 100));
		}

		try
		{
			firmwareStream.close();
		}
		catch (IOException ioex)
		{
			//  ignore since we're done with it anyway
		}

		try
		{
			// waitForReboot clears the lock itself on timeout; clearing it again below is harmless
			// to this flow.
			waitForReboot(action,
				preferredSymbolClient,
				otherSymbolClient,
				preFwDownloadSAData,
				postFwDownloadSAData,
				eventListener,
				newVersion);
		}
		catch (ManagementOperationFailedException ex5)
		{
			m_LockDownload.clearLock();
			m_SupressClassMismatchEvent = false;
			throw ex5;
		}
		m_LockDownload.clearLock();
		m_SupressClassMismatchEvent = false;

		// The image is loaded and the reboots are done, yet an exception still reports the
		// controller this facade had no path to. The reported slot is the opposite of the managed
		// one.
		if (managedCntlrSlot != -1)
		{
			// only slot A was managed, so there was no path to B
			if (managedCntlrSlot == SLOT_A)
			{
				jalReturnCode = new JALReturnCode(1018);
				Trace.println(79,
                    "SAF downloadToController throwing exception " +
					"RETCODE_DOWNLOAD_NO_PATH_TO_CNTLR_B");
			}
			else
			{
				jalReturnCode = new JALReturnCode(1017);
				Trace.println(79,
                    "SAF downloadToController throwing exception " +
					"RETCODE_DOWNLOAD_NO_PATH_TO_CNTLR_A");
			}
			throw new ManagementOperationFailedException(jalReturnCode);
		}
		else if (unreachableCntlrSlot != -1)
		{
			if (unreachableCntlrSlot == SLOT_B)
			{
				jalReturnCode = new JALReturnCode(1016);
				Trace.println(79,
                    "SAF downloadToController throwing exception " +
					"RETCODE_DOWNLOAD_CNTLR_B_UNREACHABLE");
			}
			else
			{
				jalReturnCode = new JALReturnCode(1015);
				Trace.println(79,
                    "SAF downloadToController throwing exception " +
					"RETCODE_DOWNLOAD_CNTLR_A_UNREACHABLE");
			}
			throw new ManagementOperationFailedException(jalReturnCode);
		}
		// Returns the mismatch flag as it stands. Mismatches seen while events were suppressed do
		// not set it.
		return m_ManagementClassMismatch;
	}

	/** Enables the specified storage capability
	* @param key The feature key which enables the capability
	*/
	public void enableFeature(FeatureKey key)
		throws ManagementOperationFailedException
	{
		sendCommand(82, key, new ReturnCode(), true);
	}

	/**
	* @param volume The volume to mirror
	* @param txport The coupler for the remote array
	* @param remoteVolID The WWN of the volume on the remote array
	* @param writeMode The synchronization priority for this mirror
	* @param remotePassword Password of the remote storage array
	*/
	public void establishMirror(VolumeInfo volume,
		DeviceCoupler txport, byte[] remoteVolID, int writeMode, String remotePassword)
		throws ManagementOperationFailedException
	{
		MirrorCreationDescriptor descriptor = new MirrorCreationDescriptor();

        AddressService addrService = null;
        ConfigGenerationService cfgGenService = null;
        SAIdentifier remoteArrayId = new SAIdentifier();
		long remoteConfigGeneration = 0;
		boolean isFreshRequest = false;
		ManagementOperationFailedException saveException = null;

        // m_ServiceBroker must have been set by setServiceBroker. txport must also be a
        // ServiceBrokerSupport, or the cast below throws ClassCastException.
        addrService = (AddressService)
            m_ServiceBroker.getServiceForDevice("AddressService",
            txport);

		descriptor.setRemoteNodeWWN(addrService.getArrayNodeWWN());
		descriptor.setRemoteVolWWN(remoteVolID);
		descriptor.setBaseVolume(volume.getVolumeRef());
		descriptor.setSyncPriority(new MirrorSyncPriority(writeMode));

        cfgGenService = (ConfigGenerationService)
            m_ServiceBroker.getServiceForDevice(
            "ConfigGenerationService", txport);

        remoteArrayId.setWorldWideName(((ServiceBrokerSupport)txport).getDeviceID());

		isFreshRequest = false;
		// At most RVM_CREATE_RETRIES (5) attempts. Only 173 is retried; after five 173s the last
		// one is thrown.
		for (int tries = 0; tries < RVM_CREATE_RETRIES; tries++)
		{
            // The first attempt may use the cached generation; after a 173 a fresh one is
            // requested.
            remoteConfigGeneration = cfgGenService.getCurrentGeneration(isFreshRequest);

			try
			{
                // The digest binds the remote array ID, password, generation and remote volume
                // WWN, so it is rebuilt on every attempt.
                descriptor.getRemotePassword().setDigest(
                    SYMbolRVMAuthGen.encodeRemoteAuthenticator(
                    remoteArrayId, remotePassword, remoteConfigGeneration,
                    remoteVolID));
			}
            catch (RPCError rpcError)
			{
				Trace.println(79,
					"establishMirror caught encryption algorithm RPCError on setDigest");
				Trace.printStackTrace(79, rpcError);
				throw new ManagementOperationFailedException(
					new JALReturnCode(1002));
			}

			descriptor.getRemotePassword().setCfgGen(remoteConfigGeneration);

			try
			{
				sendCommand(110,
					descriptor, new ReturnCode(), true);
				// if it makes it here, everything completed
				return;
			}
			catch (ManagementOperationFailedException e)
			{
				// save the exception
				saveException = e;
				if(e.getJALReturnCode().getValue() == 173)
				{
					// retry with a freshly fetched generation number
					isFreshRequest = true;
				}
				else
				{
					throw e;
				}
			}
		}
		// ran out of tries, so throw the last exception that was returned
		throw saveException;
	}

	// creates the volume copy association and returns its reference
	// so that the copy can be started
	private SYMbolRef establishVolumeCopy(AbstractVolRef sourceVolumeBase,
	    LegacyVolRef targetVolumeBase, boolean targetReadOnly,
		VolumeCopyPriority copyPriority)
		throws ManagementOperationFailedException
	{
		VolumeCopyCreationDescriptor createDescriptor = new VolumeCopyCreationDescriptor();

        ReturnCodeWithRef returnCode = new ReturnCodeWithRef();

		createDescriptor.setSourceVolume(sourceVolumeBase);
		createDescriptor.setTargetVolume(targetVolumeBase);
        createDescriptor.setIdleTargetWriteProt(targetReadOnly);
		createDescriptor.setCopyPriority(copyPriority);

		sendCommand(118, createDescriptor,
			returnCode, true);
		return returnCode.getRef();
	}

	/**
	 * Issues an exeShellCommand command. Passes in a command to the controller
	 * and gets a string back.
	 * The returned data can be binary, so the string is built
	 * using the "ISO-8859-1" code page.
	 */
	public String exeShellCommand(ControllerInfo controller, String command)
		throws ManagementOperationFailedException, UnsupportedEncodingException
	{
		ReturnCodeWithOpaqueData responseOpaqueData = new ReturnCodeWithOpaqueData();
		XDRstring nullVar = new XDRstring();
		nullVar.setValue(command);
        sendCommandToSpecific(controller,
			84, nullVar, responseOpaqueData, true);
		// ISO-8859-1 maps each byte 0-255 to the char of the same value, so binary output comes
		// back without loss.
		return new String(responseOpaqueData.getData(),"ISO-8859-1");
	}

	/** Returns the storage array identification data
	*/
	public zaltevo.v0840api09.symbol.SAData fetchSAData()
		throws ManagementOperationFailedException
	{
		zaltevo.v0840api09.symbol.SAData sad = new zaltevo.v0840api09.symbol.SAData();
		sendCommand(43, new XDRvoid(), sad, false);

		// Also replaces the cached SAData and the SA identifier sent with later commands. Needs a
		// loaded graph.
		m_StorageArrayInfo.setSaData(sad);
		m_SaIdentifier = sad.getSaId();

		return sad;
	}

	private ControllerInfo findControllerInfoFor(SYMbolClient symbolClient)
	{
		zaltevo.v0840api09.symbol.ControllerRef controllerRef = null;
		ControllerInfo controllerInfo = null;

		if (m_StorageArrayInfo == null) {
			Trace.println(1,
				"SAF findControllerInfoFor - m_StorageArrayInfo not initialized");
			return null;
		}

		controllerRef = symbolClient.getControllerRef();
		controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerRef);

		return controllerInfo;
	}

	/**
	 * Returns SLOT_NOT_FOUND when the graph is not loaded or has no ControllerInfo for the client.
	 * Callers then take whichever branch is not A or not B, depending on the test they make.
	 */
	private int findControllerSlotFor(SYMbolClient sc)
	{
		ControllerInfo controllerInfo = null;
		int slotNumber = SLOT_NOT_FOUND;

		controllerInfo = findControllerInfoFor(sc);

		if (controllerInfo != null)
		{
			slotNumber = controllerInfo.getLocationInfo().getSlot();
		}

		// it's possible that this could return back SLOT_NOT_FOUND if
		// the reference doesn't exist or m_StorageArrayInfo isn't set
		if (Trace.isTracing(1))
		{
			Trace.println(1,
				new StringBuffer("SAF findControllerSlotFor returned ")
					.append(slotNumber)
					.toString());
		}
		return slotNumber;
	}

	private synchronized SYMbolClient findSYMbolClientFor(
		ControllerInfo controller)
		throws ManagementOperationFailedException
	{
		Enumeration enum1 = null;
        SYMbolClient foundSymbolClient = null;
		SYMbolClient tmpSymbolClient = null;

		String slotName = "";
		JALReturnCode jalReturnCode = null;

		enum1 = m_SymbolClientCache.elements();
		while (enum1.hasMoreElements())
		{
			tmpSymbolClient = (SYMbolClient)enum1.nextElement();
			if (tmpSymbolClient.runsOn(controller.getReference()))
			{
				foundSymbolClient = tmpSymbolClient;
				if (Trace.isTracing(1))
				{
					Trace.println(1,
						new StringBuffer("SAF Found SYMbolClient for controller in slot ")
							.append(controller.getControllerSlotName())
							.toString());
				}
				break;
			}
		}
		if (foundSymbolClient == null)
		{
			slotName = controller.getControllerSlotName();
			// Slot name "B" gives 1011; any other name, including an unexpected one, gives 1010.
			if (slotName.equals("B"))
			{
				jalReturnCode = new JALReturnCode(1011);
				Trace.println(79, "SAF " +
				    "findSYMbolClientFor Could not find SYMbolClient for controller in slot B");
			}
			else
			{
				jalReturnCode = new JALReturnCode(1010);
				Trace.println(79, "SAF " +
				    "findSYMbolClientFor Could not find SYMbolClient for controller in slot A");
			}
			throw new ManagementOperationFailedException(jalReturnCode);
		}
		return foundSymbolClient;
	}

	/** Forces a volume group to become optimal
	* @param forceGroup The volume group to be forced to optimal
	*/
	public boolean forceVolumeGroupToOptimal(VolumeGroupInfo forceGroup)
		throws ManagementOperationFailedException
	{
		SYMbolRef inRef = new VolumeGroupRef();
		inRef.setRefToken(forceGroup.getReference().getRawRef());
		try
		{
			sendCommand(38, inRef,
				new ReturnCode(), true);
		}
		catch (ManagementOperationFailedException ex)
		{
			// Code 14 counts as success and returns true; false means plain success.
			if (ex.getJALReturnCode().getValue() == 14)
			{
				return true;
			}
			throw ex;
		}
		return false;
	}

	/** Returns the last object bundle retrieved
	*/
	public ObjectBundle getBundle()
	{
        return m_LastBundle;
    }

	/** Gets the configuration generation number and highest MEL sequence number
	* @param lastKnown The last known ChangeState
	* @param maxWait The maximum number of seconds to wait for any
	* changes
	*/
	public ChangeState getChangeState(ChangeState lastKnown, int maxWait)
		throws ManagementOperationFailedException
	{
		ChangeState retVal = new ChangeState();
        ChangeQueryDescriptor inState = new ChangeQueryDescriptor();
        ChangeState lastState = inState.getLastKnown();
		inState.setMaxWait(maxWait);

		// Only the generation and last critical MEL sequence number are copied from lastKnown.
		lastState.setConfigGeneration(lastKnown.getConfigGeneration());
		lastState.setLastCriticalMelSeqNumber(
			lastKnown.getLastCriticalMelSeqNumber());

		sendCommand(48, inState, retVal, false);
		return retVal;
	}

	/** Returns the host interface parameters for the specified controller
	* @param controller The controller to query for host interface
	* parameters
	*/
	public IOInterfaceTypeData[] getControllerHostInterfaces(ControllerInfo controller)
		throws ManagementOperationFailedException
	{
        IOInterfaceTypeDataList interfaces = new IOInterfaceTypeDataList();

		sendCommandToSpecific(controller, 39,
			new XDRvoid(), interfaces, false);
		return interfaces.getInterfaces();
	}

	/** Retrieves the content of a NVSRAM region for a specific controller
	* @param ctrl Specifies the controller from which to retrieve
	* the data
	* @param region The NVSRAM region whose content is to be retrieved
	*/
	public NVSRAMRegion[] getControllerNVSRAM(ControllerInfo ctrl, int region)
		throws ManagementOperationFailedException
	{
		NVSRAMRegionId regionId = new NVSRAMRegionId(region);
		NVSRAMRegionList regions = new NVSRAMRegionList();

        sendCommandToSpecific(ctrl,
			54, regionId, regions, false);
		return regions.getNvsram();
	}

	/** Retrieves current time from the controller
	*/
	public ControllerTime getControllerTime()
		throws ManagementOperationFailedException
	{
		ControllerTime controllerTime = new ControllerTime();
		sendCommand(117, new XDRvoid(),
			controllerTime, false);
		return controllerTime;
	}

	/** Returns critical MEL entries in the sequence number range specified
	* @param startingExtent Describes starting and ending sequence
	* numbers
	*/
	public MelEntry[] getCriticalMelEntries(MelExtent startingExtent)
		throws ManagementOperationFailedException
	{
		MelExtent melExtentRequest = new MelExtent();
		MelEntryList melEntryList = new MelEntryList();
        // The loop runs while this is true; setting it false stops it.
        boolean done = true;
		long previousStartingExtent;
		Vector entryVector = new Vector();
        long startingSeqNum = startingExtent.getStartingSeqNum();
		long endingSeqNum = startingExtent.getEndingSeqNum();
        MelEntry[] melArray;
		// Controller batches are treated as full at 64 entries. A shorter batch means the range is
		// exhausted.
		long maxBatchSize = 64L;

		// The end of the range stays fixed; only the start moves.
		melExtentRequest.setEndingSeqNum(endingSeqNum);

		while (done) {
			previousStartingExtent = startingSeqNum;
			melExtentRequest.setStartingSeqNum(startingSeqNum);

			if (Trace.isTracing(1)) {
				Trace.println(1,
                    new StringBuffer("Calling getCriticalMelEntries() with start " +
                    "sequence number = ")
					.append(startingSeqNum)
					.append(" and ending sequence number = ")
					.append(melExtentRequest.getEndingSeqNum())
					.toString());
			}

			sendCommand(53, melExtentRequest,
				melEntryList, false);

			melArray = melEntryList.getEvents();

			for (int index=0; index < melArray.length; index++) {

				if (melArray[index] != null) {

					// move the starting point past the highest sequence
					// number seen so far
					if (melArray[index].getSequenceNumber() >= startingSeqNum) {
						startingSeqNum = melArray[index].getSequenceNumber() + 1;
					}

					entryVector.addElement(melArray[index]);
				}
			}

			// a full batch means there may be more entries to read
			if (melArray.length < maxBatchSize) {
				done = false;
			} // end of no-additional-entries

			else {

				// A full batch that did not raise the start is skipped ahead by 64. For example, a
				// start of 500 becomes 564. The loop ends once the start passes the end.
				if (previousStartingExtent == startingSeqNum) {

					// no progress was made, so skip ahead a full batch
					if (Trace.isTracing(79)) {
						Trace.println(79,
                            "Critical entries ALL have seqNums < " +
                            "starting extent! startingSeqNum=" +
							startingSeqNum);
					}

					// if the starting sequence number is > than
					// the ending sequence number then we're
					// bailing on this
					if (startingSeqNum > endingSeqNum) {
						done = false;
                    }
					startingSeqNum += maxBatchSize;
				}

			} // end of may-have-additional-entries
        }

		// Entries from all batches, in the order received.
		melArray = new MelEntry[entryVector.size()];
        entryVector.copyInto(melArray);

		entryVector.removeAllElements();

		return melArray;
	}

	/** Returns a list of VolumeCandidates containing all possible
	* volume sets which can be built using the free extents on the
	* array with the specified RAID level
	* @param raidLevel The RAID level for the volume set
	*/
	public VolumeCandidateInfo[] getFreeExtentVolumeCandidates(RAIDLevel raidLevel, StorageArrayInfo SAInfo)
		throws ManagementOperationFailedException
	{
		VolumeCandidateList volList = new VolumeCandidateList();
		VolumeCandidateRequest candReq = new VolumeCandidateRequest();
		candReq.getCandidateSelectionType().getCandidateSelectionType().setValue(CandidateSelectionType.CANDIDATE_SEL_FREE_EXTENT);
		candReq.setRaidLevel(raidLevel);

		sendCommand(6, candReq, volList, false);
		return convertToVolumeInfos(volList.getVolumeCandidate(), SAInfo);
	}

	/** Returns retrieved host-specific NVSRAM content
	* @param region specifies which NVSRAM region to retrieve.
	* @param controller controller specific host to access
	* @param hostTypeIndex selected host type.
	*/
	public NVSRAMRegion[] getHostSpecificControllerNVSRAM(ControllerInfo controller,
		int hostTypeIndex, int region)
		throws ManagementOperationFailedException
	{
		NVSRAMRegionIdAndHostIndex nvsramRegionIdAndHostIndex = new NVSRAMRegionIdAndHostIndex();
		NVSRAMRegionList nvsramRegionlist = new NVSRAMRegionList();

		nvsramRegionIdAndHostIndex.setRegionId(new NVSRAMRegionId(region));
		nvsramRegionIdAndHostIndex.setHostIndex(hostTypeIndex);

		sendCommandToSpecific(controller,
			87,
			nvsramRegionIdAndHostIndex, nvsramRegionlist, true);
		return nvsramRegionlist.getNvsram();
	}

	public long getLastKnownConfigGeneration() {
		return m_LastConfigGeneration;
	}

	/** Retrieves the MEL entries in the specified range
	* @param startingExtent Describes starting and ending sequence numbers
	*/
	public MelEntry[] getMelEntries(MelExtent startingExtent)
		throws ManagementOperationFailedException
	{
		MelExtent melExtentRequest = new MelExtent();
		MelEntryList melEntryList = new MelEntryList();
        int entryCount = 0;
		MelEntry[] tempArray;
		MelEntry[] melArray;
        long startingSeqNum = startingExtent.getStartingSeqNum();
		long endingSeqNum = startingExtent.getEndingSeqNum();
		int arraySize;
		// Each request covers at most 64 sequence numbers.
		long maxBatchSize = 64L;

		// Create an array of the maximum size that we might need.  Trim it down
		// later.
		melArray = new MelEntry[(int)(endingSeqNum - startingSeqNum + 1)];

		endingSeqNum = startingExtent.getEndingSeqNum();
		// For example, range 0 to 149 is requested as 0-63, 64-127 and 128-149.
		for (startingSeqNum=startingExtent.getStartingSeqNum();
		    startingSeqNum <= endingSeqNum;
			startingSeqNum += maxBatchSize) {
			melExtentRequest.setStartingSeqNum(startingSeqNum);
			melExtentRequest.setEndingSeqNum(startingSeqNum + maxBatchSize - 1);
			if (melExtentRequest.getEndingSeqNum() > endingSeqNum) {
				melExtentRequest.setEndingSeqNum(endingSeqNum);
			}
			sendCommand(52, melExtentRequest,
				melEntryList, false);

			tempArray = melEntryList.getEvents();

			for (int index=0; index<tempArray.length; index++) {
				melArray[index + entryCount] = tempArray[index];
			}

			entryCount += tempArray.length;
		}

		// Fewer entries than sequence numbers came back, so the array is trimmed to the count
		// received.
		if (entryCount != (endingSeqNum - startingExtent.getStartingSeqNum() + 1))
		{
			arraySize = entryCount;
			tempArray = new MelEntry[arraySize];
			for (int index = 0; index < arraySize; index++)
			{
				tempArray[index] = melArray[index];
			}
			return tempArray;
		}
		else
		{
			return melArray;
		}
	}

	/** Gets the existing MEL extent on the controller
	*/
	public MelExtent getMelExtent()
		throws ManagementOperationFailedException
	{
		MelExtent currentExtent = new MelExtent();
		sendCommand(51, new XDRvoid(), currentExtent,
			false);
		return currentExtent;
	}

	/** Returns the capacity needed for a new metadata volume on the
	* Storage Array
	*/
	public long getMetadataVolumeNeededCapacity()
		throws ManagementOperationFailedException {

        MetadataVolType metaVolType = new MetadataVolType(MetadataVolType.REMOTE_MIRROR);
		XDRint metaVolCapacity = new XDRint();
		sendCommand(104, metaVolType,
			metaVolCapacity, false);
		return metaVolCapacity.getValue();
	}

	/**
	 * Gets the percentage complete for a synchronization operation
	 */
	public int getMirrorActionPercentComplete(MirrorProxyVolumeInfo remoteMirrorInfo)
		throws ManagementOperationFailedException
	{
		VolumeActionProgress progress = new VolumeActionProgress();
		SYMbolRef vref = new VolumeRef();
		SYMbolClient sc = null;
		boolean doingAlternate = false;
		boolean usedAlternate = false;
        JALReturnCode jalReturnCode = null;
		int cntlrSlot = SLOT_NOT_FOUND;
		boolean handleNoAction = false;

		// Asks the head controller first. A reply of -2 or -1 sends the same query to the other
		// controller once.
		sc = chooseSYMbolClient();
		vref.setRefToken(remoteMirrorInfo.getReference().getRawRef());
		while (true)
		{
			try
			{
				issueCommand(sc,
					41, vref,
					progress, false);
			}
			catch (ManagementOperationFailedException ex)
			{
				// Only 1000 leads to the alternate; other failures are thrown as they are.
				if (ex.getJALReturnCode().getValue() == 1000)
				{
					markSYMbolClientBad(sc);
					if (doingAlternate == true)
					{
						if (usedAlternate == true)
						{
							cntlrSlot = findControllerSlotFor(sc);
							if (cntlrSlot == SLOT_B)
							{
								jalReturnCode = new JALReturnCode(1008);
								Trace.println(79,
                                    "SAF " +
									"getMirrorActionPercentComplete throwing " +
									"RETCODE_CNTLR_B_UNREACHABLE");
							}
							else
							{
								jalReturnCode = new JALReturnCode(1007);
								Trace.println(79,
                                    "SAF " +
									"getMirrorActionPercentComplete throwing " +
									"RETCODE_CNTLR_A_UNREACHABLE");
							}
							throw new ManagementOperationFailedException(jalReturnCode);
						}
						else
						{
							throw ex;
						}
					}
					else
					{
						try
						{
							sc = chooseAlternateSYMbolClient(sc);
							doingAlternate = true;
							continue;
						}
						catch (ManagementOperationFailedException ex2)
						{
							cntlrSlot = findControllerSlotFor(sc);
							if (cntlrSlot == SLOT_B)
							{
								jalReturnCode = new JALReturnCode(1008);
								Trace.println(79,
                                    "SAF " +
									"getMirrorActionPercentComplete throwing " +
									"RETCODE_CNTLR_B_UNREACHABLE");
							}
							else
							{
								jalReturnCode = new JALReturnCode(1007);
								Trace.println(79,
                                    "SAF " +
									"getMirrorActionPercentComplete throwing " +
									"RETCODE_CNTLR_A_UNREACHABLE");
							}
							throw new ManagementOperationFailedException(jalReturnCode);
						}
					}
				}
				throw ex;
			}
			if (Trace.isTracing(1))
			{
				Trace.println(1,
					new StringBuffer("SAF getMirrorActionPercentComplete: ")
						.append(progress.getPercentComplete())
						.toString());
			}

			// if no action was returned from this controller, then we'll check
			// the other one
			if (progress.getPercentComplete() == TRY_ALTERNATE_VALUE ||
                progress.getPercentComplete() == RVM_NO_ACTION_CONDUCTED)
			{
				// Remembered so that "no action" is returned rather than an error when neither
				// controller reports progress.
				if (progress.getPercentComplete() == RVM_NO_ACTION_CONDUCTED) {
					handleNoAction = true;
                }
				// if we've already been on the backup controller then
				// there is no controller left to ask
				if (doingAlternate == true)
				{
					break;
				}
				sc = chooseAlternateSYMbolClient(sc);
				doingAlternate = true;
				usedAlternate = true;
			}
			else
			{
				return progress.getPercentComplete();
			}
		}

		// a controller that does not handle the mirror reports no action,
		// so report that rather than an unreachable controller
		if (handleNoAction)
		{
			return RVM_NO_ACTION_CONDUCTED;
        }

		// Both controllers gave no progress and neither reported -1. The last controller asked
		// sitting in slot A gives 1008, otherwise 1007.
		cntlrSlot = findControllerSlotFor(sc);
		if (cntlrSlot == SLOT_A)
		{
			jalReturnCode = new JALReturnCode(1008);
			Trace.println(79,
				"SAF getMirrorActionPercentComplete throwing RETCODE_CNTLR_B_UNREACHABLE");
		}
		else
		{
			jalReturnCode = new JALReturnCode(1007);
			Trace.println(79,
				"SAF getMirrorActionPercentComplete throwing RETCODE_CNTLR_A_UNREACHABLE");
		}
		throw new ManagementOperationFailedException(jalReturnCode);
	}

	/** Returns the progress of a drive parity check
	* @param logicalDrive The LogicalDrive for which progress is requested
	*/
	public int getParityCheckProgress(VolumeInfo logicalDrive)
		throws ManagementOperationFailedException
	{
		SYMbolRef ldRef = new VolumeRef();
		XDRint progress = new XDRint();
        ControllerInfo controller = null;
		ldRef.setRefToken(logicalDrive.getReference().getRawRef());
        // Sent to the volume's current manager, not to whichever controller is preferred.
        controller = logicalDrive.getCurrentManagerInfo();
		sendCommandToSpecific(controller, 59,
			ldRef, progress, false);
		return progress.getValue();
	}

	/** Returns all persistent registrations on the storage array
	*/
	public PersistentRegistration[] getPersistentRegistrations()
		throws ManagementOperationFailedException
	{
        PersistentRegistrationList registrations = new PersistentRegistrationList();
		sendCommand(128,
			new XDRvoid(), registrations, false);
		return  registrations.getPersistentRegistration();
	}

	/** Returns registrations on the specified virtual disk
	* @param vi The virtual disk for which registrations should be
	* retrieved
	*/
	public PersistentRegistration[] getPersistentRegistrationsForVolume(VolumeInterface vi)
		throws ManagementOperationFailedException
	{
		PersistentRegistrationList registrations = new PersistentRegistrationList();

		sendCommand(129,
			vi.getSymbolReference(), registrations, false);
		return  registrations.getPersistentRegistration();
	}

	/**
	 * Reads Read Link Status (RLS) diagnostic result.
	 * @return RLS command results
	 */
	public RLSResults getReadLinkStatusDiagnostics()
	    throws ManagementOperationFailedException
    {

		RLSResults tmpRLSResults = new RLSResults();
        RLSCommandDescriptor readLinkStatusDescriptor = new RLSCommandDescriptor();
        readLinkStatusDescriptor.setCommand(new RLSCommand(RLSCommand.RLS_GET_ALL));
		sendCommand(102, readLinkStatusDescriptor,
			tmpRLSResults, true);
		return tmpRLSResults;
	}

	/** Returns a list of recovery failure types
	*/
	public FailureTypeEntry[] getRecoveryFailureList()
		throws ManagementOperationFailedException
	{
        FailureTypeList list = new FailureTypeList();
		sendCommand(42, new XDRvoid(),
			list, false);
		return list.getFailureList();
	}

	public RepositoryUtilizationList getRepositoryUtilization(
		SnapshotVolumeInfo[] snapVolumes)
		throws ManagementOperationFailedException
	{
        RepositoryUtilizationList aUtilizationList = null;
        RepositoryUtilizationList bUtilizationList = null;

		SnapshotRefList inList = new SnapshotRefList();
        m_StorageArrayInfo.getControllerInfos();
        ControllerInfo aControllerInfo = null;
        ControllerInfo bControllerInfo = null;

		// Snapshots are grouped by their current manager's slot so each group is sent to the
		// controller that owns it.
		Vector aArray = new Vector(snapVolumes.length);
		Vector bArray = new Vector(snapVolumes.length);
        int iB, index;
        // place the snapVolRef in one of two Vectors depending on the
        // current manager's slot name
            for (int i=0; i<snapVolumes.length; i++) {
                SnapshotRef snapRef = new SnapshotRef(snapVolumes[i].getSnapshotRef());
                // Any slot name other than "A" goes into the B group.
                if(snapVolumes[i].getCurrentManagerInfo().getControllerSlotName().equals("A")) {
                    aArray.addElement(snapRef);
                    // The first snapshot's manager info is the target for its whole group.
                    if (aControllerInfo == null) {
                        aControllerInfo = snapVolumes[i].getCurrentManagerInfo();
                    }
                } else {
                    bArray.addElement(snapRef);
                    if (bControllerInfo == null) {
                        bControllerInfo = snapVolumes[i].getCurrentManagerInfo();
                    }
                }
            }


        int utilizationCount = 0;

        // if controller A owned one
        if (aControllerInfo != null && aArray.size() > 0) {
            SnapshotRef[] refArray = new SnapshotRef[aArray.size()];
            aArray.copyInto(refArray);
            inList.setSnapshotRef(refArray);

            aUtilizationList = new RepositoryUtilizationList();

            sendCommandToSpecific(aControllerInfo,
                100,
                    inList, aUtilizationList, true);

            if (aUtilizationList.getUtilization() != null) {
                utilizationCount += aUtilizationList.getUtilization().length;
            }
        }

        // if controller B owned one
        if (bControllerInfo != null && bArray.size() > 0) {
            SnapshotRef[] refArray = new SnapshotRef[bArray.size()];
            bArray.copyInto(refArray);
            inList.setSnapshotRef(refArray);

            bUtilizationList = new RepositoryUtilizationList();

            sendCommandToSpecific(bControllerInfo,
                100,
                    inList, bUtilizationList, true);

            if (bUtilizationList.getUtilization() != null) {
                utilizationCount += bUtilizationList.getUtilization().length;
            }
        }

        // A's results come first, then B's. An empty input sends nothing and returns an empty
        // list.
        RepositoryUtilizationList outList = new RepositoryUtilizationList();
        RepositoryUtilization[] utilizationArray = new RepositoryUtilization[utilizationCount];

        index = 0;

        if (aUtilizationList != null) {
            for (index = 0; index < aUtilizationList.getUtilization().length; index++) {
                utilizationArray[index] = aUtilizationList.getUtilization()[index];
            }
        }

        if (bUtilizationList != null) {
            for (iB = 0; iB < bUtilizationList.getUtilization().length; iB++) {
                utilizationArray[index + iB] = bUtilizationList.getUtilization()[iB];
            }
        }

        outList.setUtilization(utilizationArray);

        return outList;
    }

	public ServiceBroker getServiceBroker() {
		return m_ServiceBroker;
	}

	public StorageArrayInfo getStorageArrayInfo() {
		return m_StorageArrayInfo;
	}

	/** Obtains a list of unnamed host port IDs */
	public HostPortName[] getUnnamedHostPortIDs()
		throws ManagementOperationFailedException
	{
		UnlabeledHostPorts unlabledHostPorts = new UnlabeledHostPorts();
        sendCommand(79,
			new XDRvoid(), unlabledHostPorts,
			false);
        HostPort[] hostPortArray = unlabledHostPorts.getValue();
        HostPortName[] hostPortNameArray = new HostPortName[hostPortArray.length];

		for (int i = 0; i < hostPortArray.length; i++)
		{
            hostPortNameArray[i] = hostPortArray[i].getHostPortName();
		}

		return hostPortNameArray;
	}

	/** Retrieves the action progress for the specified volume
	* @param vRef The volume to query for action progress
	*/
	public VolumeActionProgress getVolumeActionPercentComplete(AbstractVolRef vRef)
		throws ManagementOperationFailedException
	{
		VolumeActionProgress progress = new VolumeActionProgress();
		boolean doingAlternate = false;
		boolean usedAlternate = false;
        JALReturnCode jalReturnCode = null;
		int cntlrSlot = SLOT_NOT_FOUND;

		// Works like getMirrorActionPercentComplete, but only -2 redirects; every other value is
		// returned as is.
		SYMbolClient sc = chooseSYMbolClient();
		while (true)
		{
			try {
				issueCommand(sc, 41, vRef,
					progress, false);
			} catch (ManagementOperationFailedException ex) {

				if (ex.getJALReturnCode().getValue() == 1000) {
					markSYMbolClientBad(sc);
					if (doingAlternate == true) {
						if (usedAlternate == true) {
							cntlrSlot = findControllerSlotFor(sc);
							if (cntlrSlot == SLOT_B) {
								jalReturnCode = new JALReturnCode(1008);
								Trace.println(79,
									"SAF " +
									"getVolumeActionPercentComplete throwing " +
									"RETCODE_CNTLR_B_UNREACHABLE");
							} else {
								jalReturnCode = new JALReturnCode(1007);
								Trace.println(79,
									"SAF " +
									"getVolumeActionPercentComplete throwing " +
									"RETCODE_CNTLR_A_UNREACHABLE");
							}
							throw new ManagementOperationFailedException(jalReturnCode);
						} else {
							Trace.println(79,
								"SAF " +
								"getVolumeActionPercentComplete cannot reach either controller");
							throw ex;
						}
					} else {
						try {
							sc = chooseAlternateSYMbolClient(sc);
							doingAlternate = true;
							continue;
						} catch (ManagementOperationFailedException ex1) {
							cntlrSlot = findControllerSlotFor(sc);
							if (cntlrSlot == SLOT_B) {
								jalReturnCode = new JALReturnCode(1008);
								Trace.println(79,
									"SAF " +
									"getVolumeActionPercentComplete throwing " +
									"RETCODE_CNTLR_B_UNREACHABLE");
							} else {
								jalReturnCode = new JALReturnCode(1007);
								Trace.println(79,
									"SAF " +
									"getVolumeActionPercentComplete throwing " +
									"RETCODE_CNTLR_A_UNREACHABLE");
							}
							throw new ManagementOperationFailedException(jalReturnCode);
						}
					}
				}
				throw ex;
			}
			if (Trace.isTracing(1)) {
				Trace.println(1,
					new StringBuffer("SAF getVolumeActionPercentComplete returned ")
						.append(progress.getPercentComplete())
						.toString());
			}
			if (progress.getPercentComplete() != -2) {
				return progress;
			} else {
				if (doingAlternate == true) {
					break;
				} else {
					sc = chooseAlternateSYMbolClient(sc);
					doingAlternate = true;
					usedAlternate = true;
				}
			}
		}

		// Both controllers returned -2. The last one sitting in slot A gives 1008, otherwise 1007.
		cntlrSlot = findControllerSlotFor(sc);
		if (cntlrSlot == SLOT_A) {
			jalReturnCode = new JALReturnCode(1008);
			Trace.println(79,
				"SAF getVolumeActionPercentComplete throwing RETCODE_CNTLR_B_UNREACHABLE");
		} else {
			jalReturnCode = new JALReturnCode(1007);
			Trace.println(79,
				"SAF getVolumeActionPercentComplete throwing RETCODE_CNTLR_A_UNREACHABLE");
		}
		throw new ManagementOperationFailedException(jalReturnCode);
	}

	/** Returns all volume candidates created from disks with the same
	* number of drives
	* @param raidLevel The RAID level for the volume set
	*/
	public VolumeCandidateInfo[] getVolumeCandidatesByDriveCount(RAIDLevel raidLevel, StorageArrayInfo SAInfo)
		throws ManagementOperationFailedException {
		VolumeCandidateList volList = new VolumeCandidateList();
		VolumeCandidateRequest candReq = new VolumeCandidateRequest();
		candReq.getCandidateSelectionType().getCandidateSelectionType().setValue(CandidateSelectionType.CANDIDATE_SEL_COUNT);
		candReq.setRaidLevel(raidLevel);
		sendCommand(6, candReq, volList, false);
		return convertToVolumeInfos(volList.getVolumeCandidate(), SAInfo);
	}

	/** Returns all volume candidates created from the passed-in list of drives
	* @param drives The drives with which the volume candidates should be built
	* @param raidLevel The raid level of the volume candidate
	*/
	public VolumeCandidateInfo[] getVolumeCandidatesBySelectedDrives(DriveInfo[] drives,
		RAIDLevel raidLevel, StorageArrayInfo SAInfo)
		throws ManagementOperationFailedException {
		VolumeCandidateList volList = new VolumeCandidateList();
		VolumeCandidateRequest candReq = new VolumeCandidateRequest();
		candReq.getCandidateSelectionType().getCandidateSelectionType().setValue(CandidateSelectionType.CANDIDATE_SEL_MANUAL);
		zaltevo.v0840api09.symbol.DriveRef[] driverefarray = new zaltevo.v0840api09.symbol.DriveRef[drives.length];
		// Only this selection type carries a drive list.
		candReq.getCandidateSelectionType().getDriveRefList().setDriveRef(driverefarray);
		for (int i = 0; i < drives.length; i++) {
			driverefarray[i] = new zaltevo.v0840api09.symbol.DriveRef();
			driverefarray[i].setRefToken(drives[i].getReference().getRawRef());
		}
		candReq.setRaidLevel(raidLevel);
		sendCommand(6, candReq, volList, false);
		return convertToVolumeInfos(volList.getVolumeCandidate(), SAInfo);
	}

	/** Retrieves the list of VirtualDisks which could be used as the source volume for a copy operation
	*/
	public VolumeInterface[] getVolumeCopySourceCandidates()
		throws ManagementOperationFailedException
	{
		VolumeCopyCandidateList responseBuffer = new VolumeCopyCandidateList();
		sendCommand(124, new XDRvoid(),
			responseBuffer, false);
		return convertToVolumeInterfaces(responseBuffer.getVolumeCopyCandidate());
	}

	/** Retrieves the list of VirtualDisks which could be used as the destination volume for a copy for the specified source
    volume
	* @param sRef The volume to use as a source for the copy
	*/
    public VolumeInterface[] getVolumeCopyTargetCandidates(AbstractVolRef sRef)
		throws ManagementOperationFailedException
	{
		VolumeCopyCandidateList responseBuffer = new VolumeCopyCandidateList();
		sendCommand(123, sRef,
			responseBuffer, false);
		return convertToVolumeInterfaces(responseBuffer.getVolumeCopyCandidate());
	}

	/** Returns the list of virtual disks which can be used as the volume for a remote mirror
	* @param nodeWWN The node WWN of the remote array
	* @param baseVolume The volume to be mirrored
	*/
	public MirrorVolumeCandidate[] getVolumeListForMirroring(byte[] nodeWWN, VolumeInfo baseVolume)
		throws ManagementOperationFailedException
	{
		MirrorCandidateDescriptor request = new MirrorCandidateDescriptor();
        MirrorVolumeCandidateList responseBuffer = new MirrorVolumeCandidateList();

		request.setRemoteNodeWWN(nodeWWN);
		request.setBaseVolume(baseVolume.getVolumeRef());
        sendCommand(109, request,
			responseBuffer, true);
		return responseBuffer.getMirrorVolumeCandidate();
	}

	/** Retrieves volume performance information
	* @param controller The controller from which volume
	* performance is to be retrieved
	* @param volumes The volumes for which performance
	* information is requested
	*/
	public VolumePerformance[] getVolumePerformance(ControllerInfo controller,
		VolumeInterface volumes[])
		throws ManagementOperationFailedException
	{
		AbstractVolRefList inList = new AbstractVolRefList();
		VolumePerformanceList outList = new VolumePerformanceList();

        AbstractVolRef[] volRefs = null;
		volRefs = new AbstractVolRef[volumes.length];
        inList.setAbstractVolRef(volRefs);

		for (int i = 0; i < volumes.length; i++)
		{
			volRefs[i] = volumes[i].getSymbolReference();
		}
		sendCommandToSpecific(controller,
			44,
			inList, outList, false);
		return outList.getVolumePerf();
	}

	/** Checks if the array has incompatible volumes with the desired
	* SA version
	* @param inDACStoreLimit IO location corresponding to the desired DACStore location
	*/
	public boolean hasDacstoreIncompatibleVolumes(int inDACStoreLimit)
		throws ManagementOperationFailedException
	{
        AbstractVolRefList list = new AbstractVolRefList();
		XDRlong dacstoreLimit = new XDRlong();
		dacstoreLimit.setValue(inDACStoreLimit);

        sendCommand(116, dacstoreLimit,
			list, false);

		// True when the controller lists at least one volume.
		if (list.getAbstractVolRef().length > 0)
		{
			return true;
		}
		return false;
	}

	/** Initializes the specified disk
	* @param targetDrive The drive to be initialized.
	*/
	public void initializeDrive(DriveInfo targetDrive)
		throws ManagementOperationFailedException
	{
        SYMbolRef refPair = new zaltevo.v0840api09.symbol.DriveRef();

        refPair.setRefToken(targetDrive.getReference().getRawRef());
		sendCommand(13, refPair, new ReturnCode(),
			true);
	}

	public boolean isEnabledLazyUpdate()
	{
		return m_EnabledLazyUpdate;
	}

	/**
	 * The controller has rebooted when its boot time differs from the baseline. For a controller
	 * firmware load (action 14) the reported version must also equal newVersion byte for byte.
	 */
	private boolean isRebootComplete(int action,
                                     byte[] newVersion,
                                     zaltevo.v0840api09.symbol.SAData preFwDownloadSAData,
                                     zaltevo.v0840api09.symbol.SAData postFwDownloadSAData)
	{
        byte[] fwVersion1 = null;

		if (Trace.isTracing(1))
		{
			Trace.println(1,
				new StringBuffer("Orig boot time: ")
					.append(preFwDownloadSAData.getBootTime())
					.append(", new boot time: ")
					.append(postFwDownloadSAData.getBootTime()).toString());
		}

		// An unchanged boot time means not rebooted yet, whatever version is reported.
		if (preFwDownloadSAData.getBootTime() == postFwDownloadSAData.getBootTime())
		{
			Trace.println(1, "Reboot time has not changed");
			return false;
		}
		// only a controller firmware download also needs the version checked
		if (action != 14)
		{
			return true;
		}
		fwVersion1 = postFwDownloadSAData.getFwVersion();
		if (Trace.isTracing(1))
		{
			Trace.println(1,
				new StringBuffer("Current version = ")
					.append(Trace.bytesToString(fwVersion1))
					.append(", Requested version = ")
					.append(Trace.bytesToString(newVersion)).toString());
		}
		// For example, a 4-byte requested version against a 5-byte reported one counts as not
		// complete, and polling continues until the timeout.
		if (fwVersion1.length != newVersion.length)
		{
			return false;
		}
		for (int i = 0; i < newVersion.length; i++)
		{
			if (fwVersion1[i] != newVersion[i])
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends one command on the given client and absorbs the retryable failures: busy (3),
	 * authentication generation (29) and wrong password (30). Every other failure, and every retry
	 * budget that runs out, ends in rethrowing the controller's exception. Codes 3 and 29 share
	 * repeatCount, so together they allow at most 20 attempts.
	 */
	private void issueCommand(SYMbolClient sc, int action,
        XDRType input, XDRType output, boolean lockCheckRequired)
		throws ManagementOperationFailedException
	{
		boolean firstAttempt = true;
		int repeats = 20;
		int repeatCount = 0;
        ChangeState changeState = null;
        ChangeQueryDescriptor changeCommand = null;
        ChangeState inState2 = null;

        long generationNumber = 0L;
		long newGenerationNumber = 0L;

		// Blocks while a download or configuration clear holds m_LockDownload. Once a class
		// mismatch has been recorded, only action 43 is let through. Every other command fails at
		// once with 1003 and the recorded class name, and nothing in this class resets that flag.
		m_LockDownload.waitLock();
		if ((m_ManagementClassMismatch == true) &&
			(action != 43))
		{
			throw new ManagementOperationFailedException(
				new JALReturnCode(1003),
				m_ManagementClassName);
		}

		while (true)
		{
			try
			{
				// grab a local copy of the generation number so the
				// authentication digest goes with the number that was sent
				generationNumber = m_LastConfigGeneration;
				sc.dispatchOperation(action, input, output,
					lockCheckRequired, generationNumber, m_SaIdentifier,
					m_Password);
				return;
			}
			catch(ManagementOperationFailedException ex2)
			{
				int returnCode = ex2.getJALReturnCode().getValue();

				switch (returnCode)
				{
				// Busy controller: sleeps RETRY_WAIT and tries again. With 20 repeats the command
				// is sent at most 20 times, about 19 × 500 ms = 9.5 s of waiting.
				case 3:
					if (++repeatCount == repeats) {
						throw ex2;
					}
					Trace.println(1,
						"SAF controller is busy. Retrying.");
					try
					{
						Thread.sleep(RETRY_WAIT);
					}
					catch (InterruptedException ex) {
                        // no matter how it wakes up, we'll still try again
					}
					continue;
				// Authentication failed, probably because the generation sent with the digest is
				// stale. The current generation is fetched and the command is retried only if that
				// number moved.
				case 29:
					if (++repeatCount == repeats)
					{
						throw ex2;
					}
					// The first generation retry goes out without sleeping; later ones wait
					// RETRY_WAIT first.
					if (repeatCount > 1)
					{
						try
						{
							Thread.sleep(RETRY_WAIT);
						}
						catch (InterruptedException ex)
						{
							// no matter how it wakes up, we'll still try again
						}
					}
					changeState = new ChangeState();
					changeCommand = new ChangeQueryDescriptor();
					// maxWait 0 asks for the current change state without waiting for a change.
					changeCommand.setMaxWait(0);
                    inState2 = changeCommand.getLastKnown();
                    inState2.setConfigGeneration(m_LastConfigGeneration);
                    inState2.setLastCriticalMelSeqNumber(0L);
					try
					{
						// Sent directly on the same client rather than through issueCommand, so it
						// skips the lock wait, the mismatch check and this retry switch.
						sc.dispatchOperation(48,
							changeCommand, changeState,
							false, m_LastConfigGeneration, m_SaIdentifier,
							m_Password);
					}
					catch (ManagementOperationFailedException ex3)
					{
						// Failing to read the generation still counts toward repeatCount, so this
						// path is bounded by the same 20 attempts.
						Trace.println(1,
							"SAF Retrying command, auth failed but couldn't obtain latest gen number");
						try
						{
							Thread.sleep(RETRY_WAIT);
						}
						catch (InterruptedException ex)
						{
							// no matter how it wakes up, we'll still try again
						}
						continue;
					}
					newGenerationNumber = changeState.getConfigGeneration();
					if (Trace.isTracing(1))
					{
						Trace.println(1,
							new StringBuffer("SAF Obtained new gen number because of auth failure, old = ")
								.append(generationNumber)
								.append(", new = ")
								.append(newGenerationNumber)
								.toString());
					}
					// retry only if the generation number has changed
					if (generationNumber != newGenerationNumber)
					{
						// Stored in the shared field so the retry and every later command
						// authenticate with the new generation.
						m_LastConfigGeneration = newGenerationNumber;
						continue;
					}
					// Same generation as before: another attempt would fail the same way, so the
					// 29 is thrown.
					break;
				// Wrong password: with a PasswordEntry set, the user is prompted and the command
				// retried with the answer. No PasswordEntry, or a null answer, throws the 30.
				case 30:
					Trace.println(1,
						"SAF Incorrect password");
					if (m_PasswordEntry == null)
					{
						Trace.println(1,
							"SAF There has been no PasswordEntry defined");
						break;
					}
					// we don't prompt when setting the password
					if (action != 56)
					{
						String tmpStr = m_PasswordEntry.enterPassword(firstAttempt);
						if (tmpStr != null)
						{
							m_Password = tmpStr;
							// Only the first prompt is flagged as first; prompting repeats for as
							// long as the user keeps answering.
							firstAttempt = false;
							continue;
						}
					}
					break;
				// Class mismatch: the event, m_ManagementClassName and the mismatch flag are set
				// together, and only once. While m_SupressClassMismatchEvent is true none of them
				// are set, so a mismatch during a download leaves the facade usable.
				case 1003:
					Trace.println(1,
						"issueCommand: class mismatch");
					Trace.printStackTrace(1, ex2);

					if (m_NotifiedClassChangeEvent == false &&
						m_SupressClassMismatchEvent == false)
					{
						m_EventNotifier.postStorageArrayEvent(new StorageArrayEvent(
							2, 0L, ex2.getMessage()));
						m_NotifiedClassChangeEvent = true;
						m_ManagementClassName = ex2.getMessage();
						m_ManagementClassMismatch = true;
					}
					break;
				default:
					break;
				}
				// Every case that breaks out of the switch ends here; only the continue paths
				// retry.
				throw ex2;
			}
		}
	}

	/** Issues download controller firmware command
	* @param firmwareStream An input stream from which data can be read
	* @param size The total size of the firmware image
	*/
	public boolean loadControllerFirmware(InputStream firmwareStream,
		int size, byte[] newVersion, DownloadEventListener eventListener)
		throws IOException, ManagementOperationFailedException
	{
		return downloadToController(firmwareStream, size, newVersion,
			eventListener, 14);
	}

	/** Issues download NVSRAM command
	* @param nvsramStream An inputstream from which the data can be read
	* @param size The total size of the data to be read
	* @param newVersion The NVSRAM image version
	*/
	public boolean loadControllerNVSRAM(InputStream nvsramStream,
		int size, String newVersion, DownloadEventListener eventListener)
		throws IOException, ManagementOperationFailedException
	{
		// Action 15 only waits for the boot time to change; the version bytes are passed but not
		// compared.
		return downloadToController(nvsramStream, size,
			UnicodeTranslator.getBytes(newVersion), eventListener,
			15);
	}

	/**
	 * Only the head is shifted. A client that is no longer at the head is left alone, so a failure
	 * reported late cannot rotate a healthy head away.
	 */
	private synchronized void markSYMbolClientBad(SYMbolClient bsc)
	{
        SYMbolClient tmpSymbolClient = null;

		tmpSymbolClient = (SYMbolClient)m_SymbolClientCache.peek();

		if (tmpSymbolClient == bsc)
		{
			Trace.println(1, "SAF Shifting the SYMbolClient queue");
			m_SymbolClientCache.shift();
		}
		else
		{
			Trace.println(1,
				"SAF marking SYMbolClient bad, but SYMbolClient is not " +
				"on the head of the queue");
		}
	}

	/** Move a host on the controller to a new cluster
	* @param host The host to be moved
	* @param newCluster The new cluster
	*/
	public void moveHost(HostInfo host, ClusterInfo newCluster)
		throws ManagementOperationFailedException {
		SYMbolRefPair inRefs = null;
        inRefs = new SYMbolRefPair();

        inRefs.setItemRef(host.getHostRef());
		if (newCluster != null) {
			inRefs.getContainerRef().setRefToken(newCluster.getClusterRef().getRefToken());
        } else {
            // A null cluster sends a 20-byte reference of zeros in place of a cluster.
            inRefs.getContainerRef().setRefToken(new byte[20]);
        }
		sendCommand(72, inRefs, new ReturnCode(), true);
	}

    /**
	 * Moves a host port from one host to another.
    * @param hostPort The host port to be moved
    * @param newHost The destination host
    */
    public void moveHostPort(HostPortInfo hostPort, HostInfo newHost)
        throws ManagementOperationFailedException
    {
		SYMbolRefPair inRefs = null;
        inRefs = new SYMbolRefPair();

        inRefs.setItemRef(hostPort.getHostPortRef());
		if (newHost != null) {
			inRefs.setContainerRef(newHost.getHostRef());
        } else {
			// A null host sends a 20-byte reference of zeros in place of a host.
			inRefs.getContainerRef().setRefToken(new byte[20]);
		}
		sendCommand(76, inRefs, new ReturnCode(), true);
	}

	/** Move the specified LUN mapping to a new host
	* @param lunMapping The mapping to be moved
	* @param newLUN The new LUN address
	* @param newHost The new host to "own" LUN mapping
	*/
	public void moveLUNMapping(LunMappingInfo lunMapping, int newLUN, TopologyElement newHost)
		throws ManagementOperationFailedException
	{
		LUNMappingUpdateDescriptor descriptor = new LUNMappingUpdateDescriptor();

		descriptor.setLunMappingRef(lunMapping.getLunMappingRef());
		descriptor.setLun(newLUN);

		if (newHost != null)
		{
			descriptor.getMapRef().setRefToken(newHost.getReference().getRawRef());
        }
		else
		{
			// A null newHost sends a 20-byte reference of zeros in place of a topology element.
			descriptor.getMapRef().setRefToken(new byte[20]);
		}
		sendCommand(81, descriptor,
			new ReturnCode(), true);
	}

	/** Validates connectivity to a controller
	* @param controller The controller to ping
	*/
	public void pingController(ControllerInfo controller)
		throws ManagementOperationFailedException
	{
		sendCommandToSpecific(controller, 57, new XDRvoid(),
			new ReturnCode(), false);
	}

	/** Quiesces a controller
	* @param controller The controller to be quiesced
	*/
	public void quiesceController(zaltevo.v0840api09.symbol.ControllerRef controller)
		throws ManagementOperationFailedException
	{
		sendCommand(93, controller, new ReturnCode(),
			true);
	}

	/**  Issues recreate snapshot command
	* @param snapVolume The SnapshotVolumeInfo object corresponding to the snapshot
	* @param warnThreshold The warning threshold to be set on the repository
	* @param extentStart The starting percent
	* @param extentSize The ending percent
	* @param repFullPolicy The Full policy for the repository
	* @param rollbackPriority The rollback priority to use during the
	 * recreation process
	 */
	public void recreateSnapshot (SnapshotVolumeInfo snapVolume,
		int warnThreshold,long extentStart,long extentSize,
		RepositoryFullPolicy repFullPolicy, int rollbackPriority)
		throws ManagementOperationFailedException
	{
		SnapshotParamsUpdateDescriptor inSnapshotParamsUdateDescriptor =
			new SnapshotParamsUpdateDescriptor();

		inSnapshotParamsUdateDescriptor.setSnapRef(snapVolume.getSnapshotRef());
		inSnapshotParamsUdateDescriptor.setWarnThreshold(warnThreshold);
		inSnapshotParamsUdateDescriptor.setExtentStart(extentStart);
		inSnapshotParamsUdateDescriptor.setExtentSize(extentSize);
		inSnapshotParamsUdateDescriptor.setRepFullPolicy(repFullPolicy);
		inSnapshotParamsUdateDescriptor.setRollbackPriority(rollbackPriority);
		// Same descriptor as setSnapshotParams but action 98 instead of 99.
		sendCommand(98,
			inSnapshotParamsUdateDescriptor,
			new ReturnCode(), true);
	}

	/** Loads the configuration of the storage array if it has changed
	*/
	public long refresh()
		throws ManagementOperationFailedException
	{
        ObjectBundle bundle = new ObjectBundle();
        StorageArrayInfo newConfiguration = null;
		long configGen = -100;

		Trace.println(0,
			"To get an object graph to compare.");

        // Fetched outside the lock; only the swap of the cached state is serialized.
        sendCommand(40, new XDRvoid(), bundle, false);

		// Kept even when the generation is unchanged, so getBundle always returns the latest
		// fetch.
		m_LastBundle = bundle;

		configGen = bundle.getConfigGeneration();

		synchronized (m_LockRefresh)
		{
			// The graph is rebuilt only when the generation differs. Generation, SA identifier and
			// graph change together under the lock.
			if (configGen != m_GraphConfigGeneration)
			{
				m_LastConfigGeneration = configGen;
				m_GraphConfigGeneration = configGen;

				if (Trace.isTracing(1))
				{
					Trace.println(1,
						new StringBuffer("Object graph config generation: ")
							.append(m_LastConfigGeneration).toString());
				}

				newConfiguration = new StorageArrayInfo(bundle);
				m_SaIdentifier = newConfiguration.getSaData().getSaId();
				m_StorageArrayInfo = newConfiguration;

				Trace.println(1,
					new StringBuffer("SAIdentifier: ")
						.append(Trace.bytesToString(m_SaIdentifier.getWorldWideName())).toString());
			}
			else
			{
				Trace.println(1,
					"Object graph is not stale. Using existing version of StorageArrayInfo");
			}
		}
		return m_LastConfigGeneration;
	}

	public long reloadObjectGraph()
		throws ManagementOperationFailedException
	{
        // Unlike refresh, this always rebuilds the graph, even when the generation is unchanged.
        ObjectBundle bundle = new ObjectBundle();
        StorageArrayInfo newConfiguration = null;

		Trace.println(0, "SAF About to reload object graph.");

        sendCommand(40, new XDRvoid(), bundle, false);

		m_LastBundle = bundle;

		synchronized (m_LockRefresh)
		{
			m_LastConfigGeneration = bundle.getConfigGeneration();
			m_GraphConfigGeneration = m_LastConfigGeneration;

			if (Trace.isTracing(1))
			{
				Trace.println(1,
					new StringBuffer("Object graph config generation: ")
						.append(m_LastConfigGeneration).toString());
			}

			newConfiguration = new StorageArrayInfo(bundle);
			m_SaIdentifier = newConfiguration.getSaData().getSaId();
			m_StorageArrayInfo = newConfiguration;

			if (Trace.isTracing(1))
			{
				Trace.println(1,
					new StringBuffer("SAIdentifier: ")
						.append(Trace.bytesToString(m_SaIdentifier.getWorldWideName())).toString());
			}
		}
		return m_LastConfigGeneration;
	}

	/** Removes a listener for StorageArrayEvents from the StorageArray
	* @param listener The listener
	*/
	public void removeStorageArrayListener(StorageArrayListener listener)
	{
		m_EventNotifier.removeStorageArrayListener(listener);
	}

	/** Remove (break) a volume copy set
	* @param volumeCopy The volume copy to be removed
	*/
	public void removeVolumeCopy(VolumeCopyInfo volumeCopy)
		throws ManagementOperationFailedException
	{
		SYMbolRef inRef = new VolumeCopyRef();
		inRef.setRefToken(volumeCopy.getReference().getRawRef());

		// a copy with status 4 is stopped first
		if (volumeCopy.getStatus().getValue() == VolumeCopyStatus.COPY_FAILED)
		{
			stopVolumeCopy(volumeCopy);
		}
		sendCommand(119, inRef, new ReturnCode(),
			true);
	}

	/** Renames the specified cluster
	* @param cluster The cluster to be relabeled
	* @param newLabel The new label
	*/
	public void renameCluster(ClusterInfo cluster, String newLabel)
		throws ManagementOperationFailedException
	{
		SYMbolRefWithUAL inRef = new SYMbolRefWithUAL();

		inRef.getRef().setRefToken(cluster.getClusterRef().getRefToken());
		inRef.getLabel().setValue(UnicodeTranslator.getBytes(newLabel));
		sendCommand(69, inRef, new ReturnCode(),
			true);
	}

	/** Renames a host
	* @param host The host to be renamed
	* @param newLabel The new label
	*/
	public void renameHost(HostInfo host, String newLabel)
		throws ManagementOperationFailedException
	{
		SYMbolRefWithUAL inRef = new SYMbolRefWithUAL();

		inRef.getRef().setRefToken(host.getHostRef().getRefToken());
		inRef.getLabel().setValue(UnicodeTranslator.getBytes(newLabel));
		sendCommand(71, inRef, new ReturnCode(), true);
	}

	/** Renames a host port
	* @param hostPort The host port to be renamed
	* @param newPortID The new host port ID
	* @param newLabel The new label
	*/
	public void renameHostPort(HostPortInfo hostPort, byte[] newPortID, String newLabel)
		throws ManagementOperationFailedException
	{

		HostPortRenameDescriptor inRef = new HostPortRenameDescriptor();

		inRef.setHostPortRef(hostPort.getHostPortRef());
		inRef.getHostPortName().setValue(newPortID);
		inRef.getLabel().setValue(UnicodeTranslator.getBytes(newLabel));
		sendCommand(75, inRef, new ReturnCode(), true);
	}

    /**  Resets the specified controller and waits for it to restart
    * @param cntlInfo The controller to reset
    * @param eventListener The listener to inform as to the state of
    * the reset operation
    */
    public void resetController(ControllerInfo cntlInfo, ResetCntrlEventListener eventListener)
		throws ManagementOperationFailedException
	{
        zaltevo.v0840api09.symbol.ControllerRef resetControllerRef = cntlInfo.getControllerRef();

		ResetCntrlEvent resetEvent = null;
		ReturnCode outref = new ReturnCode();
		SYMbolClient availableSc = null;
		SYMbolClient altSc = null;
		zaltevo.v0840api09.symbol.SAData origSAdata = new zaltevo.v0840api09.symbol.SAData();
		// Needs a loaded graph. Choosing the alternate below assumes exactly two controllers.
		ControllerInfo ctlInfos[] = m_StorageArrayInfo.getControllerInfos();

		// default to the preferred controller being cntlInfo
		ControllerInfo preferredController = cntlInfo;
		ControllerInfo tmpcntlInfos = null;

        zaltevo.v0840api09.sam.jal.ControllerInfo altController = null;

		Trace.println(1,
			"Entering SAF resetController()");

		try
		{
			// The path to the controller being reset is needed later to watch it reboot. Without
			// one, the baseline comes from another client and the reset ends in 1009.
			availableSc = findSYMbolClientFor(preferredController);
		}
		catch(ManagementOperationFailedException ex)
		{
			if (Trace.isTracing(1))
			{
				Trace.println(1,
                    new StringBuffer("SAF resetController -- No management ")
					.append("path for ").append(preferredController)
					.toString());
			}
			availableSc = null;
		}

		if (availableSc != null)
		{
			try
			{
				issueCommand(availableSc, 43,
					new XDRvoid(), origSAdata, false);
			}
			catch(ManagementOperationFailedException ex1)
			{
				Trace.println(1,
					"SAF resetController - exception in getting SAData from preferred " +
					"SYMbolclient");

				// With other than two controllers there is no alternate to read the baseline from.
				if (ctlInfos.length != 2)
				{
					altController = null;
					if (Trace.isTracing(79))
					{
						Trace.println(79,
                            "SAF resetController - Cannot " +
							"talk to the preferred controller and the " +
							"storage array has only one controller");
					}
					throw ex1;
				}
				// Of two controllers, picks the one that is not being reset.
				if (preferredController.getReference().equals(
                    ctlInfos[0].getReference()))
				{
					tmpcntlInfos = ctlInfos[1];
				}
				else
				{
					tmpcntlInfos = ctlInfos[0];
				}
				try
				{
					altSc = findSYMbolClientFor(tmpcntlInfos);
				}
				catch(ManagementOperationFailedException ex2)
				{
					Trace.println(79,
                        "SAF resetController - exception in " +
						"getting the other SYMbolclient");
					throw ex1;
				}
				try
				{
					issueCommand(altSc, 43,
						new XDRvoid(), origSAdata, false);
				}
				catch(ManagementOperationFailedException ex3)
				{
					Trace.println(79,
                        "SAF resetController - exception in " +
						"getting SAData from the other SYMbolclient");
					throw ex3;
				}
				// the baseline is the other controller's, so it cannot show
				// the reset controller's reboot
				availableSc = null;
			}
		}
		else
		{
			// No path to the reset controller: the baseline comes from the head client, and the
			// reset is still sent before the 1009 below.
			altSc = chooseSYMbolClient();
			try
			{
				issueCommand(altSc, 43,
					new XDRvoid(), origSAdata, false);
			}
			catch(ManagementOperationFailedException ex)
			{
				Trace.println(79,
                    "SAF resetController - exception in " +
					"getting SAData from the other SYMbolclient");
				throw ex;
			}
		}

		if (eventListener != null)
		{
			resetEvent = new ResetCntrlEvent(this, 0);
			eventListener.resetUpdated(resetEvent);
		}

	    try
		{
			// The reset goes through either controller, not necessarily the one being reset.
			sendCommand(92, resetControllerRef,
				outref, true);
		}
		catch(ManagementOperationFailedException ex)
		{
			Trace.println(79,
				"SAF resetController - exception in sending resetController commmand");
			throw ex;
		}

		if (eventListener != null)
		{
			// move to the next state
			resetEvent = new ResetCntrlEvent(this, 3);
			eventListener.resetUpdated(resetEvent);
		}

		// the reboot can only be watched through the reset controller's path
		if (availableSc == null)
		{
			Trace.println(79,
				"SAF resetController - No management path for checking reboot status");
			throw new ManagementOperationFailedException(
				new JALReturnCode(1009));
		}

		if (eventListener != null)
		{
			// move to the next state
			resetEvent = new ResetCntrlEvent(this, 1);
			eventListener.resetUpdated(resetEvent);
		}
		try
		{
			// newVersion may be null because only action 14 compares versions.
			waitForReboot(92, availableSc,
				null, origSAdata, null, null, null);
		}
		catch(ManagementOperationFailedException ex)
		{
			Trace.println(79,
				"SAF resetController - Wait for reboot timed out");
			// Any failure while waiting, not only a timeout, is reported as 1005.
			throw new ManagementOperationFailedException(
				new JALReturnCode(1005));
		}

		if (eventListener != null)
		{
			// move to the next state
			resetEvent = new ResetCntrlEvent(this, 2);
			eventListener.resetUpdated(resetEvent);
		}

		// update
		refresh();

		Trace.println(1,
			"Exiting SAF resetController()");

	}

	public void resetMel()
		throws ManagementOperationFailedException {
		sendCommand(16, new XDRvoid(),
			new ReturnCode(), true);
	}

	/**
	 * Changes the role of a remote mirror
	 */
	public void roleChangeMirror(MirrorProxyVolumeInfo remoteMirror,
		int newRole, boolean forceFlag)
		throws ManagementOperationFailedException
	{
		MirrorRoleChangeDescriptor descriptor = new MirrorRoleChangeDescriptor();
		descriptor.setMirrorProxy(remoteMirror.getMirrorProxyRef());
        descriptor.setToRole(new MirrorProxyRole(newRole));
		descriptor.setForced(forceFlag);
        sendCommand(111, descriptor,
			new ReturnCode(), true);
	}

	/** Runs diagnostics on the controller
	* @param controller The controller on which to run diagnostics
	* @param diagnosticsType The type of diagnostics to run
	* @param portNum The channel number
	* @param enableFCLoopback True, if the diagnostics should use
	* the data pattern
	* @param pattern The data pattern to use
	*/
	public RuntimeDiagResults runRunTimeDiagnostics(zaltevo.v0840api09.symbol.ControllerRef controller,
		RuntimeDiagTestID diagnosticsType,
		int portNum,
		boolean enableFCLoopback,
		byte[] pattern)
		throws ManagementOperationFailedException
	{
		RuntimeDiagResults diagnosticsResults = new RuntimeDiagResults();
		RuntimeDiagDescriptor descriptor = new RuntimeDiagDescriptor();
		descriptor.setControllerRef(controller);
		descriptor.setRuntimeDiagTestID(diagnosticsType);
		descriptor.setChannel(portNum);
		descriptor.setUsePattern(enableFCLoopback);
		descriptor.setPattern(pattern);
		sendCommand(91, descriptor,
			diagnosticsResults, true);
		return diagnosticsResults;
	}

	// Sends a command to either controller. If the controller is
	// unreachable or asks for the alternate, the other controller is
	// tried, and the exception thrown depends on the last controller slot.
	private SYMbolClient sendCommand(int action,
		XDRType input, XDRType output, boolean lockCheckRequired)
		throws ManagementOperationFailedException
	{
		// Starts on the head client. Codes 13 and 1000 move to the other controller once; any
		// other failure marks the current client bad and is rethrown.
		SYMbolClient sc = chooseSYMbolClient();
		boolean doingAlternate = false;
		boolean usedAlternate = false;
        int errorCode = 0;
		int cntlrSlot = SLOT_NOT_FOUND;

        JALReturnCode jalReturnCode = null;

		Trace.println(1,
			"SAF Sending command to either controller");
		while (true) {
			try {
				issueCommand(sc, action, input, output, lockCheckRequired);
				// The client that succeeded is returned so callers can pin later chunks to it or
				// learn which controller took the command.
				return sc;
			} catch (ManagementOperationFailedException ex) {
				errorCode = ex.getJALReturnCode().getValue();

				switch (errorCode) {
				// 13 redirects to the alternate controller. A second 13 there throws 1008 when the
				// last client sits in slot A, otherwise 1007. A missing alternate throws the 1010
				// or 1011 from chooseAlternateSYMbolClient.
				case 13:
					if (doingAlternate == true) {
                        cntlrSlot = findControllerSlotFor(sc);
						if (cntlrSlot == SLOT_A) {
							jalReturnCode = new JALReturnCode(1008);
							if (Trace.isTracing(79))
							{
								Trace.println(79,
									"SAF told to try alternate, but alternate " +
									"has already been tried, throwing " +
									"exception RETCODE_CNTLR_B_UNREACHABLE");
							}
						} else {
							jalReturnCode = new JALReturnCode(1007);
							if (Trace.isTracing(79)) {
								Trace.println(79,
									"SAF told to try alternate, but alternate " +
									"has already been tried, throwing " +
									"exception RETCODE_CNTLR_A_UNREACHABLE");
							}
						}
						throw new ManagementOperationFailedException(jalReturnCode);
					} else {
						sc = chooseAlternateSYMbolClient(sc);
						usedAlternate = true;
						doingAlternate = true;
						continue;
					}
				// 1000 rotates the bad client away from the head, so the next chooseSYMbolClient
				// starts elsewhere, then tries the alternate.
				case 1000:
					markSYMbolClientBad(sc);
					if (doingAlternate == true) {
						if (Trace.isTracing(1)) {
							Trace.println(1,
								new StringBuffer("SAF Alternate has been tried, so ")
									.append("both have failed - proc ")
									.append(action)
									.toString());
						}

						// Reached when a 13 redirect was not involved, so the raw 1000 is rethrown
						// instead of a slot-specific code.
						if (usedAlternate != true) {
							Trace.println(79,
									"SAF returning error - SYMBOL_SERVER_UNREACHABLE");
							throw ex;
						}
						cntlrSlot = findControllerSlotFor(sc);
						if (cntlrSlot == SLOT_B) {
							jalReturnCode = new JALReturnCode(1008);
							Trace.println(79,
								"SAF sendCommand throwing exception RETCODE_CNTLR_B_UNREACHABLE");
						} else {
							jalReturnCode = new JALReturnCode(1007);
							Trace.println(79,
								"SAF sendCommand throwing exception RETCODE_CNTLR_A_UNREACHABLE");
						}
						throw new ManagementOperationFailedException(jalReturnCode);
					} else {
						try {
							sc = chooseAlternateSYMbolClient(sc);
							doingAlternate = true;
							continue;
						} catch (ManagementOperationFailedException ex1) {
							cntlrSlot = findControllerSlotFor(sc);
							if (cntlrSlot == SLOT_B) {
								jalReturnCode = new JALReturnCode(1008);
								Trace.println(79,
									"SAF sendCommand throwing exception RETCODE_CNTLR_B_UNREACHABLE");
							} else {
								jalReturnCode = new JALReturnCode(1007);
								Trace.println(79,
                                    "SAF sendCommand throwing exception " +
                                    "RETCODE_CNTLR_A_UNREACHABLE");
							}
							throw new ManagementOperationFailedException(jalReturnCode);
						}
					}
				// Any other error also shifts the queue when the failing client is the head.
				default:
					// any other error
					markSYMbolClientBad(sc);
					throw ex;
                }
            }
		}
	}

	private void sendCommandToAll(int action,
		XDRType input, XDRType output, boolean lockCheckRequired)
		throws ManagementOperationFailedException {
		ManagementOperationFailedException ex2 = null;
        JALReturnCode jalReturnCode = null;
		SYMbolClient sc = null;
		SYMbolClient bsc = null;
        int cntlrSlot = SLOT_NOT_FOUND;

		// Every cached client gets the command. One client failing does not stop the others, and
		// only the last failure is reported.
		Enumeration enum1 = m_SymbolClientCache.elements();

		// A null enumeration is reported as no path to controller A.
		if (enum1 == null) {
			Trace.println(79,
				"SAF sendCommandToAll throwing exception JALReturnCode.RETCODE_NO_PATH_TO_CNTLR_A");
			throw new ManagementOperationFailedException(
				new JALReturnCode(1010));
		}

		if (Trace.isTracing(1)) {
			Trace.println(1,
				new StringBuffer("SAF Sending command ")
					.append(action)
					.append(" to ")
					.append(m_SymbolClientCache.size())
					.append(" SYMbolClient(s)").toString());
		}

		while (enum1.hasMoreElements()) {
			sc = (SYMbolClient)enum1.nextElement();

			try {
				issueCommand(sc, action, input, output, lockCheckRequired);
			} catch (ManagementOperationFailedException ex) {
				ex2 = ex;
				bsc = sc;
            }
		}

		if (ex2 != null) {
			// A 1000 from the last failing client becomes a slot code: B gives 1008, any other
			// slot 1007. Other codes are thrown unchanged.
			if (ex2.getJALReturnCode().getValue() == 1000) {
				cntlrSlot = findControllerSlotFor(bsc);
				if (cntlrSlot == SLOT_B) {
					jalReturnCode = new JALReturnCode(1008);
                    Trace.println(79, "SAF sendCommandToAll " +
						"throwing exception RETCODE_CNTLR_B_UNREACHABLE");
                } else {
					jalReturnCode = new JALReturnCode(1007);
					Trace.println(79, "SAF sendCommandToAll " +
						"throwing exception RETCODE_CNTLR_A_UNREACHABLE");
				}
				throw new ManagementOperationFailedException(jalReturnCode);
			}
			throw ex2;
		}
	}

	private void sendCommandToSpecific(ControllerInfo controller,
		int action, XDRType input, XDRType output, boolean lockCheckRequired)
		throws ManagementOperationFailedException {

		// No failover: a missing client throws 1010 or 1011, and only 1000 is mapped to a slot
		// code.
		SYMbolClient sc = findSYMbolClientFor(controller);
        JALReturnCode jalReturnCode = null;
		int cntlrSlot = SLOT_NOT_FOUND;

		if (Trace.isTracing(1)) {
			Trace.println(1,
				new StringBuffer("Sending command ")
					.append(action)
					.append(" to controller in slot ")
					.append(controller.getControllerSlotName())
					.toString());
        }

		try {
			issueCommand(sc, action, input, output, lockCheckRequired);
		} catch (ManagementOperationFailedException ex) {
			if (ex.getJALReturnCode().getValue() == 1000) {
				cntlrSlot = findControllerSlotFor(sc);
				if (cntlrSlot == SLOT_B) {
					jalReturnCode = new JALReturnCode(1008);
                    Trace.println(79, "SAF sendCommandToSpecific " +
						"throwing exception RETCODE_CNTLR_B_UNREACHABLE");
				} else {
                    jalReturnCode = new JALReturnCode(1007);
					Trace.println(79, "SAF sendCommandToSpecific " +
						"throwing exception RETCODE_CNTLR_A_UNREACHABLE");
				}
                throw new ManagementOperationFailedException(jalReturnCode);
			}
			throw ex;
		}
	}

	public void setBatteryParams(BatteryParamsUpdateDescriptor batteryParams)
		throws ManagementOperationFailedException {
		sendCommand(89, batteryParams, new ReturnCode(),
			true);
	}

	/** Updates the content of NVSRAM region for a controller
	* @param controller The controller to use
	* @param region The NVSRAM region to modify
	* @param offset The offset into the NVSRAM region at which to begin writing
	* @param regionData The data to write to the region
	*/
	public void setControllerNVSRAM(ControllerInfo controller, int region,
		int offset, byte[] regionData)
		throws ManagementOperationFailedException
	{
		NVSRAMUpdateDescriptor nvsramUpdateDescriptor = new NVSRAMUpdateDescriptor();
		nvsramUpdateDescriptor.setRegionId(new NVSRAMRegionId(region));
		nvsramUpdateDescriptor.setOffset(offset);
		nvsramUpdateDescriptor.setRegionData(regionData);
        sendCommandToSpecific(controller, 55,
			nvsramUpdateDescriptor, new ReturnCode(), true);
	}

	/**
	 * Sets the clock on every controller, but only if every controller in the graph has a
	 * management path. A failure after at least one success is reported as 1004.
	 */
	public void setControllerTime()
		throws ManagementOperationFailedException
	{
		XDRlong controllerSecs = null;

        SYMbolClient sc = null;

        ReturnCode outref = new ReturnCode();
		Vector sortedSymbolClients = new Vector();
        int goodCount = 0;
        boolean testup = false;

		// store the clients in reverse queue order
		sortedSymbolClients.setSize(m_SymbolClientCache.size());
		Enumeration enum1 = m_SymbolClientCache.elements();

		while (enum1.hasMoreElements()) {
			sc = (SYMbolClient)enum1.nextElement();
			sortedSymbolClients.setElementAt(sc,
					sortedSymbolClients.size() - 1 - goodCount);
			goodCount += 1;
		}

		// check for a path to every controller before setting the time
		ControllerInfo[] controllerInfos;
		controllerInfos = m_StorageArrayInfo.getControllerInfos();

        // Any controller without a client aborts with 1009 before any clock is touched.
        for (int i=0; i<controllerInfos.length; i++)
		{
			ManagementObjectReference checkItem =
				controllerInfos[i].getReference();

			enum1 = sortedSymbolClients.elements();

			while (enum1.hasMoreElements())
			{
				sc = (SYMbolClient)enum1.nextElement();

				if (sc.runsOn(checkItem))
				{
					testup = true;
				}
			}
			// if even one controller is not available
			// then the attempt to set the time should NOT be carried out
			if (!testup)
			{
				if (Trace.isTracing(79))
				{
					Trace.println(79,
						new StringBuffer("SAF did not have a management ")
							.append("path for controller ")
							.append(Trace.bytesToString(checkItem.getRawRef()))
							.toString());
				}
				throw new ManagementOperationFailedException(
					new JALReturnCode(1009));
			}
			testup = false;
		}

		controllerSecs = new XDRlong();

		// Whole seconds since the epoch from the local clock.
		controllerSecs.setValue((new Date()).getTime() / 1000);

		enum1 = sortedSymbolClients.elements();

		goodCount = 0;

		while (enum1.hasMoreElements())
		{
			sc = (SYMbolClient)enum1.nextElement();
			try
			{
				issueCommand(sc, 28,
					controllerSecs, outref, true);

				goodCount += 1;
			}
			catch (ManagementOperationFailedException ex)
			{
				// once one controller has been set, a failure leaves the
				// clocks out of sync
				if (goodCount > 0)
				{
					if (Trace.isTracing(79))
					{
						Trace.println(79,
							new StringBuffer("Clocks out of sync - controller ")
							.append(goodCount)
							.append(" returned MOF exception, code = ")
							.append(ex.getJALReturnCode().getValue()).toString());
					}
					throw new ManagementOperationFailedException(
						new JALReturnCode(1004));
				}
				else
				{
					// The first controller failed, so no clock changed and its error is thrown as
					// is.
					throw ex;
				}
			}
		}
	}

	/** Sets a controller state to active
	* @param controller The controller state to set to active
	*/
    public void setControllerToActive(ControllerInfo controller)
		throws ManagementOperationFailedException
	{
        zaltevo.v0840api09.symbol.ControllerRef controllerRef = new zaltevo.v0840api09.symbol.ControllerRef();

        controllerRef.setRefToken(controller.getReference().getRawRef());
		sendCommand(25, controllerRef,
			new ReturnCode(), true);
	}

	/** Sets a controller state to failed
	* @param controller The controller state to set to failed
	*/
    public void setControllerToFailed(ControllerInfo controller)
		throws ManagementOperationFailedException
	{
        zaltevo.v0840api09.symbol.ControllerRef controllerRef = new zaltevo.v0840api09.symbol.ControllerRef();

        controllerRef.setRefToken(controller.getReference().getRawRef());
		sendCommand(10, controllerRef,
			new ReturnCode(), true);
	}

	/** Sets the specified controller to optimal.
	* @param controller The controller to set to optimal
	*/
    public void setControllerToOptimal(ControllerInfo controller)
		throws ManagementOperationFailedException
	{
        zaltevo.v0840api09.symbol.ControllerRef controllerRef = new zaltevo.v0840api09.symbol.ControllerRef();

        controllerRef.setRefToken(controller.getReference().getRawRef());
		sendCommand(36, controllerRef,
			new ReturnCode(), true);
	}

	/** Forces a drive to failed state.
	* @param drive The drive to be failed
	*/
	public void setDriveToFailed(DriveInfo drive)
		throws ManagementOperationFailedException
	{

        SYMbolRef driveRef = new zaltevo.v0840api09.symbol.DriveRef();

		driveRef.setRefToken(drive.getReference().getRawRef());
		sendCommand(11, driveRef, new ReturnCode(),
			true);
	}

	/** Forces a drive to be optimal.
	* @param drive The drive to be optimized
	*/
	public boolean setDriveToOptimal(DriveInfo drive)
		throws ManagementOperationFailedException
	{

		SYMbolRef driveRef = new zaltevo.v0840api09.symbol.DriveRef();

		driveRef.setRefToken(drive.getReference().getRawRef());
		try
		{
			sendCommand(37, driveRef, new ReturnCode(),
                true);
		}
		catch (ManagementOperationFailedException ex)
		{
			// Code 14 returns true rather than failing; false means plain success.
			if (ex.getJALReturnCode().getValue() == 14)
			{
				return true;
			}
			throw ex;
		}
		return false;
	}

	public void setEnabledLazyUpdate(boolean val)
	{
		m_EnabledLazyUpdate = val;
	}

	/** Sets the host interface parameters for the specified controller
	* @param controller The controller to be updated
	* @param portName The name of the host interface port
	* @param desiredID The desired index into the array of host ports
	* for the "portName" host type
	*/
	public void setHostInterfaceParams(ControllerInfo controller, byte[] portName,
		int desiredID)
		throws ManagementOperationFailedException
	{
		InterfaceUpdateDescriptor inRef = new InterfaceUpdateDescriptor();
		inRef.getControllerRef().setRefToken(controller.getReference().getRawRef());
		inRef.setPortName(portName);
		inRef.setPreferredID(desiredID);
		sendCommand(35, inRef, new ReturnCode(),
			true);
	}

	/** Updates host port type on the controller
	* @param port The host port to be updated
	* @param portType The new port type (element of the
	* HostPortType enumeration)
	*/
	public void setHostPortType(HostPortInfo port, int portType)
		throws ManagementOperationFailedException
	{
		HostPortTypeUpdateDescriptor hostPortRef = new HostPortTypeUpdateDescriptor();

		hostPortRef.setHostPortTypeIndex(portType);
		if(port != null) {
			hostPortRef.setHostPortRef(port.getHostPortRef());
        } else {
			// A null port sends a 20-byte reference of zeros in place of a host port.
			hostPortRef.getHostPortRef().setRefToken(new byte[20]);
		}
		sendCommand(80, hostPortRef,
			new ReturnCode(), true);
	}

	/** Changes host specific NVSRAM settings of the selected controller
    * @param controller The specific controller to query
	* @param hostTypeIndex the specific host type
	* @param region The NVSRAM region to modify
	* @param offset The offset into the NVSRAM region at which to begin writing
	* @param nvsramData The value to write to the region
	*/
	public void setHostSpecificControllerNVSRAM(ControllerInfo controller,
		int hostTypeIndex,
		int region,
		int offset,
		byte[] nvsramData)
		throws ManagementOperationFailedException
	{
		HostSpecificNVSRAMUpdateDescriptor hostSpecificNVSRAMUpdateDescriptor =
			new HostSpecificNVSRAMUpdateDescriptor();
		hostSpecificNVSRAMUpdateDescriptor.setRegionId(new NVSRAMRegionId(region));
		hostSpecificNVSRAMUpdateDescriptor.setOffset(offset);
		hostSpecificNVSRAMUpdateDescriptor.setRegionData(nvsramData);
		hostSpecificNVSRAMUpdateDescriptor.setHostIndex(hostTypeIndex);
		sendCommandToSpecific(controller,
			88,
			hostSpecificNVSRAMUpdateDescriptor, new ReturnCode(), true);
	}

	/**
	 * Sets the synchronization priority of a remote mirror
	 */
	public void setMirrorSyncPriority(
		MirrorProxyVolumeInfo remoteMirror, int syncPriority)
		throws ManagementOperationFailedException {
		MirrorSyncPriorityDescriptor descriptor = new MirrorSyncPriorityDescriptor();
		descriptor.setMirrorProxy(remoteMirror.getMirrorProxyRef());
		descriptor.setSyncPriority(new MirrorSyncPriority(syncPriority));
		sendCommand(108, descriptor,
			new ReturnCode(), true);
	}

	/** Sets the network parameters on the specified controller
	* @param controller The controller to be updated
	* @param macAddress The name of the interface which is to be modified
	* @param portNumber The channel of the interface which is to be modified
	* @param ipAddress The new IP address to assign to this interface
	* @param gatewayAddress The new gateway address to assign to this interface
	* @param subnetMask The new subnet mask to assign to this interface
	*/
	public boolean setNetworkParameters(ControllerInfo controller,
		String macAddress, int portNumber,
		int ipAddress, int gatewayAddress, int subnetMask)
		throws ManagementOperationFailedException {

        EthernetParamsUpdateDescriptor descriptor = new EthernetParamsUpdateDescriptor();
        descriptor.setControllerRef(controller.getControllerRef());
		descriptor.setInterfaceName(macAddress);
		descriptor.setChannel(portNumber);
		descriptor.setIp(ipAddress);
		descriptor.setGatewayIp(gatewayAddress);
		descriptor.setSubnetMask(subnetMask);
		try
		{
            sendCommandToSpecific(controller,
                125, descriptor, new ReturnCode(),
                true);
		}
		catch(ManagementOperationFailedException ex)
		{
			// Code 14 returns true rather than failing. The command goes only to the given
			// controller.
			if (ex.getJALReturnCode().getValue() ==
				14) {
				return true;
			}
			throw ex;
		}
		return false;
	}

	/** Sets the PasswordEntry object that will be informed whenever
	* the SA Password is invalid (not matching).  A PasswordEntry
	* object must be set before password prompting will happen.
	* @param pentry The password entry object which is notified
	* of password mismatches
	*/
	public void setPasswordEntry(PasswordEntry pentry) {
		m_PasswordEntry = pentry;
	}

    /**
     * Sets the baseline for Read Link Status diagnostics.
     */
    public void setReadLinkStatusBaseline()
        throws ManagementOperationFailedException {

        sendCommand(103,
            new XDRvoid(), new ReturnCode(), true);
    }

	/** Enables or disables rlogin capability for the specified
	* network interface
	* @param controller The controller on which to enable or disable rlogin
	* @param macAddress The name of the interface which is to be modified
	* @param portNumber The channel of the interface which is to be modified
	* @param enable If rlogin capability should be enabled or disabled
	*/
	public void setRloginCapability(ControllerInfo controller,
		String macAddress, int portNumber, boolean enable)
		throws ManagementOperationFailedException
	{
		RloginUpdateDescriptor descriptor = new RloginUpdateDescriptor();
        descriptor.setControllerRef(controller.getControllerRef());
		descriptor.setInterfaceName(macAddress);
		descriptor.setChannel(portNumber);
		descriptor.setEnableRlogin(enable);
		try
		{
            sendCommand(126, descriptor, new ReturnCode(),
                true);
		}
		catch(ManagementOperationFailedException ex)
		{
			// Code 14 is treated as success here too. The command may go to either controller.
			if (ex.getJALReturnCode().getValue() ==
				14) {
				return;
			}
			throw ex;
		}
		return;
	}

	/** Modify the storage array cache block and flush parameters
	* @param cacheParams The parameters with which to configure the cache
	*/
	public void setSACacheParams(SACache cacheParams)
		throws ManagementOperationFailedException
	{
		SACacheParamsUpdateDescriptor updateDescriptor = new SACacheParamsUpdateDescriptor();
		updateDescriptor.setCacheBlkSize(cacheParams.getCacheBlkSize());
		updateDescriptor.setDemandFlushAmount(cacheParams.getDemandFlushAmount());
		updateDescriptor.setDemandFlushThreshold(cacheParams.getDemandFlushThreshold());
		sendCommand(26, updateDescriptor,
			new ReturnCode() , true);
	}

	/** Sets the system-wide Media Scan period
	* @param scanperiod The period of the media scan
	*/
	public void setSAMediaScanPeriod(int scanperiod)
		throws ManagementOperationFailedException
	{
		XDRint period = new XDRint();

		period.setValue(scanperiod);
		sendCommand(47, period, new ReturnCode(),
			true);
	}

	/** Sets the storage array password
	* @param oldPassStr The existing password for the storage array
	* @param newPassStr The new password to assign to the storage array
	*/
	public void setSAPassword(String oldPassStr, String newPassStr)
		throws ManagementOperationFailedException
	{
		ReturnCode inreply = new ReturnCode();
		String savedPassword = new String();
		EncryptedPassword encryptedPassword = new EncryptedPassword();
		PKCS5EncryptionData p5ed = encryptedPassword.getPkcs5Data();
		PBE pbeCipher = new PBE();
		SecureRandom rand = new SecureRandom();
		byte[] randByte = new byte[SALT_LENGTH];
		// The current password is kept so it can be restored if the change is refused.
		savedPassword = m_Password;
		// The change must authenticate with the old password, so it becomes the current one for
		// the duration.
		m_Password = oldPassStr;

		// A fresh 8-byte salt on every call.
		rand.nextBytes(randByte);
		try
		{
			// The key comes from the old password with 1000 iterations and encrypts the new one.
			// The salt and iteration count go along with the ciphertext.
			pbeCipher.init(true, UnicodeTranslator.getBytes(m_Password),
				randByte, PBE_ITERATIONS);
        }
		catch(NoSuchAlgorithmException ex)
		{
			Trace.println(79,
				"SAF setSAPassword throwing exception RETCODE_ENCRYPTION_ALGORITHM_ERROR");
			throw new ManagementOperationFailedException(new JALReturnCode(
				1002));
        }
		encryptedPassword.setType(new EncryptionType(EncryptionType.ENCRYPT_PKCS5_SHA1_DES));
		p5ed.setIterations(PBE_ITERATIONS);
		p5ed.setSalt(randByte);
        p5ed.setCipherText(pbeCipher.crypt(UnicodeTranslator.getBytes(newPassStr)));
		try
		{
			// issueCommand does not prompt on a wrong password for action 56, so a wrong old
			// password fails here.
			sendCommand(56, encryptedPassword,
				new ReturnCode(), true);
		}
		catch (ManagementOperationFailedException ex)
		{
			m_Password = savedPassword;
			throw ex;
		}
        // Later commands authenticate with the new password only after the controller accepts it.
        m_Password = new String(newPassStr);
	}

	/** Sets tray positions for multi-enclosure storage arrays
	* @param positions The set of positions to be assigned
	*/
	public void setSATrayPositions(TrayPosition[] positions)
		throws ManagementOperationFailedException {
		TrayPositionList trayPositionList = new TrayPositionList();

        TrayPosition[] trayPositionArray = new TrayPosition[positions.length];
		trayPositionList.setTrayPosition(trayPositionArray);

		for (int i = 0; i < positions.length; i++) {
			trayPositionArray[i] = new TrayPosition(positions[i]);
		}
		sendCommand(45, trayPositionList,
			new ReturnCode(), true);
	}

	/** Sets the user assigned label for the storage array
	* @param userLabel The string to use for the user label
	*/
	public void setSAUserLabel(String userLabel)
		throws ManagementOperationFailedException
	{
		UserAssignedLabel userAssignedLabel = new UserAssignedLabel();
		userAssignedLabel.setValue(UnicodeTranslator.getBytes(userLabel));
		sendCommand(27, userAssignedLabel,
			new ReturnCode(), true);
	}

	public void setServiceBroker(ServiceBroker val) {
		m_ServiceBroker = val;
	}

	public void setSnapshotParams(SnapshotVolumeInfo snapVolume,
		int warnThreshold,
		long extentStart,
		long extentSize,
		RepositoryFullPolicy repFullPolicy,
		int rollBackPriority)
		throws ManagementOperationFailedException
	{
		SnapshotParamsUpdateDescriptor params =
			new SnapshotParamsUpdateDescriptor();
		params.setSnapRef(snapVolume.getSnapshotRef());
		params.setWarnThreshold(warnThreshold);
		params.setExtentStart(extentStart);
		params.setExtentSize(extentSize);
		params.setRepFullPolicy(repFullPolicy);
		params.setRollbackPriority(rollBackPriority);
		sendCommand(99, params,
			new ReturnCode(), true);
	}

	public void setSnapshotUserLabel(SnapshotVolumeInfo snapVolume,
		String label)
		throws ManagementOperationFailedException
	{
        VolumeLabelUpdateDescriptor params = new VolumeLabelUpdateDescriptor();
        UserAssignedLabel newLabel = new UserAssignedLabel();
		params.getVolumeRef().setRefToken(snapVolume.getReference().getRawRef());
		newLabel.setValue(UnicodeTranslator.getBytes(label));
		params.setLabel(newLabel);
		sendCommand(31, params, new ReturnCode(),
			true);
	}

	/** Sets volume transfer alert delay period in minutes
	* @param delayPeriod the delay period in minutes
	*/
	public void setVolXferAlertDelayPeriod(int delayPeriod)
		throws ManagementOperationFailedException
	{
		final int secondsInMinute = 60;
		XDRint delayPeriodSecs = new XDRint();

		// the value is sent to the controller in seconds
		delayPeriodSecs.setValue(delayPeriod * secondsInMinute);
		sendCommand(127,
			delayPeriodSecs, new ReturnCode(), true);
	}

	/** Sets the cache parameters for a specific virtual disk
	* @param volumeInfo The virtual disk to be updated
	* @param cacheParams The new cache parameters for the virtual disk
	*/
	public void setVolumeCacheParams(VolumeInfo volumeInfo,
		VolumeCache cacheParams)
		throws ManagementOperationFailedException
	{
		VolumeCacheParamsUpdateDescriptor descriptor =
            new VolumeCacheParamsUpdateDescriptor();

		descriptor.getVolumeRef().setRefToken(volumeInfo.getReference().getRawRef());
		descriptor.setCwob(cacheParams.getCwob());
		descriptor.setMirrorEnable(cacheParams.getMirrorEnable());
		descriptor.setReadCacheEnable(cacheParams.getReadCacheEnable());
		descriptor.setWriteCacheEnable(cacheParams.getWriteCacheEnable());
		descriptor.getCacheFlushModifier().setValue(cacheParams.getCacheFlushModifier().getValue());
		descriptor.setReadAheadMultiplier(cacheParams.getReadAheadMultiplier());
		sendCommand(29, descriptor,
			new ReturnCode(), true);
	}

	public void setVolumeCopyParams(VolumeCopyInfo volxfer,
		VolumeCopyPriority newPriority, boolean targetReadOnly)
		throws ManagementOperationFailedException
	{
		VolumeCopyParamsUpdateDescriptor params = new VolumeCopyParamsUpdateDescriptor();

		params.setVolCopyRef(volxfer.getVolcopyRef());
		params.setCopyPriority(newPriority);
		params.setIdleTargetWriteProt(targetReadOnly);
		sendCommand(120, params,
			new ReturnCode(), true);
	}

	/** Sets the specified volume group to an "Offline" state
	* @param volGroup The VolumeGroupInfo object to take "Offline"
	*/
	public void setVolumeGroupToOffline(VolumeGroupInfo volGroup)
		throws ManagementOperationFailedException
	{
		SYMbolRef inRef = new VolumeGroupRef();
		inRef.setRefToken(volGroup.getReference().getRawRef());
		sendCommand(17, inRef,
			new ReturnCode(), true);
	}

	/** Sets the specified volume group to an "Online" state
	* @param volGroup The VolumeGroupInfo object to take "Online"
	*/
	public void setVolumeGroupToOnline(VolumeGroupInfo volGroup)
		throws ManagementOperationFailedException
	{
		SYMbolRef inRef = new VolumeGroupRef();
		inRef.setRefToken(volGroup.getReference().getRawRef());
		sendCommand(18, inRef,
			new ReturnCode(), true);
	}

	/** Sets media scan parameters for a specific virtual disk
	* @param volInfo The virtual disk to be updated
	* @param params The media scan parameters for the virtual disk
	*/
	public void setVolumeMediaScanParams(VolumeInfo volInfo, VolumeMediaScanParams params)
		throws ManagementOperationFailedException
	{

		VolumeMediaScanParamsUpdateDescriptor desc =
			new VolumeMediaScanParamsUpdateDescriptor();

		VolumeMediaScanParams newParams = desc.getNewParams();

		desc.getVolumeRef().setRefToken(volInfo.getReference().getRawRef());

		newParams.setEnable(params.getEnable());
		newParams.setParityValidationEnable(
			params.getParityValidationEnable());

		sendCommand(46,
			desc, new ReturnCode(), true);
	}

	/** Sets parameters on the specified volume
	* @param volumeInfo The VolumeInfo object representing the volume to be updated
	* @param reconPriority The new recon priority to assign to the volume
	*/
	public void setVolumeParams(VolumeInfo volumeInfo, int reconPriority)
		throws ManagementOperationFailedException
	{
		VolumeParamsUpdateDescriptor volParams = new VolumeParamsUpdateDescriptor();
		volParams.getVolumeRef().setRefToken(volumeInfo.getReference().getRawRef());
		volParams.setReconPriority(reconPriority);
		sendCommand(30, volParams,
			new ReturnCode(), true);
	}

	/** Sets the user assigned label for the specified volume
	* @param volInterface The volume for which label will be changed
	* @param label The user assigned label to set
	*/
	public void setVolumeUserLabel(VolumeInterface volInterface,
		String label)
		throws ManagementOperationFailedException
	{
		VolumeLabelUpdateDescriptor params = new VolumeLabelUpdateDescriptor();
		params.getVolumeRef().setRefToken(volInterface.getReference().getRawRef());
        UserAssignedLabel newLabel = new UserAssignedLabel();
		newLabel.setValue(UnicodeTranslator.getBytes(label));

		params.setLabel(newLabel);
		sendCommand(31, params, new ReturnCode(),
			true);
	}

	public void specifyPassword(String password) {
		m_Password = new String(password);
	}

	private void startAsyncEventNotifier()
		throws ManagementOperationFailedException {
		// The object graph is loaded synchronously, before the thread starts.
		m_EventNotifier = new AsyncEventNotifier(this);
		m_EventNotifier.loadObjectGraph();

        m_RecoveryProfileMgr = new RecoveryProfileMgr(this, m_EventNotifier);

		m_AENThread = new Thread(m_EventNotifier);
		// A daemon thread, so it does not keep the JVM alive.
		m_AENThread.setDaemon(true);
		try
		{
			// The default name "Thread-N" loses its 7-character prefix; for example, "Thread-3"
			// becomes "AEN-3". If renaming is refused, the default name stays.
			m_AENThread.setName(
				new StringBuffer("AEN-").append(
					m_AENThread.getName().substring(7)).toString());
		}
		catch (SecurityException se)
		{
			Trace.println(79, "startAsyncEventNotifier unable " +
				"to set thread name");
			Trace.printStackTrace(79, se);
		}

		m_AENThread.start();
	}

	public void startChannelIdentification(int channel)
		throws ManagementOperationFailedException
	{
		XDRint painfulInt = new XDRint();
		painfulInt.setValue(channel);
		// Any running identification is stopped first. stopIdentification tolerates one
		// unreachable controller.
		stopIdentification();
		sendCommand(114, painfulInt,
            new ReturnCode(), false);
	}

	/** Causes the LEDs on the specified drives to blink
	* @param drives The set of drives which should have their LEDs blinked
	*/
	public void startDriveIdentification(DriveInfo[] drives)
		throws ManagementOperationFailedException
	{
		DriveRefList driveReferenceList = new DriveRefList();

        DriveRef[] driveRefList = null;
        zaltevo.v0840api09.symbol.DriveRef[] driveRef = new zaltevo.v0840api09.symbol.DriveRef[drives.length];
		driveReferenceList.setDriveRef(driveRef);

		for (int i = 0; i < driveRef.length; i++)
        {
            driveRef[i] = new zaltevo.v0840api09.symbol.DriveRef();
			driveRef[i].setRefToken(drives[i].getReference().getRawRef());
		}

		stopIdentification();
		sendCommand(33, driveReferenceList,
            new ReturnCode(), false);
	}

	public void startDriveReconstruction(DriveInfo targetDrive)
		throws ManagementOperationFailedException
	{
		SYMbolRef inRef = new zaltevo.v0840api09.symbol.DriveRef();
		inRef.setRefToken(targetDrive.getReference().getRawRef());
		sendCommand(19, inRef,
			new ReturnCode(), true);
	}

	public void startSAIdentification()
		throws ManagementOperationFailedException
	{
		stopIdentification();
		sendCommand(32, new XDRvoid(),
			new ReturnCode(), false);
	}

	/**
	 * Starts mirror synchronization
	 */
	public void startSyncMirror(MirrorProxyVolumeInfo remoteMirror)
		throws ManagementOperationFailedException {
		sendCommand(113, remoteMirror.getMirrorProxyRef(),
			new ReturnCode(), true);
	}

    /** Sends a "locate tray" command to the specified enclosures
	* @param trays The trays to be identified
	*/
	public void startTrayIdentification(TrayRef[] trays)
		throws ManagementOperationFailedException {

        TrayRefList list = new TrayRefList();
		list.setTrayRef(trays);
		stopIdentification();
		sendCommand(115, list,
			new ReturnCode(), false);
    }

	public void startVGIdentification(VolumeGroupInfo volGroup)
		throws ManagementOperationFailedException
	{
        ManagementObjectReference moRef = null;
        DriveInfo drives[] = null;
        Vector<DriveInfo> foundDrives = null;
        DriveInfo[] targets = null;
        DriveInfo tmpDrive = null;
        ManagementObjectReference groupRef = volGroup.getReference();
        VolumeGroupInfo vGroup = null;
        foundDrives = new Vector<DriveInfo>();
		if (m_StorageArrayInfo != null)
		{
			drives = m_StorageArrayInfo.getDriveInfos();
		}
		if (drives != null)
		{
			for (int i = 0; i < drives.length; i++)
			{
				tmpDrive = drives[i];
				vGroup = tmpDrive.getVolumeGroupInfo();
				// Drives without a volume group are skipped.
				if (vGroup == null) {
					continue;
				}

				if (groupRef.equals(vGroup.getReference()))
				{
					foundDrives.addElement(tmpDrive);
					if (Trace.isTracing(1))
					{
						Trace.println(1,
							new StringBuffer("SAF VG contains drive ")
								.append(tmpDrive.getSerialNumber())
								.toString());
					}
				}
			}
		}
		// With no matching drives or no graph, an empty drive list is still sent after stopping
		// identification.
		targets = new DriveInfo[foundDrives.size()];
		foundDrives.copyInto(targets);
		startDriveIdentification(targets);
	}

	public void startVolumeCopy(VolumeCopyInfo volCopyInfo)
		throws ManagementOperationFailedException
	{
		SYMbolRef inRef = new VolumeCopyRef();

		inRef.setRefToken(volCopyInfo.getReference().getRawRef());

		// a copy with status 4 is stopped before it is restarted
		if (volCopyInfo.getStatus().getValue() == VolumeCopyStatus.COPY_FAILED)
		{
			stopVolumeCopy(volCopyInfo);
		}
		sendCommand(121,
			inRef, new ReturnCode(), true);
	}

	public void startVolumeCopyWithReference(SYMbolRef symbRef)
		throws ManagementOperationFailedException
	{
		sendCommand(121,
			symbRef, new ReturnCode(), true);
	}

	/** Initiates the specified volume expansion
	* @param targetVolume The volume which will be expanded
	* @param drivesToAdd The list of drives to add
	* @param newVolCapacity New capacity requested
	*/
	public void startVolumeExpansion(VolumeInfo targetVolume,
		DriveInfo[] drivesToAdd, long newVolCapacity)
		throws ManagementOperationFailedException
	{
        VolumeExpansionDescriptor inDVERequestData = new VolumeExpansionDescriptor();
        zaltevo.v0840api09.symbol.DriveRef[] drivesArray = null;

		inDVERequestData.getVolumeRef().setRefToken(targetVolume.getReference().getRawRef());

		// A null drive array is allowed and sends a null drive list.
		if (drivesToAdd != null)
		{
            drivesArray = new zaltevo.v0840api09.symbol.DriveRef[drivesToAdd.length];

			for (int i = 0; i < drivesArray.length; i++)
			{
                drivesArray[i] = new zaltevo.v0840api09.symbol.DriveRef();
                drivesArray[i].setRefToken(drivesToAdd[i].getReference().getRawRef());
				if (Trace.isTracing(0))
				{
					Trace.println(0,
						drivesToAdd[i].toString());
				}
			}
			Trace.println(0, "End of drive list.");
		}
		else
		{
			Trace.println(0, "Empty drive list.");
		}

		inDVERequestData.setDriveRef(drivesArray);
		inDVERequestData.setNewCapacity(newVolCapacity);

		sendCommand(95, inDVERequestData,
			new ReturnCode(), true);
	}

	/**
	 * Starts formatting the specified volume.
	 */
	public void startVolumeFormat(VolumeInfo dataVolume)
		throws ManagementOperationFailedException {
		SYMbolRef dataVolRef = new VolumeRef();
		dataVolRef.setRefToken(dataVolume.getReference().getRawRef());
		sendCommand(12, dataVolRef,
			new ReturnCode(), true);
	}

	/** Starts a defragmentation operation on the specified volume group
    * @param volGroup The volume group which is to be defragmented
	*/
	public void startVolumeGroupDefrag(VolumeGroupInfo volGroup)
		throws ManagementOperationFailedException
	{
		SYMbolRef inRef = new VolumeGroupRef();
		inRef.setRefToken(volGroup.getReference().getRawRef());
		sendCommand(20, inRef,
			new ReturnCode(), true);
	}

	/** Expands the volume group by the drives specified
	* @param volGroup The volume group which is to be expanded
	* @param drivesToAdd The list of drives to add to the volume group
	*/
	public void startVolumeGroupExpansion(VolumeGroupInfo volGroup,
		DriveInfo[] drivesToAdd)
		throws ManagementOperationFailedException {

		VolumeGroupExpansionDescriptor inDVERequestData =
			new VolumeGroupExpansionDescriptor();

        DriveRef[] drivesArray = null;

        inDVERequestData.getVolumeGroupRef().setRefToken(volGroup.getReference().getRawRef());

		// With level-0 tracing on, the group's first volume is read for the message, so the group
		// must hold at least one volume.
		if (Trace.isTracing(0))
		{
			Trace.println(0, new StringBuffer(
				"Issuing Start Volume Expansion on Vol Group associated" +
				" with Volume ")
					.append(m_StorageArrayInfo.getVolumeInfosInVolGroup(
						volGroup.getVolumeGroupRef())[0].getUserAssignedLabel())
					.toString());

			Trace.println(0, "Drives added: ");
		}
        zaltevo.v0840api09.symbol.DriveRef[] cDrivesArray = new zaltevo.v0840api09.symbol.DriveRef[drivesToAdd.length];
		inDVERequestData.setDriveRef(cDrivesArray);
		for (int i = 0; i < cDrivesArray.length; i++)
		{
            cDrivesArray[i] = new zaltevo.v0840api09.symbol.DriveRef();
            cDrivesArray[i].setRefToken(drivesToAdd[i].getReference().getRawRef());
			if (Trace.isTracing(0))
			{
				Trace.println(0,
					drivesToAdd[i].toString());
			}
		}
		Trace.println(0, "End of drive list.");

		sendCommand(21,
			inDVERequestData, new ReturnCode(), true);
	}

	/**
	 * Sends parity check started signal to controller.
	 */
	public boolean startVolumeParityCheck(VolumeInfo dataVolume)
		throws ManagementOperationFailedException
	{
		SYMbolRef dataVolRef = new VolumeRef();

		dataVolRef.setRefToken(dataVolume.getReference().getRawRef());
		try
		{
			sendCommand(58,
				dataVolRef,
				new ReturnCode(), true);
		}
		catch (ManagementOperationFailedException ex)
		{
			// Code 14 returns true rather than failing; false means plain success.
			if (ex.getJALReturnCode().getValue() == 14)
			{
				return true;
			}
			throw ex;
		}
		return false;
	}

	/** RAID Migration moves the data from one RAID layout to another
	* @param newRaidLevel The new RAID level to use for the migration
	* @param volGrpToBeMigrated The volume group to migrate to a new RAID layout
	*/
	public void startVolumeRAIDMigration(RAIDLevel newRaidLevel,
                                         VolumeGroupInfo volGrpToBeMigrated)
		throws ManagementOperationFailedException
	{
        VolumeRAIDMigrationDescriptor raidDescriptor = new VolumeRAIDMigrationDescriptor();
        raidDescriptor.getNewRaidLevel().setValue(newRaidLevel.getValue());
		raidDescriptor.getVolumeGroupRef().setRefToken(volGrpToBeMigrated.getReference().getRawRef());
		sendCommand(22, raidDescriptor,
			new ReturnCode(), true);
	}

	/** Changes the volume segment sizing
	* @param newSegSize The new segement size to be used
	* @param VolToChange The volume to be changed
	*/
	public void startVolumeSegmentSizing(int newSegSize, VolumeInfo VolToChange)
		throws ManagementOperationFailedException
	{
        VolumeSegmentSizingDescriptor

			inDVASParamsRequestData = new VolumeSegmentSizingDescriptor();
		inDVASParamsRequestData.setNewSegmentSize(newSegSize);
		inDVASParamsRequestData.getVolumeRef().setRefToken(VolToChange.getReference().getRawRef());
		sendCommand(23,
			inDVASParamsRequestData,
			new ReturnCode(), true);
	}

	/** Stops identification of all devices currently being identified
	*/
	public void stopIdentification()
		throws ManagementOperationFailedException
	{
		try
		{
			sendCommandToAll(34, new XDRvoid(),
				new ReturnCode(), false);
		}
		catch(ManagementOperationFailedException ex) {
			int retCode;
			retCode = ex.getJALReturnCode().getValue();
			// One unreachable controller does not fail the stop, so start*Identification can call
			// this first.
			if (retCode == 1007 ||
				retCode == 1008) {
				return;
			}
			throw ex;
		}
	}

	public void stopVolumeCopy(VolumeCopyInfo volCopyInfo)
		throws ManagementOperationFailedException
	{
		SYMbolRef inRef = new VolumeCopyRef();

		inRef.setRefToken(volCopyInfo.getReference().getRawRef());
		sendCommand(122, inRef,
			new ReturnCode(), true);
	}

	/** Un-quiesces a controller
	* @param controller The controller to be unquiesced
	*/
	public void unQuiesceController(zaltevo.v0840api09.symbol.ControllerRef controller)
		throws ManagementOperationFailedException
	{
		sendCommand(94, controller, new ReturnCode(),
			true);
	}

	// Polls each controller until it reports a new boot time (and for a
	// controller firmware download, the new version) or the timeout expires
	private void waitForReboot(int action,
                               SYMbolClient preferredSymbolClient,
                               SYMbolClient otherSymbolClient,
                               zaltevo.v0840api09.symbol.SAData preFwDownloadSAData,
                               zaltevo.v0840api09.symbol.SAData postFwDownloadSAData,
                               DownloadEventListener listener,
                               byte[] newVersion)
		throws ManagementOperationFailedException
	{
        // Polls each controller with action 43 every REBOOT_POLL ms until its boot time changes
        // (for action 14, also its version) or its deadline passes. A class mismatch (1003) also
        // counts as rebooted. With two controllers the preferred one is waited on first.
        SYMbolClient sc = null;
        zaltevo.v0840api09.symbol.SAData postSAData = new zaltevo.v0840api09.symbol.SAData();
        zaltevo.v0840api09.symbol.SAData preSAData = null;
        long timeout = 0;
        boolean success = true;
		JALReturnCode jalReturnCode = null;
        int cntlrFinished = 0;
        int cntlrsNeeding = 1;

        cntlrsNeeding = otherSymbolClient == null ? 1 : 2;

        if (cntlrsNeeding == 1)
		{
			timeout = REBOOT_TIMEOUT_1 * 1000;
			sc = preferredSymbolClient;
			preSAData = preFwDownloadSAData;
        }
		else
		{
			timeout = REBOOT_TIMEOUT_2 * 1000;
			sc = preferredSymbolClient;
			preSAData = preFwDownloadSAData;
		}

		if (Trace.isTracing(1))
		{
			Trace.println(1,
				new StringBuffer("SAF Entered waitForReboot - there are ")
					.append(cntlrsNeeding)
					.append(" controllers.")
					.toString());
		}
		for (int i = 0; i < cntlrsNeeding; i++) {
			// when finished with controller 1, replace the preferred
			// symbol client with the alternate and continue.

			if (listener != null) {
				listener.downloadUpdate(
					new DownloadEvent(1,
						cntlrFinished, 0));
			}
			// Turns the relative timeout into an absolute deadline at the start of each
			// controller's wait. 900 s gives 900000 ms, about 90 polls at 10 s.
			timeout += System.currentTimeMillis();
			while (true) {
				success = true;

				try {
					issueCommand(sc, 43, new XDRvoid(),
						postSAData, false);
				} catch (ManagementOperationFailedException ex1) {

					Trace.printStackTrace(79, ex1);

					// After new firmware a class mismatch is expected and means the controller is
					// back, so this controller is done.
					if (ex1.getJALReturnCode().getValue() ==
						1003) {
						// expected exception occurred
						if (listener != null) {
							// notify as flow control
							listener.downloadUpdate(
								new DownloadEvent(1,
									cntlrFinished, 100));
						}
						break;
					}
					// all other exceptions are non-fatal and should cause the
					// continuance of the loop until either a timeout has
					// occurred or a class mismatch is received.
					success = false;
					Trace.println(1,
                        "SAF Controller did not respond");
				}

				// only the check the reboot state when the controller has
				// responded
				if (success) {
					Trace.println(1,
						"SAF Controller responded");

					// Runs only on a successful poll, so postSAData is fresh.
					if (isRebootComplete(action,
										 newVersion,
                                         preSAData,
										 postSAData)) {
						// test controller has been successfully rebooted
						Trace.println(1,
                            "SAF " +
							"Reboot is complete");
						if (listener != null)
						{
							listener.downloadUpdate(
								new DownloadEvent(1,
									cntlrFinished, 100));
						}
						break;
					}
				} // repeat if the controller is still down
                Trace.println(1,
					"SAF " +
					"Reboot is not complete");

				// reboot has not been completed, check to see if timedout.
				if (System.currentTimeMillis() >= timeout) {
					Trace.println(0,
						"SAF Exceeded timeout waiting for reboot");
					// Clears the download lock before throwing; callers clear it again.
					m_LockDownload.clearLock();
					// Configuration clears (action 49) get their own timeout codes: 1012 for the
					// first controller, 1013 for the second. Everything else uses 1005 or 1006.
					if (action == 49) {
						if (cntlrFinished == 0) {
							jalReturnCode = new JALReturnCode(1012);
							Trace.println(79,
								"SAF " +
                                "waitForReboot throwing exceptn " +
                                "RETCODE_CLEAR_SA_CFG_TIMEOUT_CNTLR1");
						} else {
							jalReturnCode = new JALReturnCode(1013);
							Trace.println(79,
								"SAF " +
								"waitForReboot throwing exceptn " +
								"RETCODE_CLEAR_SA_CFG_TIMEOUT_CNTLR2");
						}
						throw new ManagementOperationFailedException(jalReturnCode);
					}

					if (cntlrFinished == 0)
					{
						jalReturnCode = new JALReturnCode(1005);
						Trace.println(79,
                            "SAF " +
                            "waitForReboot throwing exception " +
                            "RETCODE_REBOOT_WAIT_TIMEOUT_CNTLR1");
					}
					else
					{
						jalReturnCode = new JALReturnCode(1006);
						Trace.println(79,
                            "SAF " +
                            "waitForReboot throwing exception " +
                            "RETCODE_REBOOT_WAIT_TIMEOUT_CNTLR2");
					}
					throw new ManagementOperationFailedException(jalReturnCode);
				}

				// wait before polling again
				try
				{
					Thread.sleep(REBOOT_POLL);
				}
				catch (InterruptedException ignored) {
				}

			} // repeat while(true) until either the connection has completed
			// rebooting or a timeout has exceeded its limit

			sc = otherSymbolClient;
			// From here on, timeouts are reported against the second controller.
			cntlrFinished = 1;
			// Reset to a relative value because 4969 adds the current time again.
			timeout = REBOOT_TIMEOUT_2 * 1000;
            // The second controller is compared against its own baseline.
            preSAData = postFwDownloadSAData;

            // allow class change events to notify after this point
            m_SupressClassMismatchEvent = false;

        } // repeat for-loop until you have been through available controllers

        Trace.println(1,
			"SAF returning from waitForReboot");
	}
}
