/*
 * Describes one metadata volume: its reference, type, associated volume, preferred controller,
 * permissions, offline flag and four reserved bytes. xdrDecode reads these in that order from a
 * length-prefixed body, each only while the body has bytes left. xdrEncode writes the same order
 * between prepareLength and setLength. Nested parts are created up front so decoding fills them in
 * place, while offline and reserved1 are plain values that decoding replaces.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MetadataVolume implements XDRType, SYMbolAPIConstants {

    private MetadataVolRef              metadataVolRef;
    private MetadataVolType             metadataVolType;
    private AbstractVolRef              associatedVolume;
    private ControllerRef               preferredManager;
    private VolumePerms                 perms;
    private boolean                     offline;
    /**
     * Stays null until set or decoded; encoding always writes it as a fixed 4-byte opaque.
     */
    private byte[]                      reserved1;

    public MetadataVolume() {
        metadataVolRef = new MetadataVolRef();
        metadataVolType = new MetadataVolType();
        associatedVolume = new AbstractVolRef();
        preferredManager = new ControllerRef();
        perms = new VolumePerms();
    }

    /**
     * Shallow copy: the nested parts and the reserved1 array are shared with _v, not duplicated.
     */
    public MetadataVolume(MetadataVolume _v) {
        metadataVolRef = _v.metadataVolRef;
        metadataVolType = _v.metadataVolType;
        associatedVolume = _v.associatedVolume;
        preferredManager = _v.preferredManager;
        perms = _v.perms;
        offline = _v.offline;
        reserved1 = _v.reserved1;
    }

    public AbstractVolRef getAssociatedVolume() {
        return associatedVolume;
    }

    public MetadataVolRef getMetadataVolRef() {
        return metadataVolRef;
    }

    public MetadataVolType getMetadataVolType() {
        return metadataVolType;
    }

    public boolean getOffline() {
        return offline;
    }

    public VolumePerms getPerms() {
        return perms;
    }

    public ControllerRef getPreferredManager() {
        return preferredManager;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public void setAssociatedVolume(AbstractVolRef _x) {
        associatedVolume = _x;
    }

    public void setMetadataVolRef(MetadataVolRef _x) {
        metadataVolRef = _x;
    }

    public void setMetadataVolType(MetadataVolType _x) {
        metadataVolType = _x;
    }

    public void setOffline(boolean _x) {
        offline = _x;
    }

    public void setPerms(VolumePerms _x) {
        perms = _x;
    }

    public void setPreferredManager(ControllerRef _x) {
        preferredManager = _x;
    }

    public void setReserved1(byte[] _x) {
        reserved1 = _x;
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        // End offset of the body: a prefix of 60 with the position at 20 afterwards gives 80. A
        // sender whose body stops after perms leaves offline and reserved1 unchanged here.
        int _len = in.getInt() + in.getPosition();
        if (in.getPosition() < _len) {
            metadataVolRef.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            metadataVolType.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            associatedVolume.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            preferredManager.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            perms.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            offline = in.getBoolean();
        }
        if (in.getPosition() < _len) {
            // Reads exactly 4 bytes, matching the fixed length xdrEncode writes.
            reserved1 = in.getFixedOpaque(4);
        }
        // Moves past bytes this class did not read, so the stream ends at the body's end for
        // whatever is decoded next.
        in.skip(_len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out) throws RPCError {
        int _sp = out.prepareLength();
        metadataVolRef.xdrEncode(out);
        metadataVolType.xdrEncode(out);
        associatedVolume.xdrEncode(out);
        preferredManager.xdrEncode(out);
        perms.xdrEncode(out);
        out.putBoolean(offline);
        out.putFixedOpaque(reserved1, 4);
        out.setLength(_sp);
    }

}
