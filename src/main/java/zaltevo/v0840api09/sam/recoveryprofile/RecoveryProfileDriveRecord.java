package zaltevo.v0840api09.sam.recoveryprofile;

import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.LocationInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.Location;
import zaltevo.v0840api09.symbol.Tray;

/**
 * Drive CSV Record
 */
class RecoveryProfileDriveRecord extends RecoveryProfileRecordBase
{
    //----------------------------------------------------------------------------------------------
  private static final String DRIVE_INDICATOR = "Drive";

  //----------------------------------------------------------------------------------------------
  private String m_SerialNumber;
  private String m_WWN;

  /**
   * Constructor for the DriveRecord class
   * @param device The input info object consists of DriveInfo and StorageArrayInfo
   */
  RecoveryProfileDriveRecord( DriveInfo device, StorageArrayInfo saInfo )
  {
    Tray tray;
    DriveInfo sparedForDrive;
    LocationInfo loc = null;

    // Both tray_slot fields default to a quoted empty string. This keeps the column count fixed
    // when no tray or spared-for drive is found.
    String tray_slot = "\"\"";
    String sparedForTray_slot = "\"\"";
    String VG_WWN = "";


    // The drive's own tray_slot comes from its physical location. The spared-for drive's tray_slot
    // comes from its LocationInfo.
    Location arrayLoc = device.getPhysicalLocation();
    // Use jal DriveInfo to construct Drive CSV record.
    m_SerialNumber = device.getSerialNumber();
    // The WWN appears in both the good and the bad record, so a missing drive can still be matched
    // by it.
    m_WWN = SamUtilities.byteToString( device.getWorldWideName(), false );

    tray = saInfo.getTrayInfoFor( arrayLoc.getTrayRef() );
    // Tray id 1 and slot 5 give "\"1,5\"". The quotes keep the inner comma from splitting the
    // field.
    if ( tray != null )
    {
      // This is the drive's tray_slot location
      tray_slot =
        "\"" +
        tray.getTrayId() +
          "," +
        arrayLoc.getSlot() +
      "\"";
    }


    // Find the tray_slot location of this drive's spared for drive
    // Are we spared for a drive?
    sparedForDrive = saInfo.getDriveInfoFor( device.getSparedForDriveRef() );

    // A null result means this drive is not sparing any drive, so the field stays empty.
    if ( sparedForDrive != null )
    {
      // We're spared for some drive. Find the tray_slot location of the spared for drive.
      loc = sparedForDrive.getLocationInfo();

      // Only the tray is checked for null. The location info of a spared-for drive is used without
      // a check.
      if ( loc.getTrayInfo() != null )
      {
        sparedForTray_slot =
        "\"" +
          loc.getTrayInfo().getTrayId() +
            "," +
          loc.getSlot() +
        "\"";
      }
    }


    // The volume group WWN uses the same byteToString form as the drive WWN.
    VG_WWN = SamUtilities.byteToString(
             saInfo.getVolumeGroupInfoFor( device.getCurrentVolumeGroupRef() ).getWorldWideName(), false );

    // Write out all the fields in the Drive CSV record.
    m_StringGood = DRIVE_INDICATOR + "," +
                   m_WWN +
                   "," + tray_slot +
                   "," + m_SerialNumber +
                   "," + VG_WWN +
                   "," + device.getStatus().getValue() +
                   "," + device.getHotSpare() +
                   "," + sparedForTray_slot +
                 EOL;

    // The "bad" string marks the drive as missing.

    m_StringBad = DRIVE_INDICATOR + "," +
                  m_WWN +
                  "," + tray_slot +
                  "," + "Missing" +
                EOL;
    return;
  }

  /**
   * Determine if this record is equal to another.
   * @param driveRecord  Another Drive record to compare
   * @return boolean true if its the same.
   */

  public boolean equals( Object driveRecord )
  {
    // The cast runs only after the base comparison passes. Equality then means identical CSV
    // strings, so any change in status, hot spare or sparing makes the records differ.
    if ( super.equals( driveRecord ) )
    {
      // Compare CSV records
      return buildCSVString().equals(
             ( (RecoveryProfileDriveRecord) driveRecord ).buildCSVString() );
    }
    return false;
  }

  /**
   * Returns drive's serial number.
   * @return String The serial number.
   */

  String getSerialNumber()
  {
    return m_SerialNumber;
  }

  /**
   * Returns drive's WWN
   * @return String The WWN.
   */

  String getWwn()
  {
    return m_WWN;
  }
}
