/*
 * Describes a volume copy as a source volume reference, a target volume reference, a target
 * write-protect flag and a copy priority, all carried in one length-prefixed XDR record. xdrEncode
 * and xdrDecode walk these fields in the same fixed order. Decoding fills the nested objects made
 * by the default constructor in place, so they must be non-null before decode or encode is called.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCopyCreationDescriptor implements XDRType, SYMbolAPIConstants {
	private AbstractVolRef sourceVolume;

	private LegacyVolRef targetVolume;

	private boolean idleTargetWriteProt;

	private VolumeCopyPriority copyPriority;

	public VolumeCopyCreationDescriptor() {
		sourceVolume = new AbstractVolRef();
		targetVolume = new LegacyVolRef();
		copyPriority = new VolumeCopyPriority();
	}

	/**
	 * Shallow copy: the reference and priority objects are shared with the source, so changing one
	 * through either descriptor affects both.
	 */
	public VolumeCopyCreationDescriptor(VolumeCopyCreationDescriptor s) {
		sourceVolume = s.sourceVolume;
		targetVolume = s.targetVolume;
		idleTargetWriteProt = s.idleTargetWriteProt;
		copyPriority = s.copyPriority;
	}

	public VolumeCopyPriority getCopyPriority() {
		return copyPriority;
	}

	public boolean getIdleTargetWriteProt() {
		return idleTargetWriteProt;
	}

	public AbstractVolRef getSourceVolume() {
		return sourceVolume;
	}

	public LegacyVolRef getTargetVolume() {
		return targetVolume;
	}

	public void setCopyPriority(VolumeCopyPriority x) {
		copyPriority = x;
	}

	public void setIdleTargetWriteProt(boolean x) {
		idleTargetWriteProt = x;
	}

	public void setSourceVolume(AbstractVolRef x) {
		sourceVolume = x;
	}

	public void setTargetVolume(LegacyVolRef x) {
		targetVolume = x;
	}

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		// The first int is the number of bytes that follow, and _last is the position where the
		// record ends. Each field below is read only if that end has not been reached, so a
		// shorter record leaves its later fields at their current values.
		int _last = stream.getInt() + stream.getPosition();
		if (stream.getPosition() < _last)
			sourceVolume.xdrDecode(stream);
		if (stream.getPosition() < _last)
			targetVolume.xdrDecode(stream);
		if (stream.getPosition() < _last)
			idleTargetWriteProt = stream.getBoolean();
		if (stream.getPosition() < _last)
			copyPriority.xdrDecode(stream);
		stream.skip(_last - stream.getPosition());
	}

	public void xdrEncode(XDROutputStream stream) throws RPCError {
		int _base = stream.prepareLength();
		sourceVolume.xdrEncode(stream);
		targetVolume.xdrEncode(stream);
		stream.putBoolean(idleTargetWriteProt);
		copyPriority.xdrEncode(stream);
		stream.setLength(_base);
	}
}
