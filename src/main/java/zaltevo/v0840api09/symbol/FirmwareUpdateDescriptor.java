/*
 * Holds one chunk of a firmware flash image with its version bytes, offset and total image size,
 * and moves them over XDR as a length-prefixed record. xdrDecode reads fields only while the
 * position stays inside the declared length, then skips the rest. A shorter record leaves the
 * trailing fields at their prior values, and a longer one has its extra bytes passed over.
 * xdrEncode writes the same four fields in the same order.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/*
The structure that contains information about a firmware update.
*/
public class FirmwareUpdateDescriptor implements XDRType, SYMbolAPIConstants {

    /*
     A piece of the flash image, at most 32KB.
    */
    private byte[] firmwareChunkImage;
    /*
     The version of the firmware
    */
    private byte[] firmwareVersion;
    /*
     The offset on which this flash image starts
    */
    private int offset;
    /*
     The total size of the flash image
    */
    private int totalSize;


    public FirmwareUpdateDescriptor() {}


    /**
     * Copies array references, so the copy and the source share the same chunk and version bytes.
     */
    public FirmwareUpdateDescriptor(FirmwareUpdateDescriptor args) {
        this.firmwareChunkImage = args.firmwareChunkImage;
        this.firmwareVersion = args.firmwareVersion;
        this.offset = args.offset;
        this.totalSize = args.totalSize;
    }


    // Accessors


    public byte[] getFirmwareChunkImage() {
        return this.firmwareChunkImage;
    }


    public byte[] getFirmwareVersion() {
        return this.firmwareVersion;
    }


    public int getOffset() {
        return this.offset;
    }


    public int getTotalSize() {
        return this.totalSize;
    }


    public void setFirmwareChunkImage(byte[] newValue) {
        this.firmwareChunkImage = newValue;
    }


    public void setFirmwareVersion(byte[] newValue) {
        this.firmwareVersion = newValue;
    }


    public void setOffset(int newValue) {
        this.offset = newValue;
    }


    public void setTotalSize(int newValue) {
        this.totalSize = newValue;
    }


    // XDR codecs

    // Versioned XDR decode.

    public void xdrDecode(XDRInputStream xdr)
        throws RPCError {

        // _last is the length value plus the position after it. A length of 0 reads nothing, and
        // skip(0) leaves every field as it was.
        int _last = xdr.getInt() + xdr.getPosition();

        if (xdr.getPosition() < _last) {
            // The 32768-byte limit here must match the one in xdrEncode; firmwareVersion is read
            // with no limit.
            this.firmwareChunkImage = xdr.getVariableOpaque(32768);
        }
        if (xdr.getPosition() < _last) {
            this.firmwareVersion = xdr.getVariableOpaque();
        }
        if (xdr.getPosition() < _last) {
            this.offset = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            this.totalSize = xdr.getInt();
        }


        xdr.skip(_last - xdr.getPosition());
    }

    // XDR encode into output stream

    public void xdrEncode(XDROutputStream xdr)
        throws RPCError {

        int _base = xdr.prepareLength();

        xdr.putVariableOpaque(this.firmwareChunkImage, 32768);
        xdr.putVariableOpaque(this.firmwareVersion);
        xdr.putInt(this.offset);
        xdr.putInt(this.totalSize);

        xdr.setLength(_base);
    }

}
