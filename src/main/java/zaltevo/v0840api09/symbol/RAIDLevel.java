/*
 * Holds one RAID level code that is written to and read from an XDR stream as a single 4-byte int,
 * with no length prefix. The constants name the known codes, but the constructors, setValue and
 * xdrDecode store any int unchanged.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RAIDLevel implements XDRType, SYMbolAPIConstants
{
	private int value;

	/**
	 * The codes are not contiguous: RAID_ALL is negative, and 2 and 4 have no constant, yet decode
	 * keeps them as they are.
	 */
	public static final int RAID_ALL = -1;
	public static final int RAID0 = 0;
	public static final int RAID1 = 1;
	public static final int RAID3 = 3;
	public static final int RAID5 = 5;

	public int getValue () { return value; }
	public void setValue (int x) { value=x; }

	public RAIDLevel () { }
	public RAIDLevel ( int initialValue) { value = initialValue; }
	public RAIDLevel ( RAIDLevel source) { value=source.value; }

	public void xdrDecode (XDRInputStream xdr) throws RPCError
	{
		value = xdr.getInt();
	}

	public void xdrEncode (XDROutputStream xdr) throws RPCError
	{
		xdr.putInt( value);
	}
}
