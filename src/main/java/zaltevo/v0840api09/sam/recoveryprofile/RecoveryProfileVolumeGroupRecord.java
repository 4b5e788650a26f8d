package zaltevo.v0840api09.sam.recoveryprofile;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.DriveInfo;
import zaltevo.v0840api09.sam.jal.StorageArrayInfo;
import zaltevo.v0840api09.sam.jal.VolumeGroupInfo;
import zaltevo.v0840api09.sam.jal.VolumeInfo;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.VolumeGroupRef;

import java.util.Hashtable;
import java.util.Vector;

/**
 * For each volume group on the storage array, collate each volume and drive in the 
 * volume group, as well as the volume group itself, into a single data object. 
 * The CSV string representing this data object will be used to compare against 
 * recovery profiles written before and after this recovery profile. 
 */

class RecoveryProfileVolumeGroupRecord extends RecoveryProfileRecordBase implements Cloneable
{
   /**
    * Prefix that opens every volume group line, in both the present and the missing form.
    */
   private static final String VOL_REC_INDICATOR = "VolumeGroup";


   /** 
    * worldwide name of the volume group 
    */
   private String m_WWN;

   /**
    * sequence number of the volume group
    */
   private int m_SequenceNumber;

   /** 
    * redundant array of independent disks protection level
    */
   private int m_RaidLevel;

   /** 
    * offline flag, if the volume group is offline 
    */
   private boolean m_OfflineState;

   /**
    * Volume records keyed by volume worldwide name. A second volume with the same name replaces
    * the first.
    */
   private Hashtable m_Volumes;
   /**
    * Drive records keyed by drive serial number. A repeated serial number keeps only the last
    * drive.
    */
   private Hashtable m_Drives;
   /**
    * The volume group's own line, without its volume and drive lines. equals and getDifferences
    * compare this string.
    */
   private String m_StringGoodBase;
   /**
    * When false, buildCSVString writes only the volume and drive lines and leaves out the volume
    * group line.
    */
   private volatile boolean m_DisplayBaseData;

   /**
    * constructor for creating empty difference records
    */
   private RecoveryProfileVolumeGroupRecord()
   {
       // The worldwide name and the base string stay null here. Records made this way only carry
       // difference tables.
       m_Volumes = new Hashtable();
       m_Drives = new Hashtable();
       m_DisplayBaseData = true;
   }

   /**
    * constructor
    *
    * @param vgInfo - volume group object containing the data for collation
    * @param sasInfo - reference to the storage array
    */   
   RecoveryProfileVolumeGroupRecord(VolumeGroupInfo vgInfo, StorageArrayInfo sasInfo)
   {
       m_Volumes = new Hashtable();
       m_Drives = new Hashtable();
       m_DisplayBaseData = true;
       VolumeInfo[] tVolumes;
       VolumeGroupRef volumeGroupRef;
       Vector drives = null;
       RecoveryProfileDriveRecord driveRecord = null;
       RecoveryProfileVolumeRecord volumeRecord = null;
       StringBuffer driveLocations = new StringBuffer();

       m_WWN = SamUtilities.byteToString(vgInfo.getWorldWideName(), false);
       m_SequenceNumber = vgInfo.getSequenceNum();
       m_RaidLevel = vgInfo.getRaidLevel().getValue();
       m_OfflineState = vgInfo.getOffline();
       
       // Add the drive data to the hashtable.
       volumeGroupRef = vgInfo.getVolumeGroupRef();   
       // Drives are taken in piece order, and their worldwide names go into the base line in that
       // order. Reordering the drives changes the line, so the record then compares as different.
       drives = sasInfo.getDriveInfosPieceOrder(sasInfo.getDriveInfosInVolGroup(volumeGroupRef));
       for (int i = 0; i < drives.size(); i++)
       {
           driveRecord = new RecoveryProfileDriveRecord((DriveInfo)drives.get(i), sasInfo);
           // Each drive adds ",<drive wwn>" directly after the offline flag. For example, two
           // drives give "VolumeGroup,<wwn>,<seq>,<raid>,false,W1,W2".
           driveLocations.append(new StringBuffer(",").append(driveRecord.getWwn()).toString());
           m_Drives.put(driveRecord.getSerialNumber(), driveRecord);
       }
       
       
       // Add the volume data to the hashtable.
       tVolumes = sasInfo.getVolumeInfosInVolGroup(volumeGroupRef);
       for(int i=0; i<tVolumes.length; ++i)
       {
           volumeRecord = new RecoveryProfileVolumeRecord(tVolumes[i], sasInfo);
           m_Volumes.put(volumeRecord.getWwn(), volumeRecord);
       }
       
       // The Missing record indicates that the volume group is missing.
       m_StringBad = new StringBuffer(VOL_REC_INDICATOR).append(",").append(m_WWN).append(",").append("Missing").append(RecoveryProfileRecordBase.EOL).toString();

       // Create the volume group record string, including the drive worldwide names.
       m_StringGoodBase = new StringBuffer(VOL_REC_INDICATOR).append(",")
       .append(m_WWN).append(",")
       .append(m_SequenceNumber).append(",")
       .append(m_RaidLevel).append(",")
       .append(m_OfflineState).append(driveLocations)
       .append(RecoveryProfileRecordBase.EOL).toString();


   }
   
   /**
    * Builds a CSV (comma separated value) string of the object. 
    * Overrides the base class implementation.
    * 
    * @return a CSV string representing the object
    */
   public String buildCSVString()
   {
       // Exactly one of three layouts is returned. A missing group takes precedence over the
       // display flag.
       String returnString = null;
       if (m_Missing)
       {
           // Called on the volume table before the volume lines are built from it. Drive lines are
           // not written for a missing group.
           setMissing(m_Volumes);
           returnString = m_StringBad + buildString(m_Volumes);
       }
       else if (m_DisplayBaseData)
       {
           returnString = m_StringGoodBase + buildString(m_Volumes) + buildString(m_Drives);
       }
       else
       {
           returnString = buildString(m_Volumes) + buildString(m_Drives);
       }
       return returnString;   
   }

   /**
    * Compares object to another.  If the object is different from the passed in 
    * object by reference or by property (excluding the hashtables) it is declared 
    * different and return value of false is indicated.
    * Compares the hashtables recursively.
    * 
    * @param volumeGroupRecord the object to compare to
    * @return true if objects are equal in their properties and the hashtables recursively.
    */
   public boolean equals(Object volumeGroupRecord)
   {
       // The casts run only after super.equals returns true. The volume and drive tables are
       // compared entry by entry, not just by reference.
       boolean isEqual = (super.equals(volumeGroupRecord) && 
               (m_StringGoodBase.equals(((RecoveryProfileVolumeGroupRecord)volumeGroupRecord).m_StringGoodBase)) &&
               (isEqualTo(m_Volumes,((RecoveryProfileVolumeGroupRecord)volumeGroupRecord).m_Volumes)) &&
               (isEqualTo(m_Drives,((RecoveryProfileVolumeGroupRecord)volumeGroupRecord).m_Drives)));
       return isEqual;
   }

   
   /**
    * Returns a record representing the difference between this record and the baseline record. 
    * The volume group base data is shown only when it differs from the baseline.
    */
   RecoveryProfileRecordBase getDifferences(RecoveryProfileRecordBase baseline)
   {
       RecoveryProfileVolumeGroupRecord delta = null;
       RecoveryProfileVolumeGroupRecord base = (RecoveryProfileVolumeGroupRecord)baseline;
       
       // If the group line matches the baseline, the delta is a fresh record with display off.
       // Only the volume and drive differences then appear.
       if (m_StringGoodBase.equals(base.m_StringGoodBase))
       {
           delta = new RecoveryProfileVolumeGroupRecord();
           delta.m_DisplayBaseData = false;
       }
       else
       {
           // Start from a copy of the baseline record
           try
           {
               // The delta starts as a copy of the baseline, so its group line is the baseline's
               // line, not this record's.
               delta = (RecoveryProfileVolumeGroupRecord)base.clone();
               delta.m_DisplayBaseData = true;
           }
           catch (CloneNotSupportedException exception)
           {
               // the class is cloneable, so this exception should never happen, but let's be safe
               Trace.println(79,"Unable to clone, created an empty record.");
               Trace.printStackTrace(79, exception);
               // The fallback record keeps the display flag true, and its base string is null.
               delta = new RecoveryProfileVolumeGroupRecord();
           }
       }
       
       // build the difference tables for the volumes and drives
       delta.m_Volumes = buildDifferencesTable(m_Volumes, base.m_Volumes);
       // Both tables are replaced in every branch, so no table copied from the baseline survives
       // into the delta.
       delta.m_Drives = buildDifferencesTable(m_Drives, base.m_Drives);
       return delta;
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
