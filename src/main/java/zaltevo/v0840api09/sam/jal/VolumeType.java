/*
 * Holds one mutable volume-type code that starts as standard. setVolumeType is package-private and
 * stores any int without checking it against the five VOLTYPE constants.
 */
package zaltevo.v0840api09.sam.jal;

public final class VolumeType {
  
  public static final int VOLTYPE_STANDARD_VOLUME          = 0;
  public static final int VOLTYPE_SNAP_REPOSITORY_VOLUME   = 1;
  public static final int VOLTYPE_RVM_METADATA_VOLUME      = 2;
  public static final int VOLTYPE_HIGH_LEVEL_SNAP          = 3;
  public static final int VOLTYPE_GHOST_VOLUME             = 4;
  
  private int m_VolumeType = VOLTYPE_STANDARD_VOLUME;
  
  public VolumeType(){
    m_VolumeType = VOLTYPE_STANDARD_VOLUME;
  }
  

  public int getVolumeType(){
    return m_VolumeType;
  }
  
  
  void setVolumeType(int volumeType){
    m_VolumeType = volumeType;
  }
}
