/*
 * Describes one volume copy relationship: its world wide name, handle and reference, status,
 * source and target volumes, the controller managing it, whether the idle target is write
 * protected, start and completion times, priority and a reserved field. It moves as a
 * length-prefixed XDR record in the order that xdrEncode writes. The nested objects are decoded in
 * place, while the two byte arrays are replaced by the arrays the stream returns.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCopy implements XDRType, SYMbolAPIConstants {
	private ControllerRef currentManager = new ControllerRef();
	private long copyCompleteTime;
	private VolumeCopyPriority copyPriority = new VolumeCopyPriority();
	private long copyStartTime;
	private boolean idleTargetWriteProt;
	/**
	 * Written and read as fixed opaque of exactly 4 bytes with no length word of its own, unlike
	 * worldWideName.
	 */
	private byte[] reserved1;
	private AbstractVolRef sourceVolume = new AbstractVolRef();
	private VolumeCopyStatus status = new VolumeCopyStatus();
	private LegacyVolRef targetVolume = new LegacyVolRef();
	private int volcopyHandle;
	private VolumeCopyRef volcopyRef = new VolumeCopyRef();
	/**
	 * Variable-length opaque on the wire, so its length travels with it.
	 */
	private byte[] worldWideName;
	public VolumeCopy() {
	}
	/**
	 * Shallow copy: the byte arrays and nested objects are shared with the source, so writing into
	 * worldWideName through one object changes both.
	 */
	public VolumeCopy(VolumeCopy that) {
		this.worldWideName = that.worldWideName;
		this.volcopyHandle = that.volcopyHandle;
		this.volcopyRef = that.volcopyRef;
		this.status = that.status;
		this.sourceVolume = that.sourceVolume;
		this.targetVolume = that.targetVolume;
		this.currentManager = that.currentManager;
		this.idleTargetWriteProt = that.idleTargetWriteProt;
		this.copyCompleteTime = that.copyCompleteTime;
		this.copyStartTime = that.copyStartTime;
		this.copyPriority = that.copyPriority;
		this.reserved1 = that.reserved1;
	}
	public ControllerRef getCurrentManager() {
		return currentManager;
	}
	public long getCopyCompleteTime() {
		return copyCompleteTime;
	}
	public VolumeCopyPriority getCopyPriority() {
		return copyPriority;
	}
	public long getCopyStartTime() {
		return copyStartTime;
	}
	public boolean getIdleTargetWriteProt() {
		return idleTargetWriteProt;
	}
	public byte[] getReserved1() {
		return reserved1;
	}
	public AbstractVolRef getSourceVolume() {
		return sourceVolume;
	}
	public VolumeCopyStatus getStatus() {
		return status;
	}
	public LegacyVolRef getTargetVolume() {
		return targetVolume;
	}
	public int getVolcopyHandle() {
		return volcopyHandle;
	}
	public VolumeCopyRef getVolcopyRef() {
		return volcopyRef;
	}
	public byte[] getWorldWideName() {
		return worldWideName;
	}
	public void setCurrentManager(ControllerRef _v) {
		currentManager = _v;
	}
	public void setCopyCompleteTime(long _v) {
		copyCompleteTime = _v;
	}
	public void setCopyPriority(VolumeCopyPriority _v) {
		copyPriority = _v;
	}
	public void setCopyStartTime(long _v) {
		copyStartTime = _v;
	}
	public void setIdleTargetWriteProt(boolean _v) {
		idleTargetWriteProt = _v;
	}
	public void setReserved1(byte[] _v) {
		reserved1 = _v;
	}
	public void setSourceVolume(AbstractVolRef _v) {
		sourceVolume = _v;
	}
	public void setStatus(VolumeCopyStatus _v) {
		status = _v;
	}
	public void setTargetVolume(LegacyVolRef _v) {
		targetVolume = _v;
	}
	public void setVolcopyHandle(int _v) {
		volcopyHandle = _v;
	}
	public void setVolcopyRef(VolumeCopyRef _v) {
		volcopyRef = _v;
	}
	public void setWorldWideName(byte[] _v) {
		worldWideName = _v;
	}
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		// Each read is guarded by the record end. A record that stops after copyPriority leaves
		// reserved1 as it was (null on a fresh object), and any bytes beyond reserved1 are
		// skipped.
		int _limit = xdr.getInt() + xdr.getPosition();
		if (xdr.getPosition() < _limit)
			worldWideName = xdr.getVariableOpaque();
		if (xdr.getPosition() < _limit)
			volcopyHandle = xdr.getInt();
		if (xdr.getPosition() < _limit)
			volcopyRef.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			status.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			sourceVolume.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			targetVolume.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			currentManager.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			idleTargetWriteProt = xdr.getBoolean();
		if (xdr.getPosition() < _limit)
			copyCompleteTime = xdr.getLong();
		if (xdr.getPosition() < _limit)
			copyStartTime = xdr.getLong();
		if (xdr.getPosition() < _limit)
			copyPriority.xdrDecode(xdr);
		if (xdr.getPosition() < _limit)
			reserved1 = xdr.getFixedOpaque(4);
		xdr.skip(_limit - xdr.getPosition());
	}
	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		// The order here fixes the wire layout and must match xdrDecode field for field. setLength
		// completes the length word after reserved1 is written.
		int _pSize = xdr.prepareLength();
		xdr.putVariableOpaque(worldWideName);
		xdr.putInt(volcopyHandle);
		volcopyRef.xdrEncode(xdr);
		status.xdrEncode(xdr);
		sourceVolume.xdrEncode(xdr);
		targetVolume.xdrEncode(xdr);
		currentManager.xdrEncode(xdr);
		xdr.putBoolean(idleTargetWriteProt);
		xdr.putLong(copyCompleteTime);
		xdr.putLong(copyStartTime);
		copyPriority.xdrEncode(xdr);
		xdr.putFixedOpaque(reserved1, 4);
		xdr.setLength(_pSize);
	}
}
