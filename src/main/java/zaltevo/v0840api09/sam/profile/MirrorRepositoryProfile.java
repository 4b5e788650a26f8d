package zaltevo.v0840api09.sam.profile;

import zaltevo.v0840api09.sam.SamResource;
import zaltevo.v0840api09.sam.jal.MetadataVolumeInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.dmv.util.TextTablePrinter;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;
import zaltevo.v0840api09.symbol.VolumeStatus;

/** 
  Creates a dynamic profile summary of the mirror repositories.

  @.notthreadsafe 
*/
class MirrorRepositoryProfile
{
   //Data members
   /** The connection to the storage management agent*/
   private StorageArrayFacade m_Facade;

   /**
     Constructor.
   */
   MirrorRepositoryProfile( StorageArrayFacade facade )
   {
      m_Facade = facade;
   }//end Constructor

  /** 
    Builds a mirror repository profile for the passed in volume.
    @param vol The client volume info to build the mirror repository 
    profile from
    @return String The mirror repository profile of the volume
  */
   static String buildMirrorRepositoryProfileFor( VolumeInfo vol )
   {
      // Output is the volume label at indent 1, then each base property and the volume group
      // sequence number at indent 2. args holds one parameter and is reused for both formatted
      // lines.
      Object[] args = new Object[1]; // array to contain an argument to the params
      StringBuffer tempString = new StringBuffer("");

      //Print out name of volume on one line
      args[0] = vol.getUserAssignedLabel();
      Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_VOLUME"), args, 1); //params: format, args, indent

      //add base properties of the volume
      Vector baseProperties = VolumeProfile.getVolumeBasePropertiesFor( vol );
      
      // Base properties are appended one per line, in the order VolumeProfile returns them.
      for ( int index = 0; index < baseProperties.size(); index++ )
      {
         Profile.appendIndentedString( tempString, baseProperties.elementAt( index ).toString(), 2);
      }//end for

      //Volume group information
      args[0] = Integer.toString( vol.getVolumeGroupInfo().getSequenceNum() );
      Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_VOLUME_GROUP"), args, 2);

      return tempString.toString();
   }//end buildMirrorRepositoryProfileFor


   /** 
     Constructs the mirror repository section of the profile 
     @param finalString The buffer the section is appended to
   */
   void buildMirrorRepositorySection( StringBuffer finalString )
   {
      // The section is written only when feature 13 is enabled and remote mirroring is active.
      // Otherwise nothing at all is appended, not even the heading.
      Object[] args = new Object[1]; // array to contain an argument to the params
      StringBuffer tempString = new StringBuffer("");
      Vector volumes = new Vector();
      
      StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
      MetadataVolumeInfo[] metadataVolumeInfos = storageArrayInfo.getMetadataVolumeInfos();

      //Only print mirror repositories if the remote mirroring premium option (feature 13) is on
      if ( ( storageArrayInfo.isPremiumFeatureEnabled( 13 ) ) &&
           ( storageArrayInfo.getRemoteMirroringActive() ) )
      {
         //Create vector of mirror repositories
         int i;
         for ( i = 0; i < metadataVolumeInfos.length; i++ )
         {
            // Only associated volumes that are VolumeInfo instances count. A null associated
            // volume fails instanceof and is skipped. This keeps copyInto into VolumeInfo[] below
            // from raising ArrayStoreException.
            if ( (metadataVolumeInfos[i].getAssociatedVolumeInfo()) instanceof VolumeInfo )
            {
               volumes.addElement( metadataVolumeInfos[i].getAssociatedVolumeInfo() );
            }//end if
         }//end for
            
         //  Check if there are any mirror repositories to display
         if ( volumes.size() == 0 ) 
         { 
            // With no mirror repositories, only the heading and a count of 0 are written. The
            // summary table and details subsection are left out.
            Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_MIRROR_REPOSITORY"), 0);
            
            //Don't print summary table if there are no mirror repositories
            args[0] = Integer.toString( volumes.size() );
            Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), args, 1);
            finalString.append(Profile.m_NewLine);
            return;   
         }//end if
 
         //Sort Mirror repository volumes using Arrays utility
         VolumeInfo[] sortVolumes = new VolumeInfo[ volumes.size() ];
         volumes.copyInto( sortVolumes );
         // Sorting relies on the natural ordering of VolumeInfo. Both the summary rows and the
         // detail entries follow this sorted order.
         Arrays.sort( sortVolumes );
         
         Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_MIRROR_REPOSITORY"), 0);
         finalString.append(Profile.m_NewLine);

         Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
         
         //loop through all mirror repositories and print out summary table and a detailed entry for each mirror repository
         args[0] = Integer.toString( volumes.size() );
         Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), args, 1);
         finalString.append(Profile.m_NewLine);

         //Build summary table and add the details to later
         TextTablePrinter printer = new TextTablePrinter( getMirrorRepositorySummaryTableHeaders() );
         printer.setMaxColWidths( Profile.SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH);
         printer.setIndentation( 3 );

         // One pass fills both the table rows and the details buffer, so their entries stay in the
         // same order. Details are held in tempString and appended after the table.
         for ( i = 0; i < sortVolumes.length; i++ )
         {
            printer.addRowData( getMirrorRepositorySummaryTableRow( sortVolumes[i] ) ); 
            tempString.append( buildMirrorRepositoryProfileFor( sortVolumes[i] ) );
            tempString.append( Profile.m_NewLine );
         }//end for

         finalString.append( printer.getColHeader() );
         finalString.append( Profile.m_NewLine );
         finalString.append( printer.getTableData() );
         finalString.append( Profile.m_NewLine );
         Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
         finalString.append( tempString );
      }//end if
   
   }//end buildMirrorRepositorySection

 

  /** 
    Get the labels for the client volume summary table headers
  */
   private String[] getMirrorRepositorySummaryTableHeaders()
   {
      // These five headers must match the five cells built by getMirrorRepositorySummaryTableRow,
      // so the two arrays change together.
      String[] headers = new String[5];
      headers[0] = ProfileResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
      headers[1] = ProfileResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
      headers[2] = ProfileResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
      headers[3] = ProfileResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
      headers[4] = ProfileResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");

      return headers;
   }//end getMirrorRepositorySummaryTableHeaders


  /** 
    Get the labels for the client volume of the passed in summary table row 
   */
   private String[] getMirrorRepositorySummaryTableRow( VolumeInfo clientVolume )
   {
      Object[] args = new Object[1]; // array to contain an argument to the parameterized string
      String[] rowData = new String[5];
      
      //Populate rows
      rowData[0] = clientVolume.getUserAssignedLabel();

      // An offline volume shows OFFLINE whatever its status value is.
      if ( clientVolume.getOffline() )
      {
         rowData[1] = ProfileResource.getString("OFFLINE");
      }
      else
      {
         // Status values 1 to 4 map to their labels. Any other value shows NOT_AVAILABLE.
         switch ( clientVolume.getStatus().getValue() )
         {
            case VolumeStatus.VOL_STATUS_OPTIMAL:
               rowData[1] = ProfileResource.getString("OPTIMAL");
               break;
            case VolumeStatus.VOL_STATUS_DEGRADED:
               rowData[1] = ProfileResource.getString("DEGRADED");
               break;
            case VolumeStatus.VOL_STATUS_FAILED:
               rowData[1] = ProfileResource.getString("FAILED");
               break;
            case VolumeStatus.VOL_STATUS_IMPAIRED:
               rowData[1] = ProfileResource.getString("IMPAIRED");
               break;
            default:
               rowData[1] = ProfileResource.getString("NOT_AVAILABLE");
               break;
         }//end switch
      }//end else

      rowData[2] = SamResource.createCapacityString( clientVolume.getCapacity() );

      
      //String Parameterization - RAID LEVEL ? {number}
      args[0] = Integer.toString( clientVolume.getRaidLevel().getValue() );
      // For example, a RAID level value of 5 becomes the string "5" and fills the {0} placeholder.
      rowData[3] = MessageFormat.format( ProfileResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), args );
      
      // This is the same sequence number shown in the volume's detail entry.
      rowData[4] = Integer.toString( clientVolume.getVolumeGroupInfo().getSequenceNum() );
      
      return rowData;
   }//end getMirrorRepositorySummaryTableRow
}// end MirrorRepositoryProfile
