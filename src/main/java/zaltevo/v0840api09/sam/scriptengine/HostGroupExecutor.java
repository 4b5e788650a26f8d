/*
 * Executes the host group commands: create, delete, and printing the host topology. Each command
 * first asks ExecutorUtils to refresh and takes its StorageArrayInfo. Create passes the name
 * straight to the facade with no local check. Delete first resolves the name to a ClusterInfo and
 * calls the facade only if one is found. A ManagementOperationFailedException from the facade, or
 * a missing group on delete, is formatted with the script line and passed to handleError.
 * showHostTopology builds a Profile from the facade and prints its partition section to the
 * current writer.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.profile.Profile;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;

/**
 * This class is responsible for the execution of the host group commands.
 *
 * @see CommandExecutor
 */
public class HostGroupExecutor 
{
    // The facade that is used throughout the rest of the application.
    StorageArrayFacade m_Facade = null;

    // Storage array information; set in the constructor and
    // refreshed at the beginning of each method that needs it.
    StorageArrayInfo m_SArrayInfo = null;

    private ExecutorUtils m_ExecutorUtils = null;

    // Used to hold the current error string when an error occurs.
    private String m_ErrorString = null;
    
    // Used to access the line number of the command being parsed.
    private ScriptParser m_Parser = null;

    // Used to send output to stdout or to a file.
    private PrintWriter m_Out = null;

    /**
     * Reused MessageFormat argument arrays; every error path here fills both slots before
     * formatting.
     */
    private Object [] m_OneArgument = new Object[1];
    private Object [] m_TwoArguments = new Object[2];
    HostGroupExecutor(StorageArrayFacade facade, ScriptParser parser, 
                      Writer fileWriter, ExecutorUtils executorUtils)
    {
        m_Facade = facade;

        m_Out = new PrintWriter(fileWriter, true);

        m_Parser = parser;
 
        m_ExecutorUtils = executorUtils;
       
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
    }
     

    void createHostGroup(String hostGroupName) throws ScriptException 
    {
        Trace.println(15, "CommandExecutor.createHostGroup" +
            "(hostGroupName="+hostGroupName+")");

        // createHostGroup refreshes but does no lookup of its own. Only a
        // ManagementOperationFailedException from the facade is turned into a script error here.
        m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
        
        try {
            Trace.println(15, "Sending createCluster" +
                "(hostGroupName=" + hostGroupName + ") command to the " +
                "StorageArray.");
            
            m_Facade.createCluster(hostGroupName);
        }
        catch (ManagementOperationFailedException moe ) {
            m_TwoArguments[0] = hostGroupName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString(
                "SE_ERROR_CREATING_HOSTGROUP"), m_TwoArguments);
            m_ExecutorUtils.handleError(2,
			   	m_ErrorString, moe);
         
        }
    }   
        
    void deleteHostGroup(String user_label) throws ScriptException 
    {
        ClusterInfo cluster = null;
        
        Trace.println(15, "CommandExecutor.deleteHostGroup(), " +
            "hostGroupName=" + user_label);

        m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
        
        // Lookup uses the refreshed info, so the group must be known to the array after the
        // refresh.
        cluster = m_SArrayInfo.getClusterInfoFor(user_label);
        
        // A group that is not found gets the same SE_ERROR_DELETING_HOSTGROUP message as a facade
        // failure; the only difference is that no cause exception is attached.
        if(cluster == null) {
            m_TwoArguments[0] = user_label;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString(
                "SE_ERROR_DELETING_HOSTGROUP"), m_TwoArguments);
            m_ExecutorUtils.handleError(2,
					   	m_ErrorString, null);
         
            return;
        }
        
        try { 
            Trace.println(15, "Sending deleteCluster(cluster=" +
                user_label + ") to the StorageArray.");
            // Reached only with a non-null cluster, so the facade never receives a null group.
            m_Facade.deleteCluster(cluster);
        }
        catch(ManagementOperationFailedException moe ) {
            m_TwoArguments[0] = user_label;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString(
                "SE_ERROR_DELETING_HOSTGROUP"), m_TwoArguments);
            m_ExecutorUtils.handleError(2,
					   	m_ErrorString, moe);
         
        }
    }
    
    /**
     * Swaps the output target for a new autoflushing PrintWriter; the old one is dropped without
     * being flushed or closed here.
     */
    void setWriter(Writer fileWriter)
    {
        m_Out = null;
        m_Out = new PrintWriter(fileWriter, true);
    }
    
    /**
     * Refreshes first, then builds the topology text from the facade through Profile and prints it
     * as one block.
     */
    void showHostTopology() throws ScriptException {
        String partitionStr = null;
        
        Trace.println(15, "Show hostTopology");
        
        m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
        
        Profile profile = new Profile(m_Facade);
        
        partitionStr = profile.getPartitionSectionString();
        
        // The writer autoflushes, so the topology appears immediately; if the section string is
        // null, println writes the text null.
        m_Out.println(partitionStr);
    }
    

}
