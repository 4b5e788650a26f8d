/*
 * Carries out the snapshot script commands (create, disable and recreate) against a storage array
 * facade. Create and disable first refresh the facade through ExecutorUtils and reread the array
 * info, then resolve names, fill in defaults and validate attributes. Any problem is reported by
 * formatting a resource message, usually with the parser's current line, handing it to
 * handleError, and returning before the array is changed. On success the method calls one facade
 * operation; recreate calls two. The message argument arrays and the error string are instance
 * fields that every command refills before each use.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCandidateInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.sam.util.VolumeLimitChecker;
import zaltevo.v0840api09.symbol.RepositoryFullPolicy;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * When invoked, this object will execute commands.
 *
 */
public class SnapshotExecutor 
{
    /**
     * Passed unchanged as the last argument of every facade recreateSnapshot call.
     */
    private static final int ROLLBACK_PRIORITY = 2;

    /**
     * Package-private; m_SArrayInfo is replaced by the refreshed info at the start of create and
     * disable.
     */
    StorageArrayFacade      m_Facade = null;
    StorageArrayInfo        m_SArrayInfo = null;
    private ExecutorUtils   m_ExecutorUtils = null;
    private PrintWriter     m_Out = null;
    private String          m_ErrorString = null;
    private ScriptParser    m_Parser = null;

    /**
     * Scratch argument arrays for MessageFormat, refilled immediately before each format call, so
     * a slot may still hold a value from an earlier message.
     */
    private Object[]  m_OneArgument = new Object[1];
    private Object[]  m_TwoArguments = new Object[2];

    /**
     * Constructor.
     */
    SnapshotExecutor(StorageArrayFacade theFacade,
        ScriptParser theParser,
        Writer theWriter,
        ExecutorUtils theExecutorUtils)
    {
        m_Facade = theFacade;
        // The true flag turns on autoflush, so each println reaches the writer at once.
        m_Out = new PrintWriter(theWriter, true);
        m_ExecutorUtils = theExecutorUtils;        
        // Initial array info only; commands that refresh overwrite it.
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        m_Parser = theParser;
    }

    /**
     * Execute the command to create a snapshot volume.
     */
    void createSnapshotVolume(String i_BaseVolumeName,
        Vector i_AttributeList,
        Vector i_DriveList) throws ScriptException
    {
        CreateVolumeAttributes createAttribs = null;
        VolumeCandidateInfo candidate = null;
        VolumeInfo volInfo = null;
    	Vector drives = null;
    	DriveInfo[] driveInfo = null;
    	VolumeGroupInfo group = null;
    	long repCapacity = 0L;
    	boolean isMapped = false;
        // A one-element array used as an out-parameter, so createDriveInfoArray can write a flag
        // back to this method; it starts as true.
        boolean[] isMixCapacity = new boolean[] { true };
        boolean useDriveList = false;
        boolean useDriveCount = false;
        boolean useGroup = false;
        VolumeLimitChecker volLimitChecker = null;

        Trace.println(15, "Creating snapshot volume.");
        // Refresh before any lookup, so the names are resolved against the array's current volumes
        // and groups.
        m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
                
        /* determine base volume */
        try
        {
          // A null result is turned into an exception, so a missing volume and a lookup that
          // throws both go through the same error path.
          if ((volInfo = m_ExecutorUtils.getVolumeInfo(i_BaseVolumeName)) == null)
              throw new Exception("");
        }
        catch(Exception e)
        {
          m_TwoArguments[0] = i_BaseVolumeName;
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          // In the message, {0} is the volume name and {1} is the script line.
          m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_VOLUME_NAME"),  m_TwoArguments);          
          m_ErrorString += " " +  Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");
          m_ExecutorUtils.handleError(4, m_ErrorString, null);
          return;
        }

        // Parses the attribute list; the null checks below show which attributes were not given.
        createAttribs = new zaltevo.v0840api09.sam.scriptengine.CreateVolumeAttributes(i_AttributeList,m_Facade, 
		    m_Parser, m_ExecutorUtils);	

        // The soft limit stops the command when the existing volume count has reached the limit,
        // e.g. with a limit of 256 and 256 volumes. This case only prints a message to the output
        // and returns; handleError is not called.
        if (createAttribs.enforceSoftLimit)
        {
            volLimitChecker = new VolumeLimitChecker(m_SArrayInfo);      
            int limitVolume = volLimitChecker.getLimit();

            if (limitVolume <= m_SArrayInfo.getVolumeInfos().length)
            {
              m_OneArgument[0] = new Integer(limitVolume);
              m_Out.println(MessageFormat.format(Resource.getString("SE_SNAPSHOT_SOFTLIMIT_EXCEEDED"),
                  m_OneArgument));
              return;
            }
        }
       
      /* Determine the volume candidate */ 
      if (i_DriveList.size() > 0)
      {    
        try
        {
          drives = m_ExecutorUtils.getDriveInfoList(i_DriveList);   
        }
        catch (ScriptException exception)
        {
          m_ExecutorUtils.handleError(exception.getType(),exception.toString(),null);
          return;
        }
        
        try
        {
          driveInfo = m_ExecutorUtils.createDriveInfoArray(drives,isMixCapacity);
        }
        catch (ScriptException exception)
        {
          m_ExecutorUtils.handleError(exception.getType(),exception.toString(),null);
          return;
        }
	
        // When the flag comes back false, a message is printed but the command goes on.
        if (!isMixCapacity[0])
        {
          m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
        }
        // The drive list also needs the driveInfo array built above; it is used when the candidate
        // is created.
        useDriveList = true;                    
      }
      else if (createAttribs.repositoryDriveCount != null)
      {
        useDriveCount = true;             
      }
      else if (createAttribs.driveSpecVolumeGroup!= null)
      {
        /* use the volume group given in the create command */
        group = m_ExecutorUtils.getVolumeGroup(createAttribs.driveSpecVolumeGroup);

        /* group == null here if the group number given is not a valid group num */
        if (group == null)
        {
          m_TwoArguments[0] = createAttribs.driveSpecVolumeGroup;
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_VOL_GROUP_CREATE_VOL"), 
              m_TwoArguments); 
          m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");
          m_ExecutorUtils.handleError(4, m_ErrorString, null);
          return;
        }

        useGroup = true;   
      }
      else
      {
        // Default case: the repository goes into the same group as the base volume.
        group = volInfo.getVolumeGroupInfo();
        useGroup = true;
      }

      /* check for attributes that were not given */
      /* Check for an remaining attributes (not given in list) */
      if (createAttribs.userLabel == null)
        createAttribs.userLabel = SamUtilities.getDefaultSnapshotName(volInfo, m_SArrayInfo);
      
      // Default labels are derived from the base volume and the array info.
      if (createAttribs.repositoryUserLabel == null)
        createAttribs.repositoryUserLabel = SamUtilities.getDefaultRepositoryName(volInfo, m_SArrayInfo);
      
      if (createAttribs.raidLevel == null)
      {
          // A RAID level can be inherited only from a group. With a drive list or a drive count
          // there is no group to read it from, so a missing level ends the command.
          if (useDriveList || useDriveCount) 
          {
              m_OneArgument[0] = new Integer(m_Parser.getLine());
              m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL_SNAP"),
                  m_OneArgument);
              m_ExecutorUtils.handleError(5,m_ErrorString,null);
              return;
          }
          else
            createAttribs.raidLevel = group.getRaidLevel();        
      }

      if (createAttribs.repositoryPercentOfBase == null)
          createAttribs.repositoryPercentOfBase = new Integer(SamUtilities.getDefaultRepositorySizePercent()); 

      // The percent is divided by 100.0, so the arithmetic is done in floating point and then
      // truncated to long. For example, a capacity of 1001 at 20 percent gives 1001 * 0.2 = 200.2,
      // which becomes 200. Integer division would have turned 20/100 into 0.
      repCapacity =  (long)(volInfo.getCapacity() * (createAttribs.repositoryPercentOfBase.longValue() / 100.0));

      // The default policy is read from a resource string and converted by
      // getRepositoryFullPolicy.
      if (createAttribs.repositoryFullPolicy == null)
          createAttribs.repositoryFullPolicy=ExecutorUtils.getRepositoryFullPolicy(Resource.getString("REPOSITORY_FULL_POLICY_DEFAULT"));
        
      if (createAttribs.warningThreshPercent == null)
          createAttribs.warningThreshPercent = new Integer(SamUtilities.getDefaultWarningThresholdPercent()); 

      // A segment size that was given but is not supported (null here; one not given is 0) stops
      // the command here, before any candidate is built or the array is changed.
      if (createAttribs.segmentSize == null)
      {
        m_ExecutorUtils.handleError(4, 
            m_ExecutorUtils.getSupportedSizeErrorString(14),
            null);
        return;
      }

      // Reads fresh array info from the facade rather than using m_SArrayInfo; the partitions
      // check alone decides the isMapped flag passed to createSnapshot.
      final StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();
      if ( arrayInfo.isAnyPartitionsFeatureEnabled())
        isMapped = true;
      else
        isMapped = false;

      /* Create a volume candidate info object */
      if (useDriveList)
      {
        // All three candidate builders get the same RAID level, the same repository capacity and
        // the flag true; only the source of the drives differs.
        try
        {
          candidate = m_ExecutorUtils.createVolCandidateFromDriveList(driveInfo,
              createAttribs.raidLevel,
              repCapacity,
              true);
        }
        catch (ScriptException exception)
        {
          m_ExecutorUtils.handleError(exception.getType(),exception.toString(),null);
          return;
        }
      }
      else if (useDriveCount)
      {
        try
        {
          candidate = m_ExecutorUtils.createVolCandidateFromDriveCount(createAttribs.raidLevel,
              createAttribs.repositoryDriveCount, 
              repCapacity,
              true);
        }
        catch (ScriptException exception)
        {
          m_ExecutorUtils.handleError(exception.getType(),exception.toString(),null);
          return;
        }
      }
      else
      {
        try
        {
          candidate = m_ExecutorUtils.createVolCandidateFromGroup(group,
              createAttribs.raidLevel,
              repCapacity, 
              true);
        }
        catch (ScriptException exception)
        {
          m_ExecutorUtils.handleError(exception.getType(),exception.toString(),null);
          return;
        }
      }
    
      Trace.println(15, "Calling createSnapshot in the facade.");
      /* issue the command to create the snapshot vols */
      try
      {
    	  // Passes the repository capacity computed above, the warning threshold and policy
    	  // (either given or defaulted), and the base volume's full capacity as the length after
    	  // the zero offset.
    	  m_Facade.createSnapshot(volInfo, 
    			  candidate , 
		          createAttribs.userLabel,
		          createAttribs.repositoryUserLabel,
		          repCapacity,
		          createAttribs.warningThreshPercent.intValue(),
		          0,   // offset
		          volInfo.getCapacity(),
		          createAttribs.repositoryFullPolicy,
		          isMapped);		
      }
      catch (ManagementOperationFailedException exception)
      {
    	  // A facade failure is reported with its exception attached; this is the last step, so no
    	  // return is needed.
    	  m_OneArgument[0] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_SNAP"),
              m_OneArgument);
          m_ExecutorUtils.handleError(2, m_ErrorString, exception);
      }     
    }

    /**
	 * Command to disable a snapshot volume on the array.
     * @param volumeName the name of the snapshot volume to disable
     * @throws ScriptException
     */
    void disableSnapshot(String volumeName) throws ScriptException
    {
        SnapshotVolumeInfo theSnapshot = null;
        
        // Disable refreshes the infos first, so the snapshot name is resolved against current
        // state.
        Trace.printf(15, "Disable snapshot volume command called for volume %s.", volumeName);
        
        m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

        /* Get volume info for the volume name given */
        try
        {
          // A lookup that throws is reported as an ambiguous name, while a null result is reported
          // separately below as a missing snapshot.
          theSnapshot = m_ExecutorUtils.getSnapshotInfo(volumeName);
        }
        catch(Exception e)
        {
          m_TwoArguments[0] = volumeName;
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_DEL_VOL"), 
              m_TwoArguments);                                
          m_ErrorString += Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
          m_ExecutorUtils.handleError(4, m_ErrorString, null);
          return;
        }

        if (theSnapshot == null)
        {
          m_OneArgument[0] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_MISSING_SNAPSHOT"),  m_OneArgument);
          m_ExecutorUtils.handleError(4, m_ErrorString, null);
          return;
        }

        try
        {
          // The facade call happens only after the name has resolved to exactly one snapshot info.
          m_Facade.disableSnapshot(theSnapshot);
        }
        catch (ManagementOperationFailedException exception)
        {
          m_TwoArguments[0] = volumeName;
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DISABLE_SNAPSHOT"), 
              m_TwoArguments);
          m_ExecutorUtils.handleError(2, m_ErrorString, exception);
        }      
    }

    /**
     * Command to re create a snapshot volume.
     * @param volumeName the name of the snapshot to recreate
     * @param attributeList other options for recreation.
     * @throws ScriptException
     */
    void recreateSnapshot(String volumeName, Vector attributeList) throws ScriptException
    {
        SnapshotVolumeInfo snapInfo = null;
        Enumeration iter = null;
        Attribute attribute = null;
        IntegerAttributeValuePair intAVP = null;
        StringAttributeValuePair stringAVP = null;

        boolean alertThreshSet = false;
        boolean fullPolicySet = false;
        int alertThreshValue = 0;
        boolean userLabelSet = false;
        String userLabel = null;

        RepositoryFullPolicy fullPolicy = null;

        /* Get snapshot info for the name given */
        try
        {
          // Unlike create and disable, this method does not refresh the facade first, so the
          // lookup uses the infos ExecutorUtils held since its last refresh.
          snapInfo = m_ExecutorUtils.getSnapshotInfo(volumeName);
        }
        catch(Exception e)
        {
          m_TwoArguments[0] = volumeName;
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_RECREATE"), 
                  m_TwoArguments);
          m_ErrorString += Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
          m_ExecutorUtils.handleError(4, m_ErrorString, null);
          return;
        }

        // Also rejected when the base volume info is not a VolumeInfo, because its capacity is
        // later read through a cast to VolumeInfo.
        if (snapInfo == null || !(snapInfo.getBaseVolumeInfo() instanceof VolumeInfo))
        {
          m_OneArgument[0] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_MISSING_SNAPSHOT"),
              m_OneArgument);
          m_ExecutorUtils.handleError(4, m_ErrorString, null);
          return;
        }

        // Collects the optional overrides. If the same attribute appears twice, the later value
        // wins. Any unrecognised type ends the command before anything on the array is changed.
        iter = attributeList.elements();
	      
        while (iter.hasMoreElements() == true)
        {
          attribute = (Attribute)iter.nextElement();
          switch(attribute.getAttributeType())
          {
          case 36: /* warning threshold, intValue */
            alertThreshSet = true;
        	intAVP = (IntegerAttributeValuePair)attribute;
        	alertThreshValue = intAVP.getValue(); 
            break;
          case 39: /* repository full policy, stringValue */
            fullPolicy = ExecutorUtils.getRepositoryFullPolicy(((StringAttributeValuePair)attribute).getValue());
        	fullPolicySet = true;
            break;
          case 13: /* user label, stringValue */
            userLabelSet = true;
        	stringAVP = (StringAttributeValuePair)attribute;
            userLabel = stringAVP.getValue();
            break;
          default:          
        	  /* invalid attribute passed by the user */
        	  m_OneArgument[0] = new Integer(m_Parser.getLine());
        	  m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_RECREATE_SNAPSHOT"), 
        			  m_OneArgument);
        	  m_ExecutorUtils.handleError(4,m_ErrorString,null);
        	  return;
          }	
        }

        // Values not given in the script are taken from the existing snapshot, so an empty
        // attribute list recreates it with its current policy and threshold.
        if (!fullPolicySet)
        	fullPolicy = snapInfo.getRepFullPolicy();

        if (!alertThreshSet)
        	alertThreshValue = snapInfo.getFullWarnThreshold();

        /* Make a call to recreate the snapshot volume using the values from the
         * original snapshot, overwritten with the values specified */

        try
        {
          // The snapshot is disabled before the recreate. If the disable fails, the recreate is
          // not attempted, and a failure of either call is reported with the same disable message.
          m_Facade.disableSnapshot(snapInfo);
          m_Facade.recreateSnapshot(snapInfo,alertThreshValue,
        		  0,   // offset
        		  ((VolumeInfo)snapInfo.getBaseVolumeInfo()).getCapacity(),
        		  fullPolicy,
        		  ROLLBACK_PRIORITY);

        }
        catch (ManagementOperationFailedException exception)
        {
          m_TwoArguments[0] = volumeName;
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DISABLE_SNAPSHOT"), 
              m_TwoArguments);
          m_ExecutorUtils.handleError(2, m_ErrorString, exception);
          return;          
        }


        /* Set the user label, if one was specified */
        if (userLabelSet)
        {
          try
          {
            m_Facade.setSnapshotUserLabel(snapInfo, userLabel);
          }
          catch (ManagementOperationFailedException exception)
          {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_USER_LABEL"), 
                m_OneArgument);
            m_ExecutorUtils.handleError(2, m_ErrorString, exception);
            return;
          }
        }
    }   

    /**
     * @param theWriter The writer to use for output.
     */
    void setWriter(final Writer theWriter)
    {
      // The previous PrintWriter is dropped without being closed, so its underlying writer stays
      // open.
      m_Out = null;
      m_Out = new PrintWriter(theWriter, true);
      return;
    }
}
