/*
 * Wraps a Volume record with derived management state: an object reference built from the volume
 * ref token, the decoded user label and its integer value when the label parses as a number, role
 * and type holders, snapshot links, a mapping count and expansion progress. The constructor fills
 * these from the base record, and package methods such as incrementMappings and setDVEStatus add
 * to them later. swizzleReferences resolves the volume group and the current and preferred
 * controllers through an ObjectGraph and rewrites the base record's refs from the resolved
 * objects. compareTo puts numeric labels before text labels, and equals compares the derived state
 * with many base-record fields.
 */
package zaltevo.v0840api09.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.symbol.AbstractVolRef;
import zaltevo.v0840api09.symbol.DVEVolume;
import zaltevo.v0840api09.symbol.UnicodeTranslator;
import zaltevo.v0840api09.symbol.UserAssignedLabel;
import zaltevo.v0840api09.symbol.Volume;
import zaltevo.v0840api09.symbol.VolumeCache;
import zaltevo.v0840api09.symbol.VolumeMediaScanParams;
import zaltevo.v0840api09.symbol.VolumePerms;

public final class VolumeInfo extends Volume
  implements ManagementObjectVersion,
             Comparable,
             VolumeInterface
{
  /**
   * Identity built from the volume's ref token; setDVEStatus matches DVE entries against it, and
   * trace messages and toString print it.
   */
  private ManagementObjectReference m_Ref;
  /**
   * Stays null until swizzleReferences resolves the group; equals compares group references only
   * when both sides are non-null.
   */
  private VolumeGroupInfo m_VolumeGroupInfo = null;
  private ControllerInfo m_CurrentManagerInfo = null;
  private ControllerInfo m_PreferredManagerInfo = null;
  /**
   * Decoded copy of the base label; setLabel keeps it in step with the base record.
   */
  private String m_UserAssignedLabel;
  private boolean m_IsFull = false;
  private boolean m_IsWarningThresholdReached = false;
  private boolean m_DVEInProgress = false;
  private long m_GrowingBy = 0;
  private int m_NumMappings = 0;
  /**
   * Only the constructor sets this flag and m_NumericValue, so setLabel leaves them describing the
   * label the object was built with.
   */
  private boolean m_IsNumeric = false;
  private int m_NumericValue = 0;
  /**
   * Null until the first addAssociatedSnapshot, so getSnapshots returns null for a volume with no
   * snapshots.
   */
  private SnapshotVolumeInfo[] m_AssociatedSnapshots = null;
  
  VolumeType m_VolumeType = null;    
  VolumeRole m_VolumeRole = null;
  
    
  public VolumeInfo( Volume volume )
  {
    super( volume );
    m_Ref = new ManagementObjectReference( volume.getVolumeRef().getRefToken() );
    m_VolumeRole = new VolumeRole();
    m_VolumeType = new VolumeType();
    m_VolumeType.setVolumeType(VolumeType.VOLTYPE_STANDARD_VOLUME);
    m_UserAssignedLabel = UnicodeTranslator.getString(super.getLabel().getValue());
    // Assume numeric, then fall back: "12" gives 12 and "-5" gives -5, while "Vol1" or " 12"
    // (leading space) throw NumberFormatException and mark the label as text.
    m_IsNumeric = true;
    try
    {
      m_NumericValue = (new Integer(m_UserAssignedLabel)).intValue();
    }
    catch (NumberFormatException NFE)
    {
      m_IsNumeric = false;
    }
  }

  /**
   * Grows the array by exactly one slot on each call and copies the old entries across; duplicates
   * are not checked. With two snapshots held, a new array of three is made, indexes 0 and 1 are
   * copied, and the new snapshot lands at index 2.
   */
  protected void addAssociatedSnapshot( SnapshotVolumeInfo snapshot )
  {
    if (m_AssociatedSnapshots != null)
    {
      int existingLength = m_AssociatedSnapshots.length;
      SnapshotVolumeInfo[] tempSnapshotsInVolume = m_AssociatedSnapshots; 
      m_AssociatedSnapshots = new SnapshotVolumeInfo[existingLength + 1];
      System.arraycopy(tempSnapshotsInVolume,0,
                              m_AssociatedSnapshots,0,
                              existingLength);
      m_AssociatedSnapshots[existingLength] = snapshot;
    }
    else
    {
      m_AssociatedSnapshots = new SnapshotVolumeInfo[1];
      m_AssociatedSnapshots[0] = snapshot;
    }
  }

  public void clearVolumeRole(int roleToClear){
    m_VolumeRole.clearVolumeRole(roleToClear);
  }
  
  public int compareTo( Object otherObject )
  {
    // The cast is unchecked, so comparing against anything other than a VolumeInfo throws
    // ClassCastException.
    VolumeInfo otherVolume = (VolumeInfo)otherObject;
    if( otherVolume.isNumeric() )
    {
      if( m_IsNumeric )
      {
        // Two numeric labels order by value: "3" against "10" returns -7.
        return m_NumericValue - otherVolume.getNumericValue();
      }
      // This label is text and the other is numeric, so this volume sorts after it; the branch
      // below is the mirror case.
      return 1;
    }
    else if( m_IsNumeric )
    {
      return -1;
    }
    else
    {
      // Text labels compare case-insensitively first, and the case-sensitive compareTo breaks ties
      // so that "Vol" and "vol" are not equal; "Vol" sorts first because 'V' is 86 and 'v' is 118.
      int retValue = 
        m_UserAssignedLabel.compareToIgnoreCase( otherVolume.getUserAssignedLabel() );
      if( retValue != 0 )
        return retValue;
      return m_UserAssignedLabel.compareTo( otherVolume.getUserAssignedLabel() );
    }
  }
  
  public boolean equals(Object anObject) {
    if ((anObject == null) || !(anObject instanceof VolumeInfo)) {
      return false;
    }
    VolumeInfo other = (VolumeInfo)anObject;
    
    //check all the fields contains in this object
    if (m_VolumeGroupInfo != null && other.m_VolumeGroupInfo != null)
      if (!m_VolumeGroupInfo.getReference().equals(other.m_VolumeGroupInfo.getReference()))
        return false;
    if (m_CurrentManagerInfo != null && other.m_CurrentManagerInfo != null)
      if (!m_CurrentManagerInfo.getReference().equals(other.m_CurrentManagerInfo.getReference()))
        return false;
    if (m_PreferredManagerInfo != null && other.m_PreferredManagerInfo != null)
      if (!m_PreferredManagerInfo.getReference().equals(other.m_PreferredManagerInfo.getReference()))
        return false;
    if ((m_VolumeType.getVolumeType() != other.m_VolumeType.getVolumeType()) || (!m_VolumeRole.areVolumeRolesEqual(other.m_VolumeRole)))  
      return false;
    if (m_IsFull != other.m_IsFull || m_IsWarningThresholdReached != other.m_IsWarningThresholdReached ||
        m_DVEInProgress != other.m_DVEInProgress || m_GrowingBy != other.m_GrowingBy ||
        m_NumMappings != other.m_NumMappings)
      return false;

    // Snapshot counts are compared only when both volumes carry the snapshot-base role.
    if (m_VolumeRole.hasVolumeRole(VolumeRole.VOLROLE_SNAP_BASE_VOLUME) && other.m_VolumeRole.hasVolumeRole(VolumeRole.VOLROLE_SNAP_BASE_VOLUME)){
      if (m_AssociatedSnapshots.length != other.m_AssociatedSnapshots.length)
        return false;
    }
    
    //check all the fields contained in the superclass (Volume)
    if (getOffline() != other.getOffline() ||
            getExtremeProtection() != other.getExtremeProtection() ||
            getVolumeHandle() != other.getVolumeHandle() ||
            getRaidLevel().getValue() != other.getRaidLevel().getValue() ||
            getSectorOffset() != other.getSectorOffset())
      return false;
    
    //check the Label
    byte[] thisLabel = getLabel().getValue();
    byte[] otherLabel = other.getLabel().getValue();
    // Labels are compared as raw bytes, byte by byte, rather than through the decoded strings.
    if (thisLabel.length != otherLabel.length)
      return false;
    for (int i = 0; i < thisLabel.length; i++)
      if (thisLabel[i] != otherLabel[i])
        return false;

    if (getBlkSize() != other.getBlkSize() ||
            getCapacity() != other.getCapacity() ||
            getReconPriority() != other.getReconPriority() ||
            getSegmentSize() != other.getSegmentSize() ||
            getAction().getValue() != other.getAction().getValue())
      return false;
    
    //check the caches
    VolumeCache thisCache = getCache();
    VolumeCache otherCache = other.getCache();
    if (thisCache.getCwob() != otherCache.getCwob() ||
        thisCache.getEnterpriseCacheDump() != otherCache.getEnterpriseCacheDump() ||
        thisCache.getMirrorActive() != otherCache.getMirrorActive() ||
        thisCache.getMirrorEnable() != otherCache.getMirrorEnable() ||
        thisCache.getReadCacheActive() != otherCache.getReadCacheActive() ||
        thisCache.getReadCacheEnable() != otherCache.getReadCacheEnable() ||
        thisCache.getWriteCacheActive() != otherCache.getWriteCacheActive() ||
        thisCache.getWriteCacheEnable() != otherCache.getWriteCacheEnable() ||
        thisCache.getCacheFlushModifier().getValue() != otherCache.getCacheFlushModifier().getValue() ||
        thisCache.getReadAheadMultiplier() != otherCache.getReadAheadMultiplier())
        return false;

    //MediaScanParams
    VolumeMediaScanParams thisMediaScan = getMediaScan();
    VolumeMediaScanParams otherMediaScan = other.getMediaScan();
    if (thisMediaScan.getEnable() != otherMediaScan.getEnable() ||
        thisMediaScan.getParityValidationEnable() != otherMediaScan.getParityValidationEnable())
      return false;
    
    //check status
    if (getStatus().getValue() != other.getStatus().getValue())
      return false;
    
    //check the perms
    VolumePerms thisPerms = getPerms();
    VolumePerms otherPerms = other.getPerms();
    if (thisPerms.getMapToLUN() != otherPerms.getMapToLUN() ||
        thisPerms.getSnapShot() != otherPerms.getSnapShot() ||
        thisPerms.getFormat() != otherPerms.getFormat() ||
        thisPerms.getReconfigure() != otherPerms.getReconfigure() ||
        thisPerms.getMirrorPrimary() != otherPerms.getMirrorPrimary() ||
        thisPerms.getMirrorSecondary() != otherPerms.getMirrorSecondary() ||
        thisPerms.getCopySource() != otherPerms.getCopySource() ||
        thisPerms.getCopyTarget() != otherPerms.getCopyTarget() ||
        thisPerms.getReadable() != otherPerms.getReadable() ||
        thisPerms.getWritable() != otherPerms.getWritable())
      return false;
    
    //it is OK
    return true;     
  }
  
  public ControllerInfo getCurrentManagerInfo(){
    return m_CurrentManagerInfo;
  }
  
  public String getDisplayLabel()
  {
    return m_UserAssignedLabel;
  }
  
  public long getGrowingBy()
  {
    return m_GrowingBy;
  }
  
  public int getNumMappings()
  {
    return m_NumMappings;
  }

  public int getNumericValue()
  {
    return m_NumericValue;
  }
  
  public ControllerInfo getPreferredManagerInfo(){
    return m_PreferredManagerInfo;
  }
  
  public ManagementObjectReference getReference()
  {
    return m_Ref;
  }
  
  public SnapshotVolumeInfo[] getSnapshots(){
    return m_AssociatedSnapshots;
  }
  
  public AbstractVolRef getSymbolReference()
  {
    return super.getVolumeRef();
  }
  
  public String getUserAssignedLabel()
  {
    return m_UserAssignedLabel;
  }
  
  public VolumeGroupInfo getVolumeGroupInfo()
  {
    return m_VolumeGroupInfo;
  }
  
  public int getVolumeType(){
    return m_VolumeType.getVolumeType();
  }
  
  public String getWorldWideNameString(){
    return Convert.toHexWithColonSeparator(super.getWorldWideName());
  }
  
  /**
   * Builds the name as uppercase hex with two digits per byte. Masking with 0xFF turns byte -1
   * into 255, which gives "FF", and byte 10 gives "a", which is padded to "0A", so the bytes {10,
   * -1} produce "0AFF".
   */
  public String getWorldWideNameStringWithoutColons(){
    byte[] wwn = super.getWorldWideName();
    StringBuffer retVal = new StringBuffer("");

    // Hex conversion of bytes gives negative values, deal with this when converting to a hex string
    for(int i = 0; i < wwn.length; i++){
      String hexString = Integer.toHexString(((int)wwn[i]) & 0xFF);
      if(hexString.length() < 2){
        retVal.append("0");
      }
      retVal.append(hexString.toUpperCase());
    }

    return retVal.toString();
  }
  
  public boolean hasVolumeRole(int volumeRole){
    return m_VolumeRole.hasVolumeRole(volumeRole);
  }

  /**
   * No shown method lowers this count, so it only accumulates.
   */
  void incrementMappings()
  {
    ++m_NumMappings;
  }
  
  public boolean isBaseVolume()
  {
    return m_VolumeRole.hasVolumeRole(VolumeRole.VOLROLE_SNAP_BASE_VOLUME);
  }
  
  public boolean isDVEInProgress()
  {
    return m_DVEInProgress;
  }
  
  public boolean isFull()
  {
    return m_IsFull;
  }
  
  public boolean isNumeric()
  {
    return m_IsNumeric;
  }
  
  /**
   * Tested against the type code, not the role set, so a repository is identified by its type
   * alone.
   */
  public boolean isRepository(){
    if (m_VolumeType.getVolumeType() == VolumeType.VOLTYPE_SNAP_REPOSITORY_VOLUME)
      return true;
    else
      return false;
  }
  
  /**
   * A volume always answers false here.
   */
  public boolean isRoot()
  {
    return false;
  }
  
  public boolean isWarningThresholdReached()
  {
    return m_IsWarningThresholdReached;
  }
  
  /**
   * Sets or clears the snapshot-base role that isBaseVolume and equals read.
   */
  protected void setBaseVolumeFlag(boolean isBase)
  {
    if (isBase)
      m_VolumeRole.setVolumeRole(VolumeRole.VOLROLE_SNAP_BASE_VOLUME);
    else
      m_VolumeRole.clearVolumeRole(VolumeRole.VOLROLE_SNAP_BASE_VOLUME);
  }
  
  /**
   * Marks this volume as expanding when an entry's volume equals m_Ref. If several entries match,
   * the last one's increase wins. With no match the existing flag and amount are left as they
   * were, since nothing here clears them.
   */
  void setDVEStatus(DVEVolume[] dveVolumes)
  {
    if( dveVolumes.length == 0 )
      return;
    for( int i=0; i < dveVolumes.length; ++i )
    {
      if( m_Ref.equals(dveVolumes[i].getVolume()) )
      {
        m_DVEInProgress = true;
        m_GrowingBy = dveVolumes[i].getAmountOfIncrease();
      }
    }
    return;
  }
    
  /**
   * Updates the base label and the decoded string together so getUserAssignedLabel and
   * getDisplayLabel follow the new label.
   */
  public void setLabel( UserAssignedLabel label )
  {
    super.setLabel( label );
    m_UserAssignedLabel = UnicodeTranslator.getString(label.getValue());
  }
  
  /**
   * Clearing reverts to standard only when the current type is repository, so clearing the flag
   * on, for example, an RVM metadata volume leaves its type untouched.
   */
  public void setRepositoryFlag(boolean isRepository){
    if (isRepository)
      m_VolumeType.setVolumeType(VolumeType.VOLTYPE_SNAP_REPOSITORY_VOLUME);
    else if (isRepository())
      m_VolumeType.setVolumeType(VolumeType.VOLTYPE_STANDARD_VOLUME);
  }
  
  public void setRepositoryFullFlag(boolean isFull)
  {
    m_IsFull = isFull;
  }
  
  public void setRepositoryWarningThresholdFlag(boolean isWarningThresholdReached)
  {
    m_IsWarningThresholdReached = isWarningThresholdReached;
  }

  public void setVolumeRole(int roleToSet){
    m_VolumeRole.setVolumeRole(roleToSet);
  }
  
  protected void setVolumeType(int volumeType){
    m_VolumeType.setVolumeType(volumeType);
  }
  
  /**
   * Resolves the volume group on every call, but resolves the controllers only while their fields
   * are still null, so later calls keep the first controllers found. Each resolved object is
   * swizzled in turn, and then its own ref is written back into the base record.
   */
  public void swizzleReferences( ObjectGraph objectGraph )
  {
    ManagementObjectReference volumeGroupRef = new ManagementObjectReference(getVolumeGroupRef().getRefToken());
    if( volumeGroupRef.isNull() )
    {
      // A null group ref returns here, before the controller refs are looked at, so such a volume
      // keeps null controller infos.
      return;
    }
    m_VolumeGroupInfo = (VolumeGroupInfo)objectGraph.resolveReference( volumeGroupRef );
    if( m_VolumeGroupInfo != null )
    {
      m_VolumeGroupInfo.swizzleReferences( objectGraph );
      setVolumeGroupRef(m_VolumeGroupInfo.getVolumeGroupRef() );
    }
    else if(Trace.isTracing( 0 ))
    {
      Trace.println( 79, "**** VolumeInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) + " contains bad volumeGroupRef " + Trace.bytesToString(volumeGroupRef.getRawRef()) );
    }

    // The current-manager field is null on first use, so its ref is resolved only once and kept
    // across repeated swizzles.
    if( m_CurrentManagerInfo == null )
    {
      ManagementObjectReference currentManagerRef = new ManagementObjectReference(getCurrentManager().getRefToken());
      if(!currentManagerRef.isNull())
      {
        m_CurrentManagerInfo = (ControllerInfo)objectGraph.resolveReference( currentManagerRef );
        if( (m_CurrentManagerInfo != null) )
        {
          m_CurrentManagerInfo.swizzleReferences( objectGraph );
          setCurrentManager( m_CurrentManagerInfo.getControllerRef() );
        }
        else if(Trace.isTracing( 0 ))
        {
          Trace.println( 79, "**** VolumeInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) + " contains bad currentManagerRef " + Trace.bytesToString(currentManagerRef.getRawRef()) );
        }
      }
    }

    if( m_PreferredManagerInfo == null )
    {
      ManagementObjectReference preferredManagerRef = new ManagementObjectReference(getPreferredManager().getRefToken());
      if(!preferredManagerRef.isNull())
      {
        m_PreferredManagerInfo = (ControllerInfo)objectGraph.resolveReference( preferredManagerRef );
        if( m_PreferredManagerInfo != null )
        {
          m_PreferredManagerInfo.swizzleReferences( objectGraph );
          setPreferredManager( m_PreferredManagerInfo.getControllerRef() );
        }
        else if(Trace.isTracing( 0 ))
        {
          Trace.println( 79, "**** VolumeInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) + " contains bad preferredManagerRef " + Trace.bytesToString(preferredManagerRef.getRawRef()) );
        }
      }
    }
  }
  
  public String toString(){
    return "VolumeInfo | " + m_Ref + " | volume="+super.getVolumeHandle();
    
  }
  
}
