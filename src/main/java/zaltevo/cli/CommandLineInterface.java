/*
 * Runs a command-line tool that either executes a script of commands against one storage array, or
 * lists and edits the devices and alert destinations kept in notification configuration files.
 * main creates one instance and calls performOpp, which parses the arguments into instance fields,
 * validates how they combine, optionally turns on tracing, and then runs the single mode chosen by
 * those flags. exitApp prints the message for the resulting code and ends the process with it. For
 * a script, the array is found either through the configuration files or by discovering
 * controllers at up to two addresses, reading each array's SA data, choosing one array by label or
 * world wide name, and loading the management class that array names. Details of a failure reach
 * exitApp through fields such as m_MessageArgs, m_SAName and m_SAData, not through return values.
 */
package zaltevo.cli;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.dmv.scriptframe.Resource;
import zaltevo.dmv.util.FeatureOption;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.trace.Trace;
import zaltevo.trace.TraceComponent;
import zaltevo.trace.TraceConfiguration;
import zaltevo.trace.TraceConstants;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.AccessibleController;
import zaltevo.v0840api09.symbol.ControllerDescriptor;
import zaltevo.v0840api09.symbol.DiscoveryResponse;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.SAData;
import zaltevo.v0840api09.symbol.SYMbolAPIClientV1;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One instance serves a whole run. parseArgs fills the fields, validateArgs checks how they
 * combine, and the mode methods and exitApp read them afterwards. Whatever a failing step leaves
 * in a field is what the exit message shows.
 */
public class CommandLineInterface
{ 
	// error codes returned to calling process
	private static final int SUCCESSFUL = 0;
	/**
	 * Codes 1 through 26 are the exit values exitApp hands to System.exit. convertToExitValue maps
	 * CLIException types onto a subset of them.
	 */
	private static final int INVALID_USAGE = 1;
	private static final int SCRIPT_FILE_DOES_NOT_EXIST = 2;
	private static final int ERROR_OPENING_OUTPUT_FILE = 3;
	private static final int NO_STORAGE_ARRAY_AT_ADDRESS = 4;
	private static final int ADDRESSES_SPECIFY_DIFFERENT_ARRAYS = 5;
	private static final int NO_SANAME_FOR_HOST_AGENT_CONNECT = 6;
	private static final int SANAME_NOT_AT_ADDRESS = 7;
	private static final int SANAME_NOT_UNIQUE = 8;
	private static final int SANAME_NOT_IN_CONFIG_FILES = 9;
	private static final int NO_MANAGEMENT_CLASS_FOR_SA = 10;
	private static final int NO_SA_IN_CONFIG_FILE_FOUND = 11;
	private static final int INTERNAL_ERROR = 12;
	private static final int INVALID_SCRIPT_SYNTAX = 13;
	private static final int UNABLE_TO_COMMUNICATE = 14;
	private static final int DUPLICATE_ARGUMENT = 15;
	private static final int EXECUTION_ERROR = 16;
	private static final int NO_HOST_AT_ADDRESS = 17;
	private static final int WWNAME_NOT_IN_CONFIG_FILES = 18;
	private static final int WWNAME_NOT_AT_ADDRESS = 19;
	private static final int UNKNOWN_IP = 20;
	private static final int PM_CONFIG_FILE_CORRUPTED = 21;
	private static final int UNABLE_TO_COMMUNICATE_TO_PM = 22;
	private static final int UNEXIST_ALERT = 23;
	private static final int WRONG_ORGANIZER_NODE = 24;
	private static final int CMD_NOT_AVAILABLE = 25;
	private static final int CLUSTER_NAME_NOT_IN_CONFIG_FILES = 26;

	// error codes used only within CLI
	private static final int INVALID_TRACE_USAGE = 1000;
	/**
	 * These two trace codes never leave the process. exitApp prints their messages and then
	 * replaces them with INVALID_USAGE before exiting.
	 */
	private static final int INVALID_TRACE_FILE_USAGE = 1001;

	// other
	private static final String BLANK_STRING = "";
	/**
	 * parseArgs puts this in front of text given with the command argument, so inline commands run
	 * with stop-on-error set before the user's first statement.
	 */
	private static final String STOP_ON_ERROR = "on error stop;";
	/**
	 * If the argument after the world wide name option starts with this character, that option
	 * becomes the display flag instead of taking a value.
	 */
	private static final char COMMAND_PRECEEDING_CHAR = '-';
	/**
	 * Separates several trace component numbers inside the single argument that follows the trace
	 * option, as in 3:12.
	 */
	private static final String DELIMITER = ":";
	private static final int MAX_ADDRESSES = 2;

	// flags
	private boolean m_CheckSyntax;
	private boolean m_DisplayDevices;
	private boolean m_DisplayIPs;
	private boolean m_DisplayAlertSettings;
	private boolean m_DisplayWorldWideName;
	private boolean m_DisplayHelp;
	private boolean m_EnableTracing;
	private boolean m_DisplayTraceConstants;
	private boolean m_EnableTraceOutputFile;

	// components used in running script
	private BufferedReader m_InputBuffer;
	private BufferedWriter m_OutputBuffer;
	private File m_OutputFile;
	private File m_ScriptFile;
	private String m_Password;
	private String m_SAName;
	private String m_WWName;
	private String m_Commands;
	/**
	 * Holds every address or host name from the command line, resolved while parsing. Its size
	 * decides between discovery (addresses given) and the configuration files (none given).
	 */
	private Vector m_IPAddresses;
	/**
	 * Holds only the addresses that answered discovery. It is appended in step with the list of
	 * responses, so each response and its address share an index.
	 */
	private Vector m_ValidIPAddresses;
	private boolean m_AddingDevices ;
	private String m_MailServerAddress;
	private String m_FromAddress;
	private String m_ToAddress;
	private String m_HostName;
	private String m_OrgNodeName;
	private String m_ClusterName;
	private boolean m_Add;
	private boolean m_Delete;
	private String m_SnmpCommunityName;
	private String m_TrapIpAddress;
	private boolean m_DisplayArrayStatus;

	// components to display devices in config file
	private ConfigurationFiles m_ConfigurationFiles;

	// components used in connecting to storage array
	private DeviceCoupler m_DeviceCoupler;
	private SAData m_SAData;

   // components used in executing script
   private ScriptEngineControl m_ScriptEngine;

	// components used in displaying messages upon exit of application
	private Object[] m_MessageArgs;
	/**
	 * getUniqueSAs writes this together with m_WorldWideNames: one label per distinct array, in
	 * the same order as the world wide names.
	 */
	private String[] m_StorageArrayNames;
	private String[] m_WorldWideNames;

	// Trace components 
	private String m_TraceString = null;
	private String m_TraceOutputFile = null;

	//force DM components
    private String m_DevelopmentModeProperty = SalsaResource.getString("FORCE_PROPERTY");
    private static String m_ForcedDeviceManager = "zaltevo.v0840api09.Manager";
	
	/**
	 * Default constructor. Sets default values for flags, and initializes
	 * vector for IP addresses.
	 */
	public CommandLineInterface()
	{
		// set default values for flags
		m_CheckSyntax = true;
		m_DisplayDevices = false;
		m_DisplayIPs = false;
		m_DisplayHelp = false;
		m_EnableTracing = false;
		m_DisplayTraceConstants = false;
		m_EnableTraceOutputFile = false;

		// Both vectors start empty, so parseArgs can append to them and validateArgs can test
		// their sizes without null checks.
		m_IPAddresses = new Vector();
		m_ValidIPAddresses = new Vector();
		m_DisplayAlertSettings = false;
		m_DisplayWorldWideName = false;
		m_DisplayArrayStatus = false;

	} 

	/**
	 * Adds devices into the email and snmp notification files.
	 * The devices can be specified by IP address or host name.
	 */
	private int addDevicesToConfigFile()
	{
		int returnValue = SUCCESSFUL;

		try
		{
			m_ConfigurationFiles = new ConfigurationFiles();
			// With no addresses, the devices are discovered from the host name alone. Otherwise
			// every given address is passed to discovery.
			if( m_IPAddresses.size() < 1 )
		 	{
				m_ConfigurationFiles.discoverDevices( m_HostName );
			}
			else
			{
				m_ConfigurationFiles.discoverDevices( m_IPAddresses, true );
			}
		}
		catch( Exception e )
		{
			// Any failure, whatever its cause, prints its message and is reported as no storage
			// array at the address.
			System.out.println( e.getMessage() );
			returnValue = NO_STORAGE_ARRAY_AT_ADDRESS;
		}

		return returnValue;
	}

	/**
	 * Adds or deletes a specified node in the email and snmp notification files.
	 * The node can be specified by IP address, host name or SA name.
	 */
	private int addOrDeleteNodeInConfigFile()
	{
		int returnValue = SUCCESSFUL;

		try
		{
			m_ConfigurationFiles = new ConfigurationFiles();
			// An empty or missing email destination means the request is about an SNMP trap.
			// validateArgs lets add or delete through only with an email address or a trap
			// community.
			if ( ( m_ToAddress == null ) || ( m_ToAddress.length() == 0 ) )
			{
				// Without an organizer node or cluster, the change targets one node chosen by
				// address, SA name, host name or world wide name; with either of them, the group
				// form is used. m_Add false means delete, because validateArgs requires one of the
				// two.
				if ( ( m_OrgNodeName == null ) && ( m_ClusterName == null ) )
				{
					m_ConfigurationFiles.modifySnmpTraps( m_Add, m_SnmpCommunityName, m_TrapIpAddress,
						m_IPAddresses, m_SAName, m_HostName, m_WWName );
				}
				else
				{
					m_ConfigurationFiles.modifyGroupSnmpTraps( m_Add, m_SnmpCommunityName, m_TrapIpAddress,
						m_OrgNodeName, m_ClusterName );
				}
			}
			else
			{
				if ( ( m_OrgNodeName == null ) && ( m_ClusterName == null ) )
				{
					m_ConfigurationFiles.modifyEmailAlerts( m_Add, m_ToAddress,
						m_IPAddresses, m_SAName, m_HostName, m_WWName );
				}
				else
				{
					m_ConfigurationFiles.modifyGroupEmailAlerts( m_Add, m_ToAddress,
						m_OrgNodeName, m_ClusterName );
				}
			}
		}
		catch( CLIException exception )
		{
			// CLIException types that convertToExitValue does not list come back as
			// INTERNAL_ERROR.
			returnValue = convertToExitValue( exception );
		}
		catch( Exception e )
		{
			returnValue = INTERNAL_ERROR;
		}

		return returnValue;
	}
  
	/**
	 * Maps the type of a CLIException to the exit value of the application.
	 */
	private int convertToExitValue( CLIException exception )
	{
 		int exitValue;

		// Each known CLIException type maps to the exit code with the same meaning. The default
		// branch turns every other type into INTERNAL_ERROR.
		switch( exception.getType() )
		{
			case CLIException.NON_UNIQUE_SA_NAME_IN_CONFIG_FILE:
				exitValue = SANAME_NOT_UNIQUE;
				break;
			case CLIException.NO_SA_IN_CONFIG_FILE_FOUND:
				exitValue = NO_SA_IN_CONFIG_FILE_FOUND;
				break;
			case CLIException.SANAME_NOT_IN_CONFIG_FILES:
				exitValue = SANAME_NOT_IN_CONFIG_FILES;
				break;
			case CLIException.UNABLE_TO_COMMUNICATE:
				exitValue = UNABLE_TO_COMMUNICATE;
				break;
			case CLIException.WWNAME_NOT_IN_CONFIG_FILES:
				exitValue = WWNAME_NOT_IN_CONFIG_FILES;
				break;
			case CLIException.WWNAME_NOT_AT_ADDRESS:
				exitValue = WWNAME_NOT_AT_ADDRESS;
				break;
			case CLIException.SANAME_NOT_AT_ADDRESS:
				exitValue = SANAME_NOT_AT_ADDRESS;
				break;
			case CLIException.ADDRESSES_SPECIFY_DIFFERENT_ARRAYS:
				exitValue = ADDRESSES_SPECIFY_DIFFERENT_ARRAYS;
				break;
			case CLIException.NO_HOST_AT_ADDRESS:
				exitValue = NO_HOST_AT_ADDRESS;
				break;
			case CLIException.NO_SANAME_FOR_HOST_AGENT_CONNECT:
				exitValue = NO_SANAME_FOR_HOST_AGENT_CONNECT;
				break;
			case CLIException.UNKNOWN_IP:
				exitValue = UNKNOWN_IP;
				break;
			case CLIException.UNEXIST_ALERT_DESTINATION:
				exitValue = UNEXIST_ALERT;
				break;
			case CLIException.WRONG_ORGANIZER_NODE_NAME:
				exitValue = WRONG_ORGANIZER_NODE;
				break;
			case CLIException.COMMAND_NOT_AVAILABLE:
				exitValue = CMD_NOT_AVAILABLE;
				break;
         case CLIException.CLUSTER_NOT_IN_CONFIG_FILES:
            exitValue = CLUSTER_NAME_NOT_IN_CONFIG_FILES;
            break;
			default:
				exitValue = INTERNAL_ERROR;
				break;
		}

		return exitValue;	
	}

	/**
	 * Displays the names of the storage arrays discovered at the specified
	 * addresses.
	 */
	private void displayDevices()
	{
		// m_StorageArrayNames is set only once discovery reaches getUniqueSAs, so on other paths
		// nothing is printed.
		if( m_StorageArrayNames != null )
		{
			System.out.println( CLIResource.getString( "DISPLAY_DEVICES_HEADER" ) );
			for( int i = 0; i < m_StorageArrayNames.length; i++ )
			{
				System.out.println( "\t" + m_StorageArrayNames[i] );
			}
		}
	}

	/**
	 * Displays devices present in the email and snmp notification files.
	 */
	private int displayDevicesInConfigFile()
	{
		int returnValue = SUCCESSFUL;

		try
		{
			m_ConfigurationFiles = new ConfigurationFiles();
         // The show argument switches from listing devices to listing their alert settings. The
         // IP, world wide name and array status flags shape both listings.
         if ( m_DisplayAlertSettings )
         {
			   m_ConfigurationFiles.displayAlerts( m_DisplayIPs, m_DisplayWorldWideName, m_DisplayArrayStatus );
         }
         else
         {
            m_ConfigurationFiles.displayDevices( m_DisplayIPs, m_DisplayWorldWideName, m_DisplayArrayStatus );
         }
         System.out.println();
		}
		catch( CLIException e )
		{
			// Every CLIException here, whatever its type, is reported as no storage array in the
			// configuration file. exitApp then prints the listing variant of that message, because
			// m_DisplayDevices is set.
			returnValue = NO_SA_IN_CONFIG_FILE_FOUND;
		}
		catch( Exception e )
		{
			returnValue = INTERNAL_ERROR;
		}

		return returnValue;
	}

	/**
	 * Displays the world wide name(s) of arrays discovered.
	 */
	private void displayWWNames()
	{
		// getUniqueSAs fills m_WorldWideNames, so this prints nothing unless discovery reached
		// that step.
		if( m_WorldWideNames != null )
		{
			System.out.println( CLIResource.getString( "DISPLAY_WWNAMES_HEADER" ) );
			for( int i = 0; i < m_WorldWideNames.length; i++ )
			{
				System.out.println( "\t" + m_WorldWideNames[i] );
			}
		}
	}

   /** 
    * Enables tracing based on current settings passed in as an argument.
    */
	private int enableTracing()
	{
		// A one-element array, reused for each enableComponents call so that components are
		// switched on one at a time.
		int[] traceNumbers = new int[1];
		int traceNumber;
		TraceComponent[] traceComponents;
		String traceConstant;
		StringTokenizer traceTokens;
        TraceConfiguration traceConfig;

		traceComponents = TraceConstants.TRACE_COMPONENTS;
		// The trace file is checked first. If the trace file option has no name after it,
		// m_TraceOutputFile is null and the call fails here.
		if ( ( m_EnableTraceOutputFile ) && ( ( m_TraceOutputFile == null ) ||
			( m_TraceOutputFile.length() == 0 ) ))
		{
			return INVALID_TRACE_FILE_USAGE;
		}

		if ( m_EnableTraceOutputFile )
		{
			try
			{
                // Starting from the current settings keeps them, while global tracing is turned on
                // and output is sent to the named file.
                traceConfig = Trace.getTrace().getCurrentSettings();
			    traceConfig.setGlobalTracing( true );
			    traceConfig.setTraceFile( m_TraceOutputFile);
			    Trace.getTrace().setTraceConfiguration( traceConfig );
				System.out.println( "Sending trace output to file: " + m_TraceOutputFile );

			}
			catch ( IOException ioe )
			{
				return INVALID_TRACE_FILE_USAGE;
			}
		}

		// A trace constant is still required when only a trace file was given. The trace option
		// with nothing after it also ends here, and its exit message lists the valid constants.
		if ( ( m_TraceString == null ) || ( m_TraceString.length() == 0 ) )
		{
			return INVALID_TRACE_USAGE;
		}

		// For example, "3:12" gives the tokens 3 and 12. Each must parse as an integer within the
		// bounds of TRACE_COMPONENTS, or the whole call fails; components enabled before the bad
		// token stay on.
		traceTokens = new StringTokenizer( m_TraceString, DELIMITER );

		
		while ( traceTokens.hasMoreTokens() )
		{			
			traceConstant = traceTokens.nextToken();

			try
			{
				traceNumber = Integer.parseInt( traceConstant );
			}
			catch ( NumberFormatException nfe )
			{
				return INVALID_TRACE_USAGE;
			}

			if (( traceNumber < 0 ) || ( traceNumber >= traceComponents.length ))
			{
				return INVALID_TRACE_USAGE;
			}

             traceNumbers[0] = traceNumber;

             try
             {
                     // Each component is enabled and announced before the next token is read.
                     Trace.getTrace().enableComponents( traceNumbers, null );
                     printTraceConstantEnabled( traceNumber );
             }
             catch(Exception exp)
             {
                     return INTERNAL_ERROR;
             }
		}

		try
		{
                //Enable trace component 79 by default
                traceNumbers[0] = 79;
                // Runs only after every token in the user's list has been accepted, so it is
                // skipped whenever a token was rejected.
                Trace.getTrace().enableComponents(traceNumbers, null);
                printTraceConstantEnabled( traceNumbers[0] );
		}
        catch(Exception exp)
        {
               return INTERNAL_ERROR;
        }
        

		return SUCCESSFUL;
	}

	/**
	 * Upon completion of the execution of the CLI, this method displays a
	 * message to the user as to how everything went, and returns the
	 * appropriate exit value to the calling process.
	 */
	private void exitApp( int exitValue )
	{
		// Prints the message for the code, using fields left by the failing step. For any nonzero
		// code it then prints a general failure line, and in every case it ends the process with
		// System.exit.
		switch( exitValue )
		{
			case SUCCESSFUL:
				System.out.println( CLIResource.getString( "SUCCESSFUL_MESSAGE" ) );
				break;
			case UNKNOWN_IP:
				Object[] messageArgs = new Object[1];
				// UNKNOWN_IP prints its message with an empty argument, because no address is
				// stored for this code.
				messageArgs[0] = BLANK_STRING;
				System.out.println( MessageFormat.format(
					CLIResource.getString( "UNKNOWN_IP_MESSAGE" ), messageArgs ) );
				break;
			case SCRIPT_FILE_DOES_NOT_EXIST:
				messageArgs = new Object[1];
				messageArgs[0] = m_ScriptFile;
				System.out.println( MessageFormat.format( CLIResource.getString( 
					"SCRIPT_FILE_NOT_FOUND" ), messageArgs ) );
				break;
			case NO_STORAGE_ARRAY_AT_ADDRESS:
				// m_MessageArgs holds the host name of the last address that failed discovery, if
				// one did. Otherwise the generic message without an address is used.
				if( m_MessageArgs != null )
					System.out.println( MessageFormat.format(
						CLIResource.getString( "CONNECTION_FAILED_MESSAGE_IP" ), m_MessageArgs ) );
				else
					System.out.println( CLIResource.getString( "CONNECTION_FAILED_MESSAGE_NO_IP" ) );
				break;		
			case ERROR_OPENING_OUTPUT_FILE:
				messageArgs = new Object[1];
				messageArgs[0] = m_OutputFile;
				System.out.println( MessageFormat.format( CLIResource.getString( 
					"CANT_OPEN_OUTPUT_FILE" ), messageArgs ) );
				break;
			case CMD_NOT_AVAILABLE:
				System.out.println( CLIResource.getString( "COMMAND_NOT_AVAILABLE_DISPLAY" ) );
				break;
			case CLUSTER_NAME_NOT_IN_CONFIG_FILES:
				messageArgs = new Object[1];
				messageArgs[0] = m_ClusterName;
				System.out.println( MessageFormat.format( CLIResource.getString(
					"CLUSTER_NOT_IN_CONFIG_FILES_DISPLAY" ), messageArgs ));
				break;
			case NO_HOST_AT_ADDRESS:
				messageArgs = new Object[1];
				messageArgs[0] = m_HostName;
				System.out.println( MessageFormat.format( CLIResource.getString( 
					"HOST_NAME_NOT_AT_ADDRESS" ), messageArgs ) );
				break;
			case NO_SA_IN_CONFIG_FILE_FOUND:
				// m_DisplayDevices chooses the wording for a failed listing rather than a failed
				// lookup.
				if ( m_DisplayDevices )
				{
					System.out.println( CLIResource.getString( "NO_SAS_IN_CONFIG_FILE_DISPLAY" ) );
				}
				else
				{
					System.out.println( CLIResource.getString( "NO_SAS_IN_CONFIG_FILE" ) );
				}
				break;
			case UNEXIST_ALERT:
				System.out.println( CLIResource.getString( "UNEXIST_ALERT_DESTINATION" ) );
				break;
			case WRONG_ORGANIZER_NODE:
				System.out.println( CLIResource.getString( "WRONG_ORGANIZER_NODE_NAME_DISPLAY" ) );
				break;
			case PM_CONFIG_FILE_CORRUPTED:
				System.out.println( CLIResource.getString( "PM_CONFIG_FILE_CORRUPTED_MESSAGE" ) );
				break;
			case UNABLE_TO_COMMUNICATE_TO_PM:
				System.out.println( CLIResource.getString( "UNABLE_TO_COMMUNICATE_TO_PM_MESSAGE" ) );
				break;
			case SANAME_NOT_UNIQUE:
				messageArgs = new Object[1];
				// A blank SA name stands for an unnamed array and is shown with the same
				// placeholder name used elsewhere for unlabeled arrays.
				if ( m_SAName.equals( BLANK_STRING ) )
				{
					messageArgs[0] = SalsaResource.getString( "NODE_UNNAMED_NAME" );
				}
				else
				{
					messageArgs[0] = m_SAName;
				}
				// A configuration files object exists only when the name was looked up in those
				// files, so the devices there are listed. Otherwise the names found by discovery
				// are listed.
				if( m_ConfigurationFiles != null )
				{
					System.out.println( MessageFormat.format(
						CLIResource.getString( "NON_UNIQUE_SA_NAME_IN_CONFIG_FILES" ), messageArgs ) );
					try
					{
						// Failures while listing are ignored, so the exit code and message already
						// decided stay as they are.
						m_ConfigurationFiles.displayDevices( false, false, false );
					}
					catch( Exception e )
					{
					}
				}
				else
				{
					System.out.println( MessageFormat.format(
						CLIResource.getString( "NON_UNIQUE_SA_NAME_AT_ADDRESS" ), messageArgs ) );
	
					displayDevices();
				}
				System.out.println();
				break;
			case WWNAME_NOT_IN_CONFIG_FILES:
				messageArgs = new Object[1];
				messageArgs[0] = m_WWName;
				System.out.println( MessageFormat.format(
					CLIResource.getString( "WWNAME_NOT_IN_CONFIG_FILES" ), messageArgs ) );
				break;
			case SANAME_NOT_IN_CONFIG_FILES:
				messageArgs = new Object[1];
				if ( m_SAName.equals( BLANK_STRING ) )
				{
					messageArgs[0] = SalsaResource.getString( "NODE_UNNAMED_NAME" );
				}
				else
				{
					messageArgs[0] = m_SAName;
				}
				System.out.println( MessageFormat.format(
					CLIResource.getString( "SANAME_NOT_IN_CONFIG_FILES" ), messageArgs ) );
				break;
			case WWNAME_NOT_AT_ADDRESS:
				messageArgs = new Object[1];
				messageArgs[0] = m_WWName;
				System.out.println( MessageFormat.format(
					CLIResource.getString( "WW_NAME_NOT_AT_ADDRESS" ), messageArgs ) );
				displayWWNames();
				System.out.println();
				break;
			case SANAME_NOT_AT_ADDRESS:
				messageArgs = new Object[1];
				if ( m_SAName.equals( BLANK_STRING ) )
				{
					messageArgs[0] = SalsaResource.getString( "NODE_UNNAMED_NAME" );
				}
				else
				{
					messageArgs[0] = m_SAName;
				}
				System.out.println( MessageFormat.format(
					CLIResource.getString( "SA_NAME_NOT_AT_ADDRESS" ), messageArgs ) );
	
				displayDevices();
				System.out.println();
				break;
			case ADDRESSES_SPECIFY_DIFFERENT_ARRAYS:
				System.out.println( CLIResource.getString( "IP_ADDRESSES_OF_DIFFERENT_ARRAYS" ) );
				break;
			case NO_SANAME_FOR_HOST_AGENT_CONNECT:
				System.out.println( CLIResource.getString( "NO_SA_NAME_SPECIFIED" ) );

				displayDevices();
				System.out.println();
				break;			
			case INVALID_SCRIPT_SYNTAX:
				// m_MessageArgs[0] holds the message of the script exception that reported the
				// syntax error.
				System.out.println( m_MessageArgs[0] );
				break;
			case NO_MANAGEMENT_CLASS_FOR_SA:
				// The message names the version, the array label, the firmware and application
				// versions formatted by toVersionString, and the management class that could not
				// be loaded. All of these come from the m_SAData stored when Class.forName failed.
				messageArgs = new Object[5];
				messageArgs[0] = VersionStamp.getVersion();
				messageArgs[1] = UnicodeTranslator.getString( m_SAData.getStorageArrayLabel().getValue() );
				messageArgs[2] = toVersionString( m_SAData.getFwVersion() );
				messageArgs[3] = toVersionString( m_SAData.getAppVersion() );
				messageArgs[4] = m_SAData.getManagementClassName();

				System.out.println( MessageFormat.format( 
				InternalResource.getString( "MANAGEMENT_CLASS_NOT_FOUND" ), messageArgs) );
				System.out.println();
				break;
			case EXECUTION_ERROR:
				System.out.println( Resource.getString( "SE_EXECUTING_SCRIPT_HALTED" ) );
				break;
			case DUPLICATE_ARGUMENT:
				System.out.println( MessageFormat.format(
					CLIResource.getString( "DUPLICATE_ARGUMENT_MESSAGE" ), m_MessageArgs ) );
				printUsage();
				break;
			case UNABLE_TO_COMMUNICATE:
				messageArgs = new Object[1];

				// On this failure, loadDeviceCoupler puts the array label into m_SAName. The name
				// shown is therefore the array's own, even when the user chose it by world wide
				// name.
				if ( ( m_SAName != null ) && ( ! m_SAName.equals( BLANK_STRING ) ) )
				{	
					messageArgs[0] = m_SAName;
				}
				else
				{
					messageArgs[0] = SalsaResource.getString( "NODE_UNNAMED_NAME" );
				}
				System.out.println( MessageFormat.format(
					InternalResource.getString( "CLASS_INSTANTIATION_EXCEPTION" ), messageArgs ) );
				System.out.println();
				break;
			case INVALID_USAGE:
				// Only an UnknownHostException during parsing stores message arguments before
				// INVALID_USAGE, so a set value means an address could not be resolved.
				if( m_MessageArgs != null )
				{
					System.out.println( MessageFormat.format(
						CLIResource.getString( "UNKNOWN_IP_MESSAGE" ), m_MessageArgs ) );
				}
				else
				{
					System.out.println( CLIResource.getString( "INVALID_USAGE_MESSAGE" ) );
				}
				printUsage();
				break;
			case INVALID_TRACE_USAGE:
				System.out.println( "Invalid trace constant following " + 
					CLIResource.getString( "TRACE_ARG" )
					+ " or no trace constant specified" );
				System.out.println( "\nValid trace constants are:" );
				printTraceConstants();
				// Rewritten here so that both the failure check and the exit call below use
				// INVALID_USAGE.
				exitValue = INVALID_USAGE;
				break;
			case INVALID_TRACE_FILE_USAGE:
				System.out.println( "Invalid trace file name following  " +
					CLIResource.getString( "TRACE_FILE_ARG" ) );
				exitValue = INVALID_USAGE;
				break;
			default:
				messageArgs = new Object[1];
				// Any code without its own case, INTERNAL_ERROR included, is shown by number
				// inside the internal error message.
				messageArgs[0] = new Integer( exitValue );
				System.out.println( MessageFormat.format( CLIResource.getString(
					"INTERNAL_ERROR_MESSAGE" ), messageArgs ) );
				break;
		}

		if( exitValue != SUCCESSFUL )
		{
			System.out.println( CLIResource.getString( "FAILURE_MESSAGE" ) );
		}

		// The process exits here for every code, success included, so main never returns normally.
		System.exit( exitValue );
	}

	/**
	 * Builds the link paths to the given SA from the controllers found in
	 * the discovery responses.
	 */
	private SALinkPathImpl[] getSAPaths(DiscoveryResponse[] responses, SAData saData)
	{
		// Builds one path for every controller, in every response, whose array world wide name
		// equals the chosen array's. When two addresses reach the same array, the paths from both
		// are kept.
		Vector tempPaths = new Vector();
		InetAddress currentIP;
		AccessibleController[] controllers;
		ControllerDescriptor descriptor;

		for( int i = 0; i < responses.length; i++ )
		{
			controllers = responses[i].getControllers();
			// responses[i] came from the address at the same index of m_ValidIPAddresses, because
			// loadDeviceCoupler grows the two lists together.
			currentIP = (InetAddress)m_ValidIPAddresses.elementAt( i );
			
			for( int j = 0; j < controllers.length; j++ )
			{
				if( SamUtilities.areByteArraysEqual( controllers[j].getSaId().getWorldWideName(),
					saData.getSaId().getWorldWideName() ) )
				{			
					descriptor = new ControllerDescriptor();
					descriptor.setControllerRef( controllers[j].getThisController() );
					descriptor.setSaId( saData.getSaId() );

					// Each path records the address, its host name, a descriptor holding the
					// controller and the chosen array's id, and whether the response came through
					// an agent.
					tempPaths.addElement( new SALinkPathImpl( currentIP, currentIP.getHostName(),
						descriptor, 0, responses[i].getResponseFromAgent() ) );
				}
			}
		}

		SALinkPathImpl[] returnPaths = new SALinkPathImpl[tempPaths.size()];
		tempPaths.copyInto( returnPaths );

		return returnPaths;	
	}

	private String[] getUniqueSAs( Vector saDataVector )
	{
		// Returns one label per distinct world wide name, in the order first seen, and fills
		// m_WorldWideNames with the matching hex names. A null vector returns an empty array and
		// leaves m_WorldWideNames as it was.
		int j;
		Vector saLabels = new Vector();
		Vector wwLabels = new Vector();
		String currentName;
		String wwName;
	
		j = 0;

		if( saDataVector == null )
		{
			return new String[0];
		}

		// An element is new when the inner loop checks every earlier element without a match,
		// which leaves j equal to i. For i zero, j is already zero, so the first element is always
		// kept. With world wide names A, B, A, only indices 0 and 1 are kept, because at index 2
		// the loop stops at j 0.
		for( int i = 0; i < saDataVector.size(); i++ )
		{		
			if( i != 0 )
			{
				for( j = 0; j < i; j++ )
				{
					if( SamUtilities.areByteArraysEqual( ((SAData)saDataVector.elementAt(j)).getSaId().getWorldWideName(), 
						((SAData)saDataVector.elementAt(i)).getSaId().getWorldWideName()) )
					{
						break;
					}
				}
			}

			if( j == i )
			{	
				currentName = UnicodeTranslator.getString( ((SAData)saDataVector.elementAt(i)).getStorageArrayLabel().getValue() );
				wwName = SnmpString.getHexString( ((SAData)saDataVector.elementAt(i)).getSaId().getWorldWideName() );
			
				// An empty label is replaced by the unnamed placeholder, so unlabeled arrays can
				// still be chosen by SA name and checked by verifyName.
				if ( currentName.equals( BLANK_STRING ) )
				{
					currentName = SalsaResource.getString( "NODE_UNNAMED_NAME" );
				}

				// Labels are not made unique here. Two arrays with the same label both appear, and
				// verifyName reports that as a name that is not unique.
				saLabels.addElement( currentName );
				wwLabels.addElement( wwName );
			}
		}

		m_WorldWideNames = new String[ wwLabels.size() ];
		String[] returnStrings = new String[ saLabels.size() ];

		if( saLabels.size() != 0 )
		{
			saLabels.copyInto( returnStrings );
			wwLabels.copyInto( m_WorldWideNames );
		}

		return returnStrings;
	}

	private void initInputFile() throws FileNotFoundException
	{
		// Inline commands take priority over a script file; with neither, the script is read from
		// standard input. A missing script file throws FileNotFoundException, and performScript
		// reports that as SCRIPT_FILE_DOES_NOT_EXIST because m_InputBuffer is still null.
		if( m_Commands != null )
		{
			m_InputBuffer = new BufferedReader( new StringReader( m_Commands ) );
		}
		else if( m_ScriptFile != null )
		{
			m_InputBuffer = new BufferedReader( new FileReader( m_ScriptFile ) );
		}
		else
		{
			m_InputBuffer = new BufferedReader( new InputStreamReader( System.in ) );
			// Standard input cannot be reopened for the second pass that follows a syntax check,
			// so the syntax check is turned off.
			m_CheckSyntax = false;
		}
	}

	private void initOutputFile() throws IOException
	{
		// Without an output file, output goes to standard output through an auto-flushing
		// PrintWriter. With a file, FileWriter replaces any existing content, and if the file
		// cannot be opened the IOException becomes ERROR_OPENING_OUTPUT_FILE in performScript.
		if( m_OutputFile == null )
		{
			m_OutputBuffer = new BufferedWriter( new PrintWriter( System.out, true ) );
		}
		else
		{
			m_OutputBuffer = new BufferedWriter( new FileWriter( m_OutputFile ) );
		}
	}

	/**
	 * Discovers the storage arrays at the specified addresses, binding to each
	 * controller to read its SA data, selects the array by SA name or world wide
	 * name, and loads the device coupler for that array.
	 */	
	private int loadDeviceCoupler()
	{
		// Works in four stages. It discovers and binds at each address to collect SA data, reduces
		// that to distinct arrays and checks that two addresses agree, chooses the array by SA
		// name, by world wide name or as the only one, and finally builds its paths and loads its
		// management class. The first stage that fails sets the return code, and later stages are
		// skipped.
		int loadCouplerReturnValue = SUCCESSFUL;
		SYMbolAPIClientV1 client;
		AccessibleController[] controllers;
		Vector saDataVector = new Vector();
		Vector discoveredControllers = new Vector();
		ControllerDescriptor descriptor;
		SAData saData = null;
		DiscoveryResponse[] responses;
		String currentName;
		String wwName;
		String saname;
		String couplerClassName;
		Class deviceCouplerClass;

		int numIPs = m_IPAddresses.size();

		// Result per address. An address whose discovery throws is marked
		// NO_STORAGE_ARRAY_AT_ADDRESS and contributes no SA data.
		int[] retval = new int[numIPs];
		int discoveredControllersCount = 0;

		// A restart discovers again; the addresses of an earlier run must not stay ahead of this
		// run's responses, which getSAPaths pairs with them by index.
		m_ValidIPAddresses.removeAllElements();
		
		for(int i = 0; i < numIPs; i++)
		{
			retval[i] = SUCCESSFUL;
			
			try
			{
				// Each address gets its own client on a fixed port. If discovery throws, the
				// address is skipped entirely, so neither a response nor a valid address is added
				// for it.
				client = new SYMbolAPIClientV1( (InetAddress)m_IPAddresses.elementAt( i ), 2463, true );

				discoveredControllers.addElement( client.discoverControllers() );
				discoveredControllersCount++;
				m_ValidIPAddresses.addElement( m_IPAddresses.elementAt( i ) );


				controllers = ((DiscoveryResponse)discoveredControllers.elementAt( discoveredControllersCount - 1 )).getControllers();
			}
			catch( Exception exception )
			{
				// The host name of the last failing address is kept for the connection-failed
				// message.
				m_MessageArgs = new Object[1];
				m_MessageArgs[0] = ((InetAddress)(m_IPAddresses.elementAt( i ))).getHostName();
				retval[i] = NO_STORAGE_ARRAY_AT_ADDRESS;
				continue;
			}

			// SA data is collected for every address, with one exception. For the second address,
			// once two responses exist, it is collected only when the response just before the
			// current one came through an agent.
			if ( ( i != 1 ) || ( discoveredControllersCount < 2 ) ||
				( ((DiscoveryResponse)discoveredControllers.elementAt( discoveredControllersCount - 2 ) ).getResponseFromAgent() ) )
			{
				// A response that did not come through an agent restarts the collection with a new
				// vector, dropping SA data gathered from earlier responses.
				if ( !( ((DiscoveryResponse)discoveredControllers.elementAt( discoveredControllersCount - 1 ) ).getResponseFromAgent() ) )
				{
					saDataVector = new Vector();
				}

				for( int j = 0; j < controllers.length; j++ )
				{	
					descriptor = new ControllerDescriptor();
					descriptor.setControllerRef( controllers[j].getThisController() );
					descriptor.setSaId( controllers[j].getSaId() );

					try
					{
						// Only controllers whose bind returns RETCODE_OK contribute SA data. A
						// bind that returns any other code is passed over without a message.
						if( client.bindToController( descriptor ).getValue() == ReturnCode.RETCODE_OK )
						{
							saDataVector.addElement( client.getSAData() );
						}
					}
					catch( Exception exception )
					{
						// When a bind throws and more controllers remain, discovery is repeated on
						// a new client for the same address and the controller list is replaced.
						// Responses and valid addresses stay in step, and the loop continues at
						// the next index of the new list.
						if( (j + 1) < controllers.length )
						{
							try
							{
								client = new SYMbolAPIClientV1( (InetAddress)m_IPAddresses.elementAt( i ), 2463, true );
								discoveredControllers.addElement( client.discoverControllers() );
								discoveredControllersCount++;
								m_ValidIPAddresses.addElement( m_IPAddresses.elementAt( i ) ); 

								controllers = ((DiscoveryResponse)discoveredControllers.elementAt( discoveredControllersCount - 1 )).getControllers();
							}
							catch( Exception ex )
							{	
								m_MessageArgs = new Object[1];
								m_MessageArgs[0] = ((InetAddress)(m_IPAddresses.elementAt( i ))).getHostName();
								retval[i] = NO_STORAGE_ARRAY_AT_ADDRESS;
							}
						}
					}
				}
			}
		}

		// Every stored response, repeated discoveries included, goes into the array passed to
		// specifySameStorageArray and getSAPaths.
		responses = new DiscoveryResponse[discoveredControllers.size()];
		discoveredControllers.copyInto( responses );	

		for( int n = 0; n < numIPs; n++ )
		{
			if( retval[n] == 0 )
			{
				loadCouplerReturnValue = SUCCESSFUL;
			}
		}	

		if( loadCouplerReturnValue == SUCCESSFUL )
		{
			// If no address gave SA data, the name list is empty and the result becomes
			// NO_STORAGE_ARRAY_AT_ADDRESS.
			m_StorageArrayNames = getUniqueSAs( saDataVector );

 			if( m_StorageArrayNames.length == 0 )
	 		{
				loadCouplerReturnValue = NO_STORAGE_ARRAY_AT_ADDRESS;
			}
			else if( (discoveredControllersCount == 2) && (!specifySameStorageArray( responses ) ) )
			{
				loadCouplerReturnValue = ADDRESSES_SPECIFY_DIFFERENT_ARRAYS;
			}
  		}

		// When several arrays sit behind the addresses, an SA name or world wide name is needed to
		// choose one. The discovered names are kept for the message that lists them.
		if( (loadCouplerReturnValue == SUCCESSFUL) && ( m_StorageArrayNames.length > 1 ) &&
			( m_SAName == null ) && ( m_WWName == null ) )
		{
			m_MessageArgs = new Object[1];
			m_MessageArgs[0] = m_StorageArrayNames;
			loadCouplerReturnValue = NO_SANAME_FOR_HOST_AGENT_CONNECT;
		}
		

		if( loadCouplerReturnValue == SUCCESSFUL )
		{
			if( m_SAName != null )
			{
				// verifyName first checks the name against the distinct labels, so the loop below
				// runs only when exactly one array matches it, ignoring case.
				loadCouplerReturnValue = verifyName( m_StorageArrayNames );
	
				if( loadCouplerReturnValue == SUCCESSFUL )
				{
					// The chosen entry is the first SA data whose label equals the requested name,
					// ignoring case, with a blank on either side read as the unnamed placeholder.
					for( int i = 0; i < saDataVector.size(); i++ )
					{
		 				if ( m_SAName.equals( BLANK_STRING ) )
						{
							saname = SalsaResource.getString( "NODE_UNNAMED_NAME" );
						}
						else
						{
							saname = m_SAName;
						}

						currentName = UnicodeTranslator.getString( 
							((SAData)saDataVector.elementAt(i)).getStorageArrayLabel().getValue() );
						if ( currentName.equals( BLANK_STRING ) )
						{
							currentName = SalsaResource.getString( "NODE_UNNAMED_NAME" );
						}

						if( saname.equalsIgnoreCase( currentName ) )
						{		
							saData = ((SAData)saDataVector.elementAt(i));
							break;
						}
					}
				}
			}
			else if( m_WWName != null )
			{
				String wwName2;

				wwName2 = m_WWName;
				// The result starts as not found and becomes success only when a hex world wide
				// name matches, ignoring case.
				loadCouplerReturnValue = WWNAME_NOT_AT_ADDRESS;

				for( int i = 0; i < saDataVector.size(); i++ )
				{
					wwName = SnmpString.getHexString(
						((SAData)saDataVector.elementAt(i)).getSaId().getWorldWideName());

					if( wwName2.equalsIgnoreCase( wwName ) )
					{
						saData = ((SAData)saDataVector.elementAt(i));
						loadCouplerReturnValue = SUCCESSFUL;
						break;
					} 
				} 
			}
			else
			{
				// Reached only when exactly one distinct array was found, because several arrays
				// without an SA name or world wide name were rejected above.
				saData = (SAData)saDataVector.elementAt( 0 );
			}
		}

		if( loadCouplerReturnValue == SUCCESSFUL )
		{
			SALinkPathImpl[] pathsToSA = getSAPaths( responses, saData );
			
			couplerClassName = saData.getManagementClassName();
			if ( System.getProperty( m_DevelopmentModeProperty ) != null )
			{	
				couplerClassName = m_ForcedDeviceManager;
			}

			try
			{
				deviceCouplerClass = Class.forName( couplerClassName );
				m_DeviceCoupler = (DeviceCoupler)deviceCouplerClass.newInstance();
				// The coupler is given every path to the chosen array, one per matching controller
				// across the addresses.
				m_DeviceCoupler.initialization( pathsToSA );
			}
			catch( ClassNotFoundException cnfe )
			{
				// The chosen SA data is kept so that exitApp can name the array and its versions.
				m_SAData = saData;
				loadCouplerReturnValue = NO_MANAGEMENT_CLASS_FOR_SA;
			} 
			catch( Exception exception )
			{
				// Any other failure while creating or initializing the coupler stores the array
				// label for the exit message.
				m_SAName = UnicodeTranslator.getString( saData.getStorageArrayLabel().getValue() );
				loadCouplerReturnValue = UNABLE_TO_COMMUNICATE;
			}
		}

		return loadCouplerReturnValue;
	}

	/**
	 * Based on the number of IP addresses, either the ConfigurationFiles will
	 * return a DeviceCoupler and then a CLIScriptEngine, or this method will call
	 * loadDeviceCoupler() to discover the devices at the specified IP addresses.
	 */
	private int loadScriptEngine()
	{
		int retval = SUCCESSFUL;
		
		// With no addresses, the array is looked up in the configuration files by SA name or world
		// wide name. With addresses, it is discovered directly.
		if( m_IPAddresses.size() == 0 )
		{
			try
			{
				m_ConfigurationFiles = new ConfigurationFiles();
				m_DeviceCoupler = m_ConfigurationFiles.getDeviceCoupler( m_SAName, m_WWName );				
			}
			catch( CLIException cliException )
			{
				retval = convertToExitValue( cliException );
			}
			catch( ClassNotFoundException classNotFoundException )
			{
				// The configuration files keep the SA data of the matched array, which exitApp
				// needs to describe the missing management class.
				m_SAData = m_ConfigurationFiles.getSAData();
				retval = NO_MANAGEMENT_CLASS_FOR_SA;
			}
			catch( InstantiationException instantiationException )
			{
				retval = UNABLE_TO_COMMUNICATE;
			}
			catch( IllegalAccessException illegalAccessException )
			{
				retval = UNABLE_TO_COMMUNICATE;
			}
			catch( Exception exception )
			{
				retval = INTERNAL_ERROR;
			}
		}
		else
		{
			retval = loadDeviceCoupler();
		}

		if( retval == SUCCESSFUL )
		{
			// The engine reads m_InputBuffer and writes m_OutputBuffer, so initInputFile and
			// initOutputFile must run before this. restartScript reuses the buffers that are
			// already open.
			m_ScriptEngine = m_DeviceCoupler.createCLIScriptEngine( m_InputBuffer, m_OutputBuffer );
		}

		return retval;
	}
    
	/**
	 * Instantiates an instance of this class, and passes in the command line
	 * arguments to start the application. The application is started in a
	 * try-catch block so that if a run time error occurs, the appropriate error
	 * code is returned.
	 */ 
	public static void main(String[] args)
	{
		int retval = SUCCESSFUL;

		CommandLineInterface theApp = new CommandLineInterface();
		// Any Throwable that escapes performOpp, runtime errors included, becomes INTERNAL_ERROR,
		// so a message and an exit code are still produced.
		try
		{
			retval = theApp.performOpp( args );
		}
		catch( Throwable throwable )
		{
			retval = INTERNAL_ERROR;
		}

		theApp.exitApp( retval );
	}

	private void parseArgs(String[] clArgs)
							throws NullPointerException, ArrayIndexOutOfBoundsException, UnknownHostException, CLIException
	{
		boolean duplicateArg = false;
		String currentArg = BLANK_STRING;

		// Options are compared with localized strings from CLIResource. Most must match exactly,
		// while the trace, trace file and world wide name options ignore case.
		for( int i = 0; i < clArgs.length; i++ )
		{
			currentArg = clArgs[i];

			if( (currentArg).equals (CLIResource.getString( "HELP_ARG" )) )
			{
				if( m_DisplayHelp )
				{
					duplicateArg = true;
					break;
				}
				m_DisplayHelp = true;
			}
			else if ( (currentArg).equalsIgnoreCase( CLIResource.getString( "TRACE_ARG" )) )
			{
				m_EnableTracing = true;
				// The trace option takes the next argument, whatever it looks like. With nothing
				// after it, only the request to list the constants is recorded.
				i++;
				
				// see if a trace constant was specified
				if ( clArgs.length > i )
				{
					m_TraceString = clArgs[i];
				}
				else
				{
					// no trace constant specified, display the trace constants
					m_DisplayTraceConstants = true;
				}
			}
			else if ( (currentArg).equalsIgnoreCase( CLIResource.getString( "TRACE_FILE_ARG" )) )
			{
				m_EnableTracing = true;
				m_EnableTraceOutputFile = true;
				// With no name after the trace file option, m_TraceOutputFile stays null, and
				// enableTracing rejects that.
				i++;
				
				// see if a trace file was specified
				if ( clArgs.length > i )
				{
					m_TraceOutputFile = clArgs[i];
				}
			}
			else if( (currentArg).equals (CLIResource.getString( "DISPLAY_ARG" )) )
			{
				if( m_DisplayDevices )
				{
					duplicateArg = true;
					break;
				}
				m_DisplayDevices = true;
			}
			else if( (currentArg).equals (CLIResource.getString( "DISPLAY_IP_ARG" )) )
			{
				if( m_DisplayIPs )
				{
					duplicateArg = true;
					break;
				}
				m_DisplayIPs = true;
			}
			else if( (currentArg).equals(CLIResource.getString( "SA_ARG" )) )
			{	
				if( m_SAName != null )
				{
					duplicateArg = true;
					break;
				}
				// Options that take a value read clArgs[++i]. A missing value throws
				// ArrayIndexOutOfBoundsException, which performOpp reports as INVALID_USAGE.
				m_SAName = clArgs[++i];
			}
			else if( (currentArg).equalsIgnoreCase(CLIResource.getString( "WWN_ARG" )) )
			{
				// If this option is the last argument, or the next one starts with the option
				// character, it only sets the display flag. Otherwise the next argument is
				// consumed as the world wide name to select.
				if( ( clArgs.length == i + 1 ) || (clArgs[i + 1]).indexOf( COMMAND_PRECEEDING_CHAR ) == 0 )
				{
					if( m_DisplayWorldWideName )
					{
						duplicateArg = true;
						break;
					}
					m_DisplayWorldWideName = true;	
				}
				else
				{
					if( m_WWName != null )
					{
						duplicateArg = true;
						break;
					}
					m_WWName = clArgs[++i];

				}
			}
			else if( (currentArg).equals(CLIResource.getString( "EXECUTE_ONLY_ARG" )) )
			{
				// if we are already in execute only mode.
				if( !m_CheckSyntax )
				{
					duplicateArg = true;
					break;
				}
				// m_CheckSyntax starts true, so a second execute-only argument finds it false and
				// counts as a duplicate.
				m_CheckSyntax = false;
			}
			else if( (currentArg).equals(CLIResource.getString( "PASSWORD_ARG" )) )
			{
				if( m_Password != null )
				{
					duplicateArg = true;
					break;
				}
				m_Password = clArgs[++i];
			}
			else if( (currentArg).equals(CLIResource.getString( "OUTPUT_ARG" )) )
			{
				if( m_OutputFile != null )
				{
					duplicateArg = true;
					break;
				}
				m_OutputFile = new File( clArgs[++i] );
			}
			else if( (currentArg).equals(CLIResource.getString( "SCRIPT_FILE_ARG" )) )
			{
				if( m_ScriptFile != null )
				{
					duplicateArg = true;
					break;
				}
				m_ScriptFile = new File( clArgs[++i] );
			}
			else if( (currentArg).equals(CLIResource.getString( "COMMAND_ARG" )) )
			{
				if( m_Commands != null )
				{
					duplicateArg = true;
					break;
				}
				m_Commands = STOP_ON_ERROR + clArgs[++i];
			}
			else if( (currentArg).equals(CLIResource.getString( "ADD_DEVICE_ARG" )) )
			{
				if( m_AddingDevices )
				{
					duplicateArg = true;
					break;
				}
				m_AddingDevices = true;
			}
			else if( (currentArg).equals(CLIResource.getString( "MAIL_SERVER_ARG" )) )
			{
				if( m_MailServerAddress != null )
				{
					duplicateArg = true;
					break;
				}
				m_MailServerAddress = clArgs[++i];
			}
			else if( (currentArg).equals(CLIResource.getString( "FROM_ADDRESS_ARG" )) )
			{
				if( m_FromAddress != null )
				{
					duplicateArg = true;
					break;
				}
				m_FromAddress = clArgs[++i];
			}
			else if( (currentArg).equals(CLIResource.getString( "ADD_ARG" )) )
			{
				// Add and delete exclude each other: the second of either one counts as a
				// duplicate argument.
				if( m_Add || m_Delete )
				{
					duplicateArg = true;
					break;
				}
				m_Add = true;
			}
			else if( (currentArg).equals(CLIResource.getString( "DELETE_ARG" )) )
			{
				if( m_Add || m_Delete )
				{
					duplicateArg = true;
					break;
				}
				m_Delete = true;
			}
			else if( currentArg.startsWith(CLIResource.getString( "EMAIL_ARG" )) )
			{
				if ( m_ToAddress != null )
				{
					duplicateArg = true;
					break;
				}

				// The destination is the text after the first colon. With no colon, indexOf gives
				// -1 and the whole argument is kept.
				m_ToAddress = currentArg.substring(currentArg.indexOf(CLIResource.getString( "COLON" )) + 1);
			}
			else if ( currentArg.startsWith(CLIResource.getString( "TRAP_ARG" )) )
			{
				if ( ( m_TrapIpAddress != null ) || ( m_SnmpCommunityName != null ) )
				{
					duplicateArg = true;
					break;
				}

				// The community is the text between the first colon and the first comma, and the
				// trap address is what follows the comma. Without a comma the substring call
				// throws, and performOpp reports that as INVALID_USAGE.
				m_SnmpCommunityName = currentArg.substring(currentArg.indexOf(CLIResource.getString( "COLON" )) + 1, 
					currentArg.indexOf(CLIResource.getString( "COMMA" )));
				m_TrapIpAddress = currentArg.substring(currentArg.indexOf(CLIResource.getString( "COMMA" )) + 1);
			}
			else if ( ( currentArg ).equals(CLIResource.getString( "HOST_NAME_ARG" )) )
			{
				if ( m_HostName != null )
				{
					duplicateArg = true;
					break;
				}

				m_HostName = clArgs[++i];
			}
			else if ( ( currentArg ).equals(CLIResource.getString( "SHOW_ARG" )) )
			{
				if ( m_DisplayAlertSettings )
				{
					duplicateArg = true;
					break;
				}

				m_DisplayAlertSettings = true;
			}
			else if ( ( currentArg ).equals(CLIResource.getString( "ORGANIZER_ARG" )) )
			{
				if ( m_OrgNodeName != null )
				{
					duplicateArg = true;
					break;
				}

				m_OrgNodeName = clArgs[++i];
			}
			else if ( ( currentArg ).equals(CLIResource.getString( "CLUSTER_ARG" )) )
			{
				if ( m_ClusterName != null )
				{
					duplicateArg = true;
					break;
				}

				m_ClusterName = clArgs[++i];
			}
			else if(  ( currentArg ).equals(CLIResource.getString( "DISPLAY_ARRAY_STATUS_ARG" )) )
			{
				if( m_DisplayArrayStatus )
				{
					duplicateArg = true;
					break;
				}
				m_DisplayArrayStatus = true;
			}
			else
			{
				// Any argument that matches no option is taken as an address or host name and
				// resolved now. A name that cannot be resolved throws UnknownHostException, whose
				// message performOpp keeps for the exit text.
				m_IPAddresses.addElement( InetAddress.getByName( clArgs[i] ) );
			}
		}

		// Parsing stops at the first duplicate, and the exception carries that argument so the
		// message can name it.
		if( duplicateArg == true )
		{
			throw new CLIException(0, currentArg);
		}
	}
	
	/**
	 * Parses the command line arguments, validates the args, creates
	 * the device manager or DeviceCoupler instance, and then calls
	 * createCLIScriptEngine to get a CLIScriptEngine instance. Finally,
	 * execute() is called on the CLIScriptEngine object.
	 */
	private int performOpp(String[] args)
	{
		int retval = SUCCESSFUL;

		try
		{
			parseArgs( args );
			retval = validateArgs();
		}
		catch( UnknownHostException exception )
		{
			m_MessageArgs = new Object[1];
			m_MessageArgs[0] = exception.getMessage();
			retval = INVALID_USAGE;
		}
		catch( CLIException exception )
		{
			switch( exception.getType() )
			{
				// Only the duplicate type gets its own code, with the offending argument as the
				// message argument; every other CLIException type becomes INTERNAL_ERROR.
				case CLIException.DUPLICATE_ARGUMENT:
					m_MessageArgs = new Object[1];
					m_MessageArgs[0] = exception.getMessage();
	 				retval = DUPLICATE_ARGUMENT;
					break;
				default:
					retval = INTERNAL_ERROR;
					break;
			}
		}
		catch( Exception exception )
		{
			retval = INVALID_USAGE;
		}

		// Tracing is set up after validation and before any mode runs, so a trace failure stops
		// the run with its own code.
		if ( ( retval == SUCCESSFUL ) && ( m_EnableTracing ) )
		{
			retval = enableTracing();
		}

		if ( retval == SUCCESSFUL )
		{
			// The first flag that is set, in this order, decides the one mode that runs.
			if( m_DisplayHelp )
			{
				printUsage();
			}
			else if ( m_DisplayTraceConstants )
			{
				printTraceConstants();
			}
			else if( m_DisplayDevices )
			{
				retval = displayDevicesInConfigFile();
			}
			else if( m_AddingDevices )
			{
				retval = addDevicesToConfigFile();
			}
			else if( m_MailServerAddress != null )
			{
				// Any failure while saving the mail server settings prints a notice and exits with
				// NO_STORAGE_ARRAY_AT_ADDRESS.
				try
				{
					m_ConfigurationFiles = new ConfigurationFiles();
					m_ConfigurationFiles.setMailServerData( m_MailServerAddress, m_FromAddress );
				}
				catch( Exception e )
				{
					System.out.println( CLIResource.getString( "SET_MAIL_SERVER_UNSUCCESSFUL" ) );
					retval = NO_STORAGE_ARRAY_AT_ADDRESS;
				}
			}
			else if( !( m_Add || m_Delete ) )
			{
				retval = performScript();
			}
			else
			{
				retval = addOrDeleteNodeInConfigFile();
			}
		}
		/* send a request to the monitor to update */
		if ( retval == SUCCESSFUL )
		{
			// The monitor is told to reload only after a successful step that created a
			// configuration files object. That includes scripts whose array was found through
			// those files.
			if ( m_ConfigurationFiles != null )
			{
				try
				{
					m_ConfigurationFiles.notifyMonitor();
				}
				catch ( CLIException clie )
				{
					// Only the two monitor failures below change the result. Other CLIException
					// types from notifyMonitor leave it successful.
					if ( clie.getType() == CLIException.UNABLE_TO_COMMUNICATE_TO_PM )
					{
						retval = UNABLE_TO_COMMUNICATE_TO_PM;
					}
					else if ( clie.getType() == CLIException.PM_CONFIG_FILE_CORRUPTED )
					{
						retval = PM_CONFIG_FILE_CORRUPTED;
					}
				}
			}
		}

		return retval;
	}

	/**
	 * Runs the script through the script engine, after a syntax check
	 * unless that has been turned off.
	 */
	private int performScript()
	{
		int retval = SUCCESSFUL;

		try
		{
			initInputFile();
			initOutputFile();

			retval = loadScriptEngine();

			if( retval == SUCCESSFUL )
			{
				if( m_Password != null )
				{
					m_ScriptEngine.usePassword( m_Password );
				}

				// The syntax pass uses up the input, so the reader is closed, reopened from the
				// same source and handed to the engine before the real run.
				if( m_CheckSyntax )
				{
					System.out.println( Resource.getString( "SE_PERFORMING_SYNTAX_CHECK" ) );
					m_ScriptEngine.execute( true );

					m_InputBuffer.close();
					initInputFile();
					m_ScriptEngine.initialize( m_InputBuffer );
					System.out.println( Resource.getString( "SE_SYNTAX_CHECK_COMPLETE" ) );
				}

				System.out.println( Resource.getString( "SE_EXECUTING_SCRIPT" ) );
				m_ScriptEngine.execute( false );
				System.out.println( Resource.getString( "SE_EXECUTING_SCRIPT_COMPLETE" ) );	
			}
		}
		catch( IOException exception )
		{
			// m_InputBuffer is null only when the first initInputFile call failed, meaning the
			// script file could not be opened. Any other IOException is reported as an output file
			// failure.
			if( m_InputBuffer == null )
			{
				retval = SCRIPT_FILE_DOES_NOT_EXIST;	
			}
			else
			{
				retval = ERROR_OPENING_OUTPUT_FILE;
			}
		}
		catch( ScriptExceptionControl exception )
		{
			// Type 0 reports the exception's message as a syntax error. Type 1 resumes execution
			// with a new password from the line and column it gives. Any other type halts with
			// EXECUTION_ERROR.
			if( exception.getType() == 0 )
			{
				m_MessageArgs = new Object[1];
				m_MessageArgs[0] = exception.getMessage();
				retval = INVALID_SCRIPT_SYNTAX;
			}
			else if( exception.getType() == 1 )
			{
				// password was bad. get new one
				m_Password = exception.getPassword();

				// begin execution again
				retval = restartScript( exception.getLine(), exception.getColumn(),
					exception.isStopOnErrorSet() );
			}
			else
			{
				retval = EXECUTION_ERROR;
			}
		}

		return retval;
	}

	private void printTraceConstantEnabled( int traceConstant )
	{
		// Numbers outside TRACE_COMPONENTS print nothing.
		if( traceConstant < 0 || traceConstant >= TraceConstants.TRACE_COMPONENTS.length )
		{
			return;
		}

		TraceComponent component = TraceConstants.TRACE_COMPONENTS[traceConstant];
		
		System.out.println( "Tracing enabled for " + component.getComponentID()  + " - " +
			component.getComponentTag() + " - " + component.getComponentName() );
		return;
	}

	/**
	 * This method displays a list of all valid trace constants.
	 */
	private void printTraceConstants()
	{
		TraceComponent component;

		for ( int i = 0; i < TraceConstants.TRACE_COMPONENTS.length; i++ )
		{
			component = TraceConstants.TRACE_COMPONENTS[i];

			System.out.println( String.valueOf( component.getComponentID() ) + " - " +
				component.getComponentTag() + " - " + component.getComponentName() );
		}
	}

	/**
	 * This method displays the correct usage of the command line interface.
	 * It is to be called if the user has not specified the correct command
	 * line arguments.
	 */
	private void printUsage()
	{
		// Feature option 1 selects a different usage text; validateArgs uses the same option to
		// decide whether the cluster argument is allowed.
		if (FeatureOption.getFeatureOption() == 1)
		{
			System.out.println( CLIResource.getString( "USAGE_MESSAGE_SD") );
		}
		else
		{
			System.out.println( CLIResource.getString( "USAGE_MESSAGE") );
		}
	}

	/**
	 * Begins execution of a script again after a login failure.
	 */
	private int restartScript( int line, int column, boolean stopOnError )
	{
		int retval = SUCCESSFUL;

		// The current coupler is shut down and the engine rebuilt from scratch, repeating
		// discovery or the configuration lookup, before execution resumes.
		m_DeviceCoupler.shutdown();

		retval = loadScriptEngine();

		if( retval == SUCCESSFUL )
		{
			if( m_Password != null )
			{
				m_ScriptEngine.usePassword( m_Password );
			}

			// Unlike performScript, there is no syntax pass here. Each further password rejection
			// recurses with the newest password and position.
			try
			{
				// The input reader already open is reused, and reinitialize is given the line and
				// column where the rejected run stopped.
				m_ScriptEngine.reinitialize( m_InputBuffer, line, column );
				m_ScriptEngine.setStopOnError( stopOnError );
				m_ScriptEngine.execute( false );

				System.out.println( Resource.getString( "SE_EXECUTING_SCRIPT_COMPLETE" ) );
			}
			catch( ScriptExceptionControl exception )
			{
				if( exception.getType() == 0 )
				{
					m_MessageArgs = new Object[1];
					m_MessageArgs[0] = exception.getMessage();
					retval = INVALID_SCRIPT_SYNTAX;
				}
				else if( exception.getType() == 1 )
				{
					m_Password = exception.getPassword();
					retval = restartScript( exception.getLine(), exception.getColumn(),
						exception.isStopOnErrorSet() );
				}
				else
				{
					retval = EXECUTION_ERROR;
				}
			}
		}
		
		return retval;
	}

	private boolean specifySameStorageArray(DiscoveryResponse[] responses)
	{
		// Becomes true as soon as any controller in the first response and any controller in the
		// second report the same array world wide name. Only the first two responses are compared.
		boolean retval = false;
 
		AccessibleController[] firstControllers = responses[0].getControllers(); 
		AccessibleController[] secondControllers = responses[1].getControllers();
		
		for( int firstDiscovered = 0; firstDiscovered < firstControllers.length; firstDiscovered++ )
		{
			for( int secondDiscovered = 0; secondDiscovered < secondControllers.length; secondDiscovered++ )
			{
				if( SamUtilities.areByteArraysEqual( firstControllers[firstDiscovered].getSaId().getWorldWideName(),
					secondControllers[secondDiscovered].getSaId().getWorldWideName() ) )
				{
					retval = true;
				}
			}

			if( retval )
			{
				break;
			}
		}

		return retval;
	}

	private String toVersionString( byte[] version )
	{
		// Joins the bytes with dots and pads values below 10 with a leading zero; for bytes 7, 10
		// and 3 the result is 07.10.03.
		StringBuffer sbuf = new StringBuffer();
		long value;

		for( int i = 0; i < version.length; i++ )
		{
			value = version[i];
			
			if( value < 10 )
			{
				sbuf.append( "0" );
			}
			sbuf.append( value );
			
			if( i < version.length - 1 )
			{
				sbuf.append( "." );
			} 
		}
		return sbuf.toString(); 
	}

	/**
	 * Verifies that the arguments specified together or alone are correct. If
	 * the arguments are not correct, INVALID_USAGE is returned which indicates
	 * to the calling process that usage should be displayed.
	 */
	private int validateArgs()
	{
		int retval = SUCCESSFUL;

		// Arguments given alongside help therefore pass unchecked, and performOpp only prints
		// usage.
		if((m_DisplayHelp) || (m_DisplayTraceConstants))
		{
			// nothing else is checked when help or the trace constants are displayed
		}
		else if( m_DisplayDevices )
		{		
			// Listing devices allows only its own display modifiers: IP addresses, world wide
			// names, array status and alert settings. Any target, script, output or configuration
			// change option is refused.
			if( !(m_CheckSyntax) || (m_DisplayHelp) || (m_OutputFile != null) ||
				(m_ScriptFile != null) || (m_IPAddresses.size() != 0) || (m_Password != null) ||
				(m_SAName != null) || (m_WWName != null) || (m_Commands != null) || 
				(m_Add) || (m_Delete) || (m_AddingDevices) || (m_MailServerAddress != null) 
        || (m_FromAddress != null) || (m_ToAddress != null) || (m_HostName != null) 
        || (m_SnmpCommunityName != null) || (m_TrapIpAddress != null)   
        || (m_OrgNodeName != null) || (m_ClusterName != null) )			
			{
				retval = INVALID_USAGE;
			}
		}
		else if( (m_MailServerAddress != null) || (m_FromAddress != null) )
		{
			// safty measure -- we would not be getting here if help was set.
			// no other values can be set as well			

			if( !(m_CheckSyntax) || (m_DisplayHelp) || (m_DisplayDevices) || 
				(m_DisplayIPs) || (m_OutputFile != null) || (m_ScriptFile != null) || 
				(m_IPAddresses.size() != 0) || (m_Password != null) || (m_SAName != null) || 
				(m_WWName != null) || (m_Commands != null) || (m_DisplayWorldWideName)||
				(m_Add) || (m_Delete) || (m_DisplayArrayStatus) || (m_DisplayAlertSettings) ||
				(m_AddingDevices) || (m_ToAddress != null) || (m_HostName != null) ||
				(m_SnmpCommunityName != null) || (m_TrapIpAddress != null)  
        || (m_OrgNodeName != null) || (m_ClusterName != null) || (m_MailServerAddress == null) 
				|| (m_FromAddress == null) )
			{
				retval = INVALID_USAGE;
			}
		}
		else if( (m_Add) || (m_Delete) )
		{			
			if( ( m_Add ) && ( m_Delete ) )
			{
				retval = INVALID_USAGE;
			}

			// An add or delete needs an email destination or a trap community. A community needs a
			// trap address, and a trap address needs a community.
			if( ((m_ToAddress == null) || (m_ToAddress).length() == 0) &&
			   (m_SnmpCommunityName == null) )
			{
				retval = INVALID_USAGE;
			}
			else
			{
				if( ((m_SnmpCommunityName != null) && ( (m_TrapIpAddress == null) || 
					(m_TrapIpAddress.length() < 1) )) || ((m_SnmpCommunityName == null) && 
					(m_TrapIpAddress != null)) )			
				{
					retval = INVALID_USAGE;
				}

				// these flags should only be set for adding or deleting alerts
				// they are mutually exculsive flags as well. Only 0 or 1 can be set.
				else if( ((m_SAName != null) && (m_WWName != null)) || ((m_SAName != null) &&
					(m_HostName != null)) || ((m_WWName != null) && (m_HostName != null)) ||
					((m_HostName != null) && (m_IPAddresses.size() > 1)) || ((m_SAName != null) &&
					(m_OrgNodeName != null)) || ((m_SAName != null) && (m_ClusterName != null)) || 
					((m_WWName != null) && (m_OrgNodeName != null)) || ((m_WWName != null) && 
					(m_ClusterName != null)) || ((m_HostName != null) && (m_OrgNodeName != null)) || 
					((m_HostName != null) && (m_ClusterName != null)) || ((m_IPAddresses.size() != 0)
					&& (m_OrgNodeName != null)) || ((m_IPAddresses.size() != 0) && 
           (m_ClusterName != null)) || ((m_OrgNodeName != null) && (m_ClusterName != null))
					|| (m_DisplayWorldWideName) || (m_DisplayHelp) || (m_DisplayDevices) || 
					(m_DisplayArrayStatus) || (m_DisplayIPs) || (m_OutputFile != null) || (m_ScriptFile != null) || 
					(m_Password != null) || (m_Commands != null) || (m_DisplayAlertSettings) || (m_AddingDevices) 
					|| (m_MailServerAddress != null) || (m_FromAddress != null) )
				{
					// Refused here: any two of SA name, world wide name and host name; an
					// organizer node or cluster together with any other selector or with
					// addresses; a host name with more than one address; and any display, script,
					// output, mail or device-adding option.
					retval = INVALID_USAGE;
				}
				else if ( ( m_ClusterName != null ) && ( FeatureOption.getFeatureOption() != 1 ) )
				{
					// The cluster selector is accepted only under feature option 1.
					retval = INVALID_USAGE;
				}
			}
		}
		else if( m_AddingDevices )
		{
			// Adding devices allows no option besides addresses or a host name, and not those two
			// together.
			if( !(m_CheckSyntax) || (m_DisplayDevices) || (m_DisplayIPs) || (m_OutputFile != null) ||
				(m_ScriptFile != null) || (m_Password != null) || (m_DisplayHelp) || (m_SAName != null) || 
				(m_WWName != null) || (m_Commands != null) ||  (m_DisplayWorldWideName) || (m_Add) || 
				(m_Delete) || (m_DisplayAlertSettings) || (m_DisplayArrayStatus) || (m_MailServerAddress != null) 
        		|| (m_FromAddress != null) || (m_ToAddress != null) || (m_SnmpCommunityName != null)      
				|| (m_TrapIpAddress != null) || ((m_IPAddresses.size() > 0) && (m_HostName != null)) 
				|| (m_OrgNodeName != null) || (m_ClusterName != null) )
			{
				retval = INVALID_USAGE;
			}
		}
		else if( ((m_Commands == null) && (m_ScriptFile == null) && (m_Password == null) && (m_CheckSyntax) &&
			(m_OutputFile == null)) || ((m_OrgNodeName == null) && (m_ClusterName == null)))
		{
			// check to see if there is at least one IP address, or one name.
			if( (m_IPAddresses.size() != 0 || m_SAName != null || m_WWName != null) && 
				 !((m_Commands != null) && (m_ScriptFile != null)) && 
				 !((m_SAName != null) && (m_WWName != null)) && (!m_DisplayWorldWideName) && 
				!(m_DisplayIPs) && !(m_IPAddresses.size() > 2) && !(m_DisplayArrayStatus) && !(m_DisplayDevices))
			{
				// Reaching here means at least one address, SA name or world wide name was given;
				// no more than two addresses; not both commands and a script file; not both names;
				// and no display flag. Options that belong to the configuration-file modes still
				// make the call invalid.
				if( m_DisplayHelp == true || m_Add || m_Delete || m_DisplayAlertSettings ||
					m_AddingDevices || m_MailServerAddress != null || m_FromAddress != null ||
					m_ToAddress != null || m_HostName != null || m_SnmpCommunityName != null  
					|| m_TrapIpAddress != null || m_OrgNodeName != null || m_ClusterName != null )
				{
					retval = INVALID_USAGE;
				}
			}
			else
			{
				retval = INVALID_USAGE;
			}
		}
		else
		{
			// Reached when an organizer node or cluster comes together with a script, commands, a
			// password, an output file or the execute-only setting.
			retval = INVALID_USAGE;
		}

		return retval;
	}

	/**
	 * Checks to see if the system on the specified address has the same name
	 * as the one specified with the -sa argument.
	 */
	private int verifyName(String[] nameStrings)
	{
		boolean alreadyFound = false;
		int retval = SUCCESSFUL;

		String saName;
		if( m_SAName.equals( BLANK_STRING ) )
		{
			saName = SalsaResource.getString( "NODE_UNNAMED_NAME" );
		} 
		else
		{
			saName = m_SAName;
		}

		// Names are compared ignoring case, and a blank requested name matches the unnamed
		// placeholder that getUniqueSAs gives unlabeled arrays. With labels Lab and lab,
		// requesting LAB finds a second match and returns SANAME_NOT_UNIQUE.
		for( int i = 0; i < nameStrings.length; i++ )
		{
			if( saName.equalsIgnoreCase( nameStrings[i] ) )
			{
				if( alreadyFound )
				{
					retval = SANAME_NOT_UNIQUE;
					break;
				}
				else
				{
					alreadyFound = true;
				}
			}
		}

		// No match at all means the requested array is not behind the given addresses.
		if( alreadyFound == false )
		{
			retval = SANAME_NOT_AT_ADDRESS;
		}

		return retval;
	}
}
