package zaltevo.dmv.internal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.SYMbolAPIClientV1;

import java.net.InetAddress;

/**
 * Opens a SYMbol connection (TCP port 2463) on its own thread, so the calling thread can give up
 * after a time limit. A connection that completes after the caller gave up is closed.
 */
class SYMbolConnectThread extends Thread {
	private InetAddress m_Ip;
	/**
	 * The thread that waits for the connection; named in the trace.
	 */
	private Thread m_CallingThread;
	private SYMbolAPIClientV1 m_Client = null;
	private Exception m_Exception = null;
	private boolean m_IsDone = false;
	private boolean m_IsAbandoned = false;

	SYMbolConnectThread( InetAddress ip, Thread callingThread ) {
		m_Ip = ip;
		m_CallingThread = callingThread;
		// A connection attempt left hanging does not keep the program from exiting.
		setDaemon( true );
	} // SYMbolConnectThread::SYMbolConnectThread()

	public void run() {
		SYMbolAPIClientV1 client = null;
		Exception exception = null;

		Trace.println( 19, "Entering SYMbolConnectThread.run() " + m_Ip );
		try {
			client = new SYMbolAPIClientV1( m_Ip, 2463, true );
		} catch( Exception e ) {
			exception = e;
		}

		synchronized( this ) {
			if( m_IsAbandoned ) {
				Trace.println( 79, "SYMbolConnectThread -- " + m_CallingThread.getName() +
							   " stopped waiting for " + m_Ip );
				if( client != null ) {
					try {
						client.close();
					} catch( Exception e ) {
						Trace.printStackTrace( 79, e );
					}
				}
			} else {
				m_Client = client;
				m_Exception = exception;
			}
			m_IsDone = true;
			notifyAll();
		}
		Trace.println( 19, "Exiting SYMbolConnectThread.run() " + m_Ip );
	} // SYMbolConnectThread::run()

	/**
	 * Waits at most timeout milliseconds for the connection.
	 *
	 * @return the connected client, or null when the time ran out
	 * @throws Exception the failure of the connection attempt
	 */
	synchronized SYMbolAPIClientV1 waitForConnection( long timeout ) throws Exception {
		long endTime = System.currentTimeMillis() + timeout;
		long timeLeft = timeout;

		try {
			while( !m_IsDone && timeLeft > 0 ) {
				wait( timeLeft );
				timeLeft = endTime - System.currentTimeMillis();
			}
		} catch( InterruptedException interruptedException ) {
			m_IsAbandoned = true;
			throw interruptedException;
		}
		if( !m_IsDone ) {
			m_IsAbandoned = true;
			return null;
		}
		if( m_Exception != null )
			throw m_Exception;
		return m_Client;
	} // SYMbolConnectThread::waitForConnection()
} // SYMbolConnectThread
