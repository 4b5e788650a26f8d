package zaltevo.dmv.internal;

import zaltevo.trace.Trace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Hashtable;

/**
 * Keeps key -> Serializable entries in memory and writes them all, as one serialized Hashtable,
 * to a file under the directory named by the system property <code>zaltevo.datadir</code>. Each
 * write first moves the previous file to the backup file.
 *
 * <p>Error codes of the DataStoreExceptions thrown here:
 * <ul>
 * <li>1 the file cannot be read (permission)</li>
 * <li>4 the file cannot be written (permission)</li>
 * <li>6 the file is not a serialized object stream (corrupt)</li>
 * <li>7 the file holds a class that is not known here</li>
 * <li>8 the file holds something other than a table of entries</li>
 * <li>9 the file holds an object this version cannot read</li>
 * <li>10 an I/O error while reading</li>
 * <li>14 an I/O error while writing</li>
 * <li>15 <code>zaltevo.datadir</code> is not set or is not a usable directory</li>
 * <li>16 the file was written by someone else after this copy was loaded; the write is refused</li>
 * </ul>
 */
public class DataStore {
	private static final String DATA_DIRECTORY_PROPERTY = "zaltevo.datadir";
	private static final String DATA_STORE_FILE_NAME = "emwdata.bin";
	private static final String DATA_STORE_BACKUP_FILE_NAME = "emwdata.bak";

	/**
	 * The entries, as read from the file or as put since.
	 */
	private Hashtable m_Entries = null;
	/**
	 * Last-modified time of the file when this copy was loaded or last written; 0 when there was
	 * no file.
	 */
	private long m_TimeStamp = 0;

	/**
	 * @param useDefault true starts with no entries, whatever the file holds (the first flush
	 *            then replaces the file); false reads the entries from the file, or starts empty
	 *            when there is no file yet
	 */
	public DataStore( boolean useDefault ) throws DataStoreException {
		File dataFile = null;

		Trace.println( 19, "Entering DataStore.DataStore(boolean) useDefault: " + useDefault );
		dataFile = getDataFile();
		if( dataFile.exists() ) {
			m_TimeStamp = dataFile.lastModified();
		}

		if( useDefault || !dataFile.exists() ) {
			m_Entries = new Hashtable();
		} else {
			m_Entries = readEntries( dataFile );
		}
		Trace.println( 19, "Exiting DataStore.DataStore(boolean)" );
	} // DataStore::DataStore()

	/**
	 * Flushes the node provider's graph; the window's background tasks call this.
	 *
	 * @return null when the write succeeded, else the failure
	 */
	public static DataStoreException flushToStorage( NodeProvider theNodeProvider ) {
		try {
			theNodeProvider.flush();
		} catch( DataStoreException dataStoreException ) {
			Trace.printStackTrace( 79, dataStoreException );
			return dataStoreException;
		}
		return null;
	} // DataStore::flushToStorage()

	/**
	 * Writes every entry to the file. The previous file becomes the backup file.
	 */
	public synchronized void flush() throws DataStoreException {
		File dataFile = getDataFile();
		File backupFile = new File( getBackupFileName() );
		File tempFile = new File( dataFile.getPath() + ".tmp" );
		ObjectOutputStream out = null;

		Trace.println( 19, "Entering DataStore.flush() " + dataFile );
		if( dataFile.exists() && dataFile.lastModified() > m_TimeStamp ) {
			Trace.println( 79, "DataStore.flush() -- the file is newer than the loaded copy" );
			throw new DataStoreException( 16 );
		}

		try {
			out = new ObjectOutputStream( new BufferedOutputStream( new FileOutputStream( tempFile ) ) );
			out.writeObject( m_Entries );
			out.close();
			out = null;
		} catch( FileNotFoundException fileNotFoundException ) {
			Trace.printStackTrace( 79, fileNotFoundException );
			throw new DataStoreException( 4 );
		} catch( IOException ioException ) {
			Trace.printStackTrace( 79, ioException );
			tempFile.delete();
			throw new DataStoreException( 14 );
		} finally {
			if( out != null ) {
				try {
					out.close();
				} catch( IOException ignored ) {
				}
			}
		}

		if( dataFile.exists() ) {
			backupFile.delete();
			if( !dataFile.renameTo( backupFile ) ) {
				tempFile.delete();
				throw new DataStoreException( 4 );
			}
		}
		if( !tempFile.renameTo( dataFile ) ) {
			throw new DataStoreException( 14 );
		}
		m_TimeStamp = dataFile.lastModified();
		Trace.println( 19, "Exiting DataStore.flush()" );
	} // DataStore::flush()

	/**
	 * @return the entry, or null
	 */
	public Object get( Object key ) {
		return m_Entries.get( key );
	} // DataStore::get()

	/**
	 * The backup file: the data file as it was before the last write.
	 */
	public static String getBackupFileName() {
		return getDataDirectory() + File.separator + DATA_STORE_BACKUP_FILE_NAME;
	} // DataStore::getBackupFileName()

	public static String getFileName() {
		return getDataDirectory() + File.separator + DATA_STORE_FILE_NAME;
	} // DataStore::getFileName()

	/**
	 * @return true when the file was written by someone else after this copy was loaded or last
	 *         written, so a flush would be refused
	 */
	public synchronized boolean isTimeStampNewer() throws DataStoreException {
		File dataFile = getDataFile();
		return dataFile.exists() && dataFile.lastModified() > m_TimeStamp;
	} // DataStore::isTimeStampNewer()

	/**
	 * Changes the copy in memory only; flush writes it.
	 */
	public void put( Object key, Object value ) throws DataStoreException {
		m_Entries.put( key, value );
	} // DataStore::put()

	/**
	 * Changes the copy in memory only; flush writes it.
	 */
	public void remove( Object key ) throws DataStoreException {
		m_Entries.remove( key );
	} // DataStore::remove()

	/**
	 * The value of zaltevo.datadir, or an empty string when it is not set.
	 */
	private static String getDataDirectory() {
		String dataDirectory = System.getProperty( DATA_DIRECTORY_PROPERTY );
		if( dataDirectory == null )
			dataDirectory = "";
		return dataDirectory;
	} // DataStore::getDataDirectory()

	/**
	 * The data file; its directory is made when it does not exist yet.
	 */
	private static File getDataFile() throws DataStoreException {
		String dataDirectory = System.getProperty( DATA_DIRECTORY_PROPERTY );
		File directory = null;

		if( dataDirectory == null || dataDirectory.length() == 0 ) {
			Trace.println( 79, "DataStore -- " + DATA_DIRECTORY_PROPERTY + " is not set" );
			throw new DataStoreException( 15 );
		}
		directory = new File( dataDirectory );
		if( !directory.isDirectory() && !directory.mkdirs() ) {
			Trace.println( 79, "DataStore -- no directory " + dataDirectory );
			throw new DataStoreException( 15 );
		}
		return new File( getFileName() );
	} // DataStore::getDataFile()

	private static Hashtable readEntries( File dataFile ) throws DataStoreException {
		ObjectInputStream in = null;
		Object readObject = null;

		if( !dataFile.canRead() ) {
			throw new DataStoreException( 1 );
		}
		try {
			in = new ObjectInputStream( new BufferedInputStream( new FileInputStream( dataFile ) ) );
			readObject = in.readObject();
		} catch( FileNotFoundException fileNotFoundException ) {
			Trace.printStackTrace( 79, fileNotFoundException );
			throw new DataStoreException( 1 );
		} catch( StreamCorruptedException streamCorruptedException ) {
			Trace.printStackTrace( 79, streamCorruptedException );
			throw new DataStoreException( 6 );
		} catch( ClassNotFoundException classNotFoundException ) {
			Trace.printStackTrace( 79, classNotFoundException );
			throw new DataStoreException( 7 );
		} catch( InvalidClassException invalidClassException ) {
			Trace.printStackTrace( 79, invalidClassException );
			throw new DataStoreException( 9 );
		} catch( IOException ioException ) {
			Trace.printStackTrace( 79, ioException );
			// A file cut short or otherwise unreadable as a stream counts as corrupt.
			if( ioException instanceof java.io.EOFException ||
				ioException instanceof java.io.ObjectStreamException ) {
				throw new DataStoreException( 6 );
			}
			throw new DataStoreException( 10 );
		} catch( RuntimeException runtimeException ) {
			Trace.printStackTrace( 79, runtimeException );
			throw new DataStoreException( 9 );
		} finally {
			if( in != null ) {
				try {
					in.close();
				} catch( IOException ignored ) {
				}
			}
		}

		if( !(readObject instanceof Hashtable) ) {
			throw new DataStoreException( 8 );
		}
		return (Hashtable)readObject;
	} // DataStore::readEntries()
} // DataStore
