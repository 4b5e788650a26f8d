/*
 * Holds the request for creating a mirror and converts it to and from XDR: a base volume
 * reference, two variable-length byte arrays for the remote node and remote volume, a sync
 * priority and a remote authenticator. xdrEncode writes the five fields in a fixed order between
 * prepareLength and setLength. xdrDecode reads them back in that same order, bounded by a length
 * read first, so the two orders must change together.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MirrorCreationDescriptor implements XDRType, SYMbolAPIConstants {
  private AbstractVolRef baseVolume;
  private byte[] remoteNodeWWN;
  private byte[] remoteVolWWN;
  private MirrorSyncPriority syncPriority;
  private RemoteMirrorAuthenticator remotePassword;
  
  /**
   * The nested objects are built here because xdrDecode fills them in place rather than replacing
   * them. The two byte arrays stay null until they are decoded or set.
   */
  public MirrorCreationDescriptor() {
    baseVolume = new AbstractVolRef();
    syncPriority = new MirrorSyncPriority();
    remotePassword = new RemoteMirrorAuthenticator();
  }
  
  /**
   * Copies references only, so both descriptors share the same nested objects and arrays.
   */
  public MirrorCreationDescriptor(MirrorCreationDescriptor x) {
    baseVolume = x.baseVolume;
    remoteNodeWWN = x.remoteNodeWWN;
    remoteVolWWN = x.remoteVolWWN;
    syncPriority = x.syncPriority;
    remotePassword = x.remotePassword;
  }
  
  public AbstractVolRef getBaseVolume() {
    return baseVolume;
  }
  
  public byte[] getRemoteNodeWWN() {
    return remoteNodeWWN;
  }
  
  public RemoteMirrorAuthenticator getRemotePassword() {
    return remotePassword;
  }
  
  public byte[] getRemoteVolWWN() {
    return remoteVolWWN;
  }
  
  public MirrorSyncPriority getSyncPriority() {
    return syncPriority;
  }
  
  public void setBaseVolume(AbstractVolRef x) {
    baseVolume = x;
  }
  
  public void setRemoteNodeWWN(byte[] x) {
    remoteNodeWWN = x;
  }
  
  public void setRemotePassword(RemoteMirrorAuthenticator x) {
    remotePassword = x;
  }
  
  public void setRemoteVolWWN(byte[] x) {
    remoteVolWWN = x;
  }
  
  public void setSyncPriority(MirrorSyncPriority x) {
    syncPriority = x;
  }
  
  public void xdrDecode(XDRInputStream in) throws RPCError {
    // end is the position just past this record. For example, a length of 20 read when the
    // position is 4 gives 24, and each field below is read only while the position is under it.
    // Fields left unread keep their previous values.
    int end = in.getInt() + in.getPosition();
    if (in.getPosition() < end) {
      baseVolume.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      remoteNodeWWN = in.getVariableOpaque();
    }
    if (in.getPosition() < end) {
      remoteVolWWN = in.getVariableOpaque();
    }
    if (in.getPosition() < end) {
      syncPriority.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      remotePassword.xdrDecode(in);
    }
    // Consumes any bytes inside the record that no field here read, so the caller's next read
    // starts right after it.
    in.skip(end - in.getPosition());
  }
  
  public void xdrEncode(XDROutputStream out) throws RPCError {
    int x = out.prepareLength();
    baseVolume.xdrEncode(out);
    out.putVariableOpaque(remoteNodeWWN);
    out.putVariableOpaque(remoteVolWWN);
    syncPriority.xdrEncode(out);
    remotePassword.xdrEncode(out);
    out.setLength(x);
  }
}
