package zaltevo.dmv.internal;

/**
 * A failure of the node provider, its factories or its nodes. Error codes: 1 no connection to
 * the device, 2 the connection failed in the protocol, 3 the device's controllers could not be
 * read, 4 an I/O error while querying the device, 5 the management application could not be
 * created, 6 the action is not supported by the node (or its script engine could not be made
 * again), 7 the host name cannot be resolved, 9 the device coupler made no script engine, 10 the
 * management class cannot be found, 11 the storage director does not answer.
 */
public class NodeProviderException extends Exception {
	public static final int MANAGEMENT_APP_CREATION_ERROR = 5;
	public static final int UNKNOWN_HOST = 7;
	public static final int NO_MANAGEMENT_CLASS = 10;

	private int m_ErrorCode;

	public NodeProviderException( int errorCode ) {
		super( "NodeProvider error code " + errorCode );
		m_ErrorCode = errorCode;
	} // NodeProviderException::NodeProviderException()

	public int getErrorCode() {
		return m_ErrorCode;
	} // NodeProviderException::getErrorCode()
} // NodeProviderException
