/*
 * Carries a list of metadata volume references as a length-prefixed body holding an element count
 * followed by each element's own encoding.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class MetadataVolRefList implements XDRType, SYMbolAPIConstants {

    private MetadataVolRef[]            metadataVolRef;

    public MetadataVolRefList() {
    }

    public MetadataVolRefList(MetadataVolRefList _v) {
        metadataVolRef = _v.metadataVolRef;
    }

    public MetadataVolRef[] getMetadataVolRef() {
        return metadataVolRef;
    }

    public void setMetadataVolRef(MetadataVolRef[] _x) {
        metadataVolRef = _x;
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        int _len = in.getInt() + in.getPosition();
        if (in.getPosition() < _len) {
            int _cnt = in.getInt();
            // The array is rebuilt from the decoded count; an empty body leaves the previous
            // array, which is null by default, and a negative count would make this allocation
            // throw NegativeArraySizeException.
            metadataVolRef = new MetadataVolRef[_cnt];
            for (int _i = 0; _i < _cnt; _i += 1) {
                metadataVolRef[_i] = new MetadataVolRef();
                metadataVolRef[_i].xdrDecode(in);
            }
        }
        in.skip(_len - in.getPosition());
    }

    public void xdrEncode(XDROutputStream out) throws RPCError {
        int _sp = out.prepareLength();
        // A null array is written as a count of 0, so it decodes back as an empty array rather
        // than null.
        int _cnt = ((metadataVolRef == null)? 0: metadataVolRef.length);
        out.putInt(_cnt);
        for (int _i = 0; _i < _cnt; _i += 1) {
            metadataVolRef[_i].xdrEncode(out);
        }
        out.setLength(_sp);
    }

}
