/*
 * Wraps a diagnostic level as an int sent as one XDR int; any int is accepted, not only the two
 * named constants.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RuntimeDiagTestLevel implements XDRType, SYMbolAPIConstants
{
    public static final int DIAG_LEVEL_INTERNAL = 0;
    public static final int DIAG_LEVEL_EXTERNAL = 1;

    /**
     * Starts at 0, so a new instance reads as DIAG_LEVEL_INTERNAL until it is set or decoded.
     */
    private int value;

    public RuntimeDiagTestLevel() {
    }

    public RuntimeDiagTestLevel(int x) {
        value = x;
    }

    public RuntimeDiagTestLevel(RuntimeDiagTestLevel other) {
        value = other.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int x) {
        value = x;
    }

    // XDR functions
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        value = xdr.getInt();
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putInt(value);
    }

}
