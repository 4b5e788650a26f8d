/*
 * Describes one candidate layout for a new volume: RAID level, raw and usable sizes as longs, a
 * drive count, a free extent reference, the drive list, how the candidate was selected and whether
 * the controller recommends it. It travels as a length-prefixed XDR record whose field order is
 * set by xdrEncode and mirrored by xdrDecode. The nested objects are decoded in place, so they
 * must stay non-null.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCandidate implements XDRType, SYMbolAPIConstants {
	private CandidateSelectionType candidateSelectionType = new CandidateSelectionType();
	private boolean channelProtection;
	private boolean controllerRecommended;
	/**
	 * Carried as its own int. Neither encode nor decode compares it with the contents of
	 * driveRefList.
	 */
	private int driveCount;
	private DriveRefList driveRefList = new DriveRefList();
	private FreeExtentRef freeExtentRef = new FreeExtentRef();
	private RAIDLevel raidLevel = new RAIDLevel();
	private long rawSize;
	private long usableSize;
	public VolumeCandidate() {
	}
	/**
	 * Shallow copy: the nested RAIDLevel, FreeExtentRef, DriveRefList and CandidateSelectionType
	 * objects are shared, so editing one through the copy also changes the source.
	 */
	public VolumeCandidate(VolumeCandidate that) {
		this.raidLevel = that.raidLevel;
		this.channelProtection = that.channelProtection;
		this.rawSize = that.rawSize;
		this.usableSize = that.usableSize;
		this.driveCount = that.driveCount;
		this.freeExtentRef = that.freeExtentRef;
		this.driveRefList = that.driveRefList;
		this.candidateSelectionType = that.candidateSelectionType;
		this.controllerRecommended = that.controllerRecommended;
	}
	public CandidateSelectionType getCandidateSelectionType() {
		return candidateSelectionType;
	}
	public boolean getChannelProtection() {
		return channelProtection;
	}
	public boolean getControllerRecommended() {
		return controllerRecommended;
	}
	public int getDriveCount() {
		return driveCount;
	}
	public DriveRefList getDriveRefList() {
		return driveRefList;
	}
	public FreeExtentRef getFreeExtentRef() {
		return freeExtentRef;
	}
	public RAIDLevel getRaidLevel() {
		return raidLevel;
	}
	public long getRawSize() {
		return rawSize;
	}
	public long getUsableSize() {
		return usableSize;
	}
	public void setCandidateSelectionType(CandidateSelectionType _v) {
		candidateSelectionType = _v;
	}
	public void setChannelProtection(boolean _v) {
		channelProtection = _v;
	}
	public void setControllerRecommended(boolean _v) {
		controllerRecommended = _v;
	}
	public void setDriveCount(int _v) {
		driveCount = _v;
	}
	public void setDriveRefList(DriveRefList _v) {
		driveRefList = _v;
	}
	public void setFreeExtentRef(FreeExtentRef _v) {
		freeExtentRef = _v;
	}
	public void setRaidLevel(RAIDLevel _v) {
		raidLevel = _v;
	}
	public void setRawSize(long _v) {
		rawSize = _v;
	}
	public void setUsableSize(long _v) {
		usableSize = _v;
	}
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		// Fields are read only while the position is before the record end. A sender that stops
		// after driveRefList leaves candidateSelectionType and controllerRecommended as they were,
		// and any extra bytes in a longer record are skipped at the end.
		int _limit = xdr.getInt() + xdr.getPosition();
		if (xdr.getPosition() < _limit)
			raidLevel.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			channelProtection = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			rawSize = xdr.getLong();
		if (xdr.getPosition() < _limit)
			usableSize = xdr.getLong();
		if (xdr.getPosition() < _limit)
			driveCount = xdr.getInt();
		if (xdr.getPosition() < _limit)
			freeExtentRef.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			driveRefList.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			candidateSelectionType.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			controllerRecommended = xdr.getBoolean();
		xdr.skip(_limit - xdr.getPosition());
	}
	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		// The length slot is reserved first and filled in by setLength once controllerRecommended
		// has been written.
		int _pSize = xdr.prepareLength();
		raidLevel.xdrEncode(xdr);
		xdr.putBoolean(channelProtection);
		xdr.putLong(rawSize);
		xdr.putLong(usableSize);
		xdr.putInt(driveCount);
		freeExtentRef.xdrEncode(xdr);
		driveRefList.xdrEncode(xdr);
		candidateSelectionType.xdrEncode(xdr);
		xdr.putBoolean(controllerRecommended);
		xdr.setLength(_pSize);
	}
}
