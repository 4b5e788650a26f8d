/*
 * Describes a volume group: a sequence number, an offline flag, a RAID level, a variable-length
 * world wide name, the group's reference, a 12-byte reserved block and a variable-length reserved
 * block. Both directions use a single length-prefixed XDR record with the fields in the same
 * order, and decoding stops at the record's declared end.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class VolumeGroup implements XDRType, SYMbolAPIConstants {
	private int sequenceNum;

	private boolean offline;

	private RAIDLevel raidLevel;

	private byte[] worldWideName; // VAR_OPAQUE

	private VolumeGroupRef volumeGroupRef;

	private byte[] reserved1; // FIXED OPAQUE 12

	private byte[] reserved2; // VAR OPAQUE

	/**
	 * Only the RAID level and group reference are created here; the three byte arrays stay null
	 * until they are set or decoded.
	 */
	public VolumeGroup() {
		raidLevel = new RAIDLevel();
		volumeGroupRef = new VolumeGroupRef();
	}

	/**
	 * Shallow copy: the byte arrays and nested objects are shared with the source.
	 */
	public VolumeGroup(VolumeGroup s) {
		sequenceNum = s.sequenceNum;
		offline = s.offline;
		raidLevel = s.raidLevel;
		worldWideName = s.worldWideName;
		volumeGroupRef = s.volumeGroupRef;
		reserved1 = s.reserved1;
		reserved2 = s.reserved2;
	}

	public boolean getOffline() {
		return offline;
	}

	public RAIDLevel getRaidLevel() {
		return raidLevel;
	}

	public byte[] getReserved1() {
		return reserved1;
	}

	public byte[] getReserved2() {
		return reserved2;
	}

	public int getSequenceNum() {
		return sequenceNum;
	}

	public VolumeGroupRef getVolumeGroupRef() {
		return volumeGroupRef;
	}

	public byte[] getWorldWideName() {
		return worldWideName;
	}

	public void setOffline(boolean x) {
		offline = x;
	}

	public void setRaidLevel(RAIDLevel x) {
		raidLevel = x;
	}

	public void setReserved1(byte[] x) {
		reserved1 = x;
	}

	public void setReserved2(byte[] x) {
		reserved2 = x;
	}

	public void setSequenceNum(int x) {
		sequenceNum = x;
	}

	public void setVolumeGroupRef(VolumeGroupRef x) {
		volumeGroupRef = x;
	}

	public void setWorldWideName(byte[] x) {
		worldWideName = x;
	}

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		int _last = stream.getInt() + stream.getPosition();
		if (stream.getPosition() < _last)
			sequenceNum = stream.getInt();
		if (stream.getPosition() < _last)
			offline = stream.getBoolean();
		if (stream.getPosition() < _last)
			raidLevel.xdrDecode(stream);
		if (stream.getPosition() < _last)
			worldWideName = stream.getVariableOpaque();
		if (stream.getPosition() < _last)
			volumeGroupRef.xdrDecode(stream);
		// Reads exactly 12 bytes, matching the width passed to putFixedOpaque on encode; the two
		// widths must change together.
		if (stream.getPosition() < _last)
			reserved1 = stream.getFixedOpaque(12);
		if (stream.getPosition() < _last)
			reserved2 = stream.getVariableOpaque();
		// Skipping to _last keeps the stream aligned on the next record even when a peer sends
		// fields after reserved2.
		stream.skip(_last - stream.getPosition());
	}

	public void xdrEncode(XDROutputStream stream) throws RPCError {
		int _base = stream.prepareLength();
		stream.putInt(sequenceNum);
		stream.putBoolean(offline);
		raidLevel.xdrEncode(stream);
		stream.putVariableOpaque(worldWideName);
		volumeGroupRef.xdrEncode(stream);
		stream.putFixedOpaque(reserved1, 12);
		stream.putVariableOpaque(reserved2);
		stream.setLength(_base);
	}
}
