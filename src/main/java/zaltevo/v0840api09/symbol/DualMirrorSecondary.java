/*
 * Uses the same wire layout as the primary-side wrapper: a length prefix followed by one mirror
 * proxy reference. An empty body leaves the existing reference untouched, and bytes after the
 * reference are skipped rather than read.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class DualMirrorSecondary  implements XDRType, SYMbolAPIConstants
{
    private MirrorProxyRef mirrorVolume = new MirrorProxyRef();

    public DualMirrorSecondary() {
    }

    /**
     * Shallow copy: both objects hold the same MirrorProxyRef afterward.
     */
    public DualMirrorSecondary(
            DualMirrorSecondary that)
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
              int end = xdr.getInt() + xdr.getPosition();
              if (xdr.getPosition() < end) this.mirrorVolume.xdrDecode(xdr);
              xdr.skip(end - xdr.getPosition());
         }

         public void xdrEncode(
                 XDROutputStream xdr)
        throws RPCError
        {
                // The marker from prepareLength is passed to setLength only after the reference is
                // written, so the recorded length spans it.
                int start = xdr.prepareLength();
                this.mirrorVolume.xdrEncode(xdr);
                xdr.setLength(start);
        }
}
