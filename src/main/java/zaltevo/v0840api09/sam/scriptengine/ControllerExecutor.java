/*
 * Runs controller-level script commands against a storage array through a facade: it downloads
 * firmware or NVSRAM packages, resets a controller, changes availability, mode, NVSRAM bytes,
 * battery age, remote login and network settings, and prints a profile or selected NVSRAM and mode
 * values. Most commands first refresh the facade and cached array info through the shared
 * ExecutorUtils, then look up the controller, check the input and call the facade. On failure a
 * command builds a localized message from a resource key, usually with the parser's current line,
 * passes it to handleError with a numeric code, and returns. Output goes to an auto-flushing
 * PrintWriter that setWriter can replace, and small argument arrays are reused as scratch space
 * for message formatting.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.BatteryInfo;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.JALReturnCode;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.CompatibilityChecker;
import zaltevo.v0840api09.sam.util.DownloadablePackageWrapper;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0840api09.symbol.BatteryType;
import zaltevo.v0840api09.symbol.ControllerStatus;
import zaltevo.v0840api09.symbol.EthernetInterface;
import zaltevo.v0840api09.symbol.NVSRAMRegion;
import zaltevo.v0840api09.symbol.NetInterfaceType;
import zaltevo.v0840api09.symbol.NetInterfaceTypeData;

import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class ControllerExecutor {
	/**
	 * Facade used for every array operation; the same object is passed to refreshFacadeAndInfos
	 * before the download, set and show commands.
	 */
	StorageArrayFacade m_Facade = null;
	/**
	 * Replaced by ExecutorUtils' fresh info after each refresh, so the battery lookup in
	 * resetBatteryAgeCont sees the state read at the start of setController.
	 */
	StorageArrayInfo m_SArrayInfo = null;

	private ExecutorUtils m_ExecutorUtils = null;
	private PrintWriter m_Out = null;
	/**
	 * Captured once in the constructor and never refreshed; only resetController searches it,
	 * while the other commands look controllers up through ExecutorUtils.
	 */
	private ControllerInfo[] m_ControllerInfos = null;
	/**
	 * Holds the most recently built error message; each error path overwrites it just before
	 * calling handleError.
	 */
	private String m_ErrorString = null; 

	private ScriptParser m_Parser = null;

	/**
	 * Scratch arrays for MessageFormat arguments, shared by all methods; each use fills slots from
	 * index 0 upward before formatting, overwriting values left by earlier calls.
	 */
	private Object[] m_OneArgument = new Object[1];
	private Object[] m_TwoArguments = new Object[2];
	private Object[] m_ThreeArguments = new Object[3];
	private Object[] m_FourArguments = new Object[4];

	/**
	 * Reads storage array info and the controller list from the facade at once, so the facade must
	 * be usable when the executor is built; auto-flush makes each println reach the writer
	 * immediately.
	 */
	ControllerExecutor(StorageArrayFacade facade, 
					   ScriptParser parser,
					   Writer writer,
					   ExecutorUtils inExecutorUtils) {
		
		m_Facade = facade;
		m_Out = new PrintWriter(writer, true);
		m_Parser = parser;
		m_ExecutorUtils = inExecutorUtils;
		
		m_SArrayInfo = m_Facade.getStorageArrayInfo();			
		m_ControllerInfos = m_SArrayInfo.getControllerInfos();		
	}


	//  download controller firmware
	//  download controller nvsram
	void downloadControllerFirmware(String filename, 
									int type, 
									boolean allowDowngrade) throws ScriptException {

	    File f = new File(filename);
	    CompatibilityChecker chk = null;        
	    DownloadablePackageWrapper wrapper = null;
	    boolean fRMWVerifyRestart = false;
	    ManagementOperationFailedException ex = null;
	    String errString = "";
	    
	    Trace.printf(15, "Download firmware command called with file %s.", filename);
	    
	    /*
	     * Refresh the facade and the cached storage array info.
	     */
	    
		m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
		// Keeps the cached info in step with the refresh; the remaining steps of the download work
		// through the facade and the checker.
		m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();			

        
	    // A missing path and a directory both fail here, before any compatibility work, and the
	    // message reports the file name and the script line.
	    if (!f.exists() || !f.isFile()) {
			m_TwoArguments[0] = filename;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_DOWNLOAD_ERROR_OPENING_FILE"), m_TwoArguments);

			m_ExecutorUtils.handleError(4, m_ErrorString, null);
	        return;
	    }
       
        // The downgrade rule is checked first and file compatibility second, and only a file that
        // passes both is downloaded; each rejection returns without touching the controller.
        chk = new CompatibilityChecker(m_Facade);
        
        /*
         * First check for a legal downgrade
         */
        if (chk.isNotLegalFirmwareDowngrade(f, type, allowDowngrade)) {

			m_TwoArguments[0] = filename;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_DOWNLOAD_DOWNGRADE_REJECT"), m_TwoArguments);

			m_ExecutorUtils.handleError(4, m_ErrorString, null);
	        return;
	    }
        
        /*
         * Then check the compatibility with the files.
         */
        
	    int compatibility = chk.checkCompatibility(f, type);
	    // Zero means compatible; codes 1 to 7 each choose a resource message, while any other
	    // nonzero code formats an empty pattern and still goes to handleError with an empty
	    // message.
	    if (compatibility != 0) {
			m_ThreeArguments[0] = filename;
			m_ThreeArguments[1] = new Integer(m_Parser.getLine());

            // Type 1 is treated as firmware and every other type as NVSRAM, both here and in the
            // download branch below; the third message argument is the resource text naming the
            // file kind.
            if (type == 1) { // firmware file
				m_ThreeArguments[2] = SamResource.getString("FIRMWARE");
			} else {
				m_ThreeArguments[2] = SamResource.getString("NVSRAM");
			}

            switch (compatibility) {
                case 1:
					errString = Resource.getString("SE_FW_UNKNOWN_INCOMP_MESSAGE");
					break;
                case 2:
					errString = Resource.getString("SE_FW_SIGNATURE_ERROR");
                    break;
                case 3:
					errString = Resource.getString("SE_FW_BOARD_ERROR");
                    break;
                case 4:
					errString = Resource.getString("SE_FW_VERSION_ERROR");
                    break;
                case 5:
					errString = Resource.getString("SE_FW_MGMT_ERROR");
                    break;
                case 6:
					errString = Resource.getString("SE_DSTORELIMIT_COMPATIBLITY_UNAVAILABLE");
                    break;
                case 7:
					errString = Resource.getString("SE_FW_DACSTORE_INCOMPATIBLE_ERROR");
                    break;
                default:
					errString = ""; // this shouldn't happen but in case it does 
									// we don't want to throw an exception
            }			
			// The chosen pattern receives the file name, the script line and the file-kind text,
			// in that order.
			m_ErrorString = MessageFormat.format(errString, m_ThreeArguments);
            
            Trace.println(15, "Incompatible file: " + compatibility);

			m_ExecutorUtils.handleError(4, m_ErrorString, null);
            return;
        }
        
        Trace.println(15, "Compatibility passed, attempting download.");
        
        try {
            // Only the firmware branch can set the restart flag; the NVSRAM branch leaves it
            // false. The wrapper supplies the stream, its length and the version from the package
            // file.
            wrapper = new DownloadablePackageWrapper(f);
            
            if (type == 1) { // firmware file

				Trace.println(15, "Downloading firmware.");
                fRMWVerifyRestart = m_Facade.loadControllerFirmware(
                                                wrapper.getDownloadableStream(),
                                                wrapper.getDownloadableStreamLength(),
                                                wrapper.getFirmwareVersionAsBytes(),
                                                null);
                
            } else {
				Trace.println(15, "Downloading NVSRAM.");
                m_Facade.loadControllerNVSRAM(wrapper.getDownloadableStream(),
                                              wrapper.getDownloadableStreamLength(),
                                              wrapper.getVersionAsString(),
                                              null);
            }			
        } catch (Exception e) {
            // A management failure is kept so that handleError receives it with its return code;
            // any other exception leaves ex null and is only traced.
            if (e instanceof ManagementOperationFailedException) {            
                ex = (ManagementOperationFailedException) e;
                if (Trace.isTracing(79)) {
					Trace.printf(79, 
							"MOF exception during download, return code %d", 
							new Integer(ex.getJALReturnCode().getValue())
							);
                }
            } else {
                if (Trace.isTracing(79)) {
					Trace.println(79, "Non-MOF exception during download - " + e);
                }
            }
            
			m_TwoArguments[0] = filename;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_DOWNLOAD_ERROR_DOWNLOADING"), m_TwoArguments);

			// If handleError returns, execution continues past the catch, and the restart flag is
			// still false because the load threw before assigning it.
			m_ExecutorUtils.handleError(2, m_ErrorString, ex);
        }
        
        // Reached with true only after a firmware load that completed and returned true; the
        // caller gets the exception with the current script line attached.
        if (fRMWVerifyRestart) {

			Trace.println(15, "New management class required, "
					+ "throwing restart script exception.");

            ScriptException exception = new ScriptException(1); // restart script
            exception.setLine(m_Parser.getLine());
            throw exception;
        }		
    }

	/**
	 * Resets the age of the battery whose parent controller is contInfo, scanning the cached
	 * battery list in order. A battery of a non-controller type reached before a match reports the
	 * wrong-command error and ends the scan. The first controller battery whose parent reference
	 * equals contInfo's reference gets a descriptor with resetBatteryAge set, which is sent to the
	 * facade. With no match or an empty list nothing is changed and no error is reported.
	 */
	private void resetBatteryAgeCont(ControllerInfo contInfo) throws ScriptException {
		
		Trace.println(15, "Attempting to reset the battery's age in resetBatteryAgeCont().");
		
		// verify that the contInfo corresponds to this controller (makes sure battery is backing up this controller)
		BatteryInfo batteries[] = m_SArrayInfo.getBatteryInfos();
		ManagementObjectReference ctlrRef;
		ManagementObjectReference battCtlrRef;	
		
		for(int i=0; i<batteries.length; i++) {
			if (batteries[i].getBatteryTypeData().getBatteryType().getValue() != BatteryType.BATTERY_TYPE_CONTROLLER) {
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_WRONG_COMMAND_CONT_BATTERY"), m_OneArgument);

				m_ExecutorUtils.handleError(4, m_ErrorString, null);
				return;					
			} else {
				ctlrRef = contInfo.getReference();
				// The parent's token is wrapped in a new reference so that equals compares it with
				// the controller's own reference.
				battCtlrRef = 
					new ManagementObjectReference(
							batteries[i].getBatteryTypeData().getParentController().getRefToken()
							);

				if (ctlrRef.equals(battCtlrRef)) {
					BatteryParamsUpdateDescriptor battParams = new BatteryParamsUpdateDescriptor();

					battParams.setComponent(batteries[i].getBatteryRef());
					battParams.setResetBatteryAge(true);

					try {
						m_Facade.setBatteryParams(battParams);	
					} catch (ManagementOperationFailedException ex2) {
						m_OneArgument[0] = new Integer(m_Parser.getLine());
						m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_CONT_BATTERY"), m_OneArgument);

						m_ExecutorUtils.handleError(2, m_ErrorString, ex2);
						return;
					}

					break; // Only this controller's battery needs updating
				}
			}
		}	
	}
	
	//  reset controller
	void resetController(String controllerSlotName) throws ScriptException {

		ControllerInfo contInfo = null;
	
		Trace.println(15, "CommandExecutor received controller reset request for contrller: " + controllerSlotName);
		
		// Slot names are matched ignoring case against the constructor-time list; the first match
		// wins, and no match gives the controller-id error without a line number.
		for (int i=0; i<m_ControllerInfos.length; i++) {
			// compare controller name that has been passed in ignoring case
			if (m_ControllerInfos[i].getControllerSlotName().equalsIgnoreCase(controllerSlotName)) {
				contInfo = m_ControllerInfos[i];
				break;
			}
		}

		if (contInfo == null) {
			m_ErrorString = Resource.getString("ERROR_CONTROLLER_ID_MESSAGE");

			m_ExecutorUtils.handleError(6, m_ErrorString, null);
			return;
		}

		// Management failures are reported through RESET_FAILED_MSG together with the facade's
		// exception; any other exception has its message put into the text and its stack traced,
		// and is reported with a different code and no exception object.
		try {
			m_Facade.resetController(contInfo, null);
		} catch(Exception e) {
			if (e instanceof ManagementOperationFailedException) {
				ManagementOperationFailedException mof = (ManagementOperationFailedException) e;
				m_OneArgument[0] = controllerSlotName;
				m_ErrorString = MessageFormat.format(Resource.getString("RESET_FAILED_MSG"), m_OneArgument);				

				m_ExecutorUtils.handleError(2, m_ErrorString, mof);
				return;
			}

			String errMsg = e.getMessage();
			m_TwoArguments[0] = controllerSlotName;
			m_TwoArguments[1] = errMsg;
			m_ErrorString = MessageFormat.format(Resource.getString("RESET_UNKNOWN_EXCEPTION_MSG"), m_TwoArguments);

			Trace.printStackTrace(79, e);

			m_ExecutorUtils.handleError(6, m_ErrorString, null);
			return;
		}		
	}
	
	
	//              contMeta ::= cont[1] | cont[2]
	//  set controller <contMeta> [availability=(offline|optimal)]
	//      [nvsram [offset=<nvsrOffset>] [mask=<nvsrMask>]]

	//      [battery installDate]
		
	//      [rlogin=(enabled | disabled)]
	//      [IPAddress=<ipAddress>] [subnetMask=<ipAddress>] [gatewayIP=<ipaddress>]
	//      [mode=(passive|active)]

	//  any missing components of the IPAddress parameter, subnetMask or gatewayIP
	//  will be filled in from the existing values
	void setController(String cont, Vector attributeList) throws ScriptException {

		// Collects every attribute first, so an unknown type is rejected before anything changes,
		// and then applies them in a fixed order: availability, mode, NVSRAM, battery age, rlogin,
		// network. Failures in the steps handled here return right after handleError, so earlier
		// steps stay in effect and later ones are skipped.
		StringAttributeValuePair saPair = null;
		BooleanAttributeValuePair baPair = null;
		ControllerInfo contInfo = null;
		NVSRAMAttribute nvAttr = null;
		NVSRAMRegion nvRegions[] = null;
		
		// Casting 0xffffffff to byte gives -1, with all eight bits set; a mask equal to this
		// replaces the whole byte without reading the current NVSRAM.
		final byte BYTE_MASK_FULL = (byte) 0xffffffff;
		
		boolean availFound = false;
		boolean nvAttrFound = false;
		boolean modeFound = false;
		boolean battFound = false;
		
		boolean rloginFound = false;
		boolean rloginState = false;
		
		boolean ipFound = false;
		boolean subnetFound = false;
		boolean gatewayFound = false;
		
		String ipString = null;
		String subnetString = null;
		String gatewayString = null;
		
		// Stay 0 if no Ethernet interface is found; otherwise they take the interface's current
		// values before any given strings override them.
		int ipAddr = 0;
		int subnetMask = 0;
		int gateway = 0;
		
		String ifname = null;
		NetInterfaceTypeData interfaceData[] = null;
		
		int channel = 0;
		
		String avail = null;
		String mode = null;
		Enumeration e = null;
		Attribute attr = null;

		// One-byte buffer passed as the write data to the NVSRAM setters.
		byte value[] = new byte[1];
		byte currentValue[] = null;
		int offset = 0;
		
		Trace.printf(15, "Set controller command called for controller %s.", cont); 
		
		/*
		 * Refresh the facade and the cached storage array info.
		 */
		m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
		m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();		
		
		// The lookup here goes through ExecutorUtils after the refresh, not through the
		// constructor-time list.
		contInfo = m_ExecutorUtils.getControllerInfo(cont);		
		if (contInfo == null) {
			m_TwoArguments[0] = cont;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_CONT_SET_CONT"), m_TwoArguments);

			m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");

			m_ExecutorUtils.handleError(4, m_ErrorString, null);
			return;				
		}
		
		//  collect all attributes before applying any of them
		e = attributeList.elements();
		// When a type repeats, the last occurrence wins because each case overwrites its
		// variables; for the battery flag a later false cancels an earlier true.
		while (e.hasMoreElements()) {
			attr = (Attribute)e.nextElement();
			
			switch (attr.getAttributeType()) {
				case 0: // availability
					//  pull out availability but don't set yet
					availFound = true;
					saPair = (StringAttributeValuePair)attr;
					avail = saPair.getValue();
				break;
				
				case 1: { // reset battery install date
					baPair = (BooleanAttributeValuePair)attr;	
					battFound = baPair.getValue();
				}
				break;

				case 6: // nvsram
				case 33: // host specific nvsram
				case 34: { // global nvsram
					// All three NVSRAM kinds share one variable, so only the last NVSRAM attribute
					// in the list is applied.
					nvAttrFound = true;
					nvAttr = (NVSRAMAttribute)attr;					
				}
				break;
				
				case 7: // mode
					modeFound = true;
					saPair = (StringAttributeValuePair)attr;
					mode = saPair.getValue();
				break;
				
				case 61: // rlogin
					rloginFound = true;
					baPair = (BooleanAttributeValuePair)attr;
					rloginState = baPair.getValue();
				break;
				
				case 62: // IP address
					ipFound = true;
					saPair = (StringAttributeValuePair)attr;
					ipString = saPair.getValue();
				break;

				case 63: // subnet mask
					subnetFound = true;
					saPair = (StringAttributeValuePair)attr;
					subnetString = saPair.getValue();
				break;
			
				case 64: // gateway IP
					gatewayFound = true;
					saPair = (StringAttributeValuePair)attr;
					gatewayString = saPair.getValue();
				break;
				
				default:
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_CONTROLLER"), m_OneArgument);
					
					m_ExecutorUtils.handleError(4, m_ErrorString, null);
					return;
			}	
		}	
		
		//  set the availability parameter
		if (availFound == true) {

			if (avail.equalsIgnoreCase(Resource.getString("SE_AVAILABILITY_OFFLINE"))) {

				// Only the offline resource text, compared ignoring case, fails the controller;
				// every other value goes to the optimal branch.
				Trace.println(15, "Attempting to place controller offline.");

				try {
					m_Facade.setControllerToFailed(contInfo);
				} catch (ManagementOperationFailedException ex) {
					m_TwoArguments[0] = cont;
					m_TwoArguments[1] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_FAILING_CONTROLLER"), m_TwoArguments);

					m_ExecutorUtils.handleError(2, m_ErrorString, ex);
					return;
				}
			} else {
				Trace.println(15, "Attempting to place controller online.");

				try {
					m_Facade.setControllerToOptimal(contInfo);
				} catch (ManagementOperationFailedException ex) {
					m_TwoArguments[0] = cont;
					m_TwoArguments[1] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNFAILING_CONTROLLER"), m_TwoArguments);

					m_ExecutorUtils.handleError(2, m_ErrorString, ex);
					return;
				}
			} 			
		}

		//  set the mode parameter
		try {
			// A mode value other than the active text, such as passive, is accepted and changes
			// nothing.
			if ((modeFound == true) && 
				(mode.equalsIgnoreCase(Resource.getString("SE_CONT_MODE_ACTIVE")))) {			
				
				Trace.println(15, "Attempting to set controller to active mode.");				
				m_Facade.setControllerToActive(contInfo);	// Only support setting controller to active mode
			}
		} catch (ManagementOperationFailedException ex) {
			m_TwoArguments[0] = cont;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_MODE"), m_TwoArguments);

			m_ExecutorUtils.handleError(2, m_ErrorString, ex);
			return;
		}

		//  set the nvsram parameter
		if (nvAttrFound == true) {
			// The offset and value come from the attribute; the mask decides whether the current
			// byte must be read and merged first.
			offset = nvAttr.getOffset();
			value[0] = nvAttr.getValue();
			byte mask = nvAttr.getMask();

			try {
				if (mask != BYTE_MASK_FULL) {
					Trace.printf(15, "Applying mask of %x.", new Integer(mask));
	
					// The read uses the same numeric argument as the write in the switch below,
					// and for host-specific NVSRAM the same host type index, so the merged byte
					// comes from the data about to be rewritten.
					switch (nvAttr.getAttributeType()) {
						case 33: { // host specific nvsram
							HostNVSRAMAttribute hostNvAttr = (HostNVSRAMAttribute)nvAttr;
							
							nvRegions = m_Facade.getHostSpecificControllerNVSRAM(
									contInfo, hostNvAttr.getHostTypeIndex(), 242
									);
						}
						break;
								
						case 34: // global nvsram
							nvRegions = m_Facade.getControllerNVSRAM(
									contInfo, 241
									);
						break;
							
						default :
							nvRegions = m_Facade.getControllerNVSRAM(
									contInfo, 238
									);				
					}
					
					// A null or empty region list takes the same error path as a failed read.
					if ((nvRegions == null) || (nvRegions.length == 0)) {
						throw new ManagementOperationFailedException(new JALReturnCode(4));
					}

					// Only the first returned region is used, and offset indexes straight into its
					// data. Example: mask 0x0F, value 0xA5, current byte 0x30; value & mask is
					// 0x05, 0x30 & ~0x0F is 0x30, so 0x35 is written and only the low four bits
					// change.
					currentValue = nvRegions[0].getRegionData();
					value[0] &= mask;					//  strip out mask bits from value
					//  keep the unmasked bits of the current data and merge in the value
					value[0] = (byte) (currentValue[offset] & (~mask) | value[0]);
				}
			
				// Plain NVSRAM (type 6) takes the default branch; each branch writes the single
				// byte at offset.
				switch (nvAttr.getAttributeType()) {
					case 33: // host specific nvsram
						Trace.printf(15, "Setting host specific (hostTypeIndex = %x) "
										+ "controller NVSRAM offset %x to %x.",
										new Integer(((HostNVSRAMAttribute)nvAttr).getHostTypeIndex()),
										new Integer(offset), 
										new Integer(value[0]));
						m_Facade.setHostSpecificControllerNVSRAM(
								contInfo, 
								((HostNVSRAMAttribute)nvAttr).getHostTypeIndex(),
								242,
								offset,
								value
								);
					break;
				
					case 34: // global nvsram
						Trace.printf(15, "Setting global controller NVSRAM offset %x to %x.",
										new Integer(offset), new Integer(value[0]));
						m_Facade.setControllerNVSRAM(
								contInfo, 
								241, 
								offset, 
								value
								);
					break;
	
					default :
						Trace.printf(15, "Setting controller NVSRAM offset %x to %x.",
										new Integer(offset), new Integer(value[0]));
		
						m_Facade.setControllerNVSRAM(
									contInfo, 
									238, 
									offset,
									value
									);
				}
			} catch (ManagementOperationFailedException ex) {
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_NVSRAM"), m_OneArgument);

				m_ExecutorUtils.handleError(2, m_ErrorString, ex);
				return;
			}
		}
		
		//  set the installDate parameter
		if (battFound == true) {		
			resetBatteryAgeCont(contInfo);
		}
		
		//  set the rlogin parameter
		if (rloginFound == true) {
			
			// The first Ethernet interface supplies the name and channel; if there is none, a null
			// name and channel 0 are passed to the facade.
			interfaceData = contInfo.getNetInterfaces();
			
			// Get the ethernet management port number for setting rlogin state
			for (int i=0; i< interfaceData.length;i++) {
				if (interfaceData[i].getInterfaceType().getValue() == NetInterfaceType.NET_IF_ETHERNET) { // ethernet

					EthernetInterface ethInterface = interfaceData[i].getEthernet();
					ifname = ethInterface.getInterfaceName();
					channel = ethInterface.getChannel();
					break;
				}
			}		
			
			try {
				
				Trace.println(15, "Attempting to set controller rlogin capability.");
				
				m_Facade.setRloginCapability(contInfo, ifname, channel, rloginState);
			} catch (ManagementOperationFailedException ex) {

				m_TwoArguments[0] = cont;
				m_TwoArguments[1] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_RLOGIN"), m_TwoArguments);

				m_ExecutorUtils.handleError(2, m_ErrorString, ex);
				return;				
			}
		}
		
		//  set IP information if any of IP, subnet or gateway was given
		if ((ipFound == true) || (subnetFound == true) || (gatewayFound == true)) {

			// The current values of the first Ethernet interface become defaults so that only the
			// given fields change; for example, giving only a gateway keeps the existing address
			// and mask.
			interfaceData = contInfo.getNetInterfaces();
			
			// Get the ethernet management port number for setting network parameters
			for (int i=0; i< interfaceData.length;i++) {
				if (interfaceData[i].getInterfaceType().getValue() == NetInterfaceType.NET_IF_ETHERNET) { // ethernet
					
					EthernetInterface ethInterface = interfaceData[i].getEthernet();
					
					ipAddr = ethInterface.getIp(); 
					subnetMask = ethInterface.getSubnetMask();
					gateway = ethInterface.getGatewayIp();
										
					ifname = ethInterface.getInterfaceName();
					channel = ethInterface.getChannel();
					break;
				}
			}
			
			// Each given string is parsed in turn; a NumberFormatException reports an error naming
			// the controller, not the script line, and returns before anything is sent.
			if (ipString != null) {
				try {
					ipAddr = SamUtilities.ipAddressToInt(ipString);				
				} catch (NumberFormatException nfe) {
					m_OneArgument[0] = cont;
					m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_IP_ADDRESS"), m_OneArgument);

					m_ExecutorUtils.handleError(4, m_ErrorString, null);
					return;				
				}
			}
			
			if (subnetString != null) {
				try {
					subnetMask = SamUtilities.ipAddressToInt(subnetString);				
				} catch (NumberFormatException nfe) {
					m_OneArgument[0] = cont;
					m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_SUBNET_MASK"), m_OneArgument);

					m_ExecutorUtils.handleError(4, m_ErrorString, null);
					return;				
				}
			}
			
			if (gatewayString != null) {
				try {
					gateway = SamUtilities.ipAddressToInt(gatewayString);									
				} catch (NumberFormatException nfe) {
					m_OneArgument[0] = cont;
					m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_GATEWAY"), m_OneArgument);

					m_ExecutorUtils.handleError(4, m_ErrorString, null);
					return;									
				}
			}
			
			try {
				
				Trace.println(15, "Attempting to set controller network parameters.");
				
				// The facade takes the address, then the gateway, then the mask, which is not the
				// order the fields were parsed.
				m_Facade.setNetworkParameters(
						contInfo, ifname, channel, ipAddr, gateway, subnetMask
						);
			} catch (ManagementOperationFailedException ex) {
				m_TwoArguments[0] = cont;
				m_TwoArguments[1] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_NETWORK_PARAMS"), m_TwoArguments);				

				m_ExecutorUtils.handleError(2, m_ErrorString, ex);
				return;
			}
		}
		
	}		
	
	/**
	 * Later output from the show methods goes to the new writer, flushed on each println; this
	 * method does not close the previous PrintWriter.
	 */
	void setWriter( Writer writer ) {
		m_Out = null;
		m_Out = new PrintWriter(writer, true);
	}
	

	//  show allControllers
	void showAllControllers() throws ScriptException {
		// Shows the full profiles of slots "a" and then "b" by passing an empty list; a slot that
		// is not found reports its own error through showController.
		Vector emptyVector = new Vector(0);

		showController("a", emptyVector);
		showController("b", emptyVector);	
	}
	

	//  show controller <contMeta> 
	void showController(String cont, Vector attributeList) throws ScriptException {
		
		NVSRAMAttribute nvAttr = null;
		NVSRAMRegion nvRegions[] = null;
		byte currentValue[] = null;
		
		int currentValueAsInteger = 0;
		ControllerInfo contInfo = null;
		int offset = 0;
		boolean activeMode = false;
		Enumeration e = null;
		Attribute attr = null;
		Profile profile = null;
		StringBuffer tempProfile = null;
		
		String prof = null;

		Trace.printf(15, "Show controller command called for controller %s.", cont);

		/*
		 * Refresh the facade and the cached storage array info.
		 */
		
		m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
		m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();		
				
		e = attributeList.elements();
		contInfo = m_ExecutorUtils.getControllerInfo(cont);				
		
		if (contInfo == null) {		
			m_TwoArguments[0] = cont;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_CONT_SHOW_CONTROLLER"), m_TwoArguments);

			m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");

			m_ExecutorUtils.handleError(4, m_ErrorString, null);
			return;
		}
		
		//  show full profile of controller since only controller is specified
		if (attributeList.isEmpty()) {
			// With an empty list the full profile is printed; a controller whose status is removed
			// prints nothing and reports no error.
			tempProfile = new StringBuffer(3000);
			profile = new Profile(m_Facade);
			
			// Host interfaces are fetched on the profile before the controller profile is
			// requested; the returned value is not kept here.
			profile.getHostInterfaces();
			
			if (contInfo.getStatus().getValue() != ControllerStatus.CONT_STAT_REMOVED) { // Don't attempt to print a bad profile
				prof = profile.getControllerProfileFor(contInfo);
				m_Out.println(prof);
			}
		} else {
			// Attributes are printed in list order; an invalid type or a failed NVSRAM read
			// returns after the earlier attributes have already been printed.
			while (e.hasMoreElements()) {

				attr = (Attribute)e.nextElement();

				switch (attr.getAttributeType()) {
	
					case 6: // nvsram
					case 33: // host specific nvsram
					case 34: { // global nvsram
						nvAttr = (NVSRAMAttribute)attr;
						offset = nvAttr.getOffset();
	
						try {
							// Each NVSRAM kind is read with the same numeric argument that
							// setController uses when writing that kind.
							switch (attr.getAttributeType()) {
								case 33: {
									HostNVSRAMAttribute hostNvAttr = (HostNVSRAMAttribute)nvAttr;
									nvRegions = m_Facade.getHostSpecificControllerNVSRAM(
											contInfo, hostNvAttr.getHostTypeIndex(), 242
											);
								}
								break;
	
								case 34:
									nvRegions = m_Facade.getControllerNVSRAM(
											contInfo, 241
											);
								break;
								
								case 6:
								default :								
									nvRegions = m_Facade.getControllerNVSRAM(
											contInfo, 238
											);
							}
	
							if ((nvRegions == null) || (nvRegions.length == 0)) {
								throw new ManagementOperationFailedException(new JALReturnCode(4));
							}
						} catch (ManagementOperationFailedException ex) {
							m_OneArgument[0] = new Integer(m_Parser.getLine());
							m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_GETTING_NVSRAM"), m_OneArgument);
	
							m_ExecutorUtils.handleError(2, m_ErrorString, ex);
							return;
						}
	
						currentValue = nvRegions[0].getRegionData();
						// Masking with 0xff turns the signed byte into 0 to 255, so the hex output
						// has at most two digits; a byte of -1 prints "ff" rather than "ffffffff".
						currentValueAsInteger = currentValue[offset] & 0xff;
	
						// Host-specific output adds the host type index as a fourth argument in
						// decimal, while the offset and value are shown in hex.
						if (attr.getAttributeType() == 33) {
							m_FourArguments[0] = cont;
							m_FourArguments[1] = Integer.toHexString(offset);
							m_FourArguments[2] = Integer.toHexString(currentValueAsInteger);
							m_FourArguments[3] = Integer.toString(((HostNVSRAMAttribute)nvAttr).getHostTypeIndex());
	
							m_Out.println(MessageFormat.format(Resource.getString("SE_SHOW_CONT_HOSTSPECIFIC_NVSRAM"), m_FourArguments));
						} else {
							m_ThreeArguments[0] = cont;
							m_ThreeArguments[1] = Integer.toHexString(offset);
							m_ThreeArguments[2] = Integer.toHexString(currentValueAsInteger);
	
							m_Out.println(MessageFormat.format(Resource.getString("SE_SHOW_CONT_NVSRAM"), m_ThreeArguments));
						}
					}
					break;
	
					case 7: // mode
						// The active or passive state comes from the controller info read after
						// the refresh at the top of this method.
						activeMode = contInfo.getActive();
	
						m_TwoArguments[0] = cont;
						if (activeMode) {
							m_TwoArguments[1] = Resource.getString("SE_CONT_MODE_ACTIVE");
						} else {
							m_TwoArguments[1] = Resource.getString("SE_CONT_MODE_PASSIVE");
						}						
						
						m_Out.println(MessageFormat.format(Resource.getString("SE_SHOW_CONT_MODE"), m_TwoArguments));
					break;

					default:
						m_OneArgument[0] = new Integer(m_Parser.getLine());
						m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SHOW_CONT"), m_OneArgument);

						m_ExecutorUtils.handleError(4, m_ErrorString, null);
						return;
				}
			}
		}
	}
}
