package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.ManagementObjectReference;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeCopyInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInterface;
import zaltevo.v0840api09.sam.profile.Profile;
import zaltevo.v0840api09.sam.util.VolumeLimitChecker;
import zaltevo.v0840api09.symbol.CacheFlushModifier;
import zaltevo.v0840api09.symbol.PersistentRegistration;
import zaltevo.v0840api09.symbol.RegisteredPorts;
import zaltevo.v0840api09.symbol.Registrant;
import zaltevo.v0840api09.symbol.RepositoryFullPolicy;
import zaltevo.v0840api09.symbol.SnapshotVolume;
import zaltevo.v0840api09.symbol.VolumeCache;
import zaltevo.v0840api09.symbol.VolumeCandidate;
import zaltevo.v0840api09.symbol.VolumeCopyPriority;
import zaltevo.v0840api09.symbol.VolumeMediaScanParams;
import zaltevo.v0840api09.symbol.VolumeUsage;
import zaltevo.v0840api09.symbol.VolumeUsageHint;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Runs the volume script commands against one StorageArrayFacade. Errors go through
 * ExecutorUtils.handleError, and output goes to m_Out. The shared argument arrays and
 * m_ErrorString are overwritten by every call, so one instance must handle one command at a time.
 */
public class VolumeExecutor {

    /*
     * Private class data members.
     */

    /**
     * The maximum number of persistent reservations we can clear at one time.
     */
    private static final int PERSISTENT_RESERVATIONS_CLEAR_MAX = 50;
    
    /**
     * The comma separator value.
     */
    private final String COMMA = SamResource.getGlobalString("LIST_SEPERATOR");

    /**
     * The ExecutorUtils that hold and maintain the SArrayInfo object.
     */
    private ExecutorUtils m_ExecutorUtils = null;

    /**
     * The PrintWriter used by the ScriptExecutor on which to write the output
     * streams.
     */
    private PrintWriter m_Out = null;

    /**
     * The StorageArrayFacade to which this VolumeExecutor executes code.
     */
    private StorageArrayFacade m_Facade = null;

    /**
     * The StorageArrayInfo from the StorageArrayFacade.
     */
    private StorageArrayInfo m_SArrayInfo = null;

    /**
     * An array of controllers that are part of the StorageArray.
     */
    private ControllerInfo[] m_ControllerInfos = null;

    /**
     * The error string to use for common errors.
     */
    private String m_ErrorString = null;

    /**
     * Our local ScriptParser that has the context to process attributes and the
     * like.
     */
    private ScriptParser m_Parser = null;

    /**
     * One Object array to use for the MessageFormat.
     */
    private Object[] m_OneArgument = new Object[1];

    /**
     * Two Object array to use for the MessageFormat.
     */
    private Object[] m_TwoArguments = new Object[2];

    /**
     * Three Object array to use for the MessageFormat.
     */
    private Object[] m_ThreeArguments = new Object[3];

    /**
     * An array of the persistent reservation types.
     */
    private final String[] m_ReservationTypes =
    {
        Resource.getString( "RES_TYPE_NONE" ),
        Resource.getString( "RES_TYPE_WE" ),
        Resource.getString( "RES_TYPE_EA" ),
        Resource.getString( "RES_TYPE_WE_RO" ),
        Resource.getString( "RES_TYPE_EA_RO" ),
        Resource.getString( "RES_TYPE_WE_AR" ),
        Resource.getString( "RES_TYPE_EA_AR" )
    };

    /**
     * An array of the registered ports.
     */
    private final String[] m_ReservedPorts =
    {
        Resource.getString( "RES_PORT_A0" ),
        Resource.getString( "RES_PORT_A1" ),
        Resource.getString( "RES_PORT_B0" ),
        Resource.getString( "RES_PORT_B1" )
    };


    /**
     * Constructor.  Cache the StorageArrayFacade that this VolumeExecutor uses
     * to perform the command.  Cache the Writer on which output will be written.
     *
     * @param facade The StorageArrayFacade that this VolumeExecutor uses to
     *               execute its given command functions.
     * @param parser The ScriptParser that has context for the things to do.
     * @param out    The Writer to which output gets sent.
     * @param execUtils The ExecutorUtils that hold the StorageArrayInfo.
     */
    VolumeExecutor( StorageArrayFacade facade, ScriptParser parser, Writer out,
                    ExecutorUtils execUtils )
    {        
        // All four references are stored as given. The executor uses the ExecutorUtils for
        // refreshes and for array lookups after construction.
        m_Facade = facade;
        // Autoflush is on, so each println reaches the Writer at once.
        m_Out = new PrintWriter( out, true );
        m_Parser = parser;
        m_ExecutorUtils = execUtils;

        /*
         * Get the StorageArrayInfo and the controller infos.
         */
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        // Taken once here, unlike m_SArrayInfo, which each command re-reads after refreshing. Only
        // the default-owner choice in the create methods uses it.
        m_ControllerInfos = m_SArrayInfo.getControllerInfos();

    } // End of VolumeExecutor constructor.

    /**
     * Build a comma separated string of the registered ports for the show
     * volume reservation.
     *
     * @param ports The registered ports (A0, A1, B0, B1 flags) of ports
     *              registered by a controller.
     *
     * @return A string containing the registered ports in specific form separated
     *         by commas.
     */
    private String buildRegisteredPortsString( RegisteredPorts ports )
    {
        // The output order is always A0, A1, B0, B1, matching the m_ReservedPorts indexes. For
        // example, A1 and B0 set gives those two labels joined by COMMA. With no port set, the
        // result is an empty string.
        StringBuffer strbuf = new StringBuffer();
        // addComma records whether a label has already been added, so the separator goes only
        // between labels and never first or last.
        boolean addComma = false;
        
        if( ports.getPortA0() )
        {
            strbuf.append( m_ReservedPorts[ 0 ] );
            addComma = true;
        }
        if( ports.getPortA1() )
        {
            if( addComma ) strbuf.append( COMMA );
            strbuf.append( m_ReservedPorts[ 1 ] );
            addComma = true;
        }
        if( ports.getPortB0() )
        {
            if( addComma ) strbuf.append( COMMA );
            strbuf.append( m_ReservedPorts[ 2 ] );
            addComma = true;
        }
        if( ports.getPortB1() )
        {
            if( addComma ) strbuf.append( COMMA );
            // This is the last port, so the flag does not need updating.
            strbuf.append( m_ReservedPorts[ 3 ] );
        }

        /*
         * Return the string.
         */
        return strbuf.toString();
    }

    /**
     * Creates a volume to the specified specification.
     *
     * @param driveCount The number of drives to use in the creation of the
     *                       volume.
     * @param attributeList The attributes specific to the volume.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void createVolumeAuto( int driveCount, Vector attributeList ) throws ScriptException
    {

        /*
         * Local variable declaration.
         */
        CreateVolumeAttributes attributes;
        VolumeCandidate volCandInfo = null;
        long maxSize = 0;

        // A negative or zero count is passed through as given. The candidate builder is what
        // rejects an unusable count.
        Trace.printf( 15, "Creating volume by drive count, count %d", new Integer( driveCount ) );

        /*
         * reset the facade, to deal with multiple open views
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );

        /*
         * Set the arrays ref
         */
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

        // Put the attributes into an object which makes queries much easier.
        attributes = new CreateVolumeAttributes( attributeList, m_Facade, m_Parser,
                                                 m_ExecutorUtils );

        /*
         * If the caller did not pass in the no-warning parameter, determine if
         * the soft limit of volumes will be exceeded.
         */
        if( attributes.enforceSoftLimit )
        {
            int softLimit = (new VolumeLimitChecker( m_SArrayInfo ) ).getLimit();

            // Reaching the limit also blocks creation. For example, a limit of 256 with 256
            // existing volumes stops here.
            if( softLimit <= m_SArrayInfo.getVolumeInfos().length )
            {
                m_OneArgument[ 0 ] = new Integer( softLimit );
                m_Out.println( MessageFormat.format( Resource.getString(
                                                    "SE_VOLUME_SOFTLIMIT_EXCEEDED" ), m_OneArgument ) );
                // The limit is reported as plain output, not through handleError, and no volume is
                // created.
                return;
            }
        }

        /*
         * User label and RAID level are required.
         */
        if( attributes.userLabel == null )
        {
            // The required checks run in order, and only the first failure is reported. A command
            // missing both the label and the RAID level reports only the label.
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_MISSING_USER_LABEL" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 5, m_ErrorString,
                                         null );
            return;
        }
        else if( attributes.raidLevel == null )
        {
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_MISSING_RAID_LEVEL" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 5, m_ErrorString,
                                         null );
            return;
        }
        
        /*
         * If the ALT feature is not enabled the caller cannot select the capacity
         * of the volume.
         */
        if( ( !m_SArrayInfo.isCapabilityEnabled( 6 ) )
            && ( attributes.capacity != null ) )
        {
            // A capacity is only allowed when capability 6 is enabled. Without it the volume
            // always takes the candidate's full usable size.
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_HAS_CAPACITY_WITH_ALT_ENABLED" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }

        /*
         * A segment size is required.
         */
        if( attributes.segmentSize == null )
        {
            // The error text comes from getSupportedSizeErrorString, so it lists the sizes that
            // are supported.
            m_ExecutorUtils.handleError( 4,
                                         m_ExecutorUtils.getSupportedSizeErrorString( 14 ),
                                         null );
            return;
        }

        /*
         * If the caller did not specify the preferred controller then use the
         * first controller in the array of controller referencing the arrays.
         */
        if( attributes.owner == null )
        {
            // m_ControllerInfos was read once in the constructor and is not refreshed per command.
            // The default owner comes from that list and needs at least one controller.
            attributes.owner = m_ControllerInfos[ 0 ];
        }

        /*
         * Use the capacity if it was specified.
         */
        if( attributes.capacity != null )
        {
            // maxSize stays 0 when no capacity is given. The candidate builder is then called with
            // 0, and the size is taken from the candidate afterwards.
            maxSize = attributes.capacity.longValue();
        }
        // createVolume takes the opposite of the mapping attribute.
        boolean noMapping = !attributes.mapping;
        
        /*
         * Create a volume candidate based on the info passed in.
         */
        try
        {
            // A failure here is reported with the exception's own type and text.
            volCandInfo =
                m_ExecutorUtils.createVolCandidateFromDriveCount( attributes.raidLevel, driveCount, maxSize, false );
        }
        catch( ScriptException e )
        {
            m_ExecutorUtils.handleError( e.getType(), e.toString(), null );
            return;
        }

        /*
         * If the optional value for maxSize wasn't set, then use whatever the
         * maxSize of the volume candidate says it can be.
         */
        if( maxSize == 0 )
        {
            // A stated capacity of 0 is treated the same as no capacity, and the candidate's full
            // usable size is used.
            maxSize = volCandInfo.getUsableSize();
        }

        /*
         * Map and validate the read ahead multiplier and the segment size.
         */
        try
        {
            // This must run after the segment size null check and before createVolume. It may fill
            // readAheadMultiplier and replace a zero segment size, and createVolume calls
            // intValue() on both.
            mapAndValidateReadAhead( attributes );
        }
        catch( Exception e )
        {
            // The message is used as it comes. For a multiplier above the maximum it is already
            // formatted with the limit and line number.
            m_ExecutorUtils.handleError( 4, e.getMessage(), null );
            return;
        }

        /*
         * Call createVolume in the facade.
         */
        Trace.println( 15, "Calling createVolume in the facade." );

        try
        {
            // Both intValue() calls depend on mapAndValidateReadAhead having run above.
            m_Facade.createVolume( attributes.owner, volCandInfo, attributes.userLabel, maxSize,
                                   attributes.segmentSize.intValue(), 
                                   attributes.readAheadMultiplier.intValue(), false, noMapping );
        }
        catch( ManagementOperationFailedException e )
        {
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_ERROR_CREATING_VOLUME" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 2, m_ErrorString, e );
        }

    } // End of createVolumeAuto.

    /**
     * Creates a volume out of array of drive info objects.
     *
     * @param driveList The list of drives to create the volume candidate on.
     * @param attributeList The attributes specific to the volume.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void createVolumeManual( Vector driveList, Vector attributeList ) throws ScriptException
    {
        CreateVolumeAttributes attributes;
        VolumeCandidate volCandInfo = null;
        Vector foundDrives = null;
        DriveInfo[] driveInfos = null;
        long maxSize = 0;
        // The one-element array lets createDriveInfoArray pass a flag back. It starts true, so
        // only that call can clear it.
        boolean[] driveSpaceAllSame = new boolean[1];

        driveSpaceAllSame[0] = true;
        
        Trace.println( 15, "Creating volume by drive list." );
        
        /*
         * Reset the facade, to deal with multiple open views.
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );

        /*
         * Set the array ref
         */
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

        /*
         * Check is the drive list ok.
         */
        try
        {
            // In this path drives are resolved before the attributes are parsed, so a bad drive is
            // reported ahead of a missing label or soft-limit message.
            foundDrives = m_ExecutorUtils.getDriveInfoList( driveList );
        }
        catch( ScriptException e )
        {
            m_ExecutorUtils.handleError( e.getType(), e.toString(), null );
            return;
        }

        /*
         * The drive info array will be what the createVolCandidateFromDriveList()
         * method wants.
         */
        try
        {
            driveInfos = m_ExecutorUtils.createDriveInfoArray( foundDrives,
                                                               driveSpaceAllSame );
        }
        catch( ScriptException e )
        {
            m_ExecutorUtils.handleError( e.getType(), e.toString(), null );
            return;
        }

        if( driveSpaceAllSame[0] == false )
        {
            // Mixed drive capacities only produce a message, and creation continues.
            m_Out.println( Resource.getString( "SE_DRIVE_CAPACITY_IS_MIX" ) );
        }
        
        // Put the attributes into an object which makes queries much easier.
        attributes = new CreateVolumeAttributes( attributeList, m_Facade, m_Parser,
                                                 m_ExecutorUtils );

        /*
         * If the caller did not pass in the no-warning parameter, determine if
         * the soft limit of volumes will be exceeded.
         */
        if( attributes.enforceSoftLimit )
        {
            int softLimit =
                ( ( new VolumeLimitChecker( m_SArrayInfo ) ).getLimit() );

            if( softLimit <= m_SArrayInfo.getVolumeInfos().length )
            {
                m_OneArgument[ 0 ] = new Integer( softLimit );
                m_Out.println( MessageFormat.format( Resource.getString(
                                                    "SE_VOLUME_SOFTLIMIT_EXCEEDED" ),
                                                    m_OneArgument ) );
                return;
            }
        }
        
        /*
         * User label and RAID level are required.
         */
        if( attributes.userLabel == null )
        {
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_MISSING_USER_LABEL" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 5, m_ErrorString,
                                         null );
            return;
        }
        else if( attributes.raidLevel == null )
        {
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_MISSING_RAID_LEVEL" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 5, m_ErrorString,
                                         null );
            return;
        }

        /*
         * A segment size is required.
         */
        if( attributes.segmentSize == null )
        {
            // Here the segment size is checked before the capacity rule, the reverse of
            // createVolumeAuto. This changes which error is reported first.
            m_ExecutorUtils.handleError( 4,
                                         m_ExecutorUtils.getSupportedSizeErrorString(
                                                 14 ),
                                         null );
            return;
        }
        
        /*
         * If the ALT feature is not enabled the caller cannot select the capacity
         * of the volume.
         */
        if( ( !m_SArrayInfo.isCapabilityEnabled( 6 ) )
            && ( attributes.capacity != null ) )
        {
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_HAS_CAPACITY_WITH_ALT_ENABLED" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }

        /*
         * If the caller did not specify the preferred controller then use the
         * first controller in the array of controller referencing the arrays.
         */
        if( attributes.owner == null )
        {
            // The default owner is the first controller from the constructor-time list.
            attributes.owner = m_ControllerInfos[ 0 ];
        }

        /*
         * Use the capacity if it was specified.
         */
        if( attributes.capacity != null )
        {
            maxSize = attributes.capacity.longValue();
        }

        /*
         * Create the volume candidate from the manual list of drives.
         */
        try
        {
            volCandInfo =
                m_ExecutorUtils.createVolCandidateFromDriveList( driveInfos,
                                                                 attributes.raidLevel,
                                                                 maxSize, false );
        }
        catch( ScriptException e )
        {
            m_ExecutorUtils.handleError( e.getType(), e.toString(), null );
            return;
        }

        /*
         * If the optional value for maxSize wasn't set, then use whatever the
         * maxSize of the volume candidate says it can be.
         */
        if( maxSize == 0 )
        {
            // A zero or missing capacity falls back to the candidate's usable size.
            maxSize = volCandInfo.getUsableSize();
        }
        
        boolean noMapping = !attributes.mapping;

        /*
         * Map and validate the read ahead multiplier and the segment size.
         */
        try
        {
            // This must stay after the segment size null check, because it reads
            // segmentSize.intValue().
            mapAndValidateReadAhead( attributes );
        }
        catch( Exception e )
        {
            m_ExecutorUtils.handleError( 4, e.getMessage(), null );
            return;
        }

        /*
         * Call createVolume in the facade.
         */
        Trace.println( 15, "Calling createVolume in the facade." );

        try
        {
            m_Facade.createVolume( attributes.owner, volCandInfo, attributes.userLabel, maxSize,
                                   attributes.segmentSize.intValue(), 
                                   attributes.readAheadMultiplier.intValue(), false, noMapping );
        }
        catch( ManagementOperationFailedException e )
        {
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_ERROR_CREATING_VOLUME" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 2, m_ErrorString, e );
        }

    } // End of createVolumeManual.

    /**
     * Creates a volume from an existing volume group.
     *
     * @param volumeGroupNumber The sequence number of the volume group to use
     *                          to create a VolumeCandidate.
     * @param attributeList The attributes specific to the volume.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void createVolumeOnExistingGroup( int volumeGroupNumber, Vector attributeList ) throws ScriptException
    {

        CreateVolumeAttributes attributes;
        VolumeCandidate volCandInfo = null;
        VolumeGroupInfo volGroup = null;
        long maxSize = 0;
        VolumeInfo[] volumeInfos = null;
        VolumeInfo selectedVol = null;

        // The guard avoids building the Integer argument when level 15 tracing is off.
        if( Trace.isTracing( 15 ) )
        {
            Trace.printf( 15,
                          "Creating volume by volume group, group %d",
                          new Integer( volumeGroupNumber ) );
        }
        
        /*
         * reset the facade, to deal with multiple open views
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );

        /*
         * Set the arrays ref
         */
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

        /*
         * If ALT is not enabled then you cannot create a volume on an existing
         * volume group.
         */
        if( !m_SArrayInfo.isCapabilityEnabled( 6 ) )
        {
            // Without capability 6 this command is refused before the group is even looked up.
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_SUBLUN_CREATION_ALT_ENABLED" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }

        /*
         * Get the Volume Group info from the StorageArrayInfo.
         */
        volGroup = m_ExecutorUtils.getVolumeGroup( volumeGroupNumber );

        // An unknown group number gets the invalid-group message and its probable-cause text.
        if( volGroup == null )
        {
            m_TwoArguments[ 0 ] = new Integer( volumeGroupNumber );
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_INVALID_VOL_GROUP_CREATE_VOL" ),
                                m_TwoArguments ) +
                            Resource.getString( "SE_PROB_CAUSE_INVALID_GROUP" );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }

        // Put the attributes into an object which makes queries much easier.
        attributes = new CreateVolumeAttributes( attributeList, m_Facade, m_Parser,
                                                 m_ExecutorUtils );

        /*
         * If the caller did not pass in the no-warning parameter, determine if
         * the soft limit of volumes will be exceeded.
         */
        if( attributes.enforceSoftLimit )
        {
            int softLimit = ( ( new VolumeLimitChecker( m_SArrayInfo ) ).getLimit() );

            if( softLimit <= m_SArrayInfo.getVolumeInfos().length )
            {
                m_OneArgument[ 0 ] = new Integer( softLimit );
                m_Out.println( MessageFormat.format( Resource.getString(
                                                    "SE_VOLUME_SOFTLIMIT_EXCEEDED" ),
                                                    m_OneArgument ) );
                return;
            }
        }

        if( Trace.isTracing( 15 ) )
        {
            // userLabel may still be null here, because the label check comes after this trace.
            Trace.printf( 15, "User label of volume to create: %s",
                          attributes.userLabel );
        }

        /*
         * If the caller did not specify the raid level of the new volume then
         * use the raid level of the volume group that was passed in.
         */
        if( attributes.raidLevel == null )
        {
            // Unlike the other create paths, a missing RAID level is not an error here. The
            // group's own level is used.
            attributes.raidLevel = volGroup.getRaidLevel();
        }

        /*
         * User label is required.
         */
        if( attributes.userLabel == null )
        {
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_MISSING_USER_LABEL" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 5, m_ErrorString,
                                         null );
            return;
        }

        /*
         * A segment size is required.
         */
        if( attributes.segmentSize == null )
        {
            m_ExecutorUtils.handleError( 4,
                                         m_ExecutorUtils.getSupportedSizeErrorString(
                                                                            14 ),
                                         null );
            return;
        }

        /*
         * If a preferred controller is not specified by the caller then use
         * the current owner of the first volume in the volume group.
         */
        if( attributes.owner == null )
        {
            // The default owner is the current owner of the first volume in the group, so this
            // needs the group to contain at least one volume.
            volumeInfos = m_SArrayInfo.getVolumeInfosInVolGroup(
                                                    volGroup.getVolumeGroupRef() );

            /*
             * Just use the first volume as selected one.
             */
            selectedVol = volumeInfos[ 0 ];

            /*
             * Set the preferred controller to the volume owner of the selected
             * volume.
             */
            attributes.owner = selectedVol.getCurrentManagerInfo();

            Trace.println( 15, "Selecting controller" +
                           selectedVol.getCurrentManagerInfo().getControllerSlotName() +
                           " for create volume on group." );
        }
        
        /*
         * Use the capacity if it was specified.
         */
        if( attributes.capacity != null )
        {
            // A capacity of 0 or none is resolved from the group candidate below.
            maxSize = attributes.capacity.longValue();
        }

        /*
         * Create a volume candidate based on the info passed in.
         */
        try
        {
            volCandInfo =
                m_ExecutorUtils.createVolCandidateFromGroup( volGroup, attributes.raidLevel,
                                                             maxSize, false );
        }
        catch( ScriptException e )
        {
            m_ExecutorUtils.handleError( e.getType(), e.toString(), null );
            return;
        }

        /*
         * If the optional value for maxSize wasn't set, then use whatever the
         * maxSize of the volume candidate says it can be.
         */
        if( maxSize == 0 )
        {
            maxSize = volCandInfo.getUsableSize();
        }

        boolean noMapping = !attributes.mapping;

        /*
         * Map and validate the read ahead multiplier and the segment size.
         */
        try
        {
            // As in the other create paths, read ahead and segment size must be settled before
            // createVolume.
            mapAndValidateReadAhead( attributes );
        }
        catch( Exception e )
        {
            m_ExecutorUtils.handleError( 4, e.getMessage(), null );
            return;
        }

        /*
         * Call createVolume in the facade.
         */
        Trace.println( 15, "Calling createVolume in facade." );

        try
        {
            m_Facade.createVolume( attributes.owner, volCandInfo, attributes.userLabel, maxSize,
                                   attributes.segmentSize.intValue(), 
                                   attributes.readAheadMultiplier.intValue(), false, noMapping );
        }
        catch( ManagementOperationFailedException e )
        {
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_ERROR_CREATING_VOLUME" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 2, m_ErrorString, e );
        }

    } // End of createVolumeOnExistingGroup.

    /**
     * Perform the delete volume command.
     *
     * @param volumeName The ID of the volume to delete.
     *
     * @throws ScriptException If unable to do what the user requested.
     */
    void deleteVolume( String volumeName ) throws ScriptException
    {
        
        VolumeInfo volume = null;
        SnapshotVolume snapshotVolume = null;
        boolean isSnapshot = false;
        
        Trace.printf( 15, "Delete volume command called for volume %s.",
                      volumeName );

        /*
         * Refresh the array, then check to see if the volumes exist
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

        try
        {

            /*
             * Get the volume that was passed in.  Check the snapshot as well.
             */
            volume = m_ExecutorUtils.getVolumeInfo( volumeName );
            // The regular volume is looked up first. The snapshot is looked up only when no
            // regular volume has that name, so a regular volume wins a name clash.
            if( volume == null )
            {
                snapshotVolume = m_ExecutorUtils.getSnapshotInfo( volumeName );
                if( snapshotVolume != null )
                {
                    isSnapshot = true;
                }
            }
        }
        catch( Exception e )
        {
            // If we got here then the given volume name is ambiguous.
            m_TwoArguments[ 0 ] = volumeName;
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_AMBIGUOUS_VOL_NAME_DEL_VOL" ),
                                m_TwoArguments ) +
                            Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }
        // Both lookups came back empty, so the name matches nothing.
        if( volume == null && snapshotVolume == null )
        {
            // Volume ID was not found.
            m_TwoArguments[ 0 ] = volumeName;
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_NO_VOLUME_INFO_DEL_VOL" ),
                                m_TwoArguments ) +
                            Resource.getString( "SE_PROB_CAUSE_INVALID_VOL_NAME" );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }

        /*
         * Call deleteVolume in the facade.
         */
        try
        {
            // isSnapshot is set only when snapshotVolume is non-null. Otherwise the check above
            // guarantees volume is non-null.
            if( !isSnapshot )
            {
                m_Facade.deleteVolume( volume.getVolumeRef() );
            }
            else
            {
                m_Facade.deleteVolume( snapshotVolume.getSnapshotRef() );
            }
        }
        catch( ManagementOperationFailedException e )
        {
            m_TwoArguments[ 0 ] = volumeName;
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_AMBIGUOUS_VOL_NAME_DEL_VOL" ),
                                m_TwoArguments );
            m_ExecutorUtils.handleError( 2, m_ErrorString, e );
        }

    } // End of deleteVolume.

    /**
     * Get the VolumeCopyInfo object from the ExecutorUtils by one or two
     * names.
     *
     * @param sourceId The ID of the source volume, or null.
     * @param targetId The ID of the target volume.
     *
     * @return The VolumeCopyInfo object found.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    private VolumeCopyInfo getTargetVolumeCopyInfo( String sourceId,
                                                    String targetId ) throws ScriptException
    {

        /*
         * The targetVolume is the return value.
         */
        VolumeCopyInfo targetVolume = null;

        /*
         * Based on the name arguments determine which version we use to find
         * the VolumeCopy
         */
        if( sourceId == null )
        {
            // Get the volume copy info using only the target name
            try
            {
                targetVolume = m_ExecutorUtils.getVolumeCopyInfo( targetId );
            }
            catch( ScriptException e )
            {
                // If we got here then the target name is not a valid volume name.
                m_TwoArguments[ 0 ] = targetId;
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_VOLUME_NAME" ),
                                    m_TwoArguments );
                m_ErrorString += " " + Resource.getString( "SE_PROB_CAUSE_INVALID_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return null;
            }
            catch( Exception e )
            {
                // If we got here then the given target name is ambiguous.
                m_TwoArguments[ 0 ] = targetId;
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_VOLUME_NAME" ),
                                    m_TwoArguments );
                m_ErrorString += " " + Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return null;
            }

            // The not-found case reports and then falls through to return null.
            if( targetVolume == null )
            {
                // The ID of the Volume Copy was not found.
                m_TwoArguments[ 0 ] = targetId;
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_VOLUME_COPY_NAME" ),
                                    m_TwoArguments );
                m_ErrorString += " " + Resource.getString( "SE_PROP_CAUSE_INVALID_COPY_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
            }
        }
        else
        {
            try
            {
                // The two-name form identifies the pair by both source and target.
                targetVolume = m_ExecutorUtils.getVolumeCopyInfo( sourceId, targetId );
            }
            catch( ScriptException e )
            {
                // If we got here then the given source and target names are not valid.
                m_ThreeArguments[ 0 ] = sourceId;
                m_ThreeArguments[ 1 ] = targetId;
                m_ThreeArguments[ 2 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_VOLUME_NAMES_FOR_COPY" ),
                                    m_ThreeArguments );
                m_ErrorString += " " + Resource.getString( "SE_PROB_CAUSE_INVALID_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return null;
            }
            catch( Exception e )
            {
                // If we got here then the given source and target names are ambiguous.
                m_ThreeArguments[ 0 ] = sourceId;
                m_ThreeArguments[ 1 ] = targetId;
                m_ThreeArguments[ 2 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_VOLUME_NAMES_FOR_COPY" ),
                                    m_ThreeArguments );
                m_ErrorString += " " + Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return null;
            }

            // Check the return value of getVolumeCopyInfo().
            if( targetVolume == null )
            {
                // The ID of the Volume Copy was not found.
                m_ThreeArguments[ 0 ] = sourceId;
                m_ThreeArguments[ 1 ] = targetId;
                m_ThreeArguments[ 2 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_VOLUME_COPY_PAIR" ),
                                    m_ThreeArguments );
                m_ErrorString += " " + Resource.getString( "SE_PROP_CAUSE_INVALID_COPY_PAIR" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
            }
        }
        // Every null return has already been reported through handleError, so callers only need a
        // null check. ScriptException is caught before Exception: a ScriptException means an
        // unknown name, and any other exception means an ambiguous one.
        return targetVolume;

    } // End of getTargetVolumeCopyInfo.

    /**
     * Increase a volume's capacity.  This is also known as dynamic volume
     * expansion.
     *
     * @param volumeName The name of the volume whose capacity we increase.
     * @param driveList The drive candidate to add to the volume.
     * @param capacity The capacity to add to the volume.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void increaseVolumeCapacity( String volumeName, Vector driveList, long capacity ) throws ScriptException
    {
        
        VolumeInfo volume = null;
        DriveInfo[] driveInfos = null;
        Vector foundDrives = null;
        boolean[] driveSpaceAllSame = new boolean[1];

        driveSpaceAllSame[0] = true;

        try
        {
            /*
             * Get the volume that was passed in.
             */
            volume = m_ExecutorUtils.getVolumeInfo( volumeName );
        }
        catch( Exception e )
        {
            // If we got here then the given volume name is ambiguous.
            m_TwoArguments[ 0 ] = volumeName;
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_AMBIGUOUS_VOL_NAME_SET_VOL" ),
                                m_TwoArguments ) +
                            Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }

        // An ambiguous name was handled above, so null here means the name matches no regular
        // volume.
        if( volume == null )
        {
            // Volume ID was not found.
            m_TwoArguments[ 0 ] = volumeName;
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_NO_VOLUME_INFO_START" ),
                                m_TwoArguments );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }

        /*
         * The new capacity of the volume is the current capacity plus the
         * given capacity.
         */
        capacity += volume.getCapacity();

        /*
         * Check is the drive list ok.  If it isn't empty we want to add
         * the drives to the given volume.
         */
        if( !driveList.isEmpty() )
        {
            try
            {
                // Drives are resolved only when the list is non-empty. An empty list expands the
                // volume using only the capacity.
                foundDrives = m_ExecutorUtils.getDriveInfoList( driveList );
            }
            catch( ScriptException e )
            {
                m_ExecutorUtils.handleError( e.getType(), e.toString(), null );
                return;
            }
            /*
             * The drive info array will be what the startVolumeExpansion()
             * method wants.
             */
            try
            {
                driveInfos = m_ExecutorUtils.createDriveInfoArray( foundDrives,
                                                                   driveSpaceAllSame );
            }
            catch( ScriptException e )
            {
                m_ExecutorUtils.handleError( e.getType(), e.toString(), null );
                return;
            }

            if( driveSpaceAllSame[0] == false )
            {
                // A capacity mix is only a notice, and the expansion still goes ahead.
                m_Out.println( Resource.getString( "SE_DRIVE_CAPACITY_IS_MIX" ) );
            }
        }

        /*
         * Call startVolumeExpansion in the facade.
         */
        try
        {
            // capacity now holds the new total, the current size plus the requested increase. For
            // example, 100 plus 20 sends 120. driveInfos stays null when no drives were listed.
            m_Facade.startVolumeExpansion( volume, driveInfos, capacity );
        }
        catch( ManagementOperationFailedException e )
        {
            m_TwoArguments[ 0 ] = volumeName;
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_ERROR_PERFORMING_DVE" ),
                                m_TwoArguments );
            m_ExecutorUtils.handleError( 2, m_ErrorString, e );
        }

    } // End of increaseVolumeCapacity.

    /**
     * Map and validate read ahead multiplier value in the CreateVolumeAttributes
     * object against the usage hints and the maximum read ahead multiplier.
     *
     * @param createVolumeAttributes The attributes passed in by the caller to
     *                               specify the capabilites of the volume to be.
     *
     * @throws Exception If the read ahead multiplier exceeds the maximum.
     */
    private void mapAndValidateReadAhead( CreateVolumeAttributes createVolumeAttributes )
            throws Exception
    {

        /*
         * Get the configured usage hints array.
         */
        VolumeUsageHint[] volUsgHintArray = m_SArrayInfo.getUsageHints();
        // Precondition: createVolumeAttributes.segmentSize is non-null. Each caller checks this
        // before calling, and this method calls intValue() on it without a null check.
        VolumeUsage usageHint = null;

        /*
         * Determine how we validate the read ahead multiplier value from the
         * given attributes, and the segment size given.
         */
        if( createVolumeAttributes.readAheadMultiplier == null )
        {
            /*
             * Determine how we validate the value from the given volume usage.
             * If it didn't get set then use the default usage.
             */
            if( createVolumeAttributes.usageHint == null )
            {
                usageHint = new VolumeUsage( 3 );
            }
            else
            {
                usageHint = createVolumeAttributes.usageHint;
            }

            // Only the first entry whose usage value matches is used, because of the break below.
            // If no entry matches, readAheadMultiplier stays null and segmentSize keeps whatever
            // value it had.
            for( int i = 0; i < volUsgHintArray.length; i++ )
            {
                // If we find this would be the correct block, then
                if( usageHint.getValue() == volUsgHintArray[ i ].getUsageHint().getValue() )
                {
                    // Set the read ahead multiplier
                    createVolumeAttributes.readAheadMultiplier = new Integer(
                                                     volUsgHintArray[ i ].getReadAhead() );
                    // If not set, then Set the segment size,
                    if( createVolumeAttributes.segmentSize.intValue() == 0 )
                    {
                        // A segment size of 0 means the caller did not choose one. A non-zero size
                        // from the caller is never overwritten by the hint's size.
                        createVolumeAttributes.segmentSize =
                            new Integer( volUsgHintArray[ i ].getSegmentSize() );
                    }
                    break;
                }
            } // End of looping through the usage hint array.
        }

        /*
         * Validate the read ahead multiplier given in the attributes
         * against the max value returned from the controller.
         */
        int maxReadAheadBlocks = m_SArrayInfo.getFeatureParameters().getMaxReadAheadMultiplier();

        // Only the upper bound is checked, and a value equal to the maximum is accepted. This runs
        // after the hint lookup, so a multiplier taken from a usage hint is checked the same way
        // as one the caller gave.
        if( createVolumeAttributes.readAheadMultiplier.intValue() > maxReadAheadBlocks )
        {
            // Build the message indicating the read ahead multiplier is out of bounds.
            m_TwoArguments[ 0 ] = new Integer( maxReadAheadBlocks );
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX" ),
                                m_TwoArguments );
            // The message is fully formatted here. Callers pass getMessage() straight to
            // handleError, so the text must stay complete and carry the line number.
            throw( new Exception( m_ErrorString ) );
        }

        /*
         * Get the segment size.  If it wasn't set, then get it from here.
         */
        if( createVolumeAttributes.segmentSize.intValue() == 0 )
        {
            // Find the correct usage hint and segment size.
            usageHint = new VolumeUsage( 3 );

            // This second pass runs when a multiplier was given by the caller, so the first block
            // was skipped, or when no hint matched. It always looks up usage value 3, not the
            // caller's usage hint. It has no break, so the last matching entry wins.
            for( int i = 0; i < volUsgHintArray.length; i++ )
            {
                // If we find this would be the correct block, then
                if( usageHint.getValue() == volUsgHintArray[ i ].getUsageHint().getValue() )
                {
                    // Set the segment size,
                    createVolumeAttributes.segmentSize =
                        new Integer( volUsgHintArray[ i ].getSegmentSize() );
                }
            }
        }
    }

    /**
     * Handle the remove volume copy pair command.
     *
     * @param sourceId The ID of the source volume.
     * @param targetId The ID of the target volume.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void removeCopyPair( String sourceId, String targetId ) throws ScriptException
    {

        /*
         * Local variable declaration.
         */
        VolumeCopyInfo targetVolume = null;

        Trace.println( 15, "Removing the volume copy pair." );

        /*
         * Refresh the array, then check to see if the volume exists
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );

        // getTargetVolumeCopyInfo has already reported any lookup problem. A null result only
        // means there is nothing left to do.
        targetVolume = getTargetVolumeCopyInfo( sourceId, targetId );

        if( targetVolume != null )
        {
            /*
             * Call removeVolumeCopy in the facade.
             */
            Trace.println( 15,
                           "Calling removeVolumeCopy in the facade." );

            try
            {
                // Reaching here means the pair was found, so only a facade failure is left to
                // report.
                m_Facade.removeVolumeCopy( targetVolume );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_REMOVING_COPY" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }

    } // End of removeCopyPair.

    /**
     * Perform the remove volume reservations command.  It will clear ALL the
     * persistent reservations if no volume ID is provided.
     *
     * @param volumeName The ID of the volume to remove the reservations from.
     *
     * @throws ScriptException If unable to do what the user requested.
     */
    void removeVolumeReservations( String volumeName ) throws ScriptException
    {
        
        VolumeInterface volumeInfo = null;
        // numToClear and volumeInterfaces start at the batch maximum. A full batch overwrites
        // every slot of the reused array, so no entry from an earlier batch is sent again.
        int numToClear = PERSISTENT_RESERVATIONS_CLEAR_MAX;
        VolumeInterface[] volumeInterfaces = new VolumeInterface[ PERSISTENT_RESERVATIONS_CLEAR_MAX ];
        
        Trace.printf( 15,
                      "Remove volumeReservation command called for volume '%s'",
                      ((volumeName == null) ? "All volumes" : volumeName) );

        /*
         * Refresh the array, then check to see if the volumes exist
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

        if( volumeName != null )
        {
            try
            {
                /*
                 * Get the volume interface that passed in.
                 */
                volumeInfo = m_ExecutorUtils.getVolumeInterface( volumeName );
            }
            catch( Exception e )
            {
                // If we got here then the given volume name is ambiguous.
                m_TwoArguments[ 0 ] = volumeName;
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_AMBIGUOUS_VOL_NAME_SET_VOL" ),
                                    m_TwoArguments ) +
                                Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }

            if( volumeInfo == null )
            {
                // Volume ID was not found.
                m_TwoArguments[ 0 ] = volumeName;
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_NO_VOLUME_INFO_SHOW_VOL_RES" ),
                                    m_TwoArguments );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }

            Trace.printf( 15,
                          "Attempting to remove volume reservation for %s.", volumeName );

            /*
             * Create an array of volumes to pass in to the clear method.
             */
            VolumeInterface[] tempVolumeInterfaces = new VolumeInterface[ 1 ];
            // A single volume is cleared through the same array-based facade call as the bulk
            // path.
            tempVolumeInterfaces[ 0 ] = volumeInfo;

            /*
             * Call clearPersistentRegistrations in the facade.
             */
            try
            {
                m_Facade.clearPersistentRegistrations( tempVolumeInterfaces );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_REMOVING_VOL_RES" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
            }

        }
        else
        {
            Trace.printf( 15,
                          "Attempting to remove volume reservation for %s.", "All Volumes" );

            /*
             * Clear all the persistent registrations in groups of at most
             * PERSISTENT_RESERVATIONS_CLEAR_MAX volumes.
             */
            try
            {
                int index = 0;
                PersistentRegistration[] pers_regs = m_Facade.getPersistentRegistrations();

                // Worked example: 120 registrations are cleared in batches of 50, 50 and 20. With
                // no registrations the loop never runs and the facade is not called. If a batch
                // fails, the loop stops, and batches already cleared stay cleared.
                while( index < pers_regs.length )
                {
                    // The comparison is strict, so exactly 50 remaining entries still use the
                    // full-size array. Only a shorter tail gets a new, smaller array, so
                    // clearPersistentRegistrations never sees unused slots.
                    if( (pers_regs.length - index) < PERSISTENT_RESERVATIONS_CLEAR_MAX )
                    {
                        numToClear = (pers_regs.length - index);
                        volumeInterfaces = new VolumeInterface[ numToClear ];
                    }

                    for( int i = 0; i < numToClear; i++ )
                    {
                        // index advances only here, once per registration, which is what ends the
                        // outer loop. The list holds registrations, not volumes, so a volume with
                        // several registrations can appear more than once in a batch.
                        volumeInterfaces[ i ] =
                            m_SArrayInfo.getVolumeInterfaceFor( pers_regs[ index++ ].getVolumeRef() );
                    }

                    m_Facade.clearPersistentRegistrations( volumeInterfaces );
                }

            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_REMOVING_VOL_RES" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
            }

        }

    }

    /**
     * Set volume command for a regular volume.
     *
     * @param volumeInfo The VolumeInfo object of the volume to set things
     *                   on.
     * @param attributes The Enumeration of attributes returned from the parser
     *                   that get looped through.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    private void setNormalVolumeCommand( VolumeInfo volumeInfo, Enumeration attributes )
            throws ScriptException
    {

        /*
         * Local variable declaration.
         */
        StringAttributeValuePair stringPair = null;
        BooleanAttributeValuePair booleanPair = null;
        IntegerAttributeValuePair integerPair = null;
        VolumeCache volCache = null;
        VolumeCache currentVolumeCache = null;
        VolumeMediaScanParams currentVolumeMediaScan = null;
        VolumeMediaScanParams tempVolumeMediaScan = null;
        boolean setCacheParams = false;
        boolean setRecondPriority = false;
        boolean setMediaScanParams = false;
        boolean setUserLabel = false;
        int prioritySet = 0;
        int readaheadMultiplier = 0;
        String newUserLabel = null;

        /*
         * Local declaration for the parsed attribute. Used for getting the
         * correct attribute from the enumeration.
         */
        Attribute attribute = null;

        /*
         * Variables needed to set the owner of the volume.
         */
        boolean setOwner = false;
        String newOwner = null;

        /*
         * Variables needed to set the snapshot volume params.
         */
        boolean setFullThresholdWarn = false;
        int fullThresholdWarn = 0;
        boolean setRepository = false;
        RepositoryFullPolicy repFullPolicy = null;
        SnapshotVolumeInfo snapshotInfo = null;

        /*
         * Variables needed to mirror role changes.
         */
        boolean isMirrorRoleChange = false;
        boolean isForceChange = false;
        String modeString = null;
        MirrorProxyVolumeInfo mirrorInfo = null;
        // mode is only replaced when the role attribute matches the primary or secondary label,
        // ignoring case.
        int mode = 2;

        // The refresh flag starts true. Only an attribute that really changes a value sets it back
        // to false, so a command that repeats current values leaves the cached array view in
        // place.
        m_ExecutorUtils.setNoRefreshNeeded( true );

        /*
         * If the interface object coming in is for a repository of a snapshot
         * group then we want to pull the snapshot volume object out of the
         * cache on the arrays and do things with that object.
         */
        boolean isRepository = volumeInfo.isRepository();
        if( isRepository )
        {
            snapshotInfo = m_SArrayInfo.getSnapshotVolumeInfoFor( volumeInfo.getVolumeRef() );
        }

        /*
         * Get the current cache and the current media scan parameters off
         * the VolumeInfo.
         */
        currentVolumeCache = volumeInfo.getCache();

        /*
         * Make a temporary copy of the cache for fishing out the cache
         * attributes from the enumeration.
         */
        volCache = new VolumeCache( currentVolumeCache );

        /*
         * Get the VolumeMediaScanParams off the VolumeInfo.
         */
        currentVolumeMediaScan = volumeInfo.getMediaScan();

        /*
         * Get a temporary utility copy of the VolumeMediaScanParams.
         */
        tempVolumeMediaScan = new VolumeMediaScanParams( currentVolumeMediaScan );

        /*
         * Loop through the attributes parsed out, and determine what
         * was set and what was not.
         */
        while( attributes.hasMoreElements() == true )
        {
            /*
             * Point to the next thing set off by the parser.
             */
            attribute = (Attribute) attributes.nextElement();

            // Attributes apply in list order, so a repeated attribute overrides an earlier one.
            // Each change only edits the local copies volCache and tempVolumeMediaScan. Nothing
            // reaches the array until the loop ends, and an invalid attribute returns before any
            // facade call.
            switch( attribute.getAttributeType() )
            {
                case 13: // user label
                    newUserLabel = ( (StringAttributeValuePair) attribute ).getValue();
                    /*
                     * If the new user label is the same as
                     * the old user label then no change is happening.
                     */
                    if( !newUserLabel.equals( volumeInfo.getUserAssignedLabel() ) )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setUserLabel = true;
                    }
                    break;

                case 12: // owning controller
                    // Unlike the other cases, this one marks a refresh as needed even when the
                    // named controller already owns the volume. The name is only resolved to a
                    // controller after the loop.
                    m_ExecutorUtils.setNoRefreshNeeded( false );
                    stringPair = (StringAttributeValuePair) attribute;
                    setOwner = true;
                    newOwner = stringPair.getValue();
                    break;

                case 4: // cache flush modifier
                    integerPair = (IntegerAttributeValuePair) attribute;
                    /*
                     * Only need to do this if it is a different value than
                     * is set in the original volume info object.
                     */
                    if( integerPair.getValue() !=
                        volCache.getCacheFlushModifier().getValue() )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setCacheParams = true;
                        // Cache changes build up in volCache, so several cache attributes end in a
                        // single setVolumeCacheParams call after the loop.
                        volCache.setCacheFlushModifier(
                                                       new CacheFlushModifier( integerPair.getValue() ) );
                    }
                    break;

                case 5: // cache without battery
                    booleanPair = (BooleanAttributeValuePair) attribute;
                    /*
                     * Only need to do this if it is a different value than
                     * is set in the original volume info object.
                     */
                    if( booleanPair.getValue() !=
                        volCache.getCwob() )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setCacheParams = true;
                        volCache.setCwob( booleanPair.getValue() );
                    }
                    break;

                case 16: // read cache
                    booleanPair = (BooleanAttributeValuePair) attribute;
                    /*
                     * Only need to do this if it is a different value than
                     * is set in the original volume info object.
                     */
                    if( booleanPair.getValue() !=
                        volCache.getReadCacheEnable() )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setCacheParams = true;
                        volCache.setReadCacheEnable( booleanPair.getValue() );
                    }
                    break;

                case 28: // write cache
                    booleanPair = (BooleanAttributeValuePair) attribute;
                    /*
                     * Only need to do this if it is a different value than
                     * is set in the original volume info object.
                     */
                    if( booleanPair.getValue() !=
                        volCache.getWriteCacheEnable() )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setCacheParams = true;
                        volCache.setWriteCacheEnable( booleanPair.getValue() );
                    }
                    break;

                case 25: // mirror cache
                    booleanPair = (BooleanAttributeValuePair) attribute;
                    /*
                     * Only need to do this if it is a different value than
                     * is set in the original volume info object.
                     */
                    if( booleanPair.getValue() !=
                        volCache.getMirrorEnable() )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setCacheParams = true;
                        volCache.setMirrorEnable( booleanPair.getValue() );
                    }
                    break;

                case 18: // media scan
                    booleanPair = (BooleanAttributeValuePair) attribute;
                    /*
                     * Only need to do this if it is a different value than
                     * is set in the original volume media scan info object.
                     */
                    if( booleanPair.getValue() !=
                        tempVolumeMediaScan.getEnable() )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setMediaScanParams = true;
                        tempVolumeMediaScan.setEnable( booleanPair.getValue() );
                        // Turning media scan off also turns redundancy checking off, so a disabled
                        // scan never has parity validation left on. If a later redundancy-check
                        // attribute sets it true, media scan is switched back on.
                        if( tempVolumeMediaScan.getEnable() == false )
                        {
                            /*
                             * If we set the media scan parameter to false
                             * then set the redundant check to false also.
                             */
                            tempVolumeMediaScan.setParityValidationEnable( false );
                        }
                    }
                    break;

                case 17: // redundancy check
                    booleanPair = (BooleanAttributeValuePair) attribute;
                    /*
                     * Only need to do this if it is a different value than
                     * is set in the original volume media scan info object.
                     */
                    if( booleanPair.getValue() !=
                        tempVolumeMediaScan.getParityValidationEnable() )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setMediaScanParams = true;
                        tempVolumeMediaScan.setParityValidationEnable( booleanPair.getValue() );
                        // Redundancy checking depends on media scan. For a list like "media scan
                        // false, redundancy check true", the final result is both enabled, because
                        // attributes apply in list order.
                        if( tempVolumeMediaScan.getParityValidationEnable() )
                        {
                            /*
                             * If we set the redundant check to true
                             * then media scan enable must also be true.
                             */
                            tempVolumeMediaScan.setEnable( true );
                        }
                    }
                    break;

                case 27: // read ahead multiplier
                    integerPair = (IntegerAttributeValuePair) attribute;
                    /*
                     * Validate the read ahead multiplier value returned from
                     * the controller.
                     */
                    readaheadMultiplier =
                        m_SArrayInfo.getFeatureParameters().getMaxReadAheadMultiplier();

                    // A multiplier above the controller maximum returns before any facade call.
                    // Changes gathered from earlier attributes are then not applied at all.
                    if( integerPair.getValue() > readaheadMultiplier )
                    {
                        // Print the message indicating the read ahead multiplier is out of bounds.
                        m_TwoArguments[ 0 ] = new Integer( readaheadMultiplier );
                        m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                        m_ErrorString = MessageFormat.format(
                                                             Resource.getString( "SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX" ),
                                                             m_TwoArguments );
                        m_ExecutorUtils.handleError( 4,
                                                     m_ErrorString, null );
                        return;
                    }

                    /*
                     * Only need to do this if it is a different value than
                     * is set in the original volume info object.
                     */
                    if( integerPair.getValue() !=
                        volCache.getReadAheadMultiplier() )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setCacheParams = true;
                        volCache.setReadAheadMultiplier( integerPair.getValue() );
                    }
                    break;

                case 15: // reconstruction priority
                    integerPair = (IntegerAttributeValuePair) attribute;
                    prioritySet = integerPair.getValue();
                    /*
                     * Only need to do this if it is a different value than
                     * is set in the original volume info object.
                     */
                    if( prioritySet != volumeInfo.getReconPriority() )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setRecondPriority = true;
                    }
                    break;

                case 36: // full warning threshold
                    integerPair = (IntegerAttributeValuePair) attribute;
                    fullThresholdWarn = integerPair.getValue();
                    /*
                     * If the snapshot info is not null and the warn full
                     * threshold is different from what is in the volume,
                     * then mark it to be set.
                     */
                    if( snapshotInfo != null )
                    {
                        // The threshold is only compared when this volume is a repository, because
                        // snapshotInfo is set only in that case.
                        if( snapshotInfo.getFullWarnThreshold() !=
                            fullThresholdWarn )
                        {
                            m_ExecutorUtils.setNoRefreshNeeded( false );
                            setFullThresholdWarn = true;
                        }
                    }
                    break;

                case 39: // repository full policy
                    stringPair = (StringAttributeValuePair) attribute;
                    repFullPolicy = ExecutorUtils.getRepositoryFullPolicy(
                                        ( (StringAttributeValuePair) attribute ).getValue() );
                    /*
                     * If the snapshot info is not null and the repository
                     * full policy is different from what is in the volume,
                     * then mark it to be set.
                     */
                    if( snapshotInfo != null )
                    {
                        // repFullPolicy is kept even when nothing changes. For repository volumes
                        // the value given is sent to setSnapshotParams below either way.
                        if( snapshotInfo.getRepFullPolicy().getValue() !=
                            repFullPolicy.getValue() )
                        {
                            m_ExecutorUtils.setNoRefreshNeeded( false );
                            setRepository = true;
                        }
                    }
                    break;

                case 54: // mirror role
                    /*
                     * Get the mode value.
                     */
                    
                    // Set the mirror role change true
                    m_ExecutorUtils.setNoRefreshNeeded( false );
                    // The role change is flagged whatever the mode string is. A string matching
                    // neither label, ignoring case, leaves mode at its start value of 2.
                    isMirrorRoleChange = true;

                    modeString = ( (StringAttributeValuePair) attribute ).getValue();

                    if( modeString.equalsIgnoreCase(
                                        Resource.getString( "SE_MIRROR_PRIMARY" ) ) )
                    {
                        mode = 0;
                    }
                    else if( modeString.equalsIgnoreCase(
                                          Resource.getString( "SE_MIRROR_SECONDARY" ) ) )
                    {
                        mode = 1;
                    }
                    /*
                     * Otherwise the default mode set above is kept.
                     */
                    break;

                case 55: // force
                    /*
                     * Get the force value.
                     */
                    m_ExecutorUtils.setNoRefreshNeeded( false );
                    isForceChange = ( (BooleanAttributeValuePair) attribute ).getValue();
                    break;

                default:
                    m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format(
                                        Resource.getString( "SE_INVALID_PARAMETER_SET_VOLUME" ),
                                        m_OneArgument );
                    m_ExecutorUtils.handleError( 4, m_ErrorString,
                                                 null );
                    return;
            }
        } // End of looping through the parsed attributes.


        /*
         * Only if the original cache info is different do we call
         * the facade update function for the cache parameters.
         */
        if( setCacheParams == true )
        {
            // Facade updates run in a fixed order: cache, media scan, reconstruction priority,
            // user label, snapshot parameters, owner, mirror role. A failure returns at once, so
            // later steps are skipped while earlier ones stay applied.
            Trace.println( 15,
                           "Attempting to set volume cache parameters." );
            try
            {
                /*
                 * Call setVolumeCacheParams in the facade.
                 */
                m_Facade.setVolumeCacheParams( volumeInfo, volCache );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_SETTING_VOL_CACHE" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }
        /*
         * Only if the original media scan info is different do we call
         * the facade update function for the media scan parameters.
         */
        if( setMediaScanParams == true )
        {
            Trace.println( 15,
                           "Attempting to set volume media scan parameters." );
            try
            {
                /*
                 * Call setVolumeMediaScanParams in the facade.
                 */
                m_Facade.setVolumeMediaScanParams( volumeInfo,
                                                   tempVolumeMediaScan );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_SETTING_VOL_MEDIA_SCAN" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }
        /*
         * Only if the original recon priority info is different do we call
         * the facade update function for the recon priority parameters.
         */
        if( setRecondPriority == true )
        {
            Trace.printf( 15,
                          "Attempting to set volume reconstruction priority to %d",
                          new Integer( prioritySet ) );
            try
            {
                /*
                 * Call setVolumeParams in the facade.
                 */
                m_Facade.setVolumeParams( volumeInfo, prioritySet );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_SETTING_VOL_RECON" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }
        /*
         * Based on the flag for setting the user assigned label, we set the
         * label on the volume through this code.
         */
        if( setUserLabel == true )
        {
            Trace.printf( 15,
                          "Attempting to set volume user label to %s.", newUserLabel );
            try
            {
                /*
                 * Call setVolumeUserLabel in the facade.
                 */
                m_Facade.setVolumeUserLabel( volumeInfo, newUserLabel );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_SETTING_VOL_USER_LABEL" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }
        /*
         * The snapshot parameters can only be set on a repository volume.
         */
        if( ( setFullThresholdWarn == true ) || ( setRepository == true ) )
        {
            // The snapshot parameters are checked only once the earlier updates have been made.
            if( !isRepository )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_PARAMETER_SET_VOLUME" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }
        }

        /*
         * For a repository volume set the snapshot parameters, keeping the
         * current values of those that were not given.
         */
        if( isRepository )
        {
            // For a repository volume, setSnapshotParams is always called, even when neither value
            // changed. Values that were not given are filled from snapshotInfo so they are written
            // back unchanged.
            if( setFullThresholdWarn == false )
            {
                fullThresholdWarn = snapshotInfo.getFullWarnThreshold();
            }
            if( setRepository == false )
            {
                repFullPolicy = new RepositoryFullPolicy( snapshotInfo.getRepFullPolicy() );
            }
            Trace.println( 15, "Attempting to set snapshot volume parameters." );
            try
            {
                // Extent start and size are passed back exactly as they are in the current
                // snapshot info. Only the warning threshold and the full policy can change through
                // this call.
                m_Facade.setSnapshotParams( snapshotInfo, fullThresholdWarn,
                                            snapshotInfo.getExtentStart(),
                                            snapshotInfo.getExtentSize(), repFullPolicy,
                                            2 );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_SETTING_SNAPSHOT_PARMS" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }

        /*
         * Go through the rest of the options. We set the
         * owner of the volume if there is one set.
         */
        if( setOwner == true )
        {
            /*
             * Get the matching ControllerInfo object. Report an error to the
             * user if none was found.
             */
            ControllerInfo cInfo = m_ExecutorUtils.getControllerInfo( newOwner );

            // The owner name is resolved only after all earlier updates. An unknown controller
            // name is reported after those updates have been applied.
            if( cInfo == null )
            {
                m_TwoArguments[ 0 ] = newOwner;
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_NO_CONT_SET_VOL" ),
                                    m_TwoArguments ) +
                                Resource.getString( "SE_PROB_CAUSE_INVALID_CONTROLLER" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }

            /*
             * Attempt to assign volume ownership of the given volume and
             * controller.
             */
            Trace.printf( 15, "Attempting to set volume owner to %s.",
                          newOwner );
            try
            {
                // A failure here is reported but does not return, so a requested mirror role
                // change below is still attempted.
                m_Facade.assignVolumeOwnership( volumeInfo, cInfo );
            }

            catch( ManagementOperationFailedException e )
            {
                // The error names the volume by its current label, which the label update above
                // may already have changed.
                m_TwoArguments[ 0 ] = volumeInfo.getUserAssignedLabel();
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_ASSIGNING_VOL" ),
                                    m_TwoArguments );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
            }
        }

        /*
         * Change the mode of the mirror group if the given volume is a mirror
         * volume.
         */
        if( isMirrorRoleChange == true )
        {
            /*
             * Get the mirror volume info object for the given volume info.
             */
            mirrorInfo = m_SArrayInfo.getMirrorProxyVolumeInfoFor( volumeInfo );

            // The mirror lookup happens only after all other updates. A volume that is not a
            // mirror gets this error after its other settings have already been applied.
            if( mirrorInfo == null )
            {
                /*
                 * The given volume is not a mirror volume.
                 */
                m_TwoArguments[ 0 ] = volumeInfo.getUserAssignedLabel();
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_NO_VOLUME_INFO_SET_VOL" ),
                                    m_TwoArguments ) +
                                Resource.getString( "SE_PROB_CAUSE_INVALID_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                // The trace reuses the label already stored in slot 0.
                Trace.println( 15,
                               m_TwoArguments[ 0 ] + " is not a mirror vol." );
                return;
            }

            /*
             * Attempt to change the mode of the mirror volume.
             */
            Trace.printf( 15,
                          "Attempting to change role to %s.", modeString );
            try
            {
                // isForceChange is false unless a force attribute was given. The value of its last
                // occurrence is used.
                m_Facade.roleChangeMirror( mirrorInfo, mode, isForceChange );
            }
            catch( ManagementOperationFailedException e )
            {
                /*
                 * Failures with the JAL return code 166 are not reported.
                 */
                if( e.getJALReturnCode().getValue() != 166 )
                {
                    m_TwoArguments[ 0 ] = volumeInfo.getUserAssignedLabel();
                    m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format(
                                        Resource.getString( "SE_ERROR_MIRROR_CHANGE_ROLE" ),
                                        m_TwoArguments );
                    m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                }
            }
        }
    } // End of setNormalVolumeCommand.

    /**
     * Set volume command for a snapshot volume.
     *
     * @param snapshotInfo The SnapshotVolumeInfo of the snapshot volume to set.
     * @param attributes The Enumeration of attributes returned from the parser
     *                   that get looped through.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    private void setSnapshotVolumeCommand( SnapshotVolumeInfo snapshotInfo,
                                           Enumeration attributes )
            throws ScriptException
    {

        boolean setFullThresholdWarn = false;
        int fullThresholdWarn = 0;
        boolean setRepository = false;
        RepositoryFullPolicy repFullPolicy = null;
        boolean setUserLabel = false;
        // The empty default is only sent when a differing label was given, because setUserLabel
        // guards the call.
        String userLabel = "";

        /*
         * Local declaration for the parsed attribute. Used for getting the
         * correct attribute from the enumeration.
         */
        Attribute attribute = null;

        Trace.println( 15, "Set snapshot volume command called." );

        // As with regular volumes, only an attribute that changes a value marks a refresh as
        // needed.
        m_ExecutorUtils.setNoRefreshNeeded( true );

        /*
         * Loop through the attributes parsed out, and determine what
         * was set and what was not.
         */
        while( attributes.hasMoreElements() == true )
        {
            /*
             * Point to the next thing set off by the parser.
             */
            attribute = (Attribute) attributes.nextElement();

            switch( attribute.getAttributeType() )
            {

                case 13: // user label
                    userLabel = ( (StringAttributeValuePair) attribute ).getValue();
                    /*
                     * If the new user label is the same as
                     * the old user label then no change is happening.
                     */
                    if( !userLabel.equals( snapshotInfo.getUserAssignedLabel() ) )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setUserLabel = true;
                    }
                    break;

                case 36: // full warning threshold
                    fullThresholdWarn = ( (IntegerAttributeValuePair) attribute ).getValue();
                    /*
                     * If the snapshot info is not the same value as what is set,
                     * make a note of this so the facade call can be made to update
                     * it explicitely.
                     */
                    if( snapshotInfo.getFullWarnThreshold() != fullThresholdWarn )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setFullThresholdWarn = true;
                    }
                    break;

                case 39: // repository full policy
                    repFullPolicy = ExecutorUtils.getRepositoryFullPolicy(
                                        ( (StringAttributeValuePair) attribute ).getValue() );
                    /*
                     * If the value set by a user is different then what is
                     * previously set, then we need to set it, otherwise not.
                     */
                    if( snapshotInfo.getRepFullPolicy().getValue() !=
                        repFullPolicy.getValue() )
                    {
                        m_ExecutorUtils.setNoRefreshNeeded( false );
                        setRepository = true;
                    }
                    break;

                default:
                    m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format(
                                        Resource.getString( "SE_INVALID_PARAMETER_SET_VOLUME" ),
                                        m_OneArgument );
                    m_ExecutorUtils.handleError( 4, m_ErrorString,
                                                 null );
                    return;
            }
        } // End of looking through the attributes.

        /*
         * Keep the current values for the parameters that were not changed.
         */
        if( setFullThresholdWarn == false )
        {
            // Parameters that were not given are filled from the current snapshot info.
            // setSnapshotParams always writes both values.
            fullThresholdWarn = snapshotInfo.getFullWarnThreshold();
        }
        if( setRepository == false )
        {
            repFullPolicy = new RepositoryFullPolicy( snapshotInfo.getRepFullPolicy() );
        }
        /*
         * Only call the facade if the full threshold or the repository full
         * policy changed.
         */
        if( ( setFullThresholdWarn == true ) || ( setRepository == true ) )
        {
            // Here the snapshot parameters are set before the label, and a failure skips the label
            // update.
            Trace.println( 15, "Attempting to set snapshot volume parameters." );
            try
            {
                m_Facade.setSnapshotParams( snapshotInfo, fullThresholdWarn,
                                            snapshotInfo.getExtentStart(),
                                            snapshotInfo.getExtentSize(), repFullPolicy,
                                            2 );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_SETTING_SNAPSHOT_PARMS" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }
        /*
         * Based on the flag for setting the user assigned label, we set the
         * label on the volume through this code.
         */
        if( setUserLabel == true )
        {
            try
            {
                /*
                 * Call setSnapshotUserLabel in the facade.
                 */
                m_Facade.setSnapshotUserLabel( snapshotInfo, userLabel );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_SETTING_VOL_USER_LABEL" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }
    } // End of setSnapshotVolumeCommand.

    /**
     * Set volume command.
     *
     * @param volumeName The name of the volume to set things on.
     * @param attributeList The attributes returned from the parser
     *                      that get looped through.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void setVolumeCommand( String volumeName, Vector attributeList )
            throws ScriptException
    {

        /*
         * Local variable declaration.
         */
        VolumeInfo volumeInfo = null;
        SnapshotVolumeInfo snapshotInfo = null;
        boolean isSnapshot = false;
        /*
         * Local declaration for the parsed attribute enumeration. Used for getting
         * the caller set attributes off the vector that came in.
         */
        Enumeration attributes;

        Trace.printf( 15,
                      "Set volume command called for volume %s.", volumeName );

        /*
         * Refresh the array, then check to see if the volumes exist
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
        // The Enumeration can be read only once, and the set-command helper consumes it.
        attributes = attributeList.elements();

        try
        {

            /*
             * Get the volume that was passed in.
             */
            volumeInfo = m_ExecutorUtils.getVolumeInfo( volumeName );
            // Regular volumes are looked up before snapshots, so a regular volume wins when both
            // share the name.
            if( volumeInfo == null )
            {
                snapshotInfo = m_ExecutorUtils.getSnapshotInfo( volumeName );
                if( snapshotInfo != null )
                {
                    isSnapshot = true;
                }
            }
        }
        catch( Exception e )
        {
            // If we got here then the given volume name is ambiguous.
            m_TwoArguments[ 0 ] = volumeName;
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_AMBIGUOUS_VOL_NAME_SET_VOL" ),
                                m_TwoArguments ) +
                            Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }
        if( ( snapshotInfo == null ) && ( volumeInfo == null ) )
        {
            // Volume ID was not found.
            m_TwoArguments[ 0 ] = volumeName;
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_NO_VOLUME_INFO_SET_VOL" ),
                                m_TwoArguments ) +
                            Resource.getString( "SE_PROB_CAUSE_INVALID_VOL_NAME" );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }

        /*
         * Now we do work on the volume based on the attributes and values set
         * in this command.
         */
        if( !isSnapshot )
        {
            // Exactly one of volumeInfo and snapshotInfo is non-null here, and it decides which
            // helper runs.
            setNormalVolumeCommand( volumeInfo, attributes );
            return;
        }
        else
        {
            setSnapshotVolumeCommand( snapshotInfo, attributes );
            return;
        }
    }

    /**
     * Set the parameters on the given volume copy.
     *
     * @param sourceId The ID of the source volume.
     * @param targetId The ID of the target volume.
     * @param attributeList The Vector of parsed out attribute objects that
     *                      are representing what we manipulate on the copied
     *                      volume.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void setVolumeCopy( String sourceId, String targetId, Vector attributeList )
            throws ScriptException
    {

        /*
         * Local variables.
         */
        Enumeration attributes = null;
        Attribute attribute = null;
        VolumeCopyPriority priority = null;
        boolean enablePermissions = true;
        VolumeCopyInfo targetVolume = null;

        Trace.println( 15, "Setting the volume copy parameters." );

        /*
         * Refresh the array, then check to see if the volume exists
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );

        targetVolume = getTargetVolumeCopyInfo( sourceId, targetId );

        if( targetVolume != null )
        {
            /*
             * Assign the priority and the permissions out of the
             * VolumeCopyInfo object.
             */
            priority = targetVolume.getCopyPriority();
            // Start from the pair's current values, so attributes left out keep their settings. An
            // empty attribute list still calls setVolumeCopyParams with the unchanged values.
            enablePermissions = targetVolume.getIdleTargetWriteProt();

            /*
             * Get the elements out of the list, then loop through the
             * attribute set by the user.
             */
            attributes = attributeList.elements();
            while( attributes.hasMoreElements() == true )
            {
                /*
                 * Point to the next thing set off by the parser.
                 */
                attribute = (Attribute) attributes.nextElement();

                /*
                 * Use the attribute type to determine how to handle the
                 * attribute from the command line.
                 */
                switch( attribute.getAttributeType() )
                {

                    case 65: // copy priority
                        // A repeated attribute overrides the earlier one, because only the final
                        // values are sent.
                        priority = new VolumeCopyPriority( ( (IntegerAttributeValuePair) attribute ).getValue() );
                        break;

                    case 66: // target read only
                        enablePermissions = ( (BooleanAttributeValuePair) attribute ).getValue();
                        break;

                    default:
                        m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                        m_ErrorString = MessageFormat.format(
                                            Resource.getString( "SE_INVALID_PARAMETER_SET_VOLCOPY" ),
                                            m_OneArgument );
                        m_ExecutorUtils.handleError( 4, m_ErrorString,
                                                     null );
                        // An invalid attribute returns before the facade call, so earlier
                        // attributes in the list are not applied either.
                        return;
                }
            } // End of looping through the parsed attributes.

            /*
             * Call setVolumeCopyParams in the facade.
             */
            Trace.println( 15,
                           "Calling setVolumeCopyParams in the facade." );

            try
            {
                m_Facade.setVolumeCopyParams( targetVolume, priority, enablePermissions );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_SETTING_COPY_PARAMS" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
            }
        }

    } // End of setVolumeCopy.

    /**
     * Set the volume's user assigned label.  This is used on the volume's
     * interface.
     *
     * @param volumeInterfaceIdentifier The ID passed in by the command.  This
     *                                  might be the name of the volume, or the
     *                                  name of the mapped interface.
     * @param userLabel The user assigned label to put on the volume.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void setVolumeUserLabel( String volumeInterfaceIdentifier, String userLabel )
            throws ScriptException
    {

        VolumeInterface volumeInterface = null;

        Trace.println( 15, "Setting user assigned label." );

        /*
         * Refresh the array, then check to see if the volume exists
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );

        // An unknown identifier comes back as null and is reported below with the
        // invalid-volume-ID cause.
        volumeInterface = m_ExecutorUtils.getVolumeInterfaceForID( volumeInterfaceIdentifier );

        if( volumeInterface == null )
        {
            // The ID of the volume was not found.
            m_TwoArguments[ 0 ] = volumeInterfaceIdentifier;
            m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_INVALID_VOLUME_NAME" ),
                                m_TwoArguments );
            m_ErrorString += " " + Resource.getString( "SE_PROB_CAUSE_INVALID_VOL_ID" );
            m_ExecutorUtils.handleError( 4, m_ErrorString,
                                         null );
            return;
        }

        Trace.printf( 15,
                      "Attempting to set volume user label to %s.", userLabel );

        try
        {
            // The label is set through the volume interface found from the identifier, which may
            // name the volume or a mapped interface.
            m_Facade.setVolumeUserLabel( volumeInterface, userLabel );
        }
        catch( ManagementOperationFailedException e )
        {
            m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format(
                                Resource.getString( "SE_ERROR_SETTING_VOL_USER_LABEL_2" ),
                                m_OneArgument );
            m_ExecutorUtils.handleError( 2, m_ErrorString, e );
            return;
        }
    }

    /**
     * Set the PrintWriter to the given Writer because the Writer has changed
     * for the executor thread that this object resides in.
     * 
     * @param writer The new Writer to be used for this objects writes to.
     */
    void setWriter( Writer writer )
    {

        // The old PrintWriter is dropped without being closed, so the previous Writer stays open
        // for its owner. The new one also flushes on each println.
        m_Out = null;
        m_Out = new PrintWriter( writer, true );

    } // End of setWriter

    /**
     * Display the information about each volume copy.
     *
     * @param sourceId The ID of the volume to show volume copies for.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void showVolumeCopies( String sourceId ) throws ScriptException
    {

        VolumeInterface sourceVolume = null;
        VolumeCopyInfo[] volCopyInfo = null;
        Profile profile = null;
        StringBuffer profileStringBuffer = new StringBuffer();

        Trace.println( 15, "Showing the volume copy entries." );

        /*
         * Refresh the array, then check to see if the volume exists
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

        /*
         * Based on the source ID, we determine which kind of profile we
         * show to the user.  If the source ID is not set then we give the
         * profile info based on all target volumes.
         */
        if( sourceId == null )
        {
            // With no source given, every volume copy on the array is shown.
            volCopyInfo = m_SArrayInfo.getVolumeCopyInfos();
        }
        else
        {
            try
            {
                // Get the volume interface object.
                sourceVolume = m_ExecutorUtils.getVolumeInterface( sourceId );
                if( sourceVolume == null )
                {
                    // If we got here then the given source name is not a valid volume name.
                    m_TwoArguments[ 0 ] = sourceId;
                    m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format(
                                        Resource.getString( "SE_INVALID_VOLUME_NAME" ),
                                        m_TwoArguments );
                    m_ErrorString += " " + Resource.getString( "SE_PROB_CAUSE_INVALID_VOL_NAME" );
                    m_ExecutorUtils.handleError( 4,
                                                 m_ErrorString, null );
                    return;
                }
            }
            catch( Exception e )
            {
                // If we got here then the given source name is ambiguous.
                m_TwoArguments[ 0 ] = sourceId;
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_VOLUME_NAME" ),
                                    m_TwoArguments );
                m_ErrorString += " " + Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }
            /*
             * Use the given source volume to gather up the source volume
             * copy info for that volume.
             */
            volCopyInfo = m_SArrayInfo.getVolumeCopyInfosFor(
                                                              sourceVolume.getSymbolReference() );
        }

        /*
         * If we got no volumes back, then there are no volume copies
         * with the given ID as either source or target.
         */
        if( volCopyInfo.length == 0 )
        {
            // An empty result prints a notice instead of an empty profile.
            m_Out.println( Resource.getString( "SE_NO_VOLUME_COPIES_FOUND" ) );
            return;
        }

        /*
         * Else we now look through this array and call the Profile
         * utility function to get the volume copy profile for each
         * of the volume copies we are interested in.
         */
        profile = new Profile( m_Facade );

        // Profiles are joined exactly as returned, with no separator added here.
        for( int i = 0; i < volCopyInfo.length; i++ )
        {
            profileStringBuffer.append(
                profile.getVolumeCopyProfileFor( volCopyInfo[ i ] ) );
        }

        /*
         * Write all this to the output.
         */
        m_Out.println( profileStringBuffer.toString() );

    } // End of showVolumeCopies.

    /**
     * Show volume reservations, that is show all the persistent reservations
     * on each volume. 
     *
     * @param volumeInterfaceIdentifier The name/ID of the volume to show the
     *                                  persistent reservations for.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void showVolumeReservations( String volumeInterfaceIdentifier )
            throws ScriptException
    {

        VolumeInterface volumeInfo = null;
        PersistentRegistration[] persistentReservations = null;
        HostPortInfo hostPortInfo = null;
        String portsString = null;

        Trace.printf( 15,
                      "Show volumeReservation command called for volume '%s'",
                      ( (volumeInterfaceIdentifier == null) ? "All volumes" : volumeInterfaceIdentifier ) );

        /*
         * Refresh the array.
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

        // Set the fill in values for the MessageFormat.
        m_TwoArguments[ 0 ] = volumeInterfaceIdentifier;
        // Both slots are filled before the lookups because the error messages and the "none found"
        // message below read m_TwoArguments as it stands. The per-reservation loop overwrites
        // these slots later.
        m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );

        // If the volume was set, then we need to check that it is valid.
        if( volumeInterfaceIdentifier != null )
        {

            try
            {
                /*
                 * Get the volume interface that passed in.
                 */
                volumeInfo = m_ExecutorUtils.getVolumeInterface( volumeInterfaceIdentifier );
            }
            catch( Exception e )
            {
                // If we got here then the given volume name is ambiguous.
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_AMBIGUOUS_VOL_NAME_SET_VOL" ),
                                    m_TwoArguments ) +
                                Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }

            if( volumeInfo == null )
            {
                // Volume ID was not found.
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_NO_VOLUME_INFO_SHOW_VOL_RES" ),
                                    m_TwoArguments );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }

            Trace.printf( 15,
                          "Attempting to show volume reservations for %s.", volumeInterfaceIdentifier );

            /*
             * Get the persistent Registrations for this volume.
             */
            try
            {
                persistentReservations =
                    m_Facade.getPersistentRegistrationsForVolume( volumeInfo );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_SHOW_VOL_RES" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }
        else
        {
            Trace.printf( 15,
                          "Attempting to show volume reservations for %s.", "All Volumes" );

            // For the all-volumes case, the null identifier in slot 0 is replaced by a display
            // string. This keeps the "none found" message readable.
            m_TwoArguments[ 0 ] = Resource.getString( "SE_ALL_VOLUMES" );
            // Get the persistent Registrations for all volumes.
            try
            {
                persistentReservations =
                    m_Facade.getPersistentRegistrations();
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_SHOW_VOL_RES" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }

        // Now we have the info, now we have to parses it into
        // a human readable form that we print to the out stream.

        // If there were none found for a given or all volumes just report it.
        if( persistentReservations.length == 0 )
        {
            // This message must be printed before the loop, because the loop reuses m_TwoArguments
            // for the access line.
            m_Out.println( MessageFormat.format(
                               Resource.getString( "SE_NO_RES_FOUND_FOR_VOL" ),
                               m_TwoArguments ) );
        }
        else
        {
            for( int i = 0; i < persistentReservations.length; i++ )
            {

                VolumeInterface parentInterface =
                    m_SArrayInfo.getVolumeInterfaceFor(
                        persistentReservations[ i ].getVolumeRef() );
                // A registration whose volume reference no longer resolves is still listed, with
                // an empty volume name.
                if( parentInterface != null )
                {
                    m_OneArgument[ 0 ] = parentInterface.getDisplayLabel();
                }
                else
                {
                    m_OneArgument[ 0 ] = "";
                }

                m_Out.println( MessageFormat.format(
                                   Resource.getString( "SE_SHOW_VOL_RES_VOL_NAME" ),
                                   m_OneArgument ) );

                m_OneArgument[ 0 ] = new Integer( persistentReservations[ i ].getLun() );
                m_Out.println( MessageFormat.format(
                                   Resource.getString( "SE_SHOW_VOL_RES_LUN" ),
                                   m_OneArgument ) );

                // Try to figure out if we are talking about a host or a host group.
                m_TwoArguments[ 0 ] = Resource.getString( "SE_SHOW_VOL_RES_DEFAULT_GROUP" );
                m_TwoArguments[ 1 ] = "";

                // A cluster reference is checked first, and the host reference only when there is
                // no cluster. If a non-null reference cannot be resolved, the default-group text
                // set above is shown.
                if( !( (new ManagementObjectReference(
                            persistentReservations[ i ].getClusterRef().getRefToken() )
                        ).isNull() ) )
                {
                    ClusterInfo ci =
                        m_SArrayInfo.getClusterInfoFor(
                            persistentReservations[ i ].getClusterRef() );
                    if( ci != null )
                    {
                        m_TwoArguments[ 0 ] = Resource.getString( "SE_SHOW_VOL_RES_HOST_GROUP" );
                        m_TwoArguments[ 1 ] = ci.getClusterLabel();
                    }
                }
                else if( !( (new ManagementObjectReference(
                                 persistentReservations[ i ].getHostRef().getRefToken() )
                             ).isNull() ) )
                {
                    HostInfo hi =
                        m_SArrayInfo.getHostInfoFor(
                            persistentReservations[ i ].getHostRef() );
                    if( hi != null )
                    {
                        m_TwoArguments[ 0 ] = Resource.getString( "SE_SHOW_VOL_RES_HOST" );
                        m_TwoArguments[ 1 ] = hi.getHostLabel();
                    }
                }
                m_Out.println( MessageFormat.format(
                                   Resource.getString( "SE_SHOW_VOL_RES_ACCESS" ),
                                   m_TwoArguments ) );

                m_OneArgument[ 0 ] =
                    new Integer( persistentReservations[ i ].getRegistrantList().getRegistrant().length );
                m_Out.println( MessageFormat.format(
                                   Resource.getString( "SE_SHOW_VOL_RES_REGISTRATIONS" ),
                                   m_OneArgument ) );

                // The reservation type value is used directly as an index into m_ReservationTypes,
                // so it must be in the range 0 to 6, in the same order as that table.
                m_OneArgument[ 0 ] = m_ReservationTypes[
                                         persistentReservations[ i ].getReservationTypeID().getValue() ];
                m_Out.println( MessageFormat.format(
                                   Resource.getString( "SE_SHOW_VOL_RES_TYPE" ),
                                   m_OneArgument ) );

                if( persistentReservations[ i ].getPtpl_A() )
                {
                    m_OneArgument[ 0 ] = SamResource.getGlobalString( "YES" );
                }
                else
                {
                    m_OneArgument[ 0 ] = SamResource.getGlobalString( "NO" );
                }
                m_Out.println( MessageFormat.format(
                                   Resource.getString( "SE_SHOW_VOL_RES_PERSISTENT" ),
                                   m_OneArgument ) );

                /*
                 * Now we go through each of the reservations registered to this
                 * volume and print out information from the registrations.
                 */
                Registrant[] registrants =
                    persistentReservations[ i ].getRegistrantList().getRegistrant();
                for( int j = 0; j < registrants.length; j++ )
                {
                    // This is reset for each registrant so a port found for the previous
                    // registrant is never printed for this one.
                    hostPortInfo = null;
                    /*
                     * Get the HostPortInfo from the ref.
                     */
                    if( !( (new ManagementObjectReference(
                                registrants[ j ].getHostPortRef().getRefToken() )
                            ).isNull() ) )
                    {
                        hostPortInfo =
                            m_SArrayInfo.getHostPortInfoFor(
                                               registrants[ j ].getHostPortRef() );
                    }
                    /*
                     * If we found the HostPortInfo then we print its info,
                     * otherwise we print the port name reported by the
                     * controller.
                     */
                    if( hostPortInfo != null )
                    {
                        m_OneArgument[ 0 ] = hostPortInfo.getHostPortIdentifier();
                        m_Out.println( MessageFormat.format(
                                           Resource.getString( "SE_SHOW_VOL_RES_PORT_ID" ),
                                           m_OneArgument ) );

                        m_OneArgument[ 0 ] = hostPortInfo.getHostPortLabel();
                        m_Out.println( MessageFormat.format(
                                           Resource.getString( "SE_SHOW_VOL_RES_PORT_NAME" ),
                                           m_OneArgument ) );

                        m_OneArgument[ 0 ] = hostPortInfo.getHostInfo().getHostLabel();
                        m_Out.println( MessageFormat.format(
                                           Resource.getString( "SE_SHOW_VOL_RES_ASSOC_HOST" ),
                                           m_OneArgument ) );
                    }
                    else
                    {
                        /*
                         * Use the hex address of the port ID that we got back
                         * from the controller.
                         */
                        m_OneArgument[ 0 ] =
                            Convert.toHexWithColonSeparator(
                                registrants[ j ].getHostPortName().getValue() );
                        m_Out.println( MessageFormat.format(
                                           Resource.getString( "SE_SHOW_VOL_RES_PORT_ID" ),
                                           m_OneArgument ) );

                        // The same "not available" argument is used for both the port name line
                        // and the associated host line.
                        m_OneArgument[ 0 ] = Resource.getString( "SE_SHOW_NOT_AVAILABLE" );
                        m_Out.println( MessageFormat.format(
                                           Resource.getString( "SE_SHOW_VOL_RES_PORT_NAME" ),
                                           m_OneArgument ) );
                        m_Out.println( MessageFormat.format(
                                           Resource.getString( "SE_SHOW_VOL_RES_ASSOC_HOST" ),
                                           m_OneArgument ) );
                    }

                    /*
                     * Get the ports that the controller has registered.
                     */
                    portsString = buildRegisteredPortsString(
                                      registrants[ j ].getRegisteredPorts() );

                    m_OneArgument[ 0 ] = portsString;
                    m_Out.println( MessageFormat.format(
                                       Resource.getString( "SE_SHOW_VOL_RES_CONT_PORT" ),
                                       m_OneArgument ) );

                    /*
                     * Use the registrants reserved port to show whether it
                     * holds the reservation.
                     */
                    int reservedPortID = registrants[ j ].getReservedPort().getValue();
                    switch( reservedPortID )
                    {
                        case -2:
                            // No reservation is held.
                            m_TwoArguments[ 0 ] = SamResource.getGlobalString( "NO" );
                            m_TwoArguments[ 1 ] = "";
                            break;
                        case -1:
                            // Held on all the registered ports.
                            m_TwoArguments[ 0 ] = SamResource.getGlobalString( "YES" );
                            // When the reservation is held on all registered ports, the ports
                            // column repeats the registered-ports string built above.
                            m_TwoArguments[ 1 ] = portsString;
                            break;
                        default:
                            // Held only on the port with the given ID.
                            m_TwoArguments[ 0 ] = SamResource.getGlobalString( "YES" );
                            // The port ID is used directly as an index into m_ReservedPorts. The
                            // indexes 0 to 3 match the A0, A1, B0, B1 order used by
                            // buildRegisteredPortsString.
                            m_TwoArguments[ 1 ] = m_ReservedPorts[ reservedPortID ];
                            break;
                    }

                    m_Out.println( MessageFormat.format(
                                       Resource.getString( "SE_SHOW_VOL_RES_HOLDS_RES" ),
                                       m_TwoArguments ) );
                }
            }
        }

    }

    /**
     * Display the information about each volume.  If the id is null, then
     * this method shows all volumes.
     *
     * @param id The ID of the volume or snapshot volume to show, or null for
     *           all volumes.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void showVolumes( String id ) throws ScriptException
    {

        Profile profile = new Profile( m_Facade );
        String profileString = null;
        VolumeInfo volume = null;
        SnapshotVolumeInfo snapshot = null;

        Trace.printf( 15, "Show volume command called for volume '%s'",
                      ( (id == null) ? "All volumes" : id ) );

        /*
         * Refresh the array, then check to see if the volume exists
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

        // Check the volume or the snapshot if id is not null.
        if( id != null )
        {
            try
            {
                // Get the volume using the given name.
                volume = m_ExecutorUtils.getVolumeInfo( id );
                // The regular volume is tried first and the snapshot only if that fails. An
                // exception from either lookup is reported as an ambiguous name.
                if( volume == null )
                {
                    snapshot = m_ExecutorUtils.getSnapshotInfo( id );
                }
            }
            catch( Exception e )
            {
                m_TwoArguments[ 0 ] = id;
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_AMBIGUOUS_VOL_NAME_SET_VOL" ),
                                    m_TwoArguments ) +
                                Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }
            // If we get here and both snapshot and volume are null.  The given id was not found.
            if( ( volume == null ) && ( snapshot == null ) )
            {
                // Volume ID was not found.
                m_TwoArguments[ 0 ] = id;
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_NO_VOLUME_INFO_SHOW_VOL" ),
                                    m_TwoArguments );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }
        }

        if( ( volume != null ) )
        {
            /*
             * If the given volume was not a repository then we get the regular
             * representation of this volume's profile.
             */
            if( !volume.isRepository() )
            {
                // A regular volume that is not a repository gets the normal volume profile.
                profileString = profile.getVolumeProfileFor( volume );
            }
            else
            {
                /*
                 * If the volume given is a repository, then we get the snapshot
                 * information off the profile utilities and only report information
                 * about the repository and the snapshot group.
                 */
                profile.getRepositoryUtilizationList();
                // For a repository, the utilization list is built just before this call. Its
                // return value is not used here.
                profileString = profile.getSnapshotRepositoryProfileFor( volume );
            }
        }
        else if( snapshot != null )
        {
            /*
             * If we get here then the id given was for a snapshot volume,
             * which is just the snapshot images, or the snapshot group.
             */
            profileString = Profile.getSnapshotProfileFor( snapshot );
        }
        else
        {
            /*
             * If we get here we want to display all the information available
             * about the profile. This case is only when id == null. If we have
             * missing volumes they are always displayed.
             */
            int missingCount =
                m_Facade.getStorageArrayInfo().getGhostVolumeInfos().length;

            /*
             * Build all the top level sections of the profile,
             * volumes, snapshot volume groups and volume copies.
             * If there are ghost volumes, add also the missing
             * volume section, in that order.
             */
            profile.getRepositoryUtilizationList();

            // 3000 is only an initial capacity, and the buffer grows as needed.
            StringBuffer profileStringBuffer = new StringBuffer( 3000 );

            // The section order is fixed: volumes, repositories, snapshots, volume copies. The
            // missing-volume section comes last, only when the array reports ghost volumes.
            profileStringBuffer.append( profile.getVolumeSectionString() );
            profileStringBuffer.append( profile.getRepositorySectionString() );
            profileStringBuffer.append( profile.getSnapshotSectionString() );
            profileStringBuffer.append( profile.getVolumeCopySectionString() );

            // Ghost volumes are counted from the facade's storage array info at this point.
            if( missingCount > 0 )
            {
                profileStringBuffer.append( profile.getMissingVolumeSectionString() );
            }

            profileString = profileStringBuffer.toString();
        }
        m_Out.println( profileString );

    } // End of showVolumes.

    /**
     * Handle the start volume copy command.
     *
     * @param sourceId The ID of the source volume.
     * @param targetId The ID of the target volume.
     * @param copyPriority The copy priority passed in by the caller.  If this
     *                     is a new copy pair this value is used to set the
     *                     priority of the volume copy.  If the volume copy
     *                     already exists then we just use set volume copy
     *                     parameters to set the copy priority as needed.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void startVolumeCopy( String sourceId, String targetId, int copyPriority )
            throws ScriptException
    {

        /*
         * Local variable declaration.
         */
        VolumeCopyInfo targetVolume = null;
        VolumeInterface sourceVolume = null;
        VolumeInterface targetInterface = null;
        VolumeInfo targetInfo = null;
        VolumeCopyPriority priority = new VolumeCopyPriority( copyPriority );
        // New copy pairs are created with target write protection on. The update path below also
        // passes true, so changing the priority sets this again.
        boolean enablePermissions = true;

        Trace.println( 15, "Starting volume copy." );

        /*
         * Refresh the array, then check to see if the volume exists
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );

        // See if the volume copy exists.
        try
        {
            // Any lookup failure, including an ambiguous name, counts as "copy pair does not
            // exist". The command then goes on to the create path, where the names are resolved
            // and reported on their own.
            targetVolume = m_ExecutorUtils.getVolumeCopyInfo( sourceId, targetId );
        }
        catch( Exception e )
        {
            // If we got here then the volume copy does not exist yet.
            targetVolume = null;
        }

        // If the volume copy does not exist yet, create a new copy pair.
        if( targetVolume == null )
        {
            /*
             * Get the source volume.
             */
            try
            {
                // Both slots are filled before the lookup so the catch block and the null check
                // can format the message. Slot 1 keeps the line number for the target checks
                // below.
                m_TwoArguments[ 0 ] = sourceId;
                m_TwoArguments[ 1 ] = new Integer( m_Parser.getLine() );
                sourceVolume = m_ExecutorUtils.getVolumeInterface( sourceId );
            }
            catch( Exception e )
            {
                // If we got here then the given source name is ambiguous.
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_VOLUME_NAME" ),
                                    m_TwoArguments ) + " " +
                                Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }
            if( sourceVolume == null )
            {
                // If we got here then the given source name is not a valid volume name.
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_VOLUME_NAME" ),
                                    m_TwoArguments ) + " " +
                                Resource.getString( "SE_PROB_CAUSE_INVALID_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }

            /*
             * We are creating a new volume copy, so if either the target interface
             * or volume is null, then it isn't a valid target volume.
             */
            try
            {
                // Only slot 0 changes for the target. Slot 1 still holds the parser line set
                // above.
                m_TwoArguments[ 0 ] = targetId;
                targetInfo = m_ExecutorUtils.getVolumeInfo( targetId );
                targetInterface = m_ExecutorUtils.getVolumeInterface( targetId );
            }
            catch( Exception e )
            {
                // If we got here then the given target name is ambiguous.
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_INVALID_VOLUME_NAME" ),
                                    m_TwoArguments ) + " " +
                                Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
                m_ExecutorUtils.handleError( 4, m_ErrorString,
                                             null );
                return;
            }
            // A name that resolves to an interface but not to a regular VolumeInfo exists but
            // cannot be a copy target. It gets the start-copy error instead of the invalid-name
            // error.
            if( targetInfo == null )
            {
                if( targetInterface == null )
                {
                    // If we got here then the given target name is not a valid volume name.
                    m_ErrorString = MessageFormat.format(
                                        Resource.getString( "SE_INVALID_VOLUME_NAME" ),
                                        m_TwoArguments ) + " " +
                                    Resource.getString( "SE_PROB_CAUSE_INVALID_VOL_NAME" );
                    m_ExecutorUtils.handleError( 4, m_ErrorString,
                                                 null );
                    return;
                }
                else
                {
                    // If we got here then the given target interface can't be used.
                    m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format(
                                        Resource.getString( "SE_ERROR_STARTING_COPY" ),
                                        m_OneArgument ) + " " +
                                    Resource.getString( "SE_PROB_CAUSE_INVALID_TARGET_VOL" );
                    m_ExecutorUtils.handleError( 4, m_ErrorString,
                                                 null );
                    return;
                }
            }
            /*
             * If we get here then both the source and the target are valid
             * volume entities (volumes or volume interfaces)
             */

            /*
             * Call createVolumeCopy in the facade.
             */
            Trace.println( 15,
                           "Calling createVolumeCopy in the facade." );
            try
            {
                // A new pair is created with the requested priority. This path makes no separate
                // startVolumeCopy call.
                m_Facade.createVolumeCopy( sourceVolume.getSymbolReference(),
                                           targetInfo.getVolumeRef(),
                                           enablePermissions, // read-only == true.
                                           priority );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_STARTING_COPY" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
            // End of starting a new volume copy pair.

        }
        else
        {
            /*
             * If we got here it means we are starting an existing volume copy
             * target, but we still need to check to set the volume copy params.
             */
            if( targetVolume.getCopyPriority().getValue() != copyPriority )
            {
                /*
                 * Call setVolumeCopyParams in the facade.
                 */
                Trace.println( 15,
                               "Calling setVolumeCopyParams in the facade." );
                try
                {
                    // enablePermissions is still true here, so updating the priority also sets the
                    // target's write protection on, whatever it was before.
                    m_Facade.setVolumeCopyParams( targetVolume, priority,
                                                  enablePermissions );
                }
                catch( ManagementOperationFailedException e )
                {
                    m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format(
                                        Resource.getString( "SE_ERROR_SETTING_COPY_PARAMS" ),
                                        m_OneArgument );
                    // No return: the copy is still started even if the priority update failed.
                    m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                }
            }

            /*
             * Call startVolumeCopy in the facade.
             */
            Trace.println( 15,
                           "Calling startVolumeCopy in the facade." );

            try
            {
                m_Facade.startVolumeCopy( targetVolume );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_STARTING_COPY" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
            }
            // End of starting an existing volume copy pair.
        }
    }

    /**
     * Handle the stop volume copy command.
     *
     * @param sourceId The ID of the source volume. Maybe null, indicates only
     *                 a volumeCopy target id was submitted.
     * @param targetId The ID of the target volume or the volume copy if the
     *                 sourceId was null, indicating only one name was input.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void stopVolumeCopy( String sourceId, String targetId ) throws ScriptException
    {

        /*
         * Local variable declaration.
         */
        VolumeCopyInfo targetVolume = null;

        Trace.println( 15, "Stopping volume copy." );

        /*
         * Refresh the array, then check to see if the volume exists
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );

        // Get the target volume info based on the IDs.
        targetVolume = getTargetVolumeCopyInfo( sourceId, targetId );

        // Call stop volume copy on the target.
        if( targetVolume != null )
        {
            // Reaching here means the pair was found. A lookup failure has already been reported
            // by getTargetVolumeCopyInfo.
            Trace.println( 15, "Calling stopVolumeCopy in the facade." );
            try
            {
                m_Facade.stopVolumeCopy( targetVolume );
            }
            catch( ManagementOperationFailedException e )
            {
                m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format(
                                    Resource.getString( "SE_ERROR_STOPPING_COPY" ),
                                    m_OneArgument );
                m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                return;
            }
        }

    } // End of stopVolumeCopy.

    /**
     * Put each volume back on it's preferred controller if it isn't already on
     * it.
     *
     * @throws ScriptException An unexpected exception occurred.
     */
    void volumeDistribution() throws ScriptException
    {

        ControllerInfo preferredController = null;
        ControllerInfo currentController = null;

        Trace.println( 15,
                       "CommandExecutor.volumeDistribution() for the StorageArray" );

        /*
         * Refresh the storage array, so the volume distribution "moves" correct.
         */
        m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );
        // The refreshed info is needed so volumes already moved by an earlier command are not
        // moved again.
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

        /*
         * Get all the volume info objects from the StorageArrayInfo object.
         * Loop through each volume info object assigning ownership based on the
         * preferred controller for that volume.
         */
        VolumeInfo[] volumes = m_SArrayInfo.getVolumeInfos();

        // Only regular volumes from the refreshed info are considered.
        for( int i = 0; i < volumes.length; i++ )
        {
            /*
             * Get the current and preferred controller from the volume infos.
             */
            currentController = volumes[ i ].getCurrentManagerInfo();
            preferredController = volumes[ i ].getPreferredManagerInfo();

            /*
             * If the owner is not on it's preferred owner, then move it
             * to the preferred controller.
             */
            if( !currentController.equals( preferredController ) )
            {
                // Only volumes whose current controller differs from the preferred one, by
                // ControllerInfo.equals, are moved.
                try
                {
                    Trace.printf( 15,
                                  "Volume %s moving to its preferred controller in slot %s",
                                  volumes[ i ].getUserAssignedLabel(),
                                  preferredController.getControllerSlotName() );
                    m_Facade.assignVolumeOwnership( volumes[ i ], preferredController );
                }
                catch( ManagementOperationFailedException e )
                {
                    m_OneArgument[ 0 ] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format(
                                        Resource.getString( "SE_ERROR_RESETTING_VOLUME_DISTRIBUTION" ),
                                        m_OneArgument );
                    m_ExecutorUtils.handleError( 2, m_ErrorString, e );
                    // The first failed move stops the pass. Volumes moved earlier stay on their
                    // preferred controller.
                    return;
                }
            }
        } // End of looping through the volumes.

    }
}
