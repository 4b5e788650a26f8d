/*
 * Runs the script commands that create a host port, delete one and print the host-port table, all
 * through the storage array facade. Each command first refreshes the facade through ExecutorUtils
 * and takes a new StorageArrayInfo snapshot from it, so lookups use current array state rather
 * than the snapshot captured in the constructor. Bad input and facade failures are formatted from
 * resource strings with the parser's current line number and passed to ExecutorUtils.handleError,
 * and then the command returns. The argument arrays and the error string are instance fields that
 * every command reuses, so calls on one instance share these buffers.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.HostInfo;
import zaltevo.v0840api09.sam.jal.HostPortInfo;
import zaltevo.v0840api09.sam.jal.ManagementOperationFailedException;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.util.HostTypeLabelTranslator;
import zaltevo.dmv.util.TextTablePrinter;
import zaltevo.v0840api09.symbol.HostPortName;
import zaltevo.v0840api09.symbol.UserAssignedLabel;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/** Class that implements the functionality to create and delete 
 * host ports, and show the host port table.
 */
public class HostPortExecutor
{
    /** The number of columns in the host port table.
     */
	final static int NUM_HOST_PORT_TABLE_COLUMNS = 3;
	
	/** The width of columns in the host port table.
	 */
	final static int HOST_PORT_TABLE_COLUMN_WIDTHS[] = { 40, 40, 40 };
	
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
     * the simple command hostPorts.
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
	
	/** An array to store three arguments to 
     * be filtered into the MessageFormat.format(*-*) method 
     * of the error string generation.
	 */
	private Object[] m_ThreeArguments = new Object[3];
	
	/** An array to store five arguments to 
     * be filtered into the MessageFormat.format(*-*) method 
     *  of the error string generation.
	 */
	private Object[] m_FiveArguments = new Object[5];


	/** Constructor.
     *
     * @param facade StorageArrayFacade object 
     * @param parser ScriptParser object 
     * @param writer Writer object 
     * @param executorUtils ExecutorUtils object 
	 */
	HostPortExecutor( 
			final StorageArrayFacade facade,
			final ScriptParser parser,
			final Writer writer,
		    final ExecutorUtils executorUtils)
	{
		m_Facade = facade;
		// Auto-flush is on, so each println in showHostPorts reaches the writer at once.
		m_Out = new PrintWriter( writer, true );
		m_Parser = parser;
		m_ExecutorUtils = executorUtils;
		// Every command replaces this snapshot after refreshing before it reads it, so this first
		// value is only held until a command runs.
		m_SArrayInfo = m_Facade.getStorageArrayInfo();
	}


    /** Method that implements the functionality of the
     * command hostPort create.
     *
     * @param attributeList  Vector
     * @exception ScriptException
     */
	void createHostPort(Vector attributeList)
		throws ScriptException
	{
	 
		String hostName = null;
		String hostType = null;
		String identifier = null;
		String userLabel = null;
		Enumeration attributes = null;
		zaltevo.v0840api09.sam.scriptengine.Attribute pair = null;
		zaltevo.v0840api09.sam.scriptengine.StringAttributeValuePair stringPair = null;
		// Stays 0 when no host-type attribute is given, so the facade then receives type index 0.
		int hostTypeNum = 0;
		HostInfo info = null;
		byte[] id = null;
		// The identifier, label and host flags decide the missing-parameter check below; the
		// host-type flag only chooses which text fills that slot of the message.
		boolean isIdentifierSet = false;
		boolean isUserLabelSet = false;
		boolean isHostTypeSet = false;
	    boolean isHostSet = false;
	
		Trace.println(15, "CommandExecutor.createHostPort(attrList)" );
		
		// Refresh first so the host, host type and range checks below run against current array
		// state.
		m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
		m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
		
		// Attributes are handled in list order; the first invalid one ends the command, and a
		// repeated attribute overwrites the earlier value.
		for ( attributes = attributeList.elements();
				attributes.hasMoreElements(); )
		{
			final Attribute attribute = 
				(Attribute) attributes.nextElement();
			
			switch ( attribute.getAttributeType() )
			{
				// Type code 47 carries the identifier text, which Convert.toBin turns into the
				// byte array sent to the facade; text it cannot parse raises NumberFormatException
				// and is reported with the line number.
				case 47 :
					isIdentifierSet =  true;
					identifier = ((StringAttributeValuePair)
							attribute).getValue();
					try 
					{
						id = Convert.toBin( identifier, 8 );
					}
					catch( NumberFormatException e )
					{
					    m_TwoArguments[0] = identifier;
					    m_TwoArguments[1] = new Integer( m_Parser.getLine() );
					    
						m_ErrorString = 
							MessageFormat.format( 
									Resource.getString( 
											"SE_INVALID_PARAMETER_CREATE_HOSTPORT_ID"), 
										m_TwoArguments );
						m_ExecutorUtils.handleError( 4, m_ErrorString, null );
						return;
					}
					break;				
				// Type code 13 carries the user label, which is stored without any check.
				case 13 :
					isUserLabelSet =  true;
					userLabel = ((StringAttributeValuePair)
							attribute).getValue();
					break;				
				// Host type may come as an index or a name. An index must lie within
				// getHostPortType(); with four entries, 0 to 3 pass and 4 is rejected with a
				// message giving the range 0 to 3.
				case 44 :
					if ( attribute instanceof IntegerAttributeValuePair )
					{
						hostTypeNum = 
							((IntegerAttributeValuePair) attribute).getValue();
						if ( hostTypeNum < 0 || 
								hostTypeNum >= m_SArrayInfo.getHostPortType().length )
						{	
						    m_ThreeArguments[0] = new Integer( m_Parser.getLine() );
						    m_ThreeArguments[1] = new Integer( 0 );
						    m_ThreeArguments[2] = 
						        new Integer( m_SArrayInfo.getHostPortType().length - 1 );
						    
							m_ErrorString = 
								MessageFormat.format( 
										Resource.getString( 
												"SE_INVALID_PARAMETER_CREATE_HOSTPORT_HOSTTYPE_INDEX"), 
										m_ThreeArguments );
							m_ExecutorUtils.handleError( 4, m_ErrorString, null );
							return;
						}
					}
					else
					{
						// A name is resolved with getHostTypeNumber, and a negative result means
						// the name is unknown.
						hostType = ((StringAttributeValuePair) attribute).getValue();
						hostTypeNum = 
							m_SArrayInfo.getHostTypeNumber( hostType );
						if ( hostTypeNum < 0 )
						{
						    m_TwoArguments[0] = hostType;
						    m_TwoArguments[1] = new Integer( m_Parser.getLine() );
						    
							m_ErrorString = 
								MessageFormat.format(
										Resource.getString( 
												"SE_INVALID_PARAMETER_CREATE_HOSTPORT_HOSTTYPE"), 
										m_TwoArguments );
							m_ExecutorUtils.handleError( 4, m_ErrorString, null );
							return;
						}
					}
					isHostTypeSet =  true;
					break;				
				
				// The host label must match a host in the refreshed snapshot; the resulting
				// HostInfo is what the facade receives.
				case 45 :
					isHostSet = true;
					hostName = ((StringAttributeValuePair)
							attribute).getValue();
					info = m_SArrayInfo.getHostInfoFor( hostName );
					
					if ( info == null )
					{
					   m_TwoArguments[0] = hostName;
					   m_TwoArguments[1] = new Integer( m_Parser.getLine() );
					    
						m_ErrorString =
							MessageFormat.format(
									Resource.getString(
											"SE_INVALID_PARAMETER_CREATE_HOSTPORT_HOST"),
										m_TwoArguments );
						m_ExecutorUtils.handleError( 4, m_ErrorString, null );
						return;
					}
					break;	
				// Any other attribute type fails the whole command.
				default :
				    m_OneArgument[0] = new Integer( m_Parser.getLine() );
					m_ErrorString =
						MessageFormat.format(
								Resource.getString(
										"SE_INVALID_PARAMETER_CREATE_HOSTPORT"),
									m_OneArgument);
					m_ExecutorUtils.handleError( 4, m_ErrorString, null );
					return;
			}
	    }

		// Identifier, label and host are required, and host type is optional. The message lists
		// every parameter and fills each missing one with the undefined text; for example, giving
		// only an identifier and a label puts the undefined text in the host slot.
		if ( !isIdentifierSet || !isUserLabelSet || !isHostSet )
		{
			if ( isIdentifierSet )
			{
			 m_FiveArguments[0] = identifier;
			}
			else
			{
			  m_FiveArguments[0] = Resource.getString("SE_UNDEFINED_PARAMETER");
			}
			
			if ( isUserLabelSet )
			{
			   m_FiveArguments[1] = userLabel;
			}
			else
			{
				m_FiveArguments[1] = Resource.getString("SE_UNDEFINED_PARAMETER");
			}
			
			if ( isHostTypeSet )
			{
				m_FiveArguments[2] = hostType;
			}
			else
			{
			    // An absent host type is shown as the default host type rather than as undefined,
			    // since it is not required.
			    m_FiveArguments[2] = Resource.getString("SE_DEFAULT_HOST_TYPE");
			}
			
			if ( isHostSet )
			{
			  m_FiveArguments[3] = hostName;
			}
			else
			{
				m_FiveArguments[3] = Resource.getString("SE_UNDEFINED_PARAMETER");
			}
			
			m_FiveArguments[4] = new Integer( m_Parser.getLine() );
			
			m_ErrorString = 
				MessageFormat.format(
						Resource.getString(
								"SE_MISSING_PARAMETER_CREATE_HOSTPORT"),
							m_FiveArguments );
			m_ExecutorUtils.handleError( 4, m_ErrorString, null );
			return;
		}
		
		try 
		{
			Trace.println(15, "Sending createHostPort(id=" + identifier +
				",userLabel=" + userLabel + ",hostTypeNum=" + hostTypeNum +
				",host=" + info + ") to StorageArray");
			
			// id and info are both set here, because reaching this call needs the identifier and
			// host flags and a host lookup that returned non-null.
			m_Facade.createHostPort( id, userLabel, hostTypeNum, info );
		}
		catch( ManagementOperationFailedException e )
		{
		   // Every required value is known here, so the failure message repeats them all and uses
		   // the same host-type rule as the missing-parameter message.
		   m_FiveArguments[0] = identifier;
		   m_FiveArguments[1] = userLabel;
		   
		   if ( isHostTypeSet )
		   {
		      m_FiveArguments[2] = hostType;
		   }
		   else
		   {
		      m_FiveArguments[2] = Resource.getString("SE_DEFAULT_HOST_TYPE");
		   }
		   
		   m_FiveArguments[3] = hostName;
		   m_FiveArguments[4] = new Integer( m_Parser.getLine() );
		   
			m_ErrorString = 
				MessageFormat.format(
						Resource.getString(
								"SE_ERROR_CREATING_HOSTPORT"), 
							m_FiveArguments );
			m_ExecutorUtils.handleError( 2, m_ErrorString, e );
			return;
		}
	}


    /** Method that implements the functionality of the
     * command hostPort delete.
     *
     * @param userLabel String 
     * @exception ScriptException
     */
	void deleteHostPort( final String userLabel )
		throws ScriptException
	{
		HostPortInfo hostPortToDelete = null;

		Trace.println(15, "CommandExecutor.deleteHostPort(userLabel=" + userLabel + ")");
		
		m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
		m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
		
		// The port is looked up by label in the fresh snapshot; a label that is not found ends the
		// command before any facade call.
		hostPortToDelete = m_SArrayInfo.getHostPortInfoFor( userLabel);
		
		if ( hostPortToDelete == null)
		{
		   m_TwoArguments[0] = userLabel;
		   m_TwoArguments[1] = new Integer( m_Parser.getLine() );
		   
			m_ErrorString =
				MessageFormat.format(
						Resource.getString("SE_INVALID_PARAMETER_DELETE_HOSTPORT"), 
						m_TwoArguments );
			m_ExecutorUtils.handleError( 4, m_ErrorString, null );
			return;
		}
			
		try 
		{
			Trace.println(15, "Sending deleteHostPort(hostPort=" + userLabel +
					") to the StorageArray.");
			
			m_Facade.deleteHostPort( hostPortToDelete );
		}
		catch( ManagementOperationFailedException e )
		{
		   m_TwoArguments[0] = userLabel;
		   m_TwoArguments[1] = new Integer( m_Parser.getLine() );
		   
			m_ErrorString = 
				MessageFormat.format(
						Resource.getString(
								"SE_ERROR_DELETING_HOSTPORT"), 
							m_TwoArguments );
			m_ExecutorUtils.handleError( 2, m_ErrorString, e );
			return;
		}
	}

    /**
     * Sets the Writer in this Class
     *
     * @param writer Writer
     */ 
    void setWriter( final Writer writer )
    {
	    m_Out = null;
	    // Later showHostPorts output goes to the new writer, with auto-flush on as in the
	    // constructor.
	    m_Out = new PrintWriter( writer, true );
    }

    
    /** Method that implements the functionality of the
     * command hostPort shows. 
     *
     * @exception ScriptException
     */
	void showHostPorts()
		throws ScriptException
	{
	  	final String COL_LABELS[] = 
	  		{ 
	  			Resource.getString("SE_HOST_PORT_TABLE_COLUMN_1"),
	  			Resource.getString("SE_HOST_PORT_TABLE_COLUMN_2"),
	  			Resource.getString("SE_HOST_PORT_TABLE_COLUMN_3") 
	  	    };

	  	final String colDataOutput[] = new String[ NUM_HOST_PORT_TABLE_COLUMNS ];
	  	final TextTablePrinter printer = new TextTablePrinter( COL_LABELS );
	  	HostPortName unnamedHostPortIDs[] = null;
	  	boolean isHostTypeChoicesEmpty = true;
	  	
		Trace.println(15, "CommandExecutor.showHostPorts()");
			
		m_ExecutorUtils.refreshFacadeAndInfos( m_Facade );
		m_SArrayInfo = m_ExecutorUtils.getSArrayInfo();
	  	// Host-type labels are read from the refreshed snapshot, the one the ports' type indexes
	  	// come from.
	  	final UserAssignedLabel hostTypeLabels[] = m_SArrayInfo.getHostPortType();
	  	
		// Each stored host-type label is translated for display into the same position, so a
		// port's type index selects its label directly.
		String[] hostTypeChoices = new String[ hostTypeLabels.length ];
		for ( int i = 0; i < hostTypeLabels.length; i++ )
	  	{
		   hostTypeChoices[i] = 
			   HostTypeLabelTranslator.getTranslatedLabel( hostTypeLabels[i].getValue() );
	  	   
	  	   // The choices count as empty only if every raw label has zero length.
	  	   if ( hostTypeLabels[i].getValue().length > 0 )
			{
	  		   isHostTypeChoicesEmpty = false;
			}
		}

	  	// When all labels are empty, the choices are replaced by a single entry holding the
	  	// default host type.
	  	if ( isHostTypeChoicesEmpty )
		{
	  		final String defaultHotTypeChoice[] = new String[1];
	  		defaultHotTypeChoice[0] = Resource.getString("SE_DEFAULT_HOST_TYPE");
	  		hostTypeChoices = defaultHotTypeChoice;
		}
			
	  	try 
		{
	  		Trace.println(15, "Sending getUnnamedHostPortIDs() to the StorageArray.");

	  		// Unnamed ports come from the facade, not from the snapshot; if this call fails,
	  		// nothing is printed.
	  		unnamedHostPortIDs = m_Facade.getUnnamedHostPortIDs();
		}
		catch( ManagementOperationFailedException e )
		{
		   m_OneArgument[0] = new Integer( m_Parser.getLine() );
		   
			m_ErrorString = 
				MessageFormat.format(
						Resource.getString(
								"SE_ERROR_GETTING_UNNAMED_HOST_PORTS"), 
							m_OneArgument );
			m_ExecutorUtils.handleError( 2, m_ErrorString, e );
			return;
		}
			
		final HostPortInfo namedHostPortInfos[] = m_SArrayInfo.getHostPortInfos();
		
		printer.setMaxColWidths( HOST_PORT_TABLE_COLUMN_WIDTHS );
		// Named ports fill all three columns from their HostPortInfo; colDataOutput is refilled
		// for each row before addRowData.
		for ( int i = 0; i < namedHostPortInfos.length; i++ )
		{
			colDataOutput[0] = 
				namedHostPortInfos[i].getHostPortIdentifier();
			colDataOutput[1] = namedHostPortInfos[i].getHostPortLabel();
			
			colDataOutput[2] = 
				hostTypeChoices[ namedHostPortInfos[i].getHostPortTypeIndex() ];
			
			printer.addRowData( colDataOutput );
		}
			
		// Unnamed ports have only an ID, shown as colon-separated hex, with the label and type
		// columns set to the undefined text.
		for ( int i = 0; i < unnamedHostPortIDs.length; i++ )
		{
			colDataOutput[0] = 
				Convert.toHexWithColonSeparator( unnamedHostPortIDs[i].getValue() );
				
			colDataOutput[1] = Resource.getString("SE_HOST_PORT_UNDEFINED");
			colDataOutput[2] = Resource.getString("SE_HOST_PORT_UNDEFINED");
				
			printer.addRowData( colDataOutput );
		}
			
		// The header and the table are printed only after both kinds of rows have been added.
		m_Out.println(printer.getColHeader());	
		m_Out.println(printer.getTableData());
	}
}
