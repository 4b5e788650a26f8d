/*
 * Builds a styled Swing text document, plus a plain-text copy, that describes the hardware or
 * volumes behind one recovery failure entry of a storage array. buildInfo is the entry point: it
 * stores the facade, its StorageArrayInfo and its service broker, clears the previous content,
 * writes the array label, then dispatches on the numeric failure type to one of the build methods.
 * Every build method writes through insert, which appends indented bold labels and normal values
 * to the document and mirrors the same text into m_DetailedInfoString. The mirror writers depend
 * on m_MirrorProxyInfo being set before they run, and the volume group writer reads the list
 * fields that buildVolumeTypeLists refills. buildHTMLDetailedInfo later turns the finished
 * document text into an HTML fragment.
 */
package zaltevo.v0840api09.sam.recoveryguru;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.BatteryInfo;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.EsmInfo;
import zaltevo.v0840api09.sam.jal.FanInfo;
import zaltevo.v0840api09.sam.jal.GbicInfo;
import zaltevo.v0840api09.sam.jal.GhostVolumeInfo;
import zaltevo.v0840api09.sam.jal.LocationInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.MinihubInfo;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.PowerSupplyInfo;
import zaltevo.v0840api09.sam.jal.RemoteVolumeInfo;
import zaltevo.v0840api09.sam.jal.SfpInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.ThermalSensorInfo;
import zaltevo.v0840api09.sam.jal.TrayInfo;
import zaltevo.v0840api09.sam.jal.UpsInfo;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.ChannelDegradedFailure;
import zaltevo.v0840api09.symbol.ComponentRef;
import zaltevo.v0840api09.symbol.ControllerGBIC;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.DriveLostRedundancyFailure;
import zaltevo.v0840api09.symbol.DriveRef;
import zaltevo.v0840api09.symbol.DriveStatus;
import zaltevo.v0840api09.symbol.DualMirrorPrimary;
import zaltevo.v0840api09.symbol.DualMirrorSecondary;
import zaltevo.v0840api09.symbol.Esm;
import zaltevo.v0840api09.symbol.EsmLostRedundancyFailure;
import zaltevo.v0840api09.symbol.FailureTypeEntry;
import zaltevo.v0840api09.symbol.FanStatus;
import zaltevo.v0840api09.symbol.FibreInterface;
import zaltevo.v0840api09.symbol.FullRepository;
import zaltevo.v0840api09.symbol.GBICPort;
import zaltevo.v0840api09.symbol.Gbic;
import zaltevo.v0840api09.symbol.IOInterfaceType;
import zaltevo.v0840api09.symbol.IOInterfaceTypeData;
import zaltevo.v0840api09.symbol.LegacyVolRef;
import zaltevo.v0840api09.symbol.Location;
import zaltevo.v0840api09.symbol.MetadataOffline;
import zaltevo.v0840api09.symbol.MinihubType;
import zaltevo.v0840api09.symbol.MirrorProxyRole;
import zaltevo.v0840api09.symbol.MirrorUnsynchronized;
import zaltevo.v0840api09.symbol.NotOnPreferredPath;
import zaltevo.v0840api09.symbol.PowerSupplyStatus;
import zaltevo.v0840api09.symbol.PremiumFeature;
import zaltevo.v0840api09.symbol.RemoteVolNoArray;
import zaltevo.v0840api09.symbol.RemoteVolNoFabric;
import zaltevo.v0840api09.symbol.RemoteVolNoLUN;
import zaltevo.v0840api09.symbol.RemoteVolWWNChangeFailed;
import zaltevo.v0840api09.symbol.SFPPort;
import zaltevo.v0840api09.symbol.SYMbolRef;
import zaltevo.v0840api09.symbol.Sfp;
import zaltevo.v0840api09.symbol.SnapshotFailure;
import zaltevo.v0840api09.symbol.SpeedNegError;
import zaltevo.v0840api09.symbol.Tray;
import zaltevo.v0840api09.symbol.TrayLostRedundancyFailure;
import zaltevo.v0840api09.symbol.TrayRef;
import zaltevo.v0840api09.symbol.TrayRefList;
import zaltevo.v0840api09.symbol.TrayType;
import zaltevo.v0840api09.symbol.VolumeGroup;
import zaltevo.v0840api09.symbol.VolumeGroupRef;
import zaltevo.v0840api09.symbol.VolumeRef;
import zaltevo.v0840api09.symbol.VolumeStatus;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Extends DefaultStyledDocument so a Swing text component can show the built text directly; the
 * document content is the main output, and getDetailedInfoString and buildHTMLDetailedInfo return
 * the same text as plain and HTML strings. All per-build state lives in fields, and buildInfo
 * rebuilds everything from scratch on each call.
 */
public class DetailedInfo extends DefaultStyledDocument
{
 	/*Styles to be used in the document
 	 */
 	private Style m_Normal, m_Bold;

 	/*
 	* Storage array that detailed info is being displayed for
 	*/
 	private StorageArrayInfo m_StorageArrayInfo;

	/*JAL interface to back-end*/
	private StorageArrayFacade m_Facade;

	/*storage array name*/
	private String m_StorageArrayName;

	/*storage service broker used to get device name to display in info lines*/
	private ServiceBroker m_ServiceBroker;

	/*Mirror vol info used by the mirror builders to display info */
	private MirrorProxyVolumeInfo m_MirrorProxyInfo;

	/*Remote volume info*/
	private RemoteVolumeInfo m_RemoteVolumeInfo;

	/**
	 * Readable values for the newLine argument of insert and buildDetailedInfoString; ADD_NEWLINE
	 * appends the platform line separator after the text.
	 */
	private static final boolean ADD_NEWLINE  = true;
	private static final boolean NO_NEWLINE  = false;

	/**
	 * Indent levels passed to insert; each level adds one DETAILED_INFO_INDENT string before the
	 * text, so INDENT_THREE adds three copies.
	 */
	private static final int NO_INDENT = 0;
	private static final int INDENT_ONE = 1;
	private static final int INDENT_TWO = 2;
	private static final int INDENT_THREE = 3;
	/**
	 * Selectors for getTrayStringForRef. Only COMPONENT and DRIVE have lookup branches there;
	 * every other value returns the SPACE resource.
	 */
	private static final int COMPONENT = 0;
	private static final int CONTROLLER = 1;
	private static final int DRIVE = 2;
	private static final int FREE_EXTENT = 3;
	private static final int TRAY = 4;
	private static final int VOLUME = 5;
	private static final int VOLUME_GROUP = 6;
	/**
	 * Shared scratch argument arrays for MessageFormat.format. Each user overwrites the slots just
	 * before formatting, so a value placed here can be replaced by any builder called in between;
	 * buildTrayString, for example, writes m_OneArgument[0].
	 */
	private Object[] m_OneArgument = new Object[1];
	private Object[] m_TwoArguments = new Object[2];
	/**
	 * Comma-separated label lists per volume type or role, refilled by buildVolumeTypeLists and
	 * read by buildVolumeGroupInfo; an empty string means no volume of that kind was found in the
	 * group.
	 */
	private String m_StandardList = "";
	private String m_PrimaryList = "";
	private String m_SecondaryList = "";
	private String m_MirrorReposList = "";
	private String m_SnapshotList = "";
	private String m_SnapshotReposList = "";

	/**
	 * Set by buildVolumeTypeLists when no volume in the group counted as nonstandard;
	 * buildVolumeGroupInfo then prints one plain volume list instead of the per-type breakdown.
	 */
	private boolean m_IsOnlyStandardVols = false;
	/**
	 * Plain-text copy of everything passed to insert, with the same indents and line separators;
	 * cleared at the start of buildInfo.
	 */
	private String m_DetailedInfoString = "";

	/**
	 * Selects which drives insertVolumeGroupTrayInfo reports: FAILED_DRIVE takes failed or removed
	 * drives, PFA_DRIVE takes drives whose PFA flag is set.
	 */
	private static final int FAILED_DRIVE = 0;
	private static final int PFA_DRIVE = 1;
	/**
	 * Per-channel states in buildChannelIdString. Slots start at NO_DRIVES_ASSOCIATED; a failed
	 * drive raises a channel to CHANNEL_FAILED only from that state, while any other drive sets
	 * CHANNEL_OK, which no later drive lowers.
	 */
	private static final int NO_DRIVES_ASSOCIATED = 0;
	private static final int CHANNEL_FAILED = 1;
	private static final int CHANNEL_OK = 2;
	/**
	 * Physical slot numbers read as ESM positions by buildTrayESMInfo, getAttachedEsm and
	 * insertLocation; any other slot is shown as unknown.
	 */
	private static final int LOCATION_LEFT = 1;
	private static final int LOCATION_RIGHT = 2;

	/**
	 * Styles must exist before any insert, because insert hands m_Normal and m_Bold to
	 * insertString. The storage array fields stay null until buildInfo runs, so the other public
	 * builders need a prior buildInfo call.
	 */
	public DetailedInfo()
	{
		/*Set up storage array document styles*/
		createDocumentStyles();
	}

	/**
	 * Writes the degraded channel numbers on one line after a bold label: every element but the
	 * last is followed by a comma and space, and the last one ends the line, so channels {1, 3}
	 * read 1, 3.
	 */
	public void buildChannelDegradedInfo(ChannelDegradedFailure failure)
	{
		int[] degradedChannels = failure.getDegradedChannels();
		insert(RecGuruResource.getString("DEGRADED_DRIVE_CHANNELS"),
			   m_Bold, INDENT_ONE, NO_NEWLINE);
		// i lives outside the loop so that, once the loop ends, it indexes the last element, which
		// is written with the line end.
		int i;
		for(i = 0; i < degradedChannels.length - 1; i++)
		{
			insert(Integer.toString(degradedChannels[i]) + ", ",
					m_Normal, NO_INDENT, NO_NEWLINE);
		}
		insert(Integer.toString(degradedChannels[i]), m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Describes a controller with failed drive channels: its slot heading, its tray, the channels
	 * whose drives all failed and its serial number. A missing ControllerInfo writes only the
	 * error text, without a line end, and stops.
	 */
	public void buildChannelFailInfo(ControllerRef ref)
	{
		String channelIds, serialNumber;

		/*Get controller info and return if it is not found*/
		ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(ref);
		if(controllerInfo == null)
		{
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"),
				m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(14, "Exiting from buildChannelFailInfo because the controllerInfo was not found.");
			return;
		}

		channelIds = buildChannelIdString(ref);
		serialNumber = controllerInfo.getSerialNumber();

		/*Get controller slot*/
		m_OneArgument[0] = controllerInfo.getControllerSlotName();
		// CTL_IN_SLOT is a pattern whose argument {0} receives the controller slot name through
		// the shared one-slot array.
		String slotInfo = MessageFormat.format(SamResource.getGlobalString("CTL_IN_SLOT"),
			m_OneArgument);

		insert(slotInfo,  m_Bold, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(getTrayStringForControllerRef(ref), m_Normal, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("CHANNEL_ID"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(channelIds, m_Normal, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("SERIAL_NUMBER"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(serialNumber, m_Normal, INDENT_ONE, ADD_NEWLINE);
	}

	/*
	 * Builds a string of channels which is a concatenation of channel information
	 * this text is displayed towards the end of a detailed info segment.
	 * e.g. 8, 9, 11.
	 */
	private String buildChannelIdString(ControllerRef controllerRef)
	{
		int i;
		String channelIds = new String();

		ControllerInfo controllerInfo =
			m_StorageArrayInfo.getControllerInfoFor(controllerRef);

		// The drive interface count sizes the channel table; with no drive interfaces the method
		// returns the SPACE resource without looking at any drive.
		IOInterfaceTypeData[] interfaces =
			controllerInfo.getDriveInterfaces();
		if(interfaces.length == 0)
			return RecGuruResource.getString("SPACE");

		// One slot per channel index from 0 up to the interface count, so channel numbers index
		// the table directly. Example: two interfaces give slots 0, 1 and 2.
		int[] channelArray = new int[interfaces.length + 1];

		// Every slot starts at NO_DRIVES_ASSOCIATED.
		for(i = 0; i < channelArray.length; i++)
			channelArray[i] = 0;

		// All drives of the array are scanned, not only those behind this controller; each drive's
		// SCSI channel picks the slot it updates.
		DriveInfo[] allDrives = m_StorageArrayInfo.getDriveInfos();
		for(i = 0; i < allDrives.length; i++)
		{
			int channel =
				allDrives[i].getInterfaceType().getScsi().getChannel();

			/*a channel with any drive that is not failed is ok*/
			DriveStatus status = allDrives[i].getStatus();
			if(status.getValue() != DriveStatus.DRIVE_STAT_FAILED)
				channelArray[channel] = CHANNEL_OK;
			else if(channelArray[channel] == NO_DRIVES_ASSOCIATED)
				channelArray[channel] = CHANNEL_FAILED;
		}

		// Only channels left at CHANNEL_FAILED are listed, in ascending order. Example: channel 1
		// with one failed and one working drive ends CHANNEL_OK, channel 2 with two failed drives
		// ends CHANNEL_FAILED, giving 2. If no channel qualifies the result is an empty string.
		for(i = 0; i < channelArray.length; i++)
		{
			if(channelArray[i] == CHANNEL_FAILED)
			{
				if(channelIds.length() == 0)
				{
					channelIds = channelIds + Integer.toString(i);
				}
				else
				{
					// Later ids are appended through the COMMA_SPACE_ARG pattern, which supplies
					// the separator in front of the id.
					m_OneArgument[0] = Integer.toString(i);
					String channelString = MessageFormat.format(
						SamResource.getGlobalString("COMMA_SPACE_ARG"),
						m_OneArgument);
					channelIds = channelIds + channelString;
				}
			}
		}

		return channelIds;
	}

	/**
	 * Reports a controller whose fibre drive channels are flagged as miswired. A missing
	 * controller writes the error text and stops; a missing tray only skips the tray line and the
	 * method goes on.
	 */
	public void buildChannelMiswireInfo(ControllerRef ref)
	{
		TrayInfo trayInfo = null;
		ControllerInfo controllerInfo = null;

		String channelIds = null;

		/*get the controller info from the storageArrayInfo*/
		controllerInfo = m_StorageArrayInfo.getControllerInfoFor(ref);

		/*return if the controller info is not found*/
		if(controllerInfo == null)
		{
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(14, "buildChannelMiswire: controllerInfo not found.");
			return;
		}

		/*get the tray info from the location info*/
		trayInfo = controllerInfo.getLocationInfo().getTrayInfo();
		if (trayInfo == null)
		{
			Trace.println(14, "buildChannelMiswire: trayInfo not found.");

		}
		else
		{
			insert( RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert( buildTrayString(trayInfo), m_Normal, NO_INDENT, ADD_NEWLINE);
		}

		/*if the tray type is a controller drive tray channelIds is not applicable*/
		if(trayInfo != null && trayInfo.getType().getValue() == TrayType.TRAY_TYPE_SYM2772)
		{
			// For this tray type the controller line shows the AB resource and the method returns
			// before any channel list is built.
			insert(RecGuruResource.getString("CONTROLLER"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(RecGuruResource.getString("AB"), m_Normal, NO_INDENT, ADD_NEWLINE);
			return;
		}

		// The channel list comes from the controller's own interface flags, not from drive states.
		channelIds = buildMiswireChannelIdString(controllerInfo);
		insert(RecGuruResource.getString("DRIVE_CHANNEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(channelIds, m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Writes the component type label, its tray, then any location lines; insertLocation adds
	 * lines only for ESM, GBIC and SFP components, so other components end after the tray line.
	 */
	public void buildComponentInfo(ComponentRef componentRef)
	{
		insert(getComponentLabel(componentRef), m_Bold, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(getTrayStringForRef(componentRef,COMPONENT), m_Normal, NO_INDENT, ADD_NEWLINE);
		insertLocation(componentRef);
	}

	/**
	 * Same heading and tray lines as buildComponentInfo, followed by a status line with
	 * COMPONENT_STATUS_UNKNOWN instead of location details.
	 */
	public void buildComponentInfoUnknownStat(ComponentRef ref)
	{
		insert(getComponentLabel(ref), m_Bold, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(getTrayStringForRef(ref, COMPONENT), m_Normal, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("STATUS"), m_Bold, NO_INDENT, NO_NEWLINE);
		insert(RecGuruResource.getString("COMPONENT_STATUS_UNKNOWN"), m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Writes a controller's slot heading, its tray and its serial number; buildInfo uses it for
	 * several controller and controller battery failure types. An unknown controller writes only
	 * the error text.
	 */
	public void buildControllerInfo(ControllerRef controllerRef)
	{
		String serialNumber;

		/*Get controller info and return if controller not found*/
		ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerRef);
		if(controllerInfo == null)
		{
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"),
				m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(14, "Exiting from buildControllerInfo because the controllerInfo was not found.");
			return;
		}

		serialNumber = controllerInfo.getSerialNumber();

		/*Get controller slot*/
		m_OneArgument[0] = controllerInfo.getControllerSlotName();
		String slotInfo = MessageFormat.format(SamResource.getGlobalString("CTL_IN_SLOT"),
			m_OneArgument);

		insert(slotInfo,  m_Bold, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("TRAY_LABEL"),  m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(getTrayStringForControllerRef(controllerRef), m_Normal, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("SERIAL_NUMBER"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(serialNumber, m_Normal, INDENT_ONE, ADD_NEWLINE);
	}

	/**
	 * Appends the same indent strings, text and optional line separator that insert writes to the
	 * document, keeping m_DetailedInfoString a plain copy of it. Example: indentLevel 2 with a
	 * label gives two DETAILED_INFO_INDENT strings and then the label.
	 */
	private void buildDetailedInfoString(String text, int indentLevel, boolean newLine)
	{
		//Retrieve indent String from resource bundle
		for(int i = 0; i < indentLevel; i++)
			m_DetailedInfoString = m_DetailedInfoString +
								   RecGuruResource.getString("DETAILED_INFO_INDENT");

		m_DetailedInfoString = m_DetailedInfoString +text;

		if(newLine == true)
			m_DetailedInfoString = m_DetailedInfoString +
								   System.getProperty("line.separator");
	}

	/**
	 * Shows the drive's tray and the slot number from its physical location; the slot line sits
	 * one indent level deeper than the tray line.
	 */
	public void buildDriveInfo(DriveRef driveRef)
	{
		String affectedSlot;

		/*get drive info and return if it isnt found*/
		DriveInfo driveInfo = m_StorageArrayInfo.getDriveInfoFor(driveRef);
		if(driveInfo == null)
		{
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"),
				m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(14, "Exiting from buildDriveInfo because the driveInfo was not found.");
			return;
		}

		affectedSlot = Integer.toString(
			driveInfo.getPhysicalLocation().getSlot());

		insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(getTrayStringForRef(driveRef, DRIVE), m_Normal, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("DRIVE_SLOT_LABEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
		insert(affectedSlot, m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Formats a drive position with the DRIVE_LOCATION_STRING pattern, {0} being the tray id and
	 * {1} the slot, so tray 1 slot 4 fills the pattern with 1 and 4. Each lookup that comes back
	 * null returns the error text instead.
	 */
	private String buildDriveLocationString(DriveRef drive)
	{
		/*get drive info and return if it isnt found*/
		DriveInfo driveInfo = m_StorageArrayInfo.getDriveInfoFor(drive);
		if(driveInfo == null)
		{
			Trace.println(14, "Exiting from buildDriveLocationString because the driveInfo was not found.");
			return RecGuruResource.getString("DETAILED_INFO_ERROR");
		}

		// The tray comes from the drive's LocationInfo and is used through its Tray type only for
		// its id.
		Tray tray = driveInfo.getLocationInfo().getTrayInfo();
		if(tray == null)
		{
			Trace.println(14, "Exiting from buildDriveLocationString because the trayInfo was not found.");
			return RecGuruResource.getString("DETAILED_INFO_ERROR");
		}

		int trayId = tray.getTrayId();
		m_TwoArguments[0] = Integer.toString(trayId);

		Location location = driveInfo.getPhysicalLocation();
		if (location == null)
		{
			Trace.println(14, "Exiting from buildDriveLocationString because the driveInfo's physicalLocation was not found.");
			return RecGuruResource.getString("DETAILED_INFO_ERROR");
		}

		int slot = location.getSlot();
		// Both slots of the shared two-argument array are filled right before formatting.
		m_TwoArguments[1] = Integer.toString(slot);
		String locationString = MessageFormat.format(
										SamResource.getGlobalString("DRIVE_LOCATION_STRING"),
										m_TwoArguments);
		return locationString;
	}

	/**
	 * Turns the current document text into HTML: it starts with the HTML_DETAILS_HEADER resource,
	 * replaces each platform line separator with a break tag and closes the paragraph. Example: A,
	 * separator, B becomes the header, A, break tag, B and the closing tag.
	 */
	public String buildHTMLDetailedInfo()
	{
		final String HTML_BREAK = "<BR>";
		final String HTML_LINE_END = "</P>";
		String detailText = "";
		String HtmlInfo = RecGuruResource.getString("HTML_DETAILS_HEADER");
		int breakIndex;
		int startIndex = 0;


		/*
		Make a String of the document
		*/

		try
		{
			 // The whole document is read from offset 0 to its length; on BadLocationException
			 // only the error text and the closing tag are returned, without the header.
			 detailText = getText(0, getLength());
		}
		catch(BadLocationException e)
		{
			Trace.println(79, "getText method failed. Cannot build HTML" +
										" formatted detailed info");
			return RecGuruResource.getString("DETAILED_INFO_ERROR") + HTML_LINE_END;
		}

		// Each pass copies the text before the next separator and then a break tag; the scan start
		// moves one character past the separator position.
		while((breakIndex =
			  detailText.indexOf(System.getProperty("line.separator"), startIndex)) != -1)
		{
			HtmlInfo = HtmlInfo + detailText.substring(startIndex, breakIndex);

			//append a HTML new line command
			HtmlInfo = HtmlInfo + HTML_BREAK;
			startIndex = breakIndex + 1;

		}

		// Text after the last separator, or the whole text when there is none, is appended before
		// the closing tag.
		HtmlInfo = HtmlInfo + detailText.substring(startIndex);
		HtmlInfo = HtmlInfo + HTML_LINE_END;
		return HtmlInfo;
	}

	/**
	 * Describes a volume group whose hot spares are in use: for each drive of the group that
	 * spares another drive it prints the spared drive's position and the replacement's position,
	 * then the group's volumes, RAID level and status.
	 */
	public void buildHotSpareInfo(VolumeGroupRef ref)
	{
		String dataRedundancy, volumeList, diskPoolStatus;
		DriveRef sparedForDrive, replacementDrive;
		DriveInfo failedDrive;

		/*Get volume info and return if the volume is not found*/
		VolumeGroup volGroup = m_StorageArrayInfo.getVolumeGroupInfoFor(ref);
		if(volGroup == null)
		{
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(14, "Exiting from buildHotspareDetailedInfo because the volumeGroupInfo was not found.");
			return;
		}
		// The RAID level is shown as the plain integer value of the group's RAID level enum.
		dataRedundancy = Integer.toString((volGroup.getRaidLevel()).getValue());

		// getHotSpareList gives the refs of drives in this group whose spared-for ref is not null;
		// an empty vector prints no drive pairs.
		Vector hotspareRefList = getHotSpareList(ref);


		volumeList = buildVolumeListString(ref);
		diskPoolStatus = buildVolumeGroupStatusString(ref);

		insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
		insert(getVolumeGroupSequenceString(ref),  m_Normal, NO_INDENT, ADD_NEWLINE);
		for(int i = 0; i < hotspareRefList.size(); i++)
		{
			// Each listed ref is the replacement drive; its DriveInfo, held in the variable
			// failedDrive, supplies the ref of the drive it stands in for.
			replacementDrive = (DriveRef)hotspareRefList.elementAt(i);
			failedDrive = m_StorageArrayInfo.getDriveInfoFor(replacementDrive);
			sparedForDrive = failedDrive.getSparedForDriveRef();
			insert(RecGuruResource.getString("FAILED_DRIVE_AT"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(buildDriveLocationString(sparedForDrive), m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("REPLACED_DRIVE_AT"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(buildDriveLocationString(replacementDrive), m_Normal, NO_INDENT, ADD_NEWLINE);
		}
		insert(RecGuruResource.getString("VOLUMES"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(volumeList, m_Normal, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("RAID_LEVEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
		insert(dataRedundancy, m_Normal, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("STATUS"), m_Bold, INDENT_TWO, NO_NEWLINE);
		insert(diskPoolStatus, m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Entry point for one failure entry. The facade, its StorageArrayInfo and its service broker
	 * are stored first because every other builder reads those fields, and the plain-text copy is
	 * cleared so each call starts from an empty result.
	 */
	public void buildInfo(FailureTypeEntry entry, StorageArrayFacade facade)
	{
		int failureType;
		Vector failRefList;

		m_Facade = facade;

		m_DetailedInfoString = "";

		/*Get storageArrayInfo for the failed component*/
		m_StorageArrayInfo = m_Facade.getStorageArrayInfo();

		/*get the service broker*/
		m_ServiceBroker = m_Facade.getServiceBroker();

		Trace.println(14, "Inside buildInfo");

		/* delete previous document */
		try
		{
			// A failed removal is only traced, so new text would then follow the old content.
			remove(0, getLength());

		}
		catch(BadLocationException e )
		{
			Trace.println(79, "Unable to delete detailed info document");
		}

		// Every result starts with the storage array label line.
		insert(RecGuruResource.getString("SA_LABEL"), m_Bold, NO_INDENT, NO_NEWLINE);
		insert(m_StorageArrayInfo.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);

		// The numeric failure type picks the builder, and each case reads the matching getter of
		// the entry. Values without a case, such as 11 or 72, reach the default and show the raw
		// number.
		failureType = entry.getRecFailureType().getValue();

		Trace.printf(14, "building detailed info for " +
			"failure type 0x%x\n", new Integer(failureType));

		switch(failureType)
		{
		case 1:
			// Fan and power supply cases ignore the entry payload and scan the whole array for
			// components in failed or removed state, writing one component block per hit.
			failRefList = findFailedFans();
			for(int i = 0; i < failRefList.size(); i++)
			{
				buildComponentInfo((ComponentRef)failRefList.elementAt(i));
			}
			break;
		case 2:
			failRefList = findFailedPowerSupplies();
			for(int i = 0; i < failRefList.size(); i++)
			{
				buildComponentInfo((ComponentRef)failRefList.elementAt(i));
			}
			break;
		case 3:
			buildComponentInfo(entry.getMiniHubFail());
			break;
		case 4:
			buildComponentInfo(entry.getEsmFail());
			break;
		case 5:
			buildComponentInfo(entry.getBatteryWarn());
			break;
		case 6:
			buildComponentInfo(entry.getBatteryFail());
			break;
		case 7:
			buildComponentInfo(entry.getNominalTempWarn());
			break;
		case 8:
			buildComponentInfo(entry.getMaxTempWarn());
			break;
		case 9:
			buildComponentInfo(entry.getUpsOnBattery());
			break;
		case 10:
			buildOnNonPreferredPathVolumeInfo(entry.getNonPreferredPath());
			break;
		case 12:
			buildChannelFailInfo(entry.getChFail());
			break;
		case 13:
			// Volume group failures pass FAILED_DRIVE so the tray lines list failed or removed
			// drives; the failure type is forwarded because buildVolumeGroupInfo gives types 15,
			// 17, 20 and 24 a per-type volume breakdown.
			buildVolumeGroupInfo(entry.getVolDegraded(), FAILED_DRIVE, failureType);
			break;
		case 14:
			buildVolumeGroupInfo(entry.getVolFailInterruptedWrite(), FAILED_DRIVE, failureType);
			break;
		case 15:
			buildVolumeGroupInfo(entry.getVolFailDuringModify(), FAILED_DRIVE, failureType);
			break;
		case 16:
			buildVolumeGroupInfo(entry.getVolFailDuringModifyMultiRaid(), FAILED_DRIVE, failureType);
			break;
		case 17:
			buildVolumeGroupInfo(entry.getVolFail(), FAILED_DRIVE, failureType);
			break;
		case 18:
			buildVolumeGroupInfo(entry.getVolFailMultiRaid(), FAILED_DRIVE, failureType);
			break;
		case 19:
			buildVolumeInfo(entry.getVolImpaired());
			break;
		case 20:
			buildVolumeGroupInfo(entry.getVolFailAwaitingInit(), FAILED_DRIVE, failureType);
			break;
		case 21:
			buildHotSpareInfo(entry.getVolHotSpareInUse());
			break;
		case 22:
			buildVolumeGroupInfo(entry.getVolGroupOffline(), FAILED_DRIVE, failureType);
			break;
		case 23:
			buildDriveInfo(entry.getDriveFail());
			break;
		case 24:
			// Cases 24 and 25 pass PFA_DRIVE, so the tray lines list drives whose PFA flag is set
			// instead of failed ones.
			buildVolumeGroupInfo(entry.getDriveFailImpendingHigh(), PFA_DRIVE, failureType);
			break;
		case 25:
			buildVolumeGroupInfo(entry.getDriveFailImpendingMed(), PFA_DRIVE, failureType);
			break;
		case 26:
			buildDriveInfo(entry.getDriveFailImpendingLow());
			break;
		case 27:
			buildDriveInfo(entry.getDriveUncertified());
			break;
		case 28:
			buildControllerInfo(entry.getOfflineCtl());
			break;
		case 29:
			buildControllerInfo(entry.getPassiveCtl());
			break;
		case 30:
			buildPartitionsFeatureInfo(entry.getSpmFeature());
			break;
		case 31:
			buildTrayESMInfo(entry.getTrayCodeMismatch());
			break;
		case 32:
			buildLostDriveRedundancyInfo(entry.getDriveRedundancyFailure());
			break;
		case 33:
			buildLostTrayRedundancyInfo(entry.getTrayRedundancyFailure());
			break;
		case 34:
			buildLostEsmRedundancyInfo(entry.getEsmRedundancyFailure());
			break;
		case 35:
			buildTrayInfo(entry.getTrayIDMismatch());
			break;
		case 36:
			buildTrayConflictInfo(entry.getTrayIDConflicts());
			break;
		case 37:
			buildComponentInfo(entry.getTransceiverModuleFailed());
			break;
		case 38:
			buildChannelMiswireInfo(entry.getChanMiswire());
			break;
		case 39:
			buildControllerInfo(entry.getNonFruBatteryWarn());
			break;
		case 40:
			buildControllerInfo(entry.getNonFruBatteryFail());
			break;
		case 41:
			buildControllerInfo(entry.getRpaParityError());
			break;
		case 42:
			buildRepositoryInfo(entry.getRepositoryOverThreshold());
			break;
		case 43:
			buildRepositoryFullInfo(entry.getRepositoryFull());
			break;
		case 44:
			buildSnapshotFailedInfo(entry.getSnapFail());
			break;
		case 45:
			buildComponentInfo(entry.getMiniHubUnsupported());
			break;
		case 46:
			buildTrayInfo(entry.getEsmMiswire());
			break;
		case 47:
			// The ghost volume case is written inline: only its world wide name string, one level
			// in.
			GhostVolumeInfo ghostInfo = m_StorageArrayInfo.getGhostVolumeInfoFor(entry.getGhostVolume());
			insert(RecGuruResource.getString("WWN_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(ghostInfo.getWorldWideNameString(), m_Normal, NO_INDENT, ADD_NEWLINE);
			break;
		case 48:
			buildSnapshotFeatureInfo(entry.getSnapshotFeature());
			break;
		case 49:
			buildMirrorFeatureInfo(entry.getRvmFeature());
			break;
		case 50:
			buildMirrorMetadataFailedInfo(entry.getMetadataOffline());
			break;
		case 51:
			// The mirror conflict and unsynchronized cases set m_MirrorProxyInfo before writing,
			// because the mirror detail writers read it.
			getMirrorPrimaryConflictInfo(entry.getDualMirrorPrimary());
			break;
		case 52:
			getMirrorSecondaryConflictInfo(entry.getDualMirrorSecondary());
			break;
		case 53:
			getMirrorUnsynchFailedInfo(entry.getMirrorUnsynchronized());
			break;
		case 54:
			getRemoteNoLUNInfo(entry.getRemoteVolNoLUN());
			break;
		case 55:
			getRemoteNoArrayInfo(entry.getRemoteVolNoArray());
			break;
		case 56:
			getRemoteNoFabricInfo(entry.getRemoteVolNoFabric());
			break;
		case 57:
			getRemoteVolWWWChangeFailedInfo(entry.getRemoteVolWWNChangeFailed());
			break;
		case 58:
			buildComponentInfoUnknownStat(entry.getFanStatUnknown());
			break;
		case 59:
			buildComponentInfoUnknownStat(entry.getPowerSupplyStatUnknown());
			break;
		case 60:
			buildComponentInfoUnknownStat(entry.getEsmStatUnknown());
			break;
		case 61:
			buildComponentInfoUnknownStat(entry.getTempSensorStatUnknown());
			break;
		case 62:
			buildComponentInfoUnknownStat(entry.getTransceiverModuleStatUnknown());
			break;
		case 63:
			buildDriveInfo(entry.getSpeedMismatchDrive());
			break;
		case 64:
			buildDriveInfo(entry.getDrvBypassCauseUnknown());
			break;
		case 65:
			buildMiniHubSpeedMismatchInfo();
			break;
		case 66:
			buildComponentInfo(entry.getEsmRemoved());
			break;
		case 67:
			buildComponentInfo(entry.getBatteryRemoved());
			break;
		case 68:
			buildControllerInfo(entry.getNonFruBatteryRemoved());
			break;
		case 69:
			// The volume copy case resolves the VolumeCopyInfo here and passes the info object on,
			// where the other cases pass the entry's ref.
			buildVolcopyFailedInfo(m_StorageArrayInfo.getVolumeCopyInfoFor(entry.getFailedVolumeCopy()));
			break;
		case 70:
			buildVolcopyNotCompliantInfo(entry.getVolcopyFeature());
			break;
		case 71:
			buildChannelDegradedInfo(entry.getChannelDegradedFailure());
			break;
		case 73:
			buildSpeedNegotiationFailedInfo(entry.getSpeedNegError());
			break;
		default:
			// Writes the failure type number, so the result holds more than the array label.
			buildUnknownInfo(failureType);
			Trace.printf(14, "Cannot build detailed " +
				"info for unknown failure type 0x%x\n", new Integer(failureType));
			break;
		}
	}

	/**
	 * Lost drive redundancy: the drive's tray and slot block, then the channel that still works.
	 */
	public void buildLostDriveRedundancyInfo(DriveLostRedundancyFailure failure)
	{
		buildDriveInfo(failure.getDriveLostRedundancy());
		insert(RecGuruResource.getString("WORKING_CHANNEL"), m_Bold,  INDENT_ONE, NO_NEWLINE);
		insert(Integer.toString(failure.getWorkingChannel()), m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Same pattern for an ESM: its component block followed by the working channel number.
	 */
	public void buildLostEsmRedundancyInfo(EsmLostRedundancyFailure failure)
	{
		buildComponentInfo(failure.getEsmLostRedundancy());
		insert(RecGuruResource.getString("WORKING_CHANNEL"), m_Bold,  INDENT_ONE, NO_NEWLINE);
		insert(Integer.toString(failure.getWorkingChannel()), m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Same pattern for a tray: the tray line followed by the working channel number.
	 */
	public void buildLostTrayRedundancyInfo(TrayLostRedundancyFailure failure)
	{
		buildTrayInfo(failure.getTrayLostRedundancy());
		insert(RecGuruResource.getString("WORKING_CHANNEL"), m_Bold,  INDENT_ONE, NO_NEWLINE);
		insert(Integer.toString(failure.getWorkingChannel()), m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Lists every drive-side minihub of the array with its channel and current data rate, the rate
	 * text coming from Profile.getInterfaceSpeedString for the speed enum value. With no such
	 * minihubs only the heading is written.
	 */
	public void buildMiniHubSpeedMismatchInfo()
	{
		insert(RecGuruResource.getString("DRIVE_CHANNELS_LABEL"), m_Bold, NO_INDENT, ADD_NEWLINE);
		MinihubInfo[] minihubInfo = m_StorageArrayInfo.getDriveSideMinihubInfos();
		for(int i = 0; i < minihubInfo.length; i++)
		{
			insert(RecGuruResource.getString("CHANNEL"),  m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(Integer.toString(minihubInfo[i].getChannel()), m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("DATA_RATE_LABEL"),  m_Bold, INDENT_TWO, NO_NEWLINE);
			String speedString=Profile.getInterfaceSpeedString(minihubInfo[i].getCurrentSpeed().getValue());
			insert(speedString, m_Normal, NO_INDENT, ADD_NEWLINE);
		}
	}

	/**
	 * Writes the minihub heading and tray, then type-specific lines; a missing MinihubInfo stops
	 * after the tray line. A host-side minihub shows its channel as the port, the host type and
	 * the parent controller's slot through SLOT_A_OR_B; a drive-side one shows its channel and the
	 * drive type.
	 */
	public void buildMinihubInfo(ComponentRef componentRef)
	{
		MinihubInfo componentInfo = m_StorageArrayInfo.getMinihubInfoFor(componentRef);
		/*fill in first general part of building routine*/
		insert(getComponentLabel(componentRef), m_Bold, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(getTrayStringForRef(componentRef, COMPONENT), m_Normal, NO_INDENT, ADD_NEWLINE);
		if(componentInfo == null )
			return;
		/*fill in minihub specific part based on type (1 host, 2 drive)*/
		switch(componentInfo.getMinihubData().getMinihubType().getValue())
		{
			case MinihubType.MINIHUB_TYPE_HOSTSIDE :
				//port and type
				insert(RecGuruResource.getString("PORT"), m_Bold, INDENT_ONE, NO_NEWLINE);
				insert(Integer.toString(componentInfo.getChannel()), m_Normal, NO_INDENT, ADD_NEWLINE);
				insert(RecGuruResource.getString("TYPE"), m_Bold, INDENT_ONE, NO_NEWLINE);
				insert(RecGuruResource.getString("TYPE_HOST"), m_Normal, NO_INDENT, ADD_NEWLINE);
				//connected controller
				ControllerRef parentController =
					componentInfo.getMinihubData().getParentController();
				// If the parent controller cannot be found, the controller line is left out and
				// the method returns.
				ControllerInfo  controller = m_StorageArrayInfo.getControllerInfoFor(parentController);
				if(controller == null)
					return;
				insert(RecGuruResource.getString("CONTROLLER"), m_Bold, INDENT_ONE, NO_NEWLINE);
				m_OneArgument[0] = controller.getControllerSlotName();
				String connectedString=MessageFormat.format(RecGuruResource.getString("SLOT_A_OR_B"),m_OneArgument);
				insert(connectedString, m_Normal, NO_INDENT, ADD_NEWLINE);
				break;

			case MinihubType.MINIHUB_TYPE_DRIVESIDE :
				//channel and type
				insert(RecGuruResource.getString("CHANNEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
				insert(Integer.toString(componentInfo.getChannel()), m_Normal, NO_INDENT, ADD_NEWLINE);
				insert(RecGuruResource.getString("TYPE"), m_Bold, INDENT_ONE, NO_NEWLINE);
				insert(RecGuruResource.getString("TYPE_DRIVE"), m_Normal, NO_INDENT, ADD_NEWLINE);
				break;
			default :
				break;
		}
	}
	/**
	 * Writes both ends of a mirror, primary first, whatever the local role. When the local volume
	 * is primary, the local array and volume fill the primary part; when it is secondary, the
	 * remote array does. The remote array name comes from the service broker through the remote
	 * array id in m_MirrorProxyInfo, which the caller must set first.
	 */
	private void buildMirrorDetails(Object volInfoObj, MirrorProxyRole localMirrorRole)
	{
		Integer priority = null;
		String priorityString = null;
		String arrayName = null;
		DeviceCoupler secondaryDC=null;
		byte[] secondaryWWID=null;

		Trace.println(14, "Inside buildMirrorDetails Info");

		/*role 0 is the primary, role 1 the secondary*/
		if(localMirrorRole.getValue() == MirrorProxyRole.MIRROR_PRIMARY)
		{

			insert(RecGuruResource.getString("PRIMARY_STORAGE_ARRAY"),
				m_Bold, NO_INDENT, NO_NEWLINE);
			insert(m_StorageArrayInfo.getUserAssignedLabel(),
				m_Normal,  NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("VOLUME"),
				m_Bold, INDENT_ONE, NO_NEWLINE);
			// Synchronization priority is the local priority enum value printed as a number.
			priority = new Integer( (m_MirrorProxyInfo.getLocalPriority()).getValue());
			priorityString =priority.toString();
			// A GhostVolumeInfo base volume is shown by its world wide name string; any other
			// object is cast to VolumeInfo and shown by its label.
			if ( volInfoObj instanceof GhostVolumeInfo )
			{
				insert(((GhostVolumeInfo) volInfoObj).getWorldWideNameString(), m_Normal, NO_INDENT, ADD_NEWLINE);
			}
			else
			{
				insert(((VolumeInfo) volInfoObj).getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);
			}

			insert(RecGuruResource.getString("SYNCH_PRIORITY"),
					m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(priorityString,  m_Normal, NO_INDENT, ADD_NEWLINE);

			insert(RecGuruResource.getString("SECONDARY_STORAGE_ARRAY"),
					m_Bold, NO_INDENT, NO_NEWLINE);

			// The remote name takes two lookups, id to DeviceCoupler and DeviceCoupler to display
			// name; a null id or a null device gives NO_ARRAY_CONTACT.
			secondaryWWID=m_MirrorProxyInfo.getRemoteSAID();
			if (secondaryWWID != null)
			{
				secondaryDC=m_ServiceBroker.getDeviceWithWWN(secondaryWWID);
			}
			if (secondaryDC != null)
			{
				arrayName = m_ServiceBroker.getDeviceName(secondaryDC);
				insert(arrayName, m_Normal, NO_INDENT, ADD_NEWLINE);
			}
			else
			{
				insert(RecGuruResource.getString("NO_ARRAY_CONTACT"),
					m_Normal,  NO_INDENT, ADD_NEWLINE);
			}

			insert(RecGuruResource.getString("VOLUME"),
					m_Bold, INDENT_ONE, NO_NEWLINE);
			// The last value has no line end, so the block ends without a trailing separator.
			insert(m_MirrorProxyInfo.getRemoteUserLabel(), m_Normal, NO_INDENT, NO_NEWLINE);
		}
		else
		if(localMirrorRole.getValue() == MirrorProxyRole.MIRROR_SECONDARY)
		{

			insert(RecGuruResource.getString("PRIMARY_STORAGE_ARRAY"),
					m_Bold, NO_INDENT, NO_NEWLINE);
			// In this branch the remote array is the primary one; the secondary-named variables
			// hold the primary's id and device here.
			secondaryWWID=m_MirrorProxyInfo.getRemoteSAID();
			if (secondaryWWID != null)
			{
				secondaryDC=m_ServiceBroker.getDeviceWithWWN(secondaryWWID);
			}
			if (secondaryDC != null)
			{
				arrayName = m_ServiceBroker.getDeviceName(secondaryDC);
				insert(arrayName, m_Normal, NO_INDENT, ADD_NEWLINE);

			}
			else
			{
				insert(RecGuruResource.getString("NO_ARRAY_CONTACT"),m_Normal,  NO_INDENT, ADD_NEWLINE);
			}

			insert(RecGuruResource.getString("VOLUME"),
				m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(m_MirrorProxyInfo.getRemoteUserLabel(),  m_Normal, NO_INDENT, ADD_NEWLINE);
			priority = new Integer( (m_MirrorProxyInfo.getLocalPriority()).getValue());
			priorityString =priority.toString();
			insert(RecGuruResource.getString("SYNCH_PRIORITY"),
					m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(priorityString,  m_Normal,  NO_INDENT, ADD_NEWLINE);

			insert(RecGuruResource.getString("SECONDARY_STORAGE_ARRAY"),
				m_Bold, NO_INDENT, NO_NEWLINE);
			insert(m_StorageArrayInfo.getUserAssignedLabel(),
				m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("VOLUME"),
					m_Bold, INDENT_ONE, NO_NEWLINE);
			if ( volInfoObj instanceof GhostVolumeInfo )
			{
				insert(((GhostVolumeInfo) volInfoObj).getWorldWideNameString(), m_Normal, NO_INDENT, NO_NEWLINE);
			}
			else
			{
				insert(((VolumeInfo) volInfoObj).getUserAssignedLabel(), m_Normal, NO_INDENT, NO_NEWLINE);
			}
		}
		else
		{
			// Any role other than primary or secondary writes only the error text and traces the
			// volume.
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"),
					m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(14, "Recovery Guru- invalid mirror role for volume -- " + volInfoObj.toString());
		}

	}
	/**
	 * Writes the mirror feature state, then the allowed and used mirror counts. Not compliant
	 * gives FEATURE_UNLICENSED; compliant but disabled gives MIRROR_FEATURE_EXCEEDED when outside
	 * limits, otherwise FEATURE_DISABLED; compliant and enabled gives FEATURE_EXCEEDED.
	 */
	public void buildMirrorFeatureInfo(PremiumFeature mirrorFeature)
	{
		Trace.println(14, "Inside buildMirrorFeatureInfo");

		insert(RecGuruResource.getString("FEATURE_STATE"),
			m_Bold, NO_INDENT, NO_NEWLINE);
			if( mirrorFeature.getIsCompliant() == false)
		{
			insert(RecGuruResource.getString("FEATURE_UNLICENSED"),
				m_Normal, NO_INDENT, ADD_NEWLINE);
		}
		else
			if( mirrorFeature.getIsEnabled() == false)
			{
				if( mirrorFeature.getIsWithinLimits() == false)
				{
					insert(RecGuruResource.getString("MIRROR_FEATURE_EXCEEDED"),
						m_Normal, NO_INDENT, ADD_NEWLINE);
				}
				else
				{
					insert(RecGuruResource.getString("FEATURE_DISABLED"),
						m_Normal, NO_INDENT, ADD_NEWLINE);
				}
			}
			else
			{
				insert(RecGuruResource.getString("FEATURE_EXCEEDED"),
						m_Normal, NO_INDENT, ADD_NEWLINE);
			}
			// Both counts are written in every state: the maximum from the feature parameters, and
			// the used count as the number of mirror proxy volumes in the array.
			insert(RecGuruResource.getString("MIRROR_MAXALLOWED_LABEL"),
					m_Bold, NO_INDENT, NO_NEWLINE);
			insert(String.valueOf(m_StorageArrayInfo.getFeatureParameters().getMaxMirrors()),
					m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("MIRROR_USED_LABEL"),
					m_Bold, NO_INDENT, NO_NEWLINE);
			insert( String.valueOf(m_StorageArrayInfo.getMirrorProxyVolumeInfos().length),
					m_Normal, NO_INDENT, ADD_NEWLINE);
	}
	/**
	 * Shows the mirror repository world wide name when the metadata volume's associated volume is
	 * a ghost volume; for any other associated object GHOST_VOLUME_NAME_UNKNOWN is written
	 * instead.
	 */
	private void buildMirrorMetadataFailedInfo(MetadataOffline metafailureInfo)
	{
		Trace.println(14, "Inside buildMirrorMetadataFailedInfo");

		Object volInfoObj = null;

		// The metadata volume ref is resolved to its info and then to the associated volume info
		// in one chain.
		volInfoObj = (m_StorageArrayInfo.getMetadataVolumeInfoFor(metafailureInfo.getMetadataVolume())).getAssociatedVolumeInfo();

		insert(RecGuruResource.getString("MIRROR_REPOSITORY_WWN"),
			m_Bold, INDENT_ONE, NO_NEWLINE);
		if ( volInfoObj instanceof GhostVolumeInfo )
		{
			insert(((GhostVolumeInfo) volInfoObj).getWorldWideNameString(), m_Normal, NO_INDENT, ADD_NEWLINE);
		}
		else
		{
			insert(RecGuruResource.getString("GHOST_VOLUME_NAME_UNKNOWN"), m_Normal, NO_INDENT, ADD_NEWLINE);
		}
	}

	/**
	 * Writes the local volume label, then the remote array name and remote volume label, for a
	 * dual primary or dual secondary conflict. Only MIRROR_INVALID is rejected; every other role
	 * takes the same path. The object is cast to VolumeInfo, and m_MirrorProxyInfo must already
	 * hold this volume's proxy.
	 */
	private void buildMirrorRoleDetails(Object volInfoObj, MirrorProxyRole localMirrorRole)
	{
		DeviceCoupler secondaryDC=null;
		byte[] secondaryWWID=null;
		String arrayName = null;

		Trace.println(14, "Inside build MirrorRoleDetails");

		/*role 2 is not a valid role for a mirror conflict*/
		if( localMirrorRole.getValue() == MirrorProxyRole.MIRROR_INVALID)
		{
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"),
					m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(14, "Recovery Guru- invalid mirror role for volume -- " + volInfoObj.toString());
		}
		else
		{
			insert(RecGuruResource.getString("VOLUME"),
				m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(((VolumeInfo)volInfoObj).getUserAssignedLabel(),
				m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("SA_LABEL"),
				m_Bold, NO_INDENT, NO_NEWLINE);

			// Same remote name lookup as in buildMirrorDetails: id, then device, then name, with
			// NO_ARRAY_CONTACT when either lookup gives null.
			secondaryWWID=m_MirrorProxyInfo.getRemoteSAID();
			if (secondaryWWID != null)
			{
				secondaryDC=m_ServiceBroker.getDeviceWithWWN(secondaryWWID);
			}
			if (secondaryDC != null)
			{
				arrayName = m_ServiceBroker.getDeviceName(secondaryDC);
				insert(arrayName, m_Normal, NO_INDENT, ADD_NEWLINE);
			}
			else
			{
				insert(RecGuruResource.getString("NO_ARRAY_CONTACT"),
					m_Normal,  NO_INDENT, ADD_NEWLINE);
			}

			insert(RecGuruResource.getString("VOLUME"),
					m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(m_MirrorProxyInfo.getRemoteUserLabel(),
					m_Normal, NO_INDENT, NO_NEWLINE);
		}
	}

	/**
	 * Lists the channels of the controller's fibre drive interfaces whose miswire flag is set, in
	 * interface order, joined through COMMA_SPACE_ARG; other interface types are skipped. Example:
	 * flagged channels 1 and 3 give 1, 3, while no flagged channel or no interface gives the SPACE
	 * resource.
	 */
	private String buildMiswireChannelIdString(ControllerInfo controllerInfo)
	{
		int i,channelId;
		String channelIds = new String();

		IOInterfaceTypeData[] interfaces =
			controllerInfo.getDriveInterfaces();
		if(interfaces.length == 0)
			return RecGuruResource.getString("SPACE");

		for(i = 0; i < interfaces.length; i++)
		{

		/* Look for fibre drive interfaces that are flagged as miswired */
			if(interfaces[i].getInterfaceType().getValue() == IOInterfaceType.IO_IF_FC)
			{
				if((interfaces[i].getFibre()).getChanMiswire() == true)
				{
					channelId = (interfaces[i].getFibre()).getChannel();
					if(channelIds.length() == 0)
					{
						channelIds += Integer.toString(channelId);
					}
					else
					{
						m_OneArgument[0] = Integer.toString(channelId);
						String channelString = MessageFormat.format(
							SamResource.getGlobalString("COMMA_SPACE_ARG"),
							m_OneArgument);
						channelIds += channelString;
					}
				}
			}
		}
		if(channelIds.length() == 0)
			return RecGuruResource.getString("SPACE");
		else
	 		return channelIds;
	}

	/**
	 * Reports volumes that are not on their preferred controller: the preferred controller, the
	 * other controller as the current one, then the volumes grouped by volume group sequence
	 * number. The TreeMap keeps groups in ascending number order whatever the order of the refs.
	 */
	private void buildOnNonPreferredPathVolumeInfo(NotOnPreferredPath volNonPreferred)
	{
		ControllerInfo controllerInfo;   			//controller info for portions display
		TreeMap  volumeListMap = new TreeMap();     //ascending map of vol grp numbers w/ list of vols
		StringBuffer volumeList = new StringBuffer();
		// currentVolumeGroup starts at -1 so the first resolved volume always counts as a group
		// change; the list is still empty then, so nothing is stored for -1.
		int currentVolumeGroup = -1;
		int volumeGroup = -1;

		controllerInfo = m_StorageArrayInfo.getControllerInfoFor(volNonPreferred.getPreferredOwner());
		if ( controllerInfo == null )
		{
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"),
					m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(79, "Exiting from buildControllerInfo because the controllerInfo was not found.");
			return;
		}

		m_OneArgument[0] = controllerInfo.getControllerSlotName();
		String preferredCntrl = MessageFormat.format(RecGuruResource.getString("PREFERRED_CTLR_INFO"), m_OneArgument);
		insert(preferredCntrl, m_Bold,  NO_INDENT, ADD_NEWLINE);
		// The current controller is taken to be the other one: if the preferred slot name equals
		// CTLR_A, ignoring case, CTLR_B is shown, otherwise CTLR_A.
		if ( ((String)m_OneArgument[0]).equalsIgnoreCase(RecGuruResource.getString("CTLR_A")) )
		{
			m_OneArgument[0] = RecGuruResource.getString("CTLR_B");
		}
		else
		{
			m_OneArgument[0] = RecGuruResource.getString("CTLR_A");
		}
		String currentCntrl = MessageFormat.format(RecGuruResource.getString("CURRENT_CTLR_INFO"), m_OneArgument);
		insert(currentCntrl, m_Bold,  NO_INDENT, ADD_NEWLINE);

		AbstractVolRef[] volumeRefs = volNonPreferred.getVolumes();
        VolumeInterface volInterface = null;
		for (int i=0;i<volumeRefs.length;i++)
        {
	        volInterface = m_StorageArrayInfo.getVolumeInterfaceFor(volumeRefs[i]);
	        // Refs that resolve to no volume are traced and skipped, leaving the current group and
	        // its list untouched.
	        if ( volInterface == null )
			{
				Trace.println(79,
					"DetailedInfo.buildOnNonPreferredPathVolumeInfo " +
					"unable to find specified volume");
			}
			else
			{
				volumeGroup = (volInterface.getVolumeGroupInfo()).getSequenceNum();
				// When the group changes, the list so far is stored under the previous group, and
				// a list already stored for the new group is reloaded so later volumes extend it.
				// Example: volumes a, b, c in groups 2, 1, 2 store a under 2, then b under 1, and
				// reload a so that c gives a, c.
				if ( volumeGroup != currentVolumeGroup )
				{
					if ( volumeList.length() > 0 )
					{
						volumeListMap.put(new Integer(currentVolumeGroup),
							 volumeList.toString());
					    volumeList = new StringBuffer();
				    }
					currentVolumeGroup = volumeGroup;
					if ( volumeListMap.containsKey(new Integer(volumeGroup)) )
						volumeList = new StringBuffer((String) volumeListMap.get(new Integer(volumeGroup)));
				}

				String volLabel = volInterface.getDisplayLabel();
				// An empty display label becomes UNNAMED_VOLUME so no list entry is blank.
				if ( volLabel.length() == 0 )
				{
					volLabel = RecGuruResource.getString("UNNAMED_VOLUME");
				}
				if ( volumeList.length() == 0 )
				{
					volumeList.append(volLabel);
				}
				else
				{
					m_OneArgument[0] = volLabel;
					volumeList.append(MessageFormat.format(
						SamResource.getGlobalString("COMMA_SPACE_ARG"),
						m_OneArgument));
				}
			}
		}

		/* insert the last volume group's list into the map */
		if ( volumeList.length() > 0 )
		{
			// volumeGroup holds the group of the last volume that resolved, which is the group
			// this open list belongs to.
			volumeListMap.put(new Integer(volumeGroup),
				 volumeList.toString());
		}

		/* write out the info */
		Iterator volList = volumeListMap.entrySet().iterator();
		// Each map entry becomes a group line and an indented volume line in ascending group
		// order; the example above prints group 1 with b, then group 2 with a, c.
		while (volList.hasNext())
		{
			Map.Entry entry = (Map.Entry)volList.next();
			insert(RecGuruResource.getString("AFFECTED_VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
			insert(((Integer) entry.getKey()).toString(), m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("VOLUME"), m_Bold,  INDENT_ONE, NO_NEWLINE);
			insert(((String) entry.getValue()), m_Normal, NO_INDENT, ADD_NEWLINE);
		}
	}

	/**
	 * Same state logic as the mirror feature writer, except that disabled and outside limits
	 * prints FEATURE_EXCEEDED. Each else binds to the nearest if, as the indentation shows. The
	 * maximum partition count and the number of defined partitions follow.
	 */
	public void buildPartitionsFeatureInfo(PremiumFeature SPMFeature)
	{
		/*Write out partitioning related feature details*/
		insert(RecGuruResource.getString("FEATURE_STATE"), m_Bold, NO_INDENT, NO_NEWLINE);
		if( SPMFeature.getIsCompliant() == false)
			insert(RecGuruResource.getString("FEATURE_UNLICENSED"), m_Normal, NO_INDENT, ADD_NEWLINE);
		else
			if( SPMFeature.getIsEnabled() == false)
				if( SPMFeature.getIsWithinLimits() == false)
					insert(RecGuruResource.getString("FEATURE_EXCEEDED"), m_Normal, NO_INDENT, ADD_NEWLINE);
				else
					insert(RecGuruResource.getString("FEATURE_DISABLED"), m_Normal, NO_INDENT, ADD_NEWLINE);
			else
				insert(RecGuruResource.getString("FEATURE_EXCEEDED"), m_Normal, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("PARTITION_MAXCOUNT_LABEL"), m_Bold, NO_INDENT, NO_NEWLINE);
		insert(String.valueOf(m_StorageArrayInfo.getFeatureParameters().getMaxPartitionCount()),
			m_Normal, NO_INDENT, ADD_NEWLINE);
		insert(RecGuruResource.getString("PARTITION_COUNT_LABEL"), m_Bold, NO_INDENT, NO_NEWLINE);
        insert(String.valueOf(m_StorageArrayInfo.getDefinedPartitionCount()),
			m_Normal, NO_INDENT, ADD_NEWLINE);
	}


	/**
	 * Shared by the four remote volume error cases: finds the mirror proxy for the remote volume,
	 * stores it in m_MirrorProxyInfo and writes the mirror details for its base volume and local
	 * role; the field has to be set before buildMirrorDetails reads it.
	 */
	private void buildRemoteVolErrorInfo( RemoteVolumeInfo errorVolInfo)
	{
		Object volInfoObj = null;

        Trace.println(14, "inside buildRemoteVolErrorInfo");
		m_MirrorProxyInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(errorVolInfo );

		volInfoObj = (m_MirrorProxyInfo.getBaseVolumeInfo());

	    buildMirrorDetails(volInfoObj, m_MirrorProxyInfo.getLocalRole());
	}

	/**
	 * Writes the repository block, then a policy line only for the two known policy values; any
	 * other value adds nothing.
	 */
	public void buildRepositoryFullInfo(FullRepository repositoryFullInfo)
	{
		buildRepositoryInfo(repositoryFullInfo.getRepositoryVolume());

		/*Display repository full policy (2 fail snapshot, 1 fail writes)*/
		int repositoryPolicy = repositoryFullInfo.getFullPolicy().getValue();
		if(repositoryPolicy == 2)
		{

		insert(RecGuruResource.getString("REP_FULL_POLICY"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(RecGuruResource.getString("FAIL_SNAP"), m_Normal, NO_INDENT, ADD_NEWLINE);
		}
		else
			if(repositoryPolicy == 1)
			{

				insert(RecGuruResource.getString("REP_FULL_POLICY"), m_Bold, INDENT_ONE, NO_NEWLINE);
				insert(RecGuruResource.getString("FAIL_WRITES"), m_Normal, NO_INDENT, ADD_NEWLINE);
			}

	}
	/**
	 * The lookup can return a VolumeInfo or a GhostVolumeInfo. A real volume shows its group
	 * number and repository label; a ghost shows MISSING_TAG with its world wide name one level
	 * deeper; anything else writes the error text.
	 */
	public void buildRepositoryInfo(LegacyVolRef repositoryRef)
	{
		/*
		* repositoryInfo could be a GhostVolumeInfo or a VolumeInfo
		* check
		*/
		Object repositoryInfo = m_StorageArrayInfo.getVolumeInfoFor(repositoryRef);
		if (repositoryInfo instanceof VolumeInfo)
		{
			insert(RecGuruResource.getString("VOLUME_GROUP"),  m_Bold, NO_INDENT, NO_NEWLINE);
			insert(getVolumeGroupSequenceString(
				((VolumeInfo)repositoryInfo).getVolumeGroupRef()), m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("REPOSITORY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(((VolumeInfo)repositoryInfo).getUserAssignedLabel(),  m_Normal, NO_INDENT, ADD_NEWLINE);
		}
		else if (repositoryInfo instanceof GhostVolumeInfo)
		{
			insert(RecGuruResource.getString("REPOSITORY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(RecGuruResource.getString("MISSING_TAG"), m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("WWN_LABEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
			insert(((GhostVolumeInfo)repositoryInfo).getWorldWideNameString(),  m_Normal, NO_INDENT, ADD_NEWLINE);
		}
		else
		{
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"),  m_Normal, NO_INDENT, NO_NEWLINE);
		}

		Trace.println(14, "buildRepositoryInfo was unable to find the repository information.");
	}

	/**
	 * A real base volume gives a group line and the base volume label; a ghost base volume gets no
	 * group line and shows its world wide name as the base volume.
	 */
	public void buildSnapshotFailedInfo(SnapshotFailure snapFail)
	{
		/*
		*  This method will display volume group, snapshot and base volume info
		*  and then display the snapshot repository info
		*/
		String snapVolGrp = null;
		String repositoryVolGrp = null;
		Object baseVolInfoObj = null;
		VolumeInfo baseVolInfo = null;

		SnapshotVolumeInfo snapInfo =
						m_StorageArrayInfo.getSnapshotVolumeInfoFor(snapFail.getSnapshotVolume());

		/*
		* Get base volume information for the failed snapshot
		*/
		baseVolInfoObj = (snapInfo.getBaseVolumeInfo());

		/*
		* baseVolInfoObj could be a GhostVolumeInfo or a VolumeInfo
		* check
		*/
		if (baseVolInfoObj instanceof VolumeInfo)
		{
			baseVolInfo = (VolumeInfo)baseVolInfoObj;

			/*base volume group to display */
			snapVolGrp = getVolumeGroupSequenceString(baseVolInfo.getVolumeGroupRef());
			insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
			insert(snapVolGrp, m_Normal, NO_INDENT, ADD_NEWLINE);

			insert(RecGuruResource.getString("SNAPSHOT"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(snapInfo.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("BASE_VOLUME"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(baseVolInfo.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);
		}
		else if (baseVolInfoObj instanceof GhostVolumeInfo)
		{
			insert(RecGuruResource.getString("SNAPSHOT"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(snapInfo.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("BASE_VOLUME"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert (((GhostVolumeInfo)baseVolInfoObj).getWorldWideNameString(),
				m_Normal, NO_INDENT, ADD_NEWLINE);

		}
		else
		{
			/*Base volume information does not exist for the snapshot. Should never reach here but check just in case. */
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"),  m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(14, "buildSnapshotFailedInfo was unable to find base volume information.");
		}

	    /*
	    * Could be ghost or real volume, need to build repository info
	    * appropriately
	    */
		Object repositoryVol = m_StorageArrayInfo.getVolumeInfoFor(snapFail.getRepositoryVolume());
		// The repository group line is skipped when it equals the base volume's group. snapVolGrp
		// stays null when the base was a ghost, and equals(null) is false, so the line is then
		// written. A ghost repository shows its world wide name; any other result is only traced.
		if (repositoryVol instanceof VolumeInfo)
		{
			 /*Write out the repository volume group*/
			 repositoryVolGrp =
		 			getVolumeGroupSequenceString((
		 			((VolumeInfo)repositoryVol).getVolumeGroupRef()));

			 /*Write out repository volume group information if its different than snap volume*/
		 	if(!repositoryVolGrp.equals(snapVolGrp))
			{
			  	insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
				insert(repositoryVolGrp, m_Normal, NO_INDENT, ADD_NEWLINE);
			}
			insert(RecGuruResource.getString("REPOSITORY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(((VolumeInfo)repositoryVol).getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);
		}
		else if (repositoryVol instanceof GhostVolumeInfo)
	    {
            insert(RecGuruResource.getString("REPOSITORY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(((GhostVolumeInfo)repositoryVol).getWorldWideNameString(), m_Normal, NO_INDENT, ADD_NEWLINE);
	    }
	    else
	    {
	       Trace.println(14, "buildSnapshotFailedInfo was unable to find repository information.");
	    }
	}

	/**
	 * The snapshot feature case always reports the feature as disabled; the PremiumFeature flags
	 * are not read.
	 */
	public void buildSnapshotFeatureInfo(PremiumFeature SnapFeature)
	{
		insert(RecGuruResource.getString("FEATURE_STATE"), m_Bold, NO_INDENT, NO_NEWLINE);
		insert(RecGuruResource.getString("FEATURE_DISABLED"), m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Reports a host channel whose speed negotiation failed: status, channel id, controller slot
	 * and maximum data rate. StorageArrayInfo is read again from the facade, and the controller's
	 * host interfaces are searched for the fibre interface on the error's channel; if none
	 * matches, nothing is written.
	 */
	public void buildSpeedNegotiationFailedInfo(SpeedNegError speedError)
	{
		int interfaceSpeed;
		StorageArrayInfo storageArray = m_Facade.getStorageArrayInfo();
		ControllerInfo controllerInfo =
			 storageArray.getControllerInfoFor(speedError.getParentRef());
		IOInterfaceTypeData[] interfaces = controllerInfo.getHostInterfaces();
		FibreInterface fIface = null;
		boolean fIfaceFound = false;
		Object[] args = new Object[1]; //Insert the max speed value as a MessageFormat argument
		for (int i =0; i < interfaces.length; i++)
		{
			// The loop stops at the first match, so fIface keeps that interface for the speed line
			// below.
			fIface = (interfaces[i]).getFibre();
			if ((fIface.getChannel()) == (speedError.getChannel()))
			{
				fIfaceFound = true;
				break;
			}
		}

		//if the fibre info was not found return here
		if(!fIfaceFound)
		{
			Trace.println(14, "Exiting from buildSpeedNegotiationFailedInfo because the FibreInterfaceInfo was not found.");
			return;
		}
		insert(RecGuruResource.getString("HOST_CHANNELS_LABEL"),  m_Bold, NO_INDENT, ADD_NEWLINE);

		//Insert the channel status : Speed Negotiation Failed
		insert(RecGuruResource.getString("STATUS"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(SamResource.getString("SPEED_NEGOTIATION_FAILED"), m_Normal, NO_INDENT, ADD_NEWLINE);

		//Insert the channel ID
		insert(RecGuruResource.getString("CHANNEL_ID"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(Integer.toString(speedError.getChannel()), m_Normal, NO_INDENT, ADD_NEWLINE);

		//Insert the controller slot
		insert(RecGuruResource.getString("CONTROLLER"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(controllerInfo.getControllerSlotName(), m_Normal, NO_INDENT, ADD_NEWLINE);

	  	//Insert the maximum speed
	 	insert(RecGuruResource.getString("MAX_DATA_RATE_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
	 	// The maximum speed is divided by 100 with integer division before it fills
	 	// INTERFACE_SPEED, so 200 gives 2 and 250 also gives 2. The last value has no line end.
	 	interfaceSpeed = fIface.getMaxSpeed();
		interfaceSpeed = interfaceSpeed / 100;
		args[0] = Integer.toString(interfaceSpeed);
	 	insert(MessageFormat.format(RecGuruResource.getString("INTERFACE_SPEED"), args), m_Normal,
	  					NO_INDENT, NO_NEWLINE);
	}


	/**
	 * Only the first tray ref of the conflict list is shown, as its tray id; a null first entry
	 * ends the method with a trace and no text.
	 */
	public void buildTrayConflictInfo(TrayRefList trayInfoList)
	{
	    TrayRef[] trayConIds = (trayInfoList.getTrayRef());

	    if (trayConIds[0] == null)
	    {
		    Trace.println(14,
		    	"Exiting from buildTrayConflictInfo because the trayInfo was not found.");
		    return;
		}

	    Tray tray = (m_StorageArrayInfo.getTrayInfoFor(trayConIds[0]));
	    insert(RecGuruResource.getString("TRAY_ID_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
	    insert(Integer.toString(tray.getTrayId()), m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Shows the tray and, for each ESM in it, a location line and the ESM software version. Left
	 * or right comes from the ESM slot only for SYM2200 trays; on other trays every ESM shows
	 * ESM_LOCATION_UNKNOWN. A missing tray writes only the error text.
	 */
	public void buildTrayESMInfo(TrayRef trayConTypeRef)
	{
		/*Get tray info*/
		new ManagementObjectReference(trayConTypeRef.getRefToken());
		TrayInfo trayInfo =
			m_StorageArrayInfo.getTrayInfoFor(trayConTypeRef);

		if(trayInfo == null)
		{
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"),
				m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(14, "buildTrayESMInfo: the trayInfo was not found.");
			return;
		}

		insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(buildTrayString(trayInfo),
		m_Normal, NO_INDENT, ADD_NEWLINE);

		/*find ESM information*/
		EsmInfo[] esmInfos =
			m_StorageArrayInfo.getEsmInfosForTray(trayInfo);

		for(int i = 0; i < esmInfos.length; i++)
		{
			insert(RecGuruResource.getString("LOCATION_LABEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
			/*only tray type 6 has a known left/right ESM location*/
			if(trayInfo.getType().getValue() == TrayType.TRAY_TYPE_SYM2200)
			{
				switch(esmInfos[i].getPhysicalLocation().getSlot())
				{
				 case LOCATION_LEFT:
				 	insert(RecGuruResource.getString("ESM_LOCATION_LEFT"), m_Normal, NO_INDENT, ADD_NEWLINE);
				 	break;
				 case LOCATION_RIGHT:
					insert(RecGuruResource.getString("ESM_LOCATION_RIGHT"), m_Normal, NO_INDENT, ADD_NEWLINE);
				 	break;
				default:
					insert(RecGuruResource.getString("ESM_LOCATION_UNKNOWN"), m_Normal, NO_INDENT, ADD_NEWLINE);
					// The diagnostic text is built only while trace level 79 is on, so the string
					// work is skipped otherwise.
					if ( Trace.isTracing(79) == true )
					{
						StringBuffer sb = new StringBuffer("Error - Invalid slot number for ESM!");
						sb.append(" Slot number = ");
						sb.append(Integer.toString(esmInfos[i].getPhysicalLocation().getSlot()));
						sb.append(" ESM component reference = ");
						sb.append(esmInfos[i].getEsmRef());
						Trace.println(79, sb.toString());
					}
					break;
				}
			}
			else
			{
				insert(RecGuruResource.getString("ESM_LOCATION_UNKNOWN"), m_Normal, NO_INDENT, ADD_NEWLINE);
			}

			insert(RecGuruResource.getString("VERSION_LABEL"), m_Bold, INDENT_THREE, NO_NEWLINE);
			insert(esmInfos[i].getSoftwareVersion(), m_Normal, NO_INDENT, ADD_NEWLINE);
		}
	}


	/**
	 * Writes one tray line, or the error text when the tray cannot be found.
	 */
	public void buildTrayInfo(TrayRef trayRef)
	{
		/*Get tray info and return if tray is not found*/
		TrayInfo trayInfo = m_StorageArrayInfo.getTrayInfoFor(trayRef);
		if(trayInfo == null)
		{
			insert(RecGuruResource.getString("DETAILED_INFO_ERROR"),
				m_Normal, NO_INDENT, NO_NEWLINE);
			Trace.println(14, "Exiting from buildTrayInfo because the trayInfo was not found.");
			return;
		}

		insert(RecGuruResource.getString("TRAY_LABEL"),
			m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(buildTrayString(trayInfo),
			m_Normal, NO_INDENT, ADD_NEWLINE);
	}
	/**
	 * Maps the tray type value to a label. Drive trays include their id through DRIVE_TRAY_ID
	 * unless the id is -1, which selects the id-free DRIVE_TRAY; type 2 with id 3 fills
	 * DRIVE_TRAY_ID with 3. Type 5 is described by its slot counts, and unknown types give
	 * UNABLE_TO_OBTAIN_INFO.
	 */
	private String buildTrayString(TrayInfo trayInfo)
	{
		String trayString;
		int trayId = trayInfo.getTrayId();
		m_OneArgument[0] = Integer.toString(trayId);
		int trayType = trayInfo.getType().getValue();
		switch (trayType)
		{
			case 1:
			case 7:
				trayString = RecGuruResource.getString("CTL_TRAY");
				break;
			case 2:
			case 6:
				if(trayId == -1)
					trayString = RecGuruResource.getString("DRIVE_TRAY");
				else
					trayString =
					MessageFormat.format(RecGuruResource.getString("DRIVE_TRAY_ID"),
						m_OneArgument);
				break;
			case 3:
			case 8:
				trayString = RecGuruResource.getString("CONTROLLER_DRIVE_TRAY_LABEL");
				break;
			case 4:
				trayString = RecGuruResource.getString("PCI_RAID_LABEL");
				break;
			case 5:
				/*generic tray, described by its controller and drive slots*/
				if(trayInfo.getNumControllerSlots() > 0)
				{
					// Controller and drive slots together give the controller-drive label;
					// controller slots alone give the controller tray label.
					if(trayInfo.getNumDriveSlots() > 0)
						trayString = RecGuruResource.getString("CONTROLLER_DRIVE_TRAY_LABEL");
					else
						trayString = RecGuruResource.getString("CTL_TRAY");
				}
				else if(trayInfo.getNumDriveSlots() > 0)
				{
					if(trayId == -1)
					{
						Trace.println(14, "getTrayStringForRef: Invalid tray id.");
						trayString = RecGuruResource.getString("DRIVE_TRAY");
					}
					else
						trayString = MessageFormat.format(RecGuruResource.getString("DRIVE_TRAY_ID"), m_OneArgument);
				}
				else
				{
					// A type 5 tray with neither slot kind is traced and still labelled as a drive
					// tray with its id.
					Trace.printf(14, "buildTrayString: generic tray drive slot %d generic tray controller slot %d\n",
										new Integer(trayInfo.getNumDriveSlots()) , new Integer(trayInfo.getNumControllerSlots()));
					trayString =MessageFormat.format(RecGuruResource.getString("DRIVE_TRAY_ID"), m_OneArgument);
				}
				break;
			default:
				Trace.println(14, "buildTrayString: Unknown tray type.");
				trayString = RecGuruResource.getString("UNABLE_TO_OBTAIN_INFO");
				break;
		}
		return trayString;
	}

	/**
	 * Fallback for unhandled failure types: a bold FAILURE_TYPE label and the decimal type number.
	 */
	public void buildUnknownInfo(int failureType)
	{
		insert(RecGuruResource.getString("FAILURE_TYPE"), m_Bold, NO_INDENT, NO_NEWLINE);
		insert(Integer.toString(failureType),  m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Shows the target and source volumes through their display labels, both cast to
	 * VolumeInterface, then the copy priority. Priority values 0 to 4 map to lowest through
	 * highest; any other value leaves the priority label with no value and no line end.
	 */
	public void buildVolcopyFailedInfo(VolumeCopyInfo volcopyInfo)
	{
		Object targetVolInfo = volcopyInfo.getTargetObjectInfo();
		insert(RecGuruResource.getString("TARGET_VOLUME"),
				m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(((VolumeInterface)targetVolInfo).getDisplayLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);
		Object sourceVolInfo = volcopyInfo.getSourceObjectInfo();
		insert(RecGuruResource.getString("SOURCE_VOLUME"),
				m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(((VolumeInterface)sourceVolInfo).getDisplayLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);
		/*
		* Write out copy priority
		*/
		insert(RecGuruResource.getString("COPY_PRIORITY"), m_Bold, INDENT_ONE, NO_NEWLINE);
		int priority = volcopyInfo.getCopyPriority().getValue();
		switch(priority)
		{
			case 0:
				insert(RecGuruResource.getString("VOLUME_COPY_PRIORITY_LOWEST"), m_Normal, NO_INDENT, ADD_NEWLINE);
				break;
			case 1:
				insert(RecGuruResource.getString("VOLUME_COPY_PRIORITY_LOW"), m_Normal, NO_INDENT, ADD_NEWLINE);
				break;
			case 2:
				insert(RecGuruResource.getString("VOLUME_COPY_PRIORITY_MEDIUM"), m_Normal, NO_INDENT, ADD_NEWLINE);
				break;
			case 3:
				insert(RecGuruResource.getString("VOLUME_COPY_PRIORITY_HIGH"), m_Normal, NO_INDENT, ADD_NEWLINE);
				break;
			case 4:
				insert(RecGuruResource.getString("VOLUME_COPY_PRIORITY_HIGHEST"), m_Normal, NO_INDENT, ADD_NEWLINE);
				break;
			default:
				break;
		}
		return;
	}

	/**
	 * Disabled is checked before compliance, so a disabled, uncompliant feature shows
	 * FEATURE_DISABLED; an enabled and compliant one shows COMPONENT_STATUS_UNKNOWN.
	 */
	public void buildVolcopyNotCompliantInfo(PremiumFeature volcopyFeature)
	{
		insert(RecGuruResource.getString("FEATURE_STATE"), m_Bold, NO_INDENT, NO_NEWLINE);

		if(volcopyFeature.getIsEnabled() == false)
		{
			insert(RecGuruResource.getString("FEATURE_DISABLED"),
				m_Normal, NO_INDENT, ADD_NEWLINE);
		}
		else if(volcopyFeature.getIsCompliant() == false)
		{
			insert(RecGuruResource.getString("FEATURE_UNLICENSED"),
				m_Normal, NO_INDENT, ADD_NEWLINE);
		}
		else
		{
			insert(RecGuruResource.getString("COMPONENT_STATUS_UNKNOWN"),
				m_Normal, NO_INDENT, ADD_NEWLINE);
		}
	}

	/**
	 * Writes a volume group block: sequence number, RAID level, trays and slots of affected
	 * drives, volumes and status. The volume list and status are computed before anything is
	 * inserted, and typeOfAffectedDrive chooses failed or PFA drives for the tray lines.
	 */
	public void buildVolumeGroupInfo(VolumeGroupRef volumeGroupRef, int typeOfAffectedDrive,
									 int failureType)
	{
		String dataRedundancy, volumeList, volumeGroupStatus;

		/*get volume list*/
		volumeList = buildVolumeListString(volumeGroupRef);

		/*get the redundancy string*/
		VolumeGroup volGroup = m_StorageArrayInfo.getVolumeGroupInfoFor(volumeGroupRef);
		// The RAID level is printed as its raw integer value.
		dataRedundancy = Integer.toString(volGroup.getRaidLevel().getValue());

		/*get status of volume group*/
		volumeGroupStatus = buildVolumeGroupStatusString(volumeGroupRef);

		/*write out the volume group sequence number*/
		insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
		insert(getVolumeGroupSequenceString(volumeGroupRef),  m_Normal, NO_INDENT, ADD_NEWLINE);

		/*
		* Write out raid level, tray information and drive information
		*/
		insert(RecGuruResource.getString("RAID_LEVEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(dataRedundancy, m_Normal, NO_INDENT, ADD_NEWLINE);
		insertVolumeGroupTrayInfo(volumeGroupRef, typeOfAffectedDrive);

		/*
		* Write out volume information, status information
		*/
		switch (failureType)
		{
			// These four failure types split the volumes by type and role when any nonstandard
			// volume is present; each nonempty list gets its own line two levels in, and a volume
			// with several roles appears on several lines.
			case 15:
			case 17:
			case 20:
			case 24:
				buildVolumeTypeLists(volumeGroupRef);
				if(m_IsOnlyStandardVols)
				{
					insert(RecGuruResource.getString("VOLUMES"), m_Bold, INDENT_ONE, NO_NEWLINE);
					insert(volumeList, m_Normal, NO_INDENT, ADD_NEWLINE);
				}
				else
				{

					insert(RecGuruResource.getString("AFFECTED_VOLUMES"), m_Bold, INDENT_ONE, ADD_NEWLINE);
					if(m_StandardList.length() != 0)
					{
						insert(RecGuruResource.getString("STANDARD_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
						insert(m_StandardList, m_Normal, NO_INDENT, ADD_NEWLINE);
					}
					if(m_PrimaryList.length() != 0)
					{
						insert(RecGuruResource.getString("PRIMARY_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
						insert(m_PrimaryList, m_Normal, NO_INDENT, ADD_NEWLINE);
					}
					if(m_SecondaryList.length() != 0)
					{
						insert(RecGuruResource.getString("SECONDARY_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
						insert(m_SecondaryList, m_Normal, NO_INDENT, ADD_NEWLINE);
					}
					if(m_MirrorReposList.length() != 0)
					{
						insert(RecGuruResource.getString("MIRROR_REPOS_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
						insert(m_MirrorReposList, m_Normal, NO_INDENT, ADD_NEWLINE);
					}
					if(m_SnapshotList.length() != 0)
					{
						insert(RecGuruResource.getString("SNAPSHOT_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
						insert(m_SnapshotList, m_Normal, NO_INDENT, ADD_NEWLINE);
					}
					if(m_SnapshotReposList.length() != 0)
					{
						insert(RecGuruResource.getString("SNAPSHOT_REPOS_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
						insert(m_SnapshotReposList, m_Normal, NO_INDENT, ADD_NEWLINE);
					}
				}

				break;
			default:
				// Other failure types print the plain comma-separated list of every volume label
				// in the group.
				insert(RecGuruResource.getString("VOLUMES"), m_Bold, INDENT_ONE, NO_NEWLINE);
				insert(volumeList, m_Normal, NO_INDENT, ADD_NEWLINE);
				break;
		}

		// Status comes last and is shared by both layouts.
		insert(RecGuruResource.getString("STATUS"), m_Bold, INDENT_TWO, NO_NEWLINE);
		insert(volumeGroupStatus, m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/**
	 * Gives OFFLINE when the group is offline, otherwise the status text of the first volume in
	 * the group. A missing group or a group with no volumes gives the SPACE resource.
	 */
	private String buildVolumeGroupStatusString(VolumeGroupRef volumeGroupRef)
	{
		VolumeInfo[] volInfo;

		VolumeGroup volGroup = m_StorageArrayInfo.getVolumeGroupInfoFor(volumeGroupRef);
		if(volGroup == null)
		{
			Trace.println(14, "Exiting from buildVolumeGroupStatusString, the volumeGroupInfo was not found.");
			return RecGuruResource.getString("SPACE");
		}

		/*check to see if the volume group is offline*/
		if(volGroup.getOffline() == true)
		{
			return RecGuruResource.getString("OFFLINE");
		}

		/*get the status off the first volume in the volume group*/
		volInfo = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroupRef);
		if(volInfo.length > 0)
		{
			return volumeStatusToString(volInfo[0].getStatus());
		}

		return RecGuruResource.getString("SPACE");
	}

	/**
	 * Describes one impaired volume: its group number, the trays and slots of failed or removed
	 * drives in that group, then the volume's label, RAID level and status.
	 */
	public void buildVolumeInfo(VolumeRef volumeRef)
	{

		String volumeGroupRef;
		/*
		Want to use the most up to date information so go to storageArrayInfo, pass in volume ref and
		 get volume info, then get vol group info and fill in tray and drive information
		*/
		VolumeInfo info = m_StorageArrayInfo.getVolumeInfoFor(volumeRef);

		volumeGroupRef = getVolumeGroupSequenceString(info.getVolumeGroupRef());

		 /*write out the volume group sequence number*/
		insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
		insert( volumeGroupRef, m_Normal, NO_INDENT, ADD_NEWLINE);

		insertVolumeGroupTrayInfo(info.getVolumeGroupRef(), FAILED_DRIVE);
		/*
		* Write out volume information, status information
		*/
		insert(RecGuruResource.getString("VOLUMES"), m_Bold, INDENT_ONE, NO_NEWLINE);
		insert(info.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);

		insert(RecGuruResource.getString("RAID_LEVEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
		insert(Integer.toString(info.getRaidLevel().getValue()), m_Normal, NO_INDENT, ADD_NEWLINE);

		insert(RecGuruResource.getString("STATUS"), m_Bold, INDENT_TWO, NO_NEWLINE);
		insert(volumeStatusToString(info.getStatus()), m_Normal, NO_INDENT, ADD_NEWLINE);
	}

	/*
	 * This function builds the comma separated list of the labels of the
	 * volumes in a volume group.
	 */
	private String buildVolumeListString(VolumeGroupRef volumeGroupRef)
	{
		int i;
		// This local array shadows the m_OneArgument field, so building the list leaves the shared
		// array untouched.
		Object[] m_OneArgument = new Object[1];
		String volName = null;
		String volumeList = new String();

		/*get vol group from StorageArrayInfo will get latest information*/
		VolumeInfo[] volInfo = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroupRef);
		for(i = 0; i < volInfo.length; i++)
		{
			/*if label is "" put in default unnamed tag*/
			if((volName = volInfo[i].getUserAssignedLabel()).length() == 0 )
			{
				// volName is empty here, so the append yields exactly the UNNAMED_VOLUME text.
				volName += RecGuruResource.getString("UNNAMED_VOLUME");
			}

			// The first label goes in bare and each later one is added through COMMA_SPACE_ARG,
			// which supplies its separator; an empty group returns an empty string.
			if(volumeList.length() == 0)
			{
				volumeList = volumeList.concat(volName);
			}
			else
			{
			 	m_OneArgument[0] = volName;
			 	String tempString = MessageFormat.format(
			 		SamResource.getGlobalString("COMMA_SPACE_ARG"),
		 			m_OneArgument);
			 	volumeList = volumeList.concat(tempString);
			}
		}

		return volumeList;
	}

	/*Builds the label lists, each label string the concatenation
	 *of all volumes that are of that type or role
	 */
	private void buildVolumeTypeLists(VolumeGroupRef volumeGroupRef)
	{
		// nonStandardVol counts every nonstandard hit, and one volume can add several. Example: A
		// of type 0 with no role and B of type 1 give standard list A, snapshot repository list B
		// and a count of 1, so m_IsOnlyStandardVols stays false.
		int i, volType, nonStandardVol = 0;
		String volName = null;

		/*start from empty lists for this volume group*/
		m_StandardList = "";
		m_PrimaryList = "";
		m_SecondaryList = "";
		m_MirrorReposList = "";
		m_SnapshotList = "";
		m_SnapshotReposList = "";
		// The flag is reset too, so a result from a previous group cannot carry over to this one.
		m_IsOnlyStandardVols = false;

		VolumeInfo[] volInfo = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroupRef);
		for(i = 0; i < volInfo.length; i++)
		{
			/*if label is "" put in default unnamed tag*/
			if((volName = volInfo[i].getUserAssignedLabel()).length() == 0 )
			{
				volName = RecGuruResource.getString("UNNAMED_VOLUME");
			}

			 /*find out if vol is of a standard type (0) or a snapshot (1) or mirror (2) repository*/
			 volType = volInfo[i].getVolumeType();
			 // The volume type fills at most one of the standard, snapshot repository or mirror
			 // repository lists; unlisted types are only traced and do not count as nonstandard.
			 switch(volType)
			 {
			 	case 0 :
			 		if(m_StandardList.length() == 0)
			 		{
			 			m_StandardList = volName;
			 		}
			 		else
			 		{
			 			m_OneArgument[0] = volName;
			 			m_StandardList += MessageFormat.format(
			 								SamResource.getGlobalString("COMMA_SPACE_ARG"),
			 								m_OneArgument);
			 		}
			 		break;
			 	case 1 :
			 		nonStandardVol++;
			 		if(m_SnapshotReposList.length() == 0)
			 		{
			 			m_SnapshotReposList = volName;
			 		}
			 		else
			 		{
			 			m_OneArgument[0] = volName;
			 			m_SnapshotReposList += MessageFormat.format(
			 								SamResource.getGlobalString("COMMA_SPACE_ARG"),
			 								m_OneArgument);
			 		}
			 		break;
			 	case 2 :
			 		nonStandardVol++;
			 		if(m_MirrorReposList.length() == 0)
			 		{
			 			m_MirrorReposList = volName;
			 		}
			 		else
			 		{
			 			m_OneArgument[0] = volName;
			 			m_MirrorReposList += MessageFormat.format(
			 								SamResource.getGlobalString("COMMA_SPACE_ARG"),
			 								m_OneArgument);
			 		}
			 		break;
			 	default:
			 		Trace.println(14, "buildVolTypeLists - No hit on voltype check");
			 		break;
			 }

	 		/*find out if vol has a snapshot role*/
	 		if(volInfo[i].hasVolumeRole(4))
	 		{
	 			// Roles are checked apart from the type and from each other: role 4 adds to the
	 			// snapshot list, role 0 to the primary list and role 1 to the secondary list.
	 			nonStandardVol++;
				 if(m_SnapshotList.length() == 0)
			 	{
			 		m_SnapshotList = volName;
			 	}
			 	else
			 	{
			 		m_OneArgument[0] = volName;
			 		m_SnapshotList += MessageFormat.format(
			 							SamResource.getGlobalString("COMMA_SPACE_ARG"),
			 							m_OneArgument);
			 	}
			}

	 		/*find out if vol has a mirror role*/
	 		if(volInfo[i].hasVolumeRole(0))
	 		{
	 			nonStandardVol++;
				if(m_PrimaryList.length() == 0)
				{

	 				m_PrimaryList = volName;
	 			}
	 			else
	 			{
	 				m_OneArgument[0] = volName;
	 				m_PrimaryList+= MessageFormat.format(
	 								SamResource.getGlobalString("COMMA_SPACE_ARG"),
	 								m_OneArgument);
	 			}
	 		}
	 		if(volInfo[i].hasVolumeRole(1))
	 		{
	 			nonStandardVol++;
				if(m_SecondaryList.length() == 0)
				{
	 				m_SecondaryList = volName;
	 			}
	 			else
	 			{
	 				m_OneArgument[0] = volName;
	 				m_SecondaryList+= MessageFormat.format(
	 								SamResource.getGlobalString("COMMA_SPACE_ARG"),
	 								m_OneArgument);
	 			}

	 		}
		 }
		 // Only a group where no volume hit a nonstandard type or role is flagged as all standard;
		 // an empty group gets the flag as well.
		 if(nonStandardVol == 0)
		 {
		 	Trace.printf(14, "nonStandardVol: 0x%x\n", new Integer(nonStandardVol));
	 		m_IsOnlyStandardVols = true;
		 }
		 Trace.printf(14, "nonStandardVol: 0x%x\n", new Integer(nonStandardVol));
	}

	/*
	 * Create the styles for the different types of fields
	 */
	protected void createDocumentStyles()
	{
		// Style that all document styles are based on
		Style defaultStyle = StyleContext.getDefaultStyleContext()
			.getStyle(StyleContext.DEFAULT_STYLE);

		// Setup the normal style
		m_Normal = addStyle("normal", defaultStyle);

		// Setup the attributes for the bold style
		m_Bold = addStyle("bold",m_Normal);
		// Bold is a child of the normal style, so it inherits every normal attribute and adds only
		// bold; both styles are registered in this document by name.
		StyleConstants.setBold(m_Bold, true);
	}

	/**
	 * Collects refs of fans whose status is failed or removed; the vector may be empty, and
	 * buildInfo then writes no component block.
	 */
	private Vector findFailedFans()
	{
		Vector failureRefs = new Vector();
		FanInfo[] fans = m_StorageArrayInfo.getFanInfos();
		for(int i = 0; i < fans.length; i++)
		{
			/*status 2 is failed, 3 is missing*/
			if((fans[i].getStatus().getValue() == FanStatus.FAN_STAT_FAILED) ||
			(fans[i].getStatus().getValue() == FanStatus.FAN_STAT_REMOVED))
			{
				failureRefs.addElement(fans[i].getFanRef());
			}
		}
		return failureRefs;
	}

	/**
	 * Same scan as findFailedFans, applied to power supplies.
	 */
	private Vector findFailedPowerSupplies()
	{
		Vector failureRefs = new Vector();
		PowerSupplyInfo[] powerSupplies = m_StorageArrayInfo.getPowerSupplyInfos();
		for(int i = 0; i < powerSupplies.length; i++)
		{
			/*status 2 is failed, 3 is missing*/
			if((powerSupplies[i].getStatus().getValue() == PowerSupplyStatus.POWER_SUPPLY_STAT_FAILED) ||
			(powerSupplies[i].getStatus().getValue() == PowerSupplyStatus.POWER_SUPPLY_STAT_REMOVED))
				{
					failureRefs.addElement(powerSupplies[i].getPowerSupplyRef());
				}

		}
		return failureRefs;
	}

	/**
	 * Maps an ESM slot to AT_ESM_LEFT or AT_ESM_RIGHT; other slots keep ATTACHED_TO_UNKNOWN.
	 */
	private String getAttachedEsm(EsmInfo esmInfo)
	{
		String attachedTo = RecGuruResource.getString("ATTACHED_TO_UNKNOWN");
		switch(esmInfo.getPhysicalLocation().getSlot())
		{
		   case LOCATION_LEFT:
		       attachedTo = RecGuruResource.getString("AT_ESM_LEFT");
		       break;
		   case LOCATION_RIGHT:
		       attachedTo = RecGuruResource.getString("AT_ESM_RIGHT");
		       break;
		   default:
		       break;
		}
		return attachedTo;
	}

	/**
	 * Describes a GBIC or SFP parent minihub. Host-side minihubs fill AT_HOST_MINIHUB with the
	 * parent controller's slot name and the channel; drive-side ones fill AT_DRIVE_MINIHUB with
	 * the channel; other types keep ATTACHED_TO_UNKNOWN. The shared argument arrays are
	 * overwritten.
	 */
	private String getAttachedMinihub(MinihubInfo minihubInfo)
	{
		String attachedTo = RecGuruResource.getString("ATTACHED_TO_UNKNOWN");
		switch(minihubInfo.getMinihubData().getMinihubType().getValue())
		{
			case MinihubType.MINIHUB_TYPE_HOSTSIDE :
				ControllerInfo parentController =
				m_StorageArrayInfo.getControllerInfoFor(
					minihubInfo.getMinihubData().getParentController());
				m_TwoArguments[0] =  parentController.getControllerSlotName();
				m_TwoArguments[1] = Integer.toString(minihubInfo.getChannel());
				attachedTo = MessageFormat.format(RecGuruResource.getString("AT_HOST_MINIHUB")
					,m_TwoArguments);
				break;
			case MinihubType.MINIHUB_TYPE_DRIVESIDE :
				m_OneArgument[0] = Integer.toString(minihubInfo.getChannel());
				attachedTo =
					MessageFormat.format(RecGuruResource.getString("AT_DRIVE_MINIHUB")
					,m_OneArgument);
				break;
			default :
				break;
		}
		return attachedTo;
	}

	/*
	 * This function gets the component label we should display for the particular
	 * component
	 */
	public String getComponentLabel(ComponentRef componentRef)
	{
		// The ref is tried against each component table in a fixed order, and the first table that
		// knows it picks the label; getTrayStringForRef uses the same order. A ref found nowhere
		// gives UNKNOWN_COMPONENT.
		String componentLabel;
		MinihubInfo minihubInfo;
		if(m_StorageArrayInfo.getFanInfoFor(componentRef) != null)
		{
			componentLabel = RecGuruResource.getString("FAN_LABEL");
		}
		else if (m_StorageArrayInfo.getBatteryInfoFor(componentRef) != null)
		{
			componentLabel = RecGuruResource.getString("BATTERY_LABEL");
		}
	    else if (m_StorageArrayInfo.getPowerSupplyInfoFor(componentRef) != null)
	   	{
	   		componentLabel = RecGuruResource.getString("POWER_SUPPLY_LABEL");
   		}
   		else if (m_StorageArrayInfo.getThermalSensorInfoFor(componentRef) != null)
   		{
   			componentLabel = RecGuruResource.getString("THERMAL_SENSOR_LABEL");
   		}
		else if (m_StorageArrayInfo.getEsmInfoFor(componentRef) != null)
		{
			componentLabel = RecGuruResource.getString("ESM_LABEL");
		}
		else if (m_StorageArrayInfo.getUpsInfoFor(componentRef) != null)
		{
			componentLabel = RecGuruResource.getString("UPS_LABEL");
		}
		else if ((minihubInfo = m_StorageArrayInfo.getMinihubInfoFor(componentRef)) != null)
		{
			/*minihub type 1 is a host minihub*/
			if(minihubInfo.getMinihubData().getMinihubType().
				getValue() == MinihubType.MINIHUB_TYPE_HOSTSIDE)
			{
				componentLabel = RecGuruResource.getString("HOST_MINI_HUB_LABEL");
			}
			else
			{
				componentLabel = RecGuruResource.getString("DRIVE_MINI_HUB_LABEL");
			}
		}
	   	else if (m_StorageArrayInfo.getGbicInfoFor(componentRef) != null)
		{
			componentLabel = RecGuruResource.getString("GBIC_LABEL");
		}
	    else if (m_StorageArrayInfo.getSfpInfoFor(componentRef) != null)
		{
			componentLabel = RecGuruResource.getString("SFP_LABEL");
		}
		else
		{
			componentLabel = RecGuruResource.getString("UNKNOWN_COMPONENT");
		}
		return componentLabel;
	}

	/* Returns the detailed info string that can be made accessible
	 * to other classes using this instance of DetailedInfo to
	 * generate detailed info
	 */
	public String getDetailedInfoString()
	{
		// The text accumulates across every insert since the last buildInfo call.
		return m_DetailedInfoString;
	}

	/*
	 * This function takes the volumeGroupRef and runs through the drive infos,
	 * returning a vector of the drives that are sparing for another drive.
	 */
	private Vector getHotSpareList(VolumeGroupRef volumeGroupRef)
	{
		// Only drives of this group are examined; validRef decides whether a drive's spared-for
		// ref points at another drive.
		Vector hotspareDrives = new Vector();
		DriveInfo[] drvInfo = m_StorageArrayInfo.getDriveInfosInVolGroup(volumeGroupRef);
		for(int i = 0; i < drvInfo.length; i++)
		{
			if(validRef(drvInfo[i].getSparedForDriveRef()) == true)
			{
				hotspareDrives.addElement(drvInfo[i].getDriveRef());
			}
		}
		return hotspareDrives;
	}
	/**
	 * Sets m_MirrorProxyInfo from the mirror volume first, because buildMirrorRoleDetails reads
	 * the remote array id and remote label from it.
	 */
	private void getMirrorPrimaryConflictInfo(DualMirrorPrimary dmrcDetails)
	{
		Object volInfoObj = null;

		Trace.println(14, "Inside getMirrorPrimaryConflictInfo");

		m_MirrorProxyInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(
			dmrcDetails.getMirrorVolume());

		volInfoObj = m_MirrorProxyInfo.getBaseVolumeInfo();

		buildMirrorRoleDetails(volInfoObj, m_MirrorProxyInfo.getLocalRole());
	}

	/**
	 * Same steps as the primary conflict writer, for the secondary conflict payload.
	 */
	private void getMirrorSecondaryConflictInfo(DualMirrorSecondary sdmrcDetails)
	{
		Object volInfoObj = null;

		Trace.println(14, "Inside getMirrorSecondaryConflictInfo");

		m_MirrorProxyInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(
			sdmrcDetails.getMirrorVolume());

		volInfoObj = m_MirrorProxyInfo.getBaseVolumeInfo();

		buildMirrorRoleDetails(volInfoObj, m_MirrorProxyInfo.getLocalRole());
	}

	/**
	 * Sets m_MirrorProxyInfo, then writes both mirror ends through buildMirrorDetails.
	 */
	private void getMirrorUnsynchFailedInfo(MirrorUnsynchronized mufDetails)
	{
		Object volInfoObj = null;

		Trace.println(14, "Inside getMirrorUnsynchFailedInfo");
		m_MirrorProxyInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(
			mufDetails.getMirrorVolume());

		volInfoObj = m_MirrorProxyInfo.getBaseVolumeInfo();
		buildMirrorDetails(volInfoObj, m_MirrorProxyInfo.getLocalRole());
	}

	/**
	 * The remote volume error writers differ only in payload type; each resolves its
	 * RemoteVolumeInfo and hands it to buildRemoteVolErrorInfo.
	 */
	public void getRemoteNoArrayInfo(RemoteVolNoArray RemoteNoArray)
	{
		RemoteVolumeInfo errorVolInfo = null;

        Trace.println(14, "Inside getRemoteNoArrayInfo");
        errorVolInfo = m_StorageArrayInfo.getRemoteVolumeInfoFor(RemoteNoArray.getRemoteVolume());
		buildRemoteVolErrorInfo(errorVolInfo);
	}

	public void getRemoteNoFabricInfo( RemoteVolNoFabric RemoteNoFab)
	{
		RemoteVolumeInfo errorVolInfo = null;

        Trace.println(14, "Inside getRemotenoFabricInfo");
		errorVolInfo = m_StorageArrayInfo.getRemoteVolumeInfoFor(RemoteNoFab.getRemoteVolume());

		buildRemoteVolErrorInfo(errorVolInfo);
	}

	private void getRemoteNoLUNInfo( RemoteVolNoLUN errorVolDetails)
	{
		RemoteVolumeInfo errorVolInfo = null;

		Trace.println(14, "Inside buildMirrorRemoteNoLunInfo");

		errorVolInfo = m_StorageArrayInfo.getRemoteVolumeInfoFor( errorVolDetails.getRemoteVolume());

		buildRemoteVolErrorInfo(errorVolInfo);
	}

	private void getRemoteVolWWWChangeFailedInfo( RemoteVolWWNChangeFailed WWNChangefailed)
	{
		RemoteVolumeInfo errorVolInfo = null;

		Trace.println(14, "Inside buildMirrorRemoteWWWChangeFailed");

		errorVolInfo = m_StorageArrayInfo.getRemoteVolumeInfoFor( WWNChangefailed.getRemoteVolume());


	 	buildRemoteVolErrorInfo(errorVolInfo);
	}

	/**
	 * Tray label for a controller, or the SPACE resource when the controller or its tray cannot be
	 * found.
	 */
	private String getTrayStringForControllerRef(ControllerRef controllerRef)
	{
		ControllerInfo controllerInfo =
			 m_StorageArrayInfo.getControllerInfoFor(controllerRef);

		if(controllerInfo == null)
		{
			return RecGuruResource.getString("SPACE");
		}

		TrayInfo tray = controllerInfo.getLocationInfo().getTrayInfo();

		if(tray == null)
		{
			return RecGuruResource.getString("SPACE");
		}

		return buildTrayString(tray);

	}

	//this method will determine tray id of the failing FRU and build a string for displaying.
	private String getTrayStringForRef(SYMbolRef failRef, int faultyComponent)
	{
		// tray is assigned on every path that reaches buildTrayString: each successful component
		// lookup breaks out of the switch and the last failed lookup returns, so COMPONENT never
		// runs on into the DRIVE case.
		TrayInfo tray;

		switch(faultyComponent)
		{
			case COMPONENT:
				// Tables are tried in the same order as getComponentLabel: fan, battery, power
				// supply, thermal sensor, ESM, UPS, minihub, GBIC, SFP.
				FanInfo fanInfo = m_StorageArrayInfo.getFanInfoFor((ComponentRef)failRef);
				if(fanInfo != null)
				{
					tray = fanInfo.getLocationInfo().getTrayInfo();
					break;
				}
				else
				{
					BatteryInfo batInfo = m_StorageArrayInfo.getBatteryInfoFor((ComponentRef)failRef);
					if(batInfo != null)
					{
						tray = batInfo.getLocationInfo().getTrayInfo();
						break;
					}
					else
					{
						PowerSupplyInfo powerInfo = m_StorageArrayInfo.getPowerSupplyInfoFor((ComponentRef)failRef);
						if(powerInfo != null)
						{
							tray = powerInfo.getLocationInfo().getTrayInfo();
							break;
						}
						else
						{
							ThermalSensorInfo thermalInfo = m_StorageArrayInfo.getThermalSensorInfoFor((ComponentRef)failRef);
							if(thermalInfo != null)
							{
								tray = thermalInfo.getLocationInfo().getTrayInfo();
								break;
							}
							else
							{
								EsmInfo esmInfo = m_StorageArrayInfo.getEsmInfoFor((ComponentRef)failRef);
								if(esmInfo != null)
								{
									tray = esmInfo.getLocationInfo().getTrayInfo();
									break;
								}
								else
								{
									UpsInfo upsInfo = m_StorageArrayInfo.getUpsInfoFor((ComponentRef)failRef);
									if (upsInfo != null)
									{
										tray = upsInfo.getLocationInfo().getTrayInfo();
										break;
									}

									else
									{
										MinihubInfo minihubInfo = m_StorageArrayInfo.getMinihubInfoFor((ComponentRef)failRef);
										if (minihubInfo != null)
										{
											tray = minihubInfo.getLocationInfo().getTrayInfo();
											break;
										}

										else
										{
											GbicInfo gbicInfo = m_StorageArrayInfo.getGbicInfoFor((ComponentRef)failRef);
											if (gbicInfo != null)
											{
												tray = gbicInfo.getLocationInfo().getTrayInfo();
												break;
											}

											else
											{
												SfpInfo sfpInfo = m_StorageArrayInfo.getSfpInfoFor((ComponentRef)failRef);
												if (sfpInfo != null)
												{
													tray = sfpInfo.getLocationInfo().getTrayInfo();
													break;
												}
												else
												{
													Trace.println(14, "getTrayStringForRef: unable to get component info.");
													return RecGuruResource.getString("UNABLE_TO_OBTAIN_INFO");
												}

											}
										}

									}

								}
							}
						}
					}
				}
			// A missing drive or a drive without a tray gives the SPACE resource.
			case DRIVE:
				DriveInfo driveInfo = m_StorageArrayInfo.getDriveInfoFor((DriveRef)failRef);
				if(driveInfo == null)
				{
					return RecGuruResource.getString("SPACE");
				}

				tray = driveInfo.getLocationInfo().getTrayInfo();

				if(tray == null)
				{
					return RecGuruResource.getString("SPACE");
				}
				break;
			default :
				return RecGuruResource.getString("SPACE");
		}
		// A component whose tray is null also gives the SPACE resource instead of reaching
		// buildTrayString.
		if (faultyComponent == COMPONENT && tray == null)
			return RecGuruResource.getString("SPACE");
		return buildTrayString(tray);
	}

	/*
	 * This function builds the volume group string which will take the form of
	 * a sequence number of the volume group sans the leading zeros.
	 */
	public String getVolumeGroupSequenceString(VolumeGroupRef volumeGroupRef)
	{
		// The sequence number is printed in decimal, so no leading zeros appear; the lookup result
		// is used directly, so the group has to exist.
		VolumeGroup volGroup = m_StorageArrayInfo.getVolumeGroupInfoFor(volumeGroupRef);
		int sequenceNum = (volGroup.getSequenceNum());
		return Integer.toString(sequenceNum);
	}
	/////////////////////////////////////////////////////////////////////////
	//This is a private method that will insert the string passed in into the
	//document using the style that is also passed in.
	/////////////////////////////////////////////////////////////////////////
	private void insert(String text, Style style, int indentNumber, boolean newLine)
	{
		// Indent strings and the separator use m_Normal so only the text carries the given style;
		// every piece is appended at the current end of the document.
		try
		{
			//Retrieve indent String from resource bundle
			for(int i = 0; i < indentNumber; i++)
				insertString(getLength(), RecGuruResource.getString("DETAILED_INFO_INDENT"), m_Normal);

			insertString(getLength(), text, style);

			if(newLine == true)
				insertString(getLength(),
					System.getProperty("line.separator"), m_Normal);
		}
		catch(BadLocationException e)
		{
			Trace.println(14, "Cannot insert text into the detailed info document");
		}
		// The plain-text copy is updated after the try block, so it receives the text even when
		// document insertion failed.
		buildDetailedInfoString(text, indentNumber, newLine);
	}

	//This method will insert location information about either an
	//ESM, GBIC or SFP component into the document
	private void insertLocation(ComponentRef componentRef)
	{
		// Only one kind of location is written: ESM is checked first, then GBIC, then SFP, and
		// each branch returns after its lines. An ESM shows ESM_LEFT or ESM_RIGHT by slot.
		Esm esmInfo = m_StorageArrayInfo.getEsmInfoFor(componentRef);
		if(esmInfo != null)
		{
			String location;
			switch(esmInfo.getPhysicalLocation().getSlot())
			{
				case LOCATION_LEFT:
					location = RecGuruResource.getString ("ESM_LEFT");
					break;
				case LOCATION_RIGHT:
					location = RecGuruResource.getString ("ESM_RIGHT");
					break;
				default:
					location = RecGuruResource.getString("LOCATION_UNKNOWN");
					break;
			}
			insert(RecGuruResource.getString("LOCATION_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(location, m_Normal, NO_INDENT, ADD_NEWLINE);
			return;
		}
		Gbic gbicInfo = m_StorageArrayInfo.getGbicInfoFor(componentRef);
		if(gbicInfo != null)
		{
			String location;
			String attachedTo = RecGuruResource.getString("ATTACHED_TO_UNKNOWN");
			/*parent type 1 is an ESM, 2 a minihub, 3 a controller*/
			int attachedType = ((gbicInfo.getParentData()).getGbicParentType()).getValue();
			// Parent types outside the three handled ones keep ATTACHED_TO_UNKNOWN and are traced;
			// the location lines are still written.
			switch(attachedType)
			{
			  case 1:
			  	attachedTo =
					getAttachedEsm(
						m_StorageArrayInfo.getEsmInfoFor((gbicInfo.getParentData()).getParentEsm()));
			  	break;
			  case 2:
			  	attachedTo = getAttachedMinihub(
							   m_StorageArrayInfo.getMinihubInfoFor(
							   	  (gbicInfo.getParentData()).
								  	getParentMinihub()));
			  	break;
			  case 3:
			  	ControllerGBIC connectedController =
			  		(gbicInfo.getParentData()).getControllerGBIC();
			  	// For a controller parent, the controller's slot name fills AT_CONTROLLER_HOST or
			  	// AT_CONTROLLER_DRIVE according to the GBIC's controller side; an unknown side
			  	// keeps the default text.
			  	m_OneArgument[0] = m_StorageArrayInfo.getControllerInfoFor(
			  		(connectedController).getParentController()).
			  			getControllerSlotName();
			  	  int connectedControllerType =
			  	  (connectedController.getControllerGBICType()).getValue();
			  	/*1 is the host side, 2 the drive side*/
			  	switch(connectedControllerType)
			  	{
			  		case 1:
			  			attachedTo = MessageFormat.format(
										RecGuruResource.getString("AT_CONTROLLER_HOST")
										,m_OneArgument);
			  			break;
			  		case 2:
			  			attachedTo = MessageFormat.format(
										RecGuruResource.getString("AT_CONTROLLER_DRIVE")
										,m_OneArgument);
			  			break;
			  		default :
			  			Trace.println(14, "InsertLocation:Invalid ControllerGBICType.");
			  			break;
			  	}
			  	break;
			  default :
			  	Trace.println(14, "InsertLocation:Invalid GBIC Parent Type.");
			  	break;

			}
			/*port 1 is in, 2 is out*/
			switch(gbicInfo.getGbicPort().getValue())
			{
				case GBICPort.GBIC_PORT_1:
					location = RecGuruResource.getString("GBIC_SFP_IN");
					break;
				case GBICPort.GBIC_PORT_2:
					location =  RecGuruResource.getString("GBIC_SFP_OUT");
					break;
				default:
					location = RecGuruResource.getString("LOCATION_UNKNOWN");
					break;
			}
			// The attached-to line comes before the in or out port line; a port other than 1 or 2
			// shows LOCATION_UNKNOWN.
			insert(RecGuruResource.getString("ATTACHED_TO_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(attachedTo, m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("LOCATION_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(location, m_Normal, NO_INDENT, ADD_NEWLINE);
			return;
		}
		Sfp sfpInfo = m_StorageArrayInfo.getSfpInfoFor(componentRef);
		if (sfpInfo != null)
		{
			String location;
			String attachedTo = RecGuruResource.getString("ATTACHED_TO_UNKNOWN");
			/*parent type 1 is an ESM, 2 a minihub*/
			int attachedType = ((sfpInfo.getParentData()).getSfpParentType()).getValue();
			// SFP parents are handled only for ESM and minihub; any other parent type keeps
			// ATTACHED_TO_UNKNOWN without a trace.
			switch(attachedType)
			{
			  case 1:
			  	attachedTo = getAttachedEsm(
							 	 m_StorageArrayInfo.getEsmInfoFor(
							 	 (sfpInfo.getParentData()).getParentEsm()));
			  	break;
			  case 2:
				attachedTo = getAttachedMinihub(
			  		 m_StorageArrayInfo.getMinihubInfoFor(
			  		 	(sfpInfo.getParentData()).getParentMinihub()));
			  	break;
			 default:
			 	break;
			}

			/*port 1 is in, 2 is out*/
			switch(sfpInfo.getSfpPort().getValue())
			{
				case SFPPort.SFP_PORT_1 :
					location =  RecGuruResource.getString("GBIC_SFP_IN");
					break;
				case SFPPort.SFP_PORT_2 :
					location =  RecGuruResource.getString("GBIC_SFP_OUT");
					break;
				default:
					location = RecGuruResource.getString("LOCATION_UNKNOWN");
					break;
			}
			insert(RecGuruResource.getString("ATTACHED_TO_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(attachedTo, m_Normal, NO_INDENT, ADD_NEWLINE);
			insert(RecGuruResource.getString("LOCATION_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
			insert(location, m_Normal, NO_INDENT, ADD_NEWLINE);
			return;
		}
		// A ref that is none of ESM, GBIC or SFP writes nothing, which is the normal outcome for
		// fans, batteries and similar components.
		Trace.println(14, "Exiting from getComponentLabel because the componentInfo was not found.");
		return;
	}

	/*
	 * This function takes the volumeGroupRef and runs through the drive infos
	 * finding the drives that belong to that volume group and then finds the tray
	 * that each failed drive belongs to.
	 */
	private void insertVolumeGroupTrayInfo(VolumeGroupRef volumeGroupRef,
										   int typeOfAffectedDrive)
	{
		/*need to find the trayRefs for the failed drives*/
		Vector affectedDrives = new Vector();
		// trayList and affectedDrives are parallel: index i of affectedDrives holds the
		// comma-separated slot list for the tray at index i of trayList.
		Vector trayList = new Vector();

		/*set up what status of drive we are looking for first*/
		DriveInfo[] drvInfo = m_StorageArrayInfo.getDriveInfosInVolGroup(volumeGroupRef);
		// A null drive array skips the whole tray section.
		if (drvInfo == null)
		{
			Trace.println(14,
				"insertVolumeGroupTrayInfo: " +
				"Unable to retrieve drive information for the volume group. Skipping " +
				"the tray/affected drives entry.");
			return;
		}

        String tempString;
		for(int i = 0; i < drvInfo.length; i++)
		{
			/*drive status 2 is failed, 6 is missing*/
			DriveStatus driveStatus = drvInfo[i].getStatus();
			// A drive qualifies when the caller asked for FAILED_DRIVE and it is failed or
			// removed, or asked for PFA_DRIVE and its PFA flag is set.
			if( ((typeOfAffectedDrive == FAILED_DRIVE) &&
				((driveStatus.getValue() == DriveStatus.DRIVE_STAT_FAILED) ||
				(driveStatus.getValue() == DriveStatus.DRIVE_STAT_REMOVED))) ||
				((typeOfAffectedDrive == PFA_DRIVE) &&
				(drvInfo[i].getPfa() == true)) )
			{
				int slotNumber = (drvInfo[i].getPhysicalLocation().getSlot());
				Trace.printf(14, "insertVolumeGroupTrayInfo: " +
					"Looking for trayInfo on drive in slot %d\n", new Integer(slotNumber));
				LocationInfo location = drvInfo[i].getLocationInfo();
				// A qualifying drive without location or tray ends the method before anything is
				// written, so the whole tray section is dropped, not only that drive.
				if (location == null)
				{
					Trace.println(14, "insertVolumeGroupTrayInfo: "
						+ "Unable to retrieve location info Skipping "
						+ "the tray/affected drives entry.");
					return;
				}
				TrayInfo trayInfo = location.getTrayInfo();
				if (trayInfo == null)
				{
					Trace.println(14, "insertVolumeGroupTrayInfo: " +
						"Unable to retrieve tray info Skipping the tray/affected drives entry.");
					return;
				}
				// indexOf compares with equals, so a drive on a tray already seen extends that
				// tray's slot list. Example: slots 3 and 7 on tray X and slot 5 on tray Y give X
				// with 3, 7 and Y with 5, in the order trays were first met.
				int foundAtIndex = trayList.indexOf(trayInfo);
				if(foundAtIndex == -1)
				{
					trayList.addElement(trayInfo);
					affectedDrives.addElement(new String(Integer
						.toString(slotNumber)));
				}
				else
				{
					String affectedDrivesList =
						(String)affectedDrives.elementAt(foundAtIndex);

					m_OneArgument[0] = Integer.toString(slotNumber);
			 		tempString = MessageFormat.format(
						SamResource.getGlobalString("COMMA_SPACE_ARG"),
			 				m_OneArgument);
					affectedDrivesList = affectedDrivesList.concat(tempString);
					affectedDrives.setElementAt(affectedDrivesList,
						 foundAtIndex);
				}
			}
		}
		// With no qualifying drive, no tray lines are written.
		if(trayList.isEmpty())
		{
			return;
		}
		else
		{
			/*write out tray string, and affected drive slots for failed drives in the volume group*/
			for(int i = 0; i < trayList.size(); i++)
			{
				TrayInfo trayInfo = (TrayInfo) trayList.elementAt(i);
				String affectedDrivesList = (String)affectedDrives.elementAt(i);
				insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
				insert( buildTrayString(trayInfo), m_Normal, NO_INDENT, ADD_NEWLINE);
				insert(RecGuruResource.getString("DRIVE_SLOT_LABEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
				insert( affectedDrivesList, m_Normal, NO_INDENT, ADD_NEWLINE);
			}
			return;
		}
	}
	/*
	 * This private method returns false if the reference is a null
	 * reference, true otherwise
	 */
	private boolean validRef(SYMbolRef ref)
	{
		// The ref's token is wrapped in a ManagementObjectReference, and its isNull result
		// decides; the ref itself is dereferenced, so it must not be null.
		ManagementObjectReference moRef = new ManagementObjectReference(ref.getRefToken());
		if(moRef.isNull() == true)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/*
	 * Converts status of a volume to a string
	 */
	private String volumeStatusToString(VolumeStatus volumeStatus)
	{
		// Only optimal, degraded, failed and impaired have text; every other status gives the
		// SPACE resource.
		switch(volumeStatus.getValue())
		{
			case VolumeStatus.VOL_STATUS_OPTIMAL:
				return SamResource.getGlobalString("OPTIMAL");
			case VolumeStatus.VOL_STATUS_DEGRADED:
				return SamResource.getGlobalString("DEGRADED");
			case VolumeStatus.VOL_STATUS_FAILED:
				return SamResource.getGlobalString("FAILED");
			case VolumeStatus.VOL_STATUS_IMPAIRED:
				return SamResource.getGlobalString("IMPAIRED");
			default:
				return RecGuruResource.getString("SPACE");
		}
	}
}
