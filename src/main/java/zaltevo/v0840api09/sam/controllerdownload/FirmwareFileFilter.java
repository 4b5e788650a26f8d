package zaltevo.v0840api09.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.ControllerInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.DownloadablePackageWrapper;
import zaltevo.v0840api09.sam.util.FileNotDownloadableException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

/**
 * This File filter can be passed to the Filechooser class in order
 * to restrict the files shown to the firmware packages made for the
 * controllers of one storage array: packages that name no board types,
 * or that name the board type of every controller of the array.
 */
class FirmwareFileFilter extends FileFilter
{
  /**
   * The board IDs of the array's controllers, read when the filter is made.
   */
  private String[] m_BoardTypes;

  FirmwareFileFilter(StorageArrayFacade saf)
  {
    ControllerInfo[] controllerInfos = saf.getStorageArrayInfo().getControllerInfos();
    m_BoardTypes = new String[controllerInfos.length];
    for (int x = 0; x < controllerInfos.length; x++)
    {
      m_BoardTypes[x] = controllerInfos[x].getBoardID();
    }
  }

  /**
   * Accept directories and the firmware packages that fit the array.
   */
  public boolean accept(File fileToCheck)
  {
    boolean acceptable = false;

    if (fileToCheck.isDirectory()) // accept all directories
    {
      acceptable = true;
    }
    else if (fileToCheck.isFile())
    {
      try
      {
        DownloadablePackageWrapper dpw =
          new DownloadablePackageWrapper(fileToCheck);
        if (containsImage(dpw))
          acceptable = fitsBoardTypes(dpw.getCompatibleBoardTypes());
      }
      catch (FileNotDownloadableException fnde)
      {
        if (Trace.isTracing(79))
          Trace.println(79, fileToCheck.getPath() + " is not a Downloadable Package.");
      }
      catch (FileNotFoundException fnfe)
      {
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
    }
    return acceptable;
  }

  /**
   * True when the package holds the kind of image this filter lists.
   */
  boolean containsImage(DownloadablePackageWrapper dpw)
  {
    return dpw.containsFirmwareImage();
  }

  /**
   * True when the package names no board types or names every board type of the array.
   */
  private boolean fitsBoardTypes(String[] supportedBoardTypes)
  {
    if (supportedBoardTypes == null)
      return true;
    for (int x = 0; x < m_BoardTypes.length; x++)
    {
      boolean found = false;
      for (int y = 0; y < supportedBoardTypes.length && !found; y++)
      {
        found = supportedBoardTypes[y].equals(m_BoardTypes[x]);
      }
      if (!found)
        return false;
    }
    return true;
  }

  /**
   * Return a description of this file filter
   * @return The description of this file filter
   */
  public String getDescription()
  {
    return Resource.getString("FIRMWARE_FILE_FILTER_DESCRIPTION");
  }
}
