/*
 * Holds the code that RLSDevice reads first to choose which reference follows, encoded as one bare
 * XDR int.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RLSDeviceType implements XDRType, SYMbolAPIConstants
{
	private int value;

	/**
	 * Codes 1 to 3 select the controller, drive and ESM branches of RLSDevice; any other value,
	 * including the default 0, selects no reference.
	 */
	public static final int RLS_CONTROLLER = 1;
	public static final int RLS_DRIVE = 2;
	public static final int RLS_ESM = 3;

	public int getValue () { return value; }
	public void setValue (int x) { value=x; }

	public RLSDeviceType () { }
	public RLSDeviceType ( int initialValue) { value = initialValue; }
	public RLSDeviceType ( RLSDeviceType source) { value=source.value; }

	public void xdrDecode (XDRInputStream xdr) throws RPCError
	{
		value = xdr.getInt();
	}

	public void xdrEncode (XDROutputStream xdr) throws RPCError
	{
		xdr.putInt( value);
	}
}
