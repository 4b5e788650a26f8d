/*
 * Requests a change of role for a mirror proxy: which proxy, whether the change is forced, and the
 * target role. It is encoded to and decoded from XDR in that order, with the decode bounded by a
 * leading length.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MirrorRoleChangeDescriptor implements XDRType, SYMbolAPIConstants {
  private MirrorProxyRef mirrorProxy;
  /**
   * Defaults to false in a new instance. It also stays false after xdrDecode if the record ends
   * before this field.
   */
  private boolean forced;
  private MirrorProxyRole toRole;
  
  public MirrorRoleChangeDescriptor() {
    mirrorProxy = new MirrorProxyRef();
    toRole = new MirrorProxyRole();
  }
  
  public MirrorRoleChangeDescriptor(MirrorRoleChangeDescriptor x) {
    mirrorProxy = x.mirrorProxy;
    forced = x.forced;
    toRole = x.toRole;
  }
  
  public boolean getForced() {
    return forced;
  }
  
  public MirrorProxyRef getMirrorProxy() {
    return mirrorProxy;
  }
  
  public MirrorProxyRole getToRole() {
    return toRole;
  }
  
  public void setForced(boolean x) {
    forced = x;
  }
  
  public void setMirrorProxy(MirrorProxyRef x) {
    mirrorProxy = x;
  }
  
  public void setToRole(MirrorProxyRole x) {
    toRole = x;
  }
  
  public void xdrDecode(XDRInputStream in) throws RPCError {
    // end is the record's stop position. Each of the three fields is read only while the position
    // is below it, and any unread remainder is skipped afterwards.
    int end = in.getInt() + in.getPosition();
    if (in.getPosition() < end) {
      mirrorProxy.xdrDecode(in);
    }
    if (in.getPosition() < end) {
      forced = in.getBoolean();
    }
    if (in.getPosition() < end) {
      toRole.xdrDecode(in);
    }
    in.skip(end - in.getPosition());
  }
  
  /**
   * The write order here (proxy, forced flag, role) must match the read order in xdrDecode.
   */
  public void xdrEncode(XDROutputStream out) throws RPCError {
    int x = out.prepareLength();
    mirrorProxy.xdrEncode(out);
    out.putBoolean(forced);
    toRole.xdrEncode(out);
    out.setLength(x);
  }
}
