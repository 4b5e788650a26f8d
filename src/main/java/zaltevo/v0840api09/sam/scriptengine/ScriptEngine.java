package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * The script engine of one storage array.
 *
 * Constructor: ScriptEngine(StorageArrayFacade facade, Reader reader, Writer writer). The facade
 * must already hold the array's information; the reader gives the script (it may be null when
 * initialize supplies one later); the writer gets every command's output and error messages.
 *
 * The engine reads one command, runs it through its executor and only then reads the next, so a
 * script can come from an interactive reader. A script stops at its first error unless it says
 * "on error continue"; syntax errors (type 0), a needed restart (type 1) and fatal errors (type 6)
 * always stop it.
 */
public class ScriptEngine implements ScriptEngineControl
{
	private StorageArrayFacade m_Facade = null;

	private ScriptParser m_Parser = null;

	private ExecutorUtils m_ExecutorUtils = null;

	private PrintWriter m_Out = null;

	private SArrayExecutor m_SArrayExecutor = null;
	private ControllerExecutor m_ControllerExecutor = null;
	private ESMExecutor m_ESMExecutor = null;
	private VolumeExecutor m_VolumeExecutor = null;
	private VolumeGroupExecutor m_VolumeGroupExecutor = null;
	private SnapshotExecutor m_SnapshotExecutor = null;
	private HostExecutor m_HostExecutor = null;
	private HostGroupExecutor m_HostGroupExecutor = null;
	private HostPortExecutor m_HostPortExecutor = null;
	private MappingExecutor m_MappingExecutor = null;

	/**
	 * Scripts stop at the first error unless they ask to go on.
	 */
	private boolean m_StopOnError = true;

	/**
	 * Set from another thread by cancel; the running script stops before its next command.
	 */
	private volatile boolean m_Cancelled = false;

	private Object[] m_TwoArguments = new Object[2];

	public ScriptEngine(StorageArrayFacade facade, Reader reader, Writer writer)
	{
		Trace.println(15, "Creating script engine.");
		m_Facade = facade;
		m_Parser = new ScriptParser(reader);
		m_Out = new PrintWriter(writer, true);

		m_ExecutorUtils = new ExecutorUtils();
		m_ExecutorUtils.setParser(m_Parser);
		m_ExecutorUtils.setWriter(writer);
		m_ExecutorUtils.setStorageArrayFacade(facade);
		m_ExecutorUtils.setStopOnError(m_StopOnError);

		m_SArrayExecutor = new SArrayExecutor(facade, m_Parser, writer, m_ExecutorUtils);
		m_ControllerExecutor = new ControllerExecutor(facade, m_Parser, writer, m_ExecutorUtils);
		m_ESMExecutor = new ESMExecutor(facade, m_Parser, writer, m_ExecutorUtils);
		m_VolumeExecutor = new VolumeExecutor(facade, m_Parser, writer, m_ExecutorUtils);
		m_VolumeGroupExecutor = new VolumeGroupExecutor(facade, m_Parser, writer, m_ExecutorUtils);
		m_SnapshotExecutor = new SnapshotExecutor(facade, m_Parser, writer, m_ExecutorUtils);
		m_HostExecutor = new HostExecutor(facade, m_Parser, writer, m_ExecutorUtils);
		m_HostGroupExecutor = new HostGroupExecutor(facade, m_Parser, writer, m_ExecutorUtils);
		m_HostPortExecutor = new HostPortExecutor(facade, m_Parser, writer, m_ExecutorUtils);
		m_MappingExecutor = new MappingExecutor(facade, m_Parser, writer, m_ExecutorUtils);
	}

	/**
	 * Stops the running script before its next command; execute then returns 1.
	 */
	public void cancel()
	{
		Trace.println(15, "Script engine cancel requested.");
		m_Cancelled = true;
	}

	/**
	 * Reads the script to its end, running each command unless syntaxCheckOnly is set.
	 *
	 * @return 0 when the script completed, 1 when it was cancelled
	 */
	public int execute(boolean syntaxCheckOnly) throws ScriptException
	{
		ScriptParser.Command command = null;

		Trace.println(15, syntaxCheckOnly ? "Checking script syntax." : "Executing script.");
		while (!m_Cancelled)
		{
			try
			{
				command = m_Parser.nextCommand();
				if (command == null)
				{
					return 0;
				}
				if (!syntaxCheckOnly)
				{
					runCommand(command);
				}
			}
			catch (ScriptException e)
			{
				if (e.getType() == 1)
				{
					// The new engine goes on right after this command.
					e.setLine(m_Parser.getReaderLine());
					e.setColumn(m_Parser.getReaderColumn());
				}
				else if (e.getLine() == 0)
				{
					e.setLine(m_Parser.getLine());
					e.setColumn(m_Parser.getColumn());
				}
				e.setPassword(m_SArrayExecutor.getPassword());
				e.setStopOnError(m_StopOnError);
				throw e;
			}
			catch (RuntimeException e)
			{
				Trace.printStackTrace(79, e);
				m_TwoArguments[0] = new Integer(m_Parser.getLine());
				m_TwoArguments[1] = e.toString();
				ScriptException fatal = new ScriptException(6,
					MessageFormat.format(Resource.getString("SE_UNEXPECTED_ERROR"), m_TwoArguments));
				m_Out.println(fatal.getMessage());
				fatal.setLine(m_Parser.getLine());
				fatal.setColumn(m_Parser.getColumn());
				fatal.setPassword(m_SArrayExecutor.getPassword());
				fatal.setStopOnError(m_StopOnError);
				throw fatal;
			}
		}
		Trace.println(15, "Script cancelled.");
		return 1;
	}

	/**
	 * A new script from reader, from its first line, stopping at the first error.
	 */
	public void initialize(Reader reader)
	{
		m_Parser.setReader(reader, 1, 1);
		m_Cancelled = false;
		setStopOnError(true);
	}

	/**
	 * The rest of a script from reader, whose next character is at line and column; the
	 * stop-on-error setting stays as it is.
	 */
	public void reinitialize(Reader reader, int line, int column)
	{
		m_Parser.setReader(reader, line, column);
		m_Cancelled = false;
	}

	public void setStopOnError(boolean stopOnError)
	{
		m_StopOnError = stopOnError;
		m_ExecutorUtils.setStopOnError(stopOnError);
	}

	/**
	 * The array password for the commands that follow.
	 */
	public void usePassword(String password)
	{
		m_SArrayExecutor.specifyPassword(password);
	}

	/**
	 * Hands one command to its executor.
	 */
	private void runCommand(ScriptParser.Command command) throws ScriptException
	{
		Vector attributes = command.m_Attributes;

		switch (command.m_Id)
		{
			case ScriptParser.CMD_ON_ERROR:
				setStopOnError(command.m_Flag);
				break;
			case ScriptParser.CMD_USE_PASSWORD:
				m_SArrayExecutor.specifyPassword(command.m_Name);
				break;
			case ScriptParser.CMD_SET_PERFORMANCE_MONITOR:
				m_SArrayExecutor.setPerfMonValues(command.m_Number, command.m_Number2);
				break;
			case ScriptParser.CMD_SHOW_STRING:
				m_SArrayExecutor.showString(command.m_Name);
				break;
			case ScriptParser.CMD_SET_STORAGE_ARRAY:
				m_SArrayExecutor.setSArray(attributes);
				break;
			case ScriptParser.CMD_SHOW_STORAGE_ARRAY:
				m_SArrayExecutor.showSArray(attributes);
				break;
			case ScriptParser.CMD_RESET_RLS_BASELINE:
				m_SArrayExecutor.setReadLinkStatusBaseline();
				break;
			case ScriptParser.CMD_ENABLE_FEATURE:
				m_SArrayExecutor.downloadFeatureKeys(command.m_Name);
				break;
			case ScriptParser.CMD_UPLOAD:
				m_SArrayExecutor.performUploadOperation(command.m_Name, attributes);
				break;
			case ScriptParser.CMD_DOWNLOAD_CONTROLLER:
				m_ControllerExecutor.downloadControllerFirmware(command.m_Name, command.m_Number, command.m_Flag);
				break;
			case ScriptParser.CMD_RESET_CONTROLLER:
				m_ControllerExecutor.resetController(command.m_Name);
				break;
			case ScriptParser.CMD_SET_CONTROLLER:
				m_ControllerExecutor.setController(command.m_Name, attributes);
				break;
			case ScriptParser.CMD_SHOW_CONTROLLER:
				m_ControllerExecutor.showController(command.m_Name, attributes);
				break;
			case ScriptParser.CMD_SHOW_ALL_CONTROLLERS:
				m_ControllerExecutor.showAllControllers();
				break;
			case ScriptParser.CMD_DOWNLOAD_TRAY:
				m_ESMExecutor.downloadESMFirmware(command.m_Flag, command.m_Number, command.m_Name);
				break;
			case ScriptParser.CMD_CREATE_VOLUME_AUTO:
				m_VolumeExecutor.createVolumeAuto(command.m_Number, attributes);
				break;
			case ScriptParser.CMD_CREATE_VOLUME_MANUAL:
				m_VolumeExecutor.createVolumeManual(command.m_Drives, attributes);
				break;
			case ScriptParser.CMD_CREATE_VOLUME_ON_GROUP:
				m_VolumeExecutor.createVolumeOnExistingGroup(command.m_Number, attributes);
				break;
			case ScriptParser.CMD_DELETE_VOLUME:
				m_VolumeExecutor.deleteVolume(command.m_Name);
				break;
			case ScriptParser.CMD_INCREASE_CAPACITY:
				// This executor method looks the volume up without refreshing first.
				m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
				m_VolumeExecutor.increaseVolumeCapacity(command.m_Name,
					(command.m_Drives == null) ? new Vector() : command.m_Drives, command.m_Capacity);
				break;
			case ScriptParser.CMD_SET_VOLUME:
				m_VolumeExecutor.setVolumeCommand(command.m_Name, attributes);
				break;
			case ScriptParser.CMD_SET_VOLUME_LABEL_BY_WWN:
				m_VolumeExecutor.setVolumeUserLabel(command.m_Name, command.m_Name2);
				break;
			case ScriptParser.CMD_VOLUME_DISTRIBUTION:
				m_VolumeExecutor.volumeDistribution();
				break;
			case ScriptParser.CMD_SHOW_VOLUMES:
				m_VolumeExecutor.showVolumes(command.m_Name);
				break;
			case ScriptParser.CMD_DELETE_VOLUME_GROUP:
				m_VolumeGroupExecutor.deleteVolumeGroup(command.m_Number);
				break;
			case ScriptParser.CMD_SET_VOLUME_GROUP:
				m_VolumeGroupExecutor.setVolumeGroup(command.m_Number, attributes);
				break;
			case ScriptParser.CMD_CREATE_SNAPSHOT:
				m_SnapshotExecutor.createSnapshotVolume(command.m_Name, attributes, command.m_Drives);
				break;
			case ScriptParser.CMD_DISABLE_SNAPSHOT:
				m_SnapshotExecutor.disableSnapshot(command.m_Name);
				break;
			case ScriptParser.CMD_RECREATE_SNAPSHOT:
				// This executor method looks the snapshot up without refreshing first.
				m_ExecutorUtils.refreshFacadeAndInfos(m_Facade);
				m_SnapshotExecutor.recreateSnapshot(command.m_Name, attributes);
				break;
			case ScriptParser.CMD_START_VOLUME_COPY:
				m_VolumeExecutor.startVolumeCopy(command.m_Name, command.m_Name2, command.m_Number);
				break;
			case ScriptParser.CMD_STOP_VOLUME_COPY:
				m_VolumeExecutor.stopVolumeCopy(command.m_Name, command.m_Name2);
				break;
			case ScriptParser.CMD_REMOVE_VOLUME_COPY:
				m_VolumeExecutor.removeCopyPair(command.m_Name, command.m_Name2);
				break;
			case ScriptParser.CMD_SET_VOLUME_COPY:
				m_VolumeExecutor.setVolumeCopy(command.m_Name, command.m_Name2, attributes);
				break;
			case ScriptParser.CMD_SHOW_VOLUME_COPIES:
				m_VolumeExecutor.showVolumeCopies(command.m_Name);
				break;
			case ScriptParser.CMD_SHOW_RESERVATIONS:
				m_VolumeExecutor.showVolumeReservations(command.m_Name);
				break;
			case ScriptParser.CMD_REMOVE_RESERVATIONS:
				m_VolumeExecutor.removeVolumeReservations(command.m_Name);
				break;
			case ScriptParser.CMD_CREATE_HOST:
				m_HostExecutor.createHost(attributes);
				break;
			case ScriptParser.CMD_DELETE_HOST:
				m_HostExecutor.deleteHost(command.m_Name);
				break;
			case ScriptParser.CMD_CREATE_HOST_GROUP:
				m_HostGroupExecutor.createHostGroup(command.m_Name);
				break;
			case ScriptParser.CMD_DELETE_HOST_GROUP:
				m_HostGroupExecutor.deleteHostGroup(command.m_Name);
				break;
			case ScriptParser.CMD_CREATE_HOST_PORT:
				m_HostPortExecutor.createHostPort(attributes);
				break;
			case ScriptParser.CMD_DELETE_HOST_PORT:
				m_HostPortExecutor.deleteHostPort(command.m_Name);
				break;
			case ScriptParser.CMD_SHOW_HOST_PORTS:
				m_HostPortExecutor.showHostPorts();
				break;
			case ScriptParser.CMD_SHOW_HOST_TOPOLOGY:
				m_HostGroupExecutor.showHostTopology();
				break;
			case ScriptParser.CMD_CREATE_MAPPING:
				m_MappingExecutor.createMappingCommand(command.m_Mapping);
				break;
			case ScriptParser.CMD_DELETE_MAPPING:
				m_MappingExecutor.deleteMappingCommand(command.m_Mapping);
				break;
			default:
				Trace.println(79, "Script command code " + command.m_Id + " has no executor.");
				break;
		}
	}
}
