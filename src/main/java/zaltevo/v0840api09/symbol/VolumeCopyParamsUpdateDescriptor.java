/*
 * Names an existing volume copy and carries its new priority and target write-protect flag as one
 * length-prefixed XDR record. The order is reference, priority, flag, which differs from
 * VolumeCopyCreationDescriptor, and decode must keep the same order as encode.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCopyParamsUpdateDescriptor implements XDRType,
		SYMbolAPIConstants {
	private VolumeCopyRef volCopyRef;

	private VolumeCopyPriority copyPriority;

	private boolean idleTargetWriteProt;

	public VolumeCopyParamsUpdateDescriptor() {
		volCopyRef = new VolumeCopyRef();
		copyPriority = new VolumeCopyPriority();
	}

	/**
	 * Shallow copy: the copy reference and priority objects are shared with the source.
	 */
	public VolumeCopyParamsUpdateDescriptor(VolumeCopyParamsUpdateDescriptor s) {
		volCopyRef = s.volCopyRef;
		copyPriority = s.copyPriority;
		idleTargetWriteProt = s.idleTargetWriteProt;
	}

	public VolumeCopyPriority getCopyPriority() {
		return copyPriority;
	}

	public boolean getIdleTargetWriteProt() {
		return idleTargetWriteProt;
	}

	public VolumeCopyRef getVolCopyRef() {
		return volCopyRef;
	}

	public void setCopyPriority(VolumeCopyPriority x) {
		copyPriority = x;
	}

	public void setIdleTargetWriteProt(boolean x) {
		idleTargetWriteProt = x;
	}

	public void setVolCopyRef(VolumeCopyRef x) {
		volCopyRef = x;
	}

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		int _last = stream.getInt() + stream.getPosition();
		if (stream.getPosition() < _last)
			volCopyRef.xdrDecode(stream);
		if (stream.getPosition() < _last)
			copyPriority.xdrDecode(stream);
		if (stream.getPosition() < _last)
			idleTargetWriteProt = stream.getBoolean();
		// Skips any bytes the record declares beyond the three known fields, so a longer record
		// with extra trailing fields still leaves the stream at the start of the next record.
		stream.skip(_last - stream.getPosition());
	}

	public void xdrEncode(XDROutputStream stream) throws RPCError {
		int _base = stream.prepareLength();
		volCopyRef.xdrEncode(stream);
		copyPriority.xdrEncode(stream);
		stream.putBoolean(idleTargetWriteProt);
		stream.setLength(_base);
	}
}
