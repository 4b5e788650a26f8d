package zaltevo.v0840api09.sam.recoveryprofile;

import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.util.SamUtilities;

/**
 * Header CSV Record
 */
class RecoveryProfileHeaderRecord extends RecoveryProfileRecordBase
{
  //----------------------------------------------------------------------------------------------
  private static final String HEADER_REC_INDICATOR = "Header";

  //----------------------------------------------------------------------------------------------
  private String m_WWN;
  private String m_UserAssignedLabel;
  private int m_FileVersion;

  /**
   * Constructor for the HeaderRecord class
   * @param inputData The input header object consists of StorageArrayInfo 
   */
  RecoveryProfileHeaderRecord( StorageArrayInfo inputData )
  {
    // Use jal StorageArrayInfo to construct Header CSV Record.
    m_WWN = SamUtilities.byteToString( inputData.getSaData().getSaId().getWorldWideName(), false);
    m_UserAssignedLabel = inputData.getUserAssignedLabel();
    // The version is fixed at 1 and is part of the good record. Changing it makes every stored
    // header compare unequal to a new one.
    m_FileVersion = 1;

    // WWN "600A" and label "Array1" give "Header,600A,Array1,1" plus EOL. The label is written as
    // is, without quotes.
    m_StringGood = HEADER_REC_INDICATOR + "," +
                   m_WWN + "," +
                   m_UserAssignedLabel + "," +
                   m_FileVersion + EOL;

    // The bad record keeps only the WWN and puts "Missing" in place of the label and version.
    m_StringBad = HEADER_REC_INDICATOR + "," +
                  m_WWN + "," +
                  "Missing" + EOL;
    return;
  }

  /**
   * Determine if this record is equal to another.
   * @param headerRecord  Another Header record to compare
   * @return boolean true if its the same.
   */

  public boolean equals( Object headerRecord )
  {
    // The cast runs only after the base comparison passes. A renamed array yields a different CSV
    // string and so compares unequal.
    if ( super.equals( headerRecord ) )
    {
      // Compare CSV records
      return buildCSVString().equals(
             ( (RecoveryProfileHeaderRecord) headerRecord).buildCSVString() );
    }
    return false;
  }

  /**
   * Returns user-assigned array name
   * @return String The user-assigned array name.
   */
  String getUserAssignedLabel()
  {
    return m_UserAssignedLabel;
  }

  /**
   * Return the array's WWN
   * @return String The array's WWN.
   */
  String getWwn()
  {
    return m_WWN;
  }
}
