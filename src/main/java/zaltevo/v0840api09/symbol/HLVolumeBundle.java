/*
 * Groups five arrays of volume records and converts them to and from an XDR stream. xdrEncode
 * reserves a length prefix and writes each array in a fixed order, as a count followed by each
 * element's own encoding. It then fills in the prefix. xdrDecode reads that length and decodes the
 * arrays in the same order while bytes remain. It then skips whatever is left, so both shorter and
 * longer payloads parse.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class HLVolumeBundle
    implements XDRType, SYMbolAPIConstants
{
    private SnapshotVolume[] snapshotVol;
    private MirrorProxyVolume[] mirrorVol;
    private MetadataVolume[] metadataVol;
    private RemoteVolume[] remoteVol;
    private VolumeCopy[] volumeCopy;

    public HLVolumeBundle() {
        super();
    }

    /**
     * Shares the same array objects with the source rather than copying them, so changing an
     * element through either bundle affects both.
     */
    public HLVolumeBundle(HLVolumeBundle other) {
        super();
        this.snapshotVol = other.snapshotVol;
        this.mirrorVol = other.mirrorVol;
        this.metadataVol = other.metadataVol;
        this.remoteVol = other.remoteVol;
        this.volumeCopy = other.volumeCopy;
    }

    public MetadataVolume[] getMetadataVol() {
        return metadataVol;
    }

    public MirrorProxyVolume[] getMirrorVol() {
        return mirrorVol;
    }

    public RemoteVolume[] getRemoteVol() {
        return remoteVol;
    }

    public SnapshotVolume[] getSnapshotVol() {
        return snapshotVol;
    }

    public VolumeCopy[] getVolumeCopy() {
        return volumeCopy;
    }

    public void setMetadataVol(MetadataVolume[] _x) {
        this.metadataVol = _x;
    }

    public void setMirrorVol(MirrorProxyVolume[] _x) {
        this.mirrorVol = _x;
    }

    public void setRemoteVol(RemoteVolume[] _x) {
        this.remoteVol = _x;
    }

    public void setSnapshotVol(SnapshotVolume[] _x) {
        this.snapshotVol = _x;
    }

    public void setVolumeCopy(VolumeCopy[] _x) {
        this.volumeCopy = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // The prefix is turned into an absolute end offset. For example, a prefix of 40 read at
        // position 100 gives an end of 140.
        int _size = _xdr.getInt() + _xdr.getPosition();
        // Each array is read only while data remains before the end offset. Arrays missing from a
        // short payload keep their prior value, which is null on a new bundle.
        if (_xdr.getPosition() < _size) {
            int _cnt = _xdr.getInt();
            snapshotVol = new SnapshotVolume[_cnt];
            for (int _i = 0; _i < _cnt; _i++) {
                snapshotVol[_i] = new SnapshotVolume();
                snapshotVol[_i].xdrDecode(_xdr);
            }
        }
        if (_xdr.getPosition() < _size) {
            int _cnt = _xdr.getInt();
            mirrorVol = new MirrorProxyVolume[_cnt];
            for (int _i = 0; _i < _cnt; _i++) {
                mirrorVol[_i] = new MirrorProxyVolume();
                mirrorVol[_i].xdrDecode(_xdr);
            }
        }
        if (_xdr.getPosition() < _size) {
            int _cnt = _xdr.getInt();
            metadataVol = new MetadataVolume[_cnt];
            for (int _i = 0; _i < _cnt; _i++) {
                metadataVol[_i] = new MetadataVolume();
                metadataVol[_i].xdrDecode(_xdr);
            }
        }
        if (_xdr.getPosition() < _size) {
            int _cnt = _xdr.getInt();
            remoteVol = new RemoteVolume[_cnt];
            for (int _i = 0; _i < _cnt; _i++) {
                remoteVol[_i] = new RemoteVolume();
                remoteVol[_i].xdrDecode(_xdr);
            }
        }
        if (_xdr.getPosition() < _size) {
            int _cnt = _xdr.getInt();
            volumeCopy = new VolumeCopy[_cnt];
            for (int _i = 0; _i < _cnt; _i++) {
                volumeCopy[_i] = new VolumeCopy();
                volumeCopy[_i].xdrDecode(_xdr);
            }
        }
        // Steps past any trailing fields this class does not know. If decoding stops at 120 with
        // the end at 140, this skips 20 bytes.
        _xdr.skip(_size - _xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // The mark returned here must be passed to setLength after every field is written, so the
        // prefix covers the whole body.
        int _base = _xdr.prepareLength();
        // A null array is written as count 0, and decoding that count yields an empty array, not
        // null.
        int _cnt = snapshotVol == null ? 0 : snapshotVol.length;
        _xdr.putInt(_cnt);
        for (int _i = 0; _i < _cnt; _i++) {
            // Every element must be non-null here, or the call throws a NullPointerException.
            snapshotVol[_i].xdrEncode(_xdr);
        }
        _cnt = mirrorVol == null ? 0 : mirrorVol.length;
        _xdr.putInt(_cnt);
        for (int _i = 0; _i < _cnt; _i++) {
            mirrorVol[_i].xdrEncode(_xdr);
        }
        _cnt = metadataVol == null ? 0 : metadataVol.length;
        _xdr.putInt(_cnt);
        for (int _i = 0; _i < _cnt; _i++) {
            metadataVol[_i].xdrEncode(_xdr);
        }
        _cnt = remoteVol == null ? 0 : remoteVol.length;
        _xdr.putInt(_cnt);
        for (int _i = 0; _i < _cnt; _i++) {
            remoteVol[_i].xdrEncode(_xdr);
        }
        _cnt = volumeCopy == null ? 0 : volumeCopy.length;
        _xdr.putInt(_cnt);
        for (int _i = 0; _i < _cnt; _i++) {
            volumeCopy[_i].xdrEncode(_xdr);
        }
        _xdr.setLength(_base);
    }

}
