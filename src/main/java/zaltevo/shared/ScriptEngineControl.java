package zaltevo.shared;

import java.io.Reader;

/**
 * A script engine made by a device coupler.
 */
public interface ScriptEngineControl {
	/**
	 * Sets the reader the next execute reads the script from.
	 */
	public void initialize(Reader reader);

	/**
	 * Sets the reader and resumes at the given line and column.
	 */
	public void reinitialize(Reader reader, int line, int column);

	/**
	 * Runs the script, or only checks its syntax.
	 *
	 * @return 0 when the script completed, 1 when it was cancelled
	 */
	public int execute(boolean syntaxCheckOnly) throws ScriptExceptionControl;

	/**
	 * Asks a running execute to stop; execute then returns 1.
	 */
	public void cancel();

	public void setStopOnError(boolean stopOnError);

	public void usePassword(String password);
} // ScriptEngineControl
