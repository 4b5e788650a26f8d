/*
 * Wraps one int remote-volume status code that travels on an XDR stream as a bare int with no
 * length prefix; the constants name the known codes.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RemoteVolumeState implements XDRType, SYMbolAPIConstants  {

	public static final int REMOTE_VOL_OPTIMAL = 0;
	public static final int REMOTE_VOL_NO_LUN = 1; /* LUN doesnt exist   */
	public static final int REMOTE_VOL_NO_ARRAY = 2; /* Array doesnt exist */
	public static final int REMOTE_VOL_NO_FABRIC = 3; /* Fabric not reachable */
	public static final int REMOTE_VOL_INITIALIZING = 4;
	public static final int REMOTE_VOL_WWN_CHANGE_FAILED = 5;
	/**
	 * Not checked against the constants: any int from a constructor, setValue or xdrDecode is
	 * kept, and the no-argument constructor leaves 0, which is REMOTE_VOL_OPTIMAL.
	 */
	private int value;
public RemoteVolumeState() {
}

public RemoteVolumeState(int value) {
	this.value = value;
}

public RemoteVolumeState(RemoteVolumeState value) {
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
