/*
 * Wraps an int status code for a GBIC, with four named values from optimal to unknown, and encodes
 * it as a bare XDR int.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class GBICStatus implements XDRType, SYMbolAPIConstants {

    /**
     * Defaults to 0, which matches none of the constants; GBIC_STAT_UNKNOWN is 4, not 0.
     */
    private int value;
    public static final int GBIC_STAT_OPTIMAL = 1;
    public static final int GBIC_STAT_FAILED = 2;
    public static final int GBIC_STAT_REMOVED = 3;
    public static final int GBIC_STAT_UNKNOWN = 4;

    public GBICStatus() {
    }

    public GBICStatus(int initialValue) {
        value = initialValue;
    }

    public GBICStatus(GBICStatus gbicstatus) {
        value = gbicstatus.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        value = newValue;
    }

    /**
     * Accepts any int; values outside 1 to 4 are stored unchanged.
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
