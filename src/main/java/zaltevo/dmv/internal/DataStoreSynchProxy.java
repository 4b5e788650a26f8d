package zaltevo.dmv.internal;

import zaltevo.dmv.pm.DataStoreWriteEvent;
import zaltevo.dmv.pm.DataStoreWriteListener;
import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The enterprise window's data store. It tells its write listeners (the monitor updater) each
 * time the data store is committed, so the persistent monitor can be brought up to date.
 */
public class DataStoreSynchProxy extends DataStore {
	private Vector m_DSWriteListeners = new Vector();

	/**
	 * @see DataStore#DataStore(boolean)
	 */
	public DataStoreSynchProxy( boolean useDefault ) throws DataStoreException {
		super( useDefault );
	} // DataStoreSynchProxy::DataStoreSynchProxy()

	public void addDSWriteListener( DataStoreWriteListener listener ) {
		m_DSWriteListeners.addElement( listener );
	} // DataStoreSynchProxy::addDSWriteListener()

	/**
	 * Writes the data store, then sends the listeners event 41 (committed).
	 */
	public void flush() throws DataStoreException {
		super.flush();
		fireDSWriteEvent( 41 );
	} // DataStoreSynchProxy::flush()

	public boolean removeDSWriteListener( DataStoreWriteListener listener ) {
		return m_DSWriteListeners.removeElement( listener );
	} // DataStoreSynchProxy::removeDSWriteListener()

	private void fireDSWriteEvent( int eventType ) {
		DataStoreWriteEvent theEvent = new DataStoreWriteEvent( this, eventType );
		Enumeration listenerList = null;

		Trace.println( 19, "DataStoreSynchProxy firing DataStoreWriteEvent " + eventType );
		listenerList = ((Vector)m_DSWriteListeners.clone()).elements();
		while( listenerList.hasMoreElements() ) {
			((DataStoreWriteListener)listenerList.nextElement()).dataStoreProxyEvent( theEvent );
		}
	} // DataStoreSynchProxy::fireDSWriteEvent()
} // DataStoreSynchProxy
