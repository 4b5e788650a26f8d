/*
 * Wraps one int holding a mirror synchronization priority, sent in XDR as a single bare int with
 * no length prefix. The constants name levels 0 to 4 and an unknown marker.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MirrorSyncPriority implements XDRType, SYMbolAPIConstants {
  // Mirror Synchronization Priority constants
  public final static int MIRROR_SYNC_PRIORITY_0 = 0;
  public final static int MIRROR_SYNC_PRIORITY_1 = 1;
  public final static int MIRROR_SYNC_PRIORITY_2 = 2;
  public final static int MIRROR_SYNC_PRIORITY_3 = 3;
  public final static int MIRROR_SYNC_PRIORITY_4 = 4;
  public final static int MIRROR_SYNC_UNKNOWN = 5;
  
  /**
   * A new instance holds 0, equal to MIRROR_SYNC_PRIORITY_0. Neither the setter nor xdrDecode
   * limits the value to the range 0 to 5 covered by the constants.
   */
  private int value;
  
  public MirrorSyncPriority() {}
  
  public MirrorSyncPriority(int x) {
    value = x;
  }
  
  public MirrorSyncPriority(MirrorSyncPriority x) {
    value = x.value;
  }
  
  public int getValue() {
    return value;
  }
  
  public void setValue(int x) {
    value = x;
  }
  
  public void xdrDecode(XDRInputStream in) throws RPCError {
    value = in.getInt();
  }
  
  public void xdrEncode(XDROutputStream out) throws RPCError {
    out.putInt(value);
  }
}
