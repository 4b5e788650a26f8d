/*
 * Wraps a single int code for a metadata volume type, read and written as one bare XDR int with no
 * length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MetadataVolType implements XDRType, SYMbolAPIConstants {

    public static final int         REMOTE_MIRROR                   = 1;
    /**
     * 0xffffffff is -1 as a Java int, so getValue returns -1 for this code.
     */
    public static final int         ALL_MDAT_TYPES                  = 0xffffffff;
    /**
     * Defaults to 0, which matches neither constant; decoding copies any int unchecked.
     */
    private int                     value;

    public MetadataVolType() {
    }

    public MetadataVolType(int _v) {
        value = _v;
    }

    public MetadataVolType(MetadataVolType _v) {
        value = _v.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int _x) {
        value = _x;
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        value = in.getInt();
    }

    public void xdrEncode(XDROutputStream out) throws RPCError {
        out.putInt(value);
    }

}
