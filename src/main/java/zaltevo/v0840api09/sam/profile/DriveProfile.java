package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.dmv.util.TextTablePrinter;
import zaltevo.v0840api09.symbol.DriveType;
import zaltevo.v0840api09.symbol.FibreDriveAddress;
import zaltevo.v0840api09.symbol.InterfaceSpeed;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 *
 * This class composes all of the drive related sections of the Profile
 *
**/
class DriveProfile
{
/** Holds the number of seconds from January 1, 1970 until January 1, 1985. */
	private static final long SECONDS_FROM_1_1_1970_UNTIL_1_1_1985 = 473385600L;

	private StorageArrayFacade m_Facade;

/**
 * Builds a DriveProfile.
**/
	DriveProfile(StorageArrayFacade storageArrayFacade)
	{   // initialize the variables
		m_Facade = storageArrayFacade;
	}

/**
 * Composes and returns the data that will comprise the drive section of the Profile
 * for the specified Drive.
 *
 * @param driveInfo a DriveInfo object for which to build the profile
 * @return the data to insert into the drive section
**/
	String buildDriveProfileFor(DriveInfo driveInfo)
	{
	  // create the return value
		StringBuffer tempString = new StringBuffer("");

	  // build the property section
		Vector driveProperties = getDrivePropertiesFor(driveInfo);
		for (int j = 0; j < driveProperties.size(); j++)
		{   // build the property with proper indentation
			if (j == 0)
				Profile.appendIndentedString(tempString, driveProperties.elementAt(j).toString(), 1);
			else
				Profile.appendIndentedString(tempString, driveProperties.elementAt(j).toString(), 2);
		}

	  // build the additional data section
		tempString.append(getAdditionalDriveData(driveInfo));

	  // return the formatted profile
		return tempString.toString();
	}

/**
 * Constructs the drive section of the Profile and appends it to the given
 * StringBuffer, with the proper indentation and formatting.
 *
 * @param finalString a StringBuffer which will have the drive section appended to it
**/
	void buildDriveSection(StringBuffer finalString)
	{
			int uncertifiedDriveCount = 0;
			int certifiedDriveCount = 0;

	  // get the data objects
			DriveInfo[] driveInfos = m_Facade.getStorageArrayInfo().getDriveInfos();

	  // arguments for the formatted strings
		Object[] args = new Object[1];

	  // create the return value
			StringBuffer tempString = new StringBuffer("");

	  // to display the drives by tray and slot they will be placed in a vector
			Vector drives = new Vector();

	  // save the drive info objects
			for (int i = 0; i < driveInfos.length; i++)
			{
	  		// skip removed drives and drives without a tray
				int driveStatus = driveInfos[i].getStatus().getValue();
				// Status 6 and a missing tray drop the drive from every table and count. The same
				// test guards getDrivePropertiesFor, and the summary row builders read the tray
				// without a null check, so they rely on this filter.
				if (driveStatus == 6 || 
					driveInfos[i].getLocationInfo().getTrayInfo() == null)
					continue;

				boolean driveInvalidData = driveInfos[i].getInvalidDriveData();

	  		// determine the total Uncertified Drive Count
				if (driveInvalidData == false)
				{
					// Only drives with valid data are counted. Certified plus uncertified can
					// therefore be less than drives.size(), which also includes drives with
					// invalid data.
					if (driveInfos[i].getUncertified())
						uncertifiedDriveCount++;
					else
						certifiedDriveCount++;
				}

	  		// put this drive into the list of drives, sorted by tray and slot
				int tempTray = driveInfos[i].getLocationInfo().getTrayInfo().getTrayId();
				int index;
				// Insertion sort by tray, then slot. A drive equal on both keys goes after the
				// ones already placed, so ties keep input order. Example: with (tray 0, slot 1)
				// and (1, 2) placed, inserting (1, 0) passes index 0 (tray 1 > 0) and goes in at
				// index 1 because slot 0 < 2.
				for (index = 0; index < drives.size(); index++)
				{
	  			// get the tray id of the drive at this index
					int tray = ((DriveInfo)drives.elementAt(index)).getLocationInfo().getTrayInfo().getTrayId();
					if (tempTray < tray)
					{
					  // After an insert the loop breaks with index below the new size, so the
					  // append test below fails.
					  drives.insertElementAt(driveInfos[i], index);
					  break;
					}
					else if (tempTray == tray)
					{
					  	if (driveInfos[i].getLocationInfo().getSlot() < ((DriveInfo)drives.elementAt(index)).getLocationInfo().getSlot())
						{
							drives.insertElementAt(driveInfos[i], index);
							break;
						}
					} 
				}

	  		// the drive was not inserted earlier, so append it at the end
				if (index == drives.size())
					drives.addElement(driveInfos[i]);
			}

	  // build the section header
			Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_DRIVES"), 0);
			finalString.append(Profile.m_NewLine);

	  // The notes block appears only when at least one uncertified drive was counted. A count of
	  // exactly one picks the singular text.
	  if (uncertifiedDriveCount > 0)
	  {
		  // build the notes for the Profile
		    Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_NOTES"), 0);

		    if (uncertifiedDriveCount > 1)
		      Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_UNCERTIFIED_DRIVES"), 1);
		    else
		      Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_UNCERTIFIED_DRIVE"), 1);

		    finalString.append(Profile.m_NewLine);
	  }

		Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);

		// args[0] keeps this total for PROFILE_DRIVES_BASIC below, so that call must come before
		// args[0] is overwritten with the certified count.
		args[0] = Integer.toString(drives.size());
		Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_NUM_DRIVES"), args, 1);

		finalString.append(Profile.m_NewLine);

		Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_DRIVES_BASIC"), args, 1);

		if (uncertifiedDriveCount > 0)
		{
			args[0] = Integer.toString(certifiedDriveCount);
			Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), args, 2);
			args[0] = Integer.toString(uncertifiedDriveCount);
			Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), args, 2);
		}

		finalString.append(Profile.m_NewLine);

	   // create the summary list tables for the drives
		TextTablePrinter printer = new TextTablePrinter(getDriveSummaryTableHeaders());
		printer.setMaxColWidths(Profile.SUMMARY_DRIVE_MAX_COLUMN_WIDTH);
		printer.setIndentation(3);
	
		TextTablePrinter channelPrinter = new TextTablePrinter(getDriveChannelSummaryTableHeaders());
		channelPrinter.setMaxColWidths(Profile.SUMMARY_DRIVE_CHANNEL_MAX_COLUMN_WIDTH);
		channelPrinter.setIndentation(3);
	
		for (int i = 0; i < drives.size(); i++)
		{
			printer.addRowData(getDriveSummaryTableRow((DriveInfo)drives.elementAt(i)));
			channelPrinter.addRowData(getDriveChannelSummaryTableRow((DriveInfo)drives.elementAt(i)));
			// Details are built in the same pass as the table rows but held in tempString. They
			// are appended only after both tables, at the end of the section.
			tempString.append(buildDriveProfileFor((DriveInfo)drives.elementAt(i)));
			tempString.append(Profile.m_NewLine);
		}

		finalString.append(printer.getColHeader());
		finalString.append(Profile.m_NewLine);
		finalString.append(printer.getTableData());
		finalString.append(Profile.m_NewLine);

	  // add the channel summary table
		Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_DRIVE_CHANNELS"), 1);
		finalString.append(Profile.m_NewLine);
		finalString.append(channelPrinter.getColHeader());
		finalString.append(Profile.m_NewLine);
		finalString.append(channelPrinter.getTableData());
		finalString.append(Profile.m_NewLine);

			// build the details section
			Profile.appendIndentedString(finalString, ProfileResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
			finalString.append(tempString);
		}

/**
 * Composes and returns the additional data about the specified Drive that will appear in the Drive section.
 *
 * @param driveInfo a DriveInfo object for which to build the additional data
 * @return the additional data
**/
		private String getAdditionalDriveData(DriveInfo driveInfo)
		{
	  // create the array of arguments for printing out the strings
		Object[] args = new Object[1];

	  // create the return value
		StringBuffer tempString = new StringBuffer("");

		// Read before the invalid-data test, but only used once that test passes.
		int driveStatus = driveInfo.getStatus().getValue();

		// Invalid drive data yields no mode or group lines at all. Status 6 or 4 also yields an
		// empty string, through the empty buffer.
		if (driveInfo.getInvalidDriveData())
			return "";

	  // display this if the status was not removed or failed
		if (driveStatus != 6 && driveStatus != 4)
		{
		  int driveStatusConstant = SamUtilities.calculateDriveStatus(driveInfo);

		  // Mode groups the status constant in pairs (0/1, 2/3, 4/5, 6/7). The status switches
		  // split those same pairs into FAILED for even values and OPTIMAL for odd ones. So one
		  // constant encodes both the role and the health.
		  switch(driveStatusConstant)
		  {
		  	case 0:
		  	case 1:
			    args[0] = ProfileResource.getString("UNASSIGNED");
					break;

			case 2:
			case 3:
				args[0] = ProfileResource.getString("PROFILE_HOT_SPARE_STANDBY");
				 	break;

		  	case 4:
		  	case 5:
			    args[0] = ProfileResource.getString("ASSIGNED");
					break;

			case 6:
			case 7:
				args[0] = ProfileResource.getString("PROFILE_HOT_SPARE_INUSE");
					break;

			case 8:
			    args[0] = ProfileResource.getString("REPLACED");
					break;

		  	case 16:
		  	case 18:
		  	case 20:
		  	case 22:
			    args[0] = ProfileResource.getString("BYPASSED");
					break;

		  	// Unlisted constants print a single blank as the mode value.
		  	default:
				args[0] = " ";
					break;
		  }
			// add mode
			Profile.appendIndentedString(tempString, ProfileResource.getString("PROFILE_MODE"), args, 2);

			// add associated array group
	   	if (driveInfo.getVolumeGroupInfo() != null)
	      	args[0] = Integer.toString(driveInfo.getVolumeGroupInfo().getSequenceNum());
	   	else
	      	args[0] = ProfileResource.getString("NONE");

			Profile.appendIndentedString(tempString, ProfileResource.getString("PROFILE_ASSOCIATED_GROUP"), args, 2);
		}

		return tempString.toString();
		}

/**
 * Returns the column headings to display in the drive channel summary table of the Profile.
 *
 * @return the column headings
**/
		private String[] getDriveChannelSummaryTableHeaders()
		{
			String[] returnVal = new String[3];

			returnVal[0] = ProfileResource.getString("PROFILE_SUMMARY_DRIVE_CHANNEL_COLUMN_1");  // Location
			returnVal[1] = ProfileResource.getString("PROFILE_SUMMARY_DRIVE_CHANNEL_COLUMN_2");  // Channel 1
			returnVal[2] = ProfileResource.getString("PROFILE_SUMMARY_DRIVE_CHANNEL_COLUMN_3");  // Channel 2

			return returnVal;
		}

/**
 * Returns the data specific to the specified Drive that will be included in a Drive Channel Summary
 * Table row in the Profile. The String array that is returned is in the same order as the headers provided
 * by the getDriveChannelSummaryTableHeaders method.
 *
 * @param driveInfo the DriveInfo object for which to return data
 * @return the data for the Drive Channel Summary Table row
**/
		private String[] getDriveChannelSummaryTableRow(DriveInfo driveInfo)
		{
	  // create the array of arguments for printing out the strings
		Object[] args = new Object[2];

		// Precondition: the drive has a tray. buildDriveSection only passes drives that passed its
		// filter.
		String[] returnVal = new String[3];

		driveInfo.getInvalidDriveData();

		boolean channelRedundancyLost = false;

	  // location
		args[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
		args[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());
		returnVal[0] = MessageFormat.format(ProfileResource.getString("PROFILE_SUMMARY_DRIVE_LOCATION"), args);

	  // channel 1 and 2, only for fibre drives
		if (driveInfo.getInterfaceType().getDriveType().getValue() == DriveType.DRIVE_TYPE_FIBRE)
		{
			FibreDriveAddress[] fibre = driveInfo.getInterfaceType().getFibre();

			// Only the first two fibre addresses fill the two channel columns; any further ones
			// are not shown.
			if (fibre.length > 1)
			{
				returnVal[1] = Integer.toString(fibre[0].getChannel());
				returnVal[2] = Integer.toString(fibre[1].getChannel());
			}
			else if (fibre.length == 1)
			{
				// With a single path, the second channel column shows the path redundancy text
				// instead of a channel number.
				returnVal[1] = Integer.toString(fibre[0].getChannel());

    		// only one channel, show the path redundancy instead
				channelRedundancyLost = driveInfo.getNonRedundantAccess() || driveInfo.getLocationInfo().getTrayInfo().getNonRedundantAccess();

				if (channelRedundancyLost && driveInfo.getHasDegradedChannel())
    			args[0] = ProfileResource.getString("PATH_REDUNDANCY_LOST_AND_DEGRADED");
				else if (channelRedundancyLost)
    			args[0] = ProfileResource.getString("PATH_REDUNDANCY_LOST");
				else if (driveInfo.getHasDegradedChannel())
    			args[0] = ProfileResource.getString("DEGRADED");
				else
    			args[0] = ProfileResource.getString("OK");

				returnVal[2] = MessageFormat.format(ProfileResource.getString("DRIVE_PATH_REDUNDANCY"), args);
			}
			else
			{
				// No fibre addresses, or a non-fibre drive type, leaves both channel columns as
				// single blanks.
				returnVal[1] = " ";
				returnVal[2] = " ";
			}
		}
		else
		{
			returnVal[1] = " ";
			returnVal[2] = " ";
		}

			return returnVal;
		}

/**
 * Composes and returns the properties for the specified Drive that will comprise the Drive sections of the Profile.
 *
 * @param driveInfo a DriveInfo object for which to build the properties
 * @return the properties
**/
	static Vector/*StringBuffer*/ getDrivePropertiesFor(DriveInfo driveInfo)
	{
	  // create the array of arguments for printing out the strings
		Object[] args = new Object[2];

	  // create the Vector that will hold the component strings to be returned
		Vector retVal = new Vector();

		boolean redundancyLost = false;

	  // only removed drives and drives without a tray are skipped
		int driveStatus = driveInfo.getStatus().getValue();
		boolean invalidDriveData = driveInfo.getInvalidDriveData();

		// Otherwise an empty Vector is returned, and buildDriveProfileFor then emits only the
		// additional data.
		if (driveStatus != 6 && driveInfo.getLocationInfo().getTrayInfo() != null)
		{
	  	// location
			args[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
			args[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_DRIVE_AT"), args)));

			// Drives with invalid data get only the location and status lines. The early return
			// below stops before capacity and the other details.
			if (!invalidDriveData)
			{
		   // channel/id, this depends on drive type
				switch (driveInfo.getInterfaceType().getDriveType().getValue())
				{
					case DriveType.DRIVE_TYPE_SCSI:
						args[0] = Integer.toString(driveInfo.getInterfaceType().getScsi().getChannel());
						args[1] = Integer.toString(driveInfo.getInterfaceType().getScsi().getId());

					// create and insert the channel and ID data into retVal
						retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_DRIVE_CHANNEL_ID"), args)));
						break;

					case DriveType.DRIVE_TYPE_FIBRE:
	  				// get any data on the degraded channel
						args = new Object[4];
						FibreDriveAddress[] fibre = driveInfo.getInterfaceType().getFibre();
						// Port numbers shown are 1-based: fibre[0] prints as port 1.
						for (int i = 0; i < fibre.length; i++)
						{
							int channel = fibre[i].getChannel();
		    				args[0] = Integer.toString(i + 1);
		    				args[1] = Integer.toString(channel);
		    				args[2] = SamUtilities.idToString(fibre[i].getLoopID());
		    				// null marks "no line added yet for this port". A degraded match sets
		    				// it, so the plain line at the null test is skipped.
		    				args[3] = null;

							if (driveInfo.getHasDegradedChannel())
							{
								int[] degradedChannels = driveInfo.getDegradedChannels();
								for (int j = 0; j < degradedChannels.length; j++)
								{
									if (degradedChannels[j] == channel)
		    						{
		    							args[3] = ProfileResource.getString("DEGRADED");

		    	  // create and insert the channel, id, port, and degraded into retVal
										retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_PORT_CHANNEL_ID_STATUS"), args)));
										// Stops after the first match, so a channel listed twice
										// as degraded still yields one line.
										break;
		    						}
								}
							}

							if (args[3] == null)
								retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_PORT_CHANNEL_ID"), args)));
						}

	  				// check for loss of redundancy
						args = new Object[1];

						redundancyLost = driveInfo.getNonRedundantAccess() || driveInfo.getLocationInfo().getTrayInfo().getNonRedundantAccess();

						if (redundancyLost && driveInfo.getHasDegradedChannel())
	    					args[0] = ProfileResource.getString("PATH_REDUNDANCY_LOST_AND_DEGRADED");
						else if (redundancyLost)
	    					args[0] = ProfileResource.getString("PATH_REDUNDANCY_LOST");
						else if (driveInfo.getHasDegradedChannel())
	    					args[0] = ProfileResource.getString("DEGRADED");
						else
	    					args[0] = ProfileResource.getString("OK");

	  					// add to list of properties
						retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_PATH_REDUNDANCY"), args)));
						break;
				}

	  			// reset the args for the next segment
				args = new Object[2];
			}

	  	// status
			if (driveInfo.getOffline())
				args[0] = ProfileResource.getString("OFFLINE");
			else if (driveInfo.getPfa())
				args[0] = ProfileResource.getString("IMPENDING_FAILURE");
			else
			{
		   // decide the status
				int driveStatusConstant = SamUtilities.calculateDriveStatus(driveInfo);

				switch(driveStatusConstant)
				{
				case 0:
				case 2:
				case 4:
				case 6:
		     		args[0] = ProfileResource.getString("FAILED");
					break;

				case 1:
				case 3:
				case 5:
				case 7:
		     		args[0] = ProfileResource.getString("OPTIMAL");
					break;

				case 8:
		     		args[0] = ProfileResource.getString("REPLACED");
					break;

				case 16:
				case 18:
				case 20:
				case 22:
		     		args[0] = ProfileResource.getString("BYPASSED");
					break;

				default:
		     		args[0] = " ";
					break;
				}
			}

	  	   // decide if this is uncertified
			if (driveInfo.getUncertified() && invalidDriveData == false)
				args[1] = ProfileResource.getString("UNCERTIFIED");
			else
				args[1] = "";

	  		// create and insert this drive's status into retVal
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_STATUS"), args)));

			// The status line is the last property for drives with invalid data.
			if (invalidDriveData)
				return retVal;

	  		// capacity
			args[0] = SamResource.createCapacityString(driveInfo.getRawCapacity());

	  		// create and insert the raw capacity into retVal
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_RAW_CAPACITY"), args)));

			args[0] = SamResource.createCapacityString(driveInfo.getUsableCapacity());

	  		// create and insert the usable capacity into retVal
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_USABLE_CAPACITY"), args)));

	  		// current data rate
			args[0] = getInterfaceSpeedString(driveInfo.getCurrentSpeed().getValue());

	  		// create and insert the data rate into retVal
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_CURRENT_DATA_RATE"), args)));

	   		// product ID
			args[0] = driveInfo.getProductID();

	  		// create and insert the product ID into retVal
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_PRODUCT_ID"), args)));

	   		// firmware version
			args[0] = driveInfo.getSoftwareVersion();

	  		// create and insert the firmware version into retVal
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_FIRMWARE_VERSION"), args)));

			// A serial that is empty or only blanks shows NOT_AVAILABLE.
			String tempString = driveInfo.getSerialNumber().trim();
			if (tempString.length() > 0)
				args[0] = tempString;
			else
				args[0] = ProfileResource.getString("NOT_AVAILABLE");

	  		// create the serial numner
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_SERIAL_NUMBER"), args)));

	   		// manufacturer
			args[0] = driveInfo.getManufacturer();

	  		// create and insert the manufacturer into retVal
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_MANUFACTURER"), args)));

	   		// date code
			if (driveInfo.getManufacturerDate() < SECONDS_FROM_1_1_1970_UNTIL_1_1_1985)
				args[0] = ProfileResource.getString("NOT_AVAILABLE");
			else
			{
		  		// hard coding of GMT time zone happens in the following two lines
				DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
				// Formatting in GMT keeps the printed date from shifting with the host time zone.
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				// Seconds are scaled to milliseconds in long arithmetic. For example, 500000000 s
				// becomes 500000000000 ms, beyond the int maximum of 2147483647. Values below the
				// constant, including 0, never reach here and show NOT_AVAILABLE.
				args[0] = dateFormat.format(new Date(1000 * driveInfo.getManufacturerDate()));
			}

	  		// create and insert date code into retVal
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("DRIVE_DATE_CODE"), args)));

			// world wide name
			byte[] wwName = driveInfo.getWorldWideName();
			// A null or zero-length name shows NOT_AVAILABLE.
			if (wwName != null && wwName.length != 0)
				args[0] = Convert.toHexWithColonSeparator(wwName);
			else
				args[0] = ProfileResource.getString("NOT_AVAILABLE");

	  		// create and insert world wide name into retVal
			retVal.addElement(new StringBuffer(MessageFormat.format(ProfileResource.getString("PROFILE_DRIVE_WW_NAME"), args)));
		}
		return retVal;    
	}

/**
 * Returns the column headings to display in the Drive Summary Table of the Profile.
 *
 * @return the column headings
**/
		private String[] getDriveSummaryTableHeaders()
		{
			String[] returnVal = new String[6];

			returnVal[0] = ProfileResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_1"); // LOCATION
			returnVal[1] = ProfileResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_2"); // STATUS
			returnVal[2] = ProfileResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_3"); // CAPACITY
			returnVal[3] = ProfileResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_4"); // DATA RATE
			returnVal[4] = ProfileResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_5"); // PRODUCT ID
			returnVal[5] = ProfileResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_6"); // FIRMWARE VERION

			return returnVal;
		}

/**
 * Returns the data specific to the specified Drive that will be included in a Drive Summary
 * Table row in the Profile. The String array that is returned is in the same order as the headers provided
 * by the getDriveSummaryTableHeaders method.
 *
 * @param driveInfo the DriveInfo object for which to return data
 * @return the data for the Drive Summary Table row
**/
		private String[] getDriveSummaryTableRow(DriveInfo driveInfo)
		{
	  // create the array of arguments for printing out the strings
		Object[] args = new Object[2];

		// Precondition: the drive has a tray, as guaranteed by the filter in buildDriveSection.
		String[] returnVal = new String[6];
		boolean driveInvalidData = driveInfo.getInvalidDriveData();

	  // location
		args[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
		args[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());
		returnVal[0] = MessageFormat.format(ProfileResource.getString("PROFILE_SUMMARY_DRIVE_LOCATION"), args);

	  // status
		int driveStatusConstant = SamUtilities.calculateDriveStatus(driveInfo);

		switch(driveStatusConstant)
		{
			case 0:
			case 2:
			case 4:
			case 6:
		     	returnVal[1] = ProfileResource.getString("FAILED");
				break;

			case 1:
			case 3:
			case 5:
			case 7:
		     	returnVal[1] = ProfileResource.getString("OPTIMAL");
				break;

			case 8:
		     	returnVal[1] = ProfileResource.getString("REPLACED");
				break;

			case 16:
			case 18:
			case 20:
			// All four of these codes print BYPASSED, but only 16 and 20 blank the detail columns
			// below.
			case 22:
		     	returnVal[1] = ProfileResource.getString("BYPASSED");
				break;

			default:
		     	returnVal[1] = " ";
				break;
		 }

		 // decide if this is uncertified
		if (driveInfo.getUncertified() && driveInvalidData == false)
		     	returnVal[1] = returnVal[1] + ProfileResource.getString("UNCERTIFIED");

	  // capacity, data rate, product ID, and firmware version
		if (driveStatusConstant != 20 && driveStatusConstant != 16 && driveInvalidData == false)
		{
		  // capacity
			returnVal[2] = SamResource.createCapacityString(driveInfo.getRawCapacity());

	   // data rate
			returnVal[3] = getInterfaceSpeedString(driveInfo.getCurrentSpeed().getValue());

	   // product ID
			returnVal[4] = driveInfo.getProductID();

	   // firmware version
			returnVal[5] = driveInfo.getSoftwareVersion();
		}
		else
		{
	   // for these bypassed states or invalid drive data there is no data on capacity, data rate, product ID,
	   // or firmware version, so they are just listed as blank.
	   // Capacity
			returnVal[2] = " ";

	   // data rate
			returnVal[3] = " ";

	   // product ID
			returnVal[4] = " ";

	   // firmware version
			returnVal[5] = " ";
		}

		return returnVal;
		}

	  // Returns the display string for an interface (i.e. raw) speed value.
	
	static String getInterfaceSpeedString(int interfaceSpeedValue)
	{
		String result = ""; 

		new InterfaceSpeed();
		switch (interfaceSpeedValue) 
		{
		    case 1:
			result = SamResource.getString("INTERFACESPEED_SPEED_UNKNOWN"); 
			break; 
		    case 2:
			result = SamResource.getString("INTERFACESPEED_SPEED_1GIG"); 
			break; 
		    case 3:
			result = SamResource.getString("INTERFACESPEED_SPEED_2GIG"); 
			break; 
		    case 4:
			result = SamResource.getString("INTERFACESPEED_SPEED_4GIG"); 
			break; 
		    case 5:
			result = SamResource.getString("INTERFACESPEED_SPEED_10GIG");
			break; 
		    // Any value outside 1 to 5 shows the same text as 1.
		    default:
			result = SamResource.getString("INTERFACESPEED_SPEED_UNKNOWN"); 
		}

		return result;
	}
}
