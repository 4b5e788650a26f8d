package zaltevo.v0840api09.sam.recoveryprofile;

import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.UnicodeTranslator;

/**
 * Convert a volume object into a data object and provide a CSV (comma separated value) representation. 
 * The CSV string representing this data object will be used to compare against 
 * recovery profiles written before and after this recovery profile. 
 */

class RecoveryProfileVolumeRecord extends RecoveryProfileRecordBase
{
   /**
    * Prefix that opens every volume line, in both the present and the missing form.
    */
   private static final String VOL_INDICATOR = "Volume";

   private String m_WWN;
   private String m_UserLabel;
   private int m_BlockSize;
   private long m_Capacity;
   private long m_SectorOffset;
   private int m_SegmentSize;
   private int m_Status;
   private int m_Action;
   private String m_VolumeGroupWwn;

   /**
    * Constructor - Base Volume Record 
    * 
    * @param volumeInfo - object containing information about a volume
    * @param sasInfo - reference to the storage array
    */      
   RecoveryProfileVolumeRecord(VolumeInfo volumeInfo, StorageArrayInfo sasInfo)
   {
       m_WWN = SamUtilities.byteToString(volumeInfo.getWorldWideName(), false);
       m_UserLabel = UnicodeTranslator.getString(volumeInfo.getLabel().getValue());
       m_BlockSize = volumeInfo.getBlkSize();
       m_Capacity = volumeInfo.getCapacity();
       m_SectorOffset = volumeInfo.getSectorOffset();
       m_SegmentSize = volumeInfo.getSegmentSize();
       m_Status = volumeInfo.getStatus().getValue();
       m_Action = volumeInfo.getAction().getValue();

       // Get only the volume group worldwide name.
       m_VolumeGroupWwn = SamUtilities.byteToString(sasInfo.getVolumeGroupInfoFor(volumeInfo.getVolumeGroupRef()).getWorldWideName(), false);
       
       // Create the missing record representation of the object. 
       m_StringBad = new StringBuffer(VOL_INDICATOR).append(",").append(m_WWN).append(",").append("Missing").append(RecoveryProfileRecordBase.EOL).toString();

       // Create the volume record for this object
       m_StringGood = new StringBuffer(VOL_INDICATOR).append(",")
       .append(m_WWN).append(",")
       .append(m_UserLabel).append(",")
       .append(m_VolumeGroupWwn).append(",")
       .append(m_BlockSize).append(",")
       .append(m_Capacity).append(",")
       .append(m_SectorOffset).append(",")
       .append(m_SegmentSize).append(",")
       .append(m_Status).append(",")
       .append(m_Action).append(RecoveryProfileRecordBase.EOL).toString();
   }


   /** 
    * Compares object to another.  If the object is different from the passed in 
    * object by reference or by property it is declared different and return value of false is indicated.
    * 
    * @param volumeRecord the volume object to compare to
    * @return true if volumes are equal in all of their properties
    */
   public boolean equals(Object volumeRecord)
   {
       // The cast runs only after super.equals returns true.
       boolean isEqual = super.equals(volumeRecord);
       
       if (isEqual)
       {
           // Equality is decided by the whole CSV string, so any field in the line, including the
           // label, counts.
           isEqual = buildCSVString().equals(((RecoveryProfileVolumeRecord)volumeRecord).buildCSVString());
       }
       return isEqual; 
   }


   /** 
    * Returns the worldwide name.
    *
    * @return - the world wide name
    */
   String getWwn()
   {
       return m_WWN;
   }
}
