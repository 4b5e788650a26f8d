/*
 * Wraps one int repository-full policy code, read and written on an XDR stream as a single int.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RepositoryFullPolicy implements XDRType, SYMbolAPIConstants  {

	public static final int  REPFULLPOLICY_FAILWRITES = 1;
	public static final int  REPFULLPOLICY_FAILSNAP = 2;
	/**
	 * Any int is accepted; the default of 0 from the no-argument constructor matches neither
	 * REPFULLPOLICY_FAILWRITES nor REPFULLPOLICY_FAILSNAP.
	 */
	private int value;
public RepositoryFullPolicy() {
}

public RepositoryFullPolicy(int value) {
	this.value = value;
}

public RepositoryFullPolicy(RepositoryFullPolicy value) {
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
