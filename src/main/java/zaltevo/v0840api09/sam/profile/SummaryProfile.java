package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.HostTypeLabelTranslator;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.UtilDate;
import zaltevo.v0840api09.symbol.ControllerStatus;
import zaltevo.v0840api09.symbol.SACache;

import java.util.Vector;

/**
 * This class creates all the profile information in the summary section
 * which sits in the beginning of the profile.
 */
class SummaryProfile
{
	/** The SAM facade object for the active device. */
	StorageArrayFacade m_Facade;	// The SAM facade object.

	/**
	 * Constructs the summary object, the constructor copies the
	 * method parameter into the local field.
	 * @param samDevice - the facade object for the profiled device
	 */
	SummaryProfile(StorageArrayFacade samDevice)
	{
		m_Facade = samDevice;
	}

	/** Storage for the header text. This text does not change, so the result
	 * from the first <code>getHeaderText</code> method call is stored and reused */
	String m_HeaderText = "";							

	/**
	 * Build the summary section
	 * @param finalString - the StringBuffer into which chunks of profile text
	 * are inserted, filling out the section
	 */
	void buildSummarySection(StringBuffer finalString)
	{
		// The two drive counters feed both the notes block and the certified and uncertified
		// breakdown further down. secondsInMinute converts the failover alert delay.
		int uncertifiedDriveCount   = 0;
		int certifiedDriveCount     = 0;
		int secondsInMinute         = 60;

		Object[] args = new Object[1];
		Object[] twoArgs = new Object[2];

		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();

		// The header goes first. getHeaderText caches it, so a second build on this object repeats
		// the first label and time stamp.
		finalString.append(getHeaderText(storageArrayInfo));
		finalString.append(Profile.m_NewLine);

		// Add the notes section
		//
		DriveInfo[] driveInfos = storageArrayInfo.getDriveInfos();
		// Only drives whose status is not 6, 4 or 5 and whose data is valid are counted as
		// certified or uncertified. The drive total further down uses a looser filter.
		for (int i = 0; i < driveInfos.length; i++)
		{
			int driveStatus = driveInfos[i].getStatus().getValue();
			if (driveStatus != 6 &&
				driveStatus != 4 &&
					driveStatus != 5 &&
					!driveInfos[i].getInvalidDriveData())
			{
				if (driveInfos[i].getUncertified())
				{
					uncertifiedDriveCount++;
				}
				else
				{
					certifiedDriveCount++;
				}
			}
		}

		// The notes block appears only when at least one uncertified drive was counted.
		if (uncertifiedDriveCount > 0)
		{
			Profile.appendIndentedString(finalString, 
				ProfileResource.getString("PROFILE_NOTES"), 0);

			if (uncertifiedDriveCount > 1)
			{
				Profile.appendIndentedString(finalString, 
					ProfileResource.getString("PROFILE_UNCERTIFIED_DRIVE"), 1);
			}
			else
			{
				Profile.appendIndentedString(finalString, 
					ProfileResource.getString("PROFILE_UNCERTIFIED_DRIVE"), 1);
			}
			finalString.append(Profile.m_NewLine);
		}

		// Add the summary section
		//
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_SUMMARY"), 0);

		// Obtain the number of non-failed controllers
		//
		ControllerInfo[] controllerInfos = storageArrayInfo.getControllerInfos();
		int count = 0;
		for (int i = 0; i < controllerInfos.length; i++)
		{
			if (controllerInfos[i].getStatus().getValue() != ControllerStatus.CONT_STAT_REMOVED)
			{
				count++;
			}
		}
		// The number of non-failed controllers
		//
		args[0] = Integer.toString(count);
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_NUM_CONTROLLERS"), args, 1);

		// The number of volume groups
		//
		args[0] = Integer.toString(storageArrayInfo.getVolumeGroupInfos().length);
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_NUM_GROUPS"), args, 1);

		// Obtain the number of volumes
		//
		VolumeInfo[] volumeInfos = storageArrayInfo.getVolumeInfos();

		// One access volume is always assumed and added to the total, whatever the volume list
		// holds. For example, 5 standard, 2 repository and 1 mirror repository volumes give a
		// total of 9.
		int AccessVolumeCount     = 1;		// Always the same, start at 1...
		int volumeCount           = 0;
		int repositoryCount       = 0;
		int mirrorRepositoryCount = 0;

		// Each volume lands in exactly one bucket. The repository test runs first, so a repository
		// that also has type 2 counts as a repository.
		for (int i = 0; i < volumeInfos.length; i++)
		{
			if (volumeInfos[i].isRepository())
			{
				repositoryCount++;
			}
			else if (volumeInfos[i].getVolumeType() == 2)
			{
				mirrorRepositoryCount++;
			}
			else
			{
				volumeCount++;
			}
		}

		//
		// The number of volumes will be (volumes + repositories + mirror repositories + access)
		//
		twoArgs[0] = Integer.toString(volumeCount + repositoryCount + 
			mirrorRepositoryCount + AccessVolumeCount);
		// The second placeholder is the array's maximum volume count, so the line reads as used
		// against allowed.
		twoArgs[1] = Integer.toString(storageArrayInfo.getFeatureParameters().getMaxVolumes());
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_NUM_TOTAL_VOLUMES"), twoArgs, 1);

		// The number of volumes
		//
		args[0] = Integer.toString(volumeCount);
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), args, 2);

		// The number of access volumes
		//
		args[0] = Integer.toString(AccessVolumeCount);
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_NUM_ACCESS_VOLUMES"), args, 2);

		// The number of mirror repositories
		// only show this if the mirror feature is activated.
		//
		if ((storageArrayInfo.isPremiumFeatureEnabled(13) &&
			 storageArrayInfo.getRemoteMirroringActive())                          ||
			(mirrorRepositoryCount > 0))
		{
			// The line also appears with the feature off when mirror repositories exist, so
			// existing ones are never hidden.
			args[0] = Integer.toString(mirrorRepositoryCount);
			Profile.appendIndentedString(finalString, 
				ProfileResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), args, 2);
		}

		// The number of repositories
		//
		if (storageArrayInfo.isPremiumFeatureEnabled(12) ||
			storageArrayInfo.getSnapshotVolumeInfos().length > 0)
		{
			// The repository and snapshot lines are written together, from the same condition.
			// Snapshots sit at indent 1 and repositories under the volumes at indent 2.
			args[0] = Integer.toString(repositoryCount);
			Profile.appendIndentedString(finalString, 
				ProfileResource.getString("PROFILE_NUM_REPOSITORIES"), args, 2);

			// The number of snapshots
			//
			args[0] = Integer.toString(storageArrayInfo.getSnapshotVolumeInfos().length);
			Profile.appendIndentedString(finalString, 
				ProfileResource.getString("PROFILE_NUM_SNAPSHOTS"), args, 1);
		}

		// The number of missing volumes
		//
		if (storageArrayInfo.getGhostVolumeInfos().length > 0)
		{
			// The missing volumes line is left out entirely when there are none.
			args[0] = Integer.toString(storageArrayInfo.getGhostVolumeInfos().length);
			Profile.appendIndentedString(finalString, 
				ProfileResource.getString("PROFILE_NUM_MISSING_VOLUMES"), args, 1);
		}

		// The number of mirrors
		// only show if this feature is activated
		//
		if ((storageArrayInfo.isPremiumFeatureEnabled(13) &&
			 storageArrayInfo.getRemoteMirroringActive())                          ||
			(storageArrayInfo.getMirrorProxyVolumeInfos().length > 0))
		{
			// This uses the same condition as the mirror repository line, but keyed on the mirror
			// proxy volume count.
			twoArgs[0] = Integer.toString(storageArrayInfo.getMirrorProxyVolumeInfos().length);
			twoArgs[1] = Integer.toString(storageArrayInfo.getFeatureParameters().getMaxMirrors());
			Profile.appendIndentedString(finalString, 
				ProfileResource.getString("PROFILE_NUM_MIRRORS"), twoArgs, 1);
		}

        // The number of copy pairs
        //
        if (storageArrayInfo.isPremiumFeatureEnabled(14) ||
            storageArrayInfo.getVolumeCopyInfos().length > 0)
        {
            args[0] = Integer.toString(storageArrayInfo.getVolumeCopyInfos().length);
            Profile.appendIndentedString(finalString, 
                ProfileResource.getString("PROFILE_NUM_COPY_PAIRS"), args, 1);
        }

		// Number of drives we are displaying, not # we detected.
		//
		DriveInfo[] driveInfos1 = storageArrayInfo.getDriveInfos();
		// Here only status 6 and 4 are excluded. Because of that, certified plus uncertified can
		// be less than this total.
		count = 0;
		for (int i = 0; i < driveInfos1.length; i++)
		{
			int driveStatus = driveInfos1[i].getStatus().getValue();
			if (driveStatus != 6 &&
					driveStatus != 4)
			{
				count++;
			}
		}
		
		args[0] = Integer.toString(count);
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_NUM_DRIVES"), args, 1);

		// The breakdown is shown only alongside the notes block, when uncertified drives exist.
		if (uncertifiedDriveCount > 0)
		{
			args[0] = Integer.toString(certifiedDriveCount);
			Profile.appendIndentedString(finalString, 
				ProfileResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), args, 2);

			args[0] = Integer.toString(uncertifiedDriveCount);
			Profile.appendIndentedString(finalString, 
				ProfileResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), args, 2);
		}

		// The LUN(s) at which the Access Volume(s) are presented
		//
		LunMappingInfo[] lunMappingInfos = storageArrayInfo.getLunMappingInfos();
		// This gathers the LUN of every mapping that carries an access volume and joins them with
		// the list separator, with none after the last. For example, LUNs 7 and 31 give "7",
		// separator, "31".
		StringBuffer localString = new StringBuffer();
		Vector lunNums = new Vector();
		for (int i = 0; i < lunMappingInfos.length; i++)
		{
			if (lunMappingInfos[i].getAccessVolumeInfo() != null)
			{
				lunNums.addElement(new Integer(lunMappingInfos[i].getLun()));
			}
		}

		// The loop stops one short and the last LUN is appended separately, which is why an empty
		// list needs its own branch.
		if (lunNums.size() > 0)
		{
			for (int i = 0; i < lunNums.size() - 1; i++)
			{
				localString.append(((Integer)(lunNums.elementAt(i))).intValue());
				localString.append(ProfileResource.getString("LIST_SEPERATOR"));
			}
			localString.append(((Integer)(lunNums.elementAt(lunNums.size() - 1))).intValue());
			args[0] = localString;
			Profile.appendIndentedString(finalString, 
				ProfileResource.getString("PROFILE_ACCESS_VOLUME"), args, 1);
		}
		else
		{
			Profile.appendIndentedString(finalString, 
				ProfileResource.getString("PROFILE_ACCESS_VOLUME_NONE"), 1);
		}

		// The default host type
		//
		if (storageArrayInfo.getHostPortType().length <=
			storageArrayInfo.getDefaultHostPortTypeIndex())
		{
			// An index at or past the end of the host type array shows the not available text. The
			// raw index is still printed as the second argument.
			twoArgs[0] = ProfileResource.getString("NOT_AVAILABLE");
		}
		else
		{
			twoArgs[0] = HostTypeLabelTranslator.getTranslatedLabel(storageArrayInfo.getHostPortType()
				[storageArrayInfo.getDefaultHostPortTypeIndex()].getValue());
		}

		twoArgs[1] = new Integer(storageArrayInfo.getDefaultHostPortTypeIndex());
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_DEFAULT_HOST_TYPE"), twoArgs, 1);

		// The firmware version
		//
		localString = new StringBuffer(storageArrayInfo.getSaData().getFwPrefix());
		if (localString.length() > 0)
		{
			localString.append(" ");
		}
		localString.append(Convert.toVersionString(storageArrayInfo.getSaData().getFwVersion()));
		args[0] = localString;
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_FIRMWARE_VERSION"), args, 1);

		// The NVSRAM version
		//
		args[0] = storageArrayInfo.getSaData().getNvsramVersion();
		// An empty NVSRAM version string is replaced by the not available text.
		if (((String)args[0]).length() == 0)
		{
			args[0] = ProfileResource.getString("NOT_AVAILABLE");
		}
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_NVSRAM_VERSION"), args, 1);

		// Battery configuration flag
		//
		if (storageArrayInfo.getFeatureParameters().getBattery_not_in_configuration())
		{
			// The flag is negative, so true means the battery is not configured and prints NO.
			args[0] = ProfileResource.getString("NO");
		}
		else
		{
			args[0] = ProfileResource.getString("YES");
		}
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_BATTERY_CONFIG"), args, 1);

		// The cache start/stop values
		// plus the cache block size
		//
		SACache cache = storageArrayInfo.getCache();
		args[0] = Integer.toString(cache.getDemandFlushThreshold());
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_START_CACHE_FLUSH"), args, 1);
		args[0] = Integer.toString(cache.getDemandFlushAmount());
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_STOP_CACHE_FLUSH"), args, 1);
		// Integer division by 1024 truncates. 16384 gives 16, and 1536 gives 1.
		args[0] = Integer.toString(cache.getCacheBlkSize()/1024);
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_SA_CACHE_BLOCK_SIZE"), args, 1);

		// The media scan period
		//
		args[0] = new Integer(storageArrayInfo.getMediaScanPeriod());
		// A zero period is shown as disabled. Any other value is printed as the number.
		if (((Integer)args[0]).intValue() == 0)
		{
			args[0] = ProfileResource.getString("DISABLED");
		}
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_SA_MEDIA_SCAN_DURATION"), args, 1);

		// The failover alert delay in minutes
		//
		args[0] = new Integer(storageArrayInfo.getVolXferAlertDelayPeriod()/secondsInMinute);
		// The period is divided as whole seconds into minutes and truncated. 300 gives 5, and 90
		// gives 1.
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_SA_FAILOVER_ALERT_DELAY"), args, 1);

		// The safe id.
		//
		args[0] = SamUtilities.byteToString(storageArrayInfo.getSafeId().getWorldWideName(), false);
		Profile.appendIndentedString(finalString, 
			ProfileResource.getString("PROFILE_SAFE_ID"), args, 1);

		// A blank line closes the summary section.
		finalString.append(Profile.m_NewLine);
	}

	/**
	 * Return the profile file header containing the text file type header, the 
	 * name of the profiled array, and the time stamp.
	 * The header is built once and then reused.
	 */
	String getHeaderText(StorageArrayInfo info)
	{
		StringBuffer tmpString = new StringBuffer("");
		Object[] twoArgs = new Object[2];

		// The empty string marks "not built yet". The label and time stamp are fixed at the first
		// call, and the info passed on later calls is ignored.
		if (m_HeaderText.length() == 0)
		{
			twoArgs[0] = info.getUserAssignedLabel();
			twoArgs[1] = new UtilDate().toString(); 

			Profile.appendIndentedString(tmpString, 
				ProfileResource.getString("PROFILE_TEXT_HEADER"), twoArgs,  0);

			m_HeaderText = tmpString.toString();
			return m_HeaderText;
		}
		else
		{
			return m_HeaderText;
		}
	}

}
