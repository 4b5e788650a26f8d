/*
 * Carries out the script commands that create and delete hosts on the storage array through the
 * facade. Each command first asks ExecutorUtils to refresh and then takes that helper's
 * StorageArrayInfo, so name lookups use the refreshed data rather than the copy taken in the
 * constructor. createHost walks the parsed attribute list to collect a required host name and an
 * optional host group, and resolves the group to a ClusterInfo. deleteHost resolves the host by
 * label. Validation failures return before the facade is called; those and any
 * ManagementOperationFailedException become localized messages carrying the script line, passed to
 * handleError.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ClusterInfo;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is responsible for the execution of the host commands.
 *
 * @see CommandExecutor
 */
public class HostExecutor 
{
    // The facade that is used throughout the rest of the application.
    StorageArrayFacade m_Facade = null;

    // Storage array information; set in the constructor and
    // refreshed at the beginning of each method that needs it.
    StorageArrayInfo m_SArrayInfo = null;

    /**
     * Provides the refresh step and the refreshed StorageArrayInfo, and receives every error
     * report.
     */
    private ExecutorUtils m_ExecutorUtils = null;

    // Used to hold the current error string when an error occurs.
    private String m_ErrorString = null;
    
    // Used to access the line number of the command being parsed.
    private ScriptParser m_Parser = null;

    // Used to send output to stdout or to a file.
    private PrintWriter m_Out = null;

    /**
     * Reused MessageFormat argument arrays. Each error path fills every slot its message uses
     * before formatting.
     */
    private Object [] m_OneArgument = new Object[1];
    private Object [] m_TwoArguments = new Object[2];
    private Object [] m_ThreeArguments = new Object[3];
    /**
     * The array info read here is only a starting value; both commands replace it after
     * refreshing.
     */
    HostExecutor(StorageArrayFacade facade, ScriptParser parser, Writer fileWriter, ExecutorUtils executorUtils)
    {
        m_Facade = facade;

        m_Out = new PrintWriter(fileWriter, true);
        
        m_Parser = parser;

        m_ExecutorUtils = executorUtils;

        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        
    }

    void createHost(Vector attributeList) throws ScriptException 
    {
        String hostName = null;
        String hostGroupName = null;
        
        Enumeration attributes = null;
        Attribute attr = null;
        
        ClusterInfo cluster = null;
        
        // The refresh comes before any lookup, and afterwards the info held by ExecutorUtils is
        // used, not the one kept from the constructor.
        m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
        
        attributes = attributeList.elements();
        
        // Attributes are applied in list order. A repeated host name or host group attribute
        // overwrites the earlier one, and the group is looked up again each time it appears.
        while( attributes.hasMoreElements() ) 
        {
            attr = (Attribute)attributes.nextElement();
            
            switch(attr.getAttributeType()) 
            {
	        case 45: // host name
	            // The cast relies on the parser having built a StringAttributeValuePair for this
	            // attribute type.
	            hostName = ((StringAttributeValuePair)attr).getValue();
	            break;
	            
	        case 46: // host group
	            hostGroupName = ((StringAttributeValuePair)attr).getValue();
	            
	            cluster = m_SArrayInfo.getClusterInfoFor(hostGroupName);
	            // An unknown group name stops the command before the facade is called; the message
	            // carries the name and the script line.
	            if(cluster == null) 
	            {
	                m_TwoArguments[0] = hostGroupName;
	                m_TwoArguments[1] = new Integer(m_Parser.getLine());
	                m_ErrorString = 
	                    MessageFormat.format(Resource.getString(
	                        "SE_INVALID_PARAMETER_CREATE_HOST_HOSTGROUP"),
	                        m_TwoArguments);
	                m_ExecutorUtils.handleError(2,
						   		m_ErrorString, null);
	             	
	                return;
	            }
	            
	            break;
	            
	        // Any other attribute type aborts the whole command, even if a host name was already
	        // collected.
	        default:
	            // This shouldn't happen.  But...
	            
	            m_OneArgument[0] = new Integer(m_Parser.getLine());
	            m_ErrorString = 
	                MessageFormat.format(Resource.getString(
	                    "SE_INVALID_PARAMETER_CREATING_HOST"),
	                    m_OneArgument);
	            m_ExecutorUtils.handleError(4,
					   	m_ErrorString, null);
	            
	            return;
	        }
        }
        
        // The host name is required. The group is optional, so cluster stays null when no group
        // attribute was given.
        if( hostName == null )
        {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = 
                MessageFormat.format(Resource.getString(
                    "SE_INVALID_PARAMETER_CREATE_HOST_HOSTNAME"),
                    m_OneArgument);
            m_ExecutorUtils.handleError(2,
					   	m_ErrorString, null);
                 
            return;
        }

        Trace.println(15, "CommandExecutor.createHost(attrList: " +
            "userLabel="+hostName+", hostGroupName="+hostGroupName+")");

        try 
        {
            Trace.println(15, "Sending createHost command to the StorageArray.");
            // cluster is null here when no host group was named.
            m_Facade.createHost(hostName, cluster);
        } 
        catch(ManagementOperationFailedException moe ) 
        {
            m_ThreeArguments[0] = hostName;
            // A missing group appears in the message as the localized undefined-parameter text
            // rather than the word null.
            if (hostGroupName == null) {
            	m_ThreeArguments[1] = Resource.getString("SE_UNDEFINED_PARAMETER");
            } else {
            	m_ThreeArguments[1] = hostGroupName;
            }
            m_ThreeArguments[2] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString(
                "SE_ERROR_CREATING_HOST"), m_ThreeArguments);
            m_ExecutorUtils.handleError(2,
					   	m_ErrorString, moe);
         
        }
    }
    
    void deleteHost(String user_label) throws ScriptException 
    {
        HostInfo info = null;
        
        Trace.println(15, "CommandExecutor.deleteHost(), " +
            "hostName=" + user_label);

        m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
        m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
        
        // Looks the host up by user label in the refreshed info. An unknown label is reported
        // without calling the facade.
        info = m_SArrayInfo.getHostInfoFor(user_label);
        
        if(info == null) {
            m_TwoArguments[0] = user_label;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString(
                "SE_INVALID_PARAMETER_DELETE_HOST"), m_TwoArguments);
            m_ExecutorUtils.handleError(2,
					   	m_ErrorString, null);
         
            return;
        }
        
        try { 
            Trace.println(15, "Sending deleteHost(host=" +
                info + ") command to the StorageArray.");
            m_Facade.deleteHost(info);
        }
        catch(ManagementOperationFailedException moe ) {
            m_TwoArguments[0] = user_label;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString(
                "SE_ERROR_DELETING_HOST"), m_TwoArguments);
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

}
