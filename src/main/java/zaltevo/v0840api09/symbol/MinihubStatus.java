/*
 * Wraps one int status code for a minihub, carried as a bare XDR int with no length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MinihubStatus implements XDRType, SYMbolAPIConstants {

    public static final int         MINIHUB_STAT_OPTIMAL            = 1;
    public static final int         MINIHUB_STAT_FAILED             = 2;
    public static final int         MINIHUB_STAT_UNSUPPORTED        = 3;
    public static final int         MINIHUB_STAT_UNKNOWN            = 4;
    /**
     * Defaults to 0, which none of the four constants use. Decoding copies any int, including
     * codes outside 1 to 4, without checking.
     */
    private int                     value;

    public MinihubStatus() {
    }

    public MinihubStatus(int _v) {
        value = _v;
    }

    public MinihubStatus(MinihubStatus _v) {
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
