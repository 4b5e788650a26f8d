/*
 * Turns script text into Command objects, one per call of nextCommand, which reads the verb and
 * hands the rest to a per-verb method such as parseSet or parseCreate. Those read keyword=value
 * parameters through parseAttributes and one table row per keyword, then move the values the
 * engine needs out of the attribute Vector into Command fields with take and its require variants,
 * leaving the rest for the executor. Underneath, read, unread and nextToken form a lexer with one
 * character of lookahead that keeps the current token, the reader position and the text of the
 * command in instance fields shared by every method. Each syntax error is built by syntaxError at
 * the current token's position. setReader must run before nextCommand (the constructor calls it),
 * and it resets all position and command state.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.TraySlot;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Reads a script from a Reader, one command at a time, and hands each command to the engine as a
 * Command: its command code, the names and numbers it carries, the attribute Vector for the
 * executors, a TraySlot list or a VolumeMapping.
 *
 * Every keyword is read from the script engine's resource bundle (keys SE_KW_..., plus the
 * keyword values the executors compare against) and matched without regard to case. A command
 * ends with a semicolon; the parser reads nothing past it, so a reader handed to a new engine
 * goes on right after the last command. Comments run from // to the end of the line or from
 * slash-star to star-slash.
 *
 * Syntax errors are ScriptExceptions of type 0 whose message names the line and column.
 */
class ScriptParser
{
	/*
	 * Command codes of the Command objects.
	 */
	static final int CMD_ON_ERROR = 1;
	static final int CMD_USE_PASSWORD = 2;
	static final int CMD_SET_PERFORMANCE_MONITOR = 3;
	static final int CMD_SHOW_STRING = 4;
	static final int CMD_SET_STORAGE_ARRAY = 5;
	static final int CMD_SHOW_STORAGE_ARRAY = 6;
	static final int CMD_RESET_RLS_BASELINE = 7;
	static final int CMD_ENABLE_FEATURE = 8;
	static final int CMD_UPLOAD = 9;
	static final int CMD_DOWNLOAD_CONTROLLER = 10;
	static final int CMD_RESET_CONTROLLER = 11;
	static final int CMD_SET_CONTROLLER = 12;
	static final int CMD_SHOW_CONTROLLER = 13;
	static final int CMD_SHOW_ALL_CONTROLLERS = 14;
	static final int CMD_DOWNLOAD_TRAY = 15;
	static final int CMD_CREATE_VOLUME_AUTO = 16;
	static final int CMD_CREATE_VOLUME_MANUAL = 17;
	static final int CMD_CREATE_VOLUME_ON_GROUP = 18;
	static final int CMD_DELETE_VOLUME = 19;
	static final int CMD_INCREASE_CAPACITY = 20;
	static final int CMD_SET_VOLUME = 21;
	static final int CMD_SET_VOLUME_LABEL_BY_WWN = 22;
	static final int CMD_VOLUME_DISTRIBUTION = 23;
	static final int CMD_SHOW_VOLUMES = 24;
	static final int CMD_DELETE_VOLUME_GROUP = 25;
	static final int CMD_SET_VOLUME_GROUP = 26;
	static final int CMD_CREATE_SNAPSHOT = 27;
	static final int CMD_DISABLE_SNAPSHOT = 28;
	static final int CMD_RECREATE_SNAPSHOT = 29;
	static final int CMD_START_VOLUME_COPY = 30;
	static final int CMD_STOP_VOLUME_COPY = 31;
	static final int CMD_REMOVE_VOLUME_COPY = 32;
	static final int CMD_SET_VOLUME_COPY = 33;
	static final int CMD_SHOW_VOLUME_COPIES = 34;
	static final int CMD_SHOW_RESERVATIONS = 35;
	static final int CMD_REMOVE_RESERVATIONS = 36;
	static final int CMD_CREATE_HOST = 37;
	static final int CMD_DELETE_HOST = 38;
	static final int CMD_CREATE_HOST_GROUP = 39;
	static final int CMD_DELETE_HOST_GROUP = 40;
	static final int CMD_CREATE_HOST_PORT = 41;
	static final int CMD_DELETE_HOST_PORT = 42;
	static final int CMD_SHOW_HOST_PORTS = 43;
	static final int CMD_SHOW_HOST_TOPOLOGY = 44;
	static final int CMD_CREATE_MAPPING = 45;
	/**
	 * Each code from 1 to 46 has a case in ScriptEngine.runCommand; a new code needs one there
	 * too, or the engine only traces it and runs nothing.
	 */
	static final int CMD_DELETE_MAPPING = 46;

	/*
	 * Token kinds.
	 */
	private static final int T_END = 0;
	private static final int T_WORD = 1;
	private static final int T_STRING = 2;
	private static final int T_NUMBER = 3;
	/**
	 * T_PUNCT tokens are one character long, which isPunct relies on when it reads charAt(0); a
	 * character outside =()[],; is also stored as T_PUNCT just before the bad-character error is
	 * thrown.
	 */
	private static final int T_PUNCT = 4;

	/*
	 * Value kinds of the attribute tables.
	 */
	private static final int K_STRING = 0;      // "text"
	private static final int K_INT = 1;         // decimal number
	private static final int K_BOOL = 2;        // TRUE | FALSE
	private static final int K_FLAG = 3;        // the keyword alone, a true BooleanAttributeValuePair
	private static final int K_CHOICE = 4;      // one of the keywords in the spec, kept as text
	private static final int K_ENABLED = 5;     // enabled | disabled, as a boolean
	private static final int K_INT_OR_STRING = 6; // an index or a quoted name
	private static final int K_ADDRESS = 7;     // a dotted address, kept as text
	private static final int K_RAID_LEVEL = 8;  // 0 | 1 | 3 | 5
	private static final int K_CAPACITY = 9;    // number and unit, kept as the byte count text
	/**
	 * K_FLAG, K_BATTERY and K_NVSRAM follow their keyword directly; K_DRIVES and every other kind
	 * need an '=' first, as parseAttributes checks.
	 */
	private static final int K_BATTERY = 10;    // battery installDate
	private static final int K_NVSRAM = 11;     // nvsram [hostType=n | global] offset=n [value=n] [mask=n]
	private static final int K_DRIVES = 12;     // (tray,slot tray,slot ...), kept in the command

	/*
	 * Attribute types used only between the parser and the engine or CreateVolumeAttributes; the
	 * executors' own types are in their switch statements.
	 */
	static final int A_CAPACITY = 2;
	static final int A_SEGMENT_SIZE = 14;
	static final int A_RAID_LEVEL = 19;
	static final int A_USAGE_HINT = 20;
	static final int A_MAPPING = 26;
	static final int A_NO_WARNING = 29;
	static final int A_REPOSITORY_USER_LABEL = 32;
	static final int A_REPOSITORY_PERCENT = 37;
	static final int A_REPOSITORY_DRIVE_COUNT = 38;
	static final int A_VOLUME_GROUP = 40;
	static final int A_DRIVE_COUNT = 41;
	/**
	 * In every command form below, parameters of the types from 100 up are removed from the
	 * attribute Vector by take before nextCommand returns, so no attribute of these types reaches
	 * an executor.
	 */
	static final int A_FILE = 100;
	static final int A_DOWNGRADE = 101;
	static final int A_CONTENT = 102;
	static final int A_INTERVAL = 103;
	static final int A_ITERATIONS = 104;
	static final int A_BASE_VOLUME = 105;
	static final int A_SOURCE = 106;
	static final int A_TARGET = 107;
	static final int A_WWN = 108;
	static final int A_ADD_CAPACITY = 109;
	static final int A_VOLUME = 110;
	static final int A_LUN = 111;
	static final int A_HOST = 112;
	static final int A_HOST_GROUP = 113;

	/*
	 * Attribute tables: keyword key, attribute type, value kind, keyword keys of the choices.
	 */
	private static final Object[][] SET_STORAGE_ARRAY = {
		{ "CACHE_BLOCK_SIZE", new Integer(3), new Integer(K_INT), null },
		{ "CACHE_FLUSH_START", new Integer(24), new Integer(K_INT), null },
		{ "CACHE_FLUSH_STOP", new Integer(22), new Integer(K_INT), null },
		{ "MEDIA_SCAN_RATE", new Integer(21), new Integer(K_INT), null },
		{ "TIME", new Integer(10), new Integer(K_FLAG), null },
		{ "USER_LABEL", new Integer(13), new Integer(K_STRING), null },
		{ "PASSWORD", new Integer(30), new Integer(K_STRING), null },
		{ "BATTERY", new Integer(1), new Integer(K_BATTERY), null },
		{ "CLEAR_EVENT_LOG", new Integer(31), new Integer(K_FLAG), null },
		{ "DEFAULT_HOST_TYPE", new Integer(48), new Integer(K_INT_OR_STRING), null },
		{ "FAILOVER_ALERT_DELAY", new Integer(60), new Integer(K_INT), null },
		{ "CLEAR_CONFIGURATION", new Integer(23), new Integer(K_FLAG), null }
	};

	/**
	 * Every row is a bare flag, so these parameters are keywords without '=', and parseShow
	 * requires at least one of them.
	 */
	private static final Object[][] SHOW_STORAGE_ARRAY = {
		{ "HEALTH_STATUS", new Integer(9), new Integer(K_FLAG), null },
		{ "PROFILE", new Integer(8), new Integer(K_FLAG), null },
		{ "BATTERY", new Integer(1), new Integer(K_FLAG), null },
		{ "HOST_TYPE_TABLE", new Integer(35), new Integer(K_FLAG), null },
		{ "DEFAULT_HOST_TYPE", new Integer(48), new Integer(K_FLAG), null },
		{ "PREFERRED_VOLUME_OWNERS", new Integer(58), new Integer(K_FLAG), null }
	};

	/**
	 * CONTENT must stay the second row: nextCommand reads its choices as UPLOAD[1][3] and pairs
	 * them by index with UPLOAD_CONTENT_TYPES.
	 */
	private static final Object[][] UPLOAD = {
		{ "FILE", new Integer(A_FILE), new Integer(K_STRING), null },
		{ "CONTENT", new Integer(A_CONTENT), new Integer(K_CHOICE), new String[] {
			"CONFIGURATION", "STATE_CAPTURE", "PERFORMANCE_STATS", "RLS_COUNTS",
			"CRITICAL_EVENTS", "ALL_EVENTS" } }
	};

	/**
	 * Upload contents in the order of UPLOAD's choices, with the attribute types SArrayExecutor
	 * reads.
	 */
	private static final int[] UPLOAD_CONTENT_TYPES = { 51, 50, 52, 53, 56, 57 };

	/**
	 * DOWNGRADE is optional; parseDownload turns both its absence and FALSE into a false m_Flag.
	 */
	private static final Object[][] DOWNLOAD = {
		{ "FILE", new Integer(A_FILE), new Integer(K_STRING), null },
		{ "DOWNGRADE", new Integer(A_DOWNGRADE), new Integer(K_BOOL), null }
	};

	private static final Object[][] FILE_ONLY = {
		{ "FILE", new Integer(A_FILE), new Integer(K_STRING), null }
	};

	private static final Object[][] PERFORMANCE_MONITOR = {
		{ "INTERVAL", new Integer(A_INTERVAL), new Integer(K_INT), null },
		{ "ITERATIONS", new Integer(A_ITERATIONS), new Integer(K_INT), null }
	};

	/**
	 * The NVSRAM row here is read by parseNVSRAM in its set form, where VALUE is required and MASK
	 * is allowed.
	 */
	private static final Object[][] SET_CONTROLLER = {
		{ "AVAILABILITY", new Integer(0), new Integer(K_CHOICE), new String[] {
			"SE_AVAILABILITY_OFFLINE", "SE_AVAILABILITY_OPTIMAL" } },
		{ "BATTERY", new Integer(1), new Integer(K_BATTERY), null },
		{ "NVSRAM", new Integer(6), new Integer(K_NVSRAM), null },
		{ "RLOGIN", new Integer(61), new Integer(K_ENABLED), null },
		{ "IP_ADDRESS", new Integer(62), new Integer(K_ADDRESS), null },
		{ "SUBNET_MASK", new Integer(63), new Integer(K_ADDRESS), null },
		{ "GATEWAY_IP", new Integer(64), new Integer(K_ADDRESS), null },
		{ "MODE", new Integer(7), new Integer(K_CHOICE), new String[] {
			"SE_CONT_MODE_ACTIVE", "SE_CONT_MODE_PASSIVE" } }
	};

	/**
	 * parseAttributes compares the table with this array by identity to ask parseNVSRAM for the
	 * show form, which takes no value or mask.
	 */
	private static final Object[][] SHOW_CONTROLLER = {
		{ "NVSRAM", new Integer(6), new Integer(K_NVSRAM), null },
		{ "MODE", new Integer(7), new Integer(K_FLAG), null }
	};

	/**
	 * DRIVE_COUNT, DRIVES and VOLUME_GROUP choose the creation mode in parseCreate, and exactly
	 * one of them is required; the DRIVES row's type 0 is never stored, because K_DRIVES puts the
	 * list in m_Drives.
	 */
	private static final Object[][] CREATE_VOLUME = {
		{ "DRIVE_COUNT", new Integer(A_DRIVE_COUNT), new Integer(K_INT), null },
		{ "DRIVES", new Integer(0), new Integer(K_DRIVES), null },
		{ "VOLUME_GROUP", new Integer(A_VOLUME_GROUP), new Integer(K_INT), null },
		{ "USER_LABEL", new Integer(13), new Integer(K_STRING), null },
		{ "RAID_LEVEL", new Integer(A_RAID_LEVEL), new Integer(K_RAID_LEVEL), null },
		{ "CAPACITY", new Integer(A_CAPACITY), new Integer(K_CAPACITY), null },
		{ "SEGMENT_SIZE", new Integer(A_SEGMENT_SIZE), new Integer(K_INT), null },
		{ "OWNER", new Integer(12), new Integer(K_CHOICE), new String[] {
			"SE_CONTROLLER_A", "SE_CONTROLLER_B" } },
		{ "READ_AHEAD_MULTIPLIER", new Integer(27), new Integer(K_INT), null },
		{ "USAGE_HINT", new Integer(A_USAGE_HINT), new Integer(K_CHOICE), new String[] {
			"SE_USAGE_HINT_FILE_SYSTEM", "SE_USAGE_HINT_DATABASE", "SE_USAGE_HINT_MULTI_MEDIA" } },
		{ "MAPPING", new Integer(A_MAPPING), new Integer(K_ENABLED), null },
		{ "NO_WARNING", new Integer(A_NO_WARNING), new Integer(K_FLAG), null }
	};

	/**
	 * Unlike CREATE_VOLUME, no placement parameter is required here; only BASE_VOLUME is taken out
	 * by the parser, and the rest, placement included, stay in the Vector for the snapshot
	 * executor.
	 */
	private static final Object[][] CREATE_SNAPSHOT = {
		{ "BASE_VOLUME", new Integer(A_BASE_VOLUME), new Integer(K_STRING), null },
		{ "DRIVES", new Integer(0), new Integer(K_DRIVES), null },
		{ "REPOSITORY_DRIVE_COUNT", new Integer(A_REPOSITORY_DRIVE_COUNT), new Integer(K_INT), null },
		{ "VOLUME_GROUP", new Integer(A_VOLUME_GROUP), new Integer(K_INT), null },
		{ "USER_LABEL", new Integer(13), new Integer(K_STRING), null },
		{ "REPOSITORY_USER_LABEL", new Integer(A_REPOSITORY_USER_LABEL), new Integer(K_STRING), null },
		{ "RAID_LEVEL", new Integer(A_RAID_LEVEL), new Integer(K_RAID_LEVEL), null },
		{ "SEGMENT_SIZE", new Integer(A_SEGMENT_SIZE), new Integer(K_INT), null },
		{ "REPOSITORY_PERCENT_OF_BASE", new Integer(A_REPOSITORY_PERCENT), new Integer(K_INT), null },
		{ "REPOSITORY_FULL_POLICY", new Integer(39), new Integer(K_CHOICE), new String[] {
			"SE_REPOS_FULL_POLICY_FAIL_BASE", "SE_REPOS_FULL_POLICY_FAIL_SNAP" } },
		{ "WARNING_THRESHOLD_PERCENT", new Integer(36), new Integer(K_INT), null },
		{ "NO_WARNING", new Integer(A_NO_WARNING), new Integer(K_FLAG), null }
	};

	private static final Object[][] RECREATE_SNAPSHOT = {
		{ "USER_LABEL", new Integer(13), new Integer(K_STRING), null },
		{ "WARNING_THRESHOLD_PERCENT", new Integer(36), new Integer(K_INT), null },
		{ "REPOSITORY_FULL_POLICY", new Integer(39), new Integer(K_CHOICE), new String[] {
			"SE_REPOS_FULL_POLICY_FAIL_BASE", "SE_REPOS_FULL_POLICY_FAIL_SNAP" } }
	};

	private static final Object[][] SET_VOLUME = {
		{ "USER_LABEL", new Integer(13), new Integer(K_STRING), null },
		{ "OWNER", new Integer(12), new Integer(K_CHOICE), new String[] {
			"SE_CONTROLLER_A", "SE_CONTROLLER_B" } },
		{ "CACHE_FLUSH_MODIFIER", new Integer(4), new Integer(K_INT), null },
		{ "CACHE_WITHOUT_BATTERY", new Integer(5), new Integer(K_BOOL), null },
		{ "READ_CACHE", new Integer(16), new Integer(K_BOOL), null },
		{ "WRITE_CACHE", new Integer(28), new Integer(K_BOOL), null },
		{ "MIRROR_CACHE", new Integer(25), new Integer(K_BOOL), null },
		{ "MEDIA_SCAN", new Integer(18), new Integer(K_BOOL), null },
		{ "REDUNDANCY_CHECK", new Integer(17), new Integer(K_BOOL), null },
		{ "READ_AHEAD_MULTIPLIER", new Integer(27), new Integer(K_INT), null },
		{ "RECONSTRUCTION_PRIORITY", new Integer(15), new Integer(K_INT), null },
		{ "WARNING_THRESHOLD_PERCENT", new Integer(36), new Integer(K_INT), null },
		{ "REPOSITORY_FULL_POLICY", new Integer(39), new Integer(K_CHOICE), new String[] {
			"SE_REPOS_FULL_POLICY_FAIL_BASE", "SE_REPOS_FULL_POLICY_FAIL_SNAP" } },
		{ "ROLE", new Integer(54), new Integer(K_CHOICE), new String[] {
			"SE_MIRROR_PRIMARY", "SE_MIRROR_SECONDARY" } },
		{ "FORCE", new Integer(55), new Integer(K_BOOL), null }
	};

	/**
	 * parseSet chooses this table when ADD_CAPACITY or DRIVES comes right after the volume name;
	 * ADD_CAPACITY is then required and DRIVES is not.
	 */
	private static final Object[][] INCREASE_CAPACITY = {
		{ "ADD_CAPACITY", new Integer(A_ADD_CAPACITY), new Integer(K_CAPACITY), null },
		{ "DRIVES", new Integer(0), new Integer(K_DRIVES), null }
	};

	/**
	 * The WWN word that selects this form is left as the current token, so parseAttributes reads
	 * it as the first parameter, WWN= followed by a string.
	 */
	private static final Object[][] SET_VOLUME_BY_WWN = {
		{ "WWN", new Integer(A_WWN), new Integer(K_STRING), null },
		{ "USER_LABEL", new Integer(13), new Integer(K_STRING), null }
	};

	private static final Object[][] SET_VOLUME_GROUP = {
		{ "OWNER", new Integer(12), new Integer(K_CHOICE), new String[] {
			"SE_CONTROLLER_A", "SE_CONTROLLER_B" } }
	};

	/**
	 * COPY_PRIORITY (65) is optional; the START form defaults it to 2 and takes it out of the
	 * Vector into m_Number.
	 */
	private static final Object[][] VOLUME_COPY = {
		{ "SOURCE", new Integer(A_SOURCE), new Integer(K_STRING), null },
		{ "TARGET", new Integer(A_TARGET), new Integer(K_STRING), null },
		{ "COPY_PRIORITY", new Integer(65), new Integer(K_INT), null }
	};

	private static final Object[][] VOLUME_COPY_PAIR = {
		{ "SOURCE", new Integer(A_SOURCE), new Integer(K_STRING), null },
		{ "TARGET", new Integer(A_TARGET), new Integer(K_STRING), null }
	};

	private static final Object[][] SET_VOLUME_COPY = {
		{ "SOURCE", new Integer(A_SOURCE), new Integer(K_STRING), null },
		{ "TARGET", new Integer(A_TARGET), new Integer(K_STRING), null },
		{ "COPY_PRIORITY", new Integer(65), new Integer(K_INT), null },
		{ "TARGET_READ_ONLY", new Integer(66), new Integer(K_BOOL), null }
	};

	/**
	 * Neither parameter is required by the parser and both stay in the Vector for the host
	 * executor; the user label uses type 45 here, not 13.
	 */
	private static final Object[][] CREATE_HOST = {
		{ "USER_LABEL", new Integer(45), new Integer(K_STRING), null },
		{ "HOST_GROUP", new Integer(46), new Integer(K_STRING), null }
	};

	private static final Object[][] CREATE_HOST_GROUP = {
		{ "USER_LABEL", new Integer(13), new Integer(K_STRING), null }
	};

	private static final Object[][] CREATE_HOST_PORT = {
		{ "IDENTIFIER", new Integer(47), new Integer(K_STRING), null },
		{ "USER_LABEL", new Integer(13), new Integer(K_STRING), null },
		{ "HOST", new Integer(45), new Integer(K_STRING), null },
		{ "HOST_TYPE", new Integer(44), new Integer(K_INT_OR_STRING), null }
	};

	/**
	 * All four types are taken out by takeMapping and requireInt, so a create mapping command
	 * reaches the executor only as m_Mapping, with an empty attribute Vector.
	 */
	private static final Object[][] CREATE_MAPPING = {
		{ "VOLUME", new Integer(A_VOLUME), new Integer(K_STRING), null },
		{ "LOGICAL_UNIT_NUMBER", new Integer(A_LUN), new Integer(K_INT), null },
		{ "HOST", new Integer(A_HOST), new Integer(K_STRING), null },
		{ "HOST_GROUP", new Integer(A_HOST_GROUP), new Integer(K_STRING), null }
	};

	private static final Object[][] DELETE_MAPPING = {
		{ "VOLUME", new Integer(A_VOLUME), new Integer(K_STRING), null },
		{ "HOST", new Integer(A_HOST), new Integer(K_STRING), null },
		{ "HOST_GROUP", new Integer(A_HOST_GROUP), new Integer(K_STRING), null }
	};

	/**
	 * Capacity units, smallest first, with their sizes in bytes.
	 */
	private static final String[] UNITS = { "BYTES", "KB", "MB", "GB", "TB" };
	/**
	 * Parallel to UNITS, index for index: 2^0, 2^10, 2^20, 2^30 and 2^40 bytes, so the GB entry is
	 * 1073741824.
	 */
	private static final long[] UNIT_SIZES = { 1L, 1L << 10, 1L << 20, 1L << 30, 1L << 40 };

	/**
	 * Replaced only through setReader; a read failure on it becomes a fatal ScriptException of
	 * type 6 in read.
	 */
	private Reader m_Reader = null;

	/**
	 * One character read ahead, or -2 when none is held.
	 */
	private int m_Pushback = -2;

	/**
	 * Line and column of the next character the reader gives, both counted from 1.
	 */
	private int m_ReadLine = 1;
	/**
	 * read moves it past each character, so the column of the character just read is m_ReadColumn
	 * - 1, which nextToken uses for token positions.
	 */
	private int m_ReadColumn = 1;

	/**
	 * Where the current command starts; executors report this line.
	 */
	private int m_Line = 1;
	/**
	 * Set by setReader and then by nextCommand from the first token of each command; the engine
	 * reads it for errors thrown while the command runs.
	 */
	private int m_Column = 1;

	/**
	 * Holds the characters read while m_InCommand is set, from the first token of a command to its
	 * semicolon, comments inside the command included.
	 */
	private StringBuffer m_CommandText = new StringBuffer();
	/**
	 * False between commands, so white space and comments before a command are skipped without
	 * being collected.
	 */
	private boolean m_InCommand = false;
	/**
	 * Set when a command parses up to its semicolon, and by syntaxError to the partial text read
	 * before the failure.
	 */
	private String m_LastCommand = "";

	/*
	 * The current token.
	 */
	private int m_TokenKind = T_END;
	private String m_TokenText = "";
	/**
	 * Position of the current token's first character; syntaxError reports it and nextCommand
	 * copies it into m_Line and m_Column.
	 */
	private int m_TokenLine = 1;
	private int m_TokenColumn = 1;

	/**
	 * Reused for every message, filled right before each format.
	 */
	private Object[] m_ThreeArguments = new Object[3];

	ScriptParser(Reader reader)
	{
		setReader(reader, 1, 1);
	}

	/**
	 * Reads the script from reader from now on, counting its next character as being at line and
	 * column.
	 */
	void setReader(Reader reader, int line, int column)
	{
		m_Reader = reader;
		// A character held back came from the previous reader, so it is dropped; after a complete
		// command none is held, because the semicolon token is read without lookahead.
		m_Pushback = -2;
		m_ReadLine = line;
		m_ReadColumn = column;
		m_Line = line;
		m_Column = column;
		// Starting outside a command makes the next real character begin fresh command text.
		m_InCommand = false;
		m_CommandText.setLength(0);
		m_LastCommand = "";
	}

	/**
	 * The line where the current command starts.
	 */
	int getLine()
	{
		return m_Line;
	}

	/**
	 * The column where the current command starts.
	 */
	int getColumn()
	{
		return m_Column;
	}

	/**
	 * The line of the next character to be read, just after the last command's semicolon.
	 */
	int getReaderLine()
	{
		// After nextCommand returns, nothing past the semicolon has been read, so this position is
		// exact; ScriptEngine stores it in a restart exception so that the next engine's
		// reinitialize goes on from there.
		return m_ReadLine;
	}

	int getReaderColumn()
	{
		return m_ReadColumn;
	}

	/**
	 * The text of the current command, from its first keyword to its semicolon.
	 */
	String getLastCommand()
	{
		return m_LastCommand;
	}

	/**
	 * Reads the next command. Returns null at the end of the script.
	 */
	Command nextCommand() throws ScriptException
	{
		Command command = new Command();

		// Cleared before the first token so leading white space and comments are not collected;
		// nextToken sets it again at the first real character.
		m_InCommand = false;
		nextToken();
		// A reader that holds only white space or comments, or nothing at all, ends the script
		// with null rather than an error.
		if (m_TokenKind == T_END)
		{
			return null;
		}
		// The command's position is that of its verb, not of any white space or comments before
		// it.
		m_Line = m_TokenLine;
		m_Column = m_TokenColumn;

		if (isWord("ON"))
		{
			nextToken();
			expectWord("ERROR");
			// ON ERROR STOP sets m_Flag to true, which ScriptEngine hands straight to
			// setStopOnError.
			if (isWord("STOP"))
			{
				command.m_Flag = true;
			}
			else if (isWord("CONTINUE"))
			{
				command.m_Flag = false;
			}
			else
			{
				throw expected(new String[] { "STOP", "CONTINUE" });
			}
			// The STOP or CONTINUE word is still current after the test, so it is consumed here to
			// leave the semicolon current.
			nextToken();
			command.m_Id = CMD_ON_ERROR;
		}
		else if (isWord("USE"))
		{
			nextToken();
			expectWord("PASSWORD");
			// The password must be a quoted string; a bare word or number is a syntax error.
			command.m_Name = expectString();
			command.m_Id = CMD_USE_PASSWORD;
		}
		else if (isWord("SET"))
		{
			nextToken();
			parseSet(command);
		}
		else if (isWord("SHOW"))
		{
			nextToken();
			parseShow(command);
		}
		else if (isWord("RESET"))
		{
			nextToken();
			parseReset(command);
		}
		else if (isWord("ENABLE"))
		{
			nextToken();
			expectWord("STORAGE_ARRAY");
			expectWord("FEATURE");
			// FILE is the only parameter and it is required; taking it into m_Name leaves the
			// Vector empty.
			parseAttributes(FILE_ONLY, command);
			command.m_Name = requireString(command, A_FILE, "FILE");
			command.m_Id = CMD_ENABLE_FEATURE;
		}
		else if (isWord("UPLOAD"))
		{
			nextToken();
			expectWord("STORAGE_ARRAY");
			parseAttributes(UPLOAD, command);
			command.m_Name = requireString(command, A_FILE, "FILE");
			String content = requireString(command, A_CONTENT, "CONTENT");
			for (int i = 0; i < UPLOAD_CONTENT_TYPES.length; i++)
			{
				// CONTENT's value holds the bundle's keyword text, because K_CHOICE stores
				// keyword(choice), so comparing it with each choice's keyword finds its index; the
				// second choice, STATE_CAPTURE, adds an Attribute of type 50.
				if (content.equalsIgnoreCase(keyword(((String[])UPLOAD[1][3])[i])))
				{
					command.m_Attributes.addElement(new Attribute(UPLOAD_CONTENT_TYPES[i]));
				}
			}
			command.m_Id = CMD_UPLOAD;
		}
		else if (isWord("DOWNLOAD"))
		{
			nextToken();
			parseDownload(command);
		}
		else if (isWord("CREATE"))
		{
			nextToken();
			parseCreate(command);
		}
		else if (isWord("DELETE"))
		{
			nextToken();
			parseDelete(command);
		}
		else if (isWord("REMOVE"))
		{
			nextToken();
			if (isWord("VOLUME_COPY"))
			{
				nextToken();
				parseAttributes(VOLUME_COPY_PAIR, command);
				// SOURCE is optional in this form and m_Name stays null without it, while TARGET
				// is required.
				command.m_Name = takeString(command, A_SOURCE);
				command.m_Name2 = requireString(command, A_TARGET, "TARGET");
				command.m_Id = CMD_REMOVE_VOLUME_COPY;
			}
			else if (isWord("VOLUME_RESERVATIONS"))
			{
				nextToken();
				command.m_Name = expectString();
				command.m_Id = CMD_REMOVE_RESERVATIONS;
			}
			else if (isWord("ALL_VOLUME_RESERVATIONS"))
			{
				nextToken();
				// Gives the same code as the single-volume form; the two are told apart only by
				// m_Name being null here.
				command.m_Id = CMD_REMOVE_RESERVATIONS;
			}
			else
			{
				throw expected(new String[] { "VOLUME_COPY", "VOLUME_RESERVATIONS", "ALL_VOLUME_RESERVATIONS" });
			}
		}
		else if (isWord("START"))
		{
			nextToken();
			expectWord("VOLUME_COPY");
			parseAttributes(VOLUME_COPY, command);
			command.m_Name = requireString(command, A_SOURCE, "SOURCE");
			command.m_Name2 = requireString(command, A_TARGET, "TARGET");
			// A new copy pair gets the medium priority (2) unless one is given.
			command.m_Number = 2;
			// The priority stays optional and the parser puts no range on it; a value given
			// replaces the default of 2.
			Attribute priority = take(command, 65);
			if (priority != null)
			{
				command.m_Number = ((IntegerAttributeValuePair)priority).getValue();
			}
			command.m_Id = CMD_START_VOLUME_COPY;
		}
		else if (isWord("STOP"))
		{
			nextToken();
			expectWord("VOLUME_COPY");
			parseAttributes(VOLUME_COPY_PAIR, command);
			command.m_Name = takeString(command, A_SOURCE);
			command.m_Name2 = requireString(command, A_TARGET, "TARGET");
			command.m_Id = CMD_STOP_VOLUME_COPY;
		}
		else if (isWord("DISABLE"))
		{
			nextToken();
			expectWord("SNAPSHOT");
			command.m_Name = expectString();
			command.m_Id = CMD_DISABLE_SNAPSHOT;
		}
		else if (isWord("RECREATE"))
		{
			nextToken();
			expectWord("SNAPSHOT");
			command.m_Name = expectString();
			parseAttributes(RECREATE_SNAPSHOT, command);
			command.m_Id = CMD_RECREATE_SNAPSHOT;
		}
		else
		{
			throw expected(new String[] { "ON", "USE", "SET", "SHOW", "RESET", "ENABLE", "UPLOAD",
				"DOWNLOAD", "CREATE", "DELETE", "REMOVE", "START", "STOP", "DISABLE", "RECREATE" });
		}

		// Every command form ends here, at its semicolon.
		if (!isPunct(';'))
		{
			throw expected(new String[] { ";" });
		}
		// The semicolon stays the current token and nothing after it is read, so the reader is
		// left right after it for the next call or a new engine.
		m_LastCommand = m_CommandText.toString();
		m_InCommand = false;
		if (Trace.isTracing(15))
		{
			Trace.println(15, "Parsed script command at line " + m_Line + ": " + m_LastCommand);
		}
		return command;
	}

	/*
	 * The forms of each verb. On entry the current token is the word after the verb.
	 */

	private void parseSet(Command command) throws ScriptException
	{
		if (isWord("STORAGE_ARRAY"))
		{
			nextToken();
			parseAttributes(SET_STORAGE_ARRAY, command);
			// requireSome counts the whole Vector, so any single storage array setting is enough.
			requireSome(command, SET_STORAGE_ARRAY);
			command.m_Id = CMD_SET_STORAGE_ARRAY;
		}
		else if (isWord("PERFORMANCE_MONITOR"))
		{
			nextToken();
			parseAttributes(PERFORMANCE_MONITOR, command);
			// Both numbers are required, and taking them leaves the Vector empty for this command.
			command.m_Number = requireInt(command, A_INTERVAL, "INTERVAL");
			command.m_Number2 = requireInt(command, A_ITERATIONS, "ITERATIONS");
			command.m_Id = CMD_SET_PERFORMANCE_MONITOR;
		}
		else if (isWord("CONTROLLER"))
		{
			nextToken();
			command.m_Name = parseControllerName();
			parseAttributes(SET_CONTROLLER, command);
			requireSome(command, SET_CONTROLLER);
			command.m_Id = CMD_SET_CONTROLLER;
		}
		else if (isWord("VOLUME"))
		{
			nextToken();
			if (isWord("WWN"))
			{
				parseAttributes(SET_VOLUME_BY_WWN, command);
				command.m_Name = requireString(command, A_WWN, "WWN");
				command.m_Name2 = requireString(command, 13, "USER_LABEL");
				command.m_Id = CMD_SET_VOLUME_LABEL_BY_WWN;
			}
			else
			{
				// The volume name must follow VOLUME directly as a quoted string.
				command.m_Name = expectString();
				// The first parameter word after the name chooses between a capacity increase and
				// ordinary settings, so in a capacity increase ADD_CAPACITY or DRIVES must come
				// first.
				if (isWord("ADD_CAPACITY") || isWord("DRIVES"))
				{
					parseAttributes(INCREASE_CAPACITY, command);
					// K_CAPACITY stores the byte count as decimal text, so parseLong reads it
					// back; 2 with the GB unit is stored as 2147483648 and returns as that long.
					command.m_Capacity = Long.parseLong(requireString(command, A_ADD_CAPACITY, "ADD_CAPACITY"));
					command.m_Id = CMD_INCREASE_CAPACITY;
				}
				else
				{
					parseAttributes(SET_VOLUME, command);
					requireSome(command, SET_VOLUME);
					command.m_Id = CMD_SET_VOLUME;
				}
			}
		}
		else if (isWord("VOLUME_GROUP"))
		{
			nextToken();
			// The volume group number is decimal, in brackets.
			command.m_Number = parseBracketNumber();
			parseAttributes(SET_VOLUME_GROUP, command);
			requireSome(command, SET_VOLUME_GROUP);
			command.m_Id = CMD_SET_VOLUME_GROUP;
		}
		else if (isWord("VOLUME_COPY"))
		{
			nextToken();
			parseAttributes(SET_VOLUME_COPY, command);
			// As with REMOVE and STOP, the source is optional and the target required.
			command.m_Name = takeString(command, A_SOURCE);
			command.m_Name2 = requireString(command, A_TARGET, "TARGET");
			command.m_Id = CMD_SET_VOLUME_COPY;
		}
		else
		{
			throw expected(new String[] { "STORAGE_ARRAY", "PERFORMANCE_MONITOR", "CONTROLLER", "VOLUME",
				"VOLUME_GROUP", "VOLUME_COPY" });
		}
	}

	private void parseShow(Command command) throws ScriptException
	{
		// A quoted string right after SHOW is the text to print.
		if (m_TokenKind == T_STRING)
		{
			command.m_Name = m_TokenText;
			nextToken();
			command.m_Id = CMD_SHOW_STRING;
		}
		else if (isWord("STORAGE_ARRAY"))
		{
			nextToken();
			parseAttributes(SHOW_STORAGE_ARRAY, command);
			requireSome(command, SHOW_STORAGE_ARRAY);
			command.m_Id = CMD_SHOW_STORAGE_ARRAY;
		}
		else if (isWord("CONTROLLER"))
		{
			nextToken();
			command.m_Name = parseControllerName();
			parseAttributes(SHOW_CONTROLLER, command);
			command.m_Id = CMD_SHOW_CONTROLLER;
		}
		else if (isWord("ALL_CONTROLLERS"))
		{
			nextToken();
			command.m_Id = CMD_SHOW_ALL_CONTROLLERS;
		}
		else if (isWord("VOLUME"))
		{
			nextToken();
			command.m_Name = expectString();
			command.m_Id = CMD_SHOW_VOLUMES;
		}
		else if (isWord("ALL_VOLUMES"))
		{
			nextToken();
			// Same code as the single-volume form; m_Name left null tells the two apart.
			command.m_Id = CMD_SHOW_VOLUMES;
		}
		else if (isWord("VOLUME_COPY"))
		{
			nextToken();
			// The source is written with an '=' but read directly, not through an attribute table,
			// so no other parameter may follow it.
			expectWord("SOURCE");
			expectPunct('=');
			command.m_Name = expectString();
			command.m_Id = CMD_SHOW_VOLUME_COPIES;
		}
		else if (isWord("ALL_VOLUME_COPIES"))
		{
			nextToken();
			command.m_Id = CMD_SHOW_VOLUME_COPIES;
		}
		else if (isWord("VOLUME_RESERVATIONS"))
		{
			nextToken();
			command.m_Name = expectString();
			command.m_Id = CMD_SHOW_RESERVATIONS;
		}
		else if (isWord("ALL_VOLUME_RESERVATIONS"))
		{
			nextToken();
			command.m_Id = CMD_SHOW_RESERVATIONS;
		}
		else if (isWord("HOST_PORTS"))
		{
			nextToken();
			command.m_Id = CMD_SHOW_HOST_PORTS;
		}
		else if (isWord("HOST_TOPOLOGY"))
		{
			nextToken();
			command.m_Id = CMD_SHOW_HOST_TOPOLOGY;
		}
		else
		{
			throw expected(new String[] { "\"", "STORAGE_ARRAY", "CONTROLLER", "ALL_CONTROLLERS", "VOLUME",
				"ALL_VOLUMES", "VOLUME_COPY", "ALL_VOLUME_COPIES", "VOLUME_RESERVATIONS",
				"ALL_VOLUME_RESERVATIONS", "HOST_PORTS", "HOST_TOPOLOGY" });
		}
	}

	private void parseReset(Command command) throws ScriptException
	{
		if (isWord("CONTROLLER"))
		{
			nextToken();
			command.m_Name = parseControllerName();
			command.m_Id = CMD_RESET_CONTROLLER;
		}
		else if (isWord("STORAGE_ARRAY"))
		{
			nextToken();
			if (isWord("RLS_BASELINE"))
			{
				command.m_Id = CMD_RESET_RLS_BASELINE;
			}
			else if (isWord("VOLUME_DISTRIBUTION"))
			{
				command.m_Id = CMD_VOLUME_DISTRIBUTION;
			}
			else
			{
				throw expected(new String[] { "RLS_BASELINE", "VOLUME_DISTRIBUTION" });
			}
			// The choice word is consumed only after a branch is chosen, so the error above points
			// at the word that failed.
			nextToken();
		}
		else
		{
			throw expected(new String[] { "CONTROLLER", "STORAGE_ARRAY" });
		}
	}

	private void parseDownload(Command command) throws ScriptException
	{
		if (isWord("CONTROLLER"))
		{
			nextToken();
			// CompatibilityChecker's file types: 1 firmware, 0 NVSRAM.
			if (isWord("FIRMWARE"))
			{
				command.m_Number = 1;
			}
			else if (isWord("NVSRAM"))
			{
				command.m_Number = 0;
			}
			else
			{
				throw expected(new String[] { "FIRMWARE", "NVSRAM" });
			}
			nextToken();
			parseAttributes(DOWNLOAD, command);
			command.m_Name = requireString(command, A_FILE, "FILE");
			Attribute downgrade = take(command, A_DOWNGRADE);
			// Only an explicit DOWNGRADE=TRUE sets the flag.
			command.m_Flag = (downgrade != null) && ((BooleanAttributeValuePair)downgrade).getValue();
			command.m_Id = CMD_DOWNLOAD_CONTROLLER;
		}
		else if (isWord("TRAY") || isWord("ALL_TRAYS"))
		{
			// m_Flag set means every drive tray.
			command.m_Flag = isWord("ALL_TRAYS");
			nextToken();
			if (!command.m_Flag)
			{
				// Only a single tray gets a bracketed number; ALL_TRAYS leaves m_Number at 0.
				command.m_Number = parseBracketNumber();
			}
			expectWord("FIRMWARE");
			parseAttributes(FILE_ONLY, command);
			command.m_Name = requireString(command, A_FILE, "FILE");
			command.m_Id = CMD_DOWNLOAD_TRAY;
		}
		else
		{
			throw expected(new String[] { "CONTROLLER", "TRAY", "ALL_TRAYS" });
		}
	}

	private void parseCreate(Command command) throws ScriptException
	{
		if (isWord("VOLUME"))
		{
			nextToken();
			parseAttributes(CREATE_VOLUME, command);
			// Both are taken out, so the executor sees only the remaining settings; the count or
			// group number moves into m_Number.
			Attribute driveCount = take(command, A_DRIVE_COUNT);
			Attribute group = take(command, A_VOLUME_GROUP);
			// ways counts the placement parameters given: DRIVE_COUNT=3 together with a DRIVES
			// list gives 2 and the only-one error, and none gives 0 and the missing-parameter
			// error.
			int ways = ((driveCount != null) ? 1 : 0) + ((group != null) ? 1 : 0)
				+ ((command.m_Drives != null) ? 1 : 0);
			// Exactly one of the three says where the volume goes.
			if (ways == 0)
			{
				throw missing(new String[] { "DRIVE_COUNT", "DRIVES", "VOLUME_GROUP" });
			}
			if (ways > 1)
			{
				throw onlyOne(new String[] { "DRIVE_COUNT", "DRIVES", "VOLUME_GROUP" });
			}
			if (driveCount != null)
			{
				command.m_Number = ((IntegerAttributeValuePair)driveCount).getValue();
				command.m_Id = CMD_CREATE_VOLUME_AUTO;
			}
			else if (group != null)
			{
				command.m_Number = ((IntegerAttributeValuePair)group).getValue();
				command.m_Id = CMD_CREATE_VOLUME_ON_GROUP;
			}
			else
			{
				command.m_Id = CMD_CREATE_VOLUME_MANUAL;
			}
		}
		else if (isWord("SNAPSHOT"))
		{
			nextToken();
			parseAttributes(CREATE_SNAPSHOT, command);
			command.m_Name = requireString(command, A_BASE_VOLUME, "BASE_VOLUME");
			// The snapshot executor always gets a drive Vector, which is empty when no DRIVES was
			// given.
			if (command.m_Drives == null)
			{
				command.m_Drives = new Vector();
			}
			command.m_Id = CMD_CREATE_SNAPSHOT;
		}
		else if (isWord("HOST"))
		{
			nextToken();
			parseAttributes(CREATE_HOST, command);
			// No host parameter is required here; both are left for the executor.
			command.m_Id = CMD_CREATE_HOST;
		}
		else if (isWord("HOST_GROUP"))
		{
			nextToken();
			parseAttributes(CREATE_HOST_GROUP, command);
			// The label is required and becomes m_Name, which is all runCommand passes on for this
			// command.
			command.m_Name = requireString(command, 13, "USER_LABEL");
			command.m_Id = CMD_CREATE_HOST_GROUP;
		}
		else if (isWord("HOST_PORT"))
		{
			nextToken();
			parseAttributes(CREATE_HOST_PORT, command);
			command.m_Id = CMD_CREATE_HOST_PORT;
		}
		else if (isWord("VOLUME_MAPPING"))
		{
			nextToken();
			parseAttributes(CREATE_MAPPING, command);
			// takeMapping runs first, so a missing VOLUME is reported before a missing
			// LOGICAL_UNIT_NUMBER.
			command.m_Mapping = takeMapping(command);
			command.m_Mapping.setLun(requireInt(command, A_LUN, "LOGICAL_UNIT_NUMBER"));
			command.m_Id = CMD_CREATE_MAPPING;
		}
		else
		{
			throw expected(new String[] { "VOLUME", "SNAPSHOT", "HOST", "HOST_GROUP", "HOST_PORT",
				"VOLUME_MAPPING" });
		}
	}

	private void parseDelete(Command command) throws ScriptException
	{
		if (isWord("VOLUME"))
		{
			nextToken();
			command.m_Name = expectString();
			command.m_Id = CMD_DELETE_VOLUME;
		}
		else if (isWord("VOLUME_GROUP"))
		{
			nextToken();
			// Decimal group number in brackets, as for SET VOLUME_GROUP.
			command.m_Number = parseBracketNumber();
			command.m_Id = CMD_DELETE_VOLUME_GROUP;
		}
		else if (isWord("HOST"))
		{
			nextToken();
			command.m_Name = expectString();
			command.m_Id = CMD_DELETE_HOST;
		}
		else if (isWord("HOST_GROUP"))
		{
			nextToken();
			command.m_Name = expectString();
			command.m_Id = CMD_DELETE_HOST_GROUP;
		}
		else if (isWord("HOST_PORT"))
		{
			nextToken();
			command.m_Name = expectString();
			command.m_Id = CMD_DELETE_HOST_PORT;
		}
		else if (isWord("VOLUME_MAPPING"))
		{
			nextToken();
			parseAttributes(DELETE_MAPPING, command);
			// Delete takes no LUN; the mapping names only the volume and, when given, its host or
			// host group.
			command.m_Mapping = takeMapping(command);
			command.m_Id = CMD_DELETE_MAPPING;
		}
		else
		{
			throw expected(new String[] { "VOLUME", "VOLUME_GROUP", "HOST", "HOST_GROUP", "HOST_PORT",
				"VOLUME_MAPPING" });
		}
	}

	/**
	 * [a] or [b], given as the executors' controller names.
	 */
	private String parseControllerName() throws ScriptException
	{
		String name = null;

		expectPunct('[');
		if (isWord("SE_CONTROLLER_A") || isWord("SE_CONTROLLER_B"))
		{
			// The name kept is the token as written in the script, in the script's own case, not
			// the bundle's text.
			name = m_TokenText;
		}
		else
		{
			throw expected(new String[] { "SE_CONTROLLER_A", "SE_CONTROLLER_B" });
		}
		nextToken();
		expectPunct(']');
		return name;
	}

	/**
	 * [number], as for volume groups and trays.
	 */
	private int parseBracketNumber() throws ScriptException
	{
		int value;

		expectPunct('[');
		// Decimal only: a 0x value fails in numberAt, and a sign is a bad character, so the number
		// is never negative.
		value = expectInt(false);
		expectPunct(']');
		return value;
	}

	/**
	 * Reads keyword=value parameters up to the semicolon into the command's attribute Vector,
	 * following the given table.
	 */
	private void parseAttributes(Object[][] table, Command command) throws ScriptException
	{
		// The loop ends only at the semicolon, which it leaves current; reaching the end of the
		// script among the parameters fails with the list of keywords.
		while (!isPunct(';'))
		{
			int entry = -1;

			if (m_TokenKind == T_WORD)
			{
				// The first matching row wins; rows are matched through the bundle's keyword text,
				// without regard to case.
				for (int i = 0; i < table.length && entry < 0; i++)
				{
					if (isWord((String)table[i][0]))
					{
						entry = i;
					}
				}
			}
			if (entry < 0)
			{
				// The error lists every keyword of the table and then the semicolon, so for
				// PERFORMANCE_MONITOR it names three items: INTERVAL, ITERATIONS and ";".
				String[] names = new String[table.length + 1];
				for (int i = 0; i < table.length; i++)
				{
					names[i] = (String)table[i][0];
				}
				names[table.length] = ";";
				throw expected(names);
			}

			String name = (String)table[entry][0];
			int type = ((Integer)table[entry][1]).intValue();
			int kind = ((Integer)table[entry][2]).intValue();
			String[] choices = (String[])table[entry][3];

			// The keyword is consumed first; the kind then decides whether an '=' must follow.
			nextToken();
			switch (kind)
			{
				case K_FLAG:
					// A flag carries no value in the script; its presence is stored as true.
					command.m_Attributes.addElement(new BooleanAttributeValuePair(type, true));
					break;

				case K_BATTERY:
					// BATTERY must be followed by INSTALL_DATE and is then stored like a flag.
					expectWord("INSTALL_DATE");
					command.m_Attributes.addElement(new BooleanAttributeValuePair(type, true));
					break;

				case K_NVSRAM:
					// The table's identity tells show from set: the SHOW_CONTROLLER form reads no
					// value or mask.
					command.m_Attributes.addElement(parseNVSRAM(table == SHOW_CONTROLLER));
					break;

				case K_DRIVES:
					expectPunct('=');
					// The drive list goes to m_Drives, not the Vector, so requireSome doesn't
					// count it; a second DRIVES replaces the first list.
					command.m_Drives = parseDriveList();
					break;

				default:
					expectPunct('=');
					command.m_Attributes.addElement(parseValue(name, type, kind, choices));
					break;
			}
		}
	}

	/**
	 * The value after "keyword=".
	 */
	private Attribute parseValue(String name, int type, int kind, String[] choices)
		throws ScriptException
	{
		Attribute attribute = null;

		switch (kind)
		{
			case K_STRING:
				attribute = new StringAttributeValuePair(type, expectString());
				break;

			case K_INT:
				attribute = new IntegerAttributeValuePair(type, expectInt(false));
				break;

			case K_BOOL:
				// TRUE and FALSE are keywords matched without regard to case; any other token is
				// an error naming both.
				if (isWord("TRUE"))
				{
					attribute = new BooleanAttributeValuePair(type, true);
				}
				else if (isWord("FALSE"))
				{
					attribute = new BooleanAttributeValuePair(type, false);
				}
				else
				{
					throw expected(new String[] { "TRUE", "FALSE" });
				}
				nextToken();
				break;

			case K_ENABLED:
				if (isWord("ENABLED"))
				{
					attribute = new BooleanAttributeValuePair(type, true);
				}
				else if (isWord("DISABLED"))
				{
					attribute = new BooleanAttributeValuePair(type, false);
				}
				else
				{
					throw expected(new String[] { "ENABLED", "DISABLED" });
				}
				nextToken();
				break;

			case K_CHOICE:
				for (int i = 0; i < choices.length && attribute == null; i++)
				{
					if (isWord(choices[i]))
					{
						// The stored text is the bundle's keyword, not the script's spelling, so
						// its case is always the bundle's.
						attribute = new StringAttributeValuePair(type, keyword(choices[i]));
					}
				}
				if (attribute == null)
				{
					throw expected(choices);
				}
				nextToken();
				break;

			case K_INT_OR_STRING:
				// A quoted string is kept as text; anything else must be a decimal number and is
				// stored as an integer.
				if (m_TokenKind == T_STRING)
				{
					attribute = new StringAttributeValuePair(type, expectString());
				}
				else
				{
					attribute = new IntegerAttributeValuePair(type, expectInt(false));
				}
				break;

			case K_ADDRESS:
				// nextToken reads digits and dots as one number token, so a dotted value needs no
				// quotes; either token's text is stored as written, without parsing.
				if (m_TokenKind != T_NUMBER && m_TokenKind != T_STRING)
				{
					throw expected(new String[] { "\"" });
				}
				attribute = new StringAttributeValuePair(type, m_TokenText);
				nextToken();
				break;

			case K_RAID_LEVEL:
				// numberAt leaves the token current, so the invalid-value error points at the
				// level itself; ExecutorUtils.getRaidLevel returns null for a level it has no
				// entry for.
				int level = numberAt(false);
				if (ExecutorUtils.getRaidLevel(level) == null)
				{
					throw invalidValue(name);
				}
				nextToken();
				attribute = new IntegerAttributeValuePair(type, level);
				break;

			case K_CAPACITY:
				// The byte count is stored as decimal text, which parseSet turns back into a long
				// for capacity increases.
				attribute = new StringAttributeValuePair(type, Long.toString(parseCapacity(name)));
				break;

			// Kinds handled in parseAttributes (K_FLAG, K_BATTERY, K_NVSRAM, K_DRIVES) don't reach
			// here, and every other kind has a case above.
			default:
				break;
		}
		return attribute;
	}

	/**
	 * nvsram [hostType=n | global] offset=n value=n [mask=n]; for show, without value and mask.
	 * The region decides the attribute class: host type 33, global 34, else the controller's own
	 * region 6.
	 */
	private NVSRAMAttribute parseNVSRAM(boolean show) throws ScriptException
	{
		NVSRAMAttribute attribute = null;
		int hostType = -1;
		boolean global = false;
		Integer offset = null;
		Integer value = null;
		Integer mask = null;

		// Parameters come in any order; the loop stops at the first word it doesn't take and
		// leaves it current for parseAttributes.
		while (true)
		{
			// hostType -1 means none, since parsed numbers are never negative; once HOST_TYPE or
			// GLOBAL is given, the other no longer matches here and parseAttributes then reports
			// it as an unknown keyword.
			if (isWord("HOST_TYPE") && hostType < 0 && !global)
			{
				nextToken();
				expectPunct('=');
				hostType = expectInt(false);
			}
			else if (isWord("GLOBAL") && hostType < 0 && !global)
			{
				nextToken();
				global = true;
			}
			else if (isWord("OFFSET"))
			{
				nextToken();
				expectPunct('=');
				// The offset may be hex, so 0x24 is offset 36; a repeated OFFSET replaces the
				// earlier one.
				offset = new Integer(expectInt(true));
			}
			else if (isWord("VALUE") && !show)
			{
				nextToken();
				expectPunct('=');
				// Value and mask are bytes, decimal or hex, checked to 0..255 by expectByte.
				value = new Integer(expectByte());
			}
			else if (isWord("MASK") && !show)
			{
				nextToken();
				expectPunct('=');
				mask = new Integer(expectByte());
			}
			else
			{
				break;
			}
		}
		if (offset == null)
		{
			throw missing(new String[] { "OFFSET" });
		}
		if (!show && value == null)
		{
			throw missing(new String[] { "VALUE" });
		}

		// The region is chosen in this order: a host type, then global, then the controller's own
		// region.
		if (hostType >= 0)
		{
			attribute = new HostNVSRAMAttribute(hostType, offset.intValue());
		}
		else if (global)
		{
			attribute = new GlobalNVSRAMAttribute(offset.intValue());
		}
		else
		{
			attribute = new NVSRAMAttribute(offset.intValue());
		}
		if (value != null)
		{
			// The cast keeps the low eight bits, so 200 is stored as -56 and 0xff as -1.
			attribute.setValue((byte)value.intValue());
		}
		if (mask != null)
		{
			attribute.setMask((byte)mask.intValue());
		}
		return attribute;
	}

	/**
	 * (tray,slot tray,slot ...): a Vector of TraySlot, in the order given.
	 */
	private Vector parseDriveList() throws ScriptException
	{
		Vector drives = new Vector();

		expectPunct('(');
		// Pairs follow each other with no separator and at least one is required; (1,2 1,3) gives
		// tray 1 slot 2 and tray 1 slot 3.
		do
		{
			TraySlot traySlot = new TraySlot();
			traySlot.setTray(expectInt(false));
			expectPunct(',');
			traySlot.setSlot(expectInt(false));
			drives.addElement(traySlot);
		}
		while (!isPunct(')'));
		// Consumes the closing parenthesis that ended the loop.
		nextToken();
		return drives;
	}

	/**
	 * A number with an optional unit (bytes, KB, MB, GB, TB), written together or apart; without
	 * a unit the number is in bytes. Returns the byte count, any fraction of a byte dropped.
	 */
	private long parseCapacity(String name) throws ScriptException
	{
		String text;
		String unit = "";
		int unitStart;
		long multiplier = -1L;
		long bytes = 0L;

		if (m_TokenKind != T_NUMBER)
		{
			throw expected(new String[] { "0" });
		}
		text = m_TokenText;
		// Splits the token at its first character that is neither digit nor dot, so 1.5 written
		// together with the GB keyword becomes the number text 1.5 and the unit.
		for (unitStart = 0; unitStart < text.length(); unitStart++)
		{
			char c = text.charAt(unitStart);
			if (!Character.isDigit(c) && c != '.')
			{
				break;
			}
		}
		unit = text.substring(unitStart);
		text = text.substring(0, unitStart);
		nextToken();
		// A separate unit word is looked for only when the number token carried none; a word that
		// isn't a unit is left current.
		if (unit.length() == 0 && m_TokenKind == T_WORD)
		{
			for (int i = 0; i < UNITS.length; i++)
			{
				if (isWord(UNITS[i]))
				{
					unit = m_TokenText;
					nextToken();
					break;
				}
			}
		}
		// No unit means bytes, with a multiplier of 1.
		if (unit.length() == 0)
		{
			multiplier = 1L;
		}
		// The unit is matched against the bundle's keyword for each unit, not against the UNITS
		// strings themselves.
		for (int i = 0; i < UNITS.length && multiplier < 0; i++)
		{
			if (unit.equalsIgnoreCase(keyword(UNITS[i])))
			{
				multiplier = UNIT_SIZES[i];
			}
		}
		try
		{
			if (multiplier < 0)
			{
				// An unknown unit goes through the same catch as a malformed number, so both give
				// the invalid-value error for the parameter.
				throw new NumberFormatException(unit);
			}
			// BigDecimal keeps the fraction exact until longValue drops what is below one byte:
			// 1.5 × 1073741824 = 1610612736, and 0.3 × 1024 = 307.2 becomes 307; text such as
			// 1.2.3 throws and becomes the invalid-value error.
			bytes = new BigDecimal(text).multiply(BigDecimal.valueOf(multiplier)).longValue();
		}
		catch (NumberFormatException e)
		{
			throw invalidValue(name);
		}
		return bytes;
	}

	/*
	 * Taking the parameters the engine needs out of the attribute Vector.
	 */

	private Attribute take(Command command, int type)
	{
		Attribute found = null;

		// The last one given wins, as in the executors.
		for (int i = command.m_Attributes.size() - 1; i >= 0; i--)
		{
			// Walking backwards keeps the remaining indexes valid while elements are removed.
			Attribute attribute = (Attribute)command.m_Attributes.elementAt(i);
			if (attribute.getAttributeType() == type)
			{
				if (found == null)
				{
					found = attribute;
				}
				// Every attribute of the type is removed, not only the one returned; INTERVAL=5
				// INTERVAL=10 returns 10 and leaves neither in the Vector.
				command.m_Attributes.removeElementAt(i);
			}
		}
		return found;
	}

	private String takeString(Command command, int type)
	{
		Attribute attribute = take(command, type);

		// Only for types whose table kind builds a StringAttributeValuePair (K_STRING, K_CHOICE,
		// K_CAPACITY and the like); any other attribute would fail the cast.
		return (attribute == null) ? null : ((StringAttributeValuePair)attribute).getValue();
	}

	private String requireString(Command command, int type, String name) throws ScriptException
	{
		String value = takeString(command, type);

		if (value == null)
		{
			// A parameter given with no value can't get here, since parseValue would already have
			// failed; null means the keyword was never given.
			throw missing(new String[] { name });
		}
		return value;
	}

	private int requireInt(Command command, int type, String name) throws ScriptException
	{
		Attribute attribute = take(command, type);

		if (attribute == null)
		{
			throw missing(new String[] { name });
		}
		// Only for K_INT parameters, which parseValue builds as IntegerAttributeValuePair.
		return ((IntegerAttributeValuePair)attribute).getValue();
	}

	/**
	 * A command that sets or shows something needs at least one of its parameters.
	 */
	private void requireSome(Command command, Object[][] table) throws ScriptException
	{
		// Counts every attribute in the Vector, so it must run before any take for the same
		// command; a drive list in m_Drives doesn't count.
		if (command.m_Attributes.isEmpty())
		{
			String[] names = new String[table.length];
			for (int i = 0; i < table.length; i++)
			{
				names[i] = (String)table[i][0];
			}
			throw missing(names);
		}
	}

	/**
	 * volume="label" [host="name" | hostGroup="name"]: no host or group is the default group.
	 */
	private VolumeMapping takeMapping(Command command) throws ScriptException
	{
		VolumeMapping mapping = new VolumeMapping();
		String host;
		String group;

		// The volume is required; its absence is reported before any host or group check.
		mapping.setVolume(requireString(command, A_VOLUME, "VOLUME"));
		host = takeString(command, A_HOST);
		group = takeString(command, A_HOST_GROUP);
		// Giving both a host and a host group is the only-one error naming both keywords.
		if (host != null && group != null)
		{
			throw onlyOne(new String[] { "HOST", "HOST_GROUP" });
		}
		if (host != null)
		{
			mapping.setMappingType(VolumeMapping.LUN_HOST);
			mapping.setClientName(host);
		}
		else if (group != null)
		{
			mapping.setMappingType(VolumeMapping.LUN_HOST_GROUP);
			mapping.setClientName(group);
		}
		// With neither host nor group, no mapping type or client name is set and the VolumeMapping
		// is left as constructed.
		return mapping;
	}

	/*
	 * Token tests and expectations.
	 */

	private String keyword(String key)
	{
		// Keys already starting with SE_ are full bundle keys and the others get the SE_KW_
		// prefix: FILE looks up SE_KW_FILE, and SE_CONTROLLER_A looks up itself.
		return Resource.getString(key.startsWith("SE_") ? key : "SE_KW_" + key);
	}

	private boolean isWord(String key)
	{
		// A quoted string never matches a keyword, even when its text is the same.
		return (m_TokenKind == T_WORD) && m_TokenText.equalsIgnoreCase(keyword(key));
	}

	private boolean isPunct(char c)
	{
		return (m_TokenKind == T_PUNCT) && (m_TokenText.charAt(0) == c);
	}

	private void expectWord(String key) throws ScriptException
	{
		if (!isWord(key))
		{
			throw expected(new String[] { key });
		}
		nextToken();
	}

	private void expectPunct(char c) throws ScriptException
	{
		if (!isPunct(c))
		{
			throw expected(new String[] { String.valueOf(c) });
		}
		nextToken();
	}

	private String expectString() throws ScriptException
	{
		String value;

		if (m_TokenKind != T_STRING)
		{
			throw expected(new String[] { "\"" });
		}
		value = m_TokenText;
		nextToken();
		return value;
	}

	/**
	 * The current token as a number, without moving on: decimal, or (when hex is allowed) 0x
	 * hexadecimal.
	 */
	private int numberAt(boolean hex) throws ScriptException
	{
		if (m_TokenKind != T_NUMBER)
		{
			throw expected(new String[] { "0" });
		}
		try
		{
			// Hex needs the 0x prefix and at least one digit after it; 0x alone, a hex value where
			// hex is not allowed, or a value above Integer.MAX_VALUE is an invalid number.
			if (hex && m_TokenText.length() > 2
				&& (m_TokenText.startsWith("0x") || m_TokenText.startsWith("0X")))
			{
				return Integer.parseInt(m_TokenText.substring(2), 16);
			}
			return Integer.parseInt(m_TokenText);
		}
		catch (NumberFormatException e)
		{
			throw invalidNumber();
		}
	}

	private int expectInt(boolean hex) throws ScriptException
	{
		int value = numberAt(hex);

		nextToken();
		return value;
	}

	/**
	 * A byte value, 0 to 255 (0xff).
	 */
	private int expectByte() throws ScriptException
	{
		int value = numberAt(true);

		// Checked on the int, before parseNVSRAM narrows it to a byte; 0x100 (256) is rejected.
		if (value < 0 || value > 255)
		{
			throw invalidNumber();
		}
		nextToken();
		return value;
	}

	/*
	 * Syntax errors, at the current token.
	 */

	private ScriptException syntaxError(String detail)
	{
		ScriptException exception;

		// The position is the current token's; a caller reporting elsewhere, such as for an
		// unterminated comment, sets m_TokenLine and m_TokenColumn first.
		m_ThreeArguments[0] = new Integer(m_TokenLine);
		m_ThreeArguments[1] = new Integer(m_TokenColumn);
		m_ThreeArguments[2] = detail;
		exception = new ScriptException(0, MessageFormat.format(Resource.getString("SE_SYNTAX_ERROR"),
			m_ThreeArguments));
		exception.setLine(m_TokenLine);
		exception.setColumn(m_TokenColumn);
		// Keeps the command text read so far, up to the failing token, so the caller can show the
		// partial command.
		m_LastCommand = m_CommandText.toString();
		return exception;
	}

	private ScriptException expected(String[] keys)
	{
		StringBuffer list = new StringBuffer();
		Object[] arguments = new Object[2];

		// Items are joined with the bundle's comma text and the last one with its or text, giving
		// a list shaped like A, B or C for three keys.
		for (int i = 0; i < keys.length; i++)
		{
			if (i > 0)
			{
				list.append(Resource.getString(
					(i == keys.length - 1) ? "SE_SYNTAX_LIST_OR" : "SE_SYNTAX_LIST_COMMA"));
			}
			list.append(describe(keys[i]));
		}
		arguments[0] = list.toString();
		// The message names what was expected and then the token actually found.
		arguments[1] = describeToken();
		return syntaxError(MessageFormat.format(Resource.getString("SE_SYNTAX_EXPECTED"), arguments));
	}

	private ScriptException missing(String[] keys)
	{
		return listError("SE_SYNTAX_MISSING_PARAMETER", keys);
	}

	private ScriptException onlyOne(String[] keys)
	{
		return listError("SE_SYNTAX_ONLY_ONE", keys);
	}

	/**
	 * The message of messageKey about the keywords of keys, listed as alternatives.
	 */
	private ScriptException listError(String messageKey, String[] keys)
	{
		StringBuffer list = new StringBuffer();
		Object[] arguments = new Object[1];

		// Joined as in expected, but the message names no found token.
		for (int i = 0; i < keys.length; i++)
		{
			if (i > 0)
			{
				list.append(Resource.getString(
					(i == keys.length - 1) ? "SE_SYNTAX_LIST_OR" : "SE_SYNTAX_LIST_COMMA"));
			}
			list.append(describe(keys[i]));
		}
		arguments[0] = list.toString();
		return syntaxError(MessageFormat.format(Resource.getString(messageKey), arguments));
	}

	private ScriptException invalidValue(String key)
	{
		Object[] arguments = new Object[1];

		arguments[0] = describe(key);
		return syntaxError(MessageFormat.format(Resource.getString("SE_SYNTAX_INVALID_VALUE"), arguments));
	}

	private ScriptException invalidNumber()
	{
		Object[] arguments = new Object[1];

		arguments[0] = m_TokenText;
		return syntaxError(MessageFormat.format(Resource.getString("SE_SYNTAX_INVALID_NUMBER"), arguments));
	}

	/**
	 * How an expected item is named in a message: a keyword as written, a string or a number by
	 * its kind.
	 */
	private String describe(String key)
	{
		// A double quote and 0 are markers meaning any string and any number, as the parse methods
		// pass them.
		if (key.equals("\""))
		{
			return Resource.getString("SE_SYNTAX_A_STRING");
		}
		if (key.equals("0"))
		{
			return Resource.getString("SE_SYNTAX_A_NUMBER");
		}
		// Reached only after the markers, which are single characters too; any other single
		// character is punctuation such as ';' and is quoted as it is.
		if (key.length() == 1)
		{
			return "\"" + key + "\"";
		}
		return "\"" + keyword(key) + "\"";
	}

	private String describeToken()
	{
		Object[] arguments = new Object[1];

		switch (m_TokenKind)
		{
			case T_END:
				// The end of the script has no text and a string is reported in a message of its
				// own; words, numbers and punctuation are quoted as written.
				return Resource.getString("SE_SYNTAX_END_OF_SCRIPT");
			case T_STRING:
				arguments[0] = m_TokenText;
				return MessageFormat.format(Resource.getString("SE_SYNTAX_FOUND_STRING"), arguments);
			default:
				return "\"" + m_TokenText + "\"";
		}
	}

	/*
	 * Reading characters and tokens.
	 */

	private int read() throws ScriptException
	{
		int c;

		// -2 marks an empty pushback because -1 is the reader's end-of-stream value, which can
		// itself be held back.
		if (m_Pushback != -2)
		{
			c = m_Pushback;
			m_Pushback = -2;
		}
		else
		{
			try
			{
				c = m_Reader.read();
			}
			catch (IOException e)
			{
				Object[] arguments = new Object[1];
				arguments[0] = e.getMessage();
				// A reader failure is fatal (type 6), not a syntax error, so the engine stops the
				// script whatever the stop-on-error setting.
				throw new ScriptException(6, MessageFormat.format(Resource.getString("SE_ERROR_READING_SCRIPT"),
					arguments));
			}
		}
		// End of stream moves neither line nor column, so repeated reads at the end keep the same
		// position.
		if (c == '\n')
		{
			m_ReadLine++;
			m_ReadColumn = 1;
		}
		else if (c != -1)
		{
			m_ReadColumn++;
		}
		// Collected only inside a command; end of stream is never appended.
		if (m_InCommand && c != -1)
		{
			m_CommandText.append((char)c);
		}
		return c;
	}

	private void unread(int c)
	{
		// Only ever the character just read, so its position is simply stepped back.
		m_Pushback = c;
		if (c == '\n')
		{
			m_ReadLine--;
		}
		else if (c != -1)
		{
			m_ReadColumn--;
		}
		if (m_InCommand && c != -1)
		{
			// Drops the character read just appended, keeping the command text in step with the
			// pushback.
			m_CommandText.setLength(m_CommandText.length() - 1);
		}
	}

	private void nextToken() throws ScriptException
	{
		int c;
		StringBuffer text = new StringBuffer();

		// Skip white space and comments.
		while (true)
		{
			c = read();
			if (c == '/')
			{
				// The slash was already read, so its column is one before the read position; the
				// position is kept for the error if the comment never closes.
				int line = m_ReadLine;
				int column = m_ReadColumn - 1;
				int next = read();
				if (next == '/')
				{
					do
					{
						c = read();
					}
					while (c != '\n' && c != -1);
					// A line comment ends at a newline, which is consumed with it, or at the end
					// of the script.
					continue;
				}
				else if (next == '*')
				{
					int previous = 0;
					c = read();
					// previous starts at 0, so a comment opened as slash-star-slash is not closed
					// by its own star.
					while (c != -1 && !(previous == '*' && c == '/'))
					{
						previous = c;
						c = read();
					}
					if (c == -1)
					{
						m_TokenLine = line;
						m_TokenColumn = column;
						throw syntaxError(Resource.getString("SE_SYNTAX_UNTERMINATED_COMMENT"));
					}
					continue;
				}
				// A lone slash puts back the character after it and then reaches the bad-character
				// error below as c == '/'.
				unread(next);
				break;
			}
			if (c == -1 || !Character.isWhitespace((char)c))
			{
				break;
			}
		}

		// The first character of a command was read while m_InCommand was still false, so it is
		// added here by hand; read appends the rest.
		if (c != -1 && !m_InCommand)
		{
			// The command's text starts with its first character.
			m_InCommand = true;
			m_CommandText.setLength(0);
			m_CommandText.append((char)c);
		}
		m_TokenLine = m_ReadLine;
		// read has already moved past the token's first character, hence the minus one.
		m_TokenColumn = m_ReadColumn - 1;

		if (c == -1)
		{
			m_TokenKind = T_END;
			m_TokenText = "";
			// At the end no character was consumed, so the position is the read position itself.
			m_TokenColumn = m_ReadColumn;
		}
		else if (c == '"')
		{
			c = read();
			while (c != '"')
			{
				// Strings can't span lines; a newline or the end of the script inside one is an
				// error.
				if (c == -1 || c == '\n')
				{
					throw syntaxError(Resource.getString("SE_SYNTAX_UNTERMINATED_STRING"));
				}
				// The script text a\"b gives a"b, a\\b gives a\b, and a\nb keeps both the
				// backslash and the n.
				if (c == '\\')
				{
					// Only \" and \\ are escapes; any other backslash stays, as in a path.
					int next = read();
					if (next == '"' || next == '\\')
					{
						c = next;
					}
					else
					{
						unread(next);
					}
				}
				text.append((char)c);
				c = read();
			}
			m_TokenKind = T_STRING;
			m_TokenText = text.toString();
		}
		else if (Character.isLetter((char)c) || c == '_')
		{
			while (c != -1 && (Character.isLetterOrDigit((char)c) || c == '_'))
			{
				text.append((char)c);
				c = read();
			}
			// The character that ended the word is put back so the next token starts with it; at
			// the end of the script -1 is put back and read again as T_END.
			unread(c);
			m_TokenKind = T_WORD;
			m_TokenText = text.toString();
		}
		else if (Character.isDigit((char)c))
		{
			// Numbers, hex numbers, dotted addresses and capacities with their unit.
			while (c != -1 && (Character.isLetterOrDigit((char)c) || c == '.'))
			{
				text.append((char)c);
				c = read();
			}
			unread(c);
			m_TokenKind = T_NUMBER;
			// The text may mix letters and dots, as in 0x1f or 1.5 with a unit joined on; numberAt
			// and parseCapacity decide later whether it is valid.
			m_TokenText = text.toString();
		}
		else if ("=()[],;".indexOf((char)c) >= 0)
		{
			m_TokenKind = T_PUNCT;
			// Punctuation is read without lookahead, which is why nothing past a semicolon is
			// consumed.
			m_TokenText = String.valueOf((char)c);
		}
		else
		{
			Object[] arguments = new Object[1];
			// The bad character is made the current token first, so the error's message and
			// position refer to it.
			m_TokenKind = T_PUNCT;
			m_TokenText = String.valueOf((char)c);
			arguments[0] = m_TokenText;
			throw syntaxError(MessageFormat.format(Resource.getString("SE_SYNTAX_BAD_CHARACTER"), arguments));
		}
	}

	/**
	 * One parsed command. Which fields are set depends on the command code.
	 */
	static class Command
	{
		/**
		 * One of the CMD_ codes; 0 never leaves nextCommand, because every branch that doesn't
		 * throw sets a code.
		 */
		int m_Id = 0;

		/** A name, label, file or text, or the source of a volume copy. */
		String m_Name = null;

		/** A second name: the target of a volume copy, a new user label. */
		String m_Name2 = null;

		/** A count, group, tray or priority; the file type of a controller download. */
		int m_Number = 0;

		/**
		 * Used only for the performance monitor's iteration count.
		 */
		int m_Number2 = 0;

		/** A capacity in bytes. */
		long m_Capacity = 0L;

		/**
		 * ON ERROR: true means stop; controller download: downgrade; tray download: every tray.
		 */
		boolean m_Flag = false;

		/** The attributes handed to the executor. */
		Vector m_Attributes = new Vector();

		/** TraySlot list, or null when none was given. */
		Vector m_Drives = null;

		/**
		 * Set only for the two mapping commands, by takeMapping.
		 */
		VolumeMapping m_Mapping = null;
	}
}
