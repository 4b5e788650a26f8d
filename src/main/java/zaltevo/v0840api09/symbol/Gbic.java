/*
 * Describes one GBIC: its reference, status, physical location, type, port, parent union and two
 * reserved blocks. It moves the whole record through an XDR stream as a single length-prefixed
 * body. The nested objects each encode themselves, some with their own length prefix and some as
 * bare ints. The order of calls in xdrEncode and xdrDecode must stay identical for a record to
 * read back correctly.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class Gbic implements XDRType, SYMbolAPIConstants {

    private ComponentRef gbicRef = new ComponentRef();
    private GBICStatus status = new GBICStatus();
    private Location physicalLocation = new Location();
    private GBICType gbicType = new GBICType();
    private GBICPort gbicPort = new GBICPort();
    private GBICParentTypeData parentData = new GBICParentTypeData();
    private byte reserved1[];
    private byte reserved2[];

    public Gbic() {
    }

    /**
     * All nested objects and arrays are shared with the source, so changing the source's status or
     * parent data through its getters also changes this copy.
     */
    public Gbic(Gbic gbic) {
        gbicRef = gbic.gbicRef;
        status = gbic.status;
        physicalLocation = gbic.physicalLocation;
        gbicType = gbic.gbicType;
        gbicPort = gbic.gbicPort;
        parentData = gbic.parentData;
        reserved1 = gbic.reserved1;
        reserved2 = gbic.reserved2;
    }

    public GBICPort getGbicPort() {
        return gbicPort;
    }

    public ComponentRef getGbicRef() {
        return gbicRef;
    }

    public GBICType getGbicType() {
        return gbicType;
    }

    public GBICParentTypeData getParentData() {
        return parentData;
    }

    public Location getPhysicalLocation() {
        return physicalLocation;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public GBICStatus getStatus() {
        return status;
    }

    public void setGbicPort(GBICPort gbicport) {
        gbicPort = gbicport;
    }

    public void setGbicRef(ComponentRef componentref) {
        gbicRef = componentref;
    }

    public void setGbicType(GBICType gbictype) {
        gbicType = gbictype;
    }

    public void setParentData(GBICParentTypeData gbicparenttypedata) {
        parentData = gbicparenttypedata;
    }

    public void setPhysicalLocation(Location location) {
        physicalLocation = location;
    }

    public void setReserved1(byte bytes[]) {
        reserved1 = bytes;
    }

    public void setReserved2(byte bytes[]) {
        reserved2 = bytes;
    }

    public void setStatus(GBICStatus gbicstatus) {
        status = gbicstatus;
    }

    public void xdrDecode(XDRInputStream xdrinputstream)
            throws RPCError {
        // end marks where this GBIC's body stops, counted from just after the length int.
        int end = xdrinputstream.getInt() + xdrinputstream.getPosition();
        // Each member is read only while the cursor is before end, so a body that stops early
        // leaves the rest at constructor defaults or earlier values.
        if (xdrinputstream.getPosition() < end) {
            gbicRef.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            status.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            physicalLocation.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            gbicType.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            gbicPort.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            // parentData reads its own length prefix and skips to its own end, so an arm it does
            // not recognise cannot shift the fields that follow.
            parentData.xdrDecode(xdrinputstream);
        }
        if (xdrinputstream.getPosition() < end) {
            // reserved1 here is 8 bytes wide, unlike the 12-byte block in FreeExtent and
            // GhostVolume.
            reserved1 = xdrinputstream.getFixedOpaque(8);
        }
        if (xdrinputstream.getPosition() < end) {
            reserved2 = xdrinputstream.getVariableOpaque();
        }
        // Skips bytes beyond reserved2 so the next record in the stream is read from its true
        // start.
        xdrinputstream.skip(end - xdrinputstream.getPosition());
    }

    public void xdrEncode(XDROutputStream xdroutputstream)
            throws RPCError {
        // The position returned must go to setLength after the last field so the prefix covers the
        // full body.
        int base = xdroutputstream.prepareLength();
        gbicRef.xdrEncode(xdroutputstream);
        status.xdrEncode(xdroutputstream);
        physicalLocation.xdrEncode(xdroutputstream);
        gbicType.xdrEncode(xdroutputstream);
        gbicPort.xdrEncode(xdroutputstream);
        parentData.xdrEncode(xdroutputstream);
        // The width passed here must stay 8 to match the read in xdrDecode.
        xdroutputstream.putFixedOpaque(reserved1, 8);
        xdroutputstream.putVariableOpaque(reserved2);
        xdroutputstream.setLength(base);
    }
}
