/*
 * Lists the controller, drive and ESM references as three counted XDR arrays, in that order,
 * inside one length prefix. Encoding writes a null array as a count of zero. Decoding reads each
 * array only if body bytes remain, then skips to the body end. An array the body does not reach
 * keeps its previous value, which is null on a fresh instance.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RLSDevices implements XDRType, SYMbolAPIConstants
{
	private ControllerRef controllers[];
	public ControllerRef[] getControllers () { return controllers; }
	public void setControllers (ControllerRef x[]) { controllers=x; }

	private DriveRef drives[];
	public DriveRef[] getDrives () { return drives; }
	public void setDrives (DriveRef x[]) { drives=x; }

	private ComponentRef esms[];
	public ComponentRef[] getEsms () { return esms; }
	public void setEsms (ComponentRef x[]) { esms=x; }

	public RLSDevices () { }
	/**
	 * Shallow copy: the three arrays are shared with source, so a change to an element shows in
	 * both.
	 */
	public RLSDevices ( RLSDevices source)
	{
		controllers=source.controllers;
		drives=source.drives;
		esms=source.esms;
	}

	/**
	 * Throws IllegalArgumentException, not RPCError, so a bad count leaves xdrDecode as an
	 * unchecked exception after any earlier arrays have already been replaced.
	 */
	private static int checkCount (int cnt, int avail)
	{
		if ( cnt<0 || cnt>avail)
		{
			throw new IllegalArgumentException( "XDR element count out of range: " + cnt);
		}
		return cnt;
	}

	public void xdrDecode (XDRInputStream xdr) throws RPCError
	{
		int _last = xdr.getInt() + xdr.getPosition();

		if ( xdr.getPosition()<_last)
		{
			// The count is bounded by the bytes left in the body, so with 16 bytes left a count of
			// 17 is rejected. Each element is then decoded into a fresh object.
			int _cnt = checkCount( xdr.getInt(), _last - xdr.getPosition());
			controllers = new ControllerRef [_cnt];
			for ( int _i=0; _i<_cnt; _i++)
			{
				controllers[_i] = new ControllerRef();
				controllers[_i].xdrDecode( xdr);
			}
		}

		if ( xdr.getPosition()<_last)
		{
			int _cnt = checkCount( xdr.getInt(), _last - xdr.getPosition());
			drives = new DriveRef [_cnt];
			for ( int _i=0; _i<_cnt; _i++)
			{
				drives[_i] = new DriveRef();
				drives[_i].xdrDecode( xdr);
			}
		}

		if ( xdr.getPosition()<_last)
		{
			int _cnt = checkCount( xdr.getInt(), _last - xdr.getPosition());
			esms = new ComponentRef [_cnt];
			for ( int _i=0; _i<_cnt; _i++)
			{
				esms[_i] = new ComponentRef();
				esms[_i].xdrDecode( xdr);
			}
		}

		xdr.skip( _last - xdr.getPosition());
	}

	public void xdrEncode (XDROutputStream xdr) throws RPCError
	{
		int _base = xdr.prepareLength();
		int _cnt0 = (controllers==null) ? 0 : controllers.length;
		xdr.putInt( _cnt0);
		for ( int _i=0; _i<_cnt0; _i++)
		{
			controllers[_i].xdrEncode( xdr);
		}

		int _cnt1 = (drives==null) ? 0 : drives.length;
		xdr.putInt( _cnt1);
		for ( int _i=0; _i<_cnt1; _i++)
		{
			drives[_i].xdrEncode( xdr);
		}

		int _cnt2 = (esms==null) ? 0 : esms.length;
		xdr.putInt( _cnt2);
		for ( int _i=0; _i<_cnt2; _i++)
		{
			esms[_i].xdrEncode( xdr);
		}

		xdr.setLength( _base);
	}
}
