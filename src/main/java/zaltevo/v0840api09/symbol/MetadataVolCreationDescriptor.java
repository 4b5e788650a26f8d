/*
 * Holds the four parts of a request to create a metadata volume and carries them over the XDR
 * stream in a fixed order: volume type, the two controller labels, then the candidate. xdrEncode
 * writes them inside a length-prefixed body and xdrDecode reads that prefix first. A body with
 * fewer parts than this class knows leaves the rest at their prior values, and any extra trailing
 * bytes are skipped.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MetadataVolCreationDescriptor implements XDRType, SYMbolAPIConstants {

    private MetadataVolType             metadataVolType;
    private UserAssignedLabel           ctl0Label;
    private UserAssignedLabel           ctl1Label;
    private VolumeCandidate             candidate;

    /**
     * Every part is created here because xdrDecode decodes into the existing objects instead of
     * replacing them, so a null part would make decode or encode throw NullPointerException.
     */
    public MetadataVolCreationDescriptor() {
        metadataVolType = new MetadataVolType();
        ctl0Label = new UserAssignedLabel();
        ctl1Label = new UserAssignedLabel();
        candidate = new VolumeCandidate();
    }

    /**
     * Copies references only, so the copy and _v share the same nested objects.
     */
    public MetadataVolCreationDescriptor(MetadataVolCreationDescriptor _v) {
        metadataVolType = _v.metadataVolType;
        ctl0Label = _v.ctl0Label;
        ctl1Label = _v.ctl1Label;
        candidate = _v.candidate;
    }

    public VolumeCandidate getCandidate() {
        return candidate;
    }

    public UserAssignedLabel getCtl0Label() {
        return ctl0Label;
    }

    public UserAssignedLabel getCtl1Label() {
        return ctl1Label;
    }

    public MetadataVolType getMetadataVolType() {
        return metadataVolType;
    }

    public void setCandidate(VolumeCandidate _x) {
        candidate = _x;
    }

    public void setCtl0Label(UserAssignedLabel _x) {
        ctl0Label = _x;
    }

    public void setCtl1Label(UserAssignedLabel _x) {
        ctl1Label = _x;
    }

    public void setMetadataVolType(MetadataVolType _x) {
        metadataVolType = _x;
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        // Turns the length prefix into an absolute end offset: a prefix of 40 read with the
        // position then at 104 gives 144, and each part below is read only while the position is
        // under 144.
        int _len = in.getInt() + in.getPosition();
        if (in.getPosition() < _len) {
            metadataVolType.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            ctl0Label.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            ctl1Label.xdrDecode(in);
        }
        if (in.getPosition() < _len) {
            candidate.xdrDecode(in);
        }
        in.skip(_len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out) throws RPCError {
        // The marker from prepareLength goes back to setLength once all parts are written, giving
        // the prefix that xdrDecode reads; the write order must match the decode order.
        int _sp = out.prepareLength();
        metadataVolType.xdrEncode(out);
        ctl0Label.xdrEncode(out);
        ctl1Label.xdrEncode(out);
        candidate.xdrEncode(out);
        out.setLength(_sp);
    }

}
