/*
 * Carries a volume group reference and a managing controller reference for an ownership update, as
 * one length-prefixed XDR record. Both nested objects are created up front and decoded in place,
 * group first and then controller.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeGroupOwnershipUpdateDescriptor implements XDRType,
		SYMbolAPIConstants {
	private VolumeGroupRef volumeGroupRef;

	private ControllerRef manager;

	public VolumeGroupOwnershipUpdateDescriptor() {
		volumeGroupRef = new VolumeGroupRef();
		manager = new ControllerRef();
	}

	/**
	 * Shares both references with the source instead of copying them.
	 */
	public VolumeGroupOwnershipUpdateDescriptor(
			VolumeGroupOwnershipUpdateDescriptor s) {
		volumeGroupRef = s.volumeGroupRef;
		manager = s.manager;
	}

	public ControllerRef getManager() {
		return manager;
	}

	public VolumeGroupRef getVolumeGroupRef() {
		return volumeGroupRef;
	}

	public void setManager(ControllerRef x) {
		manager = x;
	}

	public void setVolumeGroupRef(VolumeGroupRef x) {
		volumeGroupRef = x;
	}

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		int _last = stream.getInt() + stream.getPosition();
		if (stream.getPosition() < _last)
			volumeGroupRef.xdrDecode(stream);
		if (stream.getPosition() < _last)
			manager.xdrDecode(stream);
		// A record that ends after the group reference leaves manager unchanged, and any bytes
		// beyond the two fields are skipped.
		stream.skip(_last - stream.getPosition());
	}

	public void xdrEncode(XDROutputStream stream) throws RPCError {
		int _base = stream.prepareLength();
		volumeGroupRef.xdrEncode(stream);
		manager.xdrEncode(stream);
		stream.setLength(_base);
	}
}
