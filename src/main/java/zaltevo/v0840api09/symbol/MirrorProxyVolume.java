/*
 * Describes a mirror proxy volume as sixteen fields and converts it to and from XDR. The fields
 * are its name bytes, proxy reference, handle, local and remote status and role, two sync
 * priorities, capacity, managing controller, base and remote volume references, current action and
 * two reserved byte arrays. xdrEncode writes every field in one fixed order inside a
 * prepareLength/setLength pair. xdrDecode reads them in that same order, but only while the
 * position stays inside the length read first, so a shorter record leaves later fields at their
 * prior values. Any field added or moved must be changed in both methods at the same place.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MirrorProxyVolume implements XDRType, SYMbolAPIConstants {
  private byte[] worldWideName;
  private MirrorProxyRef mirrorProxyRef;
  private int volumeHandle;
  private MirrorProxyStatus localMirrorStatus;
  private MirrorProxyStatus remoteMirrorStatus;
  private MirrorProxyRole localRole;
  private MirrorProxyRole remoteRole;
  private MirrorSyncPriority localPriority;
  private MirrorSyncPriority peerPriority;
  private long usableCapacity;
  private ControllerRef currentManager;
  private AbstractVolRef baseVolume;
  private RemoteVolRef remoteVolRef;
  private VolumeAction action;
  private byte[] reserved1;
  private byte[] reserved2;
  
  /**
   * Nested objects are created so that xdrDecode can decode into them in place. worldWideName,
   * reserved1 and reserved2 stay null until they are decoded or set.
   */
  public MirrorProxyVolume() {
    mirrorProxyRef = new MirrorProxyRef();
    localMirrorStatus = new MirrorProxyStatus();
    remoteMirrorStatus = new MirrorProxyStatus();
    localRole = new MirrorProxyRole();
    remoteRole = new MirrorProxyRole();
    localPriority = new MirrorSyncPriority();
    peerPriority = new MirrorSyncPriority();
    currentManager = new ControllerRef();
    baseVolume = new AbstractVolRef();
    remoteVolRef = new RemoteVolRef();
    action = new VolumeAction();
  }
  
  /**
   * Shallow copy: the nested objects and byte arrays are shared with x, so decoding into or
   * mutating one instance's nested objects also affects the other.
   */
  public MirrorProxyVolume(MirrorProxyVolume x) {
    worldWideName = x.worldWideName;
    mirrorProxyRef = x.mirrorProxyRef;
    volumeHandle = x.volumeHandle;
    localMirrorStatus = x.localMirrorStatus;
    remoteMirrorStatus = x.remoteMirrorStatus;
    localRole = x.localRole;
    remoteRole = x.remoteRole;
    localPriority = x.localPriority;
    peerPriority = x.peerPriority;
    usableCapacity = x.usableCapacity;
    currentManager = x.currentManager;
    baseVolume = x.baseVolume;
    remoteVolRef = x.remoteVolRef;
    action = x.action;
    reserved1 = x.reserved1;
    reserved2 = x.reserved2;
  }
  
  public VolumeAction getAction() {
    return action;
  }
  
  public AbstractVolRef getBaseVolume() {
    return baseVolume;
  }
  
  public ControllerRef getCurrentManager() {
    return currentManager;
  }
  
  public MirrorProxyStatus getLocalMirrorStatus() {
    return localMirrorStatus;
  }
  
  public MirrorSyncPriority getLocalPriority() {
    return localPriority;
  }
  
  public MirrorProxyRole getLocalRole() {
    return localRole;
  }
  
  public MirrorProxyRef getMirrorProxyRef() {
    return mirrorProxyRef;
  }
  
  public MirrorSyncPriority getPeerPriority() {
    return peerPriority;
  }
  
  public MirrorProxyStatus getRemoteMirrorStatus() {
    return remoteMirrorStatus;
  }
  
  public MirrorProxyRole getRemoteRole() {
    return remoteRole;
  }
  
  public RemoteVolRef getRemoteVolRef() {
    return remoteVolRef;
  }
  
  public byte[] getReserved1() {
    return reserved1;
  }
  
  public byte[] getReserved2() {
    return reserved2;
  }
  
  public long getUsableCapacity() {
    return usableCapacity;
  }
  
  public int getVolumeHandle() {
    return volumeHandle;
  }
  
  public byte[] getWorldWideName() {
    return worldWideName;
  }
  
  public void setAction(VolumeAction x) {
    action = x;
  }
  
  public void setBaseVolume(AbstractVolRef x) {
    baseVolume = x;
  }
  
  public void setCurrentManager(ControllerRef x) {
    currentManager = x;
  }
  
  public void setLocalMirrorStatus(MirrorProxyStatus x) {
    localMirrorStatus = x;
  }
  
  public void setLocalPriority(MirrorSyncPriority x) {
    localPriority = x;
  }
  
  public void setLocalRole(MirrorProxyRole x) {
    localRole = x;
  }
  
  public void setMirrorProxyRef(MirrorProxyRef x) {
    mirrorProxyRef = x;
  }
  
  public void setPeerPriority(MirrorSyncPriority x) {
    peerPriority = x;
  }
  
  public void setRemoteMirrorStatus(MirrorProxyStatus x) {
    remoteMirrorStatus = x;
  }
  
  public void setRemoteRole(MirrorProxyRole x) {
    remoteRole = x;
  }
  
  public void setRemoteVolRef(RemoteVolRef x) {
    remoteVolRef = x;
  }
  
  public void setReserved1(byte[] x) {
    reserved1 = x;
  }
  
  public void setReserved2(byte[] x) {
    reserved2 = x;
  }
  
  public void setUsableCapacity(long x) {
    usableCapacity = x;
  }
  
  public void setVolumeHandle(int x) {
    volumeHandle = x;
  }
  
  public void setWorldWideName(byte[] x) {
    worldWideName = x;
  }
  
  public void xdrDecode(XDRInputStream in) throws RPCError {
    // end marks where this record stops. For example, a length of 8 read when the position is 100
    // gives 108. A short record from a peer then fills only the leading fields, and the rest keep
    // the values they held before the call.
    int end = in.getInt() + in.getPosition();
    if (in.getPosition() < end) {
      worldWideName = in.getVariableOpaque();
    }
    if (in.getPosition() < end) {
      mirrorProxyRef.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      volumeHandle = in.getInt();
    }
    if (in.getPosition() < end) {
      localMirrorStatus.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      remoteMirrorStatus.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      localRole.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      remoteRole.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      localPriority.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      peerPriority.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      // Read as a long, unlike volumeHandle, so the capacity is not limited to the int range.
      usableCapacity = in.getLong();
    }
    if (in.getPosition() < end) {
      currentManager.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      baseVolume.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      remoteVolRef.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      action.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      // reserved1 always occupies exactly 12 bytes, matching the fixed size passed to
      // putFixedOpaque in xdrEncode, whereas reserved2 carries its own length.
      reserved1 = in.getFixedOpaque(12);
    }
    if (in.getPosition() < end) {
      reserved2 = in.getVariableOpaque();
    }
    // Skips whatever the record holds beyond the last field this class knows. This keeps the
    // stream aligned on the next item when the record is longer than expected.
    in.skip(end - in.getPosition());
  }
  
  public void xdrEncode(XDROutputStream out) throws RPCError {
    // x is handed back to setLength after all fields are written, so every field write must sit
    // between these two calls.
    int x = out.prepareLength();
    out.putVariableOpaque(worldWideName);
    mirrorProxyRef.xdrEncode(out);
    out.putInt(volumeHandle);
    localMirrorStatus.xdrEncode(out);
    remoteMirrorStatus.xdrEncode(out);
    localRole.xdrEncode(out);
    remoteRole.xdrEncode(out);
    localPriority.xdrEncode(out);
    peerPriority.xdrEncode(out);
    out.putLong(usableCapacity);
    currentManager.xdrEncode(out);
    baseVolume.xdrEncode(out);
    remoteVolRef.xdrEncode(out);
    action.xdrEncode(out);
    out.putFixedOpaque(reserved1, 12);
    out.putVariableOpaque(reserved2);
    out.setLength(x);
  }
}
