package zaltevo.shared;

import java.io.Reader;
import java.io.Writer;

/**
 * The management plug-in of a storage array, loaded by the class name the array reports. It must
 * have a public no-argument constructor.
 */
public interface DeviceCoupler {
	/**
	 * Sets the coupler up for the array reached through the given link paths.
	 */
	public void initialization(SALinkPath[] linkPaths) throws DeviceCouplerCreationException;

	/**
	 * Gives the coupler the current list of link paths after a path was added.
	 */
	public void addLinkPathList(SALinkPath[] linkPaths);

	public ManagementApp createManagementApp();

	/**
	 * @return the status monitor of the array, or null when the coupler has none
	 */
	public MonitorControl createMonitor();

	/**
	 * A script engine that asks for the array password when it needs it.
	 */
	public ScriptEngineControl createScriptEngine(Reader reader, Writer writer);

	/**
	 * A script engine for the command line, which takes the password through usePassword.
	 */
	public ScriptEngineControl createCLIScriptEngine(Reader reader, Writer writer);

	public boolean isManagementAppRunning();

	public void shutdown();
} // DeviceCoupler
