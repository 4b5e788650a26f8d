/*
 * Records a drive that lost redundancy, its working channel and a failed ESM component, and
 * converts them to and from the XDR stream as a length-prefixed record in the order drive,
 * channel, component. xdrDecode reads the leading size, decodes each field only while the position
 * is before the record end, then skips the rest; xdrEncode writes all three between prepareLength
 * and setLength.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
*Struct containing all information relevant to losing drive redundancy
*/
public class DriveLostRedundancyFailure implements XDRType, SYMbolAPIConstants {

    /**
    *Affected drive
    */
    private DriveRef driveLostRedundancy = new DriveRef();

    /**
    *Working channel to drive */
    private int workingChannel;

    /**
    *Failed ESM */
    private ComponentRef failedEsm = new ComponentRef();

    public DriveLostRedundancyFailure() {
    }

    /**
     * Shares the DriveRef and ComponentRef objects with _x, and xdrDecode writes into them in
     * place, so decoding either instance changes both.
     */
    public DriveLostRedundancyFailure(DriveLostRedundancyFailure _x) {
        this.driveLostRedundancy = _x.driveLostRedundancy;
        this.workingChannel = _x.workingChannel;
        this.failedEsm = _x.failedEsm;
    }


    public DriveRef getDriveLostRedundancy(){
        return driveLostRedundancy;
    }
    public ComponentRef getFailedEsm(){
        return failedEsm;
    }
    public int getWorkingChannel(){
        return workingChannel;
    }

    public void setDriveLostRedundancy(DriveRef _x){
        this.driveLostRedundancy = _x;
    }
    public void setFailedEsm(ComponentRef _x){
        this.failedEsm = _x;
    }
    public void setWorkingChannel(int _x){
        this.workingChannel = _x;
    }
    public void xdrDecode(XDRInputStream _xdr_in) throws RPCError {

        int _last=_xdr_in.getInt()+_xdr_in.getPosition();


        if (_xdr_in.getPosition() < _last)
            this.driveLostRedundancy.xdrDecode(_xdr_in);

        if (_xdr_in.getPosition() < _last)
            this.workingChannel = _xdr_in.getInt();

        if (_xdr_in.getPosition() < _last)
            this.failedEsm.xdrDecode(_xdr_in);

        // Brings the stream to the record end even when it holds more than these three fields, so
        // the next value starts at the right place.
        _xdr_in.skip(_last-_xdr_in.getPosition());

    }
    public void xdrEncode(XDROutputStream _xdr_out) throws RPCError {

        int _base=_xdr_out.prepareLength();

        driveLostRedundancy.xdrEncode(_xdr_out);


        _xdr_out.putInt(workingChannel);

        failedEsm.xdrEncode(_xdr_out);

        _xdr_out.setLength(_base);

    }


}
