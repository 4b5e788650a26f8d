/*
 * Wraps the cause code for a drive's status as one XDR int, written and read with no length
 * prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class DriveStatusCause implements XDRType, SYMbolAPIConstants {

    public static final int DRIVE_CAUSE_NONE = 0x00000001;
    public static final int DRIVE_CAUSE_USER_OP = 0x00000002;
    public static final int DRIVE_CAUSE_WRITE_OP = 0x00000003;
    public static final int DRIVE_CAUSE_UNCERTIFIED = 0x00000004;
    public static final int DRIVE_CAUSE_SPEED_MISMATCH = 0x00000005;
    public static final int DRIVE_CAUSE_BYPASS_UNKNOWN = 0x00000006;

    /**
     * The default constructor leaves it 0, outside the DRIVE_CAUSE range 1 to 6; no method checks
     * the code, so any int is stored, encoded and decoded as is.
     */
    private int value;

    public DriveStatusCause() {
    }

    public DriveStatusCause(int _value) {
        value = _value;
    }

    /**
     * Copies the int value, so later changes to either object do not affect the other.
     */
    public DriveStatusCause(DriveStatusCause _obj) {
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
