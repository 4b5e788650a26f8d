/*
 * Wraps a diagnostic test selector as a plain int that travels as a single XDR int with no length
 * prefix; the constants name its known values, but neither the setters nor xdrDecode check a value
 * against them.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RuntimeDiagTestID implements XDRType, SYMbolAPIConstants
{
    public static final int RUNTIME_DIAG_TEST_ALL = 0;
    public static final int RUNTIME_DIAG_TEST_READ = 1;
    public static final int RUNTIME_DIAG_TEST_LOOPBACK_DATA = 2;
    public static final int RUNTIME_DIAG_TEST_WRITE = 3;

    /**
     * Defaults to 0, which equals RUNTIME_DIAG_TEST_ALL when the no-argument constructor is used.
     */
    private int value;

    public RuntimeDiagTestID() {
    }

    public RuntimeDiagTestID(int x) {
        value = x;
    }

    public RuntimeDiagTestID(RuntimeDiagTestID other) {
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
