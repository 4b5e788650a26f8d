/*
 * Pairs one device with its channel, loop map index, error counters and a 64-bit baseline time in
 * a length-prefixed XDR record. The nested device and counters carry their own prefixes. Decoding
 * fills the fields in order while body bytes remain, then skips to the body end.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RLSData implements XDRType, SYMbolAPIConstants
{
	private RLSDevice device = new RLSDevice();
	public RLSDevice getDevice () { return device; }
	public void setDevice (RLSDevice x) { device=x; }

	private int channel;
	public int getChannel () { return channel; }
	public void setChannel (int x) { channel=x; }

	private int loopMapIndex;
	public int getLoopMapIndex () { return loopMapIndex; }
	public void setLoopMapIndex (int x) { loopMapIndex=x; }

	private RLSCount rlsCount = new RLSCount();
	public RLSCount getRlsCount () { return rlsCount; }
	public void setRlsCount (RLSCount x) { rlsCount=x; }

	private long baselineTime;
	public long getBaselineTime () { return baselineTime; }
	public void setBaselineTime (long x) { baselineTime=x; }

	public RLSData () { }
	/**
	 * Shallow copy: device and rlsCount are shared with source rather than duplicated.
	 */
	public RLSData ( RLSData source)
	{
		device=source.device;
		channel=source.channel;
		loopMapIndex=source.loopMapIndex;
		rlsCount=source.rlsCount;
		baselineTime=source.baselineTime;
	}

	public void xdrDecode (XDRInputStream xdr) throws RPCError
	{
		int _last = xdr.getInt() + xdr.getPosition();

		// The nested device and counters decode into the objects already held here, so a record
		// that ends early leaves them with their earlier content.
		if ( xdr.getPosition()<_last){ device.xdrDecode( xdr); }
		if ( xdr.getPosition()<_last){ channel=xdr.getInt(); }
		if ( xdr.getPosition()<_last){ loopMapIndex=xdr.getInt(); }
		if ( xdr.getPosition()<_last){ rlsCount.xdrDecode( xdr); }
		if ( xdr.getPosition()<_last){ baselineTime=xdr.getLong(); }

		xdr.skip( _last - xdr.getPosition());
	}

	public void xdrEncode (XDROutputStream xdr) throws RPCError
	{
		// Write order must match the read order in xdrDecode, because decoding relies on position
		// alone and not on field tags.
		int _base = xdr.prepareLength();
		device.xdrEncode( xdr);
		xdr.putInt( channel);
		xdr.putInt( loopMapIndex);
		rlsCount.xdrEncode( xdr);
		xdr.putLong( baselineTime);
		xdr.setLength( _base);
	}
}
