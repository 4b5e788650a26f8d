/*
 * Wraps one int code that tells which kind of component a GBIC's parent is, and encodes it as a
 * bare XDR int with no length prefix. GBICParentTypeData uses this code to pick which parent field
 * it reads or writes.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class GBICParentType implements XDRType, SYMbolAPIConstants {

    /**
     * Defaults to 0, which matches none of the three constants below.
     */
    private int value;
    public static final int GBIC_PARENT_TYPE_ESM = 1;
    public static final int GBIC_PARENT_TYPE_MINIHUB = 2;
    public static final int GBIC_PARENT_TYPE_CONTROLLER = 3;

    public GBICParentType() {
    }

    public GBICParentType(int initialValue) {
        value = initialValue;
    }

    public GBICParentType(GBICParentType gbicparenttype) {
        value = gbicparenttype.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        value = newValue;
    }

    /**
     * Reads a single int; unlike the struct types, no length prefix or end check is involved.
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
