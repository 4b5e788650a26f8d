/*
 * Carries a volume's cache flags, a read-ahead multiplier and a nested CacheFlushModifier, and
 * turns them into and out of one length-prefixed XDR record. xdrEncode writes the eight booleans,
 * then the modifier, then the int, and xdrDecode reads them in that same order, so the two must
 * change together. The accessors and the copy constructor only move values and check nothing.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCache implements XDRType, SYMbolAPIConstants {
	/**
	 * xdrDecode fills this object in place rather than replacing it, so it must be non-null
	 * whenever either XDR method runs.
	 */
	private CacheFlushModifier cacheFlushModifier = new CacheFlushModifier();
	private boolean cwob;
	private boolean enterpriseCacheDump;
	private boolean mirrorActive;
	private boolean mirrorEnable;
	private int readAheadMultiplier;
	private boolean readCacheActive;
	private boolean readCacheEnable;
	private boolean writeCacheActive;
	private boolean writeCacheEnable;
	public VolumeCache() {
	}
	/**
	 * Shallow copy: both objects share one CacheFlushModifier, so changes made through either are
	 * seen by the other.
	 */
	public VolumeCache(VolumeCache that) {
		this.cacheFlushModifier = that.cacheFlushModifier;
		this.cwob = that.cwob;
		this.enterpriseCacheDump = that.enterpriseCacheDump;
		this.mirrorActive = that.mirrorActive;
		this.mirrorEnable = that.mirrorEnable;
		this.readCacheActive = that.readCacheActive;
		this.readCacheEnable = that.readCacheEnable;
		this.writeCacheActive = that.writeCacheActive;
		this.writeCacheEnable = that.writeCacheEnable;
		this.readAheadMultiplier = that.readAheadMultiplier;
	}
	public CacheFlushModifier getCacheFlushModifier() {
		return cacheFlushModifier;
	}
	public boolean getCwob() {
		return cwob;
	}
	public boolean getEnterpriseCacheDump() {
		return enterpriseCacheDump;
	}
	public boolean getMirrorActive() {
		return mirrorActive;
	}
	public boolean getMirrorEnable() {
		return mirrorEnable;
	}
	public int getReadAheadMultiplier() {
		return readAheadMultiplier;
	}
	public boolean getReadCacheActive() {
		return readCacheActive;
	}
	public boolean getReadCacheEnable() {
		return readCacheEnable;
	}
	public boolean getWriteCacheActive() {
		return writeCacheActive;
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
	public void setEnterpriseCacheDump(boolean _v) {
		enterpriseCacheDump = _v;
	}
	public void setMirrorActive(boolean _v) {
		mirrorActive = _v;
	}
	public void setMirrorEnable(boolean _v) {
		mirrorEnable = _v;
	}
	public void setReadAheadMultiplier(int _v) {
		readAheadMultiplier = _v;
	}
	public void setReadCacheActive(boolean _v) {
		readCacheActive = _v;
	}
	public void setReadCacheEnable(boolean _v) {
		readCacheEnable = _v;
	}
	public void setWriteCacheActive(boolean _v) {
		writeCacheActive = _v;
	}
	public void setWriteCacheEnable(boolean _v) {
		writeCacheEnable = _v;
	}
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		// getInt runs before getPosition, so the limit is the end of the record body, just after
		// its length word.
		int _limit = xdr.getInt() + xdr.getPosition();
		// Each field is read only while the position is short of the limit. If a record ends after
		// writeCacheEnable, cacheFlushModifier and readAheadMultiplier are not read and keep the
		// values they already held.
		if (xdr.getPosition() < _limit)
			cwob = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			enterpriseCacheDump = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			mirrorActive = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			mirrorEnable = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			readCacheActive = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			readCacheEnable = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			writeCacheActive = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			writeCacheEnable = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			cacheFlushModifier.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			readAheadMultiplier = xdr.getInt();
		// Steps over any trailing bytes this code does not read, so the next item in the stream
		// starts where it should.
		xdr.skip(_limit - xdr.getPosition());
	}
	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		// The handle from prepareLength goes to setLength after the last field, filling in the
		// length word that xdrDecode reads.
		int _pSize = xdr.prepareLength();
		xdr.putBoolean(cwob);
		xdr.putBoolean(enterpriseCacheDump);
		xdr.putBoolean(mirrorActive);
		xdr.putBoolean(mirrorEnable);
		xdr.putBoolean(readCacheActive);
		xdr.putBoolean(readCacheEnable);
		xdr.putBoolean(writeCacheActive);
		xdr.putBoolean(writeCacheEnable);
		cacheFlushModifier.xdrEncode(xdr);
		xdr.putInt(readAheadMultiplier);
		xdr.setLength(_pSize);
	}
}
