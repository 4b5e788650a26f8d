/*
 * Renders the volume part of a storage array's text profile from the array info held by the
 * facade. buildVolumeSection keeps volumes that are neither repositories nor type 2 and sorts
 * them. It then writes a header and count, a five-column summary table with one row per volume,
 * and a details subsection. The details are built per volume by buildVolumeProfileFor. Each detail
 * block joins the base properties with the cache and media-scan properties. Both property builders
 * write every property into one buffer, record where each one ends in an offset array filled with
 * -1, and then cut the buffer into one Vector element per property.
 */
package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.dmv.util.TextTablePrinter;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;
import zaltevo.v0840api09.symbol.VolumeStatus;

class VolumeProfile
{
    /**
     * Source of the array info. buildVolumeSection and buildVolumeProfileFor both call
     * getStorageArrayInfo on it on every build instead of caching the result.
     */
    private StorageArrayFacade m_Facade;

    // summary table column indexes
    private static final int HIGHEST        = 0;
    private static final int SECOND_HIGHEST = 1;
    private static final int MIDDLE         = 2;
    private static final int SECOND_LOWEST  = 3;
    private static final int LOWEST         = 4;

    /**
     * Equals -1 and marks offset slots that were never filled. Real offsets are buffer lengths and
     * so are never negative. The slicing loops stop at the first slot holding this value.
     */
    private static final int UNINITIALIZED_PROPERTY_OFFSET = 0-1;

    /**
     * Display values for the write cache flush setting, indexed by the cache flush modifier value.
     * There are 16 entries, so only values 0 through 15 are accepted; for example, 5 gives "1.50"
     * and 15 gives the localized no-limit text. Any other value throws
     * ArrayIndexOutOfBoundsException. The last entry is looked up through ProfileResource when the
     * class is initialized.
     */
    static final String[] m_WriteCacheAfter =
    {
        "0.00", "0.25", "0.50", "0.75", "1.00", "1.50", "2.00", "5.00", "10.00" ,
        "20.00", "60.00", "120.00", "300.00", "1200.00", "3600.00", ProfileResource.getString( "PROFILE_VOL_PROP_NO_LIMIT"  )
    };

    VolumeProfile( StorageArrayFacade facade )
    {
        m_Facade = facade;
    }

    /**
     * Returns one volume's detail block. The label line is at indent 1 and each property line is
     * at indent 2, with the base properties first. For volumes whose type is not 2, the cache and
     * scan properties follow, and these need the array info for the battery check.
     */
    String buildVolumeProfileFor(
        VolumeInfo volumeInfo )
    {

        // Single argument slot for the volume label format.
        Object[]      args     = new Object[1];
        StringBuffer  tempString         = new StringBuffer( "" );

        args[0] = volumeInfo.getUserAssignedLabel();
        Profile.appendIndentedString( tempString, ProfileResource.getString( "PROFILE_VOLUME" ), args, 1 );

        // add base properties for this volume
        Vector properties = Profile.getVolumeBasePropertiesFor( volumeInfo );
        // Each Vector element is one formatted property, so each property gets its own indented
        // line.
        int vectorSize = properties.size();
        for ( int  i = 0; i < vectorSize; i++ )
        {
            Profile.appendIndentedString( tempString, properties.elementAt( i ).toString(), 2 );
        }

        // for volumes other than type 2 add the extra properties
        if ( volumeInfo.getVolumeType() != 2 )
        {
            // add non base properties for this volume
            properties = getAdditionalVolumePropertiesFor( volumeInfo,  m_Facade.getStorageArrayInfo() );
            vectorSize = properties.size();
            for ( int  i = 0; i < vectorSize; i++ )
            {
                Profile.appendIndentedString( tempString, properties.elementAt( i ).toString(), 2 );
            }
        }

        return( tempString.toString() );
    }


    /**
     * Appends the standard volume section to finalString. One pass over the sorted volumes fills
     * both the summary table and a separate detail buffer. The table is written first and the
     * buffered details after it, so rows and detail blocks come out in the same order.
     */
    void buildVolumeSection(
        StringBuffer finalString )
    {

        StringBuffer  tempString;
        Object[]      args             = new Object[1];
        VolumeInfo[]  volumeInfos      = m_Facade.getStorageArrayInfo().getVolumeInfos();
        VolumeInfo[]  infos;
        Vector        tempVolumes;

        tempString             = new StringBuffer( "" );
        tempVolumes            = new Vector();


        new MirrorRepositoryProfile( m_Facade );

        // build a sorted VolumeInfo array minus repository types
        for ( int  i = 0; i < volumeInfos.length; i++ )
        {
            // ommit repository volumes
            if( !volumeInfos[i].isRepository() )
            {
                // ommit volumes of type 2
                if( volumeInfos[i].getVolumeType() != 2 )
                {
                    // Only volumes that are neither repositories nor of type 2 reach the summary
                    // and details. For example, with three volumes where one is a repository and
                    // one is type 2, a single volume is listed.
                    tempVolumes.addElement( volumeInfos[i] );
                }
            }
        }

        // bypass sections with no sub-sections
        if( tempVolumes.size() == 0 )
        {
            // build summary std vol section header
            finalString.append( Profile.m_NewLine );
            // When nothing is left after filtering, the section still shows its header, a count of
            // "0" and the info line, but no summary table or details subsection, and the method
            // returns early.
            Profile.appendIndentedString( finalString, ProfileResource.getString( "PROFILE_STANDARD_VOLUMES" ), 0 );
            args[0] = Integer.toString( tempVolumes.size() );
            Profile.appendIndentedString( finalString, ProfileResource.getString( "PROFILE_NUM_STANDARD_VOLUMES" ), args, 1 );
            Profile.appendIndentedString( finalString, ProfileResource.getString( "PROFILE_NUM_STANDARD_VOLUMES_INFO" ), 1 );

            finalString.append( Profile.m_NewLine );
            return;
        }

        // populate the VolInfo
        infos = new VolumeInfo[tempVolumes.size()];
        // Arrays.sort uses VolumeInfo's natural ordering, so VolumeInfo must implement Comparable.
        // That ordering fixes the order of both the table rows and the detail blocks.
        tempVolumes.copyInto( infos );

        // sort the volumes
        Arrays.sort( infos );

        // build summary std vol section header
        finalString.append( Profile.m_NewLine );
        Profile.appendIndentedString( finalString, ProfileResource.getString( "PROFILE_STANDARD_VOLUMES" ), 0 );

        // add summary subsection header
        finalString.append( Profile.m_NewLine );
        Profile.appendIndentedString( finalString, ProfileResource.getString( "PROFILE_SUMMARY_SUBSECTION" ), 0 );
        // The count reflects the filtered volumes, not every volume in the array.
        args[0] = Integer.toString( infos.length );
        Profile.appendIndentedString( finalString, ProfileResource.getString( "PROFILE_NUM_STANDARD_VOLUMES" ), args, 1 );
        Profile.appendIndentedString( finalString, ProfileResource.getString( "PROFILE_NUM_STANDARD_VOLUMES_INFO" ), 1 );

        finalString.append( Profile.m_NewLine );

        // create a new TextTablePrinter for column summary stuf
        TextTablePrinter printer = new TextTablePrinter( getVolumeSummaryTableHeaders() );
        // Columns are capped at the shared summary widths, and the table is indented by 3 so it
        // sits under the subsection header.
        printer.setMaxColWidths(Profile.SUMMARY_VOL_MAX_COLUMN_WIDTH);
        printer.setIndentation( 3 );

        // populate custom column detail for this summary
        for ( int  i = 0; i < infos.length; i++ )
        {
            // The table row and the detail block for a volume are produced in the same iteration,
            // which keeps the two lists in matching order.
            printer.addRowData( getVolumeSummaryTableRow( infos[i] ) );
            tempString.append ( buildVolumeProfileFor( infos[i] ) );
            tempString.append( Profile.m_NewLine );
        }

        // add summary table col header
        finalString.append( printer.getColHeader() );
        // Column header first, then the rows, each followed by a line break.
        finalString.append( Profile.m_NewLine );

        // add summary table
        finalString.append( printer.getTableData() );
        finalString.append( Profile.m_NewLine );

        // add volume details subsection header
        Profile.appendIndentedString( finalString, ProfileResource.getString( "PROFILE_DETAILS_SUBSECTION" ), 0 );

        // finally, attach volume details to final string
        Profile.appendIndentedString( finalString, tempString.toString(), 0 );
    }


    /**
     * Builds the cache and media-scan properties, one formatted string per Vector element. Slot 0
     * of propertyOffsets is set to 0, and after each append the new buffer length goes into the
     * next slot. Property k is then the text between slots k and k+1. For example, a 20-character
     * group line followed by an 18-character read cache line gives offsets 0, 20, 38, then -1, and
     * the pieces [0,20) and [20,38).
     */
    static Vector getAdditionalVolumePropertiesFor(
        VolumeInfo     volumeInfo,
        StorageArrayInfo   arrayInfo
        )
    {

    /*
    ** strings
    */
        String        ENABLED         = ProfileResource.getString( "ENABLED" );
        // Fetched once and reused by every on/off property below.
        String        DISABLED        = ProfileResource.getString( "DISABLED" );

        // One argument slot, overwritten before each append.
        Object[]      args     = new Object[1];
        Vector        retVal         = new Vector();  // holds broken down properties
        // 512 is only the starting capacity; the buffer grows if the properties are longer.
        StringBuffer  propertiesBuffer        = new StringBuffer( 512 );
        int           currentPropertyOffsetIndex = 0; // index of the next slot in propertyOffsets
        int[]         propertyOffsets =           // hold start offsets into the propertiesBuffer for each broken out property
        {
            UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,
            UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,
            UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,
            UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET
        };

        // prop 1 - volume group
        propertyOffsets[ currentPropertyOffsetIndex ] = 0;
        currentPropertyOffsetIndex++;
        // The volume group is shown by its sequence number. The same value fills the last summary
        // column.
        args[0] = Integer.toString( volumeInfo.getVolumeGroupInfo().getSequenceNum() );
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOLUME_GROUP" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 2 - read cache
        if( volumeInfo.getCache().getReadCacheEnable() )
        {
            args[0] = ENABLED;
        }
        else
        {
            args[0] = DISABLED;
        }
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_READ_CACHE" ), args );
        // Every property records its end offset right after it is appended. If one were skipped,
        // its text would merge into the next element.
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 3 - write cache - only add with the battery
        if( arrayInfo.isBatteryPartOfConfig() )
        {
            // Written only when a battery is part of the configuration. Otherwise no offset is
            // recorded, the result has 8 elements instead of 9, and every later property moves up
            // one position.
            if( volumeInfo.getCache().getWriteCacheEnable() )
            {
                args[0] = ENABLED;
            }
            else
            {
                args[0] = DISABLED;
            }
            Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_WRITE_CACHE" ), args );
            propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
            currentPropertyOffsetIndex++;
        }

        // prop 4 - cache without batteries
        if( volumeInfo.getCache().getCwob() )
        {
            args[0] = ENABLED;
        }
        else
        {
            args[0] = DISABLED;
        }
        // The cache-without-batteries flag is shown whatever the battery state.
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_CACHE_WO_BATTERY" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 5 - write cache with mirroring
        if( volumeInfo.getCache().getMirrorEnable() )
        {
            args[0] = ENABLED;
        }
        else
        {
            args[0] = DISABLED;
        }
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_CACHE_W_MIRROR" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 6 - flush write cache
        args[0] = m_WriteCacheAfter[volumeInfo.getCache().getCacheFlushModifier().getValue()];
        // The flush modifier value selects the text from m_WriteCacheAfter. For example, value 2
        // shows "0.50".
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_FLUSH_WRITE" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 7 - cache read ahead
        args[0] = Integer.toString( volumeInfo.getCache().getReadAheadMultiplier() );
        // The read-ahead multiplier is printed as its raw integer.
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_CACHE_READ_AHEAD" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 8 - background scan enabled
        if( volumeInfo.getMediaScan().getEnable() )
        {
            args[0] = ENABLED;
        }
        else
        {
            args[0] = DISABLED;
        }
        // Background scan and the parity-check variant below both come from the volume's media
        // scan settings.
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_BACKGROUND_SCAN" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 9 - background scan with parity enabled
        if( volumeInfo.getMediaScan().getParityValidationEnable() )
        {
            args[0] = ENABLED;
        }
        else
        {
            args[0] = DISABLED;
        }
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_SCAN_W_CHECK" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // build the return vector using both the propertiesBuffer
        // and the proprtyOffsets
        String    propertiesString  = propertiesBuffer.toString();
        // Each element is cut between consecutive recorded offsets, stopping at the first slot
        // after the last recorded end. At most 10 of the 16 slots are used, so the i+1 read always
        // lands on a -1 slot within the array.
        for ( int  i = 0; propertyOffsets[i+1] != UNINITIALIZED_PROPERTY_OFFSET; i++ )
        {
            retVal.addElement( propertiesString.substring(
                        propertyOffsets[i],
                        propertyOffsets[i+1]
                        )
                      );
        }

        return( retVal );
    }


    /**
     * Builds the base properties in the same buffer-and-offset way: nine of them when volumeInfo
     * is not null, ending with the modification priority.
     */
    static Vector getVolumeBasePropertiesFor(
        VolumeInfo     volumeInfo  )
    {

        Object[]      args     = new Object[1];
        Vector        retVal         = new Vector();  // holds broken down properties
        // Placeholder only; every path of the priority switch below assigns it.
        String   priorityString   = new String();
        StringBuffer  propertiesBuffer        = new StringBuffer( 512 );
        int           currentPropertyOffsetIndex = 0; // index of the next slot in propertyOffsets
        int[]         propertyOffsets =           // hold start offsets into the propertiesBuffer for each broken out property
        {
            UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,
            UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,
            UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,
            UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET,UNINITIALIZED_PROPERTY_OFFSET
        };

        // make sure we're good before continuing
        if( volumeInfo == null )
        {
            // A null volume yields an empty Vector before anything is read from it.
            return( retVal );
        }

        // prop 1 - world wide name
        propertyOffsets[ currentPropertyOffsetIndex ] = 0;
        currentPropertyOffsetIndex++;
        args[0] = volumeInfo.getWorldWideNameString();
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString ("VOLUME_BASE_WW_NAME"), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 2 - SSID
        args[0] = Integer.toString( volumeInfo.getVolumeHandle() );
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_SSID" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 3 - status
        args = new Object[2];
        // Status uses a two-element argument array. Offline takes precedence, so an offline volume
        // shows OFFLINE whatever its status value. Otherwise, status values without a case of
        // their own show NOT_AVAILABLE.
        if( volumeInfo.getOffline() )
        {
             args[0] = ProfileResource.getString( "OFFLINE" );
        }
        else
        {
            switch ( volumeInfo.getStatus().getValue() )
            {
                case VolumeStatus.VOL_STATUS_OPTIMAL:  args[0] = ProfileResource.getString( "OPTIMAL" );
                         break;
                case VolumeStatus.VOL_STATUS_DEGRADED: args[0] = ProfileResource.getString( "DEGRADED" );
                        break;
                case VolumeStatus.VOL_STATUS_FAILED: args[0] = ProfileResource.getString( "FAILED" );
                        break;
                case VolumeStatus.VOL_STATUS_IMPAIRED: args[0] = ProfileResource.getString( "IMPAIRED" );
                        break;
                default: args[0] = ProfileResource.getString( "NOT_AVAILABLE" );
                         break;
            }
        }
        // The second argument of the status format is filled with an empty string.
        args[1] = "";
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_STATUS" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 4 - vol preferred owner
        args[0] = volumeInfo.getPreferredManagerInfo().getControllerSlotName();
        // Still uses the two-element array from the status step, with args[1] left as the empty
        // string.
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_PREFERRED_OWNER" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 5 - vol current owner
        args = new Object[1];
        // The remaining properties go back to a single argument.
        args[0] = volumeInfo.getCurrentManagerInfo().getControllerSlotName();
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_OWNER" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 6 - capacity
        args[0] = SamResource.createCapacityString( volumeInfo.getCapacity() );
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "PROFILE_VOL_CAPACITY" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 7 - Raid level
        args[0] = Integer.toString( volumeInfo.getRaidLevel().getValue() );

        // Extreme protection changes only which format is used. The RAID level number passed in is
        // the same.
        if( volumeInfo.getExtremeProtection() )
        {
            Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "VOLUME_BASE_RAID_LEVEL_EXTREME" ), args );
            propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
            currentPropertyOffsetIndex++;
        }
        else
        {
            Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "VOLUME_BASE_RAID_LEVEL" ), args );
            propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
            currentPropertyOffsetIndex++;
        }

        // prop 8 - segment size
        args[0] = Integer.toString( volumeInfo.getSegmentSize() / 1024 );
        // Segment size is shown divided by 1024 using integer division. For example, 131072 shows
        // as "128", and any size below 1024 shows as "0".
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "VOLUME_BASE_SEGMENT_SIZE" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // prop 9 - mod prority
        switch ( volumeInfo.getReconPriority() )
        {
            // Reconstruction priorities 0 through 4 map to their own texts. Any other value gives
            // an empty text, but the property line is still written so the element count stays at
            // nine.
            case 0:
                priorityString  = ProfileResource.getString( "MODIFICATION_PRIORITY_0" );
                break;
            case 1:
                priorityString = ProfileResource.getString( "MODIFICATION_PRIORITY_1" );
                break;
            case 2:
                priorityString = ProfileResource.getString( "MODIFICATION_PRIORITY_2" );
                break;
            case 3:
                priorityString = ProfileResource.getString( "MODIFICATION_PRIORITY_3" );
                break;
            case 4:
                priorityString = ProfileResource.getString( "MODIFICATION_PRIORITY_4" );
                break;
            default:
                priorityString = "";
        }

        args[0] = priorityString;
        Profile.appendFormattedString( propertiesBuffer, ProfileResource.getString( "VOLUME_BASE_MODIFICATION_PRIORITY" ), args );
        propertyOffsets[ currentPropertyOffsetIndex ] = propertiesBuffer.length();
        currentPropertyOffsetIndex++;

        // build the return vector using both the propertiesBuffer
        // and the proprtyOffsets
        String    propertiesString  = propertiesBuffer.toString();
        // Same slicing as in the additional properties. Here 10 offsets are always recorded (0
        // plus one per property), so the loop stops when it reads slot 10.
        for ( int  i = 0; propertyOffsets[i+1] != UNINITIALIZED_PROPERTY_OFFSET; i++ )
        {
            retVal.addElement( propertiesString.substring(
                        propertyOffsets[i],
                        propertyOffsets[i+1]
                        )
                      );
        }

        return( retVal );
    }


    /**
     * One localized header per column, in the order set by the column constants.
     */
    private String[] getVolumeSummaryTableHeaders()
    {

        String[] headers = new String[5];

        headers[ HIGHEST ]        = ProfileResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_1" );
        headers[ SECOND_HIGHEST ] = ProfileResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_2" );
        headers[ MIDDLE ]         = ProfileResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_3" );
        headers[ SECOND_LOWEST ]  = ProfileResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_4" );
        headers[ LOWEST ]         = ProfileResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_5" );

        return( headers );
    }


    /**
     * Builds one summary row: label, status, capacity, RAID level and volume group sequence
     * number. Unlike the detail status, the status here does not check getOffline, so an offline
     * volume shows its status value.
     */
    private String[] getVolumeSummaryTableRow(
        VolumeInfo volumeInfo )
    {

        Object[]      args     = new Object[1];
        String[]      rowData = new String[5];


        rowData[ HIGHEST ] = volumeInfo.getUserAssignedLabel();

        switch ( volumeInfo.getStatus().getValue() )
        {
            case VolumeStatus.VOL_STATUS_OPTIMAL:
                 rowData[ SECOND_HIGHEST ] = ProfileResource.getString( "OPTIMAL" );
                 break;
            case VolumeStatus.VOL_STATUS_DEGRADED: rowData[ SECOND_HIGHEST ] = ProfileResource.getString( "DEGRADED" );
                    break;
            case VolumeStatus.VOL_STATUS_FAILED: rowData[ SECOND_HIGHEST ] = ProfileResource.getString( "FAILED" );
                    break;
            case VolumeStatus.VOL_STATUS_IMPAIRED: rowData[ SECOND_HIGHEST ] = ProfileResource.getString( "IMPAIRED" );
                    break;
            default:
                    rowData[ SECOND_HIGHEST ] = ProfileResource.getString( "NOT_AVAILABLE" );
        }

        rowData[ MIDDLE ] = SamResource.createCapacityString( volumeInfo.getCapacity() );
        args[0] = Integer.toString( volumeInfo.getRaidLevel().getValue() );
        // Formatted directly with MessageFormat, so the RAID level number replaces {0} in the
        // pattern; for example, level 5 gives the pattern with "5".
        rowData[ SECOND_LOWEST ] = MessageFormat.format( ProfileResource.getString( "PROFILE_SUMMARY_VOL_RAID_LEVEL" ), args );
        // Matches the volume group number shown in the detail properties.
        rowData[ LOWEST ] = Integer.toString( volumeInfo.getVolumeGroupInfo().getSequenceNum() );

        return( rowData );
    }


}
