/*
 * Wraps an array of DriveRef values as a length-prefixed XDR record: a size, then a count, then
 * each reference. xdrDecode reads the count and elements only if the record is non-empty, and
 * skips any bytes left before the record end.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class DriveRefList implements XDRType, SYMbolAPIConstants {

    private DriveRef[] driveRef;

    public DriveRefList() {
    }

    public DriveRefList(DriveRefList _x) {
        this.driveRef = _x.driveRef;
    }


    public DriveRef[] getDriveRef(){
        return driveRef;
    }

    public void setDriveRef(DriveRef[] _x){
        this.driveRef = _x;
    }

    public void xdrDecode(XDRInputStream _xdr_in) throws RPCError {

        int _last=_xdr_in.getInt()+_xdr_in.getPosition();


        // A record whose size is zero leaves driveRef unchanged, while a count of zero gives an
        // empty array; a null array is encoded as count zero, so it returns as empty, not null.
        if (_xdr_in.getPosition() < _last) {
            int _cnt=_xdr_in.getInt();
            List<DriveRef> _list = new ArrayList<DriveRef>();
            for(int _i=0; _i<_cnt; _i++) {
                DriveRef _elem = new DriveRef();
                _elem.xdrDecode(_xdr_in);
                _list.add(_elem);
            }
            this.driveRef = _list.toArray(new DriveRef[_list.size()]);
        }

        _xdr_in.skip(_last-_xdr_in.getPosition());

    }

    public void xdrEncode(XDROutputStream _xdr_out) throws RPCError {

        int _base=_xdr_out.prepareLength();

        int _cnt = driveRef == null ? 0 : driveRef.length;

        _xdr_out.putInt(_cnt);
        for(int _i=0; _i<_cnt; _i++) {
            this.driveRef[_i].xdrEncode(_xdr_out);
        }

        _xdr_out.setLength(_base);

    }

}
