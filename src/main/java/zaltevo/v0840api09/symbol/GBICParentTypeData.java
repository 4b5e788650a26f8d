/*
 * Encodes a GBIC's parent as a tagged union: a GBICParentType code followed by exactly one of
 * three parent records. Both xdrDecode and xdrEncode switch on the code to pick the arm, so the
 * code must be set to the matching constant before encoding. Fields for the other arms keep their
 * objects but are neither read nor written.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class GBICParentTypeData implements XDRType, SYMbolAPIConstants {

    private GBICParentType gbicParentType = new GBICParentType();
    private ComponentRef parentEsm = new ComponentRef();
    private ComponentRef parentMinihub = new ComponentRef();
    private ControllerGBIC controllerGBIC = new ControllerGBIC();

    public GBICParentTypeData() {
    }

    /**
     * Shares the code and all three arm objects with the source, including arms the code does not
     * select.
     */
    public GBICParentTypeData(GBICParentTypeData gbicparenttypedata) {
        gbicParentType = gbicparenttypedata.gbicParentType;
        parentEsm = gbicparenttypedata.parentEsm;
        parentMinihub = gbicparenttypedata.parentMinihub;
        controllerGBIC = gbicparenttypedata.controllerGBIC;
    }

    public ControllerGBIC getControllerGBIC() {
        return controllerGBIC;
    }

    public GBICParentType getGbicParentType() {
        return gbicParentType;
    }

    public ComponentRef getParentEsm() {
        return parentEsm;
    }

    public ComponentRef getParentMinihub() {
        return parentMinihub;
    }

    public void setControllerGBIC(ControllerGBIC controllergbic) {
        controllerGBIC = controllergbic;
    }

    public void setGbicParentType(GBICParentType gbicparenttype) {
        gbicParentType = gbicparenttype;
    }

    public void setParentEsm(ComponentRef componentref) {
        parentEsm = componentref;
    }

    public void setParentMinihub(ComponentRef componentref) {
        parentMinihub = componentref;
    }

    public void xdrDecode(XDRInputStream xdrinputstream)
            throws RPCError {
        int end = xdrinputstream.getInt() + xdrinputstream.getPosition();
        // The code must be decoded first because the switch below depends on it.
        gbicParentType.xdrDecode(xdrinputstream);
        // A code outside 1 to 3, such as the default 0, reads no arm; the skip below then consumes
        // whatever the body holds.
        switch (gbicParentType.getValue()) {
            case GBICParentType.GBIC_PARENT_TYPE_ESM:
                parentEsm.xdrDecode(xdrinputstream);
                break;

            case GBICParentType.GBIC_PARENT_TYPE_MINIHUB:
                parentMinihub.xdrDecode(xdrinputstream);
                break;

            case GBICParentType.GBIC_PARENT_TYPE_CONTROLLER:
                controllerGBIC.xdrDecode(xdrinputstream);
                break;
        }
        // Moves the cursor to the body's end whichever arm was read, including none.
        xdrinputstream.skip(end - xdrinputstream.getPosition());
    }

    public void xdrEncode(XDROutputStream xdroutputstream)
            throws RPCError {
        int base = xdroutputstream.prepareLength();
        gbicParentType.xdrEncode(xdroutputstream);
        // Only the arm named by the code is written; with code 3 the ESM and minihub references
        // are left out of the stream entirely.
        switch (gbicParentType.getValue()) {
            case GBICParentType.GBIC_PARENT_TYPE_ESM:
                parentEsm.xdrEncode(xdroutputstream);
                break;

            case GBICParentType.GBIC_PARENT_TYPE_MINIHUB:
                parentMinihub.xdrEncode(xdroutputstream);
                break;

            case GBICParentType.GBIC_PARENT_TYPE_CONTROLLER:
                controllerGBIC.xdrEncode(xdroutputstream);
                break;
        }
        xdroutputstream.setLength(base);
    }
}
