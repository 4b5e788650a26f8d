/*
 * Wraps one int FC topology code, FIBRE_TOPOLOGY_UNKNOWN through FIBRE_TOPOLOGY_FAB_LOOP, and
 * writes it to XDR as a bare int. Unlike the surrounding structs it has no length prefix, so
 * FibreInterface decodes it in place inside its own record.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/*
 This is an enumeration of FC topology.
*/
public class FibreTopologyType implements XDRType, SYMbolAPIConstants {

    public static final int FIBRE_TOPOLOGY_UNKNOWN = 0;
    public static final int FIBRE_TOPOLOGY_PTP = 1;
    public static final int FIBRE_TOPOLOGY_FABRIC = 2;
    public static final int FIBRE_TOPOLOGY_ARB_LOOP = 3;
    public static final int FIBRE_TOPOLOGY_FAB_LOOP = 4;



    /**
     * Defaults to 0, FIBRE_TOPOLOGY_UNKNOWN; neither setValue nor xdrDecode checks it against the
     * listed codes.
     */
    private int value;



    public FibreTopologyType() {}


    public FibreTopologyType(int initialValue) {
        this.value = initialValue;
    }


    public FibreTopologyType(FibreTopologyType args) {
        this.value = args.value;
    }


    // Accessors


    public int getValue() {
        return this.value;
    }


    public void setValue(int newValue) {
        this.value = newValue;
    }


    // XDR codecs

    // Versioned XDR decode.

    public void xdrDecode(XDRInputStream xdr)
        throws RPCError {

        this.value = xdr.getInt();
    }

    // XDR encode into output stream

    public void xdrEncode(XDROutputStream xdr)
        throws RPCError {

        xdr.putInt(this.value);
    }

}
