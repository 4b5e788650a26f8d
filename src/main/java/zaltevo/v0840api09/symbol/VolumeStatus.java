package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

/**
 * Encoded as one bare XDR int with no length prefix, unlike the length-framed structures.
 */
public class VolumeStatus implements XDRType, SYMbolAPIConstants {
	public static final int VOL_STATUS_OPTIMAL = 1;
	public static final int VOL_STATUS_DEGRADED = 2;
	public static final int VOL_STATUS_FAILED = 3;
	public static final int VOL_STATUS_IMPAIRED = 4;

	private int value;

	/**
	 * Default constructor.
	 */
	public VolumeStatus() {
	}

	/**
	 * Constructs a VolumeStatus from an integer type.
	 */
	public VolumeStatus(int _value) {
		value = _value;
	}

	/**
	 * Constructs a VolumeStatus from another VolumeStatus.
	 */
	public VolumeStatus(VolumeStatus _value) {
		value = _value.value;
	}

	/**
	 * Current status of a Volume.
	 */
	public int getValue() {
		return value;
	}

	/* Set the value of value(). */
	public void setValue(int _x) {
		value = _x;
	}

	public void xdrDecode(XDRInputStream _xdr) throws RPCError {
		// Any int is accepted; nothing checks it against the VOL_STATUS constants.
		value = _xdr.getInt();
	}

	public void xdrEncode(XDROutputStream _xdr) throws RPCError {
		_xdr.putInt(value);
	}
}
