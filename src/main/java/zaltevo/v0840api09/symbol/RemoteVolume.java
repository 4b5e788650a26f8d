/*
 * Holds the description of one remote volume and moves it to and from an XDR stream. Every getter
 * and setter returns or stores the reference as is. xdrEncode writes the fields inside a
 * length-prefixed block. xdrDecode reads them back in the same order and stops at the block's end,
 * so a shorter block leaves trailing fields unchanged and a longer block has its extra bytes
 * skipped. Both method bodies must list the fields in the same order, which starts with
 * worldWideName rather than following the declaration order.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class RemoteVolume implements XDRType, SYMbolAPIConstants  {

	/**
	 * Nested values start as fresh default instances so xdrDecode can decode into them without a
	 * null check; the byte arrays start null.
	 */
	private RemoteVolRef remoteVolRef = new RemoteVolRef();
	private ControllerRef manager = new ControllerRef();
	private SAIdentifier remoteArrayId = new SAIdentifier();
	private byte[] remoteNodeWWN;
	private byte[] remoteVolWWN;
	private UserAssignedLabel remoteVolUserLabel = new UserAssignedLabel();
	private RemoteVolumeState remoteVolState = new RemoteVolumeState();
	private long remoteVolCapacity;
	private int volumeHandle;
	private VolumePerms perms = new VolumePerms();
	private byte[] reserved1;
	private byte[] reserved2;
	private byte[] worldWideName;
public RemoteVolume() {
}

/**
 * Copies references only, so the new object shares the nested objects and byte arrays with value;
 * a change made inside a shared nested object, such as RemoteVolumeState.setValue, shows in both.
 */
public RemoteVolume(RemoteVolume value) {
	worldWideName = value.worldWideName;
	remoteVolRef = value.remoteVolRef;
	manager = value.manager;
	remoteArrayId = value.remoteArrayId;
	remoteNodeWWN = value.remoteNodeWWN;
	remoteVolWWN = value.remoteVolWWN;
	remoteVolUserLabel = value.remoteVolUserLabel;
	remoteVolState = value.remoteVolState;
	remoteVolCapacity = value.remoteVolCapacity;
	volumeHandle = value.volumeHandle;
	perms = value.perms;
	reserved1 = value.reserved1;
	reserved2 = value.reserved2;
}

public ControllerRef getManager() {
	return manager;
}

public VolumePerms getPerms() {
	return perms;
}

public SAIdentifier getRemoteArrayId() {
	return remoteArrayId;
}

public byte[] getRemoteNodeWWN() {
	return remoteNodeWWN;
}

public long getRemoteVolCapacity() {
	return remoteVolCapacity;
}

public RemoteVolRef getRemoteVolRef() {
	return remoteVolRef;
}

public RemoteVolumeState getRemoteVolState() {
	return remoteVolState;
}

public UserAssignedLabel getRemoteVolUserLabel() {
	return remoteVolUserLabel;
}

public byte[] getRemoteVolWWN() {
	return remoteVolWWN;
}

public byte[] getReserved1() {
	return reserved1;
}

public byte[] getReserved2() {
	return reserved2;
}

public int getVolumeHandle() {
	return volumeHandle;
}

public byte[] getWorldWideName() {
	return worldWideName;
}

public void setManager(ControllerRef value) {
	manager = value;
}

public void setPerms(VolumePerms value) {
	perms = value;
}

public void setRemoteArrayId(SAIdentifier value) {
	remoteArrayId = value;
}

public void setRemoteNodeWWN(byte[] value) {
	remoteNodeWWN = value;
}

public void setRemoteVolCapacity(long value) {
	remoteVolCapacity = value;
}

public void setRemoteVolRef(RemoteVolRef value) {
	remoteVolRef = value;
}

public void setRemoteVolState(RemoteVolumeState value) {
	remoteVolState = value;
}

public void setRemoteVolUserLabel(UserAssignedLabel value) {
	remoteVolUserLabel = value;
}

public void setRemoteVolWWN(byte[] value) {
	remoteVolWWN = value;
}

public void setReserved1(byte[] value) {
	reserved1 = value;
}

public void setReserved2(byte[] value) {
	reserved2 = value;
}

public void setVolumeHandle(int value) {
	volumeHandle = value;
}

public void setWorldWideName(byte[] value) {
	worldWideName = value;
}

public void xdrDecode(XDRInputStream _xdr_sp) throws RPCError {
// The leading int is the byte length of the rest of the block, so _last is the position just past
// it; for example, a length of 200 read with the position then at 4 gives _last 204.
int _last = _xdr_sp.getInt() + _xdr_sp.getPosition();

	// Each field is read only while bytes remain, so a field absent from a shorter block keeps its
	// current value.
	if (_xdr_sp.getPosition() < _last)
		worldWideName = _xdr_sp.getVariableOpaque();
	if (_xdr_sp.getPosition() < _last)
		remoteVolRef.xdrDecode(_xdr_sp);
	if (_xdr_sp.getPosition() < _last)
		manager.xdrDecode(_xdr_sp);
	if (_xdr_sp.getPosition() < _last)
		remoteArrayId.xdrDecode(_xdr_sp);
	if (_xdr_sp.getPosition() < _last)
		remoteNodeWWN = _xdr_sp.getVariableOpaque();
	if (_xdr_sp.getPosition() < _last)
		remoteVolWWN = _xdr_sp.getVariableOpaque();
	if (_xdr_sp.getPosition() < _last)
		remoteVolUserLabel.xdrDecode(_xdr_sp);
	if (_xdr_sp.getPosition() < _last)
		remoteVolState.xdrDecode(_xdr_sp);
	if (_xdr_sp.getPosition() < _last)
		remoteVolCapacity = _xdr_sp.getLong();
	if (_xdr_sp.getPosition() < _last)
		volumeHandle = _xdr_sp.getInt();
	if (_xdr_sp.getPosition() < _last)
		perms.xdrDecode(_xdr_sp);
	// reserved1 is always read as exactly 12 bytes, unlike the other byte arrays.
	if (_xdr_sp.getPosition() < _last)
		reserved1 = _xdr_sp.getFixedOpaque(12);
	if (_xdr_sp.getPosition() < _last)
		reserved2 = _xdr_sp.getVariableOpaque();
	// Moves to _last so any trailing fields this class does not know are passed over and the next
	// value starts in the right place.
	_xdr_sp.skip( _last - _xdr_sp.getPosition() );

}

public void xdrEncode(XDROutputStream _xdr_sp) throws RPCError {
// prepareLength and setLength bracket the fields so the block gets the length prefix that
// xdrDecode expects.
int _base = _xdr_sp.prepareLength();

	_xdr_sp.putVariableOpaque(worldWideName);
	remoteVolRef.xdrEncode(_xdr_sp);
	manager.xdrEncode(_xdr_sp);
	remoteArrayId.xdrEncode(_xdr_sp);
	_xdr_sp.putVariableOpaque(remoteNodeWWN);
	_xdr_sp.putVariableOpaque(remoteVolWWN);
	remoteVolUserLabel.xdrEncode(_xdr_sp);
	remoteVolState.xdrEncode(_xdr_sp);
	_xdr_sp.putLong(remoteVolCapacity);
	_xdr_sp.putInt(volumeHandle);
	perms.xdrEncode(_xdr_sp);
	_xdr_sp.putFixedOpaque(reserved1, 12);
	_xdr_sp.putVariableOpaque(reserved2);
	_xdr_sp.setLength(_base);

}


}
