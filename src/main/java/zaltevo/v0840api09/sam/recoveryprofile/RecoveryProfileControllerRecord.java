package zaltevo.v0840api09.sam.recoveryprofile;

import zaltevo.v0840api09.sam.jal.ControllerInfo;

/**
 * Controller CSV Record
 */
class RecoveryProfileControllerRecord extends RecoveryProfileRecordBase
{
  //----------------------------------------------------------------------------------------------
  private static final String CTL_INDICATOR = "CtlFirmware";

  //----------------------------------------------------------------------------------------------
  private String m_SerialNumber;
  private String m_Firmware;

  /**
   * Constructor for the ControllerRecord class
   * @param inputData   The input data object consists of ControllerInfo 
   */
  RecoveryProfileControllerRecord( ControllerInfo inputData )
  {
    // Use jal ControllerInfo to construct controller CSV Record.
    m_SerialNumber = inputData.getSerialNumber();
    m_Firmware = inputData.getAppVersion();

    // Good record: indicator, serial number and app version. Serial ABC with version 1.0 gives
    // "CtlFirmware,ABC,1.0" plus EOL.
    m_StringGood = CTL_INDICATOR + "," +
                   m_SerialNumber + "," +
                   m_Firmware + EOL;

    // The bad record keeps the serial number so the controller can still be identified, and puts
    // "Missing" where the version goes.
    m_StringBad = CTL_INDICATOR + "," +
                  m_SerialNumber + "," +
                  "Missing" + EOL;
    return;
  }

  /**
   * Determine if this record is equal to another.
   * @param controllerRecord  Another Controller record to compare
   * @return boolean true if its the same.
   */

  public boolean equals( Object controllerRecord )
  {
    // The cast runs only after the base comparison passes. Two records then match only when their
    // built CSV strings are equal.
    if ( super.equals( controllerRecord ) )
    {
        // Compare CSV records
      return buildCSVString().equals(
             ( (RecoveryProfileControllerRecord) controllerRecord ).buildCSVString() );
    }
    return false;
  }
}
