/*
 * Carries a volume reference, an array of drive references and a new 64-bit capacity as one
 * length-prefixed XDR record. The array is written as a count followed by each element, and the
 * capacity comes after it.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeExpansionDescriptor implements XDRType, SYMbolAPIConstants {
	private LegacyVolRef volumeRef;

	private DriveRef[] driveRef;

	private long newCapacity;

	public VolumeExpansionDescriptor() {
		volumeRef = new LegacyVolRef();
	}

	public VolumeExpansionDescriptor(VolumeExpansionDescriptor s) {
		volumeRef = s.volumeRef;
		driveRef = s.driveRef;
		newCapacity = s.newCapacity;
	}

	public DriveRef[] getDriveRef() {
		return driveRef;
	}

	public long getNewCapacity() {
		return newCapacity;
	}

	public LegacyVolRef getVolumeRef() {
		return volumeRef;
	}

	public void setDriveRef(DriveRef[] x) {
		driveRef = x;
	}

	public void setNewCapacity(long x) {
		newCapacity = x;
	}

	public void setVolumeRef(LegacyVolRef x) {
		volumeRef = x;
	}

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		int _last = stream.getInt() + stream.getPosition();
		if (stream.getPosition() < _last)
			volumeRef.xdrDecode(stream);
		if (stream.getPosition() < _last) {
			int _cnt = stream.getInt();
			// A negative count, or one above the bytes remaining before the record end, throws
			// IllegalArgumentException before anything is allocated.
			if (_cnt < 0 || _cnt > _last - stream.getPosition())
				throw new IllegalArgumentException("invalid element count: " + _cnt);
			driveRef = new DriveRef[_cnt];
			for (int _i = 0; _i < _cnt; _i++) {
				driveRef[_i] = new DriveRef();
				driveRef[_i].xdrDecode(stream);
			}
		}
		// newCapacity follows the array, so it is read only if the drive entries left room inside
		// the record.
		if (stream.getPosition() < _last)
			newCapacity = stream.getLong();
		stream.skip(_last - stream.getPosition());
	}

	public void xdrEncode(XDROutputStream stream) throws RPCError {
		int _base = stream.prepareLength();
		volumeRef.xdrEncode(stream);
		// A null array is sent as count 0, so decoding it produces an empty array rather than
		// null.
		int _cnt = driveRef == null ? 0 : driveRef.length;
		stream.putInt(_cnt);
		for (int _i = 0; _i < _cnt; _i++)
			driveRef[_i].xdrEncode(stream);
		stream.putLong(newCapacity);
		stream.setLength(_base);
	}
}
