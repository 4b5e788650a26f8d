/*
 * Wraps one int reservation type code, read and written on an XDR stream as a single int with no
 * length prefix.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ReservationTypeID implements XDRType, SYMbolAPIConstants  {

	public static final int RES_TYPE_NO_RESERVATION = 0;
	public static final int RES_TYPE_WRITE_EXCL = 1;	/* Write Exclusive */
	public static final int RES_TYPE_EXCL_ACCESS = 2;
	public static final int RES_TYPE_WRITE_EXCL_REG_ONLY = 3; /* Write Exc/ Reg Only */
	public static final int RES_TYPE_EXCL_ACCESS_REG_ONLY = 4; /* Exc. Access / Reg Only */
	public static final int RES_TYPE_WRITE_EXCL_ALL_REG = 5; /* Write Exc./All Reg */
	public static final int RES_TYPE_EXCL_ACCESS_ALL_REG = 6; /* Exc. Access /All Reg */
	/**
	 * Any int is kept without checking it against the constants; the no-argument constructor
	 * leaves 0, which is RES_TYPE_NO_RESERVATION, and values 1 through 6 name the reservation
	 * kinds listed above.
	 */
	private int value;
public ReservationTypeID() {
}

public ReservationTypeID(int value) {
	this.value = value;
}

public ReservationTypeID(ReservationTypeID value) {
	this.value = value.value;
}

public int getValue() {
	return value;
}

public void setValue(int value) {
	this.value = value;
}

public void xdrDecode(XDRInputStream _xdr_sp) throws RPCError {
	value = _xdr_sp.getInt();
}

public void xdrEncode(XDROutputStream _xdr_sp) throws RPCError {
	_xdr_sp.putInt(value);
}


}
