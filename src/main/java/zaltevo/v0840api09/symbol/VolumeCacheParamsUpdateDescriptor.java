/*
 * Describes a cache-settings change for one volume: a volume reference, four enable flags, a
 * CacheFlushModifier and a read-ahead multiplier, sent as one length-prefixed XDR record. On the
 * wire the volume reference comes first, then the flags, the modifier and the int. Encode and
 * decode follow that order, not the order the fields are declared in.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCacheParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants {
	/**
	 * Both nested objects are created up front because xdrDecode fills them in place, so neither
	 * may be null during encoding or decoding.
	 */
	private CacheFlushModifier cacheFlushModifier = new CacheFlushModifier();
	private boolean cwob;
	private boolean mirrorEnable;
	private int readAheadMultiplier;
	private boolean readCacheEnable;
	private AbstractVolRef volumeRef = new AbstractVolRef();
	private boolean writeCacheEnable;
	public VolumeCacheParamsUpdateDescriptor() {
	}
	/**
	 * Shallow copy: volumeRef and cacheFlushModifier are shared with the source, not duplicated.
	 */
	public VolumeCacheParamsUpdateDescriptor(VolumeCacheParamsUpdateDescriptor that) {
		this.volumeRef = that.volumeRef;
		this.cwob = that.cwob;
		this.mirrorEnable = that.mirrorEnable;
		this.readCacheEnable = that.readCacheEnable;
		this.writeCacheEnable = that.writeCacheEnable;
		this.cacheFlushModifier = that.cacheFlushModifier;
		this.readAheadMultiplier = that.readAheadMultiplier;
	}
	public CacheFlushModifier getCacheFlushModifier() {
		return cacheFlushModifier;
	}
	public boolean getCwob() {
		return cwob;
	}
	public boolean getMirrorEnable() {
		return mirrorEnable;
	}
	public int getReadAheadMultiplier() {
		return readAheadMultiplier;
	}
	public boolean getReadCacheEnable() {
		return readCacheEnable;
	}
	public AbstractVolRef getVolumeRef() {
		return volumeRef;
	}
	public boolean getWriteCacheEnable() {
		return writeCacheEnable;
	}
	public void setCacheFlushModifier(CacheFlushModifier _v) {
		cacheFlushModifier = _v;
	}
	public void setCwob(boolean _v) {
		cwob = _v;
	}
	public void setMirrorEnable(boolean _v) {
		mirrorEnable = _v;
	}
	public void setReadAheadMultiplier(int _v) {
		readAheadMultiplier = _v;
	}
	public void setReadCacheEnable(boolean _v) {
		readCacheEnable = _v;
	}
	public void setVolumeRef(AbstractVolRef _v) {
		volumeRef = _v;
	}
	public void setWriteCacheEnable(boolean _v) {
		writeCacheEnable = _v;
	}
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		// The limit marks the end of the body after the length word. A record that ends early
		// leaves the later fields, for example readAheadMultiplier, at their prior values.
		int _limit = xdr.getInt() + xdr.getPosition();
		if (xdr.getPosition() < _limit)
			volumeRef.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			cwob = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			mirrorEnable = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			readCacheEnable = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			writeCacheEnable = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			cacheFlushModifier.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			readAheadMultiplier = xdr.getInt();
		// Skips any bytes past the last known field, so the stream stays aligned for whatever
		// follows.
		xdr.skip(_limit - xdr.getPosition());
	}
	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		// setLength, given the handle from prepareLength, records the body size once every field
		// is written.
		int _pSize = xdr.prepareLength();
		volumeRef.xdrEncode(xdr);
		xdr.putBoolean(cwob);
		xdr.putBoolean(mirrorEnable);
		xdr.putBoolean(readCacheEnable);
		xdr.putBoolean(writeCacheEnable);
		cacheFlushModifier.xdrEncode(xdr);
		xdr.putInt(readAheadMultiplier);
		xdr.setLength(_pSize);
	}
}
