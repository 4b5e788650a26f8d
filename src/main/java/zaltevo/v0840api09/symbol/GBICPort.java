/*
 * Wraps an int naming which of two GBIC ports is meant, encoded as a bare XDR int.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class GBICPort implements XDRType, SYMbolAPIConstants {

    /**
     * Defaults to 0, which is neither GBIC_PORT_1 nor GBIC_PORT_2.
     */
    private int value;
    public static final int GBIC_PORT_1 = 1;
    public static final int GBIC_PORT_2 = 2;

    public GBICPort() {
    }

    public GBICPort(int initialValue) {
        value = initialValue;
    }

    public GBICPort(GBICPort gbicport) {
        value = gbicport.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        value = newValue;
    }

    /**
     * A plain int read with no length prefix, so it consumes exactly four bytes.
     */
    public void xdrDecode(XDRInputStream xdrinputstream)
            throws RPCError {
        value = xdrinputstream.getInt();
    }

    public void xdrEncode(XDROutputStream xdroutputstream)
            throws RPCError {
        xdroutputstream.putInt(value);
    }
}
