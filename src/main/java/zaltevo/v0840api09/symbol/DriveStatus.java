/*
 * Wraps a drive status code as a single XDR int, read and written without a length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class DriveStatus implements XDRType, SYMbolAPIConstants {

    public static final int DRIVE_STAT_OPTIMAL = 0x00000001;
    public static final int DRIVE_STAT_FAILED = 0x00000002;
    public static final int DRIVE_STAT_REPLACED = 0x00000003;
    public static final int DRIVE_STAT_BYPASSED = 0x00000004;
    public static final int DRIVE_STAT_UNRESPONSIVE = 0x00000005;
    public static final int DRIVE_STAT_REMOVED = 0x00000006;

    /**
     * Starts at 0, which is none of the DRIVE_STAT constants; setValue and xdrDecode accept any
     * int, so values outside 1 to 6 pass through unchanged.
     */
    private int value;

    public DriveStatus() {
    }

    public DriveStatus(int _value) {
        value = _value;
    }

    /**
     * Copies only the int, so the two objects are independent afterwards.
     */
    public DriveStatus(DriveStatus _obj) {
        this.value = _obj.value;
    }


    public int getValue(){
        return value;
    }

    public void setValue(int _x){
        this.value = _x;
    }

    public void xdrDecode(XDRInputStream _xdr_in) throws RPCError {
        value = _xdr_in.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr_out) throws RPCError {
        _xdr_out.putInt(value);
    }


}
