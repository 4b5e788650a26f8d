/*
 * Creates and deletes LUN mappings that tie a volume or snapshot to a host or host group on the
 * storage array. Each command refreshes the facade through ExecutorUtils and uses the new
 * StorageArrayInfo snapshot for every lookup. Creation resolves the volume, then the host or
 * cluster, and calls createLUNMapping with every permission. Deletion searches the snapshot's
 * existing mappings for the one that matches the volume and client, and passes it to
 * deleteLUNMapping. Bad input and facade failures are formatted with the parser's current line and
 * sent to ExecutorUtils.handleError, and then the command returns.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.LunMappingInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.TopologyElement;
import zaltevo.v0840api09.symbol.SnapshotVolume;
import zaltevo.v0840api09.symbol.Volume;
import zaltevo.v0840api09.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;

/** Class that implements the functionality to create and delete 
 * volume mapping or partitions.
 */
public class MappingExecutor
{
    /** All permission.
     */
	private static final int ALL_PERMISSIONS = 15;
	
	/** The StorageArrayFacade interface instance.
	 */
	StorageArrayFacade m_Facade = null;
	
	/** The StorageArrayInfo instance.
	 */
	StorageArrayInfo m_SArrayInfo = null;
	
	/** The reference variable to the ExecutorUtils
     * instance, which will be initialized in the 
     * constructor.
	 */
	private ExecutorUtils m_ExecutorUtils = null;
	
	/** Error string.
	 */
	private String m_ErrorString = null;

	/** The ScriptParser instance that executes 
     * the simple command volumeMapping.
	 */
	private ScriptParser m_Parser = null;
	
	/** The object to print output to the user.
	 */
	private PrintWriter m_Out = null;
	
	/** An array to store one argument to 
     * be filtered into the MessageFormat.format(*-*) method 
     * of the error string generation.
	 */
	private Object[] m_OneArgument = new Object[1];
	
	/** An array to store two arguments to 
     * be filtered into the MessageFormat.format(*-*) method 
     * of the error string generation.
	 */
	private Object[] m_TwoArguments = new Object[2];

	
	/** Constructor.
     *
     * @param facade StorageArrayFacade object 
     * @param parser ScriptParser object 
     * @param writer Writer object 
     * @param executorUtils ExecutorUtils object 
	 */
	MappingExecutor( 
			final StorageArrayFacade facade,
			final ScriptParser parser,
			final Writer writer,
		    final ExecutorUtils executorUtils)
	{
		m_Facade = facade;
		m_Out = new PrintWriter( writer, true );
		m_Parser = parser;
		m_ExecutorUtils = executorUtils;
		// Each command replaces this snapshot after refreshing, so it is only held until the first
		// command runs.
		m_SArrayInfo = facade.getStorageArrayInfo();
	}

    /** Method that implements the functionality of the
     * command volumeMapping create.
     *
     * @param mapping  VolumeMapping object
     * @exception ScriptException
     */	
	void createMappingCommand( VolumeMapping mapping )
		throws ScriptException
	{
	   TopologyElement element = null;
	   VolumeInfo volume = null;
	   SnapshotVolumeInfo snapshot = null;
	   boolean isNullVolume = false;
	   boolean isSnapshot = false;
		
	   m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );
	   m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

	   int lunNumber = mapping.getLun();
	   String volumeName = mapping.getVolume();
	   String hostOrClusterName = mapping.getClientName();
	   Volume volumeInfo;
	   SnapshotVolume snapshotInfo;
		
	   try 
	   {
		// Both lookups run; an exception from either, or both returning null, lands in the catch
		// below.
		volumeInfo = m_ExecutorUtils.getVolumeInfo( volumeName );
	    snapshotInfo =
		   m_ExecutorUtils.getSnapshotInfo( volumeName );

		if ( volumeInfo == null && snapshotInfo == null )		
		{		
		   isNullVolume = true;
		   // Throwing here sends the not-found case to the same handler; isNullVolume marks it so
		   // the ambiguous-name cause is added only when a lookup itself threw.
		   throw new Exception( "" );
	    }
	   }
	   catch( Exception e )
	   {
	       m_TwoArguments[0] = volumeName;
	       m_TwoArguments[1] = new Integer( m_Parser.getLine() );
		    
		    m_ErrorString =
			    MessageFormat.format(
				    Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"), 
				    m_TwoArguments );
	   
		    if ( !isNullVolume )
		    {
		      m_ErrorString = m_ErrorString + 
			  Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
		    }
		    
		    m_ExecutorUtils.handleError( 4, m_ErrorString, null );
		    return;
	    }

	   // A snapshot match wins: if the name resolves to both a volume and a snapshot, the snapshot
	   // reference is mapped.
	   if ( snapshotInfo != null )
	   {
		   isSnapshot = true;
	   }
		
	   // LUN_HOST uses getHostInfo, which also accepts a host-group label; LUN_HOST_GROUP accepts
	   // only clusters. Any other mapping type leaves element null.
	   if ( mapping.getMappingType() == VolumeMapping.LUN_HOST )
	   {
		  element = getHostInfo( hostOrClusterName );
	   }
	   else if ( mapping.getMappingType() == VolumeMapping.LUN_HOST_GROUP )
	   {
		  element = getClusterInfo( hostOrClusterName );
	   }
		
	   // Fails when a name was given but resolved to nothing, or when the type is anything other
	   // than UNDEFINED and no name was given. An UNDEFINED mapping with an empty name passes with
	   // a null element, which goes to createLUNMapping as it is.
	   if ( ( (hostOrClusterName.length() > 0) && (element == null) ) 
			   || ( (mapping.getMappingType() != VolumeMapping.UNDEFINED)
			      && (hostOrClusterName.length() == 0) ) )
	   {
		   m_TwoArguments[0] = hostOrClusterName;
		   m_TwoArguments[1] = new Integer( m_Parser.getLine() );
		      
		   m_ErrorString =
			   MessageFormat.format(
					   Resource.getString("SE_CREATE_MAPPING_MISSING_HOST"), 
				       m_TwoArguments );
		   
		   m_ExecutorUtils.handleError( 2, m_ErrorString, null );
		   return;
	   }
		
	   try 
	   {
		 if ( !isSnapshot )
		 {
			// volumeInfo is non-null in this branch, because a null snapshot here means the volume
			// lookup found something.
			m_Facade.createLUNMapping( volumeInfo.getVolumeRef(),
				 lunNumber, ALL_PERMISSIONS, element );
		 }
		 else
		 {
			m_Facade.createLUNMapping( snapshotInfo.getSnapshotRef(),
				 lunNumber, ALL_PERMISSIONS, element );
		 }
	   }
	   catch(ManagementOperationFailedException e)
	   {
	      m_OneArgument[0] = new Integer( m_Parser.getLine() );
		   
	      m_ErrorString =
		     MessageFormat.format(
				Resource.getString("SE_ERROR_CREATE_MAPPING"), 
			    m_OneArgument );
		   
		  m_ExecutorUtils.handleError( 2, m_ErrorString, e );
		  return;
	   }
	}

    /** Method that implements the functionality of the
     * command volumeMapping delete.
     *
     * @param mapping  VolumeMapping object
     * @exception ScriptException
     */	
	void deleteMappingCommand( VolumeMapping mapping )
		throws ScriptException
	{
		LunMappingInfo info = null;
		boolean missMatch = false;

		m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );
		m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();

		String volumeName = mapping.getVolume();
		String hostOrHostGroupName = mapping.getClientName();
        
		// Scans the snapshot's mappings in order and stops at the first accepted one, since the
		// loop test requires info to still be null.
		final LunMappingInfo lunMappingInfos[] = m_SArrayInfo.getLunMappingInfos();
        for ( int i = 0; i < lunMappingInfos.length && ( info == null ); i++ )
        {
        	String tempString;
        	// Mapping type 1 is compared by its volume label, 3 by its snapshot label and 0 by the
        	// ghost volume's world wide name string; any other type is skipped.
        	if ( lunMappingInfos[i].getMappingType() == 1 )
        	{
        		tempString = lunMappingInfos[i].getVolumeInfo().getUserAssignedLabel();
        	}
        	else if ( lunMappingInfos[i].getMappingType() == 3 )
        	{
        		tempString = lunMappingInfos[i].getSnapshotVolumeInfo().getUserAssignedLabel();
        	}
        	else if ( lunMappingInfos[i].getMappingType() == 0 )
        	{
        		tempString = lunMappingInfos[i].getGhostVolumeInfo().getWorldWideNameString();
        	}
        	else
		    {
        		continue;
        	}
			
        	if ( volumeName.equals( tempString ) )
			{
				TopologyElement topologyElement = lunMappingInfos[i].getTopologyElement();
				
				// With a client name and a mapped element, the mapping is taken only when the
				// element is a HostInfo for a LUN_HOST request, or a ClusterInfo for a
				// LUN_HOST_GROUP request, and its label equals the name.
				if ( hostOrHostGroupName.length() > 0 && topologyElement != null )
				{
					if ( topologyElement instanceof HostInfo && mapping.getMappingType() 
							== VolumeMapping.LUN_HOST && (((HostInfo) topologyElement).getHostLabel().
					    		equals( hostOrHostGroupName ) ) )
					{
						info = lunMappingInfos[i]; 
					}
					else if ( topologyElement instanceof ClusterInfo && mapping.getMappingType()
							== VolumeMapping.LUN_HOST_GROUP )
					{
						if ( ( (ClusterInfo) topologyElement).getClusterLabel().equals(
								hostOrHostGroupName ) )
						{
							info = lunMappingInfos[i];
						}
					}
				}
				else if ( hostOrHostGroupName.length() > 0 && topologyElement	== null )
				{
					for ( int j = 0; j < lunMappingInfos.length && !missMatch; j++ )
					{
						TopologyElement topologyElement1 = lunMappingInfos[j].getTopologyElement();
						if ( topologyElement1 != null )
						{
							if ( topologyElement1 instanceof HostInfo && mapping.getMappingType()
									== VolumeMapping.LUN_HOST && (((HostInfo) topologyElement1).
									getHostLabel().equals(hostOrHostGroupName)))
							{
								missMatch = true;
							}
							else if ( topologyElement1 instanceof ClusterInfo && mapping.getMappingType()
									== VolumeMapping.LUN_HOST_GROUP )
							{
								if ( ( (ClusterInfo) topologyElement1).getClusterLabel().equals(
											hostOrHostGroupName))
								{
									missMatch = true;
								}
							}
						}
					}
					if ( !missMatch)
					{
						info = lunMappingInfos[i];
					}
				}
				else
				{
					info = lunMappingInfos[i];
				}
			}
		}

		// If no mapping was accepted, the command ends with a notice before the facade is called.
		if ( info == null)
		{
		   m_OneArgument[0] = new Integer( m_Parser.getLine() );
		   
			m_ErrorString =
			    MessageFormat.format(
					Resource.getString("SE_NOTIFY_DELETE_MAPPING_MISSING_INFO"), 
				    m_OneArgument );
			m_ExecutorUtils.handleError( 4, m_ErrorString, null );
			return;
		}
		
		Trace.println(15, "Starting to delete volume mappings." );
		
		try 
		{
            m_Facade.deleteLUNMapping( info );
		}
		catch(ManagementOperationFailedException e)
		{
		   m_OneArgument[0] = new Integer( m_Parser.getLine() );
		   
			m_ErrorString =
				MessageFormat.format(
						Resource.getString(
								"SE_ERROR_DELETING_LUN_MAPPING"), 
							m_OneArgument );
			
			m_ExecutorUtils.handleError( 2, m_ErrorString, e );
			return;
		}
	}

    /**
     * Gets the ClusterInfo.
     *
     * @param cluster String
     * @return ClusterInfo return the ClusterInfo
     */
	private  TopologyElement getClusterInfo( String cluster)
	{
		// Returns the first cluster whose label equals the argument, or null when none does,
		// including when the cluster list is empty.
		ClusterInfo[] clusterInfos = m_SArrayInfo.getClusterInfos();
		for ( int i = 0; i < clusterInfos.length; i++ )
		{
			if ( clusterInfos[i].getClusterLabel().equals( cluster ) )
			{
				return clusterInfos[i];
			}	
		}
		
		return null;
	}

    /**
     * Returns the HostInfo.
     *
     * @param host String
     * @return HostInfo the HostInfo
     */
	private TopologyElement getHostInfo(String host)
	{
		// Host labels are searched first and cluster labels second, so a name used by both
		// resolves to the host; the result is null when neither matches.
		HostInfo[] hostInfos = m_SArrayInfo.getHostInfos();
		ClusterInfo[] clusterInfos = m_SArrayInfo.getClusterInfos();
		
		for ( int i = 0; i < hostInfos.length; i++ )
		{
			if ( hostInfos[i].getHostLabel().equals( host ) )
			{
				return hostInfos[i];
			}
		}
		
		for ( int i = 0; i < clusterInfos.length; i++ )
		{
			if ( clusterInfos[i].getClusterLabel().equals( host ) )
			{
				return clusterInfos[i];
			}
		}
		
		return null;
	}


    /**
     * Sets the Writter.
     *
     * @param writer Writer
     */
	void setWriter(final Writer writer)
	{
		m_Out = null;
		// Later output goes to the new writer, with auto-flush on as in the constructor.
		m_Out = new PrintWriter( writer, true );
	}
}
