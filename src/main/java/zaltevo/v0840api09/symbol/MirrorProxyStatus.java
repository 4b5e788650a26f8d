/*
 * Wraps one int holding a mirror proxy status, encoded and decoded in XDR as a single bare int
 * without a length prefix; the constants name the values it is expected to carry.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MirrorProxyStatus implements XDRType, SYMbolAPIConstants {
  // Mirror Proxy status constants
  public final static int MIRROR_STATUS_OPTIMAL = 0;
  public final static int MIRROR_STATUS_UNSYNCHRONIZED = 1;
  public final static int MIRROR_STATUS_SYNCHRONIZING = 2;
  public final static int MIRROR_STATUS_NOTREADY = 3;
  
  /**
   * Starts at 0, the same as MIRROR_STATUS_OPTIMAL. Setters and xdrDecode store any int unchecked.
   */
  private int value;
  
  public MirrorProxyStatus() {}
  
  public MirrorProxyStatus(int x) {
    value = x;
  }
  
  public MirrorProxyStatus(MirrorProxyStatus x) {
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
