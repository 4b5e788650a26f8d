package zaltevo.dmv.internal;

/**
 * A failure to read or write the data store; the error code tells which (see DataStore).
 */
public class DataStoreException extends Exception {
	private int m_ErrorCode;

	public DataStoreException( int errorCode ) {
		super( "DataStore error code " + errorCode );
		m_ErrorCode = errorCode;
	} // DataStoreException::DataStoreException()

	public int getErrorCode() {
		return m_ErrorCode;
	} // DataStoreException::getErrorCode()
} // DataStoreException
