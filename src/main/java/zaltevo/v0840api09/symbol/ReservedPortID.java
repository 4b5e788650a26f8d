/*
 * Wraps one int port identifier, read and written on an XDR stream as a single signed int.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class ReservedPortID implements XDRType, SYMbolAPIConstants  {

	/**
	 * Two negative codes sit below the port numbers, -2 for none and -1 for all, while 0 through 3
	 * name ports A0, A1, B0 and B1; the no-argument constructor leaves 0, which is RES_PORT_A0.
	 */
	public static final int RES_PORT_NONE = -2;
	public static final int RES_PORT_ALL = -1;
	public static final int RES_PORT_A0 = 0;
	public static final int RES_PORT_A1 = 1;
	public static final int RES_PORT_B0 = 2;
	public static final int RES_PORT_B1 = 3;
	private int value;
public ReservedPortID() {
}

public ReservedPortID(int value) {
	this.value = value;
}

public ReservedPortID(ReservedPortID value) {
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
