/*
 * Holds a runtime diagnostic request (a controller reference, a test id, a channel and an optional
 * 64-byte pattern) and converts it to and from XDR as one length-prefixed section. xdrEncode
 * writes the fields in a fixed order between prepareLength and setLength, and xdrDecode reads them
 * back in that same order, so the two methods must change together.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RuntimeDiagDescriptor implements XDRType, SYMbolAPIConstants
{

    private ControllerRef controllerRef = new ControllerRef();
    private RuntimeDiagTestID runtimeDiagTestID = new RuntimeDiagTestID();
    private int channel;
    private boolean usePattern;
    private byte[] pattern;


    public RuntimeDiagDescriptor() {
    }

    /**
     * Copies references only, so the ControllerRef, the RuntimeDiagTestID and the pattern array
     * are shared with other, and a change made through either object shows in both.
     */
    public RuntimeDiagDescriptor(RuntimeDiagDescriptor other) {
        controllerRef = other.controllerRef;
        runtimeDiagTestID = other.runtimeDiagTestID;
        channel = other.channel;
        usePattern = other.usePattern;
        pattern = other.pattern;
    }

    public int getChannel() {
        return channel;
    }

    public ControllerRef getControllerRef() {
        return controllerRef;
    }

    public byte[] getPattern() {
        return pattern;
    }

    public RuntimeDiagTestID getRuntimeDiagTestID() {
        return runtimeDiagTestID;
    }

    public boolean getUsePattern() {
        return usePattern;
    }

    public void setChannel(int chan) {
         channel = chan;
    }

    public void setControllerRef(ControllerRef cref) {
         controllerRef = cref;
    }

    public void setPattern(byte[] pat) {
         pattern = pat;
    }

    public void setRuntimeDiagTestID(RuntimeDiagTestID testID) {
         runtimeDiagTestID = testID;
    }

    public void setUsePattern(boolean pattern1) {
         usePattern = pattern1;
    }

    // XDR functions

    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // The leading int counts the section bytes that follow it, and getInt runs before
        // getPosition, so the end is that count plus the position just after the int; a count of
        // 20 read at position 0 gives an end of 24.
        int _sectionEnd = xdr.getInt() + xdr.getPosition();

        // Each field is read only while bytes remain, so a shorter section leaves the later fields
        // at their current values instead of reading into the data that follows.
        if (xdr.getPosition() < _sectionEnd) {
            controllerRef.xdrDecode(xdr);
        }
        if (xdr.getPosition() < _sectionEnd) {
            runtimeDiagTestID.xdrDecode(xdr);
        }
        if (xdr.getPosition() < _sectionEnd) {
            channel = xdr.getInt();
        }
        if (xdr.getPosition() < _sectionEnd) {
            usePattern = xdr.getBoolean();
        }
        if (xdr.getPosition() < _sectionEnd) {
            pattern = xdr.getFixedOpaque(64);
        }

        // Skips any bytes past the last known field so the stream lands exactly at the section
        // end; when every field was consumed, this skips zero.
        xdr.skip(_sectionEnd - xdr.getPosition());
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        int _sectionEndPos = xdr.prepareLength();

        controllerRef.xdrEncode(xdr);
        runtimeDiagTestID.xdrEncode(xdr);
        xdr.putInt(channel);
        xdr.putBoolean(usePattern);
        // The pattern uses a fixed size of 64 here and in getFixedOpaque(64), so both sides must
        // keep the same size.
        xdr.putFixedOpaque(pattern, 64);

        xdr.setLength(_sectionEndPos);
    }

}
