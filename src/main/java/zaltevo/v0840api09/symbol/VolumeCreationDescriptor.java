/*
 * Collects the parameters for creating a volume: a candidate, a label, a managing controller
 * reference, a 64-bit capacity, segment size and read-ahead ints, and two flags. All eight fields
 * travel as one length-prefixed XDR record. xdrEncode writes them in declaration order, and
 * xdrDecode reads them back in that order, stopping at the declared length. The three nested
 * objects come from the default constructor and are decoded in place.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeCreationDescriptor implements XDRType, SYMbolAPIConstants {
	private VolumeCandidate candidate;

	private UserAssignedLabel label;

	private ControllerRef manager;

	private long capacity;

	private int segmentSize;

	private int readAhead;

	private boolean writeZeros;

	private boolean noMapping;

	public VolumeCreationDescriptor() {
		candidate = new VolumeCandidate();
		label = new UserAssignedLabel();
		manager = new ControllerRef();
	}

	/**
	 * Copies the field values; the candidate, label and manager objects are shared, not
	 * duplicated.
	 */
	public VolumeCreationDescriptor(VolumeCreationDescriptor s) {
		candidate = s.candidate;
		label = s.label;
		manager = s.manager;
		capacity = s.capacity;
		segmentSize = s.segmentSize;
		readAhead = s.readAhead;
		writeZeros = s.writeZeros;
		noMapping = s.noMapping;
	}

	public VolumeCandidate getCandidate() {
		return candidate;
	}

	public long getCapacity() {
		return capacity;
	}

	public UserAssignedLabel getLabel() {
		return label;
	}

	public ControllerRef getManager() {
		return manager;
	}

	public boolean getNoMapping() {
		return noMapping;
	}

	public int getReadAhead() {
		return readAhead;
	}

	public int getSegmentSize() {
		return segmentSize;
	}

	public boolean getWriteZeros() {
		return writeZeros;
	}

	public void setCandidate(VolumeCandidate x) {
		candidate = x;
	}

	public void setCapacity(long x) {
		capacity = x;
	}

	public void setLabel(UserAssignedLabel x) {
		label = x;
	}

	public void setManager(ControllerRef x) {
		manager = x;
	}

	public void setNoMapping(boolean x) {
		noMapping = x;
	}

	public void setReadAhead(int x) {
		readAhead = x;
	}

	public void setSegmentSize(int x) {
		segmentSize = x;
	}

	public void setWriteZeros(boolean x) {
		writeZeros = x;
	}

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		// Reading stops field by field at the record end. For example, if a peer's record ends
		// after readAhead, writeZeros and noMapping keep the values they already held, which is
		// false on a fresh instance.
		int _last = stream.getInt() + stream.getPosition();
		if (stream.getPosition() < _last)
			candidate.xdrDecode(stream);
		if (stream.getPosition() < _last)
			label.xdrDecode(stream);
		if (stream.getPosition() < _last)
			manager.xdrDecode(stream);
		if (stream.getPosition() < _last)
			capacity = stream.getLong();
		if (stream.getPosition() < _last)
			segmentSize = stream.getInt();
		if (stream.getPosition() < _last)
			readAhead = stream.getInt();
		if (stream.getPosition() < _last)
			writeZeros = stream.getBoolean();
		if (stream.getPosition() < _last)
			noMapping = stream.getBoolean();
		stream.skip(_last - stream.getPosition());
	}

	public void xdrEncode(XDROutputStream stream) throws RPCError {
		// The value returned by prepareLength is passed to setLength after the last field so the
		// record length can be filled in. Every field must be written between these two calls.
		int _base = stream.prepareLength();
		candidate.xdrEncode(stream);
		label.xdrEncode(stream);
		manager.xdrEncode(stream);
		stream.putLong(capacity);
		stream.putInt(segmentSize);
		stream.putInt(readAhead);
		stream.putBoolean(writeZeros);
		stream.putBoolean(noMapping);
		stream.setLength(_base);
	}
}
