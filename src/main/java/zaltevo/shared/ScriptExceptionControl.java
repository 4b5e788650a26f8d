package zaltevo.shared;

/**
 * Thrown by a script engine. Type 0 is a syntax error; type 1 is a login failure, which carries
 * the new password and the line and column to resume at; any other type halts the script.
 */
public abstract class ScriptExceptionControl extends Exception {
	protected ScriptExceptionControl() {
		super();
	} // ScriptExceptionControl::ScriptExceptionControl()

	protected ScriptExceptionControl(String message) {
		super(message);
	} // ScriptExceptionControl::ScriptExceptionControl()

	public abstract int getType();

	public abstract String getPassword();

	public abstract int getLine();

	public abstract int getColumn();

	public abstract boolean isStopOnErrorSet();
} // ScriptExceptionControl
