/*
 * Wraps one int code that tells host-side from drive-side minihubs, read and written as a bare XDR
 * int.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MinihubType implements XDRType, SYMbolAPIConstants {

    public static final int         MINIHUB_TYPE_HOSTSIDE           = 1;
    public static final int         MINIHUB_TYPE_DRIVESIDE          = 2;
    /**
     * MinihubTypeData switches on this value to decide whether a parent controller follows it on
     * the wire; defaults to 0.
     */
    private int                     value;

    public MinihubType() {
    }

    public MinihubType(int _v) {
        value = _v;
    }

    public MinihubType(MinihubType _v) {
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
