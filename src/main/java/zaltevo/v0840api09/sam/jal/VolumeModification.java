/*
 * Pairs a VolumeInfo with one of three change codes (add, delete or changed); the constructor does
 * not check the code against these constants.
 */
package zaltevo.v0840api09.sam.jal;

public final class VolumeModification
{
  public static final int MODIFICATION_TYPE_ADD = 1;
  public static final int MODIFICATION_TYPE_DELETE = 2;
  public static final int MODIFICATION_TYPE_CHANGED = 3;
  
  private int m_ModificationType;
  private VolumeInfo m_Volume;
  
  public VolumeModification( int modificationType, VolumeInfo volumeInfo )
  {
    this.m_ModificationType = modificationType;
    this.m_Volume = volumeInfo;
  }

  public int getModificationType()
  {
    return m_ModificationType;
  }

  public VolumeInfo getVolume()
  {
    return m_Volume;
  }

}
