/*
 * Carries the reference of a single mirror proxy that has become unsynchronized, encoded to and
 * decoded from XDR as a one-field record with a leading length.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MirrorUnsynchronized implements XDRType, SYMbolAPIConstants {
  private MirrorProxyRef mirrorVolume;
  
  public MirrorUnsynchronized() {
    mirrorVolume = new MirrorProxyRef();
  }
  
  public MirrorUnsynchronized(MirrorUnsynchronized x) {
    mirrorVolume = x.mirrorVolume;
  }
  
  public MirrorProxyRef getMirrorVolume() {
    return mirrorVolume;
  }
  
  public void setMirrorVolume(MirrorProxyRef x) {
    mirrorVolume = x;
  }
  
  public void xdrDecode(XDRInputStream in) throws RPCError {
    // With a length of 0 nothing is decoded. A length larger than the reference's encoding leaves
    // extra bytes, which the skip below consumes.
    int end = in.getInt() + in.getPosition();
    if (in.getPosition() < end) {
      mirrorVolume.xdrDecode(in);
    }
    in.skip(end - in.getPosition());
  }
  
  public void xdrEncode(XDROutputStream out) throws RPCError {
    int x = out.prepareLength();
    mirrorVolume.xdrEncode(out);
    out.setLength(x);
  }
}
