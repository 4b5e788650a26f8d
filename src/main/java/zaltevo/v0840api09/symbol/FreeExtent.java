/*
 * Holds one free extent record (sector offset, raw capacity, RAID level, volume group and extent
 * references, and two reserved byte blocks) and converts it to and from an XDR stream. xdrEncode
 * writes the fields in a fixed order inside a length-prefixed body. xdrDecode reads them back in
 * the same order and stops at the body's declared end, so the two methods must keep the same field
 * order.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class FreeExtent implements XDRType, SYMbolAPIConstants {

    private long sectorOffset;
    private long rawCapacity;
    private RAIDLevel raidLevel = new RAIDLevel();
    private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
    private FreeExtentRef freeExtentRef = new FreeExtentRef();
    private byte reserved1[];
    private byte reserved2[];

    public FreeExtent() {
    }

    /**
     * Copies references, not contents: the nested RAIDLevel, VolumeGroupRef and FreeExtentRef
     * objects and the reserved arrays end up shared with the source.
     */
    public FreeExtent(FreeExtent freeextent) {
        sectorOffset = freeextent.sectorOffset;
        rawCapacity = freeextent.rawCapacity;
        raidLevel = freeextent.raidLevel;
        volumeGroupRef = freeextent.volumeGroupRef;
        freeExtentRef = freeextent.freeExtentRef;
        reserved1 = freeextent.reserved1;
        reserved2 = freeextent.reserved2;
    }

    public FreeExtentRef getFreeExtentRef() {
        return freeExtentRef;
    }

    public RAIDLevel getRaidLevel() {
        return raidLevel;
    }

    public long getRawCapacity() {
        return rawCapacity;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public long getSectorOffset() {
        return sectorOffset;
    }

    public VolumeGroupRef getVolumeGroupRef() {
        return volumeGroupRef;
    }

    public void setFreeExtentRef(FreeExtentRef freeextentref) {
        freeExtentRef = freeextentref;
    }

    public void setRaidLevel(RAIDLevel raidlevel) {
        raidLevel = raidlevel;
    }

    public void setRawCapacity(long capacity) {
        rawCapacity = capacity;
    }

    public void setReserved1(byte bytes[]) {
        reserved1 = bytes;
    }

    public void setReserved2(byte bytes[]) {
        reserved2 = bytes;
    }

    public void setSectorOffset(long offset) {
        sectorOffset = offset;
    }

    public void setVolumeGroupRef(VolumeGroupRef volumegroupref) {
        volumeGroupRef = volumegroupref;
    }

    public void xdrDecode(XDRInputStream xdrinputstream)
            throws RPCError {
        // The leading int is the body length in bytes, counted from just after that int; a length
        // of 40 read when the position becomes 104 gives end 144.
        int end = xdrinputstream.getInt() + xdrinputstream.getPosition();
        // Each field is read only if the cursor is still before end, so a shorter body leaves
        // later fields at their defaults or earlier values; the check is made before a field
        // starts, not inside it.
        if (xdrinputstream.getPosition() < end) {
            sectorOffset = xdrinputstream.getLong();
        }
        if (xdrinputstream.getPosition() < end) {
            rawCapacity = xdrinputstream.getLong();
        }
        if (xdrinputstream.getPosition() < end) {
            raidLevel.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            volumeGroupRef.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            freeExtentRef.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            // Reads exactly 12 bytes, the same width xdrEncode writes.
            reserved1 = xdrinputstream.getFixedOpaque(12);
        }
        if (xdrinputstream.getPosition() < end) {
            reserved2 = xdrinputstream.getVariableOpaque();
        }
        // Passes over any bytes between the last known field and end, so the next object in the
        // stream starts at the right place.
        xdrinputstream.skip(end - xdrinputstream.getPosition());
    }

    public void xdrEncode(XDROutputStream xdroutputstream)
            throws RPCError {
        // The position returned here must be handed to setLength after every field is written; it
        // ties the body to the length prefix that xdrDecode reads.
        int base = xdroutputstream.prepareLength();
        xdroutputstream.putLong(sectorOffset);
        xdroutputstream.putLong(rawCapacity);
        raidLevel.xdrEncode(xdroutputstream);
        volumeGroupRef.xdrEncode(xdroutputstream);
        freeExtentRef.xdrEncode(xdroutputstream);
        xdroutputstream.putFixedOpaque(reserved1, 12);
        xdroutputstream.putVariableOpaque(reserved2);
        xdroutputstream.setLength(base);
    }
}
