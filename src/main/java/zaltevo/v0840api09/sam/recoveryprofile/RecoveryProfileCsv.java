package zaltevo.v0840api09.sam.recoveryprofile;

import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Class with routines to manipulate the CSV file
 */
class RecoveryProfileCsv
{
  //----------------------------------------------------------------------------------------------

  private static final String BASEDIR = RecoveryProfileMgr.BASEDIR;
  private static final String SEP = RecoveryProfileMgr.SEP;
  private static final String DOT = ".";
  private static final String DIRNAME = "recovery";
  private static final String CSV = "csv";
  private static final String BAK = "bak";
  private static final String CSVNAME = "RECOV";

  private static final String EOL = RecoveryProfileRecordBase.EOL;

  //----------------------------------------------------------------------------------------------

  // dir = BASEDIR/recovery
  // fname = RECOV.ArrayWwn.csv
  // fname_bak = RECOV.ArrayWwn.bak
  // fname_prev = rename fname to bak

  private String m_FileName;    // full path + filename, where this file lives
  private String m_FileNameBak;

  private File m_File;
  private File m_BackupFile;

  //----------------------------------------------------------------------------------------------

  RecoveryProfileCsv( String wwnString )
  {
    // With wwnString "600A" the active file is BASEDIR/recovery/RECOV.600A.csv. The backup below
    // is RECOV.600A.bak in the same directory.
    m_FileName = BASEDIR + SEP + DIRNAME + SEP + CSVNAME + DOT + wwnString + DOT + CSV;
    m_File = new File( m_FileName );

    m_FileNameBak = BASEDIR + SEP + DIRNAME + SEP + CSVNAME + DOT + wwnString + DOT + BAK;
    m_BackupFile = new File( m_FileNameBak );
  }

  /**
   * Read a line from the file
   * @param i Record number to read
   * @return String A record from the file
   * @exception RecoveryProfileException if file can't be opened, or the record read
   * generates an IO exception
   */

  String read(int i) throws RecoveryProfileException
  {
    BufferedReader inStream = null;
    String s = null;
    try
    {
      // A missing or unreadable file fails here, before any record is read.
      inStream = new BufferedReader( new FileReader( m_FileName ) );
    } catch (IOException e)
    {
      if ( Trace.isTracing( 79 ) )
      {
        Trace.println( 79,  "Error: Cannot open file: " + m_FileName + EOL + e.getMessage() );
      }
      throw( new RecoveryProfileException( "Error: Cannot open file: " + m_FileName + EOL + e.getMessage() ) );
    }
    try
    {
      // Record numbers start at 1: read(1) returns the first line and read(0) returns null. A
      // number past the end also returns null, because readLine returns null at end of file. Each
      // call reopens the file and scans from the start.
      for (int recnum = 0; recnum < i; recnum++)
      {
        s = inStream.readLine();
      }
      if ( Trace.isTracing( 78 ) )
      {
        Trace.println( 78, "Reading recnum " + i + ": " + s );
      }
    }
    catch (IOException e)
    {
      if ( Trace.isTracing( 79 ) )
      {
        Trace.println( 79,  "Error: Cannot read record " + i + " from csv file: " + m_FileName + EOL + e.getMessage() );
      }
      throw( new RecoveryProfileException( "Error: Cannot read record " + i + " from csv file: " + m_FileName + EOL + e.getMessage() ) );
    }
    finally
    {
      try
      {
        // The close always runs. A close failure is only traced, so it never replaces the returned
        // record or the read exception.
        inStream.close();
      }
      catch (IOException ee)
      {
        if ( Trace.isTracing( 79 ) )
        {
          Trace.println( 79,
                       "Error: unable to close file " + m_FileName + EOL + ee.getMessage() );
        }
      }
    }
    return s;
  }

  /**
   * Rename the active file to the backup file. If the backup file exists, it is first deleted.
   * 
   */

  void renameToBackup() throws RecoveryProfileException
  {
    try
    {
      // If there is no active file, nothing is renamed and no error is raised.
      if( m_File.exists() )
      {
        if( m_BackupFile.exists() )
        {
          // An existing backup is removed first, because renaming onto an existing file fails on
          // some platforms.
          m_BackupFile.delete();
        }
        if( ! m_File.renameTo( m_BackupFile ) )
        {
          // A false return from renameTo is turned into an exception so that it is reported like
          // any other failure, with both paths.
          throw new Exception ( "Error renaming file" );
        }
      }
    }
    catch ( Exception e )
    {
      if ( Trace.isTracing( 79 ) )
      {
        Trace.println( 79,
                       "Error: cannot rename csv file " + m_FileName + " to " + m_FileNameBak + EOL + e.getMessage() );
      }
      throw new RecoveryProfileException(
                       "Error: cannot rename csv file " + m_FileName + " to " + m_FileNameBak + EOL + e.getMessage() );
    }
    return;
  }

  /**
   * Append output string to the file.
   * 
   */

  void write( String outputString ) throws RecoveryProfileException
  {
    PrintWriter outString = null;
    try
    {
     // Append mode adds to the end of the file and creates the file if it is absent.
     outString = new PrintWriter( new FileWriter( m_FileName, true ), true );
    }
    catch ( IOException ioe )
    {
      throw( new RecoveryProfileException( "Error opening file: " + m_FileName ) );
    }
    if ( Trace.isTracing( 78 ) )
    {
      Trace.println( 78, "Writing differences:" + EOL + outputString );
    }
    // The string is written exactly as given, so the caller supplies any line endings.
    outString.print( outputString );
    outString.close();      // close the file
    return;
  }
}
