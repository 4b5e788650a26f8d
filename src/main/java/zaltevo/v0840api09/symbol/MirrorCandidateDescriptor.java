/*
 * Names a candidate for mirroring by a remote node WWN and a base volume, carried in a
 * length-prefixed body with the WWN first. Decoding reads each field only while bytes remain
 * before the body's end and skips anything left over.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MirrorCandidateDescriptor implements XDRType, SYMbolAPIConstants {

    /**
     * Variable-length opaque on the wire; null until set or decoded, since the default constructor
     * creates only baseVolume.
     */
    private byte[]                remoteNodeWWN;
    private AbstractVolRef              baseVolume;

    public MirrorCandidateDescriptor() {
        baseVolume = new AbstractVolRef();
    }

    /**
     * Shares the WWN array and baseVolume with _v rather than copying them.
     */
    public MirrorCandidateDescriptor(MirrorCandidateDescriptor _v) {
        remoteNodeWWN = _v.remoteNodeWWN;
        baseVolume = _v.baseVolume;
    }

    public AbstractVolRef getBaseVolume() {
        return baseVolume;
    }

    public byte[] getRemoteNodeWWN() {
        return remoteNodeWWN;
    }

    public void setBaseVolume(AbstractVolRef _x) {
        baseVolume = _x;
    }

    public void setRemoteNodeWWN(byte[] _x) {
        remoteNodeWWN = _x;
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        int _len = in.getInt() + in.getPosition();
        if (in.getPosition() < _len) {
            remoteNodeWWN = in.getVariableOpaque();
        }
        if (in.getPosition() < _len) {
            baseVolume.xdrDecode(in);
        }
        in.skip(_len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out) throws RPCError {
        int _sp = out.prepareLength();
        out.putVariableOpaque(remoteNodeWWN);
        baseVolume.xdrEncode(out);
        out.setLength(_sp);
    }

}
