package zaltevo.v0840api09.sam.controllerdownload;

import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.DownloadablePackageWrapper;

/**
 * This File filter can be passed to the Filechooser class in order
 * to restrict the files shown to the nvsram packages made for the
 * controllers of one storage array: packages that name no board types,
 * or that name the board type of every controller of the array.
 */
class NVSRAMFileFilter extends FirmwareFileFilter
{
  NVSRAMFileFilter(StorageArrayFacade saf)
  {
    super(saf);
  }

  boolean containsImage(DownloadablePackageWrapper dpw)
  {
    return dpw.containsNVSRAMImage();
  }

  /**
   * Return a description of this file filter
   * @return The description of this file filter
   */
  public String getDescription()
  {
    return Resource.getString("NVSRAM_FILE_FILTER_DESCRIPTION");
  }
}
