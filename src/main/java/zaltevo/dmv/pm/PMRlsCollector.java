package zaltevo.dmv.pm;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Properties;

/**
 * Background thread that runs the RLS command on every storage array once a day. It appends the
 * output to monitor/RLS.<world wide name>.csv under zaltevo.datadir and rotates those files every
 * 14 days.
 */
public class PMRlsCollector extends Thread implements PMConstants 
{
	private static String m_RLSCmd = null;
	private static String m_UserDirectory;
	private static String m_LineEnd;
	private static String m_FileSeparator;
	
	private PMServer m_PMServer = null;
	
	NodeProvider m_NodeProvider = null;
	private BufferedReader m_RLSReader = null;
	private BufferedWriter m_RLSWriter = null;
	private FileOutputStream m_RLSOutputStream = null;
	
	private boolean m_DoesRLSFileExists;
	private volatile boolean m_IsCaptureRunning = false;
	
	// Object --> Path to the rls.tmp file
	public PMRlsCollector(PMServer pmServerRef, NodeProvider nodeProviderRef)
		throws EventMonitorException
	{
		Object[] tmpFileArg = new Object[1];
		
		m_NodeProvider = nodeProviderRef;
		m_PMServer =  pmServerRef;
		
		m_FileSeparator = System.getProperty("file.separator");
		m_LineEnd = System.getProperty("line.separator");
		
		m_UserDirectory = System.getProperty("zaltevo.datadir");
		
		tmpFileArg[0] = new StringBuffer(String.valueOf(m_UserDirectory)).append( 
						m_FileSeparator).append("monitor").append( 
						m_FileSeparator).append("RLS.tmp").toString();
		
		// PM_RLS_CMD is a MessageFormat pattern, and the RLS.tmp path fills argument {0}.
		// getCapturedRLSData later reads that same path. These fields are static, so each new
		// collector resets them for all instances.
		m_RLSCmd = MessageFormat.format(PMResource.getString("PM_RLS_CMD"), tmpFileArg);
	}
	
	/**
	 * Always leaves m_RLSOutputStream null, even when close fails or no stream was open.
	 */
	private void closeOutputStream()
	{
		try
		{
			m_RLSOutputStream.close();
		}
		catch (Exception e)
		{
			if (Trace.isTracing(46))
			{
				Trace.println(46, "RLS exception closing output stream");
				Trace.printStackTrace(46, e);
			}
		}
		
		m_RLSOutputStream = null;
		
		return;
	}
	
	private void closeReaderWriterStreams()
	{
		if (m_RLSWriter != null)
		{
			try
			{
				m_RLSWriter.close();
			}
			catch (IOException e)
			{
				m_RLSWriter = null;
			}
		}
		
		if (m_RLSReader != null)
		{
			try
			{
				m_RLSReader.close();
			}
			catch (IOException e)
			{
				m_RLSReader = null;
			}
		}
		
		return;
	}
	
	/**
	 * Returns the whole of RLS.tmp, or null when it is missing, empty or unreadable.
	 * writeToRLSFile turns null into an error row.
	 */
	private byte[] getCapturedRLSData() 
	{
		FileInputStream appendInputStream = null;
		File rlsTempFile = null;
		byte[] streamArray = null;
		
		int streamLength = 0;
		int arrayLen = 0;

		
		rlsTempFile = new File(new StringBuffer(String.valueOf(m_UserDirectory)).append(
									m_FileSeparator).append("monitor").
									append(m_FileSeparator).append(
									"RLS.tmp").toString());
		
		try
		{
			// The if statement is good for determining if there is ever 
			// any data to get.  This is useful for the first time if someone 
			// tries to get data before any has been collected.
			
			if (rlsTempFile.exists() == true)  
			{
				appendInputStream = new FileInputStream(rlsTempFile);
				streamLength = (int)rlsTempFile.length(); // size of the file 
			
				if (streamLength != 0)  //Sometimes rls.tmp will be 0 length
				{								
					streamArray = new byte[streamLength];   
					arrayLen = appendInputStream.read(streamArray);
				}
			}
		}
		catch (Exception e)
		{
			if (Trace.isTracing(46))
			{
				Trace.println(46, "RLS error either opening input " +
					                "stream or finding rls.tmp file");
				Trace.printStackTrace(46, e);
			}
			
			streamArray = null; //indicates no data is available
		}
		
		// If there aren't any exceptions from above, but the file doesn't exist, 
		// or the file length is 0, or we didn't read any bytes, 
		// set streamArray to null which will indicate this.
		if( (rlsTempFile.exists() != true) || (streamLength == 0 ) ||
				(arrayLen == -1))
		{
			streamArray = null;
		}
		
		
		try
		{
			appendInputStream.close();
		}
		catch (Exception e)
		{
			if (Trace.isTracing(46))
			{
				Trace.println(46, "RLS input stream close failed");
				Trace.printStackTrace(46, e);
			}
		}
		
		return streamArray;
	}
	private String getCurrentDate()
	{
		Calendar currentDate = null;
		DateFormat dateFormat = null;
		String currentDateTime = null;
		
		
		currentDate = Calendar.getInstance();  //current date
		
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
		currentDateTime = dateFormat.format(currentDate.getTime());
		
		
		return currentDateTime;
	}
	
	/**
	 * Returns the text after the last ": " on the first line of rlsFile. Returns null when the
	 * file cannot be opened or has no first line. Every entry in the monitor directory,
	 * directories included, comes through here. One that cannot be read yields null and is skipped
	 * by the caller.
	 */
	private String getExpirationDate(File rlsFile)
	{
		BufferedReader rlsFileReader = null;
		String expirationDateTime = null;
		
		int expirationIndex = 0;
	
		try
		{
		    rlsFileReader = new BufferedReader(new FileReader(rlsFile));
		}
		catch (Exception e)
		{	
			if (Trace.isTracing(46))
			{
			    Trace.println(46, "RLS exception opening File Reader to get date");
			    Trace.printStackTrace(46, e);
			}
		}
		
		try
		{
			//get expire date
			//Data collected from: mm/dd/yy through: mm/dd/yy,
			//last ":" followed by space

			expirationDateTime = rlsFileReader.readLine();
			
			// the header holds more than one ":" character, so
			// use the last index instead.
			expirationIndex = expirationDateTime.lastIndexOf(":");
			
			// The first line reads "Data collected from: D1 through: D2,", so skipping the last
			// colon and its space leaves the through-date with its trailing comma, e.g.
			// "3/14/24,". maintainRLSFiles parses the date and leaves the comma unread.
			expirationDateTime = expirationDateTime.substring(expirationIndex + 2);
		}
		catch (Exception e)
		{
			if (Trace.isTracing(46))
			{
				Trace.println(46, "RLS read expiration date failed. rlsFile: "+
					      rlsFile);
				Trace.printStackTrace(46, e);
			}
			expirationDateTime = null;
		}
		
		
		try
		{
		    rlsFileReader.close();
		}
		catch (Exception e)
		{
		    // not going to worry about it for now
		}
		
		return expirationDateTime;
	}
		
	private void initReaderWriter()
	{
			m_RLSReader = new BufferedReader(new StringReader(m_RLSCmd));
			m_RLSWriter = new BufferedWriter(new StringWriter());
			
			return;
	}
	
	/**
	 * Rotates the per-array CSV files. A file stays live through its header's through-date and is
	 * renamed to "<name>.bak" once that date has passed. Any file, backup or not, is deleted once
	 * the date is more than 14 days past. For through-date 3/14 of this year: live until 3/14,
	 * backed up from 3/15, deleted from 3/29.
	 */
	private void maintainRLSFiles()
	{
		String dataDir = null;
		String fileName = null;
		String rlsFileExpiration = null;
		
		String[] allRLSFiles = null;
		
		int i = 0;
		int index = 0;
		int expirationYear = 0;
		int expirationMonth = 0;
		int expirationDay = 0;
		
		boolean wasRLSFileRenamed = false;
		
		Calendar currentDate = null;
		Calendar expirationDate = null;
		DateFormat currentDateFormat = null;
		DateFormat expirationDateFormat = null;
		
		File rlsFile = null;
		File tmpFile = null;
		File rlsFileDirectory = null;
		
		// clean up rls.tmp files if they exist
		dataDir = System.getProperty("zaltevo.datadir");
		dataDir = dataDir.concat(m_FileSeparator);
		dataDir = dataDir.concat("monitor");
		
		tmpFile = new File(dataDir, "RLS.tmp");
		
		// Capture output from an earlier pass is removed before the listing, so the listing never
		// sees it.
		if (tmpFile.exists() == true)
		{
		    tmpFile.delete();
		}
		
		currentDate = Calendar.getInstance();  //current date
		currentDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		
		rlsFileDirectory = new File(dataDir);
		allRLSFiles = rlsFileDirectory.list(); //includes files and directories
		
		for (i = 0; i < allRLSFiles.length; i++) //for each rls file in our directory
		{
			fileName = allRLSFiles[i];
			rlsFile = new File(dataDir, fileName);
			rlsFileExpiration = getExpirationDate(rlsFile);
			// in the default short date format, as setupFileHeaderInfo wrote it
			
			if (rlsFileExpiration == null)
			{
			    if (Trace.isTracing(46))
			    {
			        Trace.println(46, "maintainRLSFiles, null expirationDateTime string");
			    }
			}
			else
			{
			    // Read with the same short date format that wrote it; a date that does not
			    // parse leaves the file alone.
			    expirationDate = Calendar.getInstance();
			    try
			    {
			        expirationDate.setTime(currentDateFormat.parse(rlsFileExpiration));
			    }
			    catch (ParseException e)
			    {
			        if (Trace.isTracing(46))
			        {
			            Trace.println(46, "maintainRLSFiles, unreadable date: "+rlsFileExpiration);
			        }
			        continue;
			    }
			    expirationMonth = expirationDate.get(Calendar.MONTH) + 1; //1 through 12
			    expirationDay = expirationDate.get(Calendar.DAY_OF_MONTH);
			    expirationYear = expirationDate.get(Calendar.YEAR);
			    
			    // This starts from now, so only the date fields change. Its time of day is
			    // slightly later than currentDate's, so after() is false on the date itself and
			    // true from the next day.
			    expirationDate = Calendar.getInstance();
			    expirationDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
			    
			    // Calendar.MONTH counts from zero, so the header month is set one lower, together
			    // with the header year. For "3/14/24," month 3 becomes MONTH 2, which is March.
			    expirationDate.set(expirationYear, expirationMonth - 1, expirationDay);  //expiration date needs to be MM-1
			    // When expiration gets rolled over, it is 2 weeks after expiration.
			    expirationDate.add(Calendar.DAY_OF_MONTH, 14);
			   
			    index = fileName.indexOf(".bak");
			    
			    if (index != -1) //not -1 means it is a backup file
			    {
					if (currentDate.after(expirationDate) == true)
					{
					    rlsFile.delete();
					}
			    }
			    else // regular (not a backup) rls file
			    {
			    
					if (currentDate.after(expirationDate) == true)
					{
					    // expired more than 2 weeks ago
					    rlsFile.delete();
					}
					else	//regular (not overdue) rls file	
					{	
					    // This undoes the 14-day shift and rebuilds the actual through-date,
					    // with the year taken from the header.
					    expirationDate.set(expirationYear, expirationMonth - 1, expirationDay);  //expiration date is MM-1
					
				
					    if (currentDate.after(expirationDate) == true)
					    {
							File backupFile = new File(new StringBuffer(String.valueOf(
								      rlsFile)).append(".bak").toString());
							
							// An older backup for the same array is dropped first, because
							// renameTo may fail when the target exists.
							if (backupFile.exists() == true)
							{
							    backupFile.delete();
							}
							
							// Once renamed, the next openOutputStream finds no CSV for this array
							// and starts a new file with a fresh 14-day header.
							wasRLSFileRenamed = rlsFile.renameTo(backupFile);
							
							if (Trace.isTracing(46))
							{
							    Trace.println(46, "wasRLSFileRenamed: "+wasRLSFileRenamed);
							    Trace.println(46, "backupFile: "+backupFile);
							}
					    }  
					}
			   }
			}
		}// for each rls file
		
		return;
	}
	
	/**
	 * Opens RLS.<wwName>.csv in append mode and writes the header block. On any failure
	 * m_RLSOutputStream is left null, and rlsDataCollection checks for that to skip the array.
	 */
	private void openOutputStream(String wwName, String userLabel)
	{
		String wwnKey = null;
		String userArrayKey = null;
		String headerInfo = null;
		String rlsFileName = null;
		
		byte[] streamArray = null;
		
		File rlsFile = null;
		
		
		rlsFileName = new StringBuffer(String.valueOf(m_UserDirectory)).append(m_FileSeparator).append(
		   "monitor").append(m_FileSeparator).append("RLS.").append(wwName).append(
		   ".csv").toString();
			
		rlsFile = new File(rlsFileName);
			
		try
		{
		    // appends to the file if it exists
		    m_RLSOutputStream = new FileOutputStream(rlsFileName, true);
		}
		catch (Exception e)
		{
		    if (Trace.isTracing(46))
		    {
				Trace.println(46, "RLS exception creating output stream");
				Trace.printStackTrace(46, e);
		    }
			
			closeOutputStream();
			return;
		}
		
	
		// get world wide name
		wwnKey = "World Wide Name: ";
		wwnKey = wwnKey.concat(wwName);
		wwnKey = wwnKey.concat(",");
		wwnKey = wwnKey.concat(m_LineEnd);
			
		// get user array label
		userArrayKey =  "User Array Label: ";
		userArrayKey = userArrayKey.concat(userLabel);
		userArrayKey = userArrayKey.concat(",");
		userArrayKey = userArrayKey.concat(m_LineEnd);
			
		// creates the headerInfo which will be different based on whether
		// this is a new file or appending to an existing
		headerInfo = setupFileHeaderInfo(rlsFile, wwnKey, userArrayKey);
			
		try
		{			
		    // ISO-8859-1 turns any character it cannot encode, such as one in an array label, into
		    // '?'.
		    streamArray = headerInfo.getBytes("ISO-8859-1");
			m_RLSOutputStream.write(streamArray);
		}
		catch(Exception e)
		{
			if (Trace.isTracing(46))
			{
			    Trace.println(46, "RLS file could not write header info to file");
			    Trace.printStackTrace(46, e);
			}
			
			closeOutputStream();
			return;
		}
		
		return;
	}
	
	/**
	 * One collection pass. It first rotates old files. Then, for each storage array, it runs the
	 * RLS command and appends the contents of RLS.tmp to that array's CSV. If nothing was
	 * captured, it appends an error row instead.
	 */
	private void rlsDataCollection()
	{
		String worldWideName = null;
		String userArrayLabel = null;
		
		
		DomainNode[] nodes = null;
		ScriptEngineControl scriptEngine = null;
		
		byte[] rlsInfoArray = null;
		
		File rlsFileDirectory = null;
		
		
		rlsFileDirectory = new File(new StringBuffer(String.valueOf(m_UserDirectory)).append(m_FileSeparator)
		   .append("monitor").toString());
		
		if (rlsFileDirectory.exists() == false)
		{
			if (Trace.isTracing(46))
			{
			    Trace.println(46, "Creating rls directory: "+rlsFileDirectory);
			}
			
			// makedirs may be needed here if directory depth is >1
			if (rlsFileDirectory.mkdir() == false)
			{
				if (Trace.isTracing(46))
				{
				    Trace.println(46, "Creating rls directory failed: "+
				    		  rlsFileDirectory);
				}
			}
			Trace.println(46, "Creating rls directory successful: "+
		    		  rlsFileDirectory);
			
		}
		
		// cleanup old and make backup of rls files
		maintainRLSFiles();
		
		// get all nodes from the node provider
		nodes = m_NodeProvider.getNodes();
		
		if ((nodes == null) || (nodes.length < 1))
		{
		    Trace.println(46, "PMRlsCollector CreateRLSFile(): no nodes found");
		    return;
		}
		
		// for each storage array node run the rls command on it
		for (int i=0; i < nodes.length; i++)
		{
			if (nodes[i] instanceof SADeviceNode)
			{
				try
				{	
					// The reader over m_RLSCmd is rebuilt for every array, so each script engine
					// reads the command from its start. The writer's output is never read here,
					// because the data comes from RLS.tmp.
					closeReaderWriterStreams();	
					initReaderWriter();
				}
				catch (Exception e)
				{
				    if (Trace.isTracing(46))
				    {
					Trace.println(46, "RLS exception setting up reader or writer. no data collected");
					Trace.printStackTrace(46, e);
				    }
					
					return;
				}
									
				worldWideName = nodes[i].getWorldWideName();
				userArrayLabel = ((SADeviceNode)nodes[i]).getName();
				openOutputStream(worldWideName,userArrayLabel);
				
				// Null here means openOutputStream failed, so the array is skipped with nothing
				// written.
				if (m_RLSOutputStream != null)
				{
				    try
				    {
						scriptEngine =((SADeviceNode)nodes[i]).getScriptEngine(m_RLSReader, m_RLSWriter, false, false);
						  
						// execute the rls command
						scriptEngine.execute(false);
				    }
				    catch(Exception e)
				    {
				    	if (Trace.isTracing(46))
				    	{
				    		Trace.println(46, "RLS cmd execution failed in script engine");
				    		Trace.printStackTrace(46, e);
				    	}
						// The command failed, so an error row is written in its place and the loop
						// moves on to the next array.
						writeErrorMsg();
						closeOutputStream();
						continue;
				    }
				    
				    if (scriptEngine == null)
				    {
				    	writeErrorMsg();
				    	closeOutputStream();
				    }
					else
					{
		    				rlsInfoArray = getCapturedRLSData();
		    				writeToRLSFile(rlsInfoArray);
		    				closeOutputStream();
					
						Trace.println(46, "PMRlsCollector, script engine cmd complete");
					}
				}      
			}
		}
		return;
	}
	
	/**
	 * Polls every 45 minutes (2,700,000 ms = 45 × 60 × 1000) and runs rlsDataCollection once the
	 * capture time is reached. The hour is reread from the monitor file on each pass, so a changed
	 * setting applies without a restart.
	 */
	public void run()
	{
	    // The capture runs once a day at the configured hour (default 23).
	    // Between checks this thread sleeps for 45 minutes.
	    // The user can adjust time of day.
	    	    
	    Calendar currentTime = null;
	    Calendar captureTime = null;
	    Calendar elapsedTime = null;
	    
	    DateFormat currentDateFormat = null;
	    DateFormat captureTimeFormat = null;
	    DateFormat elapsedTimeFormat = null;
	    
	    Properties pmServerProperties = new Properties();
	    String captureHourSetting = null;
	    
	    long startCaptureTime = 0;
	    long elapsedCaptureTime = 0;
	    long fortyFiveMinutes = 2700000;
	    
	    int captureHour = 0;
	    int captureDay = 0;
	    int currentDay = 0;
	    int currentMonth = 0;
	    int captureMonth = 0;
	    
	    boolean wasDataCaptureAttempted = false;
	    boolean shouldUseElapsedTime = false;
	    
	    FileInputStream rlsPropertyInfo = null;
	 
	    m_IsCaptureRunning = true;
	    
	    while (m_IsCaptureRunning == true)
	    {
			try
			{
			    rlsPropertyInfo = new FileInputStream(PMServer.m_MonitorFile);
			    pmServerProperties.load(rlsPropertyInfo); //loads properties from the monitor file
			    captureHourSetting = pmServerProperties.getProperty("capture_start_time");
			}
			catch (Exception e)
			{
			    if (Trace.isTracing(46))
			    {
					Trace.println(46, "RLS could not get property info during "+
					          "file input stream op. use default time");
					Trace.printStackTrace(46, e);
			    }
			}
		
			// set default value
			if (captureHourSetting == null)
			{
			    captureHourSetting = "23";
			}
			
			try
			{
			    rlsPropertyInfo.close();
			}
			catch (Exception e)
			{
				if (Trace.isTracing(46))
				{
					Trace.println(46, "Exception closing rlsPropertyInfo");
					Trace.printStackTrace(46, e);
				}
			}
			
			try
			{
			    // The hour feeds Calendar.HOUR_OF_DAY, which is lenient: 0 to 23 fall on the same
			    // day, and 24 or more rolls into the next day. A value that is not a number falls
			    // back to 23.
			    captureHour = Integer.parseInt(captureHourSetting);
			}
			catch (Exception e)
			{
			    // set to default
			    captureHour = Integer.parseInt("23");
			}
			    
			currentTime = Calendar.getInstance();  //current date  
			currentDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
			
			currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
			currentMonth = currentTime.get(Calendar.MONTH);
			
			// compute today's capture time at the configured hour
			if (captureDay == 0 || (currentDay >= captureDay &&  //=check is important
					captureMonth == currentMonth))
			{
				captureTime = Calendar.getInstance();
				captureTimeFormat = DateFormat.getDateInstance(DateFormat.SHORT);			
				captureTime.set(Calendar.HOUR_OF_DAY, captureHour);
				captureTime.set(Calendar.MINUTE, 0);
			}
			
			if (wasDataCaptureAttempted == true)
			{
			    // next capture is one day later
			    captureTime.add(Calendar.DAY_OF_MONTH, 1);
			    
			    captureDay = captureTime.get(Calendar.DAY_OF_MONTH);
			    captureMonth = captureTime.get(Calendar.MONTH);
			}
			
			if (currentTime.before(captureTime) == true) //don't get rls data, sleep for 45 minutes
			{
			    wasDataCaptureAttempted = false;
			    
			    try
			    {
					// After a capture, the next sleep is shortened by that capture's duration,
					// never below zero. A 10-minute collection leaves a 35-minute sleep.
					if (shouldUseElapsedTime == true)
					{
					    //45 minutes minus time to run prev rlsDataCollection()
					    Thread.sleep(Math.max(0L, fortyFiveMinutes - elapsedCaptureTime));
					    shouldUseElapsedTime = false;
					}
					else //no data capture since the last sleep
					{
					    Thread.sleep(fortyFiveMinutes); 	
					}  
			    }
			    catch (Exception e)
			    {
			    	if (Trace.isTracing(46))
		    		{
						Trace.println(46, "RLS sleep interrupted exception");
						Trace.printStackTrace(46, e);
		    		}
			    }
			}
			else //currentTime is not before captureTime
			{
			    // capture the data
			    try
			    {
			    	
					startCaptureTime = System.currentTimeMillis();
					// Runtime exceptions from the pass are caught below so the thread keeps
					// polling.
					rlsDataCollection();
					elapsedCaptureTime = System.currentTimeMillis();
					elapsedCaptureTime = elapsedCaptureTime - startCaptureTime;
				    	}
				    	catch (Exception e)
				    	{		    		
				    		e.printStackTrace();
					
					if (Trace.isTracing(46))
					{
					    Trace.println(46, "RLS exception attempting to run rlsDataCollection");
					    Trace.printStackTrace(46, e);
					}
			    	}
			    
			    // The next pass moves captureTime forward one day before comparing.
			    wasDataCaptureAttempted = true;
			    shouldUseElapsedTime = true;
			    	    
			    elapsedTime = Calendar.getInstance();  //current date
			    elapsedTimeFormat = DateFormat.getDateInstance(DateFormat.SHORT);
			}   
	    } // end while (m_IsCaptureRunning == true)
	    
	    closeReaderWriterStreams();	
	
	    return;
	}

	/**
	 * Builds "Data collected from: D[ through: D+13]," plus the two key lines. Only a new, empty
	 * file gets the through-date that maintainRLSFiles later reads back. Appended blocks carry
	 * only the start date.
	 */
	private String setupFileHeaderInfo(File rlsFile, String wwn, String userLabel)
	{
		String headerInfo = null;
		String currentDate = null;
		String expirationDate = null;
		
		DateFormat dateFormat = null;
		Calendar dateNow = null;
		
		dateNow = Calendar.getInstance();
		headerInfo = "Data collected from: ";
		
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		currentDate = dateFormat.format(dateNow.getTime());
		headerInfo = headerInfo.concat(currentDate);
		
		if (rlsFile.length() == 0) //if it is a new file  
		{		    
		    // add 13 days (subtract 1 from 14 day period) as the
		    // expiration date of the new file.
		    headerInfo = headerInfo.concat(" through: ");
		    // 13 more days makes the span 14 days inclusive: started 3/1/24, through 3/14/24.
		    dateNow.add(Calendar.DAY_OF_MONTH, 13);
		    expirationDate = dateFormat.format(dateNow.getTime());
		    headerInfo = headerInfo.concat(expirationDate);
		}
		
		headerInfo = headerInfo.concat(",");
		headerInfo = headerInfo.concat(m_LineEnd);
		headerInfo = headerInfo.concat(wwn);
		headerInfo = headerInfo.concat(userLabel);
		
		return headerInfo;
	}
	
	/**
	 * interrupt() wakes a pending sleep, and the resulting exception is only traced. The loop ends
	 * once it sees m_IsCaptureRunning false.
	 */
	public void shutdown() 
	{
		//now, not capture any events as we are shutting down...
		m_IsCaptureRunning = false;
		interrupt();
	}
	
	/**
	 * Appends "<short date>,\n<PM_RLS_NO_INFO>,\n" to the open CSV, so a failed capture still
	 * leaves a dated row.
	 */
	private void writeErrorMsg()
	{
		String rlsErrorMsg = null;
		byte[] messageArray = null;
		
		rlsErrorMsg = getCurrentDate();
		rlsErrorMsg = rlsErrorMsg.concat(",");
		rlsErrorMsg = rlsErrorMsg.concat(m_LineEnd);
				
		rlsErrorMsg = rlsErrorMsg.concat(PMResource.getString("PM_RLS_NO_INFO"));
		rlsErrorMsg = rlsErrorMsg.concat(",");
		rlsErrorMsg = rlsErrorMsg.concat(m_LineEnd);
				
		try
		{
		    messageArray = rlsErrorMsg.getBytes("ISO-8859-1");
			m_RLSOutputStream.write(messageArray);
		}
		catch(Exception e)
		{
			if (Trace.isTracing(46))
			{
			    Trace.println(46, "RLS exception cannot write error message to output stream");
			    Trace.printStackTrace(46, e);
			}
		}
		
		return;
	}
	
	private void writeToRLSFile(byte[] rlsCountsInfo)
	{
		// rlsCountsInfo null means the file is empty
		// if the file is empty, the rls.tmp file length = 0
		if (rlsCountsInfo == null)
		{
		    //write error message
		    writeErrorMsg();
		    return;
		}
		
		try
		{
		    m_RLSOutputStream.write(rlsCountsInfo);
		}
		catch (Exception e)
		{
		    if (Trace.isTracing(46))
		    {
				Trace.println(46, "RLS file could not write rls data to file");
				Trace.printStackTrace(46, e);
		    }
		    writeErrorMsg();
		}
		return;
	}
}
