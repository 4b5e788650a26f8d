/*
 * Stores one RecoveryProfileRecord per array as a Java-serialized file under BASEDIR/recovery,
 * named from the WWN string given to the constructor. write replaces the whole file, read
 * deserializes it back, and delete removes it. The only state shared by these methods is the path
 * fixed at construction. read turns every open or read failure into a RecoveryProfileException;
 * when the stored class no longer matches (ClassNotFoundException or InvalidClassException), it
 * also deletes the file.
 */
package zaltevo.v0840api09.sam.recoveryprofile;

import zaltevo.trace.Trace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Class with routines to manipulate the save file
 */
public class RecoveryProfileGen
{
  //----------------------------------------------------------------------------------------------

  private static final String BASEDIR = RecoveryProfileMgr.BASEDIR;
  private static final String SEP  = RecoveryProfileMgr.SEP;
  private static final String DOT = ".";
  private static final String DIRNAME = "recovery";
  private static final String GEN = "ref";

  //----------------------------------------------------------------------------------------------

  // dir = BASEDIR/recovery
  // fname = ArrayWwn.ref

  private String m_FileName;    // full path + filename, where this file lives

  /**
   * Constructor for the class.
   * @param wwnString   The Wwn chars
   */

  public RecoveryProfileGen( String wwnString )
  {
    // Example: wwnString "ABC" gives BASEDIR + SEP + "recovery" + SEP + "ABC.ref"; no directory is
    // created here.
    m_FileName = BASEDIR + SEP + DIRNAME + SEP + wwnString + DOT + GEN;

  }

  /**
   * Delete the file
   * @exception RecoveryProfileException If deletion encounters an exception.
   */

  void delete() throws RecoveryProfileException
  {
    try
    {
      File f = new File( m_FileName );
      // File.delete returns false instead of throwing when the file is absent, so deleting a
      // missing file does not raise an exception; the boolean result is not checked.
      f.delete();
    }
    catch ( Exception e )
    {
      if ( Trace.isTracing( 79 ) )
      {
        Trace.println( 79,  "Error. cannot delete ref file. " + e.toString() );
      }
      throw( new RecoveryProfileException( "Error. cannot delete ref file " + m_FileName ) );
    }
  }

  /**
   * Read old recovery profile record.
   * @return RecoveryProfileRecord Old recovery profile record
   * @exception RecoveryProfileException if error reading file
   */

  public RecoveryProfileRecord read() throws RecoveryProfileException
  {
    RecoveryProfileRecord profileRecord = null;

    ObjectInputStream inStream = null;
    FileInputStream fileStream = null;

    try
    {
      fileStream = new FileInputStream( m_FileName );
      inStream = new ObjectInputStream( new BufferedInputStream( fileStream ) );
    }
    catch ( Exception e )
    {
      // The ObjectInputStream constructor reads the serialization header, so an empty or
      // non-serialized file fails at this point; the raw file stream is then closed so its handle
      // is not left open.
      if ( fileStream != null )
      {
        try
        {
          fileStream.close();
        }
        catch ( Exception ee )
        {
          if ( Trace.isTracing( 79 ) )
          {
            Trace.println( 79,  "Exception in closing reference file: " + ee.toString() );
          }
        }
      }
      if ( Trace.isTracing( 79 ) )
      {
        Trace.println( 79,  "Exception in opening reference file for read: " + e.toString() );
      }
      throw( new RecoveryProfileException( "Error opening file: " + m_FileName ) );
    }

    try
    {
      profileRecord = (RecoveryProfileRecord) inStream.readObject();
    }
    catch ( Exception e )
    {
      // Only a class mismatch deletes the file, so the next write starts from a fresh snapshot;
      // other failures, such as a truncated file, leave the file in place. The close here is
      // repeated by the finally block.
      if ( e instanceof ClassNotFoundException || e instanceof InvalidClassException )
      {
       if ( Trace.isTracing( 79 ) )
       {
         Trace.println( 79,  "Exception in reading ref file: " + e.toString() );
       }
       File f = new File( m_FileName );
       try
       {
         inStream.close();
         f.delete();
       }

       catch ( Exception ee )
       {
         if ( Trace.isTracing( 79 ) )
         {
           Trace.println( 79,  "Exception in closing reference file: " + ee.toString() );
         }
       }
      }
      // Every read failure is rethrown with only the file name; the underlying cause is visible
      // only when trace level 79 is on.
      throw( new RecoveryProfileException( "Error reading file: " + m_FileName ) );
    }
    finally
    {
      try
      {
        inStream.close();
      }
      catch ( Exception e )
      {
        if ( Trace.isTracing( 79 ) )
        {
          Trace.println( 79,  "Exception in closing reference file: " + e.toString() );
        }
      }
    }
    return profileRecord;
  }

  /**
   * Write the snapshot of the RAID configuration.
   * If the file exists, overwrite it.  Failure if file is write-protected.
   * @param profileRecord The record representing the snapshot of the RAID array.
   * @exception RecoveryProfileException if error writing to file
   */

  public void write( RecoveryProfileRecord profileRecord ) throws RecoveryProfileException
  {
    ObjectOutputStream outStream = null;
    try
    {
      // FileOutputStream opened without append truncates any existing file, so each write fully
      // replaces the previous snapshot.
      outStream = new ObjectOutputStream( new BufferedOutputStream( new FileOutputStream( m_FileName ) ) );
      outStream.writeObject( profileRecord );
      // flush pushes the buffered bytes through before the finally block closes the stream, which
      // also runs when writing fails.
      outStream.flush();
    }
    catch ( Exception e )
    {
      if ( Trace.isTracing( 79 ) )
      {
        Trace.println( 79,  "Exception in opening reference file for write: " + e.toString() );
      }
      throw( new RecoveryProfileException( "Error opening file: " + m_FileName ) );
    }

    finally
    {
      try
      {
        outStream.close();
      }
      catch ( Exception e )
      {
        if ( Trace.isTracing( 79 ) )
        {
          Trace.println( 79,  "Exception in closing reference file: " + e.toString() );
        }
      }
    }
    return;
  }
}
