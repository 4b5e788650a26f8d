/*
 * Pairs a volume group reference with an array of drive references, serialized as a
 * length-prefixed XDR record that holds the group reference, a drive count and each drive
 * reference.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeGroupExpansionDescriptor implements XDRType,
		SYMbolAPIConstants {
	private VolumeGroupRef volumeGroupRef;

	private DriveRef[] driveRef;

	public VolumeGroupExpansionDescriptor() {
		volumeGroupRef = new VolumeGroupRef();
	}

	public VolumeGroupExpansionDescriptor(VolumeGroupExpansionDescriptor s) {
		volumeGroupRef = s.volumeGroupRef;
		driveRef = s.driveRef;
	}

	public DriveRef[] getDriveRef() {
		return driveRef;
	}

	public VolumeGroupRef getVolumeGroupRef() {
		return volumeGroupRef;
	}

	public void setDriveRef(DriveRef[] x) {
		driveRef = x;
	}

	public void setVolumeGroupRef(VolumeGroupRef x) {
		volumeGroupRef = x;
	}

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		int _last = stream.getInt() + stream.getPosition();
		if (stream.getPosition() < _last)
			volumeGroupRef.xdrDecode(stream);
		// The array is replaced only when bytes remain after the group reference; otherwise
		// driveRef keeps its previous value, which is null on a fresh instance.
		if (stream.getPosition() < _last) {
			int _cnt = stream.getInt();
			// Bounds the count by the bytes left in the record, so a count such as -1, or 1000000
			// in a short record, throws instead of allocating.
			if (_cnt < 0 || _cnt > _last - stream.getPosition())
				throw new IllegalArgumentException("invalid element count: " + _cnt);
			driveRef = new DriveRef[_cnt];
			for (int _i = 0; _i < _cnt; _i++) {
				driveRef[_i] = new DriveRef();
				driveRef[_i].xdrDecode(stream);
			}
		}
		stream.skip(_last - stream.getPosition());
	}

	public void xdrEncode(XDROutputStream stream) throws RPCError {
		int _base = stream.prepareLength();
		volumeGroupRef.xdrEncode(stream);
		int _cnt = driveRef == null ? 0 : driveRef.length;
		stream.putInt(_cnt);
		for (int _i = 0; _i < _cnt; _i++)
			driveRef[_i].xdrEncode(stream);
		stream.setLength(_base);
	}
}
