/*
 * Holds one ghost volume entry (a variable-length world-wide name, a volume reference and two
 * reserved byte blocks) and converts it to and from an XDR stream as a length-prefixed body.
 * GhostVolBundle decodes a sequence of these, relying on each one stopping exactly at its own end.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class GhostVolume implements XDRType, SYMbolAPIConstants {

    private byte worldWideName[];
    private GhostVolRef volumeRef = new GhostVolRef();
    private byte reserved1[];
    private byte reserved2[];

    public GhostVolume() {
    }

    /**
     * Shares the name array, reference object and reserved arrays with the source.
     */
    public GhostVolume(GhostVolume ghostvolume) {
        worldWideName = ghostvolume.worldWideName;
        volumeRef = ghostvolume.volumeRef;
        reserved1 = ghostvolume.reserved1;
        reserved2 = ghostvolume.reserved2;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public GhostVolRef getVolumeRef() {
        return volumeRef;
    }

    public byte[] getWorldWideName() {
        return worldWideName;
    }

    public void setReserved1(byte bytes[]) {
        reserved1 = bytes;
    }

    public void setReserved2(byte bytes[]) {
        reserved2 = bytes;
    }

    public void setVolumeRef(GhostVolRef ghostvolref) {
        volumeRef = ghostvolref;
    }

    public void setWorldWideName(byte bytes[]) {
        worldWideName = bytes;
    }

    public void xdrDecode(XDRInputStream xdrinputstream)
            throws RPCError {
        // The leading length lets a bundle step over this entry even when its body is longer or
        // shorter than the fields known here.
        int end = xdrinputstream.getInt() + xdrinputstream.getPosition();
        if (xdrinputstream.getPosition() < end) {
            // A variable opaque carries its own byte count, so the name can be any length.
            worldWideName = xdrinputstream.getVariableOpaque();
        }
        if (xdrinputstream.getPosition() < end) {
            volumeRef.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            // Fixed at 12 bytes, mirroring the width used by xdrEncode.
            reserved1 = xdrinputstream.getFixedOpaque(12);
        }
        if (xdrinputstream.getPosition() < end) {
            reserved2 = xdrinputstream.getVariableOpaque();
        }
        // Skipping to end keeps the next GhostVolume in a bundle aligned.
        xdrinputstream.skip(end - xdrinputstream.getPosition());
    }

    public void xdrEncode(XDROutputStream xdroutputstream)
            throws RPCError {
        // setLength at the end needs this position to fill in the prefix covering all four fields.
        int base = xdroutputstream.prepareLength();
        xdroutputstream.putVariableOpaque(worldWideName);
        volumeRef.xdrEncode(xdroutputstream);
        xdroutputstream.putFixedOpaque(reserved1, 12);
        xdroutputstream.putVariableOpaque(reserved2);
        xdroutputstream.setLength(base);
    }
}
