/*
 * Holds the command code that decides which payload RLSCommandDescriptor reads and writes after
 * it, encoded as one bare XDR int.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RLSCommand implements XDRType, SYMbolAPIConstants
{
	private int value;

	/**
	 * Only RLS_GET_CHANNELS and RLS_GET_DEVICES carry a payload in RLSCommandDescriptor;
	 * RLS_GET_ALL and any unknown code send the command alone.
	 */
	public static final int RLS_GET_ALL = 1;
	public static final int RLS_GET_CHANNELS = 2;
	public static final int RLS_GET_DEVICES = 3;

	public int getValue () { return value; }
	public void setValue (int x) { value=x; }

	public RLSCommand () { }
	public RLSCommand ( int initialValue) { value = initialValue; }
	public RLSCommand ( RLSCommand source) { value=source.value; }

	public void xdrDecode (XDRInputStream xdr) throws RPCError
	{
		value = xdr.getInt();
	}

	public void xdrEncode (XDROutputStream xdr) throws RPCError
	{
		xdr.putInt( value);
	}
}
