/*
 * Wraps an int code for the kind of GBIC installed, with 0 meaning none present and 1 to 7 naming
 * the cable or optical variants, and encodes it as a bare XDR int.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class GBICType implements XDRType, SYMbolAPIConstants {

    /**
     * Defaults to 0, so a freshly built GBICType already equals GBIC_TYPE_NOT_PRESENT.
     */
    private int value;
    public static final int GBIC_TYPE_NOT_PRESENT = 0;
    public static final int GBIC_TYPE_CS12_ACTIVE = 1;
    public static final int GBIC_TYPE_CS12_PASSIVE = 2;
    public static final int GBIC_TYPE_OPTICAL_LW = 3;
    public static final int GBIC_TYPE_SERIAL_MODULE = 4;
    public static final int GBIC_TYPE_OPTICAL_SW = 5;
    public static final int GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE = 6;
    public static final int GBIC_TYPE_OPTICAL_SW_SX = 7;

    public GBICType() {
    }

    public GBICType(int initialValue) {
        value = initialValue;
    }

    public GBICType(GBICType gbictype) {
        value = gbictype.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        value = newValue;
    }

    /**
     * No range check: a code above 7 is kept as is, and callers comparing against the constants
     * simply find no match.
     */
    public void xdrDecode(XDRInputStream xdrinputstream)
            throws RPCError {
        value = xdrinputstream.getInt();
    }

    /**
     * Writes the int without a length prefix, so the decoder must know this field's position from
     * the enclosing record.
     */
    public void xdrEncode(XDROutputStream xdroutputstream)
            throws RPCError {
        xdroutputstream.putInt(value);
    }
}
