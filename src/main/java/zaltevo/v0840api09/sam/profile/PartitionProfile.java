package zaltevo.v0840api09.sam.profile;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TopologyElement;
import zaltevo.v0840api09.sam.util.HostTypeLabelTranslator;
import zaltevo.v0840api09.symbol.HostPortName;
import zaltevo.v0840api09.symbol.HostSpecificValues;
import zaltevo.v0840api09.symbol.UserAssignedLabel;

import java.text.MessageFormat;
import java.util.Vector;

/** 
  Creates a dynamic profile summary of the partitions, mappings and topology.

  @.notthreadsafe 
*/
class PartitionProfile
{
   
	//fixed comparison results
	private final static int EQUALS = 0;
	/**
	 * compareLunMappings uses EQUALS and GREATER_THAN to turn a tie into "greater".
	 */
	private final static int LESS_THAN = -1;
	private final static int GREATER_THAN = 1;

	/** The connection to the storage management agent*/
	private StorageArrayFacade m_Facade;

	/**
	  Constructor.
	 */
	PartitionProfile( StorageArrayFacade facade )
	{
		m_Facade = facade;
	}// -- PartitionProfile()

	/**
	  Builds the partition profile section of the lun mapping info object passed in.
	 */
	static String buildPartitionProfileFor( LunMappingInfo lunMapping )
	{
		// args[0] holds the volume text, args[1] the LUN and args[2] the cluster or host label,
		// matching the placeholders of the chosen mapping string.
		Object[] args = new Object[3];	//arguments used to parameterize string
		StringBuffer tempString = new StringBuffer( "" );

		// Types 1 and 3 wrap the label with PROFILE_LUN_MAPPING_VOLUME, and types 0 and 2 use
		// fixed strings. An unknown type formats an empty label so the line still prints.
		switch( (lunMapping.getMappingType()) )	//check for what type of volume
		{
			case 0:	//ghost volume
					args[0] = ProfileResource.getString("GHOST_VOLUME" );
					break;
			case 1:	//volume
					args[0] = lunMapping.getVolumeInfo().getUserAssignedLabel();
					// args[0] is both input and result here. format reads the label before the
					// assignment overwrites it.
					args[0] = MessageFormat.format( ProfileResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args );
					break;
			case 2:	//access volume
					args[0] = ProfileResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME" );
					break;
			case 3:	//snapshot volume
					args[0] = lunMapping.getSnapshotVolumeInfo().getUserAssignedLabel();
					args[0] = MessageFormat.format( ProfileResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args );
					break;
			default:
					//unknown mapping type
					args[0] = "";
					args[0] = MessageFormat.format( ProfileResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args );
		}//-- switch

		//parameterize lun information
		args[1] = Integer.toString( lunMapping.getLun() );

		//parameterize topology information
		TopologyElement topologyElement = lunMapping.getTopologyElement();

		// A null topology element means the default cluster, which has no label, so args[2] is
		// null.
		if( topologyElement == null )
		{
			//mapping belongs to default cluster
			args[2] = null;
			Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_LUN_MAPPING_DEFAULT_CLUSTER" ),args,2 );
		}//end if
		else if( topologyElement instanceof ClusterInfo )
		{
			//mapping belongs to a cluster
			args[2] = ((ClusterInfo)topologyElement).getClusterLabel();
			Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_LUN_MAPPING_CLUSTER" ),args,2 );
		}//end if
		else if( topologyElement instanceof HostInfo )
		{
			//mapping belongs to a host
			args[2] = ((HostInfo)topologyElement).getHostLabel();
			Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_LUN_MAPPING_HOST" ),args,2 );
		}//end if

		// Returns an empty string when the topology element is neither a ClusterInfo nor a
		// HostInfo.
		return tempString.toString();
	}//-- buildPartitionProfileFor

	/**
	  Builds the partition section of the profile.
	 */
	void buildPartitionSection( StringBuffer finalString )
	{
		Object[] args = new Object[2];	//arguments used to parameterize string

		StorageArrayInfo	tempStorageArrayInfo = m_Facade.getStorageArrayInfo();

      LunMappingInfo[] lunMapArray = m_Facade.getStorageArrayInfo().getLunMappingInfos();
      Vector lunMapVector = new Vector();
      int index;

		// Both counts are formatted even when partitions are disabled. The disabled message is
		// appended without args.
		args[0] = Integer.toString( tempStorageArrayInfo.getDefinedPartitionCount() );
		args[1] = Integer.toString( tempStorageArrayInfo.getFeatureParameters().getMaxPartitionCount() );

		if( tempStorageArrayInfo.isAnyPartitionsFeatureEnabled() )
		{
			Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_PARTITIONS"),args,0 );
		}
		else
		{
			Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_PARTITIONS_DISABLED"), 0);
		}//end if
		/////////////////////////////////////////END PARTITIONS INFO

		///////////////////////////////////////START MAPPINGS INFO
		Profile.appendIndentedString( finalString, ProfileResource.getString("PROFILE_MAPPINGS" ),1 );

      //insertion sort of the mappings by volume name
      for ( int i = 0; i < lunMapArray.length; i++)
      {
         // This is an insertion sort. Each mapping goes before the first entry it compares less
         // than. Ties compare as greater, so equal names keep their array order. For example,
         // input B, A, B' (named B) gives [B], then [A, B], then [A, B, B'].
         for ( index = 0; index < lunMapVector.size(); index++ )
         {
            if ( compareLunMappings(lunMapArray[i], (LunMappingInfo)lunMapVector.elementAt(index)) < 0 )
            {
               { lunMapVector.insertElementAt( lunMapArray[i], index ); break; }
               
            }//end if
         
         }//end for
         
         // index equals the size only when the inner loop finished without inserting, so the
         // mapping goes at the end. This also covers the first mapping into the empty vector.
         if ( index == lunMapVector.size() ) { lunMapVector.addElement( lunMapArray[i] ); };
  
      }//end for

      for ( int i = 0; i < lunMapVector.size(); i++ )
      {
         finalString.append( buildPartitionProfileFor((LunMappingInfo)lunMapVector.elementAt(i)) );
      }//end for
     	
      finalString.append( Profile.m_NewLine );
		/////////////////////////////////////////END MAPPINGS INFO

		/////////////////////////////////////////START TOPOLOGY INFO
		finalString.append( getTopologyProfile() );
		/////////////////////////////////////////END TOPOLOGY INFO

		/////////////////////////////////////////START NVSRAM TABLE
		finalString.append( getNVSRAMHostTypeTable() );
		/////////////////////////////////////////END NVSRAM TABLE
	
	}//-- buildPartitionSection

   /**
     Compares 2 lun mappings (alphabetical order determined by their volume name).
     Equal names compare as greater.
     @param left, right The lun mappings to compare
    */
   private int compareLunMappings( LunMappingInfo left, LunMappingInfo right )
   {
      String leftVolumeName;
		String rightVolumeName;
      Object[] args = new Object[1];	//array with one argument.	Used to parameterize string
      int retVal;

		// The names built here must match those built in buildPartitionProfileFor, or the order
		// will not follow the printed names.
		switch( (left.getMappingType()) )	//check for what type of volume
		{
			case 0:	//ghost volume
					leftVolumeName = ProfileResource.getString("GHOST_VOLUME" );
					break;
			case 1:	//volume
					args[0] = left.getVolumeInfo().getUserAssignedLabel();
					leftVolumeName = MessageFormat.format( ProfileResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args );
					break;
			case 2:	//access volume
					leftVolumeName = ProfileResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME" );
					break;
			case 3:	//snapshot volume
					args[0] = left.getSnapshotVolumeInfo().getUserAssignedLabel();
					leftVolumeName = MessageFormat.format( ProfileResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args );
					break;
			default:
					//unknown mapping type
					leftVolumeName = "";
		}//-- switch

		switch( (right.getMappingType()) )	//check for what type of volume
		{
			case 0:	//ghost volume
					rightVolumeName = ProfileResource.getString("GHOST_VOLUME" );
					break;
			case 1:	//volume
					args[0] = right.getVolumeInfo().getUserAssignedLabel();
					rightVolumeName = MessageFormat.format( ProfileResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args );
					break;
			case 2:	//access volume
					rightVolumeName = ProfileResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME" );
					break;
			case 3:	//snapshot volume
					args[0] = right.getSnapshotVolumeInfo().getUserAssignedLabel();
					rightVolumeName = MessageFormat.format( ProfileResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args );
					break;
			default:
					//unknown mapping type
					rightVolumeName = "";
		}//-- switch

      // String.compareTo compares UTF-16 code units, so uppercase labels sort before lowercase
      // ones. Unknown types have an empty name and sort first.
      retVal = leftVolumeName.compareTo( rightVolumeName );

      // This method never returns 0. For equal names the result is not symmetric, so it only suits
      // the insertion sort above.
      if ( retVal == EQUALS ) { retVal = GREATER_THAN; };
      
      return retVal;
   }//end compareLunMappings


   /** 
    Builds an entry for a cluster.
    @param ClusterInfo The cluster information object.
    @param Indentlevel The level of indentation for the cluster entry.
    @returns Cluster entry for the profile.
    */
   private String getClusterProfile( ClusterInfo currentCluster, int indents )
   {
	   HostInfo[] sortedHostInfo = m_Facade.getStorageArrayInfo().getHostInfos();
      Object[] args = new Object[1];	//array with one argument.	Used to parameterize string
      StringBuffer tempString = new StringBuffer("");
      
      //Print cluster name
      args[0] = currentCluster.getClusterLabel();
      // Indent 2 marks a top-level cluster, which uses the TOPLEVEL string. Any other indent uses
      // the nested string.
      if ( indents == 2 )
      {
         Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_CLUSTER_TOPLEVEL"), args, indents);
      }
      else
      {
         Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_CLUSTER"), args, indents);
      }//end if
      
      //Increase indents of children
      indents++;
      
      //Print associated hosts
	   for ( int i = 0; i < sortedHostInfo.length; i++ )
      {
         // Reference comparison: a host belongs here only if getClusterInfo returns this same
         // cluster object. Hosts are listed in array order.
         if ( (sortedHostInfo[i].getClusterInfo()) == currentCluster )
         {
            tempString.append( getHostProfile( sortedHostInfo[i], indents ) );
         }//end if
      }//end for

      return tempString.toString();
   }//end getClusterProfile


   /** 
    Builds an entry for a host.
    @param HostInfo Host information
    @param Indentlevel The level of indentation for the host entry.
    @returns Host entry for the profile.
    */
   private String getHostProfile( HostInfo currentHost, int indents )
   {
	   HostPortInfo[] sortedHostPortInfo = m_Facade.getStorageArrayInfo().getHostPortInfos();

      Object[] args = new Object[1];	//array with one argument.	Used to parameterize string
      StringBuffer tempString = new StringBuffer("");
      
	   UserAssignedLabel[] typeNames = m_Facade.getStorageArrayInfo().getHostPortType();
		
      //Print host name
      args[0] = currentHost.getHostLabel();
      // Indent 2 marks a top-level host, which uses the TOPLEVEL string. Any other indent uses the
      // nested string.
      if ( indents == 2 )
      {
         Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_HOST_TOPLEVEL"), args, indents);
      }
      else
      {
         Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_HOST"), args, indents);
      }//end if
      
      //Increase indents of children
      indents++;
	

		/*************************************************************************************************
		PROFILE_HOSTPORT has 3 params.
		{0} Hostport name
		{1} Hostport Identifier
		{2} Hostport type name
 		*************************************************************************************************/

   	//Print associated hostports
      args = new Object[3];

      //If the storage array returns no host port types (a 0 length array),
      //create a default one
      if ( typeNames.length == 0 )
      {
         // With no host port types, a single default entry is built, so type index 0 resolves to
         // the default label.
         typeNames = new UserAssignedLabel[ 1 ];
         typeNames[ 0 ] = new UserAssignedLabel();
         typeNames[ 0 ].setValue( HostTypeLabelTranslator.getBytes( ProfileResource.getString( "PROFILE_DEFAULT_HOSTPORT_TYPE" ) ) );
      }

	   for ( int i = 0; i < sortedHostPortInfo.length; i++ )
      {
         // Reference comparison: a port is listed only if getHostInfo returns this same host
         // object.
         if ( sortedHostPortInfo[i].getHostInfo() == currentHost )
         { 

				args[0] = sortedHostPortInfo[i].getHostPortLabel();
				args[1] = sortedHostPortInfo[i].getHostPortIdentifier();
			
				// A type index at or past the end of typeNames shows NOT_AVAILABLE instead of
				// indexing out of range.
				if( sortedHostPortInfo[i].getHostPortTypeIndex() < typeNames.length )
				{
					args[2] = HostTypeLabelTranslator.getTranslatedLabel( typeNames[sortedHostPortInfo[i].getHostPortTypeIndex()].getValue());
				}
				else
				{
					//index lies outside the known host port types
					args[2] = ProfileResource.getString( "NOT_AVAILABLE" );
				}
				
	         Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_HOSTPORT"), args, indents );

         }//end if
      }//end for

      return tempString.toString();
   }//end getHostProfile

	/**
	* Puts all the NVSRAM host port types into a table and describes
	* their AVT enabled status.
	* @returns NVSRAM host port type table.
	*/
   String getNVSRAMHostTypeTable()
   {
		// Each row position is compared with this index. A value outside 0 to typeNames.length - 1
		// marks no row as default.
		int defaultHostPortIndex = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex(); 
		Object[] args = new Object[2];	//arguments used to parameterize string
		StringBuffer tempString = new StringBuffer("");

		//array of all the hostport types in NVSRAM. We can key off the host names and the host specific
		//values to map them together.
		UserAssignedLabel[] typeNames = m_Facade.getStorageArrayInfo().getHostPortType();
		// hsv is read with the same index i as typeNames, each entry for the same host type. A
		// null hsv, or one without an entry for the type, skips the AVT lines.
		HostSpecificValues[] hsv = m_Facade.getStorageArrayInfo().getHostSpecificVals();

      //If the storage array returns no host port types (a 0 length array),
      //create a default one
      if ( typeNames.length == 0 )
      {
         typeNames = new UserAssignedLabel[ 1 ];
         typeNames[ 0 ] = new UserAssignedLabel();
         typeNames[ 0 ].setValue( HostTypeLabelTranslator.getBytes( ProfileResource.getString( "PROFILE_DEFAULT_HOSTPORT_TYPE" ) ) );
      }


		//header for the host type table
		Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_HOSTTYPE_TABLE_HEADER" ),1);

		for( int i = 0; i < typeNames.length; i++ )
		{
			//post default string if this index is the NVSRAM default index
			if( i != defaultHostPortIndex )
			{
				args[1] = "";
			}
			else
			{
				args[1] = ProfileResource.getString("PROFILE_DEFAULT_HOSTTYPE_INDEX");
			}//end if
			//row data for host type table entries. 
			args[0] = Integer.toString( i );
			Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_HOSTTYPE_TABLE_ENTRY" ), args, 2 );
			// args[0] switches from the row index to the type name. A name that is blank after
			// trimming falls back to the default host port type label.
			args[0] = HostTypeLabelTranslator.getTranslatedLabel( typeNames[ i ].getValue()).trim();

			if ( args[ 0 ].toString().length() == 0 ) 
			{
				args[ 0 ] = ProfileResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE");     
			}

			Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_HOSTTYPE_NAME" ), args, 3 );

			//get AVT status if host specific values are available
			if( hsv != null && i < hsv.length )
			{  
				if( hsv[ i ].getAutoLUNTransfer() )
				{
					Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_AVT_ENABLED"), 3 );
				}
				else
				{
					Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_AVT_DISABLED"), 3 );
				}
			}//-- end if
		}   
			//finished with host type info
		return tempString.toString();
   }

   /** 
    Builds topology profile section.
    @returns String The topology profile.
    */
   private String getTopologyProfile()
   {
      ClusterInfo[] sortedClusterInfo = m_Facade.getStorageArrayInfo().getClusterInfos();
      HostInfo[] sortedHostInfo = m_Facade.getStorageArrayInfo().getHostInfos();
      HostPortName[] hostPortNames = null;
      StringBuffer tempString = new StringBuffer("");
      
      Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_TOPOLOGY"), 1);

      // A failure here is only traced. The section continues without the undefined host ports
      // block.
      try 
      {
        hostPortNames = m_Facade.getUnnamedHostPortIDs();
      }
      catch ( ManagementOperationFailedException e )
      {
         if ( Trace.isTracing( 8 ) )
            Trace.println( 8, "PartitionProfile - getUnnamedHostPortIDs caused ManagementOperationFailedExceptoin: " + e.getJALReturnCode().getValue() );
      }

      if( ( hostPortNames != null ) && ( hostPortNames.length > 0 ) )
      {
         Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_UNDEFINED_HOST_PORTS"), 2);

         for ( int i = 0;i < hostPortNames.length; i++ )
         {
            // Each ID is written as hex bytes separated by colons.
            Profile.appendIndentedString( tempString, Convert.toHexWithColonSeparator(hostPortNames[i].getValue()), 3);
         }//end for
         
         tempString.append( Profile.m_NewLine );
      }//end if
      
      //Print clusters and their hosts
      Profile.appendIndentedString( tempString, ProfileResource.getString("PROFILE_DEFAULT_CLUSTER"), 2);
	   int i;
      // Clusters and hosts controlled by the storage array are nested under the default cluster at
      // indent 3. The others follow afterwards at indent 2, as top-level entries.
      for ( i = 0; i < sortedClusterInfo.length; i++ )
      {
         if ( (sortedClusterInfo[i].getIsSAControlled()) == true )
         {
            tempString.append( getClusterProfile( sortedClusterInfo[i], 3 ) );
         }//end if
      }//end for
      // Hosts that belong to a cluster are skipped here, because getClusterProfile already lists
      // them under their cluster.
      for ( i = 0; i < sortedHostInfo.length; i++ )
      {
         if ( ((sortedHostInfo[i].getIsSAControlled()) == true) && ( (sortedHostInfo[i].getClusterInfo()) == null))
         {
            tempString.append( getHostProfile( sortedHostInfo[i], 3 ) );
         }//end if
      }//end for
		//loop thru again for hosts and clusters not controlled by the storage array
	   for ( i = 0; i < sortedClusterInfo.length; i++ )
      {
         if ( (sortedClusterInfo[i].getIsSAControlled()) == false )
         {
            tempString.append( getClusterProfile( sortedClusterInfo[i], 2 ) );
         }//end if
      }//end for
      for ( i = 0; i < sortedHostInfo.length; i++ )
      {
         if ( ((sortedHostInfo[i].getIsSAControlled()) == false) && ( (sortedHostInfo[i].getClusterInfo()) == null))
         {
            tempString.append( getHostProfile( sortedHostInfo[i], 2 ) );
         }//end if
      }//end for

      tempString.append( Profile.m_NewLine );
      return tempString.toString();
   }//end getTopologyProfile

}//-- class PartitionProfile
