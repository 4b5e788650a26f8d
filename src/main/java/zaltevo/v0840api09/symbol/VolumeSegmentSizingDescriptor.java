package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeSegmentSizingDescriptor implements XDRType, SYMbolAPIConstants {
	private AbstractVolRef volumeRef = new AbstractVolRef();
	private int newSegmentSize;

	/**
	 * Default constructor.
	 */
	public VolumeSegmentSizingDescriptor() {
	}

	/**
	 * Constructs a VolumeSegmentSizingDescriptor from another
	 * VolumeSegmentSizingDescriptor.
	 */
	public VolumeSegmentSizingDescriptor(VolumeSegmentSizingDescriptor _value) {
		// Shares the source's AbstractVolRef object, so changes made through one descriptor show
		// through the other.
		volumeRef = _value.volumeRef;
		newSegmentSize = _value.newSegmentSize;
	}

	/**
	 * Returns the new segment size for the target volume.
	 */
	public int getNewSegmentSize() {
		return newSegmentSize;
	}

	/* Get the value of volumeRef() */
	public AbstractVolRef getVolumeRef() {
		return volumeRef;
	}

	/* Set the value of newSegmentSize() */
	public void setNewSegmentSize(int _x) {
		newSegmentSize = _x;
	}

	/* Set the value of volumeRef() */
	public void setVolumeRef(AbstractVolRef _x) {
		volumeRef = _x;
	}

	public void xdrDecode(XDRInputStream _xdr) throws RPCError {
		// getInt runs before getPosition, so _len is the absolute end of this record, just past
		// the length word.
		int _len = _xdr.getInt() + _xdr.getPosition();

		if (_xdr.getPosition() < _len) {
			volumeRef.xdrDecode(_xdr);
		}
		// Fields absent from a shorter record keep their current values; skip then steps over any
		// trailing fields not read here.
		if (_xdr.getPosition() < _len) {
			newSegmentSize = _xdr.getInt();
		}
		_xdr.skip(_len - _xdr.getPosition());
	}

	public void xdrEncode(XDROutputStream _xdr) throws RPCError {
		// Reserves the length word that setLength fills; field order must match xdrDecode.
		int _bookmark = _xdr.prepareLength();

		volumeRef.xdrEncode(_xdr);
		_xdr.putInt(newSegmentSize);
		_xdr.setLength(_bookmark);
	}
}
