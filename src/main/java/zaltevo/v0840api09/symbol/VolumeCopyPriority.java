/*
 * Wraps a single int copy priority and writes and reads it as a bare XDR int with no length
 * prefix, unlike the record types that embed it.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCopyPriority implements XDRType, SYMbolAPIConstants {
	private int value;

	public static final int VOLUME_COPY_PRIORITY_0 = 0;

	public static final int VOLUME_COPY_PRIORITY_1 = 1;

	public static final int VOLUME_COPY_PRIORITY_2 = 2;

	public static final int VOLUME_COPY_PRIORITY_3 = 3;

	public static final int VOLUME_COPY_PRIORITY_4 = 4;

	public VolumeCopyPriority(int initialValue) {
		super();
		this.value = initialValue;
	}

	public VolumeCopyPriority(VolumeCopyPriority s) {
		value = s.value;
	}

	/**
	 * The value stays at 0, which equals VOLUME_COPY_PRIORITY_0.
	 */
	public VolumeCopyPriority() {
		super();
	}

	public int getValue() {
		return value;
	}

	/**
	 * Accepts any int; nothing limits it to the 0 to 4 constants.
	 */
	public void setValue(int x) {
		value = x;
	}

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		value = stream.getInt();
	}

	public void xdrEncode(XDROutputStream stream) throws RPCError {
		stream.putInt(value);
	}
}
