/*
 * Carries an array of GhostVolume records as a length-prefixed body holding an element count
 * followed by each element. Decode rebuilds the array from the stream, and encode writes its
 * current contents.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class GhostVolBundle implements XDRType, SYMbolAPIConstants {

    private GhostVolume ghostVol[];

    public GhostVolBundle() {
    }

    /**
     * The new bundle shares the same array object, not a copy of it.
     */
    public GhostVolBundle(GhostVolBundle ghostvolbundle) {
        ghostVol = ghostvolbundle.ghostVol;
    }

    public GhostVolume[] getGhostVol() {
        return ghostVol;
    }

    public void setGhostVol(GhostVolume volumes[]) {
        ghostVol = volumes;
    }

    public void xdrDecode(XDRInputStream xdrinputstream)
            throws RPCError {
        int end = xdrinputstream.getInt() + xdrinputstream.getPosition();
        // With a zero-length body, nothing is read and the existing array, possibly null, is kept.
        if (xdrinputstream.getPosition() < end) {
            int count = xdrinputstream.getInt();
            // Every element starts with its own four-byte length int, so the count can be at most
            // the remaining bytes divided by 4; with 40 bytes left, counts above 10 are rejected
            // before anything is allocated.
            if (count < 0 || count > (end - xdrinputstream.getPosition()) / 4) {
                throw new IllegalArgumentException("Invalid element count: " + count);
            }
            ghostVol = new GhostVolume[count];
            for (int index = 0; index < count; index++) {
                // A new GhostVolume is made per slot, since the array from new holds only nulls.
                ghostVol[index] = new GhostVolume();
                ghostVol[index].xdrDecode(xdrinputstream);
            }

        }
        xdrinputstream.skip(end - xdrinputstream.getPosition());
    }

    public void xdrEncode(XDROutputStream xdroutputstream)
            throws RPCError {
        int base = xdroutputstream.prepareLength();
        // A null array is written as count 0, so it reads back as an empty array rather than null.
        int count = ghostVol != null ? ghostVol.length : 0;
        xdroutputstream.putInt(count);
        for (int index = 0; index < count; index++) {
            ghostVol[index].xdrEncode(xdroutputstream);
        }

        xdroutputstream.setLength(base);
    }
}
