/*
 * Wraps a drive type code as a single XDR int, read and written with no length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
*Enumeration of supported drive types.
*/
public class DriveType implements XDRType, SYMbolAPIConstants {

    public static final int DRIVE_TYPE_SCSI = 0x00000001;
    public static final int DRIVE_TYPE_FIBRE = 0x00000002;
    public static final int DRIVE_TYPE_UNKNOWN = 0x00000003;

    /**
    *Enumeration value
    */
    private int value;

    /**
     * Leaves value at 0, which matches none of DRIVE_TYPE_SCSI, DRIVE_TYPE_FIBRE or
     * DRIVE_TYPE_UNKNOWN; encoding such an object sends 0.
     */
    public DriveType() {
    }

    public DriveType(int _value) {
        value = _value;
    }

    public DriveType(DriveType _obj) {
        this.value = _obj.value;
    }


    public int getValue(){
        return value;
    }

    public void setValue(int _x){
        this.value = _x;
    }

    /**
     * Overwrites value with the next int without checking it, so codes other than 1 to 3 are kept
     * as read.
     */
    public void xdrDecode(XDRInputStream _xdr_in) throws RPCError {
        value = _xdr_in.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr_out) throws RPCError {
        _xdr_out.putInt(value);
    }


}
