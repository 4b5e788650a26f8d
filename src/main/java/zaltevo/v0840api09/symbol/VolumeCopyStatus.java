/*
 * Holds one int copy status code, encoded as a bare XDR int without a length prefix; the constants
 * name codes 1 through 5.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCopyStatus implements XDRType, SYMbolAPIConstants {
	private int value;

	public static final int COPY_IN_PROGRESS = 1;

	public static final int COPY_COMPLETE = 2;

	public static final int COPY_HALTED = 3;

	public static final int COPY_FAILED = 4;

	public static final int COPY_PENDING = 5;

	public VolumeCopyStatus(int initialValue) {
		super();
		this.value = initialValue;
	}

	public VolumeCopyStatus(VolumeCopyStatus s) {
		value = s.value;
	}

	/**
	 * The value starts at 0, which matches none of the named status constants.
	 */
	public VolumeCopyStatus() {
		super();
	}

	public int getValue() {
		return value;
	}

	public void setValue(int x) {
		value = x;
	}

	/**
	 * Any int read is stored as is, including codes outside 1 to 5.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError {
		value = stream.getInt();
	}

	public void xdrEncode(XDROutputStream stream) throws RPCError {
		stream.putInt(value);
	}
}
