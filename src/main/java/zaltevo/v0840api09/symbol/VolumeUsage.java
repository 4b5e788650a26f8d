package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeUsage implements XDRType, SYMbolAPIConstants {
	public static final int VOL_USAGE_MULTIMEDIA = 1;
	public static final int VOL_USAGE_TRANSACTIONAL = 2;
	public static final int VOL_USAGE_FILESYSTEM = 3;
	/**
	 * Counts the usage values 1 through 3 above; keep in step if one is added.
	 */
	public static final int NUMBER_USAGE_HINTS = 3;

	private int value;

	/**
	 * Default constructor.
	 */
	public VolumeUsage() {
	}

	/**
	 * Constructs a VolumeUsage from an integer type.
	 */
	public VolumeUsage(int _value) {
		value = _value;
	}

	/**
	 * Constructs a VolumeUsage from another VolumeUsage.
	 */
	public VolumeUsage(VolumeUsage _value) {
		value = _value.value;
	}

	/**
	 * The Volume usage value.
	 */
	public int getValue() {
		return value;
	}

	/* Set the value of value(). */
	public void setValue(int _x) {
		value = _x;
	}

	public void xdrDecode(XDRInputStream _xdr) throws RPCError {
		// Bare int with no length prefix and no range check against the usage constants.
		value = _xdr.getInt();
	}

	public void xdrEncode(XDROutputStream _xdr) throws RPCError {
		_xdr.putInt(value);
	}
}
