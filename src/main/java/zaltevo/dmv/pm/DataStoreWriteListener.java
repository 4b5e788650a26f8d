package zaltevo.dmv.pm;

import java.util.EventListener;

/**
 * Told when the window's data store is committed or reset.
 */
public interface DataStoreWriteListener extends EventListener {
	public void dataStoreProxyEvent(DataStoreWriteEvent event);
} // DataStoreWriteListener
