/*
 * Wraps a single mirror proxy reference in a length-prefixed XDR record, so a reader can step over
 * any bytes that follow the reference. Decoding fills the existing reference object in place
 * rather than creating a new one.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class DualMirrorPrimary implements XDRType, SYMbolAPIConstants 
{
    private MirrorProxyRef mirrorVolume = new MirrorProxyRef();

    public DualMirrorPrimary()
    {
    }

    /**
     * Shares the source's reference object instead of copying it.
     */
    public DualMirrorPrimary(
            DualMirrorPrimary that)
    {
        this.mirrorVolume = that.mirrorVolume;
 }

    public MirrorProxyRef getMirrorVolume()
    {
        return mirrorVolume;
    }
    public void setMirrorVolume(
            MirrorProxyRef mirrorVolume)
        {
            this.mirrorVolume = mirrorVolume;
        }

    public void xdrDecode(
          XDRInputStream xdr)
          throws RPCError
    {
          // Holds the absolute end of the body. The reference is decoded only when the body is
          // non-empty, and the skip then passes any trailing bytes.
          int end = xdr.getInt() + xdr.getPosition();
          if (xdr.getPosition() < end) this.mirrorVolume.xdrDecode(xdr);
          xdr.skip(end - xdr.getPosition());
     }

     public void xdrEncode(
             XDROutputStream xdr)
    throws RPCError
    {
            int start = xdr.prepareLength();
            this.mirrorVolume.xdrEncode(xdr);
            xdr.setLength(start);
        }
}
