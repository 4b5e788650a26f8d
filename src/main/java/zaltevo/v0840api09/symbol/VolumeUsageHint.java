package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeUsageHint implements XDRType, SYMbolAPIConstants {
	private VolumeUsage usageHint = new VolumeUsage();
	private int segmentSize;
	private int readAhead;

	/**
	 * Default constructor.
	 */
	public VolumeUsageHint() {
	}

	/**
	 * Constructs a VolumeUsageHint from another VolumeUsageHint.
	 */
	public VolumeUsageHint(VolumeUsageHint _value) {
		// The VolumeUsage object is shared with the source, not duplicated.
		usageHint = _value.usageHint;
		segmentSize = _value.segmentSize;
		readAhead = _value.readAhead;
	}

	/**
	 * RAID read-ahead.
	 */
	public int getReadAhead() {
		return readAhead;
	}

	/**
	 * Indicates the segment size to be applied to the volume.
	 */
	public int getSegmentSize() {
		return segmentSize;
	}

	/**
	 * Indicates the usage hint for this volume.
	 */
	public VolumeUsage getUsageHint() {
		return usageHint;
	}

	/* Set the value of readAhead(). */
	public void setReadAhead(int _x) {
		readAhead = _x;
	}

	/* Set the value of segmentSize(). */
	public void setSegmentSize(int _x) {
		segmentSize = _x;
	}

	/* Set the value of usageHint(). */
	public void setUsageHint(VolumeUsage _x) {
		usageHint = _x;
	}

	public void xdrDecode(XDRInputStream _xdr) throws RPCError {
		// Example: a length of 8 read at position 0 leaves position 4, so _len is 12. usageHint
		// and segmentSize are read; readAhead keeps its prior value.
		int _len = _xdr.getInt() + _xdr.getPosition();

		if (_xdr.getPosition() < _len) {
			usageHint.xdrDecode(_xdr);
		}
		if (_xdr.getPosition() < _len) {
			segmentSize = _xdr.getInt();
		}
		if (_xdr.getPosition() < _len) {
			readAhead = _xdr.getInt();
		}
		// Skips fields beyond readAhead; zero when everything was consumed.
		_xdr.skip(_len - _xdr.getPosition());
	}

	public void xdrEncode(XDROutputStream _xdr) throws RPCError {
		// A full record holds 12 bytes: the usage int, then two ints, in decode order.
		int _bookmark = _xdr.prepareLength();

		usageHint.xdrEncode(_xdr);
		_xdr.putInt(segmentSize);
		_xdr.putInt(readAhead);
		_xdr.setLength(_bookmark);
	}
}
