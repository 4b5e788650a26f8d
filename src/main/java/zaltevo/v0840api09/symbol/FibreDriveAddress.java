/*
 * Carries a fibre drive's channel and loop ID and converts them to and from a length-prefixed XDR
 * record. xdrDecode reads the length, fills only the fields that start inside it and then skips
 * any leftover bytes. xdrEncode writes the same two ints between prepareLength and setLength.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/*
 A fibre attached disk drive has a tuple describing the FC access.
*/
public class FibreDriveAddress implements XDRType, SYMbolAPIConstants {

    private int channel;
    private int loopID;


    public FibreDriveAddress() {}


    public FibreDriveAddress(FibreDriveAddress args) {
        this.channel = args.channel;
        this.loopID = args.loopID;
    }


    // Accessors


    public int getChannel() {
        return this.channel;
    }


    public int getLoopID() {
        return this.loopID;
    }


    public void setChannel(int newValue) {
        this.channel = newValue;
    }


    public void setLoopID(int newValue) {
        this.loopID = newValue;
    }


    // XDR codecs

    // Versioned XDR decode.

    public void xdrDecode(XDRInputStream xdr)
        throws RPCError {

        // _last is the record's end, because the length word has already been consumed when
        // getPosition is added. For example, a length of 4 stops after channel and leaves loopID
        // unchanged, while a length of 12 reads both ints and skips 4 bytes.
        int _last = xdr.getInt() + xdr.getPosition();

        if (xdr.getPosition() < _last) {
            this.channel = xdr.getInt();
        }
        if (xdr.getPosition() < _last) {
            this.loopID = xdr.getInt();
        }


        xdr.skip(_last - xdr.getPosition());
    }

    // XDR encode into output stream

    public void xdrEncode(XDROutputStream xdr)
        throws RPCError {

        int _base = xdr.prepareLength();

        xdr.putInt(this.channel);
        xdr.putInt(this.loopID);

        xdr.setLength(_base);
    }

}
