/*
 * Records the roles a volume plays as a five-slot flag array indexed by the VOLROLE constants, so
 * one volume can hold several roles at once. Set and clear ignore role numbers outside the array,
 * and hasVolumeRole reports them as absent.
 */
package zaltevo.v0840api09.sam.jal;

public final class VolumeRole {
  
  public static final int VOLROLE_RVM_PRIMARY_VOLUME      = 0;
  public static final int VOLROLE_RVM_SECONDARY_VOLUME    = 1;
  public static final int VOLROLE_COPY_SOURCE_VOLUME      = 2;
  public static final int VOLROLE_COPY_TARGET_VOLUME      = 3;
  public static final int VOLROLE_SNAP_BASE_VOLUME        = 4;
  
  
  /**
   * Must stay one more than the highest VOLROLE constant, or the top role falls outside the array
   * and is silently ignored.
   */
  private static final int NUM_VOLROLES = 5;
  private final boolean[] m_RoleArray = new boolean[NUM_VOLROLES];
  

  public VolumeRole(){
    for (int i = 0; i < m_RoleArray.length; i++){
      m_RoleArray[i] = false;
    }

  }

//check that volume roles are the same
  public boolean areVolumeRolesEqual(VolumeRole otherRole) {
    // Walks all five slots and returns false at the first one that differs; it returns true only
    // when every slot matches.
    boolean compVal = false;
    
    for (int i = 0; i < NUM_VOLROLES; i++){
      boolean volRole = this.hasVolumeRole(i);
      boolean otherVolRole = otherRole.hasVolumeRole(i);
      if (volRole == otherVolRole){
        compVal = true;
      }
      else {
        compVal = false;
        return compVal;
      }
    }
    return compVal;
  }



  void clearVolumeRole(int roleToClear){
    if (roleToClear < 0 || roleToClear >= m_RoleArray.length)
      return;
    m_RoleArray[roleToClear] = false;
  }

  public boolean hasVolumeRole(int volRole){
    boolean returnVal = false;
    if (volRole < 0 || volRole >= m_RoleArray.length)
      return returnVal;
    else{
      returnVal = m_RoleArray[volRole];
      return returnVal;
    }
  }

  void setVolumeRole(int roleToSet){
    if (roleToSet < 0 || roleToSet >= m_RoleArray.length)
      return;
    m_RoleArray[roleToSet] = true;
  }

}
