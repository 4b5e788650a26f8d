/*
 * Holds a return code, an overall 64-bit time and three counted arrays of RLSData for controllers,
 * drives and ESMs, all inside one length prefix. Encoding writes every part, with null arrays as a
 * count of zero. Decoding reads each part in order only while body bytes remain, then skips to the
 * body end.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RLSResults implements XDRType, SYMbolAPIConstants
{
	private ReturnCode returnCode = new ReturnCode();
	public ReturnCode getReturnCode () { return returnCode; }
	public void setReturnCode (ReturnCode x) { returnCode=x; }

	private long overallRLSTime;
	public long getOverallRLSTime () { return overallRLSTime; }
	public void setOverallRLSTime (long x) { overallRLSTime=x; }

	private RLSData controllers[];
	public RLSData[] getControllers () { return controllers; }
	public void setControllers (RLSData x[]) { controllers=x; }

	private RLSData drives[];
	public RLSData[] getDrives () { return drives; }
	public void setDrives (RLSData x[]) { drives=x; }

	private RLSData esms[];
	public RLSData[] getEsms () { return esms; }
	public void setEsms (RLSData x[]) { esms=x; }

	public RLSResults () { }
	/**
	 * Shallow copy: the return code object and the three arrays are shared with source.
	 */
	public RLSResults ( RLSResults source)
	{
		returnCode=source.returnCode;
		overallRLSTime=source.overallRLSTime;
		controllers=source.controllers;
		drives=source.drives;
		esms=source.esms;
	}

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

		if ( xdr.getPosition()<_last){ returnCode.xdrDecode( xdr); }
		if ( xdr.getPosition()<_last){ overallRLSTime=xdr.getLong(); }
		if ( xdr.getPosition()<_last)
		{
			// Each RLSData element starts with its own 4-byte length prefix, so the count may be
			// at most the remaining bytes divided by four; with 40 bytes left, 10 is accepted and
			// 11 throws IllegalArgumentException.
			int _cnt = checkCount( xdr.getInt(), (_last - xdr.getPosition()) / 4);
			controllers = new RLSData [_cnt];
			for ( int _i=0; _i<_cnt; _i++)
			{
				controllers[_i] = new RLSData();
				// Each element reads its own prefix and skips to its own end, so the outer
				// position lands exactly on the next element or on the next array count.
				controllers[_i].xdrDecode( xdr);
			}
		}

		if ( xdr.getPosition()<_last)
		{
			int _cnt = checkCount( xdr.getInt(), (_last - xdr.getPosition()) / 4);
			drives = new RLSData [_cnt];
			for ( int _i=0; _i<_cnt; _i++)
			{
				drives[_i] = new RLSData();
				drives[_i].xdrDecode( xdr);
			}
		}

		if ( xdr.getPosition()<_last)
		{
			int _cnt = checkCount( xdr.getInt(), (_last - xdr.getPosition()) / 4);
			esms = new RLSData [_cnt];
			for ( int _i=0; _i<_cnt; _i++)
			{
				esms[_i] = new RLSData();
				esms[_i].xdrDecode( xdr);
			}
		}

		xdr.skip( _last - xdr.getPosition());
	}

	public void xdrEncode (XDROutputStream xdr) throws RPCError
	{
		int _base = xdr.prepareLength();
		returnCode.xdrEncode( xdr);
		xdr.putLong( overallRLSTime);
		// xdrDecode expects the three arrays in this order after the time, so reordering these
		// blocks breaks any peer that reads with this class.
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
