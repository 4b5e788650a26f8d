/*
 * Wraps a test outcome as an int carried as a single XDR int, with no check that it matches one of
 * the named constants.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RuntimeDiagTestStatus implements XDRType, SYMbolAPIConstants
{
    public static final int DIAG_NONE = -1;
    public static final int DIAG_SUCCESS = 0;
    public static final int DIAG_FAILURE = 1;

    /**
     * Starts at 0, which is DIAG_SUCCESS rather than DIAG_NONE, so a fresh instance reports
     * success until a value is set or decoded.
     */
    private int value;

    public RuntimeDiagTestStatus() {
    }

    public RuntimeDiagTestStatus(int x) {
        value = x;
    }

    public RuntimeDiagTestStatus(RuntimeDiagTestStatus other) {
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
