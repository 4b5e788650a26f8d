package zaltevo.v0840api09.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.util.DownloadablePackageWrapper;
import zaltevo.v0840api09.sam.util.FileNotDownloadableException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

/**
 * This File filter can be passed to the Filechooser class in order
 * to restrict the files shown to those that represent nvsram.
 */
class AllNVSRAMFileFilter extends FileFilter
{
  /**
   * Accept only files that represent nvsram.  Directories
   * are always accepted.
   */
  public boolean accept(File fileToCheck)
  {
    // Stays false unless the file wraps and holds an NVSRAM image, so a path that is neither a
    // directory nor a regular file, such as one that no longer exists, is rejected.
    boolean acceptable = false;

    // Directories pass regardless of content so the user can still browse into folders.
    if (fileToCheck.isDirectory()) // accept all directories
    {
      acceptable = true;
    }
    else if (fileToCheck.isFile())
    {
      // Wrapping failures are traced and swallowed here rather than thrown, so an unreadable or
      // malformed file simply is not listed.
      try
      {
        // Use the DownloadablePackageWrapper to determine
        // if this file can be wrapped and also contains 
        // nvsram
        DownloadablePackageWrapper dpw =
          new DownloadablePackageWrapper(fileToCheck);
        // accept this file if it contains nvsram
        if (dpw.containsNVSRAMImage()) acceptable = true;
      }
      catch (FileNotDownloadableException fnde)
      {
        if (Trace.isTracing(79))
          Trace.println(79, fileToCheck.getPath() + "is not a Downloadable Package.");
        Trace.printStackTrace(79, fnde);
      }
      catch (FileNotFoundException fnfe)
      {
        // FileNotFoundException is an IOException, so its catch has to precede the IOException one
        // to be reached; Exception comes last for anything else.
        if (Trace.isTracing(79))
          Trace.println(79,
            "FileNotFoundException attempting to wrap " + fileToCheck.getPath());
        Trace.printStackTrace(79, fnfe);
      }
      catch (IOException ioe)
      {
        if (Trace.isTracing(79))
          Trace.println(79,
            "IOException attempting to wrap " + fileToCheck.getPath());
        Trace.printStackTrace(79, ioe);
      }
      catch (Exception e)
      {
        if (Trace.isTracing(79))
          Trace.println(79,
            "Unknown Exception attempting to wrap " + fileToCheck.getPath());
        Trace.printStackTrace(79, e);
      }
    }
    return acceptable;
  }

  /**
   * Return a description of this file filter
   * @return The description of this file filter
   */
  public String getDescription()
  {
    return Resource.getString("ALL_NVSRAM_FILE_FILTER_DESCRIPTION");
  }
}
