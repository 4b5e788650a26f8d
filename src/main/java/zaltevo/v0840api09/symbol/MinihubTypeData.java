/*
 * Encodes a minihub's type together with data that depends on it: the type code comes first, and a
 * parent controller reference follows only for host-side minihubs. Both methods switch on the same
 * value, so encoder and decoder agree on whether the controller is present.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MinihubTypeData implements XDRType, SYMbolAPIConstants {

    private MinihubType                 minihubType;
    private ControllerRef               parentController;

    public MinihubTypeData() {
        minihubType = new MinihubType();
        parentController = new ControllerRef();
    }

    public MinihubTypeData(MinihubTypeData _v) {
        minihubType = _v.minihubType;
        parentController = _v.parentController;
    }

    public MinihubType getMinihubType() {
        return minihubType;
    }

    public ControllerRef getParentController() {
        return parentController;
    }

    public void setMinihubType(MinihubType _x) {
        minihubType = _x;
    }

    public void setParentController(ControllerRef _x) {
        parentController = _x;
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        int _len = in.getInt() + in.getPosition();
        // The type is read without an end-offset check, and the switch below depends on its value.
        minihubType.xdrDecode(in);
        // Any value other than MINIHUB_TYPE_HOSTSIDE, drive-side included, reads nothing more. The
        // skip then consumes whatever the body held, and parentController keeps its prior
        // contents.
        switch (minihubType.getValue()) {
        case MinihubType.MINIHUB_TYPE_HOSTSIDE:
            parentController.xdrDecode(in);
            break;
        }
        in.skip(_len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out) throws RPCError {
        int _sp = out.prepareLength();
        minihubType.xdrEncode(out);
        // A drive-side type writes only the type code, so parentController is left out even when
        // set.
        switch (minihubType.getValue()) {
        case MinihubType.MINIHUB_TYPE_HOSTSIDE:
            parentController.xdrEncode(out);
            break;
        }
        out.setLength(_sp);
    }

}
