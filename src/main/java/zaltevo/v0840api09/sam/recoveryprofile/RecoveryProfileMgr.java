/*
 * Keeps a per-array recovery profile on disk: each configuration bundle from the storage array
 * facade becomes a record, compared by generation number with a reference file, and changes are
 * appended with a timestamp to a CSV history. Async events reach update(), which wakes the single
 * BundleThread; it runs processBundle once at start and once per wake-up, so all file work happens
 * on that thread. processBundle brackets that work with lock() and unlock(), a lock file shared
 * with other processes, and backup() rotates the CSV once its first timestamp is over fourteen
 * days old. shutdown() clears the running flag and wakes the thread so its loop ends.
 */
package zaltevo.v0840api09.sam.recoveryprofile;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.AsyncEventNotifier;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.symbol.ObjectBundle;

import java.io.File;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

//-----------------------------------------------------------------------------

public class
RecoveryProfileMgr
    implements Observer
{

    /**
     * Written into every timestamp record this class creates, as the second CSV field.
     */
    public static final int VERSION_NUMBER = 1;
    /**
     * Root data directory, read once from a system property when the class loads; the recovery
     * directory and the lock file path are both built under it.
     */
    static final String BASEDIR = System.getProperty("zaltevo.datadir");
    static final String DIRNAME = "recovery";
    static final String SEP = System.getProperty("file.separator");
    static final String EOL = System.getProperty("line.separator");
    static final String DOT = ".";
    static final String BAK = "bak";

    private static final String THREAD_NAME = "RecoveryProfile";
    private static final String LOCK = "lock";
    private static final int MILLIPERSEC = 1000;
    /**
     * Used twice: multiplied by MILLIPERSEC it is the age in ms at which a lock file counts as
     * stale, and on its own it is the number of seconds lock() polls per round before breaking the
     * lock.
     */
    private static final int LOCK_DELAY = 60;
    /**
     * Seconds between lock polls, so one round makes at most 60 / 3 = 20 polls.
     */
    private static final int LOCK_CHECK = 3;
    /**
     * Bound on lock() rounds; each round that does not create the file ends by deleting the
     * existing lock file.
     */
    private static final int LOCK_RETRIES = 5;

	private static final long MSECS_PER_DAY = (long) (24*60*60*1000);
	//number of days worth of CSV file to keep
	private static final long DAYS_BETWEEN_BACKUPS = 14;
	/**
	 * 14 days times 86,400,000 ms gives 1,209,600,000 ms; backup() rotates only when the gap is
	 * strictly larger.
	 */
	private static final long TIME_BETWEEN_BACKUPS =
		DAYS_BETWEEN_BACKUPS * MSECS_PER_DAY;

    private ObjectBundle m_Bundle;
    private BundleThread m_BundleThread;
    private BundleCacheMgr m_BundleCache;
    private StorageArrayFacade m_Facade;
    private String m_LockFileName;
    private File m_LockFile;
    private File m_Directory = new
        File(BASEDIR+SEP+DIRNAME);
	/**
	 * Volatile because shutdown() writes it on the caller's thread while BundleThread reads it in
	 * run() and performOp().
	 */
	private volatile boolean m_RecoveryProfileRunning = true;
	/**
	 * Both file objects are created together on the first processBundle pass that gets a wwn, and
	 * are reused for every later bundle.
	 */
	private RecoveryProfileGen m_ReferenceFile = null;
	private RecoveryProfileCsv m_CSVFile = null;

    public
    RecoveryProfileMgr(
        StorageArrayFacade sFacade,
        AsyncEventNotifier asyncEventNotifier
        )
    {
        m_Facade = sFacade;
        //register to receive async events
        asyncEventNotifier.addObserver(this);
        m_BundleCache = new BundleCacheMgr();
        m_BundleThread = new BundleThread(this);
        // replace the "Thread" prefix of the default name
        m_BundleThread.setName(
            THREAD_NAME+"-"+
            m_BundleThread.getName().substring(7));
        // Default thread names have the form Thread-N, so substring(7) above keeps only N; for
        // example Thread-3 becomes RecoveryProfile-3.
        m_BundleThread.start();
    }

  	/**
  	 * The start time comes from the timestamp record returned by m_CSVFile.read(2) and is compared
  	 * with the timestamp just written. Failures are traced and swallowed so the caller's CSV write
  	 * stands. Example: a start of 0 ms and a new time of 1,209,600,001 ms rotates; a new time of
  	 * exactly 1,209,600,000 does not.
  	 */
  	private void
  	backup(RecoveryProfileTimeStampRecord newTimeStampRec)
  	{

  		String timeStartString = null;
  		RecoveryProfileTimeStampRecord timeStampRecBegin = null;
		long timeStart = 0l;

  		try
  		{
			//read the first time stamp
  			timeStartString = m_CSVFile.read(2);
  			timeStampRecBegin = new RecoveryProfileTimeStampRecord(timeStartString);
			//change to long
			timeStart = timeStampRecBegin.getTime();
		}
		catch (RecoveryProfileException e)
		{
            if ( Trace.isTracing(79) )
            {
				Trace.println(79,
					"Exception in backup. "+e.getMessage());
            }
			return;
		}

		//compare time with timeNow
		if ((newTimeStampRec.getTime() - timeStart) > TIME_BETWEEN_BACKUPS)
		{
			// The reference file is deleted together with the CSV rename; if processBundle's
			// reference read then fails, its catch branch writes the full configuration header
			// again instead of a diff.
			try
			{
				//rename to backup
				m_CSVFile.renameToBackup();
				//get rid of generation file
				m_ReferenceFile.delete();
			}
			catch (RecoveryProfileException e)
			{
				if ( Trace.isTracing(79) )
				{
					Trace.println(79,
						"Exception in backup. "+e.getMessage());
				}
				return;
			}
		}
	}

    /**
     * Returns true when the recovery directory exists or mkdirs creates it, false when mkdirs
     * cannot. A plain file occupying the path is first moved to path.bak, replacing any older
     * .bak, because mkdirs cannot create a directory over it. Any exception becomes a
     * RecoveryProfileException.
     */
    private boolean
    isValidDirectory()
    throws RecoveryProfileException
    {
        if (!m_Directory.isDirectory())
        {   // try to create dir if it doesn't exist.
            try {
                if ( Trace.isTracing(77) )
                    Trace.println(77,
                        "Creating recovery directory: "+m_Directory);
                if ( m_Directory.isFile() ) {
                    // We probably have an old file. Let's rename it to
                    // prevent problems with delete & mkdir failing.
                    File backupFile = new File(m_Directory.getPath() +
                        DOT+BAK);
                    backupFile.delete();
                    m_Directory.renameTo(backupFile);
                }
                return m_Directory.mkdirs();
            } catch (Exception e) {
                throw new RecoveryProfileException(
                     "Error creating recovery directory:"+
                         m_Directory+EOL+e.getMessage());
            }
        }
        return true;
    }

    /**
     * Takes the cross-process lock by creating the lock file atomically with createNewFile. While
     * another holder's file exists it polls every 3 s. A file at least 60 s old, or 20 polls
     * without success, leads to deleting the file and starting a new round, for up to LOCK_RETRIES
     * rounds. It synchronizes on the manager, the same monitor unlock() uses.
     */
    synchronized void
    lock()
    throws RecoveryProfileException
	{
	    int maxtime = LOCK_DELAY*MILLIPERSEC;
		int totaltime = 0;
		int retries = 0;
		boolean newdirectory = false;
		for (retries = 0; retries < LOCK_RETRIES; retries++)
        {
			while (totaltime < LOCK_DELAY)
            {
				try
                {   if ( m_LockFile.createNewFile() )
	                {
		                // deleteOnExit makes the JVM remove the file if the process ends while
		                // still holding the lock.
		                m_LockFile.deleteOnExit();
		                return;
		            }
                }
				catch (Exception e)
                {
                    if ( Trace.isTracing(79) )
                    {
					    Trace.println(79,
						    "Exception in obtaining lock: "+e.toString());
                    }
                    // A create failure is treated as a missing directory. The directory is checked
                    // or created once and the create is retried at once without counting time. A
                    // second failure, or a directory that cannot be made, throws.
                    if (!isValidDirectory() || newdirectory)
                    {
                        throw new RecoveryProfileException(
                            "Error getting lock:"+m_LockFileName);
                    }
                    newdirectory = true;
                    continue;
                }

                //	lock is held, check how old it is
                long currenttime = System.currentTimeMillis();
                long lockfiletime = -1;
                try
                {
                    // lastModified returns 0 when the file vanished after the create attempt,
                    // giving a huge diff that ends the round at once so the next round can create
                    // the file.
                    lockfiletime = m_LockFile.lastModified();
                }
                catch (SecurityException e)
                {
                    if ( Trace.isTracing( 79 ) )
                    {
                        Trace.println(79,
                        "Could not get lock time: "+m_LockFileName);
                    }
					throw new RecoveryProfileException(
							"Error getting lock:"+m_LockFileName);
                }
                long diff = currenttime - lockfiletime;
                // Example: a lock file touched 20 s ago gives diff 20,000 < 60,000, so the loop
                // sleeps; about 14 polls later its age passes 60 s and the lock is broken.
                if (diff >=maxtime)
                {
                    break;
                }
                //			not time yet
                try
                {
                    Thread.sleep(LOCK_CHECK*MILLIPERSEC);
                    // totaltime counts seconds, not milliseconds; an interrupted sleep skips this
                    // increment, so that poll is not counted.
                    totaltime += LOCK_CHECK;

                }
                catch ( InterruptedException iexc )
                {
                    //		skip this, try again
                }
            }
            //		break the lock
            if ( Trace.isTracing( 77 ) )
            {
                Trace.println(
                    77,
                    "Breaking lock: "+m_LockFileName);
            }
            // Reached either through a stale lock or through an exhausted 60 s wait; deleting the
            // file lets the next round's createNewFile succeed, and totaltime starts over for that
            // round.
            unlock();
            totaltime = 0;
        }
    }

    /**
     * Fetches the current bundle, builds its record, takes the lock, then chooses one of three
     * paths by the reference file. If the file is unreadable, it rewrites the file and appends a
     * full header. If the reference generation is older, it rewrites the file and appends only the
     * differences. If the generation is the same or newer, it only caches the record. Every path
     * past the lock caches the record and releases the lock before returning.
     */
    void
    processBundle()
    {
        RecoveryProfileRecord cacheBundleRec = null;
        RecoveryProfileRecord bundleRec = null;
		RecoveryProfileRecord newBundleRec = null;
		String wwn = null;
		RecoveryProfileTimeStampRecord timestamp = null;

		if ( Trace.isTracing( 77 ) )
		{
			Trace.println(77, "Entering processBundle.");
		}
        m_Bundle = m_Facade.getBundle();
		long bundleGenNo = 0; 
		long genFileGenNo = 0;

        try
        {
            bundleRec = new RecoveryProfileRecord(
                m_Bundle, m_Facade.getStorageArrayInfo());
			wwn = bundleRec.getWwn();
			bundleGenNo = bundleRec.getGenNumber();
			// The lock file path, <datadir>/recovery/<wwn>.lock, is fixed by the first wwn seen.
			if (m_LockFile == null)
			{
				m_LockFileName = BASEDIR+SEP+DIRNAME+
									SEP+wwn+
									DOT+LOCK;
				m_LockFile = new File( m_LockFileName );
			}
			if (m_ReferenceFile == null)
			{
				m_ReferenceFile = new RecoveryProfileGen(wwn);
				m_CSVFile = new RecoveryProfileCsv(wwn);
			}
			// The lock is taken only after the record exists, because the lock file name needs its
			// wwn.
			lock();
        }
        catch (RecoveryProfileException e)
        {
            //	unable to create valid RP record
            if ( Trace.isTracing( 79 ) )
            {
                Trace.println(
                    79,
                    "Error: Unable to create valid RecoveryProfileRecord "+
                    e.getMessage());
            }
			Trace.printStackTrace(79, e);

            try
            {
                // A failure in the record or in the lock still deletes the lock file before
                // returning.
                unlock();
            }
            catch (RecoveryProfileException e2)
            {
                //	nothing better to do
                e2.printStackTrace();
            }
            return;
        }

		try
		{
			// The record read from the reference file is the baseline that the current bundle is
			// compared against.
			newBundleRec = m_ReferenceFile.read();
			//	got the reference generation
			genFileGenNo = newBundleRec.getGenNumber();
		}
		catch ( RecoveryProfileException e )
		{
			//	error reading generation file
			//	stick in cache
			m_BundleCache.put(bundleRec);
            // Missing or unreadable reference: a new history entry starts with a timestamp line
            // followed by the full configuration, and the leading EOL separates it from earlier
            // CSV content.
            timestamp =
		        new RecoveryProfileTimeStampRecord(VERSION_NUMBER);
			//	write a timestamp and config data headers
			String configHeader = EOL+
				timestamp.buildCSVString()+
				bundleRec.buildCSVString();
		    try
            {
	            if ( Trace.isTracing( 79 ) )
	            {
	                Trace.println(
						79,
						"Replaced missing or damaged reference file for "+wwn);
	            }
				m_ReferenceFile.write(bundleRec);
				m_CSVFile.write(configHeader);
			    // backup compares this new timestamp with the first one in the CSV.
			    backup(timestamp);
                unlock();
			}
			catch (RecoveryProfileException e2)
			{
	            if ( Trace.isTracing( 79 ) )
	            {
					Trace.println(79,
						e2.getMessage());
	            }
				try
				{
					unlock();
				}
				catch (RecoveryProfileException e3)
				{
					e3.printStackTrace();
				}
			}
			return;
		}
		// Compare generation numbers
		// If newer, update reference file and get differences

		if (bundleGenNo > genFileGenNo)
		{
			try
			{
				// Overwriting the reference first does not affect the diff below, which uses the
				// copy already read into newBundleRec. A failed write is only traced, so the next
				// bundle is compared against the older reference again.
				m_ReferenceFile.write(bundleRec);
			}
			catch (RecoveryProfileException e)
			{
				if ( Trace.isTracing( 79 ) )
				{
					Trace.println(
						79,
						"Unable to write reference file for "+wwn);
				}
			}
			//stick in cache
			m_BundleCache.put(bundleRec);
			String differences = null;
			if (newBundleRec.getGenNumber() != genFileGenNo)
			{
				//	get all data, not differences
				differences = bundleRec.buildCSVString();
			}
			else
			{
				//	get differences
				differences = newBundleRec.buildCSVString(bundleRec);
			}

			//	check to be sure there are differences
			if (differences.length() == 0)
			{
				// A generation bump with equal records yields an empty string, so nothing is
				// appended and backup is not checked.
				if ( Trace.isTracing( 77 ) )
				{
					Trace.println(77,
					"Controller generation numbers different but no configuration differences.");
				}

			}
			else
			{
				//	create timestamp and then csv string
	            timestamp =
                new RecoveryProfileTimeStampRecord(VERSION_NUMBER);

				// One history entry is an EOL, the timestamp line, then only the changed, added
				// and missing entries.
				String differenceRecord = EOL+timestamp.buildCSVString()+
										  differences;
				//write string to csv file
				try
				{
					m_CSVFile.write(differenceRecord);
					backup(timestamp);
				}
				catch (RecoveryProfileException e)
				{
					if ( Trace.isTracing( 79 ) )
					{
						Trace.println( 79,
							"Error writing to csv file or checking for backup."+
							  e.getMessage());
					}
				}
			}
		}
		else
		{
			//stick in cache
			m_BundleCache.put(bundleRec);
		}

		// Final unlock for both generation branches; a failure is traced without a tracing check
		// and is not rethrown.
		try {
			unlock();
		}
		catch (RecoveryProfileException e)
		{
			Trace.println(79,
				"Exception in unlocking at end of processBundle.");
		}

		if ( Trace.isTracing( 77 ) )
		{
			Trace.println(77,
				"Normal completion of processBundle.");
		}
    }

    /**
     * The flag is cleared before notifying so that the woken thread's loop sees false. The thread
     * still finishes the processBundle that follows its wait() before it exits.
     */
    public void
    shutdown()
    {
		if ( Trace.isTracing( 77 ))
		{
			Trace.println(77,
				"Shutting down RecoveryProfileMgr...");
        }
		m_RecoveryProfileRunning = false;
		m_BundleThread.bundleArrivalEvent();
	}

    /**
     * Deletes the lock file if it exists, whoever created it. Exceptions, including the
     * NullPointerException from a null m_LockFile before any wwn was read, are traced and rethrown
     * as RecoveryProfileException.
     */
    synchronized void
    unlock()
        throws RecoveryProfileException
    {
        try {
            if ( m_LockFile.exists() )
            {
                m_LockFile.delete();
            }
		} catch (Exception e) {
            if ( Trace.isTracing( 79 ) )
            {
				Trace.println(79,
                  "Exception in unlocking: "+e.toString());
            }
            throw new RecoveryProfileException(
                "Error unlocking: "+m_LockFileName);
		}
	}

    /**
     * The argument is ignored; the thread fetches the bundle from the facade itself.
     * bundleArrivalEvent synchronizes on the thread, which holds its monitor while processBundle
     * runs, so this call waits for any processing in progress to finish.
     */
    public void
    update(Observable observableObject, Object inBundle)
    {
		if ( Trace.isTracing( 77 ))
		{
			Trace.println(77,
				"Update event received. updating RecoveryProfileMgr.");
		}
        m_BundleThread.bundleArrivalEvent();
    }

    /**
     * Holds the latest record per array, keyed by wwn; a put for the same wwn replaces the earlier
     * record.
     */
    class
    BundleCacheMgr
    {
        private Hashtable m_ReferenceTable = new Hashtable();

        public RecoveryProfileRecord
        get(String wwn)
        {
            RecoveryProfileRecord cacheBundleRec = null;

            cacheBundleRec =
                (RecoveryProfileRecord) m_ReferenceTable.get(wwn);
            if (cacheBundleRec == null)
            {
				if ( Trace.isTracing( 77 ))
				{
					Trace.println(77,
						"cache bundleRecord not found for key=" + wwn);
                }
            }
            // Returns null when no record was cached for the wwn.
            return cacheBundleRec;
        }

        public void
        put(RecoveryProfileRecord bundleRec)
        {
		    try
             {
                // Hashtable rejects a null key and getWwn can throw, so failures are caught and
                // traced here rather than reaching processBundle.
                m_ReferenceTable.put(bundleRec.getWwn(), bundleRec);
            }	catch (Exception e) {
                Trace.println(79,
                    "Error. Unable to put bundleRecord in cache.");
                Trace.printStackTrace(79, e);
            }
        }
    }

    /**
     * Its own monitor carries the wait/notify handshake between update() or shutdown() and
     * performOp().
     */
    static class
    BundleThread
        extends Thread
    {
        private final RecoveryProfileMgr manager;

        BundleThread(RecoveryProfileMgr rpMgr)
        {
            manager = rpMgr;
        }

		synchronized void
        bundleArrivalEvent()
        {
            // notify wakes performOp only while it is blocked in wait(); a call made at any other
            // moment is not remembered for a later wait.
            notify();
        }

        synchronized void
        performOp()
        {
 		    try {
				if ( Trace.isTracing( 77 ) )
				{
					Trace.println(77,
					  "performOp: waiting for new bundle...");
				}
                // The flag is checked while holding the monitor, so a shutdown that was already
                // signaled is seen before waiting.
                if (!manager.m_RecoveryProfileRunning)
                {
                    return;
                }
                wait();
                // Runs while still holding this thread's monitor, so bundleArrivalEvent callers
                // block until it returns.
                manager.processBundle();
					//	this thread exits on notify when shutting down
			} catch (InterruptedException intEx) {
					Trace.println(79,
						"InterruptedException in performOp...");
			}

		}

        public void
        run()
        {
			//	get the first bundle
            manager.processBundle();

            // The first bundle is processed without waiting for an event; after that, each pass
            // waits for one. Exceptions from a pass are traced and the loop continues.
            while ( manager.m_RecoveryProfileRunning )
            {
                try {
                    performOp();
                } catch (Exception e) {
                    if ( Trace.isTracing( 79 ) )
                    {
                        Trace.println( 79,
                            "Exception in BundleThread.run..."+e.toString());
                    }
                }
            }
            Trace.println(77,
				"BundleThread exit" );
        }
    }
}
