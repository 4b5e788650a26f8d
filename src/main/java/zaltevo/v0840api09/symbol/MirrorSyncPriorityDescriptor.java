/*
 * Pairs a mirror proxy reference with a new sync priority for it and converts the pair to and from
 * XDR. Both encode and decode use the order proxy then priority, and the decode is bounded by a
 * length read first.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MirrorSyncPriorityDescriptor implements XDRType,
  SYMbolAPIConstants {
  private MirrorProxyRef mirrorProxy;
  private MirrorSyncPriority syncPriority;
  
  /**
   * Both parts are created here because xdrDecode decodes into them in place instead of assigning
   * new objects.
   */
  public MirrorSyncPriorityDescriptor() {
    mirrorProxy = new MirrorProxyRef();
    syncPriority = new MirrorSyncPriority();
  }
  
  /**
   * Shares the same proxy reference and priority objects with x instead of copying them.
   */
  public MirrorSyncPriorityDescriptor(MirrorSyncPriorityDescriptor x) {
    mirrorProxy = x.mirrorProxy;
    syncPriority = x.syncPriority;
  }
  
  public MirrorProxyRef getMirrorProxy() {
    return mirrorProxy;
  }
  
  public MirrorSyncPriority getSyncPriority() {
    return syncPriority;
  }
  
  public void setMirrorProxy(MirrorProxyRef x) {
    mirrorProxy = x;
  }
  
  public void setSyncPriority(MirrorSyncPriority x) {
    syncPriority = x;
  }
  
  public void xdrDecode(XDRInputStream in) throws RPCError {
    // If the length read here is 0, end equals the current position, so neither field is read and
    // both keep their prior values.
    int end = in.getInt() + in.getPosition();
    if (in.getPosition() < end) {
      mirrorProxy.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      syncPriority.xdrDecode(in);
    }
    in.skip(end - in.getPosition());
  }
  
  public void xdrEncode(XDROutputStream out) throws RPCError {
    int x = out.prepareLength();
    mirrorProxy.xdrEncode(out);
    syncPriority.xdrEncode(out);
    out.setLength(x);
  }
}
