/*
 * Wraps one int holding a mirror proxy role, written and read in XDR as a single bare int with no
 * length prefix; the constants name the expected values.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MirrorProxyRole implements XDRType, SYMbolAPIConstants {
  // Mirror Proxy role constants
  public final static int MIRROR_PRIMARY = 0;
  public final static int MIRROR_SECONDARY = 1;
  public final static int MIRROR_INVALID = 2;
  
  /**
   * Never checked against the constants. A new instance holds 0, which equals MIRROR_PRIMARY.
   */
  private int value;
  
  public MirrorProxyRole() {}
  
  public MirrorProxyRole(int x) {
    value = x;
  }
  
  public MirrorProxyRole(MirrorProxyRole x) {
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
