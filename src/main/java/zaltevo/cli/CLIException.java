package zaltevo.cli;

/**
* Encapsulates messages used to inform CLI operations control version of error 
* processing in response to command line arguments
*
*/
class CLIException extends Exception
{
    private int m_Type;

    /**
     * The type codes are distinct ints that callers compare against getType(); a new code needs a
     * value not already used here.
     */
    public static final int DUPLICATE_ARGUMENT = 0; // duplicate argument specified
    public static final int NON_UNIQUE_SA_NAME_IN_CONFIG_FILE = 1; // SA name is not unique from clc file
    public static final int NO_SA_IN_CONFIG_FILE_FOUND = 2; // no shape supplied and none found in clc file
    public static final int SANAME_NOT_IN_CONFIG_FILES = 3; // supplied SA name not in clc file
    public static final int UNABLE_TO_COMMUNICATE = 4; // unable to communicate with HA necessary for a config op
    public static final int WWNAME_NOT_IN_CONFIG_FILES = 5; // wwname not found in either clc file nor HAs
    public static final int WWNAME_NOT_AT_ADDRESS = 6; // wwname not found even though clc file had the wwn at the HA
    public static final int SANAME_NOT_AT_ADDRESS = 7; // SA name not found even though clc file had SA at the HA
    public static final int ADDRESSES_SPECIFY_DIFFERENT_ARRAYS = 8; // SAs at different HAs specify different arrays
    public static final int NO_HOST_AT_ADDRESS = 9; // HA not found even though clc file had an entry for the HA
    public static final int NO_SANAME_FOR_HOST_AGENT_CONNECT = 10; // no SA name supplied and none returned by HA with no SAs connected
    public static final int UNKNOWN_IP = 11; // unknown IP address specified
    public static final int PM_CONFIG_FILE_CORRUPTED = 12; // port map configuration file corrupted
    public static final int UNABLE_TO_COMMUNICATE_TO_PM = 13; // cannot get port map from running PM
    public static final int UNEXIST_ALERT_DESTINATION = 14; // unexisting destination
    public static final int WRONG_ORGANIZER_NODE_NAME = 15;
    public static final int COMMAND_NOT_AVAILABLE = 16;
    public static final int CLUSTER_NOT_IN_CONFIG_FILES = 17;
    
    /**
     * The message is left unset, so getMessage() returns null; callers then have only the type
     * code to report.
     */
    CLIException(int type)
    {
        m_Type = type;
    }

    CLIException(int type, String message)
    {
        super(message);
        m_Type = type;
    }

    /**
     * Returns the code passed to the constructor, normally one of the constants above.
     */
    int getType()
    {
        return m_Type;
    }
}
